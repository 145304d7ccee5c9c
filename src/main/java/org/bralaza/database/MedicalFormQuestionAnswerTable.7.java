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
 * Reads question rows and their stored answers from the medical_reports table and builds the form
 * models. Both readers fall back to whatever myDataBase already holds when dbHelper is null. In
 * that case they skip closing it and skip all lookups in the other tables.
 */
public class MedicalFormQuestionAnswerTable {
	private DbHelper dbHelper;
	private SQLiteDatabase myDataBase;
	private Context context;

    private List<MultiFieldIdWithList> list;

	/**
	 * Returns the questions of one section for one stakeholder, sorted by field_order. Returns an
	 * empty list when nothing matches or when the query throws.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String username, String projectId, String medicalActivityId,
	String parentSubjectId, String medicalFormId, String langId, String subjectId, String parentQuestionId) {
	if (dbHelper != null) {
	myDataBase = dbHelper.getReadableDatabase();
	}
	list = new ArrayList<>();
	List<FormQuestionDbModel> formQuestionResultList = new ArrayList<>();
		try {
	// The bind values must stay in placeholder order: parentSubjectId binds to subject_id,
	// parentQuestionId to section_id and subjectId to stakeholder_id. Reordering the selection
	// without reordering the array silently swaps filters.
	Cursor queryCursor = myDataBase.query("medical_reports", null,
	"user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
	new String[]{username, projectId, medicalActivityId, parentSubjectId, medicalFormId, langId, parentQuestionId,subjectId}, null, null, "field_order", null);
	// moveToFirst is false for an empty result, so no rows are read and the list stays empty.
	if (queryCursor != null && queryCursor.moveToFirst()) {
	while (!queryCursor.isAfterLast()) {
	FormQuestionDbModel obj = new FormQuestionDbModel();
	obj.userId = queryCursor.getString(queryCursor.getColumnIndex("user_id"));
	obj.questionId = queryCursor.getString(queryCursor.getColumnIndex("question_id"));
	obj.formId = queryCursor.getString(queryCursor.getColumnIndex("form_id"));
	obj.stakeHolderId = queryCursor.getString(queryCursor.getColumnIndex("stakeholder_id"));
	obj.questionKey = queryCursor.getString(queryCursor.getColumnIndex("question_key"));
	obj.questionTitle = queryCursor.getString(queryCursor.getColumnIndex("question_title"));
	obj.questionImage = queryCursor.getString(queryCursor.getColumnIndex("question_image"));
	obj.questionType = queryCursor.getString(queryCursor.getColumnIndex("question_type"));
	obj.required = queryCursor.getString(queryCursor.getColumnIndex("question_required"));
	obj.defaultValue = queryCursor.getString(queryCursor.getColumnIndex("default_value"));
	obj.validationConditons = queryCursor.getString(queryCursor.getColumnIndex("validation_condition"));
	obj.options = getOptions(queryCursor.getString(queryCursor.getColumnIndex("options")));
	obj.multifield_option = queryCursor.getString(queryCursor.getColumnIndex("multifield_option"));
	obj.no_of_values = queryCursor.getString(queryCursor.getColumnIndex("no_of_values"));
	obj.multiple_answers = queryCursor.getString(queryCursor.getColumnIndex("multiple_response_type"));
	obj.multiple_number_answer = queryCursor.getString(queryCursor.getColumnIndex("multiple_number_answer"));
	obj.advance_checkbox_setting = queryCursor.getString(queryCursor.getColumnIndex("advance_checkbox_setting"));
	obj.autofill_setting = queryCursor.getString(queryCursor.getColumnIndex("autofill_setting"));
	obj.replacement_setting = queryCursor.getString(queryCursor.getColumnIndex("replacement_setting"));
	obj.score_preference = queryCursor.getString(queryCursor.getColumnIndex("score_preference"));
	obj.relational_field = queryCursor.getString(queryCursor.getColumnIndex("relational_field"));
	obj.title_replacement = queryCursor.getString(queryCursor.getColumnIndex("title_replacement"));
	obj.option_replacement = queryCursor.getString(queryCursor.getColumnIndex("option_replacement"));
	obj.level_preference = queryCursor.getString(queryCursor.getColumnIndex("level_preference"));
	obj.dynamic_query = queryCursor.getString(queryCursor.getColumnIndex("dynamic_query"));
	obj.medical_report_type = queryCursor.getString(queryCursor.getColumnIndex("medical_report_type"));
	obj.unknown = queryCursor.getString(queryCursor.getColumnIndex("unknown"));
	obj.relational =queryCursor.getInt(queryCursor.getColumnIndex("relational_subject"));
	obj.current_date_time = queryCursor.getString(queryCursor.getColumnIndex("is_current_datetime"));
	obj.month_calculation_status = queryCursor.getString(queryCursor.getColumnIndex("month_calculation_status"));
	obj.equation = queryCursor.getString(queryCursor.getColumnIndex("question_equation"));
	obj.skip_setting = queryCursor.getString(queryCursor.getColumnIndex("skip_setting_status"));
	obj.dynamic_eligibility_status = queryCursor.getString(queryCursor.getColumnIndex("dynamic_eligibility_status"));
	obj.answer = queryCursor.getString(queryCursor.getColumnIndex("answer"));
	obj.skipQuestion = queryCursor.getInt(queryCursor.getColumnIndex("skip_question"));
	obj.allowed_values_options = queryCursor.getString(queryCursor.getColumnIndex("allow_values_options"));
	obj.isAnswer = queryCursor.getString(queryCursor.getColumnIndex("is_answer"));
	obj.visited = queryCursor.getString(queryCursor.getColumnIndex("visited"));
	obj.qcType = queryCursor.getInt(queryCursor.getColumnIndex("qc_type"));
	obj.answerStatus = queryCursor.getInt(queryCursor.getColumnIndex("answer_status"));
	obj.matrixType = queryCursor.getString(queryCursor.getColumnIndex("matrix_type"));
	obj.matrixColumn = queryCursor.getString(queryCursor.getColumnIndex("matrix_column"));
	obj.matrixRow = queryCursor.getString(queryCursor.getColumnIndex("matrix_row"));
	obj.questionPointer = queryCursor.getInt(queryCursor.getColumnIndex("question_pointer"));
	obj.future_date = queryCursor.getString(queryCursor.getColumnIndex("future_date"));
	obj.hidden = queryCursor.getString(queryCursor.getColumnIndex("hidden"));
	obj.field_order = queryCursor.getInt(queryCursor.getColumnIndex("field_order"));
	obj.displayConditions = queryCursor.getString(queryCursor.getColumnIndex("display_conditions"));
	// Gson returns null for a null help_text column, so helptext can be null.
	obj.helptext = new Gson().fromJson(queryCursor.getString(queryCursor.getColumnIndex("help_text")), HelpText.class);
	obj.placeholder = queryCursor.getString(queryCursor.getColumnIndex("place_holder"));
	obj.max_length = queryCursor.getString(queryCursor.getColumnIndex("max_length"));
	obj.minimum = queryCursor.getString(queryCursor.getColumnIndex("minimum"));
	obj.maximum = queryCursor.getString(queryCursor.getColumnIndex("maximum"));
	obj.isInCorrect = queryCursor.getInt(queryCursor.getColumnIndex("isInCorrect"));
	obj.startDate = queryCursor.getString(queryCursor.getColumnIndex("start_date"));
	formQuestionResultList.add(obj);
	queryCursor.moveToNext();
	}
	queryCursor.close();
		}
	} catch (Exception e) {
	e.printStackTrace();
	}  finally {
	// The database is closed only when this method opened it through dbHelper, so a handle set
	// elsewhere is left open.
	if (dbHelper != null) {
	myDataBase.close();
	}
	}
	// The lookups below run after the database is closed and use new table objects built from
	// context. Each question triggers five more lookups, so cost grows with the number of
	// questions.
	if (dbHelper != null) {
	for (int i = 0; i < formQuestionResultList.size(); i++) {
	QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
	formQuestionResultList.get(i).replacement_setting_data.addAll(table.getFormTitle(username, medicalFormId, formQuestionResultList.get(i).questionId));
	AutoFillQuestionTable table11 = new AutoFillQuestionTable(context);
	formQuestionResultList.get(i).autofill_setting_data.addAll(table11.getFormTitle(username, medicalFormId, formQuestionResultList.get(i).questionId));
	LogicModel logicModel = new LogicModel();
	FormSkipPatternTable table111 = new FormSkipPatternTable(context);
	logicModel.form_skip_pattern = table111.getFormSkipPattern(username, medicalFormId, formQuestionResultList.get(i).questionId);
	ValidationConditionTable table22 = new ValidationConditionTable(context);
	logicModel.validation_conditions = table22.getValidationCondition(username, medicalFormId, formQuestionResultList.get(i).questionId);
    FieldSkipPatternTable table33 = new FieldSkipPatternTable(context);
    logicModel.field_skip_pattern = table33.getFormSkipPattern(username, medicalFormId, formQuestionResultList.get(i).questionId);
	// Each question gets its own LogicModel, so logic objects are never shared between questions.
	formQuestionResultList.get(i).logic = logicModel;
	}
	}
	return formQuestionResultList;
	}

	/**
	 * Same as the reader above but without the section filter, with parentQuestionId bound to
	 * stakeholder_id. Questions of type MultipleFields get their answer rebuilt from the
	 * multi-field table instead of the answer column.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String username, String projectId, String medicalActivityId,
	String parentSubjectId, String medicalFormId, String langId, String parentQuestionId) {
	if (dbHelper != null) {
	myDataBase = dbHelper.getReadableDatabase();
	}
	// list is reset on every call because it collects the multi-field question ids found in this
	// call's rows only.
	list = new ArrayList<>();
	List<FormQuestionDbModel> formQuestionResultList = new ArrayList<>();
	try {
	Cursor queryCursor = myDataBase.query("medical_reports", null,
	"user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
	new String[]{username, projectId, medicalActivityId, parentSubjectId, medicalFormId, langId,parentQuestionId}, null, null, "field_order", null);
	if (queryCursor != null && queryCursor.moveToFirst()) {
	while (!queryCursor.isAfterLast()) {
	FormQuestionDbModel obj = new FormQuestionDbModel();
	obj.userId = queryCursor.getString(queryCursor.getColumnIndex("user_id"));
	obj.questionId = queryCursor.getString(queryCursor.getColumnIndex("question_id"));
	obj.formId = queryCursor.getString(queryCursor.getColumnIndex("form_id"));
	obj.stakeHolderId = queryCursor.getString(queryCursor.getColumnIndex("stakeholder_id"));
	obj.questionKey = queryCursor.getString(queryCursor.getColumnIndex("question_key"));
	obj.questionTitle = queryCursor.getString(queryCursor.getColumnIndex("question_title"));
	obj.questionImage = queryCursor.getString(queryCursor.getColumnIndex("question_image"));
	obj.questionType = queryCursor.getString(queryCursor.getColumnIndex("question_type"));
	obj.required = queryCursor.getString(queryCursor.getColumnIndex("question_required"));
	obj.defaultValue = queryCursor.getString(queryCursor.getColumnIndex("default_value"));
	obj.validationConditons = queryCursor.getString(queryCursor.getColumnIndex("validation_condition"));
	obj.options = getOptions(queryCursor.getString(queryCursor.getColumnIndex("options")));
	obj.multifield_option = queryCursor.getString(queryCursor.getColumnIndex("multifield_option"));
	obj.no_of_values = queryCursor.getString(queryCursor.getColumnIndex("no_of_values"));
	// The type match ignores case. A multi-field question's answer column is not read here; its
	// answer is filled in after all rows are read.
	if (queryCursor.getString(queryCursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
		try {
	MultiFieldIdWithList ids = new MultiFieldIdWithList();
	ids.multiFieldId = obj.questionId;
	list.add(ids);
	} catch (Exception e) {
	e.printStackTrace();
		}
	} else {
	obj.answer = queryCursor.getString(queryCursor.getColumnIndex("answer"));
	}
	obj.skipQuestion = queryCursor.getInt(queryCursor.getColumnIndex("skip_question"));
	obj.allowed_values_options = queryCursor.getString(queryCursor.getColumnIndex("allow_values_options"));
	obj.isAnswer = queryCursor.getString(queryCursor.getColumnIndex("is_answer"));
	obj.visited = queryCursor.getString(queryCursor.getColumnIndex("visited"));
	obj.qcType = queryCursor.getInt(queryCursor.getColumnIndex("qc_type"));
	obj.answerStatus = queryCursor.getInt(queryCursor.getColumnIndex("answer_status"));
	obj.matrixType = queryCursor.getString(queryCursor.getColumnIndex("matrix_type"));
	obj.matrixColumn = queryCursor.getString(queryCursor.getColumnIndex("matrix_column"));
	obj.matrixRow = queryCursor.getString(queryCursor.getColumnIndex("matrix_row"));
	obj.questionPointer = queryCursor.getInt(queryCursor.getColumnIndex("question_pointer"));
	obj.multiple_answers = queryCursor.getString(queryCursor.getColumnIndex("multiple_response_type"));
	obj.multiple_number_answer = queryCursor.getString(queryCursor.getColumnIndex("multiple_number_answer"));
	obj.advance_checkbox_setting = queryCursor.getString(queryCursor.getColumnIndex("advance_checkbox_setting"));
	obj.autofill_setting = queryCursor.getString(queryCursor.getColumnIndex("autofill_setting"));
	obj.replacement_setting = queryCursor.getString(queryCursor.getColumnIndex("replacement_setting"));
	obj.score_preference = queryCursor.getString(queryCursor.getColumnIndex("score_preference"));
	obj.relational_field = queryCursor.getString(queryCursor.getColumnIndex("relational_field"));
	obj.title_replacement = queryCursor.getString(queryCursor.getColumnIndex("title_replacement"));
	obj.option_replacement = queryCursor.getString(queryCursor.getColumnIndex("option_replacement"));
	obj.level_preference = queryCursor.getString(queryCursor.getColumnIndex("level_preference"));
	obj.dynamic_query = queryCursor.getString(queryCursor.getColumnIndex("dynamic_query"));
	obj.future_date = queryCursor.getString(queryCursor.getColumnIndex("future_date"));
	obj.hidden = queryCursor.getString(queryCursor.getColumnIndex("hidden"));
	obj.field_order = queryCursor.getInt(queryCursor.getColumnIndex("field_order"));
	obj.displayConditions = queryCursor.getString(queryCursor.getColumnIndex("display_conditions"));
	obj.medical_report_type = queryCursor.getString(queryCursor.getColumnIndex("medical_report_type"));
	obj.unknown = queryCursor.getString(queryCursor.getColumnIndex("unknown"));
	obj.relational =queryCursor.getInt(queryCursor.getColumnIndex("relational_subject"));
	obj.current_date_time = queryCursor.getString(queryCursor.getColumnIndex("is_current_datetime"));
	obj.dynamic_eligibility_status = queryCursor.getString(queryCursor.getColumnIndex("dynamic_eligibility_status"));
	obj.month_calculation_status = queryCursor.getString(queryCursor.getColumnIndex("month_calculation_status"));
	obj.equation = queryCursor.getString(queryCursor.getColumnIndex("question_equation"));
	obj.skip_setting = queryCursor.getString(queryCursor.getColumnIndex("skip_setting_status"));
	obj.helptext = new Gson().fromJson(queryCursor.getString(queryCursor.getColumnIndex("help_text")), HelpText.class);
	obj.placeholder = queryCursor.getString(queryCursor.getColumnIndex("place_holder"));
	obj.max_length = queryCursor.getString(queryCursor.getColumnIndex("max_length"));
	obj.minimum = queryCursor.getString(queryCursor.getColumnIndex("minimum"));
	obj.maximum = queryCursor.getString(queryCursor.getColumnIndex("maximum"));
	obj.isInCorrect = queryCursor.getInt(queryCursor.getColumnIndex("isInCorrect"));
	obj.startDate = queryCursor.getString(queryCursor.getColumnIndex("start_date"));
	formQuestionResultList.add(obj);
	queryCursor.moveToNext();
	}
	queryCursor.close();
	// The main database is closed before the helper tables are queried. Those queries and
	// everything below run only when the query returned at least one row.
	if (dbHelper != null) {
	myDataBase.close();
	}
	if (dbHelper != null) {

	for (int i = 0; i < formQuestionResultList.size(); i++) {
	QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
	// Title replacements and autofill settings are appended, so whatever these lists already hold
	// is kept.
	formQuestionResultList.get(i).replacement_setting_data.addAll(table.getFormTitle(username, medicalFormId, formQuestionResultList.get(i).questionId));
	AutoFillQuestionTable table11 = new AutoFillQuestionTable(context);
	formQuestionResultList.get(i).autofill_setting_data.addAll(table11.getFormTitle(username, medicalFormId, formQuestionResultList.get(i).questionId));
	LogicModel logicModel = new LogicModel();
	FormSkipPatternTable table111 = new FormSkipPatternTable(context);
	logicModel.form_skip_pattern = table111.getFormSkipPattern(username, medicalFormId, formQuestionResultList.get(i).questionId);
	ValidationConditionTable table22 = new ValidationConditionTable(context);
	logicModel.validation_conditions = table22.getValidationCondition(username, medicalFormId, formQuestionResultList.get(i).questionId);
    FieldSkipPatternTable table33 = new FieldSkipPatternTable(context);
    logicModel.field_skip_pattern = table33.getFormSkipPattern(username, medicalFormId, formQuestionResultList.get(i).questionId);
	formQuestionResultList.get(i).logic = logicModel;
	}
	}
	// Multi-field questions get their answer as a JSON array of their sub-field answers.
	if (dbHelper != null && list != null && list.size() > 0) {
		// Each multi-field question is handled in its own try, so a failure on one leaves the
		// others filled and keeps the rows already read.
		for (int i = 0; i < list.size(); i++) {
		try {
			MultiFieldMedicalReportFormTable table1 = new MultiFieldMedicalReportFormTable(context);
			// Sub-field answers are fetched with the same user, project, activity, subject, form
			// and language values as the parent rows, plus the multi-field question id.
			List<FormQuestionDbModel> multiFieldAnswers = table1.getAllQuestionAnswerList(username, list.get(i).multiFieldId,
				projectId, medicalActivityId,
					parentSubjectId, medicalFormId, langId,parentQuestionId);
			// The matching question is found by a case-insensitive id comparison over the whole
			// result list.
			for (int j = 0; j < formQuestionResultList.size(); j++) {
			if (formQuestionResultList.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
			List<String> values = new ArrayList<>();
			for (int k = 0; k < multiFieldAnswers.size(); k++) {
				values.add(multiFieldAnswers.get(k).getAnswer());
			}

			// Sub-field answers are written in the order the multi-field table returned them. For
			// example, two sub-fields answered "12" and "mg" give the answer ["12","mg"].
			Gson gson = new Gson();
			formQuestionResultList.get(j).answer = gson.toJson(values);
				// Only the first question with a matching id is updated, so a repeated id is
				// filled once.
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
	// Any failure after rows were added still returns the list built so far, possibly without the
	// logic data or multi-field answers.
	e.printStackTrace();
	}
	return formQuestionResultList;
	}

}
