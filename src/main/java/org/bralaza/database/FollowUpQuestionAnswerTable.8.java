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
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Reads rows of followup_question_answer_Forms, where each row holds one question's definition and
 * its stored answer for a user, stakeholder and form.
 */
public class FollowUpQuestionAnswerTable {
    private DbHelper dbHelper;
    private Context context;
    private SQLiteDatabase myDataBase;
    /**
     * Ids of MultipleFields questions met while reading rows. It is a field and nothing here
     * clears it, so ids from earlier calls stay and are looked up again on later calls.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the questions of one section, ordered by field_order. Each question comes with its
     * options, replacement and autofill data, logic and, for MultipleFields questions, child
     * questions. If no row matches, the list is empty.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stkeId, String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> contactList = new ArrayList<QuestionDetailsModel>();

        try {
            // The selection arguments must follow the placeholder order: section_id is seventh and
            // stakeholder_id is eighth, which is the reverse of the parameter order.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, sectionId, stkeId}, null, null, "field_order ", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();
                    questionDetailsModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionDetailsModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionDetailsModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionDetailsModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is read as an integer and turned back into text, so a stored
                    // "03" comes out as "3".
                    questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // A null help_text gives a null helptext. A malformed string throws out of the
                    // row loop to the outer catch, so later rows and all the lookups below are
                    // skipped.
                    questionDetailsModel.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionDetailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionDetailsModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // question_type is read again from the cursor and compared case-insensitively,
                    // so "multiplefields" also matches. A null type throws and ends the read
                    // through the outer catch.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        // The try keeps a failure in recording the id from dropping the question
                        // itself. The row is still read and added below.
                        try {
                            MultiFieldIdWithList withList = new MultiFieldIdWithList();
                            withList.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(withList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    questionDetailsModel.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionDetailsModel.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionDetailsModel.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDetailsModel.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionDetailsModel.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionDetailsModel.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionDetailsModel.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionDetailsModel.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionDetailsModel.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionDetailsModel.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionDetailsModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDetailsModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDetailsModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    // relational_subject is read as an int, unlike the text columns around it.
                    questionDetailsModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String optionString = cursor.getString(cursor.getColumnIndex("options"));
                    questionDetailsModel.option = new ArrayList<>();
                    // Options are stored as a JSON array of objects. A null, unparsable or
                    // non-array value leaves option as an empty list, never null. A non-object
                    // element stops parsing there, and the options read before it are kept.
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = jsonParser.parse(optionString).getAsJsonArray();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(j);
                            OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contactList.add(questionDetailsModel);
                    cursor.moveToNext();
                }
            // The cursor and database are closed before the per-question lookups, which work
            // through their own table objects built from context.
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
            // Lookups run only when a helper is present. Replacement and autofill use the row's
            // form_id, while the logic lookups use the formId argument. These agree because the
            // query filters on form_id.
            if (dbHelper != null) {
                for (int i = 0; i < contactList.size(); i++) {

                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                    // addAll appends to the lists already held by the fresh BasicModel, so each
                    // question gets only its own rows.
                    contactList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, contactList.get(i).basic.form_id, contactList.get(i).basic.question_id));
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                    contactList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, contactList.get(i).basic.form_id, contactList.get(i).basic.question_id));

                    // Each question gets a new LogicModel holding form skip patterns, validation
                    // conditions and field skip patterns for its question_id.
                    LogicModel logicModel = new LogicModel();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, contactList.get(i).basic.question_id);
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, contactList.get(i).basic.question_id);
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, contactList.get(i).basic.question_id);
                    contactList.get(i).logic = logicModel;
                }
            }
            // For each recorded MultipleFields id, its child questions are fetched and attached to
            // the first question in this result with that id (case-insensitive). Ids from other
            // sections or earlier calls match nothing, so their fetched children are dropped.
            if (dbHelper != null) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(context);
                            // Children are looked up by the parent's question id with this call's
                            // formId, langId and stkeId. The section is not used in this lookup.
                            List<QuestionDetailsModel> detailsModelList = multiFieldFormActivityQuestionsTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, stkeId);
                            for (int j = 0; j < contactList.size(); j++) {
                                if (contactList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    // Replacing the list rather than appending keeps a question
                                    // from collecting the same children twice when its id sits in
                                    // list more than once after repeated calls.
                                    contactList.get(j).multifield_option = new ArrayList<>();
                                    contactList.get(j).multifield_option.addAll(detailsModelList);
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
        return contactList;
    }

    /**
     * Same as the overload above, but also filtered by generate_id, so only one generated instance
     * of the follow-up form is read.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stkeId, String sectionId, String gene_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> contactList = new ArrayList<QuestionDetailsModel>();

        try {
            // gene_id is the sixth argument to match generate_id=?. The section and stakeholder
            // arguments again follow the clause order, not the parameter order.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, gene_id, langId, sectionId, stkeId}, null, null, "field_order ", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();
                    questionDetailsModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionDetailsModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionDetailsModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionDetailsModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionDetailsModel.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionDetailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionDetailsModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList withList = new MultiFieldIdWithList();
                            withList.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(withList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    questionDetailsModel.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionDetailsModel.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionDetailsModel.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDetailsModel.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionDetailsModel.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionDetailsModel.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionDetailsModel.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionDetailsModel.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionDetailsModel.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionDetailsModel.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionDetailsModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDetailsModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDetailsModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDetailsModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String optionString = cursor.getString(cursor.getColumnIndex("options"));
                    questionDetailsModel.option = new ArrayList<>();
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = jsonParser.parse(optionString).getAsJsonArray();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(j);
                            OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contactList.add(questionDetailsModel);
                    cursor.moveToNext();
                }
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
            if (dbHelper != null) {
                for (int i = 0; i < contactList.size(); i++) {

                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                    contactList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, contactList.get(i).basic.form_id, contactList.get(i).basic.question_id));
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                    contactList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, contactList.get(i).basic.form_id, contactList.get(i).basic.question_id));

                    LogicModel logicModel = new LogicModel();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, contactList.get(i).basic.question_id);
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, contactList.get(i).basic.question_id);
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, contactList.get(i).basic.question_id);
                    contactList.get(i).logic = logicModel;
                }
            }
            // Same multifield step as in the overload above. Ids recorded by either overload are
            // shared through list.
            if (dbHelper != null) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(context);
                            List<QuestionDetailsModel> detailsModelList = multiFieldFormActivityQuestionsTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, stkeId);
                            for (int j = 0; j < contactList.size(); j++) {
                                if (contactList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    contactList.get(j).multifield_option = new ArrayList<>();
                                    contactList.get(j).multifield_option.addAll(detailsModelList);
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
        return contactList;
    }
    /**
     * Returns the first answer stored for this user and question across all forms and
     * stakeholders. It returns "" when no row matches, and null when the answer column is null.
     */
    public String getAnswerById(String userId, String questionId) {

        String answer = "";
        // Unlike the overloads that check dbHelper, this one calls it directly and needs a
        // non-null helper.
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND question_id =? ",
                new String[]{userId, questionId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        myDataBase.close();
        return answer;
    }
    /**
     * Answer for one question of a given form and stakeholder. It returns "" when no row matches.
     */
    public String getAnswerById(String userId, String questionId, String formId, String stakeHolderId) {

        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND question_id =? AND stakeholder_id =? AND form_id =? ",
                new String[]{userId, questionId, stakeHolderId, formId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            // This takes the last matching row, while getAnswerByIdStakeHolder with the same
            // filter takes the first. There is no ORDER BY, so which row counts as last follows
            // SQLite's scan order.
            cursor.moveToLast();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Narrowed to a single generated instance by generate_id. It takes the first matching row.
     */
    public String getAnswerById(String userId, String questionId, String formId, String stakeHolderId, String gene_id) {

        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND question_id =? AND stakeholder_id =? AND generate_id =? AND form_id =? ",
                new String[]{userId, questionId, stakeHolderId, gene_id, formId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Same filter as the four-argument getAnswerById, but it takes the first matching row.
     */
    public String getAnswerByIdStakeHolder(String userId, String questionId, String formId, String stakeHolderId) {

        String answer = "";

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND question_id =? AND stakeholder_id =? AND form_id =? ",
                new String[]{userId, questionId, stakeHolderId, formId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Stakeholder and form lookup narrowed by generate_id, taking the first matching row and
     * returning "" when none match.
     */
    public String getAnswerByIdStakeHolder(String userId, String questionId, String formId, String stakeHolderId, String gene_id) {

        String answer = "";

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND question_id =? AND stakeholder_id =? AND generate_id =? AND form_id =? ",
                new String[]{userId, questionId, stakeHolderId, gene_id, formId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * There is no form filter, so the first answer to this question for the stakeholder is
     * returned, whichever form it came from.
     */
    public String getAnswerByIdStakeId(String userId, String questionId, String stakeholderId) {

        String answer = "";
        // This calls dbHelper directly, so a null helper is not allowed here.
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND stakeholder_id =? AND question_id =? ",
                new String[]{userId, stakeholderId, questionId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        myDataBase.close();
        return answer;
    }

    /**
     * Like the overload above, narrowed by generate_id. The arguments follow the clause order:
     * stakeholder, generate_id, then question.
     */
    public String getAnswerByIdStakeId(String userId, String questionId, String stakeholderId, String gene_id) {

        String answer = "";
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND stakeholder_id =? AND generate_id =? AND question_id =? ",
                new String[]{userId, stakeholderId, gene_id, questionId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        myDataBase.close();
        return answer;
    }

}
