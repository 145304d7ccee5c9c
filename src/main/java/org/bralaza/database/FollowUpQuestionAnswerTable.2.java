package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Reads follow-up question rows from the followup_question_answer_Forms table and turns each one
 * into a QuestionDetailsModel. It then fills in title replacement, autofill, logic and multi-field
 * sub-questions from other tables. Both methods return a non-null list, which is empty when
 * nothing matches.
 */
public class FollowUpQuestionAnswerTable {

    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    /**
     * Ids of MultipleFields questions seen while reading rows. It is only appended to here, so it
     * keeps ids from earlier calls on this instance.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Every filter must match exactly, and the contact id is matched against stakeholder_id. Any
     * exception after the query stops the work and returns the questions built so far, possibly
     * without their extra data.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String tovalue_userId, String tovalue_projectId, String tovalue_activityId, String tovalue_subjectId, String tovalue_formId, String tovalue_languageId, String tovalue_contactId, String tovalue_groupId) {
        // The database is opened here, and closed below, only when dbHelper is set. Otherwise the
        // current myDataBase handle is used as it is and left open.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> dataModelClass = new ArrayList<>();
        try {
            String table = "followup_question_answer_Forms";
            // CONDITION use in DATABASE VARIABLE
            String whereClause = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";
            // CONDITION USED IN DATABASE VARIABLE
            String[] whereArgs = {tovalue_userId, tovalue_projectId, tovalue_activityId, tovalue_subjectId, tovalue_formId, tovalue_languageId, tovalue_groupId, tovalue_contactId};
            // The whereArgs follow the placeholder order, not the parameter order, so the group id
            // comes before the contact id. Rows come back in ascending field_order.
            String orderBy = "field_order";
            Cursor cursor = myDataBase.query(table, null, whereClause, whereArgs, null, null, orderBy, null);
            // An empty result skips every step below and returns the empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel object = new QuestionDetailsModel();
                    object.basic = new BasicModel();

                    object.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    object.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    object.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    object.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    object.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    object.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    object.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    object.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    object.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    object.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    object.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    object.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    object.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    object.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    object.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is read as an integer and stored as text, so a stored 7 becomes
                    // "7".
                    object.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    object.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    // A NULL help_text gives a null helptext. Malformed JSON throws out of this
                    // loop to the outer catch, which drops this row and every later one.
                    object.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    object.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    object.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    object.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    object.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    object.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    object.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    object.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A MultipleFields question, matched ignoring case, has its id recorded so its
                    // sub-questions can be attached after the cursor is read. A NULL question_type
                    // throws to the outer catch and ends the read.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        // This catch stops a failure to record the id from dropping the row
                        // itself; the question is still added below.
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = object.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    object.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    object.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    object.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    object.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    object.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    object.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    object.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    object.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    object.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    object.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    object.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    object.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    object.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    object.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    object.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    object.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    object.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // GETTING ALL OPTIONS FROM DATABASE
                    String DBoptions = cursor.getString(cursor.getColumnIndex("options"));
                    object.option = new ArrayList<>();
                    try {
                        // options must hold a JSON array of objects. A NULL value, a non-array or
                        // a non-object element throws here. The catch keeps the row with only the
                        // options read before the failure, possibly none.
                        JsonArray jsonArray = new JsonParser().parse(DBoptions).getAsJsonArray();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(j);
                            OptionsModel options = new Gson().fromJson(jsonObject, OptionsModel.class);
                            object.option.add(options);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // INSERT RECORD TO LIST
                    dataModelClass.add(object);
                    cursor.moveToNext();
                }
                // MUST CLOSE THE CURSOR CONNECTION

                cursor.close();
                if (dbHelper != null)
                    // MUST CLOSE THE DATABSE CONNECTION
                    myDataBase.close();
                // The title replacement, autofill and logic lookups run only when dbHelper is set.
                if (dbHelper != null) {

                    for (int i = 0; i < dataModelClass.size(); i++) {
                        // GETTING TITLE REPLACEMENT DATA
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        // Title replacement and autofill are looked up by the row's own form_id,
                        // while the logic lookups use the requested form id; the query has already
                        // filtered on form_id. Results are appended to the lists on basic.
                        dataModelClass.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(tovalue_userId, dataModelClass.get(i).basic.form_id, dataModelClass.get(i).basic.question_id));

                        // GETTING AUTO FILL DATA
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        dataModelClass.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(tovalue_userId, dataModelClass.get(i).basic.form_id, dataModelClass.get(i).basic.question_id));

                        // GETTING LOGIC DATA
                        LogicModel logicModel = new LogicModel();
                        logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(tovalue_userId, tovalue_formId, dataModelClass.get(i).basic.question_id);
                        logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(tovalue_userId, tovalue_formId, dataModelClass.get(i).basic.question_id);
                        logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(tovalue_userId, tovalue_formId, dataModelClass.get(i).basic.question_id);
                        dataModelClass.get(i).logic = logicModel;
                    }

                }
                // Attaches sub-questions to each recorded MultipleFields question. Each id gets
                // its own try, so one failing lookup does not stop the rest.
                if (dbHelper != null && this.list != null && this.list.size() > 0) {

                    for (int i = 0; i < this.list.size(); i++) {
                        try {
                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(context);
                            // This local shadows the field; this.list below still refers to the
                            // field.
                            List<QuestionDetailsModel> list;
                            // GETTING Question DETAILS
                            list = multiFieldFormActivityQuestionsTable.getAllQuestion(tovalue_userId, this.list.get(i).multiFieldId, tovalue_formId, tovalue_languageId, tovalue_contactId);
                            for (int j = 0; j < dataModelClass.size(); j++)
                                if (dataModelClass.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    // A fresh list replaces any earlier one, so an id recorded
                                    // twice ends with a single copy of its sub-questions.
                                    dataModelClass.get(j).multifield_option = new ArrayList<>();
                                    dataModelClass.get(j).multifield_option.addAll(list);
                                    break;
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

        // Never null: after a failure this holds whatever rows were built before it.
        return dataModelClass;
    }

    /**
     * Same as the overload above, with an extra generate_id filter. The steps, edge cases and
     * returned list behave the same way.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String tovalue_userId, String tovalue_projectId, String tovalue_activityId, String tovalue_subjectId, String tovalue_formId, String tovalue_languageId, String tovalue_contactId, String tovalue_groupId, String tovalue_generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> dataModelClass = new ArrayList<>();
        try {
            // generate_id sits between form_id and lang_id in both the clause and whereArgs, so
            // keep the two in step.
            String table = "followup_question_answer_Forms";
            // CONDITION use in DATABASE VARIABLE
            String whereClause = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";
            // CONDITION USED IN DATABASE VARIABLE
            String[] whereArgs = {tovalue_userId, tovalue_projectId, tovalue_activityId, tovalue_subjectId, tovalue_formId, tovalue_generateId, tovalue_languageId, tovalue_groupId, tovalue_contactId};
            String orderBy = "field_order";
            Cursor cursor = myDataBase.query(table, null, whereClause, whereArgs, null, null, orderBy, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel object = new QuestionDetailsModel();
                    object.basic = new BasicModel();

                    object.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    object.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    object.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    object.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    object.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    object.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    object.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    object.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    object.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    object.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    object.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    object.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    object.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    object.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    object.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    object.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    object.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    object.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    object.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    object.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    object.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    object.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    object.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    object.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    object.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = object.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    object.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    object.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    object.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    object.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    object.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    object.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    object.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    object.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    object.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    object.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    object.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    object.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    object.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    object.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    object.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    object.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    object.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // GETTING ALL OPTIONS FROM DATABASE
                    String DBoptions = cursor.getString(cursor.getColumnIndex("options"));
                    object.option = new ArrayList<>();
                    try {
                        JsonArray jsonArray = new JsonParser().parse(DBoptions).getAsJsonArray();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(j);
                            OptionsModel options = new Gson().fromJson(jsonObject, OptionsModel.class);
                            object.option.add(options);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // INSERT RECORD TO LIST
                    dataModelClass.add(object);
                    cursor.moveToNext();
                }
                // MUST CLOSE THE CURSOR CONNECTION

                cursor.close();
                if (dbHelper != null)
                    // MUST CLOSE THE DATABSE CONNECTION
                    myDataBase.close();
                // The title replacement, autofill and logic lookups are not narrowed by the
                // generate id.
                if (dbHelper != null) {

                    for (int i = 0; i < dataModelClass.size(); i++) {
                        // GETTING TITLE REPLACEMENT DATA
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        dataModelClass.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(tovalue_userId, dataModelClass.get(i).basic.form_id, dataModelClass.get(i).basic.question_id));

                        // GETTING AUTO FILL DATA
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        dataModelClass.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(tovalue_userId, dataModelClass.get(i).basic.form_id, dataModelClass.get(i).basic.question_id));

                        // GETTING LOGIC DATA
                        LogicModel logicModel = new LogicModel();
                        logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(tovalue_userId, tovalue_formId, dataModelClass.get(i).basic.question_id);
                        logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(tovalue_userId, tovalue_formId, dataModelClass.get(i).basic.question_id);
                        logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(tovalue_userId, tovalue_formId, dataModelClass.get(i).basic.question_id);
                        dataModelClass.get(i).logic = logicModel;
                    }

                }
                if (dbHelper != null && this.list != null && this.list.size() > 0) {

                    for (int i = 0; i < this.list.size(); i++) {
                        try {
                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(context);
                            List<QuestionDetailsModel> list;
                            // GETTING Question DETAILS
                            list = multiFieldFormActivityQuestionsTable.getAllQuestion(tovalue_userId, this.list.get(i).multiFieldId, tovalue_formId, tovalue_languageId, tovalue_contactId);
                            for (int j = 0; j < dataModelClass.size(); j++)
                                if (dataModelClass.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    dataModelClass.get(j).multifield_option = new ArrayList<>();
                                    dataModelClass.get(j).multifield_option.addAll(list);
                                    break;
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

        return dataModelClass;
    }

}
