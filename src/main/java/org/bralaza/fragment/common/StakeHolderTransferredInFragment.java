/*
 * Shows the stakeholders with status transfer_in for one project, activity and subject as a
 * searchable list read from local SQLite tables, and refreshes those tables from the server on a
 * swipe. onCreateView binds the views and wires the RecyclerView's scroll-to-load and search
 * listeners, while onResume starts AsyncTaskTransferIn, which counts the stored rows, loads the
 * current range, builds each row's header text, sorts the rows and notifies the adapter. The list
 * arrStackHolder, the adapter and the paging counters page, endRange and maxPage are shared by
 * that task and the scroll listener. A swipe calls the list API, writes the stakeholders, their
 * details and their view details to tables, and on a 200 reply reruns the task. getFormList
 * separately fetches form lists and contact-form answers per stakeholder and stores them through
 * the group-wise or section-wise writers.
 */
package org.bralaza.fragment.common;

import static org.bralaza.utils.CommonUtils.extractUrls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import org.bralaza.adapter.common.StakeHolderPendingTransferredAdapter;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.TransferredInStakeholderListTable;
import org.bralaza.events.MessageEvent;
import org.bralaza.model.AnswerFormData;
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
 * Implements OnRefreshListener so the SwipeRefreshLayout can call onRefresh directly; the list,
 * paging counters and database handle are fields shared by the scroll and search listeners, the
 * load task and the API callback.
 */
public class StakeHolderTransferredInFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Ends each "key : answer" line in a stakeholder's headerValue, so the header lines stack
     * within one row.
     */
    private static final char CHAR_NEXT_LINE = '\n';
    private Activity mContext;
    private AppSession appSession;
    private TextView tvTime, tvLogin, tvLastSync, tvProjectName;
    private RecyclerView rvSelectStakeHolder;
    /**
     * Read from the "subject_name" argument in onCreate and shown in tvProjectName by getIds, so
     * it is set before onCreateView runs.
     */
    String subjectname;
    private LinearLayout llMainView;
    private TextView tvHeader;
    private ImageView ivBack;
    private TextView tvNoDataFound;
    private ProgressBar progressBar;
    private TextView tvCreate;
    private SearchView ivSearchView;
    private Intent intent;
    private SQLiteDatabase myDatabase;
    private StakeHolderPendingTransferredAdapter mAdapter;
    private ProgressDialog progressDialogBack;
    private String strProjectId, strSubjectId, strActivityId;
    /**
     * The list object handed to the adapter in getRecyclerView; loads clear and refill this same
     * instance, so notifyDataSetChanged shows new rows without a new adapter. Search results go
     * into a separate list and leave this one untouched, so clearing the query can show it again.
     */
    private List<StakeHolderListModel> arrStackHolder = new ArrayList<StakeHolderListModel>();
    private View view;
    private String TAG = StakeHolderTransferredInFragment.class.getSimpleName();
    private LinearLayoutManager mLayoutManager;
    /**
     * Count of stored transfer_in rows from the count query; it sets maxPage and is posted as the
     * event count, even when the subdivision filter shows fewer rows.
     */
    private int totalRecords = 0;
    /**
     * Lower bound passed to every range query; this class only reads it, so each load asks again
     * from the same start.
     */
    private int startRange = 0;
    /**
     * Upper bound passed to the range query; each load that returns rows adds 10 to it, so the
     * next load asks for a range 10 rows wider.
     */
    private int endRange = 10;
    /**
     * Counts loads that returned rows, starting at 1; the scroll listener loads more only while
     * page <= maxPage.
     */
    private int page = 1;
    /**
     * Number of 10-row pages, totalRecords divided by 10 and rounded up, set in
     * AsyncTaskTransferIn; it is 0 until the first count.
     */
    private int maxPage = 0;
    /**
     * Subdivision id and name read from the session's cluster details when the filter is on; as
     * fields, they keep the value from an earlier run, or null, when a read throws.
     */
    private String selectedSubDivisionId;
    private String selectedSubDivisionName;
    /**
     * Besides the pull gesture, callApiToGetTransferInData turns this spinner on before the
     * request and off in both callbacks.
     */
    private SwipeRefreshLayout slRefresh;

    /**
     * Public no-argument constructor the framework uses when it recreates the fragment; the values
     * then come back from the saved arguments Bundle, which is why newInstance passes them through
     * setArguments.
     */
    public StakeHolderTransferredInFragment() {
    }

    /**
     * Use this factory; onCreate reads all of these keys from the arguments and fails if there are
     * none. subject_name is shown in the name label.
     */
    public static StakeHolderTransferredInFragment newInstance(String strProjectId, String strActivityId, String strSubjectId, String subJectName) {
        StakeHolderTransferredInFragment fragment = new StakeHolderTransferredInFragment();
        Bundle args = new Bundle();
        args.putString("project_id", strProjectId);
        args.putString("activity_id", strActivityId);
        args.putString("subject_id", strSubjectId);
        args.putString("subject_name", subJectName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Older Activity overload; both overloads store the host in mContext, which later code uses as
     * a Context and for finding header views in the host's layout.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Keeps mContext only when the context is an Activity; otherwise mContext is left as it was.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
    }

    /**
     * A key missing from the arguments leaves its field null; subjectname is shown by getIds, and
     * the three ids go to the adapter and to every query and request.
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
     * Order matters: appSession and myDatabase must exist before getIds reads the session and
     * getRecyclerView builds the adapter, slRefresh is found in getIds before the refresh listener
     * is set, and getFormVersion rewrites the login label that getIds set. No rows are loaded
     * here; onResume starts the load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_stakeholder_pending, container, false);
        appSession = new AppSession(mContext);
        // Writable handle from DbHelper.getInstanceDC, kept in myDatabase and passed to most table
        // helpers in this class.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIds();
        getRecyclerView();
        slRefresh.setOnRefreshListener(this);
        getFormVersion();
        return view;
    }

    private void getIds() {
        rvSelectStakeHolder = (RecyclerView) view.findViewById(R.id.rvSelectStakeHolder);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvNoDataFound = (TextView) view.findViewById(R.id.tvNoDataFound);
        tvCreate = (TextView) view.findViewById(R.id.tvCreate);
        // These two are looked up in the host activity's layout, not in this fragment's view, so
        // they are null when the activity has no views with those ids.
        ivBack = (ImageView) mContext.findViewById(R.id.iv_back);
        tvHeader = (TextView) mContext.findViewById(R.id.tv_header);
        llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
        slRefresh=(SwipeRefreshLayout)view.findViewById(R.id.slRefresh);
        tvCreate.setTypeface(CommonUtils.setFontButton(mContext));
        tvCreate.setVisibility(View.GONE);
        ivSearchView = (SearchView) view.findViewById(R.id.ivSearchView);
        // Lets the SearchView widen to the full available width instead of its default maximum.
        ivSearchView.setMaxWidth(Integer.MAX_VALUE);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvLastSync = (TextView) view.findViewById(R.id.tvLastSync);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        // Last-sync time and user name come from AppSession; the login text is replaced later in
        // onCreateView by getFormVersion.
        tvTime.setText(appSession.getLastSync());
        tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
        tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        tvProjectName.setText(subjectname);
    }

    /**
     * Sets up the list: a vertical layout with dividers, an adapter over arrStackHolder, a scroll
     * listener that loads further rows, and a search listener that swaps adapters.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        rvSelectStakeHolder.setLayoutManager(mLayoutManager);
        // The adapter is given arrStackHolder itself together with the project, activity and
        // subject ids.
        mAdapter = new StakeHolderPendingTransferredAdapter(mContext, arrStackHolder, strProjectId, strActivityId, strSubjectId);
        rvSelectStakeHolder.setAdapter(mAdapter);
        rvSelectStakeHolder.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this.mContext, LinearLayout.VERTICAL));
        // onLoadMore is called by EndlessRecyclerOnScrollListener as the list scrolls; it shows
        // the progress bar at once, and each branch below hides it again.
        rvSelectStakeHolder.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Example with totalRecords 23: maxPage is 3; the first resume load takes page
                // from 1 to 2 and endRange from 10 to 20, a scroll takes them to 3 and 30, another
                // to 4 and 40, and the next scroll finds 4 > 3 and only hides the bar.
                if (page <= maxPage) {
                    // Handler() binds to the calling thread's looper, so the runnable runs one
                    // second later on that same thread, and the queries inside it run there too.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // With the filter on, the reload goes through AsyncTaskTransferIn,
                            // which keeps only the selected subdivision.
                            if (appSession.isFilter()) {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                new AsyncTaskTransferIn().execute();
                                return;
                            }
                            // This helper is built from mContext, unlike the task, which passes
                            // the shared myDatabase handle.
                            TransferredInStakeholderListTable transferInListTable = new TransferredInStakeholderListTable(mContext);
                            List<StakeHolderListModel> arrStackHolderTemp = new ArrayList<StakeHolderListModel>();
                            // Asks for rows from startRange to the current endRange, which is 10
                            // wider than the range of the last load that found rows.
                            arrStackHolderTemp.addAll(transferInListTable.getTransferStakeHoldersByRange(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, startRange, endRange));
                            // An empty result leaves the list, page and endRange as they were.
                            if (arrStackHolderTemp.size() > 0) {
                                // The new result replaces the shown list rather than being
                                // appended to it.
                                if (arrStackHolder.size() > 0) {
                                    arrStackHolder.clear();
                                }
                                // page and endRange advance together, so page minus 1 equals the
                                // number of loads that found rows.
                                ++page;
                                endRange = endRange + 10;
                                for (int i = 0; i < arrStackHolderTemp.size(); i++) {
                                    // Each row's details come from PendingStakholderDetailsTable
                                    // by stakeholder id; if that read throws, the row keeps an
                                    // empty detail list and its headerValue is not set here.
                                    arrStackHolderTemp.get(i).stackholder_detail = new ArrayList<AnswerFormData>();
                                    try {
                                        PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(mContext);
                                        arrStackHolderTemp.get(i).stackholder_detail.addAll(pendingStakholderDetailsTable.getPendingStakeHoldersDetails(arrStackHolderTemp.get(i).stackholder_id));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Builds headerValue from the first three detail positions
                                    // that have a non-empty answer. Example: details (Name, A),
                                    // (Age, empty), (Village, B), (Phone, C) give "Name : A\n" at
                                    // j=0, no change at j=1, "Name : A\nVillage : B\n" at j=2, and
                                    // Phone is skipped because j=3. Positions count empty answers
                                    // too, so fewer than three lines can result.
                                    String strValue = "";
                                    for (int j = 0; j < arrStackHolderTemp.get(i).stackholder_detail.size(); j++) {
                                        if (arrStackHolderTemp.get(i).stackholder_detail.get(j).question_answer != null && arrStackHolderTemp.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                            if (j < 3 ) {
                                                strValue = strValue + arrStackHolderTemp.get(i).stackholder_detail.get(j).question_key + " : " + arrStackHolderTemp.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                                                arrStackHolderTemp.get(i).headerValue = strValue;
                                            }
                                            else{
                                                continue;
                                            }
                                        } else {
                                            // An empty or null answer adds nothing but still
                                            // writes the current text, so a row whose first detail
                                            // is empty gets "" rather than keeping an older
                                            // header.
                                            strValue = strValue +"";
                                            arrStackHolderTemp.get(i).headerValue = strValue;
                                        }
                                    }
                                }
                                arrStackHolder.addAll(arrStackHolderTemp);
                                if (arrStackHolder.size() > 0) {
                                    // Descending string order, the same as AsyncTaskTransferIn.
                                    Collections.sort(arrStackHolder, new Comparator<StakeHolderListModel>() {
                                        @Override
                                        public int compare(StakeHolderListModel lhs, StakeHolderListModel rhs) {
                                            return rhs.stackholder_id.compareTo(lhs.stackholder_id);
                                        }
                                    });
                                }
                                // The search listener reassigns mAdapter, so this notifies
                                // whichever adapter was set most recently.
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
        // Search is handled entirely on text change; submitting returns false so the SearchView's
        // default submit handling still runs.
        ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query shows LIKE-query results in a new adapter over a separate
                // list; an empty query puts back an adapter over arrStackHolder.
                if (!newText.equalsIgnoreCase("")) {
                    List<StakeHolderListModel> arrStackHolderTemp = new ArrayList<StakeHolderListModel>();
                    try {
                        TransferredInStakeholderListTable transferInListTable = new TransferredInStakeholderListTable(mContext);
                        // Matches come from getTransferedStakeHoldersByLike for the same user,
                        // project, activity and subject; a failure leaves the result list empty.
                        // The results are not sorted here.
                        arrStackHolderTemp.addAll(transferInListTable.getTransferedStakeHoldersByLike(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, newText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Details and headers are built the same way as in onLoadMore, with the same
                    // three-position limit.
                    for (int i = 0; i < arrStackHolderTemp.size(); i++) {
                        arrStackHolderTemp.get(i).stackholder_detail = new ArrayList<AnswerFormData>();
                        try {
                            PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(mContext);
                            arrStackHolderTemp.get(i).stackholder_detail.addAll(pendingStakholderDetailsTable.getPendingStakeHoldersDetails(arrStackHolderTemp.get(i).stackholder_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String strValue = "";
                        for (int j = 0; j < arrStackHolderTemp.get(i).stackholder_detail.size(); j++) {
                            if (arrStackHolderTemp.get(i).stackholder_detail.get(j).question_answer != null && arrStackHolderTemp.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                if (j < 3) {
                                    strValue = strValue + arrStackHolderTemp.get(i).stackholder_detail.get(j).question_key + " : " + arrStackHolderTemp.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                                    arrStackHolderTemp.get(i).headerValue = strValue;
                                }
                                else{
                                    continue;
                                }
                            } else {
                                strValue = strValue + "";
                                arrStackHolderTemp.get(i).headerValue = strValue;
                            }
                        }
                    }
                    // Replacing the adapter, rather than changing arrStackHolder, keeps the loaded
                    // rows intact for when the query is cleared.
                    mAdapter = new StakeHolderPendingTransferredAdapter(mContext, arrStackHolderTemp, strProjectId, strActivityId, strSubjectId);
                    rvSelectStakeHolder.setAdapter(mAdapter);
                } else {
                    mAdapter = new StakeHolderPendingTransferredAdapter(mContext, arrStackHolder, strProjectId, strActivityId, strSubjectId);
                    rvSelectStakeHolder.setAdapter(mAdapter);
                    // With an empty base list the no-data label stays visible; every other path
                    // hides it.
                    if (arrStackHolder == null || arrStackHolder.size() <= 0) {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
                tvNoDataFound.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Runs on every resume, including the first display and each return to this screen; page and
     * endRange carry over between runs, so each run that finds rows moves both one step further.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A new task instance is created each time, because an AsyncTask can execute only once.
        new AsyncTaskTransferIn().execute();
    }

    /**
     * doInBackground only sleeps 100 ms; the counting, loading and sorting all happen in
     * onPostExecute on the main thread, between the dialog shown in onPreExecute and its dismissal
     * at the end.
     */
    class AsyncTaskTransferIn extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run stores its dialog here, replacing the reference from any earlier run.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The sleep is the only work done off the main thread; an interrupt is logged and
            // ignored.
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
                // Reopens the shared handle through DbHelper if it has been closed, before a table
                // helper is built on it; the same check comes before each database use in this
                // class.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TransferredInStakeholderListTable transferedStakeholderListTable = new TransferredInStakeholderListTable(myDatabase);
                // If counting throws, totalRecords and maxPage keep their previous values and the
                // load below still runs.
                totalRecords = transferedStakeholderListTable.getTransferStakeHoldersCount(appSession.getUserId(), strProjectId, strActivityId, strSubjectId);
                // Rounds the page count up. Example: 20 rows give maxPage 2, 23 rows give 3, and 0
                // rows give 0.
                if (totalRecords % 10 == 0) {
                    maxPage = totalRecords / 10;
                } else {
                    maxPage = (totalRecords / 10) + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Cleared in place because the adapter holds this same list.
                arrStackHolder.clear();
                // With the filter on, the loaded range is narrowed to one subdivision, so a load
                // can show fewer rows than it read, or none.
                if (appSession.isFilter()) {
                    List<StakeHolderListModel> arrStakeHolderTemp = new ArrayList<StakeHolderListModel>();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TransferredInStakeholderListTable transferedStakeholderListTable = new TransferredInStakeholderListTable(myDatabase);
                    // The range is read first and filtered afterwards, so the filter only sees
                    // rows up to endRange.
                    arrStakeHolderTemp.addAll(transferedStakeholderListTable.getTransferStakeHoldersByRange(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, startRange, endRange));
                    try {
                        // getClusterDetails() is read twice; if a read throws, the field it was
                        // meant to set keeps its earlier value.
                        selectedSubDivisionId = appSession.getClusterDetails().getString("subdivision_id");
                        selectedSubDivisionName = appSession.getClusterDetails().getString("subdivision_name");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The id has priority: the name is compared only when no id is set, and with
                    // neither set no row is kept.
                    if (selectedSubDivisionId != null && !selectedSubDivisionId.equalsIgnoreCase("")) {
                        for (int i = 0; i < arrStakeHolderTemp.size(); i++) {
                            if (arrStakeHolderTemp.get(i).locationId != null && !arrStakeHolderTemp.get(i).locationId.equalsIgnoreCase("")) {
                                // Keeps a row when the last comma-separated part of its locationId
                                // equals the selected id, ignoring case. Example: locationId
                                // "1,4,7,9,12" is kept for id "12" and dropped for "9". Rows with
                                // a null or empty locationId are dropped.
                                String strSplitArr[] = arrStakeHolderTemp.get(i).locationId.split(",");
                                if (strSplitArr != null && strSplitArr.length > 0) {
                                    if (selectedSubDivisionId.equalsIgnoreCase(strSplitArr[strSplitArr.length - 1])) {
                                        arrStackHolder.add(arrStakeHolderTemp.get(i));
                                    }
                                }
                            }
                        }
                    } else if (selectedSubDivisionName != null && !selectedSubDivisionName.equalsIgnoreCase("")) {
                        // Same test on locationName against the selected subdivision name, e.g.
                        // "S,D,B,V,Sub" is kept for "sub" because case is ignored.
                        for (int i = 0; i < arrStakeHolderTemp.size(); i++) {
                            if (arrStakeHolderTemp.get(i).locationName != null && !arrStakeHolderTemp.get(i).locationName.equalsIgnoreCase("")) {
                                String strSplitArr[] = arrStakeHolderTemp.get(i).locationName.split(",");
                                if (strSplitArr != null && strSplitArr.length > 0) {
                                    if (selectedSubDivisionName.equalsIgnoreCase(strSplitArr[strSplitArr.length - 1])) {
                                        arrStackHolder.add(arrStakeHolderTemp.get(i));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Without the filter every row in the range is shown.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TransferredInStakeholderListTable transferedStakeholderListTable = new TransferredInStakeholderListTable(myDatabase);
                    arrStackHolder.addAll(transferedStakeholderListTable.getTransferStakeHoldersByRange(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, startRange, endRange));
                }
                // page and endRange advance only when rows remain after filtering.
                if (arrStackHolder.size() > 0) {
                    ++page;
                    endRange = endRange + 10;
                    // Each shown row's details are reread through the shared handle before its
                    // header is built.
                    for (int i = 0; i < arrStackHolder.size(); i++) {
                        arrStackHolder.get(i).stackholder_detail = new ArrayList<AnswerFormData>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                            arrStackHolder.get(i).stackholder_detail.addAll(pendingStakholderDetailsTable.getPendingStakeHoldersDetails(arrStackHolder.get(i).stackholder_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String strValue = "";
                        // Same header rule as onLoadMore, except that an empty or null answer also
                        // copies that detail's cluster_name onto the row, at any position, so
                        // cluster_name ends up from the last detail with an empty answer. Example:
                        // if positions 1 and 4 have empty answers, the row gets position 4's
                        // cluster_name.
                        for (int j = 0; j < arrStackHolder.get(i).stackholder_detail.size(); j++) {
                            if (arrStackHolder.get(i).stackholder_detail.get(j).question_answer != null && arrStackHolder.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                if (j < 3) {
                                    strValue = strValue + arrStackHolder.get(i).stackholder_detail.get(j).question_key + " : " + arrStackHolder.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                                    arrStackHolder.get(i).headerValue = strValue;
                                }
                            } else {
                                strValue = strValue + "";
                                arrStackHolder.get(i).headerValue = strValue;
                                arrStackHolder.get(i).cluster_name = arrStackHolder.get(i).stackholder_detail.get(j).cluster_name;
                            }
                        }
                    }
                }
                if (arrStackHolder.size() > 0) {
                    // String comparison, so ids order by characters: "9", "2" and "10" come out as
                    // "9", "2", "10", because "9" > "2" > "10" as strings.
                    Collections.sort(arrStackHolder, new Comparator<StakeHolderListModel>() {
                        public int compare(StakeHolderListModel obj1, StakeHolderListModel obj2) {
                            return (obj2.stackholder_id).compareTo(obj1.stackholder_id);
                        }
                    });
                    tvNoDataFound.setVisibility(View.GONE);
                } else {
                    tvNoDataFound.setVisibility(View.VISIBLE);
                }
                try {
                    // Posts totalRecords, the unfiltered stored count, with type "Transferred In"
                    // on the default EventBus for any subscriber; a failure to post does not stop
                    // the list update.
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.pendingCount = totalRecords;
                    messageEvent.type = "Transferred In";
                    EventBus.getDefault().post(messageEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
                CommonUtils.runSearchAgain(ivSearchView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog is dismissed even when the load above throws, since the outer catch
            // handles the exception first.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }

    /**
     * Posts a list request with stakeholder_status "transfer_in" and the user's project role, and
     * turns the refresh spinner on until a response or failure arrives.
     */
    private void callApiToGetTransferInData() {
        slRefresh.setRefreshing(true);
        StackHolderListRequest stackHolderListRequest = new StackHolderListRequest();
        stackHolderListRequest.stakeholder_status = "transfer_in";
        stackHolderListRequest.user_id = appSession.getUserId();
        stackHolderListRequest.project_id=strProjectId;
        stackHolderListRequest.activity_id=strActivityId;
        stackHolderListRequest.project_role_type=appSession.getProjectRoleId();
        stackHolderListRequest.subject_id=strSubjectId;
        // enqueue runs the call asynchronously; the callbacks below write to the database and
        // views directly.
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiStackHolderList(stackHolderListRequest);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only a non-null body whose responseCode is "200", ignoring case, changes stored
                // data and reloads the list; any other response only stops the spinner.
                if (response != null && response.body() != null) {
                    if (response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().stackholderList != null) {
                            try {
                                // Writes the whole list first, then each stakeholder's detail
                                // rows, then the view details, so the reload at the end reads
                                // tables that already hold this response.
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                TransferredInStakeholderListTable transferredInStakeholderListTable = new TransferredInStakeholderListTable(myDatabase);
                                transferredInStakeholderListTable.insertToTable(response.body().stackholderList, appSession.getUserId(), strProjectId, strActivityId, strSubjectId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        // Per stakeholder the old detail rows are deleted before the new ones are
                        // inserted, so repeated refreshes replace rather than add rows; the
                        // cluster name comes from the first area, or "" when there is none.
                        for (StakeHolderListModel stakeHolderListModel : response.body().stackholderList) {
                            try {
                                if (stakeHolderListModel.area != null && stakeHolderListModel.area.size() > 0) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                                    pendingStakholderDetailsTable.deleteItems(stakeHolderListModel.stackholder_id);
                                    pendingStakholderDetailsTable.insertToTable(stakeHolderListModel.stackholder_detail, stakeHolderListModel.stackholder_id, stakeHolderListModel.area.get(0).clusterName);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                                    pendingStakholderDetailsTable.deleteItems(stakeHolderListModel.stackholder_id);
                                    pendingStakholderDetailsTable.insertToTable(stakeHolderListModel.stackholder_detail, stakeHolderListModel.stackholder_id, "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // setStakeholderDetail writes the view-detail rows for each stakeholder in
                        // list order.
                        for (int i = 0; i < response.body().stackholderList.size(); i++) {
                            setStakeholderDetail(response.body().stackholderList.get(i));
                        }
                        }
                        // The screen is reloaded only on a 200 response.
                        new AsyncTaskTransferIn().execute();
                    }
                }
                // Reached for every response, including error codes and null bodies; onFailure
                // does the same after logging the error.
                slRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
                slRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Writes one stakeholder's view-detail rows, tagged with its location path, status, form,
     * language and role; rows for the same user, stakeholder and role are deleted first.
     */
    private void setStakeholderDetail(StakeHolderListModel stackHolderModel) {
        List<LocationModel> locationModelList = new ArrayList<>();
        locationModelList.clear();
        if (stackHolderModel.area != null && stackHolderModel.area.size() > 0) {
            locationModelList.addAll(stackHolderModel.area);
        }
        String strStateId = "", strDistrictId = "", strCounterId = "", strBlockId = "", strLocationId = "";
        String strStateName = "", strDistrictName = "", strCounterName = "", strBlockName = "", strLocationName = "";
        // Each pass overwrites the strings, so only the last area counts. Its ids join in the
        // order stateId, districtId, blockId, villageId, subunitId, e.g. "1,4,7,9,12", and its
        // names join the same way; with no areas both stay "".
        for (int i = 0; i < locationModelList.size(); i++) {
            strStateId = locationModelList.get(i).stateId;
            strDistrictId = locationModelList.get(i).districtId;
            strCounterId = locationModelList.get(i).blockId;
            strBlockId = locationModelList.get(i).villageId;
            strLocationId = locationModelList.get(i).subunitId;
            strLocationId = strStateId + "," + strDistrictId + "," + strCounterId + "," + strBlockId + "," + strLocationId;
            strStateName = locationModelList.get(i).stateName;
            strDistrictName = locationModelList.get(i).districtName;
            strCounterName = locationModelList.get(i).blockName;
            strBlockName = locationModelList.get(i).villageName;
            strLocationName = locationModelList.get(i).subunitName;
            strLocationName = strStateName + "," + strDistrictName + "," + strCounterName + "," + strBlockName + "," + strLocationName;
        }
        // A null or empty status is stored as "".
        String status = "";
        if (stackHolderModel.status != null && stackHolderModel.status.length() > 0) {
            status = stackHolderModel.status;
        }
        // The model has two detail lists with two id fields; stackholder_detail with
        // stackholder_id is used when non-empty, otherwise stakeholder_detail with stakeholder_id,
        // and with both empty nothing is written.
        if (stackHolderModel.stackholder_detail != null && stackHolderModel.stackholder_detail.size() > 0) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
            try {
                // A failure in the delete or insert is logged and the method returns normally.
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), stackHolderModel.stackholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(stackHolderModel.stackholder_detail, appSession.getUserId(), status, stackHolderModel.stackholder_id, stackHolderModel.form_id, strLocationId, strLocationName, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (stackHolderModel.stakeholder_detail != null && stackHolderModel.stakeholder_detail.size() > 0) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
            try {
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), stackHolderModel.stakeholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(stackHolderModel.stakeholder_detail, appSession.getUserId(), status, stackHolderModel.stakeholder_id, stackHolderModel.form_id, strLocationId, strLocationName, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each stakeholder in the list, posts a form-list request and handles the reply in turn;
     * getServiceResponse returns the response body as a String, so each reply is handled before
     * the next stakeholder's request. An empty list sends nothing.
     */
    public void getFormList(String strProjectId, String strActivityId, String strSubjectId, String projectRoleId, List<StakeHolderListModel> stackholderList) {
        if (stackholderList.size() > 0) {
            for (int i = 0; i < stackholderList.size(); i++) {
                StakeHolderListModel stackholderModel = stackholderList.get(i);
                FormListRequest formListRequest = new FormListRequest();
                formListRequest.user_id = appSession.getUserId();
                formListRequest.role_id = appSession.getRoleId();
                formListRequest.project_role_type = projectRoleId;
                formListRequest.project_id = strProjectId;
                formListRequest.activity_id = strActivityId;
                formListRequest.subject_id = strSubjectId;
                // stakeholder_id comes from each row; the other request fields are the same for
                // every stakeholder.
                formListRequest.stakeholder_id = stackholderModel.stackholder_id;
                Gson gson = new Gson();
                // Gson turns the request object into the JSON body posted to the FormListNew
                // endpoint under BASE_URL.
                String strRequest = gson.toJsonTree(formListRequest).toString();
                WebApiConnection webApiConnection = new WebApiConnection(mContext);
                String apiUrl = AppConstant.BASE_URL + "api/Stackholder/FormListNew";
                String strResponse = webApiConnection.getServiceResponse(apiUrl, strRequest, "POST", false, "");
                // A null response skips this stakeholder; a parse error or any other exception in
                // the block below is logged and the loop moves on.
                if (strResponse != null) {
                    try {
                        Log.e("Response: ", strResponse);
                        ApiResponse apiResponse = new Gson().fromJson(strResponse, ApiResponse.class);
                        // Nothing is stored unless responseCode is "200", ignoring case.
                        if (apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200")) {
                            if (apiResponse.formlist != null && apiResponse.formlist.size() > 0) {
                                Log.e("Form List: ", new Gson().toJsonTree(apiResponse.formlist).toString());
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderFormListTable stakeHolderFormlistTable = new StakeHolderFormListTable(myDatabase);
                                    // Replaces this user's stored forms for the stakeholder:
                                    // delete first, then insert the new form list.
                                    stakeHolderFormlistTable.deleteItems(appSession.getUserId(), stackholderModel.stackholder_id);
                                    stakeHolderFormlistTable.insertToTable(apiResponse.formlist, appSession.getUserId(), stackholderModel.stackholder_id, 1, appSession.getRoleId(), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Contact-form answers are stored only when questionDetail has
                            // entries; form_question_type picks the writer: "Group Wise", "Section
                            // Wise", or otherwise the flat question list below. Both named writers
                            // get "Contact Us Form" as formType, which makes them also write the
                            // CF answer rows.
                            if (apiResponse.contact_us_ans != null) {
                                if (apiResponse.contact_us_ans.questionDetail != null && apiResponse.contact_us_ans.questionDetail.size() > 0) {
                                    if (apiResponse.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                        setStudyFormGroupWise(apiResponse.contact_us_ans.mainSectionList, apiResponse.contact_us_ans.formDetail.project_id, apiResponse.contact_us_ans.formDetail.activity, apiResponse.contact_us_ans.formDetail.subject, apiResponse.contact_us_ans.formDetail.form_id, "Contact Us Form", apiResponse.contact_us_ans.formDetail.form_preview, stackholderModel.stackholder_id, "");
                                    } else if (apiResponse.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                        setStudyFormSectionWise(apiResponse.contact_us_ans.mainSectionList, apiResponse.contact_us_ans.formDetail.project_id, apiResponse.contact_us_ans.formDetail.activity, apiResponse.contact_us_ans.formDetail.subject, apiResponse.contact_us_ans.formDetail.form_id, "Contact Us Form", apiResponse.contact_us_ans.formDetail.form_preview, stackholderModel.stackholder_id, "");
                                    } else {
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                            allDownloadedImageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(apiResponse.contact_us_ans.questionDetail).toString()), appSession.getUserId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                            // Deletes this stakeholder's "CF" rows for the form
                                            // before inserting the new questions, so a refresh
                                            // does not leave the old rows beside the new ones.
                                            contactInfoFormQuestionAnswerTable.deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), apiResponse.contact_us_ans.formDetail.form_id, appSession.getUserLanguageId(), "CF", stackholderModel.stackholder_id);
                                            contactInfoFormQuestionAnswerTable.insertToTable(apiResponse.contact_us_ans.questionDetail, appSession.getUserId(), appSession.getRoleId(), apiResponse.contact_us_ans.formDetail.project_id, apiResponse.contact_us_ans.formDetail.activity, apiResponse.contact_us_ans.formDetail.subject, stackholderModel.stackholder_id, appSession.getUserLanguageId(), "CF", apiResponse.contact_us_ans.formDetail.form_preview);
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

    /**
     * Stores a group-wise form for one stakeholder: replaces its SectionGroupWiseTable rows, then
     * for each group stores image URLs found in the group's questions and, for the contact form,
     * replaces that group's CF answer rows.
     */
    private void setStudyFormGroupWise(List<GroupSectionWiseModel> studySectionWiseModelList,
                                       String projectId, String activityId, String subjectId, String formId,
                                       String formType, int form_preview,
                                       String stakeholder_id, String area_id) {
        // Delete, then insert; a failure here is logged and the per-group steps still run.
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDatabase);
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholder_id);
            sectionGroupWiseTable.insertToTable(studySectionWiseModelList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholder_id, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // groupWiseList gets one entry per group, the first marked selected; the loop below runs
        // once per entry, so once per group.
        List<HorizontalModel> groupWiseList = new ArrayList<>();
        for (int i = 0; i < studySectionWiseModelList.size(); i++) {
            HorizontalModel horizontalModels = new HorizontalModel();
            horizontalModels.title = studySectionWiseModelList.get(i).groupName;
            if (i == 0) {
                horizontalModels.selection = true;
            } else {
                horizontalModels.selection = false;
            }
            groupWiseList.add(horizontalModels);
        }
        for (int i = 0; i < groupWiseList.size(); i++) {
            try {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                    // Same URL extraction as in getFormList, applied to this group's question
                    // list.
                    allDownloadedImageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(studySectionWiseModelList.get(i).groupSectionQuestionList).toString()), appSession.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Answer rows are touched only when formType is "Contact Us Form", which is what
                // getFormList passes.
                if (formType.equalsIgnoreCase("Contact Us Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                    // Old rows are deleted by sectionId when it is set, else by groupId; with
                    // neither set nothing is deleted before the insert.
                    if (studySectionWiseModelList.get(i).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", stakeholder_id, studySectionWiseModelList.get(i).sectionId);
                    } else if (studySectionWiseModelList.get(i).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", stakeholder_id, studySectionWiseModelList.get(i).groupId);
                    }
                    // A failure in any step for one group is logged and the loop continues with
                    // the next group.
                    contactInfoFormQuestionAnswerTable.insertToTable(studySectionWiseModelList.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, stakeholder_id, appSession.getUserLanguageId(), "CF", form_preview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as setStudyFormGroupWise, including the group-name list and the delete by
     * sectionId or groupId, with an extra log line for the contact form.
     */
    private void setStudyFormSectionWise(List<GroupSectionWiseModel> studySectionWiseModelList,
                                         String projectId, String activityId, String subjectId, String formId,
                                         String formType, int form_preview,
                                         String stakeholder_id, String area_id) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDatabase);
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholder_id);
            sectionGroupWiseTable.insertToTable(studySectionWiseModelList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholder_id, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<HorizontalModel> groupWiseList = new ArrayList<>();
        for (int i = 0; i < studySectionWiseModelList.size(); i++) {
            HorizontalModel horizontalModels = new HorizontalModel();
            horizontalModels.title = studySectionWiseModelList.get(i).groupName;
            if (i == 0) {
                horizontalModels.selection = true;
            } else {
                horizontalModels.selection = false;
            }
            groupWiseList.add(horizontalModels);
        }
        for (int i = 0; i < groupWiseList.size(); i++) {
            try {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                    allDownloadedImageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(studySectionWiseModelList.get(i).groupSectionQuestionList).toString()), appSession.getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (formType.equalsIgnoreCase("Contact Us Form")) {
                    Log.e("Contact Us Form : ", "Section Wise ");
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                    if (studySectionWiseModelList.get(i).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", stakeholder_id, studySectionWiseModelList.get(i).sectionId);
                    } else if (studySectionWiseModelList.get(i).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", stakeholder_id, studySectionWiseModelList.get(i).groupId);
                    }
                    contactInfoFormQuestionAnswerTable.insertToTable(studySectionWiseModelList.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, stakeholder_id, appSession.getUserLanguageId(), "CF", form_preview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the form version stored in ProjectFormVersionTable with the one saved in
     * preferences under the project id, then appends it to the login label marked "(OK)" when they
     * match or " (UPDATE)" with the word UPDATE in red when they differ. Any exception leaves the
     * label as getIds set it.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String strVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            // The comparison ignores case; note that "(OK)" follows the version with no space,
            // while " (UPDATE)" has one.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strVersion)) {
                tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strVersion + "(OK)");
            } else {
                String strText = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strVersion + " (UPDATE)";
                Spannable spannable = new SpannableString(strText);
                // Finds the word to color by splitting on spaces: the token "(UPDATE)" splits on
                // "(" into "" and "UPDATE)", then on ")" into "UPDATE", and the span covers the
                // six characters starting where indexOf first finds "UPDATE" in the text.
                String strCheckVersion[] = strText.split(" ");
                for (int j = 0; j < strCheckVersion.length; j++) {
                    if (strCheckVersion[j].equalsIgnoreCase("(UPDATE)")) {
                        String finalString[] = strCheckVersion[j].split("\\(");
                        String strUpdate[] = finalString[1].split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), strText.indexOf(strUpdate[0]), strText.indexOf(strUpdate[0]) + strUpdate[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the SwipeRefreshLayout on a pull; with no connection the spinner is stopped at
     * once and an alert is shown instead.
     */
    @Override
    public void onRefresh() {
        if (CommonUtils.isOnline(mContext)) {
            callApiToGetTransferInData();
        } else {
            slRefresh.setRefreshing(false);
            CommonUtils.showAlert(mContext, mContext.getResources().getString(R.string.please_check_internet));
        }
    }
}
