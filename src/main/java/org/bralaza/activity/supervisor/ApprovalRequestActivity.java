/*
 * Shows the current user's approval requests for one project, split into pending and completed
 * tabs, and keeps an idle-logout timer running while the screen is in front. Every onResume,
 * pull-to-refresh and tab click goes through callApi. callApi builds a new adapter for the
 * selected tab over the shared arlApprovalRequest list and refills that list from
 * ApprovalRequestTable. approvalRequestListService fetches the same kind of data from the server,
 * appends it, builds a short answer summary per request, and rewrites the local request and
 * stakeholder-detail tables. The footer shows the last sync time, the user's first name and the
 * form version, with UPDATE in red when the stored version differs from the saved preference.
 */
package org.bralaza.activity.supervisor;

import android.app.Activity;
import android.app.ProgressDialog;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.supervisor.ApprovalRequestAdapter;
import org.bralaza.database.ApprovalRequestTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.databinding.ActivityApprovalRequestBinding;
import org.bralaza.requestModel.ApprovalRequest;
import org.bralaza.serviceModel.ApprovalRequestListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

public class ApprovalRequestActivity extends Activity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, LogOutTimerUtil.LogOutListener {
    /**
     * Shared by reference with every adapter created in callApi, so it is cleared and refilled in
     * place rather than reassigned.
     */
    private final List<ApprovalRequestListModel> arlApprovalRequest = new ArrayList<>();
    private final String TAG = ApprovalRequestActivity.class.getSimpleName();
    private AppSession appSession;
    private ActivityApprovalRequestBinding binding;
    private Context mContext;
    private RecyclerView rvRequestNumber;
    private String strProjectId;
    private ApprovalRequestAdapter mAdapter;
    /**
     * Either "pending" or "completed"; used both as the adapter's tab and as the status filter for
     * the database query.
     */
    private String selectedTab = "pending";

    /**
     * Separator between the summary lines built in addAnswers; the last one is trimmed off.
     */
    private static final char CHAR_NEXT_LINE = '\n';

    private void approvalRequestListService(final String status) {
        // The dialog is dismissed in both callbacks, so it closes whether the call gets a response
        // or fails.
        final ProgressDialog pd = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        ApprovalRequest requestObj = new ApprovalRequest();
        requestObj.user_id = appSession.getUserId();
        requestObj.status = status;
        requestObj.project_id = strProjectId;
        Call<ApiResponse> notificationCall = ApiExecutor.getApiService(mContext).apiApprovalRequest(requestObj);
        System.out.println("API url ---" + notificationCall.request().url());
        System.out.println("API request  ---" + new Gson().toJson(requestObj));
        notificationCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                System.out.println("API Data" + new Gson().toJson(response.body()));
                mAdapter.notifyDataSetChanged();
                if (response.body() != null) {
                    // Only a response code of "200", compared ignoring case, counts as success;
                    // any other code shows the server's message when it has one.
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        binding.slRefresh.setRefreshing(false);
                        if (response.body().stakeholderList != null && response.body().stakeholderList.size() > 0) {
                            // New rows are appended to whatever the list already holds. The whole
                            // list is then written to the table after the stored rows for this
                            // user, project and status are deleted.
                            arlApprovalRequest.addAll(response.body().stakeholderList);
                            addAnswers(arlApprovalRequest);
                            try {
                                ApprovalRequestTable tblApprovalRequest = new ApprovalRequestTable(mContext);
                                // If deleteAll or insertToTable throws, the exception is caught
                                // and the adapter is still refreshed with the in-memory list.
                                tblApprovalRequest.deleteAll(appSession.getUserId(), strProjectId, status);
                                tblApprovalRequest.insertToTable(arlApprovalRequest, appSession.getUserId(), status, strProjectId);
                                mAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                mAdapter.notifyDataSetChanged();
                                e.printStackTrace();
                            }
                        }
                    } else {
                        binding.slRefresh.setRefreshing(false);
                        if (response.body().responseMessage != null)
                            CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                    }
                } else {
                    binding.slRefresh.setRefreshing(false);
                    CommonUtils.setSnackbar(binding.llMainView, getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                t.printStackTrace();
            }
        });
    }

    private void addAnswers(List<ApprovalRequestListModel> valObject) {
        try {
            if (valObject != null && valObject.size() > 0) {
                // The bound is arlApprovalRequest's size while items come from valObject;
                // approvalRequestListService passes arlApprovalRequest itself, so both are the
                // same list there.
                for (int i = 0; i < arlApprovalRequest.size(); i++) {
                    String strAnswer = "";
                    if (valObject.get(i).stackholder_detail != null && valObject.get(i).stackholder_detail.size() > 0) {
                        for (int j = 0; j < valObject.get(i).stackholder_detail.size(); j++) {
                            // Only the first three detail entries are examined (j < 3), and among
                            // them any with a null or empty answer is skipped. Example: Name
                            // "Ann", Age "" and Village "X" give "Name : Ann\nVillage : X"; a
                            // fourth entry is never used, even when an earlier one was skipped.
                            if (j < 3 && valObject.get(i).stackholder_detail.get(j).question_answer != null && valObject.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                strAnswer = strAnswer + valObject.get(i).stackholder_detail.get(j).question_key + " : " + valObject.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                            }
                        }
                    }
                    if (!strAnswer.isEmpty()) {
                        // Drops the newline after the last line; a request with no usable answer
                        // keeps whatever answer value it already had.
                        strAnswer = strAnswer.substring(0, strAnswer.length() - 1);
                        valObject.get(i).answer = strAnswer;
                    }
                    // Each request's full detail list is stored, not only the entries summarised
                    // above.
                    setStakeholderDetail(valObject.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callApi(String selectedTab) {
        // A fresh adapter is built on each call so it receives the current tab; it shares
        // arlApprovalRequest, which getFromDB then refills.
        mAdapter = new ApprovalRequestAdapter(mContext, arlApprovalRequest, strProjectId, selectedTab);
        rvRequestNumber.setAdapter(mAdapter);
        Log.e(TAG, "callApi " + selectedTab);
        getFromDB(selectedTab);
    }

    private void getFormVersion() {
        try {
            ProjectFormVersionTable db = new ProjectFormVersionTable(mContext);
            String formVersion = db.getFormVersion(appSession.getUserId(), strProjectId);
            String versionWithPref = CommonUtils.getPreferencesString(mContext, strProjectId);
            // Matching versions give "... Form Version: <version>(OK)"; otherwise " (UPDATE)" is
            // appended and styled below. Any exception in this method is caught and leaves the
            // footer as getIds set it.
            if (versionWithPref.equalsIgnoreCase(formVersion)) {
                String userNameVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + "" + "(OK)";
                binding.llFooter.tvLogin.setText(userNameVersion);
            } else {
                String userNameVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + "" + " (UPDATE)";
                Spannable loginSpannable = new SpannableString(userNameVersion);
                // Trace: splitting on spaces yields the token "(UPDATE)"; splitting it on "("
                // gives "" and "UPDATE)", and splitting that part on ")" gives "UPDATE". The first
                // position of "UPDATE" in the full text bounds the red span.
                String[] loginStringArray = userNameVersion.split(" ");
                for (int i = 0; i < loginStringArray.length; i++) {
                    String strValue = loginStringArray[i];
                    if (strValue.equalsIgnoreCase("(UPDATE)")) {
                        String[] strColourText = loginStringArray[i].split("\\(");
                        strValue = strColourText[1];
                        strColourText = strValue.split("\\)");
                        loginSpannable.setSpan(new ForegroundColorSpan(Color.RED), userNameVersion.indexOf(strColourText[0]),
                                userNameVersion.indexOf(strColourText[0]) + strColourText[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(loginSpannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFromDB(String status) {
        Log.e(TAG, "getFromDB " + status);
        try {
            // Clearing first means the list then holds only the stored rows for this user, status
            // and project; the refresh spinner is stopped once they are loaded.
            arlApprovalRequest.clear();
            ApprovalRequestTable tblApprovalRequest = new ApprovalRequestTable(mContext);
            arlApprovalRequest.addAll(tblApprovalRequest.getApprovedRequest(appSession.getUserId(), status, strProjectId));
            binding.slRefresh.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIds() {
        // This must run before getRecyclerView, which sets the layout manager on this view;
        // onCreate calls it before any onResume.
        rvRequestNumber = binding.rvRequestNumber;
        binding.tvPending.setOnClickListener(this);
        binding.tvCompleted.setOnClickListener(this);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvCompleted.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvPending.setTypeface(CommonUtils.setFontButton(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        // Initial footer text; getFormVersion replaces it with the version line right after, in
        // onCreate.
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
    }

    private void getIntentValues() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra("project_id") != null)
                strProjectId = getIntent().getStringExtra("project_id");
        }
    }

    private void getRecyclerView() {
        LinearLayoutManager mManager = new LinearLayoutManager(mContext);
        rvRequestNumber.setLayoutManager(mManager);
        callApi(selectedTab);
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.approve_request);
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }

    private void setStakeholderDetail(ApprovalRequestListModel model) {
        // A null or empty status is stored as an empty string.
        String status = "";
        if (model.status != null && model.status.length() > 0)
            status = model.status;
        StakeholderViewDetailTable mStakeHolderDetailTable = new StakeholderViewDetailTable(mContext);
        try {
            // Stored rows for this stakeholder, user and role are deleted before the new detail
            // list is inserted for the same keys.
            mStakeHolderDetailTable.deleteItems(appSession.getUserId(), model.stackholder_id, appSession.getRoleId());
            mStakeHolderDetailTable.insertToTable(model.stackholder_detail, appSession.getUserId(),
                    status, model.stackholder_id, model.form_id,
                    "strLocationId", "strLocationName",
                    appSession.getUserLanguageId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        // Sends a broadcast with the action "interact_user"; this screen reacts to that string
        // only when it is posted on the EventBus, in onEventMainThread.
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCompleted:
                selectedTab = "completed";
                // This notifies the adapter that callApi below is about to replace with one built
                // for the chosen tab.
                mAdapter.notifyDataSetChanged();
                binding.tvCompleted.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                binding.tvPending.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
                break;
            case R.id.tvPending:
                selectedTab = "pending";
                mAdapter.notifyDataSetChanged();
                binding.tvPending.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                binding.tvCompleted.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
                break;
            default:
                // Any other view returns here, so callApi runs only after one of the two tabs was
                // chosen.
                return;
        }
        callApi(selectedTab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(ApprovalRequestActivity.this, R.layout.activity_approval_request);
        mContext = ApprovalRequestActivity.this;
        appSession = new AppSession(mContext);
        // Registered here and unregistered in onDestroy, so string events reach onEventMainThread
        // for the activity's whole lifetime, including while it is paused.
        EventBus.getDefault().register(this);

        getIntentValues();
        getIds();
        setHeader();
        getFormVersion();

        // No list is loaded here; the first load happens in onResume through getRecyclerView.
        binding.slRefresh.setOnRefreshListener(this);
    }

    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null && event.equalsIgnoreCase("interact_user"))
            CommonUtils.openDialogToReEnterPass(ApprovalRequestActivity.this, this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the cookie and stopping the timer pairs with onResume, which stamps the current
        // time and restarts the timer.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRefresh() {
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        // Refresh reloads from the local table only; getFromDB stops the spinner.
        getRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getRecyclerView();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key event restarts the logout timer, so it counts from the last
        // interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
}
