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

public class FormActivityQuestionsTable {
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;
    private Context context;
    private DbHelper dbHelper;

    /**
     * Returns questions of one form filtered by user, project, activity, subject, language,
     * section and stakeholder, ordered by field_order. Each question gets its replacement,
     * autofill and logic data attached. The result is empty when no row matches, and partial if
     * reading throws.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String currProjId, String currActivityId, String currSubSubjectId, String formId,
                                                                   String langId, String currStakeHolderId, String getDashboardSubjectId) {
        // When dbHelper is null, the query runs on whatever connection myDataBase already holds.
        // That connection is not closed here, and the per-question lookups are skipped.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list = new ArrayList<>();
        List<FormQuestionDbModel> fields = new ArrayList<FormQuestionDbModel>();
        try {
            // the last parameter is matched against section_id, the one before it against stakeholder_id
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=?"
                            + " AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{userId, currProjId, currActivityId, currSubSubjectId, formId, langId, getDashboardSubjectId, currStakeHolderId}, null, null, "field_order", null);
            // A null or empty cursor leaves fields empty, and the lookups after the query then
            // have nothing to do.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // Integer columns holding NULL are read as 0 here and in the other getInt
                    // calls.
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // A null help_text column yields a null helptext. Text that is not valid JSON
                    // for HelpText throws and stops reading further rows.
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    fields.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Any failure while reading, such as malformed help_text JSON, ends the loop. The
            // questions read before it are still returned.
            e.printStackTrace();
        } finally {
            // The connection is closed before the per-question lookups below start, whether the
            // query succeeded or threw.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Unlike the query above, this loop runs outside the try block, so an exception from any
        // lookup reaches the caller instead of being swallowed. It runs only when dbHelper is set.
        if (dbHelper != null) {
            // Each question costs five separate table lookups, so 40 questions mean 200 lookups
            // after the main query.
            for (int i = 0; i < fields.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to the model's list, so the list must already exist; the same
                // holds for autofill_setting_data below.
                fields.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, fields.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                fields.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, fields.get(i).questionId));
                // A fresh LogicModel is built per question, so any logic already on the model is
                // replaced rather than merged.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, fields.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, fields.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, fields.get(i).questionId);
                fields.get(i).logic = logicModel;
            }
        }
        return fields;
    }

    /**
     * Like the section-filtered variant but without a section_id condition. Here a MultipleFields
     * question gets its answer rebuilt from its sub-field rows rather than read from the answer
     * column.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId, String currProjId, String currActivityId,
                                                                 String currSubSubjectId, String formId, String langId, String currStakeHolderId) {
        // When dbHelper is null, the query uses the connection already in myDataBase. Closing,
        // logic lookups and multi-field merging are then all skipped.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // list is an instance field that collects multi-field ids during this call. Two calls on
        // the same instance must not overlap.
        list = new ArrayList<>();
        List<FormQuestionDbModel> fields = new ArrayList<FormQuestionDbModel>();
        try {
            // Rows come back sorted by field_order; questions sharing a field_order value have no
            // guaranteed relative order.
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=?"
                            + " AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, currProjId, currActivityId, currSubSubjectId, formId, langId, currStakeHolderId},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // multi-field questions get their answer assembled from their sub-fields below
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList obj = new MultiFieldIdWithList();
                            // Only the id is recorded while the cursor is open. The sub-field
                            // answers are fetched after this connection is closed.
                            obj.multiFieldId = formQuestionDbModel.questionId;
                            list.add(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // For MultipleFields questions the answer is left at the model's default
                        // until the merge step below sets it.
                        formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    fields.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
                // The close and everything after it run only when at least one row matched. With
                // no rows the method returns an empty list straight away.
                if (dbHelper != null) {
                    myDataBase.close();
                }
                // Here the same lookups run inside the outer try, so a failing lookup ends
                // enrichment silently. The caller then gets questions with logic attached only up
                // to that point.
                if (dbHelper != null) {
                    for (int i = 0; i < fields.size(); i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        fields.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, fields.get(i).questionId));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        fields.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, fields.get(i).questionId));
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, fields.get(i).questionId);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, fields.get(i).questionId);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, fields.get(i).questionId);
                        fields.get(i).logic = logicModel;
                    }
                }
                // Multi-field answers are merged only after the main connection is closed and
                // every question has its logic attached. They are merged only when dbHelper is set
                // and at least one MultipleFields question was seen.
                if (dbHelper != null && list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // This try is per multi-field id, so one failing sub-field lookup leaves
                        // only that question's answer unset. The remaining ids are still merged.
                        try {
                            List<FormQuestionDbModel> list1 = new MultiFieldFormActivityQuestionsTable(context).getAllQuestionAnswerList(userId, list.get(i).multiFieldId, currProjId,
                                    currActivityId, currSubSubjectId, formId, langId, currStakeHolderId);
                            for (int j = 0; j < fields.size(); j++) {
                                // Only the first question whose id matches, ignoring case,
                                // receives the merged answer. A null questionId throws here and is
                                // handled by the per-id catch.
                                if (fields.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    List<String> answer = new ArrayList<>();
                                    for (int k = 0; k < list1.size(); k++) {
                                        answer.add(list1.get(k).getAnswer());
                                    }
                                    // The parent's answer becomes a JSON array of its sub-field
                                    // answers, in the order the sub-field query returns them;
                                    // sub-answers "12" and "yes" give ["12","yes"], and no
                                    // sub-fields give "[]". Any answer already on the parent is
                                    // replaced.
                                    fields.get(j).answer = new Gson().toJson(answer);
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
            // Failures anywhere in reading or enrichment are swallowed here. Whatever fields holds
            // at that point is returned.
            e.printStackTrace();
        }
        return fields;
    }
}
