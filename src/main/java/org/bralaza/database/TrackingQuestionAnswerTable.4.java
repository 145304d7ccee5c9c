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
 * Reads answered questions from the tracking_form table into FormQuestionDbModel objects, one per
 * row. Each model's replacement, autofill and logic data is then filled from the per-question
 * tables.
 */
public class TrackingQuestionAnswerTable {

	private Context context;

	private DbHelper dbHelper;
	private SQLiteDatabase myDataBase;
	private List<MultiFieldIdWithList> list;

	/**
	 * Returns the questions of one form for one user, project, activity, subject, language,
	 * stakeholder and tracking id, sorted by field_order. Never returns null. On error or no
	 * match, the list is empty or holds only the rows read before the error.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerList(final String user_id, final String project_id, final String activity_id, final String subject_id, final String form_id, final String lang_id, final String stakeholder_id, final String trackingId) {
		// When dbHelper is null, myDataBase keeps whatever the field already held. If that is
		// null, the query below throws and the method returns an empty list. The finally block and
		// the lookups after the try are also skipped when dbHelper is null. Results then carry
		// none of the title-replacement, autofill or logic data.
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
			// The selection arguments are matched by position, not by parameter order. Slot 6 must
			// hold trackingId for the tracking_id placeholder even though stakeholder_id comes
			// before it in the signature. If you swap them, every query silently returns no rows.
			sel[6] = trackingId;
			sel[7] = stakeholder_id;
			// Rows come back in ascending field_order, which is the order the caller receives the
			// questions in. No table-specific column list is passed, so all columns are fetched,
			// and every name read below must exist in tracking_form.
			Cursor cursor = myDataBase.query("tracking_form", null, sql, sel, null, null, "field_order", null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
					// getColumnIndex gives -1 for a column tracking_form lacks, and reading index
					// -1 throws. So one missing column stops the read at the first row and yields
					// an empty list.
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
					// skip_question, qc_type, answer_status, question_pointer, field_order,
					// isInCorrect and relational_subject are read as int. A NULL in these columns
					// is read as 0 by SQLite cursors.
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
					// Gson returns null for a null help_text. Malformed JSON throws and ends the
					// read at this row, with earlier rows kept.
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
			// Any failure while querying or mapping ends up here and is only printed. The caller
			// gets the rows mapped before the failure, possibly none. It cannot tell a failed read
			// from a form with no matching rows.
			ing.printStackTrace();
		} finally {
			// myDataBase is an instance field shared by every method here and is closed at the end
			// of each call. Two overlapping calls on one instance would close the database under
			// each other.
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		// This enrichment runs only after the cursor and myDataBase are closed. It issues one set
		// of lookups per row, so a form with n questions costs 5 × n further table reads.
		if (dbHelper != null) {
			for (int i = 0; i < list.size(); i++) {
				QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
				// addAll appends to the model's existing list rather than replacing it. Anything
				// already in replacement_setting_data is kept ahead of the looked-up rows.
				list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, form_id, list.get(i).questionId));
				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, list.get(i).questionId));
				LogicModel logicModel = new LogicModel();
				FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
				// These lookups are keyed only on user_id, form_id and the row's questionId. Rows
				// that share a question id but differ in project, language, subject or tracking id
				// all get the same skip patterns and validation conditions.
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
	 * Same filter, selection order, sort and row mapping as getAllQuestionAnswerList, so for the
	 * same arguments the two methods return the same rows. The match is on tracking_id, not on any
	 * generated id.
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
	 * Like getAllQuestionAnswerList, but rows are matched on group_id where that method matches
	 * tracking_id. The tracking_id column is not read here, so each model's tracking_id keeps
	 * whatever value the model is created with.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(final String user_id, final String project_id, final String activity_id, final String subject_id, final String form_id, final String lang_id, final String stakeholder_id, final String group_id) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		// This resets the field to an empty list and nothing in this method fills it. The local
		// list declared next shadows the field, so every later use of list in this method is the
		// local one.
		this.list = new ArrayList<>();
		// Local result list. It shadows the field of the same name, which has a different element
		// type.
		List<FormQuestionDbModel> list = new ArrayList<>();
		try {
			String sql;
			String[] sel = new String[8];
			sql = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";
			sel[0] = user_id;
			sel[1] = project_id;
			sel[2] = activity_id;
			sel[3] = subject_id;
			sel[4] = form_id;
			sel[5] = lang_id;
			// Slot 6 is group_id here, matching the seventh placeholder. Slot 7 stays
			// stakeholder_id.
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
		// Same per-question enrichment as in getAllQuestionAnswerList, keyed on user_id, form_id
		// and questionId only. The group_id used in the query plays no part in these lookups.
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
}
