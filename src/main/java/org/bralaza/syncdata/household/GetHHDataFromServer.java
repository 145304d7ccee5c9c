/*
 * Runs a background sync that pulls a user's household survey data from the server's api/Household
 * endpoints and writes it into local SQLite tables, with a progress dialog shown meanwhile.
 * onPreExecute shows the dialog, and doInBackground calls callApiToGetProjectData. That method
 * stores projects, clusters and villages, then fans out to per-project calls (configurations,
 * generated follow-up and sero data, forms) and per-village calls (households, individuals,
 * individual details, home visits). Every fetch method posts a JSON body with the session's user
 * and role ids, acts only on a "200" responseCode, and swallows exceptions so later steps still
 * run. The methods share the myDataBase handle, reopening it when it is found closed, and share
 * msgText, which runnable pushes into the dialog on the UI thread; onPostExecute dismisses the
 * dialog and, for a login sync, opens the dashboard.
 */
package org.bralaza.syncdata.household;

import static org.bralaza.utils.CommonUtils.extractUrls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AllFormsTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHAvailabilityConsentTable;
import org.bralaza.database.household.HHClusterTable;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHCommonFormTable;
import org.bralaza.database.household.HHContactInfoTable;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHFollowUpSettingTable;
import org.bralaza.database.household.HHFollowupConfigurationTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.HHHomeVisitTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHMemberConsentTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHMemberRegistrationTable;
import org.bralaza.database.household.HHMemberViewDetailsTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.HHScreeningTable;
import org.bralaza.database.household.HHSeroConfigurationTable;
import org.bralaza.database.household.HHSeroFormLisTable;
import org.bralaza.database.household.HHSeroFormTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.database.household.HHUserDefineMemberIdTable;
import org.bralaza.database.household.HHViewDetailsTable;
import org.bralaza.database.household.HHVillageTable;
import org.bralaza.database.household.HomeVisitMemberTable;
import org.bralaza.model.AllFormDetailsModel;
import org.bralaza.model.household.HHClusterModel;
import org.bralaza.model.household.HHCommonFormListModel;
import org.bralaza.model.household.HHHomeVisitModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.model.household.HHSeroFormListModel;
import org.bralaza.model.household.HHVillageModel;
import org.bralaza.model.household.HomeVisitMemberModel;
import org.bralaza.serviceModel.AreaStateListModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.webservice.ApiResponse;
import org.bralaza.webservice.ServiceConstant;

// Downloads household project data from the server into the local database

public class GetHHDataFromServer extends AsyncTask<Object, Void, Object> {

    /**
     * Used for base URLs, database access, the dialog and navigation. Several methods cast it to
     * Activity, so callers must pass an Activity.
     */
    private final Context mContext;
    /**
     * Supplies the user, role and language ids that go into every request body and into the table
     * writers.
     */
    private final AppSession appSession;
    /**
     * Shared writable handle for all table writers. It is not final because each write path
     * replaces it with a fresh one from DbHelper when isOpen() reports it closed.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Assigned in onPreExecute and read by runnable. AsyncTask runs onPreExecute before
     * doInBackground, so the dialog exists before any background method posts runnable.
     */
    private ProgressDialog progressDialog;
    /**
     * When true, onPostExecute leaves for the dashboard once the sync ends.
     */
    private final boolean isLogin;
    /**
     * Current progress text. Each fetch method writes it on the worker thread, and runnable reads
     * it on the UI thread, so the dialog shows whatever value the field holds when runnable
     * actually runs.
     */
    private String msgText = "Please wait, Syncing data...";

    /**
     * Opens the writable database at construction, so the handle is ready before doInBackground
     * starts.
     */
    public GetHHDataFromServer(Context mContext, boolean isLogin) {
        this.mContext = mContext;
        this.isLogin = isLogin;
        appSession = new AppSession(mContext);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    /**
     * Entry point of the sync. It fetches the user's projects, flattens them into project, cluster
     * and village lists, and stores those three. Only then does it run the per-project and
     * per-village downloads, so nothing else is fetched if this request fails or returns no
     * projects.
     */
    private void callApiToGetProjectData() {
        String url = AppConstant.getBaseUrl(mContext) + "api/Household/get_project_data";

        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("user_id", appSession.getUserId());
        requestJson.addProperty("role_id", appSession.getRoleId());

        // The message change is posted to the UI thread because Android views such as the dialog
        // may only be touched there, not from the AsyncTask worker thread.
        msgText = "Downloading Project Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        // Blocking POST on the worker thread. A null result skips the whole sync, so the local
        // tables keep their previous contents.
        String response = new WebApiConnection(mContext).getServiceResponse(url, new Gson().toJson(requestJson).toString(), "POST", false, "");

        if (response != null) {
            try {
                // A reply without responseCode makes equalsIgnoreCase throw. The catch at the end
                // of this method absorbs that, which ends the sync for this run.
                ApiResponse jsonResponse = new Gson().fromJson(response, ApiResponse.class);
                if (jsonResponse.responseCode.equalsIgnoreCase("200")) {
                    // An absent or empty ProjectList produces no inserts and no follow-on calls.
                    if (jsonResponse.ProjectList != null && jsonResponse.ProjectList.size() > 0) {

                        // All three lists are filled in one pass. For example, one project with
                        // two areas of three villages each yields one project, two cluster rows
                        // and six village rows.
                        List<ProjectListModel> projectList = new ArrayList<>();
                        List<HHClusterModel> clusterList = new ArrayList<>();
                        List<HHVillageModel> villageList = new ArrayList<>();
                        for (ProjectListModel projectModel: jsonResponse.ProjectList) {
                            // The nested project_detail is stored, not the wrapper, and it is also
                            // what the later loop reads project_id from.
                            projectList.add(projectModel.project_detail);
                            // Each user area becomes one cluster row with its site and cluster
                            // ids, tagged with the current user and the owning project.
                            for (AreaStateListModel areaStateModel: projectModel.project_detail.user_areas) {
                                HHClusterModel clusterModel = new HHClusterModel();
                                clusterModel.setUserId(appSession.getUserId());
                                clusterModel.setSiteId(areaStateModel.site_id);
                                clusterModel.setClusterId(areaStateModel.cluster_id);
                                clusterModel.setClusterName(areaStateModel.cluster_name);
                                clusterModel.setProjectId(projectModel.project_detail.project_id);
                                clusterList.add(clusterModel);

                                // Village models from the reply are stamped in place with user,
                                // project and cluster ids. Each one therefore carries the project
                                // id that the per-village calls below read back through
                                // getProjectId.
                                for (HHVillageModel villageModel: areaStateModel.village_location) {
                                    villageModel.setUserId(appSession.getUserId());
                                    villageModel.setProjectId(projectModel.project_detail.project_id);
                                    villageModel.setClusterId(areaStateModel.cluster_id);
                                    villageList.add(villageModel);
                                }
                            }
                        }

                        // insert collector project to db
                        try {
                            // Each table write has its own try, so a failure storing projects
                            // still lets clusters and villages be stored.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);
                            // Projects are stored under both the user id and the role id.
                            collectorAssignedProjectTable.insertToTable(projectList, appSession.getUserId(), appSession.getRoleId());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // insert cluster list to db
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHClusterTable hhClusterTable = new HHClusterTable(myDataBase);
                            // Clusters and villages are written as whole lists in a single call
                            // each.
                            hhClusterTable.insertSingleTable(clusterList, appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // insert village list to db
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHVillageTable hhVillageTable = new HHVillageTable(myDataBase);
                            hhVillageTable.insertSingleTable(villageList, appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // call api to get project and village related data
                        for (ProjectListModel projectModel: projectList) {
                            // For each stored project, the downloads run one after another in this
                            // order. Each one catches its own errors, so a failing call does not
                            // stop the rest or the next project.
                            getFollowUpConfiguration(projectModel.project_id);
                            getSeroConfiguration(projectModel.project_id);

                            getGeneratedFollowupData(projectModel.project_id);
                            getGeneratedSeroData(projectModel.project_id);
                            getAllForm(projectModel.project_id);
                        }

                        // Per-village downloads start only after every project's calls have
                        // finished. getHomeVisitData runs after getIndividualDetails for the same
                        // village and rewrites the member detail rows it returns, so its data is
                        // what remains for those members.
                        for (HHVillageModel villageModel: villageList) {
                            getAllHouseholdList(villageModel.getProjectId(), villageModel.getVillageId());
                            getAllIndividualList(villageModel.getProjectId(), villageModel.getVillageId());
                            getIndividualDetails(villageModel.getProjectId(), villageModel.getVillageId());
                            getHomeVisitData(villageModel.getProjectId(), villageModel.getVillageId());
                        }

                    }
                }
            } catch (Exception e) {
                // An exception while parsing or building the lists ends this method. The dialog
                // still closes in onPostExecute.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the whole sync on the worker thread. It returns null because onPostExecute ignores its
     * argument.
     */
    @Override
    protected Object doInBackground(Object... objects) {

        try {
            // The catch keeps an unexpected exception from failing the task, so onPostExecute
            // still runs.
            callApiToGetProjectData();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread after doInBackground, whether or not any download succeeded.
     */
    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // progressDialog is null only if onPreExecute never assigned it.
        if (progressDialog != null)
            progressDialog.dismiss();

        // For a login sync, this starts DashboardFirstActivity and then calls finishAffinity,
        // which closes the calling activity and those below it in its task, so back does not
        // return to them. A toast then confirms the login.
        if (isLogin) {
            Intent intent = new Intent(mContext, DashboardFirstActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).finishAffinity();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "Successfully logged in.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog opens with the same text msgText starts with. Later texts replace it through
        // runnable.
        progressDialog = ProgressDialog.show(mContext, null, "Please wait, Syncing data...");
    }

    // This method call to get all forms of a project

    public void getAllForm(String projectID) {
        // Downloads every form of one project and stores each form's header in AllFormsTable. It
        // then branches on form_type to store that form's image URLs and questions in the matching
        // tables. A form_type that matches none of the five names gets only the AllFormsTable row.
        String url = AppConstant.getBaseUrl(mContext) + "api/Household/get_form_list";

        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("user_id", appSession.getUserId());
        requestJson.addProperty("role_id", appSession.getRoleId());
        requestJson.addProperty("project_id", projectID);
        // Unlike most requests here, this one also sends language_id, and the same id is passed to
        // the question writers below.
        requestJson.addProperty("language_id", appSession.getUserLanguageId());

        msgText = "Downloading Form Data..";
        ((Activity) mContext).runOnUiThread(runnable);

        String response = new WebApiConnection(mContext).getServiceResponse(url, new Gson().toJson(requestJson).toString(), "POST", false, "");
        if (response != null) {

            try {
                AllFormDetailsModel jsonResponse = new Gson().fromJson(response, AllFormDetailsModel.class);
                if (jsonResponse.responseCode.equalsIgnoreCase("200")) {
                    // If formDetail is absent, this loop throws and the outer catch skips every
                    // form of the project.
                    for (AllFormDetailsModel formData : jsonResponse.formDetail) {
                        if (formData.formData != null) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllFormsTable allFormsTable = new AllFormsTable(myDataBase);
                                allFormsTable.insertToTable(formData.formData, appSession.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The branches below read formData.form_type, so an entry with null
                        // formData must be skipped here or it would throw.
                        if (formData.formData == null) continue;
                        // form_type is compared, ignoring case, against five fixed names, and only
                        // the first match runs.
                        if (formData.formData.form_type.equalsIgnoreCase("Household Listing Form")) {
                            // Household listing form images save to sqlite
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                // The question tree is turned into JSON text, extractUrls scans
                                // it, and the URLs found go to AllDownloadedImageTable. A failure
                                // here is caught separately, so the question insert that follows
                                // still runs.
                                allDownloadedImageTable.insertToTable(extractUrls(new Gson().toJsonTree(formData.questionDetail).toString()), appSession.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // household registration form
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                // Registration questions for this user and project are cleared,
                                // then the new ones are inserted. "-1" fills the remaining id
                                // slots in both calls, the same placeholder this method uses for
                                // household, site and village ids in the list rows below.
                                hhRegistrationFormTable.deleteItems(appSession.getUserId(), formData.formData.project_id, "-1", "-1");
                                hhRegistrationFormTable.insertToTable(formData.questionDetail, appSession.getUserId(), appSession.getRoleId(), projectID, "-1", "-1", "-1", formData.formData.form_id, appSession.getUserLanguageId(), formData.formData.form_preview);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (formData.formData.form_type.equalsIgnoreCase("Individual Listing Form")) {
                            // individual registration form save to images to sqlite
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                // Same image-URL step as the household listing branch, applied to
                                // this form's questions.
                                allDownloadedImageTable.insertToTable(extractUrls(new Gson().toJsonTree(formData.questionDetail).toString()), appSession.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // individual registration form
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                                // The delete is scoped by user, role, project, form id, language
                                // and the literal "Individual Listing Form". The insert then
                                // reuses that literal as its form type argument.
                                hhMemberRegistrationTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), formData.formData.project_id, "-1", "-1", formData.formData.form_id, appSession.getUserLanguageId(), "Individual Listing Form");
                                hhMemberRegistrationTable.insertToTable(formData.questionDetail, appSession.getUserId(), appSession.getRoleId(), projectID, "-1", "-1", "-1", "-1", appSession.getUserLanguageId(), "Individual Listing Form", formData.formData.form_preview);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (formData.formData.form_type.equalsIgnoreCase("Sero Survey Form")) {
                            // all sero forms

                            // get form images save to sqlite
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                // Same image-URL step for sero form questions.
                                allDownloadedImageTable.insertToTable(extractUrls(new Gson().toJsonTree(formData.questionDetail).toString()), appSession.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // save sero form question
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHSeroFormTable allFormsTable = new HHSeroFormTable(myDataBase);
                                // Sero questions follow the same clear-then-insert order, keyed by
                                // the literal "Sero Survey Form". The two trailing "-1" arguments
                                // are passed exactly as they stand.
                                allFormsTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), formData.formData.project_id, "-1", "-1", formData.formData.form_id, appSession.getUserLanguageId(), "Sero Survey Form");
                                allFormsTable.insertToTable(formData.questionDetail, appSession.getUserId(), appSession.getRoleId(), projectID, "-1", "-1", "-1", appSession.getUserLanguageId(), "Sero Survey Form", formData.formData.form_preview, "-1", "-1");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // save sero form list entry
                            try {
                                // Builds one HHSeroFormListModel per sero form. It copies the
                                // header's name, key, order, type, description and timestamps,
                                // while the status and flag fields get fixed strings rather than
                                // server values.
                                HHSeroFormLisTable allFormsTable1 = new HHSeroFormLisTable(myDataBase);
                                HHSeroFormListModel hhSeroFormListModel = new HHSeroFormListModel();
                                hhSeroFormListModel.hhIndividualId = "-1";
                                hhSeroFormListModel.createdAt = formData.formData.created_on;
                                hhSeroFormListModel.formDescription = formData.formData.form_description;
                                hhSeroFormListModel.formId = formData.formData.form_id;
                                hhSeroFormListModel.formKey = formData.formData.form_key;
                                hhSeroFormListModel.formName = formData.formData.form_name;
                                hhSeroFormListModel.formOrder = formData.formData.form_order;
                                hhSeroFormListModel.formQuestionType = formData.formData.form_question_type;
                                hhSeroFormListModel.formStatus = "1";
                                hhSeroFormListModel.formType = formData.formData.form_type;
                                hhSeroFormListModel.hhId = "-1";
                                hhSeroFormListModel.isOffline = "1";
                                hhSeroFormListModel.isSync = "1";
                                hhSeroFormListModel.projectId = projectID;
                                hhSeroFormListModel.siteId = "-1";
                                hhSeroFormListModel.skipFormStatus = "0";
                                hhSeroFormListModel.updatedAt = formData.formData.updated_on;
                                hhSeroFormListModel.userId = appSession.getUserId();
                                hhSeroFormListModel.villageId = "-1";

                                // The list entry is stored under the current user id.
                                allFormsTable1.insertToTable(hhSeroFormListModel, appSession.getUserId());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else if (formData.formData.form_type.equalsIgnoreCase("Individual Follow Up")) {
                            // all follow up forms
                            // get form images save to sqlite
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                // Same image-URL step for follow-up form questions.
                                allDownloadedImageTable.insertToTable(extractUrls(new Gson().toJsonTree(formData.questionDetail).toString()), appSession.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // individual follow up form
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHFollowUpFormTable hhFollowUpFormTable = new HHFollowUpFormTable(myDataBase);
                                // Follow-up questions use the same clear-then-insert order as the
                                // sero branch, keyed by the literal "Individual Follow Up".
                                hhFollowUpFormTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), formData.formData.project_id, "-1", "-1", formData.formData.form_id, appSession.getUserLanguageId(), "Individual Follow Up");
                                hhFollowUpFormTable.insertToTable(formData.questionDetail, appSession.getUserId(), appSession.getRoleId(), projectID, "-1", "-1", "-1", appSession.getUserLanguageId(), "Individual Follow Up", formData.formData.form_preview, "-1", "-1");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (formData.formData.form_type.equalsIgnoreCase("Household Form")) {
                            // all household forms

                            // get form images save to sqlite
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                // Same image-URL step for household form questions.
                                allDownloadedImageTable.insertToTable(extractUrls(new Gson().toJsonTree(formData.questionDetail).toString()), appSession.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // household form saved to sqlite
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHCommonFormTable allFormsTable = new HHCommonFormTable(myDataBase);
                                // Household form questions are cleared and reinserted for the
                                // requested projectID. The insert passes "QC1" in its form type
                                // slot, exactly as written.
                                allFormsTable.deleteItems(appSession.getUserId(), appSession.getRoleId(), projectID, "-1", "-1", formData.formData.form_id, appSession.getUserLanguageId(), "Household Form");
                                allFormsTable.insertToTable(formData.questionDetail, appSession.getUserId(), appSession.getRoleId(), projectID, "-1", "-1", "-1", appSession.getUserLanguageId(), "QC1", formData.formData.form_preview);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // household form list entry saved to sqlite
                            try {
                                // This list entry mirrors the sero one but sets formStatus to "0".
                                // It goes to HHCommonFormListTable through insertSingleToTable.
                                HHCommonFormListModel hhCommonFormListModel = new HHCommonFormListModel();
                                hhCommonFormListModel.userId = appSession.getUserId();
                                hhCommonFormListModel.formStatus = "0";
                                hhCommonFormListModel.formDescription = formData.formData.form_description;
                                hhCommonFormListModel.formId = formData.formData.form_id;
                                hhCommonFormListModel.formKey = formData.formData.form_key;
                                hhCommonFormListModel.formName = formData.formData.form_name;
                                hhCommonFormListModel.formOrder = formData.formData.form_order;
                                hhCommonFormListModel.formQuestionType = formData.formData.form_question_type;
                                hhCommonFormListModel.formType = formData.formData.form_type;
                                hhCommonFormListModel.hhId = "-1";
                                hhCommonFormListModel.isOffline = "1";
                                hhCommonFormListModel.projectId = projectID;
                                hhCommonFormListModel.isSync = "1";
                                hhCommonFormListModel.siteId = "-1";
                                hhCommonFormListModel.villageId = "-1";
                                hhCommonFormListModel.skipFormStatus = "0";
                                hhCommonFormListModel.updatedAt = formData.formData.updated_on;
                                hhCommonFormListModel.createdAt = formData.formData.created_on;
                                // The handle is checked just before the write, after the model has
                                // been built.
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHCommonFormListTable hhCommonFormListTable = new HHCommonFormListTable(myDataBase);
                                hhCommonFormListTable.insertSingleToTable(hhCommonFormListModel, appSession.getUserId());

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

    // This method call get all household data

    public void getAllHouseholdList(String projectID, String villageID) {
        // Sends one POST per status value for the village, seven in total, in the listed order.
        // Each reply is handled on its own, so a failed status does not stop the next one.
        String[] status = new String[]{"0", "1", "8", "2", "3", "4", "5"};
        for (String s : status) {
            // The URL and body are rebuilt on every pass, and only the status property differs
            // between them.
            String url = AppConstant.getBaseUrl(mContext) + "api/Household/get_household_list";

            JsonObject requestJson = new JsonObject();
            requestJson.addProperty("user_id", appSession.getUserId());
            requestJson.addProperty("role_id", appSession.getRoleId());
            requestJson.addProperty("project_id", projectID);
            requestJson.addProperty("status", s);
            requestJson.addProperty("village_id", villageID);

            // The dialog text is refreshed once per status request.
            msgText = "Downloading Household Data..";
            ((Activity) mContext).runOnUiThread(runnable);

            String response = new WebApiConnection(mContext).getServiceResponse(url, new Gson().toJson(requestJson).toString(), "POST", false, "");

            if (response != null) {
                try {
                    ApiResponse jsonResponse = new Gson().fromJson(response, ApiResponse.class);
                    if (jsonResponse.responseCode.equalsIgnoreCase("200")) {

                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHListingTable hhListingTable = new HHListingTable(myDataBase);
                            // The whole Household list is stored first. Each household then has
                            // its nested consent, screening and view-detail records stored when
                            // present, and its user-defined id stored in every case. An absent
                            // Household list makes the loop throw, and the catch below absorbs it
                            // before the next status.
                            hhListingTable.insertToTable(jsonResponse.Household);

                            for (HHListingModel hhListingModel : jsonResponse.Household) {
                                if (hhListingModel.getHouseholdAvailabilityConsent() != null) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHAvailabilityConsentTable hhAvailabilityConsentTable = new HHAvailabilityConsentTable(myDataBase);
                                    hhAvailabilityConsentTable.insertToTable(hhListingModel.getHouseholdAvailabilityConsent());
                                }
                                if (hhListingModel.getHouseholdScreening() != null) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHScreeningTable hhScreeningTable = new HHScreeningTable(myDataBase);
                                    hhScreeningTable.insertToTable(hhListingModel.getHouseholdScreening());
                                }
                                if (hhListingModel.getHhViewDetailsModel() != null) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHViewDetailsTable hhViewDetailsTable = new HHViewDetailsTable(myDataBase);
                                    // View details are stored with the household's own status, hh
                                    // id, form id, project, site and village, plus the session's
                                    // user and role.
                                    hhViewDetailsTable.insertToTable(hhListingModel.getHhViewDetailsModel(), appSession.getUserId(), hhListingModel.getStatus(), hhListingModel.getHhId(), hhListingModel.getFormId(), hhListingModel.getProjectId(), hhListingModel.getSiteId(), hhListingModel.getVillageId(), appSession.getRoleId());
                                }

                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHUserDefineHouseholdIdTable hhUserDefineHouseholdIdTable = new HHUserDefineHouseholdIdTable(myDataBase);
                                // Links the household's user-defined id to its hh id within the
                                // project, site and village, for every household in the reply.
                                hhUserDefineHouseholdIdTable.insertToTable(appSession.getUserId(), hhListingModel.getProjectId(), hhListingModel.getSiteId(), hhListingModel.getVillageId(), hhListingModel.getUserDefinedId(), hhListingModel.getHhId());

                            }

                        } catch (Exception e) {
                            // One exception here skips the remaining households of this status,
                            // since they share this try. Rows already written stay.
                            e.printStackTrace();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // This method call to get all individual in each village of a project

    public void getAllIndividualList(String projectID, String villageID) {
        // Same per-status loop as getAllHouseholdList, with nine status values, against the
        // individual list endpoint.
        String[] status = new String[]{"0", "1", "2", "3", "4", "8", "5", "6", "7"};
        for (String s : status) {
            String url = AppConstant.getBaseUrl(mContext) + "api/Household/get_individual_list";

            JsonObject requestJson = new JsonObject();
            requestJson.addProperty("user_id", appSession.getUserId());
            requestJson.addProperty("role_id", appSession.getRoleId());
            requestJson.addProperty("project_id", projectID);
            requestJson.addProperty("status", s);
            requestJson.addProperty("village_id", villageID);

            // This text stays on the dialog through getIndividualDetails and getHomeVisitData,
            // which set no message of their own.
            msgText = "Downloading Member Data..";
            ((Activity) mContext).runOnUiThread(runnable);

            String response = new WebApiConnection(mContext).getServiceResponse(url, new Gson().toJson(requestJson).toString(), "POST", false, "");

            if (response != null) {
                try {
                    ApiResponse jsonResponse = new Gson().fromJson(response, ApiResponse.class);
                    if (jsonResponse.responseCode.equalsIgnoreCase("200")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHMemberListingTable hhMemberListingTable = new HHMemberListingTable(myDataBase);
                            // Individuals are stored in bulk first. Each member's consent and
                            // contact-info records are then added only when present.
                            hhMemberListingTable.insertToTable(jsonResponse.individual_data);

                            for (HHMemberListingModel hhMemberListingModel : jsonResponse.individual_data) {
                                if (hhMemberListingModel.getHhMemberConsentModel() != null) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHMemberConsentTable hhMemberConsentTable = new HHMemberConsentTable(myDataBase);
                                    hhMemberConsentTable.insertToTable(hhMemberListingModel.getHhMemberConsentModel());
                                }
                                if (hhMemberListingModel.getContactInfoModel() != null) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHContactInfoTable hhContactInfoTable = new HHContactInfoTable(myDataBase);
                                    // The 1 argument is passed to the contact table as given.
                                    hhContactInfoTable.insertToTable(hhMemberListingModel.getContactInfoModel(), 1);
                                }

                            }

                        } catch (Exception e) {
                            // A failure here ends processing of the remaining members for this
                            // status only.
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // call to get individual details page by page

    private void getIndividualDetails(String projectID, String villageID) {
        // Pages through individual details 20 records at a time. totalCount starts at 1 so the
        // first request always goes out, and the first reply supplies the real page count.
        int currentPage = 1;
        int perPageRecord = 20;
        int totalCount = 1;
        while (currentPage <= totalCount) {
            // Records which page this pass asked for, so the check at the loop's end can tell
            // whether the pass advanced.
            int requestedPage = currentPage;
            JsonObject requestJson = new JsonObject();
            requestJson.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
            requestJson.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
            requestJson.addProperty(ServiceConstant.PROJECT_ID, projectID);
            requestJson.addProperty("village_id", villageID);
            // Page numbers start at 1 and match currentPage.
            requestJson.addProperty("pageNumber", currentPage);
            requestJson.addProperty("per_page", perPageRecord);

            String url = AppConstant.getBaseUrl(mContext) + "api/Household/get_individual_details_new";

            String response = new WebApiConnection(mContext).getServiceResponse(url, requestJson.toString(), "POST", false, "");
            if (response != null) {
                try {
                    ApiResponse jsonResponse = new Gson().fromJson(response, ApiResponse.class);
                    if (jsonResponse.responseCode.equalsIgnoreCase("200")) {
                        if (currentPage == 1) {
                            // number of pages, rounded up
                            double doubleValue = (double) jsonResponse.total_count / perPageRecord;
                            // Casting truncates, so doubleValue minus intValue is the fractional
                            // part, which is nonzero only when a partial last page exists.
                            int intValue = (int) doubleValue;
                            if (currentPage == 1) {
                                if (doubleValue - intValue != 0) {
                                    totalCount = (jsonResponse.total_count / perPageRecord) + 1;
                                } else {
                                    totalCount = jsonResponse.total_count / perPageRecord;
                                }
                            }
                        }
                        // The page advances on any "200" reply, including one without
                        // individual_details.
                        currentPage++;

                        if (jsonResponse.individual_details != null) {

                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHMemberViewDetailsTable hhMemberViewDetailsTable = new HHMemberViewDetailsTable(myDataBase);
                                // Details are stored with the form_id taken from the reply. The
                                // same list then feeds the user-defined member id table.
                                hhMemberViewDetailsTable.insertToTable(jsonResponse.individual_details, appSession.getUserId(), appSession.getRoleId(), jsonResponse.form_id);

                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHUserDefineMemberIdTable hhUserDefineMemberIdTable = new HHUserDefineMemberIdTable(myDataBase);
                                hhUserDefineMemberIdTable.insertToTable(jsonResponse.individual_details);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // currentPage stays unchanged when the reply is null, not "200", or fails to parse.
            // Without this break, the loop condition would stay true and the same page would be
            // requested without end.
            if (currentPage == requestedPage) {
                break;
            }
        }

    }

    // This method use to download individual follow up configuration

    private void getFollowUpConfiguration(String projectID) {
        // Fetches follow-up configuration for one project. Each configuration entry writes its
        // form configuration and, when its settings list is non-empty, those settings, both tagged
        // with user and project.
        String url = AppConstant.getBaseUrl(mContext) + "api/Household/get_individual_follow_up_configuration";

        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("user_id", appSession.getUserId());
        requestJson.addProperty("role_id", appSession.getRoleId());
        requestJson.addProperty("project_id", projectID);

        msgText = "Downloading Followup Configuration Data..";
        ((Activity) mContext).runOnUiThread(runnable);

        String response = new WebApiConnection(mContext).getServiceResponse(url, new Gson().toJson(requestJson).toString(), "POST", false, "");

        if (response != null) {
            try {
                ApiResponse jsonResponse = new Gson().fromJson(response, ApiResponse.class);
                if (jsonResponse.responseCode.equalsIgnoreCase("200")) {
                    if (jsonResponse.individual_followup_configuration != null) {

                        // The entries share the one catch below, so an exception on one entry
                        // skips every entry after it.
                        for (ApiResponse.HHFollowUpConfigurationSetting config : jsonResponse.individual_followup_configuration) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHFollowupConfigurationTable followupConfigurationTable = new HHFollowupConfigurationTable(myDataBase);
                            followupConfigurationTable.insertIntoTable(config.followup_form_configuration, appSession.getUserId(), projectID);

                            // A null or empty settings list writes nothing to
                            // HHFollowUpSettingTable.
                            if (config.followup_form_setting != null) {
                                if (config.followup_form_setting.size() > 0) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHFollowUpSettingTable followUpSettingTable = new HHFollowUpSettingTable(myDataBase);
                                    followUpSettingTable.insertTable(config.followup_form_setting, appSession.getUserId(), projectID);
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
     * Posted through runOnUiThread by the fetch methods. Field initializers run during
     * construction, so this exists before doInBackground even though it appears after the methods.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // progressDialog is set in onPreExecute, which finishes before any background method
            // can post this runnable.
            progressDialog.setMessage(msgText);
        }
    };

    // This method use for get generated sero data

    private void getGeneratedSeroData(String projectID) {
        // Downloads generated sero entries for one project and passes the whole generate_sero_data
        // list to HHSeroGenerateTable. It sets no progress message, so the dialog keeps the text
        // set by getSeroConfiguration.
        JsonObject obj = new JsonObject();
        obj.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        obj.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
        obj.addProperty(ServiceConstant.PROJECT_ID, projectID);


        String url = AppConstant.getBaseUrl(mContext) + "api/Household/get_all_sero_generate_data";

        String response = new WebApiConnection(mContext).getServiceResponse(url, obj.toString(), "POST", false, "");
        if (response != null) {
            try {
                ApiResponse jsonResponse = new Gson().fromJson(response, ApiResponse.class);

                if (jsonResponse.responseCode.equalsIgnoreCase("200")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHSeroGenerateTable generateTable = new HHSeroGenerateTable(myDataBase);
                    // The trailing 0 is passed to the table as given.
                    generateTable.insertToTable(jsonResponse.generate_sero_data, appSession.getUserId(), projectID, 0);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // This method use for get generate followup data

    private void getGeneratedFollowupData(String projectID) {
        // Same shape as getGeneratedSeroData for follow-up: one request per project, with the
        // whole generate_data list stored under the user and project ids.
        JsonObject obj = new JsonObject();
        obj.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        obj.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
        obj.addProperty(ServiceConstant.PROJECT_ID, projectID);

        String url = AppConstant.getBaseUrl(mContext) + "api/Household/get_all_individual_followup_generate_data";
        String response = new WebApiConnection(mContext).getServiceResponse(url, obj.toString(), "POST", false, "");

        if (response != null) {
            try {
                ApiResponse jsonResponse = new Gson().fromJson(response, ApiResponse.class);
                if (jsonResponse.responseCode.equalsIgnoreCase("200")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDataBase);
                    table.insertTable(jsonResponse.generate_data, appSession.getUserId(), projectID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // call to get home visit data
    private void getHomeVisitData(String projectId, String villageId) {
        // Downloads home visits for one village and stores each visit, its member list, and each
        // member's answers. It runs last in the per-village sequence.
        JsonObject obj = new JsonObject();
        obj.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        obj.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
        obj.addProperty(ServiceConstant.PROJECT_ID, projectId);
        obj.addProperty("village_id", villageId);

        String url = AppConstant.getBaseUrl(mContext) + "api/Household/get_home_visit_data";
        String response = new WebApiConnection(mContext).getServiceResponse(url, obj.toString(), "POST", false, "");
        // String.valueOf writes "null" when no response arrived, so this log line appears either
        // way.
        Log.e("Home Visit Data: ", String.valueOf(response));
        if (response != null) {
            try {
                ApiResponse jsonResponse = new Gson().fromJson(response, ApiResponse.class);

                if (jsonResponse.responseCode.equalsIgnoreCase("200")) {

                    // A missing or empty home_visit_data list writes nothing.
                    if (jsonResponse.home_visit_data != null && jsonResponse.home_visit_data.size() > 0) {

                        // regular home visit member list
                        for (HHHomeVisitModel model : jsonResponse.home_visit_data) {
                            // Each visit row is stored before its members. Any exception jumps to
                            // the catch below and skips all remaining visits.
                            new HHHomeVisitTable(myDataBase).insertMemberData(model, appSession.getUserId());
                            new HomeVisitMemberTable(myDataBase).insertToTable(model.getIndividualData());

                            for (HomeVisitMemberModel hhIndividual : model.getIndividualData()) {
                                // getIndividualDetails stored this member's answers already: they are replaced, not added twice
                                new HHMemberViewDetailsTable(myDataBase).deleteItems(appSession.getUserId(), hhIndividual.getHhId(), hhIndividual.getHhIndividualId(), appSession.getRoleId());
                                // Member answers are reinserted with the member's own status, hh
                                // id, form id, site, village and individual id, but with the
                                // project id of the enclosing visit.
                                new HHMemberViewDetailsTable(myDataBase).insertToTable(hhIndividual.getMemberDetail(), appSession.getUserId(), hhIndividual.getStatus(), hhIndividual.getHhId(), hhIndividual.getFormId(), model.getProjectId(), hhIndividual.getSiteId(), hhIndividual.getVillageId(), appSession.getRoleId(), hhIndividual.getHhIndividualId());
                            }
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // call to get sero config data
    public void getSeroConfiguration(String projectID) {

        // Fetches sero configuration for one project in the user's language and parses it as
        // AllFormDetailsModel. Only config_data is read from the reply, and it is stored under the
        // user id.
        String url = AppConstant.getBaseUrl(mContext) + "api/Household/get_sero_configuration";

        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("user_id", appSession.getUserId());
        requestJson.addProperty("role_id", appSession.getRoleId());
        requestJson.addProperty("project_id", projectID);
        requestJson.addProperty("language_id", appSession.getUserLanguageId());

        // This reuses the form download text, so the dialog does not distinguish this step from
        // getAllForm.
        msgText = "Downloading Form Data..";
        ((Activity) mContext).runOnUiThread(runnable);

        String response = new WebApiConnection(mContext).getServiceResponse(url, new Gson().toJson(requestJson).toString(), "POST", false, "");
        if (response != null) {

            try {
                AllFormDetailsModel jsonResponse = new Gson().fromJson(response, AllFormDetailsModel.class);
                if (jsonResponse.responseCode.equalsIgnoreCase("200")) {
                    // A reply without config_data writes nothing to HHSeroConfigurationTable.
                    if (jsonResponse.config_data != null) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHSeroConfigurationTable configurationTable = new HHSeroConfigurationTable(myDataBase);
                        configurationTable.insertToTable(jsonResponse.config_data, appSession.getUserId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
