package org.bralaza.syncdata;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.CollectorProjectActivityTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.MedicalFormTypeTable;
import org.bralaza.database.StatusReportTable;
import org.bralaza.model.ProjActSubModel;
import org.bralaza.model.ProjectSvData;
import org.bralaza.model.TrackingProjData;
import org.bralaza.requestModel.GetStudyFormRequest;
import org.bralaza.requestModel.OfflineDBRequest;
import org.bralaza.serviceModel.DBOfflineStakholderForm;
import org.bralaza.serviceModel.DBOfflineSubjectDetail;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.MedicalDataFromServerModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.webservice.ApiResponse;

/**
 * Pulls sync data from several server endpoints and writes it into local SQLite tables. Each fetch
 * method blocks on its network call and runs its table writes on the same thread. Every step
 * catches and prints its own exceptions, so one failed request or write never stops the next step.
 */
public class TakeFromServerAsyncTask extends AsyncTask<Object, Void, Object> {

    private AppSession appSession;
    private Context mContext;
    private SQLiteDatabase myDataBase;
    private String msgText = "Please wait, Syncing data...";

    /**
     * Reads msgText only when the UI thread runs it, so msgText must be assigned before the
     * runnable is posted.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            progressDialog.setMessage(msgText);
        }
    };
    /**
     * Replaced for each tracking item that has subjects, so after a tracking sync it holds only
     * the last such item's subjects.
     */
    private List<TrackingProjData.SubjectData> trackingSubjectList;
    /**
     * Replaces the stored "QC1" question rows for this user, role, project, activity, subject,
     * form and language with the server's form detail. The form preview stored with them comes
     * from the first question's basic data.
     */
    private void getFollowUpFormDetails(String project_id, String activity_id, String subject_id, String formID) {
        GetStudyFormRequest getStudyFormRequest = new GetStudyFormRequest();
        getStudyFormRequest.formID = formID;
        getStudyFormRequest.language_id = appSession.getUserLanguageId();
        String jsonString = new Gson().toJson(getStudyFormRequest).toString();



        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String strUrl = AppConstant.BASE_URL + "api/Form/formDetail";
        String responseData = webApiConnection.getServiceResponse(strUrl, jsonString, "POST", false, "");
        if (responseData != null) {
            try {
                Log.e("Response: ", responseData);
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(responseData, ApiResponse.class);

                // A null code or any value other than "200" (compared ignoring case) leaves the
                // table untouched.
                if (response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {
                    if (response.questionDetail != null && response.questionDetail.size() > 0) {
                        try {
                            // The shared handle may have been closed elsewhere, so it is reopened
                            // from the DbHelper instance before each table is built on it.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                            // The delete runs before the insert and is not rolled back if the
                            // insert throws.
                            followUpQuestionAnswerTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), project_id, activity_id, subject_id, formID, appSession.getUserLanguageId(), "QC1");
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
     * Fetches the offline QC project list. Only a non-empty list triggers any writes.
     */
    private void getQCDBService() {
        OfflineDBRequest  getTotalSubjectCount = new OfflineDBRequest ();
        getTotalSubjectCount.role_id = appSession.getRoleId();
        getTotalSubjectCount.user_id = appSession.getUserId();
        String jsonString = new Gson().toJson(getTotalSubjectCount).toString();
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String strUrl = AppConstant.BASE_URL + "api/Project/getSvOfflineData";
        String responseData = webApiConnection.getServiceResponse(strUrl, jsonString, "POST", false, "");
        if (responseData != null) {
            try {
                Log.e("Response: ", responseData);
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(responseData, ApiResponse.class);

                if (response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {
                    if (response.ProjectList != null && response.ProjectList.size() > 0) {
                        try {
                            // Follow-up configuration is fetched and stored before setQCOfflineDB
                            // runs with the project list.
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
     * Wraps each offline form as a pending, not-yet-transferred entry. A null or empty input gives
     * an empty list, never null. For example, three forms give three entries, each with status
     * "pending" and isTransfer 0.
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
     * Downloads medical report assignments and stores one row per subject, tagged with its
     * report's id and name.
     */
    private void getAllMedical() {
        String url = AppConstant.BASE_URL + "api/Offline/getMedicalReportData";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("role_id", appSession.getRoleId());
        // mContext must be an Activity; any other Context makes this cast throw
        // ClassCastException, which is not caught.
        msgText = "Downloading Medical Report Type Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String responseData = webApiConnection.getServiceResponse(url, new Gson().toJson(jsonObject).toString(), "POST", false, "");
        if (responseData != null) {
            try {
                Gson gson = new Gson();
                MedicalDataFromServerModel response = gson.fromJson(responseData, MedicalDataFromServerModel.class);

                if (response != null) {
                    if (response.responseCode.equalsIgnoreCase("200")) {
                        if (response.ProjectList != null && response.ProjectList.size() > 0) {
                            List<ProjActSubModel> projActSubModelList = new ArrayList<>();
                            // Flattens project, then report, then activity, then subject. For
                            // example, one project with two reports, each holding one activity of
                            // three subjects, yields six rows. A null inner list throws inside
                            // this loop, and the outer catch then drops every row gathered so far.
                            for(int i=0;i<response.ProjectList.size();i++){
                                for(int j=0;j<response.ProjectList.get(i).report_data.size();j++){
                                    for(int k=0;k<response.ProjectList.get(i).report_data.get(j).activity_data.size();k++){
                                        for(int l=0;l<response.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.size();l++){
                                            ProjActSubModel projActSubModel = new ProjActSubModel();
                                            projActSubModel.medicalId = response.ProjectList.get(i).report_data.get(j).id;
                                            projActSubModel.medicalName = response.ProjectList.get(i).report_data.get(j).medical_report_name;
                                            // Each subject entry is cast to
                                            // DBOfflineSubjectDetail. An entry of another type
                                            // throws ClassCastException and aborts the whole
                                            // download the same way.
                                            projActSubModel.projectId = ((DBOfflineSubjectDetail) response.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l)).subject_details.project_id;
                                            projActSubModel.activityId = ((DBOfflineSubjectDetail) response.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l)).subject_details.activity;
                                            projActSubModel.subjectId = ((DBOfflineSubjectDetail) response.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l)).subject_details.study_subject_id;
                                            projActSubModelList.add(projActSubModel);
                                        }
                                    }
                                }
                            }
                            // Nothing is written when no subject rows were collected.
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
     * Stores the QC follow-up assignments. For each entry, it writes the project, activity and
     * subject master rows, then requests pending follow-ups for that project, activity and
     * subject.
     */
    private void getSvFollowConfiguration() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        String url = AppConstant.BASE_URL + "api/Qc/qcfollowupStackHolderList";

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
                            // Each table write has its own try block, so a failure in one still
                            // lets the later tables and the follow-up request run.
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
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

                            // Runs after the three writes for this entry, even if some of them
                            // failed.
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
     * Stores tracking assignments: project, activity (tagged "TC") and each subject (tagged "TC"
     * with the activity's project_role_id). It then fetches form details for any tracking forms
     * attached to a subject.
     */
    private void getSvTrackingConfiguration() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("role_id", appSession.getRoleId());
        String url = AppConstant.BASE_URL + "api/Offline/all_tracking";
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String responseData = webApiConnection.getServiceResponse(url, new Gson().toJson(jsonObject).toString(), "POST", false, "");
        if (responseData != null) {
            try {

                Log.e("Response: ", responseData);
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(responseData, ApiResponse.class);

                // A null trackingData skips all writes, and an empty one loops zero times. Unlike
                // the other fetches, a parsed null response is checked here rather than left to
                // the catch.
                if (response != null && response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {
                    if (response.trackingData != null) {
                        for (TrackingProjData item : response.trackingData) {
                            // Project and activity parts are each optional. A missing part skips
                            // only its own write.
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
                                    collectorProjectActivityTable.insertToTableSingle(item.activity_data, appSession.getUserId(), appSession.getRoleId(), "TC");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Subjects are stored only when the activity part is present and lists
                            // at least one subject.
                            if (item.activity_data != null && item.activity_data.subject != null && item.activity_data.subject.size() > 0) {
                                trackingSubjectList = new ArrayList<>();
                                for (TrackingProjData.SubjectTrackingForm subjectData : item.activity_data.subject) {
                                    trackingSubjectList.add(subjectData.subject);
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDataBase);
                                        collectorActivitySubjectTable.insertToTableSingleTrack(subjectData.subject, appSession.getUserId(), appSession.getRoleId(), "TC", item.activity_data.project_role_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (subjectData.tracking_form != null && subjectData.tracking_form.size() > 0) {
                                        // Issues one more network request per subject that has
                                        // forms, so the total request count grows with the number
                                        // of subjects.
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
     * Replaces the status report rows for this user and project with the server's target details
     * and their generated date.
     */
    private void getTotalCaseData(String project_id) {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", appSession.getUserId());
            jsonObject.addProperty("project_id", project_id);
            WebApiConnection webApiConnection = new WebApiConnection(mContext);
            String strUrl = AppConstant.BASE_URL + "api/Stackholder/user_target_details_new";
            String responseData = webApiConnection.getServiceResponse(strUrl, new Gson().toJson(jsonObject).toString(), "POST", false, "");
            if (responseData != null) {
                try {
                    Gson gson = new Gson();
                    ApiResponse response = gson.fromJson(responseData, ApiResponse.class);

                    if (response.responseCode.equalsIgnoreCase("200")) {
                        System.out.println(new Gson().toJson(response));
                        // An empty or missing report_detail keeps the existing rows, because the
                        // delete happens only when there are new rows to insert.
                        if (response.report_detail != null && response.report_detail.size() > 0) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StatusReportTable statusReportTable = new StatusReportTable(myDataBase);
                            // Delete then insert, so rows for this user and project never mix old
                            // and new reports. The insert is not rolled back into the old rows if
                            // it fails.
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
}
