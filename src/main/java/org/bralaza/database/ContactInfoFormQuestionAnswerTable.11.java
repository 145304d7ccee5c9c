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
 * Stores contact info question answers. Updates question rows and their related
 * setting tables, and changes skip flags and stakeholder ids in the contact info table.
 */
public class ContactInfoFormQuestionAnswerTable {

    // WRITABLE DATABASE INITIALIZATION
    private SQLiteDatabase myDataBase;
    /**
     * When dbHelper is null, each method writes through the existing myDataBase and leaves it
     * open, since only the helper-owned connection is closed.
     */
    private DbHelper dbHelper;
    private Context context;

    /**
     * gsonType keeps the generic element type, so the options list is written as
     * List<OptionsModel> rather than a raw list.
     */
    private Gson gson = new Gson();
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Holds nested multifield questions grouped by their parent's question_id. They are written
     * only after the parent row update and close.
     */
    private List<MultiFieldIdWithList> list;


    // QUESTION ANSWER
    public void updateQuestionById(QuestionDetailsModel questionDetailsModel, String type, int hidden, String userId, String language, String formId, String stakeHolderId, String questionSkipAnswer) {

        // DATABASE INITIALIZATION
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // TABLE IMPORT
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


        // CONTENT VALUES
        ContentValues value = new ContentValues();

        // These values are applied to every contact_info_table row whose question_id matches,
        // whatever its user, language or stakeholder. Several column names differ from the model
        // field names, for example required goes to question_required.
        value.put("question_title", questionDetailsModel.basic.question_title);
        value.put("question_image", questionDetailsModel.basic.question_image);
        value.put("question_required", questionDetailsModel.basic.required);
        value.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        value.put("default_value", questionDetailsModel.basic.default_value);
        value.put("display_condition", questionDetailsModel.basic.display_conditions);
        // Help text is stored as JSON text. With Gson, a null helptext becomes the string "null",
        // not an SQL NULL.
        value.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
        value.put("place_holder", questionDetailsModel.basic.placeholder);
        value.put("size", questionDetailsModel.basic.size);
        value.put("max_length", questionDetailsModel.basic.max_length);
        value.put("minimum", questionDetailsModel.basic.minimum);
        value.put("maximum", questionDetailsModel.basic.maximum);
        value.put("maximum", questionDetailsModel.basic.maximum);
        value.put("field_order", questionDetailsModel.basic.field_order);
        value.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
        value.put("q_type", questionDetailsModel.basic.q_type);
        value.put("hidden", questionDetailsModel.basic.hidden);
        value.put("matrix_type", questionDetailsModel.basic.matrix_type);
        value.put("matrix_row", questionDetailsModel.basic.matrix_row);
        value.put("matrix_column", questionDetailsModel.basic.matrix_column);
        value.put("skip_question", questionDetailsModel.basic.skipQuestion);
        value.put("type", type);
        value.put("future_date", questionDetailsModel.basic.future_date);
        value.put("no_of_values", questionDetailsModel.basic.no_of_values);
        value.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
        value.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
        value.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
        value.put("autofill_setting", questionDetailsModel.basic.autofill_setting);

        value.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
        value.put("score_preference", questionDetailsModel.basic.score_preference);
        value.put("relational_field", questionDetailsModel.basic.relational_field);
        value.put("title_replacement", questionDetailsModel.basic.title_replacement);
        value.put("option_replacement", questionDetailsModel.basic.option_replacement);
        value.put("level_preference", questionDetailsModel.basic.level_preference);
        value.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
        value.put("dynamic_eligibility_status", questionDetailsModel.basic.dynamic_eligibility_status);
        value.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
        value.put("question_equation", questionDetailsModel.basic.equation);
        value.put("skip_setting_status", questionDetailsModel.basic.skip_setting);
        value.put("unknown", questionDetailsModel.basic.unknown);
        value.put("relational_subject", questionDetailsModel.basic.relational);
        value.put("is_current_datetime", questionDetailsModel.basic.current_date_time);

        // Converting the options list into String - using Google gson library
        value.put("options", gson.toJson(questionDetailsModel.basic.options, gsonType));
        // Nested questions keep the parent question_id as their group key, so the later pass can
        // link each one back to its parent.
        if (questionDetailsModel.multifield_option != null && questionDetailsModel.multifield_option.size() > 0) {
            if (questionDetailsModel.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                    for (QuestionDetailsModel ros : questionDetailsModel.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(ros);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    // A failure while collecting is only logged. The parent row and its settings
                    // are still updated.
                    e.printStackTrace();
                }
            }
        }
        // The column is always written empty, because nested questions live in
        // MultiFieldContactInfoTable and not in this row.
        value.put("multifield_option", "");

        // Each settings table below is replaced only when the incoming list is non-empty. A null
        // or empty list leaves the stored rows for this question as they are. Deleting first stops
        // a repeated save from duplicating rows.
        if (questionDetailsModel.basic.replacement_setting_data != null && questionDetailsModel.basic.replacement_setting_data.size() > 0) {
            // The delete is keyed by basic.form_id, while the insert receives the formId argument.
            // Both must name the same form, or the old rows survive next to the new ones.
            questionTitleReplacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            questionTitleReplacementTable.insertToTable(questionDetailsModel.basic.replacement_setting_data, userId, formId, stakeHolderId, questionSkipAnswer);
        }

        if (questionDetailsModel.basic.autofill_setting_data != null && questionDetailsModel.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            autoFillQuestionTable.insertToTable(questionDetailsModel.basic.autofill_setting_data, userId, formId, stakeHolderId, questionSkipAnswer);
        }

        // Without a logic block, the field skip, validation and form skip rows for this question
        // are all kept unchanged.
        if (questionDetailsModel.logic != null) {
            if (questionDetailsModel.logic.field_skip_pattern != null && questionDetailsModel.logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionDetailsModel.logic.field_skip_pattern, userId, questionDetailsModel.basic.form_id, language);
            }
        }

        if (questionDetailsModel.basic.dynamic_query_data != null && questionDetailsModel.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            dynamicQuerySettingTable.insertToTable(questionDetailsModel.basic.dynamic_query_data, userId, formId, stakeHolderId, questionSkipAnswer);
        }

        if (questionDetailsModel.basic.calculation_data != null && questionDetailsModel.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            calculatedFieldTable.insertToTable(questionDetailsModel.basic.calculation_data, userId, formId, stakeHolderId, questionSkipAnswer);
        }

        if (questionDetailsModel.basic.dynamic_eligibility != null && questionDetailsModel.basic.dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            dynamicEligibilityTable.insertToTable(questionDetailsModel.basic.dynamic_eligibility, userId, formId, stakeHolderId, questionSkipAnswer);
        }


        if (questionDetailsModel.basic.month_calculation != null && questionDetailsModel.basic.month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            monthCalculationTable.insertToTable(questionDetailsModel.basic.month_calculation, userId, formId, stakeHolderId, questionSkipAnswer);
        }

        if (questionDetailsModel.basic.skip_setting_data != null && questionDetailsModel.basic.skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            skipSettingTable.insertToTable(questionDetailsModel.basic.skip_setting_data, userId, formId, stakeHolderId, questionSkipAnswer);
        }

        if (questionDetailsModel.basic.relational_data != null && questionDetailsModel.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            relationQuestionTable.insertToTable(questionDetailsModel.basic.relational_data, userId, formId, stakeHolderId, questionSkipAnswer, questionDetailsModel.basic.form_id);
        }


        if (questionDetailsModel.logic != null) {
            if (questionDetailsModel.logic.validation_conditions != null && questionDetailsModel.logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
                validationConditionTable.insertToTable(questionDetailsModel.logic.validation_conditions, userId, language, questionDetailsModel.basic.question_id);
            }
        }

        if (questionDetailsModel.logic != null) {
            if (questionDetailsModel.logic.form_skip_pattern != null && questionDetailsModel.logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern, userId, questionDetailsModel.basic.form_id, language);
            }
        }

        /*updating the question basic according to question_id*/
        myDataBase.updateWithOnConflict("contact_info_table", value, "question_id=?", new String[]{questionDetailsModel.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);

        // CLOSING DATABASE
        if (dbHelper != null)
            myDataBase.close();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // The connection was closed after the parent update, so it is reopened through
                    // DbHelper.getInstanceDC(context) whenever it is found closed before touching
                    // a nested question.
                    for (QuestionDetailsModel result : list.get(i).multiFieldList) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();

                        // Only nested questions that already exist are updated. New ones are not
                        // inserted by this pass.
                        if (new MultiFieldContactInfoTable(myDataBase).isExist(result.basic.question_id)) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            new MultiFieldContactInfoTable(myDataBase).updateSingleQuestion(result, userId, list.get(i).multiFieldId, language, formId, stakeHolderId, questionSkipAnswer, type);
                        }

                    }
                } catch (Exception e) {
                    // An exception stops the remaining questions of this group only. The loop
                    // carries on with the next parent group.
                    e.printStackTrace();
                }


            }
        }


    }


    // UPDATE SKIP QUESTION
    public void updateSkipQuestion(String userId, String question_Id, String formId, String langId, String stakeHolderId, int skip, String questionSkipAnswer) {
        // DATABASE INITIALIZATION
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // CONTENT VALUE
        ContentValues value = new ContentValues();

        // Skipping a question (skip == 1) wipes its stored answer. Any other value changes only
        // the flags and keeps the existing answer.
        if (skip == 1)
            value.put("answer", "");

        // The update is narrowed to one question, form, language, user and stakeholder, so the
        // same question under other stakeholders keeps its own skip state.
        value.put("skip_question", skip);
        value.put("question_skip_from", questionSkipAnswer);

        // DATABASE WRITE OPERATION
        myDataBase.update("contact_info_table", value, "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?", new String[]{question_Id, formId, langId, userId, stakeHolderId});

        // CLOSING DATABASE
        if (dbHelper != null)
            myDataBase.close();
    }


    // UPDATE STAKEHOLDER CODE
    public void updateStakeHolderId(String oldStakeHolderId, String newStakeHolderId, String userId) {
        // DATABASE INITIALIZATION
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // CONTENT VALUE INITIALIZATION
        ContentValues value = new ContentValues();

        // Every row of this user under the old stakeholder id moves to the new one in a single
        // plain update. If rows already exist under the new id, both sets end up sharing it.
        value.put("stakeholder_id", newStakeHolderId);

        // UPDATE OPERATION
        myDataBase.update("contact_info_table", value, "user_id =? AND stakeholder_id=? ", new String[]{userId, oldStakeHolderId});

        // CLOSING DATABASE
        if (dbHelper != null)
            myDataBase.close();

    }
}
