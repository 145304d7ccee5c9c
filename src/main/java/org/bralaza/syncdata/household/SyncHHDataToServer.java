/*
 * Uploads the household module's offline records to the server in one background pass, then
 * reloads some local tables from the server. doInBackground runs a fixed series of steps. Most
 * steps read pending rows from a local table, build a JSON body, post it through WebApiConnection
 * and, on a "200" answer, delete the row, mark it synced or replace local ids with the ids the
 * server returned. Order matters because those id rewrites feed later steps: households before
 * their forms and members, and generated ids before the forms that carry them. The shared counter
 * unsent tallies what did not get through, and onPostExecute uses it to decide whether a logout
 * may delete the local database.
 */
package org.bralaza.syncdata.household;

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
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.LoginActivity;
import org.bralaza.database.CollectorProjectActivityTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.household.HHAvailabilityConsentTable;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHContactInfoTable;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHFollowUpMemberListTable;
import org.bralaza.database.household.HHFollowupStopTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.HHHomeVisitTable;
import org.bralaza.database.household.HHIdsTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHMemberConsentTable;
import org.bralaza.database.household.HHMemberIdsTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHMemberSecondaryConsentTable;
import org.bralaza.database.household.HHMemberViewDetailsTable;
import org.bralaza.database.household.HHScreeningTable;
import org.bralaza.database.household.HHSeroFormLisTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.database.household.HHUserDefineMemberIdTable;
import org.bralaza.database.household.HHViewDetailsTable;
import org.bralaza.database.household.HHVillageTable;
import org.bralaza.database.household.HomeVisitFormTable;
import org.bralaza.database.household.HomeVisitMemberTable;
import org.bralaza.database.household.MultiFieldMemberRegistrationTable;
import org.bralaza.database.household.MultifieldHHCommonFormTable;
import org.bralaza.database.household.MultifieldHHFollowupTable;
import org.bralaza.database.household.MultifieldHHSeroFormTable;
import org.bralaza.database.household.MultifieldHhRegistionTable;
import org.bralaza.database.household.SyncHHCommonFormTable;
import org.bralaza.database.household.SyncHHFollowupTable;
import org.bralaza.database.household.SyncHHMemberRegistrationTable;
import org.bralaza.database.household.SyncHHRegistrationFormTable;
import org.bralaza.database.household.SyncSeroFormTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.household.HHAvailabilityConsentModel;
import org.bralaza.model.household.HHContactInfoModel;
import org.bralaza.model.household.HHGenerateFollowUpModel;
import org.bralaza.model.household.HHHomeVisitModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.model.household.HHMemberConsentModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.model.household.HHVillageModel;
import org.bralaza.model.household.HomeVisitFormModel;
import org.bralaza.model.household.HomeVisitMemberModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.syncdata.CommonSyncFormData;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.Logger;
import org.bralaza.webservice.ApiResponse;
import org.bralaza.webservice.ServiceConstant;

/**
 * AsyncTask whose three callbacks split the work. onPreExecute shows the dialog on the main
 * thread, doInBackground does every database and network call on a worker thread, and
 * onPostExecute records the sync time and handles logout. doInBackground ignores its arguments and
 * returns null.
 */
public class SyncHHDataToServer extends AsyncTask<Object, Void, Object> {

    private Context context;
    /**
     * Created in onPreExecute only when isProgress is true. changeText checks the same flag before
     * using it, and onPostExecute checks for null before dismissing it, so a run without a dialog
     * never touches this field.
     */
    private ProgressDialog progressDialog;
    /**
     * Written on the worker thread just before changeText is posted. The runnable reads the field
     * when it runs, not when it is posted, so the dialog shows whatever text is current at that
     * moment, which may already belong to a later step.
     */
    private String message;
    private boolean isLogout;
    /**
     * Controls both whether the dialog is created and whether changeText updates it. When false,
     * no dialog exists and every progress update does nothing.
     */
    private boolean isProgress;
    /**
     * Supplies the user id, role id, language id, location and last-sync time used throughout.
     * Most request bodies take the user id from here; the steps that build bodies from a row model
     * copy the user id stored in that row instead.
     */
    private AppSession appSession;
    /**
     * Restored in onPostExecute together with progressBar: this view is shown again and the bar is
     * hidden. It is touched only when both views were given.
     */
    private FloatingActionButton layout;
    private ProgressBar progressBar;
    // Records not answered with "200" or skipped offline, and steps that threw
    private int unsent;
    private static final String TAG = SyncHHDataToServer.class.getSimpleName();

    /**
     * layout and progressBar may be null. They are restored in onPostExecute only when both are
     * present. isLogout deletes the local database once everything has been sent.
     */
    public SyncHHDataToServer(Context context, boolean isLogout, boolean isProgress, FloatingActionButton layout,
                              ProgressBar progressBar) {
        this.context = context;
        this.isLogout = isLogout;
        this.isProgress = isProgress;
        this.layout = layout;
        this.progressBar = progressBar;
        appSession = new AppSession(context);
    }

    // Shows the current sync step in the progress dialog
    private Runnable changeText = new Runnable() {
        @Override
        public void run() {
            // Guards against a null dialog, since progressDialog exists only when isProgress is
            // true. Because the runnable reads message at run time, posting it twice in quick
            // succession shows only the later text.
            if (isProgress)
                progressDialog.setMessage(message);
        }
    };

    // Shows the offline notice on the main thread, since the sync steps run in the background
    private void showOfflineToast() {
        // A Handler on the main looper can post from the worker thread whatever kind of Context
        // this task holds, whereas runOnUiThread needs an Activity. The toast text comes from a
        // string resource.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends household listing forms. It gets the pending record headers for the user and role,
     * then loads each header's answer rows, converts media and multi-field answers into sendable
     * form, updates the progress text and posts the record through callApiHHListingForm when
     * online. A header whose createdAt equals that of the last posted header is skipped. For
     * example, with headers A, A and B only the first A and then B are posted. Offline records add
     * one to unsent and stay queued.
     */
    private void syncHousehold() {
        List<HHSyncRequestModel> syncRequestModels = new ArrayList<>();
        // A failed query leaves the list empty, so this step simply does nothing instead of ending
        // doInBackground's sequence early.
        try {
            syncRequestModels
                    .addAll(new SyncHHRegistrationFormTable(context).getAllData(appSession.getUserId(), "0", appSession.getRoleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (syncRequestModels.size() > 0) {
            String createdAt = "";
            for (int i = 0; i < syncRequestModels.size(); i++) {
                // Compared case-insensitively with the last posted createdAt, which starts as an
                // empty string. Only the most recently posted value is remembered, and it changes
                // only when a post is attempted.
                if(!createdAt.equalsIgnoreCase(syncRequestModels.get(i).createdAt)) {
                    SyncHHRegistrationFormTable syncHHRegistrationFormTable = new SyncHHRegistrationFormTable(context);
                    List<AnswerFormData> list = new ArrayList<>();
                    try {
                        // Loads every answer row for the record by user, project, site, village,
                        // creation time and role. An exception leaves the list empty, and the size
                        // checks below then skip the record without counting it in unsent.
                        list.addAll(syncHHRegistrationFormTable.getFormData(appSession.getUserId(),
                                syncRequestModels.get(i).projectId, syncRequestModels.get(i).site_id,
                                syncRequestModels.get(i).village_id, syncRequestModels.get(i).createdAt, appSession.getRoleId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            // obj is the list element itself, so every change made below is
                            // written straight into the list that becomes household_detail. The
                            // freshly built AnswerFormData is replaced at once and never used.
                            AnswerFormData obj = new AnswerFormData();
                            obj = list.get(j);
                            // Image, audio and signature answers hold a file path that is replaced
                            // by the file's Base64 text. If conversion throws, the answer becomes
                            // an empty string, so the local path is not sent in its place.
                            if (obj.question_type.equalsIgnoreCase("image")
                                    || obj.question_type.equalsIgnoreCase("audio")
                                    || obj.question_type.equalsIgnoreCase("signature")) {
                                try {
                                    Log.e("Image Ans::: ", obj.question_answer);
                                    // The stored path is logged just above, before this line
                                    // replaces it with the encoded content.
                                    obj.question_answer = CommonUtils.toBase64(obj.question_answer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    obj.question_answer = "";
                                }
                            } else if (obj.question_type.equalsIgnoreCase("video")
                                    || obj.question_type.equalsIgnoreCase("file")) {
                                // Video and file answers are converted the same way, but a failed
                                // conversion keeps the original value instead of clearing it.
                                try {
                                    obj.question_answer = CommonUtils.toBase64(obj.question_answer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (obj.question_type.equalsIgnoreCase("MultipleFields")) {
                                // A MultipleFields answer is a JSON array of sub-answers. Each
                                // element becomes an AnswerForm appended to this row's
                                // multifield_answer, with the same media rules as above, while the
                                // row's own question_answer keeps the raw JSON text. Any exception
                                // inside stops the remaining elements of this row, but sub-answers
                                // already appended and the other rows are kept.
                                try {
                                    JsonArray jsonArray = new JsonParser().parse(list.get(j).question_answer).getAsJsonArray();

                                    for (int k = 0; k < jsonArray.size(); k++) {
                                        JsonObject jsonObject1;
                                        try {
                                            // Elements may be stored either as JSON objects or as
                                            // strings that contain JSON. getAsJsonObject throws
                                            // for the string form, and the catch then parses that
                                            // string into an object. For example, an element
                                            // stored as a quoted string holding an object ends up
                                            // as that object.
                                            jsonObject1 = jsonArray.get(k).getAsJsonObject();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            String json = jsonArray.get(k).getAsString();
                                            Gson gson = new Gson();
                                            jsonObject1 = gson.fromJson(json, JsonObject.class);
                                        }
                                        AnswerForm answerForm = new AnswerForm();
                                        // Each of these four keys and question_answer must be
                                        // present. JsonObject.get returns null for a missing key,
                                        // and calling getAsString on it throws, which ends this
                                        // row's multi-field parsing in the outer catch.
                                        answerForm.question_id = jsonObject1.get("question_id").getAsString();
                                        answerForm.question_key = jsonObject1.get("question_key").getAsString();
                                        answerForm.question_title = jsonObject1.get("question_title").getAsString();
                                        answerForm.question_type = jsonObject1.get("question_type").getAsString();
                                        if (answerForm.question_type.equalsIgnoreCase("image")
                                                || answerForm.question_type.equalsIgnoreCase("audio")
                                                || answerForm.question_type.equalsIgnoreCase("signature")) {
                                            try {
                                                answerForm.question_answer = CommonUtils.toBase64(jsonObject1.get("question_answer").getAsString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                answerForm.question_answer = "";
                                            }
                                        } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                            try {
                                                answerForm.question_answer = CommonUtils.toBase64(jsonObject1.get("question_answer").getAsString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Non-media sub-answers are copied as text unchanged.
                                            answerForm.question_answer = jsonObject1.get("question_answer").getAsString();
                                        }

                                        list.get(j).multifield_answer.add(answerForm);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any other type is sent as plain text, with null turned into an
                                // empty string so that Gson, which drops null fields by default,
                                // still writes the key.
                                obj.question_answer = obj.question_answer != null ? obj.question_answer : "";
                            }
                        }
                    }

                    // The list can only be empty here if loading failed or found nothing. Such
                    // records are neither posted nor counted in unsent.
                    if (list.size() > 0) {
                        // Shows position and total. For example, the third of five headers reads
                        // "...3/5". The total includes headers that are later skipped as repeats.
                        message = "Syncing Household Listing Form.." + (i + 1) + "/" + syncRequestModels.size();
                        // runOnUiThread needs an Activity. When context is some other Context, the
                        // cast throws and the catch posts the same runnable through a main-looper
                        // Handler instead.
                        try {
                            ((Activity) context).runOnUiThread(changeText);
                        } catch (Exception e) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(changeText);
                        }
                        // Connectivity is checked for each record, so if the connection drops
                        // partway through, earlier records are sent and the rest are counted in
                        // unsent.
                        if (CommonUtils.isOnline(context)) {
                            callApiHHListingForm(list, syncRequestModels.get(i).projectId,
                                    syncRequestModels.get(i).site_id, syncRequestModels.get(i).village_id,
                                    syncRequestModels.get(i).hhId, syncRequestModels.get(i).formId,
                                    syncRequestModels.get(i).createdAt, syncRequestModels.get(i).startDate,
                                    syncRequestModels.get(i).endDate);
                            // Recorded once the post has been attempted, whatever the server
                            // answered.
                            createdAt = syncRequestModels.get(i).createdAt;
                        } else {
                            showOfflineToast();
                            unsent++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends household common forms. Headers come from SyncHHCommonFormTable for the user and role.
     * Only headers whose hhId is shorter than 10 characters are processed, and of those only
     * records with qcType 0 and a fillStatus of completed or incomplete, ignoring case, are posted
     * through submitHHCommonApi. Answer rows get the same media and multi-field conversion as in
     * syncHousehold.
     */
    private void syncHHCommonForm() {
        ArrayList<CommonSyncFormData> syncFormData = new ArrayList<>();
        try {
            syncFormData
                    .addAll(new SyncHHCommonFormTable(context).getAllData(appSession.getUserId(), appSession.getRoleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (syncFormData.size() > 0) {
            for (int i = 0; i < syncFormData.size(); i++) {

                // For example, an hhId of 9 characters passes, while one of 10 is left in the
                // table untouched and is not counted in unsent.
                if (syncFormData.get(i).hhId.length() < 10) {
                    SyncHHCommonFormTable syncHHCommonFormTable = new SyncHHCommonFormTable(context);
                    List<AnswerFormData> list = new ArrayList<>();
                    // Unlike the header query above, this call has no try of its own. An exception
                    // here ends the whole step, and doInBackground adds one to unsent.
                    list.addAll(syncHHCommonFormTable.getFormDataUsingStackHolderId(appSession.getUserId(), syncFormData.get(i).hhId,
                            syncFormData.get(i).projectId, syncFormData.get(i).formId, appSession.getRoleId()));
                    if (list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            AnswerFormData obj = new AnswerFormData();
                            obj = list.get(j);
                            // Same conversion as in syncHousehold: image, audio and signature
                            // answers become Base64 or empty on failure.
                            if (obj.question_type.equalsIgnoreCase("image")
                                    || obj.question_type.equalsIgnoreCase("audio")
                                    || obj.question_type.equalsIgnoreCase("signature")) {
                                try {
                                    obj.question_answer = CommonUtils.toBase64(obj.question_answer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    obj.question_answer = "";
                                }
                            } else if (obj.question_type.equalsIgnoreCase("video")
                                    || obj.question_type.equalsIgnoreCase("file")) {
                                try {
                                    // Here null is replaced by an empty string before conversion.
                                    // If the conversion then throws, the answer keeps that empty
                                    // value.
                                    obj.question_answer = obj.question_answer != null ? obj.question_answer : "";
                                    obj.question_answer = CommonUtils.toBase64(obj.question_answer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (obj.question_type.equalsIgnoreCase("MultipleFields")) {
                                try {
                                    // getAsJsonArray throws when the stored text is not an array,
                                    // and the outer catch absorbs it, so the row is sent with no
                                    // sub-answers added.
                                    JsonArray jsonArray = new JsonParser().parse(list.get(j).question_answer).getAsJsonArray();

                                    // An empty array adds no sub-answers, so the row keeps only
                                    // its raw JSON text.
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        for (int k = 0; k < jsonArray.size(); k++) {
                                            JsonObject jsonObject1;
                                            try {
                                                jsonObject1 = jsonArray.get(k).getAsJsonObject();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                String json = jsonArray.get(k).getAsString();
                                                Gson gson = new Gson();
                                                jsonObject1 = gson.fromJson(json, JsonObject.class);
                                            }
                                            AnswerForm answerForm = new AnswerForm();
                                            answerForm.question_id = jsonObject1.get("question_id").getAsString();
                                            answerForm.question_key = jsonObject1.get("question_key").getAsString();
                                            answerForm.question_title = jsonObject1.get("question_title").getAsString();
                                            answerForm.question_type = jsonObject1.get("question_type").getAsString();
                                            if (answerForm.question_type.equalsIgnoreCase("image")
                                                    || answerForm.question_type.equalsIgnoreCase("audio")
                                                    || answerForm.question_type.equalsIgnoreCase("signature")) {
                                                try {
                                                    answerForm.question_answer = CommonUtils.toBase64(jsonObject1.get("question_answer").getAsString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    answerForm.question_answer = "";
                                                }
                                            } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                                try {
                                                    answerForm.question_answer = CommonUtils.toBase64(jsonObject1.get("question_answer").getAsString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                answerForm.question_answer = jsonObject1.get("question_answer").getAsString();
                                            }
                                            list.get(j).multifield_answer.add(answerForm);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                obj.question_answer = obj.question_answer != null ? obj.question_answer : "";
                            }
                        }
                    }

                    // Rows with any other fill status, a null status or a non-zero qcType stay in
                    // the table and are not counted in unsent.
                    if (list.size() > 0 && syncFormData.get(i).qcType == 0 && syncFormData.get(i).fillStatus != null
                            && (syncFormData.get(i).fillStatus.equalsIgnoreCase("completed")
                            || syncFormData.get(i).fillStatus.equalsIgnoreCase("incomplete"))) {
                        message = "Syncing Household Form.." + (i + 1) + "/" + syncFormData.size();
                        try {
                            ((Activity) context).runOnUiThread(changeText);
                        } catch (Exception e) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(changeText);
                        }
                        // Same per-record connectivity rule as in syncHousehold. Offline records
                        // show the notice and add one to unsent.
                        if (CommonUtils.isOnline(context)) {
                            submitHHCommonApi(list, syncFormData.get(i).projectId, syncFormData.get(i).formId,
                                    syncFormData.get(i).roleId, syncFormData.get(i).created_at,
                                    syncFormData.get(i).hhId, syncFormData.get(i).fillStatus, syncFormData.get(i).latitude,
                                    syncFormData.get(i).longitude, syncFormData.get(i).startDate, syncFormData.get(i).endDate,
                                    syncFormData.get(i).site_id, syncFormData.get(i).village_id);
                        } else {
                            showOfflineToast();
                            unsent++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts one household common form and deletes its local row on success. The status is "2" when
     * fillStatus equals "partially", ignoring case, and "1" otherwise. created_on keeps the
     * record's own time, while updated_on is the current time formatted by
     * CommonUtils.getDateFormatSecond. Gson serializes the answer list under household_detail.
     */
    private void submitHHCommonApi(List<AnswerFormData> answerFormData, String projectId, String formId,
                                   String roleId, String createdAt, String hhId, String fillStatus,
                                   String latitude, String longitude, String startDate, String endDate,
                                   String siteId, String villageId) {
        String responseData = "";
        JsonObject object = new JsonObject();
        object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        object.addProperty(ServiceConstant.PROJECT_ID, projectId);
        object.addProperty(ServiceConstant.FORM_ID, formId);
        object.addProperty("household_id", hhId);
        object.addProperty("site_id", siteId);
        object.addProperty("village_id", villageId);
        // fillStatus must not be null here. The caller has already checked that before calling.
        object.addProperty(ServiceConstant.STATUS, fillStatus.equalsIgnoreCase("partially") ? "2" : "1");
        object.addProperty("created_on", createdAt);
        object.addProperty("updated_on", CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
        object.add("household_detail", new Gson().toJsonTree(answerFormData));

        String url = AppConstant.getBaseUrl(context) + "api/Household/saveHouseholdDetail";
        WebApiConnection connection = new WebApiConnection(context);
        // Counted as unsent before the request. Any outcome other than a parsed "200", whether a
        // null result, an unparsable body or another code, leaves the count raised.
        unsent++;
        // Blocking call on the worker thread. A null result is treated as no answer and leaves the
        // row queued.
        responseData = connection.getServiceResponse(url, object.toString(), "POST", false, "");
        Log.e(TAG, " Response " + responseData);
        if (responseData != null) {
            try {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(responseData, ApiResponse.class);
                // A body without responseCode makes this throw, and the catch leaves the row in
                // place.
                if (response.responseCode.equalsIgnoreCase("200")) {
                    unsent--;
                    // The delete matches user, project, form, createdAt, hhId and the session
                    // role, so other forms for the same household stay queued.
                    new SyncHHCommonFormTable(context).deleteRecord(appSession.getUserId(), projectId, formId, createdAt,
                            hhId, appSession.getRoleId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the member registration forms of one household using the same header walk as
     * syncHousehold. A header whose created_at equals the last posted one is skipped, answers are
     * converted the same way, and each remaining record goes to callApiHHMemberForm when online.
     */
    private void syncIndividualForm(String hhId) {
        ArrayList<CommonSyncFormData> syncFormData = new ArrayList<>();
        try {
            // Headers are filtered by user and this household id only, not by role. A failed query
            // leaves the list empty and the household is skipped.
            syncFormData.addAll(new SyncHHMemberRegistrationTable(context).getAllData(appSession.getUserId(), hhId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (syncFormData.size() > 0) {
            String createdAt = "";
            for (int i = 0; i < syncFormData.size(); i++) {
                if(!createdAt.equalsIgnoreCase(syncFormData.get(i).created_at)) {
                    SyncHHMemberRegistrationTable syncHHMemberRegistrationTable = new SyncHHMemberRegistrationTable(context);
                    List<AnswerFormData> list = new ArrayList<>();
                    try {
                        // The answer query also narrows by the individual id, so each header loads
                        // only one member's rows for the given project, site, village and form.
                        list.addAll(syncHHMemberRegistrationTable.getFormData(appSession.getUserId(), syncFormData.get(i).projectId,
                                syncFormData.get(i).site_id, syncFormData.get(i).village_id, syncFormData.get(i).formId, hhId, syncFormData.get(i).individualId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (list.size() > 0) {

                        for (int j = 0; j < list.size(); j++) {
                            AnswerFormData obj = new AnswerFormData();
                            obj = list.get(j);
                            // Same media and multi-field conversion as in syncHousehold, applied
                            // to the member's answers.
                            if (obj.question_type.equalsIgnoreCase("image")
                                    || obj.question_type.equalsIgnoreCase("audio")
                                    || obj.question_type.equalsIgnoreCase("signature")) {
                                try {
                                    Log.e("Image Ans::: ", obj.question_answer);
                                    obj.question_answer = CommonUtils.toBase64(obj.question_answer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    obj.question_answer = "";
                                }
                            } else if (obj.question_type.equalsIgnoreCase("video")
                                    || obj.question_type.equalsIgnoreCase("file")) {
                                try {
                                    obj.question_answer = CommonUtils.toBase64(obj.question_answer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (obj.question_type.equalsIgnoreCase("MultipleFields")) {
                                try {
                                    JsonArray jsonArray = new JsonParser().parse(list.get(j).question_answer).getAsJsonArray();

                                    for (int k = 0; k < jsonArray.size(); k++) {
                                        JsonObject jsonObject1;
                                        try {
                                            jsonObject1 = jsonArray.get(k).getAsJsonObject();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            String json = jsonArray.get(k).getAsString();
                                            Gson gson = new Gson();
                                            jsonObject1 = gson.fromJson(json, JsonObject.class);
                                        }
                                        AnswerForm answerForm = new AnswerForm();
                                        answerForm.question_id = jsonObject1.get("question_id").getAsString();
                                        answerForm.question_key = jsonObject1.get("question_key").getAsString();
                                        answerForm.question_title = jsonObject1.get("question_title").getAsString();
                                        answerForm.question_type = jsonObject1.get("question_type").getAsString();
                                        if (answerForm.question_type.equalsIgnoreCase("image")
                                                || answerForm.question_type.equalsIgnoreCase("audio")
                                                || answerForm.question_type.equalsIgnoreCase("signature")) {
                                            try {
                                                answerForm.question_answer = CommonUtils.toBase64(jsonObject1.get("question_answer").getAsString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                answerForm.question_answer = "";
                                            }
                                        } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                            try {
                                                answerForm.question_answer = CommonUtils.toBase64(jsonObject1.get("question_answer").getAsString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            answerForm.question_answer = jsonObject1.get("question_answer").getAsString();
                                        }

                                        list.get(j).multifield_answer.add(answerForm);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                obj.question_answer = obj.question_answer != null ? obj.question_answer : "";
                            }
                        }
                    }
                    if (list.size() > 0) {
                        message = "Syncing Householde Listing Form.." + (i + 1) + "/" + syncFormData.size();
                        try {
                            ((Activity) context).runOnUiThread(changeText);
                        } catch (Exception e) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(changeText);
                        }
                        // Offline members show the notice and add one to unsent, and created_at is
                        // left unchanged, so the next header is still compared with the last
                        // posted value.
                        if (CommonUtils.isOnline(context)) {
                            callApiHHMemberForm(list, syncFormData.get(i).projectId, syncFormData.get(i).site_id,
                                    syncFormData.get(i).village_id, syncFormData.get(i).hhId, syncFormData.get(i).individualId,
                                    syncFormData.get(i).formId, syncFormData.get(i).created_at, syncFormData.get(i).startDate,
                                    syncFormData.get(i).endDate);
                            // As in syncHousehold, remembered only after a post has been
                            // attempted.
                            createdAt = syncFormData.get(i).created_at;
                        } else {
                            showOfflineToast();
                            unsent++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds and posts the household creation request for one listing record. Besides the
     * converted answers, it adds the user-defined land parcel id, the village's location
     * hierarchy, session values and the household's ids row. Each lookup sits in its own try, so a
     * failing table only leaves its keys out of the body. On "200" it deletes the listing rows and
     * passes the server's household_id to updateUnSyncRecord.
     */
    private void callApiHHListingForm(List<AnswerFormData> list, String projectId, String site_id, String village_id,
                                      String hhId, String formId, String createdAt, String startDate, String endDate) {
        String responseData = "";
        JsonObject object = new JsonObject();
        object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        object.addProperty(ServiceConstant.PROJECT_ID, projectId);
        object.addProperty(ServiceConstant.FORM_ID, formId);
        object.addProperty("household_id", hhId);

        try {
            HHUserDefineHouseholdIdTable table = new HHUserDefineHouseholdIdTable(context);
            // The id the user defined for this household in this village is sent as
            // land_parcel_id. If the lookup throws, the key is absent from the body.
            String landParcelId = table.getUserDefineID(appSession.getUserId(), village_id, hhId);
            object.addProperty("land_parcel_id", landParcelId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        object.addProperty(ServiceConstant.LATITUDE, "58");
        object.addProperty(ServiceConstant.LONGITUDE, "77");

        // get country id, state id etc.
        try {
            HHVillageTable villageTable = new HHVillageTable(context);
            // When the village is found, its stored country, state, district, block, village and
            // site ids are sent. Otherwise only the passed site and village ids are sent, without
            // the higher levels. If the lookup throws, none of these keys are sent.
            HHVillageModel villageModel = villageTable.getSingleVillage(projectId, appSession.getUserId(), site_id, village_id);
            if (villageModel != null) {
                object.addProperty("country_id", villageModel.getCountryId());
                object.addProperty("state_id", villageModel.getStateId());
                object.addProperty("district_id", villageModel.getDistrictId());
                object.addProperty("block_id", villageModel.getBlockId());
                object.addProperty("village_id", villageModel.getVillageId());
                object.addProperty("site_id", villageModel.getSiteId());
            } else {
                object.addProperty("site_id", site_id);
                object.addProperty("village_id", village_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listing post is sent with status "1" and is_offline "1" in every case, with an empty
        // header value.
        object.addProperty(ServiceConstant.STATUS, "1");
        object.addProperty(ServiceConstant.LANGUAGE_ID, appSession.getUserLanguageId());
        object.addProperty("is_offline", "1");
        object.addProperty("header_value", "");
        object.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
        object.addProperty("created_on", createdAt);
        // Both timestamps are the record's creation time, whereas the other form posts in this
        // class stamp updated_on with the current time.
        object.addProperty("updated_on", createdAt);
        // sid_tab_id carries the local household id, the same value sent as household_id.
        object.addProperty("sid_tab_id", hhId);
        object.addProperty(ServiceConstant.USER_TYPE, appSession.getUserRoleName());

        object.add("household_detail", new Gson().toJsonTree(list));
        try {
            HHIdsTable hhTable = new HHIdsTable(context);
            // Adds the household's ids row for this village as household_case_data. Gson turns a
            // null model into JSON null rather than failing.
            HHListingModel.HHIds hhIds = hhTable.getSingleDetails(appSession.getUserId(), hhId, village_id);
            object.add("household_case_data", new Gson().toJsonTree(hhIds));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = AppConstant.getBaseUrl(context) + "api/Household/createHousehold";
        WebApiConnection connection = new WebApiConnection(context);
        // Same unsent accounting as in submitHHCommonApi: raised before the request and lowered
        // only on a parsed "200".
        unsent++;
        responseData = connection.getServiceResponse(url, object.toString(), "POST", false, "");
        Log.e(TAG, " Response " + responseData);
        if (responseData != null) {
            try {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(responseData, ApiResponse.class);
                if (response.responseCode.equalsIgnoreCase("200")) {
                    unsent--;
                    try {
                        SyncHHRegistrationFormTable hhRegistrationFormTable = new SyncHHRegistrationFormTable(context);
                        // The delete runs before the ids are rewritten, in the same try. If
                        // updateUnSyncRecord throws partway, the tables it already updated keep
                        // the new id.
                        hhRegistrationFormTable.deleteRecord(appSession.getUserId(), projectId, site_id, village_id, formId, hhId);
                        // From here on, the local tables refer to the server's id. That is why the
                        // common-form and member steps run after this one in doInBackground.
                        updateUnSyncRecord(response, hhId, projectId, site_id, village_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Replaces the local household id hhId with the server's response.household_id in each
     * household table that stores it, so later uploads in this run and later screens use the
     * server id. Most tables also match by user, project and village, some by user alone and one
     * by site. Argument order differs: some calls pass the old id first and others the new one,
     * following each table's method.
     */
    private void updateUnSyncRecord(ApiResponse response, String hhId, String projectId, String site_id, String village_id) {
        HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(context);
        availabilityConsentTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHCommonFormListTable commonFormListTable = new HHCommonFormListTable(context);
        commonFormListTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHContactInfoTable contactInfoTable = new HHContactInfoTable(context);
        contactInfoTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHIdsTable hhIdsTable = new HHIdsTable(context);
        // These two take the old id first and match by user only, not by project or village.
        hhIdsTable.updateHHId(hhId, response.household_id, appSession.getUserId());

        HHMemberIdsTable hhMemberIdsTable = new HHMemberIdsTable(context);
        hhMemberIdsTable.updateHHId(hhId, response.household_id, appSession.getUserId());

        HHListingTable hhListingTable = new HHListingTable(context);
        hhListingTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHMemberConsentTable hhMemberConsentTable = new HHMemberConsentTable(context);
        hhMemberConsentTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHScreeningTable hhScreeningTable = new HHScreeningTable(context);
        hhScreeningTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHMemberSecondaryConsentTable hhMemberSecondaryConsentTable = new HHMemberSecondaryConsentTable(context);
        // This table is keyed by site rather than project.
        hhMemberSecondaryConsentTable.updateHHID(response.household_id, hhId, appSession.getUserId(), site_id, village_id);

        HHMemberListingTable hhMemberListingTable = new HHMemberListingTable(context);
        hhMemberListingTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHSeroFormLisTable hhSeroFormLisTable = new HHSeroFormLisTable(context);
        // Old id first here, unlike the neighbouring calls.
        hhSeroFormLisTable.updateHHID(hhId, response.household_id, appSession.getUserId(), projectId, village_id);

        HHSeroGenerateTable hhSeroGenerateTable = new HHSeroGenerateTable(context);
        hhSeroGenerateTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHUserDefineHouseholdIdTable hhUserDefineHouseholdIdTable = new HHUserDefineHouseholdIdTable(context);
        hhUserDefineHouseholdIdTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHUserDefineMemberIdTable hhUserDefineMemberIdTable = new HHUserDefineMemberIdTable(context);
        hhUserDefineMemberIdTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);


        // The queued common-form, member-registration, sero and follow-up rows are rewritten too,
        // so syncHHCommonForm and the later steps send the server id when they read them in this
        // same run.
        SyncHHCommonFormTable syncHHCommonFormTable = new SyncHHCommonFormTable(context);
        syncHHCommonFormTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        SyncHHMemberRegistrationTable syncHHMemberRegistrationTable = new SyncHHMemberRegistrationTable(context);
        syncHHMemberRegistrationTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        SyncSeroFormTable syncSeroFormTable = new SyncSeroFormTable(context);
        syncSeroFormTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHFollowUpFormTable hhFollowUpFormTable = new HHFollowUpFormTable(context);
        hhFollowUpFormTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHFollowUpMemberListTable hhFollowUpMemberListTable = new HHFollowUpMemberListTable(context);
        hhFollowUpMemberListTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHFollowupStopTable hhFollowupStopTable = new HHFollowupStopTable(context);
        // Takes the user id first, then the old and new household ids.
        hhFollowupStopTable.updateHHID(appSession.getUserId(), hhId, response.household_id);

        HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(context);
        // Old id first, matched by user only.
        hhGenerateFollowUpTable.updateHHId(hhId, response.household_id, appSession.getUserId());

        SyncHHFollowupTable syncHHFollowupTable = new SyncHHFollowupTable(context);
        syncHHFollowupTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        HHViewDetailsTable hhViewDetailsTable = new HHViewDetailsTable(context);
        // The view-details tables also take the old id first and match by user only.
        hhViewDetailsTable.updateHHID(hhId, response.household_id, appSession.getUserId());

        HHMemberViewDetailsTable hhMemberViewDetailsTable = new HHMemberViewDetailsTable(context);
        hhMemberViewDetailsTable.updateHHID(hhId, response.household_id, appSession.getUserId());

        // Multi field
        MultifieldHhRegistionTable multifieldHhRegistionTable = new MultifieldHhRegistionTable(context);
        // The multi-field tables hold sub-answers keyed by household and get the same replacement,
        // matched by user, project and village.
        multifieldHhRegistionTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        MultiFieldMemberRegistrationTable multiFieldMemberRegistrationTable = new MultiFieldMemberRegistrationTable(context);
        multiFieldMemberRegistrationTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        MultifieldHHSeroFormTable multifieldHHSeroFormTable = new MultifieldHHSeroFormTable(context);
        multifieldHHSeroFormTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        MultifieldHHFollowupTable multifieldHHFollowupTable = new MultifieldHHFollowupTable(context);
        multifieldHHFollowupTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);

        MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable(context);
        multifieldHHCommonFormTable.updateHHID(response.household_id, hhId, appSession.getUserId(), projectId, village_id);
    }


    /**
     * Posts one member registration form. The body carries the household, site and village ids as
     * given, the individual id as sid_tab_id, the converted answers under individual_detail and
     * the member's ids row under individual_case_data. updated_on is formatted by
     * CommonUtils.getDateFormate from the current time in milliseconds, passed as a string. On
     * "200", updateUnSyncMemberRecord removes the queued row and copies the server's individual id
     * into the member tables.
     */
    private void callApiHHMemberForm(List<AnswerFormData> list, String projectId, String site_id, String village_id,
                                     String hhId, String individualId, String formId, String createdAt, String startDate, String endDate) {
        String responseData = "";
        JsonObject object = new JsonObject();
        object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        object.addProperty(ServiceConstant.PROJECT_ID, projectId);
        object.addProperty(ServiceConstant.FORM_ID, formId);
        object.addProperty("household_id", hhId);
        object.addProperty("site_id", site_id);
        object.addProperty("village_id", village_id);
        object.addProperty(ServiceConstant.STATUS, "1");
        object.addProperty("created_on", createdAt);
        object.addProperty("updated_on", CommonUtils.getDateFormate(System.currentTimeMillis() + ""));
        object.addProperty("sid_tab_id", individualId);
        object.add("individual_detail", new Gson().toJsonTree(list));

        try {
            HHMemberIdsTable hhMemberIdsTable = new HHMemberIdsTable(context);
            // The ids row is looked up by user, household, individual and village. If the lookup
            // throws, individual_case_data is left out.
            HHMemberListingModel.HHMemberIds ids = hhMemberIdsTable.getSingleDetails(appSession.getUserId(), hhId, individualId, village_id);
            object.add("individual_case_data", new Gson().toJsonTree(ids));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = AppConstant.getBaseUrl(context) + "api/Household/createIndividual";
        WebApiConnection connection = new WebApiConnection(context);
        // Raised before the request and lowered only when a "200" is parsed, as in the other
        // posts.
        unsent++;
        responseData = connection.getServiceResponse(url, object.toString(), "POST", false, "");
        Log.e(TAG, " Response " + responseData);
        if (responseData != null) {
            try {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(responseData, ApiResponse.class);
                if (response.responseCode.equalsIgnoreCase("200")) {
                    unsent--;
                    try {
                        // The rewrite has its own try, so if it fails the row stays counted as
                        // sent while any tables not yet updated keep the old id.
                        updateUnSyncMemberRecord(response, projectId, site_id, village_id, formId, hhId, individualId, createdAt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Deletes the posted member registration row first, then replaces the local individual id with
     * response.individual_id in each member-level table, matched by user and household. Each
     * update except the contact-info one passes the old id first. HHFollowupStopTable puts the
     * household id before the user id.
     */
    private void updateUnSyncMemberRecord(ApiResponse response, String projectId, String site_id, String village_id,
                                          String formId, String hhId, String individualId, String createdAt) {
        SyncHHMemberRegistrationTable syncHousehold = new SyncHHMemberRegistrationTable(context);
        // The delete matches user, project, form, creation time, individual, session role and
        // household, so only this one submission leaves the queue.
        syncHousehold.deleteRecord(appSession.getUserId(), projectId, formId, createdAt, individualId, appSession.getRoleId(), hhId);

        HHContactInfoTable contactInfoTable = new HHContactInfoTable(context);
        // New id first here; this is the only call that also matches project and village.
        contactInfoTable.updateMemberID(response.individual_id, individualId, hhId, appSession.getUserId(), projectId, village_id);

        HHMemberConsentTable hhMemberConsentTable = new HHMemberConsentTable(context);
        hhMemberConsentTable.updateIndividualID(individualId, response.individual_id, appSession.getUserId(), hhId);

        HHMemberSecondaryConsentTable hhMemberSecondaryConsentTable = new HHMemberSecondaryConsentTable(context);
        hhMemberSecondaryConsentTable.updateIndividualID(individualId, response.individual_id, appSession.getUserId(), hhId);

        HHMemberListingTable hhMemberListingTable = new HHMemberListingTable(context);
        hhMemberListingTable.updateIndividualID(individualId, response.individual_id, appSession.getUserId(), hhId);

        HHSeroFormLisTable hhSeroFormLisTable = new HHSeroFormLisTable(context);
        hhSeroFormLisTable.updateIndividualId(individualId, response.individual_id, appSession.getUserId(), hhId);

        HHSeroGenerateTable hhSeroGenerateTable = new HHSeroGenerateTable(context);
        hhSeroGenerateTable.updateIndividualID(individualId, response.individual_id, appSession.getUserId(), hhId);

        HHUserDefineMemberIdTable hhUserDefineMemberIdTable = new HHUserDefineMemberIdTable(context);
        hhUserDefineMemberIdTable.updateIndividualID(individualId, response.individual_id, appSession.getUserId(), hhId);

        SyncHHMemberRegistrationTable syncHHMemberRegistrationTable = new SyncHHMemberRegistrationTable(context);
        // The member registration queue itself is rewritten, so rows of this member still queued
        // carry the server id from now on.
        syncHHMemberRegistrationTable.updateStakeHolderId(individualId, response.individual_id, appSession.getUserId(), hhId);

        SyncSeroFormTable syncSeroFormTable = new SyncSeroFormTable(context);
        // The sero and follow-up queues are updated here, before syncSeroData and
        // syncFollowUpFormTwo read them later in doInBackground.
        syncSeroFormTable.updateStakeHolderId(individualId, response.individual_id, appSession.getUserId(), hhId);

        MultiFieldMemberRegistrationTable multiFieldMemberRegistrationTable = new MultiFieldMemberRegistrationTable(context);
        multiFieldMemberRegistrationTable.updateIndividualId(individualId, response.individual_id, appSession.getUserId(), hhId);

        MultifieldHHSeroFormTable multifieldHHSeroFormTable = new MultifieldHHSeroFormTable(context);
        multifieldHHSeroFormTable.updateIndividualId(individualId, response.individual_id, appSession.getUserId(), hhId);

        MultifieldHHFollowupTable multifieldHHFollowupTable = new MultifieldHHFollowupTable(context);
        multifieldHHFollowupTable.updateIndividualId(individualId, response.individual_id, appSession.getUserId(), hhId);

        HHFollowUpFormTable hhFollowUpFormTable = new HHFollowUpFormTable(context);
        hhFollowUpFormTable.updateIndividualId(individualId, response.individual_id, appSession.getUserId(), hhId);

        HHFollowUpMemberListTable hhFollowUpMemberListTable = new HHFollowUpMemberListTable(context);
        hhFollowUpMemberListTable.updateIndividualId(individualId, response.individual_id, appSession.getUserId(), hhId);

        HHFollowupStopTable hhFollowupStopTable = new HHFollowupStopTable(context);
        hhFollowupStopTable.updateIndividualId(individualId, response.individual_id, hhId, appSession.getUserId());

        HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(context);
        hhGenerateFollowUpTable.updateIndividualId(individualId, response.individual_id, appSession.getUserId(), hhId);

        SyncHHFollowupTable syncHHFollowupTable = new SyncHHFollowupTable(context);
        syncHHFollowupTable.updateStakeHolderId(individualId, response.individual_id, appSession.getUserId(), hhId);

        HHMemberIdsTable hhMemberIdsTable = new HHMemberIdsTable(context);
        // The member ids table is updated too, so later case-data lookups by the server id find
        // this row.
        hhMemberIdsTable.updateIndividualId(individualId, response.individual_id, appSession.getUserId(), hhId);

        HHMemberViewDetailsTable hhMemberViewDetailsTable = new HHMemberViewDetailsTable(context);
        hhMemberViewDetailsTable.updateIndividualID(individualId, response.individual_id, appSession.getUserId(), hhId);
    }


    // sero form api
    private void syncSeroData() {
        // Sends sero survey forms. Headers come from SyncSeroFormTable for the user and role. Only
        // headers whose individualId is at most 10 characters long are kept. Each kept header
        // loads its answers, gets the media and multi-field conversion, and is posted through
        // callToApiSeroFormData when its fillStatus is completed or incomplete, ignoring case.
        ArrayList<CommonSyncFormData> tempSeroData = new ArrayList<>();
        try {
            tempSeroData
                    .addAll(new SyncSeroFormTable(context).getAllData(appSession.getUserId(), appSession.getRoleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<CommonSyncFormData> seroFormData = new ArrayList<>();
        if (tempSeroData.size() > 0) {
            for (int i = 0; i < tempSeroData.size(); i++) {

                // The length limit is inclusive here: an individualId of exactly 10 characters is
                // kept, whereas syncFollowUpFormTwo and syncHHCommonForm need fewer than 10.
                if (tempSeroData.get(i).individualId.length() <= 10 && !seroFormData.contains(tempSeroData.get(i).individualId)) {
                    seroFormData.add(tempSeroData.get(i));
                }
            }
        }

        if (seroFormData.size() > 0) {
            for (int i = 0; i < seroFormData.size(); i++) {
                List<AnswerFormData> list = new ArrayList<>();
                SyncSeroFormTable syncSeroFormTable = new SyncSeroFormTable(context);
                // Answers are matched by user, individual, project, form, role, end date,
                // household, generate id and creation time. There is no try of its own here, so an
                // exception ends the step and doInBackground counts one unsent.
                list.addAll(syncSeroFormTable.getFormDataUsingStackHolderId(appSession.getUserId(), seroFormData.get(i).individualId,
                        seroFormData.get(i).projectId, seroFormData.get(i).formId, appSession.getRoleId(),
                        seroFormData.get(i).endDate, seroFormData.get(i).hhId, seroFormData.get(i).generateId,
                        seroFormData.get(i).created_at));
                if (list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        AnswerFormData obj = new AnswerFormData();
                        obj = list.get(j);
                        // Same conversion rules as the household steps: media becomes Base64,
                        // failed image, audio or signature answers become empty, and other plain
                        // answers lose any null.
                        if (obj.question_type.equalsIgnoreCase("image")
                                || obj.question_type.equalsIgnoreCase("audio")
                                || obj.question_type.equalsIgnoreCase("signature")) {
                            try {
                                obj.question_answer = CommonUtils.toBase64(obj.question_answer);
                            } catch (Exception e) {
                                e.printStackTrace();
                                obj.question_answer = "";
                            }
                        } else if (obj.question_type.equalsIgnoreCase("video")
                                || obj.question_type.equalsIgnoreCase("file")) {
                            try {
                                obj.question_answer = CommonUtils.toBase64(obj.question_answer);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (obj.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {
                                JsonArray jsonArray = new JsonParser().parse(list.get(j).question_answer).getAsJsonArray();

                                for (int k = 0; k < jsonArray.size(); k++) {
                                    JsonObject jsonObject1;
                                    try {
                                        jsonObject1 = jsonArray.get(k).getAsJsonObject();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        String json = jsonArray.get(k).getAsString();
                                        Gson gson = new Gson();
                                        jsonObject1 = gson.fromJson(json, JsonObject.class);
                                    }
                                    AnswerForm answerForm = new AnswerForm();
                                    answerForm.question_id = jsonObject1.get("question_id").getAsString();
                                    answerForm.question_key = jsonObject1.get("question_key").getAsString();
                                    answerForm.question_title = jsonObject1.get("question_title").getAsString();
                                    answerForm.question_type = jsonObject1.get("question_type").getAsString();
                                    if (answerForm.question_type.equalsIgnoreCase("image")
                                            || answerForm.question_type.equalsIgnoreCase("audio")
                                            || answerForm.question_type.equalsIgnoreCase("signature")) {
                                        try {
                                            answerForm.question_answer = CommonUtils.toBase64(jsonObject1.get("question_answer").getAsString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            answerForm.question_answer = "";
                                        }
                                    } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                        try {
                                            answerForm.question_answer = CommonUtils.toBase64(jsonObject1.get("question_answer").getAsString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        answerForm.question_answer = jsonObject1.get("question_answer").getAsString();
                                    }

                                    list.get(j).multifield_answer.add(answerForm);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            obj.question_answer = obj.question_answer != null ? obj.question_answer : "";
                        }
                    }
                }

                // Rows with a null or any other fill status are not posted and not counted in
                // unsent.
                if (list.size() > 0 && seroFormData.get(i).fillStatus != null
                        && (seroFormData.get(i).fillStatus.equalsIgnoreCase("completed")
                        || seroFormData.get(i).fillStatus.equalsIgnoreCase("incomplete"))) {
                    message = "Syncing Sero Form..";
                    try {
                        ((Activity) context).runOnUiThread(changeText);
                    } catch (Exception e) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(changeText);
                    }
                    // Offline sero forms show the notice, add one to unsent and stay queued.
                    if (CommonUtils.isOnline(context)) {
                        callToApiSeroFormData(list, seroFormData.get(i).projectId, seroFormData.get(i).formId,
                                seroFormData.get(i).roleId, seroFormData.get(i).created_at,
                                seroFormData.get(i).hhId, seroFormData.get(i).generateId,
                                seroFormData.get(i).individualId, seroFormData.get(i).fillStatus, seroFormData.get(i).latitude,
                                seroFormData.get(i).longitude, seroFormData.get(i).startDate, seroFormData.get(i).endDate,
                                seroFormData.get(i).site_id, seroFormData.get(i).village_id);
                    } else {
                        showOfflineToast();
                        unsent++;
                    }
                }
            }
        }
    }

    /**
     * Posts one sero survey form, including the household, generate and individual ids, and
     * deletes the queued row on "200". The status is "2" for "partially", ignoring case, and "1"
     * otherwise. updated_on is the current time in whole seconds: dividing milliseconds by 1000
     * drops the remainder, so 5,432 ms would give "5".
     */
    private void callToApiSeroFormData(List<AnswerFormData> list, String projectId, String formId, String roleId,
                                       String createdAt, String hhId, String generateId, String indiId, String fillStatus,
                                       String latitude, String longitude, String startDate, String endDate, String siteID, String villageID) {
        String responseData = "";
        JsonObject object = new JsonObject();
        object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        object.addProperty(ServiceConstant.PROJECT_ID, projectId);
        object.addProperty("site_id", siteID);
        object.addProperty("village_id", villageID);
        object.addProperty("household_id", hhId);
        object.addProperty(ServiceConstant.GENERATE_ID, generateId);
        object.addProperty("individual_id", indiId);
        object.addProperty(ServiceConstant.FORM_ID, formId);
        object.addProperty(ServiceConstant.STATUS, fillStatus.equalsIgnoreCase("partially") ? "2" : "1");
        object.addProperty("created_on", createdAt);
        object.addProperty("updated_on", System.currentTimeMillis() / 1000 + "");
        object.add("sero_detail", new Gson().toJsonTree(list));

        String url = AppConstant.getBaseUrl(context) + "api/Household/save_sero_survey";
        WebApiConnection connection = new WebApiConnection(context);
        unsent++;
        responseData = connection.getServiceResponse(url, object.toString(), "POST", false, "");
        Log.e(TAG, " Response " + responseData);
        if (responseData != null) {
            try {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(responseData, ApiResponse.class);
                if (response.responseCode.equalsIgnoreCase("200")) {
                    unsent--;
                    // The delete also matches the creation time besides user, project, form,
                    // individual, role, household and generate id, so only this exact submission
                    // is removed.
                    new SyncSeroFormTable(context).deleteRecordCreateAt(appSession.getUserId(), projectId, formId, indiId,
                            appSession.getRoleId(), hhId, generateId, createdAt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts every contact-info row the table reports as pending, one request per row. There is no
     * connectivity check or progress text in this step, and a null list would throw, which
     * doInBackground counts as one unsent.
     */
    private void syncContactInfoData() {
        HHContactInfoTable table = new HHContactInfoTable(context);
        List<HHContactInfoModel> list = table.getContactInfoSync(appSession.getUserId());
        for (HHContactInfoModel model : list) {
            apiCallToSyncContactInfoData(model);
        }
    }

    /**
     * Sends a row's person and respondent names and the names and numbers of up to three contacts,
     * keyed by the ids stored in the row itself. On "200" the row is marked synced by user,
     * village, household and individual rather than deleted.
     */
    private void apiCallToSyncContactInfoData(HHContactInfoModel model) {
        JsonObject object = new JsonObject();
        object.addProperty(ServiceConstant.USER_ID, model.getUserId());
        object.addProperty(ServiceConstant.PROJECT_ID, model.getProjectId());
        object.addProperty("site_id", model.getSiteId());
        object.addProperty("village_id", model.getVillageId());
        object.addProperty("household_id", model.getHhId());
        object.addProperty("individual_id", model.getIndividualId());
        object.addProperty("person_name", model.getPersonName());
        object.addProperty("respondent_name", model.getRespondentName());
        object.addProperty("respondent_relation", model.getRespondentRelation());
        object.addProperty("primary_cname", model.getPrimaryName());
        object.addProperty("primary_cland", model.getPrimaryLand());
        object.addProperty("primary_cmobile", model.getPrimaryMobile());
        object.addProperty("secondary_cname", model.getSecondaryName());
        object.addProperty("secondary_cmobile", model.getSecondaryMobile());
        object.addProperty("tertiary_cname", model.getTertiaryName());
        object.addProperty("tertiary_cmobile", model.getTertiaryMobile());
        object.addProperty(ServiceConstant.CREATED_AT, model.getCreatedAt());

        String url = AppConstant.getBaseUrl(context) + "api/Household/save_contact_data";
        WebApiConnection connection = new WebApiConnection(context);
        // Raised before the request and lowered only on a parsed "200". A null or failed response
        // leaves the row pending for the next sync.
        unsent++;
        String res = connection.getServiceResponse(url, object.toString(), "POST", false, "");
        if (res != null) {
            try {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(res, ApiResponse.class);
                if (response.responseCode.equalsIgnoreCase("200")) {
                    unsent--;
                    HHContactInfoTable table = new HHContactInfoTable(context);
                    table.updateIsSync(appSession.getUserId(), model.getVillageId(),
                            model.getHhId(), model.getIndividualId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes generated follow-up data for every project id CollectorProjectActivityTable
     * returns for the user and role, one request per project. A null list does nothing.
     */
    private void getGeneratedData() {
        CollectorProjectActivityTable activityTable = new CollectorProjectActivityTable(context);
        List<String> activityList = activityTable.getAllProjectIds(appSession.getUserId(), appSession.getRoleId());
        if (activityList != null) {
            for (String projectId : activityList) {
                getGeneratedFollowupData(projectId);

            }
        }
    }

    /**
     * Downloads the server's generated follow-up data for one project. Only on "200" is the local
     * table cleared for that user and project and refilled from generate_data, so a failed request
     * keeps the old rows. This read step never changes unsent itself. Because the clear removes
     * every row of the project, doInBackground runs it after syncGenerateFollowUp and
     * syncFollowUpFormTwo have posted the local rows.
     */
    private void getGeneratedFollowupData(String projectId) {
        JsonObject object = new JsonObject();
        object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        object.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
        object.addProperty(ServiceConstant.PROJECT_ID, projectId);

        String url = AppConstant.getBaseUrl(context) + "api/Household/get_all_individual_followup_generate_data";
        WebApiConnection connection = new WebApiConnection(context);
        String res = connection.getServiceResponse(url, object.toString(), "POST", false,
                "");
        if (res != null) {
            try {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(res, ApiResponse.class);
                if (response.responseCode.equalsIgnoreCase("200")) {
                    HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(context);
                    // Delete then insert: if insertTable throws after the delete, the project is
                    // left without generated rows until the next successful refresh.
                    followUpTable.deleteAll(appSession.getUserId(), projectId);
                    followUpTable.insertTable(response.generate_data, appSession.getUserId(), projectId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends individual follow-up forms, following the same flow as syncSeroData. Headers from
     * SyncHHFollowupTable whose individualId is shorter than 10 characters are kept. Their answers
     * are loaded by user, individual, project, form, role and generate id, converted, and posted
     * through submitFollowUpAPI when fillStatus is completed or incomplete.
     */
    private void syncFollowUpFormTwo() {
        ArrayList<CommonSyncFormData> tempSeroData = new ArrayList<>();
        try {
            tempSeroData.addAll(new SyncHHFollowupTable(context).getAllData(appSession.getUserId(),
                    appSession.getRoleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<String> stackholder_ids = new ArrayList<>();
        ArrayList<CommonSyncFormData> seroFormData = new ArrayList<>();
        if (tempSeroData.size() > 0) {
            for (int i = 0; i < tempSeroData.size(); i++) {

                // For example, a 9-character individualId is kept, while a 10-character one stays
                // queued and is not counted in unsent.
                if (tempSeroData.get(i).individualId.length() < 10 && !seroFormData.contains(tempSeroData.get(i).individualId)) {
                    stackholder_ids.add(tempSeroData.get(i).individualId);
                    seroFormData.add(tempSeroData.get(i));
                }
            }
        }

        if (seroFormData.size() > 0) {
            for (int i = 0; i < seroFormData.size(); i++) {
                List<AnswerFormData> list = new ArrayList<>();
                SyncHHFollowupTable syncHHFollowupTable = new SyncHHFollowupTable(context);
                // No try of its own, so an exception while loading answers ends the step and
                // doInBackground counts one unsent.
                list.addAll(syncHHFollowupTable.getFormDataUsingStackHolderId(appSession.getUserId(), seroFormData.get(i).individualId,
                        seroFormData.get(i).projectId, seroFormData.get(i).formId, appSession.getRoleId(), seroFormData.get(i).generateId));

                if (list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        AnswerFormData obj = new AnswerFormData();
                        obj = list.get(j);
                        // Same media and multi-field conversion as in the other form steps.
                        if (obj.question_type.equalsIgnoreCase("image")
                                || obj.question_type.equalsIgnoreCase("audio")
                                || obj.question_type.equalsIgnoreCase("signature")) {
                            try {
                                obj.question_answer = CommonUtils.toBase64(obj.question_answer);
                            } catch (Exception e) {
                                e.printStackTrace();
                                obj.question_answer = "";
                            }
                        } else if (obj.question_type.equalsIgnoreCase("video")
                                || obj.question_type.equalsIgnoreCase("file")) {
                            try {
                                obj.question_answer = CommonUtils.toBase64(obj.question_answer);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (obj.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {
                                JsonArray jsonArray = new JsonParser().parse(list.get(j).question_answer).getAsJsonArray();

                                for (int k = 0; k < jsonArray.size(); k++) {
                                    JsonObject jsonObject1;
                                    try {
                                        jsonObject1 = jsonArray.get(k).getAsJsonObject();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        String json = jsonArray.get(k).getAsString();
                                        Gson gson = new Gson();
                                        jsonObject1 = gson.fromJson(json, JsonObject.class);
                                    }
                                    AnswerForm answerForm = new AnswerForm();
                                    answerForm.question_id = jsonObject1.get("question_id").getAsString();
                                    answerForm.question_key = jsonObject1.get("question_key").getAsString();
                                    answerForm.question_title = jsonObject1.get("question_title").getAsString();
                                    answerForm.question_type = jsonObject1.get("question_type").getAsString();
                                    if (answerForm.question_type.equalsIgnoreCase("image")
                                            || answerForm.question_type.equalsIgnoreCase("audio")
                                            || answerForm.question_type.equalsIgnoreCase("signature")) {
                                        try {
                                            answerForm.question_answer = CommonUtils.toBase64(jsonObject1.get("question_answer").getAsString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            answerForm.question_answer = "";
                                        }
                                    } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                        try {
                                            answerForm.question_answer = CommonUtils.toBase64(jsonObject1.get("question_answer").getAsString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        answerForm.question_answer = jsonObject1.get("question_answer").getAsString();
                                    }
                                    list.get(j).multifield_answer.add(answerForm);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            obj.question_answer = obj.question_answer != null ? obj.question_answer : "";
                        }
                    }
                }

                // Only completed or incomplete follow-ups are posted. Other statuses stay in the
                // queue.
                if (list.size() > 0 && seroFormData.get(i).fillStatus != null
                        && (seroFormData.get(i).fillStatus.equalsIgnoreCase("completed")
                        || seroFormData.get(i).fillStatus.equalsIgnoreCase("incomplete"))) {
                    message = "Syncing FollowUp Form..";
                    try {
                        ((Activity) context).runOnUiThread(changeText);
                    } catch (Exception e) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(changeText);
                    }
                    // Offline follow-ups show the notice and add one to unsent.
                    if (CommonUtils.isOnline(context)) {
                        submitFollowUpAPI(list, seroFormData.get(i).projectId, seroFormData.get(i).formId,
                                seroFormData.get(i).roleId, seroFormData.get(i).created_at, seroFormData.get(i).hhId,
                                seroFormData.get(i).individualId, seroFormData.get(i).generateId, seroFormData.get(i).fillStatus,
                                seroFormData.get(i).latitude, seroFormData.get(i).longitude, seroFormData.get(i).startDate,
                                seroFormData.get(i).endDate, seroFormData.get(i).site_id, seroFormData.get(i).village_id);
                    } else {
                        showOfflineToast();
                        unsent++;
                    }
                }
            }
        }
    }

    /**
     * Posts one follow-up form. status is "2" for "partially", ignoring case, and "1" otherwise.
     * updated_on is the current time from CommonUtils.getDateFormatSecond, and the answers go
     * under followup_detail. On "200" the queued row is deleted by user, project, form, createdAt,
     * generate id and role, and the raw response is written to the Logger record.
     */
    private void submitFollowUpAPI(List<AnswerFormData> answerFormData, String projectId, String formId,
                                   String rollId, String createdAt, String hhId, String indiId, String generateId,
                                   String freeStatus, String latitude, String longitude, String startDate,
                                   String endDate, String siteId, String villageID) {
        String responseData = "";
        JsonObject object = new JsonObject();
        object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        object.addProperty(ServiceConstant.PROJECT_ID, projectId);
        object.addProperty(ServiceConstant.FORM_ID, formId);
        object.addProperty("household_id", hhId);
        object.addProperty("individual_id", indiId);
        object.addProperty("site_id", siteId);
        object.addProperty(ServiceConstant.GENERATE_ID, generateId);
        object.addProperty(ServiceConstant.STATUS, freeStatus.equalsIgnoreCase("partially") ? "2" : "1");
        object.addProperty("created_on", createdAt);
        object.addProperty("updated_on", CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
        object.add("followup_detail", new Gson().toJsonTree(answerFormData));

        String url = AppConstant.getBaseUrl(context) + "api/Household/save_individual_followup_data";
        WebApiConnection connection = new WebApiConnection(context);
        unsent++;
        // Passing a JsonObject through Gson.toJsonTree yields an equivalent tree, so the request
        // text is the same as object.toString().
        responseData = connection.getServiceResponse(url, new Gson().toJsonTree(object).toString(), "POST", false, "");
        Log.e(TAG, " Response " + responseData);
        // Without braces the if governs the whole try statement, so nothing is parsed for a null
        // response.
        if (responseData != null)
            try {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(responseData, ApiResponse.class);
                // Gson returns null for a body that is empty or JSON null. This check stops that
                // case before responseCode is read.
                if (response != null) {
                    if (response.responseCode.equalsIgnoreCase("200")) {
                        unsent--;
                        new SyncHHFollowupTable(context).deleteRecord(appSession.getUserId(), projectId, formId, createdAt, generateId,
                                appSession.getRoleId());
                        Logger.addRecordToLog("Response submitStudyReportAPI" + responseData);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Parse and delete failures are also written to the Logger record, not only
                // printed.
                Logger.addRecordToLog("Exception submitStudyReportAPI:" + e.getMessage());
            }
    }

    /**
     * Posts every locally generated follow-up row, grouped by household id. It runs before
     * syncFollowUpFormTwo because apiSubmitGenerateFollowUp writes the server's generate id into
     * the follow-up queue that step reads.
     */
    private void syncGenerateFollowUp() {
        HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(context);
        List<String> hhIDS = table.getAllHHID(appSession.getUserId());
        if (hhIDS != null && hhIDS.size() > 0) {
            for (String hhId : hhIDS) {
                List<HHGenerateFollowUpModel> followUpModels = table.getGenerateFollowUpByHHID(appSession.getUserId(), hhId);
                if (followUpModels != null && followUpModels.size() > 0) {
                    for (HHGenerateFollowUpModel model : followUpModels) {
                        apiSubmitGenerateFollowUp(model);
                    }
                }
            }
        }
    }

    /**
     * Posts every home-visit form row for the user, with its count and contact outcome answers. On
     * "200" the row is marked synced, matched by user, household and individual. The progress text
     * is set once for the whole step, not per row.
     */
    private void syncHomeVisitFormData() {
        message = "Syncing Home visit form data..";
        try {
            ((Activity) context).runOnUiThread(changeText);
        } catch (Exception e) {
            e.printStackTrace();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(changeText);
        }
        HomeVisitFormTable table = new HomeVisitFormTable(context);
        // A null list sends nothing. Rows are not checked for connectivity first, so offline
        // requests count as unsent through the usual raise-before-post rule.
        List<HomeVisitFormModel> formModelList = table.getAllData(appSession.getUserId());
        if (formModelList != null) {
            for (HomeVisitFormModel model : formModelList) {
                JsonObject object = new JsonObject();
                object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
                object.addProperty("count", model.getCount());
                object.addProperty(ServiceConstant.PROJECT_ID, model.getProjectId());
                object.addProperty("site_id", model.getSiteId());
                object.addProperty("village_id", model.getVillageId());
                object.addProperty("hh_id", model.getHhId());
                object.addProperty("individual_id", model.getIndividualId());
                object.addProperty("q_is_contact", model.getIsContact());
                object.addProperty("q_contact_no_reason", model.getContactNoReason());
                object.addProperty("q_result_home_visit", model.getResultHomeVisit());
                object.addProperty("q_contact_established", model.getContactEstablished());
                object.addProperty("q_state_reason", model.getStateReason());
                object.addProperty(ServiceConstant.CREATED_AT, model.getCreatedAt());

                String url = AppConstant.getBaseUrl(context) + "api/Household/add_home_visit_data";
                WebApiConnection connection = new WebApiConnection(context);
                // Raised before the request and lowered only on a parsed "200".
                unsent++;
                String res = connection.getServiceResponse(url, object.toString(), "POST",
                        false, "");
                if (res != null) {
                    try {
                        Gson gson = new Gson();
                        ApiResponse response = gson.fromJson(res, ApiResponse.class);
                        if (response.responseCode.equalsIgnoreCase("200")) {
                            unsent--;
                            // The row is flagged synced with "1" rather than deleted, so it stays
                            // available locally.
                            new HomeVisitFormTable(context)
                                    .updateIsSynced(appSession.getUserId(), model.getHhId(), model.getIndividualId(),
                                            "1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Asks the server to assign a generate id to one locally generated follow-up, and returns that
     * id, or null when the request does not succeed. The local id model.generateId is then
     * replaced by the server id in three places: the generated rows, the rows that refer to it as
     * a reference, and the queued follow-up forms. Each replacement has its own try, so one
     * failure does not stop the others.
     */
    private String apiSubmitGenerateFollowUp(HHGenerateFollowUpModel model) {
        String generateId = null;
        JsonObject object = new JsonObject();
        object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        object.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
        object.addProperty(ServiceConstant.PROJECT_ID, model.project_id);
        object.addProperty("site_id", model.site_id);
        object.addProperty("village_id", model.village_id);
        object.addProperty("household_id", model.household_id);
        object.addProperty("count_no", model.count_no);
        object.addProperty("individual_id", model.individual_id);
        object.addProperty(ServiceConstant.FORM_ID, model.form_id);
        object.addProperty(ServiceConstant.STATUS, model.status);
        // A null header value is sent as an empty string rather than null.
        object.addProperty("header_value", model.headerValue != null ? model.headerValue : "");
        object.addProperty("reference_form_id", model.reference_form_id);
        object.addProperty("reference_question_id", model.reference_question_id);
        object.addProperty("is_offline", "1");
        object.addProperty("start_date", model.start_date);
        object.addProperty("end_date", model.end_date);

        WebApiConnection apiConnection = new WebApiConnection(context);
        String url = AppConstant.getBaseUrl(context) + "api/Household/add_generate_id_for_individual_followup";
        Log.e(TAG, "Request: " + new Gson().toJsonTree(object).toString());
        // Counted before the request and lowered only on a "200", as in the other posts.
        unsent++;
        String response = apiConnection.getServiceResponse(url, new Gson().toJsonTree(object).toString(), "POST", false,
                "");
        Log.e(TAG, " Response " + response);
        if (response != null) {
            try {
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);
                // Gson returns null for an empty or JSON-null body. That case leaves unsent raised
                // and the result null.
                if (apiResponse != null) {
                    if (apiResponse.responseCode.equalsIgnoreCase("200")) {
                        unsent--;
                        generateId = apiResponse.generate_id;
                        try {
                            HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(context);
                            table.updateGenerateId(model.generateId, apiResponse.generate_id,
                                    appSession.getUserId(), model.household_id, model.individual_id);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(context);
                            followUpTable.updateReferenceId(model.generateId, apiResponse.generate_id, appSession.getUserId(),
                                    model.household_id, model.individual_id);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            SyncHHFollowupTable followupTableNew = new SyncHHFollowupTable(context);
                            followupTableNew.updateGenerateId(model.generateId, apiResponse.generate_id, appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.addRecordToLog("Exception Approve StackHolder " + e.toString());
            }
        }
        return generateId;
    }

    /**
     * Posts every household availability-consent row with sync status 0 and, on "200", sets that
     * household's status to 1 so it is not sent again. Rows are read and updated through the same
     * table instance.
     */
    private void syncHouseholdAvailabilityData() {
        HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(context);
        List<HHAvailabilityConsentModel> consents = availabilityConsentTable.getAllOfflineData(appSession.getUserId(), 0);
        if (consents != null) {
            for (HHAvailabilityConsentModel model : consents) {
                JsonObject object = new JsonObject();
                object.addProperty(ServiceConstant.USER_ID, model.getUserId());
                object.addProperty(ServiceConstant.PROJECT_ID, model.getProjectId());
                object.addProperty("site_id", model.getSiteId());
                object.addProperty("village_id", model.getVillageId());
                object.addProperty("household_id", model.getHhId());
                // The status sent is the household's status at the time of the visit, taken from
                // the model.
                object.addProperty(ServiceConstant.STATUS, model.getStatusHHAtTime());
                object.addProperty("reason_revisit", model.getReasonRevisit());
                object.addProperty("date_revisit", model.getDateRevisit());
                object.addProperty("reason_refusal", model.getReasonRefusal());
                object.addProperty("any_symptom", model.getAnySymptom());
                object.addProperty("team_above_hundred_four", model.getTempAboveHundredFour());
                object.addProperty("covid_past_one_month", model.getCovidPastOneMonth());
                object.addProperty(ServiceConstant.CREATED_AT, model.getCreatedAt());

                String url = AppConstant.getBaseUrl(context) + "api/Household/save_household_availability_consent";
                WebApiConnection connection = new WebApiConnection(context);
                unsent++;
                String res = connection.getServiceResponse(url, object.toString(), "POST",
                        false, "");
                Log.e(TAG, " Response " + res);
                if (res != null) {
                    try {
                        Gson gson = new Gson();
                        ApiResponse response = gson.fromJson(res, ApiResponse.class);
                        if (response.responseCode.equalsIgnoreCase("200")) {
                            unsent--;
                            // Updated by user and household only, so every availability row of
                            // that household is marked, not just this one.
                            availabilityConsentTable.updateIsSyncStatus(appSession.getUserId(), model.getHhId(), 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same flow as syncHouseholdAvailabilityData, but rows come from HHScreeningTable, go to the
     * screening endpoint and are marked synced there. The model type is shared with the
     * availability step.
     */
    private void syncHouseholdScreeningData() {
        HHScreeningTable screeningTable = new HHScreeningTable(context);
        List<HHAvailabilityConsentModel> consents = screeningTable.getAllOfflineData(appSession.getUserId(), 0);
        if (consents != null) {
            for (HHAvailabilityConsentModel model : consents) {
                JsonObject object = new JsonObject();
                object.addProperty(ServiceConstant.USER_ID, model.getUserId());
                object.addProperty(ServiceConstant.PROJECT_ID, model.getProjectId());
                object.addProperty("site_id", model.getSiteId());
                object.addProperty("village_id", model.getVillageId());
                object.addProperty("household_id", model.getHhId());
                object.addProperty(ServiceConstant.STATUS, model.getStatusHHAtTime());
                object.addProperty("reason_revisit", model.getReasonRevisit());
                object.addProperty("date_revisit", model.getDateRevisit());
                object.addProperty("reason_refusal", model.getReasonRefusal());
                object.addProperty("any_symptom", model.getAnySymptom());
                object.addProperty("covid_past_one_month", model.getCovidPastOneMonth());
                object.addProperty("team_above_hundred_four", model.getTempAboveHundredFour());
                object.addProperty(ServiceConstant.CREATED_AT, model.getCreatedAt());

                String url = AppConstant.getBaseUrl(context) + "api/Household/save_household_screening";
                WebApiConnection connection = new WebApiConnection(context);
                unsent++;
                String res = connection.getServiceResponse(url, object.toString(), "POST",
                        false, "");
                Log.e(TAG, " Response " + res);
                if (res != null) {
                    try {
                        Gson gson = new Gson();
                        ApiResponse response = gson.fromJson(res, ApiResponse.class);
                        if (response.responseCode.equalsIgnoreCase("200")) {
                            unsent--;
                            // Marked synced by user and household, like the availability rows.
                            screeningTable.updateIsSyncedStatus(appSession.getUserId(), model.getHhId(), 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Posts each individual availability row from HHMemberSecondaryConsentTable with sync status
     * 0. The signed image is read from its stored path and sent as Base64 by
     * CommonUtils.convertPathToBase64. On "200" the row is marked synced by user, household and
     * individual.
     */
    private void syncIndividualAvailabilityData() {
        HHMemberSecondaryConsentTable availabilityConsentTable = new HHMemberSecondaryConsentTable(context);
        List<HHMemberConsentModel> availabilityConsentModels = availabilityConsentTable.getAllDataSyncStatus(appSession.getUserId(), 0);
        if (availabilityConsentModels != null) {
            for (HHMemberConsentModel model : availabilityConsentModels) {
                JsonObject object = new JsonObject();
                object.addProperty(ServiceConstant.USER_ID, model.getUserId());
                object.addProperty(ServiceConstant.PROJECT_ID, model.getProjectId());
                object.addProperty("site_id", model.getSiteID());
                object.addProperty("village_id", model.getVillageId());
                object.addProperty("household_id", model.getHhId());
                object.addProperty("individual_id", model.getIndividualId());
                object.addProperty(ServiceConstant.STATUS, model.getStatusHH());
                object.addProperty("reason_revisit", model.getReasonRevisit());
                object.addProperty("date_revisit", model.getDateRevisit());
                object.addProperty("is_eligible", model.getIsEligible());
                object.addProperty("ineligible_reason", model.getIneligibleReason());
                object.addProperty("consent_signed", model.getConsentSigned());
                // The file is read during body building, before the network call, so a large
                // signature makes the request body larger rather than causing a separate upload.
                object.addProperty("signed_image", CommonUtils.convertPathToBase64(model.getSignedImage()));
                object.addProperty("reason_refusal", model.getReasonRefusal());
                object.addProperty(ServiceConstant.CREATED_AT, model.getCreatedAt());

                String url = AppConstant.getBaseUrl(context) + "api/Household/save_individual_availability";
                WebApiConnection connection = new WebApiConnection(context);
                unsent++;
                String res = connection.getServiceResponse(url, object.toString(), "POST",
                        false, "");
                Log.e(TAG, " Response " + res);
                if (res != null) {
                    try {
                        Gson gson = new Gson();
                        ApiResponse response = gson.fromJson(res, ApiResponse.class);
                        if (response.responseCode.equalsIgnoreCase("200")) {
                            unsent--;
                            availabilityConsentTable.updateIsSyncedStatus(appSession.getUserId(), model.getHhId(),
                                    model.getIndividualId(), 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same pattern for individual consent rows from HHMemberConsentTable, which also send
     * consent_date. Running after syncMemberForm means their individual ids were already rewritten
     * by updateUnSyncMemberRecord for members posted in this run.
     */
    private void syncIndividualConsentData() {
        HHMemberConsentTable availabilityConsentTable = new HHMemberConsentTable(context);
        List<HHMemberConsentModel> availabilityConsentModels = availabilityConsentTable.getAllDataSyncStatus(appSession.getUserId(), 0);
        if (availabilityConsentModels != null) {
            for (HHMemberConsentModel model : availabilityConsentModels) {
                JsonObject object = new JsonObject();
                object.addProperty(ServiceConstant.USER_ID, model.getUserId());
                object.addProperty(ServiceConstant.PROJECT_ID, model.getProjectId());
                object.addProperty("site_id", model.getSiteID());
                object.addProperty("village_id", model.getVillageId());
                object.addProperty("household_id", model.getHhId());
                object.addProperty("individual_id", model.getIndividualId());
                object.addProperty(ServiceConstant.STATUS, model.getStatusHH());
                object.addProperty("reason_revisit", model.getReasonRevisit());
                object.addProperty("date_revisit", model.getDateRevisit());
                object.addProperty("consent_signed", model.getConsentSigned());
                object.addProperty("consent_date", model.getConsentDate());
                object.addProperty("signed_image", CommonUtils.convertPathToBase64(model.getSignedImage()));
                object.addProperty("reason_refusal", model.getReasonRefusal());
                object.addProperty("is_eligible", model.getIsEligible());
                object.addProperty("ineligible_reason", model.getIneligibleReason());
                object.addProperty(ServiceConstant.CREATED_AT, model.getCreatedAt());

                String url = AppConstant.getBaseUrl(context) + "api/Household/save_individual_consent";
                WebApiConnection connection = new WebApiConnection(context);
                unsent++;
                String res = connection.getServiceResponse(url, object.toString(), "POST",
                        false, "");
                Log.e(TAG, " Response " + res);
                if (res != null) {
                    try {
                        Gson gson = new Gson();
                        ApiResponse response = gson.fromJson(res, ApiResponse.class);
                        if (response.responseCode.equalsIgnoreCase("200")) {
                            unsent--;
                            // Marked synced by user, household and individual with status 1, so a
                            // later run skips it.
                            availabilityConsentTable.updateIsSyncStatus(appSession.getUserId(), model.getHhId(),
                                    model.getIndividualId(), 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Posts status changes for members flagged offline: consent completion, sero start date,
     * contact-form flag and status. On "200" the flag is reset to 0 for that household and member.
     * The list is iterated directly, so a null result would end the step with one unsent.
     */
    private void syncUpdatedIndividual() {
        HHMemberListingTable table = new HHMemberListingTable(context);
        List<HHMemberListingModel> memberListingModels = table.getAllMemberIsOffline(appSession.getUserId());
        for (HHMemberListingModel model : memberListingModels) {
            JsonObject object = new JsonObject();
            object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
            object.addProperty("is_consent_completed", model.getIsConsentCompleted());
            object.addProperty("sero_start_date", model.getSeroStartDate());
            object.addProperty("is_enabled_contact_form", model.getIsEnabledContactForm());
            object.addProperty(ServiceConstant.STATUS, model.getStatus());
            object.addProperty("individual_id", model.getHhIndividualId());
            object.addProperty("household_id", model.getHhId());
            object.addProperty("village_id", model.getVillageId());
            object.addProperty("site_id", model.getSiteId());
            object.addProperty(ServiceConstant.PROJECT_ID, model.getProjectId());

            String url = AppConstant.getBaseUrl(context) + "api/Household/update_individual_status";
            WebApiConnection connection = new WebApiConnection(context);
            // Raised per member before the request and lowered only on a parsed "200".
            unsent++;
            String res = connection.getServiceResponse(url, object.toString(), "POST",
                    false, "");
            if (res != null) {
                try {
                    Gson gson = new Gson();
                    ApiResponse response = gson.fromJson(res, ApiResponse.class);
                    if (response.responseCode.equalsIgnoreCase("200")) {
                        unsent--;
                        table.updateIsOffline(appSession.getUserId(), model.getHhId(), model.getHhIndividualId(),
                                0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the status and enabled flag of households pending sync, one request each, and on "200"
     * resets their offline flag to 0. The list is iterated directly.
     */
    private void syncUpdatedHousehold() {
        HHListingTable table = new HHListingTable(context);
        List<HHListingModel> listingModels = table.getPendingForSync(appSession.getUserId());
        for (HHListingModel model : listingModels) {
            JsonObject object = new JsonObject();
            object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
            object.addProperty(ServiceConstant.PROJECT_ID, model.getProjectId());
            object.addProperty("site_id", model.getSiteId());
            object.addProperty("village_id", model.getVillageId());
            object.addProperty("household_id", model.getHhId());
            object.addProperty(ServiceConstant.STATUS, model.getStatus());
            object.addProperty("is_enabled_household", model.getIsEnabledHousehold());

            String url = AppConstant.getBaseUrl(context) + "api/Household/update_household_status";
            WebApiConnection connection = new WebApiConnection(context);
            unsent++;
            String res = connection.getServiceResponse(url, object.toString(), "POST",
                    false, "");
            if (res != null) {
                try {
                    Gson gson = new Gson();
                    ApiResponse response = gson.fromJson(res, ApiResponse.class);
                    if (response.responseCode.equalsIgnoreCase("200")) {
                        unsent--;
                        // Reset by user and household, so the row is not sent again on the next
                        // sync.
                        table.updateIsOffline(appSession.getUserId(), model.getHhId(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks form versions. When versions are stored, each project's version is sent, the server's
     * version is saved in preferences under the project id, and a mismatch shows an alert on the
     * UI thread. When none are stored, all project versions are fetched and saved both in
     * preferences and in ProjectFormVersionTable. Neither branch changes unsent.
     */
    private void getFormVersion() {
        ProjectFormVersionTable table = new ProjectFormVersionTable(context);
        List<JsonObject> list = table.getAllProjectFormVersion(appSession.getUserId());
        if (list != null && list.size() > 0) {
            for (JsonObject object : list) {


                // Set inside the loop, so the same text is posted once per project.
                message = "Syncing Form Version Data..";
                try {
                    ((Activity) context).runOnUiThread(changeText);
                } catch (Exception e) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(changeText);
                }
                JsonObject js = new JsonObject();
                js.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
                // project_id and form_version must exist in each stored object, or getAsString on
                // the missing value throws before any request is made.
                js.addProperty(ServiceConstant.PROJECT_ID, object.get("project_id").getAsString());
                js.addProperty("version", object.get("form_version").getAsString());
                js.addProperty(ServiceConstant.LATITUDE, appSession.getLatitude());
                js.addProperty(ServiceConstant.LONGITUDE, appSession.getLongitude());
                String url = AppConstant.getBaseUrl(context) + "api/Backup/app_form_version";
                Log.e("Request: ", new Gson().toJsonTree(js).toString());
                Log.e("URL: ", url);
                WebApiConnection connection = new WebApiConnection(context);
                String res = connection.getServiceResponse(url, new Gson().toJsonTree(js).toString(), "POST",
                        false, "");
                if (res != null) {
                    try {
                        Gson gson = new Gson();
                        ApiResponse response = gson.fromJson(res, ApiResponse.class);
                        Log.e("Response: ", new Gson().toJsonTree(res).toString());

                        // Stored before the comparison, so the preference holds the server's value
                        // even when the alert follows.
                        CommonUtils.savePreferencesString(context, object.get("project_id").getAsString(), response.form_version);

                        // Compared with the stored version, ignoring case. A null server value
                        // throws here and is caught, which skips the alert for that project.
                        if (!response.form_version.equalsIgnoreCase(object.get("form_version").getAsString())) {

                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showAlert((Activity) context, "Please update from Download Form option because of you are using outdated form version.");
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {
            // With no stored versions, the request carries only user and location, and the server
            // answers with every project's version.
            JsonObject js = new JsonObject();
            js.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
            js.addProperty(ServiceConstant.LATITUDE, appSession.getLatitude());
            js.addProperty(ServiceConstant.LONGITUDE, appSession.getLongitude());
            String url = AppConstant.getBaseUrl(context) + "api/Backup/project_and_form_version_data";
            Log.e("Request: ", new Gson().toJsonTree(js).toString());
            Log.e("URL: ", url);
            WebApiConnection connection = new WebApiConnection(context);
            String res = connection.getServiceResponse(url, new Gson().toJsonTree(js).toString(), "POST",
                    false, "");
            if (res != null) {
                try {
                    Gson gson = new Gson();
                    ApiResponse response = gson.fromJson(res, ApiResponse.class);
                    Log.e("Response: ", new Gson().toJsonTree(res).toString());
                    // A null form_version_data makes the loop throw, and the outer catch handles
                    // it. Each item's own failure is caught separately, so the remaining items are
                    // still saved.
                    for (ApiResponse.FormVersionData obj : response.form_version_data) {
                        try {
                            CommonUtils.savePreferencesString(context, obj.project_id, obj.form_version);
                            new ProjectFormVersionTable(context).insertToTable(appSession.getUserId(), obj.project_id, obj.form_version);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Reports the app version and location to the server, and shows an alert when the server's
     * app_version differs, ignoring case. A null app_version means no alert. doInBackground calls
     * it only when online and without a try of its own.
     */
    private void getAppVersion() {
        message = "Syncing App Version Data..";
        try {
            ((Activity) context).runOnUiThread(changeText);
        } catch (Exception e) {
            e.printStackTrace();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(changeText);
        }
        JsonObject js = new JsonObject();
        js.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
        // The same CommonUtils value is sent here and used below in the comparison, so both sides
        // of the check come from one source.
        js.addProperty("version", CommonUtils.getAppVersionService(context));
        js.addProperty(ServiceConstant.LATITUDE, appSession.getLatitude());
        js.addProperty(ServiceConstant.LONGITUDE, appSession.getLongitude());
        String url = AppConstant.getBaseUrl(context) + "api/Backup/user_app_version";
        Log.e("Request: ", new Gson().toJsonTree(js).toString());
        Log.e("URL: ", url);
        WebApiConnection connection = new WebApiConnection(context);
        String res = connection.getServiceResponse(url, new Gson().toJsonTree(js).toString(), "POST",
                false, "");
        if (res != null) {
            try {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(res, ApiResponse.class);
                Log.e("Response: ", new Gson().toJsonTree(res).toString());
                if (response.app_version != null && !response.app_version.equalsIgnoreCase(CommonUtils.getAppVersionService(context))) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showAlert((Activity) context, "Please update app from play store because of you are using outdated version.");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs syncIndividualForm once for each household id that still has queued member
     * registrations. It runs after syncHousehold, so households posted in this run are already
     * listed under their server ids.
     */
    private void syncMemberForm() {
        SyncHHMemberRegistrationTable table = new SyncHHMemberRegistrationTable(context);
        List<String> hhIDS = table.getAllHHIDs(appSession.getUserId());
        for (String hhId : hhIDS) {
            syncIndividualForm(hhId);
        }
    }



    /**
     * Runs on the main thread after doInBackground. It dismisses the dialog, stores the current
     * time as the last sync in the pattern weekday, day, month, year, 12-hour time and AM/PM, and,
     * when this run was a logout, starts LoginActivity and signs the user out.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (progressDialog != null)
            progressDialog.dismiss();
        // Holds nearly the same moment as the Calendar value and is used only in the log line
        // below.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm a", Locale.getDefault());
        // Recorded whether or not anything was sent, so it marks when a sync last ran, not when it
        // last succeeded.
        appSession.setLastSync(simpleDateFormat.format(Calendar.getInstance().getTime()));
        Log.e(TAG, "onPostExecute1 " + simpleDateFormat.format(Calendar.getInstance().getTime()));
        Log.e(TAG, "onPostExecute2 " + simpleDateFormat.format(date) + " " + appSession.getLastSync());
        if (isLogout) {
            // The database is deleted only when everything was sent. A row not sent, because the
            // device was offline, the server did not answer "200" or a step threw, keeps it for the
            // next sync; the user is signed out either way.
            if (unsent == 0)
                context.deleteDatabase("somaarth.db");
            // When isLogout is true, context must be an Activity, or the cast to call
            // finishAffinity throws after LoginActivity has already been started.
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            ((Activity) context).finishAffinity();
            if (appSession == null)
                appSession = new AppSession(context);
            // logoutUser runs whether or not the database was deleted, so unsent rows survive the
            // sign-out.
            appSession.logoutUser();
        }
        // Both views must be given. If only one is, neither is changed.
        if (layout != null && progressBar != null) {
            layout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on the main thread before doInBackground. The dialog is created only when isProgress is
     * true and is dismissed in onPostExecute.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isProgress)
            progressDialog = ProgressDialog.show(context, null, "Please wait, Syncing data...");
    }

    /**
     * Runs every sync step in a fixed order on the worker thread. Each step sits in its own try,
     * so a thrown exception adds one to unsent and the next step still runs. Steps that post local
     * records come before the steps that clear and reload tables from the server.
     */
    @Override
    protected Object doInBackground(Object... voids) {
        try {
            // Households go first, and their server ids are written into the other queues before
            // those queues are read.
            syncHousehold();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }
        try {
            // Reads hhIds that syncHousehold may have just replaced with server ids.
            syncHHCommonForm();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            // Member ids rewritten here are used by the consent, sero and follow-up steps below.
            syncMemberForm();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            syncHouseholdAvailabilityData();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            // Consent rows are posted after member registration, so they carry server individual
            // ids where available.
            syncIndividualConsentData();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            syncContactInfoData();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            syncHouseholdScreeningData();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            syncIndividualAvailabilityData();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            // Assigns server generate ids before syncSeroData posts the forms that carry them.
            syncGeneratedSero();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            syncSeroData();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            // Assigns server generate ids before syncFollowUpFormTwo posts the follow-up forms.
            syncGenerateFollowUp();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            syncFollowUpFormTwo();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            // Clears and reloads generated follow-ups only after both follow-up uploads above.
            getGeneratedData();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            // Household and member status flags are posted after all registrations, so the ids in
            // these rows are already the server's where a post succeeded.
            syncUpdatedHousehold();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            syncUpdatedIndividual();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            syncHomeVisitFormData();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        try {
            // after every upload, so the reloaded home-visit lists carry the server's ids
            getHomeVisitData();
        } catch (Exception e) {
            unsent++;
            e.printStackTrace();
        }

        // Version checks run only with a connection. Without one, the offline notice is shown and
        // unsent is not changed, so a skipped check does not stop a logout from deleting the
        // database.
        if (CommonUtils.isOnline(context)) {
            getAppVersion();
        } else {
            showOfflineToast();
        }
        if (CommonUtils.isOnline(context)) {
            try {
                getFormVersion();
            } catch (Exception e) {
                unsent++;
                e.printStackTrace();
            }
        } else {
            showOfflineToast();
        }

        // onPostExecute reads the fields, not this value.
        return null;
    }

    /**
     * Reloads home-visit data for every village available to the user's role. For each village
     * that answers "200", the visit and visit-member rows of that project and village are cleared,
     * and the member detail rows of the project are cleared once per run. Then the returned
     * visits, their members and their member details are inserted. Villages whose request fails
     * keep their old rows.
     */
    private void getHomeVisitData() {
        message = "Get updated Home Visit data..";
        try {
            ((Activity) context).runOnUiThread(changeText);
        } catch (Exception e) {
            e.printStackTrace();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(changeText);
        }

        HHVillageTable villageTable = new HHVillageTable(context);
        // Iterated directly, so a null list throws and doInBackground counts one unsent for this
        // step.
        List<HHVillageModel> villageModels = villageTable.getAllVillage(appSession.getUserId(), appSession.getRoleId());
        List<String> clearedProjectIds = new ArrayList<>();
        for (HHVillageModel model : villageModels) {
            JsonObject object = new JsonObject();
            object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
            object.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
            object.addProperty(ServiceConstant.PROJECT_ID, model.getProjectId());
            object.addProperty("village_id", model.getVillageId());

            String url = AppConstant.getBaseUrl(context) + "api/Household/get_home_visit_data";
            WebApiConnection connection = new WebApiConnection(context);
            String res = connection.getServiceResponse(url, object.toString(), "POST",
                    false, "");
            Log.e("Home Visit Data: ", String.valueOf(res));
            if (res != null) {
                try {
                    Gson gson = new Gson();
                    ApiResponse response = gson.fromJson(res, ApiResponse.class);
                    if (response.responseCode.equalsIgnoreCase("200")) {
                        HHHomeVisitTable table = new HHHomeVisitTable(context);
                        // Cleared only after a "200", so a failed or unparsable answer leaves this
                        // village's rows untouched.
                        table.deleteAll(appSession.getUserId(), model.getProjectId(), model.getVillageId());

                        HomeVisitMemberTable homeVisitMemberTable = new HomeVisitMemberTable(context);
                        homeVisitMemberTable.deleteAll(appSession.getUserId(), model.getProjectId(), model.getVillageId());

                        HHMemberViewDetailsTable hhMemberViewDetailsTable = new HHMemberViewDetailsTable(context);
                        // Member details are cleared per project, not per village, so the list
                        // records projects already cleared. Otherwise a second village of the same
                        // project would wipe the details just inserted for the first.
                        if (!clearedProjectIds.contains(model.getProjectId())) {
                            hhMemberViewDetailsTable.delete(appSession.getUserId(), model.getProjectId());
                            clearedProjectIds.add(model.getProjectId());
                        }

                        // A "200" with no visits still leaves this village's visit tables empty
                        // after the clears above.
                        if (response.home_visit_data != null && response.home_visit_data.size() > 0) {
                            for (HHHomeVisitModel visitModel : response.home_visit_data) {
                                new HHHomeVisitTable(context).insertMemberData(visitModel, appSession.getUserId());

                                // All members of a visit are inserted in one call, and their
                                // detail rows are inserted one by one below.
                                homeVisitMemberTable.insertToTable(visitModel.getIndividualData());

                                for (HomeVisitMemberModel memberModel : visitModel.getIndividualData()) {
                                    // The project id comes from the visit, while site, village,
                                    // household and form come from the member model.
                                    hhMemberViewDetailsTable.insertToTable(memberModel.getMemberDetail(), appSession.getUserId(),
                                            memberModel.getStatus(), memberModel.getHhId(), memberModel.getFormId(),
                                            visitModel.getProjectId(), memberModel.getSiteId(), memberModel.getVillageId(),
                                            appSession.getRoleId(), memberModel.getHhIndividualId());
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
     * Posts every locally generated sero row, household by household, through
     * apiCallToSyncSeroGenerated. It runs before syncSeroData so that the sero forms are sent with
     * the generate ids the server returned.
     */
    private void syncGeneratedSero() {
        HHSeroGenerateTable generateTable = new HHSeroGenerateTable(context);
        List<String> hhids = generateTable.getAllHHID(appSession.getUserId());
        if (hhids != null && hhids.size() > 0) {
            for (String hhId : hhids) {
                List<HHMemberListingModel> listingModels = generateTable.getGeneratedData(appSession.getUserId(), hhId);
                if (listingModels != null && listingModels.size() > 0) {
                    for (HHMemberListingModel model : listingModels) {
                        apiCallToSyncSeroGenerated(model);
                    }
                }
            }
        }
    }

    /**
     * Asks the server for a generate id for one generated sero row. On "200", the local id from
     * model.getHhGenerateId() is replaced with response.generate_id in the generated rows, the
     * queued sero forms and the sero form list. The three updates share one try, so a failure
     * stops the ones after it.
     */
    private void apiCallToSyncSeroGenerated(HHMemberListingModel model) {
        JsonObject object = new JsonObject();
        object.addProperty(ServiceConstant.USER_ID, model.getUserId());
        object.addProperty(ServiceConstant.PROJECT_ID, model.getProjectId());
        object.addProperty("site_id", model.getSiteId());
        object.addProperty("village_id", model.getVillageId());
        object.addProperty("household_id", model.getHhId());
        object.addProperty("individual_id", model.getHhIndividualId());
        object.addProperty(ServiceConstant.GENERATE_ID, model.getHhGenerateId());
        object.addProperty("count_no", model.getCount());
        object.addProperty(ServiceConstant.FORM_ID, model.getFormId());
        object.addProperty(ServiceConstant.STATUS, model.getStatus());
        object.addProperty("sero_start_date", model.getSeroStartDate());
        object.addProperty("sero_end_date", model.getSeroEndDate());
        object.addProperty("header_value", model.getHeaderValue());
        object.addProperty(ServiceConstant.CREATED_AT, model.getCreatedAt());

        String url = AppConstant.getBaseUrl(context) + "api/Household/add_generate_id_for_sero_survey";
        WebApiConnection connection = new WebApiConnection(context);
        // Raised before the request and lowered only on a parsed "200", so an unsent generated row
        // also keeps a logout from deleting the database.
        unsent++;
        String res = connection.getServiceResponse(url, object.toString(), "POST", false, "");
        Log.e(TAG, " Response " + res);
        if (res != null) {
            try {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(res, ApiResponse.class);
                if (response.responseCode.equalsIgnoreCase("200")) {
                    unsent--;
                    HHSeroGenerateTable generateTable = new HHSeroGenerateTable(context);
                    // Matched by household and individual only, without the user id that the two
                    // later updates also use.
                    generateTable.updateGeneratedID(model.getHhGenerateId(), response.generate_id,
                            model.getHhId(), model.getHhIndividualId());

                    // sero
                    SyncSeroFormTable seroFormTable = new SyncSeroFormTable(context);
                    // Updating the sero queue here lets syncSeroData, which runs next, find and
                    // send these forms under the server's generate id.
                    seroFormTable.updateGenerateID(model.getHhGenerateId(), response.generate_id,
                            appSession.getUserId(), model.getHhId(), model.getHhIndividualId());

                    HHSeroFormLisTable seroFormLisTable = new HHSeroFormLisTable(context);
                    seroFormLisTable.updateGeneratedID(model.getHhGenerateId(), response.generate_id,
                            appSession.getUserId(), model.getHhId(), model.getHhIndividualId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
