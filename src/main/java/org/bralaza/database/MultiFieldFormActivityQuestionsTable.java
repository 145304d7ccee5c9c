/*
 * Stores form questions and their answers in the SQLite table multiStudyForms, keyed by form,
 * stakeholder, language, user, project, activity, subject and question ids, and maps rows to and
 * from the question models. With the Context constructor each public query or update method takes
 * a handle from the DbHelper singleton and closes it before returning. In that mode the three
 * readers of full question rows also attach title replacement, autofill, skip-pattern and
 * validation data from sibling table classes. With the SQLiteDatabase constructor the caller owns
 * the open handle, nothing is closed here and that enrichment is skipped. Questions enter through
 * insertToTable or insertStakeholderId, answers change through submitAnswerByQuestion,
 * updateSkipQuestion and getResetAnswer, and the getters read them back by user, multifield, form,
 * language and stakeholder filters. Options are stored as a JSON array string and help text as a
 * JSON object string, both written and read through Gson.
 */
package org.bralaza.database;

import android.content.ContentValues;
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

import org.bralaza.model.AnswerForm;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Defines the properties of multiStudyForms table
 */

public class MultiFieldFormActivityQuestionsTable {


	/**
	 * The primary key spans eight columns but not multifield_id, type or role_id, so under the
	 * CONFLICT_REPLACE inserts below a new row whose eight key values match a stored row replaces
	 * it even when its multifield_id or type differ. user_id, question_id and form_id are INTEGER,
	 * which is why the inserts parse them; most other columns are VARCHAR and keep what callers
	 * pass as text. Counters declared INTEGER DEFAULT 0 read back as 0 when an insert leaves them
	 * out. The optional multifield_option column is not created here and is probed with hasColumn
	 * before use.
	 */
	private static final String CREATE_TABLE_FORM_STUDY_FORMS = "CREATE TABLE IF NOT EXISTS multiStudyForms ( "
			+ "user_id INTEGER NOT NULL, "
			+ "multifield_id INTEGER ,"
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
			+ "field_order INTEGER DEFAULT 0,"
			+ "question_pointer INTEGER DEFAULT 0,"
			+ "qc_type INTEGER DEFAULT 0,"
			+ "answer_status INTEGER DEFAULT 0,"
			+ "lang_id VARCHAR,"
			+ "project_id VARCHAR,"
			+ "activity_id VARCHAR,"
			+ "subject_id VARCHAR,"
			+ "type VARCHAR,"
			+ "unknown VARCHAR,"
			+ "is_current_datetime VARCHAR,"
			+ "isInCorrect INTEGER DEFAULT 0, "
			+ "PRIMARY KEY ( "
			+ "form_id , "
			+ "stakeholder_id , "
			+ "lang_id , "
			+ "user_id , "
			+ "project_id , "
			+ "activity_id , "
			+ "subject_id , "
			+ "question_id" + ")" + ")";
	/**
	 * Handle all methods work on. In Context mode each method overwrites it with a fresh handle
	 * from dbHelper and closes it before returning, so no handle stays open between calls; in
	 * SQLiteDatabase mode it is the caller's handle and the query and update methods never
	 * reassign or close it.
	 */
	private SQLiteDatabase myDataBase;
	/**
	 * Null when built from an SQLiteDatabase; the query and update methods test it to decide
	 * whether to open and close the handle themselves and whether to attach data from the sibling
	 * tables.
	 */
	private DbHelper dbHelper;

	/**
	 * Set only by the Context constructor; the sibling table classes used for enrichment are built
	 * from it, which is why that step runs only when dbHelper is set.
	 */
	private Context context;

	/**
	 * Nothing is opened here; each later call fetches its own handle from the shared helper and
	 * releases it at the end of that call.
	 */
	public MultiFieldFormActivityQuestionsTable(Context context) {
		this.context = context;
		dbHelper = DbHelper.getInstanceDC(context);
	}

	/**
	 * Binds to a handle the caller keeps open; dbHelper and context stay null, so methods neither
	 * open nor close it, insertStakeholderId runs without its own transaction, and the list
	 * readers return questions without replacement, autofill or logic data.
	 */
	public MultiFieldFormActivityQuestionsTable(SQLiteDatabase database) {
		this.myDataBase = database;
	}

	/**
	 * Shared by getOptions and by the insert and update methods so options are written and read
	 * with the same settings.
	 */
	private Gson gson = new Gson();
	/**
	 * The anonymous TypeToken subclass keeps the element type List<OptionsModel> that erasure
	 * would otherwise lose; the same Type is passed to toJson when storing options, so stored and
	 * parsed shapes stay in step.
	 */
	private Type gsonType = new TypeToken<List<OptionsModel>>() {
	}.getType();

	/**
	 * Getting Options for MQs from String to array of Object
	 *
	 * @param requiredString
	 */
	private List<OptionsModel> getOptions(String requiredString) {
		// A null column value yields null rather than an empty list, so
		// FormQuestionDbModel.options may be null; malformed JSON makes Gson throw, which ends the
		// loop of the list readers with the rows read so far and propagates out of
		// getNextQuestionById.
		return gson.fromJson(requiredString, gsonType);
	}

	/**
	 * The LIMIT 0 query returns no rows but still carries the full column list, so getColumnIndex
	 * tells whether the column exists without reading any data; myDataBase must already be open,
	 * which is why insertStakeholderId calls it only after opening.
	 */
	private boolean hasColumn(String column) {
		Cursor cursor = myDataBase.rawQuery("SELECT * FROM multiStudyForms LIMIT 0", null);
		try {
			return cursor.getColumnIndex(column) >= 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * IF NOT EXISTS makes the statement harmless on a database that already has the table;
	 * existing rows stay as they are.
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(CREATE_TABLE_FORM_STUDY_FORMS);
	}

	/**
	 * Closes only a handle that is set and still open; in Context mode the field may point at a
	 * handle a method already closed, and then isOpen is false and nothing happens.
	 */
	public void closeDB() {
		if (myDataBase != null && myDataBase.isOpen()) {
			myDataBase.close();
		}
	}

	/**
	 * Removes all rows for one user, multifield, role, project, activity, subject, form, type and
	 * language across every stakeholder. In the selection type comes before lang_id and the
	 * argument array follows that same order, so reordering one without the other swaps the two
	 * filters.
	 */
	public void deleteItems(String userId, String multiFieldId, String roleId, String projectId, String activityId,
							String subjectId, String formId, String langId, String type) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		myDataBase.delete("multiStudyForms", "user_id=? AND "
						+ "multifield_id=? AND "
						+ "role_id=? AND "
						+ "project_id=? AND "
						+ "activity_id=? AND "
						+ "subject_id=? AND "
						+ "form_id=? AND "
						+ "type=? AND "
						+ "lang_id=? ",
				new String[]{userId, multiFieldId, roleId, projectId, activityId, subjectId, formId, type, langId});
		if (dbHelper != null)
			myDataBase.close();
	}

	/**
	 * Returns null, not an empty list, when nothing matches or the query throws before the first
	 * row, so callers must check for null. Language is not filtered, so answers stored under every
	 * language of the matching rows come back.
	 */
	public List<AnswerForm> getAllAnswer(String user, String projectId, String activity, String subject, String formId,
								  String stakeholder, String multiField) {
		List<AnswerForm> answers = null;
		Cursor cursor = null;
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		try {
			cursor = myDataBase.query("multiStudyForms", null, "user_id =?"
							+ "AND project_id =?"
							+ "AND activity_id =?"
							+ "AND subject_id =?"
							+ "AND form_id =?"
							+ "AND stakeholder_id =?"
							+ "AND multifield_id =? ",
					new String[]{user, projectId, activity, subject, formId, stakeholder, multiField}, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				answers = new ArrayList<>();
				while (!cursor.isAfterLast()) {
					AnswerForm questionDetailsModel = new AnswerForm();
					// Only answer, id, title, key and type are copied; answer is whatever the
					// insert method stored, which may be null when the inserted model had none.
					questionDetailsModel.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
					questionDetailsModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
					questionDetailsModel.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
					questionDetailsModel.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
					questionDetailsModel.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
					answers.add(questionDetailsModel);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// The exception is only printed; rows read before it stay in the returned list because
			// answers was created before the loop.
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the cursor and, in Context mode, the handle
			// are released whatever happened above.
			if (cursor != null)
				cursor.close();
			if (dbHelper != null)
				myDataBase.close();
		}
		return answers;
	}

	/**
	 * Get all QC QuestionAnswerList from the multiStudyForms table
	 *
	 * @param userId
	 * @param multiFieldId
	 * @param stakeholder
	 * @param langId
	 * @param type
	 * @return list
	 */
	public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String multiFieldId,
																String stakeholder, String langId, String type) {
		// Has no form parameter and no ORDER BY, so rows of every form under this multifield come
		// back in the order SQLite yields them.
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		List<FormQuestionDbModel> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			// skip_question is bound as the text "0"; the column's INTEGER affinity converts it,
			// so only questions whose skip flag is 0 are returned and skipped ones are left out
			// entirely.
			cursor = myDataBase.query("multiStudyForms", null,
					"user_id=? AND "
							+ "multifield_id=? AND "
							+ "lang_id=? AND "
							+ "skip_question= ? AND "
							+ "type= ? AND "
							+ "stakeholder_id=? ",
					new String[]{userId, multiFieldId, langId, "0", type, stakeholder},
					null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					FormQuestionDbModel questionDetailsModel = new FormQuestionDbModel();
					questionDetailsModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
					questionDetailsModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
					questionDetailsModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
					questionDetailsModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
					questionDetailsModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
					questionDetailsModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
					questionDetailsModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
					questionDetailsModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
					questionDetailsModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
					questionDetailsModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
					questionDetailsModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
					questionDetailsModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
					// getColumnIndex gives -1 when the table lacks multifield_option, and
					// getString(-1) would throw, so the value is read only when the column exists
					// and is null otherwise.
					questionDetailsModel.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
					questionDetailsModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
					questionDetailsModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
					questionDetailsModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
					questionDetailsModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
					questionDetailsModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
					questionDetailsModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
					questionDetailsModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
					questionDetailsModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
					questionDetailsModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
					questionDetailsModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
					questionDetailsModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
					questionDetailsModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
					questionDetailsModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
					questionDetailsModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
					questionDetailsModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
					questionDetailsModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
					Gson gson = new Gson();
					// help_text holds JSON written by the insert methods; a missing help text is
					// stored as the text "null", which Gson turns back into null here.
					questionDetailsModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
					questionDetailsModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
					questionDetailsModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
					questionDetailsModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
					questionDetailsModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
					questionDetailsModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
					questionDetailsModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
					questionDetailsModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

					cursor.getString(cursor.getColumnIndex("form_id"));

					list.add(questionDetailsModel);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			// Any failure while mapping, such as bad options JSON, stops the loop; the list keeps
			// the questions already added and is still enriched below.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (dbHelper != null)
				myDataBase.close();
		}
		//get setting for questions as well as auto fill setting of questions and form skip pattern
		if (dbHelper != null) {
			// Runs after the main handle is closed because the sibling tables open their own
			// handles through context. Each question triggers five sibling lookups, so 20
			// questions mean 100 lookups.
			for (int i = 0; i < list.size(); i++) {
				QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
				// Uses the row's own formId because this method filters by no form. addAll
				// requires replacement_setting_data and autofill_setting_data to be non-null on a
				// new FormQuestionDbModel.
				list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, list.get(i).formId,
						list.get(i).questionId));

				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,
						list.get(i).formId, list.get(i).questionId));

				// A fresh LogicModel per question gathers its form skip pattern, validation
				// conditions and field skip pattern, replacing any logic the model held.
				LogicModel logicModel = new LogicModel();
				logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, list.get(i).formId, list.get(i).questionId);
				logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, list.get(i).formId, list.get(i).questionId);
				logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, list.get(i).formId, list.get(i).questionId);
				list.get(i).logic = logicModel;
			}
		}
		return list;
	}

	/**
	 * Get all questions from the multiStudyForms table
	 *
	 * @param userId
	 * @param multiFieldId
	 * @param formId
	 * @param langId
	 * @param stakeholderId
	 * @return list
	 */
	public List<QuestionDetailsModel> getAllQuestion(String userId, String multiFieldId, String formId,
													 String langId, String stakeholderId) {
		// The stakeholderId argument is matched against stakeholder_id, while langId goes to lang_id. Rows
		// come back in ascending field_order.
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		// Filled in field_order sequence; an empty list means no rows matched or the query failed.
		List<QuestionDetailsModel> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = myDataBase.query("multiStudyForms", null,
					"user_id=? AND "
							+ "multifield_id=? AND "
							+ "form_id=? AND "
							+ "lang_id=? AND "
							+ "stakeholder_id=? ",
					new String[]{userId, multiFieldId, formId, langId, stakeholderId},
					null, null, "field_order", null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
					// basic must be created before any field is set, since a new
					// QuestionDetailsModel is mapped entirely through it.
					questionDetailsModel.basic = new BasicModel();
					questionDetailsModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
					questionDetailsModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
					questionDetailsModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
					questionDetailsModel.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
					questionDetailsModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
					questionDetailsModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
					questionDetailsModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
					questionDetailsModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
					questionDetailsModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
					questionDetailsModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
					questionDetailsModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
					questionDetailsModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
					questionDetailsModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
					questionDetailsModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
					questionDetailsModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
					// field_order is stored as INTEGER and handed to the model as text, so a
					// stored 3 becomes "3".
					questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
					questionDetailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
					questionDetailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

					Gson gson = new Gson();
					questionDetailsModel.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
					questionDetailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
					questionDetailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
					questionDetailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
					questionDetailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
					questionDetailsModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
					questionDetailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
					// Options are parsed element by element inside their own try. A null or
					// malformed string throws there and leaves option as the empty list created
					// above, and a non-object element stops parsing with the earlier options kept;
					// in both cases the question is still added.
					String string = cursor.getString(cursor.getColumnIndex("options"));
					questionDetailsModel.option = new ArrayList<>();
					try {
						JsonParser jsonParser = new JsonParser();
						JsonArray value = jsonParser.parse(string).getAsJsonArray();
						for (int j = 0; j < value.size(); j++) {
							JsonObject object = (JsonObject) value.get(j);
							OptionsModel options = new Gson().fromJson(object, OptionsModel.class);
							questionDetailsModel.option.add(options);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					list.add(questionDetailsModel);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			// A failure outside the options parsing ends the loop; questions already mapped are
			// still returned and enriched.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (dbHelper != null)
				myDataBase.close();
		}
		// Uses the formId parameter rather than each row's form_id; the query filtered on it, so
		// every row carries that value anyway.
		if (dbHelper != null) {
			for (int i = 0; i < list.size(); i++) {
				QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
				list.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(userId, formId,
						list.get(i).basic.question_id));

				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId,
						list.get(i).basic.question_id));

				LogicModel logicModel = new LogicModel();
				logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).basic.question_id);
				logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, list.get(i).basic.question_id);
				logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).basic.question_id);
				list.get(i).logic = logicModel;
			}
		}
		return list;
	}

	/**
	 * Get all QuestionAnswerList from the multiStudyForms table
	 *
	 * @param userId
	 * @param multiFieldId
	 * @param projectId
	 * @param activityId
	 * @param subjectId
	 * @param formId
	 * @param langId
	 * @param stakeholderId
	 * @return list
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String multiFieldId, String projectId,
															  String activityId, String subjectId, String formId,
															  String langId, String stakeholderId) {
		// This uses the same filters as getAllQuestion plus project, activity and subject, and
		// stakeholderId again binds to stakeholder_id. Unlike the QC variant, skipped rows are included.
		// Order is by field_order.
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		// Filled in field_order sequence; an empty list means no match or a failed query.
		List<FormQuestionDbModel> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = myDataBase.query("multiStudyForms", null,
					"user_id=? AND "
							+ "multifield_id=? AND "
							+ "project_id=? AND "
							+ "activity_id=? AND "
							+ "subject_id=? AND "
							+ "form_id=? AND "
							+ "lang_id=? AND "
							+ "stakeholder_id=? ",
					new String[]{userId, multiFieldId, projectId, activityId, subjectId, formId, langId, stakeholderId},
					null, null, "field_order", null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					FormQuestionDbModel questionDetailsModel = new FormQuestionDbModel();
					questionDetailsModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
					questionDetailsModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
					questionDetailsModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
					questionDetailsModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
					questionDetailsModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
					questionDetailsModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
					questionDetailsModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
					questionDetailsModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
					questionDetailsModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
					questionDetailsModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
					questionDetailsModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
					// getOptions returns null for a NULL column, so options may be null here,
					// unlike getAllQuestion which always gives a list.
					questionDetailsModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
					questionDetailsModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
					questionDetailsModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
					questionDetailsModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
					questionDetailsModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
					questionDetailsModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
					questionDetailsModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
					questionDetailsModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
					questionDetailsModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
					questionDetailsModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
					questionDetailsModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
					questionDetailsModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
					questionDetailsModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
					questionDetailsModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
					questionDetailsModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
					questionDetailsModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
					questionDetailsModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
					Gson gson = new Gson();
					questionDetailsModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
					questionDetailsModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
					questionDetailsModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
					questionDetailsModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
					questionDetailsModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
					questionDetailsModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
					// start_date is read here, so a resumed form sees the value stored by
					// submitAnswerByQuestion; the QC variant leaves it unset.
					questionDetailsModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
					questionDetailsModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
					questionDetailsModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

					list.add(questionDetailsModel);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (dbHelper != null)
				myDataBase.close();
		}
		// Enrichment mirrors the QC reader but keys every lookup on the formId parameter, which
		// equals each row's form_id under the query's filter.
		if (dbHelper != null) {
			for (int i = 0; i < list.size(); i++) {

				QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
				list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, formId,
						list.get(i).questionId));

				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,
						formId, list.get(i).questionId));

				LogicModel logicModel = new LogicModel();
				logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).questionId);
				logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, list.get(i).questionId);
				logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).questionId);
				list.get(i).logic = logicModel;
			}
		}
		return list;
	}

	/**
	 * Returns "" when no row matches and null when the matched row's answer is NULL. Multifield,
	 * language and stakeholder are not filtered, so when several rows match, the first one SQLite
	 * yields decides the answer.
	 */
	public String getAnswer(String userId, String projectId, String activityId, String subjectId,
							String formId, String questionId) {

		String answer = "";
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		Cursor cursor = myDataBase.query("multiStudyForms", null,
				"user_id =?"
						+ "AND project_id =?"
						+ "AND activity_id =?"
						+ "AND subject_id =?"
						+ "AND form_id =?"
						+ "AND question_id =? ",
				new String[]{userId, projectId, activityId, subjectId, formId, questionId},
				null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			answer = cursor.getString(cursor.getColumnIndex("answer"));
		}
		cursor.close();
		if (dbHelper != null)
			myDataBase.close();
		return answer;
	}

	public String getAnswerMulti(String userId, String multiFieldId, String projectId, String activityId,
								 String subjectId, String stakeHolderId) {
		// Reads only, though it asks for the writable handle; the helper returns the same kind of
		// connection either way for this query.
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		String answer = "";
		Cursor cursor = myDataBase.query("multiStudyForms", null,
				"user_id=? AND "
						+ "multifield_id=? AND "
						+ "project_id=? AND "
						+ "activity_id=? AND "
						+ "skip_question=? AND "
						+ "stakeholder_id=? AND "
						+ "subject_id=? ",
				new String[]{
						userId,
						multiFieldId,
						projectId,
						activityId,
						"0",
						stakeHolderId,
						subjectId
				},
				null, null, null, null);
		// Joins the answers of unskipped questions with commas in SQLite row order, since no ORDER
		// BY is given. Returns "" when nothing matches.
		if (cursor != null && cursor.moveToFirst()) {
			//moved to first
			while (!cursor.isAfterLast()) {
				// An empty or null running value is replaced rather than appended to, so leading
				// blanks vanish: answers "", "B" give "B", while "A", "", "C" give "A,,C". A null
				// answer after a non-empty one is appended as the text "null", giving "A,null".
				if (answer == null || answer.equalsIgnoreCase("")) {
					answer = cursor.getString(cursor.getColumnIndex("answer"));
				} else {
					answer = answer + "," + cursor.getString(cursor.getColumnIndex("answer"));
				}
				cursor.moveToNext();
			}
		}
		if (cursor != null)
			cursor.close();
		if (dbHelper != null)
			myDataBase.close();
		return answer;
	}

	public List<AnswerForm> getAnswerMultiple(String userId, String multiFieldId, String projectId, String activityId,
											  String subjectId, String stakeHolderId) {
		// Stays null when no row matches or the query fails before the first row, so callers must
		// check for null rather than for an empty list.
		List<AnswerForm> list = null;
		Cursor cursor = null;
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		try {
			// Same filter as getAnswerMulti, but each answer is kept with its title instead of
			// being joined into one string.
			cursor = myDataBase.query("multiStudyForms", null,
					"user_id=? AND "
							+ "multifield_id=? AND "
							+ "project_id=? AND "
							+ "activity_id=? AND "
							+ "skip_question=? AND "
							+ "stakeholder_id=? AND "
							+ "subject_id=? ",
					new String[]{
							userId,
							multiFieldId,
							projectId,
							activityId,
							"0",
							stakeHolderId,
							subjectId
					},
					null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				list = new ArrayList<>();
				//moved to first
				while (!cursor.isAfterLast()) {
					AnswerForm answerForm = new AnswerForm();
					answerForm.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
					answerForm.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
					list.add(answerForm);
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
		return list;
	}

	/**
	 * Sorting by question_pointer DESC puts the largest pointer first, so pointers 2, 5 and 3 give
	 * 5. With no rows getInt throws on the empty cursor, the exception is caught and 0 is
	 * returned, so 0 means either no rows or that every pointer is 0.
	 */
	public int getLastQuesNo(String userId, String multiFieldId, String formId, String langId, String stakeholderId) {
		int ques = 0;
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		try {
			Cursor cursor = myDataBase.query("multiStudyForms", null,
					"user_id=? AND "
							+ "multifield_id=? AND "
							+ "form_id=? AND "
							+ "lang_id=? AND "
							+ "stakeholder_id=? ",
					new String[]{userId, multiFieldId, formId, langId, stakeholderId},
					null, null, "question_pointer DESC", null);
			try {
				cursor.moveToFirst();
				ques = cursor.getInt(cursor.getColumnIndex("question_pointer"));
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
		return ques;
	}

	/**
	 * Get a single question by its id
	 *
	 * @param userId
	 * @param multiFieldId
	 * @param questionId
	 * @param formId
	 * @param langId
	 * @param type
	 * @param stakeHolder
	 * @return question, empty when not found
	 */

	public FormQuestionDbModel getNextQuestionById(String userId, String multiFieldId, String questionId,
												   String formId, String langId, String type, String stakeHolder) {
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		// Created before the query, so a miss returns a model with default field values instead of
		// null.
		FormQuestionDbModel questionDetailsModel = new FormQuestionDbModel();
		// With question_id in the filter, ORDER BY field_order only matters if several rows match,
		// and then the lowest field_order wins. No replacement, autofill or logic data is
		// attached, unlike the list readers.
		Cursor cursor = myDataBase.query("multiStudyForms", null,
				"user_id=? AND "
						+ "multifield_id=? AND "
						+ "form_id=? AND "
						+ "lang_id=? AND "
						+ "stakeholder_id=? AND "
						+ "type=? AND "
						+ "question_id=? ",
				new String[]{userId, multiFieldId, formId, langId, stakeHolder, type, questionId},
				null, null, "field_order", null);
		if (cursor != null && cursor.moveToFirst()) {
			//moved to first
			questionDetailsModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
			questionDetailsModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
			questionDetailsModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
			questionDetailsModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
			questionDetailsModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
			questionDetailsModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
			questionDetailsModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
			questionDetailsModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
			questionDetailsModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
			questionDetailsModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
			questionDetailsModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
			questionDetailsModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
			questionDetailsModel.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
			questionDetailsModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
			questionDetailsModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
			questionDetailsModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
			questionDetailsModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
			questionDetailsModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
			questionDetailsModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
			questionDetailsModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
			questionDetailsModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
			questionDetailsModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
			questionDetailsModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
			questionDetailsModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
			questionDetailsModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
			questionDetailsModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
			questionDetailsModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
			questionDetailsModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
			questionDetailsModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
			questionDetailsModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
			questionDetailsModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
			Gson gson = new Gson();
			questionDetailsModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
			questionDetailsModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
			questionDetailsModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
			questionDetailsModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
			questionDetailsModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
			questionDetailsModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
		}
		if (cursor != null)
			cursor.close();
		if (dbHelper != null)
			myDataBase.close();
		return questionDetailsModel;
	}

	/**
	 * Clears answer and start_date and sets question_pointer back to 0 for every question of one
	 * form, multifield, language, stakeholder and user, so getLastQuesNo returns 0 afterwards.
	 * is_answer, visited, answer_status, isInCorrect and skip_question keep their values, so
	 * skipped questions stay skipped.
	 */
	public void getResetAnswer(String userId, String multiFieldId, String formId, String stakeholderId, String langId) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("answer", "");
		cv.put("question_pointer", 0);
		cv.put("start_date", "");
		myDataBase.update("multiStudyForms", cv, "stakeholder_id=? AND "
						+ "multifield_id=? AND "
						+ "form_id=? AND "
						+ "lang_id=? AND "
						+ "user_id= ?",
				new String[]{stakeholderId, multiFieldId, formId, langId, userId});
		if (dbHelper != null)
			myDataBase.close();
	}

	//insert the stakeholder's question answers into the multiStudyForms table
	public void insertStakeholderId(List<FormQuestionDbModel> list, String userId, String multiFieldId,
									String roleId, String projectId, String activityId, String subjectId,
									String stakeholderId, String langId, String type) {
		// All rows go into one transaction: when an exception skips setTransactionSuccessful,
		// endTransaction in finally rolls back every row inserted so far. In SQLiteDatabase mode
		// no transaction is started here and rows inserted before a failure remain.
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
			myDataBase.beginTransactionNonExclusive();
		}
		try {
		// The column check runs once before the loop instead of once per row.
		boolean hasMultiFieldOption = hasColumn("multifield_option");
		for (int i = 0; i < list.size(); i++) {
			FormQuestionDbModel questionDetailsModel = list.get(i);
			ContentValues values = new ContentValues();
			// userId, questionId and formId must be numeric strings. Integer.parseInt throws
			// NumberFormatException otherwise, and the loop stops at that row.
			values.put("user_id", Integer.parseInt(userId));
			values.put("multifield_id", multiFieldId);
			values.put("question_id", Integer.parseInt(questionDetailsModel.questionId));
			values.put("role_id", roleId);
			values.put("project_id", projectId);
			values.put("activity_id", activityId);
			values.put("subject_id", subjectId);
			values.put("stakeholder_id", stakeholderId);
			values.put("form_id", Integer.parseInt(questionDetailsModel.formId));
			values.put("question_key", questionDetailsModel.questionKey);
			values.put("question_title", questionDetailsModel.questionTitle);
			values.put("question_image", questionDetailsModel.questionImage);
			values.put("question_type", questionDetailsModel.questionType);
			values.put("question_required", questionDetailsModel.required);
			values.put("validation_condition", questionDetailsModel.validationConditons);
			values.put("default_value", questionDetailsModel.defaultValue);
			values.put("display_condition", questionDetailsModel.displayConditions);
			// toJsonTree maps a null helptext to JsonNull, which is stored as the text "null" and
			// read back as null by the readers.
			values.put("help_text", new Gson().toJsonTree(questionDetailsModel.helptext).toString());
			values.put("place_holder", questionDetailsModel.placeholder);
			values.put("size", questionDetailsModel.size);
			values.put("max_length", questionDetailsModel.max_length);
			values.put("minimum", questionDetailsModel.minimum);
			values.put("maximum", questionDetailsModel.maximum);
			values.put("maximum", questionDetailsModel.maximum);
			values.put("field_order", questionDetailsModel.field_order);
			values.put("allow_values_options", questionDetailsModel.allowed_values_options);
			values.put("q_type", questionDetailsModel.qcType);
			values.put("hidden", questionDetailsModel.hidden);
			values.put("display_condition", questionDetailsModel.displayConditions);
			values.put("matrix_type", questionDetailsModel.matrixType);
			values.put("matrix_row", questionDetailsModel.matrixRow);
			values.put("matrix_column", questionDetailsModel.matrixColumn);
			values.put("lang_id", langId);
			values.put("future_date", questionDetailsModel.future_date);
			values.put("answer", questionDetailsModel.answer);
			// answer, skip flag, answer status, visited and question_pointer come from the model,
			// so a saved answering state is carried over, unlike insertToTable which resets
			// is_answer and visited.
			values.put("skip_question", questionDetailsModel.skipQuestion);
			values.put("is_answer", questionDetailsModel.isAnswer);
			values.put("qc_type", questionDetailsModel.qcType);
			values.put("answer_status", questionDetailsModel.answerStatus);
			values.put("type", type);
			values.put("visited", questionDetailsModel.visited);
			values.put("question_pointer", questionDetailsModel.questionPointer);
			values.put("display_conditions", questionDetailsModel.displayConditions);
			values.put("no_of_values", questionDetailsModel.no_of_values);
			values.put("unknown", questionDetailsModel.unknown);
			values.put("is_current_datetime", questionDetailsModel.current_date_time);
			// Serialised with the shared gsonType; a null list is stored as "null", which
			// getOptions reads back as null.
			values.put("options", gson.toJson(questionDetailsModel.options, gsonType));
			if (hasMultiFieldOption)
				values.put("multifield_option", questionDetailsModel.multifield_option);
			// REPLACE deletes the stored row with the same key and inserts this one, so columns
			// not put here, such as question_widget or start_date, become NULL or their declared
			// default.
			myDataBase.insertWithOnConflict("multiStudyForms", null,
					values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		if (dbHelper != null)
			myDataBase.setTransactionSuccessful();
		} finally {
			if (dbHelper != null) {
				myDataBase.endTransaction();
				myDataBase.close();
			}
		}
	}

	//insert questions into the multiStudyForms table
	public void insertToTable(List<QuestionDetailsModel> list, String userId, String multiFieldId,
							  String roleId, String projectId, String activityId, String subjectId, String stakeHolder, String langId, String type) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		// Unlike insertStakeholderId, a transaction is begun in both modes; with a caller's handle
		// it nests inside whatever transaction the caller has open.
		myDataBase.beginTransactionNonExclusive();
		// Both skip-pattern tables get the same handle, so their rows join this transaction and
		// are committed together with the questions.
		FieldSkipPatternTable table = new FieldSkipPatternTable(myDataBase);
		FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(myDataBase);
		for (int i = 0; i < list.size(); i++) {
			QuestionDetailsModel questionDetailsModel = list.get(i);
			ContentValues values = new ContentValues();
			values.put("user_id", Integer.parseInt(userId));
			values.put("multifield_id", multiFieldId);
			values.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
			values.put("role_id", roleId);
			values.put("project_id", projectId);
			values.put("activity_id", activityId);
			values.put("subject_id", subjectId);
			values.put("stakeholder_id", stakeHolder);
			values.put("form_id", Integer.parseInt(questionDetailsModel.basic.form_id));
			values.put("question_key", questionDetailsModel.basic.question_key);
			values.put("question_title", questionDetailsModel.basic.question_title);
			values.put("question_image", questionDetailsModel.basic.question_image);
			values.put("question_type", questionDetailsModel.basic.question_type);
			values.put("question_required", questionDetailsModel.basic.required);
			values.put("validation_condition", questionDetailsModel.basic.validation_conditions);
			values.put("default_value", questionDetailsModel.basic.default_value);
			values.put("question_widget", questionDetailsModel.basic.widget);
			values.put("display_condition", questionDetailsModel.basic.display_conditions);
			values.put("future_date", questionDetailsModel.basic.future_date);
			values.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
			values.put("place_holder", questionDetailsModel.basic.placeholder);
			values.put("size", questionDetailsModel.basic.size);
			values.put("max_length", questionDetailsModel.basic.max_length);
			values.put("no_of_values", questionDetailsModel.basic.no_of_values);
			values.put("on_value", questionDetailsModel.basic.onValue);
			values.put("off_value", questionDetailsModel.basic.offValue);
			values.put("data_type", questionDetailsModel.basic.date_type);
			values.put("precision", questionDetailsModel.basic.precision);
			values.put("scale", questionDetailsModel.basic.scale);
			values.put("minimum", questionDetailsModel.basic.minimum);
			values.put("maximum", questionDetailsModel.basic.maximum);
			values.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);
			values.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
			values.put("default_file_path", questionDetailsModel.basic.default_file_path);
			values.put("rows", questionDetailsModel.basic.rows);
			values.put("tracking_form_status", questionDetailsModel.basic.status);
			values.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
			values.put("q_type", questionDetailsModel.basic.q_type);
			values.put("exposure", questionDetailsModel.basic.exposure);
			values.put("outcome", questionDetailsModel.basic.outcome);
			values.put("hidden", questionDetailsModel.basic.hidden);
			values.put("display_condition", questionDetailsModel.basic.display_conditions);
			values.put("validation_condition", questionDetailsModel.basic.validation_conditions);
			values.put("default_value", questionDetailsModel.basic.default_value);
			values.put("matrix_type", questionDetailsModel.basic.matrix_type);
			values.put("matrix_row", questionDetailsModel.basic.matrix_row);
			values.put("matrix_column", questionDetailsModel.basic.matrix_column);
			values.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
			values.put("lang_id", langId);
			values.put("field_order", questionDetailsModel.basic.field_order);
			values.put("unknown", questionDetailsModel.basic.unknown);
			values.put("is_current_datetime", questionDetailsModel.basic.current_date_time);
			values.put("answer", questionDetailsModel.answer);
			// is_answer and visited are forced to "0" while answer comes from the model;
			// skip_question, answer_status and question_pointer are not put, so REPLACE leaves
			// them at their default 0.
			values.put("is_answer", "0");
			values.put("type", type);
			values.put("visited", "0");
			values.put("options", gson.toJson(questionDetailsModel.option, gsonType));
			// Skip patterns are written for each question with its own form_id before its row; a
			// null logic or an empty list writes nothing.
			if (list.get(i).logic != null && list.get(i).logic.field_skip_pattern != null && list.get(i).logic.field_skip_pattern.size() > 0) {
				table.insertToTable(list.get(i).logic.field_skip_pattern, userId, list.get(i).basic.form_id, roleId);
			}
			if (list.get(i).logic != null && list.get(i).logic.form_skip_pattern != null && list.get(i).logic.form_skip_pattern.size() > 0) {
				skipPatternTable.insertToTable(list.get(i).logic.form_skip_pattern, userId, list.get(i).basic.form_id, roleId);
			}
			myDataBase.insertWithOnConflict("multiStudyForms", null,
					values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		// Marks the whole batch for commit; the endTransaction that follows writes every question
		// and skip-pattern row at once.
		myDataBase.setTransactionSuccessful();
		myDataBase.endTransaction();
		if (dbHelper != null)
			myDataBase.close();
	}

	/**
	 * Returns true if any stored row, for any user, form, language or stakeholder, has this
	 * question_id; false when none does or the query throws.
	 */
	public boolean isExist(String questionId) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		boolean status = false;
		try {
			cursor = myDataBase.query("multiStudyForms", null,
					"question_id=?",
					new String[]{questionId},
					null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				status = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (dbHelper != null)
				myDataBase.close();
		}

		return status;
	}

	/**
	 * ansStatus is written both to isInCorrect and answer_status, so both read back the same
	 * value. Project, activity and subject are not filtered, so every copy of the question under
	 * this user, multifield, form, language and stakeholder receives the answer.
	 */
	public void submitAnswerByQuestion(String userId, String multiFieldId, String questionId, String answer, String isAnswer,
									   String visited, String formId, String langId, int ansStatus, int questionPointer,
									   String stakeholder, String startDate) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("answer", answer);
		cv.put("is_answer", isAnswer);
		cv.put("isInCorrect", ansStatus);
		cv.put("visited", visited);
		cv.put("answer_status", ansStatus);
		cv.put("question_pointer", questionPointer);
		cv.put("start_date", startDate);
		// Only answer-state columns are set, none of the key columns, so the update cannot collide
		// with another row's key.
		myDataBase.updateWithOnConflict("multiStudyForms", cv, "question_id" +
						"=? AND " + "multifield_id=? AND "
						+ "form_id=? AND "
						+ "lang_id=? AND "
						+ "stakeholder_id=? AND "
						+ "user_id= ?",
				new String[]{questionId, multiFieldId, formId, langId, stakeholder, userId}, SQLiteDatabase.CONFLICT_REPLACE);
		if (dbHelper != null)
			myDataBase.close();
	}

	/**
	 * Matches on question_id only, so every stored copy of the question across users, forms,
	 * languages and stakeholders gets the new definition. answer, is_answer, visited,
	 * skip_question and question_pointer are kept. userId and roleId are only passed on to the
	 * skip-pattern inserts.
	 */
	public void updateSingleQuestion(QuestionDetailsModel questionDetailsModel, String userId,
									 String multiFieldId, String roleId, String projectId, String activityId,
									 String subjectId, String type) {
		// Runs without a transaction, so each skip-pattern insert and the final update commit on
		// their own.
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		//insert in field skip
		FieldSkipPatternTable table = new FieldSkipPatternTable(myDataBase);
		FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(myDataBase);
		ContentValues values = new ContentValues();
		values.put("question_title", questionDetailsModel.basic.question_title);
		values.put("question_image", questionDetailsModel.basic.question_image);
		values.put("question_type", questionDetailsModel.basic.question_type);
		values.put("question_required", questionDetailsModel.basic.required);
		values.put("validation_condition", questionDetailsModel.basic.validation_conditions);
		values.put("default_value", questionDetailsModel.basic.default_value);
		values.put("question_widget", questionDetailsModel.basic.widget);
		values.put("display_condition", questionDetailsModel.basic.display_conditions);
		values.put("future_date", questionDetailsModel.basic.future_date);
		values.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
		values.put("place_holder", questionDetailsModel.basic.placeholder);
		values.put("size", questionDetailsModel.basic.size);
		values.put("max_length", questionDetailsModel.basic.max_length);
		values.put("no_of_values", questionDetailsModel.basic.no_of_values);
		values.put("on_value", questionDetailsModel.basic.onValue);
		values.put("off_value", questionDetailsModel.basic.offValue);
		values.put("data_type", questionDetailsModel.basic.date_type);
		values.put("precision", questionDetailsModel.basic.precision);
		values.put("scale", questionDetailsModel.basic.scale);
		values.put("minimum", questionDetailsModel.basic.minimum);
		values.put("maximum", questionDetailsModel.basic.maximum);
		values.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);
		values.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
		values.put("default_file_path", questionDetailsModel.basic.default_file_path);
		values.put("rows", questionDetailsModel.basic.rows);
		values.put("tracking_form_status", questionDetailsModel.basic.status);
		values.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
		values.put("q_type", questionDetailsModel.basic.q_type);
		values.put("exposure", questionDetailsModel.basic.exposure);
		values.put("outcome", questionDetailsModel.basic.outcome);
		values.put("hidden", questionDetailsModel.basic.hidden);
		values.put("matrix_type", questionDetailsModel.basic.matrix_type);
		values.put("matrix_row", questionDetailsModel.basic.matrix_row);
		values.put("matrix_column", questionDetailsModel.basic.matrix_column);
		values.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
		values.put("field_order", questionDetailsModel.basic.field_order);
		values.put("unknown", questionDetailsModel.basic.unknown);
		values.put("is_current_datetime", questionDetailsModel.basic.current_date_time);
		values.put("type", type);
		values.put("options", gson.toJson(questionDetailsModel.option, gsonType));
		// Skip patterns are written for the model's own form_id; a null logic or empty list leaves
		// the sibling tables untouched.
		if (questionDetailsModel.logic != null && questionDetailsModel.logic.field_skip_pattern != null && questionDetailsModel.logic.field_skip_pattern.size() > 0) {
			table.insertToTable(questionDetailsModel.logic.field_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
		}
		if (questionDetailsModel.logic != null && questionDetailsModel.logic.form_skip_pattern != null && questionDetailsModel.logic.form_skip_pattern.size() > 0) {
			skipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
		}
		// The question_id text is converted by the column's INTEGER affinity, so "12" matches a
		// stored 12; rows for other users and forms with that id change too.
		myDataBase.updateWithOnConflict("multiStudyForms", values, "question_id"
				+ "=?", new String[]{questionDetailsModel.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
		if (dbHelper != null)
			myDataBase.close();
	}

	/**
	 * Update the skip question status
	 *
	 * @param userId
	 * @param multifieldId
	 * @param questionId
	 * @param formId
	 * @param langId
	 * @param stakeholderId
	 * @param status
	 */
	public void updateSkipQuestion(String userId, String multifieldId, String questionId, String formId,
								   String langId, String stakeholderId, int status) {
		// A status of 0 makes the row visible again to getAllQCQuestionAnswerList, getAnswerMulti
		// and getAnswerMultiple, which keep only skip_question equal to 0; any other value hides
		// it from them. Project, activity and subject are not filtered, so every copy under these
		// ids gets the same flag.
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("skip_question", status);
		myDataBase.update("multiStudyForms", cv, "multifield_id=? AND "
						+ "question_id=? AND "
						+ "form_id=? AND "
						+ "lang_id=? AND "
						+ "user_id=? AND "
						+ "stakeholder_id= ?",
				new String[]{multifieldId, questionId, formId, langId, userId, stakeholderId});
		if (dbHelper != null)
			myDataBase.close();
	}

}
