/*
 * Lists the stakeholders stored with refusal status for one project, activity and subject, reading
 * them from local SQLite tables into a RecyclerView and refreshing those tables from the server on
 * a swipe. Each onResume starts AsyncTaskRefusal. It counts the rows to set the page limit, gives
 * case ids to stakeholders that lack one, and refills the shared list arrStackHolder, filtered by
 * subdivision when the session filter is on. It then builds each row's header text, sorts,
 * notifies the adapter and posts the count on the EventBus. Scrolling to the end raises endRange
 * and reloads, and typing in the search view swaps in an adapter over getRefusalStakeHoldersByLike
 * results. A swipe runs callApiToGetInRefusalData, which writes the list and details and then
 * reruns AsyncTaskRefusal; getFormList and the two form helpers store form lists and contact form
 * answers, reopening the shared myDatabase handle before each use.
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
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.RefusalStakeHolderListTable;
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
 * Implements OnRefreshListener so the swipe gesture on slRefresh, registered in onCreateView,
 * lands in onRefresh.
 */
public class StakeHolderRefusalFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private static String TAG = StakeHolderRefusalFragment.class.getSimpleName();
    /**
     * Host activity, set by either onAttach overload; used as the Context for the session,
     * database, adapters and dialogs, and to find the back button and header, which live in the
     * activity's layout rather than the fragment's.
     */
    private android.app.Activity mContext;
    private AppSession appSession;
    private View view;
    /**
     * Shared writable handle; every use first checks isOpen and fetches it again from DbHelper
     * when it has been closed, so new code that touches it should keep the same check.
     */
    private SQLiteDatabase myDatabase;
    private ImageView ivBack;
    private TextView tvHeader;

    private SearchView ivSearchView;

    private RecyclerView rvSelectStakeHolderCompleted;
    private TextView tvNoDataFound;
    private ProgressBar progressBar;

    private String strProjectId, strActivityId, strSubjectId;
    private LinearLayoutManager mLayoutManager;
    private SelectStakeHolderCompletedAdapter mAdapter;
    /**
     * The one list instance handed to the adapter in getRecyclerView; AsyncTaskRefusal and
     * onLoadMore clear and refill it in place and then call notifyDataSetChanged, and clearing the
     * search text builds a new adapter over it again.
     */
    private List<StakeHolderListModel> arrStackHolder = new ArrayList<>();


    private LinearLayout llMainView;
    private SwipeRefreshLayout slRefresh;

    private TextView tvTime, tvLastSync, tvLogin;

    private TextView tvProjectName;
    String subjectname;

    /**
     * Read from the session's cluster details in AsyncTaskRefusal when the filter is on; the id is
     * checked first, and the name is used only when the id is null or empty.
     */
    private String selectedSubDivisionId, selectedSubDivisionName;

    /**
     * Unfiltered count from getRefusalStakeHoldersCount; it sets maxPage and is also posted as
     * pendingCount on the EventBus.
     */
    private int totalRecords = 0;
    /**
     * startRange is never assigned after this, so every range query starts at it while endRange
     * grows by 10 per non-empty load, e.g. 0 and 10, then 0 and 20, then 0 and 30.
     */
    private int startRange = 0;
    private int endRange = 10;
    /**
     * page starts at 1 and rises by one with each non-empty load; onLoadMore queries only while
     * page is at most maxPage, the count rounded up to tens, e.g. 25 rows give 3.
     */
    private int page = 1;
    private int maxPage = 0;
    /**
     * Ends each "key : answer" line of a row's header text.
     */
    private static final char CHAR_NEXT_LINE = '\n';

    /**
     * Packs the four values under the keys onCreate reads back; param1 is stored as the project id
     * and param2 as the activity id.
     */
    public static StakeHolderRefusalFragment newInstance(String param1, String param2, String subjectId, String subjectName) {
        StakeHolderRefusalFragment fragment = new StakeHolderRefusalFragment();
        Bundle args = new Bundle();
        args.putString("project_id", param1);
        args.putString("activity_id", param2);
        args.putString("subject_id", subjectId);
        args.putString("subject_name", subjectName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets mContext when the framework calls the Activity form of onAttach; the Context form below
     * does the same when its context is an Activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }


    /**
     * When the context is not an Activity, mContext keeps whatever value it had.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof android.app.Activity) {
            mContext = (android.app.Activity) context;
        }
    }

    /**
     * Requires the fragment to have been made by newInstance, since the argument bundle is read
     * without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strProjectId = getArguments().getString("project_id");
        strActivityId = getArguments().getString("activity_id");
        strSubjectId = getArguments().getString("subject_id");
        subjectname = getArguments().getString("subject_name");
    }

    /**
     * The order matters: appSession and myDatabase must exist before getIds reads the session, and
     * getIds must run before the later calls because it assigns slRefresh, tvLogin, the search
     * view and the list views they use. getFormVersion then replaces the plain login text getIds
     * wrote.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_stakeholder_completed, container, false);
        view = rootView;
        appSession = new AppSession(mContext);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIds();
        getRecyclerView();
        slRefresh.setOnRefreshListener(this);
        getFormVersion();

        return view;
    }

    /**
     * Reloads from the database on every resume, including the first start, so rows changed on
     * other screens show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        new AsyncTaskRefusal().execute();
    }

    /**
     * Compares the form version stored in ProjectFormVersionTable for this user and project with
     * the string saved in preferences under the project id. A match appends "(OK)" to the login
     * text; otherwise "(UPDATE)" is appended and the word UPDATE is painted red. Any exception
     * leaves the plain login text from getIds.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String formVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                String text = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + "(OK)";
                tvLogin.setText(text);
            } else {
                String text = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + " (UPDATE)";
                Spannable word = new SpannableString(text);
                // Splits on spaces to find the "(UPDATE)" token, then strips the brackets to get
                // UPDATE; the red span covers the first place that word occurs in the text, e.g.
                // in "Form Version: 3 (UPDATE)" it starts just after the opening bracket.
                String[] spList = text.split(" ");
                for (int i = 0; i < spList.length; i++) {
                    if (spList[i].equalsIgnoreCase("(UPDATE)")) {
                        String substring = spList[i].split("\\(")[1].split("\\)")[0];
                        word.setSpan(new ForegroundColorSpan(Color.RED), text.indexOf(substring), text.indexOf(substring) + substring.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tvLogin.setText(word);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the fragment's views from the inflated layout and the back button and header from the
     * activity, then shows the last sync time, a first login line, and the subject name from the
     * arguments.
     */
    private void getIds() {
        rvSelectStakeHolderCompleted = (RecyclerView) view.findViewById(R.id.rvSelectStakeHolderCompleted);
        tvNoDataFound = (TextView) view.findViewById(R.id.tvNoDataFound);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        ivBack = (ImageView) mContext.findViewById(R.id.iv_back);
        tvHeader = (TextView) mContext.findViewById(R.id.tv_header);

        llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
        slRefresh = (SwipeRefreshLayout) view.findViewById(R.id.slRefresh);

        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvLastSync = (TextView) view.findViewById(R.id.tvLastSync);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        tvTime.setText(appSession.getLastSync());
        tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        ivSearchView = (SearchView) view.findViewById(R.id.ivSearchView);
        // Lifts the search view's default width cap so it can take the full width its parent
        // allows.
        ivSearchView.setMaxWidth(Integer.MAX_VALUE);

        tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
        tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        tvProjectName.setText(subjectname);
    }

    /**
     * Sets up the list with a linear layout, divider lines and an adapter over arrStackHolder,
     * then adds the endless-scroll listener that loads further ranges and the search listener that
     * swaps adapters.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        rvSelectStakeHolderCompleted.setLayoutManager(mLayoutManager);
        mAdapter = new SelectStakeHolderCompletedAdapter(mContext, arrStackHolder, strProjectId, strActivityId
                , strSubjectId);
        rvSelectStakeHolderCompleted.setAdapter(mAdapter);

        rvSelectStakeHolderCompleted.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(mContext, LinearLayout.VERTICAL));
        rvSelectStakeHolderCompleted.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {

            // Shows the progress bar, then, while page has not passed maxPage, waits one second on
            // a Handler bound to the calling thread's looper before loading; once page is past
            // maxPage it only hides the bar again.
            @Override
            public void onLoadMore() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (page <= maxPage) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With the filter on, the reload goes through AsyncTaskRefusal, which
                            // keeps only the selected subdivision.
                            if (appSession.isFilter()) {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                // Returns right after starting the task, so page and endRange move
                                // on only if that load finds rows.
                                new AsyncTaskRefusal().execute();
                                return;
                            }
                            // Passes the unchanged startRange with the current endRange;
                            // arrStackHolder is cleared before arr is added, so the list then
                            // holds exactly what this query returned.
                            RefusalStakeHolderListTable inRefusalStakeHolderListTable = new RefusalStakeHolderListTable(mContext);
                            List<StakeHolderListModel> arr = new ArrayList<>();
                            arr.addAll(inRefusalStakeHolderListTable.getRefusalStakeHoldersByRange(appSession.getUserId(), strProjectId,
                                    strActivityId, strSubjectId, appSession.getRoleId(), startRange, endRange));

                            // An empty result leaves the list, page and endRange as they were;
                            // only the bar is hidden.
                            if (arr.size() > 0) {
                                if (arrStackHolder.size() > 0) {
                                    arrStackHolder.clear();
                                }
                                page = page + 1;
                                endRange = endRange + 10;
                                for (int i = 0; i < arr.size(); i++) {
                                    // Details come from PendingStakholderDetailsTable, which the
                                    // refresh fills; a failed read leaves the row with an empty
                                    // detail list and no header.
                                    arr.get(i).stackholder_detail = new ArrayList<>();
                                    try {
                                        PendingStakholderDetailsTable pendingStakholderDetailsTable1 = new PendingStakholderDetailsTable(mContext);
                                        arr.get(i).stackholder_detail.addAll(pendingStakholderDetailsTable1.getPendingStakeHoldersDetails(arr.get(i).stackholder_id));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Builds the header from details at index 0 to 2 that have a
                                    // non-empty answer, one "key : answer" line each. The index is
                                    // tested, not a count of answered items, so answers at 0 and 2
                                    // with none at 1 give two lines, and an answer at index 3
                                    // never shows. Unanswered details only store the header built
                                    // so far.
                                    String headerValue = "";
                                    for (int j = 0; j < arr.get(i).stackholder_detail.size(); j++) {
                                        if (arr.get(i).stackholder_detail.get(j).question_answer != null && arr.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                            if (j < 3) {
                                                headerValue = (headerValue) + arr.get(i).stackholder_detail.get(j).question_key + " : " + arr.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                                                arr.get(i).headerValue = headerValue;
                                            }
                                        } else {
                                            headerValue = (headerValue) + "";
                                            arr.get(i).headerValue = headerValue;
                                        }
                                    }
                                }
                                arrStackHolder.addAll(arr);

                                if (arrStackHolder.size() > 0) {
                                    // Descending string order, the same as AsyncTaskRefusal.
                                    Collections.sort(arrStackHolder, new Comparator<StakeHolderListModel>() {
                                        @Override
                                        public int compare(StakeHolderListModel lhs, StakeHolderListModel rhs) {
                                            return rhs.stackholder_id.compareTo(lhs.stackholder_id);
                                        }
                                    });
                                }

                                // Notifies whichever adapter mAdapter holds; after a non-empty
                                // search that is the search adapter, not the one over
                                // arrStackHolder.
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

        // Runs on every text change. Non-empty text builds a new adapter over a separate list from
        // getRefusalStakeHoldersByLike; empty text puts back an adapter over arrStackHolder, so
        // the paged list is left untouched while searching.
        ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.equalsIgnoreCase("")) {
                    List<StakeHolderListModel> al = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // The search is not paged: it gets the typed text with the user, project,
                        // activity, subject and role, and no range.
                        RefusalStakeHolderListTable inRefusalStakeHolderListTable = new RefusalStakeHolderListTable(myDatabase);
                        al.addAll(inRefusalStakeHolderListTable.getRefusalStakeHoldersByLike(appSession.getUserId(),
                                strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), newText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < al.size(); i++) {
                        al.get(i).stackholder_detail = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PendingStakholderDetailsTable pendingStakholderDetailsTable1 = new PendingStakholderDetailsTable(myDatabase);
                            al.get(i).stackholder_detail.addAll(pendingStakholderDetailsTable1.getPendingStakeHoldersDetails(al.get(i).stackholder_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Same header rule as the other loaders: only answered details at index
                        // below 3 add a line.
                        String headerValue = "";
                        for (int j = 0; j < al.get(i).stackholder_detail.size(); j++) {
                            if (al.get(i).stackholder_detail.get(j).question_answer != null && al.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                if (j < 3) {
                                    headerValue = (headerValue) + al.get(i).stackholder_detail.get(j).question_key + " : " + al.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                                    al.get(i).headerValue = headerValue;
                                }
                            } else {
                                headerValue = (headerValue) + "";
                                al.get(i).headerValue = headerValue;
                            }
                        }
                    }
                    // A fresh adapter is set rather than updating the old one, and mAdapter now
                    // points at it, so later notifyDataSetChanged calls reach this search result
                    // until the text is cleared.
                    mAdapter = new SelectStakeHolderCompletedAdapter(mContext, al, strProjectId, strActivityId
                            , strSubjectId);
                    rvSelectStakeHolderCompleted.setAdapter(mAdapter);
                    // While searching, the no-data message follows the search result size; once
                    // cleared, it follows arrStackHolder.
                    if (al.size() > 0) {
                        tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAdapter = new SelectStakeHolderCompletedAdapter(mContext, arrStackHolder, strProjectId, strActivityId
                            , strSubjectId);
                    rvSelectStakeHolderCompleted.setAdapter(mAdapter);
                    if (arrStackHolder.size() > 0) {
                        tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }

            // Returning false in both callbacks leaves the SearchView's default handling in place.
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    /**
     * Asks the server for stakeholders with status "refusal". On a "200" response it stores the
     * list and replaces each stakeholder's details and view details in that order. It then reloads
     * the screen from the database. The refresh indicator is turned off on every reply and on
     * failure.
     */
    private void callApiToGetInRefusalData() {
        // Turned on here as well as by the gesture; both callbacks below turn it off.
        slRefresh.setRefreshing(true);
        StackHolderListRequest stackHolderListRequest = new StackHolderListRequest();
        // Only refusal status is requested; project_role_type comes from getProjectRoleId, while
        // the local tables below are keyed by getRoleId.
        stackHolderListRequest.stakeholder_status = "refusal";
        stackHolderListRequest.user_id = appSession.getUserId();
        stackHolderListRequest.project_id = strProjectId;
        stackHolderListRequest.activity_id = strActivityId;
        stackHolderListRequest.project_role_type = appSession.getProjectRoleId();
        stackHolderListRequest.subject_id = strSubjectId;
        ApiExecutor.getApiService(mContext).apiStackHolderList(stackHolderListRequest).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
                // A network failure only stops the indicator; stored rows and the shown list stay
                // as they were.
                slRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A null body or any code other than 200 skips the database writes and the reload.
                if (response != null && response.body() != null) {
                    if (response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().stackholderList != null) {
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                RefusalStakeHolderListTable inRefusalStakeHolderListTable = new RefusalStakeHolderListTable(myDatabase);
                                // Stores the whole list first, under the current user, project,
                                // activity, subject and role, so the detail writes and the reload
                                // that follow can find it.
                                inRefusalStakeHolderListTable.insertToTable(response.body().stackholderList, appSession.getUserId(), strProjectId, strActivityId
                                        , strSubjectId, 1, appSession.getRoleId(), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        // For each stakeholder the old pending details are deleted before the new
                        // ones go in, so a refresh replaces them; the cluster name comes from the
                        // first area entry, or is empty when there is none. A failure for one
                        // stakeholder is printed and the loop goes on.
                        for (StakeHolderListModel stakeHolderListModel : response.body().stackholderList) {
                            try {
                                if (stakeHolderListModel.area != null && stakeHolderListModel.area.size() > 0) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                                    pendingStakholderDetailsTable.deleteItems(stakeHolderListModel.stackholder_id);
                                    pendingStakholderDetailsTable.insertToTable(stakeHolderListModel.stackholder_detail, stakeHolderListModel.stackholder_id
                                            , stakeHolderListModel.area.get(0).clusterName);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                                    pendingStakholderDetailsTable.deleteItems(stakeHolderListModel.stackholder_id);
                                    pendingStakholderDetailsTable.insertToTable(stakeHolderListModel.stackholder_detail, stakeHolderListModel.stackholder_id
                                            , "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // View details are written through setStakeholderDetail, which does its
                        // own delete and insert per stakeholder.
                        for (int i = 0; i < response.body().stackholderList.size(); i++) {
                            setStakeholderDetail(response.body().stackholderList.get(i));
                        }
                        }
                        // Runs after all the writes above, so the reload reads the new rows; it
                        // also runs when a 200 reply carries no list.
                        new AsyncTaskRefusal().execute();
                    }
                }
                slRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * The background step only sleeps; the dialog is shown in onPreExecute, and all database reads
     * and writes happen in onPostExecute, which AsyncTask runs on the main thread.
     */
    class AsyncTaskRefusal extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialogBack;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismissed at the very end of onPostExecute, after the outer catch, so it also closes
            // when the reload throws.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The pause is the whole background step; it returns null and leaves the loading
                // to onPostExecute.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    RefusalStakeHolderListTable inRefusalStakeHolderListTable = new RefusalStakeHolderListTable(myDatabase);
                    // Counts every refusal row for this user, project, activity, subject and role;
                    // the subdivision filter is not applied to this count.
                    totalRecords = inRefusalStakeHolderListTable.getRefusalStakeHoldersCount(appSession.getUserId(), strProjectId,
                            strActivityId, strSubjectId, appSession.getRoleId());

                    // Rounds the count up to whole pages of ten: 20 rows give 2, 25 give 2 + 1 =
                    // 3, and 0 rows give 0, which keeps onLoadMore from querying.
                    if (totalRecords % 10 == 0) {
                        maxPage = (totalRecords / 10);
                    } else {
                        int tempChk = (totalRecords / 10);
                        maxPage = tempChk + 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    RefusalStakeHolderListTable inRefusalStakeHolderListTable = new RefusalStakeHolderListTable(myDatabase);
                    // Finds this user's stakeholders for the subject that have no case id yet and
                    // gives each, in list order, the next case id.
                    List<StakeHolderListModel> arr = inRefusalStakeHolderListTable.getStakeholderWithoutCaseId(appSession.getUserId(), strSubjectId);
                    if (arr != null && arr.size() > 0) {
                        for (StakeHolderListModel stakeHolderListModel : arr) {
                            try {
                                String lastCaseId = "";
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDatabase);
                                    // The last case id is read again for every stakeholder;
                                    // because updateLastCaseId below stores each new value,
                                    // consecutive stakeholders get consecutive ids.
                                    lastCaseId = collectorActivitySubjectTable.getLastCaseId(appSession.getUserId(), strSubjectId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                StakeHolderListModel.StakeHolderCombinationIds stakeHolderCombinationIds = new StakeHolderListModel.StakeHolderCombinationIds();
                                // With a stored last id of 7, case_id becomes 8 and
                                // combinational_id is the user id, subject id and 8 joined by
                                // dashes; with no stored id the count starts at 1. The id is
                                // trimmed before parsing, and a non-numeric value throws, is
                                // caught below, and that stakeholder gets no ids.
                                if (lastCaseId != null && !lastCaseId.equalsIgnoreCase("")) {
                                    stakeHolderCombinationIds.created_on = SomaarthUtils.getCTimeStamp();
                                    stakeHolderCombinationIds.user_id = appSession.getUserId();
                                    stakeHolderCombinationIds.role_id = appSession.getRoleId();
                                    stakeHolderCombinationIds.stakeholder_id = stakeHolderListModel.stackholder_id;
                                    stakeHolderCombinationIds.subject_id = strSubjectId;
                                    lastCaseId = lastCaseId.trim();
                                    stakeHolderCombinationIds.case_id = String.valueOf(Integer.parseInt(lastCaseId) + 1);
                                    stakeHolderCombinationIds.combinational_id = stakeHolderCombinationIds.user_id + "-" + strSubjectId + "-" + stakeHolderCombinationIds.case_id;
                                } else {
                                    stakeHolderCombinationIds.created_on = SomaarthUtils.getCTimeStamp();
                                    stakeHolderCombinationIds.user_id = appSession.getUserId();
                                    stakeHolderCombinationIds.role_id = appSession.getRoleId();
                                    stakeHolderCombinationIds.stakeholder_id = stakeHolderListModel.stackholder_id;
                                    stakeHolderCombinationIds.subject_id = strSubjectId;
                                    stakeHolderCombinationIds.case_id = "1";
                                    stakeHolderCombinationIds.combinational_id = stakeHolderCombinationIds.user_id + "-" + strSubjectId + "-" + stakeHolderCombinationIds.case_id;
                                }
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDatabase);
                                    // Must run before the next stakeholder's getLastCaseId read,
                                    // or two stakeholders would receive the same case id.
                                    collectorActivitySubjectTable.updateLastCaseId(appSession.getUserId(), strSubjectId, stakeHolderCombinationIds.case_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeholderIdsTable stakeholderIdsTable = new StakeholderIdsTable(myDatabase);
                                    // Saves the new id set for the stakeholder after the counter
                                    // was advanced; a failure here is only printed.
                                    stakeholderIdsTable.insertToTable(stakeHolderCombinationIds);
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

                // Cleared before either branch fills it, so the list holds only this load's rows.
                arrStackHolder.clear();
                // With the filter on, a row is kept only when the last comma-separated part of its
                // location id equals the selected subdivision id, ignoring case, e.g.
                // "1,4,9,12,30" matches "30". When no id is set, the last part of the location
                // name is compared with the subdivision name instead. With neither set, nothing is
                // kept and the list stays empty.
                if (appSession.isFilter()) {
                    List<StakeHolderListModel> arr = new ArrayList<>();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    RefusalStakeHolderListTable inRefusalStakeHolderListTable = new RefusalStakeHolderListTable(myDatabase);
                    arr.addAll(inRefusalStakeHolderListTable.getRefusalStakeHoldersByRange(appSession.getUserId(), strProjectId,
                            strActivityId, strSubjectId, appSession.getRoleId(), startRange, endRange));
                    try {
                        // If reading fails, these fields keep their earlier values, from a
                        // previous load or null.
                        selectedSubDivisionId = appSession.getClusterDetails().getString("subdivision_id");
                        selectedSubDivisionName = appSession.getClusterDetails().getString("subdivision_name");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (selectedSubDivisionId != null && !selectedSubDivisionId.equalsIgnoreCase("")) {
                        for (int i = 0; i < arr.size(); i++) {
                            String location = "";
                            if (arr.get(i).locationId != null && !arr.get(i).locationId.equalsIgnoreCase("")) {
                                location = arr.get(i).locationId;
                                String[] locationSp = location.split(",");
                                if (locationSp != null && locationSp.length > 0) {
                                    if (selectedSubDivisionId.equalsIgnoreCase(locationSp[locationSp.length - 1])) {
                                        arrStackHolder.add(arr.get(i));
                                    }
                                }
                            }
                        }
                    } else if (selectedSubDivisionName != null && !selectedSubDivisionName.equalsIgnoreCase("")) {
                        for (int i = 0; i < arr.size(); i++) {
                            String location = "";
                            if (arr.get(i).locationName != null && !arr.get(i).locationName.equalsIgnoreCase("")) {
                                location = arr.get(i).locationName;
                                String[] locationSp = location.split(",");
                                if (locationSp != null && locationSp.length > 0) {
                                    if (selectedSubDivisionName.equalsIgnoreCase(locationSp[locationSp.length - 1])) {
                                        arrStackHolder.add(arr.get(i));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    RefusalStakeHolderListTable inRefusalStakeHolderListTable = new RefusalStakeHolderListTable(myDatabase);
                    arrStackHolder.addAll(inRefusalStakeHolderListTable.getRefusalStakeHoldersByRange(appSession.getUserId(), strProjectId,
                            strActivityId, strSubjectId, appSession.getRoleId(), startRange, endRange));
                }
                // A non-empty load moves page on by one and endRange by ten, so the next load,
                // from scrolling or resuming, passes a higher end.
                if (arrStackHolder.size() > 0) {
                    page = page + 1;
                    endRange = endRange + 10;
                    // Every row's details are reloaded and its header rebuilt on each load, not
                    // only the rows that are new.
                    for (int i = 0; i < arrStackHolder.size(); i++) {
                        arrStackHolder.get(i).stackholder_detail = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PendingStakholderDetailsTable pendingStakholderDetailsTable1 = new PendingStakholderDetailsTable(myDatabase);
                            arrStackHolder.get(i).stackholder_detail.addAll(pendingStakholderDetailsTable1.getPendingStakeHoldersDetails(arrStackHolder.get(i).stackholder_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Same header rule as the other loaders; in addition cluster_name is taken
                        // from details without an answer, and when several lack one the last of
                        // them wins.
                        String headerValue = "";
                        for (int j = 0; j < arrStackHolder.get(i).stackholder_detail.size(); j++) {
                            if (arrStackHolder.get(i).stackholder_detail.get(j).question_answer != null && arrStackHolder.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                if (j < 3) {
                                    headerValue = (headerValue) + arrStackHolder.get(i).stackholder_detail.get(j).question_key + " : " + arrStackHolder.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                                    arrStackHolder.get(i).headerValue = headerValue;
                                }
                            } else {
                                headerValue = (headerValue) + "";
                                arrStackHolder.get(i).headerValue = headerValue;
                                arrStackHolder.get(i).cluster_name = arrStackHolder.get(i).stackholder_detail.get(j).cluster_name;
                            }
                        }
                    }
                }
                // String comparison, not numeric: the descending order puts "9" before "10" and
                // "10" before "1".
                if (arrStackHolder.size() > 0) {
                    Collections.sort(arrStackHolder, new Comparator<StakeHolderListModel>() {
                        @Override
                        public int compare(StakeHolderListModel lhs, StakeHolderListModel rhs) {
                            return rhs.stackholder_id.compareTo(lhs.stackholder_id);
                        }
                    });
                    tvNoDataFound.setVisibility(View.GONE);
                } else {
                    tvNoDataFound.setVisibility(View.VISIBLE);
                }

                // mAdapter may be the search adapter here; after the notify the search view is
                // handed to CommonUtils.runSearchAgain.
                mAdapter.notifyDataSetChanged();
                CommonUtils.runSearchAgain(ivSearchView);
                try {
                    MessageEvent messageEvent = new MessageEvent();
                    // Posts the total count, not the filtered list size, with type "refusal" for
                    // any EventBus subscriber.
                    messageEvent.pendingCount = totalRecords;
                    messageEvent.type = "refusal";
                    EventBus.getDefault().post(messageEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }

    /**
     * For each stakeholder, posts a form list request through WebApiConnection and handles its
     * reply before the next, so the requests run one after another on the calling thread. On a 200
     * reply the stakeholder's form list is replaced, and a contact-us form with questions is
     * stored by its question type: group wise, section wise, or as flat question answers with
     * their image URLs recorded.
     */
    public void getFormList(String projectId, String activityId, String subjectId, String projectRoleId, List<StakeHolderListModel> stakeHolderListModelList) {
        if (stakeHolderListModelList.size() > 0) {
            for (int i = 0; i < stakeHolderListModelList.size(); i++) {
                final StakeHolderListModel stakeHolderListModelTemp = stakeHolderListModelList.get(i);
                FormListRequest formListRequest = new FormListRequest();
                formListRequest.user_id = appSession.getUserId();
                formListRequest.role_id = appSession.getRoleId();
                formListRequest.project_role_type = projectRoleId;
                formListRequest.project_id = projectId;
                formListRequest.activity_id = activityId;
                formListRequest.subject_id = subjectId;
                formListRequest.stakeholder_id = stakeHolderListModelTemp.stackholder_id;
                // The body is the FormListRequest serialized by Gson; a null reply skips this
                // stakeholder.
                String finalResponse = new WebApiConnection(mContext).getServiceResponse(AppConstant.BASE_URL + "api/Stackholder/FormListNew", new Gson().toJsonTree(formListRequest).toString(), "POST", false, "");
                if (finalResponse != null) {
                    try {
                        Log.e("Response: ", finalResponse);
                        ApiResponse apiResponse = new Gson().fromJson(finalResponse, ApiResponse.class);
                        // A missing code or any code other than 200 stores nothing for this
                        // stakeholder; an exception while parsing or storing is printed and the
                        // loop moves on.
                        if (apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200")) {
                            if (apiResponse.formlist != null && apiResponse.formlist.size() > 0) {
                                Log.e("Form List: ", new Gson().toJsonTree(apiResponse.formlist).toString());
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                    // Deletes this user's saved forms for the stakeholder before
                                    // inserting the new list, so a repeat call replaces the forms
                                    // rather than adding to them.
                                    stakeHolderFormListTable.deleteItems(appSession.getUserId(), stakeHolderListModelTemp.stackholder_id);
                                    stakeHolderFormListTable.insertToTable(apiResponse.formlist, appSession.getUserId(), stakeHolderListModelTemp.stackholder_id
                                            , 1, appSession.getRoleId(), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The contact-us branch needs at least one question; the group and
                            // section paths store mainSectionList, the flat path stores
                            // questionDetail.
                            if (apiResponse.contact_us_ans != null && apiResponse.contact_us_ans.questionDetail != null && apiResponse.contact_us_ans.questionDetail.size() > 0) {
                                // The question type picks the storage path, matched ignoring case;
                                // any other value takes the flat path below.
                                if (apiResponse.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(apiResponse.contact_us_ans.mainSectionList, apiResponse.contact_us_ans.formDetail.project_id, apiResponse.contact_us_ans.formDetail.activity,
                                            apiResponse.contact_us_ans.formDetail.subject, apiResponse.contact_us_ans.formDetail.form_id, "Contact Us Form",
                                            apiResponse.contact_us_ans.formDetail.form_preview, stakeHolderListModelTemp.stackholder_id, "");
                                } else if (apiResponse.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(apiResponse.contact_us_ans.mainSectionList, apiResponse.contact_us_ans.formDetail.project_id, apiResponse.contact_us_ans.formDetail.activity,
                                            apiResponse.contact_us_ans.formDetail.subject, apiResponse.contact_us_ans.formDetail.form_id, "Contact Us Form",
                                            apiResponse.contact_us_ans.formDetail.form_preview, stakeHolderListModelTemp.stackholder_id, "");
                                } else {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                        // URLs are pulled from the questions' JSON, written with
                                        // HTML escaping off so characters such as "=" and "&" stay
                                        // literal, and recorded for this user.
                                        allDownloadedImageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(apiResponse.contact_us_ans.questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                        // Deletes the stakeholder's stored CF answers, filtered by
                                        // the session's ids, the form id and the language, before
                                        // inserting the reply's questions.
                                        contactInfoFormQuestionAnswerTable.deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId()
                                                , appSession.getActivityId(), appSession.getSubjectId(), apiResponse.contact_us_ans.formDetail.form_id,
                                                appSession.getUserLanguageId(), "CF", stakeHolderListModelTemp.stackholder_id);
                                        contactInfoFormQuestionAnswerTable.insertToTable(apiResponse.contact_us_ans.questionDetail, appSession.getUserId(), appSession.getRoleId()
                                                , apiResponse.contact_us_ans.formDetail.project_id, apiResponse.contact_us_ans.formDetail.activity, apiResponse.contact_us_ans.formDetail.subject,
                                                stakeHolderListModelTemp.stackholder_id
                                                , appSession.getUserLanguageId(), "CF", apiResponse.contact_us_ans.formDetail.form_preview);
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

    /**
     * Replaces the stored sections for this user, role, form and stakeholder, then for each group
     * records image URLs from its questions and, for the contact-us form only, replaces that
     * group's or section's CF answers. The section id is preferred for the delete; when both ids
     * are null nothing is deleted but the questions are still inserted.
     */
    private void setStudyFormSectionWise(List<GroupSectionWiseModel> groupSectionWiseModelList, String projectId, String activityId, String subjectId, String formId,
                                         String formName, int formPreview, String stakeholderId, String assignmentId) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDatabase);
            // The delete and insert share one try, so a failed delete also skips the insert, while
            // the loop below still runs.
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholderId);
            sectionGroupWiseTable.insertToTable(groupSectionWiseModelList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId,
                    stakeholderId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One entry per group, with the first marked selected; below, only its size is read, to
        // loop over the groups.
        List<HorizontalModel> horizontalModelList = new ArrayList<>();
        for (int i = 0; i < groupSectionWiseModelList.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = groupSectionWiseModelList.get(i).groupName;
            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            horizontalModelList.add(horizontalModel);
        }
        if (horizontalModelList != null && horizontalModelList.size() > 0) {
            for (int i = 0; i < horizontalModelList.size(); i++) {
                try {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                        allDownloadedImageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(groupSectionWiseModelList.get(i).groupSectionQuestionList).toString()), appSession.getUserId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Other form names only get their image URLs recorded.
                    if (formName.equalsIgnoreCase("Contact Us Form")) {
                        Log.e("Contact Us Form : ", "Section Wise ");
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                        if (groupSectionWiseModelList.get(i).sectionId != null) {
                            contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId
                                    , subjectId, formId, appSession.getUserLanguageId(), "CF", stakeholderId, groupSectionWiseModelList.get(i).sectionId);
                        } else if (groupSectionWiseModelList.get(i).groupId != null) {
                            contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId
                                    , subjectId, formId, appSession.getUserLanguageId(), "CF", stakeholderId, groupSectionWiseModelList.get(i).groupId);
                        }
                        contactInfoFormQuestionAnswerTable.insertToTable(groupSectionWiseModelList.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId()
                                , projectId, activityId, subjectId, stakeholderId
                                , appSession.getUserLanguageId(), "CF", formPreview);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same steps as setStudyFormSectionWise: replace the stored groups, record each group's image
     * URLs, and for the contact-us form replace each group's or section's CF answers, preferring
     * the section id for the delete.
     */
    private void setStudyFormGroupWise(List<GroupSectionWiseModel> groupSectionWiseModelList, String projectId, String activityId, String subjectId, String formId,
                                       String formName, int formPreview, String stakeholderId, String assignmentId) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDatabase);
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholderId);
            sectionGroupWiseTable.insertToTable(groupSectionWiseModelList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId,
                    stakeholderId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<HorizontalModel> horizontalModelList = new ArrayList<>();
        for (int i = 0; i < groupSectionWiseModelList.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = groupSectionWiseModelList.get(i).groupName;
            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            horizontalModelList.add(horizontalModel);
        }
        if (horizontalModelList != null && horizontalModelList.size() > 0) {
            for (int i = 0; i < horizontalModelList.size(); i++) {
                try {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                        allDownloadedImageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(groupSectionWiseModelList.get(i).groupSectionQuestionList)), appSession.getUserId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (formName.equalsIgnoreCase("Contact Us Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                        if (groupSectionWiseModelList.get(i).sectionId != null) {
                            contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId
                                    , subjectId, formId, appSession.getUserLanguageId(), "CF", stakeholderId, groupSectionWiseModelList.get(i).sectionId);
                        } else if (groupSectionWiseModelList.get(i).groupId != null) {
                            contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId
                                    , subjectId, formId, appSession.getUserLanguageId(), "CF", stakeholderId, groupSectionWiseModelList.get(i).groupId);
                        }
                        contactInfoFormQuestionAnswerTable.insertToTable(groupSectionWiseModelList.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId()
                                , projectId, activityId, subjectId, stakeholderId
                                , appSession.getUserLanguageId(), "CF", formPreview);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds comma-joined location ids and names from the stakeholder's area list and replaces its
     * rows in StakeholderViewDetailTable with its details, status and form id. With several areas
     * the loop keeps the last one's values, e.g. two areas give the second area's state through
     * subunit. Details come from stackholder_detail when present, else from stakeholder_detail
     * with stakeholder_id; with neither, nothing is written.
     */
    private void setStakeholderDetail(StakeHolderListModel stakeHolderListModelTemp) {
        List<LocationModel> locationModels = new ArrayList<>();
        locationModels.clear();

        String stateId = "", districtId = "", blockId = "", villageId = "", subUnitId = "";
        String stateName = "", districtName = "", blockName = "", villageName = "", subUnitName = "";

        if (stakeHolderListModelTemp.area != null && stakeHolderListModelTemp.area.size() > 0) {
            locationModels.addAll(stakeHolderListModelTemp.area);
        }

        for (int i = 0; i < locationModels.size(); i++) {
            stateId = locationModels.get(i).stateId;
            districtId = locationModels.get(i).districtId;
            blockId = locationModels.get(i).blockId;
            villageId = locationModels.get(i).villageId;
            subUnitId = locationModels.get(i).subunitId;

            stateName = locationModels.get(i).stateName;
            districtName = locationModels.get(i).districtName;
            blockName = locationModels.get(i).blockName;
            villageName = locationModels.get(i).villageName;
            subUnitName = locationModels.get(i).subunitName;
        }

        // Without any location both combined values stay empty
        String combinedIds = "";
        String combinedNames = "";
        if (locationModels.size() > 0) {
            // Order is state, district, block, village, subunit, e.g. "1,4,9,12,30"; a null part
            // turns into the text "null" through string concatenation.
            combinedIds = stateId + "," + districtId + "," + blockId + "," + villageId + "," + subUnitId;
            combinedNames = stateName + "," + districtName + "," + blockName + "," + villageName + "," + subUnitName;
        }

        String status = "";
        // A null or empty status is stored as an empty string.
        if (stakeHolderListModelTemp.status != null && stakeHolderListModelTemp.status.length() > 0) {
            status = stakeHolderListModelTemp.status;
        }
        if (stakeHolderListModelTemp.stackholder_detail != null && stakeHolderListModelTemp.stackholder_detail.size() > 0) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
            try {
                // Delete and insert share one try, so a failed delete also skips the insert.
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), stakeHolderListModelTemp.stackholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(stakeHolderListModelTemp.stackholder_detail, appSession.getUserId(), status, stakeHolderListModelTemp.stackholder_id
                        , stakeHolderListModelTemp.form_id, combinedIds, combinedNames, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (stakeHolderListModelTemp.stakeholder_detail != null && stakeHolderListModelTemp.stakeholder_detail.size() > 0) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
            try {
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), stakeHolderListModelTemp.stakeholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(stakeHolderListModelTemp.stakeholder_detail, appSession.getUserId(), status, stakeHolderListModelTemp.stakeholder_id
                        , stakeHolderListModelTemp.form_id, combinedIds, combinedNames, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the swipe gesture; offline it stops the spinner the gesture started and shows an
     * alert, online the API call keeps the spinner going until its reply.
     */
    @Override
    public void onRefresh() {
        if (CommonUtils.isOnline(mContext)) {
            callApiToGetInRefusalData();
        } else {
            slRefresh.setRefreshing(false);
            CommonUtils.showAlert(mContext, mContext.getResources().getString(R.string.please_check_internet));
        }
    }
}
