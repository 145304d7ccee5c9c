/*
 * Shows the stakeholders stored in the local completed-stakeholder table for one project, activity
 * and subject, ten more rows per page as the list scrolls, optionally limited to the session's
 * selected subdivision, searchable and reversible in order. AsyncTaskGetAllComplted is the central
 * reload: it counts rows into maxPage, assigns missing case ids, fills arrStackHolder with header
 * text built from each row's details and posts the count on EventBus; onResume and a 200 refresh
 * response both start it. A swipe refresh downloads completed stakeholders through Retrofit,
 * writes them and their details to SQLite, then reloads. The scroll handler and the reload share
 * page, endRange and maxPage.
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.SelectStakeHolderCompletedAdapter;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderIdsTable;
import org.bralaza.database.StakeholderViewDetailTable;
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
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/**
 * Implements both listener interfaces itself, so the swipe gesture on slRefresh and taps on
 * tv_sort reach onRefresh and onClick on this same instance.
 */
public class StakeHolderCompletedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Ends each question line built into headerValue, so each "key : answer" pair sits on its own
     * text line.
     */
    private static final char CHAR_NEXT_LINE = '\n';
    private static String TAG = StakeHolderCompletedFragment.class.getSimpleName();
    /**
     * Static, so the chosen reversal survives this fragment being recreated and is shared by every
     * instance in the process; true means each loaded list is shown reversed.
     */
    private static boolean isAscending = false;
    private AppSession appSession;
    /**
     * Every use below first checks isOpen and, if the database was closed, fetches a writable one
     * again from DbHelper.
     */
    private SQLiteDatabase myDatabase;
    private RecyclerView rvSelectStakeHolderCompleted;
    private ProgressBar progressBar;
    private TextView tvNoDataFound;
    private SelectStakeHolderCompletedAdapter mAdapter;
    /**
     * The host activity, set in onAttach; it is the Context for dialogs, the database helper and
     * the adapters, so the methods here need the fragment attached.
     */
    private Activity mContext;
    private View view;
    private ImageView ivBack;
    private TextView tvHeader;
    private TextView tvLogin;
    private TextView tvProjectName;
    private TextView tvTime;
    private TextView tvLastSync;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout slRefresh;
    private ImageView tv_sort;
    private SearchView ivSearchView;
    /**
     * Filled from the arguments in onCreate; ascendingdescendingvalue equal to exactly "Ascending"
     * selects the ascending query, and any other value selects the range query.
     */
    private String strProjectId, strActivityId, strSubjectId, strProjectType = "", ascendingdescendingvalue,subjectname;
    /**
     * The rows the main adapter shows; loads change this list in place and then notify mAdapter
     * instead of building a new adapter.
     */
    private List<StakeHolderListModel> arrStackHolder = new ArrayList<>();
    private LinearLayout llMainView;
    /**
     * startRange stays 0 throughout this class while endRange grows by 10 after each non-empty
     * load; page counts loads and maxPage is the number of ten-row pages, so scrolling stops
     * querying once page passes maxPage.
     */
    private int totalRecords = 0, startRange = 0, endRange = 10,page=1,maxPage=0;
    /**
     * Dialog shown while one AsyncTaskGetAllComplted run is in progress, from onPreExecute to the
     * end of onPostExecute.
     */
    private ProgressDialog progressDialogBack;
    /**
     * Read from the session cluster details during a filtered reload and reused by
     * isInSelectedSubDivision during scroll loads; a non-empty id takes priority over the name.
     */
    private String selectedSubDivisionId, selectedSubDivisionName;

    /**
     * Puts the six values under the keys that onCreate reads back; onCreate calls getArguments
     * without a null check, so the fragment has to be built here or given a bundle with the same
     * keys.
     */
    public static StakeHolderCompletedFragment newInstance(String strProjectId, String strActivityId, String strSubjectId, String projectType,String sort_type, String subject_name) {
        StakeHolderCompletedFragment fragment = new StakeHolderCompletedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", strProjectId);
        bundle.putString("activity_id", strActivityId);
        bundle.putString("subject_id", strSubjectId);
        bundle.putString("project_type", projectType);
        bundle.putString("sort_type", sort_type);
        bundle.putString("subject_name",subject_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strProjectId = getArguments().getString("project_id");
        strActivityId = getArguments().getString("activity_id");
        strSubjectId = getArguments().getString("subject_id");
        strProjectType = getArguments().getString("project_type");
        ascendingdescendingvalue = getArguments().getString("sort_type");
        subjectname=getArguments().getString("subject_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_stakeholder_completed, container, false);
        // Order matters: appSession and myDatabase must exist before getIds reads the last sync
        // time, the views must be found before getRecyclerView attaches the adapter and search
        // listener, and getFormVersion then replaces the plain login text that getIds sets.
        appSession = new AppSession(mContext);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIds();
        getRecyclerView();
        slRefresh.setOnRefreshListener(this);

        getFormVersion();

        return view;
    }

    /**
     * Compares the form version stored in ProjectFormVersionTable for this user and project with
     * the preference saved under the project id, ignoring case, and appends OK or UPDATE to the
     * login line; any exception leaves the plain login text from getIds in place.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            String strFormVersion = new ProjectFormVersionTable(myDatabase).getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strFormVersion)) {
                String strLoginInfo = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + "(OK)";
                tvLogin.setText(strLoginInfo);
            } else {
                // The space before "(UPDATE)" makes it a separate word for the split below; the OK
                // text has no such space and is never searched.
                String strLoginInfo = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + " (UPDATE)";
                Spannable s = new SpannableString(strLoginInfo);
                // Color the word UPDATE red
                String[] words = (strLoginInfo).split(" ");
                for (int i = 0; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("(UPDATE)")) {
                        // For the word "(UPDATE)", splitting on "(" gives "" and "UPDATE)", and
                        // splitting the second part on ")" gives "UPDATE"; its first position in
                        // strLoginInfo starts the red span, which covers its six characters.
                        String[] arrBrace = words[i].split("\\(");
                        String[] arr = arrBrace[1].split("\\)");
                        s.setSpan(new ForegroundColorSpan(Color.RED), strLoginInfo.indexOf(arr[0]),
                                strLoginInfo.indexOf(arr[0]) + arr[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tvLogin.setText(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views from the fragment layout, except ivBack and tvHeader, which are looked up in
     * the host activity's layout; findViewById returns null for an id the layout does not contain.
     */
    private void getIds() {
        rvSelectStakeHolderCompleted = (RecyclerView) view.findViewById(R.id.rvSelectStakeHolderCompleted);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvNoDataFound = (TextView) view.findViewById(R.id.tvNoDataFound);
        ivBack = (ImageView) mContext.findViewById(R.id.iv_back);
        tvHeader = (TextView) mContext.findViewById(R.id.tv_header);
        llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvLastSync = (TextView) view.findViewById(R.id.tvLastSync);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        // Needs appSession, which onCreateView creates before calling this method.
        tvTime.setText(appSession.getLastSync());
        tv_sort = (ImageView)view. findViewById(R.id.tv_sort);
        // The list loads in the direction last chosen, so the icon starts as that choice left it.
        if (isAscending)
            tv_sort.setImageResource(R.drawable.descendingicon);
        tv_sort.setOnClickListener(this);

        // Placeholder login text; getFormVersion overwrites it with the form version line straight
        // after getRecyclerView.
        tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        ivSearchView = (SearchView) view.findViewById(R.id.ivSearchView);
        slRefresh = (SwipeRefreshLayout) view.findViewById(R.id.slRefresh);

        // Removes SearchView's default width cap so the expanded search field can take the whole
        // available width.
        ivSearchView.setMaxWidth(Integer.MAX_VALUE);

        tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
        tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        tvProjectName.setText(subjectname);

    }

    /**
     * Sets up the list over the shared arrStackHolder and installs the paging and search
     * listeners; mAdapter starts as this adapter and is swapped out while a search is active.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        rvSelectStakeHolderCompleted.setLayoutManager(mLayoutManager);
        mAdapter = new SelectStakeHolderCompletedAdapter(mContext, arrStackHolder, strProjectId, strActivityId, strSubjectId, strProjectType);
        rvSelectStakeHolderCompleted.setAdapter(mAdapter);
        rvSelectStakeHolderCompleted.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // EndlessRecyclerOnScrollListener calls onLoadMore; it shows the progress bar at once,
        // then either loads another page after one second or hides the bar again when page has
        // passed maxPage.
        rvSelectStakeHolderCompleted.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // With 25 stored rows maxPage is 3; the first reload moves page to 2 and endRange
                // to 20, scroll loads then run at page 2 and page 3, leaving endRange at 40, and
                // once page is 4 each further scroll only hides the bar.
                if (page<=maxPage) {
                    // The Handler binds to the thread that runs onLoadMore, the main thread for
                    // scroll callbacks, so the delayed query and adapter update also run on the
                    // main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            CompletedStakeholderListTable table = new CompletedStakeholderListTable(myDatabase);
                            List<StakeHolderListModel> arrTemp = new ArrayList<>();
                            List<StakeHolderListModel> arrRange = new ArrayList<>();
                            // Queries from startRange to the current endRange; because
                            // arrStackHolder is cleared below before these rows are added, the
                            // list ends up holding this query's filtered result, not the old rows
                            // plus new ones.
                            if (ascendingdescendingvalue.equals("Ascending")) {
                                arrRange.addAll(table.getPendingStakeHoldersByAscending(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), startRange, endRange));
                            } else {
                                arrRange.addAll(table.getPendingStakeHoldersByRange(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), startRange, endRange));
                            }
                            for (StakeHolderListModel model : arrRange) {
                                // With the session filter off every row passes; with it on, only
                                // rows matching the subdivision read during the last reload pass.
                                if (!appSession.isFilter() || isInSelectedSubDivision(model)) {
                                    arrTemp.add(model);
                                }
                            }
                            // An empty result, including one where the filter rejected every row,
                            // leaves the list, page and endRange unchanged, so the next scroll
                            // repeats the same query.
                            if (arrTemp.size() > 0) {
                                if (arrStackHolder.size() > 0) {
                                    arrStackHolder.clear();
                                }
                                page++;
                                endRange = endRange + 10;
                                for (int i = 0; i < arrTemp.size(); i++) {
                                    arrTemp.get(i).stackholder_detail = new ArrayList<>();
                                    // A failure reading one stakeholder's details is caught,
                                    // leaving its detail list empty, and the loop goes on to the
                                    // next row.
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                                        List<AnswerFormData> listTemp = new ArrayList<>();
                                        listTemp.addAll(pendingStakholderDetailsTable.getPendingStakeHoldersDetails(arrTemp.get(i).stackholder_id));
                                        arrTemp.get(i).stackholder_detail.addAll(listTemp);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String headerValues = "";
                                    for (int k = 0; k < arrTemp.get(i).stackholder_detail.size(); k++) {
                                        if (arrTemp.get(i).stackholder_detail.get(k).question_answer != null
                                                && arrTemp.get(i).stackholder_detail.get(k).question_answer.length() > 0) {
                                            // k counts every detail, answered or not, so only
                                            // answered entries among the first three positions
                                            // reach the header: Q1=yes, Q2 empty, Q3=no, Q4=maybe
                                            // gives "Q1 : yes" and "Q3 : no" on two lines, and Q4
                                            // is dropped.
                                            if (k < 3) {
                                                headerValues += arrTemp.get(i).stackholder_detail.get(k).question_key + " : " + arrTemp.get(i).stackholder_detail.get(k).question_answer + CHAR_NEXT_LINE;
                                            }
                                        } else {
                                            headerValues += "";
                                        }
                                        // headerValue is assigned inside the loop, so a
                                        // stakeholder with no detail rows keeps whatever
                                        // headerValue it already had.
                                        arrTemp.get(i).headerValue = headerValues;
                                    }
                                }
                                arrStackHolder.addAll(arrTemp);
                                // Rows arrive in the query's order; reversing the whole list after
                                // each load keeps the reversed view the user chose with tv_sort.
                                if (isAscending) {
                                    Collections.reverse(arrStackHolder);
                                }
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
        ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to SearchView's default handling; the
                // filtering itself happens on each text change below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each non-empty change shows a dialog and schedules its own query two seconds
                // later; typing "a" then "ab" runs the "a" query and then the "ab" query, and
                // because equal delays fire in posting order, the "ab" result installs the final
                // adapter.
                if (!s.equalsIgnoreCase("")) {
                    final ProgressDialog pDialog = ProgressDialog.show(mContext, "", "Please wait..");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            List<StakeHolderListModel> tempList = new ArrayList<>();
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                CompletedStakeholderListTable table = new CompletedStakeholderListTable(myDatabase);
                                // getPendingStakeHoldersByLike receives the text as typed and no
                                // range, and its results are not passed through the subdivision
                                // filter or reversed for isAscending.
                                tempList.addAll(table.getPendingStakeHoldersByLike(appSession.getUserId(), strProjectId,
                                        strActivityId, strSubjectId, appSession.getRoleId(), s));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            for (int i = 0; i < tempList.size(); i++) {
                                tempList.get(i).stackholder_detail = new ArrayList<>();
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PendingStakholderDetailsTable pendingStakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                                    List<AnswerFormData> listTemp = new ArrayList<>();
                                    listTemp.addAll(pendingStakholderDetailsTable.getPendingStakeHoldersDetails(tempList.get(i).stackholder_id));
                                    tempList.get(i).stackholder_detail.addAll(listTemp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String headerValues = "";
                                for (int k = 0; k < tempList.get(i).stackholder_detail.size(); k++) {
                                    if (tempList.get(i).stackholder_detail.get(k).question_answer != null
                                            && tempList.get(i).stackholder_detail.get(k).question_answer.length() > 0) {
                                        if (k < 3) {
                                            headerValues += tempList.get(i).stackholder_detail.get(k).question_key + " : " + tempList.get(i).stackholder_detail.get(k).question_answer + CHAR_NEXT_LINE;
                                        }
                                    } else {
                                        headerValues += "";
                                    }
                                    tempList.get(i).headerValue = headerValues;
                                }
                            }

                            // The search gets a new adapter over tempList instead of changing
                            // arrStackHolder, so the paged list is left as it was while searching.
                            mAdapter = new SelectStakeHolderCompletedAdapter(mContext, tempList, strProjectId, strActivityId, strSubjectId, strProjectType);
                            rvSelectStakeHolderCompleted.setAdapter(mAdapter);
                            if (tempList.size() > 0) {
                                tvNoDataFound.setVisibility(View.GONE);
                            } else {
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 2000);

                } else {
                    // Clearing the query installs an adapter over arrStackHolder again, showing
                    // the paged rows as they now stand, including any loaded during the search.
                    mAdapter = new SelectStakeHolderCompletedAdapter(mContext, arrStackHolder, strProjectId, strActivityId, strSubjectId, strProjectType);
                    rvSelectStakeHolderCompleted.setAdapter(mAdapter);
                    if (arrStackHolder.size() > 0) {
                        tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // false lets SearchView apply its default handling, such as showing suggestions
                // when it has any.
                return false;
            }
        });

    }

    /**
     * Compares the last comma-separated part of the row's location with the selected subdivision,
     * by id when one is set and otherwise by name, ignoring case; with neither set, or the row's
     * value null or empty, the row is rejected. locationId "4,12,33,7" matches subdivision id "7".
     */
    private boolean isInSelectedSubDivision(StakeHolderListModel model) {
        if (selectedSubDivisionId != null && !selectedSubDivisionId.equalsIgnoreCase("")) {
            if (model.locationId == null || model.locationId.equalsIgnoreCase("")) {
                return false;
            }
            // String.split drops trailing empty parts, so "4,12," yields "12" as its last element
            // and that value is what gets compared.
            String[] loc = model.locationId.split(",");
            return loc.length > 0 && selectedSubDivisionId.equalsIgnoreCase(loc[loc.length - 1]);
        } else if (selectedSubDivisionName != null && !selectedSubDivisionName.equalsIgnoreCase("")) {
            if (model.locationName == null || model.locationName.equalsIgnoreCase("")) {
                return false;
            }
            String[] loc = model.locationName.split(",");
            return loc.length > 0 && selectedSubDivisionName.equalsIgnoreCase(loc[loc.length - 1]);
        }
        return false;
    }

    /**
     * Copies one downloaded stakeholder into StakeholderViewDetailTable, with its location joined
     * into comma strings and its status stored as the case id; it runs on the background task in
     * callApiToGetCompletedData.
     */
    private void setStakeholderDetail(StakeHolderListModel model) {
        List<LocationModel> arrList = new ArrayList<LocationModel>();
        arrList.clear();
        if (model.area != null && model.area.size() > 0) {
            arrList.addAll(model.area);
        }
        String locationId = "", locationName = "";
        // Each pass overwrites both strings, so only the last area entry counts: with two areas
        // the second area's five ids and names are stored, and with none both stay empty.
        for (int i = 0; i < arrList.size(); i++) {
            locationId = arrList.get(i).stateId + "," + arrList.get(i).districtId + "," + arrList.get(i).blockId + "," + arrList.get(i).villageId + "," + arrList.get(i).subunitId;
            locationName = arrList.get(i).stateName + "," + arrList.get(i).districtName + "," + arrList.get(i).blockName + "," + arrList.get(i).villageName + "," + arrList.get(i).subunitName;
        }
        String caseId = "";
        // The server's status value is stored as the case id; null or empty gives an empty string.
        if (model.status != null && model.status.length() > 0) {
            caseId = model.status;
        }
        // Rows carrying stackholder_detail are written under stackholder_id; stakeholder_detail
        // with stakeholder_id is used only when that first list is null or empty, and with neither
        // nothing is written.
        if (model.stackholder_detail != null && model.stackholder_detail.size() > 0) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
            try {
                //delete old stakeholder detail
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), model.stackholder_id, appSession.getRoleId());
                //insert stakeholder detail
                stakeholderViewDetailTable.insertToTable(model.stackholder_detail, appSession.getUserId(), caseId, model.stackholder_id, model.form_id, locationId, locationName,
                        appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (model.stakeholder_detail != null && model.stakeholder_detail.size() > 0) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
            try {
                //delete old stakeholder detail
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), model.stakeholder_id, appSession.getRoleId());
                //insert stakeholder detail
                stakeholderViewDetailTable.insertToTable(model.stakeholder_detail, appSession.getUserId(), caseId, model.stakeholder_id,
                        model.form_id, locationId, locationName, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces this stakeholder's group rows in SectionGroupWiseTable, then, for each group,
     * stores the image URLs found in its questions and, for the contact form, replaces its stored
     * answers.
     */
    private void setStudyFormGroupWise(List<GroupSectionWiseModel> arrGroupWise,
                                       String strProjectId,
                                       String strActivityId,
                                       String strSubjectId,
                                       String strFormId,
                                       String formName,
                                       int form_preview,
                                       String stakeHolderId,
                                       String locationIds) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable table = new SectionGroupWiseTable(myDatabase);
            // Deleting by user, role, project, activity, subject, form and stakeholder before
            // inserting makes a repeat download replace rows rather than add them; a failure in
            // either step skips on to the per-group work.
            table.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strFormId, stakeHolderId);
            table.insertToTable(arrGroupWise, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId,
                    strFormId, stakeHolderId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // arr marks only the first group as selected; the loop below uses just its size, which
        // equals the size of arrGroupWise.
        ArrayList<HorizontalModel> arr = new ArrayList<>();
        for (int i = 0; i < arrGroupWise.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = arrGroupWise.get(i).groupName;
            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            arr.add(horizontalModel);
        }
        for (int i = 0; i < arr.size(); i++) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                // HTML escaping is turned off so characters such as = and & inside URLs stay
                // literal in the JSON that extractUrls scans; Gson's default would write them as
                // unicode escapes.
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String element = gson.toJson(arrGroupWise.get(i).groupSectionQuestionList);
                allDownloadedImageTable.insertToTable(extractUrls(element), appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Separate try blocks let a failure while saving image URLs still allow the contact
            // answers to be written, and let a failure in either move on to the next group.
            try {
                // Each caller in this class passes "Contact Us Form", so for them this branch runs
                // for every group.
                if (formName.equalsIgnoreCase("Contact Us Form")) {
                    //delete and insert contact us form
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                    // sectionId is preferred for the delete and groupId is used only when
                    // sectionId is null; if both are null nothing is deleted, but the insert below
                    // still runs.
                    if (arrGroupWise.get(i).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), strProjectId,
                                strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), "CF",
                                stakeHolderId, arrGroupWise.get(i).sectionId);
                    } else if (arrGroupWise.get(i).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), strProjectId,
                                strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), "CF",
                                stakeHolderId, arrGroupWise.get(i).groupId);
                    }
                    // Each group's questions are inserted under the "CF" type with form_preview
                    // passed through unchanged.
                    contactInfoFormQuestionAnswerTable.insertToTable(arrGroupWise.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), strProjectId,
                            strActivityId, strSubjectId, stakeHolderId, appSession.getUserLanguageId(), "CF", form_preview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Performs the same steps as setStudyFormGroupWise, extra log line aside; getFormList picks it
     * when form_question_type is "Section Wise".
     */
    private void setStudyFormSectionWise(List<GroupSectionWiseModel> arrSectionWise,
                                         String strProjectId,
                                         String strActivityId,
                                         String strSubjectId,
                                         String strFormId,
                                         String formName,
                                         int form_preview,
                                         String stakeHolderId,
                                         String locationIds) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable table = new SectionGroupWiseTable(myDatabase);
            table.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strFormId, stakeHolderId);
            table.insertToTable(arrSectionWise, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId,
                    strFormId, stakeHolderId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<HorizontalModel> arr = new ArrayList<>();
        for (int i = 0; i < arrSectionWise.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = arrSectionWise.get(i).groupName;
            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            arr.add(horizontalModel);
        }
        for (int i = 0; i < arr.size(); i++) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String element = gson.toJson(arrSectionWise.get(i).groupSectionQuestionList);
                allDownloadedImageTable.insertToTable(extractUrls(element.toString()), appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (formName.equalsIgnoreCase("Contact Us Form")) {
                    Log.e("Contact Us Form : ", "Section Wise ");
                    //delete and insert contact us form
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                    if (arrSectionWise.get(i).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), strProjectId,
                                strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), "CF",
                                stakeHolderId, arrSectionWise.get(i).sectionId);
                    } else if (arrSectionWise.get(i).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), strProjectId,
                                strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), "CF",
                                stakeHolderId, arrSectionWise.get(i).groupId);
                    }
                    contactInfoFormQuestionAnswerTable.insertToTable(arrSectionWise.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), strProjectId,
                            strActivityId, strSubjectId, stakeHolderId, appSession.getUserLanguageId(), "CF", form_preview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each stakeholder in the list passed in, which shadows the field of the same name, posts
     * a form-list request and stores the forms and any contact-form answers from a 200 response.
     * getServiceResponse returns the body text directly, so each request is waited on in turn; a
     * null body skips that stakeholder, and an exception while handling one response is caught so
     * the loop goes on.
     */
    public void getFormList(String strProjectId, String activityId, String subjectId, String strProjectRoleType, List<StakeHolderListModel> arrStackHolder) {
        if (arrStackHolder.size() > 0) {
            for (int i = 0; i < arrStackHolder.size(); i++) {
                StakeHolderListModel stackHolderInfo = arrStackHolder.get(i);
                FormListRequest formListRequest = new FormListRequest();
                formListRequest.user_id = appSession.getUserId();
                formListRequest.role_id = appSession.getRoleId();
                formListRequest.project_role_type = strProjectRoleType;
                formListRequest.project_id = strProjectId;
                formListRequest.activity_id = activityId;
                formListRequest.subject_id = subjectId;
                formListRequest.stakeholder_id = stackHolderInfo.stackholder_id;
                WebApiConnection webApiConnection = new WebApiConnection(mContext);
                Gson gson = new Gson();
                // The body is the Gson JSON of formListRequest, sent as a POST to the FormListNew
                // endpoint under AppConstant.BASE_URL.
                String finalResult = webApiConnection.getServiceResponse(AppConstant.BASE_URL + "api/Stackholder/FormListNew", gson.toJsonTree(formListRequest).toString(),
                        "POST", false, "");
                if (finalResult != null) {
                    try {
                        Log.e("Response: ", finalResult);
                        ApiResponse apiResponse = new Gson().fromJson(finalResult, ApiResponse.class);
                        // A missing responseCode, or any code other than "200", stores nothing for
                        // this stakeholder.
                        if (apiResponse.responseCode != null) {
                            if (apiResponse.responseCode.equalsIgnoreCase("200")) {
                                //insert forms
                                if (apiResponse.formlist != null && apiResponse.formlist.size() > 0) {
                                    Log.e("Form List: ", new Gson().toJsonTree(apiResponse.formlist).toString());
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                        stakeHolderFormListTable.deleteItems(appSession.getUserId(), stackHolderInfo.stackholder_id);
                                        stakeHolderFormListTable.insertToTable(apiResponse.formlist, appSession.getUserId(), stackHolderInfo.stackholder_id, 1, appSession.getRoleId(), 0);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (apiResponse.contact_us_ans != null) {
                                    // The group and section layouts are stored only when
                                    // questionDetail is also non-empty, even though those paths
                                    // read mainSectionList instead.
                                    if (apiResponse.contact_us_ans.questionDetail != null && apiResponse.contact_us_ans.questionDetail.size() > 0) {
                                        // form_question_type picks the storage layout: "Group
                                        // Wise" and "Section Wise" go through the section tables,
                                        // and any other value stores the flat questionDetail list
                                        // below.
                                        if (apiResponse.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                            setStudyFormGroupWise(apiResponse.contact_us_ans.mainSectionList,
                                                    apiResponse.contact_us_ans.formDetail.project_id,
                                                    apiResponse.contact_us_ans.formDetail.activity,
                                                    apiResponse.contact_us_ans.formDetail.subject,
                                                    apiResponse.contact_us_ans.formDetail.form_id,
                                                    "Contact Us Form",
                                                    apiResponse.contact_us_ans.formDetail.form_preview,
                                                    stackHolderInfo.stackholder_id,
                                                    "");
                                        } else if (apiResponse.contact_us_ans.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                            setStudyFormSectionWise(apiResponse.contact_us_ans.mainSectionList,
                                                    apiResponse.contact_us_ans.formDetail.project_id,
                                                    apiResponse.contact_us_ans.formDetail.activity,
                                                    apiResponse.contact_us_ans.formDetail.subject,
                                                    apiResponse.contact_us_ans.formDetail.form_id,
                                                    "Contact Us Form",
                                                    apiResponse.contact_us_ans.formDetail.form_preview,
                                                    stackHolderInfo.stackholder_id,
                                                    "");
                                        } else {
                                            // Flat layout: the image URLs in questionDetail are
                                            // stored first, then this stakeholder's "CF" answers
                                            // for the form are deleted and inserted afresh.
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                                Gson gson1 = new GsonBuilder().disableHtmlEscaping().create();
                                                String element = gson1.toJson(apiResponse.contact_us_ans.questionDetail);
                                                allDownloadedImageTable.insertToTable(extractUrls(element.toString()), appSession.getUserId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                contactInfoFormQuestionAnswerTable.deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(),
                                                        appSession.getActivityId(), appSession.getSubjectId(), apiResponse.contact_us_ans.formDetail.form_id, appSession.getUserLanguageId(),
                                                        "CF", stackHolderInfo.stackholder_id);
                                                contactInfoFormQuestionAnswerTable.insertToTable(apiResponse.contact_us_ans.questionDetail, appSession.getUserId(),
                                                        appSession.getRoleId(),
                                                        apiResponse.contact_us_ans.formDetail.project_id,
                                                        apiResponse.contact_us_ans.formDetail.activity,
                                                        apiResponse.contact_us_ans.formDetail.subject,
                                                        stackHolderInfo.stackholder_id,
                                                        appSession.getUserLanguageId(),
                                                        "CF",
                                                        apiResponse.contact_us_ans.formDetail.form_preview);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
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
     * Requests completed stakeholders for this project, activity, subject and project role and, on
     * a 200 response, stores them and starts a reload; the refresh spinner is switched off on each
     * reply and on failure.
     */
    private void callApiToGetCompletedData() {
        slRefresh.setRefreshing(true);
        StackHolderListRequest completedRequest = new StackHolderListRequest();
        // Only completed stakeholders are asked for; the rows returned go into
        // CompletedStakeholderListTable, the table every list load here reads.
        completedRequest.stakeholder_status = "completed";
        completedRequest.user_id = appSession.getUserId();
        completedRequest.project_id = strProjectId;
        completedRequest.activity_id = strActivityId;
        completedRequest.project_role_type = appSession.getProjectRoleId();
        completedRequest.subject_id = strSubjectId;
        // Retrofit's enqueue sends the request off the main thread and, on Android, delivers these
        // callbacks on the main thread, so the view calls inside them run on the UI thread.
        ApiExecutor.getApiService(mContext).apiStackHolderList(completedRequest).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                if (response != null) {
                    if (response.body() != null) {
                        // Only responseCode "200" stores anything; any other code falls through to
                        // stopping the spinner.
                        if (response.body().responseCode.equalsIgnoreCase("200")) {
                            if (response.body().stackholderList != null) {
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    CompletedStakeholderListTable table = new CompletedStakeholderListTable(myDatabase);
                                    // Written on the main thread before the background task
                                    // starts, so the reload started below reads these rows.
                                    table.insertToTable(response.body().stackholderList, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The detail writes run in the background; AsyncTask.execute queues
                            // tasks on one serial executor, so the background step of
                            // AsyncTaskGetAllComplted started below waits for this task to finish,
                            // and its onPostExecute then reads the new details.
                            new AsyncTask() {
                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    if (response.body().stackholderList == null) {
                                        return null;
                                    }
                                    for (StakeHolderListModel model : response.body().stackholderList) {
                                        try {
                                            // The cluster name comes from the first area entry;
                                            // rows without areas store an empty cluster name.
                                            if (model.area != null && model.area.size() > 0){
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                //delete old stakeholder detail
                                                PendingStakholderDetailsTable table = new PendingStakholderDetailsTable(myDatabase);
                                                table.deleteItems(model.stackholder_id);
                                                //insert stakeholder detail
                                                table.insertToTable(model.stackholder_detail, model.stackholder_id, model.area.get(0).clusterName);

                                            }else {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                //delete old stakeholder detail
                                                PendingStakholderDetailsTable table = new PendingStakholderDetailsTable(myDatabase);
                                                table.deleteItems(model.stackholder_id);
                                                //insert stakeholder detail
                                                table.insertToTable(model.stackholder_detail, model.stackholder_id, "");

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A second pass over the same rows copies each into
                                    // StakeholderViewDetailTable through setStakeholderDetail.
                                    for (int i = 0; i < response.body().stackholderList.size(); i++) {
                                        setStakeholderDetail(response.body().stackholderList.get(i));
                                    }
                                    return null;
                                }
                            }.execute();
                            slRefresh.setRefreshing(false);
                            new AsyncTaskGetAllComplted().execute();
                        }
                    }
                }
                // Reached for every response, including null bodies and non-200 codes, so the
                // spinner stops after any reply handled this far.
                slRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.printStackTrace();
                slRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves mContext unset, so the fragment has to be hosted by an
        // Activity for the views, dialogs and database calls here to work.
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    @Override
    public void onRefresh() {
        if (CommonUtils.isOnline(mContext)) {
            callApiToGetCompletedData();
        } else {
            CommonUtils.showErrorAlert(mContext, mContext.getResources().getString(R.string.please_check_internet));
        }
    }

    @Override
    public void onResume() {
        // Reloads from the database each time the fragment resumes, so rows written while it was
        // hidden appear on return.
        super.onResume();
        new AsyncTaskGetAllComplted().execute();
    }

    @Override
    public void onClick(View view) {
        // Only tv_sort is handled, and a tap changes nothing while the list is empty.
        switch (view.getId()) {
            case R.id.tv_sort:
                if (arrStackHolder != null && arrStackHolder.size() > 0) {
                    // Flips the static isAscending and the icon together, then reverses the rows
                    // in place: [A, B, C] becomes [C, B, A] without a new query.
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

    /**
     * The background step only pauses for 100 ms; the counting, case-id assignment and list load
     * all happen in onPostExecute on the main thread while progressDialogBack is shown.
     */
    class AsyncTaskGetAllComplted extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                Thread.sleep(100);
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CompletedStakeholderListTable table = new CompletedStakeholderListTable(myDatabase);
                totalRecords = table.getCompletedStakeHoldersCount(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId());
                // maxPage is totalRecords divided by 10, rounded up: 30 rows give 3 pages, 25 rows
                // also give 3, and 0 rows give 0, so scrolling then never queries.
                if ((totalRecords % 10)==0){
                    maxPage=totalRecords/10;
                }else {
                    maxPage=(totalRecords/10)+1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //get case id if not available
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CompletedStakeholderListTable table = new CompletedStakeholderListTable(myDatabase);
                // Stakeholders of this subject that have no case id are given one here, numbered
                // on from the last case id stored for the user and subject in
                // CollectorActivitySubjectTable.
                List<StakeHolderListModel> arrCaseId = table.getStakeholderWithoutCaseId(appSession.getUserId(), strSubjectId);
                if (arrCaseId != null && arrCaseId.size() > 0) {
                    for (StakeHolderListModel list : arrCaseId) {
                        try {
                            String lastCaseId;
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDatabase);
                                // Read again for each stakeholder after the previous pass's
                                // updateLastCaseId, so the numbers continue from one stakeholder
                                // to the next when that update is stored.
                                lastCaseId = collectorActivitySubjectTable.getLastCaseId(appSession.getUserId(), strSubjectId);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failed read counts as no previous case id, which gives case id
                                // "1" below.
                                lastCaseId = "";
                            }
                            try {
                                StakeHolderListModel.StakeHolderCombinationIds ids = new StakeHolderListModel.StakeHolderCombinationIds();
                                if (lastCaseId != null && !lastCaseId.equalsIgnoreCase("")) {
                                    ids.created_on = SomaarthUtils.getCTimeStamp();
                                    ids.user_id = appSession.getUserId();
                                    ids.role_id = appSession.getRoleId();
                                    ids.stakeholder_id = list.stackholder_id;
                                    ids.subject_id = strSubjectId;
                                    // Example: a last case id of " 41 " is trimmed and parsed,
                                    // giving case id "42" and, for user 7 and subject 3,
                                    // combinational id "7-3-42"; a non-numeric value throws
                                    // NumberFormatException, caught below, so that stakeholder
                                    // gets no ids this time.
                                    ids.case_id = String.valueOf(Integer.parseInt(lastCaseId.trim()) + 1);
                                    ids.combinational_id = ids.user_id + "-" + ids.subject_id + "-" + ids.case_id;
                                } else {
                                    ids.created_on = SomaarthUtils.getCTimeStamp();
                                    ids.user_id = appSession.getUserId();
                                    ids.role_id = appSession.getRoleId();
                                    ids.stakeholder_id = list.stackholder_id;
                                    ids.subject_id = strSubjectId;
                                    ids.case_id = "1";
                                    ids.combinational_id = ids.user_id + "-" + ids.subject_id + "-" + ids.case_id;
                                }
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    CollectorActivitySubjectTable collectorActivitySubjectTable1 = new CollectorActivitySubjectTable(myDatabase);
                                    // The counter is advanced first and the ids row is inserted
                                    // next; each sits in its own try, so a failure in one does not
                                    // stop the other.
                                    collectorActivitySubjectTable1.updateLastCaseId(appSession.getUserId(), strSubjectId, ids.case_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeholderIdsTable stakeholderIdsTable = new StakeholderIdsTable(myDatabase);
                                    stakeholderIdsTable.insertToTable(ids);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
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

            //get all stakeholders
            try {
                // The list is rebuilt from a fresh query with the current startRange and endRange
                // rather than appended to.
                arrStackHolder.clear();
                // With the session filter on, rows are loaded into a side list and only those
                // whose last location part matches the selected subdivision are copied, by id when
                // set and otherwise by name; with neither set the list stays empty.
                if(appSession.isFilter()){

                    List<StakeHolderListModel> arrStackHolder1 = new ArrayList<>();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    CompletedStakeholderListTable table = new CompletedStakeholderListTable(myDatabase);

                    if(ascendingdescendingvalue.equals("Ascending")) {

                        arrStackHolder1.addAll(table.getPendingStakeHoldersByAscending(appSession.getUserId(), strProjectId, strActivityId,strSubjectId, appSession.getRoleId(),startRange,endRange));

                    }
                    else {
                        arrStackHolder1.addAll(table.getPendingStakeHoldersByRange(appSession.getUserId(), strProjectId, strActivityId,strSubjectId, appSession.getRoleId(),startRange,endRange));
                    }


                    try {
                        // If reading the cluster details throws, the subdivision fields keep the
                        // values from an earlier run, or null on the first.
                        selectedSubDivisionId = appSession.getClusterDetails().getString("subdivision_id");
                        selectedSubDivisionName = appSession.getClusterDetails().getString("subdivision_name");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (selectedSubDivisionId != null && !selectedSubDivisionId.equalsIgnoreCase("")) {

                        for (int i = 0; i < arrStackHolder1.size(); i++) {
                            if (arrStackHolder1.get(i).locationId != null && !arrStackHolder1.get(i).locationId.equalsIgnoreCase("")) {
                                String[] loc = arrStackHolder1.get(i).locationId.split(",");
                                if (loc != null && loc.length > 0) {
                                    if (selectedSubDivisionId.equalsIgnoreCase(loc[loc.length - 1])) {
                                        arrStackHolder.add(arrStackHolder1.get(i));
                                    }
                                }
                            }
                        }
                    } else if (selectedSubDivisionName != null && !selectedSubDivisionName.equalsIgnoreCase("")) {

                        for (int i = 0; i < arrStackHolder1.size(); i++) {
                            if (arrStackHolder1.get(i).locationName != null && !arrStackHolder1.get(i).locationName.equalsIgnoreCase("")) {
                                String[] loc = arrStackHolder1.get(i).locationName.split(",");
                                if (loc != null && loc.length > 0) {
                                    if (selectedSubDivisionName.equalsIgnoreCase(loc[loc.length - 1])) {
                                        arrStackHolder.add(arrStackHolder1.get(i));
                                    }
                                }
                            }
                        }
                    }

                }
                else {
                    // Filter off: the query rows go straight into arrStackHolder.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    CompletedStakeholderListTable table = new CompletedStakeholderListTable(myDatabase);
                    if(ascendingdescendingvalue.equals("Ascending")) {

                        arrStackHolder.addAll(table.getPendingStakeHoldersByAscending(appSession.getUserId(), strProjectId, strActivityId,strSubjectId, appSession.getRoleId(),startRange,endRange));

                    }
                    else {
                        arrStackHolder.addAll(table.getPendingStakeHoldersByRange(appSession.getUserId(), strProjectId, strActivityId,strSubjectId, appSession.getRoleId(),startRange,endRange));
                    }
                }
                // Only a non-empty load advances page and endRange, as in onLoadMore; on a new
                // fragment the first load moves page from 1 to 2 and endRange from 10 to 20.
                if (arrStackHolder.size() > 0) {
                    page=page+1;
                    endRange=endRange+10;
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

                        // The same header rule as the scroll and search paths: answered details
                        // among the first three positions, one "key : answer" line each.
                        String headerValues = "";
                        for (int j = 0; j < arrStackHolder.get(i).stackholder_detail.size(); j++) {
                            if (arrStackHolder.get(i).stackholder_detail.get(j).question_answer != null
                                    && arrStackHolder.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                if (j < 3) {
                                    headerValues += arrStackHolder.get(i).stackholder_detail.get(j).question_key
                                            + " : " + arrStackHolder.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                                }
                            } else {
                                headerValues += "";
                            }
                            arrStackHolder.get(i).headerValue = headerValues;
                        }
                    }
                }
                // Applied after the headers are built, so a reversed view chosen earlier is kept
                // across reloads.
                if (isAscending) {
                    Collections.reverse(arrStackHolder);
                }
                try {
                    // Posts totalRecords, the count from getCompletedStakeHoldersCount, which
                    // takes no subdivision, on the default EventBus with type "completed"; it is
                    // posted even when the filter shows fewer rows.
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.pendingCount = totalRecords;
                    messageEvent.type = "completed";
                    EventBus.getDefault().post(messageEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // mAdapter may be the search adapter installed by onQueryTextChange, so a search
                // left in the field is run again over the reloaded rows.
                mAdapter.notifyDataSetChanged();
                CommonUtils.runSearchAgain(ivSearchView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Dismissed outside the try, so the dialog closes even when the load throws.
            if (progressDialogBack != null){
                progressDialogBack.dismiss();
            }
        }
    }
}
