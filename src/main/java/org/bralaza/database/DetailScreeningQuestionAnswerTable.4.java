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

/*
 * Reads detail screening questions and their answers from the local database.
 * The query methods return the questions marked as skipped, optionally narrowed
 * by group or section, and then attach replacement, autofill and logic data to
 * each question.
 */
public class DetailScreeningQuestionAnswerTable {

    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    private List<MultiFieldIdWithList> list;

    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String user_id, String project_id,
                                                                          String activity_id, String subject_id,
                                                                          String form_id, String lang_code,
                                                                          String stakeholder_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_code, String.valueOf(1), stakeholder_id},
                    null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();
                        model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                        model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        list.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Attach replacement, autofill and logic data to each question
        for (int i = 0; i < list.size(); i++) {
            QuestionTitleReplacementTable database = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(database.getFormTitle(user_id, form_id, list.get(i).questionId));
            AutoFillQuestionTable database1 = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(database1.getFormTitle(user_id, form_id, list.get(i).questionId));
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        return list;
    }


    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String user_id, String project_id,
                                                                               String activity_id, String subject_id,
                                                                               String form_id, String lang_code,
                                                                               String stakeholder_id, String group_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_code, String.valueOf(1), group_id, stakeholder_id},
                    null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();
                        model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                        model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        list.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Attach replacement, autofill and logic data to each question
        for (int i = 0; i < list.size(); i++) {
            QuestionTitleReplacementTable database = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(database.getFormTitle(user_id, form_id, list.get(i).questionId));
            AutoFillQuestionTable database1 = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(database1.getFormTitle(user_id, form_id, list.get(i).questionId));
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        return list;
    }


    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String user_id, String project_id,
                                                                                 String activity_id, String subject_id,
                                                                                 String form_id, String lang_code,
                                                                                 String stakeholder_id, String section_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_code, String.valueOf(1), section_id, stakeholder_id},
                    null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();
                        model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                        model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        list.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Attach replacement, autofill and logic data to each question
        for (int i = 0; i < list.size(); i++) {
            QuestionTitleReplacementTable database = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(database.getFormTitle(user_id, form_id, list.get(i).questionId));
            AutoFillQuestionTable database1 = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(database1.getFormTitle(user_id, form_id, list.get(i).questionId));
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        return list;
    }

}
