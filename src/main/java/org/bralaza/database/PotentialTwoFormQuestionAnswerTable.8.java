package org.bralaza.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;

/**
 * Reads and resets rows of potential_two_form_question_answer. Each method follows the same
 * lifecycle: open from dbHelper if present, query, close the cursor, then close the connection
 * only if dbHelper opened it.
 */
public class PotentialTwoFormQuestionAnswerTable {

    //---------------------------- Variables ---------------------------------------------
    private DbHelper dbHelper;
    /**
     * Either opened from dbHelper at the start of each method, or set beforehand when dbHelper is
     * null. Methods close it only when they opened it themselves, so a connection supplied from
     * outside stays open for its owner.
     */
    private SQLiteDatabase myDataBase;


    //--------------------------- Get Next Question By Id --------------------------------

    public FormQuestionDbModel getNextQuestionById(String userId,
                                                   String questionId,
                                                   String formId,
                                                   String langId,
                                                   String type,
                                                   String stakeholderId) {


        // Returned even when no row matches, so callers get an empty model rather than null and
        // must test a field to tell the cases apart.
        FormQuestionDbModel question = new FormQuestionDbModel();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Matches on user, language, stakeholder, type and question id; formId does not filter. If
        // several rows match, only the one with the lowest field_order is read.
        Cursor cursor = myDataBase.query("potential_two_form_question_answer", null,
                "user_id=? AND " +
                        "lang_id=? AND " +
                        "stakeholder_id=? AND " +
                        "type=? AND " +
                        "question_id=? ",
                new String[]{
                        userId,
                        langId,
                        stakeholderId,
                        type,
                        questionId
                },
                null,
                null,
                "field_order");

        if (cursor != null && cursor.moveToFirst()) {

            question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            question.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            question.required = cursor.getString(cursor.getColumnIndex("question_required"));
            question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            question.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            question.answer = cursor.getString(cursor.getColumnIndex("answer"));
            question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            question.visited = cursor.getString(cursor.getColumnIndex("visited"));
            question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            question.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            question.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            question.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            question.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            question.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            question.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            question.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
            question.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            question.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
            question.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            question.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            question.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            Gson gson = new Gson();
            // Gson returns null for a null JSON string, so a row with no help_text leaves helptext
            // null.
            question.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        return question;
    }


    //--------------------------- Get Next Question By Id (without number of values) --------------

    public FormQuestionDbModel getNextQuestionById(String userId,
                                                   String questionId,
                                                   String formId,
                                                   String langId,
                                                   String type,
                                                   String stakeholderId,
                                                   String subjectId) {


        // Same query and mapping as the six-argument overload. subjectId does not filter, and
        // no_of_values is not read, so that field is never set by this method.
        FormQuestionDbModel question = new FormQuestionDbModel();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = myDataBase.query("potential_two_form_question_answer", null,
                "user_id=? AND " +
                        "lang_id=? AND " +
                        "stakeholder_id=? AND " +
                        "type=? AND " +
                        "question_id=? ",
                new String[]{
                        userId,
                        langId,
                        stakeholderId,
                        type,
                        questionId
                },
                null,
                null,
                "field_order");

        if (cursor != null && cursor.moveToFirst()) {

            question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            question.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            question.required = cursor.getString(cursor.getColumnIndex("question_required"));
            question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            question.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            question.answer = cursor.getString(cursor.getColumnIndex("answer"));
            question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            question.visited = cursor.getString(cursor.getColumnIndex("visited"));
            question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            question.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            question.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            question.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            question.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            question.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            question.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
            question.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            question.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
            question.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            question.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            question.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            Gson gson = new Gson();
            question.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        return question;
    }


    //--------------------------- Skip Question ---------------------------------------

    public String getQuestionSkipFrom(String userId, String questionId, String stakeholderId) {
        // Stays "" when no row matches or the query throws. A null stored in question_skip_from is
        // returned as null.
        String names = "";
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        try {
            cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND " +
                            "question_id=? AND " +
                            "stakeholder_id =? ",
                    new String[]{
                            userId,
                            questionId,
                            stakeholderId
                    }, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                names = cursor.getString(cursor.getColumnIndex("question_skip_from"));

            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        return names;
    }


    //--------------------------- Get Last Question No ---------------------------------------

    public int getLastQuesNo(String userId, String formId, String langId, String stakeholderId, String subjectId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        try {
            int questionNo = 0;

            // Sorting by question_pointer DESC puts the highest pointer first. For pointers 3, 7
            // and 5, the result is 7. formId and subjectId do not filter the rows.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND " +
                            "lang_id=? AND " +
                            "stakeholder_id=? ",
                    new String[]{userId,
                            langId,
                            stakeholderId},
                    null,
                    null,
                    "question_pointer DESC",
                    null);

            try {

                // With no rows, moveToFirst is false and getInt throws. The inner catch turns that
                // into a return of 0, so 0 means both "no rows" and "pointer is 0".
                cursor.moveToFirst();
                questionNo = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
            return questionNo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    //--------------------------- Get Answer Of Question Not Skipped -------------------------

    public String getAnswerOfQuestionNotSkipped(String userId,
                                                String questionId,
                                                String stakeholderId,
                                                String formId) {
        // No matching row returns null, but a thrown query returns "". Callers must handle both
        // values.
        String answer = null;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {

            // Only rows whose skip_question equals "0" count, so an answer kept on a skipped
            // question is ignored here.
            cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND " +
                            "question_id =? AND " +
                            "form_id =? AND " +
                            "skip_question =? AND " +
                            "stakeholder_id =? ",
                    new String[]{
                            userId,
                            questionId,
                            formId,
                            "0",
                            stakeholderId
                    }, null, null, null, null);
            if (cursor != null &&
                    cursor.getCount() > 0 &&
                    cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }


    //--------------------------- Get Question Type -------------------------
    public String getQuestionType(String userId,
                                  String projectId,
                                  String activityId,
                                  String subjectId,
                                  String formId,
                                  String langId,
                                  String stakeholderId,
                                  String questionId,
                                  String horNo) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Filters on project, activity and subject as well as the usual keys; formId and horNo are
        // not used. The first row by field_order supplies the type.
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id=? AND " +
                        "project_id=? AND " +
                        "activity_id=? AND " +
                        "subject_id=? AND " +
                        "lang_id=? AND " +
                        "question_id=? AND " +
                        "stakeholder_id=? ",
                new String[]{
                        userId,
                        projectId,
                        activityId,
                        subjectId,
                        langId,
                        questionId,
                        stakeholderId
                },
                null,
                null,
                "field_order");

        // Stays "" when nothing matches, so an unknown question reads as an empty type rather than
        // null.
        String type = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            type = cursor.getString(cursor.getColumnIndex("question_type"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return type;
    }


    //--------------------------- Get FormID from answer Table -------------------------

    public String getFormId(String userId, String projectId, String actvityId, String subjectId) {

        // Unlike the other methods, this one neither opens nor closes the connection, so
        // myDataBase must already be open when it is called. It returns the form_id of the first
        // matching row, or "" when none match or the query throws.
        String formId = "";
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND " +
                            "project_id=? AND " +
                            "activity_id=? AND " +
                            "subject_id=?",
                    new String[]{
                            userId,
                            projectId,
                            actvityId,
                            subjectId
                    }, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                formId = cursor.getString(cursor.getColumnIndex("form_id"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return formId;
    }


    //--------------------------- Get Answer of particular question -------------------------

    public String getAnswerOfQuestionIdStakeHolder(String userId,
                                                   String questionId,
                                                   String formId,
                                                   String stakeHolderId,
                                                   String langId) {
        // Stays "" when no row matches or on error; a null stored answer is returned as null.
        String answer = "";
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {

            cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND " +
                            "question_id =? AND " +
                            "form_id =? AND " +
                            "stakeholder_id =? AND " +
                            "lang_id =? "
                    , new String[]{
                            userId,
                            questionId,
                            formId,
                            stakeHolderId,
                            langId
                    }, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return answer;
    }

    //--------------------------- Get Answer of particular question -------------------------

    public String getAnswerOfQuestionByStakeId(String userId,
                                               String questionId,
                                               String formId,
                                               String langId,
                                               String stakeHolderId) {
        // Stays "" when no row matches or on error.
        String answer = "";
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {

            cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND " +
                            "question_id =? AND " +
                            "form_id =? AND " +
                            "stakeholder_id =? AND " +
                            "lang_id =? "
                    , new String[]{
                            userId,
                            questionId,
                            formId,
                            stakeHolderId,
                            langId
                    }, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return answer;
    }


    //------------------------------- Reset answers of the answer table -------------------------

    public void getResetAnswer(String userId, String questionId, String stakeholderId, String langId, String formId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // The answer and start_date are blanked to empty strings, not set to null, so code reading
        // them sees "" after a reset.
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");

        // Resets every row for this user, language and stakeholder, whatever the question or form;
        // questionId and formId do not narrow the update. Afterwards getLastQuesNo returns 0 for
        // the same user, language and stakeholder, because every question_pointer is 0.
        myDataBase.update("potential_two_form_question_answer",
                contentValues,
                "stakeholder_id=? AND " +
                        "lang_id=? AND "
                        + "user_id= ?",
                new String[]{
                        stakeholderId,
                        langId,
                        userId
                });
        if (dbHelper != null)
            myDataBase.close();
    }

}
