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
 * Reads rows of followup_question_answer_Forms into FormQuestionDbModel objects and attaches each
 * question's title replacement, autofill and logic data from other tables. When dbHelper is set,
 * each read opens the database through it; otherwise it uses whatever myDataBase already holds.
 */
public class FollowUpQuestionAnswerTable {
    private DbHelper dbHelper;
    private Context context;
    private SQLiteDatabase myDataBase;

    private List<MultiFieldIdWithList> list;


    /**
     * Returns the questions of one filled instance, identified by generateId, where all eight keys
     * match exactly, sorted by field_order. Returns an empty list when no row matches. If the read
     * fails, it returns only the rows read before the failure.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId,String projectId,String activityId,
                                                              String subjectId, String formId, String langId, String stakeHolderId,
                                                              String generateId) {
        // With no dbHelper, the query runs on myDataBase as already set. That connection is not
        // closed here, and no per-question data is attached below.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            // The argument array must list values in the same order as the ? placeholders. Here
            // generate_id comes before lang_id in both. "field_order" has no DESC, so rows come
            // back in ascending order.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND "
                            + "activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND "
                            + "lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, generateId, langId, stakeHolderId},
                    null, null, "field_order", null);
            // moveToFirst is false on an empty result, so the loop is skipped and the list stays
            // empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    // Every name read below must be a real column. getColumnIndex returns -1 for
                    // an unknown name, the read then throws, and the catch below ends the loop
                    // with only the earlier rows kept.
                    model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    model.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    model.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    model.stakeHolderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    model.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    model.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    model.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    model.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    model.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    model.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    model.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    model.options = (getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                    model.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    model.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    model.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    model.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    model.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    model.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    model.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    model.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    model.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    model.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    model.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    model.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    model.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    model.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    model.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    // Gson returns null for a null help_text. Malformed JSON throws and ends the
                    // read the same way a missing column does.
                    model.helptext = (new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                    model.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    model.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    model.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    model.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    model.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    model.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    model.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    model.multiple_number_answer  =  (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    model.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    model.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    model.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    model.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    model.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    model.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    model.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    model.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    model.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    model.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    model.equation = (cursor.getString(cursor.getColumnIndex("question_equation")));
                    model.skip_setting = (cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    model.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    model.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    model.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));


                    list.add(model);
                    // The advance must stay at the end of the loop body, otherwise isAfterLast
                    // never becomes true.
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // The error is only printed, so a caller cannot tell a failed read from a form with
            // fewer rows.
            e.printStackTrace();
        }finally {
            if (dbHelper != null) {
                // Closes only when this call opened the database through dbHelper. A connection
                // supplied some other way is left open.
                myDataBase.close();
            }

        }
        // Runs after the close above and only when dbHelper is set. Without it, the data lists are
        // not filled and logic is not assigned here.
        if(dbHelper != null)
        {
            // Attach title replacement, autofill and logic data to every question
            for(int i=0;i<list.size();i++)
            {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Title replacements and autofill are looked up by the row's own formId and
                // questionId.
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,list.get(i).formId,list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,list.get(i).formId,list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                // Skip patterns and validation use the formId parameter rather than the row's
                // formId. Both are equal because the query filtered on form_id=formId. If that
                // filter changes, the two lookups can disagree.
                logicModel.form_skip_pattern =  (formSkipPatternTable.getFormSkipPattern(userId,formId,list.get(i).questionId));
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId,formId,list.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId,formId,list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }
        return list;
    }



    /**
     * Same read as getAllQuestionAnswerList, but rows are matched on group_id instead of
     * generate_id. The result covers one group of a form, sorted by field_order. It has the same
     * empty and failure behavior: no match gives an empty list, and a failed read returns the rows
     * read so far.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId,String projectId,String activityId, String subjectId, String formId, String langId, String stakeHolderId,String groupId) {
        // With no dbHelper, myDataBase is used as already set and is neither closed nor enriched
        // below.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list = new ArrayList<>();
        List<FormQuestionDbModel> listNew = new ArrayList<>();
        try {
            // Placeholder order here is lang_id, group_id, stakeholder_id, and the argument array
            // follows it. Reordering either one alone silently filters on the wrong columns.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND "
                            + "activity_id=? AND subject_id=? AND form_id=? AND "
                            + "lang_id=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, groupId, stakeHolderId},
                    null, null, "field_order", null);
            // An empty result skips the loop and leaves listNew empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    // As in the first read, each name must be an existing column, or the row read
                    // throws and the rows so far are returned.
                    model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    model.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    model.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    model.stakeHolderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    model.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    model.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    model.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    model.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    model.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    model.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    model.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    model.options = (getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                    model.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    model.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    model.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    model.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    model.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    model.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    model.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    model.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    model.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    model.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    model.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    model.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    model.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    model.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    model.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    // A null help_text gives a null helptext, and malformed JSON ends the read.
                    model.helptext = (new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                    model.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    model.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    model.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    model.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    model.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    model.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    model.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    model.multiple_number_answer  =  (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    model.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    model.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    model.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    model.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    model.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    model.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    model.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    model.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    model.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    model.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    model.equation = (cursor.getString(cursor.getColumnIndex("question_equation")));
                    model.skip_setting = (cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    model.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    model.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    model.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));


                    listNew.add(model);
                    // Advancing last keeps isAfterLast as the loop's only exit.
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // The failure is only printed, so the caller sees a shorter or empty list.
            e.printStackTrace();
        }finally {
            if (dbHelper != null) {
                // Closes only a connection this call opened through dbHelper.
                myDataBase.close();
            }

        }
        // Runs after the close and only with dbHelper set. Each question gets its replacement and
        // autofill data by its own formId, and its logic by the formId parameter, which matches
        // every row because of the form_id filter.
        if(dbHelper != null)
        {
            // Attach title replacement, autofill and logic data to every question
            for(int i=0;i<listNew.size();i++)
            {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                listNew.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,listNew.get(i).formId,listNew.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                listNew.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,listNew.get(i).formId,listNew.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern =  (formSkipPatternTable.getFormSkipPattern(userId,formId,listNew.get(i).questionId));
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId,formId,listNew.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId,formId,listNew.get(i).questionId);
                listNew.get(i).logic = logicModel;
            }
        }
        if(dbHelper != null)
        {
            // Replace each multifield question's answer with a JSON list of its sub-answers
            if(list != null && list.size() >0)
            {
                for(int i=0; i<list.size();i++)
                {
                    try {
                        FollowUpMultifieldAnswerTable answerTable = new FollowUpMultifieldAnswerTable(context);
                        List<FormQuestionDbModel> dummyMultiList = answerTable.getAllQuestionAnswerList(userId,list.get(i).multiFieldId,projectId,activityId,subjectId,formId,langId,stakeHolderId);
                        for(int j=0;j<listNew.size();j++)
                        {
                            if(listNew.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId))
                            {
                                List<String> answerList = new ArrayList<>();
                                for (int t=0;t<dummyMultiList.size();t++)
                                {
                                    answerList.add(dummyMultiList.get(t).getAnswer());
                                }
                                listNew.get(j).answer = new Gson().toJson(answerList);
                                break;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return listNew;
    }

}
