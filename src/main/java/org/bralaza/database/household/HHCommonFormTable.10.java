package org.bralaza.database.household;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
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
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Keeps the questions of a form for one household in the "hh_common_form" table, one row per
 * question. Each method opens a database from dbHelper only when dbHelper is non-null; otherwise
 * it works on myDataBase as already set.
 */
public class HHCommonFormTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson writes the options
     * as a List of OptionsModel rather than a raw list.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    /**
     * Holds the multifield sub-question groups gathered while inserting, so they can be written to
     * their own table after the main rows.
     */
    private List<MultiFieldIdWithList> list;

    // Stores the questions of a form, with their logic and settings, for one household.
    public void insertToTable(List< QuestionDetailsModel > shiklist, String user_id,
                       String role_id, String projectId, String siteId, String village_id, String hhid, String lang_id, String fromType, int isPreview) {

        // Only a database opened here is closed after the loop, under the same dbHelper check.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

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

        String formId = "";
        for (int i = 0; i < shiklist.size(); i++) {

            QuestionDetailsModel model = shiklist.get(i);
            ContentValues values = new ContentValues();

            // Integer.parseInt throws on a null or non-numeric id. Nothing here catches it, so the
            // loop stops and rows already inserted for earlier questions remain.
            values.put("user_id", Integer.parseInt(user_id));
            values.put("question_id", Integer.parseInt(model.basic.question_id));
            values.put("role_id", role_id);
            values.put("hh_site_id", siteId);
            values.put("project_id", projectId);
            values.put("hh_village_id", village_id);
            values.put("hh_id", hhid);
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
            // Gson turns a null helptext into the text "null" rather than leaving the column
            // empty.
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
            values.put("lang_id", lang_id);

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
            values.put("question_equation", model.basic.equation);
            values.put("skip_setting_status", model.basic.skip_setting);
            values.put("unknown", model.basic.unknown);
            values.put("relational_subject", model.basic.relational);

            values.put("is_current_datetime", model.basic.current_date_time);
            // Every stored question starts unanswered and unvisited. submitAnswerByQuestion later
            // sets these per household.
            values.put("is_answer", "0");
            values.put("type", fromType);
            values.put("visited", "0");
            // Uses gsonType so an empty option list is stored as "[]" and the element type is
            // kept.
            values.put("options", new Gson().toJson(model.option, gsonType));
            // Sub-questions of a multifield question are not stored in this row. They are queued
            // under the parent question id and written after the loop, which is why the column
            // below is stored empty.
            if (model.multifield_option != null && model.multifield_option.size() > 0 && model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();

                    multiFieldIdWithList.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel details : model.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(details);
                    }
                    // A failure while queuing a group only drops that group. The question's own
                    // row is still inserted below.
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            values.put("multifield_option", "");

            // Each settings table follows the same rule. The old rows for this user, form, role
            // and question are deleted only when new data is present. A null or empty list leaves
            // the existing rows untouched.
            if (shiklist.get(i).basic.replacement_setting_data != null && shiklist.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                questionTitleReplacementTable.insertToTable(shiklist.get(i).basic.replacement_setting_data, user_id, projectId, siteId, village_id);
            }


            if (shiklist.get(i).basic.autofill_setting_data != null && shiklist.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                autoFillQuestionTable.insertToTable(shiklist.get(i).basic.autofill_setting_data, user_id, projectId, siteId, village_id);
            }

            // Logic may be absent. Field skip patterns, validation conditions and form skip
            // patterns are then left as stored.
            if (shiklist.get(i).logic != null) {
                if (shiklist.get(i).logic.field_skip_pattern != null && shiklist.get(i).logic.field_skip_pattern.size() > 0) {
                    fieldSkipPatternTable.deleteItems(user_id, model.basic.form_id, role_id, model.basic.question_id);
                    fieldSkipPatternTable.insertToTable(shiklist.get(i).logic.field_skip_pattern, user_id, shiklist.get(i).basic.form_id, role_id);
                }
            }

            if (shiklist.get(i).basic.dynamic_query_data != null && shiklist.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                dynamicQuerySettingTable.insertToTable(shiklist.get(i).basic.dynamic_query_data, user_id, projectId, siteId, village_id);
            }

            if (shiklist.get(i).basic.calculation_data != null && shiklist.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                calculatedFieldTable.insertToTable(shiklist.get(i).basic.calculation_data, user_id, projectId, siteId, village_id);
            }

            if (shiklist.get(i).basic.dynamic_eligibility != null && shiklist.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                dynamicEligibilityTable.insertToTable(shiklist.get(i).basic.dynamic_eligibility, user_id, projectId, siteId, village_id);
            }

            if (shiklist.get(i).basic.month_calculation != null && shiklist.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                monthCalculationTable.insertToTable(shiklist.get(i).basic.month_calculation, user_id, projectId, siteId, village_id);
            }

            if (shiklist.get(i).basic.skip_setting_data != null && shiklist.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                skipSettingTable.insertToTable(shiklist.get(i).basic.skip_setting_data, user_id, projectId, siteId, village_id);
            }

            if (shiklist.get(i).basic.relational_data != null && shiklist.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                relationQuestionTable.insertToTable(shiklist.get(i).basic.relational_data, user_id, projectId, siteId, village_id, shiklist.get(i).basic.form_id);
            }

            if (shiklist.get(i).logic != null) {
                if (shiklist.get(i).logic.validation_conditions != null && shiklist.get(i).logic.validation_conditions.size() > 0) {
                    validationConditionTable.deleteItems(user_id, model.basic.form_id, role_id, model.basic.question_id);
                    validationConditionTable.insertToTable(shiklist.get(i).logic.validation_conditions, user_id, role_id, shiklist.get(i).basic.question_id);
                }
            }

            if (shiklist.get(i).logic != null) {
                if (shiklist.get(i).logic.form_skip_pattern != null && shiklist.get(i).logic.form_skip_pattern.size() > 0) {
                    formSkipPatternTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                    formSkipPatternTable.insertToTable(shiklist.get(i).logic.form_skip_pattern, user_id, shiklist.get(i).basic.form_id, role_id);
                }
            }

            // With CONFLICT_REPLACE, a row that clashes with a unique constraint of the table is
            // removed first. Its answer, visited and pointer values are then reset by this fresh
            // row.
            myDataBase.insertWithOnConflict("hh_common_form", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        if (dbHelper != null)
            myDataBase.close();

        // Runs only when multifield groups were queued, one insert per parent question.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable(myDataBase);
                    multifieldHHCommonFormTable.insertToTable(list.get(i).multiFieldList, user_id, list.get(i).multiFieldId, role_id, projectId, siteId, village_id, hhid, lang_id, fromType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Matches on question_id alone, so a row for any user, form, language or household counts.
     * Returns false when no row matches or the query throws.
     */
    public boolean isExist(String question_id) {
        boolean b = false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        try {
            Cursor cursor = myDataBase.query("hh_common_form", null, "question_id=?", new String[]{question_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0)
                b = true;
        } catch (Exception e) {
            b = false;
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase = dbHelper.getWritableDatabase();
        }
        return b;
    }


    /**
     * Returns the is_preview flag of the first row for this user, form and language. Returns 0
     * when no row matches or the query fails.
     */
    public int isPreview(String user_id, String form_id, String lang_id) {
        int i = 0;
        Cursor cursor = null;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        try {
            cursor = myDataBase.query("hh_common_form", null, "user_id=? AND form_id =? AND lang_id =? ",
                    new String[]{user_id, form_id, lang_id}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                i = cursor.getInt(cursor.getColumnIndex("is_preview"));
            }


        } catch (Exception e) {
            i = 0;
            e.printStackTrace();
        } finally {

            if (cursor != null)
                cursor.close();

            if (dbHelper != null)
                myDataBase.close();

        }
        return i;
    }

    /**
     * Updates only the row that matches all five keys: question, form, language, household and
     * user. When none matches, nothing is changed and no row is inserted.
     */
    public void submitAnswerByQuestion(String user_id, String question_id, String ans, String isanswred, String visited, String formid, String langid, int isInCorrect, int questionPointer, String hhId, String startDate) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("answer", ans);
        cv.put("is_answer", isanswred);
        cv.put("isInCorrect", isInCorrect);
        cv.put("visited", visited);
        // The same isInCorrect value is written to both isInCorrect and answer_status.
        cv.put("answer_status", isInCorrect);
        cv.put("question_pointer", questionPointer);
        cv.put("start_date", startDate);
        myDataBase.updateWithOnConflict("hh_common_form", cv, "question_id=? AND form_id=? AND lang_id=? AND hh_id=? AND user_id= ?", new String[]{question_id, formid, langid, hhId, user_id}, SQLiteDatabase.CONFLICT_REPLACE);

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Matches on question and household only. Every row for that pair gets the same pointer,
     * whatever its user, form or language.
     */
    public void updatePointer(int question_Pointer, String question_id, String hhId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("question_pointer", question_Pointer);
        myDataBase.updateWithOnConflict("hh_common_form", cv, "question_id=? AND hh_id=?", new String[]{question_id, hhId}, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
