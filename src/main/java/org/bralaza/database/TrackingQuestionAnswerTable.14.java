package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Writes question rows of the "tracking_form" table and the per-question setting tables linked to
 * them. When dbHelper is set, each method opens its own writable handle and closes it at the end;
 * otherwise the handle already held in myDataBase is used.
 */
public class TrackingQuestionAnswerTable {

    private Context context;
    private DbHelper dbHelper;

    private Gson gson = new Gson();

    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    private List<MultiFieldIdWithList> list;

    private SQLiteDatabase myDataBase;


    /**
     * Rewrites a question row from the downloaded details, replaces its linked settings, then
     * updates its multi-field sub-questions. The answer, is_answer and visited columns are reset
     * as well.
     */
    public void updateQuestionById(QuestionDetailsModel td, String type, int isPreview,
                                   String userId, String stakeholderId,
                                   String langId, String trackingId,
                                   String formStatus) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // All helper tables share this one handle, so their deletes and inserts run on the same
        // connection as the main update.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        ContentValues values = new ContentValues();

        // basic question details
        values.put("question_title", td.basic.question_title);
        values.put("question_image", td.basic.question_image);
        values.put("question_type", td.basic.question_type);
        values.put("question_required", td.basic.required);
        values.put("validation_condition", td.basic.validation_conditions);
        values.put("default_value", td.basic.default_value);
        values.put("question_widget", td.basic.widget);
        values.put("display_condition", td.basic.display_conditions);
        values.put("future_date", td.basic.future_date);
        // Written only when present, so a null value does not overwrite a skip flag already
        // stored.
        if (td.basic.skipQuestion != null)
            values.put("skip_question", td.basic.skipQuestion);
        values.put("is_preview", isPreview);
        // Gson writes a null help text as the text "null", not as an SQL NULL.
        values.put("help_text", new Gson().toJson(td.basic.helptext).toString());
        values.put("place_holder", td.basic.placeholder);
        values.put("size", td.basic.size);
        values.put("max_length", td.basic.max_length);
        values.put("no_of_values", td.basic.no_of_values);
        values.put("on_value", td.basic.onValue);
        values.put("off_value", td.basic.offValue);

        values.put("data_type", td.basic.date_type);
        values.put("precision", td.basic.precision);
        values.put("scale", td.basic.scale);
        values.put("minimum", td.basic.minimum);
        values.put("maximum", td.basic.maximum);
        values.put("allow_file_extension", td.basic.allowed_file_extension);
        values.put("max_upload_size", td.basic.max_upload_size);
        values.put("default_file_path", td.basic.default_file_path);

        values.put("rows", td.basic.rows);
        values.put("tracking_form_status", td.basic.status);
        values.put("allow_values_options", td.basic.allowed_values_options);
        values.put("q_type", td.basic.q_type);
        values.put("exposure", td.basic.exposure);
        values.put("outcome", td.basic.outcome);
        values.put("multi_fields", td.basic.multifields);
        values.put("hidden", td.basic.hidden);
        values.put("display_condition", td.basic.display_conditions);
        values.put("validation_condition", td.basic.validation_conditions);
        values.put("default_value", td.basic.default_value);
        values.put("matrix_type", td.basic.matrix_type);
        values.put("matrix_row", td.basic.matrix_row);
        values.put("matrix_column", td.basic.matrix_column);
        values.put("dynamic_query", td.basic.dynamic_query);
        values.put("field_order", td.basic.field_order);

        // answer values if exist
        values.put("answer", td.answer);
        // Every update resets the question to unanswered and unvisited, even when an answer value
        // is supplied.
        values.put("is_answer", "0");
        values.put("type", type);

        values.put("visited", "0");

        values.put("multiple_response_type", td.basic.multiple_answers);
        values.put("multiple_number_answer", td.basic.multiple_number_answer);
        values.put("advance_checkbox_setting", td.basic.advance_checkbox_setting);
        values.put("autofill_setting", td.basic.autofill_setting);
        values.put("replacement_setting", td.basic.replacement_setting);
        values.put("dynamic_eligibility_status", td.basic.dynamic_eligibility_status);
        values.put("month_calculation_status", td.basic.month_calculation_status);
        values.put("question_equation", td.basic.equation);
        values.put("skip_setting_status", td.basic.skip_setting);
        values.put("unknown", td.basic.unknown);

        values.put("relational_subject", Integer.valueOf(td.basic.relational));
        values.put("is_current_datetime", td.basic.current_date_time);


        // options if exist
        String option = gson.toJson(td.option, gsonType);
        values.put("options", option);

        // multi-field sub questions are collected here and updated after the main row
        try {
            if (td.multifield_option != null) {
                if ((td.multifield_option).size() > 0) {
                    if (td.multifield_option.size() > 0) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        // Each sub-question list is tagged with its parent question id, which is
                        // passed on as the multi-field id when the sub-question is updated.
                        multiFieldIdWithList.multiFieldId = td.basic.question_id;
                        for (QuestionDetailsModel multiFieldTrack : td.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(multiFieldTrack);
                        }
                        list.add(multiFieldIdWithList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sub-questions go to their own table, so this column is always stored as an empty
        // string.
        String multiFieldOption = "";
        values.put("multifield_option", multiFieldOption);

        // update replacement setting data into table if exist
        if (td.basic != null)
            if (td.basic.replacement_setting_data != null)
                if (td.basic.replacement_setting_data.size() > 0) {
                    // Delete-then-insert replaces this question's replacement rows. A null or
                    // empty list leaves the existing rows untouched. The same rule holds for each
                    // settings block below.
                    questionTitleReplacementTable.deleteAll(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    questionTitleReplacementTable.insertToTable(td.basic.replacement_setting_data, userId, langId, trackingId, formStatus);
                }

        // update autofill table
        if (td.basic != null)
            if (td.basic.autofill_setting_data != null)
                if (td.basic.autofill_setting_data.size() > 0) {
                    autoFillQuestionTable.deleteAll(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    autoFillQuestionTable.insertToTable(td.basic.autofill_setting_data, userId, langId, trackingId, formStatus);
                }
        // update field skip pattern table
        if (td.logic != null)
            if (td.logic.field_skip_pattern != null)
                if (td.logic.field_skip_pattern.size() > 0) {
                    fieldSkipPatternTable.deleteItems(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    fieldSkipPatternTable.insertToTable(td.logic.field_skip_pattern, userId, td.basic.form_id, stakeholderId);
                }


        // update dynamic_eligibility table
        if (td.basic != null)
            if (td.basic.dynamic_eligibility != null)
                if (td.basic.dynamic_eligibility.size() > 0) {
                    dynamicEligibilityTable.deleteAll(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    dynamicEligibilityTable.insertToTable(td.basic.dynamic_eligibility, userId, langId, trackingId, formStatus);
                }

        // update month calculation table
        if (td.basic != null)
            if (td.basic.month_calculation != null)
                if (td.basic.month_calculation.size() > 0) {
                    monthCalculationTable.deleteAll(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    monthCalculationTable.insertToTable(td.basic.month_calculation, userId, langId, trackingId, formStatus);
                }

        // update skip setting table
        if (td.basic != null)
            if (td.basic.skip_setting_data != null)
                if (td.basic.skip_setting_data.size() > 0) {
                    skipSettingTable.deleteAll(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    skipSettingTable.insertToTable(td.basic.skip_setting_data, userId, langId, trackingId, formStatus);
                }

        // update validation table
        if (td.logic != null)
            if (td.logic.validation_conditions != null)
                if (td.logic.validation_conditions.size() > 0) {
                    validationConditionTable.deleteItems(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    validationConditionTable.insertToTable(td.logic.validation_conditions, userId, stakeholderId, td.basic.question_id);
                }

        // update form skip table
        if (td.logic != null)
            if (td.logic.form_skip_pattern != null)
                if (td.logic.form_skip_pattern.size() > 0) {
                    formSkipPatternTable.deleteAll(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    formSkipPatternTable.insertToTable(td.logic.form_skip_pattern, userId, td.basic.form_id, stakeholderId);
                }


        // update and get the status
        long status = myDataBase.updateWithOnConflict("tracking_form", values, "question_id=?", new String[]{td.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
        Log.e("Insertion", String.valueOf(status));

        if (dbHelper != null) {
            myDataBase.close();
        }
        // multifield updation
        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    for (QuestionDetailsModel mList : list.get(i).multiFieldList) {
                        // The main handle is closed above when dbHelper is set, so it is reopened
                        // from the shared DbHelper instance before each sub-question is touched.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                        }
                        MultiFieldTrackingQuestionAnswerTable multiFieldTable =
                                new MultiFieldTrackingQuestionAnswerTable(myDataBase);
                        // Only sub-questions that already have a row are updated. A sub-question
                        // that is not yet stored is not inserted here.
                        if (multiFieldTable.isExist(mList.basic.question_id)) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            }
                            MultiFieldTrackingQuestionAnswerTable table = new MultiFieldTrackingQuestionAnswerTable(myDataBase);
                            table.updateSingleQuestion(mList, userId, list.get(i).multiFieldId, stakeholderId, langId, trackingId, formStatus, type);
                        }
                    }
                }
            }
        }

    }


    public void updateSkipQuestion(String userId, String questionId, String formId,
                                   String langId, String stakeholderId, int skipValue,
                                   String skipFrom) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        // A skipped question (skipValue 1) has its answer cleared, so no earlier answer is kept.
        // Other values leave the answer as it is.
        if (skipValue == 1) {
            values.put("answer", "");
        }
        values.put("skip_question", skipValue);
        values.put("question_skip_from", skipFrom);


        // Limits the change to one question of one form, language, user and stakeholder, across
        // all of its tracking rows.
        String selection = "question_id=? AND form_id=? AND lang_id=?" +
                " AND user_id=? AND stakeholder_id= ?";
        String[] selectionArgs = {questionId, formId, langId, userId, stakeholderId};
        myDataBase.update("tracking_form", values, selection, selectionArgs);

        if (dbHelper != null) {
            myDataBase.close();
        }

    }


    public void updateSkipQuestion(String userId, String questionId, String formId,
                                   String langId, String stakeholderId, int skipValue,
                                   String trackingId, String skipFrom) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        if (skipValue == 1) {
            values.put("answer", "");
            // Besides clearing the answer, a skip also resets question_pointer to 0.
            values.put("question_pointer", 0);
        }
        values.put("skip_question", skipValue);
        values.put("question_skip_from", skipFrom);

        // Same as the other overload but narrowed to one tracking id.
        String selection = "question_id=? AND form_id=? AND lang_id=?" +
                " AND user_id=? AND tracking_id=? AND stakeholder_id= ?";
        String[] selectionArgs = {questionId, formId, langId, userId, trackingId, stakeholderId};
        long statusValue = myDataBase.update("tracking_form", values, selection, selectionArgs);

        // skipValue and the row count are joined with no separator. For example, skip 1 with 3
        // rows logs "13".
        Log.d("SkipQuestionId:", questionId + " : " + skipValue + statusValue);

        if (dbHelper != null) {
            myDataBase.close();
        }

    }


    /**
     * Moves every row of this user from the previous stakeholder id to the new one. Rows belonging
     * to other users are left unchanged.
     */
    public void updateStakeHolderId(String previousStakeholderId, String newStakeholderId, String userId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("stakeholder_id", newStakeholderId);


        String selection = "user_id =? AND stakeholder_id=? ";
        String[] selectionArgs = {userId, previousStakeholderId};
        myDataBase.update("tracking_form", values, selection, selectionArgs);

        if (dbHelper != null) {
            myDataBase.close();
        }

    }


}
