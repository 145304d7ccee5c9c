/*
 * Shows a searchable, sortable and pageable list of eligible stakeholders for one project,
 * activity and subject, read from local SQLite tables that a swipe refresh fills from the server.
 * Opening or resuming the screen, a successful refresh and scrolling while a filter is on all run
 * AsyncTaskInEligibility. That task assigns case ids, refills arrStackHolder up to endRange and
 * sorts it by stakeholder id. The adapter holds arrStackHolder itself, so in-place changes
 * followed by notifyDataSetChanged update the screen. A non-empty search swaps in a separate
 * adapter over its own query results. getFormList separately downloads form lists and contact-form
 * answers for chosen stakeholders.
 */
package org.bralaza.fragment.common;

import static org.bralaza.utils.CommonUtils.extractUrls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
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
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderIdsTable;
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
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/**
 * Listens for the swipe gesture through OnRefreshListener and for the sort icon through
 * OnClickListener; both listeners are wired during onCreateView. Create instances with
 * newInstance, because onCreate reads its four arguments without a null check.
 */
public class StackHolderEligibleListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final char CHAR_NEXT_LINE = '\n';
    private static String TAG = StackHolderEligibleListFragment.class.getSimpleName();
    /**
     * Subject name taken from the arguments and shown as the title in tvProjectName.
     */
    String subjectname;
    private View view;
    private TextView tvLogin, tvProjectName;
    /**
     * Shared writable handle from DbHelper.getInstanceDC. Before each table wrapper is built, the
     * code checks isOpen and fetches the handle again if it was closed, so a closed handle is
     * replaced rather than passed on.
     */
    private SQLiteDatabase myDatabase;
    private SearchView ivSearchView;
    private TextView tvNoDataFound;
    private TextView tvHeader;
    private TextView tvTime, tvLastSync;
    private ImageView ivBack;
    private ImageView tv_sort;

    private ProgressBar progressBar;
    private LinearLayout llMainView;

    /**
     * Host activity stored in onAttach. It is used for dialogs, adapters and database access, and
     * to find views that live in the activity layout rather than in this fragment's view.
     */
    private Activity mContext;
    /**
     * Modal dialog shown in the task's onPreExecute and dismissed at the end of onPostExecute,
     * outside its try block, so it also closes when the reload throws.
     */
    private ProgressDialog progressDialogBack;

    private RecyclerView rvSelectStakeHolderCompleted;
    private SwipeRefreshLayout slRefresh;
    /**
     * Adapter currently set on the RecyclerView. The search listener replaces it, so later
     * notifyDataSetChanged calls reach whichever adapter was set last.
     */
    private SelectStakeHolderCompletedAdapter mAdapter;

    /**
     * Taken from the arguments. These ids scope every table query, request and stored row in this
     * fragment, together with the user and role ids from appSession.
     */
    private String strProjectId, strActivityId, strSubjectId, selectedSubDivisionId;
    private AppSession appSession;
    private String selectedSubDivisionName;

    /**
     * Static, so all instances share it and it outlasts a recreated fragment for the life of the
     * process. When false, the list stays in descending stackholder_id order; when true, it is
     * reversed after each sort.
     */
    private static boolean isAscending = false;

    private LinearLayoutManager mLayoutManager;

    /**
     * Backing list handed to the adapter in getRecyclerView. It is cleared and refilled in place
     * and never reassigned, which keeps the adapter pointing at the current rows.
     */
    private List<StakeHolderListModel> arrStackHolder = new ArrayList<>();

    /**
     * startRange stays 0, while endRange grows by 10 after each load that finds rows. Each query
     * therefore asks for a wider window from the start (0..10, then 0..20, then 0..30), and the
     * list is rebuilt instead of appended to.
     */
    private int totalRecords = 0, startRange = 0, endRange = 10;
    /**
     * maxPage is the number of ten-row pages, set by the task from the table count. page starts at
     * 1 and advances together with endRange, and onLoadMore stops querying once page passes
     * maxPage. Neither value is reset when the task runs again.
     */
    private int page = 1, maxPage = 0;


    /**
     * Downloads the eligibility list and writes it to three tables, then reloads the screen from
     * the database through the task. A swipe spinner and a modal dialog are both shown, and every
     * callback path clears both of them.
     */
    private void callApiToGetInEligibleData() {
        final ProgressDialog progressDialog;
        slRefresh.setRefreshing(true);

        // Local dialog, separate from progressDialogBack. The task can show its own dialog while
        // this one is still up, and each dialog is dismissed through its own reference.
        progressDialog = ProgressDialog.show(mContext, "", "Please wait..");

        StackHolderListRequest request = new StackHolderListRequest();
        // "eligibility" selects this list on the server. project_role_type carries the project
        // role id, while the rows stored below are keyed by the general role id from appSession.
        request.stakeholder_status = "eligibility";
        request.user_id = appSession.getUserId();
        request.project_id = strProjectId;
        request.activity_id = strActivityId;
        request.project_role_type = appSession.getProjectRoleId();
        request.subject_id = strSubjectId;

        // Retrofit on Android delivers these callbacks on the main thread, so the table writes and
        // view updates below run there.
        ApiExecutor.getApiService(mContext).apiStackHolderList(request).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A null response or body, or any code other than "200", skips every write and the
                // reload and drops straight to hiding the indicators.
                if (response != null && response.body() != null) {
                    if (response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().stackholderList != null) {
                            try {
                                // If the bulk insert throws, the error is printed and the
                                // per-stakeholder detail writes still go ahead with the same list.
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                EligibleListTable eligibleListTable = new EligibleListTable(myDatabase);
                                eligibleListTable.insertToTable(response.body().stackholderList, appSession.getUserId(), strProjectId,
                                        strActivityId, strSubjectId, 1, appSession.getRoleId());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        // Second pass over the same list. For each stakeholder, its pending-detail
                        // rows are deleted before the new ones are inserted, so they match this
                        // response. Any error is printed and the loop moves on to the next
                        // stakeholder.
                        for (StakeHolderListModel obj : response.body().stackholderList) {
                            try {

                                // The cluster name comes from the first area entry only; a missing
                                // or empty area list stores an empty cluster name.
                                if (obj.area != null && obj.area.size() > 0) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                                    pendingStakholderDetailsTable.deleteItems(obj.stackholder_id);
                                    pendingStakholderDetailsTable.insertToTable(obj.stackholder_detail, obj.stackholder_id, obj.area.get(0).clusterName);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                                    pendingStakholderDetailsTable.deleteItems(obj.stackholder_id);
                                    pendingStakholderDetailsTable.insertToTable(obj.stackholder_detail, obj.stackholder_id, "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Third pass, which stores the view-detail rows together with the location
                        // strings built in setStakeholderDetail.
                        for (int i = 0; i < response.body().stackholderList.size(); i++) {
                            setStakeholderDetail(response.body().stackholderList.get(i));
                        }
                        }
                        // Still inside the "200" branch but outside the null-list check, so any
                        // successful reply reloads the screen from the tables. execute runs
                        // onPreExecute right away, which puts the task's dialog up before this one
                        // is dismissed below.
                        slRefresh.setRefreshing(false);

                        AsyncTaskInEligibility asyncTaskInEligibility = new AsyncTaskInEligibility();
                        asyncTaskInEligibility.execute();
                    }
                }
                // Reached on every response path, including after the success branch above.
                slRefresh.setRefreshing(false);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On a network or conversion failure nothing is written and the list stays as it
                // was last loaded.
                t.printStackTrace();
                slRefresh.setRefreshing(false);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * This method shows the form version of the selected project in the login text
     */
    private void getFormVersion() {
        // If the preference lookup returns null, calling equalsIgnoreCase on it throws, and the
        // catch leaves the plain login text that getIds set.
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            // A stored version that matches the preference saved under the project id shows
            // "(OK)"; any other value shows "(UPDATE)" with the word in red.
            String formVersionId = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersionId)) {
                String string = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersionId + "(OK)";
                tvLogin.setText(string);
            } else {
                // The space before "(UPDATE)" makes it a token of its own for the split below; the
                // OK text has no such space and gets no span.
                String string = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersionId + " (UPDATE)";
                Spannable WordtoSpan = new SpannableString(string);
                // Worked trace: the token "(UPDATE)" split on "(" gives "" and "UPDATE)", and
                // splitting the second part on ")" gives "UPDATE". The red span then covers the
                // six characters at the first place indexOf finds "UPDATE" anywhere in the string.
                String[] split = string.split(" ");
                String s;
                for (int i = 0; i < split.length; i++) {
                    if (split[i].equalsIgnoreCase("(UPDATE)")) {
                        s = split[i];
                        String[] s1 = s.split("\\(");
                        String[] s2 = s1[1].split("\\)");
                        WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), string.indexOf(s2[0]), string.indexOf(s2[0]) + s2[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tvLogin.setText(WordtoSpan);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * This method used to get the IDs of all views
     * */
    private void getIds() {
        // Runs after the layout is inflated and appSession is created, because it reads from both.
        rvSelectStakeHolderCompleted = view.findViewById(R.id.rvSelectStakeHolderCompleted);
        progressBar = view.findViewById(R.id.progressBar);
        tvNoDataFound = view.findViewById(R.id.tvNoDataFound);
        // The back button and header belong to the activity layout, so they are looked up through
        // mContext instead of view.
        ivBack = mContext.findViewById(R.id.iv_back);
        tvHeader = mContext.findViewById(R.id.tv_header);
        llMainView = view.findViewById(R.id.llMainView);
        tv_sort = view.findViewById(R.id.tv_sort);
        // The list loads in the direction last chosen, so the icon starts as that choice left it.
        if (isAscending)
            tv_sort.setImageResource(R.drawable.descendingicon);
        ivSearchView = view.findViewById(R.id.ivSearchView);
        // Lifts the SearchView's default maximum width so the field can take the full width it is
        // given.
        ivSearchView.setMaxWidth(Integer.MAX_VALUE);
        tvTime = view.findViewById(R.id.tvTime);
        tvLastSync = view.findViewById(R.id.tvLastSync);
        tvLogin = view.findViewById(R.id.tvLogin);
        slRefresh = view.findViewById(R.id.slRefresh);
        // Last sync time as held by appSession.
        tvTime.setText(appSession.getLastSync());
        // Plain greeting, which getFormVersion replaces right after with the form-version line.
        tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());

        tvProjectName = view.findViewById(R.id.tvProjectName);
        tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        tvProjectName.setText(subjectname);

        tv_sort.setOnClickListener(this);
    }

    /**
     * Binds the list to arrStackHolder and adds two listeners: endless scrolling, which widens the
     * database window, and search, which swaps adapters. Call it after getIds, which sets the
     * views it uses.
     */
    private void getRecyclerView() {


        mLayoutManager = new LinearLayoutManager(mContext);

        rvSelectStakeHolderCompleted.setLayoutManager(mLayoutManager);
        // This constructor receives the "eligibility" argument; the adapters built by the search
        // listener use the form without it.
        mAdapter = new SelectStakeHolderCompletedAdapter(mContext, arrStackHolder, strProjectId, strActivityId, strSubjectId, "eligibility");

        rvSelectStakeHolderCompleted.setAdapter(mAdapter);
        // vertical divider decoration
        rvSelectStakeHolderCompleted.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(mContext, 1));

        // Runs when scrolling nears the end of the list. It either widens the window or, with a
        // filter on, reruns the whole task.
        rvSelectStakeHolderCompleted.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {

                // The bar goes up before the page check and is hidden on every branch below.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Example: 25 records give maxPage 3. After the first task run page is 2, so two
                // more loads succeed; at page 4 the bar is hidden at once with no query.
                if (page <= maxPage) {

                    // The Handler is created on the main thread, where scroll callbacks run, so
                    // the delayed block can touch views and the list. The one-second delay keeps
                    // the bar visible before the query.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // With a filter active, paging reruns the full task. That task reloads
                            // with the current endRange and then applies the subdivision filter,
                            // and it advances page itself.
                            if (appSession.isFilter()) {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                new AsyncTaskInEligibility().execute();
                                return;
                            }
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            EligibleListTable completedListTable = new EligibleListTable(myDatabase);
                            List<StakeHolderListModel> arrAllList = new ArrayList<>();
                            arrAllList.addAll(completedListTable.getEligibleStakeHoldersByRange(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                                    appSession.getRoleId(), startRange, endRange));

                            // An empty result leaves the list, page and endRange as they were, so
                            // the next scroll asks for the same window again.
                            if (arrAllList.size() > 0) {


                                // Because startRange stays 0 and the window only widens, the old
                                // rows are dropped and the larger result replaces them.
                                if (arrStackHolder.size() > 0) {
                                    arrStackHolder.clear();
                                }

                                page = page + 1;
                                endRange = endRange + 10;
                                for (int i = 0; i < arrAllList.size(); i++) {


                                    // Details come from the pending table that a refresh fills. If
                                    // the read fails, the list stays empty and no header is built.
                                    arrAllList.get(i).stackholder_detail = new ArrayList<>();
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                                        arrAllList.get(i).stackholder_detail.addAll(pendingStakholderDetailsTable.getPendingStakeHoldersDetails(arrAllList.get(i).stackholder_id));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Builds the header from answered details at indexes 0 to 2,
                                    // one "key : answer" line each. The first answered detail at
                                    // index 3 or later ends the loop. Example: a:"x", b:"", c:"y",
                                    // d:"z" gives "a : x\nc : y\n". headerValue is written inside
                                    // the loop, so a stakeholder with no details gets none set
                                    // here.
                                    String header = "";
                                    for (int j = 0; j < arrAllList.get(i).stackholder_detail.size(); j++) {
                                        if (arrAllList.get(i).stackholder_detail.get(j).question_answer != null &&
                                                arrAllList.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                            if (j >= 3) {
                                                break;
                                            }
                                            header = header + arrAllList.get(i).stackholder_detail.get(j).question_key + " : " +
                                                    arrAllList.get(i).stackholder_detail.get(j).question_answer + '\n';
                                        } else {
                                            header = header + "";
                                        }
                                        arrAllList.get(i).headerValue = header;
                                    }
                                }

                                arrStackHolder.addAll(arrAllList);

                                if (arrStackHolder.size() > 0) {
                                    // Sorts by string order, descending, as on the first load, and
                                    // reverses it when the sort button chose ascending.
                                    Collections.sort(arrStackHolder, new Comparator<StakeHolderListModel>() {
                                        @Override
                                        public int compare(final StakeHolderListModel object1, final StakeHolderListModel object2) {
                                            return object2.stackholder_id.compareTo(object1.stackholder_id);
                                        }
                                    });
                                    if (isAscending) {
                                        Collections.reverse(arrStackHolder);
                                    }

                                }
                                // Redraws from arrStackHolder, which the adapter set in
                                // getRecyclerView holds directly.
                                mAdapter.notifyDataSetChanged();
                            }
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }

                        }
                    }, 1000);


                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }


            }
        });


        // Search runs its own table query instead of filtering arrStackHolder, so paging and the
        // loaded window do not limit it.
        ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; results are
                // already updated as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any non-empty text, even a single space, triggers a like-query through
                // EligibleListTable with the same user, project, activity, subject and role scope
                // as the paged list.
                if (!newText.equalsIgnoreCase("")) {
                    List<StakeHolderListModel> arrAllList = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        EligibleListTable eligibleListTable = new EligibleListTable(myDatabase);
                        arrAllList.addAll(eligibleListTable.getEligibleStakeHoldersByLike(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                                appSession.getRoleId(), newText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < arrAllList.size(); i++) {

                        // Same detail lookup and three-index header rule as in onLoadMore, applied
                        // to the search results.
                        arrAllList.get(i).stackholder_detail = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                            arrAllList.get(i).stackholder_detail.addAll(pendingStakholderDetailsTable.getPendingStakeHoldersDetails(arrAllList.get(i).stackholder_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String header = "";
                        for (int j = 0; j < arrAllList.get(i).stackholder_detail.size(); j++) {
                            if (arrAllList.get(i).stackholder_detail.get(j).question_answer != null && arrAllList.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                if (j >= 3) {
                                    break;
                                }
                                header = header + arrAllList.get(i).stackholder_detail.get(j).question_key + " : " + arrAllList.get(i).stackholder_detail.get(j).question_answer + '\n';
                            } else {
                                header = header + "";
                            }
                            arrAllList.get(i).headerValue = header;
                        }
                    }

                    // A new adapter over the result list replaces the current one and becomes
                    // mAdapter. The results are not sorted by this code, so they keep the order
                    // the query returned.
                    mAdapter = new SelectStakeHolderCompletedAdapter(mContext, arrAllList, strProjectId, strActivityId, strSubjectId);
                    rvSelectStakeHolderCompleted.setAdapter(mAdapter);

                    if (arrAllList.size() > 0) {
                        tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Clearing the text puts back an adapter over arrStackHolder, so the paged and
                    // sorted list reappears without a reload.
                    mAdapter = new SelectStakeHolderCompletedAdapter(mContext, arrStackHolder, strProjectId, strActivityId, strSubjectId);
                    rvSelectStakeHolderCompleted.setAdapter(mAdapter);

                    if (arrStackHolder.size() > 0) {
                        tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }

                }
                return false;
            }
        });
    }

    /*
     * This method returns a new instance of this fragment with the given project, activity and subject arguments
     */
    public static StackHolderEligibleListFragment newInstance(String strProjectId, String strActivityId, String strSubjectId, String subjectname) {
        // These keys must match the ones read in onCreate.
        StackHolderEligibleListFragment fragment = new StackHolderEligibleListFragment();
        Bundle args = new Bundle();
        args.putString("project_id", strProjectId);
        args.putString("activity_id", strActivityId);
        args.putString("subject_id", strSubjectId);
        args.putString("subject_name", subjectname);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores one stakeholder's view-detail rows together with its location and status. The
     * location strings join ids and names with commas in state, district, block, village, subunit
     * order. When area has several entries the loop overwrites them, so the last entry wins.
     * Example: ids 1, 4, 7, 9, 12 give "1,4,7,9,12". A null or empty area leaves both strings
     * empty.
     */
    private void setStakeholderDetail(StakeHolderListModel obj) {

        List<LocationModel> arrLocation = new ArrayList<>();

        String locationId = "", locationName = "";
        arrLocation.clear();

        if (obj.area != null && obj.area.size() > 0) {
            arrLocation.addAll(obj.area);
        }

        for (int i = 0; i < arrLocation.size(); i++) {
            locationId = arrLocation.get(i).stateId + "," + arrLocation.get(i).districtId
                    + "," + arrLocation.get(i).blockId + "," + arrLocation.get(i).villageId
                    + "," + arrLocation.get(i).subunitId;
            locationName = arrLocation.get(i).stateName + "," + arrLocation.get(i).districtName
                    + "," + arrLocation.get(i).blockName + "," + arrLocation.get(i).villageName
                    + "," + arrLocation.get(i).subunitName;
        }

        String status = "";

        // A null or empty status is stored as an empty string.
        if (obj.status != null && obj.status.length() > 0) {
            status = obj.status;
        }

        // The model carries details under either stackholder_detail or stakeholder_detail, each
        // with its own id field. The first non-empty list is used and the other is ignored. Rows
        // for this user, stakeholder and role are deleted before the insert, so a refresh replaces
        // them. If neither list has entries, nothing is written.
        if (obj.stackholder_detail != null && obj.stackholder_detail.size() > 0) {
            // This open check sits outside the try, so an error while reopening leaves the method
            // and reaches the caller.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
            try {
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), obj.stackholder_id,appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(obj.stackholder_detail, appSession.getUserId(), status, obj.stackholder_id, obj.form_id, locationId, locationName, appSession.getUserLanguageId(),appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (obj.stakeholder_detail != null && obj.stakeholder_detail.size() > 0) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
            try {
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), obj.stakeholder_id,appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(obj.stakeholder_detail, appSession.getUserId(), status, obj.stakeholder_id, obj.form_id, locationId, locationName, appSession.getUserLanguageId(),appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a grouped contact form for one stakeholder. It replaces the section-group rows,
     * registers every URL found in each section's questions with the downloaded-image table, and
     * for "Contact Us Form" replaces the stored answers section by section. The strProjectName,
     * strActivityName and strSubjectName parameters receive project_id, activity and subject from
     * formDetail in getFormList.
     */
    private void setStudyFormGroupWise(List<GroupSectionWiseModel> arrMainSectionList, String strProjectName, String strActivityName, String strSubjectName, String formId, String formName, int formPreview, String stakeholderId, String recordId) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDatabase);
            // Delete before insert, so the stored groups match this response. A failure here is
            // printed and does not stop the image and answer steps.
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), strProjectName, strActivityName, strSubjectName, formId, stakeholderId);
            sectionGroupWiseTable.insertToTable(arrMainSectionList, appSession.getUserId(), appSession.getRoleId(), strProjectName, strActivityName, strSubjectName, formId, stakeholderId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<HorizontalModel> arrHorizontal = new ArrayList<>();

        // Builds one HorizontalModel per section, with only the first one selected. The loop below
        // runs once per entry, which means once per section.
        for (int i = 0; i < arrMainSectionList.size(); i++) {
            HorizontalModel stModel = new HorizontalModel();
            stModel.title = arrMainSectionList.get(i).groupName;
            if (i == 0) {
                stModel.selection = true;
            } else {
                stModel.selection = false;
            }
            arrHorizontal.add(stModel);
        }


        for (int i = 0; i < arrHorizontal.size(); i++) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                // HTML escaping is off, so characters such as = and & inside URLs stay literal in
                // the JSON that extractUrls scans.
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String str = gson.toJson(arrMainSectionList.get(i).groupSectionQuestionList);
                List<String> arrAllImages;
                arrAllImages = extractUrls(str);
                allDownloadedImageTable.insertToTable(arrAllImages, appSession.getUserId());

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // getFormList passes exactly this name, so for its calls this block always runs.
                if (formName.equalsIgnoreCase("Contact Us Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                    // Old answers are removed by section id when there is one, and otherwise by
                    // group id. When both are null nothing is deleted before the insert.
                    if (arrMainSectionList.get(i).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), strProjectName, strActivityName, strSubjectName, formId, appSession.getUserLanguageId(), "CF", stakeholderId, arrMainSectionList.get(i).sectionId);
                    } else if (arrMainSectionList.get(i).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), strProjectName, strActivityName, strSubjectName, formId, appSession.getUserLanguageId(), "CF", stakeholderId, arrMainSectionList.get(i).groupId);
                    }
                    // Answers are stored under the "CF" tag with the form's preview flag, one
                    // section's question list per pass.
                    contactInfoFormQuestionAnswerTable.insertToTable(arrMainSectionList.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), strProjectName, strActivityName, strSubjectName, stakeholderId, appSession.getUserLanguageId(), "CF", formPreview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Runs the same steps as setStudyFormGroupWise, for forms whose question type is "Section
     * Wise". It also logs one line per section while storing contact answers.
     */
    private void setStudyFormSectionWise(List<GroupSectionWiseModel> arrMainSectionList, String strProjectName, String strActivityName, String strSubjectName, String formId, String formName, int formPreview, String stakeholderId, String recordId) {

        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDatabase);
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), strProjectName, strActivityName, strSubjectName, formId, stakeholderId);
            sectionGroupWiseTable.insertToTable(arrMainSectionList, appSession.getUserId(), appSession.getRoleId(), strProjectName, strActivityName, strSubjectName, formId, stakeholderId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<HorizontalModel> arrHorizontal = new ArrayList<>();
        for (int i = 0; i < arrMainSectionList.size(); i++) {
            HorizontalModel stModel = new HorizontalModel();
            stModel.title = arrMainSectionList.get(i).groupName;
            if (i == 0) {
                stModel.selection = true;
            } else {
                stModel.selection = false;
            }
            arrHorizontal.add(stModel);
        }
        for (int i = 0; i < arrHorizontal.size(); i++) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // Each section's questions are serialised on their own, so each section's URLs are
                // registered in a separate insert.
                String str = gson.toJson(arrMainSectionList.get(i).groupSectionQuestionList).toString();
                List<String> arrAllImages = new ArrayList<>();
                arrAllImages = extractUrls(str);


                allDownloadedImageTable.insertToTable(arrAllImages, appSession.getUserId());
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
                    // Same deletion rule as the grouped form: section id first, then group id, and
                    // nothing deleted when both are null.
                    if (arrMainSectionList.get(i).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), strProjectName, strActivityName, strSubjectName, formId, appSession.getUserLanguageId(), "CF", stakeholderId, arrMainSectionList.get(i).sectionId);
                    } else if (arrMainSectionList.get(i).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), strProjectName, strActivityName, strSubjectName, formId, appSession.getUserLanguageId(), "CF", stakeholderId, arrMainSectionList.get(i).groupId);
                    }

                    contactInfoFormQuestionAnswerTable.insertToTable(arrMainSectionList.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), strProjectName, strActivityName, strSubjectName, stakeholderId, appSession.getUserLanguageId(), "CF", formPreview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * For each selected stakeholder, posts a form-list request and stores the reply: its form
     * list, then any contact-form answers, routed by form_question_type. getServiceResponse
     * returns the body as a string, so each stakeholder is fully handled before the next request.
     * An error for one stakeholder is printed and the loop continues. An empty list does nothing.
     */
    public void getFormList(String strProjectId, String strActivityId, String strSubjectId, String project_role_type, List<StakeHolderListModel> arrSelectedStakeHoldersCompletedIds) {

        if (arrSelectedStakeHoldersCompletedIds.size() > 0) {
            for (int i = 0; i < arrSelectedStakeHoldersCompletedIds.size(); i++) {
                StakeHolderListModel obj = arrSelectedStakeHoldersCompletedIds.get(i);
                FormListRequest formListRequest = new FormListRequest();
                formListRequest.user_id = appSession.getUserId();
                formListRequest.role_id = appSession.getRoleId();
                formListRequest.project_role_type = project_role_type;
                formListRequest.project_id = strProjectId;
                formListRequest.activity_id = strActivityId;
                formListRequest.subject_id = strSubjectId;
                // The stakeholder id is the only field that changes between requests; the rest
                // come from the parameters and the session.
                formListRequest.stakeholder_id = obj.stackholder_id;


                WebApiConnection web = new WebApiConnection(mContext);

                // The body is the Gson JSON of the request. A null response skips this stakeholder
                // with nothing written.
                String response = web.getServiceResponse(AppConstant.BASE_URL + "api/Stackholder/FormListNew", new Gson().toJsonTree(formListRequest).toString(), "POST", false, "");

                if (response != null) {
                    try {
                        Log.e("Response: ", response);
                        ApiResponse parseJsonAssets = new Gson().fromJson(response, ApiResponse.class);
                        // A missing code or any value other than "200" skips all storage for this
                        // stakeholder.
                        if (parseJsonAssets.responseCode != null && parseJsonAssets.responseCode.equalsIgnoreCase("200")) {
                            if (parseJsonAssets.formlist != null && parseJsonAssets.formlist.size() > 0) {
                                Gson gson = new Gson();
                                String json = gson.toJsonTree(parseJsonAssets.formlist).toString();
                                Log.e("Form List: ", json);
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                    // Deletes the stakeholder's form rows for this user before
                                    // inserting, so the table matches this reply.
                                    stakeHolderFormListTable.deleteItems(appSession.getUserId(), obj.stackholder_id);
                                    stakeHolderFormListTable.insertToTable(parseJsonAssets.formlist, appSession.getUserId(), obj.stackholder_id, 1, appSession.getRoleId(), 0);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Contact answers are handled only when questionDetail is non-empty,
                            // even for group and section types that store mainSectionList instead.
                            // formDetail is read without a null check; if it is absent, the outer
                            // catch ends this stakeholder's handling.
                            if (parseJsonAssets.contact_us_ans != null && parseJsonAssets.contact_us_ans.questionDetail != null && parseJsonAssets.contact_us_ans.questionDetail.size() > 0) {
                                // Types are compared ignoring case. Any type other than these two
                                // stores questionDetail as one flat list.
                                if (parseJsonAssets.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(parseJsonAssets.contact_us_ans.mainSectionList, parseJsonAssets.contact_us_ans.formDetail.project_id, parseJsonAssets.contact_us_ans.formDetail.activity, parseJsonAssets.contact_us_ans.formDetail.subject, parseJsonAssets.contact_us_ans.formDetail.form_id, "Contact Us Form", parseJsonAssets.contact_us_ans.formDetail.form_preview, obj.stackholder_id, "");
                                } else if (parseJsonAssets.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(parseJsonAssets.contact_us_ans.mainSectionList, parseJsonAssets.contact_us_ans.formDetail.project_id, parseJsonAssets.contact_us_ans.formDetail.activity, parseJsonAssets.contact_us_ans.formDetail.subject, parseJsonAssets.contact_us_ans.formDetail.form_id, "Contact Us Form", parseJsonAssets.contact_us_ans.formDetail.form_preview, obj.stackholder_id, "");
                                } else {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                        // Escaping is off for the same reason as in the section
                                        // methods: URLs stay literal for extractUrls.
                                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                                        String str = gson.toJson(parseJsonAssets.contact_us_ans.questionDetail).toString();
                                        List<String> arrAllImages = new ArrayList<>();
                                        arrAllImages = extractUrls(str);
                                        allDownloadedImageTable.insertToTable(arrAllImages, appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }

                                        ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                        // The flat case clears every stored answer for this
                                        // stakeholder and form, rather than clearing by section,
                                        // then inserts the new ones.
                                        contactInfoFormQuestionAnswerTable.deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(), parseJsonAssets.contact_us_ans.formDetail.project_id, parseJsonAssets.contact_us_ans.formDetail.activity, parseJsonAssets.contact_us_ans.formDetail.subject, parseJsonAssets.contact_us_ans.formDetail.form_id, appSession.getUserLanguageId(), "CF", obj.stackholder_id);
                                        contactInfoFormQuestionAnswerTable.insertToTable(parseJsonAssets.contact_us_ans.questionDetail, appSession.getUserId(), appSession.getRoleId(), parseJsonAssets.contact_us_ans.formDetail.project_id, parseJsonAssets.contact_us_ans.formDetail.activity, parseJsonAssets.contact_us_ans.formDetail.subject, obj.stackholder_id, appSession.getUserLanguageId(), "CF", parseJsonAssets.contact_us_ans.formDetail.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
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

    @Override
    public void onAttach(Activity activity) {
        // Both attach overloads store the host activity; this one covers the path that passes the
        // Activity directly.
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A context that is not an Activity leaves mContext unchanged.
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
    }

    /**
     * Reverses the already sorted list in place instead of sorting again. That gives the opposite
     * order because every load leaves the list sorted in the current direction. An empty list
     * ignores the tap and keeps the flag as it is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sort:
                if (arrStackHolder != null && arrStackHolder.size() > 0) {
                    if (!isAscending) {
                        // Same icon mapping as getIds: ascending order shows descendingicon and
                        // descending order shows ascendingicon.
                        tv_sort.setImageResource(R.drawable.descendingicon);
                        isAscending = true;
                    } else {
                        tv_sort.setImageResource(R.drawable.ascendingicon);
                        isAscending = false;
                    }
                    Collections.reverse(arrStackHolder);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null here, so a fragment created without the newInstance
        // bundle fails at this line.
        strProjectId = getArguments().getString("project_id");
        strActivityId = getArguments().getString("activity_id");
        strSubjectId = getArguments().getString("subject_id");
        subjectname = getArguments().getString("subject_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_select_stakeholder_completed, container, false);
        // appSession and the database handle are created before getIds, which reads appSession,
        // and before getRecyclerView, whose listeners use both.
        appSession = new AppSession(mContext);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();


        // getIds must come first, because it sets the views that getRecyclerView, the refresh
        // listener and getFormVersion use.
        getIds();
        getRecyclerView();
        slRefresh.setOnRefreshListener(this);
        getFormVersion();
        return view;
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped and an alert shown, and no data is touched.
        if (CommonUtils.isOnline(StackHolderEligibleListFragment.this.mContext)) {
            callApiToGetInEligibleData();
        } else {
            slRefresh.setRefreshing(false);
            CommonUtils.showAlert(mContext, mContext.getResources().getString(R.string.please_check_internet));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the tables every time the fragment resumes, the first display included.
        AsyncTaskInEligibility asyncTaskInEligibility = new AsyncTaskInEligibility();
        asyncTaskInEligibility.execute();
    }


    /**
     * Reloads the screen from the local tables. doInBackground only sleeps 100 ms, and all reads
     * and writes happen in onPostExecute, which AsyncTask runs on the main thread between the
     * dialog shown in onPreExecute and its dismissal at the end.
     */
    class AsyncTaskInEligibility extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... amount) {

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
            try {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    EligibleListTable eligibleListTable = new EligibleListTable(myDatabase);
                    // totalRecords counts every eligible row, ignoring the subdivision filter, and
                    // maxPage rounds up to whole pages of ten. Examples: 25 gives 3, 30 gives 3,
                    // and 0 gives 0, which stops onLoadMore from querying.
                    totalRecords = eligibleListTable.getEligibleStakeHoldersCount(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId());

                    if (totalRecords % 10 == 0) {
                        maxPage = totalRecords / 10;
                    } else {
                        maxPage = totalRecords / 10 + 1;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    EligibleListTable eligibleListTable = new EligibleListTable(myDatabase);
                    // Stakeholders with no case id yet receive one here, before the list is
                    // loaded, so the list reflects the new ids.
                    List<StakeHolderListModel> list = eligibleListTable.getStakeholderWithoutCaseId(appSession.getUserId(),strSubjectId);
                    if(list != null && list.size() > 0){

                        for (StakeHolderListModel caModel: list) {
                            String lastCaseId = "";
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDatabase);
                                // The last id is read again for each stakeholder, after the
                                // previous one was saved, so ids run in sequence. Example: user
                                // "42", subject "7", last id "5" gives case "6" and combinational
                                // id "42-7-6"; the next stakeholder gets "7".
                                lastCaseId = collectorActivitySubjectTable.getLastCaseId(appSession.getUserId(),strSubjectId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                String combinationalId;
                                StakeHolderListModel.StakeHolderCombinationIds stakeHolderCombinationIds = new StakeHolderListModel.StakeHolderCombinationIds();
                                // With no stored last id, numbering starts at 1. A non-numeric
                                // stored id makes parseInt throw, and the catch around this block
                                // skips the stakeholder without saving anything.
                                if(lastCaseId != null && !lastCaseId.equalsIgnoreCase("")){
                                    stakeHolderCombinationIds.created_on = SomaarthUtils.getCTimeStamp();
                                    stakeHolderCombinationIds.user_id = appSession.getUserId();
                                    stakeHolderCombinationIds.role_id = appSession.getRoleId();
                                    stakeHolderCombinationIds.stakeholder_id = caModel.stackholder_id;
                                    stakeHolderCombinationIds.subject_id = strSubjectId;
                                    stakeHolderCombinationIds.case_id = String.valueOf(Integer.parseInt(lastCaseId.trim()) + 1);
                                    combinationalId = stakeHolderCombinationIds.user_id + "-" + strSubjectId+ "-" + stakeHolderCombinationIds.case_id;
                                }else {
                                    stakeHolderCombinationIds.created_on = SomaarthUtils.getCTimeStamp();
                                    stakeHolderCombinationIds.user_id = appSession.getUserId();
                                    stakeHolderCombinationIds.role_id =  appSession.getRoleId();
                                    stakeHolderCombinationIds.stakeholder_id = caModel.stackholder_id;
                                    stakeHolderCombinationIds.subject_id = strSubjectId;
                                    stakeHolderCombinationIds.case_id = "1";
                                    combinationalId = stakeHolderCombinationIds.user_id + "-" + strSubjectId+ "-" + stakeHolderCombinationIds.case_id;

                                }

                                stakeHolderCombinationIds.combinational_id = combinationalId;

                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDatabase);
                                    // The counter is saved before the id row is inserted, so if
                                    // the insert then fails the number is still used up.
                                    collectorActivitySubjectTable.updateLastCaseId(appSession.getUserId(),strSubjectId, stakeHolderCombinationIds.case_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeholderIdsTable stakeholderIdsTable = new StakeholderIdsTable(myDatabase);
                                    stakeholderIdsTable.insertToTable(stakeHolderCombinationIds);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Cleared after case ids are assigned, so if the reload below throws, the list
                // stays empty while the dialog still closes.
                arrStackHolder.clear();

                // Under a filter, the same range query runs and its rows are then kept or dropped
                // by subdivision, so fewer rows than the window can remain.
                if (appSession.isFilter()) {
                    List<StakeHolderListModel> arrAllList = new ArrayList<>();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    EligibleListTable completedListTable = new EligibleListTable(myDatabase);
                    arrAllList.addAll(completedListTable.getEligibleStakeHoldersByRange(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                            appSession.getRoleId(), startRange, endRange));

                    try {
                        // getString throws when a key is missing. Because the values live in
                        // fields, a failed read leaves the ones from an earlier run in place.
                        selectedSubDivisionId = appSession.getClusterDetails().getString("subdivision_id");
                        selectedSubDivisionName = appSession.getClusterDetails().getString("subdivision_name");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Keeps rows whose last comma-separated locationId token equals the
                    // subdivision id, ignoring case; the name is compared only when the id is
                    // empty. Example: "1,4,7,9,12" matches id "12". With both empty, no row is
                    // kept.
                    if (selectedSubDivisionId != null && !selectedSubDivisionId.equalsIgnoreCase("")) {
                        for (int i = 0; i < arrAllList.size(); i++) {
                            if (arrAllList.get(i).locationId != null && !arrAllList.get(i).locationId.equalsIgnoreCase("")) {
                                String[] tokens = arrAllList.get(i).locationId.split(",");

                                if (tokens != null && tokens.length > 0) {
                                    if (selectedSubDivisionId.equalsIgnoreCase(tokens[tokens.length - 1])) {
                                        arrStackHolder.add(arrAllList.get(i));
                                    }
                                }
                            }

                        }
                    } else if (selectedSubDivisionName != null && !selectedSubDivisionName.equalsIgnoreCase("")) {

                        for (int i = 0; i < arrAllList.size(); i++) {

                            if (arrAllList.get(i).locationName != null && !arrAllList.get(i).locationName.equalsIgnoreCase("")) {
                                String[] tokens = arrAllList.get(i).locationName.split(",");
                                if (tokens != null && tokens.length > 0) {
                                    if (selectedSubDivisionName.equalsIgnoreCase(tokens[tokens.length - 1])) {
                                        arrStackHolder.add(arrAllList.get(i));

                                    }
                                }
                            }

                        }
                    }

                } else {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    EligibleListTable completedListTable = new EligibleListTable(myDatabase);
                    arrStackHolder.addAll(completedListTable.getEligibleStakeHoldersByRange(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                            appSession.getRoleId(), startRange, endRange));
                }


                // page and endRange advance only when rows remain, and in filter mode that means
                // the rows left after filtering.
                if (arrStackHolder.size() > 0) {

                    page = page + 1;
                    endRange = endRange + 10;
                    for (int i = 0; i < arrStackHolder.size(); i++) {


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

                        // Same header rule as in onLoadMore, except that continue replaces break,
                        // so answered details past index 2 are skipped and later ones are still
                        // visited. Each detail without an answer copies its cluster_name, so the
                        // last unanswered one sets the value.
                        String header = "";
                        for (int j = 0; j < arrStackHolder.get(i).stackholder_detail.size(); j++) {
                            if (arrStackHolder.get(i).stackholder_detail.get(j).question_answer != null && arrStackHolder.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                if (j >= 3) {
                                    continue;
                                }
                                header = header + arrStackHolder.get(i).stackholder_detail.get(j).question_key + " : " + arrStackHolder.get(i).stackholder_detail.get(j).question_answer + '\n';
                            } else {
                                header = header + "";
                                arrStackHolder.get(i).cluster_name = arrStackHolder.get(i).stackholder_detail.get(j).cluster_name;
                            }
                            arrStackHolder.get(i).headerValue = header;
                        }
                    }
                }
                if (arrStackHolder.size() > 0) {
                    // Sorts in descending string order on stackholder_id and then reverses when
                    // isAscending is set. Characters compare one at a time, so ids "9", "10" and
                    // "2" sort as "9", "2", "10".
                    Collections.sort(arrStackHolder, new Comparator<StakeHolderListModel>() {
                        @Override
                        public int compare(final StakeHolderListModel object1, final StakeHolderListModel object2) {
                            return object2.stackholder_id.compareTo(object1.stackholder_id);
                        }
                    });
                    if (isAscending) {
                        Collections.reverse(arrStackHolder);
                    }

                    tvNoDataFound.setVisibility(View.GONE);

                } else {
                    tvNoDataFound.setVisibility(View.VISIBLE);
                }
                try {
                    // Posts totalRecords, the unfiltered table count, with type "InEligible" to
                    // subscribers on the default EventBus.
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.pendingCount = totalRecords;
                    messageEvent.type = "InEligible";
                    EventBus.getDefault().post(messageEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Notifies whichever adapter is current, which is a search adapter if a search
                // replaced it.
                mAdapter.notifyDataSetChanged();
                CommonUtils.runSearchAgain(ivSearchView);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown synchronously when execute is called, so it is up before the caller continues.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");

        }
    }


}
