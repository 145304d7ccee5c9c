package org.bralaza.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Reads tracking form questions and answers from the local database, filtered by skip and
 * grouping rules, and attaches their related replacement, autofill and logic data.
 */
public class TrackingQuestionAnswerTable {
    /**
     * These fields are shared by all three methods. myDataBase is reassigned at the start of each
     * call and closed at its end.
     */
    private DbHelper dbHelper;
    private Context context;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;


    /**
     * Returns the tracking_form questions of one form, for one user, project, activity, subject,
     * language and stakeholder, in one group. Only rows whose skip_question matches "1" are
     * returned. Each question also gets its replacement, autofill and logic data.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeHolderId, String group_id) {
        // The connection is only opened here when dbHelper is set. Otherwise the query runs on
        // whatever myDataBase already holds. A null connection makes the query throw, which the
        // catch turns into an empty list.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> answerListModels = new ArrayList<>();
        try {
            // The bind values are positional. The array must list them in the same order as the
            // placeholders, with "1" for skip_question, then group_id, then stakeholder_id. Rows
            // come back ordered by field_order, ascending.
            Cursor c = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, "1", group_id, stakeHolderId}, null, null, "field_order", null);
            // A null cursor or one with no rows leaves the list empty. moveToFirst returns false
            // when the query matched nothing.
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    FormQuestionDbModel answerListModel = new FormQuestionDbModel();
                    // Each column name must exist in tracking_form exactly as written.
                    // getColumnIndex returns -1 for an unknown name, and the read then fails,
                    // ending the loop through the catch.
                    answerListModel.userId = c.getString(c.getColumnIndex("user_id"));
                    answerListModel.questionId = c.getString(c.getColumnIndex("question_id"));
                    answerListModel.formId = c.getString(c.getColumnIndex("form_id"));
                    answerListModel.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                    answerListModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                    answerListModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    answerListModel.questionImage = c.getString(c.getColumnIndex("question_image"));
                    answerListModel.questionType = c.getString(c.getColumnIndex("question_type"));
                    answerListModel.required = c.getString(c.getColumnIndex("question_required"));
                    answerListModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    answerListModel.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                    answerListModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                    answerListModel.multifield_option = c.getString(c.getColumnIndex("multifield_option"));
                    answerListModel.no_of_values = c.getString(c.getColumnIndex("no_of_values"));
                    answerListModel.answer = c.getString(c.getColumnIndex("answer"));
                    // In the two skip-filtered methods this value always matches the filter.
                    answerListModel.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                    answerListModel.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    answerListModel.isAnswer = c.getString(c.getColumnIndex("is_answer"));
                    answerListModel.visited = c.getString(c.getColumnIndex("visited"));

                    // getInt reads a NULL column as 0, so an absent qc_type, answer_status,
                    // question_pointer, field_order, isInCorrect or relational_subject is
                    // indistinguishable from 0.
                    answerListModel.qcType = c.getInt(c.getColumnIndex("qc_type"));
                    answerListModel.answerStatus = c.getInt(c.getColumnIndex("answer_status"));
                    answerListModel.matrixType = c.getString(c.getColumnIndex("matrix_type"));
                    answerListModel.matrixColumn = c.getString(c.getColumnIndex("matrix_column"));
                    answerListModel.matrixRow = c.getString(c.getColumnIndex("matrix_row"));
                    answerListModel.questionPointer = c.getInt(c.getColumnIndex("question_pointer"));
                    answerListModel.future_date = c.getString(c.getColumnIndex("future_date"));
                    answerListModel.hidden = c.getString(c.getColumnIndex("hidden"));
                    answerListModel.field_order = c.getInt(c.getColumnIndex("field_order"));
                    answerListModel.displayConditions = c.getString(c.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    // help_text holds JSON parsed into HelpText. A NULL column gives a null
                    // helptext. Malformed JSON throws, and the catch below then stops the whole
                    // read at this row.
                    answerListModel.helptext = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    answerListModel.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    answerListModel.max_length = c.getString(c.getColumnIndex("max_length"));
                    answerListModel.minimum = c.getString(c.getColumnIndex("minimum"));
                    answerListModel.maximum = c.getString(c.getColumnIndex("maximum"));
                    answerListModel.isInCorrect = c.getInt(c.getColumnIndex("isInCorrect"));
                    answerListModel.startDate = c.getString(c.getColumnIndex("start_date"));
                    answerListModel.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    answerListModel.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    answerListModel.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    answerListModel.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    answerListModel.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    answerListModel.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    answerListModel.relational_field = c.getString(c.getColumnIndex("relational_field"));
                    answerListModel.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    answerListModel.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    answerListModel.level_preference = c.getString(c.getColumnIndex("level_preference"));
                    answerListModel.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    answerListModel.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    answerListModel.equation = c.getString(c.getColumnIndex("question_equation"));
                    answerListModel.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    answerListModel.unknown = c.getString(c.getColumnIndex("unknown"));
                    answerListModel.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    answerListModel.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    answerListModels.add(answerListModel);
                    // Advancing past the last row makes isAfterLast true and ends the loop.
                    c.moveToNext();
                }
                // The cursor is closed here only after the loop finishes normally.
                c.close();
            }
        } catch (Exception e) {
            // Any exception ends the read early and is only logged. The rows read before the
            // failure stay in the list and are still returned and enriched, so a caller cannot
            // tell a partial result from a complete one.
            e.printStackTrace();
        } finally {
            // The connection is closed only when this method opened it through dbHelper. It is
            // closed before the per-question lookups below, which are built from context and never
            // use myDataBase.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Replacement, autofill and logic data are attached only when dbHelper is set. Without it
        // the questions come back with just the tracking_form columns.
        if (dbHelper != null) {
            // Each question costs five further table lookups. For example, 20 matching questions
            // make 100 lookups, so lookup time grows linearly with the number of rows returned.
            for (int i = 0; i < answerListModels.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // The lookup is keyed only on user, form and question id, not on project,
                // activity, subject, language or stakeholder. addAll appends to whatever the model
                // already holds.
                answerListModels.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, answerListModels.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                answerListModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, answerListModels.get(i).questionId));
                // A new LogicModel is built per question and replaces any logic the model had.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, answerListModels.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, answerListModels.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                // field_skip_pattern comes from FieldSkipPatternTable, even though the method
                // called there is named getFormSkipPattern.
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, answerListModels.get(i).questionId);
                answerListModels.get(i).logic = logicModel;
            }
        }
        return answerListModels;
    }

    /**
     * Same as the group variant, but it filters on section_id instead of group_id. Only rows whose
     * skip_question matches "1" are returned.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeHolderId, String section_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> answerListModels = new ArrayList<>();
        try {
            // The bind array must follow the placeholder order, with "1" for skip_question, then
            // section_id, then stakeholder_id.
            Cursor c = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, "1", section_id, stakeHolderId}, null, null, "field_order", null);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    FormQuestionDbModel answerListModel = new FormQuestionDbModel();
                    answerListModel.userId = c.getString(c.getColumnIndex("user_id"));
                    answerListModel.questionId = c.getString(c.getColumnIndex("question_id"));
                    answerListModel.formId = c.getString(c.getColumnIndex("form_id"));
                    answerListModel.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                    answerListModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                    answerListModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    answerListModel.questionImage = c.getString(c.getColumnIndex("question_image"));
                    answerListModel.questionType = c.getString(c.getColumnIndex("question_type"));
                    answerListModel.required = c.getString(c.getColumnIndex("question_required"));
                    answerListModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    answerListModel.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                    answerListModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                    answerListModel.multifield_option = c.getString(c.getColumnIndex("multifield_option"));
                    answerListModel.no_of_values = c.getString(c.getColumnIndex("no_of_values"));
                    answerListModel.answer = c.getString(c.getColumnIndex("answer"));
                    answerListModel.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                    answerListModel.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    answerListModel.isAnswer = c.getString(c.getColumnIndex("is_answer"));
                    answerListModel.visited = c.getString(c.getColumnIndex("visited"));

                    answerListModel.qcType = c.getInt(c.getColumnIndex("qc_type"));
                    answerListModel.answerStatus = c.getInt(c.getColumnIndex("answer_status"));
                    answerListModel.matrixType = c.getString(c.getColumnIndex("matrix_type"));
                    answerListModel.matrixColumn = c.getString(c.getColumnIndex("matrix_column"));
                    answerListModel.matrixRow = c.getString(c.getColumnIndex("matrix_row"));
                    answerListModel.questionPointer = c.getInt(c.getColumnIndex("question_pointer"));
                    answerListModel.future_date = c.getString(c.getColumnIndex("future_date"));
                    answerListModel.hidden = c.getString(c.getColumnIndex("hidden"));
                    answerListModel.field_order = c.getInt(c.getColumnIndex("field_order"));
                    answerListModel.displayConditions = c.getString(c.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    answerListModel.helptext = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    answerListModel.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    answerListModel.max_length = c.getString(c.getColumnIndex("max_length"));
                    answerListModel.minimum = c.getString(c.getColumnIndex("minimum"));
                    answerListModel.maximum = c.getString(c.getColumnIndex("maximum"));
                    answerListModel.isInCorrect = c.getInt(c.getColumnIndex("isInCorrect"));
                    answerListModel.startDate = c.getString(c.getColumnIndex("start_date"));
                    answerListModel.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    answerListModel.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    answerListModel.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    answerListModel.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    answerListModel.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    answerListModel.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    answerListModel.relational_field = c.getString(c.getColumnIndex("relational_field"));
                    answerListModel.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    answerListModel.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    answerListModel.level_preference = c.getString(c.getColumnIndex("level_preference"));
                    answerListModel.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    answerListModel.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    answerListModel.equation = c.getString(c.getColumnIndex("question_equation"));
                    answerListModel.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    answerListModel.unknown = c.getString(c.getColumnIndex("unknown"));
                    answerListModel.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    answerListModel.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    answerListModels.add(answerListModel);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        if (dbHelper != null) {
            for (int i = 0; i < answerListModels.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                answerListModels.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, answerListModels.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                answerListModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, answerListModels.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, answerListModels.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, answerListModels.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, answerListModels.get(i).questionId);
                answerListModels.get(i).logic = logicModel;
            }
        }
        return answerListModels;
    }

    /**
     * Returns every question of the section, whatever its skip_question value. This sets it apart
     * from the two skip-filtered variants above.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeHolderId, String section_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // The shared list field is replaced with an empty list on every call. This method adds
        // nothing to it.
        list = new ArrayList<>();
        List<FormQuestionDbModel> answerListModels = new ArrayList<>();
        try {
            // This has eight placeholders and no skip_question term, so the bind array has no "1"
            // entry. section_id comes before stakeholder_id.
            Cursor c = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, section_id, stakeHolderId}, null, null, "field_order", null);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    FormQuestionDbModel answerListModel = new FormQuestionDbModel();
                    answerListModel.userId = c.getString(c.getColumnIndex("user_id"));
                    answerListModel.questionId = c.getString(c.getColumnIndex("question_id"));
                    answerListModel.formId = c.getString(c.getColumnIndex("form_id"));
                    answerListModel.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                    answerListModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                    answerListModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    answerListModel.questionImage = c.getString(c.getColumnIndex("question_image"));
                    answerListModel.questionType = c.getString(c.getColumnIndex("question_type"));
                    answerListModel.required = c.getString(c.getColumnIndex("question_required"));
                    answerListModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    answerListModel.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                    answerListModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                    answerListModel.multifield_option = c.getString(c.getColumnIndex("multifield_option"));
                    answerListModel.no_of_values = c.getString(c.getColumnIndex("no_of_values"));
                    answerListModel.answer = c.getString(c.getColumnIndex("answer"));
                    answerListModel.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                    answerListModel.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    answerListModel.isAnswer = c.getString(c.getColumnIndex("is_answer"));
                    answerListModel.visited = c.getString(c.getColumnIndex("visited"));

                    answerListModel.qcType = c.getInt(c.getColumnIndex("qc_type"));
                    answerListModel.answerStatus = c.getInt(c.getColumnIndex("answer_status"));
                    answerListModel.matrixType = c.getString(c.getColumnIndex("matrix_type"));
                    answerListModel.matrixColumn = c.getString(c.getColumnIndex("matrix_column"));
                    answerListModel.matrixRow = c.getString(c.getColumnIndex("matrix_row"));
                    answerListModel.questionPointer = c.getInt(c.getColumnIndex("question_pointer"));
                    answerListModel.future_date = c.getString(c.getColumnIndex("future_date"));
                    answerListModel.hidden = c.getString(c.getColumnIndex("hidden"));
                    answerListModel.field_order = c.getInt(c.getColumnIndex("field_order"));
                    answerListModel.displayConditions = c.getString(c.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    answerListModel.helptext = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    answerListModel.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    answerListModel.max_length = c.getString(c.getColumnIndex("max_length"));
                    answerListModel.minimum = c.getString(c.getColumnIndex("minimum"));
                    answerListModel.maximum = c.getString(c.getColumnIndex("maximum"));
                    answerListModel.isInCorrect = c.getInt(c.getColumnIndex("isInCorrect"));
                    answerListModel.startDate = c.getString(c.getColumnIndex("start_date"));
                    answerListModel.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    answerListModel.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    answerListModel.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    answerListModel.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    answerListModel.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    answerListModel.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    answerListModel.relational_field = c.getString(c.getColumnIndex("relational_field"));
                    answerListModel.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    answerListModel.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    answerListModel.level_preference = c.getString(c.getColumnIndex("level_preference"));
                    answerListModel.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    answerListModel.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    answerListModel.equation = c.getString(c.getColumnIndex("question_equation"));
                    answerListModel.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    answerListModel.unknown = c.getString(c.getColumnIndex("unknown"));
                    answerListModel.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    answerListModel.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    answerListModels.add(answerListModel);
                    c.moveToNext();
                }
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        if (dbHelper != null) {
            for (int i = 0; i < answerListModels.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                answerListModels.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, answerListModels.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                answerListModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, answerListModels.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, answerListModels.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, answerListModels.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, answerListModels.get(i).questionId);
                answerListModels.get(i).logic = logicModel;
            }
        }
        return answerListModels;
    }



}
