/*
 * Downloads the household form definitions for each project assigned to the signed-in collector
 * and stores them in local SQLite tables, all on a background thread. doInBackground reads the
 * collector's projects from CollectorAssignedProjectTable and calls getAllForm once per project.
 * getAllForm POSTs the user, role, project and language ids to the get_form_list endpoint and
 * parses the reply with Gson. For each returned form it rewrites the form's AllFormsTable row,
 * then sends its questions to a table chosen by form type. A progress dialog opened in
 * onPreExecute shows status text that the worker updates through a main-thread runnable, and
 * onPostExecute dismisses it.
 */
package org.bralaza.syncdata.household;

import static org.bralaza.utils.CommonUtils.extractUrls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AllFormsTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHCommonFormTable;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHMemberRegistrationTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.HHSeroFormLisTable;
import org.bralaza.database.household.HHSeroFormTable;
import org.bralaza.model.AllFormDetailsModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.TrackingProjData;
import org.bralaza.model.household.HHCommonFormListModel;
import org.bralaza.model.household.HHSeroFormListModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;

/**
 * AsyncTask with no parameter, progress or result types. onPreExecute runs on the main thread
 * before doInBackground, and that ordering is what guarantees progressDialog exists before the
 * runnable touches it.
 */
public class HHDownloadFormConfiguration extends AsyncTask<Void, Void, Void> {

    /**
     * Serves as the Context for the database and the dialog, and getAllForm casts it to Activity
     * to reach runOnUiThread, so it must be an Activity. With any other Context the cast throws;
     * doInBackground catches that, and no further projects are fetched.
     */
    private Context mContext;
    /**
     * Writable handle taken in the constructor. Before each database step the code checks isOpen
     * and, if the handle is closed, fetches a fresh one from DbHelper, replacing this field for
     * all later steps.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Source of the user id, role id and language id, which are both sent in the request and used
     * as keys for the local deletes and inserts.
     */
    private AppSession appSession;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private List<TrackingProjData.SubjectData> trackingSubjectList;
    private ProgressDialog progressDialog;
    /**
     * Dialog text. It is written on the worker thread just before runnable is posted and read by
     * runnable on the main thread.
     */
    private String msgText = "Please wait...";
    private static final char CHAR_NEXT_LINE = 10;

    /**
     * Opens the database eagerly on the calling thread, so the first isOpen check in
     * doInBackground normally finds a live handle.
     */
    public HHDownloadFormConfiguration(Context mContext) {
        this.mContext = mContext;
        appSession = new AppSession(mContext);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    /**
     * Loads the projects for the session's user and role and downloads forms for each in list
     * order, one blocking network call per project on this worker thread. A null list means
     * nothing is downloaded. An exception that escapes getAllForm, such as from the Activity cast
     * or the network call, ends the loop, so later projects are skipped.
     */
    @Override
    protected Void doInBackground(Void... params) {

        try {
            // Reacquired here because the handle opened in the constructor may have been closed
            // before the task reached the background.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(myDataBase);

            List<ProjectListModel> projectArray = collectorAssignedProjectTable.getCollectorProjectList(appSession.getUserId(), appSession.getRoleId());
            if(projectArray!=null){
                for (ProjectListModel projectModel : projectArray) {
                    getAllForm(projectModel.project_id);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Fetches and stores the forms for one project. Example: a reply with responseCode "200" holds
     * three formDetail entries, one with null formData and two typed "Sero Survey Form" and
     * "Household Form". The null one is skipped entirely. Each of the other two gets its
     * AllFormsTable row rewritten, its image URLs recorded, and its questions written to
     * HHSeroFormTable or HHCommonFormTable, plus one list-table row.
     */
    public void getAllForm(final String project_id) {

        // The endpoint path is appended directly to the configured base URL, so that URL must end
        // with a slash.
        String strServiceURL = AppConstant.getBaseUrl(mContext) + "api/Household/get_form_list";

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("role_id", appSession.getRoleId());
        jsonObject.addProperty("project_id", project_id);
        jsonObject.addProperty("language_id", appSession.getUserLanguageId());

        // Posted rather than set directly because a ProgressDialog may only be changed on the main
        // thread. The runnable reads msgText when it runs, so it shows whatever text is current at
        // that moment.
        msgText = "Downloading Form Data..";
        ((Activity) mContext).runOnUiThread(runnable);

        WebApiConnection apiConnection = new WebApiConnection(mContext);
        // The request body is the JSON object serialised through Gson. The call blocks this worker
        // thread until a response or null comes back.
        String strResponse = apiConnection.getServiceResponse(strServiceURL, new Gson().toJsonTree(jsonObject).toString(), "POST", false, "");
        Log.e("Response: ", String.valueOf(strResponse));

        // A null response leaves every local table untouched for this project.
        if (strResponse != null) {
            try {
                Gson gson = new Gson();

                AllFormDetailsModel defaultResultModel = gson.fromJson(strResponse, AllFormDetailsModel.class);
                // Only the string "200", compared ignoring case, lets storage go ahead; any other
                // code stores nothing. A missing responseCode or formDetail throws inside this
                // try, which abandons only this project and not the ones after it.
                if (defaultResultModel.responseCode.equalsIgnoreCase("200")) {

                    for (AllFormDetailsModel formDetail : defaultResultModel.formDetail) {

                        if (formDetail.formData != null) {
                            try {

                                // The check is repeated before each step because any step could
                                // find the handle closed. The replacement is kept in the field, so
                                // later steps use it.
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                AllFormsTable allFormsTable = new AllFormsTable(myDataBase);
                                // The delete runs before the insert, with the same user id and
                                // form data. In the reverse order, the delete could remove the row
                                // just written.
                                allFormsTable.delete(appSession.getUserId(),formDetail.formData);
                                allFormsTable.insertToTable(formDetail.formData, appSession.getUserId());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A form without formData has no form_type to route on, so it is skipped
                        // here, just as the block above ignored it.
                        if (formDetail.formData == null) {
                            continue;
                        }

                        // form_type chooses the target table. Matching ignores case, so "household
                        // listing form" also takes this branch. A type matching none of the five
                        // names gets only its AllFormsTable row. A null form_type throws, and the
                        // outer catch then drops the rest of this reply.
                        if (formDetail.formData.form_type.equalsIgnoreCase("Household Listing Form")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable table = new AllDownloadedImageTable(mContext, myDataBase);
                                List<String> array = extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(formDetail.questionDetail).toString());
                                table.insertToTable(array,appSession.getUserId());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Store Household Registration form...
                            try {

                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                // Existing rows for this user and the form's project are cleared
                                // first. The insert then writes the questions with the fixed "-1"
                                // values in its id slots and the form's preview setting.
                                hhRegistrationFormTable.deleteItems(appSession.getUserId(),formDetail.formData.project_id,  "-1", "-1");
                                hhRegistrationFormTable.insertToTable(formDetail.questionDetail,

                                        appSession.getUserId(),
                                        appSession.getRoleId(),
                                        project_id,
                                        "-1",
                                        "-1",
                                        "-1",
                                        formDetail.formData.form_id,
                                        appSession.getUserLanguageId(),
                                        formDetail.formData.form_preview);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (formDetail.formData.form_type.equalsIgnoreCase("Individual Listing Form")) {

                            // The same image-URL capture is repeated in every typed branch, so
                            // each recognised form type records its images before its questions
                            // are stored.
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable table = new AllDownloadedImageTable(mContext, myDataBase);
                                List<String> array = extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(formDetail.questionDetail).toString());
                                table.insertToTable(array,appSession.getUserId());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                                // Clears rows matching user, role, project, form id, language and
                                // the type name "Individual Listing Form", then inserts the new
                                // questions under that same type name.
                                hhMemberRegistrationTable.deleteItems(appSession.getUserId(),appSession.getRoleId(),formDetail.formData.project_id,"-1","-1",formDetail.formData.form_id,appSession.getUserLanguageId(), "Individual Listing Form");
                                hhMemberRegistrationTable.insertToTable(formDetail.questionDetail,
                                        appSession.getUserId(),
                                        appSession.getRoleId(),
                                        project_id,
                                        "-1",
                                        "-1",
                                        "-1",
                                        "-1",
                                        appSession.getUserLanguageId(),
                                        "Individual Listing Form",
                                        formDetail.formData.form_preview);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (formDetail.formData.form_type.equalsIgnoreCase("Sero Survey Form")) {
                            // Store Household Sero Registration form...
                            try {
                                // Records this sero form's image URLs in the same way as the other
                                // branches, in a try of its own.
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable table = new AllDownloadedImageTable(mContext, myDataBase);
                                List<String> array = extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(formDetail.questionDetail).toString());
                                table.insertToTable(array,appSession.getUserId());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                HHSeroFormTable hhSeroFormTable = new HHSeroFormTable(myDataBase);
                                // The delete and the insert both carry the type name "Sero Survey
                                // Form". The insert adds two more trailing "-1" values to its id
                                // slots.
                                hhSeroFormTable.deleteItems(appSession.getUserId(),appSession.getRoleId(),formDetail.formData.project_id,"-1","-1",formDetail.formData.form_id,appSession.getUserLanguageId(), "Sero Survey Form");
                                hhSeroFormTable.insertToTable(formDetail.questionDetail,

                                        appSession.getUserId(),
                                        appSession.getRoleId(),
                                        project_id,
                                        "-1",
                                        "-1",
                                        "-1",
                                        appSession.getUserLanguageId(),
                                        "Sero Survey Form",
                                        formDetail.formData.form_preview,
                                        "-1",
                                        "-1");


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Builds one sero list row from the form's metadata plus fixed
                                // values: formStatus "1", isOffline "1", isSync "1",
                                // skipFormStatus "0", and "-1" for the household, individual, site
                                // and village ids.
                                HHSeroFormListModel hhSeroFormListModel = new HHSeroFormListModel();
                                hhSeroFormListModel.hhIndividualId = "-1";
                                hhSeroFormListModel.createdAt = formDetail.formData.created_on;
                                hhSeroFormListModel.formDescription = formDetail.formData.form_description;
                                hhSeroFormListModel.formId = formDetail.formData.form_id;
                                hhSeroFormListModel.formKey = formDetail.formData.form_key;
                                hhSeroFormListModel.formName = formDetail.formData.form_name;
                                hhSeroFormListModel.formOrder = formDetail.formData.form_order;
                                hhSeroFormListModel.formQuestionType = formDetail.formData.form_question_type;
                                hhSeroFormListModel.formStatus = "1";
                                hhSeroFormListModel.formType = formDetail.formData.form_type;
                                hhSeroFormListModel.hhId = "-1";
                                hhSeroFormListModel.isOffline = "1";
                                hhSeroFormListModel.isSync = "1";
                                hhSeroFormListModel.projectId = project_id;
                                hhSeroFormListModel.siteId = "-1";
                                hhSeroFormListModel.skipFormStatus = "0";
                                hhSeroFormListModel.updatedAt = formDetail.formData.updated_on;
                                hhSeroFormListModel.userId = appSession.getUserId();
                                hhSeroFormListModel.villageId = "-1";

                                // Inserted in its own try, so a failure here does not affect the
                                // question rows already written above.
                                HHSeroFormLisTable seroFormLisTable = new HHSeroFormLisTable(myDataBase);
                                seroFormLisTable.insertToTable(hhSeroFormListModel, appSession.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (formDetail.formData.form_type.equalsIgnoreCase("Individual Follow Up")) {
                            // Store Individual Followup form...
                            try {
                                // Image capture for follow-up forms, kept apart from the question
                                // storage that comes next.
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable table = new AllDownloadedImageTable(mContext, myDataBase);
                                List<String> array = extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(formDetail.questionDetail).toString());
                                table.insertToTable(array,appSession.getUserId());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHFollowUpFormTable hhFollowUpFormTable = new HHFollowUpFormTable(myDataBase);
                                // Clears rows with the type name "Individual Follow Up" for this
                                // user, role, project, form and language, then writes the
                                // downloaded questions under the same name with two extra trailing
                                // "-1" values.
                                hhFollowUpFormTable.deleteItems(appSession.getUserId(),appSession.getRoleId(),formDetail.formData.project_id, "-1","-1",formDetail.formData.form_id,appSession.getUserLanguageId(), "Individual Follow Up");
                                hhFollowUpFormTable.insertToTable(formDetail.questionDetail,
                                        appSession.getUserId(),
                                        appSession.getRoleId(),
                                        project_id,
                                        "-1",
                                        "-1",
                                        "-1",
                                        appSession.getUserLanguageId(),
                                        "Individual Follow Up",
                                        formDetail.formData.form_preview,
                                        "-1",
                                        "-1");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (formDetail.formData.form_type.equalsIgnoreCase("Household Form")) {
                            try {
                                // Image capture for household forms, in its own try like the other
                                // branches.
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable table = new AllDownloadedImageTable(mContext, myDataBase);
                                List<String> array = extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(formDetail.questionDetail).toString());
                                table.insertToTable(array,appSession.getUserId());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Store household Form...
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
                                // In this branch the delete is keyed on the method's project_id
                                // argument rather than the form data's project id. The insert
                                // stores the questions with "QC1" in its type slot.
                                hhCommonFormTable.deleteItems(appSession.getUserId(),appSession.getRoleId(),project_id, "-1","-1",formDetail.formData.form_id,appSession.getUserLanguageId(), "Household Form");
                                hhCommonFormTable.insertToTable(formDetail.questionDetail,
                                        appSession.getUserId(),
                                        appSession.getRoleId(),
                                        project_id,
                                        "-1",
                                        "-1",
                                        "-1",
                                        appSession.getUserLanguageId(),
                                        "QC1",
                                        formDetail.formData.form_preview
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Builds the list entry for this household form: formStatus "0",
                                // isOffline and isSync "1", skipFormStatus "0", and "-1" for the
                                // household, site and village ids. The names, order, type and
                                // timestamps are copied from formData.
                                HHCommonFormListModel hhCommonFormListModel = new HHCommonFormListModel();
                                hhCommonFormListModel.userId = appSession.getUserId();
                                hhCommonFormListModel.formStatus = "0";
                                hhCommonFormListModel.formDescription = formDetail.formData.form_description;
                                hhCommonFormListModel.formId = formDetail.formData.form_id;
                                hhCommonFormListModel.formKey = formDetail.formData.form_key;
                                hhCommonFormListModel.formName = formDetail.formData.form_name;
                                hhCommonFormListModel.formOrder = formDetail.formData.form_order;
                                hhCommonFormListModel.formQuestionType = formDetail.formData.form_question_type;
                                hhCommonFormListModel.formType = formDetail.formData.form_type;
                                hhCommonFormListModel.hhId = "-1";
                                hhCommonFormListModel.isOffline = "1";
                                hhCommonFormListModel.projectId = project_id;
                                hhCommonFormListModel.isSync = "1";
                                hhCommonFormListModel.siteId = "-1";
                                hhCommonFormListModel.villageId = "-1";
                                hhCommonFormListModel.skipFormStatus = "0";
                                hhCommonFormListModel.updatedAt = formDetail.formData.updated_on;
                                hhCommonFormListModel.createdAt = formDetail.formData.created_on;

                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                HHCommonFormListTable hhCommonFormListTable = new HHCommonFormListTable(myDataBase);
                                // Writes this single model for the user. It sits in its own try,
                                // so a failure leaves the question rows above in place.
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

    /**
     * Runs on the main thread after doInBackground returns. Because doInBackground catches
     * everything, this runs even when every project failed.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The null check covers the case where no dialog was ever created.
        if (progressDialog != null)
            progressDialog.dismiss();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown before doInBackground starts, so mContext must be able to host a dialog. The first
        // getAllForm call replaces this message with msgText.
        progressDialog = ProgressDialog.show(mContext, null, "Please wait, " + "Downloading Form Data.....");
    }


    /**
     * One shared instance, posted once per project. It reads msgText and progressDialog when it
     * runs, which is after onPreExecute has created the dialog.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progressDialog.setMessage(msgText);
        }
    };

}
