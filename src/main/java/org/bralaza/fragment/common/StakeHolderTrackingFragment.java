/*
 * Shows a list of stakeholders due for tracking follow-up for one project, activity and subject,
 * built from local SQLite tables. Each time the fragment resumes, an AsyncTask reads the active
 * tracking schedule and copies rows marked for viewing into the tracking table. It then gathers
 * the matching completed and pending stakeholders, optionally keeping only those in the session's
 * selected subdivision, and fills in case data, follow-up dates and a short header text. The
 * shared list arrTrackingStakeHolder feeds the adapter, which the search box replaces with
 * filtered copies. Tapping a row opens the stakeholder viewer.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeholderIdsTable;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.events.MessageEvent;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.model.TrackingStakeHolderModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;

/**
 * Implements the swipe-refresh callback, but the list is actually reloaded in onResume through
 * AsyncTaskTracking.
 */
public class StakeHolderTrackingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View view;
    /**
     * The host activity, set in onAttach; it is used as the Context for the database, session and
     * dialogs, and to find the header views that belong to the activity layout.
     */
    private Activity mContext;
    private Intent intent;
    private TextView tvCreate, tvTime, tvLastSync, tvLogin, tvNoDataFound, tvHeader, tvProjectName;
    private String strProjectId;
    private String strActivityId;
    private String strSubjectId;
    private String strTransferOut, strAreaStatus, strHouseHoldStatus, strRefusalStatus;
    private RecyclerView rvSelectStakeHolder;
    private LinearLayoutManager mLayoutManager;
    private StakeHolderFollowUpBaseAdapter mAdapter;
    private ProgressDialog progressDialogBack;
    private SearchView ivSearchView;
    /**
     * arrTrackingStakeHolder is the list handed to the first adapter, so it is cleared and
     * refilled in place and never reassigned; a new list would leave that adapter showing stale
     * data.
     */
    private List<StakeHolderListModel> arrStackHolder = new ArrayList<>(), arrTrackingStakeHolder = new ArrayList<>();
    private SQLiteDatabase myDatabase;
    private static final char CHAR_NEXT_LINE = '\n';
    private AppSession appSession;
    private ImageView ivBack;
    private SwipeRefreshLayout slRefresh;
    /**
     * Stakeholder ids gathered by insertToTracking during one refresh; they drive the by-id
     * lookups in the completed and pending tables. The list is cleared at the start of each
     * refresh.
     */
    private List<String> stakeHolderIds;
    private FrameLayout llProj;
    private String TAG = StakeHolderTrackingFragment.class.getSimpleName();
    /**
     * Kept as fields, so if reading the cluster details fails on a refresh, the values from an
     * earlier refresh stay in force.
     */
    private String selectedSubDivisionId, selectedSubDivisionName;
    private LinearLayout llMainView;
    private LinearLayout llRegis;

    /**
     * The argument keys written here must match the keys read back in onCreate; subjectname is
     * used only for the project-name header.
     */
    public static StakeHolderTrackingFragment newInstance(String strProjectId, String strActivityId, String strSubjectId, String strTransferOut, String strAreaForm, String strHouseHold, String strRefusal,String subjectname) {
        StakeHolderTrackingFragment fragment = new StakeHolderTrackingFragment();
        Bundle bdl = new Bundle();
        bdl.putString("project_id", strProjectId);
        bdl.putString("activity_id", strActivityId);
        bdl.putString("subject_id", strSubjectId);
        bdl.putString("transfer_out", strTransferOut);
        bdl.putString("area_form", strAreaForm);
        bdl.putString("household_status", strHouseHold);
        bdl.putString("refusal_status", strRefusal);
        bdl.putString("subject_name", subjectname);


        fragment.setArguments(bdl);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The older Activity overload and the Context overload below both store the host activity,
        // so mContext is set whichever callback the platform invokes.
        this.mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept, because getIds looks up views in the activity's own
        // layout through mContext.
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    String subjectname;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stakeHolderIds = new ArrayList<>();
        // getArguments() is assumed non-null, so the fragment must be created through newInstance.
        strProjectId = getArguments().getString("project_id");
        strActivityId = getArguments().getString("activity_id");
        strSubjectId = getArguments().getString("subject_id");
        strTransferOut = getArguments().getString("transfer_out");
        strAreaStatus = getArguments().getString("area_form");
        strHouseHoldStatus = getArguments().getString("household_status");
        strRefusalStatus = getArguments().getString("refusal_status");
        subjectname = getArguments().getString("subject_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_select_stakeholder_pending, container, false);

        // The session and the database must exist before getIds runs, because getIds reads the
        // last sync time and user name from the session.
        appSession = new AppSession(mContext);

        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        // Order matters: getIds binds the views that getRecyclerView and getFormVersion use, and
        // getFormVersion overwrites the plain login text set in getIds.
        getIds();
        getRecyclerView();
        llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.solid_pink));
        slRefresh.setOnRefreshListener(this);

        getFormVersion();
        return view;
    }

    /**
     * Shows the logged-in user and the form version. The version stored in the database for this
     * user and project is compared, ignoring case, with the version saved in preferences under the
     * project id. If they match, the line ends in "(OK)"; otherwise it ends in " (UPDATE)" with
     * that word in red.
     */
    private void getFormVersion() {
        try {
            // The database handle is reopened whenever it has been closed, a check repeated before
            // every table access in this class.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            ProjectFormVersionTable versionTable = new ProjectFormVersionTable(myDatabase);

            String strVersionTxt = versionTable.getFormVersion(appSession.getUserId(), strProjectId);
            String strOldVersion = CommonUtils.getPreferencesString(mContext, strProjectId);

            // If the preference lookup returns null, this throws; the catch below then leaves the
            // login text from getIds unchanged.
            if (strOldVersion.equalsIgnoreCase(strVersionTxt)) {
                String str = this.getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + CHAR_NEXT_LINE + "Form Version: " + strVersionTxt + "(OK)";


                tvLogin.setText(str);

            } else {
                String str = this.getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + CHAR_NEXT_LINE + "Form Version: " + strVersionTxt + " (UPDATE)";

                Spannable wordtoSpan = new SpannableString(str);

                // The word to colour is found by splitting on spaces. For the token "(UPDATE)",
                // splitting on "(" gives ["", "UPDATE)"] and splitting the second part on ")"
                // gives ["UPDATE"], so the span covers the first occurrence of "UPDATE" in the
                // full string.
                String[] split = str.split(" ");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] newTextSplit = split[i].split("\\(");
                        String[] textToPaint = newTextSplit[1].split("\\)");

                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf(textToPaint[0]), str.indexOf(textToPaint[0]) + textToPaint[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                tvLogin.setText(wordtoSpan);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void getIds() {
        rvSelectStakeHolder = view.findViewById(R.id.rvSelectStakeHolder);
        tvNoDataFound = view.findViewById(R.id.tvNoDataFound);
        tvCreate = view.findViewById(R.id.tvCreate);
        // These two views are looked up in the activity rather than in the inflated layout, so
        // they exist only if the host activity's layout provides them.
        ivBack = mContext.findViewById(R.id.iv_back);
        tvHeader = mContext.findViewById(R.id.tv_header);
        llMainView = view.findViewById(R.id.llMainView);
        llRegis = view.findViewById(R.id.ll_regis);
        // The registration area and the create button are hidden here, so this screen is
        // read-only.
        llRegis.setVisibility(View.GONE);

        tvCreate.setTypeface(CommonUtils.setFontButton(mContext));
        tvCreate.setVisibility(View.GONE);
        ivSearchView = view.findViewById(R.id.ivSearchView);
        slRefresh = view.findViewById(R.id.slRefresh);

        // Lets the search view take the full width of the toolbar area instead of its default
        // maximum.
        ivSearchView.setMaxWidth(Integer.MAX_VALUE);

        tvTime = view.findViewById(R.id.tvTime);
        tvLastSync = view.findViewById(R.id.tvLastSync);
        tvLogin = view.findViewById(R.id.tvLogin);
        llProj = view.findViewById(R.id.ll_proj);
        tvTime.setText(appSession.getLastSync());

        tvLogin.setText(this.getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());

        tvProjectName = view.findViewById(R.id.tvProjectName);
        tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        tvProjectName.setText(subjectname);

    }

    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        rvSelectStakeHolder.setLayoutManager(mLayoutManager);

        // The first adapter is bound to arrTrackingStakeHolder itself, and the AsyncTask later
        // calls notifyDataSetChanged on it after refilling that list.
        mAdapter = new StakeHolderFollowUpBaseAdapter(mContext, false, arrTrackingStakeHolder, strProjectId, strActivityId, strSubjectId, new ClickListenerAdapterItem() {
            @Override
            public void onClickItem(View view, int pos) {
                // Opens the viewer for the tapped row in "tracking" mode, passing this fragment's
                // ids and status flags along with the row's ids.
                intent = new Intent(mContext, ViewStakeHolderActivity.class);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("uid", arrTrackingStakeHolder.get(pos).stakeholder_case_data.combinational_id);
                intent.putExtra("transfer_out", strTransferOut);
                intent.putExtra("area_form", strAreaStatus);
                intent.putExtra("household_status", strHouseHoldStatus);
                // The subject name comes from the static field on StakeholderBaseActivity, not
                // from the subject_name argument.
                intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
                intent.putExtra("refusal_status", strRefusalStatus);
                intent.putExtra("action_type", "tracking");
                intent.putExtra("stakeholder_id", arrTrackingStakeHolder.get(pos).stackholder_id);
                intent.putExtra("is_synced", arrTrackingStakeHolder.get(pos).isOffline);
                // A row without its own form id falls back to the form id stored in the session.
                intent.putExtra("form_id", arrTrackingStakeHolder.get(pos).form_id != null ? arrTrackingStakeHolder.get(pos).form_id : appSession.getFormId());
                mContext.startActivity(intent);
            }
        });
        rvSelectStakeHolder.setAdapter(mAdapter);

        ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            // Filters on every keystroke. A row is kept if its combinational id, cluster name,
            // stakeholder id or header text contains the query; the match is case-sensitive. The
            // method always returns false.
            @Override
            public boolean onQueryTextChange(String newText) {

                // An empty query takes the else branch, which restores an adapter over the full
                // list.
                if (!newText.equalsIgnoreCase("")) {
                    List<StakeHolderListModel> filterList = new ArrayList<>();

                    for (int i = 0; i < arrTrackingStakeHolder.size(); i++) {

                        if (arrTrackingStakeHolder.get(i).stakeholder_case_data.combinational_id.contains(newText) || arrTrackingStakeHolder.get(i).cluster_name.contains(newText) || arrTrackingStakeHolder.get(i).stackholder_id.contains(newText) || arrTrackingStakeHolder.get(i).headerValue.contains(newText)) {
                            filterList.add(arrTrackingStakeHolder.get(i));
                        }
                    }

                    // A new adapter is built over the filtered copy, so its click positions index
                    // filterList, not arrTrackingStakeHolder. mAdapter now points at this adapter
                    // until the query is cleared.
                    mAdapter = new StakeHolderFollowUpBaseAdapter(mContext, false, filterList, strProjectId, strActivityId, strSubjectId, new ClickListenerAdapterItem() {
                        @Override
                        public void onClickItem(View view, int pos) {
                            intent = new Intent(mContext, ViewStakeHolderActivity.class);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("activity_id", strActivityId);
                            intent.putExtra("subject_id", strSubjectId);
                            intent.putExtra("uid", filterList.get(pos).stakeholder_case_data.combinational_id);
                            intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
                            intent.putExtra("transfer_out", strTransferOut);
                            intent.putExtra("area_form", strAreaStatus);
                            intent.putExtra("household_status", strHouseHoldStatus);
                            intent.putExtra("refusal_status", strRefusalStatus);
                            intent.putExtra("action_type", "tracking");
                            intent.putExtra("stakeholder_id", filterList.get(pos).stackholder_id);
                            intent.putExtra("is_synced", filterList.get(pos).isOffline);
                            intent.putExtra("form_id", filterList.get(pos).form_id != null ? filterList.get(pos).form_id : appSession.getFormId());
                            mContext.startActivity(intent);
                        }
                    });
                    rvSelectStakeHolder.setAdapter(mAdapter);

                    // Hides the no-data message only when some rows matched; otherwise control
                    // falls through to the line that shows it.
                    if (filterList.size() > 0) {
                        tvNoDataFound.setVisibility(View.GONE);
                        return false;
                    }

                } else {
                    mAdapter = new StakeHolderFollowUpBaseAdapter(mContext, false, arrTrackingStakeHolder, strProjectId, strActivityId, strSubjectId, new ClickListenerAdapterItem() {
                        @Override
                        public void onClickItem(View view, int pos) {
                            intent = new Intent(mContext, ViewStakeHolderActivity.class);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("activity_id", strActivityId);
                            intent.putExtra("subject_id", strSubjectId);
                            intent.putExtra("uid", arrTrackingStakeHolder.get(pos).stakeholder_case_data.combinational_id);
                            intent.putExtra("transfer_out", strTransferOut);
                            intent.putExtra("area_form", strAreaStatus);
                            intent.putExtra("household_status", strHouseHoldStatus);
                            intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
                            intent.putExtra("refusal_status", strRefusalStatus);
                            intent.putExtra("action_type", "tracking");
                            intent.putExtra("stakeholder_id", arrTrackingStakeHolder.get(pos).stackholder_id);
                            intent.putExtra("is_synced", arrTrackingStakeHolder.get(pos).isOffline);
                            intent.putExtra("form_id", arrTrackingStakeHolder.get(pos).form_id != null ? arrTrackingStakeHolder.get(pos).form_id : appSession.getFormId());
                            mContext.startActivity(intent);
                        }
                    });
                    rvSelectStakeHolder.setAdapter(mAdapter);

                    // If the full list is empty, control falls through and the no-data message is
                    // shown.
                    if (arrTrackingStakeHolder.size() > 0) {
                        tvNoDataFound.setVisibility(View.GONE);
                        return false;
                    }
                }

                tvNoDataFound.setVisibility(View.VISIBLE);

                return false;
            }
        });
    }

    @Override
    public void onRefresh() {

        // Only stops the swipe spinner; no data is reloaded here.
        slRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from ViewStakeHolderActivity, so the list
        // reflects any changes made there.
        new AsyncTaskTracking().execute();
    }

    /**
     * Reloads the tracking list. doInBackground only sleeps 100 ms, so every database read and
     * write happens in onPostExecute on the main thread while the progress dialog is shown.
     */
    class AsyncTaskTracking extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in a field so that both exit paths of onPostExecute can dismiss
            // it.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... params) {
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
                stakeHolderIds.clear();
                List<GenerateTrackingModel> arrFolloup = new ArrayList<>();

                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    GenerateTrackingTable table = new GenerateTrackingTable(myDatabase);
                    // Only schedule rows with status "active" for this user, project, activity and
                    // subject are read; a failed read leaves arrFolloup empty.
                    arrFolloup.addAll(table.getGenerateTrackingList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, "active"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only rows whose view_status is "1" are copied into the tracking table and add
                // their ids to stakeHolderIds. An exception in insertToTracking jumps to the outer
                // catch and skips the rest of the refresh.
                for (GenerateTrackingModel model : arrFolloup) {
                    if (model.view_status.equalsIgnoreCase("1")) {
                        insertToTracking(model);
                    }
                }

                // With no ids to look up, the list is emptied and a zero count is posted before
                // returning early. That path must dismiss the dialog itself, because the return
                // skips the dismissal at the end.
                if (stakeHolderIds.size() <= 0) {
                    arrTrackingStakeHolder.clear();
                    mAdapter.notifyDataSetChanged();

                    try {
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.pendingCount = arrTrackingStakeHolder.size();
                        messageEvent.type = "Tracking";
                        EventBus.getDefault().post(messageEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (progressDialogBack != null) {
                        progressDialogBack.dismiss();
                    }
                    return;
                }

                arrTrackingStakeHolder.clear();

                // When the session filter is on, candidates go into a temporary list first and
                // only those in the selected subdivision are copied into arrTrackingStakeHolder.
                if (appSession.isFilter()) {

                    List<StakeHolderListModel> arrCompletedHolder = new ArrayList<>();

                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        CompletedStakeholderListTable table = new CompletedStakeholderListTable(myDatabase);
                        arrCompletedHolder.addAll(table.getCompletedStakeHoldersByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), stakeHolderIds));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        PendingStakeHolderListTable table1 = new PendingStakeHolderListTable(myDatabase);
                        // Completed rows come first, then pending rows for the same ids, so one
                        // stakeholder can appear from both tables.
                        arrCompletedHolder.addAll(table1.getPendingStakeHoldersByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), stakeHolderIds));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        selectedSubDivisionId = appSession.getClusterDetails().getString("subdivision_id");
                        selectedSubDivisionName = appSession.getClusterDetails().getString("subdivision_name");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // If both the subdivision id and the subdivision name are empty, the loop is
                    // skipped and nothing is added, so the filtered list stays empty.
                    if ((selectedSubDivisionId != null && !selectedSubDivisionId.equalsIgnoreCase("")) || (selectedSubDivisionName != null && !selectedSubDivisionName.equalsIgnoreCase(""))) {

                        for (int i = 0; i < arrCompletedHolder.size(); i++) {

                            // Missing case data is loaded here, before matching, for each
                            // candidate that lacks it.
                            if (arrCompletedHolder.get(i).stakeholder_case_data == null) {

                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    StakeholderIdsTable stakeholderIdstable = new StakeholderIdsTable(myDatabase);
                                    arrCompletedHolder.get(i).stakeholder_case_data = stakeholderIdstable.getSingleDetails(appSession.getUserId(), arrCompletedHolder.get(i).stackholder_id, strSubjectId);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (selectedSubDivisionId != null && !selectedSubDivisionId.equalsIgnoreCase("")) {
                                if (arrCompletedHolder.get(i).locationId != null && !arrCompletedHolder.get(i).locationId.equalsIgnoreCase("")) {
                                    // The last comma-separated part of locationId is compared with
                                    // the selected subdivision id. For example, "4,17,203" gives
                                    // "203", which matches a selected id of "203", ignoring case.
                                    String[] locationArrP = arrCompletedHolder.get(i).locationId.split(",");
                                    if (locationArrP != null && locationArrP.length > 0) {
                                        String villageid = locationArrP[locationArrP.length - 1];
                                        if (selectedSubDivisionId.equalsIgnoreCase(villageid)) {
                                            arrTrackingStakeHolder.add(arrCompletedHolder.get(i));
                                        }
                                    }
                                }
                            }

                            if (selectedSubDivisionName != null && !selectedSubDivisionName.equalsIgnoreCase("")) {

                                if (arrCompletedHolder.get(i).locationName != null && !arrCompletedHolder.get(i).locationName.equalsIgnoreCase("")) {
                                    String[] locationArrP1 = arrCompletedHolder.get(i).locationName.split(",");
                                    if (locationArrP1 != null && locationArrP1.length > 0) {
                                        String villagename = locationArrP1[locationArrP1.length - 1];
                                        // A row already added by the id match is not added again
                                        // when its location name also matches; the contains check
                                        // relies on the model's equals.
                                        if (selectedSubDivisionName.equalsIgnoreCase(villagename) && !arrTrackingStakeHolder.contains(arrCompletedHolder.get(i))) {
                                            arrTrackingStakeHolder.add(arrCompletedHolder.get(i));
                                        }
                                    }
                                }
                            }

                        }
                    }
                } else {
                    // With the filter off, every completed and pending stakeholder found by id is
                    // shown.
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        CompletedStakeholderListTable table = new CompletedStakeholderListTable(myDatabase);
                        arrTrackingStakeHolder.addAll(table.getCompletedStakeHoldersByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), stakeHolderIds));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        PendingStakeHolderListTable table1 = new PendingStakeHolderListTable(myDatabase);
                        arrTrackingStakeHolder.addAll(table1.getPendingStakeHoldersByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), stakeHolderIds));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (arrTrackingStakeHolder.size() > 0) {
                    for (int i = 0; i < arrTrackingStakeHolder.size(); i++) {

                        // This fills case data that is still missing, including for rows added
                        // without the filter.
                        if (arrTrackingStakeHolder.get(i).stakeholder_case_data == null) {

                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                StakeholderIdsTable stakeholderIdstable = new StakeholderIdsTable(myDatabase);
                                arrTrackingStakeHolder.get(i).stakeholder_case_data = stakeholderIdstable.getSingleDetails(appSession.getUserId(), arrTrackingStakeHolder.get(i).stackholder_id, strSubjectId);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        for (GenerateTrackingModel model : arrFolloup) {
                            if (arrTrackingStakeHolder.get(i).stackholder_id.equalsIgnoreCase(model.stakeholder_id)) {
                                // Follow-up dates are copied only from a schedule row whose start
                                // date equals today's date as formatted by CommonUtils. Rows
                                // scheduled on other days keep whatever follow-up dates they
                                // already had.
                                String currDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));

                                if (model.start_date.equalsIgnoreCase(currDate)) {
                                    arrTrackingStakeHolder.get(i).followup_start_date = model.start_date;
                                    arrTrackingStakeHolder.get(i).followup_end_date = model.end_date;
                                }
                            }
                        }

                        // Details are reloaded from scratch on each refresh, so earlier detail
                        // lists are replaced rather than added to.
                        arrTrackingStakeHolder.get(i).stackholder_detail = new ArrayList<>();

                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PendingStakholderDetailsTable stakholderDetailsTable = new PendingStakholderDetailsTable(myDatabase);
                            arrTrackingStakeHolder.get(i).stackholder_detail.addAll(stakholderDetailsTable.getPendingStakeHoldersDetails(arrTrackingStakeHolder.get(i).stackholder_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String str = "";
                        // The header uses detail rows at indexes 0 to 2 that have a non-empty
                        // answer, one "key : answer" line each. The index counts every row, so
                        // with answers only at indexes 1 and 4, only index 1 appears. If there are
                        // no detail rows, headerValue is not touched.
                        for (int j = 0; j < arrTrackingStakeHolder.get(i).stackholder_detail.size(); j++) {

                            if (arrTrackingStakeHolder.get(i).stackholder_detail.get(j).question_answer != null && arrTrackingStakeHolder.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                                if (j < 3) {
                                    str = str + arrTrackingStakeHolder.get(i).stackholder_detail.get(j).question_key + " : " + arrTrackingStakeHolder.get(i).stackholder_detail.get(j).question_answer + "\n";
                                    arrTrackingStakeHolder.get(i).headerValue = str;
                                }
                            } else {
                                str = str + "";
                                arrTrackingStakeHolder.get(i).headerValue = str;
                            }
                        }
                    }
                    //descending data
                    Collections.sort(arrTrackingStakeHolder, new Comparator<StakeHolderListModel>() {
                        @Override
                        public int compare(StakeHolderListModel obj1, StakeHolderListModel obj2) {
                            // Sorts by stakeholder id as an integer, highest first: "9", "105",
                            // "12" becomes 105, 12, 9. A non-numeric id throws, and the outer
                            // catch then skips the adapter refresh and the count event.
                            Integer id1 = Integer.parseInt(obj1.stackholder_id);
                            Integer id2 = Integer.parseInt(obj2.stackholder_id);
                            return id2.compareTo(id1);
                        }
                    });

                    tvNoDataFound.setVisibility(View.GONE);
                } else {
                    tvNoDataFound.setVisibility(View.VISIBLE);
                }
                // mAdapter may at this point be an adapter the search listener built over a
                // separate filtered list.
                mAdapter.notifyDataSetChanged();
                CommonUtils.runSearchAgain(ivSearchView);

                try {
                    MessageEvent messageEvent = new MessageEvent();
                    // Subscribers receive the number of rows now in the tracking list, tagged with
                    // type "Tracking".
                    messageEvent.pendingCount = arrTrackingStakeHolder.size();
                    messageEvent.type = "Tracking";
                    EventBus.getDefault().post(messageEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after a normal finish or any exception caught by the outer handler, so the
            // dialog is not left open on either path.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }

    /**
     * Builds a tracking record from a schedule row, filling the project, activity and subject from
     * this fragment and both collector_id and role from the session role id. The stakeholder id is
     * recorded before the existence check, so rows that are already stored still appear in the
     * list.
     */
    private void insertToTracking(GenerateTrackingModel model) {
        TrackingStakeHolderModel stakeHolderModel = new TrackingStakeHolderModel();
        stakeHolderModel.stakeholder_id = model.stakeholder_id;
        stakeHolderModel.stakeholder_nid = model.stakeholder_nid;
        stakeHolderModel.collector_id = appSession.getRoleId();
        stakeHolderModel.form_id = model.form_id;
        stakeHolderModel.subject = strSubjectId;
        stakeHolderModel.schedule_date = model.schedule_date;
        stakeHolderModel.submission_date = model.submission_date;
        stakeHolderModel.start_date = model.start_date;
        stakeHolderModel.end_date = model.end_date;
        stakeHolderModel.missed_status = model.missed_status;
        stakeHolderModel.form_status = model.form_status;
        stakeHolderModel.inactive_based_on = model.inactive_based_on;
        stakeHolderModel.created_on = model.created_on;
        stakeHolderModel.project_id = strProjectId;
        stakeHolderModel.role = appSession.getRoleId();
        stakeHolderModel.activity = strActivityId;
        stakeHolderModel.status = model.form_status;
        stakeHolderModel.form_name = model.form_name;
        stakeHolderModel.form_description = model.form_description;
        stakeHolderModel.form_key = model.form_key;
        stakeHolderModel.form_question_type = model.form_question_type;
        stakeHolderModel.form_type = model.form_type;
        stakeHolderModel.project_role_type = model.project_role_type;

        // Null ids are skipped and duplicates are ignored, so each stakeholder is looked up once
        // even if it has several schedule rows.
        if (model.stakeholder_id != null && !stakeHolderIds.contains(model.stakeholder_id)) {
            stakeHolderIds.add(model.stakeholder_id);
        }

        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        TrackingStakeHolderTable table = new TrackingStakeHolderTable(myDatabase);
        // A record counts as existing when this user already has one for the same stakeholder and
        // form; in that case nothing is inserted.
        boolean isAlreadyInserted = table.getAllReady(appSession.getUserId(), model.stakeholder_id, model.form_id);

        if (!isAlreadyInserted) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            TrackingStakeHolderTable table1 = new TrackingStakeHolderTable(myDatabase);
            table1.insertToTable(stakeHolderModel, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId());
        }
    }
}
