package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Update paths for form question rows: saves a question and its related settings,
 * and updates skip flags.
 */
public class FormActivityQuestionsTable {

    private Gson gson = new Gson();
    /**
     * The TypeToken keeps the List<OptionsModel> element type, which erasure would otherwise drop
     * when options are serialized.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {}.getType();
    private Context context;
    private DbHelper dbHelper;
    private List<MultiFieldIdWithList> list;
    private SQLiteDatabase myDataBase;

    /**
     * Saves one question row in studyForms, then replaces each related settings table for that
     * question. After the row is saved, it updates any sub-questions of a multi-field question
     * that already exist. The connection is closed here only when dbHelper opened it.
     */
    public void updateQuestionById(QuestionDetailsModel questionModel,  String questionType,
                               int question_status, String userId, String langCode,
                               String login_data_id, String user_type, String study_db_id) {

        // When dbHelper is null, myDataBase must already be open. This method then leaves it open
        // at the end.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // Every helper table shares this one connection. All of them must be built after
        // myDataBase is assigned.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);

        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);

        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);

        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);

        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);

        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);

        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);

        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        ContentValues contentValues = new ContentValues();
        contentValues.put("question_title", questionModel.basic.question_title);
        contentValues.put("question_image", questionModel.basic.question_image);
        contentValues.put("question_required", questionModel.basic.required);
        contentValues.put("validation_condition", questionModel.basic.validation_conditions);
        contentValues.put("default_value", questionModel.basic.default_value);
        contentValues.put("display_condition", questionModel.basic.display_conditions);
        // A null helptext is stored as the text "null", because toJsonTree turns null into a JSON
        // null.
        contentValues.put("help_text", new Gson().toJsonTree(questionModel.basic.helptext).toString());
        contentValues.put("place_holder", questionModel.basic.placeholder);
        contentValues.put("size", questionModel.basic.size);
        contentValues.put("max_length", questionModel.basic.max_length);
        contentValues.put("minimum", questionModel.basic.minimum);
        contentValues.put("maximum", questionModel.basic.maximum);
        contentValues.put("maximum", questionModel.basic.maximum);
        contentValues.put("field_order", questionModel.basic.field_order);
        contentValues.put("allow_values_options", questionModel.basic.allowed_values_options);
        contentValues.put("q_type", questionModel.basic.q_type);
        contentValues.put("hidden", questionModel.basic.hidden);
        contentValues.put("matrix_type", questionModel.basic.matrix_type);
        contentValues.put("matrix_row", questionModel.basic.matrix_row);
        contentValues.put("matrix_column", questionModel.basic.matrix_column);
        contentValues.put("skip_question", questionModel.basic.skipQuestion);
        contentValues.put("type", questionType);
        contentValues.put("future_date", questionModel.basic.future_date);
        contentValues.put("no_of_values", questionModel.basic.no_of_values);
        contentValues.put("multiple_response_type", questionModel.basic.multiple_answers);

        contentValues.put("multiple_number_answer", questionModel.basic.multiple_number_answer);
        contentValues.put("advance_checkbox_setting", questionModel.basic.advance_checkbox_setting);
        contentValues.put("autofill_setting", questionModel.basic.autofill_setting);
        contentValues.put("replacement_setting", questionModel.basic.replacement_setting);
        contentValues.put("score_preference", questionModel.basic.score_preference);
        contentValues.put("relational_field", questionModel.basic.relational_field);
        contentValues.put("title_replacement", questionModel.basic.title_replacement);
        contentValues.put("option_replacement", questionModel.basic.option_replacement);
        contentValues.put("level_preference", questionModel.basic.level_preference);
        contentValues.put("dynamic_query", questionModel.basic.dynamic_query);
        contentValues.put("dynamic_eligibility_status", questionModel.basic.dynamic_eligibility_status);
        contentValues.put("month_calculation_status", questionModel.basic.month_calculation_status);
        contentValues.put("question_equation", questionModel.basic.equation);
        contentValues.put("skip_setting_status", questionModel.basic.skip_setting);
        contentValues.put("unknown", questionModel.basic.unknown);
        contentValues.put("relational_subject", Integer.valueOf(questionModel.basic.relational));
        contentValues.put("is_current_datetime", questionModel.basic.current_date_time);

        // A null options list is serialized with this type and is likewise stored as "null".
        contentValues.put("options", gson.toJson(questionModel.basic.options, gsonType));

        // Sub-questions of a multi-field question are updated after the main row is saved
        if (questionModel.multifield_option != null && questionModel.multifield_option.size() > 0 && questionModel.multifield_option.size() > 0) {
            // If list is null, the add throws and is caught here. No sub-questions are then queued
            // and the main row is still saved.
            try {
                MultiFieldIdWithList mModel = new MultiFieldIdWithList();
                mModel.multiFieldId = questionModel.basic.question_id;
                for (QuestionDetailsModel mList : questionModel.multifield_option) {
                    mModel.multiFieldList.add(mList);
                }
                // list is appended to and never cleared in this class. Entries added by earlier
                // calls on the same instance are visited again below.
                list.add(mModel);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }


        // Sub-questions are kept in their own table, so this column is always written empty.
        contentValues.put("multifield_option", "");

        // Each related table is replaced only when new data is non-empty. A null or empty list
        // leaves the existing rows for the question as they are. The same holds for every block
        // down to the form skip pattern.
        if (questionModel.basic.replacement_setting_data != null) {
            if (questionModel.basic.replacement_setting_data.size() > 0) {
                titleReplacementTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                titleReplacementTable.insertToTable(questionModel.basic.replacement_setting_data, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.basic.autofill_setting_data != null) {
            if (questionModel.basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                autoFillQuestionTable.insertToTable(questionModel.basic.autofill_setting_data, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.logic != null) {
            if (questionModel.logic.field_skip_pattern != null && questionModel.logic.field_skip_pattern.size() > 0) {
                // This table and the validation table clear old rows with deleteItems. The others
                // use deleteAll, and all of them are keyed by user, form, language and question.
                fieldSkipPatternTable.deleteItems(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionModel.logic.field_skip_pattern, userId,
                        questionModel.basic.form_id, langCode);
            }
        }

        if (questionModel.basic.dynamic_query_data != null) {
            if (questionModel.basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                dynamicQuerySettingTable.insertToTable(questionModel.basic.dynamic_query_data, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.basic.calculation_data != null) {
            if (questionModel.basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                calculatedFieldTable.insertToTable(questionModel.basic.calculation_data, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.basic.dynamic_eligibility != null) {
            if (questionModel.basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                dynamicEligibilityTable.insertToTable(questionModel.basic.dynamic_eligibility, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.basic.month_calculation != null) {
            if (questionModel.basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                monthCalculationTable.insertToTable(questionModel.basic.month_calculation, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.basic.skip_setting_data != null) {
            if (questionModel.basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                skipSettingTable.insertToTable(questionModel.basic.skip_setting_data, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.basic.relational_data != null) {
            if (questionModel.basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                relationQuestionTable.insertToTable(questionModel.basic.relational_data, userId, login_data_id, user_type, study_db_id, questionModel.basic.form_id);
            }
        }

        if (questionModel.logic != null) {
            if (questionModel.logic.validation_conditions != null && questionModel.logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                validationConditionTable.insertToTable(questionModel.logic.validation_conditions, userId, langCode, questionModel.basic.question_id);
            }
        }

        if (questionModel.logic != null) {
            if (questionModel.logic.form_skip_pattern != null && questionModel.logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionModel.logic.form_skip_pattern, userId,
                        questionModel.basic.form_id, langCode);
            }
        }

        // The main row is written after all related tables, on the same connection. Only rows
        // matching question_id are changed; no row is inserted when none match.
        myDataBase.updateWithOnConflict("studyForms", contentValues, "question_id"
                        + "=?", new String[]{questionModel.basic.question_id },
                SQLiteDatabase.CONFLICT_REPLACE);

        // The connection must be closed before the loop below, which reopens through
        // DbHelper.getInstanceDC when needed. That reopened connection is not closed in this
        // method.
        if (dbHelper != null)
            myDataBase.close();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // A failure inside one multi-field entry skips its remaining sub-questions but
                // moves on to the next entry.
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }

                    MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(myDataBase);
                    for (QuestionDetailsModel mList : list.get(i).multiFieldList) {
                        // Only sub-questions that already have a row are updated. Ones not found
                        // are skipped, not inserted.
                        boolean isExit = multiFieldFormActivityQuestionsTable.isExist(mList.basic.question_id);
                        if (isExit) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            }

                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable1 =
                                    new MultiFieldFormActivityQuestionsTable(myDataBase);
                            // Sub-questions receive the parent's questionType and the parent
                            // question id as the multi-field id.
                            multiFieldFormActivityQuestionsTable1.updateSingleQuestion(mList, userId,
                                    list.get(i).multiFieldId, langCode, login_data_id, user_type, study_db_id, questionType);


                        }
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the skip flag and skip source for one answer row. When the question is being skipped,
     * it also clears that row's answer.
     */
    public void updateSkipQuestion(String userId, String questionId,
                                   String formDbId, String langCode, String loginData, int isSkip, String questionSkip) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Skipping discards any stored answer and resets question_pointer to 0. Any other isSkip
        // value keeps the answer as it is.
        if (isSkip == 1) {
            contentValues.put("answer", "");
            contentValues.put("question_pointer", 0);
        }

        contentValues.put("skip_question", isSkip);
        contentValues.put("question_skip_from", questionSkip);

        // loginData is matched against stakeholder_id. A row must match on question, form,
        // language, user and stakeholder together to be changed.
        myDataBase.update("studyForms", contentValues,
                "question_id=? AND form_id=? AND lang_id"
                        + "=? AND user_id=? AND stakeholder_id"
                        + "= ?", new String[]{questionId, formDbId, langCode,
                        userId, loginData});
        if (dbHelper != null)
            myDataBase.close();
    }
}
