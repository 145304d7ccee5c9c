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
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Table class for potential follow-up questions and answers.
 * It reads question rows and single answers from the local database, and fills in related settings.
 */
public class PotentialFollowUpQuestionAnswerTable {

    /**
     * May be null. The list methods and most answer lookups then skip both opening and closing
     * myDataBase and use the field as it stands.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;
    /**
     * Ids of MultipleFields questions, appended while rows are read. Both list methods read them
     * back to attach child questions to the matching rows.
     */
    private List<MultiFieldIdWithList> list;
   
   /**
    * Reads one section's questions for a user, project, activity, subject, language and
    * stakeholder, ordered by field_order. form_id is not part of the row filter; it is only passed
    * to the skip-pattern and validation lookups.
    */
   public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id,String project_id,String activity_id,String subject_id,String form_id,String lang_id,String stakeHolderId,String section_id,String questionId)
    {
        // Without dbHelper, myDataBase is used as it stands and is not closed here. If it is null,
        // the query throws into the outer catch and an empty list is returned.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // Always returned and never null: it is empty when no rows match or the query fails.
        List<QuestionDetailsModel> list1 = new ArrayList<QuestionDetailsModel>();

        try {
            Cursor cursor = myDataBase.query("potential_followup_form", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, lang_id, section_id, stakeHolderId}, null, null,
                    "field_order", null);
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
                    // Rows arrive sorted by field_order, with NULLs first in SQLite. The value is
                    // kept as text, so a field_order of 12 becomes "12".
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    String jsonv = cursor.getString(cursor.getColumnIndex("help_text"));
                    model.basic.helptext = gson.k(jsonv, HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A null question_type throws here. The outer catch then returns only the rows
                    // read so far, with no logic, replacement or multifield data attached to any
                    // of them.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            // remembered so its child questions can be attached after the loop
                            MultiFieldIdWithList modelList = new MultiFieldIdWithList();
                            modelList.multiFieldId = model.basic.question_id;
                            // If list is null, the add throws and is caught just below. This
                            // question then gets no child questions, but the row itself is still
                            // kept.
                            list.add(modelList);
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
                    model.basic.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.basic.skip_setting =  cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String string = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<OptionsModel>();
                    // A parse failure stops the loop, and so does an element that is not a JSON
                    // object failing the cast. Options added before the failure stay, and the
                    // question is still kept.
                    try{
                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = jsonParser.a(string).j();
                        for (int i=0;i<jsonArray.size();i++){
                            JsonObject jsonObject = (JsonObject) jsonArray.u(i);
                            Gson gson1 = new Gson();
                            OptionsModel optionModel = gson1.g(jsonObject,OptionsModel.class);
                            model.option.add(optionModel);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    list1.add(model);
                    cursor.moveToNext();

                }
                cursor.close();
                // The database is closed before the per-question lookups below, and nothing after
                // this point uses myDataBase. Those lookups go through separate table objects
                // built from context.
                if (dbHelper != null)
                    myDataBase.close();
                // Enrichment runs only when dbHelper is set. Without it, the caller gets the plain
                // rows, with logic and multifield_option never assigned here.
                if (dbHelper != null){
                    for (int i = 0; i < list1.size(); i++) {
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        // Replacement and autofill data are looked up with each row's own form_id.
                        // The three logic lookups below use the form_id argument instead, and that
                        // argument does not filter the main query.
                        list1.get(i).basic.replacement_setting_data.addAll(table.getFormTitle(user_id, list1.get(i).basic.form_id,list1.get(i).basic.question_id));
                        AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
                        list1.get(i).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(user_id, list1.get(i).basic.form_id,list1.get(i).basic.question_id));
                        FormSkipPatternTable skipTable = new FormSkipPatternTable(context);
                        LogicModel logic = new LogicModel();
                        logic.form_skip_pattern = skipTable.getFormSkipPattern(user_id, form_id,list1.get(i).basic.question_id);
                        ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = conditionTable.getValidationCondition(user_id, form_id,list1.get(i).basic.question_id);
                        FieldSkipPatternTable patternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = patternTable.getFormSkipPattern(user_id, form_id,list1.get(i).basic.question_id);
                        list1.get(i).logic = logic;
                    }
                }
                // No child lookups run when list is null or empty.
                if (dbHelper != null && list != null && list.size()>0) {
                    for (int i = 0; i < list.size(); i++) {
                        try{
                            // A failure for one multifield id is caught inside this iteration, so
                            // the remaining ids are still processed.
                            PotentialMultifieldAnswerTable quesTable = new PotentialMultifieldAnswerTable(context);
                            List<QuestionDetailsModel> listOneChild = quesTable.getAllQuestion(user_id, list.get(i).multiFieldId, form_id, lang_id, stakeHolderId);
                            for (int j = 0; j < list1.size(); j++) {
                                // Question ids are matched ignoring case. Only the first matching
                                // question receives the children; a later question with the same
                                // id keeps its multifield_option as it was.
                                if (list1.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    list1.get(j).multifield_option = new ArrayList<>();
                                    list1.get(j).multifield_option.addAll(listOneChild);
                                    break;
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list1;
    }
    /**
     * Same reading as the overload above: one section's rows in field_order order, with logic,
     * replacement, autofill and multifield children attached only when dbHelper is set.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id,String project_id,String activity_id,String subject_id,String form_id,String lang_id,String stakeHolderId,String section_id)
    {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> list2 = new ArrayList<QuestionDetailsModel>();
        try {
            Cursor cursor = myDataBase.query("potential_followup_form", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, lang_id, section_id, stakeHolderId}, null, null,
                    "field_order", null);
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
                    Gson gson = new Gson();
                    String jsonv = cursor.getString(cursor.getColumnIndex("help_text"));
                    model.basic.helptext = gson.k(jsonv, HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Same rule as above: a null question_type ends the read, and only the rows
                    // gathered so far are returned, without enrichment.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            // remembered so its child questions can be attached after the loop
                            MultiFieldIdWithList modelList = new MultiFieldIdWithList();
                            modelList.multiFieldId = model.basic.question_id;
                            // A null list makes this add throw and get caught, so this question
                            // gets no child questions.
                            list.add(modelList);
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
                    model.basic.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.basic.skip_setting =  cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String string = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<OptionsModel>();
                    // A parse or cast failure keeps the options added before it, and the row is
                    // still added.
                    try{
                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = jsonParser.a(string).j();
                        for (int i=0;i<jsonArray.size();i++){
                            JsonObject jsonObject = (JsonObject) jsonArray.u(i);
                            Gson gson1 = new Gson();
                            OptionsModel optionModel = gson1.g(jsonObject,OptionsModel.class);
                            model.option.add(optionModel);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    list2.add(model);
                    cursor.moveToNext();

                }
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
                // The database was closed just above; the lookups here use their own table
                // objects.
                if (dbHelper != null){
                    for (int i = 0; i < list2.size(); i++) {
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        list2.get(i).basic.replacement_setting_data.addAll(table.getFormTitle(user_id, list2.get(i).basic.form_id,list2.get(i).basic.question_id));
                        AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
                        list2.get(i).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(user_id, list2.get(i).basic.form_id,list2.get(i).basic.question_id));
                        FormSkipPatternTable skipTable = new FormSkipPatternTable(context);
                        LogicModel logic = new LogicModel();
                        logic.form_skip_pattern = skipTable.getFormSkipPattern(user_id, form_id,list2.get(i).basic.question_id);
                        ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = conditionTable.getValidationCondition(user_id, form_id,list2.get(i).basic.question_id);
                        FieldSkipPatternTable patternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = patternTable.getFormSkipPattern(user_id, form_id,list2.get(i).basic.question_id);
                        list2.get(i).logic = logic;
                    }
                }
                if (dbHelper != null && list != null && list.size()>0) {
                    for (int i = 0; i < list.size(); i++) {
                        try{
                            PotentialMultifieldAnswerTable quesTable = new PotentialMultifieldAnswerTable(context);
                            List<QuestionDetailsModel> listOneChild = quesTable.getAllQuestion(user_id, list.get(i).multiFieldId, form_id, lang_id, stakeHolderId);
                            for (int j = 0; j < list2.size(); j++) {
                                // Matching ignores case and stops at the first question with this
                                // id.
                                if (list2.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    list2.get(j).multifield_option = new ArrayList<>();
                                    list2.get(j).multifield_option.addAll(listOneChild);
                                    break;
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list2;
    }

    public String getAnswerById(String user_id, String question_id)
    {
        // dbHelper must be set before calling, since there is no null check here. The stakeholder
        // is not filtered, so the first row for this user and question is returned whichever
        // stakeholder it belongs to.
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND question_id =? ",new String[]{user_id,question_id},
                null,null,null,null);
        // "" means no row matched. A matching row whose answer is NULL returns null instead.
        String name="";
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("answer"));
        }

        myDataBase.close();
        return name;
    }
    public String getAnswerById(String user_id, String question_id,String projectId,String stakeHolderId)
    {
        // When dbHelper is null, myDataBase is used as it stands and is left open. A null field
        // makes the query throw straight to the caller, since there is no catch here.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND question_id =? AND stakeholder_id =? ",
                new String[]{user_id,question_id,stakeHolderId},null,null,null,null);
        String name="";
        if (cursor!=null && cursor.getCount()>0){
            // Takes the last matching row, while the other answer lookups take the first. The
            // query has no ORDER BY, so which row is last depends on the order SQLite happens to
            // return them in.
            cursor.moveToLast();
            name = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (dbHelper != null)
            myDataBase.close();
        return name;
    }
    
    public String getAnswerById(String user_id, String question_id,String projectId,String stakeHolderId,String multiOptionKey)
    {
        String name="";
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND question_id =? AND stakeholder_id =? ",new String[]{user_id,question_id,stakeHolderId},
                null,null,null,null);
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (dbHelper != null)
            myDataBase.close();
        return name;
    }
    
    public String getAnswerByIdStakeHolder(String user_id, String question_id,String projectId,String stakeHolderId,String multiOptionKey)
    {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String name="";
        // This is the only answer lookup that closes the cursor in a finally block. Any failure,
        // including a null myDataBase when dbHelper is unset, is logged and "" is returned.
        Cursor cursor=null;
        try {
        cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND question_id =? AND stakeholder_id =? ",new String[]{user_id,question_id,stakeHolderId},
                null,null,null,null);
            if (cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                name = cursor.getString(cursor.getColumnIndex("answer"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor!=null){
                cursor.close();
            }
            // myDataBase is closed only when this method opened it through dbHelper.
            if (dbHelper != null)
                myDataBase.close();
        }
        return name;
    }
    
    public String getAnswerByIdStakeHolder(String user_id, String question_id,String projectId,String stakeHolderId)
    {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND question_id =? AND stakeholder_id =? ",new String[]{user_id,question_id,stakeHolderId},
                null,null,null,null);
        String name="";
        // Returns the first matching row for user, question and stakeholder; "" when none match.
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();

        return name;


    }

    public String getAnswerByIdStakeId(String user_id, String question_id,String stakeHolderId)
    {
        // dbHelper must be set before calling. The filter columns are listed in a different order
        // from getAnswerByIdStakeHolder, but the same rows match, and the first one is returned.
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND stakeholder_id =? AND question_id =? ",new String[]{user_id,stakeHolderId,question_id},
                null,null,null,null);
        String name="";
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("answer"));
        }

        myDataBase.close();
        return name;
    }
    
    public String getAnswerByIdStakeId(String user_id, String question_id,String stakeHolderId,String MultiId)
    {
        // Returns the same row as the three-argument getAnswerByIdStakeId for the same user,
        // question and stakeholder.
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND stakeholder_id =? AND question_id =? ",new String[]{user_id,stakeHolderId,question_id},
                null,null,null,null);
        String name="";
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("answer"));
        }

        myDataBase.close();
        return name;
    }

   
}
