package org.bralaza.database.household;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Query helpers over the hh_common_form table. Both methods return only rows with skip_question
 * "0" for one user, language, household and type, and attach per-question replacement, autofill
 * and logic data.
 */
public class HHCommonFormTable
{
    /**
     * Shared by both methods. It is reassigned on each call when dbHelper is set, so concurrent
     * calls on one instance share this handle.
     */
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    /**
     * Every per-question lookup table below is built from this context.
     */
    private Context context;
    private List<MultiFieldIdWithList> list=new ArrayList<>();


    //get list of QC Question with answer
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId,String selectedHHID,String selectedLangId,String presentFormId)
    {
        // The database is opened and later closed only when dbHelper is set. When dbHelper is null
        // the query runs on whatever myDataBase already holds, and that handle is left open.
        if(dbHelper !=null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> hhFormQuestionDbModelArrayList = new ArrayList<FormQuestionDbModel>();
        try
        {
            // The selection arguments must stay in placeholder order: userId, selectedLangId, "0",
            // presentFormId, selectedHHID. presentFormId is matched against the type column, not
            // form_id. No orderBy is passed, so rows come back in SQLite's own order even though
            // field_order is read.
            Cursor c = myDataBase.query("hh_common_form", null, "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND hh_id=? ", new String[]{userId,selectedLangId, "0", presentFormId, selectedHHID}, null, null, null, null);
            // An empty result makes moveToFirst return false, so no rows are added and the method
            // returns an empty list. Per-question lookups then do not run.
            if (c != null && c.moveToFirst())
            {
                while (!c.isAfterLast())
                {
                    FormQuestionDbModel hHQuestionDbModel = new FormQuestionDbModel();
                    hHQuestionDbModel.userId= c.getString(c.getColumnIndex("user_id"));
                    hHQuestionDbModel.questionId = c.getString(c.getColumnIndex("question_id"));
                    hHQuestionDbModel.formId = c.getString(c.getColumnIndex("form_id"));
                    hHQuestionDbModel.hhId = c.getString(c.getColumnIndex("hh_id"));
                    hHQuestionDbModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                    hHQuestionDbModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    hHQuestionDbModel.questionImage = c.getString(c.getColumnIndex("question_image"));
                    hHQuestionDbModel.questionType = c.getString(c.getColumnIndex("question_type"));
                    hHQuestionDbModel.required= c.getString(c.getColumnIndex("question_required"));
                    hHQuestionDbModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    hHQuestionDbModel.validationConditons =c.getString(c.getColumnIndex("validation_condition"));
                    hHQuestionDbModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                    hHQuestionDbModel.multifield_option=c.getString(c.getColumnIndex("multifield_option"));
                    hHQuestionDbModel.answer=c.getString(c.getColumnIndex("answer"));
                    hHQuestionDbModel.skipQuestion=c.getInt(c.getColumnIndex("skip_question"));
                    hHQuestionDbModel.allowed_values_options=c.getString(c.getColumnIndex("allow_values_options"));
                    hHQuestionDbModel.isAnswer=c.getString(c.getColumnIndex("is_answer"));
                    hHQuestionDbModel.visited=c.getString(c.getColumnIndex("visited"));
                    hHQuestionDbModel.qcType=c.getInt(c.getColumnIndex("qc_type"));
                    hHQuestionDbModel.answerStatus=c.getInt(c.getColumnIndex("answer_status"));
                    hHQuestionDbModel.matrixType=c.getString(c.getColumnIndex("matrix_type"));
                    hHQuestionDbModel.matrixColumn=c.getString(c.getColumnIndex("matrix_column"));
                    hHQuestionDbModel.matrixRow=c.getString(c.getColumnIndex("matrix_row"));
                    hHQuestionDbModel.questionPointer=c.getInt(c.getColumnIndex("question_pointer"));
                    hHQuestionDbModel.field_order=c.getInt(c.getColumnIndex("field_order"));
                    hHQuestionDbModel.future_date=c.getString(c.getColumnIndex("future_date"));
                    hHQuestionDbModel.hidden=c.getString(c.getColumnIndex("hidden"));
                    hHQuestionDbModel.displayConditions=c.getString(c.getColumnIndex("display_conditions"));
                    hHQuestionDbModel.no_of_values=c.getString(c.getColumnIndex("no_of_values"));
                    hHQuestionDbModel.helptext=new Gson().k(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                    hHQuestionDbModel.placeholder=c.getString(c.getColumnIndex("place_holder"));
                    hHQuestionDbModel.max_length=c.getString(c.getColumnIndex("max_length"));
                    hHQuestionDbModel.minimum=c.getString(c.getColumnIndex("minimum"));
                    hHQuestionDbModel.maximum=c.getString(c.getColumnIndex("maximum"));
                    hHQuestionDbModel.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));
                    c.getString(c.getColumnIndex("form_id"));
                    hHQuestionDbModel.multiple_answers=c.getString(c.getColumnIndex("multiple_response_type"));
                    hHQuestionDbModel.multiple_number_answer=c.getString(c.getColumnIndex("multiple_number_answer"));
                    hHQuestionDbModel.advance_checkbox_setting=c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    hHQuestionDbModel.autofill_setting=c.getString(c.getColumnIndex("autofill_setting"));
                    hHQuestionDbModel.replacement_setting=c.getString(c.getColumnIndex("replacement_setting"));
                    hHQuestionDbModel.score_preference=c.getString(c.getColumnIndex("score_preference"));
                    hHQuestionDbModel.relational_field=c.getString(c.getColumnIndex("relational_field"));
                    hHQuestionDbModel.title_replacement=c.getString(c.getColumnIndex("title_replacement"));
                    hHQuestionDbModel.option_replacement=c.getString(c.getColumnIndex("option_replacement"));
                    hHQuestionDbModel.level_preference=c.getString(c.getColumnIndex("level_preference"));
                    hHQuestionDbModel.dynamic_query=c.getString(c.getColumnIndex("dynamic_query"));
                    hHQuestionDbModel.dynamic_eligibility_status=c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    hHQuestionDbModel.month_calculation_status=c.getString(c.getColumnIndex("month_calculation_status"));
                    hHQuestionDbModel.equation=c.getString(c.getColumnIndex("question_equation"));
                    hHQuestionDbModel.skip_setting=c.getString(c.getColumnIndex("skip_setting_status"));
                    hHQuestionDbModel.unknown=c.getString(c.getColumnIndex("unknown"));
                    hHQuestionDbModel.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    hHQuestionDbModel.current_date_time=c.getString(c.getColumnIndex("is_current_datetime"));
                    // Each row becomes its own model, so duplicate rows in the table give
                    // duplicate entries in the returned list.
                    hHQuestionDbModelArrayList.add(hHQuestionDbModel);
                    c.moveToNext();
                }
                c.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // This mirrors the open condition above, so the method closes only a database it
            // opened itself.
            if(dbHelper!=null)
            {
                myDataBase.close();
            }
        }
        // Enrichment runs after the database is closed, with five separate lookups per question.
        // For example, 20 matched questions cause 100 lookups.
        for (int k=0;k<hhFormQuestionDbModelArrayList.size();k++)
        {
            QuestionTitleReplacementTable questionTitleReplacementTable=new QuestionTitleReplacementTable(context);
            // addAll appends to the model's existing list rather than replacing it. The key is the
            // row's own formId, which can differ between rows here because this overload does not
            // filter on form_id.
            hhFormQuestionDbModelArrayList.get(k).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,hhFormQuestionDbModelArrayList.get(k).formId,hhFormQuestionDbModelArrayList.get(k).questionId));

            AutoFillQuestionTable autoFillQuestionTable=new AutoFillQuestionTable(context);
            hhFormQuestionDbModelArrayList.get(k).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,hhFormQuestionDbModelArrayList.get(k).formId,hhFormQuestionDbModelArrayList.get(k).questionId));

            // A new LogicModel is made for each question so that no two questions share logic
            // objects.
            LogicModel logicModel=new LogicModel();

            FormSkipPatternTable  formSkipPatternTable=new FormSkipPatternTable(context);
            logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,hhFormQuestionDbModelArrayList.get(k).formId,hhFormQuestionDbModelArrayList.get(k).questionId);

            ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
            logicModel.validation_conditions=validationConditionTable.getValidationCondition(userId,hhFormQuestionDbModelArrayList.get(k).formId,hhFormQuestionDbModelArrayList.get(k).questionId);

            FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
            // The field skip pattern comes from FieldSkipPatternTable, even though its method has
            // the same name as the form skip pattern lookup above.
            logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,hhFormQuestionDbModelArrayList.get(k).formId,hhFormQuestionDbModelArrayList.get(k).questionId);

            // The logic field is replaced, not merged, so any value already on the model is
            // overwritten.
            hhFormQuestionDbModelArrayList.get(k).logic=logicModel;
        }
        return hhFormQuestionDbModelArrayList;
    }


    //get list of QC Question with answer
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId,String selectedHHID,String selectedLangId,String presentFormId,String formId)
    {
        // The database is opened only when dbHelper is set, and it is closed under the same
        // condition in the finally block below.
        if(dbHelper !=null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> hhFormQuestionDbModelArrayList = new ArrayList<FormQuestionDbModel>();
        try
        {
            // The arguments must follow placeholder order: userId, selectedLangId, "0",
            // presentFormId for type, formId for form_id, then selectedHHID. No ordering is
            // requested, so the list order is SQLite's.
            Cursor c = myDataBase.query("hh_common_form", null, "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND form_id= ? AND hh_id=? ", new String[]{userId,selectedLangId, "0", presentFormId, formId, selectedHHID}, null, null, null, null);
            // No matching rows, or a null cursor, gives an empty list and skips all per-question
            // lookups.
            if (c != null && c.moveToFirst())
            {
                while (!c.isAfterLast())
                {
                    FormQuestionDbModel hHQuestionDbModel = new FormQuestionDbModel();
                    hHQuestionDbModel.userId= c.getString(c.getColumnIndex("user_id"));
                    hHQuestionDbModel.questionId = c.getString(c.getColumnIndex("question_id"));
                    hHQuestionDbModel.formId = c.getString(c.getColumnIndex("form_id"));
                    hHQuestionDbModel.hhId = c.getString(c.getColumnIndex("hh_id"));
                    hHQuestionDbModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                    hHQuestionDbModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    hHQuestionDbModel.questionImage = c.getString(c.getColumnIndex("question_image"));
                    hHQuestionDbModel.questionType = c.getString(c.getColumnIndex("question_type"));
                    hHQuestionDbModel.required= c.getString(c.getColumnIndex("question_required"));
                    hHQuestionDbModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    hHQuestionDbModel.validationConditons =c.getString(c.getColumnIndex("validation_condition"));
                    hHQuestionDbModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                    hHQuestionDbModel.multifield_option=c.getString(c.getColumnIndex("multifield_option"));
                    hHQuestionDbModel.answer=c.getString(c.getColumnIndex("answer"));
                    hHQuestionDbModel.skipQuestion=c.getInt(c.getColumnIndex("skip_question"));
                    hHQuestionDbModel.allowed_values_options=c.getString(c.getColumnIndex("allow_values_options"));
                    hHQuestionDbModel.isAnswer=c.getString(c.getColumnIndex("is_answer"));
                    hHQuestionDbModel.visited=c.getString(c.getColumnIndex("visited"));
                    hHQuestionDbModel.qcType=c.getInt(c.getColumnIndex("qc_type"));
                    hHQuestionDbModel.answerStatus=c.getInt(c.getColumnIndex("answer_status"));
                    hHQuestionDbModel.matrixType=c.getString(c.getColumnIndex("matrix_type"));
                    hHQuestionDbModel.matrixColumn=c.getString(c.getColumnIndex("matrix_column"));
                    hHQuestionDbModel.matrixRow=c.getString(c.getColumnIndex("matrix_row"));
                    hHQuestionDbModel.questionPointer=c.getInt(c.getColumnIndex("question_pointer"));
                    hHQuestionDbModel.field_order=c.getInt(c.getColumnIndex("field_order"));
                    hHQuestionDbModel.future_date=c.getString(c.getColumnIndex("future_date"));
                    hHQuestionDbModel.hidden=c.getString(c.getColumnIndex("hidden"));
                    hHQuestionDbModel.displayConditions=c.getString(c.getColumnIndex("display_conditions"));
                    hHQuestionDbModel.no_of_values=c.getString(c.getColumnIndex("no_of_values"));
                    hHQuestionDbModel.helptext=new Gson().k(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                    hHQuestionDbModel.placeholder=c.getString(c.getColumnIndex("place_holder"));
                    hHQuestionDbModel.max_length=c.getString(c.getColumnIndex("max_length"));
                    hHQuestionDbModel.minimum=c.getString(c.getColumnIndex("minimum"));
                    hHQuestionDbModel.maximum=c.getString(c.getColumnIndex("maximum"));
                    hHQuestionDbModel.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));
                    hHQuestionDbModel.multiple_answers=c.getString(c.getColumnIndex("multiple_response_type"));
                    hHQuestionDbModel.multiple_number_answer=c.getString(c.getColumnIndex("multiple_number_answer"));
                    hHQuestionDbModel.advance_checkbox_setting=c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    hHQuestionDbModel.autofill_setting=c.getString(c.getColumnIndex("autofill_setting"));
                    hHQuestionDbModel.replacement_setting=c.getString(c.getColumnIndex("replacement_setting"));
                    hHQuestionDbModel.score_preference=c.getString(c.getColumnIndex("score_preference"));
                    hHQuestionDbModel.relational_field=c.getString(c.getColumnIndex("relational_field"));
                    hHQuestionDbModel.title_replacement=c.getString(c.getColumnIndex("title_replacement"));
                    hHQuestionDbModel.option_replacement=c.getString(c.getColumnIndex("option_replacement"));
                    hHQuestionDbModel.level_preference=c.getString(c.getColumnIndex("level_preference"));
                    hHQuestionDbModel.dynamic_query=c.getString(c.getColumnIndex("dynamic_query"));
                    hHQuestionDbModel.dynamic_eligibility_status=c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    hHQuestionDbModel.month_calculation_status=c.getString(c.getColumnIndex("month_calculation_status"));
                    hHQuestionDbModel.equation=c.getString(c.getColumnIndex("question_equation"));
                    hHQuestionDbModel.skip_setting=c.getString(c.getColumnIndex("skip_setting_status"));
                    hHQuestionDbModel.unknown=c.getString(c.getColumnIndex("unknown"));
                    hHQuestionDbModel.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    hHQuestionDbModel.current_date_time=c.getString(c.getColumnIndex("is_current_datetime"));
                    hHQuestionDbModelArrayList.add(hHQuestionDbModel);
                    c.moveToNext();
                }
                c.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(dbHelper!=null)
            {
                myDataBase.close();
            }
        }
        // Five lookups run per returned question after the close. For example, 8 questions give 40
        // lookups.
        for (int k=0;k<hhFormQuestionDbModelArrayList.size();k++)
        {
            QuestionTitleReplacementTable questionTitleReplacementTable=new QuestionTitleReplacementTable(context);
            // The formId argument is used here. Because the query filtered on form_id=formId, it
            // equals each row's own formId.
            hhFormQuestionDbModelArrayList.get(k).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,formId,hhFormQuestionDbModelArrayList.get(k).questionId));

            AutoFillQuestionTable autoFillQuestionTable=new AutoFillQuestionTable(context);
            hhFormQuestionDbModelArrayList.get(k).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,formId,hhFormQuestionDbModelArrayList.get(k).questionId));

            // Each question gets its own LogicModel, so the three logic lists are never shared
            // between questions.
            LogicModel logicModel=new LogicModel();

            FormSkipPatternTable  formSkipPatternTable=new FormSkipPatternTable(context);
            logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,formId,hhFormQuestionDbModelArrayList.get(k).questionId);

            ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
            logicModel.validation_conditions=validationConditionTable.getValidationCondition(userId,formId,hhFormQuestionDbModelArrayList.get(k).questionId);

            FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,hhFormQuestionDbModelArrayList.get(k).questionId);

            hhFormQuestionDbModelArrayList.get(k).logic=logicModel;
        }
        // The list keeps the cursor's row order and may be empty. It is never null.
        return hhFormQuestionDbModelArrayList;
    }


}
