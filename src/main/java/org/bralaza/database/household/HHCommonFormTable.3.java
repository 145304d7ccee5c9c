package org.bralaza.database.household;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

// Reads the common household form questions from the local database, along with their options,
// replacement settings, skip patterns and multiple-field sub-questions.
public class HHCommonFormTable {


    /**
     * Used directly when dbHelper is null. In that case the caller supplies it and this class
     * never closes it, because every close is guarded by dbHelper being set.
     */
    private SQLiteDatabase myDataBase;
    private Context context;
    private DbHelper dbHelper;
    /**
     * Ids of MultipleFields questions collect here while rows are read. The list is not cleared in
     * this method, so ids from earlier calls stay in it.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the household's common-form questions with options, replacement and autofill data,
     * skip logic and multi-field sub-questions attached. If there are no matching rows or anything
     * fails, it returns the questions gathered so far, possibly an empty list.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String projectId, String siteId, String villageId,
                                                     String formId, String languageId,String hhId) {

        // Without a dbHelper, myDataBase must already be open before this is called.
        if(dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<QuestionDetailsModel> qustionsList = new ArrayList<>();
        try {
            // The seven arguments bind to the seven placeholders in this order. Rows come back
            // sorted by field_order, and that is the order of the returned list.
            Cursor cursor = myDataBase.query("hh_common_form", null, "user_id=? AND "
                            + "project_id=? AND " + "hh_site_id=? AND " + "hh_village_id" +
                            "=? AND " + "form_id=? AND " + "lang_id=? AND " + "hh_id=? ",
                    new String[]{user_id, projectId, siteId, villageId, formId, languageId,hhId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel model = new QuestionDetailsModel();
                    model.basic = new BasicModel();

                    model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
                    model.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // The value is read as an integer and then turned into a string, so a stored 3
                    // always becomes "3".
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.basic.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));

                    // The type is read again from the cursor rather than from the model. A null
                    // question_type throws here, and the outer catch then ends the whole read.
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")){
                        // A failure while recording the id is only printed, so the question is
                        // still added to the result.
                        try {
                            MultiFieldIdWithList id = new MultiFieldIdWithList();
                            id.multiFieldId = model.basic.question_id;
                            list.add(id);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

                    model.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));

                    model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // The options column holds a JSON array of option objects. A null, empty or
                    // non-array value leaves model.option as an empty list.
                    String option = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<>();
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.a(option);
                        JsonArray jsonArray = null;
                        // If the element is not an array, jsonArray stays null and no options are
                        // added.
                        try {
                            jsonArray = jsonElement.j();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // Each element is cast to JsonObject. A non-object element throws
                                // into the catch below, which keeps the options already added.
                                JsonObject jsonObject = (JsonObject) jsonArray.u(i);
                                OptionsModel optionsModel = new Gson().g(jsonObject, OptionsModel.class);
                                model.option.add(optionsModel);
                            }
                        }
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }

                    qustionsList.add(model);
                    cursor.moveToNext();
                }
                // The cursor and database are closed before the per-question lookups and the
                // multi-field step, so those must not read from this cursor.
                cursor.close();

                if(dbHelper != null)
                    myDataBase.close();

                // The lookups run only when dbHelper is set. Otherwise each question keeps its
                // default replacement, autofill and logic fields.
                if(dbHelper != null) {
                    for (int i = 0; i < qustionsList.size(); i++) {

                        QuestionTitleReplacementTable title = new QuestionTitleReplacementTable(context);
                        // These values are appended to the model's list, not replacing it. Both
                        // lookups use user_id, formId and question_id, not the household filters.
                        qustionsList.get(i).basic.replacement_setting_data.addAll(
                                title.getFormTitle(user_id, formId, qustionsList.get(i).basic.question_id));

                        AutoFillQuestionTable autofill = new AutoFillQuestionTable(context);
                        qustionsList.get(i).basic.autofill_setting_data.addAll(
                                autofill.getFormTitle(user_id, formId, qustionsList.get(i).basic.question_id));

                        LogicModel logicModel = new LogicModel();
                        logicModel.form_skip_pattern = new FormSkipPatternTable(context)
                                .getFormSkipPattern(user_id, formId, qustionsList.get(i).basic.question_id);
                        logicModel.validation_conditions = new ValidationConditionTable(context)
                                .getValidationCondition(user_id, formId, qustionsList.get(i).basic.question_id);
                        logicModel.field_skip_pattern = new FieldSkipPatternTable(context)
                                .getFormSkipPattern(user_id, formId, qustionsList.get(i).basic.question_id);
                        qustionsList.get(i).logic = logicModel;
                    }
                }

                // This step is reached only when the main query returned rows.
                if(list != null && list.size() > 0){

                    for(int i = 0; i < list.size(); i++) {
                        try {

                            // The database was closed above when dbHelper is set, so a writable
                            // instance from getInstanceDC is opened. This method never closes that
                            // instance.
                            if(!myDataBase.isOpen()){
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            }
                            MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable(myDataBase);

                            // Sub-questions are looked up by the multi-field question id, using
                            // the same user, form, language and household.
                            List<QuestionDetailsModel> multiOptionQuestion = multifieldHHCommonFormTable.getAllQuestion(user_id, list.get(i).multiFieldId, formId, languageId, hhId);
                            for (int j = 0; j < qustionsList.size(); j++) {
                                // Ids match case-insensitively. Only the first matching question
                                // gets the sub-questions, and any earlier multifield_option list
                                // is replaced, not added to.
                                if (qustionsList.get(j).basic.question_id.equalsIgnoreCase(
                                        list.get(i).multiFieldId)) {
                                    qustionsList.get(j).multifield_option = new ArrayList<>();

                                    qustionsList.get(j).multifield_option.addAll(multiOptionQuestion);
                                    break;
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }


                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return qustionsList;
    }

    /**
     * Reads already-stored screen questions for the ids in qids, then attaches replacement,
     * autofill and logic data. Only qids limits which rows are read.
     */
    public List<FormQuestionDbModel> getAllQuestionAdvance(String user_id, String projectId, String siteId,
                                                           String villageId, String formId, String languageId,
                                                           String hhId,String dbQuery,String qids) {

        if(dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> qustionsList = new ArrayList<>();
        try {


            // qids is placed into the IN list as written. It must already be a comma-separated SQL
            // list, for example 12,15 or '12','15'.
            String query = "SELECT * FROM screenFormQuestions WHERE question_id IN ("+qids+")";

            // There is no ORDER BY, so rows are not guaranteed to come back in field_order.
            Cursor cursor = myDataBase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();

                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));


                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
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
                    // skip_question, qc_type, answer_status, question_pointer and isInCorrect are
                    // read as integers. Any other fields of that kind are kept as strings.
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
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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


                    qustionsList.add(model);
                    cursor.moveToNext();
                }
            }
            // The cursor is closed only on this path. If an exception is thrown earlier, control
            // goes straight to the catch.
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(dbHelper != null)
                myDataBase.close();
        }

        // This runs even if the query failed, so it then covers only the rows read before the
        // failure. Without dbHelper the questions keep their default logic and replacement data.
        if(dbHelper != null) {
            for (int i = 0; i < qustionsList.size(); i++) {

                QuestionTitleReplacementTable title = new QuestionTitleReplacementTable(context);
                // Each lookup is keyed by user_id, formId and the row's questionId. The household,
                // site and village arguments play no part here.
                qustionsList.get(i).replacement_setting_data.addAll(
                        title.getFormTitle(user_id, formId, qustionsList.get(i).questionId));

                AutoFillQuestionTable autofill = new AutoFillQuestionTable(context);
                qustionsList.get(i).autofill_setting_data.addAll(
                        autofill.getFormTitle(user_id, formId, qustionsList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context)
                        .getFormSkipPattern(user_id, formId, qustionsList.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context)
                        .getValidationCondition(user_id, formId, qustionsList.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context)
                        .getFormSkipPattern(user_id, formId, qustionsList.get(i).questionId);
                qustionsList.get(i).logic = logicModel;
            }
        }

        return qustionsList;
    }

}
