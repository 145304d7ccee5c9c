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
 * Reads and assembles questions and answers from the hh_member_registration table for one
 * household member. When dbHelper is null, each method reuses whatever myDataBase already holds
 * and leaves it open, because only a connection this class opened is closed here.
 */
public class HHMemberRegistrationTable {

    private Context context;
    private DbHelper dbHelper;
    /**
     * Collects the ids of MultipleFields questions so their sub-questions can be attached after
     * the main rows are read. It is never cleared, so ids from earlier calls on the same instance
     * stay in it. Those ids only take effect if the current result holds a question with the same
     * id.
     */
    private List<MultiFieldIdWithList> list;
    private SQLiteDatabase myDataBase;

    /**
     * Returns the section's questions ordered by field_order, each with options, logic and any
     * multi-field sub-questions attached. Returns an empty list when nothing matches. If an
     * exception escapes the row loop, it returns whatever was built up to that point.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String hh_site_id,
                                                                String hh_village_id, String form_id, String lang_id,
                                                                String hh_id, String hh_individual_id, String section_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> allQuestionsList = new ArrayList<QuestionDetailsModel>();

        try {
            // The selection arguments must follow the order of the placeholders, and section_id
            // comes before hh_id in both. Reordering one without the other silently matches the
            // wrong rows.
            Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND project_id=? AND hh_site_id=? " +
                    "AND hh_village_id=? AND form_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, projectId,
                    hh_site_id, hh_village_id, form_id, lang_id, section_id, hh_id, hh_individual_id}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();

                    questionDetailsModel.basic.question_id = cursor.getString(cursor
                            .getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = cursor.getString(cursor
                            .getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = cursor.getString(cursor
                            .getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = cursor.getString(cursor
                            .getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = cursor.getString(cursor
                            .getColumnIndex("question_type"));
                    questionDetailsModel.basic.required = cursor.getString(cursor
                            .getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = cursor.getString(cursor
                            .getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions = cursor.getString(cursor
                            .getColumnIndex("validation_condition"));
                    questionDetailsModel.basic.allowed_values_options = cursor.getString(cursor
                            .getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = cursor.getString(cursor
                            .getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = cursor.getString(cursor
                            .getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = cursor.getString(cursor
                            .getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = cursor.getString(cursor
                            .getColumnIndex("hidden"));
                    questionDetailsModel.basic.future_date = cursor.getString(cursor
                            .getColumnIndex("future_date"));
                    // Read as an int, then turned into text, so a stored 7 becomes "7".
                    questionDetailsModel.basic.field_order =
                            String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions = cursor.getString(cursor
                            .getColumnIndex("display_conditions"));

                    // A null help_text column makes Gson return null, so helptext may be null.
                    questionDetailsModel.basic.helptext =
                            new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),
                                    HelpText.class);

                    questionDetailsModel.basic.placeholder = cursor
                            .getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor
                            .getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor
                            .getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor
                            .getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = cursor.getString(cursor
                            .getColumnIndex("group_id"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor
                            .getColumnIndex("no_of_values"));
                    questionDetailsModel.basic.section_id = cursor.getString(cursor
                            .getColumnIndex("section_id"));
                    // Only the id is recorded here. The sub-questions are fetched after the cursor
                    // is closed. If list is null, the add fails inside this try, and the question
                    // is still returned without sub-questions.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).
                            equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    questionDetailsModel.basic.multiple_answers = cursor
                            .getString(cursor.getColumnIndex("multiple_response_type"));
                    questionDetailsModel.basic.multiple_number_answer = cursor
                            .getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionDetailsModel.basic.advance_checkbox_setting = cursor
                            .getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDetailsModel.basic.autofill_setting = cursor.getString(cursor
                            .getColumnIndex("autofill_setting"));
                    questionDetailsModel.basic.replacement_setting = cursor.getString(cursor
                            .getColumnIndex("replacement_setting"));
                    questionDetailsModel.basic.score_preference = cursor.getString(cursor
                            .getColumnIndex("score_preference"));
                    questionDetailsModel.basic.relational_field = cursor.getString(cursor
                            .getColumnIndex("relational_field"));
                    questionDetailsModel.basic.title_replacement = cursor.getString(cursor
                            .getColumnIndex("title_replacement"));
                    questionDetailsModel.basic.option_replacement = cursor.getString(cursor
                            .getColumnIndex("option_replacement"));
                    questionDetailsModel.basic.level_preference = cursor.getString(cursor
                            .getColumnIndex("level_preference"));
                    questionDetailsModel.basic.dynamic_query = cursor.getString(cursor
                            .getColumnIndex("dynamic_query"));
                    questionDetailsModel.basic.dynamic_eligibility_status = cursor
                            .getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = cursor
                            .getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDetailsModel.basic.equation = cursor.getString(cursor
                            .getColumnIndex("question_equation"));
                    questionDetailsModel.basic.skip_setting = cursor.getString(cursor
                            .getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = cursor.getString(cursor
                            .getColumnIndex("unknown"));
                    questionDetailsModel.basic.relational = cursor.getInt(cursor
                            .getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = cursor
                            .getString(cursor.getColumnIndex("is_current_datetime"));

                    // Options are stored as a JSON array of objects, one per option.
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    questionDetailsModel.option = new ArrayList<OptionsModel>();

                    // If the text does not parse as a JSON array, option stays empty. If an
                    // element is not an object, the cast throws, and only the options before it
                    // are kept. For example, with [{..},{..},5] the first two are kept.
                    try {
                        JsonArray jArr = new JsonParser().parse(options).getAsJsonArray();
                        JsonObject jObject;
                        for (int i = 0; i < jArr.size(); i++) {
                            OptionsModel optionsModel;
                            jObject = (JsonObject) jArr.get(i);
                            optionsModel = new Gson().fromJson(jObject, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    allQuestionsList.add(questionDetailsModel);

                    cursor.moveToNext();
                }
                // The cursor and database are closed before the per-question lookups below. Those
                // lookups go through separate table objects built from context, not through
                // myDataBase.
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // This runs only when the query returned at least one row, since it sits inside
                // the moveToFirst branch. The replacement and autofill lists on BasicModel must
                // already be non-null for addAll. Otherwise the outer catch ends the method, and
                // the remaining questions get no logic.
                for (int i = 0; i < allQuestionsList.size(); i++) {
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                    allQuestionsList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId
                            , form_id, allQuestionsList.get(i).basic.question_id));

                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                    allQuestionsList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId
                            , form_id, allQuestionsList.get(i).basic.question_id));

                    // Each question gets its own LogicModel with the form skip pattern, the
                    // validation conditions and the field skip pattern for that question id.
                    LogicModel logicModel = new LogicModel();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, form_id,
                            allQuestionsList.get(i).basic.question_id);
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, form_id,
                            allQuestionsList.get(i).basic.question_id);
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id,
                            allQuestionsList.get(i).basic.question_id);
                    allQuestionsList.get(i).logic = logicModel;
                }
                // Each collected multi-field id is handled in its own try, so a failure for one id
                // does not stop the others.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultiFieldMemberRegistrationTable multiFieldTable = new MultiFieldMemberRegistrationTable(context);
                            // Note the argument order: the individual id is passed before the
                            // household id, unlike this method's own parameter order.
                            List<QuestionDetailsModel> allQuestionList = multiFieldTable.getAllQuestion(userId, list.get(i).multiFieldId
                                    , form_id, lang_id, hh_individual_id, hh_id);

                            for (int j = 0; j < allQuestionsList.size(); j++) {
                                // Matching is case-insensitive, and only the first question with
                                // that id receives the sub-questions. Any earlier
                                // multifield_option on it is replaced, not merged.
                                if (allQuestionsList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    allQuestionsList.get(j).multifield_option = new ArrayList<QuestionDetailsModel>();
                                    allQuestionsList.get(j).multifield_option.addAll(allQuestionList);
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
        return allQuestionsList;
    }


    /**
     * Unlike the other lookups, this one has no dbHelper check, so dbHelper must be set before
     * calling it. It returns "" when no row matches. With several matches it returns the answer of
     * the first row, and with no ORDER BY that row is not fixed. It can return null if the answer
     * column is null.
     */
    public String getAnswerOfQuestionId(String user_id, String question_id, String lang_id) {

        String answer = "";
        myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND question_id =? " +
                "AND lang_id =? ", new String[]{user_id, question_id,
                lang_id}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        }
        cursor.close();
        myDataBase.close();
        return answer;
    }


    /**
     * Same lookup with form_id added to the filter. It returns "" when nothing matches, otherwise
     * the first row's answer.
     */
    public String getAnswerOfQuestionId(String user_id, String question_id, String form_id, String lang_id) {

        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND question_id =? " +
                "AND form_id =? AND lang_id =? ", new String[]{user_id, question_id, form_id, lang_id},
                null, null, null, null);

        // The cursor is closed only inside this branch, so an empty result leaves it unclosed
        // here.
        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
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
     * Narrows the answer lookup to one household and one individual within the form. It returns ""
     * when no row matches.
     */
    public String getAnswerOfQuestionId(String user_id, String question_id, String form_id, String hh_id, String hh_individual_id, String lang_id) {

        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? " +
                        "AND question_id =? " +
                        "AND form_id =? " +
                        "AND hh_id =? " +
                        "AND hh_individual_id =? " +
                        "AND lang_id =? "
                , new String[]{user_id, question_id, form_id, hh_id, hh_individual_id, lang_id}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }


    /**
     * Same filter as the six-argument getAnswerOfQuestionId, but lang_id comes before hh_id in the
     * parameter list, so callers must pass arguments in this order. Errors are logged and give "".
     * The finally block always closes the cursor and, when dbHelper is set, the database.
     */
    public String getAnswerOfQuestionIdStake(String user_id, String question_id, String form_id,
                                             String lang_id, String hh_id, String hh_individual_id) {

        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_member_registration", null, "user_id=? " +
                            "AND question_id =? " +
                            "AND form_id =? " +
                            "AND hh_id =? " +
                            "AND hh_individual_id =? " +
                            "AND lang_id =? "
                    , new String[]{user_id, question_id, form_id, hh_id,
                            hh_individual_id, lang_id}, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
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
        return answer;
    }

    /**
     * Has no form_id filter, so a question id used in several forms can match rows from any of
     * them. The first row's answer wins. It returns "" when nothing matches or on error.
     */
    public String getAnswerOfQuestionIdStakeId(String user_id, String question_id,
                                               String lang_id, String hh_id, String hh_individual_id) {

        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_member_registration", null, "user_id=? " +
                            "AND question_id =? " +
                            "AND hh_id =? " +
                            "AND hh_individual_id =? " +
                            "AND lang_id =? "
                    , new String[]{user_id, question_id, hh_id,
                            hh_individual_id, lang_id}, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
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
        return answer;
    }

    /**
     * Returns the answer of a question that was not skipped, null if there is none,
     * or an empty string if the lookup failed.
     */
    public String getAnswerOfQuestionNotSkipped(String user_id, String question_id, String hh_id,
                                                String hh_individual_id, String form_id) {

        String answer = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_member_registration", null, "user_id=? " +
                            "AND question_id =? " +
                            "AND form_id =? " +
                            "AND skip_question =? " +
                            "AND hh_id =? " +
                            "AND hh_individual_id =? "
                    , new String[]{user_id, question_id, form_id, "0", hh_id,
                            hh_individual_id}, null, null, null, null);

            // Leaving answer as null on an empty result is what separates "no unskipped answer"
            // from the "" returned on failure.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block below still runs after this return and closes the cursor and the
            // database.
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
     * Returns the highest question_pointer stored for this member's form and language, or 0 when
     * there are no rows or the read fails. For example, pointers 3, 7 and 5 give 7.
     */
    public int getLastQuesNo(String user_id, String form_id, String lang_id, String hh_id, String hh_individual_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        try {
            Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND form_id=? AND lang_id=? " +
                    "AND hh_id=? " +
                    "AND hh_individual_id=? " +
                    "", new String[]{user_id, form_id,
                    lang_id, hh_id, hh_individual_id}, null, null, "question_pointer DESC", null);
            int answer;
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        answer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    } else {
                        answer = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = 0;
                }
            } else {
                answer = 0;
            }
            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
            return answer;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the first row matching the question id, type and member as a FormQuestionDbModel.
     * When nothing matches, it returns a new model with every field left at its default.
     */
    public FormQuestionDbModel getNextQuestionById(String user_id, String fieldId, String form_id,
                                                   String lang_id, String type, String hh_id,
                                                   String hh_individual_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel formQuestion = new FormQuestionDbModel();

        // The arguments follow the placeholder order: user, form, language, household, individual,
        // type, question.
        Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND form_id=? AND lang_id=? " +
                        "AND hh_id=? " +
                        "AND hh_individual_id=? " +
                        "AND type=? " +
                        "AND question_id=? "
                , new String[]{user_id, form_id,
                        lang_id, hh_id, hh_individual_id, type, fieldId},
                null, null, "field_order", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The break at the end means this loop body runs at most once. Only the first row
                // in field_order is read.
                while (!cursor.isAfterLast()) {

                    formQuestion.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestion.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestion.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestion.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestion.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestion.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestion.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestion.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestion.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestion.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestion.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestion.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestion.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestion.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestion.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestion.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestion.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestion.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestion.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestion.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestion.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestion.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestion.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestion.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestion.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestion.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestion.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestion.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestion.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestion.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A null help_text column gives a null helptext.
                    formQuestion.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),
                            HelpText.class);
                    formQuestion.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestion.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestion.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestion.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestion.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestion.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestion.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestion.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestion.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestion.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestion.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestion.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestion.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestion.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestion.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestion.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestion.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestion.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    formQuestion.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestion.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestion.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestion.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestion.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    break;
                }
            }
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return formQuestion;
    }

}
