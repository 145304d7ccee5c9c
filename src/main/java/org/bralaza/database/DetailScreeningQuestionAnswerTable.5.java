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
 * Reads screening questions with their stored answers from detail_screening_table into
 * FormQuestionDbModel lists. It adds per-question settings and logic from the other question
 * tables, each opened with context.
 */
public class DetailScreeningQuestionAnswerTable{
	private SQLiteDatabase myDataBase; 
	private DbHelper dbHelper;
	private Context context;
	private List<MultiFieldIdWithList> list;



	/**
	 * Returns the questions of one form section, matched on user, project, activity, subject,
	 * form, language, stakeholder and section_id equal to fieldKey. Answers are read as stored for
	 * every question type.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId,String projectId, String activityId, String subjectId, String formId, String langId,String stakeholderId,String fieldKey) {
		if (dbHelper != null) {
			// The query runs on the myDataBase field. It is opened here only when dbHelper is set,
			// and the finally block closes it under the same condition.
			myDataBase = dbHelper.getReadableDatabase();
		}
		list = new ArrayList<>();
		List<FormQuestionDbModel> mainlist = new ArrayList<FormQuestionDbModel>();
		Cursor cursor;
		try {
			// The bind values follow the placeholder order, so fieldKey sits before stakeholderId
			// to match section_id coming before stakeholder_id. Swapping them would filter on the
			// wrong columns without raising any error.
			cursor = myDataBase.query("detail_screening_table", null,
					"user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
					new String[] { userId, projectId, activityId, subjectId,
							formId, langId,fieldKey,stakeholderId }, null, null,
					"field_order", null);
			// Rows come back in ascending field_order. An empty result leaves mainlist empty, so
			// the enrichment loop below does nothing.
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					FormQuestionDbModel questionsDbmodel = new FormQuestionDbModel();
					// Every column named in this loop must exist in detail_screening_table.
					// getColumnIndex returns -1 for a missing one, the get call then throws, and
					// the catch ends reading.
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
					questionsDbmodel.setHelptext(new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class));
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
			// Exceptions are printed and swallowed. Rows read before the failure stay in mainlist
			// and are still enriched below, so callers can receive a partial list.
			e.printStackTrace();
		} finally {
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		
		// Enrichment runs only when dbHelper is set, after the database above has been closed.
		// Each question gets its replacement rows, autofill rows and a LogicModel, all looked up
		// by userId, formId and questionId.
		if (dbHelper != null) {

			for(int i=0;i<mainlist.size();i++){
				QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
				// addAll appends to the list already held by the model instead of replacing it.
				mainlist.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId,formId,mainlist.get(i).questionId));

				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				mainlist.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,formId,mainlist.get(i).questionId));

				// A new LogicModel is built per question, so questions never share skip patterns
				// or validation conditions.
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
	 * Works like getAllQuestionAnswerListThree without the section filter. The difference is that
	 * MultipleFields answers are rebuilt from their sub-rows instead of being read from the answer
	 * column.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId,String projectId, String activityId, String subjectId, String formId, String langId,String stakeholderId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		// list is reset on every call and collects only the ids of MultipleFields questions seen
		// in this call.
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
					// A question whose type equals MultipleFields, ignoring case, never reads the
					// answer column. Its id is queued in list instead, and its answer is built
					// from MultiFieldDetailScreeningTable in the last pass.
					if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
						try {
							MultiFieldIdWithList model = new MultiFieldIdWithList();
							model.setMultiFieldId(questionsDbmodel.getQuestionId());
							list.add(model);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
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
					questionsDbmodel.setHelptext(new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class));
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
				// An empty result therefore returns the empty list without running any of them.
				if (dbHelper != null) {

					myDataBase.close();
				}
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

				// multi-field questions get their answer as a JSON list of the sub-question answers
				if(dbHelper != null) {
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							try {
								MultiFieldDetailScreeningTable multiFieldDetailScreeningTable = new MultiFieldDetailScreeningTable(context);
								List<FormQuestionDbModel> multifield = multiFieldDetailScreeningTable.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, activityId, subjectId, formId, langId, stakeholderId);
								List<String> list1 = new ArrayList<>();
								for (int m = 0; m < mainlist.size(); m++) {
									// Question ids are compared ignoring case, and the break means
									// only the first matching question receives the answer.
									if (mainlist.get(m).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
										for (int j = 0; j < multifield.size(); j++) {
											// Sub-answers keep the order in which the multi-field
											// table returns them, and a null answer is still added
											// as an entry. For sub-rows answering "a", "b" and
											// "c", list1 holds those three in that order. With no
											// sub-rows it stays empty, and that empty list is
											// still stored.
											list1.add(multifield.get(j).getAnswer());
										}
										mainlist.get(m).answer = new Gson().t(list1);
										break;
									}
								}
							} catch (Exception e) {
								// A failure for one multi-field id is printed and skipped, so the
								// remaining ids are still processed.
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception here is printed, and whatever mainlist holds at that point is
			// returned.
			e.printStackTrace();
		}

		return mainlist;
	}


}
