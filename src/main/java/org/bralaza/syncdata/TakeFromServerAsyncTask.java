package org.bralaza.syncdata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.ApprovalRequestTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpSettingTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.model.ConfigurationSettingFollowUpModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.TrackingProjData;
import org.bralaza.requestModel.ApprovalRequest;
import org.bralaza.requestModel.GetStudyFormRequest;
import org.bralaza.requestModel.OfflineDBRequest;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.ProjectActivityListModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiResponse;

// Runs background server downloads and stores the results in the local database.
public class TakeFromServerAsyncTask extends AsyncTask<Object, Void, Object> {


    private static final char CHAR_NEXT_LINE = '\n';
    private AppSession appSession;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private ProgressDialog progressDialog;
    private List<TrackingProjData.SubjectData> trackingSubjectList;
    private Context mContext;
    private boolean isLogin;
    private boolean isSvTrackLast = false;
    private boolean isSvTrackDataLast = false;
    private boolean isSvTrackDetailsLast = false;
    private SQLiteDatabase myDataBase;
    private String msgText = "Please wait, Syncing data...";
    /**
     * The runnable reads msgText when it runs on the UI thread, not when it is posted. msgText is
     * therefore assigned before each runOnUiThread call.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            progressDialog.setMessage(msgText);
        }
    };

    public TakeFromServerAsyncTask(Context context, boolean isLogin) {
        mContext = context;
        this.isLogin = isLogin;
        appSession = new AppSession(mContext);
        // The writable database is opened once, on the thread that constructs the task. Each step
        // reopens it if it has since been closed.
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    private void callApiGetImageAns() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.v("user_id", appSession.getUserId());
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String url = AppConstant.BASE_URL + "api/ImageData/get_answer_of_all_image";
        Log.e("Request: ", new Gson().z(jsonObject).toString());
        Log.e("Url: ", url);
        String response = webApiConnection.getServiceResponse(url, new Gson().z(jsonObject).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", new Gson().z(response).toString());
                ApiResponse projectFeedInfo = new Gson().k(response, ApiResponse.class);
                // A new writable handle is taken whenever the stored one is no longer open, so the
                // insert never runs on a closed database.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // The response code is not checked here. Whatever answer_data the response carries
                // is inserted, and any parse or insert failure is only logged.
                new AllAnswerImagesTable(myDataBase).insertToTable(projectFeedInfo.answer_data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void callApiForTrackingSvFormDetails(List<TrackingProjData.TrackingFormDetails> trackingFormDetailsList) {
        // Forms are fetched one after another on this background thread. Each form has its own
        // catch, so one failed form does not stop the rest.
        for (TrackingProjData.TrackingFormDetails syncList : trackingFormDetailsList) {
            GetStudyFormRequest loginRequestModel = new GetStudyFormRequest();
            loginRequestModel.formID = syncList.form_id;
            loginRequestModel.language_id = appSession.getUserLanguageId();
            String response = new WebApiConnection(mContext).getServiceResponse(AppConstant.BASE_URL + "api/Form/formDetail", new Gson().z(loginRequestModel).toString(), "POST", false, "");
            if (response != null) {
                try {
                    Log.e("Response: ", response);
                    Gson gson = new Gson();
                    ApiResponse resp = gson.k(response, ApiResponse.class);
                    // Only a responseCode of "200", compared case-insensitively, is processed. Any
                    // other code shows the server message when one is present.
                    if (resp.responseCode != null && resp.responseCode.equalsIgnoreCase("200")) {
                        // The form layout decides where questions go. "Group Wise" and "Section
                        // Wise" forms go through their own setters, and other forms store
                        // questionDetail directly. An empty questionDetail only shows a message.
                        if (resp.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                            setStudyFormGroupWise(resp.mainSectionList, resp.formDetail.project_id, resp.formDetail.activity, resp.formDetail.subject, resp.formDetail.form_id, "Tracking Form", resp.formDetail.form_preview, "-1", "");
                        } else if (resp.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                            setStudyFormSectionWise(resp.mainSectionList, resp.formDetail.project_id, resp.formDetail.activity, resp.formDetail.subject, resp.formDetail.form_id, "Tracking Form", resp.formDetail.form_preview, "-1", "");
                        } else if (resp.questionDetail != null && resp.questionDetail.size() > 0) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                                // The tracking answers for this exact user, role, project,
                                // activity, subject, form and language key are cleared before the
                                // insert below, so each sync leaves one copy of the form's
                                // questions.
                                trackingQuestionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), syncList.project_id, syncList.activity, syncList.subject, syncList.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                trackingQuestionAnswerTable.insertToTable(resp.questionDetail, appSession.getUserId(), appSession.getRoleId(), syncList.project_id, syncList.activity, syncList.subject, "-1", appSession.getUserLanguageId(), "QC1", "", resp.formDetail.form_preview);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (resp.responseMessage != null) {
                                CommonUtils.showToast(mContext, resp.responseMessage, false);
                            }
                        }
                    } else {
                        if (resp.responseMessage != null) {
                            CommonUtils.showToast(mContext, resp.responseMessage, false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The status passed in is first used for both the request and the local rows. A second pass
     * then repeats the same work with "completed".
     */
    private void callApiForApprovalRequestSv(String projectID, String status) {
        ApprovalRequest request = new ApprovalRequest();
        request.user_id = appSession.getUserId();
        request.status = status;
        request.project_id = projectID;
        String response = new WebApiConnection(mContext).getServiceResponse(AppConstant.BASE_URL + "api/Project/approval_request", new Gson().z(request).toString(), "POST", false, "");
        try {
            if (response != null) {
                Log.e("Response: ", response);
                Gson gson = new Gson();
                ApiResponse resp = gson.k(response, ApiResponse.class);
                if (resp.responseCode != null && resp.responseCode.equalsIgnoreCase("200")) {
                    if (resp.stakeholderList != null && resp.stakeholderList.size() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ApprovalRequestTable approvalRequestTable = new ApprovalRequestTable(mContext, myDataBase);
                            // Rows for this user, project and status are removed before inserting,
                            // so a repeated sync replaces them instead of adding duplicates.
                            approvalRequestTable.deleteAll(appSession.getUserId(), projectID, status);
                            approvalRequestTable.insertToTable(resp.stakeholderList, appSession.getUserId(), status, projectID);
                            if (status.equalsIgnoreCase("completed")) {
                                return;
                            }
                            // After storing the rows for the first status, the same request is
                            // repeated once with "completed". The "completed" call returns above,
                            // so the chain stops at two levels. If the first call returns no
                            // stakeholders, the "completed" request is never made.
                            callApiForApprovalRequestSv(projectID, "completed");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Only this request shows a toast when the server gives no response. The other
                // downloads here skip silently on a null response.
                CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.server_not_responding), true);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For each subject in the response, the existing follow-up configuration and setting rows are
     * replaced by the downloaded ones.
     */
    private void callApiGetFollowUpDcOffline() {
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String url = AppConstant.BASE_URL + "api/Form/get_follow_up_configuration";
        OfflineDBRequest offlineDBRequest = new OfflineDBRequest();
        offlineDBRequest.role_id = appSession.getRoleId();
        offlineDBRequest.user_id = appSession.getUserId();
        // The context must be an Activity here. Any other Context makes the cast throw a
        // ClassCastException.
        msgText = "Downloading FollowUp Configuration and Setting Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        String response = webApiConnection.getServiceResponse(url, new Gson().z(offlineDBRequest).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                Gson gson = new Gson();
                ApiResponse resp = gson.k(response, ApiResponse.class);
                // A response without followup_configuration stores nothing and leaves the existing
                // follow-up rows untouched.
                if (resp != null && resp.followup_configuration != null) {
                    for (ConfigurationSettingFollowUpModel configurationSettingFollowUpModel : resp.followup_configuration) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDataBase);
                            // Configuration and setting rows for the subject are deleted in
                            // separate try blocks, so a failure in one delete does not stop the
                            // other.
                            followUpConfigurationTable.deleteAll(configurationSettingFollowUpModel.subject_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpSettingTable followUpSettingTable = new FollowUpSettingTable(myDataBase);
                            followUpSettingTable.deleteAll(configurationSettingFollowUpModel.subject_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (configurationSettingFollowUpModel.followupConfig != null && configurationSettingFollowUpModel.followupConfig.size() > 0) {

                            // Each config entry is stored independently. A failure while storing
                            // the configuration, plan settings or form settings is logged and the
                            // next part still runs.
                            for (ConfigurationSettingFollowUpModel.FollowUpSettingConfig config : configurationSettingFollowUpModel.followupConfig) {
                                if (config.followup_form_configuration != null) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDataBase);
                                        followUpConfigurationTable.insertIntoTable(config.followup_form_configuration, appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                if (config.plan_setting != null && config.plan_setting.size() > 0) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDataBase);
                                        // Plan settings are keyed by the form_id of
                                        // followup_form_configuration. If that object is null,
                                        // reading form_id throws, and the catch below skips the
                                        // plan settings for this config only.
                                        followUpPlanSettingTable.deleteAll(config.followup_form_configuration.form_id);
                                        followUpPlanSettingTable.insertTable(config.plan_setting, appSession.getUserId(), config.followup_form_configuration.form_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                if (config.followup_form_setting != null && config.followup_form_setting.size() > 0) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpSettingTable followUpSettingTable = new FollowUpSettingTable(myDataBase);
                                        // Form settings are stored under the outer subject_id,
                                        // which matches the delete done at the start of this
                                        // subject.
                                        followUpSettingTable.insertTable(config.followup_form_setting, appSession.getUserId(), configurationSettingFollowUpModel.subject_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the user's projects with their activities, subjects, areas and forms, and stores
     * each part in its local table.
     */
    private void callApiGetDcOffline() {
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String url = AppConstant.BASE_URL + "api/Project/getDcOfflineData";
        OfflineDBRequest offlineDBRequest = new OfflineDBRequest();
        offlineDBRequest.role_id = appSession.getRoleId();
        offlineDBRequest.user_id = appSession.getUserId();
        // The message is set before posting, so the dialog text matches the download that is about
        // to start.
        msgText = "Downloading Project,Activity,Subject and Area Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        String response = webApiConnection.getServiceResponse(url, new Gson().z(offlineDBRequest).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                Gson gson = new Gson();
                ApiResponse resp = gson.k(response, ApiResponse.class);


                //delete the old downloaded image records of this user
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                    // The user's old downloaded-image records are cleared before the project data
                    // is processed.
                    allDownloadedImageTable.deleteItems(appSession.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<ProjectListModel> projectList = new ArrayList<>();
                List<ActivitySubjectListModel> activitySubjectListModelList = new ArrayList<>();
                List<ProjectActivityListModel> activityList = new ArrayList<>();

                //delete area data before storing the new one
                deleteAreaInfo();
                // A null ProjectList throws here. The outer catch then ends the whole download,
                // and nothing after this point is stored.
                for (ProjectListModel projectListModel : resp.ProjectList) {
                    projectList.add(projectListModel.project_detail);
                    getTotalCaseData(projectListModel.project_detail.project_id);


                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDataBase);
                        projectFormVersionTable.insertToTable(appSession.getUserId(), projectListModel.project_detail.project_id, projectListModel.project_detail.form_version);
                        // The form version is stored both in the table and in preferences keyed by
                        // project id, so both hold the value from the latest sync.
                        CommonUtils.savePreferencesString(mContext, projectListModel.project_detail.project_id, projectListModel.project_detail.form_version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
                    // Assigned projects are inserted in one call, after the loop above has
                    // collected every project_detail.
                    collectorAssignedProjectTable.insertToTable(projectList, appSession.getUserId(), appSession.getRoleId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // isLastProject becomes true only when i reaches the last index, and it stays true
                // from then on.
                boolean isLastProject = false;
                if (resp.ProjectList.size() > 0) {
                    for (int i = 0; i < resp.ProjectList.size(); i++) {
                        if (i == resp.ProjectList.size() - 1) {
                            isLastProject = true;
                        }
                        setDailyReportFormDB(resp.ProjectList.get(i));
                        setProjectAreaList(resp.ProjectList.get(i).project_detail);

                        if (resp.ProjectList.get(i).project_detail.activityList != null && resp.ProjectList.get(i).project_detail.activityList.size() > 0) {

                            boolean isLastActivity = false;
                            for (int j = 0; j < resp.ProjectList.get(i).project_detail.activityList.size(); j++) {
                                if (j == resp.ProjectList.get(i).project_detail.activityList.size() - 1) {
                                    isLastActivity = true;
                                }
                                // A fresh list is made for each activity, so setProjectActivityDB
                                // receives exactly one activity per call.
                                activityList = new ArrayList<>();
                                activityList.add(resp.ProjectList.get(i).project_detail.activityList.get(j).activity_detail);
                                setProjectActivityDB(activityList, resp.ProjectList.get(i).project_detail.project_id, resp.ProjectList.get(i).project_detail.project_role_id, "DC");
                                if (resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list != null && resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.size() > 0) {
                                    for (int k = 0; k < resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.size(); k++) {
                                        if (resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.size() > 1) {
                                            activitySubjectListModelList = new ArrayList<>();
                                        }
                                        activitySubjectListModelList.add(resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details);
                                        setSubjectDB(activitySubjectListModelList, resp.ProjectList.get(i).project_detail.project_id, resp.ProjectList.get(i).project_detail.project_role_id, "DC");

                                        //store the level data of the subject
                                        if (resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).level_data != null)
                                            setLevel(resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).level_data);

                                        //follow up stakeholder function
                                        callApiToGetAllFollowStakeHolderList(resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details);


                                        // Only the final subject of the final activity of the
                                        // final project passes true to getAllFromOfSubject; every
                                        // other subject passes false. With 2 projects, where the
                                        // second has 3 activities and its third activity has 4
                                        // subjects, only i=1, j=2, k=3 gets true. isLastActivity
                                        // is per project, so it never carries over from an earlier
                                        // project.
                                        if (isLastProject && isLastActivity && k == resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.size() - 1) {
                                            getAllFromOfSubject(resp.ProjectList.get(i).project_detail.project_id, resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id, true);
                                        } else {
                                            getAllFromOfSubject(resp.ProjectList.get(i).project_detail.project_id, resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id, false);
                                        }

                                        // The stop-follow-up request runs once for every subject,
                                        // after that subject's forms have been requested.
                                        callApiToGetStopFollowUp(resp.ProjectList.get(i).project_detail.project_id, resp.ProjectList.get(i).project_detail.activityList.get(j).activity_detail.activity_id, resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id);

                                    }
                                } else if (isLastProject && isLastActivity && appSession.getRoleId().equalsIgnoreCase("9")) {
                                    Log.e("Navigation: ", "1");

                                }
                            }
                        }
                    }
                }
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
                    collectorAssignedProjectTable.getCollectorProjectList(appSession.getUserId(), appSession.getRoleId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
