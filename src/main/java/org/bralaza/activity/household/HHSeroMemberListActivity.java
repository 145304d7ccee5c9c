/*
 * Shows the members of one household in one of two modes, chosen by the is_from extra: "1" for
 * sero survey and "2" for follow-up. Tapping a member first extends that member's schedule rows in
 * the local SQLite tables, then opens the matching form list. The launch extras fix the project,
 * site, village and household. getFromDB fills hhListingList, which the adapter is built over;
 * each change to it is followed by notifyDataSetChanged. In sero mode a tap passes the
 * secondary-consent checks, extends each sero form one step from HHSeroConfigurationTable, then
 * tests for pending rows. In follow-up mode the generators loop over every follow-up configuration
 * of the project and insert next rows until the current row starts in the future or a rule stops
 * them. Each database step reopens myDatabase first if it has been closed, and most generator
 * steps only log their exceptions.
 */
package org.bralaza.activity.household;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.household.HHMemberListingAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.UserTable;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHFollowUpPlanSettingTable;
import org.bralaza.database.household.HHFollowupConfigurationTable;
import org.bralaza.database.household.HHFollowupStopTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHMemberSecondaryConsentTable;
import org.bralaza.database.household.HHSeroConfigurationTable;
import org.bralaza.database.household.HHSeroFormTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.database.household.SyncSeroFormTable;
import org.bralaza.databinding.ActivityHhSeroListBinding;
import org.bralaza.fragment.household.HHContactInformationFragment;
import org.bralaza.fragment.household.HHMemberConsentSecondaryFragment;
import org.bralaza.model.household.HHFollowStopModel;
import org.bralaza.model.household.HHFollowUpConfigurationModel;
import org.bralaza.model.household.HHFollowUpPlanSettingModel;
import org.bralaza.model.household.HHGenerateFollowUpModel;
import org.bralaza.model.household.HHMemberConsentModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.model.household.HHSeroConfigurationModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.HHListingInterface;

/**
 * One screen with no saved-instance handling: every field below is rebuilt in onCreate from the
 * launching intent and the database, so a recreated activity reloads the same household and mode.
 */
public class HHSeroMemberListActivity extends AppCompatActivity {

    /**
     * Generated binding for activity_hh_sero_list; it holds the search icon, the header views, the
     * household id banner and the recycler view that setUpView and setRecyclerView configure.
     */
    private ActivityHhSeroListBinding mBinding;
    /**
     * Built once in setRecyclerView with the three click callbacks and the mode; getFromDB and
     * onResume only tell it that data changed and never rebuild it.
     */
    private HHMemberListingAdapter mAdapter;
    /**
     * Rows on screen. setRecyclerView creates this list empty, getFromDB clears and refills the
     * same object, and onResume edits row statuses on it directly. Each of them then calls
     * notifyDataSetChanged, so the adapter given this object is expected to read it in place.
     */
    private List<HHMemberListingModel> hhListingList;
    /**
     * Context copied from the launching intent. isFrom selects the mode: "1" for sero and "2" for
     * follow-up. Any other value leaves the header title unset, loads no rows, and ends a tap
     * right after the consent checks.
     */
    private String strProjectId, strSiteId, strVillageId, strHHId, isFrom;
    /**
     * Handle from DbHelper.getInstanceDC, opened writable in onCreate. Before each use the code
     * checks isOpen and fetches a readable or writable handle when it is closed, so a closed
     * handle is replaced at the point of use.
     */
    private SQLiteDatabase myDatabase;
    private Context mContext;
    /**
     * Supplies the user id that keys nearly every query here, and the language id used when
     * reading saved sero answers.
     */
    private AppSession appSession;
    /**
     * roundCountHH of the current user from UserTable, read at the end of onCreate. onResume uses
     * it to choose which sero round to check for pending rows.
     */
    private String round;

    /**
     * The order of steps matters. getIntentData must run before setUpView and getFromDB, because
     * both read isFrom and the household ids. setRecyclerView must run before getFromDB, because
     * getFromDB clears hhListingList and notifies mAdapter, and setRecyclerView creates both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_hh_sero_list);
        mContext = this;
        appSession = new AppSession(this);
        // Opened writable once here; later code fetches a readable or writable handle only when
        // this one is found closed.
        myDatabase = DbHelper.getInstanceDC(this).getWritableDatabase();
        getIntentData();
        setUpView();
        setRecyclerView();
        getFromDB();
        // getFromDB may have replaced the handle if it was closed, so the state is checked again
        // before UserTable is built on it.
        if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(this).getWritableDatabase();
        UserTable utable = new UserTable(myDatabase);
        // Read after the list is filled. onResume always runs after onCreate in the activity
        // lifecycle, so round is set before the first status pass.
        round = utable.getRound(appSession.getUserId()).roundCountHH;
    }

    /**
     * Runs each time the screen comes to the front, for example on return from a form list. Every
     * loaded row for which isPendingDataRound reports false for the chosen round is marked status
     * "7". Rows that still have pending data keep the status getFromDB loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With no rows, nothing is checked and the adapter is not notified.
        if (hhListingList.size() > 0) {
            for (int i = 0; i < hhListingList.size(); i++) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                // Built from mContext, unlike the other HHSeroGenerateTable uses in this class,
                // which take myDatabase.
                HHSeroGenerateTable seroTable = new HHSeroGenerateTable(mContext);
                //Round to check pending data for, second round by default
                String roundNo;
                // Round "1" is never checked. A null, empty or "1" round falls back to "2", so
                // round "3" checks round 3 while round "1" checks round 2.
                if (round != null && !round.equalsIgnoreCase("") && !round.equalsIgnoreCase("1")) {
                    roundNo = round;
                } else {
                    roundNo = "2";
                }
                // The key is user, village, household and member id from the row itself, plus the
                // chosen round. Status "7" set here lasts until getFromDB reloads the rows from
                // the table.
                if (!seroTable.isPendingDataRound(appSession.getUserId(), hhListingList.get(i).getVillageId(), hhListingList.get(i).getHhId(), hhListingList.get(i).getHhIndividualId(), roundNo)) {
                    hhListingList.get(i).setStatus("7");
                }
            }
            // One notify after the loop redraws every changed row at once.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the five launch extras into fields; an extra missing from the intent leaves its field
     * null.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            strProjectId = getIntent().getStringExtra("project_id");
            strSiteId = getIntent().getStringExtra("hh_site_id");
            strVillageId = getIntent().getStringExtra("hh_village_id");
            strHHId = getIntent().getStringExtra("hh_id");
            isFrom = getIntent().getStringExtra("is_from");
        }
    }

    /**
     * Builds a fixed header. The search icon, back arrow and partial-submit link are hidden, the
     * title depends on the mode, and a green banner names the household by its user-defined id
     * rather than the internal strHHId.
     */
    private void setUpView() {
        mBinding.ivSearchView.setVisibility(View.GONE);
        mBinding.llHeader.ivBack.setVisibility(View.GONE);
        mBinding.llHeader.tvPartiallySubmit.setVisibility(View.GONE);
        mBinding.llHeader.tvHeader.setVisibility(View.VISIBLE);
        // Only modes "1" and "2" get a title; for any other value the header view is visible but
        // keeps the layout's text.
        if (isFrom.equalsIgnoreCase("1")) {
            mBinding.llHeader.tvHeader.setText(getString(R.string.hh_sero_member_list));
        } else if (isFrom.equalsIgnoreCase("2")) {
            mBinding.llHeader.tvHeader.setText(getString(R.string.hh_followup_member_list));
        }
        mBinding.tvProjectName.setVisibility(View.VISIBLE);
        mBinding.tvProjectName.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
        mBinding.tvProjectName.setTextColor(ContextCompat.getColor(this, R.color.white));
        // Reopened readable only if closed; onCreate opened it writable just before this runs.
        if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        HHUserDefineHouseholdIdTable hhUserDefineHouseTable = new HHUserDefineHouseholdIdTable(myDatabase);
        // Looks up the user-defined id by user, village and household. The banner shows whatever
        // this returns after the "HHID: " prefix.
        String hhName = hhUserDefineHouseTable.getUserDefineID(appSession.getUserId(), strVillageId, strHHId);
        mBinding.tvProjectName.setText("HHID: " + hhName);
    }

    /**
     * Creates the empty list and the adapter with three callbacks. The row tap (onClickListing)
     * runs consent checks and schedule generation before opening a form list. The view tap
     * (onClickView) opens the member detail screen. The item click opens the contact dialog. The
     * adapter also receives the mode.
     */
    private void setRecyclerView() {
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(this));
        hhListingList = new ArrayList<>();
        // The cast holds because hhListingList was created as an ArrayList on the line above.
        mAdapter = new HHMemberListingAdapter(HHSeroMemberListActivity.this, (ArrayList<HHMemberListingModel>) hhListingList, new HHMemberListingActivity.HHListingInterface() {
            // Row tap. Each path either returns early, after a toast or a dialog, or assigns
            // intent and falls through to the shared extras code at the end, which starts the
            // chosen form list.
            @Override
            public void onClickListing(HHMemberListingModel memberListingModel) {
                // Left unassigned on every early-return path; only paths that reach the extras
                // code below assign it, which the compiler checks.
                Intent intent;
                // Follow-up mode skips the consent checks. It first extends the member's follow-up
                // rows, then opens the follow-up list only if the generate table reports any row.
                if (isFrom.equalsIgnoreCase("2")) {
                    // A generation failure is only logged, so the tap still goes on to the
                    // isGenerated check with whatever rows were written before the exception.
                    try {
                        generateNextFollowUp(memberListingModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                    // The check takes only the user and project, not the tapped member, so any
                    // follow-up row for the project lets the list open.
                    boolean isExist = table.isGenerated(appSession.getUserId(), strProjectId);
                    if (!isExist) {
                        CommonUtils.showToast(mContext, getString(R.string.there_is_no_pending_followup_form), false);
                        return;
                    } else {
                        // The follow-up list receives the ids but not is_from or header_value;
                        // those extras are added for mode "1" only.
                        intent = new Intent(mContext, HHFollowUpFormListActivity.class);
                    }
                } else {
                    //Secondary Consent Condition
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(HHSeroMemberListActivity.this).getReadableDatabase();
                    // Secondary consent gate for every mode other than "2": only a saved consent
                    // whose status text equals the available string lets the tap reach sero
                    // generation.
                    HHMemberSecondaryConsentTable consentTable = new HHMemberSecondaryConsentTable(myDatabase);
                    HHMemberConsentModel consentModel = consentTable.getData(appSession.getUserId(), strVillageId, strHHId, memberListingModel.getHhIndividualId());
                    // Java evaluates && before ||. The dialog opens when a saved consent reads
                    // unavailable_out_home, or whenever the row's own status is "4", whatever the
                    // consent says.
                    if (consentModel != null && consentModel.getStatusHH().equalsIgnoreCase(getString(R.string.unavailable_out_home)) || memberListingModel.getStatus().equalsIgnoreCase("4")) {
                        HHMemberConsentSecondaryFragment secondaryFragment = HHMemberConsentSecondaryFragment.newInstance(strProjectId, strSiteId, strVillageId, strHHId, memberListingModel.getHhIndividualId(), new HHListingInterface() {
                            @Override
                            public void onClickListing(Object obj) {
                                String strOption = (String) obj;
                                // After the dialog calls back, the list is rebuilt from the table
                                // so the row shows the state the dialog left behind.
                                getFromDB();
                            }

                            @Override
                            public void onViewClickListing(Object obj) {
                            }
                        });
                        // The dialog is shown and the tap ends. The form list is reached only by
                        // tapping again once consent is available.
                        secondaryFragment.show(getSupportFragmentManager(), "Member Secondary Consent");
                        return;
                    } else if (consentModel == null || !consentModel.getStatusHH().equalsIgnoreCase(getString(R.string.available))) {
                        HHMemberConsentSecondaryFragment secondaryFragment = HHMemberConsentSecondaryFragment.newInstance(strProjectId, strSiteId, strVillageId, strHHId, memberListingModel.getHhIndividualId(), new HHListingInterface() {
                            @Override
                            public void onClickListing(Object obj) {
                                String strOption = (String) obj;
                                getFromDB();
                            }

                            @Override
                            public void onViewClickListing(Object obj) {
                            }
                        });
                        secondaryFragment.show(getSupportFragmentManager(), "Member Secondary Consent");
                        return;
                    } else {
                        //Check for pending form
                        if (isFrom.equalsIgnoreCase("1")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(HHSeroMemberListActivity.this).getReadableDatabase();
                            // Sero mode: before checking for pending forms, each configured sero
                            // form gets at most one new row for this member, derived from the
                            // member's last row for that form.
                            HHSeroConfigurationTable table = new HHSeroConfigurationTable(myDatabase);
                            List<HHSeroConfigurationModel> formList = table.getAll(appSession.getUserId(), strProjectId);
                            // With no configuration rows nothing is generated, and only the
                            // pending check below decides where the tap goes.
                            if (formList != null && formList.size() > 0) {
                                for (HHSeroConfigurationModel configurationModel : formList) {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(HHSeroMemberListActivity.this).getReadableDatabase();
                                    HHSeroGenerateTable seroTable = new HHSeroGenerateTable(myDatabase);
                                    // Fetches the member's last generated row for this form. A
                                    // member with no earlier row for the form gets nothing here,
                                    // since the new row is derived from the old one.
                                    HHMemberListingModel memberListingModel1 = seroTable.getLastGenerateData(appSession.getUserId(), strVillageId, strHHId, configurationModel.formId, memberListingModel.getHhIndividualId());
                                    if (memberListingModel1 != null) {
                                        // New window: start is getAddDayDate(last start,
                                        // intervalDays) and end is getAddDayDate(start,
                                        // allowDays). For example, intervalDays "30" and allowDays
                                        // "5" give getAddDayDate(last start, 30) and then
                                        // getAddDayDate(that, 5). A blank or non-numeric setting
                                        // makes Integer.parseInt throw here, outside any try.
                                        String startDate = CommonUtils.getAddDayDate(memberListingModel1.getSeroStartDate(), Integer.parseInt(configurationModel.intervalDays));
                                        HHMemberListingModel memberListingData = new HHMemberListingModel();
                                        memberListingData.setHhId(memberListingModel.getHhId());
                                        memberListingData.setHhIndividualId(memberListingModel.getHhIndividualId());
                                        // Each candidate row gets a fresh random id from
                                        // getSeroGeneratedIdRandom; the id is not part of the
                                        // duplicate check below.
                                        memberListingData.setHhGenerateId(CommonUtils.getSeroGeneratedIdRandom(mContext));
                                        memberListingData.setSeroStartDate(startDate);
                                        memberListingData.setFormId(configurationModel.formId);
                                        // Counts run one past the last row's count, so the count
                                        // in the table grows by one per generated window.
                                        memberListingData.setCount(memberListingModel1.getCount() + 1);
                                        memberListingData.setSeroEndDate(CommonUtils.getAddDayDate(startDate, Integer.parseInt(configurationModel.allowDays)));
                                        // A new row starts at status "0", the same status
                                        // getFromDB queries for the list.
                                        memberListingData.setStatus("0");
                                        memberListingData.setHeaderValue(memberListingModel.getHeaderValue());
                                        memberListingData.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                        // Caps the schedule at noOfIteration rows. With
                                        // noOfIteration "3", a last count of 2 yields row 3, and a
                                        // last count of 3 yields nothing more.
                                        if (memberListingModel1.getCount() < Integer.parseInt(configurationModel.noOfIteration)) {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(HHSeroMemberListActivity.this).getWritableDatabase();
                                            HHSeroGenerateTable generateTable = new HHSeroGenerateTable(myDatabase);
                                            // No insert when a row with the same user, household,
                                            // member, form, start date and count already exists. A
                                            // second tap on the same day rebuilds the same start
                                            // and count, finds that row, and adds nothing.
                                            if (!generateTable.isExistByDate(appSession.getUserId(), strHHId, memberListingData.getHhIndividualId(), configurationModel.formId, memberListingData.getSeroStartDate(), memberListingData.getCount())) {
                                                generateTable.insertToTable(memberListingData, appSession.getUserId(), strProjectId, strSiteId, strVillageId, 1);
                                            }
                                        }
                                    }
                                }
                            }
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(HHSeroMemberListActivity.this).getReadableDatabase();
                            HHSeroGenerateTable seroTable = new HHSeroGenerateTable(myDatabase);
                            // isPendingData takes no round, so any pending row for this member
                            // opens the list. onResume, by contrast, tests a single round.
                            boolean isPending = seroTable.isPendingData(appSession.getUserId(), strVillageId, strHHId, memberListingModel.getHhIndividualId());
                            if (isPending) {
                                // Only this path opens the sero form list; the no-pending path
                                // toasts and returns before the extras are built.
                                intent = new Intent(HHSeroMemberListActivity.this, HHSeroFormListActivity.class);
                            } else {
                                // Shows a toast whose text begins "Today, " followed by the
                                // no-pending string, then ends the tap.
                                CommonUtils.showToast(HHSeroMemberListActivity.this, "Today, " + getString(R.string.there_is_no_pending_sero_form), false);
                                return;
                            }
                        } else if (isFrom.equalsIgnoreCase("2")) {
                            try {
                                generateFollowUp(memberListingModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                            HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                            if (!table.isGenerated(appSession.getUserId(), strProjectId)) {
                                CommonUtils.showToast(mContext, getString(R.string.there_is_no_pending_followup_form), false);
                                return;
                            }
                            intent = new Intent(mContext, HHFollowUpFormListActivity.class);
                        } else {
                            // Modes other than "1" and "2" end here after the consent checks,
                            // without opening anything.
                            return;
                        }
                    }
                }

                // FLAG_ACTIVITY_CLEAR_TOP: if the target activity is already in the task, the
                // activities above it are closed and the target is brought to the front instead of
                // being stacked twice.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("hh_site_id", strSiteId);
                intent.putExtra("hh_village_id", strVillageId);
                intent.putExtra("hh_id", strHHId);
                // is_from and header_value go to the sero list only; the follow-up list receives
                // just the ids.
                if (isFrom.equalsIgnoreCase("1")) {
                    intent.putExtra("is_from", isFrom);
                    intent.putExtra("header_value", memberListingModel.getHeaderValue());
                }
                // The key is spelled hh_individual_Id with a capital I; receivers must read the
                // same spelling.
                intent.putExtra("hh_individual_Id", memberListingModel.getHhIndividualId());
                startActivity(intent);
            }

            // Opens the member detail screen. It passes the ids stored on the tapped row,
            // including uid, rather than the activity's own launch extras.
            @Override
            public void onClickView(HHMemberListingModel memberListingModel) {
                Intent intent = new Intent(mContext, HHMemberViewDetailsActivity.class);
                intent.putExtra("project_id", memberListingModel.getProjectId());
                intent.putExtra("hh_id", memberListingModel.getHhId());
                intent.putExtra("hh_individual_Id", memberListingModel.getHhIndividualId());
                intent.putExtra("hh_village_id", memberListingModel.getVillageId());
                intent.putExtra("hh_site_id", memberListingModel.getSiteId());
                intent.putExtra("uid", memberListingModel.getUid());
                startActivity(intent);
            }
        }, new ClickListenerAdapterItem() {
            // Item click: picks the row by adapter position and opens the contact dialog for that
            // member. The dialog's click listener reloads the list so the row reflects what the
            // dialog saved.
            @Override
            public void onClickItem(View v, int position) {
                HHMemberListingModel memberListingModel = hhListingList.get(position);
                HHContactInformationFragment contactInformationFragment = HHContactInformationFragment.newInstance(memberListingModel.getProjectId(), memberListingModel.getSiteId(), memberListingModel.getVillageId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), memberListingModel.getUid(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFromDB();
                    }
                });
                // mContext is this activity, and AppCompatActivity extends FragmentActivity, so
                // the cast holds.
                contactInformationFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "Contact Info");
            }
        }, isFrom);
        mBinding.rvList.setAdapter(mAdapter);
    }

    /**
     * Rebuilds hhListingList in place for the launch household and the current user. Sero mode
     * appends the rows queried with status "0" and then those with "4"; follow-up mode queries "0"
     * only. The combined list is then reversed, so if the "0" query returns A, B and the "4" query
     * returns C, the screen shows C, B, A.
     */
    private void getFromDB() {
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(HHSeroMemberListActivity.this).getWritableDatabase();
        HHMemberListingTable hhtable = new HHMemberListingTable(myDatabase);
        // Cleared rather than replaced, so the adapter keeps the same list object.
        if (hhListingList.size() > 0) hhListingList.clear();
        if (isFrom.equalsIgnoreCase("1")) {
            // Status "0" and status "4" rows come from two separate queries; their order before
            // reversal is all "0" rows, then all "4" rows.
            hhListingList.addAll(hhtable.getAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHId, "0"));
            hhListingList.addAll(hhtable.getAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHId, "4"));
        } else if (isFrom.equalsIgnoreCase("2")) {
            hhListingList.addAll(hhtable.getAllHHFollowupListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHId, "0"));
        }
        try {
            Collections.reverse(hhListingList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Redraws the whole list; any status "7" set earlier by onResume is gone until the next
        // onResume, because rows were reloaded from the table.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the stored answer to the configuration's follow_up_date_question, in the follow-up
     * form rows for this household, member and generate id. It returns an empty string when no
     * question is configured or when the lookup throws. Callers treat an answer containing "-" as
     * a date; generateSingleFollowUp treats one without "-" as a number of days.
     */
    private String getAnswerForFollow(HHFollowUpConfigurationModel configurationModel, String hhId, String hhIndividualId, String generateId) {
        if (configurationModel.follow_up_date_question != null && !configurationModel.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHFollowUpFormTable formTable = new HHFollowUpFormTable(myDatabase);
                return formTable.getAnswerById(appSession.getUserId(), configurationModel.follow_up_date_question, configurationModel.form_id, hhId, hhIndividualId, generateId);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Finds the answer that anchors a follow-up schedule. Only a start_form_type of "Sero Survey
     * Form" is handled; a null configuration, a blank type or any other type returns null. The
     * answer comes from saved sero forms first and synced sero forms second. The returned object
     * always has reference_id set to an empty string, and has answer only when the text is
     * non-empty, so callers test get("answer") for null.
     */
    private JsonObject getAnswerForStart(HHFollowUpConfigurationModel configurationModel, String hhId, String hhIndividualId) {
        JsonObject answerObject = null;
        if (configurationModel != null && configurationModel.start_form_type != null && !configurationModel.start_form_type.equalsIgnoreCase("")) {
            if (configurationModel.start_form_type.equalsIgnoreCase("Sero Survey Form")) {
                String answer;
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHSeroFormTable seroFormTable = new HHSeroFormTable(myDatabase);
                    // Saved forms are matched by user, question, skip form, language, member and
                    // household; the synced lookup below takes no language.
                    answer = seroFormTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), configurationModel.question_id, configurationModel.skip_form_id, appSession.getUserLanguageId(), hhIndividualId, hhId);
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = "";
                }
                //Not found in saved forms, check synced forms
                if (answer.equalsIgnoreCase("")) {
                    // A failure here is only logged, leaving the empty string from the first
                    // lookup or its catch.
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        SyncSeroFormTable syncSeroFormTable = new SyncSeroFormTable(myDatabase);
                        answer = syncSeroFormTable.getAnswerOfQuestionIdStake(appSession.getUserId(), configurationModel.question_id, configurationModel.skip_form_id, hhIndividualId, hhId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A new object is built on every call, so callers may add or change properties
                // without affecting later lookups.
                answerObject = new JsonObject();
                if (!answer.equalsIgnoreCase("")) {
                    // Removes each pair of adjacent double quotes. A stored value made of just two
                    // quote characters becomes empty, yet the property is still added, so callers
                    // can see an answer that is present but empty.
                    answerObject.addProperty("answer", answer.replace("\"\"", ""));
                }
                answerObject.addProperty("reference_id", "");
            }
        }
        return answerObject;
    }

    /**
     * Brings every follow-up configuration of the member's project up to date for this member. Per
     * configuration it reads the stop flag and the current row from HHGenerateFollowUpTable. Not
     * stopped with a row: a loop inserts next rows until the row starts in the future or a rule
     * breaks out. Not stopped without a row: the first row is built from the start answer.
     * Stopped: the stop row gets a reference form and a new chain may start.
     */
    private void generateFollowUp(HHMemberListingModel memberListingModel) {
        // Filled inside a try, so a failing configuration read leaves the list empty and the
        // method writes nothing.
        List<HHFollowUpConfigurationModel> configList = new ArrayList<>();
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDatabase);
            configList.addAll(configurationTable.getAllFollowUpConfigurationData(appSession.getUserId(), memberListingModel.getProjectId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (HHFollowUpConfigurationModel configurationModel : configList) {
            // Stays false when the stop-table lookup throws, so a failed lookup is handled as not
            // stopped.
            boolean stopFollowUp = false;
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHFollowupStopTable stopTable = new HHFollowupStopTable(myDatabase);
                stopFollowUp = stopTable.isStopFollowUp(appSession.getUserId(), memberListingModel.getVillageId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HHGenerateFollowUpModel followUpModel = null;

            if (configurationModel != null) {
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                    // The row the table returns for this form. It is re-read after each insert
                    // below, so the loop condition and the next pass work from the table's current
                    // answer.
                    followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!stopFollowUp) {
                // With an existing row, the while loop catches up on missed follow-ups; each pass
                // inserts and re-reads, or breaks. For example, with Period interval "7" and a row
                // that started 14 days ago, one pass inserts a row dated getAddDayDate(old start,
                // 7). The next pass continues from the re-read row until the current row starts
                // today or later.
                if (followUpModel != null) {
                    //No need to generate for future date
                    while (!CommonUtils.isFutureDate(System.currentTimeMillis(), followUpModel.start_date)) {
                        // Today's date as getDateFormate renders it, compared as text with
                        // start_date to tell a row that starts today from one that started
                        // earlier.
                        String currentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                        // Started before today: generate the next row. A row starting today takes
                        // the else branch further down, which deals only with a window that has
                        // closed.
                        if (!currentDate.equalsIgnoreCase(followUpModel.start_date) && !CommonUtils.isFutureDate(System.currentTimeMillis(), followUpModel.start_date)) {
                            //Start date already passed, generate next follow up
                            if (configurationModel != null) {
                                // Primary configurations stop on a blank count_no or once the
                                // count has reached nooffollowup. With nooffollowup "4", a row
                                // with count 4 ends the chain, and a row with count 3 still allows
                                // count 4.
                                if (configurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                                    if (followUpModel.count_no == null || followUpModel.count_no.equalsIgnoreCase("")) {
                                        break;
                                    }
                                    if (Integer.parseInt(followUpModel.count_no) >= Integer.parseInt(configurationModel.nooffollowup)) {
                                        break;
                                    }
                                    if (configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                        if (CommonUtils.isFutureDate(System.currentTimeMillis(), followUpModel.start_date)) {
                                            break;
                                        }
                                        // Period step: the new start is getAddDayDate(current
                                        // start, interval_type), with an interval of 0 treated as
                                        // 1; the end is derived from allowed_days.
                                        generateSingleFollowUp(memberListingModel, followUpModel, configurationModel, true, 0, false);
                                        if (configurationModel != null) {
                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                                // Re-read so the while condition tests the row just
                                                // written, if the table returns it for this form.
                                                followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                        // Date step for Primary: the next start depends on the
                                        // date answered in the current row's own follow-up form.
                                        // No answer, or one without "-", means no date has been
                                        // given yet, and the chain waits.
                                        String getAnswerByDB = getAnswerForFollow(configurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpModel.generateId);
                                        if (getAnswerByDB == null || getAnswerByDB.equalsIgnoreCase("") || !getAnswerByDB.contains("-")) {
                                            break;
                                        } else if ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).equals(CommonUtils.getCalendar(getAnswerByDB)) || (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).after(CommonUtils.getCalendar(getAnswerByDB))) {
                                            generateSingleFollowUp(memberListingModel, followUpModel, configurationModel, false, Integer.parseInt(configurationModel.allowed_days), false);
                                            if (configurationModel != null) {
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                                    followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            break;
                                        }
                                    } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                                        // Plan step: the next row's offset comes from the plan
                                        // entry whose number follows the current count.
                                        List<HHFollowUpPlanSettingModel> followUpConfigModelList = new ArrayList<>();
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            HHFollowUpPlanSettingTable planSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                            followUpConfigModelList.addAll(planSettingTable.getFollowUpPlanSetting(appSession.getUserId(), configurationModel.form_id));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Remembers the row before the plan pass; the check after
                                        // the for loop breaks the while loop when this pass
                                        // changed nothing.
                                        HHGenerateFollowUpModel planModelBefore = followUpModel;
                                        // Only the plan entry numbered count_no + 1 is used. For a
                                        // current row with count 2, only an entry whose
                                        // follow_up_number is "3" applies.
                                        for (int i = 0; i < followUpConfigModelList.size(); i++)
                                            if (followUpConfigModelList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(followUpModel.count_no) + 1))) {
                                                //Check in table
                                                HHGenerateFollowUpModel existingModel = null;
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                    // The by-date lookup needs the member's follow-up
                                                    // start date. When that date is empty, existingModel
                                                    // stays null and the entry is handled as not yet
                                                    // generated.
                                                    if (!TextUtils.isEmpty(memberListingModel.getFollowupStartDate())) {
                                                        // Looks for a row dated getAddDayDate(member
                                                        // follow-up start, occurance_no_of_days); if one is
                                                        // found, this plan entry is skipped.
                                                        existingModel = generateFollowUpTable.getGenerateFollowUpByDate(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), CommonUtils.getAddDayDate(memberListingModel.getFollowupStartDate(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days)));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (existingModel == null) {
                                                    //Generate model
                                                    HHGenerateFollowUpModel followUpGenerateModel = new HHGenerateFollowUpModel();
                                                    followUpGenerateModel.count_no = String.valueOf(Integer.parseInt(followUpModel.count_no) + 1);
                                                    followUpGenerateModel.status = "0";
                                                    followUpGenerateModel.generateId = "";
                                                    // The start is anchored on the start answer when it
                                                    // has one, otherwise on the member's follow-up start
                                                    // date. Either anchor is offset by the entry's
                                                    // occurance_no_of_days; an entry with "28" gives
                                                    // getAddDayDate(anchor, 28).
                                                    JsonObject getAnswerFromField = getAnswerForStart(configurationModel, followUpModel.household_id, followUpModel.individual_id);
                                                    if (getAnswerFromField != null && getAnswerFromField.get("answer") != null && !getAnswerFromField.get("answer").getAsString().equalsIgnoreCase("")) {
                                                        followUpGenerateModel.start_date = CommonUtils.getAddDayDate(getAnswerFromField.get("answer").getAsString(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                                                    } else {
                                                        //Take start date of last generate
                                                        followUpGenerateModel.start_date = CommonUtils.getAddDayDate(memberListingModel.getFollowupStartDate(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                                                    }
                                                    followUpGenerateModel.site_id = memberListingModel.getSiteId();
                                                    followUpGenerateModel.village_id = memberListingModel.getVillageId();
                                                    followUpGenerateModel.household_id = followUpModel.household_id;
                                                    followUpGenerateModel.individual_id = followUpModel.individual_id;
                                                    followUpGenerateModel.form_id = configurationModel.form_id;
                                                    followUpGenerateModel.reference_form_id = configurationModel.skip_form_id;
                                                    try {
                                                        followUpGenerateModel.reference_question_id = existingModel.reference_question_id;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        followUpGenerateModel.reference_question_id = "";
                                                    }
                                                    followUpGenerateModel.passed = "0";
                                                    // Each plan row's window is its start plus
                                                    // allowed_days, parsed from the configuration text.
                                                    followUpGenerateModel.end_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.allowed_days));

                                                    // Leaves the for loop without inserting when the
                                                    // current row starts in the future. The check after
                                                    // the loop then sees an unchanged row and breaks the
                                                    // while loop as well.
                                                    if (CommonUtils.isFutureDate(System.currentTimeMillis(), followUpModel.start_date)) {
                                                        break;
                                                    }

                                                    try {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                        // The insert is skipped when a row already exists
                                                        // for this household, member, form and start date,
                                                        // so running again on the same day adds nothing.
                                                        boolean isExist = generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id, followUpGenerateModel.start_date);
                                                        if (!isExist) {
                                                            generateFollowUpTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    if (configurationModel != null) {
                                                        try {
                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                                            // Re-read after the insert so a later plan entry in
                                                            // the same for loop is matched against the new
                                                            // count.
                                                            followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                }
                                            }
                                        // Ends the catch-up when this pass changed nothing: the
                                        // same row object came back, or the re-read row starts on
                                        // the same date as before.
                                        if (followUpModel == planModelBefore || TextUtils.equals(followUpModel.start_date, planModelBefore.start_date)) {
                                            break;
                                        }
                                    }
                                } else {
                                    // Non-Primary configurations apply the same nooffollowup cap
                                    // before any step.
                                    if (Integer.parseInt(followUpModel.count_no) >= Integer.parseInt(configurationModel.nooffollowup)) {
                                        break;
                                    }
                                    // Period step for non-Primary configurations, with no separate
                                    // future-date test before generating.
                                    if (configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                        generateSingleFollowUp(memberListingModel, followUpModel, configurationModel, true, 0, false);
                                        if (configurationModel != null) {
                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                                followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                        // Date step for non-Primary configurations reads the
                                        // anchor date from the sero start answer
                                        // (getAnswerForStart), not from the current row's
                                        // follow-up form as the Primary branch does.
                                        JsonObject getAnswerByDB = getAnswerForStart(configurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId());
                                        // Generates when today is on or after the start answer;
                                        // otherwise, or with no answer, the loop ends.
                                        if (getAnswerByDB != null && getAnswerByDB.get("answer") != null && ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).equals(CommonUtils.getCalendar(getAnswerByDB.get("answer").getAsString())) || (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).after(CommonUtils.getCalendar(getAnswerByDB.get("answer").getAsString())))) {
                                            generateSingleFollowUp(memberListingModel, followUpModel, configurationModel, false, Integer.parseInt(configurationModel.allowed_days), false);
                                            if (configurationModel != null) {
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                                    followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            break;
                                        }
                                    } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                                        // Plan step for non-Primary configurations; unlike the
                                        // Primary plan step, it stores the row even when its
                                        // window has already ended, only with a different status.
                                        List<HHFollowUpPlanSettingModel> followUpConfigModelList = new ArrayList<>();
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            HHFollowUpPlanSettingTable planSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                            followUpConfigModelList.addAll(planSettingTable.getFollowUpPlanSetting(appSession.getUserId(), configurationModel.form_id));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        HHGenerateFollowUpModel planModelBefore = followUpModel;
                                        for (int i = 0; i < followUpConfigModelList.size(); i++) {
                                            // Entries are skipped while count_no is blank, so
                                            // Integer.parseInt below is not handed an empty
                                            // string.
                                            if (followUpModel.count_no != null && !followUpModel.count_no.equalsIgnoreCase(""))
                                                if (followUpConfigModelList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(followUpModel.count_no) + 1))) {

                                                    //Check in table
                                                    HHGenerateFollowUpModel existingModel = null;
                                                    try {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                        // Looks for a row already dated getAddDayDate(member
                                                        // follow-up start, occurance_no_of_days); a found
                                                        // row skips this entry.
                                                        existingModel = generateFollowUpTable.getGenerateFollowUpByDate(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), CommonUtils.getAddDayDate(memberListingModel.getFollowupStartDate(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days)));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (existingModel == null) {
                                                        //Generate model
                                                        HHGenerateFollowUpModel followUpGenerateModel = new HHGenerateFollowUpModel();
                                                        followUpGenerateModel.count_no = String.valueOf(Integer.parseInt(followUpModel.count_no) + 1);
                                                        followUpGenerateModel.status = "0";
                                                        // The anchor answer is looked up by the member's
                                                        // household and individual ids.
                                                        JsonObject getAnswerFromField = getAnswerForStart(configurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId());
                                                        if (getAnswerFromField != null && getAnswerFromField.get("answer") != null && !getAnswerFromField.get("answer").getAsString().equalsIgnoreCase("")) {
                                                            followUpGenerateModel.start_date = CommonUtils.getAddDayDate(getAnswerFromField.get("answer").getAsString(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                                                        } else {
                                                            //Take start date of last generate
                                                            followUpGenerateModel.start_date = CommonUtils.getAddDayDate(memberListingModel.getFollowupStartDate(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                                                        }
                                                        followUpGenerateModel.site_id = memberListingModel.getSiteId();
                                                        followUpGenerateModel.village_id = memberListingModel.getVillageId();
                                                        followUpGenerateModel.household_id = followUpModel.household_id;
                                                        followUpGenerateModel.individual_id = followUpModel.individual_id;
                                                        followUpGenerateModel.form_id = configurationModel.form_id;
                                                        followUpGenerateModel.reference_form_id = configurationModel.skip_form_id;
                                                        followUpGenerateModel.passed = "0";
                                                        // End date is start plus allowed_days; it decides
                                                        // the status below.
                                                        followUpGenerateModel.end_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                                        // A window that has not ended is stored with status
                                                        // "0"; one whose end date is already past is stored
                                                        // with status "3". Both paths insert when the date
                                                        // is free and then re-read the current row.
                                                        if (!CommonUtils.isPastDate(System.currentTimeMillis(), followUpGenerateModel.end_date)) {
                                                            //End date is greater than current date
                                                            try {
                                                                if (!myDatabase.isOpen())
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                                boolean isExist = generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id, followUpGenerateModel.start_date);
                                                                if (!isExist) {
                                                                    generateFollowUpTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                                                }

                                                                if (configurationModel != null) {
                                                                    try {
                                                                        if (!myDatabase.isOpen())
                                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                        HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                                                        followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            // Marks the late window "3" before it is written, so
                                                            // it enters the table already closed.
                                                            followUpGenerateModel.status = "3";
                                                            //End date is less than current date
                                                            try {
                                                                if (!myDatabase.isOpen())
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                                boolean isExist = generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id, followUpGenerateModel.start_date);
                                                                if (!isExist) {
                                                                    generateFollowUpTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                                                }

                                                                if (configurationModel != null) {
                                                                    try {
                                                                        if (!myDatabase.isOpen())
                                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                        HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                                                        followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                        }
                                        // Same stop rule as the Primary plan step: no new row
                                        // object and no new start date ends the loop.
                                        if (followUpModel == planModelBefore || TextUtils.equals(followUpModel.start_date, planModelBefore.start_date)) {
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            //Start date is today, generate model for passed and failed condition
                            if (!CommonUtils.isPastDate(System.currentTimeMillis(), followUpModel.end_date)) {
                                break;
                            }
                            // Once the window has closed, a row still at status "0" whose start
                            // isGreaterByToday is handed to passedFollowGenerateBYid, which writes
                            // the next row with passed "1".
                            if (followUpModel.status != null && followUpModel.status.equalsIgnoreCase("0") && CommonUtils.isGreaterByToday(followUpModel.start_date)) {
                                // The member is passed twice, filling both the memberListingModel
                                // and listingModel parameters.
                                passedFollowGenerateBYid(memberListingModel, followUpModel, configurationModel, memberListingModel);
                            }
                        }
                    }
                } else {
                    //First follow up based on start answer
                    JsonObject getAnswer = null;
                    // getAnswerForStart is called twice, once for the null test and once to keep
                    // the result; both calls run the same lookups.
                    if (configurationModel != null && getAnswerForStart(configurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId()) != null) {
                        getAnswer = getAnswerForStart(configurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId());
                    }
                    // With question_id "0" and a Primary hierarchy, an answer that is present but
                    // empty is replaced by the member's follow-up start date, so the first row can
                    // still be dated.
                    if (getAnswer != null && getAnswer.get("answer") != null && getAnswer.get("answer").getAsString().equalsIgnoreCase("") && configurationModel != null && configurationModel.question_id.equalsIgnoreCase("0")) {
                        if (configurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                            try {
                                getAnswer.addProperty("answer", memberListingModel.getFollowupStartDate());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // No first row is created without a non-empty start answer.
                    if (getAnswer != null && getAnswer.get("answer") != null && !getAnswer.get("answer").getAsString().equalsIgnoreCase("")) {
                        if (configurationModel != null && configurationModel.followup_setting_type != null && configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                            if (getAnswer != null && getAnswer.get("answer") != null && !getAnswer.get("answer").getAsString().equalsIgnoreCase("")) {
                                // Period: the first row starts getAddDayDate(answer,
                                // interval_type) days on, with 0 treated as 1.
                                generateFollowUpFirstTime(memberListingModel, configurationModel, getAnswer.get("answer").getAsString());
                            }
                        } else if (configurationModel != null && configurationModel.followup_setting_type != null && configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                            String currentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                            // Date: the first row is created only on the day the answer names; on
                            // any other day this call creates no first row for the member.
                            if (currentDate.equalsIgnoreCase(getAnswer.get("answer").getAsString()) || (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).equals(CommonUtils.getCalendar(getAnswer.get("answer").getAsString()))) {
                                if (getAnswer != null && getAnswer.get("answer") != null && !getAnswer.get("answer").getAsString().equalsIgnoreCase(""))
                                    generateFollowUpFirstTime(memberListingModel, configurationModel, getAnswer.get("answer").getAsString());
                            }
                        } else if (configurationModel != null && configurationModel.followup_setting_type != null && configurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                            // Plan: only plan entry "1" seeds the chain; later entries come from
                            // the catch-up loop on later runs.
                            List<HHFollowUpPlanSettingModel> followUpConfigModelList = new ArrayList<>();
                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                HHFollowUpPlanSettingTable planSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                followUpConfigModelList.addAll(planSettingTable.getFollowUpPlanSetting(appSession.getUserId(), configurationModel.form_id));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < followUpConfigModelList.size(); i++) {
                                // Entry "1" gives the first row count "1" and start
                                // getAddDayDate(answer, occurance_no_of_days); the end adds
                                // allowed_days to that start.
                                if (followUpConfigModelList.get(i).follow_up_number.equalsIgnoreCase("1")) {
                                    //Generate model
                                    HHGenerateFollowUpModel followUpGenerateModel = new HHGenerateFollowUpModel();
                                    followUpGenerateModel.count_no = "1";
                                    followUpGenerateModel.status = "0";
                                    followUpGenerateModel.generateId = "";
                                    followUpGenerateModel.start_date = CommonUtils.getAddDayDate(getAnswer.get("answer").getAsString(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                                    followUpGenerateModel.site_id = memberListingModel.getSiteId();
                                    followUpGenerateModel.village_id = memberListingModel.getVillageId();
                                    followUpGenerateModel.household_id = memberListingModel.getHhId();
                                    followUpGenerateModel.individual_id = memberListingModel.getHhIndividualId();
                                    followUpGenerateModel.form_id = configurationModel.form_id;
                                    followUpGenerateModel.reference_form_id = configurationModel.skip_form_id;
                                    followUpGenerateModel.passed = "0";
                                    followUpGenerateModel.end_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                    // Inserted only when isPastDate does not report the start as
                                    // past, so reaching the screen after that day yields no first
                                    // plan row.
                                    if (!CommonUtils.isPastDate(System.currentTimeMillis(), followUpGenerateModel.start_date)) {
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                            boolean isExist = generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id, followUpGenerateModel.start_date);
                                            if (!isExist) {
                                                generateFollowUpTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                //Follow up is stopped, update reference form of the stop if missing
                HHFollowStopModel stopModel = null;
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHFollowupStopTable stopTable = new HHFollowupStopTable(myDatabase);
                    // Reads the stop row for this form so a missing reference form can be filled
                    // from the current row.
                    stopModel = stopTable.getStopFollowUp(appSession.getUserId(), memberListingModel.getVillageId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A stop row with a null reference form takes the current row's reference form.
                // The update is keyed on household, member and user, not on the form.
                if (stopModel != null && stopModel.reference_form_id == null) {
                    if (followUpModel != null && followUpModel.reference_form_id != null) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        HHFollowupStopTable table = new HHFollowupStopTable(myDatabase);
                        table.updateReferenceFormId(followUpModel.reference_form_id, memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), appSession.getUserId());
                    }
                }
                // A current row tied to a reference form other than this configuration's
                // skip_form_id starts a fresh chain, exactly as the no-row case does. The rows it
                // writes carry skip_form_id as their reference form.
                if (followUpModel != null && followUpModel.reference_form_id != null && !followUpModel.reference_form_id.equalsIgnoreCase("") && !configurationModel.skip_form_id.equalsIgnoreCase(followUpModel.reference_form_id)) {
                    //next Follow UP Based on reference Form Id
                    JsonObject getAnswer = null;
                    if (configurationModel != null && getAnswerForStart(configurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId()) != null) {
                        getAnswer = getAnswerForStart(configurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId());
                    }
                    if (getAnswer != null && getAnswer.get("answer") != null && getAnswer.get("answer").getAsString().equalsIgnoreCase("") && configurationModel != null && configurationModel.question_id.equalsIgnoreCase("0")) {
                        if (configurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                            try {
                                getAnswer.addProperty("answer", memberListingModel.getFollowupStartDate());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (getAnswer != null && getAnswer.get("answer") != null && !getAnswer.get("answer").getAsString().equalsIgnoreCase("")) {
                        if (configurationModel != null && configurationModel.followup_setting_type != null && configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                            if (getAnswer != null && getAnswer.get("answer") != null && !getAnswer.get("answer").getAsString().equalsIgnoreCase("")) {
                                // Period restart: same first-row rule as for a member with no row,
                                // anchored on the start answer.
                                generateFollowUpFirstTime(memberListingModel, configurationModel, getAnswer.get("answer").getAsString());
                            }
                        } else if (configurationModel != null && configurationModel.followup_setting_type != null && configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                            String currentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                            if (currentDate.equalsIgnoreCase(getAnswer.get("answer").getAsString()) || (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).equals(CommonUtils.getCalendar(getAnswer.get("answer").getAsString()))) {
                                if (getAnswer != null && getAnswer.get("answer") != null && !getAnswer.get("answer").getAsString().equalsIgnoreCase(""))
                                    generateFollowUpFirstTime(memberListingModel, configurationModel, getAnswer.get("answer").getAsString());
                            }
                        } else if (configurationModel != null && configurationModel.followup_setting_type != null && configurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                            // Plan restart: only entry "1" is written, with the same not-past rule
                            // as the first-row case.
                            List<HHFollowUpPlanSettingModel> followUpConfigModelList = new ArrayList<>();
                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                HHFollowUpPlanSettingTable planSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                followUpConfigModelList.addAll(planSettingTable.getFollowUpPlanSetting(appSession.getUserId(), configurationModel.form_id));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < followUpConfigModelList.size(); i++) {
                                if (followUpConfigModelList.get(i).follow_up_number.equalsIgnoreCase("1")) {
                                    //Generate model
                                    HHGenerateFollowUpModel followUpGenerateModel = new HHGenerateFollowUpModel();
                                    followUpGenerateModel.count_no = "1";
                                    followUpGenerateModel.status = "0";
                                    followUpGenerateModel.generateId = "";
                                    followUpGenerateModel.start_date = CommonUtils.getAddDayDate(getAnswer.get("answer").getAsString(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                                    followUpGenerateModel.site_id = memberListingModel.getSiteId();
                                    followUpGenerateModel.village_id = memberListingModel.getVillageId();
                                    followUpGenerateModel.household_id = memberListingModel.getHhId();
                                    followUpGenerateModel.individual_id = memberListingModel.getHhIndividualId();
                                    followUpGenerateModel.form_id = configurationModel.form_id;
                                    followUpGenerateModel.reference_form_id = configurationModel.skip_form_id;
                                    followUpGenerateModel.passed = "0";
                                    followUpGenerateModel.end_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                    if (!CommonUtils.isPastDate(System.currentTimeMillis(), followUpGenerateModel.start_date)) {
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                            boolean isExist = generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id, followUpGenerateModel.start_date);
                                            if (!isExist) {
                                                generateFollowUpTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }
                        }
                    }
                } else {
                    //Auto Generate Follow UP
                    if (followUpModel != null && followUpModel.reference_question_id != null && !followUpModel.reference_question_id.equalsIgnoreCase("")) {
                        // Otherwise a chain restarts only when the current row has a reference
                        // question and the start answer's reference_id differs from it.
                        JsonObject getAnswer = null;
                        if (configurationModel != null && getAnswerForStart(configurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId()) != null) {
                            getAnswer = getAnswerForStart(configurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId());
                        }
                        if (getAnswer != null && getAnswer.get("reference_id") != null && !getAnswer.get("reference_id").toString().equalsIgnoreCase("")) {
                            if (!getAnswer.get("reference_id").toString().equalsIgnoreCase(followUpModel.reference_question_id)) {
                                if (getAnswer != null && getAnswer.get("answer") != null && getAnswer.get("answer").getAsString().equalsIgnoreCase("") && configurationModel != null && configurationModel.question_id.equalsIgnoreCase("0")) {
                                    if (configurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                                        try {
                                            getAnswer.addProperty("answer", memberListingModel.getFollowupStartDate());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // From here the restart follows the first-row rules by setting
                                // type: Period and Date through generateFollowUpFirstTime, and
                                // Plan through entry "1".
                                if (getAnswer != null && getAnswer.get("answer") != null && !getAnswer.get("answer").getAsString().equalsIgnoreCase("")) {
                                    if (configurationModel != null && configurationModel.followup_setting_type != null && configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                        if (getAnswer != null && getAnswer.get("answer") != null && !getAnswer.get("answer").getAsString().equalsIgnoreCase("")) {
                                            generateFollowUpFirstTime(memberListingModel, configurationModel, getAnswer.get("answer").getAsString());
                                        }
                                    } else if (configurationModel != null && configurationModel.followup_setting_type != null && configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {

                                        String currentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        if (currentDate.equalsIgnoreCase(getAnswer.get("answer").getAsString()) || (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).equals(CommonUtils.getCalendar(getAnswer.get("answer").getAsString()))) {
                                            if (getAnswer != null && getAnswer.get("answer") != null && !getAnswer.get("answer").getAsString().equalsIgnoreCase(""))
                                                generateFollowUpFirstTime(memberListingModel, configurationModel, getAnswer.get("answer").getAsString());
                                        }
                                    } else if (configurationModel != null && configurationModel.followup_setting_type != null && configurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                                        List<HHFollowUpPlanSettingModel> followUpConfigModelList = new ArrayList<>();
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            HHFollowUpPlanSettingTable planSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                            followUpConfigModelList.addAll(planSettingTable.getFollowUpPlanSetting(appSession.getUserId(), configurationModel.form_id));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Plan restart keyed on the reference question: entry "1"
                                        // only, and not written when its start is already past.
                                        for (int i = 0; i < followUpConfigModelList.size(); i++) {
                                            if (followUpConfigModelList.get(i).follow_up_number.equalsIgnoreCase("1")) {
                                                //Generate model
                                                HHGenerateFollowUpModel followUpGenerateModel = new HHGenerateFollowUpModel();
                                                followUpGenerateModel.count_no = "1";
                                                followUpGenerateModel.status = "0";
                                                followUpGenerateModel.generateId = "";
                                                followUpGenerateModel.start_date = CommonUtils.getAddDayDate(getAnswer.get("answer").getAsString(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                                                followUpGenerateModel.site_id = memberListingModel.getSiteId();
                                                followUpGenerateModel.village_id = memberListingModel.getVillageId();
                                                followUpGenerateModel.household_id = memberListingModel.getHhId();
                                                followUpGenerateModel.individual_id = memberListingModel.getHhIndividualId();
                                                followUpGenerateModel.form_id = configurationModel.form_id;
                                                followUpGenerateModel.reference_form_id = configurationModel.skip_form_id;
                                                followUpGenerateModel.passed = "0";
                                                followUpGenerateModel.end_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                                if (!CommonUtils.isPastDate(System.currentTimeMillis(), followUpGenerateModel.start_date)) {
                                                    try {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                        boolean isExist = generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id, followUpGenerateModel.start_date);
                                                        if (!isExist) {
                                                            generateFollowUpTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                                        }


                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }


                    }
                }
            }
        }
    }

    /**
     * Runs only the catch-up half of generateFollowUp. For each configuration that is not stopped
     * and already has a row, it loops, generating next rows until the row starts in the future or
     * a rule breaks out. It never creates a first row and never touches stop rows, so a member
     * with no row for a form gets none here. The follow-up tap calls it before testing
     * isGenerated.
     */
    private void generateNextFollowUp(HHMemberListingModel memberListingModel) {
        List<HHFollowUpConfigurationModel> configList = new ArrayList<>();
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDatabase);
            // A failing configuration read leaves the list empty, and the method then does
            // nothing.
            configList.addAll(configurationTable.getAllFollowUpConfigurationData(appSession.getUserId(), memberListingModel.getProjectId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (HHFollowUpConfigurationModel configurationModel : configList) {
            boolean stopFollowUp = false;
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHFollowupStopTable stopTable = new HHFollowupStopTable(myDatabase);
                // Defaults to not stopped when the lookup throws, so the configuration is still
                // processed.
                stopFollowUp = stopTable.isStopFollowUp(appSession.getUserId(), memberListingModel.getVillageId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HHGenerateFollowUpModel followUpModel = null;

            if (configurationModel != null) {
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                    followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Stopped configurations and members with no row for the form are passed over
            // entirely.
            if (!stopFollowUp && followUpModel != null) {
                //No need to generate for future date
                while (!CommonUtils.isFutureDate(System.currentTimeMillis(), followUpModel.start_date)) {
                    String currentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                    // Same split as in generateFollowUp: a start before today generates next rows;
                    // a start of today only checks for a closed window.
                    if (!currentDate.equalsIgnoreCase(followUpModel.start_date) && !CommonUtils.isFutureDate(System.currentTimeMillis(), followUpModel.start_date)) {
                        //Start date already passed, generate next follow up
                        if (configurationModel != null) {
                            if (configurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                                if (followUpModel.count_no == null || followUpModel.count_no.equalsIgnoreCase("")) {
                                    break;
                                }
                                // Primary cap: nooffollowup "2" lets a count-1 row produce count 2
                                // and stops at count 2.
                                if (Integer.parseInt(followUpModel.count_no) >= Integer.parseInt(configurationModel.nooffollowup)) {
                                    break;
                                }
                                if (configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                    if (CommonUtils.isFutureDate(System.currentTimeMillis(), followUpModel.start_date)) {
                                        break;
                                    }
                                    // Period: next start is getAddDayDate(current start,
                                    // interval_type), with 0 as 1. For example, interval "0" after
                                    // a row starting on some day gives the following day.
                                    generateSingleFollowUp(memberListingModel, followUpModel, configurationModel, true, 0, false);
                                    if (configurationModel != null) {
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                            followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                    // Date for Primary reads the date from the current row's
                                    // follow-up form, keyed by its generateId; no dated answer
                                    // ends the loop.
                                    String getAnswerByDB = getAnswerForFollow(configurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpModel.generateId);
                                    if (getAnswerByDB == null || getAnswerByDB.equalsIgnoreCase("") || !getAnswerByDB.contains("-")) {
                                        break;
                                    } else if ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).equals(CommonUtils.getCalendar(getAnswerByDB)) || (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).after(CommonUtils.getCalendar(getAnswerByDB))) {
                                        generateSingleFollowUp(memberListingModel, followUpModel, configurationModel, false, Integer.parseInt(configurationModel.allowed_days), false);
                                        if (configurationModel != null) {
                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                                followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                                    List<HHFollowUpPlanSettingModel> followUpConfigModelList = new ArrayList<>();
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        HHFollowUpPlanSettingTable planSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                        followUpConfigModelList.addAll(planSettingTable.getFollowUpPlanSetting(appSession.getUserId(), configurationModel.form_id));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Kept to detect a plan pass that inserted nothing, which
                                    // otherwise would repeat the same work.
                                    HHGenerateFollowUpModel planModelBefore = followUpModel;
                                    // Matches the plan entry numbered one above the current count,
                                    // parsing count_no without a blank check.
                                    for (int i = 0; i < followUpConfigModelList.size(); i++)
                                        if (followUpConfigModelList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(followUpModel.count_no) + 1))) {
                                            //Check in table
                                            HHGenerateFollowUpModel existingModel = null;
                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                // Without a member follow-up start date the
                                                // existing-row lookup is skipped and the entry goes
                                                // on to generation.
                                                if (!TextUtils.isEmpty(memberListingModel.getFollowupStartDate())) {
                                                    existingModel = generateFollowUpTable.getGenerateFollowUpByDate(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), CommonUtils.getAddDayDate(memberListingModel.getFollowupStartDate(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days)));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (existingModel == null) {
                                                //Generate model
                                                HHGenerateFollowUpModel followUpGenerateModel = new HHGenerateFollowUpModel();
                                                followUpGenerateModel.count_no = String.valueOf(Integer.parseInt(followUpModel.count_no) + 1);
                                                followUpGenerateModel.status = "0";
                                                followUpGenerateModel.generateId = "";
                                                // Anchor lookup uses the household and member ids
                                                // stored on the current row.
                                                JsonObject getAnswerFromField = getAnswerForStart(configurationModel, followUpModel.household_id, followUpModel.individual_id);
                                                if (getAnswerFromField != null && getAnswerFromField.get("answer") != null && !getAnswerFromField.get("answer").getAsString().equalsIgnoreCase("")) {
                                                    followUpGenerateModel.start_date = CommonUtils.getAddDayDate(getAnswerFromField.get("answer").getAsString(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                                                } else {
                                                    //Take start date of last generate
                                                    followUpGenerateModel.start_date = CommonUtils.getAddDayDate(memberListingModel.getFollowupStartDate(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                                                }
                                                followUpGenerateModel.site_id = memberListingModel.getSiteId();
                                                followUpGenerateModel.village_id = memberListingModel.getVillageId();
                                                followUpGenerateModel.household_id = followUpModel.household_id;
                                                followUpGenerateModel.individual_id = followUpModel.individual_id;
                                                followUpGenerateModel.form_id = configurationModel.form_id;
                                                followUpGenerateModel.reference_form_id = configurationModel.skip_form_id;
                                                try {
                                                    followUpGenerateModel.reference_question_id = existingModel.reference_question_id;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    followUpGenerateModel.reference_question_id = "";
                                                }
                                                followUpGenerateModel.passed = "0";
                                                followUpGenerateModel.end_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.allowed_days));

                                                // A future start on the current row ends the for
                                                // loop before any insert.
                                                if (CommonUtils.isFutureDate(System.currentTimeMillis(), followUpModel.start_date)) {
                                                    break;
                                                }

                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                    boolean isExist = generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id, followUpGenerateModel.start_date);
                                                    if (!isExist) {
                                                        generateFollowUpTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                if (configurationModel != null) {
                                                    try {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                                        followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }
                                        }
                                    // No new row object and no new start date ends the catch-up
                                    // for this configuration.
                                    if (followUpModel == planModelBefore || TextUtils.equals(followUpModel.start_date, planModelBefore.start_date)) {
                                        break;
                                    }
                                }
                            } else {
                                // Non-Primary chains share the nooffollowup cap before each step.
                                if (Integer.parseInt(followUpModel.count_no) >= Integer.parseInt(configurationModel.nooffollowup)) {
                                    break;
                                }
                                if (configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                    generateSingleFollowUp(memberListingModel, followUpModel, configurationModel, true, 0, false);
                                    if (configurationModel != null) {
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                            followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                    // Date for non-Primary uses the sero start answer as its
                                    // anchor date.
                                    JsonObject getAnswerByDB = getAnswerForStart(configurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId());
                                    if (getAnswerByDB != null && getAnswerByDB.get("answer") != null && ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).equals(CommonUtils.getCalendar(getAnswerByDB.get("answer").getAsString())) || (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).after(CommonUtils.getCalendar(getAnswerByDB.get("answer").getAsString())))) {
                                        generateSingleFollowUp(memberListingModel, followUpModel, configurationModel, false, Integer.parseInt(configurationModel.allowed_days), false);
                                        if (configurationModel != null) {
                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                                followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                                    List<HHFollowUpPlanSettingModel> followUpConfigModelList = new ArrayList<>();
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        HHFollowUpPlanSettingTable planSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                        followUpConfigModelList.addAll(planSettingTable.getFollowUpPlanSetting(appSession.getUserId(), configurationModel.form_id));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    HHGenerateFollowUpModel planModelBefore = followUpModel;
                                    for (int i = 0; i < followUpConfigModelList.size(); i++) {
                                        // Blank counts skip every entry, which leaves the row
                                        // unchanged and triggers the stop check after the loop.
                                        if (followUpModel.count_no != null && !followUpModel.count_no.equalsIgnoreCase(""))
                                            if (followUpConfigModelList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(followUpModel.count_no) + 1))) {

                                                //Check in table
                                                HHGenerateFollowUpModel existingModel = null;
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                    existingModel = generateFollowUpTable.getGenerateFollowUpByDate(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), CommonUtils.getAddDayDate(memberListingModel.getFollowupStartDate(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days)));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (existingModel == null) {
                                                    //Generate model
                                                    HHGenerateFollowUpModel followUpGenerateModel = new HHGenerateFollowUpModel();
                                                    followUpGenerateModel.count_no = String.valueOf(Integer.parseInt(followUpModel.count_no) + 1);
                                                    followUpGenerateModel.status = "0";
                                                    JsonObject getAnswerFromField = getAnswerForStart(configurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId());
                                                    if (getAnswerFromField != null && getAnswerFromField.get("answer") != null && !getAnswerFromField.get("answer").getAsString().equalsIgnoreCase("")) {
                                                        followUpGenerateModel.start_date = CommonUtils.getAddDayDate(getAnswerFromField.get("answer").getAsString(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                                                    } else {
                                                        //Take start date of last generate
                                                        followUpGenerateModel.start_date = CommonUtils.getAddDayDate(memberListingModel.getFollowupStartDate(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                                                    }
                                                    followUpGenerateModel.site_id = memberListingModel.getSiteId();
                                                    followUpGenerateModel.village_id = memberListingModel.getVillageId();
                                                    followUpGenerateModel.household_id = followUpModel.household_id;
                                                    followUpGenerateModel.individual_id = followUpModel.individual_id;
                                                    followUpGenerateModel.form_id = configurationModel.form_id;
                                                    followUpGenerateModel.reference_form_id = configurationModel.skip_form_id;
                                                    followUpGenerateModel.passed = "0";
                                                    followUpGenerateModel.end_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                                    // Open window: status "0"; closed window: status
                                                    // "3". Both are inserted when their date is free.
                                                    if (!CommonUtils.isPastDate(System.currentTimeMillis(), followUpGenerateModel.end_date)) {
                                                        //End date is greater than current date
                                                        try {
                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                            boolean isExist = generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id, followUpGenerateModel.start_date);
                                                            if (!isExist) {
                                                                generateFollowUpTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                                            }

                                                            if (configurationModel != null) {
                                                                try {
                                                                    if (!myDatabase.isOpen())
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                                                    followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // A window already over on arrival is recorded as
                                                        // status "3" rather than skipped.
                                                        followUpGenerateModel.status = "3";
                                                        //End date is less than current date
                                                        try {
                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                            boolean isExist = generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id, followUpGenerateModel.start_date);
                                                            if (!isExist) {
                                                                generateFollowUpTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                                            }

                                                            if (configurationModel != null) {
                                                                try {
                                                                    if (!myDatabase.isOpen())
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                                                    followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                    }
                                    // Breaks when no new row was produced in this plan pass.
                                    if (followUpModel == planModelBefore || TextUtils.equals(followUpModel.start_date, planModelBefore.start_date)) {
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        //Start date is today, generate model for passed and failed condition
                        if (!CommonUtils.isPastDate(System.currentTimeMillis(), followUpModel.end_date)) {
                            break;
                        }
                        // After the current window has closed, a row still at status "0" whose
                        // start isGreaterByToday gets a passed follow-up written after it.
                        if (followUpModel.status != null && followUpModel.status.equalsIgnoreCase("0") && CommonUtils.isGreaterByToday(followUpModel.start_date)) {
                            passedFollowGenerateBYid(memberListingModel, followUpModel, configurationModel, memberListingModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the follow-up after a row whose window has closed, marked passed "1". Period and Date
     * delegate to generateSingleFollowUp with isPassed true; Date does so only when today is on or
     * after the start answer. Plan builds the entry numbered count_no + 1 itself. Both call sites
     * pass the same member as memberListingModel and listingModel, so their ids agree.
     */
    private void passedFollowGenerateBYid(HHMemberListingModel memberListingModel, HHGenerateFollowUpModel followUpModel, HHFollowUpConfigurationModel configurationModel, HHMemberListingModel listingModel) {

        if (configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            // Period passed step: generateSingleFollowUp writes it only if the computed start is
            // already past.
            generateSingleFollowUp(memberListingModel, followUpModel, configurationModel, true, 0, true);
        } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            JsonObject getAnswerByDB = getAnswerForStart(configurationModel, listingModel.getHhId(), listingModel.getHhIndividualId());
            if (getAnswerByDB != null && getAnswerByDB.get("answer") != null && ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).equals(CommonUtils.getCalendar(getAnswerByDB.get("answer").getAsString())) || (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).after(CommonUtils.getCalendar(getAnswerByDB.get("answer").getAsString())))) {
                generateSingleFollowUp(memberListingModel, followUpModel, configurationModel, false, Integer.parseInt(configurationModel.allowed_days), true);
            }
        } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
            List<HHFollowUpPlanSettingModel> followUpConfigModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHFollowUpPlanSettingTable planSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                followUpConfigModelList.addAll(planSettingTable.getFollowUpPlanSetting(appSession.getUserId(), configurationModel.form_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < followUpConfigModelList.size(); i++) {
                // Uses the entry whose follow_up_number is one above the current count, for
                // example "4" after count 3.
                if (followUpConfigModelList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(followUpModel.count_no) + 1))) {
                    //Check in table
                    HHGenerateFollowUpModel existingModel = null;
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                        // An existing row dated getAddDayDate(member follow-up start,
                        // occurance_no_of_days) means this entry is already in the table.
                        existingModel = generateFollowUpTable.getGenerateFollowUpByDate(appSession.getUserId(), listingModel.getProjectId(), listingModel.getHhId(), listingModel.getHhIndividualId(), CommonUtils.getAddDayDate(listingModel.getFollowupStartDate(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (existingModel == null) {
                        //Generate model
                        HHGenerateFollowUpModel followUpGenerateModel = new HHGenerateFollowUpModel();
                        followUpGenerateModel.count_no = String.valueOf(Integer.parseInt(followUpModel.count_no) + 1);
                        followUpGenerateModel.status = "0";
                        followUpGenerateModel.generateId = "";
                        JsonObject getAnswerFromField = getAnswerForStart(configurationModel, listingModel.getHhId(), listingModel.getHhIndividualId());
                        if (getAnswerFromField != null && getAnswerFromField.get("answer") != null && !getAnswerFromField.get("answer").getAsString().equalsIgnoreCase("")) {
                            followUpGenerateModel.start_date = CommonUtils.getAddDayDate(getAnswerFromField.get("answer").getAsString(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                        } else {
                            // With neither a start answer nor a member follow-up start date,
                            // start_date stays null and the insert guard below skips the entry.
                            if (listingModel.getFollowupStartDate() != null && !listingModel.getFollowupStartDate().equalsIgnoreCase("")) {
                                followUpGenerateModel.start_date = CommonUtils.getAddDayDate(listingModel.getFollowupStartDate(), Integer.parseInt(followUpConfigModelList.get(i).occurance_no_of_days));
                            }
                        }

                        followUpGenerateModel.site_id = memberListingModel.getSiteId();
                        followUpGenerateModel.village_id = memberListingModel.getVillageId();
                        followUpGenerateModel.household_id = followUpModel.household_id;
                        followUpGenerateModel.individual_id = followUpModel.individual_id;
                        followUpGenerateModel.form_id = configurationModel.form_id;
                        followUpGenerateModel.reference_form_id = configurationModel.skip_form_id;
                        // getAnswerForStart always adds reference_id to a non-null result;
                        // toString() gives that element's JSON text, quotes included.
                        followUpGenerateModel.reference_question_id = getAnswerFromField != null && getAnswerFromField.get("reference_id") != null ? getAnswerFromField.get("reference_id").toString() : "";
                        // passed "1" marks this row as generated after a closed window, unlike the
                        // "0" rows from the catch-up loop.
                        followUpGenerateModel.passed = "1";
                        followUpGenerateModel.end_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                        // Only a dated entry is written, and only if no row already exists for the
                        // household, member, form and start date.
                        if (followUpGenerateModel.start_date != null && !followUpGenerateModel.start_date.equalsIgnoreCase("")) {
                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                boolean isExist = generateFollowUpTable.isAlreadyExistByDate(listingModel.getHhId(), listingModel.getHhIndividualId(), configurationModel.form_id, followUpGenerateModel.start_date);
                                if (!isExist) {
                                    generateFollowUpTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                }

                                if (configurationModel != null) {
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        HHGenerateFollowUpTable table = new HHGenerateFollowUpTable(myDatabase);
                                        // The re-read goes into this method's parameter and is not
                                        // returned, so the caller's followUpModel is unchanged.
                                        followUpModel = table.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
    }


    /**
     * Inserts the first row (count_no "1") of a Period or Date chain from a start date. Period
     * shifts the date through getAddDayDate by interval_type, using 1 when the interval is 0; Date
     * keeps the date as given. The end is getAddDayDate(start, allowed_days), so interval "7" and
     * allowed "3" give getAddDayDate(answer, 7) and getAddDayDate(that, 3). The row is written
     * only if none exists for the household, member, form and start date.
     */
    public void generateFollowUpFirstTime(HHMemberListingModel memberListingModel, HHFollowUpConfigurationModel configurationModel, String startDate) {
        HHGenerateFollowUpModel followUpGenerateModel = new HHGenerateFollowUpModel();
        followUpGenerateModel.count_no = "1";
        followUpGenerateModel.status = "0";
        followUpGenerateModel.generateId = "";
        followUpGenerateModel.start_date = startDate;
        followUpGenerateModel.site_id = memberListingModel.getSiteId();
        followUpGenerateModel.village_id = memberListingModel.getVillageId();
        followUpGenerateModel.household_id = memberListingModel.getHhId();
        followUpGenerateModel.individual_id = memberListingModel.getHhIndividualId();
        followUpGenerateModel.form_id = configurationModel.form_id;
        followUpGenerateModel.reference_form_id = configurationModel.skip_form_id;
        followUpGenerateModel.passed = "0";
        if (configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            // A blank interval_type leaves the start on the given date.
            if (configurationModel.interval_type != null && !configurationModel.interval_type.equalsIgnoreCase("")) {
                // Spaces around the interval are trimmed before parsing; other non-digit text
                // makes parseInt throw, and this method does not catch it.
                if (Integer.parseInt(configurationModel.interval_type.trim()) == 0) {
                    followUpGenerateModel.start_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, 1);
                } else {
                    followUpGenerateModel.start_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.interval_type.trim()));
                }
            }
        } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {

        }
        // allowed_days is parsed outside the try, so a non-numeric value throws before any insert.
        followUpGenerateModel.end_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.allowed_days));
        //Generate follow Up
        if (followUpGenerateModel.start_date != null && !followUpGenerateModel.start_date.equalsIgnoreCase("")) {
            //Shift to table
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHGenerateFollowUpTable generateTable = new HHGenerateFollowUpTable(myDatabase);
                // Duplicate guard by date, so a second call for the same start adds nothing.
                boolean isExist = generateTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), configurationModel.form_id, followUpGenerateModel.start_date);
                if (!isExist) {
                    generateTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the row after followUpModel (count + 1) and inserts it unless one exists for the same
     * household, member, form and start date. Period with isPeriod adds interval_type to the
     * previous start, with 0 as 1. Date uses the follow-up form answer: as a date when it contains
     * "-", otherwise as a day offset from the previous start. Any other case starts today. With
     * isPassed the row is written only when its start is past; other rows are written whatever the
     * date.
     */
    private void generateSingleFollowUp(HHMemberListingModel memberListingModel, HHGenerateFollowUpModel followUpModel, HHFollowUpConfigurationModel configurationModel, boolean isPeriod, int countDay, boolean isPassed) {
        //Generate model
        HHGenerateFollowUpModel followUpGenerateModel = new HHGenerateFollowUpModel();
        // count_no must parse as an integer; after count "2" the new row gets "3".
        followUpGenerateModel.count_no = String.valueOf(Integer.parseInt(followUpModel.count_no) + 1);
        followUpGenerateModel.status = "0";
        followUpGenerateModel.generateId = "";
        if (isPeriod && configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            // interval_type "0" is treated as 1; "14" gives getAddDayDate(previous start, 14).
            if (Integer.parseInt(configurationModel.interval_type) == 0) {
                followUpGenerateModel.start_date = CommonUtils.getAddDayDate(followUpModel.start_date, 1);
            } else {
                followUpGenerateModel.start_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(configurationModel.interval_type));
            }
        } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            // The answer is read from the previous row's follow-up form, keyed by its generateId.
            String getAnswerByDB = getAnswerForFollow(configurationModel, followUpModel.household_id, followUpModel.individual_id, followUpModel.generateId);
            if (getAnswerByDB != null && !getAnswerByDB.equalsIgnoreCase("")) {
                // An answer without "-" is read as a number of days: "10" yields
                // getAddDayDate(previous start, 10). A non-numeric answer makes parseInt throw.
                if (!getAnswerByDB.contains("-")) {
                    getAnswerByDB = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(getAnswerByDB));
                }
                followUpGenerateModel.start_date = getAnswerByDB;
            }
        } else {
            // Reached for Plan, and for Period when isPeriod is false: the new row starts today.
            String currentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
            followUpGenerateModel.start_date = currentDate;
        }
        followUpGenerateModel.site_id = memberListingModel.getSiteId();
        followUpGenerateModel.village_id = memberListingModel.getVillageId();
        followUpGenerateModel.household_id = followUpModel.household_id;
        followUpGenerateModel.individual_id = followUpModel.individual_id;
        // Reference form and question are carried over from the previous row, unlike the plan
        // branches, which set skip_form_id.
        followUpGenerateModel.reference_form_id = followUpModel.reference_form_id;
        followUpGenerateModel.reference_question_id = followUpModel.reference_question_id;
        followUpGenerateModel.form_id = configurationModel.form_id;
        if (isPassed) {
            followUpGenerateModel.passed = "1";
        } else {
            followUpGenerateModel.passed = "0";
        }
        followUpGenerateModel.end_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.allowed_days));
        // A window that ended before today is stored with status "3" at once; a window ending
        // today keeps "0" because of the explicit equality test.
        if (followUpGenerateModel.end_date != null && !CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(followUpGenerateModel.end_date) && CommonUtils.isPastDate(System.currentTimeMillis(), followUpGenerateModel.end_date)) {
            followUpGenerateModel.status = "3";
        }
        //Generate follow Up
        if (followUpGenerateModel.start_date != null && !followUpGenerateModel.start_date.equalsIgnoreCase("")) {
            //Shift to table
            if (followUpGenerateModel.passed.equalsIgnoreCase("1") && CommonUtils.isPastDate(System.currentTimeMillis(), followUpGenerateModel.start_date)) {
                //Failed and passed condition
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHGenerateFollowUpTable generateTable = new HHGenerateFollowUpTable(myDatabase);
                    // Passed rows are stored only when their start is already past; a passed row
                    // starting today or later is not written.
                    boolean isExist = generateTable.isAlreadyExistByDate(followUpModel.household_id, followUpModel.individual_id, configurationModel.form_id, followUpGenerateModel.start_date);
                    if (!isExist) {
                        generateTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                    } else {
                        // When the computed date is taken, only a Period step with interval "0"
                        // retries at getAddDayDate(previous start, 1), with status recomputed from
                        // the new end date; every other case returns without inserting.
                        if (isPeriod) {
                            if (configurationModel.followup_setting_type.equalsIgnoreCase("Period") && configurationModel.interval_type.equalsIgnoreCase("0")) {
                                followUpGenerateModel.start_date = CommonUtils.getAddDayDate(followUpModel.start_date, 1);
                                followUpGenerateModel.end_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                if (followUpGenerateModel.end_date != null && !CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(followUpGenerateModel.end_date) && CommonUtils.isPastDate(System.currentTimeMillis(), followUpGenerateModel.end_date)) {
                                    followUpGenerateModel.status = "3";
                                } else {
                                    followUpGenerateModel.status = "0";
                                }
                                // The retry date is written only if it is also free.
                                if (!generateTable.isAlreadyExistByDate(followUpModel.household_id, followUpModel.individual_id, configurationModel.form_id, followUpGenerateModel.start_date)) {
                                    //Generate table
                                    generateTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (followUpGenerateModel.passed.equalsIgnoreCase("0")) {
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHGenerateFollowUpTable generateTable = new HHGenerateFollowUpTable(myDatabase);
                    boolean isExist = generateTable.isAlreadyExistByDate(followUpModel.household_id, followUpModel.individual_id, configurationModel.form_id, followUpGenerateModel.start_date);
                    if (!isExist) {
                        generateTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                    } else {
                        if (isPeriod) {
                            if (configurationModel.followup_setting_type.equalsIgnoreCase("Period") && configurationModel.interval_type.equalsIgnoreCase("0")) {
                                followUpGenerateModel.start_date = CommonUtils.getAddDayDate(followUpModel.start_date, 1);
                                followUpGenerateModel.end_date = CommonUtils.getAddDayDate(followUpGenerateModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                if (followUpGenerateModel.end_date != null && !CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(followUpGenerateModel.end_date) && CommonUtils.isPastDate(System.currentTimeMillis(), followUpGenerateModel.end_date)) {
                                    followUpGenerateModel.status = "3";
                                } else {
                                    followUpGenerateModel.status = "0";
                                }
                                // Second date check for the retry, so the same start is never
                                // inserted twice for the form.
                                if (!generateTable.isAlreadyExistByDate(followUpModel.household_id, followUpModel.individual_id, configurationModel.form_id, followUpGenerateModel.start_date)) {
                                    //Generate table
                                    generateTable.insertSingleTable(followUpGenerateModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
