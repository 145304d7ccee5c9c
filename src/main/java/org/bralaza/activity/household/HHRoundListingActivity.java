/*
 * Shows a horizontal strip of household status tabs, each with a record count, and puts the
 * matching list fragment into a container below it. onCreate reads the intent extras, opens the
 * database, reads the user's household round and attaches the tab adapter and click handler.
 * onResume rebuilds the tabs from HHListingTable and loads the Listing fragment, except for one
 * resume after a request-101 OK result. Each fragment gets this activity as its CountListener and
 * reports counts through getCount, which updates the matching tab. The click handler, getCount and
 * addHeaderSection all read or change the one list arrHorizontal, which the adapter displays.
 */
package org.bralaza.activity.household;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.household.HHListingAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.UserTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.databinding.ActivityHhListingBinding;
import org.bralaza.fragment.household.HHRoundAvailableListingFragment;
import org.bralaza.fragment.household.HHRoundCompletedListingFragment;
import org.bralaza.fragment.household.HHRoundHouseholdLockedFragment;
import org.bralaza.fragment.household.HHRoundIneligibleListingFragment;
import org.bralaza.fragment.household.HHRoundPendingListingFragment;
import org.bralaza.fragment.household.HHRoundRefusalListingFragment;
import org.bralaza.fragment.household.HHRoundRescheduleListingFragment;
import org.bralaza.model.HorizontalModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CountListener;
import org.bralaza.utils.RecyclerItemClickListener;

public class HHRoundListingActivity extends AppCompatActivity implements CountListener, View.OnClickListener {
    /**
     * Static, so every instance shares it. onActivityResult sets it to false for an OK result on
     * request 101, and that callback runs before onResume. The next onResume then skips rebuilding
     * the tabs and keeps the current fragment, and sets the flag back to true so later resumes
     * refresh again.
     */
    public static  boolean isResume =true;
    private ActivityHhListingBinding mBinding;
    private Context mContext;
    /**
     * The adapter keeps this same list object, so it is cleared and refilled in place rather than
     * replaced. The adapter has to be notified after each change.
     */
    private List<HorizontalModel> arrHorizontal = new ArrayList<>();
    private HHListingAdapter mAdapter;
    private String strProjectId, strSiteId, strVillageId, strProjectType, strProjectName, strProjectRoleId;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    /**
     * Household round count read from UserTable in onCreate. When it is null or empty,
     * addHeaderSection queries with "2" as the round.
     */
    private String round;
    private String isFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_hh_listing);
        mContext = this;
        appSession = new AppSession(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setHeader();
        // Gets a new handle if the one opened above is no longer open, before UserTable reads from
        // it.
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        UserTable userTable = new UserTable(myDatabase);
        round = userTable.getRound(appSession.getUserId()).roundCountHH;
        setUpRecyclerView();
        // A tap maps the tab title, ignoring case, to a fragment name. For example, "household
        // locked" loads HHRoundHouseholdLockedFragment. A title with no match leaves fragmentName
        // null, so the shown fragment stays, but the tapped tab is still highlighted.
        mBinding.rvHhListing.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String fragmentName = null;
                if (arrHorizontal.get(position).title.equalsIgnoreCase("Listing"))
                    fragmentName = "Listing";
                else if (arrHorizontal.get(position).title.equalsIgnoreCase("Revisit"))
                    fragmentName = "Revisit";
                else if (arrHorizontal.get(position).title.equalsIgnoreCase("Available"))
                    fragmentName = "Available";
                else if (arrHorizontal.get(position).title.equalsIgnoreCase("Refusal"))
                    fragmentName = "Refusal";
                else if (arrHorizontal.get(position).title.equalsIgnoreCase("Household Locked"))
                    fragmentName = "Household Locked";
                else if (arrHorizontal.get(position).title.equalsIgnoreCase("Completed"))
                    fragmentName = "Completed";
                else if (arrHorizontal.get(position).title.equalsIgnoreCase("Ineligible"))
                    fragmentName = "Ineligible";
                // unknown tab titles keep the current fragment
                if (fragmentName != null)
                    loadFragment(fragmentName);
                //add tab selection
                for (int i = 0; i < arrHorizontal.size(); i++) {
                    // Marks only the tapped position as selected and clears every other tab, so
                    // exactly one tab is highlighted.
                    HorizontalModel horizontalModel = arrHorizontal.get(i);
                    if (i == position) {
                        horizontalModel.selection = true;
                    } else
                        horizontalModel.selection = false;
                }
                // Redraws the whole strip so the selection change shows.
                mAdapter.notifyDataSetChanged();
            }
        }));
    }


    /*GET ALL IDs*/
    private void getIds() {
        mBinding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        mBinding.llHeader.ivBack.setOnClickListener(this);
    }

    /*GET VALUES FROM PREVIOUS SCREEN*/
    private void getIntentValues() {
        // Each extra is copied only when present, so a missing extra leaves its field null.
        // Project, site and village ids are passed to every fragment. The other extras are only
        // stored.
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent() != null && getIntent().getStringExtra("project_name") != null)
            strProjectName = getIntent().getStringExtra("project_name");
        if (getIntent() != null && getIntent().getStringExtra("project_role_id") != null)
            strProjectRoleId = getIntent().getStringExtra("project_role_id");
        if (getIntent() != null && getIntent().getStringExtra("project_type") != null)
            strProjectType = getIntent().getStringExtra("project_type");
        if (getIntent() != null && getIntent().getStringExtra("hh_site_id") != null)
            strSiteId = getIntent().getStringExtra("hh_site_id");
        if (getIntent() != null && getIntent().getStringExtra("hh_village_id") != null)
            strVillageId = getIntent().getStringExtra("hh_village_id");
        if (getIntent() != null && getIntent().getStringExtra("is_from") != null)
            isFrom = getIntent().getStringExtra("is_from");

    }

    /*FRAGMENT LOADING*/
    private void loadFragment(String fragmentName) {
        // Matches the name ignoring case. Any name not listed, including "Listing", falls through
        // to HHRoundPendingListingFragment. Every fragment gets the same project, site and village
        // ids plus this activity as its count listener.
        Fragment fragment;
        if (fragmentName.equalsIgnoreCase("Refusal")) {//Refusal tab
            fragment = HHRoundRefusalListingFragment.newInstance(strProjectId, strSiteId, strVillageId, this);
        } else if (fragmentName.equalsIgnoreCase("Available")) {//Available tab
            fragment = HHRoundAvailableListingFragment.newInstance(strProjectId, strSiteId, strVillageId, this);
        } else if (fragmentName.equalsIgnoreCase("Revisit")) {//Reschedule
            fragment = HHRoundRescheduleListingFragment.newInstance(strProjectId, strSiteId, strVillageId, this);
        } else  if (fragmentName.equalsIgnoreCase("Ineligible")) {//Ineligible
            fragment = HHRoundIneligibleListingFragment.newInstance(strProjectId, strSiteId, strVillageId, this);
        } else  if (fragmentName.equalsIgnoreCase("Household Locked")) {//Household Locked
            fragment = HHRoundHouseholdLockedFragment.newInstance(strProjectId, strSiteId, strVillageId, this);
        }else if (fragmentName.equalsIgnoreCase("Completed")) {//Completed
            fragment = HHRoundCompletedListingFragment.newInstance(strProjectId, strSiteId, strVillageId, this);
        }
        else {//Listing Tab
            fragment = HHRoundPendingListingFragment.newInstance(strProjectId, strSiteId, strVillageId, this);
        }
        // Shows the new fragment inside fl_hh_container, replacing whatever the last tab load put
        // there.
        CommonUtils.setFragment(fragment, true, this, R.id.fl_hh_container);
    }


    private void setHeader() {

        mBinding.llHeader.tvHeader.setText(R.string.household_listing);
    }

    private void setUpRecyclerView() {
        mAdapter = new HHListingAdapter(mContext, arrHorizontal, false);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mBinding.rvHhListing.setLayoutManager(horizontalLayoutManager);
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * Appends one tab, so the order of calls in addHeaderSection sets the left-to-right order of
     * the tabs.
     */
    private void setUpTab(String title, boolean selection, int count) {
        HorizontalModel horizontalModel = new HorizontalModel();
        horizontalModel.title = title;
        horizontalModel.selection = selection;
        horizontalModel.count = count;
        arrHorizontal.add(horizontalModel);
    }

    /**
     * Rebuilds all seven tabs with Listing selected. Each count comes from HHListingTable filtered
     * by project, user, site and village, plus a status string specific to the tab. Available uses
     * getRoundAvailableCount, which takes no round. The other tabs also filter by round.
     */
    public void addHeaderSection() {
        if (arrHorizontal != null)
            arrHorizontal.clear();
        // Opens its own handle from DbHelper instead of reusing myDatabase.
        SQLiteDatabase writableDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        HHListingTable hhListingTable = new HHListingTable(writableDatabase);
        if (round != null && !round.equalsIgnoreCase("")) {
            setUpTab("Listing", true, hhListingTable.getRoundCount(strProjectId, appSession.getUserId(), strSiteId,  strVillageId, "0", round));
            setUpTab("Available", false, hhListingTable.getRoundAvailableCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0"));
            setUpTab("Revisit", false, hhListingTable.getRoundCount(strProjectId, appSession.getUserId(), strSiteId,  strVillageId, "4", round));
            setUpTab("Ineligible", false, hhListingTable.getRoundCount(strProjectId, appSession.getUserId(), strSiteId,strVillageId, "1", round));
            setUpTab("Household Locked", false, hhListingTable.getRoundCount(strProjectId, appSession.getUserId(), strSiteId,  strVillageId, "3", round));
            setUpTab("Refusal", false, hhListingTable.getRoundCount(strProjectId, appSession.getUserId(), strSiteId,  strVillageId, "2", round));
            setUpTab("Completed", false, hhListingTable.getRoundCount(strProjectId, appSession.getUserId(), strSiteId,  strVillageId, "8", round));
        } else {
            // Same tabs and status strings as above, with the round fixed at "2" because no round
            // was stored for the user.
            setUpTab("Listing", true, hhListingTable.getRoundCount(strProjectId, appSession.getUserId(), strSiteId,  strVillageId, "0", "2"));
            setUpTab("Available", false, hhListingTable.getRoundAvailableCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0"));
            setUpTab("Revisit", false, hhListingTable.getRoundCount(strProjectId, appSession.getUserId(), strSiteId,  strVillageId, "4", "2"));
            setUpTab("Ineligible", false, hhListingTable.getRoundCount(strProjectId, appSession.getUserId(), strSiteId,strVillageId, "1", "2"));
            setUpTab("Household Locked", false, hhListingTable.getRoundCount(strProjectId, appSession.getUserId(), strSiteId,  strVillageId, "3", "2"));
            setUpTab("Refusal", false, hhListingTable.getRoundCount(strProjectId, appSession.getUserId(), strSiteId,  strVillageId, "2", "2"));
            setUpTab("Completed", false, hhListingTable.getRoundCount(strProjectId, appSession.getUserId(), strSiteId,  strVillageId, "8", "2"));
        }
    }

    @Override
    public void getCount(String tag, int count) {
        //set count
        for (int i = 0; i < arrHorizontal.size(); i++) {
            // Updates every tab whose title matches the tag, ignoring case. For example,
            // getCount("refusal", 5) sets the Refusal tab's count to 5. An unknown tag changes
            // nothing, but the strip is still redrawn.
            if (arrHorizontal.get(i).title.equalsIgnoreCase(tag))
                arrHorizontal.get(i).count = count;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 101 suppresses the next refresh. Other codes or
        // results leave isResume unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101)
                isResume = false;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the header back arrow is registered in getIds, and it closes this screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Normal path: refresh counts, show the Listing fragment and scroll the strip to its first
        // tab, Listing, which is the selected one.
        if(isResume){
            addHeaderSection();
            loadFragment("Listing");
            mBinding.rvHhListing.scrollToPosition(0);
        }else {
            isResume = true;
        }

    }

    /**
     * Callback contract for household rows: one method for a click on the listing and one for a
     * view click. This activity does not implement it.
     */
    public interface HHListingInterface {
        void onClickListing(HHListingModel hhListingModel);

        void onViewClick(HHListingModel hhListingModel);
    }
}
