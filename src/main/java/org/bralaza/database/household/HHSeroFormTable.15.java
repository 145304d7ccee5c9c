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
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

/**
 * Updates question rows and skip flags in the household sero form table,
 * along with their related child tables.
 */
public class HHSeroFormTable {

  private Context context;
  private SQLiteDatabase myDataBase;
  private DbHelper dbHelper;
  private Gson gson=new Gson();
  /**
   * Element type used to serialise the option list into the options column.
   */
  private Type gsonType =new TypeToken<List<OptionsModel>>() {
  }.getType();


  /**
   * Parent question ids with their nested questions, collected by updateQuestionById and read
   * after the parent row is written.
   */
  private List<MultiFieldIdWithList> list;

  /**
   * Rewrites the stored question row from model, replaces its non-empty settings lists in the
   * child tables, then updates any nested multifield questions that already exist.
   */
  public void updateQuestionById(QuestionDetailsModel model, String optionType, int is_preview, String userId, String formId, String generateId, String hhId, String hhIndividualId) {
    if (dbHelper != null) {

      myDataBase = dbHelper.getWritableDatabase();
    }


    FieldSkipPatternTable patternTable =new FieldSkipPatternTable(myDataBase);
    FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(myDataBase);
    ValidationConditionTable validationConditionTable=new ValidationConditionTable(myDataBase);
    QuestionTitleReplacementTable questionTitleReplacementTable=new QuestionTitleReplacementTable(myDataBase);
    AutoFillQuestionTable autoFillQuestionTable=new AutoFillQuestionTable(myDataBase);
    DynamicEligibilityTable dynamicEligibilityTable=new DynamicEligibilityTable(myDataBase);
    MonthCalculationTable monthCalculationTable=new MonthCalculationTable(myDataBase);
    SkipSettingTable skipSettingTable=new SkipSettingTable(myDataBase);


    ContentValues cv = new ContentValues();


    cv.put("question_title", model.basic.question_title);
    cv.put("question_image", model.basic.question_image);
    cv.put("question_type", model.basic.question_type);
    cv.put("question_required", model.basic.required);
    cv.put("validation_condition", model.basic.validation_conditions);
    cv.put("default_value", model.basic.default_value);
    cv.put("question_widget", model.basic.widget);
    cv.put("display_condition", model.basic.display_conditions);
    cv.put("future_date",model.basic.future_date);
    String skipQuestionValue = model.basic.skipQuestion;
    // A null skip flag leaves the stored skip_question value untouched, so the skip state already
    // saved is kept.
    if (skipQuestionValue != null) {
      cv.put("skip_question", skipQuestionValue);
    }
    cv.put("is_preview", is_preview);
    String json = new Gson().z(model.basic.helptext).toString();

    cv.put("help_text", json);
    cv.put("place_holder", model.basic.placeholder);
    cv.put("size", model.basic.size);
    cv.put("max_length", model.basic.max_length);
    cv.put("no_of_values", model.basic.no_of_values);
    cv.put("on_value", model.basic.onValue);
    cv.put("off_value", model.basic.offValue);
    cv.put("data_type", model.basic.date_type);
    cv.put("precision", model.basic.precision);
    cv.put("scale", model.basic.scale);
    cv.put("minimum", model.basic.minimum);
    cv.put("maximum", model.basic.maximum);
    cv.put("allow_file_extension", model.basic.allowed_file_extension);
    cv.put("max_upload_size", model.basic.max_upload_size);
    cv.put("default_file_path", model.basic.default_file_path);
    cv.put("rows", model.basic.rows);
    cv.put("tracking_form_status", model.basic.status);
    cv.put("allow_values_options", model.basic.allowed_values_options);
    cv.put("q_type", model.basic.q_type);
    cv.put("exposure", model.basic.exposure);
    cv.put("outcome", model.basic.outcome);
    cv.put("multi_fields", model.basic.multifields);
    cv.put("hidden", model.basic.hidden);
    cv.put("display_condition", model.basic.display_conditions);
    cv.put("validation_condition", model.basic.validation_conditions);
    cv.put("default_value", model.basic.default_value);
    cv.put("matrix_type", model.basic.matrix_type);
    cv.put("matrix_row", model.basic.matrix_row);
    cv.put("matrix_column", model.basic.matrix_column);
    cv.put("dynamic_query", model.basic.dynamic_query);
    cv.put("field_order", model.basic.field_order);
    cv.put("answer", model.answer);
    // Every update marks the question as unanswered and not visited, even though an answer is
    // written just above.
    cv.put("is_answer", "0");
    cv.put("type", optionType);
    cv.put("visited", "0");
    /*Multiple response settings*/
     cv.put("multiple_response_type", model.basic.multiple_answers);
     cv.put("multiple_number_answer", model.basic.multiple_number_answer);

    /*advance checkbox settings*/
     cv.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
    /*autofill setting*/
    cv.put("autofill_setting",model.basic.autofill_setting);
    /*replacement setting*/
    cv.put("replacement_setting",model.basic.replacement_setting);
    /*dynamic_eligibility_status*/
    cv.put("dynamic_eligibility_status",model.basic.dynamic_eligibility_status);
     /*month calculation status*/
    cv.put("month_calculation_status",model.basic.month_calculation_status);
    /*question equation*/
    cv.put("question_equation",model.basic.equation);
    /*potential date calculation*/
    cv.put("potential_date_calculation",model.basic.potential_date_calculation);
    /*skip setting*/
    cv.put("skip_setting_status",model.basic.skip_setting);
    /*unknown*/
    cv.put("unknown",model.basic.unknown);
    /*relation subject*/
    cv.put("relational_subject",model.basic.relational);
    /*current datetime*/
    cv.put("is_current_datetime",model.basic.current_date_time);
   /*options*/
  cv.put("options",gson.u(model.option,gsonType));
        /*insert multifield option questions*/
  List<QuestionDetailsModel> insideList = model.multifield_option;
        /*for adding multifield inside cv we need to added in class to maintain the sequence after retriving*/
  if(insideList!=null && insideList.size()>0){
    if (model.multifield_option != null && model.multifield_option.size() > 0) {
      try {
        // One entry per parent question pairs its question_id with its nested questions in the
        // order received, which keeps their sequence for the later update.
        MultiFieldIdWithList item = new MultiFieldIdWithList();
        item.multiFieldId = model.basic.question_id;
        for (QuestionDetailsModel list1 : model.multifield_option) {
          item.multiFieldList.add(list1);
        }
        list.add(item);
      } catch (Exception e) {
        e.printStackTrace();
      }


    }
  }


// Nested questions are not kept in this column. They were queued in list above and are written to
// the multifield table after this row is updated, so this column is always cleared here.
cv.put("multifield_option","");

    //question title  replacement setting  table
    List<ReplacementAutoFillModel> replacement_setting_data= model.basic.replacement_setting_data;
    // Each settings table below is replaced only when the incoming list has entries. Old rows for
    // this form and question are deleted before the insert so they are not duplicated. A null or
    // empty list leaves the stored rows as they are.
    if(replacement_setting_data!=null && replacement_setting_data.size() >0){
     questionTitleReplacementTable.deleteAll(userId,model.basic.form_id,formId,model.basic.question_id);
      questionTitleReplacementTable.insertToTable(model.basic.replacement_setting_data,userId,generateId,hhId,hhIndividualId);
    }
    //autofill table
    List<ReplacementAutoFillModel> autofill_setting_data= model.basic.autofill_setting_data;
    if(autofill_setting_data!=null && autofill_setting_data.size() >0){
      autoFillQuestionTable.deleteAll(userId,model.basic.form_id,formId,model.basic.question_id);
      autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data,userId,generateId,hhId,hhIndividualId);
    }

    //field skip pattern
    if(model.logic!=null){
      List<FieldSkipPatternModel> logicList=model.logic.field_skip_pattern;
      if(logicList!=null && logicList.size()>0){
        patternTable.deleteItems(userId,model.basic.form_id,formId,model.basic.question_id);
        patternTable.insertToTable(model.logic.field_skip_pattern,userId,model.basic.form_id,formId);
      }
    }

    //dynamic eligibility setting
    List<DynamicEligibilitySettingModel> dynamic_eligibility= model.basic.dynamic_eligibility;
    if(dynamic_eligibility!=null && dynamic_eligibility.size() >0){
      dynamicEligibilityTable.deleteAll(userId,model.basic.form_id,formId,model.basic.question_id);
      dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility,userId,generateId,hhId,hhIndividualId);
    }
    //month calculation
    List<MonthCalculationModel> monthCalculationModels=model.basic.month_calculation;
    if(monthCalculationModels !=null && monthCalculationModels.size()>0){
      monthCalculationTable.deleteAll(userId,model.basic.form_id,formId,model.basic.question_id);
      monthCalculationTable.insertToTable(model.basic.month_calculation,userId,generateId,hhId,hhIndividualId);
    }
    List<SkipSettingModel> skipSettingModels=model.basic.skip_setting_data;
    if(skipSettingModels!=null && skipSettingModels.size() >0){
      skipSettingTable.deleteAll(userId,model.basic.form_id,formId,model.basic.question_id);
      skipSettingTable.insertToTable(model.basic.skip_setting_data,userId,generateId,hhId,hhIndividualId);
    }

    //validation condition logic
    if(model.logic!=null){
      List<ValidationConditionModel> visitTablesList=model.logic.validation_conditions;
      if(visitTablesList!=null && visitTablesList.size()>0){
        validationConditionTable.deleteItems(userId,model.basic.form_id,formId,model.basic.question_id);
        validationConditionTable.insertToTable(model.logic.validation_conditions,userId,formId,model.basic.question_id);
      }
    }

    //form skip pattern
    if(model.logic!=null){
      List<FormSkipPatternModel> formList=model.logic.form_skip_pattern;
      if(formList!=null && formList.size()>0){
        formSkipPatternTable.deleteAll(userId,model.basic.form_id,formId,model.basic.question_id);
        formSkipPatternTable.insertToTable(model.logic.form_skip_pattern,userId,model.basic.form_id,formId);
      }
    }



    // Matches on question_id alone, so every stored row for this question is rewritten, whatever
    // the user, household or generated instance. The return value is the number of rows changed.
    long insert = myDataBase.updateWithOnConflict("hh_sero_form", cv, "question_id=?", new String[]{model.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
    Log.e("Insertion", String.valueOf(insert));

    // The handle is closed only when this method opened it through dbHelper.
    if (dbHelper != null)
      myDataBase.close();

    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        List<QuestionDetailsModel> mulQuesList = list.get(i).multiFieldList;
        for (int j = 0; j < mulQuesList.size(); j++) {
          QuestionDetailsModel innerObj = mulQuesList.get(j);
          // The handle may have been closed just above when it came from dbHelper, so it is
          // reopened through the shared DbHelper instance before each nested lookup and update.
          if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
          }

          // Only nested questions that already have a row in the multifield table are updated. A
          // nested question with no existing row is passed over, not inserted.
          boolean isMultiForm = new MultifieldHHSeroFormTable(myDataBase).isExist(innerObj.basic.question_id);
          if(isMultiForm){
            if (!myDataBase.isOpen()) {
              myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
            }
            MultifieldHHSeroFormTable table= new MultifieldHHSeroFormTable(myDataBase);
            table.updateSingleQuestion(innerObj, userId, list.get(i).multiFieldId, formId, generateId, hhId, hhIndividualId, optionType);

          }



        }
      }
    }


  }

  /**
   * Sets the skip flag for one question of one household member across every generated instance,
   * since generate_id is not part of the filter.
   */
  public void updateSkipQuestion(String userId, String questionId, String formId, String langId, String hhIndividualId, int skipQuestion, String questionSkipFrom, String hhid) {
    if (dbHelper != null) {
      myDataBase = dbHelper.getWritableDatabase();
    }

    ContentValues cv = new ContentValues();

    // A value of 1 means skipped and clears the stored answer. Any other value keeps the answer.
    if(skipQuestion==1){
      cv.put("answer", "");
    }
    cv.put("skip_question", skipQuestion);
    cv.put("question_skip_from",questionSkipFrom);
    String whereClause="question_id = ?";
    whereClause=whereClause+" AND form_id = ?";
    whereClause=whereClause+" AND lang_id = ?";
    whereClause=whereClause+" AND user_id = ?";
    whereClause=whereClause+" AND hh_id = ?";
    whereClause=whereClause+" AND hh_individual_id = ?";

    // The bind values must follow the placeholder order in whereClause: question, form, language,
    // user, household, individual.
    myDataBase.update("hh_sero_form", cv, whereClause, new String[]{questionId,formId,langId,userId,hhid,hhIndividualId});

    if (dbHelper != null)
      myDataBase.close();
  }

  /**
   * Same as the overload above, but limited to a single generate_id. Skipping also resets
   * question_pointer to 0.
   */
  public void updateSkipQuestion(String userId, String questionId, String formId, String langId, String hhIndividualId, int skipQuestion, String generateId, String questionSkipFrom, String hhid) {
    if (dbHelper != null) {
      myDataBase = dbHelper.getWritableDatabase();
    }

    ContentValues cv = new ContentValues();

    cv.put("skip_question", skipQuestion);
    if(skipQuestion==1){
      cv.put("answer", "");
      cv.put("question_pointer", 0);
    }
    cv.put("question_skip_from",questionSkipFrom);
    String whereClause="question_id = ?";
    whereClause=whereClause+" AND form_id = ?";
    whereClause=whereClause+" AND lang_id = ?";
    whereClause=whereClause+" AND generate_id = ?";
    whereClause=whereClause+" AND user_id = ?";
    whereClause=whereClause+" AND hh_id = ?";
    whereClause=whereClause+" AND hh_individual_id = ?";

    // The bind order matches whereClause: question, form, language, generate, user, household,
    // individual.
    myDataBase.update("hh_sero_form", cv, whereClause, new String[]{questionId,formId,langId,generateId,userId,hhid,hhIndividualId});

    if (dbHelper != null)
      myDataBase.close();
  }

}
