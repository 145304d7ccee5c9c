package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;

import j.b;
import j.d_2;
import j.l;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.PendingQCTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityLoginBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.LocationModel;
import org.bralaza.requestModel.QcTypeQuestionRequest;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.ProjectActivityListModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

public class LoginActivity extends Activity implements View.OnClickListener, LocationResult {
    private AppSession appSession;
    private ActivityLoginBinding binding;
    private Context mContext;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private ProgressDialog dialogSyncData = null;

    /**
     * Fetches QC2 questions for one stakeholder batch and stores them with type "QC2" and the
     * stakeholder id. Nothing is stored on a null body. A non-"200" code, or an empty
     * questionDetail, only shows responseMessage when one is present. Field names such as btach_id
     * are used as the request model defines them.
     */
    private void setQC2FormData(String batchId, String strStakeHolderId) {
        QcTypeQuestionRequest request = new QcTypeQuestionRequest();
        request.user_id = appSession.getUserId();
        request.btach_id = batchId;
        request.language_id = appSession.getUserLanguageId();
        request.stakeholder_id = strStakeHolderId;

        b<ApiResponse> out = ApiExecutor.getApiService(mContext).apiQcTypeQuestions(request);
        System.out.println("API url ---" + out.l().m());
        System.out.println("API request  ---" + new Gson().t(request));

        out.B0(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                System.out.println("API Data" + new Gson().t(response.a()));
                if (response.a() != null) {
                    // responseCode is compared as a string, case-insensitively, against "200". A
                    // null code falls to the message branch.
                    if (response.a().responseCode != null && response.a().responseCode.equalsIgnoreCase("200")) {
                        //Save local DB.

                        if (response.a().questionDetail != null && response.a().questionDetail.size() > 0) {
                            try {
                                FormActivityQuestionsTable table = new FormActivityQuestionsTable(mContext);
                                table.insertToTable(response.a().questionDetail, appSession.getUserId(), appSession.getRoleId(),
                                        appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(), "QC2", 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.a().responseMessage != null)
                            CommonUtils.setSnackbar(binding.llMainView, response.a().responseMessage);

                    } else if (response.a().responseMessage != null)
                        CommonUtils.setSnackbar(binding.llMainView, response.a().responseMessage);
                }
            }

            @Override
            public void onFailure(b<ApiResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

    /**
     * Walks projects, then activities, then subjects, then stakeholders and forms, storing each
     * level in its table. navigateToNext is called from the branch reached by the final element at
     * the deepest level that exists. For example, with 2 projects, it is called only while
     * projectCount is 1 and every inner index is also at its last value.
     */
    private void setQCOfflineDB(List<ProjectListModel> data) {
        //Delete old downloaded images
        try {
            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);
            allDownloadedImageTable.deleteItems(appSession.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<ProjectListModel> projectListModels = new ArrayList<>();
        List<ActivitySubjectListModel> activitySubjectListModels = new ArrayList<>();
        ArrayList<FormListModel> formListModels = new ArrayList<>();

        // A null project_detail is still added to the project table list, while the walk below
        // skips it.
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

        // An empty list navigates at once, because the walk below would never reach a last
        // element.
        if (data.size() > 0) {
            boolean isPrjLast = false;

            for (int projectCount = 0; projectCount < data.size(); projectCount++) {
                if (projectCount == data.size() - 1)
                    isPrjLast = true;

                if (data.get(projectCount).project_detail != null) {

                    // An approval request with status "pending" is made for every project that has
                    // details, even when it has no activities.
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
                                // Each activity is written separately as a one-element list, so a
                                // failure in one activity does not stop the others.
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
                                        activitySubjectListModels.add(data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).subject_details);
                                        setSubjectDB(activitySubjectListModels, data.get(projectCount).project_detail.project_id, data.get(projectCount).project_detail.project_role_id, "QC");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //Pending QC Table
                                    try {
                                        // subject_details.study_subject_id is read inside this
                                        // try, so a null subject_details skips only the
                                        // stakeholder step and the forms of this subject are still
                                        // handled.
                                        if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).stackholderList != null && data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).stackholderList.size() > 0)
                                            setQCStakeholderList(data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).stackholderList, data.get(projectCount).project_detail.project_id, data.get(projectCount).project_detail.activityList.get(activityCount).activity_detail.activity_id, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).subject_details.study_subject_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    //Store Study Form Question
                                    if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist != null && data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.size() > 0) {
                                        try {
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

                                                if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount) == null) {
                                                    // A null form still counts as a position in the
                                                    // walk, so it can trigger navigation when it is the
                                                    // very last form of the last subject, activity and
                                                    // project.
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
                                                        // Forms that are neither Group Wise nor Section Wise
                                                        // are stored from questionDetail as type "QC1".
                                                        // deleteItems runs before insertToTable for the same
                                                        // type.
                                                        if (data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).questionDetail != null && data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).questionDetail.size() > 0) {
                                                            try {
                                                                FormActivityQuestionsTable table = new FormActivityQuestionsTable(mContext);
                                                                table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                                                table.insertToTable(data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).questionDetail, appSession.getUserId(), appSession.getRoleId(), data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.project_id, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.activity, data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).formData.form_preview);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            //Save Image into local db
                                                            try {
                                                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);
                                                                // The string Gson produces from questionDetail is
                                                                // scanned by extractUrls, so any image URL inside
                                                                // the question data is found without walking the
                                                                // question model.
                                                                String allImages = new Gson().t(data.get(projectCount).project_detail.activityList.get(activityCount).subject_list.get(subCount).formlist.get(formCount).questionDetail).toString();
                                                                allDownloadedImageTable.insertToTable(extractUrls(allImages), appSession.getUserId());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            if (isPrjLast && isActLast && isSubLast && isFormLast) {
                                                                try {
                                                                    // This branch runs only on the last form, so the
                                                                    // break on failure ends a loop that was finishing
                                                                    // anyway.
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
                                        // A subject with no forms ends the walk here when it is
                                        // the last subject of the last activity and project.
                                        if (isPrjLast && isActLast && isSubLast) {
                                            navigateToNext(dialogSyncData);
                                            Log.e("Navigate: ", "5");
                                        }
                                    }
                                }
                            } else {
                                // An activity with no subjects ends the walk here when it is the
                                // last one.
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
            navigateToNext(dialogSyncData);
            Log.e("Navigate: ", "9");
        }

        //Save study form in local database
        try {
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);
            stakeHolderFormListTable.insertToTable(formListModels, appSession.getUserId(), "-1", 1, appSession.getRoleId(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills headerValue, locationId and locationName on each stakeholder before the whole list is
     * written to PendingQCTable in one insert. Those fields must be set before the insert at the
     * end. A qc_type of "qc_type2" (any case) also requests that stakeholder's QC2 questions.
     */
    private void setQCStakeholderList(List<StakeHolderListModel> data, String strProjectId, String strActivityId, String strSubjectId) {
        String locationId = "";
        String locationName = "";

        for (int stakeHolderCount = 0; stakeHolderCount < data.size(); stakeHolderCount++) {
            //Save QC 2 Form Question--------------------------------------------------------------
            if (data.get(stakeHolderCount).qc_type != null && data.get(stakeHolderCount).qc_type.equalsIgnoreCase("qc_type2")) {
                setQC2FormData(data.get(stakeHolderCount).batch_id, data.get(stakeHolderCount).stackholder_id);
            }

            if (data.get(stakeHolderCount).area != null && data.get(stakeHolderCount).area.size() > 0) {
                // Areas are appended to the activity-wide arrLocation and nothing here removes
                // them. Only entry 0 is read below, so the first area collected remains the source
                // for every later stakeholder.
                arrLocation.addAll(data.get(stakeHolderCount).area);
            }
            //Save stackholder detail view

            if (data.get(stakeHolderCount).stackholder_detail != null && data.get(stakeHolderCount).stackholder_detail.size() > 0) {
                String headername = "";

                for (int innerCount = 0; innerCount < data.get(stakeHolderCount).stackholder_detail.size(); innerCount++) {
                    setStakeholderView(data.get(stakeHolderCount).stackholder_detail, data.get(stakeHolderCount).stackholder_id, data.get(stakeHolderCount).form_id);
                    //set Header
                    if (data.get(stakeHolderCount).stackholder_detail.get(innerCount).question_answer != null && data.get(stakeHolderCount).stackholder_detail.get(innerCount).question_answer.length() > 0) {
                        // Each non-empty answer adds a line to the header. For answers A, B, C, D,
                        // headerValue becomes "A\nB\nC\n". The fourth answer is added to the local
                        // string, but continue skips the assignment below. An empty answer still
                        // reassigns the accumulated text, including lines added after index 3.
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
                // State and district are always joined, and a null one becomes the text "null".
                // Block, village and subunit are added only when non-empty. For state 1, district
                // 2, an empty block and village 3, the result is "1,2,3".
                locationId = arrLocation.get(0).stateId + "," + arrLocation.get(0).districtId;
                if (arrLocation.get(0).blockId != null && arrLocation.get(0).blockId.length() > 0)
                    locationId = locationId + "," + arrLocation.get(0).blockId;
                if (arrLocation.get(0).villageId != null && arrLocation.get(0).villageId.length() > 0)
                    locationId = locationId + "," + arrLocation.get(0).villageId;
                if (arrLocation.get(0).subunitId != null && arrLocation.get(0).subunitId.length() > 0)
                    locationId = locationId + "," + arrLocation.get(0).subunitId;

                locationName = arrLocation.get(0).stateName + "," + arrLocation.get(0).districtName;
                if (arrLocation.get(0).blockName != null && arrLocation.get(0).blockName.length() > 0)
                    locationName = locationName + "," + arrLocation.get(0).blockName;
                if (arrLocation.get(0).villageName != null && arrLocation.get(0).villageName.length() > 0)
                    locationName = locationName + "," + arrLocation.get(0).villageName;
                if (arrLocation.get(0).subunitName != null && arrLocation.get(0).subunitName.length() > 0)
                    locationName = locationName + "," + arrLocation.get(0).subunitName;
            }
            // With no areas collected, both fields are set to empty strings.
            data.get(stakeHolderCount).locationId = locationId;
            data.get(stakeHolderCount).locationName = locationName;

            //Get Location End
            setStakeholderDetail(data.get(stakeHolderCount));
        }

        //Save in local DB
        try {
            PendingQCTable stakeHolderListTable = new PendingQCTable(mContext);
            // Insert failures are only logged, so the stakeholders stay unsaved without any
            // message to the user.
            stakeHolderListTable.insertToTable(data, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
