package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
 * Reads and writes question rows of the studyForms table, plus the per-question setting tables
 * tied to them.
 */
public class FormActivityQuestionsTable {
     /**
      * Returns one question matched by all nine keys. Its form and field skip patterns are
      * attached only when dbHelper is set.
      */
     public FormQuestionDbModel getSingleQuestionDetails(String user_id, String project_id, String
            activity_id, String subject_id, String form_id, String lang_id, String stake_holder_id, String
            group_id, String question_id){
        FormQuestionDbModel model = new FormQuestionDbModel();
        list = new ArrayList<>();
        String table = "studyForms";
        // Without dbHelper, myDataBase must already be open; it is then used as given and not
        // closed here.
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        try {
            String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ";
            // Argument order follows the placeholders in selection, which puts group_id and
            // question_id before stakeholder_id. That differs from the parameter order, so
            // reordering either side silently filters on the wrong columns.
            String[] selectionArg = {user_id, project_id, activity_id, subject_id, form_id, lang_id, group_id,
                    question_id, stake_holder_id};

            Cursor cursor = myDataBase.query(table, null, selection, selectionArg, null,
                    null, "field_order", null);
            // Only the first row in field_order is read. With no match the model keeps its default
            // field values.
            if (cursor != null && cursor.moveToFirst()) {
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
                model.validationConditons = cursor.getString(cursor.getColumnIndex
                        ("validation_condition"));
                model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                model.allowed_values_options = cursor.getString(cursor.getColumnIndex
                        ("allow_values_options"));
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
                model.displayConditions = cursor.getString(cursor.getColumnIndex
                        ("display_conditions"));
                model.no_of_values = cursor.getString(cursor.getColumnIndex
                        ("no_of_values"));
                // help_text holds the JSON written by insertSingleToTable.
                model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),
                        HelpText.class);

                model.placeholder = cursor.getString(cursor.getColumnIndex
                        ("place_holder"));

                model.max_length = cursor.getString(cursor.getColumnIndex
                        ("max_length"));
                model.minimum = cursor.getString(cursor.getColumnIndex
                        ("minimum"));
                model.maximum = cursor.getString(cursor.getColumnIndex
                        ("maximum"));

                model.isInCorrect = cursor.getInt(cursor.getColumnIndex
                        ("isInCorrect"));

                model.startDate = cursor.getString(cursor.getColumnIndex
                        ("start_date"));

                model.multiple_answers = cursor.getString(cursor.getColumnIndex
                        ("multiple_response_type"));
                model.multiple_number_answer = cursor.getString(cursor.getColumnIndex
                        ("multiple_number_answer"));
                model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex
                        ("advance_checkbox_setting"));
                model.autofill_setting = cursor.getString(cursor.getColumnIndex
                        ("autofill_setting"));
                model.replacement_setting = cursor.getString(cursor.getColumnIndex
                        ("replacement_setting"));
                model.score_preference = cursor.getString(cursor.getColumnIndex
                        ("score_preference"));

                model.relational_field = cursor.getString(cursor.getColumnIndex
                        ("relational_field"));

                model.title_replacement = cursor.getString(cursor.getColumnIndex
                        ("title_replacement"));
                model.option_replacement = cursor.getString(cursor.getColumnIndex
                        ("option_replacement"));
                model.level_preference = cursor.getString(cursor.getColumnIndex
                        ("level_preference"));
                model.dynamic_query = cursor.getString(cursor.getColumnIndex
                        ("dynamic_query"));
                model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex
                        ("dynamic_eligibility_status"));
                model.month_calculation_status = cursor.getString(cursor.getColumnIndex
                        ("month_calculation_status"));
                model.equation = cursor.getString(cursor.getColumnIndex
                        ("question_equation"));
                model.skip_setting = cursor.getString(cursor.getColumnIndex
                        ("skip_setting_status"));

                model.unknown= cursor.getString(cursor.getColumnIndex("unknown"));
                model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed only when it was opened through dbHelper; a supplied one
            // stays open for the caller.
            if (dbHelper != null)
                myDataBase.close();
        }
         // Skip patterns are loaded through tables built from context because this connection is
         // closed by now. If no row matched, model.questionId is still unset when passed on.
         if (dbHelper != null) {
             FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
             FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
             LogicModel logicModel = new LogicModel();
             logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern
                     (user_id, form_id, model.questionId);
             logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(
                     user_id, form_id, model.questionId);
             model.logic = logicModel;
         }
         return model;
     }

    private Context context;
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the List<OptionsModel> element type at runtime, which
     * erasure would otherwise drop.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    /**
     * Created in getSingleQuestionDetails; insertSingleToTable appends to it and then writes every
     * entry it holds.
     */
    private List<MultiFieldIdWithList> list;
    /**
     * Stores one question row and replaces its setting rows in one transaction, then stores its
     * multi-field sub-questions separately.
     */
    public void insertSingleToTable
            (QuestionDetailsModel model, String userId, String role_id, String projectId,
             String activityId, String subjectId, String stakeHolderId, String lang_id,
             String questionType, int is_preview) {

        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        // Non-exclusive begin lets other connections keep reading in write-ahead-log mode. The
        // helper tables below are built on this same connection, so their deletes and inserts
        // commit or roll back together with the studyForms row.
        myDataBase.beginTransactionNonExclusive();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new
                QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        String table = "studyForms";
        ContentValues value = new ContentValues();
        // userId, question_id and form_id must be numeric strings; Integer.parseInt throws
        // NumberFormatException on null or other text.
        value.put("user_id", Integer.parseInt(userId));
        value.put("question_id", Integer.parseInt(model.basic.question_id));
        value.put("role_id", role_id);
        value.put("project_id", projectId);
        value.put("activity_id", activityId);
        value.put("subject_id", subjectId);
        value.put("stakeholder_id", stakeHolderId);
        value.put("is_preview", is_preview);

        value.put("form_id", Integer.parseInt(model.basic.form_id));
        value.put("question_key", model.basic.question_key);
        value.put("question_title", model.basic.question_title);
        value.put("question_image", model.basic.question_image);
        value.put("question_type", model.basic.question_type);
        value.put("question_required", model.basic.required);
        value.put("section_id", model.basic.section_id);
        value.put("group_id", model.basic.group_id);
        value.put("validation_condition", model.basic.validation_conditions);
        value.put("default_value", model.basic.default_value);
        value.put("question_widget", model.basic.widget);
        value.put("display_condition", model.basic.display_conditions);
        value.put("future_date", model.basic.future_date);
        // Gson writes a null helptext as the text "null", which reads back as a null HelpText.
        value.put("help_text", new Gson().toJson(model.basic.helptext).toString());

        value.put("place_holder", model.basic.placeholder);
        value.put("size", model.basic.size);
        value.put("max_length", model.basic.max_length);
        value.put("no_of_values", model.basic.no_of_values);
        value.put("on_value", model.basic.onValue);
        value.put("off_value", model.basic.offValue);
        value.put("data_type", model.basic.date_type);
        value.put("precision", model.basic.precision);
        value.put("scale", model.basic.scale);
        value.put("minimum", model.basic.minimum);
        value.put("maximum", model.basic.maximum);
        value.put("allow_file_extension", model.basic.allowed_file_extension);
        value.put("max_upload_size", model.basic.max_upload_size);
        value.put("default_file_path", model.basic.default_file_path);
        value.put("rows", model.basic.rows);
        value.put("tracking_form_status", model.basic.status);
        value.put("allow_values_options", model.basic.allowed_values_options);
        value.put("q_type", model.basic.q_type);
        value.put("exposure", model.basic.exposure);
        value.put("outcome", model.basic.outcome);
        value.put("multi_fields", model.basic.multifields);
        value.put("hidden", model.basic.hidden);
        // ContentValues keeps one value per key, so these repeat puts overwrite the same keys set
        // above with the same values.
        value.put("display_condition", model.basic.display_conditions);
        value.put("validation_condition", model.basic.validation_conditions);
        value.put("default_value", model.basic.default_value);

        value.put("matrix_type", model.basic.matrix_type);
        value.put("matrix_row", model.basic.matrix_row);
        value.put("matrix_column", model.basic.matrix_column);
        value.put("dynamic_query", model.basic.dynamic_query);

        value.put("lang_id", lang_id);
        value.put("field_order", model.basic.field_order);
        value.put("answer", model.answer);
        value.put("multiple_response_type", model.basic.multiple_answers);
        value.put("multiple_number_answer", model.basic.multiple_number_answer);

        value.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
        value.put("autofill_setting", model.basic.autofill_setting);
        value.put("replacement_setting", model.basic.replacement_setting);
        value.put("score_preference", model.basic.score_preference);

        value.put("relational_field", model.basic.relational_field);
        value.put("title_replacement", model.basic.title_replacement);
        value.put("option_replacement", model.basic.option_replacement);
        value.put("level_preference", model.basic.level_preference);

        value.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
        value.put("month_calculation_status", model.basic.month_calculation_status);

        value.put("question_equation", model.basic.equation);
        value.put("skip_setting_status", model.basic.skip_setting);

        value.put("unknown", model.basic.unknown);
        value.put("relational_subject", model.basic.relational);

        value.put("is_current_datetime", model.basic.current_date_time);


        value.put("is_answer", "0");

        value.put("type", questionType);
        value.put("visited", "0");

        // Options are stored as a JSON array of OptionsModel using gsonType.
        value.put("options", gson.toJson(model.option, gsonType));


        // Groups this question's sub-questions under its question_id for the write that follows
        // the commit.
        if (model.multifield_option != null && model.multifield_option.size() > 0) {  /// for multi.... field....

            if (model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel multiFieldModel : model.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(multiFieldModel);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This column always holds an empty string; the sub-questions are stored through
        // MultiFieldFormActivityQuestionsTable instead.
        value.put("multifield_option", "");


        // Each setting table is cleared for this question and refilled only when the incoming list
        // is non-empty. A null or empty list leaves the stored rows untouched, and deleting before
        // inserting keeps old and new rows from mixing.
        if (model.basic.replacement_setting_data != null && model.basic.replacement_setting_data.size() > 0) {
            //// for title replacement...
            questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            questionTitleReplacementTable.insertToTable(model.basic.replacement_setting_data, userId, projectId, activityId, subjectId);
        }

        if (model.basic.autofill_setting_data != null && model.basic.autofill_setting_data.size() > 0) {
            //// for auto fill replacement...
            autoFillQuestionTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data, userId, projectId, activityId, subjectId);
        }

        if (model.logic != null) {
            if (model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, role_id, model
                        .basic.question_id);
                fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, userId,
                        model.basic.form_id, role_id);
            }
        }

        if (model.basic.dynamic_query_data != null && model.basic.dynamic_query_data.size() > 0) {
            //// for dynamic query setting...
            dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            dynamicQuerySettingTable.insertToTable(model.basic.dynamic_query_data, userId, projectId, activityId, subjectId);
        }

        if (model.basic.calculation_data != null && model.basic.calculation_data.size() > 0) {
            //// for calculated field setting...
            calculatedFieldTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            calculatedFieldTable.insertToTable(model.basic.calculation_data, userId, projectId, activityId, subjectId);
        }

        if (model.basic.dynamic_eligibility != null && model.basic.dynamic_eligibility.size() > 0) {
            //// for dynamic eligibility setting...
            dynamicEligibilityTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
        }

        if (model.basic.month_calculation != null && model.basic.month_calculation.size() > 0) {
            //// for month calculation setting...
            monthCalculationTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            monthCalculationTable.insertToTable(model.basic.month_calculation, userId, projectId, activityId, subjectId);
        }

        if (model.basic.skip_setting_data != null && model.basic.skip_setting_data.size() > 0) {
            //// for skip setting...
            skipSettingTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            skipSettingTable.insertToTable(model.basic.skip_setting_data, userId, projectId, activityId, subjectId);
        }

        if (model.basic.relational_data != null && model.basic.relational_data.size() > 0) {
            //// for relational question setting...
            relationQuestionTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            relationQuestionTable.insertToTable(model.basic.relational_data, userId, projectId, activityId, subjectId, model.basic.form_id);
        }

        if (model.logic != null) {
            if (model.logic.validation_conditions != null && model.logic.validation_conditions
                    .size() > 0) {
                validationConditionTable.deleteItems(userId, model.basic.form_id, role_id, model
                        .basic.question_id);
                validationConditionTable.insertToTable(model.logic.validation_conditions, userId, role_id, model
                        .basic.question_id);
            }
        }

        if (model.logic != null) {
            if (model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
                formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, userId, model
                        .basic.form_id, role_id);
            }
        }
        // CONFLICT_REPLACE deletes any row clashing on a unique key before inserting. Columns not
        // set here then fall back to their defaults, and is_answer and visited go back to "0" for
        // a question already stored.
        myDataBase.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) myDataBase.close();

        // Multi-field sub-questions are written after the main transaction has committed, one
        // entry at a time. A failure here leaves the parent row stored and only skips that entry.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // The connection may have been closed just above. It is reopened through
                    // DbHelper.getInstanceDC(context), which does not depend on dbHelper.
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(myDataBase);

                    multiFieldFormActivityQuestionsTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, role_id,
                            projectId, activityId, subjectId, stakeHolderId, lang_id, questionType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
