package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import d.j.a.e_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncMedicalReportTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class MedicalFormActivity extends e_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private ActivityFormBinding binding;
    private String strProjectId, strFormId, strQcType, strActivityId,
            strBatchId, strSubjectId;
    private Activity mContext;
    private String latitude, longitude, strStakeHolderId, strGenerateId, startDate;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;

    private void setHeader() {
        // Falls back to the generic form title when the intent carries no form_name.
        binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name") != null ? getIntent().getStringExtra("form_name") : getString(R.string.form));
        // The project strip uses light purple with white text for this form screen.
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_purple));
        binding.tvId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    private void setListeners() {
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.ivView.setOnClickListener(this);
    }

    /**
     * Turns the answered questions into one AnswerFormData each, stores them as a completed
     * medical report, then generates follow-up and tracking forms and opens the confirmation
     * screen. An empty list still stores a report with no answers.
     */
    private void setOfflineData(List<FormQuestionDbModel> questionList) {
        List<AnswerFormData> answerList = new ArrayList<>();
        if (questionList.size() > 0) {
            for (int i = 0; i < questionList.size(); i++) {
                AnswerFormData answerForm = new AnswerFormData();
                answerForm.question_id = questionList.get(i).questionId;
                answerForm.question_answer = questionList.get(i).answer != null ? questionList.get(i).answer : "";
                answerForm.question_key = questionList.get(i).questionKey;
                answerForm.question_title = questionList.get(i).questionTitle;
                answerForm.question_type = questionList.get(i).questionType;
                if (questionList.get(i).questionType.equalsIgnoreCase("image") || questionList.get(i).questionType.equalsIgnoreCase("audio") ||
                        questionList.get(i).questionType.equalsIgnoreCase("signature")) {
                    // Media answers keep their raw value, which may be null. A row goes into
                    // AllAnswerImagesTable only when the answer is non-empty.
                    try {
                        String answer = questionList.get(i).answer;
                        answerForm.question_answer = answer;
                        if (answer != null && !answer.equalsIgnoreCase("")) {
                            // Every table access first reopens myDataBase through DbHelper if the
                            // handle is closed, so each step below gets an open writable database.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, questionList.get(i).questionId, questionList.get(i).answer, strGenerateId, "");
                        }
                    } catch (Exception e) {
                        // A failure here clears image, audio and signature answers to "". The
                        // video and file branch below keeps the value it already set.
                        answerForm.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (questionList.get(i).questionType.equalsIgnoreCase("video") || questionList.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        String answer = questionList.get(i).answer;
                        answerForm.question_answer = answer;
                        if (answer != null && !answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, questionList.get(i).questionId, questionList.get(i).answer, strGenerateId, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (questionList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(myDataBase);
                    // These lookups use the project, activity and subject ids from appSession, not
                    // the ones held in this activity's fields.
                    List<AnswerForm> answerMultiFieldList = multiFieldMedicalReportFormTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, questionList.get(i).questionId, strGenerateId);
                    if (answerMultiFieldList != null) {
                        for (AnswerForm answerFile : answerMultiFieldList) {
                            answerForm.multifield_answer.add(answerFile);
                        }
                        // question_answer is serialized at this point. Entries parsed from the
                        // stored answer below are added to multifield_answer afterwards, so they
                        // are not part of this JSON string.
                        answerForm.question_answer = new Gson().toJson(answerForm.multifield_answer).toString();
                    }
                    try {
                        // The stored answer is read as a JSON array of strings, each holding one
                        // JSON object, e.g.
                        // ["{\"question_id\":\"7\",\"question_key\":\"k\",\"question_title\":\"t\",\"question_type\":\"text\",\"question_answer\":\"x\"}"].
                        // A missing key makes get() return null and the call fails. The outer
                        // catch then stops parsing, and entries already added stay in the list.
                        ArrayList<String> imageList = new Gson().fromJson(questionList.get(i).answer, ArrayList.class);
                        if (imageList != null) {
                            for (int k = 0; k < imageList.size(); k++) {
                                JsonObject object = new Gson().fromJson(imageList.get(k), JsonObject.class);
                                AnswerForm answers = new AnswerForm();
                                answers.question_id = object.get("question_id").getAsString();
                                answers.question_key = object.get("question_key").getAsString();
                                answers.question_title = object.get("question_title").getAsString();
                                answers.question_type = object.get("question_type").getAsString();
                                if (answers.question_type.equalsIgnoreCase("image") || answers.question_type.equalsIgnoreCase("audio") ||
                                        answers.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        // A missing media answer becomes "" for image, audio and
                                        // signature entries. For video and file entries it is left
                                        // unset.
                                        answers.question_answer = object.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        answers.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answers.question_type.equalsIgnoreCase("video") || answers.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answers.question_answer = object.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Other types have no inner catch, so one bad entry ends the
                                    // whole loop through the outer catch.
                                    answers.question_answer = object.get("question_answer").getAsString();
                                }
                                answerForm.multifield_answer.add(answers);

                            }

                        }
                        Log.e("Data", questionList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerForm.question_answer = questionList.get(i).answer != null ? questionList.get(i).answer : "";
                }
                answerList.add(answerForm);

            }
        }
        if (strQcType != null) {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncMedicalReportTable syncTable = new SyncMedicalReportTable(myDataBase);

            // The current timestamp is read twice, once for each timestamp parameter. The two
            // calls can differ slightly.
            syncTable.insertToTable(answerList, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId,
                    latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        } else {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncMedicalReportTable syncTable = new SyncMedicalReportTable(myDataBase);

            syncTable.insertToTable(answerList, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId,
                    latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        }
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Marks this form as completed for the stakeholder in GenerateMedicalReport.
        new GenerateMedicalReport(myDataBase).updateStatus(appSession.getUserId(), strFormId,
                "completed",strStakeHolderId);

        // If the pending stakeholder lookup fails, the model stays null and is still passed to
        // follow-up and tracking generation.
        StakeHolderListModel stakeHolderModel = null;
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            stakeHolderModel = new PendingStakeHolderListTable(myDataBase).getOnePendingStakeHoldersBy(strStakeHolderId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //generate follow-up and tracking forms
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            FollowUpConfigurationModel followUpConfigurationModel = new FollowUpConfigurationTable(myDataBase).getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
            if (followUpConfigurationModel != null) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // A follow-up is generated only when no stop record exists for this subject,
                // stakeholder, follow-up form and referring form.
                if (new StopFollowUpTable(myDataBase).getStopFollowUpbyReferId(appSession.getUserId(),
                        strSubjectId, strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {
                    new GenerateFollowUpFormUtils(mContext, myDataBase).generateFollowUp(strProjectId, strActivityId, strSubjectId, stakeHolderModel,
                            followUpConfigurationModel);
                }
            }
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            TrackingSettingModel trackingSettingModel = new TrackingActiveDeactiveSettingTable(myDataBase).getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);
            if (trackingSettingModel != null) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Tracking forms are generated only when a tracking setting exists for this user
                // role and form.
                new GenerateTrackingFormUtils(mContext, myDataBase).generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(),
                        stakeHolderModel, strFormId);
            }
            // With nothing generated, the confirmation opens at once. Otherwise it opens 500 ms
            // later through a Handler. If any step in this try throws, neither the toast nor the
            // navigation happens and the activity stays open.
            if (followUpConfigurationModel == null && trackingSettingModel == null) {
                Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                // The current activity finishes right after launching the confirmation screen.
                startActivityForResult(new Intent(mContext, FormConfirmationActivity.class), 6);
                mContext.finish();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, FormConfirmationActivity.class);
                        startActivityForResult(intent, 6);
                        mContext.finish();
                    }
                }, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
