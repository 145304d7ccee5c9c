package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Reads and writes rows of hh_followup_form_questions, one row per question, keyed by user,
 * project, site, village, individual, household and form. Each question's logic and settings go in
 * separate tables, which are written alongside it.
 */
public class HHFollowUpFormTable {
    private SQLiteDatabase myDataBase;
    private Gson gson = new Gson();
    private DbHelper dbHelper;
    private List<org.bralaza.model.MultiFieldIdWithList> list;
    /**
     * Type token for List<OptionsModel>. The options column is written with it, so it has to match
     * the element type that getOptions reads back.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    /**
     * Tables that need their own connection are built from this context, as is the database
     * reopened after insertSingleToTable has closed its own.
     */
    private Context context;
    /**
     * Get the details of a single question of a form
     *
     * @param userId        user Id
     * @param projectId     project id of the user
     * @param hhSiteId    site id of the user
     * @param villageId  village id of the user
     * @param formId        form id
     * @param langId        language id
     * @param individualId individual id
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String hhSiteId, String villageId,
                                                        String formId, String langId, String individualId, String groupId, String questionId, String hhId, String actualHHId) {
        // Replaces the list that insertSingleToTable appends multifield sub-questions to, so
        // anything still queued from an earlier insert is dropped here.
        list = new ArrayList<>();
        FormQuestionDbModel questionModel = new FormQuestionDbModel();
        // With a helper, a fresh writable database is opened and closed in finally. Without one,
        // the existing myDataBase is used and left open for its owner.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            // Selection arguments bind by position. generate_id takes the hhId parameter and hh_id
            // takes actualHHId, so reordering either list binds the wrong values.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND generate_id=? AND group_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, projectId, hhSiteId, villageId, formId, langId, hhId, groupId, questionId, actualHHId, individualId}, null, null, "field_order", null);
            // Only the first row in field_order is read. If nothing matches, an empty model with
            // null fields is returned.
            if (cursor != null && cursor.moveToFirst()) {
                questionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                questionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                questionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));

                questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                questionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                Gson gson = new Gson();
                // help_text holds the JSON written by insertSingleToTable and is parsed back into
                // a HelpText.
                questionModel.helptext = gson.k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                questionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        // The logic tables are built from context, not myDataBase, so they can run after the close
        // above. If no row matched, questionId is null here and is passed through as it is.
        if (dbHelper != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            ValidationConditionTable conditionTable = new ValidationConditionTable(context);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionModel.questionId);
            logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId, questionModel.questionId);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionModel.questionId);
            questionModel.logic = logicModel;
        }
        return questionModel;
    }

    /**
     * Insert a single record to Form Questions Table
     */
    public void insertSingleToTable(QuestionDetailsModel model, String userId, String roleId,
                                    String projectId, String stateId, String districtId, String villageId, String langId, String tableName, int isPreview, String actualHHId) {
        // Stores one question and replaces its related settings. The parameter names do not follow
        // the columns: stateId goes to hh_site_id, districtId to hh_village_id and villageId to
        // hh_individual_id.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // All the helper tables below share myDataBase, so their deletes and inserts commit or
        // roll back together with the question row.
        myDataBase.beginTransactionNonExclusive();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable eligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable calculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable settingTable = new SkipSettingTable(myDataBase);

        ContentValues values = new ContentValues();

        values.put("user_id", userId);
        values.put("question_id", model.basic.question_id);
        values.put("role_id", roleId);
        values.put("project_id", projectId);
        values.put("hh_site_id", stateId);
        values.put("hh_village_id", districtId);
        values.put("hh_individual_id", villageId);
        values.put("hh_id", actualHHId);
        // is_preview is stored so preview rows can be told apart from real follow-up rows.
        values.put("is_preview", isPreview);


        values.put("form_id", model.basic.form_id);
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
        // help_text is stored as JSON so getSingleQuestionDetails can turn it back into a
        // HelpText.
        values.put("help_text", new Gson().z(model.basic.helptext).toString());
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
        values.put("no_of_values", model.basic.no_of_values);
        // Every newly inserted question starts as unanswered and not yet visited.
        values.put("is_answer", "0");
        values.put("type", tableName);
        values.put("visited", "0");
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
        values.put("question_equation", model.basic.equation);
        values.put("skip_setting_status", model.basic.skip_setting);
        values.put("unknown", model.basic.unknown);
        values.put("relational_subject", model.basic.relational);
        values.put("is_current_datetime", model.basic.current_date_time);

        values.put("options", gson.u(model.option, gsonType));
        // Sub-questions are only queued here, keyed by the parent question id. They are written
        // after this transaction commits, not into this row.
        if (model.multifield_option != null && model.multifield_option.size() > 0) {
            if (model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel detailsModel : model.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(detailsModel);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The multifield_option column is always written empty, because the sub-questions live in
        // the multifield follow-up table instead.
        values.put("multifield_option", "");

        // Each settings table is changed only when new data arrives. The old rows for this user,
        // form, role and question are deleted first and then replaced. A null or empty list keeps
        // whatever rows were already stored.
        if (model.basic.replacement_setting_data != null && model.basic.replacement_setting_data.size() > 0) {
            titleReplacementTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            titleReplacementTable.insertToTable(model.basic.replacement_setting_data, userId, projectId, stateId, districtId);
        }

        if (model.basic.autofill_setting_data != null && model.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data, userId, projectId, stateId, districtId);
        }
        // The logic block is optional. When it is null, none of its skip or validation rows are
        // touched.
        if (model.logic != null) {
            if (model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, userId, model.basic.form_id, roleId);
            }
        }
        if (model.logic != null) {
            if (model.logic.validation_conditions != null && model.logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                validationConditionTable.insertToTable(model.logic.validation_conditions, userId, roleId, model.basic.question_id);
            }
        }


        if (model.basic.dynamic_query_data != null && model.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            dynamicQuerySettingTable.insertToTable(model.basic.dynamic_query_data, userId, projectId, stateId, districtId);
        }

        if (model.basic.dynamic_eligibility != null && model.basic.dynamic_eligibility.size() > 0) {
            eligibilityTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            eligibilityTable.insertToTable(model.basic.dynamic_eligibility, userId, projectId, stateId, districtId);
        }

        if (model.basic.month_calculation != null && model.basic.month_calculation.size() > 0) {
            calculationTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            calculationTable.insertToTable(model.basic.month_calculation, userId, projectId, stateId, districtId);
        }

        if (model.basic.skip_setting_data != null && model.basic.skip_setting_data.size() > 0) {
            settingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            settingTable.insertToTable(model.basic.skip_setting_data, userId, projectId, stateId, districtId);
        }

        if (model.basic.calculation_data != null && model.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            calculatedFieldTable.insertToTable(model.basic.calculation_data, userId, projectId, stateId, districtId);
        }


        if (model.basic.relational_data != null && model.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            relationQuestionTable.insertToTable(model.basic.relational_data, userId, projectId, stateId, districtId, model.basic.form_id);
        }

        // The form skip pattern is replaced the same way, only when the new list is non-empty.
        if (model.logic != null) {
            if (model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, userId, model.basic.form_id, roleId);
            }
        }

        // With CONFLICT_IGNORE, a row that breaks a table constraint is silently skipped. Any row
        // already stored, including its answer, stays as it was.
        myDataBase.insertWithOnConflict("hh_followup_form_questions", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // The commit marker has to come before endTransaction. Otherwise every delete and insert
        // above is rolled back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The database is closed only when it was opened through the helper. A database passed in
        // from outside stays open.
        if (dbHelper != null) {
            myDataBase.close();
        }
        // Queued sub-questions are written outside the committed transaction. A failure here does
        // not undo the question row.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // The connection may have been closed just above, so it is reopened from the
                    // shared instance before each batch.
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    MultifieldHHFollowupTable table = new MultifieldHHFollowupTable(myDataBase);
                    table.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, stateId, districtId, villageId, langId, tableName, "", actualHHId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
