package org.bralaza.database.household;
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

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Table holding the household sero form questions and answers.
 */
public class HHSeroFormTable {

    /**
     * The primary key leaves out role_id, type, hh_id, section_id and group_id, so two rows that
     * differ only in those columns collide on insert. The delete and read filters below do use
     * those columns. SQLite also accepts NULL in the key columns of an ordinary table, and rows
     * with a null key part are never treated as duplicates.
     */
    private static final String CREATE_TABLE_FORM_SERO = "CREATE TABLE IF NOT EXISTS hh_sero_form ( user_id INTEGER NOT NULL, question_id INTEGER ," +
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
            "hh_id VARCHAR," +
            "hh_individual_id VARCHAR," +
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
            "hh_site_id VARCHAR," +
            "hh_village_id VARCHAR," +
            "type VARCHAR," +
            "generate_id VARCHAR,"+
            "question_skip_from VARCHAR,"+
            "multiple_response_type INTEGER,"+
            "multiple_number_answer INTEGER,"+
            "advance_checkbox_setting VARCHAR, " +
            "autofill_setting VARCHAR, "+
            "replacement_setting VARCHAR, "+
            "score_preference VARCHAR, "+
            "relational_field VARCHAR, "+
            "title_replacement VARCHAR, "+
            "option_replacement VARCHAR, "+
            "level_preference VARCHAR,"+
            "dynamic_eligibility_status VARCHAR,"+
            "month_calculation_status VARCHAR,"+
            "question_equation VARCHAR,"+
            "potential_date_calculation VARCHAR,"+
            "skip_setting_status VARCHAR,"+
            "unknown VARCHAR,"+
            "is_current_datetime VARCHAR,"+
            "isInCorrect INTEGER DEFAULT 0,"+
            "multi_fields VARCHAR," +
            " PRIMARY KEY (" +
            " form_id , hh_individual_id , lang_id , user_id , project_id , hh_site_id , hh_village_id , question_id))";

    private Gson gson = new Gson();
    /**
     * Keeps the generic list type at runtime, so Gson can build OptionsModel elements instead of
     * maps.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {}.getType();
    private Context context;
    private SQLiteDatabase myDataBase;

    //DB Class to perform DB related operations
    private DbHelper dbHelper;

    /**
     * Holds the question ids of MultipleFields questions. getAllGroupQuestionList adds to it, and
     * only the constructors reset it, so on one instance it keeps the ids from every earlier call.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Each operation opens and closes its own database through the helper.
     */
    public HHSeroFormTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list=new ArrayList<>();
    }

    /**
     * All operations run on this database and never close it. Only closeDB does.
     */
    public HHSeroFormTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
        list=new ArrayList<>();
    }

    //Parse options json into a list of options
    private List<OptionsModel> getOptions(String options) {
        // Parses a JSON array of options. A null string gives null rather than an empty list.
        return gson.fromJson(options, gsonType);
    }

    //Create table
    public static void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run again on an existing database without error.
        db.execSQL(CREATE_TABLE_FORM_SERO);
    }

    //close db
    public void closeDB() {
        // The isOpen check avoids closing a database twice.
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    //Delete items
    public void deleteItems(String userid, String roleid, String project_id, String hh_site_id
            , String hh_village_id, String form_id, String lang_id, String type) {
        // Gets the data repository in write mode
        if (dbHelper != null) {
            // With a helper, a database is opened for this call. Otherwise the database passed to
            // the constructor is used. The selectionArgs must follow the placeholder order, where
            // type comes before lang_id, not the parameter order. Android's binding throws
            // IllegalArgumentException for a null argument, so every argument must be non-null.
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Define 'where' part of query.
        String selection = "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? ";

        // Specify arguments in placeholder order.
        String[] selectionArgs = {userid, roleid, project_id, hh_site_id, hh_village_id, form_id, type, lang_id};

        // Issue SQL statement.
        myDataBase.delete("hh_sero_form", selection, selectionArgs);

        // Closed only when it was opened above. A database passed to the constructor stays open
        // for its owner.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    //Delete items by group id
    public void deleteItemsByGroupId(String userid, String roleid, String project_id, String hh_site_id
            , String hh_village_id, String form_id, String lang_id, String type, String indi_id
            , String grp_id, String hh_id) {
        // Gets the data repository in write mode
        if (dbHelper != null) {
            // Placeholder order here is group_id, type, hh_id, hh_individual_id, lang_id. indi_id
            // is therefore bound after hh_id, although it comes earlier in the parameter list.
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Define 'where' part of query.
        String selection = "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND group_id=? AND type=? AND hh_id=? AND hh_individual_id=? AND lang_id=? ";

        // Specify arguments in placeholder order.
        String[] selectionArgs = {userid, roleid, project_id, hh_site_id, hh_village_id, form_id, grp_id, type, hh_id, indi_id, lang_id};

        // Issue SQL statement.
        myDataBase.delete("hh_sero_form", selection, selectionArgs);

        // Closed only when it was opened above. A database passed to the constructor stays open.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    //Delete items at section level
    public void deleteItemsBySectionId(String userid, String roleid, String project_id, String hh_site_id
            , String hh_village_id, String form_id, String lang_id, String type, String indi_id
            , String sec_id, String hh_id) {
        // Gets the data repository in write mode
        if (dbHelper != null) {
            // Placeholder order is type, section_id, hh_id, hh_individual_id, lang_id, so sec_id
            // is bound before hh_id and indi_id.
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Define 'where' part of query.
        String selection = "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND section_id=? AND hh_id=? AND hh_individual_id=? AND lang_id=? ";


        // Specify arguments in placeholder order.
        String[] selectionArgs = {userid, roleid, project_id, hh_site_id, hh_village_id, form_id, type, sec_id, hh_id, indi_id, lang_id};


        // Issue SQL statement.
        myDataBase.delete("hh_sero_form", selection, selectionArgs);

        // Closed only when it was opened above. A database passed to the constructor stays open.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    //Delete items of one household individual
    public void deleteItemsByStakeholder(String userid, String roleid, String project_id, String hh_site_id
            , String hh_village_id, String form_id, String lang_id, String type, String indi_id
            , String hh_id) {
        // Gets the data repository in write mode
        if (dbHelper != null) {
            // Here lang_id is bound before hh_id and hh_individual_id, which differs from the
            // order used by the group and section deletes.
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Define 'where' part of query.
        String selection = "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ";

        // Specify arguments in placeholder order.
        String[] selectionArgs = {userid, roleid, project_id, hh_site_id, hh_village_id, form_id, type, lang_id, hh_id, indi_id};

        // Issue SQL statement.
        myDataBase.delete("hh_sero_form", selection, selectionArgs);

        // Closed only when it was opened above. A database passed to the constructor stays open.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    //Get all distinct Form ID(s)
    public List<String> getAllFormId(String userid) {
        // Gets the data repository in write mode
        if (dbHelper != null) {
            // Only reads, even though the writable handle is opened.
            myDataBase = dbHelper.getWritableDatabase();
        }

        List<String> idList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Grouping by form_id gives one row per distinct form. The other columns of that row
            // are not read. No rows gives an empty list.
            cursor = myDataBase.query("hh_sero_form", null, "user_id=?", new String[]{userid}, "form_id", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        String formId = cursor.getString(cursor.getColumnIndex("form_id"));

                        idList.add(formId);

                        // move the cursor's pointer up one position to fetch next row
                        cursor.moveToNext();
                    }
                }
            }

        } catch (Exception e) {
            // A failure is swallowed, and the ids read before it are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return idList;
    }

    //Get all question by group
    public List<QuestionDetailsModel> getAllGroupQuestionList(String userid, String project_id, String hh_site_id
            , String hh_village_id, String form_id, String lang_id, String indi_id, String grp_id, String hh_id) {
        // Gets the data repository in read mode
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<QuestionDetailsModel> questionList = new ArrayList<>();

        try {

            // Define 'where' part of query .
            String selection = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ";

            // Specify arguments in placeholder order.
            String[] selectionArgs = {userid, project_id, hh_site_id, hh_village_id, form_id, lang_id, grp_id, hh_id, indi_id};

            // Rows come back in field_order. role_id and type are not filtered, so rows of every
            // role and type for this group are returned.
            Cursor cursor = myDataBase.query("hh_sero_form", null, selection, selectionArgs, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    QuestionDetailsModel questionModel = new QuestionDetailsModel();
                    questionModel.basic = new BasicModel();

                    questionModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionModel.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // Read as an int, so a null field_order comes out as "0".
                    questionModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    // A null help_text gives a null helptext, because Gson returns null for null
                    // input.
                    questionModel.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    questionModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                    // A null question_type throws here. The outer catch then returns only the
                    // questions read before this row.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try{
                            MultiFieldIdWithList mML = new MultiFieldIdWithList();
                            mML.multiFieldId = questionModel.basic.question_id;
                            // Only the id is kept now. The sub-questions are attached after the
                            // main cursor is done.
                            list.add(mML);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    // These are INTEGER columns read as strings, so a value of 3 arrives as "3"
                    // and a null stays null.
                    questionModel.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionModel.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionModel.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionModel.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionModel.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionModel.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionModel.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionModel.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionModel.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionModel.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionModel.basic.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    questionModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    String opt = cursor.getString(cursor.getColumnIndex("options"));
                    questionModel.option = new ArrayList<>();
                    // A null or malformed options value is caught and leaves option empty. An
                    // element that is not a JSON object stops parsing, and the options read before
                    // it are kept.
                    try {
                        JsonArray myCustomArray = new JsonParser().parse(opt).getAsJsonArray();

                        for (int i = 0; i < myCustomArray.size(); i++) {
                            JsonObject object = (JsonObject) myCustomArray.get(i);
                            OptionsModel opts = new Gson().fromJson(object, OptionsModel.class);
                            questionModel.option.add(opts);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    questionList.add(questionModel);
                    // move the cursor's pointer up one position to fetch next row
                    cursor.moveToNext();
                }
                cursor.close();

                // Closed before the lookups because each related table below is built from the
                // context and does its own querying.
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // The related lookups run only on an instance built from a Context. An instance
                // built around a given database returns questions without logic, title replacement
                // or autofill data, and without multi-field sub-questions.
                if (dbHelper != null) {
                    for (int i = 0; i < questionList.size(); i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        questionList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userid
                                , questionList.get(i).basic.form_id, questionList.get(i).basic.question_id));


                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        questionList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userid
                                , questionList.get(i).basic.form_id, questionList.get(i).basic.question_id));

                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                        // Uses the form_id argument instead of the row's form_id. The selection
                        // makes the two equal.
                        logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userid,form_id,questionList.get(i).basic.question_id);

                        ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                        logicModel.validation_conditions=validationConditionTable.getValidationCondition(userid,form_id,questionList.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userid,form_id,questionList.get(i).basic.question_id);

                        questionList.get(i).logic=logicModel;

                    }
                }

                // Attach the sub-questions of each multiple-fields question
                if (dbHelper != null && list != null && list.size() > 0) {
                    // One failing multi-field lookup is caught, so the lookups for the remaining
                    // ids still run.
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultifieldHHSeroFormTable multifieldHHSeroFormTable = new MultifieldHHSeroFormTable(context);
                            List<QuestionDetailsModel> multifieldQuestion = multifieldHHSeroFormTable.getAllQuestion(userid, list.get(i).multiFieldId, form_id, lang_id, indi_id, hh_id);

                            for (int j = 0; j < questionList.size(); j++) {
                                // Matched case-insensitively, and only the first question with
                                // that id receives the sub-questions.
                                if (questionList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    // Replaces any sub-questions set on this question before.
                                    questionList.get(j).multifield_option = new ArrayList<>();
                                    questionList.get(j).multifield_option.addAll(multifieldQuestion);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

        } catch (Exception e) {
            // Any other failure returns the questions collected so far instead of throwing.
            e.printStackTrace();
        }
        return questionList;
    }


}
