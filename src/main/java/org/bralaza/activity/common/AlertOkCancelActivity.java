/*
 * Asks the user to confirm an action named by the "alertType" extra: household lock, refusal,
 * subject not tracked or transfer out. That extra sets the message and header. OK forwards every
 * received extra, plus "is_synced", to ReasonActivity and waits for its result. If that result is
 * RESULT_OK with "common_result" 1 or 2, the same value is passed back to this screen's caller and
 * the screen closes. Cancel just closes. The screen also joins the inactivity logout: the timer
 * restarts on resume and on each user interaction and stops on pause. Timer expiry broadcasts
 * "interact_user", and an EventBus string event "interact_user" opens a password re-entry dialog.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.databinding.ActivityAlertBinding;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.LocationModel;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class AlertOkCancelActivity extends Activity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {


    private final String TAG = AlertOkCancelActivity.class.getSimpleName();
    private ActivityAlertBinding binding;
    private Context mContext;
    /**
     * Each value stays null when its extra is absent and is forwarded unchanged to ReasonActivity.
     */
    private String stakeholderId, strUID, strProjectId, strActivityId, strSubjectId, alertType, strFormId, strTag;
    private List<AnswerFormData> arrAnswer;
    private List<FormListModel> arrFormList;
    /**
     * Starts as an empty list so a list is forwarded even without a "location_array" extra;
     * arrAnswer, by contrast, stays null when its extra is missing.
     */
    private List<LocationModel> arrLocation = new ArrayList<>();
    private AppSession appSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_alert);
        mContext = this;
        appSession = new AppSession(this);
        arrFormList = new ArrayList<>();
        // Must be paired with the unregister in onDestroy so EventBus does not keep a reference to
        // a finished activity.
        EventBus.getDefault().register(this);
        // Extras must be read before getIds, which prints stakeholderId and strUID; in the other
        // order the text would show "null" for both.
        getIntentValues();
        getIds();
        setListeners();
        setHeader();

    }

    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvOk.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvCancel.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // For stakeholder "S1" and uid "U9" this shows two lines: "SID: S1" and "UID: U9".
        binding.tvId.setText("SID: " + stakeholderId + "\nUID: " + strUID);
    }

    private void getIntentValues() {
        // Matching ignores case; an unrecognised alertType leaves the message and header at their
        // layout defaults.
        if (getIntent().getStringExtra("alertType") != null) {
            alertType = getIntent().getStringExtra("alertType");
            Log.e(TAG, "alertType " + alertType);
            if (alertType.equalsIgnoreCase("household_lock")) {
                binding.tvConfirmLock.setText(getString(R.string.alert_msg_household));
                binding.llHeader.tvHeader.setText(R.string.confirmation_for_locked_household);
            } else if (alertType.equalsIgnoreCase("refusal")) {
                binding.tvConfirmLock.setText(getString(R.string.alert_msg_refusal));
                binding.llHeader.tvHeader.setText(R.string.refusal);
            } else if (alertType.equalsIgnoreCase("subjectNotTracked")) {
                binding.tvConfirmLock.setText(getString(R.string.sub_not_found));
                binding.llHeader.tvHeader.setText(R.string.subject_not_tracked_found);
            } else if (alertType.equalsIgnoreCase("transferOut")) {
                binding.tvConfirmLock.setText(R.string.confirm_transfer_out);
                binding.llHeader.tvHeader.setText(R.string.transfer_out);

            }
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            stakeholderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        // The lists are unchecked casts of serialized extras, so a wrong element type would only
        // fail when an element is used.
        if (getIntent().getSerializableExtra("stakeholder_array") != null) {
            arrAnswer = (List<AnswerFormData>) getIntent().getSerializableExtra("stakeholder_array");
        }
        if (getIntent().getParcelableArrayListExtra("form_array") != null) {
            arrFormList = (List<FormListModel>) getIntent().getSerializableExtra("form_array");
        }
        if (getIntent().getSerializableExtra("location_array") != null) {
            arrLocation = (List<LocationModel>) getIntent().getSerializableExtra("location_array");
        }
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("Tag") != null) {
            strTag = getIntent().getStringExtra("Tag");
        }
    }

    private void setHeader() {
        // With the back arrow hidden, only OK, Cancel or the system back leave this screen.
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }

    private void setListeners() {
        binding.tvOk.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
    }

    /**
     * Runs through the LogOutListener passed to LogOutTimerUtil and announces the timeout as an
     * "interact_user" broadcast.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or a missing "common_result" (read as 0), leaves this dialog open so
        // the user can choose again.
        if (resultCode == Activity.RESULT_OK) {
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);
            // pass the result of the reason screen back to the caller
            if (intValue == 1) {
                Intent intent = new Intent();
                intent.putExtra("common_result", 1);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (intValue == 2) {
                Intent intent = new Intent();
                intent.putExtra("common_result", 2);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.tvOk:
                Intent intent = new Intent(mContext, ReasonActivity.class);
                intent.putExtra("alertType", alertType);
                intent.putExtra("stakeholder_id", stakeholderId);
                intent.putExtra("uid", strUID);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("form_id", strFormId);
                // Read straight from the incoming intent, defaulting to 0, instead of being stored
                // in a field.
                intent.putExtra("is_synced", getIntent().getIntExtra("is_synced", 0));
                intent.putExtra("Tag", strTag);
                // The lists are sent as Serializable; a null arrAnswer is forwarded as a null
                // extra.
                intent.putExtra("stakeholder_array", (Serializable) arrAnswer);
                intent.putExtra("form_array", (Serializable) arrFormList);
                intent.putExtra("location_array", (Serializable) arrLocation);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 5 is not checked in onActivityResult, so any RESULT_OK reply
                // carrying 1 or 2 is relayed.
                startActivityForResult(intent, 5);
                break;
        }
    }

    /**
     * Handles the "interact_user" event by asking for the password again.
     *
     * @param event string message
     */
    @Subscribe
    public void onEventMainThread(String event) {
        // Null and other strings are ignored; only "interact_user", in any case, prompts for the
        // password.
        if (event != null) {
            if (event.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);
            }
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key press restarts the timer, so the timeout counts from the last
        // interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The session cookie is zeroed while paused and set to the current time on resume,
        // recording when this screen was last in front.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens before super.onDestroy so no event is delivered while the activity
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
