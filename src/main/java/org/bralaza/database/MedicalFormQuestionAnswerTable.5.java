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
 * Reads question rows from the medical_reports table for one form, keeps only rows with
 * skip_question set to 1, and attaches title replacement, autofill and logic data from the related
 * tables to each row.
 */
public class MedicalFormQuestionAnswerTable {

    /**
     * Passed to every related table built in the per-question lookups.
     */
    private Context context;
    /**
     * When null, this class neither opens nor closes the database and skips all per-question
     * lookups.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns rows in ascending field_order. The list is empty when nothing matches. If reading
     * fails partway, it holds only the rows built before the failure.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String FormID,String languageid,String stackholderId) {

        List<FormQuestionDbModel> questionModelLists;
        // The open here and the close in the finally block share one condition, so the database is
        // only closed when this method opened it.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        questionModelLists = new ArrayList<FormQuestionDbModel>();
        try {
            // The placeholders and the argument array must stay in the same order. The skip flag
            // goes in as the string "1" because selection arguments are always strings, so only
            // skipped questions are returned.
            Cursor cursor = myDataBase.query("medical_reports",
                    null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ",
                    new String[]{userId, projectId,activityId,subjectId,FormID,languageid, String.valueOf(1) ,stackholderId}, null, null, "field_order", null);
            // If moveToFirst fails, the result was empty and the list stays empty.
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionModel = new FormQuestionDbModel();
                    questionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

                    questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    questionModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                    questionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // help_text is stored as JSON. Gson returns null for a null column, so
                    // helptext can be null. Malformed JSON throws, the outer catch ends the loop,
                    // and only the rows added before it are kept.
                    Gson gs=new Gson();
                    String helpTxtData=cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText hText=gs.fromJson(helpTxtData,HelpText.class);
                    questionModel.helptext = hText;

                    questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                    questionModelLists.add(questionModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Failures are logged, not rethrown. The caller gets a possibly shorter list rather
            // than an exception, and the lookups below still run on that list.
            e.printStackTrace();
        } finally {
            // The database is closed before the lookups below. Each lookup builds its own table
            // object from context instead of reusing this connection.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Get replacement title, autofill and logic data for each question

        if (dbHelper != null) {
            // Each question costs five more lookups. For example, 20 questions mean 100 queries
            // against the related tables, all keyed by user, form and question id.
            for (int i = 0; i < questionModelLists.size(); i++) {

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to the model's existing list instead of replacing it.
                questionModelLists.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, FormID, questionModelLists.get(i).questionId));


                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionModelLists.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, FormID, questionModelLists.get(i).questionId));


                // A new LogicModel is built for each question, so no logic data carries over
                // between questions.
                LogicModel logic = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, FormID, questionModelLists.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable.getValidationCondition(userId, FormID, questionModelLists.get(i).questionId);


                // The field skip pattern comes from FieldSkipPatternTable, not from the form-level
                // table used above, even though the method name is the same.
                FieldSkipPatternTable fspt = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fspt.getFormSkipPattern(userId, FormID, questionModelLists.get(i).questionId);


                // This replaces whatever logic the model held before with the three sets just
                // loaded.
                questionModelLists.get(i).logic = logic;

            }
        }
        return questionModelLists;
    }

    /**
     * Same as the overload above, but also filtered by generate_id, so it returns rows for a
     * single generated instance of the form.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String FormID,String languageid,String stackholderId,String generateid) {

        List<FormQuestionDbModel> questionModelLists;
        // Opened only when a helper is set. It is closed under the same condition in the finally
        // block.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        questionModelLists = new ArrayList<FormQuestionDbModel>();
        try {
            // generateid comes before stackholderId in the arguments to match the placeholder
            // order. If the two were swapped, every lookup would silently match nothing.
            Cursor cursor = myDataBase.query("medical_reports",
                    null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND generate_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId,activityId,subjectId,FormID,languageid, String.valueOf(1) ,generateid,stackholderId}, null, null, "field_order", null);
            // An empty result leaves the list empty.
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionModel = new FormQuestionDbModel();
                    questionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

                    questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    questionModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                    questionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // A null help_text column gives a null helptext. Malformed JSON throws into
                    // the catch below and ends the loop early.
                    Gson gs=new Gson();
                    String helpTxtData=cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText hText=gs.fromJson(helpTxtData,HelpText.class);
                    questionModel.helptext = hText;

                    questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                    questionModelLists.add(questionModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Failures are logged only. The rows read so far are still returned and still get
            // their lookups.
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                // Closed before the per-question lookups, which build their own table objects from
                // context.
                myDataBase.close();
            }
        }

        // Get replacement title, autofill and logic data for each question

        if (dbHelper != null) {
            // Runs five lookups per question, keyed by user, form and question id. generate_id is
            // not passed to any of them, so every instance of a form shares the same replacement,
            // autofill and logic data.
            for (int i = 0; i < questionModelLists.size(); i++) {

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Appends to the model's existing list.
                questionModelLists.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, FormID, questionModelLists.get(i).questionId));


                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionModelLists.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, FormID, questionModelLists.get(i).questionId));


                // A new LogicModel is built for each question, so no logic carries over.
                LogicModel logic = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, FormID, questionModelLists.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable.getValidationCondition(userId, FormID, questionModelLists.get(i).questionId);


                FieldSkipPatternTable fspt = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fspt.getFormSkipPattern(userId, FormID, questionModelLists.get(i).questionId);


                // Replaces any logic the model held before.
                questionModelLists.get(i).logic = logic;

            }
        }
        return questionModelLists;
    }
}
