/*
 * Lists the households returned for status "2" in the current project, site and village, with a
 * text search and an order toggle. onAttach keeps the context, session and a writable database.
 * onViewCreated reads the ids, builds the list and adapter, loads rows, then wires the search box,
 * in that order because loading fills the list the adapter already holds. The load reverses the
 * rows, reports the count to the CountListener under "Refusal", and switches between the list and
 * a no-data message. Search runs a fresh query on every text change and swaps in a new adapter;
 * clearing the text restores the full list.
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

public class HHRefusalListingFragment extends Fragment {

    private FragmentHhPendingListingBinding mBinding;
    private Context mContext;
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private String strProjectId, strSiteId, strVillageId;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backs the adapter built in getRecyclerView. It is cleared and refilled in place by getFromDb
     * rather than replaced.
     */
    private List<HHListingModel> hhListingList;
    /**
     * Current search results, or null when no search is active. The sort toggle reverses it along
     * with the full list.
     */
    private List<HHListingModel> mSearchList;
    private HHPendingListingAdapter mAdapter;
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * CountListener.
     */
    private CountListener mListener;

    public static HHRefusalListingFragment newInstance(String project_id, String hh_site_id, String hh_village_id, CountListener mListener2) {
        HHRefusalListingFragment fragment = new HHRefusalListingFragment();
        fragment.mListener = mListener2;
        Bundle args = new Bundle();
        args.putString("project_id", project_id);
        args.putString("hh_site_id", hh_site_id);
        args.putString("hh_village_id", hh_village_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        this.mContext = context;
        appSession = new AppSession(context);
        // Opened here, before the view exists, so getFromDb and the search listener can use it.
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

        // getRecyclerView must run before getFromDb, which fills hhListingList and notifies
        // mAdapter, both created there.
        setView();
        getRecyclerView();
        getFromDb();
        setupSearchView();
    }

    @SuppressLint("RestrictedApi")
    private void setView() {
        // Hides the registration label and shows the order toggle used by this list.
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvSort.setVisibility(View.VISIBLE);
        mBinding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the label between ascending and descending, then reverses the lists in
                // place. Rows are not re-sorted, so each tap only flips the current order.
                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))) {
                    mBinding.tvSort.setText(R.string.descending);
                } else {
                    mBinding.tvSort.setText(R.string.ascending);
                }
                try {
                    Collections.reverse(hhListingList);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Search results are reversed too, so notifying whichever adapter was installed
                // last flips the list actually on screen.
                if (mSearchList != null) {
                    Collections.reverse(mSearchList);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        // The row-click callback does nothing; only the view action opens the detail screen.
        mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel hhListingModel) {

            }

            @Override
            public void onViewClick(HHListingModel hhListingModel) {
                // Passes the row's project, site, village and household ids plus its uid so the
                // detail screen can load that household.
                Intent iMemberAbscent = new Intent(mContext, HHViewDetailsActivity.class);
                iMemberAbscent.putExtra("project_id", hhListingModel.getProjectId());
                iMemberAbscent.putExtra("hh_site_id", hhListingModel.getSiteId());
                iMemberAbscent.putExtra("hh_village_id", hhListingModel.getVillageId());
                iMemberAbscent.putExtra("hh_id", hhListingModel.getHhId());
                iMemberAbscent.putExtra("uid", hhListingModel.getUid());
                startActivity(iMemberAbscent);
            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    private void getFromDb() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHListingTable table = new HHListingTable(myDatabase);
        // Clears earlier rows so a repeated load does not append duplicates.
        if (hhListingList.size() > 0) {
            hhListingList.clear();
        }
        // The final "2" selects which status of listing to load; the search query uses the same
        // value.
        hhListingList.addAll(table.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "2"));
        if (hhListingList.size() > 0) {
            try {
                // Rows are shown in reverse of the query order, and the sort toggle then flips
                // them back and forth.
                Collections.reverse(hhListingList);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
            mBinding.clSearch.setVisibility(View.VISIBLE);
            mBinding.tvNoDataFound.setVisibility(View.GONE);
        } else {
            mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
            mBinding.clSearch.setVisibility(View.GONE);
        }
        // Reports the loaded count, zero included, under the "Refusal" key.
        mListener.getCount("Refusal", hhListingList.size());
    }

    private void setupSearchView() {
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any non-empty text, even one character, triggers a database search with the same
                // status filter.
                if (!newText.equalsIgnoreCase("")) {
                    List<HHListingModel> searchFilter = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHListingTable table = new HHListingTable(myDatabase);
                        if (searchFilter.size() > 0) {
                            searchFilter.clear();
                        }
                        searchFilter.addAll(table.getAllHHListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "2", newText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (searchFilter.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);

                        // A new adapter is built for each query and set on the view, so mAdapter
                        // always refers to what is shown and the sort toggle notifies the right
                        // one.
                        mAdapter = new HHPendingListingAdapter(mContext, searchFilter, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {

                            }

                            @Override
                            public void onViewClick(HHListingModel hhListingModel) {
                                Intent iMemberAbscent = new Intent(mContext, HHViewDetailsActivity.class);
                                iMemberAbscent.putExtra("project_id", hhListingModel.getProjectId());
                                iMemberAbscent.putExtra("hh_site_id", hhListingModel.getSiteId());
                                iMemberAbscent.putExtra("hh_village_id", hhListingModel.getVillageId());
                                iMemberAbscent.putExtra("hh_id", hhListingModel.getHhId());
                                iMemberAbscent.putExtra("uid", hhListingModel.getUid());
                                startActivity(iMemberAbscent);
                            }
                        });
                    } else {
                        // With no matches the list area is hidden and the message shown, but an
                        // adapter over the empty results is still installed.
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.llRv.setVisibility(View.GONE);

                        mAdapter = new HHPendingListingAdapter(mContext, searchFilter, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {

                            }

                            @Override
                            public void onViewClick(HHListingModel hhListingModel) {
                                Intent iMemberAbscent = new Intent(mContext, HHViewDetailsActivity.class);
                                iMemberAbscent.putExtra("project_id", hhListingModel.getProjectId());
                                iMemberAbscent.putExtra("hh_site_id", hhListingModel.getSiteId());
                                iMemberAbscent.putExtra("hh_village_id", hhListingModel.getVillageId());
                                iMemberAbscent.putExtra("hh_id", hhListingModel.getHhId());
                                iMemberAbscent.putExtra("uid", hhListingModel.getUid());
                                startActivity(iMemberAbscent);
                            }
                        });
                    }
                    // Kept so the sort toggle also reverses the visible results.
                    mSearchList = searchFilter;
                    mBinding.rvHhListing.setAdapter(mAdapter);

                } else {
                    // Clearing the text restores an adapter over the full list in its current
                    // order and drops the search results.
                    mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel hhListingModel) {

                        }

                        @Override
                        public void onViewClick(HHListingModel hhListingModel) {
                            Intent iMemberAbscent = new Intent(mContext, HHViewDetailsActivity.class);
                            iMemberAbscent.putExtra("project_id", hhListingModel.getProjectId());
                            iMemberAbscent.putExtra("hh_site_id", hhListingModel.getSiteId());
                            iMemberAbscent.putExtra("hh_village_id", hhListingModel.getVillageId());
                            iMemberAbscent.putExtra("hh_id", hhListingModel.getHhId());
                            iMemberAbscent.putExtra("uid", hhListingModel.getUid());
                            startActivity(iMemberAbscent);
                        }
                    });
                    mSearchList = null;
                    mBinding.rvHhListing.setAdapter(mAdapter);
                    mBinding.llRv.setVisibility(View.VISIBLE);
                    // The no-data message follows the full list's size, as in getFromDb.
                    if (hhListingList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the search view's default handling in place.
                return false;
            }
        });
    }
}
