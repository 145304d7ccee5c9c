package org.bralaza.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;

/**
 * Reads and updates answers, questions and form metadata stored in the
 * potential follow-up form table.
 */
public class PotentialFollowUpQuestionAnswerTable {
    /**
     * When dbHelper is set, each method reopens myDataBase and closes it before returning, so no
     * open handle is meant to outlive a single call.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;



    /**
     * Returns the answer of the first matching row, or an empty string when nothing matches or the
     * query fails. A stored null answer is returned as null.
     */
    public String getAnswerOfQuestionByStakeId(String user, String questionId, String formId, String langId, String stakeholder_id) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String answer = "";
        try {
            // The selection arguments bind in placeholder order: user, questionId, formId,
            // stakeholder_id, then langId. Reordering either list changes which column each value
            // is compared with.
            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? "), new String[]{user,questionId,formId, stakeholder_id,langId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e ) {
            e.printStackTrace();
        } finally {
            if (cursor !=null)
                cursor.close();
            // The close mirrors the open above: the database is closed only when this method
            // opened it through dbHelper, and otherwise myDataBase is left as it was.
            if ( dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }
    /**
     * Like the lookup above, this yields an empty string when no row matches or the query fails.
     */
    public String getAnswerOfQuestionIdStakeHolder(String user, String questionId, String subject_id, String stakeholderId, String enumerator_id) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String answer = "";
        try {
            // The values bind in order to user_id, question_id, form_id, stakeholder_id and
            // lang_id.
            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? "), new String[]{user,questionId,subject_id, stakeholderId,enumerator_id}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e ) {
            e.printStackTrace();
        } finally {
            if (cursor !=null)
                cursor.close();
            if ( dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }


    /**
     * Returns null when no unskipped row matches and an empty string when the lookup throws, so
     * callers can see the difference between the two.
     */
    public String getAnswerOfQuestionNotSkipped(String user, String question_id, String stakeholder_id, String form_id) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String answer = null;
        try {
            // Only rows whose skip_question equals 0 are considered, so an answer stored on a
            // skipped question is not returned.
            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND question_id =? AND form_id =? AND skip_question =? AND stakeholder_id =? "), new String[]{user,question_id,form_id, "0",stakeholder_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e ) {
            e.printStackTrace();
            // a failed lookup yields an empty answer instead of null
            answer = "";
        } finally {
            if (cursor !=null)
                cursor.close();
            if ( dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }
    /**
     * Does not open or close myDataBase, so the database must already be open when this is called
     * and stays open afterwards.
     */
    public String getFormId( String user, String projectId, String activityId, String subjectId) {
        Cursor cursor = null;
        String formId= "";
        try {
            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND project_id=? AND activity_id=? AND subject_id=?"), new String[]{user,projectId,activityId,subjectId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // When several rows match, only the form_id of the first row returned is used. An
                // empty string means no row matched or the query failed.
                cursor.moveToFirst();
                formId = cursor.getString(cursor.getColumnIndex("form_id"));
            }
        } catch (Exception e ) {
            e.printStackTrace();
        } finally {
            if (cursor !=null)
                cursor.close();
        }
        return formId;
    }
    /**
     * Returns the highest question_pointer among rows for this user, language and stakeholder,
     * because the rows are sorted by question_pointer descending and only the first is read. For
     * example, pointers 3, 7 and 5 give 7. No matching row gives 0.
     */
    public int getLastQuesNo(String user, String projectId, String langId, String stakeholderId, String enumerator_id) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        try {
            Cursor cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND lang_id=? AND stakeholder_id=? "), new String[]{user,langId, stakeholderId}, null, null, "question_pointer DESC", null);
            int lastQuestionNo;
            try {
                // On an empty cursor moveToFirst fails and getInt throws. The inner catch turns
                // that into 0, so the cursor is still closed before returning.
                cursor.moveToFirst();
                lastQuestionNo = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
                lastQuestionNo = 0;
            }
            cursor.close();
            if ( dbHelper != null)
                myDataBase.close();
            return lastQuestionNo;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Never returns null. When no row matches or the read fails, the returned model carries
     * default field values, and a failure partway through leaves the fields after the failing
     * column unset.
     */
    public FormQuestionDbModel getNextQuestionById(String user, String questionId, String formId, String langId, String type, String stakeholder_id, String subject_id) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        Cursor cursor = null;
        try {
            // Sorted by field_order, so when several rows match, the one with the lowest
            // field_order fills the model.
            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? "), new String[]{user,langId, stakeholder_id,type, questionId}, null, null, "field_order", null);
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
                // Several model fields are read from columns with different names:
                // allow_values_options, multiple_response_type, question_equation,
                // skip_setting_status, relational_subject, is_current_datetime and place_holder.
                // Renaming either side means changing these lookups.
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
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));

                formQuestionDbModel.skip_setting= cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown= cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational= cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time= cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // help_text is stored as JSON and parsed into HelpText. A null column gives a null
                // helptext. Malformed JSON throws, which the outer catch absorbs, so every field
                // assigned after this line keeps its default.
                HelpText helpText = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.helptext= helpText;
                formQuestionDbModel.placeholder= cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length= cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum= cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum= cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect= cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor !=null)
                cursor.close();
            if(dbHelper !=null)
                myDataBase.close();
        }

        return formQuestionDbModel;
    }


    /**
     * Fills the same fields as the seven-argument overload and also no_of_values, which that
     * overload does not read.
     */
    public FormQuestionDbModel getNextQuestionById(String user, String questionId, String formId, String langId, String type, String stakeholder_id) {
        if ( dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        Cursor cursor = null;
        try {

            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? "), new String[]{user,langId, stakeholder_id,type, questionId}, null, null, "field_order", null);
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
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));

                formQuestionDbModel.skip_setting= cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown= cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational= cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time= cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                HelpText helpText = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.helptext= helpText;
                formQuestionDbModel.placeholder= cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length= cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum= cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum= cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect= cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor !=null)
                cursor.close();
            if ( dbHelper != null)
                myDataBase.close();
        }

        return formQuestionDbModel;
    }

    /**
     * Returns the question_id of the last row the query yields. The query has no ordering, so
     * "last" follows SQLite's own row order. With no matching row the result is an empty string.
     */
    public String getQuestionIdByPotentialStatus(String user, String formId, String potentialDateCalculation) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String questionId = "";
        Cursor cs = myDataBase.query("potential_followup_form", null, ("user_id =? AND form_id =? AND potential_date_calculation =? "), new String[]{user, formId, potentialDateCalculation},  null, null, null, null);
        // The count check keeps moveToLast and getString away from an empty cursor.
        if (cs != null && cs.getCount() > 0) {
            cs.moveToLast();
            questionId = cs.getString(cs.getColumnIndex("question_id"));
        }
        if ( dbHelper != null)
            myDataBase.close();
        return questionId;
    }
    /**
     * Returns question_skip_from of the first row for this user, question and stakeholder. The
     * result is an empty string when nothing matches or the query fails, and null when the column
     * itself is null.
     */
    public String getQuestionSkipFrom(String user, String questionId, String stakeholder_id) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String questionSkipFrom = "";
        try {
            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND question_id=? AND stakeholder_id =? "), new String[]{user,questionId, stakeholder_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                questionSkipFrom = cursor.getString(cursor.getColumnIndex("question_skip_from"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor !=null)
                cursor.close();
            if ( dbHelper != null)
                myDataBase.close();
        }
        return questionSkipFrom;
    }
    /**
     * Rows are sorted by field_order, and the question_type of the first one is returned. With no
     * match the result is an empty string.
     */
    public String getQuestionType(String user, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String question_id, String type){
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String question_type = "";
        Cursor cursorLevelFields = myDataBase.query("potential_followup_form", null,
                ("user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? "),
                new String[]{user, projectId, activityId, subjectId, langId, question_id, stakeholderId},  null, null, "field_order", null);
        // The count check keeps moveToFirst and getString away from an empty cursor.
        if (cursorLevelFields != null && cursorLevelFields.getCount() > 0) {
            cursorLevelFields.moveToFirst();
            question_type = cursorLevelFields.getString(cursorLevelFields.getColumnIndex("question_type"));
        }
        cursorLevelFields.close();
        if ( dbHelper != null)
            myDataBase.close();
        return question_type;
    }
    /**
     * Clears answer, question_pointer and start_date on every row that matches the stakeholder,
     * language and user, covering all questions of that stakeholder in that language at once.
     */
    public void getResetAnswer(String user, String question_id, String stakeholder_id, String lang_id, String type){
        if ( dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("answer", "");
        // Setting question_pointer to 0 on every matched row means getLastQuesNo returns 0 for the
        // same user, language and stakeholder after a reset.
        value.put("question_pointer", 0);
        value.put("start_date", "");
        myDataBase.update("potential_followup_form", value, "stakeholder_id=? AND lang_id=? AND user_id= ?",
                new String[]{stakeholder_id, lang_id, user});

        if ( dbHelper != null)
            myDataBase.close();
    }

}
