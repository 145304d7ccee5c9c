package org.bralaza.database.household;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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
 * Household sero form table. Reads the sero form questions of a household
 * individual from the local database, either for one group or for the whole form,
 * and attaches their replacement titles, auto fill data, logic and multi-field options.
 */
public class HHSeroFormTable {
    /**
     * Used to build the per-table lookup objects in the enrichment steps of both readers.
     */
    private Context context;
    /**
     * When null, both readers skip opening and closing the database and skip every lookup after
     * the main query.
     */
    private DbHelper dbHelper;
    /**
     * Kept between calls: when no helper is set, the query runs on whatever connection an earlier
     * call left here. If that is null, the query throws and the outer catch returns an empty list.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Ids of MultipleFields questions gathered while rows are read. Both readers add to it and
     * neither clears it, so ids from earlier calls on the same instance stay in it. If it is null,
     * each add throws and is swallowed, and no multi-field options are attached.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * get all group ques list of one household individual
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id, String project_id, String site_id, String village_id, String form_id, String lang_id, String individual_id, String group_id, String generate_id, String hh_id) {
        // The local copy only decides whether to open a connection. The later checks read the
        // field directly.
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();
        try {
            // Rows come back sorted by field_order, and that order is kept in the returned list.
            // Unlike getAllQuestion, this query also filters on generate_id and group_id, so only
            // one group of one generated entry is returned.
            Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{user_id, project_id, site_id, village_id, form_id, generate_id, lang_id, group_id, hh_id, individual_id},
                    null, null, "field_order", null);
            // An empty result skips reading, closing and all enrichment, and returns an empty
            // list.
            if (cursor != null && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    QuestionDetailsModel question_details = new QuestionDetailsModel();
                    question_details.basic = new BasicModel();
                    question_details.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    question_details.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    question_details.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    question_details.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    question_details.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    question_details.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    question_details.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question_details.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    question_details.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    question_details.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question_details.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question_details.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question_details.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question_details.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question_details.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // Read as an int and turned back into text, so a stored "07" comes back as
                    // "7".
                    question_details.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    question_details.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question_details.basic.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question_details.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question_details.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question_details.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question_details.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question_details.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    question_details.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    question_details.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Matched without regard to case. A null question_type throws here, and the
                    // outer catch then returns only the rows read before this one.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdModel = new MultiFieldIdWithList();
                            multiFieldIdModel.multiFieldId = question_details.basic.question_id;
                            // Only the id is recorded here. The sub-questions are loaded after the
                            // database is closed.
                            list.add(multiFieldIdModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    question_details.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question_details.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    question_details.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    question_details.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    question_details.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    question_details.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    question_details.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    question_details.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    question_details.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    question_details.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    question_details.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question_details.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    question_details.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question_details.basic.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    question_details.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question_details.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    // Unlike most fields this one stays an int and is not turned into a string.
                    question_details.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    question_details.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    question_details.option = new ArrayList<>();
                    // Any failure reading the options is caught here. The question is still added,
                    // keeping only the options read before the failure.
                    try {
                        JsonArray jar = new JsonParser().a(options).j();
                        for (int i = 0; i < jar.size(); i++) {
                            OptionsModel option = new Gson().g((JsonObject) jar.u(i), OptionsModel.class);
                            question_details.option.add(option);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    questionDetailsModelList.add(question_details);
                    cursor.moveToNext();
                }
                cursor.close();
                // The connection is closed only when this instance opened it. Every lookup below
                // runs after this close.
                if (this.dbHelper != null) {
                    myDataBase.close();
                }
                //code for get replacement title
                if (this.dbHelper != null) {
                    // Each question gets replacement titles, auto fill data and logic, with new
                    // table objects built for every question.
                    for (int i = 0; i < questionDetailsModelList.size(); i++) {
                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        // Uses the row's form_id, while the logic lookups below use the form_id
                        // parameter. The query filter on form_id makes the two equal.
                        questionDetailsModelList.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                        //code for get auto fill question
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        questionDetailsModelList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                        //code for get logic data
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                        // A new LogicModel replaces any logic already on the question.
                        questionDetailsModelList.get(i).logic = logicModel;
                    }
                }
                //code for multiple field
                if (this.dbHelper != null && this.list != null && this.list.size() > 0) {
                    for (int i = 0; i < this.list.size(); i++) {
                        try {
                            MultifieldHHSeroFormTable multifieldHHSeroFormTable = new MultifieldHHSeroFormTable(context);
                            // Sub-questions are looked up by user, multi-field id, form, language,
                            // individual and household only. Project, site, village, generate and
                            // group are not used for this lookup.
                            List<QuestionDetailsModel> multiFieldultiFieldQuestionDetailsModelList = multifieldHHSeroFormTable.getAllQuestion(user_id, this.list.get(i).multiFieldId, form_id, lang_id, individual_id, hh_id);
                            for (int j = 0; j < questionDetailsModelList.size(); j++) {
                                // Ids match without regard to case. Only the first matching
                                // question gets the options, and ids with no match in this result
                                // are skipped.
                                if (questionDetailsModelList.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    // Any earlier multi-field options on the question are
                                    // replaced, not added to.
                                    questionDetailsModelList.get(j).multifield_option = new ArrayList<>();
                                    questionDetailsModelList.get(j).multifield_option.addAll(multiFieldultiFieldQuestionDetailsModelList);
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
            e.printStackTrace();
        }
        return questionDetailsModelList;
    }

    /**
     * Reads every sero form question of one household individual across all groups, sorted by
     * field_order. It fills in the same lookups as getAllGroupQuestionList and also reads
     * is_preview.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String project_id, String site_id, String village_id, String form_id, String lang_id, String individual_id, String hh_id) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();
        try {
            // Same filters as the group query except generate_id and group_id, so rows from every
            // group and generated entry of this individual are returned together.
            Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{user_id, project_id, site_id, village_id, form_id, lang_id, hh_id, individual_id},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    QuestionDetailsModel question_details = new QuestionDetailsModel();
                    question_details.basic = new BasicModel();
                    question_details.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    question_details.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    // Only this reader fills form_preview. getAllGroupQuestionList leaves it
                    // unset.
                    question_details.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
                    question_details.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    question_details.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    question_details.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    question_details.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    question_details.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question_details.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    question_details.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    question_details.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question_details.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question_details.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question_details.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question_details.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question_details.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // Read as an int and turned back into text, so a stored "07" comes back as
                    // "7".
                    question_details.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    question_details.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question_details.basic.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question_details.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question_details.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question_details.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question_details.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question_details.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    question_details.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    question_details.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A null question_type throws here, and the outer catch then returns only the
                    // rows read before this one.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdModel = new MultiFieldIdWithList();
                            multiFieldIdModel.multiFieldId = question_details.basic.question_id;
                            list.add(multiFieldIdModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    question_details.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question_details.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    question_details.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    question_details.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    question_details.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    question_details.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    question_details.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    question_details.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    question_details.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    question_details.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    question_details.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question_details.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    question_details.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question_details.basic.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    question_details.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question_details.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    question_details.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    question_details.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    question_details.option = new ArrayList<>();
                    JsonParser parser = new JsonParser();
                    // A null options column is skipped, leaving an empty option list. Other
                    // failures are caught below and keep the options read so far.
                    if (options != null) {
                        try {
                            JsonArray jar = parser.a(options).j();
                            for (int i = 0; i < jar.size(); i++) {
                                OptionsModel option = new Gson().g((JsonObject) jar.u(i), OptionsModel.class);
                                question_details.option.add(option);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    questionDetailsModelList.add(question_details);
                    cursor.moveToNext();
                }
                cursor.close();
                // The connection is closed only when this instance opened it. Every lookup below
                // runs after this close.
                if (this.dbHelper != null) {
                    myDataBase.close();
                }
                //code for get replacement title
                if (this.dbHelper != null) {
                    for (int i = 0; i < questionDetailsModelList.size(); i++) {
                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        // The row's form_id equals the form_id parameter because of the query
                        // filter, so both lookups refer to the same form.
                        questionDetailsModelList.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                        //code for get auto fill question
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        questionDetailsModelList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                        //code for get logic data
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
                //code for multiple field
                if (this.dbHelper != null && this.list != null && this.list.size() > 0) {
                    // The list may also hold ids collected by earlier calls. Those ids only take
                    // effect if a question with the same id is in this result.
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultifieldHHSeroFormTable multifieldHHSeroFormTable = new MultifieldHHSeroFormTable(context);
                            // Sub-questions are looked up without project, site or village,
                            // matching the group reader.
                            List<QuestionDetailsModel> multiFieldultiFieldQuestionDetailsModelList = multifieldHHSeroFormTable.getAllQuestion(user_id, this.list.get(i).multiFieldId, form_id, lang_id, individual_id, hh_id);
                            for (int j = 0; j < questionDetailsModelList.size(); j++) {
                                // Only the first matching question gets the options, and any
                                // earlier multi-field options on it are replaced.
                                if (questionDetailsModelList.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    questionDetailsModelList.get(j).multifield_option = new ArrayList<>();
                                    questionDetailsModelList.get(j).multifield_option.addAll(multiFieldultiFieldQuestionDetailsModelList);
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
            e.printStackTrace();
        }
        return questionDetailsModelList;
    }

}
