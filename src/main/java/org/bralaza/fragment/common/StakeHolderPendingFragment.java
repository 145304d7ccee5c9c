/*
 * Lists the pending stakeholders of one project, activity and subject from the local SQLite
 * database as a paged, searchable list that can be reversed, and opens the screens for registering
 * a new one. On each resume or pull-to-refresh, AsyncTaskGetAllPending counts pending rows to size
 * the paging, assigns case IDs to stakeholders returned as lacking one, reloads the rows (or a
 * quick-filtered first 20), builds each row's header and posts the count on the EventBus.
 * Scrolling to the end widens the range by 10 and reloads, and search swaps in an adapter over
 * LIKE results. Paging counters, sort direction and the database handle are fields shared by these
 * paths.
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
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.CreateStakeholderNewActivity;
import org.bralaza.activity.collector.SelectAreaActivity;
import org.bralaza.activity.common.StakeholderBaseActivity;
import org.bralaza.adapter.common.StakeHolderPendingTransferredAdapter;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeholderIdsTable;
import org.bralaza.events.MessageEvent;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.EndlessRecyclerOnScrollListener;
import org.bralaza.utils.SomaarthUtils;

/**
 * The fragment is its own click and pull-to-refresh listener: getIds registers it on the create
 * views and the sort icon, and onCreateView registers it on the refresh layout.
 */
public class StakeHolderPendingFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Appended after each "key : answer" pair in a row header, so the adapter gets one pair per
     * line.
     */
    private static final char CHAR_NEXT_LINE = '\n';
    private static String TAG = StakeHolderPendingFragment.class.getSimpleName();
    private View view;
    /**
     * Host activity, stored by whichever onAttach overload runs; it is the context for the
     * session, the database helper, the adapters, the progress dialog and the intents.
     */
    private Activity mContext;

    private RecyclerView rvSelectStakeHolder;
    private StakeHolderPendingTransferredAdapter mAdapter;

    /**
     * Main list rows. The task and load-more clear and refill this list in place, and the sort
     * button reverses it in place; search results are kept in separate lists.
     */
    private List<StakeHolderListModel> arrStackHolder = new ArrayList<>();
    /**
     * Writable handle from DbHelper.getInstanceDC. Every use in this class first checks isOpen and
     * fetches a fresh handle if the old one was closed.
     */
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    /**
     * Shown in the task's onPreExecute and dismissed at the end of its onPostExecute.
     */
    private ProgressDialog progressDialogBack;

    private TextView tvCreate, tvNoDataFound;


    private String strProjectId, strActivityId, strSubjectId, strScreenForm, strConsent, strArea, strTransferOut, strHouseHoldStatus, strRefusalStatus, strDetailScreening;

    private TextView tvTime, tvProjectName, tvTag, tvLastSync, tvLogin;
    private LinearLayout llMainView, llCreate;
    private SearchView ivSearchView;

    private SwipeRefreshLayout slRefresh;
    private Intent intent;
    private ProgressBar progressBar;
    /**
     * Pending row count from the last task run; it sets maxPage and is the number posted on the
     * EventBus.
     */
    private int totalRecords = 0;
    /**
     * Never changed in the shown code, so every range query starts at 0 and each load replaces the
     * list rather than appending a page to it.
     */
    private int startRange = 0;
    /**
     * Upper bound of the range queries; starts at 10 and grows by 10 after every load that returns
     * rows, including refreshes and resumes.
     */
    private int endRange = 10;
    /**
     * Counts loads that returned rows, starting at 1; load-more runs only while page is at most
     * maxPage.
     */
    private int page = 1;
    /**
     * Stays 0 until the first task run finishes, so scrolling before then loads nothing.
     */
    private int maxPage = 0;
    private String subjectname;
    /**
     * Static, so the direction chosen with the sort icon outlives this instance and is shared by
     * every instance of the fragment; true means loaded rows are shown reversed.
     */
    private static boolean isAscending = false;
    private ImageView tv_sort;
    /**
     * The sort_type argument. "Ascending" picks getPendingHolderByRangeAscending and any other
     * value picks getPendingStakeHoldersByRange; it must be non-null because equals is called on
     * it.
     */
    private String ascendingdescendingvalue;
    /**
     * Read from the session cluster details in the quick filter; if that read throws, they keep
     * the values from the previous task run.
     */
    private String selectedSubDivisionName, selectedSubDivisionId;
    private LinearLayoutManager mLayoutManager;



    /**
     * Packs every value into the arguments bundle under keys that onCreate reads back; a key
     * renamed on only one side leaves the matching field null.
     */
    public static StakeHolderPendingFragment newInstance(String strProjectId, String strActivityId, String strSubjectId, String strScreenForm, String strConsent, String strArea, String strTransferOut
            , String strHouseHoldStatus, String strRefusalStatus, String strDetailScreening, String sort_type, String subject_name) {
        StakeHolderPendingFragment frag = new StakeHolderPendingFragment();
        Bundle args = new Bundle();
        args.putString("project_id", strProjectId);
        args.putString("activity_id", strActivityId);
        args.putString("subject_id", strSubjectId);
        args.putString("screen_form", strScreenForm);
        args.putString("consent_form", strConsent);
        args.putString("area_form", strArea);
        args.putString("transfer_out", strTransferOut);
        args.putString("household_status", strHouseHoldStatus);
        args.putString("refusal_status", strRefusalStatus);
        args.putString("detail_screening_action", strDetailScreening);
        args.putString("sort_type", sort_type);
        args.putString("subject_name", subject_name);

        frag.setArguments(args);
        return frag;
    }

    /**
     * Older Activity overload of onAttach; it stores the activity the same way as the Context
     * overload.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    /**
     * Stores the context only when it is an Activity, so mContext keeps its earlier value
     * otherwise.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
    }

    /**
     * Reads the fields from the arguments before onCreateView uses them; getArguments must be
     * non-null, so the fragment has to be built through newInstance or given a bundle with the
     * same keys.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        strProjectId = getArguments().getString("project_id");
        strActivityId = getArguments().getString("activity_id");
        strSubjectId = getArguments().getString("subject_id");
        strScreenForm = getArguments().getString("screen_form");
        strConsent = getArguments().getString("consent_form");
        strArea = getArguments().getString("area_form");
        strTransferOut = getArguments().getString("transfer_out");
        strHouseHoldStatus = getArguments().getString("household_status");
        strRefusalStatus = getArguments().getString("refusal_status");
        strDetailScreening = getArguments().getString("detail_screening_action");
        subjectname = getArguments().getString("subject_name");
        ascendingdescendingvalue = getArguments().getString("sort_type");


    }

    /**
     * Order matters here: appSession must exist before getIds writes the sync time and name,
     * getIds must run before getRecyclerView and setOnRefreshListener because they use the views
     * it finds, and getFormVersion then replaces the login line that getIds set. The list stays
     * empty until onResume starts the task.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_stakeholder_pending, container, false);
        appSession = new AppSession(mContext);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIds();
        getRecyclerView();
        slRefresh.setOnRefreshListener(this);
        getFormVersion();
        return view;
    }

    /**
     * Compares the form version saved in preferences under the project id with the one
     * ProjectFormVersionTable holds for this user; equal values end the login line with "(OK)",
     * otherwise with " (UPDATE)" and the word UPDATE in red. Any exception is printed and the
     * login line keeps the text that getIds set.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            ProjectFormVersionTable formVersionTable = new ProjectFormVersionTable(myDatabase);
            String formversion = formVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formversion)) {
                String strLoginMessage = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formversion + "(OK)";
                tvLogin.setText(strLoginMessage);
            } else {
                String strUpdateVersion = "(UPDATE)";
                String strLoginMessage = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formversion + " (UPDATE)";
                Spannable spanRedText = new SpannableString(strLoginMessage);

                // The space before "(UPDATE)" makes it a token of its own when the message is
                // split on spaces; removing the brackets leaves "UPDATE", and the span covers the
                // first place that word occurs, e.g. "<logged in> <name>\nForm Version: 4
                // (UPDATE)" colours only those six letters.
                String[] split = strLoginMessage.split(" ");
                for (int s = 0; s < split.length; s++) {
                    if (split[s].equalsIgnoreCase(strUpdateVersion)) {
                        String[] splitID = split[s].split("\\(");
                        String[] splitID1 = splitID[1].split("\\)");
                        spanRedText.setSpan(new ForegroundColorSpan(Color.RED), strLoginMessage.indexOf(splitID1[0]), strLoginMessage.indexOf(splitID1[0]) + splitID1[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tvLogin.setText(spanRedText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to find the views IDs of all the elements used
    private void getIds() {
        // Looks up every view this class uses; getRecyclerView, the task and onClick all rely on
        // these fields being set first.
        progressBar = view.findViewById(R.id.progressBar);
        rvSelectStakeHolder = view.findViewById(R.id.rvSelectStakeHolder);
        tvCreate = view.findViewById(R.id.tvCreate);
        tvNoDataFound = view.findViewById(R.id.tvNoDataFound);
        llMainView = view.findViewById(R.id.llMainView);
        llCreate = view.findViewById(R.id.ll_regis);
        slRefresh = view.findViewById(R.id.slRefresh);
        tv_sort = view.findViewById(R.id.tv_sort);
        // The list loads in the direction last chosen, so the icon starts as that choice left it.
        if (isAscending)
            tv_sort.setImageResource(R.drawable.descendingicon);
        tvCreate.setOnClickListener(this);
        llCreate.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        tvCreate.setTypeface(CommonUtils.setFontButton(mContext));
        tvTime = view.findViewById(R.id.tvTime);
        tvTag = view.findViewById(R.id.tv_tag);
        tvLastSync = view.findViewById(R.id.tvLastSync);
        tvLogin = view.findViewById(R.id.tvLogin);
        ivSearchView = view.findViewById(R.id.ivSearchView);
        // Lifting the maximum width lets the search view expand to all the width its parent gives
        // it.
        ivSearchView.setMaxWidth(Integer.MAX_VALUE);
        tvTime.setText(appSession.getLastSync());
        tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());

        tvProjectName = view.findViewById(R.id.tvProjectName);
        tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        tvProjectName.setText(subjectname);

        //show the tag only if the project id is 28
        if (strProjectId.equalsIgnoreCase("28")) {
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
            // Without the tag, the create button gets 15 pixels of padding above and below
            // instead.
            tvCreate.setPadding(0, 15, 0, 15);
        }
    }

    //method to show the data into recycle view
    private void getRecyclerView() {

        //for giving the shape to recycleView
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvSelectStakeHolder.setLayoutManager(mLayoutManager);

        //creating the new adapter class object
        mAdapter = new StakeHolderPendingTransferredAdapter(mContext, arrStackHolder, strProjectId, strActivityId,
                strSubjectId, strScreenForm, strConsent, strTransferOut, strHouseHoldStatus, strRefusalStatus, strDetailScreening);
        rvSelectStakeHolder.setAdapter(mAdapter);

        //show the divider line in each row of list
        rvSelectStakeHolder.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));

        // The load-more callback shows the progress bar and, while pages remain, waits one second
        // on a Handler bound to the current thread before querying; with no pages left it only
        // hides the bar again.
        rvSelectStakeHolder.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
                // Example: 25 pending rows give maxPage 3. The first task load moves page to 2, so
                // load-more runs at page 2 and page 3 (endRange 20 then 30) and stops once page
                // reaches 4.
                if (page <= maxPage) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With the quick filter on, the filtered rows stay as loaded.
                            if (appSession.isFilter()) {
                                if (progressBar != null)
                                    progressBar.setVisibility(View.GONE);
                                return;
                            }
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            PendingStakeHolderListTable stakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                            List<StakeHolderListModel> mCurrentList = new ArrayList<>();
                            // Queries the range from startRange to endRange in the sort_type
                            // order; the old rows are cleared only when this returns something, so
                            // an empty result leaves the list as it was.
                            mCurrentList.addAll(ascendingdescendingvalue.equals("Ascending") ? stakeHolderListTable.getPendingHolderByRangeAscending(appSession.getUserId(),
                                    strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), startRange, endRange) : stakeHolderListTable.getPendingStakeHoldersByRange(appSession.getUserId(),
                                    strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), startRange, endRange));
                            if (mCurrentList.size() > 0) {
                                if (arrStackHolder.size() > 0) arrStackHolder.clear();
                                page = page + 1;
                                endRange = endRange + 10;


                                for (int i = 0; i < mCurrentList.size(); i++) {
                                    // Each row gets a fresh detail list; if the detail lookup
                                    // throws, the error is printed and that row keeps an empty
                                    // detail list.
                                    mCurrentList.get(i).stackholder_detail = new ArrayList<>();

                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        PendingStakholderDetailsTable detailTable = new PendingStakholderDetailsTable(myDatabase);
                                        mCurrentList.get(i).stackholder_detail.addAll(detailTable.getPendingStakeHoldersDetails(mCurrentList.get(i).stackholder_id));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    // headerValue collects "key : answer" lines for details with a
                                    // non-empty answer whose index in the detail list is below 3,
                                    // so the limit counts positions, not answers. Example: A="x",
                                    // B="", C="z", D="w" gives "A : x\nC : z\n", with D skipped at
                                    // index 3. A row with no details keeps whatever headerValue
                                    // the model already had.
                                    String strSDetailsValue = "";
                                    for (int k = 0; k<mCurrentList.get(i).stackholder_detail.size(); k++) {
                                        if(mCurrentList.get(i).stackholder_detail.get(k).question_answer!=null && mCurrentList.get(i).stackholder_detail.get(k).question_answer.length()>0){
                                            if (k >= 3) continue;
                                            strSDetailsValue = strSDetailsValue + mCurrentList.get(i).stackholder_detail.get(k).question_key + " : " + mCurrentList.get(i).stackholder_detail.get(k).question_answer + CHAR_NEXT_LINE;
                                            mCurrentList.get(i).headerValue = strSDetailsValue;
                                        }else {
                                            strSDetailsValue += "";
                                            mCurrentList.get(i).headerValue = strSDetailsValue;
                                            continue;
                                        }
                                    }

                                }

                                arrStackHolder.addAll(mCurrentList);
                                // Query results come in sort_type order; when the sort icon has
                                // set isAscending, the reloaded list is reversed so the direction
                                // on screen stays as chosen.
                                if (isAscending)
                                    Collections.reverse(arrStackHolder);
                                mAdapter.notifyDataSetChanged();
                            }
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                        }
                    }, 1000);

                } else {
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                }
            }


        });

        // Search does not filter the main list; it builds separate results and swaps the adapter
        // between them and the main list.
        ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchString) {
                // Returning false leaves submission to the SearchView's default handling; results
                // already follow each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchString) {

                // Any non-empty text runs getPendingStakeHoldersByLike with no range, so results
                // are neither paged nor reversed by isAscending.
                if (!searchString.equalsIgnoreCase("")) {
                    List<StakeHolderListModel> mCurrentList = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        PendingStakeHolderListTable stakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                        mCurrentList.addAll(stakeHolderListTable.getPendingStakeHoldersByLike(appSession.getUserId(),
                                strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), searchString));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mCurrentList.size() > 0) {


                        for (int i = 0; i < mCurrentList.size(); i++) {
                            mCurrentList.get(i).stackholder_detail = new ArrayList<>();

                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                PendingStakholderDetailsTable detailsTable = new PendingStakholderDetailsTable(myDatabase);
                                mCurrentList.get(i).stackholder_detail.addAll(detailsTable.getPendingStakeHoldersDetails(mCurrentList.get(i).stackholder_id));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String strSDetailsValue = "";
                            for (int k = 0; k<mCurrentList.get(i).stackholder_detail.size(); k++) {
                                if(mCurrentList.get(i).stackholder_detail.get(k).question_answer!=null && mCurrentList.get(i).stackholder_detail.get(k).question_answer.length()>0){
                                    if (k >= 3) continue;
                                    strSDetailsValue = strSDetailsValue + mCurrentList.get(i).stackholder_detail.get(k).question_key + " : " + mCurrentList.get(i).stackholder_detail.get(k).question_answer + CHAR_NEXT_LINE;
                                    mCurrentList.get(i).headerValue = strSDetailsValue;
                                }else {
                                    strSDetailsValue += "";
                                    mCurrentList.get(i).headerValue = strSDetailsValue;
                                    continue;
                                }
                            }

                        }


                        // A new adapter over the results replaces mAdapter, so while a search is
                        // showing, later notifyDataSetChanged calls in this class go to that
                        // results adapter.
                        tvNoDataFound.setVisibility(View.GONE);
                        mAdapter = new StakeHolderPendingTransferredAdapter(
                                mContext, mCurrentList, strProjectId, strActivityId, strSubjectId, strScreenForm, strConsent, strTransferOut, strHouseHoldStatus, strRefusalStatus, strDetailScreening);
                    } else {
                        // With no matches the adapter is built over the empty list, so the old
                        // rows leave the screen and the no-data label shows instead.
                        tvNoDataFound.setVisibility(View.VISIBLE);
                        mAdapter = new StakeHolderPendingTransferredAdapter(
                                mContext, mCurrentList, strProjectId, strActivityId, strSubjectId, strScreenForm, strConsent, strTransferOut, strHouseHoldStatus, strRefusalStatus, strDetailScreening);
                    }
                    rvSelectStakeHolder.setAdapter(mAdapter);
                } else {
                    // Clearing the text restores an adapter over the main list, and the no-data
                    // label follows whether that list is empty.
                    mAdapter = new StakeHolderPendingTransferredAdapter(
                            mContext, arrStackHolder, strProjectId, strActivityId, strSubjectId, strScreenForm, strConsent, strTransferOut, strHouseHoldStatus, strRefusalStatus, strDetailScreening);
                    rvSelectStakeHolder.setAdapter(mAdapter);
                    if (arrStackHolder.size() > 0)
                        tvNoDataFound.setVisibility(View.GONE);
                    else
                        tvNoDataFound.setVisibility(View.VISIBLE);
                }
                // Returning false lets the SearchView carry on with its default handling of the
                // change.
                return false;
            }
        });

    }


    //method to refresh the layout while pulling it down
    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; the task's progress dialog shows the wait instead.
        // Paging counters are not reset, so a refresh that finds rows widens endRange by another
        // 10.
        slRefresh.setRefreshing(false);
        new AsyncTaskGetAllPending().execute();
    }


    /**
     * doInBackground only sleeps 100 ms; counting, case-ID assignment, loading and header building
     * all happen in onPostExecute on the main thread, between the dialog shown in onPreExecute and
     * its dismissal at the end.
     */
    class AsyncTaskGetAllPending extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... args0) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            //getting the total number of records from table
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                PendingStakeHolderListTable stakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                totalRecords = stakeHolderListTable.getPendingStakeHoldersCount(appSession.getUserId(),
                        strProjectId, strActivityId, strSubjectId, appSession.getRoleId());
                // Rounds up to whole pages of 10: 25 rows give 3, 30 give 3 and 0 give 0, which
                // stops load-more entirely.
                if (totalRecords % 10 == 0) maxPage = totalRecords / 10;
                else maxPage = totalRecords / 10 + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Gives each stakeholder returned by getStakeholderWithoutCaseId for this user and
            // subject the next case number, stores it back as the last case ID, and inserts the
            // combination row; each step's errors are printed and the loop carries on.
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                PendingStakeHolderListTable stakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                List<StakeHolderListModel> bothListModels = stakeHolderListTable.getStakeholderWithoutCaseId(appSession.getUserId(), strSubjectId);
                if (bothListModels != null && bothListModels.size() > 0) {
                    String strCaseIdLast = "";
                    StakeHolderListModel.StakeHolderCombinationIds combinationIds;
                    for (StakeHolderListModel listModel : bothListModels) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDatabase);
                            // The last case ID is read again on every pass, so each stakeholder
                            // sees the value the previous pass stored; a failed read resets it to
                            // "" and the numbering restarts at 1.
                            strCaseIdLast = collectorActivitySubjectTable.getLastCaseId(appSession.getUserId(), strSubjectId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            strCaseIdLast = "";
                        }
                        try {

                            String strCaseIdNew = "";
                            combinationIds = new StakeHolderListModel.StakeHolderCombinationIds();
                            if (strCaseIdLast != null && !strCaseIdLast.equalsIgnoreCase("")) {
                                combinationIds.created_on = SomaarthUtils.getCTimeStamp();
                                combinationIds.user_id = appSession.getUserId();
                                combinationIds.role_id = appSession.getRoleId();
                                combinationIds.stakeholder_id = listModel.stackholder_id;
                                combinationIds.subject_id = strSubjectId;
                                // Example: last case ID "7" and two stakeholders give case 8 then
                                // 9, with combinational IDs "<user>-<subject>-8" and
                                // "<user>-<subject>-9". A value that is not an integer throws
                                // here, the outer catch prints it, and that stakeholder gets no
                                // row while the stored last ID is unchanged.
                                combinationIds.case_id = String.valueOf(Integer.parseInt(strCaseIdLast.trim()) + 1);
                                strCaseIdNew = combinationIds.user_id + "-" + strSubjectId + "-" + combinationIds.case_id;
                            } else {
                                combinationIds.created_on = SomaarthUtils.getCTimeStamp();
                                combinationIds.user_id = appSession.getUserId();
                                combinationIds.role_id = appSession.getRoleId();
                                combinationIds.stakeholder_id = listModel.stackholder_id;
                                combinationIds.subject_id = strSubjectId;
                                combinationIds.case_id = "1";
                                strCaseIdNew = combinationIds.user_id + "-" + strSubjectId + "-" + combinationIds.case_id;
                            }
                            combinationIds.combinational_id = strCaseIdNew;

                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDatabase);
                                // The new number is stored as the last case ID before the row is
                                // inserted, so the next pass builds on it even if the insert then
                                // fails.
                                collectorActivitySubjectTable.updateLastCaseId(appSession.getUserId(), strSubjectId, combinationIds.case_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeholderIdsTable stakeholderIdsTable = new StakeholderIdsTable(myDatabase);
                                stakeholderIdsTable.insertToTable(combinationIds);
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

            try {
                // The list is emptied first, so the filtered or ranged rows below replace the old
                // ones.
                arrStackHolder.clear();
                if (appSession.isFilter()) {

                    //Quick filter
                    List<StakeHolderListModel> mCurrentList = new ArrayList<>();
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    PendingStakeHolderListTable stakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                    // The quick filter always reads a fixed range from 0 to 20 in sort_type order,
                    // ignoring the paging counters.
                    mCurrentList.addAll(ascendingdescendingvalue.equals("Ascending") ? stakeHolderListTable.getPendingHolderByRangeAscending(appSession.getUserId(),
                            strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), 0, 20) : stakeHolderListTable.getPendingStakeHoldersByRange(appSession.getUserId(),
                            strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), 0, 20));

                    try {
                        selectedSubDivisionId = appSession.getClusterDetails().getString("subdivision_id");
                        selectedSubDivisionName = appSession.getClusterDetails().getString("subdivision_name");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A subdivision id takes precedence; the name is compared only when the id is
                    // null or empty, and with neither set no row matches.
                    if (selectedSubDivisionId != null && !selectedSubDivisionId.equalsIgnoreCase("")) {

                        for (int l = 0; l < mCurrentList.size(); l++) {
                            if (mCurrentList.get(l).locationId != null && !mCurrentList.get(l).locationId.equalsIgnoreCase("")) {
                                // Only the last comma-separated part is compared, e.g. locationId
                                // "3,12,45" matches subdivision id "45"; the comparison ignores
                                // case.
                                final String[] sStrings1 = mCurrentList.get(l).locationId.split(",");

                                if (sStrings1 != null && sStrings1.length > 0) {
                                    if (selectedSubDivisionId.equalsIgnoreCase(sStrings1[sStrings1.length - 1])) {
                                        arrStackHolder.add(mCurrentList.get(l));
                                    }
                                }
                            }

                        }

                    } else if (selectedSubDivisionName != null && !selectedSubDivisionName.equalsIgnoreCase("")) {
                        // if subdivision name is not null then this block

                        for (int l = 0; l < mCurrentList.size(); l++) {
                            if (mCurrentList.get(l).locationName != null && !mCurrentList.get(l).locationName.equalsIgnoreCase("")) {
                                final String[] sStrings1 = mCurrentList.get(l).locationName.split(",");

                                if (sStrings1 != null && sStrings1.length > 0) {
                                    if (selectedSubDivisionName.equalsIgnoreCase(sStrings1[sStrings1.length - 1])) {
                                        arrStackHolder.add(mCurrentList.get(l));
                                    }
                                }
                            }

                        }

                    }

                    // strArea "1" keeps only the location matches; any other value shows
                    // mCurrentList unfiltered. strArea must be non-null.
                    if (!strArea.equalsIgnoreCase("1")) {
                        arrStackHolder.clear();
                        arrStackHolder.addAll(mCurrentList);
                    }

                } else {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    PendingStakeHolderListTable stakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                    // Without the quick filter the rows come from the current paging range in
                    // sort_type order.
                    arrStackHolder.addAll(ascendingdescendingvalue.equals("Ascending") ? stakeHolderListTable.getPendingHolderByRangeAscending(appSession.getUserId(),
                            strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), startRange, endRange) : stakeHolderListTable.getPendingStakeHoldersByRange(appSession.getUserId(),
                            strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), startRange, endRange));
                }

                if (arrStackHolder.size() > 0) {
                    // A load that found rows moves to the next page and widens the range by 10,
                    // the same step load-more takes.
                    page = page + 1;
                    endRange = endRange + 10;


                    for (int i = 0; i < arrStackHolder.size(); i++) {
                        arrStackHolder.get(i).stackholder_detail = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            // Headers are built as in load-more, for whichever rows the branch
                            // above kept.
                            PendingStakholderDetailsTable detailsTable = new PendingStakholderDetailsTable(myDatabase);
                            arrStackHolder.get(i).stackholder_detail.addAll(detailsTable.getPendingStakeHoldersDetails(arrStackHolder.get(i).stackholder_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String strSDetailsValue = "";
                        for (int k = 0; k<arrStackHolder.get(i).stackholder_detail.size(); k++) {
                            if(arrStackHolder.get(i).stackholder_detail.get(k).question_answer!=null && arrStackHolder.get(i).stackholder_detail.get(k).question_answer.length()>0){
                                if (k >= 3) continue;
                                strSDetailsValue = strSDetailsValue + (arrStackHolder.get(i).stackholder_detail.get(k).question_key + " : " + arrStackHolder.get(i).stackholder_detail.get(k).question_answer + CHAR_NEXT_LINE);
                                arrStackHolder.get(i).headerValue = strSDetailsValue;
                            }else {
                                strSDetailsValue += "";
                                arrStackHolder.get(i).headerValue = strSDetailsValue;
                                continue;
                            }
                        }

                    }


                }

                // Reversed in place after the headers are set, matching the direction the sort
                // icon last chose.
                if (isAscending)
                    Collections.reverse(arrStackHolder);
                // post the pending count to subscribers
                try {
                    MessageEvent messageEvent = new MessageEvent();
                    // The posted count is totalRecords from getPendingStakeHoldersCount, so it
                    // does not reflect the quick filter or its 20-row range.
                    messageEvent.pendingCount = totalRecords;
                    messageEvent.type = "pending";
                    EventBus.getDefault().post(messageEvent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
                // Given the search view after the list and adapter have been updated.
                CommonUtils.runSearchAgain(ivSearchView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Dismissal sits outside the try blocks, so the dialog closes even when loading threw.
            if (progressDialogBack != null) progressDialogBack.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, including when the user comes back from the
        // registration screens opened in onClick.
        new AsyncTaskGetAllPending().execute();
    }

    @Override
    public void onClick(View view) {
        // Both create views open SelectAreaActivity when strArea is "1" and
        // CreateStakeholderNewActivity otherwise, passing the same ids; strArea must be non-null.
        switch (view.getId()) {
            case R.id.ll_regis:
                if (strArea.equalsIgnoreCase("1")) {
                    intent = new Intent(mContext, SelectAreaActivity.class);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("activity_id", strActivityId);
                    intent.putExtra("subject_id", strSubjectId);
                    intent.putExtra("transfer_out", strTransferOut);
                    intent.putExtra("household_status", strHouseHoldStatus);
                    intent.putExtra("refusal_status", strRefusalStatus);
                    // Only this path sends subject_name, and only to SelectAreaActivity, taken
                    // from the static field of StakeholderBaseActivity rather than this fragment's
                    // argument.
                    intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, CreateStakeholderNewActivity.class);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("activity_id", strActivityId);
                    intent.putExtra("subject_id", strSubjectId);
                    intent.putExtra("transfer_out", strTransferOut);
                    intent.putExtra("household_status", strHouseHoldStatus);
                    intent.putExtra("refusal_status", strRefusalStatus);
                    startActivity(intent);
                }

                break;

            case R.id.tvCreate:

                if (strArea.equalsIgnoreCase("1")) {
                    intent = new Intent(mContext, SelectAreaActivity.class);
                } else {
                    intent = new Intent(mContext, CreateStakeholderNewActivity.class);
                }
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("transfer_out", strTransferOut);
                intent.putExtra("household_status", strHouseHoldStatus);
                intent.putExtra("refusal_status", strRefusalStatus);
                startActivity(intent);
                break;

            case R.id.tv_sort:

                // Acts only when the main list has rows; it swaps the icon, flips the static flag
                // and reverses the rows already loaded without querying again, and later reloads
                // keep the new direction through that flag.
                if (arrStackHolder != null && arrStackHolder.size() > 0) {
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
                break;
        }

    }
}
