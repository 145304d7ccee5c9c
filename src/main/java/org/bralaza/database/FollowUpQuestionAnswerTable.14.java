package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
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
 * Reads and writes rows of the followup_question_answer_Forms table. When dbHelper is set, each
 * method opens its own connection and closes it before returning. When dbHelper is null, the
 * method works on whatever myDataBase already holds and leaves it open for its owner to close.
 */
public class FollowUpQuestionAnswerTable {

    private Context context;
    private SQLiteDatabase myDataBase;
    private Gson gson = new Gson();
    private Type gsonType = new TypeToken<List<OptionsModel>>() {}.getType();
    private List<MultiFieldIdWithList> list;
    private DbHelper dbHelper;

    /**
     * Returns true when the user has at least one row in the project, of any type. A query error
     * is printed and reported as false.
     */
    public boolean isExistAnyType(String user_id, String project_id) {
        Cursor cursor = null;
        boolean isExist = false;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String query = "SELECT * FROM followup_question_answer_Forms"
                + " WHERE " + "user_id=?"
                + " AND project_id=?";
        try {
            cursor = myDataBase.rawQuery(query, new String[]{user_id, project_id});

            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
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
        return isExist;
    }

    /**
     * Returns true when any row has this question_id, for any user or form. Errors are swallowed
     * and give false.
     */
    public boolean isExistQuestion(String question_id) {
        Cursor cursor = null;
        boolean isExist = false;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            String table = "followup_question_answer_Forms";
            String[] colunm = null;
            String clause = "question_id=?";
            String[] args = {question_id};
            String groupby = null;
            String order = null;
            String Having = null;
            String limit = null;

            cursor = myDataBase.query(table, colunm, clause, args, groupby, Having, order, limit);

            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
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
        return isExist;
    }

    /**
     * Returns is_preview from the first row matching user, form and language, or 0 when no row
     * matches. Only the first row is read, so any further matches are ignored.
     */
    public int isPreview(String userId, String formId, String lang_id) {
        int is_preview = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor c = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND form_id =? AND lang_id =? ",
                new String[]{userId, formId, lang_id}, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            is_preview = c.getInt(c.getColumnIndex("is_preview"));
            c.moveToNext();
        }
        c.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return is_preview;
    }

    /**
     * Saves one answer with its progress fields and start_date onto an existing row.
     */
    public void submitAnswerByQuestion(String user_id, String question_id, String answer,
                                       String is_answer, String visited, String formId, String lang_id,
             int answer_status, int questionPointer, String stakeholderId,
             String currentDate, String pageId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("answer", answer);
        values.put("is_answer", is_answer);
        // isInCorrect and answer_status always receive the same value here.
        values.put("isInCorrect", answer_status);
        values.put("visited", visited);
        values.put("answer_status", answer_status);
        values.put("question_pointer", questionPointer);
        values.put("start_date", currentDate);

        // This matches one row per question, form, language, page (generate_id), stakeholder and
        // user. If nothing matches, nothing changes and no row is inserted.
        myDataBase.updateWithOnConflict("followup_question_answer_Forms", values, "question_id=? AND form_id=? AND lang_id=?"
                        + " AND generate_id=? AND stakeholder_id=? AND user_id= ?",
                new String[]{question_id, formId, lang_id, pageId, stakeholderId, user_id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Refreshes a question's definition from the model, replaces its dependent settings, then
     * updates its existing multifield children. is_answer and visited are reset to "0" and answer
     * is overwritten from the model, so earlier progress on the row is lost.
     */
    public void updateQuestionById(QuestionDetailsModel questionModel, String questionType,
                                   int isPreview, String userId, String langId,
                                   String pageId, String stakeholderId, String projectId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        FieldSkipPatternTable skipTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPattern = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable replacementSettingTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        ContentValues initialValues = new ContentValues();
        initialValues.put("question_title", questionModel.basic.question_title);
        initialValues.put("question_image", questionModel.basic.question_image);
        initialValues.put("question_type", questionModel.basic.question_type);
        initialValues.put("question_required", questionModel.basic.required);
        initialValues.put("validation_condition", questionModel.basic.validation_conditions);
        initialValues.put("default_value", questionModel.basic.default_value);
        initialValues.put("question_widget", questionModel.basic.widget);
        initialValues.put("display_condition", questionModel.basic.display_conditions);
        initialValues.put("future_date", questionModel.basic.future_date);
        // skip_question is written only when the model carries one, so a null keeps the stored
        // value.
        if (questionModel.basic.skipQuestion != null) {
            initialValues.put("skip_question", questionModel.basic.skipQuestion);
        }

        initialValues.put("is_preview", isPreview);
        Gson gson1 = new Gson();
        initialValues.put("help_text", gson1.z(questionModel.basic.helptext).toString());
        initialValues.put("place_holder", questionModel.basic.placeholder);
        initialValues.put("size", questionModel.basic.size);
        initialValues.put("max_length", questionModel.basic.max_length);
        initialValues.put("no_of_values", questionModel.basic.no_of_values);
        initialValues.put("on_value", questionModel.basic.onValue);
        initialValues.put("off_value", questionModel.basic.offValue);
        initialValues.put("data_type", questionModel.basic.date_type);
        initialValues.put("precision", questionModel.basic.precision);
        initialValues.put("scale", questionModel.basic.scale);
        initialValues.put("minimum", questionModel.basic.minimum);
        initialValues.put("maximum", questionModel.basic.maximum);
        initialValues.put("allow_file_extension", questionModel.basic.allowed_file_extension);
        initialValues.put("max_upload_size", questionModel.basic.max_upload_size);
        initialValues.put("default_file_path", questionModel.basic.default_file_path);
        initialValues.put("rows", questionModel.basic.rows);
        initialValues.put("tracking_form_status", questionModel.basic.status);
        initialValues.put("allow_values_options", questionModel.basic.allowed_values_options);
        initialValues.put("q_type", questionModel.basic.q_type);
        initialValues.put("exposure", questionModel.basic.exposure);
        initialValues.put("outcome", questionModel.basic.outcome);
        initialValues.put("multi_fields", questionModel.basic.multifields);
        initialValues.put("hidden", questionModel.basic.hidden);
        initialValues.put("display_condition", questionModel.basic.display_conditions);
        initialValues.put("validation_condition", questionModel.basic.validation_conditions);
        initialValues.put("default_value", questionModel.basic.default_value);
        initialValues.put("matrix_type", questionModel.basic.matrix_type);
        initialValues.put("matrix_row", questionModel.basic.matrix_row);
        initialValues.put("matrix_column", questionModel.basic.matrix_column);
        initialValues.put("dynamic_query", questionModel.basic.dynamic_query);
        initialValues.put("field_order", questionModel.basic.field_order);
        initialValues.put("answer", questionModel.answer);
        initialValues.put("is_answer", "0");
        initialValues.put("type", questionType);
        initialValues.put("visited", "0");
        initialValues.put("multiple_response_type", questionModel.basic.multiple_answers);
        initialValues.put("multiple_number_answer", questionModel.basic.multiple_number_answer);
        initialValues.put("advance_checkbox_setting", questionModel.basic.advance_checkbox_setting);
        initialValues.put("autofill_setting", questionModel.basic.autofill_setting);
        initialValues.put("replacement_setting", questionModel.basic.replacement_setting);
        initialValues.put("dynamic_eligibility_status", questionModel.basic.dynamic_eligibility_status);
        initialValues.put("month_calculation_status", questionModel.basic.month_calculation_status);
        initialValues.put("question_equation", questionModel.basic.equation);
        initialValues.put("skip_setting_status", questionModel.basic.skip_setting);
        initialValues.put("unknown", questionModel.basic.unknown);

        initialValues.put("relational_subject", questionModel.basic.relational);
        initialValues.put("is_current_datetime", questionModel.basic.current_date_time);
        initialValues.put("options", gson.u(questionModel.option, gsonType));

        if (questionModel.multifield_option != null && questionModel.multifield_option.size() > 0) {
            if (questionModel.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = questionModel.basic.question_id;
                    for (QuestionDetailsModel objMultiFields : questionModel.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(objMultiFields);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // The parent row always stores an empty multifield_option. Its children are written to the
        // multifield table after the parent update instead.
        initialValues.put("multifield_option", "");
        // Each child setting table is rewritten only when the incoming list is non-empty. A null
        // or empty list leaves that question's old rows untouched. The delete before each insert
        // keeps a repeated sync from doubling the rows.
        if (questionModel.basic.replacement_setting_data != null && questionModel.basic.replacement_setting_data.size() > 0) {
            // first delete data
            replacementSettingTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
            replacementSettingTable.insertToTable(questionModel.basic.replacement_setting_data, userId, pageId, stakeholderId, projectId);
        }

        if (questionModel.basic.autofill_setting_data != null && questionModel.basic.autofill_setting_data.size() > 0) {
            // first delete data
            autoFillQuestionTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
            autoFillQuestionTable.insertToTable(questionModel.basic.autofill_setting_data, userId, pageId, stakeholderId, projectId);
        }

        if (questionModel.logic != null) {
            if (questionModel.logic.field_skip_pattern != null && questionModel.logic.field_skip_pattern.size() > 0) {
                // first delete data
                skipTable.deleteItems(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                skipTable.insertToTable(questionModel.logic.field_skip_pattern, userId, questionModel.basic.form_id, langId);
            }
        }

        if (questionModel.basic.dynamic_eligibility != null && questionModel.basic.dynamic_eligibility.size() > 0) {
            // first delete data
            dynamicEligibilityTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
            dynamicEligibilityTable.insertToTable(questionModel.basic.dynamic_eligibility, userId, pageId, stakeholderId, projectId);
        }


        if (questionModel.basic.month_calculation != null && questionModel.basic.month_calculation.size() > 0) {
            // first delete data
            monthCalculationTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
            monthCalculationTable.insertToTable(questionModel.basic.month_calculation, userId, pageId, stakeholderId, projectId);
        }

        if (questionModel.basic.skip_setting_data != null && questionModel.basic.skip_setting_data.size() > 0) {
            // first delete data
            skipSettingTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
            skipSettingTable.insertToTable(questionModel.basic.skip_setting_data, userId, pageId, stakeholderId, projectId);
        }

        if (questionModel.logic != null) {
            if (questionModel.logic.validation_conditions != null && questionModel.logic.validation_conditions.size() > 0) {
                // first delete data
                validationConditionTable.deleteItems(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                validationConditionTable.insertToTable(questionModel.logic.validation_conditions, userId, langId, questionModel.basic.question_id);
            }
        }

        if (questionModel.logic != null) {
            if (questionModel.logic.form_skip_pattern != null && questionModel.logic.form_skip_pattern.size() > 0) {
                // first delete data
                formSkipPattern.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                formSkipPattern.insertToTable(questionModel.logic.form_skip_pattern, userId, questionModel.basic.form_id, langId);
            }
        }
        // The row update matches on question_id alone, so it rewrites every row of that question
        // for all users, forms, languages and pages. With CONFLICT_REPLACE, a unique-constraint
        // clash deletes the clashing rows rather than failing. The returned value is the count of
        // rows changed, not a row id.
        long id = myDataBase.updateWithOnConflict("followup_question_answer_Forms", initialValues, "question_id=?",
                new String[]{questionModel.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);

        Log.e("Insertion", String.valueOf(id));
        if (dbHelper != null) {
            myDataBase.close();
        }
        //Action perform for multi fields
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                for (QuestionDetailsModel objMultiFields: list.get(i).multiFieldList) {
                    if(!myDataBase.isOpen()){
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    // Only multifield children that already have a row are updated. A child with
                    // no row is skipped, not inserted.
                    if (new FollowUpMultifieldAnswerTable(myDataBase).isExist(objMultiFields.basic.question_id)) {
                        if(!myDataBase.isOpen()){
                            myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                        }
                        new FollowUpMultifieldAnswerTable(myDataBase).updateSingleQuestion(objMultiFields, userId,
                                list.get(i).multiFieldId, langId,
                                pageId, stakeholderId, projectId, questionType);
                    }
                }
            }
        }

    }

    /**
     * Marks a question as skipped or not across every page of the form, since generate_id is not
     * in the match. A value of 1 clears the stored answer. Any other value keeps it.
     * question_skip_from records which question caused the change.
     */
    public void updateSkipQuestion(String userId, String questionId,
                                   String formId, String lang_id, String stakeholderId, int skipQuestion, String questionPutFrom) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues args = new ContentValues();
        if (skipQuestion == 1) {
            args.put("answer", "");
        }
        args.put("skip_question", skipQuestion);
        args.put("question_skip_from", questionPutFrom);
        myDataBase.update("followup_question_answer_Forms", args, "question_id=? AND form_id=? AND lang_id=?"
                + " AND user_id=? AND stakeholder_id= ?", new String[]{questionId, formId, lang_id, userId, stakeholderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Same as the overload above, but limited to one page through generate_id. A skip also resets
     * question_pointer to 0, so the cleared question does not keep a position.
     */
    public void updateSkipQuestion(String userId, String questionId,
                                   String formId, String lang_id, String stakeholderId, int skipAnswer,
                                   String pageId, String questionPutFrom) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues args = new ContentValues();
        args.put("skip_question", skipAnswer);
        // Only a value of exactly 1 clears the answer. For example, 0 just lifts the skip flag and
        // keeps the answer.
        if (skipAnswer == 1) {
            args.put("answer", "");
            args.put("question_pointer", 0);
        }
        args.put("question_skip_from", questionPutFrom);
        myDataBase.update("followup_question_answer_Forms", args,
                "question_id=? AND form_id=?"
                        + " AND lang_id=? AND generate_id=?"
                        + " AND user_id=? AND stakeholder_id= ?",
                new String[]{questionId, formId, lang_id, pageId, userId, stakeholderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
