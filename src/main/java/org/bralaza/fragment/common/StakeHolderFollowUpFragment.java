/*
 * Shows the follow-up list of stakeholders for one project, activity and subject, lets the user
 * search it, and opens a stakeholder's view screen for the follow-up action when a row is tapped.
 * Each time the fragment resumes, AsyncTaskFollowUp regenerates the follow-up stakeholder table
 * from generate rows whose status and passed are both "0", through insertFollowFormList, and
 * collects their ids in stakeHolderIds. Those ids select completed and pending stakeholders,
 * optionally narrowed to the session's subdivision. The selected rows then get case data,
 * follow-up dates and a header text, and are sorted and shown. The final row count is posted on
 * the EventBus as the "Follow Up" pending count.
 */
package org.bralaza.fragment.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.ViewStakeHolderActivity;
import org.bralaza.activity.common.StakeholderBaseActivity;
import org.bralaza.adapter.common.StakeHolderFollowUpBaseAdapter;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeholderIdsTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.events.MessageEvent;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpStackHolderModal;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;

/**
 * Listens for pull-to-refresh and clicks. mContext, the host activity captured in onAttach, must
 * be set before onCreateView runs, since every view lookup, session and database open uses it.
 */
public class StakeHolderFollowUpFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Appended after each "key : answer" pair when a row's header text is built.
     */
    private static final char CHAR_NEXT_LINE = '\n';
    private View view;
    /**
     * Host activity, set only in onAttach when the context is an Activity; it stays null
     * otherwise.
     */
    private Activity mContext;
    private TextView tvTime, tvLastSync, tvLogin, tvProjectName, tvNoDataFound, tvCreate;
    private RecyclerView rvSelectStakeHolder;
    private SearchView ivSearchView;
    private AppSession appSession;
    /**
     * Shared writable database; before each table access it is reopened through DbHelper if it has
     * been closed.
     */
    private SQLiteDatabase myDatabase;
    private ImageView ivBack, personicon, tv_sort;
    private LinearLayout llMainView, llRegis;
    private SwipeRefreshLayout slRefresh;
    private FrameLayout llProj;
    private LinearLayoutManager mLayoutManager;
    private StakeHolderFollowUpBaseAdapter mAdapter;
    /**
     * Copied from the bundle in onCreate and passed unchanged to the adapters and to each launched
     * view screen.
     */
    private String strProjectId, strActivityId, strSubjectId, strTransferOut, strAreaStatus, strHouseHoldStatus,
            strRefusalStatus;
    /**
     * Distinct stakeholder ids of the follow-ups inserted in the current load. It is cleared at
     * the start of every load and filled only by insertFollowFormList.
     */
    private List<String> stakeHolderIds;
    private List<StakeHolderListModel> arrStackHolder = new ArrayList<>();
    private String TAG = StakeHolderFollowUpFragment.class.getSimpleName();
    private Intent intent;
    /**
     * Static, so the sort direction flag is shared by every instance of this fragment and keeps
     * its value when the fragment is recreated.
     */
    private static boolean isAscending = false;
    private TextView tvHeader;
    private ProgressDialog progressDialogBack;
    /**
     * Backing list of the unfiltered adapter. The load task only clears, refills and sorts it,
     * never reassigns it, and the unfiltered click handlers index into it by adapter position.
     */
    private List<StakeHolderListModel> arrForm = new ArrayList<>();
// ----------Id region from Main view start------

    private void getIds() {
        rvSelectStakeHolder = view.findViewById(R.id.rvSelectStakeHolder);
        tvNoDataFound = view.findViewById(R.id.tvNoDataFound);
        tvCreate = view.findViewById(R.id.tvCreate);
        // The back button and header title are looked up in the host activity's layout, not in
        // this fragment's view.
        ivBack = mContext.findViewById(R.id.iv_back);
        tvHeader = mContext.findViewById(R.id.tv_header);
        llMainView = view.findViewById(R.id.llMainView);
        llRegis = view.findViewById(R.id.ll_create);
        personicon = view.findViewById(R.id.personicon);
        // The create row, person icon and create button are all hidden on this follow-up list.
        llRegis.setVisibility(View.GONE);
        personicon.setVisibility(View.GONE);
        tvCreate.setTypeface(CommonUtils.setFontButton(mContext));
        tvCreate.setVisibility(View.GONE);

        ivSearchView = view.findViewById(R.id.ivSearchView);
        slRefresh = view.findViewById(R.id.slRefresh);
        // An unlimited maximum width lets the search view take all the width available to it when
        // expanded.
        ivSearchView.setMaxWidth(Integer.MAX_VALUE);
        tvTime = view.findViewById(R.id.tvTime);
        tvLastSync = view.findViewById(R.id.tvLastSync);
        tvLogin = view.findViewById(R.id.tvLogin);
        llProj = view.findViewById(R.id.ll_proj);
        // Shows the session's last sync time and login name; getFormVersion later replaces
        // tvLogin's text with a line that adds the form version.
        tvTime.setText(appSession.getLastSync());
        tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        tv_sort = view.findViewById(R.id.tv_sort);

        tvProjectName = view.findViewById(R.id.tvProjectName);
        tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));


        // subjectname is read from the arguments in onCreate, which the fragment lifecycle runs
        // before onCreateView, so it is already set here.
        tvProjectName.setText(subjectname);

    }

    // ----------Recyclerview start------
    private void getRecyclerView() {

        // Builds the list with a vertical layout and the unfiltered adapter over arrForm, then
        // wires the search box, which swaps in other adapters.
        mLayoutManager = new LinearLayoutManager(mContext);
        rvSelectStakeHolder.setLayoutManager(mLayoutManager);

        mAdapter = new StakeHolderFollowUpBaseAdapter(mContext, true, arrForm, strProjectId, strActivityId, strSubjectId, new ClickListenerAdapterItem() {
            @Override
            public void onClickItem(View v, int position) {
                // is_above stays false unless the session project id equals "28". In that case the
                // stakeholder's stored answer for the fixed ids "2505" and "313" is read, and the
                // flag is set when the day count returned by CommonUtils is above 28.
                boolean isAbove = false;
                if (appSession.getProjectId().equalsIgnoreCase("28")) {
                    try {
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        String strCommGivenDate = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), "2505", "313", arrForm.get(position).stackholder_id);
                        if (strCommGivenDate != null && !strCommGivenDate.equalsIgnoreCase("")) {
                            // The day-count method depends on the first dash-separated part of the
                            // answer. A part longer than two characters, such as a leading
                            // four-digit year, uses getDaysBetweenCurrentAndDate; otherwise
                            // getDaysBetweenDateAndCurrent is used. Any failure while reading or
                            // parsing leaves is_above false.
                            String dateCheck[] = strCommGivenDate.split("-");
                            if (dateCheck[0].length() > 2) {
                                if (CommonUtils.getDaysBetweenCurrentAndDate(strCommGivenDate) > 28) {
                                    isAbove = true;

                                }
                            } else {
                                if (CommonUtils.getDaysBetweenDateAndCurrent(strCommGivenDate) > 28) {
                                    isAbove = true;
                                }
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If the launch throws, an alert is shown only when the row's case data or
                // combinational id is missing; other failures are only logged.
                try {
                    intent = new Intent(mContext, ViewStakeHolderActivity.class);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("activity_id", strActivityId);
                    intent.putExtra("subject_id", strSubjectId);
                    intent.putExtra("uid", arrForm.get(position).stakeholder_case_data.combinational_id);
                    intent.putExtra("transfer_out", strTransferOut);
                    intent.putExtra("area_form", strAreaStatus);
                    intent.putExtra("household_status", strHouseHoldStatus);
                    intent.putExtra("refusal_status", strRefusalStatus);
                    // The subject name comes from StakeholderBaseActivity's static field, not from
                    // this fragment's subject_name argument.
                    intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
                    intent.putExtra("is_above", isAbove);
                    intent.putExtra("action_type", "followup");
                    intent.putExtra("stakeholder_id", arrForm.get(position).stackholder_id);
                    intent.putExtra("is_synced", arrForm.get(position).isOffline);
                    // When the row has no form id of its own, the session's form id is sent
                    // instead.
                    intent.putExtra("form_id", arrForm.get(position).form_id != null ? arrForm.get(position).form_id : appSession.getFormId());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (arrForm.get(position).stakeholder_case_data == null || arrForm.get(position).stakeholder_case_data.combinational_id == null) {
                        CommonUtils.showErrorAlert(mContext, "Stakeholder View is not opening due to missing data");
                    }
                }

            }
        });
        rvSelectStakeHolder.setAdapter(mAdapter);

        // Each change of the query replaces the adapter instead of filtering in place. Row
        // positions in the click handlers therefore refer to the list that the current adapter was
        // built over.
        ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // A non-empty query keeps rows whose combinational id, cluster name, stakeholder
                // id or header text contains it, case-sensitively. Rows lacking case data, a
                // combinational id, header text or a cluster name never match. For example, query
                // "12" matches combinational id "A-120", but "alp" does not match cluster "Alpha".
                if (!query.equalsIgnoreCase("")) {
                    List<StakeHolderListModel> filterList = new ArrayList<>();
                    for (int i = 0; i < arrForm.size(); i++) {
                        if (arrForm.get(i).stakeholder_case_data != null) {
                            if (arrForm.get(i).stakeholder_case_data.combinational_id != null) {
                                if (arrForm.get(i).headerValue != null) {
                                    if (arrForm.get(i).cluster_name != null) {
                                        if (query != null && !query.equalsIgnoreCase("")) {
                                            if (arrForm.get(i).stakeholder_case_data.combinational_id.contains(query) || arrForm.get(i).cluster_name.contains(query)
                                                    || arrForm.get(i).stackholder_id.contains(query) || arrForm.get(i).headerValue.contains(query)) {
                                                filterList.add(arrForm.get(i));
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // The filtered adapter gets the same arguments as the main one but a new list,
                    // so arrForm keeps all its rows while a search is active.
                    mAdapter = new StakeHolderFollowUpBaseAdapter(mContext, true, filterList, strProjectId, strActivityId, strSubjectId, new ClickListenerAdapterItem() {
                        @Override
                        public void onClickItem(View v, int position) {
                            // Uses the same is_above computation and launch extras as the
                            // unfiltered handler, but positions index filterList, so a tap maps to
                            // the filtered results.
                            boolean isAbove = false;
                            if (appSession.getProjectId().equalsIgnoreCase("28")) {
                                try {
                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                    String strCommGivenDate = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), "2505", "313", filterList.get(position).stackholder_id);
                                    if (strCommGivenDate != null && !strCommGivenDate.equalsIgnoreCase("")) {
                                        String dateCheck[] = strCommGivenDate.split("-");
                                        if (dateCheck[0].length() > 2) {
                                            if (CommonUtils.getDaysBetweenCurrentAndDate(strCommGivenDate) > 28) {
                                                isAbove = true;

                                            }
                                        } else {
                                            if (CommonUtils.getDaysBetweenDateAndCurrent(strCommGivenDate) > 28) {
                                                isAbove = true;
                                            }
                                        }
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            intent = new Intent(mContext, ViewStakeHolderActivity.class);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("activity_id", strActivityId);
                            intent.putExtra("subject_id", strSubjectId);
                            intent.putExtra("uid", filterList.get(position).stakeholder_case_data.combinational_id);

                            intent.putExtra("transfer_out", strTransferOut);
                            intent.putExtra("area_form", strAreaStatus);
                            intent.putExtra("household_status", strHouseHoldStatus);
                            intent.putExtra("refusal_status", strRefusalStatus);
                            intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
                            intent.putExtra("is_above", isAbove);
                            intent.putExtra("action_type", "followup");
                            intent.putExtra("stakeholder_id", filterList.get(position).stackholder_id);
                            intent.putExtra("is_synced", filterList.get(position).isOffline);
                            intent.putExtra("form_id", filterList.get(position).form_id != null ? filterList.get(position).form_id : appSession.getFormId());
                            mContext.startActivity(intent);

                        }
                    });
                    rvSelectStakeHolder.setAdapter(mAdapter);


                    // The empty-state text follows the size of the filtered result.
                    if (filterList.size() > 0) {
                        tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Clearing the query restores an adapter over the full arrForm and sets the
                    // empty-state text from that list's size.
                    mAdapter = new StakeHolderFollowUpBaseAdapter(mContext, true, arrForm, strProjectId, strActivityId, strSubjectId, new ClickListenerAdapterItem() {
                        @Override
                        public void onClickItem(View v, int position) {
                            boolean isAbove = false;
                            if (appSession.getProjectId().equalsIgnoreCase("28")) {
                                try {
                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                    String strCommGivenDate = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), "2505", "313", arrForm.get(position).stackholder_id);
                                    if (strCommGivenDate != null && !strCommGivenDate.equalsIgnoreCase("")) {
                                        String dateCheck[] = strCommGivenDate.split("-");
                                        if (dateCheck[0].length() > 2) {
                                            if (CommonUtils.getDaysBetweenCurrentAndDate(strCommGivenDate) > 28) {
                                                isAbove = true;

                                            }
                                        } else {
                                            if (CommonUtils.getDaysBetweenDateAndCurrent(strCommGivenDate) > 28) {
                                                isAbove = true;
                                            }
                                        }
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            intent = new Intent(mContext, ViewStakeHolderActivity.class);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("activity_id", strActivityId);
                            intent.putExtra("subject_id", strSubjectId);
                            intent.putExtra("uid", arrForm.get(position).stakeholder_case_data.combinational_id);
                            intent.putExtra("transfer_out", strTransferOut);
                            intent.putExtra("area_form", strAreaStatus);
                            intent.putExtra("household_status", strHouseHoldStatus);
                            intent.putExtra("refusal_status", strRefusalStatus);
                            intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
                            intent.putExtra("is_above", isAbove);
                            intent.putExtra("action_type", "followup");
                            intent.putExtra("stakeholder_id", arrForm.get(position).stackholder_id);
                            intent.putExtra("is_synced", arrForm.get(position).isOffline);
                            intent.putExtra("form_id", arrForm.get(position).form_id != null ? arrForm.get(position).form_id : appSession.getFormId());
                            mContext.startActivity(intent);

                        }
                    });
                    rvSelectStakeHolder.setAdapter(mAdapter);
                    if (arrForm.size() > 0) {
                        tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }

                }
                // Returning false lets the SearchView continue with its default handling of the
                // change.
                return false;
            }

        });

    }

    /**
     * Loads the follow-up list. The background step only pauses 100 ms; all database work runs in
     * onPostExecute on the UI thread while the "Please wait.." dialog is showing, and the dialog
     * is dismissed at the end.
     */
    class AsyncTaskFollowUp extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so that onPostExecute can dismiss it.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Ids from a previous load are dropped first, because insertFollowFormList only ever
            // adds to this list.
            stakeHolderIds.clear();
            //delete followup stackholder list table
            try {
                // The same reopen check comes before every table access in this task, since the
                // database may have been closed between steps.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // deleteAllEntries is called before any follow-up is inserted below; a failure is
                // logged and loading continues.
                FollowUpStackHolderListTable followUpStackHolderListTable = new FollowUpStackHolderListTable(myDatabase);
                followUpStackHolderListTable.deleteAllEntries();
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<GenerateFollowUpModel> arrGenerateFollowUp=new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                // Reads generate rows for this user, project, activity and subject. A failed read
                // leaves the list empty, which ends with an empty screen.
                arrGenerateFollowUp.addAll(generateFollowUpTable.getGenerateFollowUpList(appSession.getUserId(),strProjectId, strActivityId,strSubjectId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //insert generate list into local list
            for (int i = 0; i < arrGenerateFollowUp.size(); i++) {
                // Only rows with status "0" and passed "0" become follow-ups; each one also adds
                // its stakeholder id to stakeHolderIds.
                if (arrGenerateFollowUp.get(i).status.equalsIgnoreCase("0")&&arrGenerateFollowUp.get(i).passed.equalsIgnoreCase("0")) {
                    insertFollowFormList(arrGenerateFollowUp.get(i));
                }
            }
            // With no ids the list is simply cleared. Otherwise completed and pending stakeholders
            // matching those ids are loaded into arrForm.
            if (stakeHolderIds.size() > 0) {
                arrForm.clear();
                // With the session filter on, both result sets go into a temporary list, and only
                // rows in the session's cluster subdivision are kept.
                if (appSession.isFilter()) {
                    List<StakeHolderListModel> arrPendingList = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(myDatabase);
                        arrPendingList.addAll(completedStakeholderListTable.getCompletedStakeHoldersByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), stakeHolderIds));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                        arrPendingList.addAll(pendingStakeHolderListTable.getPendingStakeHoldersByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), stakeHolderIds));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The subdivision id and name come from the session's cluster details. If
                        // reading throws, any value not yet read keeps what a previous load stored
                        // in the field.
                        selectedSubDivisionId = appSession.getClusterDetails().getString("subdivision_id");
                        selectedSubDivisionName = appSession.getClusterDetails().getString("subdivision_name");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A row's location is a comma-separated path, and only its last element is
                    // compared with the subdivision id, ignoring case. For "4,17,93", a selected
                    // id "93" keeps the row and "17" does not. The name is matched the same way
                    // only when no id is set; with neither set, no row is kept.
                    if (selectedSubDivisionId != null && !selectedSubDivisionId.equalsIgnoreCase("")) {
                        for (int i = 0; i < arrPendingList.size(); i++) {
                            if (arrPendingList.get(i).locationId != null && !arrPendingList.get(i).locationId.equalsIgnoreCase("")) {
                                String locationId[] = arrPendingList.get(i).locationId.split(",");
                                if (locationId != null && locationId.length > 0) {
                                    if (selectedSubDivisionId.equalsIgnoreCase(locationId[locationId.length - 1])) {
                                        arrForm.add(arrPendingList.get(i));
                                    }
                                }
                            }
                        }
                    } else {
                        if (selectedSubDivisionName != null && !selectedSubDivisionName.equalsIgnoreCase("")) {
                            for (int i = 0; i < arrPendingList.size(); i++) {
                                if (arrPendingList.get(i).locationName != null && !arrPendingList.get(i).locationName.equalsIgnoreCase("")) {
                                    String locationId[] = arrPendingList.get(i).locationName.split(",");
                                    if (locationId != null && locationId.length > 0) {
                                        if (selectedSubDivisionName.equalsIgnoreCase(locationId[locationId.length - 1])) {
                                            arrForm.add(arrPendingList.get(i));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Without the filter, completed rows are added first and pending ones after
                    // them, directly into arrForm.
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(myDatabase);
                        arrForm.addAll(completedStakeholderListTable.getCompletedStakeHoldersByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), stakeHolderIds));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                        arrForm.addAll(pendingStakeHolderListTable.getPendingStakeHoldersByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), stakeHolderIds));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Fill missing case data (uid) from the stakeholder ids table

                if (arrForm.size() > 0) {
                    // For each row, missing case data is fetched, today's follow-up dates are
                    // attached, the details are reloaded and a header text is built.
                    for (int i = 0; i < arrForm.size(); i++) {
                        if (arrForm.get(i).stakeholder_case_data == null) {
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeholderIdsTable stakeholderIdsTable = new StakeholderIdsTable(myDatabase);
                                // A row that still lacks case data after this lookup cannot be
                                // opened, because the launch reads its combinational id.
                                arrForm.get(i).stakeholder_case_data = stakeholderIdsTable.getSingleDetails(appSession.getUserId(), arrForm.get(i).stackholder_id, strSubjectId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Start and end dates are copied only from generate rows for the same
                        // stakeholder whose start date equals today's date as formatted by
                        // CommonUtils.getDateFormate. If several rows match, the last one wins; if
                        // none match, the fields keep whatever the loaded model held.
                        for (GenerateFollowUpModel followUpModel : arrGenerateFollowUp) {
                            if (arrForm.get(i).stackholder_id.equalsIgnoreCase(followUpModel.stakeholder_id) && followUpModel.start_date.equalsIgnoreCase(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))) {
                                arrForm.get(i).followup_start_date = followUpModel.start_date;
                                arrForm.get(i).followup_end_date = followUpModel.end_date;
                            }
                        }
                        // The detail list is replaced by a fresh one before the pending details
                        // are read, so repeated loads do not pile up entries on the same model.
                        arrForm.get(i).stackholder_detail = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                            arrForm.get(i).stackholder_detail.addAll(pendingStakholderDetailsTable.getPendingStakeHoldersDetails(arrForm.get(i).stackholder_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The header lists "key : answer" lines only for answered details among
                        // the first three positions. Because j counts every detail, unanswered
                        // ones still use up a position: for A="x", B="", C="y", D="z" the header
                        // is "A : x\nC : y\n". headerValue is assigned inside the loop, so a row
                        // with no details keeps its previous value.
                        String headerText = "";
                        for (int j = 0; j < arrForm.get(i).stackholder_detail.size(); j++) {
                            if (arrForm.get(i).stackholder_detail.get(j).question_answer != null && arrForm.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                if (j >= 3) {
                                    continue;
                                }
                                headerText = headerText + arrForm.get(i).stackholder_detail.get(j).question_key
                                        + " : " + arrForm.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                            } else {
                                headerText = headerText + "";
                            }
                            arrForm.get(i).headerValue = headerText;
                        }
                    }

                }
                // Rows are sorted by stakeholder id read as an integer, largest first; ids "7",
                // "12" and "3" become 12, 7, 3. A non-numeric id makes parseInt throw, which is
                // caught here and also skips the empty-state update.
                try {
                    if (arrForm.size() > 0) {
                        Collections.sort(arrForm, new Comparator<StakeHolderListModel>() {
                            public int compare(StakeHolderListModel lhs, StakeHolderListModel rhs) {
                                Integer lhsId = Integer.parseInt(lhs.stackholder_id);
                                Integer rhsId = Integer.parseInt(rhs.stackholder_id);
                                return rhsId.compareTo(lhsId);
                            }
                        });
                        tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // When no follow-ups qualify, the list is emptied and the empty-state text is left
                // as it was.
                arrForm.clear();
            }
            // The adapter was built over arrForm, so the list is always cleared and refilled in
            // place, never reassigned, for this notify to show the new rows. A search still in the
            // field is run again over them.
            mAdapter.notifyDataSetChanged();
            CommonUtils.runSearchAgain(ivSearchView);
            try {
                // Posts the final row count, after any subdivision filtering, as the "Follow Up"
                // pending count on the default EventBus.
                MessageEvent event = new MessageEvent();
                event.pendingCount = arrForm.size();
                event.type = "Follow Up";
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog is dismissed last, after the list, the search and the event are all
            // updated.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }
    //----------- followup table insertion start------

    public void insertFollowFormList(GenerateFollowUpModel generateFollowUpModel) {
        // get configuration data
        FollowUpConfigurationModel followUpConfigurationModel = null;
        // Turns one generate row into a follow-up stakeholder record. The form's configuration
        // supplies the form name and question type, and both stay null if the lookup fails or
        // returns nothing.
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDatabase);
            followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, generateFollowUpModel.form_id);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This table object is built from the context rather than from myDatabase. Existing
        // entries for this subject and form are deleted through it before the new record is
        // written.
        FollowUpStackHolderListTable followUpStackHolderListTable = new FollowUpStackHolderListTable(mContext);
        followUpStackHolderListTable.deleteAllExisingEntries(strSubjectId, generateFollowUpModel.form_id);
        // The start and due dates mirror the generate row's start and end dates. The record is
        // marked with is_offline "1", is_transfer "0" and an empty repetition type.
        FollowUpStackHolderModal followUpStackHolderModal = new FollowUpStackHolderModal();
        followUpStackHolderModal.form_id = generateFollowUpModel.form_id;
        followUpStackHolderModal.project_id = strProjectId;
        followUpStackHolderModal.activity_id = strActivityId;
        followUpStackHolderModal.subject_id = strSubjectId;
        followUpStackHolderModal.form_name = followUpConfigurationModel != null ? followUpConfigurationModel.form_name : null;
        followUpStackHolderModal.stackholder_id = generateFollowUpModel.stakeholder_id;
        followUpStackHolderModal.start_date = generateFollowUpModel.start_date;
        followUpStackHolderModal.end_date = generateFollowUpModel.end_date;
        followUpStackHolderModal.generate_id = generateFollowUpModel.generateId;
        followUpStackHolderModal.count_no = generateFollowUpModel.count_no;
        followUpStackHolderModal.user_id = appSession.getUserId();
        followUpStackHolderModal.form_start_date = generateFollowUpModel.start_date;
        followUpStackHolderModal.repeatition_type = "";
        followUpStackHolderModal.form_due_date = generateFollowUpModel.end_date;
        followUpStackHolderModal.form_question_type = followUpConfigurationModel != null ? followUpConfigurationModel.form_question_type : null;
        followUpStackHolderModal.is_transfer = "0";
        followUpStackHolderModal.is_offline = "1";
        // The stakeholder id is recorded only once in stakeHolderIds, even when several generate
        // rows share it. A null id is not recorded, but the record is still inserted.
        if (followUpStackHolderModal.stackholder_id != null) {
            if (!stakeHolderIds.contains(followUpStackHolderModal.stackholder_id)) {
                stakeHolderIds.add(followUpStackHolderModal.stackholder_id);
            }
        }
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        FollowUpStackHolderListTable followUpStackHolderListTable2 = new FollowUpStackHolderListTable(myDatabase);
        // The record is inserted for the session user and role, with the flag 1 and status
        // "inprogress".
        followUpStackHolderListTable2.insertIntoTable(followUpStackHolderModal, appSession.getUserId(), 1,
                appSession.getRoleId(), "inprogress");
    }

    // ----------OnCreateView start------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The session and database must exist before getIds, which reads the session, and before
        // getRecyclerView. getFormVersion runs last because it overwrites the login text that
        // getIds sets.
        view = inflater.inflate(R.layout.fragment_select_stakeholder_pending, container, false);
        appSession = new AppSession(mContext);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIds();
        getRecyclerView();
        llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_blue));
        slRefresh.setOnRefreshListener(this);
        getFormVersion();

        return view;
    }

    public static StakeHolderFollowUpFragment newInstance(String project_id, String activity_id, String subject_id, String transfer_out,
                                                          String area_form, String household_status, String refusal_status, String subject_name) {
        // Puts the eight string arguments into a bundle. onCreate reads them back without a null
        // check on the arguments, so the fragment relies on being created through this method.
        StakeHolderFollowUpFragment fragment = new StakeHolderFollowUpFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", project_id);
        bundle.putString("activity_id", activity_id);
        bundle.putString("subject_id", subject_id);
        bundle.putString("transfer_out", transfer_out);
        bundle.putString("area_form", area_form);
        bundle.putString("household_status", household_status);
        bundle.putString("refusal_status", refusal_status);
        bundle.putString("subject_name", subject_name);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only an Activity context is kept; the fragment uses it both as a context and to find
        // views in the host's layout.
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    String subjectname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment and reused by every load.
        stakeHolderIds = new ArrayList<>();
        Bundle bundle = getArguments();
        strProjectId = bundle.getString("project_id");
        strActivityId = bundle.getString("activity_id");
        strSubjectId = bundle.getString("subject_id");
        strTransferOut = bundle.getString("transfer_out");
        strAreaStatus = bundle.getString("area_form");
        strHouseHoldStatus = bundle.getString("household_status");
        strRefusalStatus = bundle.getString("refusal_status");
        subjectname = bundle.getString("subject_name");
    }

    @Override
    public void onClick(View view) {
        // A click on tv_sort with a non-empty arrStackHolder flips the static direction flag and
        // its icon, reverses that list and refreshes the current adapter.
        switch (view.getId()) {
            case R.id.tv_sort:
                if (arrStackHolder != null) {
                    if (arrStackHolder.size() > 0) {
                        if (!isAscending) {
                            tv_sort.setImageResource(R.drawable.descendingicon);
                            isAscending = true;
                        } else {
                            tv_sort.setImageResource(R.drawable.ascendingicon);
                            isAscending = false;
                        }
                        Collections.reverse(arrStackHolder);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Pull-to-refresh only stops the spinner; the list is rebuilt in onResume instead.
     */
    public void onRefresh() {
        slRefresh.setRefreshing(false);
    }

    /**
     * Subdivision filter values taken from the session's cluster details and kept between loads.
     */
    private String selectedSubDivisionName, selectedSubDivisionId;

    @Override
    public void onResume() {
        super.onResume();
        // A new task runs on every resume, so the list is rebuilt from the database each time the
        // fragment returns to the foreground.
        new AsyncTaskFollowUp().execute();
    }

    private void getFormVersion() {
        // Compares the form version stored in preferences under the project id with the one in
        // ProjectFormVersionTable, and appends it to the login line. The line is marked "(OK)"
        // when they match and "(UPDATE)" otherwise. Any exception is logged and leaves the login
        // text set in getIds.
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String localVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);

            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(localVersion)) {
                String s = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + localVersion + "(OK)";
                tvLogin.setText(s);
            } else {
                String s = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + localVersion + " (UPDATE)";
                Spannable spannable = new SpannableString(s);
                // The marker is found by splitting the text on spaces. Token "(UPDATE)" yields
                // "UPDATE" once the brackets are stripped, and the red span covers the first
                // occurrence of "UPDATE" in the text, six characters long.
                String data[] = s.split(" ");
                for (int j = 0; j < data.length; j++) {
                    if (data[j].equalsIgnoreCase("(UPDATE)")) {
                        String str1 = data[j].split("\\(")[1];
                        String str2 = str1.split("\\)")[0];
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), s.indexOf(str2), s.indexOf(str2) + str2.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
