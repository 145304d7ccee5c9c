package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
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
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Reads and writes the "hh_sero_form" question rows. When dbHelper is set, each method opens its
 * own database and closes it before returning. Otherwise it works on myDataBase as given and
 * leaves it open.
 */
public class HHSeroFormTable {
    private Context context;
    private DbHelper dbHelper;
    private Gson gson = new Gson();
    /**
     * Captures the generic List<OptionsModel> type so Gson serializes the option list with its
     * element type, not as a raw List.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;

    /**
     * Stores one row per question in a single transaction and refreshes each question's setting
     * tables in that same transaction. Multifield sub-questions are written only after the commit.
     */
    public void insertToTable(List<QuestionDetailsModel> questionDetailsModelList,
                              String userId, String roleId, String projectId, String siteId, String villageId,
                              String hhIndividualId, String lanId, String type, int isPreview, String generateId, String hhId) {
        // With no dbHelper, the caller's open myDataBase is used and must already be set.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        // All helper tables share myDataBase, so their deletes and inserts join this transaction
        // and commit or roll back with the question rows.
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
        for (int i = 0; i < questionDetailsModelList.size(); i++) {
            QuestionDetailsModel questionDetailsModel = questionDetailsModelList.get(i);

            ContentValues cv = new ContentValues();
            // userId, question_id and form_id must be numeric strings. Any other value throws
            // NumberFormatException.
            cv.put("user_id", Integer.parseInt(userId));
            cv.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
            cv.put("role_id", roleId);
            cv.put("project_id", projectId);
            cv.put("hh_site_id", siteId);
            cv.put("hh_village_id", villageId);
            cv.put("hh_id", hhId);
            cv.put("hh_individual_id", hhIndividualId);
            cv.put("generate_id", generateId);
            cv.put("is_preview", isPreview);
            cv.put("form_id", Integer.parseInt(questionDetailsModel.basic.form_id));

            cv.put("question_key", questionDetailsModel.basic.question_key);
            cv.put("question_title", questionDetailsModel.basic.question_title);
            cv.put("question_image", questionDetailsModel.basic.question_image);
            cv.put("question_type", questionDetailsModel.basic.question_type);
            cv.put("question_required", questionDetailsModel.basic.required);
            cv.put("section_id", questionDetailsModel.basic.section_id);
            cv.put("group_id", questionDetailsModel.basic.group_id);
            cv.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            cv.put("default_value", questionDetailsModel.basic.default_value);

            cv.put("question_widget", questionDetailsModel.basic.widget);
            cv.put("display_condition", questionDetailsModel.basic.display_conditions);
            cv.put("future_date", questionDetailsModel.basic.future_date);
            // Help text is stored as JSON text.
            cv.put("help_text", new Gson().toJson(questionDetailsModel.basic.helptext).toString());
            cv.put("place_holder", questionDetailsModel.basic.placeholder);
            cv.put("size", questionDetailsModel.basic.size);
            cv.put("max_length", questionDetailsModel.basic.max_length);
            cv.put("no_of_values", questionDetailsModel.basic.no_of_values);

            cv.put("on_value", questionDetailsModel.basic.onValue);
            cv.put("off_value", questionDetailsModel.basic.offValue);
            cv.put("data_type", questionDetailsModel.basic.date_type);
            cv.put("precision", questionDetailsModel.basic.precision);
            cv.put("scale", questionDetailsModel.basic.scale);
            cv.put("minimum", questionDetailsModel.basic.minimum);
            cv.put("maximum", questionDetailsModel.basic.maximum);
            cv.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);

            cv.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
            cv.put("default_file_path", questionDetailsModel.basic.default_file_path);
            cv.put("rows", questionDetailsModel.basic.rows);
            cv.put("tracking_form_status", questionDetailsModel.basic.status);
            cv.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
            cv.put("q_type", questionDetailsModel.basic.q_type);
            cv.put("exposure", questionDetailsModel.basic.exposure);
            cv.put("outcome", questionDetailsModel.basic.outcome);

            cv.put("multi_fields", questionDetailsModel.basic.multifields);
            cv.put("hidden", questionDetailsModel.basic.hidden);
            cv.put("display_condition", questionDetailsModel.basic.display_conditions);
            cv.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            cv.put("default_value", questionDetailsModel.basic.default_value);
            cv.put("matrix_type", questionDetailsModel.basic.matrix_type);
            cv.put("matrix_row", questionDetailsModel.basic.matrix_row);
            cv.put("matrix_column", questionDetailsModel.basic.matrix_column);
            cv.put("dynamic_query", questionDetailsModel.basic.dynamic_query);

            cv.put("lang_id", lanId);
            cv.put("field_order", questionDetailsModel.basic.field_order);
            cv.put("answer", questionDetailsModel.answer);
            cv.put("no_of_values", questionDetailsModel.basic.no_of_values);
            // A fresh insert marks the question as unanswered and unvisited. The answer column
            // still takes whatever the model carries.
            cv.put("is_answer", "0");

            cv.put("type", type);
            cv.put("visited", "0");
            cv.put("potential_date_calculation", questionDetailsModel.basic.potential_date_calculation);
            cv.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
            cv.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
            cv.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
            cv.put("autofill_setting", questionDetailsModel.basic.autofill_setting);
            cv.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
            cv.put("score_preference", questionDetailsModel.basic.score_preference);
            cv.put("relational_field", questionDetailsModel.basic.relational_field);

            cv.put("title_replacement", questionDetailsModel.basic.title_replacement);
            cv.put("option_replacement", questionDetailsModel.basic.option_replacement);
            cv.put("level_preference", questionDetailsModel.basic.level_preference);
            cv.put("dynamic_eligibility_status", questionDetailsModel.basic.dynamic_eligibility_status);
            cv.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
            cv.put("question_equation", questionDetailsModel.basic.equation);
            cv.put("skip_setting_status", questionDetailsModel.basic.skip_setting);
            cv.put("unknown", questionDetailsModel.basic.unknown);
            cv.put("relational_subject", questionDetailsModel.basic.relational);
            cv.put("is_current_datetime", questionDetailsModel.basic.current_date_time);

            // Options are kept as a JSON array in one column and are decoded with the same
            // gsonType.
            cv.put("options", gson.toJson(questionDetailsModel.option, gsonType));
            // Multifield sub-questions are collected here and stored after the transaction
            if (questionDetailsModel.multifield_option != null && questionDetailsModel.multifield_option.size() > 0) {
                if (questionDetailsModel.multifield_option.size() > 0) {
                    try {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                        for (QuestionDetailsModel s : questionDetailsModel.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(s);
                        }
                        list.add(multiFieldIdWithList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Sub-questions are stored in their own table, so this row keeps an empty string.
            cv.put("multifield_option", "");
            // Each setting block runs only for a non-null, non-empty list. It first deletes this
            // user, form, role and question's old rows and then inserts the new ones. A null or
            // empty list leaves earlier rows untouched.
            if (questionDetailsModelList.get(i).basic.replacement_setting_data != null && questionDetailsModelList.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                questionTitleReplacementTable.insertToTable(questionDetailsModelList.get(i).basic.replacement_setting_data, userId, projectId, siteId, villageId);
            }
            if (questionDetailsModelList.get(i).basic.autofill_setting_data != null && questionDetailsModelList.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                autoFillQuestionTable.insertToTable(questionDetailsModelList.get(i).basic.autofill_setting_data, userId, projectId, siteId, villageId);
            }
            if (questionDetailsModelList.get(i).logic.field_skip_pattern != null && questionDetailsModelList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionDetailsModelList.get(i).logic.field_skip_pattern, userId, questionDetailsModelList.get(i).basic.form_id, roleId);
            }
            if (questionDetailsModelList.get(i).basic.dynamic_eligibility != null && questionDetailsModelList.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                dynamicEligibilityTable.insertToTable(questionDetailsModelList.get(i).basic.dynamic_eligibility, userId, projectId, siteId, villageId);
            }
            if (questionDetailsModelList.get(i).basic.month_calculation != null && questionDetailsModelList.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                monthCalculationTable.insertToTable(questionDetailsModelList.get(i).basic.month_calculation, userId, projectId, siteId, villageId);
            }
            if (questionDetailsModelList.get(i).logic.validation_conditions != null && questionDetailsModelList.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                validationConditionTable.insertToTable(questionDetailsModelList.get(i).logic.validation_conditions, userId, roleId, questionDetailsModelList.get(i).basic.question_id);

            }
            if (questionDetailsModelList.get(i).basic.dynamic_query_data != null && questionDetailsModelList.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                dynamicQuerySettingTable.insertToTable(questionDetailsModelList.get(i).basic.dynamic_query_data, userId, projectId, siteId, villageId);
            }
            if (questionDetailsModelList.get(i).basic.calculation_data != null && questionDetailsModelList.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                calculatedFieldTable.insertToTable(questionDetailsModelList.get(i).basic.calculation_data, userId, projectId, siteId, villageId);
            }
            if (questionDetailsModelList.get(i).basic.relational_data != null && questionDetailsModelList.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                relationQuestionTable.insertToTable(questionDetailsModelList.get(i).basic.relational_data, userId, projectId, siteId, villageId, questionDetailsModelList.get(i).basic.form_id);
            }
            if (questionDetailsModelList.get(i).logic.form_skip_pattern != null && questionDetailsModelList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionDetailsModelList.get(i).logic.form_skip_pattern, userId, questionDetailsModelList.get(i).basic.form_id, roleId);
            }
            // With CONFLICT_REPLACE, a row that clashes on a unique constraint is deleted and
            // replaced. Re-downloading a form therefore overwrites the stored question instead of
            // failing.
            myDataBase.insertWithOnConflict("hh_sero_form", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // The transaction must be marked successful before endTransaction, or every write above is
        // rolled back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
        // In the dbHelper path the database was closed just above, so MultifieldHHSeroFormTable
        // gets the context and opens its own. In the other path the shared database is still open
        // and is passed directly.
        if (dbHelper != null) {
            if (list != null)
                if (list.size() > 0)
                    for (int i = 0; i < list.size(); i++)
                        try {
                            // Each entry is wrapped on its own, so one failing sub-question list
                            // does not stop the rest.
                            new MultifieldHHSeroFormTable(context).insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, siteId, villageId, hhIndividualId, lanId, type, generateId, hhId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
        } else {

            if (list != null)
                if (list.size() > 0)
                    for (int i = 0; i < list.size(); i++)
                        try {
                            new MultifieldHHSeroFormTable(myDataBase).insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, siteId, villageId, hhIndividualId, lanId, type, generateId, hhId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
        }
    }

    /**
     * Returns true if any row has this question_id, whatever its user, form, language or
     * household. Any exception during the query yields false.
     */
    public boolean isExistQuestion(String qid) {
        Cursor c = null;
        boolean ret = false;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            c = myDataBase.query("hh_sero_form", null, "question_id=?", new String[]{
                    qid
            }, null, null, null, null);

            if (c != null && c.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return ret;
    }

    /**
     * Returns is_preview from the first row for this user, form and language. Returns 0 when no
     * row matches.
     */
    public int isPreview(String userId, String formId, String langId) {
        int preview = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("hh_sero_form", null,
                "user_id=? AND form_id =? AND lang_id =? ",
                new String[]{userId, formId, langId}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
            cursor.moveToNext();
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return preview;
    }

    /**
     * Saves an answer and its progress fields on the one row keyed by question, form, language,
     * household, generated id, member and user. If no row matches, nothing is written, because
     * update never inserts.
     */
    public void submitAnswerByQuestion(String userId, String qid, String ans, String isanswer, String visited,
                                       String formId, String langId, int isInCorrect, int questionPointer,
                                       String hhIndividualId, String startDate, String generateId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("answer", ans);
        cv.put("is_answer", isanswer);
        // The same isInCorrect value is written to both isInCorrect and answer_status.
        cv.put("isInCorrect", isInCorrect);
        cv.put("visited", visited);
        cv.put("answer_status", isInCorrect);
        cv.put("question_pointer", questionPointer);
        cv.put("start_date", startDate);
        // CONFLICT_REPLACE applies only if the updated row would break a unique constraint. The
        // conflicting rows are then removed.
        myDataBase.updateWithOnConflict("hh_sero_form", cv, "question_id=? AND form_id=? AND lang_id=? AND "
                        + "hh_id=? AND generate_id=? AND hh_individual_id=? AND user_id= ?",
                new String[]{qid, formId, langId, hhId, generateId, hhIndividualId, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Matches on question, household and member only. Every such row across forms, languages,
     * users and generated ids gets the new pointer.
     */
    public void updatePointer(String qid, String hhId, String hhIndividualId, int pointer) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("question_pointer", pointer);
        myDataBase.update("hh_sero_form", cv, "question_id=? AND hh_id=? AND hh_individual_id=?",
                new String[]{qid, hhId, hhIndividualId});
        if (dbHelper != null)
            myDataBase.close();
    }
}
