/*
 * Shows a household listing for one project, site and village and reports its size to a
 * CountListener under the label "Ineligible". The rows come from the local database for the
 * current user, with the argument "1" passed beside the three ids. onAttach opens the session and
 * database. onViewCreated reads the ids from the arguments, then wires the sort toggle, builds the
 * adapter, loads the rows and attaches the search box, in that order: getFromDb fills the list and
 * notifies the adapter that getRecyclerView creates. Sorting reverses the shared list in place,
 * while searching queries the database again and swaps in a new adapter.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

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

public class HHIneligibleListingFragment extends Fragment {
    private AppSession appSession;
    /**
     * Held per instance and set by newInstance. An instance the system rebuilds without
     * newInstance takes its host as the listener in onAttach.
     */
    private CountListener mListener;
    private Context mContext;
    /**
     * Read from the arguments in onViewCreated and passed as they are to both queries; they stay
     * null if the fragment has no arguments.
     */
    private String strProjectId, strSiteId, strVillageId;
    private FragmentHhPendingListingBinding mBinding;
    private LinearLayoutManager mLayoutManager;
    private SQLiteDatabase myDatabase;
    private HHPendingListingAdapter mAdapter;
    /**
     * The same list object the first adapter was given, so getFromDb refills it in place and the
     * sort toggle reverses it in place rather than replacing it.
     */
    private List<HHListingModel> hhListingList;
    /**
     * Rows of the latest non-empty search, or null once the box is cleared, so the sort toggle
     * knows whether search rows are on screen.
     */
    private List<HHListingModel> mSearchList;


    private void getFromDb() {

        // The database opened in onAttach is reopened here if it has been closed since.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHListingTable mTable = new HHListingTable(myDatabase);
        // Cleared in place instead of assigned a new list, because the adapter holds this exact
        // list and would otherwise keep showing the old rows.
        if (hhListingList.size() > 0)
            hhListingList.clear();
        hhListingList.addAll(mTable.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "1"));
        if (hhListingList.size() > 0) {

            try {
                // Reversed once after every load, so the first order shown is the opposite of what
                // getAllHHListing returns.
                Collections.reverse(hhListingList);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            mAdapter.notifyDataSetChanged();
            // The search box is shown only when there are rows; with none, only the no-data text
            // shows.
            mBinding.clSearch.setVisibility(View.VISIBLE);
            mBinding.tvNoDataFound.setVisibility(View.GONE);
        } else {
            mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
            mBinding.clSearch.setVisibility(View.GONE);
        }
        // Reported on both branches, so an empty result still sends a count of zero.
        mListener.getCount("Ineligible", hhListingList.size());


    }

    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        // Created here, so this method must run before getFromDb, which fills this list and
        // notifies this adapter.
        hhListingList = new ArrayList<>();
        // onClickListing does nothing; only the view action opens a screen.
        mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel mModel) {

            }

            @Override
            public void onViewClick(HHListingModel mModel) {
                // Passes the row's ids under the same keys this fragment reads from its own
                // arguments, plus hh_id and uid.
                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                intent.putExtra("project_id", mModel.getProjectId());
                intent.putExtra("hh_site_id", mModel.getSiteId());
                intent.putExtra("hh_village_id", mModel.getVillageId());
                intent.putExtra("hh_id", mModel.getHhId());
                intent.putExtra("uid", mModel.getUid());
                startActivity(intent);
            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);

    }

    /**
     * Only the three ids go into the arguments bundle, under the keys read back in onViewCreated.
     * The listener is kept only in a field.
     */
    public static HHIneligibleListingFragment newInstance(String strProjectId, String strSiteId, String strVillageId, CountListener mCount) {
        HHIneligibleListingFragment fragment = new HHIneligibleListingFragment();
        fragment.mListener = mCount;
        Bundle args = new Bundle();
        args.putString("project_id", strProjectId);
        args.putString("hh_site_id", strSiteId);
        args.putString("hh_village_id", strVillageId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("RestrictedApi")
    private void setUpView() {
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvSort.setVisibility(View.VISIBLE);
        mBinding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label only picks the next label; the list is reversed on every tap whatever
                // it reads, so a label reading ascending becomes descending and the order flips,
                // and the next tap flips both back.
                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))) {
                    mBinding.tvSort.setText(R.string.descending);
                } else {
                    mBinding.tvSort.setText(R.string.ascending);
                }
                // Reverses hhListingList, and the search results while they are shown, and
                // notifies whichever adapter is attached at that moment.
                try {
                    Collections.reverse(hhListingList);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // After the box is cleared mSearchList is null, so only the main list flips.
                if (mSearchList != null) {
                    Collections.reverse(mSearchList);
                }
                // mAdapter is whichever adapter was attached last, the main one or a search one,
                // so the notification reaches what is on screen.
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    private void setupSearchView() {

        // Only text changes are handled; submitting returns false and leaves the SearchView to its
        // default handling.
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // an empty query restores the full list

                if (newText.equalsIgnoreCase("")) {

                    // A fresh adapter over hhListingList replaces any search adapter, so mAdapter
                    // again points at the main list for the sort toggle.
                    mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel mModel) {

                        }

                        @Override
                        public void onViewClick(HHListingModel mModel) {
                            Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                            intent.putExtra("project_id", mModel.getProjectId());
                            intent.putExtra("hh_site_id", mModel.getSiteId());
                            intent.putExtra("hh_village_id", mModel.getVillageId());
                            intent.putExtra("hh_id", mModel.getHhId());
                            intent.putExtra("uid", mModel.getUid());
                            startActivity(intent);
                        }
                    });
                    // Dropping the search rows stops the sort toggle from reversing a list that is
                    // no longer shown.
                    mSearchList = null;
                    mBinding.rvHhListing.setAdapter(mAdapter);

                    if (hhListingList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A new list on every keystroke: each change runs a new database search
                    // instead of filtering hhListingList.
                    List<HHListingModel> filteredList = new ArrayList<HHListingModel>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHListingTable mTable = new HHListingTable(myDatabase);
                        if (filteredList.size() > 0)
                            filteredList.clear();
                        // Uses the same ids, user and "1" argument plus the typed text; these rows
                        // are not reversed, so they come in the query's own order.
                        filteredList.addAll(mTable.getAllHHListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "1", newText));

                    } catch (Exception e) {
                        // Any exception while opening or querying is caught and leaves
                        // filteredList empty, which then shows the no-data view.
                        e.printStackTrace();
                    }

                    // checking if the entered string matched with any item of our recycler view.

                    if (filteredList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);
                        // if the item is matched we are
                        // populating the list and setting the data to adapter.
                        mAdapter = new HHPendingListingAdapter(mContext, filteredList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel mModel) {

                            }

                            @Override
                            public void onViewClick(HHListingModel mModel) {
                                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", mModel.getProjectId());
                                intent.putExtra("hh_site_id", mModel.getSiteId());
                                intent.putExtra("hh_village_id", mModel.getVillageId());
                                intent.putExtra("hh_id", mModel.getHhId());
                                intent.putExtra("uid", mModel.getUid());
                                startActivity(intent);
                            }
                        });
                    } else {
                        // if no item matched we are
                        // showing the no data view.
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.llRv.setVisibility(View.GONE);

                        // on below line we are passing filtered
                        // array list to our adapter class.
                        mAdapter = new HHPendingListingAdapter(mContext, filteredList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel mModel) {

                            }

                            @Override
                            public void onViewClick(HHListingModel mModel) {
                                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", mModel.getProjectId());
                                intent.putExtra("hh_site_id", mModel.getSiteId());
                                intent.putExtra("hh_village_id", mModel.getVillageId());
                                intent.putExtra("hh_id", mModel.getHhId());
                                intent.putExtra("uid", mModel.getUid());
                                startActivity(intent);
                            }
                        });

                    }

                    // Kept so that a later sort tap reverses these rows, which the newly attached
                    // adapter shows.
                    mSearchList = filteredList;
                    mBinding.rvHhListing.setAdapter(mAdapter);

                }
                // Returning false lets the SearchView keep its default handling of the change.
                return false;
            }

        });
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener given to newInstance wins; the host is used only when none was set and it
        // implements CountListener.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(context);
        // Opened before any view code runs, since getFromDb and the search read myDatabase
        // directly.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the pending listing; setUpView picks which of its controls are
        // visible.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the ids stay null and the queries still run with them.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");

        }
        setUpView();
        getRecyclerView();
        getFromDb();
        // search
        setupSearchView();
    }
}
