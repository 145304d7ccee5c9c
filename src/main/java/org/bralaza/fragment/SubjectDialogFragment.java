/*
 * Shows a dialog where the user picks a subject and then a case type, lists the matching
 * stakeholder cases read from local SQLite tables, and passes the chosen case's combinational id
 * back through a callback. newInstance must run first: it stores the context, session, database
 * handle, alert ids and callback in static fields, which the view code, the loading task and both
 * nested adapters read. onCreateView fills the subject spinner and attaches listeners. Picking a
 * real subject fills the type spinner, and picking a type runs AsyncTaskGetRecyData, whose
 * onPostExecute queries the table for that type and installs a PendingCaseAdapter over the shared
 * pendingStakeHolders list. Search narrows the adapter's list, and sort reverses the rows below
 * the header.
 */
package org.bralaza.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.ViewStakeHolderActivity;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.databinding.DialogFragmentSubjectBinding;
import org.bralaza.databinding.LayoutTextviewBinding;
import org.bralaza.databinding.RowSelectSkakeholderCompletedBinding;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CallBackStringData;

public class SubjectDialogFragment extends DialogFragment {
    /**
     * Held statically so the static helpers and the nested adapters can reach the views; each
     * onCreateView replaces it with a new binding.
     */
    private static DialogFragmentSubjectBinding mBinding;
    /**
     * Index 0 is always the "Select Subject" placeholder with study_subject_id "0", so subject
     * spinner positions index this list directly.
     */
    private static ArrayList<ActivitySubjectListModel> arlProjectActivitySubject;
    /**
     * Filled from R.array.spTypeArray. onPostExecute compares the chosen entry against "Pending",
     * "Completed", "Ineligible" and "Potential"; any other value loads no rows and sets no
     * adapter.
     */
    private static String[] mTypeArray;
    /**
     * Set by newInstance; the Select button on a row dismisses this instance.
     */
    private static SubjectDialogFragment subjectDialogFragment;
    private static Context mContext;
    private static String typeSelected = "";
    /**
     * Read from AppSession in newInstance and used only to filter the subject query.
     */
    private static String mProjectId, mActivityId, mSubjectId;
    /**
     * Receives the combinational id of the selected row, or null when the row has no case data.
     */
    private static CallBackStringData mCallBackStringData;
    /**
     * Shared case list. Each load replaces it with a new list whose first entry is a header row. A
     * search filter gives the adapter a different list, and the sort keeps both lists in the same
     * order.
     */
    private static List<StakeHolderListModel> pendingStakeHolders = new ArrayList<>();
    private static PendingCaseAdapter pendingCaseAdapter;
    private static LinearLayoutManager mLayoutManager;
    /**
     * The subject picked last. It is null until a subject is selected, which the search handlers
     * check before they filter.
     */
    private static ActivitySubjectListModel activitySubjectListModel;
    ArrayAdapter<String> adapter;
    /**
     * Only totalRecords and maxPage are written here, by the load task, from the pending-row count
     * at ten rows a page.
     */
    private int startRange = 0, endRange = 10, page = 1, maxPage = 0, totalRecords = 0;
    private ProgressBar progressBar;
    /**
     * Flipped by each sort tap. Being static, it keeps its value across dialog instances.
     */
    private static boolean isAscending = false;
    /**
     * Shown in onPreExecute and dismissed at the end of onPostExecute.
     */
    private ProgressDialog progressDialogBack;
    private static AppSession appSession;
    /**
     * Every user of this handle reopens it through DbHelper when it is found closed.
     */
    private static SQLiteDatabase mDatabase;

    public SubjectDialogFragment() {
    }

    /**
     * Attaches every listener. It needs mBinding to be inflated and the subject spinner adapter to
     * be set first, which onCreateView does in that order.
     */
    private void clickListenerSpinner() {
        mBinding.spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner adapter is built over this same list, so the position maps straight
                // to the model.
                activitySubjectListModel = arlProjectActivitySubject.get(position);

                // Picking the placeholder does nothing, so the type spinner and the case list keep
                // whatever state they had before.
                if (!activitySubjectListModel.study_subject_id.equalsIgnoreCase("0")) {
                    mBinding.spType.setVisibility(View.VISIBLE);
                    // Clears the previous subject's type before the type spinner is refilled.
                    typeSelected = "";
                    setTypeSpinnerData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mBinding.spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each type selection reloads the list for the current subject through
                // setUpRecyclerViewData.
                typeSelected = mTypeArray[position];
                setUpRecyclerViewData(activitySubjectListModel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mBinding.searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The done icon is visible only while the search field is expanded; onClose hides
                // it again.
                mBinding.ivDone.setVisibility(View.VISIBLE);
            }
        });

        mBinding.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mBinding.ivDone.setVisibility(View.GONE);
                return false;
            }
        });

        mBinding.ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty query with a chosen subject filters the list; otherwise a new
                // adapter over the full shared list restores every row.
                List<StakeHolderListModel> filterList = new ArrayList<>();
                if (mBinding.searchView.getQuery() != null &&
                        !mBinding.searchView.getQuery().toString().equalsIgnoreCase("") &&
                        activitySubjectListModel != null) {
                    // filter scans the adapter's current list. After an earlier filter that list
                    // is already the subset, so repeated searches narrow the result, and only an
                    // empty query brings back the full list.
                    pendingCaseAdapter.filter(mBinding.searchView.getQuery().toString());
                } else if (pendingStakeHolders != null) {
                    pendingCaseAdapter = new PendingCaseAdapter(mContext, pendingStakeHolders);
                    mBinding.rvPendingCase.setAdapter(pendingCaseAdapter);
                }
            }
        });

        mBinding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Typing does not filter. Only clearing the text acts here, by restoring the full
                // shared list; filtering waits for submit or the done icon.
                if (query == null || query.equalsIgnoreCase("")) {
                    if (pendingStakeHolders != null) {
                        pendingCaseAdapter = new PendingCaseAdapter(mContext, pendingStakeHolders);
                        mBinding.rvPendingCase.setAdapter(pendingCaseAdapter);
                    }
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                List<StakeHolderListModel> filterList = new ArrayList<>();
                if (query != null && !query.equalsIgnoreCase("") &&
                        activitySubjectListModel != null) {
                    // Reads the text from the view, which holds the same query as the argument.
                    pendingCaseAdapter.filter(mBinding.searchView.getQuery().toString());
                } else if (pendingStakeHolders != null) {
                    pendingCaseAdapter = new PendingCaseAdapter(mContext, pendingStakeHolders);
                    mBinding.rvPendingCase.setAdapter(pendingCaseAdapter);
                }
                return false;
            }
        });
    }

    /**
     * Fills the static state that every other method reads, so the dialog must be created here
     * rather than with the bare constructor. It also opens a writable database through DbHelper.
     */
    public static SubjectDialogFragment newInstance(Context mContext, CallBackStringData mStringData) {

        subjectDialogFragment = new SubjectDialogFragment();
        SubjectDialogFragment.mContext = mContext;

        appSession = new AppSession(mContext);
        mDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        // The alert project, activity and subject ids from the session limit which subjects are
        // offered.
        mProjectId = appSession.getAlertProjectId();
        mActivityId = appSession.getAlertActivityId();
        mSubjectId = appSession.getAlertSubjectId();

        mCallBackStringData = mStringData;

        return subjectDialogFragment;
    }

    /**
     * Builds the placeholder entry and then the rows from CollectorActivitySubjectTable, filtered
     * by user, role and the three alert ids, and binds them to the subject spinner.
     */
    private static void setSubjectSpinnerData() {
        arlProjectActivitySubject = new ArrayList<>();
        ActivitySubjectListModel activitySubjectListModel = new ActivitySubjectListModel();
        activitySubjectListModel.project_id = "0";
        activitySubjectListModel.activity = "0";
        activitySubjectListModel.study_subject_id = "0";
        activitySubjectListModel.study_subject_name = "Select Subject";
        arlProjectActivitySubject.add(activitySubjectListModel);

        if (!mDatabase.isOpen())
            mDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        CollectorActivitySubjectTable table = new CollectorActivitySubjectTable(mDatabase);
        arlProjectActivitySubject.addAll(table.getSubjectList(appSession.getUserId(), appSession.getRoleId(), mProjectId, mActivityId, mSubjectId));

        // SubjectAdapter draws each entry from study_subject_name, using the same list instance.
        ArrayAdapter<String> subjectAdapter = new SubjectAdapter(mContext, R.layout.spinner_text_layout, arlProjectActivitySubject);
        subjectAdapter.setDropDownViewResource(R.layout.spinner_text_layout);
        mBinding.spSubject.setAdapter(subjectAdapter);
    }

    /**
     * Reloads the string array on each call and sets a fresh adapter on the type spinner.
     */
    private void setTypeSpinnerData() {
        mTypeArray = getResources().getStringArray(R.array.spTypeArray);
        adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_text_layout, mTypeArray);
        mBinding.spType.setAdapter(adapter);
    }

    /**
     * Sets the layout manager, shows the current shared list at once and starts the load task,
     * which replaces the adapter when it finishes.
     */
    private void setUpRecyclerViewData(ActivitySubjectListModel subjectListModel) {
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mBinding.rvPendingCase.setLayoutManager(mLayoutManager);
        pendingCaseAdapter = new PendingCaseAdapter(mContext, pendingStakeHolders);
        mBinding.rvPendingCase.setAdapter(pendingCaseAdapter);

        // The task reads activitySubjectListModel and typeSelected only in onPostExecute, so it
        // uses their values at that moment.
        new AsyncTaskGetRecyData().execute();

        // Reattached on every load, replacing the previous sort listener; it acts only when the
        // shared list has rows.
        mBinding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pendingStakeHolders != null && pendingStakeHolders.size() > 0) {
                    if (!isAscending) {
                        isAscending = true;
                        mBinding.tvSort.setText(R.string.descending);
                    } else {
                        isAscending = false;
                        mBinding.tvSort.setText(R.string.ascending);
                    }
                    // The shown list and the shared list are reversed in place below any header
                    // row, and the adapter is then notified. The label always names the order that
                    // the next tap will produce.
                    List<StakeHolderListModel> shown = pendingCaseAdapter.list;
                    reverseCases(shown);
                    // When the adapter shows the shared list itself, the second reverse is
                    // skipped, because reversing the same list twice would undo the sort.
                    if (shown != SubjectDialogFragment.pendingStakeHolders) {
                        reverseCases(SubjectDialogFragment.pendingStakeHolders);
                    }
                    pendingCaseAdapter.notifyDataSetChanged();
                }
            }
        });

        // The progress bar is hidden and the list shown right away, before the task finishes; the
        // task's progress dialog covers the wait.
        mBinding.progressBar.setVisibility(View.GONE);
        mBinding.rvPendingCase.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps a leading header row (id "0") in place. For example, [header, A, B, C] gives first = 1
     * and becomes [header, C, B, A], while a filtered [A, B] with no header becomes [B, A]. An
     * empty list reverses an empty sublist.
     */
    private static void reverseCases(List<StakeHolderListModel> cases) {
        int first = (cases.size() > 0 && "0".equals(cases.get(0).stackholder_id)) ? 1 : 0;
        Collections.reverse(cases.subList(first, cases.size()));
    }

    /**
     * doInBackground only sleeps for 100 ms. Every query and view change runs in onPostExecute on
     * the UI thread, after the progress dialog is already on screen.
     */
    class AsyncTaskGetRecyData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // A new list for each load; the old adapter keeps its reference to the previous list
            // until it is replaced below.
            pendingStakeHolders = new ArrayList<>();
            try {
                if (!mDatabase.isOpen())
                    mDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(mDatabase);
                // Counts pending rows for the user and subject whatever type is chosen. Only the
                // Pending branch uses the count.
                totalRecords = pendingStakeHolderListTable.getPendingStakeHoldersAlertCount(appSession.getUserId(), activitySubjectListModel.study_subject_id);
                // Rounds the page count up, at ten rows a page: 30 rows give 3 pages, 25 rows give
                // 2 + 1 = 3, and 0 rows give 0.
                if (totalRecords % 10 == 0) {
                    maxPage = totalRecords / 10;
                } else {
                    maxPage = (totalRecords / 10) + 1;
                }

            } catch (Exception e) {
                // On failure totalRecords and maxPage keep their previous values, which start at
                // 0.
                e.printStackTrace();
            }


            // Each branch first adds a header row with id "0", so a size of 1 afterwards means no
            // case rows were found.
            if (typeSelected.equals("Pending")) {

                StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                stakeHolderListModel.stackholder_id = "0";
                stakeHolderListModel.headerValue = "Pending Case";
                pendingStakeHolders.add(stakeHolderListModel);
                if (!mDatabase.isOpen()) {
                    mDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                PendingStakeHolderListTable pendingTable = new PendingStakeHolderListTable(mDatabase);
                // Every pending row counted above is requested, as the list shows no further pages.
                pendingStakeHolders.addAll(pendingTable.getPendingStakeHoldersAlertByRange(appSession.getUserId(), activitySubjectListModel.study_subject_id, 0, totalRecords));
                // Only the header is present: the no-data text replaces the list, and search and
                // sort stay as they were.
                if (pendingStakeHolders.size() == 1) {
                    mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    mBinding.rvPendingCase.setVisibility(View.GONE);
                } else {
                    pendingCaseAdapter = new PendingCaseAdapter(mContext, pendingStakeHolders);
                    mBinding.rvPendingCase.setAdapter(pendingCaseAdapter);
                    mBinding.rvPendingCase.setVisibility(View.VISIBLE);
                    mBinding.tvNoDataFound.setVisibility(View.GONE);
                    mBinding.llSearch.setVisibility(View.VISIBLE);
                    mBinding.tvSort.setVisibility(View.VISIBLE);
                    pendingCaseAdapter.notifyDataSetChanged();
                }
            } else if (typeSelected.equals("Completed")) {
                // Completed cases come from CompletedStakeholderListTable without a row range.
                StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                stakeHolderListModel.stackholder_id = "0";
                stakeHolderListModel.headerValue = "Completed Case";
                pendingStakeHolders.add(stakeHolderListModel);
                if (!mDatabase.isOpen()) {
                    mDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                CompletedStakeholderListTable completedTable = new CompletedStakeholderListTable(mDatabase);
                pendingStakeHolders.addAll(completedTable.getCompletedStakeHoldersAlert(appSession.getUserId(), activitySubjectListModel.study_subject_id));
                if (pendingStakeHolders.size() == 1) {
                    mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    mBinding.rvPendingCase.setVisibility(View.GONE);

                } else {
                    pendingCaseAdapter = new PendingCaseAdapter(mContext, pendingStakeHolders);
                    mBinding.rvPendingCase.setAdapter(pendingCaseAdapter);
                    mBinding.rvPendingCase.setVisibility(View.VISIBLE);
                    mBinding.tvNoDataFound.setVisibility(View.GONE);
                    mBinding.llSearch.setVisibility(View.VISIBLE);
                    mBinding.tvSort.setVisibility(View.VISIBLE);
                    pendingCaseAdapter.notifyDataSetChanged();
                }

            } else if (typeSelected.equals("Ineligible")) {
                StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                stakeHolderListModel.stackholder_id = "0";
                stakeHolderListModel.headerValue = "Ineligible Case";
                pendingStakeHolders.add(stakeHolderListModel);
                if (!mDatabase.isOpen()) {
                    mDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                // Ineligible cases are read through
                // EligibleListTable.getEligibilityStakeHoldersAlert.
                EligibleListTable ineligillbeTable = new EligibleListTable(mDatabase);
                pendingStakeHolders.addAll(ineligillbeTable.getEligibilityStakeHoldersAlert(appSession.getUserId(), activitySubjectListModel.study_subject_id));
                if (pendingStakeHolders.size() == 1) {
                    mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    mBinding.rvPendingCase.setVisibility(View.GONE);
                } else {
                    pendingCaseAdapter = new PendingCaseAdapter(mContext, pendingStakeHolders);
                    mBinding.rvPendingCase.setAdapter(pendingCaseAdapter);
                    pendingCaseAdapter.notifyDataSetChanged();
                    mBinding.rvPendingCase.setVisibility(View.VISIBLE);
                    mBinding.tvNoDataFound.setVisibility(View.GONE);
                    mBinding.llSearch.setVisibility(View.VISIBLE);
                    mBinding.tvSort.setVisibility(View.VISIBLE);
                }
            } else if (typeSelected.equals("Potential")) {
                // This branch adds only the header, so the size check below always finds 1 and
                // shows the no-data state.
                StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                stakeHolderListModel.stackholder_id = "0";
                stakeHolderListModel.headerValue = "Potential Case";
                pendingStakeHolders.add(stakeHolderListModel);
                if (pendingStakeHolders.size() == 1) {
                    mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    mBinding.rvPendingCase.setVisibility(View.GONE);
                } else {
                    pendingCaseAdapter = new PendingCaseAdapter(mContext, pendingStakeHolders);
                    mBinding.rvPendingCase.setAdapter(pendingCaseAdapter);
                    pendingCaseAdapter.notifyDataSetChanged();
                    mBinding.rvPendingCase.setVisibility(View.VISIBLE);
                    mBinding.tvNoDataFound.setVisibility(View.GONE);
                    mBinding.llSearch.setVisibility(View.VISIBLE);
                    mBinding.tvSort.setVisibility(View.VISIBLE);
                }
            }
            // Dismissed in every branch, including when the type matches none of them.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }

    /**
     * Replaces the static context with the host context, which later adapters and inflation then
     * use in place of the one given to newInstance.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Removes the title bar and gives the window a transparent background, so only the
        // inflated layout is drawn; the background fade lasts 1000 ms.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setTransitionBackgroundFadeDuration(1000);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before the two calls below, because both work through the static
        // mBinding.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_subject, container, false);

        // The subject adapter is set before the listeners are attached, so the subject listener
        // reads a filled list.
        setSubjectSpinnerData();
        clickListenerSpinner();
        return mBinding.getRoot();
    }


    /**
     * Shows header rows (stakeholder id "0") and case rows with separate layouts. The list it
     * holds is replaced by updateList and is not copied.
     */
    static class PendingCaseAdapter extends RecyclerView.Adapter {
        private final static char CHAR_NEXT_LINE = '\n';
        private Context mContext;
        private List<StakeHolderListModel> list;

        public PendingCaseAdapter(Context context, List<StakeHolderListModel> pendingStakeHolders) {
            this.mContext = context;
            this.list = pendingStakeHolders;
        }

        /**
         * Keeps a row only when it has at least one detail and the query, ignoring case, occurs in
         * one of the first three detail answers, in "id, cluster name" or in the combinational id.
         * Detail 0 is compared with the untrimmed query and details 1 and 2 with the trimmed
         * query. For "ab ", an answer "xabc" at index 1 matches, but the same answer at index 0
         * does not.
         */
        void filter(String characterText) {
            List<StakeHolderListModel> listFilterText = new ArrayList<>();
            for (StakeHolderListModel stakeHolderListModel : list) {
                String mCombinationID = "";
                String mClusterID = "";
                if (stakeHolderListModel.stackholder_id != null && stakeHolderListModel.cluster_name != null && stakeHolderListModel.stakeholder_case_data != null && stakeHolderListModel.stakeholder_case_data.combinational_id != null) {
                    // These strings are filled only when the id, cluster name, case data and
                    // combinational id are all present; otherwise they stay empty and cannot match
                    // a non-empty query.
                    mClusterID = stakeHolderListModel.stackholder_id + ", " + stakeHolderListModel.cluster_name;
                    mCombinationID = stakeHolderListModel.stakeholder_case_data.combinational_id;
                }
                if (stakeHolderListModel.stackholder_detail != null && stakeHolderListModel.stackholder_detail.size() > 0) {
                    if ((stakeHolderListModel.stackholder_detail.get(0).question_answer != null && stakeHolderListModel.stackholder_detail.get(0).question_answer.toLowerCase().contains(characterText.toLowerCase())) ||
                            (stakeHolderListModel.stackholder_detail.size() > 1 && stakeHolderListModel.stackholder_detail.get(1).question_answer != null && stakeHolderListModel.stackholder_detail.get(1).question_answer.toLowerCase().contains(characterText.toLowerCase().trim())) ||
                            (stakeHolderListModel.stackholder_detail.size() > 2 && stakeHolderListModel.stackholder_detail.get(2).question_answer != null && stakeHolderListModel.stackholder_detail.get(2).question_answer.toLowerCase().contains(characterText.toLowerCase().trim())) ||
                            mClusterID.toLowerCase().contains(characterText.toLowerCase()) ||
                            mCombinationID.toLowerCase().contains(characterText.toLowerCase())) {

                        listFilterText.add(stakeHolderListModel);
                    }
                }
            }
            // Sends the result to the static adapter that is currently shown, replacing its list.
            pendingCaseAdapter.updateList(listFilterText);
        }

        @Override
        public int getItemCount() {

            return list.size();
        }

        /**
         * Type 0 is a header row, type 1 a case row; onCreateViewHolder uses the same split.
         */
        @Override
        public int getItemViewType(int position) {
            if (list.get(position).stackholder_id.equalsIgnoreCase("0")) {
                return 0;
            } else {
                return 1;
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Each bind reloads the details of every row in the list from
            // PendingStakholderDetailsTable and rebuilds each row's headerValue, not only the row
            // at this position.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).stackholder_detail = new ArrayList<>();
                try {
                    if (!mDatabase.isOpen())
                        mDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    PendingStakholderDetailsTable table = new PendingStakholderDetailsTable(mDatabase);
                    list.get(i).stackholder_detail.addAll(table.getPendingStakeHoldersDetails(list.get(i).stackholder_id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String headerValue = "";

                // The header shows at most the first three answered details
                for (int j = 0; j < list.get(i).stackholder_detail.size(); j++) {
                    if (list.get(i).stackholder_detail.get(j).question_answer != null && list.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                        // The limit is by position, not by count of answered details: with answers
                        // at indexes 0, 2 and 4 and an empty one at 1, only indexes 0 and 2
                        // appear.
                        if (j < 3) {
                            headerValue = headerValue + list.get(i).stackholder_detail.get(j).question_key + " : " + list.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                        }
                    } else {
                        headerValue = headerValue + "";
                    }
                    list.get(i).headerValue = headerValue;
                }
            }
            // Read after the loop, so this model already holds the freshly loaded details and
            // header text.
            StakeHolderListModel stakeHolderListModel = list.get(position);

            if (!stakeHolderListModel.stackholder_id.equalsIgnoreCase("0")) {
                RowSelectSkakeholderCompletedBinding rowBinding = ((ViewHolder) holder).rowBinding;

                rowBinding.tvReject.setVisibility(View.VISIBLE);
                rowBinding.tvReject.setText(R.string.select);

                // Select hands the combinational id (or null) to the callback and then dismisses
                // the instance created by newInstance.
                rowBinding.tvReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBackStringData.onSeleted(stakeHolderListModel.stakeholder_case_data != null ? stakeHolderListModel.stakeholder_case_data.combinational_id : null);
                        if (subjectDialogFragment != null) {
                            subjectDialogFragment.dismiss();
                        }
                    }
                });

                rowBinding.tvView.setText(R.string.view);
                if (stakeHolderListModel.headerValue != null && stakeHolderListModel.headerValue.length() > 0) {
                    rowBinding.tvProjectName.setText(stakeHolderListModel.headerValue.trim());
                } else {
                    rowBinding.tvProjectName.setText("");
                }
                rowBinding.ivMapPin.setVisibility(View.GONE);

                // Takes the first comma-separated entry as the cluster id, so "12,34" gives "12";
                // the name below is handled the same way. The model itself changes, which lets
                // filter match the cluster name once rows are bound.
                if (stakeHolderListModel.locationId != null && stakeHolderListModel.locationId.length() > 0) {
                    String[] locationArray = stakeHolderListModel.locationId.split(",");
                    if (locationArray.length > 0) {
                        stakeHolderListModel.cluster_id = locationArray[0];
                    }
                }

                if (stakeHolderListModel.locationName != null && stakeHolderListModel.locationName.length() > 0) {
                    String[] locationArray = stakeHolderListModel.locationName.split(",");
                    if (locationArray.length > 0) {
                        stakeHolderListModel.cluster_name = locationArray[0];
                    }
                }

                // Set to "" so that the equalsIgnoreCase calls below do not run on null.
                if (stakeHolderListModel.cluster_id == null) {
                    stakeHolderListModel.cluster_id = "";
                }

                if (stakeHolderListModel.cluster_name == null) {
                    stakeHolderListModel.cluster_name = "";
                }

                // Picks one of four formats by whether a cluster name and a UID exist. Id 7,
                // cluster "North" and UID "U1" show as "SID : 7, North,\nUID: U1"; with neither,
                // it shows "SID : 7".
                if (stakeHolderListModel.stackholder_id != null) {
                    if (!stakeHolderListModel.cluster_name.equalsIgnoreCase("") && stakeHolderListModel.stakeholder_case_data != null && stakeHolderListModel.stakeholder_case_data.combinational_id != null) {
                        rowBinding.tvStakeholderId.setText("SID : " + stakeHolderListModel.stackholder_id + ", " + stakeHolderListModel.cluster_name + ",\nUID: " + stakeHolderListModel.stakeholder_case_data.combinational_id);
                    } else if (stakeHolderListModel.stakeholder_case_data != null && stakeHolderListModel.stakeholder_case_data.combinational_id != null) {
                        rowBinding.tvStakeholderId.setText("SID : " + stakeHolderListModel.stackholder_id + ",\nUID: " + stakeHolderListModel.stakeholder_case_data.combinational_id);
                    } else if (!stakeHolderListModel.cluster_name.equalsIgnoreCase("")) {
                        rowBinding.tvStakeholderId.setText("SID : " + stakeHolderListModel.stackholder_id + ", " + stakeHolderListModel.cluster_name);
                    } else {
                        rowBinding.tvStakeholderId.setText("SID : " + stakeHolderListModel.stackholder_id);
                    }
                }

                rowBinding.tvView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the view screen only while the label reads the view string, which
                        // this bind sets above.
                        if (rowBinding.tvView.getText().toString().equalsIgnoreCase(mContext.getString(R.string.view))) {
                            Intent mIntent = new Intent(mContext, ViewStakeHolderActivity.class);
                            mIntent.putExtra("stakeholder_id", stakeHolderListModel.stackholder_id);
                            mIntent.putExtra("project_id", stakeHolderListModel.project_id);
                            mIntent.putExtra("activity_id", stakeHolderListModel.activity_id);
                            mIntent.putExtra("subject_id", stakeHolderListModel.subject_id);
                            mIntent.putExtra("action_type", "stakeholder_view");
                            mIntent.putExtra("uid", stakeHolderListModel.stakeholder_case_data != null ? stakeHolderListModel.stakeholder_case_data.combinational_id : null);
                            // The detail list was created as an ArrayList during binding, which
                            // lets it be passed as a Serializable extra.
                            mIntent.putExtra("stakeholder_array", (Serializable) stakeHolderListModel.stackholder_detail);

                            mIntent.putExtra("is_synced", stakeHolderListModel.isOffline);
                            String mFormID = "";
                            // Falls back to the session's form id when the row carries none.
                            if (stakeHolderListModel.form_id != null) {
                                mFormID = stakeHolderListModel.form_id;
                            } else {
                                mFormID = appSession.getFormId();
                            }
                            mIntent.putExtra("form_id", mFormID);
                            mContext.startActivity(mIntent);
                        }
                    }
                });

            } else {
                // Header rows show their headerValue followed by a colon, with 10 px of top
                // padding, in the primary color.
                LayoutTextviewBinding viewHolderTitle = ((ViewHolderTitle) holder).rowBindingTitle;
                viewHolderTitle.textViewItem.setText(stakeHolderListModel.headerValue + ":");
                viewHolderTitle.textViewItem.setPadding(0, 10, 0, 0);
                viewHolderTitle.textViewItem.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType 0 comes from getItemViewType for rows whose id is "0".
            if (viewType == 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_textview, parent, false);
                return new ViewHolderTitle(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.row_select_skakeholder_completed, parent, false);
                return new ViewHolder(view);
            }

        }

        /**
         * Holds the data binding of a case row layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private RowSelectSkakeholderCompletedBinding rowBinding;

            public ViewHolder(View view) {
                super(view);
                rowBinding = DataBindingUtil.bind(view);
            }
        }

        /**
         * Holds the data binding of a header row layout.
         */
        public class ViewHolderTitle extends RecyclerView.ViewHolder {
            private LayoutTextviewBinding rowBindingTitle;

            public ViewHolderTitle(View view) {
                super(view);
                rowBindingTitle = DataBindingUtil.bind(view);
            }
        }

        /**
         * Swaps the list reference and redraws everything; the shared pendingStakeHolders list is
         * left as it was.
         */
        public void updateList(List<StakeHolderListModel> list) {
            this.list = list;
            notifyDataSetChanged();
        }

    }

    /**
     * Gives the subject spinner its labels by reading study_subject_name by position from the list
     * of subject models handed to it.
     */
    static class SubjectAdapter extends ArrayAdapter<String> {
        private final LayoutInflater inflater;
        private Context mContext;
        private List<ActivitySubjectListModel> subjectListModels;

        public SubjectAdapter(Context context, int simpleSpinnerDropDownItem, ArrayList arrProjectData) {
            super(context, simpleSpinnerDropDownItem, arrProjectData);
            mContext = context;
            subjectListModels = arrProjectData;
            this.inflater = LayoutInflater.from(mContext);

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh view on every call rather than reusing convertView, and treats the
            // layout's root as a TextView.
            convertView = inflater.inflate(R.layout.spinner_text_layout, parent, false);
            ((TextView) convertView).setText(subjectListModels.get(position).study_subject_name);
            return convertView;
        }
    }
}
