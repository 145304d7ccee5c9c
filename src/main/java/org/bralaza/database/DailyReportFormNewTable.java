/*
 * Stores and reads the questions of one report form in the SQLite table dailyReportForm, one row
 * per question for a user, project, language and form, with the answer kept next to the question's
 * definition. insertToTable writes the form model's questions in one transaction and hands their
 * logic rules to the skip-pattern and validation tables. It passes the sub-questions of
 * multi-field questions to MultiFieldDailyReportFormNewTable. The load methods read rows back in
 * field_order and attach field skip patterns, and two of them replace multi-field answers with a
 * JSON list built from that sub-table. With the Context constructor each call opens the database
 * from DbHelper and closes it afterwards; with the SQLiteDatabase constructor the caller's
 * database is used and left open, and the multi-field sub-table steps do not run.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Data access for the dailyReportForm table. The instance field list carries multi-field question
 * ids from the row pass of a call to its later sub-table pass, so one instance should not run two
 * such calls at the same time.
 */
public class DailyReportFormNewTable {

    /**
     * Table schema. Almost every column is VARCHAR, so numbers such as minimum, maximum or size
     * come back as strings. The primary key is form_id, lang_id, user_id, project_id and
     * question_id; role_id, section_id and group_id are not part of it. Inserting the same
     * question for the same form, language, user and project under another role therefore replaces
     * the earlier row rather than adding a second one.
     */
    private static final String DAILY_REPORT_FORM = "CREATE TABLE IF NOT EXISTS dailyReportForm ( user_id INTEGER NOT NULL, question_id INTEGER ,question_key VARCHAR ,question_title VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,section_id VARCHAR,group_id VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,scale VARCHAR,future_date VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,project_id VARCHAR,role_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,lang_id VARCHAR,form_id VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER,score_option VARCHAR, autofill_setting VARCHAR, replacement_setting VARCHAR, autofill_setting_data VARCHAR, replacement_setting_data VARCHAR, field_order INTEGER DEFAULT 0,skip_question INTEGER DEFAULT 0,multi_fields VARCHAR, PRIMARY KEY ( form_id , lang_id , user_id , project_id , question_id))";


    /**
     * Either the database handed to the second constructor, or the handle each method reopens from
     * dbHelper and closes before returning.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Null when built with the SQLiteDatabase constructor. Every method tests it to decide whether
     * to open and close the database itself, and the load methods test it before any step that
     * needs context.
     */
    private DbHelper dbHelper;
    /**
     * Only used to build MultiFieldDailyReportFormNewTable instances; it is null with the
     * SQLiteDatabase constructor.
     */
    private Context context;
    private Gson gson = new Gson();
    /**
     * Holds multi-field question ids gathered by the load and insert methods. Entries are
     * appended, and insertToTable clears them before it gathers its own. With the SQLiteDatabase constructor it
     * stays null; the adds sit inside try blocks and the later loops check for null.
     */
    private List<MultiFieldIdWithList> list;
    /**
     * Gson runtime type for List<OptionsModel>, shared by getOptions when reading the options
     * column and by insertToTable when writing it, so both sides use the same JSON shape.
     */
    private Type type = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Each method of an instance built this way opens its own database from the shared DbHelper
     * and closes it when done. list starts empty so that multi-field ids can be gathered.
     */
    public DailyReportFormNewTable(Context context) {
        this.context = context;
        this.dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * Uses a database the caller already has open, for example inside onCreate or another table's
     * transaction. No method of this instance closes it except closeDB.
     */
    public DailyReportFormNewTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;

    }


    /**
     * Turns the JSON stored in the options column back into option models. A NULL column gives a
     * null string, and Gson returns null for null input rather than an empty list.
     */
    private List<OptionsModel> getOptions(String value) {
        return gson.fromJson(value, type);
    }

    /**
     * Run against the database when it is created; IF NOT EXISTS makes a repeated run leave an
     * existing table and its rows untouched.
     */
    public static void onCreate(SQLiteDatabase myDataBase) {
        myDataBase.execSQL(DAILY_REPORT_FORM);
    }

    /**
     * Closes whichever handle was last stored, which with the second constructor is the caller's
     * database.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    private static final String TAG = "DailyReportFormNewTable";

    /**
     * Removes every question row for one user, project, role and language, across all forms. It
     * does not touch the multi-field, skip-pattern or validation tables.
     */
    public void deleteItems(String user_id, String projectId, String roleId, String langId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("dailyReportForm",
                "user_id=? AND project_id=? AND role_id=? AND lang_id=? ",
                new String[]{user_id, projectId, roleId, langId});
        if (dbHelper != null)
            myDataBase.close();
    }
    /**
     * Loads every unskipped question for a user, project, language and role in field_order, with
     * field skip patterns attached. In a second pass, multi-field questions get their answer
     * replaced by a JSON array of their sub-answers. Rows with a non-zero skip_question are left
     * out. The local list is the result; this.list is the shared field of multi-field ids.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String projectId, String roleId, String langId) {
        List<FormQuestionDbModel> list = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // Built on the same handle so that each row's skip-pattern lookup runs before the handle
        // is closed.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        // skip_question is compared with the string "0", so only rows that were never marked
        // skipped by updateSkipQuestion come back.
        Cursor cursor = myDataBase.query("dailyReportForm",
                null,
                "user_id=? AND project_id=? AND lang_id=? AND skip_question=? AND role_id=? ",
                new String[]{user_id, projectId, langId, "0", roleId},
                null,
                null,
                "field_order",
                null);
        if (cursor != null && cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {
                FormQuestionDbModel questionDetailsModel = new FormQuestionDbModel();
                questionDetailsModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questionDetailsModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questionDetailsModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                questionDetailsModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questionDetailsModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questionDetailsModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questionDetailsModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questionDetailsModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questionDetailsModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questionDetailsModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                questionDetailsModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                questionDetailsModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                questionDetailsModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                // Multi-field rows are only recorded here by id; their combined answer is filled
                // in after the cursor loop, once the sub-table can be read.
                if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")){
                    try{
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = questionDetailsModel.questionId;
                        this.list.add(multiFieldIdWithList);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else{
                    questionDetailsModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
                // Every row, multi-field or not, first takes the answer stored in its own column.
                // For multi-field rows, the merge below overwrites it when dbHelper is set.
                questionDetailsModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                questionDetailsModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questionDetailsModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questionDetailsModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questionDetailsModel.languageId = cursor.getString(cursor.getColumnIndex("lang_id"));
                questionDetailsModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                questionDetailsModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questionDetailsModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                LogicModel logicModel = new LogicModel();
                // One lookup per row in the field skip-pattern table, keyed by user, the row's
                // form id and question id.
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, questionDetailsModel.formId, questionDetailsModel.questionId);
                questionDetailsModel.logic = logicModel;
                list.add(questionDetailsModel);
                cursor.moveToNext();
            }
            cursor.close();
            // The main table handle is closed before the merge, because each
            // MultiFieldDailyReportFormNewTable opens its own database from context.
            if (dbHelper != null)
                myDataBase.close();
            // Needs context, so this step is skipped when the instance was built on a caller's
            // database, and multi-field rows keep the answer read from their own column.
            if(dbHelper!= null){

                // Multi-field questions take their answers from the multi-field table as a JSON list
                if(this.list != null && this.list.size() > 0){
                    // Walks every id in the shared field, including ids added by earlier calls on
                    // this instance. An id with no matching question in this result still causes a
                    // sub-table query, but the inner loop finds nothing to change.
                    for (int j = 0 ; j < this.list.size(); j++) {

                        try{
                            MultiFieldDailyReportFormNewTable multiFieldTable=new MultiFieldDailyReportFormNewTable(context);
                            List<FormQuestionDbModel> multiFieldAnswerList = multiFieldTable.getAllQuestionAnswerList(user_id, this.list.get(j).multiFieldId, projectId, roleId, langId);
                            // Finds the first result row whose questionId matches the multi-field
                            // id, ignoring case.
                            for(int i = 0 ; i< list.size() ; i ++){
                                if(list.get(i).questionId.equalsIgnoreCase(this.list.get(j).multiFieldId)){
                                    List<String> answerList = new ArrayList<>();
                                    for(int k = 0 ; k < multiFieldAnswerList.size() ; k++){
                                        answerList.add(multiFieldAnswerList.get(k).getAnswer());
                                    }
                                    // Serialises the sub-answers in the order the sub-table
                                    // returned them. For example, sub-answers "3" and "yes" become
                                    // ["3","yes"], and no sub-rows become [].
                                    list.get(i).answer = new Gson().toJson(answerList);
                                    break;
                                }
                            }
                        }catch (Exception e){
                            // A failure for one multi-field id is printed and the loop moves on,
                            // so the other questions keep their merged answers.
                            e.printStackTrace();
                        }

                    }
                }
            }
        } else {
            // Empty result: the cursor and the helper-opened handle are closed, and no merge is
            // attempted.
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return list;
    }
    /**
     * Same row mapping as getAllQuestionAnswerList, but limited to one group_id. It does not
     * gather multi-field ids, so multi-field rows return the raw answer column.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String projectId, String roleId, String langId, String groupId) {
        List<FormQuestionDbModel> list = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        Cursor cursor = myDataBase.query("dailyReportForm",
                null,
                "user_id=? AND project_id=? AND lang_id=? AND skip_question=? AND group_id=? AND role_id=? ",
                new String[]{user_id, projectId, langId, "0", groupId,roleId},
                null,
                null,
                "field_order",
                null);
        // Unlike the first two load methods, the database is closed after the if block, so the
        // same close covers both an empty and a non-empty result.
        if (cursor != null && cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {
                FormQuestionDbModel questionDetailsModel = new FormQuestionDbModel();
                questionDetailsModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questionDetailsModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questionDetailsModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                questionDetailsModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questionDetailsModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questionDetailsModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questionDetailsModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questionDetailsModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questionDetailsModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questionDetailsModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                questionDetailsModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                questionDetailsModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                questionDetailsModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questionDetailsModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                questionDetailsModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questionDetailsModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questionDetailsModel.languageId = cursor.getString(cursor.getColumnIndex("lang_id"));
                questionDetailsModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                questionDetailsModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questionDetailsModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                questionDetailsModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                LogicModel logicModel = new LogicModel();
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, questionDetailsModel.formId, questionDetailsModel.questionId);
                questionDetailsModel.logic = logicModel;
                list.add(questionDetailsModel);
                cursor.moveToNext();
            }
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        return list;
    }
    /**
     * Loads the unskipped questions of one section_id in field_order. As in
     * getAllQuestionAnswerListFourth, the answer comes straight from the row and the multi-field
     * sub-table is not read.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String user_id, String projectId, String roleId , String langId, String sectionId) {
        List<FormQuestionDbModel> list = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        Cursor cursor = myDataBase.query("dailyReportForm",
                null,
                "user_id=? AND project_id=? AND lang_id=? AND skip_question=? AND section_id=? AND role_id=? " ,
                new String[]{user_id, projectId, langId, "0", sectionId,roleId},
                null,
                null,
                "field_order",
                null);
        if (cursor != null && cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {
                FormQuestionDbModel questionDetailsModel = new FormQuestionDbModel();
                questionDetailsModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questionDetailsModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questionDetailsModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                questionDetailsModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questionDetailsModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questionDetailsModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questionDetailsModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questionDetailsModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questionDetailsModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questionDetailsModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                questionDetailsModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questionDetailsModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                questionDetailsModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                questionDetailsModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                questionDetailsModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questionDetailsModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questionDetailsModel.languageId = cursor.getString(cursor.getColumnIndex("lang_id"));
                questionDetailsModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                questionDetailsModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questionDetailsModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                questionDetailsModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                LogicModel logicModel = new LogicModel();
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, questionDetailsModel.formId, questionDetailsModel.questionId);
                questionDetailsModel.logic = logicModel;
                list.add(questionDetailsModel);
                cursor.moveToNext();
            }
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        return list;
    }

    /**
     * Same filter and merge as getAllQuestionAnswerList. The difference is that a multi-field row
     * does not read the answer column at all, so when the merge is skipped or finds no row its
     * answer is only what FormQuestionDbModel starts with.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String user_id, String projectId, String roleId, String lanId) {
        List<FormQuestionDbModel> list = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        Cursor cursor = myDataBase.query("dailyReportForm",
                null,
                "user_id=? AND project_id=? AND lang_id=? AND skip_question=? AND role_id=? ",
                new String[]{user_id, projectId, lanId, "0", roleId},
                null,
                null,
                "field_order",
                null);
        if (cursor != null && cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {
                FormQuestionDbModel questionDetailsModel = new FormQuestionDbModel();
                questionDetailsModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questionDetailsModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questionDetailsModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                questionDetailsModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questionDetailsModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questionDetailsModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questionDetailsModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questionDetailsModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questionDetailsModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questionDetailsModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                questionDetailsModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                questionDetailsModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                questionDetailsModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questionDetailsModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                // A NULL question_type makes this call throw, and the exception is not caught
                // inside the loop.
                if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")){
                    try{
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = questionDetailsModel.questionId;
                        this.list.add(multiFieldIdWithList);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else{
                    questionDetailsModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
                questionDetailsModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questionDetailsModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questionDetailsModel.languageId = cursor.getString(cursor.getColumnIndex("lang_id"));
                questionDetailsModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                questionDetailsModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questionDetailsModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                LogicModel logicModel = new LogicModel();
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, questionDetailsModel.formId, questionDetailsModel.questionId);
                questionDetailsModel.logic = logicModel;
                list.add(questionDetailsModel);
                cursor.moveToNext();
            }
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();

            // Runs only with a DbHelper, because the sub-table instance is built from context.
            if(dbHelper!= null){

                // Multi-field questions take their answers from the multi-field table as a JSON list
                if(this.list != null && this.list.size() > 0){
                    for (int j = 0 ; j < this.list.size(); j++) {

                        try{
                            MultiFieldDailyReportFormNewTable multiFieldTable=new MultiFieldDailyReportFormNewTable(context);
                            // The sub-table is queried with the user, multi-field id, project,
                            // role and language, matching the keys insertToTable used when it
                            // stored the sub-questions.
                            List<FormQuestionDbModel> multiFieldAnswerList = multiFieldTable.getAllQuestionAnswerList(user_id, this.list.get(j).multiFieldId, projectId, roleId, lanId);
                            for(int i = 0 ; i< list.size() ; i ++){
                                if(list.get(i).questionId.equalsIgnoreCase(this.list.get(j).multiFieldId)){
                                    List<String> answerList = new ArrayList<>();
                                    for(int k = 0 ; k < multiFieldAnswerList.size() ; k++){
                                        answerList.add(multiFieldAnswerList.get(k).getAnswer());
                                    }
                                    list.get(i).answer = new Gson().toJson(answerList);
                                    break;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }
        } else {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return list;
    }


    /**
     * Reads the stored answer of one question, without filtering on project or role. If several
     * projects hold that form, question, language and user, the first row the cursor yields wins.
     * It returns "" when no row matches or the query throws, and the column value (null for NULL)
     * otherwise.
     */
    public String getAnswerOfQuestionId(String userId, String questionId, String formId, String langId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("dailyReportForm",
                    null,
                    "user_id=? AND question_id =? AND form_id =? AND lang_id =? ",
                    new String[]{userId, questionId, formId, langId},
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }

        return answer;
    }

    /**
     * Loads one question by id, including the matrix and allowed-values columns that the list
     * loaders do not read. It ignores skip_question, so a skipped question is still returned. When
     * no row matches, the new model is returned with none of its fields read from the table, so
     * callers always get a non-null object.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String nextQuestionId, String formId, String langId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormQuestionDbModel questionDetailsModel = new FormQuestionDbModel();
        cursor = myDataBase.query("dailyReportForm",
                null,
                "user_id=? AND form_id=? AND lang_id=? AND question_id=? ",
                new String[]{userId, formId, langId, nextQuestionId},
                null,
                null,
                null,
                null);
        if (cursor != null && cursor.moveToFirst()) {
            questionDetailsModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            questionDetailsModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            questionDetailsModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            questionDetailsModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            questionDetailsModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            questionDetailsModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            questionDetailsModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            questionDetailsModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            questionDetailsModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            questionDetailsModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            questionDetailsModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            questionDetailsModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            questionDetailsModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            questionDetailsModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            questionDetailsModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            questionDetailsModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            questionDetailsModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            questionDetailsModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            questionDetailsModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            questionDetailsModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            questionDetailsModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            questionDetailsModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            questionDetailsModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            questionDetailsModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            LogicModel logicModel = new LogicModel();
            // The skip-pattern lookup uses the formId argument, which the query already required
            // the row to match.
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionDetailsModel.questionId);
            questionDetailsModel.logic = logicModel;
        }
        if (cursor != null)
            cursor.close();

        if (dbHelper != null)
            myDataBase.close();
        return questionDetailsModel;
    }


    /**
     * Writes one form's questions for a user, project, role and language. Each question replaces
     * any row with the same primary key, resetting answer to "", is_answer and visited to "0", and
     * skip_question to its default 0 because REPLACE deletes the old row. Sub-questions of
     * multi-field questions are written to the multi-field table only after the main transaction
     * has been committed and the handle closed.
     */
    public void insertToTable(List<QuestionDetailsModel> list, String user_id, String projectId,String roleId , String langId, String formId) {
        // Clears ids left by earlier load calls, so the pass after the transaction writes only
        // this call's multi-field questions.
        if (this.list != null)
            this.list.clear();
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // These helpers share myDataBase, so their deletes and inserts run inside the same
        // transaction as the question rows.
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        // A non-exclusive transaction lets readers on other connections continue while this batch
        // is written.
        myDataBase.beginTransactionNonExclusive();
        ContentValues contentValues;

        for (int i = 0; i < list.size(); i++) {
            BasicModel basicModel = list.get(i).basic;
            contentValues = new ContentValues();
            contentValues.put("project_id", projectId);
            contentValues.put("role_id",roleId);
            // user_id and question_id are parsed to integers for the INTEGER columns; a
            // non-numeric value throws NumberFormatException and stops the loop.
            contentValues.put("user_id", Integer.parseInt(user_id));
            contentValues.put("question_id", Integer.parseInt(basicModel.question_id));
            contentValues.put("question_key", basicModel.question_key);
            contentValues.put("question_title", basicModel.question_title);
            contentValues.put("question_type", basicModel.question_type);
            contentValues.put("question_required", basicModel.required);
            contentValues.put("validation_condition", basicModel.validation_conditions);
            contentValues.put("default_value", basicModel.default_value);
            contentValues.put("future_date", basicModel.future_date);
            contentValues.put("question_widget", basicModel.widget);
            contentValues.put("display_condition", basicModel.display_conditions);
            contentValues.put("section_id", basicModel.section_id);
            contentValues.put("group_id", basicModel.group_id);
            // help_text is stored as the JSON of the helptext model, not as plain text.
            contentValues.put("help_text", new Gson().toJsonTree(basicModel.helptext).toString());
            contentValues.put("place_holder", basicModel.placeholder);
            contentValues.put("size", basicModel.size);
            contentValues.put("max_length", basicModel.max_length);
            contentValues.put("no_of_values", basicModel.no_of_values);
            contentValues.put("on_value", basicModel.onValue);
            contentValues.put("off_value", basicModel.offValue);
            contentValues.put("data_type", basicModel.date_type);
            contentValues.put("precision", basicModel.precision);
            contentValues.put("scale", basicModel.scale);
            contentValues.put("minimum", basicModel.minimum);
            contentValues.put("maximum", basicModel.maximum);
            contentValues.put("allow_file_extension", basicModel.allowed_file_extension);
            contentValues.put("max_upload_size", basicModel.max_upload_size);
            contentValues.put("default_file_path", basicModel.default_file_path);
            contentValues.put("rows", basicModel.rows);
            contentValues.put("tracking_form_status", basicModel.status);
            contentValues.put("allow_values_options", basicModel.allowed_values_options);
            contentValues.put("q_type", basicModel.q_type);
            contentValues.put("exposure", basicModel.exposure);
            contentValues.put("outcome", basicModel.outcome);
            contentValues.put("multi_fields", basicModel.multifields);
            contentValues.put("answer", "");
            contentValues.put("is_answer", "0");
            contentValues.put("visited", "0");
            contentValues.put("hidden", basicModel.hidden);
            contentValues.put("field_order", basicModel.field_order);
            contentValues.put("form_id", formId);
            contentValues.put("display_condition", basicModel.display_conditions);
            contentValues.put("validation_condition", basicModel.validation_conditions);
            contentValues.put("default_value", basicModel.default_value);
            contentValues.put("matrix_type", basicModel.matrix_type);
            contentValues.put("matrix_row", basicModel.matrix_row);
            contentValues.put("matrix_column", basicModel.matrix_column);
            contentValues.put("dynamic_query", basicModel.dynamic_query);
            contentValues.put("lang_id", langId);
            // Serialised with the shared type so that getOptions can read it back as
            // List<OptionsModel>.
            contentValues.put("options", gson.toJson(list.get(i).option, type));

            // Multi-field sub-questions are stored in their own table after the transaction
            if (list.get(i).multifield_option != null && list.get(i).multifield_option.size() > 0) {

                if(list.get(i).multifield_option.size() > 0){
                    try{
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = list.get(i).basic.question_id;
                        for(int j = 0 ; j < list.get(i).multifield_option.size(); j++){
                            multiFieldIdWithList.multiFieldList.add(list.get(i).multifield_option.get(j));
                        }
                        this.list.add(multiFieldIdWithList);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

            }
            // The sub-questions themselves are never kept in this column; the load methods rebuild
            // multi-field answers from the sub-table instead.
            contentValues.put("multifield_option", "");
            // The form and field skip-pattern tables are written with the model's own
            // basic.form_id, while the question row uses the formId argument.
            if (list.get(i).logic.form_skip_pattern != null && list.get(i).logic.form_skip_pattern.size() > 0)
                formSkipPatternTable.insertToTable(list.get(i).logic.form_skip_pattern, user_id, list.get(i).basic.form_id, roleId);
            // Validation conditions for the question are deleted first, so a repeated insert of
            // the same form does not leave duplicates.
            if (list.get(i).logic.validation_conditions != null && list.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(user_id, list.get(i).basic.form_id, roleId, list.get(i).basic.question_id);
                validationConditionTable.insertToTable(list.get(i).logic.validation_conditions, user_id, roleId, list.get(i).basic.question_id);
            }
            if (list.get(i).logic.field_skip_pattern != null && list.get(i).logic.field_skip_pattern.size() > 0)
                fieldSkipPatternTable.insertToTable(list.get(i).logic.field_skip_pattern, user_id, list.get(i).basic.form_id, roleId);
            myDataBase.insertWithOnConflict("dailyReportForm", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Commits every question row and the logic rows written through the shared handle
        // together.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();

        // Runs after the main handle is closed, because each MultiFieldDailyReportFormNewTable
        // opens its own database. A failure here is printed per id and does not undo the committed
        // question rows.
        if (this.list != null && this.list.size() > 0) {

            for (int i = 0; i < this.list.size(); i++) {
                try {
                    MultiFieldDailyReportFormNewTable dailyreportMultiOption = new MultiFieldDailyReportFormNewTable(context);
                    // Old sub-questions for the parent id are deleted before the new ones are
                    // inserted, so sub-questions removed from the form do not remain.
                    dailyreportMultiOption.deleteItems(user_id, this.list.get(i).multiFieldId,projectId,roleId, langId);
                    dailyreportMultiOption.insertToTable(this.list.get(i).multiFieldList, user_id, this.list.get(i).multiFieldId,projectId,roleId, langId, formId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blanks the answer of every question in one form for the user, project, role and language.
     * is_answer and visited keep their values, and multi-field sub-answers in the other table are
     * not touched.
     */
    public void resetAnswer(String user_id,String projectId,String roleId , String langId,String formId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        myDataBase.update("dailyReportForm",
                contentValues,
                "user_id=? AND project_id=? AND role_id=? AND lang_id=? AND form_id= ? ",
                new String[]{user_id,projectId,roleId, langId,formId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Stores an answer and its answered and visited flags. The filter has no project or role, so
     * every matching row across projects and roles is updated. Only non-key columns change, so the
     * REPLACE conflict rule has no key clash to resolve.
     */
    public void submitAnswerByQuestion(String user_id, String question_id, String answer, String isAnswer, String visited,
                                       String formId, String langId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", answer);
        contentValues.put("is_answer", isAnswer);
        contentValues.put("visited", visited);
        myDataBase.updateWithOnConflict("dailyReportForm",
                contentValues,
                "question_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{question_id, formId, langId, user_id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();

    }

    /**
     * Sets skip_question for one question. Any value other than 0 hides the row from the load
     * methods, which match skip_question against "0"; for example, isSkip 1 removes it and isSkip
     * 0 brings it back. getNextQuestionById still returns the row either way.
     */
    public void updateSkipQuestion(String user_id, String question_id, String formId, String langId, int isSkip) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("skip_question", isSkip);
        myDataBase.update("dailyReportForm",
                contentValues,
                "question_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{question_id, formId, langId, user_id});
        if (dbHelper != null)
            myDataBase.close();
    }



}
