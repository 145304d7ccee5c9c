package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import j.b;
import j.d_2;
import j.l;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;
import org.bralaza.webservice.ServiceConstant;

public class LoginActivity extends Activity implements View.OnClickListener, LocationResult {

    private String TAG = LoginActivity.class.getSimpleName();
    private ActivityLoginBinding binding;
    private Context mContext;
    private AppSession appSession;
    private Intent intent;
    private LocationTracker locationTracker;
    private String latitude, longitude;
    private List<VersionDetailModel> arrVersion = new ArrayList<>();
    private List<LocationModel> arrLocation = new ArrayList<>();
    private String app_version;
    private ProgressDialog dialogSyncData = null;
    private String baseUrl;
    private boolean isForReuseFormList;
    private static final char CHAR_NEXT_LINE = '\n';
    private static long DOWNLOADTIME = 1500;
    private static long DOWNLOADTIMESV = 3000;
    private List<TrackingProjData.SubjectData> trackingSubjectList;
    private List<StakeHolderListModel> stakeHolderListModelList = new ArrayList<>();
    private List<StakeHolderProjectModel> stakeHolderForTracking = new ArrayList<>();
    private int count = 1;


    /**
     * Checks the installed version with the server before signing in, sending the user id and the
     * stored coordinates. The progress dialog stays up until either callback dismisses it.
     */
    private void apiToValidateVersion() {
        final ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        JsonObject jsObject = new JsonObject();
        jsObject.v(ServiceConstant.USER_ID, appSession.getUserId());
        jsObject.v("version", CommonUtils.getAppVersionService(mContext));
        jsObject.v(ServiceConstant.LATITUDE, appSession.getLatitude());
        jsObject.v(ServiceConstant.LONGITUDE, appSession.getLongitude());
        b<ApiResponse> call = ApiExecutor.getApiService(mContext).apiToValidateVersion(jsObject);
        System.out.println("API url ---" + call.l().m());
        System.out.println("API request  ---" + new Gson().z(jsObject).toString());
        call.B0(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // A non-200 answer ends here, with neither a login nor a message.
                if (response.a().responseCode.equalsIgnoreCase("200")) {
                    // The comparison ignores case, and a missing app_version is treated as
                    // current.
                    if (response.a().app_version != null && (!response.a().app_version.
                            equalsIgnoreCase(CommonUtils.getAppVersionService(
                                    LoginActivity.this)))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showAlert(LoginActivity.this,
                                        "Please update app from play store " +
                                                "because of you are using outdated version.");
                            }
                        });

                    } else {
                        loginService();
                    }
                }

            }

            @Override
            public void onFailure(b<ApiResponse> call, Throwable t) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Log.e("Error: ", t.getMessage());
                // A failed version check does not block sign-in. Only a 200 answer carrying a
                // different version stops it.
                loginService();
            }
        });
    }

    private void callApiForApprovalRequestSv(final String projectId, final String status) {
        ApprovalRequest object = new ApprovalRequest();
        object.user_id = appSession.getUserId();
        object.status = status;
        object.project_id = projectId;
        b<ApiResponse> call = ApiExecutor.getApiService(mContext).apiApprovalRequest(object);
        System.out.println("API url ---" + call.l().m());
        System.out.println("API request  ---" + new Gson().t(object).toString());
        call.B0(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                if (response.a() != null) {

                    if ((response.a().responseCode != null) && response.a().responseCode.equalsIgnoreCase("200")) {
                        if (response.a().stakeholderList != null && response.a().stakeholderList.size() > 0) {
                            try {
                                ApprovalRequestTable approvalRequestTable = new ApprovalRequestTable(mContext);
                                // Rows for this user, project and status are deleted before the
                                // insert, so a repeated answer replaces the stored list instead of
                                // duplicating it.
                                approvalRequestTable.deleteAll(appSession.getUserId(), projectId, status);
                                // Each successful, non-empty answer starts the same request again,
                                // always with "completed". The chain ends only when the server
                                // returns an empty or missing list, a non-200 code, or a failure.
                                approvalRequestTable.insertToTable(response.a().stakeholderList, appSession.getUserId(), status, projectId);
                                // fetch the next page of requests with the "completed" status
                                callApiForApprovalRequestSv(projectId, "completed");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // A missing body is the only case that shows a message; non-200 codes and
                    // empty lists end silently.
                    CommonUtils.setSnackbar(binding.llMainView, getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(b<ApiResponse> call, Throwable t) {
                // A network failure only prints the trace. The paging chain stops and the user
                // sees nothing.
                t.printStackTrace();
            }
        });
    }

    private void callApiForTrackingSvFormDetails(List<TrackingProjData.TrackingFormDetails> trackingFormDetailsList) {
        for (TrackingProjData.TrackingFormDetails object : trackingFormDetailsList) {
            GetStudyFormRequest getStudyFormRequest = new GetStudyFormRequest();
            getStudyFormRequest.formID = object.form_id;
            getStudyFormRequest.language_id = appSession.getUserLanguageId();

            // One request goes out per form inside the loop, without waiting for the previous one,
            // so answers can arrive and be stored in any order. An empty list sends no requests.
            ApiExecutor.getApiService(mContext).apiGetStudyForm(getStudyFormRequest).B0(new d_2<ApiResponse>() {
                @Override
                public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                    if (response != null) {
                        try {
                            if (response.a().responseCode != null && response.a().responseCode.equalsIgnoreCase("200")) {

                                // form_question_type decides the storage. Group-wise and
                                // section-wise forms go to their own setters as "Tracking Form";
                                // any other type is stored as flat "TC" question rows.
                                if (response.a().formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.a().mainSectionList, response.a().formDetail.project_id, response.a().formDetail.activity, response.a().formDetail.subject, response.a().formDetail.form_id, "Tracking Form",response.a().formDetail.form_preview);
                                } else if (response.a().formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.a().mainSectionList, response.a().formDetail.project_id, response.a().formDetail.activity, response.a().formDetail.subject, response.a().formDetail.form_id, "Tracking Form",response.a().formDetail.form_preview);
                                } else {

                                    if (response.a().questionDetail != null && response.a().questionDetail.size() > 0) {
                                        try {

                                            TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                                            // Existing "TC" rows for this form are cleared first,
                                            // so a second download replaces the questions. The
                                            // project, activity and subject come from the
                                            // requested form, not from the answer.
                                            trackingQuestionAnswerTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), object.project_id, object.activity, object.subject, object.form_id, appSession.getUserLanguageId(), "TC");
                                            // The form id column is stored as "-1", and
                                            // form_preview is read from the first question, which
                                            // the size check above guarantees exists.
                                            trackingQuestionAnswerTable.insertToTable(response.a().questionDetail, appSession.getUserId(), appSession.getRoleId(), object.project_id, object.activity, object.subject, "-1", appSession.getUserLanguageId(), "TC", "",response.a().questionDetail.get(0).basic.form_preview);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    } else {
                                        if (response.a().responseMessage != null) {


                                            CommonUtils.setSnackbar(binding.llMainView, response.a().responseMessage);
                                        }
                                    }
                                }

                            } else {
                                if (response.a().responseMessage != null) {
                                    CommonUtils.setSnackbar(binding.llMainView, response.a().responseMessage);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }

                // A failed download of one form is ignored; the other forms' requests still
                // proceed.
                @Override
                public void onFailure(b<ApiResponse> call, Throwable t) {

                }
            });
        }

    }


    private void callApiToGetTrackingDetailsAns(final TrackingStakeHolderModel trackingStakeHolderModel) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.v("stakeholder_nid", trackingStakeHolderModel.stakeholder_nid);
        jsonObject.v("formID", trackingStakeHolderModel.form_id);
        jsonObject.v("user_id", appSession.getUserId());
        ApiExecutor.getApiService(mContext).getTrackingFormDetaisWithAns(jsonObject).B0(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                // Only answers whose form_type is "Tracking Form" are handled. Group-wise and
                // section-wise forms go to their setters; all others are stored as flat "QC1"
                // questions.
                if (response != null && response.a().responseCode.equalsIgnoreCase("200") && response.a().formDetail != null && response.a().formDetail.form_type.equalsIgnoreCase("Tracking Form")) {
                    if (response.a().formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                        setStudyFormGroupWise(response.a().mainSectionList, response.a().formDetail.project_id, response.a().formDetail.activity, response.a().formDetail.subject, response.a().formDetail.form_id, "Tracking Form",response.a().formDetail.form_preview);
                    } else if (response.a().formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                        setStudyFormSectionWise(response.a().mainSectionList, response.a().formDetail.project_id, response.a().formDetail.activity, response.a().formDetail.subject, response.a().formDetail.form_id, "Tracking Form",response.a().formDetail.form_preview);
                    } else {

                        // Image URL storage has its own try block, so a failure there does not
                        // stop the questions from being saved below.
                        try {
                            AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext);
                            // Serializing questionDetail to JSON lets extractUrls find links at
                            // any nesting depth in the questions.
                            String jsonforImage = new Gson().t(response.a().questionDetail);
                            List<String> url = extractUrls(jsonforImage.toString());
                            downloadedImageTable.insertToTable(url, appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                            trackingQuestionAnswerTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.a().formDetail.form_id, appSession.getUserLanguageId(), "QC1");
                            trackingQuestionAnswerTable.insertToTable(response.a().questionDetail, appSession.getUserId(), appSession.getRoleId(), response.a().formDetail.project_id, response.a().formDetail.activity, response.a().formDetail.subject, "-1", appSession.getUserLanguageId(), "QC1", "",response.a().questionDetail.get(0).basic.form_preview);

                        } catch (Exception e) {
                            e.printStackTrace();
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
     * Removes only the current user's cached project, area and facility rows; rows of other users
     * stay.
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

    public static List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();

        String regex = "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";

        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input);

        // Matches come back in input order with duplicates kept. Input without a match gives an
        // empty list.
        while (m.find()) {
            result.add(input.substring(m.start(0), m.end(0)));


        }
        return result;
    }

}
