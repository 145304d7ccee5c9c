package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;

/**
 * Reads and writes question rows of "detail_screening_table" as FormQuestionDbModel objects. When
 * dbHelper is set, each method opens or closes myDataBase itself. When dbHelper is null,
 * myDataBase must already hold an open database, and no method here closes it.
 */
public class DetailScreeningQuestionAnswerTable {
    private Context context;
    private Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic argument, which erasure would otherwise
     * drop. This lets Gson write "options" as a JSON array of OptionsModel instead of a raw list.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the first matching row by field_order, with its skip-pattern logic attached. Returns
     * null when nothing matches or when any step throws.
     */
    public FormQuestionDbModel getSingleQuestion(String user_id, String project_id, String activity_id,
                                                String subject_id, String form_id, String lang_id, String stakeholder_id, String question_id) {
        list = new ArrayList<>();
        try {
            // Unlike the other readers, this method does not open myDataBase. It reads through
            // whatever the field already holds, so that must be open before the call. Passing null
            // columns selects every column. The argument array must follow the placeholder order:
            // question_id comes before stakeholder_id here.
            Cursor cursor = myDataBase.query("detail_screening_table", null, "user_id=? AND " +
                            "project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? "

                    , new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, question_id, stakeholder_id}, null
                    , null, "field_order", null);
            // If several rows match, only the one with the lowest field_order is read.
            if (cursor != null && cursor.moveToFirst()) {
                FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                // getColumnIndex gives -1 for a column the table lacks, and reading index -1
                // throws. One missing column therefore ends in the catch, and the method returns
                // null instead of a partial model.
                formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                // "options" holds the JSON that insertStakeholderId writes with gsonType.
                formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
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
                formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                // help_text is stored as a Gson JSON string. A null HelpText is written as the
                // text "null", and Gson reads that back as null, so an absent help text survives
                // the round trip.
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
                formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                // Cursor and database are closed before the skip-pattern tables are queried, so
                // this method leaves nothing open on the success path.
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                FieldSkipPatternTable fieldSkipTable = new FieldSkipPatternTable(context);
                LogicModel logicModel = new LogicModel();
                // Both lookups use the questionId read from the row, not the question_id argument.
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,
                        form_id, formQuestionDbModel.questionId);
                logicModel.field_skip_pattern = fieldSkipTable.getFormSkipPattern(user_id,
                        form_id, formQuestionDbModel.questionId);

                formQuestionDbModel.logic = logicModel;
                return formQuestionDbModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as getSingleQuestion, but only matches rows whose skip_question is 1. Returns null when
     * the question is not marked as skipped, so null here also means "not skipped".
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String user_id, String project_id,
                                                                       String activity_id, String subject_id, String form_id,
                                                                       String lang_id, String stakeholder_id, String question_id) {
        // With no dbHelper, the query runs on whatever myDataBase already holds.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // The "1" in the arguments binds to skip_question. The array order must match the
            // placeholders, with stakeholder_id before question_id in this query.
            Cursor cursor = myDataBase.query("detail_screening_table", null, "user_id=? AND " +
                            "project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=?" +
                            " AND skip_question=? AND stakeholder_id=? AND question_id=? "

                    , new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, "1",
                            stakeholder_id, question_id}, null
                    , null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                // Only this reader fills multifield_option. Models from the other two readers
                // leave it unset.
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
                formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
                formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();

                // Logic is attached only when dbHelper is set. Without it, the returned model's
                // logic keeps its default value.
                if (dbHelper != null) {
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    FieldSkipPatternTable fieldSkipTable = new FieldSkipPatternTable(context);
                    LogicModel logicModel = new LogicModel();
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,
                            form_id, formQuestionDbModel.questionId);
                    logicModel.field_skip_pattern = fieldSkipTable.getFormSkipPattern(user_id,
                            form_id, formQuestionDbModel.questionId);

                    formQuestionDbModel.logic = logicModel;
                }
                return formQuestionDbModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Narrows the match with group_id as well. Unlike the other readers, this method never returns
     * null. With no match or a failed read, it returns a fresh FormQuestionDbModel with unset
     * fields.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id, String project_id,
                                                        String activity_id, String subject_id, String form_id, String lang_id,
                                                        String stakeholder_id, String group_id, String question_id) {

        list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // Argument order follows the placeholders: group_id, then question_id, then
            // stakeholder_id.
            Cursor cursor = myDataBase.query("detail_screening_table", null, "user_id=? AND " +
                            "project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? "

                    , new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, group_id,
                            question_id, stakeholder_id}, null
                    , null, "field_order", null);
            // A failure partway through leaves the fields assigned so far in the returned model.
            if (cursor != null && cursor.moveToFirst()) {
                formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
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
                formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
                formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            }
            // Runs only when the query returned a cursor. A null cursor throws here and ends in
            // the catch.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the database on both success and failure.
            if (dbHelper != null)
                myDataBase.close();
        }

        // The lookup runs even when no row matched. In that case questionId is null and is passed
        // to both lookups as is.
        if (dbHelper != null) {
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            FieldSkipPatternTable fieldSkipTable = new FieldSkipPatternTable(context);
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,
                    form_id, formQuestionDbModel.questionId);
            logicModel.field_skip_pattern = fieldSkipTable.getFormSkipPattern(user_id,
                    form_id, formQuestionDbModel.questionId);

            formQuestionDbModel.logic = logicModel;
        }
        return formQuestionDbModel;
    }

    /**
     * Writes every model as one row for the given user, role, project, activity, subject,
     * stakeholder and language. Every row is stamped with the same compareWithSyncDate in the
     * "type" column. An empty list opens and commits a transaction with no rows.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> formQuestionDbModels, String userId,
                                    String roleId, String projectId, String activityId, String subjectId, String stakeholderId,
                                    String langId, String compareWithSyncDate) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // All inserts share one transaction and commit together once the loop finishes, instead of
        // committing once per row.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < formQuestionDbModels.size(); i++) {
            FormQuestionDbModel questionDbModel = formQuestionDbModels.get(i);
            ContentValues contentValues = new ContentValues();
            // user_id, question_id and form_id are stored as integers. A null or non-numeric
            // string throws NumberFormatException out of this method before that row is inserted.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(questionDbModel.questionId));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            contentValues.put("stakeholder_id", stakeholderId);
            contentValues.put("form_id", Integer.parseInt(questionDbModel.formId));
            contentValues.put("question_key", questionDbModel.questionKey);
            contentValues.put("question_title", questionDbModel.questionTitle);
            contentValues.put("question_image", questionDbModel.questionImage);
            contentValues.put("question_type", questionDbModel.questionType);
            contentValues.put("question_required", questionDbModel.required);
            contentValues.put("validation_condition", questionDbModel.validationConditons);
            contentValues.put("default_value", questionDbModel.defaultValue);
            contentValues.put("display_condition", questionDbModel.displayConditions);
            // Stored as JSON text so the readers can turn it back into a HelpText. A null helptext
            // becomes the string "null".
            contentValues.put("help_text", new Gson().toJsonTree(questionDbModel.helptext).toString());
            contentValues.put("place_holder", questionDbModel.placeholder);
            contentValues.put("size", questionDbModel.size);
            contentValues.put("max_length", questionDbModel.max_length);
            contentValues.put("minimum", questionDbModel.minimum);
            contentValues.put("maximum", questionDbModel.maximum);
            contentValues.put("maximum", questionDbModel.maximum);
            contentValues.put("field_order", questionDbModel.field_order);
            contentValues.put("allow_values_options", questionDbModel.allowed_values_options);
            // qcType is written to both q_type and qc_type. The readers here take it from qc_type.
            contentValues.put("q_type", questionDbModel.qcType);
            contentValues.put("hidden", questionDbModel.hidden);
            contentValues.put("display_condition", questionDbModel.displayConditions);
            contentValues.put("matrix_type", questionDbModel.matrixType);
            contentValues.put("matrix_row", questionDbModel.matrixRow);
            contentValues.put("matrix_column", questionDbModel.matrixColumn);
            contentValues.put("lang_id", langId);
            contentValues.put("answer", questionDbModel.answer);
            contentValues.put("skip_question", questionDbModel.skipQuestion);
            contentValues.put("is_answer", questionDbModel.isAnswer);
            contentValues.put("qc_type", questionDbModel.qcType);
            contentValues.put("answer_status", questionDbModel.answerStatus);
            // The "type" column receives the caller's compareWithSyncDate value unchanged.
            contentValues.put("type", compareWithSyncDate);
            contentValues.put("visited", questionDbModel.visited);
            contentValues.put("question_pointer", questionDbModel.questionPointer);
            // The readers take display conditions from this column, not from display_condition.
            contentValues.put("display_conditions", questionDbModel.displayConditions);
            contentValues.put("future_date", questionDbModel.future_date);
            contentValues.put("no_of_values", questionDbModel.no_of_values);
            contentValues.put("multiple_response_type", questionDbModel.multiple_answers);
            contentValues.put("multiple_number_answer", questionDbModel.multiple_number_answer);

            contentValues.put("advance_checkbox_setting", questionDbModel.advance_checkbox_setting);

            contentValues.put("autofill_setting", questionDbModel.autofill_setting);
            contentValues.put("replacement_setting", questionDbModel.replacement_setting);
            contentValues.put("score_preference", questionDbModel.score_preference);
            contentValues.put("relational_field", questionDbModel.relational_field);

            contentValues.put("title_replacement", questionDbModel.title_replacement);
            contentValues.put("option_replacement", questionDbModel.option_replacement);
            contentValues.put("level_preference", questionDbModel.level_preference);
            contentValues.put("dynamic_query", questionDbModel.dynamic_query);
            contentValues.put("dynamic_eligibility_status", questionDbModel.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", questionDbModel.month_calculation_status);
            contentValues.put("unknown", questionDbModel.unknown);
            // Serialized with gsonType so the readers can rebuild List<OptionsModel>. The other
            // columns go in as plain values.
            contentValues.put("options", gson.toJson(questionDbModel.options, gsonType));
            contentValues.put("multifield_option", questionDbModel.multifield_option);

            // With CONFLICT_REPLACE, a row that collides on a unique or primary key is deleted and
            // this one inserted. Inserting the same question again overwrites its earlier answer,
            // status and visited values rather than failing.
            myDataBase.insertWithOnConflict("detail_screening_table", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Marks the batch for commit. endTransaction then commits every insert from the loop at
        // once.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The database is closed only when this method opened it through dbHelper.
        if (dbHelper != null)
            myDataBase.close();
    }


}
