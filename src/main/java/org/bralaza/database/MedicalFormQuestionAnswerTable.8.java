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
 * Reads question and answer rows stored in the medical_reports table and builds
 * FormQuestionDbModel objects, attaching per-question replacement, autofill, skip-pattern and
 * validation data.
 */
public class MedicalFormQuestionAnswerTable {
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;
    private final static String TABLE_MEDICAL_REPORT="medical_reports";
    /**
     * This holds the multi-field question ids found during the last getAllQuestionAnswerListTwo
     * call. The other query method does not use it.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Returns every question row of one form for one user, subject and stakeholder, ordered by
     * field_order. medicalReportType is matched against the generate_id column. Each row is
     * enriched with its settings and logic lookups. Any failure yields the rows read so far, or an
     * empty list.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId, String projectId, String activityId,
                                                                 String subjectId, String formId, String langId,String stakeholderId,String medicalReportType) {
        // When dbHelper is null, myDataBase keeps its previous value. If that value is null, the
        // query throws and the outer catch returns an empty list.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The field is reset on every call so that multi-field ids from an earlier call are not
        // reused. It is filled during the row scan and read only by the second pass below.
        list=new ArrayList<>();

        List<FormQuestionDbModel> modelList = new ArrayList<>();
        try {
            String whereCondition="user_id=? AND "
                    +"project_id=? AND "
                    +"activity_id=? AND "
                    +"subject_id=? AND "
                    +"form_id=? AND "
                    +"lang_id=? AND "
                    +"generate_id=? AND "
                    +"stakeholder_id=? ";
            // The array follows the placeholder order in whereCondition, not the parameter order,
            // so medicalReportType is bound to generate_id and stakeholderId comes last.
            // Reordering either side silently matches the wrong column.
            String whereArgs[]=new String[]{userId,projectId,activityId,subjectId,formId,langId,medicalReportType,stakeholderId};

            String sortBy="field_order";
            // Passing null for columns selects all columns. field_order sorts ascending, so the
            // list follows the form's display order.
            Cursor cursor =myDataBase.query(TABLE_MEDICAL_REPORT, null, whereCondition, whereArgs, null, null,
                    sortBy, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();

                        model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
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

                        // Multi-field questions get their answer assembled later from their own table
                        if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                            try {
                                MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                                multiFieldIdWithList.multiFieldId = model.questionId;
                                list.add(multiFieldIdWithList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // For multi-field questions this column is not read, so their answer
                            // stays null unless the second pass finds sub-field rows for them.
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
                        model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                        model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        model.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        // Gson returns null for a null or empty help_text, so helptext may be
                        // null. Malformed JSON throws and ends the scan through the outer catch.
                        Gson gson = new Gson();
                        HelpText helpText = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.helptext = helpText;
                        model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        modelList.add(model);

                        cursor.moveToNext();
                    }
                    cursor.close();
                    // The handle is closed before the per-question lookups below, so those lookups
                    // do not use this method's connection.
                    if (dbHelper != null) {
                        myDataBase.close();
                    }
                    if (dbHelper != null) {
                        // This runs five lookups per question, so a form with 40 questions makes
                        // 200 calls. addAll appends to lists on a model created in this call, so
                        // each question gets only its own rows.
                        for (int jk = 0; jk < modelList.size(); jk++) {
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                            modelList.get(jk).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, modelList.get(jk).questionId));

                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                            modelList.get(jk).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, modelList.get(jk).questionId));

                            LogicModel logicModel = new LogicModel();
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, modelList.get(jk).questionId);

                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, modelList.get(jk).questionId);

                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, modelList.get(jk).questionId);

                            modelList.get(jk).logic = logicModel;
                        }
                    }

                    // This is the second pass. Each multi-field id collected during the scan is
                    // replaced by the answers of its sub-fields.
                    if (dbHelper != null && list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                MultiFieldMedicalReportFormTable table = new MultiFieldMedicalReportFormTable(context);
                                List<FormQuestionDbModel> formQuestionDbModels = table.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, activityId, subjectId, formId, langId, stakeholderId);
                                for (int j = 0; j < modelList.size(); j++) {
                                    // The match is case-insensitive, and only the first question
                                    // with this id receives the combined answer.
                                    if (modelList.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        List<String> dynamicTerriotals = new ArrayList<>();
                                        for (int k = 0; k < formQuestionDbModels.size(); k++) {
                                            dynamicTerriotals.add(formQuestionDbModels.get(k).getAnswer());
                                        }

                                        // The answers of all sub-fields are stored as one JSON array
                                        Gson json = new Gson();
                                        // For example, sub-field answers "5" and "7" become
                                        // ["5","7"]. A multi-field question with no sub-field rows
                                        // gets "[]".
                                        modelList.get(j).answer = json.toJson(dynamicTerriotals);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelList;
    }

    /**
     * Like getAllQuestionAnswerListTwo but limited to the given question ids and filtered by
     * generateId. It reads the answer column for every question type, including multi-field ones,
     * and has no ORDER BY, so rows are not sorted by field_order.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String userId, String projectId, String activityId,
                                                                    String subjectId, String formId, String langId,String stakeholderId,String questionIds,String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> modelList = new ArrayList<>();
        try {
            List<String> idValues = splitIdList(questionIds);
            StringBuilder placeholders = new StringBuilder();
            // This emits one placeholder per id, so three ids give "?,?,?". With no ids the query
            // ends in "IN ()", which SQLite accepts and which matches no row. A null or blank
            // questionIds therefore returns an empty list.
            for (int p = 0; p < idValues.size(); p++) {
                placeholders.append(p == 0 ? "?" : ",?");
            }
            String query = "SELECT * FROM " + TABLE_MEDICAL_REPORT + " WHERE user_id = ? AND project_id = ? AND activity_id = ? AND generate_id = ? AND subject_id = ?"
                    + " AND form_id = ? AND lang_id = ? AND stakeholder_id = ? AND question_id IN " + "("+placeholders+")";
            List<String> argList = new ArrayList<>();
            // The order here must match the placeholders in the query string, so generateId is
            // fourth even though it is the last parameter. The question ids are appended after
            // these eight values.
            String[] baseArgs = new String[]{userId, projectId, activityId, generateId, subjectId, formId, langId, stakeholderId};
            for (String arg : baseArgs) {
                argList.add(arg);
            }
            argList.addAll(idValues);
            String[] queryArgs = argList.toArray(new String[0]);

            // Every value is passed as a bind argument, so ids containing quotes or commas after
            // splitting do not alter the SQL text.
            Cursor  cursor=myDataBase.rawQuery(query,queryArgs);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();
                        model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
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
                        model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        Gson gson = new Gson();
                        HelpText helpText = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.helptext = helpText;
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
                        model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        modelList.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // These lookups run even after a failed query. In that case modelList is empty and the
        // loop does nothing.
        if (dbHelper != null) {
            for (int jk = 0; jk < modelList.size(); jk++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                modelList.get(jk).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, modelList.get(jk).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                modelList.get(jk).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, modelList.get(jk).questionId));

                LogicModel logicModel=new LogicModel();
                FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,formId,modelList.get(jk).questionId);

                ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                logicModel.validation_conditions=validationConditionTable.getValidationCondition(userId,formId,modelList.get(jk).questionId);

                FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,modelList.get(jk).questionId);

                modelList.get(jk).logic = logicModel;
            }
        }
        return modelList;
    }

    /**
     * Turns a comma-separated id string into separate bind values, one per non-empty entry. For
     * example, " 'a', \"b\" ,c" gives [a, b, c]. Null input gives an empty list.
     */
    private static List<String> splitIdList(String ids) {
        List<String> values = new ArrayList<>();
        if (ids == null) {
            return values;
        }
        // Splitting happens before unquoting, so a comma inside quotes still splits the value.
        // Parts that are empty after trimming are dropped, so "a,,b, " gives [a, b].
        for (String part : ids.split(",")) {
            String value = part.trim();
            if (value.isEmpty()) {
                continue;
            }
            // Quotes are stripped only when the same quote character opens and closes the value
            // and there are at least two characters. A lone "'" or a mixed pair like 'a" stays as
            // written. A doubled quote inside becomes one, so 'O''Brien' gives O'Brien.
            if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
                    || (value.startsWith("\"") && value.endsWith("\"")))) {
                char quote = value.charAt(0);
                value = value.substring(1, value.length() - 1)
                        .replace(String.valueOf(quote) + quote, String.valueOf(quote));
            }
            values.add(value);
        }
        return values;
    }
}
