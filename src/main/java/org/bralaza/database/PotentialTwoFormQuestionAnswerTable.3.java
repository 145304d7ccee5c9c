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
 * Loads question rows from the potential_two_form_question_answer table into FormQuestionDbModel
 * objects, then attaches title replacement, autofill and logic data from the related tables to
 * each one.
 */
public class PotentialTwoFormQuestionAnswerTable {

    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the questions for one user, project, activity, subject, language and stakeholder in
     * field_order. formId is not part of the row filter; it is used only for the logic lookups
     * below. An empty list comes back when nothing matches.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String now) {

        // With no dbHelper, nothing here opens or closes the database, and myDataBase must already
        // refer to an open database. The enrichment loop below is also skipped in that case.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> list = new ArrayList<>();

        try {
            // A null projection returns every column. Sorting by field_order is what gives callers
            // the question sequence.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, langId, stakeholderId}, null, null, "field_order", null);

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
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    list.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure while reading, including getColumnIndex returning -1 for a missing
            // column, ends the loop. The rows built so far are still enriched and returned.
            e.printStackTrace();
        } finally {
            // The close happens only when this method opened the database through dbHelper.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Enrichment runs only after the close in finally, and only when dbHelper is set. It makes
        // several table lookups per question, so the cost grows with the number of rows.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {

                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to the model's existing lists, and replacement and autofill look
                // up by the row's own form_id.
                list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));


                LogicModel model = new LogicModel();
                FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(context);
                // The three logic lookups use the method's formId argument rather than the row's
                // form_id.
                model.form_skip_pattern = skipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                model.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);

                list.get(i).logic = model;


            }
        }

        return list;
    }




    /**
     * Fetches rows by a comma-separated list of question ids. Unlike the other readers, it is not
     * wrapped in a try, so a query or column error propagates to the caller.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String project_id, String activity_id, String subject_id, String formId, boolean isAnswer, String langId, String questionIds) {
        List<FormQuestionDbModel> list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // Each id is trimmed, unquoted and then bound as its own `?`. For example, the input
        // `'12', "a""b", 7` gives the args [12, a"b, 7] and the placeholders "?,?,?". An empty
        // questionIds string still yields one empty id. Trailing commas are dropped by split, and
        // a null questionIds throws here.
        String[] questionIdArgs = questionIds.split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < questionIdArgs.length; i++) {
            questionIdArgs[i] = unquoteId(questionIdArgs[i].trim());
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        // Rows are matched on question_id alone. The user, project, activity, subject, form and
        // language arguments are not part of this filter. Very long id lists can run into SQLite's
        // cap on bound parameters per statement.
        String query = "SELECT * FROM potential_two_form_question_answer WHERE question_id IN (" + placeholders + ")";
        // If moveToFirst is false, the list stays empty and the enrichment loop does nothing.
        Cursor cursor = myDataBase.rawQuery(query, questionIdArgs);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                FormQuestionDbModel model = new FormQuestionDbModel();
                model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));


                model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));


                model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

                model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));

                model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                // When isAnswer is false, the stored answer is not read, and the model keeps
                // whatever answer its constructor gives it.
                if (isAnswer)
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));

                model.languageId = cursor.getString(cursor.getColumnIndex("lang_id"));

                model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                model.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                list.add(model);
                cursor.moveToNext();
            }
        }

        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {

                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);

                FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(context);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);


                list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));


                LogicModel model = new LogicModel();
                // Here every logic lookup uses the row's own form_id, whereas the other two
                // readers pass the method's formId argument.
                model.form_skip_pattern = skipPatternTable.getFormSkipPattern(userId, list.get(i).formId, list.get(i).questionId);
                model.validation_conditions = validationConditionTable.getValidationCondition(userId, list.get(i).formId, list.get(i).questionId);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, list.get(i).formId, list.get(i).questionId);

                list.get(i).logic = model;

            }
        }
        return list;
    }



    /**
     * Removes one pair of matching outer single or double quotes and collapses doubled inner
     * quotes of that same kind. For example, 'a''b' becomes a'b and "" becomes an empty string.
     * Mismatched quotes such as 'x", or inputs shorter than two characters, are returned
     * unchanged. The caller trims whitespace before calling this.
     */
    private static String unquoteId(String id) {
        if (id.length() >= 2) {
            char first = id.charAt(0);
            char last = id.charAt(id.length() - 1);
            if ((first == '\'' || first == '"') && first == last) {
                String quote = String.valueOf(first);
                return id.substring(1, id.length() - 1).replace(quote + quote, quote);
            }
        }
        return id;
    }

    /**
     * Same as the first getAllQuestionAnswerList, but also filters on group_id and afterwards
     * merges multifield answers into the matching questions.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String status) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The field is reset to a new empty list on every call. The local `list` declared next
        // shadows it, so from here on `this.list` means the multifield id list and plain `list`
        // means the question rows.
        list = new ArrayList<>();

        List<FormQuestionDbModel> list = new ArrayList<>();

        try {
            // `status` is bound to the group_id placeholder. The argument array must stay in the
            // same order as the `?` marks in the selection string.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, langId, status, stakeholderId}, null, null, "field_order", null);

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
                    model.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    list.add(model);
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
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {

                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));


                LogicModel model = new LogicModel();
                FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(context);
                model.form_skip_pattern = skipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                model.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);

                list.get(i).logic = model;


            }
        }
        // Collect the multifield answers as a JSON list into the matching question's answer
        if (dbHelper != null) {
            {
                // The merge walks the multifield id field (`this.list`), not the question rows. It
                // runs only when dbHelper is set and that field holds entries.
                if (this.list != null && this.list.size() > 0) {
                    for (int i = 0; i < this.list.size(); i++) {
                        try {
                            // Answers are fetched per multifield id with the same user, project,
                            // activity, subject, form, language and stakeholder as the outer
                            // query. Their order follows whatever that table returns.
                            List<FormQuestionDbModel> list2 = new PotentialMultifieldAnswerTable(this.context).getAllQuestionAnswerList(userId, this.list.get(i).multiFieldId, projectId, activityId, subjectId, formId, langId, stakeholderId);
                            for (int j = 0; j < list.size(); j++) {
                                // Question ids are compared case-insensitively, and only the first
                                // matching question takes the answers because of the break.
                                if (list.get(j).questionId.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    List<String> answerList = new ArrayList<>();
                                    for (int k = 0; k < list2.size(); k++) {
                                        answerList.add(list2.get(k).getAnswer());
                                    }
                                    // The question's answer is overwritten, not appended to. An
                                    // empty result from the multifield table still replaces it
                                    // with an empty serialized list.
                                    list.get(j).answer = new Gson().t(answerList);
                                    break;
                                }
                            }

                        } catch (Exception e) {
                            // Each multifield id has its own try, so a failure on one id leaves
                            // the answers already merged for earlier ids in place.
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
        return list;
    }

}
