package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.BasicModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

/**
 * Stores one row per question of a contact-info form in contact_info_table and keeps that
 * question's settings tables in step with it. When dbHelper is set, each method opens and closes
 * its own database. When it is null, myDataBase must already be open, and it is left open.
 */
public class ContactInfoFormQuestionAnswerTable {

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;
    private Gson gson = new Gson();
    /**
     * The generic type is captured once with TypeToken because List<OptionsModel>.class cannot be
     * written. insertSingleToTable serialises options with it.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>(){}.getType();

    // Multi-field children collected during inserts, stored in their own table afterwards
    private List<MultiFieldIdWithList> list;


    /**
     * Returns the question matching all nine keys. If several rows match, the one with the lowest
     * field_order wins. With no match, or on any read error, the returned model keeps its default
     * field values; errors are printed, not thrown.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id, String project_id, String activity_id, String subject_id,
                                                        String form_id, String lang_id, String stakeholderId, String group_id, String question_id) {

        // Starting a read resets the multi-field queue that insertSingleToTable appends to.
        list = new ArrayList<>();
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        Cursor cursor = null;
        try {
            // Every selection argument is bound, and Android rejects a null bind value with
            // IllegalArgumentException. The catch below then leaves the model empty.
            cursor = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, group_id, question_id, stakeholderId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {

                // getColumnIndex gives -1 for a column the table lacks, and reading index -1
                // throws. The catch then returns the model filled only up to that column.
                formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                // The options column holds the JSON written at 225 with the same list type.
                formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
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
                formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed only when this object opened it through dbHelper.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Skip patterns are loaded only when dbHelper is set, because these tables are built from
        // context rather than from the handle closed above. They are looked up by user, form and
        // question id alone. With no matching row, questionId still holds its default value when
        // it is passed here.
        if (dbHelper != null) {
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionDbModel.questionId);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionDbModel.questionId);
            formQuestionDbModel.logic = logicModel;
        }
        return formQuestionDbModel;
    }

    public void insertSingleToTable(QuestionDetailsModel questionDetailsModel, String userId, String roleId, String projectId, String actId, String subject_id, String stakeholder_id, String langId, String type, int is_preview) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        // The transaction begins in IMMEDIATE mode, so the question row and all settings rows
        // below commit or roll back together.
        myDataBase.beginTransactionNonExclusive();

        // Each settings table gets this same database object, so its deletes and inserts join the
        // transaction opened above and are committed together with the question row at 303.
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

        ContentValues contentValues = new ContentValues();
        // user_id, question_id and form_id are stored as integers. A null or non-numeric value
        // makes parseInt throw NumberFormatException, which this method does not catch.
        contentValues.put("user_id", Integer.parseInt(userId));
        contentValues.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
        contentValues.put("role_id", roleId);
        contentValues.put("project_id", projectId);
        contentValues.put("activity_id", actId);
        contentValues.put("subject_id", subject_id);
        contentValues.put("stakeholder_id", stakeholder_id);
        contentValues.put("is_preview", is_preview);
        contentValues.put("form_id", Integer.parseInt(questionDetailsModel.basic.form_id));
        contentValues.put("question_key", questionDetailsModel.basic.question_key);
        contentValues.put("question_title", questionDetailsModel.basic.question_title);
        contentValues.put("question_image", questionDetailsModel.basic.question_image);
        contentValues.put("question_type", questionDetailsModel.basic.question_type);
        contentValues.put("question_required", questionDetailsModel.basic.required);
        contentValues.put("section_id", questionDetailsModel.basic.section_id);
        contentValues.put("group_id", questionDetailsModel.basic.group_id);
        contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        contentValues.put("default_value", questionDetailsModel.basic.default_value);
        contentValues.put("question_widget", questionDetailsModel.basic.widget);
        contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
        contentValues.put("future_date", questionDetailsModel.basic.future_date);
        // toJsonTree(null) yields JsonNull, so a missing help text is stored as the text null,
        // which fromJson at 87 turns back into null.
        contentValues.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
        contentValues.put("place_holder", questionDetailsModel.basic.placeholder);
        contentValues.put("size", questionDetailsModel.basic.size);
        contentValues.put("max_length", questionDetailsModel.basic.max_length);
        contentValues.put("no_of_values", questionDetailsModel.basic.no_of_values);
        contentValues.put("on_value", questionDetailsModel.basic.onValue);
        contentValues.put("off_value", questionDetailsModel.basic.offValue);
        contentValues.put("data_type", questionDetailsModel.basic.date_type);
        contentValues.put("precision", questionDetailsModel.basic.precision);
        contentValues.put("scale", questionDetailsModel.basic.scale);
        contentValues.put("minimum", questionDetailsModel.basic.minimum);
        contentValues.put("maximum", questionDetailsModel.basic.maximum);
        contentValues.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);
        contentValues.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
        contentValues.put("default_file_path", questionDetailsModel.basic.default_file_path);
        contentValues.put("rows", questionDetailsModel.basic.rows);
        contentValues.put("tracking_form_status", questionDetailsModel.basic.status);
        contentValues.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
        contentValues.put("q_type", questionDetailsModel.basic.q_type);
        contentValues.put("exposure", questionDetailsModel.basic.exposure);
        contentValues.put("outcome", questionDetailsModel.basic.outcome);
        contentValues.put("multi_fields", questionDetailsModel.basic.multifields);
        contentValues.put("hidden", questionDetailsModel.basic.hidden);
        contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
        contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        contentValues.put("default_value", questionDetailsModel.basic.default_value);
        contentValues.put("matrix_type", questionDetailsModel.basic.matrix_type);
        contentValues.put("matrix_row", questionDetailsModel.basic.matrix_row);
        contentValues.put("matrix_column", questionDetailsModel.basic.matrix_column);
        contentValues.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
        contentValues.put("lang_id", langId);
        contentValues.put("field_order", questionDetailsModel.basic.field_order);
        contentValues.put("answer", questionDetailsModel.answer);
        contentValues.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
        contentValues.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
        contentValues.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
        contentValues.put("autofill_setting", questionDetailsModel.basic.autofill_setting);
        contentValues.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
        contentValues.put("score_preference", questionDetailsModel.basic.score_preference);
        contentValues.put("relational_field", questionDetailsModel.basic.relational_field);
        contentValues.put("title_replacement", questionDetailsModel.basic.title_replacement);
        contentValues.put("option_replacement", questionDetailsModel.basic.option_replacement);
        contentValues.put("level_preference", questionDetailsModel.basic.level_preference);
        contentValues.put("dynamic_eligibility_status", questionDetailsModel.basic.dynamic_eligibility_status);
        contentValues.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
        contentValues.put("question_equation", questionDetailsModel.basic.equation);
        contentValues.put("skip_setting_status", questionDetailsModel.basic.skip_setting);
        contentValues.put("unknown", questionDetailsModel.basic.unknown);
        contentValues.put("relational_subject", questionDetailsModel.basic.relational);
        contentValues.put("is_current_datetime", questionDetailsModel.basic.current_date_time);
        // New or replaced rows always start unanswered and unvisited.
        contentValues.put("is_answer", "0");
        contentValues.put("type", type);
        contentValues.put("visited", "0");
        // Serialised with the explicit List<OptionsModel> type, so the column can be read back
        // into a typed list.
        contentValues.put("options", gson.toJson(questionDetailsModel.option, gsonType));

        // Multi-field children are queued here and written to their own table after the main transaction
        if (questionDetailsModel.multifield_option != null && questionDetailsModel.multifield_option.size() > 0  && questionDetailsModel.multifield_option.size() > 0) {
            try {
                MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                // The parent question id is the key the children are written under at 318.
                multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;


                for (QuestionDetailsModel questionDetailsModel1 : questionDetailsModel.multifield_option) {
                    multiFieldIdWithList.multiFieldList.add(questionDetailsModel1);
                }

                list.add(multiFieldIdWithList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This column is always written empty. The children are kept only through the queue above
        // and MultiFieldContactInfoTable.
        contentValues.put("multifield_option", "");

        // Each settings block replaces this question's stored rows only when the incoming list has
        // entries. A null or empty list leaves the rows already stored for the question untouched,
        // so this method never clears a setting.
        if (questionDetailsModel.basic.replacement_setting_data != null && questionDetailsModel.basic.replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            questionTitleReplacementTable.insertToTable(questionDetailsModel.basic.replacement_setting_data, userId, projectId, actId, subject_id);
        }

        if (questionDetailsModel.basic.autofill_setting_data != null && questionDetailsModel.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            autoFillQuestionTable.insertToTable(questionDetailsModel.basic.autofill_setting_data, userId, projectId, actId, subject_id);
        }


        if (questionDetailsModel.logic != null && questionDetailsModel.logic.field_skip_pattern != null && questionDetailsModel.logic.field_skip_pattern.size() > 0) {
            fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            fieldSkipPatternTable.insertToTable(questionDetailsModel.logic.field_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
        }

        if (questionDetailsModel.basic.dynamic_query_data != null && questionDetailsModel.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            dynamicQuerySettingTable.insertToTable(questionDetailsModel.basic.dynamic_query_data, userId, projectId, actId, subject_id);
        }

        if (questionDetailsModel.basic.calculation_data != null && questionDetailsModel.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            calculatedFieldTable.insertToTable(questionDetailsModel.basic.calculation_data, userId, projectId, actId, subject_id);
        }

        if (questionDetailsModel.basic.dynamic_eligibility != null && questionDetailsModel.basic.dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            dynamicEligibilityTable.insertToTable(questionDetailsModel.basic.dynamic_eligibility, userId, projectId, actId, subject_id);
        }

        if (questionDetailsModel.basic.month_calculation != null && questionDetailsModel.basic.month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            monthCalculationTable.insertToTable(questionDetailsModel.basic.month_calculation, userId, projectId, actId, subject_id);
        }

        if (questionDetailsModel.basic.skip_setting_data != null && questionDetailsModel.basic.skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            skipSettingTable.insertToTable(questionDetailsModel.basic.skip_setting_data, userId, projectId, actId, subject_id);
        }

        if (questionDetailsModel.basic.relational_data != null && questionDetailsModel.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            relationQuestionTable.insertToTable(questionDetailsModel.basic.relational_data, userId, projectId, actId, subject_id, questionDetailsModel.basic.form_id);
        }

        if (questionDetailsModel.logic != null && questionDetailsModel.logic.validation_conditions != null && questionDetailsModel.logic.validation_conditions.size() > 0) {
            validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            validationConditionTable.insertToTable(questionDetailsModel.logic.validation_conditions, userId, roleId, questionDetailsModel.basic.question_id);
        }


        if (questionDetailsModel.logic != null && questionDetailsModel.logic.form_skip_pattern != null && questionDetailsModel.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            formSkipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
        }
        // CONFLICT_REPLACE deletes any row that clashes on a uniqueness constraint and writes this
        // one in its place. Re-inserting a question therefore resets answer, is_answer and visited
        // to the values put above instead of keeping the stored ones.
        myDataBase.insertWithOnConflict("contact_info_table", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Only a database opened through dbHelper is closed here. A handle supplied from outside
        // stays open for the caller.
        if (dbHelper != null) {
            myDataBase.close();
        }


        // Queued multi-field children are written here, after the main transaction has ended, so
        // each goes in its own write and is not rolled back with the question row. The loop covers
        // every entry in list, which only getSingleQuestionDetails resets, so entries queued by
        // earlier calls since that reset are also passed to insertToTable here. A failure on one
        // entry is printed and the loop moves on to the next.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // When dbHelper is set, the database was closed at 306, so a writable handle
                    // is fetched from DbHelper.getInstanceDC before the first child write. This
                    // method does not close that handle afterwards.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(myDataBase);

                    multiFieldContactInfoTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, actId, subject_id, stakeholder_id, langId, type);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
