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
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Reads question and answer rows from the tracking_form table. When dbHelper is set, most methods
 * open a readable database on entry and close it before returning. When dbHelper is null they
 * query whatever myDataBase already holds and leave it open.
 */
public class TrackingQuestionAnswerTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    /**
     * Holds the ids of MultipleFields questions seen by getAllSectionQuestionList, so their
     * sub-questions can be fetched once the main cursor is done.
     */
    private List<MultiFieldIdWithList> list;

    private Context context;

    /**
     * method to get list of all question having parameter userId,formId,
     * langId, stakeholderId, sectionId
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId,
                                                                String projectId, String activityId, String subjectId,
                                                                String form_id, String language_id, String stakeholder_id, String section_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<QuestionDetailsModel> qlist = new ArrayList<QuestionDetailsModel>();

        String selectQuery = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ";

        // The order must match the placeholders above: section_id comes before stakeholder_id
        // here, the reverse of the parameter list.
        String[] selectionArg = {userId, projectId, activityId, subjectId,
                form_id, language_id, section_id, stakeholder_id};

        try {
            // Rows come back sorted by field_order, which gives the display order of the returned
            // list.
            Cursor c = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    "field_order", null);

            // An empty result returns an empty list, never null.
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {

                    QuestionDetailsModel qdm = new QuestionDetailsModel();
                    qdm.basic = new BasicModel();
                    qdm.basic.question_id = c.getString(c
                            .getColumnIndex("question_id"));
                    qdm.basic.form_id = c.getString(c
                            .getColumnIndex("form_id"));
                    qdm.basic.question_key = c.getString(c.getColumnIndex("question_key"));
                    qdm.basic.question_title = c.getString(c.getColumnIndex("question_title"));
                    qdm.basic.question_image = c.getString(c
                            .getColumnIndex("question_image"));
                    qdm.basic.question_type = c.getString(c
                            .getColumnIndex("question_type"));
                    qdm.basic.required = c.getString(c.getColumnIndex("question_required"));
                    qdm.basic.default_value = c.getString(c
                            .getColumnIndex("default_value"));
                    qdm.basic.validation_conditions = c
                            .getString(c
                                    .getColumnIndex("validation_condition"));
                    qdm.basic.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    qdm.basic.matrix_type = c.getString(c.getColumnIndex("matrix_type"));
                    qdm.basic.matrix_column = c.getString(c.getColumnIndex("matrix_column"));
                    qdm.basic.matrix_row = c.getString(c.getColumnIndex("matrix_row"));
                    qdm.basic.answer = c.getString(c.getColumnIndex("answer"));
                    qdm.basic.hidden = c.getString(c.getColumnIndex("hidden"));
                    qdm.basic.future_date = c.getString(c.getColumnIndex("future_date"));

                    // The column is read as an int and stored as text, for example 12 becomes
                    // "12".
                    qdm.basic.field_order = String.valueOf(c.getInt(c
                            .getColumnIndex("field_order")));
                    qdm.basic.display_conditions = c.getString(c
                            .getColumnIndex("display_conditions"));

                    Gson gson = new Gson();
                    // help_text holds a JSON object. A null column gives a null helptext.
                    HelpText helpText = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);

                    qdm.basic.helptext = helpText;

                    qdm.basic.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    qdm.basic.max_length = c.getString(c.getColumnIndex("max_length"));
                    qdm.basic.minimum = c.getString(c.getColumnIndex("minimum"));
                    qdm.basic.maximum = c.getString(c.getColumnIndex("maximum"));
                    qdm.basic.group_id = c.getString(c.getColumnIndex("group_id"));
                    qdm.basic.no_of_values = c.getString(c.getColumnIndex("no_of_values"));

                    qdm.basic.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    qdm.basic.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    qdm.basic.equation = c.getString(c.getColumnIndex("question_equation"));
                    qdm.basic.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    qdm.basic.unknown = c.getString(c.getColumnIndex("unknown"));
                    qdm.basic.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    qdm.basic.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    qdm.basic.section_id = c.getString(c.getColumnIndex("section_id"));

                    // Matching is case-insensitive. Only these questions get multifield_option
                    // filled in the last pass below.
                    if (c.getString(c.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        // If recording the id fails, the error is only logged and the question is
                        // still added, just without sub-questions.
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = qdm.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    qdm.basic.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    qdm.basic.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    qdm.basic.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    qdm.basic.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    qdm.basic.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    qdm.basic.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    qdm.basic.relational_field = c.getString(c.getColumnIndex("relational_field"));

                    qdm.basic.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    qdm.basic.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    qdm.basic.level_preference = c.getString(c.getColumnIndex("level_preference"));

                    String jsonString = c.getString(c.getColumnIndex("options"));
                    qdm.option = new ArrayList<OptionsModel>();

                    try {
                        // The options column must be a JSON array of objects. If it is null or
                        // malformed, option stays an empty list. If parsing fails partway, the
                        // options added before the failure are kept.
                        JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject obj = (JsonObject) array.get(i);
                            OptionsModel optionsModel = new Gson().fromJson(obj, OptionsModel.class);
                            qdm.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    qlist.add(qdm);
                    c.moveToNext();
                }

                // The main cursor and database are closed before the per-question lookups. Those
                // lookups go through separate table objects built from context.
                c.close();

                if (dbHelper != null) {
                    myDataBase.close();
                }

                // Related settings and logic are attached only when dbHelper is set. Otherwise the
                // questions come back with just the tracking_form columns.
                if (dbHelper != null) {

                    for (int i = 0; i < qlist.size(); i++) {

                        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                        qlist.get(i).basic.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, form_id, qlist.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        qlist.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, form_id, qlist.get(i).basic.question_id));

                        // A new LogicModel is built for every question from three tables,
                        // replacing any logic already on it.
                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, form_id, qlist.get(i).basic.question_id);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, form_id, qlist.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id, qlist.get(i).basic.question_id);

                        qlist.get(i).logic = logicModel;

                    }
                }

                // For each recorded MultipleFields id, its sub-questions are loaded and attached
                // to the first question whose id matches, ignoring case.
                if (dbHelper != null) {
                    if (list != null && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {

                            try {
                                MultiFieldTrackingQuestionAnswerTable multiFieldTrackingQuestionAnswerTable = new MultiFieldTrackingQuestionAnswerTable(context);
                                List<QuestionDetailsModel> questionDetailsModels = multiFieldTrackingQuestionAnswerTable.getAllQuestion(userId, list.get(j).multiFieldId, form_id, language_id, stakeholder_id);

                                for (int i = 0; i < qlist.size(); i++) {

                                    if (qlist.get(i).basic.question_id.equalsIgnoreCase(list.get(j).multiFieldId)) {
                                        // Replaces rather than appends, so each matching question
                                        // holds only the latest fetched sub-questions.
                                        qlist.get(i).multifield_option = new ArrayList<>();
                                        qlist.get(i).multifield_option.addAll(questionDetailsModels);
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

        return qlist;
    }

    /**
     * method to get answer of answer having parameter userId,questionId, formId
     */
    public String getAnswerById(String userId, String questionId, String formId) {
        // Stays empty when no row matches. A matched row with a null answer returns null.
        String answer = "";

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        String selectQuery = "user_id =? AND question_id =? AND form_id =? ";
        String selectQuery1[] = {userId, questionId, formId};

        // With no ORDER BY, if several rows match, the first one SQLite returns is used.
        Cursor c = myDataBase.query("tracking_form", null, selectQuery, selectQuery1, null, null,
                null, null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            answer = c.getString(c.getColumnIndex("answer"));
        }

        if (dbHelper != null) {
            myDataBase.close();
        }

        return answer;
    }

    /**
     * method to get answer of query having parameter userId, questionId, langId
     */
    public String getAnswerOfQuestionId(String userId, String questionId,
                                        String langId) {
        // Unlike the other overloads, this opens and closes the database with no dbHelper check,
        // so dbHelper must be set.
        myDataBase = dbHelper.getReadableDatabase();
        String answer = "";

        String selectQuery = "user_id=? AND question_id =? AND lang_id =? ";

        String[] selectionArg = {userId, questionId, langId};

        Cursor cursor = myDataBase.query("tracking_form",
                null, selectQuery,
                selectionArg, null, null,
                null, null);

        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                answer = cursor.getString(cursor
                        .getColumnIndex("answer"));
                cursor.moveToNext();
            }
            cursor.close();
        }
        myDataBase.close();
        return answer;
    }

    /**
     * method to get answer of query having parameter userId,questionId, formId,
     * langId
     */
    public String getAnswerOfQuestionId(String userId, String questionId,
                                        String formId, String langId) {
        // Returns an empty string when no row matches the user, question, form and language.
        String answer = "";

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        String selectQuery = "user_id=? AND question_id =? AND form_id =? AND lang_id =? ";

        String[] selectionArg = {userId, questionId, formId, langId};

        Cursor cursor = myDataBase.query("tracking_form",
                null, selectQuery,
                selectionArg, null, null,
                null, null);


        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {

                answer = cursor.getString(cursor
                        .getColumnIndex("answer"));

                cursor.moveToNext();
            }
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }

    /**
     * method to get answer of query having parameter userId, questionId,
     * formId, stakeholderId
     */
    public JsonObject getAnswerOfQuestionIdStake(String userId,
                                                 String questionId, String formId, String stakeholderId) {

        Cursor cursor = null;
        try {
            String selectQuery = "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? ";

            String[] selectionArg = {userId, questionId, formId, stakeholderId};

            // This overload never opens or closes the database, so myDataBase must already be open
            // when it is called.
            cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    null, null);


            // With no ORDER BY, "last" is the last row in the order SQLite returns them. The
            // result is null when nothing matches or the query fails, not an empty object.
            if (cursor != null && cursor.moveToLast()) {
                JsonObject  jsonObject = new JsonObject();
                jsonObject.addProperty("answer", cursor.getString(cursor
                        .getColumnIndex("answer")));
                // The row's tracking_id is exposed under the key reference_id.
                jsonObject.addProperty("reference_id", cursor.getString(cursor
                        .getColumnIndex("tracking_id")));
                return jsonObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * This overload and the next one use myDataBase as it is, without opening or closing it. They
     * return the first match's answer, or an empty string when none matches.
     */
    public String getAnswerOfQuestionIdStake(String userId,
                                             String questionId, String formId, String langId, String stakeholderId) {
        String answer = "";

        String selectQuery = "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ";

        String[] selectionArg = {userId, questionId, formId, stakeholderId, langId};

        Cursor cursor = myDataBase.query("tracking_form",
                null, selectQuery,
                selectionArg, null, null,
                null, null);

        if (cursor != null && cursor.moveToFirst()) {

            answer = cursor.getString(cursor
                    .getColumnIndex("answer"));
            cursor.close();
        }

        return answer;
    }

    /**
     * method to get answer of query having parameter userId, questionId,
     * formId, langId, stakeholderId, tracking_id
     */
    public String getAnswerOfQuestionIdStake(String userId, String questionId, String formId, String langId, String stakeholderId, String tracking_id) {
        String answer = "";

        // tracking_id narrows the match to a single tracking record as well as the stakeholder and
        // language.
        String selectQuery = "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND tracking_id =? AND lang_id =? ";

        String[] selectionArg = {userId, questionId, formId, stakeholderId, tracking_id, langId};

        Cursor cursor = myDataBase.query("tracking_form",
                null, selectQuery,
                selectionArg, null, null,
                null, null);

        if (cursor != null && cursor.moveToFirst()) {

            answer = cursor.getString(cursor
                    .getColumnIndex("answer"));
            cursor.close();
        }

        return answer;
    }

    /**
     * method to get answer of query having parameter userId, questionId,
     * langId, stakeholder_id
     */
    public String getAnswerOfQuestionIdStakeId(String userId,
                                               String questionId, String langId, String stakeholder_id) {
        myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        String selectQuery = "user_id=? AND question_id =? AND stakeholder_id =? AND lang_id =? ";

        String[] selectionArg = {userId, questionId, stakeholder_id, langId};

        Cursor cursor = myDataBase.query("tracking_form",
                null, selectQuery,
                selectionArg, null, null,
                null, null);

        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                // A stored answer is used only when it is non-null and not empty. Anything else
                // leaves the initial empty string.
                if (cursor
                        .getString(cursor
                                .getColumnIndex("answer")) != null
                        && !cursor
                        .getString(
                                cursor.getColumnIndex("answer"))
                        .equalsIgnoreCase("")) {
                    answer = cursor.getString(cursor
                            .getColumnIndex("answer"));
                }
                cursor.moveToNext();
            }
            cursor.close();
        }

        myDataBase.close();
        return answer;
    }

    /**
     * method to get answer of query when queston is not skipped. This method
     * has parameter userId, questionId, formId, tracking_id
     */
    public String getAnswerOfQuestionNotSkipped(String userId,
                                                String questionId, String stakeholderId, String formId,
                                                String trackingId) {
        // Starts as null, so a query with no match returns null. Only a thrown exception returns
        // an empty string, which lets callers tell "no row" apart from "error".
        String answer = null;
        Cursor cursor = null;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {

            String selectQuery = "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND tracking_id =? AND stakeholder_id =? ";

            // The literal "0" limits the match to rows whose skip_question is 0. The argument
            // order follows the placeholders, not the parameter order: stakeholderId is bound last
            // even though it is the third parameter.
            String[] selectionArg = {userId, questionId, formId, "0", trackingId, stakeholderId};

            cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    null, null);
            // The count is checked before moveToFirst, so an empty result leaves the answer null.
            if (cursor != null && cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor
                            .getColumnIndex("answer"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return answer;
    }

    /**
     * methos to get last question no. This method has parameter userId, formId,
     * langId, stakeholderId
     */
    public int getLastQuesNo(String userId, String form_id, String lang_id, String stakeholder_id) {
        int lastQQNo = 0;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        try {
            String selectQuery = "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ";

            String[] selectionArg = {userId, form_id, lang_id, stakeholder_id};

            // Sorting by question_pointer descending puts the highest pointer first. The result is
            // 0 when no row matches.
            Cursor cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    "question_pointer DESC", null);

            // The inner catch covers reading the row, so the cursor and database are still closed
            // if that read fails. The outer catch covers the query itself and leaves the result at
            // 0.
            try {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lastQQNo = cursor.getInt(cursor
                                .getColumnIndex("question_pointer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();

            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastQQNo;
    }

    /**
     * methos to get last question no. This method has parameter userId, formId,
     * langId, stakeholderId, tracking id
     */

    public int getLastQuesNo(String userId, String form_id, String lang_id, String stakeholder_id, String tracking_id) {
        int lastQQNo = 0;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        try {
            String selectQuery = "user_id=? AND form_id=? AND lang_id=? AND tracking_id=? AND stakeholder_id=? ";

            String[] selectionArg = {userId, form_id, lang_id, tracking_id, stakeholder_id};

            // Same as the overload above, but limited to a single tracking_id.
            Cursor cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    "question_pointer DESC", null);
            try {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lastQQNo = cursor.getInt(cursor
                                .getColumnIndex("question_pointer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();

            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastQQNo;
    }


    /**
     * methos to get last question no group wise. This method has parameter
     * userId, formId, langId, stakeholderId, group id
     */
    public int getLastQuesNoByGroup(String userId, String form_id,
                                    String lang_id, String stakeholder_id, String group_id) {
        int lastQQNo = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }


        try {
            String selectQuery = "user_id=? AND form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";

            String[] selectionArg = {userId, form_id, lang_id, group_id, stakeholder_id};

            // Highest question_pointer within one group, or 0 if the group has no matching rows.
            Cursor cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    "question_pointer DESC", null);

            try {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lastQQNo = cursor.getInt(cursor
                                .getColumnIndex("question_pointer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursor.close();

            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastQQNo;
    }

    /**
     * methos to get last question no group wise. This method has parameter
     * userId, formId, langId, stakeholderId, group id, tracking id
     */
    public int getLastQuesNoByGroup(String userId, String form_id,
                                    String lang_id, String stakeholder_id, String group_id, String trackingId) {
        int lastQQNo = 0;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        try {
            String selectQuery = "user_id=? AND form_id=? AND lang_id=? AND group_id=? AND tracking_id=? AND stakeholder_id=? ";

            String[] selectionArg = {userId, form_id, lang_id, group_id, trackingId, stakeholder_id};

            // Group-wise lookup also limited to one tracking_id. It returns 0 when nothing
            // matches.
            Cursor cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    "question_pointer DESC", null);

            try {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lastQQNo = cursor.getInt(cursor
                                .getColumnIndex("question_pointer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursor.close();

            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastQQNo;
    }

    /**
     * Highest question_pointer within one section for this user, form, language and stakeholder,
     * or 0 when none match.
     */
    public int getLastQuesNoBySection(String userId, String form_id, String lang_id, String stakeholder_id,
                                      String section_id) {
        int lastQQNo = 0;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            String selectQuery = "user_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ";

            String[] selectionArg = {userId, form_id, lang_id, section_id, stakeholder_id};

            Cursor cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    "question_pointer DESC", null);
            try {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lastQQNo = cursor.getInt(cursor
                                .getColumnIndex("question_pointer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursor.close();

            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastQQNo;
    }

}
