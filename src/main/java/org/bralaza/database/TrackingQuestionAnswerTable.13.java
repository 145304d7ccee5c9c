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
 * Reads and writes question rows of the tracking_form table, which are keyed by user, form,
 * language, stakeholder and tracking id.
 */
public class TrackingQuestionAnswerTable {

    private Gson gson = new Gson();
    private Type gsonType = new TypeToken<List<OptionsModel>>(){}.getType();
    private DbHelper dbHelper;
    private Context context;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;


    /**
     * Stores a downloaded list of questions in tracking_form, together with each question's
     * replacement, autofill, skip, eligibility, month-calculation and validation rows in their own
     * tables.
     */
    public void insertToTable(List<QuestionDetailsModel> questionDetailsModelList, String userId, String roleId, String projectId,
                              String activityId, String subjectId, String stakeholderId,
                              String languageId, String formType, String trackingId,
                              int is_preview) {

        String formId="";
        // A connection taken from the helper here is closed again at the end. With no helper, the
        // current myDataBase is used and left open for whoever owns it.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Every question row and every child-table row below share this one transaction, because
        // the child tables are built on the same connection. Nothing is committed until
        // setTransactionSuccessful after the loop.
        myDataBase.beginTransactionNonExclusive();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkip= new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationCondition = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable= new AutoFillQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        for (int i = 0; i < questionDetailsModelList.size(); i++) {

            ContentValues values = new ContentValues();
            // userId, question_id and form_id must be numeric strings. Integer.parseInt throws
            // NumberFormatException on null or non-numeric text, and that ends the loop.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(questionDetailsModelList.get(i).basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeholderId);
            if(formId.equalsIgnoreCase("")) {
                formId=questionDetailsModelList.get(i).basic.form_id;
            }
            values.put("form_id", Integer.parseInt(questionDetailsModelList.get(i).basic.form_id));
            values.put("question_key", questionDetailsModelList.get(i).basic.question_key);
            values.put("question_title", questionDetailsModelList.get(i).basic.question_title);
            values.put("question_image", questionDetailsModelList.get(i).basic.question_image);
            values.put("question_type", questionDetailsModelList.get(i).basic.question_type);
            values.put("question_required", questionDetailsModelList.get(i).basic.required);
            values.put("section_id", questionDetailsModelList.get(i).basic.section_id);
            values.put("group_id", questionDetailsModelList.get(i).basic.group_id);
            values.put("validation_condition",questionDetailsModelList.get(i).basic.validation_conditions);
            values.put("default_value", questionDetailsModelList.get(i).basic.default_value);
            values.put("question_widget", questionDetailsModelList.get(i).basic.widget);
            values.put("display_condition", questionDetailsModelList.get(i).basic.display_conditions);
            values.put("future_date", questionDetailsModelList.get(i).basic.future_date);
            String skip = questionDetailsModelList.get(i).basic.skipQuestion;
            if(skip != null)
                values.put("skip_question",skip);
            values.put("is_preview", is_preview);
            values.put("help_text", new Gson().toJsonTree(questionDetailsModelList.get(i).basic.helptext).toString());
            values.put("place_holder", questionDetailsModelList.get(i).basic.placeholder);
            values.put("size", questionDetailsModelList.get(i).basic.size);
            values.put("max_length", questionDetailsModelList.get(i).basic.max_length);
            values.put("no_of_values", questionDetailsModelList.get(i).basic.no_of_values);
            values.put("on_value", questionDetailsModelList.get(i).basic.onValue);
            values.put("off_value", questionDetailsModelList.get(i).basic.offValue);
            values.put("data_type", questionDetailsModelList.get(i).basic.date_type);
            values.put("precision", questionDetailsModelList.get(i).basic.precision);
            values.put("scale", questionDetailsModelList.get(i).basic.scale);
            values.put("minimum", questionDetailsModelList.get(i).basic.minimum);
            values.put("maximum", questionDetailsModelList.get(i).basic.maximum);
            values.put("allow_file_extension", questionDetailsModelList.get(i).basic.allowed_file_extension);
            values.put("max_upload_size", questionDetailsModelList.get(i).basic.max_upload_size);
            values.put("default_file_path", questionDetailsModelList.get(i).basic.default_file_path);
            values.put("rows", questionDetailsModelList.get(i).basic.rows);
            values.put("tracking_form_status", questionDetailsModelList.get(i).basic.status);
            values.put("allow_values_options", questionDetailsModelList.get(i).basic.allowed_values_options);
            values.put("q_type", questionDetailsModelList.get(i).basic.q_type);
            values.put("exposure",questionDetailsModelList.get(i).basic.exposure);
            values.put("outcome", questionDetailsModelList.get(i).basic.outcome);
            values.put("multi_fields",questionDetailsModelList.get(i).basic.multifields);
            values.put("hidden", questionDetailsModelList.get(i).basic.hidden);
            values.put("display_condition", questionDetailsModelList.get(i).basic.display_conditions);
            values.put("validation_condition",questionDetailsModelList.get(i).basic.validation_conditions);
            values.put("default_value", questionDetailsModelList.get(i).basic.default_value);
            values.put("matrix_type",questionDetailsModelList.get(i).basic.matrix_type);
            values.put("matrix_row",questionDetailsModelList.get(i).basic.matrix_row);
            values.put("matrix_column",questionDetailsModelList.get(i).basic.matrix_column);
            values.put("dynamic_query",questionDetailsModelList.get(i).basic.dynamic_query);
            values.put("lang_id", languageId);
            values.put("field_order", questionDetailsModelList.get(i).basic.field_order);
            values.put("answer",questionDetailsModelList.get(i).answer);
            values.put("is_answer","0");
            values.put("type",formType);
            values.put("visited","0");
            values.put("multiple_response_type",questionDetailsModelList.get(i).basic.multiple_answers);
            values.put("multiple_number_answer",questionDetailsModelList.get(i).basic.multiple_number_answer);
            values.put("advance_checkbox_setting",questionDetailsModelList.get(i).basic.advance_checkbox_setting);
            values.put("autofill_setting",questionDetailsModelList.get(i).basic.autofill_setting);
            values.put("replacement_setting",questionDetailsModelList.get(i).basic.replacement_setting);
            values.put("dynamic_eligibility_status",questionDetailsModelList.get(i).basic.dynamic_eligibility_status);
            values.put("month_calculation_status",questionDetailsModelList.get(i).basic.month_calculation_status);
            values.put("question_equation",questionDetailsModelList.get(i).basic.equation);
            values.put("skip_setting_status",questionDetailsModelList.get(i).basic.skip_setting);
            values.put("unknown",questionDetailsModelList.get(i).basic.unknown);
            // relational must also parse as an integer, for the same reason.
            values.put("relational_subject",Integer.valueOf(questionDetailsModelList.get(i).basic.relational));
            values.put("is_current_datetime", questionDetailsModelList.get(i).basic.current_date_time);
            // A prefilled answer in basic overrides the top-level answer and marks the row as
            // answered. question_pointer takes the list index, so the third question in the list
            // gets pointer 2.
            if(questionDetailsModelList.get(i).basic.answer!=null && !questionDetailsModelList.get(i).basic.answer.equalsIgnoreCase("")){
                values.put("answer",questionDetailsModelList.get(i).basic.answer);
                values.put("is_answer",1);
                values.put("isInCorrect", 0);
                values.put("visited", 0);
                values.put("answer_status", 1);
                values.put("question_pointer", i);
            }
            // tracking_id is stored only when a non-empty id is given. Otherwise the column is
            // left out of this insert.
            if(trackingId!=null && !trackingId.equalsIgnoreCase("")){
                values.put("tracking_id",trackingId);
            }
            // Options are kept as a JSON array serialized with the List<OptionsModel> type, so
            // readers must deserialize them with the same type.
            values.put("options", gson.toJson(questionDetailsModelList.get(i).option, gsonType));
            // Each question with nested multi-field options is queued, with its own question_id as
            // the parent id.
            if (questionDetailsModelList.get(i).multifield_option != null && questionDetailsModelList.get(i).multifield_option.size() > 0) {
                if (questionDetailsModelList.get(i).multifield_option != null && questionDetailsModelList.get(i).multifield_option.size() > 0) {
                    try {
                        MultiFieldIdWithList obj = new MultiFieldIdWithList();
                        obj.multiFieldId = questionDetailsModelList.get(i).basic.question_id;
                        for (QuestionDetailsModel m : questionDetailsModelList.get(i).multifield_option) {
                            obj.multiFieldList.add(m);
                        }
                        list.add(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Nested questions are not stored in this column. They go to
            // MultiFieldTrackingQuestionAnswerTable after the transaction.
            values.put("multifield_option", "");

            // Each child table is cleared for this user, form, role and question before the new
            // rows go in, so a repeated sync replaces those settings instead of duplicating them.
            // A question whose list is null or empty keeps its existing child rows.
            if (questionDetailsModelList.get(i).basic.replacement_setting_data != null && questionDetailsModelList.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                questionTitleReplacementTable.insertToTable(questionDetailsModelList.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectId);
            }
            if (questionDetailsModelList.get(i).basic.autofill_setting_data != null && questionDetailsModelList.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                autoFillQuestionTable.insertToTable(questionDetailsModelList.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }
            if (questionDetailsModelList.get(i).logic != null && questionDetailsModelList.get(i).logic.field_skip_pattern != null && questionDetailsModelList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                fieldSkipPatternTable.insertToTable(questionDetailsModelList.get(i).logic.field_skip_pattern,userId,
                        questionDetailsModelList.get(i).basic.form_id,roleId);
            }
            if (questionDetailsModelList.get(i).basic.dynamic_eligibility != null && questionDetailsModelList.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                dynamicEligibilityTable.insertToTable(questionDetailsModelList.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }
            if (questionDetailsModelList.get(i).basic.month_calculation != null && questionDetailsModelList.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                monthCalculationTable.insertToTable(questionDetailsModelList.get(i).basic.month_calculation, userId, projectId, activityId, subjectId);
            }
            if (questionDetailsModelList.get(i).basic.skip_setting_data != null && questionDetailsModelList.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                skipSettingTable.insertToTable(questionDetailsModelList.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }
            if (questionDetailsModelList.get(i).logic != null && questionDetailsModelList.get(i).logic.validation_conditions != null && questionDetailsModelList.get(i).logic.validation_conditions.size() > 0) {
                validationCondition.deleteItems(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                validationCondition.insertToTable(questionDetailsModelList.get(i).logic.validation_conditions,userId,roleId,
                        questionDetailsModelList.get(i).basic.question_id);
            }
            if (questionDetailsModelList.get(i).logic != null && questionDetailsModelList.get(i).logic.form_skip_pattern != null && questionDetailsModelList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkip.deleteAll(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                formSkip.insertToTable(questionDetailsModelList.get(i).logic.form_skip_pattern,userId,
                        questionDetailsModelList.get(i).basic.form_id,roleId);
            }
            // CONFLICT_REPLACE deletes any row that clashes on a unique key before inserting.
            // Re-downloading a form therefore overwrites the stored row, and columns left out of
            // values, such as skip_question or tracking_id, take their defaults instead of keeping
            // the old data.
            long update_status = myDataBase.insertWithOnConflict("tracking_form", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Log.e("Insertion", String.valueOf(update_status));
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();

        // Multi-field children are written only after the main transaction has committed and the
        // helper's connection has been closed, so each one runs outside that transaction. A
        // failure in one entry is logged and the remaining entries are still attempted.
        if(list!=null && list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // If the connection was closed above, a fresh writable one is taken from
                    // DbHelper.getInstanceDC(context) for these follow-up writes.
                    if(!myDataBase.isOpen()){
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldTrackingQuestionAnswerTable multiFieldTrackingQuestionAnswerTable = new MultiFieldTrackingQuestionAnswerTable(myDataBase);
                    multiFieldTrackingQuestionAnswerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectId, stakeholderId, languageId, formType,trackingId);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /*check whether any question exists for the user and project */

    public boolean isExistAnyType(String userId,String formId){
        // The second argument is compared with project_id, not form_id. The result is true when at
        // least one row matches, and false if the query throws.
        boolean isExist= false;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String query = "SELECT * FROM tracking_form WHERE user_id=? AND project_id=?";
        Cursor cursor = null;
        try {
            cursor = myDataBase.rawQuery(query,new String[]{userId, formId});
            if(cursor!=null && cursor.getCount()>0){
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        return isExist;
    }

    public boolean isExistQuestion(String questionId) {
        // Matches on question_id alone, across all users, forms and languages.
        boolean isExist = false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String[] tableColumns = null;
            String whereClause = "question_id=?";
            String[] whereArgs = new String[]{questionId};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            cursor = myDataBase.query("tracking_form", tableColumns, whereClause, whereArgs, groupBy, having, orderBy, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        return isExist;
    }

    public int isPreview(String userId, String formId,String langId){
        // Returns is_preview from the first matching row, or 0 when no row matches.
        int status=0;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String[] tableColumns = null;
        String whereClause = "user_id=? AND form_id =? AND lang_id =? ";
        String[] whereArgs = new String[]{userId, formId,langId};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = myDataBase.query(
                "tracking_form",
                tableColumns,
                whereClause,
                whereArgs,
                groupBy,
                having,
                orderBy,
                null);
        if (cursor != null && cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex("is_preview"));
            cursor.moveToNext();
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return status;
    }

    public boolean isSkiped(String userId, String questionId,String formId,String stakeholderId,String tracking){
        // True only when the first matching row has skip_question equal to 1. No match, or any
        // error during the query, gives false.
        boolean status=false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String[] tableColumns = null;
            String whereClause = "question_id=? AND form_id=? AND user_id=? AND tracking_id=? AND stakeholder_id= ?";
            String[] whereArgs = new String[]{questionId,formId,userId,tracking,stakeholderId};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            cursor = myDataBase.query("tracking_form", tableColumns, whereClause, whereArgs, groupBy, having, orderBy, null);
            if (cursor != null && cursor.moveToFirst()) {
                 int skip= cursor.getInt(cursor.getColumnIndex("skip_question"));
                 if(skip==1){
                     status=true;
                 }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        return status;
    }

    /**
     * Updates every tracking row for this question, form, language, stakeholder and user, whatever
     * its tracking_id. answer_status receives the same value as isInCorrect.
     */
    public void submitAnswerByQuestion(String userId, String questionId, String answer, String is_answer,
                                       String visited, String formId,String langId,int isInCorrect,int questionPointer,
                                       String stakeholderId, String startDate) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("answer", answer);
        args.put("is_answer", is_answer);
        args.put("isInCorrect", isInCorrect);
        args.put("visited", visited);
        args.put("answer_status", isInCorrect);
        args.put("question_pointer", questionPointer);
        args.put("start_date", startDate);
        // With CONFLICT_REPLACE, if the update would break a unique constraint, the clashing rows
        // are deleted first and the update then goes ahead.
        myDataBase.updateWithOnConflict("tracking_form", args,"question_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?",new String[]{questionId,formId,langId,stakeholderId,userId},SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();

    }

    /**
     * Same update, narrowed to the rows carrying the given tracking id.
     */
    public void submitAnswerByQuestion(String userId, String questionId, String answer, String is_answer,
                                       String visited, String formId, String langId, int isInCorrect, int questionPointer,
                                       String stakeholderId, String startDate,String tracking) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("answer", answer);
        args.put("is_answer", is_answer);
        args.put("isInCorrect", isInCorrect);
        args.put("visited", visited);
        args.put("answer_status", isInCorrect);
        args.put("question_pointer", questionPointer);
        args.put("start_date", startDate);
        myDataBase.updateWithOnConflict("tracking_form", args,"question_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND tracking_id=? AND user_id= ?",new String[]{questionId,formId,langId,stakeholderId,tracking,userId},SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();

    }

    /**
     * Moves every row of this user and stakeholder from oldId to newId. Rows with other tracking
     * ids are not touched.
     */
    public void updateGenerateId(String oldId, String newId,String userId, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tracking_id", newId);
        myDataBase.update("tracking_form", values, "user_id =? AND stakeholder_id =? AND tracking_id=? ",new String[]{userId, stakeholderId,oldId});
        if (dbHelper != null)
            myDataBase.close();
    }

}
