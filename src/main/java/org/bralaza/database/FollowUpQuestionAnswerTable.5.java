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
 * Reads question rows, with their saved answers, from followup_question_answer_Forms into
 * FormQuestionDbModel objects. When dbHelper is set, each method opens and closes its own readable
 * database. When dbHelper is null, the methods use myDataBase as given and leave it open.
 */
public class FollowUpQuestionAnswerTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the questions of one group for one follow-up round, keyed by generate_id. Multifield
     * answers are collected from FollowUpMultifieldAnswerTable and stored as a JSON array on the
     * matching question. An empty list means no rows matched or the first row failed to map.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupId, String seesonId) {
        // With a helper, each call opens its own readable connection into the shared myDataBase
        // field. Calls on one instance must not overlap, or one call can close the connection
        // another is reading.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // list is rebuilt on every call, so multifield ids from an earlier call never carry over.
        list=new ArrayList<>();
        List<FormQuestionDbModel> dataModelList = new ArrayList<>();
        try {
            String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";
            // Arguments bind by position, not by name. The sixth placeholder is generate_id, so
            // seesonId sits sixth here although it is the last parameter. If the selection text is
            // reordered, this array must be reordered to match.
            String[] selectionArgs = {userId, projectId, activityId, subjectId, formId,seesonId,langId, groupId, stakeholderId};
            // Rows come back in ascending field_order, and the returned list keeps that order.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, selection, selectionArgs, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel answerDbModel = new FormQuestionDbModel();
                    // getColumnIndex gives -1 for a column the table lacks, and reading index -1
                    // throws. Every column named below must exist, or the read stops at the first
                    // row and an empty list is returned.
                    answerDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    answerDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    answerDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    answerDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    answerDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    answerDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    answerDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    answerDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    answerDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    answerDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    answerDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    answerDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    answerDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    answerDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    answerDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    answerDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    answerDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    answerDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    answerDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    answerDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    answerDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    answerDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    answerDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    answerDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    answerDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    answerDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    answerDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson returns null for a null help_text, so helptext stays null. Malformed
                    // JSON throws and ends the read at this row.
                    answerDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    answerDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    answerDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    answerDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    answerDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    answerDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    answerDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    answerDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    answerDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    answerDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    answerDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    answerDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    answerDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    answerDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    answerDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    answerDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    answerDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    dataModelList.add(answerDbModel);

                    // Advancing past the last row ends the loop through isAfterLast.
                    cursor.moveToNext();
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed only when this class opened it through dbHelper. A database
            // handed in without a helper stays open for its owner.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // These lookups run after the query's connection is closed, and each helper table is built
        // from context. They run only when dbHelper is set. With a handed-in database, questions
        // come back without replacement, autofill or logic data.
        if (dbHelper != null) {
            for (int i = 0; i < dataModelList.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                dataModelList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, dataModelList.get(i).formId, dataModelList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                dataModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, dataModelList.get(i).formId, dataModelList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable skipTable = new FormSkipPatternTable(context); //getting skip-logic
                logicModel.form_skip_pattern = skipTable.getFormSkipPattern(userId, formId, dataModelList.get(i).questionId);
                ValidationConditionTable validationTable = new ValidationConditionTable(context); //getting validation-logic
                logicModel.validation_conditions = validationTable.getValidationCondition(userId, formId, dataModelList.get(i).questionId);
                FieldSkipPatternTable fieldTable = new FieldSkipPatternTable(context); //getting field-skip-logic
                logicModel.field_skip_pattern = fieldTable.getFormSkipPattern(userId, formId, dataModelList.get(i).questionId);
                dataModelList.get(i).logic = logicModel;
            }
        }
        // Each entry in list names a multifield question whose stored answer is rebuilt from the
        // multifield answer table.
        if (dbHelper != null && list!=null &&list.size()>0){
            for(int i=0;i<list.size();i++) {
                try {
                    FollowUpMultifieldAnswerTable table = new FollowUpMultifieldAnswerTable(context);
                    List<FormQuestionDbModel> multiList = table.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, activityId, subjectId, formId, langId,stakeholderId);
                    // Only the first question whose id equals the multifield id, ignoring case,
                    // takes the answers. The break leaves any later match untouched.
                    for (int j = 0; j < dataModelList.size(); j++) {
                        if (dataModelList.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                            List<String> data = new ArrayList<>();
                            for (int k = 0; k < multiList.size(); k++) {
                                data.add(multiList.get(k).getAnswer());
                            }
                            // The stored answer is replaced by a JSON array of the multifield
                            // answers in the order they were returned. For example, answers "2"
                            // and "7" become ["2","7"].
                            String mylist = new Gson().toJson(data);
                            dataModelList.get(j).answer = mylist;
                            break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return dataModelList;
    }
    /**
     * Returns only the questions flagged by skip_question for one follow-up round. Replacement,
     * autofill and skip logic are attached on the same connection while the cursor is read.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId,String season) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> dataModelList = new ArrayList<>();
        // These tables share the connection that is open at this point and are queried inside the
        // cursor loop below. Every lookup must therefore finish before the finally block closes
        // myDataBase.
        FormSkipPatternTable skipTable = new FormSkipPatternTable(myDataBase); //getting skip-logic
        FieldSkipPatternTable fieldTable = new FieldSkipPatternTable(myDataBase); //getting field-logic
        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        try {
            String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND generate_id=? AND stakeholder_id=? ";
            // "1" binds skip_question, so only rows whose skip_question matches 1 are read. season
            // binds generate_id, which is the eighth placeholder.
            String[] selectionArgs = {userId, projectId, activityId, subjectId, formId, langId, "1",season, stakeHolderId};
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, selection, selectionArgs, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel answerDbModel = new FormQuestionDbModel();
                    answerDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    answerDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    answerDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    answerDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    answerDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    answerDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    answerDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    answerDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    answerDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    answerDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    answerDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    answerDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    answerDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    answerDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    answerDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    answerDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    answerDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    answerDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    answerDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    answerDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    answerDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    answerDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    answerDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    answerDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    answerDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    answerDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    answerDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    answerDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    answerDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    answerDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    answerDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    answerDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    answerDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    answerDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    answerDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    answerDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    answerDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    answerDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    answerDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    answerDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    answerDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    answerDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    answerDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    answerDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    answerDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    answerDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    answerDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    answerDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    answerDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    answerDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    answerDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    answerDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // Enrichment happens per row while reading. An exception from any lookup ends
                    // the read, and only the rows already added are returned.
                    answerDbModel.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, answerDbModel.formId, answerDbModel.questionId));
                    answerDbModel.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, answerDbModel.formId, answerDbModel.questionId));
                    // Logic here holds only the form and field skip patterns.
                    // validation_conditions is not filled in this method.
                    LogicModel logicModel=new LogicModel();
                    logicModel.form_skip_pattern=skipTable.getFormSkipPattern(userId, formId, answerDbModel.questionId);
                    logicModel.field_skip_pattern = fieldTable.getFormSkipPattern(userId, formId, answerDbModel.questionId);
                    answerDbModel.logic=logicModel;
                    dataModelList.add(answerDbModel);
                    cursor.moveToNext();
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return dataModelList;
    }
    /**
     * Returns the skip-flagged questions of one group for one follow-up round. Replacement,
     * autofill, skip, validation and field-skip logic are attached after the read, only when
     * dbHelper is set.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupId, String season) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> dataModelList = new ArrayList<>();

        try {
            String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ";
            // Placeholders bind by position here too: season is sixth for generate_id and "1" is
            // eighth for skip_question. Compared with the other skip reader, this adds group_id to
            // the filter.
            String[] selectionArgs = {userId, projectId, activityId, subjectId, formId, season, langId, "1", groupId, stakeholderId};
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, selection, selectionArgs, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel answerDbModel = new FormQuestionDbModel();
                    answerDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    answerDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    answerDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    answerDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    answerDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    answerDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    answerDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    answerDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    answerDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    answerDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    answerDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    answerDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    answerDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    answerDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    answerDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    answerDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    answerDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    answerDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    answerDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    answerDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    answerDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    answerDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    answerDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    answerDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    answerDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    answerDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    answerDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    answerDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    answerDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    answerDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    answerDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    answerDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    answerDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    answerDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    answerDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    answerDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    answerDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    answerDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    answerDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    answerDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    answerDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    answerDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    answerDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    answerDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    answerDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    answerDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    answerDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    answerDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    answerDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    answerDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    answerDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    answerDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    dataModelList.add(answerDbModel);

                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // As in the follow-up reader above, enrichment runs after the close and only when dbHelper
        // is set. Otherwise each question keeps only the columns read from the row.
        if (dbHelper != null) {
            for (int i = 0; i < dataModelList.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                dataModelList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, dataModelList.get(i).formId, dataModelList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                dataModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, dataModelList.get(i).formId, dataModelList.get(i).questionId));
                LogicModel logicModel=new LogicModel();
                FormSkipPatternTable skipTable = new FormSkipPatternTable(context); //getting skip-logic
                logicModel.form_skip_pattern=skipTable.getFormSkipPattern(userId, formId, dataModelList.get(i).questionId);
                ValidationConditionTable validationTable = new ValidationConditionTable(context); //getting validation-logic
                logicModel.validation_conditions=validationTable.getValidationCondition(userId, formId, dataModelList.get(i).questionId);
                FieldSkipPatternTable fieldTable = new FieldSkipPatternTable(context); //getting field-skip-logic
                logicModel.field_skip_pattern = fieldTable.getFormSkipPattern(userId, formId, dataModelList.get(i).questionId);
                dataModelList.get(i).logic=logicModel;
            }
        }
        return dataModelList;
    }
}
