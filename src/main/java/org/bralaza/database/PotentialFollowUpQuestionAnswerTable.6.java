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
 * Reads rows of the potential_followup_form table into FormQuestionDbModel objects, then fills
 * each one's replacement, autofill and logic data from the related per-question tables.
 */
public class PotentialFollowUpQuestionAnswerTable {

private Context context;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;

    private DbHelper dbHelper;

    /**
     * Returns the questions matching the six ids, sorted by field_order, with their answers. For
     * MultipleFields questions, the answer becomes a JSON array built from
     * PotentialMultifieldAnswerTable.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeholder_id, String isApproved) {
        // When dbHelper is null, myDataBase keeps whatever it held before. If it was never set,
        // the query throws, the exception is caught, and an empty list is returned.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // The list field is reset on every call so MultipleFields ids from an earlier call cannot
        // leak into this one.
        list = new ArrayList<>();

        List<FormQuestionDbModel> wrapper = new ArrayList<>();
        try {
            // The query filters on user, project, activity, subject, language and stakeholder
            // only. form_id is not part of the filter, so rows from every form matching those ids
            // come back.
            Cursor cursor = myDataBase.query("potential_followup_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, lang_id, stakeholder_id}, null, null, "field_order", null);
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
                    // A null question_type throws here. The outer catch then returns only the rows
                    // read so far, and none of them are enriched.
                    if ((cursor.getString(cursor.getColumnIndex("question_type"))).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList idsList = new MultiFieldIdWithList();
                            idsList.multiFieldId = model.questionId;
                            list.add(idsList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // MultipleFields rows skip the stored answer column because their answer
                        // is rebuilt further down from the multifield answer table.
                        model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    }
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
                    // Gson returns null for a null help_text, so helptext may be null. Malformed
                    // JSON throws and ends the read.
                    model.helptext = new Gson().fromJson((cursor.getString(cursor.getColumnIndex("help_text"))), HelpText.class);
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
                    wrapper.add(model);
                    cursor.moveToNext();
                }
                cursor.close();

                // The read connection is closed before enrichment. Each helper table below is
                // built from context and does its own database access.
                if (dbHelper != null) {
                    myDataBase.close();
                }
                if (dbHelper != null) {
                    // Enrichment and the multifield step run only when the cursor returned at
                    // least one row and dbHelper is set. Otherwise the models come back without
                    // logic or settings data.
                    for (int i = 0; i < wrapper.size(); i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        // addAll appends to the model's existing list rather than replacing it.
                        wrapper.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, wrapper.get(i).formId, wrapper.get(i).questionId));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        wrapper.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, wrapper.get(i).formId, wrapper.get(i).questionId));

                            LogicModel logicModel = new LogicModel();
                            // get the list of the skip pattern for the current question from the database table
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            // The skip patterns and validation conditions below use the form_id
                            // argument. The replacement and autofill lookups above use the row's
                            // own formId instead, so the two can differ for rows from other forms.
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, wrapper.get(i).questionId);
                            // get the list of the validation condition for the current question from the database table
                            ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                            logicModel.validation_conditions = conditionTable.getValidationCondition(user_id, form_id, wrapper.get(i).questionId);

                            // get the list of the field pattern for the current question from the database table
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, wrapper.get(i).questionId);
                            wrapper.get(i).logic = logicModel;
                    }
                }

                // This step has to run after the wrapper list is complete, because it writes
                // answers back onto models that are already in it.
                if (dbHelper != null) {

                    // for each component where type of componet is equal to multifield
                    if (list != null && list.size() > 0) {
                        for (int i1 = 0; i1 < list.size(); i1++) {
                            // call the MultifiedAnswer table  and match each id
                            try {
                                // Each multifield id is fetched inside its own try. A failure
                                // leaves only that question's answer null, and the loop moves on
                                // to the remaining ids.
                                PotentialMultifieldAnswerTable multifieldAnswerTable = new PotentialMultifieldAnswerTable(context);
                                List<FormQuestionDbModel> array_list = multifieldAnswerTable.getAllQuestionAnswerList(user_id, list.get(i1).multiFieldId, project_id, activity_id, subject_id, form_id, lang_id, stakeholder_id);
                                for (int j = 0; j < wrapper.size(); j++) {
                                    // checck the equal to the question of the multifieldId if if it matches with multifield then insert the json data
                                    if (wrapper.get(j).questionId.equalsIgnoreCase(list.get(i1).multiFieldId)) {
                                        // collect the answers into a list for json
                                        List<String> list1 = new ArrayList<String>();
                                        for (int k = 0; k < array_list.size(); k++) {
                                            list1.add(array_list.get(k).getAnswer());
                                        }
                                        // The answers are stored as a JSON array in the order the
                                        // multifield table returned them. For example, answers "2"
                                        // and "5" become ["2","5"], and no rows become [].
                                        wrapper.get(j).answer = new Gson().toJson(list1);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any failure outside the per-id try ends the method with the rows collected up to
            // that point.
            e.printStackTrace();
        }

        return wrapper;
    }

/**
 * Like getAllQuestionAnswerListTwo, but also filtered by section_id. Every row, MultipleFields
 * included, takes its answer straight from the answer column, with no multifield lookup.
 */
public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeholder_id, String section_id, String isApproved) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        list = new ArrayList<>();

        List<FormQuestionDbModel> wrapper = new ArrayList<>();
        try {
            // There are seven placeholders and seven arguments. section_id sits between lang_id
            // and stakeholder_id in both, and the two orders must stay in step.
            Cursor cursor = myDataBase.query("potential_followup_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, lang_id, section_id, stakeholder_id}, null, null, "field_order", null);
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
                    model.helptext = new Gson().fromJson((cursor.getString(cursor.getColumnIndex("help_text"))), HelpText.class);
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
                    wrapper.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the connection even when the read throws. Enrichment
            // below then runs on whatever rows were collected.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Unlike the other method, enrichment here runs even after a failed read, on the partial
        // list. With no rows, the loop simply does nothing.
        if (dbHelper != null) {
            for (int i = 0; i < wrapper.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                wrapper.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, wrapper.get(i).formId, wrapper.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                wrapper.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, wrapper.get(i).formId, wrapper.get(i).questionId));

                // A fresh LogicModel is built for each question, so no two questions share skip or
                // validation lists.
                LogicModel logicModel = new LogicModel();
                // get the list of the skip pattern for the current question from the database table
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, wrapper.get(i).questionId);
                // get the list of the validation condition for the current question from the database table
                ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = conditionTable.getValidationCondition(user_id, form_id, wrapper.get(i).questionId);

                // get the list of the field pattern for the current question from the database table
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, wrapper.get(i).questionId);
                wrapper.get(i).logic = logicModel;
            }
        }

        return wrapper;
    }
}
