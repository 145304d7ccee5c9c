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
 * Reads and writes rows of the "medical_reports" table, one row per question, along with the
 * per-question rule tables that belong to each row. A connection opened from dbHelper is closed by
 * the same method that opened it. When dbHelper is null, the existing myDataBase is used and left
 * open.
 */
public class MedicalFormQuestionAnswerTable {
    private Context context;
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Gson gson = new Gson();
    /**
     * A TypeToken keeps the generic element type at run time, which a plain List.class would lose.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>(){}.getType();
    /**
     * This list is shared between the two methods and holds multi-field groups that are waiting to
     * be written.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the first row, ordered by field_order, that matches all nine ids. groupItr is
     * compared with the group_id column. If no row matches, the model keeps its default field
     * values. This call also replaces the list field with a new empty list, and
     * insertSingleToTable adds its multi-field groups to that same list.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupItr, String qid) {
        list = new ArrayList<>();
        FormQuestionDbModel dbModelObj = new FormQuestionDbModel();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // The argument array must stay in the same order as the placeholders. qid comes before
            // stakeholderId here, even though the method parameters list them the other way round.
            Cursor dataCursor = myDataBase.query("medical_reports", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ",
                    new String[]{ userId, projectId, activityId, subjectId, formId, langId, groupItr, qid, stakeholderId }, null, null,
                    "field_order", null);
            if (dataCursor != null && dataCursor.moveToFirst()) {
                dbModelObj.userId = dataCursor.getString(
                        dataCursor.getColumnIndex("user_id"));
                dbModelObj.questionId = dataCursor.getString(
                        dataCursor.getColumnIndex("question_id"));
                dbModelObj.formId = dataCursor.getString(
                        dataCursor.getColumnIndex("form_id"));
                dbModelObj.stakeHolderId = dataCursor.getString(
                        dataCursor.getColumnIndex("stakeholder_id"));
                dbModelObj.questionKey = dataCursor.getString(
                        dataCursor.getColumnIndex("question_key"));
                dbModelObj.questionTitle = dataCursor.getString(
                        dataCursor.getColumnIndex("question_title"));
                dbModelObj.questionImage = dataCursor.getString(
                        dataCursor.getColumnIndex("question_image"));
                dbModelObj.questionType = dataCursor.getString(
                        dataCursor.getColumnIndex("question_type"));
                dbModelObj.required = dataCursor.getString(
                        dataCursor.getColumnIndex("question_required"));
                dbModelObj.defaultValue = dataCursor.getString(
                        dataCursor.getColumnIndex("default_value"));
                dbModelObj.validationConditons = dataCursor.getString(
                        dataCursor.getColumnIndex("validation_condition"));
                dbModelObj.options = getOptions(dataCursor.getString(
                        dataCursor.getColumnIndex("options")));
                dbModelObj.answer = dataCursor.getString(
                        dataCursor.getColumnIndex("answer"));
                dbModelObj.skipQuestion = dataCursor.getInt(
                        dataCursor.getColumnIndex("skip_question"));
                // Several column names differ from their field names, for example
                // allow_values_options, multiple_response_type, relational_subject,
                // is_current_datetime, question_equation and skip_setting_status. A rename must be
                // made in both the read and the insert code.
                dbModelObj.allowed_values_options = dataCursor.getString(
                        dataCursor.getColumnIndex("allow_values_options"));
                dbModelObj.isAnswer = dataCursor.getString(
                        dataCursor.getColumnIndex("is_answer"));
                dbModelObj.visited = dataCursor.getString(
                        dataCursor.getColumnIndex("visited"));
                dbModelObj.qcType = dataCursor.getInt(
                        dataCursor.getColumnIndex("qc_type"));
                dbModelObj.answerStatus = dataCursor.getInt(
                        dataCursor.getColumnIndex("answer_status"));
                dbModelObj.matrixType = dataCursor.getString(
                        dataCursor.getColumnIndex("matrix_type"));
                dbModelObj.matrixColumn = dataCursor.getString(
                        dataCursor.getColumnIndex("matrix_column"));
                dbModelObj.matrixRow = dataCursor.getString(
                        dataCursor.getColumnIndex("matrix_row"));
                dbModelObj.questionPointer = dataCursor.getInt(
                        dataCursor.getColumnIndex("question_pointer"));
                dbModelObj.future_date = dataCursor.getString(
                        dataCursor.getColumnIndex("future_date"));
                dbModelObj.hidden = dataCursor.getString(
                        dataCursor.getColumnIndex("hidden"));
                dbModelObj.field_order = dataCursor.getInt(
                        dataCursor.getColumnIndex("field_order"));
                dbModelObj.displayConditions = dataCursor.getString(
                        dataCursor.getColumnIndex("display_conditions"));
                dbModelObj.no_of_values = dataCursor.getString(
                        dataCursor.getColumnIndex("no_of_values"));
                // help_text holds the JSON written by toJsonTree at insert. fromJson returns null
                // when the stored text is null or "null".
                dbModelObj.helptext =new Gson().fromJson(dataCursor.getString(
                        dataCursor.getColumnIndex("help_text")), HelpText.class);
                dbModelObj.placeholder = dataCursor.getString(
                        dataCursor.getColumnIndex("place_holder"));
                dbModelObj.max_length = dataCursor.getString(
                        dataCursor.getColumnIndex("max_length"));
                dbModelObj.minimum = dataCursor.getString(
                        dataCursor.getColumnIndex("minimum"));
                dbModelObj.maximum = dataCursor.getString(
                        dataCursor.getColumnIndex("maximum"));
                dbModelObj.isInCorrect = dataCursor.getInt(
                        dataCursor.getColumnIndex("isInCorrect"));
                dbModelObj.startDate = dataCursor.getString(
                        dataCursor.getColumnIndex("start_date"));
                dbModelObj.multiple_answers = dataCursor.getString(
                        dataCursor.getColumnIndex("multiple_response_type"));
                dbModelObj.multiple_number_answer = dataCursor.getString(
                        dataCursor.getColumnIndex("multiple_number_answer"));
                dbModelObj.advance_checkbox_setting = dataCursor.getString(
                        dataCursor.getColumnIndex("advance_checkbox_setting"));
                dbModelObj.autofill_setting = dataCursor.getString(
                        dataCursor.getColumnIndex("autofill_setting"));
                dbModelObj.replacement_setting = dataCursor.getString(
                        dataCursor.getColumnIndex("replacement_setting"));
                dbModelObj.score_preference = dataCursor.getString(
                        dataCursor.getColumnIndex("score_preference"));
                dbModelObj.relational_field = dataCursor.getString(
                        dataCursor.getColumnIndex("relational_field"));
                dbModelObj.title_replacement = dataCursor.getString(
                        dataCursor.getColumnIndex("title_replacement"));
                dbModelObj.option_replacement = dataCursor.getString(
                        dataCursor.getColumnIndex("option_replacement"));
                dbModelObj.level_preference = dataCursor.getString(
                        dataCursor.getColumnIndex("level_preference"));
                dbModelObj.dynamic_query = dataCursor.getString(
                        dataCursor.getColumnIndex("dynamic_query"));
                dbModelObj.medical_report_type = dataCursor.getString(
                        dataCursor.getColumnIndex("medical_report_type"));
                dbModelObj.unknown = dataCursor.getString(
                        dataCursor.getColumnIndex("unknown"));
                dbModelObj.relational = dataCursor.getInt(
                        dataCursor.getColumnIndex("relational_subject"));
                dbModelObj.current_date_time = dataCursor.getString(
                        dataCursor.getColumnIndex("is_current_datetime"));
                dbModelObj.dynamic_eligibility_status = dataCursor.getString(
                        dataCursor.getColumnIndex("dynamic_eligibility_status"));
                dbModelObj.month_calculation_status = dataCursor.getString(
                        dataCursor.getColumnIndex("month_calculation_status"));
                dbModelObj.equation = dataCursor.getString(
                        dataCursor.getColumnIndex("question_equation"));
                dbModelObj.skip_setting = dataCursor.getString(
                        dataCursor.getColumnIndex("skip_setting_status"));
            }
            dataCursor.close();
        } catch (Exception e) {
            // Any exception stops the field copying. The model is still returned with only the
            // fields set before the failure.
            e.printStackTrace();
        } finally {
            // The database is closed only when it was opened from dbHelper above.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Skip patterns are looked up with the question id read from the row. When no row matched,
        // that id is null.
        if (dbHelper != null) {
            FormSkipPatternTable skipTable = new FormSkipPatternTable(context);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            LogicModel logicModelObj = new LogicModel();
            logicModelObj.form_skip_pattern = skipTable.getFormSkipPattern(userId, formId, dbModelObj.questionId);
            logicModelObj.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, dbModelObj.questionId);
            dbModelObj.logic = logicModelObj;
        }
        return dbModelObj;
    }

    /**
     * Writes one question row and its rule tables in a single transaction. Multi-field children
     * are written afterwards. userId, question_id and form_id must be integer text, because
     * Integer.parseInt throws on anything else, including null.
     */
    public void insertSingleToTable(QuestionDetailsModel singleRecordObj, String userId, String roleId, String projectId,
                                    String activityId, String subjectId, String sthid, String langId, String typeFlag, int isPreview,
                                    String generatedId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // This is a non-exclusive (immediate) transaction. The rule-table deletes and inserts and
        // the main row all commit together.
        myDataBase.beginTransactionNonExclusive();
        // The helper tables are built on this same connection so that their writes join the open
        // transaction.
        FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQueryTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculationTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        ContentValues mediacalRemarksContentValues = new ContentValues();
        // Stored as an integer, so a value such as "12" becomes 12.
        mediacalRemarksContentValues.put("user_id", Integer.parseInt(userId));
        mediacalRemarksContentValues.put("question_id", Integer.parseInt(singleRecordObj.basic.question_id));
        mediacalRemarksContentValues.put("role_id", roleId);
        mediacalRemarksContentValues.put("project_id", projectId);
        mediacalRemarksContentValues.put("activity_id", activityId);
        mediacalRemarksContentValues.put("subject_id", subjectId);
        mediacalRemarksContentValues.put("stakeholder_id", sthid);
        mediacalRemarksContentValues.put("generate_id", generatedId);
        mediacalRemarksContentValues.put("is_preview", isPreview);
        mediacalRemarksContentValues.put("form_id", Integer.parseInt(singleRecordObj.basic.form_id));
        mediacalRemarksContentValues.put("question_key", singleRecordObj.basic.question_key);
        mediacalRemarksContentValues.put("question_title", singleRecordObj.basic.question_title);
        mediacalRemarksContentValues.put("question_image", singleRecordObj.basic.question_image);
        mediacalRemarksContentValues.put("question_type", singleRecordObj.basic.question_type);
        mediacalRemarksContentValues.put("question_required", singleRecordObj.basic.required);
        mediacalRemarksContentValues.put("section_id", singleRecordObj.basic.section_id);
        mediacalRemarksContentValues.put("group_id", singleRecordObj.basic.group_id);
        mediacalRemarksContentValues.put("validation_condition", singleRecordObj.basic.validation_conditions);
        mediacalRemarksContentValues.put("default_value", singleRecordObj.basic.default_value);
        mediacalRemarksContentValues.put("question_widget", singleRecordObj.basic.widget);
        mediacalRemarksContentValues.put("display_condition", singleRecordObj.basic.display_conditions);
        mediacalRemarksContentValues.put("future_date", singleRecordObj.basic.future_date);
        // Gson turns a null helptext into the text "null". Reading that back at the fromJson call
        // yields a null HelpText.
        mediacalRemarksContentValues.put("help_text", new Gson().toJsonTree(singleRecordObj.basic.helptext).toString());
        mediacalRemarksContentValues.put("place_holder", singleRecordObj.basic.placeholder);
        mediacalRemarksContentValues.put("size", singleRecordObj.basic.size);
        mediacalRemarksContentValues.put("max_length", singleRecordObj.basic.max_length);
        mediacalRemarksContentValues.put("no_of_values", singleRecordObj.basic.no_of_values);
        mediacalRemarksContentValues.put("on_value", singleRecordObj.basic.onValue);
        mediacalRemarksContentValues.put("off_value", singleRecordObj.basic.offValue);
        mediacalRemarksContentValues.put("data_type", singleRecordObj.basic.date_type);
        mediacalRemarksContentValues.put("precision", singleRecordObj.basic.precision);
        mediacalRemarksContentValues.put("scale", singleRecordObj.basic.scale);
        mediacalRemarksContentValues.put("minimum", singleRecordObj.basic.minimum);
        mediacalRemarksContentValues.put("maximum", singleRecordObj.basic.maximum);
        mediacalRemarksContentValues.put("allow_file_extension", singleRecordObj.basic.allowed_file_extension);
        mediacalRemarksContentValues.put("max_upload_size", singleRecordObj.basic.max_upload_size);
        mediacalRemarksContentValues.put("default_file_path", singleRecordObj.basic.default_file_path);
        mediacalRemarksContentValues.put("rows", singleRecordObj.basic.rows);
        mediacalRemarksContentValues.put("tracking_form_status", singleRecordObj.basic.status);
        mediacalRemarksContentValues.put("allow_values_options", singleRecordObj.basic.allowed_values_options);
        mediacalRemarksContentValues.put("q_type", singleRecordObj.basic.q_type);
        mediacalRemarksContentValues.put("exposure", singleRecordObj.basic.exposure);
        mediacalRemarksContentValues.put("outcome", singleRecordObj.basic.outcome);
        mediacalRemarksContentValues.put("multi_fields", singleRecordObj.basic.multifields);
        mediacalRemarksContentValues.put("hidden", singleRecordObj.basic.hidden);
        mediacalRemarksContentValues.put("display_condition", singleRecordObj.basic.display_conditions);
        mediacalRemarksContentValues.put("validation_condition", singleRecordObj.basic.validation_conditions);
        mediacalRemarksContentValues.put("default_value", singleRecordObj.basic.default_value);
        mediacalRemarksContentValues.put("matrix_type", singleRecordObj.basic.matrix_type);
        mediacalRemarksContentValues.put("matrix_row", singleRecordObj.basic.matrix_row);
        mediacalRemarksContentValues.put("matrix_column", singleRecordObj.basic.matrix_column);
        mediacalRemarksContentValues.put("lang_id", langId);
        mediacalRemarksContentValues.put("field_order", singleRecordObj.basic.field_order);
        mediacalRemarksContentValues.put("answer", singleRecordObj.answer);
        mediacalRemarksContentValues.put("medical_report_type", singleRecordObj.basic.medical_report_type);
        mediacalRemarksContentValues.put("multiple_response_type", singleRecordObj.basic.multiple_answers);
        mediacalRemarksContentValues.put("multiple_number_answer", singleRecordObj.basic.multiple_number_answer);
        mediacalRemarksContentValues.put("advance_checkbox_setting", singleRecordObj.basic.advance_checkbox_setting);
        mediacalRemarksContentValues.put("autofill_setting", singleRecordObj.basic.autofill_setting);
        mediacalRemarksContentValues.put("replacement_setting", singleRecordObj.basic.replacement_setting);
        mediacalRemarksContentValues.put("score_preference", singleRecordObj.basic.score_preference);
        mediacalRemarksContentValues.put("relational_field", singleRecordObj.basic.relational_field);
        mediacalRemarksContentValues.put("title_replacement", singleRecordObj.basic.title_replacement);
        mediacalRemarksContentValues.put("option_replacement", singleRecordObj.basic.option_replacement);
        mediacalRemarksContentValues.put("level_preference", singleRecordObj.basic.level_preference);
        mediacalRemarksContentValues.put("dynamic_query", singleRecordObj.basic.dynamic_query);
        mediacalRemarksContentValues.put("dynamic_eligibility_status", singleRecordObj.basic.dynamic_eligibility_status);
        mediacalRemarksContentValues.put("month_calculation_status", singleRecordObj.basic.month_calculation_status);
        mediacalRemarksContentValues.put("question_equation", singleRecordObj.basic.equation);
        mediacalRemarksContentValues.put("skip_setting_status", singleRecordObj.basic.skip_setting);
        mediacalRemarksContentValues.put("unknown", singleRecordObj.basic.unknown);
        mediacalRemarksContentValues.put("relational_subject", Integer.valueOf(singleRecordObj.basic.relational));
        mediacalRemarksContentValues.put("is_current_datetime", singleRecordObj.basic.current_date_time);
        // A newly written row always starts as not answered and not visited.
        mediacalRemarksContentValues.put("is_answer", "0");
        mediacalRemarksContentValues.put("type", typeFlag);
        mediacalRemarksContentValues.put("visited", "0");
        // The options are stored as JSON using the List<OptionsModel> type. The read path parses
        // this column back into the options list.
        mediacalRemarksContentValues.put("options", gson.toJson(singleRecordObj.option, gsonType));
        // Multi-field children are gathered into the shared list here and saved only after the
        // main row commits. multiFieldId holds the parent question id.
        if(singleRecordObj.multifield_option != null && singleRecordObj.multifield_option.size() > 0) {
            if (singleRecordObj.multifield_option != null && singleRecordObj.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList fieldIdWithListObj = new MultiFieldIdWithList();
                    fieldIdWithListObj.multiFieldId = singleRecordObj.basic.question_id;
                    for (QuestionDetailsModel singleRecord : singleRecordObj.multifield_option) {
                        fieldIdWithListObj.multiFieldList.add(singleRecord);
                    }
                    list.add(fieldIdWithListObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The column is always stored empty. The children go to MultiFieldMedicalReportFormTable
        // instead.
        mediacalRemarksContentValues.put("multifield_option", "");
        // Each rule block below replaces the stored rows for this question only when the incoming
        // list has at least one entry. A null or empty list leaves the earlier rows untouched
        // rather than clearing them.
        if (singleRecordObj.logic.field_skip_pattern != null && singleRecordObj.logic.field_skip_pattern.size() > 0) {
            skipPatternTable.deleteItems(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            skipPatternTable.insertToTable(singleRecordObj.logic.field_skip_pattern, userId, singleRecordObj.basic.form_id, roleId);
        }
        if(singleRecordObj.basic.replacement_setting_data != null && singleRecordObj.basic.replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            questionTitleReplacementTable.insertToTable(singleRecordObj.basic.replacement_setting_data, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.autofill_setting_data != null && singleRecordObj.basic.autofill_setting_data.size() > 0) {
            autofillTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            autofillTable.insertToTable(singleRecordObj.basic.autofill_setting_data, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.dynamic_query_data != null && singleRecordObj.basic.dynamic_query_data.size() > 0) {
            dynamicQueryTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            dynamicQueryTable.insertToTable(singleRecordObj.basic.dynamic_query_data, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.calculation_data != null && singleRecordObj.basic.calculation_data.size() > 0) {
            calculationTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            calculationTable.insertToTable(singleRecordObj.basic.calculation_data, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.dynamic_eligibility != null && singleRecordObj.basic.dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            dynamicEligibilityTable.insertToTable(singleRecordObj.basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.month_calculation != null && singleRecordObj.basic.month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            monthCalculationTable.insertToTable(singleRecordObj.basic.month_calculation, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.skip_setting_data != null && singleRecordObj.basic.skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            skipSettingTable.insertToTable(singleRecordObj.basic.skip_setting_data, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.relational_data != null && singleRecordObj.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            relationQuestionTable.insertToTable(singleRecordObj.basic.relational_data, userId, projectId, activityId, subjectId, singleRecordObj.basic.form_id);
        }
        if (singleRecordObj.logic.validation_conditions != null && singleRecordObj.logic.validation_conditions.size() > 0) {
            validationConditionTable.deleteItems(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            validationConditionTable.insertToTable(singleRecordObj.logic.validation_conditions, userId, roleId, singleRecordObj.basic.question_id);
        }
        if (singleRecordObj.logic.form_skip_pattern != null && singleRecordObj.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            formSkipPatternTable.insertToTable(singleRecordObj.logic.form_skip_pattern, userId, singleRecordObj.basic.form_id, roleId);
        }
        // With CONFLICT_REPLACE, a unique-key conflict deletes the old row and inserts this one.
        // Any column not set in these values goes back to its default. For example, is_answer and
        // visited return to "0", and answer takes whatever value is incoming.
        myDataBase.insertWithOnConflict("medical_reports", null, mediacalRemarksContentValues, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The database is closed only when it was opened from dbHelper. A connection passed in by
        // the caller stays open.
        if (dbHelper != null) {
            myDataBase.close();
        }
        // multi-field children are written to their own table after the main row
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // The connection was closed above whenever dbHelper is set, so it is reopened
                    // before the children are written. These inserts run outside the committed
                    // transaction. A failure in one group is logged, the remaining groups are
                    // still written, and the main row stays saved.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(myDataBase);
                    multiFieldMedicalReportFormTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId,
                            roleId, projectId, activityId, subjectId, sthid, langId, typeFlag, generatedId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
