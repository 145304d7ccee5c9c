package org.bralaza.database;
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
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * MedicalFormQuestionAnswerTable gives access to the form related data of the medical_reports table
 */

public class MedicalFormQuestionAnswerTable {

    /**
     * Set from dbHelper at the start of most methods when a helper exists. Otherwise methods use
     * whatever connection it already holds.
     */
    private SQLiteDatabase myDataBase;
    private Context context;
    /**
     * Collects the ids of "MultipleFields" questions while section questions are read, so their
     * child questions can be attached afterwards.
     */
    private List<MultiFieldIdWithList> list;
    /**
     * A null helper means methods neither open nor close the connection, and section reads skip
     * all follow-up lookups.
     */
    private DbHelper dbHelper;

    /**
     * @return the questions of one section from the medical_reports table, with their options and logic
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String activityId, String subjectId, String form_id, String lang_id, String stakeholder_id, String section_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        QuestionDetailsModel questionModel;
        BasicModel basicModel;
        Cursor mCursor;
        List<QuestionDetailsModel> list = new ArrayList<>();
        try {
            // Rows come back sorted by field_order, so the returned list keeps the form's display
            // order. Android does not accept a null bind argument, so a null filter value throws
            // here and the outer catch returns an empty list.
            mCursor = myDataBase.query("medical_reports", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, form_id, lang_id, section_id, stakeholder_id}, null, null, "field_order", null);
            if (mCursor != null && mCursor.moveToFirst()) {
                String field_string = "MultipleFields";
                while (!mCursor.isAfterLast()) {
                    OptionsModel optionsModel;
                    questionModel = new QuestionDetailsModel();
                    basicModel = new BasicModel();
                    basicModel.question_id = mCursor.getString(mCursor.getColumnIndex("question_id"));
                    basicModel.form_id = mCursor.getString(mCursor.getColumnIndex("form_id"));
                    basicModel.question_key = mCursor.getString(mCursor.getColumnIndex("question_key"));
                    basicModel.question_title = mCursor.getString(mCursor.getColumnIndex("question_title"));
                    basicModel.question_image = mCursor.getString(mCursor.getColumnIndex("question_image"));
                    basicModel.question_type = mCursor.getString(mCursor.getColumnIndex("question_type"));
                    basicModel.required = mCursor.getString(mCursor.getColumnIndex("question_required"));
                    basicModel.default_value = mCursor.getString(mCursor.getColumnIndex("default_value"));

                    basicModel.validation_conditions = mCursor.getString(mCursor.getColumnIndex("validation_condition"));
                    basicModel.allowed_values_options = mCursor.getString(mCursor.getColumnIndex("allow_values_options"));
                    basicModel.matrix_type = mCursor.getString(mCursor.getColumnIndex("matrix_type"));
                    basicModel.matrix_column = mCursor.getString(mCursor.getColumnIndex("matrix_column"));
                    basicModel.matrix_row = mCursor.getString(mCursor.getColumnIndex("matrix_row"));
                    basicModel.multiple_answers = mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
                    basicModel.multiple_number_answer = mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
                    basicModel.advance_checkbox_setting = mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
                    basicModel.autofill_setting = mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
                    basicModel.replacement_setting = mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
                    basicModel.score_preference = mCursor.getString(mCursor.getColumnIndex("score_preference"));
                    basicModel.relational_field = mCursor.getString(mCursor.getColumnIndex("relational_field"));
                    basicModel.title_replacement = mCursor.getString(mCursor.getColumnIndex("title_replacement"));
                    basicModel.option_replacement = mCursor.getString(mCursor.getColumnIndex("option_replacement"));
                    basicModel.level_preference = mCursor.getString(mCursor.getColumnIndex("level_preference"));
                    basicModel.dynamic_query = mCursor.getString(mCursor.getColumnIndex("dynamic_query"));

                    basicModel.unknown = mCursor.getString(mCursor.getColumnIndex("unknown"));
                    // relational_subject is the only column read as an int. All the others stay
                    // strings, even flags such as hidden or required.
                    basicModel.relational = mCursor.getInt(mCursor.getColumnIndex("relational_subject"));
                    basicModel.current_date_time = mCursor.getString(mCursor.getColumnIndex("is_current_datetime"));

                    basicModel.hidden = mCursor.getString(mCursor.getColumnIndex("hidden"));
                    basicModel.future_date = mCursor.getString(mCursor.getColumnIndex("future_date"));
                    // field_order is read as an integer and turned back into text. A stored 7
                    // becomes "7".
                    basicModel.field_order = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("field_order")));
                    basicModel.display_conditions = mCursor.getString(mCursor.getColumnIndex("display_conditions"));
                    basicModel.medical_report_type = mCursor.getString(mCursor.getColumnIndex("medical_report_type"));
                    basicModel.no_of_values = mCursor.getString(mCursor.getColumnIndex("no_of_values"));

                    Gson gs = new Gson();
                    basicModel.helptext = gs.k(mCursor.getString(mCursor.getColumnIndex("help_text")), HelpText.class);
                    basicModel.placeholder = mCursor.getString(mCursor.getColumnIndex("place_holder"));
                    basicModel.max_length = mCursor.getString(mCursor.getColumnIndex("max_length"));
                    basicModel.minimum = mCursor.getString(mCursor.getColumnIndex("minimum"));
                    basicModel.maximum = mCursor.getString(mCursor.getColumnIndex("maximum"));

                    basicModel.month_calculation_status = mCursor.getString(mCursor.getColumnIndex("month_calculation_status"));
                    basicModel.equation = mCursor.getString(mCursor.getColumnIndex("question_equation"));
                    basicModel.skip_setting = mCursor.getString(mCursor.getColumnIndex("skip_setting_status"));
                    basicModel.dynamic_eligibility_status = mCursor.getString(mCursor.getColumnIndex("dynamic_eligibility_status"));
                    basicModel.group_id = mCursor.getString(mCursor.getColumnIndex("group_id"));

                    basicModel.section_id = mCursor.getString(mCursor.getColumnIndex("section_id"));

                    // remember multi-field questions so their child questions can be attached below
                    if (mCursor.getString(mCursor.getColumnIndex("question_type")).equalsIgnoreCase(field_string)) {
                        try {
                            MultiFieldIdWithList fieldIdObj = new MultiFieldIdWithList();
                            fieldIdObj.multiFieldId = basicModel.question_id;
                            // this.list is the field holding multi-field question ids, not the
                            // local result list of the same name. A failure while recording the id
                            // is caught, and the row is still read and added.
                            this.list.add(fieldIdObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String options = mCursor.getString(mCursor.getColumnIndex("options"));
                    // option is set to an empty list before the options column is read, so it is
                    // never null, even when the options text is missing or malformed.
                    questionModel.option = new ArrayList<>();

                    try {

                        JsonParser parser = new JsonParser();
                        JsonElement tradeElement = parser.a(options);
                        JsonArray trade = tradeElement.j();

                        for (int i = 0; i < trade.size(); i++) {
                            // The cast fails for any element that is not a JSON object. The catch
                            // below then keeps the options added before that element, drops the
                            // rest, and the question is still returned.
                            JsonObject obj = (JsonObject) trade.u(i);
                            Gson gson = new Gson();
                            optionsModel = gson.g(obj, OptionsModel.class);
                            questionModel.option.add(optionsModel);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    questionModel.basic = basicModel;

                    list.add(questionModel);

                    mCursor.moveToNext();
                }
                // Only the cursor and this method's own connection are closed here. The lookups
                // below go through table objects built from context, not through myDataBase.
                mCursor.close();
                // When dbHelper is null, the database held in myDataBase is used as found and left
                // open. The per-question lookups and child questions below are also skipped, so
                // the questions come back without logic or multi-field data.
                if (dbHelper != null) {
                    myDataBase.close();
                }
                if (dbHelper != null) {
                    // Each question gets its replacement and autofill rows appended to its lists.
                    // Its logic is assembled from form skip patterns, validation conditions and
                    // field skip patterns, all keyed by user, form and question id.
                    for (int i = 0; i < list.size(); i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, form_id, list.get(i).basic.question_id));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, form_id, list.get(i).basic.question_id));
                        LogicModel logic = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, form_id, list.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = validationConditionTable.getValidationCondition(userId, form_id, list.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id, list.get(i).basic.question_id);
                        list.get(i).logic = logic;
                    }
                }

                if (dbHelper != null) {
                    if (this.list != null) {
                        if (this.list.size() > 0) {
                            for (int i = 0; i < this.list.size(); i++) {
                                try {
                                    // Child questions are fetched by user, parent question id,
                                    // form, language and stakeholder only. Section, project,
                                    // activity and subject do not narrow them.
                                    List<QuestionDetailsModel> questionDetails = new MultiFieldMedicalReportFormTable(context).getAllQuestion(userId, this.list.get(i).multiFieldId, form_id, lang_id, stakeholder_id);

                                    for (int k = 0; k < list.size(); k++) {
                                        // Only the first question with a matching id, ignoring
                                        // case, receives the children. If question ids repeat,
                                        // later copies keep their multifield_option unset by this
                                        // step.
                                        if (list.get(k).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                            // The children replace any earlier multifield_option
                                            // rather than being added to it.
                                            list.get(k).multifield_option = new ArrayList<>();
                                            list.get(k).multifield_option.addAll(questionDetails);
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure for one multi-field question is caught here, so
                                    // the remaining ones are still filled.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure before or during the loop returns the questions collected so far, which
            // may be none.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @return the questions of one section and one generated record from the medical_reports table, with their options and logic
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String activityId, String subjectId, String form_id, String lang_id, String stakeholder_id, String section_id, String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        QuestionDetailsModel questionModel;
        BasicModel basicModel;
        Cursor mCursor;
        List<QuestionDetailsModel> list = new ArrayList<>();
        try {
            // Same steps as the overload above, plus a generate_id filter. generate_id narrows
            // only this query, not the per-question lookups or the child questions fetched later.
            mCursor = myDataBase.query("medical_reports", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND " +
                            "section_id=? AND generate_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, form_id, lang_id, section_id, generate_id, stakeholder_id}, null, null, "field_order", null);
            if (mCursor != null && mCursor.moveToFirst()) {
                String field_string = "MultipleFields";
                while (!mCursor.isAfterLast()) {
                    OptionsModel optionsModel;
                    questionModel = new QuestionDetailsModel();
                    basicModel = new BasicModel();
                    basicModel.question_id = mCursor.getString(mCursor.getColumnIndex("question_id"));
                    basicModel.form_id = mCursor.getString(mCursor.getColumnIndex("form_id"));
                    basicModel.question_key = mCursor.getString(mCursor.getColumnIndex("question_key"));
                    basicModel.question_title = mCursor.getString(mCursor.getColumnIndex("question_title"));
                    basicModel.question_image = mCursor.getString(mCursor.getColumnIndex("question_image"));
                    basicModel.question_type = mCursor.getString(mCursor.getColumnIndex("question_type"));
                    basicModel.required = mCursor.getString(mCursor.getColumnIndex("question_required"));
                    basicModel.default_value = mCursor.getString(mCursor.getColumnIndex("default_value"));

                    basicModel.validation_conditions = mCursor.getString(mCursor.getColumnIndex("validation_condition"));
                    basicModel.allowed_values_options = mCursor.getString(mCursor.getColumnIndex("allow_values_options"));
                    basicModel.matrix_type = mCursor.getString(mCursor.getColumnIndex("matrix_type"));
                    basicModel.matrix_column = mCursor.getString(mCursor.getColumnIndex("matrix_column"));
                    basicModel.matrix_row = mCursor.getString(mCursor.getColumnIndex("matrix_row"));
                    basicModel.multiple_answers = mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
                    basicModel.multiple_number_answer = mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
                    basicModel.advance_checkbox_setting = mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
                    basicModel.autofill_setting = mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
                    basicModel.replacement_setting = mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
                    basicModel.score_preference = mCursor.getString(mCursor.getColumnIndex("score_preference"));
                    basicModel.relational_field = mCursor.getString(mCursor.getColumnIndex("relational_field"));
                    basicModel.title_replacement = mCursor.getString(mCursor.getColumnIndex("title_replacement"));
                    basicModel.option_replacement = mCursor.getString(mCursor.getColumnIndex("option_replacement"));
                    basicModel.level_preference = mCursor.getString(mCursor.getColumnIndex("level_preference"));
                    basicModel.dynamic_query = mCursor.getString(mCursor.getColumnIndex("dynamic_query"));

                    basicModel.unknown = mCursor.getString(mCursor.getColumnIndex("unknown"));
                    basicModel.relational = mCursor.getInt(mCursor.getColumnIndex("relational_subject"));
                    basicModel.current_date_time = mCursor.getString(mCursor.getColumnIndex("is_current_datetime"));

                    basicModel.hidden = mCursor.getString(mCursor.getColumnIndex("hidden"));
                    basicModel.future_date = mCursor.getString(mCursor.getColumnIndex("future_date"));
                    basicModel.field_order = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("field_order")));
                    basicModel.display_conditions = mCursor.getString(mCursor.getColumnIndex("display_conditions"));
                    basicModel.medical_report_type = mCursor.getString(mCursor.getColumnIndex("medical_report_type"));
                    basicModel.no_of_values = mCursor.getString(mCursor.getColumnIndex("no_of_values"));

                    Gson gs = new Gson();
                    basicModel.helptext = gs.k(mCursor.getString(mCursor.getColumnIndex("help_text")), HelpText.class);
                    basicModel.placeholder = mCursor.getString(mCursor.getColumnIndex("place_holder"));
                    basicModel.max_length = mCursor.getString(mCursor.getColumnIndex("max_length"));
                    basicModel.minimum = mCursor.getString(mCursor.getColumnIndex("minimum"));
                    basicModel.maximum = mCursor.getString(mCursor.getColumnIndex("maximum"));

                    basicModel.month_calculation_status = mCursor.getString(mCursor.getColumnIndex("month_calculation_status"));
                    basicModel.equation = mCursor.getString(mCursor.getColumnIndex("question_equation"));
                    basicModel.skip_setting = mCursor.getString(mCursor.getColumnIndex("skip_setting_status"));
                    basicModel.dynamic_eligibility_status = mCursor.getString(mCursor.getColumnIndex("dynamic_eligibility_status"));
                    basicModel.group_id = mCursor.getString(mCursor.getColumnIndex("group_id"));

                    basicModel.section_id = mCursor.getString(mCursor.getColumnIndex("section_id"));


                    // remember multi-field questions so their child questions can be attached below
                    if (mCursor.getString(mCursor.getColumnIndex("question_type")).equalsIgnoreCase(field_string)) {
                        try {
                            MultiFieldIdWithList fieldIdObj = new MultiFieldIdWithList();
                            fieldIdObj.multiFieldId = basicModel.question_id;
                            this.list.add(fieldIdObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String options = mCursor.getString(mCursor.getColumnIndex("options"));
                    questionModel.option = new ArrayList<>();

                    // Options failures are handled as in the first overload: the question keeps
                    // the options read before the failure.
                    try {

                        JsonParser parser = new JsonParser();
                        JsonElement tradeElement = parser.a(options);
                        JsonArray trade = tradeElement.j();
                        for (int i = 0; i < trade.size(); i++) {
                            JsonObject obj = (JsonObject) trade.u(i);
                            Gson gson = new Gson();
                            optionsModel = gson.g(obj, OptionsModel.class);
                            questionModel.option.add(optionsModel);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    questionModel.basic = basicModel;

                    list.add(questionModel);

                    mCursor.moveToNext();
                }
                mCursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }
                if (dbHelper != null) {
                    for (int i = 0; i < list.size(); i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, form_id, list.get(i).basic.question_id));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, form_id, list.get(i).basic.question_id));
                        LogicModel logic = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, form_id, list.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = validationConditionTable.getValidationCondition(userId, form_id, list.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id, list.get(i).basic.question_id);
                        list.get(i).logic = logic;
                    }
                }

                // Child questions are matched to parents without regard to generate_id, so every
                // generated record shows the same children.
                if (dbHelper != null) {
                    if (this.list != null) {
                        if (this.list.size() > 0) {
                            for (int i = 0; i < this.list.size(); i++) {
                                try {
                                    List<QuestionDetailsModel> questionDetails = new MultiFieldMedicalReportFormTable(context).getAllQuestion(userId, this.list.get(i).multiFieldId, form_id, lang_id, stakeholder_id);

                                    for (int k = 0; k < list.size(); k++) {
                                        if (list.get(k).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                            list.get(k).multifield_option = new ArrayList<>();
                                            list.get(k).multifield_option.addAll(questionDetails);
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @return the answer of the first matching row in medical_reports, or an empty string
     */
    public String getAnswerOfQuestionId(String userId, String question_id, String form_id, String lang_id) {
        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // No sort order is given, so with several matching rows which answer is returned is left
        // to SQLite. An empty string comes back only when no row matches; a row whose answer
        // column is null yields null.
        Cursor mCursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id =? AND form_id =? AND lang_id =? ", new String[]{userId, question_id, form_id, lang_id}, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            if (!mCursor.isAfterLast()) {
                answer = mCursor.getString(mCursor.getColumnIndex("answer"));
                // The cursor is closed right after this step, so moving on does not change the
                // result.
                mCursor.moveToNext();
            }
        }
        mCursor.close();
        // The connection is closed only when this method opened it through dbHelper.
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }

    /**
     * Same as the overload above but also filtered by stakeholder. Here stakeholder_id comes
     * before lang_id, the reverse of the five-argument getAnswerOfQuestionIdStake.
     */
    public String getAnswerOfQuestionId(String userId, String question_id, String form_id, String stakeholder_id, String lang_id) {
        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor mCursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ", new String[]{userId, question_id, form_id, stakeholder_id, lang_id}, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            if (!mCursor.isAfterLast()) {
                answer = mCursor.getString(mCursor.getColumnIndex("answer"));
                mCursor.moveToNext();
            }
        }
        mCursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }


    /**
     * Reads the last matching row in cursor order, with no sort given, ignoring language. It
     * returns null when nothing matches. This method neither opens nor closes myDataBase, so the
     * caller must have it open.
     */
    public JsonObject getAnswerOfQuestionIdStake(String userId, String question_id, String form_id, String stakeholder_id) {
        JsonObject returnobj = null;
        Cursor mCursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? ", new String[]{userId, question_id, form_id, stakeholder_id}, null, null, null, null);
        if (mCursor != null && mCursor.moveToLast()) {
            returnobj = new JsonObject();
            // The answer is passed on only when it is neither null nor empty, ignoring case.
            if (mCursor.getString(mCursor.getColumnIndex("answer")) != null && !mCursor.getString(mCursor.getColumnIndex("answer")).equalsIgnoreCase("")) {
                returnobj.v("answer", mCursor.getString(mCursor.getColumnIndex("answer")));
            }
            // generate_id is passed for every matching row under the name "reference_id", even
            // when there is no answer.
            returnobj.v("reference_id", mCursor.getString(mCursor.getColumnIndex("generate_id")));
            mCursor.close();
        }
        return returnobj;
    }

    /**
     * Returns the first matching row's answer, or an empty string when nothing matches. Here
     * lang_id comes before stakeholder_id, the reverse of the five-argument getAnswerOfQuestionId.
     * Like the method above, this uses myDataBase as it stands.
     */
    public String getAnswerOfQuestionIdStake(String userId, String question_id, String form_id, String lang_id, String stakeholder_id) {
        String answer = "";
        Cursor mCursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ", new String[]{userId, question_id, form_id, stakeholder_id, lang_id}, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            answer = mCursor.getString(mCursor.getColumnIndex("answer"));
            mCursor.close();
        }
        return answer;
    }

    /**
     * Narrows the lookup above to one generated record through generate_id. It returns an empty
     * string when no row matches and may return null for a stored null answer.
     */
    public String getAnswerOfQuestionIdStake(String userId, String question_id, String form_id, String lang_id, String stakeholder_id, String generate_id) {
        String answer = "";
        Cursor mCursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND generate_id =? AND lang_id =? ", new String[]{userId, question_id, form_id, stakeholder_id, generate_id, lang_id}, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            answer = mCursor.getString(mCursor.getColumnIndex("answer"));
            mCursor.close();
        }
        return answer;
    }

}
