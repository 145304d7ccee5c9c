package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Reads and writes rows of "detail_screening_table", one per question, keyed by user, form,
 * language and stakeholder. Each method opens a handle from dbHelper only when dbHelper is
 * non-null and then closes it before returning; otherwise it uses the myDataBase field as it
 * stands and leaves it open.
 */
public class DetailScreeningQuestionAnswerTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;
    private Gson gson = new Gson();
    /**
     * The TypeToken keeps the element type of List<OptionsModel>, so Gson writes each option with
     * its own fields in the "options" column.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /* -----------------------------------
     * method for insert data to table
     * ----------------------------------- */
    public void insertToTable(List<QuestionDetailsModel> list_questions, String userId, String roleId, String projectId,
                              String activityId, String subjectId, String villageId, String langId, String type, int isPreview) {
        // Saves every question and its side settings in one transaction. Multi-field sub-questions
        // are written only after that transaction commits.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // start a transaction for the bulk insert
        myDataBase.beginTransactionNonExclusive();

        // All helper tables get the same handle that holds the open transaction, so their deletes
        // and inserts share it.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable eligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable calculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        String formId = "";

        int i = 0;
        while (i < list_questions.size()) {

            QuestionDetailsModel model = list_questions.get(i);

            ContentValues values = new ContentValues();

            // userId, question_id and form_id must be decimal integer strings. Integer.parseInt
            // throws NumberFormatException on null or non-numeric text, and that ends the loop.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(model.basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", villageId);
            values.put("is_preview", isPreview);

            if (formId.equalsIgnoreCase(""))
                formId = model.basic.form_id;

            values.put("form_id", Integer.parseInt(model.basic.form_id));
            values.put("question_key", model.basic.question_key);
            values.put("question_title", model.basic.question_title);
            values.put("question_image", model.basic.question_image);
            values.put("question_type", model.basic.question_type);
            values.put("question_required", model.basic.required);
            values.put("section_id", model.basic.section_id);
            values.put("group_id", model.basic.group_id);
            values.put("validation_condition", model.basic.validation_conditions);
            values.put("default_value", model.basic.default_value);
            values.put("question_widget", model.basic.widget);
            values.put("display_condition", model.basic.display_conditions);
            values.put("future_date", model.basic.future_date);
            // helptext is stored as its JSON text. A null helptext becomes the string "null".
            values.put("help_text", new Gson().toJson(model.basic.helptext).toString());
            values.put("place_holder", model.basic.placeholder);
            values.put("size", model.basic.size);
            values.put("max_length", model.basic.max_length);
            values.put("no_of_values", model.basic.no_of_values);
            values.put("on_value", model.basic.onValue);
            values.put("off_value", model.basic.offValue);
            values.put("data_type", model.basic.date_type);
            values.put("precision", model.basic.precision);
            values.put("scale", model.basic.scale);
            values.put("minimum", model.basic.minimum);
            values.put("maximum", model.basic.maximum);
            values.put("allow_file_extension", model.basic.allowed_file_extension);
            values.put("max_upload_size", model.basic.max_upload_size);
            values.put("default_file_path", model.basic.default_file_path);
            values.put("rows", model.basic.rows);
            values.put("tracking_form_status", model.basic.status);
            values.put("allow_values_options", model.basic.allowed_values_options);
            values.put("q_type", model.basic.q_type);
            values.put("exposure", model.basic.exposure);
            values.put("outcome", model.basic.outcome);
            values.put("multi_fields", model.basic.multifields);
            values.put("hidden", model.basic.hidden);
            values.put("display_condition", model.basic.display_conditions);
            values.put("validation_condition", model.basic.validation_conditions);
            values.put("default_value", model.basic.default_value);
            values.put("matrix_type", model.basic.matrix_type);
            values.put("matrix_row", model.basic.matrix_row);
            values.put("matrix_column", model.basic.matrix_column);
            values.put("dynamic_query", model.basic.dynamic_query);
            values.put("lang_id", langId);
            values.put("field_order", model.basic.field_order);

            values.put("answer", model.answer);
            values.put("multiple_response_type", model.basic.multiple_answers);
            values.put("multiple_number_answer", model.basic.multiple_number_answer);
            values.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
            values.put("autofill_setting", model.basic.autofill_setting);
            values.put("replacement_setting", model.basic.replacement_setting);
            values.put("score_preference", model.basic.score_preference);
            values.put("relational_field", model.basic.relational_field);

            values.put("title_replacement", model.basic.title_replacement);
            values.put("option_replacement", model.basic.option_replacement);
            values.put("level_preference", model.basic.level_preference);
            values.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
            values.put("month_calculation_status", model.basic.month_calculation_status);
            values.put("unknown", model.basic.unknown);
            values.put("is_answer", "0");
            values.put("type", type);

            values.put("visited", "0");
            values.put("options", gson.toJson(model.option, gsonType));

            // Sub-questions are gathered per parent. For question_id "12" with three entries, one
            // MultiFieldIdWithList holds id "12" and three items, and all three are written in one
            // call after the commit.
            if (model.multifield_option != null && model.multifield_option.size() > 0 && model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList ms = new MultiFieldIdWithList();
                    ms.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel md : model.multifield_option) {
                        ms.multiFieldList.add(md);
                    }
                    list.add(ms);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The column always gets an empty string; sub-questions are written through
            // MultiFieldDetailScreeningTable instead.
            values.put("multifield_option", "");

            // Each side setting follows the same rule. Old rows for this user, form, role and
            // question are deleted before the new list is inserted, so reloading replaces them
            // rather than duplicating them. A null or empty list leaves the old rows as they are.
            if (list_questions.get(i).basic.replacement_setting_data != null && list_questions.get(i).basic.replacement_setting_data.size() > 0) {

                questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                questionTitleReplacementTable.insertToTable(list_questions.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).basic.autofill_setting_data != null && list_questions.get(i).basic.autofill_setting_data.size() > 0) {

                autoFillQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                autoFillQuestionTable.insertToTable(list_questions.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }

            // logic may be null, so it is checked before each of its lists is read.
            if (list_questions.get(i).logic != null && list_questions.get(i).logic.field_skip_pattern != null && list_questions.get(i).logic.field_skip_pattern.size() > 0) {

                fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                fieldSkipPatternTable.insertToTable(list_questions.get(i).logic.field_skip_pattern, userId, list_questions.get(i).basic.form_id, roleId);
            }

            if (list_questions.get(i).basic.dynamic_query_data != null && list_questions.get(i).basic.dynamic_query_data.size() > 0) {

                dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                dynamicQuerySettingTable.insertToTable(list_questions.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).basic.calculation_data != null && list_questions.get(i).basic.calculation_data.size() > 0) {

                calculatedFieldTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                calculatedFieldTable.insertToTable(list_questions.get(i).basic.calculation_data, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).basic.dynamic_eligibility != null && list_questions.get(i).basic.dynamic_eligibility.size() > 0) {

                eligibilityTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                eligibilityTable.insertToTable(list_questions.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).basic.month_calculation != null && list_questions.get(i).basic.month_calculation.size() > 0) {

                calculationTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                calculationTable.insertToTable(list_questions.get(i).basic.month_calculation, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).basic.skip_setting_data != null && list_questions.get(i).basic.skip_setting_data.size() > 0) {

                skipSettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                skipSettingTable.insertToTable(list_questions.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).basic.relational_data != null && list_questions.get(i).basic.relational_data.size() > 0) {

                relationQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                relationQuestionTable.insertToTable(list_questions.get(i).basic.relational_data, userId, projectId, activityId, subjectId, list_questions.get(i).basic.form_id);
            }

            if (list_questions.get(i).logic != null && list_questions.get(i).logic.validation_conditions != null && list_questions.get(i).logic.validation_conditions.size() > 0) {

                validationConditionTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                validationConditionTable.insertToTable(list_questions.get(i).logic.validation_conditions, userId, roleId, list_questions.get(i).basic.question_id);
            }

            if (list_questions.get(i).logic != null && list_questions.get(i).logic.form_skip_pattern != null && list_questions.get(i).logic.form_skip_pattern.size() > 0) {

                formSkipPatternTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                formSkipPatternTable.insertToTable(list_questions.get(i).logic.form_skip_pattern, userId, list_questions.get(i).basic.form_id, roleId);
            }

            // With CONFLICT_REPLACE, a row that clashes with an existing one is deleted and
            // inserted fresh. Any column not put here goes back to its default, including
            // skip_question, question_pointer and start_date set by the update methods. visited
            // and is_answer restart at "0".
            myDataBase.insertWithOnConflict("detail_screening_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            i++;
        }

        /**--  End of data insertion, mark successful and end transaction -- **/
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }


        // These writes happen outside the committed transaction. Each parent's sub-questions go in
        // a separate call, and a failure is printed before the loop moves to the next parent.
        if (list != null && list.size() > 0) {
            int j = 0;
            while (j < list.size()) {
                try {
                    // the database may have been closed above; reopen it for the multi-field rows
                    if (!myDataBase.isOpen()) {
                        // The handle is reopened through DbHelper.getInstanceDC(context), not
                        // dbHelper, and it is not closed after the loop.
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldDetailScreeningTable table = new MultiFieldDetailScreeningTable(myDataBase);
                    table.insertToTable(list.get(j).multiFieldList, userId, list.get(j).multiFieldId, roleId, projectId, activityId, subjectId, villageId, langId, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                j++;
            }
        }

    }

    /**
     * Returns is_preview from the first row matching user, form and language, or 0 when no row
     * matches. No order is given, so with several matches the row is whichever SQLite returns
     * first.
     */
    public int isPreview(String userId, String formId, String langId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = myDataBase.query("detail_screening_table", null, "user_id=? AND form_id =? AND lang_id =? ",
                new String[]{userId, formId, langId}, null, null, null, null);
        int is_preview = 0;
        if (cursor != null && cursor.moveToFirst()) {
            is_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
            cursor.moveToNext();
        }
        cursor.close();

        if (dbHelper != null) {
            myDataBase.close();
        }

        return is_preview;
    }

    /* -----------------------------------------
     * method to update question answer
     * -----------------------------------------*/
    public void submitAnswerByQuestion(String userId, String questionId, String answer, String isanswer, String visited,
                                       String formId, String langId, int isInCorrect, int question_pointer, String villageId, String startDate) {

        // Records the answer state of one question row. The row is matched on question, form,
        // language, stakeholder and user; when nothing matches, no row changes and none is added.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("answer", answer);
        values.put("is_answer", isanswer);
        values.put("isInCorrect", isInCorrect);
        values.put("visited", visited);
        // answer_status and isInCorrect both receive the same isInCorrect value.
        values.put("answer_status", isInCorrect);
        values.put("question_pointer", question_pointer);
        values.put("start_date", startDate);
        // An update that would break a unique constraint replaces the conflicting row instead of
        // failing.
        myDataBase.updateWithOnConflict("detail_screening_table", values,
                "question_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?",
                new String[]{questionId, formId, langId, villageId, userId}, SQLiteDatabase.CONFLICT_REPLACE);

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /* -----------------------------------------
     * method to update skip state of a question
     * -----------------------------------------*/
    public void updateSkipQuestion(String userId, String questionId, String formId, String langId, String villageId, int skipQuestion, String questionSkipFrom) {

        // Sets the skip flag of one question row and which question it was skipped from. The row
        // is matched on the same five keys as the answer update, and the other columns are left
        // untouched.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("skip_question", skipQuestion);
        values.put("question_skip_from", questionSkipFrom);
        // A plain update aborts on a constraint conflict rather than replacing the other row.
        myDataBase.update("detail_screening_table", values,
                "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?",
                new String[]{questionId, formId, langId, userId, villageId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

}
