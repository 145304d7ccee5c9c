/*
 * Stores form questions in the studyForms SQLite table and turns its rows into
 * QuestionDetailsModel or FormQuestionDbModel objects. Each object also gets per-question settings
 * read from companion tables such as skip patterns, validation conditions, title replacement and
 * autofill. Built with a Context, each method opens a handle from DbHelper and closes it before
 * returning; built with a SQLiteDatabase, it uses that handle and leaves it open for the caller.
 * The list field carries MultipleFields question ids from the row pass to a second pass that reads
 * or writes their sub-questions through MultiFieldFormActivityQuestionsTable.
 */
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
import android.content.ContentValues;

public class FormActivityQuestionsTable {
    /**
     * The primary key spans eight columns: form, stakeholder, language, user, project, activity,
     * subject and question. The same question id may therefore appear once for each such
     * combination. skip_question, field_order, question_pointer, qc_type, answer_status,
     * relational_subject and isInCorrect default to 0 when an insert leaves them out. user_id,
     * question_id, form_id and field_order have INTEGER affinity, so a bound string argument such
     * as "7" compares equal to a stored 7. ORDER BY field_order also sorts numerically: 2 comes
     * before 10.
     */
    private static final String CREATE_TABLE_FORM_STUDY_FORMS = "CREATE TABLE IF NOT EXISTS studyForms ( user_id INTEGER NOT NULL, question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,section_id VARCHAR,group_id VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,is_preview INTEGER,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,stakeholder_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,activity_id VARCHAR,subject_id VARCHAR,type VARCHAR,question_skip_from VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER,advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, replacement_setting VARCHAR, score_preference VARCHAR, relational_field VARCHAR, title_replacement VARCHAR, option_replacement VARCHAR, level_preference VARCHAR, dynamic_eligibility_status VARCHAR,month_calculation_status VARCHAR,question_equation VARCHAR,skip_setting_status VARCHAR,unknown VARCHAR, relational_subject INTEGER DEFAULT 0, is_current_datetime VARCHAR, isInCorrect INTEGER DEFAULT 0,multi_fields VARCHAR, PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";

    /**
     * This is the handle every query and write uses. With the Context constructor, each method
     * reassigns it from dbHelper at its start and closes it at its end. With a SQLiteDatabase
     * constructor, it is the caller's handle, and most methods leave it open because their close
     * calls are guarded by dbHelper != null.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Passed to the companion table constructors and to DbHelper.getInstanceDC in the lookup and
     * multi-field passes. The constructor that takes only a SQLiteDatabase leaves it null, so any
     * of those passes would then build companion tables from a null context.
     */
    private Context context;
    /**
     * Set only by the Context constructor. In each method, the dbHelper != null check decides
     * whether the method opens and closes its own handle. In several readers the same check also
     * decides whether the companion lookups and multi-field passes run at all.
     */
    private DbHelper dbHelper;
    /**
     * One shared Gson instance, used by getOptions and by the insert paths when they serialize
     * option lists. Help text and individual options are handled by fresh Gson objects created on
     * the spot.
     */
    private Gson gson = new Gson();
    /**
     * The TypeToken records the full generic type List<OptionsModel>, so Gson builds OptionsModel
     * elements when reading and uses the element type when writing. With the raw List class, Gson
     * would read each element as a generic map instead.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
	// Ids of "MultipleFields" questions whose sub-questions are attached after loading
    private List<MultiFieldIdWithList> list = new ArrayList<MultiFieldIdWithList>();


    /**
     * Leaves myDataBase null until a method assigns it from dbHelper. Every method used in this
     * mode relies on its own dbHelper != null branch running before the first query. list starts
     * empty for each instance; only the methods that reset it, or add to it, change that.
     */
    public FormActivityQuestionsTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * Keeps the given open handle for every call and creates no table. dbHelper and context stay
     * null, so readers skip their dbHelper-guarded lookups, and the unguarded lookup loops build
     * companion tables from a null context.
     */
    public FormActivityQuestionsTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
        list = new ArrayList<>();
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS on the given handle at construction, so the table exists
     * before the first query. An existing table is left as it is; columns it lacks are not added.
     */
    public FormActivityQuestionsTable(SQLiteDatabase myDataBase, Context context) {
        this.myDataBase = myDataBase;
        list = new ArrayList<>();
        this.context = context;
        myDataBase.execSQL(CREATE_TABLE_FORM_STUDY_FORMS);
    }

    /**
     * Converts the options column into a list of OptionsModel. A NULL column gives null, and the
     * stored text "null" (which a null list serializes to) also gives null. Malformed JSON throws
     * JsonSyntaxException back to the calling mapper.
     */
    private List<OptionsModel> getOptions(String jsonToObject) {
        return gson.fromJson(jsonToObject, gsonType);
    }

    /**
     * Runs the same CREATE statement on whatever database it is handed. Because of IF NOT EXISTS,
     * repeated calls leave an existing table and its rows untouched.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_STUDY_FORMS);
    }

    /**
     * Returns true when at least one row matches the user, form, stakeholder and group. When
     * nothing matches, or the query throws (the exception is printed), it returns false, so
     * callers cannot tell a failure from an empty group.
     */
    public boolean checkToDataHasForGroupId(String userId, String formId, String stakeHolder, String groupId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        boolean isExist = false;
        Cursor cursor = null;
        try {
          // Every column is fetched even though only the row count is used. The four arguments
          // bind in the order of the four placeholders.
          cursor = myDataBase.query("studyForms", null, "user_id=? AND form_id=? AND stakeholder_id=? AND group_id=?", new String[]{userId, formId, stakeHolder, groupId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released whether the count check succeeded
            // or the query threw.
            if (cursor != null)
                cursor.close();
            // The handle is closed only when this method opened it through dbHelper. A handle
            // passed to a constructor stays open for its owner.
            if (dbHelper != null)
                myDataBase.close();
        }
        return isExist;
    }

    /**
     * Closes the held handle only if it exists and is still open. A second call, or a call on an
     * instance whose handle was never assigned, does nothing.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    /**
     * Removes every row for one user, role, project, activity, subject, form, type and language.
     * stakeholder_id is not part of the filter, so rows of all stakeholders for that form are
     * removed together.
     */
    public void deleteItems(String userId, String roleId, String project, String activityId, String subjectId, String formId, String lang_id, String type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // The argument array must follow the placeholder order: type binds to type=? and
        // lang_id comes last.
        myDataBase.delete("studyForms", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND type=? AND lang_id=? ", new String[]{userId, roleId, project, activityId, subjectId, formId, type, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Narrows the deleteItems filter to one stakeholder and one group_id. Rows of other groups in
     * the same form and language survive.
     */
    public void deleteItemsByGroupId(String userId, String roleId, String project, String activityId, String subjectId, String formId, String lang_id, String type, String stakeholderId, String groupId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Here groupId precedes type to match group_id=? then type=?.
        myDataBase.delete("studyForms", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND group_id=? AND type=? AND stakeholder_id=? AND lang_id=? ", new String[]{userId, roleId, project, activityId, subjectId, formId, groupId, type, stakeholderId, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Narrows the deleteItems filter to one stakeholder and one section_id. Rows in other sections
     * of the form are kept.
     */
    public void deleteItemsBySectionId(String userId, String roleId, String project, String activityId, String subjectId, String formId, String lang_id, String type, String stakeholderId, String sectionId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // type precedes sectionId to match type=? then section_id=?.
        myDataBase.delete("studyForms", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND type=? AND section_id=? AND stakeholder_id=? AND lang_id=? ", new String[]{userId, roleId, project, activityId, subjectId, formId, type, sectionId, stakeholderId, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Same filter as deleteItems plus stakeholder_id, so only that stakeholder's rows for the
     * form, type and language are removed.
     */
    public void deleteItemsByStakeholder(String userId, String roleId, String project, String activityId, String subjectId, String formId, String lang_id, String type,String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // In this statement lang_id comes before stakeholder_id, so the argument array ends with
        // lang_id and then stakeholderId. Swapping them would match no rows or the wrong ones.
        myDataBase.delete("studyForms", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND type=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, roleId, project, activityId, subjectId, formId, type, lang_id, stakeholderId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Returns one form_id string for each distinct form the user has rows for. Rows for form 12 in
     * two languages and three stakeholders yield a single "12". A query failure is printed and
     * whatever ids were collected are returned.
     */
    public List<String> getAllFormId(String userId){
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        List<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            // GROUP BY form_id collapses the rows of each form into one. No ORDER BY is given, so
            // callers should not rely on the order of the ids.
            cursor = myDataBase.query("studyForms", null, "user_id=?",  new String[]{userId}, "form_id",  null, null);
            // getCount() > 0 and moveToFirst() together skip the loop when there are no rows, so
            // an empty result gives an empty list.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    int idx = cursor.getColumnIndex("form_id");
                    ids.add(cursor.getString(idx));
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return ids;
    }


	/**
	 * Builds the questions of one group in field_order. Each gets parsed options, companion-table
	 * settings and, for MultipleFields questions, their sub-questions. Unlike getAllQuestion, this
	 * method does not reset list first, so multi-field ids already held by this instance are
	 * looked up again too. They are attached only when their id appears among this group's
	 * questions.
	 */
	public List<QuestionDetailsModel> getAllGroupQuestionList(
			String userId, String studyId, String activityId,
			String subjectId, String formId, String langId, String stakeHolderId, String groupId) {
		// A readable handle is enough here because this path only reads. It is replaced by the
		// caller's handle when no dbHelper exists.
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		// The result starts empty and is returned as is when no row matches or the query throws
		// before the first row.
		List<QuestionDetailsModel> questionModelList = new ArrayList<>();
		try {
			// The arguments follow the selection order: groupId binds to group_id, then
			// stakeHolderId binds to stakeholder_id. ORDER BY field_order returns questions with
			// orders 10, 2 and 1 as 1, 2, 10.
			Cursor cursor = myDataBase
					.query("studyForms",
							null,
							"user_id"
									+ "=? AND "
									+ "project_id"
									+ "=? AND "
									+ "activity_id"
									+ "=? AND "
									+ "subject_id"
									+ "=? AND "
									+ "form_id"
									+ "=? AND "
									+ "lang_id"
									+ "=? AND "
									+ "group_id"
									+ "=? AND " + "stakeholder_id" + "=? ",
							new String[] { userId, studyId, activityId,
									subjectId, formId, langId, groupId,
									stakeHolderId }, null, null, "field_order",
							null);
			// moveToFirst returns false when there are no rows. The else branch then only closes
			// the cursor, so no lookups or multi-field loading run.
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
					questionDetailsModel.basic = new BasicModel();
					// question_id is stored as an INTEGER, and getString returns its decimal text,
					// e.g. "12". The later id matches compare against that text.
					questionDetailsModel.basic.question_id = cursor.getString(cursor
							.getColumnIndex("question_id"));
					questionDetailsModel.basic.form_id = cursor.getString(cursor
							.getColumnIndex("form_id"));
					questionDetailsModel.basic.question_key = cursor
							.getString(cursor.getColumnIndex("question_key"));
					questionDetailsModel.basic.question_title = cursor
							.getString(cursor.getColumnIndex("question_title"));
					questionDetailsModel.basic.question_image = cursor
							.getString(cursor.getColumnIndex("question_image"));
					questionDetailsModel.basic.question_type = cursor.getString(cursor
							.getColumnIndex("question_type"));
					questionDetailsModel.basic.required = cursor
							.getString(cursor.getColumnIndex("question_required"));
					questionDetailsModel.basic.default_value = cursor.getString(cursor
							.getColumnIndex("default_value"));
					questionDetailsModel.basic.validation_conditions = cursor
							.getString(cursor
									.getColumnIndex("validation_condition"));
					questionDetailsModel.basic.allowed_values_options = cursor
							.getString(cursor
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
					// field_order is read as an int and kept in BasicModel as its decimal string,
					// so a stored 7 becomes "7".
					questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("field_order")));
					questionDetailsModel.basic.display_conditions = cursor.getString(cursor
							.getColumnIndex("display_conditions"));
					questionDetailsModel.basic.no_of_values = cursor.getString(cursor
							.getColumnIndex("no_of_values"));
					// help_text holds Gson JSON of a HelpText. A row written from a null helptext
					// holds the text "null", which reads back here as null.
					questionDetailsModel.basic.helptext = new Gson().fromJson(cursor.getString(cursor
							.getColumnIndex("help_text")), HelpText.class);
					questionDetailsModel.basic.placeholder = cursor.getString(cursor
							.getColumnIndex("place_holder"));
					questionDetailsModel.basic.max_length = cursor.getString(cursor
							.getColumnIndex("max_length"));
					questionDetailsModel.basic.minimum = cursor
							.getString(cursor.getColumnIndex("minimum"));
					questionDetailsModel.basic.maximum = cursor.getString(cursor
							.getColumnIndex("maximum"));
					questionDetailsModel.basic.group_id = cursor.getString(cursor
							.getColumnIndex("group_id"));
					questionDetailsModel.basic.section_id = cursor.getString(cursor
							.getColumnIndex("section_id"));
					// The type is read a second time for the MultipleFields check. A NULL type
					// would make equalsIgnoreCase throw, which the outer catch handles.
					String type_value = cursor.getString(cursor
							.getColumnIndex("question_type"));
					// The check ignores case, so "multiplefields" also counts. Only the id is
					// queued now; the sub-questions are fetched in the pass after all rows are
					// read.
					if (type_value.equalsIgnoreCase("MultipleFields")) {
						try {
							MultiFieldIdWithList id = new MultiFieldIdWithList();
							id.multiFieldId = questionDetailsModel.basic.question_id;
							list.add(id);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// multiple_response_type and multiple_number_answer are INTEGER columns read
					// as text, so 3 arrives as "3" and NULL arrives as null.
					questionDetailsModel.basic.multiple_answers = cursor.getString(cursor
							.getColumnIndex("multiple_response_type"));
					questionDetailsModel.basic.multiple_number_answer = cursor.getString(cursor
							.getColumnIndex("multiple_number_answer"));
					questionDetailsModel.basic.advance_checkbox_setting = cursor.getString(cursor
							.getColumnIndex("advance_checkbox_setting"));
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
					questionDetailsModel.basic.dynamic_eligibility_status = cursor.getString(cursor
							.getColumnIndex("dynamic_eligibility_status"));
					questionDetailsModel.basic.month_calculation_status = cursor.getString(cursor
							.getColumnIndex("month_calculation_status"));
					questionDetailsModel.basic.equation = cursor.getString(cursor
							.getColumnIndex("question_equation"));
					questionDetailsModel.basic.skip_setting = cursor.getString(cursor
							.getColumnIndex("skip_setting_status"));
					questionDetailsModel.basic.unknown = cursor.getString(cursor
							.getColumnIndex("unknown"));
					// relational_subject is read as an int. The column defaults to 0 when an
					// insert did not set it.
					questionDetailsModel.basic.relational = cursor.getInt(cursor
							.getColumnIndex("relational_subject"));
					questionDetailsModel.basic.current_date_time = cursor.getString(cursor
							.getColumnIndex("is_current_datetime"));

					// The options column is parsed by hand here rather than through getOptions, so
					// a bad value leaves an empty list instead of throwing out of the row loop.
					String defaultValue = cursor.getString(cursor
							.getColumnIndex("options"));

					// The option list is created before parsing, so every question carries a
					// non-null list even when parsing fails.
					questionDetailsModel.option = new ArrayList<OptionsModel>();

					// A NULL column makes the parser throw; a stored "null" or a non-array value
					// makes getAsJsonArray throw. Either way the exception is printed and the
					// question keeps an empty option list.
					try {
						JsonParser jsonParser = new JsonParser();
						JsonArray jsonArray = jsonParser.parse(
								defaultValue)
								.getAsJsonArray();
						for (int i = 0; i < jsonArray.size(); i++) {

							// Each array element must be a JSON object. If one is not, the cast
							// fails: the options added before it remain and the rest are skipped.
							JsonObject jsonObject = (JsonObject) jsonArray.get(i);
							OptionsModel model = new Gson().fromJson(jsonObject, OptionsModel.class);
							questionDetailsModel.option.add(model);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// The row is added after its options are parsed, so the list keeps field_order
					// whatever happened while parsing.
					questionModelList.add(questionDetailsModel);
					cursor.moveToNext();
				}
				// The cursor and handle are closed before the per-question lookups. Each lookup is
				// given the context rather than this handle.
				cursor.close();
				if (dbHelper != null)
					myDataBase.close();
				// Lookups run only with a dbHelper. With a caller's handle, the questions come
				// back without replacement, autofill or logic data.
				if (dbHelper != null) {
					for (int i = 0; i < questionModelList.size(); i++) {
						QuestionTitleReplacementTable QuestionTitleReplacementTable = new QuestionTitleReplacementTable(context);
						// Each lookup is keyed by userId, formId and the question's id. Five
						// companion queries run per question, so a 30-question group makes 150 of
						// them.
						questionModelList.get(i).basic.replacement_setting_data.addAll(QuestionTitleReplacementTable.getFormTitle(userId, formId, questionModelList.get(i).basic.question_id));
						AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
						questionModelList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionModelList.get(i).basic.question_id));

						// A fresh LogicModel gets the form skip pattern, validation conditions and
						// field skip pattern, and replaces whatever logic the question held.
						LogicModel logicModel = new LogicModel();
						FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
						logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionModelList.get(i).basic.question_id);

						ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
						logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, questionModelList.get(i).basic.question_id);

						FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
						logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionModelList.get(i).basic.question_id);
						questionModelList.get(i).logic = logicModel;
					}
				}
				// This pass needs a dbHelper and at least one queued multi-field id. Each id gets
				// its own MultiFieldFormActivityQuestionsTable built from context.
				if (dbHelper != null && this.list != null && this.list.size() > 0) {
					for (int j = 0; j < this.list.size(); j++) {
						try {
							MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(context);
							List<QuestionDetailsModel> questionModelList1;
							// Sub-questions are requested with userId, the multi-field id, formId,
							// langId and stakeHolderId. The group id is not passed.
							questionModelList1 = multiFieldFormActivityQuestionsTable.getAllQuestion(userId, list.get(j).multiFieldId, formId, langId, stakeHolderId);

							for (int i = 0; i < questionModelList.size(); i++) {

								// The first question whose id matches, ignoring case, gets a new
								// list holding the sub-questions. break stops the search, so at
								// most one question per id is filled.
								if(questionModelList.get(i).basic.question_id.equalsIgnoreCase(list.get(j).multiFieldId)) {
									questionModelList.get(i).multifield_option = new ArrayList<>();
									questionModelList.get(i).multifield_option.addAll(questionModelList1);
									break;
								}
							}


						} catch (Exception e) {
							// A failure for one multi-field id is printed, and the loop continues
							// with the next id. The question for the failed id keeps its
							// multifield_option value unchanged.
							e.printStackTrace();
						}

					}
				}
			} else
				cursor.close();
		} catch (Exception e) {
			// An exception anywhere above ends the read. The rows already built are returned
			// without the remaining steps.
			e.printStackTrace();
		}
		// The list is never null; an empty list means either no matching rows or an early failure.
		return questionModelList;
	}

	/*
	 * For Getting questions answered for qc data collection
	 */
	public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String stakeHolderId, String langId, String type) {
		// Collects rows that are not skipped (skip_question 0) of one type for a user, language
		// and stakeholder, across every form, since form_id is not filtered. Each row's own formId
		// keys its lookups.
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		List<FormQuestionDbModel> questionDbModelList = new ArrayList<>();
		try {
			// The literal "0" binds to skip_question. Because the column has INTEGER affinity, the
			// text compares as 0, so only rows that are not skipped match.
			Cursor cursor = myDataBase
					.query("studyForms", null, "user_id"
									+ "=? AND " + "lang_id"
									+ "=? AND " + "skip_question"
									+ "= ? AND " + "type"
									+ "= ? AND " + "stakeholder_id"
									+ "=? ",
							new String[]{userId, langId, "0",
									type, stakeHolderId}, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					// Each row becomes a FormQuestionDbModel holding both the question definition
					// and its answer state, such as answer, visited, pointer and qcType.
					FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
					questionDbModel.userId = cursor.getString(cursor
							.getColumnIndex("user_id"));
					questionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
					questionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
					questionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
					questionDbModel.questionKey = cursor.getString(cursor
							.getColumnIndex("question_key"));
					questionDbModel.questionTitle = cursor
							.getString(cursor.getColumnIndex("question_title"));
					questionDbModel.questionImage = cursor.getString(cursor
							.getColumnIndex("question_image"));
					questionDbModel.questionType = cursor.getString(cursor
							.getColumnIndex("question_type"));
					questionDbModel.required = cursor.getString(cursor
							.getColumnIndex("question_required"));
					questionDbModel.defaultValue = cursor.getString(cursor
							.getColumnIndex("default_value"));
					questionDbModel.validationConditons = cursor.getString(cursor
							.getColumnIndex("validation_condition"));
					// getOptions throws on a malformed options value. That ends this row loop in
					// the outer catch, so rows after it are not read and their cursor is left as
					// is.
					questionDbModel.options = getOptions(cursor.getString(cursor.
							getColumnIndex("options")));
					questionDbModel.multifield_option = cursor.getString(cursor.
							getColumnIndex("multifield_option"));
					questionDbModel.answer = cursor.getString(cursor.
							getColumnIndex("answer"));
					questionDbModel.skipQuestion = cursor.getInt(cursor.
							getColumnIndex("skip_question"));
					questionDbModel.allowed_values_options = cursor.getString(cursor
							.getColumnIndex("allow_values_options"));
					questionDbModel.isAnswer = cursor.getString(cursor
							.getColumnIndex("is_answer"));
					questionDbModel.visited = cursor.getString(cursor
							.getColumnIndex("visited"));
					questionDbModel.qcType = cursor.getInt(cursor
							.getColumnIndex("qc_type"));
					questionDbModel.answerStatus = cursor.getInt(cursor
							.getColumnIndex("answer_status"));
					questionDbModel.matrixType = cursor.getString(cursor
							.getColumnIndex("matrix_type"));
					questionDbModel.matrixColumn = cursor.getString(cursor
							.getColumnIndex("matrix_column"));
					questionDbModel.matrixRow = cursor.getString(cursor
							.getColumnIndex("matrix_row"));
					questionDbModel.questionPointer = cursor.getInt(cursor
							.getColumnIndex("question_pointer"));
					questionDbModel.field_order = cursor.getInt(cursor
							.getColumnIndex("field_order"));
					questionDbModel.future_date = cursor.getString(cursor
							.getColumnIndex("future_date"));
					questionDbModel.hidden = cursor.getString(cursor
							.getColumnIndex("hidden"));
					questionDbModel.displayConditions = cursor.getString(cursor
														.getColumnIndex("display_conditions"));
					questionDbModel.no_of_values = cursor.getString(cursor
							.getColumnIndex("no_of_values"));
					// help_text is parsed with a new Gson. A stored "null" gives a null helptext.
					questionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor
							.getColumnIndex("help_text")),HelpText.class);
					questionDbModel.placeholder = cursor.getString(cursor
							.getColumnIndex("place_holder"));
					questionDbModel.max_length = cursor.getString(cursor
												.getColumnIndex("max_length"));
					questionDbModel.minimum = cursor
							.getString(cursor.getColumnIndex("minimum"));
					questionDbModel.maximum = cursor.getString(cursor
											.getColumnIndex("maximum"));
					questionDbModel.isInCorrect = cursor.getInt(cursor
												.getColumnIndex("isInCorrect"));
					cursor.getString(cursor
							.getColumnIndex("form_id"));
					questionDbModel.multiple_answers = cursor.getString(cursor
							.getColumnIndex("multiple_response_type"));
					questionDbModel.multiple_number_answer = cursor.getString(cursor
							.getColumnIndex("multiple_number_answer"));
					questionDbModel.advance_checkbox_setting = cursor.getString(cursor
							.getColumnIndex("advance_checkbox_setting"));
					questionDbModel.autofill_setting = cursor.getString(cursor
							.getColumnIndex("autofill_setting"));
					questionDbModel.replacement_setting = cursor.getString(cursor
							.getColumnIndex("replacement_setting"));
					questionDbModel.score_preference = cursor.getString(cursor
							.getColumnIndex("score_preference"));
					questionDbModel.relational_field = cursor.getString(cursor
							.getColumnIndex("relational_field"));
					questionDbModel.title_replacement = cursor.getString(cursor
							.getColumnIndex("title_replacement"));
					questionDbModel.option_replacement = cursor.getString(cursor
							.getColumnIndex("option_replacement"));
					questionDbModel.level_preference = cursor.getString(cursor
							.getColumnIndex("level_preference"));
					questionDbModel.dynamic_query = cursor.getString(cursor
							.getColumnIndex("dynamic_query"));
					questionDbModel.dynamic_eligibility_status = cursor.getString(cursor
							.getColumnIndex("dynamic_eligibility_status"));
					questionDbModel.month_calculation_status = cursor.getString(cursor
							.getColumnIndex("month_calculation_status"));
					questionDbModel.equation = cursor.getString(cursor
							.getColumnIndex("question_equation"));
					questionDbModel.skip_setting = cursor.getString(cursor
							.getColumnIndex("skip_setting_status"));
					questionDbModel.unknown = cursor.getString(cursor
							.getColumnIndex("unknown"));
					questionDbModel.relational = cursor.getInt(cursor
							.getColumnIndex("relational_subject"));
					questionDbModel.current_date_time = cursor.getString(cursor
							.getColumnIndex("is_current_datetime"));
					// Rows are added in the order SQLite returns them, since this query has no
					// ORDER BY.
					questionDbModelList.add(questionDbModel);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (dbHelper != null) {
				myDataBase.close();
			}

		}
		// This loop has no dbHelper guard and always builds companion tables from context. A row
		// from form 4 is looked up under form 4, even when other rows in the list belong to other
		// forms.
		for (int i = 0; i < questionDbModelList.size(); i++) {
			QuestionTitleReplacementTable QuestionTitleReplacementTable = new QuestionTitleReplacementTable(context);
			// The title replacement entries found for the question are appended to the model's
			// replacement_setting_data list.
			questionDbModelList.get(i).replacement_setting_data.addAll(QuestionTitleReplacementTable.getFormTitle(userId, questionDbModelList.get(i).formId, questionDbModelList.get(i).questionId));

			AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
			questionDbModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, questionDbModelList.get(i).formId, questionDbModelList.get(i).questionId));

			// Only form skip patterns, validation conditions and field skip patterns go into the
			// LogicModel; replacement and autofill data sit on the model itself.
			LogicModel logicModel = new LogicModel();
			FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
			logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, questionDbModelList.get(i).formId, questionDbModelList.get(i).questionId);

			ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
			logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, questionDbModelList.get(i).formId, questionDbModelList.get(i).questionId);

			FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
			logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, questionDbModelList.get(i).formId, questionDbModelList.get(i).questionId);
			questionDbModelList.get(i).logic = logicModel;
		}
		// The list may span several forms, each row carrying its own formId.
		return questionDbModelList;
	}

// Reads study form questions and their related logic from the local database.

    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id, String stakeholderId, String languageId, String type, String form_id) {

        // Same as the four-argument overload, but also filtered to form_id, which then keys every
        // lookup directly instead of each row's formId.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> questionDbModelList = new ArrayList<>();
        try {
            // The argument order is user_id, languageId, "0" for skip_question, type, form_id,
            // stakeholderId, matching the six placeholders in turn.
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND form_id= ? AND stakeholder_id=? ", new String[]{user_id, languageId, "0", type, form_id, stakeholderId}, null, null, null, null);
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
                    formQuestionDbModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // A malformed options value throws out of the loop to the outer catch. The
                    // list then holds only the rows read before it.
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionDbModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    formQuestionDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));

                    // The raw help_text string is kept in a local before parsing; a NULL column
                    // gives a null value and a null helptext.
                    String value = (cursor.getString(cursor.getColumnIndex("help_text")));

                    Gson gson = new Gson();
                    // A new Gson is created for each row here, separate from the shared field.
                    formQuestionDbModel.helptext = gson.fromJson(value, HelpText.class);

                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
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

                    questionDbModelList.add(formQuestionDbModel);
                    cursor.moveToNext();

                }
                cursor.close();

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close(); // Closing database connection
            }
        }
        // The lookups run for every collected row, with no dbHelper guard, after the handle has
        // been closed in finally.
        for (int k = 0; k < questionDbModelList.size(); k++) {

            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            // The form_id parameter keys the lookups, not the row's formId; the two are equal
            // because the query filtered on it.
            questionDbModelList.get(k).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, questionDbModelList.get(k).questionId));

            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            questionDbModelList.get(k).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, questionDbModelList.get(k).questionId));

            LogicModel logic = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDbModelList.get(k).questionId);

            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logic.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionDbModelList.get(k).questionId);

            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDbModelList.get(k).questionId);

            // Each model gets its own LogicModel, so no two rows share logic objects.
            questionDbModelList.get(k).logic = logic;

        }

        // The list is in SQLite's natural order, since this query has no ORDER BY.
        return questionDbModelList;
    }

    /**
     * Reads every question of a form for one user, project, activity, subject, language and
     * stakeholder in field_order. It then attaches companion settings and multi-field
     * sub-questions. MultipleFields ids are appended to list without clearing it first.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String projectId, String activity_id, String subjectId, String formId, String langID, String stakeholderId) {

        // The handle comes from dbHelper when available; otherwise the constructor's handle is
        // used and is only closed by the guarded calls below.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();
        try {
            // The seven arguments bind in order to user_id, project_id, activity_id, subject_id,
            // form_id, lang_id and stakeholder_id.
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activity_id, subjectId, formId, langID, stakeholderId}, null, null, "field_order", null);
            // With no matching rows, none of the steps in this block run: the else branch closes
            // the cursor and the database, and no lookups or multi-field loading happen.
            // The caller gets an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();

                    questionDetailsModel.basic.question_id = (cursor.getString(cursor.getColumnIndex("question_id")));
                    questionDetailsModel.basic.form_id = (cursor.getString(cursor.getColumnIndex("form_id")));
                    questionDetailsModel.basic.question_key = (cursor.getString(cursor.getColumnIndex("question_key")));
                    questionDetailsModel.basic.question_title = (cursor.getString(cursor.getColumnIndex("question_title")));
                    questionDetailsModel.basic.question_image = (cursor.getString(cursor.getColumnIndex("question_image")));
                    questionDetailsModel.basic.question_type = (cursor.getString(cursor.getColumnIndex("question_type")));
                    // Only this reader copies is_preview into form_preview; the other
                    // QuestionDetailsModel readers leave it unset.
                    questionDetailsModel.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
                    questionDetailsModel.basic.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    questionDetailsModel.basic.default_value = (cursor.getString(cursor.getColumnIndex("default_value")));
                    questionDetailsModel.basic.validation_conditions = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    questionDetailsModel.basic.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    questionDetailsModel.basic.matrix_type = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    questionDetailsModel.basic.matrix_column = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    questionDetailsModel.basic.matrix_row = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    questionDetailsModel.basic.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    questionDetailsModel.basic.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    // field_order is converted from int to its decimal text; a stored 3 becomes
                    // "3".
                    questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    questionDetailsModel.basic.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));

                    // help_text is read into a local and parsed with a fresh Gson. A NULL or
                    // "null" value gives a null helptext.
                    String value = (cursor.getString(cursor.getColumnIndex("help_text")));

                    Gson gson = new Gson();
                    questionDetailsModel.basic.helptext = gson.fromJson(value, HelpText.class);

                    questionDetailsModel.basic.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    questionDetailsModel.basic.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    questionDetailsModel.basic.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    questionDetailsModel.basic.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));

                    questionDetailsModel.basic.group_id = (cursor.getString(cursor.getColumnIndex("group_id")));
                    questionDetailsModel.basic.section_id = (cursor.getString(cursor.getColumnIndex("section_id")));
                    // The question type is read again from the cursor. The check ignores case, so
                    // "multiplefields" also queues the id.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiField = new MultiFieldIdWithList();
                            multiField.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(multiField);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    questionDetailsModel.basic.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));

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

                    // The options column is parsed in two stages: a value that parses but is not
                    // an array is caught on its own below.
                    String options = (cursor.getString(cursor.getColumnIndex("options")));
                    questionDetailsModel.option = new ArrayList<>();

                    try {
                        // jsonArrayOptions stays null unless the parsed value is an array. This
                        // lets a JSON object or a "null" value fall through to an empty list
                        // without reaching the outer catch.
                        JsonArray jsonArrayOptions = null;
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(options);
                        try {
                            // getAsJsonArray throws IllegalStateException for non-array values;
                            // the exception is printed and the null array skips the loop.
                            jsonArrayOptions = jsonElement.getAsJsonArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Without an array, the question keeps the empty option list created
                        // above.
                        if (jsonArrayOptions != null) {
                            for (int i = 0; i < jsonArrayOptions.size(); i++) {
                                // Each element must be a JSON object; an element that is not fails
                                // the cast, and the outer catch keeps only the options added
                                // before it.
                                JsonObject jsonObjectOptions = (JsonObject) jsonArrayOptions.get(i);
                                Gson optionsGson = new Gson();
                                OptionsModel optionsModel = optionsGson.fromJson(jsonObjectOptions, OptionsModel.class);
                                questionDetailsModel.option.add(optionsModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The question is added after its options, preserving field_order.
                    questionDetailsModelList.add(questionDetailsModel);
                    cursor.moveToNext();

                }
                cursor.close();

                // The handle is closed before the lookups, which open their own through context.
                if (dbHelper != null) {
                    myDataBase.close(); // Closing database connection
                }

                // Lookups need a dbHelper. With a caller's handle, questions come back without
                // replacement, autofill or logic data, but the multi-field pass below still runs.
                if (dbHelper != null) {

                    for (int k1 = 0; k1 < questionDetailsModelList.size(); k1++) {

                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        // Five companion reads run per question, each keyed by userId, formId and
                        // the question id.
                        questionDetailsModelList.get(k1).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, questionDetailsModelList.get(k1).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        questionDetailsModelList.get(k1).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionDetailsModelList.get(k1).basic.question_id));

                        LogicModel logic = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionDetailsModelList.get(k1).basic.question_id);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, questionDetailsModelList.get(k1).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionDetailsModelList.get(k1).basic.question_id);

                        questionDetailsModelList.get(k1).logic = logic;

                    }


                }

                // This pass runs even without a dbHelper. It then uses the caller's handle, which
                // is still open, through the SQLiteDatabase constructor of
                // MultiFieldFormActivityQuestionsTable.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            // This reopens through DbHelper.getInstanceDC as a writable handle and
                            // stores it back in myDataBase. The handle is closed again after the
                            // loop when dbHelper is set.
                            if (!myDataBase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(context);
                                myDataBase = dbHelper.getWritableDatabase();
                            }
                            // The table is built on the handle rather than on context, so it
                            // shares the connection this method holds.
                            MultiFieldFormActivityQuestionsTable table = new MultiFieldFormActivityQuestionsTable(myDataBase);
                            // The arguments are userId, the queued multi-field id, formId, langID
                            // and stakeholderId.
                            List<QuestionDetailsModel> multiFieldQuestions = table.getAllQuestion(userId, list.get(i).multiFieldId, formId, langID, stakeholderId);
                            // The first question whose id matches the queued id, ignoring case,
                            // receives a new list of sub-questions. Later matches are not
                            // searched.
                            for (int d = 0; d < questionDetailsModelList.size(); d++) {
                                if (questionDetailsModelList.get(d).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    questionDetailsModelList.get(d).multifield_option = new ArrayList<>();
                                    questionDetailsModelList.get(d).multifield_option.addAll(multiFieldQuestions);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // A failure for one id is printed, and the next id is processed, so
                            // one bad multi-field question does not stop the others.
                            e.printStackTrace();
                        }
                    }
                    if (dbHelper != null && myDataBase.isOpen())
                        myDataBase.close();
                }
            } else {
                if (cursor != null)
                    cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list can mean no matching rows or a failure before the first row was built.
        return questionDetailsModelList;
    }

/**
 * Reads rows of screenFormQuestions whose question_id is in question_id_col, binding each id as
 * its own placeholder. pid, aid, subjectId, lang_id, stakeHolderId and groupId do not narrow the
 * query; user_id and form_id only key the companion lookups.
 */
@SuppressWarnings("ALL")

    public List<FormQuestionDbModel> getAllQuestionAdvance(String user_id, String pid, String aid, String
            subjectId,
                                                           String form_id, String lang_id, String
                                                                   stakeHolderId, String groupId, String question_id_col) {
        // The handle is opened readable because this path makes no writes.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
        try {
            try {
                // For the input "3, '5'", questionIdArgs gives {"3","5"} and the loop writes
                // "?,?", so the query ends with IN (?,?) and one argument for each id.
                String[] questionIds = questionIdArgs(question_id_col);
                // One question mark is added per id, with commas between them, so the number of
                // placeholders always equals the length of questionIds.
                StringBuilder placeholders = new StringBuilder();
                for (int p = 0; p < questionIds.length; p++) {
                    if (p > 0)
                        placeholders.append(",");
                    placeholders.append("?");
                }
                // Only placeholders enter the SQL text; the ids themselves travel as arguments, so
                // quotes or commas inside an id cannot change the statement.
                String Query = "SELECT * FROM screenFormQuestions WHERE question_id IN (" +
                        placeholders + ")";
                // Each id binds as text. question_id comparisons with INTEGER affinity let "5"
                // match a stored 5.
                Cursor cursor = myDataBase.rawQuery(Query, questionIds);
                FormQuestionDbModel formQuestionDbModel;
                // The nested checks skip mapping when the cursor is null or empty; the close below
                // then runs in both cases.
                if (cursor != null)
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            formQuestionDbModel = new FormQuestionDbModel();
                            formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                            formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex
                                    ("question_id"));
                            formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                            formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex
                                    ("stakeholder_id"));
                            formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex
                                    ("question_key"));
                            formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex
                                    ("question_title"));
                            formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex
                                    ("question_image"));
                            formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex
                                    ("question_type"));
                            formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex
                                    ("question_required"));
                            formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex
                                    ("default_value"));
                            formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex
                                    ("validation_condition"));
                            // A malformed options value throws to the inner catch. The rows mapped
                            // before it are kept and the rest are dropped.
                            formQuestionDbModel.options = getOptions(cursor.getString(cursor
                                    .getColumnIndex("options")));
                            formQuestionDbModel.multifield_option = cursor.getString(cursor
                                    .getColumnIndex("multifield_option"));
                            formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex
                                    ("no_of_values"));
                            formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex
                                    ("answer"));
                            formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex
                                    ("skip_question"));
                            formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex
                                    ("allow_values_options"));
                            formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex
                                    ("is_answer"));
                            formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex
                                    ("visited"));
                            formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex
                                    ("qc_type"));
                            formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex
                                    ("answer_status"));
                            formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex
                                    ("matrix_type"));
                            formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex
                                    ("matrix_column"));
                            formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex
                                    ("matrix_row"));
                            formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex
                                    ("question_pointer"));
                            formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex
                                    ("hidden"));
                            formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex
                                    ("future_date"));
                            formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex
                                    ("field_order"));
                            formQuestionDbModel.displayConditions = cursor.getString(cursor
                                    .getColumnIndex("display_conditions"));
                            // help_text parsing uses a fresh Gson; a null helptext was stored as
                            // "null" and reads back as null.
                            formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor
                                    .getColumnIndex("help_text")), HelpText.class);
                            formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex
                                    ("place_holder"));
                            formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex
                                    ("max_length"));
                            formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex
                                    ("minimum"));
                            formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex
                                    ("maximum"));
                            formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex
                                    ("isInCorrect"));
                            // start_date is read into startDate here; the QuestionDetailsModel
                            // readers do not read it.
                            formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex
                                    ("start_date"));
                            formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex
                                    ("multiple_response_type"));
                            formQuestionDbModel.multiple_number_answer = cursor.getString(cursor
                                    .getColumnIndex("multiple_number_answer"));
                            formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor
                                    .getColumnIndex("advance_checkbox_setting"));
                            formQuestionDbModel.autofill_setting = cursor.getString(cursor
                                    .getColumnIndex("autofill_setting"));
                            formQuestionDbModel.replacement_setting = cursor.getString(cursor
                                    .getColumnIndex("replacement_setting"));
                            formQuestionDbModel.score_preference = cursor.getString(cursor
                                    .getColumnIndex("score_preference"));
                            formQuestionDbModel.relational_field = cursor.getString(cursor
                                    .getColumnIndex("relational_field"));
                            formQuestionDbModel.title_replacement = cursor.getString(cursor
                                    .getColumnIndex("title_replacement"));
                            formQuestionDbModel.option_replacement = cursor.getString(cursor
                                    .getColumnIndex("option_replacement"));
                            formQuestionDbModel.level_preference = cursor.getString(cursor
                                    .getColumnIndex("level_preference"));
                            formQuestionDbModel.dynamic_query = cursor.getString(cursor
                                    .getColumnIndex("dynamic_query"));
                            formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor
                                    .getColumnIndex("dynamic_eligibility_status"));
                            formQuestionDbModel.month_calculation_status = cursor.getString(cursor
                                    .getColumnIndex("month_calculation_status"));
                            formQuestionDbModel.equation = cursor.getString(cursor
                                    .getColumnIndex("question_equation"));
                            formQuestionDbModel.skip_setting = cursor.getString(cursor
                                    .getColumnIndex("skip_setting_status"));
                            formQuestionDbModel.unknown = cursor.getString(cursor
                                    .getColumnIndex("unknown"));
                            formQuestionDbModel.relational = cursor.getInt(cursor
                                    .getColumnIndex("relational_subject"));
                            formQuestionDbModel.current_date_time = cursor.getString(cursor
                                    .getColumnIndex("is_current_datetime"));
                            // The cursor has no ORDER BY here, so rows come in SQLite's order, not
                            // field_order.
                            formQuestionDbModelList.add(formQuestionDbModel);
                            cursor.moveToNext();
                        }
                    }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // The outer finally closes a handle opened through dbHelper, even when the inner catch
            // already handled a failure.
            if (dbHelper != null)
                myDataBase.close();
        }

        //last logic section
        if (dbHelper != null)
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                // This loop is guarded by dbHelper != null, so a caller's handle yields rows
                // without lookups. The lookups use the user_id and form_id parameters, not each
                // row's stored ids.
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable
                        (context);
                formQuestionDbModelList.get(i).replacement_setting_data.addAll
                        (questionTitleReplacementTable.getFormTitle(user_id, form_id, formQuestionDbModelList
                                .get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionDbModelList.get(i).autofill_setting_data.addAll
                        (autoFillQuestionTable.getFormTitle(user_id, form_id, formQuestionDbModelList
                                .get(i).questionId));


                // A fresh LogicModel receives the three logic lists and then replaces the row's
                // logic.
                LogicModel logicModel = new LogicModel();

                //form skip pattern
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                //validation condition
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                //field skip pattern
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);


                // Assigning logic last means a lookup that throws leaves this row without logic
                // and ends the method with that exception.
                formQuestionDbModelList.get(i).logic = logicModel;

            }

        return formQuestionDbModelList;
    }


    /**
     * Turns a comma list into bare ids. Each part is trimmed, one matching pair of single or
     * double quotes is removed, and empty parts are dropped. The input "'12', \"15\" ,,7" yields
     * {"12","15","7"}; null yields an empty array.
     */
    private String[] questionIdArgs(String idList) {
        List<String> ids = new ArrayList<>();
        // A null input skips the loop and produces an array of length zero.
        if (idList != null)
            for (String part : idList.split(",")) {
                String id = part.trim();
                // Both ends must hold the same quote and the id must be at least two characters
                // long. A lone quote stays "'", and a mixed '12" keeps both marks.
                if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'"))
                        || (id.startsWith("\"") && id.endsWith("\""))))
                    id = id.substring(1, id.length() - 1);
                // An empty part, from ",," or from quotes around nothing such as "''", is not
                // added, so it never becomes a placeholder.
                if (!id.isEmpty())
                    ids.add(id);
            }
        // The result keeps the input order, which is the order of the IN placeholders built from
        // it.
        return ids.toArray(new String[0]);
    }


    // get all question with answer list
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String pid, String aid,
                                                              String subjectId, String form_id, String lang_id,
                                                              String stakeHolderId) {
        // Maps every row of one form for a user, project, activity, subject, language and
        // stakeholder, in field_order, into FormQuestionDbModel with its answer state. It then
        // adds companion data when a dbHelper is present. Unlike getAllQuestionAnswerListTwo, it
        // keeps the stored answer of MultipleFields rows.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
        try {
            try {


                // The seven arguments match the placeholders in order: user, project, activity,
                // subject, form, language, stakeholder.
                Cursor cursor = myDataBase.query("studyForms", null,
                        "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                        new String[]{user_id, pid, aid, subjectId, form_id, lang_id, stakeHolderId},
                        null, null, "field_order", null);

                FormQuestionDbModel formQuestionDbModel;
                if (cursor != null)
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            formQuestionDbModel = new FormQuestionDbModel();
                            formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                            formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex
                                    ("question_id"));
                            formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                            formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex
                                    ("stakeholder_id"));
                            formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex
                                    ("question_key"));
                            formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex
                                    ("question_title"));
                            formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex
                                    ("question_image"));
                            formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex
                                    ("question_type"));
                            formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex
                                    ("question_required"));
                            formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex
                                    ("default_value"));
                            formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex
                                    ("validation_condition"));
                            // A malformed options value throws to the inner catch, leaving the
                            // rows already mapped and skipping the rest.
                            formQuestionDbModel.options = getOptions(cursor.getString(cursor
                                    .getColumnIndex("options")));
                            formQuestionDbModel.multifield_option = cursor.getString(cursor
                                    .getColumnIndex("multifield_option"));
                            formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex
                                    ("answer"));
                            formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex
                                    ("skip_question"));
                            formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex
                                    ("allow_values_options"));
                            formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex
                                    ("is_answer"));
                            formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex
                                    ("visited"));
                            formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex
                                    ("qc_type"));
                            formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex
                                    ("answer_status"));
                            formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex
                                    ("matrix_type"));
                            formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex
                                    ("matrix_column"));
                            formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex
                                    ("matrix_row"));
                            formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex
                                    ("question_pointer"));
                            formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex
                                    ("no_of_values"));
                            formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex
                                    ("hidden"));
                            formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex
                                    ("future_date"));
                            formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex
                                    ("field_order"));
                            formQuestionDbModel.displayConditions = cursor.getString(cursor
                                    .getColumnIndex("display_conditions"));
                            // A new Gson parses help_text for each row; the text "null" gives a
                            // null helptext.
                            formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor
                                    .getColumnIndex("help_text")), HelpText.class);
                            formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex
                                    ("place_holder"));
                            formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex
                                    ("max_length"));
                            formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex
                                    ("minimum"));
                            formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex
                                    ("maximum"));
                            formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex
                                    ("isInCorrect"));
                            formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex
                                    ("start_date"));
                            formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex
                                    ("multiple_response_type"));
                            formQuestionDbModel.multiple_number_answer = cursor.getString(cursor
                                    .getColumnIndex("multiple_number_answer"));
                            formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor
                                    .getColumnIndex("advance_checkbox_setting"));
                            formQuestionDbModel.autofill_setting = cursor.getString(cursor
                                    .getColumnIndex("autofill_setting"));
                            formQuestionDbModel.replacement_setting = cursor.getString(cursor
                                    .getColumnIndex("replacement_setting"));
                            formQuestionDbModel.score_preference = cursor.getString(cursor
                                    .getColumnIndex("score_preference"));
                            formQuestionDbModel.relational_field = cursor.getString(cursor
                                    .getColumnIndex("relational_field"));
                            formQuestionDbModel.title_replacement = cursor.getString(cursor
                                    .getColumnIndex("title_replacement"));
                            formQuestionDbModel.option_replacement = cursor.getString(cursor
                                    .getColumnIndex("option_replacement"));
                            formQuestionDbModel.level_preference = cursor.getString(cursor
                                    .getColumnIndex("level_preference"));
                            formQuestionDbModel.dynamic_query = cursor.getString(cursor
                                    .getColumnIndex("dynamic_query"));
                            formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor
                                    .getColumnIndex("dynamic_eligibility_status"));
                            formQuestionDbModel.month_calculation_status = cursor.getString(cursor
                                    .getColumnIndex("month_calculation_status"));
                            formQuestionDbModel.equation = cursor.getString(cursor
                                    .getColumnIndex("question_equation"));
                            formQuestionDbModel.skip_setting = cursor.getString(cursor
                                    .getColumnIndex("skip_setting_status"));
                            formQuestionDbModel.unknown = cursor.getString(cursor
                                    .getColumnIndex("unknown"));
                            formQuestionDbModel.relational = cursor.getInt(cursor
                                    .getColumnIndex("relational_subject"));
                            formQuestionDbModel.current_date_time = cursor.getString(cursor
                                    .getColumnIndex("is_current_datetime"));
                            // Rows are appended in field_order, so the list index follows the
                            // form's display order.
                            formQuestionDbModelList.add(formQuestionDbModel);
                            cursor.moveToNext();
                        }
                        // The cursor is closed in both the found and empty branches.
                        cursor.close();
                    } else
                        cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // The finally block closes the dbHelper handle before the lookups, which open their
            // own handles through context.
            if (dbHelper != null)
                myDataBase.close();
        }

        //last logic section
        if (dbHelper != null)
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable
                        (context);
                // Replacement entries found for the row's question are appended to its existing
                // list rather than replacing it.
                formQuestionDbModelList.get(i).replacement_setting_data.addAll
                        (questionTitleReplacementTable.getFormTitle(user_id, form_id, formQuestionDbModelList
                                .get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionDbModelList.get(i).autofill_setting_data.addAll
                        (autoFillQuestionTable.getFormTitle(user_id, form_id, formQuestionDbModelList
                                .get(i).questionId));

                LogicModel logicModel = new LogicModel();

                //form skip pattern
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                //validation condition
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                //field skip pattern
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);


                // The row's logic is replaced by the newly built model, discarding any earlier
                // value.
                formQuestionDbModelList.get(i).logic = logicModel;

            }

        // An empty list means no rows matched or the query failed before any row was read.
        return formQuestionDbModelList;
    }


    // get all question with answer list, filtered by group
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String pid, String aid,
                                                                    String subjectId, String form_id, String lang_id,
                                                                    String stakeHolderId, String groupId) {
        // Like getAllQuestionAnswerList, but limited to one group_id. It does not read the
        // multifield_option column, so that field keeps the model's initial value.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // list is reset here and nothing in this method adds to it, so multi-field ids from
        // earlier calls are dropped.
        list = new ArrayList<>();
        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
        try {
            try {


                // groupId binds before stakeHolderId because group_id=? comes before
                // stakeholder_id=? in the selection.
                Cursor cursor = myDataBase.query("studyForms", null,
                        "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND "
                                + "stakeholder_id=? ",
                        new String[]{user_id, pid, aid, subjectId, form_id, lang_id, groupId, stakeHolderId},
                        null, null, "field_order", null);

                FormQuestionDbModel formQuestionDbModel;
                if (cursor != null)
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            formQuestionDbModel = new FormQuestionDbModel();
                            formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                            formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex
                                    ("question_id"));
                            formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                            formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex
                                    ("stakeholder_id"));
                            formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex
                                    ("question_key"));
                            formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex
                                    ("question_title"));
                            formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex
                                    ("question_image"));
                            formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex
                                    ("question_type"));
                            formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex
                                    ("question_required"));
                            formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex
                                    ("default_value"));
                            formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex
                                    ("validation_condition"));
                            // A malformed options value throws to the inner catch, ending the row
                            // loop with the rows read so far.
                            formQuestionDbModel.options = getOptions(cursor.getString(cursor
                                    .getColumnIndex("options")));
                            formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex
                                    ("answer"));
                            formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex
                                    ("no_of_values"));
                            formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex
                                    ("skip_question"));
                            formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex
                                    ("allow_values_options"));
                            formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex
                                    ("is_answer"));
                            formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex
                                    ("visited"));
                            formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex
                                    ("qc_type"));
                            formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex
                                    ("answer_status"));
                            formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex
                                    ("matrix_type"));
                            formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex
                                    ("matrix_column"));
                            formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex
                                    ("matrix_row"));
                            formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex
                                    ("question_pointer"));
                            formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex
                                    ("future_date"));
                            formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex
                                    ("hidden"));
                            formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex
                                    ("field_order"));
                            formQuestionDbModel.displayConditions = cursor.getString(cursor
                                    .getColumnIndex("display_conditions"));
                            formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor
                                    .getColumnIndex("help_text")), HelpText.class);
                            formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex
                                    ("place_holder"));
                            formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex
                                    ("max_length"));
                            formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex
                                    ("minimum"));
                            formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex
                                    ("maximum"));
                            formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex
                                    ("isInCorrect"));
                            formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex
                                    ("start_date"));
                            formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex
                                    ("multiple_response_type"));
                            formQuestionDbModel.multiple_number_answer = cursor.getString(cursor
                                    .getColumnIndex("multiple_number_answer"));
                            formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor
                                    .getColumnIndex("advance_checkbox_setting"));
                            formQuestionDbModel.autofill_setting = cursor.getString(cursor
                                    .getColumnIndex("autofill_setting"));
                            formQuestionDbModel.replacement_setting = cursor.getString(cursor
                                    .getColumnIndex("replacement_setting"));
                            formQuestionDbModel.score_preference = cursor.getString(cursor
                                    .getColumnIndex("score_preference"));
                            formQuestionDbModel.relational_field = cursor.getString(cursor
                                    .getColumnIndex("relational_field"));
                            formQuestionDbModel.title_replacement = cursor.getString(cursor
                                    .getColumnIndex("title_replacement"));
                            formQuestionDbModel.option_replacement = cursor.getString(cursor
                                    .getColumnIndex("option_replacement"));
                            formQuestionDbModel.level_preference = cursor.getString(cursor
                                    .getColumnIndex("level_preference"));
                            formQuestionDbModel.dynamic_query = cursor.getString(cursor
                                    .getColumnIndex("dynamic_query"));
                            formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor
                                    .getColumnIndex("dynamic_eligibility_status"));
                            formQuestionDbModel.month_calculation_status = cursor.getString(cursor
                                    .getColumnIndex("month_calculation_status"));
                            formQuestionDbModel.equation = cursor.getString(cursor
                                    .getColumnIndex("question_equation"));
                            formQuestionDbModel.skip_setting = cursor.getString(cursor
                                    .getColumnIndex("skip_setting_status"));
                            formQuestionDbModel.unknown = cursor.getString(cursor
                                    .getColumnIndex("unknown"));
                            formQuestionDbModel.relational = cursor.getInt(cursor
                                    .getColumnIndex("relational_subject"));
                            formQuestionDbModel.current_date_time = cursor.getString(cursor
                                    .getColumnIndex("is_current_datetime"));
                            formQuestionDbModelList.add(formQuestionDbModel);
                            cursor.moveToNext();
                        }
                        // The cursor is closed only when rows were found.
                        cursor.close();
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // The handle opened through dbHelper is closed before any lookups, even on failure.
            if (dbHelper != null)
                myDataBase.close();
        }

        //last logic section
        if (dbHelper != null)
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable
                        (context);
                // Lookups use the user_id and form_id parameters and each row's questionId.
                formQuestionDbModelList.get(i).replacement_setting_data.addAll
                        (questionTitleReplacementTable.getFormTitle(user_id, form_id, formQuestionDbModelList
                                .get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionDbModelList.get(i).autofill_setting_data.addAll
                        (autoFillQuestionTable.getFormTitle(user_id, form_id, formQuestionDbModelList
                                .get(i).questionId));

                LogicModel logicModel = new LogicModel();

                //form skip pattern
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                //validation condition
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                //field skip pattern
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);


                formQuestionDbModelList.get(i).logic = logicModel;

            }

        // The list is returned in field_order and may be empty.
        return formQuestionDbModelList;
    }

/**
 * Returns only the rows marked as skipped (skip_question = 1) for one form context, in
 * field_order. Each gets companion data through lookups that run without a dbHelper guard.
 */
@SuppressWarnings("ALL")

    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> selectList = new ArrayList<>();
        try {
            // "1" binds to skip_question, and INTEGER affinity makes it match stored 1.
            // stakeHolderId is the last argument, matching stakeholder_id=? at the end.
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, "1", stakeHolderId}, null, null, "field_order", null);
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
                    // getOptions may throw on a malformed value; the catch then keeps only the
                    // rows mapped before it.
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
                    // Rows are appended in field_order, so skipped questions come back in display
                    // order.
                    selectList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A handle opened through dbHelper is closed here whether or not the read succeeded.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Every skipped row gets five companion reads, built from context whatever constructor was
        // used.
        for(int i =0; i<selectList.size();i++){

            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            // Title replacement entries are keyed by userId, the formId parameter and the row's
            // question id.
            selectList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId,selectList.get(i).questionId));

            AutoFillQuestionTable autoFill = new AutoFillQuestionTable(context);
            selectList.get(i).autofill_setting_data.addAll(autoFill.getFormTitle(userId, formId, selectList.get(i).questionId));

            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable skipPattern = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = skipPattern.getFormSkipPattern(userId, formId,selectList.get(i).questionId);

            ValidationConditionTable validationCondition = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationCondition.getValidationCondition(userId, formId,selectList.get(i).questionId);

            FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = skipPatternTable.getFormSkipPattern(userId, formId,selectList.get(i).questionId);

            // The logic object is attached only after all three reads succeed; an exception leaves
            // the method without returning.
            selectList.get(i).logic = logicModel;

        }
        // An empty list means no skipped questions in that form context, or a failed read.
        return selectList;
    }

    /**
     * Skipped rows (skip_question = 1) of one group within a form context, in field_order, with
     * companion data looked up for each row.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String groupId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> selectList = new ArrayList<>();
        try {
            // The argument order is user, project, activity, subject, form, language, "1",
            // groupId, stakeHolderId, matching the selection placeholder by placeholder.
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, "1", groupId, stakeHolderId}, null, null, "field_order", null);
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
                    selectList.add(model);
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

        // Lookups for group rows use the same keys as the ungrouped version: userId, formId and
        // the row's question id.
        for(int i =0; i<selectList.size();i++){

            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            selectList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId,selectList.get(i).questionId));

            AutoFillQuestionTable autoFill = new AutoFillQuestionTable(context);
            selectList.get(i).autofill_setting_data.addAll(autoFill.getFormTitle(userId, formId, selectList.get(i).questionId));

            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable skipPattern = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = skipPattern.getFormSkipPattern(userId, formId,selectList.get(i).questionId);

            ValidationConditionTable validationCondition = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationCondition.getValidationCondition(userId, formId,selectList.get(i).questionId);
            FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = skipPatternTable.getFormSkipPattern(userId, formId,selectList.get(i).questionId);

            selectList.get(i).logic = logicModel;
        }
        return selectList;
    }

    /* Get data by section id */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String sectionId) {
        // Skipped rows (skip_question = 1) of one section within a form context, in field_order,
        // with companion data looked up for each row.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> selectList = new ArrayList<>();
        try {
            // sectionId binds to section_id, placed between "1" for skip_question and
            // stakeHolderId, as the selection orders them.
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, "1", sectionId, stakeHolderId}, null, null, "field_order", null);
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
                    selectList.add(model);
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

        // Each row's companion reads are built from context and run even without a dbHelper.
        for(int i =0; i<selectList.size();i++){

            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            selectList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId,selectList.get(i).questionId));

            AutoFillQuestionTable autoFill = new AutoFillQuestionTable(context);
            selectList.get(i).autofill_setting_data.addAll(autoFill.getFormTitle(userId, formId, selectList.get(i).questionId));

            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable skipPattern = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = skipPattern.getFormSkipPattern(userId, formId,selectList.get(i).questionId);

            ValidationConditionTable validationCondition = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationCondition.getValidationCondition(userId, formId,selectList.get(i).questionId);

            FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = skipPatternTable.getFormSkipPattern(userId, formId,selectList.get(i).questionId);

            selectList.get(i).logic = logicModel;
        }
        return selectList;
    }

    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String currProjId, String currActivityId, String currSubSubjectId, String formId,
                                                                   String langId, String currStakeHolderId, String getDashboardSubjectId) {
        // Reads one section of a form, answered or not, in field_order, with lookups only when a
        // dbHelper is present.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // list is reset and not filled here, so earlier multi-field ids are discarded.
        list = new ArrayList<>();
        List<FormQuestionDbModel> fields = new ArrayList<FormQuestionDbModel>();
        try {
            // the last parameter is matched against section_id, the one before it against stakeholder_id
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=?"
                            + " AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{userId, currProjId, currActivityId, currSubSubjectId, formId, langId, getDashboardSubjectId, currStakeHolderId}, null, null, "field_order", null);
            // An empty result skips mapping, and the method returns an empty list after closing
            // the handle.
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
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // help_text parses to a HelpText, or to null for a NULL column or the text
                    // "null".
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
                    fields.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The handle from dbHelper is closed in finally before the guarded lookups run.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // With a caller's handle, the section rows are returned without replacement, autofill or
        // logic data.
        if (dbHelper != null) {
            for (int i = 0; i < fields.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                fields.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, fields.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                fields.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, fields.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, fields.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, fields.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, fields.get(i).questionId);
                fields.get(i).logic = logicModel;
            }
        }
        // The rows are in field_order within the section.
        return fields;
    }

    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId, String currProjId, String currActivityId,
                                                                 String currSubSubjectId, String formId, String langId, String currStakeHolderId) {
        // Reads every row of a form in field_order. For MultipleFields questions, it replaces the
        // answer with a JSON array built from the sub-question answers. Lookups and that
        // replacement run only with a dbHelper.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // list is reset so that only MultipleFields ids found in this form are expanded below.
        list = new ArrayList<>();
        List<FormQuestionDbModel> fields = new ArrayList<FormQuestionDbModel>();
        try {
            // The seven arguments bind to user, project, activity, subject, form, language and
            // stakeholder, in that order.
            Cursor cursor = myDataBase.query("studyForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=?"
                            + " AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, currProjId, currActivityId, currSubSubjectId, formId, langId, currStakeHolderId},
                    null, null, "field_order", null);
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
                    // multi-field questions get their answer assembled from their sub-fields below
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList obj = new MultiFieldIdWithList();
                            obj.multiFieldId = formQuestionDbModel.questionId;
                            list.add(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Other question types keep their stored answer. MultipleFields rows leave
                        // answer at the model's initial value until the pass below fills it.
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
                    // help_text parses to a HelpText, or to null when the stored text is "null".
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
                    fields.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                // The cursor and handle are closed before the lookups and the multi-field pass,
                // which open handles of their own through context.
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }
                // With a caller's handle, rows come back without companion data, and
                // MultipleFields answers are not assembled.
                if (dbHelper != null) {
                    for (int i = 0; i < fields.size(); i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        fields.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, fields.get(i).questionId));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        fields.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, fields.get(i).questionId));
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, fields.get(i).questionId);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, fields.get(i).questionId);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, fields.get(i).questionId);
                        fields.get(i).logic = logicModel;
                    }
                }
                // Runs only with a dbHelper and at least one queued id. Each id is read through a
                // MultiFieldFormActivityQuestionsTable built from context.
                if (dbHelper != null && list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            // The arguments are userId, the multi-field id, then project,
                            // activity, subject, form, language and stakeholder, in that order.
                            List<FormQuestionDbModel> list1 = new MultiFieldFormActivityQuestionsTable(context).getAllQuestionAnswerList(userId, list.get(i).multiFieldId, currProjId,
                                    currActivityId, currSubSubjectId, formId, langId, currStakeHolderId);
                            // The first field whose questionId equals the multi-field id, ignoring
                            // case, receives the combined answer.
                            for (int j = 0; j < fields.size(); j++) {
                                if (fields.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    // Sub-answers are collected in the order the sub-table returns
                                    // them.
                                    List<String> answer = new ArrayList<>();
                                    for (int k = 0; k < list1.size(); k++) {
                                        answer.add(list1.get(k).getAnswer());
                                    }
                                    // Sub-answers "red" and "42" become the stored string
                                    // ["red","42"], and no sub-rows give "[]". This replaces the
                                    // answer field that was left unset above.
                                    fields.get(j).answer = new Gson().toJson(answer);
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
        // The list is in field_order. A failure above returns the rows built so far, without the
        // later passes.
        return fields;
    }

	/**
	 * Like questionIdArgs, but it keeps empty parts. "4,,'9'" gives ["4","","9"], and each entry
	 * becomes a placeholder. Trailing empty parts vanish because String.split drops them, so
	 * "4,5," gives ["4","5"]. Null gives an empty list.
	 */
	private static List<String> splitIdList(String ids) {
		List<String> result = new ArrayList<String>();
		if (ids == null) {
			return result;
		}
		for (String part : ids.split(",")) {
			String id = part.trim();
			// One matching pair of single or double quotes is stripped only when the part has at
			// least two characters, so "'7'" becomes "7".
			if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
				id = id.substring(1, id.length() - 1);
			}
			// Unlike questionIdArgs, an empty part is kept and binds as an empty string.
			result.add(id);
		}
		return result;
	}
	/**
	 * Returns the rows of one form context whose question_id is in questionIds. Companion data is
	 * added when a dbHelper is present.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String user_id, String project_id, String activity_id, String subject_id, String form_id, String langId , String stakeholderId, String questionIds) {
		if (dbHelper != null) {
			this.myDataBase=dbHelper.getReadableDatabase();
		}
		// This local list holds the results and shadows the field, so the field of multi-field ids
		// is untouched here.
		List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();
		try {


			// The seven filter values are added first and the ids after, matching the order of the
			// question marks in the SQL below.
			List<String> queryArgs = new ArrayList<String>();
			queryArgs.add(String.valueOf(user_id));
			queryArgs.add(String.valueOf(project_id));
			queryArgs.add(String.valueOf(activity_id));
			queryArgs.add(String.valueOf(subject_id));
			queryArgs.add(String.valueOf(form_id));
			queryArgs.add(String.valueOf(langId));
			queryArgs.add(String.valueOf(stakeholderId));
			StringBuilder placeholders = new StringBuilder();
			// Each id adds one placeholder and one argument in step. Three ids give "?,?,?" and
			// ten arguments in total.
			for (String id : splitIdList(questionIds)) {
				if (placeholders.length() > 0) {
					placeholders.append(",");
				}
				placeholders.append("?");
				queryArgs.add(id);
			}

			// Only question marks are concatenated into the SQL, so the ids never become part of
			// the statement text.
			Cursor cursor = myDataBase.rawQuery("SELECT * FROM studyForms WHERE user_id = ? AND project_id = ? AND activity_id = ? AND subject_id = ? AND form_id = ? AND lang_id = ? AND stakeholder_id = ?" +
							" AND question_id" +" IN ("+placeholders+")" ,
					queryArgs.toArray(new String[queryArgs.size()]));


            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model=new FormQuestionDbModel();

					model.userId =cursor. getString(cursor.getColumnIndex("user_id"));
					model.questionId =cursor. getString(cursor.getColumnIndex("question_id"));
					model.formId =cursor. getString(cursor.getColumnIndex("form_id"));
                    model.stakeHolderId=cursor. getString(cursor.getColumnIndex("stakeholder_id"));
                    model.questionKey =cursor. getString(cursor.getColumnIndex("question_key"));
					model.questionTitle =cursor. getString(cursor.getColumnIndex("question_title"));
					model.questionImage =cursor. getString(cursor.getColumnIndex("question_image"));
					model.questionType =cursor. getString(cursor.getColumnIndex("question_type"));
					model.required =cursor. getString(cursor.getColumnIndex("question_required"));
					model. defaultValue =cursor. getString(cursor.getColumnIndex("default_value"));
                    model. validationConditons =cursor. getString(cursor.getColumnIndex("validation_condition"));
                    String options=cursor. getString(cursor.getColumnIndex("options"));
                    // A malformed options value throws to the catch, and the rows read before it
                    // are returned.
                    model. options =getOptions(options);
                    model.multifield_option =cursor. getString(cursor.getColumnIndex("multifield_option"));
                    model. answer =cursor. getString(cursor.getColumnIndex("answer"));
                    model. skipQuestion =cursor. getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options =cursor. getString(cursor.getColumnIndex("allow_values_options"));
                    model. isAnswer =cursor. getString(cursor.getColumnIndex("is_answer"));
                    model. visited =cursor. getString(cursor.getColumnIndex("visited"));
                    model.  qcType =cursor.getInt(cursor. getColumnIndex("qc_type"));
                    model. answerStatus =cursor. getInt(cursor.getColumnIndex("answer_status"));
                    model. matrixType =cursor. getString(cursor.getColumnIndex("matrix_type"));
                    model. matrixColumn =cursor. getString(cursor.getColumnIndex("matrix_column"));
                    model. matrixRow =cursor. getString(cursor.getColumnIndex("matrix_row"));
                    model.  questionPointer =cursor.getInt(cursor. getColumnIndex("question_pointer"));
                    model. no_of_values =cursor. getString(cursor.getColumnIndex("no_of_values"));

					model.hidden =cursor. getString(cursor.getColumnIndex("hidden"));
					model.future_date =cursor. getString(cursor.getColumnIndex("future_date"));
					model.field_order =cursor. getInt(cursor.getColumnIndex("field_order"));
					model.displayConditions =cursor. getString(cursor.getColumnIndex("display_conditions"));
					String helptext = cursor. getString(cursor.getColumnIndex("help_text"));
					// help_text is read into a local and parsed with a new Gson; NULL or "null"
					// gives a null helptext.
					model.helptext = new Gson().fromJson(helptext, HelpText.class);
					model.placeholder =cursor. getString(cursor.getColumnIndex("place_holder"));
					model.max_length =cursor. getString(cursor.getColumnIndex("max_length"));
					model.minimum =cursor. getString(cursor.getColumnIndex("minimum"));
					model.maximum =cursor. getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect =cursor. getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate =cursor. getString(cursor.getColumnIndex("start_date"));
					model.multiple_answers =cursor. getString(cursor.getColumnIndex("multiple_response_type"));
					model.multiple_number_answer =cursor. getString(cursor.getColumnIndex("multiple_number_answer"));
					model.advance_checkbox_setting =cursor. getString(cursor.getColumnIndex("advance_checkbox_setting"));
					model.autofill_setting =cursor. getString(cursor.getColumnIndex("autofill_setting"));
					model.replacement_setting =cursor. getString(cursor.getColumnIndex("replacement_setting"));
					model.score_preference =cursor. getString(cursor.getColumnIndex("score_preference"));
					model.relational_field =cursor. getString(cursor.getColumnIndex("relational_field"));
					model.title_replacement =cursor. getString(cursor.getColumnIndex("title_replacement"));
					model.option_replacement =cursor. getString(cursor.getColumnIndex("option_replacement"));
					model.level_preference =cursor. getString(cursor.getColumnIndex("level_preference"));
					model.dynamic_query =cursor. getString(cursor.getColumnIndex("dynamic_query"));
					model.dynamic_eligibility_status =cursor. getString(cursor.getColumnIndex("dynamic_eligibility_status"));
					model.month_calculation_status =cursor. getString(cursor.getColumnIndex("month_calculation_status"));
					model.equation =cursor. getString(cursor.getColumnIndex("question_equation"));
					model.skip_setting =cursor. getString(cursor.getColumnIndex("skip_setting_status"));
					model.unknown =cursor. getString(cursor.getColumnIndex("unknown"));
					model.relational =cursor. getInt(cursor.getColumnIndex("relational_subject"));
					model.current_date_time =cursor. getString(cursor.getColumnIndex("is_current_datetime"));
                    list.add(model);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{

			// The handle is closed in finally when it came from dbHelper, before the lookups
			// below.
			if (dbHelper != null) {
				this.myDataBase.close();
			}
		}
		// With a caller's handle, the rows are returned without companion data.
		if (dbHelper != null) {
			for (int i = 0; i < list.size(); i++) {
				QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
				list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, list.get(i).questionId));
				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, list.get(i).questionId));
				LogicModel logicModel = new LogicModel();
				FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
				logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
				ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
				logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);
				FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
				logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
				list.get(i).logic = logicModel;
			}
		}
		// No ORDER BY is used, so results follow SQLite's order, not the order of questionIds.
		return list;
	}
	/**
	 * Section counterpart of getAllGroupQuestionList. The local list shadows the field here:
	 * this.list holds multi-field ids, while list holds the returned questions.
	 */
	public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id, String project_id, String activity_id, String subject_id, String form_id, String langId, String stakeholderId, String sectionId) {
		if (dbHelper != null) {
			this.myDataBase=dbHelper.getReadableDatabase();
		}
		// This local list is returned; every reference to the multi-field queue in this method
		// goes through this.list.
		List<QuestionDetailsModel> list = new ArrayList<QuestionDetailsModel>();
		try {

			String[] columns = null;
			// section_id comes before stakeholder_id, so sectionId precedes stakeholderId in
			// selectionArgs.
			String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? "  ;
			String[] selectionArgs = { user_id,project_id,activity_id,subject_id,form_id,langId, sectionId, stakeholderId };
			String groupBy = null;
			String having = null;
			String orderBy = "field_order";

			// The seven-argument query overload is used, with no limit, and is ordered by
			// field_order.
			Cursor cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					QuestionDetailsModel model=new QuestionDetailsModel();
					model.basic=new BasicModel();
					model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
					model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
					model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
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
					model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
					model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
					model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
					model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
					String helptext = cursor.getString(cursor.getColumnIndex("help_text"));
					model.basic.helptext = new Gson().fromJson(helptext, HelpText.class);
					model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
					model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
					model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
					model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    // A NULL question_type would throw here and end the row loop in the outer
                    // catch.
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList model1= new MultiFieldIdWithList();
                            model1.multiFieldId =model.basic.question_id;
                            // The id is appended to this.list without clearing it first, so ids
                            // from earlier calls on this instance stay queued.
                            this.list.add(model1);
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

					// The options column is parsed with JsonParser rather than getOptions, so a
					// bad value leaves an empty list instead of ending the loop.
					String optionsString = cursor. getString(cursor.getColumnIndex("options"));
					model.option = new ArrayList<OptionsModel>();
					try {
						JsonParser parser = new JsonParser();
						// A NULL column, the text "null" or a non-array value throws here; the
						// exception is printed and the option list stays empty.
						JsonArray gsonArr = parser.parse(optionsString).getAsJsonArray();
						for (int i = 0; i < gsonArr.size(); i++) {
							JsonObject obj = (JsonObject)gsonArr.get(i);
							OptionsModel model1 = new Gson().fromJson(obj, OptionsModel.class);
							model.option.add(model1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					list.add(model);
					cursor.moveToNext();
				}
				cursor.close();
				// The handle is closed before the lookups only when it came from dbHelper.
				if (dbHelper != null) {
					this.myDataBase.close();
				}
				// These lookups run whenever rows were found, without a dbHelper guard, using the
				// context.
				for (int i = 0; i < list.size(); i++) {
					QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
					list.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, list.get(i).basic.question_id));
					AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
					list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, list.get(i).basic.question_id));
					LogicModel logicModel = new LogicModel();
					FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
					logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).basic.question_id);
					ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
					logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).basic.question_id);
					FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
					logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).basic.question_id);
					list.get(i).logic = logicModel;
				}
	            // The multi-field pass has no dbHelper guard. Each queued id is read through a
	            // MultiFieldFormActivityQuestionsTable built from context.
	            if (this.list != null && this.list.size() > 0) {
	                for (int i = 0; i < this.list.size(); i++) {
	                    try {
	                        MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(context);
	                        // Sub-questions are requested with user_id, the multi-field id,
	                        // form_id, langId and stakeholderId; the section is not passed.
	                        List<QuestionDetailsModel> multiFieldQuestions = multiFieldFormActivityQuestionsTable.getAllQuestion(user_id, this.list.get(i).multiFieldId, form_id, langId, stakeholderId);
	                        for (int j = 0; j < list.size(); j++) {
	                            // The first question with a matching id, ignoring case, gets a new
	                            // list of sub-questions, and the search stops there.
	                            if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
	                                list.get(j).multifield_option = new ArrayList<QuestionDetailsModel>();
	                                list.get(j).multifield_option.addAll(multiFieldQuestions);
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
		// The list can be empty when no rows matched or the query failed before the first row.
		return list;
	}
	/**
	 * Returns the answer of a matching row for user, question and language across any form or
	 * stakeholder. As there is no ORDER BY, the row is whichever SQLite returns first.
	 * Precondition: the instance was built with a Context, because dbHelper is used directly and
	 * the handle is always closed.
	 */
	public String getAnswerOfQuestionId(String user_id, String question_id, String lang_id) {
		this.myDataBase=dbHelper.getReadableDatabase();
		String columns[] = null;
		String selection = "user_id=? AND question_id =? AND lang_id =? ";
		String[] selectionArgs = {user_id,question_id, lang_id};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String answer="";//default answer to be filled in case no answer is found in sql
		Cursor cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			if(cursor.moveToFirst()){
				answer=cursor.getString(cursor.getColumnIndex("answer"));
			}
		}
		// The cursor is closed after the read whether or not a row was found.
		cursor.close();
		this.myDataBase.close();
		return answer;
	}

	/**
	 * Narrows the three-argument version to one form_id. It returns "" when no row matches, and
	 * null when the matched row's answer column is NULL.
	 */
	public String getAnswerOfQuestionId(String user_id, String question_id, String form_id, String lang_id) {
		if (dbHelper != null) {
			this.myDataBase=dbHelper.getReadableDatabase();
		}
		String columns[] = null;
		String selection = "user_id=? AND question_id =? AND form_id =? AND lang_id =? ";
		String[] selectionArgs = {user_id,question_id, form_id, lang_id};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String answer="";//default answer to be filled in case no answer is found in sql
		Cursor cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			if(cursor.moveToFirst()){
				answer=cursor.getString(cursor.getColumnIndex("answer"));
				// The cursor is closed in both branches, so no cursor is left open when the method
				// returns.
				cursor.close();
			} else {
				cursor.close();
			}
		}
		// The handle is closed only when it came from dbHelper.
		if (dbHelper != null) {
			this.myDataBase.close();
		}
		return answer;
	}

	/**
	 * Adds stakeholder_id to the filter, so at most one row per form context is examined. The
	 * first match's answer is returned, or "" when nothing matches.
	 */
	public String getAnswerOfQuestionId(String user_id, String question_id, String form_id, String stakeholder_id, String lang_id) {
		if (dbHelper != null) {
			this.myDataBase=dbHelper.getReadableDatabase();
		}
		String columns[] = null;
		String selection = "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ";
		String[] selectionArgs = {user_id,question_id, form_id, stakeholder_id, lang_id};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String answer="";//default answer to be filled in case no answer is found in sql
		Cursor cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			if(cursor.moveToFirst()){
				answer=cursor.getString(cursor.getColumnIndex("answer"));
			}
		}
		// The cursor is closed after reading; a handle opened through dbHelper is closed next.
		cursor.close();
		if (dbHelper != null) {
			this.myDataBase.close();
		}
		return answer;
	}
	/**
	 * Same filter as the five-argument getAnswerOfQuestionId, but lang_id comes fourth and
	 * stakeholderId fifth in its parameters. Query failures are caught, so a failing read returns
	 * "".
	 */
	public String getAnswerOfQuestionIdStake(String user_id, String question_id, String form_id, String lang_id, String stakeholderId) {
		if (dbHelper != null) {
			this.myDataBase=dbHelper.getReadableDatabase();
		}
		String answer="";
		Cursor cursor = null;
		try {
			String columns[] = null;
			// stakeholderId binds before lang_id here, following the order of the selection rather
			// than the parameter list.
			String selection = "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ";
			String[] selectionArgs = {user_id,question_id, form_id, stakeholderId, lang_id};
			String groupBy = null;
			String having = null;
			String orderBy = null;
			cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);
			if (cursor != null) {
				if(cursor.moveToFirst()){
					answer=cursor.getString(cursor.getColumnIndex("answer"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dbHelper != null) {
				this.myDataBase.close();
			}
		}
		return answer;
	}
	/**
	 * Looks up the answer by user, question, stakeholder and language across every form. It
	 * returns "" when nothing matches or the query fails.
	 */
	public String getAnswerOfQuestionIdStakeId(String user_id, String question_id, String lang_id, String stakeholderId) {
		if (dbHelper != null) {
			this.myDataBase=dbHelper.getReadableDatabase();
		}
		String answer="";
		Cursor cursor = null;
		try {
			String columns[] = null;
			// The arguments bind in the selection's order: user, question, stakeholder, language.
			String selection = "user_id=? AND question_id =? AND stakeholder_id =? AND lang_id =? ";
			String[] selectionArgs = {user_id,question_id, stakeholderId, lang_id};
			String groupBy = null;
			String having = null;
			String orderBy = null;
			cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);
			if (cursor != null) {
				if(cursor.moveToFirst()){
					answer=cursor.getString(cursor.getColumnIndex("answer"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dbHelper != null) {
				this.myDataBase.close();
			}
		}
		return answer;
	}

	/**
	 * Returns the answer only if the question is not skipped (skip_question 0) for that user, form
	 * and stakeholder, in any language. It gives null when no row matches and "" only when the
	 * query throws.
	 */
	public String getAnswerOfQuestionNotSkipped(String user_id, String question_id, String stakeholder_Id, String form_id){
        if (dbHelper != null) {
            this.myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        // Starting from null, rather than "" as the other answer readers do, lets callers tell "no
        // unskipped row" from an empty stored answer.
        String answer =null;
	    try {
            String columns[] = null;
            String selection = "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND stakeholder_id =? ";
            // String.valueOf(0) binds "0" to skip_question, matching stored 0 through INTEGER
            // affinity.
            String[] selectionArgs = {user_id, question_id, form_id, String.valueOf(0), stakeholder_Id};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);
            // The getCount check and moveToFirst both guard the read; an empty cursor leaves
            // answer null.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
            }
        } catch (Exception e){
	        e.printStackTrace();
	        // An exception replaces the result with "" before finally closes the cursor and
	        // handle.
	        answer = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                this.myDataBase.close();
            }
        }
		return answer;
	}

// Reads and updates form question rows in the local database.

    public int getLastQuesNo(String userId, String formId, String langId, String stakeholderId) {
        // Returns the highest question_pointer among the form's rows for a user, language and
        // stakeholder, by sorting descending and reading the first row. Pointers 0, 3 and 7 give
        // 7; no rows, or any failure, give 0.
        int quesNo = 0;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        try {
            // ORDER BY question_pointer DESC puts the largest pointer first, so only the first row
            // is read.
            Cursor cursor = myDataBase.query("studyForms", null,
                    "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, formId, langId, stakeholderId}, null, null,
                    "question_pointer DESC", null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        // With rows present, moveToFirst lands on the maximum pointer.
                        cursor.moveToFirst();
                        quesNo = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    quesNo = 0;
                }
            }
            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in the query or in closing is printed, and the method returns 0 as if no
            // question had been reached.
            quesNo = 0;
        }
        return quesNo;
    }

    /**
     * Returns question_skip_from for the first row matching user, question and stakeholder in any
     * form or language. It gives "" when none matches or the query fails, and null when the column
     * is NULL.
     */
    public String getQuestionSkipFrom(String userId, String questionId, String stakeholderId) {
        Cursor cursor = null;
        String skipFrom = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // A writable handle is requested though the method only reads.
            cursor = myDataBase.query("studyForms", null, "user_id=? AND question_id=? AND stakeholder_id =? ",
                    new String[]{userId, questionId, stakeholderId}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Only the first matching row is read; no ORDER BY decides which one it is.
                skipFrom = cursor.getString(cursor.getColumnIndex("question_skip_from"));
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
        return skipFrom;
    }

    /**
     * Returns the question_type of one question in a fully specified form context. It gives ""
     * when no row matches.
     */
    public String getQuestionType(String userId, String projectId, String activityId,
                                  String subjectId, String formId, String langId, String stakeholderId,
                                  String questionId) {
        String questionType = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // question_id binds before stakeholder_id, following the selection. The ORDER BY only
        // matters if several rows matched.
        Cursor cursor = myDataBase.query("studyForms", null,
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ",
                new String[]{userId,
                        projectId, activityId, subjectId, formId, langId, questionId, stakeholderId},
                null, null, "field_order", null);

        if (cursor != null && cursor.moveToFirst()) {
            questionType = cursor.getString(cursor.getColumnIndex("question_type"));
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return questionType;
    }


    /**
     * Fetches one question by id within a form, language, stakeholder and type. When nothing
     * matches, it returns a new, unfilled FormQuestionDbModel rather than null, so a caller must
     * check a field such as questionId. No companion data is attached.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String questionNumber, String formId,
                                                   String langId, String questionType, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The model is created before the query, which is why the no-match result is an empty
        // model rather than null.
        FormQuestionDbModel mQuestionModel = new FormQuestionDbModel();
        // The argument array follows the selection: userId, formId, langId, stakeholderId,
        // questionType bound to type, and questionNumber bound to question_id.
        Cursor cursor = myDataBase.query("studyForms", null,
                "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? ",
                new String[]{userId, formId, langId, stakeholderId, questionType, questionNumber},
                null, null, "field_order", null);

        if (cursor != null && cursor.moveToFirst()) {
            mQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            mQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            mQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            mQuestionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            mQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            mQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            mQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            mQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            mQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            mQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            mQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            // A malformed options value throws out of this method, since no catch surrounds the
            // query.
            mQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            mQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            mQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            mQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            mQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            mQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            mQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            mQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            mQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            mQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            mQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            mQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            mQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            mQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            mQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            mQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            mQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            mQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            mQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            mQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            mQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            mQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            mQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            mQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            mQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            mQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
            mQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            mQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
            mQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            mQuestionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
            mQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            mQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            mQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            mQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            mQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            mQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            mQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            mQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            mQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            mQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            mQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            mQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
        }
        // The cursor and dbHelper handle are closed after the single read, with no finally.
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return mQuestionModel;
    }

    /**
     * Blanks answer and start_date and sets question_pointer to 0 on every row of the form for
     * that stakeholder, language and user. is_answer, visited and the skip flags keep their
     * values.
     */
    public void getResetAnswer(String userId, String formId, String stakeholderId, String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cVa;
        // Only these three columns change; a later getLastQuesNo for the same form returns 0.
        cVa = new ContentValues();
        cVa.put("answer", "");
        cVa.put("question_pointer", 0);
        cVa.put("start_date", "");
        // The arguments bind stakeholder, form, language and then user, matching the selection
        // order.
        myDataBase.update("studyForms", cVa,
                "stakeholder_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{stakeholderId, formId, langId, userId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    // Queries myDataBase, opening it from dbHelper first when one is set.
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId,
                                                 String subjectId, String formId, String langId, String stakeholderId,
                                                 String questionNo) {
        // Returns null when no row matches or the read fails. A found question gets only form and
        // field skip patterns, without validation conditions, replacement or autofill data. list
        // is reset and not filled here.
        list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // Eight arguments: the question number binds to question_id, and stakeholderId comes
            // last, matching the selection.
            Cursor cursor = myDataBase.query("studyForms", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, questionNo,
                            stakeholderId}, null, null, "field_order", null);

            // Only the first row is mapped; the full key makes a second match impossible.
            if (cursor != null && cursor.moveToFirst()) {
                FormQuestionDbModel mQuestionModel = new FormQuestionDbModel();
                mQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                mQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                mQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                mQuestionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                mQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                mQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                mQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                mQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                mQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                mQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                mQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                mQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                mQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                mQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                mQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                mQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                mQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                mQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                mQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                mQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                mQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                mQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                mQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                mQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                mQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                mQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                mQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                mQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                mQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                mQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                mQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                mQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                mQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                mQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                mQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                mQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                mQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                mQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                mQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                mQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                mQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                mQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                mQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                mQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                mQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                mQuestionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                mQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                mQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                mQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                mQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                mQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                mQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                mQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // The cursor and handle are closed before the skip pattern lookups. The lookups
                // run even without a dbHelper and are built from context.
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }
                // The two skip pattern tables are built from context and keyed by userId, formId
                // and the question's id.
                FormSkipPatternTable mFormTable = new FormSkipPatternTable(context);
                FieldSkipPatternTable mFieldTable = new FieldSkipPatternTable(context);
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = mFormTable.getFormSkipPattern(userId, formId, mQuestionModel.questionId);
                logicModel.field_skip_pattern = mFieldTable.getFormSkipPattern(userId, formId, mQuestionModel.questionId);
                mQuestionModel.logic = logicModel;
                // The model is returned from inside the try. The closing code below runs only when
                // no row matched.
                return mQuestionModel;
            }
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null signals either no matching row or a failure during mapping or lookups.
        return null;
    }

    /**
     * Returns the question only if it is marked as skipped (skip_question 1) in the given form
     * context. It gives null when the question is not skipped, not found, or the read fails.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId,
                                                                       String activityId, String subjectId, String formId, String langId,
                                                                       String stakeholderId, String questionNo) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel mQuestionModel = new FormQuestionDbModel();
        try {
            // "1" binds to skip_question. stakeholderId comes before questionNo because
            // stakeholder_id=? precedes question_id=?.
            Cursor cursor = myDataBase.query("studyForms", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, "1",
                            stakeholderId, questionNo}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                mQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                mQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                mQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                mQuestionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                mQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                mQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                mQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                mQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                mQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                mQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                mQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                mQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                mQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                mQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                mQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                mQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                mQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                mQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                mQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                mQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                mQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                mQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                mQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                mQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                mQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                mQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                mQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                mQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                mQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                mQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                mQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                mQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                mQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                mQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                mQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                mQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                mQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                mQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                mQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                mQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                mQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                mQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                mQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                mQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                mQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                mQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                mQuestionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                mQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                mQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                mQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                mQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                mQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                mQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                mQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }
                // Skip patterns are attached only with a dbHelper. With a caller's handle, the
                // model is returned without logic.
                if (dbHelper != null) {
                    FormSkipPatternTable mFormTable = new FormSkipPatternTable(context);
                    FieldSkipPatternTable mFieldTable = new FieldSkipPatternTable(context);
                    LogicModel logicModel = new LogicModel();
                    logicModel.form_skip_pattern = mFormTable.getFormSkipPattern(userId, formId, mQuestionModel.questionId);
                    logicModel.field_skip_pattern = mFieldTable.getFormSkipPattern(userId, formId, mQuestionModel.questionId);
                    mQuestionModel.logic = logicModel;
                }
                return mQuestionModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The null return covers both no match and any exception during reading or lookups.
        return null;
    }

     /**
      * Returns a model even when no row matches: its fields stay unset, yet with a dbHelper the
      * skip pattern lookups still run using the model's initial questionId. list is reset and not
      * filled here.
      */
     public FormQuestionDbModel getSingleQuestionDetails(String user_id, String project_id, String
            activity_id, String subject_id, String form_id, String lang_id, String stake_holder_id, String
            group_id, String question_id){
        // The model is created up front, so the method never returns null.
        FormQuestionDbModel model = new FormQuestionDbModel();
        list = new ArrayList<>();
        String table = "studyForms";
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        try {
            // The selection orders group_id, question_id and stakeholder_id in that sequence, and
            // selectionArg follows it.
            String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ";
            String[] selectionArg = {user_id, project_id, activity_id, subject_id, form_id, lang_id, group_id,
                    question_id, stake_holder_id};

            // ORDER BY field_order has no effect on a key lookup but keeps the query shape of the
            // other readers.
            Cursor cursor = myDataBase.query(table, null, selection, selectionArg, null,
                    null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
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
                model.validationConditons = cursor.getString(cursor.getColumnIndex
                        ("validation_condition"));
                model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                model.allowed_values_options = cursor.getString(cursor.getColumnIndex
                        ("allow_values_options"));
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
                model.displayConditions = cursor.getString(cursor.getColumnIndex
                        ("display_conditions"));
                model.no_of_values = cursor.getString(cursor.getColumnIndex
                        ("no_of_values"));
                model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),
                        HelpText.class);

                model.placeholder = cursor.getString(cursor.getColumnIndex
                        ("place_holder"));

                model.max_length = cursor.getString(cursor.getColumnIndex
                        ("max_length"));
                model.minimum = cursor.getString(cursor.getColumnIndex
                        ("minimum"));
                model.maximum = cursor.getString(cursor.getColumnIndex
                        ("maximum"));

                model.isInCorrect = cursor.getInt(cursor.getColumnIndex
                        ("isInCorrect"));

                model.startDate = cursor.getString(cursor.getColumnIndex
                        ("start_date"));

                model.multiple_answers = cursor.getString(cursor.getColumnIndex
                        ("multiple_response_type"));
                model.multiple_number_answer = cursor.getString(cursor.getColumnIndex
                        ("multiple_number_answer"));
                model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex
                        ("advance_checkbox_setting"));
                model.autofill_setting = cursor.getString(cursor.getColumnIndex
                        ("autofill_setting"));
                model.replacement_setting = cursor.getString(cursor.getColumnIndex
                        ("replacement_setting"));
                model.score_preference = cursor.getString(cursor.getColumnIndex
                        ("score_preference"));

                model.relational_field = cursor.getString(cursor.getColumnIndex
                        ("relational_field"));

                model.title_replacement = cursor.getString(cursor.getColumnIndex
                        ("title_replacement"));
                model.option_replacement = cursor.getString(cursor.getColumnIndex
                        ("option_replacement"));
                model.level_preference = cursor.getString(cursor.getColumnIndex
                        ("level_preference"));
                model.dynamic_query = cursor.getString(cursor.getColumnIndex
                        ("dynamic_query"));
                model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex
                        ("dynamic_eligibility_status"));
                model.month_calculation_status = cursor.getString(cursor.getColumnIndex
                        ("month_calculation_status"));
                model.equation = cursor.getString(cursor.getColumnIndex
                        ("question_equation"));
                model.skip_setting = cursor.getString(cursor.getColumnIndex
                        ("skip_setting_status"));

                model.unknown= cursor.getString(cursor.getColumnIndex("unknown"));
                model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            }
            // The cursor is closed after the read. A null cursor would throw here, and the catch
            // and finally still close the handle.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
         // The lookups run after the handle is closed, building their tables from context.
         if (dbHelper != null) {
             FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
             FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
             LogicModel logicModel = new LogicModel();
             logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern
                     (user_id, form_id, model.questionId);
             logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(
                     user_id, form_id, model.questionId);
             model.logic = logicModel;
         }
         return model;
     }
    /**
     * Writes one question row and, on the same handle, replaces each companion setting list that
     * is non-empty; empty or null lists leave existing companion rows untouched. Multi-field
     * sub-questions are written after the commit. list is not reset here, so entries queued by
     * earlier calls on this instance are written again.
     */
    public void insertSingleToTable
            (QuestionDetailsModel model, String userId, String role_id, String projectId,
             String activityId, String subjectId, String stakeHolderId, String lang_id,
             String questionType, int is_preview) {

        // With the Context constructor a writable handle is opened; otherwise the caller's handle
        // must be writable.
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        // The companion writes and the main insert run inside this transaction and become visible
        // together when it ends successfully.
        myDataBase.beginTransactionNonExclusive();
        // The companion tables are built on myDataBase rather than context, so their writes join
        // the open transaction.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new
                QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        String table = "studyForms";
        ContentValues value = new ContentValues();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric userId. The same
        // holds for question_id and form_id below.
        value.put("user_id", Integer.parseInt(userId));
        // The question id is stored as an integer, so "007" is stored as 7 and later read back as
        // "7".
        value.put("question_id", Integer.parseInt(model.basic.question_id));
        value.put("role_id", role_id);
        value.put("project_id", projectId);
        value.put("activity_id", activityId);
        value.put("subject_id", subjectId);
        value.put("stakeholder_id", stakeHolderId);
        value.put("is_preview", is_preview);

        // form_id is taken from the model, not from a parameter, so it must be numeric text.
        value.put("form_id", Integer.parseInt(model.basic.form_id));
        value.put("question_key", model.basic.question_key);
        value.put("question_title", model.basic.question_title);
        value.put("question_image", model.basic.question_image);
        value.put("question_type", model.basic.question_type);
        value.put("question_required", model.basic.required);
        value.put("section_id", model.basic.section_id);
        value.put("group_id", model.basic.group_id);
        value.put("validation_condition", model.basic.validation_conditions);
        value.put("default_value", model.basic.default_value);
        value.put("question_widget", model.basic.widget);
        value.put("display_condition", model.basic.display_conditions);
        value.put("future_date", model.basic.future_date);
        // Gson.toJson of a null helptext gives "null", which the readers parse back to null.
        value.put("help_text", new Gson().toJson(model.basic.helptext).toString());

        value.put("place_holder", model.basic.placeholder);
        value.put("size", model.basic.size);
        value.put("max_length", model.basic.max_length);
        value.put("no_of_values", model.basic.no_of_values);
        value.put("on_value", model.basic.onValue);
        value.put("off_value", model.basic.offValue);
        value.put("data_type", model.basic.date_type);
        value.put("precision", model.basic.precision);
        value.put("scale", model.basic.scale);
        value.put("minimum", model.basic.minimum);
        value.put("maximum", model.basic.maximum);
        value.put("allow_file_extension", model.basic.allowed_file_extension);
        value.put("max_upload_size", model.basic.max_upload_size);
        value.put("default_file_path", model.basic.default_file_path);
        value.put("rows", model.basic.rows);
        value.put("tracking_form_status", model.basic.status);
        value.put("allow_values_options", model.basic.allowed_values_options);
        value.put("q_type", model.basic.q_type);
        value.put("exposure", model.basic.exposure);
        value.put("outcome", model.basic.outcome);
        value.put("multi_fields", model.basic.multifields);
        value.put("hidden", model.basic.hidden);
        // ContentValues.put with a key already present replaces the earlier value, so these
        // repeated keys store the same values once.
        value.put("display_condition", model.basic.display_conditions);
        value.put("validation_condition", model.basic.validation_conditions);
        value.put("default_value", model.basic.default_value);

        value.put("matrix_type", model.basic.matrix_type);
        value.put("matrix_row", model.basic.matrix_row);
        value.put("matrix_column", model.basic.matrix_column);
        value.put("dynamic_query", model.basic.dynamic_query);

        value.put("lang_id", lang_id);
        // field_order arrives as text and is stored as a number through INTEGER affinity, so "10"
        // sorts after "2".
        value.put("field_order", model.basic.field_order);
        value.put("answer", model.answer);
        value.put("multiple_response_type", model.basic.multiple_answers);
        value.put("multiple_number_answer", model.basic.multiple_number_answer);

        value.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
        value.put("autofill_setting", model.basic.autofill_setting);
        value.put("replacement_setting", model.basic.replacement_setting);
        value.put("score_preference", model.basic.score_preference);

        value.put("relational_field", model.basic.relational_field);
        value.put("title_replacement", model.basic.title_replacement);
        value.put("option_replacement", model.basic.option_replacement);
        value.put("level_preference", model.basic.level_preference);

        value.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
        value.put("month_calculation_status", model.basic.month_calculation_status);

        value.put("question_equation", model.basic.equation);
        value.put("skip_setting_status", model.basic.skip_setting);

        value.put("unknown", model.basic.unknown);
        value.put("relational_subject", model.basic.relational);

        value.put("is_current_datetime", model.basic.current_date_time);


        // A new row always starts with is_answer and visited at "0". answer is copied from the
        // model, so an answer given here is kept while those flags are reset.
        value.put("is_answer", "0");

        value.put("type", questionType);
        value.put("visited", "0");

        // The option list is serialized with the shared Gson and list type; a null list is stored
        // as "null".
        value.put("options", gson.toJson(model.option, gsonType));


        // A question with sub-questions is queued with its id and every sub-question, to be
        // written after the main row is committed.
        if (model.multifield_option != null && model.multifield_option.size() > 0) {  /// for multi.... field....

            if (model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel multiFieldModel : model.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(multiFieldModel);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The main row always stores an empty multifield_option; the sub-questions go to the
        // multi-field table instead.
        value.put("multifield_option", "");


        // Each companion block deletes the rows for userId, form, role_id and question, and then
        // inserts the new list. A null or empty list keeps whatever was stored before.
        if (model.basic.replacement_setting_data != null && model.basic.replacement_setting_data.size() > 0) {
            //// for title replacement...
            questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            questionTitleReplacementTable.insertToTable(model.basic.replacement_setting_data, userId, projectId, activityId, subjectId);
        }

        if (model.basic.autofill_setting_data != null && model.basic.autofill_setting_data.size() > 0) {
            //// for auto fill replacement...
            autoFillQuestionTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data, userId, projectId, activityId, subjectId);
        }

        // Field skip patterns are replaced only when the model carries logic and a non-empty
        // field_skip_pattern list.
        if (model.logic != null) {
            if (model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, role_id, model
                        .basic.question_id);
                fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, userId,
                        model.basic.form_id, role_id);
            }
        }

        if (model.basic.dynamic_query_data != null && model.basic.dynamic_query_data.size() > 0) {
            //// for dynamic query setting...
            dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            dynamicQuerySettingTable.insertToTable(model.basic.dynamic_query_data, userId, projectId, activityId, subjectId);
        }

        if (model.basic.calculation_data != null && model.basic.calculation_data.size() > 0) {
            //// for calculated field setting...
            calculatedFieldTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            calculatedFieldTable.insertToTable(model.basic.calculation_data, userId, projectId, activityId, subjectId);
        }

        if (model.basic.dynamic_eligibility != null && model.basic.dynamic_eligibility.size() > 0) {
            //// for dynamic eligibility setting...
            dynamicEligibilityTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
        }

        if (model.basic.month_calculation != null && model.basic.month_calculation.size() > 0) {
            //// for month calculation setting...
            monthCalculationTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            monthCalculationTable.insertToTable(model.basic.month_calculation, userId, projectId, activityId, subjectId);
        }

        if (model.basic.skip_setting_data != null && model.basic.skip_setting_data.size() > 0) {
            //// for skip setting...
            skipSettingTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            skipSettingTable.insertToTable(model.basic.skip_setting_data, userId, projectId, activityId, subjectId);
        }

        if (model.basic.relational_data != null && model.basic.relational_data.size() > 0) {
            //// for relational question setting...
            relationQuestionTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
            relationQuestionTable.insertToTable(model.basic.relational_data, userId, projectId, activityId, subjectId, model.basic.form_id);
        }

        if (model.logic != null) {
            if (model.logic.validation_conditions != null && model.logic.validation_conditions
                    .size() > 0) {
                validationConditionTable.deleteItems(userId, model.basic.form_id, role_id, model
                        .basic.question_id);
                validationConditionTable.insertToTable(model.logic.validation_conditions, userId, role_id, model
                        .basic.question_id);
            }
        }

        if (model.logic != null) {
            if (model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, model.basic.form_id, role_id, model.basic.question_id);
                formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, userId, model
                        .basic.form_id, role_id);
            }
        }
        // CONFLICT_REPLACE removes any row with the same eight-column key before inserting.
        // Columns missing from value, such as skip_question and question_pointer, revert to 0, and
        // start_date becomes NULL.
        myDataBase.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE);
        // Marking success before endTransaction commits the companion writes and the main row
        // together.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The handle is closed only when this method opened it; the multi-field pass below reopens
        // it if needed.
        if (dbHelper != null) myDataBase.close();

        // Each queued multi-field entry is written with the same user, role, project, activity,
        // subject, stakeholder, language and type as the main row.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // After the close above, a writable handle is taken from
                    // DbHelper.getInstanceDC and kept in myDataBase. With a caller's handle the
                    // existing open handle is reused.
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(myDataBase);

                    // The sub-questions are passed with the parent id; a failure for one entry is
                    // printed and the next entry is still written.
                    multiFieldFormActivityQuestionsTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, role_id,
                            projectId, activityId, subjectId, stakeHolderId, lang_id, questionType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

// Writes, reads and updates question rows in the studyForms table.

    public void insertStakeholderId(List<FormQuestionDbModel> array, String userId, String roleId, String projectId,
                                    String activityId, String subjectId, String stakeholder_id, String lang_id, String type) {
        // Copies already-mapped FormQuestionDbModel rows, answer state included, under the given
        // role, project, activity, subject, stakeholder, language and type, all in one
        // transaction. Unlike insertToTable, it keeps answer, skip_question, is_answer, visited
        // and question_pointer from each model and writes no companion tables.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The whole batch commits at once at setTransactionSuccessful and endTransaction below.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < array.size(); i++) {

            ContentValues contentValues = new ContentValues();
            FormQuestionDbModel model = array.get(i);
            // Integer.parseInt throws NumberFormatException for a null or non-numeric userId,
            // questionId or formId, which ends the batch before the commit.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(model.questionId));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            contentValues.put("stakeholder_id", stakeholder_id);
            contentValues.put("form_id", Integer.parseInt(model.formId));
            contentValues.put("question_key", model.questionKey);
            contentValues.put("question_title", model.questionTitle);
            contentValues.put("question_image", model.questionImage);
            contentValues.put("question_type", model.questionType);
            contentValues.put("question_required", model.required);
            contentValues.put("validation_condition", model.validationConditons);
            contentValues.put("default_value", model.defaultValue);
            contentValues.put("display_condition", model.displayConditions);
            // toJsonTree(null).toString() gives "null", so a missing helptext is stored as that
            // text.
            contentValues.put("help_text", new Gson().toJsonTree(model.helptext).toString());
            contentValues.put("place_holder", model.placeholder);
            contentValues.put("size", model.size);
            contentValues.put("max_length", model.max_length);
            contentValues.put("minimum", model.minimum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("field_order", model.field_order);
            contentValues.put("allow_values_options", model.allowed_values_options);
            // q_type is filled from qcType here, the same value that goes into qc_type below.
            contentValues.put("q_type", model.qcType);
            contentValues.put("hidden", model.hidden);
            contentValues.put("display_condition", model.displayConditions);
            contentValues.put("matrix_type", model.matrixType);
            contentValues.put("matrix_row", model.matrixRow);
            contentValues.put("matrix_column", model.matrixColumn);
            contentValues.put("lang_id", lang_id);
            contentValues.put("answer", model.answer);
            // The skip flag is copied as is, so a skipped question stays skipped in the new
            // stakeholder context.
            contentValues.put("skip_question", model.skipQuestion);
            contentValues.put("is_answer", model.isAnswer);
            contentValues.put("qc_type", model.qcType);
            contentValues.put("answer_status", model.answerStatus);
            contentValues.put("type", type);
            contentValues.put("visited", model.visited);

            contentValues.put("question_pointer", model.questionPointer);
            contentValues.put("display_conditions", model.displayConditions);
            contentValues.put("future_date", model.future_date);
            contentValues.put("no_of_values", model.no_of_values);
            contentValues.put("multiple_response_type", model.multiple_answers);
            contentValues.put("multiple_number_answer", model.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", model.advance_checkbox_setting);
            contentValues.put("autofill_setting", model.autofill_setting);
            contentValues.put("replacement_setting", model.replacement_setting);
            contentValues.put("score_preference", model.score_preference);
            contentValues.put("relational_field", model.relational_field);
            contentValues.put("title_replacement", model.title_replacement);
            contentValues.put("option_replacement", model.option_replacement);
            contentValues.put("level_preference", model.level_preference);
            contentValues.put("dynamic_query", model.dynamic_query);
            contentValues.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", model.month_calculation_status);
            contentValues.put("question_equation", model.equation);
            contentValues.put("skip_setting_status", model.skip_setting);
            contentValues.put("unknown", model.unknown);
            contentValues.put("relational_subject", model.relational);
            contentValues.put("is_current_datetime", model.current_date_time);

            // Options go through the shared Gson and list type; a null list is stored as "null".
            contentValues.put("options", gson.toJson(model.options, gsonType));
            contentValues.put("multifield_option", model.multifield_option);
            // Each row replaces any existing row with the same key, so copying twice leaves one
            // row per question.
            myDataBase.insertWithOnConflict("studyForms", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        }

        // Marking success before endTransaction makes all rows of the batch visible together.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }




    public void insertToTable(List<QuestionDetailsModel> array, String userId, String roleId, String projectId,
                              String activityId, String subjectId, String stakeholder_id, String lang_id, String type, int isPreview) {

        // Writes a list of questions with their companion settings, each row replacing any row
        // with the same key, then writes queued multi-field sub-questions. No transaction is
        // opened, so each insert commits on its own, and a failure part-way leaves the earlier
        // questions stored.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // list is reset at the start, so only this call's multi-field questions are written
        // afterwards.
        list = new ArrayList<>();
        // The companion tables share this handle; their deletes and inserts are interleaved with
        // the question inserts row by row.
        FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable querySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);


        String formId = "";
        for (int i = 0; i < array.size(); i++) {
            QuestionDetailsModel quesObj = array.get(i);
            ContentValues contentValues = new ContentValues();
            // Integer.parseInt throws NumberFormatException for a null or non-numeric userId,
            // question_id or form_id, and that stops the loop.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(quesObj.basic.question_id));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            contentValues.put("stakeholder_id", stakeholder_id);
            contentValues.put("is_preview", isPreview);
            if (formId.equalsIgnoreCase("")) {
                formId = quesObj.basic.form_id;
            }
            contentValues.put("form_id", Integer.parseInt(quesObj.basic.form_id));
            contentValues.put("question_key", quesObj.basic.question_key);
            contentValues.put("question_title", quesObj.basic.question_title);
            contentValues.put("question_image", quesObj.basic.question_image);
            contentValues.put("question_type", quesObj.basic.question_type);
            contentValues.put("question_required", quesObj.basic.required);
            contentValues.put("section_id", quesObj.basic.section_id);
            contentValues.put("group_id", quesObj.basic.group_id);
            contentValues.put("validation_condition", quesObj.basic.validation_conditions);
            contentValues.put("default_value", quesObj.basic.default_value);
            contentValues.put("question_widget", quesObj.basic.widget);
            contentValues.put("display_condition", quesObj.basic.display_conditions);
            contentValues.put("future_date", quesObj.basic.future_date);
            // A null helptext is stored as the text "null", which the readers turn back into null.
            contentValues.put("help_text", new Gson().toJsonTree(quesObj.basic.helptext).toString());
            contentValues.put("place_holder", quesObj.basic.placeholder);
            contentValues.put("size", quesObj.basic.size);
            contentValues.put("max_length", quesObj.basic.max_length);
            contentValues.put("no_of_values", quesObj.basic.no_of_values);
            contentValues.put("on_value", quesObj.basic.onValue);
            contentValues.put("off_value", quesObj.basic.offValue);
            contentValues.put("data_type", quesObj.basic.date_type);
            contentValues.put("precision", quesObj.basic.precision);
            contentValues.put("scale", quesObj.basic.scale);
            contentValues.put("minimum", quesObj.basic.minimum);
            contentValues.put("maximum", quesObj.basic.maximum);
            contentValues.put("allow_file_extension", quesObj.basic.allowed_file_extension);
            contentValues.put("max_upload_size", quesObj.basic.max_upload_size);
            contentValues.put("default_file_path", quesObj.basic.default_file_path);
            contentValues.put("rows", quesObj.basic.rows);
            contentValues.put("tracking_form_status", quesObj.basic.status);
            contentValues.put("allow_values_options", quesObj.basic.allowed_values_options);
            contentValues.put("q_type", quesObj.basic.q_type);
            contentValues.put("exposure", quesObj.basic.exposure);
            contentValues.put("outcome", quesObj.basic.outcome);
            contentValues.put("multi_fields", quesObj.basic.multifields);
            contentValues.put("hidden", quesObj.basic.hidden);
            contentValues.put("display_condition", quesObj.basic.display_conditions);
            contentValues.put("validation_condition", quesObj.basic.validation_conditions);
            contentValues.put("default_value", quesObj.basic.default_value);
            contentValues.put("matrix_type", quesObj.basic.matrix_type);
            contentValues.put("matrix_row", quesObj.basic.matrix_row);
            contentValues.put("matrix_column", quesObj.basic.matrix_column);
            contentValues.put("dynamic_query", quesObj.basic.dynamic_query);
            contentValues.put("lang_id", lang_id);
            contentValues.put("field_order", quesObj.basic.field_order);
            contentValues.put("answer", quesObj.answer);

            contentValues.put("multiple_response_type", quesObj.basic.multiple_answers);
            contentValues.put("multiple_number_answer", quesObj.basic.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", quesObj.basic.advance_checkbox_setting);
            contentValues.put("autofill_setting", quesObj.basic.autofill_setting);
            contentValues.put("replacement_setting", quesObj.basic.replacement_setting);
            contentValues.put("score_preference", quesObj.basic.score_preference);
            contentValues.put("relational_field", quesObj.basic.relational_field);
            contentValues.put("title_replacement", quesObj.basic.title_replacement);
            contentValues.put("option_replacement", quesObj.basic.option_replacement);
            contentValues.put("level_preference", quesObj.basic.level_preference);
            contentValues.put("dynamic_eligibility_status", quesObj.basic.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", quesObj.basic.month_calculation_status);
            contentValues.put("question_equation", quesObj.basic.equation);
            contentValues.put("skip_setting_status", quesObj.basic.skip_setting);
            contentValues.put("unknown", quesObj.basic.unknown);
            contentValues.put("relational_subject", quesObj.basic.relational);
            contentValues.put("is_current_datetime", quesObj.basic.current_date_time);


            // Every inserted row starts with is_answer and visited at "0", while answer comes from
            // the model.
            contentValues.put("is_answer", "0");
            contentValues.put("type", type);
            contentValues.put("visited", "0");
            // A null option list is serialized as "null", which later readers treat as no options.
            contentValues.put("options", gson.toJson(quesObj.option, gsonType));

            // Multi-field sub-questions are collected here and stored after the main rows.
            if (quesObj.multifield_option != null && quesObj.multifield_option.size() > 0 && quesObj.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multipleList = new MultiFieldIdWithList();
                    multipleList.multiFieldId = quesObj.basic.question_id;
                    for (QuestionDetailsModel multifieldModel :
                            quesObj.multifield_option) {
                        multipleList.multiFieldList.add(multifieldModel);
                    }
                    list.add(multipleList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The main row keeps an empty multifield_option; the sub-questions are written
            // separately below.
            contentValues.put("multifield_option", "");

            // Title replacements are replaced only when the list is non-empty: first a delete
            // keyed by user, form, role and question, then an insert of the new entries.
            if (array.get(i).basic.replacement_setting_data != null && array.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                questionTitleReplacementTable.insertToTable(array.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectId);
            }

            if (array.get(i).basic.autofill_setting_data != null && array.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                autoFillQuestionTable.insertToTable(array.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }

            // Field skip patterns need a logic object and a non-empty list; otherwise existing
            // patterns for the question stay as they are.
            if (array.get(i).logic != null && array.get(i).logic.field_skip_pattern != null && array.get(i).logic.field_skip_pattern.size() > 0) {
                skipPatternTable.deleteItems(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                skipPatternTable.insertToTable(array.get(i).logic.field_skip_pattern, userId, array.get(i).basic.form_id, roleId);
            }

            if (array.get(i).basic.dynamic_query_data != null && array.get(i).basic.dynamic_query_data.size() > 0) {
                querySettingTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                querySettingTable.insertToTable(array.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectId);
            }

            if (array.get(i).basic.calculation_data != null && array.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                calculatedFieldTable.insertToTable(array.get(i).basic.calculation_data, userId, projectId, activityId, subjectId);
            }

            if (array.get(i).basic.dynamic_eligibility != null && array.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                dynamicEligibilityTable.insertToTable(array.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }

            if (array.get(i).basic.month_calculation != null && array.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                monthCalculationTable.insertToTable(array.get(i).basic.month_calculation, userId, projectId, activityId, subjectId);
            }

            if (array.get(i).basic.skip_setting_data != null && array.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                skipSettingTable.insertToTable(array.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }

            // Relational settings also receive the question's form_id as a last argument, unlike
            // the other companion inserts.
            if (array.get(i).basic.relational_data != null && array.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                relationQuestionTable.insertToTable(array.get(i).basic.relational_data, userId, projectId, activityId, subjectId, array.get(i).basic.form_id);
            }

            if (array.get(i).logic != null && array.get(i).logic.validation_conditions != null && array.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                validationConditionTable.insertToTable(array.get(i).logic.validation_conditions, userId, roleId, array.get(i).basic.question_id);
            }


            if (array.get(i).logic != null && array.get(i).logic.form_skip_pattern != null && array.get(i).logic.form_skip_pattern.size() > 0) {

                formSkipPatternTable.deleteAll(userId, quesObj.basic.form_id, roleId, quesObj.basic.question_id);
                formSkipPatternTable.insertToTable(array.get(i).logic.form_skip_pattern, userId, array.get(i).basic.form_id, roleId);
            }

            // CONFLICT_REPLACE drops any existing row with the same key. skip_question,
            // question_pointer and other omitted columns return to their defaults.
            myDataBase.insertWithOnConflict("studyForms", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);


        }
        // The handle is closed only when this method opened it through dbHelper.
        if (dbHelper != null) {
            myDataBase.close();
        }

        // Each queued question's sub-questions are written with the same role, project, activity,
        // subject, stakeholder, language and type.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

                try {
                    // When the handle was closed above, a writable one is taken from
                    // DbHelper.getInstanceDC and stored back in myDataBase.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(myDataBase);
                    // A failure for one multi-field question is printed, and the others are still
                    // written.
                    multiFieldFormActivityQuestionsTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectId, stakeholder_id, lang_id, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public boolean isExist(String quesId) {
        // Returns true when any row in studyForms has this question_id, whatever its user, form,
        // language or stakeholder.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        boolean isExist = false;
        Cursor cursor = null;
        try {

            // Only question_id filters the query, so a question used in another form or language
            // also counts as existing.
            cursor = myDataBase.query("studyForms", null, "question_id=?",
                    new String[]{quesId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed here only when it was opened through dbHelper.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return isExist;

    }

    /**
     * Returns is_preview of whichever row of the form SQLite returns first for the user and
     * language. It gives 0 when there are none or the query fails.
     */
    public int isPreview(String userId, String formId, String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        int isPreview = 0;
        Cursor cursor = null;
        try {
            // The three arguments bind user, form and language in the selection order.
            cursor = myDataBase.query("studyForms", null, "user_id=? AND form_id =? AND lang_id =? ",
                    new String[]{userId, formId, langId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Rows of one form are written with one isPreview value per insert call, so the
                // first row stands for the form.
                isPreview = cursor.getInt(cursor.getColumnIndex("is_preview"));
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
        return isPreview;

    }

    /**
     * Saves answer state on the one row keyed by question, form, language, stakeholder and user.
     * status is written to both isInCorrect and answer_status, and ptr becomes question_pointer.
     */
    public void submitAnswerByQuestion(String userId, String quesIdKey, String ans, String isAns, String visits, String formId, String langId, int status, int ptr, String stakeHolderId, String startDate) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", ans);
        contentValues.put("is_answer", isAns);
        // The same status value fills isInCorrect and answer_status, so a status of 1 sets both to
        // 1.
        contentValues.put("isInCorrect", status);
        contentValues.put("visited", visits);
        contentValues.put("answer_status", status);
        // The pointer is stored per question, and getLastQuesNo later reads the largest one for
        // the form.
        contentValues.put("question_pointer", ptr);
        contentValues.put("start_date", startDate);
        // Only non-key columns change, so CONFLICT_REPLACE never finds a key clash to resolve. The
        // arguments bind question, form, language, stakeholder, user.
        myDataBase.updateWithOnConflict("studyForms", contentValues, "question_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?",
                new String[]{quesIdKey, formId, langId, stakeHolderId, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Sets question_pointer on every row with this question id and stakeholder, across all users,
     * forms and languages. Question 8 answered in two languages gets both rows updated.
     */
    public void updatePointer(int pointer, String questionId, String stakeHolderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("question_pointer", pointer);
        // The arguments bind questionId then stakeHolderId, matching question_id=? and
        // stakeholder_id=?.
        myDataBase.updateWithOnConflict("studyForms", contentValues, "question_id=? AND stakeholder_id=?",
                new String[]{questionId, stakeHolderId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

/**
 * Update paths for form question rows: saves a question and its related settings,
 * and updates skip flags.
 */

    public void updateQuestionById(QuestionDetailsModel questionModel,  String questionType,
                               int question_status, String userId, String langCode,
                               String login_data_id, String user_type, String study_db_id) {

        // Overwrites the definition columns of every row whose question_id matches, in every user,
        // form, language and stakeholder, since question_id is the only filter. Answer columns are
        // left alone. Companion settings are replaced for each non-empty list, keyed by userId,
        // form, langCode and question id.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // list is reset so only this question's sub-questions are processed in the second pass.
        list = new ArrayList<>();

        // All companion tables share this handle. No transaction is opened, so each delete and
        // insert commits as it runs.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);

        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);

        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);

        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);

        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);

        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);

        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);

        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        ContentValues contentValues = new ContentValues();
        contentValues.put("question_title", questionModel.basic.question_title);
        contentValues.put("question_image", questionModel.basic.question_image);
        contentValues.put("question_required", questionModel.basic.required);
        contentValues.put("validation_condition", questionModel.basic.validation_conditions);
        contentValues.put("default_value", questionModel.basic.default_value);
        contentValues.put("display_condition", questionModel.basic.display_conditions);
        // A null helptext is stored as the text "null".
        contentValues.put("help_text", new Gson().toJsonTree(questionModel.basic.helptext).toString());
        contentValues.put("place_holder", questionModel.basic.placeholder);
        contentValues.put("size", questionModel.basic.size);
        contentValues.put("max_length", questionModel.basic.max_length);
        contentValues.put("minimum", questionModel.basic.minimum);
        contentValues.put("maximum", questionModel.basic.maximum);
        contentValues.put("maximum", questionModel.basic.maximum);
        contentValues.put("field_order", questionModel.basic.field_order);
        contentValues.put("allow_values_options", questionModel.basic.allowed_values_options);
        contentValues.put("q_type", questionModel.basic.q_type);
        contentValues.put("hidden", questionModel.basic.hidden);
        contentValues.put("matrix_type", questionModel.basic.matrix_type);
        contentValues.put("matrix_row", questionModel.basic.matrix_row);
        contentValues.put("matrix_column", questionModel.basic.matrix_column);
        // skip_question is taken from the model, so saving a definition can also change whether
        // the question counts as skipped.
        contentValues.put("skip_question", questionModel.basic.skipQuestion);
        // type is overwritten with questionType on every matched row.
        contentValues.put("type", questionType);
        contentValues.put("future_date", questionModel.basic.future_date);
        contentValues.put("no_of_values", questionModel.basic.no_of_values);
        contentValues.put("multiple_response_type", questionModel.basic.multiple_answers);

        contentValues.put("multiple_number_answer", questionModel.basic.multiple_number_answer);
        contentValues.put("advance_checkbox_setting", questionModel.basic.advance_checkbox_setting);
        contentValues.put("autofill_setting", questionModel.basic.autofill_setting);
        contentValues.put("replacement_setting", questionModel.basic.replacement_setting);
        contentValues.put("score_preference", questionModel.basic.score_preference);
        contentValues.put("relational_field", questionModel.basic.relational_field);
        contentValues.put("title_replacement", questionModel.basic.title_replacement);
        contentValues.put("option_replacement", questionModel.basic.option_replacement);
        contentValues.put("level_preference", questionModel.basic.level_preference);
        contentValues.put("dynamic_query", questionModel.basic.dynamic_query);
        contentValues.put("dynamic_eligibility_status", questionModel.basic.dynamic_eligibility_status);
        contentValues.put("month_calculation_status", questionModel.basic.month_calculation_status);
        contentValues.put("question_equation", questionModel.basic.equation);
        contentValues.put("skip_setting_status", questionModel.basic.skip_setting);
        contentValues.put("unknown", questionModel.basic.unknown);
        // The int relational value is boxed with Integer.valueOf to fit ContentValues.put.
        contentValues.put("relational_subject", Integer.valueOf(questionModel.basic.relational));
        contentValues.put("is_current_datetime", questionModel.basic.current_date_time);

        // The options column is serialized from basic.options, with a null list stored as "null".
        contentValues.put("options", gson.toJson(questionModel.basic.options, gsonType));

        // Sub-questions of a multi-field question are updated after the main row is saved
        if (questionModel.multifield_option != null && questionModel.multifield_option.size() > 0 && questionModel.multifield_option.size() > 0) {
            // If the add throws, it is caught here. No sub-questions are then queued and the main
            // row is still saved.
            try {
                MultiFieldIdWithList mModel = new MultiFieldIdWithList();
                mModel.multiFieldId = questionModel.basic.question_id;
                for (QuestionDetailsModel mList : questionModel.multifield_option) {
                    mModel.multiFieldList.add(mList);
                }
                // list was started afresh at the top of this call, so only this question's entry
                // is visited below.
                list.add(mModel);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }


        // multifield_option is cleared on the main row; its sub-questions are handled below.
        contentValues.put("multifield_option", "");

        // Each companion list is replaced only when it is non-null and non-empty; otherwise the
        // stored entries for the question remain.
        if (questionModel.basic.replacement_setting_data != null) {
            if (questionModel.basic.replacement_setting_data.size() > 0) {
                titleReplacementTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                titleReplacementTable.insertToTable(questionModel.basic.replacement_setting_data, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.basic.autofill_setting_data != null) {
            if (questionModel.basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                autoFillQuestionTable.insertToTable(questionModel.basic.autofill_setting_data, userId, login_data_id, user_type, study_db_id);
            }
        }

        // Field skip patterns need both a logic object and a non-empty list before the delete and
        // insert run.
        if (questionModel.logic != null) {
            if (questionModel.logic.field_skip_pattern != null && questionModel.logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionModel.logic.field_skip_pattern, userId,
                        questionModel.basic.form_id, langCode);
            }
        }

        if (questionModel.basic.dynamic_query_data != null) {
            if (questionModel.basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                dynamicQuerySettingTable.insertToTable(questionModel.basic.dynamic_query_data, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.basic.calculation_data != null) {
            if (questionModel.basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                calculatedFieldTable.insertToTable(questionModel.basic.calculation_data, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.basic.dynamic_eligibility != null) {
            if (questionModel.basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                dynamicEligibilityTable.insertToTable(questionModel.basic.dynamic_eligibility, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.basic.month_calculation != null) {
            if (questionModel.basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                monthCalculationTable.insertToTable(questionModel.basic.month_calculation, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.basic.skip_setting_data != null) {
            if (questionModel.basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                skipSettingTable.insertToTable(questionModel.basic.skip_setting_data, userId, login_data_id, user_type, study_db_id);
            }
        }

        if (questionModel.basic.relational_data != null) {
            if (questionModel.basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                relationQuestionTable.insertToTable(questionModel.basic.relational_data, userId, login_data_id, user_type, study_db_id, questionModel.basic.form_id);
            }
        }

        if (questionModel.logic != null) {
            if (questionModel.logic.validation_conditions != null && questionModel.logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                validationConditionTable.insertToTable(questionModel.logic.validation_conditions, userId, langCode, questionModel.basic.question_id);
            }
        }

        if (questionModel.logic != null) {
            if (questionModel.logic.form_skip_pattern != null && questionModel.logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, questionModel.basic.form_id, langCode, questionModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionModel.logic.form_skip_pattern, userId,
                        questionModel.basic.form_id, langCode);
            }
        }

        // Because question_id is the only filter, every stored copy of the question receives these
        // values. The update changes no key column.
        myDataBase.updateWithOnConflict("studyForms", contentValues, "question_id"
                        + "=?", new String[]{questionModel.basic.question_id },
                SQLiteDatabase.CONFLICT_REPLACE);

        // The handle is closed only when this method opened it through dbHelper.
        if (dbHelper != null)
            myDataBase.close();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }

                    MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(myDataBase);
                    for (QuestionDetailsModel mList : list.get(i).multiFieldList) {
                        // A sub-question is updated only when
                        // MultiFieldFormActivityQuestionsTable.isExist finds it; sub-questions not
                        // yet stored are left out.
                        boolean isExit = multiFieldFormActivityQuestionsTable.isExist(mList.basic.question_id);
                        if (isExit) {
                            // The handle is checked again after the existence check and reopened
                            // through DbHelper.getInstanceDC when it is found closed.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            }

                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable1 =
                                    new MultiFieldFormActivityQuestionsTable(myDataBase);
                            // Each existing sub-question is updated with the parent id, langCode,
                            // the login, user type and study ids, and questionType.
                            multiFieldFormActivityQuestionsTable1.updateSingleQuestion(mList, userId,
                                    list.get(i).multiFieldId, langCode, login_data_id, user_type, study_db_id, questionType);


                        }
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

    public void updateSkipQuestion(String userId, String questionId,
                                   String formDbId, String langCode, String loginData, int isSkip, String questionSkip) {
        // With isSkip 1, the answer is blanked and question_pointer reset to 0 along with setting
        // the flag. With 0, the row keeps its answer and only skip_question and question_skip_from
        // change.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Only the value 1 clears the answer; any other isSkip value is stored as given without
        // touching answer or pointer.
        if (isSkip == 1) {
            contentValues.put("answer", "");
            contentValues.put("question_pointer", 0);
        }

        // question_skip_from records questionSkip on every call, including when the skip is being
        // cleared.
        contentValues.put("skip_question", isSkip);
        contentValues.put("question_skip_from", questionSkip);

        // The arguments bind question, form, language, user and then loginData, which matches
        // stakeholder_id.
        myDataBase.update("studyForms", contentValues,
                "question_id=? AND form_id=? AND lang_id"
                        + "=? AND user_id=? AND stakeholder_id"
                        + "= ?", new String[]{questionId, formDbId, langCode,
                        userId, loginData});
        if (dbHelper != null)
            myDataBase.close();
    }

}
