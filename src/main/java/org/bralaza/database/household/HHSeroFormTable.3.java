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
 * Reads rows of hh_sero_form into FormQuestionDbModel objects, then attaches per-question title
 * replacement, autofill and logic data.
 */
public class HHSeroFormTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;


    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId,
                                                                 String siteId, String villageId, String form_id,
                                                                 String lang_id, String individualId,
                                                                 String generate_id, String hhId) {

        if (dbHelper != null) {

            myDataBase = dbHelper.getReadableDatabase();
        }
        ArrayList<FormQuestionDbModel> questionDbModels=new ArrayList<>();
        try {
            // Bind values are positional: their order must follow the selection (user, project,
            // site, village, form, generate, lang, hh, individual), not the order of the method
            // parameters. Rows come back sorted by field_order.
            Cursor mCursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, projectId, siteId, villageId, form_id, generate_id, lang_id, hhId, individualId}, null, null, "field_order", null);
            // moveToFirst is false on an empty result, so no matches give an empty list.
            if (mCursor != null && mCursor.moveToFirst()) {

                while (!mCursor.isAfterLast()) {

                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = mCursor.getString(mCursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = mCursor.getString(mCursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = mCursor.getString(mCursor.getColumnIndex("form_id"));
                    formQuestionDbModel.hhId= mCursor.getString(mCursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.individualId=mCursor.getString(mCursor.getColumnIndex("hh_individual_id"));
                    formQuestionDbModel.questionKey = mCursor.getString(mCursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = mCursor.getString(mCursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = mCursor.getString(mCursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = mCursor.getString(mCursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = mCursor.getString(mCursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = mCursor.getString(mCursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(mCursor.getString(mCursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = mCursor.getString(mCursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.no_of_values = mCursor.getString(mCursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.answer = mCursor.getString(mCursor.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = mCursor.getInt(mCursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = mCursor.getString(mCursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = mCursor.getString(mCursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = mCursor.getString(mCursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = mCursor.getInt(mCursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = mCursor.getInt(mCursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = mCursor.getString(mCursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = mCursor.getString(mCursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = mCursor.getString(mCursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = mCursor.getInt(mCursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.hidden = mCursor.getString(mCursor.getColumnIndex("hidden"));
                    formQuestionDbModel.future_date = mCursor.getString(mCursor.getColumnIndex("future_date"));
                    formQuestionDbModel.field_order = mCursor.getInt(mCursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = mCursor.getString(mCursor.getColumnIndex("display_conditions"));
                    // Gson returns null for a null help_text. Malformed JSON throws, and the catch
                    // below ends the read.
                    formQuestionDbModel.helptext=new Gson().fromJson(mCursor.getString(mCursor.getColumnIndex("help_text")),HelpText.class);
                    formQuestionDbModel.placeholder = mCursor.getString(mCursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length =mCursor.getString(mCursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = mCursor.getString(mCursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = mCursor.getString(mCursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect=mCursor.getInt(mCursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate=mCursor.getString(mCursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers=mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer=mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting=mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting=mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting=mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference=mCursor.getString(mCursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field=mCursor.getString(mCursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement=mCursor.getString(mCursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement=mCursor.getString(mCursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference=mCursor.getString(mCursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_eligibility_status=mCursor.getString(mCursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status=mCursor.getString(mCursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation=mCursor.getString(mCursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.potential_date_calculation=mCursor.getString(mCursor.getColumnIndex("potential_date_calculation"));
                    formQuestionDbModel.skip_setting=mCursor.getString(mCursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown=mCursor.getString(mCursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational=mCursor.getInt(mCursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time=mCursor.getString(mCursor.getColumnIndex("is_current_datetime"));
                    questionDbModels.add(formQuestionDbModel);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        } catch (Exception p) {
            p.printStackTrace();
        } finally {
            if (dbHelper != null) {

                myDataBase.close();
            }

        }

        //noinspection ConstantConditions
        if (dbHelper != null) {
            // The lookups run only when a helper is present. Without one, the models come back
            // without replacement, autofill or logic data.
            for(int i=0;i<questionDbModels.size();i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                questionDbModels.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, questionDbModels.get(i).formId, questionDbModels.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable=new AutoFillQuestionTable(context);
                questionDbModels.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, questionDbModels.get(i).formId, questionDbModels.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                // The form_id parameter can be used here because the query above only returns rows
                // whose form_id equals it.
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, form_id, questionDbModels.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, form_id, questionDbModels.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id, questionDbModels.get(i).questionId);
                questionDbModels.get(i).logic = logicModel;
            }
        }

        return questionDbModels;
    }


    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId,
                                                              String siteId, String villageId, String form_id,
                                                              boolean otherLanguage, String lang_id,
                                                              String question_id, String individual_id,String hh_id) {

        List<FormQuestionDbModel> formQuestionsAnswers = new ArrayList<>();

        if (dbHelper != null) {

            myDataBase = dbHelper.getReadableDatabase();
        }

        // question_id is a comma separated list of ids
        List<String> args = new ArrayList<>();
        // These two values must be added before the question ids, because their "?" come first in
        // the query. String.valueOf turns a null id into the text "null" instead of a null bind
        // value.
        args.add(String.valueOf(hh_id));
        args.add(String.valueOf(individual_id));
        // question_id is split on commas. For "5,6" the args become hh_id, individual_id, "5",
        // "6".
        String placeholders = addIdPlaceholders(question_id, args);
        // Only household, individual and question ids filter the rows, so matches may belong to
        // any form or language. There is no ORDER BY, so SQLite does not promise any row order.
        String query = "SELECT * FROM hh_sero_form" +
                " WHERE hh_id=?" +
                " AND hh_individual_id=? AND question_id IN (" + placeholders + ")";
        // This call is outside any try, so a failing query or a malformed help_text throws to the
        // caller.
        Cursor mCursor = myDataBase.rawQuery(query, args.toArray(new String[0]));
        if (mCursor != null && mCursor.moveToFirst()) {

            while (!mCursor.isAfterLast()) {

                FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                formQuestionDbModel.userId = mCursor.getString(mCursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = mCursor.getString(mCursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = mCursor.getString(mCursor.getColumnIndex("form_id"));
                formQuestionDbModel.questionKey = mCursor.getString(mCursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = mCursor.getString(mCursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = mCursor.getString(mCursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = mCursor.getString(mCursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons = mCursor.getString(mCursor.getColumnIndex("validation_condition"));
                formQuestionDbModel.options = getOptions(mCursor.getString(mCursor.getColumnIndex("options")));
                formQuestionDbModel.multifield_option = mCursor.getString(mCursor.getColumnIndex("multifield_option"));
                formQuestionDbModel.advance_checkbox_setting=mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel.autofill_setting=mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel.replacement_setting=mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel.multiple_answers=mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel.multiple_number_answer=mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
                formQuestionDbModel.advance_checkbox_setting=mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel.autofill_setting=mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel.replacement_setting=mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel.score_preference=mCursor.getString(mCursor.getColumnIndex("score_preference"));
                formQuestionDbModel.relational_field=mCursor.getString(mCursor.getColumnIndex("relational_field"));
                formQuestionDbModel.option_replacement=mCursor.getString(mCursor.getColumnIndex("option_replacement"));
                formQuestionDbModel.title_replacement=mCursor.getString(mCursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.dynamic_query=mCursor.getString(mCursor.getColumnIndex("dynamic_query"));
                formQuestionDbModel.no_of_values = mCursor.getString(mCursor.getColumnIndex("no_of_values"));
                formQuestionDbModel.dynamic_eligibility_status=mCursor.getString(mCursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status=mCursor.getString(mCursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation=mCursor.getString(mCursor.getColumnIndex("question_equation"));
                formQuestionDbModel.potential_date_calculation=mCursor.getString(mCursor.getColumnIndex("potential_date_calculation"));
                formQuestionDbModel.skip_setting=mCursor.getString(mCursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown=mCursor.getString(mCursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational=mCursor.getInt(mCursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time=mCursor.getString(mCursor.getColumnIndex("is_current_datetime"));

                // The saved answer is copied only when otherLanguage is true. Otherwise answer
                // keeps the model's default.
                if (otherLanguage) {
                    formQuestionDbModel.answer = mCursor.getString(mCursor.getColumnIndex("answer"));
                }

                // The language is read per row because the query does not restrict it.
                formQuestionDbModel.languageId = mCursor.getString(mCursor.getColumnIndex("lang_id"));
                formQuestionDbModel.skipQuestion = mCursor.getInt(mCursor.getColumnIndex("skip_question"));
                formQuestionDbModel.minimum= mCursor.getString(mCursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum= mCursor.getString(mCursor.getColumnIndex("maximum"));
                formQuestionDbModel.max_length= mCursor.getString(mCursor.getColumnIndex("max_length"));
                formQuestionDbModel.future_date= mCursor.getString(mCursor.getColumnIndex("future_date"));
                formQuestionDbModel.multiple_answers=mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel.multiple_number_answer=mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
                formQuestionDbModel.helptext=new Gson().fromJson(mCursor.getString(mCursor.getColumnIndex("help_text")),HelpText.class);
                formQuestionsAnswers.add(formQuestionDbModel);
                mCursor.moveToNext();
            }
        }
        mCursor.close();
        // The database is closed only when this method opened it from the helper.
        if (dbHelper != null) {
            myDataBase.close();
        }

        //noinspection ConstantConditions
        if (dbHelper != null) {
            for(int i=0;i<formQuestionsAnswers.size();i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                formQuestionsAnswers.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, formQuestionsAnswers.get(i).formId, formQuestionsAnswers.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable=new AutoFillQuestionTable(context);
                formQuestionsAnswers.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formQuestionsAnswers.get(i).formId, formQuestionsAnswers.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                // The row's own formId is used here, not form_id, because rows from this query can
                // span forms.
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formQuestionsAnswers.get(i).formId, formQuestionsAnswers.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formQuestionsAnswers.get(i).formId, formQuestionsAnswers.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formQuestionsAnswers.get(i).formId, formQuestionsAnswers.get(i).questionId);
                formQuestionsAnswers.get(i).logic = logicModel;
            }
        }

        return formQuestionsAnswers;
    }

    /**
     * Builds the "?,?,..." list for an IN clause from a comma separated id string and appends each
     * id to args in the same order. Example: "'12', 34 ,,''" gives "?,?" and adds "12" and "34".
     * Null input gives "" and adds nothing.
     */
    private static String addIdPlaceholders(String idList, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        if (idList == null) {
            return "";
        }
        for (String id : idList.split(",")) {
            String value = id.trim();
            // The length check keeps a lone "'" from being cut, since substring(1, 0) would throw.
            // Only a matching pair of outer quotes is removed, so "'12" stays as it is. Quotes are
            // removed because a bound value is compared as plain text, and "'12'" would not match
            // 12.
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            // Blank entries from ",," or "''" are dropped so that the number of "?" always equals
            // the number of ids added.
            if (value.isEmpty()) {
                continue;
            }
            if (placeholders.length() > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            args.add(value);
        }
        return placeholders.toString();
    }


}
