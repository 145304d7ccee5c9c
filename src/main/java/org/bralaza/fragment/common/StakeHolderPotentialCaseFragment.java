/*
 * Loads potential-case stakeholders for one project, activity and subject from the local SQLite
 * database and shows them in two lists: entries still inside the day window, and entries past it.
 * Each time the fragment becomes visible, the adapters are rebuilt, then getFromDBBelow loads the
 * first list and calls getFromDBAbove for the second. Both loaders can narrow rows to the
 * session's subdivision, attach pending detail rows, build a header text, sort and post a count
 * event. A search box swaps in adapters over filtered copies of the two lists.
 */
package org.bralaza.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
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
import org.bralaza.adapter.common.SelectStakeHolderPotentialAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.PotentialCaseStakeHolderListTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.events.MessageEvent;
import org.bralaza.model.LocationModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;

public class StakeHolderPotentialCaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static String TAG = StackHolderEligibleListFragment.class.getSimpleName();
    private View view;
    private RecyclerView rvSelectStakeHolderCompleted;
    private RecyclerView rvAboveDays;
    private String strProjectId;
    private String strActivityId;
    private Activity mContext;
    private ImageView ivBack;
    private TextView tvHeader;
    private String strSubjectId;
    private SQLiteDatabase myDatabase;
    /**
     * The adapter built in getRecyclerView holds this exact object, so loaders clear and refill it
     * in place; a new list would leave the adapter showing stale rows.
     */
    private List<StakeHolderListModel> arrStackHolder = new ArrayList<>();
    /**
     * Same in-place rule as arrStackHolder, for the adapter in rvAboveDays.
     */
    private List<StakeHolderListModel> arrStackHolderAbove = new ArrayList<>();
    private SelectStakeHolderPotentialAdapter mAdapter;
    private SelectStakeHolderPotentialAdapter mAdapterAbove;
    private LinearLayoutManager mLayoutManager, mLayoutManagerAbove;
    private LinearLayout llMainView;
    /**
     * Read from the session's cluster details during filtered loads and never reset, so if reading
     * fails the values from an earlier load stay in force.
     */
    private String selectedSubDivisionId, selectedSubDivisionName;
    private SearchView ivSearchView;
    private SwipeRefreshLayout slRefresh;
    private TextView tvTime, tvLastSync, tvLogin;
    private AppSession appSession;
    private static final char CHAR_NEXT_LINE = '\n';
    private TextView tvProjectName;

    /**
     * Fills arrStackHolder, moves aged entries out, enriches the rest, then chains to
     * getFromDBAbove so one call reloads both lists.
     */
    private void getFromDBBelow() {
        try {
            arrStackHolder.clear();
            // Each database use reopens the shared handle if it was closed elsewhere, so the table
            // helpers get an open connection.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // With the session filter on, rows are read into a scratch list and only those in the
            // chosen subdivision are copied into arrStackHolder.
            if (appSession.isFilter()) {
                List<StakeHolderListModel> arrayList = new ArrayList<>();
                PotentialCaseStakeHolderListTable potentialCaseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                arrayList.addAll(potentialCaseStakeHolderListTable.getStakeHolderBelowDaysWithCase(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId()));
                try {
                    // A missing subdivision_id key throws here, which also skips reading the name;
                    // the catch keeps the load going.
                    selectedSubDivisionId = appSession.getClusterDetails().getString("subdivision_id");
                    selectedSubDivisionName = appSession.getClusterDetails().getString("subdivision_name");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // The id match wins over the name match; if both are empty, the filtered list
                // stays empty. Example: locationId "3,12,45,78" matches subdivision id "78",
                // because only the last comma-separated part is compared, ignoring case.
                if (selectedSubDivisionId != null && !selectedSubDivisionId.equalsIgnoreCase("")) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).locationId != null && !arrayList.get(i).locationId.equalsIgnoreCase("")) {
                            String[] arr = arrayList.get(i).locationId.split(",");
                            if (arr != null && arr.length > 0 && selectedSubDivisionId.equalsIgnoreCase(arr[arr.length - 1])) {
                                arrStackHolder.add(arrayList.get(i));
                            }
                        }
                    }
                } else if (selectedSubDivisionName != null && !selectedSubDivisionName.equalsIgnoreCase("")) {
                    // Fallback to matching the last comma-separated part of locationName, e.g.
                    // "North,East,Ward 5" matches "ward 5".
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).locationName != null && !arrayList.get(i).locationName.equalsIgnoreCase("")) {
                            String[] arr = arrayList.get(i).locationName.split(",");
                            if (arr != null && arr.length > 0 && selectedSubDivisionName.equalsIgnoreCase(arr[arr.length - 1])) {
                                arrStackHolder.add(arrayList.get(i));
                            }
                        }
                    }
                }

            } else {
                // Without the filter, every row the table returns for this user, project,
                // activity, subject and role is kept.
                PotentialCaseStakeHolderListTable potentialCaseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                arrStackHolder.addAll(potentialCaseStakeHolderListTable.getStakeHolderBelowDaysWithCase(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId()));
            }
            if (arrStackHolder.size() > 0) {
                for (int i = 0; i < arrStackHolder.size(); i++) {

                    // Entries older than 27 days are flagged as above-days and dropped from this list
                    if (arrStackHolder.get(i).potential_start_date != null && CommonUtils.getDaysBetweenDateAndCurrent(arrStackHolder.get(i).potential_start_date) > 27) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PotentialCaseStakeHolderListTable table = new PotentialCaseStakeHolderListTable(myDatabase);
                            // The flag is written before removal; if the write fails it is logged
                            // and the entry is still dropped from this list.
                            table.updateAboveDaysStatus(arrStackHolder.get(i).stackholder_id, appSession.getUserId(), appSession.getRoleId(), 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Removing shifts later elements left, so i is stepped back to revisit the
                        // slot. Example: removing index 2 of 5 moves the old index 3 into 2, which
                        // the next pass checks.
                        arrStackHolder.remove(i);
                        i--;
                        continue;
                    }

                    // Replaces any earlier detail list on the model before filling it, so repeated
                    // loads do not append duplicates.
                    arrStackHolder.get(i).stackholder_detail = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                        arrStackHolder.get(i).stackholder_detail.addAll(pendingStakholderDetailsTable.getPendingStakeHoldersDetails(arrStackHolder.get(i).stackholder_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String header = "";
                    // The header takes answered entries only among the first three detail
                    // positions, not the first three answered ones. Example: answers at indices 0,
                    // 2 and 3 with index 1 blank give a two-line header from 0 and 2.
                    for (int j = 0; j < arrStackHolder.get(i).stackholder_detail.size(); j++) {
                        if (arrStackHolder.get(i).stackholder_detail.get(j).question_answer != null && arrStackHolder.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                            if (j < 3) {
                                header += arrStackHolder.get(i).stackholder_detail.get(j).question_key + " : " + arrStackHolder.get(i).stackholder_detail.get(j).question_answer + "\n";
                                arrStackHolder.get(i).headerValue = header;
                            }
                        } else {
                            header += "";
                            arrStackHolder.get(i).headerValue = header;
                            // An entry without an answer supplies the cluster name; if several do,
                            // the last one wins.
                            arrStackHolder.get(i).cluster_name = arrStackHolder.get(i).stackholder_detail.get(j).cluster_name;
                        }

                    }
                }
            }
            if (arrStackHolder.size() > 0) {
                try {

                    // Orders by stakeholder id as an integer, largest first, e.g. "100" before
                    // "9". A non-numeric id throws NumberFormatException, which the catch absorbs,
                    // and loading continues.
                    Collections.sort(arrStackHolder, new Comparator<StakeHolderListModel>() {
                        public int compare(final StakeHolderListModel object1, final StakeHolderListModel object2) {
                            Integer month1 = Integer.parseInt(object1.stackholder_id);
                            Integer month2 = Integer.parseInt(object2.stackholder_id);
                            return month2.compareTo(month1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                MessageEvent messageEvent = new MessageEvent();
                // Posts only this list's count; getFromDBAbove then posts the combined total, so
                // subscribers get two "Potential" events per load.
                messageEvent.pendingCount = arrStackHolder.size();
                messageEvent.type = "Potential";
                EventBus.getDefault().post(messageEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Refreshes whichever adapter mAdapter holds at this moment.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try so the second list still loads when the first load throws.
        getFromDBAbove();
    }

    /**
     * Fills arrStackHolderAbove with the same subdivision filter and header building as
     * getFromDBBelow, but with no day check, so no entry is removed here.
     */
    private void getFromDBAbove() {
        try {
            arrStackHolderAbove.clear();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            if (appSession.isFilter()) {
                List<StakeHolderListModel> arrayList = new ArrayList<>();
                PotentialCaseStakeHolderListTable potentialCaseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                arrayList.addAll(potentialCaseStakeHolderListTable.getStakeHolderAboveDaysWithCase(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId()));
                try {
                    selectedSubDivisionId = appSession.getClusterDetails().getString("subdivision_id");
                    selectedSubDivisionName = appSession.getClusterDetails().getString("subdivision_name");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (selectedSubDivisionId != null && !selectedSubDivisionId.equalsIgnoreCase("")) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).locationId != null && !arrayList.get(i).locationId.equalsIgnoreCase("")) {
                            String[] arr = arrayList.get(i).locationId.split(",");
                            if (arr != null && arr.length > 0 && selectedSubDivisionId.equalsIgnoreCase(arr[arr.length - 1])) {
                                arrStackHolderAbove.add(arrayList.get(i));
                            }
                        }
                    }
                } else if (selectedSubDivisionName != null && !selectedSubDivisionName.equalsIgnoreCase("")) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).locationName != null && !arrayList.get(i).locationName.equalsIgnoreCase("")) {
                            String[] arr = arrayList.get(i).locationName.split(",");
                            if (arr != null && arr.length > 0 && selectedSubDivisionName.equalsIgnoreCase(arr[arr.length - 1])) {
                                arrStackHolderAbove.add(arrayList.get(i));
                            }
                        }
                    }
                }

            } else {
                PotentialCaseStakeHolderListTable potentialCaseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                arrStackHolderAbove.addAll(potentialCaseStakeHolderListTable.getStakeHolderAboveDaysWithCase(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId()));
            }
            if (arrStackHolderAbove.size() > 0) {
                for (int i = 0; i < arrStackHolderAbove.size(); i++) {
                    arrStackHolderAbove.get(i).stackholder_detail = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                        arrStackHolderAbove.get(i).stackholder_detail.addAll(pendingStakholderDetailsTable.getPendingStakeHoldersDetails(arrStackHolderAbove.get(i).stackholder_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    String header = "";
                    for (int j = 0; j < arrStackHolderAbove.get(i).stackholder_detail.size(); j++) {
                        if (arrStackHolderAbove.get(i).stackholder_detail.get(j).question_answer != null && arrStackHolderAbove.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                            if (j < 3) {
                                header += arrStackHolderAbove.get(i).stackholder_detail.get(j).question_key + " : " + arrStackHolderAbove.get(i).stackholder_detail.get(j).question_answer + "\n";
                                arrStackHolderAbove.get(i).headerValue = header;
                            }
                        } else {
                            header += "";
                            arrStackHolderAbove.get(i).headerValue = header;
                            arrStackHolderAbove.get(i).cluster_name = arrStackHolderAbove.get(i).stackholder_detail.get(j).cluster_name;
                        }

                    }
                }
            }
            if (arrStackHolderAbove.size() > 0) {
                // Compares ids as strings, largest first, so the order is by characters, not
                // numbers. Example: "9", "10", "100" sort as "9", "100", "10".
                Collections.sort(arrStackHolderAbove, new Comparator<StakeHolderListModel>() {
                    public int compare(final StakeHolderListModel object1, final StakeHolderListModel object2) {
                        return object2.stackholder_id.compareTo(object1.stackholder_id);
                    }
                });
            }
            try {
                MessageEvent messageEvent = new MessageEvent();
                // The sum of both lists, so the final event reflects everything this fragment
                // shows.
                messageEvent.pendingCount = arrStackHolderAbove.size() + arrStackHolder.size();
                messageEvent.type = "Potential";
                EventBus.getDefault().post(messageEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Refreshes whichever adapter mAdapterAbove holds at this moment.
            mAdapterAbove.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the views and fills the header texts. appSession and myDatabase must already be set,
     * because the text setup and getFormVersion use them.
     */
    private void getIds() {
        rvSelectStakeHolderCompleted = (RecyclerView) view.findViewById(R.id.rvSelectStakeHolderCompleted);
        rvAboveDays = (RecyclerView) view.findViewById(R.id.rvAboveDays);
        // Back button and header title come from the host activity's layout, not from this
        // fragment's view.
        ivBack = (ImageView) mContext.findViewById(R.id.iv_back);
        tvHeader = (TextView) mContext.findViewById(R.id.tv_header);
        llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
        ivSearchView = view.findViewById(R.id.ivSearchView);
        // Removes the search view's default width cap so it can expand across the row.
        ivSearchView.setMaxWidth(Integer.MAX_VALUE);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvLastSync = (TextView) view.findViewById(R.id.tvLastSync);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        tvTime.setText(appSession.getLastSync());
        // Placeholder login text; getFormVersion, called below, replaces it with a version line
        // added.
        tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
        tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        tvProjectName.setText(appSession.getProjectTitle());
        getFormVersion();
    }

    /**
     * Shows the form version stored in the database for this user and project. The text ends in
     * "(OK)" when it equals the preference saved under the project id, and otherwise in "
     * (UPDATE)" with UPDATE in red. Any failure is logged and leaves the earlier text.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String s = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(s)) {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + s + "(OK)";
                tvLogin.setText(strLogin);
            } else {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + s + " (UPDATE)";
                Spannable spannableString = new SpannableString(strLogin);
                // Splitting on spaces isolates "(UPDATE)" because a space is placed before it.
                // Removing the brackets leaves "UPDATE", whose first position in the text starts
                // the six-character red span.
                String[] stringss = strLogin.split(" ");
                for (int i = 0; i < stringss.length; i++) {
                    if (stringss[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] update = stringss[i].split("\\(");
                        update = update[1].split("\\)");
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), strLogin.indexOf(update[0]), strLogin.indexOf(update[0]) + update[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tvLogin.setText(spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called before each reload in setUserVisibleHint, so mAdapter and mAdapterAbove are again
     * bound to the live lists the loaders fill, even after a search swapped in filtered adapters.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mLayoutManagerAbove = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvSelectStakeHolderCompleted.setLayoutManager(mLayoutManager);
        rvAboveDays.setLayoutManager(mLayoutManagerAbove);
        // The final flag tells the shared adapter class which of the two lists it is showing:
        // false for in-window rows, true for aged ones.
        mAdapter = new SelectStakeHolderPotentialAdapter(mContext, arrStackHolder, strProjectId, strActivityId, strSubjectId, "eligibility", false);
        mAdapterAbove = new SelectStakeHolderPotentialAdapter(mContext, arrStackHolderAbove, strProjectId, strActivityId, strSubjectId, "eligibility", true);
        rvSelectStakeHolderCompleted.setAdapter(mAdapter);
        rvAboveDays.setAdapter(mAdapterAbove);

        ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // An empty query restores adapters over the full lists, using the constructor
                // without the "eligibility" argument.
                if (s == null || s.equalsIgnoreCase("")) {
                    mAdapter = new SelectStakeHolderPotentialAdapter(mContext, arrStackHolder, strProjectId, strActivityId, strSubjectId, false);
                    rvSelectStakeHolderCompleted.setAdapter(mAdapter);
                    mAdapterAbove = new SelectStakeHolderPotentialAdapter(mContext, arrStackHolderAbove, strProjectId, strActivityId, strSubjectId, true);
                } else {
                    List<StakeHolderListModel> arrLogSearch = new ArrayList<>();
                    List<StakeHolderListModel> arrLogSearchAbove = new ArrayList<>();
                    for (int i = 0; i < arrStackHolder.size(); i++) {

                        // Matching is a case-sensitive substring test. Only the in-window list
                        // also checks the case data's combinational id.
                        if (arrStackHolder.get(i).stakeholder_case_data.combinational_id.contains(s)
                                || arrStackHolder.get(i).cluster_name.contains(s)
                                || arrStackHolder.get(i).stackholder_id.contains(s)
                                || arrStackHolder.get(i).headerValue.contains(s)) {
                            arrLogSearch.add(arrStackHolder.get(i));
                        }
                    }
                    for (int i = 0; i < arrStackHolderAbove.size(); i++) {
                        if (arrStackHolderAbove.get(i).cluster_name.contains(s)
                                || arrStackHolderAbove.get(i).stackholder_id.contains(s)
                                || arrStackHolderAbove.get(i).headerValue.contains(s)) {
                            arrLogSearchAbove.add(arrStackHolderAbove.get(i));
                        }
                    }


                    // Filtered copies are new lists, so the backing lists keep every row for the
                    // next query.
                    mAdapter = new SelectStakeHolderPotentialAdapter(mContext, arrLogSearch, strProjectId, strActivityId, strSubjectId, false);
                    rvSelectStakeHolderCompleted.setAdapter(mAdapter);
                    mAdapterAbove = new SelectStakeHolderPotentialAdapter(mContext, arrLogSearchAbove, strProjectId, strActivityId, strSubjectId, true);
                }
                // Placed after both branches so the aged-list adapter is attached in either case.
                rvAboveDays.setAdapter(mAdapterAbove);

                // Returning false leaves the search view's own handling of the change in place.
                return false;
            }
        });

    }

    /**
     * The argument keys here must match the ones onCreate reads; a fragment built without this
     * factory has no arguments, and onCreate calls getArguments() without a check.
     */
    public static StakeHolderPotentialCaseFragment newInstance(String projectId, String activityId, String subjectId) {
        StakeHolderPotentialCaseFragment fragment = new StakeHolderPotentialCaseFragment();
        Bundle args = new Bundle();
        args.putString("project_id", projectId);
        args.putString("activity_id", activityId);
        args.putString("subject_id", subjectId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Older attach callback; both overloads store the host activity because onCreateView and the
     * loaders need it as context.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strProjectId = getArguments().getString("project_id");
        strActivityId = getArguments().getString("activity_id");
        strSubjectId = getArguments().getString("subject_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_stakeholder_potential, container, false);
        appSession = new AppSession(mContext);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIds();

        return view;
    }

    @Override
    public void onRefresh() {
        getFromDBBelow();
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getRecyclerView();
            getFromDBBelow();
        }
    }

    /**
     * Rewrites one stakeholder's stored view detail: the old rows for this user, stakeholder and
     * role are deleted, then the details are inserted with the status and location strings.
     */
    private void setStakeholderDetail(StakeHolderListModel stackHolderListModel) {
        List<LocationModel> arrlist = new ArrayList<>();
        arrlist.clear();
        arrlist.addAll(stackHolderListModel.area);
        String strClusterAreaId = "";
        String locationId = "";
        // Each pass overwrites both strings, so the comma-joined ids and names come from the last
        // area entry; with no area entries both stay empty.
        for (int i = 0; i < arrlist.size(); i++) {
            strClusterAreaId = arrlist.get(i).clusterId + "," + arrlist.get(i).stateId + "," + arrlist.get(i).districtId
                    + "," + arrlist.get(i).blockId + "," + arrlist.get(i).villageId + "," + arrlist.get(i).subunitId;
            locationId = arrlist.get(i).clusterName + "," + arrlist.get(i).stateName + "," + arrlist.get(i).districtName
                    + "," + arrlist.get(i).blockName + "," + arrlist.get(i).villageName + "," + arrlist.get(i).subunitName;
        }
        String strStatus = "";
        // A null or empty status is stored as an empty string.
        if (stackHolderListModel.status != null && stackHolderListModel.status.length() > 0) {
            strStatus = stackHolderListModel.status;
        }
        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(mContext);

        try {

            // Delete runs before insert so that reloading the same stakeholder does not leave
            // duplicate rows; a failure in either is logged and skipped.
            stakeholderViewDetailTable.deleteItems(appSession.getUserId(), stackHolderListModel.stackholder_id, appSession.getRoleId());
            stakeholderViewDetailTable.insertToTable(stackHolderListModel.stackholder_detail, appSession.getUserId(), strStatus, stackHolderListModel.stackholder_id, stackHolderListModel.form_id, strClusterAreaId, locationId, appSession.getUserLanguageId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
