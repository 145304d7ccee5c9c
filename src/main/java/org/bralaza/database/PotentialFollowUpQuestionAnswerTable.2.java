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
 * Reads rows of the potential_followup_form table into QuestionDetailsModel objects. It then
 * attaches replacement, autofill, skip, validation and multifield data from other tables, so each
 * returned model is complete.
 */
public class PotentialFollowUpQuestionAnswerTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private List<MultiFieldIdWithList> list;
    private Context context;

    /**
     * Returns the questions of one group for a user, project, activity, subject, language and
     * stakeholder, ordered by field_order. Any exception stops the load, and the rows built so far
     * are returned, which can be an empty list.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id, String project_id, String activity_id,
            String subjectId, String formId, String langId, String stakeholderId,
            String groupId, String groupQuestionId) {
        // The handle is reopened only when dbHelper is set. Otherwise the query runs on whatever
        // myDataBase already holds.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<QuestionDetailsModel> baseModelList = new ArrayList<>();
        try {
            // The "?" placeholders are bound by position, so the selection clauses and the
            // argument array must stay in the same order. Sorting by field_order keeps the list in
            // form order.
            Cursor groupCursor = myDataBase.query("potential_followup_form", null,
                    "user_id" + "=? AND " +
                            "project_id" + "=? AND " +
                            "activity_id" + "=? AND " +
                            "subject_id" + "=? AND " +
                            "lang_id" + "=? AND " +
                            "group_id" + "=? AND " +
                            "stakeholder_id" + "=? "
                    , new String[]{user_id, project_id, activity_id, subjectId, langId, groupId, stakeholderId},
                    null, null, "field_order", null);
            if (null != groupCursor) {
                // An empty result skips all the follow-up work below and returns an empty list.
                if (groupCursor.moveToFirst()) {
                    while (!groupCursor.isAfterLast()) {
                        QuestionDetailsModel model = new QuestionDetailsModel();
                        model.basic = new BasicModel();

                        // set basic details
                        model.basic.question_id = groupCursor.getString(groupCursor.getColumnIndex("question_id"));
                        model.basic.form_id = groupCursor.getString(groupCursor.getColumnIndex("form_id"));
                        model.basic.question_key = groupCursor.getString(groupCursor.getColumnIndex("question_key"));
                        model.basic.question_title = groupCursor.getString(groupCursor.getColumnIndex("question_title"));
                        model.basic.question_image = groupCursor.getString(groupCursor.getColumnIndex("question_image"));
                        model.basic.question_type = groupCursor.getString(groupCursor.getColumnIndex("question_type"));
                        model.basic.required = groupCursor.getString(groupCursor.getColumnIndex("question_required"));
                        model.basic.default_value = groupCursor.getString(groupCursor.getColumnIndex("default_value"));
                        model.basic.validation_conditions = groupCursor.getString(groupCursor.getColumnIndex("validation_condition"));
                        model.basic.allowed_values_options = groupCursor.getString(groupCursor.getColumnIndex("allow_values_options"));
                        model.basic.matrix_type = groupCursor.getString(groupCursor.getColumnIndex("matrix_type"));
                        model.basic.matrix_column = groupCursor.getString(groupCursor.getColumnIndex("matrix_column"));
                        model.basic.matrix_row = groupCursor.getString(groupCursor.getColumnIndex("matrix_row"));
                        model.basic.hidden = groupCursor.getString(groupCursor.getColumnIndex("hidden"));
                        model.basic.future_date = groupCursor.getString(groupCursor.getColumnIndex("future_date"));
                        // field_order is read as an integer and stored as text, so a stored 3
                        // becomes "3".
                        model.basic.field_order = String.valueOf(groupCursor.getInt(groupCursor.getColumnIndex("field_order")));
                        model.basic.display_conditions = groupCursor.getString(groupCursor.getColumnIndex("display_conditions"));
                        Gson gson = new Gson();
                        // Gson returns null for a null column value, so helptext stays null when
                        // no help text was saved.
                        model.basic.helptext = gson.fromJson(groupCursor.getString(groupCursor.getColumnIndex("help_text")), HelpText.class);
                        model.basic.placeholder = groupCursor.getString(groupCursor.getColumnIndex("place_holder"));
                        model.basic.max_length = groupCursor.getString(groupCursor.getColumnIndex("max_length"));
                        model.basic.minimum = groupCursor.getString(groupCursor.getColumnIndex("minimum"));
                        model.basic.maximum = groupCursor.getString(groupCursor.getColumnIndex("maximum"));
                        model.basic.group_id = groupCursor.getString(groupCursor.getColumnIndex("group_id"));
                        model.basic.section_id = groupCursor.getString(groupCursor.getColumnIndex("section_id"));
                        model.basic.no_of_values = groupCursor.getString(groupCursor.getColumnIndex("no_of_values"));
                        // A null question_type throws here. That exception is caught by the outer
                        // handler, which ends the loop and returns only the rows read before this
                        // one.
                        if (groupCursor.getString(groupCursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                            try {
                                MultiFieldIdWithList list_new = new MultiFieldIdWithList();
                                list_new.multiFieldId = model.basic.question_id;
                                // MultipleFields questions are queued by id so their sub-questions
                                // can be loaded after the cursor is closed. If the add fails, the
                                // catch keeps the question itself in the result.
                                list.add(list_new);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        model.basic.multiple_answers = groupCursor.getString(groupCursor.getColumnIndex("multiple_response_type"));
                        model.basic.multiple_number_answer = groupCursor.getString(groupCursor.getColumnIndex("multiple_number_answer"));
                        model.basic.advance_checkbox_setting = groupCursor.getString(groupCursor.getColumnIndex("advance_checkbox_setting"));
                        model.basic.autofill_setting = groupCursor.getString(groupCursor.getColumnIndex("autofill_setting"));
                        model.basic.replacement_setting = groupCursor.getString(groupCursor.getColumnIndex("replacement_setting"));
                        model.basic.score_preference = groupCursor.getString(groupCursor.getColumnIndex("score_preference"));
                        model.basic.relational_field = groupCursor.getString(groupCursor.getColumnIndex("relational_field"));
                        model.basic.title_replacement = groupCursor.getString(groupCursor.getColumnIndex("title_replacement"));
                        model.basic.option_replacement = groupCursor.getString(groupCursor.getColumnIndex("option_replacement"));
                        model.basic.level_preference = groupCursor.getString(groupCursor.getColumnIndex("level_preference"));
                        model.basic.dynamic_eligibility_status = groupCursor.getString(groupCursor.getColumnIndex("dynamic_eligibility_status"));
                        model.basic.month_calculation_status = groupCursor.getString(groupCursor.getColumnIndex("month_calculation_status"));
                        model.basic.equation = groupCursor.getString(groupCursor.getColumnIndex("question_equation"));
                        model.basic.potential_date_calculation = groupCursor.getString(groupCursor.getColumnIndex("potential_date_calculation"));
                        model.basic.skip_setting = groupCursor.getString(groupCursor.getColumnIndex("skip_setting_status"));
                        model.basic.unknown = groupCursor.getString(groupCursor.getColumnIndex("unknown"));
                        model.basic.relational = groupCursor.getInt(groupCursor.getColumnIndex("relational_subject"));
                        model.basic.current_date_time = groupCursor.getString(groupCursor.getColumnIndex("is_current_datetime"));

                        // set option details
                        String option = groupCursor.getString(groupCursor.getColumnIndex("options"));
                        model.option = new ArrayList<>();
                        // convert option into list of options
                        JsonParser parser = new JsonParser();
                        // There is no null check here, unlike getAllQuestion. A null, non-JSON or
                        // non-array options value throws, and model.option stays empty.
                        try {
                            JsonArray array = parser.parse(option).getAsJsonArray();
                            for (int i = 0; i < array.size(); i++) {
                                // A non-object element throws ClassCastException. The catch keeps
                                // the options parsed before it and drops the rest of the array.
                                JsonObject obj = (JsonObject) array.get(i);
                                OptionsModel optionsModel = new Gson().fromJson(obj, OptionsModel.class);
                                model.option.add(optionsModel);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        baseModelList.add(model);
                        groupCursor.moveToNext();
                    }
                    // The cursor and database are closed before the per-question lookups, which go
                    // through other table classes. The database is closed only under the same
                    // dbHelper condition that reopened it.
                    groupCursor.close();
                    if (null != dbHelper)
                        myDataBase.close();

                    // Logic, replacement and autofill data are attached only when dbHelper is set.
                    // Without it, each model keeps whatever BasicModel and QuestionDetailsModel
                    // start with.
                    if (dbHelper != null) {
                        for (int i = 0; i < baseModelList.size(); i++) {
                            QuestionTitleReplacementTable qr = new QuestionTitleReplacementTable(context);
                            // Title replacement and autofill are looked up by each row's own
                            // form_id. The skip and validation lookups below use the formId
                            // argument instead.
                            baseModelList.get(i).basic.replacement_setting_data.addAll(qr.getFormTitle(user_id, baseModelList.get(i).basic.form_id, baseModelList.get(i).basic.question_id));

                            AutoFillQuestionTable af = new AutoFillQuestionTable(context);
                            baseModelList.get(i).basic.autofill_setting_data.addAll(af.getFormTitle(user_id, baseModelList.get(i).basic.form_id, baseModelList.get(i).basic.question_id));

                            LogicModel logic = new LogicModel();
                            FormSkipPatternTable fa = new FormSkipPatternTable(context);
                            // Form skip, validation and field skip data are gathered into a new
                            // LogicModel for each question, so questions never share one logic
                            // object.
                            logic.form_skip_pattern = fa.getFormSkipPattern(user_id, formId, baseModelList.get(i).basic.question_id);

                            ValidationConditionTable vc = new ValidationConditionTable(context);
                            logic.validation_conditions = vc.getValidationCondition(user_id, formId, baseModelList.get(i).basic.question_id);

                            FieldSkipPatternTable fc = new FieldSkipPatternTable(context);
                            logic.field_skip_pattern = fc.getFormSkipPattern(user_id, formId, baseModelList.get(i).basic.question_id);
                            baseModelList.get(i).logic = logic;

                        }

                    }

                    // For each queued multifield id, its sub-questions are loaded and attached to
                    // the matching question. A failure for one id is caught, so the remaining ids
                    // are still processed.
                    if (dbHelper != null && list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                PotentialMultifieldAnswerTable pm = new PotentialMultifieldAnswerTable(context);
                                List<QuestionDetailsModel> baseModelList1 = pm.getAllQuestion(user_id, list.get(i).multiFieldId, formId, langId, stakeholderId);

                                for (int j = 0; j < baseModelList.size(); j++) {
                                    // Ids match case-insensitively, and the break stops at the
                                    // first match. If two rows share an id, only the earlier one
                                    // in field_order gets the sub-questions.
                                    if (baseModelList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        // A new list replaces any earlier multifield_option, so
                                        // repeated ids overwrite rather than append.
                                        baseModelList.get(j).multifield_option = new ArrayList<>();
                                        baseModelList.get(j).multifield_option.addAll(baseModelList1);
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
            // Rows added before the failure are still returned, possibly without their logic or
            // multifield data.
            e.printStackTrace();
        }
        return baseModelList;
    }

    /**
     * Same load as getAllGroupQuestionList but without the group_id filter, so it returns every
     * question for the subject across groups, ordered by field_order. It also reads is_preview
     * into form_preview.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String project_id, String activity_id,
            String subjectId, String formId, String langId, String stakeholderId) {
        if (dbHelper != null) {
            // As above, the handle is refreshed only when dbHelper is set.
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<QuestionDetailsModel> baseModelList = new ArrayList<>();
        try {
            // Six placeholders, bound in the same order as the argument array that follows.
            Cursor cursor = myDataBase.query("potential_followup_form", null,
                    "user_id" + "=? AND " +
                            "project_id" + "=? AND " +
                            "activity_id" + "=? AND " +
                            "subject_id" + "=? AND " +
                            "lang_id" + "=? AND " +
                            "stakeholder_id" + "=? "
                    , new String[]{user_id, project_id, activity_id, subjectId, langId, stakeholderId},
                    null, null, "field_order", null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        QuestionDetailsModel model = new QuestionDetailsModel();
                        model.basic = new BasicModel();

                        // set basic details
                        model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        // is_preview is read only in this method. Models from
                        // getAllGroupQuestionList leave form_preview unset.
                        model.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
                        model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                        model.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                        model.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                        model.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                        model.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        model.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                        model.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        model.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        model.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        model.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        model.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                        model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        Gson gson = new Gson();
                        model.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                        model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                        model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        // A null question_type throws and ends the load through the outer catch.
                        // Only rows read before it are returned.
                        if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                            try {
                                MultiFieldIdWithList list_new = new MultiFieldIdWithList();
                                list_new.multiFieldId = model.basic.question_id;
                                // Queues the id for the multifield pass after the cursor is
                                // closed. If the add fails, the question is still kept.
                                list.add(list_new);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        model.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        model.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        model.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        model.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        model.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        model.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        model.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        model.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        model.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        model.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.basic.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                        model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                        // set option details
                        String option = cursor.getString(cursor.getColumnIndex("options"));
                        model.option = new ArrayList<>();
                        // convert option into list of options
                        JsonParser parser = new JsonParser();
                        // A null options column skips parsing, leaving model.option as an empty
                        // list rather than logging an exception.
                        if (option != null) {
                            try {
                                JsonArray array = parser.parse(option).getAsJsonArray();
                                for (int i = 0; i < array.size(); i++) {
                                    // A non-object element throws. The options parsed before it
                                    // stay in the list.
                                    JsonObject obj = (JsonObject) array.get(i);
                                    OptionsModel optionsModel = new Gson().fromJson(obj, OptionsModel.class);
                                    model.option.add(optionsModel);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        baseModelList.add(model);

                        cursor.moveToNext();
                    }
                    // Closed before the lookups below, and only under the same dbHelper condition
                    // that opened it.
                    cursor.close();
                    if (null != dbHelper)
                        myDataBase.close();

                    // This block runs only with dbHelper set. Replacement and autofill use each
                    // row's form_id, while skip and validation use the formId argument.
                    if (dbHelper != null) {
                        for (int i = 0; i < baseModelList.size(); i++) {
                            QuestionTitleReplacementTable qr = new QuestionTitleReplacementTable(context);
                            baseModelList.get(i).basic.replacement_setting_data.addAll(qr.getFormTitle(user_id, baseModelList.get(i).basic.form_id, baseModelList.get(i).basic.question_id));

                            AutoFillQuestionTable af = new AutoFillQuestionTable(context);
                            baseModelList.get(i).basic.autofill_setting_data.addAll(af.getFormTitle(user_id, baseModelList.get(i).basic.form_id, baseModelList.get(i).basic.question_id));

                            LogicModel logic = new LogicModel();
                            FormSkipPatternTable fa = new FormSkipPatternTable(context);
                            logic.form_skip_pattern = fa.getFormSkipPattern(user_id, formId, baseModelList.get(i).basic.question_id);

                            ValidationConditionTable vc = new ValidationConditionTable(context);
                            logic.validation_conditions = vc.getValidationCondition(user_id, formId, baseModelList.get(i).basic.question_id);

                            FieldSkipPatternTable fc = new FieldSkipPatternTable(context);
                            logic.field_skip_pattern = fc.getFormSkipPattern(user_id, formId, baseModelList.get(i).basic.question_id);
                            baseModelList.get(i).logic = logic;

                        }

                    }

                    // Multifield sub-questions are matched to rows by case-insensitive id, first
                    // match only. Each id's failure is caught separately.
                    if (dbHelper != null && list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                PotentialMultifieldAnswerTable pm = new PotentialMultifieldAnswerTable(context);
                                List<QuestionDetailsModel> baseModelList1 = pm.getAllQuestion(user_id, list.get(i).multiFieldId, formId, langId, stakeholderId);

                                for (int j = 0; j < baseModelList.size(); j++) {
                                    if (baseModelList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        // Assigning a new list discards earlier contents, so a
                                        // repeated id leaves only the last loaded sub-questions.
                                        baseModelList.get(j).multifield_option = new ArrayList<>();
                                        baseModelList.get(j).multifield_option.addAll(baseModelList1);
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
            // On any exception the partially built list is returned instead of propagating the
            // error.
            e.printStackTrace();
        }
        return baseModelList;
    }

}
