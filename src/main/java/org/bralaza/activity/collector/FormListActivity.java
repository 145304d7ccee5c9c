/*
 * Lists the forms one stakeholder must fill, using project, activity, subject and stakeholder ids
 * read from intent extras in onCreate, so getIntentValues must run before getIds and setRecycler,
 * which use them. setRecycler binds FormAdapter to the shared arrForm list, and getFromDB refills
 * that list from local tables on every onResume or swipe refresh. When every form is completed or
 * skipped, setCompletedStatus moves the stakeholder from the pending tables to the completed ones.
 * The household-lock and refusal buttons open AlertOkCancelActivity for a result, and a
 * common_result of 1 is passed back before this screen finishes. A logout timer runs between
 * onResume and onPause, and user interaction restarts it.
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
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.AlertOkCancelActivity;
import org.bralaza.adapter.common.FormAdapter;
import org.bralaza.database.ClusterStackCountTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.PendingQCTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivitySelectFormBinding;
import org.bralaza.model.ClusterStackCountModel;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Acts as click listener for the two status buttons, refresh listener for the form list and logout
 * listener for LogOutTimerUtil, all pointing back at this same instance.
 */
public class FormListActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LogOutTimerUtil.LogOutListener {
    private static final String TAG = FormListActivity.class.getSimpleName();
    private AppSession appSession;
    private boolean isFromQC;
    private String strSubjectId;
    private String strProjectId;
    private String strActivityId;
    private String strStakeHolderId, strFormId, strUID;
    private FormAdapter mAdapter;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    /**
     * The same list instance is handed to FormAdapter, so getFromDB clears and refills it in place
     * rather than reassigning it; a new list would leave the adapter showing stale data.
     */
    private List<FormListModel> arrForm = new ArrayList<>();
    private ActivitySelectFormBinding binding;
    /**
     * Each of these only hides its button when set to "0"; null or any other value leaves the
     * button visible.
     */
    private String strHouseHoldStatus, strRefusalStatus;
    private Intent intent;
    List<String> skipFormIds;
    /**
     * Both default to empty strings, because getIntentValues replaces them only with non-empty
     * extras, so the adapter never receives null for them.
     */
    private String strTransferOut = "", qcType = "";
    /**
     * Taken from the int extra is_synced (default 0) and forwarded unchanged to FormAdapter and to
     * both alert screens.
     */
    private int isOffline = 0;

    /**
     * Joins the items with commas and no trailing separator, e.g. ["4","7","9"] gives "4,7,9"; an
     * empty list gives "" and a null list throws.
     */
    private String getCommaSeparatedString(List<String> item) {
        String response = "";
        int size = item.size();
        if (size > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(item.get(i));
            }
            response = builder.toString();
        }
        return response;
    }

    /**
     * Compares the version stored in the preferences under the project id with the version in
     * ProjectFormVersionTable; a case-insensitive match shows "(OK)" in the footer, otherwise "
     * (UPDATE)" with the word UPDATE coloured red. Any exception is swallowed, leaving the plain
     * login text set by getIds.
     */
    private void getFormVersion() {
        try {
            String strFormVersion = new ProjectFormVersionTable(mContext).getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strFormVersion)) {
                String login = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(login);
            } else {
                String login = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + " (UPDATE)";
                Spannable wordToSpan = new SpannableString(login);
                // Splitting on spaces isolates the token "(UPDATE)"; stripping the brackets gives
                // "UPDATE", and its first indexOf in the full text gives the span, e.g. for
                // "Logged in Ann\nForm Version: 3 (UPDATE)" the span covers the six letters inside
                // the brackets.
                String[] words = login.split(" ");
                for (int i = 0; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("(UPDATE)")) {
                        String actual = words[i].split("\\(")[1];
                        String actualText = actual.split("\\)")[0];
                        wordToSpan.setSpan(new ForegroundColorSpan(Color.RED), login.indexOf(actualText), login.indexOf(actualText) + actualText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(wordToSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the stakeholder's forms into arrForm, finishing the activity when none exist and
     * calling setCompletedStatus when all are done. Exceptions from the tables are caught and
     * printed, so a failure can leave the list partly filled.
     */
    private void getFromDB() {
        arrForm.clear();
        boolean isRestartActivity = false;
        try {
            List<FormListModel> list = new ArrayList<FormListModel>();
            StakeHolderFormListTable stakeholderFormTable = new StakeHolderFormListTable(mContext);
            arrForm.addAll(stakeholderFormTable.getFormList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getRoleId()));
            // With no rows for this stakeholder yet, the rows stored under stakeholder id "-1" are
            // copied for this stakeholder with insertToTable and then queried again, so a new
            // stakeholder starts from that set of forms.
            if (arrForm.size() == 0) {
                list.addAll(stakeholderFormTable.getFormList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, "-1", appSession.getRoleId()));
                StakeHolderFormListTable newFormTable = new StakeHolderFormListTable(mContext);
                newFormTable.insertToTable(list, appSession.getUserId(), strStakeHolderId, 1, appSession.getRoleId(), 0);
                arrForm.addAll(newFormTable.getFormList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getRoleId()));
            }
            stakeholderFormTable.closeDb();
            mAdapter.notifyDataSetChanged();
            if (arrForm.size() > 0) {
                FormListModel contactModel = null;
                // Only the first form whose type matches "Contact Us Form" (case-insensitive) is
                // moved to position 0; any others keep their order.
                for (FormListModel formModel : arrForm) {
                    if (formModel.formDetail.form_type.equalsIgnoreCase("Contact Us Form")) {
                        contactModel = formModel;
                        break;
                    }
                }
                if (contactModel != null) {
                    arrForm.remove(contactModel);
                    arrForm.add(0, contactModel);
                }
                // Counts the leading run of forms that are completed or skipped and stops at the
                // first one still open, so the count equals the size only when all are done; e.g.
                // [completed, skipped, pending] stops at 2 of 3 and nothing is marked.
                int completeCounter = 0;
                for (int i = 0; i < arrForm.size(); i++) {
                    if (arrForm.get(i).status.equalsIgnoreCase("completed") || arrForm.get(i).skipForm == 1) {
                        completeCounter++;
                    } else {
                        break;
                    }
                }
                if (completeCounter == arrForm.size()) {
                    isRestartActivity = true;
                }
            } else {
                finish();
            }
            if (isRestartActivity) {
                setCompletedStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the two status buttons, applies the button font, fills the SID/UID label, footer and
     * project title, then sets button visibility and layout.
     */
    private void getIds() {
        binding.tvHousehold.setOnClickListener(this);
        binding.tvRefused.setOnClickListener(this);

        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHousehold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvRefused.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvId.setText("SID:" + strStakeHolderId + "\nUID:" + strUID);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        if (getIntent().getBooleanExtra("isQCasDC", false)) {
            binding.tvHousehold.setVisibility(View.GONE);
            binding.tvRefused.setVisibility(View.GONE);
        } else {
            binding.tvHousehold.setVisibility(View.VISIBLE);
            binding.tvRefused.setVisibility(View.VISIBLE);
        }

        // This check and the refusal check below always set visibility, so they decide the final
        // state of both buttons regardless of the isQCasDC branch above.
        if (strHouseHoldStatus != null && strHouseHoldStatus.equalsIgnoreCase("0")) {
            binding.tvHousehold.setVisibility(View.GONE);
        } else {
            binding.tvHousehold.setVisibility(View.VISIBLE);
        }

        if (strRefusalStatus != null && strRefusalStatus.equalsIgnoreCase("0")) {
            binding.tvRefused.setVisibility(View.GONE);
        } else {
            // When the household button is hidden, the refusal button alone gets full width with
            // 100-pixel side margins so it is not stretched edge to edge.
            if (binding.tvHousehold.getVisibility() == View.GONE) {
                binding.tvRefused.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(100, 0, 100, 0);
                binding.tvRefused.setLayoutParams(params);
            } else {
                binding.tvRefused.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Copies each extra into its field only when present, so a missing id stays null and is caught
     * by the guards in onClick; the last four extras are also ignored when empty.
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
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("uid") != null)
            strUID = getIntent().getStringExtra("uid");
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            qcType = getIntent().getStringExtra("qc_type");
        if (getIntent().getStringExtra("transfer_out") != null && getIntent().getStringExtra("transfer_out").length() > 0)
            strTransferOut = getIntent().getStringExtra("transfer_out");
        if (getIntent().getStringExtra("household_status") != null && getIntent().getStringExtra("household_status").length() > 0)
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        if (getIntent().getStringExtra("refusal_status") != null && getIntent().getStringExtra("refusal_status").length() > 0)
            strRefusalStatus = getIntent().getStringExtra("refusal_status");
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
    }

    /**
     * Marks the current stakeholder finished across the local tables. Every step has its own try
     * block, so a failing step is printed and later steps still run.
     */
    private void setCompletedStatus() {
        // Only for QC-as-DC refusals ("1"): the pending QC row is updated, then every refusal
        // stakeholder in the same batch gets its assigned status updated; an empty or null batch
        // id skips the batch step.
        if (getIntent().getBooleanExtra("isQCasDC", false) && strRefusalStatus != null && strRefusalStatus.equalsIgnoreCase("1")) {
            try {
                new PendingQCTable(mContext).updateStatus(appSession.getUserId(), strStakeHolderId, appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String batchId = "";
            try {
                batchId = new PendingQCTable(mContext).getBatchIdByStakeHolder(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (batchId != null && !batchId.equalsIgnoreCase("")) {
                List<String> arrBatchStakeholders = new ArrayList<>();
                try {
                    arrBatchStakeholders.addAll(new PendingQCTable(mContext).getQCStakeHoldersByBatchId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), batchId, "refusal"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (arrBatchStakeholders.size() > 0) {
                    for (String stakeholder : arrBatchStakeholders) {
                        try {
                            new PendingQCTable(mContext).updateAssignedStatus(appSession.getUserId(), stakeholder, appSession.getRoleId(), batchId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Stakeholder details must be read before the pending rows are deleted below, because they
        // supply both the rows copied into CompletedStakeholderListTable and the ids whose cluster
        // counts are read.
        ArrayList<StakeHolderListModel> arrReplacableStakeholder = new ArrayList<>();
        try {
            arrReplacableStakeholder.addAll(new PendingStakeHolderListTable(mContext).getStakeholderDetail(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cluster counts are fetched while still in the "pending" state and only later switched to
        // "completed", so they must be collected before updateColumn runs.
        ArrayList<ClusterStackCountModel> arrStakeCluster = new ArrayList<>();
        for (int i = 0; i < arrReplacableStakeholder.size(); i++) {
            try {
                arrStakeCluster.addAll(new ClusterStackCountTable(mContext).getStakeClusterCount(appSession.getUserId(), arrReplacableStakeholder.get(i).stackholder_id, "pending"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            new CompletedStakeholderListTable(mContext).insertToTable(arrReplacableStakeholder, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arrStakeCluster.size(); i++) {
            try {
                new ClusterStackCountTable(mContext).updateColumn(appSession.getUserId(), arrStakeCluster.get(i).clusterId, arrStakeCluster.get(i).stackHolderId, "completed");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < arrReplacableStakeholder.size(); i++) {
            try {
                new PendingStakeHolderListTable(mContext).deleteItemStackHolderId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), arrReplacableStakeholder.get(i).stackholder_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Last step: sets is_completed to 1 on the pending row for the current stakeholder id.
            new PendingStakeHolderListTable(mContext).updateColumn(appSession.getUserId(), appSession.getRoleId(), strStakeHolderId, 1, "is_completed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the back arrow and tints the project bar light green.
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.select_form);
        binding.llHeader.ivBack.setVisibility(View.GONE);
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
    }

    /**
     * The adapter receives the id and flag values current at creation; later changes to these
     * fields do not reach it, so this must run after getIntentValues.
     */
    private void setRecycler() {

        mLayoutManager = new LinearLayoutManager(mContext);
        binding.rvForm.setLayoutManager(mLayoutManager);
        mAdapter = new FormAdapter(this, arrForm, strStakeHolderId, qcType, strProjectId, isOffline, isFromQC, strTransferOut, strUID);
        binding.rvForm.setAdapter(mAdapter);
    }

    /**
     * Sends a broadcast with the action string interact_user.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Reacts to any request code. With RESULT_OK, data must be non-null; only common_result 1 sets
     * the same result on this activity and finishes it, so the caller can close its own screens
     * too. Any other outcome leaves this screen open, and onResume then reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);
            if (intValue == 1) {
                Intent intent = new Intent();
                intent.putExtra("common_result", 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Both buttons send identical extras apart from alertType and use request code 6. They do
     * nothing unless the stakeholder, project, activity and subject ids are all present; form_id
     * and uid may still be null.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvHousehold:
                if (strStakeHolderId == null || strProjectId == null || strActivityId == null || strSubjectId == null) {
                    return;
                }
                intent = new Intent(mContext, AlertOkCancelActivity.class);

                intent.putExtra("alertType", "household_lock");
                intent.putExtra("stakeholder_id", strStakeHolderId);
                intent.putExtra("uid", strUID);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("form_id", strFormId);
                intent.putExtra("is_synced", isOffline);
                startActivityForResult(intent, 6);
                break;
            case R.id.tvRefused:
                if (strStakeHolderId == null || strProjectId == null || strActivityId == null || strSubjectId == null) {
                    return;
                }
                intent = new Intent(mContext, AlertOkCancelActivity.class);

                intent.putExtra("alertType", "refusal");
                intent.putExtra("stakeholder_id", strStakeHolderId);
                intent.putExtra("uid", strUID);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("form_id", strFormId);
                intent.putExtra("is_synced", isOffline);
                startActivityForResult(intent, 6);
                break;

        }
    }

    /**
     * Data binding must be in place before getIds, and mContext before any table is opened; the
     * list itself is first loaded in onResume, after the adapter exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_form);
        mContext = this;
        appSession = new AppSession(this);
        EventBus.getDefault().register(this);

        getIntentValues();
        getIds();
        setRecycler();
        setHeader();
        getFormVersion();
    }

    /**
     * Unregisters the subscription made in onCreate, so EventBus no longer delivers events to this
     * finished instance.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With no threadMode given, EventBus delivers on the posting thread; only the string
     * interact_user, in any letter case, opens the password re-entry dialog.
     */
    @Subscribe
    public void onEventMainThread(String response) {
        if (response != null) {
            if (response.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(FormListActivity.this, FormListActivity.this);
            }
        }
    }

    /**
     * Clears the session cookie and stops the logout timer while the screen is in the background;
     * onResume restores both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * Swipe-to-refresh simply repeats the database reload.
     */
    @Override
    public void onRefresh() {
        getFromDB();
    }

    /**
     * Reloads the list first, which may itself finish the activity or run setCompletedStatus. Then
     * the cookie is stamped with the current time and the timer restarted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getFromDB();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(FormListActivity.this, FormListActivity.this);
        try {
            // Closes the screen when getPendingStakeHoldersById returns 0 for this stakeholder,
            // such as after setCompletedStatus has removed its pending rows.
            if (new PendingStakeHolderListTable(mContext).getPendingStakeHoldersById(strStakeHolderId) == 0)//pendingCounter
            {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any touch or key event restarts the logout timer, so only real inactivity lets it run out.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(FormListActivity.this, FormListActivity.this);
    }


}
