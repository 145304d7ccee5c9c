/*
 * Downloads one user's offline working data from the server on a background thread and writes it
 * into local SQLite tables, while a progress dialog shows a message for each step. doInBackground
 * drives the work: every role fetches medical report data, follow-up configuration, the project,
 * activity, subject and area tree, and image answers. Roles other than the collector then also
 * fetch tracking assignments and QC data. The project walk fans out per subject into forms,
 * stakeholder lists by status and per-stakeholder form lists, and can end in navigateToNext, which
 * pulls tracking data. All steps share one database handle, one session for user, role and
 * language ids, and the rule that a failure is printed and the step skipped.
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
import org.bralaza.database.BlocksListTable;
import org.bralaza.database.ClusterListTable;
import org.bralaza.database.DistrictListTable;
import org.bralaza.database.FacilityBasedTable;
import org.bralaza.database.FacilityListTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.StateListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SubDivisionListTable;
import org.bralaza.database.VillageListTable;
import org.bralaza.model.FollowupStackholderListBean;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.TrackingStakeHolderModel;
import org.bralaza.webservice.ServiceConstant;
import org.bralaza.database.AllFormsTable;
import org.bralaza.database.AutofillFormAnswerDetailsTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.GroupSettingTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MedicalReportFormConfigurationTable;
import org.bralaza.database.PotentialCaseSettingTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.model.AllFormDetailsModel;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.CollectorProjectActivityTable;
import org.bralaza.database.MedicalFormTypeTable;
import org.bralaza.database.StatusReportTable;
import org.bralaza.model.ProjActSubModel;
import org.bralaza.model.ProjectSvData;
import org.bralaza.serviceModel.DBOfflineStakholderForm;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.MedicalDataFromServerModel;
import org.json.JSONArray;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.StakeHolderTrackingDetailsModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.TrackingConfigurationTable;
import org.bralaza.database.TrackingQuestionWiseTable;
import org.bralaza.database.TrackingStakeHolderStatusTable;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.webservice.TrackingResponse;
import com.google.gson.JsonElement;
import java.util.Calendar;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.PendingFollowQCTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.FacilityData;
import org.bralaza.model.FollowUpStackHolderModal;
import org.bralaza.model.FormDetailModel;
import org.bralaza.model.LevelModel;
import org.bralaza.requestModel.PendingQCRequest;
import org.bralaza.requestModel.QcTypeQuestionRequest;
import org.bralaza.serviceModel.AreaStateListModel;
import org.bralaza.database.PendingQCTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.database.ClusterStackCountTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.HouseHoldLockListTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.PotentialCaseStakeHolderListTable;
import org.bralaza.database.RefusalStakeHolderListTable;
import org.bralaza.database.TransferredInStakeholderListTable;
import org.bralaza.model.ClusterStackCountModel;
import android.content.Intent;
import android.widget.Toast;
import java.util.Iterator;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.requestModel.FormListRequest;

// Runs background server downloads and stores the results in the local database.
public class TakeFromServerAsyncTask extends AsyncTask<Object, Void, Object> {


    private static final char CHAR_NEXT_LINE = '\n';
    /**
     * Read on almost every request for the user, role, language and project role ids.
     * getStackHolderList also writes a temporary project role id into it before its downloads, and
     * setQC2FormData reads the project, activity and subject ids held here rather than taking them
     * from its caller.
     */
    private AppSession appSession;
    /**
     * Scratch list reused by setQCStakeholderList. It is cleared at the start of each stakeholder
     * and then filled with that stakeholder's areas, so no area of one stakeholder leaks into the
     * next. Only its first entry feeds the location id and name strings.
     */
    private List<LocationModel> arrLocation = new ArrayList<>();
    /**
     * Created in onPreExecute on the UI thread before doInBackground starts, so runnable always
     * finds it set when a step posts a message. It is dismissed in onPostExecute once all
     * downloads have returned.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled by getSvTrackingConfiguration with every subject of the user's tracking assignments.
     * navigateToNext reads it for the supervisor step, so that call has to run before anything
     * that reaches navigateToNext. It stays null when that download gets no 200 reply with
     * trackingData, and the supervisor step is then skipped.
     */
    private List<TrackingProjData.SubjectData> trackingSubjectList;
    private Context mContext;
    private boolean isLogin;
    /**
     * Set by navigateToNext when it reaches the last stakeholder of a subject's verification list,
     * or when that list is empty. getTrackingDetailSV checks it together with the other two flags.
     */
    private boolean isSvTrackLast = false;
    /**
     * Set by getTrackingDetailSV on the last answered question entry of a tracking visit, or when
     * a visit has nothing to merge, and directly when a stakeholder has no tracking details.
     */
    private boolean isSvTrackDataLast = false;
    /**
     * Set by getTrackingDetailSV on the last tracking detail entry of a stakeholder, or directly
     * when the stakeholder has no detail entries at all.
     */
    private boolean isSvTrackDetailsLast = false;
    /**
     * One writable handle shared by every table helper in this class. Before each write the code
     * checks isOpen and, when it finds the handle closed, fetches a writable database from
     * DbHelper again. saveFormListLocal calls closeDb on its table between such writes, which is
     * one reason the check sits before nearly every table construction.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Current progress text. Steps assign it on the background thread and then post runnable; the
     * dialog shows whatever value the field holds at the moment runnable actually runs on the UI
     * thread. It starts with the same text onPreExecute puts in the dialog.
     */
    private String msgText = "Please wait, Syncing data...";
    /**
     * Posted through runOnUiThread after each change of msgText, because the dialog is a view and
     * Android only lets the UI thread update it. Each posting casts mContext to Activity, so the
     * context given to the constructor has to be an Activity or the cast throws
     * ClassCastException.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            progressDialog.setMessage(msgText);
        }
    };

    /**
     * isLogin decides only whether onPostExecute opens the dashboard and closes the calling
     * activity's task. The context is also used for base URLs, preferences, toasts and every
     * runOnUiThread cast, so it must be an Activity.
     */
    public TakeFromServerAsyncTask(Context context, boolean isLogin) {
        mContext = context;
        this.isLogin = isLogin;
        // The session is built from the same context, so every id read later comes from the stored
        // login of the user who started the sync.
        appSession = new AppSession(mContext);
        // The handle is opened once here; later steps reuse it and reopen it only when they find
        // it closed, instead of opening a fresh database for each table.
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    /**
     * Fetches the answers of all image questions for the user and stores them in
     * AllAnswerImagesTable. It runs last in doInBackground's first group, after the project tree
     * has been stored. A null response, a parse error or an insert error is printed and dropped
     * without any message to the user, and nothing is deleted first in this method.
     */
    private void callApiGetImageAns() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String url = AppConstant.getBaseUrl(mContext) + "api/ImageData/get_answer_of_all_image";
        Log.e("Request: ", new Gson().toJsonTree(jsonObject).toString());
        Log.e("Url: ", url);
        // The body is the JSON text of the one-field object built above; the same text is also
        // written to the log just before the call.
        String response = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(jsonObject).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", new Gson().toJsonTree(response).toString());
                // Gson returns null for an empty body, and reading answer_data from null then
                // throws inside this try; either way the catch below prints it and nothing is
                // stored for this step.
                ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new AllAnswerImagesTable(myDataBase).insertToTable(apiResponse.answer_data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Requests the definition of each tracking form in the user's language and stores it as a
     * blank template with stakeholder "-1". Group Wise and Section Wise forms go through the
     * section writers under the "Tracking Form" key; other forms with questions replace their flat
     * rows tagged "QC1". getSvTrackingConfiguration calls it once per subject that lists tracking
     * forms.
     */
    private void callApiForTrackingSvFormDetails(List<TrackingProjData.TrackingFormDetails> trackingFormDetailsList) {
        for (TrackingProjData.TrackingFormDetails syncList : trackingFormDetailsList) {
            GetStudyFormRequest loginRequestModel = new GetStudyFormRequest();
            loginRequestModel.formID = syncList.form_id;
            loginRequestModel.language_id = appSession.getUserLanguageId();
            // One blocking request per form, in list order; nothing is batched, so a subject with
            // five tracking forms makes five requests one after another on this background thread.
            String response = new WebApiConnection(mContext).getServiceResponse(AppConstant.getBaseUrl(mContext) + "api/Form/formDetail", new Gson().toJsonTree(loginRequestModel).toString(), "POST", false, "");
            if (response != null) {
                // The try sits inside the loop, so a failure for one form, for example a reply
                // whose formDetail is null, is caught and printed and the next form is still
                // requested.
                try {
                    Log.e("Response: ", response);
                    Gson gson = new Gson();
                    ApiResponse resp = gson.fromJson(response, ApiResponse.class);
                    if (resp.responseCode != null && resp.responseCode.equalsIgnoreCase("200")) {
                        // form_question_type decides the storage shape. Grouped and sectioned
                        // forms carry their questions in mainSectionList and are stored per group
                        // or section; flat forms carry them in questionDetail and are stored as
                        // one list.
                        if (resp.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                            // Passes "-1" as the stakeholder and an empty tracking id, which marks
                            // these rows as the blank template rather than one stakeholder's
                            // filled form; form_preview goes in the int position the writer names
                            // visitCount.
                            setStudyFormGroupWise(resp.mainSectionList, resp.formDetail.project_id, resp.formDetail.activity, resp.formDetail.subject, resp.formDetail.form_id, "Tracking Form", resp.formDetail.form_preview, "-1", "");
                        } else if (resp.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                            setStudyFormSectionWise(resp.mainSectionList, resp.formDetail.project_id, resp.formDetail.activity, resp.formDetail.subject, resp.formDetail.form_id, "Tracking Form", resp.formDetail.form_preview, "-1", "");
                        } else if (resp.questionDetail != null && resp.questionDetail.size() > 0) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                                // The form's blank "QC1" rows for stakeholder "-1" are deleted
                                // before the insert, so a repeated sync replaces them instead of
                                // adding a second copy of every question.
                                trackingQuestionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), syncList.project_id, syncList.activity, syncList.subject, syncList.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                trackingQuestionAnswerTable.insertToTable(resp.questionDetail, appSession.getUserId(), appSession.getRoleId(), syncList.project_id, syncList.activity, syncList.subject, "-1", appSession.getUserLanguageId(), "QC1", "", resp.formDetail.form_preview);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A 200 reply that is neither grouped, sectioned nor carries flat
                            // questions stores nothing and only shows the server's message, when
                            // there is one.
                            if (resp.responseMessage != null) {
                                CommonUtils.showToast(mContext, resp.responseMessage, false);
                            }
                        }
                    } else {
                        // Any code other than "200", or a missing code, also stores nothing and
                        // only shows the server's message.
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
     * Downloads the stakeholders awaiting approval for one project and one status, and replaces
     * the stored rows for that user, project and status in ApprovalRequestTable. setQCOfflineDB
     * starts it with "pending"; the existing chain inside then asks for "completed" too.
     */
    private void callApiForApprovalRequestSv(String projectID, String status) {
        ApprovalRequest request = new ApprovalRequest();
        request.user_id = appSession.getUserId();
        request.status = status;
        request.project_id = projectID;
        // The body carries the user id, the status and the project id; no role or language is
        // sent.
        String response = new WebApiConnection(mContext).getServiceResponse(AppConstant.getBaseUrl(mContext) + "api/Project/approval_request", new Gson().toJsonTree(request).toString(), "POST", false, "");
        try {
            if (response != null) {
                Log.e("Response: ", response);
                Gson gson = new Gson();
                ApiResponse resp = gson.fromJson(response, ApiResponse.class);
                if (resp.responseCode != null && resp.responseCode.equalsIgnoreCase("200")) {
                    if (resp.stakeholderList != null && resp.stakeholderList.size() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ApprovalRequestTable approvalRequestTable = new ApprovalRequestTable(mContext, myDataBase);
                            // Only this user's rows for the same project and status are cleared,
                            // so the pending set and the completed set are each replaced on their
                            // own and never wipe one another.
                            approvalRequestTable.deleteAll(appSession.getUserId(), projectID, status);
                            // The status and project id are stored with each row so the two sets
                            // can be read back apart.
                            approvalRequestTable.insertToTable(resp.stakeholderList, appSession.getUserId(), status, projectID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // After the rows for the first status, the same request is repeated once with
                    // "completed", also when the first call returns no stakeholders. The
                    // "completed" call returns here, so the chain stops at two levels.
                    if (!status.equalsIgnoreCase("completed")) {
                        callApiForApprovalRequestSv(projectID, "completed");
                    }
                }
            } else {
                // A null response shows the server-not-responding message and also ends the chain,
                // since the "completed" request is only made from inside the 200 branch.
                CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.server_not_responding), true);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads follow-up form configuration, plan settings and form settings for the user's role.
     * For each subject in the reply it first deletes that subject's configuration and setting
     * rows, then inserts every config entry of the subject, so repeated syncs replace rather than
     * add. Every table write has its own try, so one failing write does not stop the others or the
     * next subject.
     */
    private void callApiGetFollowUpDcOffline() {
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String url = AppConstant.getBaseUrl(mContext) + "api/Form/get_follow_up_configuration";
        OfflineDBRequest offlineDBRequest = new OfflineDBRequest();
        offlineDBRequest.role_id = appSession.getRoleId();
        offlineDBRequest.user_id = appSession.getUserId();
        // The message is changed and posted before the blocking request starts, so the dialog
        // already shows it during the wait.
        msgText = "Downloading FollowUp Configuration and Setting Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        String response = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(offlineDBRequest).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                Gson gson = new Gson();
                ApiResponse resp = gson.fromJson(response, ApiResponse.class);
                // A reply without followup_configuration stores nothing and deletes nothing, so
                // rows from an earlier sync stay in place.
                if (resp != null && resp.followup_configuration != null) {
                    for (ConfigurationSettingFollowUpModel configurationSettingFollowUpModel : resp.followup_configuration) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDataBase);
                            // Cleared once per subject before the config loop, because several
                            // config entries of the same subject are all inserted afterwards into
                            // this table.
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

                            for (ConfigurationSettingFollowUpModel.FollowUpSettingConfig config : configurationSettingFollowUpModel.followupConfig) {
                                // An entry without followup_form_configuration skips its
                                // configuration row but still reaches the plan and setting inserts
                                // below.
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

                                // Plan rows are keyed by the entry's form id. If
                                // followup_form_configuration is null, reading its form_id throws
                                // inside this try, so only this entry's plan rows are skipped and
                                // the loop goes on.
                                if (config.plan_setting != null && config.plan_setting.size() > 0) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDataBase);
                                        // The delete by form id runs just before each insert, so
                                        // when the same form appears twice in the reply, the
                                        // second delete clears the first insert and only the last
                                        // plan list stays.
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
                                        // Setting rows are keyed by the subject, whose old rows
                                        // were deleted before the loop, so every entry of that
                                        // subject adds to one fresh set.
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
     * Main project download for the user's role. It clears the user's downloaded-image list and
     * area tables, stores every assigned project with its form version, then walks project,
     * activity and subject to store activities, subjects, levels, follow-ups, forms, stakeholders
     * and stop data. Only the final subject of the final activity of the final project starts the
     * step that can reach navigateToNext.
     */
    private void callApiGetDcOffline() {
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String url = AppConstant.getBaseUrl(mContext) + "api/Project/getDcOfflineData";
        OfflineDBRequest offlineDBRequest = new OfflineDBRequest();
        offlineDBRequest.role_id = appSession.getRoleId();
        offlineDBRequest.user_id = appSession.getUserId();
        // Posted before the request, which can take long since the reply holds the whole project
        // tree.
        msgText = "Downloading Project,Activity,Subject and Area Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        String response = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(offlineDBRequest).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                Gson gson = new Gson();
                // resp is not checked for null; an empty body makes it null and the read of
                // ProjectList below throws into the outer catch.
                ApiResponse resp = gson.fromJson(response, ApiResponse.class);


                //delete the old downloaded image records of this user
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                    // Removes the user's rows from the downloaded-image list; the form steps
                    // further down add the image entries of each downloaded form again.
                    allDownloadedImageTable.deleteItems(appSession.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<ProjectListModel> projectList = new ArrayList<>();
                List<ActivitySubjectListModel> activitySubjectListModelList = new ArrayList<>();
                List<ProjectActivityListModel> activityList = new ArrayList<>();

                //delete area data before storing the new one
                deleteAreaInfo();
                // ProjectList is first read only after the image list and all area tables have
                // been cleared, so a reply without it leaves those tables empty for the user until
                // the next sync. deleteAreaInfo has no try of its own, so a failure inside it also
                // ends the method in the outer catch.
                for (ProjectListModel projectListModel : resp.ProjectList) {
                    projectList.add(projectListModel.project_detail);
                    // One extra blocking request per project for target and status report data,
                    // made in this first pass before any project rows are written.
                    getTotalCaseData(projectListModel.project_detail.project_id);


                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDataBase);
                        // The form version is saved twice: in ProjectFormVersionTable and in
                        // shared preferences under the project id as the key, so either can be
                        // read later.
                        projectFormVersionTable.insertToTable(appSession.getUserId(), projectListModel.project_detail.project_id, projectListModel.project_detail.form_version);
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
                    // Inserted after deleteAreaInfo removed the user's assigned projects, so the
                    // table is refilled from this reply's projects only.
                    collectorAssignedProjectTable.insertToTable(projectList, appSession.getUserId(), appSession.getRoleId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Starts false and becomes true only on the final project index; it is never
                // reset, so it marks the final project's pass and every pass after it, which is
                // none.
                boolean isLastProject = false;
                if (resp.ProjectList.size() > 0) {
                    for (int i = 0; i < resp.ProjectList.size(); i++) {
                        // Example: with three projects i runs 0, 1 and 2, and only i == 2 sets the
                        // flag.
                        if (i == resp.ProjectList.size() - 1) {
                            isLastProject = true;
                        }
                        // The daily report form and the area tree of each project are stored
                        // before its activities, one project at a time.
                        setDailyReportFormDB(resp.ProjectList.get(i));
                        setProjectAreaList(resp.ProjectList.get(i).project_detail);

                        if (resp.ProjectList.get(i).project_detail.activityList != null && resp.ProjectList.get(i).project_detail.activityList.size() > 0) {

                            // Declared inside the project loop, so each project starts with it
                            // false; only that project's last activity sets it.
                            boolean isLastActivity = false;
                            for (int j = 0; j < resp.ProjectList.get(i).project_detail.activityList.size(); j++) {
                                if (j == resp.ProjectList.get(i).project_detail.activityList.size() - 1) {
                                    isLastActivity = true;
                                }
                                // A new one-element list per activity, so setProjectActivityDB
                                // writes exactly one activity per call.
                                activityList = new ArrayList<>();
                                activityList.add(resp.ProjectList.get(i).project_detail.activityList.get(j).activity_detail);
                                // Passes project_role_id and the "DC" tag; setQCOfflineDB calls
                                // the same helper with "QC".
                                setProjectActivityDB(activityList, resp.ProjectList.get(i).project_detail.project_id, resp.ProjectList.get(i).project_detail.project_role_id, "DC");
                                if (resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list != null && resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.size() > 0) {
                                    for (int k = 0; k < resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.size(); k++) {
                                        // The same one-element pattern is used for each subject
                                        // before setSubjectDB, which receives the "DC" tag as
                                        // well.
                                        activitySubjectListModelList = new ArrayList<>();
                                        activitySubjectListModelList.add(resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details);
                                        setSubjectDB(activitySubjectListModelList, resp.ProjectList.get(i).project_detail.project_id, resp.ProjectList.get(i).project_detail.project_role_id, "DC");

                                        //store the level data of the subject
                                        if (resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).level_data != null)
                                            setLevel(resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).level_data);

                                        //follow up stakeholder function
                                        callApiToGetAllFollowStakeHolderList(resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details);


                                        // True only for the last subject of the last activity of
                                        // the last project. Example: projects A and B, where B's
                                        // last activity holds subjects s1 and s2; only the call
                                        // for s2 passes true, so only its stakeholder download may
                                        // go on to navigateToNext.
                                        if (isLastProject && isLastActivity && k == resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.size() - 1) {
                                            getAllFromOfSubject(resp.ProjectList.get(i).project_detail.project_id, resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id, true);
                                        } else {
                                            getAllFromOfSubject(resp.ProjectList.get(i).project_detail.project_id, resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id, false);
                                        }

                                        // Stop follow-up rows are fetched per subject after its
                                        // forms and stakeholders, with the activity id of the
                                        // enclosing activity entry.
                                        callApiToGetStopFollowUp(resp.ProjectList.get(i).project_detail.project_id, resp.ProjectList.get(i).project_detail.activityList.get(j).activity_detail.activity_id, resp.ProjectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id);

                                    }
                                } else if (isLastProject && isLastActivity && appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                                    // Reached when the final activity of the final project has no
                                    // subjects; no call then gets true and only this log line
                                    // runs, so this walk does not reach navigateToNext.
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


    //call Server API For Followup Stack Holder List
    private void callApiToGetAllFollowStakeHolderList(ActivitySubjectListModel activitySubjectListModel) {
        // Sends the subject's project, activity and subject ids with the user and role. On a 200
        // reply each listed follow-up becomes one GenerateFollowUpModel row in
        // GenerateFollowUpTable.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        jsonObject.addProperty(ServiceConstant.PROJECT_ID, activitySubjectListModel.project_id);
        jsonObject.addProperty(ServiceConstant.ACTIVITY_ID, activitySubjectListModel.activity);
        jsonObject.addProperty(ServiceConstant.SUBJECT_ID, activitySubjectListModel.study_subject_id);
        jsonObject.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String response = webApiConnection.getServiceResponse(AppConstant.getBaseUrl(mContext) + "api/Form/followupStackHolderList", new Gson().toJson(jsonObject).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);
                if (apiResponse != null && apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200")) {
                    // followupStackholderList is read without a null check; a 200 reply lacking it
                    // throws here and the outer catch drops the whole subject's list.
                    for (FollowupStackholderListBean followupStackholderListBean : apiResponse.followupStackholderList) {
                        GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
                        followUpModel.user_id = appSession.getUserId();
                        followUpModel.role = appSession.getRoleId();
                        followUpModel.generateId = followupStackholderListBean.generate_id;
                        followUpModel.count_no = followupStackholderListBean.count_no;
                        followUpModel.stakeholder_id = followupStackholderListBean.stackholder_id;
                        followUpModel.form_id = followupStackholderListBean.followup_form_id;
                        followUpModel.subject = activitySubjectListModel.study_subject_id;
                        // Start and end dates pass through CommonUtils.getDateFormat before
                        // storage, so stored dates use the format that helper produces rather than
                        // the server's text.
                        followUpModel.start_date = CommonUtils.getDateFormat(followupStackholderListBean.start_date);
                        followUpModel.end_date = CommonUtils.getDateFormat(followupStackholderListBean.end_date);
                        followUpModel.status = followupStackholderListBean.status;
                        followUpModel.passed = followupStackholderListBean.passed;
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDataBase);
                            // Each row is inserted on its own with the subject's project and
                            // activity and the flag "1"; a failing row is printed and skipped
                            // without stopping the rest of the list.
                            generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity, followUpModel.generateId, "1");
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

    //call Server API for Stop Follow up List
    private void callApiToGetStopFollowUp(String project_id, String activity, String subject_id) {
        // Only the user and subject ids are sent; the project and activity ids received as
        // arguments are used only to tag the stored rows.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("subject_id", subject_id);
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String url = AppConstant.getBaseUrl(mContext) + "api/Form/get_all_followup_stop_data";
        msgText="Downloading Stop Followup Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        String response = webApiConnection.getServiceResponse(url, new Gson().toJson(jsonObject).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);
                // Nothing is written when stop_data is missing or empty, so stop rows from an
                // earlier sync stay as they are.
                if (apiResponse != null && apiResponse.stop_data != null && apiResponse.stop_data.size() > 0) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);
                    // No delete runs before this insert in this method.
                    stopFollowUpTable.insertTable(apiResponse.stop_data, appSession.getUserId(), project_id, activity, subject_id, "1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //call Server API for Tracking Form With On going Data
    private void callApiToGetTrackingDetailsAns(TrackingStakeHolderModel trackingStakeHolderModel, boolean show_ongoing_followup) {
        // Requests one stakeholder's tracking form with its saved answers, keyed by
        // stakeholder_nid and form id, and stores it under the stakeholder's id and tracking id
        // instead of the blank "-1" template. navigateToNext calls it once per tracking entry that
        // has settings data.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("stakeholder_nid", trackingStakeHolderModel.stakeholder_nid);
        jsonObject.addProperty("formID", trackingStakeHolderModel.form_id);
        jsonObject.addProperty("user_id", appSession.getUserId());
        msgText="Downloading Tracking Form with ongoing data..";
        ((Activity) mContext).runOnUiThread(runnable);
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        // Blocking call made once per tracking entry, so a subject with many tracked stakeholders
        // makes as many requests.
        String response = webApiConnection.getServiceResponse(AppConstant.getBaseUrl(mContext) + "api/Offline/trackingFormDetail", new Gson().toJson(jsonObject).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);
                // A reply without formDetail, or with a code other than "200", stores nothing.
                if (apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200") && apiResponse.formDetail != null) {
                    // Only replies whose form_type is "Tracking Form", ignoring case, are stored;
                    // any other type is ignored.
                    if (apiResponse.formDetail.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (apiResponse.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                            // Grouped and sectioned forms carry the answers in mainSectionList;
                            // the stakeholder id and nid are passed on so the section writer
                            // stores them as this stakeholder's rows.
                            setStudyFormGroupWise(apiResponse.mainSectionList, apiResponse.formDetail.project_id, apiResponse.formDetail.activity, apiResponse.formDetail.subject, apiResponse.formDetail.form_id, "Tracking Form", apiResponse.formDetail.form_preview, trackingStakeHolderModel.stakeholder_id, trackingStakeHolderModel.stakeholder_nid);
                        } else if (apiResponse.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                            setStudyFormSectionWise(apiResponse.mainSectionList, apiResponse.formDetail.project_id, apiResponse.formDetail.activity, apiResponse.formDetail.subject, apiResponse.formDetail.form_id, "Tracking Form", apiResponse.formDetail.form_preview, trackingStakeHolderModel.stakeholder_id, trackingStakeHolderModel.stakeholder_nid);
                        } else {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                String jsonObject1 = new Gson().toJsonTree(apiResponse.questionDetail).toString();
                                // The list extractUrls returns for the serialized question list is
                                // added to the user's rows in AllDownloadedImageTable before the
                                // questions themselves are stored.
                                allDownloadedImageTable.insertToTable(extractUrls(jsonObject1), appSession.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                                // The old answers for this stakeholder and form are deleted before
                                // the insert, so a repeat download replaces rows instead of adding
                                // a second copy. The delete is scoped by the form's project,
                                // activity and subject, as the insert is.
                                trackingQuestionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.project_id, apiResponse.formDetail.activity, apiResponse.formDetail.subject, apiResponse.formDetail.form_id, appSession.getUserLanguageId(),"QC1",trackingStakeHolderModel.stakeholder_id);
                                trackingQuestionAnswerTable.insertToTable(apiResponse.questionDetail, appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.project_id, apiResponse.formDetail.activity, apiResponse.formDetail.subject, trackingStakeHolderModel.stakeholder_id, appSession.getUserLanguageId(),"QC1",trackingStakeHolderModel.stakeholder_nid,apiResponse.formDetail.form_preview);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Delete Area Information
    private void deleteAreaInfo() {
        // Deletes the user's assigned projects and every stored area level: clusters, states,
        // districts, blocks, villages, subdivisions, facilities and facility-based rows. There is
        // no try here, so a failure propagates to callApiGetDcOffline's outer catch and ends that
        // download early.
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
        // Assigned projects are removed here and inserted again by callApiGetDcOffline right after
        // its first project loop.
        collectorAssignedProjectTable.deleteItems(appSession.getUserId());
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        ClusterListTable clusterListTable = new ClusterListTable(myDataBase);
        clusterListTable.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        StateListTable stateListTable = new StateListTable(myDataBase);
        stateListTable.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        DistrictListTable districtListTable = new DistrictListTable(myDataBase);
        districtListTable.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        BlocksListTable blocksListTable = new BlocksListTable(myDataBase);
        blocksListTable.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        VillageListTable villageListTable = new VillageListTable(myDataBase);
        villageListTable.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        SubDivisionListTable subDivisionListTable = new SubDivisionListTable(myDataBase);
        subDivisionListTable.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        FacilityListTable facilityListTable = new FacilityListTable(myDataBase);
        facilityListTable.deleteItems(appSession.getUserId());

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        FacilityBasedTable facilityBasedTable = new FacilityBasedTable(myDataBase);
        facilityBasedTable.deleteItems(appSession.getUserId());
    }

    // Text of a JSON value, without the quotes a string value has in its JSON form.
    private static String jsonText(JsonElement element) {
        // A missing key and a JSON null both give the text "null", so a multifield entry without
        // an answer prints as key:null.
        if (element == null || element.isJsonNull()) {
            return "null";
        }
        // Examples: the JSON string "Age" gives Age without quotes, the number 30 gives 30, and an
        // object or array keeps its JSON text such as {"a":1}.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * Downloads every blank form of one project subject with its settings and stores each by its
     * form type. isFormDownload is passed on to getStackHolderList, where it decides whether the
     * completed-stakeholder step may call navigateToNext.
     */
    private void getAllFromOfSubject(String projectId, String subjectId, boolean isFormDownload) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("role", appSession.getRoleId());
        jsonObject.addProperty("subject_id", subjectId);
        jsonObject.addProperty("project_id", projectId);
        jsonObject.addProperty("language_id", appSession.getUserLanguageId());
        WebApiConnection stakeholderWebApi = new WebApiConnection(mContext);
        msgText = "Downloading All Blank Form of Subject Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        // One request returns all forms of the subject in the user's language, together with
        // generated report rows and autofill answers.
        String stakeholderResponse = stakeholderWebApi.getServiceResponse(AppConstant.getBaseUrl(mContext) + "api/Offline/get_form_list_for_particular_project", new Gson().toJson(jsonObject).toString(), "POST", false, "");
        if (stakeholderResponse != null) {
            try {
                Log.e("Response: ", stakeholderResponse);
                AllFormDetailsModel allFormDetailsModel = new Gson().fromJson(stakeholderResponse, AllFormDetailsModel.class);
                if (allFormDetailsModel.responseCode != null && allFormDetailsModel.responseCode.equalsIgnoreCase("200")) {
                    if (allFormDetailsModel.generated_data != null && allFormDetailsModel.generated_data.size() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            GenerateMedicalReport report_table = new GenerateMedicalReport(myDataBase);
                            // Generated report rows are inserted without a delete in this method.
                            report_table.insertTable(allFormDetailsModel.generated_data, appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Unlike the other writes this one has no own try; a failure here ends the
                    // whole method in the outer catch, so none of the forms below are stored and
                    // no stakeholder download starts.
                    if (allFormDetailsModel.autofill_data != null) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutofillFormAnswerDetailsTable autofillFormAnswerDetailsTable = new AutofillFormAnswerDetailsTable(myDataBase);
                        autofillFormAnswerDetailsTable.insertToTable(allFormDetailsModel.autofill_data, appSession.getUserId());
                    }

                    if (allFormDetailsModel.formDetail != null && allFormDetailsModel.formDetail.size() > 0) {
                        // Set on the last index before any continue, so after the loop it is true
                        // whenever formDetail had at least one entry.
                        boolean isDownloadEnd = false;
                        for (int e = 0; e < allFormDetailsModel.formDetail.size(); e++) {
                            ///// last form Download checker
                            if (e == allFormDetailsModel.formDetail.size() - 1) {
                                isDownloadEnd = true;
                            }
                            // These settings are stored before the formData null check below. A
                            // form with null formData still attempts them; the writes that read
                            // formData throw inside their own try and only those writes are lost.
                            if (allFormDetailsModel.formDetail.get(e).tracking_setting != null) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
                                    trackingActiveDeactiveSettingTable.insertToTable(allFormDetailsModel.formDetail.get(e).tracking_setting, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.form_type);
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            }
                            if (allFormDetailsModel.formDetail.get(e).medical_setting != null && allFormDetailsModel.formDetail.get(e).medical_setting.size() > 0) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MedicalReportFormConfigurationTable medicalReportFormConfigurationTable = new MedicalReportFormConfigurationTable(myDataBase);
                                    medicalReportFormConfigurationTable.insertIntoTable(allFormDetailsModel.formDetail.get(e).medical_setting, appSession.getUserId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject);
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            }
                            if (allFormDetailsModel.formDetail.get(e).potential_data != null && allFormDetailsModel.formDetail.get(e).potential_data.size() > 0) {
                                Log.e("Potential Case:::::", "::::::");
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PotentialCaseSettingTable potentialCaseSettingTable = new PotentialCaseSettingTable(myDataBase);
                                    potentialCaseSettingTable.insertToTable(allFormDetailsModel.formDetail.get(e).potential_data, appSession.getUserId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, appSession.getRoleId());
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            }
                            if (allFormDetailsModel.formDetail.get(e).eligibility_data != null && allFormDetailsModel.formDetail.get(e).eligibility_data.size() > 0) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    EligibilitySettingTable eligibilitySettingTable = new EligibilitySettingTable(myDataBase);
                                    eligibilitySettingTable.insertToTable(allFormDetailsModel.formDetail.get(e).eligibility_data, appSession.getUserId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, appSession.getRoleId());
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            }
                            if (allFormDetailsModel.formDetail.get(e).group_setting != null && allFormDetailsModel.formDetail.get(e).group_setting.size() > 0) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    GroupSettingTable groupSettingTable = new GroupSettingTable(myDataBase);
                                    groupSettingTable.insertSingleTable(allFormDetailsModel.formDetail.get(e).group_setting, appSession.getUserId());
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            }
                            if (allFormDetailsModel.formDetail.get(e).formData != null) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    AllFormsTable allFormsTable = new AllFormsTable(myDataBase);
                                    // Every form with formData gets an AllFormsTable row, whatever
                                    // its type, including types that have no branch below.
                                    allFormsTable.insertToTable(allFormDetailsModel.formDetail.get(e).formData, appSession.getUserId());
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            }
                            // save form question detail in format wise


                            if (allFormDetailsModel.formDetail.get(e).formData == null) continue;
                            // form_type picks the storage path, ignoring case: Stack Holder,
                            // Study, Detail Screening, Contact Us, Tracking, Medical Report,
                            // Screening, Follow Up, Potential and Event forms each have a branch,
                            // and any other type is kept only in AllFormsTable.
                            if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                    // The list extractUrls returns for the serialized questions
                                    // goes into AllDownloadedImageTable before the question rows
                                    // are stored.
                                    imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    // Stakeholder form questions are cleared by user, project,
                                    // activity and subject, without a form id or role, before this
                                    // form's questions are inserted.
                                    stakeHolderActivityQuestionsTable.deleteItems(appSession.getUserId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject);
                                    stakeHolderActivityQuestionsTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, appSession.getUserLanguageId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.form_id, allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Study Form")) {
                                // Study forms use the "Study Form" key for the section writers and
                                // FormActivityQuestionsTable for flat questions.
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Study Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Study Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                        // The blank study rows for this form are deleted in their
                                        // own try, so the insert below runs even if the delete
                                        // fails.
                                        formActivityQuestionsTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                        formActivityQuestionsTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                                // Only Study, Detail Screening and Contact Us forms reach
                                // saveFormListLocal and so appear in the local form list.
                                if (allFormDetailsModel.formDetail.get(e).formData != null) {
                                    saveFormListLocal(allFormDetailsModel.formDetail.get(e).formData);
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Detail Screening Form")) {

                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    // Detail screening forms use the "details_screening" key,
                                    // which the section writers store with the "DS" tag; the flat
                                    // path below uses "QC1" instead.
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "details_screening", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "details_screening", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                                        detailScreeningQuestionAnswerTable.deleteItemsByStakeHolder(appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                        detailScreeningQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                                if (allFormDetailsModel.formDetail.get(e).formData != null) {
                                    saveFormListLocal(allFormDetailsModel.formDetail.get(e).formData);
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Contact Us Form")) {
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Contact Us Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Contact Us Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        // This branch builds its tables from the context rather
                                        // than from the shared handle, so it does not run the
                                        // isOpen check first.
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(mContext);
                                        // Contact forms keep their blank rows under the "CF" tag,
                                        // deleted and inserted in one try.
                                        contactInfoFormQuestionAnswerTable.deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "CF", "-1");
                                        contactInfoFormQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "CF", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                                if (allFormDetailsModel.formDetail.get(e).formData != null) {
                                    saveFormListLocal(allFormDetailsModel.formDetail.get(e).formData);
                                }

                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Tracking Form")) {
                                // Tracking forms are stored as blank templates with stakeholder
                                // "-1" and an empty tracking id, and are not added to the local
                                // form list.
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Tracking Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Tracking Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                                        trackingQuestionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                        trackingQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", "", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Medical Report Form")) {
                                // Medical report forms keep their blank rows under the "MR" tag in
                                // MedicalFormQuestionAnswerTable, which also takes the context.
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Medical Report Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Medical Report Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                        medicalFormQuestionAnswerTable.deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "MR", "-1");
                                        medicalFormQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "MR", allFormDetailsModel.formDetail.get(e).formData.form_preview, "");
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Screening Form")) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                    imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                    screeningFormActivityQuetionTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, appSession.getUserLanguageId(), "QC1", "-1");
                                    screeningFormActivityQuetionTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Follow Up Form")) {
                                // Follow-up forms use the "followup" key for the section writers
                                // and FollowUpQuestionAnswerTable for flat questions.
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "followup", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "followup", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                                        followUpQuestionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                        followUpQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Potential Form")) {
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "potential", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "potential", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                        potentialFollowUpQuestionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                        potentialFollowUpQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Event Form")) {
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "followup", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "followup", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                                        followUpQuestionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                        followUpQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                            }
                        }
                        // The stakeholder download uses the first form's project, project role
                        // type, activity and subject; a null formData on that first form throws
                        // here, the outer catch prints it, and no stakeholder lists are fetched.
                        if (isDownloadEnd && allFormDetailsModel.formDetail.size() > 0) {
                            if (isFormDownload) {
                                getStackHolderList(allFormDetailsModel.formDetail.get(0).formData.project_id, allFormDetailsModel.formDetail.get(0).formData.project_role_type, allFormDetailsModel.formDetail.get(0).formData.activity, allFormDetailsModel.formDetail.get(0).formData.subject, true);

                            } else {
                                getStackHolderList(allFormDetailsModel.formDetail.get(0).formData.project_id, allFormDetailsModel.formDetail.get(0).formData.project_role_type, allFormDetailsModel.formDetail.get(0).formData.activity, allFormDetailsModel.formDetail.get(0).formData.subject, false);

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
     * Fetches one follow-up form's questions in the user's language and replaces the stored blank
     * "QC1" rows for that form. pendingFollowUpService calls it once per listed stakeholder, so a
     * form listed for several stakeholders is downloaded and replaced several times.
     */
    private void getFollowUpFormDetails(String project_id, String activity_id, String subject_id, String formID) {
        GetStudyFormRequest getStudyFormRequest = new GetStudyFormRequest();
        getStudyFormRequest.formID = formID;
        getStudyFormRequest.language_id = appSession.getUserLanguageId();
        String jsonString = new Gson().toJson(getStudyFormRequest).toString();



        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String strUrl = AppConstant.getBaseUrl(mContext) + "api/Form/formDetail";
        // Same form detail endpoint as callApiForTrackingSvFormDetails, but only the flat
        // questionDetail of the reply is used here.
        String responseData = webApiConnection.getServiceResponse(strUrl, jsonString, "POST", false, "");
        if (responseData != null) {
            try {
                Log.e("Response: ", responseData);
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(responseData, ApiResponse.class);

                if (response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {
                    if (response.questionDetail != null && response.questionDetail.size() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                            // This delete takes no stakeholder argument, unlike the
                            // deleteItemsByStakeholder calls used for other forms; the insert
                            // right after writes the rows for stakeholder "-1".
                            followUpQuestionAnswerTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), project_id, activity_id, subject_id, formID, appSession.getUserLanguageId(), "QC1");
                            // form_preview comes from the first question's basic data; the size
                            // check above makes index 0 valid.
                            followUpQuestionAnswerTable.insertToTable(response.questionDetail, appSession.getUserId(), appSession.getRoleId(), project_id, activity_id, subject_id, "-1", appSession.getUserLanguageId(), "QC1", response.questionDetail.get(0).basic.form_preview);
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
     * Supervisor-side QC download. On a 200 reply with projects it first stores the follow-up
     * stakeholder data, then the QC project tree. Both share one try, so an exception escaping the
     * first skips the second.
     */
    private void getQCDBService() {
        OfflineDBRequest  getTotalSubjectCount = new OfflineDBRequest ();
        getTotalSubjectCount.role_id = appSession.getRoleId();
        getTotalSubjectCount.user_id = appSession.getUserId();
        String jsonString = new Gson().toJson(getTotalSubjectCount).toString();
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String strUrl = AppConstant.getBaseUrl(mContext) + "api/Project/getSvOfflineData";
        String responseData = webApiConnection.getServiceResponse(strUrl, jsonString, "POST", false, "");
        if (responseData != null) {
            try {
                Log.e("Response: ", responseData);
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(responseData, ApiResponse.class);

                if (response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {
                    if (response.ProjectList != null && response.ProjectList.size() > 0) {
                        try {
                            // Runs before setQCOfflineDB, so the follow-up project, activity and
                            // subject rows are in place before the QC tree is written.
                            getSvFollowConfiguration();
                            setQCOfflineDB(response.ProjectList);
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
     * Wraps each offline form in a FormListModel marked pending and not transferred, in input
     * order. A null or empty input yields an empty list, never null.
     */
    private List<FormListModel> getQCFormListDB(List<DBOfflineStakholderForm> list) {
        List<FormListModel> formListModelList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FormListModel formListModel = new FormListModel();
                formListModel.status = "pending";
                formListModel.isTransfer = 0;
                formListModel.formDetail = list.get(i).formData;
                formListModelList.add(formListModel);
            }
        }
        return formListModelList;
    }

    /**
     * Fetches the medical report data assigned to the user and role and flattens it into one row
     * per report and subject in MedicalFormTypeTable.
     */
    private void getAllMedical() {
        String url = AppConstant.getBaseUrl(mContext) + "api/Offline/getMedicalReportData";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("role_id", appSession.getRoleId());
        msgText = "Downloading Medical Report Type Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String responseData = webApiConnection.getServiceResponse(url, new Gson().toJson(jsonObject).toString(), "POST", false, "");
        if (responseData != null) {
            try {
                Gson gson = new Gson();
                MedicalDataFromServerModel response = gson.fromJson(responseData, MedicalDataFromServerModel.class);

                if (response != null) {
                    // responseCode is read without a null check; a reply lacking it throws and the
                    // catch below drops the whole step.
                    if (response.responseCode.equalsIgnoreCase("200")) {
                        if (response.ProjectList != null && response.ProjectList.size() > 0) {
                            // Example: one project with two reports, each holding one activity
                            // with three subjects, yields six rows; each row carries its report id
                            // and name with the subject's project, activity and subject ids.
                            List<ProjActSubModel> projActSubModelList = new ArrayList<>();
                            for(int i=0;i<response.ProjectList.size();i++){
                                // The nested lists are read without null checks; a missing
                                // report_data, activity_data or subject_list throws and ends the
                                // step before anything is stored.
                                for(int j=0;j<response.ProjectList.get(i).report_data.size();j++){
                                    for(int k=0;k<response.ProjectList.get(i).report_data.get(j).activity_data.size();k++){
                                        for(int l=0;l<response.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.size();l++){
                                            ProjActSubModel projActSubModel = new ProjActSubModel();
                                            projActSubModel.medicalId = response.ProjectList.get(i).report_data.get(j).id;
                                            projActSubModel.medicalName = response.ProjectList.get(i).report_data.get(j).medical_report_name;
                                            // Each subject entry is read as
                                            // DBOfflineSubjectDetail. An entry of another type
                                            // throws ClassCastException and aborts the whole
                                            // download the same way.
                                            projActSubModel.projectId = response.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l).subject_details.project_id;
                                            projActSubModel.activityId = response.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l).subject_details.activity;
                                            projActSubModel.subjectId = response.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l).subject_details.study_subject_id;
                                            projActSubModelList.add(projActSubModel);
                                        }
                                    }
                                }
                            }
                            // All rows are written in one insert after the whole walk, and only
                            // when at least one was built.
                            if(projActSubModelList.size()>0){
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MedicalFormTypeTable medicalFormTypeTable = new MedicalFormTypeTable(myDataBase);
                                    medicalFormTypeTable.insertToTable(projActSubModelList, appSession.getUserId(),appSession.getRoleId());
                                }catch (Exception e){
                                    e.printStackTrace();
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
     * Asks the QC follow-up endpoint with only the user id and reads projectData from the reply.
     * Each entry stores a project, an activity and a subject row, then calls
     * pendingFollowUpService, which posts to the same endpoint with the entry's own ids to get its
     * stakeholder list.
     */
    private void getSvFollowConfiguration() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        String url = AppConstant.getBaseUrl(mContext) + "api/Qc/qcfollowupStackHolderList";

        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String responseData = webApiConnection.getServiceResponse(url, new Gson().toJson(jsonObject).toString(), "POST", false, "");
        if (responseData != null) {
            try {
                Log.e("Response: ", responseData);
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(responseData, ApiResponse.class);

                if (response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {
                    if (response.projectData != null && response.projectData.size() > 0) {
                        for (ProjectSvData projectSvData : response.projectData) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
                                // Each of the three writes has its own try, so a failed project
                                // row still lets the activity and subject rows through.
                                collectorAssignedProjectTable.insertToTableSingle(projectSvData, appSession.getUserId(), appSession.getRoleId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //Insert project activity master
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                CollectorProjectActivityTable collectorProjectActivityTable = new CollectorProjectActivityTable(myDataBase);
                                // The same projectSvData object feeds all three tables; each
                                // single insert picks the fields it needs.
                                collectorProjectActivityTable.insertToTableSingle(projectSvData, appSession.getUserId(), appSession.getRoleId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            //Insert collector_activity_subject_details_master
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDataBase);
                                collectorActivitySubjectTable.insertToTableSingle(projectSvData, appSession.getUserId(), appSession.getRoleId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // One extra blocking request per entry, made after its three rows are
                            // stored.
                            pendingFollowUpService(projectSvData.project_id, projectSvData.activity_id, projectSvData.subject_id);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Downloads all tracking assignments for the user and role. It stores project, activity and
     * subject rows, with the "TC" tag on activities and subjects, fetches the blank tracking forms
     * of each subject, and keeps each subject in trackingSubjectList for navigateToNext.
     */
    private void getSvTrackingConfiguration() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("role_id", appSession.getRoleId());
        String url = AppConstant.getBaseUrl(mContext) + "api/Offline/all_tracking";
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String responseData = webApiConnection.getServiceResponse(url, new Gson().toJson(jsonObject).toString(), "POST", false, "");
        if (responseData != null) {
            try {

                Log.e("Response: ", responseData);
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(responseData, ApiResponse.class);

                if (response != null && response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {
                    if (response.trackingData != null) {
                        // The list is replaced only on a 200 reply with trackingData; otherwise it
                        // keeps its previous value, which is null on a fresh task.
                        trackingSubjectList = new ArrayList<>();
                        for (TrackingProjData item : response.trackingData) {
                            if (item.project_data != null) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
                                    collectorAssignedProjectTable.insertToTableSingle(item.project_data, appSession.getUserId(), appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (item.activity_data != null) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    CollectorProjectActivityTable collectorProjectActivityTable = new CollectorProjectActivityTable(myDataBase);
                                    // Activities of tracking assignments are tagged "TC", apart
                                    // from the "DC" and "QC" activities stored by the other
                                    // downloads.
                                    collectorProjectActivityTable.insertToTableSingle(item.activity_data, appSession.getUserId(), appSession.getRoleId(), "TC");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (item.activity_data != null && item.activity_data.subject != null && item.activity_data.subject.size() > 0) {
                                for (TrackingProjData.SubjectTrackingForm subjectData : item.activity_data.subject) {
                                    // Added before the row write, so a subject whose insert fails
                                    // is still processed by navigateToNext later.
                                    trackingSubjectList.add(subjectData.subject);
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDataBase);
                                        // project_role_id is taken from the enclosing activity
                                        // entry and is the same for all of its subjects.
                                        collectorActivitySubjectTable.insertToTableSingleTrack(subjectData.subject, appSession.getUserId(), appSession.getRoleId(), "TC", item.activity_data.project_role_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (subjectData.tracking_form != null && subjectData.tracking_form.size() > 0) {
                                        // The blank forms are fetched subject by subject inside
                                        // this loop, so every tracking form request finishes
                                        // before the next subject is stored.
                                        callApiForTrackingSvFormDetails(subjectData.tracking_form);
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
     * Fetches the user's target and status report for one project and replaces that project's
     * StatusReportTable rows, stored together with the report's generated date.
     */
    private void getTotalCaseData(String project_id) {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", appSession.getUserId());
            jsonObject.addProperty("project_id", project_id);
            WebApiConnection webApiConnection = new WebApiConnection(mContext);
            String strUrl = AppConstant.getBaseUrl(mContext) + "api/Stackholder/user_target_details_new";
            String responseData = webApiConnection.getServiceResponse(strUrl, new Gson().toJson(jsonObject).toString(), "POST", false, "");
            if (responseData != null) {
                try {
                    Gson gson = new Gson();
                    ApiResponse response = gson.fromJson(responseData, ApiResponse.class);

                    // A null responseCode throws here; the inner catch prints it, so the failure
                    // never reaches callApiGetDcOffline's project loop.
                    if (response.responseCode.equalsIgnoreCase("200")) {
                        System.out.println(new Gson().toJson(response));
                        // Old rows are deleted only when the new report has entries; an empty
                        // report leaves the previous rows in place.
                        if (response.report_detail != null && response.report_detail.size() > 0) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StatusReportTable statusReportTable = new StatusReportTable(myDataBase);
                            statusReportTable.deleteAll(appSession.getUserId(),project_id);
                            statusReportTable.insertToTable(appSession.getUserId(),project_id, response.report_detail,
                                    response.generated_date
                                    );
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * For one stakeholder of a tracking subject, fetches the verification details and stores each
     * tracking visit: a TrackingStakeHolderTable row marked active, and a copy of the subject's
     * blank tracking questions with the visit's answers merged in, keyed by stakeholder and
     * tracking id. isCommonSV is true only for the last subject in navigateToNext's loop.
     */
    private void getTrackingDetailSV(boolean isCommonSV, StakeHolderListModel stakeHolderModel, TrackingProjData.SubjectData subjectData) {
        JsonObject finalJsonObj = new JsonObject();
        finalJsonObj.addProperty("user_id", appSession.getUserId());
        finalJsonObj.addProperty("role_id", appSession.getRoleId());
        finalJsonObj.addProperty("subject_id", subjectData.study_subject_id);
        finalJsonObj.addProperty("stakeholder_id", stakeHolderModel.stakeholder_id);

        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        // The request names a single stakeholder, but the reply is a list and every entry in it is
        // processed.
        String response = webApiConnection.getServiceResponse(AppConstant.getBaseUrl(mContext) + "api/Form/get_all_stakeholder_verification_detail", new Gson().toJson(finalJsonObj).toString(), "POST", false, "");

        if (response != null) {
            try {
                ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);

                if (apiResponse == null)
                    return;

                // A reply without tracking_stakeholder_sv throws here and the outer catch ends the
                // method.
                for (StakeHolderListModel stakeHolderListModel : apiResponse.tracking_stakeholder_sv) {

                    if (stakeHolderListModel.tracking_detail != null && stakeHolderListModel.tracking_detail.size() > 0) {

                        for (StakeHolderTrackingDetailsModel stakeHolderTrackingDetailsModel : stakeHolderListModel.tracking_detail) {
                            // One list per detail entry, so each insert carries only that form's
                            // questions.
                            List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();
                            if (stakeHolderListModel.tracking_detail.indexOf(stakeHolderTrackingDetailsModel) == stakeHolderListModel.tracking_detail.size() - 1)
                                isSvTrackDetailsLast = true;

                            try {
                                // save tracking details
                                TrackingStakeHolderModel model = new TrackingStakeHolderModel();
                                model.stakeholder_id = stakeHolderTrackingDetailsModel.stakeholder_id;
                                model.stakeholder_nid = stakeHolderTrackingDetailsModel.tracking_id;
                                model.form_id = stakeHolderTrackingDetailsModel.tracking_form_id;
                                model.subject = subjectData.study_subject_id;
                                model.project_id = subjectData.project_id;
                                model.activity = subjectData.activity_id;
                                model.form_name = stakeHolderTrackingDetailsModel.form_name;
                                // editableStatus takes the list entry's tracking_form_status,
                                // shared by all of its detail entries.
                                model.editableStatus = stakeHolderListModel.tracking_form_status;
                                // listed as the collector's open visits are (TrackingFormListActivity shows "active" rows)
                                model.status = "active";

                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                TrackingStakeHolderTable table = new TrackingStakeHolderTable(myDataBase);
                                // The row is stored with the subject's project, activity and
                                // subject ids from the tracking list, not from the reply.
                                table.insertToTable(model, appSession.getUserId(), subjectData.project_id, subjectData.activity_id, subjectData.study_subject_id, appSession.getRoleId());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                            try {

                                // to get question list
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                                // Loads the blank template rows, stakeholder "-1", of this
                                // tracking form in the user's language. The merge below writes
                                // answers into these loaded objects before they are stored again
                                // under the stakeholder.
                                questionDetailsModelList.addAll(table.getAllQuestion(appSession.getUserId(), subjectData.project_id, subjectData.activity_id, subjectData.study_subject_id, stakeHolderTrackingDetailsModel.tracking_form_id, appSession.getUserLanguageId(), "-1"));

                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                            // Answers are merged only when the visit has answers and the template
                            // exists; with no template, nothing is inserted for this visit at all.
                            if (stakeHolderTrackingDetailsModel.tracking_data != null && stakeHolderTrackingDetailsModel.tracking_data.size() > 0 && questionDetailsModelList.size() > 0) {

                                for (StakeHolderTrackingDetailsModel.QuestionDetails trackingQuestionModel : stakeHolderTrackingDetailsModel.tracking_data) {

                                    if (stakeHolderTrackingDetailsModel.tracking_data.indexOf(trackingQuestionModel) == stakeHolderTrackingDetailsModel.tracking_data.size() - 1)
                                        isSvTrackDataLast = true;

                                    for (QuestionDetailsModel questionDetailsModel : questionDetailsModelList) {

                                        if (questionDetailsModel != null && questionDetailsModel.basic != null && questionDetailsModel.basic.question_id != null) {

                                            // compare trackingQuestionModel.questionDetails.question_id with questionDetailsModelList.basic.question_id
                                            if (trackingQuestionModel.questionDetails != null && trackingQuestionModel.questionDetails.question_id != null && trackingQuestionModel.questionDetails.question_id.equalsIgnoreCase(questionDetailsModel.basic.question_id)) {

                                                // Plain questions take the answer text as it is.
                                                // Questions of type MultipleFields carry a JSON
                                                // array whose items hold question_id and
                                                // question_answer, matched against the child
                                                // questions in multifield_option.
                                                if (!trackingQuestionModel.questionDetails.question_type.equalsIgnoreCase("MultipleFields")) {
                                                    questionDetailsModelList.get(questionDetailsModelList.indexOf(questionDetailsModel)).basic.answer = trackingQuestionModel.questionDetails.answer;
                                                } else {
                                                    try {
                                                        // Example:
                                                        // [{"question_id":"12","question_answer":"Yes"}]
                                                        // sets Yes on the child whose question_id is "12",
                                                        // compared ignoring case. Text that is not an array,
                                                        // or an item without those keys, throws, and the
                                                        // catch leaves the remaining children of this
                                                        // question without answers.
                                                        JSONArray answerArray = new JSONArray(trackingQuestionModel.questionDetails.answer);

                                                        for (QuestionDetailsModel childQuestionDetailsModel : questionDetailsModelList.get(questionDetailsModelList.indexOf(questionDetailsModel)).multifield_option) {

                                                            for (int i = 0; i < answerArray.length(); i++) {
                                                                String question_id = String.valueOf(answerArray.getJSONObject(i).get("question_id"));
                                                                String answer = String.valueOf(answerArray.getJSONObject(i).get("question_answer"));

                                                                if (childQuestionDetailsModel.basic.question_id.equalsIgnoreCase(question_id)) {
                                                                    questionDetailsModelList.get(questionDetailsModelList.indexOf(questionDetailsModel)).multifield_option.get(questionDetailsModelList.get(questionDetailsModelList.indexOf(questionDetailsModel)).multifield_option.indexOf(childQuestionDetailsModel)).basic.answer = answer;
                                                                }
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

                                if (isCommonSV && isSvTrackLast && isSvTrackDetailsLast && isSvTrackDataLast) {
                                    if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {

                                    } else {

                                    }
                                }
                            } else {
                                // A visit with no answers or no template still counts as the last
                                // data entry.
                                isSvTrackDataLast = true;
                                if (isCommonSV && isSvTrackLast && isSvTrackDetailsLast && isSvTrackDataLast) {
                                    if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {

                                    } else {

                                    }
                                }
                            }

                            try {
                                if (questionDetailsModelList.size() > 0) {

                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                                    // Stored under the visit's stakeholder id, with tracking_id in
                                    // the tracking id position and the template's form_preview; no
                                    // delete runs first in this method.
                                    trackingQuestionAnswerTable.insertToTable(questionDetailsModelList, appSession.getUserId(), appSession.getRoleId(), subjectData.project_id, subjectData.activity_id, subjectData.study_subject_id, stakeHolderTrackingDetailsModel.stakeholder_id, appSession.getUserLanguageId(), "QC1", stakeHolderTrackingDetailsModel.tracking_id, questionDetailsModelList.get(0).basic.form_preview);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A stakeholder with no tracking details sets both flags directly.
                        isSvTrackDataLast = true;
                        isSvTrackDetailsLast = true;
                        if (isCommonSV && isSvTrackLast && isSvTrackDetailsLast && (!appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID) ? isSvTrackDataLast : true)) {
                            if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {

                            } else {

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
     * Final download stage. For a collector it reads the assigned subjects from the database and,
     * for each, fetches tracking settings, tracking configuration and the stakeholders with
     * tracking data. For a supervisor it then fetches, for each subject from
     * getSvTrackingConfiguration, the stakeholders awaiting verification and their tracking
     * details. Each run repeats every request, and setQCOfflineDB can call it once per stored
     * form.
     */
    private void navigateToNext() {
        List<ActivitySubjectListModel> assignActivitySubjectList = new ArrayList<>();

        try {
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper.getWritableDatabase();
            }
            // Subjects come from the local table, so this must run after the subject rows were
            // stored; a read failure leaves the list empty and skips the collector step.
            assignActivitySubjectList.addAll(new CollectorActivitySubjectTable(myDataBase).getActivitySubjectList(appSession.getUserId(), appSession.getRoleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts true so that roles other than the collector, and a collector with no subjects,
        // reach the supervisor check below; a collector with subjects sets it false and back to
        // true at the last one.
        boolean isLast = true;
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
            if (assignActivitySubjectList != null && assignActivitySubjectList.size() > 0) {
                isLast = false;
                for (ActivitySubjectListModel assignActivity : assignActivitySubjectList) {
                    if (assignActivitySubjectList.indexOf(assignActivity) == assignActivitySubjectList.size() - 1) {
                        isLast = true;
                    }
                    JsonObject jObject = new JsonObject();
                    // jObject first carries only the subject id for the two setting requests; the
                    // user, role and project role ids are added before the third request.
                    jObject.addProperty(ServiceConstant.SUBJECT_ID, assignActivity.study_subject_id);

                    WebApiConnection webApiConnection = new WebApiConnection(mContext);
                    String response = null;

                    msgText = "Downloading Tracking Setting Data..";
                    ((Activity) mContext).runOnUiThread(runnable);

                    // Tracking setting rows for the subject go to TrackingConfigurationTable;
                    // nothing is deleted first in this method.
                    response = webApiConnection.getServiceResponse(AppConstant.getBaseUrl(mContext) + "api/Offline/get_subject_based_tracking_setting", new Gson().toJsonTree(jObject).toString(), "POST", false, "");
                    if (response != null) {
                        try {
                            Log.e("Response: ", response);
                            ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                            if (apiResponse != null) {
                                if (apiResponse.trackingSetting != null && apiResponse.trackingSetting.size() > 0) {
                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper.getWritableDatabase();
                                    }
                                    TrackingConfigurationTable trackingTable = new TrackingConfigurationTable(myDataBase);
                                    trackingTable.insertIntoTable(apiResponse.trackingSetting, appSession.getUserId());

                                }

                            }

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }

                    }

                    msgText = "Downloading Tracking Configuration Data..";
                    ((Activity) mContext).runOnUiThread(runnable);

                    // Reuses the same connection object and the same one-field body as the
                    // previous request.
                    response = webApiConnection.getServiceResponse(AppConstant.getBaseUrl(mContext) + "api/Offline/get_tracking_configuration_data", new Gson().toJsonTree(jObject).toString(), "POST", false, "");

                    if (response != null) {
                        Log.e("Response: ", response);
                        try {
                            ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                            if (apiResponse != null) {
                                if (apiResponse.tracking_configuration_data != null) {
                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper.getWritableDatabase();
                                    }
                                    TrackingQuestionWiseTable trackingTable = new TrackingQuestionWiseTable(myDataBase);
                                    // Stored only when tracking_configuration_data is present;
                                    // other fields of the reply are not read.
                                    trackingTable.insertToTable(apiResponse.tracking_configuration_data, appSession.getUserId());
                                }

                            }


                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }

                    }

                    // tracking stakeholder list

                    jObject.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
                    jObject.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
                    jObject.addProperty(ServiceConstant.PROJECT_ROLE_ID, assignActivity.project_role_id);

                    msgText = "Downloading Stakeholder Data for tracking..";
                    ((Activity) mContext).runOnUiThread(runnable);

                    // The reply is read as TrackingResponse, whose trackingSetting list holds one
                    // entry per tracking assignment with its settings data and an optional node of
                    // status data.
                    response = webApiConnection.getServiceResponse(AppConstant.getBaseUrl(mContext) + "api/Offline/get_all_stakeholder_with_tracking_data_new", new Gson().toJsonTree(jObject).toString(), "POST", false, "");

                    if (response != null) {
                        Log.e("Response: ", response);
                        try {
                            TrackingResponse apiResponse = new Gson().fromJson(response, TrackingResponse.class);
                            Log.e("Generate Tracking:: ", "Done2");
                            if (apiResponse != null) {
                                if (apiResponse.trackingSetting != null && apiResponse.trackingSetting.size() > 0) {
                                    for (TrackingResponse trackingResponse : apiResponse.trackingSetting) {
                                        try {
                                            if (trackingResponse.tracking_settings_data != null) {
                                                if (!myDataBase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDataBase = dbHelper.getWritableDatabase();
                                                }

                                                TrackingStakeHolderTable stakeHolderTable = new TrackingStakeHolderTable(myDataBase);
                                                // Settings rows are tagged with the assigned
                                                // subject's project, activity and subject from the
                                                // local table, not with the reply's own ids.
                                                stakeHolderTable.insertToTable(trackingResponse.tracking_settings_data, appSession.getUserId(), assignActivity.project_id, assignActivity.activity, assignActivity.study_subject_id, appSession.getRoleId());

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (trackingResponse.tracking_node_data != null) {
                                            Log.e("Position::", String.valueOf(apiResponse.trackingSetting.indexOf(trackingResponse)));
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDataBase = dbHelper.getWritableDatabase();
                                                }

                                                TrackingStakeHolderStatusTable stakeHolderTable = new TrackingStakeHolderStatusTable(mContext, myDataBase);
                                                // Reads project_role_type from
                                                // tracking_settings_data; an entry with a node but
                                                // no settings throws inside this try and stores no
                                                // status row.
                                                stakeHolderTable.insertToTable(appSession.getUserId(), appSession.getRoleId(), appSession.getUserRoleName(), trackingResponse.tracking_node_data.project_id, trackingResponse.tracking_node_data.activity_id, trackingResponse.tracking_node_data.subject_id, trackingResponse.tracking_settings_data.project_role_type, trackingResponse.tracking_node_data.stake_holder_id, trackingResponse.tracking_node_data.tracking_form_id, trackingResponse.tracking_node_data.tracking_form_status, trackingResponse.tracking_node_data.start_date, trackingResponse.tracking_node_data.end_date,trackingResponse.tracking_node_data.created_date, trackingResponse.tracking_node_data.id, "1");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (trackingResponse.tracking_settings_data != null) {
                                            Log.e("Generate Tracking:: ", "Done3");

                                            GenerateTrackingModel mTrackingModel = new GenerateTrackingModel();
                                            mTrackingModel.generate_id = trackingResponse.tracking_settings_data.id;

                                            mTrackingModel.subject = trackingResponse.tracking_settings_data.subject;
                                            mTrackingModel.user_id = appSession.getUserId();
                                            mTrackingModel.role_id = appSession.getRoleId();
                                            mTrackingModel.project_id = trackingResponse.tracking_settings_data.project_id;
                                            mTrackingModel.activity_id = trackingResponse.tracking_settings_data.activity;
                                            mTrackingModel.user_type = appSession.getUserRoleName();
                                            mTrackingModel.subject_id = trackingResponse.tracking_settings_data.subject;
                                            mTrackingModel.stakeholder_id = trackingResponse.tracking_settings_data.stakeholder_id;

                                            mTrackingModel.stakeholder_nid = trackingResponse.tracking_settings_data.stakeholder_nid;

                                            mTrackingModel.superVisorId = "";
                                            mTrackingModel.collector_id = trackingResponse.tracking_settings_data.collector_id;
                                            mTrackingModel.inactive_based_on = trackingResponse.tracking_settings_data.inactive_based_on;
                                            mTrackingModel.form_id = trackingResponse.tracking_settings_data.form_id;
                                            // Schedule, start and end dates are reformatted with
                                            // CommonUtils.getDateFormat; submission_date only when
                                            // present, otherwise stored as an empty string.
                                            mTrackingModel.schedule_date = CommonUtils.getDateFormat(trackingResponse.tracking_settings_data.schedule_date);


                                            if (trackingResponse.tracking_settings_data.submission_date != null && !trackingResponse.tracking_settings_data.submission_date.equalsIgnoreCase("")) {
                                                mTrackingModel.submission_date = CommonUtils.getDateFormat(trackingResponse.tracking_settings_data.submission_date);
                                            } else {
                                                mTrackingModel.submission_date = "";
                                            }

                                            mTrackingModel.start_date = CommonUtils.getDateFormat(trackingResponse.tracking_settings_data.start_date);
                                            mTrackingModel.end_date = CommonUtils.getDateFormat(trackingResponse.tracking_settings_data.end_date);

                                            mTrackingModel.form_status = trackingResponse.tracking_settings_data.form_status;
                                            mTrackingModel.missed_status = trackingResponse.tracking_settings_data.missed_status;
                                            mTrackingModel.created_on = trackingResponse.tracking_settings_data.created_on;
                                            mTrackingModel.form_name = trackingResponse.tracking_settings_data.form_name;
                                            mTrackingModel.form_key = trackingResponse.tracking_settings_data.form_key;
                                            mTrackingModel.form_description = trackingResponse.tracking_settings_data.form_description;
                                            mTrackingModel.form_type = trackingResponse.tracking_settings_data.form_type;
                                            mTrackingModel.project_role_type = trackingResponse.tracking_settings_data.project_role_type;

                                            mTrackingModel.form_question_type = trackingResponse.tracking_settings_data.form_question_type;


                                            // Overrides the raw form_status copied above: "1"
                                            // becomes active, "2" completed, and anything else,
                                            // null included, deactive.
                                            if (trackingResponse.tracking_settings_data.form_status != null && trackingResponse.tracking_settings_data.form_status.equalsIgnoreCase("1")) {
                                                mTrackingModel.form_status = "active";
                                            } else if (trackingResponse.tracking_settings_data.form_status != null && trackingResponse.tracking_settings_data.form_status.equalsIgnoreCase("2")) {
                                                mTrackingModel.form_status = "completed";
                                            } else {
                                                mTrackingModel.form_status = "deactive";
                                            }

                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDataBase = dbHelper.getWritableDatabase();
                                                }

                                                GenerateTrackingTable generateTrackingTable = new GenerateTrackingTable(myDataBase);
                                                // Stored with the assigned subject's project and
                                                // activity and the flag "1".
                                                generateTrackingTable.insertSingleTable(mTrackingModel, appSession.getUserId(), assignActivity.project_id, assignActivity.activity, "1");

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        try {
                                            if (trackingResponse.tracking_settings_data != null) {
                                                // The last entry passes true and the others false;
                                                // only this flag differs between the two calls.
                                                if (apiResponse.trackingSetting.indexOf(trackingResponse) == apiResponse.trackingSetting.size() - 1) {
                                                    callApiToGetTrackingDetailsAns(trackingResponse.tracking_settings_data, true);
                                                } else {
                                                    callApiToGetTrackingDetailsAns(trackingResponse.tracking_settings_data, false);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                            }


                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            Log.e("Generate Tracking:: ", "Done4");
                        }
                    }
                }

            }
        }
        // Only the supervisor role runs this step; isLast is true here for every role other than
        // the collector.
        if (isLast && appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID)) {
            if (trackingSubjectList != null && trackingSubjectList.size() > 0) {
                boolean isLastSubject = false;
                for (TrackingProjData.SubjectData subjectData : trackingSubjectList) {
                    if (trackingSubjectList.indexOf(subjectData) == trackingSubjectList.size() - 1) {
                        isLastSubject = true;
                    }
                    JsonObject jObject = new JsonObject();
                    jObject.addProperty("user_id", appSession.getUserId());
                    jObject.addProperty("role_id", appSession.getRoleId());
                    jObject.addProperty("subject_id", subjectData.study_subject_id);

                    // One blocking request per tracking subject, with user, role and subject ids.
                    String response = new WebApiConnection(mContext).getServiceResponse(AppConstant.getBaseUrl(mContext) + "api/Form/get_all_stakeholder_verification", new Gson().toJsonTree(jObject).toString(), "POST", false, "");
                    if (response != null) {
                        try {
                            Log.e("Response: ", response);
                            ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                            if (apiResponse != null && apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200")) {
                                // Stores the verification list as pending QC stakeholders of this
                                // subject through setQCStakeholderList.
                                setQCStakeholderList(apiResponse.tracking_stakeholder_sv, subjectData.project_id, subjectData.activity_id, subjectData.study_subject_id);
                            }
                            // The loop below runs whatever responseCode was, as long as the list
                            // exists; a missing list throws and the catch moves on to the next
                            // subject.
                            if (apiResponse.tracking_stakeholder_sv.size() > 0) {
                                for (StakeHolderListModel stakeHolder : apiResponse.tracking_stakeholder_sv) {
                                    if (apiResponse.tracking_stakeholder_sv.indexOf(stakeHolder) == apiResponse.tracking_stakeholder_sv.size() - 1) {
                                        // Set before the details are fetched, so
                                        // getTrackingDetailSV sees the flag for the last
                                        // stakeholder's call.
                                        isSvTrackLast = true;
                                    }
                                    // isLastSubject is passed in the isCommonSV position.
                                    getTrackingDetailSV(isLastSubject, stakeHolder, subjectData);
                                }
                            } else {
                                isSvTrackLast = true;
                                isSvTrackDetailsLast = true;
                                isSvTrackDataLast = true;
                                if (isLastSubject && isSvTrackLast && isSvTrackDetailsLast && isSvTrackDataLast) {
                                    appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID);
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






    /**
     * -------------------- Handling the pending follow-up forms service
     * ---------------
     */

    private void pendingFollowUpService(String project_id, String activity_id, String subject_id) {
        // Downloads the follow-up stakeholders pending QC for one project, activity and subject.
        // It replaces the subject's follow-up list, stores each stakeholder's detail with a short
        // header text, adds a pending follow-up QC row and fetches the follow-up form's questions.
        // project_role_type comes from the session's project role id.
        PendingQCRequest request = new PendingQCRequest();
        request.user_id = appSession.getUserId();
        request.project_id = project_id;
        request.project_role_type = appSession.getProjectRoleId();
        request.activity_id = activity_id;
        request.subject_id = subject_id;
        String url = AppConstant.getBaseUrl(mContext) + "api/Qc/qcfollowupStackHolderList";
        String result = new WebApiConnection(mContext).getServiceResponse(url, new Gson().toJsonTree(request).toString(), "POST", false, "");
        if (result != null) {
            try {
                Log.e("Response: ", result);
                ApiResponse response = new Gson().fromJson(result, ApiResponse.class);
                // responseCode is checked for null, but the response object itself is not; an
                // empty body throws here into the outer catch.
                if (response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {

                    if (response.followupStackholderList != null && response.followupStackholderList.size() > 0) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // Existing rows for the subject are removed only when the new list is
                        // non-empty; an empty or failed reply leaves them in place.
                        new FollowUpStackHolderListTable(myDataBase).deleteAllExising(subject_id);


                        for (FollowupStackholderListBean bean : response.followupStackholderList) {
                            FollowUpStackHolderModal modal = new FollowUpStackHolderModal();
                            modal.form_id = bean.followup_form_id;
                            modal.project_id = project_id;
                            modal.form_name = bean.followup_form_name;
                            modal.stackholder_id = bean.stackholder_id;
                            // New rows start as not transferred and not offline, with the form
                            // start time set to the current epoch milliseconds as text and a blank
                            // repetition type and due date.
                            modal.is_transfer = "0";
                            modal.is_offline = "0";
                            modal.generate_id = bean.generate_id;
                            modal.start_date = bean.start_date;
                            modal.end_date = bean.end_date;
                            modal.activity_id = activity_id;
                            modal.subject_id = subject_id;
                            modal.user_id = appSession.getUserId();
                            modal.form_start_date = "" + Calendar.getInstance().getTimeInMillis();
                            modal.repeatition_type = "";
                            modal.form_due_date = "";
                            modal.form_question_type = bean.form_question_type;
                            if (bean.stackholder_detail != null) {
                                // Copies the list entry's stakeholder id into the nested detail,
                                // so setStakeholderDetail and PendingFollowQCTable key the detail
                                // by the same id.
                                bean.stackholder_detail.stackholder_id = modal.stackholder_id;
                            }

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // Inserted with count 0 and status "inprogress".
                            new FollowUpStackHolderListTable(myDataBase).insertIntoTable(modal, appSession.getUserId(), 0, appSession.getRoleId(), "inprogress");

                            //-------------- Adding the header value to set header text ----------------
                            if(bean.stackholder_detail != null){

                                String headerValue = "";
                                // questions is read without a null check; a detail without it
                                // throws and the outer catch ends the whole list, skipping later
                                // stakeholders.
                                for (int i = 0; i < bean.stackholder_detail.questions.size(); i++) {
                                    if (bean.stackholder_detail.questions.get(i).question_answer != null
                                            && bean.stackholder_detail.questions.get(i).question_answer.length() > 0) {
                                            // only the first three answered questions go into the header
                                            if (i < 3) {

                                                // The limit checks the position i, not how many
                                                // questions were answered, so an unanswered question
                                                // among the first three leaves fewer than three
                                                // lines in the header.
                                                if(bean.stackholder_detail.questions.get(i).multifield_answer != null && bean.stackholder_detail.questions.get(i).multifield_answer.size() > 0){

                                                    // multifield_answer entries are flattened into
                                                    // key:answer pairs joined by commas. Example: keys
                                                    // Age and Sex with answers 30 and F give
                                                    // Age:30,Sex:F.
                                                    bean.stackholder_detail.questions.get(i).question_answer = "";
                                                    for(AnswerForm answerForms : bean.stackholder_detail.questions.get(i).multifield_answer){
                                                      if(bean.stackholder_detail.questions.get(i).question_answer.equalsIgnoreCase("")){
                                                          bean.stackholder_detail.questions.get(i).question_answer = answerForms.question_key + ":" + answerForms.question_answer;
                                                      }else {
                                                          bean.stackholder_detail.questions.get(i).question_answer = bean.stackholder_detail.questions.get(i).question_answer + "," + answerForms.question_key + ":" + answerForms.question_answer;
                                                      }
                                                    }

                                                }else {
                                                    if(bean.stackholder_detail.questions.get(i).question_type.equalsIgnoreCase("MultipleFields")){
                                                        // Without multifield_answer, a MultipleFields answer
                                                        // is parsed as a JSON array of objects, and each
                                                        // object's question_key and question_answer are
                                                        // joined the same way through jsonText. Text that is
                                                        // not a JSON array throws and ends the whole list in
                                                        // the outer catch.
                                                        List listAnserForm = new Gson().fromJson(bean.stackholder_detail.questions.get(i).question_answer, ArrayList.class);
                                                        if(listAnserForm != null){
                                                            listAnserForm = new Gson().fromJson(bean.stackholder_detail.questions.get(i).question_answer, List.class);
                                                            bean.stackholder_detail.questions.get(i).question_answer = "";
                                                            for(int j = 0; j < listAnserForm.size(); j++){

                                                                JsonElement jelement = new Gson().toJsonTree(listAnserForm.get(j));
                                                                JsonObject  jobject = jelement.getAsJsonObject();

                                                                if(bean.stackholder_detail.questions.get(i).question_answer.equalsIgnoreCase("")){
                                                                    bean.stackholder_detail.questions.get(i).question_answer = jsonText(jobject.get("question_key")) + ":" + jsonText(jobject.get("question_answer"));
                                                                }else {
                                                                    bean.stackholder_detail.questions.get(i).question_answer = bean.stackholder_detail.questions.get(i).question_answer + "," + jsonText(jobject.get("question_key")) + ":" + jsonText(jobject.get("question_answer"));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                    // Each kept question adds one line "key : answer"
                                                    // with a trailing newline. Example: Village North
                                                    // then Age 30 gives "Village : North\nAge : 30\n".
                                                    headerValue = "" + headerValue + bean.stackholder_detail.questions.get(i).question_key + " : " + bean.stackholder_detail.questions.get(i).question_answer + "\n";

                                                bean.stackholder_detail.headerValue = headerValue;
                                            }

                                    } else {
                                        // An unanswered question stores the header built so far,
                                        // so a detail whose first question is unanswered starts
                                        // with an empty header.
                                        bean.stackholder_detail.headerValue = headerValue;
                                    }
                                }

                                // Stores the detail with its header and location through the
                                // shared view-detail writer.
                                setStakeholderDetail(bean.stackholder_detail);
                            }

                            List<StakeHolderListModel> stackholderListModel = new ArrayList<>();
                            if (bean.stackholder_detail != null) {
                                stackholderListModel.add(bean.stackholder_detail);
                            }

                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                PendingFollowQCTable pendingfollowQCTable = new PendingFollowQCTable(myDataBase);
                                // bean.stackholder_id keys the row; the list holds the detail when
                                // present and is empty otherwise.
                                pendingfollowQCTable.insertToTable(stackholderListModel, appSession.getUserId(), project_id, activity_id, subject_id, appSession.getRoleId(), bean.stackholder_id,0);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            // Fetched once per stakeholder entry, even when several entries share
                            // the same form.
                            getFollowUpFormDetails(project_id, activity_id, subject_id, bean.followup_form_id);

                        }


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * -------------save form list in the local database ------------------
     */

    private void saveFormListLocal(FormDetailModel item) {
        // Copies the listing fields of a downloaded form into a fresh FormDetailModel and stores
        // it as a blank form list row.
        FormDetailModel detailModel = new FormDetailModel();
        detailModel.form_id = item.form_id;
        detailModel.project_id = item.project_id;
        detailModel.form_name = item.form_name;
        detailModel.form_key = item.form_key;
        detailModel.form_description = item.form_description;
        detailModel.form_type = item.form_type;
        detailModel.role = item.role;
        detailModel.project_role_type = item.project_role_type;
        detailModel.activity = item.activity;
        detailModel.subject = item.subject;
        detailModel.status = item.status;
        detailModel.form_order = item.form_order;
        detailModel.form_question_type = item.form_question_type;
        detailModel.created_on = item.created_on;
        detailModel.updated_on = item.updated_on;

        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeHolderFormListTable table = new StakeHolderFormListTable(myDataBase);
            // Stored for stakeholder "-1", the value this class uses for blank forms throughout.
            table.insertToTableSingle(detailModel, appSession.getUserId(), "-1", 1, appSession.getRoleId());
            // closeDb runs after each single insert; later writes go through the isOpen checks and
            // reopen the handle when they find it closed.
            table.closeDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ------------- Handling Facility based data methods  ------------------
     */

    private void setDBFacilityBased(List<AreaStateListModel> list, String clusterId, String project_id) {
        // For each facility in one cluster, stores its location data, then stores the cluster's
        // facility id and name list in one insert.
        List<FacilityData> facilityData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            FacilityData data = new FacilityData();
            data.facility_id = list.get(i).facility_id;
            data.facility_name = list.get(i).facility_name;
            facilityData.add(data);

            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Location rows carry the facility id and name plus the cluster and project ids,
                // so they can be read back per facility.
                new FacilityBasedTable(myDataBase).insertToTable(list.get(i).facility_location_data, appSession.getUserId(), list.get(i).facility_id, list.get(i).facility_name, clusterId, project_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Written after the loop, so the list holds every facility that was read, even those
            // whose location insert failed.
            new FacilityListTable(myDataBase).insertToTable(facilityData, appSession.getUserId(), clusterId, project_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ------------- Handling the location based data from the server  ------------------
     */

    private void setDBLocationBased(List<AreaStateListModel> list, String clusterId, String project_id) {
        // Stores the area tree of one cluster level by level. StateListTable gets the list;
        // DistrictListTable gets each state's state_data with its state_id; BlocksListTable each
        // district_data with its district_id; VillageListTable each block_data with its block_id;
        // SubDivisionListTable each village_data with its village_id. Every row is so linked to
        // its parent's id.
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new StateListTable(myDataBase).insertToTable(list, appSession.getUserId(), clusterId, project_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Levels below a missing or empty child list are skipped.
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).state_data != null && list.get(i).state_data.size() > 0) {

                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    new DistrictListTable(myDataBase).insertToTable(list.get(i).state_data, appSession.getUserId(), list.get(i).state_id, clusterId, project_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int j = 0; j < list.get(i).state_data.size(); j++) {

                    if (list.get(i).state_data.get(j).district_data != null &&
                            list.get(i).state_data.get(j).district_data.size() > 0) {

                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new BlocksListTable(myDataBase).insertToTable(list.get(i).state_data.get(j).district_data, appSession.getUserId(), clusterId, list.get(i).state_data.get(j).district_id, project_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int k = 0; k < list.get(i).state_data.get(j).district_data.size(); k++) {

                            if (list.get(i).state_data.get(j).district_data.get(k).block_data != null &&
                                    list.get(i).state_data.get(j).district_data.get(k).block_data.size() > 0) {


                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    new VillageListTable(myDataBase).insertToTable(list.get(i).state_data.get(j).district_data.get(k).block_data, appSession.getUserId(), clusterId, list.get(i).state_data.get(j).district_data.get(k).block_id, project_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                for (int l = 0; l < list.get(i).state_data.get(j).district_data.get(k).block_data.size(); l++) {

                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new SubDivisionListTable(myDataBase).insertToTable(list.get(i).state_data.get(j).district_data.get(k).block_data.get(l).village_data, appSession.getUserId(), list.get(i).state_data.get(j).district_data.get(k).block_data.get(l).village_id, clusterId, project_id);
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

    //---------------- Closing location based data method  ------------------


    /**
     * ---------------- Set daily report local database -----------------------------
     */

    private void setDailyReportFormDB(ProjectListModel model) {
        // form_id stays empty when any part of the path to it is missing; the questions are still
        // stored with that empty id.
        String form_id = "";
        if (model.project_detail != null
                && model.project_detail.daily_report_form != null
                && model.project_detail.daily_report_form.formDetail!= null
                && model.project_detail.daily_report_form.formDetail.form_id != null){
            form_id = model.project_detail.daily_report_form.formDetail.form_id;
        }

        if (model.project_detail != null && model.project_detail.daily_report_form != null) {
            // The delete runs only when new questions exist, so an empty list keeps the previous
            // rows for the project.
            if (model.project_detail.daily_report_form.questionList != null && model.project_detail.daily_report_form.questionList.size() > 0) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DailyReportFormNewTable dailyReportFormTable = new DailyReportFormNewTable(myDataBase);
                    dailyReportFormTable.deleteItems(appSession.getUserId(), model.project_detail.project_id , appSession.getRoleId(), appSession.getUserLanguageId());
                    dailyReportFormTable.insertToTable(model.project_detail.daily_report_form.questionList, appSession.getUserId(), model.project_detail.project_id, appSession.getRoleId(), appSession.getUserLanguageId(),form_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //---------------- Closing Setting daily report local database -----------------------------

    /**
     * ---------------- Saving the level settings of the project --------------------------
     */

    private void setLevel(List<LevelModel> finalDataList) {
        // Stores each level's settings rows with its project, activity, subject and level name; a
        // writable handle is fetched from DbHelper before every level, and a failing level is
        // skipped.
        for (LevelModel model : finalDataList) {
            try {
                myDataBase.isOpen();
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                new LevelSettingTable(myDataBase).insertToTable(model.level_setting_data, appSession.getUserId(), model.project_id, model.activity_id, model.subject_id, model.level_name);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Callers pass project_role_id as projectRole and "DC" or "QC" as projectRolId; both are
     * forwarded unchanged.
     */
    private void setProjectActivityDB(List<ProjectActivityListModel> projectActivitysList, String projectId, String projectRole, String projectRolId) {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new CollectorProjectActivityTable(myDataBase).insertToTable(projectActivitysList, appSession.getUserId(), projectId, appSession.getRoleId(), projectRole, projectRolId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a project's clusters, then each cluster's facility and location trees; a cluster with
     * neither list adds only its cluster row.
     */
    private void setProjectAreaList(ProjectListModel project) {


        if (project.user_areas != null && project.user_areas.size() > 0) {

            try {

                // ClusterListTable is built from the context rather than the shared handle.
                new ClusterListTable(mContext).insertToTable(project.user_areas, appSession.getUserId(), appSession.getRoleId(), project.project_id);

            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < project.user_areas.size(); i++) {

                if (project.user_areas.get(i).facility_based_data != null && project.user_areas.get(i).facility_based_data.size() > 0) {
                    setDBFacilityBased(project.user_areas.get(i).facility_based_data, project.user_areas.get(i).cluster_id, project.project_id);
                }

                if (project.user_areas.get(i).location_data != null && project.user_areas.get(i).location_data.size() > 0) {
                    setDBLocationBased(project.user_areas.get(i).location_data, project.user_areas.get(i).cluster_id, project.project_id);
                }

            }
        }
    }


    /**
     * ------------ Fetching the QC type 2 questions and saving them in the local database -----------------
     */


    private void setQC2FormData(String btach_id, String stakeholder_id) {
        // Fetches the type 2 QC questions of one batch and stakeholder and stores them tagged
        // "QC2". Project, activity and subject come from the session's current values, not from
        // the list being processed.
        QcTypeQuestionRequest request = new QcTypeQuestionRequest();
        request.user_id = appSession.getUserId();
        request.btach_id = btach_id;
        request.language_id = appSession.getUserLanguageId();
        request.stakeholder_id = stakeholder_id;
        String url = AppConstant.getBaseUrl(mContext) + "api/Qc/qc_type2_questions";
        String result = new WebApiConnection(mContext).getServiceResponse(url, new Gson().toJsonTree(request).toString(), "POST", false, "");
        if (result != null) {
            try {
                Log.e("Response: ", result);
                ApiResponse response = new Gson().fromJson(result, ApiResponse.class);
                if (response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {
                    if (response.questionDetail != null && response.questionDetail.size() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                            formActivityQuestionsTable.insertToTable(response.questionDetail, appSession.getUserId(),
                                    appSession.getRoleId(), appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(),
                                    stakeholder_id, appSession.getUserLanguageId(), "QC2",0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty question list or a non-200 code only shows the server message,
                        // if any.
                        if (response.responseMessage != null) {
                            CommonUtils.showToast(mContext, response.responseMessage, false);
                        }
                    }
                } else {
                    if (response.responseMessage != null) {
                        CommonUtils.showToast(mContext, response.responseMessage, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the supervisor's QC project tree: clears the image list, inserts the projects, then
     * per project requests the approval lists and per activity and subject stores the activity,
     * subject, pending QC stakeholders and blank forms. The blank form list collected across all
     * subjects is written once at the end.
     */
    private void setQCOfflineDB(List<ProjectListModel> data){
        if(!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        try {
            // Clears the user's image rows; the blank forms below add them back.
            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext,myDataBase);
            allDownloadedImageTable.deleteItems(appSession.getUserId());
        }catch (Exception e){
            e.printStackTrace();
        }
        List<ProjectListModel> arrProjects;
        arrProjects = new ArrayList<>();
        List<ActivitySubjectListModel> arrActivitySubjectModels;
        arrActivitySubjectModels = new ArrayList<>();
        List<FormListModel> arrFormListModels;
        arrFormListModels = new ArrayList<>();

        for (ProjectListModel projectListModel : data) {
            arrProjects.add(projectListModel.project_detail);
        }

        try {
            if(!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
            collectorAssignedProjectTable.insertToTable(arrProjects,appSession.getUserId(),appSession.getRoleId());
        }catch (Exception e){
            e.printStackTrace();
        }

        if(data.size()>0) {
            for (int i = 0; i < data.size(); i++) {
                ProjectListModel projectListModel = data.get(i);
                if (projectListModel.project_detail != null) {

                    // Starts the approval download with "pending"; it continues itself with
                    // "completed".
                    callApiForApprovalRequestSv(projectListModel.project_detail.project_id, "pending");

                    if (data.get(i).project_detail.activityList != null && data.get(i).project_detail.activityList.size() > 0) {
                        for (int j = 0; j < data.get(i).project_detail.activityList.size(); j++) {
                            try {
                                List<ProjectActivityListModel> arrProjectActListModels = new ArrayList<>();
                                arrProjectActListModels.add(data.get(i).project_detail.activityList.get(j).activity_detail);
                                setProjectActivityDB(arrProjectActListModels, data.get(i).project_detail.project_id, data.get(i).project_detail.project_role_id,"QC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (data.get(i).project_detail.activityList.get(j).subject_list != null && data.get(i).project_detail.activityList.get(j).subject_list.size() > 0) {
                                for (int k = 0; k < data.get(i).project_detail.activityList.get(j).subject_list.size(); k++) {
                                    try {
                                        // One list object is cleared and reused per subject, so
                                        // each setSubjectDB call writes only the current subject.
                                        arrActivitySubjectModels.clear();
                                        arrActivitySubjectModels.add(data.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details);
                                        setSubjectDB(arrActivitySubjectModels, data.get(i).project_detail.project_id, data.get(i).project_detail.project_role_id,"QC");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {

                                        if (data.get(i).project_detail.activityList.get(j).subject_list.get(k).stackholderList != null && data.get(i).project_detail.activityList.get(j).subject_list.get(k).stackholderList.size() > 0) {
                                            setQCStakeholderList(data.get(i).project_detail.activityList.get(j).subject_list.get(k).stackholderList,
                                                    data.get(i).project_detail.project_id,
                                                    data.get(i).project_detail.activityList.get(j).activity_detail.activity_id,
                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist != null && data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.size() > 0) {

                                        try {
                                            // Collected for the single insert after all projects;
                                            // nothing in this list is written per subject.
                                            arrFormListModels.addAll(getQCFormListDB(data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        // any failure here stops processing the remaining forms of this subject
                                        try {
                                            for (int m = 0; m < data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.size(); m++) {
                                                if (data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m) != null
                                                        && data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData != null) {
                                                    if (data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                                        if (data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).mainSectionList != null && data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).mainSectionList.size() > 0) {
                                                            setStudyFormGroupWise(data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).mainSectionList,
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.project_id,
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.activity,
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.subject,
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.form_id,
                                                                    "Study Form",
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.form_preview,
                                                                    "-1",
                                                                    "");
                                                        }
                                                        // navigateToNext runs after each grouped, sectioned
                                                        // or flat form with questions, so its downloads
                                                        // repeat once per such form.
                                                        navigateToNext();
                                                    }
                                                    else if (data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                                        if (data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).mainSectionList != null && data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).mainSectionList.size() > 0) {
                                                            setStudyFormSectionWise(data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).mainSectionList,
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.project_id,
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.activity,
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.subject,
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.form_id,
                                                                    "Study Form",
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.form_preview,
                                                                    "-1",
                                                                    "");
                                                        }
                                                        navigateToNext();
                                                    }
                                                    else if ((data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).questionDetail != null && data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).questionDetail.size() > 0)) {
                                                        try {
                                                            if (!myDataBase.isOpen())
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                                            // The blank form's rows tagged "QC1" for this form id
                                                            // are deleted before the new question list is inserted, so a
                                                            // repeat download replaces the rows instead of
                                                            // adding duplicates.
                                                            formActivityQuestionsTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.project_id, data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.activity, data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.subject, data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                                            formActivityQuestionsTable.insertToTable(data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).questionDetail, appSession.getUserId(), appSession.getRoleId(),
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.project_id,
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.activity,
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.subject, "-1", appSession.getUserLanguageId(),
                                                                    "QC1",
                                                                    data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.form_preview);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            if (!myDataBase.isOpen())
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            AllDownloadedImageTable allDownloadedImages = new AllDownloadedImageTable(mContext, myDataBase);
                                                            Gson gson = new Gson();
                                                            // Image entries from the questions go to the
                                                            // download list after the question rows.
                                                            List<String> arrDownloadedImageURLs = extractUrls(gson.toJsonTree(data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).questionDetail).toString());
                                                            allDownloadedImages.insertToTable(arrDownloadedImageURLs, appSession.getUserId());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        navigateToNext();
                                                    }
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
            }
        }

        try{
            if(!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
            // Every collected form is inserted for stakeholder "-1" in one call, after the project
            // loop.
            stakeHolderFormListTable.insertToTable(arrFormListModels,appSession.getUserId(),"-1",1, appSession.getRoleId(),1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Prepares each QC stakeholder for storage: fetches type 2 questions when needed, stores its
     * detail rows, builds a header text and a location id and name from its first area, then
     * inserts the whole list as pending QC rows in one call.
     */
    private void setQCStakeholderList(List<StakeHolderListModel> stakeholderList, String projectID, String activityId, String subject_id) {

        String location_id = "";
        String location_name = "";
        for (int i = 0; i < stakeholderList.size(); i++) {
            arrLocation.clear();
            location_id = "";
            location_name = "";

            // Only stakeholders whose qc_type is "qc_type2", ignoring case, trigger the extra
            // question download.
            if (stakeholderList.get(i).qc_type != null && stakeholderList.get(i).qc_type.equalsIgnoreCase("qc_type2")) {
                setQC2FormData(stakeholderList.get(i).batch_id, stakeholderList.get(i).stackholder_id);
            }

            if (stakeholderList.get(i).area != null && stakeholderList.get(i).area.size() > 0) {
                arrLocation.addAll(stakeholderList.get(i).area);
            }

            // The details are read from stackholder_detail and, when that is empty or null, from
            // stakeholder_detail; the two spellings are separate fields.
            if (stakeholderList.get(i).stackholder_detail != null && stakeholderList.get(i).stackholder_detail.size() > 0) {
                String headerValueOnPendingQCCard = "";
                for (int j = 0; j < stakeholderList.get(i).stackholder_detail.size(); j++) {
                    // Runs once per detail entry with the same arguments; each run deletes and
                    // inserts the stakeholder's full view rows again.
                    setStakeholderView(stakeholderList.get(i).stackholder_detail, stakeholderList.get(i).stackholder_id, stakeholderList.get(i).form_id);
                    // Answers are appended one per line. The stored header is updated after
                    // entries 0 to 2 and after unanswered entries; an answered entry at index 3 or
                    // above reaches the running text, but the continue skips the store, so it
                    // appears only if a later unanswered entry stores it.
                    if (stakeholderList.get(i).stackholder_detail.get(j).question_answer != null && stakeholderList.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                        headerValueOnPendingQCCard = headerValueOnPendingQCCard + stakeholderList.get(i).stackholder_detail.get(j).question_answer + "\n";
                        if (j >= 3) {
                            headerValueOnPendingQCCard = headerValueOnPendingQCCard + "";
                            continue;
                        }
                    } else {
                        headerValueOnPendingQCCard = headerValueOnPendingQCCard + "";
                    }
                    stakeholderList.get(i).headerValue = headerValueOnPendingQCCard;
                }
            }else if (stakeholderList.get(i).stakeholder_detail != null && stakeholderList.get(i).stakeholder_detail.size() > 0) {
                String headerValueOnPendingQCCard = "";
                for (int j = 0; j < stakeholderList.get(i).stakeholder_detail.size(); j++) {
                    setStakeholderView(stakeholderList.get(i).stakeholder_detail, stakeholderList.get(i).stakeholder_id, stakeholderList.get(i).form_id);
                    if (stakeholderList.get(i).stakeholder_detail.get(j).question_answer != null && stakeholderList.get(i).stakeholder_detail.get(j).question_answer.length() > 0) {
                        headerValueOnPendingQCCard = headerValueOnPendingQCCard + stakeholderList.get(i).stakeholder_detail.get(j).question_answer + "\n";
                        if (j >= 3) {
                            headerValueOnPendingQCCard = headerValueOnPendingQCCard + "";
                            continue;
                        }
                    } else {
                        headerValueOnPendingQCCard = headerValueOnPendingQCCard + "";
                    }
                    stakeholderList.get(i).headerValue = headerValueOnPendingQCCard;
                }
            }

            if (arrLocation != null && arrLocation.size() > 0) {
                // Ids join with commas from state and district, adding block, village and subunit
                // only when non-empty. Example: state 1, district 4, empty block, village 9 gives
                // "1,4,9".
                location_id = arrLocation.get(0).stateId + "," + arrLocation.get(0).districtId;
                if (arrLocation.get(0).blockId != null && arrLocation.get(0).blockId.length() > 0) {
                    location_id = location_id + "," + arrLocation.get(0).blockId;
                }
                if (arrLocation.get(0).villageId != null && arrLocation.get(0).villageId.length() > 0) {
                    location_id = location_id + "," + arrLocation.get(0).villageId;
                }
                if (arrLocation.get(0).subunitId != null && arrLocation.get(0).subunitId.length() > 0) {
                    location_id = location_id + "," + arrLocation.get(0).subunitId;
                }

                location_name = arrLocation.get(0).stateName + "," + arrLocation.get(0).districtName;
                if (arrLocation.get(0).blockName != null && arrLocation.get(0).blockName.length() > 0) {
                    location_name = location_name + "," + arrLocation.get(0).blockName;
                }
                if (arrLocation.get(0).villageName != null && arrLocation.get(0).villageName.length() > 0) {
                    location_name = location_name + "," + arrLocation.get(0).villageName;
                }
                if (arrLocation.get(0).subunitName != null && arrLocation.get(0).subunitName.length() > 0) {
                    location_name = location_name + "," + arrLocation.get(0).subunitName;
                }
            }
            // location_id, location_name and arrLocation are reset for each stakeholder, so one
            // without an area gets empty strings.
            stakeholderList.get(i).locationId = location_id;
            stakeholderList.get(i).locationName = location_name;
            // The detail writer runs after the location is set on the model.
            setStakeholderDetail(stakeholderList.get(i));

        }
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            PendingQCTable qcTable = new PendingQCTable(myDataBase);
            // One insert for the whole list, after every stakeholder was prepared.
            qcTable.insertToTable(stakeholderList, appSession.getUserId(), projectID, activityId, subject_id, appSession.getRoleId(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces a stakeholder's view rows with its detail answers, its status and a location text.
     * The delete and insert take the id matching whichever detail field is filled: stackholder_id
     * with stackholder_detail, else stakeholder_id with stakeholder_detail.
     */
    private void setStakeholderDetail(StakeHolderListModel s) {

        String locationId = "";
        String locationName = "";
        List<LocationModel> arrServiceAddStakeHolder = new ArrayList<>();
        arrServiceAddStakeHolder.clear();
        if (s.area != null && s.area.size() > 0) {
            arrServiceAddStakeHolder.addAll(s.area);
        }
        String status = "";

        // Each area overwrites the strings, so the last area wins. Unlike setQCStakeholderList,
        // all five parts are always joined; a null part appears as the text "null", as in
        // "1,4,null,9,2".
        for (int pq = 0; pq < arrServiceAddStakeHolder.size(); pq++) {
            locationId = arrServiceAddStakeHolder.get(pq).stateId + "," + arrServiceAddStakeHolder.get(pq).districtId + "," + arrServiceAddStakeHolder.get(pq).blockId + "," + arrServiceAddStakeHolder.get(pq).villageId + "," + arrServiceAddStakeHolder.get(pq).clusterId;
            locationName = arrServiceAddStakeHolder.get(pq).stateName + "," + arrServiceAddStakeHolder.get(pq).districtName + "," + arrServiceAddStakeHolder.get(pq).blockName + "," + arrServiceAddStakeHolder.get(pq).villageName + "," + arrServiceAddStakeHolder.get(pq).clusterName;
        }

        // status stays empty when the model has none.
        if (s.status != null && s.status.length() > 0) {
            status = s.status;
        }

        if (s.stackholder_detail != null && s.stackholder_detail.size() > 0) {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
            try {
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), s.stackholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(s.stackholder_detail, appSession.getUserId(), status, s.stackholder_id, s.form_id, locationId, locationName, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (s.stakeholder_detail != null && s.stakeholder_detail.size() > 0) {

            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
            try {
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), s.stakeholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(s.stakeholder_detail, appSession.getUserId(), status, s.stakeholder_id, s.form_id, locationId, locationName, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Replaces the view rows for one id with an empty status and location; callers pass a
     * stakeholder id and a form id in the studyId and menuName positions.
     */
    private void setStakeholderView(List<AnswerFormData> stakeholderArray, String studyId, String menuName) {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
            stakeholderViewDetailTable.deleteItems(appSession.getUserId(), studyId, appSession.getRoleId());
            stakeholderViewDetailTable.insertToTable(stakeholderArray, appSession.getUserId(), "", studyId, menuName, "", "", appSession.getUserLanguageId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a grouped form. It first replaces the form's group and section list, then for each
     * group collects image entries and replaces that group's question rows in the table chosen by
     * activityName. Callers pass project id, activity, subject, form id, a type key, form_preview,
     * a stakeholder id ("-1" for blanks) and a tracking id, in that order.
     */
    private void setStudyFormGroupWise(List<GroupSectionWiseModel> groupSectionList,
                                       String studyId, String villageId, String districtId, String siteId, String activityName, int visitCount,
                                       String subjectId, String subjectSiteId) {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDataBase);
            // Clears the form's group and section rows for this user, role and stakeholder before
            // inserting the new list.
            sectionGroupWiseTable.deleteFromTable(
                    appSession.getUserId(), appSession.getRoleId(), studyId,
                    villageId, districtId, siteId, subjectId);

            sectionGroupWiseTable.insertToTable(
                    groupSectionList, appSession.getUserId(),
                    appSession.getRoleId(), studyId, villageId,
                    districtId, siteId,
                    subjectId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One model per group, the first one selected; the loop below runs once per model, the
        // same count as groupSectionList.
        List<HorizontalModel> horizontalModels = new ArrayList<>();
        for (int horIndex = 0; horIndex < groupSectionList.size(); horIndex++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = groupSectionList.get(horIndex).groupName;
            if (horIndex == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            horizontalModels.add(horizontalModel);
        }
        for (int rowIndex = 0; rowIndex < horizontalModels.size(); rowIndex++) {
            try{
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new AllDownloadedImageTable(mContext, myDataBase)
                        .insertToTable(extractUrls(
                                new GsonBuilder().disableHtmlEscaping().create().toJson(groupSectionList.get(rowIndex).groupSectionQuestionList)),
                                appSession.getUserId());
            }catch (Exception e){
                e.printStackTrace();
            }
            // Each group has its own try, so a failing group leaves the others stored.
            try {
                // The key picks table and tag: followup, potential, Study Form and Tracking Form
                // use "QC1", Medical Report Form "MR", Contact Us Form "CF", and details_screening
                // "DS". An unknown key stores only the images.
                if (activityName.equalsIgnoreCase("followup")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    // Old rows are deleted by sectionId when present, else by groupId; with
                    // neither, the insert runs without a delete.
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        followUpQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        followUpQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    followUpQuestionAnswerTable.insertToTable(groupSectionList.get(rowIndex).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(),
                            studyId, villageId, districtId, subjectId,
                            appSession.getUserLanguageId(), "QC1", visitCount);
                } else if (activityName.equalsIgnoreCase("potential")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        potentialFollowUpQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        potentialFollowUpQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    potentialFollowUpQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList, appSession.getUserId(),
                            appSession.getRoleId(), studyId, villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "QC1", visitCount);
                } else if (activityName.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        formActivityQuestionsTable.deleteItemsBySectionId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        formActivityQuestionsTable.deleteItemsByGroupId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    formActivityQuestionsTable.insertToTable(groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(),
                            appSession.getRoleId(),
                            studyId, villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "QC1", visitCount);
                } else if (activityName.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        trackingQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId,
                                districtId, siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        trackingQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    // Only the tracking and medical inserts also receive the tracking id passed as
                    // subjectSiteId.
                    trackingQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId,
                            appSession.getUserLanguageId(), "QC1", subjectSiteId, visitCount);
                } else if (activityName.equalsIgnoreCase("Medical Report Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId,
                                districtId, siteId,
                                appSession.getUserLanguageId(), "MR", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "MR", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    medicalFormQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId,
                            appSession.getUserLanguageId(), "MR", visitCount, subjectSiteId);
                } else if (activityName.equalsIgnoreCase("Contact Us Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable =
                            new ContactInfoFormQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId,
                                districtId, siteId,
                                appSession.getUserLanguageId(), "CF", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "CF", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    contactInfoFormQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId,
                            appSession.getUserLanguageId(), "CF", visitCount);
                } else if (activityName.equalsIgnoreCase("details_screening")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable =
                            new DetailScreeningQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId,
                                districtId, siteId,
                                appSession.getUserLanguageId(), "DS", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId,
                                districtId, siteId,
                                appSession.getUserLanguageId(), "DS", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    detailScreeningQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId,
                            appSession.getUserLanguageId(), "DS", visitCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors setStudyFormGroupWise for sectioned forms: the same argument order, list
     * replacement, image collection and key-to-table choice; only the potential insert differs,
     * passing "-1" in the stakeholder position.
     */
    private void setStudyFormSectionWise(List<GroupSectionWiseModel> groupSectionList,
                                         String studyId, String villageId, String districtId, String siteId, String activityName, int visitCount,
                                         String subjectId, String subjectSiteId) {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDataBase);
            sectionGroupWiseTable.deleteFromTable(
                    appSession.getUserId(), appSession.getRoleId(), studyId,
                    villageId, districtId, siteId, subjectId);

            sectionGroupWiseTable.insertToTable(groupSectionList,
                    appSession.getUserId(), appSession.getRoleId(), studyId,
                    villageId, districtId, siteId, subjectId,
                    appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<HorizontalModel> horizontalModels = new ArrayList<>();
        for (int horIndex = 0; horIndex < groupSectionList.size(); horIndex++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = groupSectionList.get(horIndex).groupName;
            if (horIndex == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            horizontalModels.add(horizontalModel);
        }

        for (int rowIndex = 0; rowIndex < horizontalModels.size(); rowIndex++) {
            try{
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new AllDownloadedImageTable(mContext, myDataBase)
                        .insertToTable(extractUrls(
                                new GsonBuilder().disableHtmlEscaping().create().toJson(groupSectionList.get(rowIndex).groupSectionQuestionList).toString()),
                                appSession.getUserId());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (activityName.equalsIgnoreCase("followup")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        followUpQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        followUpQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    followUpQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId,
                            appSession.getUserLanguageId(), "QC1", visitCount);
                } else if (activityName.equalsIgnoreCase("potential")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        potentialFollowUpQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        potentialFollowUpQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    potentialFollowUpQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList, appSession.getUserId(),
                            appSession.getRoleId(), studyId, villageId, districtId, "-1",
                            appSession.getUserLanguageId(), "QC1", visitCount);
                } else if (activityName.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        formActivityQuestionsTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        formActivityQuestionsTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }

                    formActivityQuestionsTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "QC1", visitCount);
                } else if (activityName.equalsIgnoreCase("Tracking Form")) {
                    Log.e("Tracking : ", "Section Wise ");
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        trackingQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        trackingQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    trackingQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "QC1", subjectSiteId, visitCount);
                } else if (activityName.equalsIgnoreCase("Medical Report Form")) {
                    Log.e("Medical : ", "Section Wise ");
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "MR", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "MR", subjectId, groupSectionList.get(rowIndex).groupId);
                    }

                    medicalFormQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "MR", visitCount, subjectSiteId);
                } else if (activityName.equalsIgnoreCase("Contact Us Form")) {
                    Log.e("Contact Us Form : ", "Section Wise ");
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "CF", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "CF", subjectId, groupSectionList.get(rowIndex).groupId);
                    }

                    contactInfoFormQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "CF", visitCount);
                }else if (activityName.equalsIgnoreCase("details_screening")) {
                    Log.e("Details Screening : ", "Section Wise ");
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "DS", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "DS", subjectId, groupSectionList.get(rowIndex).groupId);
                    }

                    detailScreeningQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "DS", visitCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Callers pass the project id, project_role_id and a "DC" or "QC" tag in the studyId,
     * villageId and districtId positions.
     */
    private void setSubjectDB(List<ActivitySubjectListModel> subjectArray, String studyId, String villageId, String districtId) {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDataBase);
            collectorActivitySubjectTable.insertToTable(
                    subjectArray, appSession.getUserId(),
                    studyId, appSession.getRoleId(),
                    villageId, districtId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Downloads the user's stakeholders of one status for a project subject and stores them in
     * that status's table, then stores every stakeholder's detail rows. On a 200 reply, when
     * isToBeNavigate is true and the role is the collector, it then calls navigateToNext, whether
     * or not the list was empty.
     */
    public void StakeHolderAsync(String status, String projId, String role_type, String activityId,
                                 String subjectId, boolean isToBeNavigate) {
        String result = "";

        JsonObject jobject = new JsonObject();
        jobject.addProperty("stakeholder_status", status);
        jobject.addProperty("user_id", appSession.getUserId());
        jobject.addProperty("project_id", projId);
        jobject.addProperty("activity_id", activityId);
        jobject.addProperty("project_role_type", role_type);
        jobject.addProperty("subject_id", subjectId);
        jobject.addProperty("language_id", appSession.getUserLanguageId());

        WebApiConnection webApiClass = new WebApiConnection(mContext);
        msgText = "Downloading Stakeholder list Data for " + status + " status..";
        ((Activity) mContext).runOnUiThread(runnable);
        result = webApiClass.getServiceResponse(AppConstant.getBaseUrl(mContext) +
                        "api/Stackholder/stackHolderListNew", new Gson().toJson(jobject).toString(),
                "POST", false, "");

        if (result != null) {
            try {
                Log.e("Response: ", result + "");
                ApiResponse response = new Gson().fromJson(result, ApiResponse.class);
                if (response != null) {
                    if (response.responseCode != null) {
                        if (response.responseCode.equalsIgnoreCase("200")) {
                            if (response.stackholderList != null && response.stackholderList.size() > 0) {
                                // Status picks the table: pending, completed, household_lock,
                                // refusal, potential, eligibility and transfer_in each replace
                                // their own rows; any other status stores only the detail rows
                                // below.
                                if (status.equalsIgnoreCase("pending")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PendingStakeHolderListTable pendingListTable = new PendingStakeHolderListTable(myDataBase);
                                        // Rows for this user, project, activity, subject and role
                                        // are deleted before the insert, so each sync replaces the
                                        // pending set.
                                        pendingListTable.deleteItems(appSession.getUserId(), projId, activityId, subjectId, 1,
                                                appSession.getRoleId());
                                        pendingListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    for (StakeHolderListModel listModel : response.stackholderList) {
                                        if (listModel.area != null) {
                                            if (listModel.area.size() > 0) {
                                                // A stakeholder whose first area has a cluster id
                                                // also gets a pending count row, replacing any
                                                // earlier row for the same cluster and stakeholder.
                                                if (listModel.area.get(0).clusterId != null) {

                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        ClusterStackCountTable countTable = new ClusterStackCountTable(myDataBase);
                                                        countTable.deleteItems(appSession.getUserId(), listModel.area.get(0).clusterId, listModel.stackholder_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        ClusterStackCountTable countTable = new ClusterStackCountTable(myDataBase);
                                                        ClusterStackCountModel countModel = new ClusterStackCountModel();

                                                        countModel.clusterId = listModel.area.get(0).clusterId;
                                                        countModel.stackHolderId = listModel.stackholder_id;

                                                        countTable.insertToTable(countModel, "pending", appSession.getUserId());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else if (status.equalsIgnoreCase("completed")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        CompletedStakeholderListTable completedStakeholderListTable = new
                                                CompletedStakeholderListTable(myDataBase);
                                        completedStakeholderListTable.deleteItems(appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId());
                                        completedStakeholderListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (status.equalsIgnoreCase("household_lock")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HouseHoldLockListTable houseHoldLockListTable = new
                                                HouseHoldLockListTable(myDataBase);
                                        houseHoldLockListTable.deleteItems(appSession.getUserId(), projId, activityId, subjectId,
                                                1, appSession.getRoleId());
                                        houseHoldLockListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (status.equalsIgnoreCase("refusal")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        RefusalStakeHolderListTable refusalStakeHolderListTable = new
                                                RefusalStakeHolderListTable(myDataBase);
                                        refusalStakeHolderListTable.deleteItems(appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId());
                                        refusalStakeHolderListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (status.equalsIgnoreCase("potential")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PotentialCaseStakeHolderListTable potentialCaseStakeHolderListTable = new
                                                PotentialCaseStakeHolderListTable(myDataBase);
                                        potentialCaseStakeHolderListTable.deleteItems(appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId());
                                        potentialCaseStakeHolderListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (status.equalsIgnoreCase("eligibility")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        EligibleListTable eligibleListTable = new EligibleListTable(myDataBase);
                                        eligibleListTable.deleteItems(appSession.getUserId(), projId, activityId, subjectId, 1,
                                                appSession.getRoleId());
                                        eligibleListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (status.equalsIgnoreCase("transfer_in")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        TransferredInStakeholderListTable transferredListTable = new
                                                TransferredInStakeholderListTable(myDataBase);
                                        // transfer_in rows are deleted and inserted with fewer
                                        // keys than the other statuses.
                                        transferredListTable.deleteItems(appSession.getUserId(), projId, activityId, subjectId,
                                                appSession.getRoleId());
                                        transferredListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                for (int i = 0; i < response.stackholderList.size(); i++) {
                                    try {
                                        // Details of every stakeholder in the list, whatever the
                                        // status, are replaced here, with the first area's cluster
                                        // name or an empty name.
                                        if (response.stackholderList.get(i).area != null &&
                                                response.stackholderList.get(i).area.size() > 0) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            PendingStakholderDetailsTable pendingStakholderDetailsTable = new
                                                    PendingStakholderDetailsTable(myDataBase);
                                            pendingStakholderDetailsTable.deleteItems(response.stackholderList.get(i).stackholder_id);
                                            pendingStakholderDetailsTable.insertToTable(response.stackholderList.get(i).stackholder_detail,
                                                    response.stackholderList.get(i).stackholder_id, response.stackholderList.get(i).area.get(0).clusterName);
                                        } else {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            PendingStakholderDetailsTable pendingStakholderDetailsTable = new
                                                    PendingStakholderDetailsTable(myDataBase);
                                            pendingStakholderDetailsTable.deleteItems(response.stackholderList.get(i).stackholder_id);
                                            pendingStakholderDetailsTable.insertToTable(response.stackholderList.get(i).stackholder_detail,
                                                    response.stackholderList.get(i).stackholder_id, "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                for (int i = 0; i < response.stackholderList.size(); i++) {
                                    // View rows are then written from the same list.
                                    setStakeholderDetail(response.stackholderList.get(i));
                                }

                                // Navigation happens only after the list has been stored;
                                // getStackHolderList asks for it only on the completed call of the
                                // final subject.
                                if (isToBeNavigate) {
                                    if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                                        navigateToNext();
                                    }
                                    Log.e("Navigation: ", "5");
                                }
                            } else {
                                if (isToBeNavigate) {
                                    if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                                        navigateToNext();
                                    }
                                    Log.e("Navigation: ", "5");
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

    @Override
    protected Object doInBackground(Object... params) {
        // Both branches run the same four downloads first, in one try, so an exception that
        // escapes one of them skips the later ones.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
            try {
                getAllMedical();
                callApiGetFollowUpDcOffline();
                callApiGetDcOffline();
                callApiGetImageAns();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                getAllMedical();
                callApiGetFollowUpDcOffline();
                callApiGetDcOffline();
                callApiGetImageAns();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Other roles then fetch tracking assignments before the QC data; getQCDBService can
            // reach navigateToNext, which reads the subjects getSvTrackingConfiguration stored in
            // trackingSubjectList.
            getSvTrackingConfiguration();
            getQCDBService();
        }
        // onPostExecute only dismisses the dialog and handles the login case, whatever this
        // returns.
        return null;
    }







    /**
     * Pages through the stakeholder-wise form lists of one subject and status, 20 per page. For
     * each stakeholder it replaces its form list rows and stores the answers of forms marked
     * incomplete or partially and of its contact form, all keyed by the stakeholder id.
     */
    public void getFormList(String projectId, String activityId, String subjectId, String projectRoleId, String status) {
        // count starts at 1 so that the first page is always requested; the first 200 reply resets
        // it to the real page total.
        int count = 1;
        for (int i = 1; i <= count; i++) {
            FormListRequest f_request = new FormListRequest();
            f_request.user_id = appSession.getUserId();
            f_request.role_id = appSession.getRoleId();
            f_request.project_role_type = projectRoleId;
            f_request.project_id = projectId;
            f_request.activity_id = activityId;
            f_request.subject_id = subjectId;
            f_request.pageNumber = i;
            f_request.per_page = 20;
            f_request.stakeholder_status = status;

            WebApiConnection apiRequest = new WebApiConnection(mContext);
            String url = AppConstant.getBaseUrl(mContext) + "api/Stackholder/FormListNew";
            msgText = "Downloading Form list with status Data..";
            ((Activity) mContext).runOnUiThread(runnable);
            String response = apiRequest.getServiceResponse(url, new Gson().toJsonTree(f_request).toString(), "POST", false, "");

            // A null or non-200 reply leaves count and i unchanged, so the loop moves on to the
            // next page number, or ends after the first page if nothing was learned.
            if (response != null) {
                try {
                    Log.e("Response: ", response);
                    ApiResponse model = new Gson().fromJson(response, ApiResponse.class);
                    if (model.responseCode != null) {
                        if (model.responseCode.equalsIgnoreCase("200")) {
                            // Resets the loop bound to the pages of 20 the server's count fills.
                            // For example, 40 gives 2 and 45 gives 3.
                            count = model.count % 20 == 0 ? model.count / 20 : model.count / 20 + 1;
                            // i is moved to the page the server says it returned, and the loop's
                            // increment then asks for the next one. Example: a count of 45 gives 3
                            // pages; a reply for page 1 sets i to 1, and pages 2 and 3 follow.
                            i = model.pageNumber;

                            for (ApiResponse.FormListStakeholder stakeholder : model.form_list_stakeholder_wise) {
                                if (stakeholder.formlist != null) {
                                    if (stakeholder.formlist.size() > 0) {
                                        Log.e("Form List: ", new Gson().toJsonTree(stakeholder.formlist).toString());

                                        try {
                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            StakeHolderFormListTable table = new StakeHolderFormListTable(myDataBase);
                                            // The stakeholder's form list rows are deleted and
                                            // refilled from this page.
                                            table.deleteItems(appSession.getUserId(), stakeholder.stakeholder_id);
                                            table.insertToTable(stakeholder.formlist, appSession.getUserId(), stakeholder.stakeholder_id, 1, appSession.getRoleId(), 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        for (FormListModel list : stakeholder.formlist) {
                                            if (list.formDetail.status != null) {
                                                // Only forms whose status is incomplete or
                                                // partially, ignoring case, have answers to store;
                                                // other statuses keep only the list row.
                                                if (list.formDetail.status.equalsIgnoreCase("incomplete") || list.formDetail.status.toLowerCase().equalsIgnoreCase("partially")) {
                                                    if (list.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                                        // Passes the stakeholder id instead of "-1", so
                                                        // these rows hold that stakeholder's answers.
                                                        setStudyFormGroupWise(list.mainSectionList, list.formDetail.project_id, list.formDetail.activity, list.formDetail.subject, list.formDetail.form_id, "Study Form", list.formDetail.form_preview, stakeholder.stakeholder_id, "");
                                                    } else if (list.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                                        setStudyFormSectionWise(list.mainSectionList, list.formDetail.project_id, list.formDetail.activity, list.formDetail.subject, list.formDetail.form_id, "Study Form", list.formDetail.form_preview, stakeholder.stakeholder_id, "");
                                                    } else {
                                                        try {
                                                            if (!myDataBase.isOpen())
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                                            List<String> imageList = extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(list.questionDetail).toString());
                                                            allDownloadedImageTable.insertToTable(imageList, appSession.getUserId());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            if (!myDataBase.isOpen())
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                                            formActivityQuestionsTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), list.formDetail.project_id, list.formDetail.activity, list.formDetail.subject, list.formDetail.form_id, appSession.getUserLanguageId(), "QC1", stakeholder.stakeholder_id);
                                                            formActivityQuestionsTable.insertToTable(list.questionDetail, appSession.getUserId(), appSession.getRoleId(), list.formDetail.project_id, list.formDetail.activity, list.formDetail.subject, stakeholder.stakeholder_id, appSession.getUserLanguageId(),
                                                                    "QC1", list.formDetail.form_preview);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // contact us form
                                if (stakeholder.contact_us_ans != null) {
                                    // Contact form answers are stored for the stakeholder under
                                    // the "CF" tag through the same group, section or flat paths.
                                    if (stakeholder.contact_us_ans.questionDetail != null) {
                                        if (stakeholder.contact_us_ans.questionDetail.size() > 0) {
                                            if (stakeholder.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                                setStudyFormGroupWise(stakeholder.contact_us_ans.mainSectionList, stakeholder.contact_us_ans.formDetail.project_id, stakeholder.contact_us_ans.formDetail.activity, stakeholder.contact_us_ans.formDetail.subject, stakeholder.contact_us_ans.formDetail.form_id, "Contact Us Form", stakeholder.contact_us_ans.formDetail.form_preview, stakeholder.stakeholder_id, "");
                                            } else if (stakeholder.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                                setStudyFormSectionWise(stakeholder.contact_us_ans.mainSectionList, stakeholder.contact_us_ans.formDetail.project_id, stakeholder.contact_us_ans.formDetail.activity, stakeholder.contact_us_ans.formDetail.subject, stakeholder.contact_us_ans.formDetail.form_id, "Contact Us Form", stakeholder.contact_us_ans.formDetail.form_preview, stakeholder.stakeholder_id, "");
                                            } else {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                                    List<String> imageList = extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(stakeholder.contact_us_ans.questionDetail).toString());
                                                    allDownloadedImageTable.insertToTable(imageList, appSession.getUserId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    ContactInfoFormQuestionAnswerTable contact_us_table = new ContactInfoFormQuestionAnswerTable(myDataBase);
                                                    contact_us_table.deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(), stakeholder.contact_us_ans.formDetail.project_id, stakeholder.contact_us_ans.formDetail.activity, stakeholder.contact_us_ans.formDetail.subject, stakeholder.contact_us_ans.formDetail.form_id, appSession.getUserLanguageId(), "CF", stakeholder.stakeholder_id);
                                                    contact_us_table.insertToTable(stakeholder.contact_us_ans.questionDetail, appSession.getUserId(), appSession.getRoleId(), stakeholder.contact_us_ans.formDetail.project_id, stakeholder.contact_us_ans.formDetail.activity, stakeholder.contact_us_ans.formDetail.subject, stakeholder.stakeholder_id, appSession.getUserLanguageId(),
                                                            "CF", stakeholder.contact_us_ans.formDetail.form_preview);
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the stakeholder lists for pending, potential and completed status, then the form
     * lists for the same three statuses. flag makes only the completed call navigate, so
     * navigateToNext runs after all three lists and before the form lists.
     */
    public void getStackHolderList(String projectId, String projectRoleId, String activityId, String subjectId, boolean flag) {
        // Saved in the session before the downloads that follow.
        appSession.setTempProjectRoleId(projectRoleId);
        String[] status = {"pending", "potential", "completed"};
        for (int i = 0; i < 3; i++) {
            if (flag && i == 2) {
                StakeHolderAsync(status[i], projectId, projectRoleId, activityId, subjectId, true);
            } else
                StakeHolderAsync(status[i], projectId, projectRoleId, activityId, subjectId, false);
        }

        for (int i = 0; i < 3; i++) {
            getFormList(projectId, activityId, subjectId, projectRoleId, status[i]);
        }

    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs on the UI thread after doInBackground returns, whatever the downloads stored.
        super.onPostExecute(o);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // After a login sync the dashboard opens and finishAffinity closes this activity and those
        // below it in the same task.
        if (isLogin) {
            Intent intent = new Intent(mContext, DashboardFirstActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).finishAffinity();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onPostExecute already runs on the UI thread, so runOnUiThread runs this
                    // toast at once.
                    Toast.makeText(mContext, "Successfully logged in.", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Uses the same text as msgText's first value; later steps change it through runnable.
        progressDialog = ProgressDialog.show(mContext, null, "Please wait, Syncing data...");
    }
}
