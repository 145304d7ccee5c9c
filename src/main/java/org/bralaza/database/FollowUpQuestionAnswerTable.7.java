package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Reads follow-up question rows for one user, project, activity, subject, form, language,
 * stakeholder and generate id into FormQuestionDbModel objects. It then attaches title
 * replacement, autofill and skip/validation logic data to each one.
 */
public class FollowUpQuestionAnswerTable {
    private DbHelper dbHelper;
    private Context context;
    private SQLiteDatabase myDataBase;
    /**
     * Holds the ids of MultipleFields questions found by the last getAllQuestionAnswerListTwo
     * call. It is shared instance state, so concurrent calls on one object would overwrite it.
     */
    private List<MultiFieldIdWithList> list;

    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String phone, String projectId, String activityId, String subjectId, String formId, String languageId,String stakeHolderId, String generateId) {
        // Without dbHelper the query runs on whatever myDataBase already holds, and that
        // connection is not closed here.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // list is reset on every call, so it holds only the MultipleFields ids of the current
        // query.
        list = new ArrayList<>();
        List<FormQuestionDbModel> modelList = new ArrayList<>();
        try {
            // The selection args follow the clause order, so generateId comes before languageId
            // and stakeHolderId even though the parameters list it last. Rows come back sorted by
            // field_order.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{phone, projectId, activityId, subjectId, formId, generateId,languageId,stakeHolderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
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
                    // MultipleFields rows do not read the answer column. Their id is queued in
                    // list, and the answer is rebuilt further down from
                    // FollowUpMultifieldAnswerTable.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldModel = new MultiFieldIdWithList();
                            multiFieldModel.multiFieldId = model.questionId;
                            list.add(multiFieldModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        model.answer = cursor.getString(cursor.getColumnIndex("answer"));

                    }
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
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    modelList.add(model);
                    cursor.moveToNext();
                }
                // The database is closed before the per-question lookups below, which use their
                // own table objects built from context rather than myDataBase.
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
                // Replacement, autofill and logic data are attached only when dbHelper is set.
                // Otherwise the rows are returned with just the column values.
                if (dbHelper != null) {
                    for (int j = 0; j < modelList.size(); j++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        // This uses the row's formId while the logic lookups use the formId
                        // argument. Both are equal, because the query filters on form_id.
                        modelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(phone, modelList.get(j).formId, modelList.get(j).questionId));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        modelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(phone, modelList.get(j).formId, modelList.get(j).questionId));
                        LogicModel logicModel = new LogicModel();
                        //Form Skip Logic
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(phone, formId, modelList.get(j).questionId);
                        //Form Validation Conditions
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(phone, formId, modelList.get(j).questionId);
                        //Question Skip Logic
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(phone, formId, modelList.get(j).questionId);
                        modelList.get(j).logic = logicModel;
                    }
                }
                // The list != null check always passes, since list was assigned at the start of
                // the call. Only the size test matters.
                if (dbHelper != null && list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        try {
                            FollowUpMultifieldAnswerTable multifieldAnswerTable = new FollowUpMultifieldAnswerTable(context);
                            // Each MultipleFields question has its sub-answers fetched separately.
                            // An exception here is caught for this id only, so the remaining ids
                            // are still processed.
                            List<FormQuestionDbModel> modelList1 = multifieldAnswerTable.getAllQuestionAnswerList(phone, list.get(j).multiFieldId, projectId, activityId, subjectId, formId, languageId, stakeHolderId);
                            // The answer is built from the sub-answers in the order the helper
                            // returns them. If there are no sub-answers, the list passed to gson.t
                            // is empty.
                            for (int z = 0; z < modelList.size(); z++) {
                                // Ids are compared case-insensitively, and only the first matching
                                // row is updated because of the break. A row with a null
                                // questionId throws here and ends the work for this multifield id.
                                if (modelList.get(z).questionId.equalsIgnoreCase(list.get(j).multiFieldId)) {
                                    List<String> answerList = new ArrayList<>();
                                    for (int i = 0; i < modelList1.size(); i++) {
                                        answerList.add(modelList1.get(i).getAnswer());
                                    }
                                    Gson gson = new Gson();
                                    modelList.get(z).answer = gson.t(answerList);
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
            // Any exception in the query, row mapping or enrichment is swallowed. The caller gets
            // whatever rows were added before the failure.
            e.printStackTrace();
        }
        return modelList;
    }

    /**
     * questionIds is a comma-separated list of ids, optionally quoted. Only rows whose question_id
     * is in that list and that match the other filters are returned.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String phone, String projectId, String activityId, String subjectId,  String formId, String languageId, String stakeholderId, String questionIds, String generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> modelList = new ArrayList<>();
        try {
            List<String> args = new ArrayList<>();
            args.add(phone);
            args.add(projectId);
            args.add(activityId);
            // generateId goes fourth because the args must follow the order of the "?" marks in
            // the WHERE clause, not the order of the method parameters. The question ids are
            // appended after these eight.
            args.add(generateId);
            args.add(subjectId);
            args.add(formId);
            args.add(languageId);
            args.add(stakeholderId);
            String placeholders = inPlaceholders(questionIds, args);
            // Every value is bound rather than spliced in. The "?" list built by inPlaceholders
            // must have exactly one entry for each id it appended to args, or the binding count
            // will not match.
            Cursor cursor = myDataBase.rawQuery("SELECT * FROM followup_question_answer_Forms WHERE user_id = ? AND project_id = ? AND activity_id = ? AND generate_id = ? AND subject_id = ? AND form_id = ? AND lang_id = ? AND stakeholder_id = ? AND question_id IN (" + placeholders + ")", args.toArray(new String[0]));
            // This query has no ORDER BY, so row order is not guaranteed to follow field_order.
            // Every row, MultipleFields included, takes its answer straight from the answer
            // column.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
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
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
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
                    // Only this method reads dynamic_query. Rows from getAllQuestionAnswerListTwo
                    // leave it unset.
                    model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    modelList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed here whether or not the query failed, before the lookups
            // below run.
            if (dbHelper != null)
                myDataBase.close();
        }
        // This enrichment sits outside the try, so an exception from these lookups reaches the
        // caller instead of being swallowed.
        if (dbHelper != null) {
            for (int j = 0; j < modelList.size(); j++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                modelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(phone, formId, modelList.get(j).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                modelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(phone, formId, modelList.get(j).questionId));
                LogicModel logicModel = new LogicModel();
                //Form Skip Logic
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(phone, formId, modelList.get(j).questionId);
                //Form Validation Conditions
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(phone, formId, modelList.get(j).questionId);
                //Question Skip Logic
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(phone, formId, modelList.get(j).questionId);
                modelList.get(j).logic = logicModel;
            }
        }
        return modelList;
    }

    /**
     * Turns a comma-separated id string into one "?" per usable id and appends each id to args in
     * the same order. Example: "'a', \"b\",,c" gives "?,?,?" and adds a, b, c. A null input gives
     * "" and adds nothing.
     */
    private static String inPlaceholders(String ids, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        if (ids == null)
            return "";
        for (String part : ids.split(",")) {
            String id = part.trim();
            // The length of at least 2 keeps a lone quote from counting as an opening and closing
            // pair. Inside a quoted id, a doubled '' becomes a single ', so "'it''s'" yields it's.
            if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\""))))
                id = id.substring(1, id.length() - 1).replace("''", "'");
            // Blank parts, such as the gap in "a,,b" or an id that was only '' before stripping,
            // are skipped. That way no placeholder is added without a matching argument.
            if (id.isEmpty())
                continue;
            if (placeholders.length() > 0)
                placeholders.append(",");
            placeholders.append("?");
            args.add(id);
        }
        return placeholders.toString();
    }

}
