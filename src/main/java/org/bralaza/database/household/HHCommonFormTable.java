/*
 * Keeps one row per form question for a household in the hh_common_form table and converts those
 * rows to and from QuestionDetailsModel and FormQuestionDbModel. The insert methods first rewrite
 * a question's side settings (skip patterns, validation, replacement, autofill, calculation and
 * others) through the related tables, then write the row with REPLACE on the eight-column key;
 * multi-field sub-questions go to MultifieldHHCommonFormTable after the parent rows. The readers
 * filter by household, form, group, section or skip state and close the cursor and usually the
 * database. Only then do they ask the related tables, built from the context, for each question's
 * replacement, autofill and logic data. The shared list field carries multi-field question ids
 * from the row loop to a second pass that fetches, writes or updates the sub-questions. The answer
 * methods update answer, pointer and skip columns in place and change no key column.
 */
package org.bralaza.database.household;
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
import java.util.Arrays;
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
import org.bralaza.serviceModel.FormSkipPatternModel;

/**
 * Rows for one household form, one row per question. A row is unique per form, household,
 * language, user, project, site, village and question; role_id and type are filters only, not part
 * of that key.
 *
 * Query helpers over the hh_common_form table. Both methods return only rows with skip_question
 * "0" for one user, language, household and type, and attach per-question replacement, autofill
 * and logic data.
 *
 * Reads household form questions and their saved answers from the hh_common_form table and
 * attaches each question's replacement, autofill, skip and validation settings. All three reads
 * build FormQuestionDbModel objects from the same set of columns.
 *
 * Reads question-and-answer rows for a household from the hh_common_form table, one
 * FormQuestionDbModel per row. Each model is then filled with its per-question replacement,
 * autofill, skip and validation settings from the related tables.
 *
 * Reads household form rows from the hh_common_form table and turns each one into a
 * FormQuestionDbModel. It then attaches per-question replacement, autofill, skip and validation
 * data from the other tables.
 *
 * Reads question definitions and stored answers from the hh_common_form table. Each method opens a
 * readable database through dbHelper when it is set, and closes it only in that case. When
 * dbHelper is null, the method uses whatever myDataBase already holds and leaves it open.
 *
 * Reads and resets rows of the hh_common_form table, one row per form question for a user,
 * household and language. When dbHelper is set, each method opens its own connection and closes it
 * before returning. When dbHelper is null, myDataBase is used as it stands and is left open.
 *
 * Keeps the questions of a form for one household in the "hh_common_form" table, one row per
 * question. Each method opens a database from dbHelper only when dbHelper is non-null; otherwise
 * it works on myDataBase as already set.
 *
 * Reads and writes question rows in the hh_common_form table. If dbHelper is set, each method
 * opens its own handle and closes it at the end. Otherwise it uses whatever myDataBase already
 * holds and leaves it open.
 */
public class HHCommonFormTable {
    /**
     * The handle every query and write goes through. A method that sees a non-null dbHelper
     * overwrites it with a fresh connection on entry and closes it before returning, so between
     * such calls it holds a closed database. With the SQLiteDatabase constructor it is the
     * caller's handle, and the methods use it without closing it.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Set only by the Context constructor. Method by method, its null check decides whether a
     * connection is opened and closed here. In most readers it also decides whether the
     * related-table lookups and the multi-field second pass run at all.
     */
    private DbHelper dbHelper;
    /**
     * Null when the instance was built from a SQLiteDatabase. The related tables created inside
     * the readers and the reopen through DbHelper.getInstanceDC take it as their argument.
     */
    private Context context;
    /**
     * Runtime type of List<OptionsModel>, captured through an anonymous TypeToken subclass because
     * a plain class literal cannot carry the element type. The same value serializes the options
     * column in every insert and deserializes it in getOptions, so both sides agree on one JSON
     * shape: an array of option objects.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Turns the options column back into option models, using a new Gson on each call. A NULL
     * column, or the text "null" that Gson writes for a null list, yields null rather than an
     * empty list. Malformed JSON throws, and the callers' catch blocks then end their row loop
     * early.
     */
    private List<OptionsModel> getOptions(String options) {
        Gson gson = new Gson();
        return gson.fromJson(options, gsonType);
    }

    /**
     * The primary key spans form, household, language, user, project, site, village and question.
     * Two rows that differ only in role_id or type therefore collide, and a REPLACE insert keeps
     * the later one. user_id, question_id and form_id have INTEGER affinity, so string arguments
     * bound against them compare as numbers ("07" matches 7). hh_id and lang_id are text and must
     * match exactly. Because of IF NOT EXISTS, running this on an existing database changes
     * nothing, including the column list.
     */
    private static final String CREATE_TABLE_COMMON_FORM = "CREATE TABLE IF NOT EXISTS hh_common_form ( user_id INTEGER NOT NULL, question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,section_id VARCHAR,group_id VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,is_preview INTEGER,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,hh_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,hh_site_id VARCHAR,hh_village_id VARCHAR,type VARCHAR,question_skip_from VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER,advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, replacement_setting VARCHAR, score_preference VARCHAR, relational_field VARCHAR, title_replacement VARCHAR, option_replacement VARCHAR, level_preference VARCHAR, dynamic_eligibility_status VARCHAR,month_calculation_status VARCHAR,question_equation VARCHAR,skip_setting_status VARCHAR,unknown VARCHAR, relational_subject INTEGER DEFAULT 0, is_current_datetime VARCHAR, isInCorrect INTEGER DEFAULT 0,multi_fields VARCHAR, PRIMARY KEY ( form_id , hh_id , lang_id , user_id , project_id , hh_site_id , hh_village_id , question_id))";


    /**
     * Static so it can run during database creation before any instance exists. It issues only the
     * CREATE statement for this table.
     */
    public static void onCreate(SQLiteDatabase db) {

        //create table
        db.execSQL(CREATE_TABLE_COMMON_FORM);
    }


    /**
     * Builds an instance that manages its own connections. dbHelper comes from the shared
     * DbHelper.getInstanceDC, and context is kept for the related tables that readers create after
     * they close the cursor.
     */
    public HHCommonFormTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        // Replaces the field's initial list, so a new instance starts with no collected
        // multi-field ids.
        list = new ArrayList<>();
    }

    /**
     * Builds an instance bound to a caller-owned database. dbHelper and context stay null, so the
     * methods work on this handle without closing it, and readers that guard on dbHelper skip
     * their related-table lookups.
     */
    public HHCommonFormTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
        list = new ArrayList<>();
    }

    /**
     * Ids of multi-field questions found by getAllGroupQuestionList. It is an instance field and
     * getAllGroupQuestionList does not clear it, so ids collected by earlier calls on the same
     * instance stay in it. insertToTable starts it afresh.
     */
    private List<MultiFieldIdWithList> list=new ArrayList<>();

    /**
     * Closes the current handle if it is still open. A second call, or a call after a method has
     * already closed a helper connection, does nothing because of the isOpen check.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen())
            myDataBase.close();
    }

    /**
     * Removes every row of one form for a user, role, project, site, village, type and language.
     * hh_id is not part of the filter, so this covers all households. The argument array follows
     * the placeholder order, with type bound before lang_id.
     */
    public void deleteItems(String userId, String role, String projectId, String hhSiteId, String hhVillageId, String formId, String lang_id, String type) {
        if (dbHelper != null) {
            // A writable connection is needed for delete. With dbHelper null the existing handle
            // must already be open and writable.
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The returned row count is discarded, so deleting nothing is indistinguishable from
        // success.
        myDataBase.delete("hh_common_form", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? ", new String[]{userId, role, projectId, hhSiteId, hhVillageId, formId, type, lang_id});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Same scope as deleteItems, narrowed to one household and one group. group_id is bound where
     * its placeholder sits, before type, even though it is the last parameter.
     */
    public void deleteItemsByGroupId(String userId, String role, String projectId, String hhSiteId, String hhVillageId, String formId, String lang_id, String type, String hhId, String group_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("hh_common_form", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND group_id=? AND type=? AND hh_id=? AND lang_id=? ", new String[]{userId, role, projectId, hhSiteId, hhVillageId, formId, group_id, type, hhId, lang_id});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Like deleteItemsByGroupId but narrowed by section_id, which is bound between type and hh_id
     * to follow the where clause.
     */
    public void deleteItemsBySectionId(String userId, String role, String projectId, String hhSiteId, String hhVillageId, String formId, String lang_id, String type, String hhId, String section_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("hh_common_form", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND section_id=? AND hh_id=? AND lang_id=? ", new String[]{userId, role, projectId, hhSiteId, hhVillageId, formId, type, section_id, hhId, lang_id});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * deleteItems restricted to one household. hh_id is the last placeholder and is bound last.
     */
    public void deleteItemsByStakeholder(String userId, String role, String projectId, String hhSiteId, String hhVillageId, String formId, String lang_id, String type, String hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("hh_common_form", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? AND hh_id=? ", new String[]{userId, role, projectId, hhSiteId, hhVillageId, formId, type, lang_id, hh_id});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }


    /**
     * Reads one group of a household form in field_order as QuestionDetailsModel objects and
     * parses each options column into OptionsModel entries. After the cursor and database are
     * closed, it attaches replacement, autofill and logic data to each question. It then fetches
     * the sub-questions of every id in the shared list and hangs them on the matching question.
     * Errors are printed, and the questions read so far are returned.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhId, String group_id) {
        if (dbHelper != null) {
            // Readable is enough, because this method only queries and the related lookups go
            // through their own tables.
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Filled row by row and returned even when a later step throws, so a caller can receive a
        // partial page.
        List<QuestionDetailsModel> page_deatilsModel = new ArrayList<>();
        try {
            // Null columns select every column. Ordering by field_order sorts numerically because
            // the column has INTEGER affinity.
            Cursor cursor = myDataBase.query("hh_common_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND hh_id=? ", new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, group_id, hhId}, null, null, "field_order", null);
            // moveToFirst is false for an empty result, which sends control to the else branch
            // that only closes the cursor.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    QuestionDetailsModel detailsModel = new QuestionDetailsModel();
                    // BasicModel must exist before the copies below, because all of them write
                    // through detailsModel.basic.
                    detailsModel.basic = new BasicModel();
                    detailsModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    detailsModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    detailsModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    detailsModel.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    detailsModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    detailsModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    detailsModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    detailsModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    detailsModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    detailsModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    detailsModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    detailsModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    detailsModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    detailsModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    detailsModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // The INTEGER column is read as a number and turned into text. A NULL
                    // field_order reads as 0 on Android's SQLite cursor and becomes "0".
                    detailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    detailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    detailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    Gson gson = new Gson();
                    // Gson returns null for a NULL help_text column and for the stored text
                    // "null", so helptext may be null.
                    detailsModel.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    detailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    detailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    detailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    detailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    detailsModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    detailsModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    // remember multi-field questions so their sub-questions can be attached below
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = detailsModel.basic.question_id;
                            // Only the id is stored. The sub-questions are fetched by that id in
                            // the pass after the related lookups.
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The INTEGER column is read as text, so a stored 1 arrives as "1".
                    detailsModel.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    detailsModel.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

                    detailsModel.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    detailsModel.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    detailsModel.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    detailsModel.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    detailsModel.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    detailsModel.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    detailsModel.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    detailsModel.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    detailsModel.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    detailsModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    detailsModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    detailsModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    detailsModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    detailsModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    // relational_subject defaults to 0, so rows written without it read 0.
                    detailsModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    detailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String optionsJson = cursor.getString(cursor.getColumnIndex("options"));
                    // Set before parsing, so a NULL, non-array or broken options column leaves an
                    // empty list instead of null.
                    detailsModel.option = new ArrayList<>();
                    try {
                        JsonParser parser = new JsonParser();
                        // Throws for a NULL column or for JSON that is not an array. The catch
                        // below absorbs it, and option stays empty.
                        JsonArray jsonObject = parser.parse(optionsJson).getAsJsonArray();
                        for (int i = 0; i < jsonObject.size(); i++) {
                            // The cast fails on an array element that is not an object. That
                            // abandons the remaining elements but keeps the ones already added.
                            JsonObject object = (JsonObject) jsonObject.get(i);
                            // The Gson created for help_text is reused to map each option object.
                            OptionsModel options = gson.fromJson(object, OptionsModel.class);
                            detailsModel.option.add(options);
                        }
                    } catch (Exception r) {
                        r.printStackTrace();
                    }
                    // Added only after every field and the options are set, so a row that throws
                    // midway is not in the result.
                    page_deatilsModel.add(detailsModel);
                } while (cursor.moveToNext());
                // The cursor is closed before its database.
                cursor.close();
                // The helper's database is closed before the related lookups, which are built from
                // context and not from this handle.
                if (dbHelper != null) {
                    myDataBase.close();
                }
                // Related data is attached only for a Context-built instance; otherwise the models
                // carry only the columns read above.
                if (dbHelper != null) {
                    for (int i = 0; i < page_deatilsModel.size(); i++) {

                        // Five lookups per question, each keyed by user, form and question id. For
                        // 12 questions that means 60 table objects and queries.
                        QuestionTitleReplacementTable replacementSetting = new QuestionTitleReplacementTable(context);
                        page_deatilsModel.get(i).basic.replacement_setting_data.addAll(replacementSetting.getFormTitle(userId, formId, page_deatilsModel.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillSetting = new AutoFillQuestionTable(context);
                        page_deatilsModel.get(i).basic.autofill_setting_data.addAll(autoFillSetting.getFormTitle(userId, formId, page_deatilsModel.get(i).basic.question_id));

                        // A fresh LogicModel per question, so patterns and conditions of one
                        // question never reach the next.
                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        // Form skip patterns and field skip patterns come from two tables queried
                        // with the same user, form and question triple.
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, page_deatilsModel.get(i).basic.question_id);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, page_deatilsModel.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, page_deatilsModel.get(i).basic.question_id);

                        page_deatilsModel.get(i).logic = logicModel;
                    }

                }
                // The pass walks the whole shared list, including ids left by earlier calls. Each
                // such id costs one sub-question query and matches nothing unless the same
                // question is on this page.
                if (dbHelper != null) {
                    if (list != null) {
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable(context);
                                    // Sub-questions are fetched by the parent's question id for
                                    // the same user, form, language and household.
                                    List<QuestionDetailsModel> listDetails = multifieldHHCommonFormTable.getAllQuestion(userId, list.get(i).multiFieldId
                                            , formId, langId, hhId);

                                    for (int k = 0; k < page_deatilsModel.size(); k++) {
                                        // Ids are compared as strings, ignoring case. Only the
                                        // first question with that id receives the sub-questions,
                                        // and the break ends the scan.
                                        if (page_deatilsModel.get(k).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                            // A new list each time, so a question matched again by
                                            // a duplicate id ends up with the later result, not
                                            // both.
                                            page_deatilsModel.get(k).multifield_option = new ArrayList<>();

                                            page_deatilsModel.get(k).multifield_option.addAll(listDetails);
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure for one multi-field id is printed, and the loop
                                    // moves on to the next id.
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }
            } else {
                // Reached when the query returned no row. A null cursor would throw here and end
                // in the outer catch.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return page_deatilsModel;
    }

    /**
     * Lists the distinct form ids this user has rows for, across all households, languages and
     * projects.
     */
    public List<String> getAllFormId(String user_id) {
        if (dbHelper != null) {
            // Opened writable although only read. With dbHelper null the current handle is used as
            // it is.
            myDataBase = dbHelper.getWritableDatabase();
        }
        // This local list shadows the multi-field id field of the same name, which this method
        // leaves untouched.
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                // Grouping by form_id yields one row per form. Without an ORDER BY the ids come in
                // whatever order SQLite returns.
                cursor = myDataBase.query("hh_common_form", null, "user_id=?", new String[]{user_id}, "form_id", null, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        list.add(cursor.getString(cursor.getColumnIndex("form_id")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The inner finally closes the cursor even when reading a row fails. The outer
                // finally then closes a helper connection.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return list;
    }

    /**
     * Reports whether any row exists for the user, form, household and group, whatever the
     * language, project or skip state. An exception leaves the answer false.
     */
    public boolean checkToDataHasForGroupId(String userId, String formId, String hhId, String groupId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        boolean isDataExist = false;
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND form_id=? AND hh_id=? AND group_id=?", new String[]{userId, formId, hhId, groupId}, null, null, null, null);

            // Only the row count matters; no column is read.
            if (cursor != null && cursor.getCount() > 0) {
                isDataExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursor first, then a helper connection, both in finally, so a failed query still
            // releases them.
            if (cursor != null) {
                cursor.close();
            }

            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return isDataExist;
    }

    //get list of QC Question with answer
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId,String selectedHHID,String selectedLangId,String presentFormId)
    {
        if(dbHelper !=null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> hhFormQuestionDbModelArrayList = new ArrayList<FormQuestionDbModel>();
        try
        {
            // skip_question has INTEGER affinity, so the bound text "0" is converted before
            // comparing and matches a stored 0.
            Cursor c = myDataBase.query("hh_common_form", null, "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND hh_id=? ", new String[]{userId,selectedLangId, "0", presentFormId, selectedHHID}, null, null, null, null);
            if (c != null && c.moveToFirst())
            {
                // Each pass ends with moveToNext; isAfterLast stops the loop once the cursor steps
                // past the last row.
                while (!c.isAfterLast())
                {
                    FormQuestionDbModel hHQuestionDbModel = new FormQuestionDbModel();
                    // INTEGER columns such as user_id come back as text through getString, so 42
                    // becomes "42".
                    hHQuestionDbModel.userId= c.getString(c.getColumnIndex("user_id"));
                    hHQuestionDbModel.questionId = c.getString(c.getColumnIndex("question_id"));
                    hHQuestionDbModel.formId = c.getString(c.getColumnIndex("form_id"));
                    hHQuestionDbModel.hhId = c.getString(c.getColumnIndex("hh_id"));
                    hHQuestionDbModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                    hHQuestionDbModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    hHQuestionDbModel.questionImage = c.getString(c.getColumnIndex("question_image"));
                    hHQuestionDbModel.questionType = c.getString(c.getColumnIndex("question_type"));
                    hHQuestionDbModel.required= c.getString(c.getColumnIndex("question_required"));
                    hHQuestionDbModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    hHQuestionDbModel.validationConditons =c.getString(c.getColumnIndex("validation_condition"));
                    // getOptions can throw on bad JSON. That ends the loop and returns the models
                    // read so far.
                    hHQuestionDbModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                    hHQuestionDbModel.multifield_option=c.getString(c.getColumnIndex("multifield_option"));
                    hHQuestionDbModel.answer=c.getString(c.getColumnIndex("answer"));
                    // Always 0 here because of the filter, but copied so the model carries the
                    // value it was selected on.
                    hHQuestionDbModel.skipQuestion=c.getInt(c.getColumnIndex("skip_question"));
                    hHQuestionDbModel.allowed_values_options=c.getString(c.getColumnIndex("allow_values_options"));
                    hHQuestionDbModel.isAnswer=c.getString(c.getColumnIndex("is_answer"));
                    hHQuestionDbModel.visited=c.getString(c.getColumnIndex("visited"));
                    hHQuestionDbModel.qcType=c.getInt(c.getColumnIndex("qc_type"));
                    // answer_status and isInCorrect are read separately, although
                    // submitAnswerByQuestion writes the same number into both.
                    hHQuestionDbModel.answerStatus=c.getInt(c.getColumnIndex("answer_status"));
                    hHQuestionDbModel.matrixType=c.getString(c.getColumnIndex("matrix_type"));
                    hHQuestionDbModel.matrixColumn=c.getString(c.getColumnIndex("matrix_column"));
                    hHQuestionDbModel.matrixRow=c.getString(c.getColumnIndex("matrix_row"));
                    // question_pointer defaults to 0 until submitAnswerByQuestion or updatePointer
                    // sets it.
                    hHQuestionDbModel.questionPointer=c.getInt(c.getColumnIndex("question_pointer"));
                    hHQuestionDbModel.field_order=c.getInt(c.getColumnIndex("field_order"));
                    hHQuestionDbModel.future_date=c.getString(c.getColumnIndex("future_date"));
                    hHQuestionDbModel.hidden=c.getString(c.getColumnIndex("hidden"));
                    hHQuestionDbModel.displayConditions=c.getString(c.getColumnIndex("display_conditions"));
                    hHQuestionDbModel.no_of_values=c.getString(c.getColumnIndex("no_of_values"));
                    hHQuestionDbModel.helptext=new Gson().fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                    hHQuestionDbModel.placeholder=c.getString(c.getColumnIndex("place_holder"));
                    hHQuestionDbModel.max_length=c.getString(c.getColumnIndex("max_length"));
                    hHQuestionDbModel.minimum=c.getString(c.getColumnIndex("minimum"));
                    hHQuestionDbModel.maximum=c.getString(c.getColumnIndex("maximum"));
                    hHQuestionDbModel.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));
                    c.getString(c.getColumnIndex("form_id"));
                    hHQuestionDbModel.multiple_answers=c.getString(c.getColumnIndex("multiple_response_type"));
                    hHQuestionDbModel.multiple_number_answer=c.getString(c.getColumnIndex("multiple_number_answer"));
                    hHQuestionDbModel.advance_checkbox_setting=c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    hHQuestionDbModel.autofill_setting=c.getString(c.getColumnIndex("autofill_setting"));
                    hHQuestionDbModel.replacement_setting=c.getString(c.getColumnIndex("replacement_setting"));
                    hHQuestionDbModel.score_preference=c.getString(c.getColumnIndex("score_preference"));
                    hHQuestionDbModel.relational_field=c.getString(c.getColumnIndex("relational_field"));
                    hHQuestionDbModel.title_replacement=c.getString(c.getColumnIndex("title_replacement"));
                    hHQuestionDbModel.option_replacement=c.getString(c.getColumnIndex("option_replacement"));
                    hHQuestionDbModel.level_preference=c.getString(c.getColumnIndex("level_preference"));
                    hHQuestionDbModel.dynamic_query=c.getString(c.getColumnIndex("dynamic_query"));
                    hHQuestionDbModel.dynamic_eligibility_status=c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    hHQuestionDbModel.month_calculation_status=c.getString(c.getColumnIndex("month_calculation_status"));
                    hHQuestionDbModel.equation=c.getString(c.getColumnIndex("question_equation"));
                    hHQuestionDbModel.skip_setting=c.getString(c.getColumnIndex("skip_setting_status"));
                    hHQuestionDbModel.unknown=c.getString(c.getColumnIndex("unknown"));
                    hHQuestionDbModel.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    hHQuestionDbModel.current_date_time=c.getString(c.getColumnIndex("is_current_datetime"));
                    hhFormQuestionDbModelArrayList.add(hHQuestionDbModel);
                    c.moveToNext();
                }
                c.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The helper's database closes in finally, whether or not the query succeeded, before
            // the related lookups start.
            if(dbHelper!=null)
            {
                myDataBase.close();
            }
        }
        // This loop is not guarded by dbHelper. On an instance built from a SQLiteDatabase the
        // related tables get a null context.
        for (int k=0;k<hhFormQuestionDbModelArrayList.size();k++)
        {
            QuestionTitleReplacementTable questionTitleReplacementTable=new QuestionTitleReplacementTable(context);
            // formId is taken from each row, because this overload does not filter by form.
            hhFormQuestionDbModelArrayList.get(k).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,hhFormQuestionDbModelArrayList.get(k).formId,hhFormQuestionDbModelArrayList.get(k).questionId));

            AutoFillQuestionTable autoFillQuestionTable=new AutoFillQuestionTable(context);
            hhFormQuestionDbModelArrayList.get(k).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,hhFormQuestionDbModelArrayList.get(k).formId,hhFormQuestionDbModelArrayList.get(k).questionId));

            // logic holds form skip patterns, validation conditions and field skip patterns.
            // Replacement and autofill data sit on the model itself.
            LogicModel logicModel=new LogicModel();

            FormSkipPatternTable  formSkipPatternTable=new FormSkipPatternTable(context);
            logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,hhFormQuestionDbModelArrayList.get(k).formId,hhFormQuestionDbModelArrayList.get(k).questionId);

            ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
            logicModel.validation_conditions=validationConditionTable.getValidationCondition(userId,hhFormQuestionDbModelArrayList.get(k).formId,hhFormQuestionDbModelArrayList.get(k).questionId);

            FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,hhFormQuestionDbModelArrayList.get(k).formId,hhFormQuestionDbModelArrayList.get(k).questionId);

            hhFormQuestionDbModelArrayList.get(k).logic=logicModel;
        }
        return hhFormQuestionDbModelArrayList;
    }


    //get list of QC Question with answer
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId,String selectedHHID,String selectedLangId,String presentFormId,String formId)
    {
        if(dbHelper !=null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> hhFormQuestionDbModelArrayList = new ArrayList<FormQuestionDbModel>();
        try
        {
            // Arguments follow the where order: user, language, "0", type, form, household.
            Cursor c = myDataBase.query("hh_common_form", null, "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND form_id= ? AND hh_id=? ", new String[]{userId,selectedLangId, "0", presentFormId, formId, selectedHHID}, null, null, null, null);
            if (c != null && c.moveToFirst())
            {
                while (!c.isAfterLast())
                {
                    FormQuestionDbModel hHQuestionDbModel = new FormQuestionDbModel();
                    hHQuestionDbModel.userId= c.getString(c.getColumnIndex("user_id"));
                    hHQuestionDbModel.questionId = c.getString(c.getColumnIndex("question_id"));
                    hHQuestionDbModel.formId = c.getString(c.getColumnIndex("form_id"));
                    hHQuestionDbModel.hhId = c.getString(c.getColumnIndex("hh_id"));
                    hHQuestionDbModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                    hHQuestionDbModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    hHQuestionDbModel.questionImage = c.getString(c.getColumnIndex("question_image"));
                    hHQuestionDbModel.questionType = c.getString(c.getColumnIndex("question_type"));
                    hHQuestionDbModel.required= c.getString(c.getColumnIndex("question_required"));
                    hHQuestionDbModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    hHQuestionDbModel.validationConditons =c.getString(c.getColumnIndex("validation_condition"));
                    hHQuestionDbModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                    hHQuestionDbModel.multifield_option=c.getString(c.getColumnIndex("multifield_option"));
                    hHQuestionDbModel.answer=c.getString(c.getColumnIndex("answer"));
                    hHQuestionDbModel.skipQuestion=c.getInt(c.getColumnIndex("skip_question"));
                    hHQuestionDbModel.allowed_values_options=c.getString(c.getColumnIndex("allow_values_options"));
                    hHQuestionDbModel.isAnswer=c.getString(c.getColumnIndex("is_answer"));
                    hHQuestionDbModel.visited=c.getString(c.getColumnIndex("visited"));
                    hHQuestionDbModel.qcType=c.getInt(c.getColumnIndex("qc_type"));
                    hHQuestionDbModel.answerStatus=c.getInt(c.getColumnIndex("answer_status"));
                    hHQuestionDbModel.matrixType=c.getString(c.getColumnIndex("matrix_type"));
                    hHQuestionDbModel.matrixColumn=c.getString(c.getColumnIndex("matrix_column"));
                    hHQuestionDbModel.matrixRow=c.getString(c.getColumnIndex("matrix_row"));
                    hHQuestionDbModel.questionPointer=c.getInt(c.getColumnIndex("question_pointer"));
                    hHQuestionDbModel.field_order=c.getInt(c.getColumnIndex("field_order"));
                    hHQuestionDbModel.future_date=c.getString(c.getColumnIndex("future_date"));
                    hHQuestionDbModel.hidden=c.getString(c.getColumnIndex("hidden"));
                    hHQuestionDbModel.displayConditions=c.getString(c.getColumnIndex("display_conditions"));
                    hHQuestionDbModel.no_of_values=c.getString(c.getColumnIndex("no_of_values"));
                    hHQuestionDbModel.helptext=new Gson().fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                    hHQuestionDbModel.placeholder=c.getString(c.getColumnIndex("place_holder"));
                    hHQuestionDbModel.max_length=c.getString(c.getColumnIndex("max_length"));
                    hHQuestionDbModel.minimum=c.getString(c.getColumnIndex("minimum"));
                    hHQuestionDbModel.maximum=c.getString(c.getColumnIndex("maximum"));
                    hHQuestionDbModel.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));
                    hHQuestionDbModel.multiple_answers=c.getString(c.getColumnIndex("multiple_response_type"));
                    hHQuestionDbModel.multiple_number_answer=c.getString(c.getColumnIndex("multiple_number_answer"));
                    hHQuestionDbModel.advance_checkbox_setting=c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    hHQuestionDbModel.autofill_setting=c.getString(c.getColumnIndex("autofill_setting"));
                    hHQuestionDbModel.replacement_setting=c.getString(c.getColumnIndex("replacement_setting"));
                    hHQuestionDbModel.score_preference=c.getString(c.getColumnIndex("score_preference"));
                    hHQuestionDbModel.relational_field=c.getString(c.getColumnIndex("relational_field"));
                    hHQuestionDbModel.title_replacement=c.getString(c.getColumnIndex("title_replacement"));
                    hHQuestionDbModel.option_replacement=c.getString(c.getColumnIndex("option_replacement"));
                    hHQuestionDbModel.level_preference=c.getString(c.getColumnIndex("level_preference"));
                    hHQuestionDbModel.dynamic_query=c.getString(c.getColumnIndex("dynamic_query"));
                    hHQuestionDbModel.dynamic_eligibility_status=c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    hHQuestionDbModel.month_calculation_status=c.getString(c.getColumnIndex("month_calculation_status"));
                    hHQuestionDbModel.equation=c.getString(c.getColumnIndex("question_equation"));
                    hHQuestionDbModel.skip_setting=c.getString(c.getColumnIndex("skip_setting_status"));
                    hHQuestionDbModel.unknown=c.getString(c.getColumnIndex("unknown"));
                    hHQuestionDbModel.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    hHQuestionDbModel.current_date_time=c.getString(c.getColumnIndex("is_current_datetime"));
                    hhFormQuestionDbModelArrayList.add(hHQuestionDbModel);
                    c.moveToNext();
                }
                c.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(dbHelper!=null)
            {
                myDataBase.close();
            }
        }
        for (int k=0;k<hhFormQuestionDbModelArrayList.size();k++)
        {
            QuestionTitleReplacementTable questionTitleReplacementTable=new QuestionTitleReplacementTable(context);
            // Every lookup uses the formId parameter, which equals every row's form_id because of
            // the filter.
            hhFormQuestionDbModelArrayList.get(k).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,formId,hhFormQuestionDbModelArrayList.get(k).questionId));

            AutoFillQuestionTable autoFillQuestionTable=new AutoFillQuestionTable(context);
            hhFormQuestionDbModelArrayList.get(k).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,formId,hhFormQuestionDbModelArrayList.get(k).questionId));

            LogicModel logicModel=new LogicModel();

            FormSkipPatternTable  formSkipPatternTable=new FormSkipPatternTable(context);
            logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,formId,hhFormQuestionDbModelArrayList.get(k).questionId);

            ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
            logicModel.validation_conditions=validationConditionTable.getValidationCondition(userId,formId,hhFormQuestionDbModelArrayList.get(k).questionId);

            FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,hhFormQuestionDbModelArrayList.get(k).questionId);

            hhFormQuestionDbModelArrayList.get(k).logic=logicModel;
        }
        return hhFormQuestionDbModelArrayList;
    }

// Reads the common household form questions from the local database, along with their options,
// replacement settings, skip patterns and multiple-field sub-questions.
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String projectId, String siteId, String villageId,
                                                     String formId, String languageId,String hhId) {

        // Only a Context-built instance opens its own readable database here.
        if(dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Returned even when the query throws, then possibly empty.
        List<QuestionDetailsModel> qustionsList = new ArrayList<>();
        try {
            // The concatenated pieces form the same seven-condition where clause as the other
            // household readers.
            Cursor cursor = myDataBase.query("hh_common_form", null, "user_id=? AND "
                            + "project_id=? AND " + "hh_site_id=? AND " + "hh_village_id" +
                            "=? AND " + "form_id=? AND " + "lang_id=? AND " + "hh_id=? ",
                    new String[]{user_id, projectId, siteId, villageId, formId, languageId,hhId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel model = new QuestionDetailsModel();
                    model.basic = new BasicModel();

                    model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    // is_preview is an INTEGER column; a NULL reads as 0.
                    model.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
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
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A NULL help_text or the stored text "null" both give a null helptext.
                    model.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));

                    // A NULL question_type throws here, and the outer catch returns what has been
                    // read.
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")){
                        try {
                            MultiFieldIdWithList id = new MultiFieldIdWithList();
                            id.multiFieldId = model.basic.question_id;
                            // Added without clearing the list, so ids from earlier calls on this
                            // instance are walked again in the sub-question pass.
                            list.add(id);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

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
                    model.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));

                    model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    String option = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<>();
                    try {
                        JsonParser jsonParser = new JsonParser();
                        // Parses the stored text into a JSON tree. For a NULL column this throws
                        // and the outer catch leaves option empty.
                        JsonElement jsonElement = jsonParser.parse(option);
                        JsonArray jsonArray = null;
                        try {
                            // A stored "null" or an object parses but is not an array. The
                            // exception is caught right here, so option simply stays empty.
                            jsonArray = jsonElement.getAsJsonArray();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Only a real array is walked, giving one OptionsModel per element.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // A non-object element throws, is caught by the outer catch, and
                                // the elements already added are kept.
                                JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                                OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
                                model.option.add(optionsModel);
                            }
                        }
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }

                    // The model joins the result only after its options are settled.
                    qustionsList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();

                // Closes the helper's database before the lookups. The sub-question pass below
                // reopens one when needed.
                if(dbHelper != null)
                    myDataBase.close();

                // The related lookups are built from context, so they run only for a Context-built
                // instance.
                if(dbHelper != null) {
                    for (int i = 0; i < qustionsList.size(); i++) {

                        QuestionTitleReplacementTable title = new QuestionTitleReplacementTable(context);
                        qustionsList.get(i).basic.replacement_setting_data.addAll(
                                title.getFormTitle(user_id, formId, qustionsList.get(i).basic.question_id));

                        AutoFillQuestionTable autofill = new AutoFillQuestionTable(context);
                        qustionsList.get(i).basic.autofill_setting_data.addAll(
                                autofill.getFormTitle(user_id, formId, qustionsList.get(i).basic.question_id));

                        // Form skip patterns, validation conditions and field skip patterns are
                        // fetched one at a time per question and bundled into one LogicModel.
                        LogicModel logicModel = new LogicModel();
                        logicModel.form_skip_pattern = new FormSkipPatternTable(context)
                                .getFormSkipPattern(user_id, formId, qustionsList.get(i).basic.question_id);
                        logicModel.validation_conditions = new ValidationConditionTable(context)
                                .getValidationCondition(user_id, formId, qustionsList.get(i).basic.question_id);
                        logicModel.field_skip_pattern = new FieldSkipPatternTable(context)
                                .getFormSkipPattern(user_id, formId, qustionsList.get(i).basic.question_id);
                        qustionsList.get(i).logic = logicModel;
                    }
                }

                // Unlike the lookups, this pass is not guarded by dbHelper, so it also runs on an
                // instance built from a SQLiteDatabase.
                if(list != null && list.size() > 0){

                    for(int i = 0; i < list.size(); i++) {
                        try {

                            // The database was closed above when dbHelper is set, so a writable
                            // instance from getInstanceDC is opened. It is closed after the loop.
                            if(!myDataBase.isOpen()){
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            }
                            // The sub-question table receives the open handle, not a context.
                            MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable(myDataBase);

                            // Sub-questions are read for the same user, form, language and
                            // household as the parent.
                            List<QuestionDetailsModel> multiOptionQuestion = multifieldHHCommonFormTable.getAllQuestion(user_id, list.get(i).multiFieldId, formId, languageId, hhId);
                            for (int j = 0; j < qustionsList.size(); j++) {
                                // Ids are compared ignoring case. The first matching question
                                // receives the sub-questions, and break ends the scan.
                                if (qustionsList.get(j).basic.question_id.equalsIgnoreCase(
                                        list.get(i).multiFieldId)) {
                                    qustionsList.get(j).multifield_option = new ArrayList<>();

                                    qustionsList.get(j).multifield_option.addAll(multiOptionQuestion);
                                    break;
                                }
                            }
                        }catch (Exception ex){
                            // A failing multi-field id is printed and skipped; the others still
                            // get their sub-questions.
                            ex.printStackTrace();
                        }


                    }

                    // Closes the handle reopened above only for a Context-built instance. A
                    // caller's handle stays open.
                    if(dbHelper != null && myDataBase.isOpen())
                        myDataBase.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return qustionsList;
    }

    /**
     * Reads this household's stored questions of the form for the ids in qids, then attaches
     * replacement, autofill and logic data.
     */
    public List<FormQuestionDbModel> getAllQuestionAdvance(String user_id, String projectId, String siteId,
                                                           String villageId, String formId, String languageId,
                                                           String hhId,String dbQuery,String qids) {

        // Opened readable. With dbHelper null the existing handle is queried directly.
        if(dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Returned even after an exception, holding whatever rows were read.
        List<FormQuestionDbModel> qustionsList = new ArrayList<>();
        try {


            // qids is a comma separated list; each entry is bound as an IN clause argument after
            // the seven keys of the household's form.
            List<String> args = new ArrayList<>(Arrays.asList(user_id, projectId, siteId, villageId, formId, languageId, hhId));
            // One "?" is built per id, so the ids travel as bound arguments. For qids "12, '15'"
            // the placeholders become "?,?" and args grows from seven to nine entries, ending with
            // "12" and "15".
            StringBuilder placeholders = new StringBuilder();
            // splitIdList strips quotes and drops empty entries, so a piece such as " " adds
            // nothing.
            for (String id : splitIdList(qids)) {
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                // Ids enter args in the same order as their "?" marks, after the seven key values,
                // matching the order of the where clause.
                args.add(id);
            }
            // With no ids the clause becomes IN (), which SQLite accepts and which matches no row.
            // There is no ORDER BY, so rows are not sorted by field_order.
            String query = "SELECT * FROM hh_common_form WHERE user_id = ? AND project_id = ? AND hh_site_id = ? AND hh_village_id = ? AND form_id = ? AND lang_id = ? AND hh_id = ? AND question_id IN (" + placeholders + ")";

            // rawQuery is used because the length of the IN list varies with qids.
            Cursor cursor = myDataBase.rawQuery(query, args.toArray(new String[0]));
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();

                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));


                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // A malformed options column throws, ends the loop and leaves the remaining
                    // rows unread.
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
                    // start_date is copied here, unlike in getAllQuestion and the QC readers.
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


                    qustionsList.add(model);
                    cursor.moveToNext();
                }
            }
            // Closed after the loop; the finally then closes a helper connection.
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(dbHelper != null)
                myDataBase.close();
        }

        // The lookups use formId from the parameters, which matches every returned row.
        if(dbHelper != null) {
            for (int i = 0; i < qustionsList.size(); i++) {

                QuestionTitleReplacementTable title = new QuestionTitleReplacementTable(context);
                qustionsList.get(i).replacement_setting_data.addAll(
                        title.getFormTitle(user_id, formId, qustionsList.get(i).questionId));

                AutoFillQuestionTable autofill = new AutoFillQuestionTable(context);
                qustionsList.get(i).autofill_setting_data.addAll(
                        autofill.getFormTitle(user_id, formId, qustionsList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context)
                        .getFormSkipPattern(user_id, formId, qustionsList.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context)
                        .getValidationCondition(user_id, formId, qustionsList.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context)
                        .getFormSkipPattern(user_id, formId, qustionsList.get(i).questionId);
                qustionsList.get(i).logic = logicModel;
            }
        }

        return qustionsList;
    }

    /**
     * Returns every row of one household form, answers included, ordered by field_order.
     * Replacement, autofill and logic data are attached when dbHelper is set. Multi-field
     * questions get no sub-question pass here.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String hhSiteId,
                                                              String hhVillageId, String formId, String langId, String hhID) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Declared outside try so finally can close it even when a later line throws.
        Cursor cursor = null;
        List<FormQuestionDbModel> mAnswerList = new ArrayList<>();
        try {
            cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, hhID},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel question = new FormQuestionDbModel();
                    question.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    question.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    question.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    question.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    question.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    question.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    question.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    question.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    question.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    question.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    question.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    // A malformed options column throws and ends the loop early, and the finally
                    // still closes the cursor.
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    question.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    question.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    question.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    question.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    question.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    question.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    question.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    // help_text is stored as JSON text; a NULL or the text "null" gives a null
                    // helptext.
                    question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    question.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    question.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    // start_date is set by submitAnswerByQuestion and cleared by getResetAnswer.
                    question.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    question.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    question.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    question.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    question.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    question.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    question.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    question.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    question.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    question.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    question.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    question.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    question.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    question.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    question.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    mAnswerList.add(question);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally closes the cursor whether or not a row was read, then closes a helper
            // connection.
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) myDataBase.close();
        }
        // Related data is added only after the database is closed, and only for a Context-built
        // instance.
        if (dbHelper != null) {
            for (int j = 0; j < mAnswerList.size(); j++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                mAnswerList.get(j).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, formId,
                        mAnswerList.get(j).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                mAnswerList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, mAnswerList.get(j).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, mAnswerList.get(j).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, mAnswerList.get(j).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, mAnswerList.get(j).questionId);

                mAnswerList.get(j).logic = logicModel;
            }
        }
        return mAnswerList;
    }

    /**
     * Group-level counterpart of getAllQuestionAnswerList: the rows of one group of a household
     * form, in field_order. It also empties the shared multi-field id list.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId, String projectId, String hhSiteId,
                                                                    String hhVillageId, String formId, String langId, String hhID, String group_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Clears the ids that earlier group, section or form reads collected, so a later
        // getAllGroupQuestionList or getAllQuestion on this instance starts from an empty list.
        // Nothing is added to it here.
        list = new ArrayList<>();
        List<FormQuestionDbModel> mAnswerList = new ArrayList<>();
        try {
            // Arguments bind in where order, with group_id placed before hhID.
            Cursor cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND hh_id=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, group_id, hhID},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel question = new FormQuestionDbModel();
                    question.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    question.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    question.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    question.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    question.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    question.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    question.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    question.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    question.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    question.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    question.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    question.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    question.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    question.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    question.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    question.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    question.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    question.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    question.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    question.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    question.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    question.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    question.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    question.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    question.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    question.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    question.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    question.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    question.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    question.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    question.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    question.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    question.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    mAnswerList.add(question);
                    cursor.moveToNext();
                }
            }
            // The cursor is closed after the loop completes, whether or not any row was found.
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) myDataBase.close();
        }

        // Skipped for an instance built from a SQLiteDatabase, so those models get no logic from
        // this method.
        if (dbHelper != null) {
            for (int j = 0; j < mAnswerList.size(); j++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                mAnswerList.get(j).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, formId,
                        mAnswerList.get(j).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                mAnswerList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, mAnswerList.get(j).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, mAnswerList.get(j).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, mAnswerList.get(j).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, mAnswerList.get(j).questionId);

                mAnswerList.get(j).logic = logicModel;
            }
        }
        return mAnswerList;
    }

    /**
     * Returns the rows of a household form whose skip_question is 1, in field_order, with their
     * stored values. The related lookups run whether or not dbHelper is set.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String hhSiteId,
                                                                          String hhVillageId, String formId, String langId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> mAnswerList = new ArrayList<>();
        try {
            // "1" is compared numerically with the INTEGER skip_question column. That is the value
            // updateSkipQuestion writes when skipping.
            Cursor cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND hh_id=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, "1", hhId},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel question = new FormQuestionDbModel();
                    question.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    question.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    question.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    question.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    question.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    question.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    question.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    question.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    question.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    question.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    question.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    question.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    question.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    question.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    // Always 1 for the rows this query returns.
                    question.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    question.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    question.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    question.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    question.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    question.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    question.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    question.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    question.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    question.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    question.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    question.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    question.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    question.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    question.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    question.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    question.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    question.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    question.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    question.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    mAnswerList.add(question);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper's database closes in finally, before the lookups, which are built from
            // context.
            if (dbHelper != null) myDataBase.close();
        }
        // No dbHelper guard here, unlike in getAllQuestionAnswerList.
        for (int j = 0; j < mAnswerList.size(); j++) {
            QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
            mAnswerList.get(j).replacement_setting_data.addAll(replacementTable.getFormTitle(userId,
                    formId, mAnswerList.get(j).questionId));

            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            mAnswerList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, mAnswerList.get(j).questionId));

            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, mAnswerList.get(j).questionId);

            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, mAnswerList.get(j).questionId);

            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, mAnswerList.get(j).questionId);

            mAnswerList.get(j).logic = logicModel;
        }
        return mAnswerList;
    }

    /**
     * Skipped rows of one group in a household form. Arguments bind by position: villageId fills
     * project_id, siteId fills hh_site_id and siteId1 fills hh_village_id.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String villageId,
                                                                               String siteId, String siteId1, String formId, String langId, String hhId, String groupId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> resultList = new ArrayList<>();
        try {

            // Nine arguments for nine placeholders, with "1" for skip_question and groupId before
            // hhId.
            Cursor cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? " +
                            "AND hh_id=? ", new String[]{userId, villageId, siteId, siteId1, formId, langId, "1", groupId, hhId}, null,
                    null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    formQuestionDbModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionDbModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionDbModel.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    formQuestionDbModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionDbModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionDbModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionDbModel.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    formQuestionDbModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionDbModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formQuestionDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formQuestionDbModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    formQuestionDbModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionDbModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionDbModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionDbModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionDbModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionDbModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionDbModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionDbModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionDbModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionDbModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionDbModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionDbModel.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    formQuestionDbModel.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    formQuestionDbModel.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    formQuestionDbModel.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    formQuestionDbModel.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    formQuestionDbModel.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    formQuestionDbModel.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    formQuestionDbModel.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.equation = (cursor.getString(cursor.getColumnIndex("question_equation")));
                    formQuestionDbModel.skip_setting = (cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    formQuestionDbModel.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    formQuestionDbModel.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));

                    resultList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
            }
            // Closed after the loop whether or not rows came back; a null cursor is not touched.
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }

        }

        // The five lookups run for every returned row, with or without dbHelper.
        for (int i = 0; i < resultList.size(); i++) {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            resultList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable
                    .getFormTitle(userId, formId, resultList.get(i).questionId));

            AutoFillQuestionTable table = new AutoFillQuestionTable(context);
            resultList.get(i).autofill_setting_data.addAll(table.getFormTitle(userId, formId, resultList.get(i).questionId));

            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable fsp = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = fsp.getFormSkipPattern(userId, formId, resultList.get(i).questionId);

            ValidationConditionTable vct = new ValidationConditionTable(context);
            logicModel.validation_conditions =
                    vct.getValidationCondition(userId, formId, resultList.get(i).questionId);

            FieldSkipPatternTable fspt = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fspt.getFormSkipPattern(userId, formId, resultList.get(i).questionId);

            resultList.get(i).logic = logicModel;
        }
        return resultList;
    }

    /**
     * Skipped rows of one section in a household form. By position, subsite fills project_id,
     * siteid fills hh_site_id and village fills hh_village_id.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String userId, String subsite,
                                                                                 String siteid, String village, String formId, String langId,
                                                                                 String hhId, String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> resultList = new ArrayList<>();
        try {

            // sectionId sits between "1" and hhId, because section_id comes before hh_id in the
            // where clause.
            Cursor cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=?" +
                            " AND hh_id=? ", new String[]{userId, subsite, siteid, village, formId, langId, "1", sectionId, hhId}, null, null,
                    "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    formQuestionDbModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionDbModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionDbModel.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    formQuestionDbModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionDbModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionDbModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionDbModel.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    formQuestionDbModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionDbModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formQuestionDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formQuestionDbModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    formQuestionDbModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionDbModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionDbModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionDbModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionDbModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionDbModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionDbModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionDbModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionDbModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionDbModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionDbModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionDbModel.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    formQuestionDbModel.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    formQuestionDbModel.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    formQuestionDbModel.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    formQuestionDbModel.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    formQuestionDbModel.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    formQuestionDbModel.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    formQuestionDbModel.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.equation = (cursor.getString(cursor.getColumnIndex("question_equation")));
                    formQuestionDbModel.skip_setting = (cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    formQuestionDbModel.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    formQuestionDbModel.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));

                    resultList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }

        }

        // Same five lookups as in the group variant, not guarded by dbHelper.
        for (int i = 0; i < resultList.size(); i++) {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            resultList.get(i).replacement_setting_data.addAll(
                    questionTitleReplacementTable.getFormTitle(userId, formId, resultList.get(i).questionId));

            AutoFillQuestionTable table = new AutoFillQuestionTable(context);
            resultList.get(i).autofill_setting_data.addAll(table.getFormTitle(userId, formId, resultList.get(i).questionId));

            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable fsp = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = fsp.getFormSkipPattern(userId, formId, resultList.get(i).questionId);

            ValidationConditionTable vct = new ValidationConditionTable(context);
            logicModel.validation_conditions =
                    vct.getValidationCondition(userId, formId, resultList.get(i).questionId);

            FieldSkipPatternTable fspt = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fspt.getFormSkipPattern(userId, formId, resultList.get(i).questionId);
            resultList.get(i).logic = logicModel;


        }
        return resultList;
    }

    /**
     * All rows of one section in a household form, skipped or not, in field_order. By position,
     * villageId fills project_id, siteId fills hh_site_id and siteId1 fills hh_village_id. It also
     * empties the shared multi-field id list.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String villageId, String siteId,
                                                                   String siteId1, String formId, String langId, String hhId, String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Resets the collected multi-field ids. Nothing is added here, so later calls start from
        // an empty list.
        list = new ArrayList<>();
        List<FormQuestionDbModel> resultList = new ArrayList<>();
        try {

            // Arguments bind in where order, with sectionId before hhId.
            Cursor cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND section_id=?" +
                            " AND hh_id=? ", new String[]{userId, villageId, siteId, siteId1, formId, langId, sectionId, hhId}, null, null,
                    "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    formQuestionDbModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionDbModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionDbModel.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    formQuestionDbModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionDbModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionDbModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionDbModel.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    formQuestionDbModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionDbModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formQuestionDbModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    formQuestionDbModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionDbModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionDbModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionDbModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionDbModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formQuestionDbModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionDbModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionDbModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionDbModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionDbModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionDbModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionDbModel.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    formQuestionDbModel.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    formQuestionDbModel.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    formQuestionDbModel.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    formQuestionDbModel.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    formQuestionDbModel.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    formQuestionDbModel.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    formQuestionDbModel.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.equation = (cursor.getString(cursor.getColumnIndex("question_equation")));
                    formQuestionDbModel.skip_setting = (cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    formQuestionDbModel.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    formQuestionDbModel.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));


                    resultList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }

        }

        // Related data only for a Context-built instance.
        if (dbHelper != null) {

            for (int i = 0; i < resultList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                resultList.get(i).replacement_setting_data.addAll(
                        questionTitleReplacementTable.getFormTitle(userId, formId, resultList.get(i).questionId));

                AutoFillQuestionTable table = new AutoFillQuestionTable(context);
                resultList.get(i).autofill_setting_data.addAll(table.getFormTitle(userId, formId, resultList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable fsp = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = fsp.getFormSkipPattern(userId, formId, resultList.get(i).questionId);

                ValidationConditionTable vct = new ValidationConditionTable(context);
                logicModel.validation_conditions =
                        vct.getValidationCondition(userId, formId, resultList.get(i).questionId);

                FieldSkipPatternTable fspt = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fspt.getFormSkipPattern(userId, formId, resultList.get(i).questionId);
                resultList.get(i).logic = logicModel;

            }
        }

        return resultList;
    }

    /**
     * Reads all rows of a household form in field_order for answer handling. For MultipleFields
     * questions the stored answer column is ignored. After the cursor closes, and only when
     * dbHelper is set, the answers of the sub-questions are read from MultifieldHHCommonFormTable,
     * joined into a JSON array and put on the parent model's answer.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId, String projectId, String siteId, String villageId, String formId, String langId, String hhId){
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // A fresh id list, so only this form's multi-field questions are handled in the second
        // pass.
        list = new ArrayList<>();
        List<FormQuestionDbModel> questionDbModels = new ArrayList<>();
        try {
            // Same seven-key filter and ordering as getAllQuestionAnswerList.
            Cursor cursor = myDataBase.query("hh_common_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? ", new String[]{userId, projectId, siteId, villageId, formId, langId, hhId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A NULL question_type throws here, and the outer catch returns the models
                    // gathered so far.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        // Multi-field answers are collected from the multifield table afterwards
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = formQuestionDbModel.questionId;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other questions take their answer straight from the column. Multi-field
                        // ones keep a null answer until the second pass fills it.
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
                    questionDbModels.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                // The cursor, and below a helper connection, are closed inside the found-rows
                // branch, before any related lookup.
                cursor.close();

                if (dbHelper != null) {
                    myDataBase.close();
                }
                // Related data is added only for a Context-built instance.
                if (dbHelper != null) {
                    for (int i = 0; i < questionDbModels.size(); i++) {
                        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                        questionDbModels.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, formId, questionDbModels.get(i).questionId));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        questionDbModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionDbModels.get(i).questionId));
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionDbModels.get(i).questionId);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, questionDbModels.get(i).questionId);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionDbModels.get(i).questionId);
                        questionDbModels.get(i).logic = logicModel;
                    }
                }
                // Without dbHelper the second pass is skipped, so multi-field questions come back
                // with a null answer.
                if (dbHelper != null) {
                    if (list != null) {
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    MultifieldHHCommonFormTable formTable = new MultifieldHHCommonFormTable(context);
                                    // Arguments go in the order user, multi-field id, project,
                                    // site, village, form, language, household.
                                    List<FormQuestionDbModel> answerList = formTable.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, siteId, villageId, formId, langId, hhId);
                                    for (int j = 0; j < questionDbModels.size(); j++) {
                                        // Ids are compared ignoring case; the first match receives
                                        // the JSON, and break ends the scan.
                                        if (questionDbModels.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                            // Store the multi-field answers as a JSON array
                                            List<String> stringList = new ArrayList<>();
                                            // Answers keep the order in which the sub-question
                                            // table returns them.
                                            for (int k = 0; k < answerList.size(); k++) {
                                                stringList.add(answerList.get(k).getAnswer());
                                            }
                                            // For sub-answers "3" and "yes" the JSON is
                                            // ["3","yes"].
                                            String json = new Gson().toJson(stringList);
                                            // Only the returned model changes; the hh_common_form
                                            // row keeps its stored answer.
                                            questionDbModels.get(j).answer = json;
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return questionDbModels;
    }

    /**
     * Same IN-list lookup as getAllQuestionAdvance, for the ids in questionIds. There is no ORDER
     * BY, so rows come in SQLite's order. Answers are read straight from the column, including for
     * multi-field questions.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String userId, String projectId, String siteId, String villageId, String formId, String langId, String hhId, String questionIds){
        // Readable connection for a Context-built instance; otherwise the caller's handle is
        // queried.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> questionDbModels = new ArrayList<>();
        try {
            // questionIds is a comma separated list; each entry is bound as an IN clause argument
            List<String> args = new ArrayList<>(Arrays.asList(userId, projectId, siteId, villageId, formId, langId, hhId));
            StringBuilder placeholders = new StringBuilder();
            // Each id from splitIdList adds one "?" and one argument. For "4,5" the clause reads
            // IN (?,?), with "4" and "5" after the seven key values.
            for (String id : splitIdList(questionIds)) {
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                args.add(id);
            }
            // The placeholder string holds only "?" marks and commas, so the ids never become part
            // of the SQL text.
            Cursor cursor = myDataBase.rawQuery("SELECT * FROM hh_common_form WHERE user_id = ? AND project_id = ? AND hh_site_id = ? AND hh_village_id = ? AND form_id = ? AND lang_id = ? AND hh_id = ? AND question_id IN (" + placeholders + ")", args.toArray(new String[0]));
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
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
                    questionDbModels.add(formQuestionDbModel);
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
        // The lookups use the formId parameter and run only with dbHelper.
        if (dbHelper != null) {
            for (int i = 0; i < questionDbModels.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                questionDbModels.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, formId, questionDbModels.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionDbModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionDbModels.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionDbModels.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, questionDbModels.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionDbModels.get(i).questionId);
                questionDbModels.get(i).logic = logicModel;
            }
        }
        return questionDbModels;
    }

    /**
     * Splits a comma-separated id list into bare values for binding. Each piece is trimmed, one
     * pair of matching single or double quotes is removed, and inside such a quoted piece a
     * doubled single quote becomes one. Empty pieces are dropped, and null gives an empty list.
     * For " 'a''b' , 7, ,\"9\"" the result is a'b, 7 and 9.
     */
    private static List<String> splitIdList(String ids) {
        List<String> values = new ArrayList<>();
        // With null the caller's IN list is empty, which matches no row.
        if (ids == null) {
            return values;
        }
        // Splitting happens before quote handling, so a quoted value containing a comma is cut in
        // two: "'a,b'" gives 'a and b', each keeping its stray quote.
        for (String part : ids.split(",")) {
            String value = part.trim();
            // The length check keeps a lone quote character from counting as both the opening and
            // the closing quote; such a piece is kept as it is.
            if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
                // substring drops the first and last character, and replace collapses SQL-style
                // doubled quotes, so 'O''Neil' becomes O'Neil.
                value = value.substring(1, value.length() - 1).replace("''", "'");
            }
            // Checked after stripping, so a quoted empty value such as '' is dropped too.
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Reads the rows of one section of a household form in field_order as QuestionDetailsModel
     * objects with parsed options. After closing, it attaches replacement, autofill and logic data
     * and runs the multi-field sub-question pass. Neither step checks dbHelper, and the shared id
     * list is not reset first.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String siteId, String villageId, String formId, String langId, String hhId, String sectionId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<QuestionDetailsModel> formQuestionDbModels = new ArrayList<>();
        String where;

        try {
            where = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND section_id=? AND hh_id=? ";

            // Arguments follow the where order, with sectionId before hhId.
            Cursor cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, projectId, siteId, villageId, formId, langId, sectionId, hhId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    QuestionDetailsModel questionDetails = new QuestionDetailsModel();

                    questionDetails.basic = new BasicModel();
                    questionDetails.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDetails.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));

                    questionDetails.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDetails.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionDetails.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDetails.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionDetails.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDetails.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDetails.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionDetails.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDetails.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDetails.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDetails.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDetails.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionDetails.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    questionDetails.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetails.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Read into a local and parsed with Gson; a NULL or "null" gives a null
                    // helptext.
                    String helpText = cursor.getString(cursor.getColumnIndex("help_text"));
                    Gson gson = new Gson();
                    questionDetails.basic.helptext = gson.fromJson(helpText, HelpText.class);
                    questionDetails.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetails.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetails.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetails.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

                    questionDetails.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionDetails.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                    questionDetails.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));


                    // Multi-field questions are remembered by id. A NULL type throws, and the
                    // outer catch returns what has been read.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = questionDetails.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    questionDetails.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionDetails.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));


                    questionDetails.basic.advance_checkbox_setting =cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDetails.basic.autofill_setting= cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionDetails.basic.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionDetails.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionDetails.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionDetails.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionDetails.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionDetails.basic.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionDetails.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    questionDetails.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDetails.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDetails.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDetails.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDetails.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDetails.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDetails.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));



                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    // Starts empty, so a bad options column leaves an empty list.
                    questionDetails.option = new ArrayList<OptionsModel>();
                    try {
                        // Throws for NULL, non-array or malformed JSON, and the catch below
                        // absorbs all of these.
                        JsonArray jsonArray = new JsonParser().parse(options).getAsJsonArray();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(j);
                            OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
                            questionDetails.option.add(optionsModel);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    formQuestionDbModels.add(questionDetails);
                    cursor.moveToNext();
                }

                cursor.close();
                // The helper's database is closed before the lookups. With dbHelper null the
                // caller's handle stays open.
                if (dbHelper != null)
                    myDataBase.close();

                // Runs for every question, whether or not dbHelper is set.
                for(int i=0; i<formQuestionDbModels.size(); i++){

                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                    formQuestionDbModels.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, formQuestionDbModels.get(i).basic.question_id));

                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                    formQuestionDbModels.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, formQuestionDbModels.get(i).basic.question_id));


                    LogicModel logicModel = new LogicModel();

                    FormSkipPatternTable fsp = new FormSkipPatternTable(context);
                    logicModel.form_skip_pattern = fsp.getFormSkipPattern(userId, formId, formQuestionDbModels.get(i).basic.question_id);

                    ValidationConditionTable vct = new ValidationConditionTable(context);
                    logicModel.validation_conditions = vct.getValidationCondition(userId, formId, formQuestionDbModels.get(i).basic.question_id);

                    FieldSkipPatternTable fspt = new FieldSkipPatternTable(context);
                    logicModel.field_skip_pattern = fspt.getFormSkipPattern(userId, formId, formQuestionDbModels.get(i).basic.question_id);

                    formQuestionDbModels.get(i).logic = logicModel;
                }


                // Walks every id in the shared list, including ids left by earlier calls on this
                // instance.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            // Built from context, unlike getAllQuestion, which passes its open
                            // handle.
                            MultifieldHHCommonFormTable hhCommonFormTable = new MultifieldHHCommonFormTable(context);
                            List<QuestionDetailsModel> multiOption = hhCommonFormTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, hhId);

                            for (int j = 0; j < formQuestionDbModels.size(); j++) {
                                // The first question whose id equals the multi-field id, ignoring
                                // case, receives the sub-questions.
                                if (formQuestionDbModels.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    formQuestionDbModels.get(j).multifield_option = new ArrayList<>();
                                    formQuestionDbModels.get(j).multifield_option.addAll(multiOption);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return formQuestionDbModels;
    }



    /**
     * Returns the answer of the first row matching user, question and language in any form or
     * household. It returns "" when nothing matches and null when the stored answer is NULL. It
     * calls dbHelper without a null check, so it needs a Context-built instance.
     */
    public String getAnswerOfQuestionId(String userId, String answerQuestionId, String langId) {
        String value = "";
        myDataBase = dbHelper.getReadableDatabase();
        String where;
            where = "user_id=? AND question_id =? AND lang_id =? ";
            // No ORDER BY, so when the question id exists in several forms or households the first
            // row SQLite returns decides.
            Cursor cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, answerQuestionId, langId}, null, null, null,null);

            if (cursor!=null && cursor.moveToFirst()) {
                value= cursor.getString(cursor.getColumnIndex("answer"));
            }
        cursor.close();
        // Closed after the cursor; the connection taken from dbHelper is closed on every call.
        myDataBase.close();
        return value;
    }



    /**
     * Like the three-argument lookup, with form_id added. It is still not restricted to a
     * household, so the first matching row in any household decides.
     */
    public String getAnswerOfQuestionId(String userId, String answerQuestionId, String formId, String langId) {
        String value = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        String where;
        where = "user_id=? AND question_id =? AND form_id =? AND lang_id =? ";
        Cursor cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, answerQuestionId, formId, langId}, null, null, null, null);

        // moveToFirst already places the cursor on the first row, and that row's answer is taken.
        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                value = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext();
            }
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        // "" means no matching row; null means a row whose answer column is NULL.
        return value;
    }


    /**
     * This function is used to provide the answer value of Question Id
     *
     * @return answer value which is null or contains some answer
     */
    public String getAnswerOfQuestionId(String userId, String answerQuestionId, String formId, String hhId, String langId) {
        String value = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        String where;
        where = "user_id=? AND question_id =? AND form_id =? AND hh_id =? AND lang_id =? ";
        // Arguments follow the where order: user, question, form, household, language.
        Cursor cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, answerQuestionId, formId, hhId, langId}, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return value;
    }


    /***
     * This function is used to provide the answer value of Question Id
     * @return answer value which is null or contains some answer
     */
    public String getAnswerOfQuestionIdStake(String userId, String answerQuestionId, String formId, String langId, String hhId) {
        String value = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            String where;
            where = "user_id=? AND question_id =? AND form_id =? AND hh_id =? AND lang_id =? ";
             // hhId is matched against hh_id and is bound before langId to follow the where
             // order. Any exception leaves the result as "". The finally block closes the cursor
             // in every case, and the database only when dbHelper is set.
             cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, answerQuestionId, formId, hhId, langId}, null, null, null,null);
            // If rows for the same keys exist in several projects, sites or villages, the first
            // one returned supplies the answer.
            if (cursor != null && cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex("answer"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return value;
    }

    /***
     * This function is used to provide the answer value of Question Id
     * @return answer value which is null or contains some answer
     */
    public String getAnswerOfQuestionIdStakeId(String userId, String answerQuestionId, String langId, String hhId) {
        String value = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            String where;
            where = "user_id=? AND question_id =? AND hh_id =? AND lang_id =? ";
            // langId comes before hhId in the parameters, but hhId is bound first because
            // the where lists hh_id before lang_id.
            cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, answerQuestionId, hhId, langId}, null, null, null,null);
            // "" stays when no row matches; a NULL answer column returns null.
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("answer"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return value;
    }


    /**
     * This function is used to provide the answer value of Question Id
     *
     * @return answer value which is null or contains some answer
     */
    public String getAnswerOfQuestionNotSkipped(String userId, String answerQuestionId,String hhId, String formId) {
        // Unlike the other lookups, this starts at null. It returns null when no non-skipped row
        // matches, "" after an exception, and otherwise the stored answer. Language is not
        // filtered.
        String value = null;
        // Only a Context-built instance opens its own connection here.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        String where;
        String whereArgs[];
        where = "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND hh_id =? ";
        // "0" is compared numerically with skip_question, so only rows not marked as skipped are
        // considered.
        whereArgs = new String[]{userId, answerQuestionId, formId, "0", hhId};

        Cursor cursor = null;
        try {
            // Project, site and village are not filtered either, so the first non-skipped row
            // returned supplies the answer.
            cursor = myDataBase.query("hh_common_form", null, where, whereArgs, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex("answer"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return value;
    }


    /**
     * This function is used to provide the possible last question number which is visited or answered in the list.
     *
     * @return question number of last visited or answered question.
     */
    public int getLastQuesNo(String userId, String formId, String langId,String hhId) {
        int count = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            String where = "user_id=? AND form_id=? AND lang_id=? AND hh_id=? ";
            // DESC puts the largest pointer first. SQLite sorts NULL below every number, so a NULL
            // pointer never wins while any number exists.
            Cursor cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, formId, langId, hhId}, null, null, "question_pointer DESC", null);
            if (cursor != null) {
                try {
                    // getCount guards moveToFirst; with no rows the count stays 0.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        count = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception resets the count to 0.
            count = 0;
        }
        return count;
    }

    /***
     * This function is used to provide the complete data of Question Id of Next for previous visited or unvisited question
     **/
    public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId, String type,String hhId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Created before the query so the no-match case still returns an object.
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        String where = "user_id=? AND form_id=? AND lang_id=? AND hh_id=? AND type=? AND question_id=? ";
        // The filter already pins one question. field_order only matters if several project, site
        // or village rows match, and then the first one is used.
        Cursor cursor = myDataBase.query("hh_common_form", null, where, new String[]{userId, formId, langId, hhId, type, questionId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {

            formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));

            formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));

            formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            // getOptions may throw on malformed JSON. Nothing here catches it, so the exception
            // reaches the caller.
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

            String helpText = cursor.getString(cursor.getColumnIndex("help_text"));
            Gson gson = new Gson();
            formQuestionModel.helptext = gson.fromJson(helpText, HelpText.class);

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
            formQuestionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
            formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

            formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
        }

        // The cursor is closed even when no row matched.
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();

        return formQuestionModel;
    }

    /**
     * Returns question_skip_from for a user's question in one household, whatever the form and
     * language. It returns "" when nothing matches and null when the column is NULL.
     */
    public String getQuestionSkipFrom(String userId,String question_id,String hh_id){
        // Opened writable although only read.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String question_skip_from="";
        try{

            cursor=myDataBase.query("hh_common_form",null,"user_id=? AND question_id=? AND hh_id =? ",
                    new String[]{userId,question_id,hh_id},null,null,null,null);
            if(cursor!=null && cursor.getCount()>0) {
                if (cursor.moveToFirst()){
                    // updateSkipQuestion writes this column together with skip_question.
                    question_skip_from = cursor.getString(cursor.getColumnIndex("question_skip_from"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
         if(cursor!=null){
             cursor.close();
         }
            if (dbHelper != null)
                myDataBase.close();
        }
        return question_skip_from;
    }

    /**
     * Returns the question_type of one question of a household form, or "" when it is not found.
     */
    public String getQuestionType(String userId,String projectId,String hhSiteId,String hhVillageId,String formId,String langId,String hhId,String question_id){
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String question_type="";
        // Eight placeholders, with question_id bound before hh_id to follow the where order.
        Cursor cursor=myDataBase.query("hh_common_form",null,"user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND question_id=? AND hh_id=? "
                , new String[]{userId,projectId,hhSiteId,hhVillageId,formId,langId,question_id,hhId},null,null,"field_order",null);
        if(cursor!=null&&cursor.moveToFirst()){
            question_type=cursor.getString(cursor.getColumnIndex("question_type"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return question_type;
    }
    //..........reset answer...
    public void getResetAnswer(String userId,String formId,String hhId,String langId){
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        // The answer becomes "" rather than NULL, so the answer lookups return "" afterwards.
        contentValues.put("answer","");
        // With every pointer at zero, getLastQuesNo returns 0 for this form.
        contentValues.put("question_pointer",0);
        contentValues.put("start_date","");
        // The four filters bind in where order: household, form, language, user.
        myDataBase.update("hh_common_form", contentValues, "hh_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{hhId, formId, langId, userId});
        if (dbHelper != null)
            myDataBase.close();
    }
    //......................... get single question...............
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhId, String question_id) {
        // Resets the shared multi-field id list, which this method never fills.
        list = new ArrayList<MultiFieldIdWithList>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        try {
            // uses the database opened above, or the one already held by this table
            Cursor cursor = myDataBase.query("hh_common_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND question_id=? AND hh_id=? "
                    , new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, question_id, hhId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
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
                formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values")); //no_of_values
                String helpTextString = cursor.getString(cursor.getColumnIndex("help_text"));
                HelpText helpText = new Gson().fromJson(helpTextString, HelpText.class);
                formQuestionDbModel.helptext = helpText;
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length")); //max_length
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum")); //Minimum
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum")); //maximum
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
                // The cursor and a helper connection are closed before the skip-pattern tables are
                // queried.
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
                // Both tables are built from context, which is null on an instance built from a
                // SQLiteDatabase.
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
                formQuestionDbModel.logic = logicModel;
                // The early return skips the closing code below, which has already run in this
                // branch.
                return formQuestionDbModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no row matched or something threw. A helper connection that is still open
        // is closed here.
        if (dbHelper != null && myDataBase.isOpen())
            myDataBase.close();
        // null signals either no matching row or a failed read.
        return null;
    }

    /**
     * Returns one question of a household form only if it is marked skipped (skip_question 1),
     * with form and field skip patterns when dbHelper is set. Otherwise it returns null.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhId,String question_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // Filled only in the found branch. When nothing matches, this object is discarded and null
        // is returned.
        FormQuestionDbModel formQuestionDbModel1 = new FormQuestionDbModel();
        try {
            // Nine arguments in where order, with "1" for skip_question and question_id last.
            Cursor cursor = myDataBase.query("hh_common_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND hh_id=? AND question_id=? "
                    , new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, "1", hhId,question_id}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                    formQuestionDbModel1.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel1.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel1.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel1.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel1.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel1.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel1.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel1.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel1.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel1.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel1.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel1.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel1.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option")); // multifield options
                    formQuestionDbModel1.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel1.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel1.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel1.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel1.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel1.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel1.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel1.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel1.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel1.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel1.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel1.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel1.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel1.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel1.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionDbModel1.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values")); //no_of_values
                    String helpTextString = cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText helpText = new Gson().fromJson(helpTextString, HelpText.class);
                    formQuestionDbModel1.helptext = helpText;
                    formQuestionDbModel1.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel1.max_length = cursor.getString(cursor.getColumnIndex("max_length")); //max_length
                    formQuestionDbModel1.minimum = cursor.getString(cursor.getColumnIndex("minimum")); //Minimum
                    formQuestionDbModel1.maximum = cursor.getString(cursor.getColumnIndex("maximum")); //maximum
                    formQuestionDbModel1.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel1.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel1.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel1.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel1.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel1.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel1.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel1.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel1.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel1.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel1.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel1.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel1.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel1.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel1.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel1.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel1.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel1.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel1.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel1.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
                // Logic is attached only for a Context-built instance.
                if (dbHelper != null) {
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                    LogicModel logicModel = new LogicModel();
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel1.questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel1.questionId);
                    formQuestionDbModel1.logic = logicModel;
                }
                return formQuestionDbModel1;
            }
            // Reached when no row matched; the cursor is closed before null is returned.
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes a helper connection left open by the no-match or error path.
        if (dbHelper != null && myDataBase.isOpen())
            myDataBase.close();
        return null;
    }

    /**
     * Loads one question of a group in a household form. When no row matches it returns an empty
     * model whose questionId is null, and with dbHelper set the skip-pattern lookups then run with
     * that null id. Only form and field skip patterns are attached.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhId, String group_id, String question_id) {
        // Resets the shared multi-field id list; this method adds nothing to it.
        list = new ArrayList<MultiFieldIdWithList>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        FormQuestionDbModel formQuestionDbModel1 = new FormQuestionDbModel();
        try {
            // group_id comes before question_id and hh_id, both in the where clause and in the
            // arguments.
            Cursor cursor = myDataBase.query("hh_common_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND hh_id=? "
                    , new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, group_id, question_id, hhId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                formQuestionDbModel1.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel1.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel1.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel1.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                formQuestionDbModel1.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionDbModel1.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionDbModel1.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionDbModel1.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionDbModel1.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionDbModel1.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionDbModel1.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionDbModel1.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                formQuestionDbModel1.answer = cursor.getString(cursor.getColumnIndex("answer"));
                formQuestionDbModel1.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                formQuestionDbModel1.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                formQuestionDbModel1.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                formQuestionDbModel1.visited = cursor.getString(cursor.getColumnIndex("visited"));
                formQuestionDbModel1.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                formQuestionDbModel1.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                formQuestionDbModel1.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                formQuestionDbModel1.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                formQuestionDbModel1.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                formQuestionDbModel1.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                formQuestionDbModel1.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                formQuestionDbModel1.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionDbModel1.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionDbModel1.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                formQuestionDbModel1.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values")); //no_of_values
                String helpTextString = cursor.getString(cursor.getColumnIndex("help_text"));
                HelpText helpText = new Gson().fromJson(helpTextString, HelpText.class);
                formQuestionDbModel1.helptext = helpText;
                formQuestionDbModel1.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel1.max_length = cursor.getString(cursor.getColumnIndex("max_length")); //max_length
                formQuestionDbModel1.minimum = cursor.getString(cursor.getColumnIndex("minimum")); //Minimum
                formQuestionDbModel1.maximum = cursor.getString(cursor.getColumnIndex("maximum")); //maximum
                formQuestionDbModel1.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel1.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                formQuestionDbModel1.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel1.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                formQuestionDbModel1.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel1.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel1.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel1.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionDbModel1.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionDbModel1.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionDbModel1.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                formQuestionDbModel1.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionDbModel1.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                formQuestionDbModel1.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel1.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel1.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel1.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel1.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel1.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel1.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // finally closes a helper connection whether the read succeeded or not.
            if (dbHelper != null)
                myDataBase.close();
        }
        // The lookups follow the close and need a Context-built instance.
        if (dbHelper != null) {
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel1.questionId);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel1.questionId);
            formQuestionDbModel1.logic = logicModel;
        }
        return formQuestionDbModel1;
    }

    /**
     * Writes one question row and its side settings inside a transaction on the current
     * myDataBase, then its multi-field sub-questions after the commit. It never opens a connection
     * from dbHelper, so myDataBase must already be open and writable, as it is with the
     * SQLiteDatabase constructor.
     */
    public void insertSingleToTable(QuestionDetailsModel questionDetailsModel, String userId, String roleId,
                                    String projectId, String siteId, String villageId,
                                    String hhId, String langId, String formType, int isPreview){
        // A fresh list that holds at most this question's sub-question bundle.
        list = new ArrayList<>();
        // Non-exclusive, so other connections can still read while this write transaction is open.
        myDataBase.beginTransactionNonExclusive();
        // Every related table receives the handle that holds this transaction.
        FieldSkipPatternTable fst = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable fstt = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable vct = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        ContentValues contentValues = new ContentValues();
        // Integer.parseInt throws NumberFormatException for a non-numeric user id; question_id and
        // form_id below are parsed the same way.
        contentValues.put("user_id", Integer.parseInt(userId));
        contentValues.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
        contentValues.put("role_id", roleId);
        contentValues.put("project_id", projectId);
        contentValues.put("hh_site_id", siteId);
        contentValues.put("hh_village_id", villageId);
        contentValues.put("hh_id", hhId);
        // Records the caller's preview flag, which isPreview reads back.
        contentValues.put("is_preview", isPreview);
        contentValues.put("form_id", Integer.parseInt(questionDetailsModel.basic.form_id));
        contentValues.put("question_key", questionDetailsModel.basic.question_key);
        contentValues.put("question_title", questionDetailsModel.basic.question_title);
        contentValues.put("question_image", questionDetailsModel.basic.question_image);
        contentValues.put("question_type", questionDetailsModel.basic.question_type);
        contentValues.put("question_required", questionDetailsModel.basic.required);
        contentValues.put("section_id", questionDetailsModel.basic.section_id);
        contentValues.put("group_id", questionDetailsModel.basic.group_id);
        contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        contentValues.put("default_value", questionDetailsModel.basic.default_value);
        contentValues.put("question_widget", questionDetailsModel.basic.widget);
        contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
        contentValues.put("future_date", questionDetailsModel.basic.future_date);
        // toJsonTree of a null helptext gives JsonNull, stored as the text "null", which the
        // readers turn back into a null helptext.
        contentValues.put("help_text",  new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
        contentValues.put("place_holder", questionDetailsModel.basic.placeholder);
        contentValues.put("size", questionDetailsModel.basic.size);
        contentValues.put("max_length", questionDetailsModel.basic.max_length);
        contentValues.put("no_of_values", questionDetailsModel.basic.no_of_values);
        contentValues.put("on_value", questionDetailsModel.basic.onValue);
        contentValues.put("off_value", questionDetailsModel.basic.offValue);
        contentValues.put("data_type", questionDetailsModel.basic.date_type);
        contentValues.put("precision", questionDetailsModel.basic.precision);
        contentValues.put("scale", questionDetailsModel.basic.scale);
        contentValues.put("minimum", questionDetailsModel.basic.minimum);
        contentValues.put("maximum", questionDetailsModel.basic.maximum);
        contentValues.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);
        contentValues.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
        contentValues.put("default_file_path", questionDetailsModel.basic.default_file_path);
        contentValues.put("rows", questionDetailsModel.basic.rows);
        contentValues.put("tracking_form_status", questionDetailsModel.basic.status);
        contentValues.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
        contentValues.put("q_type", questionDetailsModel.basic.q_type);
        contentValues.put("exposure", questionDetailsModel.basic.exposure);
        contentValues.put("outcome", questionDetailsModel.basic.outcome);
        contentValues.put("multi_fields", questionDetailsModel.basic.multifields);
        contentValues.put("hidden", questionDetailsModel.basic.hidden);
        contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
        contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        contentValues.put("default_value", questionDetailsModel.basic.default_value);
        contentValues.put("matrix_type", questionDetailsModel.basic.matrix_type);
        contentValues.put("matrix_row", questionDetailsModel.basic.matrix_row);
        contentValues.put("matrix_column", questionDetailsModel.basic.matrix_column);
        contentValues.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
        contentValues.put("lang_id", langId);
        // field_order arrives as a String. The INTEGER column stores "5" as the number 5, so ORDER
        // BY field_order sorts numerically.
        contentValues.put("field_order", questionDetailsModel.basic.field_order);
        contentValues.put("answer", questionDetailsModel.answer);
        contentValues.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
        contentValues.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
        contentValues.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
        contentValues.put("autofill_setting", questionDetailsModel.basic.autofill_setting);
        contentValues.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
        contentValues.put("score_preference", questionDetailsModel.basic.score_preference);
        contentValues.put("relational_field", questionDetailsModel.basic.relational_field);
        contentValues.put("title_replacement", questionDetailsModel.basic.title_replacement);
        contentValues.put("option_replacement", questionDetailsModel.basic.option_replacement);
        contentValues.put("level_preference", questionDetailsModel.basic.level_preference);
        contentValues.put("dynamic_eligibility_status", questionDetailsModel.basic.dynamic_eligibility_status);
        contentValues.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
        contentValues.put("question_equation", questionDetailsModel.basic.equation);
        contentValues.put("skip_setting_status", questionDetailsModel.basic.skip_setting);
        contentValues.put("unknown", questionDetailsModel.basic.unknown);
        contentValues.put("relational_subject", questionDetailsModel.basic.relational);
        contentValues.put("is_current_datetime", questionDetailsModel.basic.current_date_time);

        // A newly written row starts unanswered and unvisited. REPLACE deletes and reinserts on a
        // key clash, so columns not put here, such as skip_question, question_pointer,
        // answer_status, isInCorrect and start_date, return to their defaults when an existing row
        // is replaced.
        contentValues.put("is_answer", "0");
        contentValues.put("type", formType);
        contentValues.put("visited", "0");


        // Serialized with gsonType so getOptions reads the same list shape back. A null option
        // list is stored as "null".
        contentValues.put("options", new Gson().toJson(questionDetailsModel.option, gsonType));

        // Multi field sub-questions are collected here and stored after the main transaction
        List<QuestionDetailsModel> modelList = questionDetailsModel.multifield_option;
        // Each sub-question is copied into the bundle. An exception while building it is printed,
        // and the parent row is still written.
        if (modelList != null && modelList.size() > 0) {
            try {
                MultiFieldIdWithList model = new MultiFieldIdWithList();
                model.multiFieldId = questionDetailsModel.basic.question_id;
                for (QuestionDetailsModel detailsModel : questionDetailsModel.multifield_option) {
                    model.multiFieldList.add(detailsModel);
                }
                list.add(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The parent row keeps an empty multifield_option; the sub-questions themselves go to the
        // multi-field table.
        contentValues.put("multifield_option", "");

        //Save replacement auto fill setting
        List<ReplacementAutoFillModel> replacementAutoFillModelList = questionDetailsModel.basic.replacement_setting_data;
        // A setting group is replaced only when the model carries a non-empty list: stored rows
        // for this user, form, role and question are deleted, then the new list is inserted. A
        // null or empty list leaves the stored settings untouched.
        if (replacementAutoFillModelList != null && replacementAutoFillModelList.size() > 0) {
            //Delete all data based on user, form, role and question id
            questionTitleReplacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //insert data taking in list
            questionTitleReplacementTable.insertToTable(questionDetailsModel.basic.replacement_setting_data, userId, projectId, siteId, villageId);
        }

        //Save autofill question setting
        List<ReplacementAutoFillModel> autoFillModelList = questionDetailsModel.basic.autofill_setting_data;
        if (autoFillModelList != null && autoFillModelList.size() > 0) {
            //Delete all data based on user, form, role and question id
            autoFillQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //insert data taking in list
            autoFillQuestionTable.insertToTable(questionDetailsModel.basic.autofill_setting_data, userId, projectId, siteId, villageId);
        }
        //insert skip setting data
        if (questionDetailsModel.logic != null && questionDetailsModel.logic.field_skip_pattern != null && questionDetailsModel.logic.field_skip_pattern.size() > 0) {
            //delete skip pattern item based on userId, form id, roleId and question id
            fst.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            // insert skip pattern to database
            fst.insertToTable(questionDetailsModel.logic.field_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
        }

        //Save dynamic query setting
        List<DynamicQueryModel> dynamicQueryModelLis = questionDetailsModel.basic.dynamic_query_data;
        // Dynamic query, calculation, eligibility, month calculation, skip setting and relational
        // data follow the same delete-then-insert rule.
        if (dynamicQueryModelLis != null && dynamicQueryModelLis.size() > 0) {
            //Delete all data based on user id, form id, role id and question id
            dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //insert list to table
            dynamicQuerySettingTable.insertToTable(questionDetailsModel.basic.dynamic_query_data, userId, projectId, siteId, villageId);
        }

        //Calculated question
        List<CalculatedModel> calculatedModelList = questionDetailsModel.basic.calculation_data;
        if (calculatedModelList != null && calculatedModelList.size() > 0) {
            //Delete all data based on userId, formId, roleId and question id
            calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //Insert  list to table
            calculatedFieldTable.insertToTable(questionDetailsModel.basic.calculation_data, userId, projectId, siteId, villageId);
        }

        //Save dynamic eligibility data
        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = questionDetailsModel.basic.dynamic_eligibility;
        if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
            //Delete all data based on userId, formId , roleId and question id
            dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //Insert list to table
            dynamicEligibilityTable.insertToTable(questionDetailsModel.basic.dynamic_eligibility, userId, projectId, siteId, villageId);
        }

        //Month calculation setting
        List<MonthCalculationModel> monthCalculationModelList = questionDetailsModel.basic.month_calculation;
        if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
            //Delete all data based on userId, formId , roleId and question id
            monthCalculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //Insert list to table
            monthCalculationTable.insertToTable(questionDetailsModel.basic.month_calculation, userId, projectId, siteId, villageId);
        }

        //Skip setting
        List<SkipSettingModel> skipSettingModelList = questionDetailsModel.basic.skip_setting_data;
        if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
            //Delete all data based on userId, formId , roleId and question id
            skipSettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //insert list to table
            skipSettingTable.insertToTable(questionDetailsModel.basic.skip_setting_data, userId, projectId, siteId, villageId);
        }

        //Relational question setting
        List<ReplacementAutoFillModel> relational_setting = questionDetailsModel.basic.relational_data;
        // The relational table also receives the form id as an extra argument.
        if (relational_setting != null && relational_setting.size() > 0) {
            //Delete all data based on userId, formId , roleId and question id
            relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //Insert list to table
            relationQuestionTable.insertToTable(questionDetailsModel.basic.relational_data, userId, projectId, siteId, villageId, questionDetailsModel.basic.form_id);
        }

        //=======================Save validation condition model =============//
        if (questionDetailsModel.logic != null) {
            List<ValidationConditionModel> validationConditionModels = questionDetailsModel.logic.validation_conditions;
            // Validation conditions are inserted with the role and question id, not with the
            // project, site and village the settings tables get.
            if (validationConditionModels != null && validationConditionModels.size() > 0) {
                //Delete all data based on userId, formId, roleId and questionId
                vct.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                //insert validation condition detail to validation table
                vct.insertToTable(questionDetailsModel.logic.validation_conditions, userId, roleId, questionDetailsModel.basic.question_id);

            }
        }

        //====================Save form skip pattern=====================//
        if (questionDetailsModel.logic != null) {
            List<FormSkipPatternModel> formSkipPatternModels = questionDetailsModel.logic.form_skip_pattern;
            // Form skip patterns replace earlier ones for the same user, form, role and question.
            if (formSkipPatternModels != null && formSkipPatternModels.size() > 0) {
                //Delete all item based on userId, formId, roleId and questionId
                fstt.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                //insert form skip to database
                fstt.insertToTable(questionDetailsModel.logic.form_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
            }
        }
        // The question row is written last, after its side settings, still inside the transaction.
        myDataBase.insertWithOnConflict("hh_common_form", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        // Marks the transaction for commit; endTransaction below performs the commit.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        //Check for multi field
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // Sub-questions are written on the same handle after the commit, outside the
                    // transaction. A failing bundle is printed, and the rest continue.
                    MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable(myDataBase);
                    multifieldHHCommonFormTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId,
                            roleId, projectId, siteId, villageId, hhId, langId, formType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Copies already-read FormQuestionDbModel rows into hh_common_form under the given user, role,
     * project, site, village, household, language and type. Their answer, skip, visit and pointer
     * state are kept. All rows go in one transaction that is ended in finally.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> list, String userId, String roleId,
                                    String projectId, String siteId, String villageId,
                                    String hhId, String langId, String type) {


        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // One transaction for the whole list. A row that throws, for example on a non-numeric
        // questionId or formId, skips setTransactionSuccessful, so the finally rolls back every
        // row and the exception reaches the caller.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int j = 0; j < list.size(); j++) {
            FormQuestionDbModel fatherQuestionDbModel = list.get(j);


            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(fatherQuestionDbModel.questionId));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("hh_site_id", siteId);
            contentValues.put("hh_village_id", villageId);
            contentValues.put("hh_id", hhId);
            contentValues.put("form_id", Integer.parseInt(fatherQuestionDbModel.formId));
            contentValues.put("question_key", fatherQuestionDbModel.questionKey);
            contentValues.put("question_title", fatherQuestionDbModel.questionTitle);
            contentValues.put("question_image", fatherQuestionDbModel.questionImage);
            contentValues.put("question_type", fatherQuestionDbModel.questionType);
            contentValues.put("question_required", fatherQuestionDbModel.required);
            contentValues.put("validation_condition", fatherQuestionDbModel.validationConditons);
            contentValues.put("default_value", fatherQuestionDbModel.defaultValue);
            contentValues.put("display_condition", fatherQuestionDbModel.displayConditions);
            // A null helptext is stored as the text "null".
            contentValues.put("help_text", new Gson().toJsonTree(fatherQuestionDbModel.helptext).toString());
            contentValues.put("place_holder", fatherQuestionDbModel.placeholder);
            contentValues.put("size", fatherQuestionDbModel.size);
            contentValues.put("max_length", fatherQuestionDbModel.max_length);
            contentValues.put("minimum", fatherQuestionDbModel.minimum);
            contentValues.put("maximum", fatherQuestionDbModel.maximum);
            contentValues.put("maximum", fatherQuestionDbModel.maximum);
            contentValues.put("field_order", fatherQuestionDbModel.field_order);
            contentValues.put("allow_values_options", fatherQuestionDbModel.allowed_values_options);
            // q_type receives qcType, the same value written to qc_type below.
            contentValues.put("q_type", fatherQuestionDbModel.qcType);
            contentValues.put("hidden", fatherQuestionDbModel.hidden);
            contentValues.put("display_condition", fatherQuestionDbModel.displayConditions);
            contentValues.put("matrix_type", fatherQuestionDbModel.matrixType);
            contentValues.put("matrix_row", fatherQuestionDbModel.matrixRow);
            contentValues.put("matrix_column", fatherQuestionDbModel.matrixColumn);
            contentValues.put("lang_id", langId);
            contentValues.put("answer", fatherQuestionDbModel.answer);
            // Skip, answer and pointer state are copied, so the copied rows keep the interview's
            // progress.
            contentValues.put("skip_question", fatherQuestionDbModel.skipQuestion);
            contentValues.put("is_answer", fatherQuestionDbModel.isAnswer);
            contentValues.put("qc_type", fatherQuestionDbModel.qcType);
            contentValues.put("answer_status", fatherQuestionDbModel.answerStatus);
            contentValues.put("type", type);
            contentValues.put("visited", fatherQuestionDbModel.visited);
            contentValues.put("question_pointer", fatherQuestionDbModel.questionPointer);
            // display_condition and display_conditions both receive displayConditions.
            contentValues.put("display_conditions", fatherQuestionDbModel.displayConditions);
            contentValues.put("future_date", fatherQuestionDbModel.future_date);
            contentValues.put("no_of_values", fatherQuestionDbModel.no_of_values);
            contentValues.put("multiple_response_type", fatherQuestionDbModel.multiple_answers);
            contentValues.put("multiple_number_answer", fatherQuestionDbModel.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", fatherQuestionDbModel.advance_checkbox_setting);

            contentValues.put("autofill_setting", fatherQuestionDbModel.autofill_setting);
            contentValues.put("replacement_setting", fatherQuestionDbModel.replacement_setting);
            contentValues.put("score_preference", fatherQuestionDbModel.score_preference);
            contentValues.put("relational_field", fatherQuestionDbModel.relational_field);
            contentValues.put("title_replacement", fatherQuestionDbModel.title_replacement);
            contentValues.put("option_replacement", fatherQuestionDbModel.option_replacement);
            contentValues.put("level_preference", fatherQuestionDbModel.level_preference);
            contentValues.put("dynamic_query", fatherQuestionDbModel.dynamic_query);
            contentValues.put("dynamic_eligibility_status", fatherQuestionDbModel.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", fatherQuestionDbModel.month_calculation_status);
            contentValues.put("question_equation", fatherQuestionDbModel.equation);
            contentValues.put("skip_setting_status", fatherQuestionDbModel.skip_setting);

            contentValues.put("unknown", fatherQuestionDbModel.unknown);
            contentValues.put("relational_subject", fatherQuestionDbModel.relational);
            contentValues.put("is_current_datetime", fatherQuestionDbModel.current_date_time);

            // Options are serialized again with gsonType from the parsed list.
            contentValues.put("options", new Gson().toJson(fatherQuestionDbModel.options, gsonType));
            // multifield_option is copied as stored text.
            contentValues.put("multifield_option", fatherQuestionDbModel.multifield_option);

            // REPLACE overwrites an existing row with the same eight-column key.
            myDataBase.insertWithOnConflict("hh_common_form", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        } finally {
        // Ends the transaction in every case, committing only if setTransactionSuccessful ran,
        // then closes a helper connection.
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
        }
    }

    // Stores the questions of a form, with their logic and settings, for one household.
    public void insertToTable(List< QuestionDetailsModel > shiklist, String user_id,
                       String role_id, String projectId, String siteId, String village_id, String hhid, String lang_id, String fromType, int isPreview) {
        // Starts a fresh sub-question list for this batch.
        list = new ArrayList<>();

        // Opened writable when dbHelper is set; otherwise the caller's handle is used and left
        // open.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // All related tables share this handle. No transaction is opened, so each delete and
        // insert commits on its own.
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
        // For each question the side settings are rewritten first and the row is written after
        // them. A NumberFormatException on an id throws out of the method, and the earlier
        // questions stay stored.
        for (int i = 0; i < shiklist.size(); i++) {

            QuestionDetailsModel model = shiklist.get(i);
            ContentValues values = new ContentValues();

            values.put("user_id", Integer.parseInt(user_id));
            values.put("question_id", Integer.parseInt(model.basic.question_id));
            values.put("role_id", role_id);
            values.put("hh_site_id", siteId);
            values.put("project_id", projectId);
            values.put("hh_village_id", village_id);
            values.put("hh_id", hhid);
            values.put("is_preview", isPreview);
            if (formId.equalsIgnoreCase(""))
                formId = model.basic.form_id;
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
            // toJson of a null helptext yields the text "null"; the toString call returns that
            // string unchanged.
            values.put("help_text", new Gson().toJson(model.basic.helptext).toString());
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

            // Converted by column affinity, so "12" sorts after "9" as a number.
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
            values.put("relational_subject", model.basic.relational);

            values.put("is_current_datetime", model.basic.current_date_time);
            // New rows start with is_answer and visited "0". A reinserted question also has
            // skip_question, question_pointer and its answer state reset to defaults by REPLACE.
            values.put("is_answer", "0");
            values.put("type", fromType);
            values.put("visited", "0");
            // A null option list is stored as "null", which getOptions turns back into null.
            values.put("options", new Gson().toJson(model.option, gsonType));
            // Questions with sub-questions are bundled by parent id for the multi-field insert
            // after the loop.
            if (model.multifield_option != null && model.multifield_option.size() > 0 && model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();

                    multiFieldIdWithList.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel details : model.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(details);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The parent row stores an empty multifield_option.
            values.put("multifield_option", "");

            // A non-empty list replaces the question's stored settings; a null or empty one leaves
            // them as they are.
            if (shiklist.get(i).basic.replacement_setting_data != null && shiklist.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                questionTitleReplacementTable.insertToTable(shiklist.get(i).basic.replacement_setting_data, user_id, projectId, siteId, village_id);
            }


            if (shiklist.get(i).basic.autofill_setting_data != null && shiklist.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                autoFillQuestionTable.insertToTable(shiklist.get(i).basic.autofill_setting_data, user_id, projectId, siteId, village_id);
            }

            if (shiklist.get(i).logic != null) {
                if (shiklist.get(i).logic.field_skip_pattern != null && shiklist.get(i).logic.field_skip_pattern.size() > 0) {
                    fieldSkipPatternTable.deleteItems(user_id, model.basic.form_id, role_id, model.basic.question_id);
                    // Field skip patterns are inserted with the question's form id and the role.
                    fieldSkipPatternTable.insertToTable(shiklist.get(i).logic.field_skip_pattern, user_id, shiklist.get(i).basic.form_id, role_id);
                }
            }

            if (shiklist.get(i).basic.dynamic_query_data != null && shiklist.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                dynamicQuerySettingTable.insertToTable(shiklist.get(i).basic.dynamic_query_data, user_id, projectId, siteId, village_id);
            }

            if (shiklist.get(i).basic.calculation_data != null && shiklist.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                calculatedFieldTable.insertToTable(shiklist.get(i).basic.calculation_data, user_id, projectId, siteId, village_id);
            }

            if (shiklist.get(i).basic.dynamic_eligibility != null && shiklist.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                dynamicEligibilityTable.insertToTable(shiklist.get(i).basic.dynamic_eligibility, user_id, projectId, siteId, village_id);
            }

            if (shiklist.get(i).basic.month_calculation != null && shiklist.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                monthCalculationTable.insertToTable(shiklist.get(i).basic.month_calculation, user_id, projectId, siteId, village_id);
            }

            if (shiklist.get(i).basic.skip_setting_data != null && shiklist.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                skipSettingTable.insertToTable(shiklist.get(i).basic.skip_setting_data, user_id, projectId, siteId, village_id);
            }

            if (shiklist.get(i).basic.relational_data != null && shiklist.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                relationQuestionTable.insertToTable(shiklist.get(i).basic.relational_data, user_id, projectId, siteId, village_id, shiklist.get(i).basic.form_id);
            }

            if (shiklist.get(i).logic != null) {
                if (shiklist.get(i).logic.validation_conditions != null && shiklist.get(i).logic.validation_conditions.size() > 0) {
                    // Validation conditions are inserted with the role and question id, not with
                    // project, site and village.
                    validationConditionTable.deleteItems(user_id, model.basic.form_id, role_id, model.basic.question_id);
                    validationConditionTable.insertToTable(shiklist.get(i).logic.validation_conditions, user_id, role_id, shiklist.get(i).basic.question_id);
                }
            }

            if (shiklist.get(i).logic != null) {
                if (shiklist.get(i).logic.form_skip_pattern != null && shiklist.get(i).logic.form_skip_pattern.size() > 0) {
                    formSkipPatternTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                    formSkipPatternTable.insertToTable(shiklist.get(i).logic.form_skip_pattern, user_id, shiklist.get(i).basic.form_id, role_id);
                }
            }

            // REPLACE on the eight-column key overwrites an earlier copy of the question for the
            // same household and language.
            myDataBase.insertWithOnConflict("hh_common_form", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Sub-questions are inserted after all parent rows. Each bundle has its own try, so one
        // failure does not stop the others.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable(myDataBase);
                    multifieldHHCommonFormTable.insertToTable(list.get(i).multiFieldList, user_id, list.get(i).multiFieldId, role_id, projectId, siteId, village_id, hhid, lang_id, fromType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Closes only a helper connection.
        if (dbHelper != null)
            myDataBase.close();
    }


    /**
     * True when any row has this question id, in any form, household, language or user. False when
     * there is none or an exception occurs.
     */
    public boolean isExist(String question_id) {
        boolean b = false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        try {
            // question_id has INTEGER affinity, so "07" matches 7.
            Cursor cursor = myDataBase.query("hh_common_form", null, "question_id=?", new String[]{question_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0)
                b = true;
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            b = false;
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        return b;
    }


    /**
     * Returns is_preview of the first row for the user, form and language, in any household.
     * Returns 0 when nothing matches or on error.
     */
    public int isPreview(String user_id, String form_id, String lang_id) {
        int i = 0;
        Cursor cursor = null;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        try {
            cursor = myDataBase.query("hh_common_form", null, "user_id=? AND form_id =? AND lang_id =? ",
                    new String[]{user_id, form_id, lang_id}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A NULL is_preview reads as 0.
                i = cursor.getInt(cursor.getColumnIndex("is_preview"));
            }


        } catch (Exception e) {
            i = 0;
            e.printStackTrace();
        } finally {

            if (cursor != null)
                cursor.close();

            if (dbHelper != null)
                myDataBase.close();

        }
        return i;
    }

    /**
     * Saves an answer and its state for one question of a household form in one language.
     * answer_status receives the same number as isInCorrect, so the two columns hold equal values
     * after this call. Matching rows in every project, site and village are updated.
     */
    public void submitAnswerByQuestion(String user_id, String question_id, String ans, String isanswred, String visited, String formid, String langid, int isInCorrect, int questionPointer, String hhId, String startDate) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("answer", ans);
        cv.put("is_answer", isanswred);
        cv.put("isInCorrect", isInCorrect);
        cv.put("visited", visited);
        // For isInCorrect 1, both isInCorrect and answer_status become 1.
        cv.put("answer_status", isInCorrect);
        cv.put("question_pointer", questionPointer);
        cv.put("start_date", startDate);
        // No key column changes, so the REPLACE conflict mode has no row to displace; the matched
        // rows are simply rewritten.
        myDataBase.updateWithOnConflict("hh_common_form", cv, "question_id=? AND form_id=? AND lang_id=? AND hh_id=? AND user_id= ?", new String[]{question_id, formid, langid, hhId, user_id}, SQLiteDatabase.CONFLICT_REPLACE);

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Sets question_pointer for a question id in one household, across every form, language and
     * user that has such a row.
     */
    public void updatePointer(int question_Pointer, String question_id, String hhId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("question_pointer", question_Pointer);
        // Only question_id and hh_id filter the update. The conflict mode cannot trigger, because
        // no key column changes.
        myDataBase.updateWithOnConflict("hh_common_form", cv, "question_id=? AND hh_id=?", new String[]{question_id, hhId}, SQLiteDatabase.CONFLICT_REPLACE);

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Rewrites a question's definition columns and side settings, then updates its existing
     * multi-field sub-questions. The row update matches on question_id alone, so every household,
     * user and language copy of that question changes. The settings tables get langId where the
     * insert methods pass the role, and hhId, fId and householdCode where they pass project, site
     * and village.
     */
    public void updateQuestionById(QuestionDetailsModel model, String questionType, int logicID,
                                   String userId, String langId,
                                   String hhId, String fId, String householdCode) {
        if (this.dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // All side tables share the handle opened above; nothing here runs in a transaction.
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

        ContentValues cv = new ContentValues();

        // Answer, visited and pointer columns are not part of this update, so saved answers
        // survive a definition change.
        cv.put("question_title", model.basic.question_title);
        cv.put("question_image", model.basic.question_image);
        cv.put("question_required", model.basic.required);
        cv.put("validation_condition", model.basic.validation_conditions);
        cv.put("default_value", model.basic.default_value);
        cv.put("display_condition", model.basic.display_conditions);
        cv.put("help_text", new Gson().toJsonTree(model.basic.helptext).toString());
        cv.put("place_holder", model.basic.placeholder);
        cv.put("size", model.basic.size);
        cv.put("max_length", model.basic.max_length);
        cv.put("minimum", model.basic.minimum);
        cv.put("maximum", model.basic.maximum);
        cv.put("maximum", model.basic.maximum);
        cv.put("field_order", model.basic.field_order);
        cv.put("allow_values_options", model.basic.allowed_values_options);
        cv.put("q_type", model.basic.q_type);
        cv.put("hidden", model.basic.hidden);
        cv.put("matrix_type", model.basic.matrix_type);
        cv.put("matrix_row", model.basic.matrix_row);
        cv.put("matrix_column", model.basic.matrix_column);
        // skip_question is taken from the definition model and overwrites any skip state set
        // during the interview.
        cv.put("skip_question", model.basic.skipQuestion);
        cv.put("type", questionType);
        cv.put("future_date", model.basic.future_date);
        cv.put("no_of_values", model.basic.no_of_values);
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
        cv.put("dynamic_query", model.basic.dynamic_query);
        cv.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
        cv.put("month_calculation_status", model.basic.month_calculation_status);
        cv.put("question_equation", model.basic.equation);
        cv.put("skip_setting_status", model.basic.skip_setting);
        cv.put("unknown", model.basic.unknown);
        // ContentValues has an Integer overload, which receives the boxed value.
        cv.put("relational_subject", Integer.valueOf(model.basic.relational));
        cv.put("is_current_datetime", model.basic.current_date_time);
        // Options are serialized from basic.options with gsonType.
        cv.put("options", new Gson().toJson(model.basic.options, gsonType));

        // multifield children are collected here and updated after the main row
        if (model.multifield_option != null && model.multifield_option.size() > 0) {
            if (model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList list = new MultiFieldIdWithList();
                    list.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel multiFieldQuestion : model.multifield_option) {
                        list.multiFieldList.add(multiFieldQuestion);
                    }
                    // Appended to the shared list without clearing it, so the loop below also
                    // revisits bundles collected by earlier calls on this instance.
                    this.list.add(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // The parent row keeps an empty multifield_option; sub-questions live in the multi-field
        // table.
        cv.put("multifield_option","");

        // A non-empty settings list replaces the stored rows for this user, form, langId and
        // question; a null or empty one leaves them.
        if(model.basic.replacement_setting_data!=null&&model.basic.replacement_setting_data.size()>0)
        {
            questionTitleReplacementTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            questionTitleReplacementTable.insertToTable(model.basic.replacement_setting_data,userId,hhId,fId,householdCode);
        }
        if(model.basic.autofill_setting_data!=null&&model.basic.autofill_setting_data.size()>0)
        {
            autoFillQuestionTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data,userId,hhId,fId,householdCode);
        }
        if (model.logic != null && model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
            fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, langId,model.basic.question_id);
            fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, userId, model.basic.form_id, langId);
        }
        if(model.basic.dynamic_query_data!=null&&model.basic.dynamic_query_data.size()>0)
        {
            dynamicQuerySettingTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            dynamicQuerySettingTable.insertToTable(model.basic.dynamic_query_data,userId,hhId,fId,householdCode);
        }
        if(model.basic.calculation_data!=null&&model.basic.calculation_data.size()>0)
        {
            calculatedFieldTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            calculatedFieldTable.insertToTable(model.basic.calculation_data,userId,hhId,fId,householdCode);
        }
        if(model.basic.dynamic_eligibility!=null&&model.basic.dynamic_eligibility.size()>0)
        {
            dynamicEligibilityTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility,userId,hhId,fId,householdCode);
        }
        if(model.basic.month_calculation!=null&&model.basic.month_calculation.size()>0)
        {
            monthCalculationTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            monthCalculationTable.insertToTable(model.basic.month_calculation,userId,hhId,fId,householdCode);
        }
        if(model.basic.skip_setting_data!=null&&model.basic.skip_setting_data.size()>0)
        {
            skipSettingTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            skipSettingTable.insertToTable(model.basic.skip_setting_data,userId,hhId,fId,householdCode);
        }
        if(model.basic.relational_data!=null&&model.basic.relational_data.size()>0)
        {
            relationQuestionTable.deleteAll(userId,model.basic.form_id, langId,model.basic.question_id);
            relationQuestionTable.insertToTable(model.basic.relational_data,userId,hhId,fId,householdCode,model.basic.form_id);
        }
        if (model.logic != null && model.logic.validation_conditions != null && model.logic.validation_conditions.size() > 0) {
            validationConditionTable.deleteItems(userId, model.basic.form_id, langId,model.basic.question_id);
            validationConditionTable.insertToTable(model.logic.validation_conditions, userId, langId,model.basic.question_id);
        }
        if (model.logic != null && model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.deleteAll(userId, model.basic.form_id, langId,model.basic.question_id);
            formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, userId, model.basic.form_id, langId);
        }

        // Runs after the side tables are updated. It matches every row with this question id and
        // changes no key column.
        this.myDataBase.updateWithOnConflict("hh_common_form", cv, "question_id=?", new String[]{model.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);

        // A helper connection closes here, before the sub-question loop, which reopens through
        // DbHelper.getInstanceDC when needed.
        if(dbHelper!=null)
        {
            this.myDataBase.close();
        }
        if (this.list != null && list.size() > 0) {
            for (int i = 0; i < this.list.size(); i++) {
                try {
                    // Reopens only when the handle is closed, so with the SQLiteDatabase
                    // constructor the caller's handle is reused.
                    if (!this.myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable(myDataBase);
                    for (QuestionDetailsModel questionDetailsModel1 : this.list.get(i).multiFieldList) {
                        // Only sub-questions that are already stored get updated; new ones in the
                        // model are not inserted.
                        if (multifieldHHCommonFormTable.isExist(questionDetailsModel1.basic.question_id)) {
                            if (!this.myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            // A new table object per sub-question, on the current handle.
                            new MultifieldHHCommonFormTable(myDataBase).updateSingleQuestion(questionDetailsModel1, userId, langId,questionType);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

    }
    /**
     * Marks a question of a household form in one language as skipped (1) or shown (0) and records
     * question_skip_from. Setting 0 leaves answer and pointer as they are, so an answer cleared by
     * an earlier skip stays empty.
     */
    public void updateSkipQuestion(String userId, String questionId, String formId, String langId,
                                   String hhId, int skipQuestion,String questionSkipFrom) {
        if (this.dbHelper != null) {
            myDataBase = this.dbHelper.getWritableDatabase();
        }
        try {
            ContentValues cv = new ContentValues();
            // skipping a question clears its answer
            if(skipQuestion==1)
            {
                cv.put("answer", "");
                cv.put("question_pointer",0);
            }
            // For skipQuestion 1 and questionSkipFrom "12", the row gets skip_question 1,
            // question_skip_from "12", answer "" and question_pointer 0, and getQuestionSkipFrom
            // then returns "12".
            cv.put("skip_question", skipQuestion);
            cv.put("question_skip_from", questionSkipFrom);
            // Five conditions; project, site and village are not filtered, so every copy under
            // these keys changes.
            myDataBase.update("hh_common_form", cv, "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND hh_id= ?",
                    new String[]{questionId, formId, langId, userId, hhId});


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (this.dbHelper != null) {
                // finally closes a helper connection even when the update throws.
                myDataBase.close();
            }
        }
    }

}
