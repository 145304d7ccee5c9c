package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

// Reads study form questions and their related logic from the local database.
public class FormActivityQuestionsTable {

    /**
     * Reassigned by each call when dbHelper is set, and reopened by getAllQuestion if it was
     * closed.
     */
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    /**
     * Collects MultipleFields question ids across calls on this instance.
     */
    private List<MultiFieldIdWithList> list;
    private Context context;

    /**
     * Returns the unskipped QC questions for one user, stakeholder, language, type and form. Each
     * question comes with its title replacements, autofill settings and skip and validation logic.
     * The result is never null, and it is empty when nothing matches or the read fails at the
     * first row.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id, String stakeholderId, String languageId, String type, String form_id) {

        // A database is opened only when dbHelper is set. Otherwise the method uses whatever
        // myDataBase already holds.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> questionDbModelList = new ArrayList<>();
        try {
            // Skipped questions are excluded by binding skip_question to "0". No order is given,
            // so rows come back in whatever order SQLite returns them, not by field_order.
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND form_id= ? AND stakeholder_id=? ", new String[]{user_id, languageId, "0", type, form_id, stakeholderId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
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
                    formQuestionDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionDbModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    formQuestionDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));

                    String value = (cursor.getString(cursor.getColumnIndex("help_text")));

                    // A null help_text column gives a null helptext, because Gson returns null for
                    // null input. Malformed JSON throws and ends the row loop.
                    Gson gson = new Gson();
                    formQuestionDbModel.helptext = gson.fromJson(value, HelpText.class);

                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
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
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));

                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    questionDbModelList.add(formQuestionDbModel);
                    cursor.moveToNext();

                }
                cursor.close();

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The close is tied to dbHelper, matching the open above, so a handle not opened here
            // is left open.
            if (dbHelper != null) {
                myDataBase.close(); // Closing database connection
            }
        }
        // The lookups run only after the cursor loop and the close. Each question costs five table
        // lookups keyed by user, form and question id, so the cost grows with the number of
        // questions.
        for (int k = 0; k < questionDbModelList.size(); k++) {

            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            // addAll appends to the lists already on the model rather than replacing them.
            questionDbModelList.get(k).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, questionDbModelList.get(k).questionId));

            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            questionDbModelList.get(k).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, questionDbModelList.get(k).questionId));

            // A new LogicModel replaces whatever logic the question held, so every question gets
            // its own instance.
            LogicModel logic = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDbModelList.get(k).questionId);

            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logic.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionDbModelList.get(k).questionId);

            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDbModelList.get(k).questionId);

            questionDbModelList.get(k).logic = logic;

        }

        return questionDbModelList;
    }

    /**
     * Returns every question of one form for a user, project, activity, subject, language and
     * stakeholder, in field_order order. Each question has its parsed options, its logic, and the
     * child questions of MultipleFields entries. The result is never null.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String projectId, String activity_id, String subjectId, String formId, String langID, String stakeholderId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();
        try {
            // Unlike the QC query, this one does not filter on skip_question, so skipped questions
            // are included. Rows are sorted by field_order.
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activity_id, subjectId, formId, langID, stakeholderId}, null, null, "field_order", null);
            // With no matching rows, none of the steps in this block run: the cursor is not
            // closed, the database is not closed, and no lookups or multi-field loading happen.
            // The caller gets an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();

                    questionDetailsModel.basic.question_id = (cursor.getString(cursor.getColumnIndex("question_id")));
                    questionDetailsModel.basic.form_id = (cursor.getString(cursor.getColumnIndex("form_id")));
                    questionDetailsModel.basic.question_key = (cursor.getString(cursor.getColumnIndex("question_key")));
                    questionDetailsModel.basic.question_title = (cursor.getString(cursor.getColumnIndex("question_title")));
                    questionDetailsModel.basic.question_image = (cursor.getString(cursor.getColumnIndex("question_image")));
                    questionDetailsModel.basic.question_type = (cursor.getString(cursor.getColumnIndex("question_type")));
                    questionDetailsModel.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
                    questionDetailsModel.basic.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    questionDetailsModel.basic.default_value = (cursor.getString(cursor.getColumnIndex("default_value")));
                    questionDetailsModel.basic.validation_conditions = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    questionDetailsModel.basic.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    questionDetailsModel.basic.matrix_type = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    questionDetailsModel.basic.matrix_column = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    questionDetailsModel.basic.matrix_row = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    questionDetailsModel.basic.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    questionDetailsModel.basic.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    // field_order is read as an int and stored as a string, for example 3 becomes
                    // "3".
                    questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    questionDetailsModel.basic.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));

                    String value = (cursor.getString(cursor.getColumnIndex("help_text")));

                    // Malformed help_text JSON throws here and ends the whole read through the
                    // outer catch. Only the rows built before it are returned.
                    Gson gson = new Gson();
                    questionDetailsModel.basic.helptext = gson.fromJson(value, HelpText.class);

                    questionDetailsModel.basic.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    questionDetailsModel.basic.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    questionDetailsModel.basic.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    questionDetailsModel.basic.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));

                    questionDetailsModel.basic.group_id = (cursor.getString(cursor.getColumnIndex("group_id")));
                    questionDetailsModel.basic.section_id = (cursor.getString(cursor.getColumnIndex("section_id")));
                    // MultipleFields questions are recorded here so that their child questions can
                    // be loaded once the main cursor is done. Ids are appended to the instance
                    // field, so ids added by earlier calls on the same instance stay in it and are
                    // looked up again.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiField = new MultiFieldIdWithList();
                            multiField.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(multiField);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    questionDetailsModel.basic.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));

                    questionDetailsModel.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionDetailsModel.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    questionDetailsModel.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionDetailsModel.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionDetailsModel.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionDetailsModel.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionDetailsModel.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionDetailsModel.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));

                    questionDetailsModel.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionDetailsModel.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    questionDetailsModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));

                    questionDetailsModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDetailsModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    questionDetailsModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    String options = (cursor.getString(cursor.getColumnIndex("options")));
                    questionDetailsModel.option = new ArrayList<>();

                    // A null or malformed options string throws inside this try. The question is
                    // still added, with an empty option list.
                    try {
                        JsonArray jsonArrayOptions = null;
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(options);
                        // Options that are valid JSON but not an array make getAsJsonArray throw.
                        // That is caught here, so option stays an empty list.
                        try {
                            jsonArrayOptions = jsonElement.getAsJsonArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jsonArrayOptions != null) {
                            for (int i = 0; i < jsonArrayOptions.size(); i++) {
                                // Each element is cast to JsonObject. A non-object element throws,
                                // which the outer catch swallows, so options parsed before it are
                                // kept and the rest are dropped.
                                JsonObject jsonObjectOptions = (JsonObject) jsonArrayOptions.get(i);
                                Gson optionsGson = new Gson();
                                OptionsModel optionsModel = optionsGson.fromJson(jsonObjectOptions, OptionsModel.class);
                                questionDetailsModel.option.add(optionsModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    questionDetailsModelList.add(questionDetailsModel);
                    cursor.moveToNext();

                }
                cursor.close();

                // The database is closed here, before the lookups and the multi-field step below.
                // That is why the multi-field loop checks isOpen and reopens it.
                if (dbHelper != null) {
                    myDataBase.close(); // Closing database connection
                }

                // The lookups run only when dbHelper is set. Without it, every question is
                // returned with logic and the setting lists unfilled.
                if (dbHelper != null) {

                    for (int k1 = 0; k1 < questionDetailsModelList.size(); k1++) {

                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        questionDetailsModelList.get(k1).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, questionDetailsModelList.get(k1).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        questionDetailsModelList.get(k1).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionDetailsModelList.get(k1).basic.question_id));

                        LogicModel logic = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionDetailsModelList.get(k1).basic.question_id);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, questionDetailsModelList.get(k1).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionDetailsModelList.get(k1).basic.question_id);

                        questionDetailsModelList.get(k1).logic = logic;

                    }


                }

                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            // This reopens through DbHelper.getInstanceDC as a writable handle and
                            // stores it back in myDataBase. The handle is not closed again in this
                            // method.
                            if (!myDataBase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(context);
                                myDataBase = dbHelper.getWritableDatabase();
                            }
                            // The table is given the current handle directly instead of opening
                            // its own.
                            MultiFieldFormActivityQuestionsTable table = new MultiFieldFormActivityQuestionsTable(myDataBase);
                            List<QuestionDetailsModel> multiFieldQuestions = table.getAllQuestion(userId, list.get(i).multiFieldId, formId, langID, stakeholderId);
                            for (int d = 0; d < questionDetailsModelList.size(); d++) {
                                // The child questions attach to the first parent whose question id
                                // matches, ignoring case. The break stops at that first match, so
                                // a duplicate id in the list gets nothing.
                                if (questionDetailsModelList.get(d).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    questionDetailsModelList.get(d).multifield_option = new ArrayList<>();
                                    questionDetailsModelList.get(d).multifield_option.addAll(multiFieldQuestions);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionDetailsModelList;
    }

}
