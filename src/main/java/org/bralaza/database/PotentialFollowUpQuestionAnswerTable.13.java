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

public class PotentialFollowUpQuestionAnswerTable {
    private DbHelper dbHelper;
    private Context context;
    private SQLiteDatabase myDataBase;
    private Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic element type, which a plain List.class
     * would lose to erasure. Options are serialized with it so they can be read back as
     * OptionsModel.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    private List<MultiFieldIdWithList> list;

    /**
     * Reports whether any row with this question_id exists, in any language or for any user. Any
     * exception is swallowed and reported as false.
     */
    public boolean isExistQuestion(String questionId) {

        // When dbHelper is null, the myDataBase already held is used and left open, so the caller
        // owns that connection. Every method here follows this rule.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        boolean status = false;
        try {

            cursor = myDataBase.query("potential_followup_form", null, " question_id=?", new String[]{questionId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    status = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return status;

    }

    /**
     * Returns is_preview from the first row matching user, form and language. If no row matches,
     * it returns 0.
     */
    public int isPreview(String userId, String formId, String langBy) {
        int isPreview = 0;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("potential_followup_form", null, " user_id=? AND form_id =? AND lang_id =? ", new String[]{userId, formId, langBy}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            isPreview = cursor.getInt(cursor.getColumnIndex("is_preview"));
            cursor.moveToNext();
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();

        return isPreview;
    }

    /**
     * Writes one answer to the row keyed by question, language, stakeholder and user. answerStatus
     * is stored in both isInCorrect and answer_status, and skipInfoTxt goes to is_answer.
     */
    public void submitAnswerByQuestion(String userId, String que_id, String answer, String skipInfoTxt, String visible, String questionSkipFrom, String langId, int answerStatus, int pointer, String stakehldrId, String startDate, String answerString) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("answer", answer);
        cv.put("is_answer", skipInfoTxt);
        cv.put("isInCorrect", answerStatus);
        cv.put("visited", visible);
        cv.put("answer_status", answerStatus);
        cv.put("question_pointer", pointer);
        cv.put("start_date", startDate);

        // With CONFLICT_REPLACE, a unique-constraint clash caused by this update deletes the
        // clashing rows instead of failing the update.
        myDataBase.updateWithOnConflict("potential_followup_form", cv, " question_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?", new String[]{que_id, langId, stakehldrId, userId}, SQLiteDatabase.CONFLICT_REPLACE);

        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Matches only question and stakeholder, so the pointer changes for every user and language
     * holding that question.
     */
    public void updatePointer(String questionId, String stkhldrId, int total_pointer) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("question_pointer", total_pointer);
        myDataBase.update("potential_followup_form", cv, "question_id=? AND stakeholder_id=?", new String[]{questionId, stkhldrId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Copies the question definition from the model onto its row and refreshes its rule tables.
     * The row is matched by question_id alone, so every user and language copy is overwritten.
     * Multifield child questions are updated last.
     */
    public void updateQuestionById(QuestionDetailsModel arrayList, String listSize, int isPreview, String userId, String langId, String stakeHolderId, String occurrenceNo, String treeId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // All helper tables share this one connection, so they must be built after it is opened
        // and used before it is closed below.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        ContentValues cv = new ContentValues();
        cv.put("question_title", arrayList.basic.question_title);
        cv.put("question_image", arrayList.basic.question_image);
        cv.put("question_type", arrayList.basic.question_type);
        cv.put("question_required", arrayList.basic.required);
        cv.put("validation_condition", arrayList.basic.validation_conditions);
        cv.put("default_value", arrayList.basic.default_value);
        cv.put("question_widget", arrayList.basic.widget);
        cv.put("display_condition", arrayList.basic.display_conditions);
        cv.put("future_date", arrayList.basic.future_date);

        // skip_question is written only when the model carries one, so a null keeps the skip state
        // already stored.
        if (arrayList.basic.skipQuestion != null) {
            cv.put("skip_question", arrayList.basic.skipQuestion);
        }
        cv.put("is_preview", isPreview);
        Gson gson = new Gson();
        String helpTextList = gson.toJson(arrayList.basic.helptext).toString();

        cv.put("help_text", helpTextList);
        cv.put("place_holder", arrayList.basic.placeholder);
        cv.put("size", arrayList.basic.size);
        cv.put("max_length", arrayList.basic.max_length);
        cv.put("no_of_values", arrayList.basic.no_of_values);
        cv.put("on_value", arrayList.basic.onValue);
        cv.put("off_value", arrayList.basic.offValue);

        cv.put("data_type", arrayList.basic.date_type);
        cv.put("precision", arrayList.basic.precision);
        cv.put("scale", arrayList.basic.scale);
        cv.put("minimum", arrayList.basic.minimum);
        cv.put("maximum", arrayList.basic.maximum);
        cv.put("allow_file_extension", arrayList.basic.allowed_file_extension);
        cv.put("max_upload_size", arrayList.basic.max_upload_size);
        cv.put("default_file_path", arrayList.basic.default_file_path);
        cv.put("rows", arrayList.basic.rows);
        cv.put("tracking_form_status", arrayList.basic.status);

        cv.put("allow_values_options", arrayList.basic.allowed_values_options);
        cv.put("q_type", arrayList.basic.q_type);
        cv.put("exposure", arrayList.basic.exposure);
        cv.put("outcome", arrayList.basic.outcome);
        cv.put("multi_fields", arrayList.basic.multifields);

        cv.put("hidden", arrayList.basic.hidden);
        cv.put("display_condition", arrayList.basic.display_conditions);
        cv.put("validation_condition", arrayList.basic.validation_conditions);
        cv.put("default_value", arrayList.basic.default_value);
        cv.put("matrix_type", arrayList.basic.matrix_type);
        cv.put("matrix_row", arrayList.basic.matrix_row);
        cv.put("matrix_column", arrayList.basic.matrix_column);

        cv.put("dynamic_query", arrayList.basic.dynamic_query);
        cv.put("field_order", arrayList.basic.field_order);

        //default answer insert
        cv.put("answer", arrayList.answer);
        cv.put("is_answer", "0");
        cv.put("type", listSize);
        cv.put("visited", "0");
        cv.put("multiple_response_type", arrayList.basic.multiple_answers);
        cv.put("multiple_number_answer", arrayList.basic.multiple_number_answer);
        cv.put("advance_checkbox_setting", arrayList.basic.advance_checkbox_setting);
        cv.put("autofill_setting", arrayList.basic.autofill_setting);
        cv.put("replacement_setting", arrayList.basic.replacement_setting);
        cv.put("dynamic_eligibility_status", arrayList.basic.dynamic_eligibility_status);
        cv.put("month_calculation_status", arrayList.basic.month_calculation_status);
        cv.put("question_equation", arrayList.basic.equation);
        cv.put("potential_date_calculation", arrayList.basic.potential_date_calculation);
        cv.put("skip_setting_status", arrayList.basic.skip_setting);
        cv.put("unknown", arrayList.basic.unknown);
        cv.put("relational_subject", arrayList.basic.relational);
        cv.put("is_current_datetime", arrayList.basic.current_date_time);
        cv.put("options", gson.toJson(arrayList.option, gsonType));
        // Child questions are only gathered here. They are written after the main row is updated
        // and the connection may have been closed.
        if (arrayList.multifield_option != null && arrayList.multifield_option.size() > 0) {

            try {
                if (arrayList.multifield_option.size() > 0) {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = arrayList.basic.question_id;
                    for (QuestionDetailsModel multiField : arrayList.multifield_option) {

                        multiFieldIdWithList.multiFieldList.add(multiField);
                    }
                    list.add(multiFieldIdWithList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Children live in their own table, so this column is always stored empty.
        cv.put("multifield_option", "");


        ///Question title replacement setting
        if (arrayList.basic.replacement_setting_data != null) {
            if (arrayList.basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId, arrayList.basic.form_id, langId, arrayList.basic.question_id);
                questionTitleReplacementTable.insertToTable(arrayList.basic.replacement_setting_data, userId, stakeHolderId, occurrenceNo, treeId);
            }
        }

        /// Question autofill setting
        if (arrayList.basic.autofill_setting_data != null) {
            if (arrayList.basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, arrayList.basic.form_id, langId, arrayList.basic.question_id);
                autoFillQuestionTable.insertToTable(arrayList.basic.autofill_setting_data, userId, stakeHolderId, occurrenceNo, treeId);
            }
        }

        if (arrayList.logic != null) {

            /// Skip Pattern
            if (arrayList.logic.field_skip_pattern != null) {
                if (arrayList.logic.field_skip_pattern.size() > 0) {
                    fieldSkipPatternTable.deleteItems(userId, arrayList.basic.form_id, langId,arrayList.basic.question_id);
                    fieldSkipPatternTable.insertToTable(arrayList.logic.field_skip_pattern, userId, arrayList.basic.form_id, langId);
                }
            }
        }

        /// Dynamic eligibility
        if (arrayList.basic.dynamic_eligibility != null) {
            if (arrayList.basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, arrayList.basic.form_id, langId, arrayList.basic.question_id);
                dynamicEligibilityTable.insertToTable(arrayList.basic.dynamic_eligibility, userId, stakeHolderId, occurrenceNo, treeId);
            }
        }

        /// Month Calculation
        if (arrayList.basic.month_calculation != null) {
            if (arrayList.basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, arrayList.basic.form_id, langId, arrayList.basic.question_id);
                monthCalculationTable.insertToTable(arrayList.basic.month_calculation, userId, stakeHolderId, occurrenceNo, treeId);
            }
        }

        if (arrayList.basic.skip_setting_data != null) {
            if (arrayList.basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, arrayList.basic.form_id, langId, arrayList.basic.question_id);
                skipSettingTable.insertToTable(arrayList.basic.skip_setting_data, userId, stakeHolderId, occurrenceNo, treeId);
            }
        }


        ///Validation Condition
        if (arrayList.logic != null) {
            if (arrayList.logic.validation_conditions != null) {
                if (arrayList.logic.validation_conditions.size() > 0) {
                    validationConditionTable.deleteItems(userId, arrayList.basic.form_id, langId, arrayList.basic.question_id);
                    validationConditionTable.insertToTable(arrayList.logic.validation_conditions, userId, langId, arrayList.basic.question_id);
                }
            }
        }

        /// Form skip pattern
        if (arrayList.logic != null) {
            if (arrayList.logic.form_skip_pattern != null) {
                if (arrayList.logic.form_skip_pattern.size() > 0) {
                    formSkipPatternTable.deleteAll(userId, arrayList.basic.form_id, langId, arrayList.basic.question_id);
                    formSkipPatternTable.insertToTable(arrayList.logic.form_skip_pattern, userId, arrayList.basic.form_id, langId);
                }
            }
        }

        // Returns the number of rows changed, which is logged. Zero means no row with this
        // question_id exists, because update never inserts.
        long i = myDataBase.updateWithOnConflict("potential_followup_form", cv, "question_id=?", new String[]{arrayList.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
        Log.e("Insertion", "" + i);
        // Everything from here on that uses myDataBase has to reopen it first, because this closes
        // it when dbHelper is set.
        if (dbHelper != null)
            myDataBase.close();

        if (list != null) {
            if (list.size() > 0) {
                for (int i2 = 0; i2 < list.size(); i2++) {
                    for (QuestionDetailsModel dd : list.get(i2).multiFieldList) {
                        // Reopens through the shared DbHelper instance when the connection was
                        // closed above or by a child table call.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                        }
                        PotentialMultifieldAnswerTable potentialMultifieldTable = new PotentialMultifieldAnswerTable(myDataBase);
                        // Only children already in the multifield table are updated. A missing
                        // child is not inserted.
                        if (potentialMultifieldTable.isExist(dd.basic.question_id)) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            }
                            PotentialMultifieldAnswerTable pmfat = new PotentialMultifieldAnswerTable(myDataBase);
                            pmfat.updateSingleQuestion(dd, userId, list.get(i2).multiFieldId, langId, stakeHolderId, occurrenceNo, treeId, listSize);
                        }
                    }
                }
            }
        }

    }

    /**
     * Setting skipQuestion to 1 also clears the stored answer. Any other value keeps the answer
     * and only changes the skip fields.
     */
    public void updateSkipQuestion(String userId, String que_id, String formId, String langId, String stakeHolderId, int skipQuestion, String questionSkipFrom) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        if (skipQuestion == 1) {
            cv.put("answer", "");
        }
        cv.put("skip_question", skipQuestion);
        cv.put("question_skip_from", questionSkipFrom);
        myDataBase.update("potential_followup_form", cv, " question_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?", new String[]{que_id, langId, userId, stakeHolderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Setting row_id to 1 clears the answer and resets question_pointer to 0, so a skipped
     * question starts again if it is shown later.
     */
    public void updateSkipQuestion(String userId, String que_id, String formId, String langId, String stakeHolderId, int row_id, String skip_pattern, String questionSkipFrom) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("skip_question", row_id);
        if (row_id == 1) {
            cv.put("answer", "");
            cv.put("question_pointer", 0);
        }
        cv.put("question_skip_from", questionSkipFrom);
        myDataBase.update("potential_followup_form", cv, " question_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?", new String[]{que_id, langId, userId, stakeHolderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

}
