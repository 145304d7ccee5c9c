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
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Builds question models for household follow-up forms from the hh_followup_form_questions table.
 * Both readers share the myDataBase handle and the list field, so calls on one instance are not
 * independent. When dbHelper is null, they read through whatever handle myDataBase already holds
 * and skip every lookup in other tables.
 */
public class HHFollowUpFormTable {

    private Context context;
    /**
     * Reopened from dbHelper at the start of each read and closed once the rows are copied. With
     * no dbHelper, it is neither opened nor closed here.
     */
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper = null;
    /**
     * Ids of MultipleFields questions that getAllQuestion appends while reading, used after the
     * read to attach nested fields. While this is null the append throws and is swallowed, so no
     * nested fields are attached.
     */
    private List<MultiFieldIdWithList> list = null;

    /**
     * Reads the non-skipped question rows of one household member for the given type and
     * language, then attaches replacement, autofill and logic data to each of them.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userid,
                                                                String userflag,
                                                                               String languageId,
                                                                               String formId,
                                                                               String hhId){

        int  cal = 0;
        // Without a dbHelper the query runs on the handle left in myDataBase. If that is null, the
        // exception is caught below and an empty list is returned.
        if(dbHelper!=null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> mData = new ArrayList<FormQuestionDbModel>();
        try {
            // Selection arguments bind by position. formId filters the type column, not form_id,
            // and userflag filters hh_individual_id. Only rows whose skip_question is "0" are
            // returned. There is no ORDER BY, so the row order is whatever SQLite yields, unlike
            // getAllQuestion.
            Cursor cursor01 = myDataBase.query("hh_followup_form_questions", null,
                    "user_id=?" + " AND "
                            + "lang_id=?" + " AND "

                            + "skip_question= ?" + " AND "
                            + "type= ?" + " AND "
                            + "hh_id= ?" + " AND "
                            + "hh_individual_id=? ",
                    new String[]{
                            userid,
                            languageId,
                            "0",
                            formId,
                            hhId,
                            userflag},
                    null, null, null, null);
            if (cursor01 != null) {
                boolean rs = cursor01.moveToFirst();
                // An empty result skips the loop and the method returns an empty list.
                if (rs) {
                    while (!cursor01.isAfterLast()) {
                        FormQuestionDbModel qcModel = new FormQuestionDbModel();
                        // getColumnIndex gives -1 for a missing column, and reading index -1
                        // throws. The catch below then keeps only the rows copied before that row.
                        qcModel.userId = cursor01.getString(cursor01.getColumnIndex("user_id"));
                        qcModel.questionId = cursor01.getString(cursor01.getColumnIndex("question_id"));
                        qcModel.formId = cursor01.getString(cursor01.getColumnIndex("form_id"));
                        qcModel.individualId = cursor01.getString(cursor01.getColumnIndex("hh_individual_id"));
                        qcModel.hhId = cursor01.getString(cursor01.getColumnIndex("hh_id"));
                        qcModel.questionKey = cursor01.getString(cursor01.getColumnIndex("question_key"));
                        qcModel.questionTitle = cursor01.getString(cursor01.getColumnIndex("question_title"));
                        qcModel.questionImage = cursor01.getString(cursor01.getColumnIndex("question_image"));
                        qcModel.questionType = cursor01.getString(cursor01.getColumnIndex("question_type"));
                        qcModel.required = cursor01.getString(cursor01.getColumnIndex("question_required"));
                        qcModel.defaultValue = cursor01.getString(cursor01.getColumnIndex("default_value"));
                        qcModel.validationConditons = cursor01.getString(cursor01.getColumnIndex("validation_condition"));
                        qcModel.options = getOptions(cursor01.getString(cursor01.getColumnIndex("options")));
                        qcModel.multifield_option = cursor01.getString(cursor01.getColumnIndex("multifield_option"));
                        qcModel.no_of_values = cursor01.getString(cursor01.getColumnIndex("no_of_values"));
                        qcModel.answer = cursor01.getString(cursor01.getColumnIndex("answer"));
                        qcModel.skipQuestion = cursor01.getInt(cursor01.getColumnIndex("skip_question"));
                        qcModel.allowed_values_options = cursor01.getString(cursor01.getColumnIndex("allow_values_options"));
                        qcModel.isAnswer = cursor01.getString(cursor01.getColumnIndex("is_answer"));
                        qcModel.visited = cursor01.getString(cursor01.getColumnIndex("visited"));
                        qcModel.qcType = cursor01.getInt(cursor01.getColumnIndex("qc_type"));
                        qcModel.answerStatus = cursor01.getInt(cursor01.getColumnIndex("answer_status"));
                        qcModel.matrixType = cursor01.getString(cursor01.getColumnIndex("matrix_type"));
                        qcModel.matrixColumn = cursor01.getString(cursor01.getColumnIndex("matrix_column"));
                        qcModel.matrixRow = cursor01.getString(cursor01.getColumnIndex("matrix_row"));
                        qcModel.questionPointer = cursor01.getInt(cursor01.getColumnIndex("question_pointer"));
                        qcModel.field_order = cursor01.getInt(cursor01.getColumnIndex("field_order"));
                        qcModel.future_date = cursor01.getString(cursor01.getColumnIndex("future_date"));
                        qcModel.hidden = cursor01.getString(cursor01.getColumnIndex("hidden"));
                        qcModel.displayConditions = cursor01.getString(cursor01.getColumnIndex("display_conditions"));
                        qcModel.helptext = new Gson().k(cursor01.getString(cursor01.getColumnIndex("help_text")), HelpText.class);
                        qcModel.placeholder = cursor01.getString(cursor01.getColumnIndex("place_holder"));
                        qcModel.max_length = cursor01.getString(cursor01.getColumnIndex("max_length"));
                        qcModel.minimum = cursor01.getString(cursor01.getColumnIndex("minimum"));
                        qcModel.maximum = cursor01.getString(cursor01.getColumnIndex("maximum"));
                        qcModel.isInCorrect = cursor01.getInt(cursor01.getColumnIndex("isInCorrect"));
                        formId = cursor01.getString(cursor01.getColumnIndex("form_id"));
                        qcModel.multiple_answers = cursor01.getString(cursor01.getColumnIndex("multiple_response_type"));
                        qcModel.multiple_number_answer = cursor01.getString(cursor01.getColumnIndex("multiple_number_answer"));
                        qcModel.advance_checkbox_setting = cursor01.getString(cursor01.getColumnIndex("advance_checkbox_setting"));
                        qcModel.autofill_setting = cursor01.getString(cursor01.getColumnIndex("autofill_setting"));
                        qcModel.replacement_setting = cursor01.getString(cursor01.getColumnIndex("replacement_setting"));
                        qcModel.score_preference = cursor01.getString(cursor01.getColumnIndex("score_preference"));
                        qcModel.relational_field = cursor01.getString(cursor01.getColumnIndex("relational_field"));
                        qcModel.title_replacement = cursor01.getString(cursor01.getColumnIndex("title_replacement"));
                        qcModel.option_replacement = cursor01.getString(cursor01.getColumnIndex("option_replacement"));
                        qcModel.level_preference = cursor01.getString(cursor01.getColumnIndex("level_preference"));
                        qcModel.dynamic_eligibility_status = cursor01.getString(cursor01.getColumnIndex("dynamic_eligibility_status"));
                        qcModel.month_calculation_status = cursor01.getString(cursor01.getColumnIndex(
                                "month_calculation_status"));
                        qcModel.equation = cursor01.getString(cursor01.getColumnIndex(
                                "question_equation"));
                        qcModel.skip_setting = cursor01.getString(cursor01.getColumnIndex(
                                "skip_setting_status"));
                        qcModel.unknown = cursor01.getString(cursor01.getColumnIndex(
                                "unknown"));
                        qcModel.relational = cursor01.getInt(cursor01.getColumnIndex(
                                "relational_subject"));

                        qcModel.current_date_time = cursor01.getString(cursor01.getColumnIndex(
                                "is_current_datetime")
                        );

                        mData.add(qcModel);
                        cursor01.moveToNext();
                    }
                    cursor01.close();
                }
            }
        } catch (Exception e) {
            // A read failure is only logged. The rows already added still go through the lookups
            // below and are returned.
            e.printStackTrace();



        } finally {
            // The handle is closed before the per-question lookups run, so those lookups must not
            // depend on myDataBase being open.
            if(dbHelper!=null)
                myDataBase.close();
        }
        // The lookups run only with a dbHelper; without one, the rows come back with no
        // replacement, autofill or logic data. This loop is outside the try, so a failing lookup
        // propagates to the caller instead of returning a partial list.
        if(dbHelper!=null) {
            // Five lookups per question, each through a new table object, keyed by the row's own
            // formId and questionId. Replacement and autofill results are appended to the model's
            // lists rather than replacing them.
            for (cal = 0; cal < mData.size(); cal++) {


                QuestionTitleReplacementTable questionTitleReplacementTable =
                        new QuestionTitleReplacementTable(context);
                mData.get(cal).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userid,
                        mData.get(cal).formId,
                        mData.get(cal).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                mData.get(cal).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userid,
                        mData.get(cal).formId,
                        mData.get(cal).questionId));

                // A new LogicModel per question holds the three strings read below and replaces
                // any logic the model already had.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                String formSkip_pattern = formSkipPatternTable.getFormSkipPattern(userid,
                        mData.get(cal).formId,
                        mData.get(cal).questionId);
                logicModel.form_skip_pattern = formSkip_pattern;


                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                String validation_conditions = validationConditionTable.getValidationCondition(userid,
                        mData.get(cal).formId,
                        mData.get(cal).questionId);
                logicModel.validation_conditions = validation_conditions;

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                String fieldSkip_pattern = fieldSkipPatternTable.getFormSkipPattern(userid,
                        mData.get(cal).formId,
                        mData.get(cal).questionId);
                logicModel.field_skip_pattern = fieldSkip_pattern;
                mData.get(cal).logic = logicModel;
            }
        }

        return mData;
    }

    /**
     * Reads all question rows of one form for a household member, ordered by field order,
     * and attaches options, replacement, autofill, logic and multifield data to them.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id,
                                                     String project_id,
                                                     String site_id,
                                                     String village_id,
                                                     String form_id,
                                                     String language_id,
                                                     String hh_individual_id,
                                                     String hh_id_identifier) {
        // Same handle rule as in getAllQCQuestionAnswerList: without a dbHelper the existing
        // myDataBase is used as it is.
        if(dbHelper!=null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> mData = new ArrayList<QuestionDetailsModel>();
        int cal = 0;
        try {
            // Arguments follow the placeholder order, not the parameter order: hh_id_identifier
            // binds hh_id and hh_individual_id binds hh_individual_id. Unlike
            // getAllQCQuestionAnswerList, skipped questions are included and rows are sorted by
            // field_order. When a question id repeats, the first one in that order receives the
            // nested fields below.
            Cursor cursor01 = myDataBase.query("hh_followup_form_questions", null,
                    "user_id=?"+" AND "
                            +"project_id=?"+" AND "
                            + "hh_site_id=?" + " AND "
                            + "hh_village_id=?" + " AND "
                            + "form_id=?" + " AND "
                            + "lang_id=?" + " AND "
                            + "hh_id=?" + " AND "
                            + "hh_individual_id=? ",
                    new String[]{
                            user_id,
                            project_id,
                            site_id,
                            village_id,
                            form_id,
                            language_id,
                            hh_id_identifier,
                            hh_individual_id},
                    null, null, "field_order", null);
            if (cursor01 != null) {
                boolean rs = cursor01.moveToFirst();
                if (rs) {
                    while (!cursor01.isAfterLast()) {


                        QuestionDetailsModel qcModel = new QuestionDetailsModel();
                        qcModel.basic = new BasicModel();
                        qcModel.basic.question_id = cursor01.getString(cursor01.getColumnIndex("question_id"));
                        qcModel.basic.form_id = cursor01.getString(cursor01.getColumnIndex("form_id"));
                        qcModel.basic.form_preview =
                                cursor01.getInt(cursor01.getColumnIndex("is_preview"));
                        qcModel.basic.question_key = cursor01.getString(cursor01.getColumnIndex("question_key"));
                        qcModel.basic.question_title = cursor01.getString(cursor01.getColumnIndex("question_title"));
                        qcModel.basic.question_image = cursor01.getString(cursor01.getColumnIndex("question_image"));
                        qcModel.basic.question_type = cursor01.getString(cursor01.getColumnIndex("question_type"));
                        qcModel.basic.required = cursor01.getString(cursor01.getColumnIndex("question_required"));
                        qcModel.basic.default_value = cursor01.getString(cursor01.getColumnIndex("default_value"));
                        qcModel.basic.validation_conditions = cursor01.getString(cursor01.getColumnIndex(
                                "validation_condition"));
                        qcModel.basic.allowed_values_options = cursor01.getString(cursor01.getColumnIndex("allow_values_options"));
                        qcModel.basic.matrix_type = cursor01.getString(cursor01.getColumnIndex("matrix_type"));
                        qcModel.basic.matrix_column = cursor01.getString(cursor01.getColumnIndex("matrix_column"));
                        qcModel.basic.matrix_row = cursor01.getString(cursor01.getColumnIndex("matrix_row"));
                        qcModel.basic.hidden = cursor01.getString(cursor01.getColumnIndex(
                                "hidden"));
                        qcModel.basic.future_date = cursor01.getString(cursor01.getColumnIndex(
                                "future_date"));
                        // field_order is read as an integer and stored as text, so 12 becomes
                        // "12".
                        qcModel.basic.field_order = String.valueOf(cursor01.getInt(cursor01.getColumnIndex(
                                "field_order")));
                        qcModel.basic.display_conditions = cursor01.getString(cursor01.getColumnIndex(
                                "display_conditions"));
                        qcModel.basic.helptext = new Gson().k(cursor01.getString(cursor01.getColumnIndex("help_text")), HelpText.class);
                        qcModel.basic.placeholder = cursor01.getString(cursor01.getColumnIndex(
                                "place_holder"));
                        qcModel.basic.max_length = cursor01.getString(cursor01.getColumnIndex(
                                "max_length"));
                        qcModel.basic.minimum = cursor01.getString(cursor01.getColumnIndex(
                                "minimum"));
                        qcModel.basic.maximum = cursor01.getString(cursor01.getColumnIndex(
                                "maximum"));
                        qcModel.basic.group_id = cursor01.getString(cursor01.getColumnIndex(
                                "group_id"));
                        qcModel.basic.section_id = cursor01.getString(cursor01.getColumnIndex(
                                "section_id"));
                        qcModel.basic.no_of_values = cursor01.getString(cursor01.getColumnIndex(
                                "no_of_values"));

                        // Only MultipleFields questions, compared without regard to case, are
                        // remembered. Their nested fields are fetched only after this cursor is
                        // closed.
                        if (cursor01.getString(cursor01.getColumnIndex("question_type"))
                                .equalsIgnoreCase("MultipleFields")) {

                            // Failures here are swallowed so that recording one id cannot end the
                            // read of the remaining rows.
                            try {
                                MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                                multiFieldIdWithList.multiFieldId = qcModel.basic.question_id;
                                list.add(multiFieldIdWithList);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        qcModel.basic.multiple_answers = cursor01.getString(cursor01.getColumnIndex("multiple_response_type"));
                        qcModel.basic.multiple_number_answer = cursor01.getString(cursor01.getColumnIndex("multiple_number_answer"));
                        qcModel.basic.advance_checkbox_setting = cursor01.getString(cursor01.getColumnIndex("advance_checkbox_setting"));
                        qcModel.basic.autofill_setting = cursor01.getString(cursor01.getColumnIndex("autofill_setting"));
                        qcModel.basic.replacement_setting = cursor01.getString(cursor01.getColumnIndex("replacement_setting"));
                        qcModel.basic.score_preference = cursor01.getString(cursor01.getColumnIndex("score_preference"));
                        qcModel.basic.relational_field = cursor01.getString(cursor01.getColumnIndex("relational_field"));
                        qcModel.basic.title_replacement = cursor01.getString(cursor01.getColumnIndex("title_replacement"));
                        qcModel.basic.option_replacement = cursor01.getString(cursor01.getColumnIndex("option_replacement"));
                        qcModel.basic.level_preference = cursor01.getString(cursor01.getColumnIndex("level_preference"));
                        qcModel.basic.dynamic_eligibility_status = cursor01.getString(cursor01.getColumnIndex("dynamic_eligibility_status"));
                        qcModel.basic.month_calculation_status = cursor01.getString(cursor01.getColumnIndex(
                                "month_calculation_status"));
                        qcModel.basic.equation = cursor01.getString(cursor01.getColumnIndex(
                                "question_equation"));
                        qcModel.basic.skip_setting = cursor01.getString(cursor01.getColumnIndex(
                                "skip_setting_status"));
                        qcModel.basic.unknown = cursor01.getString(cursor01.getColumnIndex(
                                "unknown"));
                        qcModel.basic.relational = cursor01.getInt(cursor01.getColumnIndex(
                                "relational_subject"));

                        qcModel.basic.current_date_time = cursor01.getString(cursor01.getColumnIndex(
                                "is_current_datetime")
                        );
                        // Each element of the stored options array must be a JSON object. A NULL
                        // column leaves an empty option list. A parse or cast failure is logged
                        // and keeps only the options added before it.
                        String optionsString = cursor01.getString(cursor01.getColumnIndex("options"));
                        qcModel.option = new ArrayList<>();
                        JsonParser parser = new JsonParser();
                        if (optionsString != null)
                            try {
                                JsonArray object = parser.a(optionsString).j();

                                for (int i = 0; i < object.size(); i++) {
                                    JsonObject objectItem = (JsonObject) object.u(i);
                                    OptionsModel obj = new Gson().g(objectItem, OptionsModel.class);
                                    qcModel.option.add(obj);
                                }



                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        mData.add(qcModel);
                        cursor01.moveToNext();
                    }
                    cursor01.close();
                    if(dbHelper!=null)
                        myDataBase.close();

                    // These lookups sit inside the non-empty branch and the outer try. An empty
                    // result returns at once, and a failing lookup ends all further work, leaving
                    // later questions without logic data and without nested fields.
                    if(dbHelper!=null) {
                        for (cal = 0; cal < mData.size(); cal++) {


                            QuestionTitleReplacementTable questionTitleReplacementTable =
                                    new QuestionTitleReplacementTable(context);
                            mData.get(cal).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id,
                                    mData.get(cal).basic.form_id,
                                    mData.get(cal).basic.question_id));

                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                            mData.get(cal).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id,
                                    mData.get(cal).basic.form_id,
                                    mData.get(cal).basic.question_id));

                            // The skip and validation lookups use the form_id parameter, while
                            // replacement and autofill use each row's form_id. The query filtered
                            // on form_id, so the two agree.
                            LogicModel logicModel = new LogicModel();
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            String formSkip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,
                                    form_id,
                                    mData.get(cal).basic.question_id);
                            logicModel.form_skip_pattern = formSkip_pattern;


                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                            String validation_conditions = validationConditionTable.getValidationCondition(user_id,
                                    form_id,
                                    mData.get(cal).basic.question_id);
                            logicModel.validation_conditions = validation_conditions;

                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            String fieldSkip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,
                                    form_id,
                                    mData.get(cal).basic.question_id);
                            logicModel.field_skip_pattern = fieldSkip_pattern;
                            mData.get(cal).logic = logicModel;
                        }
                    }

                    // Nested fields are attached only after every question has its logic. Without
                    // a dbHelper, recorded ids are never fetched here.
                    if(dbHelper!=null) {
                        if (list != null) {
                            if (list.size() > 0) {
                                for (int j = 0; j < list.size(); j++) {
                                    try {
                                        // Each recorded id gets its own query. A failure only
                                        // skips that id and does not affect the others.
                                        MultifieldHHFollowupTable qctable = new MultifieldHHFollowupTable(context);
                                        List<QuestionDetailsModel> multi_data = qctable.getAllQuestion(user_id,
                                                list.get(j).multiFieldId,
                                                form_id,
                                                language_id,
                                                hh_individual_id,
                                                hh_id_identifier);

                                        // The first question whose id matches, ignoring case, gets
                                        // a new multifield_option list, which replaces any earlier
                                        // one. Ids with no match in this result are fetched and
                                        // then discarded.
                                        for (int k = 0; k < mData.size(); k++) {
                                            if (mData.get(k).basic.question_id
                                                    .equalsIgnoreCase(list.get(j).multiFieldId)) {
                                                mData.get(k).multifield_option = new ArrayList<>();
                                                mData.get(k).multifield_option.addAll(multi_data);
                                                break;

                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors anywhere in this method are only logged. The caller gets whatever questions
            // were added before the failure, possibly without logic or nested fields.
            e.printStackTrace();
        }
        return mData;
    }

}
