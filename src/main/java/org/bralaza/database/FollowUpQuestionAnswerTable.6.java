package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Loads rows of followup_question_answer_Forms into FormQuestionDbModel objects, then attaches
 * title replacement, autofill and logic data to each question. Every getter filters by user,
 * project, activity, subject, form, language, section and stakeholder and orders by field_order.
 * Each getter assigns the shared myDataBase field and then closes it.
 */
public class FollowUpQuestionAnswerTable {
    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList>  list;

    /**
     * Returns one section's questions flagged skip_question = 1 for a single generate_id, in
     * field_order order. No matching rows gives an empty list. If reading fails partway, the rows
     * already read are still returned and still enriched below.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String user_id, String projectId,String activity_id,String subjectId,String formId,String lang_id,String stakeHolderId,String section_id,String generate_id ) {
        // A handle is opened here, and closed in the finally block, only when dbHelper exists.
        // Without it the query runs on whatever myDataBase already holds.
        if (dbHelper!=null) {

            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> questionAnswerList= new ArrayList<>();
        try {


            String[] colums = null;
            // Placeholders and whereValues must match one for one and in the same order.
            // generate_id is the sixth value, between form_id and lang_id, not next to section_id.
            String whereColums = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ";
            // skip_question is bound as the string "1" because selection arguments are always
            // passed as strings.
            String[] whereValues = {user_id, projectId, activity_id,subjectId,formId, generate_id,lang_id,"1",section_id,stakeHolderId};
            String groupBy = null;
            String having = null;
            // Callers receive questions in ascending field_order. Rows that share a field_order
            // have no fixed order among themselves.
            String orderBy= "field_order";
            String limit = null;

            Cursor cursor = myDataBase.query(
                    "followup_question_answer_Forms",  // The table to query
                    colums,                               // The array of columns to return (pass null to get all)
                    whereColums,                                // The columns for the WHERE clause
                    whereValues,                            // The values for the WHERE clause
                    groupBy,                                    // don't group the rows
                    having,                                     // don't filter by row groups
                    orderBy,                               // The sort order
                    limit);                                     // limit value

            // moveToFirst is false for an empty result, so no matching rows leaves
            // questionAnswerList empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel  questionAnswer = new FormQuestionDbModel();
                    // Columns are looked up by name, so these strings must match the table's
                    // column names exactly, including isInCorrect and allow_values_options.
                    questionAnswer.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionAnswer.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionAnswer.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionAnswer.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    questionAnswer.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionAnswer.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionAnswer.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionAnswer.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionAnswer.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionAnswer.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionAnswer.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionAnswer.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionAnswer.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionAnswer.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionAnswer.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionAnswer.skipQuestion= cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionAnswer.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionAnswer.isAnswer=cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionAnswer.visited=cursor.getString(cursor.getColumnIndex("visited"));
                    questionAnswer.qcType=cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionAnswer.answerStatus=cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionAnswer.matrixType=cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionAnswer.matrixColumn=cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionAnswer.matrixRow=cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionAnswer.questionPointer=cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionAnswer.future_date= cursor.getString(cursor.getColumnIndex("future_date"));
                    questionAnswer.hidden= cursor.getString(cursor.getColumnIndex("hidden"));
                    questionAnswer.field_order= cursor.getInt(cursor.getColumnIndex("field_order"));
                    questionAnswer.displayConditions= cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionAnswer.helptext= new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    questionAnswer.placeholder= cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionAnswer.max_length= cursor.getString(cursor.getColumnIndex("max_length"));
                    questionAnswer.minimum= cursor.getString(cursor.getColumnIndex("minimum"));
                    questionAnswer.maximum= cursor.getString(cursor.getColumnIndex("maximum"));
                    questionAnswer.isInCorrect= cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionAnswer.startDate= cursor.getString(cursor.getColumnIndex("start_date"));
                    // Several fields are read from columns with different names. Examples are
                    // multiple_answers from multiple_response_type, equation from
                    // question_equation, skip_setting from skip_setting_status, relational from
                    // relational_subject and current_date_time from is_current_datetime.
                    questionAnswer.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionAnswer.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionAnswer.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionAnswer.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionAnswer.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionAnswer.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionAnswer.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionAnswer.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionAnswer.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionAnswer.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionAnswer.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionAnswer.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionAnswer.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionAnswer.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionAnswer.unknown=cursor.getString(cursor.getColumnIndex("unknown"));
                    questionAnswer.relational=cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionAnswer.current_date_time=cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    questionAnswerList.add(questionAnswer);

                    cursor.moveToNext();
                }
                cursor.close();

            }


        } catch (Exception ex) {
            // Failures are only logged. The method still returns whatever rows were added before
            // the exception and goes on to the enrichment step.
            ex.printStackTrace();
        } finally {
            // This closes only the handle this method opened. Without dbHelper, myDataBase is left
            // open here.
            if (dbHelper!=null) {
                myDataBase.close();
            }
        }
        // Without dbHelper this whole step is skipped, so rows come back with no replacement,
        // autofill or logic data. It runs after myDataBase has been closed, and every lookup goes
        // through its own table object built from context.
        if (dbHelper!=null) {

            for (int i = 0; i < questionAnswerList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // The replacement and autofill lookups key on each row's own formId, while the
                // three logic lookups below use the formId argument. The WHERE clause returns only
                // rows for that form. addAll appends to the lists already held by the new model.
                questionAnswerList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                // A new LogicModel is built per question, so no two questions share logic objects.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, questionAnswerList.get(i).questionId);


                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, questionAnswerList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, questionAnswerList.get(i).questionId);

                questionAnswerList.get(i).logic = logicModel;


            }
        }

        return questionAnswerList;
    }


    /**
     * Works like getAllQuestionAnswerListSkipQuestionSection but with no skip_question filter and
     * no generate_id filter. Rows for every generate_id in the section come back together, ordered
     * only by field_order.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String user_id, String projectId,String activity_id,String subjectId,String formId,String lang_id,String stakeHolderId,String section_id ) {
        if (dbHelper!=null) {

            myDataBase = dbHelper.getReadableDatabase();
        }
         list= new ArrayList<>();
         List<FormQuestionDbModel> questionAnswerList= new ArrayList<>();
        try {


            String[] colums = null;
            // Eight placeholders, bound in this order. Adding a condition means inserting its
            // value at the same position in whereValues.
            String whereColums = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ";
            String[] whereValues = {user_id, projectId, activity_id,subjectId,formId, lang_id, section_id,stakeHolderId};
            String groupBy = null;
            String having = null;
            String orderBy= "field_order";
            String limit = null;

            Cursor cursor = myDataBase.query(
                    "followup_question_answer_Forms",  // The table to query
                    colums,                               // The array of columns to return (pass null to get all)
                    whereColums,                                // The columns for the WHERE clause
                    whereValues,                            // The values for the WHERE clause
                    groupBy,                                    // don't group the rows
                    having,                                     // don't filter by row groups
                    orderBy,                               // The sort order
                    limit);                                     // limit value

            // An empty result skips the loop and returns an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel  questionAnswer = new FormQuestionDbModel();
                    // Column names must match the table exactly, and the field-to-column pairs are
                    // the same as in getAllQuestionAnswerListSkipQuestionSection.
                    questionAnswer.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionAnswer.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionAnswer.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionAnswer.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    questionAnswer.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionAnswer.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionAnswer.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionAnswer.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionAnswer.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionAnswer.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionAnswer.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionAnswer.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionAnswer.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionAnswer.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionAnswer.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionAnswer.skipQuestion= cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionAnswer.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionAnswer.isAnswer=cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionAnswer.visited=cursor.getString(cursor.getColumnIndex("visited"));
                    questionAnswer.qcType=cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionAnswer.answerStatus=cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionAnswer.matrixType=cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionAnswer.matrixColumn=cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionAnswer.matrixRow=cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionAnswer.questionPointer=cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionAnswer.future_date= cursor.getString(cursor.getColumnIndex("future_date"));
                    questionAnswer.hidden= cursor.getString(cursor.getColumnIndex("hidden"));
                    questionAnswer.field_order= cursor.getInt(cursor.getColumnIndex("field_order"));
                    questionAnswer.displayConditions= cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionAnswer.helptext= new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    questionAnswer.placeholder= cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionAnswer.max_length= cursor.getString(cursor.getColumnIndex("max_length"));
                    questionAnswer.minimum= cursor.getString(cursor.getColumnIndex("minimum"));
                    questionAnswer.maximum= cursor.getString(cursor.getColumnIndex("maximum"));
                    questionAnswer.isInCorrect= cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionAnswer.startDate= cursor.getString(cursor.getColumnIndex("start_date"));
                    questionAnswer.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionAnswer.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionAnswer.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionAnswer.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionAnswer.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionAnswer.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionAnswer.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionAnswer.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionAnswer.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionAnswer.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionAnswer.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionAnswer.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionAnswer.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionAnswer.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionAnswer.unknown=cursor.getString(cursor.getColumnIndex("unknown"));
                    questionAnswer.relational=cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionAnswer.current_date_time=cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    questionAnswerList.add(questionAnswer);

                    cursor.moveToNext();
                }
                cursor.close();

            }


        } catch (Exception ex) {
            // Only logged. The rows gathered so far are still returned and enriched.
            ex.printStackTrace();
        } finally {
            // This closes only the handle opened at the top of this method.
            if (dbHelper!=null) {
                myDataBase.close();
            }
        }
        // Skipped without dbHelper, leaving rows without replacement, autofill and logic data.
        if (dbHelper!=null) {

            for (int i = 0; i < questionAnswerList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Replacement and autofill use the row's formId, while the logic lookups use the
                // formId argument. Both refer to the same form because of the WHERE clause.
                questionAnswerList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, questionAnswerList.get(i).questionId);


                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, questionAnswerList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, questionAnswerList.get(i).questionId);

                questionAnswerList.get(i).logic = logicModel;


            }
        }

        return questionAnswerList;
    }



    /**
     * Overload of the previous method restricted to one generate_id. Unlike
     * getAllQuestionAnswerListSkipQuestionSection, it does not filter on skip_question, so skipped
     * and unskipped questions come back together in field_order order.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String user_id, String projectId,String activity_id,String subjectId,String formId,String lang_id,String stakeHolderId,String section_id ,String generate_id) {
        if (dbHelper!=null) {

            myDataBase = dbHelper.getReadableDatabase();
        }
        list= new ArrayList<>();
        List<FormQuestionDbModel> questionAnswerList= new ArrayList<>();
        try {


            String[] colums = null;
            // generate_id is the sixth placeholder here too. whereValues must keep that position,
            // or the values shift onto the wrong columns.
            String whereColums = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ";
            String[] whereValues = {user_id, projectId, activity_id,subjectId,formId,generate_id, lang_id, section_id,stakeHolderId};
            String groupBy = null;
            String having = null;
            String orderBy= "field_order";
            String limit = null;

            Cursor cursor = myDataBase.query(
                    "followup_question_answer_Forms",  // The table to query
                    colums,                               // The array of columns to return (pass null to get all)
                    whereColums,                                // The columns for the WHERE clause
                    whereValues,                            // The values for the WHERE clause
                    groupBy,                                    // don't group the rows
                    having,                                     // don't filter by row groups
                    orderBy,                               // The sort order
                    limit);                                     // limit value

            // No matching rows leaves questionAnswerList empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel  questionAnswer = new FormQuestionDbModel();
                    // Columns are read by name with the same field-to-column pairs as the other
                    // getters, so any column rename must be applied in all three.
                    questionAnswer.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionAnswer.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionAnswer.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionAnswer.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    questionAnswer.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionAnswer.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionAnswer.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionAnswer.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionAnswer.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionAnswer.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionAnswer.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionAnswer.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionAnswer.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionAnswer.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionAnswer.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionAnswer.skipQuestion= cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionAnswer.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionAnswer.isAnswer=cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionAnswer.visited=cursor.getString(cursor.getColumnIndex("visited"));
                    questionAnswer.qcType=cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionAnswer.answerStatus=cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionAnswer.matrixType=cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionAnswer.matrixColumn=cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionAnswer.matrixRow=cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionAnswer.questionPointer=cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionAnswer.future_date= cursor.getString(cursor.getColumnIndex("future_date"));
                    questionAnswer.hidden= cursor.getString(cursor.getColumnIndex("hidden"));
                    questionAnswer.field_order= cursor.getInt(cursor.getColumnIndex("field_order"));
                    questionAnswer.displayConditions= cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionAnswer.helptext= new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    questionAnswer.placeholder= cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionAnswer.max_length= cursor.getString(cursor.getColumnIndex("max_length"));
                    questionAnswer.minimum= cursor.getString(cursor.getColumnIndex("minimum"));
                    questionAnswer.maximum= cursor.getString(cursor.getColumnIndex("maximum"));
                    questionAnswer.isInCorrect= cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionAnswer.startDate= cursor.getString(cursor.getColumnIndex("start_date"));
                    questionAnswer.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionAnswer.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionAnswer.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionAnswer.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionAnswer.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionAnswer.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionAnswer.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionAnswer.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionAnswer.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionAnswer.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionAnswer.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionAnswer.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionAnswer.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionAnswer.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionAnswer.unknown=cursor.getString(cursor.getColumnIndex("unknown"));
                    questionAnswer.relational=cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionAnswer.current_date_time=cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    questionAnswerList.add(questionAnswer);

                    cursor.moveToNext();
                }
                cursor.close();

            }


        } catch (Exception ex) {
            // Only logged. The rows read before the failure are returned and still enriched.
            ex.printStackTrace();
        } finally {
            // This closes only the handle this method opened.
            if (dbHelper!=null) {
                myDataBase.close();
            }
        }
        // Runs only with a dbHelper, after the handle above is closed. Each question gets its own
        // LogicModel and appended replacement and autofill lists.
        if (dbHelper!=null) {

            for (int i = 0; i < questionAnswerList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                questionAnswerList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, questionAnswerList.get(i).questionId);


                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, questionAnswerList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, questionAnswerList.get(i).questionId);

                questionAnswerList.get(i).logic = logicModel;


            }
        }

        return questionAnswerList;
    }

}
