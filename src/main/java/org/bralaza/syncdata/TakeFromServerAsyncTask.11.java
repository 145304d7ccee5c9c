package org.bralaza.syncdata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import java.util.Iterator;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.requestModel.FormListRequest;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.webservice.ApiResponse;

/**
 * Background sync that downloads stakeholder form lists and stores them in the local database,
 * showing a progress dialog and opening the dashboard afterwards when isLogin is set.
 */
public class TakeFromServerAsyncTask extends AsyncTask<Object, Void, Object> {

    private Context mContext;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    private ProgressDialog progressDialog;
    private boolean isLogin;
    private String msgText = "Please wait, Syncing data...";
    /**
     * Reads msgText when it runs, so callers assign msgText first and then post this to the UI
     * thread. It needs progressDialog, which onPreExecute creates.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progressDialog.setMessage(msgText);
        }
    };


    /**
     * Pages through FormListNew for one stakeholder status, 20 items per request, and replaces
     * each stakeholder's stored form list with what the server returns.
     */
    public void getFormList(String projectId, String activityId, String subjectId, String projectRoleId, String status) {
        // Starting at 1 guarantees at least one request. If that first request fails, the loop
        // ends after it.
        int count = 1;
        for (int i = 1; i <= count; i++) {
            FormListRequest f_request = new FormListRequest();
            f_request.user_id = appSession.getUserId();
            f_request.role_id = appSession.getRoleId();
            f_request.project_role_type = projectRoleId;
            f_request.project_id = projectId;
            f_request.activity_id = activityId;
            f_request.subject_id = subjectId;
            f_request.pageNumber = i;
            f_request.per_page = 20;
            f_request.stakeholder_status = status;

            WebApiConnection apiRequest = new WebApiConnection(mContext);
            String url = AppConstant.BASE_URL + "api/Stackholder/FormListNew";
            // Assigned before the runnable is posted so the dialog shows this text.
            msgText = "Downloading Form list with status Data..";
            ((Activity) mContext).runOnUiThread(runnable);
            String response = apiRequest.getServiceResponse(url, new Gson().z(f_request).toString(), "POST", false, "");

            // A null response skips this page without changing count.
            if (response != null) {
                try {
                    Log.e("Response: ", response);
                    ApiResponse model = new Gson().k(response, ApiResponse.class);
                    // A missing or non-200 code leaves count and i as they were, so the loop
                    // simply moves to the next page number.
                    if (model.responseCode != null) {
                        if (model.responseCode.equalsIgnoreCase("200")) {
                            // Resets the loop bound from the server's count. For example, 40 gives
                            // 40 and 45 gives 46.
                            count = model.count % 20 == 0 ? model.count : model.count + 1;
                            // Continues from the page the server reports; the loop's i++ then asks
                            // for the page after it.
                            i = model.pageNumber;

                            for (ApiResponse.FormListStakeholder stakeholder : model.form_list_stakeholder_wise) {
                                if (stakeholder.formlist != null) {
                                    if (stakeholder.formlist.size() > 0) {
                                        Log.e("Form List: ", new Gson().z(stakeholder.formlist).toString());

                                        try {
                                            // The table classes take the handle directly, so a
                                            // closed database is reopened before every write.
                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            StakeHolderFormListTable table = new StakeHolderFormListTable(myDataBase);
                                            // Deleting before inserting replaces this user's list
                                            // for the stakeholder instead of appending to it.
                                            table.deleteItems(appSession.getUserId(), stakeholder.stakeholder_id);
                                            table.insertToTable(stakeholder.formlist, appSession.getUserId(), stakeholder.stakeholder_id, 1, appSession.getRoleId(), 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        for (FormListModel list : stakeholder.formlist) {
                                            if (list.formDetail.status != null) {
                                                // Only incomplete or partially filled forms get
                                                // their questions stored.
                                                if (list.formDetail.status.equalsIgnoreCase("incomplete") || list.formDetail.status.toLowerCase().equalsIgnoreCase("partially")) {
                                                    // Group-wise and section-wise forms go to their own
                                                    // handlers. Any other type is stored as a flat
                                                    // question list tagged "QC1".
                                                    if (list.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                                        setStudyFormGroupWise(list.mainSectionList, list.formDetail.project_id, list.formDetail.activity, list.formDetail.subject, list.formDetail.form_id, "Study Form", list.formDetail.form_preview, stakeholder.stakeholder_id, "");
                                                    } else if (list.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                                        setStudyFormSectionWise(list.mainSectionList, list.formDetail.project_id, list.formDetail.activity, list.formDetail.subject, list.formDetail.form_id, "Study Form", list.formDetail.form_preview, stakeholder.stakeholder_id, "");
                                                    } else {
                                                        try {
                                                            if (!myDataBase.isOpen())
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                                            // Image URLs are taken from the serialized question
                                                            // data and recorded before the question rows are
                                                            // written.
                                                            List<String> imageList = extractUrls(new Gson().t(list.questionDetail).toString());
                                                            allDownloadedImageTable.insertToTable(imageList, appSession.getUserId());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            if (!myDataBase.isOpen())
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                                            // Earlier "QC1" rows for this form and stakeholder
                                                            // are cleared so the insert below does not duplicate
                                                            // them.
                                                            formActivityQuestionsTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), list.formDetail.form_id, appSession.getUserLanguageId(), "QC1", stakeholder.stakeholder_id);
                                                            formActivityQuestionsTable.insertToTable(list.questionDetail, appSession.getUserId(), appSession.getRoleId(), list.formDetail.project_id, list.formDetail.activity, list.formDetail.subject, stakeholder.stakeholder_id, appSession.getUserLanguageId(),
                                                                    "QC1", list.formDetail.form_preview);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // contact us form
                                if (stakeholder.contact_us_ans != null) {
                                    // Contact-us answers are stored only when a non-empty question
                                    // list arrives.
                                    if (stakeholder.contact_us_ans.questionDetail != null) {
                                        if (stakeholder.contact_us_ans.questionDetail.size() > 0) {
                                            if (stakeholder.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                                setStudyFormGroupWise(stakeholder.contact_us_ans.mainSectionList, stakeholder.contact_us_ans.formDetail.project_id, stakeholder.contact_us_ans.formDetail.activity, stakeholder.contact_us_ans.formDetail.subject, stakeholder.contact_us_ans.formDetail.form_id, "Contact Us Form", stakeholder.contact_us_ans.formDetail.form_preview, stakeholder.stakeholder_id, "");
                                            } else if (stakeholder.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                                setStudyFormSectionWise(stakeholder.contact_us_ans.mainSectionList, stakeholder.contact_us_ans.formDetail.project_id, stakeholder.contact_us_ans.formDetail.activity, stakeholder.contact_us_ans.formDetail.subject, stakeholder.contact_us_ans.formDetail.form_id, "Contact Us Form", stakeholder.contact_us_ans.formDetail.form_preview, stakeholder.stakeholder_id, "");
                                            } else {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                                    List<String> imageList = extractUrls(new Gson().t(stakeholder.contact_us_ans.questionDetail).toString());
                                                    allDownloadedImageTable.insertToTable(imageList, appSession.getUserId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    ContactInfoFormQuestionAnswerTable contact_us_table = new ContactInfoFormQuestionAnswerTable(myDataBase);
                                                    // Contact-us rows use the tag "CF" and are replaced
                                                    // per stakeholder in the same way as study forms.
                                                    contact_us_table.deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), stakeholder.contact_us_ans.formDetail.form_id, appSession.getUserLanguageId(), "CF", stakeholder.stakeholder_id);
                                                    contact_us_table.insertToTable(stakeholder.contact_us_ans.questionDetail, appSession.getUserId(), appSession.getRoleId(), stakeholder.contact_us_ans.formDetail.project_id, stakeholder.contact_us_ans.formDetail.activity, stakeholder.contact_us_ans.formDetail.subject, stakeholder.stakeholder_id, appSession.getUserLanguageId(),
                                                            "CF", stakeholder.contact_us_ans.formDetail.form_preview);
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the project role id in the session, then loads stakeholders for each status. Form
     * lists are fetched only after all three stakeholder calls have run.
     */
    public void getStackHolderList(String projectId, String projectRoleId, String activityId, String subjectId, boolean flag) {
        appSession.setTempProjectRoleId(projectRoleId);
        String[] status = {"pending", "potential", "completed"};
        for (int i = 0; i < 3; i++) {
            // The flag is passed through only for the last status, "completed".
            if (flag && i == 2) {
                StakeHolderAsync(status[i], projectId, projectRoleId, activityId, subjectId, true);
            } else
                StakeHolderAsync(status[i], projectId, projectRoleId, activityId, subjectId, false);
        }

        // Walks the same status order as above, one paged form-list download per status.
        for (int i = 0; i < 3; i++) {
            getFormList(projectId, activityId, subjectId, projectRoleId, status[i]);
        }

    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // A null check is needed because the dialog exists only if onPreExecute ran.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // After a login sync, the dashboard is started and finishAffinity closes the current
        // activity and the ones below it in the task.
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
        // Created on the UI thread before the background work begins, so the runnable always has a
        // dialog to update.
        progressDialog = ProgressDialog.show(mContext, null, "Please wait, Syncing data...");
    }
}
