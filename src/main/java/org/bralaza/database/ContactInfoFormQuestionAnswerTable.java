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
 * Reads and deletes question rows of contact_info_table. A Context-built instance opens and closes
 * its own connection in every call. An instance built from an SQLiteDatabase uses the caller's
 * connection and leaves it open, except in closeDB.
 */
public class ContactInfoFormQuestionAnswerTable {

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;
    private List<MultiFieldIdWithList> list;
    private Gson gson = new Gson();
    /**
     * The TypeToken keeps the generic type, so Gson builds OptionsModel elements rather than
     * generic maps.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    private List<OptionsModel> getOptions(String json) {
        return gson.fromJson(json, gsonType);
    }

    //create table
    private static final String CREATE_TABLE_FORM_CONTACT_FORMS = "CREATE TABLE IF NOT EXISTS contact_info_table " +
            "( user_id INTEGER NOT NULL, question_id INTEGER " +
            ",form_id INTEGER  NOT NULL " +
            ",question_key VARCHAR " +
            ",question_title VARCHAR " +
            ",question_image VARCHAR " +
            ",question_type VARCHAR " +
            ",question_widget VARCHAR " +
            ",question_required VARCHAR " +
            ",display_condition VARCHAR " +
            ",validation_condition VARCHAR " +
            ",default_value VARCHAR " +
            ",help_text VARCHAR" +
            ",section_id VARCHAR" +
            ",group_id VARCHAR" +
            ",place_holder VARCHAR" +
            ",size VARCHAR" +
            ",max_length VARCHAR" +
            ",no_of_values VARCHAR" +
            ",on_value VARCHAR" +
            ",off_value VARCHAR" +
            ",data_type VARCHAR" +
            ",precision VARCHAR" +
            ",is_preview INTEGER" +
            ",start_date VARCHAR" +
            ",scale VARCHAR" +
            ",minimum VARCHAR" +
            ",maximum VARCHAR" +
            ",allow_file_extension VARCHAR" +
            ",max_upload_size VARCHAR" +
            ",default_file_path VARCHAR" +
            ",rows VARCHAR" +
            ",options VARCHAR" +
            ",multifield_option VARCHAR" +
            ",tracking_form_status VARCHAR" +
            ",future_date VARCHAR" +
            ",allow_values_options VARCHAR" +
            ",q_type VARCHAR" +
            ",exposure VARCHAR" +
            ",answer VARCHAR" +
            ",is_answer VARCHAR" +
            ",visited VARCHAR" +
            ",outcome VARCHAR" +
            ",role_id VARCHAR" +
            ",stakeholder_id VARCHAR" +
            ",hidden VARCHAR" +
            ",display_conditions VARCHAR" +
            ",validation_conditions VARCHAR" +
            ",matrix_type VARCHAR" +
            ",matrix_row VARCHAR" +
            ",matrix_column VARCHAR" +
            ",dynamic_query VARCHAR" +
            ",skip_question INTEGER DEFAULT 0" +
            ",relational_subject INTEGER DEFAULT 0" +
            ",field_order INTEGER DEFAULT 0" +
            ",question_pointer INTEGER DEFAULT 0" +
            ",qc_type INTEGER DEFAULT 0" +
            ",answer_status INTEGER DEFAULT 0" +
            ",lang_id VARCHAR" +
            ",project_id VARCHAR" +
            ",activity_id VARCHAR" +
            ",subject_id VARCHAR" +
            ",type VARCHAR" +
            ",unknown VARCHAR" +
            ",is_current_datetime VARCHAR" +
            ",question_skip_from VARCHAR" +
            ",multiple_response_type INTEGER" +
            ",multiple_number_answer INTEGER" +
            ",advance_checkbox_setting VARCHAR" +
            ", autofill_setting VARCHAR" +
            ", replacement_setting VARCHAR" +
            ", score_preference VARCHAR" +
            ", relational_field VARCHAR" +
            ", title_replacement VARCHAR" +
            ", option_replacement VARCHAR" +
            ", dynamic_eligibility_status VARCHAR" +
            ",month_calculation_status VARCHAR" +
            ",question_equation VARCHAR" +
            ",skip_setting_status VARCHAR" +
            ",level_preference VARCHAR" +
            ", isInCorrect INTEGER DEFAULT 0" +
            ",multi_fields VARCHAR" +
            ", PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";

    /**
     * With this constructor every method opens and closes a connection through DbHelper. Only this
     * path runs the per-question follow-up lookups in getAllGroupQuestionList.
     */
    public ContactInfoFormQuestionAnswerTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * No DbHelper and no Context here. Methods use this connection as given and never close it,
     * and grouped questions come back without logic or replacement data.
     */
    public ContactInfoFormQuestionAnswerTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
        list = new ArrayList<>();
    }

    /**
     * Creates the table on construction. IF NOT EXISTS makes repeated construction harmless.
     */
    public ContactInfoFormQuestionAnswerTable(SQLiteDatabase myDataBase, Context context) {
        this.myDataBase = myDataBase;
        list = new ArrayList<>();
        this.context = context;
        myDataBase.execSQL(CREATE_TABLE_FORM_CONTACT_FORMS);
    }


    /**
     * to create contact_info_table table
     *
     * @param sqLiteDatabase
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_FORM_CONTACT_FORMS);
    }


    /**
     * to close open db connection
     */
    public void closeDB() {
        // For instances built from an SQLiteDatabase this closes the caller's connection, so call
        // it only once that connection is no longer needed.
        if (myDataBase != null && myDataBase.isOpen())
            myDataBase.close();
    }


    /**
     * to delete table row
     *
     * @param userId
     * @param roleId
     * @param projectId
     * @param activityId
     * @param subjectId
     * @param formId
     */

    public void deleteItems(String userId, String roleId, String projectId, String activityId, String subjectId, String formId, String langId, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Argument order must follow placeholder order: type comes before langId here, unlike the
        // parameter list. Android rejects null bind values, so every argument must be non-null.
        // role_id and type are not key columns, so this can remove rows across several primary
        // keys.
        myDataBase.delete("contact_info_table", "user_id" + "=? AND role_id" + "=? AND project_id" + "=? AND activity_id" + "=? AND subject_id" + "=? AND form_id" + "=? AND type" + "=? AND lang_id" + "=? ", new String[]{userId, roleId, projectId, activityId, subjectId, formId, type, langId});

        // Close only a connection this instance opened itself.
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * to delete table row
     *
     * @param userId
     * @param roleId
     * @param projectId
     * @param activityId
     * @param subjectId
     * @param formId
     */

    public void deleteItemsByGroupId(String userId, String roleId, String projectId, String activityId, String subjectId, String formId, String langId, String type, String stakeholerId, String groupId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // The argument array lists groupId before type and stakeholerId, matching the placeholder
        // order rather than the parameter order.
        myDataBase.delete("contact_info_table", "user_id" + "=? AND role_id" + "=? AND project_id" + "=? AND activity_id" + "=? AND subject_id" + "=? AND form_id" + "=? AND group_id" + "=? AND type" + "=? AND stakeholder_id" + "=? AND lang_id" + "=? ", new String[]{userId, roleId, projectId, activityId, subjectId, formId, groupId, type, stakeholerId, langId});

        if (dbHelper != null)
            myDataBase.close();
    }

    public void deleteItemsBySectionId(String userId, String roleId, String projectId, String activityId, String subjectId, String formId, String langId, String type, String stakeholerId, String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Placeholder order is type, then section_id, then stakeholder_id; the array must keep
        // that order.
        myDataBase.delete("contact_info_table", "user_id" + "=? AND role_id" + "=? AND project_id" + "=? AND activity_id" + "=? AND subject_id" + "=? AND form_id" + "=? AND type" + "=? AND section_id" + "=? AND stakeholder_id" + "=? AND lang_id" + "=? ", new String[]{userId, roleId, projectId, activityId, subjectId, formId, type, sectionId, stakeholerId, langId});

        if (dbHelper != null)
            myDataBase.close();
    }

    public void deleteItemsByStakeHolderId(String userId, String roleId, String projectId, String activityId, String subjectId, String formId, String langId, String type, String stakeholerId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.delete("contact_info_table", "user_id" + "=? AND role_id" + "=? AND project_id" + "=? AND activity_id" + "=? AND subject_id" + "=? AND form_id" + "=? AND type" + "=? AND stakeholder_id" + "=? AND lang_id" + "=? ", new String[]{userId, roleId, projectId, activityId, subjectId, formId, type, stakeholerId, langId});

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * to get all formid from questionAnswer
     *
     * @param userId
     * @return List<String>
     */

    public List<String> getAllFormId(String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Grouping by form_id yields one entry per distinct form for the user.
            cursor = myDataBase.query("contact_info_table", null, "user_id" + "=?", new String[]{userId}, "form_id", null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    while (cursor.isAfterLast() == false) {
                        list.add(cursor.getString(cursor.getColumnIndex("form_id")));
                        cursor.moveToNext();
                    }
                }

            }
        } catch (Exception e) {
            // On failure the forms collected so far are returned and no exception reaches the
            // caller.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return list;
    }

    public List<QuestionDetailsModel> getAllGroupQuestionList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId,String groupId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        List<QuestionDetailsModel> detailsModelList = new ArrayList<>();
        try {
            // Rows come back sorted by field_order, and the returned list keeps that order.
            // groupId precedes stakeholderId in the array to match the placeholders.
            cursor = myDataBase.query("contact_info_table", null, "user_id" + "=? AND project_id" + "=? AND activity_id" + "=? AND subject_id" + "=? AND form_id" + "=? AND lang_id" + "=? AND group_id" + "=? AND stakeholder_id" + "=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId,groupId, stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    QuestionDetailsModel model = new QuestionDetailsModel();
                    model.basic = new BasicModel();
                    model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.basic.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    model.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is an INTEGER column. It is read as an int and stored as text,
                    // so a NULL becomes "0".
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A NULL help_text gives a null helptext rather than an exception.
                    model.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    // question_type is dereferenced here. A NULL value throws, and the outer catch
                    // then returns only the questions built before that row.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            // Collects MultipleFields question ids into the instance field. This
                            // method never clears that field, so ids from earlier calls on the
                            // same instance remain.
                            MultiFieldIdWithList list = new MultiFieldIdWithList();
                            list.multiFieldId = model.basic.question_id;
                            this.list.add(list);
                        } catch (Exception e) {
                            e.printStackTrace();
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
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<>();

                    try {
                        JsonParser parser = new JsonParser();
                        // A NULL or non-array options value is caught below. The question is still
                        // returned, with an empty option list.
                        JsonArray jsonArr = parser.parse(options).getAsJsonArray();
                        for (int i = 0; i < jsonArr.size(); i++) {
                            JsonObject jobj = (JsonObject) jsonArr.get(i);
                            OptionsModel optionsModel = new Gson().fromJson(jobj, OptionsModel.class);
                            model.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    detailsModelList.add(model);
                    cursor.moveToNext();
                }
                // The cursor and this connection are closed before the per-question lookups below
                // run through other table classes.
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // One lookup per question against each related table: replacement, autofill, form
                // skip, validation and field skip. Cost grows linearly with the number of
                // questions.
                if (dbHelper != null) {
                    for (int i = 0; i < detailsModelList.size(); i++) {
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        detailsModelList.get(i).basic.replacement_setting_data.addAll(table.getFormTitle(userId, formId, detailsModelList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        detailsModelList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, detailsModelList.get(i).basic.question_id));

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        LogicModel logicModel = new LogicModel();
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, detailsModelList.get(i).basic.question_id);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, detailsModelList.get(i).basic.question_id);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, detailsModelList.get(i).basic.question_id);
                        detailsModelList.get(i).logic = logicModel;
                    }
                }

                if (dbHelper != null) {
                    // Here list is the instance field, so it can include ids gathered in earlier
                    // calls.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // A failure for one multi-field id is logged and skipped. The
                            // remaining ids are still processed.
                            try {
                                MultiFieldContactInfoTable multiFieldQuestionTable = new MultiFieldContactInfoTable(context);
                                List<QuestionDetailsModel> detailsModels = multiFieldQuestionTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, stakeholderId);
                                for (int j = 0; j < detailsModelList.size(); j++) {
                                    // Ids are compared ignoring case, and only the first matching
                                    // question receives the sub-questions.
                                    if (detailsModelList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        detailsModelList.get(j).multifield_option = new ArrayList<>();
                                        detailsModelList.get(j).multifield_option.addAll(detailsModels);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // No matching rows: the cursor is closed and an empty list is returned.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detailsModelList;
    }
}
