package org.bralaza.database.household;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import org.bralaza.database.DbHelper;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;

/**
 * Lookups against the hh_sero_form table. Most methods open a readable database from dbHelper and
 * close it when they finish. When dbHelper is null they fall back on whatever handle myDataBase
 * already holds, and they leave that handle open.
 */
public class HHSeroFormTable {

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;


    // Returns null when no matching row exists and "" when the lookup fails.
    public String getAnswerOfQuestionNotSkipped(String userId, String questionId, String hhIndividualId, String formId, String hhId, String generateId) {
        // The outer try only passes on anything the inner block lets escape. Query failures are
        // already turned into "" below.
        try {
            if (dbHelper != null) {
                myDataBase = dbHelper.getReadableDatabase();
            }
            Cursor cursor = null;
            String ans = null;
            try {
                // skip_question is bound as the string "0", so only rows not marked as skipped can
                // match. The generate_id filter makes this overload narrower than the five-key
                // version.
                cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND question_id =? AND "
                                + "form_id =? AND skip_question =? AND hh_id =? AND generate_id =? AND hh_individual_id =? ",
                        new String[]{userId, questionId, formId, "0", hhId, generateId, hhIndividualId}, null, null, null, null);
                // getCount() and moveToFirst() are both checked. An empty cursor therefore leaves
                // ans at null, which keeps "no row" apart from "query failed".
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        ans = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ans = "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The database is closed only when this call opened it. A handle borrowed from the
                // field while dbHelper is null stays open.
                if (dbHelper != null) {
                    myDataBase.close();
                }
            }
            return ans;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * This method neither opens nor closes the database. It queries whatever handle myDataBase
     * holds at the time of the call. It returns "" when nothing matches or the query throws.
     */
    public String getFormId(String userId, String project_id, String site_id, String villageId) {

        Cursor cursor = null;
        String formId = "";
        try {
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND "
                            + "hh_site_id=? AND hh_village_id=?",
                    new String[]{userId, project_id, site_id, villageId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // With no ORDER BY, the row SQLite returns first decides which form_id wins when
                // several forms share the same user, project, site and village.
                cursor.moveToFirst();
                formId = cursor.getString(cursor.getColumnIndex("form_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return formId;
    }


    /**
     * The same query as getAnswerOfQuestionByStakeId, but the parameter order differs. Here
     * hh_individual_id comes before languageId, so callers must not swap the two methods' argument
     * lists. It returns "" when there is no row or on any error.
     */
    public String getAnswerOfQuestionIdStakeHolder(String userId, String questionID, String formId, String hh_individual_id, String languageId, String hh_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        String ans = "";
        try {
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND question_id =? AND "
                            + "form_id =? AND hh_id =? AND hh_individual_id =? AND lang_id =? ",
                    new String[]{userId, questionID, formId, hh_id, hh_individual_id, languageId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ans = cursor.getString(cursor.getColumnIndex("answer"));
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
        return ans;
    }

    /**
     * languageId comes before hh_individual_id here, the reverse of
     * getAnswerOfQuestionIdStakeHolder. The filters and the "" result on a miss or an error are
     * the same.
     */
    public String getAnswerOfQuestionByStakeId(String userId, String questionID, String formId, String languageId, String hh_individual_id, String hh_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        String ans = "";
        try {
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND question_id =? AND "
                            + "form_id =? AND hh_id =? AND hh_individual_id =? AND lang_id =? ",
                    new String[]{userId, questionID, formId, hh_id, hh_individual_id, languageId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ans = cursor.getString(cursor.getColumnIndex("answer"));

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
        return ans;
    }

    /**
     * It always returns a model, never null. With no matching row, every field keeps
     * FormQuestionDbModel's defaults. Because question_id is part of the filter, the field_order
     * sort only picks among duplicate rows for that question.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId, String type, String hhIndividualId, String hhId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND form_id=? AND lang_id"
                            + "=? AND hh_id=? AND hh_individual_id=? AND type=? AND question_id=? ",
                    new String[]{userId, formId, langId, hhId, hhIndividualId, type, questionId}, null, null, "field_order", null);
            // The columns are read one by one. If any column is missing, getColumnIndex gives -1
            // and the getter throws. That throw is caught below, so the model keeps only the
            // fields already assigned.
            if (cursor != null && cursor.moveToFirst()) {
                formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));

                formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));

                formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                // Options come from the raw options column through getOptions. The other fields
                // are copied as stored.
                formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));

                formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));

                formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));

                formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));

                formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // help_text is parsed as JSON. If Gson throws on a malformed value, the fields
                // after this line stay at their defaults.
                formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);

                formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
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
        return formQuestionModel;
    }


    /**
     * This overload also filters on generate_id. Unlike the seven-argument version, it never reads
     * no_of_values, so that field keeps the model's default.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId, String type, String hhIndividualId, String generateId, String hhId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        Cursor cursor = null;
        try {
            // The WHERE placeholders run user, form, generate, lang, hh, individual, type,
            // question. The argument array must keep exactly that order.
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND form_id=? AND generate_id"
                            + "=? AND lang_id=? AND hh_id=? AND hh_individual_id=? AND type=? AND question_id=? ",
                    new String[]{userId, formId, generateId, langId, hhId, hhIndividualId, type, questionId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));

                formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));

                formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));

                formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));

                formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));

                formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));


                formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);

                formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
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
        return formQuestionModel;
    }


    /**
     * dbHelper must be non-null here, because there is no guard. There is also no try, so query or
     * cursor errors reach the caller. stakeId is matched against hh_individual_id. form_id,
     * lang_id and generate_id are not filtered, so any row for this question in the household can
     * match.
     */
    public String getAnswerByIdStakeId(String userId, String questionId, String stakeId, String hhId) {

        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id =? AND "
                        + "hh_id =? AND hh_individual_id =? AND question_id =? ",
                new String[]{userId, hhId, stakeId, questionId}, null, null, null, null);
        String ans = "";
        // There is no ORDER BY, so with several matching rows the answer comes from whichever row
        // SQLite returns first. It returns "" when nothing matches.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ans = cursor.getString(cursor.getColumnIndex("answer"));
        }
        myDataBase.close();
        return ans;

    }

    /**
     * This is the same lookup as the four-argument overload, narrowed by generate_id through
     * hhGenrateId. It has the same precondition that dbHelper is non-null, and it has no error
     * handling.
     */
    public String getAnswerByIdStakeId(String userId, String questionId, String stakeId, String hhGenrateId, String hhId) {

        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id =? AND "
                        + "hh_id =? AND hh_individual_id =? AND generate_id =? AND question_id =? ",
                new String[]{userId, hhId, stakeId, hhGenrateId, questionId}, null, null, null, null);
        String ans = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ans = cursor.getString(cursor.getColumnIndex("answer"));
        }
        myDataBase.close();
        return ans;

    }

    /**
     * It returns the highest question_pointer for one filled-in form instance, or 0 when none
     * exists.
     */
    public int getLastQuesNo(String userId, String formId, String langId, String hhIndividualId, String generateId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        int lastQuesNo = 0;
        try {
            Cursor c = myDataBase.query("hh_sero_form", null, "user_id=? AND form_id=? AND lang_id=? AND hh_id=? AND "
                            + "generate_id=? AND hh_individual_id=? ",
                    new String[]{userId, formId, langId, hhId, generateId, hhIndividualId}, null, null, "question_pointer DESC", null);

            // On an empty cursor, moveToFirst() returns false and getInt throws. The inner catch
            // absorbs that, so lastQuesNo stays 0 and the cursor and database still get closed.
            try {
                c.moveToFirst();
                lastQuesNo = c.getInt(c.getColumnIndex("question_pointer"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            c.close();

            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            lastQuesNo = 0;
        }
        return lastQuesNo;
    }

    // Returns null when no matching row exists and "" when the lookup fails.
    public String getAnswerOfQuestionNotSkipped(String userId, String questionId, String hhIndividualId, String formId, String hhId) {
        try {
            if (dbHelper != null) {
                myDataBase = dbHelper.getReadableDatabase();
            }
            Cursor cursor = null;
            String ans = null;
            try {
                // "0" is bound for skip_question. Rows marked with any other value are treated as
                // having no answer.
                cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND question_id =? AND "
                                + "form_id =? AND skip_question =? AND hh_id =? AND hh_individual_id =? ",
                        new String[]{userId, questionId, formId, "0", hhId, hhIndividualId}, null, null, null, null);
                // A null result means no non-skipped row matched. "" means the query or cursor
                // read threw.
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        ans = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ans = "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (dbHelper != null) {
                    myDataBase.close();
                }
            }
            return ans;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

}
