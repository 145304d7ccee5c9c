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
 * Reads question rows of potential_followup_form into FormQuestionDbModel lists ordered by
 * field_order, and attaches title replacement, autofill and skip logic to each question.
 */
@SuppressWarnings("ALL")
public class PotentialFollowUpQuestionAnswerTable {
    /**
     * Used only by the first method, to build the per-question lookup tables after the main handle
     * is closed.
     */
    private Context context;
    private DbHelper dbHelper;
    /**
     * Reassigned on every call and closed in each method's finally block, so no handle is held
     * between calls.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Replaced with an empty list at the start of every getAllQuestionAnswerListFourth call and
     * read later in that call as the set of multifield question ids whose answers get merged.
     */
    private List<MultiFieldIdWithList> list;

    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String groupId, String groupFrequency) {
        // If dbHelper is null, the query runs on whatever myDataBase already holds. A null handle
        // throws inside the try, and the method returns an empty list.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        try {
            String tableName = "potential_followup_form";
            // Keep the seven placeholders and the argument array in the same order: lang_id comes
            // before group_id, and group_id before stakeholder_id.
            String WHERE = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";
            // Sorting by field_order makes the returned list follow the form's display order.
            Cursor cursor = myDataBase.query(tableName, null, WHERE, new String[]{userId, projectId, activityId, subjectId, langId, groupId, stakeHolderId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Each pass reads one row and then advances. The loop ends once moveToNext
                    // passes the last row, so every row is read exactly once.
                    do {
                        FormQuestionDbModel model = new FormQuestionDbModel();
                        // getColumnIndex returns -1 for a missing column, and reading -1 throws.
                        // The catch below then keeps only the rows added before that point.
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
                        // A help_text value that Gson's k cannot parse throws here. Questions read
                        // before this row are kept, and the rest are dropped.
                        HelpText helpText = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.helptext = helpText;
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
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        questionList.add(model);
                        cursor.moveToNext();
                    }
                    while (!cursor.isAfterLast());
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            // Failures are swallowed, so callers always get a list back. The list may be partial
            // or empty.
            ex.printStackTrace();
        } finally {
            if (dbHelper != null) {
                // The handle is closed before the per-question lookups below. Those lookups are
                // built from context, not from this handle.
                myDataBase.close();
            }
        }

        if (dbHelper != null) {
            // Logic lookups use the formId argument, while replacement and autofill use each row's
            // own formId.
            String formID = formId;
            for (int i = 0; i < questionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to the model's list rather than replacing it.
                questionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, questionList.get(i).formId, questionList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, questionList.get(i).formId, questionList.get(i).questionId));

                // One LogicModel per question, carrying form skip patterns, validation conditions
                // and field skip patterns.
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formID, questionList.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formID, questionList.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formID, questionList.get(i).questionId);

                questionList.get(i).logic = logicModel;
            }
        }


        if (dbHelper != null) {
            // For each multifield id, the stored answer of the first question with that id is
            // replaced by the collected sub-answers.
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    try {
                        PotentialMultifieldAnswerTable answerTable = new PotentialMultifieldAnswerTable(context);
                        List<FormQuestionDbModel> formQuestionDbModelList = answerTable.getAllQuestionAnswerList(userId, list.get(j).multiFieldId, projectId, activityId, subjectId, formId, langId, stakeHolderId);
                        for (int k = 0; k < questionList.size(); k++) {
                            // Ids are compared ignoring case. break stops after the first match,
                            // so duplicate question ids get only the first one updated.
                            if (questionList.get(k).questionId.equalsIgnoreCase(list.get(j).multiFieldId)) {
                                List<String> multiFieldAnswers = new ArrayList<>();
                                for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                                    // Answers keep the order returned by
                                    // PotentialMultifieldAnswerTable. A multifield with no
                                    // sub-answers yields an empty collection.
                                    multiFieldAnswers.add(formQuestionDbModelList.get(i).getAnswer());
                                }
                                // Overwrites the answer read from potential_followup_form with the
                                // Gson t encoding of the collected answers.
                                questionList.get(k).answer = new Gson().t(multiFieldAnswers);
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return questionList;
    }

    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String groupFrequency) {
        // There is no null check here. A null dbHelper throws before the try, so the caller sees
        // the exception.
        myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        // These tables share the open handle, so every lookup must finish before the finally block
        // closes it.
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        QuestionTitleReplacementTable formTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        try {
            String tableName = "potential_followup_form";
            // Unlike the first method there is no group_id filter. Only rows whose skip_question
            // matches "1" are returned.
            String WHERE = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ";
            Cursor cursor = myDataBase.query(tableName, null, WHERE, new String[]{userId, projectId, activityId, subjectId, langId, "1", stakeHolderId}, null, null, "field_order", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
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
                        HelpText helpText = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.helptext = helpText;
                        model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        // no_of_values is read only in this method.
                        model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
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
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                        // These lookups run while the cursor is still open, on the same handle.
                        model.replacement_setting_data.addAll(formTitleReplacementTable.getFormTitle(userId, model.formId, model.questionId));
                        model.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, model.formId, model.questionId));

                        // Only form and field skip patterns are set here. validation_conditions is
                        // not assigned in this method.
                        LogicModel logicModel = new LogicModel();
                        // Skip patterns are looked up with the formId argument, not the row's
                        // form_id.
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, model.questionId);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, model.questionId);
                        model.logic = logicModel;
                        questionList.add(model);
                        cursor.moveToNext();
                    }
                    while (!cursor.isAfterLast());
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closed whether or not the query succeeded. The tables built on this handle above
            // must not be used after this point.
            myDataBase.close();
        }
        return questionList;
    }

}
