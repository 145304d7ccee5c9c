package org.bralaza.database.household;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Reads the question rows of one household follow-up form section from hh_followup_form_questions
 * and attaches each question's title replacements, autofill settings and logic. dbHelper and
 * context are not set in this file, but every database step below depends on dbHelper being
 * non-null.
 */
public class HHFollowUpFormTable {

    /**
     * A null helper skips both opening and closing the database, and also skips all per-question
     * enrichment.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;
    private List<MultiFieldIdWithList> list;

    /**
     * Parameter order is individualId, sectionId, hhId, while the where clause puts hh_id before
     * hh_individual_id. The argument array below is reordered to follow the placeholders, not the
     * parameters.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String projectId, String siteId, String villageId, String formId,
            String langId, String individualId, String sectionId, String hhId) {

        // When dbHelper is null, myDataBase keeps whatever it already held. If that is null, the
        // query throws into the catch below and an empty list is returned.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> dataList = new ArrayList<FormQuestionDbModel>();
        try {
            // The i-th "?" is bound to the i-th element of the selection array. Adding, removing
            // or moving a condition means moving its argument to the same position.
            String selectQuery = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ";

            // Ordering by field_order keeps dataList in the form's display order, so list index
            // and question order agree.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null, selectQuery,
                    new String[]{userId, projectId, siteId, villageId, formId, langId, sectionId, hhId, individualId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // An empty result skips this loop and yields an empty list, not null.
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                        formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                        formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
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
                        formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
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
                        // Gson returns null for a NULL help_text column, so helptext may be null.
                        // Malformed JSON throws, which ends the loop at this row.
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
                        formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

                        formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));

                        formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        dataList.add(formQuestionDbModel);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }

            }

        } catch (Exception e) {
            // Any failure while mapping, such as a column missing from the table, lands here. Rows
            // mapped before the failure stay in dataList and are still returned, so callers may
            // receive a shortened list without an exception.
            e.printStackTrace();

        } finally {
            // The database closes here, before the per-question lookups below. Those lookups build
            // their own table objects from context and do not use myDataBase.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Each question costs five separate lookups, so the work grows linearly with the number of
        // rows.
        if (dbHelper != null) {
            for (int i = 0; i < dataList.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                // Results are appended to the model's existing list rather than replacing it, so
                // the list must already be non-null on a fresh FormQuestionDbModel.
                dataList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, dataList.get(i).formId, dataList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                dataList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, dataList.get(i).formId, dataList.get(i).questionId));


                LogicModel logic_data = new LogicModel();
                // The method parameter formId is used here, while the two lookups above use the
                // row's formId. They are equal because the where clause filters on form_id.
                logic_data.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, dataList.get(i).questionId);
                logic_data.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, dataList.get(i).questionId);
                logic_data.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, dataList.get(i).questionId);
                dataList.get(i).logic = logic_data;
            }
        }
        return dataList;
    }

    /**
     * This version takes ten strings; the other takes nine. The only difference is generateId,
     * which comes before hhId. Because every argument is a String, passing them in the wrong order
     * still compiles and simply matches no rows.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String projectId, String siteId, String villageId, String formId,
            String langId, String individualId, String sectionId, String generateId, String hhId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> dataList = new ArrayList<FormQuestionDbModel>();
        try {
            // This clause is the same as the other overload's with generate_id=? added after
            // form_id, so each attempt keyed by generateId is read on its own.
            String selectQuery = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ";

            // The argument order must match the placeholder order in selectQuery: generateId sits
            // sixth, and hhId comes before individualId.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null, selectQuery,
                    new String[]{userId, projectId, siteId, villageId, formId, generateId, langId, sectionId, hhId, individualId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                        formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                        formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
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
                        formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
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
                        // A NULL help_text becomes a null helptext. Unparseable JSON stops mapping
                        // at this row and keeps only the rows read so far.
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
                        formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

                        formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));

                        formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        dataList.add(formQuestionDbModel);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }

            }

        } catch (Exception e) {
            // On failure, the rows already mapped are returned without an exception, just as in
            // the nine-argument version.
            e.printStackTrace();

        } finally {
            // The database closes before enrichment, as in the other overload. The lookups below
            // depend only on context.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Enrichment runs only when a helper is present. Without one, the models are returned with
        // logic unset.
        if (dbHelper != null) {
            for (int i = 0; i < dataList.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                dataList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, dataList.get(i).formId, dataList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                dataList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, dataList.get(i).formId, dataList.get(i).questionId));


                LogicModel logic_data = new LogicModel();
                // formId here matches each row's formId, because the query filtered on form_id.
                logic_data.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, dataList.get(i).questionId);
                logic_data.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, dataList.get(i).questionId);
                logic_data.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, dataList.get(i).questionId);
                dataList.get(i).logic = logic_data;
            }
        }
        return dataList;
    }


}
