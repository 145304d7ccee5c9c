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
 * Reads contact-info form questions from the local database and enriches each question
 * with its related settings.
 */
public class ContactInfoFormQuestionAnswerTable {

  private Context context;
  private DbHelper dbHelper;
  private List<MultiFieldIdWithList> list;
  private SQLiteDatabase myDataBase;

  public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String username, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupId) {

    if (dbHelper != null) {
      myDataBase = dbHelper.getReadableDatabase();
    }
    List<FormQuestionDbModel> list = new ArrayList<>();

    String sortOrder = "field_order";
    Cursor cursor = null;
    try {
      // only questions marked as skipped ("1")
      cursor = myDataBase.query("contact_info_table",
              null,
              "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ",
              new String[]{username, projectId, activityId, subjectId, formId, langId, "1", groupId, stakeholderId

              }, null, null, sortOrder, null);
      if (cursor != null && cursor.moveToFirst()) {
        while (!cursor.isAfterLast()) {
          FormQuestionDbModel model = new FormQuestionDbModel();

          model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
          model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
          model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
          model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
          model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));

          model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
          model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
          model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
          model.required = cursor.getString(cursor.getColumnIndex("question_required"));
          model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
          model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
          model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
          model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
          model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

          model.answer = cursor.getString(cursor.getColumnIndex("answer"));
          model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
          model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
          model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
          model.visited = cursor.getString(cursor.getColumnIndex("visited"));
          model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
          model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
          model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
          model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
          model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
          model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
          model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
          model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
          model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
          model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
          model.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
          model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
          model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
          model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
          model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
          model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
          model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
          model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
          model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

          model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
          model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
          model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
          model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
          model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
          model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
          model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
          model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
          model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
          model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
          model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
          model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
          model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

          model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
          model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
          model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

          list.add(model);

          cursor.moveToNext();
        }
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


    for (int i = 0; i < list.size(); i++) {


      /* TITLE REPLACEMENT TABLE DATA */
      QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
      list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(username, formId, list.get(i).questionId));

      /* AUTOFILL TABLE DATA */
      AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
      list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(username, formId, list.get(i).questionId));

      LogicModel logicModel = new LogicModel();

      /*FORM SKIP PATTERN*/
      FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
      String formSkipPattern = formSkipPatternTable.getFormSkipPattern(username, formId, list.get(i).questionId);
      logicModel.form_skip_pattern = formSkipPattern;

      /*VALIDATION CONDITION*/
      ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
      String validationCondition = validationConditionTable.getValidationCondition(username, formId, list.get(i).questionId);
      logicModel.validation_conditions = validationCondition;

      /*FIELD SKIP PATTERN*/
      FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
      String fieldSkipPattern = fieldSkipPatternTable.getFormSkipPattern(username, formId, list.get(i).questionId);
      logicModel.field_skip_pattern = fieldSkipPattern;

      list.get(i).logic = logicModel;
    }
    return list;
  }

  public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String username, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String sectionID) {

    if (dbHelper != null) {
      myDataBase = dbHelper.getReadableDatabase();
    }
    List<FormQuestionDbModel> list = new ArrayList<>();

    String sortOrder = "field_order";
    Cursor cursor = null;
    try {
      // only questions marked as skipped ("1")
      cursor = myDataBase.query("contact_info_table",
              null,
              "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ",
              new String[]{username, projectId, activityId, subjectId, formId, langId, "1", sectionID, stakeholderId

              }, null, null, sortOrder, null);
      if (cursor != null && cursor.moveToFirst()) {
        while (!cursor.isAfterLast()) {
          FormQuestionDbModel model = new FormQuestionDbModel();

          model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
          model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
          model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
          model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
          model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));

          model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
          model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
          model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
          model.required = cursor.getString(cursor.getColumnIndex("question_required"));
          model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
          model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
          model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
          model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
          model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

          model.answer = cursor.getString(cursor.getColumnIndex("answer"));
          model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
          model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
          model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
          model.visited = cursor.getString(cursor.getColumnIndex("visited"));
          model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
          model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
          model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
          model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
          model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
          model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
          model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
          model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
          model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
          model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
          model.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
          model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
          model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
          model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
          model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
          model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
          model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
          model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
          model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

          model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
          model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
          model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
          model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
          model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
          model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
          model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
          model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
          model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
          model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
          model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
          model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
          model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

          model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
          model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
          model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

          list.add(model);

          cursor.moveToNext();
        }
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


    for (int i = 0; i < list.size(); i++) {


      /* TITLE REPLACEMENT TABLE DATA */
      QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
      list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(username, formId, list.get(i).questionId));

      /* AUTOFILL TABLE DATA */
      AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
      list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(username, formId, list.get(i).questionId));

      LogicModel logicModel = new LogicModel();

      /*FORM SKIP PATTERN*/
      FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
      String formSkipPattern = formSkipPatternTable.getFormSkipPattern(username, formId, list.get(i).questionId);
      logicModel.form_skip_pattern = formSkipPattern;

      /*VALIDATION CONDITION*/
      ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
      String validationCondition = validationConditionTable.getValidationCondition(username, formId, list.get(i).questionId);
      logicModel.validation_conditions = validationCondition;

      /*FIELD SKIP PATTERN*/
      FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
      String fieldSkipPattern = fieldSkipPatternTable.getFormSkipPattern(username, formId, list.get(i).questionId);
      logicModel.field_skip_pattern = fieldSkipPattern;

      list.get(i).logic = logicModel;
    }
    return list;
  }

}
