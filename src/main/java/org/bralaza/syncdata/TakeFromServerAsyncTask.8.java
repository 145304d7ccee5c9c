package org.bralaza.syncdata;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.PendingQCTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.model.LocationModel;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.ProjectActivityListModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;

/**
 * Background task whose shown methods save a QC download into the local SQLite tables. Each write
 * is wrapped in its own try/catch, so one failed table logs a stack trace and the remaining tables
 * are still written.
 */
public class TakeFromServerAsyncTask extends AsyncTask<Object, Void, Object> {

    private Context mContext;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    private List<LocationModel> arrLocation = new ArrayList<>();

    /**
     * Expects data and every element of it to be non-null. A null element throws in the first
     * loop, which is outside any try, and ends the method before anything else is written.
     */
    private void setQCOfflineDB(List<ProjectListModel> data){
        // The handle is checked before every table step and reopened if closed. Reopening replaces
        // the field, so every later step uses the new handle.
        if(!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        // This user's downloaded-image rows are cleared first, so the image table ends up holding
        // only URLs added further down in this call.
        try {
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

        // A null project_detail is added to arrProjects as it is. The per-project loop below skips
        // such entries.
        for (ProjectListModel projectListModel : data) {
            arrProjects.add(projectListModel.project_detail);
        }

        try {
            if(!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // All projects are written in one insert before any activity, subject or form rows.
            CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
            collectorAssignedProjectTable.insertToTable(arrProjects,appSession.getUserId(),appSession.getRoleId());
        }catch (Exception e){
            e.printStackTrace();
        }

        if(data.size()>0) {
            for (int i = 0; i < data.size(); i++) {
                int projectCount = data.size() - 1;
                ProjectListModel projectListModel = data.get(i);
                if (projectListModel.project_detail != null) {

                    callApiForApprovalRequestSv(projectListModel.project_detail.project_id, "pending");

                    // Each level (activities, subjects, forms) is entered only when its list is
                    // non-null and non-empty. An empty level writes nothing below it.
                    if (data.get(i).project_detail.activityList != null && data.get(i).project_detail.activityList.size() > 0) {
                        for (int j = 0; j < data.get(i).project_detail.activityList.size(); j++) {
                            int activityCount = data.get(i).project_detail.activityList.size() - 1;

                            try {
                                List<ProjectActivityListModel> arrProjectActListModels = new ArrayList<>();
                                // Each activity is written on its own as a one-element list tagged
                                // "QC". A failure skips only that activity's row, and its subjects
                                // are still processed.
                                arrProjectActListModels.add(data.get(i).project_detail.activityList.get(j).activity_detail);
                                setProjectActivityDB(arrProjectActListModels, data.get(i).project_detail.project_id, data.get(i).project_detail.project_role_id,"QC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (data.get(i).project_detail.activityList.get(j).subject_list != null && data.get(i).project_detail.activityList.get(j).subject_list.size() > 0) {
                                for (int k = 0; k < data.get(i).project_detail.activityList.get(j).subject_list.size(); k++) {
                                    int subjectCount = data.get(i).project_detail.activityList.get(j).subject_list.size() - 1;

                                    try {
                                        arrActivitySubjectModels.add(data.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details);
                                        setSubjectDB(arrActivitySubjectModels, data.get(i).project_detail.project_id, data.get(i).project_detail.project_role_id,"QC");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {

                                        // A null subject_details throws when its study_subject_id
                                        // is read. That lands in the catch below, which skips only
                                        // this subject's stakeholders.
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
                                            // Form models from every subject are collected here
                                            // and written once, in the final
                                            // StakeHolderFormListTable insert. A failure here
                                            // drops only this subject's forms from that batch.
                                            arrFormListModels.addAll(getQCFormListDB(data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        // any failure here stops processing the remaining forms of this subject
                                        try {
                                            for (int m = 0; m < data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.size(); m++) {
                                                int formCount = data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.size() - 1;

                                                if (data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m) != null
                                                        && data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData != null) {
                                                    // A form is stored by the first match: "Group Wise",
                                                    // then "Section Wise" (both compared ignoring case),
                                                    // otherwise its flat questionDetail list. A null
                                                    // form_question_type throws and is caught by the
                                                    // outer try. Group-wise and section-wise forms call
                                                    // navigateToNext even when mainSectionList is empty.
                                                    // A form that matches no branch is skipped without
                                                    // calling it.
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
                                                        // The delete and the insert share one try, so if the
                                                        // delete fails, the insert is skipped for this form.
                                                        try {
                                                            if (!myDataBase.isOpen())
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                                            // Rows tagged "QC1" for this form id are deleted
                                                            // before the new question list is inserted, so a
                                                            // repeat download replaces the rows instead of
                                                            // adding duplicates.
                                                            formActivityQuestionsTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), data.get(i).project_detail.activityList.get(j).subject_list.get(k).formlist.get(m).formData.form_id, appSession.getUserLanguageId(), "QC1");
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
                                                            // The question list is serialised to JSON with Gson,
                                                            // and the URLs found in that text are saved for this
                                                            // user.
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
            // Runs even when data is empty, in which case arrFormListModels is an empty list.
            stakeHolderFormListTable.insertToTable(arrFormListModels,appSession.getUserId(),"-1",1, appSession.getRoleId(),1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * For each stakeholder this handles qc_type2, fills in headerValue, locationId and
     * locationName, and writes its detail rows. The whole list is then written to PendingQCTable
     * in one insert. Exceptions from setQC2FormData, setStakeholderView or setStakeholderDetail
     * are not caught here. They reach the caller's catch, which skips this subject's
     * PendingQCTable insert.
     */
    private void setQCStakeholderList(List<StakeHolderListModel> stakeholderList, String projectID, String activityId, String subject_id) {

        String location_id = "";
        String location_name = "";
        for (int i = 0; i < stakeholderList.size(); i++) {

            // qc_type may be null. The null check comes first so equalsIgnoreCase is never called
            // on null.
            if (stakeholderList.get(i).qc_type != null && stakeholderList.get(i).qc_type.equalsIgnoreCase("qc_type2")) {
                setQC2FormData(stakeholderList.get(i).batch_id, stakeholderList.get(i).stackholder_id);
            }

            if (stakeholderList.get(i).area != null && stakeholderList.get(i).area.size() > 0) {
                arrLocation.addAll(stakeholderList.get(i).area);
            }

            // stackholder_detail takes precedence. stakeholder_detail is used only when the first
            // is null or empty. setStakeholderDetail applies the same order to the ids.
            if (stakeholderList.get(i).stackholder_detail != null && stakeholderList.get(i).stackholder_detail.size() > 0) {
                String headerValueOnPendingQCCard = "";
                for (int j = 0; j < stakeholderList.get(i).stackholder_detail.size(); j++) {
                    setStakeholderView(stakeholderList.get(i).stackholder_detail, stakeholderList.get(i).stackholder_id, stakeholderList.get(i).form_id);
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

            // State and district are always included. Block, village and subunit are appended only
            // when non-null and non-empty. For example, state S1, district D1, empty block and
            // village V1 give "S1,D1,V1".
            if (arrLocation != null && arrLocation.size() > 0) {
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
            // location_id and location_name are declared before the loop. A stakeholder reached
            // while arrLocation is still empty gets the empty strings they start with.
            stakeholderList.get(i).locationId = location_id;
            stakeholderList.get(i).locationName = location_name;
            setStakeholderDetail(stakeholderList.get(i));

        }
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            PendingQCTable qcTable = new PendingQCTable(myDataBase);
            // The final argument 0 is passed to every row of this subject's batch.
            qcTable.insertToTable(stakeholderList, appSession.getUserId(), projectID, activityId, subject_id, appSession.getRoleId(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds its own location strings from s.area, separately from the locationId and locationName
     * set by the caller. The stored pair always has five parts: state, district, block, village
     * and cluster.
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

        // Each pass overwrites the strings, so only the last area entry is kept. With two areas,
        // the second one is stored. With no areas, both strings stay empty.
        for (int pq = 0; pq < arrServiceAddStakeHolder.size(); pq++) {
            // Java string concatenation turns a null part into the text "null" instead of leaving
            // it out.
            locationId = arrServiceAddStakeHolder.get(pq).stateId + "," + arrServiceAddStakeHolder.get(pq).districtId + "," + arrServiceAddStakeHolder.get(pq).blockId + "," + arrServiceAddStakeHolder.get(pq).villageId + "," + arrServiceAddStakeHolder.get(pq).clusterId;
            locationName = arrServiceAddStakeHolder.get(pq).stateName + "," + arrServiceAddStakeHolder.get(pq).districtName + "," + arrServiceAddStakeHolder.get(pq).blockName + "," + arrServiceAddStakeHolder.get(pq).villageName + "," + arrServiceAddStakeHolder.get(pq).clusterName;
        }

        // A null or empty status is stored as an empty string.
        if (s.status != null && s.status.length() > 0) {
            status = s.status;
        }

        // The handle is opened outside the try, so a failure there propagates to the caller.
        // Inside the try, rows for this user, stakeholder and role are deleted before the insert,
        // so a repeat download replaces them. A failed delete also skips the insert.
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
}
