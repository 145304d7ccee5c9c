package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.MultiFieldDetailScreeningTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SyncDetailScreeningTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Detailed screening form screen. It reads questions and answers from the local tables, saves
 * answers one question at a time, and on completion writes the whole form into the sync table.
 */
public class DetailScreeningFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private ActivityFormBinding binding;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;

    private String strProjectId;
    private String strSubjectId;
    private String strActivityId;
    private String strFormId;
    private String strStakeHolderId;
    private String strQcType;
    private String strIsFrom;
    private String strBatchId;
    private boolean isFromQC = false;

    private String latitude;
    private String longitude;

    /**
     * Position of the current question, saved alongside each answer.
     */
    private int questionPointer=0;
    /**
     * Form start time, saved with each answer and with the sync row.
     */
    private String startDate;

    /**
     * Loads every question for the current form with its answer, title replacements, autofill
     * settings and skip and validation logic. Before each table is built, the database is reopened
     * if it has been closed.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        DetailScreeningQuestionAnswerTable table = new DetailScreeningQuestionAnswerTable(myDataBase);

        List<FormQuestionDbModel> data = new ArrayList<>();
        boolean isButtonSubmitBtn = true;
        // The query is chosen by comparing the Next button's visible label with the submit string,
        // ignoring case. Changing that label or the string resource therefore changes which table
        // query runs.
        if (binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit)))
            isButtonSubmitBtn = true;
        else
            isButtonSubmitBtn = false;

        try {
            if (isButtonSubmitBtn) {
                // The two branches differ only in this first query. getAllQuestionAnswerListTwo is
                // used here and getAllQuestionAnswerList in the other branch; the per-question
                // loading that follows is the same in both.
                data.addAll(table.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(),
                        appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < data.size(); i++) {

                    if (data.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(myDataBase);
                            List<FormQuestionDbModel> fields = multiFieldTable.getAllQuestionAnswerList(appSession.getUserId(), data.get(i).questionId,
                                    appSession.getProjectId(), appSession.getActivityId(),
                                    appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);

                            List<String> answerLsit = new ArrayList<>();

                            for (int f = 0; f < fields.size(); f++) {
                                answerLsit.add(fields.get(f).getAnswer());
                            }
                            // For a MultipleFields question, the stored answer is replaced by t
                            // applied to the sub-field answers, kept in the order the table
                            // returns them. If this block fails, the original answer stays and the
                            // loop goes on to the next question.
                            data.get(i).answer = new Gson().t(answerLsit);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);

                    // addAll appends to what the model already holds. Anything the table query
                    // placed in these lists is kept.
                    data.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                            strFormId, data.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);

                    data.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                            strFormId, data.get(i).questionId));
                    // fetch form logic data
                    LogicModel m = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    m.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, data.get(i).questionId);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    m.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, data.get(i).questionId);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    m.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, data.get(i).questionId);


                    data.get(i).logic = m;
                }
            } else {
                data.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(),
                        appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(myDataBase);
                            List<FormQuestionDbModel> fields = multiFieldTable.getAllQuestionAnswerList(appSession.getUserId(), data.get(i).questionId,
                                    appSession.getProjectId(), appSession.getActivityId(),
                                    appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);

                            List<String> answerLsit = new ArrayList<>();

                            for (int f = 0; f < fields.size(); f++) {
                                answerLsit.add(fields.get(f).getAnswer());
                            }
                            data.get(i).answer = new Gson().t(answerLsit);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);

                    data.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                            strFormId, data.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);

                    data.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                            strFormId, data.get(i).questionId));
                    // fetch form logic data
                    LogicModel m = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    m.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, data.get(i).questionId);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    m.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, data.get(i).questionId);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    m.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, data.get(i).questionId);


                    data.get(i).logic = m;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Maps a stored answer to the option keys it refers to. The result is empty when nothing
     * matches. A null answer, questionType or option value throws.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> listOption, String questionType) {
        String[] tempArray = new String[0];
        List<String> answersKey = new ArrayList<>();
        switch (questionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // Choice answers are split on commas. Each trimmed part is compared, ignoring
                // case, with every option value, and each match adds that option's key. A part
                // matching no option adds nothing, and one matching several options adds several
                // keys. For example, "Yes, No" against options {1:"yes"} and {2:"no"} gives
                // ["1","2"].
                if (answer.length() > 0) {
                    tempArray = answer.split(",");
                    for (int position = 0; position < tempArray.length; position++) {
                        for (int pos = 0; pos < listOption.size(); pos++) {
                            if (tempArray[position].trim().equalsIgnoreCase(listOption.get(pos).value.trim())) {
                                answersKey.add(listOption.get(pos).key);
                            }
                        }
                    }
                    return answersKey;
                }
                // an empty answer is matched as a single value below
                break;
            case "dropdown":
            case "boolean":
                break;
            case "integer":
            case "numericid":
            case "decimal":
            case "float":
                // Numeric, date and time types never look at the options. Each returns a single
                // fixed value for its type, whatever the answer is.
                answersKey.add("9999999999999999");
                return answersKey;
            case "date_and_time":
            case "dateandtime":
                answersKey.add("99-99-9999 99:99");
                return answersKey;
            case "date":
                answersKey.add("99-99-9999");
                return answersKey;
            case "time":
                answersKey.add("99:99");
                return answersKey;
            default:
                break;
        }
        // This loop runs exactly once. The whole trimmed answer, commas included, is matched
        // against every option value.
        for (int position = 0; position < 1; position++) {
            for (int pos = 0; pos < listOption.size(); pos++) {
                if (answer.trim().equalsIgnoreCase(listOption.get(pos).value.trim())) {
                    answersKey.add(listOption.get(pos).key);
                }
            }
        }
        return answersKey;
    }

    /**
     * An extra that is missing leaves its field at its previous value rather than clearing it.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");

        // An empty qc_type is treated as absent, so strQcType keeps its prior value. Whether
        // strQcType is null decides which insert branch runs when the form is saved.
        if (getIntent().getStringExtra("qc_type") != null
                && getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        // This key must match the sender's spelling exactly, or strBatchId stays unset.
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
        if (getIntent().getStringExtra("is_from") != null)
            strIsFrom = getIntent().getStringExtra("is_from");

        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);

    }

    private void getIds() {
        // Fonts and footer text come from the session. The partial-submit control is always shown
        // on this screen.
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);
    }

    /**
     * The name joins the session ids with the day, for example
     * bckgrd_p_id_12_a_id_3_sub_id_4_stk_id_5_f_id_6_u_id_7_yyyyMMdd.3gp. The stamp has only day
     * resolution, so the same ids on the same day always give the same path.
     */
    private String getOutputMediaFile() {
        String path = "";
        Date date = new Date(); // to get the current date
        String timeStamp = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault()).format(date.getTime());
        path = new File(SomaarthUtils.getPath(1) + File.separator + "bckgrd_p_id_" + appSession.getProjectId() + "_a_id_"
                + appSession.getActivityId() + "_sub_id_" + appSession.getSubjectId() + "_stk_id_" + strStakeHolderId + "_f_id_"
                + strFormId + "_u_id_" + appSession.getUserId() + timeStamp + ".3gp").getAbsolutePath();
        return path;
    } // This method returns the absolute path for the background recording file.

    private void saveValueOfAnswerInDatabase(String questionKeyId, String questionId, String answer, String questionType) {
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        DetailScreeningQuestionAnswerTable table = new DetailScreeningQuestionAnswerTable(myDataBase);
        // The answered flag is "1" when the trimmed answer is non-empty and "0" otherwise. The
        // current questionPointer and startDate are stored with every answer.
        table.submitAnswerByQuestion(questionId, questionKeyId, answer, (answer.trim().length() == 0 ? "0" : "1"),
                questionType, strFormId, appSession.getUserLanguageId(), 0,questionPointer,strStakeHolderId,startDate);
    } // This method saves answer to a particular question id

    /**
     * Falls back to the generic form title when no form_name extra is passed.
     */
    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null)
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        else
            binding.llHeader.tvHeader.setText(getString(R.string.form));
    }

    /**
     * Every control routes to this activity's onClick, which tells them apart by view.
     */
    private void setListeners() {
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);

    }

    /**
     * Builds one AnswerFormData per question and stores them as a "completed" sync row. It then
     * marks the medical report and form list completed and opens the confirmation screen. An empty
     * list still inserts a row and marks the form completed.
     */
    private void setOfflineData(List<FormQuestionDbModel> data) {
        AnswerFormData answerFormData;
        List<AnswerFormData> answerFormDataList = new ArrayList<>();
        if (data.size() > 0) {
            for (int a = 0; a < data.size(); a++) {
                answerFormData = new AnswerFormData();

                answerFormData.question_id = data.get(a).questionId;
                // This default stands whenever a media branch below fails without setting its own
                // value.
                answerFormData.question_answer = data.get(a).answer != null ? data.get(a).answer : "";
                answerFormData.question_key = data.get(a).questionKey;
                answerFormData.question_title = data.get(a).questionTitle;
                answerFormData.question_type = data.get(a).questionType;

                if (data.get(a).questionType.equalsIgnoreCase("image")
                        || data.get(a).questionType.equalsIgnoreCase("audio")
                        || data.get(a).questionType.equalsIgnoreCase("signature")) {
                    long fileSize = 0;
                    try {
                        fileSize = CommonUtils.getFileSizeInBytes(data.get(a).answer);
                        // 2097152 is 2 × 1024 × 1024 bytes. Image, audio and signature answers of
                        // 2 MiB or more are blanked, and so is any answer whose size cannot be
                        // read.
                        if (fileSize < 2097152L) {
                            answerFormData.question_answer = data.get(a).answer;
                        } else answerFormData.question_answer = "";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        answerFormData.question_answer = "";
                    }
                } else if (data.get(a).questionType.equalsIgnoreCase("video")
                        || data.get(a).questionType.equalsIgnoreCase("file")) {
                    long fileSize = 0;
                    try {
                        fileSize = CommonUtils.getFileSizeInBytes(data.get(a).answer);
                        // Video and file answers are kept only above 2 bytes. If the size cannot
                        // be read, the value set earlier from the raw answer (or "") stays, unlike
                        // the image branch.
                        if (fileSize > 2L) {
                            answerFormData.question_answer = data.get(a).answer;
                        } else answerFormData.question_answer = "";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (data.get(a).questionType.equalsIgnoreCase("MultipleFields")) {
                    // Each element of the list k returns is parsed on its own and gets the same
                    // size rules as top-level answers. A failure partway stops the remaining
                    // sub-fields, but those already added stay in multifield_answer.
                    try {
                        List<String> answerslist = new Gson().k(data.get(a).answer, ArrayList.class);
                        for (int i = 0; i < answerslist.size(); i++) {
                            JsonObject questionObject = new Gson().k(answerslist.get(i), JsonObject.class);
                            AnswerForm answerFormObject = new AnswerForm();
                            answerFormObject.question_id = questionObject.y("question_id").m();
                            answerFormObject.question_key = questionObject.y("question_key").m();
                            answerFormObject.question_title = questionObject.y("question_title").m();
                            answerFormObject.question_type = questionObject.y("question_type").m();

                            if (answerFormObject.question_type.equalsIgnoreCase("image")
                                    || answerFormObject.question_type.equalsIgnoreCase("audio")
                                    || answerFormObject.question_type.equalsIgnoreCase("signature")) {
                                long fileSize = 0;
                                try {
                                    fileSize = CommonUtils.getFileSizeInBytes(questionObject.y("question_answer").m());
                                    if (fileSize < 2097152L) {
                                        answerFormObject.question_answer = questionObject.y("question_answer").m();
                                    } else answerFormObject.question_answer = "";
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    answerFormObject.question_answer = "";
                                }
                            } else if (answerFormObject.question_type.equalsIgnoreCase("video") || answerFormObject.question_type.equalsIgnoreCase("file")) {
                                long fileSize = 0;
                                try {
                                    fileSize = CommonUtils.getFileSizeInBytes(questionObject.y("question_answer").m());
                                    if (fileSize > 2L) {
                                        answerFormObject.question_answer = questionObject.y("question_answer").m();
                                    } else answerFormObject.question_answer = "";
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else
                                answerFormObject.question_answer = questionObject.y("question_answer").m();
                            answerFormData.multifield_answer.add(answerFormObject);
                        }
                        Log.e("Data", data.get(a).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = data.get(a).answer != null ? data.get(a).answer : "";
                }
                answerFormDataList.add(answerFormData);
            }
        }
        if (strQcType != null) {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncDetailScreeningTable table = new SyncDetailScreeningTable(myDataBase);
            table.insertToTable(answerFormDataList, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(),
                    strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),
                    "completed",
                    0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(),startDate,SomaarthUtils.getCTimeStamp());
        } else {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncDetailScreeningTable table = new SyncDetailScreeningTable(myDataBase);
            table.insertToTable(answerFormDataList, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(),
                    strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),
                    "completed",
                    0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(),startDate,SomaarthUtils.getCTimeStamp());
        }
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Status updates run after the sync row is inserted, so the form is reported completed
        // only after its answers are queued.
        GenerateMedicalReport table = new GenerateMedicalReport(myDataBase);
        table.updateStatus(appSession.getUserId(), strFormId, "completed", strStakeHolderId);
        updateFormList("completed");

        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(this, FormConfirmationActivity.class);
        // Request code 6 is the code a result handler has to match for the confirmation screen's
        // reply.
        startActivityForResult(i, 6);
    }



}
