package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Keeps each form question's definition and its answer state in one row of
 * potential_two_form_question_answer, and writes the per-question settings into their own tables.
 */
public class PotentialTwoFormQuestionAnswerTable {

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Gson gson = new Gson();
    private Context context;
    /**
     * The type token keeps the List<OptionsModel> element type, which erasure would otherwise hide
     * from Gson.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {}.getType();
    private List<MultiFieldIdWithList> list;

    public void insertToTable( List<QuestionDetailsModel> questionModelList,
                               String user_id, String role_id, String project_id, String activity_id, String subject_id,
                               String stackholder_id,  String preference_id,String potential_flag, int isPreview,String callStartedAt) {
        // When dbHelper is null, myDataBase is used as already set, and it is left open at the
        // end. Only a database opened here is closed here.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Every settings table below is built on this same myDataBase, so their deletes and
        // inserts commit or roll back together with the question rows.
        myDataBase.beginTransactionNonExclusive();
        FieldSkipPatternTable fieldSkipPatternLogic = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionDao = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable replacementDao = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillDao = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingDao = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldDao = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionDao = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityDao = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationDao = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        QuestionDetailsModel model;

        ContentValues cv = null;
        for (int i = 0; i < questionModelList.size(); i++) {
            model = questionModelList.get(i);
            cv = new ContentValues();
            // Integer.parseInt throws NumberFormatException for a null or non-numeric user_id,
            // question_id or form_id.
            cv.put("user_id", Integer.parseInt(user_id));
            cv.put("question_id", Integer.parseInt(model.basic.question_id));
            cv.put("role_id", role_id);
            cv.put("project_id", project_id);
            cv.put("activity_id", activity_id);
            cv.put("subject_id", subject_id);
            cv.put("stakeholder_id", stackholder_id);
            cv.put("is_preview", isPreview);
            cv.put("form_id", Integer.parseInt(model.basic.form_id));
            cv.put("question_key", model.basic.question_key);
            cv.put("question_title", model.basic.question_title);
            cv.put("question_image", model.basic.question_image);
            cv.put("question_type", model.basic.question_type);
            cv.put("question_required", model.basic.required);
            cv.put("section_id", model.basic.section_id);
            cv.put("group_id", model.basic.group_id);
            cv.put("validation_condition", model.basic.validation_conditions);
            cv.put("default_value", model.basic.default_value);
            cv.put("question_widget", model.basic.widget);
            cv.put("display_condition", model.basic.display_conditions);
            cv.put("future_date", model.basic.future_date);
            cv.put("help_text", new Gson().z(model.basic.helptext).toString());
            cv.put("place_holder", model.basic.placeholder);
            cv.put("size", model.basic.size);
            cv.put("max_length", model.basic.max_length);
            cv.put("no_of_values", model.basic.no_of_values);
            cv.put("on_value", model.basic.onValue);
            cv.put("off_value", model.basic.offValue);
            cv.put("data_type", model.basic.date_type);
            cv.put("precision", model.basic.precision);
            cv.put("scale", model.basic.scale);
            cv.put("minimum", model.basic.minimum);
            cv.put("maximum", model.basic.maximum);
            cv.put("allow_file_extension", model.basic.allowed_file_extension);
            cv.put("max_upload_size", model.basic.max_upload_size);
            cv.put("default_file_path", model.basic.default_file_path);
            cv.put("rows", model.basic.rows);
            cv.put("tracking_form_status", model.basic.status);
            cv.put("allow_values_options", model.basic.allowed_values_options);
            cv.put("q_type", model.basic.q_type);
            cv.put("exposure", model.basic.exposure);
            cv.put("outcome", model.basic.outcome);
            cv.put("multi_fields", model.basic.multifields);
            cv.put("hidden", model.basic.hidden);
            // These keys were already put above. ContentValues keeps the last put, and the values
            // are the same.
            cv.put("display_condition", model.basic.display_conditions);
            cv.put("validation_condition", model.basic.validation_conditions);
            cv.put("default_value", model.basic.default_value);
            cv.put("matrix_type", model.basic.matrix_type);
            cv.put("matrix_row", model.basic.matrix_row);
            cv.put("matrix_column", model.basic.matrix_column);
            cv.put("dynamic_query", model.basic.dynamic_query);
            cv.put("lang_id", preference_id);
            cv.put("field_order", model.basic.field_order);
            cv.put("answer", model.answer);
            cv.put("no_of_values", model.basic.no_of_values);
            // Each insert resets is_answer and visited to "0" and stores model.answer, so
            // reloading a form replaces any answer state saved earlier.
            cv.put("is_answer", "0");
            cv.put("type", potential_flag);
            cv.put("visited", "0");
            cv.put("multiple_response_type", model.basic.multiple_answers);
            cv.put("multiple_number_answer", model.basic.multiple_number_answer);
            cv.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
            cv.put("autofill_setting", model.basic.autofill_setting);
            cv.put("replacement_setting", model.basic.replacement_setting);
            cv.put("score_preference", model.basic.score_preference);
            cv.put("relational_field", model.basic.relational_field);

            cv.put("title_replacement", model.basic.title_replacement);
            cv.put("option_replacement", model.basic.option_replacement);
            cv.put("level_preference", model.basic.level_preference);
            cv.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
            cv.put("month_calculation_status", model.basic.month_calculation_status);
            cv.put("skip_setting_status", model.basic.skip_setting);
            cv.put("unknown", model.basic.unknown);

            cv.put("options", gson.u(model.option, gsonType));
            // Multifield children are only collected here and are written after this transaction
            // ends. The row itself stores an empty multifield_option.
            if (model.multifield_option != null && model.multifield_option.size() > 0) {
                if (model.multifield_option.size() > 0) {
                    try {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        // The parent question_id becomes the multifield id, which links the child
                        // rows back to this question.
                        multiFieldIdWithList.multiFieldId = model.basic.question_id;
                        for (QuestionDetailsModel questionDetailsModel : model.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(questionDetailsModel);
                        }

                        list.add(multiFieldIdWithList);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            cv.put("multifield_option", "");

            // Old settings for this user, form, role and question are deleted before the new ones
            // are inserted, so reloading does not duplicate them. A null or empty list leaves the
            // old rows untouched.
            if (questionModelList.get(i).basic.replacement_setting_data != null && questionModelList.get(i).basic.replacement_setting_data.size() > 0) {
                replacementDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                replacementDao.insertToTable(questionModelList.get(i).basic.replacement_setting_data, user_id, project_id, activity_id, subject_id);
            }

            if (questionModelList.get(i).basic.autofill_setting_data != null && questionModelList.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                autoFillDao.insertToTable(questionModelList.get(i).basic.autofill_setting_data, user_id, project_id, activity_id, subject_id);
            }

            // Field skip patterns take form_id and role_id, not the project, activity and subject
            // that most of the other settings tables take.
            if (questionModelList.get(i).logic.field_skip_pattern != null && questionModelList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternLogic.deleteItems(user_id, model.basic.form_id, role_id, model.basic.question_id);
                fieldSkipPatternLogic.insertToTable(questionModelList.get(i).logic.field_skip_pattern, user_id, questionModelList.get(i).basic.form_id, role_id);
            }

            if (questionModelList.get(i).basic.dynamic_eligibility != null && questionModelList.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                dynamicEligibilityDao.insertToTable(questionModelList.get(i).basic.dynamic_eligibility, user_id, project_id, activity_id, subject_id);
            }

            if (questionModelList.get(i).basic.month_calculation != null && questionModelList.get(i).basic.month_calculation.size() > 0) {
                monthCalculationDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                monthCalculationDao.insertToTable(questionModelList.get(i).basic.month_calculation, user_id, project_id, activity_id, subject_id);
            }

            if (questionModelList.get(i).basic.skip_setting_data != null && questionModelList.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                skipSettingTable.insertToTable(questionModelList.get(i).basic.skip_setting_data, user_id, project_id, activity_id, subject_id);
            }

            if (questionModelList.get(i).logic.validation_conditions != null && questionModelList.get(i).logic.validation_conditions.size() > 0) {
                validationConditionDao.deleteItems(user_id, model.basic.form_id, role_id, model.basic.question_id);
                validationConditionDao.insertToTable(questionModelList.get(i).logic.validation_conditions, user_id, role_id, questionModelList.get(i).basic.question_id);

            }

            if (questionModelList.get(i).basic.dynamic_query_data != null && questionModelList.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                dynamicQuerySettingDao.insertToTable(questionModelList.get(i).basic.dynamic_query_data, user_id, project_id, activity_id, subject_id);

            }

            if (questionModelList.get(i).basic.calculation_data != null && questionModelList.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                calculatedFieldDao.insertToTable(questionModelList.get(i).basic.calculation_data, user_id, project_id, activity_id, subject_id);

            }

            if (questionModelList.get(i).basic.relational_data != null && questionModelList.get(i).basic.relational_data.size() > 0) {
                relationQuestionDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                relationQuestionDao.insertToTable(questionModelList.get(i).basic.relational_data, user_id, project_id, activity_id, subject_id, questionModelList.get(i).basic.form_id);

            }
            if (questionModelList.get(i).logic.form_skip_pattern != null && questionModelList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                formSkipPatternTable.insertToTable(questionModelList.get(i).logic.form_skip_pattern, user_id, questionModelList.get(i).basic.form_id, role_id);

            }


            // With CONFLICT_REPLACE, a row that clashes on a unique constraint is deleted and a
            // new one inserted. Columns not set in cv go back to their defaults.
            myDataBase.insertWithOnConflict("potential_two_form_question_answer", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // This must run before endTransaction, or every write above is rolled back. It is reached
        // only if the whole loop finishes.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }


        // This runs after the main commit and the close, through a table built from context, so
        // these writes are not part of the transaction above. A failure for one multifield is
        // printed and the loop moves on to the next.
        if (dbHelper!=null&&  list!=null&&list.size()>0){
        for(int i=0;i<this.list.size();i++){
            try {
                PotentialTwoMultifieldAnswerTable potentialMultifieldAnswerTable=new PotentialTwoMultifieldAnswerTable(context);
                potentialMultifieldAnswerTable.insertToTable(this.list.get(i).multiFieldList,user_id,this.list.get(i).multiFieldId, role_id,   project_id,   activity_id,  subject_id,stackholder_id, preference_id,potential_flag,callStartedAt);
            }catch (Exception e){
                e.printStackTrace();
            }
        }}
    }


    /**
     * Returns is_preview from the first row that matches user, form and language. Returns 0 when
     * no row matches.
     */
    public int isPreview(String user_id, String form_id,String preference_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String where = "user_id=? AND form_id =? AND lang_id =? ";
        String[] whereArgs = new String[]{user_id, form_id,preference_id};
        int isPreview = 0;
        Cursor c = myDataBase.query("potential_two_form_question_answer", null, where, whereArgs, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            isPreview = c.getInt(c.getColumnIndex("is_preview"));
            c.moveToNext();
        }
        c.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return isPreview;
    }

    /**
     * Updates every row that matches question, language, stakeholder and user. If nothing matches,
     * nothing is written. isIncorrectAnwers is stored in both isInCorrect and answer_status.
     * start_date is overwritten on each submit.
     */
    public void submitAnswerByQuestion(String user_id, String question_id, String answer, String isAnswer, String visited, String no_of_values,String preference_id,int isIncorrectAnwers ,int questionPointer ,String stackholderId,String callStartedAt,String project_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("answer", answer);
        cv.put("is_answer", isAnswer);
        cv.put("isInCorrect",isIncorrectAnwers);
        cv.put("visited", visited);
        cv.put("answer_status", isIncorrectAnwers);
        cv.put("question_pointer", questionPointer);
        cv.put("start_date",callStartedAt);

        myDataBase.updateWithOnConflict("potential_two_form_question_answer", cv, "question_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?", new String[]{question_id,preference_id,stackholderId,user_id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * A skip flag of 1 clears the stored answer. Any other value leaves the answer as it is and
     * still records the flag and question_skip_from.
     */
    public void updateSkipQuestion(String user_id, String question_id, String skip_question,String preference_id,String stackholder_id,int is_skip_questionInt,String from) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues row = new ContentValues();
        if(is_skip_questionInt == 1){
            row.put("answer","");
        }

        row.put("skip_question",is_skip_questionInt);
        row.put("question_skip_from",from);

        myDataBase.update("potential_two_form_question_answer", row, "question_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?", new String[]{question_id,preference_id,user_id,stackholder_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Like the overload above, but a skip flag of 1 also resets question_pointer to 0.
     * question_skip_from takes qPoiterFrom.
     */
    public void updateSkipQuestion(String user_id, String question_id, String skip_question,String preference_id,String stackholder_id,int is_skip_questionInt,String from,String qPoiterFrom) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues row = new ContentValues();

        row.put("skip_question",is_skip_questionInt);
        if(is_skip_questionInt == 1){
            row.put("answer","");
            row.put("question_pointer",0);
        }
        row.put("question_skip_from",qPoiterFrom);

        myDataBase.update("potential_two_form_question_answer", row, "question_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?", new String[]{question_id,preference_id,user_id,stackholder_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }




}
