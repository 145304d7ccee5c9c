/*
 * Loads and shows the households that a local SQLite store lists as available in the current round
 * for one project, site and village, and lets the user act on each one. onViewCreated reads the
 * three IDs from the arguments and then calls setView, getRecyclerView, getFromDb and
 * setupSearchView in that order, because getFromDb fills the list and adapter that getRecyclerView
 * creates. Tapping a row either opens a screening dialog, whose callback removes the row or
 * updates its status, or starts the member listing activity. The search box replaces the adapter
 * with one over query results, and restores the full list when the text is cleared. The database
 * handle, both lists, the round and the current adapter are fields shared by all of these
 * callbacks.
 */
package org.bralaza.fragment.household;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import org.bralaza.activity.household.HHRegistrationFormActivity;
import org.bralaza.activity.household.HHRoundMemberListingActivity;
import org.bralaza.activity.household.HHViewDetailsActivity;
import org.bralaza.adapter.household.HHPendingListingAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.UserTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHScreeningTable;
import org.bralaza.databinding.FragmentHhPendingListingBinding;
import org.bralaza.model.household.HHAvailabilityConsentModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CountListener;
import org.bralaza.utils.HHListingInterface;

/**
 * This fragment lists households available in the current round for one project, site and village.
 * Tapping a row opens either the screening dialog or the member listing. The row count is reported
 * to its CountListener under "Available".
 */
public class HHRoundAvailableListingFragment extends Fragment {
    /**
     * Set in onAttach and used for database access, toasts and intents. The click handlers cast it
     * to AppCompatActivity to show the screening dialog, so that cast fails with a
     * ClassCastException if the host is any other kind of Context.
     */
    private Context mContext;
    /**
     * Read from the arguments bundle in onViewCreated. They stay null when the fragment has no
     * arguments, and in that case they are passed to every query and intent as null.
     */
    private String strProjectId, strSiteId, strVillageId;
    private FragmentHhPendingListingBinding mBinding;
    /**
     * Replaced by setupSearchView on every change of the query text. The status callbacks read
     * mAdapter.getPosition() when they run, so they use whichever adapter is current at that
     * moment, not the one that was current when the row was tapped.
     */
    private HHPendingListingAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * CountListener. It is not restored from the arguments bundle. getFromDb
     * calls it unconditionally.
     */
    private CountListener mListener;
    /**
     * Opened in onAttach. Before most uses it is checked and reopened, writable or readable, if it
     * has been closed in the meantime.
     */
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    /**
     * hhListingList is created once in getRecyclerView and refilled in place by getFromDb, so the
     * adapter, which holds the same reference, sees the new rows after notifyDataSetChanged.
     * filteredListingList points at the current search results and is null while the search box is
     * empty.
     */
    private List<HHListingModel> hhListingList, filteredListingList;

    /**
     * round is the household round count read from the user table in getFromDb; setupSearchView
     * reads it as well, so search relies on getFromDb having run first. isFrom starts at "1" and
     * is not reassigned in this class; the value "2" selects the follow-up paths in the click and
     * search handlers.
     */
    private String round, isFrom = "1";


    /**
     * Get Data From Db
     */
    private void getFromDb() {
        // Reopens the shared handle if it was closed, because HHListingTable is built on whatever
        // handle it is given.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHListingTable hhListingTable = new HHListingTable(myDatabase);
        // The list is cleared rather than replaced because the adapter keeps this exact reference;
        // clearing also stops repeated calls from adding the same rows twice.
        if (hhListingList.size() > 0) {
            hhListingList.clear();
        }
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        UserTable login = new UserTable(myDatabase);
        // The result of getRound is dereferenced directly, so the user table must return a row for
        // the logged-in user id.
        round = login.getRound(appSession.getUserId()).roundCountHH;

        // Runs two queries, status "8" first and then status "0", and concatenates the results.
        // When the user has no round count, round "2" is used instead. Example: three "8" rows and
        // two "0" rows give five entries, where indices 0 to 2 are the "8" rows.
        if(round!=null ){
            hhListingList.addAll(hhListingTable.getAvailableAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", round));
            hhListingList.addAll(hhListingTable.getAvailableAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", round));
        }else {
            hhListingList.addAll(hhListingTable.getAvailableAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", "2"));
            hhListingList.addAll(hhListingTable.getAvailableAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", "2"));
        }

        if (hhListingList.size() > 0) {
            try {
                // Reversing the whole list puts the "0" rows first and also reverses the order
                // inside each group. In the example above, indices 0 and 1 become the two "0"
                // rows, in reverse query order.
                Collections.reverse(hhListingList);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
            // The search bar is shown only when there are rows; an empty result shows the no-data
            // text instead.
            mBinding.clSearch.setVisibility(View.VISIBLE);
            mBinding.tvNoDataFound.setVisibility(View.GONE);
        } else {
            mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
            mBinding.clSearch.setVisibility(View.GONE);
        }
        // Called on both branches, so an empty result reports a count of zero under "Available".
        mListener.getCount("Available", hhListingList.size());
    }

    /**
     * Get Recycler View
     */
    private void getRecyclerView() {
        // Must run before getFromDb, because it creates both hhListingList and the adapter that
        // getFromDb fills and notifies.
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel hhModel) {
                Intent intent;
                // Outside follow-up mode, the target depends on the stored screening row for this
                // household and on whether a visit is recorded for today.
                if(!isFrom.equalsIgnoreCase("2")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // hhCache is the stored screening row for this user, village and household, or
                    // null if there is none.
                    HHAvailabilityConsentModel hhCache = new HHScreeningTable(myDatabase).getData(appSession.getUserId(), strVillageId, hhModel.getHhId());
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    // isVisit is true when a screening entry for this user and household exists
                    // for the current time formatted by getDateFormatSecond.
                    boolean isVisit = new HHScreeningTable(myDatabase).isExistByDateAvail(appSession.getUserId(), hhModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                    // Because && binds tighter than ||, this means either the cached status equals
                    // the temporarily locked string, or the row status is "4". The "4" check
                    // applies even when hhCache is null. Example: with no cache row and status
                    // "4", the screening dialog opens.
                    if (hhCache != null && hhCache.getStatusHHAtTime() != null && hhCache.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.temperary_locked)) || hhModel.getStatus().equalsIgnoreCase("4")) {
                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhModel.getHhId(), new HHListingInterface() {
                            @Override
                            public void onClickListing(Object obj) {
                                String status = (String) obj;
                                // Statuses "1", "2" and "3" remove the row at the adapter's
                                // recorded position; any other status is written onto that row.
                                // Example: "3" drops the row from the list, while "4" keeps the
                                // row and sets its status to "4".
                                if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                                    hhListingList.remove(mAdapter.getPosition());
                                } else {
                                    hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onViewClickListing(Object obj) {

                            }
                        },isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                        // The return is required because intent is never assigned on this path;
                        // the intent code after the branches runs only when a member listing
                        // intent was built.
                        return;
                    } else if(hhCache != null && !isVisit){
                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhModel.getHhId(), new HHListingInterface() {
                            @Override
                            public void onClickListing(Object obj) {
                                String status = (String) obj;
                                if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                                    hhListingList.remove(mAdapter.getPosition());
                                } else {
                                    hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onViewClickListing(Object obj) {

                            }
                        },isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                        return;
                    }
                    else {
                        // This branch is reached only when there is no cache row, or when a visit
                        // is already recorded for today. A cache row whose status equals the
                        // available string opens the member listing. Anything else, including no
                        // cache row at all or one without a status, opens the screening dialog.
                        if (hhCache != null && hhCache.getStatusHHAtTime() != null && hhCache.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.available))) {
                            intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                        } else {
                            HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhModel.getHhId(), new HHListingInterface() {
                                @Override
                                public void onClickListing(Object obj) {
                                    String status = (String) obj;
                                    if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                                        hhListingList.remove(mAdapter.getPosition());
                                        // Only this branch also shows a toast with the raw status
                                        // value.
                                        Toast.makeText(mContext, "This case is " + status, Toast.LENGTH_SHORT).show();
                                    } else {
                                        hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onViewClickListing(Object obj) {

                                }
                            },isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                            return;
                        }
                    }
                }else{
                    // In follow-up mode a tap always goes straight to the member listing, without
                    // any screening lookup.
                    intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                }
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of the
                // member listing in the task. The extras use the same keys this fragment uses for
                // its own arguments.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("hh_id", hhModel.getHhId());
                intent.putExtra("hh_site_id", strSiteId);
                intent.putExtra("hh_village_id", strVillageId);
                intent.putExtra("is_from", isFrom);
                startActivity(intent);
            }

            @Override
            public void onViewClick(HHListingModel hhModel) {
                // The details screen takes the IDs stored on the tapped row, plus its uid, rather
                // than the fragment's own project, site and village IDs.
                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                intent.putExtra("project_id", hhModel.getProjectId());
                intent.putExtra("hh_site_id", hhModel.getSiteId());
                intent.putExtra("hh_village_id", hhModel.getVillageId());
                intent.putExtra("hh_id", hhModel.getHhId());
                intent.putExtra("uid", hhModel.getUid());
                startActivity(intent);
            }
        },isFrom);
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * The IDs go into the arguments bundle so they survive the fragment being recreated. The
     * listener cannot go into a Bundle and is kept in a field instead.
     */
    public static HHRoundAvailableListingFragment newInstance(String projectId, String siteId, String villageId, CountListener listener) {
        // The listener is stored directly on the instance because it cannot be written into the
        // Bundle. onAttach keeps it because it only assigns mListener while the field is still
        // null.
        HHRoundAvailableListingFragment fragment = new HHRoundAvailableListingFragment();
        fragment.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("project_id", projectId);
        bundle.putString("hh_site_id", siteId);
        bundle.putString("hh_village_id", villageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("RestrictedApi")
    private void setView() {
        // The registration button is hidden here, so its click handler has no effect unless
        // another piece of code makes the button visible.
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HHRegistrationFormActivity.class);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("hh_site_id", strSiteId);
                intent.putExtra("hh_village_id", strVillageId);
                startActivity(intent);
            }
        });

        mBinding.tvSort.setVisibility(View.VISIBLE);
        mBinding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is compared with the ascending string, and each tap switches it to the
                // other value. The lists are reversed in place rather than re-sorted, so two taps
                // restore the original order.
                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))) {
                    mBinding.tvSort.setText(R.string.descending);

                } else {
                    mBinding.tvSort.setText(R.string.ascending);
                }
                try {
                    Collections.reverse(hhListingList);
                    // filteredListingList is null while no search is active, so in that state only
                    // the full list is reversed.
                    if (filteredListingList != null) {
                        Collections.reverse(filteredListingList);
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                // Notifies whichever adapter is current, whether it holds the full list or the
                // search results.
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    private void setupSearchView() {
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling; all
                // filtering happens on text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text queries the database again on every keystroke; empty text
                // restores the full list without any query.
                if (!newText.equalsIgnoreCase("")) {
                    List<HHListingModel> searchList = new ArrayList<>();
                    // filteredListingList is pointed at the new list before it is filled, so the
                    // sort button reverses the same object the new adapter shows.
                    filteredListingList = searchList;
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHListingTable hhListingTable = new HHListingTable(myDatabase);
                        // Mirrors getFromDb, with status "8" rows first, then "0", and the same
                        // fallback to round "2". Unlike getFromDb, these results are not reversed,
                        // so they stay in query order.
                        if(isFrom.equalsIgnoreCase("1")) {
                            if (round != null) {
                                searchList.addAll(hhListingTable.getAvailAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", newText, round));
                                searchList.addAll(hhListingTable.getAvailAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", newText, round));

                            } else {
                                searchList.addAll(hhListingTable.getAvailAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", newText, "2"));
                                searchList.addAll(hhListingTable.getAvailAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", newText, "2"));
                            }

                        }else if(isFrom.equalsIgnoreCase("2")){
                            // Follow-up mode searches with a different query that takes status "0"
                            // only and no round.
                            searchList.addAll(hhListingTable.getAllHHFollowupListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", newText));
                        }
                    } catch (Exception ex) {
                        // Any exception is only printed. searchList then keeps whatever rows were
                        // added before the failure, possibly none, and the code below handles it
                        // as usual.
                        ex.printStackTrace();
                    }
                    if (searchList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.rvHhListing.setVisibility(View.VISIBLE);
                        // Every keystroke that yields results replaces the adapter with a new one
                        // over a fresh search list, which the status callbacks inside modify.
                        mAdapter = new HHPendingListingAdapter(mContext, searchList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel availHHModel) {

                                Intent intent;
                                if(!isFrom.equalsIgnoreCase("2")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHAvailabilityConsentModel hhCache = new HHScreeningTable(myDatabase).getData(appSession.getUserId(), strVillageId, availHHModel.getHhId());
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    boolean isVisit = new HHScreeningTable(myDatabase).isExistByDateAvail(appSession.getUserId(), availHHModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                                    if (hhCache != null && hhCache.getStatusHHAtTime() != null && hhCache.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.temperary_locked)) || availHHModel.getStatus().equalsIgnoreCase("4")) {
                                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, availHHModel.getHhId(), new HHListingInterface() {
                                            @Override
                                            public void onClickListing(Object obj) {
                                                String status = (String) obj;
                                                if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                                                    // These callbacks change searchList, which is the
                                                    // list the search adapter holds, so the change
                                                    // appears after notifyDataSetChanged.
                                                    searchList.remove(mAdapter.getPosition());
                                                } else {
                                                    searchList.get(mAdapter.getPosition()).setStatus(status);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onViewClickListing(Object obj) {

                                            }
                                        },isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                        return;
                                    } else if(hhCache != null && !isVisit){
                                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, availHHModel.getHhId(), new HHListingInterface() {
                                            @Override
                                            public void onClickListing(Object obj) {
                                                String status = (String) obj;
                                                if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                                                    searchList.remove(mAdapter.getPosition());
                                                } else {
                                                    searchList.get(mAdapter.getPosition()).setStatus(status);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onViewClickListing(Object obj) {

                                            }
                                        },isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                        return;
                                    }
                                    else {
                                        if (hhCache != null && hhCache.getStatusHHAtTime() != null && hhCache.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.available))) {
                                            intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                                        } else {
                                            HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, availHHModel.getHhId(), new HHListingInterface() {
                                                @Override
                                                public void onClickListing(Object obj) {
                                                    String status = (String) obj;
                                                    if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                                                        searchList.remove(mAdapter.getPosition());
                                                    } else {
                                                        searchList.get(mAdapter.getPosition()).setStatus(status);
                                                    }
                                                    mAdapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onViewClickListing(Object obj) {

                                                }
                                            },isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                            return;
                                        }
                                    }
                                }else{
                                     intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("project_id", strProjectId);
                                intent.putExtra("hh_id", availHHModel.getHhId());
                                intent.putExtra("hh_site_id", strSiteId);
                                intent.putExtra("hh_village_id", strVillageId);
                                intent.putExtra("is_from", isFrom);
                                startActivity(intent);
                            }

                            @Override
                            public void onViewClick(HHListingModel hhModel) {
                                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", hhModel.getProjectId());
                                intent.putExtra("hh_site_id", hhModel.getSiteId());
                                intent.putExtra("hh_village_id", hhModel.getVillageId());
                                intent.putExtra("hh_id", hhModel.getHhId());
                                intent.putExtra("uid", hhModel.getUid());
                                startActivity(intent);
                            }
                        },isFrom);
                    } else {
                        // With no results, the list is hidden and the no-data text is shown. An
                        // adapter is still built over the empty list so mAdapter and the
                        // RecyclerView stay in step.
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.rvHhListing.setVisibility(View.GONE);
                        mAdapter = new HHPendingListingAdapter(mContext, searchList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel availHHModel) {
                                if(!isFrom.equalsIgnoreCase("2")) {
                                    // Here only rows with status "4" react to a tap. Their stored
                                    // revisit date decides whether the screening dialog opens.
                                    if (availHHModel.getStatus().equalsIgnoreCase("4")) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        }

                                        String date = new HHScreeningTable(myDatabase).getDataRevisit(appSession.getUserId(), strVillageId, availHHModel.getHhId());
                                        // A null revisit date ends the tap without opening
                                        // anything.
                                        if (date != null) {
                                            // The dialog opens only when the revisit date is today
                                            // or earlier; a later date shows a toast that includes
                                            // the stored date.
                                            if (CommonUtils.isEqualOrPastCurrentDateHH(date)) {
                                                HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, availHHModel.getHhId(), new HHListingInterface() {
                                                    @Override
                                                    public void onClickListing(Object obj) {
                                                        String status = (String) obj;
                                                        if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                                                            hhListingList.remove(mAdapter.getPosition());
                                                        } else {
                                                            hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                                        }
                                                        mAdapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onViewClickListing(Object obj) {

                                                    }
                                                },isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                            } else {
                                                CommonUtils.showToast(mContext, "Please check your visit date because of your visit date is " + date, false);
                                            }
                                        }
                                    }
                                }else{
                                    Intent intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("project_id", strProjectId);
                                    intent.putExtra("hh_id", availHHModel.getHhId());
                                    intent.putExtra("hh_site_id", strSiteId);
                                    intent.putExtra("hh_village_id", strVillageId);
                                    intent.putExtra("is_from", isFrom);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onViewClick(HHListingModel hhModel) {
                                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", hhModel.getProjectId());
                                intent.putExtra("hh_site_id", hhModel.getSiteId());
                                intent.putExtra("hh_village_id", hhModel.getVillageId());
                                intent.putExtra("hh_id", hhModel.getHhId());
                                intent.putExtra("uid", hhModel.getUid());
                                startActivity(intent);
                            }
                        },isFrom);
                    }
                    // Attaches whichever adapter was just built for the search results, empty or
                    // not.
                    mBinding.rvHhListing.setAdapter(mAdapter);
                } else {
                    // Clearing the search drops the filtered reference, so from then on the sort
                    // button reverses only the full list.
                    filteredListingList = null;
                    // The full list is shown again as it currently stands, including any reversals
                    // from the sort button, without querying the database again.
                    mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel hhModel) {
                            Intent intent;
                            if(!isFrom.equalsIgnoreCase("2")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHAvailabilityConsentModel hhCache = new HHScreeningTable(myDatabase).getData(appSession.getUserId(), strVillageId, hhModel.getHhId());
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                }
                                boolean isVisit = new HHScreeningTable(myDatabase).isExistByDateAvail(appSession.getUserId(), hhModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));


                                if (hhCache != null && hhCache.getStatusHHAtTime() != null && hhCache.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.temperary_locked)) || hhModel.getStatus().equalsIgnoreCase("4")) {
                                    HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhModel.getHhId(), new HHListingInterface() {
                                        @Override
                                        public void onClickListing(Object obj) {
                                            String status = (String) obj;
                                            if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                                                hhListingList.remove(mAdapter.getPosition());
                                            } else {
                                                hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onViewClickListing(Object obj) {

                                        }
                                    },isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                    return;
                                } else if(hhCache != null && !isVisit){
                                    HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhModel.getHhId(), new HHListingInterface() {
                                        @Override
                                        public void onClickListing(Object obj) {
                                            String status = (String) obj;
                                            if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                                                hhListingList.remove(mAdapter.getPosition());
                                            } else {
                                                hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onViewClickListing(Object obj) {

                                        }
                                    },isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                    return;
                                }
                                else {
                                    if (hhCache != null && hhCache.getStatusHHAtTime() != null && hhCache.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.available))) {
                                        intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                                    } else {
                                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhModel.getHhId(), new HHListingInterface() {
                                            @Override
                                            public void onClickListing(Object obj) {
                                                String status = (String) obj;
                                                if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                                                    hhListingList.remove(mAdapter.getPosition());
                                                } else {
                                                    hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onViewClickListing(Object obj) {

                                            }
                                        },isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                        return;
                                    }
                                }
                            }else{
                                intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("hh_id", hhModel.getHhId());
                            intent.putExtra("hh_site_id", strSiteId);
                            intent.putExtra("hh_village_id", strVillageId);
                            intent.putExtra("is_from", isFrom);
                            startActivity(intent);
                        }

                        @Override
                        public void onViewClick(HHListingModel hhModel) {
                            Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                            intent.putExtra("project_id", hhModel.getProjectId());
                            intent.putExtra("hh_site_id", hhModel.getSiteId());
                            intent.putExtra("hh_village_id", hhModel.getVillageId());
                            intent.putExtra("hh_id", hhModel.getHhId());
                            intent.putExtra("uid", hhModel.getUid());
                            startActivity(intent);
                        }
                    },isFrom);
                    mBinding.rvHhListing.setAdapter(mAdapter);
                    // Restores visibility, because an earlier search with no results may have
                    // hidden the list and shown the no-data text.
                    mBinding.rvHhListing.setVisibility(View.VISIBLE);
                    mBinding.tvNoDataFound.setVisibility(View.GONE);
                }
                // Returning false leaves the SearchView's own handling of the text change in
                // place.
                return false;
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 101 and RESULT_OK clears the static isResume flag on
        // HHListingActivity.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 101)) {
            HHListingActivity.isResume = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to newInstance takes priority; otherwise the host activity is used if
        // it implements CountListener.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(context);
        // The database is opened here so that the handle exists before onViewCreated starts the
        // queries.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through data binding, and the binding is kept so that all later
        // view access goes through mBinding.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, the three IDs stay null.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
        }
        // Order matters here: getRecyclerView creates the list and adapter that getFromDb fills,
        // and setupSearchView comes last because its queries read round, which getFromDb sets.
        setView();
        getRecyclerView();
        getFromDb();
        setupSearchView();
    }
}
