package org.bralaza.database.household;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Reads and deletes rows of hh_followup_form_questions. When dbHelper is set, each method opens
 * its own database and closes it before returning. When dbHelper is null, whatever myDataBase
 * already holds is used and left open. The field list collects multi-field question ids, and
 * nothing in this class clears it.
 */
public class HHFollowUpFormTable {
 private List<MultiFieldIdWithList> list;
 private DbHelper dbHelper;
 private Context context;
 private SQLiteDatabase myDataBase;

 public void deleteItemsByStakeholder(String userId, String roleId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String type, String hhIndividualId, String hhId) {
   if (dbHelper != null) {
    myDataBase = dbHelper.getWritableDatabase();
   }
   // Values bind to the placeholders by position, so the array follows the column order in the
   // clause, not the parameter order: type comes before langId, and hhId before hhIndividualId. A
   // row is removed only when all ten columns match.
   myDataBase.delete("hh_followup_form_questions", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, roleId, projectId, hhSiteId, hhVillageId, formId, type, langId, hhId, hhIndividualId});
   if (dbHelper != null) {
    myDataBase.close();
   }
  }

  /**
   * Returns each form id the user has rows for. The list is empty when there are none or when the
   * query throws.
   */
  public List<String> getAllFormId(String usrId) {
   if (dbHelper != null) {
    myDataBase = dbHelper.getWritableDatabase();
   }
   List<String> strings = new ArrayList<>();
   Cursor cursor = null;
   try {
    // grouped by form id, so each form id is listed once
    cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=?", new String[]{usrId}, "form_id", null, null);
    if (cursor != null && cursor.getCount() > 0) {
     if (cursor.moveToFirst()) {
      while (!cursor.isAfterLast()) {
       strings.add(cursor.getString(cursor.getColumnIndex("form_id")));
       cursor.moveToNext();
      }
     }
    }
   } catch (Exception e) {
    e.printStackTrace();
   } finally {
    if (cursor != null)
     cursor.close();
    if (dbHelper != null) {
     myDataBase.close();
    }

   }
   return strings;
  }

  /**
   * Loads one group's questions in field_order for a single household member: hhid is matched
   * against hh_individual_id and hh_id against hh_id. Each question gets its options,
   * title-replacement and autofill data, and its skip and validation logic. Multi-field questions
   * also get their sub-questions. An exception outside the inner try blocks ends loading and
   * returns the questions built so far. No matching rows gives an empty list.
   */
  public List<QuestionDetailsModel> getAllGroupQuestionList(String usrId, String projectId, String siteId, String villageId, String form_id, String langId, String hhid, String group_id, String hh_id) {
   if (dbHelper != null) {
    myDataBase = dbHelper.getReadableDatabase();
   }
   List<QuestionDetailsModel> list = new ArrayList<QuestionDetailsModel>();
   try {
    Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{usrId, projectId, siteId, villageId, form_id, langId, group_id, hh_id, hhid}, null, null, "field_order", null);
    if (cursor != null && cursor.moveToFirst()) {
     while (!cursor.isAfterLast()) {
      QuestionDetailsModel model = new QuestionDetailsModel();
      model.basic = new BasicModel();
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
      // field_order is read with getInt and turned into text, so the model gets digits, e.g. 7
      // becomes "7".
      model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
      model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
      // A null help_text column yields a null helptext, since Gson returns null for null input.
      model.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
      model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
      model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
      model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
      model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
      model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
      model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
      model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
      // remember multi-field questions so their sub-questions can be attached below
      if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
       try {
        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
        multiFieldIdWithList.multiFieldId = model.basic.question_id;
        // If the field list is null this add throws and is caught here. The question is still
        // returned, just without its sub-questions.
        this.list.add(multiFieldIdWithList);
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
      model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
      model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
      model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
      model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
      model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
      model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
      model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

      String optionJson = cursor.getString(cursor.getColumnIndex("options"));
      model.option = new ArrayList<OptionsModel>();
      try {
       JsonParser parser = new JsonParser();
       // Options must be a JSON array of objects. A null, malformed or non-array value leaves
       // option empty, or holding the entries parsed before the failure, and the question is still
       // added.
       JsonArray jsonArray = parser.parse(optionJson).getAsJsonArray();
       for (int j = 0; j < jsonArray.size(); j++) {
        JsonObject jsonObject = (JsonObject) jsonArray.get(j);
        OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
        model.option.add(optionsModel);
       }
      } catch (Exception e) {
       e.printStackTrace();
      }

      list.add(model);
      cursor.moveToNext();
     }
     // The cursor and this database are closed before the per-question lookups below, which go
     // through separate table classes built from context.
     cursor.close();
     if (dbHelper != null) {
      myDataBase.close();
     }

     if (dbHelper != null) {
      for (int i = 0; i < list.size(); i++) {
       QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
       list.get(i).basic.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(usrId, list.get(i).basic.form_id, list.get(i).basic.question_id));
       AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
       list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(usrId, list.get(i).basic.form_id, list.get(i).basic.question_id));
       LogicModel logicModel = new LogicModel();
       FormSkipPatternTable fspt = new FormSkipPatternTable(context);
       // Logic lookups use the form_id argument while the lookups above use the row's form_id.
       // Both are equal because the query filters on form_id.
       logicModel.form_skip_pattern = fspt.getFormSkipPattern(usrId, form_id, list.get(i).basic.question_id);
       ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
       logicModel.validation_conditions = validationConditionTable.getValidationCondition(usrId, form_id, list.get(i).basic.question_id);
       FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
       logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(usrId, form_id, list.get(i).basic.question_id);
       list.get(i).logic = logicModel;
      }
     }
     // The field list may also hold ids added before this call. An id with no question in this
     // result matches nothing in the inner loop and is skipped.
     if (dbHelper != null && this.list != null && this.list.size() > 0) {
      for (int i = 0; i < this.list.size(); i++) {
       try {
        MultifieldHHFollowupTable multifieldTable = new MultifieldHHFollowupTable(context);
        // Sub-questions are narrowed only by user, multi-field id, form, language and the two
        // household ids. Project, site, village and group play no part in this lookup.
        List<QuestionDetailsModel> multiQuestionList = multifieldTable.getAllQuestion(usrId, this.list.get(i).multiFieldId, form_id, langId, hhid, hh_id);
        for (int j = 0; j < list.size(); j++) {
         // Ids compare case-insensitively, and only the first matching question receives the
         // sub-questions. A failed lookup skips just that one multi-field.
         if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
          list.get(j).multifield_option = new ArrayList<QuestionDetailsModel>();
          list.get(j).multifield_option.addAll(multiQuestionList);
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
   * Same as the overload above, with generate_id added to the filter. The multi-field sub-question
   * lookup does not use generate_id.
   */
  public List<QuestionDetailsModel> getAllGroupQuestionList(String usrId, String projectId, String siteId, String villageId, String form_id, String langId, String hhid, String group_id, String generate_id, String hh_id) {
   if (dbHelper != null) {
    myDataBase = dbHelper.getReadableDatabase();
   }
   List<QuestionDetailsModel> list = new ArrayList<QuestionDetailsModel>();
   try {
    // Values bind by position: generate_id sits between form_id and lang_id, and hh_id is bound
    // before hhid to match the column order.
    Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{usrId, projectId, siteId, villageId, form_id, generate_id, langId, group_id, hh_id, hhid}, null, null, "field_order", null);
    if (cursor != null && cursor.moveToFirst()) {
     while (!cursor.isAfterLast()) {
      QuestionDetailsModel model = new QuestionDetailsModel();
      model.basic = new BasicModel();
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
      model.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
      model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
      model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
      model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
      model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
      model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
      model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
      model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
      // remember multi-field questions so their sub-questions can be attached below
      if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
       try {
        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
        multiFieldIdWithList.multiFieldId = model.basic.question_id;
        this.list.add(multiFieldIdWithList);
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
      model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
      model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
      model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
      model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
      model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
      model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
      model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

      String optionJson = cursor.getString(cursor.getColumnIndex("options"));
      model.option = new ArrayList<OptionsModel>();
      try {
       JsonParser parser = new JsonParser();
       JsonArray jsonArray = parser.parse(optionJson).getAsJsonArray();
       for (int j = 0; j < jsonArray.size(); j++) {
        JsonObject jsonObject = (JsonObject) jsonArray.get(j);
        OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
        model.option.add(optionsModel);
       }
      } catch (Exception e) {
       e.printStackTrace();
      }

      list.add(model);
      cursor.moveToNext();
     }
     cursor.close();
     if (dbHelper != null) {
      myDataBase.close();
     }

     if (dbHelper != null) {
      for (int i = 0; i < list.size(); i++) {
       QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
       list.get(i).basic.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(usrId, list.get(i).basic.form_id, list.get(i).basic.question_id));
       AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
       list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(usrId, list.get(i).basic.form_id, list.get(i).basic.question_id));
       LogicModel logicModel = new LogicModel();
       FormSkipPatternTable fspt = new FormSkipPatternTable(context);
       logicModel.form_skip_pattern = fspt.getFormSkipPattern(usrId, form_id, list.get(i).basic.question_id);
       ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
       logicModel.validation_conditions = validationConditionTable.getValidationCondition(usrId, form_id, list.get(i).basic.question_id);
       FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
       logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(usrId, form_id, list.get(i).basic.question_id);
       list.get(i).logic = logicModel;
      }
     }
     if (dbHelper != null && this.list != null && this.list.size() > 0) {
      for (int i = 0; i < this.list.size(); i++) {
       try {
        MultifieldHHFollowupTable multifieldTable = new MultifieldHHFollowupTable(context);
        List<QuestionDetailsModel> multiQuestionList = multifieldTable.getAllQuestion(usrId, this.list.get(i).multiFieldId, form_id, langId, hhid, hh_id);
        for (int j = 0; j < list.size(); j++) {
         if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
          list.get(j).multifield_option = new ArrayList<QuestionDetailsModel>();
          list.get(j).multifield_option.addAll(multiQuestionList);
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

}
