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
 * Loads the non-skipped question rows of one household member from hh_member_registration and
 * attaches each question's title replacement, autofill and logic settings.
 */
public class HHMemberRegistrationTable {
    private Context context;
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private List<MultiFieldIdWithList> list;


    /**
     * Returns an empty list when no row matches or when reading the rows fails; failures in the
     * per-question lookups further down are not caught here and reach the caller.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id,String hh_id,String individual_id,String lang_id,String type) {

        // When dbHelper is null, myDataBase keeps whatever it already held; if that is null the
        // query throws, the catch swallows it and the method returns an empty list.
        if (dbHelper != null) {
            myDataBase = this.dbHelper.getReadableDatabase();
        }

       List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();

        try {
            Cursor c = null;

            // The selection arguments must stay in the same order as the placeholders: user_id,
            // lang_id, skip_question, type, hh_id, hh_individual_id. Only rows whose skip_question
            // is 0 are returned. With no orderBy, SQLite guarantees no row order, so field_order
            // is only copied into the model and never sorts the list.
            c = myDataBase.query("hh_member_registration", null, "user_id=? AND " +
                            "lang_id=? AND " + "skip_question= ? AND " + "type= ? AND " + "hh_id= ? AND " +
                            "hh_individual_id=? ",
                            new String[]{user_id,lang_id,"0",type,hh_id,individual_id},
                    null, null, null, null);

            // moveToFirst is false for an empty result, so no model is built and the list stays
            // empty.
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                FormQuestionDbModel model = new FormQuestionDbModel();
                // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                // throws. The same column fails on the first row, so a missing column leaves the
                // list empty.
                model.userId = c.getString(c.getColumnIndex("user_id"));
                model.questionId = c.getString(c.getColumnIndex("question_id"));
                model.formId = c.getString(c.getColumnIndex("form_id"));
                model.hhId = c.getString(c.getColumnIndex("hh_id"));
                model.individualId = c.getString(c.getColumnIndex("hh_individual_id"));
                model.questionKey = c.getString(c.getColumnIndex("question_key"));
                model.questionTitle = c.getString(c.getColumnIndex("question_title"));
                model.questionImage = c.getString(c.getColumnIndex("question_image"));
                model.questionType = c.getString(c.getColumnIndex("question_type"));
                model.required = c.getString(c.getColumnIndex("question_required"));
                model.defaultValue = c.getString(c.getColumnIndex("default_value"));
                model.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                model.options = getOptions(c.getString(c.getColumnIndex("options")));
                model.multifield_option = c.getString(c.getColumnIndex("multifield_option"));
                model.answer = c.getString(c.getColumnIndex("answer"));
                model.skipQuestion=c.getInt(c.getColumnIndex("skip_question"));
                model.allowed_values_options=c.getString(c.getColumnIndex("allow_values_options"));
                model.isAnswer=c.getString(c.getColumnIndex("is_answer"));
                model.visited=c.getString(c.getColumnIndex("visited"));
                model.qcType=c.getInt(c.getColumnIndex("qc_type"));
                model.answerStatus=c.getInt(c.getColumnIndex("answer_status"));
                model.matrixType=c.getString(c.getColumnIndex("matrix_type"));
                model.matrixColumn=c.getString(c.getColumnIndex("matrix_column"));
                model.matrixRow=c.getString(c.getColumnIndex("matrix_row"));

                model.questionPointer=c.getInt(c.getColumnIndex("question_pointer"));
                model.field_order=c.getInt(c.getColumnIndex("field_order"));
                model.future_date=c.getString(c.getColumnIndex("future_date"));
                model.hidden=c.getString(c.getColumnIndex("hidden"));
                model.displayConditions=c.getString(c.getColumnIndex("display_conditions"));
                model.no_of_values=c.getString(c.getColumnIndex("no_of_values"));
                // Gson returns null for a null help_text. Malformed JSON throws, which ends the
                // loop and keeps only the rows read before it.
                model.helptext= new Gson().fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                model.placeholder=c.getString(c.getColumnIndex("place_holder"));
                model.max_length=c.getString(c.getColumnIndex("max_length"));
                model.minimum=c.getString(c.getColumnIndex("minimum"));
                model.maximum=c.getString(c.getColumnIndex("maximum"));
                model.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));
                model.formId=c.getString(c.getColumnIndex("form_id"));
                model.multiple_answers=c.getString(c.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer=c.getString(c.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting=c.getString(c.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting=c.getString(c.getColumnIndex("autofill_setting"));
                model.replacement_setting=c.getString(c.getColumnIndex("replacement_setting"));
                model.score_preference=c.getString(c.getColumnIndex("score_preference"));
                model.relational_field=c.getString(c.getColumnIndex("relational_field"));
                model.title_replacement=c.getString(c.getColumnIndex("title_replacement"));
                model.option_replacement=c.getString(c.getColumnIndex("option_replacement"));
                model.level_preference=c.getString(c.getColumnIndex("level_preference"));
                model.dynamic_query=c.getString(c.getColumnIndex("dynamic_query"));
                model.dynamic_eligibility_status=c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status=c.getString(c.getColumnIndex("month_calculation_status"));
                model.equation=c.getString(c.getColumnIndex("question_equation"));
                model.skip_setting=c.getString(c.getColumnIndex("skip_setting_status"));
                model.unknown=c.getString(c.getColumnIndex("unknown"));
                model.relational=c.getInt(c.getColumnIndex("relational_subject"));
                model.current_date_time=c.getString(c.getColumnIndex("is_current_datetime"));

                formQuestionDbModels.add(model);
                c.moveToNext();
            }
                c.close();
        }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed only when this method opened it through dbHelper.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Runs after the cursor and database are released. Each question makes five further
        // lookups, so 20 questions mean 100 lookups. Each lookup uses the form id stored in that
        // question's row.
        for(int i=0;i<formQuestionDbModels.size();i++){
            // add title replacemnt
            QuestionTitleReplacementTable questionTitleReplacementTable= new QuestionTitleReplacementTable(this.context);
            // addAll appends to the list the new model already holds, so the replacement and
            // autofill data always follow that list's initial contents.
            formQuestionDbModels.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id,formQuestionDbModels.get(i).formId, formQuestionDbModels.get(i).questionId));
            //add autofill data
            AutoFillQuestionTable autoFillQuestionTable= new AutoFillQuestionTable(this.context);
            formQuestionDbModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id,formQuestionDbModels.get(i).formId,formQuestionDbModels.get(i).questionId));

            // A fresh LogicModel per question keeps each question's skip patterns and validation
            // conditions separate.
            LogicModel logic = new LogicModel();
            // form skip pattern
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(this.context);
             logic.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(user_id,formQuestionDbModels.get(i).formId,formQuestionDbModels.get(i).questionId);
            // validation setting
             ValidationConditionTable validationConditionTable = new ValidationConditionTable(this.context);
             logic.validation_conditions=validationConditionTable.getValidationCondition(user_id,formQuestionDbModels.get(i).formId,formQuestionDbModels.get(i).questionId);
             // field skip pattern
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(this.context);
            logic.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(user_id,formQuestionDbModels.get(i).formId,formQuestionDbModels.get(i).questionId);
            formQuestionDbModels.get(i).logic= logic;
        }
       return formQuestionDbModels;

    }

    /**
     * Same as the overload above, but narrowed to one form. The per-question lookups use the
     * form_id argument instead of each row's form_id.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id,String hh_id,String individual_id,String lang_id,String type,String form_id) {

        // When dbHelper is null, the previous myDataBase is reused; if that is null the query
        // throws, the catch swallows it and an empty list is returned.
        if (dbHelper != null) {
            myDataBase = this.dbHelper.getReadableDatabase();
        }

       List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();

        try {
            Cursor c = null;

            // Seven placeholders are filled in this order: user_id, lang_id, skip_question, type,
            // form_id, hh_id, hh_individual_id. Adding a condition means inserting its argument at
            // the matching position.
            c = myDataBase.query("hh_member_registration", null, "user_id=? AND " +
                            "lang_id=? AND " + "skip_question= ? AND " + "type= ? AND " + "form_id= ? AND " + "hh_id= ? AND " +
                            "hh_individual_id=? ",
                            new String[]{user_id,lang_id,"0",type,form_id,hh_id,individual_id},
                    null, null, null, null);

            // An empty result skips the loop and returns an empty list.
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                FormQuestionDbModel model = new FormQuestionDbModel();
                model.userId = c.getString(c.getColumnIndex("user_id"));
                model.questionId = c.getString(c.getColumnIndex("question_id"));
                model.formId = c.getString(c.getColumnIndex("form_id"));
                model.hhId = c.getString(c.getColumnIndex("hh_id"));
                model.individualId = c.getString(c.getColumnIndex("hh_individual_id"));
                model.questionKey = c.getString(c.getColumnIndex("question_key"));
                model.questionTitle = c.getString(c.getColumnIndex("question_title"));
                model.questionImage = c.getString(c.getColumnIndex("question_image"));
                model.questionType = c.getString(c.getColumnIndex("question_type"));
                model.required = c.getString(c.getColumnIndex("question_required"));
                model.defaultValue = c.getString(c.getColumnIndex("default_value"));
                model.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                model.options = getOptions(c.getString(c.getColumnIndex("options")));
                model.multifield_option = c.getString(c.getColumnIndex("multifield_option"));
                model.answer = c.getString(c.getColumnIndex("answer"));
                model.skipQuestion=c.getInt(c.getColumnIndex("skip_question"));
                model.allowed_values_options=c.getString(c.getColumnIndex("allow_values_options"));
                model.isAnswer=c.getString(c.getColumnIndex("is_answer"));
                model.visited=c.getString(c.getColumnIndex("visited"));
                model.qcType=c.getInt(c.getColumnIndex("qc_type"));
                model.answerStatus=c.getInt(c.getColumnIndex("answer_status"));
                model.matrixType=c.getString(c.getColumnIndex("matrix_type"));
                model.matrixColumn=c.getString(c.getColumnIndex("matrix_column"));
                model.matrixRow=c.getString(c.getColumnIndex("matrix_row"));

                model.questionPointer=c.getInt(c.getColumnIndex("question_pointer"));
                model.field_order=c.getInt(c.getColumnIndex("field_order"));
                model.future_date=c.getString(c.getColumnIndex("future_date"));
                model.hidden=c.getString(c.getColumnIndex("hidden"));
                model.displayConditions=c.getString(c.getColumnIndex("display_conditions"));
                model.no_of_values=c.getString(c.getColumnIndex("no_of_values"));
                // A null help_text yields a null helptext. Malformed JSON throws and keeps only
                // the rows read before it.
                model.helptext= new Gson().fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                model.placeholder=c.getString(c.getColumnIndex("place_holder"));
                model.max_length=c.getString(c.getColumnIndex("max_length"));
                model.minimum=c.getString(c.getColumnIndex("minimum"));
                model.maximum=c.getString(c.getColumnIndex("maximum"));
                model.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));

                model.multiple_answers=c.getString(c.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer=c.getString(c.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting=c.getString(c.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting=c.getString(c.getColumnIndex("autofill_setting"));
                model.replacement_setting=c.getString(c.getColumnIndex("replacement_setting"));
                model.score_preference=c.getString(c.getColumnIndex("score_preference"));
                model.relational_field=c.getString(c.getColumnIndex("relational_field"));
                model.title_replacement=c.getString(c.getColumnIndex("title_replacement"));
                model.option_replacement=c.getString(c.getColumnIndex("option_replacement"));
                model.level_preference=c.getString(c.getColumnIndex("level_preference"));
                model.dynamic_query=c.getString(c.getColumnIndex("dynamic_query"));
                model.dynamic_eligibility_status=c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status=c.getString(c.getColumnIndex("month_calculation_status"));
                model.equation=c.getString(c.getColumnIndex("question_equation"));
                model.skip_setting=c.getString(c.getColumnIndex("skip_setting_status"));
                model.unknown=c.getString(c.getColumnIndex("unknown"));
                model.relational=c.getInt(c.getColumnIndex("relational_subject"));
                model.current_date_time=c.getString(c.getColumnIndex("is_current_datetime"));
                formQuestionDbModels.add(model);
                c.moveToNext();
            }
                c.close();
        }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the database only when it was opened through dbHelper above.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // The query already limits rows to form_id, so passing the argument gives the same form as
        // each row's own form id. Each question still costs five lookups after the database is
        // closed.
        for(int i=0;i<formQuestionDbModels.size();i++){
            // add title replacemnt
            QuestionTitleReplacementTable questionTitleReplacementTable= new QuestionTitleReplacementTable(this.context);
            formQuestionDbModels.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id,form_id, formQuestionDbModels.get(i).questionId));
            //add autofill data
            AutoFillQuestionTable autoFillQuestionTable= new AutoFillQuestionTable(this.context);
            formQuestionDbModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id,form_id,formQuestionDbModels.get(i).questionId));

            LogicModel logic = new LogicModel();
            // form skip pattern
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(this.context);
            logic.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(user_id,form_id,formQuestionDbModels.get(i).questionId);
            // validation setting
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(this.context);
            logic.validation_conditions=validationConditionTable.getValidationCondition(user_id,form_id,formQuestionDbModels.get(i).questionId);
            // field skip pattern
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(this.context);
            logic.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(user_id,form_id,formQuestionDbModels.get(i).questionId);
            formQuestionDbModels.get(i).logic= logic;
        }
       return formQuestionDbModels;

    }

}
