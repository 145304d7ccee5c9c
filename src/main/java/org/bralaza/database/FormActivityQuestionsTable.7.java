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

public class FormActivityQuestionsTable {

	private SQLiteDatabase myDataBase;
	private DbHelper dbHelper;
	private Context context;
	private List<MultiFieldIdWithList> list = new ArrayList<MultiFieldIdWithList>();

	/**
	 * Splits a comma-separated id list, trims each part and strips one pair of matching single or
	 * double quotes. For example " 'q1', \"q2\" ,q3" gives [q1, q2, q3]. Null gives an empty list.
	 * An empty string gives one empty id, as does an empty part between two commas. Trailing
	 * commas add nothing, since split drops trailing empty parts.
	 */
	private static List<String> splitIdList(String ids) {
		List<String> result = new ArrayList<String>();
		if (ids == null) {
			return result;
		}
		for (String part : ids.split(",")) {
			String id = part.trim();
			// The length check keeps a lone quote character from counting as both the opening and
			// the closing quote. Quotes come off only when both ends match, so 'q1" stays as it
			// is.
			if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
				id = id.substring(1, id.length() - 1);
			}
			result.add(id);
		}
		return result;
	}
	/**
	 * Reads the stored question rows for one user, project, activity, subject, form, language and
	 * stakeholder, limited to the ids in questionIds. It then attaches replacement, autofill and
	 * logic data to each row. Errors are logged, the rows read so far are returned, and the list
	 * is never null.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String user_id, String project_id, String activity_id, String subject_id, String form_id, String langId , String stakeholderId, String questionIds) {
		if (dbHelper != null) {
			this.myDataBase=dbHelper.getReadableDatabase();
		}
		List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();
		try {


			// Argument order must follow the placeholders: the seven fixed filters first, then one
			// argument per question id. String.valueOf turns a null filter into the text "null",
			// which is then bound as that string.
			List<String> queryArgs = new ArrayList<String>();
			queryArgs.add(String.valueOf(user_id));
			queryArgs.add(String.valueOf(project_id));
			queryArgs.add(String.valueOf(activity_id));
			queryArgs.add(String.valueOf(subject_id));
			queryArgs.add(String.valueOf(form_id));
			queryArgs.add(String.valueOf(langId));
			queryArgs.add(String.valueOf(stakeholderId));
			// One "?" is added per id, so two ids give "?,?" and nine arguments in all. When
			// questionIds is null no placeholder is added, and the method returns an empty list.
			StringBuilder placeholders = new StringBuilder();
			for (String id : splitIdList(questionIds)) {
				if (placeholders.length() > 0) {
					placeholders.append(",");
				}
				placeholders.append("?");
				queryArgs.add(id);
			}

			Cursor cursor = myDataBase.rawQuery("SELECT * FROM studyForms WHERE user_id = ? AND project_id = ? AND activity_id = ? AND subject_id = ? AND form_id = ? AND lang_id = ? AND stakeholder_id = ?" +
							" AND question_id" +" IN ("+placeholders+")" ,
					queryArgs.toArray(new String[queryArgs.size()]));


            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model=new FormQuestionDbModel();

					model.userId =cursor. getString(cursor.getColumnIndex("user_id"));
					model.questionId =cursor. getString(cursor.getColumnIndex("question_id"));
					model.formId =cursor. getString(cursor.getColumnIndex("form_id"));
                    model.stakeHolderId=cursor. getString(cursor.getColumnIndex("stakeholder_id"));
                    model.questionKey =cursor. getString(cursor.getColumnIndex("question_key"));
					model.questionTitle =cursor. getString(cursor.getColumnIndex("question_title"));
					model.questionImage =cursor. getString(cursor.getColumnIndex("question_image"));
					model.questionType =cursor. getString(cursor.getColumnIndex("question_type"));
					model.required =cursor. getString(cursor.getColumnIndex("question_required"));
					model. defaultValue =cursor. getString(cursor.getColumnIndex("default_value"));
                    model. validationConditons =cursor. getString(cursor.getColumnIndex("validation_condition"));
                    String options=cursor. getString(cursor.getColumnIndex("options"));
                    model. options =getOptions(options);
                    model.multifield_option =cursor. getString(cursor.getColumnIndex("multifield_option"));
                    model. answer =cursor. getString(cursor.getColumnIndex("answer"));
                    model. skipQuestion =cursor. getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options =cursor. getString(cursor.getColumnIndex("allow_values_options"));
                    model. isAnswer =cursor. getString(cursor.getColumnIndex("is_answer"));
                    model. visited =cursor. getString(cursor.getColumnIndex("visited"));
                    model.  qcType =cursor.getInt(cursor. getColumnIndex("qc_type"));
                    model. answerStatus =cursor. getInt(cursor.getColumnIndex("answer_status"));
                    model. matrixType =cursor. getString(cursor.getColumnIndex("matrix_type"));
                    model. matrixColumn =cursor. getString(cursor.getColumnIndex("matrix_column"));
                    model. matrixRow =cursor. getString(cursor.getColumnIndex("matrix_row"));
                    model.  questionPointer =cursor.getInt(cursor. getColumnIndex("question_pointer"));
                    model. no_of_values =cursor. getString(cursor.getColumnIndex("no_of_values"));

					model.hidden =cursor. getString(cursor.getColumnIndex("hidden"));
					model.future_date =cursor. getString(cursor.getColumnIndex("future_date"));
					model.field_order =cursor. getInt(cursor.getColumnIndex("field_order"));
					model.displayConditions =cursor. getString(cursor.getColumnIndex("display_conditions"));
					String helptext = cursor. getString(cursor.getColumnIndex("help_text"));
					// A null help_text column yields a null helptext. Text that is not valid JSON
					// throws and ends the whole read, so only the rows before it are returned.
					model.helptext = new Gson().fromJson(helptext, HelpText.class);
					model.placeholder =cursor. getString(cursor.getColumnIndex("place_holder"));
					model.max_length =cursor. getString(cursor.getColumnIndex("max_length"));
					model.minimum =cursor. getString(cursor.getColumnIndex("minimum"));
					model.maximum =cursor. getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect =cursor. getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate =cursor. getString(cursor.getColumnIndex("start_date"));
					model.multiple_answers =cursor. getString(cursor.getColumnIndex("multiple_response_type"));
					model.multiple_number_answer =cursor. getString(cursor.getColumnIndex("multiple_number_answer"));
					model.advance_checkbox_setting =cursor. getString(cursor.getColumnIndex("advance_checkbox_setting"));
					model.autofill_setting =cursor. getString(cursor.getColumnIndex("autofill_setting"));
					model.replacement_setting =cursor. getString(cursor.getColumnIndex("replacement_setting"));
					model.score_preference =cursor. getString(cursor.getColumnIndex("score_preference"));
					model.relational_field =cursor. getString(cursor.getColumnIndex("relational_field"));
					model.title_replacement =cursor. getString(cursor.getColumnIndex("title_replacement"));
					model.option_replacement =cursor. getString(cursor.getColumnIndex("option_replacement"));
					model.level_preference =cursor. getString(cursor.getColumnIndex("level_preference"));
					model.dynamic_query =cursor. getString(cursor.getColumnIndex("dynamic_query"));
					model.dynamic_eligibility_status =cursor. getString(cursor.getColumnIndex("dynamic_eligibility_status"));
					model.month_calculation_status =cursor. getString(cursor.getColumnIndex("month_calculation_status"));
					model.equation =cursor. getString(cursor.getColumnIndex("question_equation"));
					model.skip_setting =cursor. getString(cursor.getColumnIndex("skip_setting_status"));
					model.unknown =cursor. getString(cursor.getColumnIndex("unknown"));
					model.relational =cursor. getInt(cursor.getColumnIndex("relational_subject"));
					model.current_date_time =cursor. getString(cursor.getColumnIndex("is_current_datetime"));
                    list.add(model);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{

			if (dbHelper != null) {
				this.myDataBase.close();
			}
		}
		// These lookups run only after this database has been closed, and only when dbHelper is
		// set. Each question gets fresh table objects built from context, and the replacement and
		// autofill results are appended to the model's lists.
		if (dbHelper != null) {
			for (int i = 0; i < list.size(); i++) {
				QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
				list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, list.get(i).questionId));
				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, list.get(i).questionId));
				LogicModel logicModel = new LogicModel();
				FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
				logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
				ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
				logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).questionId);
				FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
				logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).questionId);
				list.get(i).logic = logicModel;
			}
		}
		return list;
	}
	/**
	 * Reads one section's questions in field_order and fills in options, replacement, autofill and
	 * logic data, plus child questions for MultipleFields questions. Errors are logged, what has
	 * been built so far is returned, and the list is never null.
	 */
	public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id, String project_id, String activity_id, String subject_id, String form_id, String langId, String stakeholderId, String sectionId) {
		if (dbHelper != null) {
			this.myDataBase=dbHelper.getReadableDatabase();
		}
		List<QuestionDetailsModel> list = new ArrayList<QuestionDetailsModel>();
		try {

			String[] columns = null;
			String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? "  ;
			String[] selectionArgs = { user_id,project_id,activity_id,subject_id,form_id,langId, sectionId, stakeholderId };
			String groupBy = null;
			String having = null;
			// Rows come back in ascending field_order, and the caller receives them in that order.
			String orderBy = "field_order";

			Cursor cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					QuestionDetailsModel model=new QuestionDetailsModel();
					model.basic=new BasicModel();
					model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
					model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
					model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
					model.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
					model.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
					model.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
					model.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
					model.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
					model.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
					model.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
					model.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
					model.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
					model.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
					model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
					model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
					model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
					model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
					String helptext = cursor.getString(cursor.getColumnIndex("help_text"));
					model.basic.helptext = new Gson().fromJson(helptext, HelpText.class);
					model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
					model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
					model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
					model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    // Ids of MultipleFields questions go into the instance field list, not the
                    // local result, and are resolved after the main loop. The field is appended to
                    // and not cleared here, so ids from earlier calls on the same object stay in
                    // it and are looked up again.
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList model1= new MultiFieldIdWithList();
                            model1.multiFieldId =model.basic.question_id;
                            this.list.add(model1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
					model.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
					model.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
					model.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
					model.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
					model.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
					model.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
					model.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
					model.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
					model.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
					model.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
					model.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
					model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
					model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
					model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
					model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
					model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
					model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
					model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

					// A bad options value affects only this row: the row is still added, with the
					// options parsed before the failure. Each array element must be a JSON object,
					// or the cast stops the parse at that element.
					String optionsString = cursor. getString(cursor.getColumnIndex("options"));
					model.option = new ArrayList<OptionsModel>();
					try {
						JsonParser parser = new JsonParser();
						JsonArray gsonArr = parser.parse(optionsString).getAsJsonArray();
						for (int i = 0; i < gsonArr.size(); i++) {
							JsonObject obj = (JsonObject)gsonArr.get(i);
							OptionsModel model1 = new Gson().fromJson(obj, OptionsModel.class);
							model.option.add(model1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					list.add(model);
					cursor.moveToNext();
				}
				cursor.close();
				// The closing, enrichment and multifield steps sit inside the cursor check, so
				// they run only when at least one row was found.
				if (dbHelper != null) {
					this.myDataBase.close();
				}
				for (int i = 0; i < list.size(); i++) {
					QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
					list.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, list.get(i).basic.question_id));
					AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
					list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, list.get(i).basic.question_id));
					LogicModel logicModel = new LogicModel();
					FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
					logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).basic.question_id);
					ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
					logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, list.get(i).basic.question_id);
					FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
					logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, list.get(i).basic.question_id);
					list.get(i).logic = logicModel;
				}
	            // For each collected id the child questions are fetched. They are attached to the
	            // first result whose question_id matches ignoring case, replacing any earlier
	            // child list. A failure for one id is logged and the other ids still run.
	            if (this.list != null && this.list.size() > 0) {
	                for (int i = 0; i < this.list.size(); i++) {
	                    try {
	                        MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(context);
	                        List<QuestionDetailsModel> multiFieldQuestions = multiFieldFormActivityQuestionsTable.getAllQuestion(user_id, this.list.get(i).multiFieldId, form_id, langId, stakeholderId);
	                        for (int j = 0; j < list.size(); j++) {
	                            if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
	                                list.get(j).multifield_option = new ArrayList<QuestionDetailsModel>();
	                                list.get(j).multifield_option.addAll(multiFieldQuestions);
	                                break;
	                            }
	                        }
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Returns the answer of the first matching row, or "" when no row matches. A row whose answer
	 * column is NULL gives null. This overload uses dbHelper without a null check, so dbHelper
	 * must be set.
	 */
	public String getAnswerOfQuestionId(String user_id, String question_id, String lang_id) {
		this.myDataBase=dbHelper.getReadableDatabase();
		String columns[] = null;
		String selection = "user_id=? AND question_id =? AND lang_id =? ";
		String[] selectionArgs = {user_id,question_id, lang_id};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String answer="";//default answer to be filled in case no answer is found in sql
		Cursor cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			if(cursor.moveToFirst()){
				answer=cursor.getString(cursor.getColumnIndex("answer"));
			}
		}
		cursor.close();
		this.myDataBase.close();
		return answer;
	}

	/**
	 * Same lookup narrowed to one form, with the same "" and null results.
	 */
	public String getAnswerOfQuestionId(String user_id, String question_id, String form_id, String lang_id) {
		if (dbHelper != null) {
			this.myDataBase=dbHelper.getReadableDatabase();
		}
		String columns[] = null;
		String selection = "user_id=? AND question_id =? AND form_id =? AND lang_id =? ";
		String[] selectionArgs = {user_id,question_id, form_id, lang_id};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String answer="";//default answer to be filled in case no answer is found in sql
		Cursor cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			if(cursor.moveToFirst()){
				answer=cursor.getString(cursor.getColumnIndex("answer"));
				cursor.close();
			}
		}
		if (dbHelper != null) {
			this.myDataBase.close();
		}
		return answer;
	}

	/**
	 * Adds the stakeholder to the filter. Parameter order is user, question, form, stakeholder,
	 * language.
	 */
	public String getAnswerOfQuestionId(String user_id, String question_id, String form_id, String stakeholder_id, String lang_id) {
		if (dbHelper != null) {
			this.myDataBase=dbHelper.getReadableDatabase();
		}
		String columns[] = null;
		String selection = "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ";
		String[] selectionArgs = {user_id,question_id, form_id, stakeholder_id, lang_id};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String answer="";//default answer to be filled in case no answer is found in sql
		Cursor cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);
		if (cursor != null) {
			if(cursor.moveToFirst()){
				answer=cursor.getString(cursor.getColumnIndex("answer"));
			}
		}
		cursor.close();
		if (dbHelper != null) {
			this.myDataBase.close();
		}
		return answer;
	}
	/**
	 * Same filter as the five-argument getAnswerOfQuestionId, but the language comes before the
	 * stakeholder in the parameter list. Errors are logged and leave the answer as "".
	 */
	public String getAnswerOfQuestionIdStake(String user_id, String question_id, String form_id, String lang_id, String stakeholderId) {
		if (dbHelper != null) {
			this.myDataBase=dbHelper.getReadableDatabase();
		}
		String answer="";
		Cursor cursor = null;
		try {
			String columns[] = null;
			String selection = "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ";
			String[] selectionArgs = {user_id,question_id, form_id, stakeholderId, lang_id};
			String groupBy = null;
			String having = null;
			String orderBy = null;
			cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);
			if (cursor != null) {
				if(cursor.moveToFirst()){
					answer=cursor.getString(cursor.getColumnIndex("answer"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dbHelper != null) {
				this.myDataBase.close();
			}
		}
		return answer;
	}
	/**
	 * Matches across all forms of the user and sets no order. When several forms hold the
	 * question, the answer comes from whichever row SQLite returns first.
	 */
	public String getAnswerOfQuestionIdStakeId(String user_id, String question_id, String lang_id, String stakeholderId) {
		if (dbHelper != null) {
			this.myDataBase=dbHelper.getReadableDatabase();
		}
		String answer="";
		Cursor cursor = null;
		try {
			String columns[] = null;
			String selection = "user_id=? AND question_id =? AND stakeholder_id =? AND lang_id =? ";
			String[] selectionArgs = {user_id,question_id, stakeholderId, lang_id};
			String groupBy = null;
			String having = null;
			String orderBy = null;
			cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);
			if (cursor != null) {
				if(cursor.moveToFirst()){
					answer=cursor.getString(cursor.getColumnIndex("answer"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dbHelper != null) {
				this.myDataBase.close();
			}
		}
		return answer;
	}

	/**
	 * Only rows with skip_question = 0 count. Unlike the other lookups, this returns null when no
	 * row matches and "" when the query throws. No language filter is applied, so a row in any
	 * language can match.
	 */
	public String getAnswerOfQuestionNotSkipped(String user_id, String question_id, String stakeholder_Id, String form_id){
        if (dbHelper != null) {
            this.myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        String answer =null;
	    try {
            String columns[] = null;
            String selection = "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND stakeholder_id =? ";
            String[] selectionArgs = {user_id, question_id, form_id, String.valueOf(0), stakeholder_Id};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            cursor = this.myDataBase.query("studyForms", columns, selection, selectionArgs, groupBy, having, orderBy);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
            }
        } catch (Exception e){
	        e.printStackTrace();
	        answer = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                this.myDataBase.close();
            }
        }
		return answer;
	}

}
