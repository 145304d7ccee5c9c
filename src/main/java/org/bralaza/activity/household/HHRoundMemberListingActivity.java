/*
 * Shows one household's members in three tabs (Pending, Ineligible, Refusal) and, on each resume,
 * updates that household's sero schedule and status in local SQLite tables. onCreate reads the
 * project, site, village, household and member ids from the intent, and every later query and
 * fragment uses them. onResume rebuilds the tab counts. Then, only when no member consent is
 * pending, it runs generateSero, updateHouseholdStatus and checkCompletionStatus in that order,
 * and finally loads the Pending fragment. Tab taps swap the fragment and move the highlight, and
 * getCount lets anything holding this activity as a CountListener change a tab's badge. All
 * database steps share myDatabase and reopen it from DbHelper whenever they find it closed.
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
import org.bralaza.fragment.household.HHRoundInEligibleMemberListingFragment;
import org.bralaza.fragment.household.HHRoundPendingMemberListingFragment;
import org.bralaza.fragment.household.HHRoundRefusalMemberListingFragment;
import org.bralaza.model.HorizontalModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.model.household.HHSeroConfigurationModel;
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CountListener;
import org.bralaza.utils.RecyclerItemClickListener;

public class HHRoundMemberListingActivity extends AppCompatActivity implements CountListener, View.OnClickListener
{

    /**
     * Static flag that gates the refresh in onResume: a false value skips exactly one refresh and
     * is then reset to true, so the following resume reloads everything.
     */
    public static boolean isResume = true;
    private Context mContext;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private ActivityHhListingBinding mBinding;
    private HHListingAdapter mAdapter;
    /**
     * Backing list for the horizontal tab strip and shared with mAdapter, so it must be changed in
     * place (clear and add), never reassigned, or the adapter would keep showing the old list.
     */
    private List<HorizontalModel> arrHorizontal = new ArrayList<>();
    /**
     * Filled only from intent extras; an extra that is absent leaves its field null, and that null
     * is then passed as-is into the table queries and the fragment factories.
     */
    private String strProjectId, strProjectName, strProjectType, strProjectRoleId, strSiteId,
            strVillageId, strHHID, strUID;


    /**
     * The call order matters: getIntentValues must run before getIds, because getIds looks up the
     * displayed household id using strVillageId and strHHID.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_hh_listing);
        mContext = HHRoundMemberListingActivity.this;
        appSession = new AppSession(HHRoundMemberListingActivity.this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setHeader();
        setUpRecyclerView();
        // Tab taps are matched by title, ignoring case. A title outside the three known ones loads
        // no fragment, but the highlight still moves to it.
        mBinding.rvHhListing.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                String strFragmentTag = "";
                if (arrHorizontal.get(position).title.equalsIgnoreCase("Pending"))
                {
                    strFragmentTag = "Pending";
                    loadFragment(strFragmentTag);
                }
                else if (arrHorizontal.get(position).title.equalsIgnoreCase("Refusal"))
                {
                    strFragmentTag = "Refusal";
                    loadFragment(strFragmentTag);
                }
                else if (arrHorizontal.get(position).title.equalsIgnoreCase("Ineligible"))
                {
                    strFragmentTag = "Ineligible";
                    loadFragment(strFragmentTag);
                }
                // Exactly one tab ends up selected, the tapped position, and notifyDataSetChanged
                // then redraws the whole strip so the old highlight clears.
                for (int i = 0; i < arrHorizontal.size(); i++)
                {
                    HorizontalModel item = arrHorizontal.get(i);
                    if (i == position)
                    {
                        item.selection = true;
                    }
                    else
                    {
                        item.selection = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Copies each extra only when it is non-null, so a missing key keeps the field's previous
     * value, which is null on first creation.
     */
    private void getIntentValues()
    {
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null)
        {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_name") != null)
        {
            strProjectName = getIntent().getStringExtra("project_name");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_role_id") != null)
        {
            strProjectRoleId = getIntent().getStringExtra("project_role_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_type") != null)
        {
            strProjectType = getIntent().getStringExtra("project_type");
        }
        if (getIntent() != null && getIntent().getStringExtra("hh_site_id") != null)
        {
            strSiteId = getIntent().getStringExtra("hh_site_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("hh_village_id") != null)
        {
            strVillageId = getIntent().getStringExtra("hh_village_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("hh_id") != null)
        {
            strHHID = getIntent().getStringExtra("hh_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("uid") != null)
        {
            strUID = getIntent().getStringExtra("uid");
        }
    }

    /**
     * Lays the tabs out as a single horizontal row bound to arrHorizontal; the list is still empty
     * here and is filled later by addHeaderSection in onResume.
     */
    private void setUpRecyclerView()
    {
        mAdapter = new HHListingAdapter(mContext, arrHorizontal,false);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(HHRoundMemberListingActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mBinding.rvHhListing.setLayoutManager(horizontalLayoutManager);
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * Styles the header and the green project bar, wires the back icon to onClick, and shows the
     * household's user-defined id for the current user, village and household, e.g. "HHID: "
     * followed by whatever getUserDefineID returns.
     */
    private void getIds()
    {
        mBinding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        mBinding.llHeader.ivBack.setOnClickListener(this);
        mBinding.tvProjectName.setVisibility(View.VISIBLE);
        mBinding.tvProjectName.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.green));
        mBinding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));

        // Reopens the shared handle if an earlier step closed it, since the table wrappers are
        // built on this exact SQLiteDatabase instance.
        if (!myDatabase.isOpen())
        {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        HHUserDefineHouseholdIdTable tableUserDefined = new HHUserDefineHouseholdIdTable(myDatabase);
        mBinding.tvProjectName.setText("HHID: " + tableUserDefined.getUserDefineID(appSession.getUserId(), strVillageId, strHHID));
    }

    private void setHeader()
    {
        mBinding.llHeader.tvHeader.setText(R.string.member_listing);
    }

    /**
     * Rebuilds the three tabs from scratch on each refresh. The Ineligible and Refusal badges come
     * from member counts with status codes "1" and "2" for this project, user, site, village and
     * household.
     */
    private void addHeaderSection()
    {
        if (arrHorizontal != null)
        {
            // Clearing first keeps repeated onResume calls from appending duplicate tabs to the
            // list.
            arrHorizontal.clear();
        }
        SQLiteDatabase database = DbHelper.getInstanceDC(HHRoundMemberListingActivity.this).getWritableDatabase();
        HHMemberListingTable listingTable = new HHMemberListingTable(database);
        // Pending starts selected with a badge of 0, because no count is queried for it here;
        // getCount is the only code in this class that changes it afterwards.
        setUpTab("Pending", true, 0);
        setUpTab("Ineligible", false, listingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "1"));
        setUpTab("Refusal", false, listingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "2"));

    }

    /**
     * Appends one tab model; the add order (Pending, Ineligible, Refusal) is the on-screen order
     * and the positions used by the click handler.
     */
    private void setUpTab(String title, boolean isSelected, int count)
    {
        HorizontalModel model = new HorizontalModel();
        model.title = title;
        model.selection = isSelected;
        model.count = count;
        arrHorizontal.add(model);
    }

    /**
     * Builds the fragment for a tab title, ignoring case, and hands it the same ids plus this
     * activity, then places it into fl_hh_container.
     */
    private void loadFragment(String title)
    {
        androidx.fragment.app.Fragment fragment;
        if (title.equalsIgnoreCase("Pending"))
        {
            fragment = HHRoundPendingMemberListingFragment.newInstance(strProjectId, strSiteId, strVillageId, strHHID, strUID, HHRoundMemberListingActivity.this);
        }
        else if (title.equalsIgnoreCase("Refusal"))
        {
            fragment = HHRoundRefusalMemberListingFragment.newInstance(strProjectId, strSiteId, strVillageId, strHHID, strUID, HHRoundMemberListingActivity.this);
        }
        else if (title.equalsIgnoreCase("Ineligible"))
        {
            fragment = HHRoundInEligibleMemberListingFragment.newInstance(strProjectId, strSiteId, strVillageId, strHHID, strUID, HHRoundMemberListingActivity.this);
        }
        else
        {
            // Any title that is not one of the three known ones falls back to the Pending
            // fragment.
            fragment = HHRoundPendingMemberListingFragment.newInstance(strProjectId, strSiteId, strVillageId, strHHID, strUID, HHRoundMemberListingActivity.this);
        }
        CommonUtils.setFragment(fragment, true, HHRoundMemberListingActivity.this, R.id.fl_hh_container);
    }

    /**
     * Sets the badge count on every tab whose title matches tabName, ignoring case, then redraws.
     * An unmatched name changes nothing but still triggers a redraw.
     */
    @Override
    public void getCount(String tabName, int count)
    {
        for (int i = 0; i < arrHorizontal.size(); i++)
        {
            if (arrHorizontal.get(i).title.equalsIgnoreCase(tabName))
            {
                arrHorizontal.get(i).count = count;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only the back icon is wired to this listener; tapping it closes the activity.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Callback pair that takes a member model, one for viewing it and one for opening its listing;
     * nothing in this class implements or calls it.
     */
    public interface HHListingInterface
    {
        void onClickView(HHMemberListingModel listingModel);

        void onClickListing(HHMemberListingModel listingModel);
    }

    /**
     * A full refresh runs only when isResume is true; otherwise this resume is skipped and the
     * flag is re-armed.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (isResume)
        {
            // Tabs are rebuilt before the status steps run, so their badges reflect counts from
            // before any status change made below.
            addHeaderSection();

            if (!myDatabase.isOpen())
            {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            HHMemberListingTable table = new HHMemberListingTable(myDatabase);
            // While any member of the household still has a pending consent, the sero generation
            // and household status steps are all skipped; only the tabs and the Pending list are
            // refreshed.
            boolean isPendingConsent = table.isPendingAnyConsent(appSession.getUserId(),strSiteId,strVillageId,strHHID);
            if (!isPendingConsent)
            {
                generateSero();
                updateHouseholdStatus();
                checkCompletionStatus();
            }

            // Skips loading a fragment if the activity is already closing, for example after
            // finish().
            if (!((Activity) mContext).isFinishing())
            {
                loadFragment("Pending");
            }
        }
        else
        {
            isResume = true;
        }
    }

    /**
     * Marks the household with status "8" once every member returned with status "0" has round one
     * complete and the common-form table reports nothing pending. If the query returns null,
     * nothing happens.
     */
    private void checkCompletionStatus()
    {
        if (!myDatabase.isOpen())
        {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        List<HHMemberListingModel> applicableLiveMemberList = new HHMemberListingTable(myDatabase).getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "0");
        if (applicableLiveMemberList != null)
        {
            // Starts at 1, so an empty member list counts as complete. Any member without a
            // complete round one sets it to 0 and stops the loop, e.g. members A (done) and B (not
            // done) leave 0.
            int count = 1;
            for (HHMemberListingModel model : applicableLiveMemberList)
            {
                if (!myDatabase.isOpen())
                {
                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                HHSeroGenerateTable table = new HHSeroGenerateTable(myDatabase);
                boolean isAvailable = table.isCompleteRoundOne(appSession.getUserId(), strVillageId, strHHID, model.getHhIndividualId());
                if (isAvailable)
                {
                    count = 1;
                }
                else
                {
                    count = 0;
                    break;
                }
            }

            if (!myDatabase.isOpen())
            {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHCommonFormListTable formListTable = new HHCommonFormListTable(myDatabase);
            boolean isContactFilled = formListTable.isPending(appSession.getUserId(), strVillageId, strHHID);
            // Both conditions are required: all members complete (count 1) and isPending false. If
            // either fails, the household status is left unchanged.
            if (count != 0 && !isContactFilled)
            {
                if (!myDatabase.isOpen())
                {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHListingTable listingTable = new HHListingTable(myDatabase);
                listingTable.updateStatusHH(appSession.getUserId(), strSiteId, strVillageId, strHHID, "8");
            }
        }
    }

    /**
     * Creates sero form schedule rows for the live members once at least half of the
     * completed-consent total have a consent record. It then marks each live member's contact form
     * and the household detail with status 1.
     */
    private void generateSero()
    {
        if (!myDatabase.isOpen())
        {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        List<HHMemberListingModel> applicableLiveMemberList = new HHMemberListingTable(myDatabase).getLiveMembers(appSession.getUserId(), strProjectId, strVillageId, strHHID);

        if (!myDatabase.isOpen())
        {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }

        // Stored as a float so that the int counter divided by it below uses floating division.
        // For example, 3 consents over a total of 4 gives 75.0; with a total of 0 the result is
        // NaN when no consents are counted (so the test fails) and Infinity otherwise (so it
        // passes).
        float totalSize = new HHMemberListingTable(myDatabase).getTotalCompletedConsent(appSession.getUserId(), strProjectId, strVillageId, strHHID);
        int totalConsent = 0;
        // Counts the live members that have a consent record in HHMemberConsentTable; this count
        // is the numerator of the percentage.
        for (HHMemberListingModel model : applicableLiveMemberList)
        {
            if (!myDatabase.isOpen())
            {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }

            boolean isMemberApplicable = new HHMemberConsentTable(myDatabase).isAvailable(appSession.getUserId(), strVillageId, strHHID, model.getHhIndividualId());
            if (isMemberApplicable)
                totalConsent++;
        }


            /* Calculate the percentage in consent*/

        float totalConsentSize = (totalConsent / totalSize) * 100;
        // The threshold is inclusive, so exactly 50.0 (for example 2 of 4) goes ahead with
        // generation.
        if (totalConsentSize >= 50.0F)
        {
            if (!myDatabase.isOpen())
            {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            // With no configuration rows, no schedule rows are created, but the contact form and
            // household detail updates after this block still run.
            List<HHSeroConfigurationModel> configurationModels = new HHSeroConfigurationTable(myDatabase).getAll(appSession.getUserId(), strProjectId);
            if (configurationModels != null && configurationModels.size() > 0)
            {
                for (HHMemberListingModel model : applicableLiveMemberList)
                {
                    if (!myDatabase.isOpen())
                    {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    // The member's date of birth is read from the stored answer under key "BPDOB"
                    // and, together with the consent date, gives the age in whole years used by
                    // the form filter below.
                    String strDob = new HHMemberViewDetailsTable(myDatabase).getAnswerByQuestionKey(appSession.getUserId(),
                            model.getVillageId(), model.getHhId(), model.getHhIndividualId(), "BPDOB");

                    if (!myDatabase.isOpen())
                    {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    String strConsentDate = new HHMemberConsentTable(myDatabase).getConsentDate(appSession.getUserId(),
                            model.getVillageId(), model.getHhId(), model.getHhIndividualId());

                    // diffYear is the number of years from the formatted birth date to the consent
                    // date, as returned by CommonUtils.getYearBetweenDates.
                    long diffYear = CommonUtils.getYearBetweenDates(CommonUtils.getDateFormat(strDob), strConsentDate);
                    for (HHSeroConfigurationModel configurationModel : configurationModels)
                    {
                        if (!myDatabase.isOpen())
                        {
                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                        }
                        // Looks up the latest schedule row already generated for this member and
                        // form. If one exists, the next iteration is scheduled from it; if not,
                        // the first iteration is created.
                        HHMemberListingModel parentModel = new HHSeroGenerateTable(myDatabase).getLastGenerateData(appSession.getUserId(), strVillageId, strHHID, configurationModel.formId, model.getHhIndividualId());
                        if (parentModel != null)
                        {

                            // The next start date is the previous start plus intervalDays, and the
                            // end date is that start plus allowDays. For example, interval 30 and
                            // allow 7 from a start on day 0 give a window from day 30 to day 37. A
                            // configuration value that is not numeric makes Integer.parseInt throw
                            // a NumberFormatException.
                            String strExpectedDate = CommonUtils.getAddDayDate(parentModel.getSeroStartDate(), Integer.parseInt(configurationModel.intervalDays));
                            Log.e("Allow + start: ", strExpectedDate + " " + configurationModel.allowDays);
                            String strEndDate = CommonUtils.addDaysToDate(strExpectedDate, Integer.parseInt(configurationModel.allowDays));
                            HHMemberListingModel hhSeroModel = new HHMemberListingModel();
                            hhSeroModel.setHhId(model.getHhId());
                            hhSeroModel.setHhIndividualId(model.getHhIndividualId());
                            hhSeroModel.setHhGenerateId(CommonUtils.getSeroGeneratedIdRandom(mContext));
                            hhSeroModel.setSeroStartDate(strExpectedDate);
                            hhSeroModel.setFormId(configurationModel.formId);
                            // The iteration number is one more than the previous one, so each row
                            // records its position in the series.
                            hhSeroModel.setCount(parentModel.getCount()+1);
                            hhSeroModel.setSeroEndDate(strEndDate);
                            Log.e("Allow Days: ", configurationModel.allowDays);
                            Log.e("End Days: ", hhSeroModel.getSeroEndDate());
                            hhSeroModel.setStatus("0");
                            hhSeroModel.setHeaderValue(model.getHeaderValue());
                            hhSeroModel.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                            // Inserts only while the previous count is below noOfIteration. With
                            // noOfIteration 3, rows are added after counts 1 and 2, and a previous
                            // count of 3 stops the series.
                            if (parentModel.getCount() < Integer.parseInt(configurationModel.noOfIteration))
                            {

                                if (!myDatabase.isOpen())
                                {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHSeroGenerateTable generateTable = new HHSeroGenerateTable(myDatabase);
                                // Skips the insert when a row with the same member, form, start
                                // date and count already exists, so that repeated resumes do not
                                // create duplicates.
                                boolean isExitExpected = generateTable.isExistByDate(appSession.getUserId(), strHHID, hhSeroModel.getHhIndividualId(), configurationModel.formId, hhSeroModel.getSeroStartDate(), hhSeroModel.getCount());
                                if (!isExitExpected)
                                {
                                    generateTable.insertToTable(hhSeroModel, appSession.getUserId(), strProjectId, strSiteId, strVillageId, 1);
                                }
                                continue;
                            }
                        }
                        else
                        {
                            // Members up to 17 years old get every form except 844
                            if (diffYear > 17 || !configurationModel.formId.equalsIgnoreCase("844"))
                            {
                                // First iteration: the window starts now and ends allowDays later,
                                // with count 1.
                                String strDate = CommonUtils.getDateFormatSecond(System.currentTimeMillis());
                                HHMemberListingModel hhSeroModel = new HHMemberListingModel();
                                hhSeroModel.setHhId(model.getHhId());
                                hhSeroModel.setHhIndividualId(model.getHhIndividualId());
                                hhSeroModel.setHhGenerateId(CommonUtils.getSeroGeneratedIdRandom(mContext));
                                hhSeroModel.setSeroStartDate(strDate);
                                hhSeroModel.setFormId(configurationModel.formId);
                                hhSeroModel.setCount(1);
                                hhSeroModel.setSeroEndDate(CommonUtils.getAddDayDate(strDate, Integer.parseInt(configurationModel.allowDays)));
                                hhSeroModel.setStatus("0");
                                hhSeroModel.setHeaderValue(model.getHeaderValue());
                                hhSeroModel.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                if (!myDatabase.isOpen())
                                {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                HHSeroGenerateTable table = new HHSeroGenerateTable(myDatabase);
                                // The duplicate check compares the start date down to the second,
                                // so the same form can be inserted again on a later resume if the
                                // first insert did not happen.
                                boolean isExit = table.isExistByDate(appSession.getUserId(), strHHID, model.getHhIndividualId(), configurationModel.formId, hhSeroModel.getSeroStartDate(), hhSeroModel.getCount());

                                if (!isExit)
                                {

                                    table.insertToTable(hhSeroModel, appSession.getUserId(), strProjectId, strSiteId, strVillageId, 1);

                                    if (!myDatabase.isOpen())
                                    {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }

                                    // After the first row is inserted, the member's sero start
                                    // date is set to the current time, but only if the stored
                                    // value is empty; a date already stored is kept.
                                    String seroStartDate = new HHMemberListingTable(myDatabase).getSeroStartDate(appSession.getUserId(), strVillageId, strHHID, hhSeroModel.getHhIndividualId());
                                    if (seroStartDate.equalsIgnoreCase(""))
                                    {

                                        if (!myDatabase.isOpen())
                                        {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        }
                                        new HHMemberListingTable(myDatabase).updateSeroStartDate(appSession.getUserId(), strVillageId, strHHID, hhSeroModel.getHhIndividualId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                    }

                                }
                            }
                        }
                    }
                }
            }

            // Runs for every live member whenever the threshold is met, whether or not any
            // schedule rows were inserted above.
            for (HHMemberListingModel model : applicableLiveMemberList)
            {
                if (!myDatabase.isOpen())
                {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new HHMemberListingTable(myDatabase).updateContactFormStatus(appSession.getUserId(), strVillageId, strHHID, model.getHhIndividualId(), 1);
            }

            if (!myDatabase.isOpen())
            {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new HHListingTable(myDatabase).updateHouseholdDetailStatus(appSession.getUserId(), strVillageId, strHHID, 1);
        }

    }


    /**
     * Works out a household status code: "1" ineligible, "2" refusal, "0" no change. A "1" or "2"
     * shows an alert, and confirming it writes the code to the household and goes back.
     */
    private void updateHouseholdStatus()
    {
        String strHHStatus = "0";
        if (!myDatabase.isOpen())
        {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        HHMemberListingTable listingTable = new HHMemberListingTable(myDatabase);
        // The branch depends on the count of members with status "0": with none left, the decision
        // is made from the other member counts; otherwise it is made from the refusal percentage.
        int pendingCount = listingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "0");

        if (pendingCount == 0)
        {
            int ineligibleCount = listingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "1");
            int refusalCount = listingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "2");
            int inMigrationCount = listingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHID, "3");
            // For example, ineligible 3, refusal 1 and in-migration 0 give "1"; refusal 2 and
            // ineligible 1 give "2"; a tie such as 2 and 2 gives "0". Any in-migration member
            // blocks "1", which then falls through to the refusal test.
            if (inMigrationCount == 0 && ineligibleCount > refusalCount && ineligibleCount > 0)
            {
                strHHStatus = "1";
            }
            else if (refusalCount > ineligibleCount && refusalCount > 0)
            {
                strHHStatus = "2";
            }
            else
            {
                strHHStatus = "0";
            }

        }
        else
        {
            /* Calculate in percentage for round list member*/

            if (!myDatabase.isOpen())
            {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            // Counts the refusal members that also have a refusal recorded in the consent table,
            // then divides that by the completed-consent total, again as floating-point division.
            List<HHMemberListingModel> applicableRefusalMemberList = new HHMemberListingTable(myDatabase).getRefusalMembers(appSession.getUserId(),
                    strProjectId, strVillageId, strHHID);

            if (!myDatabase.isOpen())
            {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            float totalSize = new HHMemberListingTable(myDatabase).getTotalCompletedConsent(appSession.getUserId(), strProjectId, strVillageId, strHHID);
            int totalRefusal = 0;
            for (HHMemberListingModel model : applicableRefusalMemberList)
            {
                if (!myDatabase.isOpen())
                {
                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                boolean isMemberRefusal = new HHMemberConsentTable(myDatabase).isRefusal(appSession.getUserId(), strVillageId, strHHID, model.getHhIndividualId());
                if (isMemberRefusal)
                {
                    totalRefusal++;
                }
            }




            /* Calculate the percentage in refusal*/

            float totalRefusalPercentage = (totalRefusal / totalSize) * 100;
            // The test is strictly above 50, so 3 of 5 (60) sets "1" while 2 of 4 (50) keeps "0".
            // This branch never produces "2".
            if (totalRefusalPercentage > 50)
            {
                strHHStatus = "1";
            }
            else
            {
                strHHStatus = "0";
            }
        }

        // Copied into a final local so the alert callbacks can use it. The status is written only
        // when the user confirms the alert, not while it is showing.
        final String finalHouseholdStatus = strHHStatus;
        if (strHHStatus.equalsIgnoreCase("1"))
        {
            // Status "1" shows the ineligible message. On confirm, the household row gets the
            // code, and onBackPressed then leaves the screen.
            CommonUtils.showAlertCases(mContext, getString(R.string.this_household_is_ineligible), new AlertCallBack()
            {
                @Override
                public void onCallBack()
                {
                    if (!myDatabase.isOpen())
                    {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHListingTable listingTable = new HHListingTable(myDatabase);
                    listingTable.updateStatusHH(appSession.getUserId(), strSiteId, strVillageId, strHHID, finalHouseholdStatus);
                    onBackPressed();
                }
            });
        }
        else if (strHHStatus.equalsIgnoreCase("3"))
        {
            CommonUtils.showAlertCases(mContext, "This household is now locked.", new AlertCallBack()
            {
                @Override
                public void onCallBack()
                {
                    if (!myDatabase.isOpen())
                    {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHListingTable listingTable = new HHListingTable(myDatabase);
                    listingTable.updateStatusHH(appSession.getUserId(), strSiteId, strVillageId, strHHID, finalHouseholdStatus);
                    onBackPressed();
                }
            });
        }
        else if (strHHStatus.equalsIgnoreCase("2"))
        {
            // Status "2" shows the refusal message and, on confirm, stores the code before going
            // back, like the ineligible case.
            CommonUtils.showAlertCases(mContext, "This household is now refusal.", new AlertCallBack()
            {
                @Override
                public void onCallBack()
                {
                    if (!myDatabase.isOpen())
                    {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHListingTable listingTable = new HHListingTable(myDatabase);
                    listingTable.updateStatusHH(appSession.getUserId(), strSiteId, strVillageId, strHHID, finalHouseholdStatus);
                    onBackPressed();
                }
            });
        }
    }
}
