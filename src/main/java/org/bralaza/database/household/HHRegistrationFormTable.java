/*
 * Keeps the questions of a household registration form in a SQLite table, one row per inserted
 * question, holding both the question definition taken from a QuestionDetailsModel and the answer
 * state that submitAnswerByQuestion and the other update methods later change. insertToTable
 * writes a batch of questions inside one transaction, refreshes the per-question rows of several
 * setting tables, and then hands multifield sub-questions to MultifieldHhRegistionTable. The read
 * methods rebuild QuestionDetailsModel or FormQuestionDbModel objects from cursor columns and
 * decode options and help text with Gson. Several of them, in Context mode, also attach skip
 * patterns and fold multifield child answers into the parent row. The list field carries
 * multifield question ids from a method's main pass to its follow-up pass.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

public class HHRegistrationFormTable {
    //HH registratin form table
    private static final String TABLE_HH_REGISTRATION_FORM = "hh_registration_form";

    /**
     * The only unique key in the table. insertToTable never puts a value for it, so SQLite assigns
     * a new id on every insert and CONFLICT_REPLACE finds no existing row to replace. A question
     * inserted twice for the same scope therefore gives two rows until one of the deleteItems
     * methods removes the older one.
     */
    private static final String RECORD_ID = "record_id";
    /**
     * Stored as an integer because insertToTable runs Integer.parseInt on the user id. The queries
     * bind the user id as text, and SQLite applies the column's INTEGER affinity to the bound
     * value before comparing, so an argument such as "42" still matches the stored 42.
     */
    private static final String USER_ID = "user_id";
    private static final String ROLE_ID = "role_id";
    /**
     * Parsed with Integer.parseInt on insert, so a question id of "015" is stored and read back as
     * "15". A non-numeric id throws and rolls back the whole insert batch.
     */
    private static final String QUESTION_ID = "question_id";
    /**
     * NOT NULL. getAllFormId groups on it, and the answer lookups that take a form id filter on
     * it.
     */
    private static final String FORM_ID = "form_id";
    private static final String QUESTION_KEY = "question_key";
    private static final String QUESTION_TITLE = "question_title";
    private static final String QUESTION_WIDGET = "question_widget";
    private static final String QUESTION_TYPE = "question_type";

    private static final String QUESTION_REQUIRED = "question_required";
    private static final String DISPLAY_CONDITION = "display_condition";
    private static final String VALIDATION_CONDITION = "validation_condition";
    private static final String DEFAULT_VALUE = "default_value";
    private static final String HELP_TEXT = "help_text";
    private static final String PLACE_HOLDER = "place_holder";
    private static final String SIZE = "size";
    private static final String MAX_LENGTH = "max_length";
    private static final String NO_OF_VALUES = "no_of_values";
    private static final String ON_VALUE = "on_value";
    private static final String OFF_VALUE = "off_value";
    private static final String DATA_TYPE = "data_type";
    private static final String PRECISION = "precision";
    private static final String SCALE = "scale";
    private static final String MINIMUM = "minimum";
    private static final String MAXIMUM = "maximum";
    private static final String ALLOW_FILE_EXTENSION = "allow_file_extension";
    private static final String MAX_UPLOAD_SIZE = "max_upload_size";
    private static final String DEFAULT_FILE_PATH = "default_file_path";
    private static final String ROWS = "rows";
    private static final String OPTIONS = "options";
    /**
     * insertToTable always stores an empty string here; the sub-questions themselves are written
     * to MultifieldHhRegistionTable.
     */
    private static final String MULTIFIELD_OPTION = "multifield_option";
    private static final String TRACKING_FORM_STATUS = "tracking_form_status";
    private static final String FUTURE_DATE = "future_date";
    private static final String ALLOW_VALUES_OPTIONS = "allow_values_options";
    private static final String Q_TYPE = "q_type";
    private static final String EXPOSURE = "exposure";
    /**
     * Starts as an empty string on insert. For rows of type MultipleFields, the six-argument
     * getAllQuestionAnswerList does not read this column and builds a JSON array from the child
     * answers instead.
     */
    private static final String ANSWER = "answer";
    private static final String IS_ANSWER = "is_answer";
    private static final String VISITED = "visited";
    private static final String OUTCOME = "outcome";
    private static final String HIDDEN = "hidden";
    /**
     * Part of almost every filter here, so the same question saved in two languages gives two
     * independent rows with separate answers.
     */
    private static final String LANG_ID = "lang_id";
    /**
     * Defaults to 0 because insertToTable never sets it. The rule-based answer list and
     * getAnswerOfQuestionNotSkipped select only rows whose value is "0", and updateSkipQuestion is
     * the only method here that changes it.
     */
    private static final String SKIP_QUESTION = "skip_question";
    private static final String RELATIONAL_SUBJECT = "relational_subject";
    private static final String MULTIPLE_RESPONSE_TYPE = "multiple_response_type";
    private static final String MULTIPLE_NUMBER_ANSWER = "multiple_number_answer";
    private static final String ADVANCE_CHECKBOX_SETTING = "advance_checkbox_setting";
    private static final String AUTOFILL_SETTING = "autofill_setting";
    private static final String REPLACEMENT_SETTING = "replacement_setting";
    private static final String QUESTION_TITLE_REPLACEMENT = "title_replacement";
    private static final String QUESTION_OPTION_REPLACEMENT = "option_replacement";
    private static final String SCORE_PREFERENCE = "score_preference";
    private static final String LEVEL_PREFERENCE = "level_preference";
    private static final String RELATIONAL_FIELD = "relational_field";
    private static final String DYNAMIC_QUERY = "dynamic_query";
    private static final String DYNAMIC_ELIGIBILITY_STATUS = "dynamic_eligibility_status";

    private static final String PROJECT_ID = "project_id";
    /**
     * The site, village and household ids are NOT NULL, so a row cannot be stored without all
     * three.
     */
    private static final String HH_SITE_ID = "hh_site_id";
    private static final String HH_VILLAGE_ID = "hh_village_id";
    private static final String HH_ID = "hh_id";
    private static final String DISPLAY_CONDITIONS = "display_conditions";
    private static final String VALIDATION_CONDITIONS = "validation_conditions";

    private static final String MATRIX_TYPE = "matrix_type";
    private static final String MATRIX_ROW = "matrix_row";
    private static final String MATRIX_COLUMN = "matrix_column";
    /**
     * Filled from the preview argument of insertToTable and read back as an int by getAllQuestion
     * and isPreview.
     */
    private static final String IS_PREVIEW = "is_preview";

    private static final String MONTH_CALCULATION_STATUS = "month_calculation_status";
    private static final String SKIP_SETTING_STATUS = "skip_setting_status";


    private static final String UNKNOWN = "unknown";
    private static final String IS_CURRENT_DATA_TIME = "is_current_datetime";

    /**
     * Written only by updateSkipQuestion and read by getQuestionSkipFrom; insertToTable leaves it
     * NULL.
     */
    private static final String QUESTION_SKIP_FROM = "question_skip_from";
    private static final String QUESTION_EQUATION = "question_equation";
    private static final String QUESTION_MULTIFIELDS = "multi_fields";

    /**
     * Columns declared VARCHAR get TEXT affinity in SQLite, so values put into them, numbers
     * included, are stored as text and read back with getString.
     */
    private static final String CREATE_HH_REGISTRATION_FORM_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_HH_REGISTRATION_FORM + " ( "
            + RECORD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + USER_ID + " INTEGER NOT NULL,"
            + ROLE_ID + " VARCHAR,"
            + PROJECT_ID + " VARCHAR,"
            + HH_SITE_ID + " VARCHAR NOT NULL,"
            + HH_VILLAGE_ID + " VARCHAR NOT NULL,"
            + HH_ID + " VARCHAR NOT NULL,"
            + FORM_ID + " INTEGER  NOT NULL ,"
            + QUESTION_ID + " INTEGER ,"
            + QUESTION_KEY + " VARCHAR ,"
            + QUESTION_TITLE + " VARCHAR ,"
            + QUESTION_TYPE + " VARCHAR ,"
            + QUESTION_WIDGET + " VARCHAR ,"
            + QUESTION_REQUIRED + " VARCHAR ,"
            + DISPLAY_CONDITION + " VARCHAR ,"
            + VALIDATION_CONDITION + " VARCHAR ,"
            + DEFAULT_VALUE + " VARCHAR ,"
            + HELP_TEXT + " VARCHAR,"
            + PLACE_HOLDER + " VARCHAR,"
            + SIZE + " VARCHAR,"
            + MAX_LENGTH + " VARCHAR,"
            + NO_OF_VALUES + " VARCHAR,"
            + ON_VALUE + " VARCHAR,"
            + OFF_VALUE + " VARCHAR,"
            + DATA_TYPE + " VARCHAR,"
            + PRECISION + " VARCHAR,"
            + SCALE + " VARCHAR,"
            + MINIMUM + " VARCHAR,"
            + MAXIMUM + " VARCHAR,"
            + ALLOW_FILE_EXTENSION + " VARCHAR,"
            + MAX_UPLOAD_SIZE + " VARCHAR,"
            + DEFAULT_FILE_PATH + " VARCHAR,"
            + ROWS + " VARCHAR,"
            + OPTIONS + " VARCHAR,"
            + MULTIFIELD_OPTION + " VARCHAR,"
            + TRACKING_FORM_STATUS + " VARCHAR,"
            + FUTURE_DATE + " VARCHAR,"
            + ALLOW_VALUES_OPTIONS + " VARCHAR,"
            + Q_TYPE + " VARCHAR,"
            + EXPOSURE + " VARCHAR,"
            + ANSWER + " VARCHAR,"
            + IS_ANSWER + " VARCHAR,"
            + VISITED + " VARCHAR,"
            + OUTCOME + " VARCHAR,"
            + HIDDEN + " VARCHAR,"
            + IS_PREVIEW + " INTEGER,"
            + DISPLAY_CONDITIONS + " VARCHAR,"
            + VALIDATION_CONDITIONS + " VARCHAR,"
            + MATRIX_TYPE + " VARCHAR,"
            + MATRIX_ROW + " VARCHAR,"
            + MATRIX_COLUMN + " VARCHAR,"
            + DYNAMIC_QUERY + " VARCHAR,"
            + LANG_ID + " VARCHAR,"
            + SKIP_QUESTION + " INTEGER DEFAULT 0,"
            + RELATIONAL_SUBJECT + " INTEGER DEFAULT 0,"
            + MULTIPLE_RESPONSE_TYPE + " INTEGER,"
            + MULTIPLE_NUMBER_ANSWER + " INTEGER,"
            + SCORE_PREFERENCE + " VARCHAR,"
            + LEVEL_PREFERENCE + " VARCHAR,"
            + RELATIONAL_FIELD + " VARCHAR,"
            + DYNAMIC_ELIGIBILITY_STATUS + " VARCHAR, "
            + ADVANCE_CHECKBOX_SETTING + " VARCHAR, "
            + AUTOFILL_SETTING + " VARCHAR, "
            + REPLACEMENT_SETTING + " VARCHAR, "
            + QUESTION_TITLE_REPLACEMENT + " VARCHAR, "
            + QUESTION_OPTION_REPLACEMENT + " VARCHAR, "
            + MONTH_CALCULATION_STATUS + " VARCHAR, "
            + SKIP_SETTING_STATUS + " VARCHAR, "
            + UNKNOWN + " VARCHAR, "
            + IS_CURRENT_DATA_TIME + " VARCHAR, "
            + QUESTION_SKIP_FROM + " VARCHAR, "
            + QUESTION_EQUATION + " VARCHAR, "
            + QUESTION_MULTIFIELDS + " VARCHAR"
            + " )";

    /**
     * Set only by the Context constructor. Most database methods test it: when present they fetch
     * a fresh handle from it at the start and close that handle once their query is done, and when
     * null they use myDataBase as given and leave it open. insertToTable fetches a handle but does
     * not close it.
     */
    private DbHelper dbHelper;
    /**
     * Used by the skip-pattern and multifield lookups that the read methods run after closing
     * their own handle. It is null when the object is built from a SQLiteDatabase, and the
     * answer-list methods and getNextQuestionById then skip those lookups behind their dbHelper
     * check.
     */
    private Context context;
    /**
     * The handle the last call worked with. In Context mode it is replaced at the start of each
     * call, so a handle closed by one call is not reused by the next.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Holds the question ids of multifield questions, collected by the read and insert methods.
     * They are resolved against the multifield table after the main pass. insertToTable clears it
     * before collecting; the read methods do not, so entries added by earlier calls on the same
     * instance can be processed again by later reads.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Context mode: each call gets its handle from the shared DbHelper instance returned by
     * getInstanceDC.
     */
    public HHRegistrationFormTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * Handle mode: the caller owns the database. The methods here never close it; only closeDB
     * does.
     */
    public HHRegistrationFormTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
        list = new ArrayList<>();
    }

    /**
     * The TypeToken keeps the List<OptionsModel> element type that erasure would otherwise lose,
     * so Gson builds OptionsModel objects rather than maps when decoding. insertToTable uses the
     * same type to encode options.
     */
    private Type type = new TypeToken<List<OptionsModel>>() {
    }.getType();


    /**
     * Turns a comma-separated id string into bind arguments for the IN clause of the question-id
     * query. Each piece is trimmed, one pair of matching single or double quotes is removed, and
     * empty pieces are dropped. For " 12, '34' ,\"56\",," the result is ["12", "34", "56"], and
     * null gives an empty array.
     */
    private static String[] splitIdList(String ids) {
        List<String> args = new ArrayList<>();
        if (ids != null) {
            for (String part : ids.split(",")) {
                String id = part.trim();
                // The length check stops a lone quote character, which both starts and ends with
                // itself, from reaching substring(1, 0), which would throw. Mixed quotes such as
                // 'x" are kept unchanged.
                if (id.length() >= 2
                        && ((id.startsWith("'") && id.endsWith("'"))
                        || (id.startsWith("\"") && id.endsWith("\"")))) {
                    // Trimming again inside the quotes makes "' 7 '" yield "7".
                    id = id.substring(1, id.length() - 1).trim();
                }
                // Pieces that were blank, or were only a pair of quotes such as "''", add no
                // argument and so no placeholder.
                if (!id.isEmpty()) {
                    args.add(id);
                }
            }
        }
        return args.toArray(new String[0]);
    }

    /**
     * Gson returns null for a null string, and also for the text "null" that insertToTable writes
     * when a question has no options, so callers can receive a null list. Malformed JSON throws a
     * JsonSyntaxException, and none of the read methods that call this catch it.
     */
    private List<OptionsModel> getOptions(String key) {
        Gson gson = new Gson();
        return gson.fromJson(key, type);
    }

    /**
     * Static, so it needs no instance. CREATE TABLE IF NOT EXISTS makes a second call on an
     * existing table change nothing, and in particular it adds no column that an older table
     * lacks.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_HH_REGISTRATION_FORM_TABLE);
    }

    /**
     * Closes the handle only if it is still open, so repeated calls are harmless. In handle mode
     * this is the only place the injected database is closed; in Context mode it closes whatever
     * handle the last call left in myDataBase.
     */
    public void closeDB() {
        if (myDataBase != null) {
            if (myDataBase.isOpen()) {
                myDataBase.close();
            }
        }
    }

    /**
     * Removes the rows for the user, project, site and village across all households and
     * languages, which is wider than the six-argument overload below.
     */
    public void deleteItems(String userId, String projectId, String hhSiteId, String hhVillageId) {

        // Skipped in handle mode, where the given database is used and is left open at the end.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete(
                TABLE_HH_REGISTRATION_FORM,
                USER_ID + "=?"
                        + " AND " + PROJECT_ID + "=?"
                        + " AND " + HH_SITE_ID + "=?"
                        + " AND " + HH_VILLAGE_ID + "=? ",
                new String[]{userId, projectId, hhSiteId, hhVillageId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * A narrower delete that also matches langId against LANG_ID and the household id against
     * HH_ID.
     */
    public void deleteItems(String userId, String projectId, String hhSiteId, String hhVillageId, String langId, String hhId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete(
                TABLE_HH_REGISTRATION_FORM,
                USER_ID + "=?"
                        + " AND " + PROJECT_ID + "=?"
                        + " AND " + HH_SITE_ID + "=?"
                        + " AND " + HH_VILLAGE_ID + "=? "
                        + " AND " + LANG_ID + "=? "
                        + " AND " + HH_ID + "=? ",
                new String[]{userId, projectId, hhSiteId, hhVillageId, langId, hhId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns the distinct form ids the user has rows for, in no fixed order since no ORDER BY is
     * given. The list is empty when there are no rows or when the query throws.
     */
    public List<String> getAllFormId(String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor c = null;
        List<String> arrayList = new ArrayList<>();
        try {
            // Passing FORM_ID as the groupBy argument collapses the rows to one per form id, which
            // is what keeps the list free of duplicates.
            c = myDataBase.query(
                    TABLE_HH_REGISTRATION_FORM,
                    null,
                    USER_ID + "=?",
                    new String[]{userId},
                    FORM_ID,
                    null,
                    null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        arrayList.add(c.getString(c.getColumnIndex(FORM_ID)));
                    } while (c.moveToNext());
                }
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
        return arrayList;
    }

    /**
     * Builds a QuestionDetailsModel for every row of the user, project, site and village, across
     * households and languages. It fills the basic fields, decodes help text and options, and
     * after closing the cursor attaches sub-question definitions from MultifieldHhRegistionTable
     * to MultipleFields questions. Any exception escaping the inner catches is printed, and the
     * models built so far are returned.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String projectId, String hhSiteId, String hhVillageId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> arrayList = new ArrayList<>();
        try {
            Cursor c = myDataBase.query(TABLE_HH_REGISTRATION_FORM, null, USER_ID + "=?"
                            + " AND " + PROJECT_ID + "=?"
                            + " AND " + HH_SITE_ID + "=?"
                            + " AND " + HH_VILLAGE_ID + "=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId}, null, null, null, null);

            // With no matching rows the list stays empty, and the size check further down then
            // skips the multifield step.
            if (c != null && c.moveToFirst()) {
                do {

                    QuestionDetailsModel model = new QuestionDetailsModel();
                    model.basic = new BasicModel();
                    model.basic.question_id = c.getString(c.getColumnIndex(QUESTION_ID));
                    model.basic.form_id = c.getString(c.getColumnIndex(FORM_ID));
                    model.basic.question_key = c.getString(c.getColumnIndex(QUESTION_KEY));
                    model.basic.question_title = c.getString(c.getColumnIndex(QUESTION_TITLE));
                    model.basic.question_type = c.getString(c.getColumnIndex(QUESTION_TYPE));
                    model.basic.form_preview = c.getInt(c.getColumnIndex(IS_PREVIEW));
                    model.basic.required = c.getString(c.getColumnIndex(QUESTION_REQUIRED));
                    model.basic.default_value = c.getString(c.getColumnIndex(DEFAULT_VALUE));
                    model.basic.validation_conditions = c.getString(c.getColumnIndex(VALIDATION_CONDITION));
                    model.basic.allowed_values_options = c.getString(c.getColumnIndex(ALLOW_VALUES_OPTIONS));
                    model.basic.matrix_type = c.getString(c.getColumnIndex(MATRIX_TYPE));
                    model.basic.matrix_column = c.getString(c.getColumnIndex(MATRIX_COLUMN));
                    model.basic.matrix_row = c.getString(c.getColumnIndex(MATRIX_ROW));
                    model.basic.hidden = c.getString(c.getColumnIndex(HIDDEN));
                    model.basic.future_date = c.getString(c.getColumnIndex(FUTURE_DATE));
                    model.basic.display_conditions = c.getString(c.getColumnIndex(DISPLAY_CONDITIONS));
                    model.basic.no_of_values = c.getString(c.getColumnIndex(NO_OF_VALUES));

                    Gson gsonObj = new Gson();
                    // The column holds the Gson text written by insertToTable. A question saved
                    // without help text was stored as "null", which decodes back to a null
                    // helptext.
                    model.basic.helptext = gsonObj.fromJson(c.getString(c.getColumnIndex(HELP_TEXT)), HelpText.class);

                    model.basic.placeholder = c.getString(c.getColumnIndex(PLACE_HOLDER));
                    model.basic.max_length = c.getString(c.getColumnIndex(MAX_LENGTH));
                    model.basic.minimum = c.getString(c.getColumnIndex(MINIMUM));
                    model.basic.maximum = c.getString(c.getColumnIndex(MAXIMUM));


                    // Records MultipleFields ids in list so that the step after the loop can
                    // attach their sub-questions. The comparison ignores case, so "multiplefields"
                    // counts as well.
                    if (c.getString(c.getColumnIndex(QUESTION_TYPE)).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList obj = new MultiFieldIdWithList();
                            obj.multiFieldId = model.basic.question_id;
                            list.add(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    model.basic.multiple_answers = c.getString(c.getColumnIndex(MULTIPLE_RESPONSE_TYPE));
                    model.basic.multiple_number_answer = c.getString(c.getColumnIndex(MULTIPLE_NUMBER_ANSWER));
                    model.basic.advance_checkbox_setting = c.getString(c.getColumnIndex(ADVANCE_CHECKBOX_SETTING));
                    model.basic.autofill_setting = c.getString(c.getColumnIndex(AUTOFILL_SETTING));
                    model.basic.replacement_setting = c.getString(c.getColumnIndex(REPLACEMENT_SETTING));
                    model.basic.score_preference = c.getString(c.getColumnIndex(SCORE_PREFERENCE));
                    model.basic.relational_field = c.getString(c.getColumnIndex(RELATIONAL_FIELD));
                    model.basic.title_replacement = c.getString(c.getColumnIndex(QUESTION_TITLE_REPLACEMENT));
                    model.basic.option_replacement = c.getString(c.getColumnIndex(QUESTION_OPTION_REPLACEMENT));
                    model.basic.level_preference = c.getString(c.getColumnIndex(LEVEL_PREFERENCE));
                    model.basic.dynamic_query = c.getString(c.getColumnIndex(DYNAMIC_QUERY));
                    model.basic.dynamic_eligibility_status = c.getString(c.getColumnIndex(DYNAMIC_ELIGIBILITY_STATUS));
                    model.basic.month_calculation_status = c.getString(c.getColumnIndex(MONTH_CALCULATION_STATUS));
                    model.basic.equation = c.getString(c.getColumnIndex(QUESTION_EQUATION));
                    model.basic.skip_setting = c.getString(c.getColumnIndex(SKIP_SETTING_STATUS));
                    model.basic.unknown = c.getString(c.getColumnIndex(UNKNOWN));
                    model.basic.relational = c.getInt(c.getColumnIndex(RELATIONAL_SUBJECT));
                    model.basic.current_date_time = c.getString(c.getColumnIndex(IS_CURRENT_DATA_TIME));


                    // Options are decoded element by element rather than through getOptions, so a
                    // bad value yields an empty or partial list instead of an exception. A NULL
                    // column fails in the parser and is caught below, leaving the empty list. The
                    // stored text "null" parses to a JSON null whose getAsJsonArray throws, and
                    // the inner catch turns that into a null array and again an empty list.
                    String optionsJson = c.getString(c.getColumnIndex(OPTIONS));
                    model.option = new ArrayList<>();
                    try {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(optionsJson);
                        JsonArray gsonObject = null;
                        try {
                            gsonObject = element.getAsJsonArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (gsonObject != null) {
                            for (int k = 0; k < gsonObject.size(); k++) {
                                // The cast requires every element to be a JSON object. A
                                // non-object element throws a ClassCastException that the outer
                                // catch handles, so the options before it are kept and the rest
                                // are dropped.
                                JsonObject subObjects = (JsonObject) gsonObject.get(k);
                                OptionsModel optionsModel = gsonObj.fromJson(subObjects, OptionsModel.class);
                                model.option.add(optionsModel);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    arrayList.add(model);
                } while (c.moveToNext());
            }

            // The cursor and, in Context mode, the handle are closed before the multifield step,
            // which therefore has to reopen a database when it needs one.
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }

            // Resolves each collected multifield id. The child query uses the form id of the first
            // returned row for every id, and the definitions go to the first row whose question id
            // matches, ignoring case.
            if (list != null) {
                if (list.size() > 0 && arrayList.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            // In Context mode the handle was just closed, so a writable one is
                            // fetched again from DbHelper. In handle mode the injected database is
                            // still open and is reused.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            }
                            MultifieldHhRegistionTable multifieldRegistionTable = new MultifieldHhRegistionTable(myDataBase);
                            // Each id has its own try, so a failure for one multifield question
                            // leaves its multifield_option unset while the loop moves on to the
                            // next id.
                            List<QuestionDetailsModel> multifieldListDetails = multifieldRegistionTable.getAllQuestion(userId, list.get(i).multiFieldId, arrayList.get(0).basic.form_id);
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (arrayList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    arrayList.get(j).multifield_option = new ArrayList<>();
                                    arrayList.get(j).multifield_option.addAll(multifieldListDetails);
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
        return arrayList;
    }

    /**
     * Returns the questions of one household in one language together with their answers. In
     * Context mode it also attaches their skip patterns and merges the answers of multifield
     * questions. Unlike getAllQuestion it has no try block, so a query or JSON error reaches the
     * caller.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String hhSiteId, String hhVillageId, String langId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> arrayList = new ArrayList<>();
        // The argument order follows the clause order, so langId sits where LANG_ID is matched
        // and hhVillageId comes last.
        Cursor c = myDataBase.query(TABLE_HH_REGISTRATION_FORM, null, USER_ID + "=?"
                        + " AND " + PROJECT_ID + "=?"
                        + " AND " + HH_SITE_ID + "=?"
                        + " AND " + LANG_ID + "=?"
                        + " AND " + HH_ID + "=?"
                        + " AND " + HH_VILLAGE_ID + "=? ",
                new String[]{userId, projectId, hhSiteId, langId, hhId, hhVillageId}, null, null, null, null);

        // An empty cursor gives an empty list, and both follow-up steps then do nothing.
        if (c != null && c.moveToFirst()) {
            do {
                FormQuestionDbModel model = new FormQuestionDbModel();
                model.userId = c.getString(c.getColumnIndex(USER_ID));
                model.questionId = c.getString(c.getColumnIndex(QUESTION_ID));
                model.formId = c.getString(c.getColumnIndex(FORM_ID));
                model.questionKey = c.getString(c.getColumnIndex(QUESTION_KEY));
                model.questionTitle = c.getString(c.getColumnIndex(QUESTION_TITLE));
                model.questionType = c.getString(c.getColumnIndex(QUESTION_TYPE));

                model.required = c.getString(c.getColumnIndex(QUESTION_REQUIRED));
                model.defaultValue = c.getString(c.getColumnIndex(DEFAULT_VALUE));
                model.validationConditons = c.getString(c.getColumnIndex(VALIDATION_CONDITION));
                // getOptions returns null for a question stored without options, so model.options
                // may be null.
                model.options = getOptions(c.getString(c.getColumnIndex(OPTIONS)));

                model.multifield_option = c.getString(c.getColumnIndex(MULTIFIELD_OPTION));
                model.dynamic_eligibility_status = c.getString(c.getColumnIndex(DYNAMIC_ELIGIBILITY_STATUS));
                model.advance_checkbox_setting = c.getString(c.getColumnIndex(ADVANCE_CHECKBOX_SETTING));
                model.autofill_setting = c.getString(c.getColumnIndex(AUTOFILL_SETTING));
                model.replacement_setting = c.getString(c.getColumnIndex(REPLACEMENT_SETTING));
                model.advance_checkbox_setting = c.getString(c.getColumnIndex(ADVANCE_CHECKBOX_SETTING));
                model.score_preference = c.getString(c.getColumnIndex(SCORE_PREFERENCE));
                model.level_preference = c.getString(c.getColumnIndex(LEVEL_PREFERENCE));
                model.relational_field = c.getString(c.getColumnIndex(RELATIONAL_FIELD));
                model.title_replacement = c.getString(c.getColumnIndex(QUESTION_TITLE_REPLACEMENT));
                model.option_replacement = c.getString(c.getColumnIndex(QUESTION_OPTION_REPLACEMENT));
                model.dynamic_query = c.getString(c.getColumnIndex(DYNAMIC_QUERY));
                model.no_of_values = c.getString(c.getColumnIndex(NO_OF_VALUES));
                model.month_calculation_status = c.getString(c.getColumnIndex(MONTH_CALCULATION_STATUS));
                model.equation = c.getString(c.getColumnIndex(QUESTION_EQUATION));
                model.skip_setting = c.getString(c.getColumnIndex(SKIP_SETTING_STATUS));
                model.unknown = c.getString(c.getColumnIndex(UNKNOWN));
                model.current_date_time = c.getString(c.getColumnIndex(IS_CURRENT_DATA_TIME));

                // MultipleFields rows take no answer from the ANSWER column; their answer is
                // assembled from the child rows further down, and their ids are added to list for
                // that step.
                if (c.getString(c.getColumnIndex(QUESTION_TYPE)).equalsIgnoreCase("MultipleFields")) {
                    try {
                        MultiFieldIdWithList obj = new MultiFieldIdWithList();
                        obj.multiFieldId = model.questionId;
                        list.add(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    model.answer = c.getString(c.getColumnIndex(ANSWER));
                }


                model.languageId = c.getString(c.getColumnIndex(LANG_ID));
                model.skipQuestion = c.getInt(c.getColumnIndex(SKIP_QUESTION));
                model.relational = c.getInt(c.getColumnIndex(RELATIONAL_SUBJECT));
                model.minimum = c.getString(c.getColumnIndex(MINIMUM));
                model.maximum = c.getString(c.getColumnIndex(MAXIMUM));
                model.max_length = c.getString(c.getColumnIndex(MAX_LENGTH));
                model.future_date = c.getString(c.getColumnIndex(FUTURE_DATE));
                model.multiple_answers = c.getString(c.getColumnIndex(MULTIPLE_RESPONSE_TYPE));
                model.multiple_number_answer = c.getString(c.getColumnIndex(MULTIPLE_NUMBER_ANSWER));

                Gson gsonObj = new Gson();
                // Decodes to null when the stored text is "null".
                model.helptext = gsonObj.fromJson(c.getString(c.getColumnIndex(HELP_TEXT)), HelpText.class);

                arrayList.add(model);
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }

        // Runs only in Context mode, since the skip-pattern tables are built from context. Each
        // question gets a LogicModel holding its field and form skip patterns, looked up by user,
        // form id and question id, with two table objects made per question.
        if (dbHelper != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                LogicModel logic = new LogicModel();
                FieldSkipPatternTable fieldSkipTable = new FieldSkipPatternTable(context);
                FormSkipPatternTable formSkipTable = new FormSkipPatternTable(context);
                // Both lookups go through a method named getFormSkipPattern: the
                // FieldSkipPatternTable result fills field_skip_pattern and the
                // FormSkipPatternTable result fills form_skip_pattern.
                logic.field_skip_pattern = fieldSkipTable.getFormSkipPattern(userId, arrayList.get(i).formId, arrayList.get(i).questionId);
                logic.form_skip_pattern = formSkipTable.getFormSkipPattern(userId, arrayList.get(i).formId, arrayList.get(i).questionId);
                arrayList.get(i).logic = logic;
            }
        }

        // Replaces the answer of each collected multifield question with a JSON array of its child
        // answers. The child lookup receives the user, the multifield id, project, site, village
        // and language, but not the household id, and false as its last argument.
        if (dbHelper != null) {
            if (list != null && list.size() > 0 && arrayList.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        MultifieldHhRegistionTable multifieldRegistionTable = new MultifieldHhRegistionTable(context);
                        List<FormQuestionDbModel> distinctDatas = new ArrayList<>();

                        distinctDatas.addAll(multifieldRegistionTable.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, hhSiteId, hhVillageId, langId, false));
                        for (int j = 0; j < arrayList.size(); j++) {
                            // Only the first row whose question id matches, ignoring case, takes
                            // the answer; the break ends the scan there.
                            if (arrayList.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                List<String> stringList = new ArrayList<>();
                                for (int p = 0; p < distinctDatas.size(); p++) {
                                    stringList.add(distinctDatas.get(p).getAnswer());
                                }
                                // For example, children whose answers are "2" and "5" produce the
                                // answer ["2","5"], and a multifield question with no child rows
                                // gets "[]".
                                arrayList.get(j).answer = new Gson().toJson(stringList);
                                break;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return arrayList;
    }


    /**
     * Returns the questions that are not skipped and whose advance_checkbox_setting equals rule,
     * for the user, project, site, village and language, across all households. answerStatus
     * decides whether the stored answer is copied; when it is false, answer is not set here.
     * Multifield answers are not merged in this overload, and list is neither read nor extended.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String hhSiteId, String hhVillageId, String langId, boolean answerStatus, String rule) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> arrayList = new ArrayList<>();
        // Skipped rows are excluded by binding "0" for skip_question, the default that
        // insertToTable leaves in place. Android rejects a null element in selectionArgs, so rule
        // must not be null here.
        Cursor c = myDataBase.query(TABLE_HH_REGISTRATION_FORM, null, USER_ID + "=?"
                        + " AND " + PROJECT_ID + "=?"
                        + " AND " + HH_SITE_ID + "=?"
                        + " AND " + LANG_ID + "=?"
                        + " AND " + SKIP_QUESTION + "=?"
                        + " AND " + ADVANCE_CHECKBOX_SETTING + "=?"
                        + " AND " + HH_VILLAGE_ID + "=? ",
                new String[]{userId, projectId, hhSiteId, langId, "0", rule, hhVillageId}, null, null, null, null);

        if (c != null && c.moveToFirst()) {
            do {

                FormQuestionDbModel model = new FormQuestionDbModel();
                model.userId = c.getString(c.getColumnIndex(USER_ID));
                model.questionId = c.getString(c.getColumnIndex(QUESTION_ID));
                model.formId = c.getString(c.getColumnIndex(FORM_ID));
                model.questionKey = c.getString(c.getColumnIndex(QUESTION_KEY));
                model.questionTitle = c.getString(c.getColumnIndex(QUESTION_TITLE));
                model.questionType = c.getString(c.getColumnIndex(QUESTION_TYPE));
                model.required = c.getString(c.getColumnIndex(QUESTION_REQUIRED));
                model.defaultValue = c.getString(c.getColumnIndex(DEFAULT_VALUE));
                model.validationConditons = c.getString(c.getColumnIndex(VALIDATION_CONDITION));
                model.options = getOptions(c.getString(c.getColumnIndex(OPTIONS)));


                model.multifield_option = c.getString(c.getColumnIndex(MULTIFIELD_OPTION));
                model.month_calculation_status = c.getString(c.getColumnIndex(MONTH_CALCULATION_STATUS));
                model.equation = c.getString(c.getColumnIndex(QUESTION_EQUATION));
                model.skip_setting = c.getString(c.getColumnIndex(SKIP_SETTING_STATUS));
                model.dynamic_eligibility_status = c.getString(c.getColumnIndex(DYNAMIC_ELIGIBILITY_STATUS));
                model.advance_checkbox_setting = c.getString(c.getColumnIndex(ADVANCE_CHECKBOX_SETTING));
                model.autofill_setting = c.getString(c.getColumnIndex(AUTOFILL_SETTING));
                model.replacement_setting = c.getString(c.getColumnIndex(REPLACEMENT_SETTING));
                model.score_preference = c.getString(c.getColumnIndex(SCORE_PREFERENCE));
                model.level_preference = c.getString(c.getColumnIndex(LEVEL_PREFERENCE));
                model.relational_field = c.getString(c.getColumnIndex(RELATIONAL_FIELD));
                model.title_replacement = c.getString(c.getColumnIndex(QUESTION_TITLE_REPLACEMENT));
                model.option_replacement = c.getString(c.getColumnIndex(QUESTION_OPTION_REPLACEMENT));
                model.dynamic_query = c.getString(c.getColumnIndex(DYNAMIC_QUERY));
                model.no_of_values = c.getString(c.getColumnIndex(NO_OF_VALUES));
                model.unknown = c.getString(c.getColumnIndex(UNKNOWN));
                model.current_date_time = c.getString(c.getColumnIndex(IS_CURRENT_DATA_TIME));


                // When answerStatus is false, MultipleFields rows and ordinary rows alike come
                // back without an answer.
                if (answerStatus) {
                    model.answer = c.getString(c.getColumnIndex(ANSWER));
                }


                model.languageId = c.getString(c.getColumnIndex(LANG_ID));
                model.skipQuestion = c.getInt(c.getColumnIndex(SKIP_QUESTION));
                model.relational = c.getInt(c.getColumnIndex(RELATIONAL_SUBJECT));
                model.minimum = c.getString(c.getColumnIndex(MINIMUM));
                model.maximum = c.getString(c.getColumnIndex(MAXIMUM));
                model.max_length = c.getString(c.getColumnIndex(MAX_LENGTH));
                model.future_date = c.getString(c.getColumnIndex(FUTURE_DATE));
                model.multiple_answers = c.getString(c.getColumnIndex(MULTIPLE_RESPONSE_TYPE));
                model.multiple_number_answer = c.getString(c.getColumnIndex(MULTIPLE_NUMBER_ANSWER));

                Gson gsonObj = new Gson();
                model.helptext = gsonObj.fromJson(c.getString(c.getColumnIndex(HELP_TEXT)), HelpText.class);

                arrayList.add(model);
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }

        // The same Context-only skip-pattern step as in the six-argument overload.
        if (dbHelper != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                LogicModel logic = new LogicModel();
                FieldSkipPatternTable fieldSkipTable = new FieldSkipPatternTable(context);
                FormSkipPatternTable formSkipTable = new FormSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkipTable.getFormSkipPattern(userId, arrayList.get(i).formId, arrayList.get(i).questionId);
                logic.form_skip_pattern = formSkipTable.getFormSkipPattern(userId, arrayList.get(i).formId, arrayList.get(i).questionId);
                arrayList.get(i).logic = logic;
            }
        }

        return arrayList;
    }

    /**
     * Loads the rows of the listed question ids for the user, project, site, village and language.
     * The SQL is built by hand because the number of placeholders depends on how many ids the list
     * holds.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String hhSiteId, String hhVillageId, String langId, boolean answerStatus, String rule, String questionIds) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> arrayList = new ArrayList<>();

        // Example: questionIds "3,'7'" gives idArgs ["3","7"], placeholders "?,?", and queryArgs
        // [userId, projectId, hhSiteId, hhVillageId, langId, "3", "7"], in the same order as the
        // placeholders in the query text. An empty or null list yields "IN ()", which SQLite
        // accepts and which matches no row.
        String[] idArgs = splitIdList(questionIds);
        StringBuilder placeholders = new StringBuilder();
        for (int k = 0; k < idArgs.length; k++) {
            if (k > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        // The user, project, site, village and language also filter this query. Rows of every
        // household in the village that hold these question ids are returned. The rule names the
        // kind of lookup (the score question passes "score_based_setting") and is not a filter.
        String query = "SELECT * FROM " + HHRegistrationFormTable.TABLE_HH_REGISTRATION_FORM + " WHERE " + USER_ID + "=? AND " + PROJECT_ID + "=? AND " + HH_SITE_ID + "=? AND " + HH_VILLAGE_ID + "=? AND " + LANG_ID + "=? AND " + QUESTION_ID + " IN (" + placeholders + ")";
        String[] scopeArgs = new String[]{userId, projectId, hhSiteId, hhVillageId, langId};
        String[] queryArgs = new String[scopeArgs.length + idArgs.length];
        System.arraycopy(scopeArgs, 0, queryArgs, 0, scopeArgs.length);
        System.arraycopy(idArgs, 0, queryArgs, scopeArgs.length, idArgs.length);
        // The question ids are bound as text and match the INTEGER question_id column through its
        // affinity, the same way the user id does.
        Cursor cursor = myDataBase.rawQuery(query, queryArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FormQuestionDbModel model = new FormQuestionDbModel();
                model.userId = cursor.getString(cursor.getColumnIndex(USER_ID));
                model.questionId = cursor.getString(cursor.getColumnIndex(QUESTION_ID));
                model.formId = cursor.getString(cursor.getColumnIndex(FORM_ID));
                model.questionKey = cursor.getString(cursor.getColumnIndex(QUESTION_KEY));
                model.questionTitle = cursor.getString(cursor.getColumnIndex(QUESTION_TITLE));
                model.questionType = cursor.getString(cursor.getColumnIndex(QUESTION_TYPE));
                model.required = cursor.getString(cursor.getColumnIndex(QUESTION_REQUIRED));
                model.defaultValue = cursor.getString(cursor.getColumnIndex(DEFAULT_VALUE));
                model.validationConditons = cursor.getString(cursor.getColumnIndex(VALIDATION_CONDITION));
                model.options = getOptions(cursor.getString(cursor.getColumnIndex(OPTIONS)));


                model.multifield_option = cursor.getString(cursor.getColumnIndex(MULTIFIELD_OPTION));
                model.equation = cursor.getString(cursor.getColumnIndex(QUESTION_EQUATION));
                model.month_calculation_status = cursor.getString(cursor.getColumnIndex(MONTH_CALCULATION_STATUS));
                model.skip_setting = cursor.getString(cursor.getColumnIndex(SKIP_SETTING_STATUS));
                model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex(DYNAMIC_ELIGIBILITY_STATUS));
                model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex(ADVANCE_CHECKBOX_SETTING));
                model.autofill_setting = cursor.getString(cursor.getColumnIndex(AUTOFILL_SETTING));
                model.replacement_setting = cursor.getString(cursor.getColumnIndex(REPLACEMENT_SETTING));
                model.score_preference = cursor.getString(cursor.getColumnIndex(SCORE_PREFERENCE));
                model.level_preference = cursor.getString(cursor.getColumnIndex(LEVEL_PREFERENCE));
                model.relational_field = cursor.getString(cursor.getColumnIndex(RELATIONAL_FIELD));
                model.title_replacement = cursor.getString(cursor.getColumnIndex(QUESTION_TITLE_REPLACEMENT));
                model.option_replacement = cursor.getString(cursor.getColumnIndex(QUESTION_OPTION_REPLACEMENT));
                model.dynamic_query = cursor.getString(cursor.getColumnIndex(DYNAMIC_QUERY));
                model.no_of_values = cursor.getString(cursor.getColumnIndex(NO_OF_VALUES));
                model.unknown = cursor.getString(cursor.getColumnIndex(UNKNOWN));
                model.current_date_time = cursor.getString(cursor.getColumnIndex(IS_CURRENT_DATA_TIME));

                // answerStatus only decides whether the stored answer is copied; a multifield
                // question may still have its answer replaced further down either way.
                if (answerStatus) {
                    model.answer = cursor.getString(cursor.getColumnIndex(ANSWER));
                }

                model.languageId = cursor.getString(cursor.getColumnIndex(LANG_ID));
                model.skipQuestion = cursor.getInt(cursor.getColumnIndex(SKIP_QUESTION));
                model.relational = cursor.getInt(cursor.getColumnIndex(RELATIONAL_SUBJECT));
                model.minimum = cursor.getString(cursor.getColumnIndex(MINIMUM));
                model.maximum = cursor.getString(cursor.getColumnIndex(MAXIMUM));
                model.max_length = cursor.getString(cursor.getColumnIndex(MAX_LENGTH));
                model.future_date = cursor.getString(cursor.getColumnIndex(FUTURE_DATE));
                model.multiple_answers = cursor.getString(cursor.getColumnIndex(MULTIPLE_RESPONSE_TYPE));
                model.multiple_number_answer = cursor.getString(cursor.getColumnIndex(MULTIPLE_NUMBER_ANSWER));

                Gson gsonObj = new Gson();
                model.helptext = gsonObj.fromJson(cursor.getString(cursor.getColumnIndex(HELP_TEXT)), HelpText.class);

                arrayList.add(model);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }

        if (dbHelper != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                LogicModel logic = new LogicModel();
                FieldSkipPatternTable fieldSkipTable = new FieldSkipPatternTable(context);
                FormSkipPatternTable formSkipTable = new FormSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkipTable.getFormSkipPattern(userId, arrayList.get(i).formId, arrayList.get(i).questionId);
                logic.form_skip_pattern = formSkipTable.getFormSkipPattern(userId, arrayList.get(i).formId, arrayList.get(i).questionId);
                arrayList.get(i).logic = logic;
            }
        }

        // This overload adds nothing to list, so the only multifield ids merged are those gathered
        // by earlier calls on this instance, and only if those questions appear in this result.
        if (dbHelper != null) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        MultifieldHhRegistionTable multifieldRegistionTable = new MultifieldHhRegistionTable(context);
                        List<FormQuestionDbModel> distinctDatas = new ArrayList<>();
                        // The flag handed to the child lookup is the opposite of answerStatus:
                        // true here passes false there, and false passes true.
                        if (answerStatus) {
                            distinctDatas.addAll(multifieldRegistionTable.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, hhSiteId, hhVillageId, langId, false));
                        } else {
                            distinctDatas.addAll(multifieldRegistionTable.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, hhSiteId, hhVillageId, langId, true));
                        }
                        for (int j = 0; j < arrayList.size(); j++) {
                            if (arrayList.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                List<String> stringList = new ArrayList<>();
                                for (int p = 0; p < distinctDatas.size(); p++) {
                                    stringList.add(distinctDatas.get(p).getAnswer());
                                }
                                arrayList.get(j).answer = new Gson().toJson(stringList);
                                break;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return arrayList;
    }


    /**
     * Returns the answer of the first row for the user and question id, across all forms,
     * households and languages, with no ORDER BY deciding which row is first. The result is ""
     * when nothing matches or the query throws, and null when the matching row's answer is NULL.
     */
    public String getAnswerOfQuestionId(String userId, String questionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor c = null;
        String answer = "";
        try {
            c = myDataBase.query(TABLE_HH_REGISTRATION_FORM, null, USER_ID + "=?"
                    + " AND " + QUESTION_ID + " =? ", new String[]{userId, questionId}, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                answer = c.getString(c.getColumnIndex(ANSWER));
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
        return answer;
    }

    /**
     * Same lookup as the two-argument form, narrowed to one language.
     */
    public String getAnswerOfQuestionId(String userId, String questionId, String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor c = null;
        String answer = "";
        try {
            c = myDataBase.query(TABLE_HH_REGISTRATION_FORM, null, USER_ID + "=?"
                    + " AND " + QUESTION_ID + " =? "
                    + " AND " + LANG_ID + " =? ", new String[]{userId, questionId, langId}, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                answer = c.getString(c.getColumnIndex(ANSWER));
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
        return answer;
    }

    /**
     * Narrowed to one household and one language; hhId is bound before langId to follow the clause
     * order.
     */
    public String getAnswerOfQuestionId(String userId, String questionId, String langId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor c = null;
        String answer = "";
        try {
            c = myDataBase.query(TABLE_HH_REGISTRATION_FORM, null, USER_ID + "=?"
                    + " AND " + QUESTION_ID + " =? "
                    + " AND " + HH_ID + " =? "
                    + " AND " + LANG_ID + " =? ", new String[]{userId, questionId, hhId, langId}, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                answer = c.getString(c.getColumnIndex(ANSWER));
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
        return answer;
    }

    /**
     * Narrowed further to one form as well. The argument array keeps the clause order: user,
     * question, form, household, language.
     */
    public String getAnswerOfQuestionId(String userId, String questionId, String formId, String langId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor c = null;
        String answer = "";
        try {
            c = myDataBase.query(TABLE_HH_REGISTRATION_FORM, null, USER_ID + "=?"
                    + " AND " + QUESTION_ID + " =? "
                    + " AND " + FORM_ID + " =? "
                    + " AND " + HH_ID + " =? "
                    + " AND " + LANG_ID + " =? ", new String[]{userId, questionId, formId, hhId, langId}, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                answer = c.getString(c.getColumnIndex(ANSWER));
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
        return answer;
    }

    /**
     * Returns the answer only if the question has a row that is not skipped, and the three
     * outcomes differ: null when no such row exists, "" when the query throws, and otherwise the
     * stored answer, which is "" for a question not yet answered.
     */
    public String getAnswerOfQuestionNotSkipped(String userId, String questionId, String formId, String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor c = null;
        String answer = null;
        try {
            c = myDataBase.query(TABLE_HH_REGISTRATION_FORM, null, USER_ID + "=?"
                    + " AND " + QUESTION_ID + " =? "
                    + " AND " + FORM_ID + " =? "
                    + " AND " + SKIP_QUESTION + " =? "
                    + " AND " + LANG_ID + " =? ", new String[]{userId, questionId, formId, "0", langId}, null, null, null, null);
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                answer = c.getString(c.getColumnIndex(ANSWER));
            }

        } catch (Exception e) {
            e.printStackTrace();
            answer = "";
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return answer;
    }


    /**
     * Returns the form id of the first row for the user, project, site and village, or "-1" when
     * there is none.
     */
    public String getFormId(String userId, String projectId, String hhSiteId, String hhVillageId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String formId = "-1";

        try {
            Cursor cursor = myDataBase.query(
                    TABLE_HH_REGISTRATION_FORM,
                    null,
                    USER_ID + " =? AND "
                            + PROJECT_ID + " =? AND "
                            + HH_SITE_ID + " =? AND "
                            + HH_VILLAGE_ID + "=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId},
                    null,
                    null,
                    null,
                    null);

            try {
                // With no rows, moveToFirst returns false and getString then throws. The catch
                // leaves formId at "-1", and the cursor is still closed afterwards.
                cursor.moveToFirst();
                formId = cursor.getString(cursor.getColumnIndex(FORM_ID));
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
        return formId;
    }

    /**
     * Loads the row for exactly the given question id, form, language and household, including its
     * answer, visit state and matrix fields. When nothing matches, the returned model is freshly
     * constructed with its fields unset, and in Context mode the skip-pattern lookup still runs
     * with those unset form and question ids.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String languageId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel model = new FormQuestionDbModel();
        Cursor c = myDataBase.query(TABLE_HH_REGISTRATION_FORM, null, USER_ID + "=? AND "

                        + FORM_ID + "=? AND " + LANG_ID + "=? AND " + HH_ID + "=? AND "
                        + QUESTION_ID + "=? ",
                new String[]{userId, formId, languageId, hhId, questionId},
                null, null, null, null);
        // Only the first matching row is read; if repeated inserts left several rows for the
        // question, the query does not fix which one comes first.
        if (c != null && c.moveToFirst()) {
            model.userId = c.getString(c.getColumnIndex(USER_ID));
            model.questionId = c.getString(c.getColumnIndex(QUESTION_ID));
            model.formId = c.getString(c.getColumnIndex(FORM_ID));
            model.questionKey = c.getString(c.getColumnIndex(QUESTION_KEY));
            model.questionTitle = c.getString(c.getColumnIndex(QUESTION_TITLE));
            model.questionType = c.getString(c.getColumnIndex(QUESTION_TYPE));

            model.required = c.getString(c.getColumnIndex(QUESTION_REQUIRED));
            model.defaultValue = c.getString(c.getColumnIndex(DEFAULT_VALUE));
            model.validationConditons = c.getString(c.getColumnIndex(VALIDATION_CONDITION));
            model.options = getOptions(c.getString(c.getColumnIndex(OPTIONS)));
            model.multifield_option = c.getString(c.getColumnIndex(MULTIFIELD_OPTION));
            model.answer = c.getString(c.getColumnIndex(ANSWER));
            model.allowed_values_options = c.getString(c.getColumnIndex(ALLOW_VALUES_OPTIONS));
            // isAnswer and visited hold the text that insertToTable initialises to "0" and that
            // submitAnswerByQuestion replaces with the caller's values.
            model.isAnswer = c.getString(c.getColumnIndex(IS_ANSWER));
            model.visited = c.getString(c.getColumnIndex(VISITED));
            model.matrixType = c.getString(c.getColumnIndex(MATRIX_TYPE));
            model.matrixColumn = c.getString(c.getColumnIndex(MATRIX_COLUMN));
            model.matrixRow = c.getString(c.getColumnIndex(MATRIX_ROW));
            model.skipQuestion = c.getInt(c.getColumnIndex(SKIP_QUESTION));
            model.relational = c.getInt(c.getColumnIndex(RELATIONAL_SUBJECT));
            model.minimum = c.getString(c.getColumnIndex(MINIMUM));
            model.maximum = c.getString(c.getColumnIndex(MAXIMUM));
            model.max_length = c.getString(c.getColumnIndex(MAX_LENGTH));
            model.future_date = c.getString(c.getColumnIndex(FUTURE_DATE));
            model.advance_checkbox_setting = c.getString(c.getColumnIndex(ADVANCE_CHECKBOX_SETTING));
            model.autofill_setting = c.getString(c.getColumnIndex(AUTOFILL_SETTING));
            model.replacement_setting = c.getString(c.getColumnIndex(REPLACEMENT_SETTING));
            model.score_preference = c.getString(c.getColumnIndex(SCORE_PREFERENCE));
            model.level_preference = c.getString(c.getColumnIndex(LEVEL_PREFERENCE));
            model.relational_field = c.getString(c.getColumnIndex(RELATIONAL_FIELD));
            model.title_replacement = c.getString(c.getColumnIndex(QUESTION_TITLE_REPLACEMENT));
            model.option_replacement = c.getString(c.getColumnIndex(QUESTION_OPTION_REPLACEMENT));
            model.dynamic_query = c.getString(c.getColumnIndex(DYNAMIC_QUERY));
            model.no_of_values = c.getString(c.getColumnIndex(NO_OF_VALUES));
            model.unknown = c.getString(c.getColumnIndex(UNKNOWN));
            model.current_date_time = c.getString(c.getColumnIndex(IS_CURRENT_DATA_TIME));
            model.month_calculation_status = c.getString(c.getColumnIndex(MONTH_CALCULATION_STATUS));
            model.equation = c.getString(c.getColumnIndex(QUESTION_EQUATION));
            model.skip_setting = c.getString(c.getColumnIndex(SKIP_SETTING_STATUS));
            model.dynamic_eligibility_status = c.getString(c.getColumnIndex(DYNAMIC_ELIGIBILITY_STATUS));
            model.multiple_answers = c.getString(c.getColumnIndex(MULTIPLE_RESPONSE_TYPE));
            model.multiple_number_answer = c.getString(c.getColumnIndex(MULTIPLE_NUMBER_ANSWER));

            Gson gsonObj = new Gson();
            model.helptext = gsonObj.fromJson(c.getString(c.getColumnIndex(HELP_TEXT)), HelpText.class);
        }
        if (c != null) {
            c.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }

        // Skip patterns are attached in Context mode even when no row matched.
        if (dbHelper != null) {
            LogicModel logic = new LogicModel();
            FieldSkipPatternTable fieldSkipTable = new FieldSkipPatternTable(context);
            FormSkipPatternTable formSkipTable = new FormSkipPatternTable(context);
            logic.field_skip_pattern = fieldSkipTable.getFormSkipPattern(userId, model.formId, model.questionId);
            logic.form_skip_pattern = formSkipTable.getFormSkipPattern(userId, model.formId, model.questionId);
            model.logic = logic;
        }

        return model;
    }

    /**
     * Returns the skip source recorded by updateSkipQuestion for the first row of the user and
     * question id, across forms, households and languages. The result is "" when no row matches or
     * the query throws, and null for a row whose skip was never recorded, since insertToTable
     * leaves the column NULL.
     */
    public String getQuestionSkipFrom(String userId, String questionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor c = null;
        String answer = "";
        try {
            c = myDataBase.query(TABLE_HH_REGISTRATION_FORM, null, USER_ID + "=?"
                    + " AND " + QUESTION_ID + " =? ", new String[]{userId, questionId}, null, null, null, null);
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                answer = c.getString(c.getColumnIndex(QUESTION_SKIP_FROM));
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
        return answer;
    }

    /**
     * Writes a batch of questions for one household, form and language. Each question gets a new
     * row with an empty answer, and every non-empty setting list it carries replaces that
     * question's rows in the matching setting table. Multifield sub-questions are collected during
     * the loop and written to MultifieldHhRegistionTable after the transaction commits. In Context
     * mode the writable handle is not closed here.
     */
    public void insertToTable(List<QuestionDetailsModel> data,
                              String userID,
                              String roleId,
                              String projectId,
                              String hhSiteId,
                              String hhVillageId,
                              String hhId,
                              String formId,
                              String langId,
                              int preview) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }


        // The setting tables are built on the same handle as this method and are called while the
        // transaction opened below is active.
        FieldSkipPatternTable fieldSkipTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable eligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        // Cleared so that multifield ids left in list by earlier reads on this instance are not
        // written again in the step after the transaction.
        list.clear();
        // The question rows of the batch commit together. Any exception inside the loop skips
        // setTransactionSuccessful, so endTransaction rolls the batch back, the exception reaches
        // the caller, and the multifield step never runs.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < data.size(); i++) {

            QuestionDetailsModel model = data.get(i);

            ContentValues values = new ContentValues();
            // userID must be a decimal integer; "abc", for example, throws NumberFormatException
            // and rolls the batch back.
            values.put(USER_ID, Integer.parseInt(userID));
            values.put(ROLE_ID, roleId);
            values.put(PROJECT_ID, projectId);
            values.put(HH_SITE_ID, hhSiteId);
            values.put(HH_VILLAGE_ID, hhVillageId);
            values.put(HH_ID, hhId);
            // The row takes its form id from the formId argument, while the setting-table calls
            // below take theirs from model.basic.form_id.
            values.put(FORM_ID, formId);
            values.put(QUESTION_ID, Integer.parseInt(model.basic.question_id));
            values.put(IS_PREVIEW, preview);

            values.put(QUESTION_KEY, model.basic.question_key);
            values.put(QUESTION_TITLE, model.basic.question_title);
            values.put(QUESTION_TYPE, model.basic.question_type);
            values.put(QUESTION_REQUIRED, model.basic.required);
            values.put(VALIDATION_CONDITION, model.basic.validation_conditions);
            values.put(DEFAULT_VALUE, model.basic.default_value);
            values.put(RELATIONAL_SUBJECT, model.basic.relational);
            values.put(LANG_ID, langId);
            values.put(MULTIPLE_RESPONSE_TYPE, model.basic.multiple_answers);
            values.put(MULTIPLE_NUMBER_ANSWER, model.basic.multiple_number_answer);
            values.put(FUTURE_DATE, model.basic.future_date);
            values.put(QUESTION_WIDGET, model.basic.widget);
            values.put(DISPLAY_CONDITION, model.basic.display_conditions);
            // toJsonTree(null) gives a JSON null, so a question without help text is stored as the
            // text "null", which the read methods decode back to null.
            values.put(HELP_TEXT, new Gson().toJsonTree(model.basic.helptext).toString());
            values.put(PLACE_HOLDER, model.basic.placeholder);
            values.put(SIZE, model.basic.size);
            values.put(MAX_LENGTH, model.basic.max_length);
            values.put(NO_OF_VALUES, model.basic.no_of_values);
            values.put(ON_VALUE, model.basic.onValue);
            values.put(OFF_VALUE, model.basic.offValue);
            values.put(DATA_TYPE, model.basic.date_type);
            values.put(PRECISION, model.basic.precision);
            values.put(SCALE, model.basic.scale);
            values.put(MINIMUM, model.basic.minimum);
            values.put(MAXIMUM, model.basic.maximum);
            values.put(ALLOW_FILE_EXTENSION, model.basic.allowed_file_extension);
            values.put(MAX_UPLOAD_SIZE, model.basic.max_upload_size);
            values.put(DEFAULT_FILE_PATH, model.basic.default_file_path);
            values.put(ROWS, model.basic.rows);

            values.put(TRACKING_FORM_STATUS, model.basic.status);
            values.put(ALLOW_VALUES_OPTIONS, model.basic.allowed_values_options);
            values.put(Q_TYPE, model.basic.q_type);
            values.put(EXPOSURE, model.basic.exposure);

            values.put(OUTCOME, model.basic.outcome);
            values.put(QUESTION_MULTIFIELDS, model.basic.multifields);
            values.put(ADVANCE_CHECKBOX_SETTING, model.basic.advance_checkbox_setting);
            values.put(AUTOFILL_SETTING, model.basic.autofill_setting);
            values.put(REPLACEMENT_SETTING, model.basic.replacement_setting);
            values.put(SCORE_PREFERENCE, model.basic.score_preference);
            values.put(LEVEL_PREFERENCE, model.basic.level_preference);
            values.put(RELATIONAL_FIELD, model.basic.relational_field);
            values.put(DYNAMIC_ELIGIBILITY_STATUS, model.basic.dynamic_eligibility_status);
            values.put(MONTH_CALCULATION_STATUS, model.basic.month_calculation_status);
            values.put(QUESTION_EQUATION, model.basic.equation);
            values.put(SKIP_SETTING_STATUS, model.basic.skip_setting);
            values.put(UNKNOWN, model.basic.unknown);
            values.put(IS_CURRENT_DATA_TIME, model.basic.current_date_time);




            values.put(HIDDEN, model.basic.hidden);
            values.put(DISPLAY_CONDITION, model.basic.display_conditions);
            values.put(VALIDATION_CONDITION, model.basic.validation_conditions);
            values.put(DEFAULT_VALUE, model.basic.default_value);
            values.put(MATRIX_TYPE, model.basic.matrix_type);
            values.put(MATRIX_ROW, model.basic.matrix_row);
            values.put(MATRIX_COLUMN, model.basic.matrix_column);
            values.put(DYNAMIC_QUERY, model.basic.dynamic_query);
            values.put(QUESTION_TITLE_REPLACEMENT, model.basic.title_replacement);
            values.put(QUESTION_OPTION_REPLACEMENT, model.basic.option_replacement);

            // Every row inserted here starts unanswered and unvisited, with answer "", is_answer
            // "0" and visited "0"; re-inserting a question therefore gives a new row with no
            // answer.
            values.put(ANSWER, "");
            values.put(IS_ANSWER, "0");
            values.put(VISITED, "0");
            // Encoded with the List<OptionsModel> type; a null option list is written as "null".
            values.put(OPTIONS, new Gson().toJson(model.option, type));

            // Only questions carrying at least one sub-question are queued, with their
            // sub-questions appended to obj.multiFieldList. The catch keeps a failure here from
            // ending the loop and rolling back the batch.
            if (model.multifield_option != null) {
                if (model.multifield_option.size() > 0) {
                    if (model.multifield_option.size() > 0) {
                        try {
                            MultiFieldIdWithList obj = new MultiFieldIdWithList();
                            obj.multiFieldId = model.basic.question_id;
                            for (QuestionDetailsModel detail : model.multifield_option) {
                                obj.multiFieldList.add(detail);
                            }
                            list.add(obj);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The sub-question definitions are not kept in this row; they go to
            // MultifieldHhRegistionTable after the commit.
            values.put(MULTIFIELD_OPTION, "");



            // Each block below follows the same rule. A null or empty list leaves the existing
            // rows of that setting table untouched, while a non-empty list first calls the table's
            // delete with the user, the model's form id, the role and the question id, and then
            // inserts the new entries. model.logic and model.basic must be non-null, or the
            // NullPointerException rolls back the batch.
            if (data.get(i).logic.field_skip_pattern != null) {
                if (data.get(i).logic.field_skip_pattern.size() > 0) {
                    fieldSkipTable.deleteItems(userID, model.basic.form_id, roleId, model.basic.question_id);
                    // The field and form skip tables are given the form id and role on insert,
                    // while the other setting tables are given project, site and village instead.
                    fieldSkipTable.insertToTable(data.get(i).logic.field_skip_pattern, userID, data.get(i).basic.form_id, roleId);
                }
            }

            if (data.get(i).basic.replacement_setting_data != null) {
                if (data.get(i).basic.replacement_setting_data.size() > 0) {
                    questionTitleReplacementTable.deleteAll(userID, model.basic.form_id, roleId, model.basic.question_id);
                    questionTitleReplacementTable.insertToTable(data.get(i).basic.replacement_setting_data, userID, projectId, hhSiteId, hhVillageId);
                }
            }

            if (data.get(i).basic.autofill_setting_data != null) {
                if (data.get(i).basic.autofill_setting_data.size() > 0) {
                    autoFillQuestionTable.deleteAll(userID, model.basic.form_id, roleId, model.basic.question_id);
                    autoFillQuestionTable.insertToTable(data.get(i).basic.autofill_setting_data, userID, projectId, hhSiteId, hhVillageId);
                }
            }

            if (data.get(i).basic.dynamic_query_data != null) {
                if (data.get(i).basic.dynamic_query_data.size() > 0) {
                    dynamicQuerySettingTable.deleteAll(userID, model.basic.form_id, roleId, model.basic.question_id);
                    dynamicQuerySettingTable.insertToTable(data.get(i).basic.dynamic_query_data, userID, projectId, hhSiteId, hhVillageId);
                }
            }

            if (data.get(i).basic.calculation_data != null) {
                if (data.get(i).basic.calculation_data.size() > 0) {
                    calculatedFieldTable.deleteAll(userID, model.basic.form_id, roleId, model.basic.question_id);
                    calculatedFieldTable.insertToTable(data.get(i).basic.calculation_data, userID, projectId, hhSiteId, hhVillageId);
                }
            }

            if (data.get(i).basic.dynamic_eligibility != null) {
                if (data.get(i).basic.dynamic_eligibility.size() > 0) {
                    eligibilityTable.deleteAll(userID, model.basic.form_id, roleId, model.basic.question_id);
                    eligibilityTable.insertToTable(data.get(i).basic.dynamic_eligibility, userID, projectId, hhSiteId, hhVillageId);
                }
            }

            if (data.get(i).basic.month_calculation != null) {
                if (data.get(i).basic.month_calculation.size() > 0) {
                    monthCalculationTable.deleteAll(userID, model.basic.form_id, roleId, model.basic.question_id);
                    monthCalculationTable.insertToTable(data.get(i).basic.month_calculation, userID, projectId, hhSiteId, hhVillageId);
                }
            }

            if (data.get(i).basic.skip_setting_data != null) {
                if (data.get(i).basic.skip_setting_data.size() > 0) {
                    skipSettingTable.deleteAll(userID, model.basic.form_id, roleId, model.basic.question_id);
                    skipSettingTable.insertToTable(data.get(i).basic.skip_setting_data, userID, projectId, hhSiteId, hhVillageId);
                }
            }


            if (model.logic.form_skip_pattern != null) {
                if (model.logic.form_skip_pattern.size() > 0) {
                    formSkipTable.deleteAll(userID, model.basic.form_id, roleId, model.basic.question_id);
                    formSkipTable.insertToTable(model.logic.form_skip_pattern, userID, model.basic.form_id, roleId);
                }
            }

            if (data.get(i).basic.relational_data != null) {
                if (data.get(i).basic.relational_data.size() > 0) {
                    relationQuestionTable.deleteAll(userID, model.basic.form_id, roleId, model.basic.question_id);
                    relationQuestionTable.insertToTable(data.get(i).basic.relational_data, userID, projectId, hhSiteId, hhVillageId, data.get(i).basic.form_id);
                }
            }

            // Validation conditions are inserted with the role and question id, with no form id.
            if (data.get(i).logic.validation_conditions != null) {
                if (data.get(i).logic.validation_conditions.size() > 0) {
                    validationTable.deleteItems(userID, model.basic.form_id, roleId, model.basic.question_id);
                    validationTable.insertToTable(data.get(i).logic.validation_conditions, userID, roleId, data.get(i).basic.question_id);
                }
            }

            myDataBase.insertWithOnConflict(TABLE_HH_REGISTRATION_FORM, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }

        // Reached only when every question in data was handled without an exception escaping the
        // loop; an empty data list commits an empty transaction.
        myDataBase.setTransactionSuccessful();
        } finally {
        myDataBase.endTransaction();
        }

        // Runs after the commit and outside any transaction, with one try per multifield question,
        // so a failure is printed and the remaining questions are still processed while the main
        // rows stay committed. For each question the child delete receives the user, multifield
        // id, project, site, village and language, and the insert adds the role, form and
        // household.
        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        // Nothing earlier in this method closes the handle, so the check reopens
                        // one only if it was closed in the meantime, and only in Context mode.
                        if (!myDataBase.isOpen() && dbHelper != null) {
                            myDataBase = dbHelper.getWritableDatabase();
                        }
                        MultifieldHhRegistionTable multifieldRegistionTable = new MultifieldHhRegistionTable(myDataBase);
                        multifieldRegistionTable.deleteItems(userID, list.get(i).multiFieldId, projectId, hhSiteId, hhVillageId, langId);
                        multifieldRegistionTable.insertToTable(list.get(i).multiFieldList, userID, list.get(i).multiFieldId, projectId, hhSiteId, hhVillageId, langId, roleId, formId, hhId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * Returns is_preview of the first row in scope. With no rows, moveToFirst returns false,
     * getInt throws, and the catch leaves the result at 0.
     */
    public int isPreview(String userId, String projectId, String hhSiteId, String hhVillageId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        int num = 0;

        try {
            Cursor cursor = myDataBase.query(
                    TABLE_HH_REGISTRATION_FORM,
                    null,
                    USER_ID + " =? AND "
                            + PROJECT_ID + " =? AND "
                            + HH_SITE_ID + " =? AND "
                            + HH_VILLAGE_ID + "=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId},
                    null,
                    null,
                    null,
                    null);

            try {
                cursor.moveToFirst();
                num = cursor.getInt(cursor.getColumnIndex(IS_PREVIEW));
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

        return num;
    }

    /**
     * Blanks the answers of every household in the scope and language; is_answer, visited and the
     * skip state are left as they are.
     */
    public void resetAnswer(String userId, String projectId, String hhSiteId, String hhVillageId, String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put(ANSWER, "");

        myDataBase.update(
                TABLE_HH_REGISTRATION_FORM,
                values,
                USER_ID + "=? AND " + PROJECT_ID + "=? AND " + HH_SITE_ID + "=? AND " + HH_VILLAGE_ID + "=? AND " + LANG_ID + "= ? ",
                new String[]{userId, projectId, hhSiteId, hhVillageId, langId});


        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Updates the answer state of the rows matching question, form, language and user. The filter
     * has no project, site, village or household, so the same question in every household of that
     * user, form and language receives the answer.
     */
    public void submitAnswerByQuestion(String userId, String questionId, String answer, String isAnswer, String visited, String formId, String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        ContentValues values = new ContentValues();
        values.put(ANSWER, answer);
        values.put(IS_ANSWER, isAnswer);
        values.put(VISITED, visited);


        // updating row
        myDataBase.updateWithOnConflict(TABLE_HH_REGISTRATION_FORM, values,
                QUESTION_ID + "=? "
                        + "AND " + FORM_ID + "=? "
                        + " AND " + LANG_ID + "=? "
                        + "AND " + USER_ID + "= ?",
                new String[]{questionId, formId, langId, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Sets the skip flag and the skip source for one question of one household, form and language.
     */
    public void updateSkipQuestion(String userId, String questionId, String formId, String langId, int answer, String fromSkipped, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put(SKIP_QUESTION, answer);
        values.put(QUESTION_SKIP_FROM, fromSkipped);
        // A call with answer 0 leaves skip_question at 0 and also blanks the stored answer, so a
        // question returned to the unskipped state starts empty; any other value keeps the answer.
        if (answer == 0) {
            values.put(ANSWER, "");
        }

        // updating row
        myDataBase.update(TABLE_HH_REGISTRATION_FORM, values,
                QUESTION_ID + "=? "
                        + "AND " + FORM_ID + "=? "
                        + " AND " + LANG_ID + "=? "
                        + "AND " + HH_ID + "=? "
                        + "AND " + USER_ID + "= ?",
                new String[]{questionId, formId, langId, hhId, userId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

}
