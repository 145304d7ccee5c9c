/*
 * Shows one household's members under three tabs, Pending, Ineligible and Refusal, and swaps the
 * matching member fragment into the container when a tab is tapped. Intent extras supply the
 * project, site, village, household and uid keys that every query here uses. On each resume,
 * unless isResume was cleared, it rebuilds the tabs. If no member has a pending consent, it then
 * generates sero schedule rows, derives the household status (possibly prompting the user) and
 * checks whether the household is complete, before loading the Pending fragment. All database work
 * shares the myDatabase field, which is fetched again from DbHelper whenever it is found closed,
 * and fragments report tab counts back through getCount.
 */
package org.bralaza.activity.household;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.household.HHListingAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHMemberConsentTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHMemberViewDetailsTable;
import org.bralaza.database.household.HHSeroConfigurationTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.databinding.ActivityHhListingBinding;
import org.bralaza.fragment.household.HHInEligibleMemberListingFragment;
import org.bralaza.fragment.household.HHPendingMemberListingFragment;
import org.bralaza.fragment.household.HHRefusalMemberListingFragment;
import org.bralaza.model.HorizontalModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.model.household.HHSeroConfigurationModel;
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CountListener;
import org.bralaza.utils.RecyclerItemClickListener;

/**
 * CountListener is how the fragments, each created with this activity as a parameter, can push tab
 * counts back. OnClickListener handles the header's back icon.
 */
public class HHMemberListingActivity extends AppCompatActivity implements CountListener, View.OnClickListener {



    private ActivityHhListingBinding mBinding;
    private Context mContext;
    private AppSession appSession;
    /**
     * Backs the tab adapter; addHeaderSection clears and refills it in the order Pending,
     * Ineligible, Refusal, and each model's selection flag marks the highlighted tab.
     */
    private List<HorizontalModel> arrHorizontal = new ArrayList<>();
    private HHListingAdapter mAdapter;
    /**
     * Shared handle for every table helper below; each use first checks isOpen and fetches a
     * readable or writable database again if it has been closed.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Static, so its value is shared by every instance; when it is false, the next onResume skips
     * the whole refresh and only sets it back to true.
     */
    public static boolean isResume = true;
    /**
     * Filled by getIntentValues; a field whose extra is absent stays null and is passed to the
     * queries as null.
     */
    private String strProjectId, strProjectName, strProjectRoleId, strProjectType, strUID;
    private String strSiteId, strHHID, strVillageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = (ActivityHhListingBinding) DataBindingUtil.setContentView(this, R.layout.activity_hh_listing);
        mContext = this;
        appSession = new AppSession(this);
        // Writable handle opened once here; getIds, onResume and the helper methods reuse it, or
        // replace it if it is closed.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        // Order matters: getIds reads strVillageId and strHHID to look up the household label, so
        // the intent values must be read first, and the adapter is attached to an empty list that
        // onResume fills later.
        getIntentValues();
        getIds();
        setHeader();
        setUpRecyclerView();

        mBinding.rvHhListing.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The tapped position indexes arrHorizontal directly, which works because the
                // adapter renders that same list in the same order; titles are compared ignoring
                // case.
                if (arrHorizontal.get(pos).title.equalsIgnoreCase("Pending")) {
                    loadFragment("Pending");
                } else if (arrHorizontal.get(pos).title.equalsIgnoreCase("Refusal")) {
                    loadFragment("Refusal");
                } else if (arrHorizontal.get(pos).title.equalsIgnoreCase("Ineligible")) {
                    loadFragment("Ineligible");
                }

                // Leaves exactly the tapped tab selected and clears the flag on every other one,
                // so only one tab is highlighted.
                for (int i = 0; i < arrHorizontal.size(); i++) {
                    HorizontalModel model = arrHorizontal.get(i);
                    if (i == pos) {
                        model.selection = true;
                    } else {
                        model.selection = false;
                    }
                }
                // The whole list is redrawn because two rows change at once: the old selection and
                // the new one.
                mAdapter.notifyDataSetChanged();
            }
        }));
    }

    private void setUpRecyclerView() {
        mAdapter = new HHListingAdapter(mContext, arrHorizontal, false);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mBinding.rvHhListing.setLayoutManager(horizontalLayoutManagaer);
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * Appends one tab, so the order of calls in addHeaderSection sets the left-to-right order of
     * the tabs.
     */
    private void setUpTab(String title, boolean check, int count) {
        HorizontalModel model = new HorizontalModel();
        model.title = title;
        model.selection = check;
        model.count = count;
        arrHorizontal.add(model);
    }

    /**
     * Clearing first stops each resume from appending a second set of three tabs.
     */
    private void addHeaderSection() {
        if (arrHorizontal != null) {
            arrHorizontal.clear();
        }

        // Uses its own writable handle from DbHelper rather than the myDatabase field.
        SQLiteDatabase mdb = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        HHMemberListingTable hhMemberListingTable = new HHMemberListingTable(mdb);

        // Pending starts at 0 and changes only when a getCount call names it, while Ineligible and
        // Refusal are counted now from members with status "1" and "2".
        setUpTab("Pending", true, 0);
        setUpTab("Ineligible", false, hhMemberListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "1"));
        setUpTab("Refusal", false, hhMemberListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "2"));
    }

    /**
     * Any status other than Refusal or Ineligible, compared ignoring case, falls through to the
     * Pending fragment, and every fragment receives the same five ids plus this activity as its
     * listener.
     */
    private void loadFragment(String status) {
        androidx.fragment.app.Fragment mFragment;
        if (status.equalsIgnoreCase("Refusal")) {
            mFragment = HHRefusalMemberListingFragment.newInstance(strProjectId, strSiteId, strVillageId, strHHID, strUID, this);
        } else if (status.equalsIgnoreCase("Ineligible")) {
            mFragment = HHInEligibleMemberListingFragment.newInstance(strProjectId, strSiteId, strVillageId, strHHID, strUID, this);
        } else {
            mFragment = HHPendingMemberListingFragment.newInstance(strProjectId, strSiteId, strVillageId, strHHID, strUID, this);
        }
        CommonUtils.setFragment(mFragment, true, this, R.id.fl_hh_container);
    }

    /**
     * Each extra is copied only when present, so a missing key leaves the field at its previous
     * value, which is null on a fresh create.
     */
    private void getIntentValues() {
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_name") != null) {
            strProjectName = getIntent().getStringExtra("project_name");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_role_id") != null) {
            strProjectRoleId = getIntent().getStringExtra("project_role_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_type") != null) {
            strProjectType = getIntent().getStringExtra("project_type");
        }
        if (getIntent() != null && getIntent().getStringExtra("hh_site_id") != null) {
            strSiteId = getIntent().getStringExtra("hh_site_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("hh_village_id") != null) {
            strVillageId = getIntent().getStringExtra("hh_village_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("hh_id") != null) {
            strHHID = getIntent().getStringExtra("hh_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
    }

    private void setHeader() {
        mBinding.llHeader.tvHeader.setText(R.string.member_listing);
    }

    /**
     * Styles the header, wires the back icon to onClick, and shows a green banner with the
     * household's user-defined id.
     */
    private void getIds() {
        mBinding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        mBinding.llHeader.ivBack.setOnClickListener(this);
        mBinding.tvProjectName.setVisibility(View.VISIBLE);
        mBinding.tvProjectName.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.green));
        mBinding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
        // Reopens the database as readable if it was closed since onCreate.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        HHUserDefineHouseholdIdTable hhUserDefineHouseholdIdTable = new HHUserDefineHouseholdIdTable(myDatabase);
        // The label is "HHID: " followed by whatever getUserDefineID returns for this user,
        // village and household.
        mBinding.tvProjectName.setText("HHID: " + hhUserDefineHouseholdIdTable.getUserDefineID(appSession.getUserId(), strVillageId, strHHID));
    }

    /**
     * Callback contract for a member row: one method for tapping the listing entry and one for its
     * view action, each given that member's model.
     */
    public interface HHListingInterface {
        void onClickListing(HHMemberListingModel model);

        void onClickView(HHMemberListingModel model);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh order is fixed: tabs are rebuilt first, then the status work runs, then the
        // Pending fragment is loaded, so it opens as the selected tab.
        if (isResume) {
            addHeaderSection();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            HHMemberListingTable hhMemberListingTable = new HHMemberListingTable(myDatabase);
            // The sero generation, status derivation and completion check run only once no member
            // of this household still has a pending consent.
            if (!hhMemberListingTable.isPendingAnyConsent(appSession.getUserId(), strSiteId, strVillageId, strHHID)) {
                // generateSero runs before checkCompletionStatus because the completion check asks
                // the sero table whether each member finished round one.
                generateSero();
                // updateHouseholdStatus may show an alert whose callback calls onBackPressed, so
                // the screen can close after this resume.
                updateHouseholdStatus();
                checkCompletionStatus();
            }
            // Skips the fragment transaction when the activity is already finishing.
            if (!((Activity) mContext).isFinishing()) {
                loadFragment("Pending");
            }
        } else {
            // Consumes the one-time skip so that the following resume refreshes normally.
            isResume = true;
        }
    }

    /**
     * Marks the household with status "8" only when every member returned for status "0" has
     * completed round one and the common form list reports nothing pending.
     */
    private void checkCompletionStatus() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }

        HHMemberListingTable hhMemberListingTable = new HHMemberListingTable(myDatabase);
        // A null list skips the check entirely. An empty list leaves removeStatus true, so the
        // form-list check alone decides.
        List<HHMemberListingModel> memberListingAll = hhMemberListingTable.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "0");
        boolean removeStatus = true;
        if (memberListingAll != null) {
            /*Check whether every individual has completed round one*/
            for (HHMemberListingModel listingModel : memberListingAll) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                HHSeroGenerateTable seroGenerateTable = new HHSeroGenerateTable(myDatabase);
                // The first member who has not completed round one ends the loop with removeStatus
                // false, and no update is made.
                if (!seroGenerateTable.isCompleteRoundOne(appSession.getUserId(), strVillageId, strHHID, listingModel.getHhIndividualId())) {
                    removeStatus = false;
                    break;
                }
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHCommonFormListTable hhCommonFormListTable = new HHCommonFormListTable(myDatabase);

            // Both conditions are needed, for example all members done but one common form still
            // pending leaves the status unchanged.
            if (removeStatus && !hhCommonFormListTable.isPending(appSession.getUserId(), strVillageId, strHHID)) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHListingTable hhListingTable = new HHListingTable(myDatabase);
                hhListingTable.updateStatusHH(appSession.getUserId(), strSiteId, strVillageId, strHHID, "8");
            }
        }
    }

    /*Generates sero entries for live members once at least half have given consent*/
    private void generateSero() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        HHMemberListingTable hhMemberListingTable = new HHMemberListingTable(myDatabase);
        // Live members drive both the consent count and the per-member sero generation below.
        List<HHMemberListingModel> memberListingAll = hhMemberListingTable.getLiveMembers(appSession.getUserId(), strProjectId, strVillageId, strHHID);
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        // The denominator for the consent percentage comes from getTotalCompletedConsent, not from
        // the size of the live member list.
        float total = new HHMemberListingTable(myDatabase).getTotalCompletedConsent(appSession.getUserId(), strProjectId, strVillageId, strHHID);
        int consentStatus = 0;
        // Counts live members for whom a consent record is available.
        for (HHMemberListingModel memberListingModel : memberListingAll) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            HHMemberConsentTable hhMemberConsentTable = new HHMemberConsentTable(myDatabase);
            if (hhMemberConsentTable.isAvailable(appSession.getUserId(), strVillageId, strHHID, memberListingModel.getHhIndividualId())) {
                consentStatus = consentStatus + 1;
            }
        }

        // The float cast keeps the fraction from being truncated by integer division, for example
        // 3 of 5 gives 60.0 and 2 of 5 gives 40.0.
        float per = (((float) consentStatus) / total) * 100;
        // Written as a negated comparison so that NaN (0 consents over a total of 0) also returns
        // early; exactly 50 passes, and a positive count over a zero total gives infinity, which
        // passes too.
        if (!(per >= 50)) {
            return;
        }
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        // With no configuration rows, no sero rows are made, but the status updates after the loop
        // still run once the threshold is met.
        List<HHSeroConfigurationModel> configurationModels = new HHSeroConfigurationTable(myDatabase).getAll(appSession.getUserId(), strProjectId);
        if ((configurationModels != null) && (configurationModels.size() > 0)) {
            for (HHMemberListingModel model : memberListingAll) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                HHMemberViewDetailsTable hhMemberViewDetailsTable = new HHMemberViewDetailsTable(myDatabase);
                // The member's age in whole years is measured from the date stored under key
                // BPDOB, passed through getDateFormat, to the consent date.
                String getBpdob = hhMemberViewDetailsTable.getAnswerByQuestionKey(appSession.getUserId(), model.getVillageId(), model.getHhId(), model.getHhIndividualId(), "BPDOB");
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                HHMemberConsentTable hhMemberConsentTable = new HHMemberConsentTable(myDatabase);
                String strConsentDate = hhMemberConsentTable.getConsentDate(appSession.getUserId(), model.getVillageId(), model.getHhId(), model.getHhIndividualId());
                long lYear = CommonUtils.getYearBetweenDates(CommonUtils.getDateFormat(getBpdob), strConsentDate);
                for (HHSeroConfigurationModel configurationModel : configurationModels) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    HHSeroGenerateTable seroGenerateTable = new HHSeroGenerateTable(myDatabase);
                    // The latest generated row for this member and form decides the path: if one
                    // exists a follow-up row is scheduled, otherwise a first row may be created.
                    HHMemberListingModel seroGenerateModel = seroGenerateTable.getLastGenerateData(appSession.getUserId(), strVillageId, strHHID, configurationModel.formId, model.getHhIndividualId());
                    if (seroGenerateModel != null) {
                        // Follow-up start is the last start plus intervalDays, and the end is that
                        // start plus allowDays; for example, with a last start on day D, interval
                        // 30 and allow 7, the new row runs from D+30 to D+37.
                        String formattedDate = CommonUtils.getAddDayDate(seroGenerateModel.getSeroStartDate(), Integer.parseInt(configurationModel.intervalDays));
                        Log.e("Allow + start: ", formattedDate + " " + configurationModel.allowDays);
                        String endDate = CommonUtils.addDaysToDate(formattedDate, Integer.parseInt(configurationModel.allowDays));

                        HHMemberListingModel memberListingModel = new HHMemberListingModel();
                        memberListingModel.setHhId(model.getHhId());
                        memberListingModel.setHhIndividualId(model.getHhIndividualId());
                        // Each generated row gets a new random id from CommonUtils.
                        memberListingModel.setHhGenerateId(CommonUtils.getSeroGeneratedIdRandom(mContext));
                        memberListingModel.setSeroStartDate(formattedDate);
                        memberListingModel.setFormId(configurationModel.formId);
                        // Numbers rows per member and form: the follow-up is one more than the
                        // latest row's count.
                        memberListingModel.setCount(seroGenerateModel.getCount() + 1);
                        memberListingModel.setSeroEndDate(endDate);
                        Log.e("Allow Days: ", configurationModel.allowDays);
                        Log.e("End Days: ", memberListingModel.getSeroEndDate());
                        memberListingModel.setStatus("0");
                        memberListingModel.setHeaderValue(model.getHeaderValue());
                        memberListingModel.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                        // Caps the series. With noOfIteration "3", latest counts 1 and 2 produce
                        // rows 2 and 3, and at count 3 nothing more is inserted; Integer.parseInt
                        // throws NumberFormatException if a configured value is not an integer.
                        if (seroGenerateModel.getCount() < Integer.parseInt(configurationModel.noOfIteration)) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHSeroGenerateTable seroGenerateTable1 = new HHSeroGenerateTable(myDatabase);

                            // The existence check on user, household, member, form, start date and
                            // count stops repeated resumes from inserting the same row twice.
                            if (!seroGenerateTable1.isExistByDate(appSession.getUserId(), strHHID, memberListingModel.getHhIndividualId(), configurationModel.formId, memberListingModel.getSeroStartDate(), memberListingModel.getCount())) {
                                seroGenerateTable1.insertToTable(memberListingModel, appSession.getUserId(), strProjectId, strSiteId, strVillageId, 1);
                            }
                        }
                    } else {
                        // For a first row, members aged 17 or under get one for every form except
                        // formId "844", while the branch below gives members over 17 one for every
                        // form; for example, age 10 with form "844" gets nothing, and age 18 gets
                        // a row.
                        if (lYear <= 17 && !configurationModel.formId.equalsIgnoreCase("844")) {
                            // First rows start now, in the getDateFormatSecond format, and end
                            // allowDays later.
                            String formattedDate = CommonUtils.getDateFormatSecond(System.currentTimeMillis());
                            HHMemberListingModel memberListingModel = new HHMemberListingModel();
                            memberListingModel.setHhId(model.getHhId());
                            memberListingModel.setHhIndividualId(model.getHhIndividualId());
                            memberListingModel.setHhGenerateId(CommonUtils.getSeroGeneratedIdRandom(mContext));
                            memberListingModel.setSeroStartDate(formattedDate);
                            memberListingModel.setFormId(configurationModel.formId);
                            // A first row always starts the series at count 1.
                            memberListingModel.setCount(1);
                            memberListingModel.setSeroEndDate(CommonUtils.getAddDayDate(formattedDate, Integer.parseInt(configurationModel.allowDays)));
                            memberListingModel.setStatus("0");
                            memberListingModel.setHeaderValue(model.getHeaderValue());
                            memberListingModel.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHSeroGenerateTable seroGenerateTable1 = new HHSeroGenerateTable(myDatabase);
                            if (!seroGenerateTable1.isExistByDate(appSession.getUserId(), strHHID, memberListingModel.getHhIndividualId(), configurationModel.formId, memberListingModel.getSeroStartDate(), memberListingModel.getCount())) {
                                seroGenerateTable1.insertToTable(memberListingModel, appSession.getUserId(), strProjectId, strSiteId, strVillageId, 1);

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                }
                                HHMemberListingTable memberListingTable = new HHMemberListingTable(myDatabase);
                                // The member's own sero start date is set only when it is still
                                // empty, so the first generated row fixes it and later rows leave
                                // it alone.
                                String isPendingStatus = memberListingTable.getSeroStartDate(appSession.getUserId(), strVillageId, strHHID, memberListingModel.getHhIndividualId());
                                if (isPendingStatus.equalsIgnoreCase("")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    HHMemberListingTable memberListingTable1 = new HHMemberListingTable(myDatabase);
                                    memberListingTable1.updateSeroStartDate(appSession.getUserId(), strVillageId, strHHID, memberListingModel.getHhIndividualId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                }
                            }
                        } else if (lYear > 17) {
                            String formattedDate = CommonUtils.getDateFormatSecond(System.currentTimeMillis());
                            HHMemberListingModel memberListingModel = new HHMemberListingModel();
                            memberListingModel.setHhId(model.getHhId());
                            memberListingModel.setHhIndividualId(model.getHhIndividualId());
                            memberListingModel.setHhGenerateId(CommonUtils.getSeroGeneratedIdRandom(mContext));
                            memberListingModel.setSeroStartDate(formattedDate);
                            memberListingModel.setFormId(configurationModel.formId);
                            memberListingModel.setCount(1);
                            memberListingModel.setSeroEndDate(CommonUtils.getAddDayDate(formattedDate, Integer.parseInt(configurationModel.allowDays)));
                            memberListingModel.setStatus("0");
                            memberListingModel.setHeaderValue(model.getHeaderValue());
                            memberListingModel.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHSeroGenerateTable seroGenerateTable1 = new HHSeroGenerateTable(myDatabase);
                            if (!seroGenerateTable1.isExistByDate(appSession.getUserId(), strHHID, model.getHhIndividualId(), configurationModel.formId, memberListingModel.getSeroStartDate(), memberListingModel.getCount())) {
                                seroGenerateTable1.insertToTable(memberListingModel, appSession.getUserId(), strProjectId, strSiteId, strVillageId, 1);

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                }
                                HHMemberListingTable memberListingTable = new HHMemberListingTable(myDatabase);
                                String isPendingStatus = memberListingTable.getSeroStartDate(appSession.getUserId(), strVillageId, strHHID, model.getHhIndividualId());
                                if (isPendingStatus.equalsIgnoreCase("")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    HHMemberListingTable memberListingTable1 = new HHMemberListingTable(myDatabase);
                                    memberListingTable1.updateSeroStartDate(appSession.getUserId(), strVillageId, strHHID, model.getHhIndividualId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                }
                            }
                        }
                    }
                }
            }
        }


        // Runs for every live member once the 50% threshold is met, whether or not any sero rows
        // were inserted, setting each contact form status to 1 and then the household detail
        // status to 1.
        for (HHMemberListingModel model : memberListingAll) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHMemberListingTable memberListingTable = new HHMemberListingTable(myDatabase);
            memberListingTable.updateContactFormStatus(appSession.getUserId(), strVillageId, strHHID, model.getHhIndividualId(), 1);
        }
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHListingTable hhListingTable = new HHListingTable(myDatabase);
        hhListingTable.updateHouseholdDetailStatus(appSession.getUserId(), strVillageId, strHHID, 1);
    }


    /*Derives the household status from member counts and asks the user to confirm it*/
    private void updateHouseholdStatus() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        HHMemberListingTable memberListingTable = new HHMemberListingTable(myDatabase);

        String status;
        // With no members at status "0", the status comes from comparing the other counts;
        // otherwise it depends on the share of refusals.
        int totalPendingCount = memberListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "0");
        if (totalPendingCount == 0) {
            int totalHouseholdRegistrationFailure = memberListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "3");
            int ineligibleCount = memberListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "1");
            int refusalCount = memberListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "2");
            // For example, ineligible 3, refusal 1 and no status "3" members gives "1"; ineligible
            // 1 and refusal 2 gives "2" whatever the status "3" count is; equal counts, such as 2
            // and 2 or 0 and 0, give "0".
            if ((totalHouseholdRegistrationFailure == 0) &&
                    (ineligibleCount > refusalCount) &&
                    (memberListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "1") > 0)) {
                status = "1";
            } else if ((ineligibleCount < refusalCount) &&
                    (memberListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "2") > 0)) {
                status = "2";
            } else {
                status = "0";
            }
        } else {
            // With members still pending, the status stays "0" unless more than half of the
            // consent total are confirmed refusals.
            status = "0";
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            List<HHMemberListingModel> memberListingModels = new HHMemberListingTable(myDatabase).getRefusalMembers(appSession.getUserId(), strProjectId, strVillageId, strHHID);
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            float total = new HHMemberListingTable(myDatabase).getTotalCompletedConsent(appSession.getUserId(), strProjectId, strVillageId, strHHID);
            int refusalCount = 0;
            for (HHMemberListingModel memberListingModel : memberListingModels) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                HHMemberConsentTable hhMemberConsentTable = new HHMemberConsentTable(myDatabase);
                // Only refusal members whose consent record also reports a refusal are counted.
                if (hhMemberConsentTable.isRefusal(appSession.getUserId(), strVillageId, strHHID, memberListingModel.getHhIndividualId())) {
                    refusalCount = refusalCount + 1;
                }
            }
            // The check is strict here, unlike the 50% check in generateSero: 3 of 5 (60%) gives
            // "1", while 2 of 4 (exactly 50%) stays "0".
            float per = (((float) refusalCount) / total) * 100;
            if (per > 50) {
                status = "1";
            }
        }
        // A final copy is needed because the anonymous callbacks below capture it.
        final String finalHouseholdStatus = status;
        // Status "0" shows no alert and writes nothing; for the other values, the status is saved
        // only when the user acknowledges the alert, and the screen is then left through
        // onBackPressed.
        if (status.equalsIgnoreCase("1")) {        //Ineligible
            CommonUtils.showAlertCases(mContext, getString(R.string.this_household_is_ineligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    // The callback runs later, after the user responds, so the handle is checked
                    // again and reopened writable before the update.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHListingTable hhListingTable = new HHListingTable(myDatabase);
                    hhListingTable.updateStatusHH(appSession.getUserId(), strSiteId, strVillageId, strHHID, finalHouseholdStatus);
                    onBackPressed();
                }
            });
        } else if (status.equalsIgnoreCase("3")) {        //Locked
            CommonUtils.showAlertCases(mContext, "This household is now locked.", new AlertCallBack() {
                @Override
                public void onCallBack() {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHListingTable hhListingTable = new HHListingTable(myDatabase);
                    hhListingTable.updateStatusHH(appSession.getUserId(), strSiteId, strVillageId, strHHID, finalHouseholdStatus);
                    onBackPressed();
                }
            });
        } else if (status.equalsIgnoreCase("2")) {        //Refusal
            {
                CommonUtils.showAlertCases(mContext, "This household is now refusal.", new AlertCallBack() {
                    @Override
                    public void onCallBack() {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHListingTable hhListingTable = new HHListingTable(myDatabase);
                        hhListingTable.updateStatusHH(appSession.getUserId(), strSiteId, strVillageId, strHHID, finalHouseholdStatus);
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    public void getCount(String strTitle, int count) {
        for (int i = 0; i < arrHorizontal.size(); i++) {
            if (arrHorizontal.get(i).title.equalsIgnoreCase(strTitle)) {
                arrHorizontal.get(i).count = count;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }
}
