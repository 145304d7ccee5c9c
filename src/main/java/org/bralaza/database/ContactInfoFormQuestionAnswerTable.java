/*
 * Stores contact-form questions in the contact_info_table SQLite table and reads them back. Each
 * row holds a question's definition and the answer recorded for it, under one user, form,
 * stakeholder, language, project, activity and subject. Readers filter the table, copy each column
 * into QuestionDetailsModel or FormQuestionDbModel, and then attach per-question data read through
 * companion table classes: title replacements, autofill data, skip patterns, validation conditions
 * and, for MultipleFields questions, child questions. Writers replace rows inside one transaction,
 * rewrite each question's settings tables, and store multi-field children after the transaction
 * ends. The methods share the myDataBase connection and the list queue of multi-field ids.
 */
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
import org.bralaza.model.FormQuestionDbModel;
import com.google.gson.JsonElement;
import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;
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
 * The constructors give two ways of working. Built with a Context, dbHelper is set, and the data
 * methods take a connection from it when they start and close it when they are done. Built with an
 * SQLiteDatabase, dbHelper stays null, the methods work on the given connection and leave it open,
 * and every step guarded by dbHelper != null is skipped, including many of the follow-up lookups.
 */
public class ContactInfoFormQuestionAnswerTable {

    /**
     * Null when the instance was built from an SQLiteDatabase. Its presence decides whether a
     * method opens and closes its own connection, and whether the guarded follow-up lookups and
     * multi-field passes run.
     */
    private DbHelper dbHelper;
    /**
     * The connection in use. With a helper, each method overwrites it on entry, so between calls
     * it holds the last call's connection, which is usually closed by then. The insert methods
     * check isOpen before they reuse it for multi-field children.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Passed to the companion table classes built inside the readers, and to
     * DbHelper.getInstanceDC when a closed connection has to be reopened. It is null when the
     * single-argument SQLiteDatabase constructor was used.
     */
    private Context context;
    // Multi-field children collected during inserts, stored in their own table afterwards
    private List<MultiFieldIdWithList> list;
    /**
     * One Gson instance serves the options column for both writing and getOptions. Many readers
     * still create a new Gson for each row to decode help text.
     */
    private Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass captures the full List<OptionsModel> type at runtime. With
     * it, Gson writes and reads the options column as a JSON array of OptionsModel objects instead
     * of a list of generic maps.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Decodes the options column into a typed list. A NULL column or an empty string gives null
     * rather than an empty list. So does the text "null", which is what the insert methods store
     * for a null option list, so models filled through this method can carry options == null.
     * Malformed JSON throws a JsonSyntaxException, which the calling reader's outer catch prints.
     */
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
     * Helper mode. It takes the shared DbHelper from getInstanceDC and leaves myDataBase unset
     * until a method opens a connection. This constructor does not run the CREATE statement; table
     * creation goes through onCreate or the two-argument connection constructor.
     */
    public ContactInfoFormQuestionAnswerTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * Connection mode without a Context. The caller owns the connection, so no method here closes
     * it. The steps that need context, such as building companion tables or reopening through
     * DbHelper, receive a null context from this instance.
     */
    public ContactInfoFormQuestionAnswerTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
        list = new ArrayList<>();
    }

    /**
     * Connection mode with a Context. The CREATE TABLE IF NOT EXISTS statement runs on the given
     * connection right away, so the table exists before the first query. Running it again against
     * an existing table changes nothing.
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
        // Creates the table. The primary key is form_id, stakeholder_id, lang_id, user_id,
        // project_id, activity_id, subject_id and question_id, so a question can be stored once
        // per such combination. The CONFLICT_REPLACE inserts rely on this key to overwrite a row
        // instead of adding a duplicate. role_id, type, group_id and section_id are filter columns
        // only; they are not part of the key.
        sqLiteDatabase.execSQL(CREATE_TABLE_FORM_CONTACT_FORMS);
    }


    /**
     * to close open db connection
     */
    public void closeDB() {
        // Mainly for connection mode, since helper-mode methods close their own connection. The
        // null check skips an instance that has not opened anything yet, and the isOpen check
        // makes a second call harmless.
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
        // Deletes every matching row in one statement, covering all questions of that form for all
        // stakeholders, groups and sections. The argument array lists type before langId to follow
        // the clause order type=? then lang_id=?. user_id and form_id are INTEGER columns, and
        // they still match the bound text because SQLite applies the column's numeric affinity to
        // a text operand in a comparison.
        if (dbHelper != null) {
            // In helper mode a new writable connection replaces myDataBase. In connection mode the
            // injected connection is used unchanged.
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.delete("contact_info_table", "user_id" + "=? AND role_id" + "=? AND project_id" + "=? AND activity_id" + "=? AND subject_id" + "=? AND form_id" + "=? AND type" + "=? AND lang_id" + "=? ", new String[]{userId, roleId, projectId, activityId, subjectId, formId, type, langId});

        // The close is tied to helper mode because only in that mode did this method open the
        // connection itself.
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
        // A narrower version of deleteItems that removes only the rows of one group and one
        // stakeholder. The placeholders run form_id, group_id, type, stakeholder_id, lang_id, and
        // the array follows that order rather than the parameter order, so the two must change
        // together.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.delete("contact_info_table", "user_id" + "=? AND role_id" + "=? AND project_id" + "=? AND activity_id" + "=? AND subject_id" + "=? AND form_id" + "=? AND group_id" + "=? AND type" + "=? AND stakeholder_id" + "=? AND lang_id" + "=? ", new String[]{userId, roleId, projectId, activityId, subjectId, formId, groupId, type, stakeholerId, langId});

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * The section counterpart of deleteItemsByGroupId. Here type comes before section_id in both
     * the clause and the array, while the parameter list still puts sectionId last. A caller that
     * swaps positional arguments binds them to the wrong columns without any error.
     */
    public void deleteItemsBySectionId(String userId, String roleId, String projectId, String activityId, String subjectId, String formId, String langId, String type, String stakeholerId, String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.delete("contact_info_table", "user_id" + "=? AND role_id" + "=? AND project_id" + "=? AND activity_id" + "=? AND subject_id" + "=? AND form_id" + "=? AND type" + "=? AND section_id" + "=? AND stakeholder_id" + "=? AND lang_id" + "=? ", new String[]{userId, roleId, projectId, activityId, subjectId, formId, type, sectionId, stakeholerId, langId});

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Clears every question row of one stakeholder for a form, type and language. It applies no
     * group or section filter, so it removes more than the group and section deletes above it.
     */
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
        // Opens a writable connection although this method only reads. Either kind of connection
        // serves the query; the close at the end depends on helper mode, as in the other methods.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        List<String> list = new ArrayList<>();
        // The cursor is declared outside the try so that finally can close it even when the query
        // itself throws.
        Cursor cursor = null;
        try {
            // A null column list selects every column, although only form_id is read. The groupBy
            // argument "form_id" collapses the user's rows into one per form. For rows with form
            // ids 3, 3 and 7, the result is ["3", "7"].
            cursor = myDataBase.query("contact_info_table", null, "user_id" + "=?", new String[]{userId}, "form_id", null, null);

            // An empty result skips the loop and returns an empty list, never null.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    while (cursor.isAfterLast() == false) {
                        // form_id is an INTEGER column. getString returns its decimal text, so 7
                        // becomes "7".
                        list.add(cursor.getString(cursor.getColumnIndex("form_id")));
                        cursor.moveToNext();
                    }
                }

            }
        } catch (Exception e) {
            // The failure is printed and not rethrown. The caller receives whatever ids were
            // gathered before it.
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

    /**
     * Builds QuestionDetailsModel objects, ordered by field_order, for one group in one
     * stakeholder's form and language. Each row fills a model. In helper mode, each model then
     * gets its title replacements, autofill data and logic, and MultipleFields questions get their
     * child questions from MultiFieldContactInfoTable. Errors are printed and the list built so
     * far is returned.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId,String groupId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        // The result list is created before the try, so the method can return it, possibly partly
        // filled, after a caught exception.
        List<QuestionDetailsModel> detailsModelList = new ArrayList<>();
        try {
            // The clause ends with group_id and then stakeholder_id, and the array puts groupId
            // before stakeholderId to match, even though the parameters arrive in the other order.
            cursor = myDataBase.query("contact_info_table", null, "user_id" + "=? AND project_id" + "=? AND activity_id" + "=? AND subject_id" + "=? AND form_id" + "=? AND lang_id" + "=? AND group_id" + "=? AND stakeholder_id" + "=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId,groupId, stakeholderId}, null, null, "field_order", null);
            // On an empty result, moveToFirst returns false and the else branch only closes the
            // cursor. The empty list is returned, and no follow-up lookups run.
            if (cursor != null && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    QuestionDetailsModel model = new QuestionDetailsModel();
                    model.basic = new BasicModel();
                    // question_id is an INTEGER column read as text. The multi-field matching
                    // below compares these strings with the queued ids, ignoring case.
                    model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    // Column and field names differ here. question_required feeds required,
                    // validation_condition feeds validation_conditions, allow_values_options feeds
                    // allowed_values_options, and place_holder feeds placeholder below. The insert
                    // methods write the same column names, so a rename has to be made on both
                    // sides.
                    model.basic.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    model.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is read as an int and then turned into text. A NULL column gives
                    // "0", and a stored 12 gives "12".
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // help_text holds the JSON that the insert methods write from the HelpText
                    // object. A NULL column gives a null helptext. Text that is not valid JSON
                    // throws, which ends the loop through the outer catch; the rows read before it
                    // are returned without follow-up lookups.
                    model.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    // A MultipleFields question, matched ignoring case, is queued by id in the
                    // list field so its children can be attached once the cursor is finished. A
                    // NULL question_type throws at this comparison, and the outer catch ends the
                    // read.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            // Inside this block the local variable named list hides the field,
                            // which is why the add goes through this.list.
                            MultiFieldIdWithList list = new MultiFieldIdWithList();
                            list.multiFieldId = model.basic.question_id;
                            this.list.add(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // multiple_response_type and multiple_number_answer are INTEGER columns read
                    // as text. A stored 2 arrives as "2", and NULL arrives as null.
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
                    // question_equation, skip_setting_status, relational_subject and
                    // is_current_datetime map to equation, skip_setting, relational and
                    // current_date_time. relational_subject defaults to 0, and getInt also turns
                    // NULL into 0.
                    model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // The options column holds a JSON array of option objects, and each element is
                    // decoded into an OptionsModel separately. If parsing fails, or if an element
                    // is not an object, the exception is printed. The list keeps the options
                    // decoded before the failure, possibly none, and the row itself is still
                    // added.
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<>();

                    try {
                        JsonParser parser = new JsonParser();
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
                // The cursor, and in helper mode the connection, are closed before the follow-up
                // lookups. The companion table classes below are built from the Context rather
                // than from this connection.
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // These lookups run once per question, with five table reads each. In connection
                // mode they are skipped: the replacement and autofill lists stay as the new model
                // holds them, and logic is never assigned.
                if (dbHelper != null) {
                    for (int i = 0; i < detailsModelList.size(); i++) {
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        // addAll appends to the list already held by the BasicModel, so a new
                        // BasicModel must start with that list non-null.
                        detailsModelList.get(i).basic.replacement_setting_data.addAll(table.getFormTitle(userId, formId, detailsModelList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        detailsModelList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, detailsModelList.get(i).basic.question_id));

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        // The three rule sets, form skip patterns, validation conditions and field
                        // skip patterns, are looked up by user, form and question only.
                        // Stakeholder and language play no part.
                        LogicModel logicModel = new LogicModel();
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, detailsModelList.get(i).basic.question_id);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, detailsModelList.get(i).basic.question_id);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, detailsModelList.get(i).basic.question_id);
                        detailsModelList.get(i).logic = logicModel;
                    }
                }

                // Children are attached by walking the queued ids in the list field. This method
                // does not clear the field first, so ids queued by earlier calls on the same
                // instance are walked too. Each id still reaches at most one question here,
                // because the inner loop stops at the first equal question_id.
                if (dbHelper != null) {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                MultiFieldContactInfoTable multiFieldQuestionTable = new MultiFieldContactInfoTable(context);
                                // Child questions are read for each queued id with the same user,
                                // form, language and stakeholder. A failure for one id is printed,
                                // and the remaining ids are still processed.
                                List<QuestionDetailsModel> detailsModels = multiFieldQuestionTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, stakeholderId);
                                for (int j = 0; j < detailsModelList.size(); j++) {
                                    if (detailsModelList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        // multifield_option is replaced rather than appended to.
                                        // An id queued twice runs the same child query again and
                                        // overwrites the earlier children with the same rows.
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
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list is returned even when an exception cut the read short. Callers cannot tell a
        // partial result from a complete one.
        return detailsModelList;
    }


    /**
     * Returns the unskipped questions of one stakeholder across all of the user's forms, projects,
     * activities and subjects, for one language and type. There is no ORDER BY, so the row order
     * is whatever SQLite produces, unlike the per-form readers that sort by field_order. Every
     * returned question is given its follow-up data, with no helper-mode check.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id, String stakeholderId, String lang_id, String type) {
       if (dbHelper != null) {
           myDataBase = dbHelper.getReadableDatabase();
       }
        Cursor qCAnswerCursor = null;

        List<FormQuestionDbModel> form_question_db_Model_list = new ArrayList<>();
        try {
            // The arguments bind in placeholder order, so stakeholderId fills stakeholder_id. Only
            // rows with skip_question "0" are read, so skipped questions never reach the caller.
            qCAnswerCursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND stakeholder_id=? ",
                    new String[]{user_id, lang_id, "0", type, stakeholderId}, null, null, null, null);

            // moveToFirst both tests for rows and positions the cursor. An empty result leaves the
            // list empty, and the lookup loop below then has nothing to do.
            if (qCAnswerCursor != null && qCAnswerCursor.moveToFirst()) {
                while (!qCAnswerCursor.isAfterLast()) {
                    FormQuestionDbModel form_question_db_Model = new FormQuestionDbModel();

                    // user_id, question_id and form_id come back as decimal text from their
                    // INTEGER columns. They are used as strings in every lookup that follows.
                    form_question_db_Model.userId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("user_id"));
                    form_question_db_Model.questionId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_id"));
                    form_question_db_Model.formId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("form_id"));

                    form_question_db_Model.stakeHolderId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("stakeholder_id"));
                    form_question_db_Model.questionKey = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_key"));
                    form_question_db_Model.questionTitle = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_title"));
                    form_question_db_Model.questionImage = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_image"));

                    form_question_db_Model.questionType = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_type"));
                    form_question_db_Model.required = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_required"));
                    form_question_db_Model.defaultValue = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("default_value"));
                    form_question_db_Model.validationConditons = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("validation_condition"));

                    // In this model type, options come through getOptions as a typed list that may
                    // be null. The QuestionDetailsModel readers instead build a list that is
                    // always present, one element at a time.
                    form_question_db_Model.options = getOptions(qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("options")));

                    // multifield_option is copied as the raw column text. The question inserts
                    // write an empty string there, so rows they created read as "" and the
                    // children have to be fetched from the multi-field table.
                    form_question_db_Model.multifield_option = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("multifield_option"));
                    form_question_db_Model.answer = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("answer"));
                    // skip_question is always 0 in this result because the query filters on it; it
                    // is copied anyway so the model has the full row.
                    form_question_db_Model.skipQuestion = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("skip_question"));
                    form_question_db_Model.allowed_values_options = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("allow_values_options"));

                    form_question_db_Model.isAnswer = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("is_answer"));
                    form_question_db_Model.visited = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("visited"));
                    // qc_type and answer_status are INTEGER columns that default to 0, so rows
                    // where they were never set read as 0.
                    form_question_db_Model.qcType = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("qc_type"));
                    form_question_db_Model.answerStatus = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("answer_status"));

                    form_question_db_Model.matrixType = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("matrix_type"));
                    form_question_db_Model.matrixColumn = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("matrix_column"));
                    form_question_db_Model.matrixRow = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("matrix_row"));
                    form_question_db_Model.questionPointer = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("question_pointer"));

                    form_question_db_Model.field_order = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("field_order"));
                    form_question_db_Model.future_date = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("future_date"));
                    form_question_db_Model.hidden = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("hidden"));
                    form_question_db_Model.displayConditions = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("display_conditions"));

                    form_question_db_Model.no_of_values = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("no_of_values"));
                    // A new Gson is built for each row to decode help_text. A NULL column gives a
                    // null helptext.
                    form_question_db_Model.helptext = new Gson().fromJson(qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("help_text")), HelpText.class);

                    form_question_db_Model.placeholder = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("place_holder"));
                    form_question_db_Model.max_length = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("max_length"));
                    form_question_db_Model.minimum = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("minimum"));
                    form_question_db_Model.maximum = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("maximum"));

                    // isInCorrect defaults to 0. submitAnswerByQuestion sets it, together with
                    // answer_status, to the same value.
                    form_question_db_Model.isInCorrect = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("isInCorrect"));

                    qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("form_id"));
                    form_question_db_Model.multiple_answers = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("multiple_response_type"));
                    form_question_db_Model.multiple_number_answer = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("multiple_number_answer"));
                    form_question_db_Model.advance_checkbox_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("advance_checkbox_setting"));
                    form_question_db_Model.autofill_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("autofill_setting"));
                    form_question_db_Model.replacement_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("replacement_setting"));

                    form_question_db_Model.score_preference = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("score_preference"));
                    form_question_db_Model.relational_field = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("relational_field"));
                    form_question_db_Model.title_replacement = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("title_replacement"));
                    form_question_db_Model.option_replacement = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("option_replacement"));
                    form_question_db_Model.level_preference = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("level_preference"));
                    form_question_db_Model.dynamic_query = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("dynamic_query"));

                    form_question_db_Model.dynamic_eligibility_status = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("dynamic_eligibility_status"));
                    form_question_db_Model.month_calculation_status = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("month_calculation_status"));
                    form_question_db_Model.equation = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_equation"));
                    form_question_db_Model.skip_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("skip_setting_status"));
                    form_question_db_Model.unknown = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("unknown"));
                    form_question_db_Model.relational = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("relational_subject"));
                    form_question_db_Model.current_date_time = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("is_current_datetime"));

                    form_question_db_Model_list.add(form_question_db_Model);
                    qCAnswerCursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (qCAnswerCursor != null) {
                qCAnswerCursor.close();
            }
            // In connection mode the connection is left open, and the lookups below still run,
            // with this instance's context.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Each question's follow-up data is looked up with that row's own formId. This matters
        // here because the result can hold questions from several forms.
        for (int i = 0; i < form_question_db_Model_list.size(); i++) {

            //get the title Replacements for each question
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            // Title replacements and autofill data are appended to the lists already held by the
            // model, which must be non-null on a new FormQuestionDbModel.
            form_question_db_Model_list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_question_db_Model_list.get(i).formId, form_question_db_Model_list.get(i).questionId));

            //get the autofill setting data for the question
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            form_question_db_Model_list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_question_db_Model_list.get(i).formId, form_question_db_Model_list.get(i).questionId));

            LogicModel logicModel = new LogicModel();

            // fetch the form skip pattern list
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_question_db_Model_list.get(i).formId, form_question_db_Model_list.get(i).questionId);

            //fetch the validation condition list
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_question_db_Model_list.get(i).formId, form_question_db_Model_list.get(i).questionId);

            //fetch the field skip pattern condition list
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_question_db_Model_list.get(i).formId, form_question_db_Model_list.get(i).questionId);

            form_question_db_Model_list.get(i).logic = logicModel;
        }
        return form_question_db_Model_list;
    }

    /**
     * The same read as the four-argument overload, limited to one form. The lookups below use the
     * formId argument, which equals each row's form because the query already filters on it.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id, String stakeholderId, String lang_id, String type, String formId) {
       if (dbHelper != null) {
           myDataBase = dbHelper.getReadableDatabase();
       }
        Cursor qCAnswerCursor = null;
        List<FormQuestionDbModel> form_question_db_Model_list = new ArrayList<>();
        try {
            // The arguments bind in placeholder order: user_id, lang_id, skip_question "0", type,
            // form_id, then stakeholderId for stakeholder_id.
            qCAnswerCursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND form_id= ? AND stakeholder_id=? ",
                    new String[]{user_id, lang_id, "0", type, formId, stakeholderId}, null, null, null, null);

            // An empty result skips the loop, and the lookup loop afterwards then has nothing to
            // do.
            if (qCAnswerCursor != null && qCAnswerCursor.moveToFirst()) {
                while (!qCAnswerCursor.isAfterLast()) {
                    FormQuestionDbModel form_question_db_Model = new FormQuestionDbModel();

                    form_question_db_Model.userId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("user_id"));
                    form_question_db_Model.questionId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_id"));
                    form_question_db_Model.formId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("form_id"));

                    form_question_db_Model.stakeHolderId = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("stakeholder_id"));
                    form_question_db_Model.questionKey = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_key"));
                    form_question_db_Model.questionTitle = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_title"));
                    form_question_db_Model.questionImage = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_image"));

                    form_question_db_Model.questionType = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_type"));
                    form_question_db_Model.required = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_required"));
                    form_question_db_Model.defaultValue = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("default_value"));
                    form_question_db_Model.validationConditons = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("validation_condition"));

                    // The options column goes through getOptions. A row stored with a null list
                    // yields null here, not an empty list.
                    form_question_db_Model.options = getOptions(qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("options")));

                    form_question_db_Model.multifield_option = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("multifield_option"));
                    form_question_db_Model.answer = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("answer"));
                    // Every row read here has skip_question 0 because of the filter, so
                    // skipQuestion is 0 for the whole result.
                    form_question_db_Model.skipQuestion = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("skip_question"));
                    form_question_db_Model.allowed_values_options = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("allow_values_options"));

                    form_question_db_Model.isAnswer = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("is_answer"));
                    form_question_db_Model.visited = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("visited"));
                    form_question_db_Model.qcType = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("qc_type"));
                    form_question_db_Model.answerStatus = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("answer_status"));

                    form_question_db_Model.matrixType = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("matrix_type"));
                    form_question_db_Model.matrixColumn = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("matrix_column"));
                    form_question_db_Model.matrixRow = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("matrix_row"));
                    form_question_db_Model.questionPointer = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("question_pointer"));

                    form_question_db_Model.field_order = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("field_order"));
                    form_question_db_Model.future_date = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("future_date"));
                    form_question_db_Model.hidden = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("hidden"));
                    form_question_db_Model.displayConditions = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("display_conditions"));

                    form_question_db_Model.no_of_values = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("no_of_values"));
                    form_question_db_Model.helptext = new Gson().fromJson(qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("help_text")), HelpText.class);

                    form_question_db_Model.placeholder = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("place_holder"));
                    form_question_db_Model.max_length = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("max_length"));
                    form_question_db_Model.minimum = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("minimum"));
                    form_question_db_Model.maximum = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("maximum"));

                    form_question_db_Model.isInCorrect = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("isInCorrect"));

                    form_question_db_Model.multiple_answers = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("multiple_response_type"));
                    form_question_db_Model.multiple_number_answer = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("multiple_number_answer"));

                    form_question_db_Model.advance_checkbox_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("advance_checkbox_setting"));
                    form_question_db_Model.autofill_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("autofill_setting"));
                    form_question_db_Model.replacement_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("replacement_setting"));

                    form_question_db_Model.score_preference = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("score_preference"));
                    form_question_db_Model.relational_field = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("relational_field"));
                    form_question_db_Model.title_replacement = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("title_replacement"));
                    form_question_db_Model.option_replacement = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("option_replacement"));
                    form_question_db_Model.level_preference = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("level_preference"));
                    form_question_db_Model.dynamic_query = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("dynamic_query"));
                    form_question_db_Model.dynamic_eligibility_status = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("dynamic_eligibility_status"));
                    form_question_db_Model.month_calculation_status = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("month_calculation_status"));
                    form_question_db_Model.equation = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("question_equation"));
                    form_question_db_Model.skip_setting = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("skip_setting_status"));
                    form_question_db_Model.unknown = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("unknown"));
                    form_question_db_Model.relational = qCAnswerCursor.getInt(qCAnswerCursor.getColumnIndex("relational_subject"));
                    form_question_db_Model.current_date_time = qCAnswerCursor.getString(qCAnswerCursor.getColumnIndex("is_current_datetime"));

                    form_question_db_Model_list.add(form_question_db_Model);
                    qCAnswerCursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (qCAnswerCursor != null) {
                qCAnswerCursor.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }


        // This loop runs whatever the mode. Each question costs five companion reads, so a large
        // form means many small queries after the main one.
        for (int i = 0; i < form_question_db_Model_list.size(); i++) {

            //get the title Replacements for each question
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            // formId is the method argument; every row in the result shares it.
            form_question_db_Model_list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formId, form_question_db_Model_list.get(i).questionId));

            //get the autofill setting data for the question
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            form_question_db_Model_list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formId, form_question_db_Model_list.get(i).questionId));

            LogicModel logicModel = new LogicModel();


            // fetch the form skip pattern list
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, form_question_db_Model_list.get(i).questionId);


            //fetch the validation condition list
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, form_question_db_Model_list.get(i).questionId);


            //fetch the field skip pattern condition list
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, form_question_db_Model_list.get(i).questionId);

            form_question_db_Model_list.get(i).logic = logicModel;
        }
        return form_question_db_Model_list;
    }

    /**
     * Returns every question of one stakeholder's form in one language, ordered by field_order, as
     * QuestionDetailsModel. It also reads is_preview, which the group and section readers do not.
     * MultipleFields questions are queued and later given their children. The cursor and
     * connection are also closed in finally, with isClosed and isOpen checks, so the early closes
     * on the success path do not run twice.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String projectId, String activityId, String subjectId,String formId,
                                                     String languageId, String stakeholderId){
        if(dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> questionDetailsModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The seven filters cover every key column except question_id, so each stored question
            // of this form context appears exactly once.
            cursor = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId,activityId,subjectId,formId,languageId,stakeholderId}, null, null, "field_order", null);
            if(cursor != null && cursor.moveToFirst()) {
                while(cursor.isAfterLast() == false) {
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();
                    questionDetailsModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    // is_preview is an INTEGER column, and getInt turns NULL into 0.
                    questionDetailsModel.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
                    questionDetailsModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionDetailsModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionDetailsModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // As in the other readers, field_order is turned from an int into text. A NULL
                    // column gives "0".
                    questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // help_text is decoded from JSON. A NULL column gives null, and invalid JSON
                    // ends the read through the outer catch.
                    questionDetailsModel.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    questionDetailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    // section_id and group_id are kept as text and let callers place the question
                    // within its layout.
                    questionDetailsModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    // Remember multi-field questions so their sub-questions can be attached below
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")){
                        try {
                            MultiFieldIdWithList obj = new MultiFieldIdWithList();
                            obj.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(obj);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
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
                    questionDetailsModel.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    questionDetailsModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDetailsModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDetailsModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDetailsModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    // Options are decoded in two guarded steps. For a row inserted with a null
                    // option list, the column holds the text "null": the parser yields a JSON
                    // null, getAsJsonArray throws, the inner catch prints it, and the list stays
                    // empty. A NULL column makes the parser throw, and the outer of the two
                    // catches has the same effect.
                    questionDetailsModel.option = new ArrayList<>();
                    try {
                        JsonArray jsonArray = null;
                        JsonElement jsonElement = new JsonParser().parse(options);
                        try {
                            jsonArray = jsonElement.getAsJsonArray();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Only a real JSON array reaches the loop. Each element must be a JSON
                        // object; otherwise the cast throws and the remaining elements are
                        // skipped.
                        if(jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                                OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
                                questionDetailsModel.option.add(optionsModel);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    questionDetailsModels.add(questionDetailsModel);
                    cursor.moveToNext();
                }
                // The cursor and, in helper mode, the connection are closed here, so the companion
                // reads below do not overlap this connection.
                cursor.close();
                if(dbHelper != null) {
                    myDataBase.close();
                }
                // These follow-up lookups run only in helper mode. In connection mode, logic
                // remains unassigned.
                if(dbHelper != null) {
                    for(int i=0;i<questionDetailsModels.size();i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        questionDetailsModels.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, questionDetailsModels.get(i).basic.question_id));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        questionDetailsModels.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionDetailsModels.get(i).basic.question_id));
                        LogicModel logic = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId,formId,questionDetailsModels.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = validationConditionTable.getValidationCondition(userId,formId,questionDetailsModels.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId,formId,questionDetailsModels.get(i).basic.question_id);
                        questionDetailsModels.get(i).logic = logic;
                    }
                }

                // Children are attached only in helper mode and only when some id is queued. The
                // list field is not cleared on entry, so ids queued by earlier calls on this
                // instance are walked as well. Each id fills at most the first question with an
                // equal id.
                if(dbHelper != null && list != null && list.size()>0){
                    for(int i =0;i<list.size();i++){
                        try {
                            MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(context);
                            // The child rows are selected by the parent's question id together
                            // with user, form, language and stakeholder. Project, activity and
                            // subject are not passed.
                            List<QuestionDetailsModel> multiFieldQuestionDetails = multiFieldContactInfoTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, languageId, stakeholderId);
                            for(int j =0;j<questionDetailsModels.size();j++){
                                if(questionDetailsModels.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)){
                                    questionDetailsModels.get(j).multifield_option = new ArrayList<>();
                                    questionDetailsModels.get(j).multifield_option.addAll(multiFieldQuestionDetails);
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
        } finally {
            // isClosed prevents a second close of a cursor already closed on the success path.
            // isOpen does the same for the connection.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (dbHelper != null && myDataBase.isOpen()) {
                myDataBase.close();
            }
        }
        return questionDetailsModels;
    }

    /**
     * Fetches the questions whose ids appear in idList for one user, project, activity, subject,
     * form and stakeholder. Neither language nor type filters the rows, so a question stored in
     * several languages appears once per language. There is no ORDER BY. The ids are bound as
     * parameters, one placeholder each, so quotes inside them cannot change the statement.
     */
    public List<FormQuestionDbModel> getAllQuestionAdvance(String user_id, String project_id, String activity_id, String subject_id, String form_id, String start_date, String current_type, String stakeholder_id,String idList){
        if(dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> listInformationDbModel = new ArrayList<>();
        Cursor cursor = null;
        try {
            // For idList "12, 15" the ids are ["12", "15"], the placeholders are "?,?", and the
            // arguments are the six filters followed by "12" and "15". The order of the args.add
            // calls must match the order of the ? marks in sql.
            List<String> questionIds = splitInValues(idList);
            String placeholders = inPlaceholders(questionIds.size());
            List<String> args = new ArrayList<String>();
            args.add(user_id);
            args.add(project_id);
            args.add(activity_id);
            args.add(subject_id);
            args.add(form_id);
            args.add(stakeholder_id);
            args.addAll(questionIds);
            String sql = "SELECT * FROM contact_info_table WHERE user_id = ? AND project_id = ? AND activity_id = ?"
                    + " AND subject_id = ? AND form_id = ? AND stakeholder_id = ? AND question_id IN (" + placeholders + ")";
            // With no ids, the IN list has no members and the result is empty. The ids are text,
            // and they compare with the INTEGER question_id through the column's affinity.
            cursor = myDataBase.rawQuery(sql, args.toArray(new String[0]));
            if (cursor != null && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // The options column goes through getOptions, so a stored "null" becomes a
                    // null list.
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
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
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    // start_date is copied into startDate. The QuestionDetailsModel readers do not
                    // read this column.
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
                    listInformationDbModel.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
            if(dbHelper != null) {
                myDataBase.close();
            }
        }

        // In helper mode each returned question gets its replacements, autofill data and logic,
        // all looked up with the form_id argument.
        if(dbHelper != null) {
            for(int i=0;i<listInformationDbModel.size();i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                listInformationDbModel.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, listInformationDbModel.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                listInformationDbModel.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, listInformationDbModel.get(i).questionId));

                LogicModel logic = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,form_id,listInformationDbModel.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable.getValidationCondition(user_id,form_id,listInformationDbModel.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,form_id,listInformationDbModel.get(i).questionId);

                listInformationDbModel.get(i).logic = logic;
            }

        }
        return listInformationDbModel;
    }


    /**
     * Returns the full question-and-answer rows of one stakeholder's form in one language, ordered
     * by field_order, as FormQuestionDbModel. Unlike getAllQuestion, it gives MultipleFields
     * questions no children, and their multifield_option stays the raw column text. The local list
     * hides the field of the same name throughout this method.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Filtering on the seven non-question key columns yields exactly one row per stored
            // question of this form context.
            cursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId,
                            langId, stakeholderId}, null, null,
                    "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // getOptions may return null for this model, so callers handle a missing
                    // option list themselves.
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    // answer is copied as stored. For MultipleFields questions it is not rebuilt
                    // from their children here, as it is in getAllQuestionAnswerListTwo.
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
                    // startDate is taken from start_date, which submitAnswerByQuestion writes and
                    // getResetAnswer clears to an empty string.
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
                    list.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // Only a connection this method opened is closed. In connection mode the caller's
            // connection stays open.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Follow-up data is attached only in helper mode, one set of companion reads per question.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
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

    // Same as getAllQuestionAnswerList, limited to one question group
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Resetting the list field discards ids queued by earlier calls. This method does not add
        // any itself.
        this.list = new ArrayList<>();
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The group-scoped form of the seven-filter query. group_id comes before
            // stakeholder_id in both the clause and the argument array.
            cursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId,
                            langId, groupId, stakeholderId}, null, null,
                    "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // This reader does not copy multifield_option, so that field keeps the value a
                    // new FormQuestionDbModel starts with.
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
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
                    // start_date is read here as it is in getAllQuestionAnswerList, so progress
                    // data of the group's questions comes along with them.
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
                    list.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Follow-up data is attached in helper mode only. The group filter does not change how
        // each question's rules are looked up.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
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
     * Returns only the questions of the form flagged with skip_question = 1, ordered by
     * field_order. The follow-up lookups below run in either mode and build their companion tables
     * from this instance's context.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // skip_question is an INTEGER column with default 0. The bound "1" matches a stored 1
            // because SQLite applies the column's numeric affinity to the text operand.
            cursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId,
                            langId, "1", stakeholderId}, null, null,
                    "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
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
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // skipQuestion reads 1 for every row in this result because of the filter.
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
                    list.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed even after an exception, and the connection is closed only in
            // helper mode.
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // This loop has no dbHelper guard, unlike the one in getAllQuestionAnswerList.
        for (int i = 0; i < list.size(); i++) {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, list.get(i).questionId));
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i).questionId));
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        return list;
    }

/**
 * Reads contact-info form questions from the local database and enriches each question
 * with its related settings.
 */

  public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupId) {

    if (dbHelper != null) {
      myDataBase = dbHelper.getReadableDatabase();
    }
    List<FormQuestionDbModel> list = new ArrayList<>();

    // Passed as the ORDER BY clause, so rows come back by ascending field_order. Numeric text
    // stored in that INTEGER column sorts as numbers.
    String sortOrder = "field_order";
    Cursor cursor = null;
    try {
      // only questions marked as skipped ("1")
      cursor = myDataBase.query("contact_info_table",
              null,
              "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ",
              new String[]{userId, projectId, activityId, subjectId, formId, langId, "1", groupId, stakeholderId

              }, null, null, sortOrder, null);
      if (cursor != null && cursor.moveToFirst()) {
        while (!cursor.isAfterLast()) {
          FormQuestionDbModel model = new FormQuestionDbModel();

          // This reader copies the same columns as getAllQuestionAnswerListSkipQuestion and adds
          // only the group filter.
          model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
          model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
          model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
          model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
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
          // skipQuestion reads 1 for every row here, matching the bound filter value.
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


    // The follow-up lookups always run here, whatever the mode, once per skipped question in the
    // group.
    for (int i = 0; i < list.size(); i++) {


      /* TITLE REPLACEMENT TABLE DATA */
      QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
      list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, list.get(i).questionId));

      /* AUTOFILL TABLE DATA */
      AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
      list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i).questionId));

      LogicModel logicModel = new LogicModel();

      /*FORM SKIP PATTERN*/
      FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
      List<FormSkipPatternModel> formSkipPattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
      logicModel.form_skip_pattern = formSkipPattern;

      /*VALIDATION CONDITION*/
      ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
      List<ValidationConditionModel> validationCondition = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
      logicModel.validation_conditions = validationCondition;

      /*FIELD SKIP PATTERN*/
      FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
      List<FieldSkipPatternModel> fieldSkipPattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
      logicModel.field_skip_pattern = fieldSkipPattern;

      list.get(i).logic = logicModel;
    }
    return list;
  }

  /**
   * The section counterpart of getAllQuestionAnswerListSkipQuestionGroup: the same columns and
   * follow-up lookups, with section_id in place of group_id in the filter.
   */
  public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String sectionID) {

    if (dbHelper != null) {
      myDataBase = dbHelper.getReadableDatabase();
    }
    List<FormQuestionDbModel> list = new ArrayList<>();

    String sortOrder = "field_order";
    Cursor cursor = null;
    try {
      // only questions marked as skipped ("1")
      cursor = myDataBase.query("contact_info_table",
              null,
              "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ",
              new String[]{userId, projectId, activityId, subjectId, formId, langId, "1", sectionID, stakeholderId

              }, null, null, sortOrder, null);
      if (cursor != null && cursor.moveToFirst()) {
        while (!cursor.isAfterLast()) {
          FormQuestionDbModel model = new FormQuestionDbModel();

          // The copied fields are the same as in the group version, so the two methods can change
          // together.
          model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
          model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
          model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
          model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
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


    // As in the group version, the follow-up loop has no mode guard. An empty result skips it
    // entirely.
    for (int i = 0; i < list.size(); i++) {


      /* TITLE REPLACEMENT TABLE DATA */
      QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
      list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, list.get(i).questionId));

      /* AUTOFILL TABLE DATA */
      AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
      list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i).questionId));

      LogicModel logicModel = new LogicModel();

      /*FORM SKIP PATTERN*/
      FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
      List<FormSkipPatternModel> formSkipPattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
      logicModel.form_skip_pattern = formSkipPattern;

      /*VALIDATION CONDITION*/
      ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
      List<ValidationConditionModel> validationCondition = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
      logicModel.validation_conditions = validationCondition;

      /*FIELD SKIP PATTERN*/
      FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
      List<FieldSkipPatternModel> fieldSkipPattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
      logicModel.field_skip_pattern = fieldSkipPattern;

      list.get(i).logic = logicModel;
    }
    return list;
  }

    /**
     * Reads the whole form like getAllQuestionAnswerList, with one difference for MultipleFields
     * questions. Their answer is not taken from the row; instead it is built from the answers of
     * their child rows in MultiFieldContactInfoTable, as a JSON array of strings. The list field
     * is reset first and then serves as the queue of those questions.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId, String projectId, String activityId, String subjectId, String formId, String languageId, String stakeholderId){
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Resetting the field makes the multi-field pass below see only the questions read by this
        // call.
        list = new ArrayList<>();
        List<FormQuestionDbModel> result = new ArrayList<>();
        try{
            // subjectId is bound to the subject_id column. Ordering by field_order makes the result
            // list follow field_order.
            Cursor cursor = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? "
                    , new String[]{userId, projectId, activityId, subjectId, formId, languageId, stakeholderId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel item = new FormQuestionDbModel();
                    item.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    item.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    item.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    item.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    item.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    item.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    item.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    item.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    item.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    item.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    item.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    item.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    item.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    item.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Multi-field answers are collected later from the multi-field table
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList itemInList = new MultiFieldIdWithList();
                            itemInList.multiFieldId = item.questionId;
                            list.add(itemInList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only questions that are not MultipleFields take answer from the column.
                        // For the others, answer is filled in after the read.
                        item.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                    item.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    item.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    item.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    item.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    item.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    item.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    item.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    item.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    item.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    item.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    item.future_date =  cursor.getString(cursor.getColumnIndex("future_date"));
                    item.hidden =  cursor.getString(cursor.getColumnIndex("hidden"));
                    item.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    item.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    item.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    item.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    item.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    item.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    item.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    item.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    item.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    item.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    item.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    item.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    item.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    item.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    item.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    item.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    item.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    item.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    item.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    item.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    item.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    item.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    item.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    item.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    item.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    item.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    item.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    result.add(item);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            // The connection is closed before the follow-up lookups and the multi-field pass,
            // which read through classes built from the Context.
            if (dbHelper != null)
                myDataBase.close();
            if (dbHelper != null) {
                for (int i = 0; i < result.size(); i++) {
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                    result.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, result.get(i).questionId));
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                    result.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, result.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, result.get(i).questionId);
                    logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, result.get(i).questionId);
                    logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, result.get(i).questionId);

                    result.get(i).logic = logicModel;
                }
            }
            // Runs only in helper mode. For each queued id, the child rows are read with the full
            // form context, and their answers, in the order the child table returns them, become a
            // JSON array. Children answering "Ann" and "12" give the parent the answer
            // ["Ann","12"].
            if (dbHelper != null && list!=null && list.size()>0) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(context);
                        List<FormQuestionDbModel> data = multiFieldContactInfoTable.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, activityId, subjectId, formId, languageId, stakeholderId);
                        // The first question with a matching id takes the combined answer, and
                        // then the inner loop stops.
                        for (int j=0; j < result.size(); j++){
                            if (result.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)){
                                List<String> answerList = new ArrayList<>();
                                for (int k=0; k < data.size(); k++){
                                    answerList.add(data.get(k).getAnswer());
                                }
                                result.get(j).answer = new Gson().toJson(answerList);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return  result;
    }

    /**
     * A section-scoped reader that returns every question of one section of the form, by
     * field_order, with answers taken straight from the column. It resets the list field but
     * queues nothing, and MultipleFields questions get no child lookup here.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String projectId, String activityId, String subjectId, String formId, String languageId, String stakeholderId, String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list = new ArrayList<>();
        List<FormQuestionDbModel> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // section_id comes before stakeholder_id in both the clause and the argument array,
            // while the parameters end with stakeholderId, sectionId.
            cursor = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? "
                    , new String[]{userId, projectId, activityId, subjectId, formId, languageId, sectionId, stakeholderId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel item = new FormQuestionDbModel();
                    item.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    item.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    item.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    item.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    item.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    item.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    item.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    item.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    item.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    item.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    item.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    item.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    item.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    item.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    item.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    item.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    item.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    item.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    item.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    item.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    item.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    item.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    item.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    item.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    item.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    item.future_date =  cursor.getString(cursor.getColumnIndex("future_date"));
                    item.hidden =  cursor.getString(cursor.getColumnIndex("hidden"));
                    item.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    item.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    item.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    item.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    item.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    item.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    item.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    item.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    item.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    item.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    item.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    item.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    item.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    item.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    item.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    item.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    item.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    item.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    item.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    item.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    item.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    item.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    item.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    item.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    item.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    item.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    item.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    result.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        // Follow-up data is attached only in helper mode, one set of companion reads per question
        // in the section.
        if (dbHelper != null) {
            for (int i = 0; i < result.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                result.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, result.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                result.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, result.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, result.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, result.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, result.get(i).questionId);

                result.get(i).logic = logicModel;
            }
        }
        return result;
    }


    /**
     * get all the question answer list
     *
     * @param userId
     * @param projectId
     * @param activityId
     * @param subjectId
     * @param formId
     * @param langId
     * @param stakeholderId
     * @param question_id in ()
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String userId, String projectId, String activityId,
                                                                    String subjectId, String formId, String langId, String stakeholderId, String question_id) {

        // Like getAllQuestionAdvance, but with lang_id added to the filters. With all seven
        // non-question key columns fixed, each requested id appears at most once.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();
        Cursor cursor = null;

        try {

            List<String> questionIds = splitInValues(question_id);
            // A null or empty question_id gives "IN ()", which SQLite accepts and which matches no
            // rows.
            String placeholders = inPlaceholders(questionIds.size());
            // Arguments are added in the same order as the ? marks: the seven filters first, then
            // the ids.
            List<String> args = new ArrayList<String>();
            args.add(userId);
            args.add(projectId);
            args.add(activityId);
            args.add(subjectId);
            args.add(formId);
            args.add(langId);
            args.add(stakeholderId);
            args.addAll(questionIds);

            cursor = myDataBase.rawQuery("SELECT * FROM contact_info_table WHERE user_id = ?"
                    + " AND project_id = ? AND activity_id = ? AND subject_id = ?"
                    + " AND form_id = ? AND lang_id = ? AND stakeholder_id = ? AND question_id IN (" + placeholders + ")",
                    args.toArray(new String[0]));

            // There is no ORDER BY, so the rows do not necessarily follow the order of the ids in
            // question_id.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();
                        model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.questionKey = cursor.getString(
                                cursor.getColumnIndex("question_key"));
                        model.questionTitle = cursor.getString(
                                cursor.getColumnIndex("question_title"));
                        model.questionImage = cursor.getString(
                                cursor.getColumnIndex("question_image"));
                        model.questionType = cursor.getString(
                                cursor.getColumnIndex("question_type"));
                        model.required = cursor.getString(
                                cursor.getColumnIndex("question_required"));
                        model.defaultValue = cursor.getString(
                                cursor.getColumnIndex("default_value"));
                        model.validationConditons = cursor.getString(
                                cursor.getColumnIndex("validation_condition"));

                        model.options = getOptions(cursor.getString(
                                cursor.getColumnIndex("options")));
                        model.multifield_option = cursor.getString(
                                cursor.getColumnIndex("multifield_option"));
                        model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        model.allowed_values_options = cursor.getString(
                                cursor.getColumnIndex("allow_values_options"));
                        model.isAnswer = cursor.getString(
                                cursor.getColumnIndex("is_answer"));
                        model.visited = cursor.getString(
                                cursor.getColumnIndex("visited"));
                        model.qcType = cursor.getInt(
                                cursor.getColumnIndex("qc_type"));
                        model.answerStatus = cursor.getInt(
                                cursor.getColumnIndex("answer_status"));
                        model.matrixType = cursor.getString(
                                cursor.getColumnIndex("matrix_type"));
                        model.matrixColumn = cursor.getString(
                                cursor.getColumnIndex("matrix_column"));
                        model.matrixRow = cursor.getString(
                                cursor.getColumnIndex("matrix_row"));
                        model.questionPointer = cursor.getInt(
                                cursor.getColumnIndex("question_pointer"));
                        model.no_of_values = cursor.getString(
                                cursor.getColumnIndex("no_of_values"));
                        model.hidden = cursor.getString(
                                cursor.getColumnIndex("hidden"));
                        model.future_date = cursor.getString(
                                cursor.getColumnIndex("future_date"));
                        model.field_order = cursor.getInt(
                                cursor.getColumnIndex("field_order"));
                        model.displayConditions = cursor.getString(
                                cursor.getColumnIndex("display_conditions"));
                        // A Gson built for each row decodes help_text. A NULL column gives null.
                        Gson gson = new Gson();
                        HelpText helpText = gson.fromJson(cursor.getString(
                                cursor.getColumnIndex("help_text")), HelpText.class);
                        model.helptext = helpText;
                        model.placeholder = cursor.getString(
                                cursor.getColumnIndex("place_holder"));
                        model.max_length = cursor.getString(
                                cursor.getColumnIndex("max_length"));
                        model.minimum = cursor.getString(
                                cursor.getColumnIndex("minimum"));
                        model.maximum = cursor.getString(
                                cursor.getColumnIndex("maximum"));
                        model.isInCorrect = cursor.getInt(
                                cursor.getColumnIndex("isInCorrect"));
                        model.startDate = cursor.getString(
                                cursor.getColumnIndex("start_date"));

                        model.multiple_answers = cursor.getString(
                                cursor.getColumnIndex("multiple_response_type"));
                        model.multiple_number_answer = cursor.getString(
                                cursor.getColumnIndex("multiple_number_answer"));

                        model.advance_checkbox_setting = cursor.getString(
                                cursor.getColumnIndex("advance_checkbox_setting"));

                        model.autofill_setting = cursor.getString(
                                cursor.getColumnIndex("autofill_setting"));

                        model.replacement_setting = cursor.getString(
                                cursor.getColumnIndex("replacement_setting"));
                        model.score_preference = cursor.getString(
                                cursor.getColumnIndex("score_preference"));
                        model.relational_field = cursor.getString(
                                cursor.getColumnIndex("relational_field"));
                        model.title_replacement = cursor.getString(
                                cursor.getColumnIndex("title_replacement"));
                        model.option_replacement = cursor.getString(
                                cursor.getColumnIndex("option_replacement"));

                        model.level_preference = cursor.getString(
                                cursor.getColumnIndex("level_preference"));
                        model.dynamic_query = cursor.getString(
                                cursor.getColumnIndex("dynamic_query"));
                        model.dynamic_eligibility_status = cursor.getString(
                                cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(
                                cursor.getColumnIndex("month_calculation_status"));

                        model.equation = cursor.getString(
                                cursor.getColumnIndex("question_equation"));

                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                        list.add(model);
                        cursor.moveToNext();
                    }
                    // On success the cursor is closed here. The finally block checks isClosed, so
                    // it is not closed a second time.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }

        // In helper mode every returned question gets replacements, autofill data and logic, all
        // looked up with the formId argument.
        if (dbHelper != null) {

            for (int i = 0; i < list.size(); i++) {

                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, formId, list.get(i)
                        .questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i)
                        .questionId));

                LogicModel logicModel = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId,
                        list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i)
                        .questionId);
                list.get(i).logic = logicModel;
            }
        }

        return list;
    }

    /**
     * Builds one "?" per value for an IN list, so three values give "?,?,?".
     */
    private static String inPlaceholders(int count) {
        // A count of 0 gives the empty string. The comma is written before every mark except the
        // first.
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0)
                placeholders.append(",");
            placeholders.append("?");
        }
        return placeholders.toString();
    }

    /**
     * Turns a comma-separated id list into separate bind values. Each part is trimmed, and empty
     * parts are dropped. One layer of matching single or double quotes is removed, and doubled
     * quotes inside become single ones. The input 'a''b', "c" ,, d gives a'b, c and d. The split
     * happens first, so a quoted value containing a comma is cut in two and keeps a stray quote:
     * 'x,y' gives 'x and y'. A null input gives an empty list.
     */
    private static List<String> splitInValues(String values) {
        List<String> result = new ArrayList<String>();
        if (values == null)
            return result;
        for (String part : values.split(",")) {
            String value = part.trim();
            if (value.isEmpty())
                continue;
            // Values shorter than two characters are kept unchanged, so a lone quote stays a
            // quote.
            if (value.length() >= 2) {
                char first = value.charAt(0);
                char last = value.charAt(value.length() - 1);
                if (first == '\'' && last == '\'') {
                    // Only a value with the same quote character at both ends is unwrapped. 'abc"
                    // stays exactly as written.
                    value = value.substring(1, value.length() - 1).replace("''", "'");
                } else if (first == '"' && last == '"') {
                    value = value.substring(1, value.length() - 1).replace("\"\"", "\"");
                }
            }
            result.add(value);
        }
        return result;
    }

    /**
     * A section-scoped QuestionDetailsModel reader, ordered by field_order. It matches
     * getAllGroupQuestionList except that it attaches follow-up data to every question in either
     * mode, and then attaches multi-field children from the list field. When rows match, the
     * connection is closed before those lookups; otherwise finally closes it if it is still open.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String activityId,
                                                                String subjectId, String formId, String langId, String stakeholderId, String sectionId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> list = new ArrayList<QuestionDetailsModel>();
        Cursor cursor = null;

        try {

            // section_id comes before stakeholder_id in both the clause and the arguments, which
            // follow the parameter order here.
            cursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND project_id=? AND activity_id=? " +
                            "AND "
                            + "subject_id=? AND "
                            + "form_id=? AND "
                            + "lang_id=? AND "
                            + "section_id=? AND "
                            + "stakeholder_id=? ", new String[]
                            {userId, projectId, activityId, subjectId, formId, langId, sectionId, stakeholderId}, null, null,
                    "field_order", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {

                        QuestionDetailsModel model = new QuestionDetailsModel();
                        model.basic = new BasicModel();
                        model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.basic.question_key = cursor.getString(
                                cursor.getColumnIndex("question_key"));
                        model.basic.question_title = cursor.getString(
                                cursor.getColumnIndex("question_title"));
                        model.basic.question_image = cursor.getString(
                                cursor.getColumnIndex("question_image"));
                        model.basic.question_type = cursor.getString(
                                cursor.getColumnIndex("question_type"));
                        model.basic.required = cursor.getString(
                                cursor.getColumnIndex("question_required"));
                        model.basic.default_value = cursor.getString(
                                cursor.getColumnIndex("default_value"));
                        model.basic.validation_conditions = cursor.getString(
                                cursor.getColumnIndex("validation_condition"));

                        model.basic.allowed_values_options = cursor.getString(
                                cursor.getColumnIndex("allow_values_options"));
                        model.basic.matrix_type = cursor.getString(
                                cursor.getColumnIndex("matrix_type"));
                        model.basic.matrix_column = cursor.getString(
                                cursor.getColumnIndex("matrix_column"));
                        model.basic.matrix_row = cursor.getString(
                                cursor.getColumnIndex("matrix_row"));
                        model.basic.hidden = cursor.getString(
                                cursor.getColumnIndex("hidden"));
                        model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        // A NULL field_order becomes "0" through getInt, so such rows sort and
                        // display as order zero.
                        model.basic.field_order = String.valueOf(cursor.getInt(
                                cursor.getColumnIndex("field_order")));

                        model.basic.display_conditions = cursor.getString(
                                cursor.getColumnIndex("display_conditions"));
                        // This Gson is created for each row and reused below to decode the
                        // options.
                        Gson gson = new Gson();
                        HelpText helpText = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")),
                                HelpText.class);
                        model.basic.helptext = helpText;
                        model.basic.placeholder = cursor.getString(
                                cursor.getColumnIndex("place_holder"));
                        model.basic.max_length = cursor.getString(
                                cursor.getColumnIndex("max_length"));
                        model.basic.minimum = cursor.getString(
                                cursor.getColumnIndex("minimum"));
                        model.basic.maximum = cursor.getString(
                                cursor.getColumnIndex("maximum"));

                        model.basic.group_id = cursor.getString(
                                cursor.getColumnIndex("group_id"));

                        model.basic.no_of_values = cursor.getString(
                                cursor.getColumnIndex("no_of_values"));
                        model.basic.section_id = cursor.getString(
                                cursor.getColumnIndex("section_id"));

                        String question_type = cursor.getString(cursor.getColumnIndex(
                                "question_type"));
                        // A NULL question_type throws here. The outer catch then ends the read and
                        // returns the rows built so far, without follow-up data.
                        if (question_type.equalsIgnoreCase("MultipleFields")) {

                            try {

                                MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                                multiFieldIdWithList.multiFieldId = model.basic.question_id;
                                // The id is queued in the field, not in the local list that holds
                                // the results.
                                this.list.add(multiFieldIdWithList);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        model.basic.multiple_answers = cursor.getString(
                                cursor.getColumnIndex("multiple_response_type"));
                        model.basic.multiple_number_answer = cursor.getString(
                                cursor.getColumnIndex("multiple_number_answer"));

                        model.basic.advance_checkbox_setting = cursor.getString(
                                cursor.getColumnIndex("advance_checkbox_setting"));
                        model.basic.autofill_setting = cursor.getString(
                                cursor.getColumnIndex("autofill_setting"));

                        model.basic.replacement_setting = cursor.getString(
                                cursor.getColumnIndex("replacement_setting"));
                        model.basic.score_preference = cursor.getString(
                                cursor.getColumnIndex("score_preference"));
                        model.basic.relational_field = cursor.getString(
                                cursor.getColumnIndex("relational_field"));
                        model.basic.title_replacement = cursor.getString(
                                cursor.getColumnIndex("title_replacement"));
                        model.basic.option_replacement = cursor.getString(
                                cursor.getColumnIndex("option_replacement"));

                        model.basic.level_preference = cursor.getString(
                                cursor.getColumnIndex("level_preference"));
                        model.basic.dynamic_query = cursor.getString(
                                cursor.getColumnIndex("dynamic_query"));
                        model.basic.dynamic_eligibility_status = cursor.getString(
                                cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.basic.month_calculation_status = cursor.getString(
                                cursor.getColumnIndex("month_calculation_status"));

                        model.basic.equation = cursor.getString(
                                cursor.getColumnIndex("question_equation"));
                        model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                        String input = cursor.getString(cursor.getColumnIndex("options"));
                        model.option = new ArrayList<>();
                        try {

                            JsonParser parser = new JsonParser();
                            // The options are decoded one element at a time. A parse failure or an
                            // element that is not an object leaves the options decoded so far, and
                            // the row is still added.
                            JsonArray jsonArray = parser.parse(input).getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {

                                JsonObject jsonElement = (JsonObject) jsonArray.get(
                                        i);
                                OptionsModel optionsModel = gson.fromJson(jsonElement, OptionsModel.class);
                                model.option.add(optionsModel);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        list.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    // Closing here, before the lookups, means the companion reads below do not
                    // overlap this connection. The finally check on isOpen then skips a second
                    // close.
                    if (dbHelper != null)
                        myDataBase.close();

                    // This loop has no dbHelper guard, so the follow-up lookups also run in
                    // connection mode, through classes built from context.
                    for (int i = 0; i < list.size(); i++) {
                        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, formId, list.get(i).basic
                                .question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i)
                                .basic.question_id));

                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).basic
                                .question_id);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId,
                                list.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).basic
                                .question_id);
                        list.get(i).logic = logicModel;
                    }

                    // The list field is walked without being cleared on entry, so ids queued by
                    // earlier calls on this instance are included. Only questions in this result
                    // with a matching id receive children.
                    if (this.list != null) {

                        if (this.list.size() > 0) {

                            for (int i = 0; i < this.list.size(); i++) {

                                try {
                                    MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(context);
                                    // Children are read for each queued id with user, form,
                                    // language and stakeholder. A failure for one id is printed
                                    // and the loop moves on.
                                    List<QuestionDetailsModel> details = multiFieldContactInfoTable.getAllQuestion(userId, this
                                            .list
                                            .get(i).multiFieldId, formId, langId, stakeholderId);

                                    for (int j = 0; j < list.size(); j++) {

                                        if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                            list.get(j).multifield_option = new ArrayList<>();
                                            list.get(j).multifield_option.addAll(details);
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
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (dbHelper != null && myDataBase.isOpen())
                myDataBase.close();
        }
        return list;
    }

    /**
     * Returns the answer of a question for one user and language, from whichever matching row
     * SQLite returns first; no form, stakeholder or ordering applies. It uses dbHelper without a
     * null check, so it needs an instance built with a Context. The result is "" when no row
     * matches and null when the row's answer is NULL.
     */
    public String getAnswerOfQuestionId(String userId, String question_id, String langId) {
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String answer = "";

    try {
        cursor = myDataBase.query("contact_info_table", null,
                "user_id=? AND question_id =? AND "
                + "lang_id =? ", new String[]
                {userId, question_id, langId}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext();
            }
        }
    }catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (cursor != null) cursor.close();
    }
        // The connection is closed after the finally block, so an exception that escaped the try
        // would skip it; the catch above prevents that for query errors.
        myDataBase.close();
        return answer;
    }

    /**
     * Adds form_id to the lookup. When the question exists under several stakeholders, projects,
     * activities or subjects, the first row SQLite returns still wins.
     */
    public String getAnswerOfQuestionId(String userId, String question_id, String formId, String langId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = null;
    try {
        cursor = myDataBase.query("contact_info_table", null,
                "user_id=? AND question_id =? AND "
                + "form_id =? "
                + "AND lang_id =? ", new String[]
                {userId, question_id, formId, langId}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext();
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (cursor != null) cursor.close();
        if (dbHelper != null)
            myDataBase.close();
    }
        return answer;
    }

    /**
     * The parameters run userId, question_id, formId, stakeholderId, langId.
     * getAnswerOfQuestionIdStake runs the same query but takes langId before stakeholderId.
     * Swapping them between the two methods binds the values to the wrong columns, which normally
     * matches nothing and returns "".
     */
    public String getAnswerOfQuestionId(String userId, String question_id, String formId, String stakeholderId,
                                        String langId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = null;
    try {
            cursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND question_id =? AND "
                    + "form_id =? "
                    + "AND stakeholder_id =? "
                    + "AND lang_id =? ", new String[]
                    {userId, question_id, formId, stakeholderId, langId}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext();
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (cursor != null) cursor.close();
    }
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * The same lookup as the five-argument getAnswerOfQuestionId, with the last two parameters in
     * the other order. The cursor and, in helper mode, the connection are closed in finally.
     */
    public String getAnswerOfQuestionIdStake(String userId, String question_id, String formId, String langId,
                                             String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND question_id =? AND "
                            + "form_id =? "
                            + "AND stakeholder_id =? "
                            + "AND lang_id =? ", new String[]
                    {userId, question_id, formId, stakeholderId, langId}, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // If several projects, activities or subjects hold this question, only the
                    // first row's answer is returned.
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }

    /**
     * Looks up an answer without a form, by user, question, stakeholder and language. Like the
     * three-argument overload, it calls dbHelper directly, so it needs an instance built with a
     * Context. There is no catch, so a query failure reaches the caller.
     */
    public String getAnswerOfQuestionIdStakeId(String userId, String question_id, String langId,
                                               String stakeholderId) {

        myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = myDataBase.query("contact_info_table", null,
                "user_id=? AND question_id =? "
                        + "AND stakeholder_id =? "
                        + "AND lang_id =? ", new String[]
                {userId, question_id, stakeholderId, langId}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
            cursor.close();
        }
        myDataBase.close();
        return answer;
    }

/**
 * Reads and updates contact information question and answer rows in the local database.
 */


    public int getLastQuesNo(String userId,String formId,String langId,String shId) {
        // Returns the largest question_pointer among the user's rows for one form, language and
        // stakeholder, by sorting descending and reading the first row. With pointers 0, 4 and 2
        // it returns 4. With no rows, or after an error, it returns 0, and a NULL pointer also
        // reads as 0.
        int noOfRows = 0;
        if(dbHelper != null)
            myDataBase  = this.dbHelper.getReadableDatabase();
        Cursor c=null;
        try{
            // The argument array follows the clause: user, form, language, then stakeholder.
            c = myDataBase.query("contact_info_table", null, "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId,formId,langId,shId},
                    null, null, "question_pointer DESC", null);

            if(c != null)
                if(c.getCount() > 0){
                    c.moveToFirst();
                    noOfRows = c.getInt(c.getColumnIndex("question_pointer"));
                }
        }catch(Exception e){e.printStackTrace();}
        finally{
            if(c != null)
                c.close();
            if(dbHelper != null)
                myDataBase.close();
        }
        return noOfRows;
    }

    /**
     * Loads one question by id within a form, language, stakeholder and type, without settings or
     * logic. It always returns a model. When nothing matches, the model is empty and its
     * questionId is null.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String questionId,String formId,String langId,String type,String shId) {
        FormQuestionDbModel model = new FormQuestionDbModel();
        if(dbHelper != null)
            myDataBase  = this.dbHelper.getReadableDatabase();
        Cursor c=null;
        try{
            // The arguments run shId, type, questionId to follow stakeholder_id, type, question_id
            // in the clause, not the parameter order.
            c = myDataBase.query("contact_info_table", null, "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? ", new String[]{userId,formId,langId,shId,type,questionId},
                    null, null, "field_order" , null);

            if (c != null && c.moveToFirst()) {

                model.userId = c.getString(c.getColumnIndex("user_id"));
                model.questionId = c.getString(c.getColumnIndex("question_id"));
                model.formId = c.getString(c.getColumnIndex("form_id"));
                model.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                model.questionKey = c.getString(c
                        .getColumnIndex("question_key"));
                model.questionTitle = c.getString(c
                        .getColumnIndex("question_title"));
                model.questionImage = c.getString(c
                        .getColumnIndex("question_image"));
                model.questionType = c.getString(c
                        .getColumnIndex("question_type"));
                model.required = c.getString(c.getColumnIndex("question_required"));
                model.defaultValue = c
                        .getString(c.getColumnIndex("default_value"));
                model.validationConditons = c.getString(c
                        .getColumnIndex("validation_condition"));
                model.options = getOptions(c
                        .getString(c.getColumnIndex("options")));
                model.multifield_option=c.getString(c.getColumnIndex("multifield_option"));
                model.answer = c
                        .getString(c.getColumnIndex("answer"));
                model.allowed_values_options = c.getString(c
                        .getColumnIndex("allow_values_options"));
                model.isAnswer = c
                        .getString(c.getColumnIndex("is_answer"));
                model.visited = c
                        .getString(c.getColumnIndex("visited"));
                model.skipQuestion = c
                        .getInt(c.getColumnIndex("skip_question"));
                model.matrixType = c
                        .getString(c.getColumnIndex("matrix_type"));
                model.matrixColumn = c
                        .getString(c.getColumnIndex("matrix_column"));
                model.matrixRow = c
                        .getString(c.getColumnIndex("matrix_row"));
                model.qcType = c.getInt(c.getColumnIndex("qc_type"));
                model.field_order=c.getInt(c.getColumnIndex("field_order"));
                model.answerStatus = c.getInt(c
                        .getColumnIndex("answer_status"));
                model.questionPointer = c.getInt(c
                        .getColumnIndex("question_pointer"));
                model.future_date = c
                        .getString(c.getColumnIndex("future_date"));
                model.hidden = c.getString(c.getColumnIndex("hidden"));
                model.displayConditions = c.getString(c
                        .getColumnIndex("display_conditions"));
                model.no_of_values = c
                        .getString(c.getColumnIndex("no_of_values"));
                // help_text is decoded as in the list readers. A NULL column leaves helptext null
                // on the returned model.
                model.helptext=new Gson().fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                model.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                model.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                model.score_preference = c.getString(c.getColumnIndex("score_preference"));
                model.relational_field = c.getString(c.getColumnIndex("relational_field"));
                model.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                model.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                model.level_preference = c.getString(c.getColumnIndex("level_preference"));
                model.dynamic_query = c.getString(c.getColumnIndex("dynamic_query"));
                model.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                model.equation = c.getString(c.getColumnIndex("question_equation"));
                model.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                model.unknown = c.getString(c.getColumnIndex("unknown"));
                model.relational = c.getInt(c.getColumnIndex("relational_subject"));
                model.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                model.placeholder=c.getString(c.getColumnIndex("place_holder"));
                model.max_length=c.getString(c.getColumnIndex("max_length"));
                model.minimum=c.getString(c.getColumnIndex("minimum"));
                model.maximum=c.getString(c.getColumnIndex("maximum"));
                model.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));
            }
        }catch(Exception e){e.printStackTrace();}
        finally{
            if(c != null)
                c.close();
            if(dbHelper != null)
                myDataBase.close();
        }
        return model;
    }

    /**
     * Returns question_skip_from, the value updateSkipQuestion writes, for one question of a
     * stakeholder in any form or language; the first matching row wins. The result is "" when
     * nothing matches and null when the column is NULL.
     */
    public String getQuestionSkipFrom(String userId, String subQuesId,String shId) {
        String skipQuestionFrom = "";
        if(dbHelper != null)
            myDataBase  = this.dbHelper.getWritableDatabase();
        Cursor c=null;
        try{
            c = myDataBase.query("contact_info_table", null, "user_id=? AND question_id=? AND stakeholder_id =? " , new String[]{userId, subQuesId,shId},
                    null, null, null, null);

            // getCount guards the read, so an empty result returns the initial empty string.
            if (c != null && c.getCount() > 0) {
                if(c.moveToFirst())
                    skipQuestionFrom = c.getString(c
                            .getColumnIndex("question_skip_from"));
            }
        }catch(Exception e){e.printStackTrace();}
        finally{
            if(c != null)
                c.close();
            if(dbHelper != null)
                myDataBase.close();
        }
        return skipQuestionFrom;
    }

    /**
     * Returns question_type for one question in a fully specified form context, or "" if the row
     * is absent. Without a try block, a query failure reaches the caller.
     */
    public String getQuestionType(String userId, String projectId, String activityId, String subjectId, String formId,String langId,String shId,String questionId) {
        String questionType="";
        if(dbHelper != null)
            myDataBase  = this.dbHelper.getReadableDatabase();
        Cursor c = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId,projectId,activityId,subjectId,formId,langId,questionId,shId},
                null, null, "field_order" , null);
        if (c != null && c.moveToFirst()) {
            questionType = c.getString(c.getColumnIndex("question_type"));
            // The cursor is closed inside the found branch. The isClosed check below handles the
            // not-found path.
            c.close();
        }
        if (c != null && !c.isClosed())
            c.close();
        if(dbHelper != null)
            myDataBase.close();
        return questionType;
    }

    /**
     * Despite the name, it returns nothing. It clears answer and start_date to empty strings and
     * sets question_pointer to 0 on all of the user's rows for that form, stakeholder and
     * language, across projects, activities and subjects. is_answer, visited, skip_question and
     * the other columns keep their values.
     */
    public void getResetAnswer(String userId, String formId,String shId,String langId) {
        if (dbHelper != null)
            myDataBase = this.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("answer","");
        cv.put("question_pointer",0);
        cv.put("start_date","");
        // The arguments follow the clause: stakeholder, form, language, then user.
        myDataBase.update("contact_info_table", cv, "stakeholder_id=? AND form_id=? AND lang_id=? AND user_id= ?", new String[]{shId,formId,langId,userId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Loads one question together with its skip logic. Like the other readers it opens the
     * database through dbHelper when one is set. It returns null when no row matches or the query
     * throws, and returns a model only on a match.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langId,String shId,String questionId) {
        list=new ArrayList<>();
        if(dbHelper != null)
            myDataBase  = this.dbHelper.getReadableDatabase();
        FormQuestionDbModel model=new FormQuestionDbModel();
        try {
            Cursor c = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId,projectId,activityId,subjectId,formId,langId,questionId,shId},
                    null, null, "field_order" , null);
            // Unlike getNextQuestionById, this copies start_date and leaves multifield_option
            // unread.
            if (c != null && c.moveToFirst()) {
                model.userId = c.getString(c.getColumnIndex("user_id"));
                model.questionId = c.getString(c.getColumnIndex("question_id"));
                model.formId = c.getString(c.getColumnIndex("form_id"));
                model.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                model.questionKey = c.getString(c
                        .getColumnIndex("question_key"));
                model.questionTitle = c.getString(c
                        .getColumnIndex("question_title"));
                model.questionImage = c.getString(c
                        .getColumnIndex("question_image"));
                model.questionType = c.getString(c
                        .getColumnIndex("question_type"));
                model.required = c.getString(c.getColumnIndex("question_required"));
                model.defaultValue = c
                        .getString(c.getColumnIndex("default_value"));
                model.validationConditons = c.getString(c
                        .getColumnIndex("validation_condition"));
                model.options = getOptions(c
                        .getString(c.getColumnIndex("options")));
                model.answer = c
                        .getString(c.getColumnIndex("answer"));
                model.skipQuestion = c
                        .getInt(c.getColumnIndex("skip_question"));
                model.allowed_values_options = c.getString(c
                        .getColumnIndex("allow_values_options"));
                model.isAnswer = c
                        .getString(c.getColumnIndex("is_answer"));
                model.visited = c
                        .getString(c.getColumnIndex("visited"));
                model.qcType = c.getInt(c.getColumnIndex("qc_type"));
                model.answerStatus = c.getInt(c
                        .getColumnIndex("answer_status"));
                model.matrixType = c
                        .getString(c.getColumnIndex("matrix_type"));
                model.matrixColumn = c
                        .getString(c.getColumnIndex("matrix_column"));
                model.matrixRow = c.getString(c.getColumnIndex("matrix_row"));
                model.questionPointer=c.getInt(c.getColumnIndex("question_pointer"));
                model.future_date=c.getString(c.getColumnIndex("future_date"));
                model.hidden = c.getString(c.getColumnIndex("hidden"));
                model.field_order=c.getInt(c.getColumnIndex("field_order"));
                model.displayConditions=c.getString(c.getColumnIndex("display_conditions"));
                model.no_of_values=c.getString(c.getColumnIndex("no_of_values"));
                model.helptext=new Gson().fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                model.placeholder=c.getString(c.getColumnIndex("place_holder"));
                model.max_length=c.getString(c.getColumnIndex("max_length"));
                model.minimum=c.getString(c.getColumnIndex("minimum"));
                model.maximum=c.getString(c.getColumnIndex("maximum"));
                model.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));
                model.startDate=c.getString(c.getColumnIndex("start_date"));
                model.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                model.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                model.score_preference = c.getString(c.getColumnIndex("score_preference"));
                model.relational_field = c.getString(c.getColumnIndex("relational_field"));
                model.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                model.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                model.level_preference = c.getString(c.getColumnIndex("level_preference"));
                model.dynamic_query = c.getString(c.getColumnIndex("dynamic_query"));
                model.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                model.equation = c.getString(c.getColumnIndex("question_equation"));
                model.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                model.unknown = c.getString(c.getColumnIndex("unknown"));
                model.relational =c.getInt(c.getColumnIndex("relational_subject"));
                model.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));

                // The cursor and connection are closed before the skip-pattern lookups, which go
                // through classes built from the Context. Only form and field skip patterns are
                // attached; validation conditions, replacements and autofill data are not.
                c.close();
                if (dbHelper != null)
                    myDataBase.close();
                FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                LogicModel logicModel=new LogicModel();
                logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,formId,model.questionId);
                logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,model.questionId);
                model.logic=logicModel;
                return model;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads one question only if it is flagged as skipped, skip_question = 1, in the given form
     * context. It returns null otherwise or after an error. In helper mode it attaches form and
     * field skip patterns.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId,
                                                                       String subjectId, String formId, String langId,String shId,String questionId) {
        if(dbHelper != null)
            myDataBase  = this.dbHelper.getReadableDatabase();
        FormQuestionDbModel model = new FormQuestionDbModel();
        try {
            // The arguments "1", shId and questionId match skip_question, stakeholder_id and
            // question_id in the clause, in that order.
            Cursor c = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id"
                            +"=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND "+
                            "question_id=? ",
                    new String[]{userId,projectId,activityId,subjectId,formId,langId,"1",shId,questionId},  null,
                    null, "field_order" , null);
            if (c != null && c.moveToFirst()) {

                model.userId = c.getString(c.getColumnIndex("user_id"));
                model.questionId = c.getString(c.getColumnIndex("question_id"));
                model.formId = c.getString(c.getColumnIndex("form_id"));
                model.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                model.questionKey = c.getString(c
                        .getColumnIndex("question_key"));
                model.questionTitle = c.getString(c
                        .getColumnIndex("question_title"));
                model.questionImage = c.getString(c
                        .getColumnIndex("question_image"));
                model.questionType = c.getString(c
                        .getColumnIndex("question_type"));
                model.required = c.getString(c.getColumnIndex("question_required"));
                model.defaultValue = c
                        .getString(c.getColumnIndex("default_value"));
                model.validationConditons = c.getString(c
                        .getColumnIndex("validation_condition"));
                model.options = getOptions(c
                        .getString(c.getColumnIndex("options")));
                model.multifield_option=c.getString(c.getColumnIndex("multifield_option"));
                model.answer = c
                        .getString(c.getColumnIndex("answer"));
                model.skipQuestion = c
                        .getInt(c.getColumnIndex("skip_question"));
                model.allowed_values_options = c.getString(c
                        .getColumnIndex("allow_values_options"));
                model.isAnswer = c
                        .getString(c.getColumnIndex("is_answer"));
                model.visited = c
                        .getString(c.getColumnIndex("visited"));
                model.qcType = c.getInt(c.getColumnIndex("qc_type"));
                model.answerStatus = c.getInt(c
                        .getColumnIndex("answer_status"));
                model.matrixType = c
                        .getString(c.getColumnIndex("matrix_type"));
                model.matrixColumn = c
                        .getString(c.getColumnIndex("matrix_column"));
                model.matrixRow = c
                        .getString(c.getColumnIndex("matrix_row"));
                model.questionPointer = c.getInt(c
                        .getColumnIndex("question_pointer"));
                model.future_date = c
                        .getString(c.getColumnIndex("future_date"));
                model.hidden = c.getString(c.getColumnIndex("hidden"));
                model.field_order = c.getInt(c.getColumnIndex("field_order"));
                model.displayConditions = c.getString(c
                        .getColumnIndex("display_conditions"));
                model.no_of_values = c
                        .getString(c.getColumnIndex("no_of_values"));
                model.helptext=new Gson().fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                model.placeholder=c.getString(c.getColumnIndex("place_holder"));
                model.max_length=c.getString(c.getColumnIndex("max_length"));
                model.minimum=c.getString(c.getColumnIndex("minimum"));
                model.maximum=c.getString(c.getColumnIndex("maximum"));
                model.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));
                model.startDate=c.getString(c.getColumnIndex("start_date"));
                model.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                model.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                model.score_preference = c.getString(c.getColumnIndex("score_preference"));
                model.relational_field = c.getString(c.getColumnIndex("relational_field"));
                model.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                model.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                model.level_preference = c.getString(c.getColumnIndex("level_preference"));
                model.dynamic_query = c.getString(c.getColumnIndex("dynamic_query"));
                model.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                model.equation = c.getString(c.getColumnIndex("question_equation"));
                model.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                model.unknown = c.getString(c.getColumnIndex("unknown"));
                model.relational =c.getInt(c.getColumnIndex("relational_subject"));
                model.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                c.close();
                if(dbHelper != null)
                    myDataBase.close();
                if(dbHelper != null){
                    FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                    FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                    LogicModel logicModel=new LogicModel();
                    logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,formId,model.questionId);
                    logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,model.questionId);
                    model.logic=logicModel;
                }

                return model;
            }
            // Reached only when no row matched. The cursor is closed here, and the connection
            // below if it is still open.
            if (c != null)
                c.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        if (dbHelper != null && myDataBase.isOpen())
            myDataBase.close();
        return null;
    }



    /**
     * Loads one question of a group in a full form context and always returns a model, which is
     * empty when nothing matches. In helper mode the skip-pattern lookups run even then, with the
     * model's questionId still null.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id, String project_id, String activity_id, String subject_id,
                                                        String form_id, String lang_id, String stakeholderId, String group_id, String question_id) {

        list = new ArrayList<>();
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        Cursor cursor = null;
        try {
            // stakeholderId comes before group_id in the parameters but is bound last, matching
            // the clause's final stakeholder_id=?.
            cursor = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, group_id, question_id, stakeholderId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {

                formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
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
                formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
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
        // Only form and field skip patterns are attached, as in getSingleQuestion. Validation
        // conditions are not loaded here.
        if (dbHelper != null) {
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionDbModel.questionId);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionDbModel.questionId);
            formQuestionDbModel.logic = logicModel;
        }
        return formQuestionDbModel;
    }

    /**
     * Writes one question and its settings in a single transaction, then writes its multi-field
     * children. Each settings list that is present and non-empty replaces that question's stored
     * rows in its table by delete-then-insert; an absent or empty list leaves the stored rows
     * alone. The question row goes in last with CONFLICT_REPLACE, which deletes any row with the
     * same key before inserting, so columns not put here take their defaults.
     */
    public void insertSingleToTable(QuestionDetailsModel questionDetailsModel, String userId, String roleId, String projectId, String actId, String subject_id, String stakeholder_id, String langId, String type, int is_preview) {
        list = new ArrayList<>();
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        // beginTransactionNonExclusive takes the write lock while letting readers continue. The
        // companion tables below are built on this same connection while the transaction is open.
        myDataBase.beginTransactionNonExclusive();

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

        ContentValues contentValues = new ContentValues();
        // user_id, question_id and form_id are parsed to integers for their INTEGER columns. A
        // non-numeric value throws a NumberFormatException out of this method.
        contentValues.put("user_id", Integer.parseInt(userId));
        contentValues.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
        contentValues.put("role_id", roleId);
        contentValues.put("project_id", projectId);
        contentValues.put("activity_id", actId);
        contentValues.put("subject_id", subject_id);
        contentValues.put("stakeholder_id", stakeholder_id);
        // is_preview is stored as given and later read back through isPreview.
        contentValues.put("is_preview", is_preview);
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
        // help_text is stored as a JSON string. A null helptext becomes the text "null", which the
        // readers decode back to null.
        contentValues.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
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
        // field_order arrives as text. The column's INTEGER affinity stores "10" as 10, so ORDER
        // BY field_order puts it after 9 rather than between 1 and 2. Text that is not a number
        // stays text and sorts after every number.
        contentValues.put("field_order", questionDetailsModel.basic.field_order);
        // answer comes from the model's top-level answer. A null stores NULL and replaces any
        // previous answer for this key.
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
        // is_answer and visited start at "0" on every insert, so reinserting a stored question
        // resets them. skip_question, answer_status, question_pointer and isInCorrect also return
        // to their defaults of 0, because CONFLICT_REPLACE rewrites the whole row.
        contentValues.put("is_answer", "0");
        contentValues.put("type", type);
        contentValues.put("visited", "0");
        // The option list is written with the List<OptionsModel> type so that getOptions can read
        // it back. A null list is stored as the text "null".
        contentValues.put("options", gson.toJson(questionDetailsModel.option, gsonType));

        // Multi-field children are queued here and written to their own table after the main transaction
        if (questionDetailsModel.multifield_option != null && questionDetailsModel.multifield_option.size() > 0  && questionDetailsModel.multifield_option.size() > 0) {
            try {
                MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;


                // The children are copied one by one into the holder's multiFieldList, which must
                // already be non-null on a new MultiFieldIdWithList.
                for (QuestionDetailsModel questionDetailsModel1 : questionDetailsModel.multifield_option) {
                    multiFieldIdWithList.multiFieldList.add(questionDetailsModel1);
                }

                list.add(multiFieldIdWithList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The row's multifield_option column is always an empty string. The children are stored
        // only in the multi-field table.
        contentValues.put("multifield_option", "");

        if (questionDetailsModel.basic.replacement_setting_data != null && questionDetailsModel.basic.replacement_setting_data.size() > 0) {
            // Title replacements are deleted for this user, form, role and question before the new
            // ones go in, so the incoming set takes the place of the stored one.
            questionTitleReplacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            questionTitleReplacementTable.insertToTable(questionDetailsModel.basic.replacement_setting_data, userId, projectId, actId, subject_id);
        }

        if (questionDetailsModel.basic.autofill_setting_data != null && questionDetailsModel.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            autoFillQuestionTable.insertToTable(questionDetailsModel.basic.autofill_setting_data, userId, projectId, actId, subject_id);
        }


        if (questionDetailsModel.logic != null && questionDetailsModel.logic.field_skip_pattern != null && questionDetailsModel.logic.field_skip_pattern.size() > 0) {
            // The skip-pattern and validation tables take the form id and role id in different
            // argument positions from the settings tables above. Each call follows its own table's
            // signature.
            fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            fieldSkipPatternTable.insertToTable(questionDetailsModel.logic.field_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
        }

        if (questionDetailsModel.basic.dynamic_query_data != null && questionDetailsModel.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            dynamicQuerySettingTable.insertToTable(questionDetailsModel.basic.dynamic_query_data, userId, projectId, actId, subject_id);
        }

        if (questionDetailsModel.basic.calculation_data != null && questionDetailsModel.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            calculatedFieldTable.insertToTable(questionDetailsModel.basic.calculation_data, userId, projectId, actId, subject_id);
        }

        if (questionDetailsModel.basic.dynamic_eligibility != null && questionDetailsModel.basic.dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            dynamicEligibilityTable.insertToTable(questionDetailsModel.basic.dynamic_eligibility, userId, projectId, actId, subject_id);
        }

        if (questionDetailsModel.basic.month_calculation != null && questionDetailsModel.basic.month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            monthCalculationTable.insertToTable(questionDetailsModel.basic.month_calculation, userId, projectId, actId, subject_id);
        }

        if (questionDetailsModel.basic.skip_setting_data != null && questionDetailsModel.basic.skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            skipSettingTable.insertToTable(questionDetailsModel.basic.skip_setting_data, userId, projectId, actId, subject_id);
        }

        if (questionDetailsModel.basic.relational_data != null && questionDetailsModel.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            relationQuestionTable.insertToTable(questionDetailsModel.basic.relational_data, userId, projectId, actId, subject_id, questionDetailsModel.basic.form_id);
        }

        if (questionDetailsModel.logic != null && questionDetailsModel.logic.validation_conditions != null && questionDetailsModel.logic.validation_conditions.size() > 0) {
            validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            validationConditionTable.insertToTable(questionDetailsModel.logic.validation_conditions, userId, roleId, questionDetailsModel.basic.question_id);
        }


        if (questionDetailsModel.logic != null && questionDetailsModel.logic.form_skip_pattern != null && questionDetailsModel.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            formSkipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
        }
        // The question row goes in after its settings, inside the same transaction.
        // setTransactionSuccessful followed by endTransaction commits all of these writes
        // together.
        myDataBase.insertWithOnConflict("contact_info_table", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The close happens before the multi-field writes, which is why the loop below checks
        // isOpen and reopens through DbHelper. In connection mode the connection stays open and is
        // reused.
        if (dbHelper != null) {
            myDataBase.close();
        }


        // Queued multi-field children are written here, after the main transaction has ended, so
        // each goes in its own write and is not rolled back with the question row. The loop covers
        // every entry in list, which is reset at the start of this method, so only groups queued
        // by this call are passed to insertToTable here. A failure on one
        // entry is printed and the loop moves on to the next.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(myDataBase);

                    // Each child is written under the parent's question id as its multi-field id,
                    // with the same role, project, activity, subject, stakeholder, language and
                    // type as the parent.
                    multiFieldContactInfoTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, actId, subject_id, stakeholder_id, langId, type);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

/**
 * Stores and queries contact info question answers in the contact_info_table,
 * including the related setting tables for each question.
 */

    public void insertStakeholderId(List<FormQuestionDbModel> list, String userId, String roleId, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type) {

        // Copies FormQuestionDbModel rows, as produced by the readers here, into the table under
        // the given context, replacing rows on key conflict inside one transaction. Unlike
        // insertToTable, it carries over answer, answer status, skip flag, visit flag and pointer
        // instead of resetting them. It writes no settings tables and no multi-field children.
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();

        myDataBase.beginTransactionNonExclusive();
        for (int insert = 0; insert < list.size(); insert++) {
            FormQuestionDbModel entry = list.get(insert);
            ContentValues values = new ContentValues();

            values.put("user_id", Integer.parseInt(userId));
            // The question and form ids in each model are parsed to integers. A model with a
            // non-numeric id throws out of the loop.
            values.put("question_id", Integer.parseInt(entry.questionId));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeholderId);
            values.put("form_id", Integer.parseInt(entry.formId));
            values.put("question_key", entry.questionKey);
            values.put("question_title", entry.questionTitle);
            values.put("question_image", entry.questionImage);
            values.put("question_type", entry.questionType);
            values.put("question_required", entry.required);
            values.put("validation_condition", entry.validationConditons);
            values.put("default_value", entry.defaultValue);
            values.put("display_condition", entry.displayConditions);
            values.put("help_text", new Gson().toJsonTree(entry.helptext).toString());
            values.put("place_holder", entry.placeholder);
            values.put("size", entry.size);
            values.put("max_length", entry.max_length);
            values.put("minimum", entry.minimum);
            values.put("maximum", entry.maximum);
            values.put("maximum", entry.maximum);
            values.put("field_order", entry.field_order);
            values.put("allow_values_options", entry.allowed_values_options);
            values.put("q_type", entry.qcType);
            values.put("hidden", entry.hidden);
            values.put("display_condition", entry.displayConditions);
            values.put("matrix_type", entry.matrixType);
            values.put("matrix_row", entry.matrixRow);
            values.put("matrix_column", entry.matrixColumn);
            values.put("lang_id", langId);
            values.put("answer", entry.answer);
            // skip_question keeps the model's value, so questions skipped in the source context
            // stay skipped in the copy.
            values.put("skip_question", entry.skipQuestion);
            values.put("is_answer", entry.isAnswer);
            values.put("qc_type", entry.qcType);
            values.put("answer_status", entry.answerStatus);
            values.put("type", type);
            values.put("visited", entry.visited);
            values.put("question_pointer", entry.questionPointer);
            // The model's displayConditions is written to both display_condition and
            // display_conditions; the readers read the latter.
            values.put("display_conditions", entry.displayConditions);
            values.put("future_date", entry.future_date);
            values.put("no_of_values", entry.no_of_values);
            values.put("multiple_response_type", entry.multiple_answers);
            values.put("multiple_number_answer", entry.multiple_number_answer);
            values.put("advance_checkbox_setting", entry.advance_checkbox_setting);
            values.put("autofill_setting", entry.autofill_setting);
            values.put("replacement_setting", entry.replacement_setting);
            values.put("score_preference", entry.score_preference);
            values.put("relational_field", entry.relational_field);
            values.put("title_replacement", entry.title_replacement);
            values.put("option_replacement", entry.option_replacement);
            values.put("level_preference", entry.level_preference);
            values.put("dynamic_query", entry.dynamic_query);
            values.put("dynamic_eligibility_status", entry.dynamic_eligibility_status);
            values.put("month_calculation_status", entry.month_calculation_status);
            values.put("question_equation", entry.equation);
            values.put("skip_setting_status", entry.skip_setting);
            values.put("unknown", entry.unknown);
            values.put("relational_subject", entry.relational);
            values.put("is_current_datetime", entry.current_date_time);

            // Options are serialized with the same list type that getOptions reads back.
            values.put("options", gson.toJson(entry.options, gsonType));
            // multifield_option keeps the model's raw text instead of being emptied as in
            // insertToTable.
            values.put("multifield_option", entry.multifield_option);

            // Each row is inserted or replaced on the eight-column key, so copying into an
            // existing context overwrites its matching questions.
            myDataBase.insertWithOnConflict("contact_info_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }

        // The transaction commits once after the whole list, so the copied rows become visible
        // together.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) myDataBase.close();
    }

    /**
     * The batch form of insertSingleToTable: every question in the list, with its settings, goes
     * in under one transaction, and the multi-field children are written afterwards. The list
     * field is reset first, so only children from this batch are written at the end.
     */
    public void insertToTable(List<QuestionDetailsModel> list, String userId, String roleId, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type, int isPreview) {
        this.list = new ArrayList<>();
        // Open a writable database connection when a helper is set.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // A single non-exclusive transaction wraps the whole batch, which is far cheaper than one
        // commit per row.
        myDataBase.beginTransactionNonExclusive();
        // The companion tables are built once for the batch on the connection that holds the
        // transaction.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable vc = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable qqc = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable af = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dq = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable ct = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable rt = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable et = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable mt = new MonthCalculationTable(myDataBase);
        SkipSettingTable st = new SkipSettingTable(myDataBase);
        String displayFormId = "";

        // Persist each question and its related mappings/settings tables.
        for (int insert = 0; insert < list.size(); insert++) {
            QuestionDetailsModel entry = list.get(insert);
            ContentValues values = new ContentValues();

            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(entry.basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeholderId);
            values.put("is_preview", isPreview);

            if (displayFormId.equalsIgnoreCase("")) {
                displayFormId = entry.basic.form_id;
            }

            // form_id comes from each entry, so one batch can hold questions of several forms.
            values.put("form_id", Integer.parseInt(entry.basic.form_id));
            values.put("question_key", entry.basic.question_key);
            values.put("question_title", entry.basic.question_title);
            values.put("question_image", entry.basic.question_image);
            values.put("question_type", entry.basic.question_type);
            values.put("question_required", entry.basic.required);
            values.put("section_id", entry.basic.section_id);
            values.put("group_id", entry.basic.group_id);
            values.put("validation_condition", entry.basic.validation_conditions);
            values.put("default_value", entry.basic.default_value);
            values.put("question_widget", entry.basic.widget);
            values.put("display_condition", entry.basic.display_conditions);
            values.put("future_date", entry.basic.future_date);
            // help_text is stored as JSON. A null helptext becomes the text "null".
            values.put("help_text", new Gson().toJsonTree(entry.basic.helptext).toString());
            values.put("place_holder", entry.basic.placeholder);
            values.put("size", entry.basic.size);
            values.put("max_length", entry.basic.max_length);
            values.put("no_of_values", entry.basic.no_of_values);

            values.put("on_value", entry.basic.onValue);
            values.put("off_value", entry.basic.offValue);
            values.put("data_type", entry.basic.date_type);
            values.put("precision", entry.basic.precision);
            values.put("scale", entry.basic.scale);
            values.put("minimum", entry.basic.minimum);
            values.put("maximum", entry.basic.maximum);
            values.put("allow_file_extension", entry.basic.allowed_file_extension);
            values.put("max_upload_size", entry.basic.max_upload_size);
            values.put("default_file_path", entry.basic.default_file_path);
            values.put("rows", entry.basic.rows);

            values.put("tracking_form_status", entry.basic.status);

            values.put("allow_values_options", entry.basic.allowed_values_options);
            values.put("q_type", entry.basic.q_type);
            values.put("exposure", entry.basic.exposure);
            values.put("outcome", entry.basic.outcome);
            values.put("multi_fields", entry.basic.multifields);
            values.put("hidden", entry.basic.hidden);
            values.put("display_condition", entry.basic.display_conditions);
            values.put("validation_condition", entry.basic.validation_conditions);
            values.put("default_value", entry.basic.default_value);
            values.put("matrix_type", entry.basic.matrix_type);
            values.put("matrix_row", entry.basic.matrix_row);
            values.put("matrix_column", entry.basic.matrix_column);
            values.put("dynamic_query", entry.basic.dynamic_query);
            values.put("lang_id", langId);
            // field_order is text in the model and is stored as an integer through the column's
            // affinity, so the readers' ORDER BY sorts numerically.
            values.put("field_order", entry.basic.field_order);

            // answer is put only when present. When both entry.answer and entry.basic.answer are
            // set, the second put wins: "x" and "y" give "y". When both are null the key is
            // absent, and the replaced row gets NULL, so a stored answer is not kept across
            // reinsertion.
            if (entry.answer != null)
                values.put("answer", entry.answer);

            if (entry.basic.answer != null)
                values.put("answer", entry.basic.answer);

            values.put("multiple_response_type", entry.basic.multiple_answers);
            values.put("multiple_number_answer", entry.basic.multiple_number_answer);
            values.put("advance_checkbox_setting", entry.basic.advance_checkbox_setting);
            values.put("autofill_setting", entry.basic.autofill_setting);
            values.put("replacement_setting", entry.basic.replacement_setting);
            values.put("score_preference", entry.basic.score_preference);
            values.put("relational_field", entry.basic.relational_field);
            values.put("title_replacement", entry.basic.title_replacement);
            values.put("option_replacement", entry.basic.option_replacement);
            values.put("level_preference", entry.basic.level_preference);
            values.put("dynamic_eligibility_status", entry.basic.dynamic_eligibility_status);
            values.put("month_calculation_status", entry.basic.month_calculation_status);
            values.put("question_equation", entry.basic.equation);
            values.put("skip_setting_status", entry.basic.skip_setting);
            values.put("unknown", entry.basic.unknown);
            values.put("relational_subject", entry.basic.relational);
            values.put("is_current_datetime", entry.basic.current_date_time);

            // is_answer and visited restart at "0". The other progress columns return to their
            // defaults because the row is replaced.
            values.put("is_answer", "0");
            values.put("type", type);
            values.put("visited", "0");
            // The options come from the entry's top-level option list, serialized with the
            // List<OptionsModel> type.
            values.put("options", gson.toJson(entry.option, gsonType));

            // If the model contains multifield options, wrap and store them separately.
            if (entry.multifield_option != null && entry.multifield_option.size() > 0) {

                try {
                    if (entry.multifield_option.size() > 0) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = entry.basic.question_id;
                        for (QuestionDetailsModel options : entry.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(options);
                        }
                        this.list.add(multiFieldIdWithList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The parent row always stores an empty multifield_option. The queued children hold
            // the real data.
            values.put("multifield_option", "");

            // Store auto-fill and replacement settings for this question.
            if (list.get(insert).basic.replacement_setting_data != null && list.get(insert).basic.replacement_setting_data.size() > 0) {
                qqc.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                qqc.insertToTable(list.get(insert).basic.replacement_setting_data, userId, projectId, activityId, subjectId);
            }

            if (list.get(insert).basic.autofill_setting_data != null && list.get(insert).basic.autofill_setting_data.size() > 0) {
                af.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                af.insertToTable(list.get(insert).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }

            // Store skip, validation, dynamic query, calculation, and relation settings.
            if (list.get(insert).logic != null && list.get(insert).logic.field_skip_pattern != null && list.get(insert).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                fieldSkipPatternTable.insertToTable(list.get(insert).logic.field_skip_pattern, userId, list.get(insert).basic.form_id, roleId);
            }

            if (list.get(insert).basic.dynamic_query_data != null && list.get(insert).basic.dynamic_query_data.size() > 0) {
                dq.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                dq.insertToTable(list.get(insert).basic.dynamic_query_data, userId, projectId, activityId, subjectId);
            }

            if (list.get(insert).basic.calculation_data != null && list.get(insert).basic.calculation_data.size() > 0) {
                ct.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                ct.insertToTable(list.get(insert).basic.calculation_data, userId, projectId, activityId, subjectId);
            }

            if (list.get(insert).basic.dynamic_eligibility != null && list.get(insert).basic.dynamic_eligibility.size() > 0) {
                et.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                et.insertToTable(list.get(insert).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }

            if (list.get(insert).basic.month_calculation != null && list.get(insert).basic.month_calculation.size() > 0) {
                mt.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                mt.insertToTable(list.get(insert).basic.month_calculation, userId, projectId, activityId, subjectId);
            }

            if (list.get(insert).basic.skip_setting_data != null && list.get(insert).basic.skip_setting_data.size() > 0) {
                st.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                st.insertToTable(list.get(insert).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }
            if (list.get(insert).basic.relational_data != null && list.get(insert).basic.relational_data.size() > 0) {
                rt.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                rt.insertToTable(list.get(insert).basic.relational_data, userId, projectId, activityId, subjectId, list.get(insert).basic.form_id);
            }

            if (list.get(insert).logic != null && list.get(insert).logic.validation_conditions != null && list.get(insert).logic.validation_conditions.size() > 0) {
                vc.deleteItems(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                vc.insertToTable(list.get(insert).logic.validation_conditions, userId, roleId, list.get(insert).basic.question_id);
            }

            if (list.get(insert).logic != null && list.get(insert).logic.form_skip_pattern != null && list.get(insert).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, entry.basic.form_id, roleId, entry.basic.question_id);
                formSkipPatternTable.insertToTable(list.get(insert).logic.form_skip_pattern, userId, list.get(insert).basic.form_id, roleId);
            }

            // The question row is written after its settings, inside the shared transaction. A
            // question already stored for this context is overwritten.
            myDataBase.insertWithOnConflict("contact_info_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }

        // The commit covers every question and every settings rewrite in the batch.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        // Closing before the children are written is why the loop below tests isOpen and reopens
        // through DbHelper.
        if (dbHelper != null) myDataBase.close();

        if (this.list != null && this.list.size() > 0) {
            // Store any multifield option mappings in the dedicated table.
            for (int k = 0; k < this.list.size(); k++) {

                try {

                    // This reopen uses context, which only the Context constructors set. In
                    // connection mode the connection is still open, so this branch is not taken.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }

                    MultiFieldContactInfoTable contactInfoTable = new MultiFieldContactInfoTable(myDataBase);
                    // Children are written with the parent question id and the same context values
                    // as the batch. A failure for one parent is printed, and the rest continue.
                    contactInfoTable.insertToTable(this.list.get(k).multiFieldList, userId, this.list.get(k).multiFieldId, roleId, projectId, activityId, subjectId, stakeholderId, langId, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * True when the user has any row for the stakeholder, in any form, language or context. A
     * query error is printed and reported as false.
     */
    public boolean isExist(String userId, String stakeholderId) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        boolean isExist = false;
        try {

            cursor = myDataBase.query("contact_info_table", null, "user_id=? AND stakeholder_id=?", new String[]{userId, stakeholderId}, null, null, null, null);


            if (cursor != null && cursor.getCount() > 0) {

                isExist = true;

            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null) {
                cursor.close();
            }

            if (dbHelper != null)
                myDataBase.close();
        }
        return isExist;
    }

    /**
     * True when the question id is stored for any user, form or stakeholder. The bound text
     * matches the INTEGER question_id through the column's affinity.
     */
    public boolean isExistQuestion(String questionId) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        boolean isExist = false;
        try {

            cursor = myDataBase.query("contact_info_table", null, "question_id=?", new String[]{questionId}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {

                isExist = true;

            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null) {
                cursor.close();
            }

            if (dbHelper != null)
                myDataBase.close();
        }
        return isExist;
    }

    /**
     * Returns is_preview of the first row SQLite yields for the user's form in that language, or 0
     * when there is none or after an error. The flag is stored per row, so rows stored with
     * different flags give whichever comes first.
     */
    public int isPreview(String userId, String formId, String langId) {
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int isExist = 0;
        try {

            cursor = myDataBase.query("contact_info_table", null, "user_id=? AND form_id =? AND lang_id =? ", new String[]{userId, formId, langId}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                isExist = cursor.getInt(cursor.getColumnIndex("is_preview"));
                cursor.moveToNext();
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null) {
                cursor.close();
            }

            if (dbHelper != null)
                myDataBase.close();
        }

        return isExist;
    }

    /**
     * Records the answer state of one question for a user, form, language and stakeholder, on
     * every matching project, activity and subject row. isInCorrect is written to both isInCorrect
     * and answer_status, so the two agree after this call. The CONFLICT_REPLACE choice only
     * matters on a key clash, and no key column is changed here.
     */
    public void submitAnswerByQuestion(String userId, String questionId, String answer, String isAnswer, String visited, String formId, String langId, int isInCorrect, int questionPointer, String stakeholderId, String startDate) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("answer", answer);
        values.put("is_answer", isAnswer);
        values.put("isInCorrect", isInCorrect);
        values.put("visited", visited);
        values.put("answer_status", isInCorrect);
        values.put("question_pointer", questionPointer);
        values.put("start_date", startDate);

        myDataBase.updateWithOnConflict("contact_info_table", values, "question_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?", new String[]{questionId, formId, langId, stakeholderId, userId}, SQLiteDatabase.CONFLICT_REPLACE);

        if (dbHelper != null)
            myDataBase.close();
    }

/**
 * Stores contact info question answers. Updates question rows and their related
 * setting tables, and changes skip flags and stakeholder ids in the contact info table.
 */


    // QUESTION ANSWER
    public void updateQuestionById(QuestionDetailsModel questionDetailsModel, String type, int hidden, String userId, String language, String formId, String stakeHolderId, String questionSkipAnswer) {

        // DATABASE INITIALIZATION
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // The list field is reset so that the multi-field pass at the end sees only this
        // question's children.
        list = new ArrayList<>();

        // TABLE IMPORT
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);

        // All the companion tables share the writable connection. This method opens no transaction
        // around their deletes and inserts, so they are not committed as one unit.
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


        // CONTENT VALUES
        ContentValues value = new ContentValues();

        // These values are applied to this user's contact_info_table rows whose question_id
        // matches, whatever their language or stakeholder. Several column names differ from the model
        // field names, for example required goes to question_required.
        value.put("question_title", questionDetailsModel.basic.question_title);
        value.put("question_image", questionDetailsModel.basic.question_image);
        value.put("question_required", questionDetailsModel.basic.required);
        value.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        value.put("default_value", questionDetailsModel.basic.default_value);
        value.put("display_condition", questionDetailsModel.basic.display_conditions);
        value.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
        value.put("place_holder", questionDetailsModel.basic.placeholder);
        value.put("size", questionDetailsModel.basic.size);
        value.put("max_length", questionDetailsModel.basic.max_length);
        value.put("minimum", questionDetailsModel.basic.minimum);
        value.put("maximum", questionDetailsModel.basic.maximum);
        value.put("maximum", questionDetailsModel.basic.maximum);
        value.put("field_order", questionDetailsModel.basic.field_order);
        value.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
        value.put("q_type", questionDetailsModel.basic.q_type);
        value.put("hidden", questionDetailsModel.basic.hidden);
        value.put("matrix_type", questionDetailsModel.basic.matrix_type);
        value.put("matrix_row", questionDetailsModel.basic.matrix_row);
        value.put("matrix_column", questionDetailsModel.basic.matrix_column);
        // skip_question is overwritten from the model, which also changes whether the readers that
        // filter on skip_question list this question.
        value.put("skip_question", questionDetailsModel.basic.skipQuestion);
        value.put("type", type);
        value.put("future_date", questionDetailsModel.basic.future_date);
        value.put("no_of_values", questionDetailsModel.basic.no_of_values);
        value.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
        value.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
        value.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
        value.put("autofill_setting", questionDetailsModel.basic.autofill_setting);

        value.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
        value.put("score_preference", questionDetailsModel.basic.score_preference);
        value.put("relational_field", questionDetailsModel.basic.relational_field);
        value.put("title_replacement", questionDetailsModel.basic.title_replacement);
        value.put("option_replacement", questionDetailsModel.basic.option_replacement);
        value.put("level_preference", questionDetailsModel.basic.level_preference);
        value.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
        value.put("dynamic_eligibility_status", questionDetailsModel.basic.dynamic_eligibility_status);
        value.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
        value.put("question_equation", questionDetailsModel.basic.equation);
        value.put("skip_setting_status", questionDetailsModel.basic.skip_setting);
        value.put("unknown", questionDetailsModel.basic.unknown);
        value.put("relational_subject", questionDetailsModel.basic.relational);
        value.put("is_current_datetime", questionDetailsModel.basic.current_date_time);

        // Converting the options list into String - using Google gson library
        value.put("options", gson.toJson(questionDetailsModel.basic.options, gsonType));
        // Children are queued only when the model carries some. A question sent without children
        // leaves the stored ones unchanged.
        if (questionDetailsModel.multifield_option != null && questionDetailsModel.multifield_option.size() > 0) {
            if (questionDetailsModel.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                    for (QuestionDetailsModel ros : questionDetailsModel.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(ros);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The parent row's multifield_option is set to an empty string on every update, as on
        // insert.
        value.put("multifield_option", "");

        if (questionDetailsModel.basic.replacement_setting_data != null && questionDetailsModel.basic.replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            questionTitleReplacementTable.insertToTable(questionDetailsModel.basic.replacement_setting_data, userId, formId, stakeHolderId, questionSkipAnswer);
        }

        if (questionDetailsModel.basic.autofill_setting_data != null && questionDetailsModel.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            autoFillQuestionTable.insertToTable(questionDetailsModel.basic.autofill_setting_data, userId, formId, stakeHolderId, questionSkipAnswer);
        }

        if (questionDetailsModel.logic != null) {
            if (questionDetailsModel.logic.field_skip_pattern != null && questionDetailsModel.logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionDetailsModel.logic.field_skip_pattern, userId, questionDetailsModel.basic.form_id, language);
            }
        }

        if (questionDetailsModel.basic.dynamic_query_data != null && questionDetailsModel.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            dynamicQuerySettingTable.insertToTable(questionDetailsModel.basic.dynamic_query_data, userId, formId, stakeHolderId, questionSkipAnswer);
        }

        if (questionDetailsModel.basic.calculation_data != null && questionDetailsModel.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            calculatedFieldTable.insertToTable(questionDetailsModel.basic.calculation_data, userId, formId, stakeHolderId, questionSkipAnswer);
        }

        if (questionDetailsModel.basic.dynamic_eligibility != null && questionDetailsModel.basic.dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            dynamicEligibilityTable.insertToTable(questionDetailsModel.basic.dynamic_eligibility, userId, formId, stakeHolderId, questionSkipAnswer);
        }


        if (questionDetailsModel.basic.month_calculation != null && questionDetailsModel.basic.month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            monthCalculationTable.insertToTable(questionDetailsModel.basic.month_calculation, userId, formId, stakeHolderId, questionSkipAnswer);
        }

        if (questionDetailsModel.basic.skip_setting_data != null && questionDetailsModel.basic.skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            skipSettingTable.insertToTable(questionDetailsModel.basic.skip_setting_data, userId, formId, stakeHolderId, questionSkipAnswer);
        }

        if (questionDetailsModel.basic.relational_data != null && questionDetailsModel.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
            relationQuestionTable.insertToTable(questionDetailsModel.basic.relational_data, userId, formId, stakeHolderId, questionSkipAnswer, questionDetailsModel.basic.form_id);
        }


        if (questionDetailsModel.logic != null) {
            if (questionDetailsModel.logic.validation_conditions != null && questionDetailsModel.logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
                validationConditionTable.insertToTable(questionDetailsModel.logic.validation_conditions, userId, language, questionDetailsModel.basic.question_id);
            }
        }

        if (questionDetailsModel.logic != null) {
            if (questionDetailsModel.logic.form_skip_pattern != null && questionDetailsModel.logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, language, questionDetailsModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern, userId, questionDetailsModel.basic.form_id, language);
            }
        }

        /*updating the question basic according to question_id*/
        myDataBase.updateWithOnConflict("contact_info_table", value, "question_id=? AND user_id=?", new String[]{questionDetailsModel.basic.question_id, userId}, SQLiteDatabase.CONFLICT_REPLACE);

        // CLOSING DATABASE
        if (dbHelper != null)
            myDataBase.close();

        // Children are updated only if MultiFieldContactInfoTable already holds them; a child id
        // not stored there is skipped, not inserted. Before each check the connection is reopened
        // through DbHelper if the earlier close left it shut.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    for (QuestionDetailsModel result : list.get(i).multiFieldList) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();

                        if (new MultiFieldContactInfoTable(myDataBase).isExist(result.basic.question_id)) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            new MultiFieldContactInfoTable(myDataBase).updateSingleQuestion(result, userId, list.get(i).multiFieldId, language, formId, stakeHolderId, questionSkipAnswer, type);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }


    }


    // UPDATE SKIP QUESTION
    public void updateSkipQuestion(String userId, String question_Id, String formId, String langId, String stakeHolderId, int skip, String questionSkipAnswer) {
        // DATABASE INITIALIZATION
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // CONTENT VALUE
        ContentValues value = new ContentValues();

        // Skipping with skip == 1 clears the stored answer. Any other value, such as 0 when a
        // question is shown again, leaves the answer as it was.
        if (skip == 1)
            value.put("answer", "");

        // question_skip_from records questionSkipAnswer, which getQuestionSkipFrom reads back.
        value.put("skip_question", skip);
        value.put("question_skip_from", questionSkipAnswer);

        // DATABASE WRITE OPERATION
        myDataBase.update("contact_info_table", value, "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?", new String[]{question_Id, formId, langId, userId, stakeHolderId});

        // CLOSING DATABASE
        if (dbHelper != null)
            myDataBase.close();
    }


    // UPDATE STAKEHOLDER CODE
    public void updateStakeHolderId(String oldStakeHolderId, String newStakeHolderId, String userId) {
        // DATABASE INITIALIZATION
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // CONTENT VALUE INITIALIZATION
        ContentValues value = new ContentValues();

        // Every row of the user under the old stakeholder id moves to the new one, across forms
        // and languages. stakeholder_id is part of the primary key, so if a moved row's key
        // already exists under the new id, the update fails with a constraint error.
        value.put("stakeholder_id", newStakeHolderId);

        // UPDATE OPERATION
        myDataBase.update("contact_info_table", value, "user_id =? AND stakeholder_id=? ", new String[]{userId, oldStakeHolderId});

        // CLOSING DATABASE
        if (dbHelper != null)
            myDataBase.close();

    }
}
