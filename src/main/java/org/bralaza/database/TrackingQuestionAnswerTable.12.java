package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Reads a single tracking question with its options and skip logic, and writes questions and
 * stakeholder answers into the tracking form table.
 */
public class TrackingQuestionAnswerTable {

    /**
     * When dbHelper is set, each method opens this connection and closes it before returning;
     * otherwise the connection already held here is used and left open.
     */
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private Gson gson = new Gson();
    /**
     * Element type for reading and writing the options column as a JSON list of OptionsModel.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    /**
     * Multi-field sub-questions waiting to be stored after the parent row is committed.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * get single question details for tracking of data
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupId, String questionId) {
        list = new ArrayList<MultiFieldIdWithList>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        FormQuestionDbModel model = null;
        try {
            Cursor cursor;
            String whereCondition = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ";
            // Rows come back ordered by field_order, and only the first one is read, so if more
            // than one row matches, the one with the lowest field_order wins.
            cursor = myDataBase.query("tracking_form", null, whereCondition, new String[]{userId, projectId, activityId, subjectId, formId, langId, groupId, questionId, stakeholderId}, null, null, "field_order", null);
            // If no row matches, model stays null, the skip logic below is skipped and null is
            // returned.
            if (cursor != null && cursor.moveToFirst()) {
                model = new FormQuestionDbModel();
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
                model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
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
                // A null help_text column gives a null helptext, because Gson returns null for a
                // null string.
                model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }

        }
        // The skip patterns are loaded after this connection is closed, with tables built from the
        // context, and only when dbHelper is set and a row was found.
        if (dbHelper != null && model != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, model.questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, model.questionId);
            model.logic = logicModel;
        }
        return model;
    }

    /**
     * insert single question to table
     */
    public void insertSingleToTable(QuestionDetailsModel model, String userId, String roleId, String projectId, String activityId, String subjectId, String stakeHolderId, String langId, String type, String trackingId, int isPreview) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The helper tables below are built on this same connection and run on this thread, so
        // their deletes and inserts commit or roll back together with the tracking_form row.
        myDataBase.beginTransactionNonExclusive();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        ContentValues values = new ContentValues();
        // userId, question_id and form_id must be numeric strings, or Integer.parseInt throws
        // NumberFormatException.
        values.put("user_id", Integer.parseInt(userId));
        values.put("question_id", Integer.parseInt(model.basic.question_id));
        values.put("role_id", roleId);
        values.put("project_id", projectId);
        values.put("activity_id", activityId);
        values.put("subject_id", subjectId);
        values.put("stakeholder_id", stakeHolderId);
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

        // When skipQuestion is null, the column takes its default.
        if (model.basic.skipQuestion != null) {
            values.put("skip_question", model.basic.skipQuestion);
        }
        values.put("is_preview", isPreview);
        // A null helptext is written as the text "null", which getSingleQuestionDetails reads back
        // as null.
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
        // Every insert marks the question unanswered and unvisited, even when model.answer carries
        // a value.
        values.put("is_answer", "0");
        values.put("type", type);
        values.put("visited", "0");
        values.put("multiple_response_type", model.basic.multiple_answers);
        values.put("multiple_number_answer", model.basic.multiple_number_answer);
        values.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
        values.put("autofill_setting", model.basic.autofill_setting);
        values.put("replacement_setting", model.basic.replacement_setting);
        values.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
        values.put("month_calculation_status", model.basic.month_calculation_status);
        values.put("question_equation", model.basic.equation);
        values.put("skip_setting_status", model.basic.skip_setting);
        values.put("unknown", model.basic.unknown);
        values.put("relational_subject", model.basic.relational);
        values.put("is_current_datetime", model.basic.current_date_time);
        // Without a non-empty trackingId, the column takes its default.
        if (trackingId != null && !trackingId.equalsIgnoreCase("")) {
            values.put("tracking_id", trackingId);
        }
        // A null option list is written as the text "null".
        values.put("options", gson.toJson(model.option, gsonType));
        if (model.multifield_option != null && model.multifield_option.size() > 0) {
            if (model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel basic : model.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(basic);
                    }
                    // The entry is appended to the shared list field, which only
                    // getSingleQuestionDetails resets, so the loop below stores every entry still
                    // held there.
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Sub-questions are stored through MultiFieldTrackingQuestionAnswerTable, keyed by the
        // parent question_id, so this column only holds an empty string.
        values.put("multifield_option", "");
        // Each side table is cleared and refilled only when new data is non-empty; null or empty
        // data leaves that question's existing rows in place.
        if (model.basic.replacement_setting_data != null && model.basic.replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            questionTitleReplacementTable.insertToTable(model.basic.replacement_setting_data, userId, projectId, activityId, subjectId);
        }
        if (model.basic.autofill_setting_data != null && model.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data, userId, projectId, activityId, subjectId);
        }
        if (model.logic != null) {
            if (model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, userId, model.basic.form_id, roleId);
            }
        }
        if (model.basic.dynamic_eligibility != null && model.basic.dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
        }
        if (model.basic.month_calculation != null && model.basic.month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            monthCalculationTable.insertToTable(model.basic.month_calculation, userId, projectId, activityId, subjectId);
        }
        if (model.basic.skip_setting_data != null && model.basic.skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            skipSettingTable.insertToTable(model.basic.skip_setting_data, userId, projectId, activityId, subjectId);
        }
        if (model.logic != null) {
            if (model.logic.validation_conditions != null && model.logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                validationConditionTable.insertToTable(model.logic.validation_conditions, userId, roleId, model.basic.question_id);
            }
            if (model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, userId, model.basic.form_id, roleId);
            }
        }

        // CONFLICT_REPLACE deletes any row that clashes on a unique key and inserts this one, so
        // every column not put above (answer_status, question_pointer, qc_type and others) falls
        // back to its column default instead of keeping its earlier value. The returned row id, or
        // -1 on failure, is only logged.
        long vale = myDataBase.insertWithOnConflict("tracking_form", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Log.e("Insertion", String.valueOf(vale));
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
        // Multi-field sub-questions are stored after the main row, reopening the database if it was closed
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                try {
                    if (!myDataBase.isOpen()) {
                        // The main connection was closed above when dbHelper is set, so a
                        // connection from getInstanceDC is used instead, and it is left open here.
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();

                    }
                    MultiFieldTrackingQuestionAnswerTable table = new MultiFieldTrackingQuestionAnswerTable(myDataBase);
                    table.insertToTable(list.get(j).multiFieldList, userId, list.get(j).multiFieldId, roleId, projectId, activityId, subjectId, stakeHolderId, langId, type, trackingId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * insert stakeholder id to table
     */
    public void insertStakeholderId(List<FormQuestionDbModel> list, String userId, String roleId, String projectId, String activityId, String subjectId, String stakeHolderId, String langId, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        // An empty list commits an empty transaction and writes nothing.
        for (int i = 0; i < list.size(); i++) {
            FormQuestionDbModel model = list.get(i);
            ContentValues values = new ContentValues();
            // userId and each model's questionId and formId must be numeric, or Integer.parseInt
            // throws.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(model.questionId));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            // Every row gets the stakeHolderId argument, not the model's own stakeHolderId.
            values.put("stakeholder_id", stakeHolderId);
            values.put("form_id", Integer.parseInt(model.formId));
            values.put("question_key", model.questionKey);
            values.put("question_title", model.questionTitle);
            values.put("question_image", model.questionImage);
            values.put("question_type", model.questionType);
            values.put("question_required", model.required);
            values.put("validation_condition", model.validationConditons);
            values.put("default_value", model.defaultValue);
            values.put("display_condition", model.displayConditions);
            // tracking_id comes from each model, whereas insertSingleToTable takes it as an
            // argument.
            values.put("tracking_id", model.tracking_id);
            values.put("help_text", new Gson().toJson(model.helptext).toString());
            values.put("place_holder", model.placeholder);
            values.put("size", model.size);
            values.put("max_length", model.max_length);
            values.put("minimum", model.minimum);
            values.put("maximum", model.maximum);
            values.put("maximum", model.maximum);
            values.put("field_order", model.field_order);
            values.put("allow_values_options", model.allowed_values_options);
            values.put("q_type", model.qcType);
            values.put("hidden", model.hidden);
            values.put("display_condition", model.displayConditions);
            values.put("matrix_type", model.matrixType);
            values.put("matrix_row", model.matrixRow);
            values.put("matrix_column", model.matrixColumn);
            values.put("lang_id", langId);
            values.put("answer", model.answer);
            values.put("skip_question", model.skipQuestion);
            values.put("is_answer", model.isAnswer);
            values.put("qc_type", model.qcType);
            values.put("answer_status", model.answerStatus);
            values.put("type", type);
            values.put("visited", model.visited);
            values.put("question_pointer", model.questionPointer);
            // Both display_condition and display_conditions get the same text;
            // getSingleQuestionDetails reads display_conditions.
            values.put("display_conditions", model.displayConditions);
            values.put("future_date", model.future_date);
            values.put("no_of_values", model.no_of_values);
            values.put("multiple_response_type", model.multiple_answers);
            values.put("multiple_number_answer", model.multiple_number_answer);
            values.put("advance_checkbox_setting", model.advance_checkbox_setting);
            values.put("autofill_setting", model.autofill_setting);
            values.put("replacement_setting", model.replacement_setting);
            values.put("score_preference", model.score_preference);
            values.put("relational_field", model.relational_field);
            values.put("title_replacement", model.title_replacement);
            values.put("option_replacement", model.option_replacement);
            values.put("level_preference", model.level_preference);
            values.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            values.put("month_calculation_status", model.month_calculation_status);
            values.put("question_equation", model.equation);
            values.put("skip_setting_status", model.skip_setting);
            values.put("unknown", model.unknown);
            values.put("relational_subject", model.relational);
            values.put("is_current_datetime", model.current_date_time);
            values.put("options", gson.toJson(model.options, gsonType));
            // The model's multifield_option value is copied as is, whereas insertSingleToTable
            // always stores an empty string.
            values.put("multifield_option", model.multifield_option);

            // CONFLICT_IGNORE keeps a row that already exists for the same unique key unchanged,
            // so unlike insertSingleToTable this never overwrites saved answers or flags.
            myDataBase.insertWithOnConflict("tracking_form", null, values, SQLiteDatabase.CONFLICT_IGNORE);


        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
