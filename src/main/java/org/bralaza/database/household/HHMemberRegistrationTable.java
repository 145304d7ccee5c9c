/*
 * Keeps one row per question of each household member's form in the hh_member_registration SQLite
 * table, and rebuilds those rows as QuestionDetailsModel or FormQuestionDbModel objects. Each row
 * holds both the question definition and the member's answer state. Readers run a filtered query
 * and copy each column by name into a new model. They close the cursor, and the connection if they
 * opened it, before asking the per-question settings tables for replacement, autofill, skip and
 * validation data keyed by user, form and question. Writers upsert rows on the table's
 * eight-column primary key. For every settings list the caller supplies non-empty, they first
 * delete that question's old settings. The list field passes MultipleFields ids or sub-question
 * lists from the row pass to a second pass through MultiFieldMemberRegistrationTable, so what it
 * holds depends on which method last ran on the instance.
 */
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
import com.google.gson.JsonElement;
import android.content.ContentValues;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

/**
 * Wraps the hh_member_registration table. Built from a Context, each method opens a database from
 * DbHelper and closes it before returning. Built from a SQLiteDatabase, the caller owns that
 * handle: methods use it as given and only closeDB closes it.
 *
 * Loads the non-skipped question rows of one household member from hh_member_registration and
 * attaches each question's title replacement, autofill and logic settings.
 *
 * Reads household member registration questions from the local SQLite store and attaches their
 * replacement, autofill, skip pattern and validation data.
 *
 * Reads the hh_member_registration rows of one household member's form and turns each into a
 * FormQuestionDbModel. Each model then gets its replacement, autofill, skip and validation data,
 * looked up by question. All three readers share one column mapping, so a schema change must be
 * made in each of them.
 *
 * Reads form question rows from hh_member_registration for one household member, identified by
 * user, project, site, village, form, language, household and individual.
 *
 * Loads the household member registration questions, with their saved answers and
 * logic settings, from the local database.
 *
 * Reads and assembles questions and answers from the hh_member_registration table for one
 * household member. When dbHelper is null, each method reuses whatever myDataBase already holds
 * and leaves it open, because only a connection this class opened is closed here.
 *
 * Reads and resets the per-question rows of the hh_member_registration table, where one row holds
 * one question for a given user, household, household member, form and language. When dbHelper is
 * null, the myDataBase already held is used and left open; otherwise each method opens its own
 * connection and closes it before returning.
 *
 * Writes question rows for household member registration into the "hh_member_registration" table,
 * plus each question's per-question settings into their own tables.
 *
 * Accessor for the hh_member_registration table. Each method opens a handle from dbHelper only
 * when dbHelper is non-null. Otherwise it uses whatever myDataBase already holds.
 *
 * Reads and writes the household member registration questions in the hh_member_registration
 * table. It also keeps the per-question setting tables in step with each question update.
 */
public class HHMemberRegistrationTable {

    /**
     * The handle every query and update in this class runs on. When dbHelper is set, each method
     * overwrites it with a fresh handle and closes it before returning. Otherwise it stays the
     * handle given to the SQLiteDatabase constructor. getAllQuestion and updateQuestionById can
     * also replace it with a newly opened handle when they find it closed during their multi-field
     * pass, so after those calls it may refer to a different connection than the one first stored.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Non-null only when the Context constructor was used. Nearly every method tests it to decide
     * whether to open and close its own connection, and several readers also skip the settings and
     * multi-field lookups when it is null.
     */
    private DbHelper dbHelper;
    /**
     * Set only by the Context constructor and left null by the SQLiteDatabase one. It is what the
     * readers pass to the settings tables and to MultiFieldMemberRegistrationTable when they build
     * those tables after closing their own cursor.
     */
    private Context context;
    /**
     * Holds the ids of MultipleFields questions found while reading rows. It is filled and then
     * read inside getAllGroupQuestionList, and it keeps its entries across calls on the same
     * instance. insertSingleToTable, insertToTable and updateQuestionById start it afresh.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * The primary key is form_id, hh_individual_id, lang_id, user_id, project_id, hh_site_id,
     * hh_village_id and question_id. Every insert in this class uses CONFLICT_REPLACE, so a second
     * insert with the same eight values replaces the earlier row whole, answer included. hh_id,
     * role_id, type, group_id and section_id are not part of the key, so two inserts that differ
     * only in those columns also end up as one row. Columns with DEFAULT 0 read back as 0 when a
     * writer leaves them out; getInt also returns 0 for a NULL.
     */
    private static final String CREATE_HH_MEMBER_REGISTRATION_FORM_TABLE = "CREATE TABLE IF NOT EXISTS hh_member_registration ( user_id INTEGER NOT NULL, question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,section_id VARCHAR,group_id VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,is_preview INTEGER,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,hh_id VARCHAR,hh_individual_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,hh_site_id VARCHAR,hh_village_id VARCHAR,type VARCHAR,question_skip_from VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER,advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, replacement_setting VARCHAR, score_preference VARCHAR, relational_field VARCHAR, title_replacement VARCHAR, option_replacement VARCHAR, level_preference VARCHAR, dynamic_eligibility_status VARCHAR,month_calculation_status VARCHAR,question_equation VARCHAR,skip_setting_status VARCHAR,unknown VARCHAR, relational_subject INTEGER DEFAULT 0, is_current_datetime VARCHAR, isInCorrect INTEGER DEFAULT 0,multi_fields VARCHAR, PRIMARY KEY ( form_id , hh_individual_id , lang_id , user_id , project_id , hh_site_id , hh_village_id , question_id))";

    /**
     * Keeps the context for the settings tables and takes dbHelper from DbHelper.getInstanceDC.
     * From then on each method opens a handle from that helper and closes it before returning, so
     * an instance built here needs no closeDB call.
     */
    public HHMemberRegistrationTable(Context context) {
        this.context = context;
        this.dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * dbHelper and context both stay null. Every method runs on this handle and leaves it open, so
     * the caller decides when it closes, through closeDB or directly. Readers that test dbHelper
     * also skip their settings and multi-field lookups for an instance built this way.
     */
    public HHMemberRegistrationTable(SQLiteDatabase database) {
        this.myDataBase = database;
        list = new ArrayList<>();
    }

    /**
     * The reflected type for List<OptionsModel>. getOptions parses the options column with it, and
     * the insert methods serialise option lists with it, so the JSON written and the JSON read
     * have the same shape.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Gson returns null for a null string, so a row whose options column is NULL yields a null
     * options list rather than an empty one. Text that is not a JSON array of option objects makes
     * Gson throw. That exception escapes to the calling reader's catch block and ends its row
     * loop.
     */
    private List<OptionsModel> getOptions(String option) {
        return new Gson().fromJson(option, gsonType);
    }

    /**
     * Static so the database helper can create the table before any instance exists. IF NOT EXISTS
     * makes a repeated call harmless, and an existing table keeps its columns, so this statement
     * adds no column to an older schema.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_HH_MEMBER_REGISTRATION_FORM_TABLE);
    }

    /**
     * Returns true when at least one row matches the five given values. Returns false when none
     * match, or when the query throws, since the catch only logs. project, site, village and
     * language are not filtered, so a row from any of them counts.
     */
    public boolean checkToDataHasForGroupId(String user_id, String form_id,String hh_id, String hh_individual_id, String group_id) {
        Cursor cursor = null;
        boolean hasData = false;
        // Opened writable although the method only reads. When dbHelper is null the handle already
        // in myDataBase is used as it stands and is not closed in the finally block.
        if (null != dbHelper) myDataBase = dbHelper.getWritableDatabase();
        try {
            cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND form_id=? AND hh_id=? AND hh_individual_id=? AND group_id=?", new String[]{user_id, form_id, hh_id, hh_individual_id, group_id}, null, null, null, null);
            // getCount is the number of matching rows, so any positive value sets the flag. The
            // row contents are never read.
            if (null != cursor && cursor.getCount() > 0) hasData = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) cursor.close();
            // Runs in finally, so the connection opened above is closed on both the normal and the
            // exception path. A handle supplied through the constructor is left open.
            if (null != dbHelper) myDataBase.close();
        }
        return hasData;
    }

    /**
     * The close path for a handle given to the SQLiteDatabase constructor. With the Context
     * constructor every method has already closed its own handle, so this usually finds nothing
     * open. The isOpen test makes repeated calls harmless.
     */
    public void closeDB() {
        if (null != myDataBase && myDataBase.isOpen()) myDataBase.close();
    }

    /**
     * Deletes every row of a form for one user, role, project, site, village, language and type,
     * across all households and members. The argument array follows the order of the placeholders,
     * with type before lang_id, not the order of the parameters. Reordering either one without the
     * other would bind values to the wrong columns.
     */
    public void deleteItems(String user_id, String role_id, String project_id, String site_id, String village_id, String form_id,String lang_id,String type) {
        if (null != dbHelper) myDataBase = dbHelper.getWritableDatabase();
        // delete returns the number of rows removed. It is discarded, so the caller cannot tell
        // whether anything matched.
        myDataBase.delete("hh_member_registration", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? ", new String[]{user_id, role_id, project_id, site_id, village_id, form_id,type,lang_id});
        if (null != dbHelper) myDataBase.close();
    }

    /**
     * Narrows the form-wide delete to one group of one member of one household. The placeholders
     * list group_id, type, hh_id, hh_individual_id and lang_id in that order, and the array
     * matches that order rather than the parameter list.
     */
    public void deleteItemsByGroupId(String user_id, String role_id, String project_id, String site_id, String village_id, String form_id,String lang_id,String type,String hh_id, String hh_individual_id,String group_id) {
        if (null != dbHelper) myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("hh_member_registration", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND group_id=? AND type=? AND hh_id=? AND hh_individual_id=? AND lang_id=? ", new String[]{user_id, role_id, project_id, site_id, village_id, form_id,group_id,type,hh_id,hh_individual_id,lang_id});
        if (null != dbHelper) myDataBase.close();
    }


    /**
     * Same as the group delete, but keyed on section_id. Here type comes before section_id in both
     * the clause and the array.
     */
    public void deleteItemsBySectionId(String user_id, String role_id, String project_id, String site_id, String village_id, String form_id,String lang_id,String type,String hh_id, String hh_individual_id,String section_id) {
        if (null != dbHelper) myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("hh_member_registration", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND section_id=? AND hh_id=? AND hh_individual_id=? AND lang_id=? ", new String[]{user_id, role_id, project_id, site_id, village_id, form_id,type,section_id,hh_id,hh_individual_id,lang_id});
        if (null != dbHelper) myDataBase.close();
    }

    /**
     * Removes all rows of one member's form for the given type and language, whatever their group
     * or section.
     */
    public void deleteItemsByStakeholder(String user_id, String role_id, String project_id, String site_id, String village_id, String form_id,String lang_id,String type,String hh_id, String hh_individual_id) {
        if (null != dbHelper) myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("hh_member_registration", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{user_id, role_id, project_id, site_id, village_id, form_id,type,lang_id,hh_id,hh_individual_id});
        if (null != dbHelper) myDataBase.close();
    }

    /**
     * Returns each form id that has rows for the user in the project, site and village, once per
     * form. The groupBy argument collapses the rows to one per form_id. No order is given, so the
     * list follows whatever order SQLite returns the groups in. An exception leaves the list with
     * the ids read so far.
     */
    public List<String> getAllFormId(String project_id, String site_id, String village_id, String userId) {
        Cursor cursor = null;
        if (null != dbHelper) myDataBase = dbHelper.getWritableDatabase();
        List<String> formIdList = new ArrayList<>();
        try {
            // The seventh argument is groupBy, not orderBy. Passing "form_id" there is what
            // removes duplicate ids, because a form normally has many question rows.
            cursor = myDataBase.query("hh_member_registration", null, "project_id=? AND hh_site_id=? AND hh_village_id=? AND user_id=?", new String[]{project_id, site_id, village_id, userId}, "form_id", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // getColumnIndex is looked up by name on every row. Because every column
                        // is selected, the same name-based read still works if columns are added
                        // to the table.
                        formIdList.add(cursor.getString(cursor.getColumnIndex("form_id")));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (null != dbHelper) myDataBase.close();
        }
        return formIdList;
    }

    /**
     * Builds QuestionDetailsModel objects for one group of one member's form, ordered by
     * field_order. It maps the row columns into a BasicModel, parses options, attaches settings
     * and logic per question when dbHelper is set, and then fills multifield_option for
     * MultipleFields questions. An exception in the row loop ends it, and the questions already
     * mapped are returned.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id, String project_id, String site_id, String village_id, String form_id,String lang_id,String hh_id,String hh_individual_id,String group_id) {
        Cursor cursor;
        // A read-only handle is enough here. It is closed further down only on the path where rows
        // were found and dbHelper is set.
        if (null != dbHelper) myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> questionHead = new ArrayList<>();
        try {
            // Ordering by field_order gives the display order within the group. Rows with an equal
            // field_order come back in no fixed order between them.
            cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{user_id, project_id, site_id, village_id, form_id,lang_id, group_id,hh_id,hh_individual_id}, null, null, "field_order", null);
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel model = new QuestionDetailsModel();
                    BasicModel basicModel = new BasicModel();

                    basicModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    basicModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    basicModel.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    basicModel.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    basicModel.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    basicModel.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    basicModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    basicModel.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    basicModel.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    basicModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    basicModel.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    basicModel.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    basicModel.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    basicModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    basicModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is an INTEGER column and BasicModel keeps it as text. getInt
                    // turns a NULL into 0, so such a row yields "0" rather than null.
                    basicModel.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    basicModel.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    basicModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // The insert methods store help_text as Gson's JSON tree string. A null
                    // HelpText is stored as the text null, which Gson parses back to null, so a
                    // question without help text gets a null helptext here.
                    basicModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    basicModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    basicModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    basicModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    basicModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    basicModel.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    basicModel.section_id = cursor.getString(cursor.getColumnIndex("section_id"));

                    //for multifield
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList mi = new MultiFieldIdWithList();
                            mi.multiFieldId = basicModel.question_id;
                            // Appended to the list field without clearing it first. Ids added by
                            // earlier reads on the same instance stay in it, and the multi-field
                            // pass below handles them all again.
                            list.add(mi);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //multiple answer
                    basicModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));

                    basicModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

                    basicModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    basicModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    basicModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    basicModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    basicModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    basicModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    basicModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    basicModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    basicModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));

                    basicModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    basicModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    basicModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    basicModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    basicModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    basicModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    basicModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // Each row gets a new empty option list before parsing. A NULL or malformed
                    // options value therefore leaves an empty list rather than null.
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<>();
                    try {
                        JsonParser parser = new JsonParser();
                        // A NULL options value, or one that is not a JSON array, throws here and
                        // is caught below. Elements parsed before a failing element stay in the
                        // list, because the catch is around the whole loop.
                        JsonArray array = parser.parse(options).getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject object = (JsonObject) array.get(i);
                            OptionsModel optionsModel = new Gson().fromJson(object, OptionsModel.class);
                            model.option.add(optionsModel);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    model.basic = basicModel;
                    questionHead.add(model);

                    cursor.moveToNext();
                }
                // The cursor is closed, and the connection too when dbHelper opened it, before the
                // per-question lookups. Those lookups are given the context, not this connection.
                cursor.close();
                if (null != dbHelper) myDataBase.close();


                //skip and pattern setup
                if (null != dbHelper) {
                    for (int i = 0; i < questionHead.size(); i++) {
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        // addAll appends to whatever list the new BasicModel already holds. It
                        // does not replace it, so the result contains only this lookup's entries
                        // only when that list starts empty.
                        questionHead.get(i).basic.replacement_setting_data.addAll(table.getFormTitle(user_id, form_id, questionHead.get(i).basic.question_id));


                        AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
                        questionHead.get(i).basic.autofill_setting_data.addAll(table1.getFormTitle(user_id, form_id, questionHead.get(i).basic.question_id));

                        // A new LogicModel per question holds three separate reads, all keyed by
                        // the same user, form and question id: form skip pattern, validation
                        // conditions and field skip pattern.
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionHead.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionHead.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionHead.get(i).basic.question_id);
                        questionHead.get(i).logic = logicModel;
                    }
                }

                // One lookup in MultiFieldMemberRegistrationTable runs for each id collected in
                // the list field, including ids left from earlier calls. Each lookup has its own
                // try, so a failure for one multi-field question does not stop the others.
                if (null != dbHelper && null != list && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultiFieldMemberRegistrationTable multiFieldMemberRegistrationTable = new MultiFieldMemberRegistrationTable(context);
                            // The helper's argument order puts the member id before the household
                            // id, which is the reverse of this method's own parameters.
                            List<QuestionDetailsModel> data = multiFieldMemberRegistrationTable.getAllQuestion(user_id, list.get(i).multiFieldId, form_id, lang_id, hh_individual_id,hh_id);

                            for (int j = 0; j < questionHead.size(); j++) {
                                // Ids are compared ignoring case, and only the first question with
                                // that id gets the sub-questions. An id left in the list from an
                                // earlier call that has no question in this result matches nothing
                                // and is skipped.
                                if (questionHead.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    questionHead.get(j).multifield_option = new ArrayList<>();
                                    questionHead.get(j).multifield_option.addAll(data);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // The no-rows path. The cursor is closed, but a handle opened from dbHelper is not
                // closed here.
                cursor.close();
            }

        } catch (Exception e) {
            // Catches failures in the query and the row loop, logs them, and lets the method
            // return the questions gathered so far.
            e.printStackTrace();
        }
        return questionHead;
    }

    /**
     * Reads every non-skipped row of one type for a household member, across all of that user's
     * forms, projects, sites and villages in the language. There is no ORDER BY, so rows come back
     * in SQLite's order rather than field order. Settings and logic are then attached per row
     * using the row's own form id, since the rows can belong to different forms.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id,String hh_id,String individual_id,String lang_id,String type) {

        // With dbHelper null, the existing handle is used and stays open, because the finally
        // block below also tests dbHelper.
        if (dbHelper != null) {
            myDataBase = this.dbHelper.getReadableDatabase();
        }

       List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();

        try {
            Cursor c = null;

            // skip_question is an INTEGER column and "0" is bound as text. SQLite converts the
            // bound text to a number when comparing it with an integer-affinity column, so the
            // filter matches stored 0 values.
            c = myDataBase.query("hh_member_registration", null, "user_id=? AND " +
                            "lang_id=? AND " + "skip_question= ? AND " + "type= ? AND " + "hh_id= ? AND " +
                            "hh_individual_id=? ",
                            new String[]{user_id,lang_id,"0",type,hh_id,individual_id},
                    null, null, null, null);

            // moveToFirst returns false on an empty result. The loop then never runs, and the list
            // stays empty apart from the later settings pass, which then has nothing to visit.
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                FormQuestionDbModel model = new FormQuestionDbModel();
                model.userId = c.getString(c.getColumnIndex("user_id"));
                model.questionId = c.getString(c.getColumnIndex("question_id"));
                model.formId = c.getString(c.getColumnIndex("form_id"));
                model.hhId = c.getString(c.getColumnIndex("hh_id"));
                model.individualId = c.getString(c.getColumnIndex("hh_individual_id"));
                model.questionKey = c.getString(c.getColumnIndex("question_key"));
                model.questionTitle = c.getString(c.getColumnIndex("question_title"));
                model.questionImage = c.getString(c.getColumnIndex("question_image"));
                model.questionType = c.getString(c.getColumnIndex("question_type"));
                model.required = c.getString(c.getColumnIndex("question_required"));
                model.defaultValue = c.getString(c.getColumnIndex("default_value"));
                model.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                // Delegates to getOptions, so a NULL options column gives a null list here, unlike
                // the QuestionDetailsModel readers, which always create an empty list.
                model.options = getOptions(c.getString(c.getColumnIndex("options")));
                model.multifield_option = c.getString(c.getColumnIndex("multifield_option"));
                model.answer = c.getString(c.getColumnIndex("answer"));
                // Always 0 for the rows this query returns, because the WHERE clause already
                // requires skip_question to be 0.
                model.skipQuestion=c.getInt(c.getColumnIndex("skip_question"));
                model.allowed_values_options=c.getString(c.getColumnIndex("allow_values_options"));
                model.isAnswer=c.getString(c.getColumnIndex("is_answer"));
                model.visited=c.getString(c.getColumnIndex("visited"));
                model.qcType=c.getInt(c.getColumnIndex("qc_type"));
                model.answerStatus=c.getInt(c.getColumnIndex("answer_status"));
                model.matrixType=c.getString(c.getColumnIndex("matrix_type"));
                model.matrixColumn=c.getString(c.getColumnIndex("matrix_column"));
                model.matrixRow=c.getString(c.getColumnIndex("matrix_row"));

                model.questionPointer=c.getInt(c.getColumnIndex("question_pointer"));
                model.field_order=c.getInt(c.getColumnIndex("field_order"));
                model.future_date=c.getString(c.getColumnIndex("future_date"));
                model.hidden=c.getString(c.getColumnIndex("hidden"));
                model.displayConditions=c.getString(c.getColumnIndex("display_conditions"));
                model.no_of_values=c.getString(c.getColumnIndex("no_of_values"));
                // help_text is parsed into a HelpText object. A row stored by the insert methods
                // with no help text holds the text null and comes back as null.
                model.helptext= new Gson().fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                model.placeholder=c.getString(c.getColumnIndex("place_holder"));
                model.max_length=c.getString(c.getColumnIndex("max_length"));
                model.minimum=c.getString(c.getColumnIndex("minimum"));
                model.maximum=c.getString(c.getColumnIndex("maximum"));
                model.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));
                model.formId=c.getString(c.getColumnIndex("form_id"));
                model.multiple_answers=c.getString(c.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer=c.getString(c.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting=c.getString(c.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting=c.getString(c.getColumnIndex("autofill_setting"));
                model.replacement_setting=c.getString(c.getColumnIndex("replacement_setting"));
                model.score_preference=c.getString(c.getColumnIndex("score_preference"));
                model.relational_field=c.getString(c.getColumnIndex("relational_field"));
                model.title_replacement=c.getString(c.getColumnIndex("title_replacement"));
                model.option_replacement=c.getString(c.getColumnIndex("option_replacement"));
                model.level_preference=c.getString(c.getColumnIndex("level_preference"));
                model.dynamic_query=c.getString(c.getColumnIndex("dynamic_query"));
                model.dynamic_eligibility_status=c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status=c.getString(c.getColumnIndex("month_calculation_status"));
                model.equation=c.getString(c.getColumnIndex("question_equation"));
                model.skip_setting=c.getString(c.getColumnIndex("skip_setting_status"));
                model.unknown=c.getString(c.getColumnIndex("unknown"));
                model.relational=c.getInt(c.getColumnIndex("relational_subject"));
                model.current_date_time=c.getString(c.getColumnIndex("is_current_datetime"));

                formQuestionDbModels.add(model);
                c.moveToNext();
            }
                // Reached only when at least one row was found. An empty cursor is not closed on
                // this path.
                c.close();
        }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so a handle opened from dbHelper is always closed
            // before the settings lookups below.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Runs whatever dbHelper is, once for each model read. Each table is built from
        // this.context, not from the connection used above, which is already closed by this point.
        for(int i=0;i<formQuestionDbModels.size();i++){
            // add title replacemnt
            QuestionTitleReplacementTable questionTitleReplacementTable= new QuestionTitleReplacementTable(this.context);
            // Uses each row's formId because this overload has no form parameter and the rows may
            // come from several forms.
            formQuestionDbModels.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id,formQuestionDbModels.get(i).formId, formQuestionDbModels.get(i).questionId));
            //add autofill data
            AutoFillQuestionTable autoFillQuestionTable= new AutoFillQuestionTable(this.context);
            formQuestionDbModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id,formQuestionDbModels.get(i).formId,formQuestionDbModels.get(i).questionId));

            // A new LogicModel per row gets three reads keyed by user, the row's form and
            // question. The result replaces any logic value the model had.
            LogicModel logic = new LogicModel();
            // form skip pattern
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(this.context);
             // The call named getFormSkipPattern on FormSkipPatternTable fills the form-level skip
             // pattern. The same-named call on FieldSkipPatternTable below fills the field-level
             // one.
             logic.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(user_id,formQuestionDbModels.get(i).formId,formQuestionDbModels.get(i).questionId);
            // validation setting
             ValidationConditionTable validationConditionTable = new ValidationConditionTable(this.context);
             logic.validation_conditions=validationConditionTable.getValidationCondition(user_id,formQuestionDbModels.get(i).formId,formQuestionDbModels.get(i).questionId);
             // field skip pattern
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(this.context);
            logic.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(user_id,formQuestionDbModels.get(i).formId,formQuestionDbModels.get(i).questionId);
            formQuestionDbModels.get(i).logic= logic;
        }
       return formQuestionDbModels;

    }

    /**
     * Same as the five-argument overload, plus a form_id filter, so every row belongs to one form.
     * The settings lookups therefore use the form_id parameter rather than each row's stored form
     * id.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id,String hh_id,String individual_id,String lang_id,String type,String form_id) {

        if (dbHelper != null) {
            myDataBase = this.dbHelper.getReadableDatabase();
        }

       List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();

        try {
            Cursor c = null;

            // Bind order is user_id, lang_id, the literal "0" for skip_question, type, form_id,
            // hh_id and hh_individual_id, matching the placeholders one by one.
            c = myDataBase.query("hh_member_registration", null, "user_id=? AND " +
                            "lang_id=? AND " + "skip_question= ? AND " + "type= ? AND " + "form_id= ? AND " + "hh_id= ? AND " +
                            "hh_individual_id=? ",
                            new String[]{user_id,lang_id,"0",type,form_id,hh_id,individual_id},
                    null, null, null, null);

            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                FormQuestionDbModel model = new FormQuestionDbModel();
                model.userId = c.getString(c.getColumnIndex("user_id"));
                model.questionId = c.getString(c.getColumnIndex("question_id"));
                model.formId = c.getString(c.getColumnIndex("form_id"));
                model.hhId = c.getString(c.getColumnIndex("hh_id"));
                model.individualId = c.getString(c.getColumnIndex("hh_individual_id"));
                model.questionKey = c.getString(c.getColumnIndex("question_key"));
                model.questionTitle = c.getString(c.getColumnIndex("question_title"));
                model.questionImage = c.getString(c.getColumnIndex("question_image"));
                model.questionType = c.getString(c.getColumnIndex("question_type"));
                model.required = c.getString(c.getColumnIndex("question_required"));
                model.defaultValue = c.getString(c.getColumnIndex("default_value"));
                model.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                model.options = getOptions(c.getString(c.getColumnIndex("options")));
                model.multifield_option = c.getString(c.getColumnIndex("multifield_option"));
                model.answer = c.getString(c.getColumnIndex("answer"));
                model.skipQuestion=c.getInt(c.getColumnIndex("skip_question"));
                model.allowed_values_options=c.getString(c.getColumnIndex("allow_values_options"));
                model.isAnswer=c.getString(c.getColumnIndex("is_answer"));
                model.visited=c.getString(c.getColumnIndex("visited"));
                model.qcType=c.getInt(c.getColumnIndex("qc_type"));
                model.answerStatus=c.getInt(c.getColumnIndex("answer_status"));
                model.matrixType=c.getString(c.getColumnIndex("matrix_type"));
                model.matrixColumn=c.getString(c.getColumnIndex("matrix_column"));
                model.matrixRow=c.getString(c.getColumnIndex("matrix_row"));

                model.questionPointer=c.getInt(c.getColumnIndex("question_pointer"));
                model.field_order=c.getInt(c.getColumnIndex("field_order"));
                model.future_date=c.getString(c.getColumnIndex("future_date"));
                model.hidden=c.getString(c.getColumnIndex("hidden"));
                model.displayConditions=c.getString(c.getColumnIndex("display_conditions"));
                model.no_of_values=c.getString(c.getColumnIndex("no_of_values"));
                model.helptext= new Gson().fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                model.placeholder=c.getString(c.getColumnIndex("place_holder"));
                model.max_length=c.getString(c.getColumnIndex("max_length"));
                model.minimum=c.getString(c.getColumnIndex("minimum"));
                model.maximum=c.getString(c.getColumnIndex("maximum"));
                model.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));

                model.multiple_answers=c.getString(c.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer=c.getString(c.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting=c.getString(c.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting=c.getString(c.getColumnIndex("autofill_setting"));
                model.replacement_setting=c.getString(c.getColumnIndex("replacement_setting"));
                model.score_preference=c.getString(c.getColumnIndex("score_preference"));
                model.relational_field=c.getString(c.getColumnIndex("relational_field"));
                model.title_replacement=c.getString(c.getColumnIndex("title_replacement"));
                model.option_replacement=c.getString(c.getColumnIndex("option_replacement"));
                model.level_preference=c.getString(c.getColumnIndex("level_preference"));
                model.dynamic_query=c.getString(c.getColumnIndex("dynamic_query"));
                model.dynamic_eligibility_status=c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status=c.getString(c.getColumnIndex("month_calculation_status"));
                model.equation=c.getString(c.getColumnIndex("question_equation"));
                model.skip_setting=c.getString(c.getColumnIndex("skip_setting_status"));
                model.unknown=c.getString(c.getColumnIndex("unknown"));
                model.relational=c.getInt(c.getColumnIndex("relational_subject"));
                model.current_date_time=c.getString(c.getColumnIndex("is_current_datetime"));
                formQuestionDbModels.add(model);
                c.moveToNext();
            }
                c.close();
        }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        for(int i=0;i<formQuestionDbModels.size();i++){
            // add title replacemnt
            QuestionTitleReplacementTable questionTitleReplacementTable= new QuestionTitleReplacementTable(this.context);
            // Keyed by the form_id parameter. Because the query already requires form_id to equal
            // it, this is the same value each row holds.
            formQuestionDbModels.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id,form_id, formQuestionDbModels.get(i).questionId));
            //add autofill data
            AutoFillQuestionTable autoFillQuestionTable= new AutoFillQuestionTable(this.context);
            formQuestionDbModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id,form_id,formQuestionDbModels.get(i).questionId));

            LogicModel logic = new LogicModel();
            // form skip pattern
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(this.context);
            logic.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(user_id,form_id,formQuestionDbModels.get(i).questionId);
            // validation setting
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(this.context);
            logic.validation_conditions=validationConditionTable.getValidationCondition(user_id,form_id,formQuestionDbModels.get(i).questionId);
            // field skip pattern
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(this.context);
            logic.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(user_id,form_id,formQuestionDbModels.get(i).questionId);
            formQuestionDbModels.get(i).logic= logic;
        }
       return formQuestionDbModels;

    }

    /**
     * Gets all question.
     *
     * @param user_id       the user id
     * @param project_id    the project id
     * @param hh_site_id    the hh site id
     * @param hh_village_id the hh village id
     * @param form_id       the form id
     * @param lang_id       the lang id
     * @param hh_id         the hh id
     * @param individual_id the individual id
     * @return the all question
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String project_id, String hh_site_id,
                                                     String hh_village_id, String form_id, String lang_id,
                                                     String hh_id, String individual_id) {


        // When dbHelper is null, the existing handle is used for the main query and for the
        // multi-field pass below, and nothing in this method closes it.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }


        List<QuestionDetailsModel> question_array = new ArrayList<>();
        Cursor mCusrsor = null;
        try {
            String condition = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ";

            // The eight values select one member's form in one project, site, village and
            // language. field_order sets the order of the returned questions.
            mCusrsor = myDataBase.query("hh_member_registration", null, condition, new String[]{user_id, project_id,
                    hh_site_id, hh_village_id, form_id, lang_id, hh_id, individual_id}, null, null, "field_order", null);
            if (mCusrsor != null && mCusrsor.moveToFirst()) {
                while (!mCusrsor.isAfterLast()) {

                    QuestionDetailsModel model = new QuestionDetailsModel();

                    model.basic = new BasicModel();
                    model.basic.question_id = mCusrsor.getString(mCusrsor.getColumnIndex("question_id"));
                    model.basic.form_id = mCusrsor.getString(mCusrsor.getColumnIndex("form_id"));
                    model.basic.question_key = mCusrsor.getString(mCusrsor.getColumnIndex("question_key"));
                    model.basic.question_title = mCusrsor.getString(mCusrsor.getColumnIndex("question_title"));
                    model.basic.question_image = mCusrsor.getString(mCusrsor.getColumnIndex("question_image"));
                    model.basic.question_type = mCusrsor.getString(mCusrsor.getColumnIndex("question_type"));
                    // Only this reader copies is_preview into form_preview. The other
                    // QuestionDetailsModel readers leave it at its default.
                    model.basic.form_preview = mCusrsor.getInt(mCusrsor.getColumnIndex("is_preview"));

                    model.basic.required = mCusrsor.getString(mCusrsor.getColumnIndex("question_required"));
                    model.basic.default_value = mCusrsor.getString(mCusrsor.getColumnIndex("default_value"));
                    model.basic.validation_conditions = mCusrsor.getString(mCusrsor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = mCusrsor.getString(mCusrsor.getColumnIndex("allow_values_options"));

                    model.basic.matrix_type = mCusrsor.getString(mCusrsor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column = mCusrsor.getString(mCusrsor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row = mCusrsor.getString(mCusrsor.getColumnIndex("matrix_row"));
                    model.basic.hidden = mCusrsor.getString(mCusrsor.getColumnIndex("hidden"));
                    model.basic.future_date = mCusrsor.getString(mCusrsor.getColumnIndex("future_date"));

                    // An INTEGER column read with getInt. A NULL therefore becomes "0" in the text
                    // field.
                    model.basic.field_order = String.valueOf(mCusrsor.getInt(mCusrsor.getColumnIndex("field_order")));
                    model.basic.display_conditions = mCusrsor.getString(mCusrsor.getColumnIndex("display_conditions"));
                    model.basic.no_of_values = mCusrsor.getString(mCusrsor.getColumnIndex("no_of_values"));

                    model.basic.helptext = new Gson().fromJson(mCusrsor.getString(mCusrsor.getColumnIndex("help_text"))
                            , HelpText.class);
                    model.basic.placeholder = mCusrsor.getString(mCusrsor.getColumnIndex("place_holder"));
                    model.basic.max_length = mCusrsor.getString(mCusrsor.getColumnIndex("max_length"));
                    model.basic.minimum = mCusrsor.getString(mCusrsor.getColumnIndex("minimum"));
                    model.basic.maximum = mCusrsor.getString(mCusrsor.getColumnIndex("maximum"));
                    model.basic.group_id = mCusrsor.getString(mCusrsor.getColumnIndex("group_id"));
                    model.basic.section_id = mCusrsor.getString(mCusrsor.getColumnIndex("section_id"));
                    //Set Multifield id list
                    if (mCusrsor.getString(mCusrsor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        // The id goes into the list field, which this method never clears. Ids
                        // gathered by earlier reads on the same instance are processed again in
                        // the multi-field pass below.
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = model.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception en) {
                            en.printStackTrace();
                        }
                    }
                    model.basic.multiple_answers = mCusrsor.getString(mCusrsor.getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer = mCusrsor.getString(mCusrsor.getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting = mCusrsor.getString(mCusrsor.getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting = mCusrsor.getString(mCusrsor.getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting = mCusrsor.getString(mCusrsor.getColumnIndex("replacement_setting"));
                    model.basic.score_preference = mCusrsor.getString(mCusrsor.getColumnIndex("score_preference"));
                    model.basic.relational_field = mCusrsor.getString(mCusrsor.getColumnIndex("relational_field"));
                    model.basic.title_replacement = mCusrsor.getString(mCusrsor.getColumnIndex("title_replacement"));
                    model.basic.option_replacement = mCusrsor.getString(mCusrsor.getColumnIndex("option_replacement"));
                    model.basic.level_preference = mCusrsor.getString(mCusrsor.getColumnIndex("level_preference"));
                    model.basic.dynamic_query = mCusrsor.getString(mCusrsor.getColumnIndex("dynamic_query"));
                    model.basic.dynamic_eligibility_status = mCusrsor.getString(mCusrsor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = mCusrsor.getString(mCusrsor.getColumnIndex("month_calculation_status"));
                    model.basic.equation = mCusrsor.getString(mCusrsor.getColumnIndex("question_equation"));
                    model.basic.skip_setting = mCusrsor.getString(mCusrsor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown = mCusrsor.getString(mCusrsor.getColumnIndex("unknown"));
                    model.basic.relational = mCusrsor.getInt(mCusrsor.getColumnIndex("relational_subject"));
                    model.basic.current_date_time = mCusrsor.getString(mCusrsor.getColumnIndex("is_current_datetime"));


                    // Each row starts with an empty option list. Parsing can only add to it, so a
                    // question never ends up with a null option list here.
                    String response = mCusrsor.getString(mCusrsor.getColumnIndex("options"));
                    model.option = new ArrayList<>();

                    try {
                        // A NULL options value throws from the parser and is caught by the outer
                        // catch below. option then stays empty.
                        JsonElement jsonElement = new JsonParser().parse(response);
                        JsonArray jsonArray = null;
                        try {
                            // A value that parses but is not an array, for example an object or a
                            // string, throws here. The catch leaves jsonArray null, so that row
                            // gets no options and the loop simply skips the array step.
                            jsonArray = jsonElement.getAsJsonArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each element is cast to JsonObject. A non-object element throws, is
                        // caught by the outer catch, and leaves the options added before it.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject jsonObject = (JsonObject) jsonArray.get(i);

                                OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
                                model.option.add(optionsModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    question_array.add(model);

                    mCusrsor.moveToNext();

                }
                // The cursor closes after the last row, so the multi-field pass below cannot use
                // it.
                mCusrsor.close();

                // Closing here means the multi-field pass below finds myDataBase closed whenever
                // dbHelper was set, and reopens it itself.
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // The settings and logic lookups run only when dbHelper is set. Each uses the
                // form_id parameter together with the question id.
                if (dbHelper != null) {

                    for (int i = 0; i < question_array.size(); i++) {

                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        question_array.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(
                                user_id, form_id, question_array.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        question_array.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(
                                user_id, form_id, question_array.get(i).basic.question_id));

                        LogicModel logicModel = new LogicModel();
                        //Q-Pattern
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);

                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, question_array.get(i).basic.question_id);


                        //Validation Condition
                        ValidationConditionTable validationTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationTable.getValidationCondition(user_id,
                                form_id, question_array.get(i).basic.question_id);

                        //Field Q-Pattern
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);

                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,
                                form_id, question_array.get(i).basic.question_id);
                        question_array.get(i).logic = logicModel;
                    }
                }
                //Set Multifield data
                if (list != null && list.size() > 0) {
                    // Runs whatever dbHelper is. Each entry has its own try, so a failure for one
                    // multi-field question does not stop the rest.
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            // True whenever dbHelper was set, because the handle was closed above.
                            // A handle given to the SQLiteDatabase constructor is normally still
                            // open and used directly.
                            if (!myDataBase.isOpen()) {
                                // This local dbHelper hides the field for the rest of the block.
                                // The close test after the loop still reads the field, so a handle
                                // reopened here is closed only when the instance was built from a
                                // Context.
                                DbHelper dbHelper = DbHelper.getInstanceDC(context);
                                myDataBase = dbHelper.getWritableDatabase();
                            }
                            // Built on this class's handle, so the sub-question reads share one
                            // connection. The whole pass needs a single reopen instead of one per
                            // question.
                            MultiFieldMemberRegistrationTable mfir = new MultiFieldMemberRegistrationTable(myDataBase);
                            List<QuestionDetailsModel> multifieldAnswer = mfir.getAllQuestion(user_id, list.get(i).multiFieldId, form_id,
                                    lang_id, individual_id, hh_id);

                            for (int j = 0; j < question_array.size(); j++) {
                                // Matches ignore case and stop at the first question with the id.
                                // multifield_option is replaced by a new list holding this
                                // lookup's sub-questions.
                                if (question_array.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    question_array.get(j).multifield_option = new ArrayList<>();
                                    question_array.get(j).multifield_option.addAll(multifieldAnswer);
                                    break;
                                }
                            }
                        } catch (Exception en) {
                            en.printStackTrace();
                        }

                    }
                    // Closes the handle reopened during the multi-field pass, but only for an
                    // instance built from a Context. An instance built from a SQLiteDatabase keeps
                    // its handle open.
                    if (dbHelper != null && myDataBase.isOpen()) {
                        myDataBase.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception before the row loop ends returns the questions mapped so far, without
            // the later settings or multi-field data.
            e.printStackTrace();
        }

        return question_array;
    }

    /**
     * Reads the member's form rows whose question_id is in the comma-separated req_id list. There
     * is no ORDER BY, so the result is not sorted by field_order. Settings and logic are attached
     * only when dbHelper is set. MultipleFields questions get no sub-question pass here.
     */
    public List<FormQuestionDbModel> getAllQuestionAdvance(String user_id, String project_id, String hh_site_id,
                                                           String hh_village_id, String form_id, String lang_id,
                                                           String hh_id, String individual_id, String req_id) {


        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }


        List<FormQuestionDbModel> question_array = new ArrayList<>();
        Cursor mCusrsor = null;
        try {
            // For example, req_id "'12', 15" gives the ids "12" and "15". A null or blank req_id
            // gives no ids.
            String[] reqIds = splitIdList(req_id);
            // Builds one placeholder per id. Two ids give "?,?", and zero ids give an empty
            // string, so the clause becomes IN (), which SQLite accepts and which matches no row.
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < reqIds.length; i++) {
                if (i > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
            }
            // The listed question ids select rows of this member's form from
            // hh_member_registration.
            String selectQ = "SELECT * FROM hh_member_registration WHERE user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? AND question_id IN (" + placeholders + ")";
            // The key values come first because their eight placeholders precede the IN list in
            // the SQL.
            String[] keys = {user_id, project_id, hh_site_id, hh_village_id, form_id, lang_id, hh_id, individual_id};
            // Eight key values followed by the ids, in the order of the placeholders. With the two
            // example ids the array has ten entries, positions 8 and 9 holding "12" and "15".
            String[] args = new String[keys.length + reqIds.length];
            System.arraycopy(keys, 0, args, 0, keys.length);
            System.arraycopy(reqIds, 0, args, keys.length, reqIds.length);


            // rawQuery binds every value as text. question_id is an INTEGER column, so SQLite
            // converts numeric text such as "12" before comparing it.
            mCusrsor = myDataBase.rawQuery(selectQ, args);
            // moveToFirst inside this test handles the empty case. No rows leaves question_array
            // empty, and the cursor is still closed after the block.
            if (mCusrsor != null) {

                if (mCusrsor.moveToFirst()) {
                    while (!mCusrsor.isAfterLast()) {

                        FormQuestionDbModel model = new FormQuestionDbModel();

                        model.userId = mCusrsor.getString(mCusrsor.getColumnIndex("user_id"));
                        model.questionId = mCusrsor.getString(mCusrsor.getColumnIndex("question_id"));
                        model.formId = mCusrsor.getString(mCusrsor.getColumnIndex("form_id"));
                        model.hhId = mCusrsor.getString(mCusrsor.getColumnIndex("hh_id"));
                        model.individualId = mCusrsor.getString(mCusrsor.getColumnIndex("hh_individual_id"));
                        model.questionKey = mCusrsor.getString(mCusrsor.getColumnIndex("question_key"));
                        model.questionTitle = mCusrsor.getString(mCusrsor.getColumnIndex("question_title"));
                        model.questionImage = mCusrsor.getString(mCusrsor.getColumnIndex("question_image"));
                        model.questionType = mCusrsor.getString(mCusrsor.getColumnIndex("question_type"));
                        model.required = mCusrsor.getString(mCusrsor.getColumnIndex("question_required"));
                        model.defaultValue = mCusrsor.getString(mCusrsor.getColumnIndex("default_value"));
                        model.validationConditons = mCusrsor.getString(mCusrsor.getColumnIndex("validation_condition"));
                        String optString = mCusrsor.getString(mCusrsor.getColumnIndex("options"));
                        // A NULL options value gives a null options list, since getOptions passes
                        // null through.
                        model.options = getOptions(optString);

                        model.multifield_option = mCusrsor.getString(mCusrsor.getColumnIndex("multifield_option"));
                        model.no_of_values = mCusrsor.getString(mCusrsor.getColumnIndex("no_of_values"));
                        model.answer = mCusrsor.getString(mCusrsor.getColumnIndex("answer"));
                        model.skipQuestion = mCusrsor.getInt(mCusrsor.getColumnIndex("skip_question"));
                        model.allowed_values_options = mCusrsor.getString(mCusrsor.getColumnIndex("allow_values_options"));
                        model.isAnswer = mCusrsor.getString(mCusrsor.getColumnIndex("is_answer"));
                        model.visited = mCusrsor.getString(mCusrsor.getColumnIndex("visited"));

                        model.qcType = mCusrsor.getInt(mCusrsor.getColumnIndex("qc_type"));
                        model.answerStatus = mCusrsor.getInt(mCusrsor.getColumnIndex("answer_status"));

                        model.matrixType = mCusrsor.getString(mCusrsor.getColumnIndex("matrix_type"));
                        model.matrixColumn = mCusrsor.getString(mCusrsor.getColumnIndex("matrix_column"));
                        model.matrixRow = mCusrsor.getString(mCusrsor.getColumnIndex("matrix_row"));
                        model.questionPointer = mCusrsor.getInt(mCusrsor.getColumnIndex("question_pointer"));
                        model.hidden = mCusrsor.getString(mCusrsor.getColumnIndex("hidden"));
                        model.future_date = mCusrsor.getString(mCusrsor.getColumnIndex("future_date"));
                        model.field_order = mCusrsor.getInt(mCusrsor.getColumnIndex("field_order"));
                        model.displayConditions = mCusrsor.getString(mCusrsor.getColumnIndex("display_conditions"));
                        model.helptext = new Gson().fromJson(mCusrsor.getString(mCusrsor.getColumnIndex("help_text"))
                                , HelpText.class);
                        model.placeholder = mCusrsor.getString(mCusrsor.getColumnIndex("place_holder"));
                        model.max_length = mCusrsor.getString(mCusrsor.getColumnIndex("max_length"));
                        model.minimum = mCusrsor.getString(mCusrsor.getColumnIndex("minimum"));
                        model.maximum = mCusrsor.getString(mCusrsor.getColumnIndex("maximum"));
                        model.isInCorrect = mCusrsor.getInt(mCusrsor.getColumnIndex("isInCorrect"));
                        // start_date is read here, as in most FormQuestionDbModel readers.
                        // getAllQCQuestionAnswerList does not read it.
                        model.startDate = mCusrsor.getString(mCusrsor.getColumnIndex("start_date"));
                        model.multiple_answers = mCusrsor.getString(mCusrsor.getColumnIndex("multiple_response_type"));
                        model.multiple_number_answer = mCusrsor.getString(mCusrsor.getColumnIndex("multiple_number_answer"));
                        model.advance_checkbox_setting = mCusrsor.getString(mCusrsor.getColumnIndex("advance_checkbox_setting"));
                        model.autofill_setting = mCusrsor.getString(mCusrsor.getColumnIndex("autofill_setting"));
                        model.replacement_setting = mCusrsor.getString(mCusrsor.getColumnIndex("replacement_setting"));
                        model.score_preference = mCusrsor.getString(mCusrsor.getColumnIndex("score_preference"));
                        model.relational_field = mCusrsor.getString(mCusrsor.getColumnIndex("relational_field"));
                        model.title_replacement = mCusrsor.getString(mCusrsor.getColumnIndex("title_replacement"));
                        model.option_replacement = mCusrsor.getString(mCusrsor.getColumnIndex("option_replacement"));
                        model.level_preference = mCusrsor.getString(mCusrsor.getColumnIndex("level_preference"));
                        model.dynamic_query = mCusrsor.getString(mCusrsor.getColumnIndex("dynamic_query"));
                        model.dynamic_eligibility_status = mCusrsor.getString(mCusrsor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = mCusrsor.getString(mCusrsor.getColumnIndex("month_calculation_status"));
                        model.equation = mCusrsor.getString(mCusrsor.getColumnIndex("question_equation"));
                        model.skip_setting = mCusrsor.getString(mCusrsor.getColumnIndex("skip_setting_status"));
                        model.unknown = mCusrsor.getString(mCusrsor.getColumnIndex("unknown"));
                        model.relational = mCusrsor.getInt(mCusrsor.getColumnIndex("relational_subject"));
                        model.current_date_time = mCusrsor.getString(mCusrsor.getColumnIndex("is_current_datetime"));

                        question_array.add(model);

                        mCusrsor.moveToNext();

                    }
                }
                // Closed whether or not any row was found, because this close sits outside the
                // moveToFirst test.
                mCusrsor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the handle from dbHelper is closed even after an exception, before
            // any settings table is consulted.
            if (dbHelper != null) {
                myDataBase.close();
            }


        }
        // With dbHelper null the models are returned with their default settings and logic, and no
        // other table is read.
        if (dbHelper != null) {

            for (int i = 0; i < question_array.size(); i++) {

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                question_array.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(
                        user_id, form_id, question_array.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                question_array.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(
                        user_id, form_id, question_array.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                //Q-Pattern
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);

                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, question_array.get(i).questionId);


                //Validation Condition
                ValidationConditionTable validationTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationTable.getValidationCondition(user_id,
                        form_id, question_array.get(i).questionId);

                //Field Q-Pattern
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,
                        form_id, question_array.get(i).questionId);
                question_array.get(i).logic = logicModel;

            }
        }

        return question_array;
    }

    /**
     * Turns a comma-separated id list into bind values. Each part is trimmed, one matching pair of
     * outer single or double quotes is removed, and empty parts are dropped. For example " '7'
     * ,\"9\", ,10" gives 7, 9 and 10, and null gives an empty array.
     */
    private static String[] splitIdList(String ids) {
        List<String> values = new ArrayList<>();
        if (ids != null) {
            // split is on the bare comma character, so surrounding spaces are left for trim below.
            for (String part : ids.split(",")) {
                String value = part.trim();
                // Both ends must carry the same kind of quote and the value must be at least two
                // characters. A value like '7" or a lone quote is kept as it stands.
                if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
                        || (value.startsWith("\"") && value.endsWith("\"")))) {
                    value = value.substring(1, value.length() - 1);
                }
                // Dropping empty values means ", ,3" yields one id. A quoted empty value such as
                // '' also becomes empty here and is dropped.
                if (!value.isEmpty()) {
                    values.add(value);
                }
            }
        }
        // Doubled quotes inside a value are kept as they are. splitValueList, used by
        // getAllQuestionAnswerListWithIn, collapses them instead.
        return values.toArray(new String[0]);
    }

    /**
     * Reads every row of one member's form in a language, ordered by field_order, as
     * FormQuestionDbModel objects with answers. MultipleFields rows get no sub-question pass.
     * Settings and logic are attached per row only when dbHelper is set.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String project_id, String siteID, String villageID, String formID, String lang_id, String hhID, String MemberId) {
        // This local list hides the list field. The field of multi-field ids is neither read nor
        // changed by this method.
        List<FormQuestionDbModel> list;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list = new ArrayList<>();
        try {
            // The cursor is closed only inside the branch below. An empty result is not closed on
            // that path.
            Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND project_id=? AND hh_site_id=? AND " +
                            "hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id, project_id, siteID, villageID, formID, lang_id, hhID, MemberId}, null, null, "field_order", null);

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
                    // NULL options give a null list, as in the other FormQuestionDbModel readers.
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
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
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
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
                    model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    list.add(model);
                    cursor.moveToNext();
                }
                // Closed after the last row, inside the non-empty branch.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Runs after the connection is closed in finally. Each settings table is built from the
        // context and keyed by the formID parameter.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(table.getFormTitle(user_id, formID, list.get(i).questionId));
                AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(table1.getFormTitle(user_id, formID, list.get(i).questionId));

                LogicModel model = new LogicModel();
                FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(context);
                model.form_skip_pattern = skipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).questionId);

                ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                model.validation_conditions = conditionTable.getValidationCondition(user_id, formID, list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).questionId);
                list.get(i).logic = model;
            }
        }
        return list;
    }
    /**
     * Like getAllQuestionAnswerList, limited to one group_id. It also replaces the list field with
     * a new empty list. This reader does not read the multifield_option column, so that field
     * keeps the model's default.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String project_id, String siteID, String villageID, String formID, String lang_id, String hhID, String MemberId, String group_id) {
        List<FormQuestionDbModel> list;
        List<MultiFieldIdWithList> entry;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The new list is never filled in this method. Assigning it only clears whatever
        // multi-field ids earlier calls left on the instance.
        entry = new ArrayList<>();
        // After this call, a later getAllGroupQuestionList or getAllQuestion on the same instance
        // starts its multi-field list empty.
        this.list = entry;
        // The local list of results hides the field from here on. The two names must not be
        // confused when editing this method.
        list = new ArrayList<>();
        try {
            // Bind order puts group_id after lang_id and before hh_id, matching the placeholder
            // order.
            Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND project_id=? AND hh_site_id=? AND " +
                            "hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id, project_id, siteID, villageID, formID, lang_id, group_id, hhID, MemberId}, null, null, "field_order", null);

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
                    // A NULL options column leaves options null.
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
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
                    model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    list.add(model);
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

        // The lookups run only when dbHelper is set, after the handle has been closed in finally.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(table.getFormTitle(user_id, formID, list.get(i).questionId));
                AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(table1.getFormTitle(user_id, formID, list.get(i).questionId));

                LogicModel model = new LogicModel();
                FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(context);
                model.form_skip_pattern = skipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).questionId);

                ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                model.validation_conditions = conditionTable.getValidationCondition(user_id, formID, list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).questionId);
                list.get(i).logic = model;
            }
        }
        return list;
    }



    /**
     * Returns the skipped rows of one member's form, those with skip_question 1, ordered by
     * field_order. Settings and logic are attached for every row whatever dbHelper is.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String user_id, String project_id, String siteID, String villageID, String formID, String lang_id, String hhID, String MemberId) {
        List<FormQuestionDbModel> list;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list = new ArrayList<>();
        try {
            // "1" is bound as text and compared with the INTEGER skip_question column. SQLite
            // converts it to the number 1, so only rows marked skipped match.
            Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND project_id=? AND hh_site_id=? AND " +
                            "hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id, project_id, siteID, villageID, formID, lang_id, "1",  hhID, MemberId}, null, null, "field_order", null);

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
                    model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    list.add(model);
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

        // This loop has no dbHelper test. Each table is built from the context and keyed by the
        // formID parameter.
        for (int i = 0; i < list.size(); i++) {
            QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(table.getFormTitle(user_id, formID, list.get(i).questionId));
            AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(table1.getFormTitle(user_id, formID, list.get(i).questionId));

            LogicModel model = new LogicModel();
            FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(context);
            model.form_skip_pattern = skipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).questionId);

            ValidationConditionTable conditionTable = new ValidationConditionTable(context);
            model.validation_conditions = conditionTable.getValidationCondition(user_id, formID, list.get(i).questionId);

            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).questionId);
            list.get(i).logic = model;
        }
        return list;
    }

	/**
	 * Returns the skipped rows, those with skip_question 1, of one group of a member's form,
	 * ordered by field_order, each with settings and logic attached.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String user_id, String project_id, String site_id, String village_id,
																			   String form_id, String lang_id, String hh_id, String individual_id, String group_id){

		if(dbHelper != null){
			myDataBase = dbHelper.getReadableDatabase();
		}

		List<FormQuestionDbModel> list = new ArrayList<>();
		try {
			String[] projection = null;
			// group_id comes after skip_question in the clause, and selectionArgs below follows
			// the same order.
			String selection = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? AND hh_id=? AND hh_individual_id=? ";
			// The literal "1" in the seventh position binds to skip_question.
			String[] selectionArgs = {user_id, project_id, site_id, village_id,form_id, lang_id, "1", group_id, hh_id, individual_id};
			String sortOrder = "field_order";

			String table_name="hh_member_registration";
			Cursor cursor = myDataBase.query(
					table_name,  // The table to query
					projection,                               // The columns to return
					selection,                                // The columns for the WHERE clause
					selectionArgs,                            // The values for the WHERE clause
					null,                                     // don't group the rows
					null,                                     // don't filter by row groups
					sortOrder,                                 // The sort order
					null
			);

			if (cursor != null){
				if (cursor.moveToFirst()){
					while (cursor.isAfterLast() == false){
						FormQuestionDbModel questionModel = new FormQuestionDbModel();
						questionModel.userId  =  cursor.getString(cursor.getColumnIndex("user_id"));
						questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
						questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
						questionModel.hhId  =  cursor.getString(cursor.getColumnIndex("hh_id"));
						questionModel.individualId  =  cursor.getString(cursor.getColumnIndex("hh_individual_id"));
						questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
						questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
						questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
						questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
						questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
						questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
						questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
						questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
						questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
						questionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
						questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
						questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
						questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
						questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
						questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
						questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
						questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
						questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
						questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
						questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
						questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
						questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
						questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
						questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
						questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
						String json = cursor.getString(cursor.getColumnIndex("help_text"));
						Gson gson = new Gson();
						HelpText helpText = gson.fromJson(json, HelpText.class);
						questionModel.helptext = helpText;
						questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
						questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
						questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
						questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
						questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
						questionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
						questionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
						questionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
						questionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
						questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
						questionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
						questionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
						questionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
						questionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
						questionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
						questionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
						questionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
						questionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
						questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
						questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
						questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
						questionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
						questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
						questionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
						list.add(questionModel);
						cursor.moveToNext();
					}
					cursor.close();
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		finally {
			if(dbHelper != null){
				myDataBase.close();
			}
		}

		// Runs whatever dbHelper is, after the connection has been closed. Each lookup uses the
		// form_id parameter.
		for (int i = 0; i < list.size(); i++) {
			QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
			list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, form_id, list.get(i).questionId));

			AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(context);
			list.get(i).autofill_setting_data.addAll(autoFillTable.getFormTitle(user_id, form_id, list.get(i).questionId));

			LogicModel logic = new LogicModel();

			FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
			logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);

			ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
			logic.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);

			FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
			logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);

			list.get(i).logic= logic;
		}

		return list;
	}

	/**
	 * Returns the skipped rows, those with skip_question 1, of one section of a member's form,
	 * ordered by field_order, with settings and logic attached to each.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String user_id, String project_id, String site_id,
																				 String village_id, String form_id, String lang_id, String hh_id, String individual_id, String section_id){

		if(dbHelper != null){
			myDataBase = dbHelper.getReadableDatabase();
		}

		List<FormQuestionDbModel> list = new ArrayList<>();
		try {
			String[] projection = null;
			// Same clause as the group version, with section_id in group_id's place.
			String selection = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=? AND hh_id=? AND hh_individual_id=? ";
			String[] selectionArgs = {user_id, project_id, site_id, village_id,form_id, lang_id, "1", section_id, hh_id, individual_id};
			String sortOrder = "field_order";

			String table_name="hh_member_registration";
			Cursor cursor = myDataBase.query(
					table_name,  // The table to query
					projection,                               // The columns to return
					selection,                                // The columns for the WHERE clause
					selectionArgs,                            // The values for the WHERE clause
					null,                                     // don't group the rows
					null,                                     // don't filter by row groups
					sortOrder,                                 // The sort order
					null
			);

			if (cursor != null){
				if (cursor.moveToFirst()){
					while (cursor.isAfterLast() == false){
						FormQuestionDbModel questionModel = new FormQuestionDbModel();
						questionModel.userId  =  cursor.getString(cursor.getColumnIndex("user_id"));
						questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
						questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
						questionModel.hhId  =  cursor.getString(cursor.getColumnIndex("hh_id"));
						questionModel.individualId  =  cursor.getString(cursor.getColumnIndex("hh_individual_id"));
						questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
						questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
						questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
						questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
						questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
						questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
						questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
						questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
						questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
						questionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
						questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
						questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
						questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
						questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
						questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
						questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
						questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
						questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
						questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
						questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
						questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
						questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
						questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
						questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
						questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
						String json = cursor.getString(cursor.getColumnIndex("help_text"));
						Gson gson = new Gson();
						HelpText helpText = gson.fromJson(json, HelpText.class);
						questionModel.helptext = helpText;
						questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
						questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
						questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
						questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
						questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
						questionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
						questionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
						questionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
						questionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
						questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
						questionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
						questionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
						questionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
						questionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
						questionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
						questionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
						questionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
						questionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
						questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
						questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
						questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
						questionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
						questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
						questionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
						list.add(questionModel);
						cursor.moveToNext();
					}
					cursor.close();
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		finally {
			if(dbHelper != null){
				myDataBase.close();
			}
		}

		// No dbHelper test here either, so the lookups run after every call, each keyed by user,
		// form and question.
		for (int i = 0; i < list.size(); i++) {
			QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
			list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, form_id, list.get(i).questionId));

			AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(context);
			list.get(i).autofill_setting_data.addAll(autoFillTable.getFormTitle(user_id, form_id, list.get(i).questionId));

			LogicModel logic = new LogicModel();

			FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
			logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);

			ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
			logic.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);

			FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
			logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);

			list.get(i).logic= logic;
		}

		return list;
	}

	/**
	 * Reads every row, skipped or not, of one section of a member's form as FormQuestionDbModel
	 * objects, ordered by field_order. Settings and logic are attached only when dbHelper is set.
	 * The parameter named section_key binds to the section_id column.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String user_id, String project_id, String site_id, String village_id,
                                          String form_id, String lang_id, String hh_id, String individual_id, String section_key){

		if(dbHelper != null){
			myDataBase = dbHelper.getReadableDatabase();
		}

		// Clears the multi-field id list on the instance. Nothing in this method adds to it.
		this.list = new ArrayList<>();
		// The local list of results hides the field named list for the rest of the method, so
		// this.list above and list here are different objects.
		List<FormQuestionDbModel> list = new ArrayList<>();
		try {
			String[] projection = null;
			// section_key is bound in section_id's position, the seventh placeholder.
			String selection = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ";
			String[] selectionArgs = {user_id, project_id, site_id, village_id, form_id, lang_id, section_key, hh_id, individual_id};
			String sortOrder = "field_order";

			String table_name="hh_member_registration";
			Cursor cursor = myDataBase.query(
					table_name,  // The table to query
					projection,                               // The columns to return
					selection,                                // The columns for the WHERE clause
					selectionArgs,                            // The values for the WHERE clause
					null,                                     // don't group the rows
					null,                                     // don't filter by row groups
					sortOrder,                                 // The sort order
					null
			);

			if (cursor != null){
				if (cursor.moveToFirst()){
					while (cursor.isAfterLast() == false){
						FormQuestionDbModel questionModel = new FormQuestionDbModel();
						questionModel.userId  =  cursor.getString(cursor.getColumnIndex("user_id"));
						questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
						questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
						questionModel.hhId  =  cursor.getString(cursor.getColumnIndex("hh_id"));
						questionModel.individualId  =  cursor.getString(cursor.getColumnIndex("hh_individual_id"));
						questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
						questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
						questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
						questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
						questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
						questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
						questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
						questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
						questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
						questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
						questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
						questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
						questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
						questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
						questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
						questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
						questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
						questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
						questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
						questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
						questionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
						questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
						questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
						questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
						questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
						String json = cursor.getString(cursor.getColumnIndex("help_text"));
						Gson gson = new Gson();
						HelpText helpText = gson.fromJson(json, HelpText.class);
						questionModel.helptext = helpText;
						questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
						questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
						questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
						questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
						questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
						questionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
						questionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
						questionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
						questionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
						questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
						questionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
						questionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
						questionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
						questionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
						questionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
						questionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
						questionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
						questionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
						questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
						questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
						questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
						questionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
						questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
						questionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
						list.add(questionModel);
						cursor.moveToNext();
					}
					cursor.close();
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		finally {
			if(dbHelper != null){
				myDataBase.close();
			}
		}
		// Logic data is only attached when a database helper is available.
		if(dbHelper != null){
			// Each question gets its replacement and autofill entries appended, then a new
			// LogicModel. All lookups are keyed by the form_id parameter.
			for (int i = 0; i < list.size(); i++) {
				QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
				list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, form_id, list.get(i).questionId));

				AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(context);
				list.get(i).autofill_setting_data.addAll(autoFillTable.getFormTitle(user_id, form_id, list.get(i).questionId));

				LogicModel logic = new LogicModel();

				FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
				logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);

				ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
				logic.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);

				FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
				logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);

				list.get(i).logic= logic;
			}

		}
		return list;
	}

    /**
     * Reads the rows of one member's form whose question_id appears in questionIds, as
     * FormQuestionDbModel objects. Settings and logic are attached only when dbHelper is set.
     * There is no ORDER BY, so the rows are not sorted by field_order.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String userId, String projectId, String siteId, String villageId, String formId, String langId, String hhId, String individualId, String questionIds) {
        if (this.dbHelper != null) {
            this.myDataBase = this.dbHelper.getReadableDatabase();
        }
        ArrayList<FormQuestionDbModel> questionList = new ArrayList<FormQuestionDbModel>();
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // The fixed part of the WHERE clause comes first so its eight placeholders line up
            // with the first eight entries of selectionArgs.
            stringBuilder.append("SELECT * FROM hh_member_registration WHERE user_id = ?");
            stringBuilder.append(" AND project_id = ?");
            stringBuilder.append(" AND hh_site_id = ?");
            stringBuilder.append(" AND hh_village_id = ?");
            stringBuilder.append(" AND form_id = ?");
            stringBuilder.append(" AND lang_id = ?");
            stringBuilder.append(" AND hh_id = ?");
            stringBuilder.append(" AND hh_individual_id = ?");
            // questionIds is a formatted SQL value list; each value is bound as a parameter
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add(userId);
            selectionArgs.add(projectId);
            selectionArgs.add(siteId);
            selectionArgs.add(villageId);
            selectionArgs.add(formId);
            selectionArgs.add(langId);
            selectionArgs.add(hhId);
            selectionArgs.add(individualId);
            // For example "'a', 'it''s', 5" gives a, it's and 5. A null or blank questionIds gives
            // an empty list.
            List<String> questionIdValues = splitValueList(questionIds);
            stringBuilder.append(" AND question_id IN (");
            // The first value adds "?" and later ones add ",?". Three ids give "IN (?,?,?)", and
            // each id is appended to selectionArgs in the same order.
            for (int v = 0; v < questionIdValues.size(); ++v) {
                stringBuilder.append(v == 0 ? "?" : ",?");
                selectionArgs.add(questionIdValues.get(v));
            }
            // With no ids the clause ends as IN (). SQLite accepts that and matches no row, so the
            // result is empty.
            stringBuilder.append(")");
            // The argument array holds eight key values followed by the ids, matching the
            // placeholder order exactly.
            Cursor cursor = this.myDataBase.rawQuery(stringBuilder.toString(), selectionArgs.toArray(new String[0]));
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = this.getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    questionList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        finally {
            if (this.dbHelper != null) {
                this.myDataBase.close();
            }
        }
        // The lookups run only when dbHelper is set. They use the formId parameter, which the
        // query already required every row to have.
        if (this.dbHelper != null) {
            for (int i = 0; i < questionList.size(); ++i) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(this.context);
                questionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, questionList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(this.context);
                questionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(this.context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionList.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(this.context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, questionList.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(this.context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionList.get(i).questionId);
                questionList.get(i).logic = logicModel;
            }
        }
        return questionList;
    }

    /**
     * Reads every row of one member's form, ordered by field_order. For each MultipleFields
     * question it replaces the answer with a JSON array of its sub-questions' answers, read
     * through MultiFieldMemberRegistrationTable. The settings, logic and multi-field steps run
     * only when dbHelper is set and at least one row was found.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo (String userId, String projectId, String siteId, String villageId, String formId, String langId, String hhId, String individualId) {
        if (this.dbHelper != null) {
            myDataBase = this.dbHelper.getReadableDatabase();
        }
        // Starts the multi-field id list empty, so only the MultipleFields questions found in this
        // call are processed below.
        list = new ArrayList<MultiFieldIdWithList>();
        ArrayList<FormQuestionDbModel> questionList = new ArrayList<FormQuestionDbModel>();
        try {
            // Same member filter as getAllQuestionAnswerList. The question_type column read below
            // decides whether a row's stored answer is copied.
            Cursor cursor = this.myDataBase.query("hh_member_registration", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, projectId, siteId, villageId, formId, langId, hhId, individualId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = this.getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A NULL question_type throws here. The outer catch then returns the questions
                    // mapped so far, without settings or multi-field answers.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = formQuestionDbModel.questionId;
                            this.list.add(multiFieldIdWithList);
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        // Reached only for non-MultipleFields rows. A MultipleFields question
                        // keeps its default answer until the multi-field pass below builds one.
                        formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    questionList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
                // Closed before the lookups, so none of them depend on this handle. With dbHelper
                // null the handle stays open and no lookup runs.
                if (this.dbHelper != null) {
                    this.myDataBase.close();
                }
                // The same test as above, so settings and logic are attached whenever the
                // connection was closed.
                if (this.dbHelper != null) {
                    for (int i = 0; i < questionList.size(); ++i) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(this.context);
                        questionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, questionList.get(i).questionId));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(this.context);
                        questionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionList.get(i).questionId));
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(this.context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionList.get(i).questionId);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(this.context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, questionList.get(i).questionId);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(this.context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionList.get(i).questionId);
                        questionList.get(i).logic = logicModel;
                    }
                }
                // Multiple-field questions get their answers as a JSON list of the sub-field answers
                if (this.dbHelper != null && this.list != null && this.list.size() > 0) {
                    // Each multi-field id is handled in its own try, so a failure reading one
                    // question's sub-answers leaves the other questions as they are.
                    for (int i = 0; i < this.list.size(); ++i) {
                        try {
                            // Built from the context, so it reads through its own connection
                            // rather than the handle already closed above.
                            MultiFieldMemberRegistrationTable multiFieldMemberRegistrationTable = new MultiFieldMemberRegistrationTable(this.context);
                            String multiFieldId = this.list.get(i).multiFieldId;
                            // The argument order passes the member id before the household id. It
                            // follows the helper's signature, not this method's.
                            List<FormQuestionDbModel> allQuestionAnswerList = multiFieldMemberRegistrationTable.getAllQuestionAnswerList(userId, multiFieldId, projectId, siteId, villageId, formId, langId, individualId, hhId);
                            // The label lets the inner do loop leave both loops at once after the
                            // first matching question has its answer set.
                            matchLoop:
                            for (int j = 0; j < questionList.size(); ++j) {
                                // Questions whose id does not equal the multi-field id, ignoring
                                // case, are skipped. Only the first match gets an answer.
                                if (!questionList.get(j).questionId.equalsIgnoreCase(this.list.get(i).multiFieldId)) continue;
                                ArrayList<String> answers = new ArrayList<String>();
                                int k = 0;
                                // Collects each sub-question answer in the order the helper
                                // returned them. Once k reaches the size, the collected list is
                                // serialised and both loops end.
                                do {
                                    if (k >= allQuestionAnswerList.size()) {
                                        Gson gson = new Gson();
                                        // For example, sub-answers "3", "" and "x" give
                                        // ["3","","x"]. No sub-questions give []. A null
                                        // sub-answer is written as null inside the array.
                                        questionList.get(j).answer = gson.toJson(answers);
                                        break matchLoop;
                                    }
                                    // getAnswer is called on each sub-question model, in order, so
                                    // position k in the JSON array is the k-th sub-question.
                                    answers.add(allQuestionAnswerList.get(k).getAnswer());
                                    ++k;
                                } while (true);
                            }
                            // Goes on to the next multi-field id once a match has been handled, or
                            // when no question matched.
                            continue;
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return questionList;
    }

    /**
     * Parses a comma-separated list of SQL-style values into bind values. It trims each part,
     * drops empty parts, and removes one pair of matching outer quotes, turning a doubled inner
     * quote of that kind into one. For example "'O''Neil', \"x\", 5" gives O'Neil, x and 5.
     */
    private static List<String> splitValueList(String valueList) {
        List<String> values = new ArrayList<String>();
        // A null list gives an empty result. The caller then builds IN (), which matches nothing.
        if (valueList == null) {
            return values;
        }
        // The split is done before any quote handling, so a comma inside quotes still separates
        // values. 'a,b' gives 'a and b' with their quotes kept, because neither piece has matching
        // outer quotes.
        for (String part : valueList.split(",")) {
            String value = part.trim();
            // Empty parts such as the one in "1,,2" are skipped, so they never become an
            // empty-string bind value.
            if (value.isEmpty()) {
                continue;
            }
            char first = value.charAt(0);
            // The last character must be the same kind of quote as the first. 'x" is therefore
            // kept whole with both marks.
            if (value.length() >= 2 && (first == '\'' || first == '"') && value.charAt(value.length() - 1) == first) {
                String quote = String.valueOf(first);
                // Only the quote that wrapped the value is collapsed. "'a\"\"b'" keeps its two
                // double quotes and becomes a""b.
                value = value.substring(1, value.length() - 1).replace(quote + quote, quote);
            }
            values.add(value);
        }
        return values;
    }

    /**
     * Builds QuestionDetailsModel objects for one section of a member's form, ordered by
     * field_order, and fills multifield_option for MultipleFields questions. Settings, logic and
     * the multi-field pass all run whatever dbHelper is, but only when the query returned rows.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String hh_site_id,
                                                                String hh_village_id, String form_id, String lang_id,
                                                                String hh_id, String hh_individual_id, String section_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> allQuestionsList = new ArrayList<QuestionDetailsModel>();

        try {
            // section_id is the seventh bind value, between lang_id and hh_id, matching the
            // placeholder order.
            Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND project_id=? AND hh_site_id=? " +
                    "AND hh_village_id=? AND form_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, projectId,
                    hh_site_id, hh_village_id, form_id, lang_id, section_id, hh_id, hh_individual_id}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();

                    questionDetailsModel.basic.question_id = cursor.getString(cursor
                            .getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = cursor.getString(cursor
                            .getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = cursor.getString(cursor
                            .getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = cursor.getString(cursor
                            .getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = cursor.getString(cursor
                            .getColumnIndex("question_type"));
                    questionDetailsModel.basic.required = cursor.getString(cursor
                            .getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = cursor.getString(cursor
                            .getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions = cursor.getString(cursor
                            .getColumnIndex("validation_condition"));
                    questionDetailsModel.basic.allowed_values_options = cursor.getString(cursor
                            .getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = cursor.getString(cursor
                            .getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = cursor.getString(cursor
                            .getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = cursor.getString(cursor
                            .getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = cursor.getString(cursor
                            .getColumnIndex("hidden"));
                    questionDetailsModel.basic.future_date = cursor.getString(cursor
                            .getColumnIndex("future_date"));
                    questionDetailsModel.basic.field_order =
                            String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions = cursor.getString(cursor
                            .getColumnIndex("display_conditions"));

                    questionDetailsModel.basic.helptext =
                            new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),
                                    HelpText.class);

                    questionDetailsModel.basic.placeholder = cursor
                            .getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor
                            .getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor
                            .getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor
                            .getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = cursor.getString(cursor
                            .getColumnIndex("group_id"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor
                            .getColumnIndex("no_of_values"));
                    questionDetailsModel.basic.section_id = cursor.getString(cursor
                            .getColumnIndex("section_id"));
                    // A MultipleFields row adds its id to the list field, which this method does
                    // not clear first. Ids from earlier calls on the instance are looked up again
                    // below.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).
                            equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    questionDetailsModel.basic.multiple_answers = cursor
                            .getString(cursor.getColumnIndex("multiple_response_type"));
                    questionDetailsModel.basic.multiple_number_answer = cursor
                            .getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionDetailsModel.basic.advance_checkbox_setting = cursor
                            .getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDetailsModel.basic.autofill_setting = cursor.getString(cursor
                            .getColumnIndex("autofill_setting"));
                    questionDetailsModel.basic.replacement_setting = cursor.getString(cursor
                            .getColumnIndex("replacement_setting"));
                    questionDetailsModel.basic.score_preference = cursor.getString(cursor
                            .getColumnIndex("score_preference"));
                    questionDetailsModel.basic.relational_field = cursor.getString(cursor
                            .getColumnIndex("relational_field"));
                    questionDetailsModel.basic.title_replacement = cursor.getString(cursor
                            .getColumnIndex("title_replacement"));
                    questionDetailsModel.basic.option_replacement = cursor.getString(cursor
                            .getColumnIndex("option_replacement"));
                    questionDetailsModel.basic.level_preference = cursor.getString(cursor
                            .getColumnIndex("level_preference"));
                    questionDetailsModel.basic.dynamic_query = cursor.getString(cursor
                            .getColumnIndex("dynamic_query"));
                    questionDetailsModel.basic.dynamic_eligibility_status = cursor
                            .getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = cursor
                            .getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDetailsModel.basic.equation = cursor.getString(cursor
                            .getColumnIndex("question_equation"));
                    questionDetailsModel.basic.skip_setting = cursor.getString(cursor
                            .getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = cursor.getString(cursor
                            .getColumnIndex("unknown"));
                    questionDetailsModel.basic.relational = cursor.getInt(cursor
                            .getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = cursor
                            .getString(cursor.getColumnIndex("is_current_datetime"));

                    // Each question starts with an empty option list. A NULL or non-array options
                    // value is caught below and leaves it empty.
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    questionDetailsModel.option = new ArrayList<OptionsModel>();

                    try {
                        // getAsJsonArray throws when the parsed value is not an array. That ends
                        // this row's parsing and keeps the empty list.
                        JsonArray jArr = new JsonParser().parse(options).getAsJsonArray();
                        JsonObject jObject;
                        for (int i = 0; i < jArr.size(); i++) {
                            OptionsModel optionsModel;
                            jObject = (JsonObject) jArr.get(i);
                            optionsModel = new Gson().fromJson(jObject, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    allQuestionsList.add(questionDetailsModel);

                    cursor.moveToNext();
                }
                // The cursor, and the handle when dbHelper opened it, are closed before any other
                // table is read.
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // Every question gets replacement, autofill and logic data keyed by the userId and
                // form_id parameters and its own question id.
                for (int i = 0; i < allQuestionsList.size(); i++) {
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                    allQuestionsList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId
                            , form_id, allQuestionsList.get(i).basic.question_id));

                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                    allQuestionsList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId
                            , form_id, allQuestionsList.get(i).basic.question_id));

                    LogicModel logicModel = new LogicModel();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, form_id,
                            allQuestionsList.get(i).basic.question_id);
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, form_id,
                            allQuestionsList.get(i).basic.question_id);
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id,
                            allQuestionsList.get(i).basic.question_id);
                    allQuestionsList.get(i).logic = logicModel;
                }
                // Visits every id in the list field, including any left by earlier calls on the
                // same instance.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultiFieldMemberRegistrationTable multiFieldTable = new MultiFieldMemberRegistrationTable(context);
                            // The argument order passes the member id before the household id,
                            // following the helper's signature.
                            List<QuestionDetailsModel> allQuestionList = multiFieldTable.getAllQuestion(userId, list.get(i).multiFieldId
                                    , form_id, lang_id, hh_individual_id, hh_id);

                            for (int j = 0; j < allQuestionsList.size(); j++) {
                                // The first question with a matching id, ignoring case, gets a new
                                // list holding the sub-questions. Later duplicates are not
                                // visited.
                                if (allQuestionsList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    allQuestionsList.get(j).multifield_option = new ArrayList<QuestionDetailsModel>();
                                    allQuestionsList.get(j).multifield_option.addAll(allQuestionList);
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
        return allQuestionsList;
    }


    /**
     * Returns the answer of the first row with this user, question and language, in any form,
     * household or member, or "" when none matches. A matching row with a NULL answer returns
     * null.
     */
    public String getAnswerOfQuestionId(String user_id, String question_id, String lang_id) {

        // The empty string is what a caller gets when no row matched, which differs from the null
        // returned for a row whose answer is NULL.
        String answer = "";
        myDataBase = dbHelper.getReadableDatabase();

        // No form or member filter, so with several matches the row SQLite returns first decides
        // the result.
        Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND question_id =? " +
                "AND lang_id =? ", new String[]{user_id, question_id,
                lang_id}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read, so the other matching rows do not affect the result.
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        }
        cursor.close();
        myDataBase.close();
        return answer;
    }


    /**
     * Returns the answer from the first row with this user, question, form and language, across
     * households and members, or "" when none matches.
     */
    public String getAnswerOfQuestionId(String user_id, String question_id, String form_id, String lang_id) {

        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // With dbHelper null the existing handle is used, and the close at the end skips it.
        Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND question_id =? " +
                "AND form_id =? AND lang_id =? ", new String[]{user_id, question_id, form_id, lang_id},
                null, null, null, null);

        // The cursor is closed after this branch, whether or not a row matched.
        if (cursor != null && cursor.moveToFirst()) {
            // moveToFirst has already placed the cursor on the first row, so this reads that row's
            // answer. The following moveToNext does not affect the value returned.
            if (!cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }


    /**
     * Returns the answer of one question for one member of one household in the given form and
     * language, or "" when there is no such row. project, site and village are not filtered, so
     * the first matching row among them is used.
     */
    public String getAnswerOfQuestionId(String user_id, String question_id, String form_id, String hh_id, String hh_individual_id, String lang_id) {

        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The clause lists user, question, form, household, member and language, and the argument
        // array follows that same order.
        Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? " +
                        "AND question_id =? " +
                        "AND form_id =? " +
                        "AND hh_id =? " +
                        "AND hh_individual_id =? " +
                        "AND lang_id =? "
                , new String[]{user_id, question_id, form_id, hh_id, hh_individual_id, lang_id}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }


    /**
     * Same lookup as the six-argument getAnswerOfQuestionId, with query errors caught and the
     * cursor closed in finally. The parameters put lang_id before hh_id, so callers must pass them
     * in this order.
     */
    public String getAnswerOfQuestionIdStake(String user_id, String question_id, String form_id,
                                             String lang_id, String hh_id, String hh_individual_id) {

        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        try {
            // The array is built in placeholder order, with hh_id and hh_individual_id before
            // lang_id, even though the parameters list lang_id first.
            cursor = myDataBase.query("hh_member_registration", null, "user_id=? " +
                            "AND question_id =? " +
                            "AND form_id =? " +
                            "AND hh_id =? " +
                            "AND hh_individual_id =? " +
                            "AND lang_id =? "
                    , new String[]{user_id, question_id, form_id, hh_id,
                            hh_individual_id, lang_id}, null, null, null, null);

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
     * Looks up the answer of a question for one member in a language without a form filter. The
     * first matching row in any form gives the result, and "" is returned when none matches or the
     * query fails.
     */
    public String getAnswerOfQuestionIdStakeId(String user_id, String question_id,
                                               String lang_id, String hh_id, String hh_individual_id) {

        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_member_registration", null, "user_id=? " +
                            "AND question_id =? " +
                            "AND hh_id =? " +
                            "AND hh_individual_id =? " +
                            "AND lang_id =? "
                    , new String[]{user_id, question_id, hh_id,
                            hh_individual_id, lang_id}, null, null, null, null);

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
     * Returns the answer of a question that was not skipped, null if there is none,
     * or an empty string if the lookup failed.
     */
    public String getAnswerOfQuestionNotSkipped(String user_id, String question_id, String hh_id,
                                                String hh_individual_id, String form_id) {

        // null is the result when the query finds no matching non-skipped row. A NULL answer in a
        // matching row also returns null.
        String answer = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        try {
            // There is no language filter, so when a question has rows in several languages, the
            // first one SQLite returns gives the answer.
            cursor = myDataBase.query("hh_member_registration", null, "user_id=? " +
                            "AND question_id =? " +
                            "AND form_id =? " +
                            "AND skip_question =? " +
                            "AND hh_id =? " +
                            "AND hh_individual_id =? "
                    , new String[]{user_id, question_id, form_id, "0", hh_id,
                            hh_individual_id}, null, null, null, null);

            // getCount and moveToFirst both guard the read. An empty result leaves answer null.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning "" from the catch block is how a failed lookup differs from a missing row.
            // The finally block still closes the cursor and the handle.
            return "";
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
     * Returns the largest question_pointer among one member's rows of a form in a language, or 0
     * when there are no rows or a read fails. For example, pointers 0, 3 and 7 give 7.
     */
    public int getLastQuesNo(String user_id, String form_id, String lang_id, String hh_id, String hh_individual_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        try {
            // Sorting by question_pointer DESC puts the largest pointer in the first row, so one
            // read gives the maximum.
            Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND form_id=? AND lang_id=? " +
                    "AND hh_id=? " +
                    "AND hh_individual_id=? " +
                    "", new String[]{user_id, form_id,
                    lang_id, hh_id, hh_individual_id}, null, null, "question_pointer DESC", null);
            int answer;
            if (cursor != null) {
                try {
                    // With no rows the result is 0. That is also the column's default, so a form
                    // never advanced and an empty result look the same.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        answer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    } else {
                        // Matches the DEFAULT 0 of question_pointer, so callers get the same value
                        // for no rows as for rows never moved.
                        answer = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = 0;
                }
            } else {
                answer = 0;
            }
            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
            // The cursor and the handle from dbHelper are closed before returning on this path.
            return answer;
        } catch (Exception e) {
            e.printStackTrace();
            // Returned when the query itself throws. The handle from dbHelper is not closed on
            // this path.
            return 0;
        }
    }

    /**
     * Despite the name, returns the row whose question_id equals fieldId, for the given type,
     * member, form and language. It does not look at the following question. When nothing matches,
     * a new FormQuestionDbModel with default fields is returned rather than null. No settings or
     * logic are attached.
     */
    public FormQuestionDbModel getNextQuestionById(String user_id, String fieldId, String form_id,
                                                   String lang_id, String type, String hh_id,
                                                   String hh_individual_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Created before the query, so the caller receives this empty model when no row matches.
        FormQuestionDbModel formQuestion = new FormQuestionDbModel();

        // Ordering by field_order decides which row is read when the same question id matches in
        // several projects, sites or villages.
        Cursor cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND form_id=? AND lang_id=? " +
                        "AND hh_id=? " +
                        "AND hh_individual_id=? " +
                        "AND type=? " +
                        "AND question_id=? "
                , new String[]{user_id, form_id,
                        lang_id, hh_id, hh_individual_id, type, fieldId},
                null, null, "field_order", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The loop body ends in break, so only the first matching row is copied.
                while (!cursor.isAfterLast()) {

                    formQuestion.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestion.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestion.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestion.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestion.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestion.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestion.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestion.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestion.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestion.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestion.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestion.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestion.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestion.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestion.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestion.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestion.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestion.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestion.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestion.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestion.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestion.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestion.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestion.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestion.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestion.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestion.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestion.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestion.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestion.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestion.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),
                            HelpText.class);
                    formQuestion.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestion.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestion.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestion.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestion.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestion.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestion.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestion.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestion.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestion.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestion.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestion.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestion.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestion.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestion.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestion.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestion.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestion.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    formQuestion.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestion.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestion.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestion.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestion.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    // Stops after the first row. No cursor position beyond it is visited.
                    break;
                }
            }
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        // start_date is not read here, so startDate keeps the model default.
        return formQuestion;
    }

    /**
     * Returns question_skip_from of the first row with this user, question, household and member,
     * in any form or language, or "" when none matches or the query fails. A NULL column value
     * returns null.
     */
    public String getQuestionSkipFrom(String user_id, String question_id, String hh_id, String individual_id) {
        String questionSkipFrom = "";
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // No form or language filter, so with several matches the first row SQLite returns
            // decides the value.
            cursor = myDataBase.query("hh_member_registration", null,
                    "user_id=? AND question_id=? AND hh_id=? AND hh_individual_id =? ",
                    new String[]{user_id, question_id, hh_id, individual_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    questionSkipFrom = cursor.getString(cursor.getColumnIndex("question_skip_from"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Resetting to "" in the catch makes a failed query look the same as no matching row.
            questionSkipFrom = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return questionSkipFrom;
    }

    /**
     * Returns question_type for one question of a member's form in a project, site, village and
     * language, or "" when no row matches.
     */
    public String getQuestionType(String user_id, String project_id,
                                  String hh_site_id,
                                  String hh_village_id, String form_id, String lang_id, String hh_id, String individual_id, String question_id) {
        String question_type = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Ordering by field_order only matters when several rows match. With all key columns
        // except question_id's neighbours filtered, that is at most the rows differing in columns
        // outside this filter.
        Cursor cursor = myDataBase.query("hh_member_registration", null,
                "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? "
                , new String[]{user_id, project_id, hh_site_id, hh_village_id, form_id, lang_id, question_id, hh_id, individual_id}, null, null, "field_order", null);
        // An empty result skips the read and keeps "". A NULL question_type returns null.
        if (cursor != null && cursor.moveToFirst()) {
            question_type = cursor.getString(cursor.getColumnIndex("question_type"));
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return question_type;
    }

    /*Data Base Reset Answer  */
    public void getResetAnswer(String user_id, String formId, String hhId, String individual_id, String language_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Clears answer and start_date and sets question_pointer back to 0 on every row of the
        // member's form in that language. skip_question, is_answer, visited and the other
        // answer-state columns are not part of the reset and keep their values.
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");
        // The argument order puts hh_individual_id first and user_id last, following the
        // placeholders rather than the method's parameters.
        myDataBase.update("hh_member_registration", contentValues,
                "hh_individual_id=? AND hh_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{individual_id, hhId, formId, language_id, user_id});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns one question of a member's form with form and field skip patterns attached, or null
     * when no row matches or the read throws. No replacement, autofill or validation data is
     * added. The skip pattern lookups run whatever dbHelper is.
     */
    public FormQuestionDbModel getSingleQuestion(String user_id, String projectId, String sitecode, String villagecode, String formId, String language_id,
                                                 String hh_id, String individual_id, String field_id) {
        // Clears the multi-field id list on the instance. This method does not add to it.
        list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {

            // This query runs on the connection opened above from dbHelper, or on the myDataBase
            // held at the time of the call when dbHelper is null.
            Cursor cursor = myDataBase.query("hh_member_registration", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? "
                    , new String[]{user_id, projectId, sitecode, villagecode, formId, language_id, field_id, hh_id, individual_id}, null, null, "field_order", null);
            // moveToFirst selects the lowest field_order among matching rows. Only that row is
            // mapped.
            if (cursor != null && cursor.moveToFirst()) {
                FormQuestionDbModel _mQuestionDbModel = new FormQuestionDbModel();
                _mQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                _mQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                _mQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                _mQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                _mQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                _mQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                _mQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                _mQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                _mQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                _mQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                _mQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                _mQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                String lst = cursor.getString(cursor.getColumnIndex("options"));
                _mQuestionDbModel.options = getOptions(lst);
                _mQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                _mQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                _mQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                _mQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                _mQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                _mQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                _mQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                _mQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                _mQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                _mQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                _mQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                _mQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                _mQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                _mQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                _mQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                _mQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                _mQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                _mQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                _mQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                _mQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                _mQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                _mQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                _mQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                _mQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                _mQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                _mQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                _mQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                _mQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                _mQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                _mQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                _mQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                _mQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                _mQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                _mQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                _mQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                _mQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                _mQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                _mQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                _mQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                _mQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                _mQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // Closed as soon as the row is copied, so the skip pattern tables below read
                // through their own handles.
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // Both tables are built from the context. Only the form-level and field-level skip
                // patterns are filled, and validation_conditions is left at the LogicModel
                // default.
                FormSkipPatternTable _mFormSkipPatternTable = new FormSkipPatternTable(context);
                FieldSkipPatternTable _mFieldSkipPatternTable = new FieldSkipPatternTable(context);
                LogicModel logic_model = new LogicModel();
                logic_model.form_skip_pattern = _mFormSkipPatternTable.getFormSkipPattern(user_id, formId, _mQuestionDbModel.questionId);
                logic_model.field_skip_pattern = _mFieldSkipPatternTable.getFormSkipPattern(user_id, formId, _mQuestionDbModel.questionId);
                _mQuestionDbModel.logic = logic_model;
                // The non-null return path. It happens only when a row matched and mapping
                // finished without an exception.
                return _mQuestionDbModel;
            }
            // Reached when the query returned no rows. The cursor and the handle from dbHelper are
            // closed before falling through to return null.
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no row matched or an exception was caught. After a caught exception the
        // cursor and connection opened above are not closed here.
        return null;
    }

    /**
     * Returns one question only if it is marked skipped, with skip_question 1, or null when it is
     * not skipped or does not exist. With dbHelper set, form and field skip patterns are attached.
     * Without it, logic stays at the model default.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String user_id, String projectId, String siteCode, String villageCode, String formId, String language_id, String hh_id, String individual_id, String question_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        FormQuestionDbModel _mQuestionDbModel = new FormQuestionDbModel();

        try {
            // The literal "1" is the seventh bind value and matches skip_question. question_id is
            // bound last.
            Cursor cursor = myDataBase.query("hh_member_registration", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND hh_id=? AND hh_individual_id=? AND question_id=? "
                    , new String[]{user_id, projectId, siteCode, villageCode, formId, language_id, "1", hh_id, individual_id, question_id}, null, null, "field_order", null);
            // No match skips to the final return null. The cursor from this branch is not closed
            // there.
            if (cursor != null && cursor.moveToFirst()) {
                _mQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                _mQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                _mQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                _mQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                _mQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                _mQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                _mQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                _mQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                _mQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                _mQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                _mQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                _mQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                String lst_Option = cursor.getString(cursor.getColumnIndex("options"));
                _mQuestionDbModel.options = getOptions(lst_Option);

                String lst = cursor.getString(cursor.getColumnIndex("multifield_option"));
                _mQuestionDbModel.multifield_option = lst;
                _mQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                _mQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                _mQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                _mQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                _mQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                _mQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                _mQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                _mQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                _mQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                _mQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                _mQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                _mQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                _mQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                _mQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                _mQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                _mQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                _mQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                _mQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                _mQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                _mQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                _mQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                _mQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                _mQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                _mQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                _mQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                _mQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                _mQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                _mQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                _mQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                _mQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                _mQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                _mQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                _mQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                _mQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                _mQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                _mQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                _mQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                _mQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                _mQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                _mQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                _mQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }
                // The skip pattern tables are built from the context, so they read through their
                // own handles after the close above.
                if (dbHelper != null) {

                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    FieldSkipPatternTable _mFieldSkipPatternTable = new FieldSkipPatternTable(context);
                    LogicModel logic_model = new LogicModel();
                    logic_model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, _mQuestionDbModel.questionId);
                    logic_model.field_skip_pattern = _mFieldSkipPatternTable.getFormSkipPattern(user_id, formId, _mQuestionDbModel.questionId);
                    _mQuestionDbModel.logic = logic_model;
                }
                return _mQuestionDbModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned both when no skipped row matched and when the read threw.
        return null;
    }

    /**
     * Returns one question of a group in a member's form. When no row matches it returns a model
     * with default fields rather than null. With dbHelper set, the skip pattern lookups run in
     * either case, using the model's question id, which is null when nothing matched.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id, String project_id, String siteId, String villageId, String form_id, String language_id,
                                                        String hh_id, String individual_id, String group_id, String question_id) {
        // Clears the multi-field id list. This method does not use it.
        list = new ArrayList<>();
        // Created before the query so that a missing row still yields this default model instead
        // of null.
        FormQuestionDbModel _mQuestionDbModel = new FormQuestionDbModel();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {

            Cursor cursor = myDataBase.query("hh_member_registration", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? "
                    , new String[]{user_id, project_id, siteId, villageId, form_id, language_id, group_id, question_id, hh_id, individual_id}, null, null, "field_order", null);

            // Only the first row, by field_order, is mapped. group_id and question_id together
            // normally narrow the result to one row per project, site and village.
            if (cursor != null && cursor.moveToFirst()) {
                _mQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                _mQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                _mQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                _mQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                _mQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                _mQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                _mQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                _mQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                _mQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                _mQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                _mQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                _mQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                String lst = cursor.getString(cursor.getColumnIndex("options"));
                _mQuestionDbModel.options = getOptions(lst);
                _mQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                _mQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                _mQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                _mQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                _mQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                _mQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                _mQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                _mQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                _mQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                _mQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                _mQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                _mQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                _mQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                _mQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                _mQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                _mQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                _mQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                _mQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                _mQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                _mQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                _mQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                _mQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                _mQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                _mQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                _mQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                _mQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                _mQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                _mQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                _mQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                _mQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                _mQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                _mQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                _mQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                _mQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                _mQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                _mQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                _mQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                _mQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                _mQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                _mQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                _mQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            }
            // Closed on both the match and no-match paths. An exception before this line skips it.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Runs after the connection was closed in finally. Both lookups use the form_id parameter
        // and the model's questionId.
        if (dbHelper != null) {

            FormSkipPatternTable _mFormSkipPatternTable = new FormSkipPatternTable(context);
            FieldSkipPatternTable _mFieldSkipPatternTable = new FieldSkipPatternTable(context);
            LogicModel logic_model = new LogicModel();
            logic_model.form_skip_pattern = _mFormSkipPatternTable.getFormSkipPattern(user_id, form_id, _mQuestionDbModel.questionId);
            logic_model.field_skip_pattern = _mFieldSkipPatternTable.getFormSkipPattern(user_id, form_id, _mQuestionDbModel.questionId);
            _mQuestionDbModel.logic = logic_model;
        }
        return _mQuestionDbModel;
    }

    /**
     * Upserts one question row for a member and replaces each of the question's settings that
     * arrives non-empty, all in one transaction. It then writes the MultipleFields sub-questions
     * through MultiFieldMemberRegistrationTable. The new row starts unanswered: is_answer and
     * visited are "0", and question_pointer, skip_question and answer_status take their defaults.
     * A replaced row therefore loses those values.
     */
    public void insertSingleToTable(QuestionDetailsModel model, String user_id, String role_id, String project_id, String site_id, String village_id, String hh_id, String individual_id, String lang_id, String type,int is_preview) {
        // Starts the multi-field collection empty, so only this question's sub-questions are
        // written after the transaction.
        list = new ArrayList<>();

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        try {
        // beginTransactionNonExclusive starts an IMMEDIATE transaction, so readers can keep
        // reading while this write runs. The settings writes below are part of it only because
        // those tables are built on this same handle.
        myDataBase.beginTransactionNonExclusive();
        try {

        // Each settings table gets this handle rather than the context, so its deletes and inserts
        // join the open transaction and are rolled back with it.
        FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        // Columns not put here take their DEFAULT or NULL in the new row, because CONFLICT_REPLACE
        // deletes any existing row with the same key and inserts this one.
        ContentValues values = new ContentValues();

        // Integer.parseInt throws NumberFormatException for a null or non-numeric id. Nothing
        // catches it, so endTransaction rolls everything back, the outer finally closes the
        // handle, and the exception reaches the caller.
        values.put("user_id", Integer.parseInt(user_id));
        values.put("question_id", Integer.parseInt(model.basic.question_id));
        values.put("role_id", role_id);
        values.put("project_id", project_id);
        values.put("hh_site_id", site_id);
        values.put("hh_village_id", village_id);
        values.put("hh_individual_id", individual_id);
        values.put("hh_id", hh_id);
        values.put("is_preview",is_preview);
        values.put("form_id", Integer.parseInt(model.basic.form_id));
        values.put("question_key", model.basic.question_key);
        values.put("question_title", model.basic.question_title);
        values.put("question_image", model.basic.question_image);
        values.put("question_type", model.basic.question_type);
        values.put("question_required", model.basic.required);
        values.put("section_id",model.basic.section_id);
        values.put("group_id",model.basic.group_id);
        values.put("validation_condition", model.basic.validation_conditions);
        values.put("default_value", model.basic.default_value);
        values.put("question_widget", model.basic.widget);
        values.put("display_condition", model.basic.display_conditions);
        values.put("future_date", model.basic.future_date);
        // A null helptext is stored as the text null, which the readers' Gson call turns back into
        // null.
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
        // field_order arrives as text. The column's INTEGER affinity stores numeric text such as
        // "12" as the number 12, so ordering by field_order stays numeric.
        values.put("field_order", model.basic.field_order);
        values.put("answer", model.answer);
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
        values.put("question_equation", model.basic.equation);
        values.put("skip_setting_status", model.basic.skip_setting);
        values.put("unknown", model.basic.unknown);
        // The value is boxed to an Integer so the INTEGER column receives a number.
        values.put("relational_subject", Integer.valueOf(model.basic.relational));
        values.put("is_current_datetime", model.basic.current_date_time);
        values.put("is_answer", "0");
        values.put("type", type);
        values.put("visited", "0");
        // Serialised with the same List<OptionsModel> type that getOptions reads with, so a round
        // trip keeps the option list's shape.
        values.put("options", new Gson().toJson(model.option, gsonType));

        // multi-field children are collected here and stored after the transaction
        if (model.multifield_option != null && model.multifield_option.size() > 0) {
            // Each sub-question is copied into the MultiFieldIdWithList entry. The whole entry is
            // written after the transaction through MultiFieldMemberRegistrationTable.
            if (model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel tmp : model.multifield_option) {

                        multiFieldIdWithList.multiFieldList.add(tmp);
                    }
                    list.add(multiFieldIdWithList);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // The parent row stores an empty string in multifield_option, because the sub-questions
        // are held by MultiFieldMemberRegistrationTable instead.
        values.put("multifield_option", "");

        // Delete-then-insert runs only when the incoming list has entries. A null or empty list
        // leaves the question's existing replacement settings untouched rather than clearing them.
        // The same rule holds for every settings block below.
        if (model.basic.replacement_setting_data != null && model.basic.replacement_setting_data.size() > 0) {
            titleReplacementTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            titleReplacementTable.insertToTable(model.basic.replacement_setting_data, user_id, project_id, site_id, village_id);

        }
        //insert auto_fill
        if (model.basic.autofill_setting_data != null && model.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data, user_id, project_id, site_id, village_id);


        }
        //skip pattern
        if (model.logic != null) {
            // A null logic object skips both skip pattern blocks and the validation block, so they
            // keep their stored rows.
            if (model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
                skipPatternTable.deleteItems(user_id, model.basic.form_id, role_id, model.basic.question_id);
                skipPatternTable.insertToTable(model.logic.field_skip_pattern, user_id, model.basic.form_id, role_id);
            }
        }
        //dynamic query
        if (model.basic.dynamic_query_data != null && model.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            dynamicQuerySettingTable.insertToTable(model.basic.dynamic_query_data, user_id, project_id, site_id, village_id);
        }
        //calculation data
        if (model.basic.calculation_data != null && model.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            calculatedFieldTable.insertToTable(model.basic.calculation_data, user_id, project_id, site_id, village_id);
        }
        //dynamic eligibility
        if (model.basic.dynamic_eligibility != null && model.basic.dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility, user_id, project_id, site_id, village_id);
        }

        //month calculation
        if (model.basic.month_calculation != null && model.basic.month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            monthCalculationTable.insertToTable(model.basic.month_calculation, user_id, project_id, site_id, village_id);
        }

        //skip_setting
        if (model.basic.skip_setting_data != null && model.basic.skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            skipSettingTable.insertToTable(model.basic.skip_setting_data, user_id, project_id, site_id, village_id);
        }
        //relation question
        if (model.basic.relational_data != null && model.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            relationQuestionTable.insertToTable(model.basic.relational_data, user_id, project_id, site_id, village_id, model.basic.form_id);
        }
        if (model.logic != null) {
            if (model.logic.validation_conditions != null && model.logic.validation_conditions.size() > 0) {
                validationTable.deleteItems(user_id, model.basic.form_id, role_id, model.basic.question_id);
                validationTable.insertToTable(model.logic.validation_conditions, user_id, role_id, model.basic.question_id);
            }
        }
        if (model.logic != null) {
            if (model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, user_id, model.basic.form_id, role_id);
            }
        }
        // Inserted after the settings writes but inside the same transaction, so none of them is
        // committed unless this insert is reached.
        myDataBase.insertWithOnConflict("hh_member_registration", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        } finally {
        // Everything above is committed here, or rolled back after an exception. Only after this
        // point are the multi-field children written.
        myDataBase.endTransaction();
        }
        // Each sub-question list is written in its own try after the commit. A failure there is
        // logged, does not undo the committed parent row, and does not stop the other lists.
        if (list != null && list.size() > 0) {
            for (int i=0;i<list.size();i++) {
                try {
                    // Given this handle, so the sub-question writes run on the same connection
                    // before the outer finally closes it.
                    MultiFieldMemberRegistrationTable multiFieldMemberRegistrationTable=new MultiFieldMemberRegistrationTable(myDataBase);
                    multiFieldMemberRegistrationTable.insertToTable(list.get(i).multiFieldList,user_id,list.get(i).multiFieldId,role_id,project_id,site_id,village_id,individual_id,lang_id,type,hh_id);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

    }



    /**
     * Writes a list of FormQuestionDbModel rows back into the table under the given user, role,
     * project, site, village, household and member, keeping each model's form id. All rows go in
     * one transaction with CONFLICT_REPLACE, so rows with the same key are replaced. An empty list
     * commits an empty transaction.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> list, String user_id, String role_id, String project_id, String site_id, String village_id, String hh_id, String individual_id, String lang_id, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Starting the transaction before the loop makes the batch all-or-nothing. A parse failure
        // on any row rolls back the rows written before it.
        myDataBase.beginTransactionNonExclusive();
        try {
        // The parameter list hides the multi-field list field, so this loop walks the caller's
        // models and the field is left as it was.
        for (int i = 0; i < list.size(); i++) {


            FormQuestionDbModel model = list.get(i);

            ContentValues values = new ContentValues();
            // user_id comes from the parameter, not from model.userId, so the rows can be copied
            // under another user id.
            values.put("user_id", Integer.parseInt(user_id));
            values.put("question_id", Integer.parseInt(model.questionId));
            values.put("role_id", role_id);
            values.put("project_id", project_id);
            values.put("hh_site_id", site_id);
            values.put("hh_village_id", village_id);
            values.put("hh_individual_id", individual_id);
            values.put("hh_id", hh_id);
            values.put("form_id", Integer.parseInt(model.formId));
            values.put("question_key", model.questionKey);
            values.put("question_title", model.questionTitle);
            values.put("question_image", model.questionImage);
            values.put("question_type", model.questionType);
            values.put("question_required", model.required);
            values.put("validation_condition", model.validationConditons);
            values.put("default_value", model.defaultValue);
            values.put("display_condition", model.displayConditions);
            values.put("help_text", new Gson().toJsonTree(model.helptext).toString());
            values.put("place_holder", model.placeholder);
            values.put("size", model.size);
            values.put("max_length", model.max_length);
            values.put("minimum", model.minimum);
            values.put("maximum", model.maximum);
            values.put("maximum", model.maximum);
            // field_order is an int on this model and is boxed so the INTEGER column gets a
            // number.
            values.put("field_order", Integer.valueOf(model.field_order));
            values.put("allow_values_options", model.allowed_values_options);
            values.put("q_type", Integer.valueOf(model.qcType));
            values.put("hidden", model.hidden);
            values.put("display_condition", model.displayConditions);
            values.put("matrix_type", model.matrixType);
            values.put("matrix_row", model.matrixRow);
            values.put("matrix_column", model.matrixColumn);
            values.put("lang_id", lang_id);
            values.put("answer", model.answer);
            values.put("skip_question", Integer.valueOf(model.skipQuestion));
            values.put("is_answer", model.isAnswer);
            values.put("qc_type", Integer.valueOf(model.qcType));
            values.put("answer_status", Integer.valueOf(model.answerStatus));
            values.put("type", type);
            values.put("visited", model.visited);
            values.put("question_pointer", Integer.valueOf(model.questionPointer));
            values.put("display_conditions", model.displayConditions);
            values.put("future_date", model.future_date);
            values.put("no_of_values", model.no_of_values);
            values.put("multiple_response_type", model.multiple_answers);
            values.put("multiple_number_answer", model.multiple_number_answer);
            values.put("advance_checkbox_setting", model.advance_checkbox_setting);
            values.put("autofill_setting", model.autofill_setting);
            values.put("replacement_setting", model.replacement_setting);
            values.put("score_preference", model.score_preference);
            values.put("relational_field", model.relational_field);
            values.put("title_replacement", model.title_replacement);
            values.put("option_replacement", model.option_replacement);
            values.put("level_preference", model.level_preference);
            values.put("dynamic_query", model.dynamic_query);
            values.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            values.put("month_calculation_status", model.month_calculation_status);
            values.put("question_equation", model.equation);
            values.put("skip_setting_status", model.skip_setting);
            values.put("unknown", model.unknown);
            values.put("relational_subject", Integer.valueOf(model.relational));
            values.put("is_current_datetime", model.current_date_time);
            // Serialised with the shared List<OptionsModel> type. A null options list is written
            // as the text null, which getOptions reads back as null.
            values.put("options", new Gson().toJson(model.options, gsonType));
            // Unlike insertSingleToTable and insertToTable, this copies the model's
            // multifield_option text as it stands instead of writing an empty string.
            values.put("multifield_option", model.multifield_option);

            // The replace is decided by the eight-column primary key, so each model's formId and
            // questionId combined with the given member and location ids pick the row to
            // overwrite.
            myDataBase.insertWithOnConflict("hh_member_registration", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }
        myDataBase.setTransactionSuccessful();
        } finally {
        myDataBase.endTransaction();
        // The connection is closed only when it was opened through dbHelper here.
        // insertSingleToTable does the same.
        if (dbHelper != null) {
            myDataBase.close();
        }
        }
    }

	/**
	 * Upserts a whole list of questions for one member with the same column mapping and settings
	 * replacement as insertSingleToTable, but without a transaction. Every statement commits as it
	 * runs. The MultipleFields sub-questions are written after all main rows.
	 */
	public void insertToTable(List<QuestionDetailsModel> list, String userId, String roleId, String projectId, String hhSiteId,
							  String hhVillageId, String hhId, String individualId, String langId, String type, int hhPreview) {
		// this.list is the multi-field collection. The parameter named list is the caller's
		// question list, so the two must be told apart throughout this method.
		this.list = new ArrayList<>();
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}

		// All eleven settings tables share this handle. Without a transaction, each of their
		// deletes and inserts commits as soon as it runs.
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

		String formId = "";

		// A NumberFormatException from parseInt anywhere in this loop leaves the questions
		// processed before it saved. The exception then leaves the method without the close at its
		// end.
		for (int itr = 0; itr < list.size(); itr++) {
			QuestionDetailsModel model = list.get(itr);
			ContentValues contentValues = new ContentValues();
			contentValues.put("user_id", Integer.parseInt(userId));
			contentValues.put("question_id", Integer.parseInt(model.basic.question_id));
			contentValues.put("role_id", roleId);
			contentValues.put("hh_site_id", hhSiteId);
			contentValues.put("project_id", projectId);
			contentValues.put("hh_village_id", hhVillageId);
			contentValues.put("hh_id", hhId);
			contentValues.put("hh_individual_id", individualId);
			contentValues.put("is_preview", hhPreview);
			// Records the first non-empty form id seen. Later questions' form ids do not change
			// it.
			if (formId.equalsIgnoreCase("")) {
				formId = model.basic.form_id;
			}
			contentValues.put("form_id", Integer.parseInt(model.basic.form_id));
			contentValues.put("question_key", model.basic.question_key);
			contentValues.put("question_title", model.basic.question_title);
			contentValues.put("question_image", model.basic.question_image);
			contentValues.put("question_type", model.basic.question_type);
			contentValues.put("question_required", model.basic.required);
			contentValues.put("section_id", model.basic.section_id);
			contentValues.put("group_id", model.basic.group_id);

			contentValues.put("validation_condition", model.basic.validation_conditions);
			contentValues.put("default_value", model.basic.default_value);
			contentValues.put("question_widget", model.basic.widget);
			contentValues.put("display_condition", model.basic.display_conditions);
			contentValues.put("future_date", model.basic.future_date);
			String json = new Gson().toJsonTree(model.basic.helptext).toString();

			contentValues.put("help_text", json);
			contentValues.put("place_holder", model.basic.placeholder);
			contentValues.put("size", model.basic.size);
			contentValues.put("max_length", model.basic.max_length);
			contentValues.put("no_of_values", model.basic.no_of_values);
			contentValues.put("on_value", model.basic.onValue);
			contentValues.put("off_value", model.basic.offValue);
			contentValues.put("data_type", model.basic.date_type);
			contentValues.put("precision", model.basic.precision);
			contentValues.put("scale", model.basic.scale);
			contentValues.put("minimum", model.basic.minimum);
			contentValues.put("maximum", model.basic.maximum);
			contentValues.put("allow_file_extension", model.basic.allowed_file_extension);
			contentValues.put("max_upload_size", model.basic.max_upload_size);
			contentValues.put("default_file_path", model.basic.default_file_path);
			contentValues.put("rows", model.basic.rows);

			contentValues.put("tracking_form_status", model.basic.status);
			contentValues.put("allow_values_options", model.basic.allowed_values_options);
			contentValues.put("q_type", model.basic.q_type);
			contentValues.put("exposure", model.basic.exposure);
			contentValues.put("outcome", model.basic.outcome);
			contentValues.put("multi_fields", model.basic.multifields);
			contentValues.put("hidden", model.basic.hidden);
			contentValues.put("display_condition", model.basic.display_conditions);
			contentValues.put("validation_condition", model.basic.validation_conditions);

			contentValues.put("default_value", model.basic.default_value);
			contentValues.put("matrix_type", model.basic.matrix_type);
			contentValues.put("matrix_row", model.basic.matrix_row);
			contentValues.put("matrix_column", model.basic.matrix_column);

			contentValues.put("dynamic_query", model.basic.dynamic_query);
			contentValues.put("lang_id", langId);
			// Numeric text in field_order is stored as an integer through the column's affinity,
			// keeping the numeric sort used by the readers.
			contentValues.put("field_order", model.basic.field_order);
			contentValues.put("answer", model.answer);
			contentValues.put("multiple_response_type", model.basic.multiple_answers);
			contentValues.put("multiple_number_answer", model.basic.multiple_number_answer);
			contentValues.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
			contentValues.put("autofill_setting", model.basic.autofill_setting);
			contentValues.put("replacement_setting", model.basic.replacement_setting);
			contentValues.put("score_preference", model.basic.score_preference);
			contentValues.put("relational_field", model.basic.relational_field);
			contentValues.put("title_replacement", model.basic.title_replacement);
			contentValues.put("option_replacement", model.basic.option_replacement);
			contentValues.put("level_preference", model.basic.level_preference);

			contentValues.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
			contentValues.put("month_calculation_status", model.basic.month_calculation_status);
			contentValues.put("question_equation", model.basic.equation);
			contentValues.put("skip_setting_status", model.basic.skip_setting);
			contentValues.put("unknown", model.basic.unknown);
			contentValues.put("relational_subject", model.basic.relational);
			contentValues.put("is_current_datetime", model.basic.current_date_time);

			contentValues.put("is_answer", "0");
			contentValues.put("type", type);
			contentValues.put("visited", "0");
			// The shared gsonType keeps the stored options in the form getOptions parses.
			contentValues.put("options", new Gson().toJson(model.option, gsonType));

			// multi-field questions are collected and stored after the main rows
			if (model.multifield_option != null && model.multifield_option.size() > 0) {
				if (model.multifield_option.size() > 0) {
					try {
						final MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
						multiFieldIdWithList.multiFieldId = model.basic.question_id;
						for (QuestionDetailsModel menu : model.multifield_option) {
							multiFieldIdWithList.multiFieldList.add(menu);
						}
						this.list.add(multiFieldIdWithList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The parent row always stores an empty string in multifield_option. Its sub-questions
			// go to MultiFieldMemberRegistrationTable after the loop.
			contentValues.put("multifield_option", "");

			// replacement setting
			if (list.get(itr).basic.replacement_setting_data != null && list.get(itr).basic.replacement_setting_data.size() > 0) {
				questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				questionTitleReplacementTable.insertToTable(list.get(itr).basic.replacement_setting_data, userId, projectId, hhSiteId, hhVillageId);
			}

			// autofill setting
			if (list.get(itr).basic.autofill_setting_data != null && list.get(itr).basic.autofill_setting_data.size() > 0) {
				autoFillQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				autoFillQuestionTable.insertToTable(list.get(itr).basic.autofill_setting_data, userId, projectId, hhSiteId, hhVillageId);
			}

			if (list.get(itr).logic != null && list.get(itr).logic.field_skip_pattern != null && list.get(itr).logic.field_skip_pattern.size() > 0) {
				fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
				fieldSkipPatternTable.insertToTable(list.get(itr).logic.field_skip_pattern, userId, list.get(itr).basic.form_id, roleId);
			}
			// dynamic Query Setting
			if (list.get(itr).basic.dynamic_query_data != null && list.get(itr).basic.dynamic_query_data.size() > 0) {
				dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				dynamicQuerySettingTable.insertToTable(list.get(itr).basic.dynamic_query_data, userId, projectId, hhSiteId, hhVillageId);
			}

			if (list.get(itr).basic.calculation_data != null && list.get(itr).basic.calculation_data.size() > 0) {
				calculatedFieldTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				calculatedFieldTable.insertToTable(list.get(itr).basic.calculation_data, userId, projectId, hhSiteId, hhVillageId);
			}
			if (list.get(itr).basic.dynamic_eligibility != null && list.get(itr).basic.dynamic_eligibility.size() > 0) {
				dynamicEligibilityTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				dynamicEligibilityTable.insertToTable(list.get(itr).basic.dynamic_eligibility, userId, projectId, hhSiteId, hhVillageId);
			}
			if (list.get(itr).basic.month_calculation != null && list.get(itr).basic.month_calculation.size() > 0) {
				monthCalculationTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				monthCalculationTable.insertToTable(list.get(itr).basic.month_calculation, userId, projectId, hhSiteId, hhVillageId);
			}
			if (list.get(itr).basic.skip_setting_data != null && list.get(itr).basic.skip_setting_data.size() > 0) {
				skipSettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				skipSettingTable.insertToTable(list.get(itr).basic.skip_setting_data, userId, projectId, hhSiteId, hhVillageId);
			}
			if (list.get(itr).basic.relational_data != null && list.get(itr).basic.relational_data.size() > 0) {
				relationQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				relationQuestionTable.insertToTable(list.get(itr).basic.relational_data, userId, projectId, hhSiteId, hhVillageId, list.get(itr).basic.form_id);
			}

			if (list.get(itr).logic != null && list.get(itr).logic.validation_conditions != null && list.get(itr).logic.validation_conditions.size() > 0) {
				validationConditionTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
				validationConditionTable.insertToTable(list.get(itr).logic.validation_conditions, userId, roleId, list.get(itr).basic.question_id);
			}
			if (list.get(itr).logic != null && list.get(itr).logic.form_skip_pattern != null && list.get(itr).logic.form_skip_pattern.size() > 0) {
				formSkipPatternTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				formSkipPatternTable.insertToTable(list.get(itr).logic.form_skip_pattern, userId, list.get(itr).basic.form_id, roleId);
			}
			// Written after this question's settings, so an exception in a settings write leaves
			// this row unchanged from before the call.
			myDataBase.insertWithOnConflict("hh_member_registration", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		}

		// Runs after every main row is stored. Each sub-question list is written in its own try,
		// so one failure does not stop the others.
		if (this.list != null && this.list.size() > 0) {
			for (int item = 0; item < this.list.size(); item++) {
				try {
					final MultiFieldMemberRegistrationTable fieldQuestionRegistrationTable = new MultiFieldMemberRegistrationTable(myDataBase);
					fieldQuestionRegistrationTable.insertToTable(this.list.get(item).multiFieldList, userId, this.list.get(item).multiFieldId, roleId, projectId, hhSiteId, hhVillageId, individualId, langId, type, hhId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Closes only a handle opened from dbHelper. A supplied handle stays open for the caller.
		if (dbHelper != null) {
			myDataBase.close();
		}
	}

	/**
	 * Returns true when any row in the table has this question_id, for any user, form, member or
	 * language. Returns false on no match or on a query error.
	 */
	public boolean isExist(String questionId) {
		boolean status = false;
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		Cursor cursor = null;
		try {
			// Filtering on question_id alone means one member's row is enough for the id to count
			// as existing everywhere.
			cursor = myDataBase.query("hh_member_registration", null, "question_id=?", new String[]{questionId}, null, null, null, null);
			status = cursor != null && cursor.getCount() > 0;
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
		return status;
	}

	/**
	 * Returns is_preview from the first row of the user's form in that language, whatever the
	 * member. Returns 0 when no row matches or the query fails, which is also what getInt gives
	 * for a NULL.
	 */
	public int isPreview(String userId, String formId, String langId) {
		int hhPreview = 0;

		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		Cursor cursor = null;
		try {
			// No member filter. The insert methods write the same preview flag to every row they
			// insert, so any row normally carries the form's value.
			cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND form_id =? AND lang_id =? ",
					new String[]{userId, formId, langId}, null, null, null, null
			);
			if (cursor != null && cursor.moveToFirst()) {
				hhPreview = cursor.getInt(cursor.getColumnIndex("is_preview"));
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
		return hhPreview;
	}

	/**
	 * Saves one answer and its status fields on the question's row for the member in that form and
	 * language, across any project, site or village rows that match. No row is inserted when none
	 * matches.
	 */
	public void submitAnswerByQuestion(String userId, String questionId, String answer, String isAnswer, String visited, String formId, String langId, int isInCorrect, int questionPointerNext, String hhId, String individualId, String startDate) {

		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		// Only answer-state columns are set. The question definition columns keep their stored
		// values.
		ContentValues cValues = new ContentValues();
		cValues.put("answer", answer);
		cValues.put("is_answer", isAnswer);
		cValues.put("isInCorrect", isInCorrect);
		cValues.put("visited", visited);
		// answer_status receives the same value as isInCorrect, so both columns always hold the
		// same number after this update.
		cValues.put("answer_status", isInCorrect);
		cValues.put("question_pointer", questionPointerNext);
		cValues.put("start_date", startDate);
		// The argument array puts questionId first and userId last, matching the order of the
		// placeholders.
		myDataBase.updateWithOnConflict("hh_member_registration", cValues, "question_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? AND user_id= ?", new String[]{questionId, formId, langId, hhId, individualId, userId}, SQLiteDatabase.CONFLICT_REPLACE);
		if (dbHelper != null) {
			myDataBase.close();
		}
	}


	/**
	 * Sets question_pointer on every row with this question id for the household and member. user,
	 * form and language are not filtered, so rows in all of them change together.
	 */
	public void updatePointer(int questionPointerNext, String questionId, String hhId, String individualId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		ContentValues cVn = new ContentValues();
		cVn.put("question_pointer", questionPointerNext);
		// The array holds question_id, hh_id and hh_individual_id, matching the placeholders in
		// order.
		myDataBase.updateWithOnConflict("hh_member_registration", cVn, "question_id=? AND hh_id=? AND hh_individual_id=?", new String[]{questionId, hhId, individualId}, SQLiteDatabase.CONFLICT_REPLACE);
		if (dbHelper != null) {
			myDataBase.close();
		}
	}

    /**
     * Overwrites the definition columns and options of every row with this question id, whatever
     * user, member, form or language they belong to. It replaces each settings list that arrives
     * non-empty, then updates the question's existing sub-questions. The answer, is_answer,
     * visited and question_pointer columns are not in the update, so saved answers survive.
     * Nothing here runs in a transaction.
     */
    public void updateQuestionById(QuestionDetailsModel questionDetailsModel, String type, int questionPointer, String userId, String langId,
            String hh_id, String hh_member_id, String hh_member_name) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Starts the multi-field collection empty, so the sub-question pass after the main update
        // sees only this question's sub-questions.
        list = new ArrayList<>();
        // Each settings table gets this handle, so their writes happen on the same connection,
        // before the main row is updated.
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

        // Only the listed columns change. question_type, question_key, section_id, group_id and
        // the key columns keep their stored values.
        ContentValues cv = new ContentValues();
        cv.put("question_title", questionDetailsModel.basic.question_title);
        cv.put("question_image", questionDetailsModel.basic.question_image);
        cv.put("question_required", questionDetailsModel.basic.required);
        cv.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        cv.put("default_value", questionDetailsModel.basic.default_value);
        cv.put("display_condition", questionDetailsModel.basic.display_conditions);
        cv.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
        cv.put("place_holder", questionDetailsModel.basic.placeholder);
        cv.put("size", questionDetailsModel.basic.size);
        cv.put("max_length", questionDetailsModel.basic.max_length);
        cv.put("minimum", questionDetailsModel.basic.minimum);
        cv.put("maximum", questionDetailsModel.basic.maximum);
        cv.put("maximum", questionDetailsModel.basic.maximum);
        cv.put("field_order", questionDetailsModel.basic.field_order);
        cv.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
        cv.put("q_type", questionDetailsModel.basic.q_type);
        cv.put("hidden", questionDetailsModel.basic.hidden);
        cv.put("matrix_type", questionDetailsModel.basic.matrix_type);
        cv.put("matrix_row", questionDetailsModel.basic.matrix_row);
        cv.put("matrix_column", questionDetailsModel.basic.matrix_column);
        // skip_question is taken from the incoming model. Unlike updateSkipQuestion, this does not
        // clear the answer when the value is 1.
        cv.put("skip_question", questionDetailsModel.basic.skipQuestion);
        cv.put("type", type);
        cv.put("future_date", questionDetailsModel.basic.future_date);

        cv.put("no_of_values", questionDetailsModel.basic.no_of_values);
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
        cv.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
        cv.put("dynamic_eligibility_status", questionDetailsModel.basic.dynamic_eligibility_status);
        cv.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
        cv.put("question_equation", questionDetailsModel.basic.equation);
        cv.put("skip_setting_status", questionDetailsModel.basic.skip_setting);


        cv.put("unknown", questionDetailsModel.basic.unknown);
        cv.put("relational_subject", Integer.valueOf(questionDetailsModel.basic.relational));
        cv.put("is_current_datetime", questionDetailsModel.basic.current_date_time);

        // Reads basic.options, not the top-level option list the insert methods serialise, and
        // writes it with the shared List<OptionsModel> type.
        String option = new Gson().toJson(questionDetailsModel.basic.options, gsonType);
        cv.put("options", option);
        // Collect multi-field sub-questions; they are updated after the main row
        if (questionDetailsModel.multifield_option != null && questionDetailsModel.multifield_option.size() > 0) {
            if (questionDetailsModel.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                    for (QuestionDetailsModel model : questionDetailsModel.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(model);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The parent row's multifield_option is set to an empty string, in step with the insert
        // methods.
        cv.put("multifield_option", "");

        List<ReplacementAutoFillModel> replacement_setting_data = questionDetailsModel.basic.replacement_setting_data;
        // As in the insert methods, a null or empty list keeps the stored replacement settings.
        // Only a list with entries triggers the delete and re-insert.
        if (replacement_setting_data != null && replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            questionTitleReplacementTable.insertToTable(questionDetailsModel.basic.replacement_setting_data, userId, hh_id, hh_member_id, hh_member_name);
        }
        List<ReplacementAutoFillModel> autofill_setting_data = questionDetailsModel.basic.autofill_setting_data;
        if (autofill_setting_data != null && autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            autoFillQuestionTable.insertToTable(questionDetailsModel.basic.autofill_setting_data, userId, hh_id, hh_member_id, hh_member_name);
        }
        if (questionDetailsModel.logic != null) {
            List<FieldSkipPatternModel> field_skip_pattern = questionDetailsModel.logic.field_skip_pattern;
            if (field_skip_pattern != null && field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionDetailsModel.logic.field_skip_pattern, userId, questionDetailsModel.basic.form_id, langId);
            }
        }

        List<DynamicQueryModel> dynamic_query_data = questionDetailsModel.basic.dynamic_query_data;
        if (dynamic_query_data != null && dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            dynamicQuerySettingTable.insertToTable(questionDetailsModel.basic.dynamic_query_data, userId, hh_id, hh_member_id, hh_member_name);
        }
        List<CalculatedModel> calculation_data = questionDetailsModel.basic.calculation_data;
        if (calculation_data != null && calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            calculatedFieldTable.insertToTable(questionDetailsModel.basic.calculation_data, userId, hh_id, hh_member_id, hh_member_name);
        }
        List<DynamicEligibilitySettingModel> dynamic_eligibility = questionDetailsModel.basic.dynamic_eligibility;
        if (dynamic_eligibility != null && dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            dynamicEligibilityTable.insertToTable(questionDetailsModel.basic.dynamic_eligibility, userId, hh_id, hh_member_id, hh_member_name);
        }
        List<MonthCalculationModel> month_calculation = questionDetailsModel.basic.month_calculation;
        if (month_calculation != null && month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            monthCalculationTable.insertToTable(questionDetailsModel.basic.month_calculation, userId, hh_id, hh_member_id, hh_member_name);
        }
        List<SkipSettingModel> skip_setting_data = questionDetailsModel.basic.skip_setting_data;
        if (skip_setting_data != null && skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            skipSettingTable.insertToTable(questionDetailsModel.basic.skip_setting_data, userId, hh_id, hh_member_id, hh_member_name);
        }
        List<ReplacementAutoFillModel> relational_data = questionDetailsModel.basic.relational_data;
        if (relational_data != null && relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            relationQuestionTable.insertToTable(questionDetailsModel.basic.relational_data, userId, hh_id, hh_member_id, hh_member_name, questionDetailsModel.basic.form_id);
        }
        if (questionDetailsModel.logic != null) {
            List<ValidationConditionModel> validation_conditions = questionDetailsModel.logic.validation_conditions;
            if (validation_conditions != null && validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
                validationConditionTable.insertToTable(questionDetailsModel.logic.validation_conditions, userId, langId, questionDetailsModel.basic.question_id);
            }
        }

        if (questionDetailsModel.logic != null) {
            List<FormSkipPatternModel> form_skip_pattern = questionDetailsModel.logic.form_skip_pattern;
            if (form_skip_pattern != null && form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern, userId, questionDetailsModel.basic.form_id, langId);
            }
        }
        // Matches on question_id alone, so every stored copy of the question is updated in one
        // statement.
        myDataBase.updateWithOnConflict("hh_member_registration", cv, "question_id=?", new String[]{questionDetailsModel.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
        // Closed before the sub-question pass. That pass reopens a handle when it finds this one
        // closed.
        if (dbHelper != null)
            myDataBase.close();

        // Each sub-question list is handled in its own try, so a failure does not stop the
        // remaining lists.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // Reopening relies on context, which only the Context constructor sets. With a
                    // supplied handle, myDataBase was not closed above and is used as it is.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldMemberRegistrationTable multiFieldMemberRegistrationTable = new MultiFieldMemberRegistrationTable(myDataBase);
                    for (QuestionDetailsModel model : list.get(i).multiFieldList) {
                        // Only sub-questions that already exist in the multi-field table are
                        // updated. Sub-questions that are not found there are not inserted here.
                        if (multiFieldMemberRegistrationTable.isExist(model.basic.question_id)) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            }
                            MultiFieldMemberRegistrationTable multiFieldHouseholdTable = new MultiFieldMemberRegistrationTable(myDataBase);
                            // A second table object is built on the possibly reopened handle, and
                            // the update goes through it with the user, language and type given
                            // here.
                            multiFieldHouseholdTable.updateSingleQuestion(model, userId, langId, type);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Sets skip_question and question_skip_from on the member's row for one question in a form and
     * language. When the question becomes skipped, with the value 1, it also clears the answer and
     * sets question_pointer back to 0.
     */
    public void updateSkipQuestion(String userId, String questionId, String formId, String langId, String hh_id, String hh_individual_id, int question_skip, String question_skip_from) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Only the value 1 clears the answer. Any other value, such as 0, changes the skip columns
        // and leaves the answer and pointer as they were.
        if (question_skip == 1) {
            contentValues.put("answer", "");
            contentValues.put("question_pointer", 0);
        }

        // Written for every value of question_skip. The readers that bind "0" or "1" against
        // skip_question depend on this column.
        contentValues.put("skip_question", question_skip);
        contentValues.put("question_skip_from", question_skip_from);

        // The array order is question, form, language, user, household and member, matching the
        // placeholders.
        myDataBase.update("hh_member_registration", contentValues, "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND hh_id=? AND hh_individual_id= ?", new String[]{questionId, formId, langId, userId, hh_id, hh_individual_id});
        if (dbHelper != null)
            myDataBase.close();
    }

}
