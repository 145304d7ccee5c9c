package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Reads and updates rows of detail_screening_table. When dbHelper is set, each method opens its
 * own handle and closes it before returning. When dbHelper is null, most methods fall back to the
 * current myDataBase and leave it open.
 */
public class DetailScreeningQuestionAnswerTable {

    private SQLiteDatabase myDataBase;
    private Context context;
    private DbHelper dbHelper;

    /**
     * Holds the ids of questions whose type is MultipleFields, appended to by
     * getAllSectionQuestionList. Nothing in this class clears it, so ids added by an earlier call
     * are still present and are looked up again on later calls.
     */
    private List<MultiFieldIdWithList> list;

    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId,String sectionId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // This local list shadows the field; "this.list" below refers to the multi-field id list.
        List<QuestionDetailsModel> list = new ArrayList<>();

        try {
            // The selection arguments put sectionId before stakeholderId to match the placeholder
            // order, which differs from the parameter order. Reordering either the clause or the
            // array silently swaps the two filters.
            Cursor cursor = myDataBase.query("detail_screening_table",
                    null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId,sectionId, stakeholderId}
                    , null,
                    null,
                    "field_order", null);

            // With no matching rows, the empty list is returned and all later lookups are skipped.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {


                    QuestionDetailsModel item = new QuestionDetailsModel();
                    item.basic = new BasicModel();
                    item.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    item.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    item.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    item.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    item.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    item.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    item.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    item.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    item.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    item.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    item.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    item.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    item.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    item.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    item.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is read as an integer and kept as text on the model.
                    item.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    item.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // help_text is stored as JSON and turned back into a HelpText object.
                    item.basic.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    item.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    item.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    item.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    item.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    item.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    item.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    item.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));

                    // remember multi-field questions so their sub-questions can be attached below
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = item.basic.question_id;
                            // If the field list is null, this add throws and the catch drops the
                            // id, so that question gets no sub-questions attached.
                            this.list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    item.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    item.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    item.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    item.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    item.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));

                    item.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    item.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    item.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    item.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    item.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    item.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    item.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    item.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    item.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));


                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    item.option = new ArrayList<>();
                    // options is parsed as a JSON array, and each element is cast to JsonObject. A
                    // null or malformed value, or a non-object element, stops parsing at that
                    // point. item.option keeps whatever was added before the failure, which is
                    // empty if the array itself fails to parse.
                    try {
                        JsonArray arrayNew = new JsonParser().a(options).j();
                        for (int k = 0; k < arrayNew.size(); k++) {
                            JsonObject innerObjNew11 = (JsonObject) arrayNew.u(k);
                            OptionsModel optionsModel = new Gson().g(innerObjNew11, OptionsModel.class);
                            item.option.add(optionsModel);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    list.add(item);
                    cursor.moveToNext();
                }

                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();

                // Runs only after the cursor and database are closed. Each question gets four
                // extra lookups keyed by userId, formId and question_id. addAll appends, so both
                // setting-data lists on the model must already exist.
                for (int j = 0; j < list.size(); j++) {
                    QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                    list.get(j).basic.replacement_setting_data.addAll(table.getFormTitle(userId, formId, list.get(j).basic.question_id));
                    AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
                    list.get(j).basic.autofill_setting_data.addAll(table1.getFormTitle(userId, formId, list.get(j).basic.question_id));
                    LogicModel logic = new LogicModel();

                    FormSkipPatternTable dsqaTable3 = new FormSkipPatternTable(context);
                    logic.form_skip_pattern = dsqaTable3.getFormSkipPattern(userId, formId, list.get(j).basic.question_id);

                    ValidationConditionTable dsqaTable = new ValidationConditionTable(context);
                    logic.validation_conditions = dsqaTable.getValidationCondition(userId, formId, list.get(j).basic.question_id);

                    FieldSkipPatternTable dsqaTable2 = new FieldSkipPatternTable(context);
                    logic.field_skip_pattern = dsqaTable2.getFormSkipPattern(userId, formId, list.get(j).basic.question_id);
                    list.get(j).logic = logic;
                }


                // Each collected id is matched case-insensitively against the loaded questions.
                // Only the first match receives the sub-questions. An id with no match here, for
                // example one left from an earlier call for another section, is fetched and then
                // discarded. A failure for one id skips only that id.
                if (this.list != null && this.list.size() > 0) {
                    for (int j = 0; j < this.list.size(); j++) {

                        try {
                            MultiFieldDetailScreeningTable table = new MultiFieldDetailScreeningTable(context);
                            List<QuestionDetailsModel> tempList = table.getAllQuestion(userId, this.list.get(j).multiFieldId, formId, langId, stakeholderId);


                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).basic.question_id.equalsIgnoreCase(this.list.get(j).multiFieldId)) {
                                    list.get(i).multifield_option = new ArrayList<>();
                                    list.get(i).multifield_option.addAll(tempList);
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
     * Unlike the other overloads, this one uses dbHelper without a null check and always closes
     * the database afterwards. Returns "" when no row matches. If the stored answer is null, it
     * returns null. Without an ORDER BY, the row read is whichever one comes first when several
     * match.
     */
    public String getAnswerOfQuestionId(String userId, String question_Id,String langId) {

        myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = myDataBase.query("detail_screening_table",
                null,
                "user_id=? AND question_id =? AND lang_id =? ", new String[]{userId, question_Id,langId}, null,
                null, null, null);

        String answer = "";
        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext(); // set cursor to next item in cursor.
            }
            cursor.close();
        }


        myDataBase.close();


        return answer;
    }

    /**
     * Returns "" when no row matches. The database is closed only when it was opened here through
     * dbHelper; otherwise the existing myDataBase is used and left open.
     */
    public String getAnswerOfQuestionId(String userId, String question_Id, String formId, String langId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = myDataBase.query("detail_screening_table",
                null,
                "user_id=? AND question_id =? AND form_id =? AND lang_id =? ", new String[]{userId, question_Id, formId,langId}, null,
                null, null, null);

        String answer = "";
        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext(); // set cursor to next item in cursor.
            }
            cursor.close();
        }


        if (dbHelper != null) {
            myDataBase.close();
        }


        return answer;
    }

    /**
     * Parameter order here is stakeholderId then langId, the reverse of
     * getAnswerOfQuestionIdStake.
     */
    public String getAnswerOfQuestionId(String userId, String question_Id, String formId, String stakeholderId, String langId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = myDataBase.query("detail_screening_table",
                null,
                "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ", new String[]{userId, question_Id, formId, stakeholderId,langId}, null,
                null, null, null);

        String answer = "";
        if (cursor != null && cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext(); // set cursor to next item in cursor.
            }
        }


        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }


        return answer;
    }

    /**
     * Runs the same query as the five-argument getAnswerOfQuestionId, but takes langId before
     * stakeholderId. Callers switching between the two must swap those arguments.
     */
    public String getAnswerOfQuestionIdStake(String userId, String question_Id, String formId, String langId, String stakeholderId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = myDataBase.query("detail_screening_table",
                null,
                "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ", new String[]{userId, question_Id, formId, stakeholderId, langId}, null,
                null, null, null);

        String answer = "";
        if (cursor != null && cursor.moveToFirst()) {
            answer = cursor.getString(cursor.getColumnIndex("answer"));
            cursor.moveToNext(); // set cursor to next item in cursor.
        }


        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }


        return answer;
    }

    /**
     * Resets every row for this user, form, stakeholder and language together: answer and
     * start_date become "", and question_pointer becomes 0. Other progress columns such as
     * is_answer and visited are left unchanged.
     */
    public void getResetAnswer(String userId, String formId, String stakeholderId,String langId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }


        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");
        myDataBase.update("detail_screening_table", contentValues, "stakeholder_id=? AND form_id=? AND lang_id=? AND user_id= ?", new String[]{stakeholderId, formId, langId, userId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    /**
     * Returns the largest question_pointer for the form, found by sorting descending and reading
     * the first row. Returns 0 when there are no rows, after getResetAnswer, or on any error.
     */
    public int getLastQuesNo(String userId, String formId, String langId, String stakeholderId) {
        int queNo = 0;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        try {
            Cursor cursor = myDataBase.query("detail_screening_table",
                    null,
                    "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, formId, langId, stakeholderId}, null, null,
                    "question_pointer DESC", null);

            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        queNo = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    queNo = 0;
                }
            }

            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return queNo;
    }

    /**
     * The loop breaks after the first row, so this yields the lowest field_order match. When
     * nothing matches, the returned model is freshly constructed with no values set from the
     * database.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String question_id, String formId, String langId, String type, String stakeholderId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        FormQuestionDbModel item = new FormQuestionDbModel();

        Cursor cursor = myDataBase.query("detail_screening_table",
                null,
                "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? ", new String[]{userId, formId, langId, stakeholderId, type, question_id}, null,
                null,
                "field_order", null);

        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {


                item.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                item.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                item.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                item.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                item.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                item.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                item.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                item.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                item.required = cursor.getString(cursor.getColumnIndex("question_required"));
                item.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                item.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                item.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));

                item.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));

                item.answer = cursor.getString(cursor.getColumnIndex("answer"));
                item.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                item.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                item.visited = cursor.getString(cursor.getColumnIndex("visited"));
                // Integer columns read with getInt give 0 for a SQL null.
                item.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                item.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                item.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                item.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                item.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));

                item.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                item.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                item.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                item.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                item.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                item.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                item.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                // help_text JSON is parsed into HelpText, the same way as in
                // getAllSectionQuestionList.
                item.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                item.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                item.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                item.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                item.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                item.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                item.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                item.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                item.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                item.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                item.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                item.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                item.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                item.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                item.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                item.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                item.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                item.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                item.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                item.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                break;
            }
        }

        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }


        return item;
    }

    /**
     * Returns "" when no row matches; otherwise it returns the type from the lowest field_order
     * row.
     */
    public String getQuestionType(String userId, String projectId, String activityId, String subject, String formId, String langId, String stakeHolderId, String questionId) {

        String questionType = "";

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = myDataBase.query("detail_screening_table",
                null,
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subject, formId, langId, questionId, stakeHolderId}, null,
                null,
                "field_order", null);

        if (cursor != null && cursor.moveToFirst()) {


            questionType = cursor.getString(cursor.getColumnIndex("question_type"));
        }


        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }

        return questionType;
    }

    /**
     * Opens a writable handle even though it only reads. The finally block closes the cursor and
     * the database on both the normal and the error path. Returns "" when nothing matches or the
     * query fails.
     */
    public String getQuestionSkipFrom(String userId, String questionId, String stakeHolderId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();


        Cursor cursor = null;
        String skipFrom = "";
        try {

            cursor = myDataBase.query("detail_screening_table",
                    null,
                    "user_id=? AND question_id=? AND stakeholder_id =? ", new String[]{userId, questionId, stakeHolderId},
                    null,
                    null,
                    null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    skipFrom = cursor.getString(cursor.getColumnIndex("question_skip_from"));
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
        return skipFrom;
    }

}
