/*
 * Lists the households still pending in the current round for one project, site and village,
 * loading them from the local SQLite database into a RecyclerView and routing each tap to a
 * screening dialog or to the household member listing. onViewCreated reads the three ids from the
 * arguments and then builds the view, creates the adapter over hhListingList, loads the data and
 * wires the search box, in that order, because getFromDb fills the list the adapter already wraps
 * and stores the round that later searches reuse. Each search keystroke rebuilds the adapter over
 * a fresh result list, and clearing the query rebuilds it over hhListingList. Screening results
 * remove or restatus the tapped row through the adapter's remembered position, and the loaded
 * count goes to a CountListener.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class HHRoundPendingListingFragment extends Fragment {

    /**
     * Set in onCreateView; every view access in this class goes through it, so the setup methods
     * are valid only after the view has been inflated.
     */
    private FragmentHhPendingListingBinding mBinding;
    private AppSession appSession;
    /**
     * hhListingList is created once in getRecyclerView and afterwards only cleared and refilled in
     * place, so the main adapter keeps wrapping the same object. filteredListingList points to the
     * current search result list and is null when no search text is active; the sort toggle reads
     * that null to decide whether there is a second list to reverse.
     */
    private List<HHListingModel> hhListingList, filteredListingList;
    /**
     * Shared handle that each method checks with isOpen and reopens through DbHelper before
     * querying, so a handle closed elsewhere is replaced rather than reused.
     */
    private SQLiteDatabase myDatabase;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced by every search change; the tap callbacks read this field when they run, so
     * getPosition and notifyDataSetChanged act on whichever adapter was set most recently, not on
     * the one that built the callback.
     */
    private HHPendingListingAdapter mAdapter;
    private String strProjectId, strSiteId, strVillageId;
    /**
     * "1" selects the pending round queries and the screening decision path; "2" selects follow-up
     * search and sends taps straight to the member listing. It is passed on to the adapter, the
     * screening dialog and the member listing activity, and nothing in this class assigns it
     * another value.
     */
    private String isFrom = "1";
    /**
     * Filled by getFromDb from the user's round record; search reuses it, and when it is null both
     * loading and searching fall back to the round value "2".
     */
    private String round;
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * CountListener. It is not in the arguments bundle, so it is not saved
     * with the fragment's state.
     */
    private CountListener mListener;


    /**
     * Stores the ids under "project_id", "hh_site_id" and "hh_village_id", the same keys
     * onViewCreated reads back, while the listener goes straight onto the field.
     */
    public static HHRoundPendingListingFragment newInstance(String strProjectId, String strSiteId, String strVillageId, CountListener listener) {
        HHRoundPendingListingFragment fragment = new HHRoundPendingListingFragment();
        fragment.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("project_id", strProjectId);
        bundle.putString("hh_site_id", strSiteId);
        bundle.putString("hh_village_id", strVillageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener given to newInstance takes precedence; the host activity is used only when
        // none was given and it implements CountListener.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(mContext);
        // The writable handle comes from DbHelper.getInstanceDC and is reused by every query in
        // this fragment until found closed.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the three ids stay null and the queries below run with null filters.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
        }
        // The adapter must exist before getFromDb notifies it, and round must be loaded before a
        // search can pick the right round value.
        setView();
        getRecyclerView();
        getFromDb();
        setupSearchView();
    }

    @SuppressLint("RestrictedApi") private void setView() {
        // The registration link is hidden on this screen; its click handler still forwards the
        // three ids to HHRegistrationFormActivity if the view is made visible.
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, HHRegistrationFormActivity.class);
                mIntent.putExtra("project_id", strProjectId);
                mIntent.putExtra("hh_site_id", strSiteId);
                mIntent.putExtra("hh_village_id", strVillageId);
                startActivity(mIntent);
            }
        });
        // The sort toggle is always visible here. Its handler reverses whatever hhListingList
        // currently holds, and the shown search results with it.
        mBinding.tvSort.setVisibility(View.VISIBLE);
        mBinding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label flips between ascending and descending based on its current text,
                // while the lists are reversed on every click whatever the label says, so two
                // clicks restore the original order.
                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))) {
                    mBinding.tvSort.setText(R.string.descending);
                } else {
                    mBinding.tvSort.setText(R.string.ascending);
                }
                try {
                    // Reversing filteredListingList in place also reorders the rows of the search
                    // adapter, which holds that same list, so one notify on the current mAdapter
                    // refreshes either view.
                    Collections.reverse(hhListingList);
                    if (filteredListingList != null) {
                        Collections.reverse(filteredListingList);
                    }
                } catch (
                        NullPointerException e) {
                    // On a null list the stack trace is printed and the notify below still runs.
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates the list and the main adapter; the cast to ArrayList holds because the list is
     * created as an ArrayList just below.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        // The callbacks below decide per tapped household whether to open the screening dialog,
        // open the member listing or do nothing further.
        mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) hhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel hhListingModel) {
                // Follow-up mode skips the screening checks entirely and goes to the member
                // listing in the else branch.
                if (!isFrom.equalsIgnoreCase("2")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Reads the screening availability record for this user, village and
                    // household; a null result means no record, which sends the tap to the final
                    // else branch unless the row's own status is "4".
                    HHAvailabilityConsentModel response = new HHScreeningTable(myDatabase).getData(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    // Checks for an availability entry using the current time formatted by
                    // getDateFormatSecond; only its negation is used, as the second branch
                    // condition.
                    boolean isAfterCurrentDate = new HHScreeningTable(myDatabase).isExistByDateAvail(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                    // Branches are tested in order: a temporarily locked record or row status "4"
                    // opens screening; any record whose date check is false opens screening; an
                    // available record opens the member listing; everything else opens screening.
                    // For example, a record marked available whose date check returns false stops
                    // at the second branch and never reaches the member listing.
                    if ((response != null && response.getStatusHHAtTime() != null && response.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.temperary_locked))) || (hhListingModel.getStatus().equalsIgnoreCase("4"))) {
                        // The dialog is shown through the host's support fragment manager, so
                        // mContext must be an AppCompatActivity or the cast throws
                        // ClassCastException.
                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                            @Override
                            public void onClickListing(Object pos) {
                                String lCode = (String) pos;
                                // Result codes "1", "2" and "3" drop the row at the adapter's
                                // stored position; any other code becomes the row's new status.
                                // For example, a result of "4" keeps the row with status "4", so
                                // the next tap on it enters the first branch.
                                if (lCode.equalsIgnoreCase("3") || lCode.equalsIgnoreCase("1") || lCode.equalsIgnoreCase("2")) {
                                    hhListingList.remove(mAdapter.getPosition());
                                } else {
                                    hhListingList.get(mAdapter.getPosition()).setStatus(lCode);
                                }
                                // Notifies whichever adapter mAdapter holds now, which after a
                                // search may not be the adapter over hhListingList.
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onViewClickListing(Object pos) {

                            }
                        }, isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                    } else if (response != null && !isAfterCurrentDate) {
                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                            @Override
                            public void onClickListing(Object pos) {
                                String lCode = (String) pos;
                                if (lCode.equalsIgnoreCase("3") || lCode.equalsIgnoreCase("1") || lCode.equalsIgnoreCase("2")) {
                                    hhListingList.remove(mAdapter.getPosition());
                                } else {
                                    hhListingList.get(mAdapter.getPosition()).setStatus(lCode);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onViewClickListing(Object pos) {

                            }
                        }, isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                    } else if (response != null && response.getStatusHHAtTime() != null && response.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.available))) {
                        Intent intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing member listing instance
                        // forward and closes activities above it instead of stacking a new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("project_id", strProjectId);
                        intent.putExtra("hh_id", hhListingModel.getHhId());
                        intent.putExtra("hh_site_id", strSiteId);
                        intent.putExtra("hh_village_id", strVillageId);
                        intent.putExtra("is_from", isFrom);
                        startActivity(intent);
                    } else {
                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                            @Override
                            public void onClickListing(Object pos) {
                                String lCode = (String) pos;
                                if (lCode.equalsIgnoreCase("3") || lCode.equalsIgnoreCase("1") || lCode.equalsIgnoreCase("2")) {
                                    hhListingList.remove(mAdapter.getPosition());
                                    // Only this branch shows a toast naming the result code when
                                    // the row is removed.
                                    Toast.makeText(mContext, "This case is " + lCode, Toast.LENGTH_SHORT).show();
                                } else {
                                    hhListingList.get(mAdapter.getPosition()).setStatus(lCode);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onViewClickListing(Object pos) {

                            }
                        }, isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                    }
                } else {
                    // In follow-up mode the tap goes directly to the member listing with the
                    // fragment's ids and mode.
                    Intent intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("hh_id", hhListingModel.getHhId());
                    intent.putExtra("hh_site_id", strSiteId);
                    intent.putExtra("hh_village_id", strVillageId);
                    intent.putExtra("is_from", isFrom);
                    startActivity(intent);
                }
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
        }, isFrom);
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * Reloads hhListingList from the database, updates the empty state and reports the row count.
     */
    private void getFromDb() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHListingTable table = new HHListingTable(myDatabase);

        // Clearing first keeps a repeated load from appending duplicates to the list the adapter
        // already shows.
        if (hhListingList.size() > 0) {
            hhListingList.clear();
        }
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        // The round record is dereferenced directly, so getRound must return an object; only the
        // roundCountHH field inside it may be null.
        round = new UserTable(myDatabase).getRound(appSession.getUserId()).roundCountHH;

        // Rows with status "8" are appended before rows with status "0", and the reversal below
        // puts the "0" rows first. For example, "8" rows A, B and "0" rows C, D give A, B, C, D,
        // which becomes D, C, B, A.
        if (round != null) {
            hhListingList.addAll(table.getPendingAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", round));

            hhListingList.addAll(table.getPendingAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", round));

        } else {
            // Without a stored round the same two status queries run against round "2".
            hhListingList.addAll(table.getPendingAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", "2"));

            hhListingList.addAll(table.getPendingAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", "2"));

        }

        // The search bar appears only when rows were loaded; an empty load shows the no-data text
        // and hides the search bar.
        if (hhListingList.size() > 0) {
            try {
                //  reverse the order of the loaded elements
                Collections.reverse(hhListingList);
            } catch (
                    NullPointerException e) {
                e.printStackTrace();
            }
            // The list was mutated in place, so the adapter must be told to rebind its rows.
            mAdapter.notifyDataSetChanged();

            mBinding.clSearch.setVisibility(View.VISIBLE);
            mBinding.tvNoDataFound.setVisibility(View.GONE);
        } else {
            mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
            mBinding.clSearch.setVisibility(View.GONE);
        }
        // The count is reported under the key "Listing" after every load, including a count of
        // zero.
        if (hhListingList != null && mListener != null) {
            mListener.getCount("Listing", hhListingList.size());
        }
    }

    private void setupSearchView() {
        // Each non-empty query rebuilds the adapter from a fresh database search, and an empty
        // query restores an adapter over hhListingList.
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering happens on
                // each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty string, reached when the user clears the box, goes to the else branch
                // that restores the full list.
                if (!newText.equalsIgnoreCase("")) {
                    List<HHListingModel> list = new ArrayList<>();
                    // Publishing the new list lets the sort toggle reverse search results in step
                    // with hhListingList.
                    filteredListingList = list;

                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHListingTable table = new HHListingTable(myDatabase);
                        // Mode "1" searches the same two status codes and round fallback as
                        // getFromDb; mode "2" searches the follow-up listing with status "0".
                        if (isFrom.equalsIgnoreCase("1")) {
                            if (round != null) {
                                list.addAll(table.getPendingAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", newText, round));
                                list.addAll(table.getPendingAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", newText, round));
                            } else {
                                list.addAll(table.getPendingAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", newText, "2"));
                                list.addAll(table.getPendingAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", newText, "2"));
                            }

                        } else if (isFrom.equalsIgnoreCase("2")) {
                            list.addAll(table.getAllHHFollowupListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", newText));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rows found show the recycler; none found shows the no-data text and hides
                    // the recycler.
                    if (list.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.rvHhListing.setVisibility(View.VISIBLE);
                        // Search results get their own adapter over the local list, which the
                        // screening callbacks inside update by adapter position.
                        mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) list, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {
                                if (!isFrom.equalsIgnoreCase("2")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    // The same ordered screening checks as the main adapter, run
                                    // against the tapped search result.
                                    HHAvailabilityConsentModel response = new HHScreeningTable(myDatabase).getData(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }

                                    boolean isAfterCurrentDate = new HHScreeningTable(myDatabase).isExistByDateAvail(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                    if ((response != null && response.getStatusHHAtTime() != null && response.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.temperary_locked))) || (hhListingModel.getStatus().equalsIgnoreCase("4"))) {
                                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                            @Override
                                            public void onClickListing(Object pos) {
                                                String lCode = (String) pos;
                                                if (lCode.equalsIgnoreCase("3") || lCode.equalsIgnoreCase("1") || lCode.equalsIgnoreCase("2")) {
                                                    // These callbacks edit the search result list, not
                                                    // hhListingList, so clearing the search shows
                                                    // hhListingList, which still holds the row as
                                                    // loaded.
                                                    list.remove(mAdapter.getPosition());
                                                } else {
                                                    list.get(mAdapter.getPosition()).setStatus(lCode);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onViewClickListing(Object pos) {

                                            }
                                        }, isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                    } else if (response != null && !isAfterCurrentDate) {
                                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                            @Override
                                            public void onClickListing(Object pos) {
                                                String lCode = (String) pos;
                                                if (lCode.equalsIgnoreCase("3") || lCode.equalsIgnoreCase("1") || lCode.equalsIgnoreCase("2")) {
                                                    list.remove(mAdapter.getPosition());
                                                } else {
                                                    list.get(mAdapter.getPosition()).setStatus(lCode);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onViewClickListing(Object pos) {

                                            }
                                        }, isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                    } else if (response != null && response.getStatusHHAtTime() != null && response.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.available))) {
                                        // An available record opens the member listing for this
                                        // household in the current mode.
                                        Intent intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("project_id", strProjectId);
                                        intent.putExtra("hh_id", hhListingModel.getHhId());
                                        intent.putExtra("hh_site_id", strSiteId);
                                        intent.putExtra("hh_village_id", strVillageId);
                                        intent.putExtra("is_from", isFrom);
                                        startActivity(intent);
                                    } else {
                                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                            @Override
                                            public void onClickListing(Object pos) {
                                                String lCode = (String) pos;
                                                if (lCode.equalsIgnoreCase("3") || lCode.equalsIgnoreCase("1") || lCode.equalsIgnoreCase("2")) {
                                                    list.remove(mAdapter.getPosition());
                                                } else {
                                                    list.get(mAdapter.getPosition()).setStatus(lCode);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onViewClickListing(Object pos) {

                                            }
                                        }, isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                    }
                                } else {
                                    Intent intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("project_id", strProjectId);
                                    intent.putExtra("hh_id", hhListingModel.getHhId());
                                    intent.putExtra("hh_site_id", strSiteId);
                                    intent.putExtra("hh_village_id", strVillageId);
                                    intent.putExtra("is_from", isFrom);
                                    startActivity(intent);
                                }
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
                        }, isFrom);
                    } else {
                        // With no matches the recycler is hidden and the adapter is set over the
                        // empty result list.
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.rvHhListing.setVisibility(View.GONE);
                        mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) list, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {
                                // This handler acts only on rows with status "4" outside follow-up
                                // mode; other statuses do nothing.
                                if (!isFrom.equalsIgnoreCase("2")) {
                                    if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        }
                                        // getDataRevisit returns the stored revisit date for the
                                        // household, or null, in which case the tap does nothing.
                                        String date = new HHScreeningTable(myDatabase).getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                        if (date != null) {
                                            // A revisit date on or before today opens screening; a
                                            // later date only shows a toast quoting that date.
                                            if (CommonUtils.isEqualOrPastCurrentDateHH(date)) {
                                                HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                                    @Override
                                                    public void onClickListing(Object pos) {
                                                        String lCode = (String) pos;
                                                        if (lCode.equalsIgnoreCase("3") || lCode.equalsIgnoreCase("1") || lCode.equalsIgnoreCase("2")) {
                                                            hhListingList.remove(mAdapter.getPosition());
                                                        } else {
                                                            hhListingList.get(mAdapter.getPosition()).setStatus(lCode);
                                                        }
                                                        mAdapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onViewClickListing(Object pos) {

                                                    }
                                                }, isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                            } else {
                                                CommonUtils.showToast(mContext, "Please check your visit date because of your visit date is " + date, false);
                                            }
                                        }

                                    }
                                } else {
                                    Intent intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("project_id", strProjectId);
                                    intent.putExtra("hh_id", hhListingModel.getHhId());
                                    intent.putExtra("hh_site_id", strSiteId);
                                    intent.putExtra("hh_village_id", strVillageId);
                                    intent.putExtra("is_from", isFrom);
                                    startActivity(intent);
                                }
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
                        }, isFrom);
                    }
                    // Whichever adapter was built above becomes the recycler's adapter.
                    mBinding.rvHhListing.setAdapter(mAdapter);
                } else {
                    // With no search text, filteredListingList goes back to null so the sort
                    // toggle reverses only hhListingList, and the rebuilt adapter shows that list
                    // in its current order, including any earlier sort reversals.
                    filteredListingList = null;
                    mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel hhListingModel) {
                            if (!isFrom.equalsIgnoreCase("2")) {
                                // Same ordered decision as the adapter built in getRecyclerView,
                                // again editing hhListingList through the stored adapter position.
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHAvailabilityConsentModel response = new HHScreeningTable(myDatabase).getData(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                }
                                boolean isAfterCurrentDate = new HHScreeningTable(myDatabase).isExistByDateAvail(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                                if ((response != null && response.getStatusHHAtTime() != null && response.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.temperary_locked))) || (hhListingModel.getStatus().equalsIgnoreCase("4"))) {
                                    HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                        @Override
                                        public void onClickListing(Object pos) {
                                            String lCode = (String) pos;
                                            if (lCode.equalsIgnoreCase("3") || lCode.equalsIgnoreCase("1") || lCode.equalsIgnoreCase("2")) {
                                                // Removing from hhListingList here changes the full
                                                // list itself, so the removal persists after later
                                                // searches are cleared.
                                                hhListingList.remove(mAdapter.getPosition());
                                            } else {
                                                hhListingList.get(mAdapter.getPosition()).setStatus(lCode);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onViewClickListing(Object pos) {

                                        }
                                    }, isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                } else if (response != null && !isAfterCurrentDate) {
                                    HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                        @Override
                                        public void onClickListing(Object pos) {
                                            String lCode = (String) pos;
                                            if (lCode.equalsIgnoreCase("3") || lCode.equalsIgnoreCase("1") || lCode.equalsIgnoreCase("2")) {
                                                hhListingList.remove(mAdapter.getPosition());
                                            } else {
                                                hhListingList.get(mAdapter.getPosition()).setStatus(lCode);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onViewClickListing(Object pos) {

                                        }
                                    }, isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                } else if (response != null && response.getStatusHHAtTime() != null && response.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.available))) {
                                    // An available record goes to the member listing with the
                                    // fragment's ids and the current mode.
                                    Intent intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("project_id", strProjectId);
                                    intent.putExtra("hh_id", hhListingModel.getHhId());
                                    intent.putExtra("hh_site_id", strSiteId);
                                    intent.putExtra("hh_village_id", strVillageId);
                                    intent.putExtra("is_from", isFrom);
                                    startActivity(intent);
                                } else {
                                    HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                        @Override
                                        public void onClickListing(Object pos) {
                                            String lCode = (String) pos;
                                            if (lCode.equalsIgnoreCase("3") || lCode.equalsIgnoreCase("1") || lCode.equalsIgnoreCase("2")) {
                                                hhListingList.remove(mAdapter.getPosition());
                                            } else {
                                                hhListingList.get(mAdapter.getPosition()).setStatus(lCode);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onViewClickListing(Object pos) {

                                        }
                                    }, isFrom).show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Screening");
                                }
                            } else {
                                // Follow-up mode bypasses screening and opens the member listing
                                // directly.
                                Intent intent = new Intent(mContext, HHRoundMemberListingActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("project_id", strProjectId);
                                intent.putExtra("hh_id", hhListingModel.getHhId());
                                intent.putExtra("hh_site_id", strSiteId);
                                intent.putExtra("hh_village_id", strVillageId);
                                intent.putExtra("is_from", isFrom);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onViewClick(HHListingModel hhListingModel) {
                            // Row-level ids and uid are forwarded to the details screen, as in the
                            // other adapters.
                            Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                            intent.putExtra("project_id", hhListingModel.getProjectId());
                            intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                            intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                            intent.putExtra("hh_id", hhListingModel.getHhId());
                            intent.putExtra("uid", hhListingModel.getUid());
                            startActivity(intent);
                        }
                    }, isFrom);
                    mBinding.rvHhListing.setAdapter(mAdapter);
                    // Restores the list view that a search with no matches may have hidden.
                    mBinding.rvHhListing.setVisibility(View.VISIBLE);
                    mBinding.tvNoDataFound.setVisibility(View.GONE);

                }
                // Returning false leaves any default SearchView handling of the text change in
                // place.
                return false;
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            HHListingActivity.isResume = false;
        }
    }
}
