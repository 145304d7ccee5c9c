package org.bralaza.database.household;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Reads household form rows from the hh_common_form table and turns each one into a
 * FormQuestionDbModel. It then attaches per-question replacement, autofill, skip and validation
 * data from the other tables.
 */
public class HHCommonFormTable {
    private Context context;
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns every question of one household form, narrowed by all seven keys and sorted by
     * field_order. An empty result, or a failure before the first row, gives an empty list. A
     * failure partway through returns the rows built up to that point.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId, String projectId, String siteId, String villageId, String formId, String langId, String hhId){
        // The database is opened and closed, and the follow-up lookups run, only when dbHelper is
        // set. Otherwise the query uses the myDataBase field as it already is.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // Reset on every call, so it holds only the MultipleFields question ids found by this
        // query. The pass after the row loop reads it.
        list = new ArrayList<>();
        List<FormQuestionDbModel> questionDbModels = new ArrayList<>();
        try {
            // The seven arguments are bound in the same order as the placeholders in the selection
            // string. field_order sets the order of the returned list.
            Cursor cursor = myDataBase.query("hh_common_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? ", new String[]{userId, projectId, siteId, villageId, formId, langId, hhId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // For MultipleFields rows the answer column is not read. The question id is
                    // queued instead, and the answer is filled in later from
                    // MultifieldHHCommonFormTable. Every other type keeps the stored answer as it
                    // is.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        // Multi-field answers are collected from the multifield table afterwards
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = formQuestionDbModel.questionId;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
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
                    questionDbModels.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                // The row cursor is closed and the database released before the per-question
                // lookups below, which go through their own table classes.
                cursor.close();

                if (dbHelper != null) {
                    myDataBase.close();
                }
                // This runs only when the query returned at least one row, because it sits inside
                // the moveToFirst branch. Each question gets a fresh LogicModel holding its form
                // skip pattern, validation conditions and field skip pattern, all looked up by
                // user, form and question id.
                if (dbHelper != null) {
                    for (int i = 0; i < questionDbModels.size(); i++) {
                        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                        questionDbModels.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, formId, questionDbModels.get(i).questionId));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        questionDbModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionDbModels.get(i).questionId));
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionDbModels.get(i).questionId);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, questionDbModels.get(i).questionId);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionDbModels.get(i).questionId);
                        questionDbModels.get(i).logic = logicModel;
                    }
                }
                if (dbHelper != null) {
                    if (list != null) {
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    MultifieldHHCommonFormTable formTable = new MultifieldHHCommonFormTable(context);
                                    // Looks up the sub-answers using the same household keys as
                                    // the main query, plus the multi-field question id.
                                    List<FormQuestionDbModel> answerList = formTable.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, siteId, villageId, formId, langId, hhId);
                                    for (int j = 0; j < questionDbModels.size(); j++) {
                                        // Ids are compared without regard to case. Because of the
                                        // break, only the first matching question receives the
                                        // answer.
                                        if (questionDbModels.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                            // Store the multi-field answers as a JSON array
                                            List<String> stringList = new ArrayList<>();
                                            // Sub-answers go into the list in the order
                                            // MultifieldHHCommonFormTable returns them. For
                                            // example, answers "3" then "5" give a two-element
                                            // list of "3" and "5".
                                            for (int k = 0; k < answerList.size(); k++) {
                                                stringList.add(answerList.get(k).getAnswer());
                                            }
                                            String json = new Gson().t(stringList);
                                            questionDbModels.get(j).answer = json;
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure for one multi-field id is logged and skipped. That
                                    // question gets no answer from this pass, and the remaining
                                    // ids are still processed.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return questionDbModels;
    }

    /**
     * Uses the same row mapping as getAllQuestionAnswerListTwo, limited to the question ids in
     * questionIds. There are three differences. There is no ORDER BY, so rows come in whatever
     * order SQLite yields. The answer column is read for every type, including MultipleFields. The
     * database is closed in a finally block, so it is released even when the query fails.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String userId, String projectId, String siteId, String villageId, String formId, String langId, String hhId, String questionIds){
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> questionDbModels = new ArrayList<>();
        try {
            // questionIds is a comma separated list; each entry is bound as an IN clause argument
            List<String> args = new ArrayList<>(Arrays.asList(userId, projectId, siteId, villageId, formId, langId, hhId));
            StringBuilder placeholders = new StringBuilder();
            // Each id adds one "?" and one argument after the seven fixed keys, which keeps args
            // aligned with the placeholders. For example, ids "a,b" produce "?,?" and nine
            // arguments in total.
            for (String id : splitIdList(questionIds)) {
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                args.add(id);
            }
            // If questionIds yields no ids, the clause becomes IN (). SQLite accepts this and it
            // matches no row, so an empty list is returned.
            Cursor cursor = myDataBase.rawQuery("SELECT * FROM hh_common_form WHERE user_id = ? AND project_id = ? AND hh_site_id = ? AND hh_village_id = ? AND form_id = ? AND lang_id = ? AND hh_id = ? AND question_id IN (" + placeholders + ")", args.toArray(new String[0]));
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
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
                    questionDbModels.add(formQuestionDbModel);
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
        // This runs after the finally block, so it also runs on rows built before a failure. With
        // no rows it does nothing.
        if (dbHelper != null) {
            for (int i = 0; i < questionDbModels.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                questionDbModels.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, formId, questionDbModels.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionDbModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionDbModels.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionDbModels.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, questionDbModels.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionDbModels.get(i).questionId);
                questionDbModels.get(i).logic = logicModel;
            }
        }
        return questionDbModels;
    }

    /**
     * Turns a comma-separated id string into bare values; null gives an empty list. Each part is
     * trimmed, and one pair of matching single or double quotes around it is removed. Inside a
     * quoted part, a doubled single quote becomes one. Parts left empty are dropped. Example: "
     * '12', \"3''4\" ,, 56" gives 12, 3'4 and 56.
     */
    private static List<String> splitIdList(String ids) {
        List<String> values = new ArrayList<>();
        if (ids == null) {
            return values;
        }
        // Splitting happens before quotes are examined, so a comma inside quotes still splits. For
        // example, "'a,b'" gives 'a and b' with their quote marks kept.
        for (String part : ids.split(",")) {
            String value = part.trim();
            // The length check keeps a lone quote character from counting as both an opening and a
            // closing quote, so it is kept as a one-character id. Mismatched quotes such as 'x"
            // are left as they are.
            if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
                // Unescaping applies only to values that were quoted. An unquoted a''b stays
                // unchanged.
                value = value.substring(1, value.length() - 1).replace("''", "'");
            }
            // Drops blank parts, and also a quoted empty value such as ''.
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        return values;
    }

}
