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
 * Reads follow-up form questions from the hh_followup_form_questions table. The database is opened
 * and closed only when dbHelper is set. Otherwise each call reuses whatever myDataBase already
 * holds and leaves it open.
 */
public class HHFollowUpFormTable {

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;

    /**
     * Collects the ids of MultipleFields questions so their sub-questions can be loaded after the
     * main rows. Nothing here clears it, so ids from earlier calls stay. An old id that matches no
     * row in the current result only costs one extra sub-question query.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the questions of one section for one household member, in field_order, with logic,
     * replacement, autofill and multi-field data attached. The result is never null: no matching
     * rows, or a failing query, gives an empty list.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String project_id,
                                                                String siteId, String villaseId,
                                                                String formId, final String langId, String individual_id, String section,
                                                                String hh_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> resultList = new ArrayList<>();
        try {


            // The selection arguments must stay in the same order as the placeholders. For
            // example, section fills section_id and individual_id fills hh_individual_id.
            Cursor cursor = myDataBase.query(
                    "hh_followup_form_questions",
                    null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, project_id, siteId, villaseId, formId, langId, section, hh_id, individual_id},
                    null,
                    null,
                    "field_order",
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel questionModel = new QuestionDetailsModel();
                    questionModel.basic = new BasicModel();
                    questionModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionModel.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is read as an integer and turned back into text. A stored "07"
                    // therefore comes out as "7".
                    questionModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson returns null for a null help_text, so helptext is null for such rows.
                    questionModel.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    questionModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Adding MultipleFields Question Id In model

                    String quesType = cursor.getString(cursor.getColumnIndex("question_type"));
                    // A null question_type throws here. The outer catch then ends the read, and
                    // only the questions gathered so far are returned.
                    if (quesType.equalsIgnoreCase("MultipleFields")) {
                        // This is guarded on its own, so a failure to record the id does not drop
                        // the question itself.
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = questionModel.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    questionModel.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionModel.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionModel.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    questionModel.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionModel.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionModel.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionModel.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    questionModel.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionModel.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionModel.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

                    questionModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String optionsStr = cursor.getString(cursor.getColumnIndex("options"));
                    // option is always a list, even when options is null or not a JSON array. In
                    // those cases it stays empty.
                    questionModel.option = new ArrayList<OptionsModel>();

                    try {
                        // A null or malformed value, or one that is not an array, throws and
                        // leaves the list empty. An element that is not an object stops the loop
                        // but keeps the earlier ones. For example, if the third of three elements
                        // is not an object, two options remain.
                        JsonArray jsonArray = new JsonParser().parse(optionsStr).getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                            OptionsModel model = new Gson().fromJson(jsonObject, OptionsModel.class);
                            questionModel.option.add(model);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    resultList.add(questionModel);

                    cursor.moveToNext();
                }

                // The cursor and database are closed before the per-question lookups below, which
                // go through their own table classes.
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();


                // Related data is attached only when dbHelper is set. Without it, only the plain
                // question rows are returned.
                if (dbHelper != null) {
                    for (int i = 0; i < resultList.size(); i++) {
                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        // The row's form_id is used here, while formId is used for the logic
                        // lookups. The two are equal because the query filters on form_id.
                        resultList.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(userId, resultList.get(i).basic.form_id, resultList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        resultList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, resultList.get(i).basic.form_id, resultList.get(i).basic.question_id));

                        // A fresh LogicModel is built for every question, so each gets its own
                        // skip and validation data.
                        LogicModel model = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, resultList.get(i).basic.question_id);
                        ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                        model.validation_conditions = conditionTable.getValidationCondition(userId, formId, resultList.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, resultList.get(i).basic.question_id);
                        resultList.get(i).logic = model;

                    }
                }

                if (dbHelper != null) {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                // Sub-questions are looked up by the parent question id, form,
                                // language, household and member. Section is not used to narrow
                                // them.
                                List<QuestionDetailsModel> multiFieldsQuestionList = new MultifieldHHFollowupTable(context).getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, individual_id, hh_id);
                                for (int j = 0; j < resultList.size(); j++) {
                                    // The match ignores case and stops at the first hit. If two
                                    // rows shared an id, only the first would get the
                                    // sub-questions.
                                    if (resultList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        resultList.get(j).multifield_option = new ArrayList<>();
                                        resultList.get(j).multifield_option.addAll(multiFieldsQuestionList);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Same as the overload above, but rows are further narrowed by generate_id. The argument array
     * must follow the placeholder order, with generate_id sixth.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String project_id,
                                                                String siteId, String villaseId,
                                                                String formId, final String langId, String individual_id, String section,
                                                                String generate_id, String hh_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> resultList = new ArrayList<>();
        try {


            // The selection arguments must stay in the same order as the placeholders, with
            // generate_id between formId and langId.
            Cursor cursor = myDataBase.query(
                    "hh_followup_form_questions",
                    null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, project_id, siteId, villaseId, formId,generate_id, langId, section, hh_id, individual_id},
                    null,
                    null,
                    "field_order",
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel questionModel = new QuestionDetailsModel();
                    questionModel.basic = new BasicModel();
                    questionModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionModel.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is read as an integer and turned back into text. A stored "07"
                    // therefore comes out as "7".
                    questionModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionModel.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    questionModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Adding MultipleFields Question Id In model

                    String quesType = cursor.getString(cursor.getColumnIndex("question_type"));
                    // A null question_type throws here. The outer catch then ends the read, and
                    // only the questions gathered so far are returned.
                    if (quesType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = questionModel.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    questionModel.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionModel.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionModel.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    questionModel.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionModel.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionModel.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionModel.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    questionModel.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionModel.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionModel.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

                    questionModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String optionsStr = cursor.getString(cursor.getColumnIndex("options"));
                    // option is always a list, even when options is null or not a JSON array. In
                    // those cases it stays empty.
                    questionModel.option = new ArrayList<OptionsModel>();

                    try {
                        // A null or malformed value, or one that is not an array, throws and
                        // leaves the list empty.
                        JsonArray jsonArray = new JsonParser().parse(optionsStr).getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                            OptionsModel model = new Gson().fromJson(jsonObject, OptionsModel.class);
                            questionModel.option.add(model);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    resultList.add(questionModel);

                    cursor.moveToNext();
                }

                // The cursor and database are closed before the per-question lookups below.
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();


                if (dbHelper != null) {
                    for (int i = 0; i < resultList.size(); i++) {
                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        resultList.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(userId, resultList.get(i).basic.form_id, resultList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        resultList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, resultList.get(i).basic.form_id, resultList.get(i).basic.question_id));

                        LogicModel model = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, resultList.get(i).basic.question_id);
                        ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                        model.validation_conditions = conditionTable.getValidationCondition(userId, formId, resultList.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, resultList.get(i).basic.question_id);
                        resultList.get(i).logic = model;

                    }
                }

                if (dbHelper != null) {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                // generate_id is not passed to the sub-question lookup, so
                                // sub-questions are not narrowed by it.
                                List<QuestionDetailsModel> multiFieldsQuestionList = new MultifieldHHFollowupTable(context).getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, individual_id, hh_id);
                                for (int j = 0; j < resultList.size(); j++) {
                                    // The match ignores case and stops at the first hit.
                                    if (resultList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        resultList.get(j).multifield_option = new ArrayList<>();
                                        resultList.get(j).multifield_option.addAll(multiFieldsQuestionList);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Returns the answer of the first row for this user and question, or "" when there is none. A
     * stored null answer comes back as null. Unlike the other lookups, this one needs dbHelper to
     * be set and always closes the database.
     */
    public String getAnswerById(String user_id, String question_id) {
        myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = myDataBase.query(
                "hh_followup_form_questions",
                null,
                "user_id =? AND question_id =? ",
                new String[]{user_id, question_id},
                null, null, null, null);

        // When several rows match, the first one in cursor order is used. No ORDER BY is given.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        myDataBase.close();
        return answer;
    }

    /**
     * Looks up the answer by user, question, stakeholder and form. It returns "" when nothing
     * matches.
     */
    public String getAnswerById(String user_id, String question_id, String form_id, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = myDataBase.query(
                "hh_followup_form_questions",
                null,
                "user_id =? AND question_id =? AND stakeholder_id =? AND form_id =? ",
                new String[]{user_id, question_id, stakeholderId, form_id},
                null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            // When several rows match, the last one in cursor order is taken. No ORDER BY is
            // given, so "last" follows SQLite's row order.
            cursor.moveToLast();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Looks up the answer for one household member and one generate_id. It returns "" when nothing
     * matches and null when the stored answer is null.
     */
    public String getAnswerById(String user_id, String question_id, String form_id, String hhId, String individual_id, String generate_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        // The argument array must follow the placeholder order, with hhId before individual_id and
        // form_id last.
        Cursor cursor = myDataBase.query(
                "hh_followup_form_questions",
                null,
                "user_id =? AND question_id =? AND hh_id =? AND hh_individual_id =? AND generate_id =? AND form_id =? ",
                new String[]{user_id, question_id,hhId, individual_id,generate_id, form_id},
                null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            // When several rows match, the first one in cursor order is used.
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

}
