package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncMedicalReportTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.ViewReturnListener;

/**
 * Activity for one medical report form, identified by form, stakeholder, project, activity,
 * subject and generate id, all read from the launching intent. Every database helper it builds
 * wraps myDataBase, so each use first reopens the shared instance if it has been closed.
 */
public class MedicalFormAllQuestionActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private Activity mContext;
    private ActivityAllQuestionWiseFormBinding binding;
    private String strFormId, strStakeHolderId, strProjectId, strActivityId, strSubjectId;
    private SQLiteDatabase myDataBase;
    private boolean isFromQC;
    private String strQcType, strBatchId, strIsFrom, strGenerateId;
    private AppSession appSession;
    /**
     * Filled from the "is_synced" extra, with 0 when the extra is absent.
     */
    private int isOffline;
    /**
     * Captured once when the intent is read, so every saved answer and the final sync row carry
     * the same start time.
     */
    private String startDate;
    private String latitude, longitude;


    /**
     * Which query is used depends on the button label. When it reads the submit string
     * (case-insensitive), getAllQuestionAnswerListTwo is used, otherwise getAllQuestionAnswerList.
     * Any exception is only printed, so the caller gets whatever was added before it, possibly an
     * empty list.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        MedicalFormQuestionAnswerTable myDbHelper = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
        List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
        boolean isFinalSubmit = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if(isFinalSubmit)
            formQuestionDbModels.addAll(myDbHelper.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId
                    , strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            else {
                formQuestionDbModels.addAll(myDbHelper.getAllQuestionAnswerList(appSession.getUserId(), strProjectId
                        , strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return formQuestionDbModels;
    }


    /**
     * Shows the logged-in name and form version in the footer. "(OK)" appears when the stored
     * preference for this project equals the table version, ignoring case. Otherwise "(UPDATE)" is
     * shown with the word UPDATE in red. Any failure is only printed and leaves the footer
     * unchanged.
     */
    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            ProjectFormVersionTable myDbHelper = new ProjectFormVersionTable(myDataBase);
            String formVersion = myDbHelper.getFormVersion(appSession.getUserId(), strProjectId);
            String oldVersion = CommonUtils.getPreferencesString(mContext, strProjectId);
            String msg;
            if (oldVersion.equalsIgnoreCase(formVersion)) {
                msg = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + "(OK)";
                binding.llFooter.tvLogin.setText(msg);
            } else {
                msg = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + " (UPDATE)";

                Spannable wordtoSpan = new SpannableString(msg);


                String[] textSplitter = msg.split(" ");

                // colour the word UPDATE red
                for (int i = 0; i < textSplitter.length; i++) {
                    if (textSplitter[i].equalsIgnoreCase("(UPDATE)")) {
                        // "(UPDATE)" split on "(" gives ["", "UPDATE)"]. Splitting element 1 on
                        // ")" gives ["UPDATE"], so the span covers 6 characters starting at the
                        // first "UPDATE" in msg.
                        String[] finalString = textSplitter[i].split("\\(");
                        String[] sub = finalString[1].split("\\)");
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), msg.indexOf(sub[0]), msg.indexOf(sub[0]) + sub[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                binding.llFooter.tvLogin.setText(wordtoSpan);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Maps a stored answer to the keys of its options. type must be non-null. Date, time, numeric
     * and float types ignore value and options and return one fixed mask.
     */
    private List<String> getFormattedAnswerKey(String value, List<OptionsModel> optionsModelList, String type) {
        List<String> key = new ArrayList<>();
        switch (type.toLowerCase()) {
            case "date_and_time":

                key.add("99-99-9999 99:99");

                return key;
            case "date":

                key.add("99-99-9999");


                return key;
            case "time":

                key.add("99:99");

                return key;

            case "dateandtime":

                key.add("99-99-9999 99:99");

                return key;
            case "integer":

                key.add("9999999999999999");

                return key;
            case "numericid":

                key.add("9999999999999999");

                return key;
            case "decimal":

                key.add("9999999999999999");

                return key;

            case "float":

                key.add("9999999999999999");

                return key;
            case "multiple":
            case "checkbox":
            case "radio":
                // A comma list is split, each part trimmed and compared case-insensitively with
                // each trimmed option value. For options a→1 and b→2, "a, b" gives ["1", "2"]. A
                // repeated value, or several options sharing one value, yields repeated keys.
                // Parts with no matching option add nothing.
                if (value.length() > 0) {
                    String[] idValue = value.split(",");
                    for (int valueNum = 0; valueNum < idValue.length; valueNum++) {
                        for (int j = 0; j < optionsModelList.size(); j++) {
                            if (idValue[valueNum].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim()))
                                key.add(optionsModelList.get(j).key);

                        }
                    }
                    return key;
                }
                // an empty value is matched as a single value below

            case "dropdown":
            case "boolean":
            default:
                // The whole value is one candidate, so a value containing commas only matches an
                // option whose value is exactly that text.
                String[] idValue = new String[1];
                idValue[0] = value;
                for (int valueNum = 0; valueNum < idValue.length; valueNum++) {
                    for (int j = 0; j < optionsModelList.size(); j++) {
                        if (idValue[valueNum].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {

                            key.add(optionsModelList.get(j).key);
                        }
                    }
                }
        }
        return key;
    }

    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);
    }

    /**
     * An absent extra leaves the field as it was, which is null on first launch. "btach_id" is the
     * key exactly as the sender must spell it.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");

        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");

        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("medical_generate_id") != null)
            strGenerateId = getIntent().getStringExtra("medical_generate_id");

        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        // An empty qc_type is treated as absent, so strQcType stays null rather than "".
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }

        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("is_from") != null) {
            strIsFrom = getIntent().getStringExtra("is_from");
        }

        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);

        isOffline = getIntent().getIntExtra("is_synced", 0);
        startDate = SomaarthUtils.getCTimeStamp();


    }

    /**
     * The flag is "0" when the trimmed key is empty and "1" otherwise, so answerKey must be
     * non-null. The literal 0 and questionNumber are stored alongside the answer.
     */
    private void saveValueOfAnswerInDatabase(String answerValue, String questionId, String answerKey, String questionType, int questionNumber) {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        MedicalFormQuestionAnswerTable mMedicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);

        mMedicalFormQuestionAnswerTable.submitAnswerByQuestion(questionId, answerValue, answerKey, answerKey.trim().length() == 0 ? "0" : "1", questionType, strFormId, appSession.getUserLanguageId(), 0, questionNumber, strStakeHolderId, startDate, strGenerateId);


    }

    private void setHeader() {
        // Falls back to the generic form title when no "form_name" extra was passed.
        binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name") != null ? getIntent().getStringExtra("form_name") : getString(R.string.form));
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_purple));
        binding.tvId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));

    }


    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);


        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
    }


    /**
     * Final submission. It builds one AnswerFormData per question, writes the sync row as
     * "completed", marks the form list, then generates any follow-up and tracking forms before
     * opening the confirmation screen. An empty question list still writes a sync row and
     * continues.
     */
    private void setOfflineData(List<FormQuestionDbModel> formQuestionDbList) {
        List<AnswerFormData> list = new ArrayList<>();
        if (formQuestionDbList.size() > 0) {
            for (int j = 0; j < formQuestionDbList.size(); j++) {
                AnswerFormData model = new AnswerFormData();
                model.question_id = formQuestionDbList.get(j).questionId;
                // A null answer becomes "". The media branches below overwrite this with the raw
                // answer, which may be null.
                model.question_answer = formQuestionDbList.get(j).answer != null ? formQuestionDbList.get(j).answer : "";
                model.question_key = formQuestionDbList.get(j).questionKey;
                model.question_title = formQuestionDbList.get(j).questionTitle;
                model.question_type = formQuestionDbList.get(j).questionType;
                // Non-empty image, audio and signature answers are also recorded in
                // AllAnswerImagesTable. If that fails, the answer is cleared to "".
                if (formQuestionDbList.get(j).questionType.equalsIgnoreCase("image") ||
                        formQuestionDbList.get(j).questionType.equalsIgnoreCase("audio") ||
                        formQuestionDbList.get(j).questionType.equalsIgnoreCase("signature")) {
                    try {
                        model.question_answer = formQuestionDbList.get(j).answer;
                        if (model.question_answer != null && !model.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable myDbHelper = new AllAnswerImagesTable(myDataBase);
                            myDbHelper.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, formQuestionDbList.get(j).questionId, formQuestionDbList.get(j).answer, strGenerateId, null);

                        }
                    } catch (Exception e) {
                        model.question_answer = "";
                        e.printStackTrace();
                    }

                } else if (formQuestionDbList.get(j).questionType.equalsIgnoreCase("video") ||
                        formQuestionDbList.get(j).questionType.equalsIgnoreCase("file")) {
                    try {
                        model.question_answer = formQuestionDbList.get(j).answer;
                        if (model.question_answer != null && !model.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable myDbHelper = new AllAnswerImagesTable(myDataBase);
                            myDbHelper.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, formQuestionDbList.get(j).questionId, formQuestionDbList.get(j).answer, strGenerateId, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (formQuestionDbList.get(j).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    MultiFieldMedicalReportFormTable myDbHelper = new MultiFieldMedicalReportFormTable(myDataBase);
                    // This lookup takes project, activity and subject from appSession, not from
                    // the intent fields used elsewhere.
                    List<AnswerForm> answerFormList = myDbHelper.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, formQuestionDbList.get(j).questionId, strGenerateId);
                    if (answerFormList != null) {
                        for (AnswerForm form : answerFormList) {
                            model.multifield_answer.add(form);
                        }
                        // The question_answer is set from the table rows only. Entries parsed from
                        // the stored answer below are appended to multifield_answer afterwards.
                        model.question_answer = new Gson().z(model.multifield_answer).toString();
                    }

                    try {
                        Gson gson = new Gson();
                        // Each element of the stored list must itself be a JSON string holding an
                        // object with question_id, question_key, question_title, question_type and
                        // question_answer. Any parse failure abandons the remaining entries of
                        // this question.
                        List<?> informList = gson.k(formQuestionDbList.get(j).answer, ArrayList.class);


                        if (informList != null) {
                            for (int i = 0; i < informList.size(); i++) {
                                JsonObject jsonObject = gson.k((String) informList.get(i), JsonObject.class);
                                AnswerForm model2 = new AnswerForm();
                                model2.question_id = jsonObject.y("question_id").m();
                                model2.question_key = jsonObject.y("question_key").m();
                                model2.question_title = jsonObject.y("question_title").m();
                                model2.question_type = jsonObject.y("question_type").m();

                                if (model2.question_type.equalsIgnoreCase("image") ||
                                        model2.question_type.equalsIgnoreCase("audio") ||
                                        model2.question_type.equalsIgnoreCase("signature")) {
                                    // Image, audio and signature sub-answers fall back to "" when
                                    // the field cannot be read. Video and file sub-answers stay
                                    // null instead.
                                    try {
                                        model2.question_answer = jsonObject.y("question_answer").m();

                                    } catch (Exception e) {
                                        model2.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (model2.question_type.equalsIgnoreCase("video")
                                        || model2.question_type.equalsIgnoreCase("file")) {


                                    try {
                                        model2.question_answer = jsonObject.y("question_answer").m();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else {

                                    model2.question_answer = jsonObject.y("question_answer").m();
                                }

                                model.multifield_answer.add(model2);
                            }
                        }
                        Log.e("Data", formQuestionDbList.get(j).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    model.question_answer = formQuestionDbList.get(j).answer != null ? formQuestionDbList.get(j).answer : "";

                }
                list.add(model);

            }
        }
        SyncMedicalReportTable syncMedicalReportTable;
        if (strQcType != null) {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            syncMedicalReportTable = new SyncMedicalReportTable(myDataBase);
        } else {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            syncMedicalReportTable = new SyncMedicalReportTable(myDataBase);
        }
        // Start and submit times are both recorded: startDate from when the intent was read, and
        // the current timestamp at submission.
        syncMedicalReportTable.insertToTable(list, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);

        // Runs only after the sync row is inserted, so the list status changes once the data is
        // stored.
        updateFormList("completed");
        StakeHolderListModel model = null;
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // The stakeholder is looked up among pending ones first, then among completed ones.
            // model may still be null when passed to the generators.
            model = new PendingStakeHolderListTable(myDataBase).getOnePendingStakeHoldersBy(strStakeHolderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model == null) {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            model = new CompletedStakeholderListTable(myDataBase).getOneCompletedStakeHoldersById(strStakeHolderId);
        }
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpConfigurationModel followUpConfigurationModel = new FollowUpConfigurationTable(myDataBase).getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
            if (followUpConfigurationModel != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);
                // A follow-up is generated only when this form has a follow-up configuration and
                // no stop record exists for that pairing of forms.
                if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId, strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null)
                    new GenerateFollowUpFormUtils(mContext, myDataBase).generateFollowUp(strProjectId, strActivityId, strSubjectId, model, followUpConfigurationModel);
            }
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            TrackingSettingModel trackingSettingModel = new TrackingActiveDeactiveSettingTable(myDataBase).getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);
            if (trackingSettingModel != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new GenerateTrackingFormUtils(mContext, myDataBase).generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), model, strFormId);
            }
            // When a follow-up or tracking form was generated, the toast and confirmation screen
            // are delayed by 500 ms. Otherwise they open at once.
            if (followUpConfigurationModel != null || trackingSettingModel != null) {


                long delayMillis = 500L;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, FormConfirmationActivity.class);

                        // The activity finishes immediately after starting the confirmation screen
                        // with request code 6.
                        startActivityForResult(intent, 6);
                        finish();
                    }
                }, delayMillis);

            } else {
                Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(mContext, FormConfirmationActivity.class);

                startActivityForResult(intent, 6);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
