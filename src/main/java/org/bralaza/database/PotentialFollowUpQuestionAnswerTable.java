package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Stores the questions and answers of potential follow-up forms in one table. A key row is
 * identified by form, stakeholder, language, user, project, activity, subject and question.
 * Neither role_id nor type is part of the primary key.
 */
public class PotentialFollowUpQuestionAnswerTable {


    /**
     * Only the Context constructor sets this. The per-question lookups in getAllGroupQuestionList
     * run only in that mode.
     */
    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    /**
     * Gets the ids of MultipleFields questions seen while reading rows, so their sub-questions can
     * be attached after the cursor is closed. Nothing here ever clears it, so it keeps ids from
     * earlier calls on the same instance.
     */
    private List<MultiFieldIdWithList> list;
    /**
     * The primary key spans eight columns. Two rows differing only in role_id or type therefore
     * collide.
     */
    private static final String CREATE_TABLE_FORM_POTENTIAL_FOLLOWUP = "CREATE TABLE IF NOT EXISTS potential_followup_form ( " +
            "user_id INTEGER NOT NULL, " +
            "question_id INTEGER ," +
            "form_id INTEGER  NOT NULL ," +
            "question_key VARCHAR ," +
            "question_title VARCHAR ," +
            "question_image VARCHAR ," +
            "question_type VARCHAR ," +
            "question_widget VARCHAR ," +
            "question_required VARCHAR ," +
            "display_condition VARCHAR ," +
            "validation_condition VARCHAR ," +
            "default_value VARCHAR ," +
            "help_text VARCHAR," +
            "section_id VARCHAR," +
            "group_id VARCHAR," +
            "place_holder VARCHAR," +
            "size VARCHAR," +
            "max_length VARCHAR," +
            "no_of_values VARCHAR," +
            "on_value VARCHAR," +
            "off_value VARCHAR," +
            "data_type VARCHAR," +
            "precision VARCHAR," +
            "start_date VARCHAR," +
            "scale VARCHAR," +
            "minimum VARCHAR," +
            "maximum VARCHAR," +
            "allow_file_extension VARCHAR," +
            "max_upload_size VARCHAR," +
            "default_file_path VARCHAR," +
            "rows VARCHAR," +
            "options VARCHAR," +
            "multifield_option VARCHAR," +
            "tracking_form_status VARCHAR," +
            "future_date VARCHAR," +
            "allow_values_options VARCHAR," +
            "q_type VARCHAR," +
            "exposure VARCHAR," +
            "answer VARCHAR," +
            "is_answer VARCHAR," +
            "is_preview INTEGER," +
            "visited VARCHAR," +
            "outcome VARCHAR," +
            "role_id VARCHAR," +
            "stakeholder_id VARCHAR," +
            "hidden VARCHAR," +
            "display_conditions VARCHAR," +
            "validation_conditions VARCHAR," +
            "matrix_type VARCHAR," +
            "matrix_row VARCHAR," +
            "matrix_column VARCHAR," +
            "dynamic_query VARCHAR," +
            "skip_question INTEGER DEFAULT 0," +
            "relational_subject INTEGER DEFAULT 0," +
            "field_order INTEGER DEFAULT 0," +
            "question_pointer INTEGER DEFAULT 0," +
            "qc_type INTEGER DEFAULT 0," +
            "answer_status INTEGER DEFAULT 0," +
            "lang_id VARCHAR," +
            "project_id VARCHAR," +
            "activity_id VARCHAR," +
            "subject_id VARCHAR," +
            "type VARCHAR," +
            "generate_id VARCHAR," +
            "question_skip_from VARCHAR," +
            "multiple_response_type INTEGER," +
            "multiple_number_answer INTEGER," +
            "advance_checkbox_setting VARCHAR, " +
            "autofill_setting VARCHAR, " +
            "replacement_setting VARCHAR, " +
            "score_preference VARCHAR, " +
            "relational_field VARCHAR, " +
            "title_replacement VARCHAR, " +
            "option_replacement VARCHAR, " +
            "level_preference VARCHAR," +
            "dynamic_eligibility_status VARCHAR," +
            "month_calculation_status VARCHAR," +
            "question_equation VARCHAR," +
            "potential_date_calculation VARCHAR," +
            "skip_setting_status VARCHAR," +
            "unknown VARCHAR," +
            "is_current_datetime VARCHAR," +
            "isInCorrect INTEGER DEFAULT 0," +
            "multi_fields VARCHAR, PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";
    private Gson gson = new Gson();
    /**
     * A TypeToken subclass keeps the generic List<OptionsModel> type, which a plain class literal
     * would lose to erasure.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() { }.getType();


    /**
     * In this mode every public method opens its own database from the helper and closes it before
     * returning.
     */
    public PotentialFollowUpQuestionAnswerTable(Context context){
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * In this mode every method works on the database passed in and never closes it, because each
     * close is guarded by a helper check. The caller owns that database and must close it,
     * directly or through closeDB.
     */
    public PotentialFollowUpQuestionAnswerTable(SQLiteDatabase context){
        this.myDataBase = context;
        list = new ArrayList<>();
    }

    private List<OptionsModel> getOptions(String data) {
        List<OptionsModel> beans =
                gson.l(data, gsonType);
        return beans;
    }

    /**
     * IF NOT EXISTS means a repeated call leaves an existing table and its rows as they are.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_POTENTIAL_FOLLOWUP);
    }

    /**
     * Closes only a database that is still open, so calling it twice does nothing the second time.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen())
            this.myDataBase.close();
    }

    public void deleteItems(String user_id, String role_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id , String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Rows are matched on user, role, project, activity, subject, type and language only.
        // Every stakeholder and form under that match is removed.
        myDataBase.delete("potential_followup_form", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND lang_id=? ",
                new String[]{user_id, role_id, project_id, activity_id, subject_id, type,lang_id});


        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    public void deleteItemsByGroupId(String user_id, String role_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id , String type, String stakeholder_id , String groupId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // The argument array must follow the placeholder order exactly: group id comes sixth and
        // type seventh. Reordering one list without the other deletes the wrong rows or none.
        myDataBase.delete("potential_followup_form", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND group_id=? AND type=? AND stakeholder_id=? AND lang_id=? ",
                new String[]{user_id, role_id, project_id, activity_id, subject_id, groupId, type,stakeholder_id,lang_id});


        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    public void deleteItemsBySectionId(String user_id, String role_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id , String type, String stakeholder_id , String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Here type precedes section_id in both the clause and the arguments. Keep the two lists
        // in step.
        myDataBase.delete("potential_followup_form", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND section_id=? AND stakeholder_id=? AND lang_id=? ",
                new String[]{user_id, role_id, project_id, activity_id, subject_id, type, sectionId,stakeholder_id,lang_id});


        if (dbHelper != null) {
            myDataBase.close();
        }
    }




    public void deleteItemsByStakeholder(String user_id, String role_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id , String type, String stakeholder_id ) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // This is the narrowest delete that keeps every section and group of one stakeholder in
        // scope.
        myDataBase.delete("potential_followup_form", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND lang_id=? AND stakeholder_id=? " ,
                new String[]{user_id, role_id, project_id, activity_id, subject_id, type, lang_id, stakeholder_id});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }



    public List<String> getAllFormId(String user_id){
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Grouping by form_id returns each form id once, however many question rows the form
            // has.
            cursor = myDataBase.query("potential_followup_form", null, "user_id=?", new String[]{user_id}, "form_id", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        String id = cursor.getString(cursor.getColumnIndex("form_id"));
                        list.add(id);
                        cursor.moveToNext();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return list;
    }


    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id, String projectId, String activityId,
                                                              String localeId, String role_id , String lang_id, String stakeholder_id , String groupId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        QuestionDetailsModel model;
        List<QuestionDetailsModel> list = new ArrayList<>();
        try {
            // The localeId argument is bound to the subject_id column, not lang_id. Rows come back
            // in field_order order, which keeps the questions in form order.
            Cursor cursor = myDataBase.query("potential_followup_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? " ,
                    new String[]{user_id, projectId, activityId, localeId, lang_id, groupId,stakeholder_id}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {

                    model = new QuestionDetailsModel();
                    model.basic = new BasicModel();

                    model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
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
                    model.basic.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Remember multi-field questions so their sub-questions can be attached below.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multifieldId = new MultiFieldIdWithList();
                            multifieldId.multiFieldId = model.basic.question_id;
                            this.list.add(multifieldId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // These values come from INTEGER columns but are read as strings.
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
                    // The column defaults to 0, so rows stored without a value read as 0.
                    model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // Options are stored as a JSON array of objects. If the text is NULL or not an
                    // array of objects, the catch below keeps whatever options were read before
                    // the failure. That can be an empty list.
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<>();
                    try {
                        JsonArray jarray = new JsonParser().a(options).j();
                        for (int i = 0; i < jarray.size(); i++) {
                            JsonObject jo = (JsonObject) jarray.u(i);
                            OptionsModel Event = new Gson().g(jo, OptionsModel.class);
                            model.option.add(Event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    list.add(model);
                    cursor.moveToNext();
                }
                // The cursor and database are closed before the lookups below rather than held
                // open across them.
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
                // These lookups need the Context, which only the helper mode provides. With a
                // caller-supplied database, questions come back without replacement, autofill or
                // logic data.
                if (dbHelper != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each question loads its title replacements and autofill settings, both
                        // keyed by user, form and question.
                        QuestionTitleReplacementTable replacement_table = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(replacement_table.getFormTitle(user_id, list.get(i).basic.form_id, list.get(i).basic.question_id));
                        AutoFillQuestionTable autofill_group_table = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(autofill_group_table.getFormTitle(user_id, list.get(i).basic.form_id, list.get(i).basic.question_id));
                        // Skip patterns and validation conditions are keyed by user, role and
                        // question. They do not depend on form or language.
                        LogicModel logic = new LogicModel();
                        FormSkipPatternTable form_skip= new FormSkipPatternTable(context);
                        logic.form_skip_pattern = form_skip.getFormSkipPattern(user_id, role_id, list.get(i).basic.question_id);
                        ValidationConditionTable validation_table = new ValidationConditionTable(context);
                        logic.validation_conditions = validation_table.getValidationCondition(user_id, role_id, list.get(i).basic.question_id);
                        FieldSkipPatternTable table = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern  = table.getFormSkipPattern(user_id, role_id, list.get(i).basic.question_id);
                        list.get(i).logic = logic;
                    }
                }
                // Sub-questions are fetched once per remembered multi-field id. They replace the
                // multifield_option list of the first question in this result with that id.
                if (dbHelper != null && this.list != null && this.list.size() > 0) {
                    for (int i = 0; i < this.list.size(); i++) {
                        try {
                            PotentialMultifieldAnswerTable questionTable = new PotentialMultifieldAnswerTable(context);
                            List<QuestionDetailsModel> questionList = questionTable.getAllQuestion(user_id, this.list.get(i).multiFieldId, role_id, lang_id,stakeholder_id);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    list.get(j).multifield_option = new ArrayList<>();
                                    list.get(j).multifield_option.addAll(questionList);
                                    // Only the first matching question gets the sub-questions. Any
                                    // later duplicate with the same id keeps none.
                                    break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }

}
