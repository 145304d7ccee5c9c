/*
 * Keeps form questions and their answers in one SQLite table whose primary key combines form,
 * stakeholder, language, user, project, activity, subject and question ids. Bulk inserts replace
 * rows with the same key inside a transaction, and answer, skip and reset updates change columns
 * in place. The list readers map rows to QuestionDetailsModel or FormQuestionDbModel, then fetch
 * replacement, autofill and logic data per question from other tables. Built from a Context, each
 * method opens its own handle from the helper and closes it; built from a database, the caller
 * owns the handle. The list field carries MultipleFields question ids from a row loop to a later
 * pass that attaches sub-questions.
 */
package org.bralaza.database;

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
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;
import org.bralaza.model.FormQuestionDbModel;
import android.content.ContentValues;

/**
 * Most methods reassign both myDataBase and list before using them, so two calls running at the
 * same time on one instance would work through the same handle and the same id list.
 */
public class DetailScreeningQuestionAnswerTable {

	/**
	 * user_id, question_id and form_id have INTEGER affinity, so a bound string such as "42"
	 * compares equal to a stored 42; most other ids are VARCHAR text. The key spans eight columns,
	 * so one question can have one row per stakeholder, language, project, activity and subject
	 * combination. role_id and type are not in the key, so two inserts that differ only there
	 * replace each other. skip_question, field_order, question_pointer, qc_type, answer_status and
	 * isInCorrect default to 0 when an insert leaves them out.
	 */
	private static final String CREATE_TABLE_FORM_DETAILS_SCREENING = "CREATE TABLE IF NOT EXISTS detail_screening_table ( user_id INTEGER NOT NULL, question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,section_id VARCHAR,group_id VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,is_preview INTEGER,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,stakeholder_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,activity_id VARCHAR,subject_id VARCHAR,type VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER,advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, replacement_setting VARCHAR, score_preference VARCHAR, relational_field VARCHAR, title_replacement VARCHAR, option_replacement VARCHAR, level_preference VARCHAR, dynamic_eligibility_status VARCHAR, month_calculation_status VARCHAR, unknown VARCHAR, question_skip_from VARCHAR, isInCorrect INTEGER DEFAULT 0,multi_fields VARCHAR, PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";


	/**
	 * Current handle. With the Context constructor it is null until a method assigns one from
	 * dbHelper, and that method closes it again. With the database constructors it is the caller's
	 * handle, and methods leave it open.
	 */
	private SQLiteDatabase myDataBase;
	/**
	 * Null only after the two database constructors. Every "dbHelper != null" check in the class
	 * therefore separates self-managed handles from caller-owned ones, and decides whether several
	 * follow-up lookups run.
	 */
	private DbHelper dbHelper;
	/**
	 * Passed to the other table classes built while enriching results; it is null after the
	 * one-argument database constructor.
	 */
	private Context context;
	/**
	 * Shared Gson used with gsonType to write the options column; the read paths create their own
	 * Gson instances.
	 */
	private Gson gson = new Gson();
	/**
	 * Shared scratch list. The readers add MultipleFields question ids to it, and a later pass in
	 * the same method fetches sub-questions for each id. insertToTable fills it with whole
	 * sub-question lists to write after its commit. Some methods replace it with a new list;
	 * others only append.
	 */
	private List<MultiFieldIdWithList> list;

	/**
	 * Self-managed mode: each method that checks dbHelper opens a handle from this helper and
	 * closes it before returning. This constructor does not create the table; onCreate or the
	 * two-argument database constructor does.
	 */
	public DetailScreeningQuestionAnswerTable(Context context) {
		this.context = context;
		// The helper is fetched once per instance; each method takes a fresh readable or writable
		// handle from it.
		dbHelper = DbHelper.getInstanceDC(context);
		list = new ArrayList<>();
	}

	/**
	 * Caller-owned mode without a Context. Methods run on the given handle and never close it
	 * themselves. Enrichment guarded by dbHelper is skipped, and the unguarded enrichment builds
	 * other tables with a null context.
	 */
	public DetailScreeningQuestionAnswerTable(SQLiteDatabase myDataBase) {
		this.myDataBase = myDataBase;
		list = new ArrayList<>();
	}

	/**
	 * Caller-owned mode with a Context. CREATE TABLE IF NOT EXISTS runs at once, so the table
	 * exists before any method uses the handle; on an existing table it changes nothing.
	 */
	public DetailScreeningQuestionAnswerTable(SQLiteDatabase myDataBase, Context context) {
		this.myDataBase = myDataBase;
		list = new ArrayList<>();
		this.context = context;
		myDataBase.execSQL(CREATE_TABLE_FORM_DETAILS_SCREENING);
	}


	/**
	 * Turns the stored options JSON text into a list of OptionsModel. A null argument and the text
	 * "null" both give null, and malformed text throws JsonSyntaxException. None of the callers
	 * wrap this call in a try of its own, so the exception reaches the surrounding try and ends
	 * that reader's row loop.
	 */
	private List<OptionsModel> getOptions(String response) {
		Type type = new TypeToken<List<OptionsModel>>() {
		}.getType();
		return gson.fromJson(response, type);
	}

	/**
	 * The same list type as in getOptions, kept in a field so both insert methods serialize
	 * options in the form getOptions reads back.
	 */
	private Type gsonType = new TypeToken<List<OptionsModel>>() {
	}.getType();


	/**
	 * Static so the table can be created on a database before any instance exists; it runs the
	 * same statement as the two-argument constructor.
	 */
	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_FORM_DETAILS_SCREENING);
	}

	/**
	 * Closes whatever handle myDataBase points to at that moment. Self-managed methods already
	 * close their handles, so this mainly affects a caller-owned handle, and it does close the
	 * caller's database.
	 */
	public void closeDB() {
		if (myDataBase != null && myDataBase.isOpen())
			myDataBase.close();
	}


	/**
	 * Removes one form's rows for a user, role, project, activity, subject, type and language
	 * across every stakeholder, because stakeholder_id is not in the clause. Rows written under
	 * another role or type stay.
	 */
	public void deleteItems(String userId, String roleId, String projectId, String activityId, String subjectid, String formId, String langId, String type) {

		// In self-managed mode a fresh writable handle replaces the field; in caller-owned mode
		// the existing handle must already be open and writable.
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		// Eight placeholders. The values array below must list the arguments in this order.
		String whereClause = "user_id" + "=? AND "
				+ "role_id" + "=? AND "
				+ "project_id" + "=? AND "
				+ "activity_id" + "=? AND "
				+ "subject_id" + "=? AND "
				+ "form_id" + "=? AND "
				+ "type" + "=? AND "
				+ "lang_id" + "=? ";

		// type comes before langId here to match the clause, although the parameters list langId
		// first. Swapping them makes the delete match no rows without any error. The deleted row
		// count is discarded.
		myDataBase.delete("detail_screening_table", whereClause, new String[]{userId, roleId, projectId, activityId, subjectid, formId, type, langId});

		// Closes only a handle this method opened; a caller-owned handle stays open for the
		// caller's next step.
		if (dbHelper != null)
			myDataBase.close();

	}

	/**
	 * Same as deleteItems but limited to one group and one stakeholder; other groups of the form
	 * and other stakeholders keep their rows.
	 */
	public void deleteItemsByGroupId(String userId, String roleId, String projectId, String activityId, String subjectid, String formId, String langId, String type, String stakeHolder_id, String groupId) {

		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		// Ten placeholders, with group_id between form_id and type and stakeholder_id just before
		// lang_id.
		String whereClause = "user_id" + "=? AND "
				+ "role_id" + "=? AND "
				+ "project_id" + "=? AND "
				+ "activity_id" + "=? AND "
				+ "subject_id" + "=? AND "
				+ "form_id" + "=? AND "
				+ "group_id" + "=? AND "
				+ "type" + "=? AND "
				+ "stakeholder_id" + "=? AND "
				+ "lang_id" + "=? ";

		// groupId is seventh and stakeHolder_id ninth, following the clause rather than the
		// parameter list, where both come last.
		myDataBase.delete("detail_screening_table", whereClause, new String[]{userId, roleId, projectId, activityId, subjectid, formId, groupId, type, stakeHolder_id, langId});

		if (dbHelper != null)
			myDataBase.close();

	}


	/**
	 * Limited to one section and one stakeholder. Here section_id follows type in the clause,
	 * while group_id precedes type in deleteItemsByGroupId, so the two value arrays differ in
	 * order.
	 */
	public void deleteItemsBySectionId(String userId, String roleId, String projectId, String activityId, String subjectid, String formId, String langId, String type, String stakeHolder_id, String sectionId) {

		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		// Ten placeholders: type sits seventh and section_id eighth.
		String whereClause = "user_id" + "=? AND "
				+ "role_id" + "=? AND "
				+ "project_id" + "=? AND "
				+ "activity_id" + "=? AND "
				+ "subject_id" + "=? AND "
				+ "form_id" + "=? AND "
				+ "type" + "=? AND "
				+ "section_id" + "=? AND "
				+ "stakeholder_id" + "=? AND "
				+ "lang_id" + "=? ";

		// sectionId is eighth, after type, matching the clause; if the array falls out of step
		// with the clause, the delete matches no rows.
		myDataBase.delete("detail_screening_table", whereClause, new String[]{userId, roleId, projectId, activityId, subjectid, formId, type, sectionId, stakeHolder_id, langId});

		if (dbHelper != null)
			myDataBase.close();

	}


	/**
	 * Removes one stakeholder's rows of a form for the given user, role, project, activity,
	 * subject, type and language; other stakeholders are untouched.
	 */
	public void deleteItemsByStakeHolder(String userId, String roleId, String projectId, String activityId, String subjectid, String formId, String langId, String type, String stakeHolder_id) {

		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		// Nine placeholders ending with type, stakeholder_id and lang_id.
		String whereClause = "user_id" + "=? AND "
				+ "role_id" + "=? AND "
				+ "project_id" + "=? AND "
				+ "activity_id" + "=? AND "
				+ "subject_id" + "=? AND "
				+ "form_id" + "=? AND "
				+ "type" + "=? AND "
				+ "stakeholder_id" + "=? AND "
				+ "lang_id" + "=? ";

		// type is seventh, the stakeholder eighth and the language last, mirroring the clause.
		myDataBase.delete("detail_screening_table", whereClause, new String[]{userId, roleId, projectId, activityId, subjectid, formId, type, stakeHolder_id, langId});

		if (dbHelper != null)
			myDataBase.close();

	}

	/**
	 * Reads one group of a form for a stakeholder as QuestionDetailsModel items in field_order. In
	 * self-managed mode it then adds replacement, autofill and logic data to each question and
	 * attaches sub-questions to MultipleFields questions.
	 */
	public List<QuestionDetailsModel> getAllGroupQuestionList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolder_id, String groupId) {

		List<QuestionDetailsModel> question_list;

		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();

		// Created before the try, so the method returns a list even when the query fails.
		question_list = new ArrayList<>();

		// A null column array selects every column of the table.
		String[] columnName = null;
		// role_id and type are not filtered. Since neither is in the key, each question has a
		// single row here, whatever type or role wrote it last.
		String whereClause = "user_id" + "=? AND "
				+ "project_id" + "=? AND "
				+ "activity_id" + "=? AND "
				+ "subject_id" + "=? AND "
				+ "form_id" + "=? AND "
				+ "lang_id" + "=? AND "
				+ "group_id" + "=? AND "
				+ "stakeholder_id" + "=? ";

		try {
			// field_order has INTEGER affinity, so sorting is numeric: orders 2, 10 and 1 come
			// back as 1, 2, 10 rather than the text order 1, 10, 2.
			Cursor question_c = myDataBase.query("detail_screening_table", columnName, whereClause, new String[]{userId, projectId, activityId, subjectId, formId, langId, groupId, stakeHolder_id}, null, null, "field_order", null);

			// moveToFirst is false for an empty result, which sends control to the else branch;
			// that branch closes the cursor and the handle and returns the empty list without
			// enrichment.
			if (question_c != null && question_c.moveToFirst()) {
				while (!question_c.isAfterLast()) {

					QuestionDetailsModel question_answer_table_item = new QuestionDetailsModel();
					question_answer_table_item.basic = new BasicModel();
					// question_id is stored as an integer; getString returns its decimal text, so
					// 12 becomes "12", the form the id matches later compare.
					question_answer_table_item.basic.question_id = question_c.getString(question_c.getColumnIndex("question_id"));
					question_answer_table_item.basic.form_id = question_c.getString(question_c.getColumnIndex("form_id"));
					question_answer_table_item.basic.question_key = question_c.getString(question_c.getColumnIndex("question_key"));
					question_answer_table_item.basic.question_title = question_c.getString(question_c.getColumnIndex("question_title"));
					question_answer_table_item.basic.question_image = question_c.getString(question_c.getColumnIndex("question_image"));
					question_answer_table_item.basic.question_type = question_c.getString(question_c.getColumnIndex("question_type"));
					question_answer_table_item.basic.required = question_c.getString(question_c.getColumnIndex("question_required"));
					question_answer_table_item.basic.default_value = question_c.getString(question_c.getColumnIndex("default_value"));
					question_answer_table_item.basic.validation_conditions = question_c.getString(question_c.getColumnIndex("validation_condition"));
					question_answer_table_item.basic.allowed_values_options = question_c.getString(question_c.getColumnIndex("allow_values_options"));
					question_answer_table_item.basic.matrix_type = question_c.getString(question_c.getColumnIndex("matrix_type"));
					question_answer_table_item.basic.matrix_column = question_c.getString(question_c.getColumnIndex("matrix_column"));
					question_answer_table_item.basic.matrix_row = question_c.getString(question_c.getColumnIndex("matrix_row"));
					question_answer_table_item.basic.hidden = question_c.getString(question_c.getColumnIndex("hidden"));
					question_answer_table_item.basic.future_date = question_c.getString(question_c.getColumnIndex("future_date"));
					// The int is turned back into text for BasicModel. The column defaults to 0,
					// so a row written without an order reads as "0" and sorts first.
					question_answer_table_item.basic.field_order = String.valueOf(question_c.getInt(question_c.getColumnIndex("field_order")));
					question_answer_table_item.basic.display_conditions = question_c.getString(question_c.getColumnIndex("display_conditions"));
					question_answer_table_item.basic.no_of_values = question_c.getString(question_c.getColumnIndex("no_of_values"));

					// help_text holds Gson JSON. A NULL column, or the text "null" that Gson
					// writes for a null HelpText, gives a null helptext; malformed JSON throws to
					// the outer catch and ends the whole read, enrichment included.
					HelpText helpText = new Gson().fromJson(question_c.getString(question_c.getColumnIndex("help_text")), HelpText.class);
					question_answer_table_item.basic.helptext = helpText;

					question_answer_table_item.basic.placeholder = question_c.getString(question_c.getColumnIndex("place_holder"));
					question_answer_table_item.basic.max_length = question_c.getString(question_c.getColumnIndex("max_length"));
					question_answer_table_item.basic.minimum = question_c.getString(question_c.getColumnIndex("minimum"));
					question_answer_table_item.basic.maximum = question_c.getString(question_c.getColumnIndex("maximum"));
					question_answer_table_item.basic.group_id = question_c.getString(question_c.getColumnIndex("group_id"));
					question_answer_table_item.basic.section_id = question_c.getString(question_c.getColumnIndex("section_id"));

					// Remember MultipleFields questions so their sub-questions can be attached below
					if (question_c.getString(question_c.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {

						try {
							// The wrapper holds only the parent id. The sub-questions reach the
							// result through multifield_option on the item, not through this
							// object.
							MultiFieldIdWithList field = new MultiFieldIdWithList();
							field.multiFieldId = question_answer_table_item.basic.question_id;
							// Appended to the shared field, which this method does not reset. Ids
							// left by earlier calls on the same instance are looked up again in
							// the pass below; an id with no item in this result matches nothing
							// there.
							list.add(field);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}


					// multiple_response_type and multiple_number_answer are INTEGER columns read
					// as text, so 3 arrives as "3" and NULL as null.
					question_answer_table_item.basic.multiple_answers = question_c.getString(question_c.getColumnIndex("multiple_response_type"));
					question_answer_table_item.basic.multiple_number_answer = question_c.getString(question_c.getColumnIndex("multiple_number_answer"));
					question_answer_table_item.basic.advance_checkbox_setting = question_c.getString(question_c.getColumnIndex("advance_checkbox_setting"));
					question_answer_table_item.basic.autofill_setting = question_c.getString(question_c.getColumnIndex("autofill_setting"));
					question_answer_table_item.basic.replacement_setting = question_c.getString(question_c.getColumnIndex("replacement_setting"));
					question_answer_table_item.basic.score_preference = question_c.getString(question_c.getColumnIndex("score_preference"));
					question_answer_table_item.basic.relational_field = question_c.getString(question_c.getColumnIndex("relational_field"));
					question_answer_table_item.basic.title_replacement = question_c.getString(question_c.getColumnIndex("title_replacement"));
					question_answer_table_item.basic.option_replacement = question_c.getString(question_c.getColumnIndex("option_replacement"));
					question_answer_table_item.basic.level_preference = question_c.getString(question_c.getColumnIndex("level_preference"));

					question_answer_table_item.basic.dynamic_query = question_c.getString(question_c.getColumnIndex("dynamic_query"));
					question_answer_table_item.basic.dynamic_eligibility_status = question_c.getString(question_c.getColumnIndex("dynamic_eligibility_status"));
					question_answer_table_item.basic.month_calculation_status = question_c.getString(question_c.getColumnIndex("month_calculation_status"));
					question_answer_table_item.basic.unknown = question_c.getString(question_c.getColumnIndex("unknown"));

					// The options column holds the JSON array that the insert methods wrote with
					// gsonType.
					String options = question_c.getString(question_c.getColumnIndex("options"));
					question_answer_table_item.option = new ArrayList<>();

					// Parsing failures stay inside this try: a null text, an object, or the text
					// "null" ends option parsing for this question only. Options parsed before the
					// failure stay in the list, and the row is still added.
					try {
						JsonParser parser = new JsonParser();
						JsonElement optionsElement = parser.parse(options);
						// getAsJsonArray throws for a JSON object, primitive or null, so a stored
						// "{}" yields no options.
						JsonArray optionsArray = optionsElement.getAsJsonArray();
						for (int i = 0; i < optionsArray.size(); i++) {
							// Each element must be a JSON object. A bare string or number throws
							// ClassCastException, which keeps the options before it and drops the
							// rest.
							JsonObject mainObject = (JsonObject) optionsArray.get(i);
							OptionsModel optionsModel = null;
							optionsModel = new Gson().fromJson(mainObject, OptionsModel.class);
							question_answer_table_item.option.add(optionsModel);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The item is added whether or not its options parsed.
					question_list.add(question_answer_table_item);

					question_c.moveToNext();
				}
				// The cursor and this table's handle are released before enrichment, which works
				// through other table objects built from context.
				question_c.close();
				if (dbHelper != null)
					myDataBase.close();


				// Enrichment runs only in self-managed mode. With a caller-owned handle the items
				// come back without replacement, autofill or logic data.
				if (dbHelper != null) {
					for (int i = 0; i < question_list.size(); i++) {
						// Five lookups per question, each keyed by userId, the formId argument and
						// the question id, so a group of 40 questions makes 200 lookups.
						QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
						// addAll appends the question's title replacements to the list the new
						// BasicModel already holds.
						question_list.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(userId, formId, question_list.get(i).basic.question_id));

						AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
						question_list.get(i).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(userId, formId, question_list.get(i).basic.question_id));

						// The logic object gathers form skip patterns, validation conditions and
						// field skip patterns for this question and replaces any logic the item
						// held.
						LogicModel logicModel = new LogicModel();
						FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
						logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, question_list.get(i).basic.question_id);

						ValidationConditionTable conditionTable = new ValidationConditionTable(context);
						logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId, question_list.get(i).basic.question_id);

						FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
						logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, question_list.get(i).basic.question_id);

						question_list.get(i).logic = logicModel;

					}
				}

				// Second pass over the shared id list: each MultipleFields id gets its
				// sub-questions fetched and hung on the matching item.
				if (dbHelper != null) {
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							try {
								MultiFieldDetailScreeningTable detailsTable = new MultiFieldDetailScreeningTable(context);
								// The parent question id is passed where a question filter would
								// go; project, activity and subject are not passed to this lookup.
								List<QuestionDetailsModel> models = detailsTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, stakeHolder_id);
								for (int j = 0; j < question_list.size(); j++) {

									// Matches on case-insensitive id text and stops at the first
									// hit. An id "15" in the shared list fills the item whose
									// question_id is 15; ids with no item here are skipped.
									if (question_list.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
										// A fresh list replaces any earlier multifield_option, so
										// only this lookup's sub-questions remain on the item.
										question_list.get(j).multifield_option = new ArrayList<>();
										question_list.get(j).multifield_option.addAll(models);
										break;
									}

								}

							} catch (Exception e) {
								// A failure for one id skips that id; the remaining ids are still
								// processed.
								e.printStackTrace();
							}

						}

					}

				}


			} else {
				// Empty-result path: the cursor and the self-managed handle are closed, and the
				// empty list is returned without enrichment.
				question_c.close();
				if (dbHelper != null)
					myDataBase.close();
			}
		} catch (Exception e) {
			// Any exception from the query, the row loop or enrichment lands here; the items
			// gathered so far are returned as they stand.
			e.printStackTrace();
		}


		// The result is never null; an empty list means either no matching rows or a failure
		// before the first row was added.
		return question_list;
	}


    /**
     * Reads a stakeholder's non-skipped questions for quality control. screening_id is matched
     * against stakeholder_id, and qc_type against the type column rather than the qc_type column.
     * No form is named, so questions of several forms can come back together, and no ORDER BY
     * fixes their order.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user, String screening_id, String language, String qc_type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            // skip_question is an INTEGER column, so the bound text "0" compares as 0 and matches
            // rows never marked skipped as well as rows reset to 0 by updateSkipQuestion.
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND stakeholder_id=? ",
                    new String[]{user, language, "0",
                            qc_type, screening_id}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel question = new FormQuestionDbModel();
                    // The FormQuestionDbModel readers carry the answer-state columns: answer,
                    // is_answer, visited, answer_status, question_pointer and isInCorrect.
                    question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    question.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // getOptions has no try here, so malformed options end the row loop through
                    // the outer catch; the rows read before that one are kept and still enriched.
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    question.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    question.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // skip_question, qc_type, answer_status and question_pointer come back as
                    // ints; is_answer and visited are text that insertToTable writes as "0".
                    question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    question.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    question.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    question.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    question.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    question.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    question.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    question.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    question.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    question.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    question.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    list.add(question);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally closes a self-managed handle on every path, before the enrichment loop
            // below runs.
            if (dbHelper != null)
                myDataBase.close();
        }
        // This loop is not guarded by dbHelper, so it also runs in caller-owned mode, passing this
        // instance's context, which is null after the one-argument database constructor.
        for (int i = 0; i < list.size(); i++) {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            // Each question uses its own row's formId, because this query spans forms.
            list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user, list.get(i).formId, list.get(i).questionId));
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user, list.get(i).formId, list.get(i).questionId));

            // Logic is built from form skip patterns, validation conditions and field skip
            // patterns, in that order.
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = (new FormSkipPatternTable(context)).getFormSkipPattern(user,list.get(i).formId,list.get(i).questionId);
            logicModel.validation_conditions = (new ValidationConditionTable(context)).getValidationCondition(user,list.get(i).formId,list.get(i).questionId);
            logicModel.field_skip_pattern = (new FieldSkipPatternTable(context)).getFormSkipPattern(user,list.get(i).formId,list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        return list;
    }

    /**
     * Same as the four-argument version but limited to one form, so the enrichment passes the
     * formId argument for every question.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String screeningId, String langId, String qcType, String formId)
    {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            // Placeholder order is user, language, skip flag, type, form, stakeholder; the array
            // follows it, with screeningId last.
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND form_id= ? AND stakeholder_id=? ",
                    new String[]{userId, langId, "0",
                            qcType, formId, screeningId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel question = new FormQuestionDbModel();
                    question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    question.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    question.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    question.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    question.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    question.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    question.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    question.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    question.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    question.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    question.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    question.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    question.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    question.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    list.add(question);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        // Runs in caller-owned mode as well, since no dbHelper check wraps it.
        for (int i = 0; i < list.size(); i++)
        {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, list.get(i).questionId));
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i).questionId));

            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = (new FormSkipPatternTable(context)).getFormSkipPattern(userId,formId,list.get(i).questionId);
            logicModel.validation_conditions = (new ValidationConditionTable(context)).getValidationCondition(userId,formId,list.get(i).questionId);
            logicModel.field_skip_pattern = (new FieldSkipPatternTable(context)).getFormSkipPattern(userId,formId,list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        return list;
    }

    // Returns detail screening questions for screening.
    public List<QuestionDetailsModel> getAllQuestion(String userId, String projectId, String actId, String subId, String formIds, String langId, String stakeholderId) {
        // Reads every question of one form for a stakeholder as QuestionDetailsModel items in
        // field_order. In self-managed mode it then adds replacement, autofill and logic data and
        // attaches sub-questions to MultipleFields questions. The local list declared below
        // shadows the field, so this.list names the shared id list.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> list = new ArrayList<>();
        try {
            // Seven placeholders covering every key column except question_id, so each question of
            // the form for this stakeholder appears once.
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, actId,
                            subId, formIds, langId, stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel question = new QuestionDetailsModel();
                    question.basic = new BasicModel();
                    question.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    // Among the list readers, this is the one that copies is_preview into
                    // form_preview; insertToTable writes the same isPreview for every row of a
                    // batch.
                    question.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
                    question.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    question.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    question.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    question.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A NULL or "null" help_text gives a null helptext; malformed JSON throws to
                    // the outer catch and ends the read.
                    question.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    question.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    // this.list, the shared field, receives the id, while the plain list is the
                    // result. The field is not reset in this method, so ids stored by earlier
                    // calls on the instance are looked up again below.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = question.basic.question_id;
                            this.list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    question.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    question.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    question.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    question.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    question.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    question.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    question.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    question.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    question.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    question.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    question.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    question.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    // Same options JSON as in getAllGroupQuestionList, parsed with an extra guard
                    // around the array check.
                    String options_data = cursor.getString(cursor.getColumnIndex("options"));
                    question.option = new ArrayList<>();
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(options_data);
                        JsonArray jsonArray = null;
                        // A non-array value leaves jsonArray null and the question with no
                        // options; a null text makes the parser throw, which the enclosing try
                        // catches.
                        try {
                            jsonArray = jsonElement.getAsJsonArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // Each element must be a JSON object; a non-object element throws,
                                // keeping the options already added.
                                JsonObject jsonObjectTemp = (JsonObject) jsonArray.get(i);
                                OptionsModel optionsModel = new Gson().fromJson(jsonObjectTemp, OptionsModel.class);
                                question.option.add(optionsModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The item is added even when its options failed to parse.
                    list.add(question);
                    cursor.moveToNext();
                }
                cursor.close();
                // Released before the other tables are consulted; the finally later closes the
                // handle only if it is still open.
                if (dbHelper != null){
                    myDataBase.close();
                }

                // The same five per-question lookups as in getAllGroupQuestionList, keyed by
                // formIds.
                if (dbHelper != null) {
                    for (int i = 0; i < list.size(); i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formIds, list.get(i).basic.question_id));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formIds, list.get(i).basic.question_id));
                        LogicModel logicModel = new LogicModel();
                        logicModel.form_skip_pattern = (new FormSkipPatternTable(context)).getFormSkipPattern(userId, formIds, list.get(i).basic.question_id);
                        logicModel.validation_conditions = (new ValidationConditionTable(context)).getValidationCondition(userId, formIds, list.get(i).basic.question_id);
                        logicModel.field_skip_pattern = (new FieldSkipPatternTable(context)).getFormSkipPattern(userId, formIds, list.get(i).basic.question_id);
                        list.get(i).logic = logicModel;
                    }
                }


                // Runs only in self-managed mode and only when the shared id list holds at least
                // one entry.
                if (dbHelper != null && this.list != null && this.list.size() > 0) {

                    for (int i = 0; i < this.list.size(); i++) {
                        try {

                            MultiFieldDetailScreeningTable multiFieldDetailTable = new MultiFieldDetailScreeningTable(context);
                            // Fetches the sub-questions of one MultipleFields parent in the same
                            // form, language and stakeholder.
                            List<QuestionDetailsModel> multiFieldOption = multiFieldDetailTable.getAllQuestion(userId,
                                    this.list.get(i).multiFieldId, formIds, langId, stakeholderId);


                            for (int j = 0; j < list.size(); j++) {

                                // The first case-insensitive id match wins; its multifield_option
                                // is replaced, not merged.
                                if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {

                                    list.get(j).multifield_option = new ArrayList<>();
                                    list.get(j).multifield_option.addAll(multiFieldOption);
                                    break;
                                }
                            }


                        } catch (Exception e) {
                            // A failure for one parent id leaves that item without sub-questions;
                            // the loop continues.
                            e.printStackTrace();
                        }

                    }


                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // isOpen is checked because the success path has already closed the handle.
            if (dbHelper != null && myDataBase.isOpen())
                myDataBase.close();
        }

        // Never null; empty when nothing matched or the query failed.
        return list;
    }

/*
 * Reads detail screening questions from the local database into FormQuestionDbModel
 * objects and attaches their logic and replacement data.
 */

    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id,
                                                                    String stakeholder_id, String group_id) {
        // The group_id filter is what sets this reader apart from getAllQuestionAnswerList;
        // results come in field_order, and the extra lookups run only in self-managed mode.
        if (dbHelper != null)
            myDataBase = this.dbHelper.getReadableDatabase();
        // Replaces the shared id list with an empty one. Nothing in this method adds to it, so a
        // later method that appends starts from empty.
        list = new ArrayList<>();
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        try {
            // Eight placeholders with group_id seventh and stakeholder_id last; the array follows
            // the same order.
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ", new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, group_id, stakeholder_id},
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
                    String value = cursor.getString(cursor.getColumnIndex("options"));
                    // getOptions returns null for a NULL or "null" column and throws on malformed
                    // text, ending the loop.
                    formQuestionDbModel.options = getOptions(value);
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
                    // start_date holds the text written by submitAnswerByQuestion and cleared to
                    // "" by getResetAnswer.
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

                    //advance check box setting string
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    //autofill setting
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    
                    //multiple scores and dynamic level preference data
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    
                    //Eligibility Setting
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

                    //Other Setting
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    
                    questionList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes a self-managed handle on every path before enrichment begins.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Skipped with a caller-owned handle, leaving replacement_setting_data,
        // autofill_setting_data and logic as the model starts them.
        if (dbHelper != null) {
            for (int i = 0; i < questionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Lookups use the form_id argument, which equals each row's form because the query
                // filters on it.
                questionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, questionList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, questionList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionList.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionList.get(i).questionId);
                questionList.get(i).logic = logicModel;
            }
        }
        return questionList;
    }

    /**
     * Whole-form reader for one stakeholder that returns FormQuestionDbModel rows with answers in
     * field_order. It passes multifield_option through as stored text and attaches no
     * sub-questions.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id,
                                                              String stakeholder_id) {
        if (dbHelper != null)
            myDataBase = this.dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        try {
            // Seven placeholders: every key column except question_id.
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, stakeholder_id},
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
                    String value = cursor.getString(cursor.getColumnIndex("options"));
                    formQuestionDbModel.options = getOptions(value);
                    // insertToTable stores "" here, so rows it wrote read back an empty string;
                    // insertStakeholderId stores whatever text the model carried.
                    formQuestionDbModel.multifield_option=cursor.getString(cursor.getColumnIndex("multifield_option"));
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

                    //advance check box setting string
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    //autofill setting
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    
                    //multiple scores and dynamic level preference data
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));

                    //Eligibility Setting
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

                    //Other Setting
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    questionList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes a self-managed handle even when the loop threw.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Enrichment is guarded by dbHelper, unlike in the skip-question readers.
        if (dbHelper != null) {
            for (int i = 0; i < questionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                questionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, questionList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, questionList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionList.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionList.get(i).questionId);
                questionList.get(i).logic = logicModel;
            }
        }
        return questionList;
    }

    /**
     * Reads chosen questions of one form for a stakeholder, picked by the id list in extraQuery.
     * No ORDER BY is given, so rows come in whatever order SQLite returns them, not by
     * field_order.
     */
    public List<FormQuestionDbModel> getAllQuestionAdvance(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id,
                                                           String stakeholder_id, String group_id, String extraQuery) {

        if (dbHelper != null)
            myDataBase = this.dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> questionList = new ArrayList<>();
        try {
            // extraQuery is pasted between the parentheses as it stands: "3,7,12" gives
            // "question_id IN (3,7,12)". It must be a comma list of literal values and contain no
            // ? marks, since only seven arguments are bound; an empty string gives "IN ()", which
            // matches nothing.
            String sql = "SELECT * FROM detail_screening_table WHERE user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND question_id IN ("+extraQuery+")";
            // The seven arguments fill the seven ? marks before the IN list, in the order of the
            // clause.
            Cursor cursor = myDataBase.rawQuery(sql, new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, stakeholder_id});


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
                    String value = cursor.getString(cursor.getColumnIndex("options"));
                    formQuestionDbModel.options = getOptions(value);
                    formQuestionDbModel.multifield_option=cursor.getString(cursor.getColumnIndex("multifield_option"));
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
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

                    //advance check box setting string
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    //autofill setting
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    
                    //multiple scores and dynamic level preference data
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));

                    //Eligibility Setting
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

                    //Other Setting
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    questionList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
            }
            // Closed outside the if, so an empty-result cursor is released here as well.
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }

        // Per-question lookups keyed by the form_id argument.
        if (dbHelper != null) {
            for (int i = 0; i < questionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                questionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, questionList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, questionList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, questionList.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, questionList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionList.get(i).questionId);
                questionList.get(i).logic = logicModel;
            }
        }
        return questionList;
    }

/*
 * Reads detail screening questions and their answers from the local database.
 * The query methods return the questions marked as skipped, optionally narrowed
 * by group or section, and then attach replacement, autofill and logic data to
 * each question.
 */

    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String user_id, String project_id,
                                                                          String activity_id, String subject_id,
                                                                          String form_id, String lang_code,
                                                                          String stakeholder_id) {
        // Returns only rows flagged skip_question = 1 for the whole form and stakeholder, in
        // field_order; updateSkipQuestion is what sets that flag.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_code, String.valueOf(1), stakeholder_id},
                    null, null, "field_order", null);
            // An empty result closes the cursor at once; a non-empty one is read fully and closed
            // at the end of the else branch.
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    cursor.close();
                } else {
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
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        list.add(model);
                        cursor.moveToNext();
                    }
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
        // Attach replacement, autofill and logic data to each question
        for (int i = 0; i < list.size(); i++) {
            // Runs even with a caller-owned handle, since no dbHelper check wraps it; context is
            // whatever the constructor stored.
            QuestionTitleReplacementTable database = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(database.getFormTitle(user_id, form_id, list.get(i).questionId));
            AutoFillQuestionTable database1 = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(database1.getFormTitle(user_id, form_id, list.get(i).questionId));
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        return list;
    }


    /**
     * Same as getAllQuestionAnswerListSkipQuestion but limited to one group.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String user_id, String project_id,
                                                                               String activity_id, String subject_id,
                                                                               String form_id, String lang_code,
                                                                               String stakeholder_id, String group_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            // group_id sits between the skip flag and stakeholder_id in both the clause and the
            // array.
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_code, String.valueOf(1), group_id, stakeholder_id},
                    null, null, "field_order", null);
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    cursor.close();
                } else {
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
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        list.add(model);
                        cursor.moveToNext();
                    }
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
        // Attach replacement, autofill and logic data to each question
        for (int i = 0; i < list.size(); i++) {
            // Enrichment here is not guarded by dbHelper either.
            QuestionTitleReplacementTable database = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(database.getFormTitle(user_id, form_id, list.get(i).questionId));
            AutoFillQuestionTable database1 = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(database1.getFormTitle(user_id, form_id, list.get(i).questionId));
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        return list;
    }


    /**
     * Same as getAllQuestionAnswerListSkipQuestion but limited to one section.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String user_id, String project_id,
                                                                                 String activity_id, String subject_id,
                                                                                 String form_id, String lang_code,
                                                                                 String stakeholder_id, String section_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            // section_id is eighth, between the skip flag and stakeholder_id, in both the clause
            // and the array.
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_code, String.valueOf(1), section_id, stakeholder_id},
                    null, null, "field_order", null);
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    cursor.close();
                } else {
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
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        list.add(model);
                        cursor.moveToNext();
                    }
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
        // Attach replacement, autofill and logic data to each question
        for (int i = 0; i < list.size(); i++) {
            // Enrichment here is not guarded by dbHelper either.
            QuestionTitleReplacementTable database = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(database.getFormTitle(user_id, form_id, list.get(i).questionId));
            AutoFillQuestionTable database1 = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(database1.getFormTitle(user_id, form_id, list.get(i).questionId));
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        return list;
    }




	/**
	 * Reads one section of a form for a stakeholder in field_order. fieldKey is bound to
	 * section_id. Values go in through setters, with multifield_option and no_of_values assigned
	 * directly.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId,String projectId, String activityId, String subjectId, String formId, String langId,String stakeholderId,String fieldKey) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		// Replaces the shared id list with an empty one; this method adds nothing to it.
		list = new ArrayList<>();
		List<FormQuestionDbModel> mainlist = new ArrayList<FormQuestionDbModel>();
		Cursor cursor;
		try {
			// fieldKey is seventh and stakeholderId eighth in the array, matching section_id and
			// stakeholder_id in the clause.
			cursor = myDataBase.query("detail_screening_table", null,
					"user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
					new String[] { userId, projectId, activityId, subjectId,
							formId, langId,fieldKey,stakeholderId }, null, null,
					"field_order", null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					FormQuestionDbModel questionsDbmodel = new FormQuestionDbModel();
					questionsDbmodel.setUserId(cursor.getString(cursor
							.getColumnIndex("user_id")));
					questionsDbmodel.setQuestionId(cursor.getString(cursor
							.getColumnIndex("question_id")));
					questionsDbmodel.setFormId(cursor.getString(cursor
							.getColumnIndex("form_id")));
					questionsDbmodel.setStakeHolderId((cursor
							.getString(cursor
									.getColumnIndex("stakeholder_id"))));
					questionsDbmodel.setQuestionKey(cursor.getString(cursor
							.getColumnIndex("question_key")));
					questionsDbmodel.setQuestionTitle(cursor.getString(cursor
							.getColumnIndex("question_title")));
					questionsDbmodel.setQuestionImage(cursor.getString(cursor
							.getColumnIndex("question_image")));
					questionsDbmodel.setQuestionType(cursor.getString(cursor
							.getColumnIndex("question_type")));
					questionsDbmodel.setRequired(cursor.getString(cursor
							.getColumnIndex("question_required")));
					questionsDbmodel.setDefaultValue(cursor.getString(cursor
							.getColumnIndex("default_value")));
					questionsDbmodel.setValidationConditons(cursor
							.getString(cursor
									.getColumnIndex("validation_condition")));
					// getOptions throws on malformed text, which ends the loop through the outer
					// catch.
					questionsDbmodel.setOptions(getOptions(cursor.getString(cursor
							.getColumnIndex("options"))));
     				questionsDbmodel.multifield_option = cursor.getString(cursor
							.getColumnIndex("multifield_option"));
					questionsDbmodel.setAnswer(cursor.getString(cursor
							.getColumnIndex("answer")));
					questionsDbmodel.setSkipQuestion(cursor.getInt(cursor
							.getColumnIndex("skip_question")));
					questionsDbmodel
							.setAllowed_values_options(cursor.getString(cursor
									.getColumnIndex("allow_values_options")));
					questionsDbmodel.setIsAnswer(cursor.getString(cursor
							.getColumnIndex("is_answer")));
					questionsDbmodel.setVisited(cursor.getString(cursor
							.getColumnIndex("visited")));
					questionsDbmodel.setQcType(cursor.getInt(cursor
							.getColumnIndex("qc_type")));

					questionsDbmodel.setAnswerStatus(cursor.getInt(cursor
							.getColumnIndex("answer_status")));
					questionsDbmodel.setMatrixType(cursor.getString(cursor
							.getColumnIndex("matrix_type")));
					questionsDbmodel.setMatrixColumn(cursor.getString(cursor
							.getColumnIndex("matrix_column")));
					questionsDbmodel.setMatrixRow(cursor.getString(cursor
							.getColumnIndex("matrix_row")));
					questionsDbmodel.setQuestionPointer(cursor.getInt(cursor
							.getColumnIndex("question_pointer")));
				    questionsDbmodel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionsDbmodel.setFuture_date(cursor.getString(cursor
                            .getColumnIndex("future_date")));
					questionsDbmodel.setHidden(cursor.getString(cursor
							.getColumnIndex("hidden")));
					questionsDbmodel.setField_order(cursor.getInt(cursor
							.getColumnIndex("field_order")));
					questionsDbmodel.setDisplayConditions(cursor.getString(cursor
							.getColumnIndex("display_conditions")));
					// A NULL or "null" help_text gives a null helptext.
					questionsDbmodel.setHelptext(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class));
					questionsDbmodel.setPlaceholder(cursor.getString(cursor
							.getColumnIndex("place_holder")));
					questionsDbmodel.setMax_length(cursor.getString(cursor
							.getColumnIndex("max_length")));
					questionsDbmodel.setMinimum(cursor.getString(cursor
							.getColumnIndex("minimum")));
					questionsDbmodel.setMaximum(cursor.getString(cursor
							.getColumnIndex("maximum")));
					questionsDbmodel.setIsInCorrect(cursor.getInt(cursor
							.getColumnIndex("isInCorrect")));
					questionsDbmodel.setStartDate(cursor.getString(cursor
							.getColumnIndex("start_date")));
					questionsDbmodel.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
					questionsDbmodel.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
					questionsDbmodel.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
					questionsDbmodel.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
					questionsDbmodel.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
					questionsDbmodel.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
					questionsDbmodel.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
					questionsDbmodel.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
					questionsDbmodel.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
					questionsDbmodel.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
					questionsDbmodel.setDynamic_query(cursor.getString(cursor.getColumnIndex("dynamic_query")));
					questionsDbmodel.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
					questionsDbmodel.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
					questionsDbmodel.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));
					mainlist.add(questionsDbmodel);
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
		
		// Enrichment runs only in self-managed mode and is keyed by the formId argument.
		if (dbHelper != null) {

			for(int i=0;i<mainlist.size();i++){
				QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
				mainlist.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId,formId,mainlist.get(i).questionId));

				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				mainlist.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,formId,mainlist.get(i).questionId));

				LogicModel model = new LogicModel();
				FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
				model.setForm_skip_pattern(formSkipPatternTable.getFormSkipPattern(userId,formId,mainlist.get(i).questionId));

				ValidationConditionTable conditionTable = new ValidationConditionTable(context);
				model.setValidation_conditions(conditionTable.getValidationCondition(userId,formId,mainlist.get(i).questionId));

				FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
				model.setField_skip_pattern(fieldSkipPatternTable.getFormSkipPattern(userId,formId,mainlist.get(i).questionId));
				mainlist.get(i).logic = model;
			}
		}


		return mainlist;
	}

	/**
	 * Whole-form reader for one stakeholder in field_order. A MultipleFields question's stored
	 * answer is not read; in self-managed mode its answer is instead built as a JSON array of its
	 * sub-question answers.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId,String projectId, String activityId, String subjectId, String formId, String langId,String stakeholderId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		// A fresh shared id list, so only this call's MultipleFields ids feed the pass at the end.
		list = new ArrayList<>();
		List<FormQuestionDbModel> mainlist = new ArrayList<FormQuestionDbModel>();
		Cursor cursor;
		try {
			cursor = myDataBase.query("detail_screening_table", null,
					"user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
					new String[] { userId, projectId, activityId, subjectId,
							formId, langId,stakeholderId }, null, null,
					"field_order", null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					FormQuestionDbModel questionsDbmodel = new FormQuestionDbModel();
					questionsDbmodel.setUserId(cursor.getString(cursor
							.getColumnIndex("user_id")));
					questionsDbmodel.setQuestionId(cursor.getString(cursor
							.getColumnIndex("question_id")));
					questionsDbmodel.setFormId(cursor.getString(cursor
							.getColumnIndex("form_id")));
					questionsDbmodel.setStakeHolderId((cursor
							.getString(cursor
									.getColumnIndex("stakeholder_id"))));
					questionsDbmodel.setQuestionKey(cursor.getString(cursor
							.getColumnIndex("question_key")));
					questionsDbmodel.setQuestionTitle(cursor.getString(cursor
							.getColumnIndex("question_title")));
					questionsDbmodel.setQuestionImage(cursor.getString(cursor
							.getColumnIndex("question_image")));
					questionsDbmodel.setQuestionType(cursor.getString(cursor
							.getColumnIndex("question_type")));
					questionsDbmodel.setRequired(cursor.getString(cursor
							.getColumnIndex("question_required")));
					questionsDbmodel.setDefaultValue(cursor.getString(cursor
							.getColumnIndex("default_value")));
					questionsDbmodel.setValidationConditons(cursor
							.getString(cursor
									.getColumnIndex("validation_condition")));
					questionsDbmodel.setOptions(getOptions(cursor.getString(cursor
							.getColumnIndex("options"))));
					questionsDbmodel.multifield_option = cursor.getString(cursor
							.getColumnIndex("multifield_option"));
					questionsDbmodel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
					// No local list exists in this method, so list here is the shared field.
					if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
						try {
							MultiFieldIdWithList model = new MultiFieldIdWithList();
							model.setMultiFieldId(questionsDbmodel.getQuestionId());
							list.add(model);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						// Other question types take their answer straight from the row.
						questionsDbmodel.setAnswer(cursor.getString(cursor
								.getColumnIndex("answer")));
					}
					questionsDbmodel.setSkipQuestion(cursor.getInt(cursor
							.getColumnIndex("skip_question")));
					questionsDbmodel
							.setAllowed_values_options(cursor.getString(cursor
									.getColumnIndex("allow_values_options")));
					questionsDbmodel.setIsAnswer(cursor.getString(cursor
							.getColumnIndex("is_answer")));
					questionsDbmodel.setVisited(cursor.getString(cursor
							.getColumnIndex("visited")));
					questionsDbmodel.setQcType(cursor.getInt(cursor
							.getColumnIndex("qc_type")));

					questionsDbmodel.setAnswerStatus(cursor.getInt(cursor
							.getColumnIndex("answer_status")));
					questionsDbmodel.setMatrixType(cursor.getString(cursor
							.getColumnIndex("matrix_type")));
					questionsDbmodel.setMatrixColumn(cursor.getString(cursor
							.getColumnIndex("matrix_column")));
					questionsDbmodel.setMatrixRow(cursor.getString(cursor
							.getColumnIndex("matrix_row")));
					questionsDbmodel.setQuestionPointer(cursor.getInt(cursor
							.getColumnIndex("question_pointer")));
                    questionsDbmodel.setFuture_date(cursor.getString(cursor
                            .getColumnIndex("future_date")));
					questionsDbmodel.setHidden(cursor.getString(cursor
							.getColumnIndex("hidden")));
					questionsDbmodel.setField_order(cursor.getInt(cursor
							.getColumnIndex("field_order")));
					questionsDbmodel.setDisplayConditions(cursor.getString(cursor
							.getColumnIndex("display_conditions")));
					questionsDbmodel.setHelptext(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class));
					questionsDbmodel.setPlaceholder(cursor.getString(cursor
							.getColumnIndex("place_holder")));
					questionsDbmodel.setMax_length(cursor.getString(cursor
							.getColumnIndex("max_length")));
					questionsDbmodel.setMinimum(cursor.getString(cursor
							.getColumnIndex("minimum")));
					questionsDbmodel.setMaximum(cursor.getString(cursor
							.getColumnIndex("maximum")));
					questionsDbmodel.setIsInCorrect(cursor.getInt(cursor
							.getColumnIndex("isInCorrect")));
					questionsDbmodel.setStartDate(cursor.getString(cursor
							.getColumnIndex("start_date")));
					questionsDbmodel.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
					questionsDbmodel.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
					questionsDbmodel.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
					questionsDbmodel.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
					questionsDbmodel.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
					questionsDbmodel.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
					questionsDbmodel.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
					questionsDbmodel.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
					questionsDbmodel.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
					questionsDbmodel.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
					questionsDbmodel.setDynamic_query(cursor.getString(cursor.getColumnIndex("dynamic_query")));
					questionsDbmodel.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
					questionsDbmodel.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
					questionsDbmodel.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));
					mainlist.add(questionsDbmodel);
					cursor.moveToNext();
				}
				cursor.close();
				// Closing, enrichment and the multi-field pass all sit inside the first-row check.
				// An empty result therefore returns the empty list without running enrichment or the
				// multi-field pass; the finally block then closes the database.
				if (dbHelper != null) {

					myDataBase.close();
				}
				if (dbHelper != null) {

					// Five lookups per question, keyed by userId, formId and the question id.
					for(int i=0;i<mainlist.size();i++){
						QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
						mainlist.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId,formId,mainlist.get(i).questionId));

						AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
						mainlist.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,formId,mainlist.get(i).questionId));

						LogicModel model = new LogicModel();
						FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
						model.setForm_skip_pattern(formSkipPatternTable.getFormSkipPattern(userId,formId,mainlist.get(i).questionId));

						ValidationConditionTable conditionTable = new ValidationConditionTable(context);
						model.setValidation_conditions(conditionTable.getValidationCondition(userId,formId,mainlist.get(i).questionId));

						FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
						model.setField_skip_pattern(fieldSkipPatternTable.getFormSkipPattern(userId,formId,mainlist.get(i).questionId));
						mainlist.get(i).logic = model;
					}
				}

				// multi-field questions get their answer as a JSON list of the sub-question answers
				if(dbHelper != null) {
					// Runs only in self-managed mode, after enrichment, and only when
					// MultipleFields ids were recorded.
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							try {
								MultiFieldDetailScreeningTable multiFieldDetailScreeningTable = new MultiFieldDetailScreeningTable(context);
								// Sub-question rows for one parent, fetched with userId, the
								// parent id, project, activity, subject, form, language and
								// stakeholder, in that argument order.
								List<FormQuestionDbModel> multifield = multiFieldDetailScreeningTable.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, activityId, subjectId, formId, langId, stakeholderId);
								// Answers are gathered in the order the sub-question lookup
								// returns them; sub-answers "Yes" and "12" become the text
								// ["Yes","12"].
								List<String> list1 = new ArrayList<>();
								for (int m = 0; m < mainlist.size(); m++) {
									if (mainlist.get(m).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
										for (int j = 0; j < multifield.size(); j++) {
											list1.add(multifield.get(j).getAnswer());
										}
										// Only the first item whose id matches gets the JSON
										// array; when no item matches, nothing is written.
										mainlist.get(m).answer = new Gson().toJson(list1);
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
			// The success path already closed the handle, so the close runs only if it is still
			// open.
			if (dbHelper != null && myDataBase.isOpen()) {
				myDataBase.close();
			}
		}

		return mainlist;
	}


    /**
     * Reads one section of a form for a stakeholder as QuestionDetailsModel items in field_order,
     * adds replacement, autofill and logic data, and attaches sub-questions to MultipleFields
     * questions.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId,String sectionId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // This local list shadows the field; this.list below names the shared id list.
        List<QuestionDetailsModel> list = new ArrayList<>();

        try {
            Cursor cursor = myDataBase.query("detail_screening_table",
                    null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId,sectionId, stakeholderId}
                    , null,
                    null,
                    "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {


                    QuestionDetailsModel item = new QuestionDetailsModel();
                    item.basic = new BasicModel();
                    item.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    item.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    item.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    item.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    item.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    item.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    item.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    item.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    item.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    item.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    item.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    item.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    item.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    item.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    item.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    item.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    item.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    item.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    item.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    item.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    item.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    item.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    item.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    item.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    item.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));

                    // remember multi-field questions so their sub-questions can be attached below
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = item.basic.question_id;
                            // Appended to the shared field, which this method does not reset, so
                            // ids from earlier calls are looked up again below.
                            this.list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    item.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    item.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    item.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    item.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    item.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));

                    item.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    item.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    item.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    item.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    item.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    item.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    item.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    item.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    item.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));


                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    item.option = new ArrayList<>();
                    try {
                        // Parsing and the array check are chained: a null, object or "null" text
                        // throws and is caught below, leaving option empty.
                        JsonArray arrayNew = new JsonParser().parse(options).getAsJsonArray();
                        for (int k = 0; k < arrayNew.size(); k++) {
                            JsonObject innerObjNew11 = (JsonObject) arrayNew.get(k);
                            OptionsModel optionsModel = new Gson().fromJson(innerObjNew11, OptionsModel.class);
                            item.option.add(optionsModel);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    list.add(item);
                    cursor.moveToNext();
                }

                cursor.close();
                // The handle is closed before the lookups below, which work through other table
                // objects.
                if (dbHelper != null)
                    myDataBase.close();

                // Not wrapped in a dbHelper check, so enrichment also runs after a caller-owned
                // read.
                for (int j = 0; j < list.size(); j++) {
                    QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                    list.get(j).basic.replacement_setting_data.addAll(table.getFormTitle(userId, formId, list.get(j).basic.question_id));
                    AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
                    list.get(j).basic.autofill_setting_data.addAll(table1.getFormTitle(userId, formId, list.get(j).basic.question_id));
                    LogicModel logic = new LogicModel();

                    FormSkipPatternTable dsqaTable3 = new FormSkipPatternTable(context);
                    logic.form_skip_pattern = dsqaTable3.getFormSkipPattern(userId, formId, list.get(j).basic.question_id);

                    ValidationConditionTable dsqaTable = new ValidationConditionTable(context);
                    logic.validation_conditions = dsqaTable.getValidationCondition(userId, formId, list.get(j).basic.question_id);

                    FieldSkipPatternTable dsqaTable2 = new FieldSkipPatternTable(context);
                    logic.field_skip_pattern = dsqaTable2.getFormSkipPattern(userId, formId, list.get(j).basic.question_id);
                    list.get(j).logic = logic;
                }


                // The sub-question pass is not guarded by dbHelper either; it needs only a
                // non-empty shared id list.
                if (this.list != null && this.list.size() > 0) {
                    for (int j = 0; j < this.list.size(); j++) {

                        try {
                            MultiFieldDetailScreeningTable table = new MultiFieldDetailScreeningTable(context);
                            // Sub-questions for one parent in the same form, language and
                            // stakeholder.
                            List<QuestionDetailsModel> tempList = table.getAllQuestion(userId, this.list.get(j).multiFieldId, formId, langId, stakeholderId);


                            for (int i = 0; i < list.size(); i++) {
                                // The first case-insensitive id match gets a fresh
                                // multifield_option holding these sub-questions.
                                if (list.get(i).basic.question_id.equalsIgnoreCase(this.list.get(j).multiFieldId)) {
                                    list.get(i).multifield_option = new ArrayList<>();
                                    list.get(i).multifield_option.addAll(tempList);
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
            // Closes only a handle the success path left open.
            if (dbHelper != null && myDataBase.isOpen())
                myDataBase.close();
        }


        return list;
    }

    /**
     * Returns the answer of a question for a user and language across all forms and stakeholders.
     * With several matches, the first row SQLite returns is used, as no order is given. dbHelper
     * is used without a check, so this overload needs the Context constructor.
     */
    public String getAnswerOfQuestionId(String userId, String question_Id,String langId) {

        myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = myDataBase.query("detail_screening_table",
                null,
                "user_id=? AND question_id =? AND lang_id =? ", new String[]{userId, question_Id,langId}, null,
                null, null, null);

        // Stays "" when no row matches; a stored NULL answer comes back as null.
        String answer = "";
        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext(); // set cursor to next item in cursor.
            }
            cursor.close();
        }


        myDataBase.close();


        return answer;
    }

    /**
     * Adds a form filter to the three-argument lookup; stakeholders are still not filtered, so the
     * first matching row of any stakeholder supplies the answer.
     */
    public String getAnswerOfQuestionId(String userId, String question_Id, String formId, String langId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = myDataBase.query("detail_screening_table",
                null,
                "user_id=? AND question_id =? AND form_id =? AND lang_id =? ", new String[]{userId, question_Id, formId,langId}, null,
                null, null, null);

        String answer = "";
        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext(); // set cursor to next item in cursor.
            }
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null)
            cursor.close();


        if (dbHelper != null) {
            myDataBase.close();
        }


        return answer;
    }

    /**
     * Matches user, question, form, stakeholder and language; returns "" when nothing matches.
     */
    public String getAnswerOfQuestionId(String userId, String question_Id, String formId, String stakeholderId, String langId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = myDataBase.query("detail_screening_table",
                null,
                "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ", new String[]{userId, question_Id, formId, stakeholderId,langId}, null,
                null, null, null);

        String answer = "";
        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext(); // set cursor to next item in cursor.
            }
        }


        // Closed on both paths, after the single read.
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }


        return answer;
    }

    /**
     * Same filter and result as the five-argument getAnswerOfQuestionId; only the parameter order
     * differs, with langId fourth and stakeholderId fifth here.
     */
    public String getAnswerOfQuestionIdStake(String userId, String question_Id, String formId, String langId, String stakeholderId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = myDataBase.query("detail_screening_table",
                null,
                "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ", new String[]{userId, question_Id, formId, stakeholderId, langId}, null,
                null, null, null);

        String answer = "";
        if (cursor != null && cursor.moveToFirst()) {
            // The first row supplies the answer; "" when nothing matched.
            answer = cursor.getString(cursor.getColumnIndex("answer"));
            cursor.moveToNext(); // set cursor to next item in cursor.
        }


        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }


        return answer;
    }

    /**
     * Clears answer, question_pointer and start_date for every question of a form for one user,
     * stakeholder and language. is_answer, visited, skip_question, isInCorrect and answer_status
     * keep their values.
     */
    public void getResetAnswer(String userId, String formId, String stakeholderId,String langId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }


        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");
        // Array order is stakeholder, form, language, user, matching the clause; project, activity
        // and subject are not filtered.
        myDataBase.update("detail_screening_table", contentValues, "stakeholder_id=? AND form_id=? AND lang_id=? AND user_id= ?", new String[]{stakeholderId, formId, langId, userId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    /**
     * Returns the largest question_pointer among a form's rows for one user, language and
     * stakeholder, or 0 when there are none or reading fails.
     */
    public int getLastQuesNo(String userId, String formId, String langId, String stakeholderId) {
        int queNo = 0;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        try {
            // Sorting by question_pointer DESC puts the largest pointer first: pointers 0, 3 and 7
            // give 7.
            Cursor cursor = myDataBase.query("detail_screening_table",
                    null,
                    "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, formId, langId, stakeholderId}, null, null,
                    "question_pointer DESC", null);

            if (cursor != null) {
                try {
                    // getCount guards the read; an empty result leaves queNo at 0.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        queNo = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    queNo = 0;
                }
            }

            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one while opening the cursor, yields 0.
            return 0;
        }

        return queNo;
    }

    /**
     * Loads the row of the given question_id itself for one user, form, language, stakeholder and
     * type. With no match it returns a new, unfilled FormQuestionDbModel rather than null, and it
     * attaches no logic or replacement data.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String question_id, String formId, String langId, String type, String stakeholderId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // Created up front so the method returns an object even when nothing matches.
        FormQuestionDbModel item = new FormQuestionDbModel();

        Cursor cursor = myDataBase.query("detail_screening_table",
                null,
                "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? ", new String[]{userId, formId, langId, stakeholderId, type, question_id}, null,
                null,
                "field_order", null);

        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {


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
                item.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                item.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                item.visited = cursor.getString(cursor.getColumnIndex("visited"));
                item.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                item.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                item.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                item.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                item.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));

                item.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                item.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                item.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                item.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                item.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                item.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                item.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                item.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
                item.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                item.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                item.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                item.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                item.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                item.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                // Only the first row is copied.
                break;
            }
        }

        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }


        return item;
    }

    /**
     * Returns the stored question_type, or "" when no row matches.
     */
    public String getQuestionType(String userId, String projectId, String activityId, String subject, String formId, String langId, String stakeHolderId, String questionId) {

        String questionType = "";

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // These eight conditions cover the whole primary key, so at most one row matches and the
        // ORDER BY has no effect.
        Cursor cursor = myDataBase.query("detail_screening_table",
                null,
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subject, formId, langId, questionId, stakeHolderId}, null,
                null,
                "field_order", null);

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
     * Returns question_skip_from as last written by updateSkipQuestion, for the first row that
     * matches user, question and stakeholder across forms and languages; "" when nothing matches,
     * null when the column is NULL.
     */
    public String getQuestionSkipFrom(String userId, String questionId, String stakeHolderId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();


        Cursor cursor = null;
        String skipFrom = "";
        try {

            cursor = myDataBase.query("detail_screening_table",
                    null,
                    "user_id=? AND question_id=? AND stakeholder_id =? ", new String[]{userId, questionId, stakeHolderId},
                    null,
                    null,
                    null, null);

            // getCount and moveToFirst both guard the single read.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    skipFrom = cursor.getString(cursor.getColumnIndex("question_skip_from"));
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
        return skipFrom;
    }


    /**
     * Loads one question of a form for a stakeholder and attaches form and field skip patterns
     * only; validation conditions, replacements and autofill data are not fetched. Returns null
     * when no row matches or an exception occurs.
     */
    public FormQuestionDbModel getSingleQuestion(String user_id, String project_id, String activity_id,
                                                String subject_id, String form_id, String lang_id, String stakeholder_id, String question_id) {
        // Replaces the shared id list with an empty one; this method adds nothing to it.
        list = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        try {
            // With no dbHelper, this method reads through whatever the field already holds, so
            // that must be open before the call. Passing null
            // columns selects every column. The argument array must follow the placeholder order:
            // question_id comes before stakeholder_id here.
            Cursor cursor = myDataBase.query("detail_screening_table", null, "user_id=? AND " +
                            "project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? "

                    , new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, question_id, stakeholder_id}, null
                    , null, "field_order", null);
            // The eight conditions cover the whole primary key, so at most one row matches.
            if (cursor != null && cursor.moveToFirst()) {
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
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();

                // These lookups run after the handle is closed and are not wrapped in a dbHelper
                // check.
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                FieldSkipPatternTable fieldSkipTable = new FieldSkipPatternTable(context);
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,
                        form_id, formQuestionDbModel.questionId);
                logicModel.field_skip_pattern = fieldSkipTable.getFormSkipPattern(user_id,
                        form_id, formQuestionDbModel.questionId);

                formQuestionDbModel.logic = logicModel;
                // Returning from inside try still runs the finally, which closes the handle only
                // if it is open.
                return formQuestionDbModel;
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null && myDataBase.isOpen())
                myDataBase.close();
        }
        return null;
    }

    /**
     * Loads one question only if it is flagged skip_question = 1. Returns null when the question
     * is absent, when it exists but is not skipped, or when reading fails.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String user_id, String project_id,
                                                                       String activity_id, String subject_id, String form_id,
                                                                       String lang_id, String stakeholder_id, String question_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // The conditions include the whole primary key plus the skip flag, so at most one row
            // matches.
            Cursor cursor = myDataBase.query("detail_screening_table", null, "user_id=? AND " +
                            "project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=?" +
                            " AND skip_question=? AND stakeholder_id=? AND question_id=? "

                    , new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, "1",
                            stakeholder_id, question_id}, null
                    , null, "field_order", null);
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
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();

                // Skip patterns are attached only in self-managed mode; with a caller-owned handle
                // the model comes back without logic.
                if (dbHelper != null) {
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    FieldSkipPatternTable fieldSkipTable = new FieldSkipPatternTable(context);
                    LogicModel logicModel = new LogicModel();
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,
                            form_id, formQuestionDbModel.questionId);
                    logicModel.field_skip_pattern = fieldSkipTable.getFormSkipPattern(user_id,
                            form_id, formQuestionDbModel.questionId);

                    formQuestionDbModel.logic = logicModel;
                }
                return formQuestionDbModel;
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null && myDataBase.isOpen())
                myDataBase.close();
        }
        return null;
    }

    /**
     * Loads one question of a group. It returns a model even when no row matches, and in that case
     * the two skip-pattern lookups run with the model's unset question id.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id, String project_id,
                                                        String activity_id, String subject_id, String form_id, String lang_id,
                                                        String stakeholder_id, String group_id, String question_id) {

        // Replaces the shared id list with an empty one; this method adds nothing to it.
        list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            Cursor cursor = myDataBase.query("detail_screening_table", null, "user_id=? AND " +
                            "project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? "

                    , new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, group_id,
                            question_id, stakeholder_id}, null
                    , null, "field_order", null);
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
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            }
            // Closed outside the if, so an empty result is also released.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }

        // Form and field skip patterns are attached in self-managed mode; validation conditions
        // are not fetched here.
        if (dbHelper != null) {
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            FieldSkipPatternTable fieldSkipTable = new FieldSkipPatternTable(context);
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,
                    form_id, formQuestionDbModel.questionId);
            logicModel.field_skip_pattern = fieldSkipTable.getFormSkipPattern(user_id,
                    form_id, formQuestionDbModel.questionId);

            formQuestionDbModel.logic = logicModel;
        }
        return formQuestionDbModel;
    }

    /**
     * Writes FormQuestionDbModel rows for one stakeholder inside a single transaction, replacing
     * any row with the same key. compareWithSyncDate is stored in the type column.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> formQuestionDbModels, String userId,
                                    String roleId, String projectId, String activityId, String subjectId, String stakeholderId,
                                    String langId, String compareWithSyncDate) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // All inserts belong to one transaction that commits at endTransaction after
        // setTransactionSuccessful.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < formQuestionDbModels.size(); i++) {
            FormQuestionDbModel questionDbModel = formQuestionDbModels.get(i);
            ContentValues contentValues = new ContentValues();
            // userId, questionId and formId must parse as integers; Integer.parseInt throws on
            // other text, such as "" or "12a".
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(questionDbModel.questionId));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            contentValues.put("stakeholder_id", stakeholderId);
            contentValues.put("form_id", Integer.parseInt(questionDbModel.formId));
            contentValues.put("question_key", questionDbModel.questionKey);
            contentValues.put("question_title", questionDbModel.questionTitle);
            contentValues.put("question_image", questionDbModel.questionImage);
            contentValues.put("question_type", questionDbModel.questionType);
            contentValues.put("question_required", questionDbModel.required);
            contentValues.put("validation_condition", questionDbModel.validationConditons);
            contentValues.put("default_value", questionDbModel.defaultValue);
            contentValues.put("display_condition", questionDbModel.displayConditions);
            // A null helptext serializes to the text "null", which the readers turn back into
            // null.
            contentValues.put("help_text", new Gson().toJsonTree(questionDbModel.helptext).toString());
            contentValues.put("place_holder", questionDbModel.placeholder);
            contentValues.put("size", questionDbModel.size);
            contentValues.put("max_length", questionDbModel.max_length);
            contentValues.put("minimum", questionDbModel.minimum);
            contentValues.put("maximum", questionDbModel.maximum);
            contentValues.put("maximum", questionDbModel.maximum);
            contentValues.put("field_order", questionDbModel.field_order);
            contentValues.put("allow_values_options", questionDbModel.allowed_values_options);
            contentValues.put("q_type", questionDbModel.qcType);
            contentValues.put("hidden", questionDbModel.hidden);
            contentValues.put("display_condition", questionDbModel.displayConditions);
            contentValues.put("matrix_type", questionDbModel.matrixType);
            contentValues.put("matrix_row", questionDbModel.matrixRow);
            contentValues.put("matrix_column", questionDbModel.matrixColumn);
            contentValues.put("lang_id", langId);
            contentValues.put("answer", questionDbModel.answer);
            contentValues.put("skip_question", questionDbModel.skipQuestion);
            contentValues.put("is_answer", questionDbModel.isAnswer);
            contentValues.put("qc_type", questionDbModel.qcType);
            contentValues.put("answer_status", questionDbModel.answerStatus);
            // type is not part of the key, so the replace keeps one row per key whatever type
            // value came before.
            contentValues.put("type", compareWithSyncDate);
            contentValues.put("visited", questionDbModel.visited);
            contentValues.put("question_pointer", questionDbModel.questionPointer);
            contentValues.put("display_conditions", questionDbModel.displayConditions);
            contentValues.put("future_date", questionDbModel.future_date);
            contentValues.put("no_of_values", questionDbModel.no_of_values);
            contentValues.put("multiple_response_type", questionDbModel.multiple_answers);
            contentValues.put("multiple_number_answer", questionDbModel.multiple_number_answer);

            contentValues.put("advance_checkbox_setting", questionDbModel.advance_checkbox_setting);

            contentValues.put("autofill_setting", questionDbModel.autofill_setting);
            contentValues.put("replacement_setting", questionDbModel.replacement_setting);
            contentValues.put("score_preference", questionDbModel.score_preference);
            contentValues.put("relational_field", questionDbModel.relational_field);

            contentValues.put("title_replacement", questionDbModel.title_replacement);
            contentValues.put("option_replacement", questionDbModel.option_replacement);
            contentValues.put("level_preference", questionDbModel.level_preference);
            contentValues.put("dynamic_query", questionDbModel.dynamic_query);
            contentValues.put("dynamic_eligibility_status", questionDbModel.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", questionDbModel.month_calculation_status);
            contentValues.put("unknown", questionDbModel.unknown);
            // Options are written with gsonType so getOptions can read them back; a null list is
            // stored as the text "null".
            contentValues.put("options", gson.toJson(questionDbModel.options, gsonType));
            contentValues.put("multifield_option", questionDbModel.multifield_option);

            // CONFLICT_REPLACE deletes the row with the same key and inserts this one, so columns
            // not put here, such as section_id, group_id, start_date and isInCorrect, fall back to
            // NULL or their defaults.
            myDataBase.insertWithOnConflict("detail_screening_table", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }


    /* -----------------------------------
     * method for insert data to table
     * ----------------------------------- */
    public void insertToTable(List<QuestionDetailsModel> list_questions, String userId, String roleId, String projectId,
                              String activityId, String subjectId, String stakeholderId, String langId, String type, int isPreview) {
        // Writes a batch of QuestionDetailsModel questions for one stakeholder and language. Per
        // question it rewrites the side tables that have incoming data, then replaces the main
        // row. After the commit it writes sub-questions of MultipleFields questions through
        // MultiFieldDetailScreeningTable.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // start a transaction for the bulk insert
        myDataBase.beginTransactionNonExclusive();

        // The side tables are given the handle that holds the transaction, so their deletes and
        // inserts go through it.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable eligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable calculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        // Reset so that only this batch's sub-question lists are written after the commit.
        list = new ArrayList<>();
        String formId = "";

        int i = 0;
        while (i < list_questions.size()) {

            QuestionDetailsModel model = list_questions.get(i);

            ContentValues values = new ContentValues();

            // userId, question_id and form_id must parse as integers; parseInt throws on other
            // text.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(model.basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeholderId);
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
            // A null helptext is stored as the text "null", which the readers turn back into null.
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
            // field_order is text in BasicModel; the INTEGER column turns "10" into 10, so it
            // sorts after 9.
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
            values.put("unknown", model.basic.unknown);
            // New rows start with is_answer and visited at "0"; skip_question, question_pointer,
            // answer_status and isInCorrect fall back to 0 and start_date to NULL, because the
            // replace discards the old row.
            values.put("is_answer", "0");
            values.put("type", type);

            values.put("visited", "0");
            // Options are serialized with gsonType so the readers can parse them back as a JSON
            // array.
            values.put("options", gson.toJson(model.option, gsonType));

            // Questions carrying sub-questions are queued with their parent id for the second
            // stage after the commit.
            if (model.multifield_option != null && model.multifield_option.size() > 0 && model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList ms = new MultiFieldIdWithList();
                    ms.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel md : model.multifield_option) {
                        ms.multiFieldList.add(md);
                    }
                    list.add(ms);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The main row's multifield_option is always stored empty here; sub-questions live in
            // the multi-field table instead.
            values.put("multifield_option", "");

            // Each side table is cleared and refilled only when the incoming list is non-empty; a
            // null or empty list leaves that table's existing rows for the question untouched.
            if (list_questions.get(i).basic.replacement_setting_data != null && list_questions.get(i).basic.replacement_setting_data.size() > 0) {

                questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                questionTitleReplacementTable.insertToTable(list_questions.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).basic.autofill_setting_data != null && list_questions.get(i).basic.autofill_setting_data.size() > 0) {

                autoFillQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                autoFillQuestionTable.insertToTable(list_questions.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).logic != null && list_questions.get(i).logic.field_skip_pattern != null && list_questions.get(i).logic.field_skip_pattern.size() > 0) {

                fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                // Field skip patterns are inserted with the user, the question's form and the
                // role.
                fieldSkipPatternTable.insertToTable(list_questions.get(i).logic.field_skip_pattern, userId, list_questions.get(i).basic.form_id, roleId);
            }

            if (list_questions.get(i).basic.dynamic_query_data != null && list_questions.get(i).basic.dynamic_query_data.size() > 0) {

                dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                dynamicQuerySettingTable.insertToTable(list_questions.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).basic.calculation_data != null && list_questions.get(i).basic.calculation_data.size() > 0) {

                calculatedFieldTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                calculatedFieldTable.insertToTable(list_questions.get(i).basic.calculation_data, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).basic.dynamic_eligibility != null && list_questions.get(i).basic.dynamic_eligibility.size() > 0) {

                eligibilityTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                eligibilityTable.insertToTable(list_questions.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).basic.month_calculation != null && list_questions.get(i).basic.month_calculation.size() > 0) {

                calculationTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                calculationTable.insertToTable(list_questions.get(i).basic.month_calculation, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).basic.skip_setting_data != null && list_questions.get(i).basic.skip_setting_data.size() > 0) {

                skipSettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                skipSettingTable.insertToTable(list_questions.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }

            if (list_questions.get(i).basic.relational_data != null && list_questions.get(i).basic.relational_data.size() > 0) {

                relationQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                relationQuestionTable.insertToTable(list_questions.get(i).basic.relational_data, userId, projectId, activityId, subjectId, list_questions.get(i).basic.form_id);
            }

            // Validation conditions are cleared with the form id but inserted with the question id
            // as the last argument.
            if (list_questions.get(i).logic != null && list_questions.get(i).logic.validation_conditions != null && list_questions.get(i).logic.validation_conditions.size() > 0) {

                validationConditionTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                // The delete above and this insert both run on the transaction's handle.
                validationConditionTable.insertToTable(list_questions.get(i).logic.validation_conditions, userId, roleId, list_questions.get(i).basic.question_id);
            }

            if (list_questions.get(i).logic != null && list_questions.get(i).logic.form_skip_pattern != null && list_questions.get(i).logic.form_skip_pattern.size() > 0) {

                formSkipPatternTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                formSkipPatternTable.insertToTable(list_questions.get(i).logic.form_skip_pattern, userId, list_questions.get(i).basic.form_id, roleId);
            }

            // The main row goes in last for each question, after its side tables.
            myDataBase.insertWithOnConflict("detail_screening_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            i++;
        }

        /**--  End of data insertion, mark successful and end transaction -- **/
        myDataBase.setTransactionSuccessful();
        // Sub-question rows are written after this commit, so they are not part of the same
        // transaction.
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }


        // Second stage, run only when the batch carried sub-questions.
        if (list != null && list.size() > 0) {
            int j = 0;
            while (j < list.size()) {
                try {
                    // the database may have been closed above; reopen it for the multi-field rows
                    if (!myDataBase.isOpen()) {
                        // The handle is reopened through DbHelper.getInstanceDC(context), not
                        // dbHelper, and it is closed after the loop when dbHelper is set.
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    // The handle used here is either the reopened one or the caller-owned one,
                    // still open.
                    MultiFieldDetailScreeningTable table = new MultiFieldDetailScreeningTable(myDataBase);
                    // The parent question id is passed where the question filter sits, followed by
                    // the same user, role, project, activity, subject, stakeholder, language and
                    // type as the main rows.
                    table.insertToTable(list.get(j).multiFieldList, userId, list.get(j).multiFieldId, roleId, projectId, activityId, subjectId, stakeholderId, langId, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                j++;
            }
            // Closes the reopened handle in self-managed mode; a caller-owned handle stays open.
            if (dbHelper != null && myDataBase.isOpen())
                myDataBase.close();
        }

    }

    /**
     * Reads is_preview from the first row for a user, form and language, in no set order, and
     * returns 0 when none match. insertToTable writes one isPreview for a whole batch, so rows of
     * the same batch agree.
     */
    public int isPreview(String userId, String formId, String langId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = myDataBase.query("detail_screening_table", null, "user_id=? AND form_id =? AND lang_id =? ",
                new String[]{userId, formId, langId}, null, null, null, null);
        // Stays 0 when no row matches.
        int is_preview = 0;
        if (cursor != null && cursor.moveToFirst()) {
            is_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
            cursor.moveToNext();
        }
        cursor.close();

        if (dbHelper != null) {
            myDataBase.close();
        }

        return is_preview;
    }

    /* -----------------------------------------
     * method to update question answer
     * -----------------------------------------*/
    public void submitAnswerByQuestion(String userId, String questionId, String answer, String isanswer, String visited,
                                       String formId, String langId, int isInCorrect, int question_pointer, String stakeholderId, String startDate) {

        // Writes the answer state of one question: answer, is_answer, isInCorrect, visited,
        // answer_status, question_pointer and start_date.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("answer", answer);
        values.put("is_answer", isanswer);
        values.put("isInCorrect", isInCorrect);
        values.put("visited", visited);
        // answer_status receives the same int as isInCorrect, so after this update both columns
        // hold that value.
        values.put("answer_status", isInCorrect);
        values.put("question_pointer", question_pointer);
        values.put("start_date", startDate);
        // Project, activity and subject are not in the clause, so a question present under several
        // of them is updated in each. No key column changes here, so CONFLICT_REPLACE has no key
        // clash to resolve.
        myDataBase.updateWithOnConflict("detail_screening_table", values,
                "question_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?",
                new String[]{questionId, formId, langId, stakeholderId, userId}, SQLiteDatabase.CONFLICT_REPLACE);

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /* -----------------------------------------
     * method to update skip state of a question
     * -----------------------------------------*/
    public void updateSkipQuestion(String userId, String questionId, String formId, String langId, String stakeholderId, int skipQuestion, String questionSkipFrom) {

        // Sets skip_question and question_skip_from for one question. Rows set to 1 are returned
        // by the skip-question readers, rows set to 0 by the QC readers, and getQuestionSkipFrom
        // returns the stored source.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("skip_question", skipQuestion);
        values.put("question_skip_from", questionSkipFrom);
        // Array order is question, form, language, user, stakeholder, matching the clause;
        // project, activity and subject are not filtered.
        myDataBase.update("detail_screening_table", values,
                "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?",
                new String[]{questionId, formId, langId, userId, stakeholderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }




}
