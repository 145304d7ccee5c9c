package org.bralaza.database.household;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Reads question definitions and stored answers from the hh_common_form table. Each method opens a
 * readable database through dbHelper when it is set, and closes it only in that case. When
 * dbHelper is null, the method uses whatever myDataBase already holds and leaves it open.
 */
public class HHCommonFormTable{
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;

    /**
     * Ids of MultipleFields questions, appended by getAllSectionQuestionList. It is a field and
     * nothing here clears it, so ids gathered in earlier calls stay in it. Ids that match no
     * question in the current result are passed over.
     */
    private List<MultiFieldIdWithList> list;


    /**
     * Builds the questions of one section of one household form, in field_order. Each question
     * also gets its title replacements, autofill data, skip and validation logic, and, for
     * MultipleFields questions, its sub-questions. Any exception outside the inner try blocks ends
     * the work and returns the questions collected so far. No matching rows give an empty list.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String siteId, String villageId, String formId, String langId, String hhId, String sectionId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<QuestionDetailsModel> formQuestionDbModels = new ArrayList<>();
        String where;

        try {
            where = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND section_id=? AND hh_id=? ";

            // The argument array must follow the placeholder order in where, so section_id is
            // bound before hh_id, unlike the method parameters.
            Cursor cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, projectId, siteId, villageId, formId, langId, sectionId, hhId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    QuestionDetailsModel questionDetails = new QuestionDetailsModel();

                    questionDetails.basic = new BasicModel();
                    questionDetails.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDetails.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));

                    questionDetails.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDetails.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionDetails.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDetails.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionDetails.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDetails.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDetails.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionDetails.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDetails.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDetails.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDetails.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDetails.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionDetails.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    questionDetails.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetails.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    String helpText = cursor.getString(cursor.getColumnIndex("help_text"));
                    Gson gson = new Gson();
                    // Gson gives null for a null help_text, so helptext may be null.
                    questionDetails.basic.helptext = gson.fromJson(helpText, HelpText.class);
                    questionDetails.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetails.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetails.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetails.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

                    questionDetails.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionDetails.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                    questionDetails.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));


                    // Matched without regard to case, so "multiplefields" also counts. A null
                    // question_type throws here and ends the whole read through the outer catch.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = questionDetails.basic.question_id;
                            // If list is null this add throws. The exception is swallowed, so the
                            // row is still read, and the sub-question pass below is then skipped.
                            list.add(multiFieldIdWithList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    questionDetails.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionDetails.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));


                    questionDetails.basic.advance_checkbox_setting =cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDetails.basic.autofill_setting= cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionDetails.basic.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionDetails.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionDetails.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionDetails.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionDetails.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionDetails.basic.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionDetails.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    questionDetails.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDetails.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDetails.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDetails.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDetails.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDetails.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDetails.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));



                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    questionDetails.option = new ArrayList<OptionsModel>();
                    // options must be a JSON array of objects. A null, malformed or non-object
                    // entry throws, and the exception is swallowed. The option list then keeps the
                    // entries parsed before the failure, and is empty if none were parsed.
                    try {
                        JsonArray jsonArray = new JsonParser().parse(options).getAsJsonArray();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(j);
                            OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
                            questionDetails.option.add(optionsModel);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    formQuestionDbModels.add(questionDetails);
                    cursor.moveToNext();
                }

                // The cursor and database are closed before the per-question lookups below, so
                // none of those lookups run while this cursor is open.
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();

                // Second pass: one set of lookups per question, keyed by userId, formId and the
                // question id. Exceptions here are not caught locally; they end the pass through
                // the outer catch, leaving later questions without their logic.
                for(int i=0; i<formQuestionDbModels.size(); i++){

                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                    formQuestionDbModels.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, formQuestionDbModels.get(i).basic.question_id));

                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                    formQuestionDbModels.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, formQuestionDbModels.get(i).basic.question_id));


                    LogicModel logicModel = new LogicModel();

                    FormSkipPatternTable fsp = new FormSkipPatternTable(context);
                    logicModel.form_skip_pattern = fsp.getFormSkipPattern(userId, formId, formQuestionDbModels.get(i).basic.question_id);

                    ValidationConditionTable vct = new ValidationConditionTable(context);
                    logicModel.validation_conditions = vct.getValidationCondition(userId, formId, formQuestionDbModels.get(i).basic.question_id);

                    FieldSkipPatternTable fspt = new FieldSkipPatternTable(context);
                    logicModel.field_skip_pattern = fspt.getFormSkipPattern(userId, formId, formQuestionDbModels.get(i).basic.question_id);

                    formQuestionDbModels.get(i).logic = logicModel;
                }


                // For each MultipleFields id the sub-questions are loaded once. A failure for one
                // id is printed, and the next id is still tried.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultifieldHHCommonFormTable hhCommonFormTable = new MultifieldHHCommonFormTable(context);
                            List<QuestionDetailsModel> multiOption = hhCommonFormTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, hhId);

                            for (int j = 0; j < formQuestionDbModels.size(); j++) {
                                // Only the first question whose id matches without regard to case
                                // gets the sub-questions. A repeated id replaces the earlier
                                // multifield_option with a fresh list.
                                if (formQuestionDbModels.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    formQuestionDbModels.get(j).multifield_option = new ArrayList<>();
                                    formQuestionDbModels.get(j).multifield_option.addAll(multiOption);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return formQuestionDbModels;
    }



    /**
     * Precondition: dbHelper must be set, because this overload calls it without a null check and
     * always closes the database. The query does not restrict form or household and sets no order.
     * With several matches, the answer taken is whichever row comes first. Returns "" when no row
     * matches, and null when the answer column is null.
     */
    public String getAnswerOfQuestionId(String userId, String answerQuestionId, String langId) {
        String value = "";
        myDataBase = dbHelper.getReadableDatabase();
        String where;
            where = "user_id=? AND question_id =? AND lang_id =? ";
            Cursor cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, answerQuestionId, langId}, null, null, null,null);

            if (cursor!=null && cursor.moveToFirst()) {
                value= cursor.getString(cursor.getColumnIndex("answer"));
            }
        cursor.close();
        myDataBase.close();
        return value;
    }



    /**
     * Reads only the first matching row. Returns "" when none matches, and null when that row's
     * answer is null.
     */
    public String getAnswerOfQuestionId(String userId, String answerQuestionId, String formId, String langId) {
        String value = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        String where;
        where = "user_id=? AND question_id =? AND form_id =? AND lang_id =? ";
        Cursor cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, answerQuestionId, formId, langId}, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                value = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext();
            }
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        return value;
    }


    /**
     * This function is used to provide the answer value of Question Id
     *
     * @return answer value which is null or contains some answer
     */
    public String getAnswerOfQuestionId(String userId, String answerQuestionId, String formId, String stakeId, String langId) {
        String value = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        String where;
        where = "user_id=? AND question_id =? AND form_id =? AND hh_id =? AND lang_id =? ";
        // stakeId is matched against hh_id.
        Cursor cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, answerQuestionId, formId, stakeId, langId}, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return value;
    }


    /***
     * This function is used to provide the answer value of Question Id
     * @return answer value which is null or contains some answer
     */
    public String getAnswerOfQuestionIdStake(String userId, String answerQuestionId, String formId, String langId, String hhyId) {
        String value = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            String where;
            where = "user_id=? AND question_id =? AND form_id =? AND hh_id =? AND lang_id =? ";
             // hhyId is matched against hh_id and is bound before langId to follow the where
             // order. Any exception leaves the result as "". The finally block closes the cursor
             // in every case, and the database only when dbHelper is set.
             cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, answerQuestionId, formId, hhyId, langId}, null, null, null,null);
            if (cursor != null && cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex("answer"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return value;
    }

    /***
     * This function is used to provide the answer value of Question Id
     * @return answer value which is null or contains some answer
     */
    public String getAnswerOfQuestionIdStakeId(String userId, String answerQuestionId, String langId, String stakeId) {
        String value = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            String where;
            where = "user_id=? AND question_id =? AND hh_id =? AND lang_id =? ";
            // langId comes before stakeId in the parameters, but stakeId is bound first because
            // the where lists hh_id before lang_id. stakeId is matched against hh_id.
            cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, answerQuestionId, stakeId, langId}, null, null, null,null);
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("answer"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return value;
    }


    /**
     * This function is used to provide the answer value of Question Id
     *
     * @return answer value which is null or contains some answer
     */
    public String getAnswerOfQuestionNotSkipped(String ec_id, String answerQuestionId,String stakeId, String formId) {
        // Unlike the other lookups, this starts at null. It returns null when no non-skipped row
        // matches, "" after an exception, and otherwise the stored answer. ec_id is matched
        // against user_id and stakeId against hh_id; language is not filtered.
        String value = null;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        String where;
        String whereArgs[];
        where = "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND hh_id =? ";
        // Only rows whose skip_question equals 0 count as not skipped.
        whereArgs = new String[]{ec_id, answerQuestionId, formId, "0", stakeId};

        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_common_form", null, where, whereArgs, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex("answer"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return value;
    }


    /**
     * This function is used to provide the possible last question number which is visited or answered in the list.
     *
     * @return question number of last visited or answered question.
     */
    public int getLastQuesNo(String userId, String formId, String langId,String stakeId) {
        // Returns the highest question_pointer among the household's rows for this form and
        // language. It returns 0 when there are no rows or the read fails. For pointers 3, 7 and 5
        // the result is 7.
        int count = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            String where = "user_id=? AND form_id=? AND lang_id=? AND hh_id=? ";
            // Sorting descending puts the highest pointer in the first row, so only that row is
            // read.
            Cursor cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, formId, langId, stakeId}, null, null, "question_pointer DESC", null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        count = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    /***
     * This function is used to provide the complete data of Question Id of Next for previous visited or unvisited question
     **/
    public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId, String type,String stakeId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Never returns null. With no match, the caller gets this new model with its default
        // values.
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        String where = "user_id=? AND form_id=? AND lang_id=? AND hh_id=? AND type=? AND question_id=? ";
        // Filters on type as well as question_id. With several matches, the row with the lowest
        // field_order is taken.
        Cursor cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, formId, langId, stakeId, type, questionId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {

            formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));

            formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));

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

            formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

            String helpText = cursor.getString(cursor.getColumnIndex("help_text"));
            Gson gson = new Gson();
            // A null help_text leaves helptext null.
            formQuestionModel.helptext = gson.fromJson(helpText, HelpText.class);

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
            formQuestionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
            formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

            formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
        }

        cursor.close();
        if (dbHelper != null)
            myDataBase.close();

        return formQuestionModel;
    }
}
