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
 * Reads form questions into FormQuestionDbModel objects and attaches each question's replacement,
 * autofill, skip-pattern and validation data. Every public method follows the same steps: open the
 * database from dbHelper, run one query into a list, close the database, then do the per-question
 * lookups. If the read fails, the exception is printed and the rows gathered so far are returned.
 * The returned list is never null.
 */
@SuppressWarnings("ALL")
public class FormActivityQuestionsTable {


    /**
     * This field is reassigned on every call and closed at the end of it, so while dbHelper is set
     * it holds no open connection between calls.
     */
    private SQLiteDatabase myDataBase;
    private Context context;
    private DbHelper dbHelper;
    /**
     * getAllQuestionAnswerListFourth replaces this with an empty list on each call.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the questions whose ids appear in question_id_col, read from screenFormQuestions,
     * each with its logic attached. question_id_col is a comma-separated list and each id may be
     * quoted, as parsed by questionIdArgs.
     */
    public List<FormQuestionDbModel> getAllQuestionAdvance(String user_id, String pid, String aid, String
            subjectId,
                                                           String form_id, String lang_id, String
                                                                   stakeHolderId, String groupId, String question_id_col) {
        // The database is opened only when dbHelper is set. Otherwise myDataBase keeps whatever it
        // held before, is not closed here, and the per-question lookups after the read are
        // skipped.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
        try {
            try {
                String[] questionIds = questionIdArgs(question_id_col);
                StringBuilder placeholders = new StringBuilder();
                // Builds one "?" per id, joined by commas, so three ids give "?,?,?". The count
                // must equal questionIds.length, because rawQuery binds the array positionally.
                // With no ids the method still returns an empty list.
                for (int p = 0; p < questionIds.length; p++) {
                    if (p > 0)
                        placeholders.append(",");
                    placeholders.append("?");
                }
                // Rows are selected by question id alone and there is no ORDER BY. They come back
                // in the table's stored order, not by field_order or by their position in
                // question_id_col.
                String Query = "SELECT * FROM screenFormQuestions WHERE question_id IN (" +
                        placeholders + ")";
                // The ids are bound as arguments rather than spliced into the SQL text, so a quote
                // or comma inside an id cannot change the statement.
                Cursor cursor = myDataBase.rawQuery(Query, questionIds);
                FormQuestionDbModel formQuestionDbModel;
                if (cursor != null)
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            formQuestionDbModel = new FormQuestionDbModel();
                            // getColumnIndex returns -1 for a column the table lacks, and reading
                            // index -1 throws. The catch below then ends the read early, and the
                            // method returns only the rows finished before that point.
                            formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                            formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex
                                    ("question_id"));
                            formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                            formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex
                                    ("stakeholder_id"));
                            formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex
                                    ("question_key"));
                            formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex
                                    ("question_title"));
                            formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex
                                    ("question_image"));
                            formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex
                                    ("question_type"));
                            formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex
                                    ("question_required"));
                            formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex
                                    ("default_value"));
                            formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex
                                    ("validation_condition"));
                            formQuestionDbModel.options = getOptions(cursor.getString(cursor
                                    .getColumnIndex("options")));
                            formQuestionDbModel.multifield_option = cursor.getString(cursor
                                    .getColumnIndex("multifield_option"));
                            formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex
                                    ("no_of_values"));
                            formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex
                                    ("answer"));
                            // getInt gives 0 for a NULL column, so skip_question, qc_type,
                            // answer_status and the other int fields cannot tell NULL from 0.
                            formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex
                                    ("skip_question"));
                            formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex
                                    ("allow_values_options"));
                            formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex
                                    ("is_answer"));
                            formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex
                                    ("visited"));
                            formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex
                                    ("qc_type"));
                            formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex
                                    ("answer_status"));
                            formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex
                                    ("matrix_type"));
                            formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex
                                    ("matrix_column"));
                            formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex
                                    ("matrix_row"));
                            formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex
                                    ("question_pointer"));
                            formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex
                                    ("hidden"));
                            formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex
                                    ("future_date"));
                            formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex
                                    ("field_order"));
                            formQuestionDbModel.displayConditions = cursor.getString(cursor
                                    .getColumnIndex("display_conditions"));
                            // Gson returns null for a NULL help_text column. Text that is not
                            // valid JSON throws, and through the catch that stops the read at this
                            // row.
                            formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor
                                    .getColumnIndex("help_text")), HelpText.class);
                            formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex
                                    ("place_holder"));
                            formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex
                                    ("max_length"));
                            formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex
                                    ("minimum"));
                            formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex
                                    ("maximum"));
                            formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex
                                    ("isInCorrect"));
                            formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex
                                    ("start_date"));
                            formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex
                                    ("multiple_response_type"));
                            formQuestionDbModel.multiple_number_answer = cursor.getString(cursor
                                    .getColumnIndex("multiple_number_answer"));
                            formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor
                                    .getColumnIndex("advance_checkbox_setting"));
                            formQuestionDbModel.autofill_setting = cursor.getString(cursor
                                    .getColumnIndex("autofill_setting"));
                            formQuestionDbModel.replacement_setting = cursor.getString(cursor
                                    .getColumnIndex("replacement_setting"));
                            formQuestionDbModel.score_preference = cursor.getString(cursor
                                    .getColumnIndex("score_preference"));
                            formQuestionDbModel.relational_field = cursor.getString(cursor
                                    .getColumnIndex("relational_field"));
                            formQuestionDbModel.title_replacement = cursor.getString(cursor
                                    .getColumnIndex("title_replacement"));
                            formQuestionDbModel.option_replacement = cursor.getString(cursor
                                    .getColumnIndex("option_replacement"));
                            formQuestionDbModel.level_preference = cursor.getString(cursor
                                    .getColumnIndex("level_preference"));
                            formQuestionDbModel.dynamic_query = cursor.getString(cursor
                                    .getColumnIndex("dynamic_query"));
                            formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor
                                    .getColumnIndex("dynamic_eligibility_status"));
                            formQuestionDbModel.month_calculation_status = cursor.getString(cursor
                                    .getColumnIndex("month_calculation_status"));
                            formQuestionDbModel.equation = cursor.getString(cursor
                                    .getColumnIndex("question_equation"));
                            formQuestionDbModel.skip_setting = cursor.getString(cursor
                                    .getColumnIndex("skip_setting_status"));
                            formQuestionDbModel.unknown = cursor.getString(cursor
                                    .getColumnIndex("unknown"));
                            formQuestionDbModel.relational = cursor.getInt(cursor
                                    .getColumnIndex("relational_subject"));
                            formQuestionDbModel.current_date_time = cursor.getString(cursor
                                    .getColumnIndex("is_current_datetime"));
                            // A row is added only after every column has been read. A failure
                            // partway through a row leaves that row out, while rows already added
                            // stay in the list.
                            formQuestionDbModelList.add(formQuestionDbModel);
                            cursor.moveToNext();
                        }
                    }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // This runs even after an exception, so the connection opened above is closed before
            // the per-question lookups begin. It is closed only when dbHelper is set, the same
            // condition under which it was opened.
            if (dbHelper != null)
                myDataBase.close();
        }

        //last logic section
        if (dbHelper != null)
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                // Each question's title-replacement and autofill rows are appended to the lists
                // already on its model. The lookups are keyed by the user_id and form_id passed
                // in, not by the form_id read from the row. The loop makes five lookups for every
                // question returned.
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable
                        (context);
                formQuestionDbModelList.get(i).replacement_setting_data.addAll
                        (questionTitleReplacementTable.getFormTitle(user_id, form_id, formQuestionDbModelList
                                .get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionDbModelList.get(i).autofill_setting_data.addAll
                        (autoFillQuestionTable.getFormTitle(user_id, form_id, formQuestionDbModelList
                                .get(i).questionId));


                // A fresh LogicModel is made for each question, so no two questions share skip or
                // validation data. It replaces any logic the model held before.
                LogicModel logicModel = new LogicModel();

                //form skip pattern
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                //validation condition
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                //field skip pattern
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);


                // The LogicModel is attached only after all three of its parts have been filled.
                formQuestionDbModelList.get(i).logic = logicModel;

            }

        return formQuestionDbModelList;
    }


    /**
     * Turns a comma-separated id list into bind arguments. Each part is trimmed, unquoted and kept
     * only if non-empty. For example "'12', \"7\" ,, 9" gives {"12", "7", "9"}. A null or blank
     * list gives an empty array.
     */
    private String[] questionIdArgs(String idList) {
        List<String> ids = new ArrayList<>();
        if (idList != null)
            for (String part : idList.split(",")) {
                String id = part.trim();
                // Strips one matching pair of single or double quotes, so an id written as a SQL
                // literal is bound as its bare value: "'12'" becomes "12". The length check keeps
                // a lone quote character as it is rather than turning it into an empty string. A
                // mismatched pair such as "'12" or "12\"" is kept unchanged.
                if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'"))
                        || (id.startsWith("\"") && id.endsWith("\""))))
                    id = id.substring(1, id.length() - 1);
                // Drops the empty entries that doubled, leading or trailing commas leave behind,
                // so the placeholder count built later matches the bound values one for one.
                if (!id.isEmpty())
                    ids.add(id);
            }
        return ids.toArray(new String[0]);
    }


    // get all question with answer list
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String pid, String aid,
                                                              String subjectId, String form_id, String lang_id,
                                                              String stakeHolderId) {
        // Reads the studyForms rows that match all seven ids, ordered by field_order, and attaches
        // each question's logic. The database is opened only when dbHelper is set, as in
        // getAllQuestionAdvance.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
        try {
            try {


                // Every argument is bound as a string. A null argument cannot be bound, and the
                // exception this raises is caught, so the call returns an empty list. The array
                // must list its values in the same order as the placeholders in the WHERE clause.
                Cursor cursor = myDataBase.query("studyForms", null,
                        "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                        new String[]{user_id, pid, aid, subjectId, form_id, lang_id, stakeHolderId},
                        null, null, "field_order", null);

                FormQuestionDbModel formQuestionDbModel;
                if (cursor != null)
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            formQuestionDbModel = new FormQuestionDbModel();
                            // As in getAllQuestionAdvance, a missing column or unreadable
                            // help_text JSON stops the read, and only rows already completed are
                            // kept.
                            formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                            formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex
                                    ("question_id"));
                            formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                            formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex
                                    ("stakeholder_id"));
                            formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex
                                    ("question_key"));
                            formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex
                                    ("question_title"));
                            formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex
                                    ("question_image"));
                            formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex
                                    ("question_type"));
                            formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex
                                    ("question_required"));
                            formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex
                                    ("default_value"));
                            formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex
                                    ("validation_condition"));
                            formQuestionDbModel.options = getOptions(cursor.getString(cursor
                                    .getColumnIndex("options")));
                            formQuestionDbModel.multifield_option = cursor.getString(cursor
                                    .getColumnIndex("multifield_option"));
                            formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex
                                    ("answer"));
                            formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex
                                    ("skip_question"));
                            formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex
                                    ("allow_values_options"));
                            formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex
                                    ("is_answer"));
                            formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex
                                    ("visited"));
                            formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex
                                    ("qc_type"));
                            formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex
                                    ("answer_status"));
                            formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex
                                    ("matrix_type"));
                            formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex
                                    ("matrix_column"));
                            formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex
                                    ("matrix_row"));
                            formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex
                                    ("question_pointer"));
                            formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex
                                    ("no_of_values"));
                            formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex
                                    ("hidden"));
                            formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex
                                    ("future_date"));
                            formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex
                                    ("field_order"));
                            formQuestionDbModel.displayConditions = cursor.getString(cursor
                                    .getColumnIndex("display_conditions"));
                            formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor
                                    .getColumnIndex("help_text")), HelpText.class);
                            formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex
                                    ("place_holder"));
                            formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex
                                    ("max_length"));
                            formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex
                                    ("minimum"));
                            formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex
                                    ("maximum"));
                            formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex
                                    ("isInCorrect"));
                            formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex
                                    ("start_date"));
                            formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex
                                    ("multiple_response_type"));
                            formQuestionDbModel.multiple_number_answer = cursor.getString(cursor
                                    .getColumnIndex("multiple_number_answer"));
                            formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor
                                    .getColumnIndex("advance_checkbox_setting"));
                            formQuestionDbModel.autofill_setting = cursor.getString(cursor
                                    .getColumnIndex("autofill_setting"));
                            formQuestionDbModel.replacement_setting = cursor.getString(cursor
                                    .getColumnIndex("replacement_setting"));
                            formQuestionDbModel.score_preference = cursor.getString(cursor
                                    .getColumnIndex("score_preference"));
                            formQuestionDbModel.relational_field = cursor.getString(cursor
                                    .getColumnIndex("relational_field"));
                            formQuestionDbModel.title_replacement = cursor.getString(cursor
                                    .getColumnIndex("title_replacement"));
                            formQuestionDbModel.option_replacement = cursor.getString(cursor
                                    .getColumnIndex("option_replacement"));
                            formQuestionDbModel.level_preference = cursor.getString(cursor
                                    .getColumnIndex("level_preference"));
                            formQuestionDbModel.dynamic_query = cursor.getString(cursor
                                    .getColumnIndex("dynamic_query"));
                            formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor
                                    .getColumnIndex("dynamic_eligibility_status"));
                            formQuestionDbModel.month_calculation_status = cursor.getString(cursor
                                    .getColumnIndex("month_calculation_status"));
                            formQuestionDbModel.equation = cursor.getString(cursor
                                    .getColumnIndex("question_equation"));
                            formQuestionDbModel.skip_setting = cursor.getString(cursor
                                    .getColumnIndex("skip_setting_status"));
                            formQuestionDbModel.unknown = cursor.getString(cursor
                                    .getColumnIndex("unknown"));
                            formQuestionDbModel.relational = cursor.getInt(cursor
                                    .getColumnIndex("relational_subject"));
                            formQuestionDbModel.current_date_time = cursor.getString(cursor
                                    .getColumnIndex("is_current_datetime"));
                            // A row is added only after all of its columns have been read.
                            formQuestionDbModelList.add(formQuestionDbModel);
                            cursor.moveToNext();
                        }
                        cursor.close();
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // This runs even after an exception, so the connection is closed before the lookups
            // below.
            if (dbHelper != null)
                myDataBase.close();
        }

        //last logic section
        if (dbHelper != null)
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {

                // The same per-question lookups as in getAllQuestionAdvance, keyed by the user_id
                // and form_id arguments. Settings are appended to each model's lists, and a new
                // LogicModel replaces its logic.
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable
                        (context);
                formQuestionDbModelList.get(i).replacement_setting_data.addAll
                        (questionTitleReplacementTable.getFormTitle(user_id, form_id, formQuestionDbModelList
                                .get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionDbModelList.get(i).autofill_setting_data.addAll
                        (autoFillQuestionTable.getFormTitle(user_id, form_id, formQuestionDbModelList
                                .get(i).questionId));

                LogicModel logicModel = new LogicModel();

                //form skip pattern
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                //validation condition
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                //field skip pattern
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);


                formQuestionDbModelList.get(i).logic = logicModel;

            }

        return formQuestionDbModelList;
    }


    // get all question with answer list, filtered by group
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String pid, String aid,
                                                                    String subjectId, String form_id, String lang_id,
                                                                    String stakeHolderId, String groupId) {
        // Works like getAllQuestionAnswerList, with group_id added to the filter.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
        try {
            try {


                // group_id is the seventh placeholder and stakeholder_id the eighth. groupId and
                // stakeHolderId must keep that order in the argument array, or each filter would
                // be compared against the other's value. A null among the eight arguments ends in
                // an empty list.
                Cursor cursor = myDataBase.query("studyForms", null,
                        "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND "
                                + "stakeholder_id=? ",
                        new String[]{user_id, pid, aid, subjectId, form_id, lang_id, groupId, stakeHolderId},
                        null, null, "field_order", null);

                FormQuestionDbModel formQuestionDbModel;
                if (cursor != null)
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            formQuestionDbModel = new FormQuestionDbModel();
                            // A missing column or unreadable help_text JSON stops the read here,
                            // as in the other methods, and only completed rows are kept.
                            formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                            formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex
                                    ("question_id"));
                            formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                            formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex
                                    ("stakeholder_id"));
                            formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex
                                    ("question_key"));
                            formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex
                                    ("question_title"));
                            formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex
                                    ("question_image"));
                            formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex
                                    ("question_type"));
                            formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex
                                    ("question_required"));
                            formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex
                                    ("default_value"));
                            formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex
                                    ("validation_condition"));
                            formQuestionDbModel.options = getOptions(cursor.getString(cursor
                                    .getColumnIndex("options")));
                            formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex
                                    ("answer"));
                            formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex
                                    ("no_of_values"));
                            formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex
                                    ("skip_question"));
                            formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex
                                    ("allow_values_options"));
                            formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex
                                    ("is_answer"));
                            formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex
                                    ("visited"));
                            formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex
                                    ("qc_type"));
                            formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex
                                    ("answer_status"));
                            formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex
                                    ("matrix_type"));
                            formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex
                                    ("matrix_column"));
                            formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex
                                    ("matrix_row"));
                            formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex
                                    ("question_pointer"));
                            formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex
                                    ("future_date"));
                            formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex
                                    ("hidden"));
                            formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex
                                    ("field_order"));
                            formQuestionDbModel.displayConditions = cursor.getString(cursor
                                    .getColumnIndex("display_conditions"));
                            formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor
                                    .getColumnIndex("help_text")), HelpText.class);
                            formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex
                                    ("place_holder"));
                            formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex
                                    ("max_length"));
                            formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex
                                    ("minimum"));
                            formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex
                                    ("maximum"));
                            formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex
                                    ("isInCorrect"));
                            formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex
                                    ("start_date"));
                            formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex
                                    ("multiple_response_type"));
                            formQuestionDbModel.multiple_number_answer = cursor.getString(cursor
                                    .getColumnIndex("multiple_number_answer"));
                            formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor
                                    .getColumnIndex("advance_checkbox_setting"));
                            formQuestionDbModel.autofill_setting = cursor.getString(cursor
                                    .getColumnIndex("autofill_setting"));
                            formQuestionDbModel.replacement_setting = cursor.getString(cursor
                                    .getColumnIndex("replacement_setting"));
                            formQuestionDbModel.score_preference = cursor.getString(cursor
                                    .getColumnIndex("score_preference"));
                            formQuestionDbModel.relational_field = cursor.getString(cursor
                                    .getColumnIndex("relational_field"));
                            formQuestionDbModel.title_replacement = cursor.getString(cursor
                                    .getColumnIndex("title_replacement"));
                            formQuestionDbModel.option_replacement = cursor.getString(cursor
                                    .getColumnIndex("option_replacement"));
                            formQuestionDbModel.level_preference = cursor.getString(cursor
                                    .getColumnIndex("level_preference"));
                            formQuestionDbModel.dynamic_query = cursor.getString(cursor
                                    .getColumnIndex("dynamic_query"));
                            formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor
                                    .getColumnIndex("dynamic_eligibility_status"));
                            formQuestionDbModel.month_calculation_status = cursor.getString(cursor
                                    .getColumnIndex("month_calculation_status"));
                            formQuestionDbModel.equation = cursor.getString(cursor
                                    .getColumnIndex("question_equation"));
                            formQuestionDbModel.skip_setting = cursor.getString(cursor
                                    .getColumnIndex("skip_setting_status"));
                            formQuestionDbModel.unknown = cursor.getString(cursor
                                    .getColumnIndex("unknown"));
                            formQuestionDbModel.relational = cursor.getInt(cursor
                                    .getColumnIndex("relational_subject"));
                            formQuestionDbModel.current_date_time = cursor.getString(cursor
                                    .getColumnIndex("is_current_datetime"));
                            // A row is added only after all of its columns have been read.
                            formQuestionDbModelList.add(formQuestionDbModel);
                            cursor.moveToNext();
                        }
                        cursor.close();
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // This runs even after an exception, closing the connection before the lookups below.
            if (dbHelper != null)
                myDataBase.close();
        }

        //last logic section
        if (dbHelper != null)
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {

                // The same per-question lookups as in the other methods, keyed by the user_id and
                // form_id arguments rather than by groupId.
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable
                        (context);
                formQuestionDbModelList.get(i).replacement_setting_data.addAll
                        (questionTitleReplacementTable.getFormTitle(user_id, form_id, formQuestionDbModelList
                                .get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionDbModelList.get(i).autofill_setting_data.addAll
                        (autoFillQuestionTable.getFormTitle(user_id, form_id, formQuestionDbModelList
                                .get(i).questionId));

                LogicModel logicModel = new LogicModel();

                //form skip pattern
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                //validation condition
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                //field skip pattern
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);


                formQuestionDbModelList.get(i).logic = logicModel;

            }

        return formQuestionDbModelList;
    }


}
