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
 * Reads question rows from tracking_form into FormQuestionDbModel objects and attaches each
 * question's title-replacement, autofill, skip-pattern and validation data from the other tables.
 * A connection is opened and closed only when dbHelper is non-null; otherwise myDataBase is used
 * as already set.
 */
public class TrackingQuestionAnswerTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;


    /**
     * Returns rows matching all eight ids, ordered by field_order. If no row matches, the result
     * is an empty list. If an exception is thrown, the result holds the rows read before it,
     * without the later lookups.
     */
    public  List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId,String projectId,String activityId, String subjId, String formId,String langId,String stakeholderId,String trackingId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The field is reset on each call, so multi-field ids from an earlier call are never
        // merged into this result.
        list=new ArrayList<>();
        List<FormQuestionDbModel> dataInput = new ArrayList<>();
        try
        {
            // The argument array must follow the order of the placeholders, with tracking_id
            // before stakeholder_id. Swapping either list alone would silently match other rows.
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND tracking_id=? AND stakeholder_id=? "  , new String[]{userId,projectId,activityId,subjId,formId,langId,trackingId,stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel data = new FormQuestionDbModel();
                    data.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    data.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    data.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    data.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    data.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    data.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    data.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    data.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    data.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    data.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    data.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    data.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    data.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    data.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Multiple-field questions get their answer from the multi-field table below
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")){
                        try {
                            MultiFieldIdWithList list = new MultiFieldIdWithList();
                            list.multiFieldId = data.questionId;
                            // "this." is needed because the local variable named list hides the
                            // field.
                            this.list.add(list);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        // For MultipleFields questions the answer stays unset here. The pass after
                        // the per-question lookups fills it in.
                        data.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                    data.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    data.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    data.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    data.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    data.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    data.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    data.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    data.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    data.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    data.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    data.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    data.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    data.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    data.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // help_text is stored as JSON. A NULL column gives a null helptext, because
                    // Gson returns null for a null string.
                    data.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    data.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    data.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    data.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    data.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    data.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    data.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    data.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    data.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    data.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    data.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    data.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    data.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    data.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    data.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    data.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    data.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    data.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    data.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    data.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    data.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    data.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    data.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    data.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    dataInput.add(data);
                    cursor.moveToNext();
                }
                // The connection is closed before the per-question lookups below. Those lookups
                // use table objects built from context, not this connection.
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }
                // The lookups for each question are keyed by userId, formId and questionId. All
                // five tables are queried once per question.
                if (dbHelper != null){
                    for (int i=0;i<dataInput.size();i++){
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        dataInput.get(i).replacement_setting_data.addAll(table.getFormTitle(userId,formId,dataInput.get(i).questionId));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        dataInput.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,formId,dataInput.get(i).questionId));

                        LogicModel model = new LogicModel();
                        FormSkipPatternTable picker2 = new FormSkipPatternTable(context);
                        model.form_skip_pattern = picker2.getFormSkipPattern(userId,formId,dataInput.get(i).questionId);

                        ValidationConditionTable condition = new ValidationConditionTable(context);
                        model.validation_conditions = condition.getValidationCondition(userId,formId,dataInput.get(i).questionId);

                        FieldSkipPatternTable picker3 = new FieldSkipPatternTable(context);
                        model.field_skip_pattern = picker3.getFormSkipPattern(userId,formId,dataInput.get(i).questionId);
                        dataInput.get(i).logic = model;

                    }
                }
                // Each multi-field question's sub-answers become a JSON array in its answer. For
                // example, sub-answers "2" and "5" give ["2","5"].
                if (dbHelper != null && list != null && list.size()>0){
                    for (int i=0;i<list.size();i++){
                        // A failure for one multi-field id is caught here, so the remaining ids
                        // are still processed.
                        try {
                            MultiFieldTrackingQuestionAnswerTable table = new MultiFieldTrackingQuestionAnswerTable(context);
                            // Sub-rows are fetched with the parent question id as the multi-field
                            // id. Note the argument order: userId comes first, then that id.
                            List<FormQuestionDbModel> list1 = table.getAllQuestionAnswerList(userId,list.get(i).multiFieldId,projectId,activityId,subjId,formId,langId,stakeholderId);
                            for (int j=0;j<dataInput.size();j++){
                                // The match is case-insensitive and stops at the first question
                                // with that id.
                                if(dataInput.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)){
                                    List<String> values = new ArrayList<>();
                                    for (int k=0;k<list1.size();k++){
                                        values.add(list1.get(k).getAnswer());
                                    }
                                    dataInput.get(j).answer = new Gson().toJson(values);
                                    break;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return dataInput;
    }



    /**
     * This works like getAllQuestionAnswerListTwo but is narrowed to the given question ids and
     * filtered by generate_id instead of tracking_id. There is no ORDER BY, so rows are not sorted
     * by field_order. The answer is read directly for every type, so MultipleFields answers are
     * not rebuilt from sub-rows.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String userId,String projectId,String activityId, String subjectId,String formId,String langId,String stakeholderId,String questionIds,String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> dataInput = new ArrayList<>();
        try {
            List<String> ids = splitQuestionIds(questionIds);
            StringBuilder placeholders = new StringBuilder();
            List<String> args = new ArrayList<>();
            // The arguments must follow the order of the placeholders in sql, with generate_id
            // fourth. A null id is bound as the text "null", because String.valueOf turns null
            // into that string.
            args.add(String.valueOf(userId));
            args.add(String.valueOf(projectId));
            args.add(String.valueOf(activityId));
            args.add(String.valueOf(generateId));
            args.add(String.valueOf(subjectId));
            args.add(String.valueOf(formId));
            args.add(String.valueOf(langId));
            args.add(String.valueOf(stakeholderId));
            // Each id gets its own bound placeholder, so ids never become part of the SQL text.
            // For example, three ids give "?,?,?".
            for (int i = 0; i < ids.size(); i++) {
                placeholders.append(i == 0 ? "?" : ",?");
                args.add(ids.get(i));
            }
            String sql="SELECT * FROM tracking_form WHERE user_id = ? AND project_id = ? AND activity_id = ? AND generate_id = ? AND subject_id = ? AND form_id = ? AND lang_id = ? AND stakeholder_id = ? AND question_id IN (" + placeholders + ")";
            Cursor cursor = myDataBase.rawQuery(sql,args.toArray(new String[0]));
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel data = new FormQuestionDbModel();
                    data.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    data.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    data.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    data.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    data.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    data.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    data.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    data.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    data.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    data.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    data.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    data.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    data.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    data.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    data.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    data.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    data.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    data.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    data.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    data.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    data.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    data.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    data.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    data.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    data.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    data.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    data.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    data.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    data.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    data.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    data.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    data.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    data.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    data.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    data.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    data.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    data.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    data.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    data.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    data.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    data.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    data.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    data.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    data.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    data.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    data.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    // dynamic_query is read only by this method.
                    data.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    data.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    data.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    data.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    data.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    data.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    data.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    data.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    dataInput.add(data);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        if (dbHelper != null){
            for (int i=0;i<dataInput.size();i++){
                QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                dataInput.get(i).replacement_setting_data.addAll(table.getFormTitle(userId,formId,dataInput.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                dataInput.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,formId,dataInput.get(i).questionId));

                LogicModel model = new LogicModel();
                FormSkipPatternTable picker2 = new FormSkipPatternTable(context);
                model.form_skip_pattern = picker2.getFormSkipPattern(userId,formId,dataInput.get(i).questionId);

                ValidationConditionTable condition = new ValidationConditionTable(context);
                model.validation_conditions = condition.getValidationCondition(userId,formId,dataInput.get(i).questionId);

                FieldSkipPatternTable picker3 = new FieldSkipPatternTable(context);
                model.field_skip_pattern = picker3.getFormSkipPattern(userId,formId,dataInput.get(i).questionId);
                dataInput.get(i).logic = model;

            }
        }
        return dataInput;
    }

    /**
     * Splits a comma-separated id list, which may be SQL-quoted, into plain ids. For example,
     * 'q1', "q2" ,'it''s' gives [q1, q2, it's]. A null input gives an empty list. Commas are split
     * on even inside quotes.
     */
    private static List<String> splitQuestionIds(String questionIds) {
        List<String> ids = new ArrayList<>();
        if (questionIds == null) {
            return ids;
        }
        for (String part : questionIds.split(",")) {
            String id = part.trim();
            // The length of at least 2 keeps a lone quote from counting as both the opening and
            // the closing quote. Doubled single quotes are collapsed in double-quoted items too.
            if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            }
            // Blank entries and entries that are only a quote pair, such as '', are dropped.
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

}
