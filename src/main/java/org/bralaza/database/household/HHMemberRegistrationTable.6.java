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

/*
 * Loads the household member registration questions, with their saved answers and
 * logic settings, from the local database.
 */
public class HHMemberRegistrationTable {
    /**
     * Passed to every table helper created during enrichment.
     */
    private Context context;
    private DbHelper dbHelper;
    /**
     * Ids of MultipleFields questions found by the last getAllQuestionAnswerListTwo call.
     */
    private List<MultiFieldIdWithList> list;
    private SQLiteDatabase myDataBase;

    /**
     * Loads the saved rows for one household member, limited to the given question ids. Each row
     * is then enriched with its replacement, autofill and logic data.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String userId, String projectId, String siteId, String villageId, String formId, String langId, String hhId, String individualId, String questionIds) {
        // When dbHelper is null, myDataBase keeps whatever value it already had and nothing is
        // closed afterwards.
        if (this.dbHelper != null) {
            this.myDataBase = this.dbHelper.getReadableDatabase();
        }
        ArrayList<FormQuestionDbModel> questionList = new ArrayList<FormQuestionDbModel>();
        // Any exception here is printed and the rows mapped so far are still returned, so a
        // partial list can reach the caller.
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // There is no ORDER BY here, unlike getAllQuestionAnswerListTwo, so rows come back in
            // whatever order SQLite returns them.
            stringBuilder.append("SELECT * FROM hh_member_registration WHERE user_id = ?");
            stringBuilder.append(" AND project_id = ?");
            stringBuilder.append(" AND hh_site_id = ?");
            stringBuilder.append(" AND hh_village_id = ?");
            stringBuilder.append(" AND form_id = ?");
            stringBuilder.append(" AND lang_id = ?");
            stringBuilder.append(" AND hh_id = ?");
            stringBuilder.append(" AND hh_individual_id = ?");
            // questionIds is a formatted SQL value list; each value is bound as a parameter
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add(userId);
            selectionArgs.add(projectId);
            selectionArgs.add(siteId);
            selectionArgs.add(villageId);
            selectionArgs.add(formId);
            selectionArgs.add(langId);
            selectionArgs.add(hhId);
            selectionArgs.add(individualId);
            // Each value from questionIds gets its own "?" placeholder. For "'q1', 'q2'" the
            // clause becomes question_id IN (?,?) with q1 and q2 bound after the eight fixed
            // arguments. With null or blank questionIds the clause is IN (), which SQLite accepts
            // and which matches no row, so the result is empty.
            List<String> questionIdValues = splitValueList(questionIds);
            stringBuilder.append(" AND question_id IN (");
            for (int v = 0; v < questionIdValues.size(); ++v) {
                stringBuilder.append(v == 0 ? "?" : ",?");
                selectionArgs.add(questionIdValues.get(v));
            }
            stringBuilder.append(")");
            // selectionArgs must stay in the same order as the placeholders: the eight fixed
            // columns first, then the question ids.
            Cursor cursor = this.myDataBase.rawQuery(stringBuilder.toString(), selectionArgs.toArray(new String[0]));
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = this.getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // A new Gson instance is created for every row.
                    formQuestionDbModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    questionList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        finally {
            // The database is closed before the enrichment loop below, and that loop only reads
            // through the separate table classes.
            if (this.dbHelper != null) {
                this.myDataBase.close();
            }
        }
        // Enrichment runs only when dbHelper is set; otherwise the rows are returned without
        // replacement, autofill or logic data.
        if (this.dbHelper != null) {
            for (int i = 0; i < questionList.size(); ++i) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(this.context);
                questionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, questionList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(this.context);
                questionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(this.context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionList.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(this.context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, questionList.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(this.context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionList.get(i).questionId);
                questionList.get(i).logic = logicModel;
            }
        }
        return questionList;
    }

    /**
     * Same mapping as getAllQuestionAnswerListWithIn, but it covers every question for the
     * household member, ordered by field_order, and also merges the answers of multiple-field
     * questions.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo (String userId, String projectId, String siteId, String villageId, String formId, String langId, String hhId, String individualId) {
        if (this.dbHelper != null) {
            myDataBase = this.dbHelper.getReadableDatabase();
        }
        // list is replaced on every call, so it only holds the MultipleFields ids of the current
        // query.
        list = new ArrayList<MultiFieldIdWithList>();
        ArrayList<FormQuestionDbModel> questionList = new ArrayList<FormQuestionDbModel>();
        try {
            Cursor cursor = this.myDataBase.query("hh_member_registration", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, projectId, siteId, villageId, formId, langId, hhId, individualId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = this.getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // For MultipleFields questions the answer column is not read. Their ids are
                    // collected in list, and the answer is filled in further down from the
                    // sub-field rows.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = formQuestionDbModel.questionId;
                            this.list.add(multiFieldIdWithList);
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionDbModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    questionList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
                // The database is closed before the per-question lookups below, which go through
                // their own table objects built from context.
                if (this.dbHelper != null) {
                    this.myDataBase.close();
                }
                // Each row is enriched with title replacement data, autofill data and a LogicModel
                // holding form skip, validation and field skip rules. All of these are looked up
                // by userId, formId and questionId, and this only happens when dbHelper is set.
                if (this.dbHelper != null) {
                    for (int i = 0; i < questionList.size(); ++i) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(this.context);
                        questionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, questionList.get(i).questionId));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(this.context);
                        questionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionList.get(i).questionId));
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(this.context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionList.get(i).questionId);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(this.context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, questionList.get(i).questionId);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(this.context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionList.get(i).questionId);
                        questionList.get(i).logic = logicModel;
                    }
                }
                // Multiple-field questions get their answers as a JSON list of the sub-field answers
                if (this.dbHelper != null && this.list != null && this.list.size() > 0) {
                    for (int i = 0; i < this.list.size(); ++i) {
                        // Each multi-field lookup has its own try block, so a failure for one
                        // multi-field id is logged and the remaining ids are still processed.
                        try {
                            MultiFieldMemberRegistrationTable multiFieldMemberRegistrationTable = new MultiFieldMemberRegistrationTable(this.context);
                            String multiFieldId = this.list.get(i).multiFieldId;
                            List<FormQuestionDbModel> allQuestionAnswerList = multiFieldMemberRegistrationTable.getAllQuestionAnswerList(userId, multiFieldId, projectId, siteId, villageId, formId, langId, individualId, hhId);
                            // Only the first question whose id matches multiFieldId, ignoring
                            // case, receives the answers. The labelled break ends the search after
                            // that match. The answers keep the order in which
                            // MultiFieldMemberRegistrationTable returns the sub-fields. An empty
                            // sub-field result still replaces the answer with an empty list.
                            matchLoop:
                            for (int j = 0; j < questionList.size(); ++j) {
                                if (!questionList.get(j).questionId.equalsIgnoreCase(this.list.get(i).multiFieldId)) continue;
                                ArrayList<String> answers = new ArrayList<String>();
                                int k = 0;
                                do {
                                    if (k >= allQuestionAnswerList.size()) {
                                        Gson gson = new Gson();
                                        questionList.get(j).answer = gson.t(answers);
                                        break matchLoop;
                                    }
                                    answers.add(allQuestionAnswerList.get(k).getAnswer());
                                    ++k;
                                } while (true);
                            }
                            continue;
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return questionList;
    }

    /**
     * Turns a comma-separated SQL value list into plain values for binding. Each part is trimmed
     * and empty parts are dropped, so "1,,2" gives [1, 2]. A null list gives an empty result.
     * Splitting happens on every comma, even one inside quotes.
     */
    private static List<String> splitValueList(String valueList) {
        List<String> values = new ArrayList<String>();
        if (valueList == null) {
            return values;
        }
        for (String part : valueList.split(",")) {
            String value = part.trim();
            if (value.isEmpty()) {
                continue;
            }
            char first = value.charAt(0);
            // Outer quotes are removed only when the same quote character opens and closes a value
            // at least two characters long. Inside, a doubled quote becomes a single one, so
            // 'it''s' gives it's and "x" gives x. A lone quote or mismatched quotes such as 'a"
            // are kept unchanged.
            if (value.length() >= 2 && (first == '\'' || first == '"') && value.charAt(value.length() - 1) == first) {
                String quote = String.valueOf(first);
                value = value.substring(1, value.length() - 1).replace(quote + quote, quote);
            }
            values.add(value);
        }
        return values;
    }

}
