/*
 * Shows the tracking forms of one stakeholder, read from the local SQLite store for the current
 * user, project, activity and subject. onCreate copies the intent extras into fields before
 * anything reads them. It then builds the footer, an adapter bound to the shared arrForm list, and
 * the header. getFromDB refills that list in place on every onResume. A household or refusal tap
 * opens AlertOkCancelActivity: result 1 closes this screen with the same result, and result 2
 * copies today's pending generated tracking rows into the stakeholder table and reloads. The
 * session cookie and logout timer follow the pause, resume and user-interaction callbacks.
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
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.AlertOkCancelActivity;
import org.bralaza.adapter.TrackingFormAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.databinding.ActivityTrackingFormListBinding;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.model.TrackingStakeHolderModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Implements the logout-timer callback so LogOutTimerUtil can call doLogout on this screen when
 * its timer ends.
 */
public class TrackingFormListActivity extends AppCompatActivity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {

    /**
     * Tag for the result value logged in onActivityResult.
     */
    private static final String TAG = TrackingFormListActivity.class.getSimpleName();
    private ActivityTrackingFormListBinding binding;
    private TrackingFormAdapter mAdapter;
    private Context mContext;
    private AppSession appSession;
    private Intent intent;
    private SQLiteDatabase myDatabase;
    /**
     * The adapter gets this exact list instance, so the list is cleared and refilled in place and
     * never reassigned; a new list would leave the adapter showing stale rows.
     */
    private List<TrackingStakeHolderModel> arrForm = new ArrayList<>();
    private String strProjectId, strActivityId, strSubjectId, strStakeHolderId, strUID, strProjectName;
    /**
     * strTransferOut starts as an empty string, so the adapter gets "" rather than null when the
     * extra is missing or empty.
     */
    private String strTransferOut = "", strsubjectNanme, strBatchId;
    /**
     * Stays "" unless a non-empty qc_type extra arrives; the adapter receives it as is.
     */
    private String qcType = "";
    /**
     * Filled from the "is_synced" extra, with 0 when it is absent; passed to the adapter and
     * forwarded to the alert screen.
     */
    private int isOffline = 0;
    private String actionType;
    private List<String> stakeHolderIds = new ArrayList<>();
    /**
     * Filled from the "isQCasDC" extra, with false when it is absent; passed to the adapter.
     */
    private boolean isFromQC;
    private List<String> skipFormIds;
    /**
     * Only forwarded as the "form_id" extra when the alert screen is opened.
     */
    private String strFormId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tracking_form_list);
        mContext = this;
        appSession = new AppSession(this);
        // Other methods test isOpen() and fetch the database again before use, so this handle can
        // be replaced later.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Registration is paired with the unregister call in onDestroy; without that call the bus
        // would keep a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        // Must run first, because getIds and setRecycler copy these fields into views and into the
        // adapter constructor; reading them later would leave nulls there.
        getIntentValues();
        getIds();
        // mAdapter must exist before onResume, since getFromDB calls notifyDataSetChanged on it.
        setRecycler();
        setHeader();
        // Replaces the plain login line that getIds wrote, adding the form version.
        getFormVersion();
    }

    /**
     * No thread mode is given, so EventBus delivers the event on the thread that posted it,
     * whatever the method name says.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null) {
            // Only the "interact_user" event, matched case-insensitively, opens the
            // re-enter-password dialog; other strings are ignored.
            if (event.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(TrackingFormListActivity.this, this);
            }
        }
    }

    /**
     * Compares the form version stored for this project in the table with the one saved in
     * preferences under the project id. Example: table "4" and preference "4" give "Form Version:
     * 4(OK)"; a preference of "3" gives "Form Version: 4 (UPDATE)" with UPDATE painted red.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            String strFormVersion = new ProjectFormVersionTable(myDatabase).getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strFormVersion)) {
                String result = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(result);
            } else {
                String result = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + " (UPDATE)";
                Spannable word = new SpannableString(result);
                // The text is split on spaces so the "(UPDATE)" token can be found; the brackets
                // are stripped to get the word whose position is looked up for the red span.
                String[] mArr = result.split(" ");
                for (int i = 0; i < mArr.length; i++) {
                    if (mArr[i].equalsIgnoreCase("(UPDATE)")) {
                        String val = mArr[i].split("\\(")[1].split("\\)")[0];
                        // The span covers the first occurrence of the word in the whole footer
                        // string, from its index to index plus length, with exclusive bounds.
                        word.setSpan(new ForegroundColorSpan(Color.RED), result.indexOf(val), result.indexOf(val) + val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(word);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list before the query, so a failed query leaves an empty list rather than the old
     * rows.
     */
    private void getFromDB() {
        arrForm.clear();
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            TrackingStakeHolderTable table = new TrackingStakeHolderTable(myDatabase);
            // Rows are filtered by user, project, activity, subject and stakeholder, so only this
            // stakeholder's forms appear.
            arrForm.addAll(table.getFormByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try so the adapter is refreshed even when the query throws.
        mAdapter.notifyDataSetChanged();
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
        binding.tvProjectName.setText(strsubjectNanme);
        // Both action buttons are hidden here, although their click handlers are wired above.
        binding.tvHousehold.setVisibility(View.GONE);
        binding.tvRefused.setVisibility(View.GONE);
        // String concatenation turns a missing stakeholder id or UID into the text "null".
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);
    }

    /**
     * Each string extra overwrites its field only when present, so a missing extra leaves the
     * field's initial value. For qc_type, transfer_out, btach_id and action_type, an empty string
     * is ignored as well.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null) {
            this.strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent().getStringExtra("activity_id") != null) {
            this.strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent().getStringExtra("subject_id") != null) {
            this.strSubjectId = getIntent().getStringExtra("subject_id");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            this.strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("uid") != null) {
            this.strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("project_name") != null) {
            this.strProjectName = getIntent().getStringExtra("project_name");
        }
        if (getIntent().getStringExtra("form_id") != null) {
            this.strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("qc_type") != null) {
            if (getIntent().getStringExtra("qc_type").length() > 0) {
                this.qcType = getIntent().getStringExtra("qc_type");
            }
        }
        if (getIntent().getStringExtra("qc_type") != null) {
            if (getIntent().getStringExtra("qc_type").length() > 0) {
                this.qcType = getIntent().getStringExtra("qc_type");
            }
        }
        if (getIntent().getStringExtra("transfer_out") != null) {
            if (getIntent().getStringExtra("transfer_out").length() > 0) {
                this.strTransferOut = getIntent().getStringExtra("transfer_out");
            }
        }
        if (getIntent().getStringExtra("btach_id") != null) {
            if (getIntent().getStringExtra("btach_id").length() > 0) {
                this.strBatchId = getIntent().getStringExtra("btach_id");
            }
        }
        if (getIntent().getStringExtra("action_type") != null) {
            if (getIntent().getStringExtra("action_type").length() > 0) {
                this.actionType = getIntent().getStringExtra("action_type");
            }
        }
        if (getIntent().getStringExtra("subject_name") != null) {
            this.strsubjectNanme = getIntent().getStringExtra("subject_name");
        }
        // Boolean and int extras fall back to false and 0 when absent.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
    }


    /**
     * Converts one generated tracking row into a stakeholder tracking row and stores it unless
     * that user, stakeholder and form already have one.
     */
    private void insertToTracking(GenerateTrackingModel generateTrackingModel) {
        TrackingStakeHolderModel trackingStakeHolderModel = new TrackingStakeHolderModel();

        trackingStakeHolderModel.stakeholder_id = generateTrackingModel.stakeholder_id;
        trackingStakeHolderModel.stakeholder_nid = generateTrackingModel.stakeholder_nid;
        // collector_id and role are both taken from the session role id.
        trackingStakeHolderModel.collector_id = appSession.getRoleId();
        trackingStakeHolderModel.form_id = generateTrackingModel.form_id;
        trackingStakeHolderModel.subject = strSubjectId;
        trackingStakeHolderModel.schedule_date = generateTrackingModel.schedule_date;
        trackingStakeHolderModel.submission_date = generateTrackingModel.submission_date;
        trackingStakeHolderModel.start_date = generateTrackingModel.start_date;
        trackingStakeHolderModel.end_date = generateTrackingModel.end_date;
        trackingStakeHolderModel.missed_status = generateTrackingModel.missed_status;
        trackingStakeHolderModel.form_status = generateTrackingModel.form_status;
        trackingStakeHolderModel.inactive_based_on = generateTrackingModel.inactive_based_on;
        trackingStakeHolderModel.created_on = generateTrackingModel.created_on;

        // Project, activity and subject come from this screen's intent values, not from the
        // generated row.
        trackingStakeHolderModel.project_id = strProjectId;
        trackingStakeHolderModel.role = appSession.getRoleId();
        trackingStakeHolderModel.activity = strActivityId;
        // status copies form_status, so a new row keeps the generated row's status.
        trackingStakeHolderModel.status = generateTrackingModel.form_status;
        trackingStakeHolderModel.form_name = generateTrackingModel.form_name;
        trackingStakeHolderModel.form_description = generateTrackingModel.form_description;
        trackingStakeHolderModel.form_key = generateTrackingModel.form_key;
        trackingStakeHolderModel.form_question_type = generateTrackingModel.form_question_type;
        trackingStakeHolderModel.form_type = generateTrackingModel.form_type;
        trackingStakeHolderModel.project_role_type = generateTrackingModel.project_role_type;
        // Each non-null stakeholder id is recorded once, however many forms it has.
        if (generateTrackingModel.stakeholder_id != null) {
            if (!stakeHolderIds.contains(generateTrackingModel.stakeholder_id)) {
                stakeHolderIds.add(generateTrackingModel.stakeholder_id);
            }
        }

        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        TrackingStakeHolderTable table = new TrackingStakeHolderTable(myDatabase);
        // getAllReady decides whether a row exists; only a false result leads to an insert, which
        // keeps repeated imports from adding duplicates.
        boolean isStakeHolderInserted = table.getAllReady(appSession.getUserId(), generateTrackingModel.stakeholder_id, generateTrackingModel.form_id);
        if (!isStakeHolderInserted) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            TrackingStakeHolderTable stakeHolderTable = new TrackingStakeHolderTable(myDatabase);
            stakeHolderTable.insertToTable(trackingStakeHolderModel, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId());
        }
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.select_tracking_form);
        // The back arrow is hidden; leaving the screen relies on the system back action or on
        // finish after a result.
        binding.llHeader.ivBack.setVisibility(View.GONE);
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.solid_pink));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
    }

    private void setRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        binding.rvForm.setLayoutManager(mLayoutManager);
        // The identifier strings are passed by value at construction, so later changes to these
        // fields do not reach the adapter; only arrForm is shared.
        mAdapter = new TrackingFormAdapter(this, arrForm, strStakeHolderId
                , qcType, strProjectId, isOffline, isFromQC, strTransferOut, actionType,strUID);
        binding.rvForm.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        // Each case either builds the intent or returns, so the shared extras below are only added
        // to a freshly built intent.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                return;
            case R.id.tvHousehold:
                // All four ids must be present; otherwise the tap does nothing.
                if (strStakeHolderId != null && strProjectId != null && strActivityId != null && strSubjectId != null) {
                    intent = new Intent(mContext, AlertOkCancelActivity.class);
                    intent.putExtra("alertType", "household_lock");
                    intent.putExtra("stakeholder_id", strStakeHolderId);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("uid", strUID);

                } else {
                    return;
                }
                break;
            case R.id.tvRefused:
                if (strStakeHolderId != null && strProjectId != null && strActivityId != null && strSubjectId != null) {
                    intent = new Intent(mContext, AlertOkCancelActivity.class);
                    intent.putExtra("alertType", "refusal");
                    intent.putExtra("stakeholder_id", strStakeHolderId);
                    intent.putExtra("uid", strUID);
                    intent.putExtra("project_id", strProjectId);

                } else {
                    return;
                }
                break;
            default:
                return;
        }
        intent.putExtra("activity_id", strActivityId);
        intent.putExtra("subject_id", strSubjectId);
        intent.putExtra("form_id", strFormId);
        intent.putExtra("is_synced", isOffline);
        // Request code 6; onActivityResult does not check the code and handles every OK result the
        // same way.
        startActivityForResult(intent, 6);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK the alert screen must return a data intent, since its extra is read
        // without a null check.
        if (resultCode == RESULT_OK) {
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);
            // Result 1 is passed back to this screen's caller with the same value, then this
            // screen closes.
            if (intValue == 1) {
                Intent intent = new Intent();
                intent.putExtra("common_result", 1);
                setResult(RESULT_OK, intent);
                finish();
            } else if (intValue == 2) {
                List<GenerateTrackingModel> arrGenerateTrack = new ArrayList<>();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    GenerateTrackingTable table = new GenerateTrackingTable(myDatabase);
                    // Only generated rows with status "active" for this user, project, activity
                    // and subject are considered.
                    arrGenerateTrack.addAll(table.getGenerateTrackingList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                            "active"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // isLast becomes true only on the final index, so it ends true only when the list
                // has at least one row. For example, 3 rows set it at i = 2, while an empty or
                // failed query skips the reload.
                boolean isLast = false;
                for (int i = 0; i < arrGenerateTrack.size(); i++) {
                    if (i == arrGenerateTrack.size() - 1) {
                        isLast = true;
                    }
                    // A row is imported only when form_status is "0" and its start_date matches
                    // today's date in the format CommonUtils.getDateFormate gives the current
                    // time.
                    if (arrGenerateTrack.get(i).form_status.equalsIgnoreCase("0")) {
                        // start date is today
                        if (arrGenerateTrack.get(i).start_date.equalsIgnoreCase(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))) {
                            insertToTracking(arrGenerateTrack.get(i));
                        }
                    }
                }
                if (isLast) {
                    getFromDB();
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A zero cookie marks the session as inactive while the screen is paused, and the logout
        // timer stops with it.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so rows added while another screen was in front appear here,
        // including those added by onActivityResult, which Android calls before onResume.
        getFromDB();
        // The cookie records when this screen became active again, and the logout timer restarts
        // from zero.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered while the activity is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event restarts the countdown, so the timer only ends after a period
        // without input.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void doLogout() {
        // Sends a system broadcast with the "interact_user" action, not an EventBus post;
        // whichever receivers are registered for that action handle the logout.
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }
}
