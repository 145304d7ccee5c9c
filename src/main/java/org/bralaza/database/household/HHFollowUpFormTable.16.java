package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

public class HHFollowUpFormTable {
	private Gson gson = new Gson();
	private Type gsonType = new TypeToken<List<OptionsModel>>() {
	}.getType();
	private Context context;
	private DbHelper dbHelper;
	private List<MultiFieldIdWithList> list;
	private SQLiteDatabase myDataBase;

	/**
	 * Writes one question's definition back into hh_followup_form_questions, then refreshes its
	 * rule tables and any nested multifield questions. Opens and closes the database only when
	 * dbHelper is set; otherwise the current myDataBase is used and left open.
	 */
	public void updateQuestionById(QuestionDetailsModel items, String type, int isPreview, String userId, String langId,String proId,String mem_id,String session_id) {
		
			if (dbHelper != null)
				myDataBase = dbHelper.getWritableDatabase();

			FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
			FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
			ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
			QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
			AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
			DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
			MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
			SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

			ContentValues values = new ContentValues();
			values.put("question_title", items.basic.question_title);
			values.put("question_image", items.basic.question_image);
			values.put("question_type", items.basic.question_type);
			values.put("question_required", items.basic.required);
			values.put("validation_condition", items.basic.validation_conditions);
			values.put("default_value", items.basic.default_value);
			values.put("question_widget", items.basic.widget);
			values.put("display_condition", items.basic.display_conditions);

			values.put("future_date", items.basic.future_date);


			// A null skipQuestion leaves the stored skip state as it is, so a skip set earlier
			// survives a definition refresh.
			if (items.basic.skipQuestion != null) {
				values.put("skip_question", items.basic.skipQuestion);
			}
			values.put("is_preview", isPreview);

			values.put("help_text", new Gson().toJson(items.basic.helptext).toString());
			values.put("place_holder", items.basic.placeholder);

			values.put("size", items.basic.size);
			values.put("max_length", items.basic.max_length);
			values.put("no_of_values", items.basic.no_of_values);
			values.put("on_value", items.basic.onValue);

			values.put("off_value", items.basic.offValue);
			values.put("data_type", items.basic.date_type);
			values.put("precision", items.basic.precision);
			values.put("scale", items.basic.scale);

			values.put("minimum", items.basic.minimum);

			values.put("maximum", items.basic.maximum);
			values.put("allow_file_extension", items.basic.allowed_file_extension);

			values.put("max_upload_size", items.basic.max_upload_size);
			values.put("default_file_path", items.basic.default_file_path);

			values.put("rows", items.basic.rows);
			values.put("tracking_form_status", items.basic.status);
			values.put("allow_values_options", items.basic.allowed_values_options);


			values.put("q_type", items.basic.q_type);
			values.put("exposure", items.basic.exposure);
			values.put("outcome", items.basic.outcome);

			values.put("multi_fields", items.basic.multifields);
			values.put("hidden", items.basic.hidden);
			values.put("display_condition", items.basic.display_conditions);
			values.put("validation_condition", items.basic.validation_conditions);
			values.put("default_value", items.basic.default_value);
			values.put("matrix_type", items.basic.matrix_type);
			values.put("matrix_row", items.basic.matrix_row);
			values.put("matrix_column", items.basic.matrix_column);
			values.put("dynamic_query", items.basic.dynamic_query);
			values.put("field_order", items.basic.field_order);

			values.put("answer", items.answer);
			// Every refresh resets is_answer and visited to "0", whatever the row held before.
			values.put("is_answer", "0");
			values.put("type", type);
			values.put("visited", "0");
			values.put("multiple_response_type", items.basic.multiple_answers);
			values.put("multiple_number_answer", items.basic.multiple_number_answer);
			values.put("advance_checkbox_setting", items.basic.advance_checkbox_setting);
			values.put("autofill_setting", items.basic.autofill_setting);
			values.put("replacement_setting", items.basic.replacement_setting);
			values.put("dynamic_eligibility_status", items.basic.dynamic_eligibility_status);
			values.put("month_calculation_status", items.basic.month_calculation_status);
			values.put("question_equation", items.basic.equation);

			values.put("skip_setting_status", items.basic.skip_setting);


			values.put("unknown"  , items.basic.unknown );
			values.put("relational_subject"  , items.basic.relational);
			values.put("is_current_datetime"  , items.basic.current_date_time);



			// Options are stored as a JSON array of OptionsModel; gsonType keeps the element type
			// for reading them back.
			values.put("options", gson.toJson(items.option, gsonType));
			// nested multifield questions are collected here and updated after the main row is written
			if (items.multifield_option != null && items.multifield_option.size() > 0) {
				try {
					if (items.multifield_option.size() > 0) {
						MultiFieldIdWithList fieldWithList = new MultiFieldIdWithList();
						fieldWithList.multiFieldId = items.basic.question_id;
						for (QuestionDetailsModel srModel : items.multifield_option) {
							


							fieldWithList.multiFieldList.add(srModel);
						}
						list.add(fieldWithList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Nested questions are not kept in this row; they live in the multifield table and are
			// updated after the main row.
			values.put("multifield_option", "");


			// Each rule table is replaced (delete, then insert) only when new data is non-empty;
			// null or empty data leaves the existing rows in place. These writes run before the
			// main row update.
			if (items.basic.replacement_setting_data != null && items.basic.replacement_setting_data.size() > 0) {
				questionTitleReplacementTable.deleteAll(userId, items.basic.form_id, langId, items.basic.question_id);
				questionTitleReplacementTable.insertToTable(items.basic.replacement_setting_data, userId,proId, mem_id, session_id);

			}
			if (items.basic.autofill_setting_data != null && items.basic.autofill_setting_data.size() > 0) {
				autoFillQuestionTable.deleteAll(userId, items.basic.form_id, langId, items.basic.question_id);
				autoFillQuestionTable.insertToTable(items.basic.autofill_setting_data, userId,proId, mem_id, session_id);

			}
			if (items.logic != null) {
				if (items.logic.field_skip_pattern != null && items.logic.field_skip_pattern.size() > 0) {
					fieldSkipPatternTable.deleteItems(userId, items.basic.form_id, langId, items.basic.question_id);
					fieldSkipPatternTable.insertToTable(items.logic.field_skip_pattern, userId, items.basic.form_id, langId);
				}
			}

			if (items.basic.dynamic_eligibility != null && items.basic.dynamic_eligibility.size() > 0) {
				dynamicEligibilityTable.deleteAll(userId, items.basic.form_id, langId, items.basic.question_id);
				dynamicEligibilityTable.insertToTable(items.basic.dynamic_eligibility, userId,proId, mem_id, session_id);

			}
			if (items.basic.month_calculation != null && items.basic.month_calculation.size() > 0) {
				monthCalculationTable.deleteAll(userId, items.basic.form_id, langId, items.basic.question_id);
				monthCalculationTable.insertToTable(items.basic.month_calculation, userId,proId, mem_id, session_id);

			}
			if (items.basic.skip_setting_data != null && items.basic.skip_setting_data.size() > 0) {
				skipSettingTable.deleteAll(userId, items.basic.form_id, langId, items.basic.question_id);
				skipSettingTable.insertToTable(items.basic.skip_setting_data, userId,proId, mem_id, session_id);

			}
			if (items.logic != null) {
				if (items.logic.validation_conditions != null && items.logic.validation_conditions.size() > 0) {
					validationConditionTable.deleteItems(userId, items.basic.form_id, langId, items.basic.question_id);
					validationConditionTable.insertToTable(items.logic.validation_conditions, userId, langId, items.basic.question_id);
				}
			}

			if (items.logic != null) {
				if (items.logic.form_skip_pattern != null && items.logic.form_skip_pattern.size() > 0) {

					formSkipPatternTable.deleteAll(userId, items.basic.form_id, langId, items.basic.question_id);
					formSkipPatternTable.insertToTable(items.logic.form_skip_pattern, userId, items.basic.form_id, langId);
				}
			}
			// Matches on question_id alone, so every row with this id is updated, whatever its
			// user, form or language. The result is the number of rows changed; 0 means no row had
			// this question_id.
			long result = myDataBase.updateWithOnConflict("hh_followup_form_questions", values, "question_id=?", new String[]{items.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
			Log.e("Insertion",String.valueOf(result));
			// The database is closed here while the loop below still needs it, so the loop reopens
			// it through getInstanceDC whenever it finds it closed.
			if (dbHelper != null)
				myDataBase.close();

			if (list != null && list.size() > 0) {

				// Nothing here empties list, so entries added by earlier calls are processed again
				// on each call.
				for (int i = 0; i < list.size(); i++) {
					for (QuestionDetailsModel model : list.get(i).multiFieldList) {
						if (!myDataBase.isOpen())
							myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
						MultifieldHHFollowupTable itemDC = new MultifieldHHFollowupTable(myDataBase);
						// Only nested questions that already exist are updated; new ones are not
						// inserted here.
						if (itemDC.isExist(model.basic.question_id)) {
							if (!myDataBase.isOpen())
								myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
							MultifieldHHFollowupTable mutifieldHHFollowupTable = new MultifieldHHFollowupTable(
									myDataBase);
							mutifieldHHFollowupTable.updateSingleQuestion(model, userId, list.get(i).multiFieldId, langId,proId, mem_id, session_id,type);
						}
					}
				}
			}
		
	}

	/**
	 * Sets or clears the skip flag for one question. Clearing the answer happens only on skip (1);
	 * unskipping keeps whatever answer is stored.
	 */
	public void updateSkipQuestion(String userId, String questionId, String formId, String langId, String proId, int isSkip,String fromSkip,String member_id) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		if(isSkip==1){
			values.put("answer", "");
		}
		values.put("skip_question", isSkip);
		values.put("question_skip_from",fromSkip);
		// Binding order matters: member_id fills hh_id and proId fills hh_individual_id.
		myDataBase.update("hh_followup_form_questions", values, "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND hh_id=? AND hh_individual_id= ?",
				new String[]{questionId, formId, langId, userId, member_id, proId});
		if (dbHelper != null)
			myDataBase.close();
	}
	/**
	 * Same as the overload above but also narrowed by generate_id, and a skip additionally resets
	 * question_pointer to 0.
	 */
	public void updateSkipQuestion(String userId, String questionId, String formId, String langId, String proId, int isSkip,String generateId,String fromSkip,String member_id) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("skip_question", isSkip);
		if(isSkip==1){
			values.put("answer", "");
			values.put("question_pointer", 0);
		}
		values.put("question_skip_from",fromSkip);
		// As above, member_id fills hh_id and proId fills hh_individual_id; generateId sits
		// between lang_id and user_id.
		myDataBase.update("hh_followup_form_questions", values, "question_id=? AND form_id=? AND lang_id=? AND generate_id=? AND user_id=? AND hh_id=? AND hh_individual_id= ?",
				new String[]{questionId, formId, langId, generateId, userId, member_id, proId});
		if (dbHelper != null)
			myDataBase.close();
	}



}
