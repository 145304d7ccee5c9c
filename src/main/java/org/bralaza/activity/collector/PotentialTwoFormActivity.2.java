package org.bralaza.activity.collector;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import e.b.a.t;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.PotentialTwoFormQuestionAnswerTable;
import org.bralaza.database.PotentialTwoMultifieldAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.SyncPotentialTwoFormTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Collector screen for a "potential two" form. It loads saved question answers for one stakeholder
 * and generate id, then writes them as a completed record to the sync table.
 */
public class PotentialTwoFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {


    private Activity mContext;
    private String latitude, longitude, strFormId, strRecordId, strActionType;
    private ActivityFollowUpBinding binding;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private int questionPointer = 0;
    private String strFormName, strProjectId = "", strSubjectId = "", strActivityId = "";
    private String strStakeHolderId, strQcType;
    private String strUID;
    private String strBatchId;
    private boolean isAbove;
    private boolean isFromQC;
    private String strGenerateId;
    private String startDate = "";

    private void getIds() {
        binding.tvNextVisitCompleted.setVisibility(View.GONE);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

        if (strFormName != null && !strFormName.equalsIgnoreCase("")) {
            binding.llHeader.tvHeader.setText(strFormName);
        }
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());

        // A missing stakeholder id or uid is shown as the text "null".
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);

    }

    /**
     * Shows the project's stored form version in the footer. It is marked OK only when the value
     * saved in preferences under the project id matches the table's version, ignoring case. Any
     * mismatch, including a version missing on one side, takes the red UPDATE path.
     */
    private void getFormVersion() {
        try {
            // Every database access below reopens the writable database when it has been closed.
            // myDatabase must already be assigned, since isOpen on null throws.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable formVersionTable = new ProjectFormVersionTable(myDatabase);
            String strFormVersion = formVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            String strSharedPref = CommonUtils.getPreferencesString(mContext, strProjectId);
            if (strSharedPref.equalsIgnoreCase(strFormVersion))
                binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + strFormVersion + "(OK)");
            else {
                String label = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + " (UPDATE)";
                Spannable WordtoSpan = new SpannableString(label);
                // The label is split on single spaces, so "(UPDATE)" is always one word here
                // because it is appended after a space.
                String[] listWords = label.split(" ");
                for (int i = 0; i < listWords.length; i++) {
                    if (listWords[i].equalsIgnoreCase("(UPDATE)")) {
                        // Stripping both parentheses leaves "UPDATE". The span then covers its six
                        // characters, from label.indexOf("UPDATE") to that index plus 6. indexOf
                        // finds the first occurrence, so a first name containing "UPDATE" would be
                        // coloured instead.
                        String new_data = listWords[i].split("\\(")[1];
                        new_data = new_data.split("\\)")[0];
                        WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), label.indexOf(new_data), label.indexOf(new_data) + new_data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(WordtoSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no follow-up date question is configured or the lookup throws. Otherwise it
     * returns whatever the table gives back.
     */
    private String getAnswerForFollow(FollowUpConfigurationModel configurationModel) {
        if (configurationModel.follow_up_date_question != null && !configurationModel.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialTwoFormQuestionAnswerTable questionListTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                return questionListTable.getAnswerById(appSession.getUserId(), configurationModel.follow_up_date_question, configurationModel.form_id, strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Extras that are absent leave the field defaults in place: "" for project, subject and
     * activity ids, and null for the rest. An empty qc_type is ignored. isAbove may be overridden
     * later by setOfflineData.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("form_name") != null)
            strFormName = getIntent().getStringExtra("form_name");
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("uid") != null)
            strUID = getIntent().getStringExtra("uid");

        isAbove = getIntent().getBooleanExtra("is_above", false);

        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
        if (getIntent().getStringExtra("record_id") != null)
            strRecordId = getIntent().getStringExtra("record_id");
        if (getIntent().getStringExtra("generate_id") != null)
            strGenerateId = getIntent().getStringExtra("generate_id");
        if (getIntent().getStringExtra("action_type") != null)
            strActionType = getIntent().getStringExtra("action_type");

        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
    }

    /**
     * The name carries only the day ("_yyyyMMdd"). The same ids on the same day therefore always
     * give the same path.
     */
    private String getOutputMediaFile() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "_yyyyMMdd", Locale.getDefault());
        long time_l = date.getTime();
        String path = SomaarthUtils.getPath(1);
        String formatted_time = sdf.format(time_l);

        File mediaFile = new File(path + File.separator + "bckgrd_p_id_" + appSession.getProjectId() + "_a_id_" + appSession.getActivityId()
                + "_sub_id_" + appSession.getSubjectId() + "_stk_id_" + strStakeHolderId + "_f_id_" + strFormId + "_u_id_" + appSession.getUserId() + formatted_time + ".3gp");
        return mediaFile.getAbsolutePath();
    }

    /**
     * Maps an answer to option keys, or to a fixed pattern for date, time and number types; data
     * itself is ignored for those types. Matching trims both sides and ignores case. Every option
     * whose value matches adds its key, so duplicate option values give several keys. A part that
     * matches no option adds nothing. iAnswerType must not be null.
     */
    private List<String> getFormattedAnswerKey(String data, List<OptionsModel> model, String iAnswerType) {
        List<String> ansKey = new ArrayList<>();
        String str[] = null;
        switch (iAnswerType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // an empty answer is matched as a single value
                if (data.length() > 0)
                    str = data.split("§");
                else
                    str = new String[]{data};
                for (int i = 0; i < str.length; i++) {
                    for (int j = 0; j < model.size(); j++) {
                        if (str[i].trim().equalsIgnoreCase(model.get(j).value.trim())) {
                            ansKey.add(model.get(j).key);
                        }
                    }
                }
                break;
            case "dropdown":
            case "boolean":
                str = new String[]{data};
                for (int i = 0; i < str.length; i++) {
                    for (int j = 0; j < model.size(); j++) {
                        if (str[i].trim().equalsIgnoreCase(model.get(j).value.trim())) {
                            ansKey.add(model.get(j).key);
                        }
                    }
                }
                break;
            case "date_and_time":
            case "dateandtime":
                ansKey.add("99-99-9999 99:99");
                break;
            case "time":
                ansKey.add("99:99");
                break;
            case "date":
                ansKey.add("99-99-9999");
                break;
            case "float":
            case "decimal":
                ansKey.add("9999999999999999");
                break;
            case "numericid":
            case "integer":
                ansKey.add("9999999999999999");
                break;
            default:
                str = new String[]{data};
                for (int i = 0; i < str.length; i++) {
                    for (int j = 0; j < model.size(); j++) {
                        if (str[i].trim().equalsIgnoreCase(model.get(j).value.trim())) {
                            ansKey.add(model.get(j).key);
                        }
                    }
                }
                break;
        }
        return ansKey;
    }

    /**
     * questionPointer must index the question being saved. The in-memory list is updated at that
     * position along with the table. An answer that is empty after trimming is stored with
     * isAnswer "0", anything else with "1".
     */
    private void saveValueOfAnswerInDatabase(String strQuestionId, String strUserId, String answer, String strAnswerKey) {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        PotentialTwoFormQuestionAnswerTable questionListTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
        String strIsAnswer = (answer.trim().length() != 0) ? "1" : "0";
        arlDBQuestionsList.get(questionPointer).answer = answer;
        arlDBQuestionsList.get(questionPointer).isAnswer = strIsAnswer;
        questionListTable.submitAnswerByQuestion(strUserId, strQuestionId, answer, strIsAnswer, strAnswerKey, strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
    }

    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        PotentialTwoFormQuestionAnswerTable questionListTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
        List<FormQuestionDbModel> arlList = new ArrayList<>();
        // If loading fails, the method returns an empty list rather than throwing.
        try {
            arlList.addAll(questionListTable.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId,
                    strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arlList.size(); i++) {
            // MultipleFields rows have their answer replaced by a value built from the sub-table.
            // It holds one entry per field row, with empty answers included. setOfflineData later
            // reads these entries back one by one.
            if (arlList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialTwoMultifieldAnswerTable questionListTable1 = new PotentialTwoMultifieldAnswerTable(myDatabase);
                    // The sub-table is queried with the session's project, activity and subject
                    // ids, not the intent values used for the main list above.
                    List<FormQuestionDbModel> allQuestionAnswerList = questionListTable1.getAllQuestionAnswerList(appSession.getUserId(), arlList.get(i).questionId, appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                    List<String> strtr = new ArrayList<>();
                    String expressdata = "";
                    for (int j = 0; j < allQuestionAnswerList.size(); j++) {
                        strtr.add(allQuestionAnswerList.get(j).getAnswer());

                        if (allQuestionAnswerList.get(j).answer != null && !allQuestionAnswerList.get(j).answer.equalsIgnoreCase("")) {
                            if (j == 0)
                                expressdata = allQuestionAnswerList.get(j).answer;
                            else
                                expressdata += "," + allQuestionAnswerList.get(j).answer;
                        }
                    }
                    arlList.get(i).answer = new Gson().t(strtr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return arlList;
    }

    private void setOfflineData(List<FormQuestionDbModel> arlQuestion, String strMode) {

        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        PotentialTwoFormQuestionAnswerTable questionListTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
        // The answer stored under question id "2861" replaces the is_above extra only when it is
        // non-empty. A value above 28 sets isAbove; 28 or less clears it. A non-numeric value
        // throws NumberFormatException out of this method, before anything is written to the sync
        // table.
        String strAgeValue = questionListTable.getAnswerById(appSession.getUserId(), "2861", strFormId, strStakeHolderId);
        if (strAgeValue != null && !strAgeValue.equalsIgnoreCase("")) {
            int age = Integer.parseInt(strAgeValue);
            if (age > 28)
                isAbove = true;
            else
                isAbove = false;
        }

        List<AnswerFormData> arrayList = new ArrayList<>();
        if (arlQuestion.size() > 0) {
            for (int i = 0; i < arlQuestion.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arlQuestion.get(i).questionId;
                answerFormData.question_answer = arlQuestion.get(i).answer != null ? arlQuestion.get(i).answer : "";
                answerFormData.question_key = arlQuestion.get(i).questionKey;
                answerFormData.question_title = arlQuestion.get(i).questionTitle;
                answerFormData.question_type = arlQuestion.get(i).questionType;
                if (arlQuestion.get(i).questionType.equalsIgnoreCase("image") || arlQuestion.get(i).questionType.equalsIgnoreCase("audio") || arlQuestion.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerFormData.question_answer = arlQuestion.get(i).answer;
                    } catch (Exception e) {
                        e.printStackTrace();
                        answerFormData.question_answer = "";
                    }
                } else if (arlQuestion.get(i).questionType.equalsIgnoreCase("video") || arlQuestion.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = arlQuestion.get(i).answer;
                    } catch (Exception e) {
                        e.printStackTrace();
                        answerFormData.question_answer = "";
                    }
                } else if (arlQuestion.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    try {
                        List<String> answerModels = new Gson().k(arlQuestion.get(i).answer, ArrayList.class);
                        for (int m = 0; m < answerModels.size(); m++) {
                            JsonObject jsonObject = new Gson().k(answerModels.get(m), JsonObject.class);
                            AnswerForm mul_answers = new AnswerForm();
                            mul_answers.question_id = jsonObject.y("question_id").m();
                            mul_answers.question_key = jsonObject.y("question_key").m();
                            mul_answers.question_title = jsonObject.y("question_title").m();
                            mul_answers.question_type = jsonObject.y("question_type").m();
                            if (mul_answers.question_type.equalsIgnoreCase("image") || mul_answers.question_type.equalsIgnoreCase("audio") || mul_answers.question_type.equalsIgnoreCase("signature")) {
                                try {
                                    mul_answers.question_answer = jsonObject.y("question_answer").m();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mul_answers.question_answer = "";
                                }
                            } else if (mul_answers.question_type.equalsIgnoreCase("video") || mul_answers.question_type.equalsIgnoreCase("file")) {
                                try {
                                    mul_answers.question_answer = jsonObject.y("question_answer").m();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mul_answers.question_answer = jsonObject.y("question_answer").m();
                            }
                            answerFormData.multifield_answer.add(mul_answers);
                        }
                        Log.e("Data", arlQuestion.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = arlQuestion.get(i).answer != null ? arlQuestion.get(i).answer : "";
                }
                arrayList.add(answerFormData);
            }
        }

        // Both paths write a "completed" row that is identical except for the flag: 0 when opened
        // with isQCasDC, 1 otherwise. The current timestamp is passed twice, and startDate is
        // passed as given.
        if (isFromQC) {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncPotentialTwoFormTable syncPotentialTwoFormTable = new SyncPotentialTwoFormTable(myDatabase);
            syncPotentialTwoFormTable.insertToTable(arrayList, appSession.getUserId(), appSession.getProjectId(),
                    appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId,
                    latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        } else {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncPotentialTwoFormTable syncPotentialTwoFormTable = new SyncPotentialTwoFormTable(myDatabase);
            syncPotentialTwoFormTable.insertToTable(arrayList, appSession.getUserId(), appSession.getProjectId(),
                    appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 1, strBatchId,
                    latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        }
    }

    private void setHeader() {
        // This overwrites any form name set in getIds. Whichever of the two runs last decides the
        // header.
        binding.llHeader.tvHeader.setText(getString(R.string.form));
    }

    private void setListeners() {
        binding.tvSubmitPartially.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);

        binding.ivAddMore.setOnClickListener(this);
        binding.ivSubMore.setOnClickListener(this);
        binding.ivView.setOnClickListener(this);
    }

}
