/*
 * Lists the forms for one subject and stakeholder of a project activity, read from the local form
 * list table. onCreate reads the intent extras, sets up the header and the household and refusal
 * buttons, and attaches an adapter built on a list this activity owns. onResume then refills that
 * list, so it reloads each time the screen returns to the front. When the stakeholder has no forms
 * yet, the forms stored under stakeholder -1 are inserted for it and read again. A common_result
 * of 1 from a started screen is passed back up and closes this one.
 */
package org.bralaza.activity.collector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.DetailScreeningFormListAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityFollowUpFormBinding;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class DetailScreeningFormListActivity extends AppCompatActivity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {

    private static final String TAG = FormListActivity.class.getSimpleName();
    private Context mContext;
    private ActivityFollowUpFormBinding binding;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    /**
     * Shared by reference with the adapter, so getFromDB clears and refills it in place before
     * notifying.
     */
    private List<FormListModel> arrForm = new ArrayList<FormListModel>();
    private DetailScreeningFormListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * qcType and strTransferOut default to empty text and change only for a non-empty extra; the
     * household and refusal statuses stay null in that case.
     */
    private String strProjectId, strActivityId, strSubjectId, strHouseHoldStatus, strRefusalStatus, qcType = "";
    private String strStakeHolderId;
    private Intent intent;
    private String strFormId, strTransferOut = "";
    List<String> skipFormIds;
    /**
     * Read from the is_synced extra with a default of 0, and passed to the adapter unchanged.
     */
    private int isOffline = 0;
    private boolean isFromQC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up_form);
        mContext = this;
        appSession = new AppSession(this);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // The extras are read before setRecycler because the adapter is built with them. The list
        // itself is filled later, in onResume.
        getIntentValues();
        getIds();
        setRecycler();
        setHeader();
    }

    private void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }

        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            qcType = getIntent().getStringExtra("qc_type");
        }

        if (getIntent().getStringExtra("transfer_out") != null && getIntent().getStringExtra("transfer_out").length() > 0) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }

        if (getIntent().getStringExtra("household_status") != null && getIntent().getStringExtra("household_status").length() > 0) {
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }

        if (getIntent().getStringExtra("refusal_status") != null && getIntent().getStringExtra("refusal_status").length() > 0) {
            strRefusalStatus = getIntent().getStringExtra("refusal_status");
        }


        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);

    }

    private void getIds() {
        binding.tvHousehold.setOnClickListener(this);
        binding.tvRefused.setOnClickListener(this);
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHousehold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvRefused.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());

        // Visibility is set twice. The QC flag first hides or shows both buttons, and then the
        // status checks below decide the final state. A status of 0 hides its button, while null
        // or any other value shows it. So with isQCasDC true and household_status 1, the household
        // button is still shown.
        if (getIntent().getBooleanExtra("isQCasDC", false)) {
            binding.tvHousehold.setVisibility(View.GONE);
            binding.tvRefused.setVisibility(View.GONE);
        } else {
            binding.tvHousehold.setVisibility(View.VISIBLE);
            binding.tvRefused.setVisibility(View.VISIBLE);
        }
        if (strHouseHoldStatus != null && (strHouseHoldStatus.equalsIgnoreCase("0"))) {
            binding.tvHousehold.setVisibility(View.GONE);
        } else {
            binding.tvHousehold.setVisibility(View.VISIBLE);
        }
        if (strRefusalStatus != null && (strRefusalStatus.equalsIgnoreCase("0"))) {
            binding.tvRefused.setVisibility(View.GONE);
        } else {
            binding.tvRefused.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the forms for this stakeholder. If none come back, the forms under stakeholder id -1
     * are read and passed to insertToTable with the real stakeholder id, and the stakeholder query
     * runs again. The adapter is notified both on success and after a printed exception, so it
     * always reflects the list, even when it is empty.
     */
    private void getFromDB() {
        arrForm.clear();
        try {
            List<FormListModel> arrFormList = new ArrayList<>();
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);
            arrForm.addAll(stakeHolderFormListTable.getFormDetailsList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getRoleId()));
            if (arrForm.size() == 0) {
                arrFormList.addAll(stakeHolderFormListTable.getFormDetailsList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, "-1", appSession.getRoleId()));
                StakeHolderFormListTable stakeHolderFormListTable1 = new StakeHolderFormListTable(mContext);
                stakeHolderFormListTable1.insertToTable(arrFormList, appSession.getUserId(), strStakeHolderId, 1, appSession.getRoleId(), 0);
                arrForm.addAll(stakeHolderFormListTable1.getFormDetailsList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getRoleId()));
            }
            stakeHolderFormListTable.closeDb();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            mAdapter.notifyDataSetChanged();
        }
    }


    private void setRecycler() {
        mLayoutManager = new LinearLayoutManager(mContext);
        binding.rvForm.setLayoutManager(mLayoutManager);
        // Needs the extras from getIntentValues. It is created in onCreate so that mAdapter exists
        // before onResume calls getFromDB.
        mAdapter = new DetailScreeningFormListAdapter(DetailScreeningFormListActivity.this, arrForm, strStakeHolderId, qcType, strProjectId,isOffline, isFromQC, strTransferOut);
        binding.rvForm.setAdapter(mAdapter);

    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.select_form);
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list whenever a form screen closes and this activity
        // returns to the front.
        getFromDB();
        appSession.setCookie(System.currentTimeMillis());
        // Each resume stamps the cookie with the current time and restarts the logout timer;
        // onPause sets the cookie to 0 and stops the timer.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register call in onCreate, so
        // EventBus no longer delivers events here.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Restarts the logout timer on each touch, so the countdown begins again from the latest
        // interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Subscribe
    public void onEventMainThread(String flag) {
        // Only the interact_user string event opens the password re-entry dialog; other strings
        // are ignored.
        if (flag != null && flag.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with common_result 1 is forwarded. This activity then sets the same
        // result and finishes, so the result travels up the chain. Any other value, or a missing
        // extra that reads as 0, keeps this screen open.
        if (resultCode == Activity.RESULT_OK) {
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);
            if (intValue == 1) {
                Intent intent = new Intent();
                intent.putExtra("common_result", 1);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void doLogout() {
        // Called through the logout timer listener; it only broadcasts an interact_user intent.
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

}
