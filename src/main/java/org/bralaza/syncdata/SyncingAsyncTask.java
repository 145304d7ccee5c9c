package org.bralaza.syncdata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bralaza.AppSession;
import org.bralaza.activity.common.LoginActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.ApprovedStakeHolderTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderIdsTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SubjectNotTrackedTable;
import org.bralaza.database.SyncConsentSignatureTable;
import org.bralaza.database.SyncContactInfoTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncDailyReportFormTable;
import org.bralaza.database.SyncDetailScreeningTable;
import org.bralaza.database.SyncEligibleFormTable;
import org.bralaza.database.SyncEligibleStakeHolderTable;
import org.bralaza.database.SyncFollowUpTable;
import org.bralaza.database.SyncMedicalReportTable;
import org.bralaza.database.SyncPotentialCaseStakeholderTable;
import org.bralaza.database.SyncPotentialFollowUpTable;
import org.bralaza.database.SyncPotentialTwoFormTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.SyncStakeHolderRefusalTable;
import org.bralaza.database.SyncStakeholderFormListTable;
import org.bralaza.database.SyncStudyFormTable;
import org.bralaza.database.SyncTrackingFormTable;
import org.bralaza.database.SyncTransferOutTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.EligibleStakeholderModel;
import org.bralaza.model.FollowStopModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.SkipFromModel;
import org.bralaza.requestModel.ApproveStakeHolderRequest;
import org.bralaza.requestModel.ConsentFormRequest;
import org.bralaza.requestModel.CreateStackHolderRequest;
import org.bralaza.requestModel.DailyReportSaveRequest;
import org.bralaza.requestModel.FormSubmitModel;
import org.bralaza.requestModel.ReasonRequest;
import org.bralaza.requestModel.StakeHolderHouseLockRequest;
import org.bralaza.requestModel.TransferOutRequest;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiResponse;
import org.bralaza.webservice.ServiceConstant;

/**
 * Uploads everything the collector saved offline (the database Sync* tables), one record at a
 * time, on a background thread. New stakeholders go first: the server's stakeholder id replaces
 * the local one in every table, so the forms sent afterwards carry it. A record is removed from
 * its table only when the server answers responseCode "200"; anything else stays for the next
 * run. The household counterpart is household.SyncHHDataToServer.
 */
public class SyncingAsyncTask extends AsyncTask<Object, Void, Object> {

    private static final String TAG = SyncingAsyncTask.class.getSimpleName();

    private Context context;
    private ProgressDialog progressDialog;
    private String message;
    private boolean isLogout;
    private boolean isProgress;
    private AppSession appSession;
    private FloatingActionButton layout;
    private ProgressBar progressBar;
    private boolean allSent = true;

    /**
     * layout and progressBar may be null; they are restored in onPostExecute only when both are
     * present. isLogout deletes the local database once everything has been sent.
     */
    public SyncingAsyncTask(Context context, boolean isLogout, boolean isProgress, FloatingActionButton layout,
                            ProgressBar progressBar) {
        this.context = context;
        this.isLogout = isLogout;
        this.isProgress = isProgress;
        this.layout = layout;
        this.progressBar = progressBar;
        appSession = new AppSession(context);
    }

    private Runnable changeText = new Runnable() {
        @Override
        public void run() {
            if (isProgress && progressDialog != null)
                progressDialog.setMessage(message);
        }
    };

    /**
     * Loads the answers of one pending form record.
     */
    private interface AnswerLoader {
        List<AnswerFormData> load(CommonSyncFormData row);
    }

    /**
     * Removes one sent form record from its table.
     */
    private interface RecordRemover {
        void remove(CommonSyncFormData row);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isProgress)
            progressDialog = ProgressDialog.show(context, null, "Please wait, Syncing data...");
    }

    @Override
    protected Object doInBackground(Object... objects) {
        if (!CommonUtils.isOnline(context)) {
            allSent = false;
            return null;
        }
        final String userId = appSession.getUserId();
        final String roleId = appSession.getRoleId();
        // Stakeholders first, so every later step reads the server's stakeholder ids.
        try {
            syncCreatedStakeholders(userId, roleId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        // Generated follow-up and tracking ids next, so the forms sent below carry the server's.
        try {
            syncGeneratedFollowUps(userId, roleId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            syncGeneratedTracking(userId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            syncStoppedFollowUps(userId, roleId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            final SyncStudyFormTable table = new SyncStudyFormTable(context);
            syncForms("Study Form", table.getAllData(userId, roleId), ServiceConstant.URL_SUBMIT_STUDY_REPORT_NEW,
                    row -> table.getFormDataUsingStackHolderId(userId, row.stakeholderId, row.projectId, row.formId, roleId),
                    row -> table.deleteRecord(userId, row.projectId, row.formId, row.created_at, row.stakeholderId, roleId));
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            final SyncScreeningFormTable table = new SyncScreeningFormTable(context);
            syncForms("Screening Form", table.getAllData(userId, roleId), ServiceConstant.SCREENING_FORM_SAVE,
                    row -> table.getFormDataUsingStackHolderId(userId, row.stakeholderId, row.projectId, row.formId, roleId),
                    row -> table.deleteRecord(userId, row.projectId, row.formId, row.stakeholderId, roleId));
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            final SyncDetailScreeningTable table = new SyncDetailScreeningTable(context);
            syncForms("Detail Screening Form", table.getAllData(userId, roleId), ServiceConstant.URL_SUBMIT_DETAIL_SCREENING,
                    row -> table.getFormDataUsingStackHolderId(userId, row.stakeholderId, row.projectId, row.formId, roleId),
                    row -> table.deleteRecord(userId, row.projectId, row.formId, row.created_at, row.stakeholderId, roleId));
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            final SyncEligibleFormTable table = new SyncEligibleFormTable(context);
            syncForms("Eligible Form", table.getAllData(userId, roleId), ServiceConstant.URL_SUBMIT_STUDY_REPORT_NEW,
                    row -> new SyncEligibleFormTable(context).getFormDataUsingStackHolderId(userId, row.stakeholderId, row.projectId, row.formId, roleId),
                    row -> new SyncEligibleFormTable(context).deleteRecord(userId, row.projectId, row.formId, row.created_at, row.stakeholderId, roleId));
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            final SyncPotentialTwoFormTable table = new SyncPotentialTwoFormTable(context);
            syncForms("Potential Form", table.getAllData(userId, roleId), ServiceConstant.POTENTIAL_FORM_SAVE,
                    row -> table.getFormDataUsingStackHolderId(userId, row.stakeholderId, row.projectId, row.formId, roleId, row.endDate),
                    row -> table.deleteRecord(userId, row.projectId, row.formId, row.created_at, row.stakeholderId, roleId));
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            final SyncPotentialFollowUpTable table = new SyncPotentialFollowUpTable(context);
            syncForms("Potential Follow Up Form", table.getAllData(userId, roleId), ServiceConstant.POTENTIAL_FORM_SAVE,
                    row -> table.getFormDataUsingStackHolderId(userId, row.stakeholderId, row.projectId, row.formId, roleId, row.endDate),
                    row -> table.deleteRecord(userId, row.projectId, row.formId, row.created_at, row.stakeholderId, roleId));
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            final SyncFollowUpTable table = new SyncFollowUpTable(context);
            syncForms("Follow Up Form", table.getAllData(userId, roleId), ServiceConstant.URL_SUBMIT_FOLLOWUP_NEW,
                    row -> table.getFormDataUsingStackHolderId(userId, row.stakeholderId, row.formId, row.projectId, roleId, row.generateId),
                    row -> table.deleteRecord(userId, row.projectId, row.formId, row.created_at, row.generateId, roleId));
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            final SyncMedicalReportTable table = new SyncMedicalReportTable(context);
            syncForms("Medical Form", table.getAllData(userId, roleId), ServiceConstant.URL_SUBMIT_MEDICAL_REPORT,
                    row -> table.getFormDataUsingStackHolderId(userId, row.stakeholderId, row.projectId, row.formId, roleId),
                    row -> table.deleteRecord(userId, row.projectId, row.formId, row.created_at, row.stakeholderId, roleId));
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            // A stakeholder's answers come back mixed over its form instances; each record keeps
            // those of its own generate id.
            final SyncTrackingFormTable table = new SyncTrackingFormTable(context);
            syncForms("Tracking Form", table.getAllData(userId, roleId), ServiceConstant.URL_SUBMIT_TRACKING_NEW,
                    row -> ofInstance(table.getFormDataUsingStackHolderId(userId, row.stakeholderId, row.projectId, row.formId, roleId), row.generateId),
                    row -> table.deleteRecord(userId, row.projectId, row.formId, row.created_at, row.generateId, roleId));
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            final SyncContactInfoTable table = new SyncContactInfoTable(context);
            syncForms("Contact Form", table.getAllData(userId, roleId), ServiceConstant.URL_SUBMIT_CONTACT_FORM,
                    row -> table.getFormDataUsingStackHolderId(userId, row.stakeholderId, row.projectId, row.formId, roleId),
                    row -> table.deleteRecord(userId, row.projectId, row.formId, row.created_at, row.stakeholderId, roleId));
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            syncDailyReports(userId, roleId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            syncStatusUpdates(userId, roleId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            syncRefusals(userId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            syncTransferOuts(userId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            syncConsents(userId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            syncApprovals(userId, roleId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            syncSubjectsNotTracked(userId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            syncFormStatuses(userId, roleId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            syncFormLists(userId, roleId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        try {
            syncAnswerImages(userId);
        } catch (Exception e) {
            allSent = false;
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dismisses the dialog, records the last-sync time, optionally logs out and restores the
     * caller's button and progress bar.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (progressDialog != null)
            progressDialog.dismiss();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm a", Locale.getDefault());
        appSession.setLastSync(simpleDateFormat.format(Calendar.getInstance().getTime()));
        if (isLogout) {
            if (allSent)
                context.deleteDatabase("somaarth.db");
            context.startActivity(new Intent(context, LoginActivity.class));
            ((Activity) context).finishAffinity();
            appSession.logoutUser();
        }
        if (layout != null && progressBar != null) {
            layout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showStep(String text) {
        message = text;
        try {
            ((Activity) context).runOnUiThread(changeText);
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(changeText);
        }
    }

    /**
     * Posts the body as JSON to the path under the server address setting. Returns the parsed
     * response when its responseCode is "200", else null.
     */
    private ApiResponse post(String path, Object body) {
        String request = new Gson().toJson(body);
        String response = new WebApiConnection(context).getServiceResponse(AppConstant.getBaseUrl(context) + path, request, "POST", false, "");
        Log.e(TAG, path + " -> " + response);
        if (response == null) {
            allSent = false;
            return null;
        }
        try {
            ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
            if (apiResponse != null && apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200")) {
                return apiResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        allSent = false;
        return null;
    }

    /**
     * Media answers (image, audio, signature, video, file) are sent as Base64 of the stored file,
     * MultipleFields answers also as their element list, and a null answer as "". These are the
     * rules of the household upload.
     */
    private void prepareAnswers(List<AnswerFormData> list) {
        for (AnswerFormData obj : list) {
            String type = obj.question_type != null ? obj.question_type : "";
            if (isMedia(type)) {
                obj.question_answer = toBase64(obj.question_answer);
            } else if (type.equalsIgnoreCase("MultipleFields")) {
                try {
                    JsonArray jsonArray = new JsonParser().parse(obj.question_answer).getAsJsonArray();
                    for (int k = 0; k < jsonArray.size(); k++) {
                        JsonObject element = jsonArray.get(k).isJsonObject() ? jsonArray.get(k).getAsJsonObject()
                                : new Gson().fromJson(jsonArray.get(k).getAsString(), JsonObject.class);
                        AnswerForm answerForm = new AnswerForm();
                        answerForm.question_id = element.get("question_id").getAsString();
                        answerForm.question_key = element.get("question_key").getAsString();
                        answerForm.question_title = element.get("question_title").getAsString();
                        answerForm.question_type = element.get("question_type").getAsString();
                        answerForm.question_answer = element.get("question_answer").getAsString();
                        if (isMedia(answerForm.question_type)) {
                            answerForm.question_answer = toBase64(answerForm.question_answer);
                        }
                        obj.multifield_answer.add(answerForm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (obj.question_answer == null) {
                obj.question_answer = "";
            }
        }
    }

    private static boolean isMedia(String type) {
        return type.equalsIgnoreCase("image") || type.equalsIgnoreCase("audio") || type.equalsIgnoreCase("signature")
                || type.equalsIgnoreCase("video") || type.equalsIgnoreCase("file");
    }

    private static String toBase64(String path) {
        if (path == null || path.length() == 0 || path.startsWith("http")) {
            return path != null ? path : "";
        }
        try {
            return CommonUtils.toBase64(path);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sends each pending submission of one form table. getAllData gives one entry per
     * created_at; the answers and the removal are the table's own.
     */
    private void syncForms(String title, List<CommonSyncFormData> rows, String path, AnswerLoader loader, RecordRemover remover) {
        for (int i = 0; i < rows.size(); i++) {
            CommonSyncFormData row = rows.get(i);
            List<AnswerFormData> answers = new ArrayList<>(loader.load(row));
            if (answers.isEmpty()) {
                continue;
            }
            prepareAnswers(answers);
            showStep("Syncing " + title + ".." + (i + 1) + "/" + rows.size());
            FormSubmitModel model = new FormSubmitModel();
            model.user_id = appSession.getUserId();
            model.user_role = appSession.getRoleId();
            model.role_id = appSession.getRoleId();
            model.user_type = appSession.getUserRoleName();
            model.project_id = row.projectId;
            model.activity_id = row.activityId;
            model.subject_id = row.subjectId;
            model.form_id = row.formId;
            model.stakeholder_id = row.stakeholderId;
            model.stackholder_id = row.stakeholderId;
            model.generate_id = row.generateId != null ? row.generateId : row.generate_id;
            model.status = row.fillStatus;
            model.form_status = row.fillStatus;
            model.start_time = row.startDate;
            model.end_time = row.endDate;
            model.created_date = row.created_at;
            model.latitude = row.latitude;
            model.longitude = row.longitude;
            // QC submissions (qc_type other than 0) carry their answers as qc_detail.
            if (row.qcType != 0) {
                model.qc_detail = answers;
            } else {
                model.survey_detail = answers;
            }
            if (post(path, model) != null) {
                remover.remove(row);
            }
        }
    }

    /**
     * The answers of one form instance (generate id) among a stakeholder's.
     */
    private static List<AnswerFormData> ofInstance(List<AnswerFormData> answers, String generateId) {
        List<AnswerFormData> own = new ArrayList<>();
        for (AnswerFormData answer : answers) {
            if (generateId == null ? answer.generate_Id == null : generateId.equals(answer.generate_Id)) {
                own.add(answer);
            }
        }
        return own;
    }

    /**
     * Each new stakeholder (or household lock, household_stakeholder 1) is created on the
     * server; the returned id then replaces the local one everywhere.
     */
    private void syncCreatedStakeholders(String userId, String roleId) {
        SyncCreateStakeHolderTable table = new SyncCreateStakeHolderTable(context);
        List<CreateStakeholderSyncData> rows = table.getAllData(userId, "0", roleId);
        String createdAt = "";
        for (int i = 0; i < rows.size(); i++) {
            CreateStakeholderSyncData row = rows.get(i);
            // Rows of one submission share created_at; the first sends them all.
            if (row.createdAt == null || row.createdAt.equalsIgnoreCase(createdAt)) {
                continue;
            }
            createdAt = row.createdAt;
            List<AnswerFormData> answers = new ArrayList<>(table.getFormData(userId, row.projectId, row.activity_id, row.subject_id, row.createdAt, roleId));
            prepareAnswers(answers);
            List<LocationModel> area = toArea(row.locationId, row.locationName);
            showStep("Syncing Stakeholder.." + (i + 1) + "/" + rows.size());
            int newId;
            if (row.household_stakeholder == 1) {
                StakeHolderHouseLockRequest request = new StakeHolderHouseLockRequest();
                request.project_id = row.projectId;
                request.activity_id = row.activity_id;
                request.subject_id = row.subject_id;
                request.form_id = row.formId;
                request.reason = row.reason;
                request.user_id = userId;
                request.user_type = appSession.getUserRoleName();
                request.stackholder_detail = answers;
                request.area = area;
                ApiResponse response = post(ServiceConstant.URL_HOUSEHOLD_STAKEHOLDER, request);
                newId = response != null ? response.stackholder_locked_id : 0;
            } else {
                CreateStackHolderRequest request = new CreateStackHolderRequest();
                request.project_id = row.projectId;
                request.activity_id = row.activity_id;
                request.subject_id = row.subject_id;
                request.form_id = row.formId;
                request.role_id = roleId;
                request.user_id = userId;
                request.user_type = appSession.getUserRoleName();
                request.stackholder_detail = answers;
                request.area = area;
                ApiResponse response = post(ServiceConstant.URL_CREATE_STAKEHOLDER, request);
                newId = response != null ? response.stackholder_id : 0;
            }
            if (newId > 0) {
                String serverId = String.valueOf(newId);
                replaceStakeholderId(row.stakeHolderId, serverId, userId);
                // Marks the rows of this submission as sent.
                table.updateStakeHolderId(row.stakeHolderId, serverId, userId, row.createdAt, roleId);
                // Sent: the submission leaves the pending registrations.
                table.deleteRecord(userId, row.projectId, row.activity_id, row.subject_id, row.formId, row.createdAt, roleId, serverId);
            }
        }
    }

    /**
     * The location id and name columns hold the comma-joined cluster, facility, state, district,
     * block, village and sub-unit parts (CreateStakeholderNewActivity).
     */
    private static List<LocationModel> toArea(String ids, String names) {
        List<LocationModel> area = new ArrayList<>();
        if (ids == null || ids.length() == 0) {
            return area;
        }
        String[] id = (ids + ",,,,,,").split(",", -1);
        String[] name = ((names != null ? names : "") + ",,,,,,").split(",", -1);
        LocationModel model = new LocationModel();
        model.clusterId = id[0];
        model.facilityId = id[1];
        model.stateId = id[2];
        model.districtId = id[3];
        model.blockId = id[4];
        model.villageId = id[5];
        model.subunitId = id[6];
        model.clusterName = name[0];
        model.facilityName = name[1];
        model.stateName = name[2];
        model.districtName = name[3];
        model.blockName = name[4];
        model.villageName = name[5];
        model.subunitName = name[6];
        area.add(model);
        return area;
    }

    private void replaceStakeholderId(String oldId, String newId, String userId) {
        new SyncStudyFormTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncScreeningFormTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncDetailScreeningTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncEligibleFormTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncEligibleStakeHolderTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncPotentialTwoFormTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncPotentialFollowUpTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncPotentialCaseStakeholderTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncFollowUpTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncMedicalReportTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncTrackingFormTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncContactInfoTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncConsentSignatureTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncStakeHolderRefusalTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncTransferOutTable(context).updateStakeHolderId(oldId, newId, userId);
        new SyncStakeholderFormListTable(context).updateStakeHolderId(oldId, newId, userId);
        new StakeHolderFormListTable(context).updateStakeHolderId(oldId, newId, userId);
        new StakeholderIdsTable(context).updateStakeHolderId(oldId, newId, userId);
        new AllAnswerImagesTable(context).updateStakeHolderId(oldId, newId, userId);
        new GenerateFollowUpTable(context).updateStakeHolderId(oldId, newId, userId);
        new GenerateTrackingTable(context).updateStakeHolderId(oldId, newId, userId);
        new StopFollowUpTable(context).updateStakeHolderId(oldId, newId, userId);
    }

    /**
     * Follow-ups generated on the device get the server's generate id, in their own table and in
     * the pending follow-up forms.
     */
    private void syncGeneratedFollowUps(String userId, String roleId) {
        for (GenerateFollowUpModel model : new GenerateFollowUpTable(context).getGenerateFollowUpListByUserId(userId)) {
            String localId = model.generateId;
            model.generate_id = localId;
            model.user_id = userId;
            model.role = roleId;
            ApiResponse response = post(AppConstant.GENERATE_FOLLOWUP_API, model);
            if (response != null && response.generate_id != null && response.generate_id.length() > 0) {
                new GenerateFollowUpTable(context).updateGenerateId(localId, response.generate_id, userId);
                new SyncFollowUpTable(context).updateGenerateId(localId, response.generate_id, userId);
            }
        }
    }

    /**
     * Tracking instances generated on the device; the server answers with the generate id it
     * keeps for them.
     */
    private void syncGeneratedTracking(String userId) {
        for (GenerateTrackingModel model : new GenerateTrackingTable(context).getGenerateTrackingListByUserId(userId)) {
            String localId = model.generate_id;
            model.user_id = userId;
            model.role_id = appSession.getRoleId();
            model.user_type = appSession.getUserRoleName();
            ApiResponse response = post(AppConstant.GENERATE_TRACKING_API, model);
            if (response != null) {
                String serverId = response.generate_id != null && response.generate_id.length() > 0 ? response.generate_id : localId;
                new GenerateTrackingTable(context).updateGenerateId(localId, serverId, userId);
                new SyncTrackingFormTable(context).updateGenerateId(localId, serverId, userId);
            }
        }
    }

    private void syncStoppedFollowUps(String userId, String roleId) {
        StopFollowUpTable table = new StopFollowUpTable(context);
        for (FollowStopModel model : table.getFollowUpFormSettingByUserId(userId)) {
            model.role = roleId;
            if (post(AppConstant.STOP_FOLLOW_UP, model) != null) {
                new StopFollowUpTable(context).updateSyncStatus(model.stakeholder_id, model.form_id, userId);
            }
        }
    }

    private void syncDailyReports(String userId, String roleId) {
        SyncDailyReportFormTable table = new SyncDailyReportFormTable(context);
        List<CommonSyncFormData> rows = table.getAllData(userId);
        String createdAt = "";
        for (int i = 0; i < rows.size(); i++) {
            CommonSyncFormData row = rows.get(i);
            if (row.created_at == null || row.created_at.equalsIgnoreCase(createdAt)) {
                continue;
            }
            createdAt = row.created_at;
            List<AnswerFormData> answers = new ArrayList<>(new SyncDailyReportFormTable(context).getFormData(userId, row.projectId, row.formId));
            prepareAnswers(answers);
            showStep("Syncing Daily Report.." + (i + 1) + "/" + rows.size());
            DailyReportSaveRequest request = new DailyReportSaveRequest();
            request.user_id = userId;
            request.role_id = roleId;
            request.user_type = appSession.getUserRoleName();
            request.project_id = row.projectId;
            request.form_id = row.formId;
            request.latitude = appSession.getLatitude();
            request.longitude = appSession.getLongitude();
            request.Form_data = answers;
            if (post(ServiceConstant.URL_SUBMIT_DAILY_REPORT, request) != null) {
                new SyncDailyReportFormTable(context).deleteRecord(userId, row.projectId, row.formId, row.created_at);
            }
        }
    }

    /**
     * Eligibility and potential-case status changes of stakeholders.
     */
    private void syncStatusUpdates(String userId, String roleId) {
        SyncEligibleStakeHolderTable eligibleTable = new SyncEligibleStakeHolderTable(context);
        for (EligibleStakeholderModel model : eligibleTable.getData(userId)) {
            if (post(ServiceConstant.URL_FORM_ELIGIBLE, statusRequest(model)) != null) {
                eligibleTable.deleteRecord(userId, model.projectId, model.formId, model.createdAt, model.stakeHolderId, roleId);
            }
        }
        SyncPotentialCaseStakeholderTable potentialTable = new SyncPotentialCaseStakeholderTable(context);
        for (EligibleStakeholderModel model : potentialTable.getData(userId)) {
            JsonObject request = statusRequest(model);
            request.addProperty("potential_cal_ans", model.potential_cal_ans);
            request.addProperty("status", model.stakeholder_status);
            if (post(ServiceConstant.URL_FORM_POTENTIAL, request) != null) {
                potentialTable.deleteRecord(userId, model.projectId, model.formId, model.createdAt, model.stakeHolderId, model.roleId);
            }
        }
    }

    private JsonObject statusRequest(EligibleStakeholderModel model) {
        JsonObject request = new JsonObject();
        request.addProperty(ServiceConstant.USER_ID, model.userId);
        request.addProperty(ServiceConstant.ROLE_ID, model.roleId);
        request.addProperty(ServiceConstant.PROJECT_ID, model.projectId);
        request.addProperty(ServiceConstant.ACTIVITY_ID, model.activityId);
        request.addProperty(ServiceConstant.SUBJECT_ID, model.subjectId);
        request.addProperty(ServiceConstant.FORM_ID, model.formId);
        request.addProperty("stakeholder_id", model.stakeHolderId);
        request.addProperty("created_at", model.createdAt);
        return request;
    }

    private void syncRefusals(String userId) {
        SyncStakeHolderRefusalTable table = new SyncStakeHolderRefusalTable(context);
        for (StakeholderRefusalData data : table.getRefusalData(userId)) {
            ReasonRequest request = new ReasonRequest();
            request.user_id = userId;
            request.form_id = data.form_id;
            request.stakeholder_id = data.stakeholder_id;
            request.stackholder_id = data.stakeholder_id;
            request.reason = data.reason;
            request.type = data.type;
            if (post(ServiceConstant.URL_STAKEHOLDER_ACTION, request) != null) {
                table.deleteRecord(userId, data.project_id != null ? data.project_id : "", data.form_id, data.created_at, data.stakeholder_id);
            }
        }
    }

    private void syncTransferOuts(String userId) {
        SyncTransferOutTable table = new SyncTransferOutTable(context);
        for (TransferOutData data : table.getData(userId)) {
            TransferOutRequest request = new TransferOutRequest();
            request.user_id = userId;
            request.role_id = data.role_id;
            request.project_id = data.project_id;
            request.form_id = data.form_id;
            request.stakeholder_id = data.stakeholder_id;
            request.reason = data.reason;
            if (post(ServiceConstant.URL_FORM_TRANSFER_OUT, request) != null) {
                table.deleteRecord(userId, data.project_id, data.form_id, data.created_at, data.stakeholder_id, data.role_id);
            }
        }
    }

    /**
     * The supervisor's accept/reject decisions saved by ReasonApprovalActivity.
     */
    private void syncApprovals(String userId, String roleId) {
        ApprovedStakeHolderTable table = new ApprovedStakeHolderTable(context);
        for (ApproveStakeHolderRequest request : table.getApprovedData(userId, roleId)) {
            if (post(ServiceConstant.URL_APPROVE_STAKEHOLDER, request) != null) {
                table.deleteItems(userId, request.form_id, request.stakeholder_id, request.approved_status);
            }
        }
    }

    /**
     * Stakeholders the supervisor marked as not tracked (ReasonActivity).
     */
    private void syncSubjectsNotTracked(String userId) {
        SubjectNotTrackedTable table = new SubjectNotTrackedTable(context);
        for (StakeholderRefusalData data : table.getSubjectNotTrackedData(userId)) {
            ReasonRequest request = new ReasonRequest();
            request.user_id = userId;
            request.stakeholder_id = data.stakeholder_id;
            request.stackholder_id = data.stakeholder_id;
            request.reason = data.reason;
            request.type = data.type;
            if (post(ServiceConstant.URL_SUBJECT_NOT_TRACKED, request) != null) {
                table.deleteRecord(userId, data.project_id, data.activity_id, data.subject_id, data.stakeholder_id, data.created_at);
            }
        }
    }

    /**
     * Form status and skip changes not yet sent (StakeHolderFormListTable.getSkipFormList, null
     * when there are none); each sent one is marked synced.
     */
    private void syncFormStatuses(String userId, String roleId) {
        StakeHolderFormListTable table = new StakeHolderFormListTable(context);
        List<SkipFromModel> rows = table.getSkipFormList(userId, roleId);
        if (rows == null) {
            return;
        }
        for (SkipFromModel model : rows) {
            if (post(ServiceConstant.URL_SKIP_FORMS_NEW, model) != null) {
                table.updateIsSynced(model.stakeholder_id, userId, model.form_id, 1);
            }
        }
    }

    /**
     * The stakeholders' form lists (SyncStakeholderFormListTable.getFormList); once sent, the
     * form list rows kept for the sync of each of those stakeholders go.
     */
    private void syncFormLists(String userId, String roleId) {
        SyncStakeholderFormListTable table = new SyncStakeholderFormListTable(context);
        List<FormListModel> forms = table.getFormList(userId);
        if (forms.isEmpty()) {
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty(ServiceConstant.USER_ID, userId);
        request.addProperty(ServiceConstant.ROLE_ID, roleId);
        request.add("formlist", new Gson().toJsonTree(forms));
        if (post(AppConstant.SYNC_ALL_FORM_LIST, request) != null) {
            Set<String> stakeholders = new HashSet<>();
            for (FormListModel form : forms) {
                if (stakeholders.add(form.formDetail.stakeholder_id)) {
                    table.deleteItems(userId, form.formDetail.stakeholder_id);
                }
            }
        }
    }

    /**
     * The list of answer images (AllAnswerImagesTable.getAllAnsSync, the rows not yet marked
     * offline); once sent, their stakeholders' rows are marked offline.
     */
    private void syncAnswerImages(String userId) {
        AllAnswerImagesTable table = new AllAnswerImagesTable(context);
        List<JsonObject> rows = table.getAllAnsSync(userId);
        if (rows == null) {
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty(ServiceConstant.USER_ID, userId);
        request.add("answer_data", new Gson().toJsonTree(rows));
        if (post(AppConstant.UPLOAD_DATA_ALL_IMAGE_ANS, request) != null) {
            for (JsonObject row : rows) {
                table.updateIsOffline(row.get("stakeholder_id").getAsString(), 1);
            }
        }
    }

    /**
     * Consent records; the two signature pictures are sent as Base64.
     */
    private void syncConsents(String userId) {
        SyncConsentSignatureTable table = new SyncConsentSignatureTable(context);
        for (ConsentFormRequest request : table.getConsentSecondData(userId)) {
            String createdAt = request.createdId;
            String stakeholderId = request.stackholder_id;
            request.user_id = userId;
            request.signature_taken1 = toBase64(request.signature_taken1);
            request.signature_taken2 = toBase64(request.signature_taken2);
            if (post(ServiceConstant.URL_CONSENT_FORM, request) != null) {
                table.deleteRecord(userId, request.roleId, stakeholderId, request.form_id, createdAt);
            }
        }
    }
}
