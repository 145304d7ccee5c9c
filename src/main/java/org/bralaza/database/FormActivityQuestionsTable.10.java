package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

// Writes, reads and updates question rows in the studyForms table.
public class FormActivityQuestionsTable {

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Gson gson = new Gson();
    /**
     * The TypeToken keeps the generic element type, so the options column is written and read as a
     * JSON array of OptionsModel rather than of untyped maps.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {}.getType();
    private List<MultiFieldIdWithList> list;
    private Context context;

    /**
     * Writes one studyForms row per FormQuestionDbModel. CONFLICT_REPLACE deletes any row that
     * clashes with a unique constraint of the table and inserts the new one, so columns not set
     * below go back to their defaults on that row.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> array, String userId, String roleId, String projectId,
                                    String activityId, String subjectId, String stakeholder_id, String lang_id, String type) {
        // When dbHelper is null, myDataBase must already hold an open handle. The handle is closed
        // at the end only when it was opened here through dbHelper.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // All rows go into one transaction, so they commit together at the
        // setTransactionSuccessful and endTransaction calls after the loop. The non-exclusive form
        // still lets other connections read while the rows are written.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < array.size(); i++) {

            ContentValues contentValues = new ContentValues();
            FormQuestionDbModel model = array.get(i);
            // userId, questionId and formId must be numeric strings, because Integer.parseInt
            // throws NumberFormatException on null or non-digit text.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(model.questionId));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            contentValues.put("stakeholder_id", stakeholder_id);
            contentValues.put("form_id", Integer.parseInt(model.formId));
            contentValues.put("question_key", model.questionKey);
            contentValues.put("question_title", model.questionTitle);
            contentValues.put("question_image", model.questionImage);
            contentValues.put("question_type", model.questionType);
            contentValues.put("question_required", model.required);
            contentValues.put("validation_condition", model.validationConditons);
            contentValues.put("default_value", model.defaultValue);
            contentValues.put("display_condition", model.displayConditions);
            // help_text is stored as JSON text, so it can be parsed back into the same shape
            // later.
            contentValues.put("help_text", new Gson().toJsonTree(model.helptext).toString());
            contentValues.put("place_holder", model.placeholder);
            contentValues.put("size", model.size);
            contentValues.put("max_length", model.max_length);
            contentValues.put("minimum", model.minimum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("field_order", model.field_order);
            contentValues.put("allow_values_options", model.allowed_values_options);
            contentValues.put("q_type", model.qcType);
            contentValues.put("hidden", model.hidden);
            contentValues.put("display_condition", model.displayConditions);
            contentValues.put("matrix_type", model.matrixType);
            contentValues.put("matrix_row", model.matrixRow);
            contentValues.put("matrix_column", model.matrixColumn);
            contentValues.put("lang_id", lang_id);
            contentValues.put("answer", model.answer);
            contentValues.put("skip_question", model.skipQuestion);
            contentValues.put("is_answer", model.isAnswer);
            contentValues.put("qc_type", model.qcType);
            contentValues.put("answer_status", model.answerStatus);
            contentValues.put("type", type);
            contentValues.put("visited", model.visited);

            contentValues.put("question_pointer", model.questionPointer);
            contentValues.put("display_conditions", model.displayConditions);
            contentValues.put("future_date", model.future_date);
            contentValues.put("no_of_values", model.no_of_values);
            contentValues.put("multiple_response_type", model.multiple_answers);
            contentValues.put("multiple_number_answer", model.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", model.advance_checkbox_setting);
            contentValues.put("autofill_setting", model.autofill_setting);
            contentValues.put("replacement_setting", model.replacement_setting);
            contentValues.put("score_preference", model.score_preference);
            contentValues.put("relational_field", model.relational_field);
            contentValues.put("title_replacement", model.title_replacement);
            contentValues.put("option_replacement", model.option_replacement);
            contentValues.put("level_preference", model.level_preference);
            contentValues.put("dynamic_query", model.dynamic_query);
            contentValues.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", model.month_calculation_status);
            contentValues.put("question_equation", model.equation);
            contentValues.put("skip_setting_status", model.skip_setting);
            contentValues.put("unknown", model.unknown);
            contentValues.put("relational_subject", model.relational);
            contentValues.put("is_current_datetime", model.current_date_time);

            contentValues.put("options", gson.toJson(model.options, gsonType));
            contentValues.put("multifield_option", model.multifield_option);
            myDataBase.insertWithOnConflict("studyForms", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        }

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }




    /**
     * Writes one studyForms row per QuestionDetailsModel and refreshes that question's setting
     * tables. Multi-field sub-questions are written after that, in a second pass. There is no
     * transaction here, so each insert commits on its own.
     */
    public void insertToTable(List<QuestionDetailsModel> array, String userId, String roleId, String projectId,
                              String activityId, String subjectId, String stakeholder_id, String lang_id, String type, int isPreview) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Each helper table is given the handle opened above, so it must be built after
        // getWritableDatabase. All of them write through that same connection.
        FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable querySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);


        String formId = "";
        for (int i = 0; i < array.size(); i++) {
            QuestionDetailsModel quesObj = array.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", Integer.parseInt(userId));
            // question_id and form_id must parse as integers. A non-numeric value throws and ends
            // the loop partway, leaving earlier rows already written.
            contentValues.put("question_id", Integer.parseInt(quesObj.basic.question_id));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            contentValues.put("stakeholder_id", stakeholder_id);
            // is_preview is set on every row of the batch, and isPreview() reads it back from the
            // first matching row.
            contentValues.put("is_preview", isPreview);
            if (formId.equalsIgnoreCase("")) {
                formId = quesObj.basic.form_id;
            }
            contentValues.put("form_id", Integer.parseInt(quesObj.basic.form_id));
            contentValues.put("question_key", quesObj.basic.question_key);
            contentValues.put("question_title", quesObj.basic.question_title);
            contentValues.put("question_image", quesObj.basic.question_image);
            contentValues.put("question_type", quesObj.basic.question_type);
            contentValues.put("question_required", quesObj.basic.required);
            contentValues.put("section_id", quesObj.basic.section_id);
            contentValues.put("group_id", quesObj.basic.group_id);
            contentValues.put("validation_condition", quesObj.basic.validation_conditions);
            contentValues.put("default_value", quesObj.basic.default_value);
            contentValues.put("question_widget", quesObj.basic.widget);
            contentValues.put("display_condition", quesObj.basic.display_conditions);
            contentValues.put("future_date", quesObj.basic.future_date);
            contentValues.put("help_text", new Gson().toJsonTree(quesObj.basic.helptext).toString());
            contentValues.put("place_holder", quesObj.basic.placeholder);
            contentValues.put("size", quesObj.basic.size);
            contentValues.put("max_length", quesObj.basic.max_length);
            contentValues.put("no_of_values", quesObj.basic.no_of_values);
            contentValues.put("on_value", quesObj.basic.onValue);
            contentValues.put("off_value", quesObj.basic.offValue);
            contentValues.put("data_type", quesObj.basic.date_type);
            contentValues.put("precision", quesObj.basic.precision);
            contentValues.put("scale", quesObj.basic.scale);
            contentValues.put("minimum", quesObj.basic.minimum);
            contentValues.put("maximum", quesObj.basic.maximum);
            contentValues.put("allow_file_extension", quesObj.basic.allowed_file_extension);
            contentValues.put("max_upload_size", quesObj.basic.max_upload_size);
            contentValues.put("default_file_path", quesObj.basic.default_file_path);
            contentValues.put("rows", quesObj.basic.rows);
            contentValues.put("tracking_form_status", quesObj.basic.status);
            contentValues.put("allow_values_options", quesObj.basic.allowed_values_options);
            contentValues.put("q_type", quesObj.basic.q_type);
            contentValues.put("exposure", quesObj.basic.exposure);
            contentValues.put("outcome", quesObj.basic.outcome);
            contentValues.put("multi_fields", quesObj.basic.multifields);
            contentValues.put("hidden", quesObj.basic.hidden);
            contentValues.put("display_condition", quesObj.basic.display_conditions);
            contentValues.put("validation_condition", quesObj.basic.validation_conditions);
            contentValues.put("default_value", quesObj.basic.default_value);
            contentValues.put("matrix_type", quesObj.basic.matrix_type);
            contentValues.put("matrix_row", quesObj.basic.matrix_row);
            contentValues.put("matrix_column", quesObj.basic.matrix_column);
            contentValues.put("dynamic_query", quesObj.basic.dynamic_query);
            contentValues.put("lang_id", lang_id);
            contentValues.put("field_order", quesObj.basic.field_order);
            contentValues.put("answer", quesObj.answer);

            contentValues.put("multiple_response_type", quesObj.basic.multiple_answers);
            contentValues.put("multiple_number_answer", quesObj.basic.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", quesObj.basic.advance_checkbox_setting);
            contentValues.put("autofill_setting", quesObj.basic.autofill_setting);
            contentValues.put("replacement_setting", quesObj.basic.replacement_setting);
            contentValues.put("score_preference", quesObj.basic.score_preference);
            contentValues.put("relational_field", quesObj.basic.relational_field);
            contentValues.put("title_replacement", quesObj.basic.title_replacement);
            contentValues.put("option_replacement", quesObj.basic.option_replacement);
            contentValues.put("level_preference", quesObj.basic.level_preference);
            contentValues.put("dynamic_eligibility_status", quesObj.basic.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", quesObj.basic.month_calculation_status);
            contentValues.put("question_equation", quesObj.basic.equation);
            contentValues.put("skip_setting_status", quesObj.basic.skip_setting);
            contentValues.put("unknown", quesObj.basic.unknown);
            contentValues.put("relational_subject", quesObj.basic.relational);
            contentValues.put("is_current_datetime", quesObj.basic.current_date_time);


            // New or replaced rows always start with is_answer and visited set to "0". Downloading
            // the same question again resets those flags on the existing row, even though answer
            // is copied from the model.
            contentValues.put("is_answer", "0");
            contentValues.put("type", type);
            contentValues.put("visited", "0");
            contentValues.put("options", gson.toJson(quesObj.option, gsonType));

            // Multi-field sub-questions are collected here and stored after the main rows.
            if (quesObj.multifield_option != null && quesObj.multifield_option.size() > 0 && quesObj.multifield_option.size() > 0) {
                // A failure while gathering one question's sub-questions is logged and skipped, so
                // the main row is still written.
                try {
                    MultiFieldIdWithList multipleList = new MultiFieldIdWithList();
                    // Sub-questions are keyed by the parent's question_id. That id is passed on as
                    // the parent link when they are stored at the end.
                    multipleList.multiFieldId = quesObj.basic.question_id;
                    for (QuestionDetailsModel multifieldModel :
                            quesObj.multifield_option) {
                        multipleList.multiFieldList.add(multifieldModel);
                    }
                    list.add(multipleList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The multifield_option column is always stored empty in this path. Sub-questions live
            // in MultiFieldFormActivityQuestionsTable instead.
            contentValues.put("multifield_option", "");

            if (array.get(i).basic.replacement_setting_data != null && array.get(i).basic.replacement_setting_data.size() > 0) {
                // Each setting block removes the question's old rows before inserting the new
                // ones, so a new sync replaces them rather than appending. When the incoming data
                // is null or empty, the old rows are kept.
                questionTitleReplacementTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                questionTitleReplacementTable.insertToTable(array.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectId);
            }

            if (array.get(i).basic.autofill_setting_data != null && array.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                autoFillQuestionTable.insertToTable(array.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }

            if (array.get(i).logic != null && array.get(i).logic.field_skip_pattern != null && array.get(i).logic.field_skip_pattern.size() > 0) {
                skipPatternTable.deleteItems(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                skipPatternTable.insertToTable(array.get(i).logic.field_skip_pattern, userId, array.get(i).basic.form_id, roleId);
            }

            if (array.get(i).basic.dynamic_query_data != null && array.get(i).basic.dynamic_query_data.size() > 0) {
                // This block inserts without a delete step before it.
                querySettingTable.insertToTable(array.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectId);
            }

            if (array.get(i).basic.calculation_data != null && array.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                calculatedFieldTable.insertToTable(array.get(i).basic.calculation_data, userId, projectId, activityId, subjectId);
            }

            if (array.get(i).basic.dynamic_eligibility != null && array.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                dynamicEligibilityTable.insertToTable(array.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }

            if (array.get(i).basic.month_calculation != null && array.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                monthCalculationTable.insertToTable(array.get(i).basic.month_calculation, userId, projectId, activityId, subjectId);
            }

            if (array.get(i).basic.skip_setting_data != null && array.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                skipSettingTable.insertToTable(array.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }

            if (array.get(i).basic.relational_data != null && array.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                relationQuestionTable.insertToTable(array.get(i).basic.relational_data, userId, projectId, activityId, subjectId, array.get(i).basic.form_id);
            }

            if (array.get(i).logic != null && array.get(i).logic.validation_conditions != null && array.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                // Validation conditions are stored with roleId and question_id. The form id is
                // used only to select the rows to delete.
                validationConditionTable.insertToTable(array.get(i).logic.validation_conditions, userId, roleId, array.get(i).basic.question_id);
            }


            if (array.get(i).logic != null && array.get(i).logic.form_skip_pattern != null && array.get(i).logic.form_skip_pattern.size() > 0) {

                formSkipPatternTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                formSkipPatternTable.insertToTable(array.get(i).logic.form_skip_pattern, userId, array.get(i).basic.form_id, roleId);
            }

            // The main row is written after its setting tables, and CONFLICT_REPLACE overwrites a
            // clashing row.
            myDataBase.insertWithOnConflict("studyForms", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);


        }
        // The handle opened here is closed before the sub-question pass. If it is closed, that
        // pass reopens a connection through DbHelper.getInstanceDC(context).
        if (dbHelper != null) {
            myDataBase.close();
        }

        // This runs after all main rows, once for each parent that had sub-questions.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

                // Each parent's sub-questions are inserted on their own. An exception for one
                // parent is logged and the loop continues with the next.
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(myDataBase);
                    multiFieldFormActivityQuestionsTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectId, stakeholder_id, lang_id, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns true when any studyForms row has this question_id, whatever its user, form, language
     * or stakeholder. It returns false when there are no rows or the query throws.
     */
    public boolean isExist(String quesId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        boolean isExist = false;
        Cursor cursor = null;
        try {

            cursor = myDataBase.query("studyForms", null, "question_id=?",
                    new String[]{quesId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In the finally block the handle is fetched again instead of being closed, so the
            // connection stays open after the call.
            if (dbHelper != null) {
                myDataBase = dbHelper.getWritableDatabase();
            }
        }
        return isExist;

    }

    /**
     * Returns is_preview from the first row that matches user, form and language. It returns 0
     * when no row matches or the query fails.
     */
    public int isPreview(String userId, String formId, String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        int isPreview = 0;
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("studyForms", null, "user_id=? AND form_id =? AND lang_id =? ",
                    new String[]{userId, formId, langId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex gives -1 when the column is missing. getInt then throws, the
                // catch block handles it, and the result stays 0.
                isPreview = cursor.getInt(cursor.getColumnIndex("is_preview"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return isPreview;

    }

    /**
     * Updates only the row that matches all five of question, form, language, stakeholder and
     * user. If none matches, nothing changes. The same status value is written to both isInCorrect
     * and answer_status.
     */
    public void submitAnswerByQuestion(String userId, String quesIdKey, String ans, String isAns, String visits, String formId, String langId, int status, int ptr, String stakeHolderId, String startDate) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", ans);
        contentValues.put("is_answer", isAns);
        contentValues.put("isInCorrect", status);
        contentValues.put("visited", visits);
        contentValues.put("answer_status", status);
        contentValues.put("question_pointer", ptr);
        contentValues.put("start_date", startDate);
        // With CONFLICT_REPLACE, an update that would break a unique constraint removes the rows
        // it clashes with instead of failing.
        myDataBase.updateWithOnConflict("studyForms", contentValues, "question_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?",
                new String[]{quesIdKey, formId, langId, stakeHolderId, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Matches rows by question_id and stakeholder_id only, so it moves the pointer on every user,
     * form and language row that shares those two values.
     */
    public void updatePointer(int pointer, String questionId, String stakeHolderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("question_pointer", pointer);
        myDataBase.updateWithOnConflict("studyForms", contentValues, "question_id=? AND stakeholder_id=?",
                new String[]{questionId, stakeHolderId}, SQLiteDatabase.CONFLICT_REPLACE);
    }

}
