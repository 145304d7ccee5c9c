/*
 * Shows a confirmation screen that closes with RESULT_OK and a "common_result" extra: 1 to return
 * to the stakeholder list, 2 to go to the next form. The back key is swallowed, so the screen
 * closes through those two buttons. The stakeholder id and qc type come from the launching Intent,
 * and "qc_type2" hides the next-form button. When the session holds a project id, getFormVersion
 * fills the footer with the form-version status and also moves this stakeholder's completed
 * entries back to the pending list when the form list table marks it pending. The session cookie,
 * logout timer and "interact_user" dialog work as on the other collector screens.
 */
package org.bralaza.activity.collector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderIdsTable;
import org.bralaza.databinding.ActivityFormConfirmationBinding;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class FormConfirmationActivity extends Activity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {

    private static String TAG = FormConfirmationActivity.class.getSimpleName();
    /**
     * context
     **/
    private Context mContext;
    private AppSession appSession;
    private ActivityFormConfirmationBinding binding;
    /**
     * Both stay null when their extra is missing or empty.
     */
    private String strStakeHolderId, qcType;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_form_confirmation);

        /** Context initialize **/
        mContext = this;

        /** AppSession initialize **/
        appSession = new AppSession(this);
        // Registered unconditionally, and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        /**get Intent Values**/
        getIntentValues();
        /**get Ids**/
        getIds();
        /**set Listeners**/
        setListeners();
        /**setHeader**/
        setHeader();
        // Without a project id, neither the version footer nor the move back to pending runs.
        if (appSession.getProjectId() != null) {
            getFormVersion();
        }


    }

    private void getIntentValues() {
        if (getIntent().getStringExtra("stakeholder_id") != null && getIntent().getStringExtra("stakeholder_id").length() > 0) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            qcType = getIntent().getStringExtra("qc_type");
            // Only "qc_type2", in any case, hides the next button. Without a qc_type extra, the
            // layout's own visibility stays.
            if (qcType.equalsIgnoreCase("qc_type2")) {
                binding.tvGoToNext.setVisibility(View.GONE);
            } else {
                binding.tvGoToNext.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets fonts and the footer sync time and login line. getFormVersion later replaces the login
     * line when a project id exists.
     */
    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvGoToNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvGoToStakeHolder.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tvGoToStakeHolder:
                Intent intent = new Intent();
                // Returns a fresh Intent that carries only common_result 1.
                intent.putExtra("common_result", 1);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.tvGoToNext:
                // Reuses the launching Intent, so its extras, such as stakeholder_id and qc_type,
                // go back to the caller together with common_result 2.
                intent = getIntent();
                intent.putExtra("common_result", 2);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.form_confirmation);
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }

    private void setListeners() {
        binding.tvGoToNext.setOnClickListener(this);
        binding.tvGoToStakeHolder.setOnClickListener(this);
    }

    @Subscribe
    public void onEventMainThread(String interact_user) {
        if (interact_user != null && interact_user.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /**
     * Left empty so the back key cannot close the screen without a result code.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Restarts the logout timer only. The cookie is refreshed in onResume, not on each touch
        // here.
        LogOutTimerUtil.startLogoutTimer(this, this);

    }

    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start user session
        /* start timer */
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Works in two independent steps. The version footer, built as in FormBaseActivity, has its
     * own catch so that a failure there does not stop the move to pending below.
     */
    private void getFormVersion() {
        try {
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(mContext);
            String compFormVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), appSession.getProjectId());
            String preferenceVersion = CommonUtils.getPreferencesString(mContext, appSession.getProjectId());
            if (preferenceVersion.equalsIgnoreCase(compFormVersion)) {
                String loggedInDetails = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + compFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(loggedInDetails);
            } else {
                String loggedInDetails = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + compFormVersion + " (UPDATE)";
                Spannable wordtoSpan = new SpannableString(loggedInDetails);
                String[] loggedInDetailsTbl = loggedInDetails.split(" ");
                for (int i = 0; i < loggedInDetailsTbl.length; i++) {
                    if (loggedInDetailsTbl[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] updateFont = loggedInDetailsTbl[i].split("\\(");
                        String[] updateFont1 = updateFont[1].split("\\)");
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), loggedInDetails.indexOf(updateFont1[0]), loggedInDetails.indexOf(updateFont1[0]) + (updateFont1[0].length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(wordtoSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // move a completed stakeholder back to pending

        try {
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);
            // The stakeholder is moved only when the form list table reports it pending and
            // completed rows exist for it.
            boolean isPending = stakeHolderFormListTable.isPending(appSession.getUserId(), strStakeHolderId);
            if (isPending) {
                CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(mContext);
                List<StakeHolderListModel> completedavdlocationlist = completedStakeholderListTable.getCompletedStakeHolders(appSession.getUserId(), strStakeHolderId);
                if (completedavdlocationlist != null && completedavdlocationlist.size() > 0) {
                    for (int n = 0; n < completedavdlocationlist.size(); n++) {
                        StakeholderIdsTable stakeholderIdsTable = new StakeholderIdsTable(mContext);
                        // The same user and stakeholder lookup runs for each row, so every moved
                        // row gets the same combination ids.
                        StakeHolderListModel.StakeHolderCombinationIds case_id = stakeholderIdsTable.getSingleDetails(appSession.getUserId(), strStakeHolderId);
                        completedavdlocationlist.get(n).stakeholder_case_data = case_id;
                    }
                    PendingStakeHolderListTable stakeHolderListTable = new PendingStakeHolderListTable(mContext);
                    // The insert into pending comes before the delete from completed, so an
                    // exception during the insert skips the delete and leaves the rows in the
                    // completed list.
                    stakeHolderListTable.insertToPendingFromComplete(completedavdlocationlist, appSession.getUserId(), appSession.getRoleId());
                    completedStakeholderListTable.deleteItems(appSession.getUserId(), strStakeHolderId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
