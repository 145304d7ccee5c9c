/*
 * Shows a choice between detail screening and the study form, and opens the screen for the option
 * tapped. onCreate reads the launching intent's extras into fields and fills the header and
 * footer. onResume rebuilds the list each time the screen comes back, so the completion check in
 * the after mode is redone after study forms are filled on the screens opened from here. A tap
 * passes the same ids and statuses on to the next screen. An EventBus subscription and a logout
 * timer drive a password prompt, and the session cookie holds the resume time, set back to 0 on
 * pause.
 */
package org.bralaza.activity.collector;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.DetailScreeningOrStudyAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityProjectTypeBinding;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.RecyclerItemClickListener;

/**
 * This class for showing the two options i.e. Details screening or study form.
 */
public class DetailScreeningOrStudyActivity extends AppCompatActivity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {

    private ActivityProjectTypeBinding binding;
    private Context mContext;
    /**
     * Filled by getIntentValues; a missing extra, or an empty one for the extras that are also
     * checked for length, leaves its field null.
     */
    private String strProjectId, strActivityId, strSubjectId, strProjectName, strStakeHolderId,
            strFormId, strBatchId, qcType, strDetailString;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    private String strHouseHoldStatus, strTransferOut, strRefusalStatus;
    private DetailScreeningOrStudyAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Value of the is_synced extra, 0 when absent, passed on unchanged to the next screen.
     */
    private int isOffline;
    private String TAG = DetailScreeningOrStudyActivity.class.getSimpleName();
    /**
     * Whether a tap on the detail screening option may proceed. It is recomputed in every
     * setRecyclerView call and read by the click listener at tap time.
     */
    private boolean isPending;
    /**
     * Option labels shared by the adapter and the click listener. The listener matches a tapped
     * position against these texts, so both use the same order.
     */
    private String[] strList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_project_type);
        mContext = this;
        appSession = new AppSession(this);
        //Initialize MyDataBase instance
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Registered here and unregistered in onDestroy, so this instance gets the String events
        // handled by onEventMainThread for its whole lifetime.
        EventBus.getDefault().register(this);
        getIntentValues();//This method use for getting intent values
        getIds();//This method use for getting resource ids
        setHeader();//This method use for setting header to this screen
    }

    @Subscribe
    public void onEventMainThread(String received) {
        // Only the text interact_user, in any letter case, opens the dialog asking for the
        // password again; null and every other string are ignored.
        if (received != null && received.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(DetailScreeningOrStudyActivity.this, this);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Called on every touch or key event, so the logout timer is started anew while the user
        // keeps interacting.
        LogOutTimerUtil.startLogoutTimer(DetailScreeningOrStudyActivity.this, this);
    }

    /*This method use for getting resource ids from layout for this screen.*/
    private void getIds() {
        binding.llHeader.ivBack.setOnClickListener(this);
        // Falls back to the session's project title when strProjectName is null.
        binding.tvProjectName.setText(strProjectName == null ? appSession.getProjectTitle() : strProjectName);
        Log.e(TAG, "getIds : " + appSession.getLastSync());
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
    }

    /* This method use for setting intent values to corresponding local variables. */
    private void getIntentValues() {
        // Each string extra is copied only when present. The later ones must also be non-empty, so
        // an empty string leaves the field null.
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");

        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");

        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");

        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");

        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");

        if (getIntent().getStringExtra("qc_type") != null &&
                getIntent().getStringExtra("qc_type").length() > 0)
            qcType = getIntent().getStringExtra("qc_type");

        if (getIntent().getStringExtra("btach_id") != null &&
                getIntent().getStringExtra("btach_id").length() > 0)
            strBatchId = getIntent().getStringExtra("btach_id");

        if (getIntent().getStringExtra("transfer_out") != null &&
                getIntent().getStringExtra("transfer_out").length() > 0)
            strTransferOut = getIntent().getStringExtra("transfer_out");

        if (getIntent().getStringExtra("household_status") != null &&
                getIntent().getStringExtra("household_status").length() > 0)
            strHouseHoldStatus = getIntent().getStringExtra("household_status");

        if (getIntent().getStringExtra("refusal_status") != null &&
                getIntent().getStringExtra("refusal_status").length() > 0)
            strRefusalStatus = getIntent().getStringExtra("refusal_status");

        if (getIntent().getStringExtra("detail_screening_action") != null &&
                getIntent().getStringExtra("detail_screening_action").length() > 0)
            strDetailString = getIntent().getStringExtra("detail_screening_action");

        // Defaults to 0 when the intent carries no is_synced extra.
        isOffline = getIntent().getIntExtra("is_synced", 0);
    }

    /*This method use for setting header for this screen.*/
    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.select_option);
    }

    private void setRecyclerView() {
        strList = mContext.getResources().getStringArray(R.array.option_detail_study);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        isPending = true;
        // The mode comes from the detail_screening_action extra. A value of before, any other
        // value or no value at all builds the adapter with flag true and keeps isPending true.
        // Only after queries the database.
        if (strDetailString != null && strDetailString.equalsIgnoreCase("before"))
            mAdapter = new DetailScreeningOrStudyAdapter(mContext, strList, strHouseHoldStatus,
                    strTransferOut, true, strRefusalStatus);
        else if (strDetailString != null && strDetailString.equalsIgnoreCase("after")) {
            // Reopens the database if it has been closed since onCreate, before the table query.
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // True when the table reports every study form complete for this stakeholder and the
            // session's user, project, activity, subject and role. A false result builds the
            // adapter with flag false and blocks detail screening.
            boolean isAll = new StakeHolderFormListTable(myDataBase).isAllStudyFormComplete(
                    appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                    appSession.getSubjectId(), strStakeHolderId, appSession.getRoleId());

            // isPending follows the completion check in this mode; in every other mode it stays
            // true.
            if (isAll) {
                mAdapter = new DetailScreeningOrStudyAdapter(mContext, strList, strHouseHoldStatus,
                        strTransferOut, true, strRefusalStatus);
                isPending = true;
            } else {
                mAdapter = new DetailScreeningOrStudyAdapter(mContext, strList, strHouseHoldStatus,
                        strTransferOut, false, strRefusalStatus);
                isPending = false;
            }
        } else
            mAdapter = new DetailScreeningOrStudyAdapter(mContext, strList, strHouseHoldStatus,
                    strTransferOut, true, strRefusalStatus);
        // Checked before setAdapter replaces the adapter. onResume calls this method each time,
        // and adding the touch listener only on the first call keeps repeated resumes from
        // stacking several listeners that would each handle the same tap.
        boolean isFirstSetup = binding.rvProjectType.getAdapter() == null;
        binding.rvProjectType.setLayoutManager(mLayoutManager);
        binding.rvProjectType.setAdapter(mAdapter);
        if (isFirstSetup)
        binding.rvProjectType.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = null;
                // Matching is by label text, ignoring case. A label equal to neither option leaves
                // the tap without effect.
                if (strList[position].toString().equalsIgnoreCase("Details Screening")) {
                    // isPending is false only in after mode with incomplete study forms. In that
                    // case a toast asks for them and nothing is opened.
                    if (isPending) {
                        intent = new Intent(mContext, DetailScreeningFormListActivity.class);
                    } else {
                        Toast.makeText(mContext, "Please complete all study form first.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (strList[position].toString().equalsIgnoreCase("Study Form")) {
                    intent = new Intent(mContext, FormBaseActivity.class);
                } else {
                    return;
                }
                // Both targets receive the same ids and statuses that this screen read from its
                // own intent.
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("stakeholder_id", strStakeHolderId);
                intent.putExtra("household_status", strHouseHoldStatus);
                intent.putExtra("refusal_status", strRefusalStatus);
                intent.putExtra("transfer_out", strTransferOut);
                intent.putExtra("qc_type", qcType);
                intent.putExtra("is_synced", isOffline);
                // With CLEAR_TOP, if the target activity is already in the task, the activities
                // above it are closed and it gets this intent, instead of a new copy being
                // stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }));
    }

    @Override
    public void doLogout() {//This method override from LogOutListener for getting callback when time out.
        // Called back when the logout timer expires; it only broadcasts the interact_user action.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the cookie and stopping the timer here pairs with onResume, which stores the
        // current time and starts the timer again.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so the after-mode completion check reflects the current table.
        setRecyclerView();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(DetailScreeningOrStudyActivity.this, this);
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
