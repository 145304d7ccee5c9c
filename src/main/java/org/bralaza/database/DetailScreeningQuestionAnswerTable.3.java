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
 * Reads detail screening questions from the local database into FormQuestionDbModel
 * objects and attaches their logic and replacement data.
 */
public class DetailScreeningQuestionAnswerTable {

    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;

    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id,
                                                                    String stakeholder_id, String group_id) {
        if (dbHelper != null)
            myDataBase = this.dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> novelList = new ArrayList<>();
        try {
            Cursor cursor_videos = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ", new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, group_id, stakeholder_id},
                    null, null, "field_order", null);

            if (cursor_videos != null && cursor_videos.moveToFirst()) {
                while (!cursor_videos.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor_videos.getString(cursor_videos.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor_videos.getString(cursor_videos.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor_videos.getString(cursor_videos.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor_videos.getString(cursor_videos.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor_videos.getString(cursor_videos.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor_videos.getString(cursor_videos.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor_videos.getString(cursor_videos.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor_videos.getString(cursor_videos.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor_videos.getString(cursor_videos.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor_videos.getString(cursor_videos.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor_videos.getString(cursor_videos.getColumnIndex("validation_condition"));
                    String value = cursor_videos.getString(cursor_videos.getColumnIndex("options"));
                    formQuestionDbModel.options = getOptions(value);
                    formQuestionDbModel.answer = cursor_videos.getString(cursor_videos.getColumnIndex("answer"));
                    formQuestionDbModel.no_of_values = cursor_videos.getString(cursor_videos.getColumnIndex("no_of_values"));
                    formQuestionDbModel.skipQuestion = cursor_videos.getInt(cursor_videos.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor_videos.getString(cursor_videos.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor_videos.getString(cursor_videos.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor_videos.getString(cursor_videos.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor_videos.getInt(cursor_videos.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor_videos.getInt(cursor_videos.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor_videos.getString(cursor_videos.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor_videos.getString(cursor_videos.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor_videos.getString(cursor_videos.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor_videos.getInt(cursor_videos.getColumnIndex("question_pointer"));
                    formQuestionDbModel.future_date = cursor_videos.getString(cursor_videos.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor_videos.getString(cursor_videos.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor_videos.getInt(cursor_videos.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor_videos.getString(cursor_videos.getColumnIndex("display_conditions"));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor_videos.getString(cursor_videos.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor_videos.getString(cursor_videos.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor_videos.getString(cursor_videos.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor_videos.getString(cursor_videos.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor_videos.getString(cursor_videos.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor_videos.getInt(cursor_videos.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor_videos.getString(cursor_videos.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor_videos.getString(cursor_videos.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor_videos.getString(cursor_videos.getColumnIndex("multiple_number_answer"));

                    //advance check box setting string
                    formQuestionDbModel.advance_checkbox_setting = cursor_videos.getString(cursor_videos.getColumnIndex("advance_checkbox_setting"));

                    //autofill setting
                    formQuestionDbModel.autofill_setting = cursor_videos.getString(cursor_videos.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor_videos.getString(cursor_videos.getColumnIndex("replacement_setting"));
                    
                    //multiple scores and dynamic level preference data
                    formQuestionDbModel.score_preference = cursor_videos.getString(cursor_videos.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor_videos.getString(cursor_videos.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor_videos.getString(cursor_videos.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor_videos.getString(cursor_videos.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor_videos.getString(cursor_videos.getColumnIndex("level_preference"));
                    
                    //Eligibility Setting
                    formQuestionDbModel.dynamic_query = cursor_videos.getString(cursor_videos.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor_videos.getString(cursor_videos.getColumnIndex("dynamic_eligibility_status"));

                    //Other Setting
                    formQuestionDbModel.month_calculation_status = cursor_videos.getString(cursor_videos.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.unknown = cursor_videos.getString(cursor_videos.getColumnIndex("unknown"));
                    
                    novelList.add(formQuestionDbModel);
                    cursor_videos.moveToNext();
                }
                cursor_videos.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }

        if (dbHelper != null) {
            for (int i = 0; i < novelList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                novelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, novelList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                novelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, novelList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, novelList.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, novelList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, novelList.get(i).questionId);
                novelList.get(i).logic = logicModel;
            }
        }
        return novelList;
    }

    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id,
                                                              String stakeholder_id) {
        if (dbHelper != null)
            myDataBase = this.dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> novelList = new ArrayList<>();
        try {
            Cursor cursor_videos = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, stakeholder_id},
                    null, null, "field_order", null);

            if (cursor_videos != null && cursor_videos.moveToFirst()) {
                while (!cursor_videos.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor_videos.getString(cursor_videos.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor_videos.getString(cursor_videos.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor_videos.getString(cursor_videos.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor_videos.getString(cursor_videos.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor_videos.getString(cursor_videos.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor_videos.getString(cursor_videos.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor_videos.getString(cursor_videos.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor_videos.getString(cursor_videos.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor_videos.getString(cursor_videos.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor_videos.getString(cursor_videos.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor_videos.getString(cursor_videos.getColumnIndex("validation_condition"));
                    String value = cursor_videos.getString(cursor_videos.getColumnIndex("options"));
                    formQuestionDbModel.options = getOptions(value);
                    formQuestionDbModel.multifield_option=cursor_videos.getString(cursor_videos.getColumnIndex("multifield_option"));
                    formQuestionDbModel.answer = cursor_videos.getString(cursor_videos.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = cursor_videos.getInt(cursor_videos.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor_videos.getString(cursor_videos.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor_videos.getString(cursor_videos.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor_videos.getString(cursor_videos.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor_videos.getInt(cursor_videos.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor_videos.getInt(cursor_videos.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor_videos.getString(cursor_videos.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor_videos.getString(cursor_videos.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor_videos.getString(cursor_videos.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor_videos.getInt(cursor_videos.getColumnIndex("question_pointer"));
                    formQuestionDbModel.no_of_values = cursor_videos.getString(cursor_videos.getColumnIndex("no_of_values"));
                    formQuestionDbModel.hidden = cursor_videos.getString(cursor_videos.getColumnIndex("hidden"));
                    formQuestionDbModel.future_date = cursor_videos.getString(cursor_videos.getColumnIndex("future_date"));
                    formQuestionDbModel.field_order = cursor_videos.getInt(cursor_videos.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor_videos.getString(cursor_videos.getColumnIndex("display_conditions"));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor_videos.getString(cursor_videos.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor_videos.getString(cursor_videos.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor_videos.getString(cursor_videos.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor_videos.getString(cursor_videos.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor_videos.getString(cursor_videos.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor_videos.getInt(cursor_videos.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor_videos.getString(cursor_videos.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor_videos.getString(cursor_videos.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor_videos.getString(cursor_videos.getColumnIndex("multiple_number_answer"));

                    //advance check box setting string
                    formQuestionDbModel.advance_checkbox_setting = cursor_videos.getString(cursor_videos.getColumnIndex("advance_checkbox_setting"));

                    //autofill setting
                    formQuestionDbModel.autofill_setting = cursor_videos.getString(cursor_videos.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor_videos.getString(cursor_videos.getColumnIndex("replacement_setting"));
                    
                    //multiple scores and dynamic level preference data
                    formQuestionDbModel.score_preference = cursor_videos.getString(cursor_videos.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor_videos.getString(cursor_videos.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor_videos.getString(cursor_videos.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor_videos.getString(cursor_videos.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor_videos.getString(cursor_videos.getColumnIndex("level_preference"));

                    //Eligibility Setting
                    formQuestionDbModel.dynamic_query = cursor_videos.getString(cursor_videos.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor_videos.getString(cursor_videos.getColumnIndex("dynamic_eligibility_status"));

                    //Other Setting
                    formQuestionDbModel.month_calculation_status = cursor_videos.getString(cursor_videos.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.unknown = cursor_videos.getString(cursor_videos.getColumnIndex("unknown"));

                    novelList.add(formQuestionDbModel);
                    cursor_videos.moveToNext();
                }
                cursor_videos.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }

        if (dbHelper != null) {
            for (int i = 0; i < novelList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                novelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, novelList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                novelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, novelList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, novelList.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, novelList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, novelList.get(i).questionId);
                novelList.get(i).logic = logicModel;
            }
        }
        return novelList;
    }

    public List<FormQuestionDbModel> getAllQuestionAdvance(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id,
                                                           String stakeholder_id, String group_id, String extraQuery) {

        if (dbHelper != null)
            myDataBase = this.dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> novelList = new ArrayList<>();
        try {
            String sql = "SELECT * FROM screenFormQuestions WHERE question_id IN ("+extraQuery+")";
            Cursor cursor_videos = myDataBase.rawQuery(sql, null);


            if (cursor_videos != null && cursor_videos.moveToFirst()) {
                while (!cursor_videos.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor_videos.getString(cursor_videos.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor_videos.getString(cursor_videos.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor_videos.getString(cursor_videos.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor_videos.getString(cursor_videos.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor_videos.getString(cursor_videos.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor_videos.getString(cursor_videos.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor_videos.getString(cursor_videos.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor_videos.getString(cursor_videos.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor_videos.getString(cursor_videos.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor_videos.getString(cursor_videos.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor_videos.getString(cursor_videos.getColumnIndex("validation_condition"));
                    String value = cursor_videos.getString(cursor_videos.getColumnIndex("options"));
                    formQuestionDbModel.options = getOptions(value);
                    formQuestionDbModel.multifield_option=cursor_videos.getString(cursor_videos.getColumnIndex("multifield_option"));
                    formQuestionDbModel.no_of_values = cursor_videos.getString(cursor_videos.getColumnIndex("no_of_values"));
                    formQuestionDbModel.answer = cursor_videos.getString(cursor_videos.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = cursor_videos.getInt(cursor_videos.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor_videos.getString(cursor_videos.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor_videos.getString(cursor_videos.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor_videos.getString(cursor_videos.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor_videos.getInt(cursor_videos.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor_videos.getInt(cursor_videos.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor_videos.getString(cursor_videos.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor_videos.getString(cursor_videos.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor_videos.getString(cursor_videos.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor_videos.getInt(cursor_videos.getColumnIndex("question_pointer"));
                    formQuestionDbModel.hidden = cursor_videos.getString(cursor_videos.getColumnIndex("hidden"));
                    formQuestionDbModel.future_date = cursor_videos.getString(cursor_videos.getColumnIndex("future_date"));
                    formQuestionDbModel.field_order = cursor_videos.getInt(cursor_videos.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor_videos.getString(cursor_videos.getColumnIndex("display_conditions"));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor_videos.getString(cursor_videos.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor_videos.getString(cursor_videos.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor_videos.getString(cursor_videos.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor_videos.getString(cursor_videos.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor_videos.getString(cursor_videos.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor_videos.getInt(cursor_videos.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor_videos.getString(cursor_videos.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor_videos.getString(cursor_videos.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor_videos.getString(cursor_videos.getColumnIndex("multiple_number_answer"));

                    //advance check box setting string
                    formQuestionDbModel.advance_checkbox_setting = cursor_videos.getString(cursor_videos.getColumnIndex("advance_checkbox_setting"));

                    //autofill setting
                    formQuestionDbModel.autofill_setting = cursor_videos.getString(cursor_videos.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor_videos.getString(cursor_videos.getColumnIndex("replacement_setting"));
                    
                    //multiple scores and dynamic level preference data
                    formQuestionDbModel.score_preference = cursor_videos.getString(cursor_videos.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor_videos.getString(cursor_videos.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor_videos.getString(cursor_videos.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor_videos.getString(cursor_videos.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor_videos.getString(cursor_videos.getColumnIndex("level_preference"));

                    //Eligibility Setting
                    formQuestionDbModel.dynamic_query = cursor_videos.getString(cursor_videos.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor_videos.getString(cursor_videos.getColumnIndex("dynamic_eligibility_status"));

                    //Other Setting
                    formQuestionDbModel.month_calculation_status = cursor_videos.getString(cursor_videos.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.unknown = cursor_videos.getString(cursor_videos.getColumnIndex("unknown"));

                    novelList.add(formQuestionDbModel);
                    cursor_videos.moveToNext();
                }
            }
            cursor_videos.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }

        if (dbHelper != null) {
            for (int i = 0; i < novelList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                novelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, novelList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                novelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, novelList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, novelList.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, novelList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, novelList.get(i).questionId);
                novelList.get(i).logic = logicModel;
            }
        }
        return novelList;
    }

}
