package org.bralaza.activity.collector;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.app.d_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Screen for a follow-up form. It reads its keys from intent extras, tracks the current question
 * by questionPointer and stores each answer in FollowUpQuestionAnswerTable.
 */
public class FollowUpActivity extends d_2 implements View.OnClickListener, LocationResult,
        LogOutTimerUtil.LogOutListener {

    private boolean isAbove;
    String subjectname;
    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private String strFormId;
    private String strFormName;
    private String strUID;
    private String strStakeHolderId;
    private String strActivityId = "";
    private String strProjectId = "";
    private String strSubjectId = "";
    private AppSession appSession;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<FormQuestionDbModel>();
    private String strQcType, strActionType, strBatchId, strGenerateId;
    private String strRecordId;
    private int questionPointer = 0;
    private ActivityFollowUpBinding binding;
    private String startDate = "";
    private boolean isFromQC;


    /**
     * Each extra is copied only when present, so a missing key leaves the field's default.
     * Activity, project and subject IDs stay "" rather than null.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("form_name") != null)
            strFormName = getIntent().getStringExtra("form_name");
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        isAbove = getIntent().getBooleanExtra("is_above", false);
        if (getIntent().getStringExtra("uid") != null)
            strUID = getIntent().getStringExtra("uid");
        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        // An empty qc_type is treated the same as a missing one.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        // The extra key is spelled "btach_id", and senders must use that exact spelling.
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
        if (getIntent().getStringExtra("record_id") != null)
            strRecordId = getIntent().getStringExtra("record_id");
        if (getIntent().getStringExtra("generate_id") != null)
            strGenerateId = getIntent().getStringExtra("generate_id");
        if (getIntent().getStringExtra("action_type") != null) {
            strActionType = getIntent().getStringExtra("action_type");
        }
        if (getIntent().getStringExtra("subject_name") != null) {
            subjectname = getIntent().getStringExtra("subject_name");
        }
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);

    }

    /**
     * set fonts to all views and set data of intent through extras
     */
    private void getIds() {
        binding.tvNextVisitCompleted.setVisibility(View.GONE);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        // Without a non-empty form name, the header keeps the text it already has.
        if (strFormName != null && !strFormName.equalsIgnoreCase(""))
            binding.llHeader.tvHeader.setText(strFormName);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(subjectname);
        // String concatenation prints "null" for an absent stakeholder ID or UID.
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);
    }

    /**
     * Builds a .3gp path from the IDs plus a _yyyyMMdd suffix, so calls on the same day with the
     * same IDs return the same path. Absent project, activity or subject IDs give empty segments,
     * while absent form or stakeholder IDs give "null".
     */
    private String getOutputMediaFile() {

        Date dt = new Date();
        String date = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault())
                .format(dt.getTime());
        return new File(SomaarthUtils.getPath(1) + File.separator + "bckgrd_p_id_"
                + strProjectId + "_a_id_" + strActivityId + "_sub_id_" + strSubjectId + "_stk_id_" + strStakeHolderId + "_f_id_"
                + strFormId + "_u_id_" + appSession.getUserId() + date + ".3gp").getAbsolutePath();
    }

    /**
     * Updates the in-memory question at questionPointer, then writes the answer row.
     * questionPointer must be a valid index into arlDBQuestionsList, and answerValue must not be
     * null because it is trimmed.
     */
    private void saveValueOfAnswerInDatabase(String questionCode, String questionKey, String answerValue, String autocode) {
        // Reopens the writable database if it was closed before building the table helper.
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
        int flag = 0;
        String isAnswer = "0";
        // Each step runs once, in the order 0, 1, then default, and flag 3 ends the loop. The
        // model is updated before the row is written.
        while (flag <= 2) {
            switch (flag) {
                case 0:
                    flag = 1;
                    break;
                case 1:
                    // A blank or whitespace-only answer is saved with isAnswer "0".
                    if (answerValue.trim().length() != 0) {
                        isAnswer = "1";
                    }
                    arlDBQuestionsList.get(questionPointer).answer = answerValue;
                    arlDBQuestionsList.get(questionPointer).isAnswer = isAnswer;

                    flag = 2;
                    break;

                default:
                    followUpQuestionAnswerTable.submitAnswerByQuestion(questionKey,
                            questionCode, answerValue, isAnswer, autocode, strFormId, appSession.getUserLanguageId(),
                            0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                    flag = 3;
                    break;
            }
        }
    }

    /**
     * set header data here
     */
    private void setHeader() {
        // Replaces any form name already put on the header.
        binding.llHeader.tvHeader.setText(getString(R.string.followup_form));
        binding.llProj.setBackgroundColor(androidx.core.content.a.d(mContext, R.color.light_blue));
        binding.tvId.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
    }

    /**
     * set click listener to all views
     */
    private void setListeners() {
        // Every listed view routes its clicks to this activity's onClick.
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.ivAddMore.setOnClickListener(this);
        binding.ivSubMore.setOnClickListener(this);
        binding.ivView.setOnClickListener(this);
    }
}
