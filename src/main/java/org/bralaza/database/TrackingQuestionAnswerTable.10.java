package org.bralaza.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;

/**
 * Reads and updates rows of the "tracking_form" table. When dbHelper is set, each method opens its
 * own database and closes it before returning. When dbHelper is null, the methods use myDataBase
 * as it already stands and leave it open.
 */
public class TrackingQuestionAnswerTable {

	// Database fields
	private SQLiteDatabase myDataBase;
	private DbHelper dbHelper;

	/**
	 * Returns the highest question_pointer stored for one section of one tracking entry. It
	 * returns 0 when no row matches or when anything fails, so callers cannot tell "nothing
	 * answered yet" from an error.
	 */
	public int getLastQuesNoBySection(String userId, String formId,String langId, String stakeholderId, String sectionId, String trackingId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}

		// Sorting by question_pointer DESC puts the largest pointer in the first row. For example,
		// rows with pointers 3, 7 and 5 give 7.
		try {
			Cursor mCursor = myDataBase.query("tracking_form", null, "user_id=? AND "
					+ "form_id=? AND lang_id=? AND "
					+ "section_id=? AND tracking_id=? AND stakeholder_id=? ",
					new String[] { userId, formId,langId,sectionId,trackingId, stakeholderId }, null, null, "question_pointer DESC", null);

			int lastQuesNo;
			try {
				if (mCursor.getCount() > 0 && mCursor.moveToFirst()) {
					lastQuesNo = mCursor.getInt(mCursor.getColumnIndex("question_pointer"));
				} else {
					lastQuesNo = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				lastQuesNo = 0;
			}
			mCursor.close();
			if (dbHelper != null) {
				myDataBase.close();
			}
			return lastQuesNo;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Loads the first row matching the six keys, ordered by field_order ascending, with no
	 * tracking_id filter. If nothing matches, the model comes back freshly constructed rather than
	 * null. Query and read errors are not caught here and reach the caller.
	 */
	public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId, String type, String stakeholderId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		FormQuestionDbModel model = new FormQuestionDbModel();
		Cursor mCursor = myDataBase.query("tracking_form", null,
				"user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? ",
				new String[]{userId, formId, langId, stakeholderId, type, questionId}, null, null, "field_order", null);

		if (mCursor != null && mCursor.moveToFirst()) {
			model.userId = mCursor.getString(mCursor.getColumnIndex("user_id"));
			model.questionId = mCursor.getString(mCursor.getColumnIndex("question_id"));
			model.formId = mCursor.getString(mCursor.getColumnIndex("form_id"));
			model.stakeHolderId = mCursor.getString(mCursor.getColumnIndex("stakeholder_id"));
			model.questionKey = mCursor.getString(mCursor.getColumnIndex("question_key"));
			model.questionTitle = mCursor.getString(mCursor.getColumnIndex("question_title"));
			model.questionImage = mCursor.getString(mCursor.getColumnIndex("question_image"));
			model.questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
			model.required = mCursor.getString(mCursor.getColumnIndex("question_required"));
			model.defaultValue = mCursor.getString(mCursor.getColumnIndex("default_value"));
			model.validationConditons = mCursor.getString(mCursor.getColumnIndex("validation_condition"));
			model.options = getOptions(mCursor.getString(mCursor.getColumnIndex("options")));
			model.multifield_option = mCursor.getString(mCursor.getColumnIndex("multifield_option"));
			model.answer = mCursor.getString(mCursor.getColumnIndex("answer"));
			model.allowed_values_options = mCursor.getString(mCursor.getColumnIndex("allow_values_options"));
			model.isAnswer = mCursor.getString(mCursor.getColumnIndex("is_answer"));
			model.visited = mCursor.getString(mCursor.getColumnIndex("visited"));
			model.skipQuestion = mCursor.getInt(mCursor.getColumnIndex("skip_question"));
			model.matrixType = mCursor.getString(mCursor.getColumnIndex("matrix_type"));
			model.matrixColumn = mCursor.getString(mCursor.getColumnIndex("matrix_column"));
			model.matrixRow = mCursor.getString(mCursor.getColumnIndex("matrix_row"));
			model.qcType = mCursor.getInt(mCursor.getColumnIndex("qc_type"));
			model.field_order = mCursor.getInt(mCursor.getColumnIndex("field_order"));
			model.answerStatus = mCursor.getInt(mCursor.getColumnIndex("answer_status"));
			model.questionPointer = mCursor.getInt(mCursor.getColumnIndex("question_pointer"));
			model.future_date = mCursor.getString(mCursor.getColumnIndex("future_date"));
			model.hidden = mCursor.getString(mCursor.getColumnIndex("hidden"));
			model.displayConditions = mCursor.getString(mCursor.getColumnIndex("display_conditions"));
			model.no_of_values = mCursor.getString(mCursor.getColumnIndex("no_of_values"));
			// help_text holds JSON for a HelpText. A null column gives a null helptext, and
			// malformed JSON throws.
			model.helptext = new Gson().fromJson(mCursor.getString(mCursor.getColumnIndex("help_text")), HelpText.class);
			model.multiple_answers = mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
			model.multiple_number_answer = mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
			model.advance_checkbox_setting = mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
			model.autofill_setting = mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
			model.replacement_setting = mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
			model.score_preference = mCursor.getString(mCursor.getColumnIndex("score_preference"));
			model.relational_field = mCursor.getString(mCursor.getColumnIndex("relational_field"));
			model.title_replacement = mCursor.getString(mCursor.getColumnIndex("title_replacement"));
			model.option_replacement = mCursor.getString(mCursor.getColumnIndex("option_replacement"));
			model.level_preference = mCursor.getString(mCursor.getColumnIndex("level_preference"));
			model.dynamic_eligibility_status = mCursor.getString(mCursor.getColumnIndex("dynamic_eligibility_status"));
			model.month_calculation_status = mCursor.getString(mCursor.getColumnIndex("month_calculation_status"));
			model.equation = mCursor.getString(mCursor.getColumnIndex("question_equation"));
			model.skip_setting = mCursor.getString(mCursor.getColumnIndex("skip_setting_status"));
			model.unknown = mCursor.getString(mCursor.getColumnIndex("unknown"));
			model.relational = mCursor.getInt(mCursor.getColumnIndex("relational_subject"));
			model.current_date_time = mCursor.getString(mCursor.getColumnIndex("is_current_datetime"));
			model.placeholder = mCursor.getString(mCursor.getColumnIndex("place_holder"));
			model.max_length = mCursor.getString(mCursor.getColumnIndex("max_length"));
			model.minimum = mCursor.getString(mCursor.getColumnIndex("minimum"));
			model.maximum = mCursor.getString(mCursor.getColumnIndex("maximum"));
			model.isInCorrect = mCursor.getInt(mCursor.getColumnIndex("isInCorrect"));
			mCursor.close();
		}
		if (dbHelper != null) {
			myDataBase.close();
		}
		return model;
	}

	/**
	 * Same as the overload above, but limited to one tracking_id. Errors are logged and swallowed.
	 * After a failure partway through the read, the model keeps only the fields already copied.
	 */
	public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId,
			String type, String stakeholderId, String trackingId) {

		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		FormQuestionDbModel model = new FormQuestionDbModel();

		Cursor mCursor = null;

		try {
			// The selection arguments follow the order of the placeholders in the clause, not the
			// order of the method parameters.
			mCursor = myDataBase.query("tracking_form", null, "user_id=? AND form_id"
					+ "=? AND lang_id=? AND stakeholder_id=? AND type=? AND tracking_id=? AND "
					+ "question_id=? ",
					new String[] { userId, formId, langId, stakeholderId,type, trackingId, questionId }, null, null, "field_order",
					null);

			if (mCursor != null && mCursor.moveToFirst()) {
				model.userId = mCursor.getString(mCursor.getColumnIndex("user_id"));
				model.questionId = mCursor.getString(mCursor.getColumnIndex("question_id"));
				model.formId = mCursor.getString(mCursor.getColumnIndex("form_id"));
				model.stakeHolderId = mCursor.getString(mCursor.getColumnIndex("stakeholder_id"));
				model.questionKey = mCursor.getString(mCursor.getColumnIndex("question_key"));
				model.questionTitle = mCursor.getString(mCursor.getColumnIndex("question_title"));
				model.questionImage = mCursor.getString(mCursor.getColumnIndex("question_image"));
				model.questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
				model.required = mCursor.getString(mCursor.getColumnIndex("question_required"));
				model.defaultValue = mCursor.getString(mCursor.getColumnIndex("default_value"));
				model.validationConditons = mCursor.getString(mCursor.getColumnIndex("validation_condition"));
				model.options = getOptions(mCursor.getString(mCursor.getColumnIndex("options")));
				model.multifield_option = mCursor.getString(mCursor.getColumnIndex("multifield_option"));
				model.answer = mCursor.getString(mCursor.getColumnIndex("answer"));
				model.allowed_values_options = mCursor.getString(mCursor.getColumnIndex("allow_values_options"));
				model.isAnswer = mCursor.getString(mCursor.getColumnIndex("is_answer"));
				model.visited = mCursor.getString(mCursor.getColumnIndex("visited"));
				model.skipQuestion = mCursor.getInt(mCursor.getColumnIndex("skip_question"));
				model.matrixType = mCursor.getString(mCursor.getColumnIndex("matrix_type"));
				model.matrixColumn = mCursor.getString(mCursor.getColumnIndex("matrix_column"));
				model.matrixRow = mCursor.getString(mCursor.getColumnIndex("matrix_row"));
				model.qcType = mCursor.getInt(mCursor.getColumnIndex("qc_type"));
				model.field_order = mCursor.getInt(mCursor.getColumnIndex("field_order"));
				model.answerStatus = mCursor.getInt(mCursor.getColumnIndex("answer_status"));
				model.questionPointer = mCursor.getInt(mCursor.getColumnIndex("question_pointer"));
				model.future_date = mCursor.getString(mCursor.getColumnIndex("future_date"));
				model.hidden = mCursor.getString(mCursor.getColumnIndex("hidden"));
				model.displayConditions = mCursor.getString(mCursor.getColumnIndex("display_conditions"));
				model.no_of_values = mCursor.getString(mCursor.getColumnIndex("no_of_values"));
				model.helptext = new Gson().fromJson(mCursor.getString(mCursor.getColumnIndex("help_text")), HelpText.class);
				model.multiple_answers = mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
				model.multiple_number_answer = mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
				model.advance_checkbox_setting = mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
				model.autofill_setting = mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
				model.replacement_setting = mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
				model.score_preference = mCursor.getString(mCursor.getColumnIndex("score_preference"));
				model.relational_field = mCursor.getString(mCursor.getColumnIndex("relational_field"));
				model.title_replacement = mCursor.getString(mCursor.getColumnIndex("title_replacement"));
				model.option_replacement = mCursor.getString(mCursor.getColumnIndex("option_replacement"));
				model.level_preference = mCursor.getString(mCursor.getColumnIndex("level_preference"));
				model.dynamic_eligibility_status = mCursor.getString(mCursor.getColumnIndex("dynamic_eligibility_status"));
				model.month_calculation_status = mCursor.getString(mCursor.getColumnIndex("month_calculation_status"));
				model.equation = mCursor.getString(mCursor.getColumnIndex("question_equation"));
				model.skip_setting = mCursor.getString(mCursor.getColumnIndex("skip_setting_status"));
				model.unknown = mCursor.getString(mCursor.getColumnIndex("unknown"));
				model.relational = mCursor.getInt(mCursor.getColumnIndex("relational_subject"));
				model.current_date_time = mCursor.getString(mCursor.getColumnIndex("is_current_datetime"));
				model.placeholder = mCursor.getString(mCursor.getColumnIndex("place_holder"));
				model.max_length = mCursor.getString(mCursor.getColumnIndex("max_length"));
				model.minimum = mCursor.getString(mCursor.getColumnIndex("minimum"));
				model.maximum = mCursor.getString(mCursor.getColumnIndex("maximum"));
				model.isInCorrect = mCursor.getInt(mCursor.getColumnIndex("isInCorrect"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(mCursor != null){
				mCursor.close();
			}
			if (dbHelper != null) {
				myDataBase.close();
			}
		}

		return model;
	}

	/**
	 * Returns question_skip_from for the first row matching user, question and stakeholder, across
	 * all forms, languages and tracking entries. With no ORDER BY, which of several matching rows
	 * is used is unspecified. Returns "" when there is no match or on error. A matching row with a
	 * null column gives null, not "".
	 */
	public String getQuestionSkipFrom(String userId, String questionId, String stakeholderId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		Cursor mCursor = null;
		String questionSkipFrom = "";
		try {
			mCursor = myDataBase.query("tracking_form", null,
					"user_id=? AND question_id=? AND stakeholder_id =? ",
					new String[] { userId, questionId, stakeholderId }, null, null, null, null);

			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					questionSkipFrom = mCursor.getString(mCursor.getColumnIndex("question_skip_from"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			if (dbHelper != null) {
				myDataBase.close();
			}
		}

		return questionSkipFrom;
	}

	/**
	 * Same lookup narrowed to one tracking_id, with the same defaults: "" when nothing matches,
	 * null when the column itself is null.
	 */
	public String getQuestionSkipFrom(String userId, String questionId, String stakeholderId, String trackingId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		Cursor mCursor = null;
		String questionSkipFrom = "";
		try {
			mCursor = myDataBase.query("tracking_form", null,
					"user_id=? AND question_id=? AND tracking_id=? AND stakeholder_id =? ",
					new String[] { userId, questionId, trackingId, stakeholderId }, null, null, null, null);

			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					questionSkipFrom = mCursor.getString(mCursor.getColumnIndex("question_skip_from"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			if (dbHelper != null) {
				myDataBase.close();
			}
		}

		return questionSkipFrom;
	}

	/**
	 * Returns question_type of the first match by field_order, or "" when nothing matches.
	 * Exceptions are not caught.
	 */
	public String getQuestionType(String userId, String projectId, String activityId, String subjectId, String formId,
			String langId, String stakeholderId, String questionId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		String questionType = "";

		Cursor mCursor = myDataBase.query("tracking_form", null,

				"user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND "
						+ "form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ",

				new String[] { userId, projectId, activityId, subjectId, formId, langId, questionId, stakeholderId },
				null, null, "field_order", null);
		if (mCursor != null) {
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
			}
		}
		if (dbHelper != null) {
			myDataBase.close();
		}
		return questionType;
	}

	/**
	 * Like the overload above, but also filtered by tracking_id. The clause and the array both put
	 * question_id before tracking_id, then stakeholder_id.
	 */
	public String getQuestionType(String userId, String projectId, String activityId, String subjectId, String formId,
			String langId, String stakeholderId, String trackingId, String questionId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		String questionType = "";

		Cursor mCursor = myDataBase.query("tracking_form", null,

				"user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND "
						+ "form_id=? AND lang_id=? AND question_id=? AND tracking_id=? AND stakeholder_id=? ",

				new String[] { userId, projectId, activityId, subjectId, formId, langId, questionId,trackingId, stakeholderId },
				null, null, "field_order", null);
		if (mCursor != null) {
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
			}
		}
		if (dbHelper != null) {
			myDataBase.close();
		}
		return questionType;
	}

	/**
	 * Despite its name, this writes rather than reads. It clears answer and start_date and sets
	 * question_pointer to 0 on every row of the form for this user, stakeholder and language. That
	 * covers every section and every tracking_id, so getLastQuesNoBySection returns 0 for any of
	 * them afterwards. Other columns, such as is_answer and visited, are left as they were.
	 */
	public void getResetAnswer(String userId,String formId,String stakeholderId,String langId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		ContentValues cv = new ContentValues();
		cv.put("answer", "");
		cv.put("question_pointer", 0);
		cv.put("start_date", "");

		// The placeholders here run stakeholder, form, language, user, and the array matches that
		// order.
		myDataBase.update("tracking_form", cv, "stakeholder_id=? AND form_id=? AND "
				+ "lang_id=? AND user_id= ?", new String[] { stakeholderId,formId,langId, userId });
		if (dbHelper != null) {
			myDataBase.close();
		}

	}

}
