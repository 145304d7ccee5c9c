/*
 * Shows the choices of work available for one project and opens the screen that matches the tapped
 * choice. onCreate reads the intent extras, then getIds fills the choice list from one of three
 * string arrays and prunes it using the project type, tracking status, which answer tables hold
 * data, the project id and the user's collection type. setHeader installs the tap handler and
 * getFormVersion writes the footer. The household round, read in onResume, decides which household
 * entries may be opened. A logout timer restarts on every user interaction and stops on pause, and
 * an EventBus subscription opens a password dialog on an "interact_user" message.
 */
package org.bralaza.activity.collector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHClustersActivity;
import org.bralaza.activity.household.HomeVisitActivity;
import org.bralaza.adapter.common.ProjectTypeAdapter;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.UserTable;
import org.bralaza.databinding.ActivityProjectTypeBinding;
import org.bralaza.serviceModel.UserDetailModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.RecyclerItemClickListener;

/**
 * Lets the user pick a project type for the selected project.
 */
public class ProjectTypeActivity extends AppCompatActivity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {
    private ActivityProjectTypeBinding binding;
    private AppSession appSession;
    private Context mContext;
    /**
     * Filled from intent extras in getIntentValues; each stays null when its extra is absent.
     */
    private String strProjectId, strProjectName, strProjectRoleId, strProjectType;
    /**
     * The m adapter.
     */
    private ProjectTypeAdapter mAdapter;
    /**
     * True only when the "isQCasDC" extra is true; it selects the supervisor array and decides
     * whether the "isQCasDC" preference is saved as "yes" or "no".
     */
    private boolean isFromQc = false;
    /**
     * The Project type list.
     */
    private List<String> projectType = new ArrayList<>();
    private String TAG = ProjectTypeActivity.class.getSimpleName();
    /**
     * Stays 0 until onResume parses a non-empty roundCountHH; the household click branch compares
     * it against 2.
     */
    private int round;

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityProjectTypeBinding) DataBindingUtil.setContentView(this, R.layout.activity_project_type);
        mContext = this;
        appSession = new AppSession(this);
        // Registered here and unregistered in onDestroy, so the subscriber lives exactly as long
        // as the activity.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // getIntentValues must run before getIds, because getIds reads the project id, project
        // type and QC flag that it sets.
        getIntentValues();
        getIds();
        setHeader();
        getFormVersion();
    }

    private void getFormVersion() {
        try {
            // The stored form version is compared with the preference saved under the project id
            // as key; a case-insensitive match prints "(OK)", anything else prints " (UPDATE)".
            String mFormVersion = new ProjectFormVersionTable(mContext).getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(mFormVersion)) {
                String text = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + mFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(text);
            } else {
                String text = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + mFormVersion + " (UPDATE)";
                Spannable spanText = new SpannableString(text);
                // The text is split on spaces to find the token "(UPDATE)", which stays a separate
                // token because a space is placed before it. Splitting that token on "(" gives ""
                // and "UPDATE)", and splitting the second part on ")" gives "UPDATE". The first
                // "UPDATE" in the full text is then coloured red over its 6 characters.
                String[] strings1 = text.split(" ");
                for (int i = 0; i < strings1.length; i++) {
                    if (strings1[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] strings2 = strings1[i].split("\\(");
                        String[] strings3 = strings2[1].split("\\)");
                        spanText.setSpan(new ForegroundColorSpan(Color.RED), text.indexOf(strings3[0]), text.indexOf(strings3[0]) + strings3[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spanText);
            }
        } catch (Exception e) {
            // Any failure is only printed, leaving the footer login text unchanged.
            e.printStackTrace();
        }

    }

    private void getIds() {
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvProjectName.setText(strProjectName == null ? appSession.getProjectTitle() : strProjectName);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        // The adapter is bound to the list while it is still empty; the arrays are added
        // afterwards and announced with notifyDataSetChanged.
        mAdapter = new ProjectTypeAdapter(mContext, projectType);
        binding.rvProjectType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        binding.rvProjectType.setAdapter(mAdapter);
        if (isFromQc) {
            Collections.addAll(projectType, mContext.getResources().getStringArray(R.array.super_visor));
        } else if (strProjectType != null && strProjectType.equalsIgnoreCase("Household Based")) {
            Collections.addAll(projectType, mContext.getResources().getStringArray(R.array.house_hold));
        } else {
            Collections.addAll(projectType, mContext.getResources().getStringArray(R.array.data_collector));
        }
        mAdapter.notifyDataSetChanged();
        // Project types other than "Surveillance" and "Household Based" lose the followup and
        // tracking entries; a null type skips this step and keeps them.
        if (strProjectType != null && (!strProjectType.equalsIgnoreCase("Surveillance") && !strProjectType.equalsIgnoreCase("Household Based"))) {
            projectType.remove(mContext.getResources().getString(R.string.followup));
            projectType.remove(mContext.getResources().getString(R.string.tracking));
            mAdapter.notifyDataSetChanged();
        }
        // track starts as "", so if the lookup throws, the check below sees a value other than "1"
        // and tracking is removed; a null result skips the removal.
        String track = "";
        try {
            track = new CollectorAssignedProjectTable(mContext).getTrackingStatus(appSession.getUserId(), appSession.getRoleId(), strProjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (track != null) {
            if (!track.equalsIgnoreCase("1")) {
                projectType.remove(mContext.getResources().getString(R.string.tracking));
                mAdapter.notifyDataSetChanged();
            }
        }
        // Removals add up: tracking survives only when the project type allows it, the tracking
        // status is "1" or null, and tracking answers exist. List.remove does nothing when the
        // entry is already gone, so repeating a removal is harmless.
        try {
            boolean exist = new TrackingQuestionAnswerTable(mContext).isExistAnyType(appSession.getUserId(), strProjectId);
            if (!exist) {
                projectType.remove(mContext.getResources().getString(R.string.tracking));
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            boolean exist = new MedicalFormQuestionAnswerTable(mContext).isExistAnyType(appSession.getUserId(), strProjectId);
            if (!exist) {
                projectType.remove(mContext.getResources().getString(R.string.medical_reports));
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            boolean exist = new FollowUpQuestionAnswerTable(mContext).isExistAnyType(appSession.getUserId(), strProjectId);
            // Household projects keep followup even when no followup answers exist.
            if (!exist && strProjectType != null && !strProjectType.equalsIgnoreCase("Household Based")) {
                projectType.remove(mContext.getResources().getString(R.string.followup));
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The recruitment status report entry stays only when the project id equals "28".
        if (!strProjectId.equalsIgnoreCase("28")) {
            projectType.remove(mContext.getString(R.string.recruitment_status_report));
            mAdapter.notifyDataSetChanged();
        }

        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.green));
        // Unlike the lookups above, this one is not wrapped in a try. Code "3" keeps
        // followup_visit out of the three household visit entries, "4" keeps only home_visit, and
        // "2" keeps only sero_survey_r2_r3_r4. Any other non-null code removes just
        // followup_visit, and null leaves the list unchanged.
        String userType = new CollectorAssignedProjectTable(mContext).getUserCollectionType(appSession.getUserId(), strProjectId);
        if (userType != null) {
            if (userType.equalsIgnoreCase("3")) {
                projectType.remove(mContext.getResources().getString(R.string.home_visit));
                projectType.remove(mContext.getResources().getString(R.string.sero_survey_r2_r3_r4));
                projectType.remove(mContext.getResources().getString(R.string.enrollment_and_sero));
            } else if (userType.equalsIgnoreCase("4")) {
                projectType.remove(mContext.getResources().getString(R.string.followup_visit));
                projectType.remove(mContext.getResources().getString(R.string.sero_survey_r2_r3_r4));
                projectType.remove(mContext.getResources().getString(R.string.enrollment_and_sero));
            } else if (userType.equalsIgnoreCase("2")) {
                projectType.remove(mContext.getResources().getString(R.string.home_visit));
                projectType.remove(mContext.getResources().getString(R.string.followup_visit));
                projectType.remove(mContext.getResources().getString(R.string.enrollment_and_sero));
            } else {
                projectType.remove(mContext.getResources().getString(R.string.followup_visit));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getIntentValues() {
        // Each field is set only when its extra is non-null, so missing extras leave the earlier
        // value, null for the strings and false for the QC flag.
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_name") != null) {
            strProjectName = getIntent().getStringExtra("project_name");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_role_id") != null) {
            strProjectRoleId = getIntent().getStringExtra("project_role_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_type") != null) {
            strProjectType = getIntent().getStringExtra("project_type");
        }
        if (getIntent() != null && getIntent().getBooleanExtra("isQCasDC", false)) {
            isFromQc = getIntent().getBooleanExtra("isQCasDC", false);
        }
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.select_project_type);
        // Household entries are matched by the label in projectType at the tapped position, while
        // the medical and recruitment checks read the row's TextView text instead.
        binding.rvProjectType.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView txt = view.findViewById(R.id.tv_data_collection);
                Intent mIntent = null;
                // A null project type takes the non-household branch, matching the list built in getIds.
                if (strProjectType != null && strProjectType.equalsIgnoreCase("Household Based")) {
                    if (projectType.get(position).equalsIgnoreCase(mContext.getResources().getString(R.string.home_visit))) {
                        mIntent = new Intent(mContext, HomeVisitActivity.class);
                        mIntent.putExtra("project_id", strProjectId);
                    } else {
                        // The tapped label maps to is_from: enrollment_and_sero gives "0",
                        // sero_survey_r2_r3_r4 gives "1", followup_visit gives "2", and any other
                        // label keeps the default "0".
                        String is_from = "0";
                        if (projectType.get(position).equalsIgnoreCase(mContext.getResources().getString(R.string.enrollment_and_sero))) {
                            is_from = "0";
                        } else if (projectType.get(position).equalsIgnoreCase(mContext.getResources().getString(R.string.sero_survey_r2_r3_r4))) {
                            is_from = "1";
                        } else if (projectType.get(position).equalsIgnoreCase(mContext.getResources().getString(R.string.followup_visit))) {
                            is_from = "2";
                        }
                        // For enrollment_and_sero with round below 2, this starts
                        // HHClustersActivity with is_from "0" and returns.
                        if (round < 2 && projectType.get(position).equalsIgnoreCase(mContext.getResources().getString(R.string.enrollment_and_sero))) {
                            Intent mIntent2 = new Intent(mContext, HHClustersActivity.class);
                            mIntent2.putExtra("project_id", strProjectId);
                            mIntent2.putExtra("project_name", strProjectName);
                            mIntent2.putExtra("project_role_id", strProjectRoleId);
                            mIntent2.putExtra("project_type", strProjectType);
                            mIntent2.putExtra("is_from", is_from);
                            mContext.startActivity(mIntent2);
                            return;
                        }
                        // Outcome by item and round. followup_visit always opens the clusters
                        // screen with is_from "2". sero_survey_r2_r3_r4 is blocked below round 2
                        // and opens with "1" from round 2 on. enrollment_and_sero is blocked from
                        // round 2 on. Any other item is blocked below round 2 and otherwise opens
                        // with "0".
                        if (round < 2 && projectType.get(position).equalsIgnoreCase(mContext.getResources().getString(R.string.followup_visit))) {
                            mIntent = new Intent(mContext, HHClustersActivity.class);
                            mIntent.putExtra("project_id", strProjectId);
                            mIntent.putExtra("project_name", strProjectName);
                            mIntent.putExtra("project_role_id", strProjectRoleId);
                            mIntent.putExtra("project_type", strProjectType);
                            mIntent.putExtra("is_from", is_from);
                        } else if (round < 2 || projectType.get(position).equalsIgnoreCase(mContext.getResources().getString(R.string.enrollment_and_sero))) {
                            CommonUtils.showAlert(ProjectTypeActivity.this, "Enable to access, Cause round " + round + " is active.");
                            return;
                        } else {
                            mIntent = new Intent(mContext, HHClustersActivity.class);
                            mIntent.putExtra("project_id", strProjectId);
                            mIntent.putExtra("project_name", strProjectName);
                            mIntent.putExtra("project_role_id", strProjectRoleId);
                            mIntent.putExtra("project_type", strProjectType);
                            mIntent.putExtra("is_from", is_from);
                        }
                    }
                } else {
                    // For followup, the preference is "yes" only when the user's role id equals
                    // AppConstant.SUPERVISOR_ID and the QC flag is set; unlike the other branches,
                    // no "isQCasDC" extra is added.
                    if (projectType.get(position).equalsIgnoreCase(mContext.getResources().getString(R.string.followup))) {
                        mIntent = new Intent(mContext, CommonProjectActivity.class);
                        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID) && isFromQc) {
                            CommonUtils.savePreferencesString(mContext, "isQCasDC", "yes");
                        } else {
                            CommonUtils.savePreferencesString(mContext, "isQCasDC", "no");
                        }
                        mIntent.putExtra("project_id", strProjectId);
                        mIntent.putExtra("project_name", strProjectName);
                        mIntent.putExtra("project_role_id", strProjectRoleId);
                        mIntent.putExtra("action_type", "followup");
                    } else if (projectType.get(position).equalsIgnoreCase(mContext.getResources().getString(R.string.tracking))) {
                        mIntent = new Intent(mContext, CommonProjectActivity.class);
                        // The tracking branch saves the preference from the QC flag alone and adds
                        // the "isQCasDC" extra only when it is true.
                        if (isFromQc) {
                            CommonUtils.savePreferencesString(mContext, "isQCasDC", "yes");
                            mIntent.putExtra("isQCasDC", isFromQc);
                        } else {
                            CommonUtils.savePreferencesString(mContext, "isQCasDC", "no");
                        }
                        mIntent.putExtra("project_id", strProjectId);
                        mIntent.putExtra("project_name", strProjectName);
                        mIntent.putExtra("project_role_id", strProjectRoleId);
                        mIntent.putExtra("action_type", "tracking");
                    } else if (!txt.getText().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.medical_reports))) {
                        if (txt.getText().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.recruitment_status_report))) {
                            mIntent = new Intent(mContext, StatusReportActivity.class);
                        } else {
                            mIntent = new Intent(mContext, CommonProjectActivity.class);
                            if (isFromQc) {
                                CommonUtils.savePreferencesString(mContext, "isQCasDC", "yes");
                                mIntent.putExtra("isQCasDC", isFromQc);
                            } else {
                                CommonUtils.savePreferencesString(mContext, "isQCasDC", "no");
                            }
                        }
                        mIntent.putExtra("project_id", strProjectId);
                        mIntent.putExtra("project_name", strProjectName);
                        mIntent.putExtra("project_role_id", strProjectRoleId);
                    } else {
                        mIntent = new Intent(mContext, MedicalTypeSecondActivity.class);
                        if (isFromQc) {
                            CommonUtils.savePreferencesString(mContext, "isQCasDC", "yes");
                            mIntent.putExtra("isQCasDC", isFromQc);
                        } else {
                            CommonUtils.savePreferencesString(mContext, "isQCasDC", "no");
                        }
                        mIntent.putExtra("project_id", strProjectId);
                        mIntent.putExtra("project_name", strProjectName);
                        mIntent.putExtra("project_role_id", strProjectRoleId);
                        mIntent.putExtra("action_type", "medical_reports");
                    }
                    // Every non-household target receives the project type and, as
                    // "project_type1", the tapped label; household intents carry neither
                    // "project_type1" nor, for home visit, the project type.
                    mIntent.putExtra("project_type", strProjectType);
                    mIntent.putExtra("project_type1", projectType.get(position));
                }
                // Every branch that reaches this line has already assigned mIntent, because the
                // blocked and early-started household cases return first.
                mContext.startActivity(mIntent);
            }
        }));
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        // Only the header back arrow is registered with this listener, in getIds.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Receives String events posted to the default EventBus; only "interact_user", compared
     * without regard to case, opens the re-enter password dialog, and null or other messages are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(String msg) {
        if (msg != null && msg.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /**
     * Called through the LogOutTimerUtil listener; it sends a system broadcast with the action
     * "interact_user" rather than posting to EventBus.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key event stores the current time in the session and restarts the logout
        // timer, so it measures time since the last interaction.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The session time is cleared and the timer stopped so it cannot fire while the activity
        // is paused; onResume starts it again.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The round is read again on every resume, so a round changed elsewhere applies to the
        // next tap; a null or empty roundCountHH keeps the previous value.
        UserDetailModel model = new UserTable(mContext).getRound(appSession.getUserId());
        if (model.roundCountHH != null && !model.roundCountHH.equalsIgnoreCase(""))
            round = Integer.parseInt(model.roundCountHH);
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the registration in onCreate, so the bus no longer holds this
        // destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
