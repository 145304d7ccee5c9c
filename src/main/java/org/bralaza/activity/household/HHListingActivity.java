/*
 * Shows a household listing screen: a horizontal strip of status tabs, each with a count read from
 * the local database, above a container that holds the listing fragment for the chosen tab.
 * onResume refills the tabs through addHeaderSection and loads the "Listing" fragment. It skips
 * this once if the static isResume flag was cleared by a RESULT_OK result for request code 101,
 * and resets the flag. Each fragment gets the project, site and village ids from the launching
 * intent, plus this activity as its CountListener, and reports counts back through getCount, which
 * updates the matching tab.
 */
package org.bralaza.activity.household;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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
import org.bralaza.database.household.HHListingTable;
import org.bralaza.databinding.ActivityHhListingBinding;
import org.bralaza.fragment.household.HHAvailableListingFragment;
import org.bralaza.fragment.household.HHCompletedListingFragment;
import org.bralaza.fragment.household.HHHouseholdLockFragment;
import org.bralaza.fragment.household.HHIneligibleListingFragment;
import org.bralaza.fragment.household.HHPendingListingFragment;
import org.bralaza.fragment.household.HHRefusalListingFragment;
import org.bralaza.fragment.household.HHRescheduleListingFragment;
import org.bralaza.model.HorizontalModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CountListener;
import org.bralaza.utils.RecyclerItemClickListener;

public class HHListingActivity extends AppCompatActivity implements CountListener, View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this activity. False makes the next onResume
     * skip the reload, and that onResume sets it back to true.
     */
    public static boolean isResume = true;
    /**
     * The same list instance is handed to the adapter in setUpRecyclerView, so clearing, refilling
     * or editing it changes what the strip shows once the adapter is notified.
     */
    private List<HorizontalModel> arrHorizontal = new ArrayList<>();
    private AppSession appSession;
    private Context mContext;
    private ActivityHhListingBinding mBinding;
    private HHListingAdapter mAdapter;
    /**
     * Filled from intent extras in getIntentValues; any extra that is absent leaves its field
     * null, and that null is passed on to the fragments and the count queries.
     */
    private String strProjectId, strProjectName, strProjectRoleId, strProjectType, strSiteId, strVillageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_hh_listing);
        mContext = this;
        appSession = new AppSession(this);

        // Intent values must be read before any query or fragment uses the ids. The adapter is
        // built here, before onResume first adds tabs to the list it wraps.
        getIntentValues();
        getIds();
        setHeader();
        setUpRecyclerView();
        /* Tapping a tab loads its listing fragment and marks it selected */
        mBinding.rvHhListing.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String _title = null;
                // Titles are matched case-insensitively. A title that fits none of these leaves
                // _title null, so no fragment is loaded, but the selection below still moves to
                // the tapped tab.
                if (arrHorizontal.get(position).title.equalsIgnoreCase("Listing")) {
                    _title = "Listing";
                } else if (arrHorizontal.get(position).title.equalsIgnoreCase("Revisit")) {
                    _title = "Revisit";
                } else if (arrHorizontal.get(position).title.equalsIgnoreCase("Available")) {
                    _title = "Available";
                } else if (arrHorizontal.get(position).title.equalsIgnoreCase("Refusal")) {
                    _title = "Refusal";
                } else if (arrHorizontal.get(position).title.equalsIgnoreCase("Household Locked")) {
                    _title = "Household Locked";
                } else if (arrHorizontal.get(position).title.equalsIgnoreCase("Completed")) {
                    _title = "Completed";
                } else if (arrHorizontal.get(position).title.equalsIgnoreCase("Ineligible")) {
                    _title = "Ineligible";
                }
                if (_title != null) {
                    loadFragment(_title);
                }

                // Leaves exactly one tab selected, the tapped one, and clears the highlight from
                // the others.
                for (int i = 0; i < arrHorizontal.size(); i++) {
                    HorizontalModel HorizontalModel = arrHorizontal.get(i);
                    if (i == position) {
                        HorizontalModel.selection = true;
                    } else {
                        HorizontalModel.selection = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Each field is assigned only when its extra is present, so a missing extra keeps whatever
     * value the field already had.
     */
    private void getIntentValues() {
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
    }

    private void getIds() {
        mBinding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        mBinding.llHeader.ivBack.setOnClickListener(this);
    }

    private void loadFragment(String _title) {

        // Case-insensitive match. Any title not listed falls through to the pending fragment,
        // including "Listing", so loadFragment("Listing") shows HHPendingListingFragment. Every
        // branch places its fragment in fl_hh_container.
        if (_title.equalsIgnoreCase("refusal")) {
            CommonUtils.setFragment(HHRefusalListingFragment.newInstance(strProjectId, strSiteId, strVillageId, this), true, this, R.id.fl_hh_container);
        } else if (_title.equalsIgnoreCase("available")) {
            CommonUtils.setFragment(HHAvailableListingFragment.newInstance(strProjectId, strSiteId, strVillageId, this), true, this, R.id.fl_hh_container);
        } else if (_title.equalsIgnoreCase("Revisit")) {
            CommonUtils.setFragment(HHRescheduleListingFragment.newInstance(strProjectId, strSiteId, strVillageId, this), true, this, R.id.fl_hh_container);
        } else if (_title.equalsIgnoreCase("Ineligible")) {
            CommonUtils.setFragment(HHIneligibleListingFragment.newInstance(strProjectId, strSiteId, strVillageId, this), true, this, R.id.fl_hh_container);
        } else if (_title.equalsIgnoreCase("Household Locked")) {
            CommonUtils.setFragment(HHHouseholdLockFragment.newInstance(strProjectId, strSiteId, strVillageId, this), true, this, R.id.fl_hh_container);
        } else if (_title.equalsIgnoreCase("Completed")) {
            CommonUtils.setFragment(HHCompletedListingFragment.newInstance(strProjectId, strSiteId, strVillageId, this), true, this, R.id.fl_hh_container);
        } else {
            CommonUtils.setFragment(HHPendingListingFragment.newInstance(strProjectId, strSiteId, strVillageId, this), true, this, R.id.fl_hh_container);
        }
    }

    private void setHeader() {
        mBinding.llHeader.tvHeader.setText(R.string.household_listing);
    }

    private void setUpRecyclerView() {
        mAdapter = new HHListingAdapter(mContext, arrHorizontal, false);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(HHListingActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mBinding.rvHhListing.setLayoutManager(horizontalLayoutManagaer);
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * Appends to the end of arrHorizontal, so the order of calls sets the left-to-right order of
     * the tabs.
     */
    private void setUpTab(String title, boolean selection, int count) {
        HorizontalModel model = new HorizontalModel();
        model.title = title;
        model.selection = selection;
        model.count = count;
        arrHorizontal.add(model);
    }


    /**
     * Rebuilds the seven tabs from scratch so counts are not duplicated across resumes. Each count
     * is queried for the current project, user, site and village. Most tabs use getCount with a
     * status string: "0" for Listing, "4" for Revisit, "1" for Ineligible, "3" for Household
     * Locked, "2" for Refusal and "8" for Completed. Available instead uses getAvailableCount with
     * "0".
     */
    public void addHeaderSection() {
        if (arrHorizontal != null) {
            arrHorizontal.clear();
        }
        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
        SQLiteDatabase readableDatabase = dbHelper.getWritableDatabase();
        HHListingTable hhListingTable = new HHListingTable(readableDatabase);
        int count = hhListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0");
        int countAvailable = hhListingTable.getAvailableCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0");
        int countRevisit = hhListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "4");
        int countIneligible = hhListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "1");
        int countHouseholdLocked = hhListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "3");
        int countRefusal = hhListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "2");
        int countCompleted = hhListingTable.getCount(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8");

        // Only "Listing" starts selected, which matches the fragment that onResume loads right
        // after.
        setUpTab("Listing", true, count);
        setUpTab("Available", false, countAvailable);
        setUpTab("Revisit", false, countRevisit);
        setUpTab("Ineligible", false, countIneligible);
        setUpTab("Household Locked", false, countHouseholdLocked);
        setUpTab("Refusal", false, countRefusal);
        setUpTab("Completed", false, countCompleted);
    }

    /* Updates the count shown on the tab with the given title */
    @Override
    public void getCount(String title, int count) {
        // Every tab whose title matches case-insensitively takes the new count. For example,
        // getCount("refusal", 5) sets the Refusal tab to 5. An unmatched title changes nothing,
        // but the adapter is still refreshed.
        for (int i = 0; i < arrHorizontal.size(); i++) {
            if (arrHorizontal.get(i).title.equalsIgnoreCase(title)) {
                arrHorizontal.get(i).count = count;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK clears the flag. After returning from that screen,
        // the tabs and the current fragment stay as they were instead of being reset to Listing.
        if (resultCode == RESULT_OK && requestCode == 101) {
            isResume = false;
        }
    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view registered here, and it closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A normal resume re-queries all counts and shows the pending fragment again, so the tab
        // the user had open is not kept.
        if (isResume) {
            addHeaderSection();
            loadFragment("Listing");
        } else {
            isResume = true;
        }
    }

    /**
     * Two callbacks that each take an HHListingModel. This activity declares them but does not
     * implement them.
     */
    public interface HHListingInterface {
        void onClickListing(HHListingModel model);

        void onViewClick(HHListingModel model);
    }
}
