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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bralaza.AppSession;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.BlocksListTable;
import org.bralaza.database.ClusterListTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DistrictListTable;
import org.bralaza.database.FacilityBasedTable;
import org.bralaza.database.FacilityListTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.StateListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SubDivisionListTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.VillageListTable;
import org.bralaza.model.FollowupStackholderListBean;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.TrackingStakeHolderModel;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiResponse;
import org.bralaza.webservice.ServiceConstant;

/**
 * The network calls here block, so they must run on the task's background thread, with progress
 * text posted to the UI thread.
 */
public class TakeFromServerAsyncTask extends AsyncTask<Object, Void, Object> {

    private Context mContext;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    /**
     * This field is shared with runnable and changed before each download step so the dialog shows
     * the current stage.
     */
    private String msgText="Please wait, Syncing data...";

    //call Server API For Followup Stack Holder List
    private void callApiToGetAllFollowStakeHolderList(ActivitySubjectListModel activitySubjectListModel) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        jsonObject.addProperty(ServiceConstant.PROJECT_ID, activitySubjectListModel.project_id);
        jsonObject.addProperty(ServiceConstant.ACTIVITY_ID, activitySubjectListModel.activity);
        jsonObject.addProperty(ServiceConstant.SUBJECT_ID, activitySubjectListModel.study_subject_id);
        jsonObject.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String response = webApiConnection.getServiceResponse(AppConstant.BASE_URL + "api/Form/followupStackHolderList", new Gson().toJson(jsonObject).toString(), "POST", false, "");
        // A null response, for example after a failed request, leaves the database untouched.
        if (response != null) {
            try {
                Log.e("Response: ", response);
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);
                // Rows are stored only when responseCode is "200", compared without regard to
                // case.
                if (apiResponse != null && apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200")) {
                    for (FollowupStackholderListBean followupStackholderListBean : apiResponse.followupStackholderList) {
                        GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
                        followUpModel.user_id = appSession.getUserId();
                        followUpModel.role = appSession.getRoleId();
                        followUpModel.generateId = followupStackholderListBean.generate_id;
                        followUpModel.count_no = followupStackholderListBean.count_no;
                        followUpModel.stakeholder_id = followupStackholderListBean.stackholder_id;
                        followUpModel.form_id = followupStackholderListBean.followup_form_id;
                        followUpModel.subject = activitySubjectListModel.study_subject_id;
                        followUpModel.start_date = CommonUtils.getDateFormat(followupStackholderListBean.start_date);
                        followUpModel.end_date = CommonUtils.getDateFormat(followupStackholderListBean.end_date);
                        followUpModel.status = followupStackholderListBean.status;
                        followUpModel.passed = followupStackholderListBean.passed;
                        try {
                            // If the shared handle was closed, the field is replaced with a
                            // writable one, so every later step uses the reopened database.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDataBase);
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
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("subject_id", subject_id);
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String url = AppConstant.BASE_URL + "api/Form/get_all_followup_stop_data";
        msgText="Downloading Stop Followup Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        String response = webApiConnection.getServiceResponse(url, new Gson().toJson(jsonObject).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);
                // A missing or empty stop_data list writes nothing.
                if (apiResponse != null && apiResponse.stop_data != null && apiResponse.stop_data.size() > 0) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);
                    stopFollowUpTable.insertTable(apiResponse.stop_data, appSession.getUserId(), project_id, activity, subject_id, "1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //call Server API for Tracking Form With On going Data
    private void callApiToGetTrackingDetailsAns(TrackingStakeHolderModel trackingStakeHolderModel, boolean show_ongoing_followup) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("stakeholder_nid", trackingStakeHolderModel.stakeholder_nid);
        jsonObject.addProperty("formID", trackingStakeHolderModel.form_id);
        jsonObject.addProperty("user_id", appSession.getUserId());
        msgText="Downloading Tracking Form with ongoing data..";
        ((Activity) mContext).runOnUiThread(runnable);
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        String response = webApiConnection.getServiceResponse(AppConstant.BASE_URL + "api/Offline/trackingFormDetail", new Gson().toJson(jsonObject).toString(), "POST", false, "");
        if (response != null) {
            try {
                Log.e("Response: ", response);
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);
                if (apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200") && apiResponse.formDetail != null) {
                    // Only forms of type "Tracking Form" are stored. Group Wise and Section Wise
                    // forms go to their section handlers, and any other question type is stored as
                    // a flat question list.
                    if (apiResponse.formDetail.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (apiResponse.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                            setStudyFormGroupWise(apiResponse.mainSectionList, apiResponse.formDetail.project_id, apiResponse.formDetail.activity, apiResponse.formDetail.subject, apiResponse.formDetail.form_id, "Tracking Form", apiResponse.formDetail.form_preview, trackingStakeHolderModel.stakeholder_id, trackingStakeHolderModel.stakeholder_nid);
                        } else if (apiResponse.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                            setStudyFormSectionWise(apiResponse.mainSectionList, apiResponse.formDetail.project_id, apiResponse.formDetail.activity, apiResponse.formDetail.subject, apiResponse.formDetail.form_id, "Tracking Form", apiResponse.formDetail.form_preview, trackingStakeHolderModel.stakeholder_id, trackingStakeHolderModel.stakeholder_nid);
                        } else {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                // The question detail is turned back into JSON text so the regex
                                // can find a URL at any depth. This has its own try block so a
                                // failure here does not stop the answers from being stored.
                                String jsonObject1 = new Gson().toJsonTree(apiResponse.questionDetail).toString();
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
                                // a second copy. The delete is scoped by the session's project,
                                // activity and subject.
                                trackingQuestionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), apiResponse.formDetail.form_id, appSession.getUserLanguageId(),"QC1",trackingStakeHolderModel.stakeholder_id);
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
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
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

    /**
     * This must run on the UI thread because it touches the progress dialog. It shows whatever
     * msgText holds at run time, which may be a later message than the one set when it was posted.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            progressDialog.setMessage(msgText);

        }
    };

    //Collect every URL found in the given text
    public static List<String> extractUrls(String text) {
        List<String> urlList = new ArrayList<>();
        // The part "\\+-=" inside the character class is a range from '+' to '=', so commas,
        // hyphens, dots, digits and '<' stay inside a match, while whitespace, double quotes and
        // brackets end it. A URL held in a JSON string therefore comes out without its quotes.
        // Schemes match in any case, and after the colon the pattern needs one or more "//" or
        // "\\".
        Pattern urlPattern = Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE);
        Matcher urlMatcher = urlPattern.matcher(text);
        // Duplicates are kept in the order found, and empty text gives an empty list.
        while (urlMatcher.find()) {
            urlList.add(text.substring(urlMatcher.start(0), urlMatcher.end(0)));
        }
        return urlList;
    }
}
