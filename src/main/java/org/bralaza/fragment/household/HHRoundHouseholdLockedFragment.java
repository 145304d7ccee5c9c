/*
 * Lists households, loaded from HHListingTable with the filter value "3", and reports the total to
 * a CountListener as "Household Locked". It also adds a sort toggle and a live search limited to
 * the same filter. getFromDb loads hhListingList once, reversed, and shows either the search bar
 * with the list or a no-data message. On each text change the search listener swaps in a new
 * adapter over that query's results, remembered in hhSearchList, and clearing the text swaps back
 * to hhListingList. The sort button reverses both lists in place, so whichever one is shown flips
 * order. A row's view action opens HHViewDetailsActivity with that row's ids.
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

public class HHRoundHouseholdLockedFragment extends Fragment {

    private FragmentHhPendingListingBinding mBinding;
    private Context mContext;
    private String strProjectId, strVillageId, strSiteId;
    private SQLiteDatabase myDatabase;
    /**
     * Holds the full result set. It is created in getRecyclerView, refilled in place by getFromDb,
     * and shown again by the search listener when the query is emptied.
     */
    private List<HHListingModel> hhListingList;
    /**
     * Null while the search text is empty; otherwise it is the same list object the current search
     * adapter displays, so the sort button can reverse the visible results as well.
     */
    private List<HHListingModel> hhSearchList;
    /**
     * Replaced on every search text change, so it always refers to the adapter currently set on
     * the RecyclerView.
     */
    private HHPendingListingAdapter mAdapter;
    private CountListener mListener;
    private LinearLayoutManager mLayoutManager;
    private AppSession appSession;

    /**
     * Requires getRecyclerView to have run first; the database is reopened if it has been closed
     * since onAttach.
     */
    private void getFromDb() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHListingTable table = new HHListingTable(myDatabase);
        if (hhListingList.size() > 0)
            hhListingList.clear();
        // Clearing first makes a repeat call replace the rows. The same "3" is passed to the
        // search query, so searches stay within this list.
        hhListingList.addAll(table.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "3"));
        // With rows, the list is reversed and the search bar is shown. With none, only the no-data
        // message is shown and the search bar is hidden, so a search cannot start on an empty
        // list.
        if (hhListingList.size() > 0) {
            try {
                Collections.reverse(hhListingList);

            } catch (NullPointerException nExceptoin) {
                nExceptoin.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
            mBinding.clSearch.setVisibility(View.VISIBLE);
            mBinding.tvNoDataFound.setVisibility(View.GONE);
        } else {
            mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
            mBinding.clSearch.setVisibility(View.GONE);
        }
        // The count is reported in both branches, including zero.
        mListener.getCount("Household Locked", hhListingList.size());

    }

    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel model) {
            }

            @Override
            public void onViewClick(HHListingModel model) {
                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                intent.putExtra("project_id", model.getProjectId());
                intent.putExtra("hh_site_id", model.getSiteId());
                intent.putExtra("hh_village_id", model.getVillageId());
                intent.putExtra("hh_id", model.getHhId());
                intent.putExtra("uid", model.getUid());
                startActivity(intent);
            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);
    }


    /**
     * The listener goes into a field rather than the Bundle, so after system re-creation onAttach
     * takes it from the host instead. Only project, site and village ids are passed, so the list
     * is not tied to one household.
     */
    public static HHRoundHouseholdLockedFragment newInstance(String strProjectId, String strSiteId, String strVillageId, CountListener listener) {
        HHRoundHouseholdLockedFragment hhListing = new HHRoundHouseholdLockedFragment();
        hhListing.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("project_id", strProjectId);
        bundle.putString("hh_site_id", strSiteId);
        bundle.putString("hh_village_id", strVillageId);
        hhListing.setArguments(bundle);
        return hhListing;
    }

    @SuppressLint("RestrictedApi")
    private void setView() {
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvSort.setVisibility(View.VISIBLE);

        // Each tap flips the label and reverses the rows. For example, a label reading ascending
        // becomes descending, and rows shown as C, B, A become A, B, C.
        mBinding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and compared ignoring case, so any label other than the
                // ascending string switches to ascending.
                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending)))
                    mBinding.tvSort.setText(R.string.descending);
                else
                    mBinding.tvSort.setText(R.string.ascending);
                try {
                    // Results of an active search are held in a separate list and are reversed
                    // with hhListingList.
                    Collections.reverse(hhListingList);
                    if (hhSearchList != null)
                        Collections.reverse(hhSearchList);
                } catch (NullPointerException nExceptoin) {
                    nExceptoin.printStackTrace();
                }
                // This notifies whichever adapter is current, which may be a search adapter; both
                // lists were reversed in place, so the one on screen shows the new order.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupSearchView() {
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; results
                // already update on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each non-empty change runs a fresh database query with the typed text, while
                // empty text restores the full list.
                if (!newText.equalsIgnoreCase("")) {
                    List<HHListingModel> searchHouseList = new ArrayList<>();
                    // A failed query is caught and leaves the result list empty, so the no-data
                    // message appears instead of the exception leaving the listener.
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHListingTable table = new HHListingTable(myDatabase);
                        if (searchHouseList.size() > 0)
                            searchHouseList.clear();
                        // Search results are used in the table's order and are not reversed,
                        // unlike hhListingList after getFromDb.
                        searchHouseList.addAll(table.getAllHHListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "3", newText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both branches build the same adapter; they differ only in whether the list
                    // area or the no-data message is visible.
                    if (searchHouseList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);
                        mAdapter = new HHPendingListingAdapter(mContext, searchHouseList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel model) {
                            }

                            @Override
                            public void onViewClick(HHListingModel model) {
                                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", model.getProjectId());
                                intent.putExtra("hh_site_id", model.getSiteId());
                                intent.putExtra("hh_village_id", model.getVillageId());
                                intent.putExtra("hh_id", model.getHhId());
                                intent.putExtra("uid", model.getUid());
                                startActivity(intent);
                            }
                        });
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.llRv.setVisibility(View.GONE);
                        mAdapter = new HHPendingListingAdapter(mContext, searchHouseList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel model) {
                            }

                            @Override
                            public void onViewClick(HHListingModel model) {
                                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", model.getProjectId());
                                intent.putExtra("hh_site_id", model.getSiteId());
                                intent.putExtra("hh_village_id", model.getVillageId());
                                intent.putExtra("hh_id", model.getHhId());
                                intent.putExtra("uid", model.getUid());
                                startActivity(intent);
                            }
                        });
                    }
                    // Kept so that the sort button also reverses the results now on screen.
                    hhSearchList = searchHouseList;
                    mBinding.rvHhListing.setAdapter(mAdapter);
                } else {
                    // With no search list, later sort taps reverse only hhListingList.
                    hhSearchList = null;
                    // A new adapter over hhListingList restores the full list in whatever order
                    // earlier sort taps left it, since they reversed that list in place.
                    mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel model) {
                        }

                        @Override
                        public void onViewClick(HHListingModel model) {
                            Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                            intent.putExtra("project_id", model.getProjectId());
                            intent.putExtra("hh_site_id", model.getSiteId());
                            intent.putExtra("hh_village_id", model.getVillageId());
                            intent.putExtra("hh_id", model.getHhId());
                            intent.putExtra("uid", model.getUid());
                            startActivity(intent);
                        }
                    });
                    mBinding.rvHhListing.setAdapter(mAdapter);
                    // An empty search may have hidden llRv, so it is shown again; the no-data
                    // message then depends on the full list's size.
                    mBinding.llRv.setVisibility(View.VISIBLE);
                    if (hhListingList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false asks the SearchView to show any suggestions it has, since
                // filtering is already done here.
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener from newInstance takes precedence; the host is used only when none was set
        // and the host implements CountListener. getFromDb calls it without a guard.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(mContext);
        // Opened before onViewCreated so the first load and every later search query have a
        // database.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = (FragmentHhPendingListingBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
        }

        // setView and getRecyclerView must run before getFromDb, which uses the views and adapter;
        // the search listener is attached only after the first load.
        setView();
        getRecyclerView();
        getFromDb();

        setupSearchView();
    }
}
