/*
 * Shows the stakeholders waiting for tracking for one project, activity and subject, which arrive
 * as intent extras. On every resume a task shows a progress dialog and then runs getFromDB on the
 * main thread. getFromDB copies each viewable generated tracking row into the tracking table and
 * collects its stakeholder id. It also assigns combinational case ids to stakeholders that lack
 * one, then loads the matching completed and pending stakeholders, enriches them and sorts them
 * for the adapter. A search box swaps in an adapter over a filtered copy of that list, and the
 * footer shows login and form-version status. An inactivity logout timer runs between resume and
 * pause, and the EventBus string "interact_user" opens the re-enter-password dialog.
 */
package org.bralaza.activity.collector;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.TrackingStakeHolderAdapter;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeholderIdsTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.databinding.ActivityStakeHolderTrackingBinding;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.TrackingStakeHolderModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class StakeHolderTrackingActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LogOutTimerUtil.LogOutListener {
    /**
     * Separates the login line from the form-version line in the footer text built by
     * getFormVersion.
     */
    private static final char CHAR_NEXT_LINE = '\n';
    private AppSession appSession;
    private ActivityStakeHolderTrackingBinding binding;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private String strActivityId;
    private String strRefusalStatus;
    private String strActionType;
    private String strProjectId;
    private String strProjectName;
    private String strSubjectId;
    private String strUID;
    private TrackingStakeHolderAdapter mAdapter;
    /**
     * Backing list for the unfiltered adapter; getFromDB clears and refills this same instance
     * instead of replacing it, so notifyDataSetChanged on an adapter holding it shows the new
     * rows.
     */
    private List<StakeHolderListModel> arrTrackingStakeHolder = new ArrayList<StakeHolderListModel>();
    /**
     * Stakeholder ids taken from viewable generated tracking rows; insertToTracking adds each id
     * once, getFromDB clears it at the start of every load, and a non-empty list is what lets the
     * stakeholder list be rebuilt.
     */
    private ArrayList<String> stakeHolderIds;
    private String strTransferOut;
    private String strHouseHoldStatus;
    String strSubjectName;
    /**
     * Writable handle opened in onCreate; before each table use, the methods reopen it if it has
     * been closed.
     */
    private SQLiteDatabase myDatabase;


    /**
     * Each touch or key event restarts the inactivity logout timer, with this activity as both the
     * context and the listener that receives doLogout.
     */
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the session cookie to 0 and stops the timer that onResume and onUserInteraction
        // start; onResume sets the cookie back to the current time.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_stake_holder_tracking);
        mContext = this;
        appSession = new AppSession(this);
        // Registration is needed for onEventMainThread to receive string events, and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        stakeHolderIds = new ArrayList<>();
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // getIntents must run before getIds, getRecyclerView and getFormVersion, because they all
        // read the fields it sets; a missing extra leaves its field null.
        getIntents();
        getIds();
        getRecyclerView();
        binding.slRefresh.setOnRefreshListener(this);
        binding.tvProjectName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.solid_pink));
        // Runs after getIds and replaces the plain login text that getIds put in the footer with
        // the login-plus-form-version text.
        getFormVersion();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every return to the foreground, not only when the activity is
        // created.
        new AsyncTaskGetAllTracking().execute();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);

    }

    @Override
    public void doLogout() {
        // The broadcast action is the same "interact_user" string that onEventMainThread reacts to
        // when it arrives through EventBus.
        sendBroadcast(new Intent("interact_user"));

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy matches the registration in onCreate; without it
        // EventBus would keep a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }




    /**
     * Compares the form version stored for this user and project with the preference saved under
     * the project id key. When they are equal, the version is shown with "(OK)". When they differ,
     * it is shown with " (UPDATE)" and the word UPDATE is coloured red. Any exception is caught,
     * which leaves the footer as getIds set it.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String strFormVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            String strPreviousVersion = CommonUtils.getPreferencesString(mContext, strProjectId);
            if (strPreviousVersion.equalsIgnoreCase(strFormVersion)) {
                strFormVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + CHAR_NEXT_LINE + "Form Version: " + strFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(strFormVersion);
            } else {
                strFormVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + CHAR_NEXT_LINE + "Form Version: " + strFormVersion + " (UPDATE)";
                Spannable spanRangeColor = new SpannableString(strFormVersion);
                // For the text "<logged in> name\nForm Version: 3 (UPDATE)", one space-separated
                // token is "(UPDATE)". Splitting it at "(" gives "UPDATE)", and splitting that at
                // ")" gives "UPDATE". The span therefore runs from indexOf("UPDATE") over 6
                // characters, which leaves the brackets uncoloured.
                String[] strArray = strFormVersion.split(" ");
                for (int i = 0; i < strArray.length; i++) {
                    if (strArray[i].equalsIgnoreCase("(UPDATE)")) {
                        String word = strArray[i].split("\\(")[1];
                        String strArr[] = word.split("\\)");
                        spanRangeColor.setSpan(new ForegroundColorSpan(Color.RED), strFormVersion.indexOf(strArr[0]), strFormVersion.indexOf(strArr[0]) + strArr[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spanRangeColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets up the header and footer: the back arrow is hidden, the title is the
     * pending-for-tracking string, the footer shows the last sync time and user name, and the
     * project-name view shows the subject name from the intent.
     */
    private void getIds() {
        binding.llHeader.ivBack.setVisibility(View.GONE);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.llHeader.tvHeader.setText(R.string.pending_for_tracking);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(strSubjectName);
    }

    /**
     * Each extra is copied only when it is present. strActionType later decides which adapter
     * constructor is used, and the remaining fields are passed to every adapter.
     */
    private void getIntents() {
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
        if (getIntent() != null && getIntent().getStringExtra("project_name") != null) {
            strProjectName = getIntent().getStringExtra("project_name");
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
            strSubjectName = getIntent().getStringExtra("subject_name");
        }


    }


    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        binding.rvTracking.setLayoutManager(mLayoutManager);
        // Only "followup", matched case-insensitively, uses the constructor that also takes
        // strActionType. The search listener below always uses that longer constructor, whatever
        // strActionType holds.
        if (strActionType != null && strActionType.equalsIgnoreCase("followup")) {
            mAdapter = new TrackingStakeHolderAdapter(mContext, arrTrackingStakeHolder, strProjectId, strActivityId, strActionType, strSubjectId, strTransferOut, strHouseHoldStatus, strRefusalStatus,strProjectName);
        } else {
            mAdapter = new TrackingStakeHolderAdapter(mContext, arrTrackingStakeHolder, strProjectId, strActivityId, strSubjectId, strTransferOut, strHouseHoldStatus, strRefusalStatus,strProjectName);
        }
        binding.rvTracking.setAdapter(mAdapter);
        // Lifts the default width cap so the search view can stretch across the toolbar.
        binding.ivSearchView.setMaxWidth(Integer.MAX_VALUE);
        binding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores an adapter over the full list. Any other text keeps the
                // items whose combinational id, cluster name, stakeholder id or header text
                // contains it, case-sensitively: typing "12" keeps an item whose stakeholder id is
                // "312". Items with null case data, combinational id, header text or cluster name
                // never match.
                if (!newText.equalsIgnoreCase("")) {
                    List<StakeHolderListModel> arrSearchTrackingStakeHolder = new ArrayList<StakeHolderListModel>();
                    for (int i = 0; i < arrTrackingStakeHolder.size(); i++) {
                        if (arrTrackingStakeHolder.get(i).stakeholder_case_data != null && arrTrackingStakeHolder.get(i).stakeholder_case_data.combinational_id != null && arrTrackingStakeHolder.get(i).headerValue != null && arrTrackingStakeHolder.get(i).cluster_name != null && newText != null && !newText.equalsIgnoreCase("") && (arrTrackingStakeHolder.get(i).stakeholder_case_data.combinational_id.contains(newText) || arrTrackingStakeHolder.get(i).cluster_name.contains(newText) || arrTrackingStakeHolder.get(i).stackholder_id.contains(newText) || arrTrackingStakeHolder.get(i).headerValue.contains(newText))) {
                            arrSearchTrackingStakeHolder.add(arrTrackingStakeHolder.get(i));
                        }
                    }
                    // Each keystroke builds a new list and a new adapter; arrTrackingStakeHolder
                    // itself is left untouched by filtering.
                    mAdapter = new TrackingStakeHolderAdapter(mContext, arrSearchTrackingStakeHolder, strProjectId, strActivityId, strActionType, strSubjectId, strTransferOut, strHouseHoldStatus, strRefusalStatus,strProjectName);
                } else {
                    mAdapter = new TrackingStakeHolderAdapter(mContext, arrTrackingStakeHolder, strProjectId, strActivityId, strActionType, strSubjectId, strTransferOut, strHouseHoldStatus, strRefusalStatus,strProjectName);
                }
                binding.rvTracking.setAdapter(mAdapter);

                // Returning false leaves the SearchView to apply its own default handling for the
                // change.
                return false;
            }
        });

    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The background step only waits 100 ms. All database reading and list building happen in
     * onPostExecute, on the main thread, while the "Please wait.." dialog is still showing, and
     * the dialog is dismissed afterwards.
     */
    class AsyncTaskGetAllTracking extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialogBack;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // mContext is this activity, so the dialog is attached to this screen's window.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");

        }


        protected Void doInBackground(Void... arg0) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            getFromDB(false);
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }


    /**
     * Loads in four stages, and each depends on the one before. First the generated tracking rows
     * are copied and stakeholderIds is collected. Then stakeholders without a case id are given
     * one. Then stakeholders are loaded by the collected ids and enriched with case data,
     * follow-up dates and header text. Finally they are sorted. Every database step has its own
     * catch, so one failing table does not stop the others.
     */
    private void getFromDB(boolean isTrue) {
        try {
            // Cleared so that ids from an earlier load cannot keep stakeholders in the list;
            // insertToTracking refills it below.
            stakeHolderIds.clear();
            List<GenerateTrackingModel> generateTrackingModels = new ArrayList<GenerateTrackingModel>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateTrackingTable generateTrackingTable = new GenerateTrackingTable(myDatabase);
                // Only rows with status "active" for this user, project, activity and subject are
                // read. If this fails the list stays empty, and the final else branch clears the
                // screen.
                generateTrackingModels.addAll(generateTrackingTable.getGenerateTrackingList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, "active"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //Storing viewable generated entries into the tracking table
            for (GenerateTrackingModel item : generateTrackingModels) {
                // Only rows whose view_status is "1" reach the tracking table and stakeholderIds.
                // A null view_status, or an exception from insertToTracking, jumps to the outer
                // catch and ends the whole load.
                if (item.view_status.equalsIgnoreCase("1")) {
                    insertToTracking(item);
                }
            }
            //Getting Stakeholder details and update into stakeholderIds Table with combinational Id.
            try {
                List<StakeHolderListModel> completeAndPending = new ArrayList<StakeHolderListModel>();
                // Gathers stakeholders without a case id from both the pending and the completed
                // tables for this user and subject, and gives each one a new case id.
                completeAndPending.addAll(new PendingStakeHolderListTable(mContext).getStakeholderWithoutCaseId(appSession.getUserId(), strSubjectId));
                completeAndPending.addAll(new CompletedStakeholderListTable(mContext).getStakeholderWithoutCaseId(appSession.getUserId(), strSubjectId));
                if (completeAndPending.size() > 0) {
                    for (StakeHolderListModel itemCompleteAndPending : completeAndPending) {
                        String strPastCaseId = "";
                        try {
                            // Read again for each stakeholder because updateLastCaseId below
                            // advances it. With a stored "4", the first stakeholder gets case 5
                            // and the next one reads 5 and gets 6. A null or empty value starts at
                            // case "1".
                            strPastCaseId = new CollectorActivitySubjectTable(mContext).getLastCaseId(appSession.getUserId(), strSubjectId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            StakeHolderListModel.StakeHolderCombinationIds combinationIds = new StakeHolderListModel.StakeHolderCombinationIds();
                            if (strPastCaseId != null && !strPastCaseId.equalsIgnoreCase("")) {
                                combinationIds.created_on = SomaarthUtils.getCTimeStamp();
                                combinationIds.user_id = appSession.getUserId();
                                combinationIds.role_id = appSession.getRoleId();
                                combinationIds.stakeholder_id = itemCompleteAndPending.stackholder_id;
                                combinationIds.subject_id = strSubjectId;
                                // A stored value that is not a number throws here; the catch below
                                // then skips this stakeholder, so neither the counter nor the id
                                // table is written for it.
                                int intCaseId = (Integer.parseInt(strPastCaseId.trim()) + 1);
                                combinationIds.case_id = String.valueOf(intCaseId);
                                // Combinational id format is userId-subjectId-caseId, so user 7,
                                // subject 2 and case 5 give "7-2-5".
                                combinationIds.combinational_id = combinationIds.user_id + "-" + strSubjectId + "-" + combinationIds.case_id;

                            } else {
                                combinationIds.created_on = SomaarthUtils.getCTimeStamp();
                                combinationIds.user_id = appSession.getUserId();
                                combinationIds.role_id = appSession.getRoleId();
                                combinationIds.stakeholder_id = itemCompleteAndPending.stackholder_id;
                                combinationIds.subject_id = strSubjectId;
                                combinationIds.case_id = "1";
                                combinationIds.combinational_id = combinationIds.user_id + "-" + strSubjectId + "-" + combinationIds.case_id;
                            }
                            try {
                                // The counter update and the insert sit in separate try blocks, so
                                // a failure in one does not stop the other.
                                new CollectorActivitySubjectTable(mContext).updateLastCaseId(appSession.getUserId(), strSubjectId, combinationIds.case_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // These rows are what getSingleDetails reads back later, by user
                                // and stakeholder id, when a loaded stakeholder has no case data.
                                new StakeholderIdsTable(mContext).insertToTable(combinationIds);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is rebuilt only when at least one viewable generated row supplied an id.
            // Otherwise it is emptied, and only that branch stops the swipe-refresh spinner.
            if (stakeHolderIds.size() > 0) {
                arrTrackingStakeHolder.clear();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(myDatabase);
                    // Completed stakeholders are added first and pending ones after them; the sort
                    // below decides the final order.
                    arrTrackingStakeHolder.addAll(completedStakeholderListTable.getCompletedStakeHoldersByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), stakeHolderIds));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                    arrTrackingStakeHolder.addAll(pendingStakeHolderListTable.getPendingStakeHoldersByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), stakeHolderIds));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (arrTrackingStakeHolder.size() > 0) {
                    for (int i = 0; i < arrTrackingStakeHolder.size(); i++) {
                        // Fills case data from the id table when the list query did not supply it.
                        // Items still left without case data can never match a search.
                        if (arrTrackingStakeHolder.get(i).stakeholder_case_data == null) {
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeholderIdsTable stakeholderIdsTable = new StakeholderIdsTable(myDatabase);
                                arrTrackingStakeHolder.get(i).stakeholder_case_data = stakeholderIdsTable.getSingleDetails(appSession.getUserId(), arrTrackingStakeHolder.get(i).stackholder_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //getting follow-up dates from GenerateList
                        for (GenerateTrackingModel item : generateTrackingModels) {
                            if (arrTrackingStakeHolder.get(i).stackholder_id.equalsIgnoreCase(item.stakeholder_id)) {
                                // Follow-up dates are copied only from generated rows for this
                                // stakeholder whose start date equals today's date as formatted by
                                // CommonUtils. When several rows match, the last one wins.
                                if (item.start_date.equalsIgnoreCase(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))) {
                                    arrTrackingStakeHolder.get(i).followup_start_date = item.start_date;
                                    arrTrackingStakeHolder.get(i).followup_end_date = item.end_date;
                                }
                            }
                        }
                        //getting stakeholder details
                        arrTrackingStakeHolder.get(i).stackholder_detail = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                            arrTrackingStakeHolder.get(i).stackholder_detail.addAll(pendingStakholderDetailsTable.getPendingStakeHoldersDetails(arrTrackingStakeHolder.get(i).stackholder_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The header uses detail rows at positions 0 to 2 that have an answer,
                        // formatted as "key : answer\n". Rows [a:"x", b:"", c:"y", d:"z"] give "a
                        // : x\nc : y\n": b is skipped because it has no answer, and d because of
                        // its position. With no detail rows the field is not set here.
                        String headerValue = "";
                        for (int j = 0; j < arrTrackingStakeHolder.get(i).stackholder_detail.size(); j++) {
                            if (arrTrackingStakeHolder.get(i).stackholder_detail.get(j).question_answer != null && arrTrackingStakeHolder.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                if (j < 3) {
                                    headerValue = headerValue + arrTrackingStakeHolder.get(i).stackholder_detail.get(j).question_key + " : " + arrTrackingStakeHolder.get(i).stackholder_detail.get(j).question_answer + "\n";
                                    arrTrackingStakeHolder.get(i).headerValue = headerValue;
                                }
                            } else {
                                // Leaves the text unchanged but still assigns it, so a first row
                                // with an empty answer sets headerValue to "" rather than leaving
                                // it null.
                                headerValue = "" + headerValue;
                                arrTrackingStakeHolder.get(i).headerValue = headerValue;
                            }
                        }
                    }

                    try {
                        if (arrTrackingStakeHolder.size() > 0) {
                            // Sorts by numeric stakeholder id, highest first, so "12" comes before
                            // "9". An id that does not parse throws, and the catch leaves the list
                            // without a guaranteed order.
                            Collections.sort(arrTrackingStakeHolder, new Comparator<StakeHolderListModel>() {
                                public int compare(StakeHolderListModel arr1, StakeHolderListModel arr2) {
                                    int mValueFirst = Integer.parseInt(arr1.stackholder_id.trim());
                                    int mValueSecond = Integer.parseInt(arr2.stackholder_id.trim());
                                    return Integer.valueOf(mValueSecond).compareTo(mValueFirst);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Notifies whichever adapter is current; it holds arrTrackingStakeHolder only when
                // no search filter has replaced it.
                mAdapter.notifyDataSetChanged();
            } else {
                binding.slRefresh.setRefreshing(false);
                arrTrackingStakeHolder.clear();
                mAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies a generated tracking row into a tracking model, filling project, activity and subject
     * from the intent and both collector_id and role from the role id, and records its stakeholder
     * id. Exceptions are not caught here; they reach getFromDB's outer catch.
     */
    private void insertToTracking(GenerateTrackingModel item) {
        TrackingStakeHolderModel model = new TrackingStakeHolderModel();
        model.stakeholder_id = item.stakeholder_id;
        model.stakeholder_nid = item.stakeholder_nid;
        model.collector_id = appSession.getRoleId();
        model.form_id = item.form_id;
        model.subject = strSubjectId;
        model.schedule_date = item.schedule_date;
        model.submission_date = item.submission_date;
        model.start_date = item.start_date;
        model.end_date = item.end_date;
        model.missed_status = item.missed_status;
        model.form_status = item.form_status;
        model.inactive_based_on = item.inactive_based_on;
        model.created_on = item.created_on;
        model.project_id = strProjectId;
        model.role = appSession.getRoleId();
        model.activity = strActivityId;
        model.status = item.form_status;
        model.form_name = item.form_name;
        model.form_description = item.form_description;
        model.form_key = item.form_key;
        model.form_question_type = item.form_question_type;
        model.form_type = item.form_type;
        model.project_role_type = item.project_role_type;
        // Null ids are skipped, and an id seen before is added only once, even when a stakeholder
        // has several forms.
        if (item.stakeholder_id != null && !stakeHolderIds.contains(item.stakeholder_id)) {
            stakeHolderIds.add(item.stakeholder_id);
        }
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        TrackingStakeHolderTable trackingStakeHolder = new TrackingStakeHolderTable(myDatabase);
        // Deleting the rows for this stakeholder and form before inserting keeps repeated loads
        // from creating duplicates.
        trackingStakeHolder.deleteAllExisingEntries(item.stakeholder_id, item.form_id);
        trackingStakeHolder.insertToTable(model, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId());
    }


    /**
     * Builds location strings from item.area: the ids joined as
     * "stateId,districtId,blockId,villageId,clusterId" and the names in the same order. Each pass
     * of the loop overwrites both strings, so only the last area entry is kept. The stakeholder's
     * question rows for this user and role are then replaced.
     */
    private void setStakeholderDetail(StakeHolderListModel item) {
        List<LocationModel> mLocationList = new ArrayList<>();
        mLocationList.clear();
        mLocationList.addAll(item.area);
        String strArea = "", strHouseHoldId = "";
        String strStateId = "", strDistrictId = "", strBlockId = "", strVillageId = "", strClusterId = "";
        String strStateName = "", strDistrictName = "", strBlockName = "", strVillageName = "", strClusterName = "";
        for (int i = 0; i < mLocationList.size(); i++) {
            strStateId = mLocationList.get(i).stateId;
            strDistrictId = mLocationList.get(i).districtId;
            strBlockId = mLocationList.get(i).blockId;
            strVillageId = mLocationList.get(i).villageId;
            strClusterId = mLocationList.get(i).clusterId;
            strArea = strStateId + "," + strDistrictId + "," + strBlockId + "," + strVillageId + "," + strClusterId;
            strStateName = mLocationList.get(i).stateName;
            strDistrictName = mLocationList.get(i).districtName;
            strBlockName = mLocationList.get(i).blockName;
            strVillageName = mLocationList.get(i).villageName;
            strClusterName = mLocationList.get(i).clusterName;
            strHouseHoldId = strStateName + "," + strDistrictName + "," + strBlockName + "," + strVillageName + "," + strClusterName;
        }
        String strStatus = "";
        // A null or empty status is stored as "".
        if (item.status != null && item.status.length() > 0) {
            strStatus = item.status;
        }
        if (item.questions != null) {
            try {
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(mContext);
                // Removes the existing rows for this user, stakeholder and role before inserting,
                // so each save replaces the stakeholder's questions instead of adding to them.
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), item.stackholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(item.questions, appSession.getUserId(), strStatus, item.stackholder_id, item.form_id, strArea, strHouseHoldId, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only the string "interact_user", matched case-insensitively, opens the re-enter-password
     * dialog; any other string event is ignored.
     */
    @Subscribe
    public void onEventMainThread(String strValue) {
        if (strValue != null && strValue.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }


    @Override
    public void onRefresh() {

    }
}
