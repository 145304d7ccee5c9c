package org.bralaza.database.household;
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
 * Reads household member registration questions from the local SQLite store and attaches their
 * replacement, autofill, skip pattern and validation data.
 */
public class HHMemberRegistrationTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    /**
     * Holds the ids of MultipleFields questions found while reading rows. The methods shown only
     * append to it and never clear it, so ids from earlier calls are processed again by the
     * multifield pass.
     */
    private List<MultiFieldIdWithList> list;


    /**
     * Gets all question.
     *
     * @param user_id       the user id
     * @param project_id    the project id
     * @param hh_site_id    the hh site id
     * @param hh_village_id the hh village id
     * @param form_id       the form id
     * @param lang_id       the lang id
     * @param hh_id         the hh id
     * @param individual_id the individual id
     * @return the all question
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String project_id, String hh_site_id,
                                                     String hh_village_id, String form_id, String lang_id,
                                                     String hh_id, String individual_id) {


        // Without a helper the method uses whatever database is already held in myDataBase and
        // never closes it.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }


        List<QuestionDetailsModel> question_array = new ArrayList<>();
        Cursor mCusrsor = null;
        try {
            String condition = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ";

            // Rows must match all eight ids and come back sorted by field_order. That sort is the
            // order the questions are returned in.
            mCusrsor = myDataBase.query("hh_member_registration", null, condition, new String[]{user_id, project_id,
                    hh_site_id, hh_village_id, form_id, lang_id, hh_id, individual_id}, null, null, "field_order", null);
            // Everything below, including the logic lookups and the multifield pass, runs only
            // when at least one row matched. With no rows an empty list is returned.
            if (mCusrsor != null && mCusrsor.moveToFirst()) {
                while (!mCusrsor.isAfterLast()) {

                    QuestionDetailsModel model = new QuestionDetailsModel();

                    model.basic = new BasicModel();
                    model.basic.question_id = mCusrsor.getString(mCusrsor.getColumnIndex("question_id"));
                    model.basic.form_id = mCusrsor.getString(mCusrsor.getColumnIndex("form_id"));
                    model.basic.question_key = mCusrsor.getString(mCusrsor.getColumnIndex("question_key"));
                    model.basic.question_title = mCusrsor.getString(mCusrsor.getColumnIndex("question_title"));
                    model.basic.question_image = mCusrsor.getString(mCusrsor.getColumnIndex("question_image"));
                    model.basic.question_type = mCusrsor.getString(mCusrsor.getColumnIndex("question_type"));
                    model.basic.form_preview = mCusrsor.getInt(mCusrsor.getColumnIndex("is_preview"));

                    model.basic.required = mCusrsor.getString(mCusrsor.getColumnIndex("question_required"));
                    model.basic.default_value = mCusrsor.getString(mCusrsor.getColumnIndex("default_value"));
                    model.basic.validation_conditions = mCusrsor.getString(mCusrsor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = mCusrsor.getString(mCusrsor.getColumnIndex("allow_values_options"));

                    model.basic.matrix_type = mCusrsor.getString(mCusrsor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column = mCusrsor.getString(mCusrsor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row = mCusrsor.getString(mCusrsor.getColumnIndex("matrix_row"));
                    model.basic.hidden = mCusrsor.getString(mCusrsor.getColumnIndex("hidden"));
                    model.basic.future_date = mCusrsor.getString(mCusrsor.getColumnIndex("future_date"));

                    // The column is read as a number and then turned into text, so a stored 3
                    // becomes "3" and a null column becomes "0".
                    model.basic.field_order = String.valueOf(mCusrsor.getInt(mCusrsor.getColumnIndex("field_order")));
                    model.basic.display_conditions = mCusrsor.getString(mCusrsor.getColumnIndex("display_conditions"));
                    model.basic.no_of_values = mCusrsor.getString(mCusrsor.getColumnIndex("no_of_values"));

                    // Gson returns null for a null string, so a question with no help_text ends up
                    // with a null helptext.
                    model.basic.helptext = new Gson().fromJson(mCusrsor.getString(mCusrsor.getColumnIndex("help_text"))
                            , HelpText.class);
                    model.basic.placeholder = mCusrsor.getString(mCusrsor.getColumnIndex("place_holder"));
                    model.basic.max_length = mCusrsor.getString(mCusrsor.getColumnIndex("max_length"));
                    model.basic.minimum = mCusrsor.getString(mCusrsor.getColumnIndex("minimum"));
                    model.basic.maximum = mCusrsor.getString(mCusrsor.getColumnIndex("maximum"));
                    model.basic.group_id = mCusrsor.getString(mCusrsor.getColumnIndex("group_id"));
                    model.basic.section_id = mCusrsor.getString(mCusrsor.getColumnIndex("section_id"));
                    //Set Multifield id list
                    if (mCusrsor.getString(mCusrsor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        // A failure to record the id is caught here, so the row is still built and
                        // added even when the id is not recorded.
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = model.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception en) {
                            en.printStackTrace();
                        }
                    }
                    model.basic.multiple_answers = mCusrsor.getString(mCusrsor.getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer = mCusrsor.getString(mCusrsor.getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting = mCusrsor.getString(mCusrsor.getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting = mCusrsor.getString(mCusrsor.getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting = mCusrsor.getString(mCusrsor.getColumnIndex("replacement_setting"));
                    model.basic.score_preference = mCusrsor.getString(mCusrsor.getColumnIndex("score_preference"));
                    model.basic.relational_field = mCusrsor.getString(mCusrsor.getColumnIndex("relational_field"));
                    model.basic.title_replacement = mCusrsor.getString(mCusrsor.getColumnIndex("title_replacement"));
                    model.basic.option_replacement = mCusrsor.getString(mCusrsor.getColumnIndex("option_replacement"));
                    model.basic.level_preference = mCusrsor.getString(mCusrsor.getColumnIndex("level_preference"));
                    model.basic.dynamic_query = mCusrsor.getString(mCusrsor.getColumnIndex("dynamic_query"));
                    model.basic.dynamic_eligibility_status = mCusrsor.getString(mCusrsor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = mCusrsor.getString(mCusrsor.getColumnIndex("month_calculation_status"));
                    model.basic.equation = mCusrsor.getString(mCusrsor.getColumnIndex("question_equation"));
                    model.basic.skip_setting = mCusrsor.getString(mCusrsor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown = mCusrsor.getString(mCusrsor.getColumnIndex("unknown"));
                    model.basic.relational = mCusrsor.getInt(mCusrsor.getColumnIndex("relational_subject"));
                    model.basic.current_date_time = mCusrsor.getString(mCusrsor.getColumnIndex("is_current_datetime"));


                    String response = mCusrsor.getString(mCusrsor.getColumnIndex("options"));
                    model.option = new ArrayList<>();

                    try {
                        JsonElement jsonElement = new JsonParser().parse(response);
                        JsonArray jsonArray = null;
                        try {
                            jsonArray = jsonElement.getAsJsonArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An "options" value that is valid JSON but not an array leaves the option
                        // list empty. An element that is not an object throws inside the loop, and
                        // the outer catch then keeps only the options added before it.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject jsonObject = (JsonObject) jsonArray.get(i);

                                OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
                                model.option.add(optionsModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    question_array.add(model);

                    mCusrsor.moveToNext();

                }
                // The cursor and database are released before the per-question lookups, which go
                // through their own table classes built from context.
                mCusrsor.close();

                if (dbHelper != null) {
                    myDataBase.close();
                }

                // Each question gets title replacement and autofill data appended, plus a fresh
                // LogicModel holding its form skip pattern, validation conditions and field skip
                // pattern. All of these are keyed by user, form and question id.
                if (dbHelper != null) {

                    for (int i = 0; i < question_array.size(); i++) {

                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        question_array.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(
                                user_id, form_id, question_array.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        question_array.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(
                                user_id, form_id, question_array.get(i).basic.question_id));

                        LogicModel logicModel = new LogicModel();
                        //Q-Pattern
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);

                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, question_array.get(i).basic.question_id);


                        //Validation Condition
                        ValidationConditionTable validationTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationTable.getValidationCondition(user_id,
                                form_id, question_array.get(i).basic.question_id);

                        //Field Q-Pattern
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);

                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,
                                form_id, question_array.get(i).basic.question_id);
                        question_array.get(i).logic = logicModel;
                    }
                }
                //Set Multifield data
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            // The first pass closes the database once the rows are read whenever
                            // dbHelper is set. This pass therefore reopens a writable one, through
                            // a local helper that shadows the field, before handing it to
                            // MultiFieldMemberRegistrationTable.
                            if (!myDataBase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(context);
                                myDataBase = dbHelper.getWritableDatabase();
                            }
                            MultiFieldMemberRegistrationTable mfir = new MultiFieldMemberRegistrationTable(myDataBase);
                            List<QuestionDetailsModel> multifieldAnswer = mfir.getAllQuestion(user_id, list.get(i).multiFieldId, form_id,
                                    lang_id, individual_id, hh_id);

                            // Matching is case-insensitive on question_id and stops at the first
                            // hit. The question's multifield_option is replaced, not appended to.
                            for (int j = 0; j < question_array.size(); j++) {
                                if (question_array.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    question_array.get(j).multifield_option = new ArrayList<>();
                                    question_array.get(j).multifield_option.addAll(multifieldAnswer);
                                    break;
                                }
                            }
                        } catch (Exception en) {
                            en.printStackTrace();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return question_array;
    }

    /**
     * Loads stored answer rows for the requested question ids and attaches the same per-question
     * logic data as getAllQuestion.
     */
    public List<FormQuestionDbModel> getAllQuestionAdvance(String user_id, String project_id, String hh_site_id,
                                                           String hh_village_id, String form_id, String lang_id,
                                                           String hh_id, String individual_id, String req_id) {


        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }


        List<FormQuestionDbModel> question_array = new ArrayList<>();
        Cursor mCusrsor = null;
        try {
            String[] reqIds = splitIdList(req_id);
            // One '?' is built per id so the array passed to rawQuery always has exactly as many
            // values as there are placeholders. For three ids the clause reads "IN (?,?,?)".
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < reqIds.length; i++) {
                if (i > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
            }
            // Only the listed question ids select rows from screenFormQuestions. The other id
            // parameters do not take part in this query.
            String selectQ = "SELECT * FROM screenFormQuestions WHERE question_id IN (" + placeholders + ")";


            // The ids are bound as arguments rather than pasted into the SQL text, so quotes or
            // commas inside a value cannot change the statement.
            mCusrsor = myDataBase.rawQuery(selectQ, reqIds);
            if (mCusrsor != null) {

                if (mCusrsor.moveToFirst()) {
                    while (!mCusrsor.isAfterLast()) {

                        FormQuestionDbModel model = new FormQuestionDbModel();

                        model.userId = mCusrsor.getString(mCusrsor.getColumnIndex("user_id"));
                        model.questionId = mCusrsor.getString(mCusrsor.getColumnIndex("question_id"));
                        model.formId = mCusrsor.getString(mCusrsor.getColumnIndex("form_id"));
                        model.hhId = mCusrsor.getString(mCusrsor.getColumnIndex("hh_id"));
                        model.individualId = mCusrsor.getString(mCusrsor.getColumnIndex("hh_individual_id"));
                        model.questionKey = mCusrsor.getString(mCusrsor.getColumnIndex("question_key"));
                        model.questionTitle = mCusrsor.getString(mCusrsor.getColumnIndex("question_title"));
                        model.questionImage = mCusrsor.getString(mCusrsor.getColumnIndex("question_image"));
                        model.questionType = mCusrsor.getString(mCusrsor.getColumnIndex("question_type"));
                        model.required = mCusrsor.getString(mCusrsor.getColumnIndex("question_required"));
                        model.defaultValue = mCusrsor.getString(mCusrsor.getColumnIndex("default_value"));
                        model.validationConditons = mCusrsor.getString(mCusrsor.getColumnIndex("validation_condition"));
                        String optString = mCusrsor.getString(mCusrsor.getColumnIndex("options"));
                        model.options = getOptions(optString);

                        model.multifield_option = mCusrsor.getString(mCusrsor.getColumnIndex("multifield_option"));
                        model.no_of_values = mCusrsor.getString(mCusrsor.getColumnIndex("no_of_values"));
                        model.answer = mCusrsor.getString(mCusrsor.getColumnIndex("answer"));
                        model.skipQuestion = mCusrsor.getInt(mCusrsor.getColumnIndex("skip_question"));
                        model.allowed_values_options = mCusrsor.getString(mCusrsor.getColumnIndex("allow_values_options"));
                        model.isAnswer = mCusrsor.getString(mCusrsor.getColumnIndex("is_answer"));
                        model.visited = mCusrsor.getString(mCusrsor.getColumnIndex("visited"));

                        model.qcType = mCusrsor.getInt(mCusrsor.getColumnIndex("qc_type"));
                        model.answerStatus = mCusrsor.getInt(mCusrsor.getColumnIndex("answer_status"));

                        model.matrixType = mCusrsor.getString(mCusrsor.getColumnIndex("matrix_type"));
                        model.matrixColumn = mCusrsor.getString(mCusrsor.getColumnIndex("matrix_column"));
                        model.matrixRow = mCusrsor.getString(mCusrsor.getColumnIndex("matrix_row"));
                        model.questionPointer = mCusrsor.getInt(mCusrsor.getColumnIndex("question_pointer"));
                        model.hidden = mCusrsor.getString(mCusrsor.getColumnIndex("hidden"));
                        model.future_date = mCusrsor.getString(mCusrsor.getColumnIndex("future_date"));
                        model.field_order = mCusrsor.getInt(mCusrsor.getColumnIndex("field_order"));
                        model.displayConditions = mCusrsor.getString(mCusrsor.getColumnIndex("display_conditions"));
                        model.helptext = new Gson().fromJson(mCusrsor.getString(mCusrsor.getColumnIndex("help_text"))
                                , HelpText.class);
                        model.placeholder = mCusrsor.getString(mCusrsor.getColumnIndex("place_holder"));
                        model.max_length = mCusrsor.getString(mCusrsor.getColumnIndex("max_length"));
                        model.minimum = mCusrsor.getString(mCusrsor.getColumnIndex("minimum"));
                        model.maximum = mCusrsor.getString(mCusrsor.getColumnIndex("maximum"));
                        model.isInCorrect = mCusrsor.getInt(mCusrsor.getColumnIndex("isInCorrect"));
                        model.startDate = mCusrsor.getString(mCusrsor.getColumnIndex("start_date"));
                        model.multiple_answers = mCusrsor.getString(mCusrsor.getColumnIndex("multiple_response_type"));
                        model.multiple_number_answer = mCusrsor.getString(mCusrsor.getColumnIndex("multiple_number_answer"));
                        model.advance_checkbox_setting = mCusrsor.getString(mCusrsor.getColumnIndex("advance_checkbox_setting"));
                        model.autofill_setting = mCusrsor.getString(mCusrsor.getColumnIndex("autofill_setting"));
                        model.replacement_setting = mCusrsor.getString(mCusrsor.getColumnIndex("replacement_setting"));
                        model.score_preference = mCusrsor.getString(mCusrsor.getColumnIndex("score_preference"));
                        model.relational_field = mCusrsor.getString(mCusrsor.getColumnIndex("relational_field"));
                        model.title_replacement = mCusrsor.getString(mCusrsor.getColumnIndex("title_replacement"));
                        model.option_replacement = mCusrsor.getString(mCusrsor.getColumnIndex("option_replacement"));
                        model.level_preference = mCusrsor.getString(mCusrsor.getColumnIndex("level_preference"));
                        model.dynamic_query = mCusrsor.getString(mCusrsor.getColumnIndex("dynamic_query"));
                        model.dynamic_eligibility_status = mCusrsor.getString(mCusrsor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = mCusrsor.getString(mCusrsor.getColumnIndex("month_calculation_status"));
                        model.equation = mCusrsor.getString(mCusrsor.getColumnIndex("question_equation"));
                        model.skip_setting = mCusrsor.getString(mCusrsor.getColumnIndex("skip_setting_status"));
                        model.unknown = mCusrsor.getString(mCusrsor.getColumnIndex("unknown"));
                        model.relational = mCusrsor.getInt(mCusrsor.getColumnIndex("relational_subject"));
                        model.current_date_time = mCusrsor.getString(mCusrsor.getColumnIndex("is_current_datetime"));

                        question_array.add(model);

                        mCusrsor.moveToNext();

                    }
                }
                mCusrsor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the database even when reading failed, but only when it was
            // opened from dbHelper in this method.
            if (dbHelper != null) {
                myDataBase.close();
            }


        }
        // These lookups sit outside the try, so an exception thrown by any of them reaches the
        // caller rather than being printed.
        if (dbHelper != null) {

            for (int i = 0; i < question_array.size(); i++) {

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                question_array.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(
                        user_id, form_id, question_array.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                question_array.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(
                        user_id, form_id, question_array.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                //Q-Pattern
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);

                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, question_array.get(i).questionId);


                //Validation Condition
                ValidationConditionTable validationTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationTable.getValidationCondition(user_id,
                        form_id, question_array.get(i).questionId);

                //Field Q-Pattern
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,
                        form_id, question_array.get(i).questionId);
                question_array.get(i).logic = logicModel;

            }
        }

        return question_array;
    }

    /**
     * Turns a comma-separated id string into bind values for the IN clause. Each part is trimmed,
     * and one pair of matching single or double quotes around it is removed. Parts that end up
     * empty are dropped. For example, " '12', \"7\" ,," gives ["12", "7"], and null gives an empty
     * array.
     */
    private static String[] splitIdList(String ids) {
        List<String> values = new ArrayList<>();
        if (ids != null) {
            for (String part : ids.split(",")) {
                // Whitespace is trimmed before the quote check, so " 'a' " is unquoted to "a". A
                // lone quote character is kept as it is, because the check needs a length of at
                // least 2.
                String value = part.trim();
                if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
                        || (value.startsWith("\"") && value.endsWith("\"")))) {
                    value = value.substring(1, value.length() - 1);
                }
                if (!value.isEmpty()) {
                    values.add(value);
                }
            }
        }
        // An empty array is returned for null or all-blank input, which leaves the IN list with no
        // placeholders.
        return values.toArray(new String[0]);
    }
}
