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
 * Reads the hh_member_registration rows of one household member's form and turns each into a
 * FormQuestionDbModel. Each model then gets its replacement, autofill, skip and validation data,
 * looked up by question. All three readers share one column mapping, so a schema change must be
 * made in each of them.
 */
public class HHMemberRegistrationTable {

    private SQLiteDatabase myDataBase;
    private Context context;
    private DbHelper dbHelper;

    /**
     * Returns all questions of the form for one member, in field_order. Each one carries its
     * answer and per-question logic. The result is empty, never null, when nothing matches or the
     * read fails at once.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String project_id, String siteID, String villageID, String formID, String lang_id, String hhID, String MemberId) {
        List<FormQuestionDbModel> list;
        // When dbHelper is null, the query runs on whatever myDataBase already holds from an
        // earlier call.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list = new ArrayList<>();
        try {
            // A null column list returns every column. Sorting by field_order makes the list index
            // follow the form's field order. All eight filters are exact matches, so a null
            // argument here matches no row.
            Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND project_id=? AND hh_site_id=? AND " +
                            "hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id, project_id, siteID, villageID, formID, lang_id, hhID, MemberId}, null, null, "field_order", null);

            // moveToFirst is false for an empty result. The method then returns an empty list and
            // the enrichment loop does nothing.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    model.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // An integer column that is NULL reads as 0 through getInt. An unset
                    // skip_question is therefore the same as 0.
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    // The column name is allow_values_options while the field is
                    // allowed_values_options. Renaming either one means changing this mapping in
                    // all three readers.
                    model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));

                    model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson turns a null help_text into a null helptext. Text that is not valid
                    // JSON throws instead and stops the read through the catch below.
                    model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));

                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

                    model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    // Several fields map from differently named columns: multiple_response_type,
                    // question_equation, skip_setting_status, relational_subject and
                    // is_current_datetime. Keep both names in step in every reader.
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
                    model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    list.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The handle is closed only when this object opened it through dbHelper. Otherwise it
            // is left open for whoever set it. The enrichment after this block never touches
            // myDataBase, so it does not depend on the handle still being open.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Every lookup below is keyed only by user_id, formID and questionId. Project, site,
        // village, language, household and member play no part, so two members answering the same
        // form get the same logic and settings.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                // addAll appends to the model's own list. Since each model is built fresh above,
                // it ends up holding only this question's rows.
                list.get(i).replacement_setting_data.addAll(table.getFormTitle(user_id, formID, list.get(i).questionId));
                AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(table1.getFormTitle(user_id, formID, list.get(i).questionId));

                // A new LogicModel is built for each question and replaces any logic set before.
                // All three lookups use the same user, form and question keys.
                LogicModel model = new LogicModel();
                FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(context);
                model.form_skip_pattern = skipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).questionId);

                ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                model.validation_conditions = conditionTable.getValidationCondition(user_id, formID, list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).questionId);
                list.get(i).logic = model;
            }
        }
        return list;
    }

    /**
     * This field is only ever reset to an empty list, in getAllQuestionAnswerListFourth.
     */
    private List<MultiFieldIdWithList> list;
    /**
     * Like getAllQuestionAnswerList, but also narrowed to a single group_id. It likewise returns
     * an empty list, never null, on no match.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String project_id, String siteID, String villageID, String formID, String lang_id, String hhID, String MemberId, String group_id) {
        // This local shadows the field of the same name declared just above the method. Every bare
        // use of list below means this local.
        List<FormQuestionDbModel> list;
        List<MultiFieldIdWithList> entry;
        // When dbHelper is null, the query runs on whatever myDataBase already holds from an
        // earlier call.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        entry = new ArrayList<>();
        // Every call replaces the field with a new empty list. The local variable list declared
        // above shadows this field, so nothing in this method ever adds to it.
        this.list = entry;
        list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND project_id=? AND hh_site_id=? AND " +
                            "hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id, project_id, siteID, villageID, formID, lang_id, group_id, hhID, MemberId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    model.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // Unlike the other two readers, this one never reads multifield_option. Models
                    // from it keep whatever the model sets that field to by default.
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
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
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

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
                    model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    list.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(table.getFormTitle(user_id, formID, list.get(i).questionId));
                AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(table1.getFormTitle(user_id, formID, list.get(i).questionId));

                // A new LogicModel is built for each question and replaces any logic set before.
                // All three lookups use the same user, form and question keys.
                LogicModel model = new LogicModel();
                FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(context);
                model.form_skip_pattern = skipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).questionId);

                ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                model.validation_conditions = conditionTable.getValidationCondition(user_id, formID, list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).questionId);
                list.get(i).logic = model;
            }
        }
        return list;
    }



    /**
     * Returns only the member's rows with skip_question equal to 1, in field_order, enriched the
     * same way as the other readers.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String user_id, String project_id, String siteID, String villageID, String formID, String lang_id, String hhID, String MemberId) {
        List<FormQuestionDbModel> list;
        // When dbHelper is null, the query runs on whatever myDataBase already holds from an
        // earlier call.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND project_id=? AND hh_site_id=? AND " +
                            "hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id, project_id, siteID, villageID, formID, lang_id, "1",  hhID, MemberId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    model.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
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
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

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
                    model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    list.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Unlike the other two readers, this loop is not guarded by dbHelper != null. It runs even
        // when dbHelper is null.
        for (int i = 0; i < list.size(); i++) {
            QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(table.getFormTitle(user_id, formID, list.get(i).questionId));
            AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(table1.getFormTitle(user_id, formID, list.get(i).questionId));

            // A new LogicModel is built for each question and replaces any logic set before. All
            // three lookups use the same user, form and question keys.
            LogicModel model = new LogicModel();
            FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(context);
            model.form_skip_pattern = skipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).questionId);

            ValidationConditionTable conditionTable = new ValidationConditionTable(context);
            model.validation_conditions = conditionTable.getValidationCondition(user_id, formID, list.get(i).questionId);

            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).questionId);
            list.get(i).logic = model;
        }
        return list;
    }

}
