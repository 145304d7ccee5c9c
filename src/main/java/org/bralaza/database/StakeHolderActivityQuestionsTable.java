/*
 * Keeps survey questions and their answers in the SQLite table stakeHolderQuestions, with one row
 * per user, project, activity, subject, form, language and question. insertToTable writes a batch
 * of QuestionDetailsModel rows inside one transaction, rewrites the per-question side tables, and
 * afterwards stores multi-field child questions through MultiFieldStackHolderQuestionTable. The
 * loaders turn rows back into FormQuestionDbModel or AnswerFormData objects, parse the options and
 * help_text JSON columns with Gson, and attach skip-pattern logic read from two other tables. The
 * remaining methods read single answers, form ids and flags, or update answer, skip and reset
 * state. The instance shares the myDataBase handle and the list of queued multi-field ids across
 * calls: a context-built instance opens and closes a connection in each method, while a
 * database-built instance uses the handle it was given and never opens it itself.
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

import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

public class StakeHolderActivityQuestionsTable {
    private Context context;
    private static final String TAG = StakeHolderActivityQuestionsTable.class.getSimpleName();
    /**
     * The composite primary key covers form_id, lang_id, user_id, project_id, activity_id,
     * subject_id and question_id, so the same question may be stored once per language and per
     * subject. With CONFLICT_REPLACE in insertToTable, writing a row whose seven key values
     * already exist replaces the old row instead of adding a second one. Most columns are VARCHAR
     * and hold text or JSON. is_preview, multiple_response_type and multiple_number_answer are
     * INTEGER. skip_question and relational_subject default to 0, so rows that never had them set
     * still read as 0 through getInt.
     */
    private static final String CREATE_STACK_HOLDER_QUESTIONS_TABLE = "CREATE TABLE IF NOT EXISTS stakeHolderQuestions ( user_id INTEGER NOT NULL, question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,project_id VARCHAR,activity_id VARCHAR,subject_id VARCHAR,role_id VARCHAR,hidden VARCHAR,is_preview INTEGER,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,lang_id VARCHAR,skip_question INTEGER DEFAULT 0,relational_subject INTEGER DEFAULT 0,multiple_response_type INTEGER,multiple_number_answer INTEGER,score_preference VARCHAR,level_preference VARCHAR,relational_field VARCHAR,dynamic_eligibility_status VARCHAR, advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, replacement_setting VARCHAR, title_replacement VARCHAR, option_replacement VARCHAR, month_calculation_status VARCHAR, skip_setting_status VARCHAR, unknown VARCHAR, is_current_datetime VARCHAR, question_skip_from VARCHAR, question_equation VARCHAR, multi_fields VARCHAR, PRIMARY KEY ( form_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";
    private Gson gson = new Gson();
    /**
     * The TypeToken anonymous subclass keeps the generic element type, which erasure would
     * otherwise lose, so Gson builds OptionsModel objects and not bare maps. The same Type is used
     * when insertToTable writes the options column and when getOptions reads it, so both
     * directions agree on the shape.
     */
    private Type type = new TypeToken<List<OptionsModel>>(){}.getType();
    private DbHelper dbHelper;
    /**
     * Either supplied by the second constructor, or overwritten with a fresh handle from dbHelper
     * at the start of most methods. Every method works through this one field, so a handle opened
     * by one call is the one that call later closes.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Queue of multi-field parent question ids. insertToTable clears it and fills it with each
     * parent and its child models. The first getAllQuestionAnswerList overload appends ids for
     * rows of type MultipleFields, and nothing there removes them, so they stay until the next
     * insertToTable. Both id-driven loaders then read this queue to merge child answers.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * With a context, every method opens its own connection from the helper and closes it before
     * returning. The context is also kept so the loaders can build FieldSkipPatternTable,
     * FormSkipPatternTable and MultiFieldStackHolderQuestionTable instances for their follow-up
     * lookups.
     */
    public StakeHolderActivityQuestionsTable(Context context) {
        this.context = context;

        this.dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * With a ready handle, dbHelper and context stay null. Each "dbHelper != null" guard is then
     * false: no method opens or closes the handle, the skip-pattern lookups are skipped, and so is
     * the multi-field answer merge. The caller owns the handle's lifetime. insertToTable uses this
     * form when it builds the side-table objects on its own open connection.
     */
    public StakeHolderActivityQuestionsTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
        list = new ArrayList<>();
    }

    /**
     * Receives the raw text of the options column and passes it, with the shared list type, to
     * gson.fromJson.
     */
    private List<OptionsModel> getOptions(String obtions) {
        return gson.fromJson(obtions, type);
    }


    /**
     * CREATE TABLE IF NOT EXISTS makes repeated calls harmless. getAllAnswerList runs the same
     * statement before it queries.
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_STACK_HOLDER_QUESTIONS_TABLE);
    }

    /**
     * Needed mainly by instances built from a SQLiteDatabase, since the per-method close runs only
     * when a helper opened the connection. The isOpen check makes a second call harmless.
     */
    public void closeDB() {
        if (myDataBase != null) {
            if (myDataBase.isOpen())
                myDataBase.close();
        }
    }

    /**
     * Removes every question row of one subject in one project and activity, across all forms and
     * languages. Bound parameters keep the ids out of the SQL text. With no helper, myDataBase
     * must already be a writable handle given to the constructor.
     */
    public void deleteItems(String user_id, String project_id, String activity_id, String subject_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("stakeHolderQuestions", "user_id=? AND project_id=? AND activity_id=? AND subject_id=? ", new String[]{user_id, project_id, activity_id, subject_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Same as the four-argument delete, restricted to one language. Example: user 3, project 10,
     * activity 4, subject 8, language 2 removes only the language-2 rows and leaves the language-1
     * copies of the same questions.
     */
    public void deleteItems(String user_id, String project_id, String activity_id, String subject_id,String lang_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("stakeHolderQuestions", "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? ", new String[]{user_id, project_id, activity_id, subject_id,lang_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns a light answer view (id, key, title, type, stored answer) of one form's questions
     * for one subject and language. The handle is not fetched from the helper here, so myDataBase
     * must already be open. When a helper is present the handle is still closed at the end, so a
     * later call in that state needs a method that reopens it first.
     */
    public List<AnswerFormData> getAllAnswerList(String user_id, String project_id, String activity_id, String sid,String lang_id,String form_id) {
        List<AnswerFormData> list = new ArrayList<>();
        // The table is created on demand, so a query against a database where onCreate never ran
        // returns an empty list and does not fail on a missing table.
        myDataBase.execSQL(CREATE_STACK_HOLDER_QUESTIONS_TABLE);
        // The bound values must follow the order of the placeholders: lang_id comes before
        // form_id, and sid binds to subject_id last. Swapping them would silently match no rows.
        Cursor c = myDataBase.query( "stakeHolderQuestions", null, "user_id=? AND project_id=? AND activity_id=? AND lang_id=? AND form_id=? AND subject_id=? ", new String[]{user_id, project_id, activity_id, lang_id, form_id,sid}, null, null, null, null);
        if (c != null && c.moveToFirst()) {

            while (!c.isAfterLast()) {

                AnswerFormData questionDbModel = new AnswerFormData();
                questionDbModel.question_id = c.getString(c.getColumnIndex("question_id"));
                questionDbModel.question_key = c.getString(c.getColumnIndex("question_key"));
                questionDbModel.question_title = c.getString(c.getColumnIndex("question_title"));
                questionDbModel.question_type = c.getString(c.getColumnIndex("question_type"));
                questionDbModel.question_answer = c.getString(c.getColumnIndex("answer"));
                list.add(questionDbModel);
                c.moveToNext();
            }
        }
        if (c != null) {
            c.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return list;
    }

    /**
     * Lists the distinct form ids stored for one user across all projects, subjects and languages.
     * Grouping by form_id collapses duplicates: rows for forms 5, 5 and 7 give ["5", "7"]. Any
     * exception is printed, and the ids gathered so far are returned, possibly none. The finally
     * block still closes the cursor and the helper-opened connection.
     */
    public List<String> getAllFormId(String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        List<String> list = new ArrayList<>();
        try {
            cursor = myDataBase.query("stakeHolderQuestions", null, "user_id=?", new String[]{userId}, "form_id", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        list.add(cursor.getString(cursor.getColumnIndex("form_id")));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if(dbHelper != null){
                myDataBase.close();
            }
        }
        return list;
    }

    /**
     * Loads every question of one subject in one language and project activity, in query order.
     * When all is true the stored answer is copied; otherwise answer stays null. MultipleFields
     * rows never take their own answer: their ids go into this.list, and the answer is rebuilt
     * from the children at the end. With a helper present, each question also gets a LogicModel
     * filled from the field and form skip-pattern tables, keyed by user, form and question id.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String activityId, String subject_id,String langId,boolean all) {
        List<FormQuestionDbModel> list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor c = myDataBase.query( "stakeHolderQuestions", null, "user_id=? AND project_id=? AND activity_id=? AND lang_id=? AND subject_id=? ", new String[]{userId, projectId, activityId, langId, subject_id}, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
                questionDbModel.userId = c.getString(c.getColumnIndex("user_id"));
                questionDbModel.questionId = c.getString(c.getColumnIndex("question_id"));
                questionDbModel.formId = c.getString(c.getColumnIndex("form_id"));
                questionDbModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                questionDbModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                questionDbModel.questionType = c.getString(c.getColumnIndex("question_type"));
                questionDbModel.required = c.getString(c.getColumnIndex("question_required"));
                questionDbModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                questionDbModel.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                // getOptions parses the JSON written by insertToTable. A NULL column reaches Gson
                // as null, and Gson then returns null, so options can be null rather than an empty
                // list.
                questionDbModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                questionDbModel.multifield_option = c.getString(c.getColumnIndex("multifield_option"));

                questionDbModel.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                questionDbModel.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                questionDbModel.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                questionDbModel.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                questionDbModel.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                questionDbModel.score_preference = c.getString(c.getColumnIndex("score_preference"));
                questionDbModel.level_preference = c.getString(c.getColumnIndex("level_preference"));
                questionDbModel.relational_field = c.getString(c.getColumnIndex("relational_field"));

                questionDbModel.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                questionDbModel.option_replacement = c.getString(c.getColumnIndex("option_replacement"));

                questionDbModel.dynamic_query = c.getString(c.getColumnIndex("dynamic_query"));
                questionDbModel.no_of_values = c.getString(c.getColumnIndex("no_of_values"));
                questionDbModel.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));

                questionDbModel.equation = c.getString(c.getColumnIndex("question_equation"));
                questionDbModel.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                questionDbModel.unknown = c.getString(c.getColumnIndex("unknown"));
                questionDbModel.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));

                // The type test ignores case, so "multiplefields" and "MULTIPLEFIELDS" also take
                // the multi-field branch.
                if(c.getString(c.getColumnIndex("question_type")).
                        equalsIgnoreCase("MultipleFields")){

                    try {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = questionDbModel.questionId;
                        // Only the id is queued here; multiFieldList is left as the model creates
                        // it. Ids appended by earlier calls are still in this.list, so the same id
                        // can appear more than once. The merge below then simply repeats the same
                        // child lookup and overwrites the answer with an equal value.
                        this.list.add(multiFieldIdWithList);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // Only non-multi-field questions honour all. A multi-field parent gets its
                    // answer solely from the merge step, so its value does not depend on the
                    // answer column.
                    if(all)
                        questionDbModel.answer = c.getString(c.getColumnIndex("answer"));
                }
                questionDbModel.languageId = c.getString(c.getColumnIndex("lang_id"));
                questionDbModel.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                questionDbModel.relational = c.getInt(c.getColumnIndex("relational_subject"));
                questionDbModel.minimum = c.getString(c.getColumnIndex("minimum"));
                questionDbModel.maximum = c.getString(c.getColumnIndex("maximum"));
                questionDbModel.max_length = c.getString(c.getColumnIndex("max_length"));
                questionDbModel.future_date = c.getString(c.getColumnIndex("future_date"));
                questionDbModel.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                questionDbModel.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                Gson g = new Gson();
                // A fresh Gson per row parses help_text into a HelpText object. insertToTable
                // writes this column as a JSON tree string, so the two formats match.
                questionDbModel.helptext = g.fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                list.add(questionDbModel);
                c.moveToNext();
            }
            // The cursor and connection are released before the follow-up lookups. Those lookups
            // construct other table classes from the context, which manage their own access.
            c.close();
            if(dbHelper != null){
                myDataBase.close();
            }

            // Each question is looked up separately, so n questions cost 2·n skip-pattern queries.
            // The guard also ensures context is non-null, since the table classes are built from
            // it.
            if(dbHelper != null) {
                for (int i = 0; i < list.size(); i++) {
                    LogicModel logicModel = new LogicModel();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, list.get(i).formId, list.get(i).questionId);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, list.get(i).formId, list.get(i).questionId);
                    list.get(i).logic = logicModel;
                }
            }

            // For each queued id, the child rows are read from the multi-field table. The matching
            // parent's answer is then set to new Gson().toJson applied to the list of each child's
            // getAnswer(). For example, children answering "a", null and "c" give a three-element
            // list in that order, with the null kept.
            if(dbHelper != null){

                if(this.list != null && this.list.size() > 0){

                    for(int j = 0; j < this.list.size(); j++) {

                        try {

                            MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(context);
                            List<FormQuestionDbModel> multifiel_model_list = new ArrayList<>();

                            // The flag given to the child loader is the inverse of all: all ==
                            // true passes false, and all == false passes true. Whatever the
                            // children return through getAnswer() is what ends up in the parent's
                            // answer array.
                            if(all){

                                multifiel_model_list.addAll(
                                        multiFieldStackHolderQuestionTable
                                                .getAllQuestionAnswerList(userId, this.list.get(j).multiFieldId,
                                                        projectId, activityId, subject_id,langId,false));
                            }else{
                                multifiel_model_list.addAll(
                                        multiFieldStackHolderQuestionTable
                                                .getAllQuestionAnswerList(userId, this.list.get(j).multiFieldId,
                                                        projectId, activityId, subject_id,langId,true));
                            }


                            // Matching ignores case and stops at the first parent with that id, so
                            // one parent is updated per queued entry. A queued id with no parent
                            // in this result set is simply passed over.
                            for (int i = 0; i < list.size(); i++) {

                                if(list.get(i).questionId.equalsIgnoreCase(this.list.get(j).multiFieldId)){

                                    List<Object> res = new ArrayList<>();
                                    for(int k = 0; k < multifiel_model_list.size(); k++){
                                        res.add(multifiel_model_list.get(k).getAnswer());
                                    }
                                    list.get(i).answer = new Gson().toJson(res);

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
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return list;

    }

    /**
     * Variant that returns only questions not marked skipped (skip_question = 0) whose
     * advance_checkbox_setting equals from. It copies the answer for every question type when all
     * is true. It neither queues multi-field ids nor merges child answers, so a MultipleFields
     * parent carries its own answer column. Skip-pattern logic is still attached when a helper is
     * present.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String project_id, String activity_id, String subject_id,String lang_id,boolean all,String from) {
        List<FormQuestionDbModel> list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // "0" is bound as text. Because skip_question has INTEGER affinity, SQLite converts the
        // text operand to the number 0 before comparing, so rows at the default 0 match. A null
        // from would bind SQL NULL, and "= NULL" never matches, so nothing is returned.
        Cursor c = myDataBase.query( "stakeHolderQuestions", null, "user_id=? AND project_id=? AND activity_id=? AND lang_id=? AND skip_question=? AND advance_checkbox_setting=? AND subject_id=? ", new String[]{user_id, project_id, activity_id, lang_id,"0",from,subject_id}, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
                questionDbModel.userId = c.getString(c.getColumnIndex("user_id"));
                questionDbModel.questionId = c.getString(c.getColumnIndex("question_id"));
                questionDbModel.formId = c.getString(c.getColumnIndex("form_id"));
                questionDbModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                questionDbModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                questionDbModel.questionType = c.getString(c.getColumnIndex("question_type"));
                questionDbModel.required = c.getString(c.getColumnIndex("question_required"));
                questionDbModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                questionDbModel.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                questionDbModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                questionDbModel.multifield_option = c.getString(c.getColumnIndex("multifield_option"));
             questionDbModel.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));

                questionDbModel.equation = c.getString(c.getColumnIndex("question_equation"));
                questionDbModel.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));

                questionDbModel.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                questionDbModel.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                questionDbModel.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                questionDbModel.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                questionDbModel.score_preference = c.getString(c.getColumnIndex("score_preference"));
                questionDbModel.level_preference = c.getString(c.getColumnIndex("level_preference"));
                questionDbModel.relational_field = c.getString(c.getColumnIndex("relational_field"));

                questionDbModel.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                questionDbModel.option_replacement = c.getString(c.getColumnIndex("option_replacement"));

                questionDbModel.dynamic_query = c.getString(c.getColumnIndex("dynamic_query"));
                questionDbModel.no_of_values = c.getString(c.getColumnIndex("no_of_values"));

                questionDbModel.unknown = c.getString(c.getColumnIndex("unknown"));
                questionDbModel.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));

                if(all)
                    questionDbModel.answer = c.getString(c.getColumnIndex("answer"));

                questionDbModel.languageId = c.getString(c.getColumnIndex("lang_id"));
                questionDbModel.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                questionDbModel.relational = c.getInt(c.getColumnIndex("relational_subject"));

                questionDbModel.minimum = c.getString(c.getColumnIndex("minimum"));
                questionDbModel.maximum = c.getString(c.getColumnIndex("maximum"));
                questionDbModel.max_length = c.getString(c.getColumnIndex("max_length"));

                questionDbModel.future_date = c.getString(c.getColumnIndex("future_date"));
                questionDbModel.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                questionDbModel.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                Gson g = new Gson();
                questionDbModel.helptext = g.fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                list.add(questionDbModel);
                c.moveToNext();
            }
        }
        if (c != null) {
            c.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        if(dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                LogicModel logicModel = new LogicModel();
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, list.get(i).formId, list.get(i).questionId);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, list.get(i).formId, list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }

        return list;
    }

    /**
     * Selects rows only by question id. The user, project, activity, subject and language
     * arguments play no part in the query; they are used only for the logic lookups and the child
     * loads. A question id stored for several subjects or languages therefore comes back once per
     * stored row.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String activityId, String subject_id,String langId,boolean all,String from,String ids) {
        List<FormQuestionDbModel> list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // ids is a comma separated list; each id is bound as its own parameter
        String[] idArgs = ids == null ? new String[0] : ids.split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < idArgs.length; i++) {
            idArgs[i] = idArgs[i].trim().replace("'", "");
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }

        // Only question marks are concatenated into the SQL text; the ids themselves go through
        // rawQuery's selection arguments.
        String selectionArg = "SELECT * FROM stakeHolderQuestions WHERE question_id IN (" + placeholders + ")";

        Cursor c =  myDataBase.rawQuery(selectionArg, idArgs);
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
                questionDbModel.userId = c.getString(c.getColumnIndex("user_id"));
                questionDbModel.questionId = c.getString(c.getColumnIndex("question_id"));
                questionDbModel.formId = c.getString(c.getColumnIndex("form_id"));
                questionDbModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                questionDbModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                questionDbModel.questionType = c.getString(c.getColumnIndex("question_type"));
                questionDbModel.required = c.getString(c.getColumnIndex("question_required"));
                questionDbModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                questionDbModel.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                questionDbModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                questionDbModel.multifield_option = c.getString(c.getColumnIndex("multifield_option"));
                questionDbModel.equation = c.getString(c.getColumnIndex("question_equation"));
                questionDbModel.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                questionDbModel.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));

                questionDbModel.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                questionDbModel.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                questionDbModel.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                questionDbModel.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                questionDbModel.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                questionDbModel.score_preference = c.getString(c.getColumnIndex("score_preference"));
                questionDbModel.level_preference = c.getString(c.getColumnIndex("level_preference"));
                questionDbModel.relational_field = c.getString(c.getColumnIndex("relational_field"));

                questionDbModel.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                questionDbModel.option_replacement = c.getString(c.getColumnIndex("option_replacement"));

                questionDbModel.dynamic_query = c.getString(c.getColumnIndex("dynamic_query"));
                questionDbModel.no_of_values = c.getString(c.getColumnIndex("no_of_values"));
                questionDbModel.unknown = c.getString(c.getColumnIndex("unknown"));
                questionDbModel.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));

                if(all)
                    questionDbModel.answer = c.getString(c.getColumnIndex("answer"));
                questionDbModel.languageId = c.getString(c.getColumnIndex("lang_id"));
                questionDbModel.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                questionDbModel.relational = c.getInt(c.getColumnIndex("relational_subject"));

                questionDbModel.minimum = c.getString(c.getColumnIndex("minimum"));
                questionDbModel.maximum = c.getString(c.getColumnIndex("maximum"));
                questionDbModel.max_length = c.getString(c.getColumnIndex("max_length"));
                questionDbModel.future_date = c.getString(c.getColumnIndex("future_date"));
                questionDbModel.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                questionDbModel.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                Gson g = new Gson();
                questionDbModel.helptext = g.fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                list.add(questionDbModel);
                c.moveToNext();
            }

        }

        c.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        if(dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                LogicModel logicModel = new LogicModel();
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, list.get(i).formId, list.get(i).questionId);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, list.get(i).formId, list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }

        // This overload adds nothing to this.list. It merges children only for ids queued by an
        // earlier insertToTable or first-overload load on this same instance, and only where such
        // an id is among the rows just read.
        if(dbHelper != null){

            if(this.list != null && this.list.size() > 0){

                for(int j = 0; j < this.list.size(); j++) {

                    try {

                        MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(context);
                        List<FormQuestionDbModel> multifiel_model_list = new ArrayList<>();

                        if(all){

                            multifiel_model_list.addAll(
                                    multiFieldStackHolderQuestionTable
                                            .getAllQuestionAnswerList(userId, this.list.get(j).multiFieldId,
                                                    projectId, activityId, subject_id,langId,false));
                        }else{
                            multifiel_model_list.addAll(
                                    multiFieldStackHolderQuestionTable
                                            .getAllQuestionAnswerList(userId, this.list.get(j).multiFieldId,
                                                    projectId, activityId, subject_id,langId,true));
                        }


                        for (int i = 0; i < list.size(); i++) {

                            if(list.get(i).questionId.equalsIgnoreCase(this.list.get(j).multiFieldId)){

                                List<Object> res = new ArrayList<>();
                                for(int k = 0; k < multifiel_model_list.size(); k++){
                                    res.add(multifiel_model_list.get(k).getAnswer());
                                }
                                list.get(i).answer = new Gson().toJson(res);

                                break;
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }

        return list;

    }




    /**
     * Returns the answer of the first row with this user and question id, in whatever form,
     * language, project or subject it sits. When no row exists the result is "". A NULL answer
     * column comes back as null from getString. Errors are printed and leave the result at "".
     */
    public String getAnswerOfQuestionId(String userId, String questionId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String answer = "";
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("stakeHolderQuestions", null, "user_id=? AND question_id =? ", new String[]{userId, questionId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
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
        return answer;
    }

    /**
     * Narrows the lookup by language but still takes the first row across forms, projects and
     * subjects. "" means no matching row.
     */
    public String getAnswerOfQuestionId(String userId, String questionId,String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String answer = "";
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("stakeHolderQuestions", null, "user_id=? AND question_id =? AND lang_id =? ", new String[]{userId, questionId,langId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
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
        return answer;
    }

    /**
     * Narrows the lookup by form and language; subject and project are still open, so with several
     * subjects the first row returned by SQLite wins.
     */
    public String getAnswerOfQuestionId(String userId, String questionId,String formId,String lang_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String answer = "";
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("stakeHolderQuestions", null, "user_id=? AND question_id =? AND form_id =? AND lang_id =? ", new String[]{userId, questionId,formId,lang_id}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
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
        return answer;
    }

    /**
     * Unlike the sibling lookups, this starts from null. Example: a question whose row has
     * skip_question = 1 finds no row, so the caller gets null. A non-skipped question with no
     * answer yet gets "" (the value insertToTable stores). A query failure also gives "". Callers
     * can thus tell a skipped or missing question (null) from an empty answer.
     */
    public String getAnswerOfQuestionNotSkipped(String userId, String questionId,String formId,String lang_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String answer = null;
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("stakeHolderQuestions", null, "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND lang_id =? ", new String[]{userId, questionId,formId,"0",lang_id}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                  if(cursor.moveToFirst())  {
                      answer = cursor.getString(cursor.getColumnIndex("answer"));
                  }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return answer;
    }

    /**
     * The most specific answer lookup. It adds subject_id, but project and activity are still not
     * filtered. "" means no match.
     */
    public String getAnswerOfQuestionStakeId(String userId, String questionId,String formId,String lang_id,String sid) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String answer = "";
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("stakeHolderQuestions", null, "user_id=? AND question_id =? AND form_id =? AND lang_id =? AND subject_id =? ", new String[]{userId, questionId,formId,lang_id,sid}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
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
        return answer;
    }



    /**
     * Returns the form id of the first row for the subject, or "-1" when there is none. Example:
     * with no rows, moveToFirst returns false and the getString that follows throws on the
     * unpositioned cursor. The inner catch turns that into "-1", and the cursor and connection are
     * then closed as usual.
     */
    public String getFormId(String user_id,String project_id,String activity_id,String subject_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String form_id = "-1";
        try {
            Cursor cursor = myDataBase.query("stakeHolderQuestions", null, "user_id =? AND project_id =? AND activity_id =? AND subject_id=? ", new String[]{user_id, project_id, activity_id,subject_id}, null, null, null, null);

            try {
                cursor.moveToFirst();
                form_id = cursor.getString(cursor.getColumnIndex("form_id"));
            }catch (Exception e){
                e.printStackTrace();
                form_id = "-1";
            }

            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            form_id = "-1";
        }


        return form_id;
    }



    /**
     * A model object is returned even when no row matches: its fields then stay at their defaults,
     * so callers should test something like questionId for null. This single-row loader also fills
     * answer, allowed values, is_answer, visited and the matrix fields, which the list loaders
     * leave out. The cursor is closed on both paths.
     */
    public FormQuestionDbModel getNextQuestionById(String user_id, String question_id,String form_id,String lang_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("stakeHolderQuestions", null, "user_id=? AND form_id=? AND lang_id=? AND question_id=? ", new String[]{user_id, form_id, lang_id,question_id}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            questionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            questionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            questionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            questionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            questionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            questionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            questionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            questionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            questionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            questionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            questionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));

            //answer parameters
            questionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            questionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            questionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            questionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            questionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            questionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            questionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            questionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            questionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

            questionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            questionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            questionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));

            questionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));

            questionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            questionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            questionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            questionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            questionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            questionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

            questionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            questionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));

            questionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
            questionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

            questionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            questionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

            questionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            questionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            questionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            questionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

            questionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            questionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            Gson g = new Gson();
            questionDbModel.helptext = g.fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);

        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }

        // Runs whether or not a row was found. In the not-found case the skip-pattern lookups
        // receive null form and question ids.
        if(dbHelper != null) {
            LogicModel logicModel = new LogicModel();
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(this.context);
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(this.context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, questionDbModel.formId, questionDbModel.questionId);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, questionDbModel.formId, questionDbModel.questionId);
            questionDbModel.logic = logicModel;
        }

        return questionDbModel;
    }

    /**
     * Same as the four-argument loader, but also filtered by subject_id, so one subject's copy of
     * a question is chosen. Here cursor.close() sits inside the found branch.
     */
    public FormQuestionDbModel getNextQuestionById(String user_id, String question_id,String form_id,String lang_id,String sid) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("stakeHolderQuestions", null, "user_id=? AND form_id=? AND lang_id=? AND subject_id=? AND question_id=? ", new String[]{user_id, form_id, lang_id,sid,question_id}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            questionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            questionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            questionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            questionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            questionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            questionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            questionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            questionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            questionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            questionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            questionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));

            //answer parameters
            questionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            questionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            questionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            questionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            questionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            questionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            questionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            questionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            questionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

            questionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            questionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            questionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));

            questionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));

            questionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            questionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            questionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            questionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            questionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            questionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

            questionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            questionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));

            questionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
            questionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

            questionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            questionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

            questionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            questionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            questionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            questionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

            questionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            questionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            Gson g = new Gson();
            questionDbModel.helptext = g.fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }

        if(dbHelper != null) {
            LogicModel logicModel = new LogicModel();
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(this.context);
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(this.context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, questionDbModel.formId, questionDbModel.questionId);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, questionDbModel.formId, questionDbModel.questionId);
            questionDbModel.logic = logicModel;
        }

        return questionDbModel;
    }
    /*
     * This method insert the data into Database
     */
    public void insertToTable(List<QuestionDetailsModel> questionDetailsModels,
                              String user_id,
                              String project_id,
                              String activity_id,
                              String subject_id,String lang_id,String role_id,String form_id,int is_preview) {

        // The writable handle opened here is the one handed to every side-table object below.
        // Their deletes and inserts therefore run on the same connection and fall inside the
        // transaction begun further down.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Clearing the shared queue first means the post-commit loop handles only the multi-field
        // parents of this batch, and it also drops any ids queued by earlier list loads.
        list.clear();


        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);


        // A non-exclusive transaction lets readers keep reading during the batch. All main-table
        // rows and side-table changes are committed together by setTransactionSuccessful below. An
        // exception before that point leaves the method without committing.
        myDataBase.beginTransactionNonExclusive();
        for (int ival = 0; ival < questionDetailsModels.size(); ival++) {
            QuestionDetailsModel questionDetailsModel = questionDetailsModels.get(ival);
            ContentValues values = new ContentValues();
            values.put("project_id", project_id);
            values.put("activity_id", activity_id);
            values.put("subject_id", subject_id);
            values.put("role_id", role_id);
            // user_id and question_id are stored as INTEGER, so they are parsed here. A
            // non-numeric value throws NumberFormatException, and the exception leaves the method.
            values.put("user_id", Integer.parseInt(user_id));
            values.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
            values.put("form_id", form_id);
            values.put("is_preview", is_preview);
            values.put("question_key", questionDetailsModel.basic.question_key);
            values.put("question_title", questionDetailsModel.basic.question_title);
            values.put("question_type", questionDetailsModel.basic.question_type);
            values.put("question_required", questionDetailsModel.basic.required);
            values.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            values.put("default_value", questionDetailsModel.basic.default_value);
            values.put("relational_subject", questionDetailsModel.basic.relational);
            values.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
            values.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
            values.put("future_date", questionDetailsModel.basic.future_date);
            values.put("question_widget", questionDetailsModel.basic.widget);
            values.put("display_condition", questionDetailsModel.basic.display_conditions);

            // A new Gson instance is built for each question. It is used only for help_text;
            // options go through the shared gson and type.
            Gson g = new Gson();
            // help_text is stored as g.toJsonTree(...).toString(). The loaders read it back with g.fromJson(...,
            // HelpText.class).
            values.put("help_text", g.toJsonTree(questionDetailsModel.basic.helptext).toString());
            values.put("place_holder", questionDetailsModel.basic.placeholder);
            values.put("size", questionDetailsModel.basic.size);
            values.put("max_length", questionDetailsModel.basic.max_length);
            values.put("no_of_values", questionDetailsModel.basic.no_of_values);
            values.put("on_value", questionDetailsModel.basic.onValue);
            values.put("off_value", questionDetailsModel.basic.offValue);
            values.put("data_type", questionDetailsModel.basic.date_type);
            values.put("precision", questionDetailsModel.basic.precision);
            values.put("scale", questionDetailsModel.basic.scale);
            values.put("minimum", questionDetailsModel.basic.minimum);
            values.put("maximum", questionDetailsModel.basic.maximum);
            values.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);
            values.put("max_upload_size",questionDetailsModel.basic.max_upload_size);
            values.put("default_file_path", questionDetailsModel.basic.default_file_path);
            values.put("rows", questionDetailsModel.basic.rows);
            values.put("tracking_form_status", questionDetailsModel.basic.status);
            values.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
            values.put("q_type", questionDetailsModel.basic.q_type);
            values.put("exposure", questionDetailsModel.basic.exposure);
            values.put("outcome", questionDetailsModel.basic.outcome);
            values.put("multi_fields", questionDetailsModel.basic.multifields);

            values.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
            values.put("autofill_setting", questionDetailsModel.basic.autofill_setting);
            values.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
            values.put("score_preference", questionDetailsModel.basic.score_preference);
            values.put("level_preference", questionDetailsModel.basic.level_preference);
            values.put("relational_field", questionDetailsModel.basic.relational_field);

            values.put("dynamic_eligibility_status",questionDetailsModel.basic.dynamic_eligibility_status);

            values.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
            values.put("question_equation", questionDetailsModel.basic.equation);
            values.put("skip_setting_status",questionDetailsModel.basic.skip_setting);
            values.put("unknown", questionDetailsModel.basic.unknown);
            values.put("is_current_datetime", questionDetailsModel.basic.current_date_time);



            values.put("hidden", questionDetailsModel.basic.hidden);
            values.put("display_condition", questionDetailsModel.basic.display_conditions);
            values.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            values.put("default_value", questionDetailsModel.basic.default_value);

            values.put("matrix_type", questionDetailsModel.basic.matrix_type);
            values.put("matrix_row", questionDetailsModel.basic.matrix_row);
            values.put("matrix_column", questionDetailsModel.basic.matrix_column);

            values.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
            values.put("title_replacement", questionDetailsModel.basic.title_replacement);
            values.put("option_replacement", questionDetailsModel.basic.option_replacement);

            values.put("lang_id",lang_id);
            // Every insert starts the answer state empty. Combined with CONFLICT_REPLACE,
            // re-inserting a question that already exists for the same key clears its previous
            // answer, is_answer and visited.
            values.put("answer", "");
            values.put("is_answer", "0");
            values.put("visited", "0");
            values.put("options", gson.toJson(questionDetailsModel.option,type));

            // Parents that have child questions are queued with copies of the child models. The
            // children are written after the commit, in the loop at the end. The column itself is
            // stored as "", so the children live only in the multi-field table.
            if (questionDetailsModel.multifield_option != null){
                if(questionDetailsModel.multifield_option.size() > 0
                        && questionDetailsModel.multifield_option.size() > 0){
                    try {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                        for (QuestionDetailsModel model : questionDetailsModel.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(model);
                        }
                        list.add(multiFieldIdWithList);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            values.put("multifield_option", "");


            // Each side-table block below follows one rule: only a non-null, non-empty list causes
            // the question's old side rows to be deleted and the new ones inserted. A null or
            // empty list leaves any existing rows for that question untouched rather than clearing
            // them. The deletes are keyed by user, the question's own basic.form_id, role and
            // question id.
            if (questionDetailsModels.get(ival).logic.field_skip_pattern != null) {
                if (questionDetailsModels.get(ival).logic.field_skip_pattern.size() > 0){
                    fieldSkipPatternTable.deleteItems(
                            user_id,
                            questionDetailsModel.basic.form_id,
                            role_id,
                            questionDetailsModel.basic.question_id);

                    fieldSkipPatternTable.insertToTable(
                            questionDetailsModels.get(ival).logic.field_skip_pattern,
                            user_id,
                            questionDetailsModels.get(ival).basic.form_id,role_id);
                }
            }

            // The replacement, autofill, dynamic query, calculation, eligibility, month and
            // skip-setting inserts are keyed by user, project, activity and subject, while their
            // deletes use form, role and question id. The key passed to the delete differs from
            // the one passed to the insert.
            if (questionDetailsModels.get(ival).basic.replacement_setting_data != null) {
                if (questionDetailsModels.get(ival).basic.replacement_setting_data.size() > 0) {
                    questionTitleReplacementTable.deleteAll(
                            user_id,
                            questionDetailsModel.basic.form_id,
                            role_id,
                            questionDetailsModel.basic.question_id);

                    questionTitleReplacementTable.insertToTable(
                            questionDetailsModels.get(ival).basic.replacement_setting_data,
                            user_id,
                            project_id,
                            activity_id,
                            subject_id);
                }
            }

            if (questionDetailsModels.get(ival).basic.autofill_setting_data != null) {
                if (questionDetailsModels.get(ival).basic.autofill_setting_data.size() > 0) {
                    autoFillQuestionTable.deleteAll(
                            user_id,
                            questionDetailsModel.basic.form_id,
                            role_id,
                            questionDetailsModel.basic.question_id);

                    autoFillQuestionTable.insertToTable(questionDetailsModels.get(ival).basic.autofill_setting_data,
                            user_id,
                            project_id,
                            activity_id,
                            subject_id);
                }
            }

            if (questionDetailsModels.get(ival).basic.dynamic_query_data != null) {
                if (questionDetailsModels.get(ival).basic.dynamic_query_data.size() > 0) {
                    dynamicQuerySettingTable.deleteAll(
                            user_id,
                            questionDetailsModel.basic.form_id,
                            role_id,
                            questionDetailsModel.basic.question_id);

                    dynamicQuerySettingTable.insertToTable(questionDetailsModels.get(ival).basic.dynamic_query_data,
                            user_id,
                            project_id,
                            activity_id,
                            subject_id);
                }
            }

            if (questionDetailsModels.get(ival).basic.calculation_data != null) {
                if (questionDetailsModels.get(ival).basic.calculation_data.size() > 0) {
                    calculatedFieldTable.deleteAll(
                            user_id,
                            questionDetailsModel.basic.form_id,
                            role_id,
                            questionDetailsModel.basic.question_id);

                    calculatedFieldTable.insertToTable(questionDetailsModels.get(ival).basic.calculation_data,
                            user_id,
                            project_id,
                            activity_id,
                            subject_id);
                }
            }

            if (questionDetailsModels.get(ival).basic.dynamic_eligibility != null) {
                if (questionDetailsModels.get(ival).basic.dynamic_eligibility.size() > 0) {
                    dynamicEligibilityTable.deleteAll(
                            user_id,
                            questionDetailsModel.basic.form_id,
                            role_id,
                            questionDetailsModel.basic.question_id);

                    dynamicEligibilityTable.insertToTable(questionDetailsModels.get(ival).basic.dynamic_eligibility,
                            user_id,
                            project_id,
                            activity_id,
                            subject_id);

                }
            }

            if (questionDetailsModels.get(ival).basic.month_calculation != null) {
                if (questionDetailsModels.get(ival).basic.month_calculation.size() > 0) {
                    monthCalculationTable.deleteAll(
                            user_id,
                            questionDetailsModel.basic.form_id,
                            role_id,
                            questionDetailsModel.basic.question_id);

                    monthCalculationTable.insertToTable(questionDetailsModels.get(ival).basic.month_calculation,
                            user_id,
                            project_id,
                            activity_id,
                            subject_id);

                }
            }

            if (questionDetailsModels.get(ival).basic.skip_setting_data != null) {
                if (questionDetailsModels.get(ival).basic.skip_setting_data.size() > 0) {
                    skipSettingTable.deleteAll(
                            user_id,
                            questionDetailsModel.basic.form_id,
                            role_id,
                            questionDetailsModel.basic.question_id);

                    skipSettingTable.insertToTable(questionDetailsModels.get(ival).basic.skip_setting_data,
                            user_id,
                            project_id,
                            activity_id,
                            subject_id);
                }
            }



            // Form skip patterns are written with the question's own basic.form_id, not the
            // form_id argument stored on the main row.
            if (questionDetailsModels.get(ival).logic.form_skip_pattern != null) {
                if (questionDetailsModels.get(ival).logic.form_skip_pattern.size() > 0) {
                    formSkipPatternTable.deleteAll(
                            user_id,
                            questionDetailsModel.basic.form_id,
                            role_id,
                            questionDetailsModel.basic.question_id);

                    formSkipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern,
                            user_id,
                            questionDetailsModel.basic.form_id,role_id);
                }
            }

            if (questionDetailsModels.get(ival).basic.relational_data != null) {
                if (questionDetailsModels.get(ival).basic.relational_data.size() > 0) {
                    relationQuestionTable.deleteAll(
                            user_id,
                            questionDetailsModel.basic.form_id,
                            role_id,
                            questionDetailsModel.basic.question_id);

                    relationQuestionTable.insertToTable(questionDetailsModels.get(ival).basic.relational_data,
                            user_id,
                            project_id,
                            activity_id,
                            subject_id,questionDetailsModels.get(ival).basic.form_id);
                }
            }

            // Validation conditions are inserted keyed by role and question id. Their delete uses
            // form and question id, like the other blocks.
            if (questionDetailsModels.get(ival).logic.validation_conditions != null){
                if(questionDetailsModels.get(ival).logic.validation_conditions.size() > 0) {
                    validationConditionTable.deleteItems(
                            user_id,
                            questionDetailsModel.basic.form_id,
                            role_id,
                            questionDetailsModel.basic.question_id);

                    validationConditionTable.insertToTable(
                            questionDetailsModels.get(ival).logic.validation_conditions,
                            user_id,
                            role_id,
                            questionDetailsModels.get(ival).basic.question_id);
                }

            }
            // The main row is written last for each question, after its side tables.
            // CONFLICT_REPLACE deletes any row with the same seven key values and inserts this
            // one, so re-running a download overwrites rather than duplicates.
            myDataBase.insertWithOnConflict("stakeHolderQuestions", null, values,SQLiteDatabase.CONFLICT_REPLACE);
        }


        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        // This loop runs after the commit, so its writes are outside the transaction. Each queued
        // question's children are deleted and then reinserted for this user, project, activity,
        // subject and language. A failure for one entry is printed, and the loop moves on to the
        // next. this.list was emptied at the start of this call, so only this call's questions are
        // processed.
        if(list != null && list.size() > 0){

            for(int j = 0; j < list.size(); j++) {

                try {

                    // If the handle is no longer open, a new writable one is fetched from the
                    // helper. With no helper, the existing handle is passed on unchanged.
                    if(!myDataBase.isOpen()){
                        if (dbHelper != null) {
                            myDataBase = dbHelper.getWritableDatabase();
                        }
                    }

                    // For each parent, the previous children for this user, project, activity,
                    // subject and language are removed before the new list is inserted, so a
                    // re-download replaces the child set rather than adding to it.
                    MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                    multiFieldStackHolderQuestionTable.deleteItems(user_id, list.get(j).multiFieldId, project_id, activity_id, subject_id, lang_id);
                    multiFieldStackHolderQuestionTable.insertToTable(list.get(j).multiFieldList,user_id, list.get(j).multiFieldId, project_id, activity_id, subject_id, lang_id, role_id, form_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads is_preview from the first row of the subject. Both no rows (moveToFirst is false, so
     * getInt throws) and any query failure give 0.
     */
    public int isPreview(String user_id, String project_id, String activity_id,String sid) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        int is_preview = 0;
        try {
            Cursor cursor = myDataBase.query("stakeHolderQuestions", null, "user_id =? AND project_id =? AND activity_id =? AND subject_id=? ", new String[]{user_id, project_id, activity_id,sid}, null, null, null, null);

            try {
                cursor.moveToFirst();
                is_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
            }catch (Exception e){
                e.printStackTrace();
                is_preview = 0;
            }

            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            is_preview = 0;
        }
        return is_preview;
    }

    /**
     * Blanks the answer of every question of the subject in one language. is_answer, visited and
     * skip_question keep their values. Example: 20 stored questions for subject 8 in language 2
     * all end with answer "".
     */
    public void resetAnswer(String user_id, String project_id, String activity_id,String sid,String lang_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("answer","");
        myDataBase.update("stakeHolderQuestions",cv,"user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id= ? ",new String[]{user_id,project_id,activity_id,sid,lang_id});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * The update matches by question, form, language and user only, so the same question's row is
     * changed for every project, activity and subject stored under that key. Example: one user
     * with the question saved for subjects 8 and 9 gets the answer written to both rows. Key
     * columns are not in the values, so the REPLACE conflict rule has no key clash to resolve.
     */
    public void submitAnswerByQuestion(String user_id, String question_id, String answer, String is_Answer, String visited,String form_id,String lang_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();

        ContentValues cv = new ContentValues();
        cv.put("answer", answer);
        cv.put("is_answer", is_Answer);
        cv.put("visited", visited);

        myDataBase.updateWithOnConflict("stakeHolderQuestions", cv, "question_id=? AND form_id=? AND lang_id=? AND user_id= ?", new String[]{question_id,form_id,lang_id,user_id},SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Records the skip state and the source in question_skip_from. A skip_value of 0 also clears
     * the answer; any other value keeps the stored answer. Like the answer update, it is not
     * limited to one subject.
     */
    public void updateSkipQuestion(String user_id, String question_id, String form_id,String lang_id,int skip_value,String from) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("skip_question", skip_value);
        cv.put("question_skip_from", from);
        if(skip_value == 0){
            cv.put("answer", "");
        }
        myDataBase.update("stakeHolderQuestions",cv,"question_id=? AND form_id=? AND lang_id=? AND user_id= ?",new String[]{question_id,form_id,lang_id,user_id});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Returns the question_skip_from value of the first row for the user and question.
     * insertToTable never sets this column, so rows that updateSkipQuestion has not touched hold
     * NULL and give null here. "" means there is no matching row, or the query failed.
     */
    public String getQuestionSkipFrom(String user_id, String question_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        String from = "";
        try {
            cursor = myDataBase.query("stakeHolderQuestions", null, "user_id=? AND question_id =? ",
                    new String[]{user_id, question_id}, null, null, null, null);
            if (cursor != null) {
                if(cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        from = cursor.getString(cursor.getColumnIndex("question_skip_from"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return from;
    }


}
