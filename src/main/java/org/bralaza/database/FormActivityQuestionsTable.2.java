package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Loads a form's questions from the studyForms table and fills in their related data: title
 * replacement, autofill, skip patterns, validation and multi-field sub-questions.
 */
public class FormActivityQuestionsTable {
	private Context context;
	private DbHelper dbHelper;
	// Ids of "MultipleFields" questions whose sub-questions are attached after loading
	private List<MultiFieldIdWithList> list;
	/**
	 * Opened from dbHelper on each call. When dbHelper is null, this field must already hold an
	 * open database, because the queries use it as it is.
	 */
	private SQLiteDatabase myDataBase;

	/**
	 * Returns the questions of one group, sorted by field_order. Any failure is printed, and the
	 * method returns whatever was collected up to that point. Related data is attached only when
	 * dbHelper is set.
	 */
	public List<QuestionDetailsModel> getAllGroupQuestionList(
			String userId, String studyId, String activityId,
			String subjectId, String formId, String langId, String stakeHolderId, String groupId) {
		// The dbHelper check also guards the close and the lookups below. With no helper, the
		// connection is neither opened nor closed here, and the questions come back without logic,
		// replacement, autofill or multi-field data.
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		List<QuestionDetailsModel> questionModelList = new ArrayList<>();
		try {
			// The order of the placeholders must match the argument array. group_id comes before
			// stakeholder_id in both, so groupId is the 7th argument and stakeHolderId the 8th.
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
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
					questionDetailsModel.basic = new BasicModel();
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
					// field_order is stored as an integer and kept here as text. A stored 3
					// becomes "3".
					questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("field_order")));
					questionDetailsModel.basic.display_conditions = cursor.getString(cursor
							.getColumnIndex("display_conditions"));
					questionDetailsModel.basic.no_of_values = cursor.getString(cursor
							.getColumnIndex("no_of_values"));
					// The help_text column holds JSON. Malformed JSON throws, and the outer catch
					// then ends the whole read.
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
					// question_type must not be null here. A null ends the read through the outer
					// catch, and only the rows read before it are returned.
					String type_value = cursor.getString(cursor
							.getColumnIndex("question_type"));
					// The match ignores case, so "multiplefields" also counts. These ids are only
					// recorded now, and the sub-questions are attached after the cursor is closed.
					if (type_value.equalsIgnoreCase("MultipleFields")) {
						try {
							MultiFieldIdWithList id = new MultiFieldIdWithList();
							id.multiFieldId = questionDetailsModel.basic.question_id;
							// If list is null, the add throws and the inner catch swallows it. The
							// question is still returned, but it gets no multi-field options.
							list.add(id);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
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
					questionDetailsModel.basic.relational = cursor.getInt(cursor
							.getColumnIndex("relational_subject"));
					questionDetailsModel.basic.current_date_time = cursor.getString(cursor
							.getColumnIndex("is_current_datetime"));

					// The options column holds a JSON array of option objects. Despite its name,
					// this variable is not the default value.
					String defaultValue = cursor.getString(cursor
							.getColumnIndex("options"));

					// Set before parsing, so a null or malformed options value leaves an empty
					// list rather than null.
					questionDetailsModel.option = new ArrayList<OptionsModel>();

					try {
						JsonParser jsonParser = new JsonParser();
						// Every failure while parsing is caught here. A bad options value does not
						// drop the question.
						JsonArray jsonArray = jsonParser.parse(
								defaultValue)
								.getAsJsonArray();
						for (int i = 0; i < jsonArray.size(); i++) {

							// Each element must be a JSON object. A non-object element throws, and
							// the options added before it are kept.
							JsonObject jsonObject = (JsonObject) jsonArray.get(i);
							OptionsModel model = new Gson().fromJson(jsonObject, OptionsModel.class);
							questionDetailsModel.option.add(model);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					questionModelList.add(questionDetailsModel);
					cursor.moveToNext();
				}
				// The cursor and connection are closed before the per-question lookups, which each
				// build their own table helper from context.
				cursor.close();
				if (dbHelper != null)
					myDataBase.close();
				if (dbHelper != null) {
					for (int i = 0; i < questionModelList.size(); i++) {
						QuestionTitleReplacementTable QuestionTitleReplacementTable = new QuestionTitleReplacementTable(context);
						// This needs replacement_setting_data and autofill_setting_data to be
						// non-null on a new BasicModel. The lookups use the caller's formId for
						// every question.
						questionModelList.get(i).basic.replacement_setting_data.addAll(QuestionTitleReplacementTable.getFormTitle(userId, formId, questionModelList.get(i).basic.question_id));
						AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
						questionModelList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionModelList.get(i).basic.question_id));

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
				// The sub-questions for each recorded multi-field id are loaded and attached to
				// the question with that id.
				if (dbHelper != null && this.list != null && this.list.size() > 0) {
					for (int j = 0; j < this.list.size(); j++) {
						try {
							MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(context);
							List<QuestionDetailsModel> questionModelList1;
							// A failure for one id is caught inside the loop, so the remaining ids
							// are still processed.
							questionModelList1 = multiFieldFormActivityQuestionsTable.getAllQuestion(userId, list.get(j).multiFieldId, formId, langId, stakeHolderId);

							for (int i = 0; i < questionModelList.size(); i++) {

								// The comparison ignores case. Only the first matching question
								// gets the sub-questions, and ids with no match in this result are
								// skipped.
								if(questionModelList.get(i).basic.question_id.equalsIgnoreCase(list.get(j).multiFieldId)) {
									questionModelList.get(i).multifield_option = new ArrayList<>();
									questionModelList.get(i).multifield_option.addAll(questionModelList1);
									break;
								}
							}


						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			} else
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionModelList;
	}

	/*
	 * For Getting questions answered for qc data collection
	 */
	public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String stakeHolderId, String langId, String type) {
		// Returns the QC-collection questions of one user, language, stakeholder and type. Any
		// failure is printed, and the method returns what was collected.
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		List<FormQuestionDbModel> questionDbModelList = new ArrayList<>();
		try {
			// skip_question is fixed to "0", so questions marked as skipped are excluded. No ORDER
			// BY is given, so rows come back in the order SQLite returns them.
			Cursor cursor = myDataBase
					.query("studyForms", null, "user_id"
									+ "=? AND " + "lang_id"
									+ "=? AND " + "skip_question"
									+ "= ? AND " + "type"
									+ "= ? AND " + "stakeholder_id"
									+ "=? ",
							new String[]{userId, langId, "0",
									type, stakeHolderId}, null, null, null, null);
			// A null cursor or an empty result returns an empty list. The connection is still
			// closed in finally.
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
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
					// The help_text column holds JSON, so a malformed value ends the read through
					// the outer catch.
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
					questionDbModelList.add(questionDbModel);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Runs on success and on failure alike, but only when the connection was opened here
			// from dbHelper.
			if (dbHelper != null) {
				myDataBase.close();
			}

		}
		// Unlike the group query, this enrichment runs even when dbHelper is null. It runs after
		// the connection is closed.
		for (int i = 0; i < questionDbModelList.size(); i++) {
			QuestionTitleReplacementTable QuestionTitleReplacementTable = new QuestionTitleReplacementTable(context);
			// Rows can come from different forms, so each lookup uses the row's own formId instead
			// of a single form id.
			questionDbModelList.get(i).replacement_setting_data.addAll(QuestionTitleReplacementTable.getFormTitle(userId, questionDbModelList.get(i).formId, questionDbModelList.get(i).questionId));

			AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
			questionDbModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, questionDbModelList.get(i).formId, questionDbModelList.get(i).questionId));

			LogicModel logicModel = new LogicModel();
			FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
			logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, questionDbModelList.get(i).formId, questionDbModelList.get(i).questionId);

			ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
			logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, questionDbModelList.get(i).formId, questionDbModelList.get(i).questionId);

			FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
			logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, questionDbModelList.get(i).formId, questionDbModelList.get(i).questionId);
			questionDbModelList.get(i).logic = logicModel;
		}
		return questionDbModelList;
	}
}
