/*
 * Shows the user's language list, saves a language change to the server, and then pulls the
 * offline data set into local tables before opening the dashboard. The language list is loaded
 * from the network when the device is online and from LanguageListTable when it is not. Both paths
 * refill the shared arrLanguage list and refresh the adapter. Tapping the language action posts
 * the session's language id and, on success, starts getDBService. For non-collector roles that
 * call chains into getQCDBService, and every path ends in navigateToNext. The set* helpers walk
 * the nested project, activity, subject and form models and write each level to its own table,
 * keyed by the session's user, role and language.
 */
package org.bralaza.fragment.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.adapter.common.SelectLanguageAdapter;
import org.bralaza.database.BlocksListTable;
import org.bralaza.database.ClusterListTable;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.CollectorProjectActivityTable;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.DistrictListTable;
import org.bralaza.database.FacilityBasedTable;
import org.bralaza.database.FacilityListTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.LanguageListTable;
import org.bralaza.database.PendingQCTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.StateListTable;
import org.bralaza.database.SubDivisionListTable;
import org.bralaza.database.VillageListTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FacilityData;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.requestModel.OfflineDBRequest;
import org.bralaza.requestModel.UpdateUserLanguageRequest;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.AreaStateListModel;
import org.bralaza.serviceModel.DBOfflineStakholderForm;
import org.bralaza.serviceModel.DBOfflineSubjectDetail;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.LanguageListModel;
import org.bralaza.serviceModel.ProjectActivityListModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/**
 * Fragment that both lists languages and drives the post-change sync; it listens for taps on the
 * host activity's language action and for swipe-to-refresh gestures.
 */
public class SelectLanguageFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private Activity mContext;
    /**
     * Log tag used only by the click handler.
     */
    private String TAG = SelectLanguageFragment.class.getSimpleName();

    private SwipeRefreshLayout slRefresh;
    private TextView tvTime, tvLastSync, tvLogin, tvLanguage, tvSynData;
    private LinearLayout llMainView;
    private AppSession appSession;
    private RecyclerView rvSelectLanguage;
    private LinearLayoutManager mLayoutManager;
    private SelectLanguageAdapter mAdapter;
    /**
     * Backing list for the language RecyclerView; it is cleared and refilled in place, never
     * reassigned, and each refill is followed by notifyDataSetChanged.
     */
    private List<LanguageListModel> arrLanguage = new ArrayList<>();
    /**
     * Separator appended after each stakeholder answer when building a QC header line.
     */
    private static final char CHAR_NEXT_LINE = '\n';
    /**
     * Sync progress dialog, kept in a field so that getDBService can show it and getQCDBService
     * and navigateToNext can dismiss it later from their callbacks.
     */
    private ProgressDialog dialogSyncData = null;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change or process death.
     */
    public SelectLanguageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is already set here because onAttach runs before onCreateView, and AppSession
        // and the host-view lookups in getIds depend on it.
        view = inflater.inflate(R.layout.fragment_select_language, container, false);
        appSession = new AppSession(mContext);
        // getIds must run before setListener and getRecyclerView, because both of them use views
        // it looks up.
        getIds();
        setListener();
        getRecyclerView();
        slRefresh.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
    }

    /**
     * Looks up views and fills the header with the last-sync time and the user's first name.
     */
    private void getIds() {
        slRefresh = view.findViewById(R.id.slRefresh);
        rvSelectLanguage = view.findViewById(R.id.rvSelectLanguage);
        // tvSynData and tvLanguage belong to the host activity's layout, not this fragment's, so
        // this fragment shows the language action and hides the sync action on the shared screen.
        tvSynData = mContext.findViewById(R.id.tvSynData);
        tvLanguage = mContext.findViewById(R.id.tvLanguage);

        tvLanguage.setVisibility(View.VISIBLE);
        tvSynData.setVisibility(View.GONE);

        tvTime = view.findViewById(R.id.tvTime);
        tvLastSync = view.findViewById(R.id.tvLastSync);
        tvLogin = view.findViewById(R.id.tvLogin);
        llMainView = view.findViewById(R.id.llMainView);
        tvTime.setText(appSession.getLastSync());
        tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
    }

    private void setListener() {
        tvLanguage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the language action is handled; it posts the change only when the device is online,
        // and otherwise shows a toast and does nothing else.
        switch (v.getId()) {
            case R.id.tvLanguage:
                Log.e(TAG, "tvLanguage");
                if (CommonUtils.isOnline(mContext)) {
                    updateLanguageService();
                } else {
                    CommonUtils.showToast(mContext, mContext.getString(R.string.please_check_internet), true);
                }
                break;
        }
    }

    /**
     * Binds arrLanguage to a vertical list; the adapter is created once and later only notified of
     * changes.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        rvSelectLanguage.setLayoutManager(mLayoutManager);
        mAdapter = new SelectLanguageAdapter(mContext, arrLanguage);
        rvSelectLanguage.setAdapter(mAdapter);
    }

    /**
     * Fetches the user's languages from the server, marks the selected one in the session, caches
     * the list in LanguageListTable and reloads it from there.
     */
    private void languageListService() {
        final ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        UpdateUserLanguageRequest request = new UpdateUserLanguageRequest();
        request.user_id = appSession.getUserId();
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiGetLanguage(request);
        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJson(request));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The list is cleared before the response is checked, so an error or empty
                // response leaves arrLanguage empty.
                arrLanguage.clear();
                System.out.println("API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        // Every branch stops the swipe-refresh spinner, because this method runs
                        // both from onResume and from a pull-to-refresh.
                        slRefresh.setRefreshing(false);
                        if (response.body().LanguageList != null && response.body().LanguageList.size() > 0) {
                            arrLanguage.addAll(response.body().LanguageList);
                            if (arrLanguage != null && arrLanguage.size() > 0) {
                                // If several entries come back marked selected, the last one wins,
                                // since each match overwrites the session value.
                                for (int i = 0; i < arrLanguage.size(); i++) {
                                    if (arrLanguage.get(i).selected) {
                                        appSession.setUserLanguageId(arrLanguage.get(i).id);
                                    }
                                }
                            }
                            try {
                                LanguageListTable languageListTable = new LanguageListTable(mContext);
                                // The rows are stamped with the current timestamp, and getFromDB
                                // then re-reads them so the list shows what the table holds.
                                languageListTable.insertToTable(arrLanguage, appSession.getUserId(), SomaarthUtils.getCTimeStamp());
                                getFromDB();
                            } catch (Exception e) {
                                // If the cache write or the read-back fails, the adapter still
                                // shows the entries just copied from the response.
                                mAdapter.notifyDataSetChanged();
                                e.printStackTrace();
                            }
                        }

                    } else {
                        slRefresh.setRefreshing(false);
                        if (response.body().responseMessage != null) {
                            CommonUtils.setSnackbar(llMainView, response.body().responseMessage);
                        }
                    }
                } else {
                    slRefresh.setRefreshing(false);
                    CommonUtils.setSnackbar(llMainView, getString(R.string.server_not_responding));
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A network failure leaves arrLanguage unchanged and shows a generic server
                // message.
                slRefresh.setRefreshing(false);
                CommonUtils.setSnackbar(llMainView, getString(R.string.server_not_responding));
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    /**
     * Sets each entry's selected flag by comparing its id, ignoring case, with the session
     * language, then replaces the user's cached rows. For example, with ids "1" and "2" and a
     * session id of "2", only the second entry ends up selected.
     */
    private void updateDB() {
        if (arrLanguage != null && arrLanguage.size() > 0) {
            for (int i = 0; i < arrLanguage.size(); i++) {
                arrLanguage.get(i).selected = arrLanguage.get(i).id.equalsIgnoreCase(appSession.getUserLanguageId());
            }
        }
        try {
            LanguageListTable languageListTable = new LanguageListTable(mContext);
            // Deleting the user's rows first keeps the insert from adding a second copy of the
            // list for the same user.
            languageListTable.deleteItems(appSession.getUserId());
            languageListTable.insertToTable(arrLanguage, appSession.getUserId(), SomaarthUtils.getCTimeStamp());
            try {
                appSession.setUserLanguageId(appSession.getUserLanguageId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shown only when the delete and the insert both complete without throwing.
            CommonUtils.setSnackbar(llMainView, "Language updated successfully");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the session's current language id for this user. A 200 response refreshes the cached
     * list and always goes on to the offline-data sync, even when no list is returned.
     */
    private void updateLanguageService() {
        final ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        UpdateUserLanguageRequest request = new UpdateUserLanguageRequest();
        request.user_id = appSession.getUserId();
        request.language = appSession.getUserLanguageId();
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiUpdateLanguage(request);
        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJson(request));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The list is cleared and the adapter notified straight away, so the screen
                // empties while the response is handled.
                arrLanguage.clear();
                mAdapter.notifyDataSetChanged();
                System.out.println("API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        // On success the server message is shown before the list is rebuilt.
                        if (response.body().responseMessage != null) {
                            CommonUtils.setSnackbar(llMainView, response.body().responseMessage);
                        }
                        if (response.body().LanguageList != null && response.body().LanguageList.size() > 0) {
                            arrLanguage.addAll(response.body().LanguageList);
                            if (arrLanguage != null && arrLanguage.size() > 0) {
                                for (int i = 0; i < arrLanguage.size(); i++) {
                                    if (arrLanguage.get(i).selected) {
                                        // The server's selected flag overrides the session
                                        // language, so the session follows what the server
                                        // confirms.
                                        appSession.setUserLanguageId(arrLanguage.get(i).id);
                                    }
                                }
                            }
                            try {
                                LanguageListTable languageListTable = new LanguageListTable(mContext);
                                languageListTable.insertToTable(arrLanguage, appSession.getUserId(),SomaarthUtils.getCTimeStamp());
                                getFromDB();
                            } catch (Exception e) {
                                mAdapter.notifyDataSetChanged();
                                e.printStackTrace();
                            }
                        }

                        // The sync runs only on a 200 response; errors and null bodies leave the
                        // user on this screen with a snackbar.
                        SelectLanguageFragment.this.getDBService();
                    } else {
                        if (response.body().responseMessage != null) {
                            CommonUtils.setSnackbar(llMainView, response.body().responseMessage);
                        }
                    }
                } else {
                    CommonUtils.setSnackbar(llMainView, getString(R.string.server_not_responding));
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A failed update only closes the dialog, with no message shown and no sync
                // started.
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        if (CommonUtils.isOnline(mContext)) {
            languageListService();
        } else {
            getFromDB();
        }
    }

    /**
     * Reloads the user's languages from the local table; if the read throws, the list stays empty
     * and the spinner is not stopped here.
     */
    private void getFromDB() {
        arrLanguage.clear();
        try {
            LanguageListTable languageListTable = new LanguageListTable(mContext);
            arrLanguage.addAll(languageListTable.getLanguageList(appSession.getUserId()));
            slRefresh.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonUtils.isOnline(mContext)) {
            languageListService();
        } else {
            getFromDB();
        }

    }

    /**
     * Downloads the offline data set for the user's role and stores it, then moves on to the
     * dashboard. Every callback path ends in navigateToNext, either directly or through
     * getQCDBService, so the sync dialog is always closed and the screen always left.
     */
    private void getDBService() {
        // A local AppSession is built here and is the one that the callback's role check reads.
        final AppSession appSession = new AppSession(mContext);
        // The dialog goes into the field, not a local variable, because getQCDBService dismisses
        // it after a second request.
        dialogSyncData = ProgressDialog.show(mContext, null, getString(R.string.syncing_data));
        OfflineDBRequest request = new OfflineDBRequest();
        request.role_id = appSession.getRoleId();
        request.user_id = appSession.getUserId();
        final Call<ApiResponse> call = ApiExecutor.getApiService(mContext).getOfflineDB(request);
        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJson(request));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                System.out.println("API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().ProjectList != null && response.body().ProjectList.size() > 0) {
                            // Every role except "9" also syncs the QC data before leaving
                            if (!appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                                try {
                                    // Storage errors are caught so that the QC request and
                                    // navigation still go ahead even if part of the data failed to
                                    // save.
                                    setDCOfflineDB(response.body().ProjectList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SelectLanguageFragment.this.getQCDBService();
                            } else {
                                try {
                                    setDCOfflineDB(response.body().ProjectList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                navigateToNext(dialogSyncData);
                            }
                        } else {
                            // An empty project list stores nothing and goes straight to the
                            // dashboard.
                            navigateToNext(dialogSyncData);
                        }
                    } else {
                        if (response.body().responseMessage != null) {
                            CommonUtils.setSnackbar(llMainView, response.body().responseMessage);
                        }
                        navigateToNext(dialogSyncData);
                    }
                } else {
                    // With a null body the user still leaves for the dashboard; the snackbar is
                    // raised on this fragment's view after navigation starts.
                    navigateToNext(dialogSyncData);
                    CommonUtils.setSnackbar(llMainView, getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                navigateToNext(dialogSyncData);
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    /**
     * Closes the sync dialog if it is still showing, then opens the dashboard and finishes this
     * activity together with the activities below it in the task. The dismiss call is guarded
     * because the window may already be gone.
     */
    private void navigateToNext(ProgressDialog dialogSyncData) {
        if (dialogSyncData != null && dialogSyncData.isShowing()) {
            try {
                dialogSyncData.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startActivity(new Intent(mContext, DashboardFirstActivity.class));
        mContext.finishAffinity();
    }

    /**
     * Second sync step for non-collector roles; it shows no dialog of its own and relies on
     * dialogSyncData from getDBService, so it must only be called after that method.
     */
    private void getQCDBService() {
        final AppSession appSession = new AppSession(mContext);
        OfflineDBRequest request = new OfflineDBRequest();
        request.role_id = appSession.getRoleId();
        request.user_id = appSession.getUserId();
        final Call<ApiResponse> call = ApiExecutor.getApiService(mContext).getQCOfflineDB(request);
        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJson(request));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                System.out.println("API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        // QC data is stored only for a 200 response with projects, but navigation
                        // below happens in every case.
                        if (response.body().ProjectList != null && response.body().ProjectList.size() > 0) {
                            try {
                                setQCOfflineDB(response.body().ProjectList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (response.body().responseMessage != null) {
                            CommonUtils.setSnackbar(llMainView, response.body().responseMessage);
                        }
                    }
                } else {
                    CommonUtils.setSnackbar(llMainView, getString(R.string.server_not_responding));
                }
                // Navigation runs after any storage attempt and any snackbar, whatever the
                // response was.
                navigateToNext(dialogSyncData);

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                navigateToNext(dialogSyncData);
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    /**
     * Turns each downloaded study form into a list row with status "pending", isTransfer 0 and the
     * form's formDetail; a null or empty input gives an empty list. For example, three forms give
     * three pending rows.
     */
    private List<FormListModel> getFormListDB(List<DBOfflineStakholderForm> formlist) {
        List<FormListModel> questionDetail = new ArrayList<>();
        if (formlist != null && formlist.size() > 0) {
            for (int i = 0; i < formlist.size(); i++) {
                FormListModel model = new FormListModel();
                model.status = "pending";
                model.isTransfer = 0;
                model.formDetail = formlist.get(i).formDetail;
                questionDetail.add(model);
            }
        }
        return questionDetail;
    }

    /**
     * Builds QC form rows the same way getFormListDB builds DC rows, one pending, untransferred
     * row per form.
     */
    private List<FormListModel> getQCFormListDB(List<DBOfflineStakholderForm> formlist) {
        List<FormListModel> questionDetail = new ArrayList<>();
        if (formlist != null && formlist.size() > 0) {
            for (int i = 0; i < formlist.size(); i++) {
                FormListModel model = new FormListModel();
                model.status = "pending";
                model.isTransfer = 0;
                model.formDetail = formlist.get(i).formDetail;
                questionDetail.add(model);
            }
        }
        return questionDetail;
    }

    /**
     * Stores the data-collection part of the offline set. It walks projects, then activities, then
     * subjects, then study forms, and writes each level as it goes. Assigned projects and form
     * rows are collected and written once after the loop. An exception here stops the remaining
     * writes, and the caller catches it.
     */
    private void setDCOfflineDB(List<ProjectListModel> projectList) {
        List<ProjectListModel> assignedProjectList = new ArrayList<>();
        List<ProjectActivityListModel> projectActivityListModels = new ArrayList<>();
        List<ActivitySubjectListModel> activitySubjectModel = new ArrayList<>();
        List<FormListModel> formlist = new ArrayList<>();

        for (int i = 0; i < projectList.size(); i++) {
            // project_detail is read without a null check, so a project without details throws and
            // ends the whole walk.
            assignedProjectList.add(projectList.get(i).project_detail);
            setDailyReportFormDB(projectList.get(i));
            setProjectAreaList(projectList.get(i).project_detail);
            if (projectList.get(i).project_detail.activityList != null && projectList.get(i).project_detail.activityList.size() > 0) {
                for (int j = 0; j < projectList.get(i).project_detail.activityList.size(); j++) {
                    // The same list object is reused as a one-element batch, and it is cleared
                    // first so each activity is inserted exactly once.
                    projectActivityListModels.clear();
                    projectActivityListModels.add(projectList.get(i).project_detail.activityList.get(j).activity_detail);

                    // The "DC" tag marks these rows as data-collection records, separate from the
                    // "QC" rows written by setQCOfflineDB.
                    setProjectActivityDB(projectActivityListModels, projectList.get(i).project_detail.project_id,
                            projectList.get(i).project_detail.project_role_id, "DC");
                    if (projectList.get(i).project_detail.activityList.get(j).subject_list != null &&
                            projectList.get(i).project_detail.activityList.get(j).subject_list.size() > 0) {
                        for (int k = 0; k < projectList.get(i).project_detail.activityList.get(j).subject_list.size(); k++) {
                            // Subjects use the same cleared one-element batch pattern as
                            // activities.
                            activitySubjectModel.clear();
                            activitySubjectModel.add(projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details);
                            setSubjectDB(activitySubjectModel, projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.project_role_id
                                    , "DC");
                            setStakeholderFormDB(projectList.get(i).project_detail.activityList.get(j).subject_list.get(k),
                                    projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.activityList.get(j).activity_detail.activity_id);
                            if (projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).study_form != null &&
                                    projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).study_form.size() > 0) {
                                // Form rows from every subject are gathered into one list, which
                                // is written once after all projects are processed.
                                formlist.addAll(getFormListDB(projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).study_form));
                                for (int l = 0; l < projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).study_form.size(); l++) {
                                    // The questions of each study form are stored under the
                                    // project, activity and subject they belong to.
                                    setStudyFormDB(projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).study_form.get(l).questionList,
                                            projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.activityList.get(j).activity_detail.activity_id,
                                            projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id);

                                }
                            }
                        }
                    }
                }
            }
        }
        try {
            CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
            // All assigned projects are written in one call, tagged with the session user and
            // role.
            collectorAssignedProjectTable.insertToTable(assignedProjectList, appSession.getUserId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);
            // The collected form rows are written in one batch with fixed extra arguments of "", 0
            // and 1, and the table is then closed.
            stakeHolderFormListTable.insertToTable(formlist, appSession.getUserId(), "", 0, appSession.getRoleId(), 1);
            stakeHolderFormListTable.closeDb();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the stored stakeholder-form questions for one subject. Existing rows for the user,
     * project, activity, subject and language are deleted before the new ones are inserted, so a
     * re-sync does not duplicate them.
     */
    private void setStakeholderFormDB(DBOfflineSubjectDetail dbOfflineSubjectDetail, String project_id, String activity_id) {
        // form_id falls back to an empty string when the form, its details or its id is missing.
        String form_id = "";
        if (dbOfflineSubjectDetail.stakeholder_form != null && dbOfflineSubjectDetail.stakeholder_form.formDetail != null && dbOfflineSubjectDetail.stakeholder_form.formDetail.form_id != null) {
            form_id = dbOfflineSubjectDetail.stakeholder_form.formDetail.form_id;
        }
        // Nothing is deleted or written when the subject has no stakeholder form or the form has
        // no questions.
        if (dbOfflineSubjectDetail.stakeholder_form != null && dbOfflineSubjectDetail.stakeholder_form.questionList != null && dbOfflineSubjectDetail.stakeholder_form.questionList.size() > 0) {
            try {
                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(mContext);
                stakeHolderActivityQuestionsTable.deleteItems(appSession.getUserId(), project_id, activity_id, dbOfflineSubjectDetail.subject_details.study_subject_id,
                        appSession.getUserLanguageId());
                stakeHolderActivityQuestionsTable.insertToTable(dbOfflineSubjectDetail.stakeholder_form.questionList, appSession.getUserId(), project_id, activity_id,
                        dbOfflineSubjectDetail.subject_details.study_subject_id,
                        appSession.getUserLanguageId(), appSession.getRoleId(), form_id, dbOfflineSubjectDetail.stakeholder_form.formDetail.form_preview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts one batch of activities. roleId is the "DC" or "QC" tag, which is separate from the
     * session role id that is passed as well.
     */
    private void setProjectActivityDB(List<ProjectActivityListModel> projectActivityListModel, String project_id,
                                      String project_role_id, String roleId) {
        try {
            CollectorProjectActivityTable collectorProjectActivityTable = new CollectorProjectActivityTable(mContext);
            collectorProjectActivityTable.insertToTable(projectActivityListModel, appSession.getUserId(), project_id, appSession.getRoleId(), project_role_id, roleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one batch of subjects with the same user, session-role, project-role and tag columns
     * as setProjectActivityDB.
     */
    private void setSubjectDB(List<ActivitySubjectListModel> activitySubjectModel, String project_id, String project_role_id, String roleId) {
        try {
            CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(mContext);
            collectorActivitySubjectTable.insertToTable(activitySubjectModel, appSession.getUserId(), project_id, appSession.getRoleId(), project_role_id, roleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one form's questions under the "QC1" label with an empty stakeholder id. The preview
     * flag is taken from the first question, so a null or empty list throws inside the try and is
     * only logged, and nothing is stored.
     */
    private void setStudyFormDB(List<QuestionDetailsModel> questionList, String project_id, String activity_id, String study_subject_id) {
        try {
            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(mContext);
            formActivityQuestionsTable.insertToTable(questionList, appSession.getUserId(), appSession.getRoleId(), project_id
                    , activity_id, study_subject_id, "", appSession.getUserLanguageId(), "QC1", questionList.get(0).basic.form_preview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces a project's daily report questions for the current user, role and language; the
     * delete runs first so repeated syncs leave one set.
     */
    private void setDailyReportFormDB(ProjectListModel projectListModel) {
        // As in setStakeholderFormDB, the form id stays empty when any link in the chain is
        // missing.
        String form_id = "";
        if (projectListModel.project_detail != null && projectListModel.project_detail.daily_report_form != null &&
                projectListModel.project_detail.daily_report_form.formDetail != null
                && projectListModel.project_detail.daily_report_form.formDetail.form_id != null) {
            form_id = projectListModel.project_detail.daily_report_form.formDetail.form_id;
        }
        if (projectListModel.project_detail != null && projectListModel.project_detail.daily_report_form != null &&
                projectListModel.project_detail.daily_report_form.questionList != null && projectListModel.project_detail.daily_report_form.questionList.size() > 0) {
            try {
                DailyReportFormNewTable dailyReportFormTable = new DailyReportFormNewTable(mContext);
                dailyReportFormTable.deleteItems(appSession.getUserId(), projectListModel.project_detail.project_id, appSession.getRoleId(), appSession.getUserLanguageId());
                dailyReportFormTable.insertToTable(projectListModel.project_detail.daily_report_form.questionList, appSession.getUserId()
                        , projectListModel.project_detail.project_id, appSession.getRoleId(),
                        appSession.getUserLanguageId(), form_id);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores every cluster of the project at once, then stores each cluster's area data according
     * to its type. The type is matched ignoring case, and any type other than the two handled here
     * is skipped.
     */
    private void setProjectAreaList(ProjectListModel projectListModel) {
        if (projectListModel.user_areas != null && projectListModel.user_areas.size() > 0) {
            try {
                ClusterListTable clusterListTable = new ClusterListTable(mContext);
                clusterListTable.insertToTable(projectListModel.user_areas, appSession.getUserId(), appSession.getRoleId(), projectListModel.project_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int j = 0; j < projectListModel.user_areas.size(); j++) {
                if (projectListModel.user_areas.get(j).type.equalsIgnoreCase("location_based")) {
                    // location_data and facility_based_data are sized without a null check, so a
                    // missing list throws out of this method.
                    if (projectListModel.user_areas.get(j).location_data.size() > 0) {
                        setDBLocationBased(projectListModel.user_areas.get(j).location_data, projectListModel.user_areas.get(j).cluster_id,
                                projectListModel.project_id);
                    }
                } else if (projectListModel.user_areas.get(j).type.equalsIgnoreCase("facility_based")) {
                    if (projectListModel.user_areas.get(j).facility_based_data.size() > 0) {
                        setDBFacilityBased(projectListModel.user_areas.get(j).facility_based_data, projectListModel.user_areas.get(j).cluster_id,
                                projectListModel.project_id);
                    }
                }
            }
        }

    }

    /**
     * For each facility, stores its location rows in FacilityBasedTable and collects its id and
     * name, then writes all collected facilities once. For example, two facilities give two
     * FacilityBasedTable inserts and one FacilityListTable insert of two rows.
     */
    private void setDBFacilityBased(List<AreaStateListModel> locationData, String cluster_id, String project_id) {
        List<FacilityData> facilityList = new ArrayList<>();
        for (int i = 0; i < locationData.size(); i++) {
            FacilityData model = new FacilityData();
            model.facility_id = locationData.get(i).facility_id;
            model.facility_name = locationData.get(i).facility_name;
            facilityList.add(model);
            // Each facility's insert has its own try, so one failing facility does not stop the
            // ones after it.
            try {
                FacilityBasedTable facilityBasedTable = new FacilityBasedTable(mContext);
                facilityBasedTable.insertToTable(locationData.get(i).facility_location_data, appSession.getUserId(), locationData.get(i).facility_id,
                        locationData.get(i).facility_name, cluster_id, project_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            FacilityListTable facilityListTable = new FacilityListTable(mContext);
            facilityListTable.insertToTable(facilityList, appSession.getUserId(), cluster_id, project_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the location hierarchy level by level: states, then each state's districts, each
     * district's blocks, each block's villages and each village's subunits. Each batch is keyed by
     * cluster and project along with its parent id. Every insert has its own try, so a failure at
     * one level still lets the loops below it continue.
     */
    private void setDBLocationBased(List<AreaStateListModel> locationData, String cluster_id, String project_id) {
        try {
            StateListTable stateListTable = new StateListTable(mContext);
            stateListTable.insertToTable(locationData, appSession.getUserId(), cluster_id, project_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int j = 0; j < locationData.size(); j++) {
            if (locationData.get(j).districts != null && locationData.get(j).districts.size() > 0) {
                try {
                    DistrictListTable districtListTable = new DistrictListTable(mContext);
                    // Districts are linked to their state through state_id.
                    districtListTable.insertToTable(locationData.get(j).districts, appSession.getUserId(), locationData.get(j).state_id, cluster_id, project_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int k = 0; k < locationData.get(j).districts.size(); k++) {
                    if (locationData.get(j).districts.get(k).blocks != null && locationData.get(j).districts.get(k).blocks.size() > 0) {
                        try {
                            BlocksListTable blocksListTable = new BlocksListTable(mContext);
                            // Blocks are linked to their district through district_id.
                            blocksListTable.insertToTable(locationData.get(j).districts.get(k).blocks, appSession.getUserId(), cluster_id,
                                    locationData.get(j).districts.get(k).district_id, project_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int l = 0; l < locationData.get(j).districts.get(k).blocks.size(); l++) {
                            if (locationData.get(j).districts.get(k).blocks.get(l).villages != null && locationData.get(j).districts.get(k).blocks.get(l).villages.size() > 0) {
                                try {
                                    VillageListTable villageListTable = new VillageListTable(mContext);
                                    // Villages are stored with the block's district_id, not a
                                    // block id.
                                    villageListTable.insertToTable(locationData.get(j).districts.get(k).blocks.get(l).villages, appSession.getUserId(), cluster_id,
                                            locationData.get(j).districts.get(k).blocks.get(l).district_id, project_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                for (int m = 0; m < locationData.get(j).districts.get(k).blocks.get(l).villages.size(); m++) {
                                    try {
                                        SubDivisionListTable subDivisionListTable = new SubDivisionListTable(mContext);
                                        // Subunits are stored per village, keyed by that village's
                                        // district_id.
                                        subDivisionListTable.insertToTable(locationData.get(j).districts.get(k).blocks.get(l).villages.get(m).subunits, appSession.getUserId(),
                                                locationData.get(j).districts.get(k).blocks.get(l).villages.get(m).district_id, cluster_id, project_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the QC part of the offline set. It mirrors setDCOfflineDB with the "QC" tag, adds the
     * stakeholders waiting for QC, and does not write assigned projects, areas or daily reports.
     * Each step has its own try, so one bad activity, subject or form does not stop the rest.
     */
    private void setQCOfflineDB(List<ProjectListModel> projectList) {
        List<ProjectActivityListModel> projectActivityListModels = new ArrayList<>();
        List<ActivitySubjectListModel> activitySubjectModel = new ArrayList<>();
        ArrayList<FormListModel> formlist = new ArrayList<>();

        for (int i = 0; i < projectList.size(); i++) {
            // Unlike the DC walk, projects with no details or no activities are skipped here.
            if (projectList.get(i).project_detail != null && projectList.get(i).project_detail.activityList != null &&
                    projectList.get(i).project_detail.activityList.size() > 0) {
                for (int j = 0; j < projectList.get(i).project_detail.activityList.size(); j++) {
                    try {
                        projectActivityListModels.clear();
                        projectActivityListModels.add(projectList.get(i).project_detail.activityList.get(j).activity_detail);
                        setProjectActivityDB(projectActivityListModels, projectList.get(i).project_detail.project_id,
                                projectList.get(i).project_detail.project_role_id, "QC");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (projectList.get(i).project_detail.activityList.get(j).subject_list != null &&
                            projectList.get(i).project_detail.activityList.get(j).subject_list.size() > 0) {
                        for (int k = 0; k < projectList.get(i).project_detail.activityList.get(j).subject_list.size(); k++) {
                            try {
                                activitySubjectModel.clear();
                                activitySubjectModel.add(projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details);
                                setSubjectDB(activitySubjectModel, projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.project_role_id,
                                        "QC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).stackholderList != null &&
                                        projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).stackholderList.size() > 0) {
                                    // Stakeholder data is stored only when the subject lists
                                    // stakeholders; an exception from any of them ends that
                                    // subject's stakeholder step.
                                    setQCStakeholderList(projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).stackholderList, projectList.get(i)
                                                    .project_detail.project_id, projectList.get(i).project_detail.activityList.get(j).activity_detail.activity_id,
                                            projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist != null && projectList.get(i).project_detail.activityList.get(j)
                                    .subject_list.get(k).formlist.size() > 0) {
                                try {
                                    // QC form rows from all subjects are collected and written in
                                    // one batch after the loop.
                                    formlist.addAll(getQCFormListDB(projectList.get(i).project_detail.activityList.get(j).
                                            subject_list.get(k).formlist));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    for (int l = 0; l < projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.size(); l++) {
                                        // Only forms that have question details are stored; the
                                        // questions go through setStudyFormDB and so carry the
                                        // "QC1" label.
                                        if (projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(l).questionDetail != null &&
                                                projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(l).questionDetail.size() > 0) {
                                            setStudyFormDB(projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(l).questionDetail,
                                                    projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.activityList.get(j).activity_detail.activity_id,
                                                    projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id);

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }
            }
        }

        try {

            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);
            // The QC form rows are written with the same fixed extra arguments as the DC batch.
            stakeHolderFormListTable.insertToTable(formlist, appSession.getUserId(), "", 0, appSession.getRoleId(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each stakeholder, stores its QC questions and answer view and builds a header text from
     * its answers, then writes all stakeholders to PendingQCTable in one batch with a final
     * argument of 0. An exception from setQCType2FormData, which has no try, ends the loop and
     * skips the batch write.
     */
    private void setQCStakeholderList(List<StakeHolderListModel> stakeHolderListModel, String project_id, String activity_id, String study_subject_id) {
        for (int i = 0; i < stakeHolderListModel.size(); i++) {
            if (stakeHolderListModel.get(i).study_question_list != null && stakeHolderListModel.get(i).study_question_list.size() > 0) {
                setQCType2FormData(stakeHolderListModel.get(i).study_question_list, project_id, activity_id, study_subject_id,
                        stakeHolderListModel.get(i).stackholder_id, stakeHolderListModel.get(i).form_id);
            }

            if (stakeHolderListModel.get(i).stackholder_detail != null && stakeHolderListModel.get(i).stackholder_detail.size() > 0) {
                // headerValue restarts for each stakeholder and collects non-empty answers, each
                // followed by a newline.
                String headerValue = "";
                for (int j = 0; j < stakeHolderListModel.get(i).stackholder_detail.size(); j++) {
                    // This runs once per detail entry and passes the whole detail list each time.
                    setStakeholderView(stakeHolderListModel.get(i).stackholder_detail, stakeHolderListModel.get(i).stackholder_id, stakeHolderListModel.get(i).form_id);

                    if (stakeHolderListModel.get(i).stackholder_detail.get(j).question_answer != null && stakeHolderListModel.get(i).stackholder_detail.
                            get(j).question_answer.length() > 0) {
                        headerValue = headerValue + stakeHolderListModel.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                        // From the fourth answer onward, continue skips the header assignment.
                        // With answers a, b, c and d the stored header stays "a\nb\nc\n", so only
                        // the first three answers appear in it.
                        if (j >= 3) {
                            continue;
                        }
                    } else {
                        // An empty or null answer adds nothing, but the header is still stored on
                        // that pass.
                        headerValue = headerValue + "";
                    }

                    stakeHolderListModel.get(i).headerValue = headerValue;
                }
            }
        }

        try {

            PendingQCTable pendingQCTable = new PendingQCTable(mContext);
            pendingQCTable.insertToTable(stakeHolderListModel, appSession.getUserId(), project_id, activity_id, study_subject_id, appSession.getRoleId(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces a stakeholder form's questions under the "QC2" label. The delete matches on
     * form_id, while the insert puts the stakeholder id in the slot where setStudyFormDB passes an
     * empty string. The preview flag comes from the first question, which the caller guarantees
     * exists.
     */
    private void setQCType2FormData(List<QuestionDetailsModel> questionList, String project_id, String activity_id, String study_subject_id, String stakholder_id, String form_id) {
        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(mContext);
        formActivityQuestionsTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), project_id,
                activity_id, study_subject_id, form_id, appSession.getUserLanguageId(), "QC2");
        formActivityQuestionsTable.insertToTable(questionList, appSession.getUserId(), appSession.getRoleId(),
                project_id, activity_id, study_subject_id, stakholder_id, appSession.getUserLanguageId(), "QC2", questionList.get(0).basic.form_preview);
    }

    /**
     * Replaces one stakeholder's stored answer view: rows for the user, stakeholder and role are
     * deleted, then the given answers are inserted with the form id and the session language.
     */
    private void setStakeholderView(List<AnswerFormData> questionViewAnswerList, String stakholder_id, String form_id) {
        try {
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(mContext);
            stakeholderViewDetailTable.deleteItems(appSession.getUserId(), stakholder_id, appSession.getRoleId());
            stakeholderViewDetailTable.insertToTable(questionViewAnswerList, appSession.getUserId(), "", stakholder_id,
                    form_id, "", "", appSession.getUserLanguageId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
