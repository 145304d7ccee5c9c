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
 * Reads the hh_sero_form rows for one household member's form into FormQuestionDbModel objects,
 * then attaches each question's replacement, autofill, skip and validation data.
 */
public class HHSeroFormTable {
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the member's questions in field_order. If dbHelper is null, only the row columns are
     * filled: the per-question lookups and the multifield merge are skipped.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String project_id,
         String site_id, String village_id, String form_id, String lang_id, String individual_id, String group_id,
         String hh_id) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> models = new ArrayList<>();
        try {
            // The placeholders go group_id, hh_id, hh_individual_id, which is not the order of the
            // method parameters. The param array below must follow this clause, not the signature.
            String where =   "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND " +
                    "form_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ";
            // Each value binds by position to the matching ? above. Swapping individual_id and
            // group_id here would silently match other rows.
            String[] param = new String[]{user_id, project_id, site_id, village_id, form_id, lang_id, group_id, hh_id, individual_id};

            // Ordering by field_order (ascending by default) fixes the order of the returned list
            // and of the later per-question lookups.
            Cursor cursor = myDataBase.query("hh_sero_form", null, where, param, null, null, "field_order",
                    null);
            // With no matching rows, moveToFirst is false and an empty list is returned. The later
            // loops then do nothing.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
                    questionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    questionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    questionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    questionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    questionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    questionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // help_text holds JSON. A NULL column gives a null helptext. Malformed JSON
                    // throws, which ends the read at this row.
                    Gson gson = new Gson();
                    String json = cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText helpText = gson.fromJson(json, HelpText.class);
                    questionDbModel.helptext = helpText;
                    questionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    questionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    questionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // Rows are added one by one. If a later row throws, the catch below keeps the
                    // rows already read, and they still go through the lookups below.
                    models.add(questionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The read connection is closed before the other tables are queried below, so none of
            // those lookups runs while this cursor's database is open.
            if (dbHelper != null)
                myDataBase.close();
        }
        // This loop has no try, so an exception from any lookup table propagates to the caller
        // instead of returning a partial list.
        if (dbHelper != null) {
            for (int i = 0; i < models.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // The data is appended to the existing replacement_setting_data list, not
                // assigned, so whatever the model already holds stays in front.
                models.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.
                        getFormTitle(user_id, models.get(i).formId, models.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                models.get(i).autofill_setting_data.addAll(autoFillQuestionTable.
                        getFormTitle(user_id, models.get(i).formId, models.get(i).questionId));
                // Each question gets its own LogicModel, so questions never share skip or
                // validation state.
                LogicModel logic = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                // These lookups take the form_id argument, while the two above take the row's
                // formId. The query filters on form_id, so both name the same form.
                logic.form_skip_pattern = formSkipPatternTable
                        .getFormSkipPattern(user_id, form_id, models.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable
                        .getValidationCondition(user_id, form_id, models.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkipPatternTable
                        .getFormSkipPattern(user_id, form_id, models.get(i).questionId);
                models.get(i).logic = logic;
            }
        }

        if (dbHelper != null) {
            // Each entry's multiFieldId names a question whose answer is rebuilt from its
            // multifield sub-answers.
            if (!(list == null || list.size() <= 0)) {
                for (int i = 0; i < list.size(); i++) {

                    // Each entry has its own try, so one failing entry leaves the answers of the
                    // other entries unchanged.
                    try {

                        MultifieldHHSeroFormTable multifieldHHFormTable = new MultifieldHHSeroFormTable(context);
                        // The sub-answers are fetched without group_id, so the lookup is narrower
                        // only by multiFieldId.
                        List<FormQuestionDbModel> formQuestionDbModels = multifieldHHFormTable
                                .getAllQuestionAnswerList(user_id, list.get(i).multiFieldId, project_id, site_id, village_id,
                                        form_id, lang_id, individual_id, hh_id);
                        for (int j = 0; j < models.size(); j++) {
                            // Question ids are matched case-insensitively. A row with a null
                            // questionId throws here and abandons this entry only.
                            if (models.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                List<String> values = new ArrayList<>();
                                for (int k = 0; k < formQuestionDbModels.size(); k++) {
                                    values.add(formQuestionDbModels.get(k).getAnswer());
                                }
                                Gson gson = new Gson();
                                // The stored answer is replaced by a JSON array of the sub-answers
                                // in fetch order. For example, answers "2" and "5" give ["2","5"],
                                // and no sub-answers give [].
                                models.get(j).answer = gson.toJson(values);

                                // Only the first matching question takes the merged answer. Later
                                // rows with the same id keep their stored answer.
                                break;
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }
        return models;
    }
    /**
     * This overload also filters on generate_id. Both overloads take only Strings and differ only
     * in count (ten here, nine in the other), so a call with the wrong number of arguments
     * resolves to the other overload.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String project_id,
                    String site_id, String village_id, String form_id, String lang_id, String individual_id,
                    String group_id, String generate_id, String hh_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> ob = new ArrayList<>();
        try {
            // generate_id sits sixth in the clause, between form_id and lang_id, and the param
            // array keeps that position.
            String where = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND " +
                    "form_id=? AND generate_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ";
            // The binding order here is user, project, site, village, form, generate, lang, group,
            // hh, individual. It differs from the signature order, where individual_id comes
            // before group_id.
            String[] param = new String[]{user_id, project_id, site_id, village_id, form_id,
                    generate_id, lang_id, group_id, hh_id, individual_id};
            // Same field_order ordering as the other overload, so both return questions in display
            // order.
            Cursor cursor = myDataBase.query("hh_sero_form", null, where, param, null, null,
                    "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
                    questionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    questionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    questionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    questionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    questionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    questionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    String json = cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText helpText = gson.fromJson(json, HelpText.class);
                    questionDbModel.helptext = helpText;
                    questionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    questionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    questionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    ob.add(questionDbModel);
                    cursor.moveToNext();
                }
                // The cursor is closed only after every row has been read.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed before the lookup tables below are queried, as in the other
            // overload.
            if (dbHelper != null)
                myDataBase.close();
        }
        // This loop runs uncaught, so a failing lookup reaches the caller.
        if (dbHelper != null) {
            for (int i = 0; i < ob.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                ob.get(i).replacement_setting_data
                        .addAll(questionTitleReplacementTable.getFormTitle(user_id, ob.get(i).formId, ob.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                ob.get(i).autofill_setting_data
                        .addAll(autoFillQuestionTable.getFormTitle(user_id, ob.get(i).formId, ob.get(i).questionId));
                // A fresh LogicModel per question keeps skip and validation data separate between
                // questions.
                LogicModel logic = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkipPatternTable
                        .getFormSkipPattern(user_id, form_id, ob.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable
                        .getValidationCondition(user_id, form_id, ob.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkipPatternTable
                        .getFormSkipPattern(user_id, form_id, ob.get(i).questionId);
                ob.get(i).logic = logic;

            }
        }
        // The multifield merge does not filter on generate_id, so the sub-answers are not narrowed
        // to the generate_id used for the main rows.
        if (dbHelper != null) {
            if (!(list == null || list.size() <= 0)) {
                for (int i = 0; i < list.size(); i++) {

                    try {
                        MultifieldHHSeroFormTable multiFieldFormTable = new MultifieldHHSeroFormTable(context);
                        List<FormQuestionDbModel> formQuestionDbModels = multiFieldFormTable
                                .getAllQuestionAnswerList(user_id, list.get(i).multiFieldId, project_id, site_id,
                                        village_id, form_id, lang_id, individual_id, hh_id);
                        for (int j = 0; j < ob.size(); j++) {
                            // The match is case-insensitive, and the first matching question wins
                            // because of the break below.
                            if (ob.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                List<String> values = new ArrayList<>();
                                for (int k = 0; k < formQuestionDbModels.size(); k++) {
                                    values.add(formQuestionDbModels.get(k).getAnswer());
                                }
                                Gson gson = new Gson();
                                // The answer becomes a JSON array of the sub-answers, and [] when
                                // none are found.
                                ob.get(j).answer = gson.toJson(values);
                                break;
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }
        return ob;
    }

}
