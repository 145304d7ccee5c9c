/*
 * Shows a project's activities for the signed-in user as a list read from the local database, with
 * the header text and colour chosen by the "action_type" intent extra. onCreate reads the intent
 * extras first, because the header, the adapter and the database query all depend on them. It then
 * fills the list and shows the form version status in the footer, and a swipe refresh runs the
 * same query again. While the screen is in the foreground a logout timer runs and a session
 * timestamp is kept current; user input restarts both, and an "interact_user" string posted on
 * EventBus opens a password re-entry dialog.
 */
package org.bralaza.activity.collector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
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
import org.bralaza.adapter.common.CommonActivityAdapter;
import org.bralaza.database.CollectorProjectActivityTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.databinding.ActivityCollectorsBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.serviceModel.ProjectActivityListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class CommonProjectActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private String TAG = CommonProjectActivity.class.getSimpleName();
    private ActivityCollectorsBinding binding;
    private Context mContext;
    /**
     * Filled from intent extras in getIntentValues; a missing extra leaves its field null, and a
     * null strActionType selects the plain data collector view.
     */
    private String strProjectId, strProjectName, strProjectRoleId, strProjectType, strActionType, strTrackingStatus;
    /**
     * Static, so the last value read carries over to later instances of this screen and is kept
     * when a later intent has no "project_type1" extra.
     */
    public static String projectTypeName;
    private AppSession appSession;
    private LocationTracker locationTracker;
    private CommonActivityAdapter mAdapter;
    private List<ProjectActivityListModel> arlProjectActivity;
    private LinearLayoutManager mLayoutManager;
    /**
     * Picks "QC" rather than "DC" as the user type passed to the database query, and is also
     * handed to the adapter.
     */
    private Boolean isQCFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_collectors);
        // Set before getIntentValues, which reads a preference through mContext.
        mContext = this;
        appSession = new AppSession(this);
        // Registered here and unregistered in onDestroy, so the subscriber method gets events only
        // while this activity exists.
        EventBus.getDefault().register(this);
        // This activity is passed as the LocationResult callback, so location fixes arrive in
        // gotLocation.
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        // Must run before the calls below, because getIds, the adapter, the query and
        // setUpBackGround all read the fields it sets.
        getIntentValues();
        getIds();
        getRecyclerView(); // setting Recycler View
        // setUpBackGround runs after this and replaces the header text when there is no action
        // type and for the three known action types; any other action_type value keeps the generic
        // text set here.
        setHeader();
        setUpBackGround();
        getFormVersion();
    }

    /**
     * getting ids of xml
     */
    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvDailyReport.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvDailyReport.setOnClickListener(this);
        // Falls back to the title stored in the session when no "project_name" extra arrived.
        binding.tvProjectName.setText(strProjectName == null ? appSession.getProjectTitle() : strProjectName);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());

        if (!appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID)) {
            if (strActionType != null) {
                binding.tvDailyReport.setVisibility(View.GONE);
            } else {
                binding.tvDailyReport.setVisibility(View.GONE);
            }
        } else {
            binding.tvDailyReport.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the Background for Headers of Project
     */
    private void setUpBackGround() {
        if (strActionType != null) {
            switch (strActionType) {
                case "followup":
                    binding.llHeader.tvHeader.setText(R.string.select_activity_followup);
                    binding.tvProjectName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_blue));
                    break;

                case "medical_reports":
                    binding.llHeader.tvHeader.setText(R.string.select_activity_medical_report);
                    binding.tvProjectName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_purple));
                    break;

                case "tracking":
                    binding.llHeader.tvHeader.setText(R.string.select_activity_tracking);
                    binding.tvProjectName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.solid_pink));
                    break;

            }
        }else {
            binding.llHeader.tvHeader.setText(R.string.select_activity_data_collector);
            binding.tvProjectName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
        }
    }

    /**
     * intent values getting
     */
    private void getIntentValues() {
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_type1") != null) {
            projectTypeName = getIntent().getStringExtra("project_type1");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_name") != null) {
            strProjectName = getIntent().getStringExtra("project_name");
        }
        if (getIntent() != null && getIntent().getStringExtra("tracking_status") != null) {
            strTrackingStatus = getIntent().getStringExtra("tracking_status");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_role_id") != null) {
            strProjectRoleId = getIntent().getStringExtra("project_role_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_type") != null) {
            strProjectType = getIntent().getStringExtra("project_type");
        }
        if (getIntent() != null && getIntent().getStringExtra("action_type") != null) {
            strActionType = getIntent().getStringExtra("action_type");
        }

        isQCFrom = getIntent().getBooleanExtra("isQCasDC", false) ? Boolean.TRUE : Boolean.FALSE;
        // The value kept comes from the saved preference: true only when it holds "yes", in any
        // letter case.
        isQCFrom = CommonUtils.getPreferencesString(mContext, "isQCasDC").equalsIgnoreCase("yes") ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * setting recycler view ,size,layout and adapter
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        binding.rvCollectorsActivity.setLayoutManager(mLayoutManager);
        arlProjectActivity = new ArrayList<>();
        // There are two adapter constructors. With an action_type extra, the action type is passed
        // too and isQCFrom comes before the project type; without it, the project type comes
        // first. Both share arlProjectActivity, so later changes to that list appear after
        // notifyDataSetChanged.
        mAdapter = getIntent() != null && getIntent().getStringExtra("action_type") != null ? new CommonActivityAdapter(mContext, arlProjectActivity, strProjectRoleId, isQCFrom, getIntent().getStringExtra("action_type"), strProjectType, strTrackingStatus) : new CommonActivityAdapter(mContext, arlProjectActivity, strProjectRoleId, strProjectType, isQCFrom, strTrackingStatus);
        binding.rvCollectorsActivity.setAdapter(mAdapter);
        // Runs after the adapter is attached, so the filled list can be shown at once.
        getFromDB(isQCFrom ? "QC" : "DC");
    }

    /**
     * getting data from db
     *
     * @param userType
     */
    private void getFromDB(String userType) {
        CollectorProjectActivityTable cpat = new CollectorProjectActivityTable(mContext);
        try {
            // Cleared first so a refresh replaces rows instead of adding duplicates. If the query
            // throws, the list stays empty or partly filled and the exception is only printed.
            arlProjectActivity.clear();
            // Example: action "followup" with the supervisor role and QC mode gives the supervisor
            // list queried with userType "QC". The same case with "tracking" queries with "TC"
            // whatever userType is. Every other case uses the general collector list.
            if (strActionType != null && strActionType.equalsIgnoreCase("followup") && appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID) && isQCFrom == true) {
                arlProjectActivity.addAll(cpat.getCollectorProjectSVList(appSession.getUserId(), strProjectId, appSession.getRoleId(), strProjectRoleId, userType));
            } else if (strActionType != null && strActionType.equalsIgnoreCase("tracking") && appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID) && isQCFrom == true) {
                arlProjectActivity.addAll(cpat.getCollectorProjectSVList(appSession.getUserId(), strProjectId, appSession.getRoleId(), strProjectRoleId, "TC"));
            } else {
                arlProjectActivity.addAll(cpat.getCollectorProjectList(appSession.getUserId(), strProjectId, appSession.getRoleId(), strProjectRoleId, userType));
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login form version update check - start
     */
    private void getFormVersion() {
        try {
            ProjectFormVersionTable mTable = new ProjectFormVersionTable(
                    mContext);
            String form_version = mTable.getFormVersion(appSession.getUserId(),
                    strProjectId);
            // The form version saved in preferences under the project id is compared, ignoring
            // case, with the one in the table; a match shows "(OK)" with no red text.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(form_version)) {
                binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + form_version + "(OK)");
            } else {
                // The space before "(UPDATE)" makes it a separate token when the text is split on
                // spaces below.
                String dataString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + form_version + " (UPDATE)";
                Spannable spannable = new SpannableString(dataString);
                String[] outerSplit = dataString.split(" ");
                for (int i = 0; i < outerSplit.length; i++) {
                    if (outerSplit[i].equalsIgnoreCase("(UPDATE)")) {
                        // Example: the token "(UPDATE)" splits on "(" into "" and "UPDATE)", then
                        // on ")" to give "UPDATE". The span covers those six characters from where
                        // they first occur in the text, leaving the brackets in the default
                        // colour.
                        String innerSplitString = outerSplit[i].split("\\(")[1].split("\\)")[0];
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), dataString.indexOf(innerSplitString), dataString.indexOf(innerSplitString) + innerSplitString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setting header
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.select_activity);
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the daily report text view registers this listener, so a click here opens the daily
        // report form for the current project id.
        Intent intent = new Intent(mContext, DailyReportFormNewActivity.class);
        intent.putExtra("project_id", strProjectId);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Repeats the query from onCreate, so the list picks up rows saved since the screen
        // opened.
        getFromDB(isQCFrom ? "QC" : "DC");
    }

    @Override
    public void gotLocation(Location loc) {
        // Both coordinates are stored in the session as strings built by String.valueOf.
        appSession.setLatitude(String.valueOf(loc.getLatitude()));
        appSession.setLongitude(String.valueOf(loc.getLongitude()));
    }

    //    Auto logout methods start
    @Subscribe
    public void onEventMainThread(String result) {
        // Reacts only to the text "interact_user", in any letter case; other strings posted on
        // EventBus are ignored.
        if (result != null && result.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stamps the session with the current time and starts the inactivity timer; onPause undoes
        // both.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the stamp to zero and stops the timer, so it does not fire while the activity is
        // paused.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void doLogout() {
        // Called through LogOutListener, which this activity registers with the timer in onResume.
        // It sends a system broadcast with the "interact_user" action rather than closing the
        // screen itself.
        Intent re_enter_pass = new Intent("interact_user");
        sendBroadcast(re_enter_pass);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key press renews the stamp and restarts the timer, so the timeout counts
        // from the last interaction.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
//    Auto Logout methods end
}
