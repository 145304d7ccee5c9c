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
import org.bralaza.model.FormQuestionDbModel;
import android.content.ContentValues;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.SkipSettingTable;
import android.util.Log;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

/**
 * Table holding the household sero form questions and answers.
 *
 * Household sero form table. Reads the sero form questions of a household
 * individual from the local database, either for one group or for the whole form,
 * and attaches their replacement titles, auto fill data, logic and multi-field options.
 *
 * Reads rows of hh_sero_form into FormQuestionDbModel objects, then attaches per-question title
 * replacement, autofill and logic data.
 *
 * Reads the hh_sero_form rows for one household member's form into FormQuestionDbModel objects,
 * then attaches each question's replacement, autofill, skip and validation data.
 *
 * Reads question rows of the hh_sero_form table into FormQuestionDbModel objects, one per
 * question, and attaches each question's replacement, autofill and skip logic data.
 *
 * Reads rows of the hh_sero_form table into FormQuestionDbModel objects and attaches each
 * question's title replacement, autofill, skip and validation data. When dbHelper is null, queries
 * run on whatever myDataBase already holds, nothing is closed here, and the per-question data is
 * not attached.
 *
 * Reads questions and their saved answers from the hh_sero_form table into FormQuestionDbModel
 * objects. It then attaches replacement, autofill, skip and validation data from the other tables
 * to each question. Both readers swallow exceptions and return whatever rows were built before the
 * failure.
 *
 * Reads household sero form questions and stored answers from the hh_sero_form table. The public
 * methods share the myDataBase and list fields, so calls on one instance overlap in that state.
 *
 * Lookups against the hh_sero_form table. Most methods open a readable database from dbHelper and
 * close it when they finish. When dbHelper is null they fall back on whatever handle myDataBase
 * already holds, and they leave that handle open.
 *
 * Query and update helpers for the hh_sero_form table.
 *
 * Loads one question row at a time from the hh_sero_form table into a FormQuestionDbModel, then
 * attaches a LogicModel holding the skip and validation rules for that question. Each lookup opens
 * the database, closes it again in a finally block, and returns a model even when no row matches.
 *
 * Reads and writes the "hh_sero_form" question rows. When dbHelper is set, each method opens its
 * own database and closes it before returning. Otherwise it works on myDataBase as given and
 * leaves it open.
 *
 * Updates question rows and skip flags in the household sero form table,
 * along with their related child tables.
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
    /**
     * Used to build the per-table lookup objects in the enrichment steps of both readers.
     */
    private Context context;
    /**
     * Kept between calls: when no helper is set, the query runs on whatever connection an earlier
     * call left here. If that is null, the query throws and the outer catch returns an empty list.
     */
    private SQLiteDatabase myDataBase;

    //DB Class to perform DB related operations
    private DbHelper dbHelper;

    /**
     * Holds the question ids of MultipleFields questions. getAllGroupQuestionList adds to it without
     * resetting it, so on one instance it keeps the ids from every earlier call of that method.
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
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                if (dbHelper != null) {
                    myDataBase.close();
                }
            }

        } catch (Exception e) {
            // Any other failure returns the questions collected so far instead of throwing.
            e.printStackTrace();
        }
        return questionList;
    }

    /**
     * get all group ques list of one household individual
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id, String project_id, String site_id, String village_id, String form_id, String lang_id, String individual_id, String group_id, String generate_id, String hh_id) {
        // The local copy only decides whether to open a connection. The later checks read the
        // field directly.
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();
        try {
            // Rows come back sorted by field_order, and that order is kept in the returned list.
            // Unlike getAllQuestion, this query also filters on generate_id and group_id, so only
            // one group of one generated entry is returned.
            Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{user_id, project_id, site_id, village_id, form_id, generate_id, lang_id, group_id, hh_id, individual_id},
                    null, null, "field_order", null);
            // An empty result skips reading, closing and all enrichment, and returns an empty
            // list.
            if (cursor != null && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    QuestionDetailsModel question_details = new QuestionDetailsModel();
                    question_details.basic = new BasicModel();
                    question_details.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    question_details.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    question_details.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    question_details.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    question_details.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    question_details.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    question_details.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question_details.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    question_details.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    question_details.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question_details.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question_details.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question_details.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question_details.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question_details.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // Read as an int and turned back into text, so a stored "07" comes back as
                    // "7".
                    question_details.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    question_details.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question_details.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question_details.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question_details.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question_details.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question_details.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question_details.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    question_details.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    question_details.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Matched without regard to case. A null question_type throws here, and the
                    // outer catch then returns only the rows read before this one.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdModel = new MultiFieldIdWithList();
                            multiFieldIdModel.multiFieldId = question_details.basic.question_id;
                            // Only the id is recorded here. The sub-questions are loaded after the
                            // database is closed.
                            list.add(multiFieldIdModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    question_details.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question_details.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    question_details.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    question_details.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    question_details.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    question_details.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    question_details.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    question_details.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    question_details.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    question_details.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    question_details.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question_details.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    question_details.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question_details.basic.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    question_details.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question_details.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    // Unlike most fields this one stays an int and is not turned into a string.
                    question_details.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    question_details.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    question_details.option = new ArrayList<>();
                    // Any failure reading the options is caught here. The question is still added,
                    // keeping only the options read before the failure.
                    try {
                        JsonArray jar = new JsonParser().parse(options).getAsJsonArray();
                        for (int i = 0; i < jar.size(); i++) {
                            OptionsModel option = new Gson().fromJson((JsonObject) jar.get(i), OptionsModel.class);
                            question_details.option.add(option);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    questionDetailsModelList.add(question_details);
                    cursor.moveToNext();
                }
                cursor.close();
                // The connection is closed only when this instance opened it. Every lookup below
                // runs after this close.
                if (this.dbHelper != null) {
                    myDataBase.close();
                }
                //code for get replacement title
                if (this.dbHelper != null) {
                    // Each question gets replacement titles, auto fill data and logic, with new
                    // table objects built for every question.
                    for (int i = 0; i < questionDetailsModelList.size(); i++) {
                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        // Uses the row's form_id, while the logic lookups below use the form_id
                        // parameter. The query filter on form_id makes the two equal.
                        questionDetailsModelList.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                        //code for get auto fill question
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        questionDetailsModelList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                        //code for get logic data
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                        // A new LogicModel replaces any logic already on the question.
                        questionDetailsModelList.get(i).logic = logicModel;
                    }
                }
                //code for multiple field
                if (this.dbHelper != null && this.list != null && this.list.size() > 0) {
                    for (int i = 0; i < this.list.size(); i++) {
                        try {
                            MultifieldHHSeroFormTable multifieldHHSeroFormTable = new MultifieldHHSeroFormTable(context);
                            // Sub-questions are looked up by user, multi-field id, form, language,
                            // individual and household only. Project, site, village, generate and
                            // group are not used for this lookup.
                            List<QuestionDetailsModel> multiFieldultiFieldQuestionDetailsModelList = multifieldHHSeroFormTable.getAllQuestion(user_id, this.list.get(i).multiFieldId, form_id, lang_id, individual_id, hh_id);
                            for (int j = 0; j < questionDetailsModelList.size(); j++) {
                                // Ids match without regard to case. Only the first matching
                                // question gets the options, and ids with no match in this result
                                // are skipped.
                                if (questionDetailsModelList.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    // Any earlier multi-field options on the question are
                                    // replaced, not added to.
                                    questionDetailsModelList.get(j).multifield_option = new ArrayList<>();
                                    questionDetailsModelList.get(j).multifield_option.addAll(multiFieldultiFieldQuestionDetailsModelList);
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
            e.printStackTrace();
        }
        return questionDetailsModelList;
    }

    /**
     * Reads every sero form question of one household individual across all groups, sorted by
     * field_order. It fills in the same lookups as getAllGroupQuestionList and also reads
     * is_preview.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String project_id, String site_id, String village_id, String form_id, String lang_id, String individual_id, String hh_id) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();
        try {
            // Same filters as the group query except generate_id and group_id, so rows from every
            // group and generated entry of this individual are returned together.
            Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{user_id, project_id, site_id, village_id, form_id, lang_id, hh_id, individual_id},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    QuestionDetailsModel question_details = new QuestionDetailsModel();
                    question_details.basic = new BasicModel();
                    question_details.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    question_details.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    // Only this reader fills form_preview. getAllGroupQuestionList leaves it
                    // unset.
                    question_details.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
                    question_details.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    question_details.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    question_details.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    question_details.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    question_details.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question_details.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    question_details.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    question_details.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question_details.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question_details.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question_details.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question_details.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question_details.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // Read as an int and turned back into text, so a stored "07" comes back as
                    // "7".
                    question_details.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    question_details.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question_details.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question_details.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question_details.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question_details.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question_details.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question_details.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    question_details.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    question_details.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A null question_type throws here, and the outer catch then returns only the
                    // rows read before this one.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdModel = new MultiFieldIdWithList();
                            multiFieldIdModel.multiFieldId = question_details.basic.question_id;
                            list.add(multiFieldIdModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    question_details.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question_details.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    question_details.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    question_details.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    question_details.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    question_details.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    question_details.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    question_details.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    question_details.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    question_details.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    question_details.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question_details.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    question_details.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question_details.basic.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    question_details.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question_details.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    question_details.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    question_details.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    question_details.option = new ArrayList<>();
                    JsonParser parser = new JsonParser();
                    // A null options column is skipped, leaving an empty option list. Other
                    // failures are caught below and keep the options read so far.
                    if (options != null) {
                        try {
                            JsonArray jar = parser.parse(options).getAsJsonArray();
                            for (int i = 0; i < jar.size(); i++) {
                                OptionsModel option = new Gson().fromJson((JsonObject) jar.get(i), OptionsModel.class);
                                question_details.option.add(option);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    questionDetailsModelList.add(question_details);
                    cursor.moveToNext();
                }
                cursor.close();
                // The connection is closed only when this instance opened it. Every lookup below
                // runs after this close.
                if (this.dbHelper != null) {
                    myDataBase.close();
                }
                //code for get replacement title
                if (this.dbHelper != null) {
                    for (int i = 0; i < questionDetailsModelList.size(); i++) {
                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        // The row's form_id equals the form_id parameter because of the query
                        // filter, so both lookups refer to the same form.
                        questionDetailsModelList.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                        //code for get auto fill question
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        questionDetailsModelList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                        //code for get logic data
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                        questionDetailsModelList.get(i).logic = logicModel;
                    }
                }
                //code for multiple field
                if (this.dbHelper != null && this.list != null && this.list.size() > 0) {
                    // The list may also hold ids collected by earlier calls. Those ids only take
                    // effect if a question with the same id is in this result.
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultifieldHHSeroFormTable multifieldHHSeroFormTable = new MultifieldHHSeroFormTable(context);
                            // Sub-questions are looked up without project, site or village,
                            // matching the group reader.
                            List<QuestionDetailsModel> multiFieldultiFieldQuestionDetailsModelList = multifieldHHSeroFormTable.getAllQuestion(user_id, this.list.get(i).multiFieldId, form_id, lang_id, individual_id, hh_id);
                            for (int j = 0; j < questionDetailsModelList.size(); j++) {
                                // Only the first matching question gets the options, and any
                                // earlier multi-field options on it are replaced.
                                if (questionDetailsModelList.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    questionDetailsModelList.get(j).multifield_option = new ArrayList<>();
                                    questionDetailsModelList.get(j).multifield_option.addAll(multiFieldultiFieldQuestionDetailsModelList);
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
            e.printStackTrace();
        }
        return questionDetailsModelList;
    }

    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId,
                                                                 String siteId, String villageId, String form_id,
                                                                 String lang_id, String individualId,
                                                                 String generate_id, String hhId) {

        if (dbHelper != null) {

            myDataBase = dbHelper.getReadableDatabase();
        }
        ArrayList<FormQuestionDbModel> questionDbModels=new ArrayList<>();
        try {
            // Bind values are positional: their order must follow the selection (user, project,
            // site, village, form, generate, lang, hh, individual), not the order of the method
            // parameters. Rows come back sorted by field_order.
            Cursor mCursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, projectId, siteId, villageId, form_id, generate_id, lang_id, hhId, individualId}, null, null, "field_order", null);
            // moveToFirst is false on an empty result, so no matches give an empty list.
            if (mCursor != null && mCursor.moveToFirst()) {

                while (!mCursor.isAfterLast()) {

                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = mCursor.getString(mCursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = mCursor.getString(mCursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = mCursor.getString(mCursor.getColumnIndex("form_id"));
                    formQuestionDbModel.hhId= mCursor.getString(mCursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.individualId=mCursor.getString(mCursor.getColumnIndex("hh_individual_id"));
                    formQuestionDbModel.questionKey = mCursor.getString(mCursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = mCursor.getString(mCursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = mCursor.getString(mCursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = mCursor.getString(mCursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = mCursor.getString(mCursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = mCursor.getString(mCursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(mCursor.getString(mCursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = mCursor.getString(mCursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.no_of_values = mCursor.getString(mCursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.answer = mCursor.getString(mCursor.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = mCursor.getInt(mCursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = mCursor.getString(mCursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = mCursor.getString(mCursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = mCursor.getString(mCursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = mCursor.getInt(mCursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = mCursor.getInt(mCursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = mCursor.getString(mCursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = mCursor.getString(mCursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = mCursor.getString(mCursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = mCursor.getInt(mCursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.hidden = mCursor.getString(mCursor.getColumnIndex("hidden"));
                    formQuestionDbModel.future_date = mCursor.getString(mCursor.getColumnIndex("future_date"));
                    formQuestionDbModel.field_order = mCursor.getInt(mCursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = mCursor.getString(mCursor.getColumnIndex("display_conditions"));
                    // Gson returns null for a null help_text. Malformed JSON throws, and the catch
                    // below ends the read.
                    formQuestionDbModel.helptext=new Gson().fromJson(mCursor.getString(mCursor.getColumnIndex("help_text")),HelpText.class);
                    formQuestionDbModel.placeholder = mCursor.getString(mCursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length =mCursor.getString(mCursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = mCursor.getString(mCursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = mCursor.getString(mCursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect=mCursor.getInt(mCursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate=mCursor.getString(mCursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers=mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer=mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting=mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting=mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting=mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference=mCursor.getString(mCursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field=mCursor.getString(mCursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement=mCursor.getString(mCursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement=mCursor.getString(mCursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference=mCursor.getString(mCursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_eligibility_status=mCursor.getString(mCursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status=mCursor.getString(mCursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation=mCursor.getString(mCursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.potential_date_calculation=mCursor.getString(mCursor.getColumnIndex("potential_date_calculation"));
                    formQuestionDbModel.skip_setting=mCursor.getString(mCursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown=mCursor.getString(mCursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational=mCursor.getInt(mCursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time=mCursor.getString(mCursor.getColumnIndex("is_current_datetime"));
                    questionDbModels.add(formQuestionDbModel);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        } catch (Exception p) {
            p.printStackTrace();
        } finally {
            if (dbHelper != null) {

                myDataBase.close();
            }

        }

        //noinspection ConstantConditions
        if (dbHelper != null) {
            // The lookups run only when a helper is present. Without one, the models come back
            // without replacement, autofill or logic data.
            for(int i=0;i<questionDbModels.size();i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                questionDbModels.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, questionDbModels.get(i).formId, questionDbModels.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable=new AutoFillQuestionTable(context);
                questionDbModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, questionDbModels.get(i).formId, questionDbModels.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                // The form_id parameter can be used here because the query above only returns rows
                // whose form_id equals it.
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, form_id, questionDbModels.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, form_id, questionDbModels.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id, questionDbModels.get(i).questionId);
                questionDbModels.get(i).logic = logicModel;
            }
        }

        return questionDbModels;
    }


    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId,
                                                              String siteId, String villageId, String form_id,
                                                              boolean otherLanguage, String lang_id,
                                                              String question_id, String individual_id,String hh_id) {

        List<FormQuestionDbModel> formQuestionsAnswers = new ArrayList<>();

        if (dbHelper != null) {

            myDataBase = dbHelper.getReadableDatabase();
        }

        // question_id is a comma separated list of ids
        List<String> args = new ArrayList<>();
        // These two values must be added before the question ids, because their "?" come first in
        // the query. String.valueOf turns a null id into the text "null" instead of a null bind
        // value.
        args.add(String.valueOf(hh_id));
        args.add(String.valueOf(individual_id));
        // question_id is split on commas. For "5,6" the args become hh_id, individual_id, "5",
        // "6".
        String placeholders = addIdPlaceholders(question_id, args);
        // Only household, individual and question ids filter the rows, so matches may belong to
        // any form or language. There is no ORDER BY, so SQLite does not promise any row order.
        String query = "SELECT * FROM hh_sero_form" +
                " WHERE hh_id=?" +
                " AND hh_individual_id=? AND question_id IN (" + placeholders + ")";
        // This call is outside any try, so a failing query or a malformed help_text throws to the
        // caller.
        Cursor mCursor = myDataBase.rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {

            while (!mCursor.isAfterLast()) {

                FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                formQuestionDbModel.userId = mCursor.getString(mCursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = mCursor.getString(mCursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = mCursor.getString(mCursor.getColumnIndex("form_id"));
                formQuestionDbModel.questionKey = mCursor.getString(mCursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = mCursor.getString(mCursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = mCursor.getString(mCursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = mCursor.getString(mCursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons = mCursor.getString(mCursor.getColumnIndex("validation_condition"));
                formQuestionDbModel.options = getOptions(mCursor.getString(mCursor.getColumnIndex("options")));
                formQuestionDbModel.multifield_option = mCursor.getString(mCursor.getColumnIndex("multifield_option"));
                formQuestionDbModel.advance_checkbox_setting=mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel.autofill_setting=mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel.replacement_setting=mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel.multiple_answers=mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel.multiple_number_answer=mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
                formQuestionDbModel.advance_checkbox_setting=mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel.autofill_setting=mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel.replacement_setting=mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel.score_preference=mCursor.getString(mCursor.getColumnIndex("score_preference"));
                formQuestionDbModel.relational_field=mCursor.getString(mCursor.getColumnIndex("relational_field"));
                formQuestionDbModel.option_replacement=mCursor.getString(mCursor.getColumnIndex("option_replacement"));
                formQuestionDbModel.title_replacement=mCursor.getString(mCursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.dynamic_query=mCursor.getString(mCursor.getColumnIndex("dynamic_query"));
                formQuestionDbModel.no_of_values = mCursor.getString(mCursor.getColumnIndex("no_of_values"));
                formQuestionDbModel.dynamic_eligibility_status=mCursor.getString(mCursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status=mCursor.getString(mCursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation=mCursor.getString(mCursor.getColumnIndex("question_equation"));
                formQuestionDbModel.potential_date_calculation=mCursor.getString(mCursor.getColumnIndex("potential_date_calculation"));
                formQuestionDbModel.skip_setting=mCursor.getString(mCursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown=mCursor.getString(mCursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational=mCursor.getInt(mCursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time=mCursor.getString(mCursor.getColumnIndex("is_current_datetime"));

                // The saved answer is copied only when otherLanguage is true. Otherwise answer
                // keeps the model's default.
                if (otherLanguage) {
                    formQuestionDbModel.answer = mCursor.getString(mCursor.getColumnIndex("answer"));
                }

                // The language is read per row because the query does not restrict it.
                formQuestionDbModel.languageId = mCursor.getString(mCursor.getColumnIndex("lang_id"));
                formQuestionDbModel.skipQuestion = mCursor.getInt(mCursor.getColumnIndex("skip_question"));
                formQuestionDbModel.minimum= mCursor.getString(mCursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum= mCursor.getString(mCursor.getColumnIndex("maximum"));
                formQuestionDbModel.max_length= mCursor.getString(mCursor.getColumnIndex("max_length"));
                formQuestionDbModel.future_date= mCursor.getString(mCursor.getColumnIndex("future_date"));
                formQuestionDbModel.multiple_answers=mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel.multiple_number_answer=mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
                formQuestionDbModel.helptext=new Gson().fromJson(mCursor.getString(mCursor.getColumnIndex("help_text")),HelpText.class);
                formQuestionsAnswers.add(formQuestionDbModel);
                mCursor.moveToNext();
            }
        }
        mCursor.close();
        // The database is closed only when this method opened it from the helper.
        if (dbHelper != null) {
            myDataBase.close();
        }

        //noinspection ConstantConditions
        if (dbHelper != null) {
            for(int i=0;i<formQuestionsAnswers.size();i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                formQuestionsAnswers.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, formQuestionsAnswers.get(i).formId, formQuestionsAnswers.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable=new AutoFillQuestionTable(context);
                formQuestionsAnswers.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formQuestionsAnswers.get(i).formId, formQuestionsAnswers.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                // The row's own formId is used here, not form_id, because rows from this query can
                // span forms.
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formQuestionsAnswers.get(i).formId, formQuestionsAnswers.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formQuestionsAnswers.get(i).formId, formQuestionsAnswers.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formQuestionsAnswers.get(i).formId, formQuestionsAnswers.get(i).questionId);
                formQuestionsAnswers.get(i).logic = logicModel;
            }
        }

        return formQuestionsAnswers;
    }

    /**
     * Builds the "?,?,..." list for an IN clause from a comma separated id string and appends each
     * id to args in the same order. Example: "'12', 34 ,,''" gives "?,?" and adds "12" and "34".
     * Null input gives "" and adds nothing.
     */
    private static String addIdPlaceholders(String idList, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        if (idList == null) {
            return "";
        }
        for (String id : idList.split(",")) {
            String value = id.trim();
            // The length check keeps a lone "'" from being cut, since substring(1, 0) would throw.
            // Only a matching pair of outer quotes is removed, so "'12" stays as it is. Quotes are
            // removed because a bound value is compared as plain text, and "'12'" would not match
            // 12.
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            // Blank entries from ",," or "''" are dropped so that the number of "?" always equals
            // the number of ids added.
            if (value.isEmpty()) {
                continue;
            }
            if (placeholders.length() > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            args.add(value);
        }
        return placeholders.toString();
    }

    /**
     * Returns the member's questions in field_order. If dbHelper is null, only the row columns are
     * filled: the per-question lookups and the multifield merge are skipped.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String project_id,
         String site_id, String village_id, String form_id, String lang_id, String individual_id, String group_id,
         String hh_id) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> models = new ArrayList<>();
        try {
            // The placeholders go group_id, hh_id, hh_individual_id, which is not the order of the
            // method parameters. The param array below must follow this clause, not the signature.
            String where =   "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND " +
                    "form_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ";
            // Each value binds by position to the matching ? above. Swapping individual_id and
            // group_id here would silently match other rows.
            String[] param = new String[]{user_id, project_id, site_id, village_id, form_id, lang_id, group_id, hh_id, individual_id};

            // Ordering by field_order (ascending by default) fixes the order of the returned list
            // and of the later per-question lookups.
            Cursor cursor = myDataBase.query("hh_sero_form", null, where, param, null, null, "field_order",
                    null);
            // With no matching rows, moveToFirst is false and an empty list is returned. The later
            // loops then do nothing.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
                    questionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    questionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    questionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    if ("MultipleFields".equalsIgnoreCase(questionDbModel.questionType)) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = questionDbModel.questionId;
                        list.add(multiFieldIdWithList);
                    }
                    questionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    questionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    questionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    questionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // help_text holds JSON. A NULL column gives a null helptext. Malformed JSON
                    // throws, which ends the read at this row.
                    Gson gson = new Gson();
                    String json = cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText helpText = gson.fromJson(json, HelpText.class);
                    questionDbModel.helptext = helpText;
                    questionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    questionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    questionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // Rows are added one by one. If a later row throws, the catch below keeps the
                    // rows already read, and they still go through the lookups below.
                    models.add(questionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The read connection is closed before the other tables are queried below, so none of
            // those lookups runs while this cursor's database is open.
            if (dbHelper != null)
                myDataBase.close();
        }
        // This loop has no try, so an exception from any lookup table propagates to the caller
        // instead of returning a partial list.
        if (dbHelper != null) {
            for (int i = 0; i < models.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // The data is appended to the existing replacement_setting_data list, not
                // assigned, so whatever the model already holds stays in front.
                models.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.
                        getFormTitle(user_id, models.get(i).formId, models.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                models.get(i).autofill_setting_data.addAll(autoFillQuestionTable.
                        getFormTitle(user_id, models.get(i).formId, models.get(i).questionId));
                // Each question gets its own LogicModel, so questions never share skip or
                // validation state.
                LogicModel logic = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                // These lookups take the form_id argument, while the two above take the row's
                // formId. The query filters on form_id, so both name the same form.
                logic.form_skip_pattern = formSkipPatternTable
                        .getFormSkipPattern(user_id, form_id, models.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable
                        .getValidationCondition(user_id, form_id, models.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkipPatternTable
                        .getFormSkipPattern(user_id, form_id, models.get(i).questionId);
                models.get(i).logic = logic;
            }
        }

        if (dbHelper != null) {
            // Each entry's multiFieldId names a question whose answer is rebuilt from its
            // multifield sub-answers.
            if (!(list == null || list.size() <= 0)) {
                for (int i = 0; i < list.size(); i++) {

                    // Each entry has its own try, so one failing entry leaves the answers of the
                    // other entries unchanged.
                    try {

                        MultifieldHHSeroFormTable multifieldHHFormTable = new MultifieldHHSeroFormTable(context);
                        // The sub-answers are fetched without group_id, so the lookup is narrower
                        // only by multiFieldId.
                        List<FormQuestionDbModel> formQuestionDbModels = multifieldHHFormTable
                                .getAllQuestionAnswerList(user_id, list.get(i).multiFieldId, project_id, site_id, village_id,
                                        form_id, lang_id, individual_id, hh_id);
                        for (int j = 0; j < models.size(); j++) {
                            // Question ids are matched case-insensitively. A row with a null
                            // questionId throws here and abandons this entry only.
                            if (models.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                List<String> values = new ArrayList<>();
                                for (int k = 0; k < formQuestionDbModels.size(); k++) {
                                    values.add(formQuestionDbModels.get(k).getAnswer());
                                }
                                Gson gson = new Gson();
                                // The stored answer is replaced by a JSON array of the sub-answers
                                // in fetch order. For example, answers "2" and "5" give ["2","5"],
                                // and no sub-answers give [].
                                models.get(j).answer = gson.toJson(values);

                                // Only the first matching question takes the merged answer. Later
                                // rows with the same id keep their stored answer.
                                break;
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }
        return models;
    }
    /**
     * This overload also filters on generate_id. Both overloads take only Strings and differ only
     * in count (ten here, nine in the other), so a call with the wrong number of arguments
     * resolves to the other overload.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String project_id,
                    String site_id, String village_id, String form_id, String lang_id, String individual_id,
                    String group_id, String generate_id, String hh_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> ob = new ArrayList<>();
        try {
            // generate_id sits sixth in the clause, between form_id and lang_id, and the param
            // array keeps that position.
            String where = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND " +
                    "form_id=? AND generate_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ";
            // The binding order here is user, project, site, village, form, generate, lang, group,
            // hh, individual. It differs from the signature order, where individual_id comes
            // before group_id.
            String[] param = new String[]{user_id, project_id, site_id, village_id, form_id,
                    generate_id, lang_id, group_id, hh_id, individual_id};
            // Same field_order ordering as the other overload, so both return questions in display
            // order.
            Cursor cursor = myDataBase.query("hh_sero_form", null, where, param, null, null,
                    "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
                    questionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    questionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    questionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    if ("MultipleFields".equalsIgnoreCase(questionDbModel.questionType)) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = questionDbModel.questionId;
                        list.add(multiFieldIdWithList);
                    }
                    questionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    questionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    questionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    questionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    String json = cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText helpText = gson.fromJson(json, HelpText.class);
                    questionDbModel.helptext = helpText;
                    questionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    questionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    questionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    ob.add(questionDbModel);
                    cursor.moveToNext();
                }
                // The cursor is closed only after every row has been read.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed before the lookup tables below are queried, as in the other
            // overload.
            if (dbHelper != null)
                myDataBase.close();
        }
        // This loop runs uncaught, so a failing lookup reaches the caller.
        if (dbHelper != null) {
            for (int i = 0; i < ob.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                ob.get(i).replacement_setting_data
                        .addAll(questionTitleReplacementTable.getFormTitle(user_id, ob.get(i).formId, ob.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                ob.get(i).autofill_setting_data
                        .addAll(autoFillQuestionTable.getFormTitle(user_id, ob.get(i).formId, ob.get(i).questionId));
                // A fresh LogicModel per question keeps skip and validation data separate between
                // questions.
                LogicModel logic = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkipPatternTable
                        .getFormSkipPattern(user_id, form_id, ob.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable
                        .getValidationCondition(user_id, form_id, ob.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkipPatternTable
                        .getFormSkipPattern(user_id, form_id, ob.get(i).questionId);
                ob.get(i).logic = logic;

            }
        }
        // The multifield merge does not filter on generate_id, so the sub-answers are not narrowed
        // to the generate_id used for the main rows.
        if (dbHelper != null) {
            if (!(list == null || list.size() <= 0)) {
                for (int i = 0; i < list.size(); i++) {

                    try {
                        MultifieldHHSeroFormTable multiFieldFormTable = new MultifieldHHSeroFormTable(context);
                        List<FormQuestionDbModel> formQuestionDbModels = multiFieldFormTable
                                .getAllQuestionAnswerList(user_id, list.get(i).multiFieldId, project_id, site_id,
                                        village_id, form_id, lang_id, individual_id, hh_id);
                        for (int j = 0; j < ob.size(); j++) {
                            // The match is case-insensitive, and the first matching question wins
                            // because of the break below.
                            if (ob.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                List<String> values = new ArrayList<>();
                                for (int k = 0; k < formQuestionDbModels.size(); k++) {
                                    values.add(formQuestionDbModels.get(k).getAnswer());
                                }
                                Gson gson = new Gson();
                                // The answer becomes a JSON array of the sub-answers, and [] when
                                // none are found.
                                ob.get(j).answer = gson.toJson(values);
                                break;
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }
        return ob;
    }

    /***************************************
     *  this function use get all question of individual
     * @param userId use for login user id
     * @param projectId use for project id
     * @param hhSiteId use for site id
     * @param hhVillageId use for village id
     * @param formId  use for form Id
     * @param langId use for language id
     * @return list
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String generateId, String columnValue, String hhId) {
        // Each call opens the readable database itself and closes it in the finally block, so
        // nothing returned keeps a live cursor or database.
        myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        FormQuestionDbModel orderDbModel;
        Cursor cursor = null;
        // These helper tables share myDataBase, so every lookup they make has to run inside the
        // row loop, before the finally block closes the database.
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        try {
            // Only rows whose skip_question equals "1" are read. They come back sorted by
            // field_order, so the returned list follows the form's question order.
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND hh_id=? AND generate_id=? AND hh_individual_id=? ", new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, "1", hhId, generateId, columnValue}, null, null, "field_order", null);
            // An empty result skips the loop and returns an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    orderDbModel = new FormQuestionDbModel();
                    orderDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    orderDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    orderDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    orderDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    orderDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    orderDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    orderDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    orderDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    orderDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    orderDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    orderDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    orderDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // Options are passed through getOptions, not stored as the raw column text.
                    orderDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    orderDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    orderDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    orderDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    orderDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    orderDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    orderDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    orderDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    orderDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    orderDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    orderDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    orderDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    orderDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    orderDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    orderDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    orderDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    orderDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Help text is stored as JSON. Gson returns null for a null column, so
                    // helptext can be null.
                    orderDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    orderDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    orderDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    orderDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    orderDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    orderDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    orderDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    orderDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    orderDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    orderDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    orderDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    orderDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    orderDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    orderDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    orderDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    orderDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    orderDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    orderDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    orderDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    orderDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    orderDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    orderDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    orderDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    orderDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    orderDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    orderDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // The per-question lookups use the row's own form id and question id. Because
                    // the query filters on form_id, this is the same form as the formId parameter
                    // used for the skip patterns below.
                    orderDbModel.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, orderDbModel.formId, orderDbModel.questionId));
                    orderDbModel.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, orderDbModel.formId, orderDbModel.questionId));
                    LogicModel logicModel = new LogicModel();
                    // This variant fills only the form and field skip patterns.
                    // validation_conditions stays unset, unlike the group variant.
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, orderDbModel.questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, orderDbModel.questionId);
                    orderDbModel.logic = logicModel;
                    list.add(orderDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Any failure while querying or reading is only printed. The caller gets the rows read
            // so far, possibly none, and cannot tell a failure from an empty form.
            e.printStackTrace();
        } finally {
            myDataBase.close();
        }
        return list;
    }

    /***************************************
     *  this function use get all question of individual
     * @param userId use for login user id
     * @param projectId use for project id
     * @param hhSiteId use for site id
     * @param hhVillageId use for village id
     * @param formId  use for form Id
     * @param langId use for language id
     * @return list
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhIndividualId, String groupId, String generateId, String hhId) {
        // When dbHelper is null, the query runs on whatever myDataBase already holds, and this
        // method neither opens nor closes it.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> list = new ArrayList<>();
        FormQuestionDbModel orderDbModel;
        Cursor cursor;
        try {
            // The argument array must follow the placeholder order in the selection string. For
            // example, generateId is sixth and langId seventh because generate_id comes before
            // lang_id there. "1" limits rows to skip_question equal to 1, and field_order sorts
            // them.
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND skip_question=? AND group_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, projectId, hhSiteId, hhVillageId, formId, generateId, langId, "1", groupId, hhId, hhIndividualId}, null, null, "field_order", null);
            // No matching rows gives an empty list, and the enrichment loop below then does
            // nothing.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    orderDbModel = new FormQuestionDbModel();
                    orderDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    orderDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    orderDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    orderDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    orderDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    orderDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    orderDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    orderDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    orderDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    orderDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    orderDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    orderDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    orderDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    orderDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    // no_of_values is read here in the same way as in the method above, only
                    // earlier in the sequence.
                    orderDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    orderDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    orderDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    orderDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    orderDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    orderDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    orderDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    orderDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    orderDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    orderDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    orderDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    orderDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    orderDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    orderDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    orderDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    orderDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // A null help_text column gives a null helptext.
                    orderDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    orderDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    orderDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    orderDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    orderDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    orderDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    orderDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    orderDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    orderDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    orderDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    orderDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    orderDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    orderDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    orderDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    orderDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    orderDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    orderDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    orderDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    orderDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    orderDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    orderDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    orderDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    orderDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    orderDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    orderDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // Unlike the method above, replacement, autofill and logic data are not looked
                    // up here while the cursor is open. They are filled in after the database is
                    // closed.
                    list.add(orderDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Errors are only printed. Rows read before the failure are still returned, and the
            // enrichment below still runs on them.
            e.printStackTrace();
        } finally {
            // The database is closed only when this method opened it through dbHelper. Otherwise
            // it stays open for whoever set myDataBase.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Enrichment happens only when dbHelper is present. Without it, the models come back with
        // the defaults FormQuestionDbModel gives replacement_setting_data, autofill_setting_data
        // and logic.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                // These helpers are built from context rather than myDataBase, which is already
                // closed at this point. New instances are created for every question.
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                // In this variant the logic model also carries validation conditions, besides the
                // form and field skip patterns.
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                // The skip pattern and validation lookups key on the formId parameter. Each row's
                // form id matches it through the query filter.
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                list.get(i).logic = logicModel;
            }

        }
        return list;
    }

    /**
     * Returns only the questions of one section that are marked skipped (skip_question "1"), for
     * one household member and one generate_id, sorted by field_order. No match gives an empty
     * list, and a failure while reading returns the rows built before it.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String user_id, String project_id,
                                                                               String household_site_id, String household_village_id, String form_id, String lang_id, String hh_individual_id, String section_id, String generate_id, String hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> formQuestionModelList = new ArrayList<>();
        Cursor cursor = null;
        // The argument array must follow the placeholder order exactly. generate_id comes before
        // lang_id, and the literal "1" fills the skip_question slot.
        try {
            // only skipped questions ("1") of the given section
            cursor = myDataBase.query("hh_sero_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND "
                            + "generate_id=? AND lang_id=? AND skip_question=? AND section_id=? AND hh_id=? AND "
                            + "hh_individual_id=? ",
                    new String[]{user_id, project_id, household_site_id, household_village_id, form_id, generate_id,
                            lang_id, "1", section_id, hh_id, hh_individual_id},
                    null, null, "field_order", null);
            // moveToFirst is false for an empty result, so the loop is skipped and an empty list
            // is returned.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
                    // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                    // throws. The catch below then ends the loop and the method returns the rows
                    // already added.
                    formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson returns null for a null help_text. Text that is not valid JSON throws,
                    // which ends the read the same way as a missing column.
                    formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    formQuestionModelList.add(formQuestionModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                // The handle is closed before the lookups below run, so those lookups never read
                // through it.
                myDataBase.close();
            }
        }


        // Runs only when dbHelper is set. Each question gets new table objects and four separate
        // lookups keyed by user id and question id, so the cost grows with the number of rows
        // returned.
        if (dbHelper != null) {
            for (int i = 0; i < formQuestionModelList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Title replacement and autofill are keyed by the row's formId, while the skip and
                // validation lookups below use the form_id argument. Both are the same value
                // because the query filtered on form_id.
                formQuestionModelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formQuestionModelList.get(i).formId, formQuestionModelList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                // addAll appends to the list of a model built in this call, so each question's
                // autofill entries are not duplicated across calls.
                formQuestionModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formQuestionModelList.get(i).formId, formQuestionModelList.get(i).questionId));
                // A fresh LogicModel per question replaces any logic the model had. Its form skip,
                // validation and field skip parts are each filled by their own lookup.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionModelList.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, formQuestionModelList.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionModelList.get(i).questionId);
                formQuestionModelList.get(i).logic = logicModel;
            }
        }
        return formQuestionModelList;
    }

    /**
     * Returns every question of one section for one household member, skipped or not and for any
     * generate_id, sorted by field_order. Empty results and failed reads behave as in the
     * skipped-question method above.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String user_id, String project_id, String household_site_id, String household_village_id, String form_id, String lang_id, String individual_id, String section_id, String hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The shared list field is reset to empty on every call. Nothing in this method adds to
        // it.
        list = new ArrayList<>();
        List<FormQuestionDbModel> formQuestionModelList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The arguments must follow the placeholder order. individual_id fills the
            // hh_individual_id slot, and unlike the skipped-question query there is no
            // skip_question or generate_id condition.
            cursor = myDataBase.query("hh_sero_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND "
                            + "lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id, project_id, household_site_id, household_village_id, form_id, lang_id, section_id, hh_id, individual_id},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
                    formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    formQuestionModelList.add(formQuestionModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Attaches the same per-question data as the skipped-question method. form_id equals each
        // row's formId here as well, because the query filtered on it.
        if (dbHelper != null) {
            for (int i = 0; i < formQuestionModelList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                formQuestionModelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formQuestionModelList.get(i).formId, formQuestionModelList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formQuestionModelList.get(i).formId, formQuestionModelList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionModelList.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, formQuestionModelList.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionModelList.get(i).questionId);
                formQuestionModelList.get(i).logic = logicModel;
            }
        }
        return formQuestionModelList;
    }

    /**
     * Returns one household member's questions for a single section, ordered by field_order.
     * An empty list can mean either no matching rows or an early failure; the caller cannot
     * tell which.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String projectId,String siteId,String villageId,
                                                                   String formId, String langId, String individualId,
                                                                   String sectionId,String generateId,String hhId) {
        // When dbHelper is null the previously held myDataBase is queried as it is, and nothing in
        // this method closes it.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // Reset on each call so multifield ids from an earlier call are not carried over; this
        // reader never adds to it.
        list=new ArrayList<>();
        List<FormQuestionDbModel> listForm = new ArrayList<>();
        try {
            // The argument array must stay in the same order as the ten placeholders. Swapping two
            // ids does not fail; it just returns no rows.
            Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? "
                    , new String[]{userId, projectId, siteId, villageId, formId, generateId, langId,sectionId,hhId, individualId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    // Every column read below must exist in hh_sero_form. A missing name makes
                    // getColumnIndex return -1, the read throws, and the catch ends the loop with
                    // only the rows copied so far.
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    model.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    listForm.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor data has been fully copied into the models by this point. The lookups
            // below go through their own table helpers.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Extra data is attached only when a dbHelper is present. Otherwise the settings lists
        // stay untouched and logic keeps its default.
        if(dbHelper!=null)
        {
            // Five helper tables are created and queried for every question, so the cost grows
            // linearly with the number of questions.
            for(int i=0; i<listForm.size();i++)
            {
                QuestionTitleReplacementTable table=new QuestionTitleReplacementTable(context);
                listForm.get(i).replacement_setting_data.addAll( table.getFormTitle(userId,listForm.get(i).formId,listForm.get(i).questionId));
                AutoFillQuestionTable autoTable=new AutoFillQuestionTable(context);
                listForm.get(i).autofill_setting_data.addAll(autoTable.getFormTitle(userId,listForm.get(i).formId,listForm.get(i).questionId));
                LogicModel logicModel=new LogicModel();
                FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                // The method's formId is used here and the row's formId above. Both hold the same
                // value because the query filters on form_id.
                logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,formId,listForm.get(i).questionId);
                ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                logicModel.validation_conditions=validationConditionTable.getValidationCondition(userId,formId,listForm.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,listForm.get(i).questionId);


                listForm.get(i).logic=logicModel;
            }
        }

        return listForm;
    }

    /**
     * Like the section reader, but it covers every section of the form for the member.
     * MultipleFields questions get their answer rebuilt from MultifieldHHSeroFormTable instead of
     * from this table's answer column.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId, String projectId,String siteId,String villageId,
                                                                 String formId, String langId, String individualId,
                                                                 String matrixId,String ownerId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list=new ArrayList<>();
        List<FormQuestionDbModel> listForm = new ArrayList<>();
        try {
            // There are nine placeholders here with no section_id filter, and the argument array
            // must follow the same order.
            Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? "
                    , new String[]{userId, projectId, siteId, villageId, formId, matrixId, langId,ownerId, individualId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    model.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                    // A NULL question_type throws here. The outer catch then returns the rows
                    // built so far, with no extra data attached and no multifield answers.
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields"))
                    {
                        try
                        {
                            // Only the question id is recorded. The answer keeps the model's
                            // default until the merge below fills it in.
                            MultiFieldIdWithList fieldIdModel=new MultiFieldIdWithList();
                            fieldIdModel.multiFieldId=model.questionId;
                            list.add(fieldIdModel);
                        }catch (Exception ee)
                        {
                            ee.printStackTrace();
                        }
                    }
                    else
                    {
                        model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    listForm.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
                // Everything after this point sits inside the row check. An empty result therefore
                // returns straight away without the lookups or the merge.
                if (dbHelper != null)
                    myDataBase.close();

                if(dbHelper!=null)
                {
                    for(int i=0; i<listForm.size();i++)
                    {
                        QuestionTitleReplacementTable table=new QuestionTitleReplacementTable(context);
                        listForm.get(i).replacement_setting_data.addAll( table.getFormTitle(userId,listForm.get(i).formId,listForm.get(i).questionId));
                        AutoFillQuestionTable autoTable=new AutoFillQuestionTable(context);
                        listForm.get(i).autofill_setting_data.addAll(autoTable.getFormTitle(userId,listForm.get(i).formId,listForm.get(i).questionId));
                        LogicModel logicModel=new LogicModel();
                        FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,formId,listForm.get(i).questionId);
                        ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                        logicModel.validation_conditions=validationConditionTable.getValidationCondition(userId,formId,listForm.get(i).questionId);

                        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,listForm.get(i).questionId);

                        listForm.get(i).logic=logicModel;
                    }
                }

                // Answers of "MultipleFields" questions are gathered from the multifield table as a JSON list
                if(dbHelper!=null){
                    // Each recorded id triggers one multifield query. A failure for one id is
                    // caught, so the remaining ids are still merged.
                    if(list!=null && list.size()>0){
                        for(int i=0; i<list.size(); i++){
                            try {
                                MultifieldHHSeroFormTable multifieldFormTable=new MultifieldHHSeroFormTable(context);
                                List<FormQuestionDbModel> listMulti=multifieldFormTable.getAllQuestionAnswerList(userId,list.get(i).multiFieldId,projectId,siteId,villageId,
                                        formId,langId,individualId,ownerId);
                                for(int j=0; j<listForm.size(); j++){
                                    // Only the first question whose id matches, ignoring case,
                                    // receives the answers; the break stops the search there.
                                    if(listForm.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)){
                                        List<String> listStr=new ArrayList<>();
                                        // Answers keep the order in which the multifield reader
                                        // returns them. An empty multifield result still
                                        // overwrites the answer, built from zero entries.
                                        for(int k=0; k<listMulti.size(); k++){
                                            listStr.add(listMulti.get(k).getAnswer());
                                        }
                                        listForm.get(j).answer = new Gson().toJson(listStr);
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
                if (cursor != null) {
                    cursor.close();
                }
                if (dbHelper != null) {
                    myDataBase.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listForm;
    }

    /**
     * Builds the question list for one section of one household individual's form, ordered by
     * field_order. With no matching rows, or on any failure in the outer try, it returns an empty
     * or partly filled list and never null.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id, String project_id, String site_id, String village_id, String form_id, String lang_id, String hh_individual_id, String section_id, String hh_id) {
        Cursor c = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();
        try {

            // The argument array follows the order of the placeholders in the where clause, not
            // the parameter order. section_id comes before hh_id, which comes before
            // hh_individual_id, so a change to one must be mirrored in the other.
            c = myDataBase.query("hh_sero_form", null, "user_id=? AND " +
                    "project_id=? AND " +
                    "hh_site_id=? AND " +
                    "hh_village_id=? AND " +
                    "form_id=? AND " +
                    "lang_id=? AND " +
                    "section_id=? AND " +
                    "hh_id=? AND " +
                    "hh_individual_id=? ", new String[]{user_id, project_id, site_id, village_id, form_id, lang_id, section_id, hh_id, hh_individual_id}, null, null, "field_order", null);

            // moveToFirst is false for an empty result, so the loop and the follow-up lookups are
            // skipped and an empty list comes back.
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();
                    questionDetailsModel.basic.question_id = c.getString(c.getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = c.getString(c.getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = c.getString(c.getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = c.getString(c.getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = c.getString(c.getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = c.getString(c.getColumnIndex("question_type"));
                    questionDetailsModel.basic.required = c.getString(c.getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = c.getString(c.getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions = c.getString(c.getColumnIndex("validation_condition"));
                    questionDetailsModel.basic.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = c.getString(c.getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = c.getString(c.getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = c.getString(c.getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = c.getString(c.getColumnIndex("hidden"));
                    questionDetailsModel.basic.future_date = c.getString(c.getColumnIndex("future_date"));
                    // field_order is read as an integer and stored as text, so a stored 3 becomes
                    // "3". A non-numeric value reads as whatever the cursor converts it to.
                    questionDetailsModel.basic.field_order = c.getInt(c.getColumnIndex("field_order")) + "";
                    questionDetailsModel.basic.display_conditions = c.getString(c.getColumnIndex("display_conditions"));
                    Gson answerGson = new Gson();
                    String help = c.getString(c.getColumnIndex("help_text"));
                    questionDetailsModel.basic.helptext = answerGson.fromJson(help, HelpText.class);
                    questionDetailsModel.basic.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = c.getString(c.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = c.getString(c.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = c.getString(c.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = c.getString(c.getColumnIndex("group_id"));
                    questionDetailsModel.basic.section_id = c.getString(c.getColumnIndex("section_id"));
                    questionDetailsModel.basic.no_of_values = c.getString(c.getColumnIndex("no_of_values"));

                    // The type is compared ignoring case, so "multiplefields" also counts as a
                    // multi-field question.
                    if (c.getString(c.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        // A failure while recording the id is caught here, so the row itself is
                        // still added to the result.
                        try {
                            MultiFieldIdWithList localmultiFieldId = new MultiFieldIdWithList();
                            localmultiFieldId.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(localmultiFieldId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    questionDetailsModel.basic.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    questionDetailsModel.basic.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    questionDetailsModel.basic.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    questionDetailsModel.basic.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    questionDetailsModel.basic.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    questionDetailsModel.basic.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    questionDetailsModel.basic.relational_field = c.getString(c.getColumnIndex("relational_field"));
                    questionDetailsModel.basic.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    questionDetailsModel.basic.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    questionDetailsModel.basic.level_preference = c.getString(c.getColumnIndex("level_preference"));
                    questionDetailsModel.basic.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    questionDetailsModel.basic.equation = c.getString(c.getColumnIndex("question_equation"));
                    questionDetailsModel.basic.potential_date_calculation = c.getString(c.getColumnIndex("potential_date_calculation"));
                    questionDetailsModel.basic.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = c.getString(c.getColumnIndex("unknown"));
                    questionDetailsModel.basic.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    /*Options are stored as a JSON array*/
                    String q_options = c.getString(c.getColumnIndex("options"));
                    // The option list is always set, even when the options column is empty or
                    // cannot be read, so callers can iterate it without a null check.
                    questionDetailsModel.option = new ArrayList<>();
                    // Elements are added one by one. If a later element fails, for example one
                    // that is not a JSON object and fails the cast, the options already added stay
                    // and the rest are dropped.
                    try {
                        JsonArray jr = new JsonParser().parse(q_options).getAsJsonArray();
                        for (int i = 0; i < jr.size(); i++) {
                            JsonObject jb_option = (JsonObject) jr.get(i);
                            Gson gson_option = new Gson();
                            OptionsModel optionsModel = gson_option.fromJson(jb_option, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    questionDetailsModelList.add(questionDetailsModel);
                    c.moveToNext();
                }
                // The cursor and database are closed before the lookups below, because each lookup
                // goes through its own table object. The database is closed only when this method
                // opened it through dbHelper.
                c.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // The extra lookups have their own catch, so a failure here still returns the rows
                // read above without their logic or settings.
                try {


                    // Skipped when dbHelper is null, so in that case no question gets replacement,
                    // autofill or logic data.
                    if (dbHelper != null) {
                        for (int i = 0; i < questionDetailsModelList.size(); i++) {

                            QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                            // The replacement and autofill lookups take form_id from the row,
                            // while the logic lookups below use the form_id argument. Both are the
                            // same value, because the query matched form_id=? exactly.
                            questionDetailsModelList.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                            AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
                            questionDetailsModelList.get(i).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                            // A new LogicModel is built per question, so one question's skip
                            // patterns and validation conditions never carry over to another.
                            LogicModel logicModel = new LogicModel();
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                            questionDetailsModelList.get(i).logic = logicModel;
                        }
                    }

                    // Each collected multi-field id triggers its own query. A failure for one id
                    // is caught inside the loop and the remaining ids are still processed.
                    if (dbHelper != null && list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                MultifieldHHSeroFormTable multifieldIndividualSeroFormTable = new MultifieldHHSeroFormTable(context);
                                // The sub-question lookup is keyed by user, multi-field id, form,
                                // language, individual and household only. Section, project, site
                                // and village play no part in it.
                                List<QuestionDetailsModel> localSingleQuestionList = multifieldIndividualSeroFormTable.getAllQuestion(user_id, list.get(i).multiFieldId, form_id, lang_id, hh_individual_id, hh_id);
                                for (int j = 0; j < questionDetailsModelList.size(); j++) {
                                    // Ids are compared ignoring case. The break gives the
                                    // sub-questions only to the first question with that id.
                                    if (questionDetailsModelList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        // A fresh list replaces any earlier multifield_option, so
                                        // a repeated id in list overwrites rather than appends.
                                        questionDetailsModelList.get(j).multifield_option = new ArrayList<>();
                                        questionDetailsModelList.get(j).multifield_option.addAll(localSingleQuestionList);
                                        break;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionDetailsModelList;
    }

    /**
     * Same as the overload above, but rows are also limited to one generate_id. The parameters put
     * generate_id before hh_id.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id, String project_id, String site_id, String village_id, String form_id,
                                                                String lang_id, String hh_individual_id, String section_id, String generate_id, String hh_id) {
        Cursor c = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();
        try {

            // Here generate_id sits between form_id and lang_id in both the clause and the
            // argument array. The two must stay aligned.
            c = myDataBase.query("hh_sero_form", null, "user_id=? AND " +
                    "project_id=? AND " +
                    "hh_site_id=? AND " +
                    "hh_village_id=? AND " +
                    "form_id=? AND " +
                    "generate_id=? AND " +
                    "lang_id=? AND " +
                    "section_id=? AND " +
                    "hh_id=? AND " +
                    "hh_individual_id=? ", new String[]{user_id, project_id, site_id, village_id, form_id, generate_id, lang_id, section_id,
                    hh_id, hh_individual_id}, null, null, "field_order", null);


            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();
                    questionDetailsModel.basic.question_id = c.getString(c.getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = c.getString(c.getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = c.getString(c.getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = c.getString(c.getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = c.getString(c.getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = c.getString(c.getColumnIndex("question_type"));
                    questionDetailsModel.basic.required = c.getString(c.getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = c.getString(c.getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions = c.getString(c.getColumnIndex("validation_condition"));
                    questionDetailsModel.basic.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = c.getString(c.getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = c.getString(c.getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = c.getString(c.getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = c.getString(c.getColumnIndex("hidden"));
                    questionDetailsModel.basic.future_date = c.getString(c.getColumnIndex("future_date"));
                    questionDetailsModel.basic.field_order = c.getInt(c.getColumnIndex("field_order")) + "";
                    questionDetailsModel.basic.display_conditions = c.getString(c.getColumnIndex("display_conditions"));
                    Gson answerGson = new Gson();
                    String help = c.getString(c.getColumnIndex("help_text"));
                    questionDetailsModel.basic.helptext = answerGson.fromJson(help, HelpText.class);
                    questionDetailsModel.basic.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = c.getString(c.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = c.getString(c.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = c.getString(c.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = c.getString(c.getColumnIndex("group_id"));
                    questionDetailsModel.basic.section_id = c.getString(c.getColumnIndex("section_id"));
                    questionDetailsModel.basic.no_of_values = c.getString(c.getColumnIndex("no_of_values"));

                    // Multi-field ids are added to the shared field list, not to a list local to
                    // this call.
                    if (c.getString(c.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList localmultiFieldId = new MultiFieldIdWithList();
                            localmultiFieldId.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(localmultiFieldId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    questionDetailsModel.basic.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    questionDetailsModel.basic.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    questionDetailsModel.basic.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    questionDetailsModel.basic.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    questionDetailsModel.basic.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    questionDetailsModel.basic.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    questionDetailsModel.basic.relational_field = c.getString(c.getColumnIndex("relational_field"));
                    questionDetailsModel.basic.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    questionDetailsModel.basic.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    questionDetailsModel.basic.level_preference = c.getString(c.getColumnIndex("level_preference"));
                    questionDetailsModel.basic.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    questionDetailsModel.basic.equation = c.getString(c.getColumnIndex("question_equation"));
                    questionDetailsModel.basic.potential_date_calculation = c.getString(c.getColumnIndex("potential_date_calculation"));
                    questionDetailsModel.basic.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = c.getString(c.getColumnIndex("unknown"));
                    questionDetailsModel.basic.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    /*Options are stored as a JSON array*/
                    String q_options = c.getString(c.getColumnIndex("options"));
                    questionDetailsModel.option = new ArrayList<>();
                    try {
                        JsonArray jr = new JsonParser().parse(q_options).getAsJsonArray();
                        for (int i = 0; i < jr.size(); i++) {
                            JsonObject jb_option = (JsonObject) jr.get(i);
                            Gson gson_option = new Gson();
                            OptionsModel optionsModel = gson_option.fromJson(jb_option, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    questionDetailsModelList.add(questionDetailsModel);
                    c.moveToNext();
                }
                c.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }

                try {


                    if (dbHelper != null) {
                        for (int i = 0; i < questionDetailsModelList.size(); i++) {

                            QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                            questionDetailsModelList.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                            AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
                            questionDetailsModelList.get(i).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(user_id, questionDetailsModelList.get(i).basic.form_id, questionDetailsModelList.get(i).basic.question_id));
                            LogicModel logicModel = new LogicModel();
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModelList.get(i).basic.question_id);
                            questionDetailsModelList.get(i).logic = logicModel;
                        }
                    }

                    if (dbHelper != null && list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                MultifieldHHSeroFormTable multifieldIndividualSeroFormTable = new MultifieldHHSeroFormTable(context);
                                // The sub-question lookup does not take generate_id, so it matches
                                // the same rows as in the overload without it.
                                List<QuestionDetailsModel> localSingleQuestionList = multifieldIndividualSeroFormTable.getAllQuestion(user_id, list.get(i).multiFieldId, form_id, lang_id, hh_individual_id, hh_id);
                                for (int j = 0; j < questionDetailsModelList.size(); j++) {
                                    if (questionDetailsModelList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        questionDetailsModelList.get(j).multifield_option = new ArrayList<>();
                                        questionDetailsModelList.get(j).multifield_option.addAll(localSingleQuestionList);
                                        break;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionDetailsModelList;
    }


    /**
     * Returns the answer of the first row for this user and question across every form, household
     * and individual. It returns "" when there is no row, or null if that row's answer column is
     * NULL.
     */
    public String getAnswerById(String user_id, String question_id) {
        myDataBase = dbHelper.getReadableDatabase();
        Cursor c = myDataBase.query("hh_sero_form", null, "user_id =? AND question_id =? ", new String[]{user_id, question_id}, null, null, null, null);
        String answer = "";
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            answer = c.getString(c.getColumnIndex("answer"));
        }
        if (c != null) {
            c.close();
        }
        myDataBase.close();
        return answer;
    }

    /**
     * Unlike the other lookups, this one takes the last matching row. With no ORDER BY, "last"
     * means last in the order SQLite returns the rows.
     */
    public String getAnswerById(String user_id, String question_id, String form_id, String hh_individual_id) {
        Cursor c = null;
        String result = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // The argument array puts hh_individual_id before form_id to match the clause.
        c = myDataBase.query("hh_sero_form", null, "user_id =? AND question_id =? AND hh_individual_id =? AND form_id =? ", new String[]{user_id, question_id, hh_individual_id, form_id}, null, null, null, null);

        if (c != null && c.getCount() > 0) {
            c.moveToLast();
            result = c.getString(c.getColumnIndex("answer"));
        }
        if (c != null) {
            c.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return result;
    }

    /**
     * Adds generate_id to the match and takes the first matching row. It returns "" when none
     * exists.
     */
    public String getAnswerById(String user_id, String question_id, String form_id, String hh_individual_id, String generate_id) {
        Cursor c = null;
        String result = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // The argument order is user, question, individual, generate_id, form, mirroring the
        // placeholders.
        c = myDataBase.query("hh_sero_form", null, "user_id =? AND " +
                "question_id =? AND " +
                "hh_individual_id =? AND " +
                "generate_id =? AND " +
                "form_id =? ", new String[]{user_id, question_id, hh_individual_id, generate_id, form_id}, null, null, null, null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            result = c.getString(c.getColumnIndex("answer"));
        }
        if (c != null) {
            c.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return result;
    }

    /**
     * Household-scoped lookup that also matches hh_id. Any exception is swallowed and "" is
     * returned, and the finally block closes the cursor and, when opened here, the database.
     */
    public String getAnswerByIdStakeHolder(String user_id, String question_id, String form_id, String hh_individual_id, String hh_id) {
        Cursor c = null;
        String result = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // hh_id is the second argument because it is the second placeholder, even though it is
            // the last parameter.
            c = myDataBase.query("hh_sero_form", null, "user_id =? AND hh_id =? AND question_id =? AND hh_individual_id =? AND form_id =? ", new String[]{user_id, hh_id, question_id, hh_individual_id, form_id}, null, null, null, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = c.getString(c.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return result;
    }

    /**
     * Same as the household-scoped lookup, plus generate_id. It returns the first matching row's
     * answer, or "" when none matches or the query fails.
     */
    public String getAnswerByIdStakeHolder(String user_id, String question_id, String form_id, String hh_individual_id, String generate_id, String hh_id) {
        Cursor c = null;
        String result = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // hh_id comes third here, after question_id, so this argument order differs from the
            // overload above.
            c = myDataBase.query("hh_sero_form", null, "user_id =? AND " +
                    "question_id =? AND " +
                    "hh_id =? AND " +
                    "hh_individual_id =? AND " +
                    "generate_id =? AND " +
                    "form_id =? ", new String[]{user_id, question_id, hh_id, hh_individual_id, generate_id, form_id}, null, null, null, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                result = c.getString(c.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return result;
    }

    // Returns null when no matching row exists and "" when the lookup fails.
    public String getAnswerOfQuestionNotSkipped(String userId, String questionId, String hhIndividualId, String formId, String hhId, String generateId) {
        // The outer try only passes on anything the inner block lets escape. Query failures are
        // already turned into "" below.
        try {
            if (dbHelper != null) {
                myDataBase = dbHelper.getReadableDatabase();
            }
            Cursor cursor = null;
            String ans = null;
            try {
                // skip_question is bound as the string "0", so only rows not marked as skipped can
                // match. The generate_id filter makes this overload narrower than the five-key
                // version.
                cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND question_id =? AND "
                                + "form_id =? AND skip_question =? AND hh_id =? AND generate_id =? AND hh_individual_id =? ",
                        new String[]{userId, questionId, formId, "0", hhId, generateId, hhIndividualId}, null, null, null, null);
                // getCount() and moveToFirst() are both checked. An empty cursor therefore leaves
                // ans at null, which keeps "no row" apart from "query failed".
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        ans = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ans = "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The database is closed only when this call opened it. A handle borrowed from the
                // field while dbHelper is null stays open.
                if (dbHelper != null) {
                    myDataBase.close();
                }
            }
            return ans;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * When dbHelper is set, this method opens the database and closes it before returning.
     * Otherwise it queries whatever handle myDataBase holds at the time of the call. It returns ""
     * when nothing matches or the query throws.
     */
    public String getFormId(String userId, String project_id, String site_id, String villageId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        String formId = "";
        try {
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND "
                            + "hh_site_id=? AND hh_village_id=?",
                    new String[]{userId, project_id, site_id, villageId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // With no ORDER BY, the row SQLite returns first decides which form_id wins when
                // several forms share the same user, project, site and village.
                cursor.moveToFirst();
                formId = cursor.getString(cursor.getColumnIndex("form_id"));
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
        return formId;
    }


    /**
     * The same query as getAnswerOfQuestionByStakeId, but the parameter order differs. Here
     * hh_individual_id comes before languageId, so callers must not swap the two methods' argument
     * lists. It returns "" when there is no row or on any error.
     */
    public String getAnswerOfQuestionIdStakeHolder(String userId, String questionID, String formId, String hh_individual_id, String languageId, String hh_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        String ans = "";
        try {
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND question_id =? AND "
                            + "form_id =? AND hh_id =? AND hh_individual_id =? AND lang_id =? ",
                    new String[]{userId, questionID, formId, hh_id, hh_individual_id, languageId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ans = cursor.getString(cursor.getColumnIndex("answer"));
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
        return ans;
    }

    /**
     * languageId comes before hh_individual_id here, the reverse of
     * getAnswerOfQuestionIdStakeHolder. The filters and the "" result on a miss or an error are
     * the same.
     */
    public String getAnswerOfQuestionByStakeId(String userId, String questionID, String formId, String languageId, String hh_individual_id, String hh_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        String ans = "";
        try {
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND question_id =? AND "
                            + "form_id =? AND hh_id =? AND hh_individual_id =? AND lang_id =? ",
                    new String[]{userId, questionID, formId, hh_id, hh_individual_id, languageId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ans = cursor.getString(cursor.getColumnIndex("answer"));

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
        return ans;
    }

    /**
     * It always returns a model, never null. With no matching row, every field keeps
     * FormQuestionDbModel's defaults. Because question_id is part of the filter, the field_order
     * sort only picks among duplicate rows for that question.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId, String type, String hhIndividualId, String hhId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND form_id=? AND lang_id"
                            + "=? AND hh_id=? AND hh_individual_id=? AND type=? AND question_id=? ",
                    new String[]{userId, formId, langId, hhId, hhIndividualId, type, questionId}, null, null, "field_order", null);
            // The columns are read one by one. If any column is missing, getColumnIndex gives -1
            // and the getter throws. That throw is caught below, so the model keeps only the
            // fields already assigned.
            if (cursor != null && cursor.moveToFirst()) {
                formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));

                formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));

                formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                // Options come from the raw options column through getOptions. The other fields
                // are copied as stored.
                formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));

                formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));

                formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));

                formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));

                formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // help_text is parsed as JSON. If Gson throws on a malformed value, the fields
                // after this line stay at their defaults.
                formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);

                formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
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
        return formQuestionModel;
    }


    /**
     * This overload also filters on generate_id. Unlike the seven-argument version, it never reads
     * no_of_values, so that field keeps the model's default.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId, String type, String hhIndividualId, String generateId, String hhId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        Cursor cursor = null;
        try {
            // The WHERE placeholders run user, form, generate, lang, hh, individual, type,
            // question. The argument array must keep exactly that order.
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND form_id=? AND generate_id"
                            + "=? AND lang_id=? AND hh_id=? AND hh_individual_id=? AND type=? AND question_id=? ",
                    new String[]{userId, formId, generateId, langId, hhId, hhIndividualId, type, questionId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));

                formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));

                formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));

                formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));

                formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));

                formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));


                formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);

                formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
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
        return formQuestionModel;
    }


    /**
     * dbHelper must be non-null here, because there is no guard. There is also no try, so query or
     * cursor errors reach the caller. form_id,
     * lang_id and generate_id are not filtered, so any row for this question in the household can
     * match.
     */
    public String getAnswerByIdStakeId(String userId, String questionId, String individualId, String hhId) {

        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id =? AND "
                        + "hh_id =? AND hh_individual_id =? AND question_id =? ",
                new String[]{userId, hhId, individualId, questionId}, null, null, null, null);
        String ans = "";
        // There is no ORDER BY, so with several matching rows the answer comes from whichever row
        // SQLite returns first. It returns "" when nothing matches.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ans = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null) {
            cursor.close();
        }
        myDataBase.close();
        return ans;

    }

    /**
     * This is the same lookup as the four-argument overload, narrowed by generate_id through
     * hhGenrateId. It has the same precondition that dbHelper is non-null, and it has no error
     * handling.
     */
    public String getAnswerByIdStakeId(String userId, String questionId, String individualId, String hhGenrateId, String hhId) {

        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id =? AND "
                        + "hh_id =? AND hh_individual_id =? AND generate_id =? AND question_id =? ",
                new String[]{userId, hhId, individualId, hhGenrateId, questionId}, null, null, null, null);
        String ans = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ans = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null) {
            cursor.close();
        }
        myDataBase.close();
        return ans;

    }

    /**
     * It returns the highest question_pointer for one filled-in form instance, or 0 when none
     * exists.
     */
    public int getLastQuesNo(String userId, String formId, String langId, String hhIndividualId, String generateId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        int lastQuesNo = 0;
        try {
            Cursor c = myDataBase.query("hh_sero_form", null, "user_id=? AND form_id=? AND lang_id=? AND hh_id=? AND "
                            + "generate_id=? AND hh_individual_id=? ",
                    new String[]{userId, formId, langId, hhId, generateId, hhIndividualId}, null, null, "question_pointer DESC", null);

            // On an empty cursor, moveToFirst() returns false and getInt throws. The inner catch
            // absorbs that, so lastQuesNo stays 0 and the cursor and database still get closed.
            try {
                c.moveToFirst();
                lastQuesNo = c.getInt(c.getColumnIndex("question_pointer"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            c.close();

            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            lastQuesNo = 0;
        }
        return lastQuesNo;
    }

    // Returns null when no matching row exists and "" when the lookup fails.
    public String getAnswerOfQuestionNotSkipped(String userId, String questionId, String hhIndividualId, String formId, String hhId) {
        try {
            if (dbHelper != null) {
                myDataBase = dbHelper.getReadableDatabase();
            }
            Cursor cursor = null;
            String ans = null;
            try {
                // "0" is bound for skip_question. Rows marked with any other value are treated as
                // having no answer.
                cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND question_id =? AND "
                                + "form_id =? AND skip_question =? AND hh_id =? AND hh_individual_id =? ",
                        new String[]{userId, questionId, formId, "0", hhId, hhIndividualId}, null, null, null, null);
                // A null result means no non-skipped row matched. "" means the query or cursor
                // read threw.
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        ans = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ans = "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (dbHelper != null) {
                    myDataBase.close();
                }
            }
            return ans;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /*
       Returns the question id of the last row with the given potential date calculation, or an empty string.
     */
    public String getQuestionIdByPotentialStatus(String userId, String formId, String potentialDateCalculation)
    {
        String questionId = "";

        // Only a helper-backed instance opens its own connection. Otherwise the existing
        // myDataBase is used and left open at the end, so whoever set it keeps ownership.
        if(dbHelper != null)
        {
            myDataBase=dbHelper.getReadableDatabase();
        }
        // The query has no ORDER BY, so which row counts as last is SQLite's return order for the
        // matching rows, not any column's order.
        Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id =? AND form_id =? AND potential_date_calculation =? ", new String[]{userId,formId,potentialDateCalculation}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            // When several rows share the potential date calculation, the last one returned wins.
            // With no match the method returns the empty string.
            cursor.moveToLast();
            questionId = cursor.getString(cursor.getColumnIndex("question_id"));
        }
        if (cursor != null) cursor.close();

        if(dbHelper != null) myDataBase.close();

        return questionId;
    }


    /*
       Returns the question from which the given question is skipped, or an empty string.
     */
    public String getQuestionSkipFrom(String userId, String fromQuestionId,String individualId,String hhId, String generateId)
    {
        String questionId = "";

        if(dbHelper != null)
        {
            // A writable handle is opened for this read. It works for queries as well, and the
            // finally block closes it the same way.
            myDataBase=dbHelper.getWritableDatabase();
        }

        Cursor cursor=null;
        try
        {
            // The array order has to follow the placeholder order
            // in the clause, not the parameter order of the method.
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? AND generate_id =? ", new String[]{userId, fromQuestionId,hhId,individualId,generateId}, null, null, null, null);
            if (cursor != null  && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                questionId = cursor.getString(cursor.getColumnIndex("question_skip_from"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null)  cursor.close();
            if(dbHelper != null) myDataBase.close();
        }

        return  questionId;
    }

    /*
  Returns the type of the matching question, or an empty string.
   */
    public String getQuestionType(String userId, String projectId, String siteId, String villageId, String formId, String langId, String subjectId,
                                  String questionId, String generateId, String hhId)
    {
        String questionType = "";

        if(dbHelper != null)
        {
            myDataBase=dbHelper.getReadableDatabase();
        }

        // The clause orders generate_id before lang_id, and the array below follows that order
        // rather than the method signature. subjectId is bound to hh_individual_id.
        Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND " +
                        "project_id=? AND " +
                        "hh_site_id=? AND " +
                        "hh_village_id=? AND " +
                        "form_id=? AND " +
                        "generate_id=? AND " +
                        "lang_id=? AND " +
                        "question_id=? AND " +
                        "hh_id=? AND " +
                        "hh_individual_id=? ",
                new String[]{userId, projectId, siteId, villageId, formId, generateId, langId, questionId, hhId, subjectId},
                null, null, "field_order", null);

        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            questionType = cursor.getString(cursor.getColumnIndex("question_type"));
        }

        cursor.close();
        if(dbHelper != null) myDataBase.close();

        return  questionType;
    }


    /*
   Clears the answer, question pointer and start date of the matching rows.
    */
    public void getResetAnswer(String userId, String formId, String individualId, String langId,String generateId, String hhId)
    {
        if(dbHelper != null)
        {
            myDataBase=dbHelper.getWritableDatabase();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");
        // update returns the number of rows changed. That count is dropped, so a reset that
        // matches nothing passes silently.
        myDataBase.update("hh_sero_form", contentValues, "hh_id"
                +"=? AND "+"hh_individual_id" +"=? AND "+"form_id" +"=? AND "+
                 "lang_id" +"=? AND "+"generate_id" +"=? AND "+
                        "user_id"+ "= ?" ,
                new String[]{hhId, individualId, formId, langId,generateId,userId});

        if(dbHelper != null)
        {
            myDataBase.close();
        }
    }




    /*
     This method used to get single Question of form.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String siteId, String villageId, String formId, String langId, String hhId,
                                                 String individualId, String questionId)
    {
        list = new ArrayList<>();
        Cursor cursor=null;
        if(dbHelper != null)
        {
            myDataBase=dbHelper.getWritableDatabase();
        }

        FormQuestionDbModel model = new FormQuestionDbModel();
        try
        {

           // generate_id is not part of this filter. Rows for the same question under different
           // generate ids all match, and the lowest field_order one is taken.
           cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND " +
                            "project_id=? AND " + "hh_site_id=? AND " + "hh_village_id=? AND " + "form_id=? AND " + "lang_id=? AND " +
                            "question_id=? AND " + "hh_id=? AND " + "hh_individual_id=? ",
                    new String[]{userId, projectId, siteId, villageId, formId, langId, questionId,hhId, individualId},
                    null, null, "field_order", null);


            // With no matching row the model is returned with its default field values, and the
            // logic block below still runs.
            if (cursor != null && cursor.moveToFirst())
            {

                model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                model.hhId =  cursor.getString(cursor.getColumnIndex("hh_id"));
                model.individualId =  cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                model.questionTitle =  cursor.getString(cursor.getColumnIndex("question_title"));
                model.questionImage =  cursor.getString(cursor.getColumnIndex("question_image"));
                model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                model.required =     cursor.getString(cursor.getColumnIndex("question_required"));
                model.defaultValue =     cursor.getString(cursor.getColumnIndex("default_value"));
                model.validationConditons =    cursor.getString(cursor.getColumnIndex("validation_condition"));
                // options is stored as text and converted through getOptions before it is placed
                // on the model.
                model.options =      getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.answer =   cursor.getString(cursor.getColumnIndex("answer"));
                model.skipQuestion =      cursor.getInt(cursor.getColumnIndex("skip_question"));
                model.allowed_values_options =    cursor.getString(cursor.getColumnIndex("allow_values_options"));
                model.isAnswer =    cursor.getString(cursor.getColumnIndex("is_answer"));
                model.visited =    cursor.getString(cursor.getColumnIndex("visited"));
                model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                model.matrixType =     cursor.getString(cursor.getColumnIndex("matrix_type"));
                model.matrixColumn =     cursor.getString(cursor.getColumnIndex("matrix_column"));
                model.matrixRow =     cursor.getString(cursor.getColumnIndex("matrix_row"));
                model.questionPointer =      cursor.getInt(cursor.getColumnIndex("question_pointer"));
                model.future_date =     cursor.getString(cursor.getColumnIndex("future_date"));
                model.hidden =      cursor.getString(cursor.getColumnIndex("hidden"));
                // getColumnIndex returns -1 for a missing column, and reading index -1 throws. The
                // catch below then leaves the model filled only up to the failing column.
                model.field_order =      cursor.getInt(cursor.getColumnIndex("field_order"));
                model.displayConditions =      cursor.getString(cursor.getColumnIndex("display_conditions"));
                model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // help_text is stored as JSON. Gson gives null for a null column value, and
                // malformed JSON throws into the catch below.
                model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                model.isInCorrect =     cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {

            if(dbHelper != null)
            {
                myDataBase.close();
            }
        }

        // Skip patterns and validation conditions are attached only for helper-backed instances.
        // These lookups run after this table's connection is closed.
        if(dbHelper != null)
        {
            LogicModel logicModel = new LogicModel();
            // The lookups are keyed on model.questionId as read from the row, not on the
            // questionId argument. When no row matched, they use the model's default value.
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId,formId,model.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId,formId,model.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId,formId,model.questionId);
            model.logic = logicModel;
        }
        return model;
    }

    /*
     This method used to get single Question of form.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String siteId, String villageId, String formId,
                                                 String langId, String individualId,String questionId, String generateId, String hhId)
    {
        list = new ArrayList<>();
        Cursor cursor=null;
        if(dbHelper != null)
        {
            myDataBase=dbHelper.getWritableDatabase();
        }
        FormQuestionDbModel model = new FormQuestionDbModel();
        try
        {

            // This variant also filters on generate_id, so it selects the question within one
            // generated instance. The lowest field_order row is still taken if several match.
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND " +
                            "project_id=? AND " + "hh_site_id=? AND " + "hh_village_id=? AND " + "form_id=? AND " + "generate_id=? AND " + "lang_id=? AND " +
                            "question_id=? AND " + "hh_id=? AND " + "hh_individual_id=? ",
                    new String[]{userId, projectId, siteId, villageId, formId,generateId, langId, questionId,hhId, individualId},
                    null, null, "field_order", null);


            if (cursor != null && cursor.moveToFirst())
            {

                model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                model.hhId =  cursor.getString(cursor.getColumnIndex("hh_id"));
                model.individualId =  cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                model.questionTitle =  cursor.getString(cursor.getColumnIndex("question_title"));
                model.questionImage =  cursor.getString(cursor.getColumnIndex("question_image"));
                model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                model.required =     cursor.getString(cursor.getColumnIndex("question_required"));
                model.defaultValue =     cursor.getString(cursor.getColumnIndex("default_value"));
                model.validationConditons =    cursor.getString(cursor.getColumnIndex("validation_condition"));
                model.options =      getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.answer =   cursor.getString(cursor.getColumnIndex("answer"));
                model.skipQuestion =      cursor.getInt(cursor.getColumnIndex("skip_question"));
                model.allowed_values_options =    cursor.getString(cursor.getColumnIndex("allow_values_options"));
                model.isAnswer =    cursor.getString(cursor.getColumnIndex("is_answer"));
                model.visited =    cursor.getString(cursor.getColumnIndex("visited"));
                model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                model.matrixType =     cursor.getString(cursor.getColumnIndex("matrix_type"));
                model.matrixColumn =     cursor.getString(cursor.getColumnIndex("matrix_column"));
                model.matrixRow =     cursor.getString(cursor.getColumnIndex("matrix_row"));
                model.questionPointer =      cursor.getInt(cursor.getColumnIndex("question_pointer"));
                model.future_date =     cursor.getString(cursor.getColumnIndex("future_date"));
                model.hidden =      cursor.getString(cursor.getColumnIndex("hidden"));
                model.field_order =      cursor.getInt(cursor.getColumnIndex("field_order"));
                model.displayConditions =      cursor.getString(cursor.getColumnIndex("display_conditions"));
                // A null help_text gives a null helptext, and malformed JSON jumps to the catch
                // with the model partly filled.
                model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                model.isInCorrect =     cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));


                // Unlike the overload without generateId, no_of_values is not read here, so it
                // keeps the model's default value.
                model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {

            if(dbHelper != null)
            {
                myDataBase.close();
            }
        }

        // As in the other overload, the logic comes from model.questionId, and only when the
        // instance was built with a helper.
        if(dbHelper != null)
        {
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId,formId,model.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId,formId,model.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId,formId,model.questionId);
            model.logic = logicModel;
        }
        return model;
    }

    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId,
                                                                       String projectId,
                                                                       String siteId,
                                                                       String villageId,
                                                                       String formId,
                                                                       String langId,
                                                                       String individualId,
                                                                       String quesId,
                                                                       String householdId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        try {
            // The placeholder order here is not the parameter order. householdId must be bound
            // before individualId because hh_id comes before hh_individual_id in this clause, even
            // though the method takes individualId first.
            String query = "user_id=? AND project_id=? AND hh_site_id=? AND " +
                    "hh_village_id=? AND form_id=? AND lang_id=? AND " +
                    "skip_question=? AND hh_id=? AND hh_individual_id=" +
                    "? AND question_id=? ";

            // The literal "1" is bound to skip_question, so only rows flagged as skip questions
            // are found. Rows for the same question with any other flag value are invisible to
            // this overload.
            Cursor cursor = myDataBase.query("hh_sero_form", null, query, new String[]{userId, projectId, siteId,
                    villageId, formId, langId, "1", householdId, individualId, quesId}, null, null, "field_order", null);

            // Only the first row is read. If several rows match, the one with the lowest
            // field_order wins. With no match, every field keeps its default and questionId stays
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                // With skip_question bound to "1" above, this reads 1 whenever a row was found.
                // Otherwise it keeps the model's default.
                formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // Gson returns null for a null help_text. Malformed JSON throws and lands in the
                // catch below. Then placeholder, max_length, minimum, maximum, isInCorrect and
                // startDate keep their defaults, while the fields already copied stay set.
                Gson gson = new Gson();
                formQuestionModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The close is guarded by the same condition as the open, so only a handle opened in
            // this call is closed here.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Rules are looked up by user, form and question id only. They are the same for every
        // household and individual answering that question. This runs after the database was
        // closed above, and it also runs when no row was found.
        LogicModel logicModel = new LogicModel();
        logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern
                (userId, formId, formQuestionModel.questionId);
        logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition
                (userId, formId, formQuestionModel.questionId);
       logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern
                (userId, formId, formQuestionModel.questionId);
        formQuestionModel.logic = logicModel;
        return formQuestionModel;
    }
    /**
     * This overload adds generateId and is chosen whenever ten strings are passed. Because
     * generateId sits just before householdId, swapping them at a call site still compiles but
     * matches different rows.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId,
                                                                       String projectId,
                                                                       String siteId,
                                                                       String villageId,
                                                                       String formId,
                                                                       String langId,
                                                                       String individualId,
                                                                       String quesId,
                                                                       String generateId,
                                                                       String householdId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        try {
            // The binding order is generate_id, then the "1" for skip_question, then hh_id, then
            // hh_individual_id. The array below must follow exactly this order, not the parameter
            // order.
            String query = "user_id=? AND project_id=? AND hh_site_id=? AND " +
                    "hh_village_id=? AND form_id=? AND lang_id=? AND " +
                    "generate_id=? AND skip_question=? AND hh_id" +
                    "=? AND hh_individual_id=? AND question_id=? ";

            Cursor cursor = myDataBase.query("hh_sero_form", null, query, new String[]{userId, projectId, siteId,
                    villageId, formId, langId,generateId, "1", householdId, individualId, quesId}, null, null, "field_order", null);

            // Unlike the other two lookups, no_of_values is not copied here, so it stays at its
            // default in the returned model.
            if (cursor != null && cursor.moveToFirst()) {
                formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                // With skip_question bound to "1" above, this reads 1 whenever a row was found.
                formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                // help_text is parsed before most of the settings fields in this method. Bad JSON
                // therefore leaves every field from place_holder down to is_current_datetime
                // unset, not just the last few.
                Gson gson = new Gson();
                formQuestionModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        LogicModel logicModel = new LogicModel();
        logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern
                (userId, formId, formQuestionModel.questionId);
        logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition
                (userId, formId, formQuestionModel.questionId);
        logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern
                (userId, formId, formQuestionModel.questionId);
        formQuestionModel.logic = logicModel;
        return formQuestionModel;
    }


    /**
     * This looks up a question by group and question id instead of by the skip flag. Rows are
     * found whatever their skip_question value.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId,
                                                        String projectId,
                                                        String siteId,
                                                        String villageId,
                                                        String formId,
                                                        String langId,
                                                        String individualId,
                                                        String groupId,
                                                        String questionId,
                                                        String householdId) {
        // any throwable is passed on unchecked
        try {
            list = new ArrayList<>();
            FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();

            if (dbHelper != null) {
                myDataBase = dbHelper.getWritableDatabase();
            }
            // The placeholder order is group_id, question_id, hh_id, then hh_individual_id. The
            // array below binds groupId, questionId, householdId, individualId to match, which
            // differs from the parameter order.
            String query = "user_id=? AND project_id=? AND hh_site_id=? AND " +
                    "hh_village_id=? AND " +
                    "form_id=? AND " +
                    "lang_id=? AND " +
                    "group_id=? AND " +
                    "question_id=? AND " +
                    "hh_id=? AND " +
                    "hh_individual_id=? ";

            Cursor cursor = null;

            try {
                // Ordering by field_order only matters if the key columns above match more than
                // one row. Then the lowest field_order is the one copied.
                cursor = myDataBase.query("hh_sero_form", null, query, new String[]{userId, projectId, siteId, villageId, formId, langId, groupId, questionId, householdId, individualId}, null, null, "field_order", null);
                if (cursor != null && cursor.moveToFirst()) {
                    formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // A null help_text gives a null helptext. Malformed JSON is caught by the
                    // inner catch, and every field assigned after this line keeps its default.
                    Gson gson = new Gson();
                    formQuestionModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    // These assignments repeat ones made above and read the same columns. Removing
                    // either copy leaves the result unchanged as long as both read the same
                    // column.
                    formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The database is closed here, before the rule lookups, so those lookups cannot
                // rely on this handle being open.
                if (dbHelper != null) {
                    myDataBase.close();
                }
            }

            // Unlike the two skip-question lookups, rules are attached only when dbHelper is set.
            // Without it, logic is left at the model's default.
            if (dbHelper != null) {
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, formQuestionModel.questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, formQuestionModel.questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, formQuestionModel.questionId);
                formQuestionModel.logic = logicModel;
            }
            return formQuestionModel;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Loads one question row matching every given id, then attaches its form skip patterns,
     * validation conditions and field skip patterns. When no row matches, the returned model keeps
     * its default field values.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id, String project_id, String site_id,
                                                        String village_id, String form_id, String lang_id,
                                                        String individual_id, String group_id, String question_id, String generate_id, String hh_id) {
        list = new ArrayList<>();
        FormQuestionDbModel model = new FormQuestionDbModel();
        // When dbHelper is null, whatever myDataBase was last assigned is used.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            // The selection arguments must follow the placeholder order, not the parameter order.
            // hh_id comes before individual_id here, unlike in the method signature.
            Cursor cursor = myDataBase.query("hh_sero_form", null,
                    "user_id=? AND project_id=? AND " +
                            "hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND generate_id=? AND group_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? "
                    , new String[]{user_id, project_id, site_id, village_id, form_id, lang_id, generate_id, group_id, question_id, hh_id, individual_id}
                    , null, null, "field_order", null);
            if (cursor != null) {
                // Rows are sorted by field_order and only the first one is read.
                if (cursor.moveToFirst()) {
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    model.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    model.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.potential_date_calculation=cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown=cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // On any failure the model is still returned with the fields read so far.
            e.printStackTrace();
        } finally {
            // The connection is closed only when it was opened from dbHelper in this call.
            if (dbHelper != null)
                myDataBase.close();
        }
        // This runs after the connection is closed and uses model.questionId taken from the row.
        // Each table is built from context rather than from myDataBase.
        if (dbHelper != null) {
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id, form_id, model.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id,
                    form_id, model.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id, form_id, model.questionId);
            model.logic = logicModel;
        }
        return model;
    }

    /**
     * Inserts a single question row together with its related settings,
     * then the collected multi-field questions.
     **/
    public void insertSingleToTable(QuestionDetailsModel model, String user_id, String role_id, String project_id,
                                    String site_id, String village_id, String individual_id
            , String lang_id, String type, int is_preview, String hh_id) {
        // When dbHelper is null, the handle last stored in myDataBase is reused.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        list = new ArrayList<>();
        // Everything from here to endTransaction commits as one unit. beginTransactionNonExclusive
        // takes the write lock immediately but still lets other connections read meanwhile.
        myDataBase.beginTransactionNonExclusive();
        try {
        // Each settings table is built on this same myDataBase handle, so its deletes and inserts
        // join the open transaction and are rolled back with it.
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

        ContentValues values = new ContentValues();
        // user_id, question_id and form_id are stored as integers, so they must be decimal
        // strings, for example "42" becomes 42. Integer.parseInt throws NumberFormatException for
        // anything else.
        values.put("user_id", Integer.parseInt(user_id));
        values.put("question_id", Integer.parseInt(model.basic.question_id));
        values.put("role_id", role_id);
        values.put("project_id", project_id);
        values.put("hh_site_id", site_id);
        values.put("hh_village_id", village_id);
        values.put("hh_id", hh_id);
        values.put("hh_individual_id", individual_id);
        values.put("is_preview", is_preview);
        values.put("form_id", Integer.parseInt(model.basic.form_id));
        values.put("question_key", model.basic.question_key);
        values.put("question_title", model.basic.question_title);
        values.put("question_image", model.basic.question_image);
        values.put("question_type", model.basic.question_type);
        values.put("question_required", model.basic.required);
        values.put("section_id", model.basic.section_id);
        values.put("group_id", model.basic.group_id);
        values.put("validation_condition", model.basic.validation_conditions);
        values.put("default_value", model.basic.default_value);
        values.put("question_widget", model.basic.widget);
        values.put("display_condition", model.basic.display_conditions);
        values.put("future_date", model.basic.future_date);
        values.put("help_text", new Gson().toJsonTree(model.basic.helptext).toString());
        values.put("place_holder", model.basic.placeholder);
        values.put("size", model.basic.size);
        values.put("max_length", model.basic.max_length);
        values.put("no_of_values", model.basic.no_of_values);
        values.put("on_value", model.basic.onValue);
        values.put("off_value", model.basic.offValue);
        values.put("data_type", model.basic.date_type);
        values.put("precision", model.basic.precision);
        values.put("scale", model.basic.scale);
        values.put("minimum", model.basic.minimum);
        values.put("maximum", model.basic.maximum);
        values.put("allow_file_extension", model.basic.allowed_file_extension);
        values.put("max_upload_size", model.basic.max_upload_size);
        values.put("default_file_path", model.basic.default_file_path);
        values.put("rows", model.basic.rows);
        values.put("tracking_form_status", model.basic.status);
        values.put("allow_values_options", model.basic.allowed_values_options);
        values.put("q_type", model.basic.q_type);
        values.put("exposure", model.basic.exposure);
        values.put("outcome", model.basic.outcome);
        values.put("multi_fields", model.basic.multifields);
        values.put("hidden", model.basic.hidden);
        values.put("display_condition", model.basic.display_conditions);
        values.put("validation_condition", model.basic.validation_conditions);
        values.put("default_value", model.basic.default_value);
        values.put("matrix_type", model.basic.matrix_type);
        values.put("matrix_row", model.basic.matrix_row);
        values.put("matrix_column", model.basic.matrix_column);
        values.put("dynamic_query", model.basic.dynamic_query);
        values.put("lang_id", lang_id);
        values.put("field_order", model.basic.field_order);
        values.put("answer", model.answer);
        values.put("no_of_values", model.basic.no_of_values);
        // A freshly inserted question starts as not answered and not visited.
        values.put("is_answer", "0");
        values.put("type", type);
        values.put("visited", "0");
        values.put("potential_date_calculation",model.basic.potential_date_calculation);
        values.put("multiple_response_type", model.basic.multiple_answers);
        values.put("multiple_number_answer", model.basic.multiple_number_answer);
        values.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
        values.put("autofill_setting", model.basic.autofill_setting);
        values.put("replacement_setting", model.basic.replacement_setting);
        values.put("score_preference", model.basic.score_preference);
        values.put("relational_field", model.basic.relational_field);
        values.put("title_replacement", model.basic.title_replacement);
        values.put("option_replacement", model.basic.option_replacement);
        values.put("level_preference", model.basic.level_preference);
        values.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
        values.put("month_calculation_status", model.basic.month_calculation_status);
        values.put("question_equation",model.basic.equation);
        values.put("skip_setting_status", model.basic.skip_setting);
        values.put("unknown", model.basic.unknown);
        values.put("relational_subject", model.basic.relational);
        values.put("is_current_datetime", model.basic.current_date_time);

        // gsonType carries the full List<OptionsModel> type, so the element type is kept.
        values.put("options", gson.toJson(model.option, gsonType));
        if (model.multifield_option != null && model.multifield_option.size() > 0) {
            if (model.multifield_option != null)
                if (model.multifield_option.size() > 0)
                    try {
                        // Child questions are grouped under the parent's question_id, which later
                        // becomes the multi-field id of each child insert.
                        MultiFieldIdWithList idWithList = new MultiFieldIdWithList();
                        idWithList.multiFieldId = model.basic.question_id;
                        for (QuestionDetailsModel options : model.multifield_option) {
                            idWithList.multiFieldList.add(options);
                        }
                        list.add(idWithList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
        }
        // The column is always stored empty. The child questions collected above go to
        // MultifieldHHSeroFormTable instead.
        values.put("multifield_option", "");

        // Each settings block replaces stored rows only when new data is present. A null or empty
        // list leaves the existing rows for this user, form, role and question untouched, and the
        // delete always runs before the insert.
        if (model.basic.replacement_setting_data != null && model.basic.replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            questionTitleReplacementTable.insertToTable(model.basic.replacement_setting_data, user_id, project_id, site_id, village_id);
        }

        if (model.basic.autofill_setting_data != null && model.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data, user_id, project_id, site_id, village_id);
        }

        // Skip patterns and validation conditions come from model.logic rather than model.basic,
        // and their insert is keyed by form and role instead of site and village.
        if (model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
            fieldSkipPatternTable.deleteItems(user_id,model.basic.form_id,role_id,model.basic.question_id);
            fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, user_id,model.basic.form_id,role_id);
        }

        if (model.basic.dynamic_eligibility!=null && model.basic.dynamic_eligibility.size()>0){
            dynamicEligibilityTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility,user_id,project_id,site_id,village_id);
        }

        if (model.basic.month_calculation!=null && model.basic.month_calculation.size()>0){
            monthCalculationTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            monthCalculationTable.insertToTable(model.basic.month_calculation,user_id,project_id,site_id,village_id);
        }

        if (model.basic.skip_setting_data!=null && model.basic.skip_setting_data.size()>0){
            skipSettingTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            skipSettingTable.insertToTable(model.basic.skip_setting_data,user_id,project_id,site_id,village_id);
        }

        if (model.logic.validation_conditions != null && model.logic.validation_conditions.size() > 0) {
            validationConditionTable.deleteItems(user_id,model.basic.form_id,role_id,model.basic.question_id);
            validationConditionTable.insertToTable(model.logic.validation_conditions, user_id, role_id, model.basic.question_id);
        }

        if (model.basic.dynamic_query_data != null && model.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            dynamicQuerySettingTable.insertToTable(model.basic.dynamic_query_data, user_id, project_id, site_id, village_id);
        }

        if (model.basic.calculation_data != null && model.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            calculatedFieldTable.insertToTable(model.basic.calculation_data, user_id, project_id, site_id, village_id);
        }

        if (model.basic.relational_data != null && model.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            relationQuestionTable.insertToTable(model.basic.relational_data, user_id, project_id, site_id,
                    village_id, model.basic.form_id);
        }

        if (model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.deleteAll(user_id,model.basic.form_id,role_id,model.basic.question_id);
            formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, user_id, model.basic.form_id, role_id);
        }

        // CONFLICT_IGNORE means that if this row breaks a constraint of hh_sero_form, SQLite skips
        // it without raising an error and keeps the stored row as it was. The settings tables
        // above have still been replaced inside the same transaction.
        myDataBase.insertWithOnConflict("hh_sero_form", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // Without this flag endTransaction rolls back every write made since
        // beginTransactionNonExclusive, including the settings tables.
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        // Multi-field child questions are written only after the parent transaction has committed
        // and the connection has been closed. Each group gets its own try, so one failing group is
        // logged and the loop goes on with the rest.
        if (list != null && list.size() > 0)
            for (int iCounter = 0; iCounter < list.size(); iCounter++) {
                try {
                    // The handle was closed above when dbHelper is set, so a fresh writable
                    // connection is fetched from DbHelper.getInstanceDC before the child inserts.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    new MultifieldHHSeroFormTable(myDataBase).insertToTable(list.get(iCounter).multiFieldList,
                            user_id,
                            list.get(iCounter).multiFieldId,
                            role_id, project_id, site_id, village_id, individual_id, lang_id, type, "", hh_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Writes one hh_sero_form row per FormQuestionDbModel and keeps the answer state each model
     * already carries: answer, is_answer, answer_status, visited and question_pointer. The row's
     * form_id column comes from model.formId.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> item, String userId, String roleId, String projectId, String siteId, String villageId, String individualId, String lang_id, String isEdit, String generateId, String hhId) {
        // With a dbHelper, a writable database is opened here and closed at the end. Without one,
        // the myDataBase already held is used and left open for its owner, so it must be non-null.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // All inserts run in one transaction, so the rows are committed together and there is only
        // one commit for the whole list.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < item.size(); i++) {
            FormQuestionDbModel model = item.get(i);

            ContentValues contentValue = new ContentValues();
            // Integer.parseInt throws NumberFormatException for a null or non-numeric value, so
            // userId and every model's questionId and formId must be decimal integer strings such
            // as "42".
            contentValue.put("user_id", Integer.parseInt(userId));
            contentValue.put("question_id", Integer.parseInt(model.questionId));
            contentValue.put("role_id", roleId);
            contentValue.put("project_id", projectId);
            contentValue.put("hh_site_id", siteId);
            contentValue.put("hh_village_id", villageId);
            contentValue.put("hh_id", hhId);
            contentValue.put("hh_individual_id", individualId);
            contentValue.put("generate_id", generateId);
            contentValue.put("form_id", Integer.parseInt(model.formId));
            contentValue.put("question_key", model.questionKey);
            contentValue.put("question_title", model.questionTitle);
            contentValue.put("question_image", model.questionImage);
            contentValue.put("question_type", model.questionType);
            contentValue.put("question_required", model.required);
            contentValue.put("validation_condition", model.validationConditons);
            contentValue.put("default_value", model.defaultValue);
            contentValue.put("display_condition", model.displayConditions);
            // Help text is stored as JSON. A string value therefore keeps its quotes, so Age is
            // stored as "Age", and a null value is stored as the text null.
            contentValue.put("help_text", new Gson().toJson(model.helptext).toString());
            contentValue.put("place_holder", model.placeholder);
            contentValue.put("size", model.size);
            contentValue.put("max_length", model.max_length);
            contentValue.put("minimum", model.minimum);
            contentValue.put("maximum", model.maximum);
            contentValue.put("maximum", model.maximum);
            contentValue.put("field_order", model.field_order);
            contentValue.put("allow_values_options", model.allowed_values_options);
            contentValue.put("q_type", model.qcType);
            contentValue.put("hidden", model.hidden);
            contentValue.put("display_condition", model.displayConditions);
            contentValue.put("matrix_type", model.matrixType);
            contentValue.put("matrix_row", model.matrixRow);
            contentValue.put("matrix_column", model.matrixColumn);
            contentValue.put("lang_id", lang_id);
            contentValue.put("answer", model.answer);
            contentValue.put("skip_question", model.skipQuestion);
            contentValue.put("is_answer", model.isAnswer);
            contentValue.put("qc_type", model.qcType);
            contentValue.put("answer_status", model.answerStatus);
            // The isEdit argument is stored in the type column.
            contentValue.put("type", isEdit);
            contentValue.put("visited", model.visited);
            contentValue.put("question_pointer", model.questionPointer);
            contentValue.put("display_conditions", model.displayConditions);
            contentValue.put("future_date", model.future_date);
            contentValue.put("no_of_values", model.no_of_values);
            contentValue.put("potential_date_calculation", model.potential_date_calculation);
            contentValue.put("multiple_response_type", model.multiple_answers);
            contentValue.put("multiple_number_answer", model.multiple_number_answer);
            contentValue.put("advance_checkbox_setting", model.advance_checkbox_setting);
            contentValue.put("autofill_setting", model.autofill_setting);
            contentValue.put("replacement_setting", model.replacement_setting);
            contentValue.put("score_preference", model.score_preference);
            contentValue.put("relational_field", model.relational_field);
            contentValue.put("title_replacement", model.title_replacement);
            contentValue.put("option_replacement", model.option_replacement);
            contentValue.put("level_preference", model.level_preference);
            contentValue.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            contentValue.put("month_calculation_status", model.month_calculation_status);
            contentValue.put("question_equation", model.equation);
            contentValue.put("skip_setting_status", model.skip_setting);
            contentValue.put("unknown", model.unknown);
            contentValue.put("relational_subject", model.relational);
            contentValue.put("is_current_datetime", model.current_date_time);
            // A null options list is stored as the text null, not as SQL NULL.
            contentValue.put("options", gson.toJson(model.options, gsonType));
            contentValue.put("multifield_option", model.multifield_option);

            myDataBase.insertWithOnConflict("hh_sero_form", null, contentValue, SQLiteDatabase.CONFLICT_IGNORE);

        }
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
        if (dbHelper != null)
            myDataBase.close();

    }

    /**
     * Writes one hh_sero_form row per QuestionDetailsModel as a new, unanswered question. It also
     * refreshes the question's related settings tables and queues multi-field sub-questions for
     * MultifieldHHSeroFormTable. The basic and logic parts are read for every item, so both must
     * be non-null.
     */
    public void insertToTable(List<QuestionDetailsModel> item, String userId, String roleId, String projectId, String siteId, String villageId, String individualId, String lang_id, String isEdit, int isPreview, String hhId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        this.list = new ArrayList<>();
        myDataBase.beginTransactionNonExclusive();
        try {
        // These helper tables get the same database object, so writes they make through it run on
        // this connection while the transaction is open and are committed with it at
        // setTransactionSuccessful and endTransaction.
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
        String generateId = "";
        for (int i = 0; i < item.size(); i++) {
            QuestionDetailsModel model = item.get(i);

            ContentValues contentValue = new ContentValues();
            contentValue.put("user_id", Integer.parseInt(userId));
            contentValue.put("question_id", Integer.parseInt(model.basic.question_id));
            contentValue.put("role_id", roleId);
            contentValue.put("project_id", projectId);
            contentValue.put("hh_site_id", siteId);
            contentValue.put("hh_village_id", villageId);
            contentValue.put("hh_id", hhId);
            contentValue.put("hh_individual_id", individualId);
            contentValue.put("is_preview", isPreview);
            if (generateId.equalsIgnoreCase("")) {
                generateId = model.basic.form_id;
            }
            contentValue.put("form_id", Integer.parseInt(model.basic.form_id));
            contentValue.put("question_key", model.basic.question_key);
            contentValue.put("question_title", model.basic.question_title);
            contentValue.put("question_image", model.basic.question_image);
            contentValue.put("question_type", model.basic.question_type);
            contentValue.put("question_required", model.basic.required);
            contentValue.put("section_id", model.basic.section_id);
            contentValue.put("group_id", model.basic.group_id);
            contentValue.put("validation_condition", model.basic.validation_conditions);
            contentValue.put("default_value", model.basic.default_value);
            contentValue.put("question_widget", model.basic.widget);
            contentValue.put("display_condition", model.basic.display_conditions);
            contentValue.put("future_date", model.basic.future_date);
            contentValue.put("help_text", new Gson().toJson(model.basic.helptext).toString());
            contentValue.put("place_holder", model.basic.placeholder);
            contentValue.put("size", model.basic.size);
            contentValue.put("max_length", model.basic.max_length);
            contentValue.put("no_of_values", model.basic.no_of_values);
            contentValue.put("on_value", model.basic.onValue);
            contentValue.put("off_value", model.basic.offValue);
            contentValue.put("data_type", model.basic.date_type);
            contentValue.put("precision", model.basic.precision);
            contentValue.put("scale", model.basic.scale);
            contentValue.put("minimum", model.basic.minimum);
            contentValue.put("maximum", model.basic.maximum);
            contentValue.put("allow_file_extension", model.basic.allowed_file_extension);
            contentValue.put("max_upload_size", model.basic.max_upload_size);
            contentValue.put("default_file_path", model.basic.default_file_path);
            contentValue.put("rows", model.basic.rows);
            contentValue.put("tracking_form_status", model.basic.status);
            contentValue.put("allow_values_options", model.basic.allowed_values_options);
            contentValue.put("q_type", model.basic.q_type);
            contentValue.put("exposure", model.basic.exposure);
            contentValue.put("outcome", model.basic.outcome);

            contentValue.put("multi_fields", model.basic.multifields);
            contentValue.put("hidden", model.basic.hidden);
            contentValue.put("display_condition", model.basic.display_conditions);
            contentValue.put("validation_condition", model.basic.validation_conditions);
            contentValue.put("default_value", model.basic.default_value);

            contentValue.put("matrix_type", model.basic.matrix_type);
            contentValue.put("matrix_row", model.basic.matrix_row);
            contentValue.put("matrix_column", model.basic.matrix_column);
            contentValue.put("dynamic_query", model.basic.dynamic_query);

            contentValue.put("lang_id", lang_id);
            contentValue.put("field_order", model.basic.field_order);

            contentValue.put("answer", model.answer);
            contentValue.put("no_of_values", model.basic.no_of_values);
            // A newly inserted question always starts unanswered and unvisited, whatever the model
            // holds.
            contentValue.put("is_answer", "0");
            contentValue.put("type", isEdit);
            contentValue.put("visited", "0");
            contentValue.put("potential_date_calculation", model.basic.potential_date_calculation);
            contentValue.put("multiple_response_type", model.basic.multiple_answers);
            contentValue.put("multiple_number_answer", model.basic.multiple_number_answer);
            contentValue.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
            contentValue.put("autofill_setting", model.basic.autofill_setting);
            contentValue.put("replacement_setting", model.basic.replacement_setting);
            contentValue.put("score_preference", model.basic.score_preference);
            contentValue.put("relational_field", model.basic.relational_field);

            contentValue.put("title_replacement", model.basic.title_replacement);
            contentValue.put("option_replacement", model.basic.option_replacement);
            contentValue.put("level_preference", model.basic.level_preference);
            contentValue.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
            contentValue.put("month_calculation_status", model.basic.month_calculation_status);
            contentValue.put("question_equation", model.basic.equation);
            contentValue.put("skip_setting_status", model.basic.skip_setting);
            contentValue.put("unknown", model.basic.unknown);
            contentValue.put("relational_subject", model.basic.relational);
            contentValue.put("is_current_datetime", model.basic.current_date_time);
            contentValue.put("options", gson.toJson(model.option, gsonType));


            // Multi-field sub-questions are collected here and written to their own table after the transaction
            if (item.get(i).multifield_option != null && item.get(i).multifield_option.size() > 0) {
                if (item.get(i).multifield_option.size() > 0) {
                    try {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        // The parent question_id links the queued sub-questions back to this row.
                        multiFieldIdWithList.multiFieldId = model.basic.question_id;
                        for (QuestionDetailsModel multifieldModel : item.get(i).multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(multifieldModel);
                        }
                        this.list.add(multiFieldIdWithList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // This column is always written empty here. Sub-questions go to
            // MultifieldHHSeroFormTable instead, keyed by the parent question_id.
            contentValue.put("multifield_option", "");
            // Each settings block replaces the question's earlier rows: delete for this user,
            // form, role and question, then insert the new list. A null or empty incoming list
            // skips both steps, so rows stored earlier stay in place.
            if (item.get(i).basic.replacement_setting_data != null && item.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                questionTitleReplacementTable.insertToTable(item.get(i).basic.replacement_setting_data, userId, projectId, siteId, villageId);
            }

            if (item.get(i).basic.autofill_setting_data != null && item.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                autoFillQuestionTable.insertToTable(item.get(i).basic.autofill_setting_data, userId, projectId, siteId, villageId);
            }

            if (item.get(i).logic.field_skip_pattern != null && item.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                fieldSkipPatternTable.insertToTable(item.get(i).logic.field_skip_pattern, userId, item.get(i).basic.form_id, roleId);
            }

            if (item.get(i).basic.dynamic_eligibility != null && item.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                dynamicEligibilityTable.insertToTable(item.get(i).basic.dynamic_eligibility, userId, projectId, siteId, villageId);
            }

            if (item.get(i).basic.month_calculation != null && item.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                monthCalculationTable.insertToTable(item.get(i).basic.month_calculation, userId, projectId, siteId, villageId);
            }

            if (item.get(i).basic.skip_setting_data != null && item.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                skipSettingTable.insertToTable(item.get(i).basic.skip_setting_data, userId, projectId, siteId, villageId);
            }

            if (item.get(i).logic.validation_conditions != null && item.get(i).logic.validation_conditions.size()>0){
                validationConditionTable.deleteItems(userId,item.get(i).basic.form_id,roleId,item.get(i).basic.question_id);
                validationConditionTable.insertToTable(item.get(i).logic.validation_conditions,userId,roleId,item.get(i).basic.question_id);
            }
            if (item.get(i).basic.dynamic_query_data != null && item.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                dynamicQuerySettingTable.insertToTable(item.get(i).basic.dynamic_query_data, userId, projectId, siteId, villageId);
            }
            if (item.get(i).basic.calculation_data != null && item.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                calculatedFieldTable.insertToTable(item.get(i).basic.calculation_data, userId, projectId, siteId, villageId);
            }
            if (item.get(i).basic.relational_data != null && item.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                relationQuestionTable.insertToTable(item.get(i).basic.relational_data, userId, projectId, siteId, villageId, item.get(i).basic.form_id);
            }
            if (item.get(i).logic.form_skip_pattern != null && item.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                formSkipPatternTable.insertToTable(item.get(i).logic.form_skip_pattern, userId, item.get(i).basic.form_id, roleId);
            }
            // The main row is inserted after its settings. With CONFLICT_IGNORE, a row that hits a
            // unique or primary-key constraint is skipped without an error and the existing row,
            // including its answer, is kept; insertWithOnConflict returns -1 for it.
            myDataBase.insertWithOnConflict("hh_sero_form", null, contentValue, SQLiteDatabase.CONFLICT_IGNORE);

        }
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
        if (dbHelper != null)
            myDataBase.close();

        // Multi-field sub-questions are written only after the main transaction has committed and,
        // when dbHelper is set, after the database was closed. They are not part of that
        // transaction, so a failure here leaves the parent rows in hh_sero_form committed. Each
        // entry is tried on its own; an exception is printed and the loop goes on with the next
        // one.
        if (this.list != null && this.list.size() > 0) {
            for (int i = 0; i < this.list.size(); i++) {
                try {
                    // Reopening goes through DbHelper.getInstanceDC(context), so context must be
                    // set whenever the database has been closed before this point.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultifieldHHSeroFormTable form_table = new MultifieldHHSeroFormTable(myDataBase);
                    form_table.insertToTable(this.list.get(i).multiFieldList, userId, this.list.get(i).multiFieldId, roleId, projectId, siteId, villageId, individualId, lang_id, isEdit, "", hhId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Stores one row per question in a single transaction and refreshes each question's setting
     * tables in that same transaction. Multifield sub-questions are written only after the commit.
     */
    public void insertToTable(List<QuestionDetailsModel> questionDetailsModelList,
                              String userId, String roleId, String projectId, String siteId, String villageId,
                              String hhIndividualId, String lanId, String type, int isPreview, String generateId, String hhId) {
        // With no dbHelper, the caller's open myDataBase is used and must already be set.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        list = new ArrayList<>();
        myDataBase.beginTransactionNonExclusive();
        try {
        // All helper tables share myDataBase, so their deletes and inserts join this transaction
        // and commit or roll back with the question rows.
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
        for (int i = 0; i < questionDetailsModelList.size(); i++) {
            QuestionDetailsModel questionDetailsModel = questionDetailsModelList.get(i);

            ContentValues cv = new ContentValues();
            // userId, question_id and form_id must be numeric strings. Any other value throws
            // NumberFormatException.
            cv.put("user_id", Integer.parseInt(userId));
            cv.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
            cv.put("role_id", roleId);
            cv.put("project_id", projectId);
            cv.put("hh_site_id", siteId);
            cv.put("hh_village_id", villageId);
            cv.put("hh_id", hhId);
            cv.put("hh_individual_id", hhIndividualId);
            cv.put("generate_id", generateId);
            cv.put("is_preview", isPreview);
            cv.put("form_id", Integer.parseInt(questionDetailsModel.basic.form_id));

            cv.put("question_key", questionDetailsModel.basic.question_key);
            cv.put("question_title", questionDetailsModel.basic.question_title);
            cv.put("question_image", questionDetailsModel.basic.question_image);
            cv.put("question_type", questionDetailsModel.basic.question_type);
            cv.put("question_required", questionDetailsModel.basic.required);
            cv.put("section_id", questionDetailsModel.basic.section_id);
            cv.put("group_id", questionDetailsModel.basic.group_id);
            cv.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            cv.put("default_value", questionDetailsModel.basic.default_value);

            cv.put("question_widget", questionDetailsModel.basic.widget);
            cv.put("display_condition", questionDetailsModel.basic.display_conditions);
            cv.put("future_date", questionDetailsModel.basic.future_date);
            // Help text is stored as JSON text.
            cv.put("help_text", new Gson().toJson(questionDetailsModel.basic.helptext).toString());
            cv.put("place_holder", questionDetailsModel.basic.placeholder);
            cv.put("size", questionDetailsModel.basic.size);
            cv.put("max_length", questionDetailsModel.basic.max_length);
            cv.put("no_of_values", questionDetailsModel.basic.no_of_values);

            cv.put("on_value", questionDetailsModel.basic.onValue);
            cv.put("off_value", questionDetailsModel.basic.offValue);
            cv.put("data_type", questionDetailsModel.basic.date_type);
            cv.put("precision", questionDetailsModel.basic.precision);
            cv.put("scale", questionDetailsModel.basic.scale);
            cv.put("minimum", questionDetailsModel.basic.minimum);
            cv.put("maximum", questionDetailsModel.basic.maximum);
            cv.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);

            cv.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
            cv.put("default_file_path", questionDetailsModel.basic.default_file_path);
            cv.put("rows", questionDetailsModel.basic.rows);
            cv.put("tracking_form_status", questionDetailsModel.basic.status);
            cv.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
            cv.put("q_type", questionDetailsModel.basic.q_type);
            cv.put("exposure", questionDetailsModel.basic.exposure);
            cv.put("outcome", questionDetailsModel.basic.outcome);

            cv.put("multi_fields", questionDetailsModel.basic.multifields);
            cv.put("hidden", questionDetailsModel.basic.hidden);
            cv.put("display_condition", questionDetailsModel.basic.display_conditions);
            cv.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            cv.put("default_value", questionDetailsModel.basic.default_value);
            cv.put("matrix_type", questionDetailsModel.basic.matrix_type);
            cv.put("matrix_row", questionDetailsModel.basic.matrix_row);
            cv.put("matrix_column", questionDetailsModel.basic.matrix_column);
            cv.put("dynamic_query", questionDetailsModel.basic.dynamic_query);

            cv.put("lang_id", lanId);
            cv.put("field_order", questionDetailsModel.basic.field_order);
            cv.put("answer", questionDetailsModel.answer);
            cv.put("no_of_values", questionDetailsModel.basic.no_of_values);
            // A fresh insert marks the question as unanswered and unvisited. The answer column
            // still takes whatever the model carries.
            cv.put("is_answer", "0");

            cv.put("type", type);
            cv.put("visited", "0");
            cv.put("potential_date_calculation", questionDetailsModel.basic.potential_date_calculation);
            cv.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
            cv.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
            cv.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
            cv.put("autofill_setting", questionDetailsModel.basic.autofill_setting);
            cv.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
            cv.put("score_preference", questionDetailsModel.basic.score_preference);
            cv.put("relational_field", questionDetailsModel.basic.relational_field);

            cv.put("title_replacement", questionDetailsModel.basic.title_replacement);
            cv.put("option_replacement", questionDetailsModel.basic.option_replacement);
            cv.put("level_preference", questionDetailsModel.basic.level_preference);
            cv.put("dynamic_eligibility_status", questionDetailsModel.basic.dynamic_eligibility_status);
            cv.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
            cv.put("question_equation", questionDetailsModel.basic.equation);
            cv.put("skip_setting_status", questionDetailsModel.basic.skip_setting);
            cv.put("unknown", questionDetailsModel.basic.unknown);
            cv.put("relational_subject", questionDetailsModel.basic.relational);
            cv.put("is_current_datetime", questionDetailsModel.basic.current_date_time);

            // Options are kept as a JSON array in one column and are decoded with the same
            // gsonType.
            cv.put("options", gson.toJson(questionDetailsModel.option, gsonType));
            // Multifield sub-questions are collected here and stored after the transaction
            if (questionDetailsModel.multifield_option != null && questionDetailsModel.multifield_option.size() > 0) {
                if (questionDetailsModel.multifield_option.size() > 0) {
                    try {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                        for (QuestionDetailsModel s : questionDetailsModel.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(s);
                        }
                        list.add(multiFieldIdWithList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Sub-questions are stored in their own table, so this row keeps an empty string.
            cv.put("multifield_option", "");
            // Each setting block runs only for a non-null, non-empty list. It first deletes this
            // user, form, role and question's old rows and then inserts the new ones. A null or
            // empty list leaves earlier rows untouched.
            if (questionDetailsModelList.get(i).basic.replacement_setting_data != null && questionDetailsModelList.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                questionTitleReplacementTable.insertToTable(questionDetailsModelList.get(i).basic.replacement_setting_data, userId, projectId, siteId, villageId);
            }
            if (questionDetailsModelList.get(i).basic.autofill_setting_data != null && questionDetailsModelList.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                autoFillQuestionTable.insertToTable(questionDetailsModelList.get(i).basic.autofill_setting_data, userId, projectId, siteId, villageId);
            }
            if (questionDetailsModelList.get(i).logic.field_skip_pattern != null && questionDetailsModelList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionDetailsModelList.get(i).logic.field_skip_pattern, userId, questionDetailsModelList.get(i).basic.form_id, roleId);
            }
            if (questionDetailsModelList.get(i).basic.dynamic_eligibility != null && questionDetailsModelList.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                dynamicEligibilityTable.insertToTable(questionDetailsModelList.get(i).basic.dynamic_eligibility, userId, projectId, siteId, villageId);
            }
            if (questionDetailsModelList.get(i).basic.month_calculation != null && questionDetailsModelList.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                monthCalculationTable.insertToTable(questionDetailsModelList.get(i).basic.month_calculation, userId, projectId, siteId, villageId);
            }
            if (questionDetailsModelList.get(i).logic.validation_conditions != null && questionDetailsModelList.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                validationConditionTable.insertToTable(questionDetailsModelList.get(i).logic.validation_conditions, userId, roleId, questionDetailsModelList.get(i).basic.question_id);

            }
            if (questionDetailsModelList.get(i).basic.dynamic_query_data != null && questionDetailsModelList.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                dynamicQuerySettingTable.insertToTable(questionDetailsModelList.get(i).basic.dynamic_query_data, userId, projectId, siteId, villageId);
            }
            if (questionDetailsModelList.get(i).basic.calculation_data != null && questionDetailsModelList.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                calculatedFieldTable.insertToTable(questionDetailsModelList.get(i).basic.calculation_data, userId, projectId, siteId, villageId);
            }
            if (questionDetailsModelList.get(i).basic.relational_data != null && questionDetailsModelList.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                relationQuestionTable.insertToTable(questionDetailsModelList.get(i).basic.relational_data, userId, projectId, siteId, villageId, questionDetailsModelList.get(i).basic.form_id);
            }
            if (questionDetailsModelList.get(i).logic.form_skip_pattern != null && questionDetailsModelList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionDetailsModelList.get(i).logic.form_skip_pattern, userId, questionDetailsModelList.get(i).basic.form_id, roleId);
            }
            // With CONFLICT_REPLACE, a row that clashes on a unique constraint is deleted and
            // replaced. Re-downloading a form therefore overwrites the stored question instead of
            // failing.
            myDataBase.insertWithOnConflict("hh_sero_form", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // The transaction must be marked successful before endTransaction, or every write above is
        // rolled back.
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        // In the dbHelper path the database was closed just above, so MultifieldHHSeroFormTable
        // gets the context and opens its own. In the other path the shared database is still open
        // and is passed directly.
        if (dbHelper != null) {
            if (list != null)
                if (list.size() > 0)
                    for (int i = 0; i < list.size(); i++)
                        try {
                            // Each entry is wrapped on its own, so one failing sub-question list
                            // does not stop the rest.
                            new MultifieldHHSeroFormTable(context).insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, siteId, villageId, hhIndividualId, lanId, type, generateId, hhId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
        } else {

            if (list != null)
                if (list.size() > 0)
                    for (int i = 0; i < list.size(); i++)
                        try {
                            new MultifieldHHSeroFormTable(myDataBase).insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, siteId, villageId, hhIndividualId, lanId, type, generateId, hhId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
        }
    }

    /**
     * Returns true if any row has this question_id, whatever its user, form, language or
     * household. Any exception during the query yields false.
     */
    public boolean isExistQuestion(String qid) {
        Cursor c = null;
        boolean ret = false;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            c = myDataBase.query("hh_sero_form", null, "question_id=?", new String[]{
                    qid
            }, null, null, null, null);

            if (c != null && c.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return ret;
    }

    /**
     * Returns is_preview from the first row for this user, form and language. Returns 0 when no
     * row matches.
     */
    public int isPreview(String userId, String formId, String langId) {
        int preview = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("hh_sero_form", null,
                "user_id=? AND form_id =? AND lang_id =? ",
                new String[]{userId, formId, langId}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
            cursor.moveToNext();
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return preview;
    }

    /**
     * Saves an answer and its progress fields on the one row keyed by question, form, language,
     * household, generated id, member and user. If no row matches, nothing is written, because
     * update never inserts.
     */
    public void submitAnswerByQuestion(String userId, String qid, String ans, String isanswer, String visited,
                                       String formId, String langId, int isInCorrect, int questionPointer,
                                       String hhIndividualId, String startDate, String generateId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("answer", ans);
        cv.put("is_answer", isanswer);
        // The same isInCorrect value is written to both isInCorrect and answer_status.
        cv.put("isInCorrect", isInCorrect);
        cv.put("visited", visited);
        cv.put("answer_status", isInCorrect);
        cv.put("question_pointer", questionPointer);
        cv.put("start_date", startDate);
        // CONFLICT_REPLACE applies only if the updated row would break a unique constraint. The
        // conflicting rows are then removed.
        myDataBase.updateWithOnConflict("hh_sero_form", cv, "question_id=? AND form_id=? AND lang_id=? AND "
                        + "hh_id=? AND generate_id=? AND hh_individual_id=? AND user_id= ?",
                new String[]{qid, formId, langId, hhId, generateId, hhIndividualId, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Matches on question, household and member only. Every such row across forms, languages,
     * users and generated ids gets the new pointer.
     */
    public void updatePointer(String qid, String hhId, String hhIndividualId, int pointer) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("question_pointer", pointer);
        myDataBase.update("hh_sero_form", cv, "question_id=? AND hh_id=? AND hh_individual_id=?",
                new String[]{qid, hhId, hhIndividualId});
        if (dbHelper != null)
            myDataBase.close();
    }

  /**
   * Rewrites the stored question row from model, keeping its answer, is_answer and visited,
   * replaces its non-empty settings lists in the child tables, then updates any nested multifield
   * questions that already exist.
   */
  public void updateQuestionById(QuestionDetailsModel model, String optionType, int is_preview, String userId, String formId, String generateId, String hhId, String hhIndividualId) {
    if (dbHelper != null) {

      myDataBase = dbHelper.getWritableDatabase();
    }
    list = new ArrayList<>();


    FieldSkipPatternTable patternTable =new FieldSkipPatternTable(myDataBase);
    FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(myDataBase);
    ValidationConditionTable validationConditionTable=new ValidationConditionTable(myDataBase);
    QuestionTitleReplacementTable questionTitleReplacementTable=new QuestionTitleReplacementTable(myDataBase);
    AutoFillQuestionTable autoFillQuestionTable=new AutoFillQuestionTable(myDataBase);
    DynamicEligibilityTable dynamicEligibilityTable=new DynamicEligibilityTable(myDataBase);
    MonthCalculationTable monthCalculationTable=new MonthCalculationTable(myDataBase);
    SkipSettingTable skipSettingTable=new SkipSettingTable(myDataBase);


    ContentValues cv = new ContentValues();


    cv.put("question_title", model.basic.question_title);
    cv.put("question_image", model.basic.question_image);
    cv.put("question_type", model.basic.question_type);
    cv.put("question_required", model.basic.required);
    cv.put("validation_condition", model.basic.validation_conditions);
    cv.put("default_value", model.basic.default_value);
    cv.put("question_widget", model.basic.widget);
    cv.put("display_condition", model.basic.display_conditions);
    cv.put("future_date",model.basic.future_date);
    String skipQuestionValue = model.basic.skipQuestion;
    // A null skip flag leaves the stored skip_question value untouched, so the skip state already
    // saved is kept.
    if (skipQuestionValue != null) {
      cv.put("skip_question", skipQuestionValue);
    }
    cv.put("is_preview", is_preview);
    String json = new Gson().toJsonTree(model.basic.helptext).toString();

    cv.put("help_text", json);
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
    cv.put("display_condition", model.basic.display_conditions);
    cv.put("validation_condition", model.basic.validation_conditions);
    cv.put("default_value", model.basic.default_value);
    cv.put("matrix_type", model.basic.matrix_type);
    cv.put("matrix_row", model.basic.matrix_row);
    cv.put("matrix_column", model.basic.matrix_column);
    cv.put("dynamic_query", model.basic.dynamic_query);
    cv.put("field_order", model.basic.field_order);
    cv.put("type", optionType);
    /*Multiple response settings*/
     cv.put("multiple_response_type", model.basic.multiple_answers);
     cv.put("multiple_number_answer", model.basic.multiple_number_answer);

    /*advance checkbox settings*/
     cv.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
    /*autofill setting*/
    cv.put("autofill_setting",model.basic.autofill_setting);
    /*replacement setting*/
    cv.put("replacement_setting",model.basic.replacement_setting);
    /*dynamic_eligibility_status*/
    cv.put("dynamic_eligibility_status",model.basic.dynamic_eligibility_status);
     /*month calculation status*/
    cv.put("month_calculation_status",model.basic.month_calculation_status);
    /*question equation*/
    cv.put("question_equation",model.basic.equation);
    /*potential date calculation*/
    cv.put("potential_date_calculation",model.basic.potential_date_calculation);
    /*skip setting*/
    cv.put("skip_setting_status",model.basic.skip_setting);
    /*unknown*/
    cv.put("unknown",model.basic.unknown);
    /*relation subject*/
    cv.put("relational_subject",model.basic.relational);
    /*current datetime*/
    cv.put("is_current_datetime",model.basic.current_date_time);
   /*options*/
  cv.put("options",gson.toJson(model.option,gsonType));
        /*insert multifield option questions*/
  List<QuestionDetailsModel> insideList = model.multifield_option;
        /*for adding multifield inside cv we need to added in class to maintain the sequence after retriving*/
  if(insideList!=null && insideList.size()>0){
    if (model.multifield_option != null && model.multifield_option.size() > 0) {
      try {
        // One entry per parent question pairs its question_id with its nested questions in the
        // order received, which keeps their sequence for the later update.
        MultiFieldIdWithList item = new MultiFieldIdWithList();
        item.multiFieldId = model.basic.question_id;
        for (QuestionDetailsModel list1 : model.multifield_option) {
          item.multiFieldList.add(list1);
        }
        list.add(item);
      } catch (Exception e) {
        e.printStackTrace();
      }


    }
  }


// Nested questions are not kept in this column. They were queued in list above and are written to
// the multifield table after this row is updated, so this column is always cleared here.
cv.put("multifield_option","");

    //question title  replacement setting  table
    List<ReplacementAutoFillModel> replacement_setting_data= model.basic.replacement_setting_data;
    // Each settings table below is replaced only when the incoming list has entries. Old rows for
    // this form and question are deleted before the insert so they are not duplicated. A null or
    // empty list leaves the stored rows as they are.
    if(replacement_setting_data!=null && replacement_setting_data.size() >0){
     questionTitleReplacementTable.deleteAll(userId,model.basic.form_id,formId,model.basic.question_id);
      questionTitleReplacementTable.insertToTable(model.basic.replacement_setting_data,userId,generateId,hhId,hhIndividualId);
    }
    //autofill table
    List<ReplacementAutoFillModel> autofill_setting_data= model.basic.autofill_setting_data;
    if(autofill_setting_data!=null && autofill_setting_data.size() >0){
      autoFillQuestionTable.deleteAll(userId,model.basic.form_id,formId,model.basic.question_id);
      autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data,userId,generateId,hhId,hhIndividualId);
    }

    //field skip pattern
    if(model.logic!=null){
      List<FieldSkipPatternModel> logicList=model.logic.field_skip_pattern;
      if(logicList!=null && logicList.size()>0){
        patternTable.deleteItems(userId,model.basic.form_id,formId,model.basic.question_id);
        patternTable.insertToTable(model.logic.field_skip_pattern,userId,model.basic.form_id,formId);
      }
    }

    //dynamic eligibility setting
    List<DynamicEligibilitySettingModel> dynamic_eligibility= model.basic.dynamic_eligibility;
    if(dynamic_eligibility!=null && dynamic_eligibility.size() >0){
      dynamicEligibilityTable.deleteAll(userId,model.basic.form_id,formId,model.basic.question_id);
      dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility,userId,generateId,hhId,hhIndividualId);
    }
    //month calculation
    List<MonthCalculationModel> monthCalculationModels=model.basic.month_calculation;
    if(monthCalculationModels !=null && monthCalculationModels.size()>0){
      monthCalculationTable.deleteAll(userId,model.basic.form_id,formId,model.basic.question_id);
      monthCalculationTable.insertToTable(model.basic.month_calculation,userId,generateId,hhId,hhIndividualId);
    }
    List<SkipSettingModel> skipSettingModels=model.basic.skip_setting_data;
    if(skipSettingModels!=null && skipSettingModels.size() >0){
      skipSettingTable.deleteAll(userId,model.basic.form_id,formId,model.basic.question_id);
      skipSettingTable.insertToTable(model.basic.skip_setting_data,userId,generateId,hhId,hhIndividualId);
    }

    //validation condition logic
    if(model.logic!=null){
      List<ValidationConditionModel> visitTablesList=model.logic.validation_conditions;
      if(visitTablesList!=null && visitTablesList.size()>0){
        validationConditionTable.deleteItems(userId,model.basic.form_id,formId,model.basic.question_id);
        validationConditionTable.insertToTable(model.logic.validation_conditions,userId,formId,model.basic.question_id);
      }
    }

    //form skip pattern
    if(model.logic!=null){
      List<FormSkipPatternModel> formList=model.logic.form_skip_pattern;
      if(formList!=null && formList.size()>0){
        formSkipPatternTable.deleteAll(userId,model.basic.form_id,formId,model.basic.question_id);
        formSkipPatternTable.insertToTable(model.logic.form_skip_pattern,userId,model.basic.form_id,formId);
      }
    }



    // Matches on question_id, user, household and member, so only this member's rows for the
    // question are rewritten, whatever the generated instance. The return value is the number of
    // rows changed.
    long insert = myDataBase.updateWithOnConflict("hh_sero_form", cv, "question_id=? AND user_id=? AND hh_id=? AND hh_individual_id=?", new String[]{model.basic.question_id, userId, hhId, hhIndividualId}, SQLiteDatabase.CONFLICT_REPLACE);
    Log.e("Insertion", String.valueOf(insert));

    // The handle is closed only when this method opened it through dbHelper.
    if (dbHelper != null)
      myDataBase.close();

    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        List<QuestionDetailsModel> mulQuesList = list.get(i).multiFieldList;
        for (int j = 0; j < mulQuesList.size(); j++) {
          QuestionDetailsModel innerObj = mulQuesList.get(j);
          // The handle may have been closed just above when it came from dbHelper, so it is
          // reopened through the shared DbHelper instance before each nested lookup and update.
          if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
          }

          // Only nested questions that already have a row in the multifield table are updated. A
          // nested question with no existing row is passed over, not inserted.
          boolean isMultiForm = new MultifieldHHSeroFormTable(myDataBase).isExist(innerObj.basic.question_id);
          if(isMultiForm){
            if (!myDataBase.isOpen()) {
              myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
            }
            MultifieldHHSeroFormTable table= new MultifieldHHSeroFormTable(myDataBase);
            table.updateSingleQuestion(innerObj, userId, list.get(i).multiFieldId, formId, generateId, hhId, hhIndividualId, optionType);

          }



        }
      }
    }


  }

  /**
   * Sets the skip flag for one question of one household member across every generated instance,
   * since generate_id is not part of the filter.
   */
  public void updateSkipQuestion(String userId, String questionId, String formId, String langId, String hhIndividualId, int skipQuestion, String questionSkipFrom, String hhid) {
    if (dbHelper != null) {
      myDataBase = dbHelper.getWritableDatabase();
    }

    ContentValues cv = new ContentValues();

    // A value of 1 means skipped and clears the stored answer. Any other value keeps the answer.
    if(skipQuestion==1){
      cv.put("answer", "");
    }
    cv.put("skip_question", skipQuestion);
    cv.put("question_skip_from",questionSkipFrom);
    String whereClause="question_id = ?";
    whereClause=whereClause+" AND form_id = ?";
    whereClause=whereClause+" AND lang_id = ?";
    whereClause=whereClause+" AND user_id = ?";
    whereClause=whereClause+" AND hh_id = ?";
    whereClause=whereClause+" AND hh_individual_id = ?";

    // The bind values must follow the placeholder order in whereClause: question, form, language,
    // user, household, individual.
    myDataBase.update("hh_sero_form", cv, whereClause, new String[]{questionId,formId,langId,userId,hhid,hhIndividualId});

    if (dbHelper != null)
      myDataBase.close();
  }

  /**
   * Same as the overload above, but limited to a single generate_id. Skipping also resets
   * question_pointer to 0.
   */
  public void updateSkipQuestion(String userId, String questionId, String formId, String langId, String hhIndividualId, int skipQuestion, String generateId, String questionSkipFrom, String hhid) {
    if (dbHelper != null) {
      myDataBase = dbHelper.getWritableDatabase();
    }

    ContentValues cv = new ContentValues();

    cv.put("skip_question", skipQuestion);
    if(skipQuestion==1){
      cv.put("answer", "");
      cv.put("question_pointer", 0);
    }
    cv.put("question_skip_from",questionSkipFrom);
    String whereClause="question_id = ?";
    whereClause=whereClause+" AND form_id = ?";
    whereClause=whereClause+" AND lang_id = ?";
    whereClause=whereClause+" AND generate_id = ?";
    whereClause=whereClause+" AND user_id = ?";
    whereClause=whereClause+" AND hh_id = ?";
    whereClause=whereClause+" AND hh_individual_id = ?";

    // The bind order matches whereClause: question, form, language, generate, user, household,
    // individual.
    myDataBase.update("hh_sero_form", cv, whereClause, new String[]{questionId,formId,langId,generateId,userId,hhid,hhIndividualId});

    if (dbHelper != null)
      myDataBase.close();
  }

    // Throws any throwable on unchanged, with no throws clause needed at the call site.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable pass; callers write "throw rethrow$(e);".
        throw (T) thrown;
    }
}
