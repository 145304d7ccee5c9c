package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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

public class PotentialTwoFormQuestionAnswerTable {

    /**
     * The primary key leaves out role_id, type, group_id and section_id, so a question is stored
     * once per form, stakeholder, language, user, project, activity and subject. A second insert
     * with the same key values collides even if role_id or type differ.
     */
    private static final String CREATE_TABLE_FORM_POTENTIAL_FOLLOWUP = "CREATE TABLE IF NOT EXISTS potential_two_form_question_answer" +
            " ( user_id INTEGER NOT NULL, question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ," +
            "question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ," +
            "display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ," +
            "help_text VARCHAR," +
            "section_id VARCHAR,group_id VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR," +
            "on_value VARCHAR,off_value VARCHAR,data_type VARCHAR," +
            "precision VARCHAR,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR," +
            "allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR," +
            "rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,is_preview INTEGER,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,stakeholder_id VARCHAR,hidden VARCHAR," +
            "display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,activity_id VARCHAR,subject_id VARCHAR,type VARCHAR,generate_id VARCHAR,question_skip_from VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER,advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, " +
            "replacement_setting VARCHAR, score_preference VARCHAR, relational_field VARCHAR, title_replacement VARCHAR, option_replacement VARCHAR, " +
            "level_preference VARCHAR,dynamic_eligibility_status VARCHAR,month_calculation_status VARCHAR,skip_setting_status VARCHAR," +
            "unknown VARCHAR,isInCorrect INTEGER DEFAULT 0,multi_fields VARCHAR,"+
            " PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";
    private Context context;
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Gson gson = new Gson();
    /**
     * An anonymous TypeToken subclass is needed because List<OptionsModel> loses its element type
     * to erasure.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    // ids of "MultipleFields" questions whose sub-questions are loaded afterwards
    private List<MultiFieldIdWithList> list;


    /**
     * Each operation opens its own connection from the helper and closes it when done.
     */
    public PotentialTwoFormQuestionAnswerTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * The caller owns this handle. Methods here never close it; closeDB must be called by the
     * caller.
     */
    public PotentialTwoFormQuestionAnswerTable(SQLiteDatabase db) {
        this.myDataBase = db;
        list = new ArrayList<>();

    }

    private List<OptionsModel> getOptions(String option) {
        List<OptionsModel> favorites = gson.l(option, gsonType);
        return favorites;
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless on an existing database.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_POTENTIAL_FOLLOWUP);
    }

    /**
     * This only matters for the SQLiteDatabase constructor. With the Context constructor, every
     * method has already closed its connection.
     */
    public void closeDB() {
        if (myDataBase != null) {
            if (myDataBase.isOpen())
                myDataBase.close();
        }
    }

    // delete the items of one type and language
    public void deleteItems (String user_id, String role_id, String project_id,String  activity_id, String subject_id, String form_id, String language,String type ) {

        // This fetches a fresh handle, because a previous call on this instance may have closed
        // the last one.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // The filter includes role_id and type, which are not key columns, so rows sharing a key
        // but differing in those stay untouched.
        myDataBase.delete("potential_two_form_question_answer",
                "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND lang_id=? "
                ,new String[]{user_id,role_id,project_id,activity_id,subject_id,type,language});
        if (dbHelper != null)
            myDataBase.close();

    }



    // delete the items of one group
    public void deleteItemsByGroupId(String user_id, String role_id,String project_id, String activity_id, String subject_id, String form_id, String language,String type,String stakeholder_id,String group_id) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        myDataBase.delete("potential_two_form_question_answer",
                "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND group_id=? AND type=? AND stakeholder_id=? AND lang_id=? "
                ,new String[]{user_id,role_id, project_id,activity_id,subject_id,group_id,type,stakeholder_id,language});
        if (dbHelper != null)
            myDataBase.close();

    }
    // delete the items of one section
    public void deleteItemsBySectionId (String user_id, String role_id, String project_id,String  activity_id, String subject_id, String form_id, String language,String type ,String stakeholder_id,String section_id ) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        myDataBase.delete("potential_two_form_question_answer",
                "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND section_id=? AND stakeholder_id=? AND lang_id=? "
                ,new String[]{user_id,role_id,project_id,activity_id,subject_id,type,section_id,stakeholder_id,language});
        if (dbHelper != null)
            myDataBase.close();

    }

    /**
     * This deletes all rows of one stakeholder within the given type and language.
     */
    public void deleteItemsByStakeholder(String user_id, String role_id, String project_id,String  activity_id, String subject_id, String form_id, String language,String type ,String stakeholder_id) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        myDataBase.delete("potential_two_form_question_answer",
                "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND lang_id=? AND stakeholder_id=? "
                , new String[]{user_id,role_id,project_id,activity_id,subject_id,type,language,stakeholder_id});
        if (dbHelper != null)
            myDataBase.close();

    }



    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id, String project_id,  String activity_id,
                                                        String subject_id, String role_id,String lang_id,String stakeholder_id, String group_id

    ) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> list = new ArrayList<>();

        try {
            String order_by = "field_order";
            // Rows are ordered by field_order, which defaults to 0. role_id is not part of this
            // filter; it is only passed to the skip-pattern and validation lookups below.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{ user_id,  project_id,activity_id,subject_id,lang_id,group_id, stakeholder_id}, null, null, order_by, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();

                    questionDetailsModel.basic = new BasicModel();
                    questionDetailsModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = cursor .getString(cursor.getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionDetailsModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));

                    questionDetailsModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));


                    questionDetailsModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is stored as an integer and exposed as its decimal text, so 3
                    // becomes "3".
                    questionDetailsModel.basic.field_order  = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));

                    questionDetailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                    questionDetailsModel.basic.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);

                    questionDetailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionDetailsModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A null question_type throws here. The outer catch then returns only the rows
                    // read so far, without the per-question lookups.
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList=new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId=questionDetailsModel.basic.question_id;
                            // The id is recorded so the sub-questions can be attached after the
                            // cursor is read.
                            this.list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The integer column is read as text; SQLite converts it, so 2 becomes "2".
                    questionDetailsModel.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));

                    questionDetailsModel.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

                    questionDetailsModel.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDetailsModel.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionDetailsModel.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionDetailsModel.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionDetailsModel.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionDetailsModel.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionDetailsModel.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionDetailsModel.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionDetailsModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDetailsModel.basic.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown=cursor.getString(cursor.getColumnIndex("unknown"));


                    String option = cursor.getString(cursor.getColumnIndex("options"));
                    // This is set before the try, so null or unparsable options leave an empty
                    // list rather than null, and the row is still added below.
                    questionDetailsModel.option = new ArrayList<>();

                    try {
                        JsonArray jsonArray = new JsonParser().a(option).j();
                        for (int i = 0; i < jsonArray.size(); i++) {

                            // An element that is not a JSON object throws here. The options
                            // already added are kept and the rest are skipped.
                            JsonObject obj = (JsonObject) jsonArray.u(i);

                            OptionsModel optionsModel = new Gson().g(obj, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception c) {
                        c.printStackTrace();

                    }
                    list.add(questionDetailsModel);
                    cursor.moveToNext();

                }
                cursor.close();
                // The handle is closed only when this class opened it. With the SQLiteDatabase
                // constructor the caller keeps ownership and must close it.
                if (dbHelper != null)
                    myDataBase.close();


                // context is set only by the Context constructor, so this check also keeps the
                // lookup tables below from being built with a null context.
                if (dbHelper != null) {

                    // Each question gets its title-replacement and autofill data, looked up by
                    // user, form and question. It also gets a LogicModel built from the form skip,
                    // validation and field skip tables, looked up by user, role and question.
                    for(int i=0;i<list.size();i++) {

                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(table.getFormTitle(user_id,list.get(i).basic.form_id,list.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id,list.get(i).basic.form_id,list.get(i).basic.question_id));
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,role_id,list.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id,role_id,list.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,role_id,list.get(i).basic.question_id);

                        list.get(i).logic=logicModel;

                    }


                }
                // This runs after the main loop, so every MultipleFields parent is already in the
                // result and its sub-questions can be attached to it. The local list shadows the
                // field here: this.list holds the parent ids, and list is the result.
                if (dbHelper != null && this.list != null && this.list.size()>0) {

                    for(int i=0;i<this.list.size();i++) {

                        // Each parent has its own try, so a failing sub-question lookup leaves
                        // that parent without multifield_option and the remaining parents are
                        // still processed.
                        try{
                            PotentialTwoMultifieldAnswerTable potentialTwoMultifieldAnswerTable=new PotentialTwoMultifieldAnswerTable(context);
                            List<QuestionDetailsModel> list1 = potentialTwoMultifieldAnswerTable.getAllQuestion(user_id,this.list.get(i).multiFieldId,role_id,lang_id,stakeholder_id);
                            // Parents are matched by question_id ignoring case. Only the first
                            // match gets the sub-questions, then the inner loop stops.
                            for(int k=0;k<list.size();k++){
                                if(list.get(k).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)){
                               list.get(k).multifield_option = new ArrayList<>();
                               list.get(k).multifield_option.addAll(list1);
                               break;
                                }
                            }


                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return list;
    }


}
