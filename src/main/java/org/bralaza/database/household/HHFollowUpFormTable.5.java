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
 * Reads household follow-up form questions with their stored answers from
 * hh_followup_form_questions. It attaches each question's replacement, autofill and skip logic
 * settings.
 */
public class HHFollowUpFormTable {
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;

    private List<MultiFieldIdWithList> list;

    /**
     * Returns every question of one household follow-up form instance, ordered by field_order.
     * Rows are keyed by user, project, site, village, form, generated id, language, group,
     * household and individual. Each row gets its replacement and autofill data and a LogicModel
     * with form skip patterns, validation conditions and field skip patterns. Returns an empty
     * list when nothing matches.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String project_id, String site_id,
                                                                    String collaborator_id, String form_id, String lang_id, String individualId, String group_id,
                                                                    String randomNo, String searchId){
        // With no dbHelper, myDataBase must already hold an open database, or the query below
        // throws and is caught, giving an empty list.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list = new ArrayList<>();
        List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
        try {
            // The arguments must stay in the same order as the placeholders. hh_village_id is
            // bound to collaborator_id, generate_id to randomNo, and hh_id to searchId, so
            // reordering either list silently matches the wrong rows.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{
                            user_id, project_id, site_id, collaborator_id, form_id, randomNo, lang_id, group_id, searchId, individualId
                    }, null, null, "field_order", null);
            // A null or empty cursor leaves the list empty. Because the query orders by
            // field_order, questions come back in form order.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson turns a null help_text column into a null helptext rather than
                    // throwing.
                    Gson gson = new Gson();
                    formQuestionDbModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The database is closed only when dbHelper is set. Otherwise myDataBase is left open
            // as it was found.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        //----------replacement setting data--------------------
        if (dbHelper != null) {
            // This runs after myDataBase has been closed in the finally block, so every lookup
            // here builds its table from context rather than from myDataBase.
            for (int i = 0; i < formQuestionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                formQuestionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formQuestionList.get(i).formId, formQuestionList.get(i).questionId));
                //---------autofill setting data------------------
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formQuestionList.get(i).formId, formQuestionList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                // Skip patterns and validation conditions are looked up by the form_id argument,
                // while replacement and autofill use each row's formId. These match because the
                // query filters on form_id.
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id, form_id, formQuestionList.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id, form_id, formQuestionList.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id, form_id, formQuestionList.get(i).questionId);
                formQuestionList.get(i).logic = logicModel;

            }
        }
        // a multi-field question gets the answers of its sub-questions as a JSON array
        if(dbHelper!= null && list!= null && list.size()>0){
            for(int j=0; j<list.size(); j++){
                try {
                    MultifieldHHFollowupTable multifieldHHFollowupTable = new MultifieldHHFollowupTable(context);
                    List<FormQuestionDbModel> multiElementList = multifieldHHFollowupTable.getAllQuestionAnswerList(user_id, list.get(j).multiFieldId, project_id, site_id, collaborator_id, form_id, lang_id, individualId, searchId);
                    for (int k = 0; k < formQuestionList.size(); k++) {
                        // Question ids are matched ignoring case. Only the first matching question
                        // gets the array, because of the break.
                        if (formQuestionList.get(k).questionId.equalsIgnoreCase(list.get(j).multiFieldId)) {
                            List<String> multielementStringList = new ArrayList<>();
                            for (int l = 0; l < multiElementList.size(); l++) {
                                multielementStringList.add(multiElementList.get(l).getAnswer());
                            }
                            Gson gson = new Gson();
                            // Overwrites the row's own answer with a JSON array of the
                            // sub-question answers, in the order returned by the multi-field
                            // table. For example, answers 12 and yes become ["12","yes"], and no
                            // sub-rows give [].
                            formQuestionList.get(k).answer = gson.toJson(multielementStringList);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return formQuestionList;
    }

    /**
     * Returns only the questions flagged skip_question = 1 for one form instance, ordered by
     * field_order. Unlike getAllQuestionAnswerListFourth, it does not filter on group_id and reads
     * extra columns such as no_of_values, score_preference and is_current_datetime. Its LogicModel
     * carries form and field skip patterns only.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String user_id, String project_id, String site_id, String collaborator_id, String form_id,
                                                                          String lang_id, String individualId, String randomNo, String searchId){
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
        // These lookup tables are built on myDataBase, so they must be created after it is opened.
        // They are used while the cursor is still open, before the finally block closes the
        // database.
        FormSkipPatternTable formSkipPatternTable= new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable= new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);

        try {
            // The literal "1" restricts the result to skipped questions. The argument order must
            // match the placeholders, with collaborator_id bound to hh_village_id and searchId to
            // hh_id.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND generate_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{
                            user_id, project_id, site_id, collaborator_id, form_id, lang_id, "1", randomNo, searchId, individualId
                    }, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    formQuestionDbModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    //----------replacement setting data-------------------------
                    formQuestionDbModel.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formQuestionDbModel.formId, formQuestionDbModel.questionId));
                    //----------autofill setting data-------------------------
                    formQuestionDbModel.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formQuestionDbModel.formId, formQuestionDbModel.questionId));
                    LogicModel logicModel = new LogicModel();
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionDbModel.questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionDbModel.questionId);
                    formQuestionDbModel.logic = logicModel;
                    formQuestionList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // As in the full list, the database is closed only when this object opened it through
            // dbHelper.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return formQuestionList;
    }
}
