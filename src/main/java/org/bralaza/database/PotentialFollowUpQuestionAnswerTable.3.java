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
 * Reads question rows of the potential_followup_form table into FormQuestionDbModel objects. When
 * dbHelper is set, each row also gets title replacement, autofill and logic data from the other
 * tables.
 */
public class PotentialFollowUpQuestionAnswerTable {
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;

    private List<MultiFieldIdWithList> list;

    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String activityId, String subjectId, String formId, String languageId, String stakeHolderId,
                                                              String groupId) {
        // The database is opened here only when dbHelper is set. Otherwise the existing myDataBase
        // handle is used, and the finally block leaves it open.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String question_answer_table_details = "potential_followup_form";
        List<FormQuestionDbModel> questionAnswers = new ArrayList<FormQuestionDbModel>();
        Cursor cursor = null;
        try {
            // Rows are ordered by field_order, so the list comes back in form order. formId and
            // groupId are not part of this filter; formId is used only by the logic lookups below.
            cursor = myDataBase.query(question_answer_table_details, null, "user_id=? AND " +
                            "project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, languageId, stakeHolderId}, null, null, "field_order", null);
            // An empty result skips the loop and returns an empty list. The lookup loop below then
            // has nothing to do.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel dbModel = new FormQuestionDbModel();
                    dbModel.userId = cursor.getString(cursor
                            .getColumnIndex("user_id"));
                    dbModel.questionId = cursor.getString(cursor
                            .getColumnIndex("question_id"));
                    dbModel.formId = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                    dbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    dbModel.questionKey = cursor.getString(cursor
                            .getColumnIndex("question_key"));
                    dbModel.questionTitle = cursor.getString(cursor
                            .getColumnIndex("question_title"));
                    dbModel.questionImage = cursor.getString(cursor
                            .getColumnIndex("question_image"));
                    dbModel.questionType = cursor.getString(cursor
                            .getColumnIndex("question_type"));
                    dbModel.required = cursor.getString(cursor
                            .getColumnIndex("question_required"));
                    dbModel.defaultValue = cursor.getString(cursor
                            .getColumnIndex("default_value"));
                    dbModel.validationConditons = cursor.getString(cursor
                            .getColumnIndex("validation_condition"));
                    dbModel.options = getOptions(cursor
                            .getString(cursor.getColumnIndex("options")));
                    dbModel.multifield_option = cursor.getString(cursor
                            .getColumnIndex("multifield_option"));
                    dbModel.no_of_values = cursor.getString(cursor
                            .getColumnIndex("no_of_values"));
                    dbModel.answer = cursor.getString(cursor
                            .getColumnIndex("answer"));
                    dbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    dbModel.allowed_values_options = cursor
                            .getString(cursor
                                    .getColumnIndex("allow_values_options"));
                    dbModel.isAnswer = cursor.getString(cursor
                            .getColumnIndex("is_answer"));
                    dbModel.visited = cursor
                            .getString(cursor
                                    .getColumnIndex("visited"));
                    dbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    dbModel.answerStatus = cursor.getInt(cursor
                            .getColumnIndex("answer_status"));

                    dbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    dbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    dbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    dbModel.questionPointer = cursor.getInt(cursor
                            .getColumnIndex("question_pointer"));
                    dbModel.hidden =
                            cursor.getString(cursor.getColumnIndex("hidden"));
                    dbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    dbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    dbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    dbModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    dbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    dbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    dbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    dbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    dbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    dbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    dbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    dbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    dbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    dbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    dbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    dbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    dbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    dbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    dbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    dbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));

                    dbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    dbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    dbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    dbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    dbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    dbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    dbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    dbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    questionAnswers.add(dbModel);
                    cursor.moveToNext();
                }
                // The cursor is closed only after the loop has run to the end.
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed before the lookups that follow. Each of those goes through
            // its own table object built from context.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Without dbHelper, logic stays unset and replacement_setting_data and
        // autofill_setting_data are left as the model creates them.
        if (dbHelper != null)
            for (int i = 0; i < questionAnswers.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to the model's list. This works because every model here is
                // created fresh in this call.
                questionAnswers.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId));
                AutoFillQuestionTable autofillQuestionTable = new AutoFillQuestionTable(context);
                questionAnswers.get(i).autofill_setting_data.addAll(autofillQuestionTable.getFormTitle(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId));
                LogicModel model = new LogicModel();
                // Skip patterns and validation conditions use the formId argument, while the
                // replacement and autofill lookups above use each row's own form_id.
                model.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, questionAnswers.get(i).questionId);
                model.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, questionAnswers.get(i).questionId);
                model.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, questionAnswers.get(i).questionId);
                questionAnswers.get(i).logic = model;

            }

        return questionAnswers;
    }

    /**
     * questionId may name several questions, separated by commas and optionally quoted. Rows are
     * matched only on stakeholder_id and those IDs, and no ORDER BY is given. The answer column is
     * copied only when possibleValue is true.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String activityId, String subjectId, String formId, boolean possibleValue, String languageId
            , String questionId, String stakeholderId) {
        List<FormQuestionDbModel> questionAnswers = new ArrayList<FormQuestionDbModel>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        // A null or blank questionId gives an empty list here.
        List<String> questionIds = splitQuestionIds(questionId);
        StringBuilder placeholders = new StringBuilder();
        List<String> args = new ArrayList<String>();
        // The stakeholder value must come first because it binds to the first ? in the query. The
        // question IDs follow in placeholder order. String.valueOf turns a null stakeholderId into
        // the text "null".
        args.add(String.valueOf(stakeholderId));
        // This builds one ? per ID so that every ID is bound as an argument and not spliced into
        // the SQL. For example, the IDs [a, b, c] give "?,?,?" and the args [stakeholder, a, b,
        // c].
        for (int i = 0; i < questionIds.size(); i++) {
            if (i > 0)
                placeholders.append(",");
            placeholders.append("?");
            args.add(questionIds.get(i));
        }
        // With no IDs the list is "IN ()". SQLite accepts an empty list there and matches no rows.
        String query = "SELECT * FROM potential_followup_form WHERE stakeholder_id=? AND question_id IN (" + placeholders + ")";
        cursor = myDataBase.rawQuery(query, args.toArray(new String[0]));
        // This method has no try block, so query and read errors reach the caller.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                FormQuestionDbModel dbModel = new FormQuestionDbModel();
                dbModel.userId = cursor.getString(cursor
                        .getColumnIndex("user_id"));
                dbModel.questionId = cursor.getString(cursor
                        .getColumnIndex("question_id"));
                dbModel.formId = cursor.getString(cursor
                        .getColumnIndex("form_id"));
                dbModel.questionKey = cursor.getString(cursor
                        .getColumnIndex("question_key"));
                dbModel.questionTitle = cursor.getString(cursor
                        .getColumnIndex("question_title"));
                dbModel.questionType = cursor.getString(cursor
                        .getColumnIndex("question_type"));
                dbModel.required = cursor.getString(cursor
                        .getColumnIndex("question_required"));
                dbModel.defaultValue = cursor.getString(cursor
                        .getColumnIndex("default_value"));
                dbModel.validationConditons = cursor.getString(cursor
                        .getColumnIndex("validation_condition"));
                dbModel.options = getOptions(cursor
                        .getString(cursor.getColumnIndex("options")));
                dbModel.multifield_option = cursor.getString(cursor
                        .getColumnIndex("multifield_option"));
                dbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                dbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                dbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                dbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                dbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                dbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                dbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                dbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                dbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                dbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                dbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                dbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                dbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                dbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                dbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                dbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                dbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                dbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));

                dbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                dbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                dbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                dbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                // When possibleValue is false, answer keeps whatever value a new
                // FormQuestionDbModel starts with.
                if (possibleValue)
                    dbModel.answer = cursor.getString(cursor
                            .getColumnIndex("answer"));
                // lang_id is read back from the row because this query does not filter on
                // language.
                dbModel.languageId = cursor.getString(cursor
                        .getColumnIndex("lang_id"));
                dbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                dbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                dbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                dbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                dbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                dbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                dbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                dbModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                questionAnswers.add(dbModel);
                cursor.moveToNext();
            }
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();

        // Unlike the first overload, all three logic lookups here use each row's own form_id.
        if (dbHelper != null)
            for (int i = 0; i < questionAnswers.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                AutoFillQuestionTable autofillQuestionTable = new AutoFillQuestionTable(context);
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                questionAnswers.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId));
                questionAnswers.get(i).autofill_setting_data.addAll(autofillQuestionTable.getFormTitle(userId,
                        questionAnswers.get(i).formId, questionAnswers.get(i).questionId));
                LogicModel model = new LogicModel();
                model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId);
                model.validation_conditions = validationConditionTable.getValidationCondition(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId);
                questionAnswers.get(i).logic = model;
            }
        return questionAnswers;
    }


    /**
     * This has the same filter and mapping as the first overload with group_id added, followed by
     * a pass that fills in multifield answers.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId, String projectId, String activityId, String subjectId, String formId, String languageId, String stakeHolderId, String groupId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // list is reset at the start of each call, so multifield IDs left from an earlier call are
        // not processed again.
        list = new ArrayList<MultiFieldIdWithList>();
        String question_answer_table_details = "potential_followup_form";
        List<FormQuestionDbModel> questionAnswers = new ArrayList<FormQuestionDbModel>();
        Cursor cursor = null;
        try {
            // The arguments are bound in the same order as the placeholders. groupId sits between
            // languageId and stakeHolderId.
            cursor = myDataBase.query(question_answer_table_details, null, "user_id=? AND " +
                            "project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, languageId, groupId, stakeHolderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel dbModel = new FormQuestionDbModel();
                    dbModel.userId = cursor.getString(cursor
                            .getColumnIndex("user_id"));
                    dbModel.questionId = cursor.getString(cursor
                            .getColumnIndex("question_id"));
                    dbModel.formId = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                    dbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    dbModel.questionKey = cursor.getString(cursor
                            .getColumnIndex("question_key"));
                    dbModel.questionTitle = cursor.getString(cursor
                            .getColumnIndex("question_title"));
                    dbModel.questionImage = cursor.getString(cursor
                            .getColumnIndex("question_image"));
                    dbModel.questionType = cursor.getString(cursor
                            .getColumnIndex("question_type"));
                    dbModel.required = cursor.getString(cursor
                            .getColumnIndex("question_required"));
                    dbModel.defaultValue = cursor.getString(cursor
                            .getColumnIndex("default_value"));
                    dbModel.validationConditons = cursor.getString(cursor
                            .getColumnIndex("validation_condition"));
                    dbModel.options = getOptions(cursor
                            .getString(cursor.getColumnIndex("options")));
                    dbModel.multifield_option = cursor.getString(cursor
                            .getColumnIndex("multifield_option"));
                    dbModel.no_of_values = cursor.getString(cursor
                            .getColumnIndex("no_of_values"));
                    dbModel.answer = cursor.getString(cursor
                            .getColumnIndex("answer"));
                    dbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    dbModel.allowed_values_options = cursor
                            .getString(cursor
                                    .getColumnIndex("allow_values_options"));
                    dbModel.isAnswer = cursor.getString(cursor
                            .getColumnIndex("is_answer"));
                    dbModel.visited = cursor
                            .getString(cursor
                                    .getColumnIndex("visited"));
                    dbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    dbModel.answerStatus = cursor.getInt(cursor
                            .getColumnIndex("answer_status"));

                    dbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    dbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    dbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    dbModel.questionPointer = cursor.getInt(cursor
                            .getColumnIndex("question_pointer"));
                    dbModel.future_date = cursor.getString(cursor
                            .getColumnIndex("future_date"));
                    dbModel.hidden =
                            cursor.getString(cursor.getColumnIndex("hidden"));
                    dbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    dbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    dbModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    dbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    dbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    dbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    dbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    dbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    dbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    dbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    dbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    dbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    dbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    dbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    dbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    dbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    dbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    dbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    dbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));

                    dbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    dbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    dbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    dbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    dbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    dbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    dbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    dbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    questionAnswers.add(dbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }

        // The per-question lookups follow the same rules as in the first overload, with skip
        // patterns and validation keyed by the formId argument.
        if (dbHelper != null)
            for (int i = 0; i < questionAnswers.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                questionAnswers.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId));
                AutoFillQuestionTable autofillQuestionTable = new AutoFillQuestionTable(context);
                questionAnswers.get(i).autofill_setting_data.addAll(autofillQuestionTable.getFormTitle(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId));
                LogicModel model = new LogicModel();
                model.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, questionAnswers.get(i).questionId);
                model.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, questionAnswers.get(i).questionId);
                model.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, questionAnswers.get(i).questionId);
                questionAnswers.get(i).logic = model;

            }
        // Replace the answer of each multifield question with the JSON list of its sub-answers
        if (dbHelper != null) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Each multifield ID is handled on its own. A failure for one is logged, and
                    // that question keeps the answer read from its row.
                    try {
                        List<FormQuestionDbModel> listOfMultifields = new PotentialMultifieldAnswerTable(context).getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, activityId, subjectId,
                                formId, languageId, stakeHolderId);
                        for (int j = 0; j < questionAnswers.size(); j++) {
                            // IDs are compared without regard to case. Only the first matching
                            // question is updated, because of the break below.
                            if (questionAnswers.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                List<String> answers = new ArrayList<>();
                                for (int k = 0; k < listOfMultifields.size(); k++) {
                                    // Sub-answers are kept in the order the multifield table
                                    // returns them, and null answers are included as they are.
                                    answers.add(listOfMultifields.get(k).getAnswer());
                                }
                                questionAnswers.get(j).answer = new Gson().t(answers);
                                break;

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        }


        return questionAnswers;
    }

    /**
     * Splits a comma-separated ID string into separate IDs. Each part is trimmed, one matching
     * pair of surrounding quotes is removed, and empty parts are dropped. For example, " 'q1',
     * \"q2\" ,,q3 " gives [q1, q2, q3].
     */
    private static List<String> splitQuestionIds(String questionIds) {
        List<String> ids = new ArrayList<String>();
        // A null input yields an empty list, never null.
        if (questionIds == null)
            return ids;
        // Commas inside quotes still split the text, so a quoted ID cannot contain a comma.
        for (String part : questionIds.split(",")) {
            String id = part.trim();
            // Both ends must carry the same quote character. The length check keeps a lone quote
            // from counting as both ends. Trimming has already happened, so spaces inside the
            // quotes stay: "' q '" becomes " q ".
            if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
                id = id.substring(1, id.length() - 1);
            }
            // Parts that are empty after trimming and quote removal, such as "''", are skipped.
            if (!id.isEmpty())
                ids.add(id);
        }
        return ids;
    }


}
