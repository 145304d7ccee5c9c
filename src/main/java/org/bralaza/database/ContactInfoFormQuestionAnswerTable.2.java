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
 * Loads the non-skipped rows of contact_info_table for one user, language, type and stakeholder
 * into FormQuestionDbModel objects, then attaches per-question replacement, autofill and logic
 * data from other tables.
 */
public class ContactInfoFormQuestionAnswerTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns every matching question across all forms. The list is empty when nothing matches,
     * and partial if a row fails to map.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id, String subjectId, String lang_id, String type) {
       // Without dbHelper, the myDataBase already held by this object is queried as is, and the
       // finally block leaves it open.
       if (dbHelper != null) {
           myDataBase = dbHelper.getReadableDatabase();
       }
        Cursor qCAnswerCursor = null;

        List<FormQuestionDbModel> form_question_db_Model_list = new ArrayList<>();
        try {
            // The arguments bind in placeholder order, so subjectId fills stakeholder_id. Only
            // rows with skip_question "0" are read, so skipped questions never reach the caller.
            qCAnswerCursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND stakeholder_id=? ",
                    new String[]{user_id, lang_id, "0", type, subjectId}, null, null, null, null);

            // An empty result leaves moveToFirst false and returns an empty list, so the
            // enrichment loop below does no work.
            if (qCAnswerCursor != null && qCAnswerCursor.moveToFirst()) {
                while (!qCAnswerCursor.isAfterLast()) {
                    FormQuestionDbModel form_question_db_Model = new FormQuestionDbModel();

                    // getColumnIndex gives -1 for a column the table lacks. The read then throws,
                    // which ends this loop and keeps only the rows built so far.
                    form_question_db_Model.userId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("user_id"));
                    form_question_db_Model.questionId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_id"));
                    form_question_db_Model.formId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("form_id"));

                    form_question_db_Model.stakeHolderId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("stakeholder_id"));
                    form_question_db_Model.questionKey = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_key"));
                    form_question_db_Model.questionTitle = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_title"));
                    form_question_db_Model.questionImage = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_image"));

                    form_question_db_Model.questionType = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_type"));
                    form_question_db_Model.required = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_required"));
                    form_question_db_Model.defaultValue = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("default_value"));
                    form_question_db_Model.validationConditons = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("validation_condition"));

                    form_question_db_Model.options = getOptions(qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("options")));

                    form_question_db_Model.multifield_option = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("multifield_option"));
                    form_question_db_Model.answer = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("answer"));
                    // Always 0 here, because the query keeps only rows whose skip_question is "0".
                    form_question_db_Model.skipQuestion = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("skip_question"));
                    form_question_db_Model.allowed_values_options = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("allow_values_options"));

                    form_question_db_Model.isAnswer = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("is_answer"));
                    form_question_db_Model.visited = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("visited"));
                    form_question_db_Model.qcType = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("qc_type"));
                    // getInt yields 0 for a NULL column, so unset integer columns read as 0, not
                    // as absent.
                    form_question_db_Model.answerStatus = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("answer_status"));

                    form_question_db_Model.matrixType = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("matrix_type"));
                    form_question_db_Model.matrixColumn = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("matrix_column"));
                    form_question_db_Model.matrixRow = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("matrix_row"));
                    form_question_db_Model.questionPointer = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("question_pointer"));

                    form_question_db_Model.field_order = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("field_order"));
                    form_question_db_Model.future_date = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("future_date"));
                    form_question_db_Model.hidden = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("hidden"));
                    form_question_db_Model.displayConditions = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("display_conditions"));

                    form_question_db_Model.no_of_values = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("no_of_values"));
                    form_question_db_Model.helptext = new Gson().k(qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("help_text")), HelpText.class);

                    form_question_db_Model.placeholder = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("place_holder"));
                    form_question_db_Model.max_length = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("max_length"));
                    form_question_db_Model.minimum = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("minimum"));
                    form_question_db_Model.maximum = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("maximum"));

                    form_question_db_Model.isInCorrect = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("isInCorrect"));

                    qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("form_id"));
                    form_question_db_Model.multiple_answers = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("multiple_response_type"));
                    form_question_db_Model.multiple_number_answer = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("multiple_number_answer"));
                    form_question_db_Model.advance_checkbox_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("advance_checkbox_setting"));
                    form_question_db_Model.autofill_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("autofill_setting"));
                    form_question_db_Model.replacement_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("replacement_setting"));

                    form_question_db_Model.score_preference = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("score_preference"));
                    form_question_db_Model.relational_field = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("relational_field"));
                    form_question_db_Model.title_replacement = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("title_replacement"));
                    form_question_db_Model.option_replacement = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("option_replacement"));
                    form_question_db_Model.level_preference = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("level_preference"));
                    form_question_db_Model.dynamic_query = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("dynamic_query"));

                    form_question_db_Model.dynamic_eligibility_status = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("dynamic_eligibility_status"));
                    form_question_db_Model.month_calculation_status = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("month_calculation_status"));
                    form_question_db_Model.equation = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_equation"));
                    form_question_db_Model.skip_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("skip_setting_status"));
                    form_question_db_Model.unknown = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("unknown"));
                    form_question_db_Model.relational = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("relational_subject"));
                    form_question_db_Model.current_date_time = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("is_current_datetime"));

                    // Each model is added only once every column has been read, so a row that
                    // fails midway never appears half-filled.
                    form_question_db_Model_list.add(form_question_db_Model);
                    qCAnswerCursor.moveToNext();
                }
            }

        } catch (Exception e) {
            // Errors are logged, not thrown. The caller gets whatever rows were mapped before the
            // failure, and those still get enriched below.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (qCAnswerCursor != null) {
                qCAnswerCursor.close();
            }
            // The database is closed only when this method opened it through dbHelper.
            if (dbHelper != null)
                myDataBase.close();
        }

        // This runs after the cursor and database are closed, so none of this method's handles
        // stay open during the per-question lookups. With 10 questions it makes 10 calls to each
        // of the five lookups, 50 in all.
        for (int i = 0; i < form_question_db_Model_list.size(); i++) {

            //get the title Replacements for each question
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            // Uses each row's own formId, because this overload spans several forms.
            form_question_db_Model_list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_question_db_Model_list.get(i).formId, form_question_db_Model_list.get(i).questionId));

            //get the autofill setting data for the question
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            form_question_db_Model_list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_question_db_Model_list.get(i).formId, form_question_db_Model_list.get(i).questionId));

            // A new LogicModel per question keeps questions from sharing skip or validation lists.
            LogicModel logicModel = new LogicModel();

            // fetch the form skip pattern list
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            // Form-level skip patterns for this question.
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_question_db_Model_list.get(i).formId, form_question_db_Model_list.get(i).questionId);

            //fetch the validation condition list
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_question_db_Model_list.get(i).formId, form_question_db_Model_list.get(i).questionId);

            //fetch the field skip pattern condition list
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            // Field-level skip patterns come from FieldSkipPatternTable through a method that has
            // the same name as the form-level one.
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_question_db_Model_list.get(i).formId, form_question_db_Model_list.get(i).questionId);

            // Replaces any logic already on the model. Only the three lists set above are filled
            // here.
            form_question_db_Model_list.get(i).logic = logicModel;
        }
        return form_question_db_Model_list;
    }

    /**
     * Same as the overload above, but the query is limited to one form through formId.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id, String subjectId, String lang_id, String type, String formId) {
       if (dbHelper != null) {
           myDataBase = dbHelper.getReadableDatabase();
       }
        Cursor qCAnswerCursor = null;
        List<FormQuestionDbModel> form_question_db_Model_list = new ArrayList<>();
        try {
            // The arguments bind in placeholder order: user_id, lang_id, skip_question "0", type,
            // form_id, then subjectId for stakeholder_id.
            qCAnswerCursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND form_id= ? AND stakeholder_id=? ",
                    new String[]{user_id, lang_id, "0", type, formId, subjectId}, null, null, null, null);

            // No match returns an empty list without any enrichment lookups.
            if (qCAnswerCursor != null && qCAnswerCursor.moveToFirst()) {
                while (!qCAnswerCursor.isAfterLast()) {
                    FormQuestionDbModel form_question_db_Model = new FormQuestionDbModel();

                    // A column missing from the table makes the read throw. The catch below then
                    // ends mapping with the rows built so far.
                    form_question_db_Model.userId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("user_id"));
                    form_question_db_Model.questionId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_id"));
                    form_question_db_Model.formId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("form_id"));

                    form_question_db_Model.stakeHolderId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("stakeholder_id"));
                    form_question_db_Model.questionKey = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_key"));
                    form_question_db_Model.questionTitle = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_title"));
                    form_question_db_Model.questionImage = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_image"));

                    form_question_db_Model.questionType = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_type"));
                    form_question_db_Model.required = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_required"));
                    form_question_db_Model.defaultValue = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("default_value"));
                    form_question_db_Model.validationConditons = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("validation_condition"));

                    // The same column-to-field mapping as the other overload; a column change must
                    // be made in both.
                    form_question_db_Model.options = getOptions(qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("options")));

                    form_question_db_Model.multifield_option = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("multifield_option"));
                    form_question_db_Model.answer = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("answer"));
                    // Always 0 here, because of the skip_question filter.
                    form_question_db_Model.skipQuestion = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("skip_question"));
                    form_question_db_Model.allowed_values_options = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("allow_values_options"));

                    form_question_db_Model.isAnswer = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("is_answer"));
                    form_question_db_Model.visited = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("visited"));
                    form_question_db_Model.qcType = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("qc_type"));
                    form_question_db_Model.answerStatus = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("answer_status"));

                    form_question_db_Model.matrixType = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("matrix_type"));
                    form_question_db_Model.matrixColumn = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("matrix_column"));
                    form_question_db_Model.matrixRow = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("matrix_row"));
                    form_question_db_Model.questionPointer = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("question_pointer"));

                    form_question_db_Model.field_order = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("field_order"));
                    form_question_db_Model.future_date = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("future_date"));
                    form_question_db_Model.hidden = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("hidden"));
                    form_question_db_Model.displayConditions = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("display_conditions"));

                    form_question_db_Model.no_of_values = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("no_of_values"));
                    form_question_db_Model.helptext = new Gson().k(qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("help_text")), HelpText.class);

                    form_question_db_Model.placeholder = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("place_holder"));
                    form_question_db_Model.max_length = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("max_length"));
                    form_question_db_Model.minimum = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("minimum"));
                    form_question_db_Model.maximum = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("maximum"));

                    form_question_db_Model.isInCorrect = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("isInCorrect"));

                    form_question_db_Model.multiple_answers = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("multiple_response_type"));
                    form_question_db_Model.multiple_number_answer = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("multiple_number_answer"));

                    form_question_db_Model.advance_checkbox_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("advance_checkbox_setting"));
                    form_question_db_Model.autofill_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("autofill_setting"));
                    form_question_db_Model.replacement_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("replacement_setting"));

                    form_question_db_Model.score_preference = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("score_preference"));
                    form_question_db_Model.relational_field = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("relational_field"));
                    form_question_db_Model.title_replacement = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("title_replacement"));
                    form_question_db_Model.option_replacement = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("option_replacement"));
                    form_question_db_Model.level_preference = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("level_preference"));
                    form_question_db_Model.dynamic_query = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("dynamic_query"));
                    form_question_db_Model.dynamic_eligibility_status = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("dynamic_eligibility_status"));
                    form_question_db_Model.month_calculation_status = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("month_calculation_status"));
                    form_question_db_Model.equation = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_equation"));
                    form_question_db_Model.skip_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("skip_setting_status"));
                    form_question_db_Model.unknown = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("unknown"));
                    form_question_db_Model.relational = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("relational_subject"));
                    form_question_db_Model.current_date_time = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("is_current_datetime"));

                    // A row is added only after all its columns map without error.
                    form_question_db_Model_list.add(form_question_db_Model);
                    qCAnswerCursor.moveToNext();
                }
            }

        } catch (Exception e) {
            // Failures are swallowed. The caller cannot tell a partial list from a complete one.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path.
            if (qCAnswerCursor != null) {
                qCAnswerCursor.close();
            }
            // The database is closed only when this method obtained it from dbHelper.
            if (dbHelper != null)
                myDataBase.close();
        }


        // The cursor and database are closed before these lookups start.
        for (int i = 0; i < form_question_db_Model_list.size(); i++) {

            //get the title Replacements for each question
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            // Passes the formId argument. Every row already matched it in the query, so it equals
            // each row's own formId.
            form_question_db_Model_list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formId, form_question_db_Model_list.get(i).questionId));

            //get the autofill setting data for the question
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            form_question_db_Model_list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formId, form_question_db_Model_list.get(i).questionId));

            // A fresh LogicModel per question, so logic lists are never shared between questions.
            LogicModel logicModel = new LogicModel();


            // fetch the form skip pattern list
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, form_question_db_Model_list.get(i).questionId);


            //fetch the validation condition list
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, form_question_db_Model_list.get(i).questionId);


            //fetch the field skip pattern condition list
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, form_question_db_Model_list.get(i).questionId);

            // Overwrites any earlier logic on the model.
            form_question_db_Model_list.get(i).logic = logicModel;
        }
        return form_question_db_Model_list;
    }

}
