package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Reads question definitions and stored answers from contact_info_table. Each public method opens
 * a readable database through dbHelper and closes it before returning, so no connection is held
 * between calls. When dbHelper is null, the myDataBase field keeps whatever it already held and is
 * not closed here.
 */
public class ContactInfoFormQuestionAnswerTable {

    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;
    private SQLiteDatabase myDataBase;

    /**
     * get all the question answer list
     *
     * @param userId
     * @param projectId
     * @param activityId
     * @param subjectId
     * @param formId
     * @param langId
     * @param stakeholderId
     * @param question_id in ()
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String userId, String projectId, String activityId,
                                                                    String subjectId, String formId, String langId, String stakeholderId, String question_id) {

        // With a null dbHelper the query runs on the previously assigned myDataBase. The close in
        // the finally block is skipped to match.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();

        try {

            // question_id is a comma-separated IN list, for example "'q1','q2'" or "q1, q2". It is
            // split into separate values so each can be bound as a parameter instead of being
            // pasted into the SQL.
            List<String> questionIds = splitInValues(question_id);
            // Builds one "?" per value, so three ids give "?,?,?". A null or empty question_id
            // gives "IN ()", which SQLite accepts and which matches no rows.
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < questionIds.size(); i++) {
                if (i > 0)
                    placeholders.append(",");
                placeholders.append("?");
            }
            // Bind order must follow the placeholders in the SQL text: the seven fixed filters
            // first, then the question ids in the order they appeared in question_id. Adding a
            // filter means inserting its argument at the matching position.
            List<String> args = new ArrayList<String>();
            args.add(userId);
            args.add(projectId);
            args.add(activityId);
            args.add(subjectId);
            args.add(formId);
            args.add(langId);
            args.add(stakeholderId);
            args.addAll(questionIds);

            Cursor cursor = myDataBase.rawQuery("SELECT * FROM contact_info_table WHERE user_id = ?"
                    + " AND project_id = ? AND activity_id = ? AND subject_id = ?"
                    + " AND form_id = ? AND lang_id = ? AND stakeholder_id = ? AND question_id IN (" + placeholders + ")",
                    args.toArray(new String[0]));

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // An exception while reading any row ends the loop. It is caught below, and
                    // the rows already added are still returned.
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();
                        model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.questionKey = cursor.getString(
                                cursor.getColumnIndex("question_key"));
                        model.questionTitle = cursor.getString(
                                cursor.getColumnIndex("question_title"));
                        model.questionImage = cursor.getString(
                                cursor.getColumnIndex("question_image"));
                        model.questionType = cursor.getString(
                                cursor.getColumnIndex("question_type"));
                        model.required = cursor.getString(
                                cursor.getColumnIndex("question_required"));
                        model.defaultValue = cursor.getString(
                                cursor.getColumnIndex("default_value"));
                        model.validationConditons = cursor.getString(
                                cursor.getColumnIndex("validation_condition"));

                        model.options = getOptions(cursor.getString(
                                cursor.getColumnIndex("options")));
                        model.multifield_option = cursor.getString(
                                cursor.getColumnIndex("multifield_option"));
                        model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        model.allowed_values_options = cursor.getString(
                                cursor.getColumnIndex("allow_values_options"));
                        model.isAnswer = cursor.getString(
                                cursor.getColumnIndex("is_answer"));
                        model.visited = cursor.getString(
                                cursor.getColumnIndex("visited"));
                        model.qcType = cursor.getInt(
                                cursor.getColumnIndex("qc_type"));
                        model.answerStatus = cursor.getInt(
                                cursor.getColumnIndex("answer_status"));
                        model.matrixType = cursor.getString(
                                cursor.getColumnIndex("matrix_type"));
                        model.matrixColumn = cursor.getString(
                                cursor.getColumnIndex("matrix_column"));
                        model.matrixRow = cursor.getString(
                                cursor.getColumnIndex("matrix_row"));
                        model.questionPointer = cursor.getInt(
                                cursor.getColumnIndex("question_pointer"));
                        model.no_of_values = cursor.getString(
                                cursor.getColumnIndex("no_of_values"));
                        model.hidden = cursor.getString(
                                cursor.getColumnIndex("hidden"));
                        model.future_date = cursor.getString(
                                cursor.getColumnIndex("future_date"));
                        model.field_order = cursor.getInt(
                                cursor.getColumnIndex("field_order"));
                        model.displayConditions = cursor.getString(
                                cursor.getColumnIndex("display_conditions"));
                        Gson gson = new Gson();
                        HelpText helpText = gson.k(cursor.getString(
                                cursor.getColumnIndex("help_text")), HelpText.class);
                        model.helptext = helpText;
                        model.placeholder = cursor.getString(
                                cursor.getColumnIndex("place_holder"));
                        model.max_length = cursor.getString(
                                cursor.getColumnIndex("max_length"));
                        model.minimum = cursor.getString(
                                cursor.getColumnIndex("minimum"));
                        model.maximum = cursor.getString(
                                cursor.getColumnIndex("maximum"));
                        model.isInCorrect = cursor.getInt(
                                cursor.getColumnIndex("isInCorrect"));
                        model.startDate = cursor.getString(
                                cursor.getColumnIndex("start_date"));

                        model.multiple_answers = cursor.getString(
                                cursor.getColumnIndex("multiple_response_type"));
                        model.multiple_number_answer = cursor.getString(
                                cursor.getColumnIndex("multiple_number_answer"));

                        model.advance_checkbox_setting = cursor.getString(
                                cursor.getColumnIndex("advance_checkbox_setting"));

                        model.autofill_setting = cursor.getString(
                                cursor.getColumnIndex("autofill_setting"));

                        model.replacement_setting = cursor.getString(
                                cursor.getColumnIndex("replacement_setting"));
                        model.score_preference = cursor.getString(
                                cursor.getColumnIndex("score_preference"));
                        model.relational_field = cursor.getString(
                                cursor.getColumnIndex("relational_field"));
                        model.title_replacement = cursor.getString(
                                cursor.getColumnIndex("title_replacement"));
                        model.option_replacement = cursor.getString(
                                cursor.getColumnIndex("option_replacement"));

                        model.level_preference = cursor.getString(
                                cursor.getColumnIndex("level_preference"));
                        model.dynamic_query = cursor.getString(
                                cursor.getColumnIndex("dynamic_query"));
                        model.dynamic_eligibility_status = cursor.getString(
                                cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(
                                cursor.getColumnIndex("month_calculation_status"));

                        model.equation = cursor.getString(
                                cursor.getColumnIndex("question_equation"));

                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                        list.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed here, before the per-question lookups below. Those lookups go
            // through their own table objects rather than myDataBase.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Each question row gets five further lookups keyed by userId, formId and questionId. N
        // rows therefore cost 5N extra queries. This enrichment is skipped entirely when dbHelper
        // is null.
        if (dbHelper != null) {

            for (int i = 0; i < list.size(); i++) {

                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, formId, list.get(i)
                        .questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i)
                        .questionId));

                // A fresh LogicModel per question holds the form skip pattern, validation
                // conditions and field skip pattern. It replaces any logic already on the model.
                LogicModel logicModel = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId,
                        list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i)
                        .questionId);
                list.get(i).logic = logicModel;
            }
        }

        return list;
    }

    /**
     * Splits an SQL-style IN list into raw values. A null input gives an empty list. Parts are
     * trimmed, and empty parts, for example from "a,,b" or a trailing comma, are dropped.
     */
    private static List<String> splitInValues(String values) {
        List<String> result = new ArrayList<String>();
        if (values == null)
            return result;
        // Splitting happens before quotes are examined, so a comma inside a quoted value still
        // splits it. For example, "'a,b'" becomes "'a" and "b'", and both are kept with their lone
        // quote.
        for (String part : values.split(",")) {
            String value = part.trim();
            if (value.isEmpty())
                continue;
            // Quotes are stripped only when the same quote character both opens and closes the
            // value. Doubled quotes inside are then collapsed: 'it''s' becomes it's, and "a""b"
            // becomes a"b. A single quote character on its own, or mismatched quotes such as 'x",
            // are kept verbatim.
            if (value.length() >= 2) {
                char first = value.charAt(0);
                char last = value.charAt(value.length() - 1);
                if (first == '\'' && last == '\'') {
                    value = value.substring(1, value.length() - 1).replace("''", "'");
                } else if (first == '"' && last == '"') {
                    value = value.substring(1, value.length() - 1).replace("\"\"", "\"");
                }
            }
            result.add(value);
        }
        return result;
    }

    /**
     * Returns the questions of one section ordered by field_order. Each question carries its
     * options, logic and, for MultipleFields questions, the sub-questions from
     * MultiFieldContactInfoTable. The section filter is bound after lang_id, so the argument array
     * order differs from the parameter order.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String activityId,
                                                                String subjectId, String formId, String langId, String stakeholderId, String sectionId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> list = new ArrayList<QuestionDetailsModel>();

        try {

            Cursor cursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND project_id=? AND activity_id=? " +
                            "AND "
                            + "subject_id=? AND "
                            + "form_id=? AND "
                            + "lang_id=? AND "
                            + "section_id=? AND "
                            + "stakeholder_id=? ", new String[]
                            {userId, projectId, activityId, subjectId, formId, langId, sectionId, stakeholderId}, null, null,
                    "field_order", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {

                        QuestionDetailsModel model = new QuestionDetailsModel();
                        model.basic = new BasicModel();
                        model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.basic.question_key = cursor.getString(
                                cursor.getColumnIndex("question_key"));
                        model.basic.question_title = cursor.getString(
                                cursor.getColumnIndex("question_title"));
                        model.basic.question_image = cursor.getString(
                                cursor.getColumnIndex("question_image"));
                        model.basic.question_type = cursor.getString(
                                cursor.getColumnIndex("question_type"));
                        model.basic.required = cursor.getString(
                                cursor.getColumnIndex("question_required"));
                        model.basic.default_value = cursor.getString(
                                cursor.getColumnIndex("default_value"));
                        model.basic.validation_conditions = cursor.getString(
                                cursor.getColumnIndex("validation_condition"));

                        model.basic.allowed_values_options = cursor.getString(
                                cursor.getColumnIndex("allow_values_options"));
                        model.basic.matrix_type = cursor.getString(
                                cursor.getColumnIndex("matrix_type"));
                        model.basic.matrix_column = cursor.getString(
                                cursor.getColumnIndex("matrix_column"));
                        model.basic.matrix_row = cursor.getString(
                                cursor.getColumnIndex("matrix_row"));
                        model.basic.hidden = cursor.getString(
                                cursor.getColumnIndex("hidden"));
                        model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        // field_order is read as an integer and stored as its decimal string, so
                        // "3" and "03" both come back as "3".
                        model.basic.field_order = String.valueOf(cursor.getInt(
                                cursor.getColumnIndex("field_order")));

                        model.basic.display_conditions = cursor.getString(
                                cursor.getColumnIndex("display_conditions"));
                        Gson gson = new Gson();
                        HelpText helpText = gson.k(cursor.getString(cursor.getColumnIndex("help_text")),
                                HelpText.class);
                        model.basic.helptext = helpText;
                        model.basic.placeholder = cursor.getString(
                                cursor.getColumnIndex("place_holder"));
                        model.basic.max_length = cursor.getString(
                                cursor.getColumnIndex("max_length"));
                        model.basic.minimum = cursor.getString(
                                cursor.getColumnIndex("minimum"));
                        model.basic.maximum = cursor.getString(
                                cursor.getColumnIndex("maximum"));

                        model.basic.group_id = cursor.getString(
                                cursor.getColumnIndex("group_id"));

                        model.basic.no_of_values = cursor.getString(
                                cursor.getColumnIndex("no_of_values"));
                        model.basic.section_id = cursor.getString(
                                cursor.getColumnIndex("section_id"));

                        String question_type = cursor.getString(cursor.getColumnIndex(
                                "question_type"));
                        // Only MultipleFields questions are recorded in this.list. Their
                        // sub-questions are attached after the main cursor has been read.
                        if (question_type.equalsIgnoreCase("MultipleFields")) {

                            try {

                                MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                                multiFieldIdWithList.multiFieldId = model.basic.question_id;
                                this.list.add(multiFieldIdWithList);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        model.basic.multiple_answers = cursor.getString(
                                cursor.getColumnIndex("multiple_response_type"));
                        model.basic.multiple_number_answer = cursor.getString(
                                cursor.getColumnIndex("multiple_number_answer"));

                        model.basic.advance_checkbox_setting = cursor.getString(
                                cursor.getColumnIndex("advance_checkbox_setting"));
                        model.basic.autofill_setting = cursor.getString(
                                cursor.getColumnIndex("autofill_setting"));

                        model.basic.replacement_setting = cursor.getString(
                                cursor.getColumnIndex("replacement_setting"));
                        model.basic.score_preference = cursor.getString(
                                cursor.getColumnIndex("score_preference"));
                        model.basic.relational_field = cursor.getString(
                                cursor.getColumnIndex("relational_field"));
                        model.basic.title_replacement = cursor.getString(
                                cursor.getColumnIndex("title_replacement"));
                        model.basic.option_replacement = cursor.getString(
                                cursor.getColumnIndex("option_replacement"));

                        model.basic.level_preference = cursor.getString(
                                cursor.getColumnIndex("level_preference"));
                        model.basic.dynamic_query = cursor.getString(
                                cursor.getColumnIndex("dynamic_query"));
                        model.basic.dynamic_eligibility_status = cursor.getString(
                                cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.basic.month_calculation_status = cursor.getString(
                                cursor.getColumnIndex("month_calculation_status"));

                        model.basic.equation = cursor.getString(
                                cursor.getColumnIndex("question_equation"));
                        model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                        // The options column holds a JSON array of option objects. If it cannot be
                        // parsed, model.option stays an empty list rather than null, and the
                        // question is still added.
                        String input = cursor.getString(cursor.getColumnIndex("options"));
                        model.option = new ArrayList<>();
                        try {

                            JsonParser parser = new JsonParser();
                            JsonArray jsonArray = parser.a(input).j();
                            for (int i = 0; i < jsonArray.size(); i++) {

                                JsonObject jsonElement = (JsonObject) jsonArray.u(
                                        i);
                                OptionsModel optionsModel = gson.g(jsonElement, OptionsModel.class);
                                model.option.add(optionsModel);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        list.add(model);
                        cursor.moveToNext();
                    }
                    // The cursor and database are closed before the enrichment and multi-field
                    // lookups that follow. These lookups run only when the section query returned
                    // at least one row.
                    cursor.close();
                    if (dbHelper != null)
                        myDataBase.close();

                    for (int i = 0; i < list.size(); i++) {
                        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, formId, list.get(i).basic
                                .question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i)
                                .basic.question_id));

                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).basic
                                .question_id);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId,
                                list.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).basic
                                .question_id);
                        list.get(i).logic = logicModel;
                    }

                    if (this.list != null) {

                        if (this.list.size() > 0) {

                            for (int i = 0; i < this.list.size(); i++) {

                                // Each multi-field id is handled in its own try, so a failure for
                                // one id does not stop the others.
                                try {
                                    MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(context);
                                    List<QuestionDetailsModel> details = multiFieldContactInfoTable.getAllQuestion(userId, this
                                            .list
                                            .get(i).multiFieldId, formId, langId, stakeholderId);

                                    // Sub-questions go to the first question whose question_id
                                    // matches the multi-field id, ignoring case. The fresh list
                                    // replaces any earlier multifield_option.
                                    for (int j = 0; j < list.size(); j++) {

                                        if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                            list.get(j).multifield_option = new ArrayList<>();
                                            list.get(j).multifield_option.addAll(details);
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the answer of the first row matching user, question and language, across all forms
     * and stakeholders. Returns "" when no row matches or the query fails, and null when the
     * stored answer is NULL.
     */
    public String getAnswerOfQuestionId(String userId, String question_id, String langId) {
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String answer = "";

    // dbHelper is used without a null check in this overload, unlike the others.
    try {
        cursor = myDataBase.query("contact_info_table", null,
                "user_id=? AND question_id =? AND "
                + "lang_id =? ", new String[]
                {userId, question_id, langId}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext();
            }
        }
    }catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (cursor != null) cursor.close();
    }
        myDataBase.close();
        return answer;
    }

    /**
     * Same as the three-argument lookup, but restricted to one form. The return rules are the
     * same: "" when nothing matches, and null for a NULL answer.
     */
    public String getAnswerOfQuestionId(String userId, String question_id, String formId, String langId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = null;
    try {
        cursor = myDataBase.query("contact_info_table", null,
                "user_id=? AND question_id =? AND "
                + "form_id =? "
                + "AND lang_id =? ", new String[]
                {userId, question_id, formId, langId}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext();
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (cursor != null) cursor.close();
        if (dbHelper != null)
            myDataBase.close();
    }
        return answer;
    }

    /**
     * Restricted to form and stakeholder. The parameters come in the order userId, question_id,
     * formId, stakeholderId, langId, and the bind array follows the WHERE clause in that same
     * order.
     */
    public String getAnswerOfQuestionId(String userId, String question_id, String formId, String stakeholderId,
                                        String langId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = null;
    try {
            cursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND question_id =? AND "
                    + "form_id =? "
                    + "AND stakeholder_id =? "
                    + "AND lang_id =? ", new String[]
                    {userId, question_id, formId, stakeholderId, langId}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext();
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (cursor != null) cursor.close();
    }
        // The database close sits outside finally here. Any exception from the query is caught
        // above, so the close is still reached.
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Runs the same query as the five-argument getAnswerOfQuestionId, but its parameter list takes
     * langId before stakeholderId. Callers switching between the two must reorder their arguments.
     */
    public String getAnswerOfQuestionIdStake(String userId, String question_id, String formId, String langId,
                                             String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND question_id =? AND "
                            + "form_id =? "
                            + "AND stakeholder_id =? "
                            + "AND lang_id =? ", new String[]
                    {userId, question_id, formId, stakeholderId, langId}, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }

    /**
     * Restricted to stakeholder and language across all forms. There is no try block here, so a
     * query failure propagates to the caller. When no row matches, "" is returned.
     */
    public String getAnswerOfQuestionIdStakeId(String userId, String question_id, String langId,
                                               String stakeholderId) {

        myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = myDataBase.query("contact_info_table", null,
                "user_id=? AND question_id =? "
                        + "AND stakeholder_id =? "
                        + "AND lang_id =? ", new String[]
                {userId, question_id, stakeholderId, langId}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
            // The cursor is closed only when it is non-null, whether or not a row was found.
            cursor.close();
        }
        myDataBase.close();
        return answer;
    }

}
