package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;
import com.google.gson.JsonElement;
import android.database.sqlite.SQLiteOpenHelper;
import android.content.ContentValues;
import android.util.Log;

public class TrackingQuestionAnswerTable {

    /**
     * Used to build the companion-table objects in the readers and, in the writers, to reopen the
     * database through DbHelper.getInstanceDC once it has been closed. It is null when the
     * instance was made from a database alone.
     */
    private Context context;
    /**
     * Set only by the Context constructor. Almost every method tests it to decide whether to fetch
     * and close myDataBase, and whether to run the companion and multi-field lookups, so a null
     * value turns both off.
     */
    private DbHelper dbHelper;
    /**
     * The handle in use. Context-built instances reassign it at the start of most methods and
     * close it before returning, so its state between calls depends on which method ran last.
     * Other instances keep the database they were given.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Scratch list shared by the methods. Row loops append the ids of MultipleFields questions to
     * it, and writers append a sub-question batch for each question. Some methods reset it on
     * entry and others only append, so entries can outlive the call that added them.
     */
    private List<MultiFieldIdWithList> list;
    /**
     * Shared Gson instance used with gsonType both to write the options column and to read it back
     * in getOptions, so the two sides agree on the JSON shape: an array of OptionsModel objects.
     */
    private Gson gson = new Gson();
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    /**
     * A row is identified by the eight primary-key columns, and tracking_id, section_id, group_id,
     * role_id and type are not among them. A write with CONFLICT_REPLACE for a question already
     * stored under the same form, stakeholder, language, user, project, activity and subject
     * therefore deletes the old row, answer and tracking_id included. The INTEGER DEFAULT 0
     * columns (skip_question, relational_subject, field_order, question_pointer, qc_type,
     * answer_status, isInCorrect) read back as 0 when an insert omits them, while an omitted
     * VARCHAR column reads back as null.
     */
    private static final String CREATE_TABLE_TRACKING_FORMS = "CREATE TABLE IF NOT EXISTS tracking_form ( "
            + "user_id INTEGER NOT NULL, "
            + "question_id INTEGER ,"
            + "form_id INTEGER  NOT NULL ,"
            + "question_key VARCHAR ,"
            + "question_title VARCHAR ,"
            + "question_image VARCHAR ,"
            + "question_type VARCHAR ,"
            + "question_widget VARCHAR ,"
            + "question_required VARCHAR ,"
            + "display_condition VARCHAR ,"
            + "validation_condition VARCHAR ,"
            + "default_value VARCHAR ,"
            + "help_text VARCHAR,"
            + "section_id VARCHAR,"
            + "group_id VARCHAR,"
            + "place_holder VARCHAR,"
            + "size VARCHAR,"
            + "max_length VARCHAR,"
            + "no_of_values VARCHAR,"
            + "on_value VARCHAR,"
            + "off_value VARCHAR,"
            + "data_type VARCHAR,"
            + "precision VARCHAR,"
            + "start_date VARCHAR,"
            + "scale VARCHAR,"
            + "minimum VARCHAR,"
            + "maximum VARCHAR,"
            + "allow_file_extension VARCHAR,"
            + "max_upload_size VARCHAR,"
            + "default_file_path VARCHAR,"
            + "rows VARCHAR,"
            + "options VARCHAR,"
            + "multifield_option VARCHAR,"
            + "tracking_form_status VARCHAR,"
            + "future_date VARCHAR,"
            + "allow_values_options VARCHAR,"
            + "q_type VARCHAR,"
            + "exposure VARCHAR,"
            + "answer VARCHAR,"
            + "is_answer VARCHAR,"
            + "visited VARCHAR,"
            + "outcome VARCHAR,"
            + "role_id VARCHAR,"
            + "stakeholder_id VARCHAR,"
            + "hidden VARCHAR,"
            + "display_conditions VARCHAR,"
            + "validation_conditions VARCHAR,"
            + "matrix_type VARCHAR,"
            + "matrix_row VARCHAR,"
            + "matrix_column VARCHAR,"
            + "dynamic_query VARCHAR,"
            + "skip_question INTEGER DEFAULT 0,"
            + "relational_subject INTEGER DEFAULT 0,"
            + "field_order INTEGER DEFAULT 0,"
            + "question_pointer INTEGER DEFAULT 0,"
            + "qc_type INTEGER DEFAULT 0,"
            + "answer_status INTEGER DEFAULT 0,"
            + "lang_id VARCHAR,"
            + "project_id VARCHAR,"
            + "activity_id VARCHAR,"
            + "subject_id VARCHAR,"
            + "type VARCHAR,"
            + "tracking_id VARCHAR,"
            + "is_preview INTEGER,"
            + "question_skip_from VARCHAR,"
            + "multiple_response_type INTEGER,"
            + "multiple_number_answer INTEGER,"
            + "advance_checkbox_setting VARCHAR, "
            + "autofill_setting VARCHAR, "
            + "replacement_setting VARCHAR, "
            + "score_preference VARCHAR, "
            + "relational_field VARCHAR, "
            + "title_replacement VARCHAR, "
            + "option_replacement VARCHAR, "
            + "level_preference VARCHAR, "
            + "dynamic_eligibility_status VARCHAR,"
            + "month_calculation_status VARCHAR,"
            + "question_equation VARCHAR,"
            + "skip_setting_status VARCHAR,"
            + "unknown VARCHAR, "
            + "is_current_datetime VARCHAR, "
            + "isInCorrect INTEGER DEFAULT 0,"
            + "multi_fields VARCHAR, "
            + "PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id ," +
            " project_id , activity_id , subject_id , question_id))";

    /**
     * Runs the CREATE TABLE IF NOT EXISTS statement on the database being set up. Calling it on a
     * database that already has tracking_form changes nothing, so later changes to the column list
     * do not reach an existing table through this method.
     */
    public static void onCreate(SQLiteDatabase db) {
        String CREATE_TRACKING_FORM = CREATE_TABLE_TRACKING_FORMS;
        db.execSQL(CREATE_TRACKING_FORM);
    }

    /**
     * Instances made this way take a database from the DbHelper singleton at the start of each
     * method and close it at the end. The non-null dbHelper also enables the companion-table
     * lookups and the multi-field passes in the readers.
     */
    public TrackingQuestionAnswerTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * dbHelper stays null, so methods work on the given database, never close it, and skip every
     * lookup guarded by dbHelper. Opening and closing the database is left to the caller. context
     * also stays null here.
     */
    public TrackingQuestionAnswerTable(SQLiteDatabase sqLiteDatabase) {
        this.myDataBase = sqLiteDatabase;
        list = new ArrayList<>();
    }

    /**
     * Like the database-only constructor, but context is set, so paths that build companion tables
     * or call DbHelper.getInstanceDC from context without testing dbHelper receive a real Context.
     */
    public TrackingQuestionAnswerTable(SQLiteDatabase sqLiteDatabase, Context context) {
        this.myDataBase = sqLiteDatabase;
        list = new ArrayList<>();
        this.context = context;
    }

    /**
     * Turns the options column, written by the insert methods with the same gsonType, back into
     * OptionsModel objects. A null column gives a null list rather than an empty one, and
     * malformed JSON throws a Gson exception into the caller's catch block.
     */
    private List<OptionsModel> getOptions(String data) {
        return gson.fromJson(data, gsonType);
    }

    /**
     * Lists the form ids a user has rows for. Grouping by form_id folds all question rows of a
     * form into one row: a user with forms 4 and 9 of 30 questions each gets two entries, not
     * sixty. No ORDER BY is given, so the order of the ids is whatever SQLite produces for the
     * grouping.
     */
    public List<String> getAllFormId(String user_id) {
        List<String> formId = new ArrayList<>();
        // A writable handle is taken although the method only reads. For an instance given a
        // database the handle is used as it stands and the finally block leaves it open.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("tracking_form", null,
                    "user_id" + "=?",
                    new String[]{user_id}, "form_id", null, null);
            // With no rows, getCount is 0 and the loop never runs, so an empty list is returned
            // rather than null.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            formId.add(cursor.getString(cursor.getColumnIndex("form_id")));
                            cursor.moveToNext();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failed query is only printed. The caller receives the ids added before the
            // failure, which is often none.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return formId;
    }

    /**
     * Reports whether the user has any question of this form and stakeholder in the given section.
     * Project, activity, subject, language and tracking_id are not filtered, so a row under any of
     * them counts. An exception is printed and reported as false.
     */
    public boolean checkToDataHasForSectionId(String userId, String formId, String stakeHolderId, String sectionId) {
        boolean res = false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("tracking_form",
                    null, "user_id" + "=? AND " +
                            "form_id" + "=? AND " +
                            "stakeholder_id" + "=? AND " +
                            "section_id" + "=?",
                    new String[]{userId, formId, stakeHolderId, sectionId},
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    res = true;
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
        return res;
    }

    /**
     * Group counterpart of checkToDataHasForSectionId: true as soon as one row of this user, form
     * and stakeholder carries the group_id, across projects, languages and tracking ids. Errors
     * give false.
     */
    public boolean checkToDataHasForGroupId(String userId, String formId, String stakeHolderId, String groupId) {
        boolean res = false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("tracking_form",
                    null, "user_id" + "=? AND " +
                            "form_id" + "=? AND " +
                            "stakeholder_id" + "=? AND " +
                            "group_id" + "=?",
                    new String[]{userId, formId, stakeHolderId, groupId},
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    res = true;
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
        return res;
    }

    /**
     * Removes every question row of one form for a user, role, project, activity, subject, type
     * and language, across all stakeholders and tracking ids. The where clause names type before
     * lang_id, so the argument array puts type before lang_id even though the parameters arrive
     * the other way round, and the two orders must stay aligned. Companion tables and the
     * multi-field table are not touched, and exceptions from delete reach the caller.
     */
    public void deleteItems(String userId, String roleId, String prjId, String actId,
                            String subId, String frmId,String lang_id, String type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("tracking_form",
                "user_id" + "=? AND " +
                        "role_id" + "=? AND " +
                        "project_id" + "=? AND " +
                        "activity_id" + "=? AND " +
                        "subject_id" + "=? AND " +
                        "form_id" + "=? AND " +
                        "type" + "=? AND " +
                        "lang_id" + "=? ",
                new String[]{userId, roleId, prjId, actId, subId, frmId, type, lang_id});
        // The database is closed only for Context-built instances; a supplied database stays open
        // for the caller.
        if (dbHelper != null)
            myDataBase.close();
    }


    /**
     * deleteItems narrowed to one group and stakeholder. The arguments follow the clause: form,
     * then group_id, type, stakeholder_id and lang_id last. Rows of the group under every tracking
     * id are removed.
     */
    public void deleteItemsByGroupId(String userId, String roleId, String prjId, String actId,
                            String subId, String frmId,String lang_id, String type, String stakeholderId,String groupId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("tracking_form",
                "user_id" + "=? AND " +
                        "role_id" + "=? AND " +
                        "project_id" + "=? AND " +
                        "activity_id" + "=? AND " +
                        "subject_id" + "=? AND " +
                        "form_id" + "=? AND " +
                        "group_id" + "=? AND " +
                        "type" + "=? AND " +
                        "stakeholder_id" + "=? AND " +
                        "lang_id" + "=? ",
                new String[]{userId, roleId, prjId, actId, subId, frmId, groupId, type, stakeholderId, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Group delete limited to one tracking_id, so only the rows of one tracked entry inside the
     * group go. trackingId is bound just before lang_id, matching its place in the clause.
     */
    public void deleteItemsByGroupId(String userId, String roleId, String prjId, String actId,
                                     String subId, String frmId,String lang_id, String type, String stakeholderId,String groupId,String trackingId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("tracking_form",
                "user_id" + "=? AND " +
                        "role_id" + "=? AND " +
                        "project_id" + "=? AND " +
                        "activity_id" + "=? AND " +
                        "subject_id" + "=? AND " +
                        "form_id" + "=? AND " +
                        "group_id" + "=? AND " +
                        "type" + "=? AND " +
                        "stakeholder_id" + "=? AND " +
                        "tracking_id" + "=? AND " +
                        "lang_id" + "=? ",
                new String[]{userId, roleId, prjId, actId, subId, frmId, groupId, type, stakeholderId, trackingId, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Section counterpart of the group delete. section_id follows type in both the clause and the
     * arguments, and the rows of that section go under all tracking ids.
     */
    public void deleteItemsBySectionId(String userId, String roleId, String prjId, String actId,
                                     String subId, String frmId,String lang_id, String type, String stakeholderId,String sectionId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("tracking_form",
                "user_id" + "=? AND " +
                        "role_id" + "=? AND " +
                        "project_id" + "=? AND " +
                        "activity_id" + "=? AND " +
                        "subject_id" + "=? AND " +
                        "form_id" + "=? AND " +
                        "type" + "=? AND " +
                        "section_id" + "=? AND " +
                        "stakeholder_id" + "=? AND " +
                        "lang_id" + "=? ",
                new String[]{userId, roleId, prjId, actId, subId, frmId, type, sectionId, stakeholderId, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Section delete limited to one tracking_id, which is bound second to last, between
     * stakeholder_id and lang_id.
     */
    public void deleteItemsBySectionId(String userId, String roleId, String prjId, String actId,
                                       String subId, String frmId,String lang_id, String type, String stakeholderId,String sectionId,String trackingId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("tracking_form",
                "user_id" + "=? AND " +
                        "role_id" + "=? AND " +
                        "project_id" + "=? AND " +
                        "activity_id" + "=? AND " +
                        "subject_id" + "=? AND " +
                        "form_id" + "=? AND " +
                        "type" + "=? AND " +
                        "section_id" + "=? AND " +
                        "stakeholder_id" + "=? AND " +
                        "tracking_id" + "=? AND " +
                        "lang_id" + "=? ",
                new String[]{userId, roleId, prjId, actId, subId, frmId, type, sectionId, stakeholderId, trackingId, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Removes a stakeholder's rows of one form, type and language across every section, group and
     * tracking id. Here lang_id precedes stakeholder_id at the end of both the clause and the
     * argument array.
     */
    public void deleteItemsByStakeholder(String userId, String roleId, String prjId, String actId,
                                         String subId, String frmId,String lang_id, String type, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("tracking_form",
                "user_id" + "=? AND " +
                        "role_id" + "=? AND " +
                        "project_id" + "=? AND " +
                        "activity_id" + "=? AND " +
                        "subject_id" + "=? AND " +
                        "form_id" + "=? AND " +
                        "type" + "=? AND " +
                        "lang_id" + "=? AND " +
                        "stakeholder_id" + "=? ",
                new String[]{userId, roleId, prjId, actId, subId, frmId, type, lang_id, stakeholderId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Closes whatever handle this instance used last. Context-built instances already close it in
     * most methods, so this matters mostly for a method that does not close it, or when the caller
     * wants the shared handle shut. The isOpen check makes a second call do nothing.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    /**
     * Builds the QuestionDetailsModel list for one group of a form, ordered by field_order, in
     * four passes: map each row, close the database, attach companion data per question, then
     * attach multi-field sub-questions. The shared list field is not cleared first, so
     * MultipleFields ids left by earlier calls on this instance are looked up too; an id with no
     * question in this result finds no match and attaches nothing.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id,String project_id, String activity_id,String subject_id, String form_id, String lang_id,String stake_holder_id,String group_id) {

        List<QuestionDetailsModel> infoList = new ArrayList<>();
        // A readable handle is enough. It is closed before the companion lookups and again, only
        // if still open, in the finally block.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // field_order is an INTEGER column, so the sort is numeric: stored orders 10, 2 and 1 come
        // back as 1, 2, 10 rather than in text order.
        String orderBy = "field_order";
        try {
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND " +
                            "project_id=? AND " +
                            "activity_id=? AND " +
                            "subject_id=? AND " +
                            "form_id=? AND " +
                            "lang_id=? AND " +
                            "group_id=? AND " +
                            "stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id,lang_id,group_id,stake_holder_id}, null, null, orderBy, null);

            // If moveToFirst fails there are no rows. None of the later passes run, finally closes
            // the database, and an empty list is returned.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel responsesModel = new QuestionDetailsModel();
                    responsesModel.basic = new BasicModel();
                    responsesModel.basic.question_id = (cursor.getString(cursor.getColumnIndex("question_id")));
                    responsesModel.basic.form_id = (cursor.getString(cursor.getColumnIndex("form_id")));
                    responsesModel.basic.question_key = (cursor.getString(cursor.getColumnIndex("question_key")));
                    responsesModel.basic.question_title = (cursor.getString(cursor.getColumnIndex("question_title")));
                    responsesModel.basic.question_image = (cursor.getString(cursor.getColumnIndex("question_image")));
                    responsesModel.basic.question_type = (cursor.getString(cursor.getColumnIndex("question_type")));
                    responsesModel.basic.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    responsesModel.basic.default_value = (cursor.getString(cursor.getColumnIndex("default_value")));
                    responsesModel.basic.validation_conditions = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    responsesModel.basic.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    responsesModel.basic.matrix_type = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    responsesModel.basic.matrix_column = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    responsesModel.basic.matrix_row = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    responsesModel.basic.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    responsesModel.basic.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    responsesModel.basic.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    // Null and empty answers both become the empty string, so results of this
                    // method never carry a null answer. getAllQuestion and
                    // getAllSectionQuestionList pass the column through unchanged.
                    if (cursor.getString(cursor.getColumnIndex("answer")) != null && !cursor.getString(cursor.getColumnIndex("answer")).equalsIgnoreCase("")) {
                        responsesModel.basic.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    } else {
                        responsesModel.basic.answer = ("");
                    }
                    responsesModel.basic.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    responsesModel.basic.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    responsesModel.basic.field_order = (String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order"))));
                    responsesModel.basic.display_conditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));

                    // help_text holds JSON written from basic.helptext at insert time. A null
                    // column, or the text null stored for a missing help text, parses to a null
                    // HelpText.
                    String help_text = cursor.getString(cursor.getColumnIndex("help_text"));
                    Gson gson = new Gson();
                    responsesModel.basic.helptext = gson.fromJson(help_text, HelpText.class);

                    responsesModel.basic.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    responsesModel.basic.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    responsesModel.basic.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    responsesModel.basic.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    responsesModel.basic.group_id = (cursor.getString(cursor.getColumnIndex("group_id")));
                    responsesModel.basic.section_id = (cursor.getString(cursor.getColumnIndex("section_id")));


                    // The type is compared without regard to case, so "multiplefields" also
                    // counts. Only the id is recorded here, and the sub-questions are fetched
                    // after the cursor loop. A null question_type throws NullPointerException,
                    // which the outer catch prints, and the questions mapped so far are returned
                    // without companion data.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")){
                        try{
                            MultiFieldIdWithList model=new MultiFieldIdWithList();
                            model.multiFieldId=responsesModel.basic.question_id;
                            list.add(model);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    responsesModel.basic.multiple_answers=(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    responsesModel.basic.multiple_number_answer=(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    responsesModel.basic.advance_checkbox_setting=(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    responsesModel.basic.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    responsesModel.basic.replacement_setting=(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    responsesModel.basic.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                    responsesModel.basic.relational_field=(cursor.getString(cursor.getColumnIndex("relational_field")));
                    responsesModel.basic.title_replacement=(cursor.getString(cursor.getColumnIndex("title_replacement")));
                    responsesModel.basic.option_replacement=(cursor.getString(cursor.getColumnIndex("option_replacement")));
                    responsesModel.basic.level_preference=(cursor.getString(cursor.getColumnIndex("level_preference")));
                    responsesModel.basic.dynamic_eligibility_status=(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    responsesModel.basic.month_calculation_status=(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    responsesModel.basic.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                    responsesModel.basic.skip_setting=(cursor.getString(cursor.getColumnIndex("skip_setting_status")));

                    // relational_subject is an INTEGER column defaulting to 0, so it is read as an
                    // int, unlike the text settings around it.
                    responsesModel.basic.relational=(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    String optionsJson = cursor.getString(cursor.getColumnIndex("options"));

                    responsesModel.option= new ArrayList<>();
                    // A null or empty column leaves option as an empty list. Each array element is
                    // cast to JsonObject; text that is not an array, or an element that is not an
                    // object, throws, and the catch keeps the options added before the failure.
                    // For [{...},{...},5] the first two options stay.
                    if (optionsJson != null && !optionsJson.equalsIgnoreCase("")) {
                        try {
                            JsonArray array = new JsonParser().parse(optionsJson).getAsJsonArray();

                            for (int i = 0; i < array.size(); i++) {
                                JsonObject object = (JsonObject) array.get(i);
                                Gson gson2 = new Gson();
                                OptionsModel optionsModel = gson2.fromJson(object, OptionsModel.class);
                                responsesModel.option.add(optionsModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    infoList.add(responsesModel);
                    cursor.moveToNext();

                }
                // The cursor and the database are closed here, before the companion lookups, so no
                // lookup runs while this handle is open.
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // For each question, five lookups keyed by user, the form_id argument and the
                // question id fill replacement_setting_data and autofill_setting_data and build a
                // LogicModel with form skip patterns, validation conditions and field skip
                // patterns. addAll appends to the lists already held by BasicModel, so those lists
                // must exist before this runs.
                if (dbHelper != null) {
                    for(int i=0;i<infoList.size();i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        infoList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id,form_id,infoList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        infoList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id,form_id,infoList.get(i).basic.question_id));

                        LogicModel logicModel=new LogicModel();
                        FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(user_id,form_id,infoList.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                        logicModel.validation_conditions=validationConditionTable.getValidationCondition(user_id,form_id,infoList.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(user_id,form_id,infoList.get(i).basic.question_id);
                        infoList.get(i).logic=logicModel;
                    }

                }

                // Multi-field pass. For each recorded id,
                // MultiFieldTrackingQuestionAnswerTable.getAllQuestion is called with user, id,
                // form, language and stakeholder, and the result replaces multifield_option of the
                // first question whose id matches ignoring case. A failure for one id is printed
                // and the remaining ids still run.
                if (dbHelper!=null){
                    if (list!=null && list.size()>0){
                        for(int i=0;i<list.size();i++){
                            try{
                                MultiFieldTrackingQuestionAnswerTable multiFieldTrackingQuestionAnswerTable= new
                                        MultiFieldTrackingQuestionAnswerTable(context);
                                List<QuestionDetailsModel> questionDetailsModel= multiFieldTrackingQuestionAnswerTable.getAllQuestion(user_id,list.get(i).multiFieldId,form_id,lang_id,stake_holder_id);
                                for(int j=0;j<infoList.size();j++){
                                    // The break stops at the first match, so if the same id were
                                    // recorded twice only the first question with it receives the
                                    // data, and the second pass simply overwrites it with a new
                                    // list.
                                    if (infoList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)){
                                        infoList.get(j).multifield_option=new ArrayList<>();
                                        infoList.get(j).multifield_option.addAll(questionDetailsModel);
                                        break;
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                        }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the handle only if an earlier step left it open. A supplied database is never
            // closed here because dbHelper is null.
            if (dbHelper != null && myDataBase.isOpen()) {
                myDataBase.close();
            }
        }

        return infoList;
    }

    /**
     * Returns a stakeholder's unskipped questions (skip_question = 0) of one form, type and
     * language, across projects, activities, subjects and tracking ids. No ORDER BY is given, so
     * rows come in SQLite's order rather than by field_order. Companion data is attached after the
     * database is closed, keyed by each row's own form id.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId,String stake_holder,String lang_id,String type, String form_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> infoList = new ArrayList<>();
        try {
            // skip_question has INTEGER affinity and the argument is the text "0"; SQLite applies
            // the column's numeric affinity to the bound value before comparing, so rows holding 0
            // match.
            Cursor cursor = myDataBase.query("tracking_form", null,
                    "user_id=? AND "+
                    "lang_id=? AND "+
                    "skip_question= ? AND " +
                    "type= ? AND "+
                    "form_id= ? AND "+
                    "stakeholder_id=? "
                    ,
                    new String[]{ userId,lang_id,"0",type,form_id,stake_holder}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel responsesModel = new FormQuestionDbModel();
                    responsesModel.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    responsesModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    responsesModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    responsesModel.stakeHolderId=(cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    responsesModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    responsesModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    responsesModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    responsesModel.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    responsesModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    responsesModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    responsesModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));

                    // getOptions returns null for a null column, so options can be null in these
                    // models, whereas the QuestionDetailsModel readers start from an empty list.
                    responsesModel.options=getOptions(cursor.getString(cursor.getColumnIndex("options")));

                    responsesModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    responsesModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    responsesModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    responsesModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    responsesModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    responsesModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    responsesModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    responsesModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    responsesModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    responsesModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    responsesModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    responsesModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    responsesModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    responsesModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    responsesModel.future_date=(cursor.getString(cursor.getColumnIndex("future_date")));

                    responsesModel.hidden=(cursor.getString(cursor.getColumnIndex("hidden")));
                    responsesModel.tracking_id=(cursor.getString(cursor.getColumnIndex("tracking_id")));
                    responsesModel.displayConditions=(cursor.getString(cursor.getColumnIndex("display_conditions")));

                    String help_text=cursor.getString(cursor.getColumnIndex("help_text"));
                    Gson gson=new Gson();
                    responsesModel.helptext = gson.fromJson(help_text, HelpText.class);

                    responsesModel.placeholder=(cursor.getString(cursor.getColumnIndex("place_holder")));
                    responsesModel.max_length= (cursor.getString(cursor.getColumnIndex("max_length")));
                    responsesModel.minimum= (cursor.getString(cursor.getColumnIndex("minimum")));
                    responsesModel.maximum= (cursor.getString(cursor.getColumnIndex("maximum")));
                    responsesModel.isInCorrect= (cursor.getInt(cursor.getColumnIndex("isInCorrect")));

                    cursor.getString(cursor.getColumnIndex("form_id"));
                    responsesModel.multiple_answers=(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    responsesModel.multiple_number_answer=(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    responsesModel.advance_checkbox_setting=(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    responsesModel.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    responsesModel.replacement_setting=(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    responsesModel.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                    responsesModel.relational_field=(cursor.getString(cursor.getColumnIndex("relational_field")));
                    responsesModel.title_replacement=(cursor.getString(cursor.getColumnIndex("title_replacement")));
                    responsesModel.option_replacement=(cursor.getString(cursor.getColumnIndex("option_replacement")));
                    responsesModel.level_preference=(cursor.getString(cursor.getColumnIndex("level_preference")));
                    responsesModel.dynamic_eligibility_status=(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    responsesModel.month_calculation_status=(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    responsesModel.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                    responsesModel.skip_setting=(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    responsesModel.unknown=(cursor.getString(cursor.getColumnIndex("unknown")));
                    responsesModel.relational=(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    responsesModel.current_date_time=(cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    infoList.add(responsesModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the query succeeded, so for Context-built instances the database
            // is always closed before any companion lookup below.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }


        // Lookups use each row's formId. Because the query fixed form_id, that value equals the
        // form_id argument for every row.
        if (dbHelper != null) {
            for(int i=0;i<infoList.size();i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                infoList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,infoList.get(i).formId,infoList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                infoList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,infoList.get(i).formId,infoList.get(i).questionId));

                LogicModel logicModel=new LogicModel();
                FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,infoList.get(i).formId,infoList.get(i).questionId);
                ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                logicModel.validation_conditions=validationConditionTable.getValidationCondition(userId,infoList.get(i).formId,infoList.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,infoList.get(i).formId,infoList.get(i).questionId);
                infoList.get(i).logic=logicModel;
            }

        }

        return infoList;
    }


    /**
     * Returns every question of a form for one user, project, activity, subject, language and
     * stakeholder as QuestionDetailsModel, ordered by field_order and across tracking ids and
     * groups. For Context-built instances it attaches companion data and multi-field
     * sub-questions.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String projectId, String activityId, String subjectId,
                                                     String formId, String langId, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // This local list holds the result and hides the field of the same name; MultipleFields
        // ids go to the field through this.list. The field is not reset here, so ids from earlier
        // calls on this instance are resolved again.
        List<QuestionDetailsModel> list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel model = new QuestionDetailsModel();
                    model.basic=new BasicModel();
                    model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    // is_preview is the int the insert methods wrote from their isPreview
                    // argument; it is exposed here as form_preview.
                    model.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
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
                    // The answer is passed through as stored and may be null, unlike
                    // getAllGroupQuestionList, which turns null into the empty string.
                    model.basic.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // skip_question is read as text here, so a skipped question gives "1"; the
                    // FormQuestionDbModel readers read the same column as an int.
                    model.basic.skipQuestion = cursor.getString(cursor.getColumnIndex("skip_question"));
                    model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    HelpText helpText = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.basic.helptext = helpText;
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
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
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // Remember multiple-field questions so their sub-questions can be attached below
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = model.basic.question_id;
                            this.list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Parsing happens in two steps, so valid JSON that is not an array, such as an
                    // object, is printed and ignored while option stays empty. A null column or
                    // malformed text fails in parse and lands in the catch below. An element that
                    // is not an object ends the loop and keeps the options added before it.
                    String json = (cursor.getString(cursor.getColumnIndex("options")));
                    model.option = new ArrayList<>();
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(json);
                        JsonArray jsonArray = null;
                        try {
                            jsonArray = jsonElement.getAsJsonArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject object = (JsonObject) jsonArray.get(i);
                                Gson gson = new Gson();
                                OptionsModel optionsModel = gson.fromJson(object, OptionsModel.class);
                                model.option.add(optionsModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    list.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
                // Closed before the companion lookups; the finally block closes it again only if
                // it is still open.
                if (dbHelper!=null)
                    myDataBase.close();
                // Companion lookups use the formId argument. They run only when the rows were
                // found and the instance was built from a Context.
                if (dbHelper != null) {
                    for (int i = 0; i < list.size(); i++) {
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(table.getFormTitle(userId, formId, list.get(i).basic.question_id));
                        AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(table1.getFormTitle(userId, formId, list.get(i).basic.question_id));
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).basic.question_id);
                        list.get(i).logic = logicModel;
                    }
                }

                // Uses this.list, the field, while list in this method is the local result. Each
                // id goes through MultiFieldTrackingQuestionAnswerTable.getAllQuestion, and the
                // result replaces multifield_option of the first question with that id. Ids with
                // no question in this result are looked up but attach nothing.
                if (dbHelper != null && this.list != null && this.list.size() > 0) {
                    for (int i = 0; i < this.list.size(); i++) {
                        try {
                            MultiFieldTrackingQuestionAnswerTable table = new MultiFieldTrackingQuestionAnswerTable(context);
                            List<QuestionDetailsModel> list1 = table.getAllQuestion(userId, this.list.get(i).multiFieldId, formId, langId, stakeholderId);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    list.get(j).multifield_option = new ArrayList<>();
                                    list.get(j).multifield_option.addAll(list1);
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
        } finally {
            if (dbHelper != null && myDataBase.isOpen()) {
                myDataBase.close();
            }
        }
        return list;
    }

    /**
     * Same filter and order as getAllQuestion, but the result is FormQuestionDbModel with answer,
     * visited, skip and status fields. MultipleFields ids are not collected, so no sub-question
     * data is attached and answer is the stored column for every type.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String activityId, String subjectId,
                                                              String formId, String langId, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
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
                    // getOptions gives null for a null column, so options may be null here.
                    List<OptionsModel> options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.options = options;
                    model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    model.tracking_id = cursor.getString(cursor.getColumnIndex("tracking_id"));
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    model.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    model.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    model.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    model.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    model.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    model.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    model.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    model.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    HelpText helpText = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.helptext = helpText;
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    // start_date is the value written by submitAnswerByQuestion and cleared to ""
                    // by getResetAnswer.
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
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational= cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time= cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    list.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the query failed, so for Context-built instances the lookups below
            // always run with this handle closed.
            if (dbHelper!=null)
                myDataBase.close();
        }
        // The if has the for loop as its only statement, so none of these lookups run for an
        // instance that was given a database.
        if (dbHelper!=null)
        for (int i = 0; i < list.size(); i++) {
            QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(table.getFormTitle(userId, formId, list.get(i).questionId));
            AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(table1.getFormTitle(userId, formId, list.get(i).questionId));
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
	 * Like the seven-argument getAllQuestionAnswerList but limited to one tracking_id, so only the
	 * rows of one tracked entry come back, ordered by field_order. Companion data is added as
	 * there.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerList(final String user_id, final String project_id, final String activity_id, final String subject_id, final String form_id, final String lang_id, final String stakeholder_id, final String trackingId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		List<FormQuestionDbModel> list = new ArrayList<>();
		try {
			String sql;
			// sel must match the placeholders of sql one for one: tracking_id is seventh and
			// stakeholder_id last, though trackingId is the last parameter. Swapping sel[6] and
			// sel[7] would compare the tracking id with stakeholder_id and return no rows.
			String[] sel = new String[8];
			sql = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND tracking_id=? AND stakeholder_id=? ";

			sel[0] = user_id;
			sel[1] = project_id;
			sel[2] = activity_id;
			sel[3] = subject_id;
			sel[4] = form_id;
			sel[5] = lang_id;
			sel[6] = trackingId;
			sel[7] = stakeholder_id;
			Cursor cursor = myDataBase.query("tracking_form", null, sql, sel, null, null, "field_order", null);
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
					formQuestionDbModel.tracking_id = cursor.getString(cursor.getColumnIndex("tracking_id"));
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
					formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
					formQuestionDbModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
					formQuestionDbModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
					formQuestionDbModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
					formQuestionDbModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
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
				cursor.close();
			}
		} catch (Exception ing) {
			// Errors are printed and the rows mapped before the failure are still enriched and
			// returned.
			ing.printStackTrace();
		} finally {
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		// Keyed by the form_id argument, which every returned row shares because the query fixed
		// it.
		if (dbHelper != null) {
			for (int i = 0; i < list.size(); i++) {
				QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
				list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, form_id, list.get(i).questionId));
				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, list.get(i).questionId));
				LogicModel logicModel = new LogicModel();
				FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
				logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,form_id,list.get(i).questionId);
				ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
				logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id,form_id,list.get(i).questionId);
				FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
				logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,form_id,list.get(i).questionId);
				list.get(i).logic = logicModel;
			}
		}
		return list;
	}
	/**
	 * Runs the same query as the eight-argument getAllQuestionAnswerList: the generate id arrives
	 * as trackingId and is compared with tracking_id, and the companion lookups are the same.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListByGenerateID(final String user_id, final String project_id, final String activity_id, final String subject_id, final String form_id, final String lang_id, final String stakeholder_id, final String trackingId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		List<FormQuestionDbModel> list = new ArrayList<>();
		try {
			String sql;
			String[] sel = new String[8];
			sql = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND tracking_id=? AND stakeholder_id=? ";

			sel[0] = user_id;
			sel[1] = project_id;
			sel[2] = activity_id;
			sel[3] = subject_id;
			sel[4] = form_id;
			sel[5] = lang_id;
			sel[6] = trackingId;
			sel[7] = stakeholder_id;
			Cursor cursor = myDataBase.query("tracking_form", null, sql, sel, null, null, "field_order", null);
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
					formQuestionDbModel.tracking_id = cursor.getString(cursor.getColumnIndex("tracking_id"));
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
					formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
					formQuestionDbModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
					formQuestionDbModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
					formQuestionDbModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
					formQuestionDbModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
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
				cursor.close();
			}
		} catch (Exception ing) {
			ing.printStackTrace();
		} finally {
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		if (dbHelper != null) {
			for (int i = 0; i < list.size(); i++) {
				QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
				list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, form_id, list.get(i).questionId));
				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, list.get(i).questionId));
				LogicModel logicModel = new LogicModel();
				FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
				logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,form_id,list.get(i).questionId);
				ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
				logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id,form_id,list.get(i).questionId);
				FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
				logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,form_id,list.get(i).questionId);
				list.get(i).logic = logicModel;
			}
		}
		return list;
	}
	/**
	 * Returns the FormQuestionDbModel rows of one group, ordered by field_order and across
	 * tracking ids. The shared list field is reset to empty, but this method adds nothing to it.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(final String user_id, final String project_id, final String activity_id, final String subject_id, final String form_id, final String lang_id, final String stakeholder_id, final String group_id) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		this.list = new ArrayList<>();
		List<FormQuestionDbModel> list = new ArrayList<>();
		try {
			String sql;
			String[] sel = new String[8];
			// group_id is bound seventh and stakeholder_id last, following the clause rather than
			// the parameter order.
			sql = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";
			sel[0] = user_id;
			sel[1] = project_id;
			sel[2] = activity_id;
			sel[3] = subject_id;
			sel[4] = form_id;
			sel[5] = lang_id;
			sel[6] = group_id;
			sel[7] = stakeholder_id;
			Cursor cursor = myDataBase.query("tracking_form", null, sql, sel, null, null, "field_order", null);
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
					// multifield_option is not read here, so the returned models leave that field
					// as FormQuestionDbModel initialises it.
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
					formQuestionDbModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
					formQuestionDbModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
					formQuestionDbModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
					formQuestionDbModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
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
				cursor.close();
			}
		} catch (Exception ing) {
			ing.printStackTrace();
		} finally {
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		if (dbHelper != null) {
			for (int i = 0; i < list.size(); i++) {
				QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
				list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, form_id, list.get(i).questionId));
				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, list.get(i).questionId));
				LogicModel logicModel = new LogicModel();
				FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
				logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,form_id,list.get(i).questionId);
				ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
				logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id,form_id,list.get(i).questionId);
				FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
				logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,form_id,list.get(i).questionId);
				list.get(i).logic = logicModel;
			}
		}

		return list;
	}

/**
 * Handles tracking question answers in the local database.
 * Builds lists of form questions for tracking forms, filtered by user, project, activity,
 * subject, form, language, stakeholder and tracking identifiers, and attaches their related logic.
 */

    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String UserId, String ProjectId, String ActivityId, String SubjectId, String FormId, String LangId, String StakeholderId, String MultifieldId, String TrackingNumber) {
        // Only Context-built instances fetch a handle here; others must have been given an open
        // database.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Resets the shared list field; nothing below adds to it.
        list = new ArrayList<>();
        List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
        try {
            // MultifieldId is compared with group_id and TrackingNumber with tracking_id, so this
            // returns one group within one tracked entry. The arguments follow the clause, with
            // TrackingNumber placed before StakeholderId.
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND tracking_id=? AND stakeholder_id=? ", new String[]{UserId, ProjectId, ActivityId, SubjectId, FormId, LangId, MultifieldId, TrackingNumber, StakeholderId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();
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
                        model.options = (getOptions(cursor.getString(cursor.getColumnIndex("options"))));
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
                        model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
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
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        formQuestionList.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        // The if guards the whole for loop. Lookups use the FormId argument, which all returned
        // rows share.
        if (dbHelper != null)
            for (int i = 0; i < formQuestionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                formQuestionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(UserId, FormId, formQuestionList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(UserId, FormId, formQuestionList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(UserId, FormId, formQuestionList.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(UserId, FormId, formQuestionList.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(UserId, FormId, formQuestionList.get(i).questionId);
                formQuestionList.get(i).logic=logicModel;
            }
        return formQuestionList;
    }

    /**
     * Returns only questions flagged as skipped (skip_question = 1) for the given form, user,
     * project, activity, subject, language and stakeholder, across tracking ids, ordered by
     * field_order.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String UserId, String ProjectId, String ActivityId, String SubjectId, String FormId, String LangId, String StakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
        try {
            // The literal "1" is matched against the INTEGER skip_question column; numeric
            // affinity makes it equal to a stored 1.
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ", new String[]{UserId, ProjectId, ActivityId, SubjectId, FormId, LangId, "1", StakeholderId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();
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
                        model.options = (getOptions(cursor.getString(cursor.getColumnIndex("options"))));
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
                        model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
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
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        formQuestionList.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        // Replacement and autofill lookups use each row's formId while the skip-pattern lookups
        // use the FormId argument; both are the same value here. No validation conditions are
        // fetched for these skipped questions.
        if (dbHelper != null)
            for (int i = 0; i < formQuestionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                formQuestionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(UserId, formQuestionList.get(i).formId, formQuestionList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(UserId, formQuestionList.get(i).formId, formQuestionList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(UserId, FormId, formQuestionList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(UserId, FormId, formQuestionList.get(i).questionId);
                formQuestionList.get(i).logic=logicModel;
            }
        return formQuestionList;
    }

    /**
     * Skipped-question list narrowed to one tracking id. tracking_id is bound eighth, after the
     * literal "1" for skip_question and before stakeholder_id.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String UserId, String ProjectId, String ActivityId, String SubjectId, String FormId, String LangId, String StakeholderId, String TrackingNumber) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
        try {

            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND tracking_id=? AND stakeholder_id=? ", new String[]{UserId, ProjectId, ActivityId, SubjectId, FormId, LangId, "1", TrackingNumber, StakeholderId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();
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
                        model.options = (getOptions(cursor.getString(cursor.getColumnIndex("options"))));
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
                        model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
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
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        formQuestionList.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        if (dbHelper != null)
            for (int i = 0; i < formQuestionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                formQuestionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(UserId, formQuestionList.get(i).formId, formQuestionList.get(i).questionId));
                // This lookup and the two skip-pattern lookups below are built from context,
                // like the title replacement lookup above.
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(UserId, formQuestionList.get(i).formId, formQuestionList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(UserId, FormId, formQuestionList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(UserId, FormId, formQuestionList.get(i).questionId);
                formQuestionList.get(i).logic=logicModel;
            }
        return formQuestionList;
    }

/**
 * Reads tracking form questions and answers from the local database, filtered by skip and
 * grouping rules, and attaches their related replacement, autofill and logic data.
 */


    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeHolderId, String group_id) {
        // Skipped questions (skip_question = 1) of one group, ordered by field_order, across
        // tracking ids. Unlike the form-wide skipped lists, validation conditions are fetched as
        // well.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> answerListModels = new ArrayList<>();
        try {
            // The array follows the clause: "1" for skip_question, then group_id, then
            // stakeholder_id last.
            Cursor c = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, "1", group_id, stakeHolderId}, null, null, "field_order", null);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    FormQuestionDbModel answerListModel = new FormQuestionDbModel();
                    answerListModel.userId = c.getString(c.getColumnIndex("user_id"));
                    answerListModel.questionId = c.getString(c.getColumnIndex("question_id"));
                    answerListModel.formId = c.getString(c.getColumnIndex("form_id"));
                    answerListModel.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                    answerListModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                    answerListModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    answerListModel.questionImage = c.getString(c.getColumnIndex("question_image"));
                    answerListModel.questionType = c.getString(c.getColumnIndex("question_type"));
                    answerListModel.required = c.getString(c.getColumnIndex("question_required"));
                    answerListModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    answerListModel.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                    answerListModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                    answerListModel.multifield_option = c.getString(c.getColumnIndex("multifield_option"));
                    answerListModel.no_of_values = c.getString(c.getColumnIndex("no_of_values"));
                    answerListModel.answer = c.getString(c.getColumnIndex("answer"));
                    answerListModel.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                    answerListModel.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    answerListModel.isAnswer = c.getString(c.getColumnIndex("is_answer"));
                    answerListModel.visited = c.getString(c.getColumnIndex("visited"));

                    answerListModel.qcType = c.getInt(c.getColumnIndex("qc_type"));
                    answerListModel.answerStatus = c.getInt(c.getColumnIndex("answer_status"));
                    answerListModel.matrixType = c.getString(c.getColumnIndex("matrix_type"));
                    answerListModel.matrixColumn = c.getString(c.getColumnIndex("matrix_column"));
                    answerListModel.matrixRow = c.getString(c.getColumnIndex("matrix_row"));
                    answerListModel.questionPointer = c.getInt(c.getColumnIndex("question_pointer"));
                    answerListModel.future_date = c.getString(c.getColumnIndex("future_date"));
                    answerListModel.hidden = c.getString(c.getColumnIndex("hidden"));
                    answerListModel.field_order = c.getInt(c.getColumnIndex("field_order"));
                    answerListModel.displayConditions = c.getString(c.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    answerListModel.helptext = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    answerListModel.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    answerListModel.max_length = c.getString(c.getColumnIndex("max_length"));
                    answerListModel.minimum = c.getString(c.getColumnIndex("minimum"));
                    answerListModel.maximum = c.getString(c.getColumnIndex("maximum"));
                    answerListModel.isInCorrect = c.getInt(c.getColumnIndex("isInCorrect"));
                    answerListModel.startDate = c.getString(c.getColumnIndex("start_date"));
                    answerListModel.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    answerListModel.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    answerListModel.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    answerListModel.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    answerListModel.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    answerListModel.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    answerListModel.relational_field = c.getString(c.getColumnIndex("relational_field"));
                    answerListModel.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    answerListModel.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    answerListModel.level_preference = c.getString(c.getColumnIndex("level_preference"));
                    answerListModel.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    answerListModel.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    answerListModel.equation = c.getString(c.getColumnIndex("question_equation"));
                    answerListModel.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    answerListModel.unknown = c.getString(c.getColumnIndex("unknown"));
                    answerListModel.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    answerListModel.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    answerListModels.add(answerListModel);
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
        // Lookups are keyed by the form_id argument; they run only for Context-built instances.
        if (dbHelper != null) {
            for (int i = 0; i < answerListModels.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                answerListModels.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, answerListModels.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                answerListModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, answerListModels.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, answerListModels.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, answerListModels.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, answerListModels.get(i).questionId);
                answerListModels.get(i).logic = logicModel;
            }
        }
        return answerListModels;
    }

    /**
     * Skipped questions of one section, ordered by field_order and across tracking ids, with
     * replacement, autofill and all three logic lists attached for Context-built instances.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeHolderId, String section_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> answerListModels = new ArrayList<>();
        try {
            // section_id is bound after the "1" for skip_question and before stakeholder_id,
            // matching the clause.
            Cursor c = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, "1", section_id, stakeHolderId}, null, null, "field_order", null);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    FormQuestionDbModel answerListModel = new FormQuestionDbModel();
                    answerListModel.userId = c.getString(c.getColumnIndex("user_id"));
                    answerListModel.questionId = c.getString(c.getColumnIndex("question_id"));
                    answerListModel.formId = c.getString(c.getColumnIndex("form_id"));
                    answerListModel.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                    answerListModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                    answerListModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    answerListModel.questionImage = c.getString(c.getColumnIndex("question_image"));
                    answerListModel.questionType = c.getString(c.getColumnIndex("question_type"));
                    answerListModel.required = c.getString(c.getColumnIndex("question_required"));
                    answerListModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    answerListModel.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                    answerListModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                    answerListModel.multifield_option = c.getString(c.getColumnIndex("multifield_option"));
                    answerListModel.no_of_values = c.getString(c.getColumnIndex("no_of_values"));
                    answerListModel.answer = c.getString(c.getColumnIndex("answer"));
                    answerListModel.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                    answerListModel.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    answerListModel.isAnswer = c.getString(c.getColumnIndex("is_answer"));
                    answerListModel.visited = c.getString(c.getColumnIndex("visited"));

                    answerListModel.qcType = c.getInt(c.getColumnIndex("qc_type"));
                    answerListModel.answerStatus = c.getInt(c.getColumnIndex("answer_status"));
                    answerListModel.matrixType = c.getString(c.getColumnIndex("matrix_type"));
                    answerListModel.matrixColumn = c.getString(c.getColumnIndex("matrix_column"));
                    answerListModel.matrixRow = c.getString(c.getColumnIndex("matrix_row"));
                    answerListModel.questionPointer = c.getInt(c.getColumnIndex("question_pointer"));
                    answerListModel.future_date = c.getString(c.getColumnIndex("future_date"));
                    answerListModel.hidden = c.getString(c.getColumnIndex("hidden"));
                    answerListModel.field_order = c.getInt(c.getColumnIndex("field_order"));
                    answerListModel.displayConditions = c.getString(c.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    answerListModel.helptext = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    answerListModel.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    answerListModel.max_length = c.getString(c.getColumnIndex("max_length"));
                    answerListModel.minimum = c.getString(c.getColumnIndex("minimum"));
                    answerListModel.maximum = c.getString(c.getColumnIndex("maximum"));
                    answerListModel.isInCorrect = c.getInt(c.getColumnIndex("isInCorrect"));
                    answerListModel.startDate = c.getString(c.getColumnIndex("start_date"));
                    answerListModel.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    answerListModel.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    answerListModel.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    answerListModel.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    answerListModel.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    answerListModel.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    answerListModel.relational_field = c.getString(c.getColumnIndex("relational_field"));
                    answerListModel.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    answerListModel.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    answerListModel.level_preference = c.getString(c.getColumnIndex("level_preference"));
                    answerListModel.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    answerListModel.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    answerListModel.equation = c.getString(c.getColumnIndex("question_equation"));
                    answerListModel.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    answerListModel.unknown = c.getString(c.getColumnIndex("unknown"));
                    answerListModel.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    answerListModel.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    answerListModels.add(answerListModel);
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
        if (dbHelper != null) {
            for (int i = 0; i < answerListModels.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                answerListModels.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, answerListModels.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                answerListModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, answerListModels.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, answerListModels.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, answerListModels.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, answerListModels.get(i).questionId);
                answerListModels.get(i).logic = logicModel;
            }
        }
        return answerListModels;
    }

    /**
     * Returns all questions of one section, skipped or not, ordered by field_order and across
     * tracking ids. The shared list field is reset but not filled, so no multi-field data is
     * attached.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeHolderId, String section_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> answerListModels = new ArrayList<>();
        try {
            // section_id is bound seventh and stakeholder_id eighth, the reverse of their
            // parameter order.
            Cursor c = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, section_id, stakeHolderId}, null, null, "field_order", null);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    FormQuestionDbModel answerListModel = new FormQuestionDbModel();
                    answerListModel.userId = c.getString(c.getColumnIndex("user_id"));
                    answerListModel.questionId = c.getString(c.getColumnIndex("question_id"));
                    answerListModel.formId = c.getString(c.getColumnIndex("form_id"));
                    answerListModel.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                    answerListModel.questionKey = c.getString(c.getColumnIndex("question_key"));
                    answerListModel.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    answerListModel.questionImage = c.getString(c.getColumnIndex("question_image"));
                    answerListModel.questionType = c.getString(c.getColumnIndex("question_type"));
                    answerListModel.required = c.getString(c.getColumnIndex("question_required"));
                    answerListModel.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    answerListModel.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                    answerListModel.options = getOptions(c.getString(c.getColumnIndex("options")));
                    answerListModel.multifield_option = c.getString(c.getColumnIndex("multifield_option"));
                    answerListModel.no_of_values = c.getString(c.getColumnIndex("no_of_values"));
                    answerListModel.answer = c.getString(c.getColumnIndex("answer"));
                    answerListModel.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                    answerListModel.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    answerListModel.isAnswer = c.getString(c.getColumnIndex("is_answer"));
                    answerListModel.visited = c.getString(c.getColumnIndex("visited"));

                    answerListModel.qcType = c.getInt(c.getColumnIndex("qc_type"));
                    answerListModel.answerStatus = c.getInt(c.getColumnIndex("answer_status"));
                    answerListModel.matrixType = c.getString(c.getColumnIndex("matrix_type"));
                    answerListModel.matrixColumn = c.getString(c.getColumnIndex("matrix_column"));
                    answerListModel.matrixRow = c.getString(c.getColumnIndex("matrix_row"));
                    answerListModel.questionPointer = c.getInt(c.getColumnIndex("question_pointer"));
                    answerListModel.future_date = c.getString(c.getColumnIndex("future_date"));
                    answerListModel.hidden = c.getString(c.getColumnIndex("hidden"));
                    answerListModel.field_order = c.getInt(c.getColumnIndex("field_order"));
                    answerListModel.displayConditions = c.getString(c.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    answerListModel.helptext = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    answerListModel.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    answerListModel.max_length = c.getString(c.getColumnIndex("max_length"));
                    answerListModel.minimum = c.getString(c.getColumnIndex("minimum"));
                    answerListModel.maximum = c.getString(c.getColumnIndex("maximum"));
                    answerListModel.isInCorrect = c.getInt(c.getColumnIndex("isInCorrect"));
                    answerListModel.startDate = c.getString(c.getColumnIndex("start_date"));
                    answerListModel.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    answerListModel.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    answerListModel.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    answerListModel.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    answerListModel.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    answerListModel.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    answerListModel.relational_field = c.getString(c.getColumnIndex("relational_field"));
                    answerListModel.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    answerListModel.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    answerListModel.level_preference = c.getString(c.getColumnIndex("level_preference"));
                    answerListModel.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    answerListModel.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    answerListModel.equation = c.getString(c.getColumnIndex("question_equation"));
                    answerListModel.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    answerListModel.unknown = c.getString(c.getColumnIndex("unknown"));
                    answerListModel.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    answerListModel.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    answerListModels.add(answerListModel);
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
        if (dbHelper != null) {
            for (int i = 0; i < answerListModels.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                answerListModels.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, answerListModels.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                answerListModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, answerListModels.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, answerListModels.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, answerListModels.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, answerListModels.get(i).questionId);
                answerListModels.get(i).logic = logicModel;
            }
        }
        return answerListModels;
    }

/**
 * This Class is used for tracking form questions and answers
 */

    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String strUserId, String strProjectId, String strActivityId,
                                                                   String strSubjectId, String strFormId, String strLangId, String strStakeholderId, String strSectionId,String strTrackingId) {
        // Opens a handle only for Context-built instances and resets the shared list, which this
        // method does not fill.
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> list_qa = new ArrayList<>();
        Cursor c;
        try {
            // section_id and tracking_id are bound seventh and eighth, before stakeholder_id,
            // following the clause.
            c = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND tracking_id=? AND stakeholder_id=? ",
                    new String[]{strUserId, strProjectId, strActivityId, strSubjectId, strFormId, strLangId,strSectionId,strTrackingId, strStakeholderId}, null, null, "field_order", null);
            if (c != null && c.moveToFirst()) {
                // The do-while runs its body at least once, which holds because moveToFirst has
                // just confirmed a first row; it stops once moveToNext moves past the last row.
                do {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = c.getString(c.getColumnIndex("user_id"));
                    model.questionId = c.getString(c.getColumnIndex("question_id"));
                    model.formId = c.getString(c.getColumnIndex("form_id"));
                    model.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                    model.questionKey = c.getString(c.getColumnIndex("question_key"));
                    model.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    model.questionImage = c.getString(c.getColumnIndex("question_image"));
                    model.questionType = c.getString(c.getColumnIndex("question_type"));
                    model.required = c.getString(c.getColumnIndex("question_required"));
                    model.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    model.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                    model.options = getOptions(c.getString(c.getColumnIndex("options")));
                    model.multifield_option =c.getString(c.getColumnIndex("multifield_option"));
                    model.no_of_values =c.getString(c.getColumnIndex("no_of_values"));
                    model.answer = c.getString(c.getColumnIndex("answer"));
                    model.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                    model.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    model.isAnswer = c.getString(c.getColumnIndex("is_answer"));
                    model.visited = c.getString(c.getColumnIndex("visited"));
                    model.qcType = c.getInt(c.getColumnIndex("qc_type"));
                    model.answerStatus = c.getInt(c.getColumnIndex("answer_status"));
                    model.matrixType = c.getString(c.getColumnIndex("matrix_type"));
                    model.matrixColumn = c.getString(c.getColumnIndex("matrix_column"));
                    model.matrixRow = c.getString(c.getColumnIndex("matrix_row"));
                    model.questionPointer = c.getInt(c.getColumnIndex("question_pointer"));
                    model.future_date = c.getString(c.getColumnIndex("future_date"));
                    model.hidden = c.getString(c.getColumnIndex("hidden"));
                    model.field_order = c.getInt(c.getColumnIndex("field_order"));
                    model.displayConditions = c.getString(c.getColumnIndex("display_conditions"));
                    model.helptext = new Gson().fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    model.max_length = c.getString(c.getColumnIndex("max_length"));
                    model.minimum = c.getString(c.getColumnIndex("minimum"));
                    model.maximum = c.getString(c.getColumnIndex("maximum"));
                    model.isInCorrect = c.getInt(c.getColumnIndex("isInCorrect"));
                    model.startDate = c.getString(c.getColumnIndex("start_date"));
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
                    model.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    model.equation = c.getString(c.getColumnIndex("question_equation"));
                    model.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    model.unknown = c.getString(c.getColumnIndex("unknown"));
                    model.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    model.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    list_qa.add(model);
                    c.moveToNext();
                } while (!c.isAfterLast());
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally means the companion lookups below always run after this handle is
            // closed.
            if (dbHelper != null) myDataBase.close();
        }

        if (dbHelper != null) {
            for (int i = 0; i < list_qa.size(); i++) {
                //adding autofill And Replacement into list
                QuestionTitleReplacementTable autoFillQuestionTable = new QuestionTitleReplacementTable(context);
                // The variable named autoFillQuestionTable is a QuestionTitleReplacementTable and
                // fills replacement_setting_data; the autofill data comes from hintTable below.
                list_qa.get(i).replacement_setting_data.addAll(autoFillQuestionTable.getFormTitle(strUserId, strFormId, list_qa.get(i).questionId));

                AutoFillQuestionTable hintTable = new AutoFillQuestionTable(context);
                list_qa.get(i).autofill_setting_data.addAll(hintTable.getFormTitle(strUserId, strFormId, list_qa.get(i).questionId));

                ////// add logic model into qa table
                LogicModel logic = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(strUserId, strFormId, list_qa.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable.getValidationCondition(strUserId, strFormId, list_qa.get(i).questionId);
                //field
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(strUserId, strFormId, list_qa.get(i).questionId);
                list_qa.get(i).logic = logic;
            }
        }
        return list_qa;
    }



    /**
     * Returns all questions of a form ordered by field_order, across tracking ids. For
     * MultipleFields questions the stored answer is not read: after the companion lookups, their
     * sub-answers are read from MultiFieldTrackingQuestionAnswerTable and joined into a JSON array
     * that becomes the answer.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String strUserId, String strProjectId, String strActivityId,
                                                                 String strSubjectId, String strFormId, String strLangId, String strStakeholderId) {
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        // The shared list is reset, so only MultipleFields ids found by this call are resolved
        // below.
        list = new ArrayList<>();
        List<FormQuestionDbModel> list_qa = new ArrayList<>();
        Cursor c;
        try {
            c = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{strUserId, strProjectId, strActivityId, strSubjectId, strFormId, strLangId, strStakeholderId}, null, null, "field_order", null);
            if (c != null && c.moveToFirst()) {
                do {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = c.getString(c.getColumnIndex("user_id"));
                    model.questionId = c.getString(c.getColumnIndex("question_id"));
                    model.formId = c.getString(c.getColumnIndex("form_id"));
                    model.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                    model.questionKey = c.getString(c.getColumnIndex("question_key"));
                    model.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    model.questionImage = c.getString(c.getColumnIndex("question_image"));
                    model.questionType = c.getString(c.getColumnIndex("question_type"));
                    model.required = c.getString(c.getColumnIndex("question_required"));
                    model.defaultValue = c.getString(c.getColumnIndex("default_value"));
                    model.validationConditons = c.getString(c.getColumnIndex("validation_condition"));
                    model.options = getOptions(c.getString(c.getColumnIndex("options")));
                    model.multifield_option =c.getString(c.getColumnIndex("multifield_option"));
                    model.no_of_values =c.getString(c.getColumnIndex("no_of_values"));
                    // multiple-field answers are collected from the multi-field table below
                    if (c.getString(c.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList modelM = new MultiFieldIdWithList();
                            modelM.multiFieldId = model.questionId;
                            list.add(modelM);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other question types take the answer column as stored; MultipleFields
                        // questions keep answer unset until the merge step.
                        model.answer = c.getString(c.getColumnIndex("answer"));
                    }
                    model.skipQuestion = c.getInt(c.getColumnIndex("skip_question"));
                    model.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    model.isAnswer = c.getString(c.getColumnIndex("is_answer"));
                    model.visited = c.getString(c.getColumnIndex("visited"));
                    model.qcType = c.getInt(c.getColumnIndex("qc_type"));
                    model.answerStatus = c.getInt(c.getColumnIndex("answer_status"));
                    model.matrixType = c.getString(c.getColumnIndex("matrix_type"));
                    model.matrixColumn = c.getString(c.getColumnIndex("matrix_column"));
                    model.matrixRow = c.getString(c.getColumnIndex("matrix_row"));
                    model.questionPointer = c.getInt(c.getColumnIndex("question_pointer"));
                    model.future_date = c.getString(c.getColumnIndex("future_date"));
                    model.hidden = c.getString(c.getColumnIndex("hidden"));
                    model.field_order = c.getInt(c.getColumnIndex("field_order"));
                    model.displayConditions = c.getString(c.getColumnIndex("display_conditions"));
                    model.helptext = new Gson().fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    model.max_length = c.getString(c.getColumnIndex("max_length"));
                    model.minimum = c.getString(c.getColumnIndex("minimum"));
                    model.maximum = c.getString(c.getColumnIndex("maximum"));
                    model.isInCorrect = c.getInt(c.getColumnIndex("isInCorrect"));
                    model.startDate = c.getString(c.getColumnIndex("start_date"));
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
                    model.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    model.equation = c.getString(c.getColumnIndex("question_equation"));
                    model.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    model.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    model.unknown = c.getString(c.getColumnIndex("unknown"));
                    model.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    model.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    list_qa.add(model);
                    c.moveToNext();
                } while (!c.isAfterLast());
                c.close();
                // When rows were found, the database is closed here, before the enrichment
                // lookups, which run on their own helpers.
                if (dbHelper != null) myDataBase.close();

                // Companion lookups run only when rows were found, because this block sits inside
                // the moveToFirst branch.
                if (dbHelper != null) {
                    for (int i = 0; i < list_qa.size(); i++) {
                        //adding autofill And Replacement into list
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        list_qa.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(strUserId, strFormId, list_qa.get(i).questionId));

                        AutoFillQuestionTable hintTable = new AutoFillQuestionTable(context);
                        list_qa.get(i).autofill_setting_data.addAll(hintTable.getFormTitle(strUserId, strFormId, list_qa.get(i).questionId));

                        ////// add logic model into qa table
                        LogicModel logic = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(strUserId, strFormId, list_qa.get(i).questionId);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = validationConditionTable.getValidationCondition(strUserId, strFormId, list_qa.get(i).questionId);
                        //field
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(strUserId, strFormId, list_qa.get(i).questionId);
                        list_qa.get(i).logic = logic;
                    }
                }

                // Each id is resolved with user first, the multi-field id second, then project,
                // activity, subject, form, language and stakeholder. A failure for one id is
                // printed and the others still run.
                if (dbHelper != null && list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultiFieldTrackingQuestionAnswerTable multiFieldQuestionAnswerTable = new MultiFieldTrackingQuestionAnswerTable(context);
                            List<FormQuestionDbModel> multiFieldQuestionAnswerList = multiFieldQuestionAnswerTable.getAllQuestionAnswerList(strUserId, list.get(i).multiFieldId, strProjectId, strActivityId, strSubjectId, strFormId, strLangId, strStakeholderId);
                            for (int j = 0; j < list_qa.size(); j++) {
                                if (list_qa.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    List<String> answers = new ArrayList<>();
                                    for (int k = 0; k < multiFieldQuestionAnswerList.size(); k++) {
                                        // Sub-answers are taken in the order the sub-table returns
                                        // them; a null sub-answer becomes null in the array.
                                        answers.add(multiFieldQuestionAnswerList.get(k).getAnswer());
                                    }
                                    // Gson writes the list as a JSON array of strings: sub-answers
                                    // "5" and "Yes" give ["5","Yes"], and no sub-rows give [].
                                    // Only the first question with a matching id receives it.
                                    list_qa.get(j).answer = new Gson().toJson(answers);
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
        } finally {
            // Closes the handle if the no-row path or an exception left it open; a supplied
            // database is untouched.
            if (dbHelper != null && myDataBase.isOpen()) myDataBase.close();
        }
        return list_qa;
    }



    /**
     * getAllQuestionAnswerListTwo limited to one tracking_id. The MultipleFields merge is the
     * same, and the sub-answers are fetched with the same arguments as the form-wide version,
     * without the tracking id.
     */
    public  List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId,String projectId,String activityId, String subjId, String formId,String langId,String stakeholderId,String trackingId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list=new ArrayList<>();
        List<FormQuestionDbModel> dataInput = new ArrayList<>();
        try
        {
            // trackingId is bound seventh and stakeholderId last, matching the clause order rather
            // than the parameter order.
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND tracking_id=? AND stakeholder_id=? "  , new String[]{userId,projectId,activityId,subjId,formId,langId,trackingId,stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel data = new FormQuestionDbModel();
                    data.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    data.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    data.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    data.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    data.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    data.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    data.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    data.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    data.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    data.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    data.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    data.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    data.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    data.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Multiple-field questions get their answer from the multi-field table below
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")){
                        try {
                            // The local MultiFieldIdWithList is named list and hides the field, so
                            // the field is reached through this.list here.
                            MultiFieldIdWithList list = new MultiFieldIdWithList();
                            list.multiFieldId = data.questionId;
                            this.list.add(list);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        data.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                    data.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    data.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    data.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    data.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    data.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    data.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    data.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    data.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    data.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    data.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    data.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    data.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    data.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    data.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    data.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    data.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    data.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    data.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    data.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    data.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    data.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    data.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    data.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    data.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    data.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    data.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    data.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    data.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    data.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    data.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    data.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    data.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    data.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    data.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    data.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    data.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    data.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    data.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    dataInput.add(data);
                    cursor.moveToNext();
                }
                cursor.close();
                // Closed inside the row branch, before the companion lookups.
                if (dbHelper != null) {
                    myDataBase.close();
                }
                if (dbHelper != null){
                    for (int i=0;i<dataInput.size();i++){
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        dataInput.get(i).replacement_setting_data.addAll(table.getFormTitle(userId,formId,dataInput.get(i).questionId));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        dataInput.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,formId,dataInput.get(i).questionId));

                        LogicModel model = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId,formId,dataInput.get(i).questionId);

                        ValidationConditionTable condition = new ValidationConditionTable(context);
                        model.validation_conditions = condition.getValidationCondition(userId,formId,dataInput.get(i).questionId);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId,formId,dataInput.get(i).questionId);
                        dataInput.get(i).logic = model;

                    }
                }
                // Outside the row loop, list refers to the field again, since the local of that
                // name existed only inside its block.
                if (dbHelper != null && list != null && list.size()>0){
                    for (int i=0;i<list.size();i++){
                        try {
                            MultiFieldTrackingQuestionAnswerTable table = new MultiFieldTrackingQuestionAnswerTable(context);
                            List<FormQuestionDbModel> list1 = table.getAllQuestionAnswerList(userId,list.get(i).multiFieldId,projectId,activityId,subjId,formId,langId,stakeholderId);
                            for (int j=0;j<dataInput.size();j++){
                                if(dataInput.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)){
                                    List<String> values = new ArrayList<>();
                                    for (int k=0;k<list1.size();k++){
                                        values.add(list1.get(k).getAnswer());
                                    }
                                    // Each sub-answer list is serialised into one JSON array
                                    // string, e.g. ["2","4"], replacing the unset answer of the
                                    // matching MultipleFields question.
                                    dataInput.get(j).answer = new Gson().toJson(values);
                                    break;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return dataInput;
    }



    /**
     * This works like getAllQuestionAnswerListTwo but is narrowed to the given question ids and
     * filtered by generateId, matched against tracking_id. There is no ORDER BY, so rows are not sorted
     * by field_order. The answer is read directly for every type, so MultipleFields answers are
     * not rebuilt from sub-rows.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String userId,String projectId,String activityId, String subjectId,String formId,String langId,String stakeholderId,String questionIds,String generateId) {
        // Builds the query by hand, so it can bind an IN list whose length follows the number of
        // question ids.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> dataInput = new ArrayList<>();
        try {
            // The ids are parsed from the comma-separated text and bound as parameters, not pasted
            // into the SQL.
            List<String> ids = splitQuestionIds(questionIds);
            StringBuilder placeholders = new StringBuilder();
            List<String> args = new ArrayList<>();
            // The arguments must follow the order of the placeholders in sql, with tracking_id
            // fourth. A null id is bound as the text "null", because String.valueOf turns null
            // into that string.
            args.add(String.valueOf(userId));
            args.add(String.valueOf(projectId));
            args.add(String.valueOf(activityId));
            args.add(String.valueOf(generateId));
            args.add(String.valueOf(subjectId));
            args.add(String.valueOf(formId));
            args.add(String.valueOf(langId));
            args.add(String.valueOf(stakeholderId));
            // One placeholder per id: ids 4, 7 and 9 give "?,?,?", and args grows from eight to
            // eleven entries, the ids following the eight fixed values in the same order. With no
            // ids the IN list is empty, which SQLite accepts and which matches no row.
            for (int i = 0; i < ids.size(); i++) {
                placeholders.append(i == 0 ? "?" : ",?");
                args.add(ids.get(i));
            }
            String sql="SELECT * FROM tracking_form WHERE user_id = ? AND project_id = ? AND activity_id = ? AND tracking_id = ? AND subject_id = ? AND form_id = ? AND lang_id = ? AND stakeholder_id = ? AND question_id IN (" + placeholders + ")";
            // rawQuery binds args by position, so the number and order of entries must match the
            // question marks in sql.
            Cursor cursor = myDataBase.rawQuery(sql,args.toArray(new String[0]));
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel data = new FormQuestionDbModel();
                    data.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    data.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    data.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    data.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    data.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    data.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    data.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    data.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    data.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    data.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    data.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    data.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    data.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    data.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    data.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    data.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    data.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    data.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    data.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    data.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    data.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    data.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    data.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    data.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    data.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    data.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    data.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    data.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    data.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    data.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    data.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    data.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    data.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    data.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    data.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    data.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    data.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    data.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    data.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    data.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    data.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    data.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    data.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    data.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    data.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    data.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    // Among the list readers only this one reads dynamic_query; the others leave
                    // that field unset.
                    data.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    data.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    data.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    data.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    data.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    data.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    data.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    data.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    dataInput.add(data);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }catch(Exception e) {
            // An error in splitting, querying or mapping is printed, and the rows mapped before it
            // are still enriched and returned.
            e.printStackTrace();
        }finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Companion lookups are keyed by the formId argument and run after the handle is closed.
        if (dbHelper != null){
            for (int i=0;i<dataInput.size();i++){
                QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                dataInput.get(i).replacement_setting_data.addAll(table.getFormTitle(userId,formId,dataInput.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                dataInput.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,formId,dataInput.get(i).questionId));

                LogicModel model = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId,formId,dataInput.get(i).questionId);

                ValidationConditionTable condition = new ValidationConditionTable(context);
                model.validation_conditions = condition.getValidationCondition(userId,formId,dataInput.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId,formId,dataInput.get(i).questionId);
                dataInput.get(i).logic = model;

            }
        }
        return dataInput;
    }

    /**
     * Splits text such as 12, '34', "56" into 12, 34 and 56. Each part is trimmed, one pair of
     * matching single or double quotes around it is removed, and inside it a doubled single quote
     * becomes one, so 'a''b' gives a'b. Null input gives an empty list.
     */
    private static List<String> splitQuestionIds(String questionIds) {
        List<String> ids = new ArrayList<>();
        if (questionIds == null) {
            return ids;
        }
        for (String part : questionIds.split(",")) {
            String id = part.trim();
            // The length check keeps a lone quote character from counting as both the opening and
            // the closing quote, which would call substring(1, 0) and throw.
            if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            }
            // Checked after unquoting, so empty parts such as those in "1,,2", a trailing comma,
            // or a bare '' are all dropped.
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }


    /**
     * method to get list of all question having parameter userId,formId,
     * langId, stakeholderId, sectionId
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId,
                                                                String projectId, String activityId, String subjectId,
                                                                String form_id, String language_id, String stakeholder_id, String section_id) {

        // Builds QuestionDetailsModel for one section, ordered by field_order, across tracking
        // ids, in the same passes as getAllGroupQuestionList: map rows, close the database, attach
        // companion data, then attach multi-field sub-questions.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<QuestionDetailsModel> qlist = new ArrayList<QuestionDetailsModel>();

        String selectQuery = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ";

        // The array follows the clause: section_id seventh and stakeholder_id last, though
        // section_id is the last parameter.
        String[] selectionArg = {userId, projectId, activityId, subjectId,
                form_id, language_id, section_id, stakeholder_id};

        try {
            Cursor c = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    "field_order", null);

            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {

                    QuestionDetailsModel qdm = new QuestionDetailsModel();
                    qdm.basic = new BasicModel();
                    qdm.basic.question_id = c.getString(c
                            .getColumnIndex("question_id"));
                    qdm.basic.form_id = c.getString(c
                            .getColumnIndex("form_id"));
                    qdm.basic.question_key = c.getString(c.getColumnIndex("question_key"));
                    qdm.basic.question_title = c.getString(c.getColumnIndex("question_title"));
                    qdm.basic.question_image = c.getString(c
                            .getColumnIndex("question_image"));
                    qdm.basic.question_type = c.getString(c
                            .getColumnIndex("question_type"));
                    qdm.basic.required = c.getString(c.getColumnIndex("question_required"));
                    qdm.basic.default_value = c.getString(c
                            .getColumnIndex("default_value"));
                    qdm.basic.validation_conditions = c
                            .getString(c
                                    .getColumnIndex("validation_condition"));
                    qdm.basic.allowed_values_options = c.getString(c.getColumnIndex("allow_values_options"));
                    qdm.basic.matrix_type = c.getString(c.getColumnIndex("matrix_type"));
                    qdm.basic.matrix_column = c.getString(c.getColumnIndex("matrix_column"));
                    qdm.basic.matrix_row = c.getString(c.getColumnIndex("matrix_row"));
                    // The answer is passed through as stored, so it may be null.
                    qdm.basic.answer = c.getString(c.getColumnIndex("answer"));
                    qdm.basic.hidden = c.getString(c.getColumnIndex("hidden"));
                    qdm.basic.future_date = c.getString(c.getColumnIndex("future_date"));

                    qdm.basic.field_order = String.valueOf(c.getInt(c
                            .getColumnIndex("field_order")));
                    qdm.basic.display_conditions = c.getString(c
                            .getColumnIndex("display_conditions"));

                    Gson gson = new Gson();
                    HelpText helpText = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);

                    qdm.basic.helptext = helpText;

                    qdm.basic.placeholder = c.getString(c.getColumnIndex("place_holder"));
                    qdm.basic.max_length = c.getString(c.getColumnIndex("max_length"));
                    qdm.basic.minimum = c.getString(c.getColumnIndex("minimum"));
                    qdm.basic.maximum = c.getString(c.getColumnIndex("maximum"));
                    qdm.basic.group_id = c.getString(c.getColumnIndex("group_id"));
                    qdm.basic.no_of_values = c.getString(c.getColumnIndex("no_of_values"));

                    qdm.basic.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                    qdm.basic.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                    qdm.basic.equation = c.getString(c.getColumnIndex("question_equation"));
                    qdm.basic.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                    qdm.basic.unknown = c.getString(c.getColumnIndex("unknown"));
                    qdm.basic.relational = c.getInt(c.getColumnIndex("relational_subject"));
                    qdm.basic.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                    qdm.basic.section_id = c.getString(c.getColumnIndex("section_id"));

                    // As in getAllGroupQuestionList, this appends to the shared field without
                    // resetting it first, so ids from earlier calls on this instance are resolved
                    // again.
                    if (c.getString(c.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = qdm.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    qdm.basic.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                    qdm.basic.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                    qdm.basic.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                    qdm.basic.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                    qdm.basic.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                    qdm.basic.score_preference = c.getString(c.getColumnIndex("score_preference"));
                    qdm.basic.relational_field = c.getString(c.getColumnIndex("relational_field"));

                    qdm.basic.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                    qdm.basic.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                    qdm.basic.level_preference = c.getString(c.getColumnIndex("level_preference"));

                    // A null column or malformed text is caught and leaves option empty; an
                    // element that is not an object ends the loop after the options already added.
                    String jsonString = c.getString(c.getColumnIndex("options"));
                    qdm.option = new ArrayList<OptionsModel>();

                    try {
                        JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject obj = (JsonObject) array.get(i);
                            OptionsModel optionsModel = new Gson().fromJson(obj, OptionsModel.class);
                            qdm.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    qlist.add(qdm);
                    c.moveToNext();
                }

                c.close();

                // Closed before the companion lookups; finally closes again only if it is still
                // open.
                if (dbHelper != null) {
                    myDataBase.close();
                }

                if (dbHelper != null) {

                    for (int i = 0; i < qlist.size(); i++) {

                        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                        qlist.get(i).basic.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, form_id, qlist.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        qlist.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, form_id, qlist.get(i).basic.question_id));

                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, form_id, qlist.get(i).basic.question_id);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, form_id, qlist.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id, qlist.get(i).basic.question_id);

                        qlist.get(i).logic = logicModel;

                    }
                }

                // Each recorded id is resolved through getAllQuestion of the multi-field table
                // with user, id, form, language and stakeholder, and the first matching question
                // in qlist receives the result.
                if (dbHelper != null) {
                    if (list != null && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {

                            try {
                                MultiFieldTrackingQuestionAnswerTable multiFieldTrackingQuestionAnswerTable = new MultiFieldTrackingQuestionAnswerTable(context);
                                List<QuestionDetailsModel> questionDetailsModels = multiFieldTrackingQuestionAnswerTable.getAllQuestion(userId, list.get(j).multiFieldId, form_id, language_id, stakeholder_id);

                                for (int i = 0; i < qlist.size(); i++) {

                                    if (qlist.get(i).basic.question_id.equalsIgnoreCase(list.get(j).multiFieldId)) {
                                        qlist.get(i).multifield_option = new ArrayList<>();
                                        qlist.get(i).multifield_option.addAll(questionDetailsModels);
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

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null && myDataBase.isOpen()) {
                myDataBase.close();
            }
        }

        return qlist;
    }

    /**
     * method to get answer of answer having parameter userId,questionId, formId
     */
    public String getAnswerById(String userId, String questionId, String formId) {
        // Returns the answer of the first row with this user, question and form, or "" when there
        // is none. With several matching rows, such as other stakeholders, languages or tracking
        // ids, which one comes first is up to SQLite because no order is given. A stored null is
        // returned as null, and query exceptions are not caught.
        String answer = "";

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        String selectQuery = "user_id =? AND question_id =? AND form_id =? ";
        String selectQuery1[] = {userId, questionId, formId};

        Cursor c = myDataBase.query("tracking_form", null, selectQuery, selectQuery1, null, null,
                null, null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            answer = c.getString(c.getColumnIndex("answer"));
        }
        if (c != null) {
            c.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }

        return answer;
    }

    /**
     * method to get answer of query having parameter userId, questionId, langId
     */
    public String getAnswerOfQuestionId(String userId, String questionId,
                                        String langId) {
        // dbHelper is used without a null check, so this works only on an instance built from a
        // Context. Returns the first matching row's answer across forms, stakeholders and tracking
        // ids, or "" when none match.
        myDataBase = dbHelper.getReadableDatabase();
        String answer = "";

        String selectQuery = "user_id=? AND question_id =? AND lang_id =? ";

        String[] selectionArg = {userId, questionId, langId};

        Cursor cursor = myDataBase.query("tracking_form",
                null, selectQuery,
                selectionArg, null, null,
                null, null);

        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                answer = cursor.getString(cursor
                        .getColumnIndex("answer"));
                cursor.moveToNext();
            }
            cursor.close();
        }
        myDataBase.close();
        return answer;
    }

    /**
     * method to get answer of query having parameter userId,questionId, formId,
     * langId
     */
    public String getAnswerOfQuestionId(String userId, String questionId,
                                        String formId, String langId) {
        // Like the three-argument overload with form_id added, and it also works on a supplied
        // database because opening and closing are guarded. No match gives "", a stored null gives
        // null.
        String answer = "";

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        String selectQuery = "user_id=? AND question_id =? AND form_id =? AND lang_id =? ";

        String[] selectionArg = {userId, questionId, formId, langId};

        Cursor cursor = myDataBase.query("tracking_form",
                null, selectQuery,
                selectionArg, null, null,
                null, null);


        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {

                answer = cursor.getString(cursor
                        .getColumnIndex("answer"));

                cursor.moveToNext();
            }
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }

    /**
     * method to get answer of query having parameter userId, questionId,
     * formId, stakeholderId
     */
    public JsonObject getAnswerOfQuestionIdStake(String userId,
                                                 String questionId, String formId, String stakeholderId) {

        // Uses myDataBase as it already is: nothing here opens it from dbHelper or closes it, so
        // the handle must be open when this is called, for example on an instance given a
        // database.
        Cursor cursor = null;
        try {
            String selectQuery = "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? ";

            String[] selectionArg = {userId, questionId, formId, stakeholderId};

            cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    null, null);


            // moveToLast takes the final row of the result, which without ORDER BY is whichever
            // row SQLite yields last. The object carries answer and reference_id, the latter
            // holding tracking_id; no match or an exception gives null.
            if (cursor != null && cursor.moveToLast()) {
                JsonObject  jsonObject = new JsonObject();
                jsonObject.addProperty("answer", cursor.getString(cursor
                        .getColumnIndex("answer")));
                jsonObject.addProperty("reference_id", cursor.getString(cursor
                        .getColumnIndex("tracking_id")));
                return jsonObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * Also works on myDataBase as it stands, without opening or closing it. Returns the first
     * matching row's answer across tracking ids, "" when nothing matches, or null when the stored
     * answer is null.
     */
    public String getAnswerOfQuestionIdStake(String userId,
                                             String questionId, String formId, String langId, String stakeholderId) {
        String answer = "";

        String selectQuery = "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ";

        String[] selectionArg = {userId, questionId, formId, stakeholderId, langId};

        Cursor cursor = myDataBase.query("tracking_form",
                null, selectQuery,
                selectionArg, null, null,
                null, null);

        if (cursor != null && cursor.moveToFirst()) {

            answer = cursor.getString(cursor
                    .getColumnIndex("answer"));
            cursor.close();
        }

        return answer;
    }

    /**
     * method to get answer of query having parameter userId, questionId,
     * formId, langId, stakeholderId, tracking_id
     */
    public String getAnswerOfQuestionIdStake(String userId, String questionId, String formId, String langId, String stakeholderId, String tracking_id) {
        // Same as the five-argument overload with tracking_id added to the filter; the arguments
        // follow the clause, where tracking_id comes before lang_id.
        String answer = "";

        String selectQuery = "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND tracking_id =? AND lang_id =? ";

        String[] selectionArg = {userId, questionId, formId, stakeholderId, tracking_id, langId};

        Cursor cursor = myDataBase.query("tracking_form",
                null, selectQuery,
                selectionArg, null, null,
                null, null);

        if (cursor != null && cursor.moveToFirst()) {

            answer = cursor.getString(cursor
                    .getColumnIndex("answer"));
            cursor.close();
        }

        return answer;
    }

    /**
     * method to get answer of query having parameter userId, questionId,
     * langId, stakeholder_id
     */
    public String getAnswerOfQuestionIdStakeId(String userId,
                                               String questionId, String langId, String stakeholder_id) {
        // dbHelper is used unguarded, so this needs a Context-built instance. Unlike the other
        // answer getters it turns a stored null or empty answer into "", and it matches any form
        // of this user, stakeholder and language.
        myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        String selectQuery = "user_id=? AND question_id =? AND stakeholder_id =? AND lang_id =? ";

        String[] selectionArg = {userId, questionId, stakeholder_id, langId};

        Cursor cursor = myDataBase.query("tracking_form",
                null, selectQuery,
                selectionArg, null, null,
                null, null);

        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                if (cursor
                        .getString(cursor
                                .getColumnIndex("answer")) != null
                        && !cursor
                        .getString(
                                cursor.getColumnIndex("answer"))
                        .equalsIgnoreCase("")) {
                    answer = cursor.getString(cursor
                            .getColumnIndex("answer"));
                }
                cursor.moveToNext();
            }
            cursor.close();
        }

        myDataBase.close();
        return answer;
    }

    /**
     * method to get answer of query when queston is not skipped. This method
     * has parameter userId, questionId, formId, tracking_id
     */
    public String getAnswerOfQuestionNotSkipped(String userId,
                                                String questionId, String stakeholderId, String formId,
                                                String trackingId) {
        // Keeps three outcomes apart: null when no unskipped row matches, the stored answer,
        // possibly null, when one does, and "" when the query throws. skip_question is matched
        // against "0", so a skipped question counts as no row.
        String answer = null;
        Cursor cursor = null;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {

            String selectQuery = "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND tracking_id =? AND stakeholder_id =? ";

            String[] selectionArg = {userId, questionId, formId, "0", trackingId, stakeholderId};

            cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    null, null);
            if (cursor != null && cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor
                            .getColumnIndex("answer"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Returning from inside catch still runs finally, which closes the cursor and, for
            // Context-built instances, the database.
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
     * methos to get last question no. This method has parameter userId, formId,
     * langId, stakeholderId
     */
    public int getLastQuesNo(String userId, String form_id, String lang_id, String stakeholder_id) {
        // Returns the highest question_pointer among a stakeholder's rows of one form and
        // language, across projects and tracking ids. With pointers 0, 3 and 7 stored, sorting by
        // question_pointer DESC puts 7 first and 7 is returned. No rows, or an exception, gives 0.
        int lastQQNo = 0;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        try {
            String selectQuery = "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ";

            String[] selectionArg = {userId, form_id, lang_id, stakeholder_id};

            Cursor cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    "question_pointer DESC", null);

            try {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lastQQNo = cursor.getInt(cursor
                                .getColumnIndex("question_pointer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();

            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastQQNo;
    }

    /**
     * methos to get last question no. This method has parameter userId, formId,
     * langId, stakeholderId, tracking id
     */

    public int getLastQuesNo(String userId, String form_id, String lang_id, String stakeholder_id, String tracking_id) {
        // Same as getLastQuesNo with tracking_id added, so pointers of other tracked entries of
        // the form do not count; tracking_id is bound before stakeholder_id as in the clause.
        int lastQQNo = 0;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        try {
            String selectQuery = "user_id=? AND form_id=? AND lang_id=? AND tracking_id=? AND stakeholder_id=? ";

            String[] selectionArg = {userId, form_id, lang_id, tracking_id, stakeholder_id};

            Cursor cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    "question_pointer DESC", null);
            try {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lastQQNo = cursor.getInt(cursor
                                .getColumnIndex("question_pointer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();

            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastQQNo;
    }


    /**
     * methos to get last question no group wise. This method has parameter
     * userId, formId, langId, stakeholderId, group id
     */
    public int getLastQuesNoByGroup(String userId, String form_id,
                                    String lang_id, String stakeholder_id, String group_id) {
        // Highest question_pointer within one group, across tracking ids: with pointers 2 and 5 in
        // the group and 9 elsewhere in the form, 5 is returned. No rows give 0.
        int lastQQNo = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }


        try {
            String selectQuery = "user_id=? AND form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";

            String[] selectionArg = {userId, form_id, lang_id, group_id, stakeholder_id};

            Cursor cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    "question_pointer DESC", null);

            try {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lastQQNo = cursor.getInt(cursor
                                .getColumnIndex("question_pointer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursor.close();

            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastQQNo;
    }

    /**
     * methos to get last question no group wise. This method has parameter
     * userId, formId, langId, stakeholderId, group id, tracking id
     */
    public int getLastQuesNoByGroup(String userId, String form_id,
                                    String lang_id, String stakeholder_id, String group_id, String trackingId) {
        // Group variant limited to one tracking_id, bound between group_id and stakeholder_id as
        // the clause orders them.
        int lastQQNo = 0;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        try {
            String selectQuery = "user_id=? AND form_id=? AND lang_id=? AND group_id=? AND tracking_id=? AND stakeholder_id=? ";

            String[] selectionArg = {userId, form_id, lang_id, group_id, trackingId, stakeholder_id};

            Cursor cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    "question_pointer DESC", null);

            try {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lastQQNo = cursor.getInt(cursor
                                .getColumnIndex("question_pointer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursor.close();

            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastQQNo;
    }

    /**
     * Highest question_pointer within one section, across tracking ids, or 0 when the section has
     * no rows or the query fails.
     */
    public int getLastQuesNoBySection(String userId, String form_id, String lang_id, String stakeholder_id,
                                      String section_id) {
        int lastQQNo = 0;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            String selectQuery = "user_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ";

            String[] selectionArg = {userId, form_id, lang_id, section_id, stakeholder_id};

            Cursor cursor = myDataBase.query("tracking_form",
                    null, selectQuery,
                    selectionArg, null, null,
                    "question_pointer DESC", null);
            try {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lastQQNo = cursor.getInt(cursor
                                .getColumnIndex("question_pointer"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursor.close();

            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastQQNo;
    }


	/**
	 * Section variant limited to one tracking id. Every failure path yields 0, either from the
	 * inner catch or from the outer one.
	 */
	public int getLastQuesNoBySection(String userId, String formId,String langId, String stakeholderId, String sectionId, String trackingId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}

		try {
			Cursor mCursor = myDataBase.query("tracking_form", null, "user_id=? AND "
					+ "form_id=? AND lang_id=? AND "
					+ "section_id=? AND tracking_id=? AND stakeholder_id=? ",
					new String[] { userId, formId,langId,sectionId,trackingId, stakeholderId }, null, null, "question_pointer DESC", null);

			int lastQuesNo;
			try {
				if (mCursor.getCount() > 0 && mCursor.moveToFirst()) {
					lastQuesNo = mCursor.getInt(mCursor.getColumnIndex("question_pointer"));
				} else {
					lastQuesNo = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				lastQuesNo = 0;
			}
			mCursor.close();
			if (dbHelper != null) {
				myDataBase.close();
			}
			return lastQuesNo;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Fetches the row of questionId itself, further limited by user, form, language, stakeholder
	 * and type; it does not step to a following question. When nothing matches, a new
	 * FormQuestionDbModel with no fields filled is returned rather than null, so a miss shows as
	 * questionId being unset. Query exceptions are not caught.
	 */
	public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId, String type, String stakeholderId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		FormQuestionDbModel model = new FormQuestionDbModel();
		Cursor mCursor = myDataBase.query("tracking_form", null,
				"user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? ",
				new String[]{userId, formId, langId, stakeholderId, type, questionId}, null, null, "field_order", null);

		if (mCursor != null && mCursor.moveToFirst()) {
			model.userId = mCursor.getString(mCursor.getColumnIndex("user_id"));
			model.questionId = mCursor.getString(mCursor.getColumnIndex("question_id"));
			model.formId = mCursor.getString(mCursor.getColumnIndex("form_id"));
			model.stakeHolderId = mCursor.getString(mCursor.getColumnIndex("stakeholder_id"));
			model.questionKey = mCursor.getString(mCursor.getColumnIndex("question_key"));
			model.questionTitle = mCursor.getString(mCursor.getColumnIndex("question_title"));
			model.questionImage = mCursor.getString(mCursor.getColumnIndex("question_image"));
			model.questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
			model.required = mCursor.getString(mCursor.getColumnIndex("question_required"));
			model.defaultValue = mCursor.getString(mCursor.getColumnIndex("default_value"));
			model.validationConditons = mCursor.getString(mCursor.getColumnIndex("validation_condition"));
			model.options = getOptions(mCursor.getString(mCursor.getColumnIndex("options")));
			model.multifield_option = mCursor.getString(mCursor.getColumnIndex("multifield_option"));
			model.answer = mCursor.getString(mCursor.getColumnIndex("answer"));
			model.allowed_values_options = mCursor.getString(mCursor.getColumnIndex("allow_values_options"));
			model.isAnswer = mCursor.getString(mCursor.getColumnIndex("is_answer"));
			model.visited = mCursor.getString(mCursor.getColumnIndex("visited"));
			model.skipQuestion = mCursor.getInt(mCursor.getColumnIndex("skip_question"));
			model.matrixType = mCursor.getString(mCursor.getColumnIndex("matrix_type"));
			model.matrixColumn = mCursor.getString(mCursor.getColumnIndex("matrix_column"));
			model.matrixRow = mCursor.getString(mCursor.getColumnIndex("matrix_row"));
			model.qcType = mCursor.getInt(mCursor.getColumnIndex("qc_type"));
			model.field_order = mCursor.getInt(mCursor.getColumnIndex("field_order"));
			model.answerStatus = mCursor.getInt(mCursor.getColumnIndex("answer_status"));
			model.questionPointer = mCursor.getInt(mCursor.getColumnIndex("question_pointer"));
			model.future_date = mCursor.getString(mCursor.getColumnIndex("future_date"));
			model.hidden = mCursor.getString(mCursor.getColumnIndex("hidden"));
			model.displayConditions = mCursor.getString(mCursor.getColumnIndex("display_conditions"));
			model.no_of_values = mCursor.getString(mCursor.getColumnIndex("no_of_values"));
			model.helptext = new Gson().fromJson(mCursor.getString(mCursor.getColumnIndex("help_text")), HelpText.class);
			model.multiple_answers = mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
			model.multiple_number_answer = mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
			model.advance_checkbox_setting = mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
			model.autofill_setting = mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
			model.replacement_setting = mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
			model.score_preference = mCursor.getString(mCursor.getColumnIndex("score_preference"));
			model.relational_field = mCursor.getString(mCursor.getColumnIndex("relational_field"));
			model.title_replacement = mCursor.getString(mCursor.getColumnIndex("title_replacement"));
			model.option_replacement = mCursor.getString(mCursor.getColumnIndex("option_replacement"));
			model.level_preference = mCursor.getString(mCursor.getColumnIndex("level_preference"));
			model.dynamic_eligibility_status = mCursor.getString(mCursor.getColumnIndex("dynamic_eligibility_status"));
			model.month_calculation_status = mCursor.getString(mCursor.getColumnIndex("month_calculation_status"));
			model.equation = mCursor.getString(mCursor.getColumnIndex("question_equation"));
			model.skip_setting = mCursor.getString(mCursor.getColumnIndex("skip_setting_status"));
			model.unknown = mCursor.getString(mCursor.getColumnIndex("unknown"));
			model.relational = mCursor.getInt(mCursor.getColumnIndex("relational_subject"));
			model.current_date_time = mCursor.getString(mCursor.getColumnIndex("is_current_datetime"));
			model.placeholder = mCursor.getString(mCursor.getColumnIndex("place_holder"));
			model.max_length = mCursor.getString(mCursor.getColumnIndex("max_length"));
			model.minimum = mCursor.getString(mCursor.getColumnIndex("minimum"));
			model.maximum = mCursor.getString(mCursor.getColumnIndex("maximum"));
			model.isInCorrect = mCursor.getInt(mCursor.getColumnIndex("isInCorrect"));
			mCursor.close();
		}
		if (dbHelper != null) {
			myDataBase.close();
		}
		return model;
	}

	/**
	 * Tracking form of getNextQuestionById: the same single-row read with tracking_id added. Here
	 * exceptions are caught and printed, and the empty model is returned.
	 */
	public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId,
			String type, String stakeholderId, String trackingId) {

		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		FormQuestionDbModel model = new FormQuestionDbModel();

		Cursor mCursor = null;

		try {
			mCursor = myDataBase.query("tracking_form", null, "user_id=? AND form_id"
					+ "=? AND lang_id=? AND stakeholder_id=? AND type=? AND tracking_id=? AND "
					+ "question_id=? ",
					new String[] { userId, formId, langId, stakeholderId,type, trackingId, questionId }, null, null, "field_order",
					null);

			if (mCursor != null && mCursor.moveToFirst()) {
				model.userId = mCursor.getString(mCursor.getColumnIndex("user_id"));
				model.questionId = mCursor.getString(mCursor.getColumnIndex("question_id"));
				model.formId = mCursor.getString(mCursor.getColumnIndex("form_id"));
				model.stakeHolderId = mCursor.getString(mCursor.getColumnIndex("stakeholder_id"));
				model.questionKey = mCursor.getString(mCursor.getColumnIndex("question_key"));
				model.questionTitle = mCursor.getString(mCursor.getColumnIndex("question_title"));
				model.questionImage = mCursor.getString(mCursor.getColumnIndex("question_image"));
				model.questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
				model.required = mCursor.getString(mCursor.getColumnIndex("question_required"));
				model.defaultValue = mCursor.getString(mCursor.getColumnIndex("default_value"));
				model.validationConditons = mCursor.getString(mCursor.getColumnIndex("validation_condition"));
				model.options = getOptions(mCursor.getString(mCursor.getColumnIndex("options")));
				model.multifield_option = mCursor.getString(mCursor.getColumnIndex("multifield_option"));
				model.answer = mCursor.getString(mCursor.getColumnIndex("answer"));
				model.allowed_values_options = mCursor.getString(mCursor.getColumnIndex("allow_values_options"));
				model.isAnswer = mCursor.getString(mCursor.getColumnIndex("is_answer"));
				model.visited = mCursor.getString(mCursor.getColumnIndex("visited"));
				model.skipQuestion = mCursor.getInt(mCursor.getColumnIndex("skip_question"));
				model.matrixType = mCursor.getString(mCursor.getColumnIndex("matrix_type"));
				model.matrixColumn = mCursor.getString(mCursor.getColumnIndex("matrix_column"));
				model.matrixRow = mCursor.getString(mCursor.getColumnIndex("matrix_row"));
				model.qcType = mCursor.getInt(mCursor.getColumnIndex("qc_type"));
				model.field_order = mCursor.getInt(mCursor.getColumnIndex("field_order"));
				model.answerStatus = mCursor.getInt(mCursor.getColumnIndex("answer_status"));
				model.questionPointer = mCursor.getInt(mCursor.getColumnIndex("question_pointer"));
				model.future_date = mCursor.getString(mCursor.getColumnIndex("future_date"));
				model.hidden = mCursor.getString(mCursor.getColumnIndex("hidden"));
				model.displayConditions = mCursor.getString(mCursor.getColumnIndex("display_conditions"));
				model.no_of_values = mCursor.getString(mCursor.getColumnIndex("no_of_values"));
				model.helptext = new Gson().fromJson(mCursor.getString(mCursor.getColumnIndex("help_text")), HelpText.class);
				model.multiple_answers = mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
				model.multiple_number_answer = mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
				model.advance_checkbox_setting = mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
				model.autofill_setting = mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
				model.replacement_setting = mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
				model.score_preference = mCursor.getString(mCursor.getColumnIndex("score_preference"));
				model.relational_field = mCursor.getString(mCursor.getColumnIndex("relational_field"));
				model.title_replacement = mCursor.getString(mCursor.getColumnIndex("title_replacement"));
				model.option_replacement = mCursor.getString(mCursor.getColumnIndex("option_replacement"));
				model.level_preference = mCursor.getString(mCursor.getColumnIndex("level_preference"));
				model.dynamic_eligibility_status = mCursor.getString(mCursor.getColumnIndex("dynamic_eligibility_status"));
				model.month_calculation_status = mCursor.getString(mCursor.getColumnIndex("month_calculation_status"));
				model.equation = mCursor.getString(mCursor.getColumnIndex("question_equation"));
				model.skip_setting = mCursor.getString(mCursor.getColumnIndex("skip_setting_status"));
				model.unknown = mCursor.getString(mCursor.getColumnIndex("unknown"));
				model.relational = mCursor.getInt(mCursor.getColumnIndex("relational_subject"));
				model.current_date_time = mCursor.getString(mCursor.getColumnIndex("is_current_datetime"));
				model.placeholder = mCursor.getString(mCursor.getColumnIndex("place_holder"));
				model.max_length = mCursor.getString(mCursor.getColumnIndex("max_length"));
				model.minimum = mCursor.getString(mCursor.getColumnIndex("minimum"));
				model.maximum = mCursor.getString(mCursor.getColumnIndex("maximum"));
				model.isInCorrect = mCursor.getInt(mCursor.getColumnIndex("isInCorrect"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(mCursor != null){
				mCursor.close();
			}
			if (dbHelper != null) {
				myDataBase.close();
			}
		}

		return model;
	}

	/**
	 * Returns question_skip_from, as set by updateSkipQuestion, from the first row of this user,
	 * question and stakeholder across forms, languages and tracking ids. No row gives "", a column
	 * never set gives null.
	 */
	public String getQuestionSkipFrom(String userId, String questionId, String stakeholderId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		Cursor mCursor = null;
		String questionSkipFrom = "";
		try {
			mCursor = myDataBase.query("tracking_form", null,
					"user_id=? AND question_id=? AND stakeholder_id =? ",
					new String[] { userId, questionId, stakeholderId }, null, null, null, null);

			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					questionSkipFrom = mCursor.getString(mCursor.getColumnIndex("question_skip_from"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			if (dbHelper != null) {
				myDataBase.close();
			}
		}

		return questionSkipFrom;
	}

	/**
	 * Same lookup narrowed to one tracking_id, bound before stakeholder_id as in the clause.
	 */
	public String getQuestionSkipFrom(String userId, String questionId, String stakeholderId, String trackingId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		Cursor mCursor = null;
		String questionSkipFrom = "";
		try {
			mCursor = myDataBase.query("tracking_form", null,
					"user_id=? AND question_id=? AND tracking_id=? AND stakeholder_id =? ",
					new String[] { userId, questionId, trackingId, stakeholderId }, null, null, null, null);

			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					questionSkipFrom = mCursor.getString(mCursor.getColumnIndex("question_skip_from"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			if (dbHelper != null) {
				myDataBase.close();
			}
		}

		return questionSkipFrom;
	}

	/**
	 * Returns the stored question_type of one question, or "" when no row matches. If several rows
	 * match, the ordering by field_order decides which one is read.
	 */
	public String getQuestionType(String userId, String projectId, String activityId, String subjectId, String formId,
			String langId, String stakeholderId, String questionId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		String questionType = "";

		Cursor mCursor = myDataBase.query("tracking_form", null,

				"user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND "
						+ "form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ",

				new String[] { userId, projectId, activityId, subjectId, formId, langId, questionId, stakeholderId },
				null, null, "field_order", null);
		if (mCursor != null) {
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
			}
			mCursor.close();
		}
		if (dbHelper != null) {
			myDataBase.close();
		}
		return questionType;
	}

	/**
	 * questionId is bound before trackingId to follow the clause, though trackingId comes first
	 * among the parameters.
	 */
	public String getQuestionType(String userId, String projectId, String activityId, String subjectId, String formId,
			String langId, String stakeholderId, String trackingId, String questionId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		String questionType = "";

		Cursor mCursor = myDataBase.query("tracking_form", null,

				"user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND "
						+ "form_id=? AND lang_id=? AND question_id=? AND tracking_id=? AND stakeholder_id=? ",

				new String[] { userId, projectId, activityId, subjectId, formId, langId, questionId,trackingId, stakeholderId },
				null, null, "field_order", null);
		if (mCursor != null) {
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
			}
			mCursor.close();
		}
		if (dbHelper != null) {
			myDataBase.close();
		}
		return questionType;
	}

	/**
	 * Clears answer and start_date to empty strings and puts question_pointer back to 0 on every
	 * row of the form for this user, stakeholder and language, across projects and tracking ids.
	 * is_answer, visited, skip_question and answer_status keep their values.
	 */
	public void getResetAnswer(String userId,String formId,String stakeholderId,String langId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		ContentValues cv = new ContentValues();
		cv.put("answer", "");
		cv.put("question_pointer", 0);
		cv.put("start_date", "");

		myDataBase.update("tracking_form", cv, "stakeholder_id=? AND form_id=? AND "
				+ "lang_id=? AND user_id= ?", new String[] { stakeholderId,formId,langId, userId });
		if (dbHelper != null) {
			myDataBase.close();
		}

	}


    /**
     * Returns one question as FormQuestionDbModel, the first by field_order among matching rows,
     * or null when none match. The shared list field is reset on entry.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId,
                                                 String activityId, String subjectId,
                                                 String formId, String language, String stakeHolderId,
                                                 String questionId) {
        list = new ArrayList<>();
        if(dbHelper != null)
        myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel questions = null;
        try {
            String sql = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ";
            Cursor cursor = myDataBase.query("tracking_form", null,
                    sql, new String[]{userId, projectId, activityId, subjectId, formId,
                            language, questionId, stakeHolderId},
                    null, null, "field_order",null);

            // The cursor is closed inside this branch, once the single row has been mapped.
            if (cursor != null && cursor.moveToFirst()) {
                questions = new FormQuestionDbModel();
                questions.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questions.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questions.formId = cursor.getString(cursor.getColumnIndex("form_id"));

                questions.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                questions.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questions.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questions.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                questions.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questions.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questions.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questions.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                String optionColumn = cursor.getString(cursor.getColumnIndex("options"));
                questions.options = getOptions(optionColumn);
                questions.answer = cursor.getString(cursor.getColumnIndex("answer"));
                questions.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questions.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                questions.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questions.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questions.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                questions.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                questions.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                questions.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                questions.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                questions.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                questions.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questions.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                questions.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

                questions.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                questions.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                questions.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                questions.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                questions.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                questions.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                questions.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                questions.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                questions.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                questions.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                questions.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                questions.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                questions.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                questions.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                questions.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                questions.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                questions.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                questions.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                questions.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                questions.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                questions.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                questions.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                questions.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questions.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                questions.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                questions.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        if (questions != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, questions.formId, questions.questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, questions.formId, questions.questionId);
        }
        return questions;
    }

    /**
     * Same single-question read as the overload above, with tracking_id bound between question_id
     * and stakeholder_id to follow the clause.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId,
                                                 String activityId, String subjectId,
                                                 String formId, String language, String stakeHolderId,
                                                 String trackingId, String questionId) {
        list = new ArrayList<>();
        if(dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel questions = null;
        try {
            String sql = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND tracking_id=? AND stakeholder_id=? ";
            Cursor cursor = myDataBase.query("tracking_form", null,
                    sql, new String[]{userId, projectId, activityId, subjectId, formId,
                            language, questionId, trackingId, stakeHolderId},
                    null, null, "field_order",null);

            if (cursor != null && cursor.moveToFirst()) {
                questions = new FormQuestionDbModel();
                questions.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questions.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questions.formId = cursor.getString(cursor.getColumnIndex("form_id"));

                questions.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                questions.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questions.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questions.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                questions.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questions.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questions.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questions.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                String optionColumn = cursor.getString(cursor.getColumnIndex("options"));
                questions.options = getOptions(optionColumn);
                questions.answer = cursor.getString(cursor.getColumnIndex("answer"));
                questions.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questions.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                questions.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questions.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questions.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                questions.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                questions.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                questions.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                questions.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                questions.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                questions.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questions.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                questions.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

                questions.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                questions.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                questions.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                questions.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                questions.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                questions.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                questions.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                questions.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                questions.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                questions.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                questions.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                questions.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                questions.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                questions.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                questions.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                questions.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                questions.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                questions.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                questions.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                questions.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                questions.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                questions.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                questions.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questions.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                questions.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                questions.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        if (questions != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, questions.formId, questions.questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, questions.formId, questions.questionId);
        }
        return questions;
    }

    /**
     * Returns the question only when it is flagged skipped; an unskipped question gives null just
     * as a missing one does. For Context-built instances, form and field skip patterns keyed by
     * the formId argument are attached, but no validation conditions.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId,
                                                                       String activityId, String subjectId,
                                                                       String formId, String language,
                                                                       String stakeHolderId,
                                                                       String questionId) {
        if(dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel questions = null;
        try {
            // only rows flagged as skipped (skip_question = 1)
            String sql = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ";
            Cursor cursor = myDataBase.query("tracking_form", null,
                    sql, new String[]{userId, projectId, activityId, subjectId, formId,
                            language, "1", stakeHolderId, questionId},
                    null, null, "field_order",null);

            if (cursor != null && cursor.moveToFirst()) {
                questions = new FormQuestionDbModel();
                questions.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questions.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questions.formId = cursor.getString(cursor.getColumnIndex("form_id"));

                questions.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                questions.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questions.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questions.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                questions.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questions.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questions.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questions.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                String optionColumn = cursor.getString(cursor.getColumnIndex("options"));
                questions.options = getOptions(optionColumn);

                questions.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));

                questions.answer = cursor.getString(cursor.getColumnIndex("answer"));
                questions.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questions.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                questions.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questions.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questions.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                questions.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                questions.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                questions.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                questions.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                questions.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                questions.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questions.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                questions.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

                questions.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                questions.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                questions.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                questions.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                questions.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                questions.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                questions.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                questions.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                questions.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                questions.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                questions.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                questions.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                questions.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                questions.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                questions.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                questions.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                questions.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                questions.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                questions.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                questions.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                questions.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                questions.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                questions.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questions.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                questions.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                questions.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Runs only for Context-built instances and only when a row was found, so a null result
        // carries no logic.
        if (dbHelper != null && questions != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern =
                    formSkipPatternTable.getFormSkipPattern(userId, formId, questions.questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questions.questionId);
            questions.logic = logicModel;
        }
        return questions;
    }

/**
 * Reads a single tracking question with its options and skip logic, and writes questions and
 * stakeholder answers into the tracking form table.
 */

    /**
     * get single question details for tracking of data
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupId, String questionId) {
        // Resets the shared list field; nothing in this method adds to it. Returns one question
        // within a group, or null when none matches.
        list = new ArrayList<MultiFieldIdWithList>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        FormQuestionDbModel model = null;
        try {
            Cursor cursor;
            String whereCondition = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ";
            // The array follows the clause: groupId, then questionId, then stakeholderId last.
            cursor = myDataBase.query("tracking_form", null, whereCondition, new String[]{userId, projectId, activityId, subjectId, formId, langId, groupId, questionId, stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                model = new FormQuestionDbModel();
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
                model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }

        }
        // Attaches form and field skip patterns keyed by the formId argument when the instance was
        // built from a Context and the question was found.
        if (dbHelper != null && model != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, model.questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, model.questionId);
            model.logic = logicModel;
        }
        return model;
    }

    /**
     * insert single question to table
     */
    public void insertSingleToTable(QuestionDetailsModel model, String userId, String roleId, String projectId, String activityId, String subjectId, String stakeHolderId, String langId, String type, String trackingId, int isPreview) {
        // Writes one downloaded question for a user and stakeholder. Companion settings are
        // replaced and the question row inserted inside one transaction; after commit, the
        // question's multi-field sub-questions are stored through
        // MultiFieldTrackingQuestionAnswerTable.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        list = new ArrayList<>();
        // Every companion table below is built on this same handle, so their deletes and inserts
        // belong to this transaction and commit together with the question row.
        myDataBase.beginTransactionNonExclusive();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        ContentValues values = new ContentValues();
        // user_id, question_id and form_id are stored as integers, so each must be numeric text:
        // "12" becomes 12, while "12a" throws NumberFormatException out of this method.
        values.put("user_id", Integer.parseInt(userId));
        values.put("question_id", Integer.parseInt(model.basic.question_id));
        values.put("role_id", roleId);
        values.put("project_id", projectId);
        values.put("activity_id", activityId);
        values.put("subject_id", subjectId);
        values.put("stakeholder_id", stakeHolderId);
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

        // skip_question is written only when the model carries a value. Otherwise the new row gets
        // the column default 0, and because the write replaces the whole row, a question that was
        // skipped before goes back to 0.
        if (model.basic.skipQuestion != null) {
            values.put("skip_question", model.basic.skipQuestion);
        }
        values.put("is_preview", isPreview);
        // helptext is stored as JSON. A null helptext becomes the text null, which the readers
        // parse back to a null HelpText.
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
        values.put("lang_id", langId);
        // field_order decides the order of every list reader, since they sort on this column.
        values.put("field_order", model.basic.field_order);
        // The answer comes from model.answer, not basic.answer, and is_answer and visited start at
        // "0". Since the row is replaced, any answer saved earlier under the same key is
        // overwritten by this value.
        values.put("answer", model.answer);
        values.put("is_answer", "0");
        values.put("type", type);
        values.put("visited", "0");
        values.put("multiple_response_type", model.basic.multiple_answers);
        values.put("multiple_number_answer", model.basic.multiple_number_answer);
        values.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
        values.put("autofill_setting", model.basic.autofill_setting);
        values.put("replacement_setting", model.basic.replacement_setting);
        values.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
        values.put("month_calculation_status", model.basic.month_calculation_status);
        values.put("question_equation", model.basic.equation);
        values.put("skip_setting_status", model.basic.skip_setting);
        values.put("unknown", model.basic.unknown);
        values.put("relational_subject", model.basic.relational);
        values.put("is_current_datetime", model.basic.current_date_time);
        // tracking_id is set only for a non-empty trackingId; otherwise the new row leaves it null
        // and later tracking-specific queries do not find it.
        if (trackingId != null && !trackingId.equalsIgnoreCase("")) {
            values.put("tracking_id", trackingId);
        }
        // Written with the same gsonType that getOptions reads, so the column holds a JSON array
        // of OptionsModel. A null option list is written as the text null.
        values.put("options", gson.toJson(model.option, gsonType));
        if (model.multifield_option != null && model.multifield_option.size() > 0) {
            if (model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel basic : model.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(basic);
                    }
                    // The entry is appended to the shared list field, which is reset at the start
                    // of this call, so the loop below stores only this question's entries.
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The column is cleared; the sub-questions are stored in the multi-field table after
        // commit instead.
        values.put("multifield_option", "");
        // Each companion block deletes the stored rows for this user, form, role and question and
        // inserts the new ones only when the incoming list is non-empty. An empty or null list
        // leaves the rows stored earlier in place.
        if (model.basic.replacement_setting_data != null && model.basic.replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            questionTitleReplacementTable.insertToTable(model.basic.replacement_setting_data, userId, projectId, activityId, subjectId);
        }
        if (model.basic.autofill_setting_data != null && model.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data, userId, projectId, activityId, subjectId);
        }
        if (model.logic != null) {
            if (model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, userId, model.basic.form_id, roleId);
            }
        }
        if (model.basic.dynamic_eligibility != null && model.basic.dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
        }
        if (model.basic.month_calculation != null && model.basic.month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            monthCalculationTable.insertToTable(model.basic.month_calculation, userId, projectId, activityId, subjectId);
        }
        if (model.basic.skip_setting_data != null && model.basic.skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            skipSettingTable.insertToTable(model.basic.skip_setting_data, userId, projectId, activityId, subjectId);
        }
        // Validation conditions are inserted with role and question id, while the two skip-pattern
        // inserts receive form id and role; each table's insert takes its own set of keys.
        if (model.logic != null) {
            if (model.logic.validation_conditions != null && model.logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                validationConditionTable.insertToTable(model.logic.validation_conditions, userId, roleId, model.basic.question_id);
            }
            if (model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, userId, model.basic.form_id, roleId);
            }
        }

        // CONFLICT_REPLACE deletes any row with the same primary key before inserting, so a
        // question first stored under one tracking_id and written again with another ends as one
        // row carrying the new tracking_id. The returned row id, -1 on failure, is only logged.
        long vale = myDataBase.insertWithOnConflict("tracking_form", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Log.e("Insertion", String.valueOf(vale));
        // Marking the transaction successful makes endTransaction commit the question row and all
        // companion writes together.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
        // Multi-field sub-questions are stored after the main row, reopening the database if it was closed
        if (list != null && list.size() > 0) {
            // Runs after commit and, for Context-built instances, after close, so the handle is
            // reopened through DbHelper when needed. Each batch goes in with the parent's user,
            // role, project, activity, subject, stakeholder, language, type and tracking id; a
            // failing batch is printed and the next one still runs.
            for (int j = 0; j < list.size(); j++) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();

                    }
                    MultiFieldTrackingQuestionAnswerTable table = new MultiFieldTrackingQuestionAnswerTable(myDataBase);
                    table.insertToTable(list.get(j).multiFieldList, userId, list.get(j).multiFieldId, roleId, projectId, activityId, subjectId, stakeHolderId, langId, type, trackingId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * insert stakeholder id to table
     */
    public void insertStakeholderId(List<FormQuestionDbModel> list, String userId, String roleId, String projectId, String activityId, String subjectId, String stakeHolderId, String langId, String type) {
        // Copies a list of FormQuestionDbModel rows, answers and status fields included, under the
        // given stakeholder, project, activity, subject, language and type, inside one
        // transaction. Companion tables are not touched.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < list.size(); i++) {
            FormQuestionDbModel model = list.get(i);
            ContentValues values = new ContentValues();
            // The ids must be numeric text, as in the other writers; a non-numeric value throws
            // NumberFormatException out of this method.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(model.questionId));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeHolderId);
            values.put("form_id", Integer.parseInt(model.formId));
            values.put("question_key", model.questionKey);
            values.put("question_title", model.questionTitle);
            values.put("question_image", model.questionImage);
            values.put("question_type", model.questionType);
            values.put("question_required", model.required);
            values.put("validation_condition", model.validationConditons);
            values.put("default_value", model.defaultValue);
            values.put("display_condition", model.displayConditions);
            // tracking_id is taken from each model rather than from an argument, so the copies
            // keep the tracking ids of their sources.
            values.put("tracking_id", model.tracking_id);
            values.put("help_text", new Gson().toJson(model.helptext).toString());
            values.put("place_holder", model.placeholder);
            values.put("size", model.size);
            values.put("max_length", model.max_length);
            values.put("minimum", model.minimum);
            values.put("maximum", model.maximum);
            values.put("maximum", model.maximum);
            values.put("field_order", model.field_order);
            values.put("allow_values_options", model.allowed_values_options);
            values.put("q_type", model.qcType);
            values.put("hidden", model.hidden);
            values.put("display_condition", model.displayConditions);
            values.put("matrix_type", model.matrixType);
            values.put("matrix_row", model.matrixRow);
            values.put("matrix_column", model.matrixColumn);
            values.put("lang_id", langId);
            values.put("answer", model.answer);
            // skip_question, is_answer, visited, answer_status and question_pointer are copied as
            // they are, so the new rows start in the same answering state as the source rows.
            values.put("skip_question", model.skipQuestion);
            values.put("is_answer", model.isAnswer);
            values.put("qc_type", model.qcType);
            values.put("answer_status", model.answerStatus);
            values.put("type", type);
            values.put("visited", model.visited);
            values.put("question_pointer", model.questionPointer);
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
            values.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            values.put("month_calculation_status", model.month_calculation_status);
            values.put("question_equation", model.equation);
            values.put("skip_setting_status", model.skip_setting);
            values.put("unknown", model.unknown);
            values.put("relational_subject", model.relational);
            values.put("is_current_datetime", model.current_date_time);
            values.put("options", gson.toJson(model.options, gsonType));
            values.put("multifield_option", model.multifield_option);

            // CONFLICT_IGNORE keeps a row already present under the same key: if the stakeholder
            // already has question 5 of this form and language, that row and its answer stay and
            // the copy is dropped without an error.
            myDataBase.insertWithOnConflict("tracking_form", null, values, SQLiteDatabase.CONFLICT_IGNORE);


        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }



    /**
     * Batch form of insertSingleToTable: all questions and their companion settings are written in
     * one transaction, then the collected multi-field sub-questions after commit. Unlike the
     * single insert, a value in basic.answer marks the question answered and sets its pointer.
     */
    public void insertToTable(List<QuestionDetailsModel> questionDetailsModelList, String userId, String roleId, String projectId,
                              String activityId, String subjectId, String stakeholderId,
                              String languageId, String formType, String trackingId,
                              int is_preview) {

        String formId="";
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // The shared list is reset so that only sub-question batches from this call are written
        // after the commit.
        list = new ArrayList<>();
        myDataBase.beginTransactionNonExclusive();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkip= new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationCondition = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable= new AutoFillQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        for (int i = 0; i < questionDetailsModelList.size(); i++) {

            ContentValues values = new ContentValues();
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(questionDetailsModelList.get(i).basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeholderId);
            if(formId.equalsIgnoreCase("")) {
                formId=questionDetailsModelList.get(i).basic.form_id;
            }
            values.put("form_id", Integer.parseInt(questionDetailsModelList.get(i).basic.form_id));
            values.put("question_key", questionDetailsModelList.get(i).basic.question_key);
            values.put("question_title", questionDetailsModelList.get(i).basic.question_title);
            values.put("question_image", questionDetailsModelList.get(i).basic.question_image);
            values.put("question_type", questionDetailsModelList.get(i).basic.question_type);
            values.put("question_required", questionDetailsModelList.get(i).basic.required);
            values.put("section_id", questionDetailsModelList.get(i).basic.section_id);
            values.put("group_id", questionDetailsModelList.get(i).basic.group_id);
            values.put("validation_condition",questionDetailsModelList.get(i).basic.validation_conditions);
            values.put("default_value", questionDetailsModelList.get(i).basic.default_value);
            values.put("question_widget", questionDetailsModelList.get(i).basic.widget);
            values.put("display_condition", questionDetailsModelList.get(i).basic.display_conditions);
            values.put("future_date", questionDetailsModelList.get(i).basic.future_date);
            // skip_question is written only when present; otherwise the replaced row falls back to
            // the default 0.
            String skip = questionDetailsModelList.get(i).basic.skipQuestion;
            if(skip != null)
                values.put("skip_question",skip);
            values.put("is_preview", is_preview);
            // toJsonTree followed by toString yields the same JSON text as toJson, so the readers
            // parse it the same way; a null helptext is stored as the text null.
            values.put("help_text", new Gson().toJsonTree(questionDetailsModelList.get(i).basic.helptext).toString());
            values.put("place_holder", questionDetailsModelList.get(i).basic.placeholder);
            values.put("size", questionDetailsModelList.get(i).basic.size);
            values.put("max_length", questionDetailsModelList.get(i).basic.max_length);
            values.put("no_of_values", questionDetailsModelList.get(i).basic.no_of_values);
            values.put("on_value", questionDetailsModelList.get(i).basic.onValue);
            values.put("off_value", questionDetailsModelList.get(i).basic.offValue);
            values.put("data_type", questionDetailsModelList.get(i).basic.date_type);
            values.put("precision", questionDetailsModelList.get(i).basic.precision);
            values.put("scale", questionDetailsModelList.get(i).basic.scale);
            values.put("minimum", questionDetailsModelList.get(i).basic.minimum);
            values.put("maximum", questionDetailsModelList.get(i).basic.maximum);
            values.put("allow_file_extension", questionDetailsModelList.get(i).basic.allowed_file_extension);
            values.put("max_upload_size", questionDetailsModelList.get(i).basic.max_upload_size);
            values.put("default_file_path", questionDetailsModelList.get(i).basic.default_file_path);
            values.put("rows", questionDetailsModelList.get(i).basic.rows);
            values.put("tracking_form_status", questionDetailsModelList.get(i).basic.status);
            values.put("allow_values_options", questionDetailsModelList.get(i).basic.allowed_values_options);
            values.put("q_type", questionDetailsModelList.get(i).basic.q_type);
            values.put("exposure",questionDetailsModelList.get(i).basic.exposure);
            values.put("outcome", questionDetailsModelList.get(i).basic.outcome);
            values.put("multi_fields",questionDetailsModelList.get(i).basic.multifields);
            values.put("hidden", questionDetailsModelList.get(i).basic.hidden);
            values.put("display_condition", questionDetailsModelList.get(i).basic.display_conditions);
            values.put("validation_condition",questionDetailsModelList.get(i).basic.validation_conditions);
            values.put("default_value", questionDetailsModelList.get(i).basic.default_value);
            values.put("matrix_type",questionDetailsModelList.get(i).basic.matrix_type);
            values.put("matrix_row",questionDetailsModelList.get(i).basic.matrix_row);
            values.put("matrix_column",questionDetailsModelList.get(i).basic.matrix_column);
            values.put("dynamic_query",questionDetailsModelList.get(i).basic.dynamic_query);
            values.put("lang_id", languageId);
            values.put("field_order", questionDetailsModelList.get(i).basic.field_order);
            // The answer is first taken from the model itself; the block below overrides it when
            // basic.answer carries a value.
            values.put("answer",questionDetailsModelList.get(i).answer);
            values.put("is_answer","0");
            values.put("type",formType);
            values.put("visited","0");
            values.put("multiple_response_type",questionDetailsModelList.get(i).basic.multiple_answers);
            values.put("multiple_number_answer",questionDetailsModelList.get(i).basic.multiple_number_answer);
            values.put("advance_checkbox_setting",questionDetailsModelList.get(i).basic.advance_checkbox_setting);
            values.put("autofill_setting",questionDetailsModelList.get(i).basic.autofill_setting);
            values.put("replacement_setting",questionDetailsModelList.get(i).basic.replacement_setting);
            values.put("dynamic_eligibility_status",questionDetailsModelList.get(i).basic.dynamic_eligibility_status);
            values.put("month_calculation_status",questionDetailsModelList.get(i).basic.month_calculation_status);
            values.put("question_equation",questionDetailsModelList.get(i).basic.equation);
            values.put("skip_setting_status",questionDetailsModelList.get(i).basic.skip_setting);
            values.put("unknown",questionDetailsModelList.get(i).basic.unknown);
            values.put("relational_subject",Integer.valueOf(questionDetailsModelList.get(i).basic.relational));
            values.put("is_current_datetime", questionDetailsModelList.get(i).basic.current_date_time);
            // A non-empty basic.answer marks the question answered: is_answer 1, isInCorrect 0,
            // visited 0, answer_status 1, and question_pointer set to its index in this list. The
            // third question with answer "Yes" is stored with pointer 2, which getLastQuesNo later
            // reads back. ContentValues keeps only the last value per key, so these replace the
            // "0" strings put above.
            if(questionDetailsModelList.get(i).basic.answer!=null && !questionDetailsModelList.get(i).basic.answer.equalsIgnoreCase("")){
                values.put("answer",questionDetailsModelList.get(i).basic.answer);
                values.put("is_answer",1);
                values.put("isInCorrect", 0);
                values.put("visited", 0);
                values.put("answer_status", 1);
                values.put("question_pointer", i);
            }
            // tracking_id is written only for a non-empty trackingId, leaving it null otherwise.
            if(trackingId!=null && !trackingId.equalsIgnoreCase("")){
                values.put("tracking_id",trackingId);
            }
            // Options use the shared gsonType so getOptions can read them back as a list of
            // OptionsModel.
            values.put("options", gson.toJson(questionDetailsModelList.get(i).option, gsonType));
            if (questionDetailsModelList.get(i).multifield_option != null && questionDetailsModelList.get(i).multifield_option.size() > 0) {
                if (questionDetailsModelList.get(i).multifield_option != null && questionDetailsModelList.get(i).multifield_option.size() > 0) {
                    try {
                        MultiFieldIdWithList obj = new MultiFieldIdWithList();
                        obj.multiFieldId = questionDetailsModelList.get(i).basic.question_id;
                        for (QuestionDetailsModel m : questionDetailsModelList.get(i).multifield_option) {
                            obj.multiFieldList.add(m);
                        }
                        list.add(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            values.put("multifield_option", "");

            if (questionDetailsModelList.get(i).basic.replacement_setting_data != null && questionDetailsModelList.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                questionTitleReplacementTable.insertToTable(questionDetailsModelList.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectId);
            }
            if (questionDetailsModelList.get(i).basic.autofill_setting_data != null && questionDetailsModelList.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                autoFillQuestionTable.insertToTable(questionDetailsModelList.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }
            if (questionDetailsModelList.get(i).logic != null && questionDetailsModelList.get(i).logic.field_skip_pattern != null && questionDetailsModelList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                fieldSkipPatternTable.insertToTable(questionDetailsModelList.get(i).logic.field_skip_pattern,userId,
                        questionDetailsModelList.get(i).basic.form_id,roleId);
            }
            if (questionDetailsModelList.get(i).basic.dynamic_eligibility != null && questionDetailsModelList.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                dynamicEligibilityTable.insertToTable(questionDetailsModelList.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }
            if (questionDetailsModelList.get(i).basic.month_calculation != null && questionDetailsModelList.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                monthCalculationTable.insertToTable(questionDetailsModelList.get(i).basic.month_calculation, userId, projectId, activityId, subjectId);
            }
            if (questionDetailsModelList.get(i).basic.skip_setting_data != null && questionDetailsModelList.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                skipSettingTable.insertToTable(questionDetailsModelList.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }
            if (questionDetailsModelList.get(i).logic != null && questionDetailsModelList.get(i).logic.validation_conditions != null && questionDetailsModelList.get(i).logic.validation_conditions.size() > 0) {
                validationCondition.deleteItems(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                validationCondition.insertToTable(questionDetailsModelList.get(i).logic.validation_conditions,userId,roleId,
                        questionDetailsModelList.get(i).basic.question_id);
            }
            if (questionDetailsModelList.get(i).logic != null && questionDetailsModelList.get(i).logic.form_skip_pattern != null && questionDetailsModelList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkip.deleteAll(userId,questionDetailsModelList.get(i).basic.form_id,roleId,questionDetailsModelList.get(i).basic.question_id);
                formSkip.insertToTable(questionDetailsModelList.get(i).logic.form_skip_pattern,userId,
                        questionDetailsModelList.get(i).basic.form_id,roleId);
            }
            // Same whole-row replacement as insertSingleToTable: a question already stored under
            // this key loses its previous answer and tracking_id unless the model brings them
            // again.
            long update_status = myDataBase.insertWithOnConflict("tracking_form", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Log.e("Insertion", String.valueOf(update_status));
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();

        // Runs after the main transaction commits; for Context-built instances the handle is
        // reopened through DbHelper because it was closed just above.
        if(list!=null && list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    if(!myDataBase.isOpen()){
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldTrackingQuestionAnswerTable multiFieldTrackingQuestionAnswerTable = new MultiFieldTrackingQuestionAnswerTable(myDataBase);
                    multiFieldTrackingQuestionAnswerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectId, stakeholderId, languageId, formType,trackingId);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /*check whether any question exists for the user and project */

    public boolean isExistAnyType(String userId,String formId){
        // Reports whether any row has this user_id and a project_id equal to the second argument;
        // despite its name formId, that argument is compared with project_id. Errors are printed
        // and give false.
        boolean isExist= false;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String query = "SELECT * FROM tracking_form WHERE user_id=? AND project_id=?";
        Cursor cursor = null;
        try {
            cursor = myDataBase.rawQuery(query,new String[]{userId, formId});
            if(cursor!=null && cursor.getCount()>0){
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        return isExist;
    }

    /**
     * True when any row in the table has this question_id, whatever its user, form, stakeholder or
     * language. Errors are printed and give false.
     */
    public boolean isExistQuestion(String questionId) {
        boolean isExist = false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String[] tableColumns = null;
            String whereClause = "question_id=?";
            String[] whereArgs = new String[]{questionId};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            cursor = myDataBase.query("tracking_form", tableColumns, whereClause, whereArgs, groupBy, having, orderBy, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return isExist;
    }

    /**
     * Returns is_preview of the first row for this user, form and language, as written by the
     * insert methods, or 0 when no row matches.
     */
    public int isPreview(String userId, String formId,String langId){
        int status=0;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String[] tableColumns = null;
        String whereClause = "user_id=? AND form_id =? AND lang_id =? ";
        String[] whereArgs = new String[]{userId, formId,langId};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = myDataBase.query(
                "tracking_form",
                tableColumns,
                whereClause,
                whereArgs,
                groupBy,
                having,
                orderBy,
                null);
        if (cursor != null && cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex("is_preview"));
            cursor.moveToNext();
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return status;
    }

    /**
     * True only when the first matching row holds skip_question 1; a value of 0 or any other
     * number, no row, or an exception all give false.
     */
    public boolean isSkiped(String userId, String questionId,String formId,String stakeholderId,String tracking){
        boolean status=false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String[] tableColumns = null;
            String whereClause = "question_id=? AND form_id=? AND user_id=? AND tracking_id=? AND stakeholder_id= ?";
            String[] whereArgs = new String[]{questionId,formId,userId,tracking,stakeholderId};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            cursor = myDataBase.query("tracking_form", tableColumns, whereClause, whereArgs, groupBy, having, orderBy, null);
            if (cursor != null && cursor.moveToFirst()) {
                 int skip= cursor.getInt(cursor.getColumnIndex("skip_question"));
                 if(skip==1){
                     status=true;
                 }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        return status;
    }

    /**
     * Saves an answer on every row matching question, form, language, stakeholder and user, across
     * projects, activities, subjects and tracking ids. The isInCorrect argument is written to both
     * isInCorrect and answer_status, and question_pointer and start_date take the given values.
     */
    public void submitAnswerByQuestion(String userId, String questionId, String answer, String is_answer,
                                       String visited, String formId,String langId,int isInCorrect,int questionPointer,
                                       String stakeholderId, String startDate) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("answer", answer);
        args.put("is_answer", is_answer);
        args.put("isInCorrect", isInCorrect);
        args.put("visited", visited);
        args.put("answer_status", isInCorrect);
        args.put("question_pointer", questionPointer);
        args.put("start_date", startDate);
        // None of the updated columns is in the primary key, so the update cannot create a key
        // conflict for CONFLICT_REPLACE to resolve.
        myDataBase.updateWithOnConflict("tracking_form", args,"question_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?",new String[]{questionId,formId,langId,stakeholderId,userId},SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();

    }

    /**
     * Tracking form of submitAnswerByQuestion; the arguments follow the clause, with tracking
     * placed just before userId.
     */
    public void submitAnswerByQuestion(String userId, String questionId, String answer, String is_answer,
                                       String visited, String formId, String langId, int isInCorrect, int questionPointer,
                                       String stakeholderId, String startDate,String tracking) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("answer", answer);
        args.put("is_answer", is_answer);
        args.put("isInCorrect", isInCorrect);
        args.put("visited", visited);
        args.put("answer_status", isInCorrect);
        args.put("question_pointer", questionPointer);
        args.put("start_date", startDate);
        myDataBase.updateWithOnConflict("tracking_form", args,"question_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND tracking_id=? AND user_id= ?",new String[]{questionId,formId,langId,stakeholderId,tracking,userId},SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();

    }

    /**
     * Renames a tracking id: every row of this user and stakeholder holding oldId gets newId,
     * across forms and languages. tracking_id is outside the primary key, so the rename cannot
     * collide with other rows.
     */
    public void updateGenerateId(String oldId, String newId,String userId, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tracking_id", newId);
        myDataBase.update("tracking_form", values, "user_id =? AND stakeholder_id =? AND tracking_id=? ",new String[]{userId, stakeholderId,oldId});
        if (dbHelper != null)
            myDataBase.close();
    }



    /**
     * Rewrites a question row from the downloaded details, replaces its linked settings, then
     * updates its multi-field sub-questions. The answer, is_answer and visited columns are kept.
     */
    public void updateQuestionById(QuestionDetailsModel td, String type, int isPreview,
                                   String userId, String stakeholderId,
                                   String langId, String trackingId,
                                   String formStatus) {

        // Opens a writable handle for Context-built instances. No transaction is begun here,
        // unlike the insert methods.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        list = new ArrayList<>();

        // All companion tables share this handle, so their deletes and inserts use the same
        // database as the question update.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        // values holds only question settings and type. The update below matches on question_id
        // and user_id alone, so the new settings reach that question in every form, stakeholder,
        // language and tracking id the user holds.
        ContentValues values = new ContentValues();

        // basic question details
        values.put("question_title", td.basic.question_title);
        values.put("question_image", td.basic.question_image);
        values.put("question_type", td.basic.question_type);
        values.put("question_required", td.basic.required);
        values.put("validation_condition", td.basic.validation_conditions);
        values.put("default_value", td.basic.default_value);
        values.put("question_widget", td.basic.widget);
        values.put("display_condition", td.basic.display_conditions);
        values.put("future_date", td.basic.future_date);
        if (td.basic.skipQuestion != null)
            values.put("skip_question", td.basic.skipQuestion);
        values.put("is_preview", isPreview);
        values.put("help_text", new Gson().toJson(td.basic.helptext).toString());
        values.put("place_holder", td.basic.placeholder);
        values.put("size", td.basic.size);
        values.put("max_length", td.basic.max_length);
        values.put("no_of_values", td.basic.no_of_values);
        values.put("on_value", td.basic.onValue);
        values.put("off_value", td.basic.offValue);

        values.put("data_type", td.basic.date_type);
        values.put("precision", td.basic.precision);
        values.put("scale", td.basic.scale);
        values.put("minimum", td.basic.minimum);
        values.put("maximum", td.basic.maximum);
        values.put("allow_file_extension", td.basic.allowed_file_extension);
        values.put("max_upload_size", td.basic.max_upload_size);
        values.put("default_file_path", td.basic.default_file_path);

        values.put("rows", td.basic.rows);
        values.put("tracking_form_status", td.basic.status);
        values.put("allow_values_options", td.basic.allowed_values_options);
        values.put("q_type", td.basic.q_type);
        values.put("exposure", td.basic.exposure);
        values.put("outcome", td.basic.outcome);
        values.put("multi_fields", td.basic.multifields);
        values.put("hidden", td.basic.hidden);
        values.put("display_condition", td.basic.display_conditions);
        values.put("validation_condition", td.basic.validation_conditions);
        values.put("default_value", td.basic.default_value);
        values.put("matrix_type", td.basic.matrix_type);
        values.put("matrix_row", td.basic.matrix_row);
        values.put("matrix_column", td.basic.matrix_column);
        values.put("dynamic_query", td.basic.dynamic_query);
        values.put("field_order", td.basic.field_order);

        values.put("type", type);

        values.put("multiple_response_type", td.basic.multiple_answers);
        values.put("multiple_number_answer", td.basic.multiple_number_answer);
        values.put("advance_checkbox_setting", td.basic.advance_checkbox_setting);
        values.put("autofill_setting", td.basic.autofill_setting);
        values.put("replacement_setting", td.basic.replacement_setting);
        values.put("dynamic_eligibility_status", td.basic.dynamic_eligibility_status);
        values.put("month_calculation_status", td.basic.month_calculation_status);
        values.put("question_equation", td.basic.equation);
        values.put("skip_setting_status", td.basic.skip_setting);
        values.put("unknown", td.basic.unknown);

        values.put("relational_subject", Integer.valueOf(td.basic.relational));
        values.put("is_current_datetime", td.basic.current_date_time);


        // options if exist
        String option = gson.toJson(td.option, gsonType);
        // Options are serialised with the shared gsonType, the same shape the inserts write.
        values.put("options", option);

        // multi-field sub questions are collected here and updated after the main row
        try {
            // Sub-questions are collected here and handled after the main update and close.
            if (td.multifield_option != null) {
                if ((td.multifield_option).size() > 0) {
                    if (td.multifield_option.size() > 0) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = td.basic.question_id;
                        for (QuestionDetailsModel multiFieldTrack : td.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(multiFieldTrack);
                        }
                        list.add(multiFieldIdWithList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String multiFieldOption = "";
        // The column is cleared as in the inserts; the sub-questions are handled by the loop at
        // the end.
        values.put("multifield_option", multiFieldOption);

        // update replacement setting data into table if exist
        if (td.basic != null)
            if (td.basic.replacement_setting_data != null)
                if (td.basic.replacement_setting_data.size() > 0) {
                    // Each companion block deletes the stored rows for this user, form,
                    // stakeholder and question, then inserts the new list, only when that list is
                    // non-empty.
                    questionTitleReplacementTable.deleteAll(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    questionTitleReplacementTable.insertToTable(td.basic.replacement_setting_data, userId, langId, trackingId, formStatus);
                }

        // update autofill table
        if (td.basic != null)
            if (td.basic.autofill_setting_data != null)
                if (td.basic.autofill_setting_data.size() > 0) {
                    autoFillQuestionTable.deleteAll(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    autoFillQuestionTable.insertToTable(td.basic.autofill_setting_data, userId, langId, trackingId, formStatus);
                }
        // update field skip pattern table
        if (td.logic != null)
            if (td.logic.field_skip_pattern != null)
                if (td.logic.field_skip_pattern.size() > 0) {
                    fieldSkipPatternTable.deleteItems(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    fieldSkipPatternTable.insertToTable(td.logic.field_skip_pattern, userId, td.basic.form_id, stakeholderId);
                }


        // update dynamic_eligibility table
        if (td.basic != null)
            if (td.basic.dynamic_eligibility != null)
                if (td.basic.dynamic_eligibility.size() > 0) {
                    dynamicEligibilityTable.deleteAll(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    dynamicEligibilityTable.insertToTable(td.basic.dynamic_eligibility, userId, langId, trackingId, formStatus);
                }

        // update month calculation table
        if (td.basic != null)
            if (td.basic.month_calculation != null)
                if (td.basic.month_calculation.size() > 0) {
                    monthCalculationTable.deleteAll(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    monthCalculationTable.insertToTable(td.basic.month_calculation, userId, langId, trackingId, formStatus);
                }

        // update skip setting table
        if (td.basic != null)
            if (td.basic.skip_setting_data != null)
                if (td.basic.skip_setting_data.size() > 0) {
                    skipSettingTable.deleteAll(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    skipSettingTable.insertToTable(td.basic.skip_setting_data, userId, langId, trackingId, formStatus);
                }

        // update validation table
        if (td.logic != null)
            if (td.logic.validation_conditions != null)
                if (td.logic.validation_conditions.size() > 0) {
                    validationConditionTable.deleteItems(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    validationConditionTable.insertToTable(td.logic.validation_conditions, userId, stakeholderId, td.basic.question_id);
                }

        // update form skip table
        if (td.logic != null)
            if (td.logic.form_skip_pattern != null)
                if (td.logic.form_skip_pattern.size() > 0) {
                    formSkipPatternTable.deleteAll(userId, td.basic.form_id, stakeholderId, td.basic.question_id);
                    formSkipPatternTable.insertToTable(td.logic.form_skip_pattern, userId, td.basic.form_id, stakeholderId);
                }


        // update and get the status
        long status = myDataBase.updateWithOnConflict("tracking_form", values, "question_id=? AND user_id=?", new String[]{td.basic.question_id, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        // The status is the number of rows the update changed, which is 0 when the user has no row
        // for this question; it is only logged.
        Log.e("Insertion", String.valueOf(status));

        // For Context-built instances the database is closed before the multi-field loop, which
        // reopens it when needed.
        if (dbHelper != null) {
            myDataBase.close();
        }
        // multifield updation
        if (list != null) {
            // Sub-questions are only updated, never inserted: a sub-question is written only when
            // isExist returns true for its id. The handle is reopened through DbHelper when the
            // close above left it closed.
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    for (QuestionDetailsModel mList : list.get(i).multiFieldList) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                        }
                        MultiFieldTrackingQuestionAnswerTable multiFieldTable =
                                new MultiFieldTrackingQuestionAnswerTable(myDataBase);
                        if (multiFieldTable.isExist(mList.basic.question_id)) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            }
                            MultiFieldTrackingQuestionAnswerTable table = new MultiFieldTrackingQuestionAnswerTable(myDataBase);
                            table.updateSingleQuestion(mList, userId, list.get(i).multiFieldId, stakeholderId, langId, trackingId, formStatus, type);
                        }
                    }
                }
            }
        }

    }


    /**
     * Sets skip_question and question_skip_from on a question's rows for this user, form, language
     * and stakeholder, across tracking ids. Skipping (1) also clears the answer; un-skipping (0)
     * leaves the answer as it is, so a cleared answer is not restored.
     */
    public void updateSkipQuestion(String userId, String questionId, String formId,
                                   String langId, String stakeholderId, int skipValue,
                                   String skipFrom) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        // Only the value 1 clears the answer; any other skipValue just stores the flag.
        if (skipValue == 1) {
            values.put("answer", "");
        }
        values.put("skip_question", skipValue);
        values.put("question_skip_from", skipFrom);


        String selection = "question_id=? AND form_id=? AND lang_id=?" +
                " AND user_id=? AND stakeholder_id= ?";
        String[] selectionArgs = {questionId, formId, langId, userId, stakeholderId};
        myDataBase.update("tracking_form", values, selection, selectionArgs);

        if (dbHelper != null) {
            myDataBase.close();
        }

    }


    /**
     * Tracking form of updateSkipQuestion, limited to one tracking_id. Skipping also resets
     * question_pointer to 0, so a skipped question no longer raises the value getLastQuesNo
     * returns.
     */
    public void updateSkipQuestion(String userId, String questionId, String formId,
                                   String langId, String stakeholderId, int skipValue,
                                   String trackingId, String skipFrom) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        if (skipValue == 1) {
            values.put("answer", "");
            values.put("question_pointer", 0);
        }
        values.put("skip_question", skipValue);
        values.put("question_skip_from", skipFrom);

        String selection = "question_id=? AND form_id=? AND lang_id=?" +
                " AND user_id=? AND tracking_id=? AND stakeholder_id= ?";
        String[] selectionArgs = {questionId, formId, langId, userId, trackingId, stakeholderId};
        long statusValue = myDataBase.update("tracking_form", values, selection, selectionArgs);

        // Logs the question id, skip value and number of rows changed, the last two with no
        // separator between them: question 12 skipped with one row changed logs "12 : 11".
        Log.d("SkipQuestionId:", questionId + " : " + skipValue + statusValue);

        if (dbHelper != null) {
            myDataBase.close();
        }

    }


    /**
     * Moves all of a user's rows from one stakeholder id to another, across forms, languages and
     * tracking ids. stakeholder_id is part of the primary key, so a row already held by the new
     * stakeholder with the same remaining key values makes update fail with a constraint exception
     * that leaves this method.
     */
    public void updateStakeHolderId(String previousStakeholderId, String newStakeholderId, String userId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("stakeholder_id", newStakeholderId);


        String selection = "user_id =? AND stakeholder_id=? ";
        String[] selectionArgs = {userId, previousStakeholderId};
        myDataBase.update("tracking_form", values, selection, selectionArgs);

        if (dbHelper != null) {
            myDataBase.close();
        }

    }
}
