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
 * Reads medical question-answer rows of a form from the database, filtered by skip question
 * and by group or section, and fills in the related replacement, autofill and logic data
 * for each question.
 */
public class MedicalFormQuestionAnswerTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the rows of medical_reports for one user, project, activity, subject, form,
     * language, group and stakeholder where skip_question is 1, ordered by field_order. Each
     * returned question also carries its replacement, autofill and logic data. The result is never
     * null; on no match or on any read failure it holds only the rows read so far.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId, String activityId,
                                                                               String subjectId, String formId, String langId,
                                                                               String stakeHolderId, String groupId) {
        // When dbHelper is null, the query runs on whatever myDataBase already holds, and the
        // enrichment loop further down is skipped.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> data = new ArrayList<>();
        try {
            String order = "field_order";
            // skip_question is not a parameter; it is always bound to "1". The placeholders run
            // group_id then stakeholder_id, the reverse of the parameter order.
            String selectQuery = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ";
            // Selection arguments bind to the placeholders by position, so groupId must stay
            // before stakeHolderId here. The sort is ascending by field_order, which gives the
            // order of the returned list.
            Cursor cursor = myDataBase.query("medical_reports", null, selectQuery,
                    new String[]{userId, projectId, activityId, subjectId, formId,
                            langId, "1", groupId, stakeHolderId}, null, null, order, null);
            // A cursor with no rows adds nothing, so the caller gets an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionAnswerModel = new FormQuestionDbModel();
                    // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                    // throws. One missing column therefore ends the read in the catch block, with
                    // only the earlier rows kept.
                    questionAnswerModel.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    questionAnswerModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    questionAnswerModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    questionAnswerModel.stakeHolderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    questionAnswerModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    questionAnswerModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    questionAnswerModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    questionAnswerModel.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    questionAnswerModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    questionAnswerModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    questionAnswerModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    questionAnswerModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionAnswerModel.multifield_option= (cursor.getString(cursor.getColumnIndex("multifield_option")));

                    questionAnswerModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    // A NULL in an integer column comes back from getInt as 0, so 0 here also
                    // means "not set".
                    questionAnswerModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    questionAnswerModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    questionAnswerModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    questionAnswerModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    questionAnswerModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    questionAnswerModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    questionAnswerModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    questionAnswerModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    questionAnswerModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    questionAnswerModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    questionAnswerModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    questionAnswerModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    questionAnswerModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionAnswerModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    questionAnswerModel.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    questionAnswerModel.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    questionAnswerModel.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    questionAnswerModel.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    questionAnswerModel.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    questionAnswerModel.score_preference= (cursor.getString(cursor.getColumnIndex("score_preference")));
                    questionAnswerModel.relational_field= (cursor.getString(cursor.getColumnIndex("relational_field")));
                    questionAnswerModel.title_replacement= (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    questionAnswerModel.option_replacement= (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    questionAnswerModel.level_preference= (cursor.getString(cursor.getColumnIndex("level_preference")));
                    questionAnswerModel.dynamic_query= (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    questionAnswerModel.medical_report_type = (cursor.getString(cursor.getColumnIndex("medical_report_type")));
                    questionAnswerModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    questionAnswerModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    questionAnswerModel.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    questionAnswerModel.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    questionAnswerModel.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    questionAnswerModel.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    questionAnswerModel.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                    questionAnswerModel.skip_setting =(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    Gson gson = new Gson();
                    // Gson returns null for a null help_text. Malformed JSON throws and ends the
                    // read for this and all later rows.
                    questionAnswerModel.helptext =gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionAnswerModel.placeholder=(cursor.getString(cursor.getColumnIndex("place_holder")));
                    questionAnswerModel.max_length=(cursor.getString(cursor.getColumnIndex("max_length")));
                    questionAnswerModel.minimum=(cursor.getString(cursor.getColumnIndex("minimum")));
                    questionAnswerModel.maximum=(cursor.getString(cursor.getColumnIndex("maximum")));
                    questionAnswerModel.isInCorrect=(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    questionAnswerModel.startDate=(cursor.getString(cursor.getColumnIndex("start_date")));
                    data.add(questionAnswerModel);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            // The error is only printed. Rows added before it stay in data and are still enriched
            // and returned.
            e.printStackTrace();
        } finally {
            // The database is closed only when it was opened from dbHelper in this method.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Enrichment runs after myDataBase has been closed, so it does not use that connection. It
        // runs once per returned question and for every row kept after a failure.
        if(dbHelper!=null)
        {
            for(int k=0;k<data.size();k++)
            {
                // New table objects are built for every question. Every lookup below is keyed only
                // by userId, formId and questionId; project, activity, subject, language and group
                // play no part.
                QuestionTitleReplacementTable replacementTable=new QuestionTitleReplacementTable(context);
                // addAll appends to the model's list rather than replacing it.
                data.get(k).replacement_setting_data.addAll(replacementTable.getFormTitle
                        (userId,formId,data.get(k).questionId));
                AutoFillQuestionTable table=new AutoFillQuestionTable(context);
                data.get(k).autofill_setting_data.addAll(table.getFormTitle(userId,formId,data.get(k).questionId));

                // A fresh LogicModel is built per question and overwrites any logic already on the
                // model.
                LogicModel logicModel1=new LogicModel();
                FormSkipPatternTable skipPatternTable=new FormSkipPatternTable(context);
                logicModel1.form_skip_pattern=skipPatternTable.getFormSkipPattern(userId,formId,data.get(k).questionId);
                ValidationConditionTable conditionTable=new ValidationConditionTable(context);
                logicModel1.validation_conditions=conditionTable.getValidationCondition(userId,formId,data.get(k).questionId);
                FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                logicModel1.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,data.get(k).questionId);

                data.get(k).logic=logicModel1;
            }

        }
        return data;
    }
    /**
     * Same as the group variant, but it filters on section_id instead of group_id. skip_question
     * is still fixed to "1" and the rows are ordered by field_order. The result is never null.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String userId, String projectId, String activityId,
                                                                               String subjectId, String formId, String langId,
                                                                               String stakeHolderId, String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> data = new ArrayList<>();
        try {
            String order = "field_order";
            // The placeholders run section_id then stakeholder_id, so sectionId must stay before
            // stakeHolderId in the bound arguments.
            String selectQuery = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ";
            Cursor cursor = myDataBase.query("medical_reports", null, selectQuery,
                    new String[]{userId, projectId, activityId, subjectId, formId,
                            langId, "1", sectionId, stakeHolderId}, null, null, order, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionAnswerModel = new FormQuestionDbModel();
                    questionAnswerModel.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    questionAnswerModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    questionAnswerModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    questionAnswerModel.stakeHolderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    questionAnswerModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    questionAnswerModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    questionAnswerModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    questionAnswerModel.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    questionAnswerModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    questionAnswerModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    questionAnswerModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    questionAnswerModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionAnswerModel.multifield_option= (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    // no_of_values is read here earlier than in the group variant. The column and
                    // the value are the same.
                    questionAnswerModel.no_of_values= (cursor.getString(cursor.getColumnIndex("no_of_values")));

                    questionAnswerModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    questionAnswerModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    questionAnswerModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    questionAnswerModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    questionAnswerModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    questionAnswerModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    questionAnswerModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    questionAnswerModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    questionAnswerModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    questionAnswerModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    questionAnswerModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    questionAnswerModel.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    questionAnswerModel.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    questionAnswerModel.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    questionAnswerModel.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    questionAnswerModel.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    questionAnswerModel.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                    questionAnswerModel.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    questionAnswerModel.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    questionAnswerModel.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    questionAnswerModel.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    questionAnswerModel.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    questionAnswerModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    questionAnswerModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    questionAnswerModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionAnswerModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    questionAnswerModel.medical_report_type = (cursor.getString(cursor.getColumnIndex("medical_report_type")));
                    questionAnswerModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    questionAnswerModel.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    questionAnswerModel.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    questionAnswerModel.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    questionAnswerModel.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    questionAnswerModel.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                    questionAnswerModel.skip_setting =(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    Gson gson = new Gson();
                    // A null help_text yields a null helptext. Malformed JSON throws, and only the
                    // rows before it are kept.
                    questionAnswerModel.helptext =gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionAnswerModel.placeholder=(cursor.getString(cursor.getColumnIndex("place_holder")));
                    questionAnswerModel.max_length=(cursor.getString(cursor.getColumnIndex("max_length")));
                    questionAnswerModel.minimum=(cursor.getString(cursor.getColumnIndex("minimum")));
                    questionAnswerModel.maximum=(cursor.getString(cursor.getColumnIndex("maximum")));
                    questionAnswerModel.isInCorrect=(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    questionAnswerModel.startDate=(cursor.getString(cursor.getColumnIndex("start_date")));
                    data.add(questionAnswerModel);

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // The error is only printed. The partial list is still enriched and returned.
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Enrichment happens only when dbHelper is set, after the database has been closed. Every
        // question gets its own replacement, autofill and logic lookups keyed by userId, formId
        // and questionId.
        if(dbHelper!=null)
        {
            for(int k=0;k<data.size();k++)
            {
                QuestionTitleReplacementTable replacementTable=new QuestionTitleReplacementTable(context);
                data.get(k).replacement_setting_data.addAll(replacementTable.getFormTitle
                        (userId,formId,data.get(k).questionId));
                AutoFillQuestionTable table=new AutoFillQuestionTable(context);
                data.get(k).autofill_setting_data.addAll(table.getFormTitle(userId,formId,data.get(k).questionId));

                LogicModel logicModel1=new LogicModel();
                FormSkipPatternTable skipPatternTable=new FormSkipPatternTable(context);
                logicModel1.form_skip_pattern=skipPatternTable.getFormSkipPattern(userId,formId,data.get(k).questionId);
                ValidationConditionTable conditionTable=new ValidationConditionTable(context);
                logicModel1.validation_conditions=conditionTable.getValidationCondition(userId,formId,data.get(k).questionId);
                FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                logicModel1.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,data.get(k).questionId);

                data.get(k).logic=logicModel1;
            }

        }
        return data;
    }

}
