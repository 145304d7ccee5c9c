package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.c_2;
import androidx.databinding.f_2;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import j.b;
import j.d_2;
import j.l;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.InternetSpeedCheckActivity;
import org.bralaza.database.ClusterStackCountTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpSettingTable;
import org.bralaza.database.HouseHoldLockListTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.RefusalStakeHolderListTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.TransferredInStakeholderListTable;
import org.bralaza.database.UserTable;
import org.bralaza.databinding.ActivityLoginBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.ClusterStackCountModel;
import org.bralaza.model.ConfigurationSettingFollowUpModel;
import org.bralaza.requestModel.FormListRequest;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.serviceModel.UserDetailModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/**
 * Login screen. It validates credentials offline against stored users, or online after an optional
 * speed check. It also syncs stakeholder lists, form lists and follow-up configuration into local
 * tables.
 */
public class LoginActivity extends Activity implements View.OnClickListener, LocationResult {
    private String TAG = LoginActivity.class.getSimpleName();
    private ActivityLoginBinding binding;
    private Context mContext;
    private AppSession appSession;
    private LocationTracker locationTracker;
    private ProgressDialog dialogSyncData = null;
    private Intent intent;
    private String latitude;
    private String longitude;
    private List<StakeHolderListModel> stakeHolderListModelList = new ArrayList<>();
    private String baseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = f_2.j(this, R.layout.activity_login);
        mContext = this;
        appSession = new AppSession(this);
        // The session cookie is reset to 0 each time this screen is created, before the version
        // lookups below run.
        appSession.setCookie(0);
        // baseUrl is set only when the "app_code" extra is present. Otherwise it stays null.
        if (getIntent().getStringExtra("app_code") != null) {
            baseUrl = getIntent().getStringExtra("app_code");

        }

        // A failure of this first tracker is only printed, so the screen still builds. onClick
        // uses the instance fetched by getInstance at the end of onCreate.
        try {
            new LocationTracker(this, this).onUpdateLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getIds();
        setListeners();
        getAppVersionService();
        getVersionFromDB();
        locationTracker = LocationTracker.getInstance(mContext, this);
    }

    /**
     * Requests the stakeholder list for one status and, on a "200" reply with a non-empty list,
     * replaces the matching local rows for this user, project, activity, subject and role.
     * Navigation is tied to the reply of the isLastCall request alone, not to the other statuses
     * having been answered. It happens only when that reply succeeds and only for role "9".
     */
    public void StakeHolderAsync(String stackHolderStatus, final String project_id, final String project_role_type, final String activity_id, final String subject_id, final boolean isLastCall) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.v("stakeholder_status", stackHolderStatus);
        jsonObject.v("user_id", appSession.getUserId());
        jsonObject.v("project_id", project_id);
        jsonObject.v("activity_id", activity_id);
        jsonObject.v("project_role_type", project_role_type);
        jsonObject.v("subject_id", subject_id);
        jsonObject.v("language_id", appSession.getUserLanguageId());
        b<ApiResponse> jsonCall = ApiExecutor.getApiService(mContext).apiGetStackHolderList(jsonObject);
        jsonCall.B0(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                try {
                    String isNav;
                    // A missing body or a non-"200" code returns before any navigation, even for
                    // the isLastCall request, so the user stays on this screen. onFailure never
                    // navigates either.
                    if (response == null || response.a() == null || !response.a().responseCode.equalsIgnoreCase("200")) {
                        return;
                    }
                    if (response.a().stackholderList != null && response.a().stackholderList.size() > 0) {

                        // The pending list is also kept in memory because getFormList reads it.
                        // Clearing first stops stakeholders from an earlier sync being requested
                        // again.
                        if (stackHolderStatus.equalsIgnoreCase("pending")) {
                            stakeHolderListModelList.clear();
                            stakeHolderListModelList.addAll(response.a().stackholderList);
                            getFormList(project_id, activity_id, subject_id, project_role_type);
                            try {
                                PendingStakeHolderListTable allStackHolderListTable = new PendingStakeHolderListTable(mContext);
                                // Delete-then-insert on the same key set makes a repeat sync
                                // replace rows instead of duplicating them. The same pattern is
                                // used for every status table below.
                                allStackHolderListTable.deleteItems(appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId());
                                allStackHolderListTable.insertToTable(response.a().stackholderList, appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId(), "");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            for (StakeHolderListModel model : response.a().stackholderList) {

                                // Only stakeholders whose first area carries a cluster id get a
                                // cluster count row. Deleting that user/cluster/stakeholder row
                                // first keeps one row per combination across syncs.
                                if (model.area.size() > 0 && model.area.get(0).clusterId != null) {
                                    try {
                                        ClusterStackCountTable table = new ClusterStackCountTable(mContext);
                                        table.deleteItems(appSession.getUserId(), model.area.get(0).clusterId, model.stackholder_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A separate try block lets the insert still run when the
                                    // delete above throws.
                                    try {
                                        ClusterStackCountTable table = new ClusterStackCountTable(mContext);
                                        ClusterStackCountModel countModel = new ClusterStackCountModel();
                                        countModel.clusterId = model.area.get(0).clusterId;
                                        countModel.stackHolderId = model.stackholder_id;
                                        table.insertToTable(countModel, "pending", appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                            }

                        } else {
                            if (stackHolderStatus.equalsIgnoreCase("completed")) {
                                try {
                                    CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(mContext);
                                    completedStakeholderListTable.deleteItems(appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId());
                                    completedStakeholderListTable.insertToTable(response.a().stackholderList, appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (stackHolderStatus.equalsIgnoreCase("household_lock")) {
                                try {
                                    HouseHoldLockListTable houseHoldLockListTable = new HouseHoldLockListTable(mContext);
                                    houseHoldLockListTable.deleteItems(appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId());
                                    houseHoldLockListTable.insertToTable(response.a().stackholderList, appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (stackHolderStatus.equalsIgnoreCase("refusal")) {
                                try {
                                    RefusalStakeHolderListTable refusalStakeHolderListTable = new RefusalStakeHolderListTable(mContext);
                                    refusalStakeHolderListTable.deleteItems(appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId());
                                    refusalStakeHolderListTable.insertToTable(response.a().stackholderList, appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (stackHolderStatus.equalsIgnoreCase("eligibility")) {
                                try {
                                    EligibleListTable eligibleStakeHolderListTable = new EligibleListTable(mContext);
                                    eligibleStakeHolderListTable.deleteItems(appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId());
                                    eligibleStakeHolderListTable.insertToTable(response.a().stackholderList, appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (stackHolderStatus.equalsIgnoreCase("transfer_in")) {
                                try {
                                    TransferredInStakeholderListTable transferredInStakeholder = new TransferredInStakeholderListTable(mContext);
                                    // transfer_in uses narrower calls than the other statuses: the
                                    // delete has no extra numeric argument, and the insert carries
                                    // no role id.
                                    transferredInStakeholder.deleteItems(appSession.getUserId(), project_id, activity_id, subject_id, appSession.getRoleId());
                                    transferredInStakeholder.insertToTable(response.a().stackholderList, appSession.getUserId(), project_id, activity_id, subject_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        }
                        // store each stakeholder's details along with its first cluster name, if any
                        for (StakeHolderListModel model : response.a().stackholderList) {
                            try {
                                PendingStakholderDetailsTable detailsTable = new PendingStakholderDetailsTable(mContext);
                                detailsTable.deleteItems(model.stackholder_id);
                                if (model.area != null && model.area.size() > 0) {
                                    detailsTable.insertToTable(model.stackholder_detail, model.stackholder_id, model.area.get(0).clusterName);
                                } else {
                                    detailsTable.insertToTable(model.stackholder_detail, model.stackholder_id, "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        for (int i = 0; i < response.a().stackholderList.size(); i++) {
                            setStakeholderDetail(response.a().stackholderList.get(i));
                        }

                        // Non-last calls return here. isNav only records in the log whether the
                        // last list had rows ("5") or was empty ("6"). Navigation for role "9"
                        // happens in both cases.
                        if (isLastCall) {
                            if (appSession.getRoleId().equalsIgnoreCase("9")) {
                                navigateToNext(dialogSyncData);
                            }
                            isNav = "5";

                        } else {
                            return;
                        }
                    } else {
                        if (isLastCall) {
                            if (appSession.getRoleId().equalsIgnoreCase("9")) {
                                navigateToNext(dialogSyncData);
                            }
                            isNav = "6";

                        } else {
                            return;
                        }

                    }
                    Log.e("Navigation: ", isNav);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(b<ApiResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Stores follow-up configuration per config entry. Each table write sits in its own try block,
     * so one failing write does not stop the others.
     */
    public void getFollowUpConfigurations() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.v("user_id", appSession.getUserId());
        jsonObject.v("role_id", appSession.getRoleId());
        ApiExecutor.getApiService(this.mContext).getFollowUpConfiguration(jsonObject).B0(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                if (response != null && response.a() != null && response.a().responseCode != null && response.a().responseCode.equalsIgnoreCase("200") && response.a().followup_configuration != null && response.a().followup_configuration.size() > 0) {
                    for (ConfigurationSettingFollowUpModel followUpModel : response.a().followup_configuration) {
                        if (followUpModel.followupConfig != null && followUpModel.followupConfig.size() > 0) {
                            for (ConfigurationSettingFollowUpModel.FollowUpSettingConfig config : followUpModel.followupConfig) {

                                if (config.followup_form_configuration != null) {
                                    try {
                                        // Form configuration is inserted without a prior delete
                                        // here.
                                        new FollowUpConfigurationTable(mContext).insertIntoTable(config.followup_form_configuration, appSession.getUserId());
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                }
                                if (config.plan_setting != null && config.plan_setting.size() > 0) {
                                    try {
                                        FollowUpPlanSettingTable planSettingTable = new FollowUpPlanSettingTable(mContext);
                                        // Plan settings are keyed by the form_id from
                                        // followup_form_configuration and replaced for that form.
                                        planSettingTable.deleteAll(config.followup_form_configuration.form_id);
                                        planSettingTable.insertTable(config.plan_setting, appSession.getUserId(), config.followup_form_configuration.form_id);
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                }
                                if (config.followup_form_setting != null && config.followup_form_setting.size() > 0) {
                                    try {
                                        FollowUpSettingTable followUpSettingTable = new FollowUpSettingTable(mContext);
                                        // Form settings are stored against the parent entry's
                                        // subject_id, not a per-config value.
                                        followUpSettingTable.insertTable(config.followup_form_setting, appSession.getUserId(), followUpModel.subject_id);
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(b<ApiResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends one form-list request per stakeholder held in memory; an empty list sends nothing. The
     * role_id parameter is sent as project_role_type, while request.role_id takes the session
     * role.
     */
    public void getFormList(String project_id, String activity_id, String subject_id, String
            role_id) {
        if (stakeHolderListModelList.size() > 0) {
            try {
                for (int i = 0; i < stakeHolderListModelList.size(); i++) {
                    // Each callback captures its own stackIds, so a reply is stored against the
                    // right stakeholder whatever order the replies arrive in.
                    final StakeHolderListModel stackIds = stakeHolderListModelList.get(i);
                    FormListRequest request = new FormListRequest();
                    request.user_id = appSession.getUserId();
                    request.role_id = appSession.getRoleId();
                    request.project_role_type = role_id;
                    request.project_id = project_id;
                    request.activity_id = activity_id;
                    request.subject_id = subject_id;
                    request.stakeholder_id = stackIds.stackholder_id;
                    b<ApiResponse> jsonCall = ApiExecutor.getApiService(mContext).apiFormList(request);
                    System.out.println("API url ---" + jsonCall.l().m());
                    System.out.println("API request  ---" + new Gson().t(request));

                    jsonCall.B0(new d_2<ApiResponse>() {
                        @Override
                        public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                            // This prints whatever body arrived, including null, before the checks
                            // below.
                            System.out.println("API Data" + new Gson().t(response.a()));
                            if (response.a() != null && response.a().responseCode != null && response.a().responseCode.equalsIgnoreCase("200") && response.a().formlist != null && response.a().formlist.size() > 0) {
                                try {
                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);
                                    // Forms are replaced per user and stakeholder. A non-"200" or
                                    // empty reply leaves the existing rows as they are.
                                    stakeHolderFormListTable.deleteItems(appSession.getUserId(), stackIds.stackholder_id);
                                    stakeHolderFormListTable.insertToTable(response.a().formlist, appSession.getUserId(), stackIds.stackholder_id, 1, appSession.getRoleId(), 1);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(b<ApiResponse> call, Throwable t) {
                            System.out.println("API Data Error : " + t.getMessage());

                        }
                    });


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Issues all six status requests back to back without waiting on any of them. Only
     * "transfer_in" (index 5) is flagged as the last call, and only when the caller passes
     * isLastCall true.
     */
    public void getStackHolderList(String project_id, String role_id, String activity_id, String subject_id, boolean isLastCall) {
        appSession.setTempProjectRoleId(role_id);
        String[] stackHolderStatus = {"pending", "completed", "household_lock", "refusal", "eligibility", "transfer_in"};
        // The bound of 6 must match the length of stackHolderStatus, or a status is skipped or the
        // index runs past the array.
        for (int i = 0; i < 6; i++) {
            if (isLastCall && i == 5) {
                StakeHolderAsync(stackHolderStatus[i], project_id, role_id, activity_id, subject_id, true);
            } else {
                StakeHolderAsync(stackHolderStatus[i], project_id, role_id, activity_id, subject_id, false);
            }
        }
    }

    @Override
    public void gotLocation(Location location) {
        // The session copy outlives this activity. The fields hold the same values for this
        // screen's own use.
        appSession.setLatitude(String.valueOf(location.getLatitude()));
        appSession.setLongitude(String.valueOf(location.getLongitude()));
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. An empty result, as from a cancelled request, is
        // treated as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.x(binding.tvLogin, "Permission Granted.", 0).s();
        } else {
            Snackbar.x(binding.tvLogin, "Permission Denied.", 0).s();
        }
    }


    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed : " + CommonUtils.getPreferencesBoolean(mContext, "is_scanned"));
        // When "is_scanned" is true, the screen calls finish() directly instead of the default
        // back handling.
        if (!CommonUtils.getPreferencesBoolean(mContext, "is_scanned"))
            super.onBackPressed();
        else finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLogin:
                if (checkValidation()) {
                    LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    // Login continues only while the network location provider is enabled.
                    // Otherwise the user is offered the location settings screen, started with
                    // request code 100.
                    if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        // The coordinates read next are whatever LocationSession already held. The
                        // update just requested is not waited for.
                        locationTracker.onUpdateLocation();
                        LocationSession locationSession = new LocationSession(mContext);
                        latitude = locationSession.getLatitude();
                        longitude = locationSession.getLongitude();

                        UserTable userTable = new UserTable(this);
                        // When any user is already stored locally, login is checked against
                        // UserTable using the trimmed username and password. No network call is
                        // made on this path.
                        if (userTable.isExistOneUser()) {
                            UserDetailModel userDetailModel = userTable.dbLoginUser(binding.etUserName.getText().toString().trim(), binding.etPassword.getText().toString().trim());
                            if (userDetailModel != null) {
                                loginFromDB(userDetailModel);
                            } else
                                CommonUtils.showToast(mContext, getString(R.string.msg_not_valid_user), true);
                        } else {
                            // With no stored user, the first login needs a connection. Without
                            // one, only a toast is shown.
                            if (CommonUtils.isOnline(mContext)) {
                                // "Yes" opens the speed check. The other button goes straight on
                                // to version validation.
                                c_2.a builder = new c_2.a(mContext);
                                builder.g("Please check your internet speed first.");
                                builder.l("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        startActivity(new Intent(mContext, InternetSpeedCheckActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                                    }
                                });
                                builder.i("To be continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        apiToValidateVersion();
                                    }
                                });
                                builder.n();
                            } else {
                                CommonUtils.showToast(mContext, (getString(R.string.please_check_internet)), true);
                            }
                        }
                    } else {
                        CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(mIntent, 100);
                            }
                        });
                    }
                }
                break;

        }
    }
}
