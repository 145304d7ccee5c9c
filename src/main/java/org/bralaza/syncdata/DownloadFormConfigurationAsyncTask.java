/*
 * Downloads the offline configuration a user needs and rewrites it into local SQLite tables. The
 * network calls run in doInBackground while a progress dialog shows on the UI thread. Every role
 * first fetches medical report types, follow-up configuration and the project, activity, subject,
 * area and form tree; roles other than AppConstant.COLLECTOR_ID then also fetch tracking data and
 * the supervisor tree. Each step posts JSON with WebApiConnection, parses the reply with Gson and,
 * for most tables, deletes the user's old rows for a key before inserting the new ones. All steps
 * share one SQLiteDatabase field, reopened whenever it is found closed, and the msgText field,
 * which a Runnable copies into the dialog.
 */
package org.bralaza.syncdata;

import static org.bralaza.utils.CommonUtils.extractUrls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AllFormsTable;
import org.bralaza.database.ApprovalRequestTable;
import org.bralaza.database.BlocksListTable;
import org.bralaza.database.ClusterListTable;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.CollectorProjectActivityTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.DistrictListTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.FacilityBasedTable;
import org.bralaza.database.FacilityListTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FollowUpSettingTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.GroupSettingTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MedicalFormTypeTable;
import org.bralaza.database.MedicalReportFormConfigurationTable;
import org.bralaza.database.PotentialCaseSettingTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StateListTable;
import org.bralaza.database.SubDivisionListTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.database.TrackingConfigurationTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.TrackingQuestionWiseTable;
import org.bralaza.database.VillageListTable;
import org.bralaza.model.AllFormDetailsModel;
import org.bralaza.model.ConfigurationSettingFollowUpModel;
import org.bralaza.model.FacilityData;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.ProjActSubModel;
import org.bralaza.model.ProjectSvData;
import org.bralaza.model.TrackingProjData;
import org.bralaza.requestModel.ApprovalRequest;
import org.bralaza.requestModel.GetStudyFormRequest;
import org.bralaza.requestModel.OfflineDBRequest;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.AreaStateListModel;
import org.bralaza.serviceModel.DBOfflineStakholderForm;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.MedicalDataFromServerModel;
import org.bralaza.serviceModel.ProjectActivityListModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiResponse;
import org.bralaza.webservice.ServiceConstant;

/**
 * The task takes no parameters, progress values or result: all of its work is side effects on the
 * database and the dialog. AsyncTask allows one execute per instance. The constructor opens the
 * database, and onPreExecute creates the dialog that the shared runnable later writes to, so a new
 * instance is needed for each sync.
 */
public class DownloadFormConfigurationAsyncTask extends AsyncTask<Void, Void, Void> {

    private static final char CHAR_NEXT_LINE = '\n';
    private Context mContext;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    /**
     * Written from the background thread just before each runOnUiThread(runnable). The runnable
     * reads the field only when it actually runs on the UI thread. If two updates are posted
     * before the first one runs, both runs show the later text.
     */
    private String msgText = "Please wait, Syncing data...";
    private ProgressDialog progressDialog;
    /**
     * One Runnable is reused for every status update. It holds no text of its own and takes
     * msgText at run time. It calls progressDialog, which is set only in onPreExecute. AsyncTask
     * runs onPreExecute before doInBackground, so the dialog exists by the time the background
     * steps post this runnable.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progressDialog.setMessage(msgText);
        }
    };
    private List<TrackingProjData.SubjectData> trackingSubjectList;
    /**
     * Set once the user's downloaded-image rows have been deleted in this run. callApiGetDcOffline
     * sets it after its own delete, and setQCOfflineDB checks it. The table is therefore emptied
     * only once per sync, and URLs gathered by the collector download are kept when the supervisor
     * tree appends its own. If the first delete throws, the flag stays false and setQCOfflineDB
     * performs the delete instead.
     */
    private boolean isImageTableCleared = false;


    /**
     * Keeps the context for web calls, session lookups and UI posts, and opens the writable
     * database right away on the thread that builds the task. Later methods do not rely on this
     * handle staying open. Before using it, each one checks isOpen and, if it is closed, asks
     * DbHelper.getInstanceDC for a fresh writable database and stores that in the field.
     */
    public DownloadFormConfigurationAsyncTask(Context context) {
        mContext = context;
        appSession = new AppSession(mContext);

        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
        myDataBase = dbHelper.getWritableDatabase();
    }


    /**
     * Posts user_id, status and project_id to api/Project/approval_request and stores the returned
     * stakeholder list under the same user, project and status. Called with "pending", it then
     * calls itself with "completed", and that inner call returns after storing, so each project
     * costs two requests in that order. A null response shows the server-not-responding toast and
     * skips the second request. A parse exception is printed and also ends the chain. A database
     * exception is caught inside, and the chain still continues.
     */
    private void callApiForApprovalRequestSv(String project_id, String status) {
        ApprovalRequest approvalRequest = new ApprovalRequest();
        approvalRequest.user_id = appSession.getUserId();
        approvalRequest.status = status;
        approvalRequest.project_id = project_id;
        WebApiConnection webApi = new WebApiConnection(mContext);
        String url = AppConstant.getBaseUrl(mContext) + "api/Project/approval_request";
        String response = webApi.getServiceResponse(url, new Gson().toJson(approvalRequest).toString(), "POST", false, "");
        try {
            if (response != null) {
                Log.e("Response: ", response);
                ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                // Rows are replaced whenever the response code is "200" and stakeholderList is
                // present, even empty, so a request that left this status leaves its rows. The
                // follow-up "completed" request is made after this branch, so it is made even
                // when the pending list is empty.
                if (apiResponse.responseCode != null &&
                        apiResponse.responseCode.equalsIgnoreCase("200") &&
                        apiResponse.stakeholderList != null) {
                    try {
                        if (!myDataBase.isOpen()) {
                            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                            myDataBase = dbHelper1.getWritableDatabase();
                        }
                        ApprovalRequestTable requestTable = new ApprovalRequestTable(mContext, myDataBase);
                        requestTable.deleteAll(appSession.getUserId(), project_id, status);
                        requestTable.insertToTable(apiResponse.stakeholderList, appSession.getUserId(), status, project_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This status check ends the recursion: "completed" returns here, and any other
                // status triggers exactly one more request with "completed". The comparison
                // ignores case, so "Completed" stops it as well.
                if (status.equalsIgnoreCase("completed"))
                    return;
                callApiForApprovalRequestSv(project_id, "completed");
            } else {
                // Reached only when WebApiConnection returned null. The toast call is made from
                // this background thread, because nothing in this method switches to the UI thread
                // first.
                CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.server_not_responding), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the full definition of each tracking form, one POST to api/Form/formDetail per entry
     * in list order, sending the form id and the user's language. Group Wise and Section Wise
     * forms go to the shared section writers with fill type "Tracking Form". Other forms with a
     * non-empty questionDetail are stored flat in TrackingQuestionAnswerTable. A null response
     * skips that form silently. An exception for one form is printed, and the loop goes on to the
     * next form.
     */
    private void callApiForTrackingSvFormDetails(List<TrackingProjData.TrackingFormDetails> tracking_form) {
        for (TrackingProjData.TrackingFormDetails form : tracking_form) {
            GetStudyFormRequest formRequest = new GetStudyFormRequest();
            formRequest.formID = form.form_id;
            formRequest.language_id = appSession.getUserLanguageId();
            WebApiConnection webApi = new WebApiConnection(mContext);
            String url = AppConstant.getBaseUrl(mContext) + "api/Form/formDetail";
            String response = webApi.getServiceResponse(url, new Gson().toJson(formRequest).toString(), "POST", false, "");
            if (response != null) {
                try {
                    Log.e("Response: ", response);
                    ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                    if (apiResponse.responseCode != null &&
                            apiResponse.responseCode.equalsIgnoreCase("200")) {
                        // form_question_type is read without a null check. A reply whose
                        // formDetail or form_question_type is null throws here, and the catch
                        // below moves on to the next form.
                        if (apiResponse.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                            setStudyFormGroupWise(apiResponse.mainSectionList, apiResponse.formDetail.project_id, apiResponse.formDetail.activity, apiResponse.formDetail.subject, apiResponse.formDetail.form_id, "Tracking Form", apiResponse.formDetail.form_preview, "-1", "");
                        } else if (apiResponse.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                            setStudyFormSectionWise(apiResponse.mainSectionList, apiResponse.formDetail.project_id, apiResponse.formDetail.activity, apiResponse.formDetail.subject, apiResponse.formDetail.form_id, "Tracking Form", apiResponse.formDetail.form_preview, "-1", "");

                        } else if (apiResponse.questionDetail != null &&
                                apiResponse.questionDetail.size() > 0) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                    myDataBase = dbHelper.getWritableDatabase();
                                }
                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                                // The delete and insert keys here come from the requested entry
                                // (form.project_id, activity, subject, form_id), while the section
                                // branches above take theirs from the reply's formDetail. Both
                                // paths use the tag "QC1" and the fill value "-1".
                                table.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), form.project_id, form.activity, form.subject, form.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                table.insertToTable(apiResponse.questionDetail, appSession.getUserId(), appSession.getRoleId(), form.project_id, form.activity, form.subject, "-1", appSession.getUserLanguageId(), "QC1", "", apiResponse.formDetail.form_preview);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (apiResponse.responseMessage != null) {
                            CommonUtils.showToast(mContext, apiResponse.responseMessage, false);
                        }
                    } else if (apiResponse.responseMessage != null) {
                        CommonUtils.showToast(mContext, apiResponse.responseMessage, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads the collector tree from api/Project/getDcOfflineData and rebuilds the local copy
     * from it. It first empties the user's image URL table and area tables, then writes form
     * versions and the project list. It then walks every project, activity and subject, writing
     * the daily report form, areas, activities, subjects and levels, and downloading each
     * subject's forms. After the last subject of the last project's last activity it calls
     * navigateToNext. A null response leaves every table as it was.
     */
    private void callApiGetDcOffline() {
        WebApiConnection webApi = new WebApiConnection(mContext);
        String url = AppConstant.getBaseUrl(mContext) + "api/Project/getDcOfflineData";
        OfflineDBRequest dbRequest = new OfflineDBRequest();
        dbRequest.role_id = appSession.getRoleId();
        dbRequest.user_id = appSession.getUserId();
        // The status text is set before the request so the dialog shows it for the whole tree
        // download. getAllFromOfSubject later replaces it once per subject.
        msgText = "Downloading Project,Activity,Subject and Area Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        String response = webApi.getServiceResponse(url, new Gson().toJson(dbRequest).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                // Unlike the other downloads, this one never checks responseCode. Any reply that
                // parses clears the image and area tables before ProjectList is read.
                ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                try {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }

                    // The user's image URLs are deleted before any form of this sync is stored,
                    // because each stored form below appends the URLs found in its questions. The
                    // flag tells setQCOfflineDB not to delete them again, which would lose the
                    // URLs added by the collector download.
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                    allDownloadedImageTable.deleteItems(appSession.getUserId());
                    isImageTableCleared = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // projectList gathers only the project_detail of each entry, for the single table
                // write that follows this loop.
                List<ProjectListModel> projectList = new ArrayList<>();
                List<ActivitySubjectListModel> list2 = new ArrayList<>();
                // deleteAreaInfo runs before ProjectList is read. If ProjectList is null, the loop
                // throws after the area tables are already empty, and the outer catch ends the
                // method.
                deleteAreaInfo();
                for (ProjectListModel pd : apiResponse.ProjectList) {
                    projectList.add(pd.project_detail);
                    try {

                        if (!myDataBase.isOpen()) {
                            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                            myDataBase = dbHelper1.getWritableDatabase();
                        }
                        ProjectFormVersionTable formVersionTable = new ProjectFormVersionTable(myDataBase);
                        // The version row is deleted and re-inserted per project id. Projects
                        // absent from this reply keep their old version rows.
                        formVersionTable.deleteSingleRecord(appSession.getUserId(), pd.project_detail.project_id);
                        formVersionTable.insertToTable(appSession.getUserId(), pd.project_detail.project_id, pd.project_detail.form_version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper.getWritableDatabase();
                    }
                    // The collector project table is replaced as a whole for this user and role,
                    // after deleteAreaInfo has already removed the user's rows from it.
                    // getSvFollowConfiguration and setQCOfflineDB later append to this same table
                    // without deleting.
                    CollectorAssignedProjectTable table = new CollectorAssignedProjectTable(myDataBase);
                    table.deleteAll(appSession.getUserId(), appSession.getRoleId());
                    table.insertToTable(projectList, appSession.getUserId(), appSession.getRoleId());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // isLastProject becomes true on the final index and stays true, as does
                // isLastActivity within a project. With 2 projects of 3 activities each, only i =
                // 1, j = 2 has both flags set. Only the last subject of that activity triggers
                // navigateToNext.
                boolean isLastProject = false;
                if (apiResponse.ProjectList.size() > 0) {
                    for (int i = 0; i < apiResponse.ProjectList.size(); i++) {
                        if (i == apiResponse.ProjectList.size() - 1)
                            isLastProject = true;
                        // The daily report form and the area tree are written per project, before
                        // its activities. Both return quietly when the project has no such data.
                        setDailyReportFormDB(apiResponse.ProjectList.get(i));
                        setProjectAreaList(apiResponse.ProjectList.get(i).project_detail);
                        if (apiResponse.ProjectList.get(i).project_detail.activityList != null && apiResponse.ProjectList.get(i).project_detail.activityList.size() > 0) {
                            boolean isLastActivity = false;
                            for (int j = 0; j < apiResponse.ProjectList.get(i).project_detail.activityList.size(); j++) {
                                if (j == apiResponse.ProjectList.get(i).project_detail.activityList.size() - 1)
                                    isLastActivity = true;
                                // Each activity is passed as a one-element list, so
                                // setProjectActivityDB writes it with this project's id, its role
                                // id and the fill type "DC".
                                List<ProjectActivityListModel> activityLists = new ArrayList<>();
                                activityLists.add(apiResponse.ProjectList.get(i).project_detail.activityList.get(j).activity_detail);
                                setProjectActivityDB(activityLists, apiResponse.ProjectList.get(i).project_detail.project_id, apiResponse.ProjectList.get(i).project_detail.project_role_id, "DC");
                                if (apiResponse.ProjectList.get(i).project_detail.activityList.get(j).subject_list != null &&
                                        apiResponse.ProjectList.get(i).project_detail.activityList.get(j).subject_list.size() > 0) {

                                    for (int k = 0; k < apiResponse.ProjectList.get(i).project_detail.activityList.get(j).subject_list.size(); k++) {
                                        if (apiResponse.ProjectList.get(i).project_detail.activityList.get(j).subject_list.size() > 1)
                                            list2 = new ArrayList<>();
                                        list2.add(apiResponse.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details);
                                        setSubjectDB(list2, apiResponse.ProjectList.get(i).project_detail.project_id, apiResponse.ProjectList.get(i).project_detail.project_role_id, "DC");
                                        // level_data is optional per subject. When it is present,
                                        // its level settings are inserted without a prior delete.
                                        if (apiResponse.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).level_data != null) {
                                            setLevel(apiResponse.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).level_data);
                                        }
                                        // getAllFromOfSubject runs for every subject with its
                                        // project and subject id; the boolean only marks the final
                                        // one. navigateToNext runs after that final download, when
                                        // every subject of this reply has already been written to
                                        // CollectorActivitySubjectTable.
                                        if (isLastProject && isLastActivity && k == apiResponse.ProjectList.get(i).project_detail.activityList.get(j).subject_list.size() - 1) {
                                            getAllFromOfSubject(apiResponse.ProjectList.get(i).project_detail.project_id, apiResponse.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id, true);
                                            navigateToNext();
                                        } else {
                                            getAllFromOfSubject(apiResponse.ProjectList.get(i).project_detail.project_id, apiResponse.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id, false);

                                        }
                                    }
                                } else {
                                    // When the final activity has no subjects, this branch only
                                    // logs for the collector role, and navigateToNext is not
                                    // called in this run.
                                    if (isLastProject && isLastActivity && appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                                        Log.e("Navigation: ", "1");
                                    }
                                }

                            }
                        }
                    }
                }

                try {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper.getWritableDatabase();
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

    /**
     * Downloads follow-up configuration for the user and role and rewrites it per subject. For
     * each subject entry that has configs, the subject's rows in the configuration and setting
     * tables are deleted first. Each config then adds its form configuration, replaces the plan
     * settings of its form, and appends its form settings. Entries with a null or empty
     * followupConfig keep their old rows.
     */
    private void callApiGetFollowUpDcOffline() {
        WebApiConnection webApi = new WebApiConnection(mContext);
        String url = AppConstant.getBaseUrl(mContext) + "api/Form/get_follow_up_configuration";
        OfflineDBRequest dbRequest = new OfflineDBRequest();
        dbRequest.role_id = appSession.getRoleId();
        dbRequest.user_id = appSession.getUserId();
        msgText = "Downloading FollowUp Configuration and Setting Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        String response = webApi.getServiceResponse(url, new Gson().toJson(dbRequest).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);

                if (apiResponse != null &&
                        apiResponse.followup_configuration != null) {
                    for (ConfigurationSettingFollowUpModel dbOfflineData : apiResponse.followup_configuration) {
                        if (dbOfflineData.followupConfig != null && dbOfflineData.followupConfig.size() > 0) {
                            if (!myDataBase.isOpen()) {
                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                myDataBase = dbHelper1.getWritableDatabase();
                            }
                            // Each entry's subject_id is the delete key for both tables. These two
                            // deletes sit outside any inner try. An exception here reaches the
                            // outer catch, and no later subject entry is processed.
                            FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDataBase);
                            table.deleteAll(dbOfflineData.subject_id);
                            if (!myDataBase.isOpen()) {
                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                myDataBase = dbHelper1.getWritableDatabase();
                            }
                            FollowUpSettingTable followUpSettingTable = new FollowUpSettingTable(myDataBase);
                            followUpSettingTable.deleteAll(dbOfflineData.subject_id);

                            // Settings from all configs of one subject accumulate, because the
                            // setting table was cleared once for the subject above rather than
                            // once per config.
                            for (ConfigurationSettingFollowUpModel.FollowUpSettingConfig config : dbOfflineData.followupConfig) {
                                if (config.followup_form_configuration != null) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                            myDataBase = dbHelper1.getWritableDatabase();
                                        }
                                        FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDataBase);
                                        followUpConfigurationTable.insertIntoTable(config.followup_form_configuration, appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Plan settings are keyed by
                                // config.followup_form_configuration.form_id. When that
                                // configuration is null, reading form_id throws, and the catch
                                // skips the plan settings of this config only.
                                if (config.plan_setting != null &&
                                        config.plan_setting.size() > 0) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                            myDataBase = dbHelper1.getWritableDatabase();
                                        }
                                        FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDataBase);
                                        followUpPlanSettingTable.deleteAll(config.followup_form_configuration.form_id);
                                        followUpPlanSettingTable.insertTable(config.plan_setting, appSession.getUserId(), config.followup_form_configuration.form_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (config.followup_form_setting != null &&
                                        config.followup_form_setting.size() > 0) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                            myDataBase = dbHelper1.getWritableDatabase();
                                        }
                                        FollowUpSettingTable followUpSettingTable1 = new FollowUpSettingTable(myDataBase);
                                        followUpSettingTable1.insertTable(config.followup_form_setting, appSession.getUserId(), dbOfflineData.subject_id);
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
     * Deletes the current user's rows from the assigned project table and from the cluster, state,
     * district, block, village, sub-division, facility list and facility-based tables, so
     * setProjectAreaList can rebuild them. Each delete is preceded by the open check. None is
     * wrapped in a try, so the first failure propagates to callApiGetDcOffline's outer catch, and
     * the later tables keep their rows.
     */
    private void deleteAreaInfo() {
        if (!myDataBase.isOpen()) {
            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
            myDataBase = dbHelper1.getWritableDatabase();
        }
        CollectorAssignedProjectTable projectTable = new CollectorAssignedProjectTable(myDataBase);
        projectTable.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
            myDataBase = dbHelper1.getWritableDatabase();
        }
        ClusterListTable table = new ClusterListTable(myDataBase);
        table.deleteItems(appSession.getUserId());


        if (!myDataBase.isOpen()) {
            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
            myDataBase = dbHelper1.getWritableDatabase();
        }
        StateListTable stateListTable = new StateListTable(myDataBase);
        stateListTable.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
            myDataBase = dbHelper1.getWritableDatabase();
        }
        DistrictListTable districtListTable = new DistrictListTable(myDataBase);
        districtListTable.deleteItems(appSession.getUserId());


        if (!myDataBase.isOpen()) {
            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
            myDataBase = dbHelper1.getWritableDatabase();
        }
        BlocksListTable blocksListTable = new BlocksListTable(myDataBase);
        blocksListTable.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
            myDataBase = dbHelper1.getWritableDatabase();
        }
        VillageListTable villageListTable = new VillageListTable(myDataBase);
        villageListTable.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
            myDataBase = dbHelper1.getWritableDatabase();
        }
        SubDivisionListTable table1 = new SubDivisionListTable(myDataBase);
        table1.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
            myDataBase = dbHelper1.getWritableDatabase();
        }
        FacilityListTable facilityListTable1 = new FacilityListTable(myDataBase);
        facilityListTable1.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
            myDataBase = dbHelper1.getWritableDatabase();
        }
        FacilityBasedTable facilityBasedTable = new FacilityBasedTable(myDataBase);
        facilityBasedTable.deleteItems(appSession.getUserId());

    }

    /**
     * Downloads every form of one subject from api/Offline/get_form_list_based_on_project, passing
     * user, role, subject, project and language. For each form it replaces, when present, the
     * tracking, medical, potential-case, eligibility and group settings keyed by form id. It then
     * replaces the form record and dispatches the questions by form_type and form_question_type.
     * Each of these writes has its own try, so a failing setting does not stop the form record or
     * the questions from being stored.
     */
    private void getAllFromOfSubject(String projectId, String subjectId, boolean isLastSubject) {
        JsonObject object = new JsonObject();
        object.addProperty("user_id", appSession.getUserId());
        object.addProperty("role", appSession.getRoleId());
        object.addProperty("subject_id", subjectId);
        object.addProperty("project_id", projectId);
        object.addProperty("language_id", appSession.getUserLanguageId());
        WebApiConnection webApi = new WebApiConnection(mContext);
        // The message is reset for every subject, so the dialog shows it during each subject's
        // download in place of the project-level message.
        msgText = "Downloading All Blank Form of Subject Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        String url = AppConstant.getBaseUrl(mContext) + "api/Offline/get_form_list_based_on_project";
        String response = webApi.getServiceResponse(url, new Gson().toJson(object).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                AllFormDetailsModel apiResponse = new Gson().fromJson(response, AllFormDetailsModel.class);
                if (apiResponse.responseCode != null &&
                        apiResponse.responseCode.equalsIgnoreCase("200")) {
                    // A non-200 code or an empty formDetail list leaves every table for this
                    // subject untouched.
                    if (apiResponse.formDetail != null &&
                            apiResponse.formDetail.size() > 0) {
                        for (int i = 0; i < apiResponse.formDetail.size(); i++) {
                            try {
                                // tracking_setting is checked only for null, while the list
                                // settings below must also be non-empty. The form's form_type is
                                // stored along with it.
                                if (apiResponse.formDetail.get(i).tracking_setting != null) {
                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper1.getWritableDatabase();
                                    }
                                    TrackingActiveDeactiveSettingTable table = new TrackingActiveDeactiveSettingTable(myDataBase);
                                    // formData is used here without a null check. If it is null,
                                    // each settings block throws inside its own try and is
                                    // skipped, and the dispatch below throws as well.
                                    table.deleteAll(apiResponse.formDetail.get(i).formData.form_id);
                                    table.insertToTable(apiResponse.formDetail.get(i).tracking_setting, appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.form_type);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (apiResponse.formDetail.get(i).medical_setting != null &&
                                        apiResponse.formDetail.get(i).medical_setting.size() > 0) {
                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper1.getWritableDatabase();
                                    }

                                    MedicalReportFormConfigurationTable table = new MedicalReportFormConfigurationTable(myDataBase);
                                    table.deleteAll(apiResponse.formDetail.get(i).formData.form_id);
                                    table.insertIntoTable(apiResponse.formDetail.get(i).medical_setting, appSession.getUserId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (apiResponse.formDetail.get(i).potential_data != null &&
                                        apiResponse.formDetail.get(i).potential_data.size() > 0) {
                                    Log.e("Potential Case:::::", "::::::");
                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper1.getWritableDatabase();
                                    }
                                    PotentialCaseSettingTable potentialCaseSettingTable = new PotentialCaseSettingTable(myDataBase);
                                    potentialCaseSettingTable.deleteAll(apiResponse.formDetail.get(i).formData.form_id);
                                    potentialCaseSettingTable.insertToTable(apiResponse.formDetail.get(i).potential_data, appSession.getUserId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, appSession.getRoleId());

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (apiResponse.formDetail.get(i).eligibility_data != null &&
                                        apiResponse.formDetail.get(i).eligibility_data.size() > 0) {

                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper1.getWritableDatabase();
                                    }
                                    EligibilitySettingTable settingTable = new EligibilitySettingTable(myDataBase);
                                    settingTable.deleteAll(apiResponse.formDetail.get(i).formData.form_id);
                                    settingTable.insertToTable(apiResponse.formDetail.get(i).eligibility_data, appSession.getUserId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, appSession.getRoleId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (apiResponse.formDetail.get(i).group_setting != null &&
                                        apiResponse.formDetail.get(i).group_setting.size() > 0) {

                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper1.getWritableDatabase();
                                    }
                                    GroupSettingTable groupSettingTable = new GroupSettingTable(myDataBase);
                                    groupSettingTable.deleteAll(apiResponse.formDetail.get(i).formData.form_id);
                                    groupSettingTable.insertSingleTable(apiResponse.formDetail.get(i).group_setting, appSession.getUserId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {

                                if (apiResponse.formDetail.get(i).formData != null) {
                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper1.getWritableDatabase();
                                    }
                                    AllFormsTable formsTable = new AllFormsTable(myDataBase);
                                    // AllFormsTable is given the form data and user for both
                                    // calls, so the insert always follows a delete keyed on the
                                    // same form and user.
                                    formsTable.deleteAll(apiResponse.formDetail.get(i).formData, appSession.getUserId());
                                    formsTable.insertToTable(apiResponse.formDetail.get(i).formData, appSession.getUserId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Stakeholder forms are stored flat whatever their
                                // form_question_type, together with their image URLs. The delete
                                // is keyed by project, activity, subject and language, not by form
                                // id. The insert also receives the form id and the preview flag.
                                if (apiResponse.formDetail.get(i).formData.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                            myDataBase = dbHelper1.getWritableDatabase();
                                        }
                                        new AllDownloadedImageTable(mContext, myDataBase).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(apiResponse.formDetail.get(i).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper1.getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    stakeHolderActivityQuestionsTable.deleteItems(appSession.getUserId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, appSession.getUserLanguageId());
                                    stakeHolderActivityQuestionsTable.insertToTable(apiResponse.formDetail.get(i).questionDetail, appSession.getUserId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, appSession.getUserLanguageId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.form_id, apiResponse.formDetail.get(i).formData.form_preview);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Study forms take one of three paths. Group Wise and Section Wise
                                // pass mainSectionList to the section writers with fill type
                                // "Study Form". Any other question type stores questionDetail flat
                                // in FormActivityQuestionsTable after extracting its image URLs.
                                // The comparisons ignore case, so "group wise" also takes the
                                // first path.
                                if (apiResponse.formDetail.get(i).formData.form_type.equalsIgnoreCase("Study Form")) {
                                    if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                        setStudyFormGroupWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "Study Form", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                        setStudyFormSectionWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "Study Form", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else {

                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            new AllDownloadedImageTable(mContext, myDataBase).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(apiResponse.formDetail.get(i).questionDetail).toString()), appSession.getUserId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            FormActivityQuestionsTable questionsTable = new FormActivityQuestionsTable(myDataBase);
                                            // Flat study questions are replaced for this user,
                                            // role, project, activity, subject and form under tag
                                            // "QC1" and fill value "-1". These are the same values
                                            // the section writers use for "Study Form".
                                            questionsTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                            questionsTable.insertToTable(apiResponse.formDetail.get(i).questionDetail, appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", apiResponse.formDetail.get(i).formData.form_preview);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else if (apiResponse.formDetail.get(i).formData.form_type.equalsIgnoreCase("Detail Screening Form")) {
                                    if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                        setStudyFormGroupWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "details_screening", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                        setStudyFormSectionWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "details_screening", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            new AllDownloadedImageTable(mContext, myDataBase).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(apiResponse.formDetail.get(i).questionDetail).toString()), appSession.getUserId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                                            detailScreeningQuestionAnswerTable.deleteItemsByStakeHolder(appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                            detailScreeningQuestionAnswerTable.insertToTable(apiResponse.formDetail.get(i).questionDetail, appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", apiResponse.formDetail.get(i).formData.form_preview);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else if (apiResponse.formDetail.get(i).formData.form_type.equalsIgnoreCase("Contact Us Form")) {
                                    if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                        setStudyFormGroupWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "Contact Us Form", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                        setStudyFormSectionWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "Contact Us Form", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else {
                                        try {
                                            new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(apiResponse.formDetail.get(i).questionDetail).toString()), appSession.getUserId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(mContext);
                                            contactInfoFormQuestionAnswerTable.deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, appSession.getUserLanguageId(), "CF", "-1");
                                            contactInfoFormQuestionAnswerTable.insertToTable(apiResponse.formDetail.get(i).questionDetail, appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, "-1", appSession.getUserLanguageId(), "CF", apiResponse.formDetail.get(i).formData.form_preview);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else if (apiResponse.formDetail.get(i).formData.form_type.equalsIgnoreCase("Tracking Form")) {
                                    if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                        setStudyFormGroupWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "Tracking Form", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                        setStudyFormSectionWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "Tracking Form", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            new AllDownloadedImageTable(mContext, myDataBase).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(apiResponse.formDetail.get(i).questionDetail).toString()), appSession.getUserId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                                            table.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                            table.insertToTable(apiResponse.formDetail.get(i).questionDetail, appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", "", apiResponse.formDetail.get(i).formData.form_preview);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else if (apiResponse.formDetail.get(i).formData.form_type.equalsIgnoreCase("Medical Report Form")) {
                                    if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                        setStudyFormGroupWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "Medical Report Form", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                        setStudyFormSectionWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "Medical Report Form", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else {
                                        try {
                                            new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(apiResponse.formDetail.get(i).questionDetail).toString()), appSession.getUserId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            new MedicalFormQuestionAnswerTable(mContext).deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, appSession.getUserLanguageId(), "MR", "-1");
                                            new MedicalFormQuestionAnswerTable(mContext).insertToTable(apiResponse.formDetail.get(i).questionDetail, appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, "-1", appSession.getUserLanguageId(), "MR", apiResponse.formDetail.get(i).formData.form_preview, "");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else if (apiResponse.formDetail.get(i).formData.form_type.equalsIgnoreCase("Screening Form")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                            myDataBase = dbHelper1.getWritableDatabase();
                                        }
                                        new AllDownloadedImageTable(mContext, myDataBase).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(apiResponse.formDetail.get(i).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                            myDataBase = dbHelper1.getWritableDatabase();
                                        }
                                        ScreeningFormActivityQuetionTable activityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                        activityQuetionTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, appSession.getUserLanguageId(), "QC1", "-1");
                                        activityQuetionTable.insertToTable(apiResponse.formDetail.get(i).questionDetail, appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", apiResponse.formDetail.get(i).formData.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (apiResponse.formDetail.get(i).formData.form_type.equalsIgnoreCase("Follow Up Form")) {
                                    if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                        setStudyFormGroupWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "followup", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                        setStudyFormSectionWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "followup", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            new AllDownloadedImageTable(mContext, myDataBase).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(apiResponse.formDetail.get(i).questionDetail).toString()), appSession.getUserId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                            table.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                            table.insertToTable(apiResponse.formDetail.get(i).questionDetail, appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", apiResponse.formDetail.get(i).formData.form_preview);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (apiResponse.formDetail.get(i).formData.form_type.equalsIgnoreCase("Potential Form")) {
                                    if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                        setStudyFormGroupWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "potential", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                        setStudyFormSectionWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "potential", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            new AllDownloadedImageTable(mContext, myDataBase).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(apiResponse.formDetail.get(i).questionDetail).toString()), appSession.getUserId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                            table.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                            table.insertToTable(apiResponse.formDetail.get(i).questionDetail, appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", apiResponse.formDetail.get(i).formData.form_preview);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (apiResponse.formDetail.get(i).formData.form_type.equalsIgnoreCase("Event Form")) {
                                    if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                        setStudyFormGroupWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "followup", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else if (apiResponse.formDetail.get(i).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                        setStudyFormSectionWise(apiResponse.formDetail.get(i).mainSectionList, apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, "followup", apiResponse.formDetail.get(i).formData.form_preview, "-1", "");
                                    } else {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            new AllDownloadedImageTable(mContext, myDataBase).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(apiResponse.formDetail.get(i).questionDetail).toString()), appSession.getUserId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                myDataBase = dbHelper1.getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                            table.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, apiResponse.formDetail.get(i).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                            table.insertToTable(apiResponse.formDetail.get(i).questionDetail, appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.get(i).formData.project_id, apiResponse.formDetail.get(i).formData.activity, apiResponse.formDetail.get(i).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", apiResponse.formDetail.get(i).formData.form_preview);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // a failure while dispatching the form stops processing of the remaining forms
                                e.printStackTrace();
                                break;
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
     * Downloads medical report types for the user and role and flattens them into one row per
     * report and subject. For each project, each report_data entry supplies the medical id and
     * name. Each subject under each of its activities supplies the project, activity and subject
     * ids. For example, one project with 2 reports, each holding one activity of 3 subjects,
     * yields 6 models. The table is replaced only when at least one model was built, so an empty
     * reply keeps the old rows.
     */
    private void getAllMedical() {
        String url = AppConstant.getBaseUrl(mContext) + "api/Offline/getMedicalReportData";
        JsonObject object = new JsonObject();
        object.addProperty("user_id", appSession.getUserId());
        object.addProperty("role_id", appSession.getRoleId());
        WebApiConnection webApiConnection1 = new WebApiConnection(mContext);
        msgText = "Downloading Medical Report Type Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        String response = webApiConnection1.getServiceResponse(url, new Gson().toJson(object).toString(), "POST", false, "");
        if (response != null) {
            try {
                MedicalDataFromServerModel apiResponse = new Gson().fromJson(response, MedicalDataFromServerModel.class);
                // responseCode is dereferenced without a null check, so a reply without it throws,
                // and the outer catch leaves the table unchanged. The nested loops also need
                // report_data, activity_data and subject_list to be non-null, or the whole
                // download is dropped in the same way.
                if (apiResponse != null &&
                        apiResponse.responseCode.equalsIgnoreCase("200") &&
                        apiResponse.ProjectList != null &&
                        apiResponse.ProjectList.size() > 0) {
                    List<ProjActSubModel> list = new ArrayList<>();
                    for (int i = 0; i < apiResponse.ProjectList.size(); i++) {
                        for (int j = 0; j < apiResponse.ProjectList.get(i).report_data.size(); j++) {
                            for (int k = 0; k < apiResponse.ProjectList.get(i).report_data.get(j).activity_data.size(); k++) {
                                for (int l = 0; l < apiResponse.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.size(); l++) {
                                    ProjActSubModel model = new ProjActSubModel();
                                    model.medicalId = apiResponse.ProjectList.get(i).report_data.get(j).id;
                                    model.medicalName = apiResponse.ProjectList.get(i).report_data.get(j).medical_report_name;
                                    model.projectId = apiResponse.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l).subject_details.project_id;
                                    model.activityId = apiResponse.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l).subject_details.activity;
                                    model.subjectId = apiResponse.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l).subject_details.study_subject_id;
                                    list.add(model);
                                }
                            }
                        }
                    }
                    if (list.size() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                myDataBase = dbHelper1.getWritableDatabase();
                            }
                            MedicalFormTypeTable medicalFormTypeTable = new MedicalFormTypeTable(myDataBase);
                            // deleteAll runs only after the full list has been built, so a parse
                            // failure partway through the loops never empties the table.
                            medicalFormTypeTable.deleteAll(appSession.getUserId(), appSession.getRoleId());
                            medicalFormTypeTable.insertToTable(list, appSession.getUserId(), appSession.getRoleId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the supervisor project tree from api/Project/getSvOfflineData. Only a 200 reply with
     * at least one project runs getSvFollowConfiguration and then setQCOfflineDB with that list.
     * Both share one try, so if the first throws, the second is skipped.
     */
    private void getQCDBService() {
        OfflineDBRequest dbRequest = new OfflineDBRequest();
        dbRequest.role_id = appSession.getRoleId();
        dbRequest.user_id = appSession.getUserId();
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String url = AppConstant.getBaseUrl(mContext) + "api/Project/getSvOfflineData";
        String response = webApiConnection.getServiceResponse(url, new Gson().toJson(dbRequest).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);

                if (apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200") && apiResponse.ProjectList != null && apiResponse.ProjectList.size() > 0) {
                    try {
                        getSvFollowConfiguration();
                        setQCOfflineDB(apiResponse.ProjectList);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps each downloaded form in a FormListModel with status "pending", isTransfer 0 and the
     * form's formData, keeping list order. A null or empty input gives an empty list. For 2 forms
     * it returns 2 pending models whose formDetail fields reference the same formData objects as
     * the input.
     */
    private List<FormListModel> getQCFormListDB(List<DBOfflineStakholderForm> formlist) {
        List<FormListModel> formList = new ArrayList<>();
        if (formlist != null &&
                formlist.size() > 0) {
            for (int i = 0; i < formlist.size(); i++) {
                FormListModel model = new FormListModel();
                model.status = "pending";
                model.isTransfer = 0;
                model.formDetail = formlist.get(i).formData;
                formList.add(model);
            }
        }
        return formList;
    }

    /**
     * Posts only the user id to api/Qc/qcfollowupStackHolderList. For each returned project it
     * inserts single rows into the assigned project, project activity and activity subject tables.
     * Nothing is deleted first; these rows are added to what callApiGetDcOffline wrote earlier in
     * the same run. Each of the three inserts has its own try, so one failing table does not block
     * the other two.
     */
    private void getSvFollowConfiguration() {
        JsonObject object = new JsonObject();
        object.addProperty("user_id", appSession.getUserId());
        WebApiConnection webApi = new WebApiConnection(mContext);
        String url = AppConstant.getBaseUrl(mContext) + "api/Qc/qcfollowupStackHolderList";
        String response = webApi.getServiceResponse(url, new Gson().toJson(object).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);

                // Only the response code and a non-empty projectData gate the inserts. An empty
                // list writes nothing.
                if (apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200") && apiResponse.projectData != null &&
                        apiResponse.projectData.size() > 0) {

                    for (ProjectSvData projectData : apiResponse.projectData) {
                        try {
                            if (!myDataBase.isOpen()) {
                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                myDataBase = dbHelper1.getWritableDatabase();
                            }

                            CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
                            collectorAssignedProjectTable.insertToTableSingle(projectData, appSession.getUserId(), appSession.getRoleId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!myDataBase.isOpen()) {
                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                myDataBase = dbHelper1.getWritableDatabase();
                            }

                            CollectorProjectActivityTable collectorProjectActivityTable = new CollectorProjectActivityTable(myDataBase);
                            collectorProjectActivityTable.insertToTableSingle(projectData, appSession.getUserId(), appSession.getRoleId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!myDataBase.isOpen()) {
                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                myDataBase = dbHelper1.getWritableDatabase();
                            }

                            CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDataBase);
                            collectorActivitySubjectTable.insertToTableSingle(projectData, appSession.getUserId(), appSession.getRoleId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads all tracking data for the user and role from api/Offline/all_tracking. Each
     * entry's project and activity are inserted with single-row calls, the activity under fill
     * type "TC". Each subject is inserted under "TC" with the activity's project_role_id. Subjects
     * with tracking forms then trigger callApiForTrackingSvFormDetails, one request per form. Like
     * getSvFollowConfiguration, this appends rows without deleting any.
     */
    private void getSvTrackingConfiguration() {
        JsonObject object = new JsonObject();
        object.addProperty("user_id", appSession.getUserId());
        object.addProperty("role_id", appSession.getRoleId());
        WebApiConnection webApi = new WebApiConnection(mContext);
        String url = AppConstant.getBaseUrl(mContext) + "api/Offline/all_tracking";
        String response = webApi.getServiceResponse(url, new Gson().toJson(object).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);

                if (apiResponse != null &&
                        apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200") && apiResponse.trackingData != null) {
                    for (TrackingProjData data : apiResponse.trackingData) {
                        // project_data and activity_data are optional per entry, and each is
                        // written only when present.
                        if (data.project_data != null) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                    myDataBase = dbHelper1.getWritableDatabase();
                                }

                                CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
                                collectorAssignedProjectTable.insertToTableSingle(data.project_data, appSession.getUserId(), appSession.getRoleId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (data.activity_data != null) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                    myDataBase = dbHelper1.getWritableDatabase();
                                }

                                CollectorProjectActivityTable collectorProjectActivityTable = new CollectorProjectActivityTable(myDataBase);
                                collectorProjectActivityTable.insertToTableSingle(data.activity_data, appSession.getUserId(), appSession.getRoleId(), "TC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // activity_data is checked for null here as well, so an entry without it
                        // skips only its subjects.
                        if (data.activity_data != null && data.activity_data.subject != null &&
                                data.activity_data.subject.size() > 0) {
                            trackingSubjectList = new ArrayList<>();
                            for (TrackingProjData.SubjectTrackingForm form : data.activity_data.subject) {
                                trackingSubjectList.add(form.subject);
                                try {
                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper1.getWritableDatabase();
                                    }

                                    CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDataBase);
                                    collectorActivitySubjectTable.insertToTableSingleTrack(form.subject, appSession.getUserId(), appSession.getRoleId(), "TC", data.activity_data.project_role_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Form details are fetched right after their subject row is
                                // written, inside the subject loop. A subject with n tracking
                                // forms therefore adds n sequential requests before the next
                                // subject is stored.
                                if (form.tracking_form != null &&
                                        form.tracking_form.size() > 0)
                                    callApiForTrackingSvFormDetails(form.tracking_form);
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
     * Reads the user's subjects from CollectorActivitySubjectTable. For the collector role only,
     * it then downloads two things per subject using a body holding the subject id: tracking
     * settings from get_subject_based_tracking_setting and tracking configuration from
     * get_tracking_configuration_data. Each reply replaces the rows for this user and subject in
     * its own table.
     */
    private void navigateToNext() {
        // The results are copied into a list created before the try, so a failed read leaves an
        // empty, non-null list, and then no request is made.
        List<ActivitySubjectListModel> list = new ArrayList<>();
        try {
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper.getWritableDatabase();
            }
            CollectorActivitySubjectTable activitySubjectTable = new CollectorActivitySubjectTable(myDataBase);
            List<ActivitySubjectListModel> list1 = activitySubjectTable.getActivitySubjectList(appSession.getUserId(), appSession.getRoleId());
            list.addAll(list1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // For roles other than AppConstant.COLLECTOR_ID, the method does nothing after the read.
        // setQCOfflineDB is reached only in the non-collector branch of doInBackground, so its
        // calls here download nothing, as long as getRoleId keeps returning the same value.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID) && list.size() > 0) {
            for (ActivitySubjectListModel model : list) {
                int i = list.indexOf(model);

                // The same JSON body and connection serve both requests of a subject. The two
                // calls are handled independently, so a null or unparsable first reply still lets
                // the second one run.
                JsonObject object = new JsonObject();
                object.addProperty(ServiceConstant.SUBJECT_ID, model.study_subject_id);
                WebApiConnection webApi = new WebApiConnection(mContext);
                // The status text is set before each of the two requests. With n subjects, the
                // dialog alternates between the two messages n times.
                msgText = "Downloading Tracking Setting Data..";
                ((Activity) mContext).runOnUiThread(runnable);
                String urlTrackingSetting = AppConstant.getBaseUrl(mContext) + "api/Offline/get_subject_based_tracking_setting";
                String response = webApi.getServiceResponse(urlTrackingSetting, new Gson().toJson(object).toString(), "POST", false, "");
                if (response != null) {
                    try {
                        Log.e("Response: ", response);
                        ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);

                        if (apiResponse != null && apiResponse.trackingSetting != null &&
                                apiResponse.trackingSetting.size() > 0) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                    myDataBase = dbHelper1.getWritableDatabase();
                                }
                                TrackingConfigurationTable table = new TrackingConfigurationTable(myDataBase);
                                // Settings are deleted by user and subject and then inserted, and
                                // only when the reply holds at least one setting. An empty list
                                // keeps the previous settings.
                                table.deleteAll(appSession.getUserId(), model.study_subject_id);
                                table.insertIntoTable(apiResponse.trackingSetting, appSession.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                msgText = "Downloading Tracking Configuration Data..";
                ((Activity) mContext).runOnUiThread(runnable);
                String urlTracking = AppConstant.getBaseUrl(mContext) + "api/Offline/get_tracking_configuration_data";
                String response1 = webApi.getServiceResponse(urlTracking, new Gson().toJson(object).toString(), "POST", false, "");
                if (response1 != null) {
                    Log.e("Response: ", response1);
                    try {
                        ApiResponse apiResponse = new Gson().fromJson(response1, ApiResponse.class);

                        // Here only a non-null tracking_configuration_data is required, not a
                        // non-empty one. An empty list still runs the delete for this user, role
                        // and subject before inserting nothing.
                        if (apiResponse != null &&
                                apiResponse.tracking_configuration_data != null) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                    myDataBase = dbHelper1.getWritableDatabase();
                                }

                                TrackingQuestionWiseTable trackingQuestionWiseTable = new TrackingQuestionWiseTable(myDataBase);
                                trackingQuestionWiseTable.deleteAll(appSession.getUserId(), appSession.getRoleId(), model.study_subject_id);
                                trackingQuestionWiseTable.insertToTable(apiResponse.tracking_configuration_data, appSession.getUserId());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Writes one cluster's facility-based areas. Each facility's location data goes to
     * FacilityBasedTable with the facility id and name, cluster and project. The facility ids and
     * names are collected for a single FacilityListTable insert at the end. With 2 facilities that
     * makes 2 FacilityBasedTable inserts and 1 list insert of 2 entries. A failed insert for one
     * facility is printed, yet that facility still appears in the list.
     */
    private void setDBFacilityBased(List<AreaStateListModel> facility_based, String clusterId, String projectId) {
        List<FacilityData> facilityDataList = new ArrayList<>();
        for (int i = 0; i < facility_based.size(); i++) {
            FacilityData data = new FacilityData();
            data.facility_id = facility_based.get(i).facility_id;
            data.facility_name = facility_based.get(i).facility_name;
            facilityDataList.add(data);

            try {
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper1.getWritableDatabase();
                }
                FacilityBasedTable facilityBasedTable = new FacilityBasedTable(myDataBase);
                facilityBasedTable.insertToTable(facility_based.get(i).facility_location_data, appSession.getUserId(), facility_based.get(i).facility_id, facility_based.get(i).facility_name, clusterId, projectId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper1.getWritableDatabase();
            }

            FacilityListTable facilityListTable = new FacilityListTable(myDataBase);
            facilityListTable.insertToTable(facilityDataList, appSession.getUserId(), clusterId, projectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one cluster's location tree level by level, each child list tagged with its parent's
     * id. The location_data entries go to StateListTable. Each entry's state_data goes to
     * DistrictListTable with its state_id, each state_data item's district_data to BlocksListTable
     * with its district_id, each district_data item's block_data to VillageListTable with its
     * block_id, and each block_data item's village_data to SubDivisionListTable with its
     * village_id. Every row also carries the user, cluster and project ids.
     */
    private void setDBLocationBased(List<AreaStateListModel> location_data, String clusterId, String projectId) {

        try {
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper1.getWritableDatabase();
            }

            StateListTable stateListTable = new StateListTable(myDataBase);
            // The whole location_data list goes to StateListTable in one call before the loops
            // descend into it.
            stateListTable.insertToTable(location_data, appSession.getUserId(), clusterId, projectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < location_data.size(); i++) {

            // A null or empty child list stops the descent for that branch only. The innermost
            // village_data is passed on without such a check.
            if (location_data.get(i).state_data != null && location_data.get(i).state_data.size() > 0) {
                try {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    DistrictListTable districtListTable = new DistrictListTable(myDataBase);
                    districtListTable.insertToTable(location_data.get(i).state_data, appSession.getUserId(), location_data.get(i).state_id, clusterId, projectId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int j = 0; j < location_data.get(i).state_data.size(); j++) {

                    if (location_data.get(i).state_data.get(j).district_data != null && location_data.get(i).state_data.get(j).district_data.size() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                myDataBase = dbHelper1.getWritableDatabase();
                            }
                            BlocksListTable blocksListTable = new BlocksListTable(myDataBase);
                            blocksListTable.insertToTable(location_data.get(i).state_data.get(j).district_data, appSession.getUserId(), clusterId, location_data.get(i).state_data.get(j).district_id, projectId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int k = 0; k < location_data.get(i).state_data.get(j).district_data.size(); k++) {

                            if (location_data.get(i).state_data.get(j).district_data.get(k).block_data != null && location_data.get(i).state_data.get(j).district_data.get(k).block_data.size() > 0) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper1.getWritableDatabase();
                                    }
                                    VillageListTable villageListTable = new VillageListTable(myDataBase);
                                    villageListTable.insertToTable(location_data.get(i).state_data.get(j).district_data.get(k).block_data, appSession.getUserId(), clusterId, location_data.get(i).state_data.get(j).district_data.get(k).block_id, projectId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                for (int l = 0; l < location_data.get(i).state_data.get(j).district_data.get(k).block_data.size(); l++) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                            myDataBase = dbHelper1.getWritableDatabase();
                                        }
                                        SubDivisionListTable table = new SubDivisionListTable(myDataBase);
                                        table.insertToTable(location_data.get(i).state_data.get(j).district_data.get(k).block_data.get(l).village_data, appSession.getUserId(), location_data.get(i).state_data.get(j).district_data.get(k).block_data.get(l).village_id, clusterId, projectId);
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
     * Replaces a project's daily report questions for the user, role and language. formId stays ""
     * unless the whole chain down to daily_report_form.formDetail.form_id is non-null. The delete
     * and insert run only when questionList has at least one item, so a project whose report form
     * has no questions keeps its earlier rows.
     */
    private void setDailyReportFormDB(ProjectListModel project_detail) {
        String formId = "";
        if (project_detail.project_detail != null &&
                project_detail.project_detail.daily_report_form != null &&
                project_detail.project_detail.daily_report_form.formDetail != null && project_detail.project_detail.daily_report_form.formDetail.form_id != null) {
            formId = project_detail.project_detail.daily_report_form.formDetail.form_id;
        }
        if (project_detail.project_detail != null &&
                project_detail.project_detail.daily_report_form != null &&
                project_detail.project_detail.daily_report_form.questionList != null &&
                project_detail.project_detail.daily_report_form.questionList.size() > 0) {
            try {
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper1.getWritableDatabase();
                }
                DailyReportFormNewTable dailyReportFormNewTable = new DailyReportFormNewTable(myDataBase);
                dailyReportFormNewTable.deleteItems(appSession.getUserId(), project_detail.project_detail.project_id, appSession.getRoleId(), appSession.getUserLanguageId());
                dailyReportFormNewTable.insertToTable(project_detail.project_detail.daily_report_form.questionList, appSession.getUserId(), project_detail.project_detail.project_id, appSession.getRoleId(), appSession.getUserLanguageId(), formId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts the level settings of each LevelModel with that model's own project, activity,
     * subject and level name, without deleting earlier rows. Each iteration takes a writable
     * database from DbHelper before inserting, and a failure skips only that model.
     */
    private void setLevel(List<LevelModel> level_data) {
        for (LevelModel model : level_data) {
            try {
                myDataBase.isOpen();
                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper.getWritableDatabase();
                LevelSettingTable table = new LevelSettingTable(myDataBase);
                table.insertToTable(model.level_setting_data, appSession.getUserId(), model.project_id, model.activity_id, model.subject_id, model.level_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts the given activities for the user and role, keyed by project id and project_role_id.
     * The fill type is "DC" from the collector download or "QC" from setQCOfflineDB. Failures are
     * printed and swallowed, so callers carry on with the activity's subjects.
     */
    private void setProjectActivityDB(List<ProjectActivityListModel> activityLists, String project_id, String project_role_id, String fillType) {
        try {
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper.getWritableDatabase();
            }

            CollectorProjectActivityTable collectorProjectActivityTable = new CollectorProjectActivityTable(myDataBase);
            collectorProjectActivityTable.insertToTable(activityLists, appSession.getUserId(), project_id, appSession.getRoleId(), project_role_id, fillType);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a project's area tree when user_areas is non-empty: the clusters first, then, for
     * each cluster, its facility-based areas and its location hierarchy, both keyed by the cluster
     * and project ids. Nothing is deleted here; callApiGetDcOffline clears these tables through
     * deleteAreaInfo before its first project.
     */
    private void setProjectAreaList(ProjectListModel project_detail) {
        if (project_detail.user_areas != null &&
                project_detail.user_areas.size() > 0) {
            try {
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper1.getWritableDatabase();
                }
                ClusterListTable clusterListTable = new ClusterListTable(myDataBase);
                clusterListTable.insertToTable(project_detail.user_areas, appSession.getUserId(), appSession.getRoleId(), project_detail.project_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int k = 0; k < project_detail.user_areas.size(); k++) {
                if (project_detail.user_areas.get(k).facility_based_data != null && project_detail.user_areas.get(k).facility_based_data.size() > 0) {
                    setDBFacilityBased(project_detail.user_areas.get(k).facility_based_data, project_detail.user_areas.get(k).cluster_id, project_detail.project_id);
                }
                if (project_detail.user_areas.get(k).location_data != null && project_detail.user_areas.get(k).location_data.size() > 0) {
                    setDBLocationBased(project_detail.user_areas.get(k).location_data, project_detail.user_areas.get(k).cluster_id, project_detail.project_id);
                }
            }
        }
    }

    /**
     * Stores the supervisor's offline tree. It clears the image URLs unless the collector download
     * already cleared them in this sync, inserts the projects,
     * requests the approval lists of each project, stores the activities and subjects with fill
     * type "QC", stores each form's questions, and finally writes one stakeholder form list for
     * every form that was collected.
     */
    private void setQCOfflineDB(List<ProjectListModel> ProjectList) {

        if (!myDataBase.isOpen()) {
            DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
            myDataBase = dbHelper1.getWritableDatabase();
        }
        try {
            // Image URLs are cleared before the forms below add them again, unless the collector
            // download already cleared them in this sync.
            if (!isImageTableCleared) {
                new AllDownloadedImageTable(mContext, myDataBase).deleteItems(appSession.getUserId());
                isImageTableCleared = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These three lists span all projects. list feeds the single project insert below, the
        // subject list keeps growing, and formList gathers every form for the one stakeholder form
        // list write at the end.
        List<ProjectListModel> list = new ArrayList<>();
        List<ActivitySubjectListModel> activitySubjectListModelList = new ArrayList<>();
        ArrayList<FormListModel> formList = new ArrayList<>();
        for (ProjectListModel model : ProjectList) {
            list.add(model.project_detail);
        }
        try {
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper1.getWritableDatabase();
            }

            CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
            // Projects are appended without a delete. When callApiGetDcOffline reached its deletes
            // earlier in doInBackground, this user's rows were already cleared.
            collectorAssignedProjectTable.insertToTable(list, appSession.getUserId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ProjectList.size() > 0) {
            for (int i = 0; i < ProjectList.size(); i++) {
                if (ProjectList.get(i).project_detail != null) {
                    // Approval lists are requested before the project's activities are stored.
                    // This one call makes both the pending and the completed request for the
                    // project.
                    callApiForApprovalRequestSv(ProjectList.get(i).project_detail.project_id, "pending");
                    if (ProjectList.get(i).project_detail.activityList != null &&
                            ProjectList.get(i).project_detail.activityList.size() > 0) {
                        for (int j = 0; j < ProjectList.get(i).project_detail.activityList.size(); j++) {
                            try {
                                List<ProjectActivityListModel> projectActivityListModels = new ArrayList<>();
                                projectActivityListModels.add(ProjectList.get(i).project_detail.activityList.get(j).activity_detail);
                                // Activities here are stored with fill type "QC", rather than the
                                // "DC" that callApiGetDcOffline uses.
                                setProjectActivityDB(projectActivityListModels, ProjectList.get(i).project_detail.project_id, ProjectList.get(i).project_detail.project_role_id, "QC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (ProjectList.get(i).project_detail.activityList.get(j).subject_list != null &&
                                    ProjectList.get(i).project_detail.activityList.get(j).subject_list.size() > 0) {

                                for (int k = 0; k < ProjectList.get(i).project_detail.activityList.get(j).subject_list.size(); k++) {
                                    try {
                                        // The subject list is never reset, so each call passes
                                        // every subject seen so far in this run. With 3 subjects
                                        // processed, the third call passes all 3, and setSubjectDB
                                        // takes its update branch for any whose id isExist already
                                        // finds.
                                        activitySubjectListModelList.add(ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details);
                                        setSubjectDB(activitySubjectListModelList, ProjectList.get(i).project_detail.project_id, ProjectList.get(i).project_detail.project_role_id, "QC");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).stackholderList != null) {
                                            int lastStackHldListIndex = ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).stackholderList.size();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist != null && ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.size() > 0) {
                                        try {
                                            // Every form of the subject is added to formList,
                                            // including forms with a null formData that the loop
                                            // below skips.
                                            formList.addAll(getQCFormListDB(ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        for (int f = 0; f < ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.size(); f++) {
                                            ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.size();
                                            if (ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f) != null && ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData != null) {
                                                try {
                                                    // Grouped and sectioned forms are always stored as
                                                    // "Study Form", whatever their form_type.
                                                    // navigateToNext follows each such form, even when
                                                    // mainSectionList is empty.
                                                    if (ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                                        if (ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).mainSectionList != null && ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).mainSectionList.size() > 0) {
                                                            setStudyFormGroupWise(ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).mainSectionList, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.project_id, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.activity, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.subject, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.form_id, "Study Form", ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.form_preview, "-1", "");
                                                        }
                                                        navigateToNext();
                                                    } else if (ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                                        if (ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).mainSectionList != null && ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).mainSectionList.size() > 0) {
                                                            setStudyFormSectionWise(ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).mainSectionList, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.project_id, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.activity, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.subject, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.form_id, "Study Form", ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.form_preview, "-1", "");
                                                        }
                                                        navigateToNext();
                                                    } else {
                                                        // Other question types are stored flat as study form
                                                        // questions under "QC1" and "-1". Only forms that
                                                        // have questions reach navigateToNext.
                                                        if (ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).questionDetail != null && ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).questionDetail.size() > 0) {
                                                            try {
                                                                if (!myDataBase.isOpen()) {
                                                                    DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                                    myDataBase = dbHelper1.getWritableDatabase();
                                                                }
                                                                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                                                formActivityQuestionsTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.project_id, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.activity, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.subject, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                                                formActivityQuestionsTable.insertToTable(ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).questionDetail, appSession.getUserId(), appSession.getRoleId(), ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.project_id, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.activity, ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).formData.form_preview);

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            try {
                                                                if (!myDataBase.isOpen()) {
                                                                    DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                                                                    myDataBase = dbHelper1.getWritableDatabase();
                                                                }
                                                                new AllDownloadedImageTable(mContext, myDataBase).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(f).questionDetail).toString()), appSession.getUserId());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            navigateToNext();
                                                        }

                                                    }

                                                } catch (Exception e) {
                                                    // a failure while dispatching the form stops processing of the remaining forms
                                                    e.printStackTrace();
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                }

                            }

                        }
                    }


                }
            }
        }

        try {
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper1.getWritableDatabase();
            }

            StakeHolderFormListTable holderFormListTable = new StakeHolderFormListTable(myDataBase);
            // All forms gathered across the projects are written in one call after the traversal.
            // With no forms, an empty list is passed.
            holderFormListTable.insertToTable(formList, appSession.getUserId(), "-1", 1, appSession.getRoleId(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stores a grouped or sectioned form. First the section structure is replaced in
     * SectionGroupWiseTable for this user, role, project, activity, subject, form and fillTypeTwo.
     * Then each group's questions go to the table chosen by fillType: per group it records image
     * URLs, deletes earlier rows by sectionId when present or else by groupId, and inserts
     * groupSectionQuestionList. The tag follows fillType: "QC1" for followup, potential, Study
     * Form and Tracking Form, "MR" for medical, "CF" for contact and "DS" for details_screening.
     */
    private void setStudyFormGroupWise(List<GroupSectionWiseModel> list, String projectId, String activity, String subject, String formId, String fillType, int formPreview, String fillTypeTwo, String medicalReportName) {
        try {
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper1.getWritableDatabase();
            }

            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDataBase);
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, fillTypeTwo);
            sectionGroupWiseTable.insertToTable(list, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, fillTypeTwo, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // horizontalList gets one entry per group, with the first marked selected; 3 groups give
        // selections true, false, false. The loop below runs once per entry, so it visits every
        // group of list by index.
        List<HorizontalModel> horizontalList = new ArrayList<>();
        for (int l = 0; l < list.size(); l++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = list.get(l).groupName;
            if (l == 0)
                horizontalModel.selection = true;
            else
                horizontalModel.selection = false;
            horizontalList.add(horizontalModel);
        }

        for (int m = 0; m < horizontalList.size(); m++) {
            try {
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper1.getWritableDatabase();
                }
                // Image URLs are extracted per group from the JSON of its questions, with HTML
                // escaping off as in getAllFromOfSubject.
                new AllDownloadedImageTable(mContext, myDataBase).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(list.get(m).groupSectionQuestionList)), appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A fillType matching none of the branches stores only the section structure and
                // image URLs. Each group's failure is caught separately, so the remaining groups
                // are still written.
                if (fillType.equalsIgnoreCase("followup")) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    // sectionId is preferred over groupId for the delete. When both are null,
                    // nothing is deleted and the insert still runs, so rows from earlier syncs for
                    // that group stay.
                    if (list.get(m).sectionId != null) {
                        table.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        table.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).groupId);
                    }
                    table.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "QC1", formPreview);

                } else if (fillType.equalsIgnoreCase("potential")) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                    if (list.get(m).sectionId != null) {
                        table.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        table.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).groupId);
                    }
                    table.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "QC1", formPreview);

                } else if (fillType.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                    if (list.get(m).sectionId != null) {
                        table.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        table.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).groupId);
                    }
                    table.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "QC1", formPreview);

                } else if (fillType.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                    if (list.get(m).sectionId != null) {
                        table.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        table.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).groupId);
                    }
                    // The tracking insert takes medicalReportName before formPreview, while the
                    // medical insert below takes them in the other order.
                    table.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "QC1", medicalReportName, formPreview);

                } else if (fillType.equalsIgnoreCase("Medical Report Form")) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    // The medical table is built from both the handle and the context, unlike the
                    // context-only constructor used in getAllFromOfSubject.
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    if (list.get(m).sectionId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "MR", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "MR", fillTypeTwo, list.get(m).groupId);
                    }
                    medicalFormQuestionAnswerTable.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "MR", formPreview, medicalReportName);

                } else if (fillType.equalsIgnoreCase("Contact Us Form")) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable questionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDataBase);
                    if (list.get(m).sectionId != null) {
                        questionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "CF", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        questionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "CF", fillTypeTwo, list.get(m).groupId);
                    }
                    questionAnswerTable.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "CF", formPreview);

                } else if (fillType.equalsIgnoreCase("details_screening")) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    DetailScreeningQuestionAnswerTable questionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                    if (list.get(m).sectionId != null) {
                        questionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "DS", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        questionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "DS", fillTypeTwo, list.get(m).groupId);
                    }
                    questionAnswerTable.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "DS", formPreview);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the same steps and fillType dispatch as setStudyFormGroupWise and is used for "Section
     * Wise" forms: replace the SectionGroupWiseTable structure, then per group store image URLs,
     * delete by sectionId or groupId, and insert the questions. Apart from logging, the only
     * difference is in the potential branch, whose insert passes "-1" directly where the others
     * pass fillTypeTwo.
     */
    private void setStudyFormSectionWise(List<GroupSectionWiseModel> list, String projectId, String activity, String subject, String formId, String fillType, int formPreview, String fillTypeTwo, String medicalReportName) {
        try {
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper1.getWritableDatabase();
            }

            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDataBase);
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, fillTypeTwo);
            sectionGroupWiseTable.insertToTable(list, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, fillTypeTwo, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<HorizontalModel> horizontalList = new ArrayList<>();
        for (int l = 0; l < list.size(); l++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = list.get(l).groupName;
            if (l == 0)
                horizontalModel.selection = true;
            else
                horizontalModel.selection = false;
            horizontalList.add(horizontalModel);
        }

        // As in the group-wise writer, the loop count equals list.size(), giving one pass per
        // section.
        for (int m = 0; m < horizontalList.size(); m++) {
            try {
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper1.getWritableDatabase();
                }
                new AllDownloadedImageTable(mContext, myDataBase).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(list.get(m).groupSectionQuestionList).toString()), appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fillType.equalsIgnoreCase("followup")) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    if (list.get(m).sectionId != null) {
                        table.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        table.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).groupId);
                    }
                    table.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "QC1", formPreview);

                } else if (fillType.equalsIgnoreCase("potential")) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                    if (list.get(m).sectionId != null) {
                        table.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        table.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).groupId);
                    }
                    table.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, "-1", appSession.getUserLanguageId(), "QC1", formPreview);

                } else if (fillType.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                    if (list.get(m).sectionId != null) {
                        table.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        table.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).groupId);
                    }
                    table.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "QC1", formPreview);

                } else if (fillType.equalsIgnoreCase("Tracking Form")) {
                    Log.e("Tracking : ", "Section Wise ");
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                    if (list.get(m).sectionId != null) {
                        table.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        table.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "QC1", fillTypeTwo, list.get(m).groupId);
                    }
                    table.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "QC1", medicalReportName, formPreview);

                } else if (fillType.equalsIgnoreCase("Medical Report Form")) {
                    Log.e("Medical : ", "Section Wise ");
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    if (list.get(m).sectionId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "MR", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "MR", fillTypeTwo, list.get(m).groupId);
                    }
                    medicalFormQuestionAnswerTable.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "MR", formPreview, medicalReportName);
                } else if (fillType.equalsIgnoreCase("Contact Us Form")) {
                    Log.e("Contact Us Form : ", "Section Wise ");
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable questionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDataBase);
                    if (list.get(m).sectionId != null) {
                        questionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "CF", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        questionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "CF", fillTypeTwo, list.get(m).groupId);
                    }
                    questionAnswerTable.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "CF", formPreview);
                } else if (fillType.equalsIgnoreCase("details_screening")) {
                    Log.e("Details Screening : ", "Section Wise ");
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    DetailScreeningQuestionAnswerTable questionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                    if (list.get(m).sectionId != null) {
                        questionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "DS", fillTypeTwo, list.get(m).sectionId);
                    } else if (list.get(m).groupId != null) {
                        questionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, appSession.getUserLanguageId(), "DS", fillTypeTwo, list.get(m).groupId);
                    }
                    questionAnswerTable.insertToTable(list.get(m).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, fillTypeTwo, appSession.getUserLanguageId(), "DS", formPreview);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes each subject. It updates when CollectorActivitySubjectTable.isExist finds the
     * study_subject_id, and otherwise inserts with the user, project, role, project_role_id and
     * fill type. The lookup uses the subject id alone, so a subject seen before under another
     * project or fill type takes the update branch. The isExist call sits outside the try, so its
     * failure leaves the loop and reaches the caller.
     */
    private void setSubjectDB(List<ActivitySubjectListModel> activitySubjectListModels, String project_id, String project_role_id, String fillType) {
        for (ActivitySubjectListModel subjectListModel : activitySubjectListModels) {
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper.getWritableDatabase();
            }

            CollectorActivitySubjectTable table = new CollectorActivitySubjectTable(myDataBase);
            boolean isTrue = table.isExist(subjectListModel.study_subject_id);

            try {
                if (isTrue) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    CollectorActivitySubjectTable activitySubjectTable = new CollectorActivitySubjectTable(myDataBase);
                    activitySubjectTable.updateDataById(subjectListModel);

                } else {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper1 = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper1.getWritableDatabase();
                    }
                    CollectorActivitySubjectTable activitySubjectTable = new CollectorActivitySubjectTable(myDataBase);
                    activitySubjectTable.insertToTable(subjectListModel, appSession.getUserId(), project_id, appSession.getRoleId(), project_role_id, fillType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both branches begin with the same three calls in this order: medical types, follow-up
     * configuration, then the collector tree. The image and area tables are therefore cleared
     * before any supervisor data is stored. Roles other than AppConstant.COLLECTOR_ID then add
     * tracking data and the supervisor tree. Those two calls run outside the try, and each catches
     * the exceptions from its own parsing and database steps.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
            try {
                getAllMedical();
                callApiGetFollowUpDcOffline();
                callApiGetDcOffline();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            try {
                getAllMedical();
                callApiGetFollowUpDcOffline();
                callApiGetDcOffline();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getSvTrackingConfiguration();
            getQCDBService();
        }
        return null;
    }


    /**
     * Runs on the UI thread after doInBackground returns. Every failure above is caught and
     * printed, so this runs whether or not the steps succeeded. Closing the dialog is the only
     * sign of completion the task gives.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(mContext, null, "Please wait, Syncing data...");
    }
}
