package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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

// Reads potential two-form question rows, builds their question models and attaches related data.
public class PotentialTwoFormQuestionAnswerTable {

    private SQLiteDatabase myDataBase;
    private Context context;
    private DbHelper dbHelper;
    /**
     * Multi-field question ids collected by both query methods. Entries are only appended here,
     * never removed, so ids from earlier calls stay in the list and are looked up again later.
     * They match no question when they are absent from the current result.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the questions of one group for the given user, project, activity, subject, language
     * and stakeholder, ordered by field_order. The result is never null: it is empty when no row
     * matches, and partial when a read error stops the loop.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String userId, String projectId, String activityId, String subjectId,
                                                              String formId, String langId, String stakeholderId, String groupId, String section_id) {
        // Without a helper, the last myDataBase set on this object is reused. If none was ever
        // set, the query throws and the outer catch returns an empty list.
        SQLiteOpenHelper helper = this.dbHelper;
        if (helper != null)
            myDataBase = helper.getReadableDatabase();

        List<QuestionDetailsModel> questionDetailModel = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND "
                            + "project_id=? AND "
                            + "activity_id=? AND "
                            + "subject_id=? AND "
                            + "lang_id=? AND "
                            + "group_id=? AND "
                            + "stakeholder_id=? "
                    , new String[]{userId, projectId, activityId, subjectId, langId, groupId, stakeholderId},
                    null, null, "field_order", null);
            // Rows are built only when at least one matches. Otherwise the empty list is returned
            // and no follow-up lookups run.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel model = new QuestionDetailsModel();
                    model.basic = new BasicModel();
                    // getColumnIndex gives -1 for a column the table lacks, and reading it throws,
                    // so the outer catch ends the read.
                    model.basic.question_id = cursor.getString(cursor
                            .getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                    model.basic.question_key = cursor.getString(cursor
                            .getColumnIndex("question_key"));
                    model.basic.question_title = cursor.getString(cursor
                            .getColumnIndex("question_title"));
                    model.basic.question_image = cursor.getString(cursor
                            .getColumnIndex("question_image"));
                    model.basic.question_type = cursor.getString(cursor
                            .getColumnIndex("question_type"));
                    model.basic.required = cursor.getString(cursor
                            .getColumnIndex("question_required"));
                    model.basic.default_value = cursor.getString(cursor
                            .getColumnIndex("default_value"));
                    model.basic.validation_conditions = cursor.getString(cursor
                            .getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = cursor.getString(cursor
                            .getColumnIndex("allow_values_options"));
                    model.basic.matrix_type = cursor.getString(cursor
                            .getColumnIndex("matrix_type"));
                    model.basic.matrix_column = cursor.getString(cursor
                            .getColumnIndex("matrix_column"));
                    model.basic.matrix_row = cursor.getString(cursor
                            .getColumnIndex("matrix_row"));
                    model.basic.hidden = cursor.getString(cursor
                            .getColumnIndex("hidden"));
                    model.basic.future_date = cursor.getString(cursor
                            .getColumnIndex("future_date"));
                    // field_order is read as a number and kept as text, e.g. 3 becomes "3".
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor
                            .getColumnIndex("field_order")));

                    model.basic.display_conditions = cursor.getString(cursor
                            .getColumnIndex("display_conditions"));
                    // A null help_text gives a null helptext. Malformed JSON throws past the local
                    // catches and ends the whole read, returning only the rows already added.
                    model.basic.helptext = new Gson().fromJson(cursor.getString(cursor
                            .getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor
                            .getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor
                            .getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor
                            .getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor
                            .getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor
                            .getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor
                            .getColumnIndex("section_id"));
                    model.basic.no_of_values = cursor.getString(cursor
                            .getColumnIndex("no_of_values"));

                    // A null question_type throws here and only the outer catch handles it.
                    // Reading stops, and the rows built so far are returned without logic or
                    // related data.
                    if (model.basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        // Guards list.add: if list was never set, the row is still built, just
                        // without its multi-field entry.
                        try {
                            MultiFieldIdWithList fieldIdWithList = new MultiFieldIdWithList();
                            fieldIdWithList.multiFieldId = model.basic.question_id;
                            list.add(fieldIdWithList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    model.basic.multiple_answers = cursor.getString(cursor
                            .getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer = cursor.getString(cursor
                            .getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting = cursor.getString(cursor
                            .getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting = cursor.getString(cursor
                            .getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting = cursor.getString(cursor
                            .getColumnIndex("replacement_setting"));
                    model.basic.score_preference = cursor.getString(cursor
                            .getColumnIndex("score_preference"));
                    model.basic.relational_field = cursor.getString(cursor
                            .getColumnIndex("relational_field"));
                    model.basic.title_replacement = cursor.getString(cursor
                            .getColumnIndex("title_replacement"));
                    model.basic.option_replacement = cursor.getString(cursor
                            .getColumnIndex("option_replacement"));
                    model.basic.level_preference = cursor.getString(cursor
                            .getColumnIndex("level_preference"));
                    model.basic.dynamic_eligibility_status = cursor.getString(cursor
                            .getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = cursor.getString(cursor
                            .getColumnIndex("month_calculation_status"));
                    model.basic.skip_setting = cursor.getString(cursor
                            .getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor
                            .getColumnIndex("unknown"));


                    String options = cursor.getString(cursor
                            .getColumnIndex("options"));
                    model.option = new ArrayList<>();
                    JsonParser parser = new JsonParser();
                    // A null or non-array options value throws inside this try and leaves option
                    // empty. An element that is not a JSON object stops parsing at that point,
                    // keeping the options read before it.
                    try {
                        JsonArray jsonArray = parser.parse(options).getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                            OptionsModel model1 = new Gson().fromJson(jsonObject, OptionsModel.class);
                            model.option.add(model1);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    questionDetailModel.add(model);
                    cursor.moveToNext();
                }
                cursor.close();

                // Closed only when this object opened it through dbHelper.
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // These per-question lookups run after the cursor and database are closed, and
                // only when there is a helper. Title replacement and autofill use each row's own
                // form_id, while the three logic lookups use the formId argument.
                if (dbHelper != null) {
                    for (int s = 0; s < questionDetailModel.size(); s++) {

                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        questionDetailModel.get(s).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(userId, questionDetailModel.get(s).basic.form_id,
                                questionDetailModel.get(s).basic.question_id));

                        AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
                        questionDetailModel.get(s).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(userId, questionDetailModel.get(s).basic.form_id,
                                questionDetailModel.get(s).basic.question_id));


                        // Each question gets a fresh LogicModel, replacing any logic it already
                        // held.
                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId,
                                questionDetailModel.get(s).basic.question_id);
                        ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId,
                                questionDetailModel.get(s).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId,
                                questionDetailModel.get(s).basic.question_id);

                        questionDetailModel.get(s).logic = logicModel;
                    }
                }


                // Attaches sub-questions to each collected multi-field question. This is skipped
                // when there is no helper or the list is empty.
                if (dbHelper != null && list != null && list.size() > 0) {

                    for (int j = 0; j < list.size(); j++) {
                        // A failure for one multi-field id is caught here, so the remaining ids
                        // are still processed.
                        try {
                            PotentialTwoMultifieldAnswerTable questionOptionTable = new PotentialTwoMultifieldAnswerTable(context);
                            List<QuestionDetailsModel> list1 = questionOptionTable.getAllQuestion(userId, list.get(j).multiFieldId,
                                    formId, langId, stakeholderId);


                            // The match ignores case and stops at the first hit, so only the first
                            // question with that id receives the sub-questions. Its
                            // multifield_option is replaced, not merged.
                            for (int list_size = 0; list_size < questionDetailModel.size(); list_size++) {
                                if (questionDetailModel.get(list_size).basic.question_id.equalsIgnoreCase(list.get(j).multiFieldId)) {
                                    questionDetailModel.get(list_size).multifield_option = new ArrayList<>();
                                    questionDetailModel.get(list_size).multifield_option.addAll(list1);
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionDetailModel;
    }


    /**
     * Same steps as getAllGroupQuestionList, but across all groups. It also reads is_preview and
     * skips option parsing when the options column is null.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String projectId, String activityId, String subjectId,
                                                     String formId, String langId, String stakeholderId) {
        SQLiteOpenHelper helper = this.dbHelper;
        if (helper != null)
            myDataBase = helper.getReadableDatabase();

        List<QuestionDetailsModel> questionDetailModel = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND "
                            + "project_id=? AND "
                            + "activity_id=? AND "
                            + "subject_id=? AND "
                            + "lang_id=? AND "
                            + "stakeholder_id=? "
                    , new String[]{userId, projectId, activityId, subjectId, langId, stakeholderId},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    QuestionDetailsModel model = new QuestionDetailsModel();
                    model.basic = new BasicModel();
                    model.basic.question_id = cursor.getString(cursor
                            .getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                    // Only this method fills form_preview.
                    model.basic.form_preview = cursor.getInt(cursor
                            .getColumnIndex("is_preview"));
                    model.basic.question_key = cursor.getString(cursor
                            .getColumnIndex("question_key"));
                    model.basic.question_title = cursor.getString(cursor
                            .getColumnIndex("question_title"));
                    model.basic.question_image = cursor.getString(cursor
                            .getColumnIndex("question_image"));
                    model.basic.question_type = cursor.getString(cursor
                            .getColumnIndex("question_type"));
                    model.basic.required = cursor.getString(cursor
                            .getColumnIndex("question_required"));
                    model.basic.default_value = cursor.getString(cursor
                            .getColumnIndex("default_value"));
                    model.basic.validation_conditions = cursor.getString(cursor
                            .getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = cursor.getString(cursor
                            .getColumnIndex("allow_values_options"));
                    model.basic.matrix_type = cursor.getString(cursor
                            .getColumnIndex("matrix_type"));
                    model.basic.matrix_column = cursor.getString(cursor
                            .getColumnIndex("matrix_column"));
                    model.basic.matrix_row = cursor.getString(cursor
                            .getColumnIndex("matrix_row"));
                    model.basic.hidden = cursor.getString(cursor
                            .getColumnIndex("hidden"));
                    model.basic.future_date = cursor.getString(cursor
                            .getColumnIndex("future_date"));
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor
                            .getColumnIndex("field_order")));

                    model.basic.display_conditions = cursor.getString(cursor
                            .getColumnIndex("display_conditions"));
                    model.basic.helptext = new Gson().fromJson(cursor.getString(cursor
                            .getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor
                            .getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor
                            .getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor
                            .getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor
                            .getColumnIndex("maximum"));


                    model.basic.group_id = cursor.getString(cursor
                            .getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor
                            .getColumnIndex("section_id"));
                    model.basic.no_of_values = cursor.getString(cursor
                            .getColumnIndex("no_of_values"));

                    // As in the group query, a null question_type ends the read through the outer
                    // catch.
                    if (model.basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList fieldIdWithList = new MultiFieldIdWithList();
                            fieldIdWithList.multiFieldId = model.basic.question_id;
                            list.add(fieldIdWithList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    model.basic.multiple_answers = cursor.getString(cursor
                            .getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer = cursor.getString(cursor
                            .getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting = cursor.getString(cursor
                            .getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting = cursor.getString(cursor
                            .getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting = cursor.getString(cursor
                            .getColumnIndex("replacement_setting"));
                    model.basic.score_preference = cursor.getString(cursor
                            .getColumnIndex("score_preference"));
                    model.basic.relational_field = cursor.getString(cursor
                            .getColumnIndex("relational_field"));
                    model.basic.title_replacement = cursor.getString(cursor
                            .getColumnIndex("title_replacement"));
                    model.basic.option_replacement = cursor.getString(cursor
                            .getColumnIndex("option_replacement"));
                    model.basic.level_preference = cursor.getString(cursor
                            .getColumnIndex("level_preference"));
                    model.basic.dynamic_eligibility_status = cursor.getString(cursor
                            .getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = cursor.getString(cursor
                            .getColumnIndex("month_calculation_status"));
                    model.basic.skip_setting = cursor.getString(cursor
                            .getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor
                            .getColumnIndex("unknown"));


                    String options = cursor.getString(cursor
                            .getColumnIndex("options"));
                    model.option = new ArrayList<>();
                    JsonParser parser = new JsonParser();
                    try {
                        // A null options column leaves option empty without going through the
                        // exception path.
                        if (options != null) {
                            JsonArray jsonArray = parser.parse(options).getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                                OptionsModel model1 = new Gson().fromJson(jsonObject, OptionsModel.class);
                                model.option.add(model1);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    questionDetailModel.add(model);
                    cursor.moveToNext();
                }
                cursor.close();

                // Closed only when this object opened it through dbHelper.
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // Title replacement and autofill use each row's own form_id; the three logic
                // lookups use the formId argument.
                if (dbHelper != null) {
                    for (int s = 0; s < questionDetailModel.size(); s++) {

                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        questionDetailModel.get(s).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(userId, questionDetailModel.get(s).basic.form_id,
                                questionDetailModel.get(s).basic.question_id));

                        AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
                        questionDetailModel.get(s).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(userId, questionDetailModel.get(s).basic.form_id,
                                questionDetailModel.get(s).basic.question_id));


                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId,
                                questionDetailModel.get(s).basic.question_id);
                        ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId,
                                questionDetailModel.get(s).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId,
                                questionDetailModel.get(s).basic.question_id);

                        questionDetailModel.get(s).logic = logicModel;
                    }
                }

                if (dbHelper != null && list != null && list.size() > 0) {

                    for (int j = 0; j < list.size(); j++) {
                        try {
                            PotentialTwoMultifieldAnswerTable questionOptionTable = new PotentialTwoMultifieldAnswerTable(context);
                            List<QuestionDetailsModel> list1 = questionOptionTable.getAllQuestion(userId, list.get(j).multiFieldId,
                                    formId, langId, stakeholderId);


                            // Case-insensitive, first match only; the sub-question list replaces
                            // any earlier one.
                            for (int list_size = 0; list_size < questionDetailModel.size(); list_size++) {
                                if (questionDetailModel.get(list_size).basic.question_id.equalsIgnoreCase(list.get(j).multiFieldId)) {
                                    questionDetailModel.get(list_size).multifield_option = new ArrayList<>();
                                    questionDetailModel.get(list_size).multifield_option.addAll(list1);
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionDetailModel;
    }

}
