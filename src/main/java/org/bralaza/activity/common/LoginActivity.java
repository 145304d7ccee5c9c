/*
 * Runs the login screen and holds the download chain that fills the local SQLite tables before the
 * dashboard opens. A tap on the login button validates the fields and requires an enabled location
 * provider. It then checks the credentials against the user stored in UserTable, or, when none is
 * stored, goes through a version check and loginService. The sync methods are Retrofit callbacks
 * that start further calls: projects lead to subjects, subjects to forms, forms to stakeholder
 * lists, and their results are written to many tables. The methods share AppSession ids, the
 * dialogSyncData progress dialog, count, trackingSubjectList and stakeHolderListModelList.
 * Completion is not counted from responses. Instead the last project, activity, subject or form in
 * a loop is flagged, and its branch calls navigateToNext, which starts the tracking downloads and
 * opens the dashboard after a fixed delay.
 */
package org.bralaza.activity.common;

import static org.bralaza.utils.CommonUtils.extractUrls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;


import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.ApprovalRequestTable;
import org.bralaza.database.BlocksListTable;
import org.bralaza.database.ClusterListTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.DistrictListTable;
import org.bralaza.database.FacilityBasedTable;
import org.bralaza.database.FacilityListTable;
import org.bralaza.database.StateListTable;
import org.bralaza.database.SubDivisionListTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.VillageListTable;
import org.bralaza.databinding.ActivityLoginBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.LocationModel;
import org.bralaza.model.StakeHolderProjectModel;
import org.bralaza.model.TrackingProjData;
import org.bralaza.model.TrackingStakeHolderModel;
import org.bralaza.requestModel.ApprovalRequest;
import org.bralaza.requestModel.GetStudyFormRequest;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.serviceModel.VersionDetailModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;
import org.bralaza.webservice.ServiceConstant;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.GroupSettingTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MedicalReportFormConfigurationTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.model.AllFormDetailsModel;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import org.bralaza.database.AppVersionTable;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.CollectorProjectActivityTable;
import org.bralaza.database.MedicalFormTypeTable;
import org.bralaza.model.AllMedicalFormTypeModel;
import org.bralaza.model.ProjActSubModel;
import org.bralaza.model.ProjectSvData;
import org.bralaza.requestModel.OfflineDBRequest;
import org.bralaza.serviceModel.DBOfflineStakholderForm;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.UserDetailModel;
import android.widget.LinearLayout;
import org.bralaza.database.UserTable;
import org.bralaza.requestModel.LoginRequest;
import org.bralaza.syncdata.TakeFromServerAsyncTask;
import org.bralaza.syncdata.household.GetHHDataFromServer;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import org.json.JSONArray;
import org.bralaza.database.DbHelper;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.TrackingConfigurationTable;
import org.bralaza.database.TrackingQuestionWiseTable;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.StakeHolderTrackingDetailsModel;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.webservice.TrackingResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.util.Calendar;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.PendingFollowQCTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.DBOfflineDailyFormData;
import org.bralaza.model.FacilityData;
import org.bralaza.model.FollowUpStackHolderModal;
import org.bralaza.model.FollowupStackholderListBean;
import org.bralaza.model.FormDetailModel;
import org.bralaza.model.LevelModel;
import org.bralaza.requestModel.PendingQCRequest;
import org.bralaza.serviceModel.AreaStateListModel;
import org.bralaza.serviceModel.ProjectActivityListModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.database.PendingQCTable;
import org.bralaza.requestModel.QcTypeQuestionRequest;
import org.bralaza.database.FollowUpFormListTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.model.FollowUpFormModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.requestModel.FormListRequest;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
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
import org.bralaza.database.TransferredInStakeholderListTable;
import org.bralaza.model.ClusterStackCountModel;
import org.bralaza.model.ConfigurationSettingFollowUpModel;
import org.bralaza.utils.LocationSession;
/**
 * Login activity that is its own click listener for the login controls and receives location fixes
 * through LocationResult.gotLocation. Every network method below is asynchronous, so the order in
 * which they are called says nothing about the order in which their tables are filled.
 */
public class LoginActivity extends Activity implements View.OnClickListener, LocationResult {

    /**
     * Tag used by several Log.e and System.out lines in the callbacks below.
     */
    private String TAG = LoginActivity.class.getSimpleName();
    /**
     * Data-binding handle for the login layout. It is set in onCreate before any other member is
     * used, and it provides the text fields, the Remember Me box and the llMainView root that
     * snackbars attach to.
     */
    private ActivityLoginBinding binding;
    private Context mContext;
    private AppSession appSession;
    /**
     * Reused for each dashboard start; it is reassigned just before startActivity in loginFromDB
     * and in the delayed runnables of navigateToNext.
     */
    private Intent intent;
    /**
     * Obtained once in onCreate through LocationTracker.getInstance and asked for a fresh fix on
     * every login tap, after the location-provider check has passed.
     */
    private LocationTracker locationTracker;
    /**
     * Written by gotLocation and again from LocationSession in onClick. The version request reads
     * its coordinates from AppSession instead.
     */
    private String latitude, longitude;
    /**
     * Holds the rows read from AppVersionTable by getVersionFromDB; entry 0 supplies the version
     * and server labels on screen.
     */
    private List<VersionDetailModel> arrVersion = new ArrayList<>();
    /**
     * Scratch list that setQCStakeholderList clears and refills for each stakeholder, so its entry
     * 0 is that stakeholder's first area.
     */
    private List<LocationModel> arrLocation = new ArrayList<>();
    private String app_version;

    /**
     * Progress dialog shared across the sync chain. getDBService and getQCDBService assign it, and
     * each navigateToNext call receives it and dismisses it if it is showing. It stays null when
     * navigateToNext runs before either method has shown a dialog, and navigateToNext handles that
     * case by its null check.
     */
    private ProgressDialog dialogSyncData = null;
    /**
     * Base URL handed to AppSession.setSession. It comes from the "app_code" intent extra in
     * onCreate, is overwritten by base_url from a successful online login, and is overwritten
     * again in loginFromDB when AppSession already stores one.
     */
    private String baseUrl;
    private boolean isForReuseFormList;
    private static final char CHAR_NEXT_LINE = '\n';
    /**
     * Delay unit in milliseconds for the collector role. When trackingSubjectList has entries,
     * navigateToNext waits DOWNLOADTIME * count before opening the dashboard. Example: count 4
     * gives 1500 * 4 = 6000 ms.
     */
    private static long DOWNLOADTIME = 1500;
    /**
     * Fixed 3000 ms wait that navigateToNext uses for roles other than the collector, in the
     * branch where trackingSubjectList has entries.
     */
    private static long DOWNLOADTIMESV = 3000;
    /**
     * Rebuilt by the getSvTrackingConfiguration callback and read by the second phase of
     * navigateToNext. It is null until that callback has run once, and navigateToNext then takes
     * its no-tracking branch with the longer fixed delay.
     */
    private List<TrackingProjData.SubjectData> trackingSubjectList;
    /**
     * Replaced by each "pending" stakeholder response in StakeHolderAsync and read at once by
     * getFormList. Several subjects share this one field, so each pending response overwrites the
     * list left by the previous one.
     */
    private List<StakeHolderListModel> stakeHolderListModelList = new ArrayList<>();
    private List<StakeHolderProjectModel> stakeHolderForTracking = new ArrayList<>();
    /**
     * Starts at 1 and is overwritten in setDCOfflineDB with the subject count of the activity
     * being walked, so after the walk it holds the last activity's subject count. navigateToNext
     * multiplies DOWNLOADTIME by it.
     */
    private int count = 1;


    private void apiToValidateVersion() {
        // The progress dialog blocks the screen until the version check answers. Both callbacks
        // dismiss it before acting, so loginService can show its own dialog without stacking on
        // this one.
        final ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        JsonObject jsObject = new JsonObject();
        // The request carries the user id from the session, the installed version string and the
        // last coordinates stored in AppSession by gotLocation. These may be empty if no fix has
        // arrived yet.
        jsObject.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        jsObject.addProperty("version", CommonUtils.getAppVersionService(mContext));
        jsObject.addProperty(ServiceConstant.LATITUDE, appSession.getLatitude());
        jsObject.addProperty(ServiceConstant.LONGITUDE, appSession.getLongitude());
        // The call is only built here; nothing is sent until enqueue below. That is why the URL
        // can be printed from call.request() first.
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiToValidateVersion(jsObject);
        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJsonTree(jsObject).toString());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The dialog is closed before any branch, so it also closes in the silent case
                // described next.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // A missing body or a non-200 answer ends here, with neither a login nor a message.
                if (response.body() != null && response.body().responseCode.equalsIgnoreCase("200")) {
                    // Only a non-null app_version that differs from the installed one blocks
                    // login; a null value counts as a match. Example: installed "1.4" and server
                    // "1.5" show the update alert, while server "1.4" or null goes on to
                    // loginService.
                    if (response.body().app_version != null && (!response.body().app_version.
                            equalsIgnoreCase(CommonUtils.getAppVersionService(
                                    LoginActivity.this)))) {
                        // The update alert is posted with runOnUiThread, and no login request is
                        // sent in this branch. The user must update the app before this path can
                        // lead to the dashboard.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showAlert(LoginActivity.this,
                                        "Please update app from play store " +
                                                "because of you are using outdated version.");
                            }
                        });

                    } else {
                        // The version matches, so the real credential check starts; loginService
                        // opens its own progress dialog.
                        loginService();
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Log.e("Error: ", t.getMessage());
                // A failed version request does not block the user. The error message is logged
                // and the login request is sent anyway, so the version check can only stop a login
                // when the server does answer.
                loginService();
            }
        });
    }

    /**
     * Downloads the approval-request stakeholder list for one project and one status, and stores
     * it in ApprovalRequestTable keyed by user, project and status. setQCOfflineDB starts it with
     * "pending" for each project that has project_detail. A null body shows the
     * server-not-responding snackbar. A non-200 code or a transport failure ends without a
     * message.
     */
    private void callApiForApprovalRequestSv(final String projectId, final String status) {
        // The request holds only the user id, the status and the project id; the approval endpoint
        // needs no language or role.
        ApprovalRequest object = new ApprovalRequest();
        object.user_id = appSession.getUserId();
        object.status = status;
        object.project_id = projectId;
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiApprovalRequest(object);
        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJson(object).toString());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() != null) {

                    // Both the code's presence and its value are checked here, so a body without
                    // responseCode is treated like a non-200 and stops the chain.
                    if ((response.body().responseCode != null) && response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().stakeholderList != null) {
                            try {
                                ApprovalRequestTable approvalRequestTable = new ApprovalRequestTable(mContext);
                                // Rows for this user, project and status are deleted before the
                                // insert, so a repeated answer replaces the stored list instead of
                                // duplicating it, and an empty one clears it.
                                approvalRequestTable.deleteAll(appSession.getUserId(), projectId, status);
                                // The stored rows carry the status, so the "pending" and
                                // "completed" lists of one project sit side by side and can be
                                // read apart.
                                approvalRequestTable.insertToTable(response.body().stakeholderList, appSession.getUserId(), status, projectId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A successful answer for any status other than "completed", empty or
                        // not, is followed by one request with "completed"; the "completed"
                        // answer starts nothing further.
                        if (!status.equalsIgnoreCase("completed"))
                            callApiForApprovalRequestSv(projectId, "completed");
                    }

                } else {
                    // Only a missing body gets user feedback; a well-formed error answer ends
                    // without one.
                    CommonUtils.setSnackbar(binding.llMainView, getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Transport failures are only printed. For "pending" this also means the
                // "completed" request is never made.
                t.printStackTrace();
            }
        });
    }

    /**
     * Requests the question set of each tracking form in the list, one independent call per form,
     * in the user's language. Group Wise and Section Wise forms are passed to the shared setters
     * with type "Tracking Form". Flat forms replace their "TC" rows in
     * TrackingQuestionAnswerTable. Replies are neither ordered nor counted, and an empty list
     * sends no request.
     */
    private void callApiForTrackingSvFormDetails(List<TrackingProjData.TrackingFormDetails> trackingFormDetailsList) {
        for (TrackingProjData.TrackingFormDetails object : trackingFormDetailsList) {
            // Only the form id and the language id are sent. The project, activity and subject
            // used for storage come from the reply's formDetail or from the loop variable.
            GetStudyFormRequest getStudyFormRequest = new GetStudyFormRequest();
            getStudyFormRequest.formID = object.form_id;
            getStudyFormRequest.language_id = appSession.getUserLanguageId();

            ApiExecutor.getApiService(mContext).apiGetStudyForm(getStudyFormRequest).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Only the Response object is checked for null, not its body. A missing body
                    // raises an exception in the try block below, where it is printed and skipped.
                    if (response != null) {
                        try {
                            if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {

                                // form_question_type is compared without case. Any value other
                                // than the two layouts falls through to the flat-question path.
                                if (response.body().formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.body().mainSectionList, response.body().formDetail.project_id, response.body().formDetail.activity, response.body().formDetail.subject, response.body().formDetail.form_id, "Tracking Form",response.body().formDetail.form_preview);
                                } else if (response.body().formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.body().mainSectionList, response.body().formDetail.project_id, response.body().formDetail.activity, response.body().formDetail.subject, response.body().formDetail.form_id, "Tracking Form",response.body().formDetail.form_preview);
                                } else {

                                    if (response.body().questionDetail != null && response.body().questionDetail.size() > 0) {
                                        try {

                                            TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                                            // The delete uses the form's own project, activity,
                                            // subject and form ids with tag "TC", so a new
                                            // download replaces the previous flat set instead of
                                            // adding to it.
                                            trackingQuestionAnswerTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), object.project_id, object.activity, object.subject, object.form_id, appSession.getUserLanguageId(), "TC");
                                            // "-1" goes in the stakeholder slot. navigateToNext
                                            // passes the same value to getAllQuestion to load
                                            // these rows as the blank template before filling in a
                                            // stakeholder's answers. form_preview is read from
                                            // question 0, which exists because of the size check
                                            // above.
                                            trackingQuestionAnswerTable.insertToTable(response.body().questionDetail, appSession.getUserId(), appSession.getRoleId(), object.project_id, object.activity, object.subject, "-1", appSession.getUserLanguageId(), "TC", "",response.body().questionDetail.get(0).basic.form_preview);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    } else {
                                        // A 200 reply with no questions shows the server's message
                                        // if it sent one; otherwise nothing is shown.
                                        if (response.body().responseMessage != null) {


                                            CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                                        }
                                    }
                                }

                            } else {
                                if (response.body().responseMessage != null) {
                                    CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }

                // Failures are dropped without retry or message, so a form whose download fails
                // simply has no questions stored.
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {

                }
            });
        }

    }


    /**
     * Fetches one tracked stakeholder's form together with its answers, sending stakeholder_nid as
     * the tracking id, the form id and the user id. Only a 200 reply whose formDetail is a
     * "Tracking Form" is used. Grouped and sectioned forms go to the shared setters, and flat ones
     * have their image URLs recorded and replace the "QC1" rows of that form. navigateToNext calls
     * this once for each tracking setting returned for a subject.
     */
    private void callApiToGetTrackingDetailsAns(final TrackingStakeHolderModel trackingStakeHolderModel) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("stakeholder_nid", trackingStakeHolderModel.stakeholder_nid);
        jsonObject.addProperty("formID", trackingStakeHolderModel.form_id);
        jsonObject.addProperty("user_id", appSession.getUserId());
        ApiExecutor.getApiService(mContext).getTrackingFormDetaisWithAns(jsonObject).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The conditions are checked from left to right, so a null body or null formDetail
                // stops the chain before any field of formDetail is read, and forms of other types
                // are ignored.
                if (response != null && response.body() != null && response.body().responseCode.equalsIgnoreCase("200") && response.body().formDetail != null && response.body().formDetail.form_type.equalsIgnoreCase("Tracking Form")) {
                    if (response.body().formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                        setStudyFormGroupWise(response.body().mainSectionList, response.body().formDetail.project_id, response.body().formDetail.activity, response.body().formDetail.subject, response.body().formDetail.form_id, "Tracking Form",response.body().formDetail.form_preview);
                    } else if (response.body().formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                        setStudyFormSectionWise(response.body().mainSectionList, response.body().formDetail.project_id, response.body().formDetail.activity, response.body().formDetail.subject, response.body().formDetail.form_id, "Tracking Form",response.body().formDetail.form_preview);
                    } else {

                        try {
                            AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext);
                            // Gson escapes '=' and '&' by default. With HTML escaping disabled the
                            // URLs keep those characters literally, so extractUrls can pull them
                            // out of the JSON text intact for AllDownloadedImageTable.
                            String jsonforImage = new GsonBuilder().disableHtmlEscaping().create().toJson(response.body().questionDetail);
                            List<String> url = extractUrls(jsonforImage.toString());
                            downloadedImageTable.insertToTable(url, appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                            // The delete keys on AppSession's current project, activity and
                            // subject plus this form id, while the insert below stores the ids
                            // that formDetail carries.
                            trackingQuestionAnswerTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.body().formDetail.form_id, appSession.getUserLanguageId(), "QC1");
                            // Rows are stored as the "-1" template under tag "QC1", and
                            // form_preview is taken from question 0 of the reply. When the list is
                            // empty that read throws, and the catch below prints the error.
                            trackingQuestionAnswerTable.insertToTable(response.body().questionDetail, appSession.getUserId(), appSession.getRoleId(), response.body().formDetail.project_id, response.body().formDetail.activity, response.body().formDetail.subject, "-1", appSession.getUserLanguageId(), "QC1", "",response.body().questionDetail.get(0).basic.form_preview);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

    /**
     * Checks the two fields in order and stops at the first failure with a toast. The checks are
     * an empty trimmed username, then an empty trimmed password, then a trimmed password shorter
     * than 6 characters. Example: "  abc12 " trims to 5 characters and is rejected, while "abc123"
     * passes.
     */
    private boolean checkValidation() {
        if (binding.etUserName.getText().toString().trim().isEmpty()) {
            Toast.makeText(mContext, "Please enter Username.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (binding.etPassword.getText().toString().trim().isEmpty()) {
            Toast.makeText(mContext, "Please enter password.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (binding.etPassword.getText().toString().trim().length() < 6) {
            Toast.makeText(mContext, "Password must be greater than 6", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Removes the user's rows from the project and area tables: assigned projects, clusters,
     * states, districts, blocks, villages, subdivisions, facilities and facility-based locations.
     * setDCOfflineDB calls it before inserting its fresh copy, so areas dropped on the server do
     * not stay on the device.
     */
    private void deleteAreaInfo() {

        new CollectorAssignedProjectTable(mContext).deleteItems(appSession.getUserId());
        new ClusterListTable(mContext).deleteItems(appSession.getUserId());
        new StateListTable(mContext).deleteItems(appSession.getUserId());
        new DistrictListTable(mContext).deleteItems(appSession.getUserId());
        new BlocksListTable(mContext).deleteItems(appSession.getUserId());
        new VillageListTable(mContext).deleteItems(appSession.getUserId());
        new SubDivisionListTable(mContext).deleteItems(appSession.getUserId());
        new FacilityListTable(mContext).deleteItems(appSession.getUserId());
        new FacilityBasedTable(mContext).deleteItems(appSession.getUserId());
    }

    private void getAllFromOfSubject(String projectId, String subjectId, boolean isLastSubject) {
        // Downloads every form of one subject in one request and stores each form by its
        // form_type. This is the per-subject step of setDCOfflineDB. After the loop, the ids of
        // the first form go to getStackHolderList, with isLastSubject passed on so that only the
        // final subject's chain can navigate. When the subject has no forms, the final subject
        // navigates directly, and only for the collector role.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("subject_id", subjectId);
        jsonObject.addProperty("project_id", projectId);
        jsonObject.addProperty("language_id", appSession.getUserLanguageId());

        ApiExecutor.getApiService(mContext).apiFormDetails(jsonObject).enqueue(new Callback<AllFormDetailsModel>() {
            @Override
            public void onFailure(Call<AllFormDetailsModel> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(mContext, R.string.please_check_internet, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<AllFormDetailsModel> call, Response<AllFormDetailsModel> response) {
                // A null response or body returns silently, with no toast, no table writes and no
                // navigation.
                if (response == null || response.body() == null)
                    return;
                // Only a 200 reply is processed; any other code returns without storing and
                // without navigating.
                if (response.body().responseCode.equalsIgnoreCase("200")) {
                    // Generated report data is stored once per subject reply, before the per-form
                    // settings.
                    if (response.body().generated_data != null && response.body().generated_data.size() > 0) {
                        try {
                            GenerateMedicalReport object = new GenerateMedicalReport(mContext);
                            object.insertTable(response.body().generated_data, appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (response.body().formDetail != null && response.body().formDetail.size() > 0) {
                        // The flag is set when j reaches the final index, and the test comes
                        // before any continue in the loop. So after the loop it is true exactly
                        // when formDetail had at least one entry. Example: with 3 forms it turns
                        // true at j = 2.
                        boolean isThisLastApiResponse = false;
                        for (int j = 0; j < response.body().formDetail.size(); j++) {
                            if (j == (response.body().formDetail.size() - 1))
                                isThisLastApiResponse = true;

                            // The tracking active/inactive setting is stored with the form's type,
                            // so one subject can hold settings for several form types.
                            if (response.body().formDetail.get(j).tracking_setting != null) {
                                try {
                                    TrackingActiveDeactiveSettingTable table = new TrackingActiveDeactiveSettingTable(mContext);
                                    table.insertToTable(response.body().formDetail.get(j).tracking_setting, appSession.getUserId(), appSession.getRoleId(), response.body().formDetail.get(j).formData.form_type);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Medical report configuration is keyed by the form's own project,
                            // activity and subject, not by the session's ids.
                            if (response.body().formDetail.get(j).medical_setting != null && response.body().formDetail.get(j).medical_setting.size() > 0) {
                                try {
                                    MedicalReportFormConfigurationTable table = new MedicalReportFormConfigurationTable(mContext);
                                    table.insertIntoTable(response.body().formDetail.get(j).medical_setting, appSession.getUserId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Eligibility settings are keyed by the form's project, activity and
                            // subject and by the session role, so users with other roles on the
                            // same device do not share them.
                            if (response.body().formDetail.get(j).eligibility_data != null && response.body().formDetail.get(j).eligibility_data.size() > 0) {
                                try {
                                    EligibilitySettingTable table = new EligibilitySettingTable(mContext);
                                    table.insertToTable(response.body().formDetail.get(j).eligibility_data, appSession.getUserId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Group settings are stored per user only; this call passes no project
                            // or form key.
                            if (response.body().formDetail.get(j).group_setting != null && response.body().formDetail.get(j).group_setting.size() > 0) {
                                try {
                                    GroupSettingTable table = new GroupSettingTable(mContext);
                                    table.insertSingleTable(response.body().formDetail.get(j).group_setting, appSession.getUserId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            // Stakeholder forms have a single flat layout. Their rows are replaced
                            // per project, activity, subject and language, without a form id, so
                            // one subject holds one stakeholder question set.
                            if (response.body().formDetail.get(j).formData.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                try {
                                    // Image URLs are recorded before the questions, and each step
                                    // has its own try, so a failure in one does not stop the
                                    // other.
                                    new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.body().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(mContext);
                                    table.deleteItems(appSession.getUserId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, appSession.getUserLanguageId());
                                    table.insertToTable(response.body().formDetail.get(j).questionDetail, appSession.getUserId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, appSession.getUserLanguageId(), appSession.getRoleId(), response.body().formDetail.get(j).formData.form_id, response.body().formDetail.get(j).formData.form_preview);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (response.body().formDetail.get(j).formData.form_type.equalsIgnoreCase("Study Form")) {
                                if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "Study Form", response.body().formDetail.get(j).formData.form_preview);
                                } else if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "Study Form", response.body().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.body().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        FormActivityQuestionsTable table = new FormActivityQuestionsTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.body().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                        table.insertToTable(response.body().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", response.body().formDetail.get(j).formData.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (response.body().formDetail.get(j).formData == null)
                                    continue;
                                // Study, Detail Screening and Contact Us forms are also recorded
                                // in StakeHolderFormListTable through saveFormListLocal; the other
                                // form types are not.
                                saveFormListLocal(response.body().formDetail.get(j).formData);
                            } else if (response.body().formDetail.get(j).formData.form_type.equalsIgnoreCase("Screening Form")) {
                                try {
                                    new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.body().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(mContext);
                                    table.deleteItems(appSession.getUserId(), appSession.getRoleId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, appSession.getUserLanguageId(), "QC1");
                                    table.insertToTable(response.body().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", response.body().formDetail.get(j).formData.form_preview);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (response.body().formDetail.get(j).formData.form_type.equalsIgnoreCase("Detail Screening Form")) {
                                if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "details_screening", response.body().formDetail.get(j).formData.form_preview);
                                } else if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "details_screening", response.body().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.body().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        DetailScreeningQuestionAnswerTable table = new DetailScreeningQuestionAnswerTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.body().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                        table.insertToTable(response.body().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", response.body().formDetail.get(j).formData.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (response.body().formDetail.get(j).formData == null)
                                    continue;
                                saveFormListLocal(response.body().formDetail.get(j).formData);
                            } else if (response.body().formDetail.get(j).formData.form_type.equalsIgnoreCase("Contact Us Form")) {
                                if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "Contact Us Form", response.body().formDetail.get(j).formData.form_preview);
                                } else if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "Contact Us Form", response.body().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.body().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        ContactInfoFormQuestionAnswerTable table = new ContactInfoFormQuestionAnswerTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.body().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "CF");
                                        table.insertToTable(response.body().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "CF", response.body().formDetail.get(j).formData.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (response.body().formDetail.get(j).formData == null)
                                    continue;
                                saveFormListLocal(response.body().formDetail.get(j).formData);
                            } else if (response.body().formDetail.get(j).formData.form_type.equalsIgnoreCase("Tracking Form")) {
                                if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "Tracking Form", response.body().formDetail.get(j).formData.form_preview);
                                } else if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "Tracking Form", response.body().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.body().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.body().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                        // For tracking rows, form_preview is read from question 0
                                        // of the reply rather than from formData, so an empty
                                        // question list throws here and is caught.
                                        table.insertToTable(response.body().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", "", response.body().formDetail.get(j).questionDetail.get(0).basic.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (response.body().formDetail.get(j).formData.form_type.equalsIgnoreCase("Follow Up Form")) {
                                if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "followup", response.body().formDetail.get(j).formData.form_preview);
                                } else if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "followup", response.body().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.body().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.body().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                        table.insertToTable(response.body().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", response.body().formDetail.get(j).questionDetail.get(0).basic.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (response.body().formDetail.get(j).formData.form_type.equalsIgnoreCase("Event Form")) {
                                if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "followup", response.body().formDetail.get(j).formData.form_preview);
                                } else if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "followup", response.body().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.body().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.body().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                        table.insertToTable(response.body().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", response.body().formDetail.get(j).formData.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (response.body().formDetail.get(j).formData.form_type.equalsIgnoreCase("Medical Report Form")) {
                                if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "Medical Report Form", response.body().formDetail.get(j).formData.form_preview);
                                } else if (response.body().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.body().formDetail.get(j).mainSectionList, response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, response.body().formDetail.get(j).formData.form_id, "Medical Report Form", response.body().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.body().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        MedicalFormQuestionAnswerTable table = new MedicalFormQuestionAnswerTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.body().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                        table.insertToTable(response.body().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.body().formDetail.get(j).formData.project_id, response.body().formDetail.get(j).formData.activity, response.body().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "MR", response.body().formDetail.get(j).formData.form_preview, "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // The subject's stakeholder lists are requested once per reply, with the
                        // ids of form 0 standing for the whole subject.
                        if (isThisLastApiResponse) {
                            if (response.body().formDetail.size() > 0) {
                                if (isLastSubject) {
                                    // Only the final subject of the whole sync passes true; this
                                    // flag is what later lets StakeHolderAsync call
                                    // navigateToNext.
                                    getStackHolderList(response.body().formDetail.get(0).formData.project_id, response.body().formDetail.get(0).formData.project_role_type, response.body().formDetail.get(0).formData.activity, response.body().formDetail.get(0).formData.subject, true);
                                } else {
                                    getStackHolderList(response.body().formDetail.get(0).formData.project_id, response.body().formDetail.get(0).formData.project_role_type, response.body().formDetail.get(0).formData.activity, response.body().formDetail.get(0).formData.subject, false);
                                }
                            }
                        }
                    } else {
                        // A subject with no forms makes no stakeholder requests. If it is the
                        // final subject, the collector role navigates from here; other roles reach
                        // navigateToNext through getQCDBService instead.
                        if (isLastSubject) {
                            if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                                navigateToNext(dialogSyncData);
                            }
                            Log.e("Navigation: ", "4");
                        }
                    }
                }
            }
        });
    }
    /* Get all medical- start*/



    private void getAllMedical() {
        // Flattens the medical reply, which nests project, report, activity and subject, into one
        // ProjActSubModel per subject carrying the report's id and name, and stores the batch in
        // MedicalFormTypeTable with user and role. Example: one project with 2 reports, each with
        // 1 activity of 3 subjects, gives 6 rows. Nothing is written when the flat list is empty,
        // and failures are ignored.
        JsonObject object = new JsonObject();
        object.addProperty("user_id", appSession.getUserId());
        object.addProperty("role_id", appSession.getRoleId());
        Call<AllMedicalFormTypeModel> call = ApiExecutor.getApiService(mContext).getAllMedical(object);
        call.enqueue(new Callback<AllMedicalFormTypeModel>() {
            @Override
            public void onResponse(Call<AllMedicalFormTypeModel> call, Response<AllMedicalFormTypeModel> response) {
                if (response != null && response.body() != null) {
                    List<ProjActSubModel> list = new ArrayList<>();
                    if (response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().ProjectList != null && response.body().ProjectList.size() > 0) {
                            for (int i = 0; i < response.body().ProjectList.size(); i++) {
                                for (int j = 0; j < response.body().ProjectList.get(i).report_data.size(); j++) {
                                    for (int k = 0; k < response.body().ProjectList.get(i).report_data.get(j).activity_data.size(); k++) {
                                        for (int l = 0; l < response.body().ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.size(); l++) {
                                            // Each row mixes the report's id and name with the
                                            // subject's own project, activity and
                                            // study_subject_id, so one subject listed under two
                                            // reports gives two rows.
                                            ProjActSubModel projActSubModel = new ProjActSubModel();
                                            projActSubModel.medicalId = response.body().ProjectList.get(i).report_data.get(j).id;
                                            projActSubModel.medicalName = response.body().ProjectList.get(i).report_data.get(j).medical_report_name;
                                            projActSubModel.projectId = response.body().ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l).subject_details.project_id;
                                            projActSubModel.activityId = response.body().ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l).subject_details.activity;
                                            projActSubModel.subjectId = response.body().ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l).subject_details.study_subject_id;
                                            list.add(projActSubModel);
                                        }
                                    }
                                }
                            }
                        }
                        if (list.size() > 0) {
                            try {
                                MedicalFormTypeTable medicalFormTypeTable = new MedicalFormTypeTable(mContext);
                                medicalFormTypeTable.insertToTable(list, appSession.getUserId(), appSession.getRoleId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<AllMedicalFormTypeModel> call, Throwable t) {
            }
        });
    }

    // Get app version from Package Manager and store it into the database
    private void getAppVersionService() {
        // The table is emptied before the insert, so it holds at most this one row. Mind the field
        // mapping: version receives versionCode and id receives versionName, and date is epoch
        // seconds, e.g. 1700000000123 ms is stored as "1700000000".
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            VersionDetailModel modelDetail = new VersionDetailModel();
            modelDetail.date = String.valueOf(System.currentTimeMillis() / 1000);
            modelDetail.version = String.valueOf(packageInfo.versionCode);
            modelDetail.id = packageInfo.versionName;
            AppVersionTable appVersionTable = new AppVersionTable(mContext);
            appVersionTable.deleteAll();
            appVersionTable.insertToTable(modelDetail);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /* get Offline services for DC to store into database - start */



    private void getDBService() {
        // Fetches the user's offline project tree and branches on role and on whether projects
        // came back. A separate AppSession is built here for the role and user id; it is read
        // again inside the callback.
        AppSession mSession =new AppSession(this);
        OfflineDBRequest offlineDBRequest=new OfflineDBRequest();
        offlineDBRequest.role_id=mSession.getRoleId();
        offlineDBRequest.user_id=mSession.getUserId();
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).getOfflineDB(offlineDBRequest);
        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJson(offlineDBRequest));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The whole reply is printed, including when the body is null, which Gson prints
                // as "null".
                System.out.println("API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().ProjectList != null && response.body().ProjectList.size() > 0) {
                            if (mSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                                // The dialog is stored in the shared field before the syncs start,
                                // so the navigateToNext call at the end of the chain dismisses
                                // this same dialog.
                                dialogSyncData = ProgressDialog.show(mContext, null, getString(R.string.syncing_data));
                                try {
                                    // Medical types, follow-up configuration and the
                                    // data-collection tree are started in that order. The first
                                    // two are separate async calls, so their tables may fill after
                                    // the dashboard has opened.
                                    getAllMedical();
                                    getFollowUpConfigurations();
                                    setDCOfflineDB(response.body().ProjectList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // role 9 skips the tracking and QC sync
                                return;
                            } else {
                                // Roles other than the collector also store the data-collection
                                // tree. setDCOfflineDB does not navigate for them, so navigation
                                // is left to the QC sync started below.
                                try {
                                    getFollowUpConfigurations();
                                    setDCOfflineDB(response.body().ProjectList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // An empty or null project list syncs only the follow-up configuration
                            // before the tracking and QC steps.
                            try {
                                getFollowUpConfigurations();
                                if (response.body().ProjectList != null && response.body().ProjectList.size() > 0) {
                                    setDCOfflineDB(response.body().ProjectList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The tracking configuration fills trackingSubjectList for the second
                        // phase of navigateToNext, and getQCDBService then takes over the dialog
                        // and navigation for these paths.
                        getSvTrackingConfiguration();
                        getQCDBService();
                    } else {
                        // Even an error reply leads to navigateToNext, so the user still reaches
                        // the dashboard with whatever is already stored.
                        if (response.body().responseMessage != null) {
                            CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                        }
                        navigateToNext(dialogSyncData);
                    }
                } else {
                    navigateToNext(dialogSyncData);
                    CommonUtils.setSnackbar(binding.llMainView, getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A transport failure also navigates; dialogSyncData may still be null here, and
                // navigateToNext checks for that.
                navigateToNext(dialogSyncData);
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    private void getFollowUpFormDetails(String projectId, String activityId, String subjectId, String formId) {
        // Downloads one follow-up form's flat questions and replaces its "QC1" rows in
        // FollowUpQuestionAnswerTable. The caller's project, activity and subject are used, not
        // the session's. pendingFollowUpService calls it once per pending follow-up, so a form
        // shared by several stakeholders is fetched once for each of them.
        GetStudyFormRequest getStudyFormRequest = new GetStudyFormRequest();
        getStudyFormRequest.formID = formId;
        getStudyFormRequest.language_id = appSession.getUserLanguageId();
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiGetStudyForm(getStudyFormRequest);
        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJson(getStudyFormRequest));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                Log.e(TAG, "Response : " + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().questionDetail != null && response.body().questionDetail.size() > 0) {
                            try {
                                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                                followUpQuestionAnswerTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1");
                                // Rows go in as the "-1" template, and form_preview is read from
                                // question 0, which exists because of the size check above.
                                followUpQuestionAnswerTable.insertToTable(response.body().questionDetail, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "QC1", response.body().questionDetail.get(0).basic.form_preview);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A 200 reply with no questions shows the server's message if there is
                            // one; nothing is stored in that case.
                            if (response.body().responseMessage != null) {
                                CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                            }
                        }
                    } else {
                        if (response.body().responseMessage != null) {
                            CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    private void getIds() {
        // The back arrow is hidden because login is the entry screen. The remaining lines only set
        // the header text and fonts.
        binding.llHeader.ivBack.setVisibility(View.GONE);
        binding.llHeader.tvHeader.setText(R.string.login);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvUsername.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvPassword.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvAppVersion.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvAppVersionName.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvServer.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvServerName.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvLogin.setTypeface(CommonUtils.setFontButton(mContext));
        // Username and password are filled in from the preferences that loginService writes when
        // Remember Me is ticked; a missing or empty preference leaves the field blank.
        if (CommonUtils.getPreferencesString(mContext, "user_name") != null && CommonUtils.getPreferencesString(mContext, "user_name").length() > 0) {
            binding.etUserName.setText(CommonUtils.getPreferencesString(mContext, "user_name"));
        }
        if (CommonUtils.getPreferencesString(mContext, "password") != null && CommonUtils.getPreferencesString(mContext, "password").length() > 0) {
            binding.etPassword.setText(CommonUtils.getPreferencesString(mContext, "password"));
        }
    }

    // sync data to QC offline database
    private void getQCDBService() {
        // Shows dialogSyncData, replacing any reference left from getDBService, and fetches the QC
        // offline project tree. With a non-empty list it starts the supervisor follow-up sync and
        // setQCOfflineDB, then returns and leaves navigation to setQCOfflineDB's last-item
        // branches. Every other outcome, whether an empty list, an error code, a null body or a
        // failure, reaches navigateToNext directly.
        dialogSyncData = ProgressDialog.show(mContext, null, getString(R.string.syncing_data));

        OfflineDBRequest offlineDBRequest=new OfflineDBRequest();
        offlineDBRequest.role_id=appSession.getRoleId();
        offlineDBRequest.user_id=appSession.getUserId();
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).getQCOfflineDB(offlineDBRequest);
        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJson(offlineDBRequest));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                System.out.println("API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().ProjectList != null && response.body().ProjectList.size() > 0) {
                            try {
                                // The follow-up sync starts first but runs on its own;
                                // setQCOfflineDB goes ahead without waiting for it.
                                getSvFollowConfiguration();
                                setQCOfflineDB(response.body().ProjectList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This return skips the shared navigateToNext below, which is reached
                            // only when no QC projects were stored.
                            return;
                        }
                    } else {
                        if (response.body().responseMessage != null) {
                            CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                        }
                    }
                } else {
                    CommonUtils.setSnackbar(binding.llMainView, getString(R.string.server_not_responding));
                }
                // Reached after a 200 reply with no projects, after a non-200 reply (with or
                // without its message), and after a missing body.
                navigateToNext(dialogSyncData);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                navigateToNext(dialogSyncData);
            }
        });
    }

    /**
     * Wraps each downloaded form's formData in a FormListModel marked "pending" with isTransfer 0.
     * Null or empty input gives an empty list. setQCOfflineDB gathers these across subjects and
     * stores them in one batch after its walk.
     */
    private List<FormListModel> getQCFormListDB(List<DBOfflineStakholderForm> subjectFormList) {
        List<FormListModel> arrFormList = new ArrayList<>();
        if (subjectFormList != null && subjectFormList.size() > 0) {
            for (int p = 0; p < subjectFormList.size(); p++) {
                FormListModel modelFormList = new FormListModel();
                modelFormList.status = "pending";
                modelFormList.isTransfer = 0;
                modelFormList.formDetail = subjectFormList.get(p).formData;
                arrFormList.add(modelFormList);
            }
        }
        return arrFormList;
    }

    /**
     * Fetches the supervisor's pending follow-up projects. For each entry it stores the project,
     * activity and subject rows, then calls pendingFollowUpService with that entry's ids, so every
     * entry leads to one more request. A non-200 reply, a missing body or a failure stores
     * nothing.
     */
    private void getSvFollowConfiguration() {
        JsonObject object = new JsonObject();
        object.addProperty("user_id", appSession.getUserId());
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiFollowUpPendingSv(object);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().projectData != null && response.body().projectData.size() > 0) {
                            for (ProjectSvData svData : response.body().projectData) {
                                // Save project, activity and subject into the local tables
                                try {
                                    // The three single inserts have separate try blocks, so a
                                    // failure in the project row does not stop the activity and
                                    // subject rows or the follow-up request.
                                    CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
                                    collectorAssignedProjectTable.insertToTableSingle(svData, appSession.getUserId(), appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    CollectorProjectActivityTable collectorProjectActivityTable = new CollectorProjectActivityTable(mContext);
                                    collectorProjectActivityTable.insertToTableSingle(svData, appSession.getUserId(), appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(mContext);
                                    collectorActivitySubjectTable.insertToTableSingle(svData, appSession.getUserId(), appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The pending follow-up request runs even if the inserts above
                                // failed, since their exceptions are caught and printed.
                                pendingFollowUpService(svData.project_id, svData.activity_id, svData.subject_id);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches tracking configuration per project for this user and role. For each project it
     * stores the project, its activity (tagged "TC") and each subject, and starts a question
     * download for each subject that has tracking forms. Each 200 reply with trackingData rebuilds
     * trackingSubjectList, which navigateToNext reads only if this callback has already run.
     */
    private void getSvTrackingConfiguration() {
        JsonObject object = new JsonObject();
        object.addProperty("user_id", appSession.getUserId());
        object.addProperty("role_id", appSession.getRoleId());
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiGetProjectTrackingSv(object);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    if (response != null && response.body() != null) {
                        if (response.body().responseCode.equalsIgnoreCase("200")) {
                            if (response.body().trackingData != null) {
                                // The list is created anew here, so subjects from an earlier reply
                                // do not carry over.
                                trackingSubjectList = new ArrayList<>();
                                for (TrackingProjData trackingProjData : response.body().trackingData) {
                                    if (trackingProjData.project_data != null) {
                                        try {
                                            CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
                                            collectorAssignedProjectTable.insertToTableSingle(trackingProjData.project_data, appSession.getUserId(), appSession.getRoleId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (trackingProjData.activity_data != null) {
                                        try {
                                            CollectorProjectActivityTable collectorProjectActivityTable = new CollectorProjectActivityTable(mContext);
                                            // The activity row is tagged "TC" so tracking
                                            // activities can be told apart from the "DC" and "QC"
                                            // rows written by the other syncs.
                                            collectorProjectActivityTable.insertToTableSingle(trackingProjData.activity_data, appSession.getUserId(), appSession.getRoleId(), "TC");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (trackingProjData.activity_data != null && trackingProjData.activity_data.subject != null && trackingProjData.activity_data.subject.size() > 0) {
                                        for (TrackingProjData.SubjectTrackingForm subjectTrackingForm : trackingProjData.activity_data.subject) {
                                            // A subject is added to the list before its insert is
                                            // tried, so it is queued for the second phase of
                                            // navigateToNext even if storing its row fails.
                                            trackingSubjectList.add(subjectTrackingForm.subject);
                                            try {
                                                CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(mContext);
                                                // The activity's project_role_id is stored with each
                                                // subject, together with the "TC" tag.
                                                collectorActivitySubjectTable.insertToTableSingleTrack(subjectTrackingForm.subject, appSession.getUserId(), appSession.getRoleId(), "TC", trackingProjData.activity_data.project_role_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (subjectTrackingForm.tracking_form != null && subjectTrackingForm.tracking_form.size() > 0) {
                                                callApiForTrackingSvFormDetails(subjectTrackingForm.tracking_form);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // The outer catch keeps a malformed reply from crashing the callback; any rows
                    // stored before the exception stay.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    private void getVersionFromDB() {
        // get version list from database
        arrVersion.clear();
        // A read failure is printed and leaves arrVersion empty, so the labels keep their layout
        // defaults.
        try {
            AppVersionTable appVersionTable = new AppVersionTable(mContext);
            arrVersion.addAll(appVersionTable.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // set app version
        if (arrVersion != null && arrVersion.size() > 0) {
            // Entry 0's version field, which holds versionCode as stored by getAppVersionService,
            // labels the app version. Its id field, which holds versionName, goes both into
            // AppSession and into the server label.
            binding.tvAppVersionName.setText(arrVersion.get(0).version);
            appSession.setAppVersion(arrVersion.get(0).id);
            binding.tvServerName.setText(arrVersion.get(0).id);
        }
    }

    private void loginFromDB(UserDetailModel session_currentUserDetail) {
        // Offline login for a user matched in UserTable. Only a non-empty rid counts as a valid
        // user; otherwise "Invalid username or password." is shown and nothing else changes.
        if (session_currentUserDetail != null && session_currentUserDetail.rid != null && session_currentUserDetail.rid.length() > 0) {
            // A base URL stored in AppSession takes precedence; without one, baseUrl keeps the
            // value from the "app_code" intent extra, which may be null.
            if (appSession.getAppBaseUrl() != null) {
                baseUrl = appSession.getAppBaseUrl();
            }
            // rid "9" is passed to setSession as "9", and any other rid as "10". Example: rid "7"
            // is stored with "10".
            if (session_currentUserDetail.rid.equalsIgnoreCase("9")) {
                appSession.setSession(session_currentUserDetail, true, "9", baseUrl);
            } else {
                appSession.setSession(session_currentUserDetail, true, "10", baseUrl);
            }
            Log.e(TAG, "User generate_id: " + appSession.getUserId());
            // Remember Me here goes through AppSession.setRemember, not the "user_name" and
            // "password" preferences that getIds reads, so this path does not refill the fields on
            // the next start.
            if (binding.checkBoxRememberMe.isChecked()) {
                appSession.setRemember(binding.etUserName.getText().toString().trim(), binding.etPassword.getText().toString().trim());
            }
            intent = new Intent(mContext, DashboardFirstActivity.class);
            startActivity(intent);
            // finishAffinity finishes this activity and those below it in the task, so Back from
            // the dashboard does not return to login.
            finishAffinity();
        } else {
            CommonUtils.setSnackbar(binding.llMainView, "Invalid username or password.");
        }
    }

    /**
     * Online login. It posts the username, the trimmed password, the stored device token and the
     * device type "android". On a 200 reply with a non-empty rid it opens the session and caches
     * the user for later offline logins, then starts a background study download. A 200 reply
     * without a usable user returns silently, other codes show the server's message if present, a
     * null body shows server-not-responding, and a failure only closes the dialog.
     */
    private void loginService() {
        final ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        Log.e(TAG, "Device Token : " + CommonUtils.getPreferencesString(mContext, "deviceID"));

        LoginRequest request = new LoginRequest();
        request.user_name = binding.etUserName.getText().toString().trim();
        request.password = binding.etPassword.getText().toString().trim();
        // The token is read from the "deviceID" preference and sent as is, even when it is null.
        request.device_token = CommonUtils.getPreferencesString(mContext, "deviceID");
        request.device_type = "android";

        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiLogin(request);
        System.out.println("API url ---" + call.request().url());
        // Keep the password out of the logged request
        String requestPassword = request.password;
        request.password = null;
        System.out.println("API request  ---" + new Gson().toJson(request));
        request.password = requestPassword;

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The dialog is dismissed before any result branch, so it is also closed in the
                // silent success-without-user case.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                System.out.println(TAG + "API Data" + new Gson().toJson(response.body()));
                LinearLayout llMainView;
                String responseMessage;
                if (response.body() != null) {
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {

                        if (response.body().UserDetail != null) {

                            if (response.body().UserDetail.rid != null && response.body().UserDetail.rid.length() > 0) {

                                // The server's base_url replaces whatever value baseUrl held from
                                // the intent extra.
                                baseUrl = response.body().UserDetail.base_url;

                                // Same mapping as in loginFromDB: rid "9" becomes "9", anything
                                // else becomes "10".
                                if (response.body().UserDetail.rid.equalsIgnoreCase("9")) {
                                    appSession.setSession(response.body().UserDetail, true, "9", baseUrl);
                                } else {
                                    appSession.setSession(response.body().UserDetail, true, "10", baseUrl);
                                }

                                Log.e(TAG, "User generate_id: " + appSession.getRoleId());

                                // With Remember Me ticked, the trimmed fields are saved to the
                                // preferences that getIds reads on the next start.
                                if (binding.checkBoxRememberMe.isChecked()) {
                                    CommonUtils.savePreferencesString(mContext, "user_name", binding.etUserName.getText().toString().trim());
                                    CommonUtils.savePreferencesString(mContext, "password", binding.etPassword.getText().toString().trim());
                                }

                                // Store user data in local DB
                                try {
                                    UserTable userTable = new UserTable(LoginActivity.this);
                                    // The user row is saved together with the entered password.
                                    // From then on, onClick finds a stored user and checks logins
                                    // against this table through dbLoginUser without calling the
                                    // server.
                                    userTable.insertToTable(response.body().UserDetail, binding.etPassword.getText().toString().trim());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Fetch the study data from the server
                                if (CommonUtils.isOnline(mContext)) {
                                    // user_study_type "1" starts GetHHDataFromServer, and any
                                    // other value starts TakeFromServerAsyncTask; both receive
                                    // true. With no connection only a toast is shown and no study
                                    // data is fetched.
                                    if (!response.body().UserDetail.user_study_type.equalsIgnoreCase("1")) {
                                        new TakeFromServerAsyncTask(mContext, true).execute();
                                    } else {
                                        new GetHHDataFromServer(mContext, true).execute();
                                    }
                                } else
                                    Toast.makeText(mContext, getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The success path returns here, so it never reaches the snackbar at the
                        // end.
                        return;
                    }
                    // A non-200 reply with no message ends without any feedback.
                    if (response.body().responseMessage == null) {
                        return;
                    }
                    llMainView = binding.llMainView;
                    responseMessage = response.body().responseMessage;
                } else {
                    llMainView = binding.llMainView;
                    responseMessage = getString(R.string.server_not_responding);
                }
                // One snackbar call serves both error branches; the two locals only carry the
                // chosen message.
                CommonUtils.setSnackbar(llMainView, responseMessage);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                System.out.println("API Data Error : " + t.getMessage());

            }
        });
    }

    private void navigateToNext(ProgressDialog progressDialog1) {
        // Final stage of a sync. Phase one reads the stored activity-subject list and sends three
        // tracking requests for each subject. Phase two, reached after phase one's loop or when
        // that list is empty, requests supervisor stakeholder tracking for each subject in
        // trackingSubjectList. The passed dialog is then dismissed and the dashboard starts after
        // a fixed delay, without waiting for any of these replies.
        List<ActivitySubjectListModel> activitySubjectlst = new ArrayList<>();
        try {
            CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(mContext);
            activitySubjectlst.addAll(collectorActivitySubjectTable.getActivitySubjectList(appSession.getUserId(), appSession.getRoleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isLast = false;
        // One writable handle is shared by the callbacks. Each callback reopens a handle from the
        // helper if it finds this one closed.
        DbHelper dbInstance = DbHelper.getInstanceDC(mContext);
        SQLiteDatabase myDataBase = dbInstance.getWritableDatabase();
        if (activitySubjectlst.size() > 0) {
            for (
                    final ActivitySubjectListModel analysisReturnData : activitySubjectlst) {
                // indexOf returns the element's position, so the flag turns true on the final
                // subject. The database is closed right after that subject's requests are
                // enqueued.
                if (activitySubjectlst.indexOf(analysisReturnData) == activitySubjectlst.size() - 1) {
                    isLast = true;
                }

                // One JSON object per subject. The first two requests are enqueued while it holds
                // only subject_id, and the user, role and project-role ids are added afterwards
                // for the third request.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(ServiceConstant.SUBJECT_ID, analysisReturnData.study_subject_id);
                ApiExecutor.getApiService(mContext).apiGetTrackingSettingOnSubject(jsonObject).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                        try {
                            SQLiteDatabase database = myDataBase;
                            if (response != null && response.body() != null) {
                                ApiResponse apiResponse = response.body();
                                // Tracking settings for the subject are inserted only when the
                                // reply has at least one; an empty or missing list leaves the
                                // table as it was.
                                if (apiResponse != null && apiResponse.trackingSetting != null && apiResponse.trackingSetting.size() > 0) {
                                    try {
                                        // The loop closes the shared handle after its last
                                        // subject, which can happen before these replies arrive,
                                        // so a closed handle is replaced before use.
                                        if (!database.isOpen()) {

                                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                            database = dbHelper.getWritableDatabase();
                                        }
                                        TrackingConfigurationTable trackingConfigurationTable = new TrackingConfigurationTable(database);
                                        trackingConfigurationTable.insertIntoTable(apiResponse.trackingSetting, appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                    }
                });
                ApiExecutor.getApiService(mContext).apiGetTrackingQuestionType(jsonObject).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        try {
                            SQLiteDatabase database = myDataBase;
                            if (response != null && response.body() != null) {
                                ApiResponse apiResponse = response.body();

                                // The question-type configuration is stored whenever the field is
                                // present, even if it is empty.
                                if (apiResponse != null && apiResponse.tracking_configuration_data != null) {
                                    try {
                                        if (!database.isOpen()) {

                                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                            database = dbHelper.getWritableDatabase();
                                        }
                                        TrackingQuestionWiseTable trackingQuestionWiseTable = new TrackingQuestionWiseTable(database);
                                        trackingQuestionWiseTable.insertToTable(apiResponse.tracking_configuration_data, appSession.getUserId());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                    }
                });

                // These three properties are added after the first two requests of this subject
                // were enqueued, to the same object that the stakeholder-tracking request uses.
                jsonObject.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
                jsonObject.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
                jsonObject.addProperty(ServiceConstant.PROJECT_ROLE_ID, analysisReturnData.project_role_id);
                Log.e("Generate Tracking:: ", "Done1");
                ApiExecutor.getApiService(mContext).apiGetStakeHoldersTracking(jsonObject).enqueue(new Callback<TrackingResponse>() {
                    @Override
                    public void onResponse(Call<TrackingResponse> call, Response<TrackingResponse> response) {
                        try {
                            SQLiteDatabase database = myDataBase;
                            if (response != null) {
                                Log.e("Generate Tracking:: ", "Done2");
                                if (response.body() != null) {
                                    TrackingResponse apiResponse = response.body();
                                    if (apiResponse != null && apiResponse.trackingSetting != null) {

                                        // For each tracking setting entry, the stakeholder row is
                                        // stored, a GenerateTrackingModel is built and stored, and
                                        // then the stakeholder's answered form is downloaded.
                                        for (TrackingResponse trackingStakeHolders : apiResponse.trackingSetting) {
                                            try {
                                                if (!database.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    database = dbHelper.getWritableDatabase();
                                                }
                                                TrackingStakeHolderTable trackingStakeHolderTable = new TrackingStakeHolderTable(database);
                                                // The stakeholder row is keyed by the stored
                                                // subject's project, activity and study_subject_id
                                                // rather than by the ids inside the setting.
                                                trackingStakeHolderTable.insertToTable(trackingStakeHolders.tracking_settings_data,
                                                        appSession.getUserId(), analysisReturnData.project_id, analysisReturnData.activity,
                                                        analysisReturnData.study_subject_id, appSession.getRoleId());

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Log.e("Generate Tracking:: ", "Done3");
                                            GenerateTrackingModel generateTrackingModel = new GenerateTrackingModel();
                                            // subject and subject_id are both taken from the
                                            // setting's subject field.
                                            generateTrackingModel.subject = trackingStakeHolders.tracking_settings_data.subject;
                                            generateTrackingModel.user_id = appSession.getUserId();
                                            generateTrackingModel.role_id = appSession.getRoleId();
                                            generateTrackingModel.project_id = trackingStakeHolders.tracking_settings_data.project_id;
                                            generateTrackingModel.activity_id = trackingStakeHolders.tracking_settings_data.activity;
                                            generateTrackingModel.user_type = appSession.getUserRoleName();
                                            generateTrackingModel.subject_id = trackingStakeHolders.tracking_settings_data.subject;

                                            generateTrackingModel.stakeholder_id = trackingStakeHolders.tracking_settings_data.stakeholder_id;
                                            generateTrackingModel.stakeholder_nid = trackingStakeHolders.tracking_settings_data.stakeholder_nid;
                                            generateTrackingModel.superVisorId = "";
                                            generateTrackingModel.collector_id = trackingStakeHolders.tracking_settings_data.collector_id;

                                            generateTrackingModel.inactive_based_on = trackingStakeHolders.tracking_settings_data.inactive_based_on;
                                            generateTrackingModel.form_id = trackingStakeHolders.tracking_settings_data.form_id;
                                            // Only schedule_date is reformatted, through
                                            // CommonUtils.getDateFormat; submission, start, end
                                            // and created dates are copied as the server sent
                                            // them.
                                            generateTrackingModel.schedule_date = CommonUtils.getDateFormat(trackingStakeHolders.tracking_settings_data.schedule_date);
                                            generateTrackingModel.submission_date = trackingStakeHolders.tracking_settings_data.submission_date;

                                            generateTrackingModel.start_date = trackingStakeHolders.tracking_settings_data.start_date;
                                            generateTrackingModel.end_date = trackingStakeHolders.tracking_settings_data.end_date;
                                            generateTrackingModel.form_status = trackingStakeHolders.tracking_settings_data.form_status;
                                            generateTrackingModel.missed_status = trackingStakeHolders.tracking_settings_data.missed_status;
                                            generateTrackingModel.created_on = trackingStakeHolders.tracking_settings_data.created_on;

                                            generateTrackingModel.form_name = trackingStakeHolders.tracking_settings_data.form_name;
                                            generateTrackingModel.form_key = trackingStakeHolders.tracking_settings_data.form_key;
                                            generateTrackingModel.form_description = trackingStakeHolders.tracking_settings_data.form_description;
                                            generateTrackingModel.form_type = trackingStakeHolders.tracking_settings_data.form_type;
                                            generateTrackingModel.project_role_type = trackingStakeHolders.tracking_settings_data.project_role_type;

                                            generateTrackingModel.form_question_type = trackingStakeHolders.tracking_settings_data.form_question_type;
                                            // This overrides the form_status copied from the
                                            // server above, so every generated row is stored as
                                            // "active".
                                            generateTrackingModel.form_status = "active";

                                            try {
                                                if (!database.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    database = dbHelper.getWritableDatabase();
                                                }
                                                GenerateTrackingTable generateTrackingTable = new GenerateTrackingTable(database);
                                                generateTrackingTable.insertSingleTable(generateTrackingModel,
                                                        appSession.getUserId(), analysisReturnData.project_id, analysisReturnData.activity, "1");

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                            // A separate request per tracking entry fetches its
                                            // answers; callApiToGetTrackingDetailsAns stores them
                                            // on its own.
                                            callApiToGetTrackingDetailsAns(trackingStakeHolders.tracking_settings_data);
                                        }

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Generate Tracking:: ", "Done4");
                        }
                    }

                    @Override
                    public void onFailure(Call<TrackingResponse> call, Throwable t) {
                        t.printStackTrace();
                        Log.e("Generate Tracking:: ", "Done5");

                    }
                });
                // Closed once the last subject's three requests have been enqueued; callbacks that
                // arrive later reopen a handle.
                if (isLast && myDataBase.isOpen()) {
                    myDataBase.close();
                }
            }
        } else {
            // With no stored subjects, phase one sends nothing, but phase two still runs.
            isLast = true;
            if (myDataBase.isOpen()) {
                myDataBase.close();
            }
        }
        if (isLast) {

            // isLast is reset so it now marks the last element of trackingSubjectList.
            isLast = false;
            // A second handle is opened for phase two. Only the callback of the last tracking
            // subject closes it.
            SQLiteDatabase myDataBase1 = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            if (trackingSubjectList != null && trackingSubjectList.size() > 0) {

                for (final TrackingProjData.SubjectData analysisReturnData : trackingSubjectList
                ) {
                    if (trackingSubjectList.indexOf(analysisReturnData) == trackingSubjectList.size() - 1) {
                        isLast = true;
                    }
                    JsonObject jsonObject = new JsonObject();

                    jsonObject.addProperty("user_id", appSession.getUserId());
                    jsonObject.addProperty("role_id", appSession.getRoleId());
                    jsonObject.addProperty("subject_id", analysisReturnData.study_subject_id);
                    // An effectively final copy is needed for the anonymous callback. It lets only
                    // the last subject's reply close myDataBase1.
                    boolean finalIsLast = isLast;
                    ApiExecutor.getApiService(mContext).apiGetStakeHolderTrackingSv(jsonObject).enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            try {
                                SQLiteDatabase database = myDataBase1;
                                if (response != null) {
                                    // Only a 200 reply stores the supervisor stakeholders as a
                                    // pending QC list for this subject's project, activity and
                                    // subject.
                                    if(response.body() != null && response.body().responseCode.equalsIgnoreCase("200")){
                                        setQCStakeholderList(response.body().tracking_stakeholder_sv,analysisReturnData.project_id,
                                                analysisReturnData.activity_id,analysisReturnData.study_subject_id);
                                    }
                                    // For each supervisor stakeholder and each tracking detail, a
                                    // TrackingStakeHolderModel is stored. The form's template
                                    // questions are then loaded, filled with the returned answers
                                    // and stored under the stakeholder id with tag "TC".
                                    for (StakeHolderListModel itemModel : response.body().tracking_stakeholder_sv) {
                                        if (itemModel.tracking_detail != null && itemModel.tracking_detail.size() > 0) {
                                            // Collects question models for one tracking_detail
                                            // entry. The list is made anew per entry, so each
                                            // insert at 355 receives only that entry's questions.
                                            for (StakeHolderTrackingDetailsModel qsData : itemModel.tracking_detail) {
                                                List<QuestionDetailsModel> questionDetailsModels = new ArrayList<>();
                                                TrackingStakeHolderModel trackingStakeHolderModel = new TrackingStakeHolderModel();
                                                trackingStakeHolderModel.stakeholder_id = qsData.stakeholder_id;
                                                // The tracking id is stored as stakeholder_nid, the
                                                // same key that callApiToGetTrackingDetailsAns sends
                                                // to the server.
                                                trackingStakeHolderModel.stakeholder_nid = qsData.tracking_id;
                                                trackingStakeHolderModel.form_id = qsData.tracking_form_id;
                                                trackingStakeHolderModel.subject = analysisReturnData.study_subject_id;
                                                trackingStakeHolderModel.project_id = analysisReturnData.project_id;
                                                trackingStakeHolderModel.activity = analysisReturnData.activity_id;
                                                trackingStakeHolderModel.form_name = qsData.form_name;
                                                trackingStakeHolderModel.editableStatus = itemModel.tracking_form_status;
                                                // listed as the collector's open visits are (TrackingFormListActivity shows "active" rows)
                                                trackingStakeHolderModel.status = "active";
                                                try {
                                                    if (!database.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        database = dbHelper.getWritableDatabase();
                                                    }
                                                    TrackingStakeHolderTable trackingStakeHolderTable = new TrackingStakeHolderTable(database);
                                                    trackingStakeHolderTable.insertToTable(trackingStakeHolderModel, appSession.getUserId(), analysisReturnData.project_id, analysisReturnData.activity_id, analysisReturnData.study_subject_id, appSession.getRoleId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                }

                                                // Loads the stored question templates for this form
                                                // so the server's answers can be placed on them. If
                                                // this throws, the list stays empty.
                                                try {
                                                    if (!database.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        database = dbHelper.getWritableDatabase();
                                                    }
                                                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(database);
                                                    List<QuestionDetailsModel> questionDetailsModelList = trackingQuestionAnswerTable.getAllQuestion(appSession.getUserId(), analysisReturnData.project_id, analysisReturnData.activity_id, analysisReturnData.study_subject_id
                                                            ,qsData.tracking_form_id, appSession.getUserLanguageId(), "-1");
                                                    questionDetailsModels.addAll(questionDetailsModelList);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // Answers are matched to template questions by
                                                // question_id, ignoring case. Example: template q12
                                                // with returned answer "Yes" for q12 sets q12's
                                                // answer to "Yes". Templates with no returned answer
                                                // keep their stored value.
                                                if (qsData.tracking_data != null) {
                                                    for (StakeHolderTrackingDetailsModel.QuestionDetails question : qsData.tracking_data) {
                                                        for (QuestionDetailsModel qDetModel : questionDetailsModels) {
                                                            if (question.questionDetails.question_id.equalsIgnoreCase(qDetModel.basic.question_id)) {
                                                                if (!question.questionDetails.question_type.equalsIgnoreCase("MultipleFields")) {
                                                                    // indexOf returns qDetModel's own position, so this
                                                                    // assignment writes to qDetModel itself.
                                                                    questionDetailsModels.get(questionDetailsModels.indexOf(qDetModel)).basic.answer = question.questionDetails.answer;
                                                                } else {
                                                                    try {
                                                                        // Multiple-field answers arrive as a JSON array of question_id / question_answer pairs
                                                                        JSONArray jsonArray = new
                                                                                JSONArray(question.questionDetails.answer);
                                                                        for (QuestionDetailsModel subModel : questionDetailsModels
                                                                                .get(questionDetailsModels.indexOf(qDetModel)).multifield_option) {
                                                                            // Each sub-field is compared with each array entry.
                                                                            // Example: [{question_id:"a", question_answer:"5"},
                                                                            // {question_id:"b", question_answer:"7"}] sets
                                                                            // sub-field a to "5" and sub-field b to "7", and
                                                                            // leaves other sub-fields as they were.
                                                                            for (int k = 0; k < jsonArray.length(); k++) {
                                                                                String question_id = String.valueOf(jsonArray.getJSONObject(k).get("question_id"));
                                                                                String answer = String.valueOf(jsonArray.getJSONObject(k).get("question_answer"));
                                                                                if (subModel.basic.question_id.equalsIgnoreCase(question_id)) {
                                                                                    questionDetailsModels
                                                                                            .get(questionDetailsModels.indexOf(qDetModel)).multifield_option
                                                                                            .get(questionDetailsModels.get(questionDetailsModels
                                                                                                    .indexOf(qDetModel)).multifield_option
                                                                                                    .indexOf(subModel)).basic
                                                                                            .answer = answer;
                                                                                }
                                                                            }
                                                                        }
                                                                    } catch (Exception e) {
                                                                        // A malformed array stops filling this question's
                                                                        // sub-fields; any set before the error stay set.
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                try {
                                                    if (!database.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        database = dbHelper.getWritableDatabase();
                                                    }
                                                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(database);
                                                    // Filled rows are stored with the stakeholder id in
                                                    // the slot where templates hold "-1", and with the
                                                    // tracking id as an extra key. form_preview is read
                                                    // from question 0, so an empty template list throws
                                                    // here and nothing is stored for that detail.
                                                    trackingQuestionAnswerTable.insertToTable(questionDetailsModels,
                                                            appSession.getUserId(), appSession.getRoleId(), analysisReturnData.project_id, analysisReturnData.activity_id, analysisReturnData.study_subject_id
                                                            , qsData.stakeholder_id,
                                                            appSession.getUserLanguageId(), "TC",
                                                            qsData.tracking_id,
                                                            questionDetailsModels.get(0).basic.form_preview);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }
                                    }
                                }
                                // Only the last subject's callback closes the phase-two handle;
                                // callbacks for other subjects reopen a handle when they find it
                                // closed.
                                if (finalIsLast && myDataBase1.isOpen()) {
                                    myDataBase1.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
                }
                // After a non-empty loop the last element has set isLast, so this return is passed
                // and navigation goes on.
                if(!isLast){
                    return;
                }

                // The dialog from the caller is closed before the "Downloading.." dialog replaces
                // it; a failure to dismiss is printed and ignored.
                if (progressDialog1 != null && progressDialog1.isShowing()) {
                    try {
                        progressDialog1.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With tracking subjects present, the collector waits DOWNLOADTIME * count and
                // other roles wait 3000 ms. Example: count 4 gives 6000 ms. The dashboard opens
                // when the timer fires, whether or not the replies above have arrived.
                if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                    final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Downloading..");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            intent = new Intent(mContext, DashboardFirstActivity.class);
                            startActivity(intent);
                            finishAffinity();
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.successfully_logined), Toast.LENGTH_SHORT).show();

                        }
                    }, DOWNLOADTIME * count);
                } else {
                    final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Downloading..");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            intent = new Intent(mContext, DashboardFirstActivity.class);
                            startActivity(intent);
                            finishAffinity();
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.successfully_logined), Toast.LENGTH_SHORT).show();
                        }
                    }, DOWNLOADTIMESV);
                }
            } else {
                // No tracking subjects: the dialog is closed and the dashboard opens after a fixed
                // 15000 ms for the collector or 30000 ms for other roles.
                if (progressDialog1 != null && progressDialog1.isShowing()) {
                    try {
                        progressDialog1.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                    final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Downloading..");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            intent = new Intent(mContext, DashboardFirstActivity.class);
                            startActivity(intent);
                            finishAffinity();
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.successfully_logined), Toast.LENGTH_SHORT).show();

                        }
                    }, 15000);
                } else {
                    final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Downloading..");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            intent = new Intent(mContext, DashboardFirstActivity.class);
                            startActivity(intent);
                            finishAffinity();
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.successfully_logined), Toast.LENGTH_SHORT).show();
                        }
                    }, 30000);
                }
            }
        }

    }

    private void pendingFollowUpService(final String strProjectId, final String strActivityId, final String strSubjectId) {
        // Fetches pending follow-ups for one project, activity and subject, using the session's
        // project role id. For a non-empty 200 list, the subject's follow-up rows are cleared
        // once, and then each follow-up is stored with its header and stakeholder details before
        // its form questions are requested. A null body shows the server-not-responding snackbar.
        PendingQCRequest request = new PendingQCRequest();
        request.user_id = appSession.getUserId();
        request.project_id = strProjectId;
        request.project_role_type =  appSession.getProjectRoleId();
        request.activity_id = strActivityId;
        request.subject_id = strSubjectId;

        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiFollowUpPendingQc(request);
        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJson(request));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.body() == null) {
                    CommonUtils.setSnackbar(binding.llMainView, getString(R.string.server_not_responding));
                    return;
                } else {
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().followupStackholderList != null && response.body().followupStackholderList.size() > 0) {
                            FollowUpStackHolderListTable followUpStakeHolderFormListTable = new FollowUpStackHolderListTable(mContext);
                            // The delete runs once per reply and is keyed only by subject id, so
                            // the inserts below replace the subject's list instead of adding to
                            // it.
                            followUpStakeHolderFormListTable.deleteAllExising(strSubjectId);
                            for (FollowupStackholderListBean formListModel : response.body().followupStackholderList) {
                                FollowUpStackHolderModal formListModel2 = new FollowUpStackHolderModal();
                                formListModel2.form_id = formListModel.followup_form_id;
                                formListModel2.project_id = strProjectId;
                                formListModel2.form_name = formListModel.followup_form_name;
                                formListModel2.stackholder_id = formListModel.stackholder_id;
                                // A new row starts as not transferred and not offline, and it is
                                // inserted below with status "inprogress".
                                formListModel2.is_transfer = "0";
                                formListModel2.is_offline = "0";
                                formListModel2.generate_id = formListModel.generate_id;
                                formListModel2.start_date = formListModel.start_date;
                                formListModel2.end_date = formListModel.end_date;
                                formListModel2.activity_id = strActivityId;
                                formListModel2.subject_id = strSubjectId;
                                formListModel2.user_id = appSession.getUserId();
                                // The start time is the current time in milliseconds, stored as
                                // text; repetition type and due date are stored empty.
                                formListModel2.form_start_date = "" + Calendar.getInstance().getTimeInMillis();
                                formListModel2.repeatition_type = "";
                                formListModel2.form_due_date = "";
                                formListModel2.form_question_type = formListModel.form_question_type;
                                if (formListModel.stackholder_detail != null) {
                                    // The follow-up's stakeholder id is copied into its detail, so
                                    // setStakeholderDetail and PendingFollowQCTable key their rows
                                    // on the same id.
                                    formListModel.stackholder_detail.stackholder_id = formListModel2.stackholder_id;
                                }


                                FollowUpStackHolderListTable followUpStakeHolderFormListTableSingle = new FollowUpStackHolderListTable(mContext);
                                followUpStakeHolderFormListTableSingle.insertIntoTable(formListModel2, appSession.getUserId(), 0, appSession.getRoleId(), "inprogress");
                                // Each single insert gets its own table object, which is closed
                                // right after the insert.
                                followUpStakeHolderFormListTableSingle.closeDb();

                                // Header text is built from the first three answered questions
                                String headerValue = "";
                                if (formListModel.stackholder_detail != null) {
                                    // Only answered questions at positions 0, 1 and 2 add a line.
                                    // Example: answers at positions 0 and 2 and a blank at 1 give
                                    // a two-line header. An answer at position 3 or later is never
                                    // added.
                                    for (int index = 0; index < formListModel.stackholder_detail.questions.size(); index++) {
                                        if (formListModel.stackholder_detail.questions.get(index).question_answer != null && formListModel.stackholder_detail.questions.get(index).question_answer.length() > 0) {
                                            if (index < 3) {
                                                // A multifield list is joined as key:answer pairs
                                                // separated by commas. Example: [{Age, 30}, {Sex,
                                                // M}] gives "Age:30,Sex:M".
                                                if (formListModel.stackholder_detail.questions.get(index).multifield_answer != null && formListModel.stackholder_detail.questions.get(index).multifield_answer.size() > 0) {
                                                    formListModel.stackholder_detail.questions.get(index).question_answer = "";
                                                    for (AnswerForm formMulti : formListModel.stackholder_detail.questions.get(index).multifield_answer) {
                                                        formListModel.stackholder_detail.questions.get(index).question_answer = formListModel.stackholder_detail.questions.get(index).question_answer.equalsIgnoreCase("") ?
                                                                formListModel.stackholder_detail.questions.get(index).question_answer = formMulti.question_key + ":" + formMulti.question_answer : formListModel.stackholder_detail.questions.get(index).question_answer + "," + formMulti.question_key + ":" + formMulti.question_answer;
                                                    }
                                                } else if (formListModel.stackholder_detail.questions.get(index).question_type.equalsIgnoreCase("MultipleFields")) {
                                                    // A MultipleFields answer without a multifield list
                                                    // is parsed as a JSON array. JsonElement.toString
                                                    // keeps JSON quotes, so
                                                    // [{"question_key":"Age","question_answer":"30"}]
                                                    // becomes "Age":"30" with the quotes in the text.
                                                    List<AnswerFormData> list = new Gson().fromJson(formListModel.stackholder_detail.questions.get(index).question_answer, ArrayList.class);
                                                    if (list != null) {
                                                        final List resultJson = new Gson().fromJson(formListModel.stackholder_detail.questions.get(index).question_answer, List.class);
                                                        formListModel.stackholder_detail.questions.get(index).question_answer = "";
                                                        for (int j = 0; j < resultJson.size(); j++) {
                                                            JsonObject jsonElement = new Gson().toJsonTree(resultJson.get(j)).getAsJsonObject();
                                                            formListModel.stackholder_detail.questions.get(index).question_answer = formListModel.stackholder_detail.questions.get(index).question_answer.equalsIgnoreCase("") ?
                                                                    formListModel.stackholder_detail.questions.get(index).question_answer = jsonElement.get("question_key") + ":" + jsonElement.get("question_answer") :
                                                                    formListModel.stackholder_detail.questions.get(index).question_answer + "," + jsonElement.get("question_key") + ":" + jsonElement.get("question_answer");
                                                        }
                                                    }

                                                }
                                                // Each line reads "key : answer" and ends with a
                                                // newline.
                                                headerValue = headerValue + formListModel.stackholder_detail.questions.get(index).question_key + " : " + formListModel.stackholder_detail.questions.get(index).question_answer + '\n';


                                            }
                                        } else {
                                            headerValue = headerValue + "";
                                        }
                                        // The header is reassigned on each pass, so after the loop
                                        // it holds the full text built so far.
                                        formListModel.stackholder_detail.headerValue = headerValue;
                                    }


                                    setStakeholderDetail(formListModel.stackholder_detail);
                                }
                                List<StakeHolderListModel> stakeHolderFormDetails = new ArrayList<>();
                                if (formListModel.stackholder_detail != null) {
                                    stakeHolderFormDetails.add(formListModel.stackholder_detail);
                                }

                                try {
                                    PendingFollowQCTable pendingFollowQCTable = new PendingFollowQCTable(mContext);
                                    // A one-item list is stored under this follow-up's stakeholder
                                    // id with flag 0; an empty list is passed when the reply had
                                    // no stakeholder detail.
                                    pendingFollowQCTable.insertToTable(stakeHolderFormDetails, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), formListModel.stackholder_id, 0);
                                } catch (Exception ex) {
                                    ex.printStackTrace();

                                }
                                // One question download per follow-up, even when several
                                // follow-ups share a form id.
                                getFollowUpFormDetails(strProjectId, strActivityId, strSubjectId, formListModel.followup_form_id);
                            }
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
                System.out.println("API Data Error : " + t.getMessage());
            }
        });

    }



    //Database





    private void saveFormListLocal(FormDetailModel form) {
        // Copies the fields listed below into a new FormDetailModel and stores it as one form-list
        // row with stakeholder "-1", flag 1 and the session role. Fields not copied, such as
        // form_preview, do not reach the table.
        FormDetailModel formDetail = new FormDetailModel();
        formDetail.form_id = form.form_id;
        formDetail.project_id = form.project_id;
        formDetail.form_name = form.form_name;
        formDetail.form_key = form.form_key;
        formDetail.form_description = form.form_description;
        formDetail.form_type = form.form_type;
        formDetail.role = form.role;
        formDetail.project_role_type = form.project_role_type;
        formDetail.activity = form.activity;
        formDetail.subject = form.subject;
        formDetail.status = form.status;
        formDetail.form_question_type = form.form_question_type;
        formDetail.created_on = form.created_on;
        formDetail.updated_on = form.updated_on;

        try {
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);
            stakeHolderFormListTable.insertToTableSingle(formDetail, appSession.getUserId(), "-1", 1, appSession.getRoleId());
            stakeHolderFormListTable.closeDb();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    private void setDBFacilityBased(List<AreaStateListModel> facilityList, String cluster_id, String strProjectId) {
        List<FacilityData> facDetailsList = new ArrayList<>();
        // For each facility of one cluster, its location data is stored at once, and its id and
        // name are collected. The collected list goes to FacilityListTable in one insert after the
        // loop. A failure for one facility is printed and the loop goes on.
        for (int i = 0; i < facilityList.size(); i++) {
            FacilityData facData = new FacilityData();
            facData.facility_id = facilityList.get(i).facility_id;
            facData.facility_name = facilityList.get(i).facility_name;
            facDetailsList.add(facData);
            try {
                FacilityBasedTable facilityBasedTable = new FacilityBasedTable(mContext);
                facilityBasedTable.insertToTable(facilityList.get(i).facility_location_data, appSession.getUserId(),
                        facilityList.get(i).facility_id, facilityList.get(i).facility_name, cluster_id, strProjectId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            FacilityListTable facilityListTable = new FacilityListTable(mContext);
            facilityListTable.insertToTable(facDetailsList, appSession.getUserId(), cluster_id, strProjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDBLocationBased(List<AreaStateListModel> locList, String cluster_id, String strProjectId) {
        try {
            // Stores a cluster's location tree one level at a time. Example: 1 state whose
            // state_data holds 2 items, each with 3 district_data items that each hold 2
            // block_data items, gives 1 state insert, 1 district insert, 2 block inserts, 6
            // village inserts and 12 subdivision inserts. Levels with null or empty children are
            // skipped.
            StateListTable stateListTable = new StateListTable(mContext);
            stateListTable.insertToTable(locList, appSession.getUserId(), cluster_id, strProjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < locList.size(); i++) {
            if (locList.get(i).state_data != null && locList.get(i).state_data.size() > 0) {

                try {
                    DistrictListTable districtListTable = new DistrictListTable(mContext);
                    // Each nested list is stored under the id of its parent: the state id here,
                    // then the district, block and village ids in the inserts below.
                    districtListTable.insertToTable(locList.get(i).state_data, appSession.getUserId(), locList.get(i).state_id, cluster_id, strProjectId);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                for (int k = 0; k < locList.get(i).state_data.size(); k++) {
                    if (locList.get(i).state_data.get(k).district_data != null && locList.get(i).state_data.get(k).district_data.size() > 0) {
                        try {
                            BlocksListTable blocksListTable = new BlocksListTable(mContext);
                            blocksListTable.insertToTable(locList.get(i).state_data.get(k).district_data, appSession.getUserId(),
                                    cluster_id, locList.get(i).state_data.get(k).district_id, strProjectId);
                        } catch (Exception e) {
                            e.printStackTrace();


                        }
                        for (int j = 0; j < locList.get(i).state_data.get(k).district_data.size(); j++) {
                            if (locList.get(i).state_data.get(k).district_data.get(j).block_data != null && locList.get(i).state_data.get(k).district_data.get(j).block_data.size() > 0) {
                                try {
                                    VillageListTable villageListTable = new VillageListTable(mContext);
                                    villageListTable.insertToTable(locList.get(i).state_data.get(k).district_data.get(j).block_data, appSession.getUserId(),
                                            cluster_id, locList.get(i).state_data.get(k).district_data.get(j).block_id, strProjectId);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                for (int l = 0; l < locList.get(i).state_data.get(k).district_data.get(j).block_data.size(); l++) {
                                    try {
                                        SubDivisionListTable subDivisionListTable = new SubDivisionListTable(mContext);
                                        subDivisionListTable.insertToTable(locList.get(i).state_data.get(k).district_data.get(j).block_data.get(l).village_data, appSession.getUserId(),
                                                locList.get(i).state_data.get(k).district_data.get(j).block_data.get(l).village_id, cluster_id, strProjectId);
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

    private void setDCOfflineDB(List<ProjectListModel> projectList) {




        try {
            // Replaces the data-collection offline data. It clears the image records and area
            // tables, stores the project list, then walks projects, activities and subjects,
            // storing daily report, area, activity, subject and level rows and starting
            // getAllFromOfSubject for each subject. Projects or activities without subjects
            // navigate directly when they are last, for the collector role only.
            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);
            allDownloadedImageTable.deleteItems(appSession.getUserId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        List<ProjectListModel> collectorProjectList = new ArrayList<>();
        // The area tables are cleared before any project is stored, so setProjectAreaList below
        // writes into empty tables.
        deleteAreaInfo();


        for (ProjectListModel model : projectList) {
            collectorProjectList.add(model.project_detail);
        }

        try {
            CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
            // The project list is stored before the walk, so every project has its row even if its
            // later steps fail.
            collectorAssignedProjectTable.insertToTable(collectorProjectList, appSession.getUserId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (projectList.size() > 0) {
            for (int i = 0; i < projectList.size(); i++) {
                boolean isLastProject = false;
                if (i == projectList.size() - 1) {
                    isLastProject = true;
                }

                setDailyReportFormDB(projectList.get(i));

                setProjectAreaList(projectList.get(i).project_detail);  // setting project Area List

                if (projectList.get(i).project_detail.activityList != null && projectList.get(i).project_detail.activityList.size() > 0) {
                    // isLastActivity is reset for each project and turns true on that project's
                    // final activity.
                    boolean isLastActivity = false;
                    for (int j = 0; j < projectList.get(i).project_detail.activityList.size(); j++) {

                        if (j == projectList.get(i).project_detail.activityList.size() - 1) {
                            isLastActivity = true;
                        }

                            List<ProjectActivityListModel> activityList = new ArrayList<>();
                            activityList.add(projectList.get(i).project_detail.activityList.get(j).activity_detail);
                            // Each activity is stored as a one-item list tagged "DC".
                            setProjectActivityDB(activityList, projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.project_role_id, "DC");

                            if (projectList.get(i).project_detail.activityList.get(j).subject_list != null && projectList.get(i).project_detail.activityList.get(j).subject_list.size() > 0) {
                                for (int k = 0; k < projectList.get(i).project_detail.activityList.get(j).subject_list.size(); k++) {

                                    // count is overwritten with the current activity's subject
                                    // count. Example: activities with 5 and then 2 subjects leave
                                    // count at 2, which navigateToNext later multiplies by
                                    // DOWNLOADTIME.
                                    count = projectList.get(i).project_detail.activityList.get(j).subject_list.size();
                                    List<ActivitySubjectListModel> subjectList = new ArrayList<>();
                                    subjectList.add(projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details);
                                    setSubjectDB(subjectList, projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.project_role_id, "DC");
                                    setLevel(projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).level_data);

                                    // Only the final subject of the final activity of the final
                                    // project passes true. Example: with 2 projects whose last one
                                    // has 2 activities, the last with 3 subjects, only subject 2
                                    // of activity 1 in project 1 does.
                                    if (isLastProject && isLastActivity && k == (projectList.get(i).project_detail.activityList.get(j).subject_list.size() - 1)) {
                                        getAllFromOfSubject(projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id, true);
                                    } else {
                                        getAllFromOfSubject(projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id, false);

                                    }

                                }


                            } else {

                                // The final activity has no subjects, so no per-subject chain will
                                // navigate; the collector navigates here instead.
                                if (isLastProject && isLastActivity) {
                                    if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                                        navigateToNext(dialogSyncData);
                                    }
                                    Log.e("Navigation: ", "1");


                                }

                            }


                    }
                } else {
                    if (isLastProject) {
                        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                            navigateToNext(dialogSyncData);
                        }
                        Log.e("Navigation: ", "2");
                    }
                }
            }

        } else {
            if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                navigateToNext(dialogSyncData);
            }

            Log.e("Navigation: ", "3");
        }

        try {
            CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
            // The project list read back here is not used further in this method.
            collectorAssignedProjectTable.getCollectorProjectList(appSession.getUserId(), appSession.getRoleId());

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void setDailyReportFormDB(ProjectListModel projectList) {

        // Replaces the project's daily report questions only when the project carries a non-empty
        // question list, storing the form id with them. The id is "" when absent. Without
        // questions, nothing is deleted.
        String db_dailyReportFormID = "";
        if (projectList.project_detail != null && projectList.project_detail.daily_report_form != null && projectList.project_detail.daily_report_form.formDetail != null && projectList.project_detail.daily_report_form.formDetail.form_id != null) {
            db_dailyReportFormID = projectList.project_detail.daily_report_form.formDetail.form_id;
        }
        if (projectList.project_detail != null && projectList.project_detail.daily_report_form != null && projectList.project_detail.daily_report_form.questionList != null && projectList.project_detail.daily_report_form.questionList.size() > 0) {

            try {
                DailyReportFormNewTable dailyReportFormTable = new DailyReportFormNewTable(mContext);
                dailyReportFormTable.deleteItems(appSession.getUserId(), projectList.project_detail.project_id, appSession.getRoleId(), appSession.getUserLanguageId());
                dailyReportFormTable.insertToTable(projectList.project_detail.daily_report_form.questionList, appSession.getUserId(), projectList.project_detail.project_id, appSession.getRoleId(), appSession.getUserLanguageId(), db_dailyReportFormID);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private void setLevel(List<LevelModel> levelList) {
        // Stores each level's setting data keyed by its own project, activity, subject and level
        // name; a failure for one level is printed and the loop goes on.
        for (LevelModel p : levelList) {
            try {
                LevelSettingTable levelSettingTable = new LevelSettingTable(mContext);
                levelSettingTable.insertToTable(p.level_setting_data, appSession.getUserId(), p.project_id, p.activity_id, p.subject_id, p.level_name);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }


    private void setListeners() {
        // All four views share this activity as listener, but onClick acts only on tvLogin.
        binding.etUserName.setOnClickListener(this);
        binding.etPassword.setOnClickListener(this);
        binding.checkBoxRememberMe.setOnClickListener(this);
        binding.tvLogin.setOnClickListener(this);
    }

    private void setProjectActivityDB(List<ProjectActivityListModel> acvtivityList, String projectId, String strProjectRoleType, String isOfflineDataDownloaded) {

        // The last argument is "DC" or "QC", depending on which sync stored the activity;
        // getSvTrackingConfiguration uses "TC" in its own single insert.
        try {
            CollectorProjectActivityTable collectorProjectActivityTable = new CollectorProjectActivityTable(mContext);
            collectorProjectActivityTable.insertToTable(acvtivityList, appSession.getUserId(), projectId, appSession.getRoleId(), strProjectRoleType, isOfflineDataDownloaded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setProjectAreaList(ProjectListModel project_detail) {

        // Stores the clusters, then each cluster's facility-based data and its location-based
        // data. A cluster may have both, and each is stored when present.
        if (project_detail.user_areas != null && project_detail.user_areas.size() > 0) {

            try {
                ClusterListTable clusterListTable = new ClusterListTable(mContext);
                clusterListTable.insertToTable(project_detail.user_areas, appSession.getUserId(), appSession.getRoleId(), project_detail.project_id);
            } catch (Exception e) {
                e.printStackTrace();

            }

            for (int i = 0; i < project_detail.user_areas.size(); i++) {
                if (project_detail.user_areas.get(i).facility_based_data != null && project_detail.user_areas.get(i).facility_based_data.size() > 0) {
                    setDBFacilityBased(project_detail.user_areas.get(i).facility_based_data, project_detail.user_areas.get(i).cluster_id, project_detail.project_id);
                }
                if (project_detail.user_areas.get(i).location_data != null && project_detail.user_areas.get(i).location_data.size() > 0) {
                    setDBLocationBased(project_detail.user_areas.get(i).location_data, project_detail.user_areas.get(i).cluster_id, project_detail.project_id);
                }
            }
        }


    }

    private void setQC2FormData(String batchId, String strStakeHolderId) {
        // Downloads QC type 2 questions for a batch and stakeholder, and inserts them into
        // FormActivityQuestionsTable tagged "QC2" under that stakeholder id. AppSession's current
        // project, activity and subject are used. No delete precedes the insert.
        QcTypeQuestionRequest request = new QcTypeQuestionRequest();
        request.user_id = appSession.getUserId();
        request.btach_id = batchId;
        request.language_id = appSession.getUserLanguageId();
        request.stakeholder_id = strStakeHolderId;

        Call<ApiResponse> out = ApiExecutor.getApiService(mContext).apiQcTypeQuestions(request);
        System.out.println("API url ---" + out.request().url());
        System.out.println("API request  ---" + new Gson().toJson(request));

        out.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                System.out.println("API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        //Save local DB.

                        if (response.body().questionDetail != null && response.body().questionDetail.size() > 0) {
                            try {
                                FormActivityQuestionsTable table = new FormActivityQuestionsTable(mContext);
                                // The trailing 0 is passed where other inserts of this table pass
                                // form_preview.
                                table.insertToTable(response.body().questionDetail, appSession.getUserId(), appSession.getRoleId(),
                                        appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(), "QC2", 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.body().responseMessage != null)
                            CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);

                    } else if (response.body().responseMessage != null)
                        CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

    private void setQCOfflineDB(List<ProjectListModel> data) {
        //Delete old downloaded images
        try {
            // Replaces the QC offline data. It clears image records, stores projects, requests
            // approval lists, then walks activities, subjects and forms, storing activity ("QC")
            // and subject rows, pending QC stakeholders and form questions. Navigation fires only
            // at the very last item, through the flags isPrjLast, isActLast, isSubLast and
            // isFormLast; a level that is missing counts as satisfied.
            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);
            allDownloadedImageTable.deleteItems(appSession.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<ProjectListModel> projectListModels = new ArrayList<>();
        List<ActivitySubjectListModel> activitySubjectListModels = new ArrayList<>();
        ArrayList<FormListModel> formListModels = new ArrayList<>();

        for (ProjectListModel projectListModel : data) {
            projectListModels.add(projectListModel.project_detail);
        }

        //Save Project Database
        try {
            CollectorAssignedProjectTable table = new CollectorAssignedProjectTable(mContext);
            table.insertToTable(projectListModels, appSession.getUserId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data.size() > 0) {
            boolean isPrjLast = false;

            for (int projectCount = 0; projectCount < data.size(); projectCount++) {
                if (projectCount == data.size() - 1)
                    isPrjLast = true;

                if (data.get(projectCount).project_detail != null) {

                    // Approval lists are requested for each project that has project_detail,
                    // before its activities are walked; the request chains "pending" then
                    // "completed" on its own.
                    callApiForApprovalRequestSv(data.get(projectCount).project_detail.project_id, "pending");

                    if (data.get(projectCount).project_detail.activityList != null && data.get(projectCount).project_detail.activityList.size() > 0) {
                        boolean isActLast = false;

                        for (int activityCount = 0; activityCount < data.get(projectCount).project_detail.activityList.size(); activityCount++) {
                            if (activityCount == data.get(projectCount).project_detail.activityList.size() - 1)
                                isActLast = true;

                            //Save activity table
                            try {
                                List<ProjectActivityListModel> activityListModels = new ArrayList<>();
                                activityListModels.add(data.get(projectCount).project_detail.activityList.get(activityCount).activity_detail);
                                setProjectActivityDB(activityListModels, data.get(projectCount).project_detail.project_id, data.get(projectCount).project_detail.project_role_id, "QC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list != null && data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.size() > 0) {
                                boolean isSubLast = false;

                                for (int subCount = 0; subCount < data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.size(); subCount++) {
                                    if (subCount == data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.size() - 1)
                                        isSubLast = true;

                                    try {
                                        // The shared list is cleared before each subject, so
                                        // setSubjectDB receives exactly one subject.
                                        activitySubjectListModels.clear();
                                        activitySubjectListModels.add(data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).subject_details);
                                        setSubjectDB(activitySubjectListModels, data.get(projectCount).project_detail.project_id, data.get(projectCount).project_detail.project_role_id, "QC");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //Pending QC Table
                                    try {
                                        // Pending QC stakeholders are stored per subject under the
                                        // activity's activity_id and the subject's
                                        // study_subject_id.
                                        if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).stackholderList != null && data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).stackholderList.size() > 0)
                                            setQCStakeholderList(data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).stackholderList, data.get(projectCount).project_detail.project_id, data.get(projectCount).project_detail.activityList.get(activityCount).activity_detail.activity_id, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).subject_details.study_subject_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    //Store Study Form Question
                                    if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist != null && data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.size() > 0) {
                                        try {
                                            // Form-list entries for this subject are collected
                                            // here and stored in one batch after the walk.
                                            formListModels.addAll(getQCFormListDB(data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        boolean isFormLast = false;
                                        // An exception while handling a form stops the remaining forms of this subject
                                        for (int formCount = 0; formCount < data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.size(); formCount++) {
                                            try {
                                                if (formCount == data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.size() - 1)
                                                    isFormLast = true;

                                                // A null form or null formData at the final position
                                                // still navigates, so the sync does not stop on
                                                // missing form data.
                                                if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount) == null) {
                                                    if (isPrjLast && isActLast && isSubLast && isFormLast) {
                                                        navigateToNext(dialogSyncData);
                                                        Log.e("Navigate: ", "4");
                                                    }
                                                } else if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData == null) {
                                                    if (isPrjLast && isActLast && isSubLast && isFormLast) {
                                                        navigateToNext(dialogSyncData);
                                                        Log.e("Navigate: ", "3");
                                                    }
                                                } else {
                                                    if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                                        // A Group Wise form with no sections stores nothing
                                                        // but still navigates when it is the final item.
                                                        if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).mainSectionList != null && data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).mainSectionList.size() > 0)
                                                            setStudyFormGroupWise(data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).mainSectionList, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.project_id, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.activity, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.subject, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.form_id, "Study Form", data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.form_preview);
                                                        if (isPrjLast && isActLast && isSubLast && isFormLast) {
                                                            navigateToNext(dialogSyncData);
                                                            Log.e("Navigate: ", "1");
                                                        }
                                                    } else if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                                        if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).mainSectionList != null && data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).mainSectionList.size() > 0) {
                                                            setStudyFormSectionWise(data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).mainSectionList, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.project_id, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.activity, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.subject, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.form_id, "Study Form", data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.form_preview);
                                                        }
                                                        if (isPrjLast && isActLast && isSubLast && isFormLast) {
                                                            navigateToNext(dialogSyncData);
                                                            Log.e("Navigate: ", "1");
                                                        }
                                                    } else {
                                                        if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).questionDetail != null && data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).questionDetail.size() > 0) {
                                                            try {
                                                                FormActivityQuestionsTable table = new FormActivityQuestionsTable(mContext);
                                                                // The delete uses AppSession's project, activity and
                                                                // subject ids with this form id; the insert stores
                                                                // the ids from formData.
                                                                table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                                                table.insertToTable(data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).questionDetail, appSession.getUserId(), appSession.getRoleId(), data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.project_id, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.activity, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.form_preview);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            //Save Image into local db
                                                            try {
                                                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);
                                                                // Image URLs are taken from the unescaped JSON of
                                                                // the questions, as in the other download paths.
                                                                String allImages = new GsonBuilder().disableHtmlEscaping().create().toJson(data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).questionDetail).toString();
                                                                allDownloadedImageTable.insertToTable(extractUrls(allImages), appSession.getUserId());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            if (isPrjLast && isActLast && isSubLast && isFormLast) {
                                                                try {
                                                                    navigateToNext(dialogSyncData);
                                                                    Log.e("Navigate: ", "1");
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    break;
                                                                }
                                                            }
                                                        } else {
                                                            if (isPrjLast && isActLast && isSubLast && isFormLast) {
                                                                navigateToNext(dialogSyncData);
                                                                Log.e("Navigate: ", "2");
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                break;
                                            }
                                        }
                                    } else {
                                        if (isPrjLast && isActLast && isSubLast) {
                                            navigateToNext(dialogSyncData);
                                            Log.e("Navigate: ", "5");
                                        }
                                    }
                                }
                            } else {
                                if (isPrjLast && isActLast) {
                                    navigateToNext(dialogSyncData);
                                    Log.e("Navigate: ", "6");
                                }
                            }
                        }
                    } else {
                        if (isPrjLast) {
                            navigateToNext(dialogSyncData);
                            Log.e("Navigate: ", "7");
                        }
                    }
                } else {
                    if (isPrjLast) {
                        navigateToNext(dialogSyncData);
                        Log.e("Navigate: ", "8");
                    }
                }
            }
        } else {
            // An empty project list navigates at once, before the empty form-list batch is stored.
            navigateToNext(dialogSyncData);
            Log.e("Navigate: ", "9");
        }

        //Save study form in local database
        try {
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);
            // The batch is written after the walk, after navigateToNext has been called; the
            // dashboard still opens only when navigateToNext's delay ends.
            stakeHolderFormListTable.insertToTable(formListModels, appSession.getUserId(), "-1", 1, appSession.getRoleId(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void setQCStakeholderList(List<StakeHolderListModel> data, String strProjectId, String strActivityId, String strSubjectId) {
        // For each stakeholder it fetches QC type 2 questions when qc_type is "qc_type2", stores
        // its detail view and builds a header and location strings. It then stores its detail.
        // Finally the whole list goes to PendingQCTable in one insert. stackholder_detail is used
        // when present, otherwise stakeholder_detail.
        String locationId = "";
        String locationName = "";

        for (int stakeHolderCount = 0; stakeHolderCount < data.size(); stakeHolderCount++) {
            //Save QC 2 Form Question--------------------------------------------------------------
            if (data.get(stakeHolderCount).qc_type != null && data.get(stakeHolderCount).qc_type.equalsIgnoreCase("qc_type2")) {
                setQC2FormData(data.get(stakeHolderCount).batch_id, data.get(stakeHolderCount).stackholder_id);
            }

            arrLocation.clear();
            // The location strings are reset for each stakeholder, so a stakeholder with no area
            // gets "" rather than the previous one's values.
            locationId = "";
            locationName = "";
            if (data.get(stakeHolderCount).area != null && data.get(stakeHolderCount).area.size() > 0) {
                // arrLocation is cleared for each stakeholder, so entry 0 read below is this
                // stakeholder's first area.
                arrLocation.addAll(data.get(stakeHolderCount).area);
            }
            //Save stackholder detail view

            if (data.get(stakeHolderCount).stackholder_detail != null && data.get(stakeHolderCount).stackholder_detail.size() > 0) {
                String headername = "";

                for (int innerCount = 0; innerCount < data.get(stakeHolderCount).stackholder_detail.size(); innerCount++) {
                    // This is called on every pass with the whole list. Since it deletes the
                    // stakeholder's rows before inserting, the rows left after the loop are those
                    // of a single call.
                    setStakeholderView(data.get(stakeHolderCount).stackholder_detail, data.get(stakeHolderCount).stackholder_id, data.get(stakeHolderCount).form_id);
                    //set Header
                    if (data.get(stakeHolderCount).stackholder_detail.get(innerCount).question_answer != null && data.get(stakeHolderCount).stackholder_detail.get(innerCount).question_answer.length() > 0) {
                        // Each answered entry adds its answer plus a newline. The continue from
                        // index 3 on skips only the assignment. Example: five answered entries
                        // leave headerValue with the first three; if entry 4 were blank, that pass
                        // would store four.
                        headername = headername + data.get(stakeHolderCount).stackholder_detail.get(innerCount).question_answer + "\n";

                        if (innerCount >= 3)
                            continue;
                    } else
                        headername = "" + headername;

                    data.get(stakeHolderCount).headerValue = headername;
                }
            } else if (data.get(stakeHolderCount).stakeholder_detail != null && data.get(stakeHolderCount).stakeholder_detail.size() > 0) {
                String headername = "";

                for (int innerCount = 0; innerCount < data.get(stakeHolderCount).stakeholder_detail.size(); innerCount++) {
                    setStakeholderView(data.get(stakeHolderCount).stakeholder_detail, data.get(stakeHolderCount).stakeholder_id, data.get(stakeHolderCount).form_id);
                    //set Header
                    if (data.get(stakeHolderCount).stakeholder_detail.get(innerCount).question_answer != null && data.get(stakeHolderCount).stakeholder_detail.get(innerCount).question_answer.length() > 0) {
                        headername = headername + data.get(stakeHolderCount).stakeholder_detail.get(innerCount).question_answer + "\n";

                        if (innerCount >= 3)
                            continue;
                    } else
                        headername = "" + headername;

                    data.get(stakeHolderCount).headerValue = headername;
                }
            }

            //Get Location Start
            if (arrLocation != null && arrLocation.size() > 0) {
                // The first area gives ids joined by commas. State and district are always
                // included, so a null one appears as "null"; block, village and subunit are added
                // only when non-empty. Example: S1, D1, B1 with no village gives "S1,D1,B1".
                locationId = arrLocation.get(0).stateId + "," + arrLocation.get(0).districtId;
                if (arrLocation.get(0).blockId != null && arrLocation.get(0).blockId.length() > 0)
                    locationId = locationId + "," + arrLocation.get(0).blockId;
                if (arrLocation.get(0).villageId != null && arrLocation.get(0).villageId.length() > 0)
                    locationId = locationId + "," + arrLocation.get(0).villageId;
                if (arrLocation.get(0).subunitId != null && arrLocation.get(0).subunitId.length() > 0)
                    locationId = locationId + "," + arrLocation.get(0).subunitId;

                // Names follow the same rule as ids: state and district always, then block,
                // village and subunit only when non-empty.
                locationName = arrLocation.get(0).stateName + "," + arrLocation.get(0).districtName;
                if (arrLocation.get(0).blockName != null && arrLocation.get(0).blockName.length() > 0)
                    locationName = locationName + "," + arrLocation.get(0).blockName;
                if (arrLocation.get(0).villageName != null && arrLocation.get(0).villageName.length() > 0)
                    locationName = locationName + "," + arrLocation.get(0).villageName;
                if (arrLocation.get(0).subunitName != null && arrLocation.get(0).subunitName.length() > 0)
                    locationName = locationName + "," + arrLocation.get(0).subunitName;
            }
            data.get(stakeHolderCount).locationId = locationId;
            data.get(stakeHolderCount).locationName = locationName;

            //Get Location End
            setStakeholderDetail(data.get(stakeHolderCount));
        }

        //Save in local DB
        try {
            PendingQCTable stakeHolderListTable = new PendingQCTable(mContext);
            // The whole list, with headers and locations set above, is stored in one call with
            // flag 0.
            stakeHolderListTable.insertToTable(data, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method set stakeholder data in to database
     *
     * @param mStakeholderDetail stakeholder data to store
     */
    private void setStakeholderDetail(StakeHolderListModel mStakeholderDetail) {
        // Builds comma-joined id and name strings from the stakeholder's areas and replaces its
        // detail view rows. The loop overwrites on each pass, so only the last area counts, and
        // its five parts are joined without null checks. Example: state 1, district 2, block null,
        // village 4, cluster 5 give "1,2,null,4,5".
        List<LocationModel> locationModelList = new ArrayList<>();
        locationModelList.clear();

        if (mStakeholderDetail.area != null && mStakeholderDetail.area.size() > 0) {
            locationModelList.addAll(mStakeholderDetail.area);
        }

        String stateIds = "";
        String stateName = "";

        for (int position = 0; position < locationModelList.size(); position++) {
            stateIds = locationModelList.get(position).stateId + "," +
                    locationModelList.get(position).districtId + "," +
                    locationModelList.get(position).blockId + "," +
                    locationModelList.get(position).villageId + "," +
                    locationModelList.get(position).clusterId;

            stateName = locationModelList.get(position).stateName + "," +
                    locationModelList.get(position).districtName + "," +
                    locationModelList.get(position).blockName + "," +
                    locationModelList.get(position).villageName + "," +
                    locationModelList.get(position).clusterName;
        }

        String status = "";
        // An absent or empty status is stored as "".
        if (mStakeholderDetail.status != null && mStakeholderDetail.status.length() > 0) {
            status = mStakeholderDetail.status;
        }

        // stackholder_detail is used when present; the other spelling is used only when the first
        // is null or empty. With neither, nothing is deleted or stored.
        if (mStakeholderDetail.stackholder_detail != null && mStakeholderDetail.stackholder_detail.size() > 0) {
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(mContext);
            try {
                // Delete and insert are keyed by the same stakeholder id and role, so the rows are
                // replaced rather than added.
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(),mStakeholderDetail.stackholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(mStakeholderDetail.stackholder_detail, appSession.getUserId(), status, mStakeholderDetail.stackholder_id, mStakeholderDetail.form_id, stateIds, stateName, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mStakeholderDetail.stakeholder_detail != null && mStakeholderDetail.stakeholder_detail.size() > 0) {
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(mContext);
            try {
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), mStakeholderDetail.stakeholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(mStakeholderDetail.stakeholder_detail, appSession.getUserId(), status, mStakeholderDetail.stakeholder_id, mStakeholderDetail.form_id, stateIds, stateName, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setStakeholderView(List<AnswerFormData> stakeholderDetail, String stakeholderId, String formId) {
        // Replaces a stakeholder's detail view rows with empty status and location fields;
        // setStakeholderDetail later overwrites them with filled ones for the same stakeholder.
        try {
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(mContext);
            stakeholderViewDetailTable.deleteItems(appSession.getUserId(), stakeholderId, appSession.getRoleId());
            stakeholderViewDetailTable.insertToTable(stakeholderDetail, appSession.getUserId(), "", stakeholderId, formId, "", "", appSession.getUserLanguageId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setStudyFormGroupWise(List<GroupSectionWiseModel> mResponse, String projectId, String activityId, String subjectId, String formId, String formType, int formOfSection) {
        // Stores a grouped form. First it replaces the form's group list in SectionGroupWiseTable,
        // then for each group it records image URLs and replaces that group's questions in the
        // table chosen by formType. Any other formType stores only the group list and images.
        // formOfSection is passed to the inserts that take it.
        try {
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, "-1");
            sectionGroupWiseTable.insertToTable(mResponse, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, "-1", appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<HorizontalModel> horizontalModelArrayList = new ArrayList<>();

        // The HorizontalModel list only sets the loop length, which equals mResponse's size; entry
        // 0 is marked selected.
        for (int i = 0; i < mResponse.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = mResponse.get(i).groupName;

            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            horizontalModelArrayList.add(horizontalModel);
        }

        for (int item = 0; item < horizontalModelArrayList.size(); item++) {
            try {
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String jsonString = gson.toJson(mResponse.get(item).groupSectionQuestionList).toString();
                allDownloadedImageTable.insertToTable(extractUrls(jsonString), appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (formType.equalsIgnoreCase("followup")) {
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);

                    // Rows are deleted by sectionId when present, otherwise by groupId. With
                    // neither, nothing is deleted and the insert still runs.
                    if (mResponse.get(item).sectionId != null) {
                        followUpQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        followUpQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).groupId);
                    }

                    followUpQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "QC1", formOfSection);
                } else if (formType.equalsIgnoreCase("Study Form")) {
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        formActivityQuestionsTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        formActivityQuestionsTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).groupId);
                    }

                    formActivityQuestionsTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "QC1", formOfSection);
                } else if (formType.equalsIgnoreCase("Tracking Form")) {
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        trackingQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "TC", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        trackingQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "TC", "-1", mResponse.get(item).groupId);
                    }

                    // The tracking insert takes form_preview from the group's first question, so
                    // an empty group throws here and is skipped by the catch.
                    trackingQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "TC", "", mResponse.get(item).groupSectionQuestionList.get(0).basic.form_preview);
                } else if (formType.equalsIgnoreCase("Medical Report Form")) {
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "MR", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "MR", "-1", mResponse.get(item).groupId);
                    }
                    medicalFormQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "MR", formOfSection, "");
                } else if (formType.equalsIgnoreCase("Contact Us Form")) {
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", "-1", mResponse.get(item).groupId);
                    }
                    contactInfoFormQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "CF", formOfSection);
                } else if (formType.equalsIgnoreCase("details_screening")) {
                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "DS", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "DS", "-1", mResponse.get(item).groupId);
                    }
                    // Detail screening rows use tag "DS" for both the delete and the insert.
                    detailScreeningQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "DS", formOfSection);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private void setStudyFormSectionWise(List<GroupSectionWiseModel> mResponse, String projectId, String activityId, String subjectId, String formId, String formType, int formOfSection) {
        // Same steps as setStudyFormGroupWise, with two differences. Follow-up inserts take
        // form_preview from the group's first question instead of formOfSection. Tracking rows are
        // deleted and inserted with tag "QC1" instead of "TC".
        try {
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, "-1");
            sectionGroupWiseTable.insertToTable(mResponse, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, "-1", appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<HorizontalModel> horizontalModelArrayList = new ArrayList<>();

        for (int i = 0; i < mResponse.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = mResponse.get(i).groupName;

            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            horizontalModelArrayList.add(horizontalModel);
        }

        for (int item = 0; item < horizontalModelArrayList.size(); item++) {
            try {
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String jsonString = gson.toJson(mResponse.get(item).groupSectionQuestionList).toString();
                allDownloadedImageTable.insertToTable(extractUrls(jsonString), appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (formType.equalsIgnoreCase("followup")) {
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);

                    if (mResponse.get(item).sectionId != null) {
                        followUpQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        followUpQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).groupId);
                    }

                    // An empty follow-up group throws on question 0 and is skipped by the catch
                    // below.
                    followUpQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "QC1", mResponse.get(item).groupSectionQuestionList.get(0).basic.form_preview);
                } else if (formType.equalsIgnoreCase("Study Form")) {
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        formActivityQuestionsTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        formActivityQuestionsTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).groupId);
                    }
                    formActivityQuestionsTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "QC1", formOfSection);
                } else if (formType.equalsIgnoreCase("Tracking Form")) {
                    Log.e("Tracking : ", "Section Wise ");
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        trackingQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        trackingQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).groupId);
                    }
                    // Tracking rows of a Section Wise form are written under "QC1", so they sit
                    // apart from the "TC" rows written by setStudyFormGroupWise.
                    trackingQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "QC1", "", mResponse.get(item).groupSectionQuestionList.get(0).basic.form_preview);
                } else if (formType.equalsIgnoreCase("Medical Report Form")) {
                    Log.e("Tracking : ", "Section Wise ");
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "MR", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "MR", "-1", mResponse.get(item).groupId);
                    }
                    medicalFormQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "MR", formOfSection, "");
                } else if (formType.equalsIgnoreCase("Contact Us Form")) {
                    Log.e("Tracking : ", "Section Wise ");
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", "-1", mResponse.get(item).groupId);
                    }
                    contactInfoFormQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "CF", formOfSection);
                } else if (formType.equalsIgnoreCase("details_screening")) {
                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "DS", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "DS", "-1", mResponse.get(item).groupId);
                    }
                    detailScreeningQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "DS", formOfSection);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void setSubjectDB(List<ActivitySubjectListModel> subjectList, String formId, String activityId, String subjectId) {
        try {
            // Callers pass the project id as formId, the project role id as activityId, and "DC"
            // or "QC" as subjectId; these values reach the table in that order.
            CollectorActivitySubjectTable  collectorActivitySubjectTable =new CollectorActivitySubjectTable(mContext);
            collectorActivitySubjectTable.insertToTable(subjectList,appSession.getUserId(),formId,appSession.getRoleId(),activityId,subjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void FollowUpAsyncTask(FormListRequest requestModel, List<FollowUpFormModel> mData) {
        // For each follow-up form with questions, it replaces the form list for the request's
        // project, activity and subject with the whole mData list, then appends that form's
        // questions. Repeating the replace for each form leaves a single copy of mData.
        for (FollowUpFormModel responceData : mData) {
            try {
                if (responceData.questionDetail != null) {
                    try {
                        FollowUpFormListTable followUpFormListTable = new FollowUpFormListTable(mContext);
                        followUpFormListTable.deleteFromTable(appSession.getUserId(), requestModel.project_id, appSession.getRoleId(), requestModel.activity_id, requestModel.subject_id);
                        followUpFormListTable.insertToTable(mData, appSession.getUserId(), 0, appSession.getRoleId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                        // Questions are appended without a delete, under "-1" and "QC1", with
                        // form_preview from question 0.
                        followUpQuestionAnswerTable.insertToTable(responceData.questionDetail, appSession.getUserId(), appSession.getRoleId(), requestModel.project_id, requestModel.activity_id, requestModel.subject_id, "-1", appSession.getUserLanguageId(), "QC1", responceData.questionDetail.get(0).basic.form_preview);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the layout, resets the session cookie to 0 and takes a base URL from the
        // "app_code" extra. It then requests a location fix and prepares the views and listeners.
        // The installed version is stored before being read back, so getVersionFromDB sees the
        // version written just before.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        mContext = this;
        appSession = new AppSession(this);
        appSession.setCookie(0);
        if (getIntent().getStringExtra("app_code") != null) {
            baseUrl = getIntent().getStringExtra("app_code");

        }

        try {
            // A failure to start location updates is printed and the screen still loads.
            new LocationTracker(this, this).onUpdateLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getIds();
        setListeners();
        getAppVersionService();
        getVersionFromDB();
        // The tracker kept in the field is used for the fresh fix on each login tap.
        locationTracker = LocationTracker.getInstance(mContext, this);
    }

    public void StakeHolderAsync(String stackHolderStatus, final String project_id, final String project_role_type, final String activity_id, final String subject_id, final boolean isLastCall) {
        // Fetches one status bucket of a subject's stakeholders and replaces the matching local
        // table. Every bucket then replaces each stakeholder's detail rows. Only the call with
        // isLastCall navigates, for the collector role, whether its list was empty or not; a
        // non-200 reply, a null body or a failure never navigates.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("stakeholder_status", stackHolderStatus);
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("project_id", project_id);
        jsonObject.addProperty("activity_id", activity_id);
        jsonObject.addProperty("project_role_type", project_role_type);
        jsonObject.addProperty("subject_id", subject_id);
        jsonObject.addProperty("language_id", appSession.getUserLanguageId());
        Call<ApiResponse> jsonCall = ApiExecutor.getApiService(mContext).apiGetStackHolderList(jsonObject);
        jsonCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    String isNav;
                    if (response == null || response.body() == null || !response.body().responseCode.equalsIgnoreCase("200")) {
                        return;
                    }
                    if (response.body().stackholderList != null && response.body().stackholderList.size() > 0) {

                        if (stackHolderStatus.equalsIgnoreCase("pending")) {
                            // The pending list is copied into the shared field, and getFormList
                            // reads it at once to request each stakeholder's form list.
                            stakeHolderListModelList.clear();
                            stakeHolderListModelList.addAll(response.body().stackholderList);
                            getFormList(project_id, activity_id, subject_id, project_role_type);
                            try {
                                PendingStakeHolderListTable allStackHolderListTable = new PendingStakeHolderListTable(mContext);
                                allStackHolderListTable.deleteItems(appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId());
                                allStackHolderListTable.insertToTable(response.body().stackholderList, appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId(), "");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            for (StakeHolderListModel model : response.body().stackholderList) {

                                // Cluster counts use the first area's clusterId. Deleting by
                                // cluster and stakeholder before inserting keeps one "pending" row
                                // per pair.
                                if (model.area != null && model.area.size() > 0 && model.area.get(0).clusterId != null) {
                                    try {
                                        ClusterStackCountTable table = new ClusterStackCountTable(mContext);
                                        table.deleteItems(appSession.getUserId(), model.area.get(0).clusterId, model.stackholder_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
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
                            // Each other bucket replaces its own table for this user, project,
                            // activity, subject and role, so a stakeholder moved between buckets
                            // on the server moves locally too.
                            if (stackHolderStatus.equalsIgnoreCase("completed")) {
                                try {
                                    CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(mContext);
                                    completedStakeholderListTable.deleteItems(appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId());
                                    completedStakeholderListTable.insertToTable(response.body().stackholderList, appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (stackHolderStatus.equalsIgnoreCase("household_lock")) {
                                try {
                                    HouseHoldLockListTable houseHoldLockListTable = new HouseHoldLockListTable(mContext);
                                    houseHoldLockListTable.deleteItems(appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId());
                                    houseHoldLockListTable.insertToTable(response.body().stackholderList, appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (stackHolderStatus.equalsIgnoreCase("refusal")) {
                                try {
                                    RefusalStakeHolderListTable refusalStakeHolderListTable = new RefusalStakeHolderListTable(mContext);
                                    refusalStakeHolderListTable.deleteItems(appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId());
                                    refusalStakeHolderListTable.insertToTable(response.body().stackholderList, appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (stackHolderStatus.equalsIgnoreCase("eligibility")) {
                                try {
                                    EligibleListTable eligibleStakeHolderListTable = new EligibleListTable(mContext);
                                    eligibleStakeHolderListTable.deleteItems(appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId());
                                    eligibleStakeHolderListTable.insertToTable(response.body().stackholderList, appSession.getUserId(), project_id, activity_id, subject_id, 1, appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (stackHolderStatus.equalsIgnoreCase("transfer_in")) {
                                try {
                                    TransferredInStakeholderListTable transferredInStakeholder = new TransferredInStakeholderListTable(mContext);
                                    transferredInStakeholder.deleteItems(appSession.getUserId(), project_id, activity_id, subject_id, appSession.getRoleId());
                                    transferredInStakeholder.insertToTable(response.body().stackholderList, appSession.getUserId(), project_id, activity_id, subject_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        }
                        // store each stakeholder's details along with its first cluster name, if any
                        for (StakeHolderListModel model : response.body().stackholderList) {
                            try {
                                PendingStakholderDetailsTable detailsTable = new PendingStakholderDetailsTable(mContext);
                                // Detail rows are replaced by stakeholder id, with the cluster
                                // name from the first area, or "" when there is no area.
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
                        for (int i = 0; i < response.body().stackholderList.size(); i++) {
                            // Each stakeholder's detail view is also replaced through
                            // setStakeholderDetail, which keys on stackholder_id or
                            // stakeholder_id.
                            setStakeholderDetail(response.body().stackholderList.get(i));
                        }

                        // Only the final call of the final subject reaches navigation; the other
                        // calls return silently after storing.
                        if (isLastCall) {
                            if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                                navigateToNext(dialogSyncData);
                            }
                            isNav = "5";

                        } else {
                            return;
                        }
                    } else {
                        if (isLastCall) {
                            if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                                navigateToNext(dialogSyncData);
                            }
                            isNav = "6";

                        } else {
                            return;
                        }

                    }
                    // The logged value tells which branch navigated, "5" for a filled list and "6"
                    // for an empty one.
                    Log.e("Navigation: ", isNav);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void getFollowUpConfigurations() {
        // Stores follow-up configuration for each config entry: the form configuration, the plan
        // settings (replacing existing plans for the form id) and the follow-up settings keyed by
        // the parent's subject_id. Each step has its own try, so one failure does not stop the
        // others.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("role_id", appSession.getRoleId());
        ApiExecutor.getApiService(this.mContext).getFollowUpConfiguration(jsonObject).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response != null && response.body() != null && response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200") && response.body().followup_configuration != null && response.body().followup_configuration.size() > 0) {
                    for (ConfigurationSettingFollowUpModel followUpModel : response.body().followup_configuration) {
                        if (followUpModel.followupConfig != null && followUpModel.followupConfig.size() > 0) {
                            for (ConfigurationSettingFollowUpModel.FollowUpSettingConfig config : followUpModel.followupConfig) {

                                if (config.followup_form_configuration != null) {
                                    try {
                                        new FollowUpConfigurationTable(mContext).insertIntoTable(config.followup_form_configuration, appSession.getUserId());
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                }
                                if (config.plan_setting != null && config.plan_setting.size() > 0) {
                                    try {
                                        FollowUpPlanSettingTable planSettingTable = new FollowUpPlanSettingTable(mContext);
                                        // Plans are deleted and stored by the configuration's
                                        // form_id, so a new download replaces the form's plan
                                        // rows.
                                        planSettingTable.deleteAll(config.followup_form_configuration.form_id);
                                        planSettingTable.insertTable(config.plan_setting, appSession.getUserId(), config.followup_form_configuration.form_id);
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                }
                                if (config.followup_form_setting != null && config.followup_form_setting.size() > 0) {
                                    try {
                                        FollowUpSettingTable followUpSettingTable = new FollowUpSettingTable(mContext);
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
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void getFormList(String project_id, String activity_id, String subject_id, String
            role_id) {
        if (stakeHolderListModelList.size() > 0) {
            try {
                for (int i = 0; i < stakeHolderListModelList.size(); i++) {
                    // A final copy ties each callback to the stakeholder its request was for, even
                    // if the shared list changes before the reply arrives.
                    final StakeHolderListModel stackIds = stakeHolderListModelList.get(i);
                    FormListRequest request = new FormListRequest();
                    request.user_id = appSession.getUserId();
                    request.role_id = appSession.getRoleId();
                    request.project_role_type = role_id;
                    request.project_id = project_id;
                    request.activity_id = activity_id;
                    request.subject_id = subject_id;
                    request.stakeholder_id = stackIds.stackholder_id;
                    Call<ApiResponse> jsonCall = ApiExecutor.getApiService(mContext).apiFormList(request);
                    System.out.println("API url ---" + jsonCall.request().url());
                    System.out.println("API request  ---" + new Gson().toJson(request));

                    jsonCall.enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            System.out.println("API Data" + new Gson().toJson(response.body()));
                            if (response.body() != null && response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200") && response.body().formlist != null && response.body().formlist.size() > 0) {
                                try {
                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);
                                    stakeHolderFormListTable.deleteItems(appSession.getUserId(), stackIds.stackholder_id);
                                    stakeHolderFormListTable.insertToTable(response.body().formlist, appSession.getUserId(), stackIds.stackholder_id, 1, appSession.getRoleId(), 1);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            System.out.println("API Data Error : " + t.getMessage());

                        }
                    });


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void getStackHolderList(String project_id, String role_id, String activity_id, String subject_id, boolean isLastCall) {
        // Stores the project role id in the session, then requests the six status buckets in a
        // fixed order, each as its own call. Only the sixth, "transfer_in", carries isLastCall,
        // and only when the caller passed true. The calls run in parallel, so its reply may arrive
        // before the other five.
        appSession.setTempProjectRoleId(role_id);
        String[] stackHolderStatus = {"pending", "completed", "household_lock", "refusal", "eligibility", "transfer_in"};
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
        // The fix is stored in AppSession, where apiToValidateVersion reads it, and in the two
        // fields.
        appSession.setLatitude(String.valueOf(location.getLatitude()));
        appSession.setLongitude(String.valueOf(location.getLongitude()));
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, for any request code; an empty result counts as
        // denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(binding.tvLogin, "Permission Granted.", Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(binding.tvLogin, "Permission Denied.", Snackbar.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed : " + CommonUtils.getPreferencesBoolean(mContext, "is_scanned"));
        // With the "is_scanned" preference set, finish() is called directly instead of the default
        // back handling.
        if (!CommonUtils.getPreferencesBoolean(mContext, "is_scanned"))
            super.onBackPressed();
        else finish();
    }

    @Override
    public void onClick(View view) {
        // Only the login button is handled; the other registered views fall through the switch
        // without action.
        switch (view.getId()) {
            case R.id.tvLogin:
                if (checkValidation()) {
                    LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    // Login continues only while the GPS or the network location provider is enabled.
                    // Otherwise the user is offered the location settings screen, started with
                    // request code 100.
                    if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        // A fresh fix is requested, but the coordinates read right after come from
                        // LocationSession and hold whatever it stored before.
                        locationTracker.onUpdateLocation();
                        LocationSession locationSession = new LocationSession(mContext);
                        latitude = locationSession.getLatitude();
                        longitude = locationSession.getLongitude();

                        UserTable userTable = new UserTable(this);
                        // Once any user is stored locally, login is checked only against
                        // UserTable, even when online. A mismatch shows msg_not_valid_user and no
                        // server call is made.
                        if (userTable.isExistOneUser()) {
                            UserDetailModel userDetailModel = userTable.dbLoginUser(binding.etUserName.getText().toString().trim(), binding.etPassword.getText().toString().trim());
                            if (userDetailModel != null) {
                                loginFromDB(userDetailModel);
                            } else
                                CommonUtils.showToast(mContext, getString(R.string.msg_not_valid_user), true);
                        } else {
                            if (CommonUtils.isOnline(mContext)) {
                                // First login on the device, which is online: the dialog offers
                                // the speed test or going on to the version check and server
                                // login.
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setMessage("Please check your internet speed first.");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // CLEAR_TOP brings an existing speed-check activity
                                        // forward and closes those above it instead of stacking
                                        // another copy.
                                        startActivity(new Intent(mContext, InternetSpeedCheckActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                                    }
                                });
                                builder.setNegativeButton("To be continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // "To be continue" goes on to the version check, which
                                        // leads to loginService.
                                        apiToValidateVersion();
                                    }
                                });
                                builder.show();
                            } else {
                                // With no connection and no stored user there is no way to log in,
                                // so only a toast is shown.
                                CommonUtils.showToast(mContext, (getString(R.string.please_check_internet)), true);
                            }
                        }
                    } else {
                        CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // The location settings screen is opened for a result; this
                                // activity does not handle that result, so the user taps login
                                // again after enabling a provider.
                                startActivityForResult(mIntent, AppConstant.REQUEST_CODE_LOCATION);
                            }
                        });
                    }
                }
                break;

        }
    }
}
