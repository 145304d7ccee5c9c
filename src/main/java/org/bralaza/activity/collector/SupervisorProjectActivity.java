/*
 * Acts as a supervisor's project hub: it reads the project id, name, role id and type from the
 * launching intent, styles and wires six menu entries, and starts the matching screen with those
 * values when one is tapped. The footer shows the last sync time, the user's name, and whether the
 * form version in the database matches the one saved in preferences for this project. While in the
 * foreground it keeps an inactivity logout timer running. It also listens on the default EventBus
 * for a message that asks the user to enter the password again.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.supervisor.ApprovalRequestActivity;
import org.bralaza.activity.supervisor.SupervisoryReportActivity;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.databinding.ActivitySelectActivityQcBinding;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class SupervisorProjectActivity extends Activity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {

    private ActivitySelectActivityQcBinding binding;
    private Context mContext;
    /**
     * Reused across clicks; each onClick branch that breaks assigns a fresh Intent before the
     * shared startActivity call.
     */
    private Intent intent;
    private AppSession appSession;
    /**
     * Filled by getIntentValues; any extra missing from the intent leaves its field null.
     */
    private String strProjectId, strProjectTitle, strProjectRoleId, strProjectType;
    private static String TAG = SupervisorProjectActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_activity_qc);
        mContext = this;
        appSession = new AppSession(SupervisorProjectActivity.this);
        // Registration here is paired with unregister in onDestroy, so the bus drops its reference
        // when the activity goes away.
        EventBus.getDefault().register(this);

        // Intent values are read before getIds and setHeader because both display strProjectTitle
        // and getIds checks strProjectType.
        getIntentValues();
        getIds();
        setHeader();

        // Runs after getIds, so its footer text replaces the plain login line set there.
        getFormVersion();
    }

    /**
     * get form version
     */
    private void getFormVersion() {
        try {
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(mContext);
            String formVersionDb = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            String formVersionPref = CommonUtils.getPreferencesString(mContext, strProjectId);
            // The preference holding the saved version is keyed by the project id itself; any
            // mismatch with the database value takes the UPDATE branch.
            if (formVersionPref.equalsIgnoreCase(formVersionDb)) {
                String strVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersionDb + "(OK)";
                binding.llFooter.tvLogin.setText(strVersion);

            } else {
                // The space before (UPDATE) matters: splitting on spaces must yield "(UPDATE)" as
                // its own word for the loop below to find it, unlike the OK form, which is joined
                // to the version.
                String strVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersionDb + " (UPDATE)";
                SpannableString ss = new SpannableString(strVersion);
                String[] words = strVersion.split(" ");
                for (int i = 0; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("(UPDATE)")) {
                        // Strips the parentheses: splitting "(UPDATE)" on "(" gives "" and
                        // "UPDATE)", and splitting the second on ")" gives "UPDATE". Only that
                        // word is coloured red, from its first occurrence in the text.
                        String substring = words[i].split("\\(")[1].split("\\)")[0];
                        ss.setSpan(new ForegroundColorSpan(Color.RED), strVersion.indexOf(substring), strVersion.indexOf(substring) + substring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(ss);
            }

        } catch (Exception e) {
            // Any exception from the table or preferences is only logged; the footer then keeps
            // the login line set by getIds.
            e.printStackTrace();
        }
    }

    /**
     * get view ids
     */
    private void getIds() {
        // Applies the button font to the header, the project name and the six entries, and all six
        // entries share this class's onClick.
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvApprovalReq.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSupervisoryReport.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvDailyReport.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvFollowUp.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQcTask.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvDataCollection.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));


        binding.tvDailyReport.setOnClickListener(this);
        binding.tvFollowUp.setOnClickListener(this);
        binding.tvQcTask.setOnClickListener(this);
        binding.tvDataCollection.setOnClickListener(this);
        binding.tvSupervisoryReport.setOnClickListener(this);
        binding.tvApprovalReq.setOnClickListener(this);

        // The footer first shows the last sync time and a plain login line; getFormVersion later
        // replaces the login line.
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());

        binding.tvProjectName.setText(strProjectTitle);

        // Follow-up option ends up hidden in every case
        if (strProjectType != null) {
            if (strProjectType.equals("Surveillance")) {
                binding.tvFollowUp.setVisibility(View.VISIBLE);
            }
        }
        binding.tvFollowUp.setVisibility(View.GONE);
    }

    /**
     * Each extra is copied only when it is non-null, so a missing one keeps the field's null
     * default.
     */
    private void getIntentValues() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra("project_id") != null) {
                strProjectId = getIntent().getStringExtra("project_id");
            }
            if (getIntent().getStringExtra("project_name") != null) {
                strProjectTitle = getIntent().getStringExtra("project_name");
            }
            if (getIntent().getStringExtra("project_role_id") != null) {
                strProjectRoleId = getIntent().getStringExtra("project_role_id");
            }

            if (getIntent().getStringExtra("project_type") != null) {
                strProjectType = getIntent().getStringExtra("project_type");
            }
        }
    }

    /**
     * to set header
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(strProjectTitle);
        // No back arrow is shown on this screen.
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }


    @Override
    public void doLogout() {
        // Called through LogOutListener, with this activity registered as the listener when the
        // timer starts; it sends a system broadcast with action interact_user.
        this.sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void onClick(View v) {
        // Every branch that breaks must set intent, because startActivity at the end uses the
        // field; default returns so that an intent left from an earlier tap is not launched again.
        switch (v.getId()) {
            case R.id.tvApprovalReq:
                intent = new Intent(mContext, ApprovalRequestActivity.class);
                intent.putExtra("project_id", strProjectId);
                break;

            case R.id.tvDailyReport:
                intent = new Intent(mContext, DailyReportFormNewActivity.class);
                intent.putExtra("project_id", strProjectId);
                break;

            case R.id.tvFollowUp:

                // Saves isQCasDC as yes before launching, so the screens that follow can read the
                // flag from preferences.
                CommonUtils.savePreferencesString(mContext, "isQCasDC", "yes");

                intent = new Intent(mContext, CommonProjectActivity.class);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("project_name", strProjectTitle);
                intent.putExtra("project_role_id", strProjectRoleId);
                intent.putExtra("action_type", "followup");
                intent.putExtra("project_type", strProjectType);

                break;

            // Unlike the other entries, this one also passes isQCasDC as a boolean extra and
            // starts the activity itself, returning before the shared call.
            case R.id.tvQcTask:
                CommonUtils.savePreferencesString(mContext, "isQCasDC", "yes");
                intent = new Intent(mContext, ProjectTypeActivity.class);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("project_name", strProjectTitle);
                intent.putExtra("project_role_id", strProjectRoleId);
                intent.putExtra("project_type", strProjectType);
                intent.putExtra("isQCasDC", true);
                mContext.startActivity(intent);
                return;

            case R.id.tvDataCollection:
                // Plain data collection stores isQCasDC as no, replacing a yes left by an earlier
                // QC or follow-up tap.
                CommonUtils.savePreferencesString(mContext, "isQCasDC", "no");
                intent = new Intent(mContext, ProjectTypeActivity.class);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("project_name", strProjectTitle);
                intent.putExtra("project_role_id", strProjectRoleId);
                break;

            //Supervision
            case R.id.tvSupervisoryReport:

                intent = new Intent(mContext, SupervisoryReportActivity.class);
                intent.putExtra("project_id", strProjectId);
                break;

            default:
                return;
        }
        startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(String message) {
        // Only the interact_user string opens the re-enter password dialog; any other String
        // posted to the bus is ignored.
        if (message != null && message.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(SupervisorProjectActivity.this, SupervisorProjectActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session cookie is stamped with the current time and the logout timer starts; onPause
        // sets the cookie to 0 and stops the timer, so the timer only counts while the screen is
        // in the foreground.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event restarts the timer, so logout happens only after a full idle
        // period.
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
        // Unregisters before super.onDestroy, pairing the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
