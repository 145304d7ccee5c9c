package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Reads rows of followup_question_answer_Forms into question models, then fills in each question's
 * data held in other tables (replacement, autofill, skip and validation logic) using the same user
 * and form keys.
 */
public class FollowUpQuestionAnswerTable {

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    private Context context;
    private List<MultiFieldIdWithList> list;


    /**
     * Returns only rows whose skip_question is "0" for the given user, language, type and
     * stakeholder. There is no ORDER BY, so the order is whatever SQLite returns. Any exception
     * while reading is caught, and the rows read before it are returned.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id,
                                                                String stakeHolderId,
                                                                String mLangName, String type) {
        // The database is opened here only when dbHelper is set; otherwise the query runs on
        // whatever myDataBase already holds.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> question_Answer_list = new ArrayList<>();
        try {


            Cursor cursor;
            // The selection args bind in placeholder order: user_id, lang_id, skip_question, type,
            // stakeholder_id. Reordering either side swaps filters silently. The "0" is bound as
            // text and compared against the skip_question column.
            cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id" + "=? AND " + "lang_id"
                            + "=? AND " + "skip_question" + "= ? AND "
                            + "type" + "= ? AND "
                            + "stakeholder_id" + "=? "
                    , new String[]{user_id, mLangName, "0",
                            type, stakeHolderId}, null, null, null, null);


            // An empty result makes moveToFirst false, so the list stays empty and the enrichment
            // loop below does nothing.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    FormQuestionDbModel forms = new FormQuestionDbModel();

                    forms.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    forms.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    forms.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    forms.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    forms.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    forms.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    forms.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    forms.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    forms.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    forms.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    forms.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));


                    forms.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));


                    forms.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    forms.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    forms.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    forms.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    forms.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    forms.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    forms.visited = cursor.getString(cursor.getColumnIndex("visited"));

                    forms.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    forms.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));

                    forms.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    forms.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    forms.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));

                    forms.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    forms.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    forms.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    forms.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    forms.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));


                    // help_text holds JSON for HelpText. A NULL column gives a null string, and
                    // Gson returns null for that, so helptext can be null.
                    forms.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);

                    forms.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    forms.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    forms.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    forms.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

                    forms.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));


                    forms.formId = cursor.getString(cursor.getColumnIndex("form_id"));

                    forms.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    forms.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    forms.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    forms.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    forms.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));

                    forms.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));

                    forms.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    forms.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    forms.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    forms.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));

                    forms.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    forms.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    forms.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    forms.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    forms.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    forms.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                    forms.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    question_Answer_list.add(forms);

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }


        if (dbHelper != null) {

            // This loop is outside the try, so an exception from a helper table reaches the
            // caller. addAll appends to lists the model must already hold; calling this twice on
            // the same models would duplicate entries, but each call builds new models.
            for (int i = 0; i < question_Answer_list.size(); i++) {
                //Add replacement setting data

                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                question_Answer_list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, question_Answer_list.get(i).formId, question_Answer_list.get(i).questionId));

                //Add autofill setting data
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                question_Answer_list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, question_Answer_list.get(i).formId, question_Answer_list.get(i).questionId));

                //add logic for the question


                LogicModel logicModel = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, question_Answer_list.get(i).formId, question_Answer_list.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, question_Answer_list.get(i).formId, question_Answer_list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, question_Answer_list.get(i).formId, question_Answer_list.get(i).questionId);

                question_Answer_list.get(i).logic = logicModel;


            }
        }
        return question_Answer_list;
    }


    /**
     * Returns every row for one user, project, activity, subject, form, language and stakeholder,
     * sorted by field_order ascending. The whole body sits in one try, so a failure partway
     * returns the questions collected so far.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String project_id, String activity_id, String subject_id, String form_id, String mLangName, String stakeHolderId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> question_Answer_list = new ArrayList<>();
        try {

            Cursor cursor;

            cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id" + "=? AND "
                            + "project_id" + "=? AND "
                            + "activity_id" + "=? AND "
                            + "subject_id" + "=? AND "
                            + "form_id" + "=? AND "
                            + "lang_id" + "=? AND "
                            + "stakeholder_id" + "=? "
                    , new String[]{user_id, project_id, activity_id, subject_id, form_id, mLangName, stakeHolderId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {


                    QuestionDetailsModel forms = new QuestionDetailsModel();
                    BasicModel basicModel = new BasicModel();
                    forms.basic = basicModel;


                    basicModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    basicModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    basicModel.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));


                    basicModel.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    basicModel.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    basicModel.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    basicModel.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    basicModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    basicModel.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    basicModel.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    basicModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));

                    basicModel.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    basicModel.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    basicModel.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));

                    basicModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    basicModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));


                    // field_order is read as an int and then turned into text, so a stored 3
                    // becomes "3" and a NULL becomes "0".
                    basicModel.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    basicModel.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                    basicModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);

                    basicModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    basicModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    basicModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    basicModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

                    basicModel.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    basicModel.section_id = cursor.getString(cursor.getColumnIndex("section_id"));

                    basicModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                    // A null question_type throws here. The outer handler catches it, which ends
                    // the read and returns the rows gathered before that one.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {

                        // remember the multi-field question id
                        try {

                            MultiFieldIdWithList fieldIdWithList = new MultiFieldIdWithList();
                            fieldIdWithList.multiFieldId = basicModel.question_id;

                            // The ids are collected into the field list, which nothing here
                            // clears. Ids from earlier calls therefore stay and are looked up
                            // again below. The inner catch keeps a failure here from stopping the
                            // row loop.
                            list.add(fieldIdWithList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    basicModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    basicModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    basicModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    basicModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    basicModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    basicModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    basicModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    basicModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    basicModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    basicModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));

                    basicModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    basicModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    basicModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    basicModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    basicModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    basicModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                    basicModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    // option value
                    String option = cursor.getString(cursor.getColumnIndex("options"));
                    // options is always set to a list, and that list stays empty when the column
                    // is NULL or not a JSON array.
                    List<OptionsModel> optionList = new ArrayList<>();
                    forms.option = optionList;

                    JsonParser parser = new JsonParser();
                    if (option != null) {

                        try {
                            JsonArray optionarr = parser.parse(option).getAsJsonArray();
                            for (int i = 0; i < optionarr.size(); i++) {

                                // Each element must be a JSON object. A non-object element throws,
                                // and the catch below keeps only the options parsed before it. For
                                // example, [{...},{...},5] yields two options.
                                JsonObject option_object = (JsonObject) optionarr.get(i);

                                OptionsModel model = new Gson().fromJson(option_object, OptionsModel.class);
                                optionList.add(model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    question_Answer_list.add(forms);

                    cursor.moveToNext();
                }
                cursor.close();

                // All of the enrichment below runs only inside the non-empty-cursor branch, so an
                // empty result skips it.
                if (dbHelper != null) {
                    myDataBase.close();
                }
                if (dbHelper != null) {

                    for (int i = 0; i < question_Answer_list.size(); i++) {
                        //Add replacement setting data

                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        question_Answer_list.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, question_Answer_list.get(i).basic.form_id, question_Answer_list.get(i).basic.question_id));

                        //Add autofill setting data
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        question_Answer_list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, question_Answer_list.get(i).basic.form_id, question_Answer_list.get(i).basic.question_id));

                        //add logic for the question
                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        // The form_id argument is used here instead of the row's own form_id. The
                        // two are equal because the query filters on form_id.
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, question_Answer_list.get(i).basic.question_id);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);

                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, question_Answer_list.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, question_Answer_list.get(i).basic.question_id);

                        question_Answer_list.get(i).logic = logicModel;

                    }
                }

                if (dbHelper != null) {
                    // Ids that match no question in this result, such as ones left from an earlier
                    // call, still trigger a lookup, but their result is not attached to anything.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {

                            //Set the sub-questions of each multi-field question
                            try {

                                // Each multi-field id is handled in its own try, so one failing
                                // lookup does not stop the rest.
                                FollowUpMultifieldAnswerTable table = new FollowUpMultifieldAnswerTable(context);
                                List<QuestionDetailsModel> question_Answer_list_for_multifield = table.getAllQuestion(user_id, list.get(i).multiFieldId,
                                        form_id, mLangName, stakeHolderId);

                                for (int k = 0; k < question_Answer_list.size(); k++) {
                                    // Only the first question with a matching id gets the
                                    // sub-questions, and ids are compared ignoring case. A null
                                    // question_id throws, and the catch then skips this
                                    // multi-field id.
                                    if (question_Answer_list.get(k).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        // A fresh list replaces any earlier one, so a repeated id
                                        // overwrites the sub-questions rather than appending them
                                        // twice.
                                        question_Answer_list.get(k).multifield_option = new ArrayList<QuestionDetailsModel>();
                                        question_Answer_list.get(k).multifield_option.addAll(question_Answer_list_for_multifield);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return question_Answer_list;
    }


}
