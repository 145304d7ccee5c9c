package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.BlocksListTable;
import org.bralaza.database.ClusterListTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.CollectorProjectActivityTable;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.DistrictListTable;
import org.bralaza.database.FacilityBasedTable;
import org.bralaza.database.FacilityListTable;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.PendingFollowQCTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StateListTable;
import org.bralaza.database.SubDivisionListTable;
import org.bralaza.database.VillageListTable;
import org.bralaza.databinding.ActivityLoginBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.DBOfflineDailyFormData;
import org.bralaza.model.FacilityData;
import org.bralaza.model.FollowUpStackHolderModal;
import org.bralaza.model.FollowupStackholderListBean;
import org.bralaza.model.FormDetailModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.requestModel.PendingQCRequest;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.AreaStateListModel;
import org.bralaza.serviceModel.ProjectActivityListModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

public class LoginActivity extends Activity implements View.OnClickListener, LocationResult {
    private ActivityLoginBinding binding;
    private AppSession appSession;
     private ProgressDialog dialogSyncData = null;
    private Context mContext;

    private int count = 1;

    private void pendingFollowUpService(final String strProjectId, final String strActivityId, final String strSubjectId) {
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
                    if (response.body().responseMessage != null) {
                        CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                    }
                    return;
                } else {
                    // Only a response code of "200", in any letter case, is stored; any other code
                    // is ignored without a message.
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().followupStackholderList != null && response.body().followupStackholderList.size() > 0) {
                            FollowUpStackHolderListTable followUpStakeHolderFormListTable = new FollowUpStackHolderListTable(mContext);
                            // Old follow-up rows for this subject are removed only when the new
                            // list is non-empty, so an empty or missing list keeps the rows
                            // already stored.
                            followUpStakeHolderFormListTable.deleteAllExising(strSubjectId);
                            for (FollowupStackholderListBean formListModel : response.body().followupStackholderList) {
                                FollowUpStackHolderModal formListModel2 = new FollowUpStackHolderModal();
                                formListModel2.form_id = formListModel.followup_form_id;
                                formListModel2.project_id = strProjectId;
                                formListModel2.form_name = formListModel.followup_form_name;
                                formListModel2.stackholder_id = formListModel.stackholder_id;
                                formListModel2.is_transfer = "0";
                                formListModel2.is_offline = "0";
                                formListModel2.generate_id = formListModel.generate_id;
                                formListModel2.start_date = formListModel.start_date;
                                formListModel2.end_date = formListModel.end_date;
                                formListModel2.activity_id = strActivityId;
                                formListModel2.subject_id = strSubjectId;
                                formListModel2.user_id = appSession.getUserId();
                                // Stores the current time in epoch milliseconds as text, for
                                // example "1700000000000".
                                formListModel2.form_start_date = "" + Calendar.getInstance().getTimeInMillis();
                                formListModel2.repeatition_type = "";
                                formListModel2.form_due_date = "";
                                formListModel2.form_question_type = formListModel.form_question_type;
                                if (formListModel.stackholder_detail != null) {
                                    // Copies the follow-up item's stakeholder id into the detail,
                                    // so the pending QC row written below uses the same id as the
                                    // follow-up row.
                                    formListModel.stackholder_detail.stackholder_id = formListModel2.stackholder_id;
                                }


                                FollowUpStackHolderListTable followUpStakeHolderFormListTableSingle = new FollowUpStackHolderListTable(mContext);
                                // Each follow-up row is opened, written with status "inprogress"
                                // and closed on its own, separate from the table used for the
                                // delete above.
                                followUpStakeHolderFormListTableSingle.insertIntoTable(formListModel2, appSession.getUserId(), 0, appSession.getRoleId(), "inprogress");
                                followUpStakeHolderFormListTableSingle.closeDb();

                                // Header text is built from the first three answered questions
                                String headerValue = "";
                                if (formListModel.stackholder_detail != null) {
                                    for (int index = 0; index < formListModel.stackholder_detail.questions.size(); index++) {
                                        if (formListModel.stackholder_detail.questions.get(index).question_answer != null && formListModel.stackholder_detail.questions.get(index).question_answer.length() > 0) {
                                            // index counts positions among all questions, not
                                            // answered ones, so only questions at positions 0 to 2
                                            // that have an answer reach the header. An unanswered
                                            // question in those positions leaves the header with
                                            // fewer than three lines.
                                            if (index < 3) {
                                                // Multi-field answers replace question_answer with
                                                // "key:value" pairs joined by commas, for example
                                                // keys a and b with answers 1 and 2 give "a:1,b:2".
                                                if (formListModel.stackholder_detail.questions.get(index).multifield_answer != null && formListModel.stackholder_detail.questions.get(index).multifield_answer.size() > 0) {
                                                    formListModel.stackholder_detail.questions.get(index).question_answer = "";
                                                    for (AnswerForm formMulti : formListModel.stackholder_detail.questions.get(index).multifield_answer) {
                                                        formListModel.stackholder_detail.questions.get(index).question_answer = formListModel.stackholder_detail.questions.get(index).question_answer.equalsIgnoreCase("") ?
                                                                formListModel.stackholder_detail.questions.get(index).question_answer = formMulti.question_key + ":" + formMulti.question_answer : formListModel.stackholder_detail.questions.get(index).question_answer + "," + formMulti.question_key + ":" + formMulti.question_answer;
                                                    }
                                                } else if (formListModel.stackholder_detail.questions.get(index).question_type.equalsIgnoreCase("MultipleFields")) {
                                                    // For "MultipleFields" without a parsed list,
                                                    // question_answer is expected to hold a JSON array,
                                                    // and a value that is not valid JSON makes Gson
                                                    // throw here.
                                                    List<AnswerFormData> list = new Gson().fromJson(formListModel.stackholder_detail.questions.get(index).question_answer, ArrayList.class);
                                                    if (list != null) {
                                                        final List resultJson = new Gson().fromJson(formListModel.stackholder_detail.questions.get(index).question_answer, List.class);
                                                        formListModel.stackholder_detail.questions.get(index).question_answer = "";
                                                        for (int j = 0; j < resultJson.size(); j++) {
                                                            // jsonElement.get returns a JsonElement, whose text
                                                            // keeps JSON quotes for strings:
                                                            // {"question_key":"a","question_answer":"1"} becomes
                                                            // "\"a\":\"1\"".
                                                            JsonObject jsonElement = new Gson().toJsonTree(resultJson.get(j)).getAsJsonObject();
                                                            formListModel.stackholder_detail.questions.get(index).question_answer = formListModel.stackholder_detail.questions.get(index).question_answer.equalsIgnoreCase("") ?
                                                                    formListModel.stackholder_detail.questions.get(index).question_answer = jsonElement.get("question_key") + ":" + jsonElement.get("question_answer") :
                                                                    formListModel.stackholder_detail.questions.get(index).question_answer + "," + jsonElement.get("question_key") + ":" + jsonElement.get("question_answer");
                                                        }
                                                    }

                                                }
                                                // Each header line ends in a newline, for example
                                                // keys name and age answered x and 30 give "name :
                                                // x\nage : 30\n".
                                                headerValue = headerValue + formListModel.stackholder_detail.questions.get(index).question_key + " : " + formListModel.stackholder_detail.questions.get(index).question_answer + '\n';


                                            }
                                        } else {
                                            headerValue = headerValue + "";
                                        }
                                        // Assigned on every pass, so after the loop headerValue
                                        // holds the text built from all qualifying questions.
                                        formListModel.stackholder_detail.headerValue = headerValue;
                                    }


                                    setStakeholderDetail(formListModel.stackholder_detail);
                                }
                                // Holds at most one detail; when stackholder_detail is null an
                                // empty list is passed to the pending QC insert.
                                List<StakeHolderListModel> stakeHolderFormDetails = new ArrayList<>();
                                if (formListModel.stackholder_detail != null) {
                                    stakeHolderFormDetails.add(formListModel.stackholder_detail);
                                }

                                try {
                                    PendingFollowQCTable pendingFollowQCTable = new PendingFollowQCTable(mContext);
                                    pendingFollowQCTable.insertToTable(stakeHolderFormDetails, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), formListModel.stackholder_id, 0);
                                } catch (Exception ex) {
                                    ex.printStackTrace();

                                }
                                // Form details are requested once per follow-up item, so the same
                                // form id may be requested more than once.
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
        // Only the fields listed here are carried over; any other field of form stays at its
        // default in the stored row.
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

    /**
     * Each facility's location data goes in its own insert, so a failure for one facility is
     * logged and the others still go in. The facility list, with id and name only, is written once
     * after the loop.
     */
    private void setDBFacilityBased(List<AreaStateListModel> facilityList, String cluster_id, String strProjectId) {
        List<FacilityData> facDetailsList = new ArrayList<>();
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

    /**
     * Writes the area tree level by level, states, districts, blocks, villages, then subdivisions,
     * each level keyed by its parent's id. A failed insert at one level is logged and the loops
     * still go on to its children.
     */
    private void setDBLocationBased(List<AreaStateListModel> locList, String cluster_id, String strProjectId) {
        try {
            StateListTable stateListTable = new StateListTable(mContext);
            stateListTable.insertToTable(locList, appSession.getUserId(), cluster_id, strProjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < locList.size(); i++) {
            if (locList.get(i).state_data != null && locList.get(i).state_data.size() > 0) {

                try {
                    DistrictListTable districtListTable = new DistrictListTable(mContext);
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
                                        // block_data entries are cast to AreaStateListModel to
                                        // reach village_data and village_id, so every entry must
                                        // be of that type or a ClassCastException is thrown.
                                        subDivisionListTable.insertToTable(((AreaStateListModel) locList.get(i).state_data.get(k).district_data.get(j).block_data.get(l)).village_data, appSession.getUserId(),
                                                ((AreaStateListModel) locList.get(i).state_data.get(k).district_data.get(j).block_data.get(l)).village_id, cluster_id, strProjectId);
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




        // Stored image records and area data for this user are cleared before the new project list
        // is written, so projects dropped on the server do not leave old rows behind.
        try {
            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);
            allDownloadedImageTable.deleteItems(appSession.getUserId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        List<ProjectListModel> collectorProjectList = new ArrayList<>();
        List<AreaStateListModel> stateList = new ArrayList<>();
        List<AreaStateListModel> locationData = new ArrayList<>();
        deleteAreaInfo();


        // Only project_detail of each entry is stored in the assigned project table; the activity,
        // subject and area data are written by the loops below.
        for (ProjectListModel model : projectList) {
            collectorProjectList.add(model.project_detail);
        }

        try {
            CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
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
                    // Declared inside the project loop, so it starts false for each project and
                    // turns true at that project's last activity.
                    boolean isLastActivity = false;
                    for (int j = 0; j < projectList.get(i).project_detail.activityList.size(); j++) {

                        if (j == projectList.get(i).project_detail.activityList.size() - 1) {
                            isLastActivity = true;
                        }

                            List<ProjectActivityListModel> activityList = new ArrayList<>();
                            activityList.add(projectList.get(i).project_detail.activityList.get(j).activity_detail);
                            setProjectActivityDB(activityList, projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.project_role_id, "DC");

                            if (projectList.get(i).project_detail.activityList.get(j).subject_list != null && projectList.get(i).project_detail.activityList.get(j).subject_list.size() > 0) {
                                for (int k = 0; k < projectList.get(i).project_detail.activityList.get(j).subject_list.size(); k++) {

                                    // Overwritten on every subject, so after the loops count holds
                                    // the size of the last non-empty subject list processed, not a
                                    // running total.
                                    count = projectList.get(i).project_detail.activityList.get(j).subject_list.size();
                                    List<ActivitySubjectListModel> subjectList = new ArrayList<>();
                                    subjectList.add(projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details);
                                    setSubjectDB(subjectList, projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.project_role_id, "DC");
                                    setLevel(projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).level_data);

                                    // Only the last subject of the last activity of the last
                                    // project gets true here; every other subject is fetched with
                                    // false. Changing the loop order or the two last-item flags
                                    // moves which call receives true.
                                    if (isLastProject && isLastActivity && k == (projectList.get(i).project_detail.activityList.get(j).subject_list.size() - 1)) {
                                        getAllFromOfSubject(projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id, true);
                                    } else {
                                        getAllFromOfSubject(projectList.get(i).project_detail.project_id, projectList.get(i).project_detail.activityList.get(j).subject_list.get(k).subject_details.study_subject_id, false);

                                    }

                                }


                            } else {

                                // Reached only when the final activity of the final project has no
                                // subjects, so no fetch will carry the true flag. Only role "9"
                                // moves on from here.
                                if (isLastProject && isLastActivity) {
                                    if (appSession.getRoleId().equalsIgnoreCase("9")) {
                                        navigateToNext(dialogSyncData);
                                    }
                                    Log.e("Navigation: ", "1");


                                }

                            }


                    }
                } else {
                    // The final project has no activities, so this branch is the last place
                    // navigation can happen. As in the other two branches, only role "9"
                    // navigates.
                    if (isLastProject) {
                        if (appSession.getRoleId().equalsIgnoreCase("9")) {
                            navigateToNext(dialogSyncData);
                        }
                        Log.e("Navigation: ", "2");
                    }
                }
            }

        } else {
            // With an empty project list nothing is downloaded and role "9" navigates at once. The
            // three log values tell apart which end branch was taken.
            if (appSession.getRoleId().equalsIgnoreCase("9")) {
                navigateToNext(dialogSyncData);
            }

            Log.e("Navigation: ", "3");
        }

        try {
            CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
            collectorAssignedProjectTable.getCollectorProjectList(appSession.getUserId(), appSession.getRoleId());

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * The form id falls back to "" when any part of the path to it is null. Stored rows are
     * replaced only when the question list is non-empty, so an empty list keeps the earlier daily
     * report questions.
     */
    private void setDailyReportFormDB(ProjectListModel projectList) {

        String db_dailyReportFormID = "";
        if (projectList.project_detail != null && projectList.project_detail.daily_report_form != null && projectList.project_detail.daily_report_form.formDetail != null && projectList.project_detail.daily_report_form.formDetail.form_id != null) {
            db_dailyReportFormID = projectList.project_detail.daily_report_form.formDetail.form_id;
        }
        if (projectList.project_detail != null && projectList.project_detail.daily_report_form != null && projectList.project_detail.daily_report_form.questionList != null && projectList.project_detail.daily_report_form.questionList.size() > 0) {

            try {
                DailyReportFormNewTable dailyReportFormTable = new DailyReportFormNewTable(mContext);
                // Delete and insert use the same user, project, role and language keys, so only
                // rows for the current language are replaced.
                dailyReportFormTable.deleteItems(appSession.getUserId(), projectList.project_detail.project_id, appSession.getRoleId(), appSession.getUserLanguageId());
                dailyReportFormTable.insertToTable(projectList.project_detail.daily_report_form.questionList, appSession.getUserId(), projectList.project_detail.project_id, appSession.getRoleId(), appSession.getUserLanguageId(), db_dailyReportFormID);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * levelList must not be null. Each level is written separately, so one failed insert does not
     * stop the rest.
     */
    private void setLevel(List<LevelModel> levelList) {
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
        binding.etUserName.setOnClickListener(this);
        binding.etPassword.setOnClickListener(this);
        binding.checkBoxRememberMe.setOnClickListener(this);
        binding.tvLogin.setOnClickListener(this);
    }

    /**
     * The last argument is stored as given; setDCOfflineDB always passes "DC".
     */
    private void setProjectActivityDB(List<ProjectActivityListModel> acvtivityList, String projectId, String strProjectRoleType, String isOfflineDataDownloaded) {

        try {
            CollectorProjectActivityTable collectorProjectActivityTable = new CollectorProjectActivityTable(mContext);
            collectorProjectActivityTable.insertToTable(acvtivityList, appSession.getUserId(), projectId, appSession.getRoleId(), strProjectRoleType, isOfflineDataDownloaded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clusters are written first, then each cluster's facility data and location data, keyed by
     * cluster_id and project_id. A project without user areas writes nothing.
     */
    private void setProjectAreaList(ProjectListModel project_detail) {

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

}
