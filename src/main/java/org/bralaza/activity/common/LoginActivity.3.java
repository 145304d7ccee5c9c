package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import j.b;
import j.d_2;
import j.l;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AppVersionTable;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.CollectorProjectActivityTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.MedicalFormTypeTable;
import org.bralaza.databinding.ActivityLoginBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AllMedicalFormTypeModel;
import org.bralaza.model.ProjActSubModel;
import org.bralaza.model.ProjectSvData;
import org.bralaza.model.TrackingProjData;
import org.bralaza.requestModel.GetStudyFormRequest;
import org.bralaza.requestModel.OfflineDBRequest;
import org.bralaza.serviceModel.DBOfflineActivityDetail;
import org.bralaza.serviceModel.DBOfflineStakholderForm;
import org.bralaza.serviceModel.DBOfflineSubjectDetail;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.UserDetailModel;
import org.bralaza.serviceModel.VersionDetailModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

public class LoginActivity extends Activity implements View.OnClickListener, LocationResult {
    private String TAG = LoginActivity.class.getSimpleName();
    private ActivityLoginBinding binding;
    private String baseUrl;
    private Context mContext;
    private AppSession appSession;
    private Intent intent;
    private List<TrackingProjData.SubjectData> trackingSubjectList;
    private List<VersionDetailModel> arrVersion = new ArrayList<>();
    private ProgressDialog dialogSyncData = null;
    /* Get all medical- start*/



    private void getAllMedical() {
        JsonObject object = new JsonObject();
        object.v("user_id", appSession.getUserId());
        object.v("role_id", appSession.getRoleId());
        b<AllMedicalFormTypeModel> call = ApiExecutor.getApiService(mContext).getAllMedical(object);
        call.B0(new d_2<AllMedicalFormTypeModel>() {
            @Override
            public void onResponse(b<AllMedicalFormTypeModel> call, l<AllMedicalFormTypeModel> response) {
                if (response != null) {
                    List<ProjActSubModel> list = new ArrayList<>();
                    if (response.a().responseCode.equalsIgnoreCase("200")) {
                        if (response.a().ProjectList != null && response.a().ProjectList.size() > 0) {
                            for (int i = 0; i < response.a().ProjectList.size(); i++) {
                                for (int j = 0; j < response.a().ProjectList.get(i).report_data.size(); j++) {
                                    for (int k = 0; k < response.a().ProjectList.get(i).report_data.get(j).activity_data.size(); k++) {
                                        for (int l = 0; l < ((DBOfflineActivityDetail) response.a().ProjectList.get(i).report_data.get(j).activity_data.get(k)).subject_list.size(); l++) {
                                            ProjActSubModel projActSubModel = new ProjActSubModel();
                                            projActSubModel.medicalId = response.a().ProjectList.get(i).report_data.get(j).id;
                                            projActSubModel.medicalName = response.a().ProjectList.get(i).report_data.get(j).medical_report_name;
                                            projActSubModel.projectId = ((DBOfflineSubjectDetail) ((DBOfflineActivityDetail) response.a().ProjectList.get(i).report_data.get(j).activity_data.get(k)).subject_list.get(l)).subject_details.project_id;
                                            projActSubModel.activityId = ((DBOfflineSubjectDetail) ((DBOfflineActivityDetail) response.a().ProjectList.get(i).report_data.get(j).activity_data.get(k)).subject_list.get(l)).subject_details.activity;
                                            projActSubModel.subjectId = ((DBOfflineSubjectDetail) ((DBOfflineActivityDetail) response.a().ProjectList.get(i).report_data.get(j).activity_data.get(k)).subject_list.get(l)).subject_details.study_subject_id;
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
            public void onFailure(b<AllMedicalFormTypeModel> call, Throwable t) {
            }
        });
    }

    // Get app version from Package Manager and store it into the database
    private void getAppVersionService() {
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
        AppSession mSession =new AppSession(this);
        OfflineDBRequest offlineDBRequest=new OfflineDBRequest();
        offlineDBRequest.role_id=mSession.getRoleId();
        offlineDBRequest.user_id=mSession.getUserId();
        b<ApiResponse> call = ApiExecutor.getApiService(mContext).getOfflineDB(offlineDBRequest);
        System.out.println("API url ---" + call.l().m());
        System.out.println("API request  ---" + new Gson().t(offlineDBRequest));
        call.B0(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                System.out.println("API Data" + new Gson().t(response.a()));
                if (response.a() != null) {
                    if (response.a().responseCode != null && response.a().responseCode.equalsIgnoreCase("200")) {
                        if (response.a().ProjectList != null && response.a().ProjectList.size() > 0) {
                            if (mSession.getRoleId().equalsIgnoreCase("9")) {
                                dialogSyncData = ProgressDialog.show(mContext, null, getString(R.string.syncing_data));
                                try {
                                    getAllMedical();
                                    getFollowUpConfigurations();
                                    setDCOfflineDB(response.a().ProjectList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // role 9 skips the tracking and QC sync
                                return;
                            } else {
                                try {
                                    getFollowUpConfigurations();
                                    setDCOfflineDB(response.a().ProjectList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                getFollowUpConfigurations();
                                if (response.a().ProjectList != null && response.a().ProjectList.size() > 0) {
                                    setDCOfflineDB(response.a().ProjectList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        getSvTrackingConfiguration();
                        getQCDBService();
                    } else {
                        if (response.a().responseMessage != null) {
                            CommonUtils.setSnackbar(binding.llMainView, response.a().responseMessage);
                        }
                        navigateToNext(dialogSyncData);
                    }
                } else {
                    navigateToNext(dialogSyncData);
                    CommonUtils.setSnackbar(binding.llMainView, getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(b<ApiResponse> call, Throwable t) {
                navigateToNext(dialogSyncData);
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    private void getFollowUpFormDetails(String projectId, String activityId, String subjectId, String formId) {
        GetStudyFormRequest getStudyFormRequest = new GetStudyFormRequest();
        getStudyFormRequest.formID = formId;
        getStudyFormRequest.language_id = appSession.getUserLanguageId();
        b<ApiResponse> call = ApiExecutor.getApiService(mContext).apiGetStudyForm(getStudyFormRequest);
        System.out.println("API url ---" + call.l().m());
        System.out.println("API request  ---" + new Gson().t(getStudyFormRequest));
        call.B0(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                Log.e(TAG, "Response : " + new Gson().t(response.a()));
                if (response.a() != null) {
                    if (response.a().responseCode != null && response.a().responseCode.equalsIgnoreCase("200")) {
                        if (response.a().questionDetail != null && response.a().questionDetail.size() > 0) {
                            try {
                                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                                followUpQuestionAnswerTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1");
                                followUpQuestionAnswerTable.insertToTable(response.a().questionDetail, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "QC1", response.a().questionDetail.get(0).basic.form_preview);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (response.a().responseMessage != null) {
                                CommonUtils.setSnackbar(binding.llMainView, response.a().responseMessage);
                            }
                        }
                    } else {
                        if (response.a().responseMessage != null) {
                            CommonUtils.setSnackbar(binding.llMainView, response.a().responseMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(b<ApiResponse> call, Throwable t) {
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    private void getIds() {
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
        if (CommonUtils.getPreferencesString(mContext, "user_name") != null && CommonUtils.getPreferencesString(mContext, "user_name").length() > 0) {
            binding.etUserName.setText(CommonUtils.getPreferencesString(mContext, "user_name"));
        }
        if (CommonUtils.getPreferencesString(mContext, "password") != null && CommonUtils.getPreferencesString(mContext, "password").length() > 0) {
            binding.etPassword.setText(CommonUtils.getPreferencesString(mContext, "password"));
        }
    }

    // sync data to QC offline database
    private void getQCDBService() {
        dialogSyncData = ProgressDialog.show(mContext, null, getString(R.string.syncing_data));

        OfflineDBRequest offlineDBRequest=new OfflineDBRequest();
        offlineDBRequest.role_id=appSession.getRoleId();
        offlineDBRequest.user_id=appSession.getUserId();
        b<ApiResponse> call = ApiExecutor.getApiService(mContext).getQCOfflineDB(offlineDBRequest);
        System.out.println("API url ---" + call.l().m());
        System.out.println("API request  ---" + new Gson().t(offlineDBRequest));
        call.B0(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                System.out.println("API Data" + new Gson().t(response.a()));
                if (response.a() != null) {
                    if (response.a().responseCode != null && response.a().responseCode.equalsIgnoreCase("200")) {
                        if (response.a().ProjectList != null && response.a().ProjectList.size() > 0) {
                            try {
                                getSvFollowConfiguration();
                                setQCOfflineDB(response.a().ProjectList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    } else {
                        if (response.a().responseMessage != null) {
                            CommonUtils.setSnackbar(binding.llMainView, response.a().responseMessage);
                        }
                    }
                } else {
                    CommonUtils.setSnackbar(binding.llMainView, getString(R.string.server_not_responding));
                }
                navigateToNext(dialogSyncData);
            }

            @Override
            public void onFailure(b<ApiResponse> call, Throwable t) {

            }
        });
    }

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

    private void getSvFollowConfiguration() {
        JsonObject object = new JsonObject();
        object.v("user_id", appSession.getUserId());
        b<ApiResponse> call = ApiExecutor.getApiService(mContext).apiFollowUpPendingSv(object);
        call.B0(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                if (response != null && response.a() != null) {
                    if (response.a().responseCode != null && response.a().responseCode.equalsIgnoreCase("200")) {
                        if (response.a().projectData != null && response.a().projectData.size() > 0) {
                            for (ProjectSvData svData : response.a().projectData) {
                                // Save project, activity and subject into the local tables
                                try {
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
                                pendingFollowUpService(svData.project_id, svData.activity_id, svData.subject_id);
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

    private void getSvTrackingConfiguration() {
        JsonObject object = new JsonObject();
        object.v("user_id", appSession.getUserId());
        object.v("role_id", appSession.getRoleId());
        b<ApiResponse> call = ApiExecutor.getApiService(mContext).apiGetProjectTrackingSv(object);
        call.B0(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                try {
                    if (response != null && response.a() != null) {
                        if (response.a().responseCode.equalsIgnoreCase("200")) {
                            if (response.a().trackingData != null) {
                                for (TrackingProjData trackingProjData : response.a().trackingData) {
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
                                            collectorProjectActivityTable.insertToTableSingle(trackingProjData.activity_data, appSession.getUserId(), appSession.getRoleId(), "TC");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (trackingProjData.activity_data != null && trackingProjData.activity_data.subject != null && trackingProjData.activity_data.subject.size() > 0) {
                                        trackingSubjectList = new ArrayList<>();
                                        for (TrackingProjData.SubjectTrackingForm subjectTrackingForm : trackingProjData.activity_data.subject) {
                                            trackingSubjectList.add(subjectTrackingForm.subject);
                                            try {
                                                CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(mContext);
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
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(b<ApiResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    private void getVersionFromDB() {
        // get version list from database
        arrVersion.clear();
        try {
            AppVersionTable appVersionTable = new AppVersionTable(mContext);
            arrVersion.addAll(appVersionTable.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // set app version
        if (arrVersion != null && arrVersion.size() > 0) {
            binding.tvAppVersionName.setText(arrVersion.get(0).version);
            appSession.setAppVersion(arrVersion.get(0).id);
            binding.tvServerName.setText(arrVersion.get(0).id);
        }
    }

    private void loginFromDB(UserDetailModel session_currentUserDetail) {
        if (session_currentUserDetail != null && session_currentUserDetail.rid != null && session_currentUserDetail.rid.length() > 0) {
            if (appSession.getAppBaseUrl() != null) {
                baseUrl = appSession.getAppBaseUrl();
            }
            if (session_currentUserDetail.rid.equalsIgnoreCase("9")) {
                appSession.setSession(session_currentUserDetail, true, "9", baseUrl);
            } else {
                appSession.setSession(session_currentUserDetail, true, "10", baseUrl);
            }
            Log.e(TAG, "User generate_id: " + appSession.getUserId());
            if (binding.checkBoxRememberMe.isChecked()) {
                appSession.setRemember(binding.etUserName.getText().toString().trim(), binding.etPassword.getText().toString().trim());
            }
            intent = new Intent(mContext, DashboardFirstActivity.class);
            startActivity(intent);
            finishAffinity();
        } else {
            CommonUtils.setSnackbar(binding.llMainView, "Invalid username or password.");
        }
    }

}
