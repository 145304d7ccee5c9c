package org.bralaza.syncdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.BlocksListTable;
import org.bralaza.database.ClusterListTable;
import org.bralaza.database.CollectorProjectActivityTable;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DistrictListTable;
import org.bralaza.database.FacilityBasedTable;
import org.bralaza.database.FacilityListTable;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.PendingFollowQCTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StateListTable;
import org.bralaza.database.SubDivisionListTable;
import org.bralaza.database.VillageListTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.FacilityData;
import org.bralaza.model.FollowUpStackHolderModal;
import org.bralaza.model.FollowupStackholderListBean;
import org.bralaza.model.FormDetailModel;
import org.bralaza.model.LevelModel;
import org.bralaza.requestModel.PendingQCRequest;
import org.bralaza.requestModel.QcTypeQuestionRequest;
import org.bralaza.serviceModel.AreaStateListModel;
import org.bralaza.serviceModel.ProjectActivityListModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiResponse;

/**
 * Background task that downloads server data and writes it into local SQLite tables through
 * myDataBase.
 */
public class TakeFromServerAsyncTask extends AsyncTask<Object, Void, Object> {

    private Context mContext;
    private SQLiteDatabase myDataBase;
    private AppSession appSession = null;



    /**
     * -------------------- Handling the pending follow-up forms service
     * ---------------
     */

    private void pendingFollowUpService(String project_id, String activity_id, String subject_id) {
        PendingQCRequest request = new PendingQCRequest();
        request.user_id = appSession.getUserId();
        request.project_id = project_id;
        request.project_role_type = appSession.getProjectRoleId();
        request.activity_id = activity_id;
        request.subject_id = subject_id;
        String url = AppConstant.BASE_URL + "api/Qc/qcfollowupStackHolderList";
        String result = new WebApiConnection(mContext).getServiceResponse(url, new Gson().z(request).toString(), "POST", false, "");
        // A null result means no response arrived, and nothing is written.
        if (result != null) {
            try {
                Log.e("Response: ", result);
                ApiResponse response = new Gson().k(result, ApiResponse.class);
                // The response code is compared as the string "200", ignoring case. Any other
                // code, or a null code, leaves the tables unchanged.
                if (response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {

                    if (response.followupStackholderList != null && response.followupStackholderList.size() > 0) {
                        // Every write in this class checks isOpen first and reopens through
                        // DbHelper, because calls such as closeDb in saveFormListLocal can leave
                        // the shared myDataBase handle closed between steps.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // Existing rows for this subject are cleared before the new list is
                        // inserted, so a repeated sync replaces the list instead of duplicating
                        // it. This runs only when the server list is non-empty, so an empty
                        // response keeps the old rows.
                        new FollowUpStackHolderListTable(myDataBase).deleteAllExising(subject_id);


                        for (FollowupStackholderListBean bean : response.followupStackholderList) {
                            FollowUpStackHolderModal modal = new FollowUpStackHolderModal();
                            modal.form_id = bean.followup_form_id;
                            modal.project_id = project_id;
                            modal.form_name = bean.followup_form_name;
                            modal.stackholder_id = bean.stackholder_id;
                            modal.is_transfer = "0";
                            modal.is_offline = "0";
                            modal.generate_id = bean.generate_id;
                            modal.start_date = bean.start_date;
                            modal.end_date = bean.end_date;
                            modal.activity_id = activity_id;
                            modal.subject_id = subject_id;
                            modal.user_id = appSession.getUserId();
                            // The start time is stored as epoch milliseconds written as a decimal
                            // string.
                            modal.form_start_date = "" + Calendar.getInstance().getTimeInMillis();
                            modal.repeatition_type = "";
                            modal.form_due_date = "";
                            modal.form_question_type = bean.form_question_type;
                            if (bean.stackholder_detail != null) {
                                // The detail gets the same stackholder_id as the follow-up row, so
                                // the PendingFollowQCTable row written below links to it.
                                bean.stackholder_detail.stackholder_id = modal.stackholder_id;
                            }

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new FollowUpStackHolderListTable(myDataBase).insertIntoTable(modal, appSession.getUserId(), 0, appSession.getRoleId(), "inprogress");

                            //-------------- Adding the header value to set header text ----------------
                            if(bean.stackholder_detail != null){

                                // This collects one "key : answer\n" line per qualifying question.
                                // For example, keys q1 and q2 answered "x" and "y" give "q1 :
                                // x\nq2 : y\n".
                                String headerValue = "";
                                for (int i = 0; i < bean.stackholder_detail.questions.size(); i++) {
                                    if (bean.stackholder_detail.questions.get(i).question_answer != null
                                            && bean.stackholder_detail.questions.get(i).question_answer.length() > 0) {
                                            // only the first three answered questions go into the header
                                            if (i < 3) {

                                                if(bean.stackholder_detail.questions.get(i).multifield_answer != null && bean.stackholder_detail.questions.get(i).multifield_answer.size() > 0){

                                                    // This overwrites the bean's own question_answer
                                                    // with a flattened string, so the stored detail
                                                    // holds the flat text, not the field list. Entries
                                                    // [{a,1},{b,2}] become "a:1,b:2".
                                                    bean.stackholder_detail.questions.get(i).question_answer = "";
                                                    for(AnswerForm answerForms : bean.stackholder_detail.questions.get(i).multifield_answer){
                                                      if(bean.stackholder_detail.questions.get(i).question_answer.equalsIgnoreCase("")){
                                                          bean.stackholder_detail.questions.get(i).question_answer = answerForms.question_key + ":" + answerForms.question_answer;
                                                      }else {
                                                          bean.stackholder_detail.questions.get(i).question_answer = bean.stackholder_detail.questions.get(i).question_answer + "," + answerForms.question_key + ":" + answerForms.question_answer;
                                                      }
                                                    }

                                                }else {
                                                    // With no multifield_answer, a MultipleFields answer
                                                    // is held as a JSON array string. It is parsed and
                                                    // flattened into the same "key:answer,key:answer"
                                                    // form.
                                                    if(bean.stackholder_detail.questions.get(i).question_type.equalsIgnoreCase("MultipleFields")){
                                                        List listAnserForm = new Gson().k(bean.stackholder_detail.questions.get(i).question_answer, ArrayList.class);
                                                        if(listAnserForm != null){
                                                            listAnserForm = new Gson().k(bean.stackholder_detail.questions.get(i).question_answer, List.class);
                                                            bean.stackholder_detail.questions.get(i).question_answer = "";
                                                            for(int j = 0; j < listAnserForm.size(); j++){

                                                                JsonElement jelement = new Gson().z(listAnserForm.get(j));
                                                                JsonObject  jobject = jelement.k();

                                                                if(bean.stackholder_detail.questions.get(i).question_answer.equalsIgnoreCase("")){
                                                                    bean.stackholder_detail.questions.get(i).question_answer = jobject.y("question_key") + ":" + jobject.y("question_answer");
                                                                }else {
                                                                    bean.stackholder_detail.questions.get(i).question_answer = bean.stackholder_detail.questions.get(i).question_answer + "," + jobject.y("question_key") + ":" + jobject.y("question_answer");
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                    // This is reached only for indexes below 3 that have
                                                    // a non-empty answer. The header is copied onto the
                                                    // detail after each append, so it always holds the
                                                    // text built so far.
                                                    headerValue = "" + headerValue + bean.stackholder_detail.questions.get(i).question_key + " : " + bean.stackholder_detail.questions.get(i).question_answer + "\n";

                                                bean.stackholder_detail.headerValue = headerValue;
                                            }

                                    } else {
                                        // A question without an answer still writes the current
                                        // header, so the detail carries the header built up to
                                        // that point.
                                        bean.stackholder_detail.headerValue = headerValue;
                                    }
                                }

                                setStakeholderDetail(bean.stackholder_detail);
                            }

                            List<StakeHolderListModel> stackholderListModel = new ArrayList<>();
                            if (bean.stackholder_detail != null) {
                                stackholderListModel.add(bean.stackholder_detail);
                            }

                            // This has its own try, so a failed insert for one stakeholder still
                            // lets getFollowUpFormDetails run for this bean.
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                PendingFollowQCTable pendingfollowQCTable = new PendingFollowQCTable(myDataBase);
                                pendingfollowQCTable.insertToTable(stackholderListModel, appSession.getUserId(), project_id, activity_id, subject_id, appSession.getRoleId(), bean.stackholder_id,0);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            // This makes one more request per follow-up bean, in order, inside the
                            // loop.
                            getFollowUpFormDetails(project_id, activity_id, subject_id, bean.followup_form_id);

                        }


                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or looping stops the remaining beans. Rows already
                // inserted stay in place.
                e.printStackTrace();
            }
        }
    }

    /**
     * -------------save form list in the local database ------------------
     */

    private void saveFormListLocal(FormDetailModel item) {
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
            table.insertToTableSingle(detailModel, appSession.getUserId(), "-1", 1, appSession.getRoleId());
            // After this call the shared handle may be closed. Other writers reopen it through
            // their isOpen check.
            table.closeDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ------------- Handling Facility based data methods  ------------------
     */

    private void setDBFacilityBased(List<AreaStateListModel> list, String clusterId, String project_id) {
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
                new FacilityBasedTable(myDataBase).insertToTable(list.get(i).facility_location_data, appSession.getUserId(), list.get(i).facility_id, list.get(i).facility_name, clusterId, project_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new FacilityListTable(myDataBase).insertToTable(facilityData, appSession.getUserId(), clusterId, project_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ------------- Handling the location based data from the server  ------------------
     */

    private void setDBLocationBased(List<AreaStateListModel> list, String clusterId, String project_id) {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new StateListTable(myDataBase).insertToTable(list, appSession.getUserId(), clusterId, project_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < list.size(); i++) {

            // A null or empty child list skips that branch and everything below it.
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
        String form_id = "";
        if (model.project_detail != null
                && model.project_detail.daily_report_form != null
                && model.project_detail.daily_report_form.formDetail!= null
                && model.project_detail.daily_report_form.formDetail.form_id != null){
            form_id = model.project_detail.daily_report_form.formDetail.form_id;
        }

        if (model.project_detail != null && model.project_detail.daily_report_form != null) {
            // The old rows for this user, project, role and language are deleted and then
            // replaced. This happens only when the server sent at least one question, so an empty
            // list keeps the old form.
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
        for (LevelModel model : finalDataList) {
            try {
                myDataBase.isOpen();
                // The writable database is fetched again on every iteration, whether or not the
                // handle was open.
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                new LevelSettingTable(myDataBase).insertToTable(model.level_setting_data, appSession.getUserId(), model.project_id, model.activity_id, model.subject_id, model.level_name);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the project's activity list under the session user and role, with the given project
     * role values.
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
     * Clusters are stored first. Then each cluster's facility data and location data are stored,
     * and one cluster may have both. A project without user_areas writes nothing.
     */
    private void setProjectAreaList(ProjectListModel project) {


        if (project.user_areas != null && project.user_areas.size() > 0) {

            try {

                // This table is built from the context, not from myDataBase.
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
        QcTypeQuestionRequest request = new QcTypeQuestionRequest();
        request.user_id = appSession.getUserId();
        request.btach_id = btach_id;
        request.language_id = appSession.getUserLanguageId();
        request.stakeholder_id = stakeholder_id;
        String url = AppConstant.BASE_URL + "api/Qc/qc_type2_questions";
        String result = new WebApiConnection(mContext).getServiceResponse(url, new Gson().z(request).toString(), "POST", false, "");
        if (result != null) {
            try {
                Log.e("Response: ", result);
                ApiResponse response = new Gson().k(result, ApiResponse.class);
                if (response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {
                    // An empty question list, or a code other than "200", shows the server message
                    // instead, when one is present. Nothing is written in those cases.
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
}
