package org.bralaza.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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
 * Reads the potential_two_form_question_answer table and turns its rows into question models or
 * single answer strings. Each method reopens myDataBase from dbHelper, so the field holds no state
 * that one call hands to the next.
 */
public class PotentialTwoFormQuestionAnswerTable {

    private Context context;
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    /**
     * Holds the question ids of MultipleFields rows found by getAllSectionQuestionList. Entries
     * are only appended in this class, so ids from earlier calls on the same instance stay in it
     * and are looked up again.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the questions of one section for the given user, project, activity, subject,
     * language and stakeholder, ordered by field_order. formId is not part of the filter and only
     * feeds the skip-pattern, validation and multifield lookups. With no matching rows the list is
     * empty, and any exception outside the inner try blocks returns the rows built so far.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id, String project_id, String activity_id, String subject_id,String formId, String langId,String stakeHolderId, String sectionId) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        // Without a helper, myDataBase keeps whatever handle an earlier call left. The close,
        // enrichment and multifield steps below also test this.dbHelper, so in that case only the
        // basic fields are filled.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> mainList=new ArrayList<>();
        try{
            // The argument array must follow the placeholder order, which puts lang before section
            // before stakeholder. That differs from the parameter order, so swapping values here
            // silently matches no rows.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ", new String[]{user_id, project_id, activity_id, subject_id,langId,sectionId,stakeHolderId}, null, null, "field_order", null);

            if(cursor!=null &&cursor.moveToFirst()){
                while(!cursor.isAfterLast()){
                    QuestionDetailsModel model=new QuestionDetailsModel();
                    model.basic=new BasicModel();
                    model.basic.question_id=cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id=cursor.getString(cursor.getColumnIndex("form_id"));
                    model.basic.question_key=cursor.getString(cursor.getColumnIndex("question_key"));
                    model.basic.question_title=cursor.getString(cursor.getColumnIndex("question_title"));
                    model.basic.question_image=cursor.getString(cursor.getColumnIndex("question_image"));
                    model.basic.question_type=cursor.getString(cursor.getColumnIndex("question_type"));
                    model.basic.required=cursor.getString(cursor.getColumnIndex("question_required"));
                    model.basic.default_value=cursor.getString(cursor.getColumnIndex("default_value"));
                    model.basic.validation_conditions=cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options=cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.basic.matrix_type=cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column=cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row=cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.basic.hidden=cursor.getString(cursor.getColumnIndex("hidden"));
                    model.basic.future_date=cursor.getString(cursor.getColumnIndex("future_date"));
                    // The column is read as an int and turned into text, so a NULL field_order
                    // comes back as "0" rather than null.
                    model.basic.field_order=String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions=cursor.getString(cursor.getColumnIndex("display_conditions"));
                    HelpText helpText=new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    model.basic.helptext=helpText;
                    model.basic.placeholder=cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length=cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum=cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum=cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id=cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id=cursor.getString(cursor.getColumnIndex("section_id"));
                    model.basic.no_of_values=cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // question_type is read again for the check. A NULL here makes
                    // equalsIgnoreCase throw, which the outer catch turns into an early return
                    // that drops this row and every row after it.
                    String question_type=cursor.getString(cursor.getColumnIndex("question_type"));
                    if(question_type.equalsIgnoreCase("MultipleFields")){
                        // The id is recorded in its own try so that a failure to add it does not
                        // drop the question row.
                        try {

                            MultiFieldIdWithList ext=new MultiFieldIdWithList();
                            ext.multiFieldId=model.basic.question_id;
                            list.add(ext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    model.basic.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.basic.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.basic.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.basic.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.basic.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.basic.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.basic.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.basic.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown=cursor.getString(cursor.getColumnIndex("unknown"));

                    String optionstring=cursor.getString(cursor.getColumnIndex("options"));
                    // option is set to an empty list before parsing. A null or unparsable options
                    // value then leaves it empty rather than null, and a failure partway through
                    // keeps the options added before it.
                    model.option=new ArrayList<>();
                    try {

                        JsonArray options = new JsonParser().a(optionstring).j();
                        for (int j = 0; j < options.size(); j++) {
                            JsonObject object = (JsonObject) options.u(j);
                            OptionsModel optionsModel = new Gson().g(object, OptionsModel.class);
                            model.option.add(optionsModel);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mainList.add(model);
                    // Without this step isAfterLast never becomes true and the loop does not end.
                    cursor.moveToNext();
                }
                cursor.close();
                // The database is closed before the per-question lookups below. Those lookups go
                // through other table classes built from context, not through myDataBase.
                if (this.dbHelper != null) {
                    myDataBase.close();
                }

                if (this.dbHelper != null) {
                    // Replacement and autofill data are looked up by each question's own form_id,
                    // while the three logic lookups use the formId argument. addAll appends to the
                    // lists of a model created in this call, so nothing from earlier calls is
                    // mixed in.
                    for (int i=0;i<mainList.size();i++){
                        QuestionTitleReplacementTable titleReplacementTable=new QuestionTitleReplacementTable(context);
                        mainList.get(i).basic.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(user_id,mainList.get(i).basic.form_id,mainList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillTable=new AutoFillQuestionTable(context);
                        mainList.get(i).basic.autofill_setting_data.addAll(autoFillTable.getFormTitle(user_id,mainList.get(i).basic.form_id,mainList.get(i).basic.question_id));

                        LogicModel logicModel=new LogicModel();

                        FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(user_id,formId,mainList.get(i).basic.question_id);

                        ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                        logicModel.validation_conditions=validationConditionTable.getValidationCondition(user_id,formId,mainList.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(user_id,formId,mainList.get(i).basic.question_id);
                        mainList.get(i).logic=logicModel;
                    }
                }
                // Each recorded MultipleFields id loads its sub-questions and attaches them to the
                // first question whose id matches, ignoring case. break stops at that first match.
                // An id with no match in mainList is still queried, and its result is discarded.
                if (this.dbHelper != null && list!=null && list.size()>0) {

                    for(int k=0;k< list.size();k++) {

                        // Each id is handled in its own try, so one failed sub-question lookup
                        // leaves the others and the rest of mainList intact.
                        try {
                            PotentialTwoMultifieldAnswerTable ext=new PotentialTwoMultifieldAnswerTable(context);
                            List<QuestionDetailsModel> res=ext.getAllQuestion(user_id,list.get(k).multiFieldId,formId,langId,stakeHolderId);
                            for(int n=0;n<mainList.size();n++) {
                                if (mainList.get(n).basic.question_id.equalsIgnoreCase(list.get(k).multiFieldId)) {
                                    mainList.get(n).multifield_option=new ArrayList<>();
                                    mainList.get(n).multifield_option.addAll(res);

                                    break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return mainList;
    }

    /**
     * Runs the same query and enrichment as the eight-argument version above, and the comments
     * there apply here too. The section filter is the same, so the result holds every question of
     * the section.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id, String project_id, String activity_id, String subject_id,String formId, String langId,String stakeHolderId, String sectionId,String question_id) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> mainList=new ArrayList<>();
        try{
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ", new String[]{user_id, project_id, activity_id, subject_id,langId,sectionId,stakeHolderId}, null, null, "field_order", null);

            if(cursor!=null &&cursor.moveToFirst()){
                while(!cursor.isAfterLast()){
                    QuestionDetailsModel model=new QuestionDetailsModel();
                    model.basic=new BasicModel();
                    model.basic.question_id=cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id=cursor.getString(cursor.getColumnIndex("form_id"));
                    model.basic.question_key=cursor.getString(cursor.getColumnIndex("question_key"));
                    model.basic.question_title=cursor.getString(cursor.getColumnIndex("question_title"));
                    model.basic.question_image=cursor.getString(cursor.getColumnIndex("question_image"));
                    model.basic.question_type=cursor.getString(cursor.getColumnIndex("question_type"));
                    model.basic.required=cursor.getString(cursor.getColumnIndex("question_required"));
                    model.basic.default_value=cursor.getString(cursor.getColumnIndex("default_value"));
                    model.basic.validation_conditions=cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options=cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.basic.matrix_type=cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column=cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row=cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.basic.hidden=cursor.getString(cursor.getColumnIndex("hidden"));
                    model.basic.future_date=cursor.getString(cursor.getColumnIndex("future_date"));
                    model.basic.field_order=String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions=cursor.getString(cursor.getColumnIndex("display_conditions"));
                    HelpText helpText=new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    model.basic.helptext=helpText;
                    model.basic.placeholder=cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length=cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum=cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum=cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id=cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id=cursor.getString(cursor.getColumnIndex("section_id"));
                    model.basic.no_of_values=cursor.getString(cursor.getColumnIndex("no_of_values"));
                    String question_type=cursor.getString(cursor.getColumnIndex("question_type"));
                    if(question_type.equalsIgnoreCase("MultipleFields")){
                        try {

                            MultiFieldIdWithList ext=new MultiFieldIdWithList();
                            ext.multiFieldId=model.basic.question_id;
                            list.add(ext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    model.basic.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.basic.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.basic.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.basic.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.basic.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.basic.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.basic.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.basic.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown=cursor.getString(cursor.getColumnIndex("unknown"));

                    String optionstring=cursor.getString(cursor.getColumnIndex("options"));
                    model.option=new ArrayList<>();
                    try {

                        JsonArray options = new JsonParser().a(optionstring).j();
                        for (int j = 0; j < options.size(); j++) {
                            JsonObject object = (JsonObject) options.u(j);
                            OptionsModel optionsModel = new Gson().g(object, OptionsModel.class);
                            model.option.add(optionsModel);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mainList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
                if (this.dbHelper != null) {
                    myDataBase.close();
                }

                if (this.dbHelper != null) {
                    for (int i=0;i<mainList.size();i++){
                        QuestionTitleReplacementTable titleReplacementTable=new QuestionTitleReplacementTable(context);
                        mainList.get(i).basic.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(user_id,mainList.get(i).basic.form_id,mainList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillTable=new AutoFillQuestionTable(context);
                        mainList.get(i).basic.autofill_setting_data.addAll(autoFillTable.getFormTitle(user_id,mainList.get(i).basic.form_id,mainList.get(i).basic.question_id));

                        LogicModel logicModel=new LogicModel();

                        FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(user_id,formId,mainList.get(i).basic.question_id);

                        ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                        logicModel.validation_conditions=validationConditionTable.getValidationCondition(user_id,formId,mainList.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(user_id,formId,mainList.get(i).basic.question_id);
                        mainList.get(i).logic=logicModel;
                    }
                }
                if (this.dbHelper != null && list!=null && list.size()>0) {

                    for(int k=0;k< list.size();k++) {

                        try {
                            PotentialTwoMultifieldAnswerTable ext=new PotentialTwoMultifieldAnswerTable(context);
                            List<QuestionDetailsModel> res=ext.getAllQuestion(user_id,list.get(k).multiFieldId,formId,langId,stakeHolderId);
                            for(int n=0;n<mainList.size();n++) {
                                if (mainList.get(n).basic.question_id.equalsIgnoreCase(list.get(k).multiFieldId)) {
                                    mainList.get(n).multifield_option=new ArrayList<>();
                                    mainList.get(n).multifield_option.addAll(res);

                                    break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return mainList;
    }

    /**
     * Returns the answer of the first row for this user and question across all stakeholders, or
     * "" when there is none. No order is given, so with several matching rows the choice is up to
     * SQLite. This overload has no null check on dbHelper.
     */
    public String getAnswerById(String user_id, String ques_id) {
        String answer="";
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" + " AND question_id =? ",
                new String[]{user_id, ques_id},
                null, null, null, null);
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();

            // A stored NULL answer is returned as null, not as the "" default.
            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        myDataBase.close();

        return answer;
    }
    /**
     * Filters by stakeholder as well. Unlike the other lookups it takes the last matching row, so
     * with duplicate rows it can return a different answer than the five-argument overload.
     */
    public String getAnswerById(String user_id, String ques_id,String answer_id,String stakeholder_id) {

        String answer="";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" + " AND question_id =? "+ " AND stakeholder_id =? ",
                new String[]{user_id, ques_id,stakeholder_id},
                null, null, null, null);
        if (cursor != null && cursor.getCount()>0) {
            // With no ORDER BY, "last" means the last row in the order SQLite happens to return
            // them.
            cursor.moveToLast();
            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        if (this.dbHelper != null)
        myDataBase.close();

        return answer;
    }

    /**
     * Uses the same filter as the four-argument overload but takes the first matching row instead
     * of the last.
     */
    public String getAnswerById(String user_id, String ques_id,String answer_id,String stakeholder_id,String tableName) {

        String answer="";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" + " AND question_id =? "+ " AND stakeholder_id =? ",
                new String[]{user_id, ques_id,stakeholder_id},
                null, null, null, null);
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        if (this.dbHelper != null)
        myDataBase.close();

        return answer;
    }
    /**
     * Uses the same filter and first-row choice as the five-argument getAnswerById, and closes the
     * cursor before the database.
     */
    public String getAnswerByIdStakeHolder(String user_id, String ques_id,String answer_id,String stakeholder_id) {

        String answer="";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" + " AND question_id =? "+ " AND stakeholder_id =? ",
                new String[]{user_id, ques_id,stakeholder_id},
                null, null, null, null);
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();

            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        // This line runs even when the query returned no rows, so an empty result still releases
        // the cursor.
        cursor.close();
        if (this.dbHelper != null)
        myDataBase.close();

        return answer;
    }


    /**
     * Runs the same lookup as the four-argument getAnswerByIdStakeHolder and returns its first
     * matching row.
     */
    public String getAnswerByIdStakeHolder(String user_id, String ques_id,String answer_id,String stakeholder_id,String tableName) {

        String answer="";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" + " AND question_id =? "+ " AND stakeholder_id =? ",
                new String[]{user_id, ques_id,stakeholder_id},
                null, null, null, null);
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();

            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        cursor.close();
        if (this.dbHelper != null)
        myDataBase.close();

        return answer;
    }

    /**
     * The placeholders list stakeholder before question, which differs from the parameter order.
     * The argument array follows the placeholders, and both must change together. This overload
     * has no null check on dbHelper.
     */
    public String getAnswerByIdStakeId(String user_id, String ques_id,String stakeholder_id) {
        String answer="";
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" +" AND stakeholder_id =?"+ " AND question_id =? ",
                new String[]{user_id,stakeholder_id, ques_id},
                null, null, null, null);
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();

            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        myDataBase.close();

        return answer;
    }

    /**
     * Runs the same lookup as the three-argument getAnswerByIdStakeId and takes the first row, or
     * returns "" when none match.
     */
    public String getAnswerByIdStakeId(String user_id, String ques_id,String stakeholder_id,String tableName) {
        String answer="";
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" +" AND stakeholder_id =?"+ " AND question_id =? ",
                new String[]{user_id,stakeholder_id, ques_id},
                null, null, null, null);
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();

            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        myDataBase.close();

        return answer;
    }

}
