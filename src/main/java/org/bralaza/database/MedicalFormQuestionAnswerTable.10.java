package org.bralaza.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;

/**
 * Reads and resets rows of the medical_reports table. When dbHelper is set, each method that
 * checks it opens its own database handle and closes it before returning. When dbHelper is null,
 * those methods reuse whatever myDataBase already holds and leave it open.
 */
public class MedicalFormQuestionAnswerTable {

    /**
     * The "dbHelper != null" checks below decide who owns myDataBase. Set here, it is opened and
     * closed per call. Null, the caller must supply an open handle and close it.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    /**
     * return last view question number
     *
     * @param userId
     * @param form_id
     * @param lang_id
     * @param stakeholder_id
     * @param generateId
     */
    public int getLastQuesNo(final String userId, final String form_id, final String lang_id, final String stakeholder_id, final String generateId) {
        int question_no = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            Cursor cursor = myDataBase.query("medical_reports", null,
                    "user_id=? AND form_id=? AND lang_id=? AND generate_id=? AND stakeholder_id=? ", new String[]{userId, form_id, lang_id, generateId, stakeholder_id}, null,
                    null, "question_pointer DESC", null);
            try {
                // question_pointer DESC puts the highest pointer first, so this reads the furthest
                // pointer saved for the form. With no matching row, moveToFirst returns false and
                // getInt throws. The catch turns that into 0.
                cursor.moveToFirst();
                question_no = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
                question_no = 0;
            }
            cursor.close();
            // A null dbHelper means the handle was not opened here, so it is left open for its
            // owner.
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            question_no = 0;
        }
        return question_no;
    }

    /**
     * return last view question number
     *
     * @param userId
     * @param form_id
     * @param lang_id
     * @param stakeholder_id
     */
    public int getLastQuesNo(final String userId, final String form_id, final String lang_id, final String stakeholder_id) {
        int question_no = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // Same lookup as the five-argument overload but without generate_id. It takes the
            // highest pointer across every generate_id of the form.
            Cursor cursor = myDataBase.query("medical_reports", null,
                    "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, form_id, lang_id, stakeholder_id}, null,
                    null, "question_pointer DESC", null);
            try {
                cursor.moveToFirst();
                // An empty result throws here and is reported as 0, the same as a fresh form.
                question_no = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
                question_no = 0;
            }
            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            question_no = 0;
        }
        return question_no;
    }

    /**
     * @param userId
     * @param questionId
     * @param formId
     * @param langId
     * @param type
     * @param stakeHolderId
     */
    public FormQuestionDbModel getNextQuestionById(final String userId, final String questionId, final String formId, final String langId, final String type, final String stakeHolderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // With no matching row, this model is returned with only its default field values. Callers
        // get an object either way.
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        // Ordered by field_order, so when several rows match, the one with the lowest field_order
        // is read.
        Cursor cursor = myDataBase.query("medical_reports", null, "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? ", new String[]{userId, formId, langId, stakeHolderId, type, questionId}, null, null, "field_order", null);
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
            formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
            formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
            formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
            formQuestionDbModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
            // Several model fields take columns with other names: multiple_answers from
            // multiple_response_type, relational from relational_subject, equation from
            // question_equation, skip_setting from skip_setting_status, placeholder from
            // place_holder. Keep these pairs in step with the schema.
            formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            // help_text holds JSON for a HelpText. Gson returns null for a null string, so a row
            // without help text leaves helptext null. Malformed JSON throws, and it is not caught
            // here.
            formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            cursor.close();
        }
        // Runs whether or not a row was found.
        if (dbHelper != null) {
            myDataBase.close();
        }
        return formQuestionDbModel;
    }

    /**
     * @param userId
     * @param questionId
     * @param formId
     * @param langId
     * @param type
     * @param stakeHolderId
     * @param generateId
     */
    public FormQuestionDbModel getNextQuestionById(final String userId, final String questionId, final String formId, final String langId, final String type, final String stakeHolderId, final String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Same as the six-argument overload, but also restricted to one generate_id. It also
        // copies generate_id into the model.
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        // The order of the selection arguments must match the placeholders: stakeholder_id, then
        // generate_id, then type, then question_id.
        Cursor cursor = myDataBase.query("medical_reports", null, "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND generate_id=? AND type=? AND question_id=? ", new String[]{userId, formId, langId, stakeHolderId, generateId, type, questionId}, null, null, "field_order", null);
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
            formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            formQuestionDbModel.generate_id = cursor.getString(cursor.getColumnIndex("generate_id"));
            formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
            formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
            formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
            formQuestionDbModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
            formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return formQuestionDbModel;
    }

    /**
     * return skip from question id from medical reports table
     *
     * @param userId
     * @param question_id
     * @param stakeholderId
     * @param generate_id
     */
    public String getQuestionSkipFrom(final String userId, final String question_id, final String stakeholderId, final String generate_id) {
        // Returns "" when no row matches or the query throws. If the question_skip_from column
        // holds NULL, the result is null.
        String question_no = "";
        if (dbHelper != null) {
            // Opened writable, although only a query runs before the close in finally.
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            // No ORDER BY, so if several rows match, the row read is whichever SQLite returns
            // first.
            cursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id=? AND generate_id=? AND stakeholder_id =? ", new String[]{userId, question_id, generate_id, stakeholderId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    question_no = cursor.getString(cursor.getColumnIndex("question_skip_from"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return question_no;
    }

    /**
     * get answer of question not skipped; empty on error, null when no row matches
     *
     * @param userId
     * @param questionId
     * @param stakeholderId
     * @param form_id
     * @param generate_id
     */
    public String getAnswerOfQuestionNotSkipped(final String userId, final String questionId, final String stakeholderId, final String form_id, final String generate_id) {
        String answer = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            // Only rows whose skip_question equals "0" count. A skipped question therefore gives
            // null, the same as a missing one.
            cursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND generate_id =? AND stakeholder_id =? ",
                    new String[]{userId, questionId, form_id, "0", generate_id, stakeholderId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string marks a failed query, so callers can tell it from null, which means
            // no matching row.
            answer = "";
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
     * Uses myDataBase as it stands, without opening or closing it, so the caller must hold an open
     * handle. Reads the medical_report_type table, not medical_reports.
     */
    public String getQuestionType(final String userId, final String projectId,
                                  final String activityId, final String subjectId, final String formId,
                                  final String langId, final String stakeHolderId, final String questionId) {
        String questionType = "";
        // Returns "" when nothing matches. With several matches, the lowest field_order wins.
        Cursor cursor = myDataBase.query("medical_report_type", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, questionId, stakeHolderId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
            questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            cursor.close();
        }
        return questionType;
    }

    /**
     * Uses myDataBase as it stands and never opens or closes it. At least one matching row must
     * exist. With none, moveToFirst leaves the cursor before the first row, getString throws, and
     * this method does not catch it.
     */
    public String getFormTypeMedical(final String userId, final String projectId, final String activityId,
                                     final String subjectId, final String formId) {
        String formType = "";
        Cursor cursor;
        // No ORDER BY. The type comes from the first row SQLite returns, so every row of the form
        // is expected to carry the same medical_report_type.
        cursor = myDataBase.query("medical_reports", null, "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND form_id =?", new String[]{userId, projectId, activityId, subjectId, formId}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            formType = cursor.getString(cursor.getColumnIndex("medical_report_type"));
            cursor.close();
        }
        return formType;
    }

    /**
     * Same as the eight-argument getQuestionType, narrowed to one generate_id. It likewise relies
     * on an already open myDataBase.
     */
    public String getQuestionType(final String userId, final String projectId,
                                  final String activityId, final String subjectId, final String formId,
                                  final String langId, final String stakeHolderId, final String questionId,
                                  final String generate_id) {
        String questionType = "";
        // Selection arguments follow the placeholder order: question_id, then generate_id, then
        // stakeholder_id.
        Cursor cursor = myDataBase.query("medical_report_type", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND generate_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, questionId, generate_id, stakeHolderId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
            questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            cursor.close();
        }
        return questionType;
    }

    /*
     * reset answer
     */
    public void getResetAnswer(final String userId,  final String form_id,
                                     final String stakeHolderId,final String langId) {
        // Clears answer and start_date and sets question_pointer to 0 on every row of the form for
        // this user, stakeholder and language. There is no generate_id filter, so every generated
        // instance of the form is reset at once. Afterwards getLastQuesNo returns 0 for these
        // keys.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");
        // The rows are kept and only the three columns are overwritten. The number of rows changed
        // is not returned, so a call that matches nothing looks the same as one that resets rows.
        myDataBase.update("medical_reports",
                contentValues, "stakeholder_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{stakeHolderId,form_id,langId,userId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
