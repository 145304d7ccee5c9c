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
 * Reads follow-up question rows from the potential follow-up form table, filtered by user,
 * project, activity, subject, language and either group or section, and attaches replacement,
 * autofill and logic data to each row.
 */
public class PotentialFollowUpQuestionAnswerTable
{
    /**
     * dbHelper decides whether a connection is opened and whether per-row enrichment runs in every
     * reader below.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the questions of one group that are flagged for skipping, in field_order order, each
     * with replacement, autofill and logic data attached when dbHelper is set. It returns an empty
     * list when nothing matches or the query fails.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId, String activityId, String subjectId,
                                                                              String formId, String contentId, String stakeholderId, String groupId, String relationalSubjectId)
    {
        // Without a dbHelper, no connection is opened here and the query runs against whatever
        // myDataBase already holds. If that is null, the query throws, the catch swallows it, and
        // an empty list is returned.
        if(dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> formDbModelList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            // Selection arguments bind to the placeholders by position, so the array must keep the
            // same order as the WHERE clause. contentId is matched against lang_id, and
            // skip_question is bound as the string "1", so only rows flagged with skip_question =
            // 1 come back.
            cursor = myDataBase.query("potential_followup_form", null,
                    "user_id" + "=? AND " +
                            "project_id" + "=? AND "+
                            "activity_id" + "=? AND "+
                            "subject_id" + "=? AND "+
                            "lang_id" + "=? AND "+
                            "skip_question" + "=? AND "+
                            "group_id" + "=? AND "+
                            "stakeholder_id" + "=? ",
                    new String[]{userId, projectId, activityId, subjectId, contentId, "1", groupId, stakeholderId},
                    null, null, "field_order", null);
            // moveToFirst is false for an empty result, and the list is then returned empty. The
            // loop below walks forward until the cursor passes the last row.
            if (cursor != null && cursor.moveToFirst())
            {
                while (!cursor.isAfterLast())
                {
                    final FormQuestionDbModel formDbModel = new FormQuestionDbModel();
                    formDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // The raw options text is passed through getOptions before it is stored,
                    // unlike the other text columns, which are copied as read.
                    formDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formDbModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // skip_question, qc_type, answer_status, question_pointer, field_order,
                    // isInCorrect and relational_subject are read as ints. The other columns are
                    // read as strings.
                    formDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    // The column is allow_values_options while the field is
                    // allowed_values_options. Keep the column spelling when the table changes.
                    formDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson returns null for a null help_text, so rows without help text get a null
                    // helptext rather than an exception. Malformed JSON throws and stops the read.
                    formDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                    // The column is named multiple_response_type but fills multiple_answers.
                    formDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    formDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    formDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    // The column question_equation fills equation, skip_setting_status fills
                    // skip_setting, and is_current_datetime fills current_date_time further down.
                    formDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    formDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    // relational_subject is read as an int into relational, not as a string id.
                    formDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    formDbModelList.add(formDbModel);
                    // Advancing is the loop's only exit besides an exception. Removing it would
                    // re-read the same row forever.
                    cursor.moveToNext();
                }
                // The cursor is only closed after every row has been read without error.
                cursor.close();
            }

        }
        catch (Exception e)
        {
            // Any exception ends the read at the current row and is only printed. Rows built
            // before it stay in the list and later rows are dropped, so a caller can get a partial
            // list with no error. This happens, for example, when a named column is missing
            // (getColumnIndex gives -1) or when help_text holds malformed JSON.
            e.printStackTrace();
        }
        finally
        {
            // The connection is closed before the per-row lookups below, which build their own
            // table objects from context and do not use myDataBase. The close is skipped when
            // there is no dbHelper, matching the open above.
            if(dbHelper != null) myDataBase.close();
        }
        // Replacement, autofill and logic data are only attached when dbHelper is set. Otherwise
        // rows are returned with logic unset and their setting lists untouched.
        if(dbHelper != null)
        {
            QuestionTitleReplacementTable questionTitleReplacementTable;
            AutoFillQuestionTable autoFillQuestionTable;
            for(int j = 0;j < formDbModelList.size();j++)
            {
                // A fresh table object is created for every row. Lookups per row are not batched,
                // so the cost grows with the number of questions returned.
                questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to the model's existing list instead of replacing it. Each row
                // gets the entries for its own form_id and question_id.
                formDbModelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,
                        formDbModelList.get(j).formId, formDbModelList.get(j).questionId));

                autoFillQuestionTable = new AutoFillQuestionTable(context);
                formDbModelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,
                        formDbModelList.get(j).formId, formDbModelList.get(j).questionId));

                // A new LogicModel is built per row so rows never share logic data. All three
                // patterns are keyed by user, form and question.
                LogicModel logicModel = new LogicModel();
                // The three logic lookups use the formId parameter, while the replacement and
                // autofill lookups above use the form_id read from each row. If the two ever
                // differ, the logic is fetched for the parameter's form.
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(
                        userId, formId, formDbModelList.get(j).questionId);

                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(
                        userId, formId, formDbModelList.get(j).questionId);

                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(
                        userId, formId, formDbModelList.get(j).questionId);

                formDbModelList.get(j).logic = logicModel;
            }
        }
        return formDbModelList;

    }

    /**
     * Same as the group reader but filtered by section_id instead of group_id. It also keeps the
     * skip_question = 1 filter, ordering and enrichment.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String userId, String projectId, String activityId,
                                                                               String subjectId, String formId, String contentId,
                                                                               String stakeholderId, String sectionId, String relationalSubjectId)
    {
        if(dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> formDbModelList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            // Placeholders and arguments pair by position. sectionId takes the slot that groupId
            // holds in the group reader, and contentId is still matched against lang_id.
            cursor = myDataBase.query("potential_followup_form", null,
                    "user_id" + "=? AND " +
                            "project_id" + "=? AND "+
                            "activity_id" + "=? AND "+
                            "subject_id" + "=? AND "+
                            "lang_id" + "=? AND "+
                            "skip_question" + "=? AND "+
                            "section_id" + "=? AND "+
                            "stakeholder_id" + "=? ",
                    new String[]{userId, projectId, activityId, subjectId, contentId, "1", sectionId, stakeholderId},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst())
            {
                while (!cursor.isAfterLast())
                {
                    final FormQuestionDbModel formDbModel = new FormQuestionDbModel();
                    formDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formDbModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                    formDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    formDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    formDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    formDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    formDbModelList.add(formDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(dbHelper != null) myDataBase.close();
        }
        if(dbHelper != null)
        {
            QuestionTitleReplacementTable questionTitleReplacementTable;
            AutoFillQuestionTable autoFillQuestionTable;
            for(int j = 0;j < formDbModelList.size();j++)
            {
                questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                formDbModelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,
                        formDbModelList.get(j).formId, formDbModelList.get(j).questionId));

                autoFillQuestionTable = new AutoFillQuestionTable(context);
                formDbModelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,
                        formDbModelList.get(j).formId, formDbModelList.get(j).questionId));

                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(
                        userId, formId, formDbModelList.get(j).questionId);

                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(
                        userId, formId, formDbModelList.get(j).questionId);

                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(
                        userId, formId, formDbModelList.get(j).questionId);

                formDbModelList.get(j).logic = logicModel;
            }
        }
        return formDbModelList;

    }


    /**
     * Returns every question of one section in field_order order, whether or not it is flagged for
     * skipping. The list field is reset to a new empty list on each call.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String projectId, String activityId, String subjectId,
                                                                   String formId, String langId, String stakeholderId,
                                                                   String sectionId)
    {
        if(dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> formDbModelList = new ArrayList<>();
        Cursor cursor = null;

        try
        {
            // Unlike the two skip-question readers, there is no skip_question filter here, so
            // every row of the section comes back whatever its skip flag. Argument order must
            // still match the placeholders, with langId bound to lang_id.
            cursor = myDataBase.query("potential_followup_form", null,
                    "user_id" + "=? AND " +
                            "project_id" + "=? AND "+
                            "activity_id" + "=? AND "+
                            "subject_id" + "=? AND "+
                            "lang_id" + "=? AND "+
                            "section_id" + "=? AND "+
                            "stakeholder_id" + "=? ",
                    new String[]{userId, projectId, activityId, subjectId, langId, sectionId, stakeholderId},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst())
            {
                while (!cursor.isAfterLast())
                {
                    final FormQuestionDbModel formDbModel = new FormQuestionDbModel();
                    formDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formDbModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                    formDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    formDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    formDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    formDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    formDbModelList.add(formDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(dbHelper != null) myDataBase.close();
        }
        if(dbHelper != null)
        {
            QuestionTitleReplacementTable questionTitleReplacementTable;
            AutoFillQuestionTable autoFillQuestionTable;
            for(int j = 0;j < formDbModelList.size();j++)
            {
                questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                formDbModelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,
                        formDbModelList.get(j).formId, formDbModelList.get(j).questionId));

                autoFillQuestionTable = new AutoFillQuestionTable(context);
                formDbModelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,
                        formDbModelList.get(j).formId, formDbModelList.get(j).questionId));

                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(
                        userId, formId, formDbModelList.get(j).questionId);

                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(
                        userId, formId, formDbModelList.get(j).questionId);

                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(
                        userId, formId, formDbModelList.get(j).questionId);

                formDbModelList.get(j).logic = logicModel;

            }
        }
        return formDbModelList;
    }
}
