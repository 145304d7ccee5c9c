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

/**
 * Rows for one household form, one row per question. A row is unique per form, household,
 * language, user, project, site, village and question; role_id and type are filters only, not part
 * of that key.
 */
public class HHCommonFormTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Parses a JSON array of options using the List<OptionsModel> type held in gsonType.
     */
    private List<OptionsModel> getOptions(String options) {
        Gson gson = new Gson();
        List<OptionsModel> data = gson.fromJson(options, gsonType);
        return data;
    }

    private static final String CREATE_TABLE_COMMON_FORM = "CREATE TABLE IF NOT EXISTS hh_common_form ( user_id INTEGER NOT NULL, question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,section_id VARCHAR,group_id VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,is_preview INTEGER,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,hh_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,hh_site_id VARCHAR,hh_village_id VARCHAR,type VARCHAR,question_skip_from VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER,advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, replacement_setting VARCHAR, score_preference VARCHAR, relational_field VARCHAR, title_replacement VARCHAR, option_replacement VARCHAR, level_preference VARCHAR, dynamic_eligibility_status VARCHAR,month_calculation_status VARCHAR,question_equation VARCHAR,skip_setting_status VARCHAR,unknown VARCHAR, relational_subject INTEGER DEFAULT 0, is_current_datetime VARCHAR, isInCorrect INTEGER DEFAULT 0,multi_fields VARCHAR, PRIMARY KEY ( form_id , hh_id , lang_id , user_id , project_id , hh_site_id , hh_village_id , question_id))";


    /**
     * Once the table exists, further calls do nothing, so a column added to this statement never
     * reaches an existing table on its own.
     */
    public static void onCreate(SQLiteDatabase db) {

        //create table
        db.execSQL(CREATE_TABLE_COMMON_FORM);
    }


    /**
     * With this constructor every method opens its own connection from DbHelper and closes it
     * before returning. Only this mode loads the per-question settings and multi-field
     * sub-questions, which need the context.
     */
    public HHCommonFormTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * With this constructor the caller owns the connection. The methods never close it; only
     * closeDB does.
     */
    public HHCommonFormTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
        list = new ArrayList<>();
    }

    /**
     * Ids of multi-field questions found by getAllGroupQuestionList. It is an instance field and
     * is never cleared, so ids collected by earlier calls on the same instance stay in it.
     */
    private List<MultiFieldIdWithList> list;

    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen())
            myDataBase.close();
    }

    /**
     * Has no hh_id filter, so it removes the form's rows for every household that matches the
     * other filters.
     */
    public void deleteItems(String userId, String role, String projectId, String hhSiteId, String hhVillageId, String formId, String lang_id, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("hh_common_form", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? ", new String[]{userId, role, projectId, hhSiteId, hhVillageId, formId, type, lang_id});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    public void deleteItemsByGroupId(String userId, String role, String projectId, String hhSiteId, String hhVillageId, String formId, String lang_id, String type, String hhId, String group_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("hh_common_form", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND group_id=? AND type=? AND hh_id=? AND lang_id=? ", new String[]{userId, role, projectId, hhSiteId, hhVillageId, formId, group_id, type, hhId, lang_id});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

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
     * Same as deleteItems, but limited to one household through hh_id.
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
     * Returns one household's questions for a group, in ascending field_order. Each question gets
     * its options, and in the context mode also its settings, logic and multi-field sub-questions.
     * A failure part-way is printed and whatever was built up to then is returned.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhId, String group_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> page_deatilsModel = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("hh_common_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND hh_id=? ", new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, group_id, hhId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    QuestionDetailsModel detailsModel = new QuestionDetailsModel();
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
                    // Read as an int, so a NULL field_order becomes "0".
                    detailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    detailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    detailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    Gson gson = new Gson();
                    // A NULL help_text column leaves helptext null.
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
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // These INTEGER columns are read as text.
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
                    detailsModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    detailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // A NULL or non-array options value throws here and is caught, so option stays
                    // an empty list rather than null.
                    String optionsJson = cursor.getString(cursor.getColumnIndex("options"));
                    detailsModel.option = new ArrayList<>();
                    try {
                        JsonParser parser = new JsonParser();
                        JsonArray jsonObject = parser.parse(optionsJson).getAsJsonArray();
                        for (int i = 0; i < jsonObject.size(); i++) {
                            JsonObject object = (JsonObject) jsonObject.get(i);
                            OptionsModel options = gson.fromJson(object, OptionsModel.class);
                            detailsModel.option.add(options);
                        }
                    } catch (Exception r) {
                        r.printStackTrace();
                    }
                    page_deatilsModel.add(detailsModel);
                } while (cursor.moveToNext());
                // The table's own connection is closed at this point. The lookups below go through
                // their own table classes built from the context.
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }
                if (dbHelper != null) {
                    // Per question, the title replacement and autofill rows are appended to the
                    // lists already on the model, and a new LogicModel is built from the form
                    // skip, validation and field skip tables.
                    for (int i = 0; i < page_deatilsModel.size(); i++) {

                        QuestionTitleReplacementTable replacementSetting = new QuestionTitleReplacementTable(context);
                        page_deatilsModel.get(i).basic.replacement_setting_data.addAll(replacementSetting.getFormTitle(userId, formId, page_deatilsModel.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillSetting = new AutoFillQuestionTable(context);
                        page_deatilsModel.get(i).basic.autofill_setting_data.addAll(autoFillSetting.getFormTitle(userId, formId, page_deatilsModel.get(i).basic.question_id));

                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, page_deatilsModel.get(i).basic.question_id);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, page_deatilsModel.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, page_deatilsModel.get(i).basic.question_id);

                        page_deatilsModel.get(i).logic = logicModel;
                    }

                }
                // Attaches sub-questions to multi-field questions. It runs over every id in the
                // instance list, including ids kept from earlier calls.
                if (dbHelper != null) {
                    if (list != null) {
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable(context);
                                    List<QuestionDetailsModel> listDetails = multifieldHHCommonFormTable.getAllQuestion(userId, list.get(i).multiFieldId
                                            , formId, langId, hhId);

                                    // Ids are compared without regard to case. Only the first
                                    // matching question is filled, and its multifield_option is
                                    // replaced, not added to.
                                    for (int k = 0; k < page_deatilsModel.size(); k++) {
                                        if (page_deatilsModel.get(k).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                            page_deatilsModel.get(k).multifield_option = new ArrayList<>();

                                            page_deatilsModel.get(k).multifield_option.addAll(listDetails);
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
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return page_deatilsModel;
    }

    /**
     * Grouping by form_id yields one row per distinct form for the user. An empty list means the
     * user has no rows or the query failed.
     */
    public List<String> getAllFormId(String user_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                cursor = myDataBase.query("hh_common_form", null, "user_id=?", new String[]{user_id}, "form_id", null, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        list.add(cursor.getString(cursor.getColumnIndex("form_id")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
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
     * True when at least one row exists for this user, form, household and group. A query failure
     * is printed and gives false.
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

            if (cursor != null && cursor.getCount() > 0) {
                isDataExist = true;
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
        return isDataExist;
    }
}
