package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Reads and resets the per-question rows of the hh_member_registration table, where one row holds
 * one question for a given user, household, household member, form and language. When dbHelper is
 * null, the myDataBase already held is used and left open; otherwise each method opens its own
 * connection and closes it before returning.
 */
public class HHMemberRegistrationTable {
    private Context context;
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the question_skip_from value of the first matching row. It returns "" when nothing
     * matches or the query throws, and null when the column holds SQL NULL.
     */
    public String getQuestionSkipFrom(String user_id, String question_id, String hh_id, String individual_id) {
        String questionSkipFrom = "";
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // There is no ORDER BY here, so if several rows match, which row is read first is not
            // fixed.
            cursor = myDataBase.query("hh_member_registration", null,
                    "user_id=? AND question_id=? AND hh_id=? AND hh_individual_id =? ",
                    new String[]{user_id, question_id, hh_id, individual_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    questionSkipFrom = cursor.getString(cursor.getColumnIndex("question_skip_from"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing question_skip_from column, is reported to the
            // caller as "" rather than thrown.
            questionSkipFrom = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The connection is closed only when this method opened it through dbHelper. A
            // database handed in from outside stays open for its owner.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return questionSkipFrom;
    }

    /**
     * Returns question_type for one question of one household member, or "" when no row matches.
     */
    public String getQuestionType(String user_id, String project_id,
                                  String hh_site_id,
                                  String hh_village_id, String form_id, String lang_id, String hh_id, String individual_id, String question_id) {
        String question_type = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The argument array follows the placeholder order in the selection, with question_id
        // before hh_id, and not the parameter order. Reordering either side alone binds the wrong
        // values.
        Cursor cursor = myDataBase.query("hh_member_registration", null,
                "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? "
                , new String[]{user_id, project_id, hh_site_id, hh_village_id, form_id, lang_id, question_id, hh_id, individual_id}, null, null, "field_order", null);
        // Rows are ordered by field_order, so when several rows match, the one with the lowest
        // field_order is used.
        if (cursor != null && cursor.moveToFirst()) {
            question_type = cursor.getString(cursor.getColumnIndex("question_type"));
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return question_type;
    }

    /*Data Base Reset Answer  */
    public void getResetAnswer(String user_id, String formId, String hhId, String individual_id, String language_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // This clears progress for every question of one member's form in one language. The answer
        // and start_date become "" and question_pointer goes back to 0. Project, site and village
        // are not in the filter, so rows with these keys are reset whatever those columns hold.
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");
        // The question definitions and flags such as visited, is_answer and skip_question are left
        // unchanged.
        myDataBase.update("hh_member_registration", contentValues,
                "hh_individual_id=? AND hh_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{individual_id, hhId, formId, language_id, user_id});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Builds the full model for one question of one household member and attaches its form and
     * field skip patterns. It returns null when no row matches or when any step throws.
     */
    public FormQuestionDbModel getSingleQuestion(String user_id, String projectId, String sitecode, String villagecode, String formId, String language_id,
                                                 String hh_id, String individual_id, String field_id) {
        list = new ArrayList<>();
        try {

            // This query runs on the myDataBase held at the time of the call, because this method
            // does not open a connection from dbHelper.
            Cursor cursor = myDataBase.query("hh_member_registration", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? "
                    , new String[]{user_id, projectId, sitecode, villagecode, formId, language_id, field_id, hh_id, individual_id}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                FormQuestionDbModel _mQuestionDbModel = new FormQuestionDbModel();
                _mQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                _mQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                _mQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                _mQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                _mQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                _mQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                _mQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                _mQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                _mQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                _mQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                _mQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                _mQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                // The raw options text is passed through getOptions before it is stored on the
                // model.
                String lst = cursor.getString(cursor.getColumnIndex("options"));
                _mQuestionDbModel.options = getOptions(lst);
                _mQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                _mQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                _mQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                _mQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                _mQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                _mQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                _mQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                _mQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                _mQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                _mQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                _mQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                _mQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                _mQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                _mQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                _mQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                _mQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                // Gson returns null for a NULL help_text column. Malformed JSON throws, and the
                // catch below turns that into a null return for the whole question.
                _mQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                _mQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                _mQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                _mQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                _mQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                _mQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                _mQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                _mQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                _mQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                _mQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                _mQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                _mQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                _mQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                _mQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                _mQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                _mQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                _mQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                _mQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                _mQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                _mQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                _mQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                _mQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                _mQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                _mQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                _mQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // The cursor and connection are closed before the skip patterns are read. The
                // skip-pattern lookups below are built from context and do not use myDataBase.
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // The skip patterns are keyed by user, form and the question_id read from the row,
                // and not by the field_id argument.
                FormSkipPatternTable _mFormSkipPatternTable = new FormSkipPatternTable(context);
                FieldSkipPatternTable _mFieldSkipPatternTable = new FieldSkipPatternTable(context);
                LogicModel logic_model = new LogicModel();
                logic_model.form_skip_pattern = _mFormSkipPatternTable.getFormSkipPattern(user_id, formId, _mQuestionDbModel.questionId);
                logic_model.field_skip_pattern = _mFieldSkipPatternTable.getFormSkipPattern(user_id, formId, _mQuestionDbModel.questionId);
                _mQuestionDbModel.logic = logic_model;
                return _mQuestionDbModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no row matched or an exception was caught. In those paths the cursor and
        // connection opened above are not closed here.
        return null;
    }

    /**
     * Returns the question only while it is marked skipped. A row whose skip_question is not 1
     * yields null, as does any exception.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String user_id, String projectId, String siteCode, String villageCode, String formId, String language_id, String hh_id, String individual_id, String question_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        FormQuestionDbModel _mQuestionDbModel = new FormQuestionDbModel();

        try {
            // The literal "1" pins skip_question, so this acts as a lookup that is true only for
            // skipped questions. Callers can read a null return as "not currently skipped or not
            // found".
            Cursor cursor = myDataBase.query("hh_member_registration", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND hh_id=? AND hh_individual_id=? AND question_id=? "
                    , new String[]{user_id, projectId, siteCode, villageCode, formId, language_id, "1", hh_id, individual_id, question_id}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                _mQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                _mQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                _mQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                _mQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                _mQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                _mQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                _mQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                _mQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                _mQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                _mQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                _mQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                String lst_Option = cursor.getString(cursor.getColumnIndex("options"));
                _mQuestionDbModel.options = getOptions(lst_Option);

                // The multifield_option text is stored raw, unlike options, which is parsed.
                String lst = cursor.getString(cursor.getColumnIndex("multifield_option"));
                _mQuestionDbModel.multifield_option = lst;
                _mQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                _mQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                _mQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                _mQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                _mQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                _mQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                _mQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                _mQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                _mQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                _mQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                _mQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                _mQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                _mQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                _mQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                _mQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                _mQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                _mQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                _mQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                _mQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                _mQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                _mQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                _mQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                _mQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                _mQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                _mQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                _mQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                _mQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                _mQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                _mQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                _mQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                _mQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                _mQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                _mQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                _mQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                _mQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                _mQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                _mQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                _mQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                _mQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                _mQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                _mQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }
                // The logic is attached only when this method manages its own connection. With an
                // external database, the returned model has no logic set.
                if (dbHelper != null) {

                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    FieldSkipPatternTable _mFieldSkipPatternTable = new FieldSkipPatternTable(context);
                    LogicModel logic_model = new LogicModel();
                    logic_model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, _mQuestionDbModel.questionId);
                    logic_model.field_skip_pattern = _mFieldSkipPatternTable.getFormSkipPattern(user_id, formId, _mQuestionDbModel.questionId);
                    _mQuestionDbModel.logic = logic_model;
                }
                return _mQuestionDbModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The empty model created above is discarded on this path, so callers get null and not a
        // blank question.
        return null;
    }

    /**
     * Like getSingleQuestion, but it also filters by group_id and never returns null. When no row
     * matches, or the read throws, the model comes back with every field at its default.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id, String project_id, String siteId, String villageId, String form_id, String language_id,
                                                        String hh_id, String individual_id, String group_id, String question_id) {
        list = new ArrayList<>();
        FormQuestionDbModel _mQuestionDbModel = new FormQuestionDbModel();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {

            // The argument array follows the placeholder order, with group_id and question_id
            // before hh_id and hh_individual_id.
            Cursor cursor = myDataBase.query("hh_member_registration", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? "
                    , new String[]{user_id, project_id, siteId, villageId, form_id, language_id, group_id, question_id, hh_id, individual_id}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                _mQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                _mQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                _mQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                _mQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                _mQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                _mQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                _mQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                _mQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                _mQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                _mQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                _mQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                _mQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                String lst = cursor.getString(cursor.getColumnIndex("options"));
                _mQuestionDbModel.options = getOptions(lst);
                _mQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                _mQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                _mQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                _mQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                _mQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                _mQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                _mQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                _mQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                _mQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                _mQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                _mQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                _mQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                _mQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                _mQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                _mQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                _mQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                _mQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                _mQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                _mQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                _mQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                _mQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                _mQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                _mQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                _mQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                _mQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                _mQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                _mQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                _mQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                _mQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                _mQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                _mQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                _mQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                _mQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                _mQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                _mQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                _mQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                _mQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                _mQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                _mQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                _mQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                _mQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            }
            // This close sits inside the try, so it runs only when the query and the reads above
            // it did not throw.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This finally block closes the connection whether or not a row was found. This way
            // the skip-pattern lookups below always run after it is released.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // This still runs when no row matched. questionId is then null, and the skip-pattern
        // lookups receive null as the question id.
        if (dbHelper != null) {

            FormSkipPatternTable _mFormSkipPatternTable = new FormSkipPatternTable(context);
            FieldSkipPatternTable _mFieldSkipPatternTable = new FieldSkipPatternTable(context);
            LogicModel logic_model = new LogicModel();
            logic_model.form_skip_pattern = _mFormSkipPatternTable.getFormSkipPattern(user_id, form_id, _mQuestionDbModel.questionId);
            logic_model.field_skip_pattern = _mFieldSkipPatternTable.getFormSkipPattern(user_id, form_id, _mQuestionDbModel.questionId);
            _mQuestionDbModel.logic = logic_model;
        }
        // The result is always non-null. Callers must check questionId or another field to tell a
        // real question from the empty default.
        return _mQuestionDbModel;
    }
}
