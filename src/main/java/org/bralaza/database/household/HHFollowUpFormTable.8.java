package org.bralaza.database.household;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Loads the questions and saved answers of one follow-up form from hh_followup_form_questions, for
 * one household member and one generate_id, and attaches the per-question replacement, autofill
 * and logic data. When dbHelper is null, myDataBase is used as it stands and is never closed here,
 * and none of the extra per-question lookups run.
 */
public class HHFollowUpFormTable
{
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    /**
     * Multi-field question ids found by getAllQuestionAnswerListTwo. The list is rebuilt at the
     * start of every call, so it only ever reflects the most recent call on this instance.
     */
    private List<MultiFieldIdWithList> list;

    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String user_id,String  project, String site_id, String village_id,
                                                                 String form_id,String lang_id,String hh_individual_id ,String generate_id ,String hh_id) {
        // Without dbHelper, myDataBase must already be open. If it is null, the query throws, the
        // outer catch swallows it, and an empty list is returned.
        if(dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor;
        list = new ArrayList<>();
        List<FormQuestionDbModel> fQAList = new ArrayList<>();
        try {
            // The nine selection arguments must stay in the same order as the placeholders: user,
            // project, site, village, form, generate, lang, hh_id, individual. Ordering by
            // field_order makes the list follow the form's question order.
            cursor = myDataBase.query("hh_followup_form_questions",
                    null, "user_id=? AND project_id=? AND " +
                            "hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND "
                            + "lang_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id,project,site_id,village_id,form_id,generate_id,lang_id,hh_id,hh_individual_id},null,null, "field_order",null );

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
                        formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                        formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                        formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        formQuestionModel.options=getOptions(cursor.getString(cursor.getColumnIndex("options")));

                        formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                        formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                        // A null question_type throws here. The outer catch then ends the whole
                        // read, and only the rows already added are returned.
                        if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                            // Multi-field answers are collected from MultifieldHHFollowupTable below
                            try {
                                MultiFieldIdWithList model = new MultiFieldIdWithList();
                                model.multiFieldId = formQuestionModel.questionId;
                                list.add(model);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            // MultipleFields rows skip the answer column, so their answer stays
                            // null unless the merge step below fills it.
                            formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        }

                        formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        formQuestionModel.isAnswer=cursor.getString(cursor.getColumnIndex("is_answer"));
                        formQuestionModel.visited=cursor.getString(cursor.getColumnIndex("visited"));
                        formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        formQuestionModel.matrixType=cursor.getString(cursor.getColumnIndex("matrix_type"));
                        formQuestionModel.matrixColumn=cursor.getString(cursor.getColumnIndex("matrix_column"));
                        formQuestionModel.matrixRow=cursor.getString(cursor.getColumnIndex("matrix_row"));
                        formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        formQuestionModel.future_date=cursor.getString(cursor.getColumnIndex("future_date"));
                        formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        formQuestionModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        formQuestionModel.max_length=cursor.getString(cursor.getColumnIndex("max_length"));
                        formQuestionModel.minimum=cursor.getString(cursor.getColumnIndex("minimum"));
                        formQuestionModel.maximum=cursor.getString(cursor.getColumnIndex("maximum"));
                        formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        formQuestionModel.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        formQuestionModel.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

                        formQuestionModel.advance_checkbox_setting =cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                        formQuestionModel.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        formQuestionModel.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        formQuestionModel.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                        formQuestionModel.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                        formQuestionModel.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                        formQuestionModel.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                        formQuestionModel.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                        formQuestionModel.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        formQuestionModel.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));

                        formQuestionModel.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                        formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

                        formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                        formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                        fQAList.add(formQuestionModel);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    if(dbHelper != null)
                        myDataBase.close();
                }
            }
            // Title replacement and autofill are looked up by the row's formId, while the logic
            // tables use the form_id argument. Both are the same value, because the query filters
            // on form_id.
            if(dbHelper != null) {
                for (int i = 0; i < fQAList.size(); i++) {
                    QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                    fQAList.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, fQAList.get(i).formId, fQAList.get(i).questionId));

                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                    fQAList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, fQAList.get(i).formId, fQAList.get(i).questionId));

                    // A fresh LogicModel is built per question, so no skip or validation data is
                    // shared between questions.
                    LogicModel model = new LogicModel();

                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, fQAList.get(i).questionId);


                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                    model.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, fQAList.get(i).questionId);

                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                    model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, fQAList.get(i).questionId);



                    fQAList.get(i).logic=model;

                }
            }

        // This merge runs only when dbHelper is set, after the lookups above. Without dbHelper,
        // MultipleFields questions keep a null answer.
        if(dbHelper != null) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                            // Each multi-field question has its own try, so one failing lookup
                            // leaves only that answer unset and the rest are still merged.
                            try {
                                MultifieldHHFollowupTable followupTable=new MultifieldHHFollowupTable(context);
                                List<FormQuestionDbModel> followupTableAllQuestionList = followupTable.getAllQuestionAnswerList(user_id,
                                        list.get(i).multiFieldId, project, site_id, village_id, form_id, lang_id, hh_individual_id, hh_id);
                                for (int k = 0; k < fQAList.size(); k++) {
                                    // The id match ignores case. The break means only the first
                                    // matching question receives the merged answer.
                                    if (fQAList.get(k).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        List<String> data = new ArrayList<>();
                                        for (int l = 0; l < followupTableAllQuestionList.size(); l++) {
                                            data.add(followupTableAllQuestionList.get(l).getAnswer());
                                        }
                                        Gson gson = new Gson();
                                        // The answer becomes gson.t of the sub-answers, taken in
                                        // the order MultifieldHHFollowupTable returns them. For
                                        // example, sub-answers "12" and "yes" give gson.t(["12",
                                        // "yes"]). If there are no sub-rows, the list passed in is
                                        // empty.
                                        fQAList.get(k).answer = gson.t(data);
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
            // Any exception while reading rows or merging ends the method here. The rows collected
            // so far are still returned rather than an error.
            e.printStackTrace();
        }
        return fQAList;
    }

    /**
     * Same row mapping as getAllQuestionAnswerListTwo, limited to the question ids in
     * question_ids. Unlike that method, answers are read straight from the answer column for every
     * type, with no multi-field merge, and dynamic_query is also read.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String user_id, String  project, String site_id, String village_id, String form_id, String lang_id, String hh_individual_id,String question_ids,String generated_id,String hh_id) {
        if(dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor;
        List<FormQuestionDbModel> fQAList = new ArrayList<>();
        try {
            // question_ids is an already formatted IN list; its entries and the single values are bound as arguments
            List<String> questionIdList = parseInList(question_ids);
            // The argument order must match the WHERE clause: user, project, site, generate_id,
            // village, form, lang, hh_id, individual, then the question ids. generated_id is
            // fourth because generate_id follows hh_site_id in the SQL.
            List<String> args = new ArrayList<>();
            // String.valueOf turns a null argument into the text "null". That text is then bound
            // and compared instead of SQL NULL, so such a filter matches only rows holding that
            // literal text.
            args.add(String.valueOf(user_id));
            args.add(String.valueOf(project));
            args.add(String.valueOf(site_id));
            args.add(String.valueOf(generated_id));
            args.add(String.valueOf(village_id));
            args.add(String.valueOf(form_id));
            args.add(String.valueOf(lang_id));
            args.add(String.valueOf(hh_id));
            args.add(String.valueOf(hh_individual_id));
            StringBuilder placeholders = new StringBuilder();
            // One "?" per parsed id, appended after the nine fixed arguments to line up with the
            // trailing IN list. For example, "'q1','q2'" gives "?,?" with q1 and q2 as the last
            // two arguments.
            for (int p = 0; p < questionIdList.size(); p++) {
                if (p > 0)
                    placeholders.append(",");
                placeholders.append("?");
                args.add(questionIdList.get(p));
            }
            // There is no ORDER BY here, so the row order is whatever SQLite returns, not
            // field_order. If question_ids parses to nothing, the clause is "IN ()", which SQLite
            // accepts and which matches no rows.
            cursor = myDataBase.rawQuery("SELECT * FROM hh_followup_form_questions WHERE "+
                            "user_id = ? AND project_id = ?" +
                            " AND hh_site_id = ? AND generate_id = ?" +
                            " AND hh_village_id = ? AND form_id = ?" +
                            " AND lang_id = ? AND hh_id = ?" +
                            " AND hh_individual_id = ? AND question_id IN (" + placeholders + ")"
                    , args.toArray(new String[0]));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
                        formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                        formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                        formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        formQuestionModel.options=getOptions(cursor.getString(cursor.getColumnIndex("options")));

                        formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));

                        formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        formQuestionModel.isAnswer=cursor.getString(cursor.getColumnIndex("is_answer"));
                        formQuestionModel.visited=cursor.getString(cursor.getColumnIndex("visited"));
                        formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        formQuestionModel.matrixType=cursor.getString(cursor.getColumnIndex("matrix_type"));
                        formQuestionModel.matrixColumn=cursor.getString(cursor.getColumnIndex("matrix_column"));
                        formQuestionModel.matrixRow=cursor.getString(cursor.getColumnIndex("matrix_row"));
                        formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        formQuestionModel.future_date=cursor.getString(cursor.getColumnIndex("future_date"));
                        formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        formQuestionModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        formQuestionModel.max_length=cursor.getString(cursor.getColumnIndex("max_length"));
                        formQuestionModel.minimum=cursor.getString(cursor.getColumnIndex("minimum"));
                        formQuestionModel.maximum=cursor.getString(cursor.getColumnIndex("maximum"));
                        formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        formQuestionModel.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        formQuestionModel.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));


                        formQuestionModel.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                        formQuestionModel.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        formQuestionModel.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        formQuestionModel.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                        formQuestionModel.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                        formQuestionModel.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                        formQuestionModel.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                        formQuestionModel.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                        formQuestionModel.dynamic_query=cursor.getString(cursor.getColumnIndex("dynamic_query"));
                        formQuestionModel.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        formQuestionModel.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));

                        formQuestionModel.equation=cursor.getString(cursor.getColumnIndex("question_equation"));


                        formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

                        formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                        fQAList.add(formQuestionModel);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The finally block closes the database whether or not the query threw, before the
            // per-question lookups below.
            if(dbHelper != null)
                myDataBase.close();
        }
        // These lookups sit outside the try, so any exception they throw reaches the caller
        // instead of being swallowed.
        if(dbHelper != null) {
            for (int i = 0; i < fQAList.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                // Unlike getAllQuestionAnswerListTwo, replacement and autofill use the form_id
                // argument here. That equals each row's formId, because the query filters on it.
                fQAList.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, form_id, fQAList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                fQAList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, fQAList.get(i).questionId));

                LogicModel model = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, fQAList.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                model.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, fQAList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, fQAList.get(i).questionId);


                fQAList.get(i).logic=model;


            }
        }
        return fQAList;
    }

    /**
     * Splits an IN-style list into plain values. Null input gives an empty list, and empty or
     * blank entries are dropped. The split is on every comma, quoted or not. For example, "'x,y'"
     * yields "'x" and "y'", and neither has its quotes removed.
     */
    private static List<String> parseInList(String values) {
        List<String> result = new ArrayList<>();
        if (values == null)
            return result;
        for (String part : values.split(",")) {
            String v = part.trim();
            if (v.isEmpty())
                continue;
            // Only a matching pair of single or double quotes is removed. The length check keeps a
            // lone quote character as a value. Mixed quotes such as 'a" stay as written.
            if (v.length() >= 2 && ((v.startsWith("'") && v.endsWith("'")) || (v.startsWith("\"") && v.endsWith("\"")))) {
                String q = v.substring(0, 1);
                // Inside the stripped value, a doubled quote of the same kind collapses to one.
                // For example, 'it''s' becomes it's and "a""b" becomes a"b.
                v = v.substring(1, v.length() - 1).replace(q + q, q);
            }
            result.add(v);
        }
        return result;
    }

}
