/*
 * Shows the households matched with the fixed value "3" from the listing table, for one project,
 * site and village and the session user, as a list that can be flipped and searched. onViewCreated
 * reads the ids from the arguments, then sets up the header, builds the adapter over a shared
 * list, fills that list from the database and wires the search box, in that order. getFromDb
 * refills the shared list in place and notifies the adapter, so the list and adapter must exist
 * first. Each search query builds a new list and attaches a new adapter. The number of loaded rows
 * goes to the CountListener.
 */
package org.bralaza.fragment.household;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHListingActivity;
import org.bralaza.activity.household.HHViewDetailsActivity;
import org.bralaza.adapter.household.HHPendingListingAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.databinding.FragmentHhPendingListingBinding;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.CountListener;

/**
 * Class is fragment to display the Locked Household from household-listing table.
 */
public class HHHouseholdLockFragment extends Fragment {

    /**
     * Held per instance and set by newInstance. It is not kept in the arguments bundle, so a
     * fragment the system recreates takes its host as the listener in onAttach.
     */
    private CountListener mListener;
    /**
     * Set in onAttach and used for the database helper, the adapters and the detail intents.
     */
    private Context mContext;
    private FragmentHhPendingListingBinding mBinding;
    /**
     * Opened in onAttach; the load and the search reopen it if it has been closed.
     */
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private String strProjectId, strSiteId, strVillageId;
    private LinearLayoutManager mLayoutManager;
    private HHPendingListingAdapter mAdapter;
    /**
     * Created once in getRecyclerView and handed to the first adapter; getFromDb clears and
     * refills this same instance, so the adapter picks up changes through notifyDataSetChanged.
     */
    private List<HHListingModel> hhListingList;
    /**
     * Null while no query is active; otherwise it holds the latest search results, so the sort
     * toggle can flip them along with the full list.
     */
    private List<HHListingModel> mSearchList;

    /**
     * Method is used to get the Listed Household data from the household-listing table.
     */
    private void getFromDb() {
        // Reopens the shared connection in case it was closed after onAttach.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        HHListingTable hhListingTable = new HHListingTable(myDatabase);
        // Emptying the list first keeps a repeated load from adding the same rows twice.
        if (hhListingList.size() > 0) {
            hhListingList.clear();
        }
        // The search passes the same "3" filter, so search results come from the same set of rows.
        hhListingList.addAll(hhListingTable.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "3" ));
        if (hhListingList.size() > 0) {
            try {
                // The query's order is flipped for display, for example rows A, B, C are shown as
                // C, B, A.
                Collections.reverse(hhListingList);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // The list was changed in place, so the adapter only needs a notify, not a new
            // adapter.
            mAdapter.notifyDataSetChanged();

            mBinding.clSearch.setVisibility(View.VISIBLE);
            mBinding.tvNoDataFound.setVisibility(View.GONE);
        } else {
            mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
            mBinding.clSearch.setVisibility(View.GONE);
        }
        // Sent even when the count is zero, so the header also updates for an empty result.
        mListener.getCount("Household Locked", hhListingList.size());

    }

    /**
     * Method is used to update the Adapter.
     */
    private void getRecyclerView() {
        // Must run before getFromDb, which relies on hhListingList and mAdapter being set here.
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        // The cast holds because hhListingList was just created as an ArrayList.
        mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) hhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel model) {

            }

            @Override
            public void onViewClick(HHListingModel model) {
                // Opens the details screen with the tapped row's own ids rather than the
                // fragment's arguments.
                Intent viewIntent = new Intent(mContext, HHViewDetailsActivity.class);
                viewIntent.putExtra("project_id", model.getProjectId());
                viewIntent.putExtra("hh_site_id", model.getSiteId());
                viewIntent.putExtra("hh_village_id", model.getVillageId());
                viewIntent.putExtra("hh_id", model.getHhId());
                viewIntent.putExtra("uid", model.getUid());
                startActivity(viewIntent);
            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * @param strProjectId project-id get from Household Listing Activity.
     * @param strSiteId    site-id get from Household Listing Activity.
     * @param strVillageId villag-id get from Household Listing Activity.
     * @param listener     Click listener to update total count on the header.
     * @return reurn the instance of Current Fragment.
     */
    public static HHHouseholdLockFragment newInstance(String strProjectId, String strSiteId, String strVillageId, CountListener listener) {
        HHHouseholdLockFragment fragment = new HHHouseholdLockFragment();
        // The listener is held in a field, not in the bundle; only the ids below go into the
        // arguments.
        fragment.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("project_id", strProjectId);
        bundle.putString("hh_site_id", strSiteId);
        bundle.putString("hh_village_id", strVillageId);

        // onViewCreated reads these ids back from the arguments.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is used only when newInstance supplied no listener.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(context);
        // Opened here so the database is ready before onViewCreated starts the first load.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflates the pending-listing layout, which holds the header, the search box, the list
        // and the no-data message.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, viewGroup, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the ids stay null and are passed to the queries as they are.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
        }

        /*** Function is used to change the layout of the header & its click listeners ***/
        setView();
        /*** Function to set layout manager ***/
        getRecyclerView();
        /*** Function is used to populate the data in adapter ***/
        getFromDb();
        /*** function to call search view ***/
        setupSearchView();
    }

    /*** function to manage the header and its sort toggle ***/
    @SuppressLint("RestrictedApi")
    private void setView() {
        // Hides the registration header and shows the sort toggle instead.
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvSort.setVisibility(View.VISIBLE);
        mBinding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Each tap swaps the label and flips the data, for example "Ascending" becomes
                // "Descending" and C, B, A becomes A, B, C.
                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))) {
                    mBinding.tvSort.setText(R.string.descending);
                } else {
                    mBinding.tvSort.setText(R.string.ascending);
                }


                try {
                    // The full list is flipped even while a search is showing, so it keeps the
                    // toggled order when the query is cleared.
                    Collections.reverse(hhListingList);

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Flips the search results too when a query is active.
                if (mSearchList != null) {
                    Collections.reverse(mSearchList);
                }
                // mAdapter is whichever adapter was attached last, the full-list one or the search
                // one, so this refreshes the list on screen.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /*** function is used to set up the search view ***/
    private void setupSearchView() {
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Any non-empty text runs a database search; empty text brings back the full list.
                if (!newText.equalsIgnoreCase("")) {
                    // A new list for each change; search results are not flipped, so they appear
                    // in query order whatever the sort label shows.
                    List<HHListingModel> listings = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        HHListingTable hhListingTable = new HHListingTable(myDatabase);
                        if (listings.size() > 0) {
                            listings.clear();
                        }
                        listings.addAll(hhListingTable.getAllHHListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId,
                                "3", newText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (listings.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        // Makes the list container visible again in case an earlier search without
                        // results hid it.
                        mBinding.llRv.setVisibility(View.VISIBLE);
                        mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) listings, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel model) {

                            }

                            @Override
                            public void onViewClick(HHListingModel model) {
                                Intent viewIntent = new Intent(mContext, HHViewDetailsActivity.class);
                                viewIntent.putExtra("project_id", model.getProjectId());
                                viewIntent.putExtra("hh_site_id", model.getSiteId());
                                viewIntent.putExtra("hh_village_id", model.getVillageId());
                                viewIntent.putExtra("hh_id", model.getHhId());
                                viewIntent.putExtra("uid", model.getUid());

                                startActivity(viewIntent);
                            }
                        });
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        // Hides the list container; an adapter is still attached over the empty
                        // results.
                        mBinding.llRv.setVisibility(View.GONE);
                        mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) listings, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel model) {

                            }

                            @Override
                            public void onViewClick(HHListingModel model) {
                                Intent viewIntent = new Intent(mContext, HHViewDetailsActivity.class);
                                viewIntent.putExtra("project_id", model.getProjectId());
                                viewIntent.putExtra("hh_site_id", model.getSiteId());
                                viewIntent.putExtra("hh_village_id", model.getVillageId());
                                viewIntent.putExtra("hh_id", model.getHhId());
                                viewIntent.putExtra("uid", model.getUid());

                                startActivity(viewIntent);
                            }
                        });
                    }
                    // Kept so a later sort tap can flip these results.
                    mSearchList = listings;
                    // Replaces the attached adapter; the mAdapter field now points to this one, so
                    // later notify calls reach it.
                    mBinding.rvHhListing.setAdapter(mAdapter);

                } else {
                    // New adapter over the shared full list, which keeps any order the sort toggle
                    // gave it.
                    mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel model) {

                        }

                        @Override
                        public void onViewClick(HHListingModel model) {
                            Intent viewIntent = new Intent(mContext, HHViewDetailsActivity.class);
                            viewIntent.putExtra("project_id", model.getProjectId());
                            viewIntent.putExtra("hh_site_id", model.getSiteId());
                            viewIntent.putExtra("hh_village_id", model.getVillageId());
                            viewIntent.putExtra("hh_id", model.getHhId());
                            viewIntent.putExtra("uid", model.getUid());

                            startActivity(viewIntent);
                        }
                    });
                    // Cleared so the sort toggle stops flipping old search results.
                    mSearchList = null;
                    mBinding.rvHhListing.setAdapter(mAdapter);
                    if (hhListingList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        // the list may have been hidden by an earlier search without results
                        mBinding.llRv.setVisibility(View.VISIBLE);
                    } else {
                        // An empty full list shows the no-data message.
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the SearchView's default handling of the text change in
                // place.
                return false;
            }
        });
    }

}
