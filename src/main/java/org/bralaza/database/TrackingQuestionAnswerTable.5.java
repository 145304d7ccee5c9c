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
 * Handles tracking question answers in the local database.
 * Builds lists of form questions for tracking forms, filtered by user, project, activity,
 * subject, form, language, stakeholder and tracking identifiers, and attaches their related logic.
 */
public class TrackingQuestionAnswerTable {

    /**
     * Optional. When null, each method reads from myDataBase as already set, neither opens nor
     * closes it, and skips the per-question lookups.
     */
    private DbHelper dbHelper;

    /**
     * Reassigned on every call that has a dbHelper, so all calls on one instance share, and close,
     * the same reference.
     */
    private SQLiteDatabase myDataBase;
    private Context context;

    private List<MultiFieldIdWithList> list;

    /**
     * Loads tracking_form rows for one user, project, activity, subject, form, language, group
     * (MultifieldId), tracking number and stakeholder, in field order. It then attaches title
     * replacement, autofill, form skip pattern, validation condition and field skip pattern data
     * to each question. Returns an empty list when nothing matches or the query fails.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String UserId, String ProjectId, String ActivityId, String SubjectId, String FormId, String LangId, String StakeholderId, String MultifieldId, String TrackingNumber) {
        // With no dbHelper the query runs on myDataBase as last assigned. If that is null, the
        // NullPointerException is caught below and an empty list is returned.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list = new ArrayList<>();
        List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
        try {
            // Selection arguments bind by position, not by parameter order: MultifieldId fills
            // group_id, TrackingNumber fills tracking_id and StakeholderId comes last. Any change
            // to the where clause needs the array reordered to match. Rows come back in ascending
            // field_order.
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND tracking_id=? AND stakeholder_id=? ", new String[]{UserId, ProjectId, ActivityId, SubjectId, FormId, LangId, MultifieldId, TrackingNumber, StakeholderId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();
                        // Several fields read columns under other names, such as
                        // question_required, place_holder and allow_values_options. A rename on
                        // either side must keep both in step.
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
                        // Applied to the raw options column for each row. An exception here ends
                        // the read the same way as any other failure in the loop.
                        model.options = (getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                        model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        // getInt gives 0 for a NULL column, so an unset skip_question, qc_type or
                        // answer_status reads as 0.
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
                        model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                        model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        // Gson yields null for a null help_text. Malformed JSON throws and stops
                        // the whole read through the catch below.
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
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        // Models are added in cursor order, so the returned list keeps the
                        // ascending field_order from the query.
                        formQuestionList.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Any failure inside the loop ends the read, including malformed help_text JSON or a
            // missing column. The questions built so far are still returned, so a short list does
            // not prove there were fewer matching rows.
            e.printStackTrace();
        } finally {
            // The connection is closed before the per-question lookups below. Those lookups build
            // their tables from context, so they do not depend on this connection.
            if (dbHelper != null)
                myDataBase.close();
        }
        // Lookups run only when dbHelper is set. Without a helper, questions are returned with no
        // replacement, autofill or logic data attached. Each question costs several more queries,
        // one per table, so the work grows with the number of rows.
        if (dbHelper != null)
            for (int i = 0; i < formQuestionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // FormId always equals this row's form_id, because the query filters on it.
                formQuestionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(UserId, FormId, formQuestionList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(UserId, FormId, formQuestionList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(UserId, FormId, formQuestionList.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(UserId, FormId, formQuestionList.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(UserId, FormId, formQuestionList.get(i).questionId);
                // Each question gets its own LogicModel, so changes to one question's logic do not
                // affect another.
                formQuestionList.get(i).logic=logicModel;
            }
        return formQuestionList;
    }

    /**
     * Loads only the questions marked skip_question = 1 for one user, project, activity, subject,
     * form, language and stakeholder, across all tracking numbers, in field order. Logic holds
     * form and field skip patterns only.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String UserId, String ProjectId, String ActivityId, String SubjectId, String FormId, String LangId, String StakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
        try {
            // skip_question is bound as the string "1", so only questions flagged for skipping are
            // returned. No tracking_id filter is applied here, so rows from every tracking number
            // of the subject are included.
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ", new String[]{UserId, ProjectId, ActivityId, SubjectId, FormId, LangId, "1", StakeholderId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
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
                        model.options = (getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                        // multifield_option is read here but not in
                        // getAllQuestionAnswerListFourth, whose models keep the field's default.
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
                        model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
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
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        formQuestionList.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        if (dbHelper != null)
            for (int i = 0; i < formQuestionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // This uses the row's formId, while the skip-pattern lookups below use the FormId
                // parameter. Both agree because the query restricts form_id to FormId.
                formQuestionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(UserId, formQuestionList.get(i).formId, formQuestionList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                formQuestionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(UserId, formQuestionList.get(i).formId, formQuestionList.get(i).questionId));
                // validation_conditions is left unset in this logic model, unlike in
                // getAllQuestionAnswerListFourth.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(UserId, FormId, formQuestionList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(UserId, FormId, formQuestionList.get(i).questionId);
                formQuestionList.get(i).logic=logicModel;
            }
        return formQuestionList;
    }

    /**
     * Loads only the questions marked skip_question = 1 for a single tracking number, in field
     * order. Otherwise it behaves like the overload without TrackingNumber.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String UserId, String ProjectId, String ActivityId, String SubjectId, String FormId, String LangId, String StakeholderId, String TrackingNumber) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
        try {

            // Same filter as the overload without a tracking number, plus tracking_id. Arguments
            // follow the placeholder order, so TrackingNumber must stay before StakeholderId.
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND tracking_id=? AND stakeholder_id=? ", new String[]{UserId, ProjectId, ActivityId, SubjectId, FormId, LangId, "1", TrackingNumber, StakeholderId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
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
                        model.options = (getOptions(cursor.getString(cursor.getColumnIndex("options"))));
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
                        model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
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
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        formQuestionList.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        if (dbHelper != null)
            for (int i = 0; i < formQuestionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                formQuestionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(UserId, formQuestionList.get(i).formId, formQuestionList.get(i).questionId));
                // This lookup and the two skip-pattern lookups below are built from myDataBase,
                // while the title replacement lookup above is built from context.
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                formQuestionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(UserId, formQuestionList.get(i).formId, formQuestionList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(UserId, FormId, formQuestionList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(UserId, FormId, formQuestionList.get(i).questionId);
                formQuestionList.get(i).logic=logicModel;
            }
        return formQuestionList;
    }

}
