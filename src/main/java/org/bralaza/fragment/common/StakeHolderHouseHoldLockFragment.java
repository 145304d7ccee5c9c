/*
 * Shows the signed-in user's household-lock stakeholders for one project, activity and subject as
 * a paged, searchable list read from the local SQLite database. newInstance stores the ids as
 * arguments, onCreate reads them back, and onCreateView opens the database, binds the views,
 * builds the list and runs the first getFromDB load. A swipe refresh posts a request for
 * stakeholders with status household_lock, writes the returned list, detail rows and view details
 * into local tables, then reloads through getFromDB. The paging state (page, maxPage, startRange,
 * endRange) is shared by getFromDB and the scroll listener, and each non-empty load moves it
 * forward. getFormList is a separate entry point that fetches form lists and contact-form answers
 * for given stakeholders, one request at a time.
 */
package org.bralaza.fragment.common;

import static org.bralaza.utils.CommonUtils.extractUrls;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.SelectStakeHolderCompletedAdapter;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.HouseHoldLockListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.events.MessageEvent;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.model.LocationModel;
import org.bralaza.requestModel.FormListRequest;
import org.bralaza.requestModel.StackHolderListRequest;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.EndlessRecyclerOnScrollListener;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/**
 * Implements OnRefreshListener so the pull gesture on slRefresh calls onRefresh; the listener is
 * registered in onCreateView once getIds has bound the layout.
 */
public class StakeHolderHouseHoldLockFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Ends each header line built from stakeholder details, so each key/answer pair shows on its
     * own line in the list card.
     */
    private static final char CHAR_NEXT_LINE = '\n';
    private static String TAG = StakeHolderHouseHoldLockFragment.class.getSimpleName();
    private View view;
    private RecyclerView rvSelectStakeHolderCompleted;
    private Activity mContext;
    private TextView tvNoDataFound;
    private ProgressBar progressBar;
    private LinearLayout llMainView;
    private TextView tvHeader;
    private ImageView ivBack;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private SelectStakeHolderCompletedAdapter mAdapter;
    /**
     * Filled from the arguments bundle in onCreate and passed to every table query, request and
     * adapter, so everything shown stays scoped to one project, activity and subject.
     */
    private String strProjectId = "", strActivityId = "", strSubjectId = "";
    String subjectname = "";
    /**
     * Read from appSession's cluster details in getFromDB only while the filter is on; the id is
     * tried first, and the name is used only when the id is empty.
     */
    private String selectedSubDivisionId = "", selectedSubDivisionName = "";
    private TextView tvTime, tvLastSync, tvLogin;
    private SearchView ivSearchView;
    private LinearLayoutManager mLayoutManager;
    private TextView tvProjectName;
    // Swipe to Refresh object
    private SwipeRefreshLayout slRefresh;
    /**
     * Backing list for the main adapter. getFromDB and the scroll listener clear and refill this
     * same object and then call notifyDataSetChanged, rather than assigning a new list.
     */
    private List<StakeHolderListModel> arrStackHolder = new ArrayList<>();
    /**
     * Row count from the household-lock table; it sets maxPage and is posted as the pending count
     * in the MessageEvent.
     */
    private int totalRecords = 0;
    /**
     * startRange stays 0 in this class while endRange grows by 10 after each non-empty load, so
     * each reload asks for a wider window from the start rather than only the next ten rows.
     */
    private int startRange = 0, endRange = 10;
    /**
     * Starts at 1 and rises by one after each non-empty load; onLoadMore keeps loading while page
     * <= maxPage.
     */
    private int page = 1;
    /**
     * Page limit for onLoadMore, set in getFromDB from totalRecords.
     */
    private int maxPage = 0;


    public StakeHolderHouseHoldLockFragment() {
    }

    /**
     * Packs the four values under the keys onCreate reads back. onCreate calls getArguments()
     * without a null check, so the arguments must be set before the fragment is created.
     */
    public static StakeHolderHouseHoldLockFragment newInstance(String projectId, String activityId, String subjectId, String subjectname) {
        StakeHolderHouseHoldLockFragment fragment = new StakeHolderHouseHoldLockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", projectId);
        bundle.putString("activity_id", activityId);
        bundle.putString("subject_id", subjectId);
        bundle.putString("subject_name", subjectname);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both onAttach overloads store the host activity in mContext, which every database open,
     * session and view lookup uses.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the context only when it is an Activity, because getIds calls findViewById on
        // mContext for the header views.
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString returns null for a missing key, so any value not put in by newInstance
        // becomes null here.
        strProjectId = getArguments().getString("project_id");
        strActivityId = getArguments().getString("activity_id");
        strSubjectId = getArguments().getString("subject_id");
        subjectname = getArguments().getString("subject_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_stakeholder_completed, container, false);
        appSession = new AppSession(mContext);
        // One writable handle is kept in myDatabase; every later method reopens it through
        // DbHelper if it has been closed in the meantime.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // The order matters: appSession and myDatabase must exist before getIds reads the session,
        // getIds must bind slRefresh and tvLogin before they are used, and getRecyclerView must
        // create mAdapter before getFromDB notifies it.
        getIds();
        getRecyclerView();
        slRefresh.setOnRefreshListener(this);
        // Runs after getIds, so the plain login text set there is replaced with the
        // login-plus-version line.
        getFormVersion();
        // First page load; when rows are found this already moves page to 2 and endRange to 20.
        getFromDB();
        return view;
    }

    @Override
    public void onRefresh() {
        // Without a connection, the spinner started by the swipe gesture is stopped and an alert
        // is shown; no request is made.
        if (CommonUtils.isOnline(mContext)) {
            callApiToGetHouseHoldData();
        } else {
            slRefresh.setRefreshing(false);
            CommonUtils.showAlert(mContext, mContext.getResources().getString(R.string.please_check_internet));
        }
    }

    private void callApiToGetHouseHoldData() {
        // Shows the spinner even when the call comes from code; both callback paths clear it
        // again.
        slRefresh.setRefreshing(true);
        StackHolderListRequest request = new StackHolderListRequest();
        // Asks the server only for stakeholders in the household_lock status, for this user,
        // project role type and scope.
        request.stakeholder_status = "household_lock";
        request.user_id = appSession.getUserId();
        request.project_id = strProjectId;
        request.activity_id = strActivityId;
        request.project_role_type = appSession.getProjectRoleId();
        request.subject_id = strSubjectId;
        // enqueue runs the request asynchronously; Retrofit on Android delivers the callbacks on
        // the main thread, so the views and the database handle are used directly inside them.
        ApiExecutor.getApiService(mContext).apiStackHolderList(request).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A null response or body, or any code other than 200, skips all writes and the
                // reload; only the spinner is cleared.
                if (response != null && response.body() != null && response.body().responseCode.equalsIgnoreCase("200")) {
                    if (response.body().stackholderList != null) {
                        try {
                            // The list insert has its own try, so a failure here still lets the
                            // detail rows and view details below be written.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HouseHoldLockListTable stakeholder = new HouseHoldLockListTable(myDatabase);
                            stakeholder.insertToTable(response.body().stackholderList,
                                    appSession.getUserId(),
                                    strProjectId,
                                    strActivityId,
                                    strSubjectId,
                                    1,
                                    appSession.getRoleId(),
                                    "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    // Replaces each stakeholder's pending detail rows: deleting by id first keeps
                    // repeated refreshes from piling up duplicates, then the insert uses the first
                    // area's cluster name, or an empty name when there is no area. Each
                    // stakeholder has its own try, so one bad record does not stop the rest.
                    for (StakeHolderListModel model : response.body().stackholderList) {
                        try {
                            if (model.area != null && model.area.size() > 0) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                                pendingStakholderDetailsTable.deleteItems(model.stackholder_id);
                                pendingStakholderDetailsTable.insertToTable(model.stackholder_detail, model.stackholder_id, model.area.get(0).clusterName);
                            } else {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                                pendingStakholderDetailsTable.deleteItems(model.stackholder_id);
                                pendingStakholderDetailsTable.insertToTable(model.stackholder_detail, model.stackholder_id, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Also writes each stakeholder into the view-detail table, where the location
                    // strings come from its last area entry.
                    for (int i = 0; i < response.body().stackholderList.size(); i++) {
                        setStakeholderDetail(response.body().stackholderList.get(i));
                    }
                    }
                    // Reloads from the database on any 200 response, even one without a list, so
                    // the count event and the shown rows are refreshed; this also grows endRange
                    // by 10 when rows are found.
                    getFromDB();
                }
                // Cleared on every response, whether or not it was usable.
                slRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A network or parsing failure is only logged; the list keeps what the database
                // already holds.
                t.printStackTrace();
                slRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Compares the form version stored in the form-version table with the one saved in preferences
     * under the project id, and adds it to the login line with an (OK) marker or a red (UPDATE)
     * marker.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable formVersionTable = new ProjectFormVersionTable(myDatabase);
            String version = formVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            // equalsIgnoreCase means versions that differ only in letter case still count as a
            // match.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(version)) {
                String message = getResources().getString(R.string.logged_in) + ' ' + appSession.getFirstName()
                        + '\n' + "Form Version: " + version + "(OK)";
                tvLogin.setText(message);
            } else {
                String message = getResources().getString(R.string.logged_in) + ' ' + appSession.getFirstName()
                        + '\n' + "Form Version: " + version + " (UPDATE)";
                Spannable spannable = new SpannableString(message);
                // Finds the marker by splitting on spaces: the last token is (UPDATE), its
                // brackets are stripped to leave UPDATE, and the red span covers just that word.
                // Example: for a message ending in 'Form Version: 3 (UPDATE)' the span starts at
                // the index of 'UPDATE' and is 6 characters long.
                String[] arrParts = message.split(" ");
                for (int i = 0; i < arrParts.length; i++) {
                    if (arrParts[i].equalsIgnoreCase("(UPDATE)")) {
                        String colorStr = arrParts[i].split("\\(")[1];
                        String[] arrColor = colorStr.split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), message.indexOf(arrColor[0]), message.indexOf(arrColor[0])
                                + arrColor[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loads the household lock stakeholders range wise from the local database
     */
    private void getFromDB() {
        // Counts first and then pages: the count sets maxPage, the range query fills the list, and
        // both use the same user, project, activity, subject and role.
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            totalRecords = new HouseHoldLockListTable(myDatabase).getHouseHoldStakeHoldersCount(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId());
            // maxPage is the ceiling of totalRecords / 10. Example: 23 records give 23 / 10 + 1 =
            // 3 pages, 20 give exactly 2, and 0 give 0.
            if (totalRecords % 10 == 0) {
                maxPage = totalRecords / 10;
            } else {
                maxPage = (totalRecords / 10) + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The list is emptied and refilled from the start of the window each time, which is
            // why endRange grows rather than startRange.
            arrStackHolder.clear();
            // With the filter on, the range query runs first and the subdivision match is applied
            // in memory, so a page can hold fewer rows than the window asked for, or none.
            if (appSession.isFilter()) {
                List<StakeHolderListModel> tmp = new ArrayList<>();
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                tmp.addAll(new HouseHoldLockListTable(myDatabase).
                        getHouseHoldLockStakeHoldersByRange(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), startRange, endRange));
                try {
                    // If reading the cluster details fails, the fields keep whatever they held
                    // before.
                    selectedSubDivisionId = appSession.getClusterDetails().getString("subdivision_id");
                    selectedSubDivisionName = appSession.getClusterDetails().getString("subdivision_name");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Matches on the last comma-separated part of locationId. Example: selected id 57
                // matches locationId '3,12,40,9,57' but not '3,12,57,9,60'.
                if (selectedSubDivisionId != null && !selectedSubDivisionId.equalsIgnoreCase("")) {
                    for (int i = 0; i < tmp.size(); i++) {
                        if (tmp.get(i).locationId != null && !tmp.get(i).locationId.equalsIgnoreCase("")) {
                            String[] arrLocationId = tmp.get(i).locationId.split(",");
                            if (arrLocationId != null && arrLocationId.length > 0) {
                                if (selectedSubDivisionId.equalsIgnoreCase(arrLocationId[arrLocationId.length - 1])) {
                                    arrStackHolder.add(tmp.get(i));
                                }
                            }
                        }
                    }
                } else if (selectedSubDivisionName != null && !selectedSubDivisionName.equalsIgnoreCase("")) {
                    // Reached only when no subdivision id is set; the name is matched the same way
                    // against the last part of locationName, ignoring case.
                    for (int i = 0; i < tmp.size(); i++) {
                        if (tmp.get(i).locationName != null && !tmp.get(i).locationName.equalsIgnoreCase("")) {
                            String[] arrLocationName = tmp.get(i).locationName.split(",");
                            if (arrLocationName != null && arrLocationName.length > 0) {
                                if (selectedSubDivisionName.equalsIgnoreCase(arrLocationName[arrLocationName.length - 1])) {
                                    arrStackHolder.add(tmp.get(i));
                                }
                            }
                        }
                    }
                }
            } else {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HouseHoldLockListTable stakeHolderList = new HouseHoldLockListTable(myDatabase);
                arrStackHolder.addAll(stakeHolderList.getHouseHoldLockStakeHoldersByRange(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), startRange, endRange));
            }
            // Paging moves forward only when rows came back, so an empty result leaves page and
            // endRange as they were.
            if (arrStackHolder.size() > 0) {
                page = page + 1;
                endRange = endRange + 10;
                // Each row gets a fresh detail list before the read, so a failed read leaves an
                // empty list rather than null for the header loop below.
                for (int i = 0; i < arrStackHolder.size(); i++) {
                    arrStackHolder.get(i).stackholder_detail = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        PendingStakholderDetailsTable stakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                        arrStackHolder.get(i).stackholder_detail.addAll(stakholderDetailsTable.getPendingStakeHoldersDetails(arrStackHolder.get(i).stackholder_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Builds the card header from the details at positions 0 to 2 whose answer is
                    // non-empty, one 'key : answer' line each. Example: details Name=A, Age='',
                    // Village=B, Phone=C give 'Name : A\nVillage : B\n'; Phone is skipped because
                    // its index is 3.
                    String headerValue = "";
                    for (int j = 0; j < arrStackHolder.get(i).stackholder_detail.size(); j++) {
                        if (arrStackHolder.get(i).stackholder_detail.get(j).question_answer != null && arrStackHolder.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                            if (j < 3) {
                                headerValue = headerValue + arrStackHolder.get(i).stackholder_detail.get(j).question_key + " : " + arrStackHolder.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                                arrStackHolder.get(i).headerValue = headerValue;
                            }
                        } else {
                            // A detail with an empty answer adds nothing to the header but copies
                            // its cluster_name onto the stakeholder, so the last such detail
                            // decides the cluster.
                            headerValue = headerValue + "";
                            arrStackHolder.get(i).headerValue = headerValue;
                            arrStackHolder.get(i).cluster_name = arrStackHolder.get(i).stackholder_detail.get(j).cluster_name;
                        }
                    }
                }
            }
            if (arrStackHolder.size() > 0) {
                // Sorts by stackholder_id as strings in descending order, so '9' comes before
                // '10', and '10' before '1'.
                Collections.sort(arrStackHolder, new Comparator<StakeHolderListModel>() {
                    public int compare(StakeHolderListModel lhs, StakeHolderListModel rhs) {
                        return rhs.stackholder_id.compareTo(lhs.stackholder_id);
                    }
                });
                tvNoDataFound.setVisibility(View.GONE);
            } else {
                tvNoDataFound.setVisibility(View.VISIBLE);
            }
            try {
                // Posts the full table count, not the filtered or loaded count, tagged 'Household
                // Lock' for EventBus subscribers.
                MessageEvent event = new MessageEvent();
                event.pendingCount = totalRecords;
                event.type = "Household Lock";
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // mAdapter is whichever adapter was set last, which the search listener may have
            // replaced.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * function is used for initialize all ui
     */
    private void getIds() {
        rvSelectStakeHolderCompleted = (RecyclerView) view.findViewById(R.id.rvSelectStakeHolderCompleted);
        tvNoDataFound = (TextView) view.findViewById(R.id.tvNoDataFound);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The back icon and the header title belong to the host activity's layout, so they are
        // looked up on mContext instead of the fragment view.
        ivBack = (ImageView) mContext.findViewById(R.id.iv_back);
        tvHeader = (TextView) mContext.findViewById(R.id.tv_header);
        llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
        llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
        slRefresh = (SwipeRefreshLayout) view.findViewById(R.id.slRefresh);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvLastSync = (TextView) view.findViewById(R.id.tvLastSync);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        // Sets the sync time and a plain login line; getFormVersion later overwrites tvLogin with
        // the version line.
        tvTime.setText(appSession.getLastSync());
        tvLogin.setText(getResources().getString(R.string.logged_in) + ' ' + appSession.getFirstName());
        ivSearchView = (SearchView) view.findViewById(R.id.ivSearchView);
        // Integer.MAX_VALUE lets the search field stretch across the full available width instead
        // of its default maximum.
        ivSearchView.setMaxWidth(Integer.MAX_VALUE);
        tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
        tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        tvProjectName.setText(subjectname);
    }

    /**
     * function is initilize recycler view
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        rvSelectStakeHolderCompleted.setLayoutManager(mLayoutManager);
        mAdapter = new SelectStakeHolderCompletedAdapter(mContext, arrStackHolder, strProjectId, strActivityId, strSubjectId);
        rvSelectStakeHolderCompleted.setAdapter(mAdapter);
        // Orientation 1 equals DividerItemDecoration.VERTICAL, so a divider is drawn between
        // stacked rows.
        rvSelectStakeHolderCompleted.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(mContext, 1));
        // The scroll listener calls onLoadMore as the user nears the end of the list; the spinner
        // is shown at once and hidden again on every path below.
        rvSelectStakeHolderCompleted.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                /* load the next page here */
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Example: 23 rows give maxPage 3; after the first load page is 2, so two more
                // loads run, and the next call sees page 4 and only hides the spinner.
                if (page <= maxPage) {
                    // new Handler() binds to the looper of the thread that delivers scroll events,
                    // the main thread, so the delayed work can update the views.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            /* after 1 sec the list is reloaded with the extended range */
                            // With the filter on, the reload goes through getFromDB, which keeps
                            // only the selected subdivision.
                            if (appSession.isFilter()) {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                getFromDB();
                                return;
                            }
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            HouseHoldLockListTable stakeHolderList = new HouseHoldLockListTable(myDatabase);
                            List<StakeHolderListModel> tmp = new ArrayList<>();
                            // Without the filter, the window from 0 to endRange is read through
                            // getHouseHoldStakeHoldersByRange, and the current list is swapped for
                            // it only if rows came back, so an empty read keeps what is shown.
                            tmp.addAll(stakeHolderList.getHouseHoldStakeHoldersByRange(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), startRange, endRange));
                            if (tmp.size() > 0) {
                                if (arrStackHolder.size() > 0) {
                                    arrStackHolder.clear();
                                }
                                page = page + 1;
                                endRange = endRange + 10;
                                // Same header rule as getFromDB, except that an empty answer does
                                // not copy cluster_name here.
                                for (int i = 0; i < tmp.size(); i++) {
                                    tmp.get(i).stackholder_detail = new ArrayList<>();
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PendingStakholderDetailsTable stakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                                        tmp.get(i).stackholder_detail.addAll(stakholderDetailsTable.getPendingStakeHoldersDetails(tmp.get(i).stackholder_id));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String headerValue = "";
                                    for (int j = 0; j < tmp.get(i).stackholder_detail.size(); j++) {
                                        if (tmp.get(i).stackholder_detail.get(j).question_answer != null && tmp.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                            if (j < 3) {
                                                headerValue = headerValue + tmp.get(i).stackholder_detail.get(j).question_key + " : " + tmp.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                                                tmp.get(i).headerValue = headerValue;
                                            }
                                        } else {
                                            headerValue = headerValue + "";
                                            tmp.get(i).headerValue = headerValue;
                                        }
                                    }
                                }
                                arrStackHolder.addAll(tmp);

                                if (arrStackHolder.size() > 0) {
                                    Collections.sort(arrStackHolder, new Comparator<StakeHolderListModel>() {
                                        public int compare(StakeHolderListModel lhs, StakeHolderListModel rhs) {
                                            // Descending string order, the same as getFromDB.
                                            return rhs.stackholder_id.compareTo(lhs.stackholder_id);
                                        }
                                    });
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                            // Hidden whether or not rows came back.
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }, 1000);
                } else {
                    // page is already past maxPage, so nothing more is loaded and the spinner is
                    // hidden straight away.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the default submit handling to the SearchView; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change to non-empty text runs getHouseHoldStakeHoldersByLike with the same
                // user, project, activity, subject and role, without the range window or the
                // subdivision filter.
                if (!newText.equalsIgnoreCase("")) {
                    List<StakeHolderListModel> listModel = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        listModel.addAll(new HouseHoldLockListTable(myDatabase).
                                getHouseHoldStakeHoldersByLike(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), newText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < listModel.size(); i++) {
                        listModel.get(i).stackholder_detail = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PendingStakholderDetailsTable stakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                            listModel.get(i).stackholder_detail.addAll(stakholderDetailsTable.getPendingStakeHoldersDetails(listModel.get(i).stackholder_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Header built with the same first-three-positions rule as the paged list.
                        String headerValue = "";
                        for (int j = 0; j < listModel.get(i).stackholder_detail.size(); j++) {
                            if (listModel.get(i).stackholder_detail.get(j).question_answer != null && listModel.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                if (j < 3) {
                                    headerValue = headerValue + listModel.get(i).stackholder_detail.get(j).question_key + " : " + listModel.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                                    listModel.get(i).headerValue = headerValue;
                                }
                            } else {
                                headerValue = headerValue + "";
                                listModel.get(i).headerValue = headerValue;
                            }
                        }
                    }
                    // Replaces mAdapter itself, so later notifyDataSetChanged calls from getFromDB
                    // or the scroll listener go to this search adapter until the query is cleared.
                    mAdapter = new SelectStakeHolderCompletedAdapter(mContext, listModel, strProjectId, strActivityId, strSubjectId);
                    rvSelectStakeHolderCompleted.setAdapter(mAdapter);
                    if (listModel.size() > 0) {
                        tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Clearing the text puts back an adapter over arrStackHolder, which still
                    // holds the last paged load.
                    mAdapter = new SelectStakeHolderCompletedAdapter(mContext, arrStackHolder, strProjectId, strActivityId, strSubjectId);
                    rvSelectStakeHolderCompleted.setAdapter(mAdapter);
                    if (arrStackHolder.size() > 0) {
                        tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // false leaves any further handling to the SearchView.
                return false;
            }
        });
    }

    /**
     * stores the details of the given stakeholder in the local view detail table
     *
     * @param model stakeholder
     */
    private void setStakeholderDetail(StakeHolderListModel model) {
        // Copies the area entries; with no area the location strings below stay empty.
        List<LocationModel> tmpArea = new ArrayList<>();
        tmpArea.clear();
        List<LocationModel> arrayList = model.area;
        if (arrayList != null && arrayList.size() > 0) {
            tmpArea.addAll(model.area);
        }
        String districtName = "", stateName = "", blockName = "", villageName = "", subUnitname = "";
        String districtId = "", stateId = "", blockId = "", villageId = "", subUnitId = "";
        String location_id = "", location_name = "";
        // Each pass overwrites the ids and names, so only the last area entry reaches the table.
        // Example: state 1, district 2, block 3, village 4, subunit 5 give location_id
        // '1,2,3,4,5'.
        for (int i = 0; i < tmpArea.size(); i++) {
            stateId = tmpArea.get(i).stateId;
            districtId = tmpArea.get(i).districtId;
            blockId = tmpArea.get(i).blockId;
            villageId = tmpArea.get(i).villageId;
            subUnitId = tmpArea.get(i).subunitId;

            stateName = tmpArea.get(i).stateName;
            districtName = tmpArea.get(i).districtName;
            blockName = tmpArea.get(i).blockName;
            villageName = tmpArea.get(i).villageName;
            subUnitname = tmpArea.get(i).subunitName;

            location_id = stateId + "," + districtId + "," + blockId + "," + villageId + "," + subUnitId;
            location_name = stateName + "," + districtName + "," + blockName + "," + villageName + "," + subUnitname;
        }
        // A null or empty status is stored as an empty string.
        String status = "";
        if (model.status != null && model.status.length() > 0) {
            status = model.status;
        }

        // The details may sit under either stackholder_detail or stakeholder_detail; the first
        // non-empty list is used with its matching id field, and with neither, nothing is written.
        if (model.stackholder_detail != null && model.stackholder_detail.size() > 0) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
            try {
                // Delete then insert replaces this user's and role's rows for the stakeholder
                // instead of appending duplicates.
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), model.stackholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(model.stackholder_detail, appSession.getUserId(), status, model.stackholder_id, model.form_id, location_id, location_name, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (model.stakeholder_detail != null && model.stakeholder_detail.size() > 0) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
            try {
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), model.stakeholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(model.stakeholder_detail, appSession.getUserId(), status, model.stakeholder_id, model.form_id, location_id, location_name, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a group-wise form for one stakeholder: replaces its group rows, records URLs found in
     * each group's questions, and for the contact form replaces the stored answers group by group.
     */
    private void setStudyFormGroupWise(List<GroupSectionWiseModel> groupWiseList, String projectId, String activityId, String subjectId, String formId, String formName, int formPreview, String stakeholderId, String startDate) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDatabase);
            // Deleting first means a repeat download for the same user, role, project, activity,
            // subject, form and stakeholder replaces the rows instead of adding a second copy.
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholderId);
            sectionGroupWiseTable.insertToTable(groupWiseList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholderId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // for horizontal dialog list  title
        List<HorizontalModel> arrTitle = new ArrayList<>();
        for (int i = 0; i < groupWiseList.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = groupWiseList.get(i).groupName;
            // Only the first title starts out selected.
            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            arrTitle.add(horizontalModel);
        }
        // arrTitle has one entry per group, so this loop visits every group in order.
        for (int i = 0; i < arrTitle.size(); i++) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                // disableHtmlEscaping keeps characters such as '&' and '=' literal in the JSON, so
                // query strings inside URLs reach extractUrls unchanged.
                allDownloadedImageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(groupWiseList.get(i).groupSectionQuestionList)), appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // formName is compared ignoring case; only the contact form writes to the answer
                // table.
                if (formName.equalsIgnoreCase("Contact Us Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                    // delete
                    if (groupWiseList.get(i).sectionId != null) {
                        // Old answers are cleared by sectionId when the group has one, otherwise
                        // by groupId; with neither id, nothing is removed before the insert.
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", stakeholderId, groupWiseList.get(i).sectionId);
                    } else if (groupWiseList.get(i).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", stakeholderId, groupWiseList.get(i).groupId);
                    }
                    // insert
                    contactInfoFormQuestionAnswerTable.insertToTable(groupWiseList.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, stakeholderId, appSession.getUserLanguageId(), "CF", formPreview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Section-wise counterpart of setStudyFormGroupWise with the same steps, plus a log line when
     * the contact form is stored.
     */
    private void setStudyFormSectionWise(List<GroupSectionWiseModel> sectionWiseList, String projectId, String activityId, String subjectId, String formId, String formName, int formPreview, String stakeholderId, String startDate) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDatabase);
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholderId);
            sectionGroupWiseTable.insertToTable(sectionWiseList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholderId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // for horizontal dialog list title
        List<HorizontalModel> arrTitle = new ArrayList<>();
        for (int i = 0; i < sectionWiseList.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            // Titles come from groupName for sections as well.
            horizontalModel.title = sectionWiseList.get(i).groupName;
            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            arrTitle.add(horizontalModel);
        }
        // insert all downloadedImage in table
        for (int i = 0; i < arrTitle.size(); i++) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                allDownloadedImageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(sectionWiseList.get(i).groupSectionQuestionList).toString()), appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (formName.equalsIgnoreCase("Contact Us Form")) {
                    Log.e("Contact Us Form : ", "Section Wise ");
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                    // delete
                    if (sectionWiseList.get(i).sectionId != null) {
                        // sectionId takes priority over groupId, as on the group-wise path.
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", stakeholderId, sectionWiseList.get(i).sectionId);
                    } else if (sectionWiseList.get(i).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", stakeholderId, sectionWiseList.get(i).groupId);
                    }
                    // insert
                    contactInfoFormQuestionAnswerTable.insertToTable(sectionWiseList.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, stakeholderId, appSession.getUserLanguageId(), "CF", formPreview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each given stakeholder, posts a form-list request, receives the reply as a string, then
     * replaces the stored form list and any contact-form answers. Requests run one after another
     * on the calling thread, and an empty list does nothing.
     */
    public void getFormList(String projectId, String activityId, String subjectId, String projectRoleId, List<StakeHolderListModel> listModels) {
        if (listModels.size() > 0) {
            for (int i = 0; i < listModels.size(); i++) {
                StakeHolderListModel model = listModels.get(i);
                FormListRequest formListRequest = new FormListRequest();
                formListRequest.user_id = appSession.getUserId();
                formListRequest.role_id = appSession.getRoleId();
                formListRequest.project_role_type = projectRoleId;
                formListRequest.project_id = projectId;
                formListRequest.activity_id = activityId;
                formListRequest.subject_id = subjectId;
                formListRequest.stakeholder_id = model.stackholder_id;
                WebApiConnection connection = new WebApiConnection(mContext);
                // getServiceResponse returns the body as a string, so the loop moves on only after
                // each reply; a null reply skips that stakeholder.
                String mRespnse = connection.getServiceResponse(AppConstant.BASE_URL + "api/Stackholder/FormListNew", new Gson().toJsonTree(formListRequest).toString(), "POST", false, "");
                if (mRespnse != null) {
                    try {
                        Log.e("Response: ", mRespnse);
                        // Parsing and storing share one try, so a malformed reply for one
                        // stakeholder is logged and the loop continues with the next.
                        ApiResponse response = new Gson().fromJson(mRespnse, ApiResponse.class);
                        if (response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {
                            if (response.formlist != null && response.formlist.size() > 0) {
                                Log.e("Form List: ", new Gson().toJsonTree(response.formlist).toString());
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                    // Replaces this user's form rows for the stakeholder rather
                                    // than adding to them.
                                    stakeHolderFormListTable.deleteItems(appSession.getUserId(), model.stackholder_id);
                                    stakeHolderFormListTable.insertToTable(response.formlist, appSession.getUserId(), model.stackholder_id, 1, appSession.getRoleId(), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // contact_us_ans is handled only when its questionDetail list is
                            // non-empty; form_question_type then picks the group-wise,
                            // section-wise or flat path.
                            if (response.contact_us_ans != null) {
                                if (response.contact_us_ans != null && response.contact_us_ans.questionDetail != null && response.contact_us_ans.questionDetail.size() > 0) {
                                    if (response.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                        // Both structured paths pass the literal 'Contact Us
                                        // Form', the name those methods check before writing
                                        // answers.
                                        setStudyFormGroupWise(response.contact_us_ans.mainSectionList, response.contact_us_ans.formDetail.project_id, response.contact_us_ans.formDetail.activity, response.contact_us_ans.formDetail.subject, response.contact_us_ans.formDetail.form_id, "Contact Us Form", response.contact_us_ans.formDetail.form_preview, model.stackholder_id, "");
                                    } else if (response.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                        setStudyFormSectionWise(response.contact_us_ans.mainSectionList, response.contact_us_ans.formDetail.project_id, response.contact_us_ans.formDetail.activity, response.contact_us_ans.formDetail.subject, response.contact_us_ans.formDetail.form_id, "Contact Us Form", response.contact_us_ans.formDetail.form_preview, model.stackholder_id, "");
                                    } else {
                                        // Any other question type stores questionDetail as one
                                        // flat list: image URLs first, then the answers.
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                            allDownloadedImageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.contact_us_ans.questionDetail).toString()), appSession.getUserId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // The delete and insert share one try, so a failed
                                            // delete also skips the insert for this stakeholder.
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                            contactInfoFormQuestionAnswerTable.deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(),appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.contact_us_ans.formDetail.form_id, appSession.getUserLanguageId(), "CF", model.stackholder_id);
                                            contactInfoFormQuestionAnswerTable.insertToTable(response.contact_us_ans.questionDetail, appSession.getUserId(), appSession.getRoleId(), response.contact_us_ans.formDetail.project_id, response.contact_us_ans.formDetail.activity, response.contact_us_ans.formDetail.subject, model.stackholder_id, appSession.getUserLanguageId(), "CF", response.contact_us_ans.formDetail.form_preview);
                                        } catch (Exception e) {
                                            e.printStackTrace();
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
    }
}
