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

public class HHSeroFormTable {
    /**
     * HHSeroForm table (household module)
     */
    private Context context = null;
    private DbHelper dbHelper = null;
    private SQLiteDatabase myDataBase = null;
    /**
     * Reset to a new list only by getSingleQuestionDetails. insertSingleToTable appends to it and
     * then walks the whole list.
     */
    private List<MultiFieldIdWithList> list = null;
    private Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic List<OptionsModel> type, which is
     * otherwise erased at runtime.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Loads one question row matching every given id, then attaches its form skip patterns,
     * validation conditions and field skip patterns. When no row matches, the returned model keeps
     * its default field values.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id, String project_id, String site_id,
                                                        String village_id, String form_id, String lang_id,
                                                        String individual_id, String group_id, String question_id, String generate_id, String hh_id) {
        list = new ArrayList<>();
        FormQuestionDbModel model = new FormQuestionDbModel();
        // When dbHelper is null, whatever myDataBase was last assigned is used.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            // The selection arguments must follow the placeholder order, not the parameter order.
            // hh_id comes before individual_id here, unlike in the method signature.
            Cursor cursor = myDataBase.query("hh_sero_form", null,
                    "user_id=? AND project_id=? AND " +
                            "hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND generate_id=? AND group_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? "
                    , new String[]{user_id, project_id, site_id, village_id, form_id, lang_id, generate_id, group_id, question_id, hh_id, individual_id}
                    , null, null, "field_order", null);
            if (cursor != null) {
                // Rows are sorted by field_order and only the first one is read.
                if (cursor.moveToFirst()) {
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    model.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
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
                    Gson gson = new Gson();
                    model.helptext = gson.k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.potential_date_calculation=cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown=cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // On any failure the model is still returned with the fields read so far.
            e.printStackTrace();
        } finally {
            // The connection is closed only when it was opened from dbHelper in this call.
            if (dbHelper != null)
                myDataBase.close();
        }
        // This runs after the connection is closed and uses model.questionId taken from the row.
        // Each table is built from context rather than from myDataBase.
        if (dbHelper != null) {
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id, form_id, model.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id,
                    form_id, model.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id, form_id, model.questionId);
            model.logic = logicModel;
        }
        return model;
    }

    /**
     * Inserts a single question row together with its related settings,
     * then the collected multi-field questions.
     **/
    public void insertSingleToTable(QuestionDetailsModel model, String user_id, String role_id, String project_id,
                                    String site_id, String village_id, String individual_id
            , String lang_id, String type, int is_preview, String hh_id) {
        // When dbHelper is null, the handle last stored in myDataBase is reused.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Everything from here to endTransaction commits as one unit. beginTransactionNonExclusive
        // takes the write lock immediately but still lets other connections read meanwhile.
        myDataBase.beginTransactionNonExclusive();
        // Each settings table is built on this same myDataBase handle, so its deletes and inserts
        // join the open transaction and are rolled back with it.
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

        ContentValues values = new ContentValues();
        // user_id, question_id and form_id are stored as integers, so they must be decimal
        // strings, for example "42" becomes 42. Integer.parseInt throws NumberFormatException for
        // anything else.
        values.put("user_id", Integer.parseInt(user_id));
        values.put("question_id", Integer.parseInt(model.basic.question_id));
        values.put("role_id", role_id);
        values.put("project_id", project_id);
        values.put("hh_site_id", site_id);
        values.put("hh_village_id", village_id);
        values.put("hh_id", hh_id);
        values.put("hh_individual_id", individual_id);
        values.put("is_preview", is_preview);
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
        values.put("lang_id", lang_id);
        values.put("field_order", model.basic.field_order);
        values.put("answer", model.answer);
        values.put("no_of_values", model.basic.no_of_values);
        // A freshly inserted question starts as not answered and not visited.
        values.put("is_answer", "0");
        values.put("type", type);
        values.put("visited", "0");
        values.put("potential_date_calculation",model.basic.potential_date_calculation);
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
        values.put("question_equation",model.basic.equation);
        values.put("skip_setting_status", model.basic.skip_setting);
        values.put("unknown", model.basic.unknown);
        values.put("relational_subject", model.basic.relational);
        values.put("is_current_datetime", model.basic.current_date_time);

        // gsonType carries the full List<OptionsModel> type, so the element type is kept.
        values.put("options", gson.u(model.option, gsonType));
        if (model.multifield_option != null && model.multifield_option.size() > 0) {
            if (model.multifield_option != null)
                if (model.multifield_option.size() > 0)
                    try {
                        // Child questions are grouped under the parent's question_id, which later
                        // becomes the multi-field id of each child insert.
                        MultiFieldIdWithList idWithList = new MultiFieldIdWithList();
                        idWithList.multiFieldId = model.basic.question_id;
                        for (QuestionDetailsModel options : model.multifield_option) {
                            idWithList.multiFieldList.add(options);
                        }
                        list.add(idWithList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
        }
        // The column is always stored empty. The child questions collected above go to
        // MultifieldHHSeroFormTable instead.
        values.put("multifield_option", "");

        // Each settings block replaces stored rows only when new data is present. A null or empty
        // list leaves the existing rows for this user, form, role and question untouched, and the
        // delete always runs before the insert.
        if (model.basic.replacement_setting_data != null && model.basic.replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            questionTitleReplacementTable.insertToTable(model.basic.replacement_setting_data, user_id, project_id, site_id, village_id);
        }

        if (model.basic.autofill_setting_data != null && model.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data, user_id, project_id, site_id, village_id);
        }

        // Skip patterns and validation conditions come from model.logic rather than model.basic,
        // and their insert is keyed by form and role instead of site and village.
        if (model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
            fieldSkipPatternTable.deleteItems(user_id,model.basic.form_id,role_id,model.basic.question_id);
            fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, user_id,model.basic.form_id,role_id);
        }

        if (model.basic.dynamic_eligibility!=null && model.basic.dynamic_eligibility.size()>0){
            dynamicEligibilityTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility,user_id,project_id,site_id,village_id);
        }

        if (model.basic.month_calculation!=null && model.basic.month_calculation.size()>0){
            monthCalculationTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            monthCalculationTable.insertToTable(model.basic.month_calculation,user_id,project_id,site_id,village_id);
        }

        if (model.basic.skip_setting_data!=null && model.basic.skip_setting_data.size()>0){
            skipSettingTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            skipSettingTable.insertToTable(model.basic.skip_setting_data,user_id,project_id,site_id,village_id);
        }

        if (model.logic.validation_conditions != null && model.logic.validation_conditions.size() > 0) {
            validationConditionTable.deleteItems(user_id,model.basic.form_id,role_id,model.basic.question_id);
            validationConditionTable.insertToTable(model.logic.validation_conditions, user_id, role_id, model.basic.question_id);
        }

        if (model.basic.dynamic_query_data != null && model.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            dynamicQuerySettingTable.insertToTable(model.basic.dynamic_query_data, user_id, project_id, site_id, village_id);
        }

        if (model.basic.calculation_data != null && model.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            calculatedFieldTable.insertToTable(model.basic.calculation_data, user_id, project_id, site_id, village_id);
        }

        if (model.basic.relational_data != null && model.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            relationQuestionTable.insertToTable(model.basic.relational_data, user_id, project_id, site_id,
                    village_id, model.basic.form_id);
        }

        if (model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, user_id, model.basic.form_id, role_id);
        }

        // CONFLICT_IGNORE means that if this row breaks a constraint of hh_sero_form, SQLite skips
        // it without raising an error and keeps the stored row as it was. The settings tables
        // above have still been replaced inside the same transaction.
        myDataBase.insertWithOnConflict("hh_sero_form", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // Without this flag endTransaction rolls back every write made since
        // beginTransactionNonExclusive, including the settings tables.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
        // Multi-field child questions are written only after the parent transaction has committed
        // and the connection has been closed. Each group gets its own try, so one failing group is
        // logged and the loop goes on with the rest.
        if (list != null && list.size() > 0)
            for (int iCounter = 0; iCounter < list.size(); iCounter++) {
                try {
                    // The handle was closed above when dbHelper is set, so a fresh writable
                    // connection is fetched from DbHelper.getInstanceDC before the child inserts.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    new MultifieldHHSeroFormTable(myDataBase).insertToTable(list.get(iCounter).multiFieldList,
                            user_id,
                            list.get(iCounter).multiFieldId,
                            role_id, project_id, site_id, village_id, individual_id, lang_id, type, "", hh_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }
}
