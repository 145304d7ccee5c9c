package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Stores and queries contact info question answers in the contact_info_table,
 * including the related setting tables for each question.
 */
public class ContactInfoFormQuestionAnswerTable {

    private Context context;
    private DbHelper dbHelper;
    /**
     * Holds the multifield groups that insertToTable collects inside its transaction and writes to
     * MultiFieldContactInfoTable afterwards.
     */
    private List<MultiFieldIdWithList> list;
    private SQLiteDatabase myDataBase;
    private Gson gson = new Gson();
    /**
     * A TypeToken is needed because List<OptionsModel> loses its element type at runtime through
     * erasure.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Saves each FormQuestionDbModel as a contact_info_table row, tagged with the given user,
     * role, project, activity, subject, stakeholder, language and type, all in one transaction.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> list, String userId, String roleId, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type) {

        // A fresh writable connection is taken only when dbHelper is set; otherwise the current
        // myDataBase is used as it is.
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();

        // All rows in the list commit together once setTransactionSuccessful is called. A
        // non-exclusive transaction still lets readers work while the batch is written.
        myDataBase.beginTransactionNonExclusive();
        for (int insert = 0; insert < list.size(); insert++) {
            FormQuestionDbModel entry = list.get(insert);
            ContentValues values = new ContentValues();

            // userId, questionId and formId must be decimal integer strings, because
            // Integer.parseInt throws NumberFormatException for anything else, including null or
            // an empty string.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(entry.questionId));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeholderId);
            values.put("form_id", Integer.parseInt(entry.formId));
            values.put("question_key", entry.questionKey);
            values.put("question_title", entry.questionTitle);
            values.put("question_image", entry.questionImage);
            values.put("question_type", entry.questionType);
            values.put("question_required", entry.required);
            values.put("validation_condition", entry.validationConditons);
            values.put("default_value", entry.defaultValue);
            values.put("display_condition", entry.displayConditions);
            // Gson turns a null helptext into the text "null" rather than a database NULL.
            values.put("help_text", new Gson().toJsonTree(entry.helptext).toString());
            values.put("place_holder", entry.placeholder);
            values.put("size", entry.size);
            values.put("max_length", entry.max_length);
            values.put("minimum", entry.minimum);
            values.put("maximum", entry.maximum);
            values.put("maximum", entry.maximum);
            values.put("field_order", entry.field_order);
            values.put("allow_values_options", entry.allowed_values_options);
            values.put("q_type", entry.qcType);
            values.put("hidden", entry.hidden);
            values.put("display_condition", entry.displayConditions);
            values.put("matrix_type", entry.matrixType);
            values.put("matrix_row", entry.matrixRow);
            values.put("matrix_column", entry.matrixColumn);
            values.put("lang_id", langId);
            values.put("answer", entry.answer);
            values.put("skip_question", entry.skipQuestion);
            values.put("is_answer", entry.isAnswer);
            values.put("qc_type", entry.qcType);
            values.put("answer_status", entry.answerStatus);
            values.put("type", type);
            values.put("visited", entry.visited);
            values.put("question_pointer", entry.questionPointer);
            values.put("display_conditions", entry.displayConditions);
            values.put("future_date", entry.future_date);
            values.put("no_of_values", entry.no_of_values);
            values.put("multiple_response_type", entry.multiple_answers);
            values.put("multiple_number_answer", entry.multiple_number_answer);
            values.put("advance_checkbox_setting", entry.advance_checkbox_setting);
            values.put("autofill_setting", entry.autofill_setting);
            values.put("replacement_setting", entry.replacement_setting);
            values.put("score_preference", entry.score_preference);
            values.put("relational_field", entry.relational_field);
            values.put("title_replacement", entry.title_replacement);
            values.put("option_replacement", entry.option_replacement);
            values.put("level_preference", entry.level_preference);
            values.put("dynamic_query", entry.dynamic_query);
            values.put("dynamic_eligibility_status", entry.dynamic_eligibility_status);
            values.put("month_calculation_status", entry.month_calculation_status);
            values.put("question_equation", entry.equation);
            values.put("skip_setting_status", entry.skip_setting);
            values.put("unknown", entry.unknown);
            values.put("relational_subject", entry.relational);
            values.put("is_current_datetime", entry.current_date_time);

            // Options are stored as a JSON array. Readers must deserialize it with the same
            // List<OptionsModel> type for the element type to be restored.
            values.put("options", gson.toJson(entry.options, gsonType));
            values.put("multifield_option", entry.multifield_option);

            // CONFLICT_REPLACE means a row that clashes with a uniqueness constraint on
            // contact_info_table is deleted and this one is inserted, so saving the same questions
            // again overwrites them instead of failing.
            myDataBase.insertWithOnConflict("contact_info_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        // The connection is closed only when it was opened here from dbHelper.
        if (dbHelper != null) myDataBase.close();
    }

    /**
     * Saves each question row, replaces its per-question settings in the related tables, and then
     * writes any multifield children. isPreview is stored on every row so that isPreview() can
     * read it back later.
     */
    public void insertToTable(List<QuestionDetailsModel> list, String userId, String roleId, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type, int isPreview) {
        // Open a writable database connection when a helper is set.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        // Every settings table shares myDataBase, so their deletes and inserts join this
        // transaction and commit or roll back together with the question rows.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable vc = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable qqc = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable af = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dq = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable ct = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable rt = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable et = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable mt = new MonthCalculationTable(myDataBase);
        SkipSettingTable st = new SkipSettingTable(myDataBase);
        String displayFormId = "";

        // Persist each question and its related mappings/settings tables.
        for (int insert = 0; insert < list.size(); insert++) {
            QuestionDetailsModel entry = list.get(insert);
            ContentValues values = new ContentValues();

            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(entry.basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeholderId);
            values.put("is_preview", isPreview);

            // Keeps the form_id of the first question; later entries do not change it.
            if (displayFormId.equalsIgnoreCase("")) {
                displayFormId = entry.basic.form_id;
            }

            values.put("form_id", Integer.parseInt(entry.basic.form_id));
            values.put("question_key", entry.basic.question_key);
            values.put("question_title", entry.basic.question_title);
            values.put("question_image", entry.basic.question_image);
            values.put("question_type", entry.basic.question_type);
            values.put("question_required", entry.basic.required);
            values.put("section_id", entry.basic.section_id);
            values.put("group_id", entry.basic.group_id);
            values.put("validation_condition", entry.basic.validation_conditions);
            values.put("default_value", entry.basic.default_value);
            values.put("question_widget", entry.basic.widget);
            values.put("display_condition", entry.basic.display_conditions);
            values.put("future_date", entry.basic.future_date);
            values.put("help_text", new Gson().toJsonTree(entry.basic.helptext).toString());
            values.put("place_holder", entry.basic.placeholder);
            values.put("size", entry.basic.size);
            values.put("max_length", entry.basic.max_length);
            values.put("no_of_values", entry.basic.no_of_values);

            values.put("on_value", entry.basic.onValue);
            values.put("off_value", entry.basic.offValue);
            values.put("data_type", entry.basic.date_type);
            values.put("precision", entry.basic.precision);
            values.put("scale", entry.basic.scale);
            values.put("minimum", entry.basic.minimum);
            values.put("maximum", entry.basic.maximum);
            values.put("allow_file_extension", entry.basic.allowed_file_extension);
            values.put("max_upload_size", entry.basic.max_upload_size);
            values.put("default_file_path", entry.basic.default_file_path);
            values.put("rows", entry.basic.rows);

            values.put("tracking_form_status", entry.basic.status);

            values.put("allow_values_options", entry.basic.allowed_values_options);
            values.put("q_type", entry.basic.q_type);
            values.put("exposure", entry.basic.exposure);
            values.put("outcome", entry.basic.outcome);
            values.put("multi_fields", entry.basic.multifields);
            values.put("hidden", entry.basic.hidden);
            values.put("display_condition", entry.basic.display_conditions);
            values.put("validation_condition", entry.basic.validation_conditions);
            values.put("default_value", entry.basic.default_value);
            values.put("matrix_type", entry.basic.matrix_type);
            values.put("matrix_row", entry.basic.matrix_row);
            values.put("matrix_column", entry.basic.matrix_column);
            values.put("dynamic_query", entry.basic.dynamic_query);
            values.put("lang_id", langId);
            values.put("field_order", entry.basic.field_order);

            if (entry.answer != null)
                values.put("answer", entry.answer);

            // basic.answer is put after entry.answer, so it wins when both are set. When both are
            // null the values carry no answer key, and a replacing insert leaves the column at its
            // schema default.
            if (entry.basic.answer != null)
                values.put("answer", entry.basic.answer);

            values.put("multiple_response_type", entry.basic.multiple_answers);
            values.put("multiple_number_answer", entry.basic.multiple_number_answer);
            values.put("advance_checkbox_setting", entry.basic.advance_checkbox_setting);
            values.put("autofill_setting", entry.basic.autofill_setting);
            values.put("replacement_setting", entry.basic.replacement_setting);
            values.put("score_preference", entry.basic.score_preference);
            values.put("relational_field", entry.basic.relational_field);
            values.put("title_replacement", entry.basic.title_replacement);
            values.put("option_replacement", entry.basic.option_replacement);
            values.put("level_preference", entry.basic.level_preference);
            values.put("dynamic_eligibility_status", entry.basic.dynamic_eligibility_status);
            values.put("month_calculation_status", entry.basic.month_calculation_status);
            values.put("question_equation", entry.basic.equation);
            values.put("skip_setting_status", entry.basic.skip_setting);
            values.put("unknown", entry.basic.unknown);
            values.put("relational_subject", entry.basic.relational);
            values.put("is_current_datetime", entry.basic.current_date_time);

            // is_answer and visited are always reset to "0", so a question loaded again through
            // this method starts unanswered and unvisited.
            values.put("is_answer", "0");
            values.put("type", type);
            values.put("visited", "0");
            values.put("options", gson.toJson(entry.option, gsonType));

            // If the model contains multifield options, wrap and store them separately.
            if (entry.multifield_option != null && entry.multifield_option.size() > 0) {

                try {
                    if (entry.multifield_option.size() > 0) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = entry.basic.question_id;
                        for (QuestionDetailsModel options : entry.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(options);
                        }
                        this.list.add(multiFieldIdWithList);
                    }
                } catch (Exception e) {
                    // An exception here drops only this question's multifield group; the question
                    // row itself is still inserted.
                    e.printStackTrace();
                }

            }

            values.put("multifield_option", "");

            // Store auto-fill and replacement settings for this question.
            if (list.get(insert).basic.replacement_setting_data != null && list.get(insert).basic.replacement_setting_data.size() > 0) {
                // Old replacement settings for this user, form, role and question are deleted
                // before the new ones are inserted, so saving again does not duplicate them. When
                // the incoming list is null or empty, nothing is deleted and earlier settings
                // stay. The blocks below follow the same rule.
                qqc.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                qqc.insertToTable(list.get(insert).basic.replacement_setting_data, userId, projectId, activityId, subjectId);
            }

            if (list.get(insert).basic.autofill_setting_data != null && list.get(insert).basic.autofill_setting_data.size() > 0) {
                af.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                af.insertToTable(list.get(insert).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }

            // Store skip, validation, dynamic query, calculation, and relation settings.
            if (list.get(insert).logic != null && list.get(insert).logic.field_skip_pattern != null && list.get(insert).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                // Field and form skip patterns are keyed by form_id and roleId, unlike the other
                // settings tables, which take project, activity and subject ids.
                fieldSkipPatternTable.insertToTable(list.get(insert).logic.field_skip_pattern, userId, list.get(insert).basic.form_id, roleId);
            }

            if (list.get(insert).basic.dynamic_query_data != null && list.get(insert).basic.dynamic_query_data.size() > 0) {
                dq.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                dq.insertToTable(list.get(insert).basic.dynamic_query_data, userId, projectId, activityId, subjectId);
            }

            if (list.get(insert).basic.calculation_data != null && list.get(insert).basic.calculation_data.size() > 0) {
                ct.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                ct.insertToTable(list.get(insert).basic.calculation_data, userId, projectId, activityId, subjectId);
            }

            if (list.get(insert).basic.dynamic_eligibility != null && list.get(insert).basic.dynamic_eligibility.size() > 0) {
                et.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                et.insertToTable(list.get(insert).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }

            if (list.get(insert).basic.month_calculation != null && list.get(insert).basic.month_calculation.size() > 0) {
                mt.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                mt.insertToTable(list.get(insert).basic.month_calculation, userId, projectId, activityId, subjectId);
            }

            if (list.get(insert).basic.skip_setting_data != null && list.get(insert).basic.skip_setting_data.size() > 0) {
                st.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                st.insertToTable(list.get(insert).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }
            if (list.get(insert).basic.relational_data != null && list.get(insert).basic.relational_data.size() > 0) {
                rt.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                rt.insertToTable(list.get(insert).basic.relational_data, userId, projectId, activityId, subjectId, list.get(insert).basic.form_id);
            }

            if (list.get(insert).logic != null && list.get(insert).logic.validation_conditions != null && list.get(insert).logic.validation_conditions.size() > 0) {
                vc.deleteItems(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                // Validation conditions are keyed by roleId and question_id rather than by project
                // ids.
                vc.insertToTable(list.get(insert).logic.validation_conditions, userId, roleId, list.get(insert).basic.question_id);
            }

            if (list.get(insert).logic != null && list.get(insert).logic.form_skip_pattern != null && list.get(insert).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                formSkipPatternTable.insertToTable(list.get(insert).logic.form_skip_pattern, userId, list.get(insert).basic.form_id, roleId);
            }

            myDataBase.insertWithOnConflict("contact_info_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }

        // Commits every question row and settings change made in the loop.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) myDataBase.close();

        // Multifield groups are written only after the main transaction has ended, each in its own
        // insert call. An exception is caught per group, so one failure does not stop the rest.
        if (this.list != null && this.list.size() > 0) {
            // Store any multifield option mappings in the dedicated table.
            for (int k = 0; k < this.list.size(); k++) {

                try {

                    // The connection may have been closed just above, so it is reopened through
                    // DbHelper.getInstanceDC(context) before the multifield rows are written.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }

                    MultiFieldContactInfoTable contactInfoTable = new MultiFieldContactInfoTable(myDataBase);
                    contactInfoTable.insertToTable(this.list.get(k).multiFieldList, userId, this.list.get(k).multiFieldId, roleId, projectId, activityId, subjectId, stakeholderId, langId, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns true when at least one row exists for this user and stakeholder, and false when
     * there is none or the query throws.
     */
    public boolean isExist(String userId, String stakeholderId) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        boolean isExist = false;
        try {

            cursor = myDataBase.query("contact_info_table", null, "user_id=? AND stakeholder_id=?", new String[]{userId, stakeholderId}, null, null, null, null);


            if (cursor != null && cursor.getCount() > 0) {

                isExist = true;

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
        return isExist;
    }

    /**
     * Matches on question_id alone, across all users, forms and languages.
     */
    public boolean isExistQuestion(String questionId) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        boolean isExist = false;
        try {

            cursor = myDataBase.query("contact_info_table", null, "question_id=?", new String[]{questionId}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {

                isExist = true;

            }

        } catch (Exception e) {

            e.printStackTrace();

        }
        return isExist;
    }

    /**
     * Returns is_preview from the first row matching user, form and language. Returns 0 when no
     * row matches or the query throws.
     */
    public int isPreview(String userId, String formId, String langId) {
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int isExist = 0;
        try {

            cursor = myDataBase.query("contact_info_table", null, "user_id=? AND form_id =? AND lang_id =? ", new String[]{userId, formId, langId}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                isExist = cursor.getInt(cursor.getColumnIndex("is_preview"));
                cursor.moveToNext();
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

        return isExist;
    }

    /**
     * Updates the answer state of the row or rows matching question, form, language, stakeholder
     * and user. When nothing matches, no row is written. isInCorrect is stored both in isInCorrect
     * and in answer_status.
     */
    public void submitAnswerByQuestion(String userId, String questionId, String answer, String isAnswer, String visited, String formId, String langId, int isInCorrect, int questionPointer, String stakeholderId, String startDate) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("answer", answer);
        values.put("is_answer", isAnswer);
        values.put("isInCorrect", isInCorrect);
        values.put("visited", visited);
        values.put("answer_status", isInCorrect);
        values.put("question_pointer", questionPointer);
        values.put("start_date", startDate);

        // The arguments follow the placeholder order: questionId, formId, langId, stakeholderId,
        // userId. With CONFLICT_REPLACE, an update that breaks a uniqueness constraint removes the
        // conflicting rows instead of failing.
        myDataBase.updateWithOnConflict("contact_info_table", values, "question_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?", new String[]{questionId, formId, langId, stakeholderId, userId}, SQLiteDatabase.CONFLICT_REPLACE);

        if (dbHelper != null)
            myDataBase.close();
    }

}
