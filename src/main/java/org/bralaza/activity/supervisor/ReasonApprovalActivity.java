/*
 * Collects a free-text reason for approving or rejecting a stakeholder and records the decision.
 * onCreate reads the target ids and the decision from the launching Intent, binds and styles the
 * views, and shows the logged-in user with the stored form version, marking it red when it differs
 * from the saved preference. Pressing submit writes a decision row to the local
 * approved-stakeholder table, marks the matching approval request completed and closes the screen.
 * A separate method can post the same decision to the server instead. Lifecycle hooks keep an
 * inactivity logout timer and a session cookie in step with whether the screen is visible.
 */
package org.bralaza.activity.supervisor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.ApprovalRequestTable;
import org.bralaza.database.ApprovedStakeHolderTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.requestModel.ApproveStakeHolderRequest;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

public class ReasonApprovalActivity extends AppCompatActivity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {
    String strsubjectname;
    private ImageView ivBack;
    private ReasonApprovalActivity mContext;
    private LinearLayout llMainView;
    private TextView tvHeader;
    private TextView tvSubmit;
    private TextView tvProjectName;
    private EditText etReason;
    private TextView tvEnterReason;
    private AppSession appSession;
    private TextView tvLogin;
    private TextView tvLastSync, tvTime;
    private String strFormId;
    private String strActivityId;
    private String strProjectId;
    private String stakeholderId;
    /**
     * Decision passed in the "approval" extra; onClick compares it with "reject" ignoring case,
     * and approveStakeHolderService sends it as the approved status.
     */
    private String strApprovalDisApproval;
    private String strSubjectId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason);
        mContext = this;
        appSession = new AppSession(this);
        // Registered here and unregistered in onDestroy, so String events reach onEventMainThread
        // only while the activity exists.
        EventBus.getDefault().register(this);
        // The order matters: intent values come first because getIds writes the subject name into
        // the title view, and getIds must run before setListeners, setHeader and getFormVersion,
        // which all touch the views it looks up.
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key press restarts the logout timer, so the user is logged out only after a
        // stretch with no interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    private void getFormVersion() {
        try {
            ProjectFormVersionTable projectFormVersion = new ProjectFormVersionTable(mContext);
            // Version recorded in the database for this user and project; the preference keyed by
            // the project id is compared with it below to choose between the OK and UPDATE labels.
            String strFormVersion = projectFormVersion.getFormVersion(appSession.getUserId(), strProjectId);

            // The comparison ignores case; a version that matches the preference gets the plain
            // "(OK)" suffix with no colouring.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strFormVersion)) {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + "(OK)";
                tvLogin.setText(strLogin);

            } else {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion
                        + " (UPDATE)";
                Spannable spanText = new SpannableString(strLogin);
                // Splitting on single spaces makes the suffix its own token, since the label puts
                // a space before "(UPDATE)" and nothing after it.
                String[] splitText = strLogin.split(" ");
                // Colour the word inside "(UPDATE)" red
                for (int i = 0; i < splitText.length; i++) {
                    if (splitText[i].equalsIgnoreCase("(UPDATE)")) {
                        // Worked through: "(UPDATE)" split on "(" gives "" and "UPDATE)", index 1
                        // is "UPDATE)", and splitting that on ")" leaves "UPDATE", so only the six
                        // letters and not the brackets are coloured.
                        String strUpdate = splitText[i].split("\\(")[1];
                        String[] strUpdates = strUpdate.split("\\)");
                        // The span runs from the first position of "UPDATE" in the full label to
                        // that position plus its length, end excluded; SPAN_EXCLUSIVE_EXCLUSIVE
                        // keeps text inserted at either edge uncoloured.
                        spanText.setSpan(new ForegroundColorSpan(Color.RED), strLogin.indexOf(strUpdates[0]), strLogin.indexOf(strUpdates[0]) + strUpdates[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tvLogin.setText(spanText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getIds() {
        tvProjectName = (TextView) findViewById(R.id.tvProjectName);
        llMainView = (LinearLayout) findViewById(R.id.llMainView);
        etReason = (EditText) findViewById(R.id.etEnterWords);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvHeader = (TextView) findViewById(R.id.tv_header);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvEnterReason = (TextView) findViewById(R.id.tvEnterReason);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvLastSync = (TextView) findViewById(R.id.tvLastSync);
        tvTime = (TextView) findViewById(R.id.tvTime);
        // Header, submit and title use the button font; the prompt uses the text font.
        tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        tvEnterReason.setTypeface(CommonUtils.setFontText(mContext));
        tvSubmit.setTypeface(CommonUtils.setFontButton(mContext));
        tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID);
        tvEnterReason.setText(R.string.enter_reason_approval_disapproval);
        // Shows the last sync value kept in the session; the login line set below is replaced by
        // getFormVersion with the version appended unless that method fails.
        tvTime.setText(appSession.getLastSync());
        tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        tvProjectName.setText(strsubjectname);
    }

    private void getIntentValues() {
        // Each extra is copied only when present, so a missing key leaves the field null rather
        // than overwriting it.
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            stakeholderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");
        if (getIntent().getStringExtra("subject_name") != null)
            strsubjectname = getIntent().getStringExtra("subject_name");
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");

        if (getIntent().getStringExtra("approval") != null)
            strApprovalDisApproval = getIntent().getStringExtra("approval");

    }


    private void setHeader() {
        tvHeader.setText(R.string.reason_approval_disproval);
        ivBack.setVisibility(View.GONE);
    }

    private void setListeners() {
        etReason.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit view is handled; clicks on the reason field and the back icon reach this
        // switch but match no case.
        switch (v.getId()) {
            case R.id.tvSubmit:

                // "reject" in any case records a rejection; every other approval value records
                // "accept". Both store the decision with the reason text; the dashboard sync sends it.
                if (strApprovalDisApproval.equalsIgnoreCase("reject")) {
                    try {
                        // Stores user, project, form, stakeholder, decision, current timestamp,
                        // role, status "completed", the value 1 and the trimmed reason, which may
                        // be empty.
                        new ApprovedStakeHolderTable(mContext).insertToTable(appSession.getUserId(),
                                strProjectId, strFormId, stakeholderId, "reject", SomaarthUtils.getCTimeStamp(),
                                appSession.getRoleId(), "completed", 1, etReason.getText().toString().trim());
                        // Marks the originating approval request for this stakeholder and user as
                        // completed so it is no longer treated as pending.
                        new ApprovalRequestTable(mContext).updateStakeHolderIdStatus(stakeholderId, appSession.getUserId(), "completed");
                        // The screen closes only when both writes succeed; if either throws, the
                        // exception is printed and the user stays here with the reason still
                        // typed.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Same row as the reject branch except for the decision "accept".
                        new ApprovedStakeHolderTable(mContext).insertToTable(appSession.getUserId(),
                                strProjectId, strFormId, stakeholderId, "accept", SomaarthUtils.getCTimeStamp(),
                                appSession.getRoleId(), "completed", 1, etReason.getText().toString().trim());
                        new ApprovalRequestTable(mContext).updateStakeHolderIdStatus(stakeholderId, appSession.getUserId(), "completed");
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }


    private void approveStakeHolderService(String strApprovalDisApproval) {
        // Modal progress dialog shown until a callback runs; both callbacks dismiss it first.
        ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        final ApproveStakeHolderRequest approveStakeHolderRequest = new ApproveStakeHolderRequest();
        approveStakeHolderRequest.stakeholder_id = stakeholderId;
        approveStakeHolderRequest.form_id = strFormId;
        approveStakeHolderRequest.approved_status = strApprovalDisApproval;
        approveStakeHolderRequest.reason = etReason.getText().toString().trim();

        // Retrofit call built from the request; enqueue runs it off the main thread and delivers
        // the callbacks on the main thread.
        retrofit2.Call<ApiResponse> apiCall = ApiExecutor.getApiService(mContext).apiApproveStakeHolderRequest(approveStakeHolderRequest);
        System.out.println("API url ---" + apiCall.request().url());
        System.out.println("API request  ---" + new Gson().toJson(approveStakeHolderRequest));
        apiCall.enqueue(new retrofit2.Callback<ApiResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                System.out.println("API Data" + new Gson().toJson(response.body()));
                // A null body, as Retrofit gives for a non-2xx HTTP status, shows the generic
                // server-not-responding message.
                if (response.body() == null) {
                    CommonUtils.setSnackbar(llMainView, getString(R.string.server_not_responding));
                } else {
                    // Only a response code of "200" in the body counts as success; the server
                    // message is shown if present.
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().responseMessage != null)
                            CommonUtils.setSnackbar(llMainView, response.body().responseMessage);
                        // Unlike submit, the request status is set to the decision value itself
                        // rather than "completed", then the screen closes.
                        new ApprovalRequestTable(mContext).updateStakeHolderIdStatus(stakeholderId, appSession.getUserId(), strApprovalDisApproval);
                        finish();
                    } else {
                        // Any other code shows the server message and keeps the screen open so the
                        // user can try again.
                        if (response.body().responseMessage != null)
                            CommonUtils.setSnackbar(llMainView, response.body().responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A network failure only dismisses the dialog and prints the error, with nothing
                // shown to the user.
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    @Override
    public void doLogout() {
        // Called when the logout timer expires; sends the "interact_user" action as a system
        // broadcast.
        sendBroadcast(new Intent("interact_user"));
    }

    @Subscribe
    public void onEventMainThread(String strValue) {
        // Strings posted on the default EventBus arrive here; the "interact_user" value opens the
        // dialog asking the user to re-enter the password.
        if (strValue != null) {
            if (strValue.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);
            }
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
        // While the screen is not in front the cookie is cleared to 0 and the timer stopped;
        // onResume stamps the current time and restarts the timer.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
}
