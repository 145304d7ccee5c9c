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
 * Reads question rows from the studyForms table for one user, project, activity, subject, form,
 * language and stakeholder. It then attaches each question's replacement, autofill and logic data.
 * The three query methods share one row-to-model mapping, so a column added to one mapping must be
 * added to the other two, or the models will differ depending on which method built them.
 */
@SuppressWarnings("ALL")
public class FormActivityQuestionsTable {

    private DbHelper dbHelper;
    /**
     * This field is reused across calls. When dbHelper is null, the queries run on whatever
     * connection this field already holds, and that connection is left open afterwards.
     */
    private SQLiteDatabase myDataBase;
    private Context context;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns only rows whose skip_question is 1, ordered by field_order. No match gives an empty
     * list. If reading a row throws, the exception is printed, and the rows mapped before it are
     * still returned and still get their per-question data below.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId) {
        // The connection is opened here only when a helper exists, and the finally block closes it
        // under the same condition. A connection already held in myDataBase is therefore never
        // closed by this method.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> selectList = new ArrayList<>();
        try {
            // Placeholders are bound by position: user, project, activity, subject, form,
            // language, the skip flag as the seventh, and stakeholder as the eighth. Reordering
            // the selection means reordering the array the same way. The null column list selects
            // every column, which the name lookups below rely on.
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, "1", stakeHolderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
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
                    // Unlike its neighbours, the options column is passed through getOptions
                    // instead of being stored as read.
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    // Several columns feed fields with different names. allow_values_options feeds
                    // allowed_values_options, multiple_response_type feeds multiple_answers,
                    // question_equation feeds equation, skip_setting_status feeds skip_setting,
                    // relational_subject feeds relational, and is_current_datetime feeds
                    // current_date_time. Keep these pairs together when renaming either side.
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
                    // Gson returns null for a null help_text, so questions without help text get a
                    // null helptext. Text that is not valid JSON throws instead, ending the read
                    // through the catch below and dropping this row and every later one.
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
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    selectList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Failures are only logged, so a caller cannot tell a failed read from an empty or
            // shortened result.
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // This loop runs after the finally block, so this method's connection is already closed
        // while the per-question tables are queried through context. Each question costs five
        // further lookups, keyed only by userId, formId and questionId. Project, activity,
        // subject, language and stakeholder do not narrow them. For example, 20 matched questions
        // mean 100 extra lookups.
        for(int i =0; i<selectList.size();i++){

            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            // The results are appended to the model's lists rather than replacing them.
            selectList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId,selectList.get(i).questionId));

            AutoFillQuestionTable autoFill = new AutoFillQuestionTable(context);
            selectList.get(i).autofill_setting_data.addAll(autoFill.getFormTitle(userId, formId, selectList.get(i).questionId));

            // Each question gets a fresh LogicModel holding its own form skip pattern, validation
            // conditions and field skip pattern. Nothing is shared between questions.
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable skipPattern = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = skipPattern.getFormSkipPattern(userId, formId,selectList.get(i).questionId);

            ValidationConditionTable validationCondition = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationCondition.getValidationCondition(userId, formId,selectList.get(i).questionId);

            FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = skipPatternTable.getFormSkipPattern(userId, formId,selectList.get(i).questionId);

            selectList.get(i).logic = logicModel;

        }
        return selectList;
    }

    /**
     * Same as getAllQuestionAnswerListSkipQuestion, with the same connection rule, but further
     * limited to one group_id.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String groupId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> selectList = new ArrayList<>();
        try {
            // group_id=? is the eighth placeholder, so groupId must come before stakeHolderId in
            // the argument array. Swapping the two binds each value to the other column.
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, "1", groupId, stakeHolderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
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
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    selectList.add(model);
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

        for(int i =0; i<selectList.size();i++){

            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            selectList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId,selectList.get(i).questionId));

            AutoFillQuestionTable autoFill = new AutoFillQuestionTable(context);
            selectList.get(i).autofill_setting_data.addAll(autoFill.getFormTitle(userId, formId, selectList.get(i).questionId));

            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable skipPattern = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = skipPattern.getFormSkipPattern(userId, formId,selectList.get(i).questionId);

            ValidationConditionTable validationCondition = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationCondition.getValidationCondition(userId, formId,selectList.get(i).questionId);
            FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = skipPatternTable.getFormSkipPattern(userId, formId,selectList.get(i).questionId);

            selectList.get(i).logic = logicModel;
        }
        return selectList;
    }

    /* Get data by section id */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String sectionId) {
        // Same connection rule as the other queries: the connection is opened and closed here only
        // when dbHelper is set.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> selectList = new ArrayList<>();
        try {
            // Like the group query, but filtered on section_id. sectionId is the eighth argument
            // and stakeHolderId the ninth.
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, "1", sectionId, stakeHolderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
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
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    selectList.add(model);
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

        for(int i =0; i<selectList.size();i++){

            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            selectList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId,selectList.get(i).questionId));

            AutoFillQuestionTable autoFill = new AutoFillQuestionTable(context);
            selectList.get(i).autofill_setting_data.addAll(autoFill.getFormTitle(userId, formId, selectList.get(i).questionId));

            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable skipPattern = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = skipPattern.getFormSkipPattern(userId, formId,selectList.get(i).questionId);

            ValidationConditionTable validationCondition = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationCondition.getValidationCondition(userId, formId,selectList.get(i).questionId);

            FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = skipPatternTable.getFormSkipPattern(userId, formId,selectList.get(i).questionId);

            selectList.get(i).logic = logicModel;
        }
        return selectList;
    }

}
