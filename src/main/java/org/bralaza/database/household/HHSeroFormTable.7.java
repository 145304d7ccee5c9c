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
 * Reads questions and their saved answers from the hh_sero_form table into FormQuestionDbModel
 * objects. It then attaches replacement, autofill, skip and validation data from the other tables
 * to each question. Both readers swallow exceptions and return whatever rows were built before the
 * failure.
 */
public class HHSeroFormTable {

    private Context context;
    private DbHelper dbHelper;
    private List<MultiFieldIdWithList> list;
    private SQLiteDatabase myDataBase;

    /**
     * Returns one household member's questions for a single section, ordered by field_order.
     * formType is matched against section_id, matrixId against generate_id and ownerId against
     * hh_id. An empty list can mean either no matching rows or an early failure; the caller cannot
     * tell which.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String projectId,String siteId,String villageId,
                                                                   String formId, String langId, String individualId,
                                                                   String formType,String matrixId,String ownerId) {
        // When dbHelper is null the previously held myDataBase is queried as it is, and nothing in
        // this method closes it.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // Reset on each call so multifield ids from an earlier call are not carried over; this
        // reader never adds to it.
        list=new ArrayList<>();
        List<FormQuestionDbModel> listForm = new ArrayList<>();
        try {
            // The argument array must stay in the same order as the ten placeholders. Swapping two
            // ids does not fail; it just returns no rows.
            Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? "
                    , new String[]{userId, projectId, siteId, villageId, formId, matrixId, langId,formType,ownerId, individualId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    // Every column read below must exist in hh_sero_form. A missing name makes
                    // getColumnIndex return -1, the read throws, and the catch ends the loop with
                    // only the rows copied so far.
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    model.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    listForm.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor data has been fully copied into the models by this point. The lookups
            // below go through their own table helpers.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Extra data is attached only when a dbHelper is present. Otherwise the settings lists
        // stay untouched and logic keeps its default.
        if(dbHelper!=null)
        {
            // Five helper tables are created and queried for every question, so the cost grows
            // linearly with the number of questions.
            for(int i=0; i<listForm.size();i++)
            {
                QuestionTitleReplacementTable table=new QuestionTitleReplacementTable(context);
                listForm.get(i).replacement_setting_data.addAll( table.getFormTitle(userId,listForm.get(i).formId,listForm.get(i).questionId));
                AutoFillQuestionTable autoTable=new AutoFillQuestionTable(context);
                listForm.get(i).autofill_setting_data.addAll(autoTable.getFormTitle(userId,listForm.get(i).formId,listForm.get(i).questionId));
                LogicModel logicModel=new LogicModel();
                FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                // The method's formId is used here and the row's formId above. Both hold the same
                // value because the query filters on form_id.
                logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,formId,listForm.get(i).questionId);
                ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                logicModel.validation_conditions=validationConditionTable.getValidationCondition(userId,formId,listForm.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,listForm.get(i).questionId);


                listForm.get(i).logic=logicModel;
            }
        }

        return listForm;
    }

    /**
     * Like the section reader, but it covers every section of the form for the member.
     * MultipleFields questions get their answer rebuilt from MultifieldHHSeroFormTable instead of
     * from this table's answer column.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId, String projectId,String siteId,String villageId,
                                                                 String formId, String langId, String individualId,
                                                                 String matrixId,String ownerId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list=new ArrayList<>();
        List<FormQuestionDbModel> listForm = new ArrayList<>();
        try {
            // There are nine placeholders here with no section_id filter, and the argument array
            // must follow the same order.
            Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? "
                    , new String[]{userId, projectId, siteId, villageId, formId, matrixId, langId,ownerId, individualId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    model.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                    // A NULL question_type throws here. The outer catch then returns the rows
                    // built so far, with no extra data attached and no multifield answers.
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields"))
                    {
                        try
                        {
                            // Only the question id is recorded. The answer keeps the model's
                            // default until the merge below fills it in.
                            MultiFieldIdWithList fieldIdModel=new MultiFieldIdWithList();
                            fieldIdModel.multiFieldId=model.questionId;
                            list.add(fieldIdModel);
                        }catch (Exception ee)
                        {
                            ee.printStackTrace();
                        }
                    }
                    else
                    {
                        model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    listForm.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
                // Everything after this point sits inside the row check. An empty result therefore
                // returns straight away without the lookups or the merge.
                if (dbHelper != null)
                    myDataBase.close();

                if(dbHelper!=null)
                {
                    for(int i=0; i<listForm.size();i++)
                    {
                        QuestionTitleReplacementTable table=new QuestionTitleReplacementTable(context);
                        listForm.get(i).replacement_setting_data.addAll( table.getFormTitle(userId,listForm.get(i).formId,listForm.get(i).questionId));
                        AutoFillQuestionTable autoTable=new AutoFillQuestionTable(context);
                        listForm.get(i).autofill_setting_data.addAll(autoTable.getFormTitle(userId,listForm.get(i).formId,listForm.get(i).questionId));
                        LogicModel logicModel=new LogicModel();
                        FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,formId,listForm.get(i).questionId);
                        ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                        logicModel.validation_conditions=validationConditionTable.getValidationCondition(userId,formId,listForm.get(i).questionId);

                        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,listForm.get(i).questionId);

                        listForm.get(i).logic=logicModel;
                    }
                }

                // Answers of "MultipleFields" questions are gathered from the multifield table as a JSON list
                if(dbHelper!=null){
                    // Each recorded id triggers one multifield query. A failure for one id is
                    // caught, so the remaining ids are still merged.
                    if(list!=null && list.size()>0){
                        for(int i=0; i<list.size(); i++){
                            try {
                                MultifieldHHSeroFormTable multifieldFormTable=new MultifieldHHSeroFormTable(context);
                                List<FormQuestionDbModel> listMulti=multifieldFormTable.getAllQuestionAnswerList(userId,list.get(i).multiFieldId,projectId,siteId,villageId,
                                        formId,langId,individualId,ownerId);
                                for(int j=0; j<listForm.size(); j++){
                                    // Only the first question whose id matches, ignoring case,
                                    // receives the answers; the break stops the search there.
                                    if(listForm.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)){
                                        List<String> listStr=new ArrayList<>();
                                        // Answers keep the order in which the multifield reader
                                        // returns them. An empty multifield result still
                                        // overwrites the answer, built from zero entries.
                                        for(int k=0; k<listMulti.size(); k++){
                                            listStr.add(listMulti.get(k).getAnswer());
                                        }
                                        listForm.get(j).answer = new Gson().t(listStr);
                                        break;
                                    }
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listForm;
    }

}
