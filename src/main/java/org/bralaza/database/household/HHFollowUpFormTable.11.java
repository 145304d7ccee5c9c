package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Reads and resets rows of the hh_followup_form_questions table. Each method opens and closes its
 * own handle only when dbHelper is set. Otherwise it uses whatever myDataBase already holds, which
 * must then be open, and leaves it open for its owner to close.
 */
public class HHFollowUpFormTable {

    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the question_type of the first matching row by field_order, or an empty string when
     * no row matches the ten keys.
     */
    public String getQuestionType(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhIndividualId, String questionId, String generateId, String hhId) {
        // With no dbHelper, myDataBase is used as it stands, so this assumes the caller has
        // already opened it.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, projectId, hhSiteId, hhVillageId, formId, generateId, langId, questionId, hhId, hhIndividualId}, null, null, "field_order", null);
        String queType = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            queType = cursor.getString(cursor.getColumnIndex("question_type"));
        }
        cursor.close();
        // Close only a handle this method opened itself; a handle that was set from outside stays
        // open.
        if (dbHelper != null) {
            myDataBase.close();
        }
        return queType;
    }

    /**
     * Clears answer and start_date and sets question_pointer back to 0 for every question of one
     * form instance. The form instance is the household, individual, form, language, generate_id
     * and user. Project, site and village are not part of the filter, so rows matching these six
     * keys are cleared whatever their project, site or village.
     */
    public void getResetAnswer(String userId, String formId, String individualId, String langId, String generateId, String hhId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("answer", "");
        values.put("question_pointer", 0);
        values.put("start_date", "");
        myDataBase.update("hh_followup_form_questions", values, "hh_id=? AND hh_individual_id=? AND form_id=? AND lang_id=? AND generate_id=? AND user_id= ?", new String[]{hhId, individualId, formId, langId, generateId, userId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Loads one question without filtering on generate_id. If the same question exists under
     * several generate_id values, the first row by field_order among them is returned. When
     * nothing matches, the model comes back with its defaults and a null questionId.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhIndividualId, String questionId, String hhId) {

        list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        FormQuestionDbModel question = new FormQuestionDbModel();


        try {
            // Any failure from here on, such as a missing column or malformed help_text JSON, is
            // only printed. The model is still returned, with the fields mapped before the failure
            // filled in.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, questionId, hhId, hhIndividualId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    question.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    question.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                    /*Option Data*/
                    String optionId = cursor.getString(cursor.getColumnIndex("options"));
                    question.options = getOptions(optionId);
                    /*Option Data*/

                    question.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    question.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    question.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    question.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    question.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    question.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    question.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    question.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    question.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    question.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));

                    question.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    question.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    question.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    /*HelpText*/
                    Gson gson = new Gson();
                    // A null help_text column gives a null helptext. Text that is not valid JSON
                    // for HelpText throws and lands in the catch below, so the fields after this
                    // line stay unset.
                    HelpText helpText = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.helptext = helpText;
                    /*end*/

                    question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.startDate = cursor.getString(cursor.getColumnIndex("start_date"));


                    // The cursor is closed here only after a row was read.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Runs on success and on failure alike, and again closes only a handle this method
            // opened.
            if (dbHelper != null) {
                myDataBase.close();
            }


        }

        // Logic is attached only when dbHelper is set, and only after the question table handle is
        // closed. It is looked up by user, form and question alone, so every household and
        // individual sharing a form gets the same skip patterns and validation conditions.
        if (dbHelper != null) {

            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, question.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, question.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, question.questionId);

            question.logic = logicModel;
        }
        return question;
    }

    /**
     * Same lookup as the overload above, but also filtered on generate_id so that one specific
     * follow-up instance is read. It maps fewer columns: no_of_values, the multiple answer
     * settings, advance_checkbox_setting, autofill, replacement, score, relational_field, title
     * and option replacement, level_preference, unknown and is_current_datetime are not read.
     * Those keep the model defaults.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhIndividualId, String questionId, String generateId, String hhId) {

        list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        FormQuestionDbModel question = new FormQuestionDbModel();


        try {
            // Rows are ordered by field_order and only the first is read, so duplicates under the
            // same ten keys are ignored.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, projectId, hhSiteId, hhVillageId, formId, generateId, langId, questionId, hhId, hhIndividualId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    question.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    question.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                    /*Option Data*/
                    String optionId = cursor.getString(cursor.getColumnIndex("options"));
                    question.options = getOptions(optionId);
                    /*Option Data*/

                    question.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                    question.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));

                    question.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                    /*HelpText*/
                    Gson gson = new Gson();
                    // Same help_text rule as above: null gives null, and invalid JSON ends the
                    // mapping and falls through to the catch.
                    HelpText helpText = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.helptext = helpText;
                    /*end*/

                    question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.startDate = cursor.getString(cursor.getColumnIndex("start_date"));


                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (dbHelper != null) {
                myDataBase.close();
            }


        }

        // As above, skip patterns and validation conditions depend only on user, form and
        // question, not on generate_id or household. When no row matched, they are looked up with
        // a null questionId.
        if (dbHelper != null) {

            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, question.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, question.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, question.questionId);

            question.logic = logicModel;
        }
        return question;
    }


}
