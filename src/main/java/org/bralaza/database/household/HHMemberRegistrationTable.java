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
 * Wraps the hh_member_registration table. Built from a Context, each method opens a database from
 * DbHelper and closes it before returning. Built from a SQLiteDatabase, the caller owns that
 * handle: methods use it as given and only closeDB closes it.
 */
public class HHMemberRegistrationTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    /**
     * Holds the ids of MultipleFields questions found while reading rows. It is filled and then
     * read inside getAllGroupQuestionList, and it keeps its entries across calls on the same
     * instance.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * The primary key spans eight columns, so one question row is unique per form, individual,
     * language, user, project, site and village. hh_id, group_id, section_id, role_id and type are
     * not in the key; the deletes and queries below only filter on them.
     */
    private static final String CREATE_HH_MEMBER_REGISTRATION_FORM_TABLE = "CREATE TABLE IF NOT EXISTS hh_member_registration ( user_id INTEGER NOT NULL, question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,section_id VARCHAR,group_id VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,is_preview INTEGER,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,hh_id VARCHAR,hh_individual_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,hh_site_id VARCHAR,hh_village_id VARCHAR,type VARCHAR,question_skip_from VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER,advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, replacement_setting VARCHAR, score_preference VARCHAR, relational_field VARCHAR, title_replacement VARCHAR, option_replacement VARCHAR, level_preference VARCHAR, dynamic_eligibility_status VARCHAR,month_calculation_status VARCHAR,question_equation VARCHAR,skip_setting_status VARCHAR,unknown VARCHAR, relational_subject INTEGER DEFAULT 0, is_current_datetime VARCHAR, isInCorrect INTEGER DEFAULT 0,multi_fields VARCHAR, PRIMARY KEY ( form_id , hh_individual_id , lang_id , user_id , project_id , hh_site_id , hh_village_id , question_id))";

    public HHMemberRegistrationTable(Context context) {
        this.context = context;
        this.dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    public HHMemberRegistrationTable(SQLiteDatabase database) {
        this.myDataBase = database;
        list = new ArrayList<>();
    }

    /**
     * A TypeToken keeps the generic List<OptionsModel> type, which plain List.class would lose to
     * erasure.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    private List<OptionsModel> getOptions(String option) {
        return new Gson().l(option, gsonType);
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_HH_MEMBER_REGISTRATION_FORM_TABLE);
    }

    /**
     * Returns true when at least one row matches all five filters. A query error is logged and
     * reported as false.
     */
    public boolean checkToDataHasForGroupId(String user_id, String form_id,String hh_id, String hh_individual_id, String group_id) {
        Cursor cursor = null;
        boolean hasData = false;
        // A database is taken from the helper only in Context mode. The matching close in finally
        // is guarded the same way, so a caller-supplied handle stays open.
        if (null != dbHelper) myDataBase = dbHelper.getWritableDatabase();
        try {
            cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND form_id=? AND hh_id=? AND hh_individual_id=? AND group_id=?", new String[]{user_id, form_id, hh_id, hh_individual_id, group_id}, null, null, null, null);
            if (null != cursor && cursor.getCount() > 0) hasData = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) cursor.close();
            if (null != dbHelper) myDataBase.close();
        }
        return hasData;
    }

    public void closeDB() {
        if (null != myDataBase && myDataBase.isOpen()) myDataBase.close();
    }

    public void deleteItems(String user_id, String role_id, String project_id, String site_id, String village_id, String form_id,String lang_id,String type) {
        if (null != dbHelper) myDataBase = dbHelper.getWritableDatabase();
        // Selection arguments bind by position, so this array follows the placeholder order in the
        // where clause (type before lang_id), not the parameter order of the method.
        myDataBase.delete("hh_member_registration", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? ", new String[]{user_id, role_id, project_id, site_id, village_id, form_id,type,lang_id});
        if (null != dbHelper) myDataBase.close();
    }

    public void deleteItemsByGroupId(String user_id, String role_id, String project_id, String site_id, String village_id, String form_id,String lang_id,String type,String hh_id, String hh_individual_id,String group_id) {
        if (null != dbHelper) myDataBase = dbHelper.getWritableDatabase();
        // The array order must match the placeholders: group_id comes right after form_id here,
        // unlike in the signature.
        myDataBase.delete("hh_member_registration", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND group_id=? AND type=? AND hh_id=? AND hh_individual_id=? AND lang_id=? ", new String[]{user_id, role_id, project_id, site_id, village_id, form_id,group_id,type,hh_id,hh_individual_id,lang_id});
        if (null != dbHelper) myDataBase.close();
    }


    public void deleteItemsBySectionId(String user_id, String role_id, String project_id, String site_id, String village_id, String form_id,String lang_id,String type,String hh_id, String hh_individual_id,String section_id) {
        if (null != dbHelper) myDataBase = dbHelper.getWritableDatabase();
        // Here section_id comes after type to match its placeholder, not its position in the
        // signature.
        myDataBase.delete("hh_member_registration", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND section_id=? AND hh_id=? AND hh_individual_id=? AND lang_id=? ", new String[]{user_id, role_id, project_id, site_id, village_id, form_id,type,section_id,hh_id,hh_individual_id,lang_id});
        if (null != dbHelper) myDataBase.close();
    }

    public void deleteItemsByStakeholder(String user_id, String role_id, String project_id, String site_id, String village_id, String form_id,String lang_id,String type,String hh_id, String hh_individual_id) {
        if (null != dbHelper) myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("hh_member_registration", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{user_id, role_id, project_id, site_id, village_id, form_id,type,lang_id,hh_id,hh_individual_id});
        if (null != dbHelper) myDataBase.close();
    }

    /**
     * Returns each form id at most once for the given project, site, village and user. The list is
     * empty when nothing matches or the query fails.
     */
    public List<String> getAllFormId(String project_id, String site_id, String village_id, String userId) {
        Cursor cursor = null;
        if (null != dbHelper) myDataBase = dbHelper.getWritableDatabase();
        List<String> formIdList = new ArrayList<>();
        try {
            // Grouping by form_id collapses the many question rows of a form into one row per
            // form.
            cursor = myDataBase.query("hh_member_registration", null, "project_id=? AND hh_site_id=? AND hh_village_id=? AND user_id=?", new String[]{project_id, site_id, village_id, userId}, "form_id", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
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
     * Loads one group's questions for one household individual, in field_order. It then attaches
     * options, title replacement, autofill, skip and validation data, and the child questions of
     * MultipleFields entries. Errors are logged, and whatever was built before the error is
     * returned.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id, String project_id, String site_id, String village_id, String form_id,String lang_id,String hh_id,String hh_individual_id,String group_id) {
        Cursor cursor;
        if (null != dbHelper) myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> questionHead = new ArrayList<>();
        try {
            // Sorting by field_order returns the questions in display order.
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
                    // field_order is read as an int, so a NULL value becomes "0" instead of null.
                    basicModel.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    basicModel.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    basicModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // help_text holds a JSON object and is mapped straight into a HelpText.
                    basicModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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

                    // options holds a JSON array of option objects. Each element is cast to
                    // JsonObject, so a non-object element ends the loop.
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<>();
                    // A parse failure is caught here, not in the outer catch. The question is
                    // still added, with the options parsed before the failure, or none.
                    try {
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.a(options).j();
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject object = (JsonObject) array.u(i);
                            OptionsModel optionsModel = new Gson().g(object, OptionsModel.class);
                            model.option.add(optionsModel);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    model.basic = basicModel;
                    questionHead.add(model);

                    cursor.moveToNext();
                }
                // The cursor and database are closed before the per-question lookups below, which
                // go through their own table classes.
                cursor.close();
                if (null != dbHelper) myDataBase.close();


                //skip and pattern setup
                if (null != dbHelper) {
                    for (int i = 0; i < questionHead.size(); i++) {
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        questionHead.get(i).basic.replacement_setting_data.addAll(table.getFormTitle(user_id, form_id, questionHead.get(i).basic.question_id));


                        AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
                        questionHead.get(i).basic.autofill_setting_data.addAll(table1.getFormTitle(user_id, form_id, questionHead.get(i).basic.question_id));

                        // Each question gets a fresh LogicModel holding its form skip pattern,
                        // validation conditions and field skip pattern, all keyed by user, form
                        // and question id.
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

                // Child questions of each MultipleFields entry are loaded and put on the first
                // question whose id matches, compared ignoring case.
                if (null != dbHelper && null != list && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultiFieldMemberRegistrationTable multiFieldMemberRegistrationTable = new MultiFieldMemberRegistrationTable(context);
                            // The hh_individual_id and hh_id arguments are passed in that order
                            // here.
                            List<QuestionDetailsModel> data = multiFieldMemberRegistrationTable.getAllQuestion(user_id, list.get(i).multiFieldId, form_id, lang_id, hh_individual_id,hh_id);

                            for (int j = 0; j < questionHead.size(); j++) {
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
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionHead;
    }

}
