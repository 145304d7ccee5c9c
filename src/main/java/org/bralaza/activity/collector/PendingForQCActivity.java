/*
 * Lists the stakeholders awaiting quality check, tracking or follow-up for one project, activity
 * and subject, reading them from local tables into a list that a RecyclerView adapter displays.
 * Intent extras supply the ids and the action_type that picks the mode, and onCreate reads them
 * before the header, adapter and footer are set up. onResume and pull-to-refresh rebuild the list
 * through getFromDB, newest first. pendingFollowUpService downloads follow-up stakeholders, writes
 * them and their question details into several tables, then rebuilds the list the same way. An
 * inactivity timer runs between onResume and onPause, and an EventBus message opens a password
 * prompt.
 */
package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.supervisor.PendingForQcAdapter;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.PendingFollowQCTable;
import org.bralaza.database.PendingQCTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.databinding.ActivityPendingForQcBinding;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.FollowUpStackHolderModal;
import org.bralaza.model.FollowupStackholderListBean;
import org.bralaza.model.LocationModel;
import org.bralaza.requestModel.PendingQCRequest;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/*
 * This class is used to show the pending-qc list of stackholder in recycler view.
 * */
public class PendingForQCActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LogOutTimerUtil.LogOutListener {

    private static String TAG = PendingForQCActivity.class.getSimpleName();
    /**
     * Line feed character that ends each "key : answer" line of the header built in
     * pendingFollowUpService.
     */
    private static final char CHAR_NEXT_LINE = (char) 0x000A;
    private Context mContext;
    private ActivityPendingForQcBinding binding;
    private AppSession appSession;
    private PendingForQcAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows shown by mAdapter, which receives this list in getRecyclerView; getFromDB and the
     * follow-up callback refill it with clear and add calls instead of assigning a new list.
     */
    private List<StakeHolderListModel> arrPendingQC = new ArrayList<>();
    /**
     * Copied from intent extras in getIntents and left null when an extra is absent. strActionType
     * chooses the mode: "followup" or "tracking" (both case-insensitive), or any other value or
     * null for the default pending QC list.
     */
    private String strProjectId, strActivityId, strSubjectId, strActionType, strTransferOut, strHouseHoldStatus, strRefusalStatus;
    String subjectname;
    /**
     * Stakeholder ids of the latest non-empty follow-up response; emptied before each such
     * response is processed.
     */
    private List<String> stakeHolderIds;

    /*
     * This is overridden method to create the activity instance.
     *
     * @param {Bundle} savedInstanceState - savedInstanceState is used to resume the activity.
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pending_for_qc);
        mContext = this;
        appSession = new AppSession(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives posts only
        // while the activity exists.
        EventBus.getDefault().register(this);
        stakeHolderIds = new ArrayList<>();
        // Order matters: the intent fields must be set before getIds picks the header title and
        // getRecyclerView builds the adapter from them, and mAdapter must exist before onResume
        // calls getFromDB, which notifies it.
        getIntents();
        getIds();
        getRecyclerView();
        binding.slRefresh.setOnRefreshListener(this);
        // Runs after getIds, so its footer text replaces the plain logged-in line set there; if it
        // throws, the plain line stays.
        getFormVersion();
    }

    /**
     * This method is used to get the form version of project
     */
    private void getFormVersion() {
        try {
            String strFormVersion = new ProjectFormVersionTable(mContext).getFormVersion(appSession.getUserId(), strProjectId);
            // The stored preference is keyed by project id; when it equals the table's version,
            // compared case-insensitively, the footer gets the "(OK)" suffix.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strFormVersion)) {
                binding.llFooter.tvLogin.setText(this.getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" + "Form Version: " + strFormVersion + "(OK)");
            } else {
                String strFormDetail = this.getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" + "Form Version: " + strFormVersion + " (UPDATE)";
                Spannable spanText = new SpannableString(strFormDetail);
                // Finds the "(UPDATE)" token by splitting on spaces, then strips the parentheses.
                // For "... Form Version: 3 (UPDATE)" the token splits to "UPDATE)" and then to
                // "UPDATE". indexOf finds where that word first occurs, and the red span covers
                // those six characters, leaving the parentheses in the default color.
                String[] myWordsArray = strFormDetail.split(" ");
                for (int i = 0; i < myWordsArray.length; i++) {
                    if (myWordsArray[i].equalsIgnoreCase("(UPDATE)")) {
                        int colorIndex = strFormDetail.indexOf(myWordsArray[i].split("\\(")[1].split("\\)")[0]);
                        spanText.setSpan(
                                new ForegroundColorSpan(Color.RED), colorIndex, colorIndex + myWordsArray[i].split("\\(")[1].split("\\)")[0].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spanText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * This method is used to get value from table and set in list view.
     * */
    private void getFromDB(boolean shallRefreshAll) {
        try {
            // arrRefusal holds refusal rows and arrBatchIds their distinct batch ids; both are
            // local to this call.
            List<StakeHolderListModel> arrRefusal = new ArrayList<>();
            List<String> arrBatchIds = new ArrayList<>();

            // Emptied first so every call rebuilds the list from the tables rather than appending
            // to the last result.
            arrPendingQC.clear();

            List<StakeHolderListModel> tempPendingQC = new ArrayList<>();

            // Follow-up mode reads the follow-up QC table with status "pending". Tracking mode
            // uses the five-argument query. Every other mode, null included, asks PendingQCTable
            // for "pending" rows with the extra "1" argument.
            if (strActionType != null && strActionType.equalsIgnoreCase("followup")) {
                tempPendingQC = new PendingFollowQCTable(mContext).getQCStakeHolders(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), "pending");
            } else if (strActionType != null && strActionType.equalsIgnoreCase("tracking")) {
                tempPendingQC = new PendingQCTable(mContext).getQCStakeHolders(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId());
            } else {
                tempPendingQC = new PendingQCTable(mContext).getQCStakeHolders(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), "pending", "1");
            }
            arrPendingQC.addAll(tempPendingQC);

            // Refusal batches are merged only outside follow-up mode. A failed refusal query is
            // logged and leaves arrRefusal empty, so no batches are added.
            if (strActionType == null || !strActionType.equalsIgnoreCase("followup")) {
                try {
                    arrRefusal.addAll(new PendingQCTable(mContext).getQCStakeHolders(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), "refusal", "1"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (arrRefusal.size() > 0) {
                    // Collects each batch id once, in first-seen order: refusal rows with batch
                    // ids b1, b1, b2 give [b1, b2].
                    for (StakeHolderListModel pendingStakeholderModal : arrRefusal) {
                        if (arrBatchIds.size() > 0) {
                            if (!arrBatchIds.contains(pendingStakeholderModal.batch_id)) {
                                arrBatchIds.add(pendingStakeholderModal.batch_id);
                            }
                        } else {
                            arrBatchIds.add(pendingStakeholderModal.batch_id);
                        }
                    }
                }

                // Refusal batches not yet assigned to anyone are picked up as random QC stakeholders
                if (arrBatchIds.size() > 0) {
                    for (String strBatchId : arrBatchIds) {
                        // Starts empty, so a failed lookup matches neither status below and the
                        // batch is skipped.
                        String isAssignedForQC = "";
                        try {
                            isAssignedForQC = new PendingQCTable(mContext).isAssignedStakeHolder(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strBatchId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only "not_assigned" or "not_exist" (case-insensitive) add the batch's
                        // random QC stakeholders; any other answer leaves the batch out.
                        if (isAssignedForQC.equalsIgnoreCase("not_assigned") || isAssignedForQC.equalsIgnoreCase("not_exist")) {
                            arrPendingQC.addAll(new PendingQCTable(mContext).getRandomQcStakeHolder(appSession.getUserId(), appSession.getRoleId(), strBatchId));
                        }
                    }
                }
            }

            if (arrPendingQC.size() > 0) {
                try {
                    // Newest first: arg1 is compared with arg0, so created_date strings are
                    // ordered descending by String.compareTo, which follows date order only when
                    // all strings share one fixed-width format. A null created_date throws, which
                    // is logged and leaves the list unsorted.
                    Collections.sort(arrPendingQC, new Comparator<StakeHolderListModel>() {
                        public int compare(StakeHolderListModel arg0, StakeHolderListModel arg1) {
                            return arg1.created_date.compareTo(arg0.created_date);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Stops the pull-to-refresh spinner and redraws only after the list is complete and
            // sorted.
            binding.slRefresh.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * This method is used to get intent data from intent.
     * */
    private void getIntents() {
        // Each extra is copied only when present, so a missing one leaves its field unchanged,
        // which is null on first creation.
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("action_type") != null) {
            strActionType = getIntent().getStringExtra("action_type");
        }
        if (getIntent() != null && getIntent().getStringExtra("transfer_out") != null) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }
        if (getIntent() != null && getIntent().getStringExtra("household_status") != null) {
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }
        if (getIntent() != null && getIntent().getStringExtra("refusal_status") != null) {
            strRefusalStatus = getIntent().getStringExtra("refusal_status");
        }
        if (getIntent() != null && getIntent().getStringExtra("subject_name") != null) {
            subjectname = getIntent().getStringExtra("subject_name");
        }
    }

    /*
     * This method is used to set up the header and footer views.
     * */
    private void getIds() {
        // The back arrow is hidden; its listener is attached regardless and leads to onClick.
        binding.llHeader.ivBack.setVisibility(View.GONE);
        binding.llHeader.ivBack.setOnClickListener(this);
        // Only the "tracking" mode gets its own title; follow-up and default modes both show the
        // pending QC title.
        if (strActionType != null && strActionType.equalsIgnoreCase("tracking")) {
            binding.llHeader.tvHeader.setText(R.string.pending_for_tracking);
        } else {
            binding.llHeader.tvHeader.setText(R.string.pending_for_qc);
        }
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        // Plain logged-in line; getFormVersion, called later in onCreate, replaces it with one
        // that includes the form version.
        binding.llFooter.tvLogin.setText(this.getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
    }

    /*
     * This method is used to initialize the recycler view.
     * */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        binding.rvPending.setLayoutManager(mLayoutManager);
        // With an action type the adapter gets it as an extra argument; without one the shorter
        // constructor is used. Both receive arrPendingQC itself.
        if (strActionType != null)
            mAdapter = new PendingForQcAdapter(mContext, arrPendingQC, strProjectId, strActivityId, strActionType, strSubjectId, strTransferOut, strHouseHoldStatus, strRefusalStatus);
        else
            mAdapter = new PendingForQcAdapter(mContext, arrPendingQC, strProjectId, strActivityId, strSubjectId, strTransferOut, strHouseHoldStatus, strRefusalStatus);
        binding.rvPending.setAdapter(mAdapter);
    }

    /*
     * This is overridden method which handles clicks; the back button finishes the activity.
     *
     * @param {View} view - listener is used to get the view id.
     * */
    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; clicks from other views fall through the switch and do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /*
     * This is overridden method which refresh the list.
     * */
    @Override
    public void onRefresh() {
        // Reloads from local tables only; pulling down makes no server request.
        getFromDB(true);
    }

    /*
     * This is overridden method which broadcasts the user interaction event on time out.
     * */
    @Override
    public void doLogout() {
        // Sends a system broadcast with the action "interact_user", the same text
        // onEventMainThread checks for on the EventBus.
        sendBroadcast(new Intent("interact_user"));
    }

    /*
     * This is overridden method which reloads the list and starts the logout timer.
     * */
    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so rows changed elsewhere show when the user
        // returns.
        getFromDB(false);
        // The cookie holds the resume time in milliseconds while the screen is in front; onPause
        // sets it back to 0.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /*
     * This is overridden method which restarts the logout timer on user interaction.
     * */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event restarts the countdown, so doLogout fires only after a stretch
        // with no interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /*
     * This is overridden method which resets the cookie and stops the logout timer.
     * */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        // Stopping the timer here keeps a screen in the background from triggering doLogout.
        LogOutTimerUtil.stopLogoutTimer();
    }

    /*
     * This is overridden method which unregisters from the event bus.
     * */
    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the bus holds no reference to the finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /*
     * Asks the user to re-enter the password when the interaction event is received.
     * */
    @Subscribe
    public void onEventMainThread(String message) {
        // Any other string, or null, is ignored.
        if (message != null && message.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /*
     * This method fetches the pending follow-up QC stakeholders from the server and stores them locally.
     * */
    private void pendingFollowUpService() {
        // The dialog is dismissed in both onResponse and onFailure.
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, this.getString(R.string.please_wait));
        final PendingQCRequest request = new PendingQCRequest();
        request.user_id = appSession.getUserId();
        request.project_id = strProjectId;
        // Uses the project role id from the session, while the table calls in this class use
        // getRoleId.
        request.project_role_type = appSession.getProjectRoleId();
        request.activity_id = strActivityId;
        request.subject_id = strSubjectId;

        // enqueue runs the call asynchronously; Retrofit on Android delivers the callbacks on the
        // main thread, so they may update binding and mAdapter directly.
        Call<ApiResponse> apiCall = ApiExecutor.getApiService(mContext).apiFollowUpPendingQc(request);
        System.out.println("API url ---" + apiCall.request().url());
        System.out.println("API request  ---" + new Gson().toJson(request));
        apiCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cleared before the response is examined, so the list is empty until getFromDB
                // refills it at the end of this callback.
                arrPendingQC.clear();
                System.out.println("API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    // Only a body whose responseCode is "200" and whose followupStackholderList is
                    // non-empty writes anything; other bodies fall through to the reload at the
                    // end.
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        binding.slRefresh.setRefreshing(false);

                        if (response.body().followupStackholderList != null && response.body().followupStackholderList.size() > 0) {
                            if (stakeHolderIds.size() > 0)
                                stakeHolderIds.clear();

                            FollowUpStackHolderListTable table;

                            // Removes the earlier follow-up rows for this subject, so the new list
                            // replaces them rather than adding to them.
                            new FollowUpStackHolderListTable(mContext).deleteAllExising(strSubjectId);

                            FollowupStackholderListBean modal = null;
                            for (int i = 0; i < response.body().followupStackholderList.size(); i++) {
                                modal = response.body().followupStackholderList.get(i);

                                FollowUpStackHolderModal followUpStackHolderModal = new FollowUpStackHolderModal();
                                followUpStackHolderModal.form_id = modal.followup_form_id;
                                followUpStackHolderModal.project_id = strProjectId;
                                followUpStackHolderModal.form_name = modal.followup_form_name;
                                followUpStackHolderModal.stackholder_id = modal.stackholder_id;
                                // Rows downloaded here are stored as neither transferred nor
                                // offline, with the start date set to the current time in
                                // milliseconds and empty repetition and due dates.
                                followUpStackHolderModal.is_transfer = "0";
                                followUpStackHolderModal.is_offline = "0";
                                followUpStackHolderModal.generate_id = modal.generate_id;
                                followUpStackHolderModal.start_date = modal.start_date;
                                followUpStackHolderModal.end_date = modal.end_date;
                                followUpStackHolderModal.activity_id = strActivityId;
                                followUpStackHolderModal.subject_id = strSubjectId;
                                followUpStackHolderModal.user_id = appSession.getUserId();
                                followUpStackHolderModal.form_start_date = "" + Calendar.getInstance().getTimeInMillis();
                                followUpStackHolderModal.repeatition_type = "";
                                followUpStackHolderModal.form_due_date = "";
                                followUpStackHolderModal.form_question_type = modal.form_question_type;

                                // The id is also copied onto the nested detail, so the detail
                                // tables below are keyed by the same stakeholder.
                                if (followUpStackHolderModal.stackholder_id != null) {
                                    stakeHolderIds.add(followUpStackHolderModal.stackholder_id);
                                    if (modal.stackholder_detail != null)
                                        modal.stackholder_detail.stackholder_id = followUpStackHolderModal.stackholder_id;
                                }

                                table = new FollowUpStackHolderListTable(mContext);
                                // A fresh table object per row, closed right after its insert,
                                // stores the row with status "inprogress".
                                table.insertIntoTable(followUpStackHolderModal, appSession.getUserId(), 0, appSession.getRoleId(), "inprogress");
                                table.closeDb();

                                if (modal.stackholder_detail != null) {
                                    // Header shows "key : answer" lines of the first three answered questions
                                    String strHeader = "";
                                    // Only indexes 0 to 2 feed the header, not the first three
                                    // answered questions: if question 1 has no answer, the header
                                    // holds at most questions 0 and 2.
                                    for (int j = 0; j < modal.stackholder_detail.questions.size(); j++) {
                                        if (modal.stackholder_detail.questions.get(j).question_answer != null && modal.stackholder_detail.questions.get(j).question_answer.length() > 0) {
                                            if (j < 3) {
                                                // A filled multifield_answer list overrides the
                                                // stored answer text with comma-joined "key:answer"
                                                // pairs; for example, entries age 30 and sex F give
                                                // "age:30,sex:F".
                                                if (modal.stackholder_detail.questions.get(j).multifield_answer != null && modal.stackholder_detail.questions.get(j).multifield_answer.size() > 0) {
                                                    modal.stackholder_detail.questions.get(j).question_answer = "";
                                                    for (AnswerForm answerForm : modal.stackholder_detail.questions.get(j).multifield_answer) {
                                                        modal.stackholder_detail.questions.get(j).question_answer = (modal.stackholder_detail.questions.get(j).question_answer.equalsIgnoreCase(""))
                                                                ? modal.stackholder_detail.questions.get(j).question_answer = answerForm.question_key + ":" + answerForm.question_answer :
                                                                modal.stackholder_detail.questions.get(j).question_answer + "," + answerForm.question_key + ":" + answerForm.question_answer;
                                                    }
                                                } else if (modal.stackholder_detail.questions.get(j).question_type.equalsIgnoreCase("MultipleFields")) {
                                                    // Without that list, a MultipleFields answer is
                                                    // parsed as a JSON array of objects and joined the
                                                    // same way. Gson reads untyped numbers as doubles,
                                                    // so a numeric 30 there comes out as "30.0";
                                                    // jsonText drops the quotes around strings.
                                                    if (new Gson().fromJson(modal.stackholder_detail.questions.get(j).question_answer, ArrayList.class) != null) {
                                                        List ary = new Gson().fromJson(modal.stackholder_detail.questions.get(j).question_answer, List.class);
                                                        modal.stackholder_detail.questions.get(j).question_answer = "";
                                                        for (int k = 0; k < ary.size(); k++) {
                                                            JsonObject jsonObject = new Gson().toJsonTree(ary.get(k)).getAsJsonObject();
                                                            modal.stackholder_detail.questions.get(j).question_answer = (modal.stackholder_detail.questions.get(j).question_answer.equalsIgnoreCase(""))
                                                                    ? modal.stackholder_detail.questions.get(j).question_answer = jsonText(jsonObject.get("question_key")) + ":" + jsonText(jsonObject.get("question_answer")) :
                                                                    modal.stackholder_detail.questions.get(j).question_answer + "," + jsonText(jsonObject.get("question_key")) + ":" + jsonText(jsonObject.get("question_answer"));
                                                        }
                                                    }
                                                }
                                                // Each header line is "question_key : answer" ended
                                                // by a line feed, for example "Age : 30" followed by
                                                // a new line.
                                                strHeader = strHeader + modal.stackholder_detail.questions.get(j).question_key + " : " + modal.stackholder_detail.questions.get(j).question_answer + CHAR_NEXT_LINE;

                                                // headerValue is refreshed after each added line and
                                                // also at each unanswered question, so a stakeholder
                                                // whose questions all lack answers gets an empty
                                                // header.
                                                modal.stackholder_detail.headerValue = strHeader;
                                            } else {
                                                strHeader = strHeader + "";
                                            }
                                        } else {
                                            strHeader = strHeader + "";
                                            modal.stackholder_detail.headerValue = strHeader;
                                        }
                                    }

                                    // Writes the question details, area and status before the row
                                    // is queued for the QC table.
                                    setStakeholderDetail(modal.stackholder_detail);
                                }

                                // arrPendingQC is reused as a one-item list holding only this
                                // stakeholder's detail, the form in which insertToTable takes it
                                // here.
                                if (arrPendingQC.size() > 0)
                                    arrPendingQC.clear();

                                if (modal.stackholder_detail != null)
                                    arrPendingQC.add(modal.stackholder_detail);

                                try {
                                    // Each stakeholder is inserted on its own, and getFromDB
                                    // rebuilds the shown list from the tables after every insert.
                                    new PendingFollowQCTable(mContext).insertToTable(arrPendingQC, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), modal.stackholder_id, 0);
                                    getFromDB(false);
                                } catch (Exception e) {
                                    // If the insert or reload throws, the adapter is redrawn from
                                    // whatever arrPendingQC holds at that point.
                                    mAdapter.notifyDataSetChanged();
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // Reached only when the body is null; the spinner is stopped here because
                    // nothing above ran.
                    binding.slRefresh.setRefreshing(false);
                    if (response.body() != null && response.body().responseMessage != null) {
                        CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                    }
                }
                // Runs after every response, successful or not, rebuilding the list from local
                // tables, which also stops the spinner and redraws the adapter.
                getFromDB(false);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On a network or parsing failure the dialog is closed and the error logged; the
                // list keeps its earlier contents.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                t.printStackTrace();
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    /*
     * This method stores the stakeholder's question details along with its area and status.
     * */
    private void setStakeholderDetail(StakeHolderListModel stakeHolderDetail) {
        StakeholderViewDetailTable table;
        List<LocationModel> stackholderAreaList = new ArrayList<>();
        stackholderAreaList.clear();
        stackholderAreaList.addAll(stakeHolderDetail.area);
        String strStackholderStatus = "";
        String strAreaAttributeId = "";
        String strAreaAttributeValue = "";
        // Only the last area is kept: each pass overwrites both strings, so with two areas the
        // stored ids and names are those of the second, and with no areas both stay empty.
        for (int k = 0; k < stackholderAreaList.size(); k++) {
            // Ids and names are joined with commas in state, district, block, village, cluster
            // order, for example "1,4,9,12,30".
            strAreaAttributeId = stackholderAreaList.get(k).stateId + "," + stackholderAreaList.get(k).districtId + "," +
                    stackholderAreaList.get(k).blockId + "," + stackholderAreaList.get(k).villageId + "," +
                    stackholderAreaList.get(k).clusterId;
            strAreaAttributeValue = stackholderAreaList.get(k).stateName + "," + stackholderAreaList.get(k).districtName + "," +
                    stackholderAreaList.get(k).blockName + "," + stackholderAreaList.get(k).villageName + "," +
                    stackholderAreaList.get(k).clusterName;
        }
        // A null or empty status is stored as an empty string.
        strStackholderStatus = stakeHolderDetail.status != null && stakeHolderDetail.status.length() > 0 ? stakeHolderDetail.status : "";
        if (stakeHolderDetail.questions != null) {
            try {
                table = new StakeholderViewDetailTable(mContext);
                // Deletes this user's rows for the stakeholder and role before inserting, so
                // repeated downloads replace the details instead of duplicating them. Any failure
                // is logged and nothing else is done.
                table.deleteItems(appSession.getUserId(), stakeHolderDetail.stackholder_id, appSession.getRoleId());
                table.insertToTable(stakeHolderDetail.questions, appSession.getUserId(), strStackholderStatus, stakeHolderDetail.stackholder_id, stakeHolderDetail.form_id, strAreaAttributeId, strAreaAttributeValue, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Text of a JSON value, without the quotes a string value has in its JSON form.
    private static String jsonText(JsonElement element) {
        // A missing key or a JSON null becomes the four-letter text "null", the same text string
        // concatenation prints for a null reference.
        if (element == null || element.isJsonNull()) {
            return "null";
        }
        // Primitives give their raw text, so the string value F appears without surrounding
        // quotes; objects and arrays keep their JSON form.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
