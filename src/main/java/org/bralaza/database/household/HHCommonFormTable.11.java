package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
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
 * Reads and writes question rows in the hh_common_form table. If dbHelper is set, each method
 * opens its own handle and closes it at the end. Otherwise it uses whatever myDataBase already
 * holds and leaves it open.
 */
public class HHCommonFormTable {



    private List<MultiFieldIdWithList> list;
    private DbHelper dbHelper;
    private Context context;
    private SQLiteDatabase myDataBase;
    /**
     * The anonymous TypeToken keeps the List<OptionsModel> element type, which erasure would
     * otherwise lose, so the options list is serialized with its element type.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Replaces the rule rows linked to one question, then updates the question row itself. It then
     * updates any multifield children that already exist in their own table.
     */
    public void updateQuestionById(QuestionDetailsModel model, String questionType, int logicID,
                                   String userId, String langId,
                                   String hhId, String fId, String householdCode) {
        // Without dbHelper, myDataBase must already be open. Every helper table below is built on
        // this same handle.
        if (this.dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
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

        ContentValues cv = new ContentValues();

        cv.put("question_title", model.basic.question_title);
        cv.put("question_image", model.basic.question_image);
        cv.put("question_required", model.basic.required);
        cv.put("validation_condition", model.basic.validation_conditions);
        cv.put("default_value", model.basic.default_value);
        cv.put("display_condition", model.basic.display_conditions);
        cv.put("help_text", new Gson().z(model.basic.helptext).toString());
        cv.put("place_holder", model.basic.placeholder);
        cv.put("size", model.basic.size);
        cv.put("max_length", model.basic.max_length);
        cv.put("minimum", model.basic.minimum);
        cv.put("maximum", model.basic.maximum);
        cv.put("maximum", model.basic.maximum);
        cv.put("field_order", model.basic.field_order);
        cv.put("allow_values_options", model.basic.allowed_values_options);
        cv.put("q_type", model.basic.q_type);
        cv.put("hidden", model.basic.hidden);
        cv.put("matrix_type", model.basic.matrix_type);
        cv.put("matrix_row", model.basic.matrix_row);
        cv.put("matrix_column", model.basic.matrix_column);
        cv.put("skip_question", model.basic.skipQuestion);
        cv.put("type", questionType);
        cv.put("future_date", model.basic.future_date);
        cv.put("no_of_values", model.basic.no_of_values);
        cv.put("multiple_response_type", model.basic.multiple_answers);
        cv.put("multiple_number_answer", model.basic.multiple_number_answer);
        cv.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
        cv.put("autofill_setting", model.basic.autofill_setting);
        cv.put("replacement_setting", model.basic.replacement_setting);
        cv.put("score_preference", model.basic.score_preference);
        cv.put("relational_field", model.basic.relational_field);
        cv.put("title_replacement", model.basic.title_replacement);
        cv.put("option_replacement", model.basic.option_replacement);
        cv.put("level_preference", model.basic.level_preference);
        cv.put("dynamic_query", model.basic.dynamic_query);
        cv.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
        cv.put("month_calculation_status", model.basic.month_calculation_status);
        cv.put("question_equation", model.basic.equation);
        cv.put("skip_setting_status", model.basic.skip_setting);
        cv.put("unknown", model.basic.unknown);
        cv.put("relational_subject", Integer.valueOf(model.basic.relational));
        cv.put("is_current_datetime", model.basic.current_date_time);
        cv.put("options", new Gson().u(model.basic.options, gsonType));

        // multifield children are collected here and updated after the main row
        if (model.multifield_option != null && model.multifield_option.size() > 0) {
            if (model.multifield_option.size() > 0) {
                try {
                    // Children are grouped under the parent's question_id. Any exception here is
                    // printed and the main update still goes ahead.
                    MultiFieldIdWithList list = new MultiFieldIdWithList();
                    list.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel multiFieldQuestion : model.multifield_option) {
                        list.multiFieldList.add(multiFieldQuestion);
                    }
                    this.list.add(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // This column is always stored empty. Children are written to the multifield table after
        // the main row instead.
        cv.put("multifield_option","");

        // Each rule table follows the same pattern: delete, then insert, and only when the
        // incoming list is non-empty. A null or empty list leaves the stored rows as they were.
        if(model.basic.replacement_setting_data!=null&&model.basic.replacement_setting_data.size()>0)
        {
            questionTitleReplacementTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            questionTitleReplacementTable.insertToTable(model.basic.replacement_setting_data,userId,hhId,fId,householdCode);
        }
        if(model.basic.autofill_setting_data!=null&&model.basic.autofill_setting_data.size()>0)
        {
            autoFillQuestionTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data,userId,hhId,fId,householdCode);
        }
        // Field and form skip patterns are inserted with form and language keys. The other rule
        // tables get household keys.
        if (model.logic != null && model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
            fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, langId,model.basic.question_id);
            fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, userId, model.basic.form_id, langId);
        }
        if(model.basic.dynamic_query_data!=null&&model.basic.dynamic_query_data.size()>0)
        {
            dynamicQuerySettingTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            dynamicQuerySettingTable.insertToTable(model.basic.dynamic_query_data,userId,hhId,fId,householdCode);
        }
        if(model.basic.calculation_data!=null&&model.basic.calculation_data.size()>0)
        {
            calculatedFieldTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            calculatedFieldTable.insertToTable(model.basic.calculation_data,userId,hhId,fId,householdCode);
        }
        if(model.basic.dynamic_eligibility!=null&&model.basic.dynamic_eligibility.size()>0)
        {
            dynamicEligibilityTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility,userId,hhId,fId,householdCode);
        }
        if(model.basic.month_calculation!=null&&model.basic.month_calculation.size()>0)
        {
            monthCalculationTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            monthCalculationTable.insertToTable(model.basic.month_calculation,userId,hhId,fId,householdCode);
        }
        if(model.basic.skip_setting_data!=null&&model.basic.skip_setting_data.size()>0)
        {
            skipSettingTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            skipSettingTable.insertToTable(model.basic.skip_setting_data,userId,hhId,fId,householdCode);
        }
        if(model.basic.relational_data!=null&&model.basic.relational_data.size()>0)
        {
            relationQuestionTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            relationQuestionTable.insertToTable(model.basic.relational_data,userId,hhId,fId,householdCode,model.basic.form_id);
        }
        // Validation conditions are inserted with the language and question id, not household
        // keys.
        if (model.logic != null && model.logic.validation_conditions != null && model.logic.validation_conditions.size() > 0) {
            validationConditionTable.deleteItems(userId, model.basic.form_id, langId,model.basic.question_id);
            validationConditionTable.insertToTable(model.logic.validation_conditions, userId, langId,model.basic.question_id);
        }
        if (model.logic != null && model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.deleteAll(userId, model.basic.form_id, langId,model.basic.question_id);
            formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, userId, model.basic.form_id, langId);
        }

        // The rule tables are rewritten before this row. The row is matched on question_id alone,
        // so every row with that id gets these values, whatever its user, household or language.
        // With CONFLICT_REPLACE, a unique-constraint clash deletes the clashing row instead of
        // aborting.
        this.myDataBase.updateWithOnConflict("hh_common_form", cv, "question_id=?", new String[]{model.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);

        // Only a handle opened through dbHelper is closed here.
        if(dbHelper!=null)
        {
            this.myDataBase.close();
        }
        // This runs after the close, so the handle is reopened through getInstanceDC(context)
        // whenever it is no longer open.
        if (this.list != null && list.size() > 0) {
            for (int i = 0; i < this.list.size(); i++) {
                try {
                    if (!this.myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable(myDataBase);
                    for (QuestionDetailsModel questionDetailsModel1 : this.list.get(i).multiFieldList) {
                        // Only children that already exist are updated. New children are not
                        // inserted.
                        if (multifieldHHCommonFormTable.isExist(questionDetailsModel1.basic.question_id)) {
                            // The handle is checked again before each child, and each update gets
                            // a fresh table object bound to the current handle.
                            if (!this.myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            new MultifieldHHCommonFormTable(myDataBase).updateSingleQuestion(questionDetailsModel1, userId, langId,questionType);
                        }
                    }
                } catch (Exception e) {
                    // A failure in one group is printed, and the loop moves on to the next group.
                    e.printStackTrace();
                }


            }
        }

    }
    /**
     * Sets the skip flag and its source for one question. The match is scoped to that question,
     * form, language, user and household.
     */
    public void updateSkipQuestion(String userId, String questionId, String formId, String langId,
                                   String hhId, int skipQuestion,String questionSkipFrom) {
        if (this.dbHelper != null) {
            myDataBase = this.dbHelper.getWritableDatabase();
        }
        try {
            ContentValues cv = new ContentValues();
            // skipping a question clears its answer
            if(skipQuestion==1)
            {
                // Skipping clears the answer and the pointer. Any value other than 1 changes only
                // the flags, so an earlier answer survives un-skipping.
                cv.put("answer", "");
                cv.put("question_pointer",0);
            }
            cv.put("skip_question", skipQuestion);
            cv.put("question_skip_from", questionSkipFrom);
            // If no row matches, nothing changes and no error is raised.
            myDataBase.update("hh_common_form", cv, "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND hh_id= ?",
                    new String[]{questionId, formId, langId, userId, hhId});


        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so callers cannot tell that the update
            // failed.
            e.printStackTrace();
        } finally {
            // The handle is closed only when dbHelper opened it. A handle supplied from outside
            // stays open.
            if (this.dbHelper != null) {
                myDataBase.close();
            }
        }
    }
}
