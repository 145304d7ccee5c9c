/*
 * Lists households from the local database for one project, site and village and the session user,
 * using the fixed filter value "1", with a sort toggle and a search box. onAttach sets up the
 * context, session, database and, if needed, the count listener; onViewCreated reads the three ids
 * from the arguments and then calls setUpView, getRecyclerView, getFromDb and setupSearchView in
 * that order. getFromDb refills hhListingList in place, because the adapter holds that same list,
 * and reports its size to the listener. Each search builds its own list and adapter, and clearing
 * the query attaches a new adapter over the full list again.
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
 * Fragment For Displaying Ineligible Listing.
 */
public class HHRoundIneligibleListingFragment extends Fragment {
    /**
     * Inflated in onCreateView; every view lookup in this class goes through it, so it is only
     * usable once the view exists.
     */
    private FragmentHhPendingListingBinding mBinding;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created once in getRecyclerView and handed to the adapter, so later loads must clear and
     * refill this same list rather than replace it.
     */
    private List<HHListingModel> hhListingList;
    /**
     * Null while no search text is entered; otherwise it is the list behind the adapter currently
     * shown, so the sort toggle can reverse it too.
     */
    private List<HHListingModel> hhSearchList;
    /**
     * Replaced on every query change, so it always refers to the adapter attached to the
     * RecyclerView.
     */
    private HHPendingListingAdapter mAdapter;
    /**
     * Opened in onAttach and reopened by getFromDb or the search whenever it has been closed.
     */
    private SQLiteDatabase myDatabase;
    private Context mContext;
    private AppSession appSession;
    /**
     * Read from the arguments in onViewCreated and left null if no arguments were set.
     */
    private String strProjectId, strSiteId, strVillageId;
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * CountListener. getFromDb calls it without a null check.
     */
    private CountListener mListener;

    /**
     * This method is used to retrieve data from local db
     */
    private void getFromDb() {
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        HHListingTable mHhListingTable = new HHListingTable(myDatabase);
        // Clearing first means a repeated call shows each row once instead of appending a second
        // copy.
        if (hhListingList.size() > 0) {

            hhListingList.clear();
        }

        // The search query passes the same "1" filter, so search results are drawn from the same
        // set of rows as this list.
        hhListingList.addAll(mHhListingTable.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "1"));

        if (hhListingList.size() > 0) {
            try {
                // The rows are shown in the opposite of the query's order: rows returned as A, B,
                // C appear as C, B, A.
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
        // Called on every load, so an empty result reports a count of 0 under the "Ineligible"
        // key.
        mListener.getCount("Ineligible" ,hhListingList.size());

    }

    /**
     * This method is used to setup recyclerView.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        // The adapter keeps a reference to hhListingList, which lets getFromDb and the sort toggle
        // change the list and just notify the adapter.
        mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
            // Row clicks do nothing here; only the view action opens the details screen.
            @Override
            public void onClickListing(HHListingModel hhListingModel) {

            }

            @Override
            public void onViewClick(HHListingModel hhListingModel) {
                // Passes the tapped row's project, site, village, household id and uid under the
                // same keys that newInstance uses for its arguments.
                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                intent.putExtra("project_id", hhListingModel.getProjectId());
                intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                intent.putExtra("hh_id", hhListingModel.getHhId());
                intent.putExtra("uid", hhListingModel.getUid());
                startActivity(intent);
            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * The ids go into the arguments bundle, but the listener is only stored on this instance. If
     * the system recreates the fragment, the listener is therefore null and onAttach falls back to
     * the host.
     */
    public static HHRoundIneligibleListingFragment newInstance(String strProjectId, String strSiteId, String strHhVillageId ,CountListener mCountListener) {
        HHRoundIneligibleListingFragment fragment = new HHRoundIneligibleListingFragment();
        fragment.mListener = mCountListener;
        Bundle bundle = new Bundle();
        bundle.putString("project_id", strProjectId);
        bundle.putString("hh_site_id", strSiteId);
        bundle.putString("hh_village_id", strHhVillageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This method is used to set up view.
     */
    @SuppressLint("RestrictedApi")
    private void setUpView() {
        // Hides the registration control and shows the sort label, which then acts as the sort
        // button.
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvSort.setVisibility(View.VISIBLE);

        mBinding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is compared trimmed and ignoring case. Each tap flips it between the
                // ascending and descending strings and reverses the data once, so the label and
                // the order change together.
                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))) {
                    mBinding.tvSort.setText(R.string.descending);
                } else {
                    mBinding.tvSort.setText(R.string.ascending);
                }
                try {
                    // Reverses the full list and any shown search results in place instead of
                    // querying again, so a tap costs no database access.
                    Collections.reverse(hhListingList);
                    if (hhSearchList != null)
                        Collections.reverse(hhSearchList);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Notifies whichever adapter is attached, which is backed by either the full list
                // or the current search list.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * This method is used to set up the search.
     */
    private void setupSearchView() {
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // A non-empty query runs a database search on every text change. An empty query
                // restores the full list.
                if (!query.equalsIgnoreCase("")) {
                    List<HHListingModel> hhListList = new ArrayList<>();

                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        HHListingTable householdListingTable = new HHListingTable(myDatabase);

                        if (hhListList.size() > 0) {
                            hhListList.clear();
                        }
                        hhListList.addAll(householdListingTable.getAllHHListingBySearch(strProjectId,
                                appSession.getUserId(), strSiteId, strVillageId, "1", query));

                    } catch (Exception e) {
                        // If the query throws, hhListList stays empty and the else branch below
                        // shows the no-data message.
                        e.printStackTrace();
                    }
                    // Both branches build the same kind of adapter over hhListList. They differ
                    // only in whether the no-data text or the list container is shown.
                    if (hhListList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);
                        mAdapter = new HHPendingListingAdapter(mContext, hhListList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {

                            }

                            @Override
                            public void onViewClick(HHListingModel hhListingModel) {
                                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", hhListingModel.getProjectId());
                                intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                                intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                                intent.putExtra("hh_id", hhListingModel.getHhId());
                                intent.putExtra("uid", hhListingModel.getUid());
                                startActivity(intent);
                            }
                        });
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.llRv.setVisibility(View.GONE);
                        mAdapter = new HHPendingListingAdapter(mContext, hhListList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {

                            }

                            @Override
                            public void onViewClick(HHListingModel hhListingModel) {
                                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", hhListingModel.getProjectId());
                                intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                                intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                                intent.putExtra("hh_id", hhListingModel.getHhId());
                                intent.putExtra("uid", hhListingModel.getUid());
                                startActivity(intent);
                            }
                        });


                    }
                    // Saved so that a later sort tap also reverses the results currently on
                    // screen.
                    hhSearchList = hhListList;
                    mBinding.rvHhListing.setAdapter(mAdapter);

                } else {
                    // Dropping the search list stops sort taps from touching stale results. The
                    // new adapter shows the full list in whatever order earlier sort taps left it.
                    hhSearchList = null;

                    mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel hhListingModel) {

                        }

                        @Override
                        public void onViewClick(HHListingModel hhListingModel) {
                            Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                            intent.putExtra("project_id", hhListingModel.getProjectId());
                            intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                            intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                            intent.putExtra("hh_id", hhListingModel.getHhId());
                            intent.putExtra("uid", hhListingModel.getUid());
                            startActivity(intent);
                        }
                    });
                    mBinding.rvHhListing.setAdapter(mAdapter);

                    // Visibility is decided from the full list's size, because that list is what
                    // is shown once the query is cleared.
                    if (hhListingList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);

                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed through newInstance takes priority; the host activity is used only
        // when none was set and it implements CountListener.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        this.mContext = context;
        appSession = new AppSession(context);
        // Opened here, before the view is created, so getFromDb can query straight away from
        // onViewCreated.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = (FragmentHhPendingListingBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the ids stay null and are passed to the queries as null.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
        }


        // The order matters: getRecyclerView must run before getFromDb, because it creates
        // hhListingList and mAdapter, which getFromDb fills and notifies.
        setUpView();
        getRecyclerView();
        getFromDb();
        setupSearchView();
    }
}
