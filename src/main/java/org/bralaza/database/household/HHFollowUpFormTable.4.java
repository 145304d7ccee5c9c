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
 * Loads the household follow-up questions for one person from hh_followup_form_questions, in
 * field_order, and attaches each question's replacement, autofill and logic settings.
 */
public class HHFollowUpFormTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;


    /**
     * Returns one model per stored row for this user, project, site, village, form, generate id,
     * language, household and individual. On any exception while reading, the rows read so far are
     * returned and the error is only printed. If the query itself fails, the list is empty.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userName, String projectName,
                                                              String siteName, String villageName,
                                                              String formName, String lang,
                                                              String indvId, String generateId, String hhId) {
        // When dbHelper is null, myDataBase is used as it already is, this method does not close
        // it, and the enrichment below is skipped. If myDataBase is also null, the query throws
        // and an empty list is returned.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // This local list shadows the field of the same name, which this method does not touch.
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            FormQuestionDbModel formQuestionDbModel;
            // The selection arguments follow the placeholder order, not the parameter order. For
            // example, indvId is passed last because hh_individual_id is the last placeholder.
            // Sorting by field_order makes the list index follow the form's field order.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userName, projectName, siteName, villageName, formName, generateId,
                            lang, hhId, indvId}, null, null, "field_order", null);
            // An empty result returns an empty list. getColumnIndex gives -1 for a missing column,
            // and the getter then throws, which ends the read with a partial list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    formQuestionDbModel.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionDbModel.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionDbModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    formQuestionDbModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    formQuestionDbModel.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionDbModel.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionDbModel.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionDbModel.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                    formQuestionDbModel.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                    formQuestionDbModel.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionDbModel.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionDbModel.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                    formQuestionDbModel.setMultifield_option(cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formQuestionDbModel.setNo_of_values(cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formQuestionDbModel.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    formQuestionDbModel.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionDbModel.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionDbModel.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionDbModel.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionDbModel.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionDbModel.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionDbModel.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionDbModel.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionDbModel.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionDbModel.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionDbModel.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionDbModel.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionDbModel.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                    // help_text is parsed as JSON into HelpText. A parse failure ends the read
                    // like any other exception here.
                    formQuestionDbModel.setHelptext(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                    formQuestionDbModel.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionDbModel.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionDbModel.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionDbModel.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionDbModel.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    formQuestionDbModel.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
                    formQuestionDbModel.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
                    formQuestionDbModel.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
                    formQuestionDbModel.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
                    formQuestionDbModel.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
                    formQuestionDbModel.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.setEquation(cursor.getString(cursor.getColumnIndex("question_equation")));
                    formQuestionDbModel.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));
                    formQuestionDbModel.setRelational(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    formQuestionDbModel.setCurrent_date_time(cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    list.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed before the enrichment loop below, so the per-question lookups
            // run after this cursor is finished.
            if (dbHelper != null)
                myDataBase.close();
        }
        if (dbHelper != null) {
            // Replacement and autofill lookups use each row's form id, while the logic lookups use
            // formName. Both give the same value because the query only matches form_id =
            // formName.
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userName, list.get(i).getFormId(), list.get(i).getQuestionId()));

                AutoFillQuestionTable autofillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autofillQuestionTable.getFormTitle(userName, list.get(i).getFormId(), list.get(i).getQuestionId()));
                // Each question gets a fresh LogicModel holding its form skip pattern, validation
                // conditions and field skip pattern.
                LogicModel logicModel = new LogicModel();
                logicModel.setForm_skip_pattern(new FormSkipPatternTable(context).getFormSkipPattern(userName, formName, list.get(i).getQuestionId()));
                logicModel.setValidation_conditions(new ValidationConditionTable(context).getValidationCondition(userName, formName, list.get(i).getQuestionId()));
                logicModel.setField_skip_pattern(new FieldSkipPatternTable(context).getFormSkipPattern(userName, formName, list.get(i).getQuestionId()));
                list.get(i).setLogic(logicModel);
            }
        }
        return list;
    }

    /**
     * Same as getAllQuestionAnswerList, except rows are selected by group_id instead of
     * generate_id. Multi-field questions then have their answer replaced by their sub-field
     * answers.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userName,
                                                                    String projectName,
                                                                    String siteName,
                                                                    String villageName,
                                                                    String formName,
                                                                    String lang,
                                                                    String indvId,
                                                                    String groupId,
                                                                    String hhId) {
        // i is shared by the enrichment loop and the multi-field loop. Each loop resets it to 0.
        int i;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // Resets the field list of multi-field ids on every call. The local list declared next
        // shadows it, so from here on plain list means the question list and this.list means the
        // field.
        list = new ArrayList<>();
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            FormQuestionDbModel formQuestionDbModel;
            // Placeholders and arguments must stay in the same order. group_id takes the slot that
            // generate_id has in the other query.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null,
                "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ",
                new String[]{userName, projectName, siteName, villageName, formName,
                        lang, groupId, hhId, indvId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    formQuestionDbModel.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionDbModel.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionDbModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    formQuestionDbModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    formQuestionDbModel.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionDbModel.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionDbModel.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionDbModel.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                    formQuestionDbModel.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                    formQuestionDbModel.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionDbModel.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionDbModel.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                    formQuestionDbModel.setMultifield_option(cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formQuestionDbModel.setNo_of_values(cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formQuestionDbModel.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    formQuestionDbModel.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionDbModel.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionDbModel.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionDbModel.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionDbModel.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionDbModel.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionDbModel.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionDbModel.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionDbModel.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionDbModel.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionDbModel.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionDbModel.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionDbModel.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                    formQuestionDbModel.setHelptext(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                    formQuestionDbModel.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionDbModel.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionDbModel.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionDbModel.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionDbModel.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    formQuestionDbModel.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
                    formQuestionDbModel.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
                    formQuestionDbModel.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
                    formQuestionDbModel.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
                    formQuestionDbModel.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
                    formQuestionDbModel.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.setEquation(cursor.getString(cursor.getColumnIndex("question_equation")));
                    formQuestionDbModel.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));
                    formQuestionDbModel.setRelational(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    formQuestionDbModel.setCurrent_date_time(cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    list.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                // The cursor is closed only when at least one row was found.
                cursor.close();
            }
        } catch (Exception e) {
            // The rows read so far are still returned and still enriched below.
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        // Enrichment runs only when dbHelper is set, after the database has been closed in the
        // finally block.
        if (dbHelper != null) {
            for (i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userName, list.get(i).getFormId(), list.get(i).getQuestionId()));

                AutoFillQuestionTable autofillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autofillQuestionTable.getFormTitle(userName, list.get(i).getFormId(), list.get(i).getQuestionId()));
                LogicModel logicModel = new LogicModel();
                logicModel.setForm_skip_pattern(new FormSkipPatternTable(context).getFormSkipPattern(userName, formName, list.get(i).getQuestionId()));
                logicModel.setValidation_conditions(new ValidationConditionTable(context).getValidationCondition(userName, formName, list.get(i).getQuestionId()));
                logicModel.setField_skip_pattern(new FieldSkipPatternTable(context).getFormSkipPattern(userName, formName, list.get(i).getQuestionId()));
                list.get(i).setLogic(logicModel);
            }
        }
        // Multi-field questions get their answer as a JSON array of the sub-field answers
        if (dbHelper != null)
            if (this.list != null && this.list.size() > 0) {
                // Each multi-field id is handled in its own try, so a failure on one id leaves the
                // other questions as they are.
                for (i = 0; i < this.list.size(); i++) {
                    try {

                        MultifieldHHFollowupTable multifieldHHAdvanceTable = new MultifieldHHFollowupTable(context);
                        // Sub-field answers are loaded for the same user, project, site, village,
                        // form, language, individual and household as the parent rows.
                        List<FormQuestionDbModel> list1 = multifieldHHAdvanceTable.getAllQuestionAnswerList(userName, this.list.get(i).getMultiFieldId(), projectName,siteName,villageName,formName,lang,indvId,hhId);
                        for (int j = 0; j < list.size(); j++) {

                            // Ids are compared ignoring case, and only the first matching question
                            // is updated. A null question id throws here, which ends the work for
                            // this multi-field id.
                            if (list.get(j).getQuestionId().equalsIgnoreCase(this.list.get(i).getMultiFieldId())) {
                                List<String> multifield_answeLIst = new ArrayList<>();

                                for (int k = 0; k < list1.size(); k++) {
                                    multifield_answeLIst.add(list1.get(k).getAnswer());
                                }
                                // Replaces the stored answer with a JSON array of the sub-field
                                // answers in the order they were returned. For example,
                                // sub-answers "2" and "5" give ["2","5"].
                                list.get(j).setAnswer(new Gson().toJson(multifield_answeLIst));
                                break;
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

        return list;
    }

}
