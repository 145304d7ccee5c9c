package org.bralaza.database.household;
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
 * Loads one question row at a time from the hh_sero_form table into a FormQuestionDbModel, then
 * attaches a LogicModel holding the skip and validation rules for that question. Each lookup opens
 * the database, closes it again in a finally block, and returns a model even when no row matches.
 */
public class HHSeroFormTable {
    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;


    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId,
                                                                       String projectId,
                                                                       String siteId,
                                                                       String villageId,
                                                                       String formId,
                                                                       String langId,
                                                                       String individualId,
                                                                       String quesId,
                                                                       String householdId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        FormQuestionDbModel probabilitymodel = new FormQuestionDbModel();
        try {
            // The placeholder order here is not the parameter order. householdId must be bound
            // before individualId because hh_id comes before hh_individual_id in this clause, even
            // though the method takes individualId first.
            String query = "user_id=? AND project_id=? AND hh_site_id=? AND " +
                    "hh_village_id=? AND form_id=? AND lang_id=? AND " +
                    "skip_question=? AND hh_id=? AND hh_individual_id=" +
                    "? AND question_id=? ";

            // The literal "1" is bound to skip_question, so only rows flagged as skip questions
            // are found. Rows for the same question with any other flag value are invisible to
            // this overload.
            Cursor cursor = myDataBase.query("hh_sero_form", null, query, new String[]{userId, projectId, siteId,
                    villageId, formId, langId, "1", householdId, individualId, quesId}, null, null, "field_order", null);

            // Only the first row is read. If several rows match, the one with the lowest
            // field_order wins. With no match, every field keeps its default and questionId stays
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                probabilitymodel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                probabilitymodel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                probabilitymodel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                probabilitymodel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                probabilitymodel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                probabilitymodel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                probabilitymodel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                probabilitymodel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                probabilitymodel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                probabilitymodel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                probabilitymodel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                probabilitymodel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                probabilitymodel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                probabilitymodel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                probabilitymodel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                probabilitymodel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                // With skip_question bound to "1" above, this reads 1 whenever a row was found.
                // Otherwise it keeps the model's default.
                probabilitymodel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                probabilitymodel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                probabilitymodel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                probabilitymodel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                probabilitymodel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                probabilitymodel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                probabilitymodel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                probabilitymodel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                probabilitymodel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                probabilitymodel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                probabilitymodel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                probabilitymodel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                probabilitymodel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                probabilitymodel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                probabilitymodel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                probabilitymodel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                probabilitymodel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                probabilitymodel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                probabilitymodel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                probabilitymodel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                probabilitymodel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                probabilitymodel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                probabilitymodel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                probabilitymodel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                probabilitymodel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                probabilitymodel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                probabilitymodel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                probabilitymodel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                probabilitymodel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                probabilitymodel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                probabilitymodel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                probabilitymodel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // Gson returns null for a null help_text. Malformed JSON throws and lands in the
                // catch below. Then placeholder, max_length, minimum, maximum, isInCorrect and
                // startDate keep their defaults, while the fields already copied stay set.
                Gson gson = new Gson();
                probabilitymodel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                probabilitymodel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                probabilitymodel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                probabilitymodel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                probabilitymodel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                probabilitymodel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                probabilitymodel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The close is guarded by the same condition as the open, so only a handle opened in
            // this call is closed here.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Rules are looked up by user, form and question id only. They are the same for every
        // household and individual answering that question. This runs after the database was
        // closed above, and it also runs when no row was found.
        LogicModel logicModel = new LogicModel();
        logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern
                (userId, formId, probabilitymodel.questionId);
        logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition
                (userId, formId, probabilitymodel.questionId);
       logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern
                (userId, formId, probabilitymodel.questionId);
        probabilitymodel.logic = logicModel;
        return probabilitymodel;
    }
    /**
     * This overload adds generateId and is chosen whenever ten strings are passed. Because
     * generateId sits just before householdId, swapping them at a call site still compiles but
     * matches different rows.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId,
                                                                       String projectId,
                                                                       String siteId,
                                                                       String villageId,
                                                                       String formId,
                                                                       String langId,
                                                                       String individualId,
                                                                       String quesId,
                                                                       String generateId,
                                                                       String householdId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        FormQuestionDbModel probabilitymodel = new FormQuestionDbModel();
        try {
            // The binding order is generate_id, then the "1" for skip_question, then hh_id, then
            // hh_individual_id. The array below must follow exactly this order, not the parameter
            // order.
            String query = "user_id=? AND project_id=? AND hh_site_id=? AND " +
                    "hh_village_id=? AND form_id=? AND lang_id=? AND " +
                    "generate_id=? AND skip_question=? AND hh_id" +
                    "=? AND hh_individual_id=? AND question_id=? ";

            Cursor cursor = myDataBase.query("hh_sero_form", null, query, new String[]{userId, projectId, siteId,
                    villageId, formId, langId,generateId, "1", householdId, individualId, quesId}, null, null, "field_order", null);

            // Unlike the other two lookups, no_of_values is not copied here, so it stays at its
            // default in the returned model.
            if (cursor != null && cursor.moveToFirst()) {
                probabilitymodel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                probabilitymodel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                probabilitymodel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                probabilitymodel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                probabilitymodel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                probabilitymodel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                probabilitymodel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                probabilitymodel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                probabilitymodel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                probabilitymodel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                probabilitymodel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                probabilitymodel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                probabilitymodel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                probabilitymodel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                probabilitymodel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                // With skip_question bound to "1" above, this reads 1 whenever a row was found.
                probabilitymodel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                probabilitymodel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                probabilitymodel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                probabilitymodel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                probabilitymodel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                probabilitymodel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                probabilitymodel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                probabilitymodel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                probabilitymodel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                probabilitymodel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                probabilitymodel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                probabilitymodel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                probabilitymodel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                probabilitymodel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                // help_text is parsed before most of the settings fields in this method. Bad JSON
                // therefore leaves every field from place_holder down to is_current_datetime
                // unset, not just the last few.
                Gson gson = new Gson();
                probabilitymodel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                probabilitymodel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                probabilitymodel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                probabilitymodel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                probabilitymodel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                probabilitymodel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                probabilitymodel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                probabilitymodel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                probabilitymodel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                probabilitymodel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                probabilitymodel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                probabilitymodel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                probabilitymodel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                probabilitymodel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                probabilitymodel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                probabilitymodel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                probabilitymodel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                probabilitymodel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                probabilitymodel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                probabilitymodel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                probabilitymodel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                probabilitymodel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                probabilitymodel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                probabilitymodel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                probabilitymodel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        LogicModel logicModel = new LogicModel();
        logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern
                (userId, formId, probabilitymodel.questionId);
        logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition
                (userId, formId, probabilitymodel.questionId);
        logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern
                (userId, formId, probabilitymodel.questionId);
        probabilitymodel.logic = logicModel;
        return probabilitymodel;
    }


    /**
     * This looks up a question by group and question id instead of by the skip flag. Rows are
     * found whatever their skip_question value.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId,
                                                        String projectId,
                                                        String siteId,
                                                        String villageId,
                                                        String formId,
                                                        String langId,
                                                        String individualId,
                                                        String groupId,
                                                        String questionId,
                                                        String householdId) {
        // any throwable is passed on unchecked
        try {
            list = new ArrayList<>();
            FormQuestionDbModel probabilitymodel = new FormQuestionDbModel();

            if (dbHelper != null) {
                myDataBase = dbHelper.getWritableDatabase();
            }
            // The placeholder order is group_id, question_id, hh_id, then hh_individual_id. The
            // array below binds groupId, questionId, householdId, individualId to match, which
            // differs from the parameter order.
            String query = "user_id=? AND project_id=? AND hh_site_id=? AND " +
                    "hh_village_id=? AND " +
                    "form_id=? AND " +
                    "lang_id=? AND " +
                    "group_id=? AND " +
                    "question_id=? AND " +
                    "hh_id=? AND " +
                    "hh_individual_id=? ";

            Cursor cursor = null;

            try {
                // Ordering by field_order only matters if the key columns above match more than
                // one row. Then the lowest field_order is the one copied.
                cursor = myDataBase.query("hh_sero_form", null, query, new String[]{userId, projectId, siteId, villageId, formId, langId, groupId, questionId, householdId, individualId}, null, null, "field_order", null);
                if (cursor != null && cursor.moveToFirst()) {
                    probabilitymodel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    probabilitymodel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    probabilitymodel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    probabilitymodel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    probabilitymodel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    probabilitymodel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    probabilitymodel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    probabilitymodel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    probabilitymodel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    probabilitymodel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    probabilitymodel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    probabilitymodel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    probabilitymodel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    probabilitymodel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    probabilitymodel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    probabilitymodel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    probabilitymodel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    probabilitymodel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    probabilitymodel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    probabilitymodel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    probabilitymodel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    probabilitymodel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    probabilitymodel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    probabilitymodel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    probabilitymodel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    probabilitymodel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    probabilitymodel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    probabilitymodel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    probabilitymodel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    probabilitymodel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    probabilitymodel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    probabilitymodel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    probabilitymodel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    probabilitymodel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    probabilitymodel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    probabilitymodel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    probabilitymodel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    probabilitymodel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    probabilitymodel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    probabilitymodel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    probabilitymodel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    probabilitymodel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // A null help_text gives a null helptext. Malformed JSON is caught by the
                    // inner catch, and every field assigned after this line keeps its default.
                    Gson gson = new Gson();
                    probabilitymodel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    probabilitymodel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    probabilitymodel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    probabilitymodel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    probabilitymodel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    probabilitymodel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    probabilitymodel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    // These assignments repeat ones made above and read the same columns. Removing
                    // either copy leaves the result unchanged as long as both read the same
                    // column.
                    probabilitymodel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    probabilitymodel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    probabilitymodel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    probabilitymodel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    probabilitymodel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    probabilitymodel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    probabilitymodel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    probabilitymodel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    probabilitymodel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    probabilitymodel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    probabilitymodel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    probabilitymodel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    probabilitymodel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    probabilitymodel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    probabilitymodel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    probabilitymodel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    probabilitymodel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The database is closed here, before the rule lookups, so those lookups cannot
                // rely on this handle being open.
                if (dbHelper != null) {
                    myDataBase.close();
                }
            }

            // Unlike the two skip-question lookups, rules are attached only when dbHelper is set.
            // Without it, logic is left at the model's default.
            if (dbHelper != null) {
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, probabilitymodel.questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, probabilitymodel.questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, probabilitymodel.questionId);
                probabilitymodel.logic = logicModel;
            }
            return probabilitymodel;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

}
