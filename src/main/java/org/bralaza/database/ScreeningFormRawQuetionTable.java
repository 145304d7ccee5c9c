package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

public class ScreeningFormRawQuetionTable {
    /**
     * Used only by the three methods that replace myDataBase with a writable database before
     * writing.
     */
    private DbHelper dbHelper;
    /**
     * The handle every method uses. The constructor sets it, insertStakeholderId, insertToTable
     * and updateSkipQuestion replace it, and many methods close it, so its state depends on which
     * method ran last on this instance.
     */
    private SQLiteDatabase myDataBase;

    private static final String TAG = "ScreeningFormRawQuetionTable";
    private Context context;

    /**
     * A single Gson instance, used only for the options column, through getOptions and the two
     * insert methods.
     */
    private Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass captures the full generic type List<OptionsModel>. Gson can
     * then build a typed list rather than raw maps, and the inserts write with the same type so
     * the options column reads back the same way.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Gson returns null for a null column value, so model.options can be null. Malformed JSON
     * throws, and in the list readers the outer catch then ends the read, keeping the rows
     * collected up to that point.
     */
    private List<OptionsModel> getOptions(String value) {
        return gson.fromJson(value, gsonType);
    }

    /**
     * Holds MultiFieldIdWithList entries for work that runs after the main pass. insertToTable
     * stores each multi-field question id together with its sub-questions.
     * getAllQuestionAnswerListTwo stores only the ids.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * The database is opened directly from the context rather than through dbHelper, and the table
     * is created on the spot, so reads work even if no helper onCreate has run yet. If opening
     * fails, the exception is only printed, myDataBase stays null, and any later method on this
     * instance throws.
     */
    public ScreeningFormRawQuetionTable(Context context) {
        this.context = context;
        dbHelper = new DbHelper(context);
        list = new ArrayList<>();
        try {
            myDataBase = context.openOrCreateDatabase("somaarth.db",
                    32, null);

            // IF NOT EXISTS makes this a no-op when the table is already there, so it is safe on
            // every construction.
            myDataBase.execSQL(CREATE_SCREENING_QUESTIONS_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The seven-column primary key decides what CONFLICT_REPLACE overwrites. A row is replaced
     * only when form, language, user, project, activity, subject and question all match. role_id
     * and type are not part of the key, so re-inserting the same question with another type
     * replaces the row. The singular display_condition and plural display_conditions are separate
     * columns. The readers take display_conditions and validation_condition.
     */
    private static final String CREATE_SCREENING_QUESTIONS_TABLE = "CREATE TABLE IF NOT EXISTS " + "screenFormRawQuestions" + " ( "
            + "user_id INTEGER NOT NULL, " + "question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,"
            + "question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ,"
            + "question_widget VARCHAR ,question_required VARCHAR ," + "display_condition VARCHAR "
            + ",validation_condition VARCHAR ," + "default_value VARCHAR ,help_text VARCHAR,"
            + "place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR," +
            "on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,start_date VARCHAR,scale VARCHAR,minimum VARCHAR," +
            "maximum VARCHAR," + "allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR," +
            "options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR," +
            "future_date VARCHAR,allow_values_options VARCHAR," +
            "q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR," +
            "role_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR," +
            "validation_conditions VARCHAR,matrix_type VARCHAR," +
            "matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR," +
            "skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0," +
            "answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,activity_id VARCHAR,subject_id VARCHAR,type VARCHAR,unknown VARCHAR," +
            "isInCorrect INTEGER DEFAULT 0,"+"multi_fields VARCHAR, PRIMARY KEY ( form_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";


    /**
     * Takes the caller's database, so a helper can create the table inside its own onCreate. It
     * uses the same statement as the constructor.
     */
    public static void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_SCREENING_QUESTIONS_TABLE);
    }

    /**
     * The nested checks skip isOpen on a null handle and make repeated calls harmless.
     */
    public void closeDB() {
        if (myDataBase != null) if (myDataBase.isOpen()) myDataBase.close();
    }


    /**
     * Deletes only rows where all eight values match, and role_id and type are compared as stored
     * text. The argument array lists type before langId to follow the placeholder order in the
     * clause. Android rejects null selection arguments, so every value must be non-null.
     */
    public void deleteItems(String userId, String roleId, String projectId,
                            String activityId, String subject_id, String formID, String langId,String type) {
        myDataBase.delete("screenFormRawQuestions", "user_id=? AND role_id=? AND project_id=? AND " +
                        "activity_id=? AND subject_id=? AND form_id=? AND type=? AND lang_id=? ",
                new String[]{userId, roleId, projectId, activityId, subject_id, formID,type, langId});

    }


    /**
     * Returns the questions of the given type that are not skipped for a user and language across
     * every form, with no ORDER BY, so row order is whatever SQLite yields. Skip patterns are
     * looked up with each row's own form_id because the result can span forms. The handle is
     * closed at the end.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String languageId,String type) {
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor = null;
        // Both pattern tables share myDataBase, so their lookups run on the same connection and
        // end when it closes in finally.
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        try {

            // The string "0" still matches the INTEGER skip_question column, because SQLite
            // applies the column's integer affinity to the text operand. Rows whose skip_question
            // was never set, and so have the default 0, are therefore included.
            cursor = myDataBase.query("screenFormRawQuestions",
                    null, "user_id=? AND lang_id=? AND skip_question= ? AND type= ? ",
                    new String[]{userId, languageId,"0",type}, null, null, null, null);


            // An empty result makes moveToFirst return false, and the method returns an empty
            // list.
            if ((cursor != null) && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    LogicModel logicModel = new LogicModel();
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    model.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    model.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    model.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    model.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    model.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    model.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    model.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    model.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    model.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    model.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    model.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    model.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    model.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    model.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    model.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    Gson gson = new Gson();
                    // The help_text column holds JSON written by the inserts. The text "null",
                    // stored for a missing help object, parses back to a null HelpText.
                    model.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    model.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    model.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    model.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    model.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

                    String form_id = cursor.getString(cursor.getColumnIndex("form_id"));

                    // This is the same value as model.formId. It is passed to both pattern lookups
                    // so each question gets the patterns of its own form.
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, form_id, model.questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id, model.questionId);
                    model.logic = logicModel;


                    list.add(model);
                    cursor.moveToNext();

                }
                cursor.close();
            }
        } catch (Exception e) {
            // An exception in the middle of the loop is only printed. The rows added before it are
            // still returned.
            e.printStackTrace();
        } finally {
            // This runs on success and failure alike, so after this call the instance's handle is
            // closed.
            myDataBase.close();
        }
        return list;
    }

    /**
     * Returns every question for the user, project, activity, subject and language across all
     * forms, including skipped ones. Unlike the QC readers it also fills future_date and
     * start_date, and like them it closes the handle at the end.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId,
                                                              String projectId, String activityId, String subjectId, String langId) {
        List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();
        Cursor cursor = null;
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        try {

            // Rows come back in ascending field_order. Rows with equal field_order keep whatever
            // order SQLite yields.
            cursor = myDataBase.query("screenFormRawQuestions",
                    null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, langId}, null, null, "field_order", null);


            if ((cursor != null) && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {


                    LogicModel logicModel = new LogicModel();
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    model.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    model.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    model.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    model.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    model.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    model.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    model.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    model.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    model.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    model.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    model.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    model.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    model.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    model.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    model.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    Gson gson = new Gson();
                    model.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    model.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    model.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    model.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    model.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));

                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, model.formId, model.questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, model.formId, model.questionId);
                    model.logic = logicModel;


                    list.add(model);
                    cursor.moveToNext();

                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDataBase.close();
        }
        return list;
    }
    /**
     * Does the same as getAllQuestionAnswerList, but for one form. For questions whose type is
     * MultipleFields, the stored answer column is ignored, and a JSON array of the sub-question
     * answers is read from MultiFieldScreenFormRawQuestionTable in a second pass.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId,
                                                              String projectId, String activityId, String subjectId, String formId, String langId) {
        // this.list collects the ids of MultipleFields questions for the second pass below. It is
        // a different object from the local list on the next line, which holds the returned rows.
        // It is reset here and at the start of insertToTable, which appends to it.
        list=new ArrayList<>();
        List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();
        Cursor cursor = null;
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        try {

            cursor = myDataBase.query("screenFormRawQuestions",
                    null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId}, null, null, "field_order", null);


            if ((cursor != null) && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {


                    LogicModel logicModel = new LogicModel();
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    model.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    model.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    model.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    model.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    model.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    model.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    model.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    model.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    model.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    model.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));

                    // A row with a null question_type throws at this call, and the outer catch
                    // then ends the read with the rows collected so far.
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList m = new MultiFieldIdWithList();
                            m.multiFieldId = model.questionId;
                            // For these questions model.answer stays null until the second pass
                            // below fills it.
                            this.list.add(m);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else
                    {
                        model.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    }
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    model.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    model.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    model.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    model.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    Gson gson = new Gson();
                    model.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    model.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    model.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    model.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    model.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));

                    // The formId parameter equals the row's form_id here, because the query
                    // filters on it.
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, model.questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, model.questionId);
                    model.logic = logicModel;


                    list.add(model);
                    cursor.moveToNext();

                }
                cursor.close();

                // Multi-field questions get the answers of their sub-questions as a JSON array
                if(this.list!=null && this.list.size()>0)
                {
                    for(int i=0;i<this.list.size();i++)
                    {


                        try
                        {
                            // Each id gets its own instance of the other table class, built from
                            // the context, so its reads do not go through this instance's handle.
                            MultiFieldScreenFormRawQuestionTable screeningQuestion =
                                    new MultiFieldScreenFormRawQuestionTable(context);
                            // Returns the answered sub-question rows belonging to this multi-field
                            // question id, within the same user, project, activity, subject, form
                            // and language.
                            List<FormQuestionDbModel> m =
                                    screeningQuestion.getAllQuestionAnswerList(userId,
                                            this.list.get(i).multiFieldId, projectId, activityId,
                                            subjectId,formId, langId);
                            // The query fixes six of the seven key columns, so question_id is
                            // unique in this result and stopping at the first match is enough.
                            for(int j=0;j<list.size();j++)
                            {
                                if(list.get(j).questionId.equalsIgnoreCase(this.list.get(i).multiFieldId))
                                {
                                    // For sub-answers "12" and "yes" the stored answer becomes
                                    // ["12","yes"]. A null sub-answer appears as null in the
                                    // array, and no sub-rows give [].
                                    List<String>ans=new ArrayList<>();
                                    for(int k=0;k<m.size();k++)
                                    {
                                        ans.add(m.get(k).getAnswer());
                                    }
                                    list.get(j).answer= new Gson().toJson(ans);
                                    break;
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // A failure for one multi-field id leaves that question's answer null
                            // and moves on to the next id.
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The second pass runs inside the try, so the handle is closed only after all
            // multi-field answers have been filled.
            myDataBase.close();
        }
        return list;
    }
    /**
     * Returns the highest question_pointer stored for the user, form and language, whatever the
     * project, activity, subject or type. For stored pointers 0, 3 and 7 the first row after
     * sorting gives 7. The handle is left open.
     */
    public int getLastQuesNo(String userId, String formId, String langId) {
        Cursor cursor = null;
        try {

            cursor = myDataBase.query("screenFormRawQuestions",
                    null, "user_id=? AND form_id=? AND lang_id=? ",
                    new String[]{userId, formId, langId}, null, null, "question_pointer DESC", null);


            int lastQuesNo = 0;

            try {

                // With no matching rows this returns false and the next getInt throws. The inner
                // catch swallows that, so the result stays 0.
                cursor.moveToFirst();

                lastQuesNo = cursor.getInt(cursor.getColumnIndex("question_pointer"));


            } catch (Exception e) {
                e.printStackTrace();
            }


            // This is reached only when the query returned a cursor. If the query itself throws,
            // the outer catch leads to the final return of 0.
            cursor.close();
            return lastQuesNo;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return 0;
    }


    /**
     * Despite the name, this loads the row with exactly the given question id, form, language and
     * type. When nothing matches it returns a FormQuestionDbModel with only its default field
     * values, never null. It attaches no skip logic and does not read start_date. Exceptions are
     * not caught here, and the handle is closed before returning.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId,String type) {


        Cursor cursor = null;
        FormQuestionDbModel model = new FormQuestionDbModel();

        // If copies exist under several projects, activities or subjects, only the first row the
        // cursor yields is used.
        cursor = myDataBase.query("screenFormRawQuestions",
                null, "user_id=? AND form_id=? AND lang_id=? AND type=? AND question_id=? ",
                new String[]{userId, formId, langId, type, questionId}, null, null, "field_order", null);


        if ((cursor != null) && cursor.moveToFirst()) {


            model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
            model.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
            model.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
            model.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
            model.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
            model.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
            model.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
            model.required = (cursor.getString(cursor.getColumnIndex("question_required")));
            model.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
            model.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
            model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            model.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
            model.answer = (cursor.getString(cursor.getColumnIndex("answer")));
            model.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
            model.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
            model.visited = (cursor.getString(cursor.getColumnIndex("visited")));
            model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));

            model.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
            model.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
            model.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));

            model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            model.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
            model.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
            model.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
            model.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
            Gson gson = new Gson();
            model.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            model.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
            model.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
            model.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
            model.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
            model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));


        }
        if (cursor != null) cursor.close();

        myDataBase.close();
        return model;
    }


    /**
     * Works like getAllQCQuestionAnswerList, but without the type filter, so rows of every type
     * that are not skipped are returned for the user and language.
     */
    public List<FormQuestionDbModel> getQCQuestionAnswerList(String userId, String languageId) {
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor = null;
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        try {

            cursor = myDataBase.query("screenFormRawQuestions",
                    null, "user_id=? AND lang_id=? AND skip_question= ?",
                    new String[]{userId, languageId, "0"}, null, null, null, null);


            if ((cursor != null) && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    LogicModel logicModel = new LogicModel();
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    model.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    model.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    model.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    model.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    model.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    model.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    model.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    model.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    model.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    model.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    model.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    model.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    model.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    model.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    model.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    Gson gson = new Gson();
                    model.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    model.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    model.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    model.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    model.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

                    String form_id = cursor.getString(cursor.getColumnIndex("form_id"));

                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, form_id, model.questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id, model.questionId);
                    model.logic = logicModel;


                    list.add(model);
                    cursor.moveToNext();

                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDataBase.close();
        }
        return list;
    }

    /**
     * Clears answer and start_date to empty strings and sets question_pointer back to 0 for every
     * row of the user, form and language, across projects, activities, subjects and types.
     * is_answer, visited, answer_status and skip_question are left as they are. The handle is not
     * closed.
     */
    public void getResetAnswer(String userId, String formId, String langId) {

        ContentValues val = new ContentValues();
        val.put("answer", "");
        val.put("question_pointer", 0);
        val.put("start_date", "");

        // Column values are bound as strings too. SQLite's integer affinity lets "12" in the
        // argument array match form_id 12.
        myDataBase.update("screenFormRawQuestions", val, "form_id=? AND lang_id=? AND user_id= ?",
                new String[]{formId, langId,userId});

    }


    /**
     * Writes already-built FormQuestionDbModel objects back into the table. Rows with the same key
     * are replaced, all within one transaction. userId, questionId and formId must be numeric
     * strings, since parseInt throws otherwise. REPLACE deletes the old row, so any column not put
     * here, such as start_date, future_date and isInCorrect, goes back to null or its default.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> questionList, String userId, String roleId, String projectId,
                                    String activityId, String subject_id,String lang_id,String type) {

        // A writable database from the helper replaces whatever handle the instance held, so this
        // works even after a reader has closed it.
        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();

        for (int i = 0; i < questionList.size(); i++) {


            FormQuestionDbModel questionModel = questionList.get(i);

            ContentValues values = new ContentValues();
            // The integer columns of the key are stored as numbers, and the other key columns as
            // text.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(questionModel.questionId));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subject_id);
            values.put("form_id", Integer.parseInt(questionModel.formId));
            values.put("question_key", questionModel.questionKey);
            values.put("question_title", questionModel.questionTitle);
            values.put("question_image", questionModel.questionImage);
            values.put("question_type", questionModel.questionType);
            values.put("question_required", questionModel.required);
            values.put("validation_condition", questionModel.validationConditons);
            values.put("default_value", questionModel.defaultValue);
            values.put("display_condition", questionModel.displayConditions);
            Gson gson = new Gson();
            // For a null helptext, toJsonTree gives a JSON null whose text is "null", and the
            // readers turn that back into null.
            values.put("help_text", gson.toJsonTree(questionModel.helptext).toString());

            values.put("place_holder", questionModel.placeholder);
            values.put("size", questionModel.size);
            values.put("max_length", questionModel.max_length);
            values.put("minimum", questionModel.minimum);

            values.put("maximum", questionModel.maximum);
            values.put("maximum", questionModel.maximum);
            values.put("field_order", questionModel.field_order);
            values.put("allow_values_options", questionModel.allowed_values_options);
            values.put("q_type", questionModel.qcType);
            values.put("hidden", questionModel.hidden);
            values.put("display_condition", questionModel.displayConditions);

            values.put("matrix_type", questionModel.matrixType);
            values.put("matrix_row", questionModel.matrixRow);
            values.put("matrix_column", questionModel.matrixColumn);

            values.put("lang_id", lang_id);
            values.put("answer", questionModel.answer);
            values.put("skip_question", questionModel.skipQuestion);
            values.put("is_answer", questionModel.isAnswer);

            values.put("qc_type", questionModel.qcType);
            values.put("answer_status", questionModel.answerStatus);
            values.put("type",type);
            values.put("visited", questionModel.visited);
            values.put("question_pointer",questionModel.questionPointer);
            values.put("display_conditions",questionModel.displayConditions);
            values.put("unknown",questionModel.unknown);


            // The same gsonType as getOptions is used, so the column reads back as
            // List<OptionsModel>. A null list is stored as the text "null".
            values.put("options", gson.toJson(questionModel.options, gsonType));

            values.put("multifield_option", questionModel.multifield_option);


            // A row with the same seven key values is deleted and this one is inserted in its
            // place.
            myDataBase.insertWithOnConflict(
                    "screenFormRawQuestions", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // All rows become visible together at this commit. The handle is then closed, so the next
        // call must reopen it.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        myDataBase.close();


    }


    /**
     * Stores downloaded questions for one user, role, project, activity, subject, language and
     * type. In the same transaction it writes each question's field skip patterns, form skip
     * patterns and validation conditions through companion tables that share the handle.
     * Multi-field sub-questions are stored only after that transaction has been committed and
     * closed.
     */
    public void insertToTable(List<QuestionDetailsModel> questionList, String userId, String roleId, String projectId,
                              String activityId, String subject_id, String lang_id, String type) {



        // Multi-field entries from an earlier call would otherwise be stored again in the loop
        // after the commit.
        list = new ArrayList<>();
        // The companion tables created below get this handle, so their writes join the transaction
        // that begins on the next line.
        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        // If any step throws, setTransactionSuccessful is skipped and the finally block rolls back
        // the whole batch, question rows and logic rows alike. The exception then propagates to
        // the caller.
        try {
        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable=new ValidationConditionTable(myDataBase);

        for (int i = 0; i < questionList.size(); i++) {


            QuestionDetailsModel questionModel = questionList.get(i);

            ContentValues values = new ContentValues();
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(questionModel.basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subject_id);
            values.put("form_id", Integer.parseInt(questionModel.basic.form_id));
            values.put("question_key", questionModel.basic.question_key);
            values.put("question_title", questionModel.basic.question_title);
            values.put("question_image", questionModel.basic.question_image);
            values.put("question_type", questionModel.basic.question_type);
            values.put("question_required", questionModel.basic.required);
            values.put("validation_condition", questionModel.basic.validation_conditions);
            values.put("default_value", questionModel.basic.default_value);


            values.put("question_widget", questionModel.basic.widget);
            values.put("display_condition", questionModel.basic.display_conditions);
            Gson gson = new Gson();
            values.put("help_text", gson.toJsonTree(questionModel.basic.helptext).toString());

            values.put("place_holder", questionModel.basic.placeholder);
            values.put("size", questionModel.basic.size);
            values.put("max_length", questionModel.basic.max_length);
            values.put("no_of_values", questionModel.basic.no_of_values);
            values.put("on_value", questionModel.basic.onValue);
            values.put("off_value", questionModel.basic.offValue);
            values.put("data_type", questionModel.basic.date_type);
            values.put("precision", questionModel.basic.precision);
            values.put("scale", questionModel.basic.scale);
            values.put("minimum", questionModel.basic.minimum);

            values.put("maximum", questionModel.basic.maximum);
            values.put("allow_file_extension", questionModel.basic.allowed_file_extension);
            values.put("max_upload_size", questionModel.basic.max_upload_size);
            values.put("default_file_path", questionModel.basic.default_file_path);
            values.put("rows", questionModel.basic.rows);
            values.put("tracking_form_status", questionModel.basic.status);

            values.put("future_date", questionModel.basic.future_date);
            values.put("allow_values_options", questionModel.basic.allowed_values_options);
            values.put("q_type", questionModel.basic.q_type);
            values.put("exposure", questionModel.basic.exposure);
            values.put("outcome", questionModel.basic.outcome);
            values.put("multi_fields", questionModel.basic.multifields);
            values.put("hidden", questionModel.basic.hidden);
            values.put("display_condition", questionModel.basic.display_conditions);
            values.put("validation_condition", questionModel.basic.validation_conditions);
            values.put("default_value", questionModel.basic.default_value);
            values.put("matrix_type", questionModel.basic.matrix_type);
            values.put("matrix_row", questionModel.basic.matrix_row);
            values.put("matrix_column", questionModel.basic.matrix_column);

            values.put("dynamic_query", questionModel.basic.dynamic_query);
            values.put("lang_id", lang_id);
            values.put("field_order", questionModel.basic.field_order);
            values.put("answer", questionModel.answer);
            values.put("unknown", questionModel.basic.unknown);

            // Every insert marks the question as unanswered and not visited. skip_question,
            // question_pointer and answer_status are not put, so a replaced row returns to their
            // default of 0.
            values.put("is_answer", "0");
            values.put("type",type);
            values.put("visited", "0");
            values.put("options", gson.toJson(questionModel.option, gsonType));

            // Sub-questions of multi-field questions are stored in their own table after this transaction
            if (questionModel.multifield_option != null) {
                if (questionModel.multifield_option.size() > 0) {
                    if (questionModel.multifield_option.size() > 0) {
                        try {
                            MultiFieldIdWithList m = new MultiFieldIdWithList();
                            m.multiFieldId = questionModel.basic.question_id;
                            // The sub-questions are kept in memory and written only after the main
                            // transaction ends.
                            for (QuestionDetailsModel item : questionModel.multifield_option)
                                m.multiFieldList.add(item);

                            list.add(m);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            // The column always stores an empty string. The sub-questions themselves go to
            // MultiFieldScreenFormRawQuestionTable.
            values.put("multifield_option", "");



            // Every QuestionDetailsModel needs a non-null logic object. A null one throws here and
            // rolls back the batch.
            if(questionList.get(i).logic.field_skip_pattern!=null && questionList.get(i).logic.field_skip_pattern.size()>0)
            {
                fieldSkipPatternTable
                        .insertToTable(questionList.get(i).logic.field_skip_pattern, userId,
                                questionList.get(i).basic.form_id, roleId);
            }
            // Existing validation conditions for this question are deleted before the new ones are
            // inserted, so a re-download replaces them instead of adding duplicates.
            if(questionList.get(i).logic.validation_conditions!=null && questionList.get(i).logic.validation_conditions.size()>0)
            {
                validationConditionTable.deleteItems(userId, questionModel.basic.form_id,
                        roleId, questionModel.basic.question_id);
                validationConditionTable
                        .insertToTable(questionList.get(i).logic.validation_conditions, userId,
                                roleId, questionList.get(i).basic.question_id);
            }
            // Form skip patterns, like field skip patterns, are passed to the companion table
            // without a delete first, so any replacement is left to that table's own insert.
            if(questionList.get(i).logic.form_skip_pattern!=null && questionList.get(i).logic.form_skip_pattern.size()>0)
            {
                formSkipPatternTable
                        .insertToTable(questionList.get(i).logic.form_skip_pattern, userId,
                                questionList.get(i).basic.form_id, roleId);
            }


            // The question row is written after its logic rows, but because all of them are in the
            // same transaction, readers see them all or none.
            myDataBase.insertWithOnConflict(
                    "screenFormRawQuestions", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        } finally {
        // This runs even when the loop threw, so the transaction always ends and the handle is
        // closed before the sub-question step.
        myDataBase.endTransaction();

        myDataBase.close();
        }

        // This step runs outside the committed transaction on separate instances. A failure for
        // one id is printed and skipped, and it neither rolls back the main rows nor stops the
        // other ids.
        if (list != null && list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    MultiFieldScreenFormRawQuestionTable screeningQuestion = new MultiFieldScreenFormRawQuestionTable(context);
                    // Existing sub-question rows for this id are deleted before the fresh list is
                    // inserted, so stale sub-questions do not remain.
                    screeningQuestion.deleteItems(userId, list.get(i).multiFieldId, roleId, projectId, activityId,
                            subject_id, "", lang_id,type);
                    screeningQuestion
                            .insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId,
                                    projectId, activityId, subject_id, lang_id ,type);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Records one question's answer state. The clause names only question, form, language and
     * user, so every matching row is updated, whatever its project, activity, subject or type. It
     * uses the current handle without reopening it, then closes it.
     */
    public void submitAnswerByQuestion(String userId, String questionId, String answer,
                                       String isAnswer, String visited, String formId, String langId, int answerStatus,
                                       int questionPointer,String startDate) {
        ContentValues values = new ContentValues();
        values.put("answer", answer);
        values.put("is_answer", isAnswer);

        values.put("isInCorrect", answerStatus);
        values.put("visited", visited);
        values.put("answer_status", answerStatus);
        values.put("question_pointer", questionPointer);
        values.put("start_date", startDate);

        // The update changes no key columns, so the REPLACE conflict mode has no key clash to
        // resolve here.
        myDataBase.updateWithOnConflict("screenFormRawQuestions",
                values, "question_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{questionId, formId, langId, userId}, SQLiteDatabase.CONFLICT_REPLACE);

        // After this, the instance's handle is closed for any later call.
        myDataBase.close();


    }


    /**
     * Sets skip_question for the question across every project, activity, subject and type under
     * the user, form and language. It reopens the handle first and closes it afterwards.
     */
    public void updateSkipQuestion(String userId, String quetionId, String formId, String langId, int skipQuestion) {

        myDataBase = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("skip_question", skipQuestion);

        // Setting 1, for example, removes the row from both QC readers, which match skip_question
        // 0, while getAllQuestionAnswerList and getAllQuestionAnswerListTwo still return it.
        myDataBase.update("screenFormRawQuestions", values,
                "question_id=? AND form_id=? AND lang_id=? AND user_id=? ", new String[]{quetionId, formId, langId, userId});
        myDataBase.close();
    }

}
