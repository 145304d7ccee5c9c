package org.bralaza.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;

/**
 * Reads and resets rows of the followup_question_answer_Forms table. Every method opens the
 * database through dbHelper and closes it before returning. When dbHelper is null, the method
 * reuses whatever myDataBase already holds and leaves it open.
 */
public class FollowUpQuestionAnswerTable {
    /**
     * Shared by every method. Each call reassigns it only when dbHelper is set, so calls on one
     * instance must not overlap.
     */
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    /**
     * Gets the answer of a question that is not skipped
     *
     * @param user_id          user id
     * @param questionId       question id
     * @param stakeholders_id  stakeholder id
     * @param formId           form id
     * @param generate_id      generate id
     * @return answer of mentioned question, null if none is found, empty on error
     */
    public String getAnswerOfQuestionNotSkipped(String user_id, String questionId, String stakeholders_id, String formId, String generate_id) {
        // Stays null when no row matches. This keeps "no answer stored" distinct from the empty
        // string returned on an exception.
        String answer = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();

        }
        Cursor cursor = null;
        try {

            // skip_question is bound as the string "0", so skipped rows are never returned. No
            // ordering is given, so if several rows match, which one is read is unspecified.
            cursor = myDataBase.query("followup_question_answer_Forms", null,
                    "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND generate_id =? AND stakeholder_id =? ",
                    new String[]{user_id, questionId, formId, "0", generate_id, stakeholders_id}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return, so the cursor and database are
            // closed on the error path too.
            return "";
        } finally {
            // The cursor is closed before the database that backs it.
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
     * Gets the highest question pointer of a form
     *
     * @param user_id          user id
     * @param form_id          form id
     * @param language_id      language id
     * @param stakeholders_id  stakeholder id
     * @param generate_id      generate id
     * @return last question's pointer, 0 if none is found
     */
    public int getLastQuesNo(String user_id, String form_id, String language_id, String stakeholders_id, String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();

        }
        int last_ques = 0;
        try {
            // Sorting by question_pointer DESC puts the highest pointer in the first row. The
            // filter uses the same five keys that getResetAnswer clears, so after a reset this
            // returns 0.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND form_id=? AND lang_id=? AND generate_id=? AND stakeholder_id=? "
                    , new String[]{user_id, form_id, language_id, generate_id, stakeholders_id}, null, null, "question_pointer DESC", null);
            try {
                // On an empty result, moveToFirst returns false and getInt throws. The inner catch
                // turns that into 0 and lets the cursor still be closed below.
                cursor.moveToFirst();
                last_ques = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
                last_ques = 0;
            }

            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();

            }
        } catch (Exception ex) {
            // Reached when the query itself fails, for example when myDataBase is closed or null.
            // The cursor and database are not closed on this path.
            ex.printStackTrace();
            last_ques = 0;
        }

        return last_ques;
    }
    /***
     * Gets question object
     *
     * @param userId         user id
     * @param questionId     question id
     * @param formId         form id
     * @param langId         language id
     * @param type           question type filter
     * @param stakeHolderId  stakeholder id
     * @return object of mentioned question, empty if none is found
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId, String type, String stakeHolderId) {
        // This overload does not filter by generate_id, so it can match rows of any generate id.
        // Ordering by field_order ascending picks the one with the lowest order.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // A new model is returned even when no row matches. Callers get default field values
        // rather than null.
        FormQuestionDbModel questionModel = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "stakeholder_id=? AND "
                        + "type=? AND "
                        + "question_id=? "
                , new String[]{userId, formId, langId, stakeHolderId, type, questionId}, null, null,
                "field_order", null);

        if (cursor != null && cursor.moveToFirst()) {
            // Several field names differ from their columns. For example, allow_values_options
            // goes to allowed_values_options, multiple_response_type to multiple_answers,
            // question_equation to equation, skip_setting_status to skip_setting and place_holder
            // to placeholder. Every column named here must exist, because getColumnIndex gives -1
            // for a missing one and the read then fails.
            questionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            questionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            // The options column is passed through getOptions and not stored as raw text.
            questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            // no_of_values, score_preference, relational_field, title_replacement,
            // option_replacement, level_preference, unknown and current_date_time are read only in
            // this overload. The generate_id overload leaves them at their defaults.
            questionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            questionModel.multiple_answers= cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            questionModel.multiple_number_answer= cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            questionModel.advance_checkbox_setting= cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            questionModel.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
            questionModel.score_preference= cursor.getString(cursor.getColumnIndex("score_preference"));
            questionModel.relational_field= cursor.getString(cursor.getColumnIndex("relational_field"));
            questionModel.title_replacement= cursor.getString(cursor.getColumnIndex("title_replacement"));
            questionModel.option_replacement= cursor.getString(cursor.getColumnIndex("option_replacement"));
            questionModel.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
            questionModel.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            questionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            questionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            // A Gson instance is created per call. The help_text column text is turned into a
            // HelpText object with it, so a malformed value makes this call throw.
            Gson gson = new Gson();
            String json = cursor.getString(cursor.getColumnIndex("help_text"));
            questionModel.helptext = gson.k(json, HelpText.class);
            questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

            cursor.close();

        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return questionModel;
    }



    /**
     * Gets question  object
     *
     * @param user_id          user id
     * @param questionId       question id
     * @param form_id          form id
     * @param language_id      language id
     * @param type             question type filter
     * @param stakeholders_id  stakeholder id
     * @param generate_id      generate id
     * @return object of  mentioned question, empty if none is found
     */
    public FormQuestionDbModel getNextQuestionById(String user_id, String questionId, String form_id, String language_id, String type, String stakeholders_id, String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // Same as the other overload but also narrowed to one generate_id. With several matches,
        // the lowest field_order still wins.
        FormQuestionDbModel questionModel = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND form_id=? AND generate_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? "
                , new String[]{user_id, form_id, generate_id, language_id, stakeholders_id, type, questionId}, null, null, "field_order", null);

        // Fewer fields are filled here than in the overload without generate_id, so code that
        // needs those extra fields must use that overload.
        if (cursor != null && cursor.moveToFirst()) {
            questionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            questionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            questionModel.multiple_answers= cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            questionModel.multiple_number_answer= cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            questionModel.advance_checkbox_setting= cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            questionModel.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
            questionModel.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            Gson gson = new Gson();
            String json = cursor.getString(cursor.getColumnIndex("help_text"));
            questionModel.helptext = gson.k(json, HelpText.class);
            questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return questionModel;
    }

    /**
     * Gets the question a question is skipped from
     *
     * @param user_id       user id
     * @param questionId    question id
     * @param stakeholdeId  stakeholder id
     * @param generate_id   generate id
     * @return string of question which is skipped from
     */


    public String getQuestionSkipFrom(String user_id, String questionId, String stakeholdeId, String generate_id) {
        // Stays empty when no row matches or the query throws. A NULL stored in question_skip_from
        // comes back as null, not empty.
        String skipFrom = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }


        Cursor cursor = null;
        try {

            // Neither form_id nor lang_id is filtered here. A question id present in several forms
            // or languages yields whichever matching row comes first.
            cursor = myDataBase.query("followup_question_answer_Forms", null,
                    "user_id=? AND question_id=? AND generate_id=? AND stakeholder_id =? "
                    , new String[]{user_id, questionId, generate_id, stakeholdeId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        skipFrom = cursor.getString(cursor.getColumnIndex("question_skip_from"));
                    }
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

        return skipFrom;
    }

    /**
     * Gets the type of a saved question
     *
     * @param user_id          user id
     * @param project_id       project id
     * @param activity_id      activity id
     * @param subject_id       subject id
     * @param form_id          form id
     * @param language_id      language id
     * @param stakeholders_id  stakeholder id
     * @param questionId       question id
     * @param generate_id      generate id
     * @return question type, empty if none is found
     */
    public String getQuestionType(String user_id, String project_id, String activity_id, String subject_id, String form_id, String language_id, String stakeholders_id,
                                  String questionId, String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();

        }
        String questionType = "";
        // Besides the keys used elsewhere, this also matches on project_id, activity_id and
        // subject_id. Rows saved under a different project, activity or subject are not found.
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? "
                , new String[]{user_id, project_id, activity_id, subject_id, form_id, generate_id, language_id, questionId, stakeholders_id}, null, null, "field_order", null);
        // The empty default is returned when nothing matches.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            questionType = cursor.getString(cursor.getColumnIndex("question_type"));
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();

        }
        return questionType;
    }


    /**
     * Reset answer of form
     *
     * @param user_id          user id
     * @param form_id          form id
     * @param stakeholders_id  stakeholder id
     * @param language_id      language id
     * @param generate_id      generate id
     */
    public void getResetAnswer(String user_id, String form_id, String stakeholders_id, String language_id, String generate_id) {
        // Clears progress for one user, form, language, generate id and stakeholder. All matching
        // rows are updated, not just one question.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();

        }
        // Only answer, question_pointer and start_date are reset. skip_question, visited,
        // is_answer and the question definition columns keep their values.
        ContentValues contentValues = new ContentValues();
        // An empty string is stored rather than NULL, so getAnswerOfQuestionNotSkipped returns ""
        // for reset rows instead of null.
        contentValues.put("answer", "");
        // A pointer of 0 makes getLastQuesNo return 0 for the same keys, as if nothing had been
        // answered.
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");
        myDataBase.update("followup_question_answer_Forms", contentValues, "stakeholder_id=? AND form_id=? AND lang_id=? AND generate_id=? AND user_id= ?",
                new String[]{stakeholders_id, form_id, language_id, generate_id, user_id});
        if (dbHelper != null) {
            myDataBase.close();

        }
    }
}
