package org.bralaza.database.household;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Reads form question rows from hh_member_registration for one household member, identified by
 * user, project, site, village, form, language, household and individual.
 */
public class HHMemberRegistrationTable {

private Context context;

private DbHelper dbHelper;
/**
 * Shared across calls. Each method reassigns it only when dbHelper is set and closes it in its
 * finally block under the same condition.
 */
private SQLiteDatabase myDataBase;
private List<MultiFieldIdWithList> list;


	/**
	 * Returns the questions of one group that are flagged as skipped for one household member.
	 * They come in field_order, each with its replacement, autofill and logic data attached. An
	 * empty list means no match or a failure before the first row.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String user_id, String project_id, String site_id, String village_id,
																			   String form_id, String lang_id, String hh_id, String individual_id, String group_id){

		if(dbHelper != null){
			// A connection is taken on each call and closed in the finally block. When dbHelper is
			// null the field keeps whatever it last held; if that is null, the query throws, the
			// exception is printed and an empty list is returned.
			myDataBase = dbHelper.getReadableDatabase();
		}

		List<FormQuestionDbModel> list = new ArrayList<>();
		try {
			String[] projection = null;
			String selection = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? AND hh_id=? AND hh_individual_id=? ";
			// Values bind to the ? markers by position, so this array must follow the selection
			// string's order. The literal "1" binds to skip_question, so only rows flagged as
			// skipped match.
			String[] selectionArgs = {user_id, project_id, site_id, village_id,form_id, lang_id, "1", group_id, hh_id, individual_id};
			// field_order with no direction sorts ascending. The list is returned and enriched in
			// that order.
			String sortOrder = "field_order";

			String table_name="hh_member_registration";
			Cursor cursor = myDataBase.query(
					table_name,  // The table to query
					projection,                               // The columns to return
					selection,                                // The columns for the WHERE clause
					selectionArgs,                            // The values for the WHERE clause
					null,                                     // don't group the rows
					null,                                     // don't filter by row groups
					sortOrder,                                 // The sort order
					null
			);

			if (cursor != null){
				// A false result means no row matched, and the list stays empty.
				if (cursor.moveToFirst()){
					while (cursor.isAfterLast() == false){
						FormQuestionDbModel questionModel = new FormQuestionDbModel();
						questionModel.userId  =  cursor.getString(cursor.getColumnIndex("user_id"));
						questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
						questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
						questionModel.hhId  =  cursor.getString(cursor.getColumnIndex("hh_id"));
						questionModel.individualId  =  cursor.getString(cursor.getColumnIndex("hh_individual_id"));
						questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
						questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
						questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
						questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
						questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
						questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
						questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
						questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
						questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
						questionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
						questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
						// Always 1 here, because the selection only matches skip_question = 1.
						questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
						questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
						questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
						questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
						questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
						questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
						questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
						questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
						questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
						questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
						questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
						questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
						questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
						questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
						String json = cursor.getString(cursor.getColumnIndex("help_text"));
						Gson gson = new Gson();
						// Gson returns null for a null help_text value, so helptext may be null.
						// Text that is not valid JSON throws and ends the whole scan through the
						// catch below.
						HelpText helpText = gson.fromJson(json, HelpText.class);
						questionModel.helptext = helpText;
						questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
						questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
						questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
						questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
						questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
						questionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
						questionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
						questionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
						questionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
						questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
						questionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
						questionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
						questionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
						questionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
						questionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
						questionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
						questionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
						questionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
						questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
						questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
						questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
						questionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
						questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
						questionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
						list.add(questionModel);
						cursor.moveToNext();
					}
					cursor.close();
				}
			}
		}catch (Exception ex){
			// Any exception ends the scan here, whether from the query or from malformed help_text
			// JSON. Rows already added are kept and still receive their lookup data below, so the
			// returned list may hold only the rows before the failing one.
			ex.printStackTrace();
		}
		finally {
			if(dbHelper != null){
				// Closed before the lookups below run; each lookup table is built from context,
				// not from this connection.
				myDataBase.close();
			}
		}

		// Attaches per-question settings and logic. Each lookup is keyed only by user_id, form_id
		// and questionId, so household, individual, site, village and language do not narrow these
		// results.
		for (int i = 0; i < list.size(); i++) {
			QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
			// Appends to the model's list. With five lookups per question, the cost of this loop
			// grows with the number of rows returned.
			list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, form_id, list.get(i).questionId));

			AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(context);
			list.get(i).autofill_setting_data.addAll(autoFillTable.getFormTitle(user_id, form_id, list.get(i).questionId));

			// A new LogicModel per question, so no two questions share a logic object.
			LogicModel logic = new LogicModel();

			FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
			logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);

			ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
			logic.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);

			FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
			logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);

			list.get(i).logic= logic;
		}

		return list;
	}

	/**
	 * Returns the questions of one section that are flagged as skipped for one household member.
	 * They come in field_order, each with its replacement, autofill and logic data attached. An
	 * empty list means no match or a failure before the first row.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String user_id, String project_id, String site_id,
																				 String village_id, String form_id, String lang_id, String hh_id, String individual_id, String section_id){

		if(dbHelper != null){
			myDataBase = dbHelper.getReadableDatabase();
		}

		List<FormQuestionDbModel> list = new ArrayList<>();
		try {
			String[] projection = null;
			String selection = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=? AND hh_id=? AND hh_individual_id=? ";
			// Values bind to the ? markers by position, so this array must follow the selection
			// string's order. The literal "1" limits the result to skipped rows, and section_id
			// takes the place group_id has in the group variant.
			String[] selectionArgs = {user_id, project_id, site_id, village_id,form_id, lang_id, "1", section_id, hh_id, individual_id};
			String sortOrder = "field_order";

			String table_name="hh_member_registration";
			Cursor cursor = myDataBase.query(
					table_name,  // The table to query
					projection,                               // The columns to return
					selection,                                // The columns for the WHERE clause
					selectionArgs,                            // The values for the WHERE clause
					null,                                     // don't group the rows
					null,                                     // don't filter by row groups
					sortOrder,                                 // The sort order
					null
			);

			if (cursor != null){
				if (cursor.moveToFirst()){
					while (cursor.isAfterLast() == false){
						FormQuestionDbModel questionModel = new FormQuestionDbModel();
						questionModel.userId  =  cursor.getString(cursor.getColumnIndex("user_id"));
						questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
						questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
						questionModel.hhId  =  cursor.getString(cursor.getColumnIndex("hh_id"));
						questionModel.individualId  =  cursor.getString(cursor.getColumnIndex("hh_individual_id"));
						questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
						questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
						questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
						questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
						questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
						questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
						questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
						questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
						questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
						questionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
						questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
						// Always 1 here, because the selection only matches skip_question = 1.
						questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
						questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
						questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
						questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
						questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
						questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
						questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
						questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
						questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
						questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
						questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
						questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
						questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
						questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
						String json = cursor.getString(cursor.getColumnIndex("help_text"));
						Gson gson = new Gson();
						HelpText helpText = gson.fromJson(json, HelpText.class);
						questionModel.helptext = helpText;
						questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
						questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
						questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
						questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
						questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
						questionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
						questionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
						questionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
						questionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
						questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
						questionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
						questionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
						questionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
						questionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
						questionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
						questionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
						questionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
						questionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
						questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
						questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
						questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
						questionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
						questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
						questionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
						list.add(questionModel);
						cursor.moveToNext();
					}
					cursor.close();
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		finally {
			if(dbHelper != null){
				myDataBase.close();
			}
		}

		for (int i = 0; i < list.size(); i++) {
			QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
			list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, form_id, list.get(i).questionId));

			AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(context);
			list.get(i).autofill_setting_data.addAll(autoFillTable.getFormTitle(user_id, form_id, list.get(i).questionId));

			LogicModel logic = new LogicModel();

			FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
			logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);

			ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
			logic.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);

			FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
			logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);

			list.get(i).logic= logic;
		}

		return list;
	}

	/**
	 * Returns every question of one section for one household member, skipped or not, in
	 * field_order. Lookup data is attached only when dbHelper is set.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String user_id, String project_id, String site_id, String village_id,
                                          String form_id, String lang_id, String hh_id, String individual_id, String section_key){

		if(dbHelper != null){
			myDataBase = dbHelper.getReadableDatabase();
		}

		// The field list is reset to a new empty list on every call. The local list declared next
		// shadows it, so the rows read below never reach the field.
		this.list = new ArrayList<>();
		List<FormQuestionDbModel> list = new ArrayList<>();
		try {
			String[] projection = null;
			// Unlike the two skip-question methods, this selection has no skip_question filter.
			// Every row of the section for this member comes back, skipped or not.
			String selection = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ";
			// Values bind to the ? markers by position, so this array must keep the selection
			// string's order. section_key binds to section_id.
			String[] selectionArgs = {user_id, project_id, site_id, village_id, form_id, lang_id, section_key, hh_id, individual_id};
			String sortOrder = "field_order";

			String table_name="hh_member_registration";
			Cursor cursor = myDataBase.query(
					table_name,  // The table to query
					projection,                               // The columns to return
					selection,                                // The columns for the WHERE clause
					selectionArgs,                            // The values for the WHERE clause
					null,                                     // don't group the rows
					null,                                     // don't filter by row groups
					sortOrder,                                 // The sort order
					null
			);

			if (cursor != null){
				if (cursor.moveToFirst()){
					while (cursor.isAfterLast() == false){
						FormQuestionDbModel questionModel = new FormQuestionDbModel();
						questionModel.userId  =  cursor.getString(cursor.getColumnIndex("user_id"));
						questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
						questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
						questionModel.hhId  =  cursor.getString(cursor.getColumnIndex("hh_id"));
						questionModel.individualId  =  cursor.getString(cursor.getColumnIndex("hh_individual_id"));
						questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
						questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
						questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
						questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
						questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
						questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
						questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
						questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
						questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
						questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
						// Varies per row in this method, since no skip filter applies.
						questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
						questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
						questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
						questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
						questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
						questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
						questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
						questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
						questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
						questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
						questionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
						questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
						questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
						questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
						questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
						String json = cursor.getString(cursor.getColumnIndex("help_text"));
						Gson gson = new Gson();
						HelpText helpText = gson.fromJson(json, HelpText.class);
						questionModel.helptext = helpText;
						questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
						questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
						questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
						questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
						questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
						questionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
						questionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
						questionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
						questionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
						questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
						questionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
						questionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
						questionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
						questionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
						questionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
						questionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
						questionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
						questionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
						questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
						questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
						questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
						questionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
						questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
						questionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
						list.add(questionModel);
						cursor.moveToNext();
					}
					cursor.close();
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		finally {
			if(dbHelper != null){
				myDataBase.close();
			}
		}
		// Logic data is only attached when a database helper is available.
		if(dbHelper != null){
			// With dbHelper null, the rows come back without replacement, autofill or logic data.
			// The two skip-question methods enrich their rows regardless.
			for (int i = 0; i < list.size(); i++) {
				QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
				list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, form_id, list.get(i).questionId));

				AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(context);
				list.get(i).autofill_setting_data.addAll(autoFillTable.getFormTitle(user_id, form_id, list.get(i).questionId));

				LogicModel logic = new LogicModel();

				FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
				logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);

				ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
				logic.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);

				FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
				logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);

				list.get(i).logic= logic;
			}

		}
		return list;
	}

}
