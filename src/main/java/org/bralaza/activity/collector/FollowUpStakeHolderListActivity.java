/*
 * Builds and shows today's follow-up list of stakeholders for one project, activity and subject,
 * taken from the intent. Each time the screen resumes, an AsyncTask shows a progress dialog and
 * then calls getFromDB on the main thread. getFromDB clears and rebuilds the follow-up table from
 * generated follow-up rows, gives case ids to stakeholders that have none, and loads their
 * completed and pending records into arrForm, the list the adapter shows. A search box filters
 * arrForm into shownList, which onClickItem uses to map a tapped row back to arrForm before
 * opening the stakeholder view. Logout-timer and EventBus hooks ask the user to re-enter a
 * password after inactivity.
 */
package org.bralaza.activity.collector;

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
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.AlertOkCancelActivity;
import org.bralaza.adapter.common.FollowUpStakeHolderListAdapter;
import org.bralaza.database.CollectorActivitySubjectTable;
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
import org.bralaza.databinding.ActivityFollowupStakeholderBinding;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpStackHolderModal;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class FollowUpStakeHolderListActivity extends AppCompatActivity implements View.OnClickListener, ClickListenerAdapterItem, LogOutTimerUtil.LogOutListener {

    /**
     * Log tag. It is only used when logging the result code value in onActivityResult.
     */
    private static final String TAG = FollowUpStakeHolderListActivity.class.getSimpleName();
    /**
     * Separator appended after each question line in a row's headerValue.
     */
    private static final char CHAR_NEXT_LINE = '\n';
    private Context mContext;
    private AppSession appSession;
    private ActivityFollowupStakeholderBinding binding;
    private FollowUpStakeHolderListAdapter mAdapter;
    /**
     * Subject name from the intent. getIds shows it as the project title, and onClickItem passes
     * it on.
     */
    String subjectname;
    /**
     * Shared writable database handle. Each method reopens it through DbHelper before use if it
     * has been closed.
     */
    private SQLiteDatabase myDatabase;
    private String strProjectId, strActivityId, strSubjectId;
    private String strHouseHoldStatus, strRefusalStatus;
    private String strAreaStatus;
    /**
     * Starts empty and is replaced only by a non-empty "qc_type" extra.
     */
    private String qcType = "";
    private String strFormId;
    private Intent intent;
    /**
     * Passed to the alert screen by onClick. Those buttons only act when it is non-null.
     */
    private String strStakeHolderId;
    private String strTransferOut = "";
    private boolean isFromQC;
    /**
     * Taken from the "is_synced" extra and defaults to 0. It is forwarded unchanged to the alert
     * screens.
     */
    private int isOffline = 0;
    /**
     * Stakeholder ids that have a pending follow-up today. getFromDB clears it, and
     * insertFollowFormList fills it without duplicates. Its size decides whether any rows are
     * loaded.
     */
    private List<String> stakeHolderIds;
    /**
     * Full list backing the adapter. getFromDB clears and refills this same instance in place, so
     * the adapter created in setRecycler sees the new rows after notifyDataSetChanged.
     */
    private List<StakeHolderListModel> arrForm = new ArrayList<>();
    /**
     * The list currently on screen: either arrForm itself or the filtered copy built by the search
     * listener. Positions reported by the adapter index into this list.
     */
    private List<StakeHolderListModel> shownList = arrForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The intent values must be read before getIds writes subjectname to
        // the title. The adapter must exist before onResume triggers getFromDB, which calls
        // mAdapter.notifyDataSetChanged. getFormVersion runs last and replaces the footer login
        // text that getIds set.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_followup_stakeholder);
        mContext = this;
        appSession = new AppSession(this);
        // Registration lets onEventMainThread receive "interact_user" events. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        stakeHolderIds = new ArrayList<>();
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setRecycler();
        setHeader();
        getFormVersion();
    }

    /**
     * Writes the footer line with the user's first name and the stored form version for this user
     * and project. If the version differs from the value saved in preferences under the project id
     * key, "(UPDATE)" is added. Otherwise "(OK)" is added. Any exception is only printed, and the
     * text set by getIds stays.
     */
    private void getFormVersion() {

        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            ProjectFormVersionTable table = new ProjectFormVersionTable(myDatabase);
            String formVersion = table.getFormVersion(appSession.getUserId(), strProjectId);
            if (!CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                String strLastSync = getResources().getString(R.string.logged_in) + " " +
                        appSession.getFirstName() + "\n" + "Form Version: " + formVersion + " (UPDATE)";
                Spannable wordToSpan = new SpannableString(strLastSync);
                // Splits on spaces to find the "(UPDATE)" token. It then strips the parentheses to
                // get "UPDATE" and colors the first occurrence of that word in the full string
                // red.
                String[] arrLastSync = strLastSync.split(" ");
                for (int i = 0; i < arrLastSync.length; i++) {
                    if (arrLastSync[i].equalsIgnoreCase("(UPDATE)")) {
                        String strUpdate = arrLastSync[i].split("\\(")[1];
                        strUpdate = strUpdate.split("\\)")[0];
                        wordToSpan.setSpan(new ForegroundColorSpan(Color.RED), strLastSync.indexOf(strUpdate), strLastSync.indexOf(strUpdate) + strUpdate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(wordToSpan);
            } else {
                binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" + "Form Version: " + formVersion + "(OK)");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the follow-up data and arrForm from the database. Each step has its own try/catch,
     * so a failing step is printed and skipped and the later steps still run with whatever was
     * gathered. At the end, the current search is reapplied and the adapter is refreshed.
     */
    private void getFromDB() {

        stakeHolderIds.clear();
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            //clear the follow-up list before rebuilding it
            FollowUpStackHolderListTable followUpStackHolderListTable = new FollowUpStackHolderListTable(myDatabase);
            // Empties the whole follow-up list table. Rows are then reinserted one at a time by
            // insertFollowFormList for each follow-up still due.
            followUpStackHolderListTable.deleteAllEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<GenerateFollowUpModel> arrGenerateFollowUp = new ArrayList<>();
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
            // Generated follow-ups for this user, project, activity and subject. The first entry's
            // form_id is used below to read the follow-up configuration.
            arrGenerateFollowUp.addAll(generateFollowUpTable.getGenerateFollowUpList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays as an empty model when the list is empty. It is then never read, because the
        // nearest-day step only runs for a non-empty list.
        FollowUpConfigurationModel followUpConfigurationModel = new FollowUpConfigurationModel();
        if (arrGenerateFollowUp.size() > 0) {
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                followUpConfigurationModel = table.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, arrGenerateFollowUp.get(0).form_id);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (followUpConfigurationModel != null && followUpConfigurationModel.nearest_day_calculation != null) {
                if (followUpConfigurationModel.nearest_day_calculation.equalsIgnoreCase("1")) {
                    if (followUpConfigurationModel.minimum_days_for_nearest_cal != null && !followUpConfigurationModel.minimum_days_for_nearest_cal.equalsIgnoreCase("")) {

                        // With nearest-day calculation switched on ("1"), looks ahead day by day
                        // and appends any generated follow-up nearest each date. For example, a
                        // minimum of "3" checks today plus 1, plus 2 and plus 3 days. A
                        // non-numeric value throws here, and that exception is not caught within
                        // this method.
                        for (int i = 1; i <= Integer.parseInt(followUpConfigurationModel.minimum_days_for_nearest_cal); i++) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            GenerateFollowUpModel followUpModel = new GenerateFollowUpTable(myDatabase).getNearestGenerateFollowUp(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, CommonUtils.getAddDayDate(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())), i));
                            if (followUpModel != null)
                                arrGenerateFollowUp.add(followUpModel);
                        }

                    }
                }
            }
        }

        //insert entry in follow_up_list
        for (int i = 0; i < arrGenerateFollowUp.size(); i++) {
            // Only entries whose status and passed fields are both "0" become follow-up rows. As a
            // side effect, each one adds its stakeholder id to stakeHolderIds.
            if (arrGenerateFollowUp.get(i).status.equalsIgnoreCase("0") && arrGenerateFollowUp.get(i).passed.equalsIgnoreCase("0")) {
                insertFollowFormList(arrGenerateFollowUp.get(i));
            }
        }

        //assign a case id to stakeholders that don't have one yet
        try {

            // Stakeholders still without a case id, pending ones first and then completed ones.
            // Each gets the next number after the subject's last case id.
            List<StakeHolderListModel> arrCurrentVisit = new ArrayList<>();
            arrCurrentVisit.addAll(new PendingStakeHolderListTable(mContext).getStakeholderWithoutCaseId(appSession.getUserId(), strSubjectId));
            arrCurrentVisit.addAll(new CompletedStakeholderListTable(mContext).getStakeholderWithoutCaseId(appSession.getUserId(), strSubjectId));

            if (arrCurrentVisit.size() > 0) {
                for (int i = 0; i < arrCurrentVisit.size(); i++) {
                    try {
                        String strCaseId = "";
                        try {
                            // Read again on every pass, after the previous pass stored its new
                            // value. This makes the ids consecutive: with a last id of "7", the
                            // first stakeholder gets 8 and the next reads 8 and gets 9.
                            strCaseId = new CollectorActivitySubjectTable(mContext).getLastCaseId(appSession.getUserId(), strSubjectId);
                        } catch (Exception e) {
                            strCaseId = "";
                            e.printStackTrace();
                        }
                        StakeHolderListModel.StakeHolderCombinationIds combinationIds = new StakeHolderListModel.StakeHolderCombinationIds();
                        if (strCaseId != null && !strCaseId.equalsIgnoreCase("")) {
                            combinationIds.created_on = SomaarthUtils.getCTimeStamp();
                            combinationIds.user_id = appSession.getUserId();
                            combinationIds.role_id = appSession.getRoleId();
                            combinationIds.stakeholder_id = arrCurrentVisit.get(i).stackholder_id;
                            combinationIds.subject_id = strSubjectId;
                            // Increments the stored id numerically. A non-numeric stored value
                            // throws, and the per-item catch skips that stakeholder. The
                            // combinational id joins user, subject and case id with dashes, for
                            // example userId-subjectId-8.
                            combinationIds.case_id = String.valueOf(Integer.parseInt(strCaseId.trim()) + 1);
                            combinationIds.combinational_id = combinationIds.user_id + "-" + strSubjectId + "-" + combinationIds.case_id;
                        } else {
                            combinationIds.created_on = SomaarthUtils.getCTimeStamp();
                            combinationIds.user_id = appSession.getUserId();
                            combinationIds.role_id = appSession.getRoleId();
                            combinationIds.stakeholder_id = arrCurrentVisit.get(i).stackholder_id;
                            combinationIds.subject_id = strSubjectId;
                            // With no stored last case id, numbering starts at 1.
                            combinationIds.case_id = "1";
                            combinationIds.combinational_id = combinationIds.user_id + "-" + strSubjectId + "-" + combinationIds.case_id;
                        }

                        try {
                            // Saves the new number as the subject's last case id so the next
                            // stakeholder continues from it.
                            new CollectorActivitySubjectTable(mContext).updateLastCaseId(appSession.getUserId(), strSubjectId, combinationIds.case_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            new StakeholderIdsTable(mContext).insertToTable(combinationIds);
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

        // Rows are loaded only when at least one follow-up was inserted above. Otherwise arrForm
        // is simply emptied.
        if (stakeHolderIds.size() > 0) {

            arrForm.clear();

            //get the data from completed and pending stakeholder lists
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                CompletedStakeholderListTable table = new CompletedStakeholderListTable(myDatabase);
                // Completed records are added first and pending records after, both limited to the
                // ids in stakeHolderIds.
                arrForm.addAll(table.getCompletedStakeHoldersByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), stakeHolderIds));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                PendingStakeHolderListTable table = new PendingStakeHolderListTable(myDatabase);
                arrForm.addAll(table.getPendingStakeHoldersByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), stakeHolderIds));
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (arrForm.size() > 0) {
                for (int i = 0; i < arrForm.size(); i++) {
                    // Rows without case data get it from the stakeholder id table. The search
                    // filter skips rows whose case data stays null.
                    if (arrForm.get(i).stakeholder_case_data == null) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            StakeholderIdsTable table = new StakeholderIdsTable(myDatabase);
                            arrForm.get(i).stakeholder_case_data = table.getSingleDetails(appSession.getUserId(), arrForm.get(i).stackholder_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    for (GenerateFollowUpModel hh : arrGenerateFollowUp) {
                        // Follow-up dates are copied only from generated entries for this
                        // stakeholder that start on today's formatted date. If several match, the
                        // last one wins.
                        if (arrForm.get(i).stackholder_id.equalsIgnoreCase(hh.stakeholder_id) && hh.start_date.equalsIgnoreCase(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))) {
                            arrForm.get(i).followup_start_date = hh.start_date;
                            arrForm.get(i).followup_end_date = hh.end_date;
                        }
                    }
                    arrForm.get(i).stackholder_detail = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        PendingStakholderDetailsTable table = new PendingStakholderDetailsTable(myDatabase);
                        arrForm.get(i).stackholder_detail.addAll(table.getPendingStakeHoldersDetails(arrForm.get(i).stackholder_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Builds the row header from detail lines that have an answer, as "key :
                    // answer" plus a newline. Only indexes 0 to 2 can contribute, so an empty
                    // answer among the first three is skipped and not replaced by a later one.
                    // headerValue is assigned inside the loop, so a row with no details keeps its
                    // previous value.
                    String headerValue = "";
                    for (int j = 0; j < arrForm.get(i).stackholder_detail.size(); j++) {
                        if (arrForm.get(i).stackholder_detail.get(j).question_answer != null
                                && arrForm.get(i).stackholder_detail.get(j).question_answer.length() > 0) {
                            if (j < 3)
                                headerValue += arrForm.get(i).stackholder_detail.get(j).question_key + " : " + arrForm.get(i).stackholder_detail.get(j).question_answer + CHAR_NEXT_LINE;
                        } else {
                            headerValue += "";
                        }
                        arrForm.get(i).headerValue = headerValue;
                    }

                }
            } else {
                // When neither table returned records for the ids, each id is shown as a bare
                // model carrying only stackholder_id.
                for (String strStakeHolder : stakeHolderIds) {
                    StakeHolderListModel model = new StakeHolderListModel();
                    model.stackholder_id = strStakeHolder;
                    arrForm.add(model);
                }

            }

            try {
                //sort by follow-up end date
                if (arrForm.size() > 0) {
                    // The comparator orders non-empty end dates from latest to earliest, and the
                    // reverse then makes them earliest first. A pair where either date is null, or
                    // the first is empty, compares as equal.
                    Collections.sort(arrForm, new Comparator<StakeHolderListModel>() {
                        public int compare(StakeHolderListModel first, StakeHolderListModel second) {

                            if (second.followup_end_date != null && first.followup_end_date != null && !first.followup_end_date.equalsIgnoreCase("")) {
                                return second.followup_end_date.compareTo(first.followup_end_date);
                            }

                            return 0;

                        }
                    });
                    Collections.reverse(arrForm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            arrForm.clear();
        }

        // Setting the query to empty and back to the saved text fires onQueryTextChange again.
        // This rebuilds the filtered adapter from the refreshed arrForm. Passing false only avoids
        // submitting the query.
        CharSequence query = binding.ivSearchView.getQuery();
        binding.ivSearchView.setQuery("", false);
        binding.ivSearchView.setQuery(query, false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the two status buttons, applies fonts and fills header and footer texts. The buttons
     * are then hidden, so their onClick cases are only reachable if they are shown again.
     */
    private void getIds() {
        binding.tvHousehold.setOnClickListener(this);
        binding.tvRefused.setOnClickListener(this);
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHousehold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvRefused.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(subjectname);

        binding.tvHousehold.setVisibility(View.GONE);
        binding.tvRefused.setVisibility(View.GONE);
        // Lets the search box expand to the full available width.
        binding.ivSearchView.setMaxWidth(Integer.MAX_VALUE);
    }

    /**
     * Copies intent extras into fields, each only when present. The status, qc and transfer extras
     * must also be non-empty. Missing values keep their defaults: null for most strings, and ""
     * for qcType and strTransferOut.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent().getStringExtra("area_form") != null) {
            strAreaStatus = getIntent().getStringExtra("area_form");
        }
        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("subject_name") != null) {
            subjectname = getIntent().getStringExtra("subject_name");
        }
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            qcType = getIntent().getStringExtra("qc_type");
        }
        if (getIntent().getStringExtra("transfer_out") != null && getIntent().getStringExtra("transfer_out").length() > 0) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }
        if (getIntent().getStringExtra("household_status") != null && getIntent().getStringExtra("household_status").length() > 0) {
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }
        if (getIntent().getStringExtra("refusal_status") != null && getIntent().getStringExtra("refusal_status").length() > 0) {
            strRefusalStatus = getIntent().getStringExtra("refusal_status");
        }
        // Defaults are false for "isQCasDC" and 0 for "is_synced" when the extras are absent.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.completed_stakeholder);
        binding.tvProjectName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_blue));
        // The back arrow is hidden, so the iv_back case in onClick only runs if that view is wired
        // elsewhere.
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }

    /**
     * Sets up the list with arrForm and the search box. Filtering replaces the adapter each time,
     * so later notifyDataSetChanged calls go to whichever adapter is current.
     */
    private void setRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        binding.rvForm.setLayoutManager(layoutManager);
        mAdapter = new FollowUpStakeHolderListAdapter(mContext, arrForm, this);
        binding.rvForm.setAdapter(mAdapter);

        binding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // A non-empty query keeps rows whose combinational id, cluster name, stakeholder
                // id or header contains the text as an exact, case-sensitive substring. Rows
                // missing case data, combinational id, header or cluster name are never matched.
                // An empty query shows the full arrForm again.
                if (!s.equalsIgnoreCase("")) {
                    List<StakeHolderListModel> listNewData = new ArrayList<>();

                    for (int i = 0; i < arrForm.size(); i++) {
                        if (arrForm.get(i).stakeholder_case_data != null
                                && arrForm.get(i).stakeholder_case_data.combinational_id != null
                                && arrForm.get(i).headerValue != null
                                && arrForm.get(i).cluster_name != null) {

                            if (s != null && !s.equalsIgnoreCase(""))
                                if (arrForm.get(i).stakeholder_case_data.combinational_id.contains(s)
                                        || arrForm.get(i).cluster_name.contains(s)
                                        || arrForm.get(i).stackholder_id.contains(s)
                                        || arrForm.get(i).headerValue.contains(s)) {
                                    listNewData.add(arrForm.get(i));
                                }
                        }

                    }
                    mAdapter = new FollowUpStakeHolderListAdapter(mContext, listNewData, FollowUpStakeHolderListActivity.this);
                    // shownList is updated together with the adapter so that positions from item
                    // clicks can be mapped back to arrForm.
                    shownList = listNewData;

                } else {
                    mAdapter = new FollowUpStakeHolderListAdapter(mContext, arrForm, FollowUpStakeHolderListActivity.this);
                    shownList = arrForm;
                }
                binding.rvForm.setAdapter(mAdapter);
                // Returning false leaves the default SearchView behavior in place.
                return false;
            }
        });

    }

    /**
     * Receives String events posted on EventBus. Only "interact_user" opens the re-enter-password
     * dialog, with this activity as its listener.
     */
    @Subscribe
    public void onEventMainThread(final String transferred) {
        if (transferred != null) {
            if (transferred.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);
            }
        }
    }

    /**
     * Called by the logout timer. It broadcasts the same "interact_user" action name that
     * onEventMainThread reacts to.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Writes one follow-up row for a generated entry and records its stakeholder id in
     * stakeHolderIds. Existing rows for the same stakeholder and form are deleted first, so
     * calling it twice leaves one row. Form name and question type come from the configuration for
     * the entry's form and fall back to "" when it is missing.
     */
    public void insertFollowFormList(GenerateFollowUpModel followUpModel) {

        FollowUpConfigurationModel followUpConfigurationModel = null;
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
            followUpConfigurationModel = table.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, followUpModel.form_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        new FollowUpStackHolderListTable(mContext).deleteAllExisingEntries(followUpModel.stakeholder_id, followUpModel.form_id);
        FollowUpStackHolderModal modal = new FollowUpStackHolderModal();
        modal.form_id = followUpModel.form_id;
        modal.project_id = strProjectId;
        modal.activity_id = strActivityId;
        modal.subject_id = strSubjectId;
        if (followUpConfigurationModel != null && followUpConfigurationModel.form_name != null)
            modal.form_name = followUpConfigurationModel.form_name;
        else
            modal.form_name = "";
        modal.stackholder_id = followUpModel.stakeholder_id;
        modal.start_date = followUpModel.start_date;
        modal.end_date = followUpModel.end_date;
        modal.generate_id = followUpModel.generateId;
        modal.user_id = appSession.getUserId();
        // The form's start and due dates mirror the follow-up's start and end dates.
        modal.form_start_date = followUpModel.start_date;
        modal.count_no = followUpModel.count_no;
        modal.repeatition_type = "";
        modal.form_due_date = followUpModel.end_date;

        if (followUpConfigurationModel != null && followUpConfigurationModel.form_question_type != null)
            modal.form_question_type = followUpConfigurationModel.form_question_type;
        else
            modal.form_question_type = "";

        modal.is_transfer = "0";
        modal.is_offline = "1";

        // Duplicate and null ids are kept out of the list that getFromDB later uses to select
        // rows.
        if (modal.stackholder_id != null && !stakeHolderIds.contains(modal.stackholder_id)) {
            stakeHolderIds.add(modal.stackholder_id);
        }

        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        FollowUpStackHolderListTable table = new FollowUpStackHolderListTable(myDatabase);
        String status = "inprogress";
        // The insert is outside any try/catch. A failure here propagates to getFromDB's loop,
        // which has no catch around that call.
        table.insertIntoTable(modal, appSession.getUserId(), 1, appSession.getRoleId(), status);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The alert screens are started with request code 6, but the code is not checked. Any OK
        // result only logs its "common_result" value, which defaults to 0.
        if (resultCode == RESULT_OK) {
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Both buttons open the same confirmation screen, differing only in alertType. It
            // opens only when the stakeholder, project, activity and subject ids are all set.
            case R.id.tvHousehold:
                if (strStakeHolderId != null && strProjectId != null && strActivityId != null && strSubjectId != null) {
                    intent = new Intent(mContext, AlertOkCancelActivity.class);
                    intent.putExtra("alertType", "household_lock");
                    intent.putExtra("stakeholder_id", strStakeHolderId);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("activity_id", strActivityId);
                    intent.putExtra("subject_id", strSubjectId);
                    intent.putExtra("form_id", strFormId);
                    intent.putExtra("is_synced", isOffline);
                    startActivityForResult(intent, 6);
                }

                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.tvRefused:
                if (strStakeHolderId != null && strProjectId != null && strActivityId != null && strSubjectId != null) {
                    intent = new Intent(mContext, AlertOkCancelActivity.class);
                    intent.putExtra("alertType", "refusal");
                    intent.putExtra("stakeholder_id", strStakeHolderId);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("activity_id", strActivityId);
                    intent.putExtra("subject_id", strSubjectId);
                    intent.putExtra("form_id", strFormId);
                    intent.putExtra("is_synced", isOffline);
                    startActivityForResult(intent, 6);
                }
                break;

        }
    }

    @Override
    public void onClickItem(View v, int pos) {
        switch (v.getId()) {
            case R.id.tvReject:
                // pos is relative to the list on screen, which may be filtered. indexOf finds the
                // same object in arrForm, and all later reads use the mapped index.
                pos = arrForm.indexOf(shownList.get(pos));

                boolean isAbove = false;
                // Only for project id "28", a stored answer for this stakeholder is read by fixed
                // ids. When it holds a date older than 28 days, is_above is passed as true. Any
                // failure or empty answer leaves it false.
                if (strProjectId.equalsIgnoreCase("28")) {
                    try {
                        String hivDate = "";
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDatabase);
                        hivDate = table.getAnswerByIdStakeHolder(appSession.getUserId(), "2505", "313", arrForm.get(pos).stackholder_id);
                        if (hivDate != null && !hivDate.equalsIgnoreCase("")) {
                            long daysInDifference = 0;
                            // a date whose first part has more than two digits starts with the year
                            if (hivDate.split("-")[0].length() > 2) {
                                daysInDifference = CommonUtils.getDaysBetweenCurrentAndDate(hivDate);
                            } else {
                                daysInDifference = CommonUtils.getDaysBetweenDateAndCurrent(hivDate);
                            }
                            if (daysInDifference > 28) {
                                isAbove = true;
                            } else {
                                isAbove = false;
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
                intent.putExtra("transfer_out", strTransferOut);
                intent.putExtra("subject_name", subjectname);
                intent.putExtra("area_form", strAreaStatus);
                intent.putExtra("household_status", strHouseHoldStatus);
                intent.putExtra("refusal_status", strRefusalStatus);
                intent.putExtra("is_above", isAbove);
                intent.putExtra("action_type", "followup");
                // The stakeholder's uid is the combinational case id, or null when the row has no
                // case data. The form id falls back to the session's form id.
                intent.putExtra("stakeholder_id", arrForm.get(pos).stackholder_id);
                intent.putExtra("uid", arrForm.get(pos).stakeholder_case_data != null ? arrForm.get(pos).stakeholder_case_data.combinational_id : null);
                intent.putExtra("is_synced", arrForm.get(pos).isOffline);
                intent.putExtra("form_id", arrForm.get(pos).form_id != null ? arrForm.get(pos).form_id : appSession.getFormId());
                // Started without a request code, so returning from the view screen produces no
                // onActivityResult. The list is reloaded by onResume instead.
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the cookie and stopping the timer while paused means inactivity is only counted
        // while the screen is visible.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on every resume, including the first one after onCreate, so returning
        // from the stakeholder view shows fresh data.
        AsycLoadData asycLoadData = new AsycLoadData();
        asycLoadData.execute();
        // Stores the resume time as the session cookie and restarts the logout countdown.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event restarts the logout countdown.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows a "Please wait.." dialog, waits about 100 ms off the main thread, then runs getFromDB
     * on the main thread. The dialog is dismissed one second after loading finishes.
     */
    class AsycLoadData extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupted sleep is only printed, and onPostExecute still runs.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            getFromDB();
            // The delay keeps the dialog visible for about a second after the list has been
            // rebuilt.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }, 1000);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created before the background step, so onPostExecute always finds it set when
            // scheduling the dismissal.
            progressDialog = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }
}
