package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.BasicModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

// Stores and updates medical report question rows, along with the related skip, logic,
// autofill and eligibility records for each question.
public class MedicalFormQuestionAnswerTable {


    private SQLiteDatabase myDataBase;
    private Gson gson = new Gson();
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    private List<MultiFieldIdWithList> list;
    private DbHelper dbHelper;
    private Context context;

    public void updateQuestionById(QuestionDetailsModel quesModel, String formType, int isPreview,String userId,String langId,String stakeholderId,String generateId, String subjectStakeholderId) {
        // With a dbHelper a fresh writable handle is opened; otherwise the handle already in
        // myDataBase is used. The helper tables below must be built after this so they all share
        // that handle.
        if(dbHelper!=null)
            this.myDataBase=dbHelper.getWritableDatabase();
        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable=new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);

        MonthCalculationTable monthCalculationTable =new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        ContentValues values = new ContentValues();
        values.put("question_title", quesModel.basic.question_title);
        values.put("question_image", quesModel.basic.question_image);
        values.put("question_type", quesModel.basic.question_type);
        values.put("question_required", quesModel.basic.required);
        values.put("validation_condition", quesModel.basic.validation_conditions);
        values.put("default_value", quesModel.basic.default_value);
        values.put("question_widget", quesModel.basic.widget);
        values.put("display_condition", quesModel.basic.display_conditions);
        values.put("future_date", quesModel.basic.future_date);
        // When there is no value the column is left out, so the stored skip state is kept.
        if (quesModel.basic.skipQuestion != null)
            values.put("skip_question", quesModel.basic.skipQuestion);
        values.put("is_preview", isPreview);

        // Help text is stored as a JSON string, whatever its type.
        values.put("help_text", new Gson().toJsonTree(quesModel.basic.helptext).toString());
        values.put("place_holder", quesModel.basic.placeholder);
        values.put("size", quesModel.basic.size);
        values.put("max_length", quesModel.basic.max_length);
        values.put("no_of_values", quesModel.basic.no_of_values);
        values.put("on_value", quesModel.basic.onValue);
        values.put("off_value", quesModel.basic.offValue);
        values.put("data_type", quesModel.basic.date_type);
        values.put("precision", quesModel.basic.precision);
        values.put("scale", quesModel.basic.scale);
        values.put("minimum", quesModel.basic.minimum);
        values.put("maximum", quesModel.basic.maximum);
        values.put("allow_file_extension", quesModel.basic.allowed_file_extension);
        values.put("max_upload_size", quesModel.basic.max_upload_size);
        values.put("default_file_path", quesModel.basic.default_file_path);
        values.put("rows", quesModel.basic.rows);
        values.put("tracking_form_status", quesModel.basic.status);
        values.put("allow_values_options", quesModel.basic.allowed_values_options);
        values.put("q_type", quesModel.basic.q_type);
        values.put("exposure", quesModel.basic.exposure);
        values.put("outcome", quesModel.basic.outcome);
        values.put("multi_fields", quesModel.basic.multifields);
        values.put("hidden", quesModel.basic.hidden);
        values.put("display_condition", quesModel.basic.display_conditions);
        values.put("validation_condition", quesModel.basic.validation_conditions);
        values.put("default_value", quesModel.basic.default_value);
        values.put("matrix_type", quesModel.basic.matrix_type);
        values.put("matrix_row", quesModel.basic.matrix_row);
        values.put("matrix_column", quesModel.basic.matrix_column);
        values.put("dynamic_query", quesModel.basic.dynamic_query);
        values.put("field_order", quesModel.basic.field_order);
        values.put("answer", quesModel.answer);
        values.put("is_answer", "0");
        values.put("type", formType);
        values.put("visited", "0");
        values.put("multiple_response_type", quesModel.basic.multiple_answers);
        values.put("multiple_number_answer", quesModel.basic.multiple_number_answer);
        values.put("advance_checkbox_setting", quesModel.basic.advance_checkbox_setting);

        values.put("autofill_setting", quesModel.basic.autofill_setting);
        values.put("replacement_setting", quesModel.basic.replacement_setting);

        values.put("dynamic_eligibility_status", quesModel.basic.dynamic_eligibility_status);
        values.put("month_calculation_status", quesModel.basic.month_calculation_status);
        values.put("question_equation", quesModel.basic.equation);

        values.put("skip_setting_status", quesModel.basic.skip_setting);
        values.put("unknown", quesModel.basic.unknown);
        values.put("relational_subject", quesModel.basic.relational);
        values.put("is_current_datetime", quesModel.basic.current_date_time);


        //Convert list to string as an json object
        values.put("options", gson.toJson(quesModel.option, gsonType));
        // Child questions of a multi-field are queued in list and written after the main row has
        // been updated. Any exception while queuing is printed, and the update still goes ahead.
        if (quesModel.multifield_option != null && quesModel.multifield_option.size() > 0) {
            if (quesModel.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = quesModel.basic.question_id;
                    for (QuestionDetailsModel model : quesModel.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(model);
                    }

                    list.add(multiFieldIdWithList);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        // Child questions are kept in their own table, so this column is always stored empty.
        values.put("multifield_option", "");
        // Each related table below is replaced only when the incoming data is non-empty. Old rows
        // for this user, form, language and question are deleted first so the insert does not
        // duplicate them. Null or empty data leaves the stored rows unchanged.
        if (quesModel.basic.replacement_setting_data != null && quesModel.basic.replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(userId, quesModel.basic.form_id, langId,quesModel.basic.question_id);
            questionTitleReplacementTable.insertToTable(quesModel.basic.replacement_setting_data, userId, stakeholderId, generateId, subjectStakeholderId);
        }

        if (quesModel.basic.autofill_setting_data != null && quesModel.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, quesModel.basic.form_id, langId, quesModel.basic.question_id);
            autoFillQuestionTable.insertToTable(quesModel.basic.autofill_setting_data, userId, stakeholderId, generateId, subjectStakeholderId);
        }

        //region field skip pattern
        if (quesModel.logic != null) {
            if (quesModel.logic.field_skip_pattern != null && quesModel.logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId,quesModel.basic.form_id,langId,quesModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(quesModel.logic.field_skip_pattern,userId,quesModel.basic.form_id,langId);
            }
        }

        //endregion
        //region dynamic eligibillity
        if (quesModel.basic.dynamic_eligibility !=null && quesModel.basic.dynamic_eligibility.size()>0) {
            dynamicEligibilityTable.deleteAll(userId,quesModel.basic.form_id,langId,quesModel.basic.question_id);
            dynamicEligibilityTable.insertToTable(quesModel.basic.dynamic_eligibility, userId, stakeholderId, generateId, subjectStakeholderId);
        }
        //endregion
        //region Month Calculation Table insertion
        if(quesModel.basic.month_calculation != null)
        {
            if(quesModel.basic.month_calculation.size() > 0)
            {
                monthCalculationTable.deleteAll(userId,quesModel.basic.form_id,langId,quesModel.basic.question_id);
                monthCalculationTable.insertToTable(quesModel.basic.month_calculation, userId, stakeholderId, generateId, subjectStakeholderId);
            }
        }
        //End region

        //region skip setting table insertion
        if(quesModel.basic.skip_setting_data != null)
        {
            if(quesModel.basic.skip_setting_data.size() > 0)
            {
                skipSettingTable.deleteAll(userId,quesModel.basic.form_id,langId,quesModel.basic.question_id);
                skipSettingTable.insertToTable(quesModel.basic.skip_setting_data, userId, stakeholderId, generateId, subjectStakeholderId);
            }
        }
        //end region

        //region Validation Table update
        if (quesModel.logic != null) {
            if (quesModel.logic.validation_conditions != null && quesModel.logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId,quesModel.basic.form_id,langId,quesModel.basic.question_id);
                validationConditionTable.insertToTable(quesModel.logic.validation_conditions,userId,langId,quesModel.basic.question_id);
            }
        }

        //endregion

        //region forms skip setting table update
        if (quesModel.logic != null) {
            if ((quesModel.logic.form_skip_pattern != null && quesModel.logic.form_skip_pattern.size() > 0)) {
                formSkipPatternTable.deleteAll(userId,quesModel.basic.form_id,langId,quesModel.basic.question_id);
                formSkipPatternTable.insertToTable(quesModel.logic.form_skip_pattern,userId,quesModel.basic.form_id,langId);
            }
        }
        //endregion

        // Which row to update, based on the ID
        String selection = "question_id=?";
        String[] selectionArgs = {quesModel.basic.question_id};

        // Rows are matched on question_id alone, so every medical_reports row with this id is
        // overwritten, whatever its form, user or language. CONFLICT_REPLACE means a
        // unique-constraint clash removes the clashing row instead of failing the update.
        int count = myDataBase.updateWithOnConflict("medical_reports",
                values,
                selection,
                selectionArgs,
                SQLiteDatabase.CONFLICT_REPLACE);
        // Logs the number of rows updated, for example 2 when two rows share the question_id.
        Log.e("Insertion", String.valueOf((long) count));
        // The handle is closed only when this class opened it through dbHelper; a database
        // supplied directly is left open for whoever owns it.
        if(dbHelper!=null)
            this.myDataBase.close();

        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    for (QuestionDetailsModel model : list.get(i).multiFieldList) {
                        // The handle can already be closed by the step above, so it is reopened
                        // through DbHelper.getInstanceDC before each table access.
                        if(!myDataBase.isOpen())
                            this.myDataBase=DbHelper.getInstanceDC(context).getWritableDatabase();
                        // Only child questions that already have a row are updated; a child with
                        // no row is not inserted here.
                        if (new MultiFieldMedicalReportFormTable(myDataBase).isExist(model.basic.question_id)) {
                            if(!myDataBase.isOpen())
                                this.myDataBase=DbHelper.getInstanceDC(context).getWritableDatabase();
                            new MultiFieldMedicalReportFormTable(myDataBase).updateSingleQuestion(model, userId, list.get(i).multiFieldId, langId, stakeholderId, generateId, subjectStakeholderId,formType);
                        }
                    }
                }

            }
        }
    }

    /**
     * Marks a question as skipped (1) or not skipped, and records which question caused it. Every
     * record of this user and stakeholder is changed, whatever its generate_id.
     */
    public void updateSkipQuestion(String userId,String questionId, String formId, String languageId,String stakeholderId,int skipQuestion,String questionSkipFrom) {
        if(dbHelper!=null)
            this.myDataBase=dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Skipping a question clears its answer; un-skipping keeps the stored answer.
        if (skipQuestion==1) {
            values.put("answer", "");
        }

        values.put("skip_question", skipQuestion);
        values.put("question_skip_from",questionSkipFrom);
        String selection = "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?";
        String[] selectionArgs = {questionId,formId,languageId,userId,stakeholderId};

        myDataBase.update(
                "medical_reports",
                values,
                selection,
                selectionArgs);
        if(dbHelper!=null)
            this.myDataBase.close();

    }
    public void updateSkipQuestion(String userId,String questionId, String formId, String languageId,String stakeholderId,int skipQuestion,String generateId,String questionSkipFrom) {
        if(dbHelper!=null)
            this.myDataBase=dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();



        // Skipping also resets question_pointer to 0. This overload also matches on generate_id,
        // so only that one record is changed.
        if (skipQuestion==1){
            values.put("answer","");
            values.put("question_pointer",0);
        }

        values.put("skip_question", skipQuestion);
        values.put("question_skip_from",questionSkipFrom);
        // The argument order must follow the placeholders: question, form, language, user,
        // generate id, stakeholder.
        String selection = "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND generate_id=? AND stakeholder_id= ?";
        String[] selectionArgs = {questionId,formId,languageId,userId,generateId,stakeholderId};

        myDataBase.update(
                "medical_reports",
                values,
                selection,
                selectionArgs);
        if(dbHelper!=null)
            this.myDataBase.close();

    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Generic erasure makes the cast to T unchecked, so a checked throwable escapes without a
        // throws clause. The method never returns normally; its return type lets callers write
        // "throw rethrow$(e);".
        throw (T) thrown;
    }

}
