/*
 * Lists the stored medical report forms for one stakeholder and medical form type within the
 * project, activity and subject passed in the intent. onCreate reads the extras, opens a writable
 * database, builds the adapter over arrForm and fills the footer. Each onResume refills arrForm
 * from GenerateMedicalReport, so the list is reloaded whenever the screen comes back to the front.
 * myDataBase is shared by the form-version check and the list query, and each reopens it if it
 * reports closed. The session cookie, the String event subscription and the idle logout timer
 * follow the same pattern as LocationSettingActivity.
 */
package org.bralaza.activity.collector;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.MedicalReportFormAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.databinding.ActivitySelectFormBinding;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class MedicalReportFormsListActivity extends AppCompatActivity implements LogOutTimerUtil.LogOutListener {
    private ActivitySelectFormBinding binding;
    private Context mContext;
    private AppSession appSession;
    /**
     * Passed to the adapter in setRecycler and refilled in place by getFromDB, which then calls
     * notifyDataSetChanged.
     */
    private List<GenerateFollowUpModel> arrForm = new ArrayList<>();
    private String strProjectId, strActivityId, strSubjectId;
    private MedicalReportFormAdapter mAdapter;
    private boolean isFromQC;
    private List<String> skipFormIds;
    private String strTransferOut = "";
    private String qcType = "";
    private String strStakeHolderId;
    private int isOffline = 0;
    private Intent intent;
    private String strFormId;
    private String strGenerateId;
    private String strMedicalType;
    private String strBatchId;
    private String actionType;
    /**
     * Opened in onCreate; getFormVersion and getFromDB obtain a new one through DbHelper when
     * isOpen reports it closed.
     */
    private SQLiteDatabase myDataBase;
    private List<String> stakeHolderIds = new ArrayList<>();

    /**
     * Builds the same form-version footer as the location screen, but the table reads through the
     * shared myDataBase; an exception is only logged and leaves the footer as getIds set it.
     */
    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable mDb = new ProjectFormVersionTable(myDataBase);
            String strFormVersion = mDb.getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strFormVersion)) {
                String strOk = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" + "Form Version: " + strFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(strOk);
            } else {
                String strUpdate = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" + "Form Version: " + strFormVersion + " (UPDATE)";
                // highlight the word UPDATE in red
                Spannable spannable = new SpannableString(strUpdate);
                String[] words = strUpdate.split(" ");
                for (int i = 0; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("(UPDATE)")) {
                        // Stripping the parentheses leaves UPDATE, so only that word is coloured
                        // red.
                        String[] strArr = words[i].split("\\(")[1].split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), strUpdate.indexOf(strArr[0]), strUpdate.indexOf(strArr[0]) + strArr[0].length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFromDB() {
        // Cleared first, so a failed query leaves an empty list rather than the previous rows.
        arrForm.clear();
        try {

            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            GenerateMedicalReport mDb = new GenerateMedicalReport(myDataBase);
            // Filters by user, project, activity, subject, stakeholder and medical form type; any
            // id left null by getIntentValues is passed on as null.
            arrForm.addAll(mDb.getAllListStakeHolder(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId,strMedicalType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called even after an exception, so the view is refreshed to match arrForm; it needs
        // mAdapter, which setRecycler creates in onCreate before any onResume.
        mAdapter.notifyDataSetChanged();

    }

    private void getIds() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHousehold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvRefused.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // The shared layout's household and refused counters are hidden on this screen.
        binding.tvHousehold.setVisibility(View.GONE);
        binding.tvRefused.setVisibility(View.GONE);
    }

    /**
     * String extras are taken only when present, and qc_type also has to be non-empty, otherwise
     * qcType stays empty; a missing isQCasDC gives false and a missing is_synced gives 0.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        if (getIntent().getStringExtra("medical_generate_id") != null)
            strGenerateId = getIntent().getStringExtra("medical_generate_id");
        if (getIntent().getStringExtra("key_medical_form_type") != null)
            strMedicalType = getIntent().getStringExtra("key_medical_form_type");

        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            qcType = getIntent().getStringExtra("qc_type");

        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            qcType = getIntent().getStringExtra("qc_type");

        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);

        isOffline = getIntent().getIntExtra("is_synced", 0);

    }


    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.select_medical_form);
        binding.llHeader.ivBack.setVisibility(View.GONE);
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_purple));
    }

    private void setRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        binding.rvForm.setLayoutManager(layoutManager);
        // The adapter gets the ids and isFromQC read by getIntentValues, which is why onCreate
        // calls that first.
        mAdapter = new MedicalReportFormAdapter(this, arrForm, strProjectId, strActivityId, strSubjectId, isFromQC);
        binding.rvForm.setAdapter(mAdapter);
    }

    @Override
    public void doLogout() {
        // Logout callback handed to LogOutTimerUtil; it only sends an interact_user broadcast.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_form);
        mContext = this;
        appSession = new AppSession(this);
        EventBus.getDefault().register(this);
        // Opened before getFormVersion and the first getFromDB use it.
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setRecycler();
        setHeader();
        // Runs after getIds, so its footer text replaces the plain logged-in line.
        getFormVersion();
    }

    @Subscribe
    public void onEventMainThread(String strField) {
        if (strField != null && strField.equalsIgnoreCase("interact_user")) {
            // An interact_user event opens the dialog that asks the user to enter the password
            // again.
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the screen is paused the cookie is zero and the timer is stopped; onResume stamps
        // the time and restarts it.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list every time the activity returns to the front, before the session time
        // is stamped.
        getFromDB();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key event restarts the idle timer.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

}
