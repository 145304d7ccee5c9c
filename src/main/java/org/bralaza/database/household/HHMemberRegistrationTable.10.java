package org.bralaza.database.household;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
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
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Accessor for the hh_member_registration table. Each method opens a handle from dbHelper only
 * when dbHelper is non-null. Otherwise it uses whatever myDataBase already holds.
 */
public class HHMemberRegistrationTable {

	private SQLiteDatabase myDataBase;
	private DbHelper dbHelper;
	/**
	 * Gson needs the generic type captured this way. A plain List.class would lose the
	 * OptionsModel element type to erasure.
	 */
	private Type gsonType = new TypeToken<List<OptionsModel>>() {
	}.getType();
	/**
	 * Multi-field groups that insertToTable collects, each keyed by its parent question id. They
	 * are written only after every main row is stored.
	 */
	private List<MultiFieldIdWithList> list;

	/**
	 * Stores one row per question. A question's side tables are replaced only when its model
	 * carries a non-empty list for them; null or empty lists leave existing rows alone. userId,
	 * question_id and form_id go through Integer.parseInt, so a null or non-numeric value throws.
	 * Because there is no transaction, rows written before that point stay.
	 */
	public void insertToTable(List<QuestionDetailsModel> list, String userId, String roleId, String projectId, String hhSiteId,
							  String hhVillageId, String hhId, String individualId, String langId, String type, int hhPreview) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}

		// These helpers all share myDataBase, so they must be built after the handle is opened
		// above.
		FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
		FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
		ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
		QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
		AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
		DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
		CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
		RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
		DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
		MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
		SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

		String formId = "";

		for (int itr = 0; itr < list.size(); itr++) {
			QuestionDetailsModel model = list.get(itr);
			ContentValues contentValues = new ContentValues();
			contentValues.put("user_id", Integer.parseInt(userId));
			contentValues.put("question_id", Integer.parseInt(model.basic.question_id));
			contentValues.put("role_id", roleId);
			contentValues.put("hh_site_id", hhSiteId);
			contentValues.put("project_id", projectId);
			contentValues.put("hh_village_id", hhVillageId);
			contentValues.put("hh_id", hhId);
			contentValues.put("hh_individual_id", individualId);
			contentValues.put("is_preview", hhPreview);
			// Only the first question's form id is kept; later questions do not overwrite it.
			if (formId.equalsIgnoreCase("")) {
				formId = model.basic.form_id;
			}
			contentValues.put("form_id", Integer.parseInt(model.basic.form_id));
			contentValues.put("question_key", model.basic.question_key);
			contentValues.put("question_title", model.basic.question_title);
			contentValues.put("question_image", model.basic.question_image);
			contentValues.put("question_type", model.basic.question_type);
			contentValues.put("question_required", model.basic.required);
			contentValues.put("section_id", model.basic.section_id);
			contentValues.put("group_id", model.basic.group_id);

			contentValues.put("validation_condition", model.basic.validation_conditions);
			contentValues.put("default_value", model.basic.default_value);
			contentValues.put("question_widget", model.basic.widget);
			contentValues.put("display_condition", model.basic.display_conditions);
			contentValues.put("future_date", model.basic.future_date);
			// toJsonTree accepts any help-text shape. A null help text is stored as the text
			// "null".
			String json = new Gson().toJsonTree(model.basic.helptext).toString();

			contentValues.put("help_text", json);
			contentValues.put("place_holder", model.basic.placeholder);
			contentValues.put("size", model.basic.size);
			contentValues.put("max_length", model.basic.max_length);
			contentValues.put("no_of_values", model.basic.no_of_values);
			contentValues.put("on_value", model.basic.onValue);
			contentValues.put("off_value", model.basic.offValue);
			contentValues.put("data_type", model.basic.date_type);
			contentValues.put("precision", model.basic.precision);
			contentValues.put("scale", model.basic.scale);
			contentValues.put("minimum", model.basic.minimum);
			contentValues.put("maximum", model.basic.maximum);
			contentValues.put("allow_file_extension", model.basic.allowed_file_extension);
			contentValues.put("max_upload_size", model.basic.max_upload_size);
			contentValues.put("default_file_path", model.basic.default_file_path);
			contentValues.put("rows", model.basic.rows);

			contentValues.put("tracking_form_status", model.basic.status);
			contentValues.put("allow_values_options", model.basic.allowed_values_options);
			contentValues.put("q_type", model.basic.q_type);
			contentValues.put("exposure", model.basic.exposure);
			contentValues.put("outcome", model.basic.outcome);
			contentValues.put("multi_fields", model.basic.multifields);
			contentValues.put("hidden", model.basic.hidden);
			contentValues.put("display_condition", model.basic.display_conditions);
			contentValues.put("validation_condition", model.basic.validation_conditions);

			contentValues.put("default_value", model.basic.default_value);
			contentValues.put("matrix_type", model.basic.matrix_type);
			contentValues.put("matrix_row", model.basic.matrix_row);
			contentValues.put("matrix_column", model.basic.matrix_column);

			contentValues.put("dynamic_query", model.basic.dynamic_query);
			contentValues.put("lang_id", langId);
			contentValues.put("field_order", model.basic.field_order);
			contentValues.put("answer", model.answer);
			contentValues.put("multiple_response_type", model.basic.multiple_answers);
			contentValues.put("multiple_number_answer", model.basic.multiple_number_answer);
			contentValues.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
			contentValues.put("autofill_setting", model.basic.autofill_setting);
			contentValues.put("replacement_setting", model.basic.replacement_setting);
			contentValues.put("score_preference", model.basic.score_preference);
			contentValues.put("relational_field", model.basic.relational_field);
			contentValues.put("title_replacement", model.basic.title_replacement);
			contentValues.put("option_replacement", model.basic.option_replacement);
			contentValues.put("level_preference", model.basic.level_preference);

			contentValues.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
			contentValues.put("month_calculation_status", model.basic.month_calculation_status);
			contentValues.put("question_equation", model.basic.equation);
			contentValues.put("skip_setting_status", model.basic.skip_setting);
			contentValues.put("unknown", model.basic.unknown);
			contentValues.put("relational_subject", model.basic.relational);
			contentValues.put("is_current_datetime", model.basic.current_date_time);

			// New rows start unanswered and unvisited, stored as the text "0".
			contentValues.put("is_answer", "0");
			contentValues.put("type", type);
			contentValues.put("visited", "0");
			// Serialised with gsonType so the stored JSON reads back as a List of OptionsModel.
			contentValues.put("options", new Gson().toJson(model.option, gsonType));

			// multi-field questions are collected and stored after the main rows
			if (model.multifield_option != null && model.multifield_option.size() > 0) {
				if (model.multifield_option.size() > 0) {
					try {
						// The parent question id is kept with the group so child rows can be
						// linked back to it.
						final MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
						multiFieldIdWithList.multiFieldId = model.basic.question_id;
						for (QuestionDetailsModel menu : model.multifield_option) {
							multiFieldIdWithList.multiFieldList.add(menu);
						}
						// This add sits inside the try, so a failure here skips only this group.
						this.list.add(multiFieldIdWithList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// This column is always stored empty. Child questions are written to the multi-field
			// table instead.
			contentValues.put("multifield_option", "");

			// replacement setting
			if (list.get(itr).basic.replacement_setting_data != null && list.get(itr).basic.replacement_setting_data.size() > 0) {
				// Deleting by user, form, role and question before inserting makes a re-sync
				// replace the settings rather than pile them up.
				questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				questionTitleReplacementTable.insertToTable(list.get(itr).basic.replacement_setting_data, userId, projectId, hhSiteId, hhVillageId);
			}

			// autofill setting
			if (list.get(itr).basic.autofill_setting_data != null && list.get(itr).basic.autofill_setting_data.size() > 0) {
				autoFillQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				autoFillQuestionTable.insertToTable(list.get(itr).basic.autofill_setting_data, userId, projectId, hhSiteId, hhVillageId);
			}

			// logic may be null, so it is checked before its lists.
			if (list.get(itr).logic != null && list.get(itr).logic.field_skip_pattern != null && list.get(itr).logic.field_skip_pattern.size() > 0) {
				fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
				fieldSkipPatternTable.insertToTable(list.get(itr).logic.field_skip_pattern, userId, list.get(itr).basic.form_id, roleId);
			}
			// dynamic Query Setting
			if (list.get(itr).basic.dynamic_query_data != null && list.get(itr).basic.dynamic_query_data.size() > 0) {
				dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				dynamicQuerySettingTable.insertToTable(list.get(itr).basic.dynamic_query_data, userId, projectId, hhSiteId, hhVillageId);
			}

			if (list.get(itr).basic.calculation_data != null && list.get(itr).basic.calculation_data.size() > 0) {
				calculatedFieldTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				calculatedFieldTable.insertToTable(list.get(itr).basic.calculation_data, userId, projectId, hhSiteId, hhVillageId);
			}
			if (list.get(itr).basic.dynamic_eligibility != null && list.get(itr).basic.dynamic_eligibility.size() > 0) {
				dynamicEligibilityTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				dynamicEligibilityTable.insertToTable(list.get(itr).basic.dynamic_eligibility, userId, projectId, hhSiteId, hhVillageId);
			}
			if (list.get(itr).basic.month_calculation != null && list.get(itr).basic.month_calculation.size() > 0) {
				monthCalculationTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				monthCalculationTable.insertToTable(list.get(itr).basic.month_calculation, userId, projectId, hhSiteId, hhVillageId);
			}
			if (list.get(itr).basic.skip_setting_data != null && list.get(itr).basic.skip_setting_data.size() > 0) {
				skipSettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				skipSettingTable.insertToTable(list.get(itr).basic.skip_setting_data, userId, projectId, hhSiteId, hhVillageId);
			}
			if (list.get(itr).basic.relational_data != null && list.get(itr).basic.relational_data.size() > 0) {
				relationQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				relationQuestionTable.insertToTable(list.get(itr).basic.relational_data, userId, projectId, hhSiteId, hhVillageId, list.get(itr).basic.form_id);
			}

			if (list.get(itr).logic != null && list.get(itr).logic.validation_conditions != null && list.get(itr).logic.validation_conditions.size() > 0) {
				validationConditionTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
				validationConditionTable.insertToTable(list.get(itr).logic.validation_conditions, userId, roleId, list.get(itr).basic.question_id);
			}
			if (list.get(itr).logic != null && list.get(itr).logic.form_skip_pattern != null && list.get(itr).logic.form_skip_pattern.size() > 0) {
				formSkipPatternTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
				formSkipPatternTable.insertToTable(list.get(itr).logic.form_skip_pattern, userId, list.get(itr).basic.form_id, roleId);
			}
			// Each question's setting tables are written before its own row. With
			// CONFLICT_REPLACE, a row that clashes on a uniqueness constraint is deleted and
			// re-inserted. Its answer is then set from the model, and is_answer and visited are
			// reset to "0".
			myDataBase.insertWithOnConflict("hh_member_registration", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		}

		// The handle is closed only when it was opened from dbHelper.
		if (dbHelper != null) {
			myDataBase.close();
		}
		// Each group is written on its own, and its exception is caught, so one failing group does
		// not stop the rest.
		if (this.list != null && this.list.size() > 0) {
			for (int item = 0; item < this.list.size(); item++) {
				try {
					final MultiFieldMemberRegistrationTable fieldQuestionRegistrationTable = new MultiFieldMemberRegistrationTable(myDataBase);
					fieldQuestionRegistrationTable.insertToTable(this.list.get(item).multiFieldList, userId, this.list.get(item).multiFieldId, roleId, projectId, hhSiteId, hhVillageId, individualId, langId, type, hhId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * True when any row has this question id, whatever the user, form or household. An exception
	 * yields false.
	 */
	public boolean isExist(String questionId) {
		boolean status = false;
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		Cursor cursor = null;
		try {
			cursor = myDataBase.query("hh_member_registration", null, "question_id=?", new String[]{questionId}, null, null, null, null);
			status = cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbHelper != null) {
				myDataBase = dbHelper.getWritableDatabase();
			}
		}
		return status;
	}

	/**
	 * Returns is_preview from the first row matching user, form and language. Returns 0 when
	 * nothing matches or the query fails.
	 */
	public int isPreview(String userId, String formId, String langId) {
		int hhPreview = 0;

		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		Cursor cursor = null;
		try {
			cursor = myDataBase.query("hh_member_registration", null, "user_id=? AND form_id =? AND lang_id =? ",
					new String[]{userId, formId, langId}, null, null, null, null
			);
			if (cursor != null && cursor.moveToFirst()) {
				hhPreview = cursor.getInt(cursor.getColumnIndex("is_preview"));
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
		return hhPreview;
	}

	/**
	 * Updates only the row matching all six keys. With no match nothing changes, and no row is
	 * inserted. isInCorrect is written to both isInCorrect and answer_status.
	 */
	public void submitAnswerByQuestion(String userId, String questionId, String answer, String isAnswer, String visited, String formId, String langId, int isInCorrect, int questionPointerNext, String hhId, String individualId, String startDate) {

		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		ContentValues cValues = new ContentValues();
		cValues.put("answer", answer);
		cValues.put("is_answer", isAnswer);
		cValues.put("isInCorrect", isInCorrect);
		cValues.put("visited", visited);
		cValues.put("answer_status", isInCorrect);
		cValues.put("question_pointer", questionPointerNext);
		cValues.put("start_date", startDate);
		myDataBase.updateWithOnConflict("hh_member_registration", cValues, "question_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? AND user_id= ?", new String[]{questionId, formId, langId, hhId, individualId, userId}, SQLiteDatabase.CONFLICT_REPLACE);
		if (dbHelper != null) {
			myDataBase.close();
		}
	}


	/**
	 * Matches on question, household and individual only. Rows for every user, form and language
	 * sharing those keys get the new pointer.
	 */
	public void updatePointer(int questionPointerNext, String questionId, String hhId, String individualId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		ContentValues cVn = new ContentValues();
		cVn.put("question_pointer", questionPointerNext);
		myDataBase.updateWithOnConflict("hh_member_registration", cVn, "question_id=? AND hh_id=? AND hh_individual_id=?", new String[]{questionId, hhId, individualId}, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
