package org.bralaza.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Reads one form's saved questions and answers from the medical_reports table and turns each row
 * into a FormQuestionDbModel. The three lookups differ only in the extra key they filter on: none,
 * generate_id, or group_id.
 */
public class MedicalFormQuestionAnswerTable {

	/**
	 * Used only to build the per-question settings tables after the main read.
	 */
	private Context context;

	/**
	 * Gates opening and closing myDataBase and the per-question settings step. When it is null,
	 * the query runs on whatever myDataBase already holds, and no settings are attached.
	 */
	private DbHelper dbHelper;

	/**
	 * Kept as a field, so a call made while dbHelper is null reuses the handle from an earlier
	 * call.
	 */
	private SQLiteDatabase myDataBase;

	private List<MultiFieldIdWithList> list;

	/**
	 * Returns the rows in field_order order, or an empty list when nothing matches. Any exception
	 * during the read is printed and swallowed, so the caller gets the rows built before the
	 * failure rather than an error.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerList(String app_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeholder_id) {
		// Opened on every call and closed again in the finally block below.
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		List<FormQuestionDbModel> list = new ArrayList<>();
		try {

			// The placeholder order must match the argument array below. The first argument,
			// app_id, is matched against the user_id column.
			String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ";

			// Sorting by field_order here is what keeps the questions in form order; nothing later
			// re-sorts the list.
			Cursor cursor = myDataBase.query("medical_reports", null, selection, new String[]{app_id, project_id, activity_id, subject_id, form_id, lang_id, stakeholder_id}, null, null, "field_order", null);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {

					FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
					// Every column named in this loop must exist in medical_reports. A missing one
					// makes getColumnIndex return -1, the read throws, and the catch ends the loop
					// early with only the rows already added.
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
					// With Android's SQLite cursor, getInt on a NULL column yields 0. An unset
					// skip_question, qc_type, answer_status or other integer field therefore reads
					// as 0, not as missing.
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
					formQuestionDbModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
					formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
					formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
					formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
					formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
					formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
					formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
					formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));


					formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
					// help_text holds JSON for HelpText. A NULL column gives a null helptext.
					// Malformed JSON throws, and through the catch the read stops before this row
					// is added.
					String helpText = cursor.getString(cursor.getColumnIndex("help_text"));
					Gson gson = new Gson();
					formQuestionDbModel.helptext = gson.fromJson(helpText, HelpText.class);
					formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
					formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
					formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
					formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
					formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
					formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
					formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
					formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
					formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

					list.add(formQuestionDbModel);
					cursor.moveToNext();
				}
				cursor.close();


			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed before the settings step. That step reaches the other tables
			// through objects built from context, not through myDataBase.
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		// Each question costs five further lookups, keyed only by app_id, form_id and questionId;
		// a form of 40 questions makes 200. Project, activity, subject, language and stakeholder
		// play no part in them.
		if (dbHelper != null) {

			// attach replacement, autofill and logic settings to each question
			for (int j = 0; j < list.size(); j++) {
				QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
				// addAll appends to whatever the model already holds rather than replacing it.
				list.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(app_id, form_id, list.get(j).questionId));

				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(app_id, form_id, list.get(j).questionId));

				// A fresh LogicModel per question replaces any logic set on the model before this
				// point.
				LogicModel logicModel = new LogicModel();
				FormSkipPatternTable formSkipPatternTable =new FormSkipPatternTable(context);
				logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(app_id,form_id,list.get(j).questionId);

				ValidationConditionTable validationConditionTable =new ValidationConditionTable(context);
				logicModel.validation_conditions = validationConditionTable.getValidationCondition(app_id,form_id,list.get(j).questionId);

				FieldSkipPatternTable fieldSkipPatternTable =new FieldSkipPatternTable(context);
				logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(app_id,form_id,list.get(j).questionId);
				list.get(j).logic = logicModel;
			}
		}
		return list;
	}

	/**
	 * Same as the seven-argument overload, but also filters on generate_id and copies that column
	 * onto each model.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerList(String app_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeholder_id,String generateId) {
		if (dbHelper != null) {
			// Opened per call and closed in the finally block, before the settings step runs.
			myDataBase = dbHelper.getReadableDatabase();
		}
		List<FormQuestionDbModel> list = new ArrayList<>();
		try {

			// generate_id sits between lang_id and stakeholder_id here, and the argument array
			// follows that order. Keep both in step when editing either.
			String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND generate_id=? AND stakeholder_id=? ";

			// Rows come back in field_order order, which is the order of the returned list.
			Cursor cursor = myDataBase.query("medical_reports", null, selection, new String[]{app_id, project_id, activity_id, subject_id, form_id, lang_id,generateId,stakeholder_id}, null, null, "field_order", null);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {

					FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
					// As in the overload above, every column read here must exist in
					// medical_reports, or the read stops at this row with only the earlier rows
					// kept.
					formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
					formQuestionDbModel.generate_id = cursor.getString(cursor.getColumnIndex("generate_id"));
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
					// NULL integer columns read as 0 here too.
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
					formQuestionDbModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
					formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
					formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
					formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
					formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

					// Same JSON handling as above: NULL gives a null helptext, and malformed JSON
					// ends the read before this row is added.
					String helpText = cursor.getString(cursor.getColumnIndex("help_text"));
					Gson gson = new Gson();
					formQuestionDbModel.helptext = gson.fromJson(helpText, HelpText.class);
					formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
					formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
					formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
					formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
					formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
					formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
					formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

					formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
					formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

					formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));


					formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
					formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
					formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

					list.add(formQuestionDbModel);
					cursor.moveToNext();
				}
				cursor.close();


			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed before the per-question lookups below, which go through separate table
			// objects.
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		// Five lookups per question, keyed only by app_id, form_id and questionId. Skipped
		// entirely when dbHelper is null.
		if (dbHelper != null) {

			// attach replacement, autofill and logic settings to each question
			for (int j = 0; j < list.size(); j++) {
				QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
				// Appends to the model's existing list.
				list.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(app_id, form_id, list.get(j).questionId));

				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(app_id, form_id, list.get(j).questionId));

				// One new LogicModel per question, holding the form skip pattern, validation
				// conditions and field skip pattern for that question.
				LogicModel logicModel = new LogicModel();
				FormSkipPatternTable formSkipPatternTable =new FormSkipPatternTable(context);
				logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(app_id,form_id,list.get(j).questionId);

				ValidationConditionTable validationConditionTable =new ValidationConditionTable(context);
				logicModel.validation_conditions = validationConditionTable.getValidationCondition(app_id,form_id,list.get(j).questionId);

				FieldSkipPatternTable fieldSkipPatternTable =new FieldSkipPatternTable(context);
				logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(app_id,form_id,list.get(j).questionId);
				list.get(j).logic = logicModel;
			}
		}
		return list;
	}

	/**
	 * Filters on group_id rather than generate_id and returns modelList. Models built here do not
	 * get generate_id set.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String app_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeholder_id,String group_id) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		// The instance field list is reset to empty on every call to this method. The questions go
		// into modelList, not into this field.
		list = new ArrayList<>();
		List<FormQuestionDbModel> modelList = new ArrayList<>();
		try {

			// group_id sits between lang_id and stakeholder_id, matching the argument array below.
			String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";

			// Sorted by field_order, so the questions of the group come back in form order.
			Cursor cursor = myDataBase.query("medical_reports", null, selection, new String[]{app_id, project_id, activity_id, subject_id, form_id, lang_id,group_id,stakeholder_id}, null, null, "field_order", null);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {

					FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
					// Every column read here must exist in medical_reports. A missing one makes
					// getColumnIndex return -1 and the catch ends the read.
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
					// NULL integer columns such as skip_question read as 0.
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
					formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
					formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
					formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
					formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
					formQuestionDbModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
					formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

					formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
					formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

					formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
					formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
					formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

					formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

					// NULL help_text gives a null helptext. Malformed JSON stops the read before
					// this row is added.
					String helpText = cursor.getString(cursor.getColumnIndex("help_text"));
					Gson gson = new Gson();
					formQuestionDbModel.helptext = gson.fromJson(helpText, HelpText.class);
					formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
					formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
					formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
					formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
					formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
					formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
					modelList.add(formQuestionDbModel);


					cursor.moveToNext();
				}
			}
			// Reached only when the query and the row loop finish without throwing.
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed before the settings step, as in the other lookups.
			if (dbHelper != null) {
				myDataBase.close();
			}
		}

		// Each question again triggers five lookups keyed by app_id, form_id and questionId; none
		// of them use group_id.
		if (dbHelper != null) {

			// attach replacement, autofill and logic settings to each question
			for (int j = 0; j < modelList.size(); j++) {
				QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
				modelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(app_id, form_id, modelList.get(j).questionId));

				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				modelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(app_id, form_id, modelList.get(j).questionId));

				LogicModel logicModel = new LogicModel();
				FormSkipPatternTable formSkipPatternTable =new FormSkipPatternTable(context);
				logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(app_id,form_id,modelList.get(j).questionId);

				ValidationConditionTable validationConditionTable =new ValidationConditionTable(context);
				logicModel.validation_conditions = validationConditionTable.getValidationCondition(app_id,form_id,modelList.get(j).questionId);

				FieldSkipPatternTable fieldSkipPatternTable =new FieldSkipPatternTable(context);
				logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(app_id,form_id,modelList.get(j).questionId);
				// Replaces any logic set on the model earlier.
				modelList.get(j).logic = logicModel;
			}
		}
		return modelList;


	}

}
