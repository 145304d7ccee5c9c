package org.bralaza.activity.household;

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
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class HHFollowUpFormActivity extends d_2 implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private ActivityFollowUpBinding binding;

    private String strFormName, strFormId, strUID, strIndividualID,
            strHHID, strRecordId, strBatchId, strGenerateId, strQcType, strActionType;
    private String strProjectId = "";
    private boolean isAbove, isFromQC;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private int questionPointer = 0;
    private String startDate = "", strSiteID = "", strVillageID = "";

    /**
     * Each field is overwritten only when its extra is present; otherwise strProjectId, strSiteID
     * and strVillageID stay "", and the other strings stay null.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("form_name") != null) {
            strFormName = getIntent().getStringExtra("form_name");
        }

        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }

        // A missing boolean extra reads as false.
        isAbove = getIntent().getBooleanExtra("is_above", false);

        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("hh_site_id") != null) {
            strSiteID = getIntent().getStringExtra("hh_site_id");
        }
        if (getIntent().getStringExtra("hh_village_id") != null) {
            strVillageID = getIntent().getStringExtra("hh_village_id");
        }
        if (getIntent().getStringExtra("hh_individual_Id") != null) {
            strIndividualID = getIntent().getStringExtra("hh_individual_Id");
        }
        if (getIntent().getStringExtra("hh_id") != null) {
            strHHID = getIntent().getStringExtra("hh_id");
        }
        // An empty qc_type is treated like a missing one, so strQcType stays null rather than "".
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }
        // The key is read as "btach_id" and must match the key the caller writes exactly.
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("record_id") != null) {
            strRecordId = getIntent().getStringExtra("record_id");
        }
        if (getIntent().getStringExtra("generate_id") != null) {
            strGenerateId = getIntent().getStringExtra("generate_id");
        }
        if (getIntent().getStringExtra("action_type") != null) {
            strActionType = getIntent().getStringExtra("action_type");
        }
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
    }

    /**
     * Builds the path for a ".3gp" recording; nothing is created on disk here.
     */
    private String getOutputMediaFile() {
        Date date = new Date();
        // here SimpleDateFormat() is used to set the date to a specific format
        SimpleDateFormat mdformat = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault());
        String datetime = mdformat.format(date.getTime());
        File mediaFile;
        // Null ids are concatenated as "null", and empty ones leave bare separators. For example,
        // project "7", site "3", village "" and form "12" give
        // "bckgrd_p_id_7_a_id_3_sub_id__stk_id_..._f_id_12_...". The date has only day precision,
        // so the same ids on the same day yield the same path.
        String mImageName = "bckgrd_p_id_" + strProjectId + "_a_id_" + strSiteID + "_sub_id_"
                + strVillageID + "_stk_id_" + strIndividualID + "_f_id_" + strFormId + "_u_id_"
                + appSession.getUserId() + datetime + ".3gp";
        mediaFile = new File(SomaarthUtils.getPath(1)
                + File.separator + mImageName);
        return mediaFile.getAbsolutePath();
    }

    private void saveValueOfAnswerInDatabase(String questionId, String questionKey, String answer, String questionValueType) {
        // The handle may have been closed elsewhere, so it is reopened as writable before the
        // insert.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHFollowUpFormTable followUpFormTable = new HHFollowUpFormTable(myDatabase);
        String isAnswer;
        // A whitespace-only answer is marked unanswered ("0"), but it is stored as given,
        // untrimmed. A null answer throws here.
        if (answer.trim().length() == 0) {
            isAnswer = "0";
        } else {
            isAnswer = "1";
        }
        // Keeps the in-memory question list in step with the saved row. questionPointer must index
        // an existing entry.
        arlDBQuestionsList.get(questionPointer).answer = answer;
        arlDBQuestionsList.get(questionPointer).isAnswer = isAnswer;

        followUpFormTable.submitAnswerByQuestion(questionKey, questionId, answer, isAnswer,
                questionValueType, strFormId, appSession.getUserLanguageId(), 0, questionPointer,
                strIndividualID, startDate, strGenerateId, strHHID);
    }

    private void getIds() {
        binding.tvNextVisitCompleted.setVisibility(View.GONE);
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);

        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

        // The form header text is replaced only by a non-empty form name.
        if (strFormName != null && !strFormName.equalsIgnoreCase("")) {
            binding.llHeader.tvHeader.setText(strFormName);
        }


        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());


        // The handle is reopened read-only here, because this method only reads.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }

        HHUserDefineHouseholdIdTable householdIdTable = new HHUserDefineHouseholdIdTable(myDatabase);
        // The header shows the user-defined household id rather than the internal strHHID.
        String strHHId = householdIdTable.getUserDefineID(appSession.getUserId(), strVillageID, strHHID);


        binding.tvProjectName.setText("HHID: " + strHHId);
        binding.tvId.setVisibility(View.GONE);
    }

    private void setHeader() {
        // This replaces whatever header text getIds set, so the later call decides the title.
        binding.llHeader.tvHeader.setText(getString(R.string.followup_form));
        binding.llProj.setBackgroundColor(androidx.core.content.a.d(mContext, R.color.light_blue));
        binding.tvId.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.a.d(mContext, R.color.white));

    }

    private void setListeners() {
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
