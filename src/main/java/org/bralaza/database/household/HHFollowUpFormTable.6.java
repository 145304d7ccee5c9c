package org.bralaza.database.household;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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
 * Reads household follow-up questions from hh_followup_form_questions for one user, project, site,
 * village, form, language, household and individual. It then attaches each question's title
 * replacement, autofill and logic data.
 */
public class HHFollowUpFormTable {

    private Context context;

    private List<MultiFieldIdWithList> list;

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    /**
     * Returns the skipped questions of one group, ordered by field_order, with their lookup data
     * attached.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String response_user_id,
                                                                               String response_project_id, String response_site_id, String hh_village_id, String response_form_id,
                                                                               String response_lang_id, String individualId, String groupId, String generateId, String hhId) {

        // The handle is opened only when dbHelper is set. This call sits outside the try, so if
        // opening fails the exception reaches the caller.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> arraylist = new ArrayList<>();

        try {
            // Bind order follows the placeholders, not the parameter list: generateId sits between
            // the form and language ids. skip_question is fixed to "1", so only rows flagged as
            // skipped come back.
            Cursor cursor = myDataBase.query(
                    "hh_followup_form_questions",
                    null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id"
                            + "=? AND form_id=? AND generate_id=? AND lang_id=? AND skip_question"
                            + "=? AND group_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{
                            response_user_id, response_project_id, response_site_id, hh_village_id, response_form_id, generateId, response_lang_id, "1", groupId, hhId, individualId
                    },
                    null,
                    null,
                    "field_order",
                    null
            );

            // On an empty result moveToFirst is false, so no rows yields an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();

                    formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson gives null for a null or empty help_text, but malformed JSON throws.
                    // The catch below then ends the loop, and only the rows read before it are
                    // returned.
                    formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    arraylist.add(formQuestionModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // A failure here is only logged, and the caller gets whatever rows were added before
            // it, possibly none.
            e.printStackTrace();
        } finally {
            // The handle is closed before the lookup loop below, so nothing after this point may
            // use myDataBase. When dbHelper is null, this method neither opens nor closes the
            // handle and queries whatever myDataBase already holds.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Without dbHelper, rows are returned with no replacement, autofill or logic data.
        if (dbHelper != null) {
            // Each question costs five more lookups, all made after the main cursor is read. The
            // list keeps its field_order order because it is walked by index.
            for (int i = 0; i < arraylist.size(); i++) {

                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends these results to the model's list rather than replacing it.
                arraylist.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(response_user_id, arraylist.get(i).formId, arraylist.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                arraylist.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(response_user_id, arraylist.get(i).formId, arraylist.get(i).questionId));

                // A new LogicModel for each question keeps questions from sharing one logic
                // object.
                LogicModel logic = new LogicModel();

                FormSkipPatternTable formSkip = new FormSkipPatternTable(context);
                // The logic lookups key on response_form_id, while the two above use the row's
                // formId. They agree because the query only returns rows whose form_id equals
                // response_form_id.
                logic.form_skip_pattern = formSkip.getFormSkipPattern(response_user_id, response_form_id, arraylist.get(i).questionId);

                ValidationConditionTable validationCondition = new ValidationConditionTable(context);
                logic.validation_conditions = validationCondition.getValidationCondition(response_user_id, response_form_id, arraylist.get(i).questionId);

                FieldSkipPatternTable fieldSkip = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkip.getFormSkipPattern(response_user_id, response_form_id, arraylist.get(i).questionId);
                arraylist.get(i).logic = logic;
            }
        }
        return arraylist;
    }


    /**
     * Returns the skipped questions of one section, ordered by field_order, with the same lookup
     * data as the group variant.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String response_user_id,
                                                                                 String response_project_id, String response_site_id, String hh_village_id, String response_form_id,
                                                                                 String response_lang_id, String individualId, String groupId, String generateId, String hhId) {

        // As in the group variant, opening the handle sits outside the try and is skipped when
        // dbHelper is null.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> arraylist = new ArrayList<>();

        try {
            // Here the groupId argument is bound to section_id, so callers pass the section's id
            // in that parameter. Every other filter and the bind order match the group variant.
            Cursor cursor = myDataBase.query(
                    "hh_followup_form_questions",
                    null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id"
                            + "=? AND form_id=? AND generate_id=? AND lang_id=? AND skip_question"
                            + "=? AND section_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{
                            response_user_id, response_project_id, response_site_id, hh_village_id, response_form_id, generateId, response_lang_id, "1", groupId, hhId, individualId
                    },
                    null,
                    null,
                    "field_order",
                    null
            );

            // An empty result yields an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();


                    formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // A null or empty help_text gives null, but malformed JSON throws and ends the
                    // loop early.
                    formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    arraylist.add(formQuestionModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // A failure here is only logged, and the rows added before it are returned.
            e.printStackTrace();
        } finally {
            // The handle is closed before the lookup loop, so the code below must not use
            // myDataBase.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Without dbHelper, rows are returned with no replacement, autofill or logic data.
        if (dbHelper != null) {
            for (int i = 0; i < arraylist.size(); i++) {

                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                arraylist.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(response_user_id, arraylist.get(i).formId, arraylist.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                arraylist.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(response_user_id, arraylist.get(i).formId, arraylist.get(i).questionId));

                LogicModel logic = new LogicModel();

                FormSkipPatternTable formSkip = new FormSkipPatternTable(context);
                // The row's form_id equals response_form_id here too, so both keys name the same
                // form.
                logic.form_skip_pattern = formSkip.getFormSkipPattern(response_user_id, response_form_id, arraylist.get(i).questionId);

                ValidationConditionTable validationCondition = new ValidationConditionTable(context);
                logic.validation_conditions = validationCondition.getValidationCondition(response_user_id, response_form_id, arraylist.get(i).questionId);

                FieldSkipPatternTable fieldSkip = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkip.getFormSkipPattern(response_user_id, response_form_id, arraylist.get(i).questionId);
                arraylist.get(i).logic = logic;
            }
        }
        return arraylist;
    }


}
