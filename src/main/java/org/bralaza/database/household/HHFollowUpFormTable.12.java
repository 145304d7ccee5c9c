package org.bralaza.database.household;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Reads single question rows of the household follow-up form from hh_followup_form_questions and
 * attaches each question's form skip pattern, validation conditions and field skip pattern. Each
 * reader opens the database through dbHelper when one is set and closes it before the logic
 * lookups run.
 */
public class HHFollowUpFormTable {
    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the skip-flagged row for one question of one household member. The row is identified
     * by user, project, site, village, form, language, household and member, and the question's
     * logic is attached. Never returns null: a missing row or a read failure still yields a model.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId,
                                                                       String hhSiteId, String hhVillageId, String formId, String language_id,
                                                                       String memberId, String questionId, String hhId){
        Cursor cursor = null;
        FormQuestionDbModel model = new FormQuestionDbModel();
        // With no helper, the query runs on whatever myDataBase already holds. If that is null,
        // the query throws and the catch below leaves the model empty.
        if (dbHelper!=null)
            myDataBase = dbHelper.getWritableDatabase();
        try{
            // Placeholders bind by position, so hhId fills hh_id before memberId fills
            // hh_individual_id, even though the parameter list names memberId first. Rows come
            // back in ascending field_order, so if two rows with field_order 3 and 7 both match,
            // the one with 3 is used.
            cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? " +
                            "AND form_id=? AND lang_id=? AND skip_question=? AND hh_id=? AND hh_individual_id=? AND question_id=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, language_id, "1", hhId, memberId, questionId}, null, null, "field_order", null);
            // When no row matches, every field keeps the value a new model has and nothing is read
            // from the cursor.
            if (cursor != null && cursor.moveToFirst()) {
                // only the first matching row is read
                model.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                model.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                model.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                model.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                model.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                model.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                model.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                model.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                model.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                model.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                model.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                // The raw options text is converted by getOptions before it is stored. Any failure
                // there is caught below like any other read error.
                model.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                model.setMultifield_option(cursor.getString(cursor.getColumnIndex("multifield_option")));
                model.setNo_of_values(cursor.getString(cursor.getColumnIndex("no_of_values")));
                model.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                // The column is matched against the string "1" in the query but read back here as
                // an int.
                model.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                model.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                model.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                model.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                model.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                model.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                model.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                model.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                model.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                model.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                model.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                model.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                model.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                model.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                model.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                model.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                model.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                model.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                model.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                model.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
                model.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
                model.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
                model.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
                model.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
                model.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                model.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                model.setEquation(cursor.getString(cursor.getColumnIndex("question_equation")));
                model.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                model.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));
                model.setRelational(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                model.setCurrent_date_time(cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                // A null help_text yields a null HelpText, because Gson returns null for null
                // input.
                model.setHelptext(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                model.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                model.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                model.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                model.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                model.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                model.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure while reading, such as a help_text value that is not valid JSON, is only
            // printed. The model still comes back holding the fields set before the failure, and
            // the logic below is still attached.
            e.printStackTrace();
        }
        finally{
            // The database is closed only when it was opened here through dbHelper. A database
            // already held in myDataBase without a helper is left open.
            if (dbHelper!=null)
                myDataBase.close();
        }

        LogicModel logicModel = new LogicModel();
        // These lookups run even when no row matched; they then receive whatever question id a new
        // model holds. They also run only after the database above has been closed.
        logicModel.setForm_skip_pattern(new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, model.getQuestionId()));
        logicModel.setValidation_conditions(new ValidationConditionTable(context).getValidationCondition(userId, formId, model.getQuestionId()));
        logicModel.setField_skip_pattern(new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, model.getQuestionId()));

        model.setLogic(logicModel);
        return model;
    }
    /**
     * Works like the overload above but narrows the match to one generate_id. It never returns
     * null, and a missing row still gets the logic lookups.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId,
                                                                       String hhSiteId, String hhVillageId,
                                                                       String formId, String language_id,
                                                                       String memberId, String questionId,
                                                                       String generateId, String hhId){
        Cursor cursor = null;
        FormQuestionDbModel model = new FormQuestionDbModel();
        if (dbHelper!=null)
            myDataBase = dbHelper.getWritableDatabase();
        try{
            // Unlike the overload above, this also filters by generate_id. Selection arguments
            // bind to placeholders by position, so generateId must stay seventh and the skip flag
            // "1" eighth.
            cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? " +
                            "AND hh_village_id=? AND form_id=? AND lang_id=? AND generate_id=? AND skip_question=? AND hh_id=? AND hh_individual_id=? " +
                            "AND question_id=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, language_id, generateId, "1", hhId, memberId, questionId}, null, null, "field_order", null);
            // This overload reads fewer columns than the others. no_of_values,
            // multiple_response_type, multiple_number_answer, advance_checkbox_setting,
            // autofill_setting, replacement_setting, score_preference, relational_field,
            // title_replacement, option_replacement, level_preference, unknown and
            // is_current_datetime are never read here, so those fields stay as a new model has
            // them.
            if (cursor != null && cursor.moveToFirst()) {
                // only the first matching row is read
                model.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                model.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                model.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                model.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                model.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                model.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                model.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                model.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                model.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                model.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                model.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                model.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                model.setMultifield_option(cursor.getString(cursor.getColumnIndex("multifield_option")));
                model.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                model.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                model.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                model.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                model.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                model.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                model.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                model.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                model.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                model.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                model.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                model.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                model.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                model.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                model.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                model.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                model.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                model.setEquation(cursor.getString(cursor.getColumnIndex("question_equation")));
                model.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                model.setRelational(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                model.setHelptext(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                model.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                model.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                model.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                model.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                model.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                model.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                cursor.close();
            }
        } catch (Exception e) {
            // As above, failures are only printed and a partly filled model is returned.
            e.printStackTrace();
        }
        finally{
            if (dbHelper!=null)
                myDataBase.close();
        }

        LogicModel logicModel = new LogicModel();
        // These lookups also run when no row matched, using the question id of an unfilled model.
        logicModel.setForm_skip_pattern(new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, model.getQuestionId()));
        logicModel.setValidation_conditions(new ValidationConditionTable(context).getValidationCondition(userId, formId, model.getQuestionId()));
        logicModel.setField_skip_pattern(new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, model.getQuestionId()));

        model.setLogic(logicModel);
        return model;
    }
    /**
     * Returns one question of one group for one household member, with its logic attached only
     * when a helper is set. Never returns null. An empty or failed read gives a model without row
     * data.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String language_id,
                                                        String memberId, String groupId, String questionId, String hhId){
        list = new ArrayList<>();
        Cursor cursor = null;
        FormQuestionDbModel model = new FormQuestionDbModel();
        if (dbHelper!=null)
            myDataBase = dbHelper.getWritableDatabase();
        try{
            // This matches on group_id and, unlike the two readers above, does not filter on
            // skip_question. The question is therefore returned whether or not it is flagged for
            // skipping.
            cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=?" +
                            " AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, language_id, groupId, questionId, hhId, memberId}, null, null, "field_order", null);
            // multifield_option is not read by this method, so it stays unset on the returned
            // model.
            if (cursor != null && cursor.moveToFirst()) {
                // only the first matching row is read
                model.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                model.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                model.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                model.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                model.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                model.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                model.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                model.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                model.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                model.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                model.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                model.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                model.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                model.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                model.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                model.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                model.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                model.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                model.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                model.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                model.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                model.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                model.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                model.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                model.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                model.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                model.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                model.setNo_of_values(cursor.getString(cursor.getColumnIndex("no_of_values")));
                model.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                model.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                model.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                model.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                model.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                model.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
                model.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
                model.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
                model.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
                model.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
                model.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                model.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                model.setEquation(cursor.getString(cursor.getColumnIndex("question_equation")));
                model.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                model.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));
                model.setRelational(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                model.setCurrent_date_time(cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                model.setHelptext(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                model.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                model.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                model.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                model.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                model.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                model.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (dbHelper!=null)
                myDataBase.close();
        }

        // Logic is attached only when a helper is set. Without one, the returned model keeps
        // whatever logic a new model has.
        if (dbHelper!=null){
            LogicModel logicModel = new LogicModel();
            logicModel.setForm_skip_pattern(new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, model.getQuestionId()));
            logicModel.setValidation_conditions(new ValidationConditionTable(context).getValidationCondition(userId, formId, model.getQuestionId()));
            logicModel.setField_skip_pattern(new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, model.getQuestionId()));

            model.setLogic(logicModel);
        }
        return model;
    }
}
