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

/**
 * Reads and writes the medical_reports table. When dbHelper is set, each method opens its own
 * connection and closes it before returning. When dbHelper is null, myDataBase must already be
 * open, and the methods neither open nor close it.
 */
public class MedicalFormQuestionAnswerTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic element type, List<OptionsModel>, which
     * erasure would otherwise drop. Readers of the options column must decode it with the same
     * type.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    private List<MultiFieldIdWithList> list;

    public void insertStakeholderId(List<FormQuestionDbModel> subjectsModelArrayList, String userId, String role_id, String project_id, String activity_id, String subject_id, String stakeholder_id, String getlanguage_id, String intendPage) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // All rows are written in one transaction. Integer.parseInt on userId, questionId or
        // formId throws NumberFormatException for null or non-numeric text, so those ids must be
        // numeric strings.
        myDataBase.beginTransactionNonExclusive();

        for (int i = 0; i < subjectsModelArrayList.size(); i++) {
            FormQuestionDbModel model = subjectsModelArrayList.get(i);

            ContentValues contentValues = new ContentValues();

            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(model.questionId));
            contentValues.put("role_id", role_id);
            contentValues.put("project_id", project_id);
            contentValues.put("activity_id", activity_id);
            contentValues.put("subject_id", subject_id);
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
            // Gson writes a null helptext as the four-character text "null", not as SQL NULL.
            contentValues.put("help_text", new Gson().toJson(model.helptext).toString());
            contentValues.put("place_holder", model.placeholder);
            contentValues.put("size", model.size);
            contentValues.put("max_length", model.max_length);
            contentValues.put("minimum", model.minimum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("field_order", model.field_order);
            contentValues.put("allow_values_options", model.allowed_values_options);
            // q_type and qc_type, set at 74, are both filled from qcType.
            contentValues.put("q_type", model.qcType);
            contentValues.put("hidden", model.hidden);
            contentValues.put("display_condition", model.displayConditions);
            contentValues.put("matrix_type", model.matrixType);
            contentValues.put("matrix_row", model.matrixRow);
            contentValues.put("matrix_column", model.matrixColumn);
            contentValues.put("lang_id", getlanguage_id);
            contentValues.put("answer", model.answer);
            contentValues.put("skip_question", model.skipQuestion);
            contentValues.put("is_answer", model.isAnswer);
            contentValues.put("qc_type", model.qcType);
            contentValues.put("answer_status", model.answerStatus);
            contentValues.put("type", intendPage);
            contentValues.put("visited", model.visited);
            contentValues.put("question_pointer", model.questionPointer);
            // display_conditions is a separate column from display_condition, and both receive the
            // same value. A repeated put of the same key in ContentValues keeps only the last
            // value.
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

            // With CONFLICT_REPLACE, if a row clashes with an existing one on a unique constraint
            // of the table, SQLite deletes the old row and inserts this one, so loading the same
            // question again overwrites it.
            myDataBase.insertWithOnConflict("medical_reports", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Loads the question rows, their side-table settings, and later their multifield children for
     * one user and form. In the side tables, delete and insert run only when the matching list
     * arrives non-empty.
     */
    public void insertToTable(List<QuestionDetailsModel> questionList, String userId, String role, String projectId, String activityId, String subjectId, String stakeholderId, String getlanguage, String intendPage, int preview_status, String generateId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        // Every side table is built on the same myDataBase, so its deletes and inserts join the
        // transaction opened at 115 and commit or roll back together with the question rows.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        String formid = "";
        for (int i = 0; i < questionList.size(); i++) {
            QuestionDetailsModel model = questionList.get(i);

            ContentValues contentValues = new ContentValues();

            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(model.basic.question_id));
            contentValues.put("role_id", role);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            //stakeholder id
            contentValues.put("stakeholder_id", stakeholderId);
            // generate_id is the key that the generate_id overload of submitAnswerByQuestion later
            // uses to find these rows.
            contentValues.put("generate_id", generateId);
            // is_preview is what isPreview reads back for this user, form and language.
            contentValues.put("is_preview", preview_status);

            if (formid.equalsIgnoreCase("")) {
                formid = model.basic.form_id;
            }
            contentValues.put("form_id", Integer.parseInt(model.basic.form_id));
            contentValues.put("question_key", model.basic.question_key);
            contentValues.put("question_title", model.basic.question_title);
            contentValues.put("question_image", model.basic.question_image);
            contentValues.put("question_type", model.basic.question_type);
            contentValues.put("question_required", model.basic.required);
            contentValues.put("section_id", model.basic.section_id);
            contentValues.put("group_id", model.basic.group_id);
            contentValues.put("validation_condition", model.basic.validation_conditions);
            contentValues.put("default_value", model.basic.default_value);
            contentValues.put("question_widget", model.basic.widget);
            contentValues.put("display_condition", model.basic.display_conditions);
            contentValues.put("future_date", model.basic.future_date);
            contentValues.put("help_text", new Gson().toJson(model.basic.helptext).toString());
            contentValues.put("place_holder", model.basic.placeholder);
            contentValues.put("size", model.basic.size);
            contentValues.put("max_length", model.basic.max_length);
            contentValues.put("no_of_values", model.basic.no_of_values);
            contentValues.put("on_value", model.basic.onValue);
            contentValues.put("off_value", model.basic.offValue);
            contentValues.put("data_type", model.basic.date_type);
            contentValues.put("precision", model.basic.precision);
            contentValues.put("scale", model.basic.scale);
            contentValues.put("minimum", model.basic.minimum);
            contentValues.put("maximum", model.basic.maximum);
            contentValues.put("allow_file_extension", model.basic.allowed_file_extension);
            contentValues.put("max_upload_size", model.basic.max_upload_size);
            contentValues.put("default_file_path", model.basic.default_file_path);
            contentValues.put("rows", model.basic.rows);
            contentValues.put("tracking_form_status", model.basic.status);
            contentValues.put("allow_values_options", model.basic.allowed_values_options);
            contentValues.put("q_type", model.basic.q_type);
            contentValues.put("exposure", model.basic.exposure);
            contentValues.put("outcome", model.basic.outcome);
            contentValues.put("multi_fields", model.basic.multifields);
            contentValues.put("hidden", model.basic.hidden);
            contentValues.put("display_condition", model.basic.display_conditions);
            contentValues.put("validation_condition", model.basic.validation_conditions);
            contentValues.put("default_value", model.basic.default_value);
            contentValues.put("matrix_type", model.basic.matrix_type);
            contentValues.put("matrix_row", model.basic.matrix_row);
            contentValues.put("matrix_column", model.basic.matrix_column);
            contentValues.put("lang_id", getlanguage);
            contentValues.put("field_order", model.basic.field_order);
            contentValues.put("answer", model.answer);
            contentValues.put("medical_report_type", model.basic.medical_report_type);
            contentValues.put("multiple_response_type", model.basic.multiple_answers);
            contentValues.put("multiple_number_answer", model.basic.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
            contentValues.put("autofill_setting", model.basic.autofill_setting);
            contentValues.put("replacement_setting", model.basic.replacement_setting);
            contentValues.put("score_preference", model.basic.score_preference);
            contentValues.put("relational_field", model.basic.relational_field);
            contentValues.put("title_replacement", model.basic.title_replacement);
            contentValues.put("option_replacement", model.basic.option_replacement);
            contentValues.put("level_preference", model.basic.level_preference);
            contentValues.put("dynamic_query", model.basic.dynamic_query);
            contentValues.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", model.basic.month_calculation_status);
            contentValues.put("question_equation", model.basic.equation);
            contentValues.put("skip_setting_status", model.basic.skip_setting);
            contentValues.put("unknown", model.basic.unknown);
            contentValues.put("relational_subject", model.basic.relational);
            contentValues.put("is_current_datetime", model.basic.current_date_time);
            // A fresh load marks every question unanswered and unvisited. Only answer is taken
            // from the model, and a replaced row loses any earlier is_answer or visited state.
            contentValues.put("is_answer", "0");
            contentValues.put("type", intendPage);
            contentValues.put("visited", "0");
            contentValues.put("options", gson.toJson(model.option, gsonType));
            // Multifield children are not stored in this row. They are collected under the parent
            // question_id and written later to MultiFieldMedicalReportFormTable, which is why the
            // column is set to an empty string at 228.
            if (model.multifield_option != null && model.multifield_option.size() > 0 && model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList modelList = new MultiFieldIdWithList();
                    modelList.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel multiFieldModels : model.multifield_option) {
                        modelList.multiFieldList.add(multiFieldModels);
                    }
                    list.add(modelList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty string is stored instead of null, whether or not children were collected.
            contentValues.put("multifield_option", "");

            // Each side-table block follows one rule. It runs only when the incoming list is
            // non-null and non-empty, and then it first deletes that question's rows for this
            // user, form and role, so a reload replaces them rather than appending. A null or
            // empty list leaves the existing rows untouched.
            if (questionList.get(i).logic.field_skip_pattern != null && questionList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, role, model.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionList.get(i).logic.field_skip_pattern, userId, questionList.get(i).basic.form_id, role);
            }
            if (questionList.get(i).basic.replacement_setting_data != null && questionList.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                questionTitleReplacementTable.insertToTable(questionList.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectId);
            }
            if (questionList.get(i).basic.autofill_setting_data != null && questionList.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                autoFillQuestionTable.insertToTable(questionList.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }
            if (questionList.get(i).basic.dynamic_query_data != null && questionList.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                dynamicQuerySettingTable.insertToTable(questionList.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectId);
            }
            if (questionList.get(i).basic.calculation_data != null && questionList.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                calculatedFieldTable.insertToTable(questionList.get(i).basic.calculation_data, userId, projectId, activityId, subjectId);
            }

            if (questionList.get(i).basic.dynamic_eligibility != null && questionList.get(i).basic.dynamic_eligibility.size() > 0) {

                dynamicEligibilityTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                dynamicEligibilityTable.insertToTable(questionList.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }
            if (questionList.get(i).basic.month_calculation != null && questionList.get(i).basic.month_calculation.size() > 0) {

                monthCalculationTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                monthCalculationTable.insertToTable(questionList.get(i).basic.month_calculation, userId, projectId, activityId, subjectId);
            }
            if (questionList.get(i).basic.skip_setting_data != null && questionList.get(i).basic.skip_setting_data.size() > 0) {

                skipSettingTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                skipSettingTable.insertToTable(questionList.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }
            if (questionList.get(i).basic.relational_data != null && questionList.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                relationQuestionTable.insertToTable(questionList.get(i).basic.relational_data, userId, projectId, activityId, subjectId,questionList.get(i).basic.form_id);
            }
            if (questionList.get(i).logic.validation_conditions != null && questionList.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, model.basic.form_id, role, model.basic.question_id);
                // The validation conditions are keyed by role and question_id, while the side
                // tables above are keyed by project, activity and subject.
                validationConditionTable.insertToTable(questionList.get(i).logic.validation_conditions, userId, role, questionList.get(i).basic.question_id);
            }
            if (questionList.get(i).logic.form_skip_pattern != null && questionList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                formSkipPatternTable.insertToTable(questionList.get(i).logic.form_skip_pattern, userId, questionList.get(i).basic.form_id, role);
            }


            // Inserted after its side tables, but in the same transaction, so the order inside the
            // loop does not change what is committed.
            myDataBase.insertWithOnConflict("medical_reports", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();

        // This loop runs only after the main transaction has committed and the connection may be
        // closed, so the parent rows stay saved even if every multifield write below fails. Each
        // group has its own try, so one failing group does not stop the rest, and failures are
        // only printed.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // When dbHelper was set, the connection was closed at 285, so it is reopened
                    // here through DbHelper.getInstanceDC(context) before the child rows are
                    // written.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldMedicalReportFormTable medicalFormQuestion = new MultiFieldMedicalReportFormTable(myDataBase);
                    medicalFormQuestion.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, role, projectId, activityId, subjectId, stakeholderId, getlanguage, intendPage, generateId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * The second argument is matched against the project_id column. The method returns true when
     * at least one row exists, and false on no rows or on an exception.
     */
    public boolean isExistAnyType(String userId, String type) {

        String selectQuery = "SELECT * FROM medical_reports WHERE user_id=? AND project_id=?";
        Cursor cursor = null;
        boolean status = false;

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        try {
            cursor = myDataBase.rawQuery(selectQuery, new String[]{userId, type});

            if (cursor != null && cursor.getCount() > 0) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return status;
    }

    /**
     * Matches on question_id alone, across all users, forms and languages. The method returns
     * false on no match or on an exception.
     */
    public boolean isExistQuestion(String question_id) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        boolean status = false;
        try {
            cursor = myDataBase.query("medical_reports", null, "question_id=?", new String[]{question_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }

        return status;
    }

    /**
     * Returns is_preview from the first matching row, or 0 when no row matches.
     */
    public int isPreview(String userId, String formId, String langId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("medical_reports", null, "user_id=? AND form_id =? AND lang_id =? ", new String[]{userId, formId, langId}, null, null, null, null);
        int count = 0;

        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("is_preview"));
            cursor.moveToNext();
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();

        return count;

    }

    /**
     * Updates only rows matching all five of question_id, form_id, lang_id, stakeholder_id and
     * user_id. When none match, nothing is written, because this never inserts. isInCorrect is
     * stored in both isInCorrect and answer_status.
     */
    public void submitAnswerByQuestion(
            String userId,
            String question_id,
            String answer, String isText,
            String visited, String form_id,
            String lang_id,
            int isInCorrect,
            int question_pointer,
            String stake_holder_id, String startDate) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", answer);
        contentValues.put("is_answer", isText);
        contentValues.put("isInCorrect", isInCorrect);
        contentValues.put("visited", visited);
        contentValues.put("answer_status", isInCorrect);
        contentValues.put("question_pointer", question_pointer);
        contentValues.put("start_date", startDate);

        // CONFLICT_REPLACE on an update removes any other row that the changed values would clash
        // with on a unique constraint, instead of failing.
        myDataBase.updateWithOnConflict("medical_reports", contentValues,
                "question_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "stakeholder_id=? AND "
                        + "user_id= ?",
                new String[]{question_id, form_id, lang_id, stake_holder_id, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Same as the overload above, but generate_id is also part of the match, so only rows loaded
     * for that generated instance are updated.
     */
    public void submitAnswerByQuestion(
            String userId,
            String question_id,
            String answer, String isText,
            String visited, String form_id,
            String lang_id,
            int isInCorrect,
            int question_pointer,
            String stake_holder_id, String startDate,String generate_id) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", answer);
        contentValues.put("is_answer", isText);
        contentValues.put("isInCorrect", isInCorrect);
        contentValues.put("visited", visited);
        contentValues.put("answer_status", isInCorrect);
        contentValues.put("question_pointer", question_pointer);
        contentValues.put("start_date", startDate);

        myDataBase.updateWithOnConflict("medical_reports", contentValues,
                "question_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "generate_id=? AND "
                        + "stakeholder_id=? AND "
                        + "user_id= ?",
                new String[]{question_id, form_id, lang_id,generate_id,stake_holder_id, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();
    }

}
