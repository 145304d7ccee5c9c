package org.bralaza.database.household;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Reads household sero form questions and stored answers from the hh_sero_form table. The public
 * methods share the myDataBase and list fields, so calls on one instance overlap in that state.
 */
public class HHSeroFormTable {

    /**
     * Every method opens and closes the database only when dbHelper is non-null. Otherwise it uses
     * whatever myDataBase already holds and leaves it open.
     */
    private DbHelper dbHelper;
    private Context context;
    /**
     * This is reassigned on each call rather than held open, so a close in one method affects any
     * other method using the same instance.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Holds the question ids of MultipleFields questions found while reading rows. Their
     * sub-questions are attached only after the main cursor is closed.
     */
    private List<MultiFieldIdWithList> list;


    /**
     * Builds the question list for one section of one household individual's form, ordered by
     * field_order. With no matching rows, or on any failure in the outer try, it returns an empty
     * or partly filled list and never null.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id, String project_id, String site_id, String village_id, String form_id, String lang_id, String hh_individual_id, String section_id, String hh_id) {
        Cursor c = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();
        try {

            // The argument array follows the order of the placeholders in the where clause, not
            // the parameter order. section_id comes before hh_id, which comes before
            // hh_individual_id, so a change to one must be mirrored in the other.
            c = myDataBase.query("hh_sero_form", null, "user_id=? AND " +
                    "project_id=? AND " +
                    "hh_site_id=? AND " +
                    "hh_village_id=? AND " +
                    "form_id=? AND " +
                    "lang_id=? AND " +
                    "section_id=? AND " +
                    "hh_id=? AND " +
                    "hh_individual_id=? ", new String[]{user_id, project_id, site_id, village_id, form_id, lang_id, section_id, hh_id, hh_individual_id}, null, null, "field_order", null);

            // moveToFirst is false for an empty result, so the loop and the follow-up lookups are
            // skipped and an empty list comes back.
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();
                    questionDetailsModel.basic.question_id = c.getString(c.getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = c.getString(c.getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = c.getString(c.getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = c.getString(c.getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = c.getString(c.getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = c.getString(c.getColumnIndex("question_type"));
                    questionDetailsModel.basic.required = c.getString(c.getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = c.getString(c.getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions = c.getString(c.getColumnIndex("validation_condition"));
                    questionDetailsModel.basic.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = c.getString(c.getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = c.getString(c.getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = c.getString(c.getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = c.getString(c.getColumnIndex("hidden"));
                    questionDetailsModel.basic.future_date = c.getString(c.getColumnIndex("future_date"));
                    // field_order is read as an integer and stored as text, so a stored 3 becomes
                    // "3". A non-numeric value reads as whatever the cursor converts it to.
                    questionDetailsModel.basic.field_order = c.getInt(c.getColumnIndex("field_order")) + "";
                    questionDetailsModel.basic.display_conditions = c.getString(c.getColumnIndex("display_conditions"));
                    Gson answerGson = new Gson();
                    String help = c.getString(c.getColumnIndex("help_text"));
                    questionDetailsModel.basic.helptext = answerGson.k(help, HelpText.class);
                    questionDetailsModel.basic.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = c.getString(c.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = c.getString(c.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = c.getString(c.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = c.getString(c.getColumnIndex("group_id"));
                    questionDetailsModel.basic.section_id = c.getString(c.getColumnIndex("section_id"));
                    questionDetailsModel.basic.no_of_values = c.getString(c.getColumnIndex("no_of_values"));

                    // The type is compared ignoring case, so "multiplefields" also counts as a
                    // multi-field question.
                    if (c.getString(c.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        // A failure while recording the id is caught here, so the row itself is
                        // still added to the result.
                        try {
                            MultiFieldIdWithList localmultiFieldId = new MultiFieldIdWithList();
                            localmultiFieldId.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(localmultiFieldId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    questionDetailsModel.basic.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    questionDetailsModel.basic.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    questionDetailsModel.basic.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    questionDetailsModel.basic.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    questionDetailsModel.basic.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    questionDetailsModel.basic.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    questionDetailsModel.basic.relational_field = c.getString(c.getColumnIndex("relational_field"));
                    questionDetailsModel.basic.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    questionDetailsModel.basic.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    questionDetailsModel.basic.level_preference = c.getString(c.getColumnIndex("level_preference"));
                    questionDetailsModel.basic.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    questionDetailsModel.basic.equation = c.getString(c.getColumnIndex("question_equation"));
                    questionDetailsModel.basic.potential_date_calculation = c.getString(c.getColumnIndex("potential_date_calculation"));
                    questionDetailsModel.basic.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = c.getString(c.getColumnIndex("unknown"));
                    questionDetailsModel.basic.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    /*Options are stored as a JSON array*/
                    String q_options = c.getString(c.getColumnIndex("options"));
                    // The option list is always set, even when the options column is empty or
                    // cannot be read, so callers can iterate it without a null check.
                    questionDetailsModel.option = new ArrayList<>();
                    // Elements are added one by one. If a later element fails, for example one
                    // that is not a JSON object and fails the cast, the options already added stay
                    // and the rest are dropped.
                    try {
                        JsonArray jr = new JsonParser().a(q_options).j();
                        for (int i = 0; i < jr.size(); i++) {
                            JsonObject jb_option = (JsonObject) jr.u(i);
                            Gson gson_option = new Gson();
                            OptionsModel optionsModel = gson_option.g(jb_option, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    questionDetailsModelList.add(questionDetailsModel);
                    c.moveToNext();
                }
                // The cursor and database are closed before the lookups below, because each lookup
                // goes through its own table object. The database is closed only when this method
                // opened it through dbHelper.
                c.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // The extra lookups have their own catch, so a failure here still returns the rows
                // read above without their logic or settings.
                try {


                    // Skipped when dbHelper is null, so in that case no question gets replacement,
                    // autofill or logic data.
                    if (dbHelper != null) {
                        for (int i = 0; i < questionDetailsModelList.size(); i++) {

                            QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                            // The replacement and autofill lookups take form_id from the row,
                            // while the logic lookups below use the form_id argument. Both are the
                            // same value, because the query matched form_id=? exactly.
                            questionDetailsModelList.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                            AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
                            questionDetailsModelList.get(i).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                            // A new LogicModel is built per question, so one question's skip
                            // patterns and validation conditions never carry over to another.
                            LogicModel logicModel = new LogicModel();
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                            questionDetailsModelList.get(i).logic = logicModel;
                        }
                    }

                    // Each collected multi-field id triggers its own query. A failure for one id
                    // is caught inside the loop and the remaining ids are still processed.
                    if (dbHelper != null && list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                MultifieldHHSeroFormTable multifieldIndividualSeroFormTable = new MultifieldHHSeroFormTable(context);
                                // The sub-question lookup is keyed by user, multi-field id, form,
                                // language, individual and household only. Section, project, site
                                // and village play no part in it.
                                List<QuestionDetailsModel> localSingleQuestionList = multifieldIndividualSeroFormTable.getAllQuestion(user_id, list.get(i).multiFieldId, form_id, lang_id, hh_individual_id, hh_id);
                                for (int j = 0; j < questionDetailsModelList.size(); j++) {
                                    // Ids are compared ignoring case. The break gives the
                                    // sub-questions only to the first question with that id.
                                    if (questionDetailsModelList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        // A fresh list replaces any earlier multifield_option, so
                                        // a repeated id in list overwrites rather than appends.
                                        questionDetailsModelList.get(j).multifield_option = new ArrayList<>();
                                        questionDetailsModelList.get(j).multifield_option.addAll(localSingleQuestionList);
                                        break;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionDetailsModelList;
    }

    /**
     * Same as the overload above, but rows are also limited to one generate_id. The parameters put
     * generate_id before hh_id.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id, String project_id, String site_id, String village_id, String form_id,
                                                                String lang_id, String hh_individual_id, String section_id, String generate_id, String hh_id) {
        Cursor c = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();
        try {

            // Here generate_id sits between form_id and lang_id in both the clause and the
            // argument array. The two must stay aligned.
            c = myDataBase.query("hh_sero_form", null, "user_id=? AND " +
                    "project_id=? AND " +
                    "hh_site_id=? AND " +
                    "hh_village_id=? AND " +
                    "form_id=? AND " +
                    "generate_id=? AND " +
                    "lang_id=? AND " +
                    "section_id=? AND " +
                    "hh_id=? AND " +
                    "hh_individual_id=? ", new String[]{user_id, project_id, site_id, village_id, form_id, generate_id, lang_id, section_id,
                    hh_id, hh_individual_id}, null, null, "field_order", null);


            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();
                    questionDetailsModel.basic.question_id = c.getString(c.getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = c.getString(c.getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = c.getString(c.getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = c.getString(c.getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = c.getString(c.getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = c.getString(c.getColumnIndex("question_type"));
                    questionDetailsModel.basic.required = c.getString(c.getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = c.getString(c.getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions = c.getString(c.getColumnIndex("validation_condition"));
                    questionDetailsModel.basic.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = c.getString(c.getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = c.getString(c.getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = c.getString(c.getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = c.getString(c.getColumnIndex("hidden"));
                    questionDetailsModel.basic.future_date = c.getString(c.getColumnIndex("future_date"));
                    questionDetailsModel.basic.field_order = c.getInt(c.getColumnIndex("field_order")) + "";
                    questionDetailsModel.basic.display_conditions = c.getString(c.getColumnIndex("display_conditions"));
                    Gson answerGson = new Gson();
                    String help = c.getString(c.getColumnIndex("help_text"));
                    questionDetailsModel.basic.helptext = answerGson.k(help, HelpText.class);
                    questionDetailsModel.basic.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = c.getString(c.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = c.getString(c.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = c.getString(c.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = c.getString(c.getColumnIndex("group_id"));
                    questionDetailsModel.basic.section_id = c.getString(c.getColumnIndex("section_id"));
                    questionDetailsModel.basic.no_of_values = c.getString(c.getColumnIndex("no_of_values"));

                    // Multi-field ids are added to the shared field list, not to a list local to
                    // this call.
                    if (c.getString(c.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList localmultiFieldId = new MultiFieldIdWithList();
                            localmultiFieldId.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(localmultiFieldId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    questionDetailsModel.basic.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    questionDetailsModel.basic.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    questionDetailsModel.basic.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    questionDetailsModel.basic.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    questionDetailsModel.basic.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    questionDetailsModel.basic.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    questionDetailsModel.basic.relational_field = c.getString(c.getColumnIndex("relational_field"));
                    questionDetailsModel.basic.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    questionDetailsModel.basic.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    questionDetailsModel.basic.level_preference = c.getString(c.getColumnIndex("level_preference"));
                    questionDetailsModel.basic.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    questionDetailsModel.basic.equation = c.getString(c.getColumnIndex("question_equation"));
                    questionDetailsModel.basic.potential_date_calculation = c.getString(c.getColumnIndex("potential_date_calculation"));
                    questionDetailsModel.basic.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = c.getString(c.getColumnIndex("unknown"));
                    questionDetailsModel.basic.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    /*Options are stored as a JSON array*/
                    String q_options = c.getString(c.getColumnIndex("options"));
                    questionDetailsModel.option = new ArrayList<>();
                    try {
                        JsonArray jr = new JsonParser().a(q_options).j();
                        for (int i = 0; i < jr.size(); i++) {
                            JsonObject jb_option = (JsonObject) jr.u(i);
                            Gson gson_option = new Gson();
                            OptionsModel optionsModel = gson_option.g(jb_option, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    questionDetailsModelList.add(questionDetailsModel);
                    c.moveToNext();
                }
                c.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }

                try {


                    if (dbHelper != null) {
                        for (int i = 0; i < questionDetailsModelList.size(); i++) {

                            QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                            questionDetailsModelList.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                            AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
                            questionDetailsModelList.get(i).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                            LogicModel logicModel = new LogicModel();
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                            questionDetailsModelList.get(i).logic = logicModel;
                        }
                    }

                    if (dbHelper != null && list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                MultifieldHHSeroFormTable multifieldIndividualSeroFormTable = new MultifieldHHSeroFormTable(context);
                                // The sub-question lookup does not take generate_id, so it matches
                                // the same rows as in the overload without it.
                                List<QuestionDetailsModel> localSingleQuestionList = multifieldIndividualSeroFormTable.getAllQuestion(user_id, list.get(i).multiFieldId, form_id, lang_id, hh_individual_id, hh_id);
                                for (int j = 0; j < questionDetailsModelList.size(); j++) {
                                    if (questionDetailsModelList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        questionDetailsModelList.get(j).multifield_option = new ArrayList<>();
                                        questionDetailsModelList.get(j).multifield_option.addAll(localSingleQuestionList);
                                        break;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionDetailsModelList;
    }


    /**
     * Returns the answer of the first row for this user and question across every form, household
     * and individual. It returns "" when there is no row, or null if that row's answer column is
     * NULL.
     */
    public String getAnswerById(String user_id, String question_id) {
        myDataBase = dbHelper.getReadableDatabase();
        Cursor c = myDataBase.query("hh_sero_form", null, "user_id =? AND question_id =? ", new String[]{user_id, question_id}, null, null, null, null);
        String answer = "";
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            answer = c.getString(c.getColumnIndex("answer"));
        }
        myDataBase.close();
        return answer;
    }

    /**
     * Unlike the other lookups, this one takes the last matching row. With no ORDER BY, "last"
     * means last in the order SQLite returns the rows.
     */
    public String getAnswerById(String user_id, String question_id, String form_id, String hh_individual_id) {
        Cursor c = null;
        String result = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // The argument array puts hh_individual_id before form_id to match the clause.
        c = myDataBase.query("hh_sero_form", null, "user_id =? AND question_id =? AND hh_individual_id =? AND form_id =? ", new String[]{user_id, question_id, hh_individual_id, form_id}, null, null, null, null);

        if (c != null && c.getCount() > 0) {
            c.moveToLast();
            result = c.getString(c.getColumnIndex("answer"));
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return result;
    }

    /**
     * Adds generate_id to the match and takes the first matching row. It returns "" when none
     * exists.
     */
    public String getAnswerById(String user_id, String question_id, String form_id, String hh_individual_id, String generate_id) {
        Cursor c = null;
        String result = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // The argument order is user, question, individual, generate_id, form, mirroring the
        // placeholders.
        c = myDataBase.query("hh_sero_form", null, "user_id =? AND " +
                "question_id =? AND " +
                "hh_individual_id =? AND " +
                "generate_id =? AND " +
                "form_id =? ", new String[]{user_id, question_id, hh_individual_id, generate_id, form_id}, null, null, null, null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            result = c.getString(c.getColumnIndex("answer"));
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return result;
    }

    /**
     * Household-scoped lookup that also matches hh_id. Any exception is swallowed and "" is
     * returned, and the finally block closes the cursor and, when opened here, the database.
     */
    public String getAnswerByIdStakeHolder(String user_id, String question_id, String form_id, String hh_individual_id, String hh_id) {
        Cursor c = null;
        String result = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // hh_id is the second argument because it is the second placeholder, even though it is
            // the last parameter.
            c = myDataBase.query("hh_sero_form", null, "user_id =? AND hh_id =? AND question_id =? AND hh_individual_id =? AND form_id =? ", new String[]{user_id, hh_id, question_id, hh_individual_id, form_id}, null, null, null, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = c.getString(c.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return result;
    }

    /**
     * Same as the household-scoped lookup, plus generate_id. It returns the first matching row's
     * answer, or "" when none matches or the query fails.
     */
    public String getAnswerByIdStakeHolder(String user_id, String question_id, String form_id, String hh_individual_id, String generate_id, String hh_id) {
        Cursor c = null;
        String result = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // hh_id comes third here, after question_id, so this argument order differs from the
            // overload above.
            c = myDataBase.query("hh_sero_form", null, "user_id =? AND " +
                    "question_id =? AND " +
                    "hh_id =? AND " +
                    "hh_individual_id =? AND " +
                    "generate_id =? AND " +
                    "form_id =? ", new String[]{user_id, question_id, hh_id, hh_individual_id, generate_id, form_id}, null, null, null, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = c.getString(c.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return result;
    }
}
