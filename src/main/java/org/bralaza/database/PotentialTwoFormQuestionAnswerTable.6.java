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
 * Reads rows of potential_two_form_question_answer into FormQuestionDbModel objects and attaches
 * related data from other tables.
 */
public class PotentialTwoFormQuestionAnswerTable {

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;
    private List<MultiFieldIdWithList> list;



    /**
     * Loads the saved question rows of one section for a user, project, activity, subject,
     * language and stakeholder. It then attaches each question's title replacement, autofill and
     * logic data. Returns an empty list when no row matches.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(
            String userId, String projectId, String activityId,
            String subjectId, String formId, String langId, String stakeholderId, String sectionId,
            String extraParam) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // list is instance state that is rebuilt on every call. Only the multifield variant below
        // adds to it.
        list = new ArrayList<>();
        List<FormQuestionDbModel> formQuestionOne = new ArrayList<>();
        try {
            // The placeholder order must match the argument array below: user, project, activity,
            // subject, language, section, stakeholder. formId is not part of this filter; rows are
            // narrowed by section instead.
            String whereClause =
                    "user_id=?" + " AND " +
                            "project_id=?" + " AND " +
                            "activity_id=?" + " AND " +
                            "subject_id=?" + " AND " +
                            "lang_id=?" + " AND " +
                            "section_id=?" + " AND " +
                            "stakeholder_id=?" + " ";


            // Rows come back sorted by field_order ascending, and the returned list keeps that
            // order.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                    null,
                    whereClause,
                    new String[]{
                            userId,
                            projectId,
                            activityId,
                            subjectId,
                            langId,
                            sectionId,
                            stakeholderId
                    },
                    null,
                    null,
                    "field_order",
                    null);

            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {

                    FormQuestionDbModel fqModel = new FormQuestionDbModel();

                    // Every column named in this loop must exist in the table. getColumnIndex
                    // returns -1 for a missing one, the read then throws, and the loop ends
                    // through the outer catch.
                    fqModel.userId = cursor.getString(
                            cursor.getColumnIndex("user_id"));
                    fqModel.questionId = cursor.getString(
                            cursor.getColumnIndex("question_id"));
                    fqModel.formId = cursor.getString(
                            cursor.getColumnIndex("form_id"));
                    fqModel.stakeHolderId = cursor.getString(
                            cursor.getColumnIndex("stakeholder_id"));
                    fqModel.questionKey = cursor.getString(
                            cursor.getColumnIndex("question_key"));
                    fqModel.questionTitle = cursor.getString(
                            cursor.getColumnIndex("question_title"));
                    fqModel.questionImage = cursor.getString(
                            cursor.getColumnIndex("question_image"));
                    fqModel.questionType = cursor.getString(
                            cursor.getColumnIndex("question_type"));
                    fqModel.required = cursor.getString(
                            cursor.getColumnIndex(
                                    "question_required"));
                    fqModel.defaultValue = cursor.getString(
                            cursor.getColumnIndex("default_value"));
                    fqModel.validationConditons = cursor.getString(
                            cursor.getColumnIndex("validation_condition"));

                    fqModel.options = getOptions(cursor.getString(
                            cursor.getColumnIndex(
                                    "options")));

                    fqModel.multifield_option = cursor.getString(
                            cursor.getColumnIndex("multifield_option"));

                    fqModel.no_of_values = cursor.getString(
                            cursor.getColumnIndex("no_of_values"));

                    fqModel.answer = cursor.getString(
                            cursor.getColumnIndex("answer"));

                    // getInt yields 0 for a NULL column, so skip_question, qc_type, answer_status,
                    // question_pointer, field_order and isInCorrect read as 0 when unset.
                    fqModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));

                    fqModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));

                    //is_answer
                    fqModel.isAnswer = cursor.getString(
                            cursor.getColumnIndex("is_answer"));

                    fqModel.visited = cursor.getString(
                            cursor.getColumnIndex("visited"));
                    fqModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    fqModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));


                    fqModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    fqModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    fqModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    fqModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    fqModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    fqModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    fqModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    fqModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();

                    // Gson returns null for a NULL help_text, which leaves helptext null.
                    // Malformed JSON throws instead and ends the read through the outer catch.
                    HelpText helpText = gson.fromJson(
                            cursor.getString(
                                    cursor.getColumnIndex("help_text")), HelpText.class);
                    fqModel.helptext = helpText;
                    fqModel.placeholder = cursor.getString(
                            cursor.getColumnIndex("place_holder"));
                    fqModel.max_length = cursor.getString(
                            cursor.getColumnIndex("max_length"));

                    fqModel.minimum = cursor.getString(
                            cursor.getColumnIndex("minimum"));

                    fqModel.maximum = cursor.getString(
                            cursor.getColumnIndex("maximum"));

                    fqModel.isInCorrect = cursor.getInt(
                            cursor.getColumnIndex("isInCorrect"));
                    fqModel.startDate = cursor.getString(
                            cursor.getColumnIndex("start_date"));

                    fqModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    fqModel.multiple_number_answer = cursor.getString(
                            cursor.getColumnIndex("multiple_number_answer"));

                    //for autofiil and replacement setting
                    fqModel.advance_checkbox_setting = cursor.getString(
                            cursor.getColumnIndex("advance_checkbox_setting"));
                    fqModel.autofill_setting = cursor.getString(
                            cursor.getColumnIndex("autofill_setting"));
                    fqModel.replacement_setting = cursor.getString(
                            cursor.getColumnIndex("replacement_setting"));
                    fqModel.score_preference = cursor.getString(
                            cursor.getColumnIndex("score_preference"));
                    fqModel.relational_field = cursor.getString(
                            cursor.getColumnIndex("relational_field"));

                    fqModel.title_replacement = cursor.getString(
                            cursor.getColumnIndex("title_replacement"));

                    fqModel.option_replacement = cursor.getString(
                            cursor.getColumnIndex("option_replacement"));
                    //for level
                    fqModel.level_preference = cursor.getString(
                            cursor.getColumnIndex("level_preference"));

                    fqModel.dynamic_eligibility_status = cursor.getString(
                            cursor.getColumnIndex("dynamic_eligibility_status"));
                    fqModel.month_calculation_status = cursor.getString(
                            cursor.getColumnIndex("month_calculation_status"));
                    fqModel.skip_setting = cursor.getString(
                            cursor.getColumnIndex("skip_setting_status"));
                    fqModel.unknown = cursor.getString(
                            cursor.getColumnIndex("unknown"));
                    formQuestionOne.add(fqModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // The error is only logged. Rows added before the failure are still returned, so a
            // partial list is possible.
            e.printStackTrace();
        } finally {
            // The database is closed here, before the per-question lookups, which go through other
            // table classes.
            if (dbHelper != null) {

                myDataBase.close();
            }
        }
        //get autofill and replacement setting
        if (dbHelper != null) {

            // This runs only when dbHelper is set. Otherwise the models come back without
            // replacement, autofill or logic data.
            for (int i = 0; i < formQuestionOne.size(); i++) {
                //for replacement title
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                // Replacement and autofill lookups use the row's own form_id, while the logic
                // lookups below use the formId argument.
                formQuestionOne.get(i).
                        replacement_setting_data
                        .addAll(replacementTable
                                .getFormTitle(userId,
                                        formQuestionOne.get(i).formId,
                                        formQuestionOne.get(i).questionId));

                //for autofill
                AutoFillQuestionTable autoFillOptionTable =
                        new AutoFillQuestionTable(context);
                formQuestionOne.get(i)
                        .autofill_setting_data
                        .addAll(autoFillOptionTable
                                .getFormTitle(userId,
                                        formQuestionOne.get(i).formId,
                                        formQuestionOne.get(i).questionId));

                //get logic oriented questions
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable spTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = spTable
                        .getFormSkipPattern(userId, formId, formQuestionOne.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable
                        .getValidationCondition(userId, formId, formQuestionOne.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable
                        .getFormSkipPattern(userId, formId, formQuestionOne.get(i).questionId);
                formQuestionOne.get(i).logic = logicModel;

            }


        }
        return formQuestionOne;
    }

    /**
     * Loads the question rows of all sections for the given filter. Unlike the section variant,
     * answers of MultipleFields questions are rebuilt from the multifield answer table instead of
     * the answer column.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(
            String userId, String projectId, String activityId,
            String subjectId, String formId, String langId, String stakeholderId, String current_two_section_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        list = new ArrayList<>();
        List<FormQuestionDbModel> formQuestionOne = new ArrayList<>();
        try {
            // This is the same filter as the section variant without section_id, so rows of every
            // section for this stakeholder come back in one list. The placeholder order must still
            // match the argument array below.
            String whereClause =
                    "user_id=?" + " AND " +
                            "project_id=?" + " AND " +
                            "activity_id=?" + " AND " +
                            "subject_id=?" + " AND " +
                            "lang_id=?" + " AND " +
                            "stakeholder_id=?" + " ";


            Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                    null,
                    whereClause,
                    new String[]{
                            userId,
                            projectId,
                            activityId,
                            subjectId,
                            langId,
                            stakeholderId
                    },
                    null,
                    null,
                    "field_order",
                    null);

            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {

                    FormQuestionDbModel fqModel = new FormQuestionDbModel();

                    fqModel.userId = cursor.getString(
                            cursor.getColumnIndex("user_id"));
                    fqModel.questionId = cursor.getString(
                            cursor.getColumnIndex("question_id"));
                    fqModel.formId = cursor.getString(
                            cursor.getColumnIndex("form_id"));
                    fqModel.stakeHolderId = cursor.getString(
                            cursor.getColumnIndex("stakeholder_id"));
                    fqModel.questionKey = cursor.getString(
                            cursor.getColumnIndex("question_key"));
                    fqModel.questionTitle = cursor.getString(
                            cursor.getColumnIndex("question_title"));
                    fqModel.questionImage = cursor.getString(
                            cursor.getColumnIndex("question_image"));
                    fqModel.questionType = cursor.getString(
                            cursor.getColumnIndex("question_type"));
                    fqModel.required = cursor.getString(
                            cursor.getColumnIndex(
                                    "question_required"));
                    fqModel.defaultValue = cursor.getString(
                            cursor.getColumnIndex("default_value"));
                    fqModel.validationConditons = cursor.getString(
                            cursor.getColumnIndex("validation_condition"));

                    fqModel.options = getOptions(cursor.getString(
                            cursor.getColumnIndex(
                                    "options")));

                    fqModel.multifield_option = cursor.getString(
                            cursor.getColumnIndex("multifield_option"));

                    fqModel.no_of_values = cursor.getString(
                            cursor.getColumnIndex("no_of_values"));


                    // multiple-field questions get their answers from the multifield table below
                    if (cursor.getString(
                            cursor.getColumnIndex(
                                    "question_type")).equalsIgnoreCase("MultipleFields")) {
                        // Only the question id is queued in list here. The answer stays unset
                        // until the merge step at the end of the method fills it in.
                        try {
                            MultiFieldIdWithList idList = new MultiFieldIdWithList();
                            idList.multiFieldId = fqModel.questionId;
                            list.add(idList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        fqModel.answer = cursor.getString(
                                cursor.getColumnIndex("answer"));
                    }


                    fqModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));

                    fqModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));

                    //is_answer
                    fqModel.isAnswer = cursor.getString(
                            cursor.getColumnIndex("is_answer"));

                    fqModel.visited = cursor.getString(
                            cursor.getColumnIndex("visited"));
                    fqModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    fqModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));


                    fqModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    fqModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    fqModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    fqModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    fqModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    fqModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    fqModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    fqModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();

                    HelpText helpText = gson.fromJson(
                            cursor.getString(
                                    cursor.getColumnIndex("help_text")), HelpText.class);
                    fqModel.helptext = helpText;
                    fqModel.placeholder = cursor.getString(
                            cursor.getColumnIndex("place_holder"));
                    fqModel.max_length = cursor.getString(
                            cursor.getColumnIndex("max_length"));

                    fqModel.minimum = cursor.getString(
                            cursor.getColumnIndex("minimum"));

                    fqModel.maximum = cursor.getString(
                            cursor.getColumnIndex("maximum"));

                    fqModel.isInCorrect = cursor.getInt(
                            cursor.getColumnIndex("isInCorrect"));
                    fqModel.startDate = cursor.getString(
                            cursor.getColumnIndex("start_date"));

                    fqModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    fqModel.multiple_number_answer = cursor.getString(
                            cursor.getColumnIndex("multiple_number_answer"));

                    //for autofiil and replacement setting
                    fqModel.advance_checkbox_setting = cursor.getString(
                            cursor.getColumnIndex("advance_checkbox_setting"));
                    fqModel.autofill_setting = cursor.getString(
                            cursor.getColumnIndex("autofill_setting"));
                    fqModel.replacement_setting = cursor.getString(
                            cursor.getColumnIndex("replacement_setting"));
                    fqModel.score_preference = cursor.getString(
                            cursor.getColumnIndex("score_preference"));
                    fqModel.relational_field = cursor.getString(
                            cursor.getColumnIndex("relational_field"));

                    fqModel.title_replacement = cursor.getString(
                            cursor.getColumnIndex("title_replacement"));

                    fqModel.option_replacement = cursor.getString(
                            cursor.getColumnIndex("option_replacement"));
                    //for level
                    fqModel.level_preference = cursor.getString(
                            cursor.getColumnIndex("level_preference"));

                    fqModel.dynamic_eligibility_status = cursor.getString(
                            cursor.getColumnIndex("dynamic_eligibility_status"));
                    fqModel.month_calculation_status = cursor.getString(
                            cursor.getColumnIndex("month_calculation_status"));
                    fqModel.skip_setting = cursor.getString(
                            cursor.getColumnIndex("skip_setting_status"));
                    fqModel.unknown = cursor.getString(
                            cursor.getColumnIndex("unknown"));
                    formQuestionOne.add(fqModel);
                    cursor.moveToNext();
                }
                cursor.close();
                // In this variant the close, the lookups and the multifield merge all sit inside
                // the non-empty branch, so all of them are skipped when no row matches.
                if (dbHelper != null) {

                    myDataBase.close();
                }

                //get autofill and replacement setting
                if (dbHelper != null) {

                    for (int i = 0; i < formQuestionOne.size(); i++) {
                        //for replacement title
                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        formQuestionOne.get(i).
                                replacement_setting_data
                                .addAll(replacementTable
                                        .getFormTitle(userId,
                                                formQuestionOne.get(i).formId,
                                                formQuestionOne.get(i).questionId));

                        //for autofill
                        AutoFillQuestionTable autoFillOptionTable =
                                new AutoFillQuestionTable(context);
                        formQuestionOne.get(i)
                                .autofill_setting_data
                                .addAll(autoFillOptionTable
                                        .getFormTitle(userId,
                                                formQuestionOne.get(i).formId,
                                                formQuestionOne.get(i).questionId));

                        //get logic oriented questions
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable spTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = spTable
                                .getFormSkipPattern(userId, formId, formQuestionOne.get(i).questionId);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable
                                .getValidationCondition(userId, formId, formQuestionOne.get(i).questionId);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable
                                .getFormSkipPattern(userId, formId, formQuestionOne.get(i).questionId);
                        formQuestionOne.get(i).logic = logicModel;

                    }


                }

                // This is skipped when no MultipleFields question was read, so every other row
                // keeps the answer taken from its own column.
                if (dbHelper != null && list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            PotentialMultifieldAnswerTable fieldAnswerTable = new PotentialMultifieldAnswerTable(context);
                            // Each queued id is looked up on its own. A failure for one id is only
                            // logged, so the remaining ids are still merged.
                            List<FormQuestionDbModel> list2 = fieldAnswerTable.getAllQuestionAnswerList(userId,
                                    list.get(i).multiFieldId, projectId, activityId, subjectId, formId,
                                    langId, stakeholderId);

                            // Only the first question whose id matches, ignoring case, receives
                            // the merged answer. A later row with the same id keeps its answer
                            // unset.
                            for (int q = 0; q < formQuestionOne.size(); q++) {
                                if (formQuestionOne.get(q).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {

                                    List<String> ans = new ArrayList<>();
                                    for (int j = 0; j < list2.size(); j++) {
                                        ans.add(list2.get(j).getAnswer());
                                    }

                                    // The stored answer of a MultipleFields question becomes a
                                    // JSON array of its sub-answers in the order they were
                                    // returned. For example, sub-answers "3" and "5" give
                                    // ["3","5"], and no sub-answer rows give [].
                                    formQuestionOne.get(q).answer = new Gson().toJson(ans);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formQuestionOne;
    }


}
