package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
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
 * Stores the household follow-up form questions in hh_followup_form_questions, one row per
 * question. When dbHelper is set, each method opens its own database and closes it. When dbHelper
 * is null, the methods use the myDataBase already held and leave it open for whoever opened it.
 */
public class HHFollowUpFormTable {
	private DbHelper dbHelper;
	private Context context;
	private SQLiteDatabase myDataBase;

	private List<MultiFieldIdWithList> list;

	private Gson gson = new Gson();
	/**
	 * The TypeToken keeps the generic element type, so Gson writes the options list as a list of
	 * OptionsModel and not of untyped objects.
	 */
	private Type gsonType = new TypeToken<List<OptionsModel>>() {}.getType();


	/**
	 * Saves every question of a downloaded form for one household, member and generate_id,
	 * together with each question's side settings. Multifield child questions are written
	 * afterwards through MultifieldHHFollowupTable. Either dbHelper or an open myDataBase must be
	 * available, or the first database call fails.
	 */
	public void insertToTable(List<QuestionDetailsModel> questionsList, String userId, String roleId, String projectId, String siteId, String villageId, String individualId, String languageId, String type, int isDownloadform, String generateId, String hhid) {

		if(dbHelper!=null){
			myDataBase = dbHelper.getWritableDatabase();

		}
		// One transaction covers all question rows and all side-table writes, so a form is
		// committed as a whole. Non-exclusive mode lets other connections keep reading while it
		// runs.
		myDataBase.beginTransactionNonExclusive();
		// Every helper table is built on the same myDataBase, so its deletes and inserts join the
		// transaction above and commit with it.
		FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(myDataBase);
		FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(myDataBase);
		ValidationConditionTable validationConditionTable=new ValidationConditionTable(myDataBase);
		QuestionTitleReplacementTable questionTitleReplacementTable=new QuestionTitleReplacementTable(myDataBase);
		AutoFillQuestionTable autoFillQuestionTable=new AutoFillQuestionTable(myDataBase);
		DynamicQuerySettingTable dynamicQuerySettingTable=new DynamicQuerySettingTable(myDataBase);
		CalculatedFieldTable calculatedFieldTable=new CalculatedFieldTable(myDataBase);
		RelationQuestionTable relationQuestionTable=new RelationQuestionTable(myDataBase);
		DynamicEligibilityTable dynamicEligibilityTable=new DynamicEligibilityTable(myDataBase);
		MonthCalculationTable monthCalculationTable=new MonthCalculationTable(myDataBase);

		ContentValues cv;
		SkipSettingTable skipSettingTable=new SkipSettingTable(myDataBase);

		for (int j = 0; j < questionsList.size(); j++) {

			cv = new ContentValues();
			QuestionDetailsModel questionDetailsModel = questionsList.get(j);

			cv.put("user_id", userId);
			cv.put("question_id", questionDetailsModel.basic.question_id);

			cv.put("role_id", roleId);
			cv.put("project_id", projectId);
			cv.put("hh_site_id", siteId);

			cv.put("hh_village_id", villageId);
			cv.put("hh_individual_id", individualId);

			/*Household Members*/
			/*Add household table id to here*/
			cv.put("hh_id", hhid);

			cv.put("generate_id", generateId);
			cv.put("is_preview", isDownloadform);
			cv.put("form_id", questionDetailsModel.basic.form_id);
			cv.put("question_key", questionDetailsModel.basic.question_key);
			cv.put("question_title", questionDetailsModel.basic.question_title);
			cv.put("question_image", questionDetailsModel.basic.question_image);
			cv.put("question_type", questionDetailsModel.basic.question_type);
			cv.put("question_required", questionDetailsModel.basic.required);
			cv.put("section_id", questionDetailsModel.basic.section_id);
			cv.put("group_id", questionDetailsModel.basic.group_id);
			cv.put("validation_condition", questionDetailsModel.basic.validation_conditions);

			cv.put("default_value", questionDetailsModel.basic.default_value);
			cv.put("question_widget", questionDetailsModel.basic.widget);
			cv.put("display_condition", questionDetailsModel.basic.display_conditions);
			cv.put("future_date", questionDetailsModel.basic.future_date);
			// The help text is stored as a JSON string. A null helptext becomes the JSON literal
			// null, not an empty column.
			cv.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
			cv.put("place_holder", questionDetailsModel.basic.placeholder);
			cv.put("size", questionDetailsModel.basic.size);
			cv.put("max_length", questionDetailsModel.basic.max_length);

			cv.put("no_of_values", questionDetailsModel.basic.no_of_values);

			cv.put("on_value", questionDetailsModel.basic.onValue);
			cv.put("off_value", questionDetailsModel.basic.offValue);
			cv.put("data_type", questionDetailsModel.basic.date_type);
			cv.put("precision", questionDetailsModel.basic.precision);
			cv.put("scale", questionDetailsModel.basic.scale);
			cv.put("minimum", questionDetailsModel.basic.minimum);
			cv.put("maximum", questionDetailsModel.basic.maximum);
			cv.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);

			cv.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
			cv.put("default_file_path", questionDetailsModel.basic.default_file_path);
			cv.put("rows", questionDetailsModel.basic.rows);
			cv.put("tracking_form_status", questionDetailsModel.basic.status);
			cv.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
			cv.put("q_type", questionDetailsModel.basic.q_type);
			cv.put("exposure", questionDetailsModel.basic.exposure);
			cv.put("outcome", questionDetailsModel.basic.outcome);
			cv.put("multi_fields", questionDetailsModel.basic.multifields);
			cv.put("hidden", questionDetailsModel.basic.hidden);
			cv.put("display_condition", questionDetailsModel.basic.display_conditions);
			cv.put("validation_condition", questionDetailsModel.basic.validation_conditions);
			cv.put("default_value", questionDetailsModel.basic.default_value);

			cv.put("matrix_type",questionDetailsModel.basic.matrix_type);
			cv.put("matrix_row",questionDetailsModel.basic.matrix_row);
			cv.put("matrix_column",questionDetailsModel.basic.matrix_column);


			cv.put("dynamic_query", questionDetailsModel.basic.dynamic_query);

			cv.put("lang_id", languageId);
			cv.put("field_order", questionDetailsModel.basic.field_order);

			cv.put("answer", questionDetailsModel.answer);

			cv.put("no_of_values", questionDetailsModel.basic.no_of_values);

			// Rows start unanswered and unvisited on every insert. Because of the replace on
			// conflict below, a colliding row written again loses its earlier is_answer and
			// visited state.
			cv.put("is_answer", "0");
			cv.put("type", type);
			cv.put("visited", "0");

			cv.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
			cv.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
			cv.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
			cv.put("autofill_setting", questionDetailsModel.basic.autofill_setting);
			cv.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
			cv.put("score_preference", questionDetailsModel.basic.score_preference);
			cv.put("relational_field",questionDetailsModel.basic.relational_field);
			cv.put("title_replacement",questionDetailsModel.basic.title_replacement);
			cv.put("option_replacement",questionDetailsModel.basic.option_replacement);
			cv.put("level_preference",questionDetailsModel.basic.level_preference);
			cv.put("dynamic_eligibility_status",questionDetailsModel.basic.dynamic_eligibility_status);
			cv.put("month_calculation_status",questionDetailsModel.basic.month_calculation_status);

			cv.put("question_equation",questionDetailsModel.basic.equation);
			cv.put("skip_setting_status", questionDetailsModel.basic.skip_setting);
			cv.put("unknown", questionDetailsModel.basic.unknown);
			cv.put("relational_subject", questionDetailsModel.basic.relational);
			cv.put("is_current_datetime", questionDetailsModel.basic.current_date_time);


			// The options are stored as a JSON array. They are read back with the same gsonType.
			cv.put("options", gson.toJson(questionDetailsModel.option, gsonType));

			// multifield questions are collected here and stored after the transaction
			if(questionDetailsModel.multifield_option!=null &&  questionDetailsModel.multifield_option.size()>0)
			{
				if(questionDetailsModel.multifield_option!=null &&  questionDetailsModel.multifield_option.size()>0)
				{
					try{
						MultiFieldIdWithList multiFieldIdWithList=new MultiFieldIdWithList();
						multiFieldIdWithList.multiFieldId=questionDetailsModel.basic.question_id;
						for(QuestionDetailsModel mulifieldquestions: questionDetailsModel.multifield_option){

							multiFieldIdWithList.multiFieldList.add(mulifieldquestions);
						}
						// Only the question_id and its child list are kept here. An exception
						// drops just this question's children; the parent row is still written
						// below.
						list.add(multiFieldIdWithList);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}

			// The children are never stored inline. This column stays empty, and the children are
			// saved through MultifieldHHFollowupTable with this question's id as the parent.
			cv.put("multifield_option", "");

			/*questions title replacement setting*/
			if(questionsList.get(j).basic.replacement_setting_data !=null && questionsList.get(j).basic.replacement_setting_data.size()>0){
				// Each setting block deletes the question's old entries before inserting the new
				// ones, so a reload replaces them instead of duplicating them. When the incoming
				// list is null or empty, nothing is deleted and the stored settings stay as they
				// were.
				questionTitleReplacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				questionTitleReplacementTable.insertToTable(questionsList.get(j).basic.replacement_setting_data,userId,projectId,siteId,villageId);
			}

			/*questions autofill setting*/
			if(questionsList.get(j).basic.autofill_setting_data !=null && questionsList.get(j).basic.autofill_setting_data.size()>0){
				autoFillQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				autoFillQuestionTable.insertToTable(questionsList.get(j).basic.autofill_setting_data,userId,projectId,siteId,villageId);
			}
			/*field skip pattern*/
			if(questionsList.get(j).logic!=null && questionsList.get(j).logic.field_skip_pattern!=null && questionsList.get(j).logic.field_skip_pattern.size()>0){
				fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				fieldSkipPatternTable.insertToTable(questionsList.get(j).logic.field_skip_pattern, userId, questionsList.get(j).basic.form_id, roleId);
			}

			/*validation condition*/
			if(questionsList.get(j).logic!=null && questionsList.get(j).logic.validation_conditions!=null && questionsList.get(j).logic.validation_conditions.size()>0){
				validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				validationConditionTable.insertToTable(questionsList.get(j).logic.validation_conditions, userId, roleId, questionsList.get(j).basic.question_id);
			}
			/*dynamic query*/
			if(questionsList.get(j).basic.dynamic_query_data!=null && questionsList.get(j).basic.dynamic_query_data.size()>0){
				dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				dynamicQuerySettingTable.insertToTable(questionsList.get(j).basic.dynamic_query_data, userId, projectId, siteId, villageId);
			}
			if(questionsList.get(j).basic.dynamic_eligibility!=null && questionsList.get(j).basic.dynamic_eligibility.size()>0){
				dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				dynamicEligibilityTable.insertToTable(questionsList.get(j).basic.dynamic_eligibility, userId, projectId, siteId, villageId);
			}
			if(questionsList.get(j).basic.month_calculation!=null && questionsList.get(j).basic.month_calculation.size()>0){
				monthCalculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				monthCalculationTable.insertToTable(questionsList.get(j).basic.month_calculation, userId, projectId, siteId, villageId);
			}
			if(questionsList.get(j).basic.skip_setting_data!=null && questionsList.get(j).basic.skip_setting_data.size()>0){
				skipSettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				skipSettingTable.insertToTable(questionsList.get(j).basic.skip_setting_data, userId, projectId, siteId, villageId);
			}
			if(questionsList.get(j).basic.calculation_data!=null && questionsList.get(j).basic.calculation_data.size()>0){
				calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				calculatedFieldTable.insertToTable(questionsList.get(j).basic.calculation_data, userId, projectId, siteId, villageId);
			}
			if(questionsList.get(j).basic.relational_data!=null && questionsList.get(j).basic.relational_data.size()>0){
				relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				relationQuestionTable.insertToTable(questionsList.get(j).basic.relational_data, userId, projectId, siteId, villageId, questionsList.get(j).basic.form_id);
			}
			/*end dynamic query*/
			/*form skip pattern*/
			if(questionsList.get(j).logic!=null && questionsList.get(j).logic.form_skip_pattern!=null && questionsList.get(j).logic.form_skip_pattern.size()>0){
				formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				formSkipPatternTable.insertToTable(questionsList.get(j).logic.form_skip_pattern, userId, questionsList.get(j).basic.form_id, roleId);
			}

			// With CONFLICT_REPLACE, an existing row that violates a unique constraint is deleted
			// and this one inserted. No error is raised for a repeated question.
			myDataBase.insertWithOnConflict("hh_followup_form_questions", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

		}

		myDataBase.setTransactionSuccessful();
		// This commits, because setTransactionSuccessful was called just before. Everything after
		// this line runs outside the transaction.
		myDataBase.endTransaction();

		if(dbHelper!=null){

			myDataBase.close();
		}


		// Both branches do the same thing. The child inserts run one by one after the commit, and
		// a failure in one entry only skips that entry.
		if(dbHelper==null){

			if (list!=null&& list.size()>0){
				for(int i=0; i<list.size(); i++){

					try{
						MultifieldHHFollowupTable multifieldHHFollowupTable=new MultifieldHHFollowupTable(context);
						multifieldHHFollowupTable.insertToTable(list.get(i).multiFieldList, userId,list.get(i).multiFieldId, roleId, projectId, siteId, villageId,individualId, languageId, type, generateId, hhid);

					}catch(Exception ex){
						ex.printStackTrace();
					}

				}
			}
		}else{
			if (list!=null&& list.size()>0){
				for(int i=0; i<list.size(); i++){

					try{
						MultifieldHHFollowupTable multifieldHHFollowupTable=new MultifieldHHFollowupTable(context);
						multifieldHHFollowupTable.insertToTable(list.get(i).multiFieldList, userId,list.get(i).multiFieldId, roleId, projectId, siteId, villageId,individualId, languageId, type, generateId, hhid);

					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		}

	}


	/*Follow up Section*/
	public boolean isExistAnyType(String userId,String projectId) {

		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		boolean iscreate = false;
		String query = "SELECT * FROM hh_followup_form_questions WHERE user_id=? AND project_id=?";
		Cursor cursor = null;
		try {
			cursor = myDataBase.rawQuery(query, new String[]{userId, projectId});
			if (cursor != null && cursor.getCount() > 0) {
				iscreate = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		return iscreate;
	}

	/**
	 * Matches on question_id alone, across all users, forms, languages and households.
	 */
	public boolean isExistQuestion(String questionId) {

		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		boolean iscreate = false;
		Cursor cursor = null;
		try {
			cursor = myDataBase.query("hh_followup_form_questions", null, "question_id=?", new String[]{questionId}, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				iscreate = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		return iscreate;
	}

	/**
	 * Returns is_preview from the first matching row, or 0 when there is none. All matching rows
	 * are assumed to share the same value.
	 */
	public int isPreview(String userId, String formId, String languageId) {

		if (dbHelper != null) {
			this.myDataBase = dbHelper.getReadableDatabase();
		}
		// Unlike the other readers, this query is not wrapped in try/finally, so an exception here
		// leaves the database open.
		Cursor cursor = this.myDataBase.query("hh_followup_form_questions", null, "user_id=? AND form_id =? AND lang_id =? ", new String[]{userId, formId, languageId}, null, null, null, null);
		int isPreview = 0;
		if (cursor != null && cursor.moveToFirst()) {
			isPreview = cursor.getInt(cursor.getColumnIndex("is_preview"));
			cursor.moveToNext();
		}
		cursor.close();
		if (dbHelper != null) {
			this.myDataBase.close();
		}
		return isPreview;

	}


	/**
	 * Updates one question row, identified by question, form, language, generate_id, household,
	 * member and user. If no row matches, nothing is written and no row is inserted.
	 */
	public void submitAnswerByQuestion(String userId, String questionId, String answer, String is_answer, String visited, String formId, String lonId, int isInCorrect, int question_point, String individualId, String start_date,String generateId,String hhid) {
		if(dbHelper!=null){
			myDataBase = dbHelper.getWritableDatabase();
		}

		ContentValues cv = new ContentValues();
		cv.put("answer", answer);
		cv.put("is_answer", is_answer);
		cv.put("isInCorrect", isInCorrect);

		cv.put("visited", visited);
		// The same isInCorrect value is written to both isInCorrect and answer_status.
		cv.put("answer_status", isInCorrect);
		cv.put("question_pointer", question_point);
		cv.put("start_date", start_date);

		// CONFLICT_REPLACE on an update removes any other row that the new values would collide
		// with on a unique constraint.
		myDataBase.updateWithOnConflict("hh_followup_form_questions", cv, "question_id=? AND form_id=? AND lang_id=? AND generate_id=? AND hh_id=? AND hh_individual_id=? AND user_id= ?", new String[]{questionId, formId, lonId, generateId, hhid, individualId, userId}, SQLiteDatabase.CONFLICT_REPLACE);
		if(!(dbHelper==null)){
			myDataBase.close();
		}
	}


	/**
	 * Moves the rows from preHHID to newhhId, limited to this user, project and village. Rows with
	 * that hh_id in other villages keep the old value. Errors are printed and swallowed.
	 */
	public void updateHHID(String newhhId, String preHHID, String userId, String projectId, String villageId) {

		if(dbHelper!=null){
			myDataBase = dbHelper.getWritableDatabase();
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("hh_id", newhhId);
			myDataBase.update("hh_followup_form_questions", cv, "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?", new String[]{userId, projectId, villageId, preHHID});
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(!(dbHelper==null)){
				myDataBase.close();
			}
		}
	}


	/**
	 * Renames a member only inside the given household and user. The same individual id in another
	 * household is left unchanged. Errors are printed and swallowed.
	 */
	public void updateIndividualId(String oldIndividualId, String newIndividualId, String userId, String householdid) {

		if(dbHelper!=null){
			myDataBase = dbHelper.getWritableDatabase();
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("hh_individual_id", newIndividualId);
			myDataBase.update("hh_followup_form_questions", cv, "user_id=? AND hh_id=? AND hh_individual_id=?", new String[]{userId, householdid, oldIndividualId});
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(!(dbHelper==null)){
				myDataBase.close();
			}
		}

	}

}
