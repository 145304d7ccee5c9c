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

/**
 * Reads and deletes rows of detail_screening_table, scoped by user, project, activity, subject,
 * form and language. When built with a Context, every call opens its own connection from DbHelper
 * and closes it before returning. When built with an SQLiteDatabase, the caller owns that
 * connection and no method here closes it.
 */
public class DetailScreeningQuestionAnswerTable {

	/**
	 * The primary key leaves out role_id, type, group_id and section_id, so rows differing only in
	 * those columns collide. The delete methods still filter on role_id and type.
	 */
	private static final String CREATE_TABLE_FORM_DETAILS_SCREENING = "CREATE TABLE IF NOT EXISTS detail_screening_table ( user_id INTEGER NOT NULL, question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,section_id VARCHAR,group_id VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,is_preview INTEGER,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,stakeholder_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,activity_id VARCHAR,subject_id VARCHAR,type VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER,advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, replacement_setting VARCHAR, score_preference VARCHAR, relational_field VARCHAR, title_replacement VARCHAR, option_replacement VARCHAR, level_preference VARCHAR, dynamic_eligibility_status VARCHAR, month_calculation_status VARCHAR, unknown VARCHAR, question_skip_from VARCHAR, isInCorrect INTEGER DEFAULT 0,multi_fields VARCHAR, PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";


	private SQLiteDatabase myDataBase;
	private DbHelper dbHelper;
	private Context context;
	private Gson gson = new Gson();
	private List<MultiFieldIdWithList> list;

	public DetailScreeningQuestionAnswerTable(Context context) {
		this.context = context;
		dbHelper = DbHelper.getInstanceDC(context);
		list = new ArrayList<>();
	}

	public DetailScreeningQuestionAnswerTable(SQLiteDatabase myDataBase) {
		this.myDataBase = myDataBase;
		list = new ArrayList<>();
	}

	/**
	 * This constructor also creates the table on the given connection if it is missing, so it can
	 * be used before any read or write.
	 */
	public DetailScreeningQuestionAnswerTable(SQLiteDatabase myDataBase, Context context) {
		this.myDataBase = myDataBase;
		list = new ArrayList<>();
		this.context = context;
		myDataBase.execSQL(CREATE_TABLE_FORM_DETAILS_SCREENING);
	}


	private List<OptionsModel> getOptions(String response) {
		Type type = new TypeToken<List<OptionsModel>>() {
		}.getType();
		return gson.fromJson(response, type);
	}

	private Type gsonType = new TypeToken<List<OptionsModel>>() {
	}.getType();


	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_FORM_DETAILS_SCREENING);
	}

	public void closeDB() {
		if (myDataBase != null && myDataBase.isOpen())
			myDataBase.close();
	}


	/**
	 * The whereArgs array must follow the placeholder order in whereClause, not the parameter
	 * order. The clause puts type before lang_id, so type is passed before langId even though the
	 * method takes langId first.
	 */
	public void deleteItems(String userId, String roleId, String projectId, String activityId, String subjectid, String formId, String langId, String type) {

		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		String whereClause = "user_id" + "=? AND "
				+ "role_id" + "=? AND "
				+ "project_id" + "=? AND "
				+ "activity_id" + "=? AND "
				+ "subject_id" + "=? AND "
				+ "form_id" + "=? AND "
				+ "type" + "=? AND "
				+ "lang_id" + "=? ";

		myDataBase.delete("detail_screening_table", whereClause, new String[]{userId, roleId, projectId, activityId, subjectid, formId, type, langId});

		if (dbHelper != null)
			myDataBase.close();

	}

	/**
	 * group_id comes before type in the clause, so groupId goes in the seventh slot of the
	 * argument array.
	 */
	public void deleteItemsByGroupId(String userId, String roleId, String projectId, String activityId, String subjectid, String formId, String langId, String type, String stakeHolder_id, String groupId) {

		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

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

		myDataBase.delete("detail_screening_table", whereClause, new String[]{userId, roleId, projectId, activityId, subjectid, formId, groupId, type, stakeHolder_id, langId});

		if (dbHelper != null)
			myDataBase.close();

	}


	/**
	 * section_id follows type in the clause, so sectionId goes after type in the argument array.
	 */
	public void deleteItemsBySectionId(String userId, String roleId, String projectId, String activityId, String subjectid, String formId, String langId, String type, String stakeHolder_id, String sectionId) {

		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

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

		myDataBase.delete("detail_screening_table", whereClause, new String[]{userId, roleId, projectId, activityId, subjectid, formId, type, sectionId, stakeHolder_id, langId});

		if (dbHelper != null)
			myDataBase.close();

	}


	/**
	 * Same filter as deleteItems, plus stakeholder_id, so only one stakeholder's rows for the form
	 * are removed.
	 */
	public void deleteItemsByStakeHolder(String userId, String roleId, String projectId, String activityId, String subjectid, String formId, String langId, String type, String stakeHolder_id) {

		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		String whereClause = "user_id" + "=? AND "
				+ "role_id" + "=? AND "
				+ "project_id" + "=? AND "
				+ "activity_id" + "=? AND "
				+ "subject_id" + "=? AND "
				+ "form_id" + "=? AND "
				+ "type" + "=? AND "
				+ "stakeholder_id" + "=? AND "
				+ "lang_id" + "=? ";

		myDataBase.delete("detail_screening_table", whereClause, new String[]{userId, roleId, projectId, activityId, subjectid, formId, type, stakeHolder_id, langId});

		if (dbHelper != null)
			myDataBase.close();

	}

	/**
	 * Returns one group's questions ordered by field_order, with options parsed from JSON. Unlike
	 * the deletes, this does not filter on role_id or type. The list is empty when nothing matches
	 * or the query fails. Logic, replacement, autofill and multifield children are only attached
	 * when the instance was built with a Context.
	 */
	public List<QuestionDetailsModel> getAllGroupQuestionList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolder_id, String groupId) {

		List<QuestionDetailsModel> question_list;

		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();

		question_list = new ArrayList<>();

		// A null projection selects every column, which the getColumnIndex lookups below depend
		// on.
		String[] columnName = null;
		String whereClause = "user_id" + "=? AND "
				+ "project_id" + "=? AND "
				+ "activity_id" + "=? AND "
				+ "subject_id" + "=? AND "
				+ "form_id" + "=? AND "
				+ "lang_id" + "=? AND "
				+ "group_id" + "=? AND "
				+ "stakeholder_id" + "=? ";

		try {
			Cursor question_c = myDataBase.query("detail_screening_table", columnName, whereClause, new String[]{userId, projectId, activityId, subjectId, formId, langId, groupId, stakeHolder_id}, null, null, "field_order", null);

			if (question_c != null && question_c.moveToFirst()) {
				while (!question_c.isAfterLast()) {

					QuestionDetailsModel question_answer_table_item = new QuestionDetailsModel();
					question_answer_table_item.basic = new BasicModel();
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
					// field_order is read as an int and kept as text, so a stored 3 becomes "3".
					question_answer_table_item.basic.field_order = String.valueOf(question_c.getInt(question_c.getColumnIndex("field_order")));
					question_answer_table_item.basic.display_conditions = question_c.getString(question_c.getColumnIndex("display_conditions"));
					question_answer_table_item.basic.no_of_values = question_c.getString(question_c.getColumnIndex("no_of_values"));

					// help_text holds a JSON object. Gson returns null for a null string, so
					// helptext is null when the column is empty.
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
							MultiFieldIdWithList field = new MultiFieldIdWithList();
							field.multiFieldId = question_answer_table_item.basic.question_id;
							list.add(field);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}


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

					String options = question_c.getString(question_c.getColumnIndex("options"));
					question_answer_table_item.option = new ArrayList<>();

					// If options is missing or malformed, or an element is not a JSON object, the
					// exception stops the loop. The question then keeps whatever options were
					// parsed before the failure, possibly none.
					try {
						JsonParser parser = new JsonParser();
						JsonElement tradeElement = parser.parse(options);
						JsonArray trade = tradeElement.getAsJsonArray();
						for (int i = 0; i < trade.size(); i++) {
							JsonObject mainObject = (JsonObject) trade.get(i);
							OptionsModel optionsModel = null;
							optionsModel = new Gson().fromJson(mainObject, OptionsModel.class);
							question_answer_table_item.option.add(optionsModel);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					question_list.add(question_answer_table_item);

					question_c.moveToNext();
				}
				// The cursor and the helper's connection are closed here, before the per-question
				// lookups in other tables.
				question_c.close();
				if (dbHelper != null)
					myDataBase.close();


				// The lookups construct their tables from context, so they only run when this
				// instance came from the Context constructor.
				if (dbHelper != null) {
					for (int i = 0; i < question_list.size(); i++) {
						QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
						// Replacement, autofill and the three logic parts are all keyed by user,
						// form and question id, not by language or stakeholder.
						question_list.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(userId, formId, question_list.get(i).basic.question_id));

						AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
						question_list.get(i).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(userId, formId, question_list.get(i).basic.question_id));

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

				// Each remembered MultipleFields id gets its sub-questions from
				// MultiFieldDetailScreeningTable, filtered by language and stakeholder.
				if (dbHelper != null) {
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							// A failure for one multifield id is caught here, so the remaining ids
							// are still processed.
							try {
								MultiFieldDetailScreeningTable detailsTable = new MultiFieldDetailScreeningTable(context);
								List<QuestionDetailsModel> models = detailsTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, stakeHolder_id);
								for (int j = 0; j < question_list.size(); j++) {

									// Question ids are compared case-insensitively, and only the
									// first matching question receives the sub-questions.
									if (question_list.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
										// multifield_option is replaced rather than appended to,
										// so each matched question ends up holding only this
										// lookup's result.
										question_list.get(j).multifield_option = new ArrayList<>();
										question_list.get(j).multifield_option.addAll(models);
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
				question_c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		return question_list;
	}




}
