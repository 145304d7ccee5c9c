/*
 * Declares the server endpoints as a Retrofit interface, which ApiExecutor turns into a working
 * client. Each method is a POST whose relative path is resolved against the chosen base URL. Most
 * send a request model or a raw JsonObject as the JSON body, two send multipart uploads, and all
 * but three parse the reply into the shared ApiResponse. Calling a method only builds a Call;
 * nothing goes over the network until the caller executes or enqueues it.
 */
package org.bralaza.webservice;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import org.bralaza.model.AllFormDetailsModel;
import org.bralaza.model.AllMedicalFormTypeModel;
import org.bralaza.model.FollowStopModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.requestModel.ActivityDetailRequest;
import org.bralaza.requestModel.ActivitySubjectListRequest;
import org.bralaza.requestModel.ApprovalRequest;
import org.bralaza.requestModel.ApproveStakeHolderRequest;
import org.bralaza.requestModel.AreaLocationRequest;
import org.bralaza.requestModel.CommonRequest;
import org.bralaza.requestModel.ConsentFormRequest;
import org.bralaza.requestModel.CreateStackHolderRequest;
import org.bralaza.requestModel.DailyReportFormRequest;
import org.bralaza.requestModel.DailyReportSaveRequest;
import org.bralaza.requestModel.FormListRequest;
import org.bralaza.requestModel.FormSubmitModel;
import org.bralaza.requestModel.GetStudyFormRequest;
import org.bralaza.requestModel.LoginRequest;
import org.bralaza.requestModel.LogoutRequest;
import org.bralaza.requestModel.OfflineDBRequest;
import org.bralaza.requestModel.PendingQCRequest;
import org.bralaza.requestModel.ProjectActivityListRequest;
import org.bralaza.requestModel.ProjectDetailRequest;
import org.bralaza.requestModel.ProjectListRequest;
import org.bralaza.requestModel.ProjectStatusListRequest;
import org.bralaza.requestModel.QcTypeQuestionRequest;
import org.bralaza.requestModel.ReasonRequest;
import org.bralaza.requestModel.StackHolderFormRequest;
import org.bralaza.requestModel.StackHolderListRequest;
import org.bralaza.requestModel.StakeHolderDetailRequest;
import org.bralaza.requestModel.StakeHolderHouseLockRequest;
import org.bralaza.requestModel.SupervisorProjectStatusRequest;
import org.bralaza.requestModel.SupervisoryReportRequest;
import org.bralaza.requestModel.TransferOutRequest;
import org.bralaza.requestModel.UpdateUserLanguageRequest;

/**
 * Api service
 *
 * @package         org.bralaza.webservice
 *
 */
@Keep
public interface ApiService {

    @POST("api/User/userLogin")
    Call<ApiResponse> apiLogin(@Body LoginRequest identity);

    @POST("api/Project/projectList")
    Call<ApiResponse> apiProjectList(@Body ProjectListRequest identity);

    @POST("api/Activity/projectActivityList")
    Call<ApiResponse> apiProjectActivityList(@Body ProjectActivityListRequest identity);

    @POST("api/Activity/activitySubjectList")
    Call<ApiResponse> apiActivitySubjectList(@Body ActivitySubjectListRequest identity);

    /**
     * apiFormList, apiFollowUpFormList and apiFormSkipList all send a FormListRequest body and
     * differ only in path.
     */
    @POST("api/Form/formList")
    Call<ApiResponse> apiFormList(@Body FormListRequest identity);

    @POST("api/Form/formDetail")
    Call<ApiResponse> apiGetStudyForm(@Body GetStudyFormRequest identity);

    @POST("api/Form/screeningFormDetails")
    Call<ApiResponse> apiScreeningFormDetails(@Body StackHolderFormRequest identity);

    @POST("api/Form/followupFormDetails")
    Call<ApiResponse> apiFollowUpFormList(@Body FormListRequest identity);

    @POST("api/Qc/qc_for_pending")
    Call<ApiResponse> apiPendingQc(@Body PendingQCRequest identity);

    /**
     * This method and the next one post to the same path. One sends the typed PendingQCRequest and
     * the other a free-form JsonObject; Gson writes both as JSON, so the server gets whatever
     * fields each body holds.
     */
    @POST("api/Qc/qcfollowupStackHolderList")
    Call<ApiResponse> apiFollowUpPendingQc(@Body PendingQCRequest identity);

    @POST("api/Qc/qcfollowupStackHolderList")
    Call<ApiResponse> apiFollowUpPendingSv(@Body JsonObject jsonObject);

    /**
     * A JsonObject body is sent as the caller built it, with no model class fixing which keys are
     * present.
     */
    @POST("api/Offline/trackingFormDetail")
    Call<ApiResponse> getTrackingFormDetaisWithAns(@Body JsonObject identity);

    /**
     * This path has lowercase form where most others use Form. Retrofit sends the path exactly as
     * written.
     */
    @POST("api/form/screeningFormSave")
    Call<ApiResponse> submitScreening(@Body FormSubmitModel identity);

    @POST("api/Form/formSave")
    Call<ApiResponse> apiSubmitStudyForm(@Body FormSubmitModel identity);

    /**
     * Shares its path with apiToFollowSave near the end, which posts to the same endpoint with a
     * raw JsonObject instead of FormSubmitModel.
     */
    @POST("api/Form/followupFormSave")
    Call<ApiResponse> apiSubmitFollowUpForm(@Body FormSubmitModel identity);

    @POST("api/Activity/activityDetail")
    Call<ApiResponse> setactivitydetail(@Body ActivityDetailRequest identity);

    @POST("api/Project/projectDetail")
    Call<ApiResponse> setproject(@Body ProjectDetailRequest identity);

    @POST("api/Project/projectstatusList")
    Call<ApiResponse> apiGetProjectStatusList(@Body ProjectStatusListRequest identity);

    @POST("api/Stackholder/stackholderform")
    Call<ApiResponse> apiGetStakeHolderForm(@Body StackHolderFormRequest identity);

    @POST("api/Stackholder/createStackholder")
    Call<ApiResponse> apiCreateStakeholder(@Body CreateStackHolderRequest identity);

    /**
     * Takes the same UpdateUserLanguageRequest body as apiUpdateLanguage, but posts to
     * languageList instead of update_user_language.
     */
    @POST("api/Language/languageList")
    Call<ApiResponse> apiGetLanguage(@Body UpdateUserLanguageRequest identity);

    @POST("api/User/select_area")
    Call<ApiResponse> apiGetLocation(@Body CommonRequest identity);

    /**
     * Multipart upload with one part. The MultipartBody.Part supplies its own form name, file name
     * and content type, so no name is given in the annotation.
     */
    @POST("api/Backup/upload_backup_file")
    @Multipart
    Call<ApiResponse> apiUploadBackUpFile(@Part MultipartBody.Part file);

    @POST("api/Stackholder/stackholder_detail")
    Call<ApiResponse> apiStakeHolderDetail(@Body StakeHolderDetailRequest identity);

    /**
     * Sends a raw JsonObject to stackHolderList, while apiStackHolderList below sends a typed
     * StackHolderListRequest to stackHolderListNew.
     */
    @POST("api/Stackholder/stackHolderList")
    Call<ApiResponse> apiGetStackHolderList(@Body JsonObject identity);

    @POST("api/Offline/get_all_stakeholder_data_for_verification")
    Call<ApiResponse> apiGetStakeHolderTrackingSv(@Body JsonObject jsonObject);

    @POST("api/Offline/all_tracking")
    Call<ApiResponse> apiGetProjectTrackingSv(@Body JsonObject jsonObject);

    @POST("api/Stackholder/stackHolderListNew")
    Call<ApiResponse> apiStackHolderList(@Body StackHolderListRequest identity);

    @POST("api/Qc/qc_activity_list")
    Call<ApiResponse> apiQCActivityList(@Body ProjectActivityListRequest identity);

    @POST("api/Qc/qc_subject_list")
    Call<ApiResponse> apiQCSubjectList(@Body ActivitySubjectListRequest identity);

    /**
     * apiReasonAction and apiSubjectNotTracked share the ReasonRequest body but post to different
     * paths.
     */
    @POST("api/Stackholder/stakeholder_action")
    Call<ApiResponse> apiReasonAction(@Body ReasonRequest identity);

    @POST("api/Qc/subject_not_tracked")
    Call<ApiResponse> apiSubjectNotTracked(@Body ReasonRequest identity);

    @POST("api/Project/approval_request")
    Call<ApiResponse> apiApprovalRequest(@Body ApprovalRequest identity);

    @POST("api/Project/approve_stakeholder")
    Call<ApiResponse> apiApproveStakeHolderRequest(@Body ApproveStakeHolderRequest identity);

    /**
     * apiGetFollowUpStakeholderList, apiCreateFollowupForm and apiApprovalRejectionEligible reuse
     * StackHolderListRequest as the body for different paths.
     */
    @POST("api/Form/followupStackHolderList")
    Call<ApiResponse> apiGetFollowUpStakeholderList(@Body StackHolderListRequest identity);

    @POST("api/Form/createFollowupForm")
    Call<ApiResponse> apiCreateFollowupForm(@Body StackHolderListRequest identity);

    @POST("api/Form/form_skip_completed")
    Call<ApiResponse> apiFormSkipList(@Body FormListRequest identity);

    @POST("api/Stackholder/consent_form_create")
    Call<ApiResponse> apiSubmitConsentForm(@Body ConsentFormRequest identity);

    @POST("api/Report/supervisory_report")
    Call<ApiResponse> apiSupervisoryReport(@Body SupervisoryReportRequest identity);

    @POST("api/Form/add_stop_followup_data")
    Call<ApiResponse> apiSubmitStopFollowUp(@Body FollowStopModel identity);

    @POST("api/User/location")
    Call<ApiResponse> apiGetAreaLocation(@Body AreaLocationRequest identity);

    @POST("api/Stackholder/stakeholder_household_lock")
    Call<ApiResponse> apiStakeHolderHouseLock(@Body StakeHolderHouseLockRequest identity);

    @Multipart
    @POST("api/ImageData/upload_image_file")
    Call<ApiResponse> apiUploadImage(@Part MultipartBody.Part file, @Part("user_id") RequestBody user_id, @Part("project_id") RequestBody project_id,
                                  @Part("subject_id") RequestBody subject_id, @Part("stakeholder_id") RequestBody stakeholder_id, @Part("form_id") RequestBody form_id,
                                  @Part("question_id") RequestBody question_id, @Part("generate_id") RequestBody generated_id, @Part("uid") RequestBody uid);

    @POST("api/Report/dailyreport")
    Call<ApiResponse> apiGetDailyReportForm(@Body DailyReportFormRequest identity);

    @POST("api/Report/submit_dailyreport")
    Call<ApiResponse> setDailyReportSave(@Body DailyReportSaveRequest identity);

    @POST("api/Form/add_generate_id_for_followup")
    Call<ApiResponse> apiSubmitGenerateFollowUp(@Body GenerateFollowUpModel identity);

    /**
     * This path starts with lowercase user, as does the one for getAssignedFacility.
     */
    @POST("api/user/get_assigned_cluster_data")
    Call<ApiResponse> getAssignedCluster(@Body CommonRequest identity);

    @POST("api/Qc/qc_type2_questions")
    Call<ApiResponse> apiQcTypeQuestions(@Body QcTypeQuestionRequest identity);

    @POST("api/Form/form_transfer_out")
    Call<ApiResponse> apiFormTransferOut(@Body TransferOutRequest identity);

    @POST("api/User/scan_verify")
    Call<ApiResponse> setScanVerify(@Body JsonObject jsonObject);

    @POST("api/user/get_all_location_based_on_facility")
    Call<ApiResponse> getAssignedFacility(@Body JsonObject jsonObject);

    @POST("api/Form/get_follow_up_configuration")
    Call<ApiResponse> getFollowUpConfiguration(@Body JsonObject jsonObject);

    @POST("api/User/logout")
    Call<ApiResponse> apiLogout(@Body LogoutRequest identity);

    @POST("api/Project/supervisor_project_status")
    Call<ApiResponse> setSupervisorProjectStatus(@Body SupervisorProjectStatusRequest identity);

    /**
     * The whole reply body is parsed directly into AllFormDetailsModel, not into ApiResponse.
     */
    @POST("api/Offline/get_form_list_for_particular_project")
    Call<AllFormDetailsModel> apiFormDetails(@Body JsonObject jsonObject);

    /**
     * getOfflineDB and getQCOfflineDB send the same OfflineDBRequest body to two different paths,
     * getDcOfflineData and getSvOfflineData.
     */
    @POST("api/Project/getDcOfflineData")
    Call<ApiResponse> getOfflineDB(@Body OfflineDBRequest identity);

    @POST("api/Project/getSvOfflineData")
    Call<ApiResponse> getQCOfflineDB(@Body OfflineDBRequest identity);

    @POST("api/Backup/user_app_version")
    Call<ApiResponse> apiToValidateVersion(@Body JsonObject jsonObject);

    @POST("api/Offline/get_subject_based_tracking_setting")
    Call<ApiResponse> apiGetTrackingSettingOnSubject(@Body JsonObject jsonObject);

    @POST("api/Offline/get_tracking_configuration_data")
    Call<ApiResponse> apiGetTrackingQuestionType(@Body JsonObject jsonObject);

    @POST("api/form/approvalRejectEligibleForm")
    Call<ApiResponse> apiApprovalRejectionEligible(@Body StackHolderListRequest identity);

    /**
     * The reply is parsed into TrackingResponse, a type separate from ApiResponse.
     */
    @POST("api/Offline/get_all_stakeholder_with_tracking_data")
    Call<TrackingResponse> apiGetStakeHoldersTracking(@Body JsonObject jsonObject);

    @POST("api/User/version_info")
    Call<ApiResponse> apiAppVersion(@Body CommonRequest identity);

    /**
     * The reply is parsed directly into AllMedicalFormTypeModel.
     */
    @POST("api/Offline/getMedicalReportData")
    Call<AllMedicalFormTypeModel> getAllMedical(@Body JsonObject jsonObject);

    /**
     * Posts to the same followupFormSave path as apiSubmitFollowUpForm, but sends a raw JsonObject
     * body.
     */
    @POST("api/Form/followupFormSave")
    Call<ApiResponse> apiToFollowSave(@Body JsonObject jsonObject);

    @POST("api/User/update_user_language")
    Call<ApiResponse> apiUpdateLanguage(@Body UpdateUserLanguageRequest identity);
}
