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
 * This Class is used for tracking form questions and answers
 */

public class TrackingQuestionAnswerTable {

    /**
     * When this is null, the methods query whatever myDataBase already holds, never close it, and
     * skip every per-question lookup, returning only the bare rows.
     */
    private DbHelper dbHelper;
    private Context context;
    private SQLiteDatabase myDataBase;
    /**
     * Scratch list of multi-field question ids, replaced on each call; two calls running at once
     * on one instance would overwrite each other's list.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Loads one section of a tracking form for a single tracking id, in field_order, then attaches
     * replacement, autofill and logic data to each question. The answer column is copied as
     * stored, even for MultipleFields questions.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String strUserId, String strProjectId, String strActivityId,
                                                                   String strSubjectId, String strFormId, String strLangId, String strStakeholderId, String strSectionId,String strTrackingId) {
        // Opened here and closed in the finally block, before the per-question lookups below,
        // which go through their own table helpers.
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> list_qa = new ArrayList<>();
        Cursor c;
        try {
            // The argument array follows the placeholder order (section, tracking, then
            // stakeholder), not the parameter order, so both must change together.
            c = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND tracking_id=? AND stakeholder_id=? ",
                    new String[]{strUserId, strProjectId, strActivityId, strSubjectId, strFormId, strLangId,strSectionId,strTrackingId, strStakeholderId}, null, null, "field_order", null);
            // An empty result skips the loop, and the method returns an empty list.
            if (c != null && c.moveToFirst()) {
                do {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = c.getString(c.getColumnIndex("user_id"));
                    model.questionId = c.getString(c.getColumnIndex("question_id"));
                    model.formId = c.getString(c.getColumnIndex("form_id"));
                    model.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                    model.questionKey = c.getString(c.getColumnIndex("question_key"));
                    model.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    model.questionImage = c.getString(c.getColumnIndex("question_image"));
                    model.questionType = c.getString(c.getColumnIndex("question_type"));
                    model.required = c.getString(c.getColumnIndex("question_required"));
                    model.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    model.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                    model.options = getOptions(c.getString(c.getColumnIndex("options")));
                    model.multifield_option =c.getString(c.getColumnIndex("multifield_option"));
                    model.no_of_values =c.getString(c.getColumnIndex("no_of_values"));
                    model.answer = c.getString(c.getColumnIndex("answer"));
                    model.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                    model.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    model.isAnswer = c.getString(c.getColumnIndex("is_answer"));
                    model.visited = c.getString(c.getColumnIndex("visited"));
                    model.qcType = c.getInt(c.getColumnIndex("qc_type"));
                    model.answerStatus = c.getInt(c.getColumnIndex("answer_status"));
                    model.matrixType = c.getString(c.getColumnIndex("matrix_type"));
                    model.matrixColumn = c.getString(c.getColumnIndex("matrix_column"));
                    model.matrixRow = c.getString(c.getColumnIndex("matrix_row"));
                    model.questionPointer = c.getInt(c.getColumnIndex("question_pointer"));
                    model.future_date = c.getString(c.getColumnIndex("future_date"));
                    model.hidden = c.getString(c.getColumnIndex("hidden"));
                    model.field_order = c.getInt(c.getColumnIndex("field_order"));
                    model.displayConditions = c.getString(c.getColumnIndex("display_conditions"));
                    // A NULL help_text column gives a null helptext rather than an empty HelpText.
                    model.helptext = new Gson().fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    model.max_length = c.getString(c.getColumnIndex("max_length"));
                    model.minimum = c.getString(c.getColumnIndex("minimum"));
                    model.maximum = c.getString(c.getColumnIndex("maximum"));
                    model.isInCorrect = c.getInt(c.getColumnIndex("isInCorrect"));
                    model.startDate = c.getString(c.getColumnIndex("start_date"));
                    model.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    model.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    model.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    model.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    model.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    model.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    model.relational_field = c.getString(c.getColumnIndex("relational_field"));
                    model.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    model.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    model.level_preference = c.getString(c.getColumnIndex("level_preference"));
                    model.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    model.equation = c.getString(c.getColumnIndex("question_equation"));
                    model.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    model.unknown = c.getString(c.getColumnIndex("unknown"));
                    model.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    model.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    list_qa.add(model);
                    c.moveToNext();
                } while (!c.isAfterLast());
                c.close();
            }
        } catch (Exception e) {
            // Any read failure is only printed, and the rows read before it are still returned.
            e.printStackTrace();
        } finally {
            if (dbHelper != null) myDataBase.close();
        }

        if (dbHelper != null) {
            // Each question runs five more lookups, so a form of 20 questions costs 100 extra
            // queries.
            for (int i = 0; i < list_qa.size(); i++) {
                //adding autofill And Replacement into list
                QuestionTitleReplacementTable autoFillQuestionTable = new QuestionTitleReplacementTable(context);
                // The data is appended to the model's existing list, so each model is expected to
                // be enriched only once.
                list_qa.get(i).replacement_setting_data.addAll(autoFillQuestionTable.getFormTitle(strUserId, strFormId, list_qa.get(i).questionId));

                AutoFillQuestionTable hintTable = new AutoFillQuestionTable(context);
                list_qa.get(i).autofill_setting_data.addAll(hintTable.getFormTitle(strUserId, strFormId, list_qa.get(i).questionId));

                ////// add logic model into qa table
                LogicModel logic = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(strUserId, strFormId, list_qa.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable.getValidationCondition(strUserId, strFormId, list_qa.get(i).questionId);
                //field
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(strUserId, strFormId, list_qa.get(i).questionId);
                // Replaced as a whole, so a question always ends up with a fresh LogicModel.
                list_qa.get(i).logic = logic;
            }
        }
        return list_qa;
    }



    /**
     * Same as getAllQuestionAnswerListThree but across all sections and tracking ids.
     * MultipleFields questions get their answer rebuilt from the multi-field tracking table.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String strUserId, String strProjectId, String strActivityId,
                                                                 String strSubjectId, String strFormId, String strLangId, String strStakeholderId) {
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> list_qa = new ArrayList<>();
        Cursor c;
        try {
            // The argument array must stay in placeholder order, with stakeholder last.
            c = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{strUserId, strProjectId, strActivityId, strSubjectId, strFormId, strLangId, strStakeholderId}, null, null, "field_order", null);
            if (c != null && c.moveToFirst()) {
                do {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = c.getString(c.getColumnIndex("user_id"));
                    model.questionId = c.getString(c.getColumnIndex("question_id"));
                    model.formId = c.getString(c.getColumnIndex("form_id"));
                    model.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                    model.questionKey = c.getString(c.getColumnIndex("question_key"));
                    model.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    model.questionImage = c.getString(c.getColumnIndex("question_image"));
                    model.questionType = c.getString(c.getColumnIndex("question_type"));
                    model.required = c.getString(c.getColumnIndex("question_required"));
                    model.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    model.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                    model.options = getOptions(c.getString(c.getColumnIndex("options")));
                    model.multifield_option =c.getString(c.getColumnIndex("multifield_option"));
                    model.no_of_values =c.getString(c.getColumnIndex("no_of_values"));
                    // multiple-field answers are collected from the multi-field table below
                    if (c.getString(c.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList modelM = new MultiFieldIdWithList();
                            modelM.multiFieldId = model.questionId;
                            // The answer stays unset for now and is filled in from the multi-field
                            // table once all rows are read.
                            list.add(modelM);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        model.answer = c.getString(c.getColumnIndex("answer"));
                    }
                    model.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                    model.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    model.isAnswer = c.getString(c.getColumnIndex("is_answer"));
                    model.visited = c.getString(c.getColumnIndex("visited"));
                    model.qcType = c.getInt(c.getColumnIndex("qc_type"));
                    model.answerStatus = c.getInt(c.getColumnIndex("answer_status"));
                    model.matrixType = c.getString(c.getColumnIndex("matrix_type"));
                    model.matrixColumn = c.getString(c.getColumnIndex("matrix_column"));
                    model.matrixRow = c.getString(c.getColumnIndex("matrix_row"));
                    model.questionPointer = c.getInt(c.getColumnIndex("question_pointer"));
                    model.future_date = c.getString(c.getColumnIndex("future_date"));
                    model.hidden = c.getString(c.getColumnIndex("hidden"));
                    model.field_order = c.getInt(c.getColumnIndex("field_order"));
                    model.displayConditions = c.getString(c.getColumnIndex("display_conditions"));
                    model.helptext = new Gson().fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    model.max_length = c.getString(c.getColumnIndex("max_length"));
                    model.minimum = c.getString(c.getColumnIndex("minimum"));
                    model.maximum = c.getString(c.getColumnIndex("maximum"));
                    model.isInCorrect = c.getInt(c.getColumnIndex("isInCorrect"));
                    model.startDate = c.getString(c.getColumnIndex("start_date"));
                    model.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    model.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    model.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    model.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    model.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    model.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    model.relational_field = c.getString(c.getColumnIndex("relational_field"));
                    model.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    model.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    model.level_preference = c.getString(c.getColumnIndex("level_preference"));
                    model.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    model.equation = c.getString(c.getColumnIndex("question_equation"));
                    model.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    model.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    model.unknown = c.getString(c.getColumnIndex("unknown"));
                    model.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    model.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    list_qa.add(model);
                    c.moveToNext();
                } while (!c.isAfterLast());
                c.close();
                // The database is closed only when rows were found, and always before the
                // enrichment lookups, which run on their own helpers.
                if (dbHelper != null) myDataBase.close();

                // This runs inside the non-empty branch, so an empty form does no lookups at all.
                if (dbHelper != null) {
                    for (int i = 0; i < list_qa.size(); i++) {
                        //adding autofill And Replacement into list
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        list_qa.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(strUserId, strFormId, list_qa.get(i).questionId));

                        AutoFillQuestionTable hintTable = new AutoFillQuestionTable(context);
                        list_qa.get(i).autofill_setting_data.addAll(hintTable.getFormTitle(strUserId, strFormId, list_qa.get(i).questionId));

                        ////// add logic model into qa table
                        LogicModel logic = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(strUserId, strFormId, list_qa.get(i).questionId);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = validationConditionTable.getValidationCondition(strUserId, strFormId, list_qa.get(i).questionId);
                        //field
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(strUserId, strFormId, list_qa.get(i).questionId);
                        list_qa.get(i).logic = logic;
                    }
                }

                // The multi-field answers are merged last, after logic is attached, so they
                // overwrite nothing set above.
                if (dbHelper != null && list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultiFieldTrackingQuestionAnswerTable multiFieldQuestionAnswerTable = new MultiFieldTrackingQuestionAnswerTable(context);
                            // One query per MultipleFields question, filtered by that question's
                            // id as the multi-field id.
                            List<FormQuestionDbModel> multiFieldQuestionAnswerList = multiFieldQuestionAnswerTable.getAllQuestionAnswerList(strUserId, list.get(i).multiFieldId, strProjectId, strActivityId, strSubjectId, strFormId, strLangId, strStakeholderId);
                            for (int j = 0; j < list_qa.size(); j++) {
                                // Ids are compared ignoring case, and the loop stops at the first
                                // match, so only one question per id gets the combined answer.
                                if (list_qa.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    List<String> answers = new ArrayList<>();
                                    for (int k = 0; k < multiFieldQuestionAnswerList.size(); k++) {
                                        answers.add(multiFieldQuestionAnswerList.get(k).getAnswer());
                                    }
                                    // The sub-answers are stored as a JSON array string in the
                                    // order the helper returns them. For example, sub-answers "3"
                                    // and "5" become ["3","5"], and no sub-rows gives "[]".
                                    list_qa.get(j).answer = new Gson().toJson(answers);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // A failure here leaves that question's answer null and moves on to
                            // the next multi-field id.
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the outer read is only printed, and the rows collected so far are
            // returned.
            e.printStackTrace();
        }
        return list_qa;
    }



}
