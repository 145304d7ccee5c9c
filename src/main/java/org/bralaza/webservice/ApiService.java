package org.bralaza.webservice;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

import h.a0;
import h.v;

import j.b;
import j.q.a;
import j.q.j_2;
import j.q.m;
import j.q.o;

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

    @m("api/User/userLogin")
    b<ApiResponse> apiLogin(@a LoginRequest identity);

    @m("api/Project/projectList")
    b<ApiResponse> apiProjectList(@a ProjectListRequest identity);

    @m("api/Activity/projectActivityList")
    b<ApiResponse> apiProjectActivityList(@a ProjectActivityListRequest identity);

    @m("api/Activity/activitySubjectList")
    b<ApiResponse> apiActivitySubjectList(@a ActivitySubjectListRequest identity);

    @m("api/Form/formList")
    b<ApiResponse> apiFormList(@a FormListRequest identity);

    @m("api/Form/formDetail")
    b<ApiResponse> apiGetStudyForm(@a GetStudyFormRequest identity);

    /**
     * Takes the same request type as apiGetStakeHolderForm.
     */
    @m("api/Form/screeningFormDetails")
    b<ApiResponse> apiScreeningFormDetails(@a StackHolderFormRequest identity);

    /**
     * Reuses FormListRequest from apiFormList for a different path.
     */
    @m("api/Form/followupFormDetails")
    b<ApiResponse> apiFollowUpFormList(@a FormListRequest identity);

    @m("api/Qc/qc_for_pending")
    b<ApiResponse> apiPendingQc(@a PendingQCRequest identity);

    /**
     * Same path as apiFollowUpPendingSv below, which takes a JsonObject instead; change both
     * together.
     */
    @m("api/Qc/qcfollowupStackHolderList")
    b<ApiResponse> apiFollowUpPendingQc(@a PendingQCRequest identity);

    /**
     * JsonObject bodies get no compile-time check of their keys, so callers must build the fields
     * this path expects.
     */
    @m("api/Qc/qcfollowupStackHolderList")
    b<ApiResponse> apiFollowUpPendingSv(@a JsonObject jsonObject);

    @m("api/Offline/trackingFormDetail")
    b<ApiResponse> getTrackingFormDetaisWithAns(@a JsonObject identity);

    /**
     * Lower-case 'form' here, unlike most Form paths; treat path text as exact when editing.
     */
    @m("api/form/screeningFormSave")
    b<ApiResponse> submitScreening(@a FormSubmitModel identity);

    @m("api/Form/formSave")
    b<ApiResponse> apiSubmitStudyForm(@a FormSubmitModel identity);

    /**
     * Same path as apiToFollowSave, which takes a JsonObject; both must move together.
     */
    @m("api/Form/followupFormSave")
    b<ApiResponse> apiSubmitFollowUpForm(@a FormSubmitModel identity);

    @m("api/Activity/activityDetail")
    b<ApiResponse> setactivitydetail(@a ActivityDetailRequest identity);

    @m("api/Project/projectDetail")
    b<ApiResponse> setproject(@a ProjectDetailRequest identity);

    @m("api/Project/projectstatusList")
    b<ApiResponse> apiGetProjectStatusList(@a ProjectStatusListRequest identity);

    @m("api/Stackholder/stackholderform")
    b<ApiResponse> apiGetStakeHolderForm(@a StackHolderFormRequest identity);

    @m("api/Stackholder/createStackholder")
    b<ApiResponse> apiCreateStakeholder(@a CreateStackHolderRequest identity);

    /**
     * Uses UpdateUserLanguageRequest, the same type apiUpdateLanguage sends.
     */
    @m("api/Language/languageList")
    b<ApiResponse> apiGetLanguage(@a UpdateUserLanguageRequest identity);

    @m("api/User/select_area")
    b<ApiResponse> apiGetLocation(@a CommonRequest identity);

    @m("api/Backup/upload_backup_file")
    @j_2
    b<ApiResponse> apiUploadBackUpFile(@o v.b file);

    @m("api/Stackholder/stackholder_detail")
    b<ApiResponse> apiStakeHolderDetail(@a StakeHolderDetailRequest identity);

    @m("api/Stackholder/stackHolderList")
    b<ApiResponse> apiGetStackHolderList(@a JsonObject identity);

    @m("api/Offline/get_all_stakeholder_data_for_verification")
    b<ApiResponse> apiGetStakeHolderTrackingSv(@a JsonObject jsonObject);

    @m("api/Offline/all_tracking")
    b<ApiResponse> apiGetProjectTrackingSv(@a JsonObject jsonObject);

    @m("api/Stackholder/stackHolderListNew")
    b<ApiResponse> apiStackHolderList(@a StackHolderListRequest identity);

    @m("api/Qc/qc_activity_list")
    b<ApiResponse> apiQCActivityList(@a ProjectActivityListRequest identity);

    @m("api/Qc/qc_subject_list")
    b<ApiResponse> apiQCSubjectList(@a ActivitySubjectListRequest identity);

    @m("api/Stackholder/stakeholder_action")
    b<ApiResponse> apiReasonAction(@a ReasonRequest identity);

    /**
     * Shares ReasonRequest with apiReasonAction under a Qc path.
     */
    @m("api/Qc/subject_not_tracked")
    b<ApiResponse> apiSubjectNotTracked(@a ReasonRequest identity);

    @m("api/Project/approval_request")
    b<ApiResponse> apiApprovalRequest(@a ApprovalRequest identity);

    @m("api/Project/approve_stakeholder")
    b<ApiResponse> apiApproveStakeHolderRequest(@a ApproveStakeHolderRequest identity);

    @m("api/Form/followupStackHolderList")
    b<ApiResponse> apiGetFollowUpStakeholderList(@a StackHolderListRequest identity);

    /**
     * Sends StackHolderListRequest, the same type as the list call above.
     */
    @m("api/Form/createFollowupForm")
    b<ApiResponse> apiCreateFollowupForm(@a StackHolderListRequest identity);

    @m("api/Form/form_skip_completed")
    b<ApiResponse> apiFormSkipList(@a FormListRequest identity);

    @m("api/Stackholder/consent_form_create")
    b<ApiResponse> apiSubmitConsentForm(@a ConsentFormRequest identity);

    @m("api/Report/supervisory_report")
    b<ApiResponse> apiSupervisoryReport(@a SupervisoryReportRequest identity);

    /**
     * Body is FollowStopModel, the same type ApiResponse.stop_data lists.
     */
    @m("api/Form/add_stop_followup_data")
    b<ApiResponse> apiSubmitStopFollowUp(@a FollowStopModel identity);

    @m("api/User/location")
    b<ApiResponse> apiGetAreaLocation(@a AreaLocationRequest identity);

    @m("api/Stackholder/stakeholder_household_lock")
    b<ApiResponse> apiStakeHolderHouseLock(@a StakeHolderHouseLockRequest identity);

    /**
     * Parameter generated_id is paired with the string "generate_id"; the two spellings differ, so
     * search for both when renaming.
     */
    @j_2
    @m("api/ImageData/upload_image_file")
    b<ApiResponse> apiUploadImage(@o v.b file, @o("user_id") a0 user_id, @o("project_id") a0 project_id,
                                  @o("subject_id") a0 subject_id, @o("stakeholder_id") a0 stakeholder_id, @o("form_id") a0 form_id,
                                  @o("question_id") a0 question_id, @o("generate_id") a0 generated_id, @o("uid") a0 uid);

    @m("api/Report/dailyreport")
    b<ApiResponse> apiGetDailyReportForm(@a DailyReportFormRequest identity);

    @m("api/Report/submit_dailyreport")
    b<ApiResponse> setDailyReportSave(@a DailyReportSaveRequest identity);

    @m("api/Form/add_generate_id_for_followup")
    b<ApiResponse> apiSubmitGenerateFollowUp(@a GenerateFollowUpModel identity);

    /**
     * Lower-case 'user' here while the other User paths are capitalised.
     */
    @m("api/user/get_assigned_cluster_data")
    b<ApiResponse> getAssignedCluster(@a CommonRequest identity);

    @m("api/Qc/qc_type2_questions")
    b<ApiResponse> apiQcTypeQuestions(@a QcTypeQuestionRequest identity);

    @m("api/Form/form_transfer_out")
    b<ApiResponse> apiFormTransferOut(@a TransferOutRequest identity);

    @m("api/User/scan_verify")
    b<ApiResponse> setScanVerify(@a JsonObject jsonObject);

    @m("api/user/get_all_location_based_on_facility")
    b<ApiResponse> getAssignedFacility(@a JsonObject jsonObject);

    @m("api/Form/get_follow_up_configuration")
    b<ApiResponse> getFollowUpConfiguration(@a JsonObject jsonObject);

    @m("api/User/logout")
    b<ApiResponse> apiLogout(@a LogoutRequest identity);

    @m("api/Project/supervisor_project_status")
    b<ApiResponse> setSupervisorProjectStatus(@a SupervisorProjectStatusRequest identity);

    @m("api/Offline/get_form_list_for_particular_project")
    b<AllFormDetailsModel> apiFormDetails(@a JsonObject jsonObject);

    @m("api/Project/getDcOfflineData")
    b<ApiResponse> getOfflineDB(@a OfflineDBRequest identity);

    @m("api/Project/getSvOfflineData")
    b<ApiResponse> getQCOfflineDB(@a OfflineDBRequest identity);

    /**
     * Version check under Backup, separate from apiAppVersion's User/version_info path.
     */
    @m("api/Backup/user_app_version")
    b<ApiResponse> apiToValidateVersion(@a JsonObject jsonObject);

    @m("api/Offline/get_subject_based_tracking_setting")
    b<ApiResponse> apiGetTrackingSettingOnSubject(@a JsonObject jsonObject);

    @m("api/Offline/get_tracking_configuration_data")
    b<ApiResponse> apiGetTrackingQuestionType(@a JsonObject jsonObject);

    /**
     * Lower-case 'form', as in submitScreening.
     */
    @m("api/form/approvalRejectEligibleForm")
    b<ApiResponse> apiApprovalRejectionEligible(@a StackHolderListRequest identity);

    /**
     * The only call here returning TrackingResponse.
     */
    @m("api/Offline/get_all_stakeholder_with_tracking_data")
    b<TrackingResponse> apiGetStakeHoldersTracking(@a JsonObject jsonObject);

    @m("api/User/version_info")
    b<ApiResponse> apiAppVersion(@a CommonRequest identity);

    @m("api/Offline/getMedicalReportData")
    b<AllMedicalFormTypeModel> getAllMedical(@a JsonObject jsonObject);

    /**
     * Repeats the path of apiSubmitFollowUpForm with an untyped body.
     */
    @m("api/Form/followupFormSave")
    b<ApiResponse> apiToFollowSave(@a JsonObject jsonObject);

    @m("api/User/update_user_language")
    b<ApiResponse> apiUpdateLanguage(@a UpdateUserLanguageRequest identity);
}
