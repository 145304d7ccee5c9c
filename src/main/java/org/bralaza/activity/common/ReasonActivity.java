/*
 * Shows a screen where the user types a reason for a stakeholder action: transfer out, household
 * lock, refusal or subject not tracked. onCreate reads the ids, type and answer lists from Intent
 * extras into fields. onClick checks that a reason was entered, picks a save path from the alert
 * type and Tag, writes the reason into local tables and finishes with a "common_result" extra of 1
 * or 2. The resume, pause and touch callbacks keep a session cookie and a logout timer running.
 * Four Retrofit methods build a request from the same fields and finish the screen when the server
 * answers with responseCode "200".
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.HouseHoldLockListTable;
import org.bralaza.database.PendingQCTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.RefusalStakeHolderListTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SubjectNotTrackedTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncStakeHolderRefusalTable;
import org.bralaza.database.SyncTransferOutTable;
import org.bralaza.databinding.ActivityReasonBinding;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.LocationModel;
import org.bralaza.requestModel.ReasonRequest;
import org.bralaza.requestModel.StakeHolderHouseLockRequest;
import org.bralaza.requestModel.TransferOutRequest;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/**
 * Implements LogOutListener so the logout timer started in onResume and onUserInteraction can call
 * doLogout on this screen.
 */
public class ReasonActivity extends Activity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {
    /**
     * Tag used for Log output throughout the class.
     */
    private static String TAG = ReasonActivity.class.getSimpleName();
    /**
     * Ends each summary line that setStakeholderDetail builds into headerValue.
     */
    private static final char CHAR_NEXT_LINE = '\n';
    private ActivityReasonBinding binding;
    private AppSession appSession;
    private Context mContext;
    /**
     * Filled only from Intent extras. Any of these stays null when its extra is absent and is then
     * passed on as null to the tables and requests.
     */
    private String strProjectId, strActivityId, stakeholderId, strSubjectId;
    private List<FormListModel> arrFormList;
    /**
     * strType selects the save path in onClick. strTag only matters for household_lock, where
     * "createStakeHolder" sends the answers to setOfflineData.
     */
    private String strType, strTag, strUID, strFormId;
    /**
     * Answers for the stakeholder. setOfflineData calls size() on this list, so the
     * createStakeHolder path needs the "stakeholder_array" extra to be present.
     */
    private List<AnswerFormData> arrAnswer;
    /**
     * Starts as an empty list, so houseHoldLockService sends an empty area list when no
     * "location_array" extra is given.
     */
    private List<LocationModel> arrLocation = new ArrayList<>();
    /**
     * Stay empty strings unless getIntentValues finds at least one location entry.
     */
    private String strLocationId = "", strLocationName = "";
    /**
     * Start time of the capture. It is stored with the offline stakeholder row in setOfflineData.
     */
    private String startDate = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout through data binding. Every view in this class is reached through
        // binding after this point.
        binding = (ActivityReasonBinding) DataBindingUtil.setContentView(this, R.layout.activity_reason);
        mContext = this;
        appSession = new AppSession(this);
        arrFormList = new ArrayList<>();
        // Registered here and unregistered in onDestroy. Without it, onEventMainThread would get
        // no events.
        EventBus.getDefault().register(this);
        // Must run before getIds and getFormVersion, because they read stakeholderId, strUID and
        // strProjectId.
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        // On a new instance startDate is still "", so this records the moment the screen opened,
        // before any reason is typed.
        if (startDate.equalsIgnoreCase(""))
            startDate = SomaarthUtils.getCTimeStamp();
    }

    /*
   get intent values
   */
    private void getIntentValues() {
        // Each extra is copied only when present, so a field keeps its initial value when its
        // extra is absent.
        if (getIntent().getStringExtra("alertType") != null)
            strType = getIntent().getStringExtra("alertType");
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            stakeholderId = getIntent().getStringExtra("stakeholder_id");
            Log.e(TAG, "stakeholder_id : " + stakeholderId);
        }
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("uid") != null)
            strUID = getIntent().getStringExtra("uid");
        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");
        if (getIntent().getParcelableArrayListExtra("form_array") != null) {
            // Replaces the empty list set in onCreate with the list passed by the caller.
            arrFormList = (List<FormListModel>) getIntent().getSerializableExtra("form_array");
        }
        if (getIntent().getParcelableArrayListExtra("stakeholder_array") != null) {
            // These answers feed setOfflineData and the house-lock request.
            arrAnswer = (List<AnswerFormData>) getIntent().getSerializableExtra("stakeholder_array");
        }
        if (getIntent().getSerializableExtra("location_array") != null) {
            arrLocation = (List<LocationModel>) getIntent().getSerializableExtra("location_array");
            // Only the first location entry is used.
            if (arrLocation != null && arrLocation.size() > 0) {
                // Ids are joined with commas, and empty or null levels are skipped. For example,
                // state 1, district 5, block 12, an empty village and a null subunit give
                // "1,5,12".
                strLocationId = arrLocation.get(0).stateId + "," + arrLocation.get(0).districtId;
                if (arrLocation.get(0).blockId != null && arrLocation.get(0).blockId.length() > 0)
                    strLocationId = strLocationId + "," + arrLocation.get(0).blockId;
                if (arrLocation.get(0).villageId != null && arrLocation.get(0).villageId.length() > 0)
                    strLocationId = strLocationId + "," + arrLocation.get(0).villageId;
                if (arrLocation.get(0).subunitId != null && arrLocation.get(0).subunitId.length() > 0)
                    strLocationId = strLocationId + "," + arrLocation.get(0).subunitId;
                // The state and district names are joined by a comma. The block, village and
                // subunit names are then appended with no separator, so names S, D and B give
                // "S,DB".
                strLocationName = arrLocation.get(0).stateName + "," + arrLocation.get(0).districtName;
                if (arrLocation.get(0).blockName != null && arrLocation.get(0).blockName.length() > 0)
                    strLocationName = strLocationName + arrLocation.get(0).blockName;
                if (arrLocation.get(0).villageName != null && arrLocation.get(0).villageName.length() > 0)
                    strLocationName = strLocationName + arrLocation.get(0).villageName;
                if (arrLocation.get(0).subunitName != null && arrLocation.get(0).subunitName.length() > 0)
                    strLocationName = strLocationName + arrLocation.get(0).subunitName;
            }
        }
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        // Read as "Tag" with a capital T. onClick compares it case-insensitively with
        // "createStakeHolder".
        if (getIntent().getStringExtra("Tag") != null)
            strTag = getIntent().getStringExtra("Tag");

    }

    /*
   set fonts and texts of the views
    */
    private void getIds() {

        // Button font for the header, submit and project title, and text font for the prompt.
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvEnterReason.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvSubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));

        appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID);

        // Footer shows the last sync time stored in the session.
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        // getFormVersion overwrites this text with a version line unless it throws.
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());

        binding.tvProjectName.setText(appSession.getProjectTitle());
        // A null id or uid shows as the text "null", because string concatenation turns null into
        // "null".
        binding.tvId.setText("SID: " + stakeholderId + "\n" + "UID: " + strUID);
    }

    /**
     * set listener on widget
     */
    private void setListeners() {
        // onClick has no case for this view, so clicking the reason field does nothing beyond its
        // normal editing.
        binding.etEnterWords.setOnClickListener(this);
        binding.tvSubmit.setOnClickListener(this);
    }

    /**
     * set header title
     */
    private void setHeader() {

        binding.llHeader.tvHeader.setText(R.string.reason);
        // The back arrow is hidden. The screen closes through a submit path or the system back
        // button.
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the submit view is handled. Any other id falls through the switch.
        switch (view.getId()) {
            case R.id.tvSubmit:
                // Nothing is saved unless the trimmed reason is non-empty.
                if (checkValidation()) {
                    // Types are compared case-insensitively. transferOut goes to
                    // saveTransferOutData. household_lock goes to setOfflineData when the Tag is
                    // createStakeHolder, otherwise to saveRefusalData. subjectNotTracked is stored
                    // inline. Any other non-null type goes to saveRefusalData, and a null type
                    // does nothing.
                    if (strType != null && strType.equalsIgnoreCase("transferOut"))
                        saveTransferOutData();
                    else if (strType != null && strType.equalsIgnoreCase("household_lock")) {
                        if (strTag != null && strTag.equalsIgnoreCase("createStakeHolder")) {
                            Log.e(TAG, strTag);
                            setOfflineData(arrAnswer);
                        } else {
                            saveRefusalData();
                        }
                    } else if (strType != null && strType.equalsIgnoreCase("subjectNotTracked")) {
                        try {
                            // Stores the user, stakeholder, reason, fixed type label, current
                            // timestamp and the project, activity and subject ids.
                            new SubjectNotTrackedTable(mContext).insertToTable(appSession.getUserId(), stakeholderId,
                                    binding.etEnterWords.getText().toString().trim(), "subjectNotTracked",
                                    SomaarthUtils.getCTimeStamp(), strProjectId, strActivityId, strSubjectId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Kept in its own try block, so this call still runs when the insert above
                        // throws.
                        try {
                            // Called with the current user and this stakeholder id.
                            new PendingQCTable(mContext).deleteItems(appSession.getUserId(), stakeholderId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Shown and returned with result 1 even if either table call threw,
                        // because exceptions are only printed.
                        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("common_result", 1);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (strType != null)
                        saveRefusalData();

                }
                break;
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch restarts the timer, so idle time is measured from the last interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * mark the session active and restart the logout timer
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A non-zero timestamp marks the session active. onPause sets it back to 0 and stops the
        // timer.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * pause session of user
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the bus drops its reference to this finishing
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * called when the user is not interacting with the app
     */
    @Override
    public void doLogout() {
        // Sends a broadcast with the action "interact_user". Its receivers are outside this class.
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Receives String events posted on the default EventBus. Only "interact_user" in any letter
     * case opens the dialog to re-enter the password, and other strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /**
     * use to check validation
     *
     * @return true if a reason has been entered
     */
    private boolean checkValidation() {
        // Trimming first makes a reason of only spaces count as empty.
        if (binding.etEnterWords.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please enter reason", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    /**
     * use for save house hold data on offline
     */
    private void setOfflineData(List<AnswerFormData> arrTemp) {

        // The stakeholder id is generated locally. The same value goes to the sync row and to
        // setStakeholderDetail, which links their rows.
        String stakeholder_id = CommonUtils.getRandomInt(mContext);
        try {
            // Stores the answers with flag 1, the reason, the location strings, the role and two
            // timestamps: the save time and, near the end, the startDate captured in onCreate.
            new SyncCreateStakeHolderTable(mContext).insertToTable(arrTemp, appSession.getUserId(), strProjectId,
                    strActivityId, strSubjectId, strFormId, SomaarthUtils.getCTimeStamp(), stakeholder_id, 1, binding.etEnterWords.getText().toString().trim(),
                    strLocationId, strLocationName, appSession.getRoleId(), startDate, SomaarthUtils.getCTimeStamp());
        } catch (Exception e) {
            e.printStackTrace();
        }


        /*save stakeholder detail*/
        setStakeholderDetail(arrTemp, stakeholder_id);

        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("common_result", 1);
        setResult(RESULT_OK, intent);
        // Result 1 tells the caller that a reason-based save finished.
        finish();
    }

    /*
    save stakeholder detail
   */
    private void setStakeholderDetail(List<AnswerFormData> arrTemp, String stakeholder_id) {
        // Collects up to three "key : answer" lines that summarise the stakeholder.
        String headerValue = "";

        List<StakeHolderListModel> arrList = new ArrayList<>();
        StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
        stakeHolderListModel.form_id = strFormId;
        stakeHolderListModel.stackholder_id = stakeholder_id;
        stakeHolderListModel.stackholder_detail = arrTemp;
        stakeHolderListModel.locationId = strLocationId;
        stakeHolderListModel.locationName = strLocationName;


        // Only indexes 0 to 2 with a non-empty answer are added. For example, answers q1="A",
        // q2="", q3="X", q4="9" give "q1 : A\nq3 : X\n", and q4 is skipped because its index is 3.
        for (int i = 0; i < arrTemp.size(); i++) {
            if (arrTemp.get(i).question_answer != null && arrTemp.get(i).question_answer.length() > 0) {
                if (i < 3) {
                    headerValue = headerValue + arrTemp.get(i).question_key + " : " + arrTemp.get(i).question_answer + CHAR_NEXT_LINE;
                }
            } else {
                headerValue = headerValue + "";
            }
            // Assigned on every pass, so the model ends with the text built by the last pass. An
            // empty answer list leaves headerValue unset.
            stakeHolderListModel.headerValue = headerValue;
        }
        arrList.add(stakeHolderListModel);
        try {
            // Writes the one-item list with flag 1 and an empty last argument, the same call shape
            // used in saveRefusalData.
            new HouseHoldLockListTable(mContext).insertToTable(arrList, appSession.getUserId(), strProjectId, strActivityId,
                    strSubjectId, 1, appSession.getRoleId(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*save data in stakeholder view detail*/
        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(mContext);
        try {
            // Delete and insert share one try block, so if the delete throws, the insert is
            // skipped.
            stakeholderViewDetailTable.deleteItems(appSession.getUserId(), stakeholder_id, appSession.getRoleId());
            stakeholderViewDetailTable.insertToTable(arrTemp, appSession.getUserId(), "", stakeholder_id, strFormId,
                    strLocationId, strLocationName, appSession.getUserLanguageId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
   get Form version
    */
    private void getFormVersion() {
        try {
            // Looks up the stored form version for this user and project. It is compared with the
            // preference saved under the project id as the key.
            String strVersionID = new ProjectFormVersionTable(mContext).getFormVersion(appSession.getUserId(), strProjectId);
            // When the two match, the footer shows "(OK)". Otherwise it shows "(UPDATE)" with the
            // word UPDATE in red.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strVersionID)) {
                String form_version = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" +
                        "Form Version: " + strVersionID + "(OK)";
                binding.llFooter.tvLogin.setText(form_version);
            } else {
                String form_version = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" +
                        "Form Version: " + strVersionID + " " + "(UPDATE)";
                Spannable WordtoSpan = new SpannableString(form_version);
                // The text is split on spaces to find the "(UPDATE)" token, and the parentheses
                // are then stripped off. For "...Form Version: 3 (UPDATE)" the splits give
                // "UPDATE), then "UPDATE", and the red span covers the first occurrence of those
                // six characters in the full text.
                String[] arrText = form_version.split(" ");
                for (int i = 0; i < arrText.length; i++) {
                    if (arrText[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] arrUpdate = arrText[i].split("\\(");
                        String[] arrText_1 = arrUpdate[1].split("\\)");
                        WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), form_version.indexOf(arrText_1[0]), form_version.indexOf(arrText_1[0]) + arrText_1[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(WordtoSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    save transfer out data of stakeholder
     */
    private void saveTransferOutData() {
        try {
            // Queues the transfer out locally with the reason, role, form id, timestamp and
            // project.
            new SyncTransferOutTable(mContext).insertToTable(appSession.getUserId(), stakeholderId, binding.etEnterWords.getText().toString().trim(),
                    appSession.getRoleId(), strFormId, SomaarthUtils.getCTimeStamp(), strProjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Marks the form row "Transfer Out" with flags 1 and 1. transferOutService's success
            // path uses 0 and 1 instead.
            new StakeHolderFormListTable(mContext).updateStatus(appSession.getUserId(), strFormId, "Transfer Out", stakeholderId, 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Result 2 lets the caller tell a transfer out apart from the other saves, which return 1.
        CommonUtils.setSnackbar(binding.llMainView, getString(R.string.data_saved_in_local));
        Intent intent = new Intent();
        intent.putExtra("common_result", 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    /*
    save refusal data
     */
    private void saveRefusalData() {
        try {
            // Every type that reaches this method is stored here with strType as its label. Only
            // household_lock and refusal also change other tables below.
            new SyncStakeHolderRefusalTable(this).insertToTable(appSession.getUserId(), stakeholderId, binding.etEnterWords.getText().toString().trim(),
                    strType, strFormId, SomaarthUtils.getCTimeStamp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Household lock copies the stakeholder's pending detail into the household lock list and
        // sets the is_householde_lock column to 1 on the pending row. The pending row is not
        // deleted.
        if (strType != null && strType.equalsIgnoreCase("household_lock")) {
            ArrayList<StakeHolderListModel> arrStakeholderList = new ArrayList<>();
            try {
                arrStakeholderList.addAll(new PendingStakeHolderListTable(mContext).getStakeholderDetail(appSession.getUserId(), strProjectId, strActivityId,
                        strSubjectId, appSession.getRoleId(), stakeholderId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                new HouseHoldLockListTable(mContext).insertToTable(arrStakeholderList, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                new PendingStakeHolderListTable(mContext).updateColumn(appSession.getUserId(), appSession.getRoleId(), stakeholderId, 1, "is_householde_lock");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (strType != null && strType.equalsIgnoreCase("refusal")) {
            try {
                // Refusal updates the pending QC status, copies the pending detail into the
                // refusal list and then deletes the pending row.
                new PendingQCTable(mContext).updateStatusRefusal(appSession.getUserId(), stakeholderId, appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<StakeHolderListModel> arrStakeholderList = new ArrayList<>();
            try {
                // The detail is read before deleteItemStackHolderId below. With the order
                // reversed, the refusal list would be given the rows left after the delete.
                arrStakeholderList.addAll(new PendingStakeHolderListTable(mContext).getStakeholderDetail(appSession.getUserId(), strProjectId, strActivityId,
                        strSubjectId, appSession.getRoleId(), stakeholderId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                new RefusalStakeHolderListTable(mContext).insertToTable(arrStakeholderList, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                new PendingStakeHolderListTable(mContext).deleteItemStackHolderId(appSession.getUserId(), strProjectId, strActivityId,
                        strSubjectId, appSession.getRoleId(), stakeholderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any other non-null type also reaches this point after only the sync row is written.
        CommonUtils.setSnackbar(binding.llMainView, getString(R.string.data_saved_in_local));
        Intent intent = new Intent();
        intent.putExtra("common_result", 1);
        setResult(RESULT_OK, intent);
        finish();
    }


    /*
    transfer out service for the stakeholder's form
     */
    private void transferOutService(final String form_id, String stakeholder_id) {
        // Modal progress dialog. Both callbacks dismiss it before doing anything else.
        final ProgressDialog mProgressBar = ProgressDialog.show(mContext, null, mContext.getString(R.string.please_wait));
        TransferOutRequest transferOutRequest = new TransferOutRequest();
        transferOutRequest.user_id = appSession.getUserId();
        transferOutRequest.role_id = appSession.getRoleId();
        transferOutRequest.form_id = form_id;
        transferOutRequest.project_id = strProjectId;
        transferOutRequest.reason = binding.etEnterWords.getText().toString().trim();
        transferOutRequest.stakeholder_id = stakeholder_id;
        // Builds the Retrofit call. enqueue below runs it in the background, and on Android the
        // callbacks arrive on the main thread.
        Call<ApiResponse> transferOut = ApiExecutor.getApiService(mContext).apiFormTransferOut(transferOutRequest);
        System.out.println("AKEY_PROJECT_IDPI url ---" + transferOut.request().url());
        System.out.println("API request  ---" + new Gson().toJson(transferOutRequest));

        transferOut.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                System.out.println("API Data" + new Gson().toJson(response.body()));
                // A null body, which Retrofit returns for non-2xx replies, shows the
                // server-not-responding message and keeps the screen open.
                if (response.body() != null) {
                    // Success is decided by the body's responseCode string "200", not by the HTTP
                    // status alone.
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                        try {
                            // Updates the same form row as saveTransferOutData, but with 0 as the
                            // first flag.
                            new StakeHolderFormListTable(mContext).updateStatus(appSession.getUserId(), strFormId, "Transfer Out", stakeholderId, 0, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("common_result", 2);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // A failed reply with no message returns without any feedback. The dialog
                        // is already closed and the screen stays open.
                        if (response.body().responseMessage == null)
                            return;
                        CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                    }
                } else {
                    CommonUtils.setSnackbar(binding.llMainView, mContext.getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    /*
   use for calling reason service
    */
    private void sendReasonService() {
        final ProgressDialog mProgressBar = ProgressDialog.show(mContext, null, getString(R.string.please_wait));

        // Sends the stakeholder, reason, type, user and form ids. No project or location data is
        // included.
        ReasonRequest reasonRequest = new ReasonRequest();
        reasonRequest.stakeholder_id = stakeholderId;
        reasonRequest.reason = binding.etEnterWords.getText().toString().trim();
        reasonRequest.type = strType;
        reasonRequest.user_id = appSession.getUserId();
        reasonRequest.form_id = strFormId;

        Call<ApiResponse> reasonAction = ApiExecutor.getApiService(mContext).apiReasonAction(reasonRequest);
        System.out.println("API url ---" + reasonAction.request().url());
        System.out.println("API request  ---" + new Gson().toJson(reasonRequest));

        reasonAction.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                System.out.println("API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    // On "200" it finishes with result 1, the same value the offline refusal path
                    // returns.
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                        Intent intent = new Intent();
                        intent.putExtra("common_result", 1);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Log.e(TAG, "message : " + response.body().responseMessage);
                        if (response.body().responseMessage == null)
                            return;
                        CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                    }
                } else {
                    CommonUtils.setSnackbar(binding.llMainView, getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    /*
   use to call subject not tracked service
    */
    private void subjectNotTrackedService() {
        final ProgressDialog mProgressBar = ProgressDialog.show(mContext, null, getString(R.string.please_wait));

        // Only the reason and user id are set. The stakeholder and the project, activity and
        // subject ids are not sent.
        ReasonRequest reasonRequest = new ReasonRequest();
        reasonRequest.reason = binding.etEnterWords.getText().toString().trim();
        reasonRequest.user_id = appSession.getUserId();

        Call<ApiResponse> subjectNotTracked = ApiExecutor.getApiService(mContext).apiSubjectNotTracked(reasonRequest);
        System.out.println("API url ---" + subjectNotTracked.request().url());
        System.out.println("API request  ---" + new Gson().toJson(reasonRequest));

        subjectNotTracked.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                System.out.println("API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    // Same response handling as sendReasonService: "200" finishes with result 1,
                    // and any other reply shows the message when there is one.
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                        Intent intent = new Intent();
                        intent.putExtra("common_result", 1);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Log.e(TAG, "message : " + response.body().responseMessage);
                        if (response.body().responseMessage == null)
                            return;
                        CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                    }
                } else {
                    CommonUtils.setSnackbar(binding.llMainView, getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }


    /*
    call service for household lock
     */
    private void houseHoldLockService() {
        final ProgressDialog mProgressBar = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        StakeHolderHouseLockRequest stakeHolderHouseLockRequest = new StakeHolderHouseLockRequest();
        stakeHolderHouseLockRequest.project_id = strProjectId;
        stakeHolderHouseLockRequest.activity_id = strActivityId;
        stakeHolderHouseLockRequest.subject_id = strSubjectId;
        stakeHolderHouseLockRequest.reason = binding.etEnterWords.getText().toString().trim();
        stakeHolderHouseLockRequest.user_id = appSession.getUserId();
        // Sends the full answer list and the whole location list, where the offline path uses only
        // the first location.
        stakeHolderHouseLockRequest.stackholder_detail = arrAnswer;
        stakeHolderHouseLockRequest.area = arrLocation;
        stakeHolderHouseLockRequest.form_id = strFormId;
        // The role name is sent as user_type, not the role id the table calls use.
        stakeHolderHouseLockRequest.user_type = appSession.getUserRoleName();
        Call<ApiResponse> houseLockAction = ApiExecutor.getApiService(mContext).apiStakeHolderHouseLock(stakeHolderHouseLockRequest);
        System.out.println(TAG + " API url ---" + houseLockAction.request().url());
        System.out.println(TAG + " API request  ---" + new Gson().toJson(stakeHolderHouseLockRequest));

        houseLockAction.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                System.out.println("API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    // On "200" the caller gets result 1, as with the offline household lock save.
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                        Intent intent = new Intent();
                        intent.putExtra("common_result", 1);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Log.e(TAG, "message : " + response.body().responseMessage);
                        if (response.body().responseMessage == null)
                            return;
                        CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                    }
                } else {
                    CommonUtils.setSnackbar(binding.llMainView, getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }
}
