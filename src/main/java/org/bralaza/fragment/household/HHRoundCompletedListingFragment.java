/*
 * Lists the households marked completed for the user's current round in one project, site and
 * village, reads them from the local SQLite database, and shows them in a RecyclerView with a sort
 * toggle and a search box. onAttach keeps the context, session and database, and onCreateView
 * reads the round. onViewCreated unpacks the ids and must then call setView, getRecyclerView,
 * getFromDb and setupSearchView in that order, because getFromDb fills the lists that
 * getRecyclerView creates. hhListingList backs the unfiltered view, originalListingList is what
 * search filters, and filteredListingList holds the current search result. A tapped row is routed
 * by its status and by today's availability consent.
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

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHListingActivity;
import org.bralaza.activity.household.HHMemberListingActivity;
import org.bralaza.activity.household.HHRegistrationFormActivity;
import org.bralaza.activity.household.HHRoundListingActivity;
import org.bralaza.activity.household.HHViewDetailsActivity;
import org.bralaza.adapter.household.HHPendingListingAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.UserTable;
import org.bralaza.database.household.HHAvailabilityConsentTable;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.databinding.FragmentHhPendingListingBinding;
import org.bralaza.model.household.HHCommonFormListModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CountListener;

/**
 * The adapter is rebuilt on every search text change, so mAdapter always points at the adapter
 * attached to the RecyclerView. The sort toggle relies on this when it notifies.
 */
public class HHRoundCompletedListingFragment extends Fragment {

    /**
     * This is the context passed to onAttach. It builds intents and adapters and is handed to
     * DbHelper whenever the database handle has to be reopened.
     */
    private Context mContext;
    /**
     * This is the shared database handle. Each use first checks isOpen and, if the handle is
     * closed, asks DbHelper for a readable or writable handle, depending on the call site.
     */
    private SQLiteDatabase myDatabase;
    /**
     * The three ids come from the arguments bundle and serve both as query filters and as extras
     * for the screens started from here. round comes from the user's row in UserTable and chooses
     * which round's completions getFromDb loads.
     */
    private String strProjectId, strSiteId, strVillageId, round;
    /**
     * Supplies the user id, which is passed as a filter to every table query in this class.
     */
    private AppSession appSession;
    private HHPendingListingAdapter mAdapter;
    /**
     * hhListingList is reversed after loading and backs the unfiltered adapter.
     * originalListingList is filled by the same query but never reversed, and it is the only input
     * to search. filteredListingList is null while the search box is empty; otherwise it is the
     * list the search adapter shows.
     */
    private List<HHListingModel> hhListingList, originalListingList, filteredListingList;
    /**
     * The binding is inflated from the pending-listing layout, which is why setView hides that
     * layout's register button on this tab.
     */
    private FragmentHhPendingListingBinding mBinding;
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * CountListener. getFromDb reports through it with no null check.
     */
    private CountListener mListener;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener set by newInstance takes precedence over the host. When the framework
        // recreates the fragment through its no-argument constructor, that field is not restored,
        // so only a host implementing CountListener can supply the listener.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(mContext);

        // The database is opened here so that onCreateView can read the round before the view is
        // built.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = (FragmentHhPendingListingBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);

        // The handle is reopened if it was closed after onAttach, because the round lookup below
        // needs a live handle.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        // The round is read once per view creation. A change to the user's round is only seen
        // after the view is created again.
        round = new UserTable(myDatabase).getRound(appSession.getUserId()).roundCountHH;
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the three ids stay null, and null is what reaches every query and
        // intent extra below.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
        }

        // This order is required: getRecyclerView creates the lists and adapter that getFromDb
        // fills, and the search listener is attached only after the first load.
        setView();
        getRecyclerView();
        getFromDb();
        setupSearchView();
    }

    /**
     * Builds the fragment by packing the ids under the keys onViewCreated reads back, and sets the
     * instance's listener.
     */
    public static HHRoundCompletedListingFragment newInstance(String projectId, String siteId, String hhVillageId, CountListener listener) {
        HHRoundCompletedListingFragment f = new HHRoundCompletedListingFragment();
        f.mListener = listener;
        Bundle b = new Bundle();
        b.putString("project_id", projectId);
        b.putString("hh_site_id", siteId);
        b.putString("hh_village_id", hhVillageId);
        f.setArguments(b);
        return f;
    }

    /**
     * Creates both backing lists and the first adapter, which is bound to hhListingList. getFromDb
     * later clears and refills these same list objects and calls notifyDataSetChanged, so they
     * must stay the same instances.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);

        hhListingList = new ArrayList<>();
        originalListingList = new ArrayList<>();
        // Tap routing. Rows with status "4" pass through a revisit-date gate. Any other row opens
        // the member listing when a consent row exists for today, and otherwise opens the
        // availability dialog.
        mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel info) {
                // For a status "4" row, the revisit date is looked up by user, village and
                // household. No date means the tap does nothing. A future date shows a toast such
                // as "Please visit on <date>". Today or an earlier date opens the availability
                // dialog.
                if (info.getStatus().equalsIgnoreCase("4")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    String revisitDate = new HHAvailabilityConsentTable(myDatabase).getDataRevisit(appSession.getUserId(), strVillageId, info.getHhId());
                    if (revisitDate == null) {
                        return;
                    } else if (!CommonUtils.isEqualOrPastCurrentDateHH(revisitDate)) {
                        CommonUtils.showToast(mContext, "Please visit on "+revisitDate, false);
                        return;
                    } else {
                        // When the dialog's callback fires, the list is reloaded and the host
                        // header refreshed. The cast requires the host activity to be an
                        // HHRoundListingActivity, the only screen that shows this tab.
                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, info.getHhId(),
                                info.getUid(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getFromDb();
                                        ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                    }
                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                    }
                    // Every status "4" tap ends here, whichever branch ran, so it never reaches
                    // the consent check in the else branch.
                    return;
                } else {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                    }
                    // Checks whether a consent row exists for this household on today's date. The
                    // date is built by getDateFormatSecond from the current clock, and the result
                    // decides between opening the members screen and opening the dialog.
                    boolean isAvailability = new HHAvailabilityConsentTable(myDatabase).isExistByDate(appSession.getUserId(), info.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                    if (isAvailability) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                        }
                        // The household's form list is seeded only once. If rows already exist for
                        // this user and household, the copy below is skipped.
                        if (!new HHCommonFormListTable(myDatabase).isExist(appSession.getUserId(), info.getHhId())) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // Fetches the rows the table returns for this project with the "-1"
                            // argument, then stamps each one with this household, site and village
                            // and form status "0". For example, 3 fetched rows become 3 inserted
                            // rows for the tapped hhId. A null or empty result inserts nothing.
                            List<HHCommonFormListModel> list = new HHCommonFormListTable(myDatabase).getAllList(appSession.getUserId(), strProjectId, "-1");
                            List<HHCommonFormListModel> finalList = new ArrayList<>();
                            if (list != null) {
                                for (HHCommonFormListModel model : list) {
                                    // The fetched models are changed in place, so finalList holds
                                    // the same objects as list.
                                    model.hhId = info.getHhId();
                                    model.siteId = strSiteId;
                                    model.villageId = strVillageId;
                                    model.formStatus = "0";
                                    finalList.add(model);
                                }
                            }

                            // When nothing is inserted, isExist stays false for this household, so
                            // the next tap tries the seeding again.
                            if (finalList.size() > 0) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                new HHCommonFormListTable(myDatabase).insertToTable(finalList, appSession.getUserId(), 0);
                            }
                        }

                        // With CLEAR_TOP, if a member-listing screen is already in the task, the
                        // activities above it are closed instead of another copy being stacked on
                        // top.
                        Intent i = new Intent(mContext, HHMemberListingActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("project_id", strProjectId);
                        i.putExtra("hh_id", info.getHhId());
                        i.putExtra("uid", info.getUid());
                        i.putExtra("hh_site_id", strSiteId);
                        i.putExtra("hh_village_id", strVillageId);
                        startActivity(i);
                        return;
                    } else {
                        // No consent exists for today, so the availability dialog opens to record
                        // one. Its callback reloads the list and refreshes the header, as in the
                        // status "4" path.
                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, info.getHhId(),
                                info.getUid(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getFromDb();
                                        ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                    }
                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                    }
                }
            }

            @Override
            public void onViewClick(HHListingModel info) {
                // The details screen gets the ids carried by the row itself rather than the
                // fragment's arguments. onActivityResult checks for request code 101.
                Intent i = new Intent(mContext, HHViewDetailsActivity.class);
                i.putExtra("project_id", info.getProjectId());
                i.putExtra("hh_site_id", info.getSiteId());
                i.putExtra("hh_village_id", info.getVillageId());
                i.putExtra("hh_id", info.getHhId());
                i.putExtra("uid", info.getUid());
                startActivityForResult(i, 101);
            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    @SuppressLint("RestrictedApi")
    private void setView() {
        mBinding.tvHhRegis.setVisibility(View.GONE); // Always gone register button
        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, HHRegistrationFormActivity.class);
                i.putExtra("project_id", strProjectId);
                i.putExtra("hh_site_id", strSiteId);
                i.putExtra("hh_village_id", strVillageId);
                startActivity(i);
            }
        });

        // The label text is the only record of sort state. Each tap flips the label between the
        // ascending and descending strings and reverses the lists, so two taps restore the order
        // the lists had before.
        mBinding.tvSort.setVisibility(View.VISIBLE);
        mBinding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))) {
                    mBinding.tvSort.setText(R.string.descending);
                } else {
                    mBinding.tvSort.setText(R.string.ascending);
                }
                try {
                    // Reverses in place the list behind the unfiltered adapter and, during a
                    // search, the search result list. notifyDataSetChanged then redraws whichever
                    // adapter is attached, which depends on that adapter holding these same list
                    // objects.
                    Collections.reverse(hhListingList);
                    if (filteredListingList != null) {
                        Collections.reverse(filteredListingList);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reloads the completed households for the current filters and round, resets the search box,
     * sets the empty or filled state and reports the count. It runs on view creation and from
     * every availability dialog callback in this class.
     */
    private void getFromDb() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        HHListingTable mTable = new HHListingTable(myDatabase);

        // Both lists are cleared in place rather than replaced, because the first adapter holds
        // the hhListingList object.
        if (hhListingList.size() > 0) {
            hhListingList.clear();
        }

        if (originalListingList.size() > 0) {
            originalListingList.clear();
        }

        if (round != null && !round.equalsIgnoreCase("")) {
            // Each list is filled by its own call with the same arguments. The fixed "8" and the
            // round are passed unchanged to HHListingTable.
            hhListingList.addAll(mTable.getCompleteAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", round));
            originalListingList.addAll(mTable.getCompleteAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", round));
        } else {
            // No round stored for the user: fall back to round "2"
            hhListingList.addAll(mTable.getCompleteAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", "2"));
            originalListingList.addAll(mTable.getCompleteAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", "2"));
        }

        // Empties the search box without submitting it. On the first call no query listener is
        // attached yet, because setupSearchView runs after getFromDb.
        mBinding.ivSearchView.setQuery("", false);
        // With rows, the display list is reversed, the search bar is shown and the no-data text is
        // hidden; with none, the reverse. originalListingList keeps the query's order in both
        // cases.
        if (hhListingList.size() > 0) {
            try {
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

        // Reports the loaded size under the "Completed" label; for example, 12 rows give
        // getCount("Completed", 12). mListener must be set by newInstance or by the host before
        // this runs.
        mListener.getCount("Completed", hhListingList.size());
    }

    /**
     * Each text change rebuilds the adapter. Non-empty text searches originalListingList through
     * HHListingTable and shows the matches; empty text restores an adapter over hhListingList.
     */
    private void setupSearchView() {
        mBinding.ivSearchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView run its default submit action, since filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (!query.equalsIgnoreCase("")) {
                    List<HHListingModel> hhModelList = new ArrayList<>();
                    // Assigned before it is filled so that the sort toggle reverses this search
                    // result, which is the same list the adapter below receives.
                    filteredListingList = hhModelList;
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHListingTable mTable = new HHListingTable(myDatabase);
                        if (hhModelList.size() > 0) {
                            hhModelList.clear();
                        }
                        if (originalListingList != null && originalListingList.size() > 0) {
                            // The search input is originalListingList, not the reversed
                            // hhListingList. If that source is null or empty, the call is skipped
                            // and no matches result.
                            hhModelList.addAll(mTable.getAllCompleteHHListingBySearch(originalListingList, query));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When matches are found, the list container is shown, the no-data text is
                    // hidden, and a new adapter over the matches is attached.
                    if (hhModelList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);
                        mAdapter = new HHPendingListingAdapter(mContext, hhModelList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel info) {
                                // Routes the tap by status "4" and by today's consent, in the same
                                // steps as the first adapter built in getRecyclerView.
                                if (info.getStatus().equalsIgnoreCase("4")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    String revisitDate = new HHAvailabilityConsentTable(myDatabase).getDataRevisit(appSession.getUserId(), strVillageId, info.getHhId());
                                    if (revisitDate == null) {
                                        return;
                                    } else if (!CommonUtils.isEqualOrPastCurrentDateHH(revisitDate)) {
                                        CommonUtils.showToast(mContext, "Please visit on "+revisitDate, false);
                                        return;
                                    } else {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, info.getHhId(),
                                                info.getUid(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getFromDb();
                                                        ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                    }
                                                }, HHCompletedListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    }
                                    return;
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                    }
                                    boolean isAvailability = new HHAvailabilityConsentTable(myDatabase).isExistByDate(appSession.getUserId(), info.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                    if (isAvailability) {

                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        }
                                        if (!new HHCommonFormListTable(myDatabase).isExist(appSession.getUserId(), info.getHhId())) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            List<HHCommonFormListModel> list = new HHCommonFormListTable(myDatabase).getAllList(appSession.getUserId(), strProjectId, "-1");
                                            List<HHCommonFormListModel> finalList = new ArrayList<>();
                                            if (list != null) {
                                                for (HHCommonFormListModel model : list) {
                                                    model.hhId = info.getHhId();
                                                    model.siteId = strSiteId;
                                                    model.villageId = strVillageId;
                                                    model.formStatus = "0";
                                                    finalList.add(model);
                                                }
                                            }

                                            if (finalList.size() > 0) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new HHCommonFormListTable(myDatabase).insertToTable(finalList, appSession.getUserId(), 0);
                                            }
                                        }

                                        Intent i = new Intent(mContext, HHMemberListingActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.putExtra("project_id", strProjectId);
                                        i.putExtra("hh_id", info.getHhId());
                                        i.putExtra("uid", info.getUid());
                                        i.putExtra("hh_site_id", strSiteId);
                                        i.putExtra("hh_village_id", strVillageId);
                                        startActivity(i);
                                        return;
                                    } else {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, info.getHhId(),
                                                info.getUid(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getFromDb();
                                                        ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                    }
                                                }, HHCompletedListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    }
                                }
                            }

                            @Override
                            public void onViewClick(HHListingModel info) {
                                Intent i = new Intent(mContext, HHViewDetailsActivity.class);
                                i.putExtra("project_id", info.getProjectId());
                                i.putExtra("hh_site_id", info.getSiteId());
                                i.putExtra("hh_village_id", info.getVillageId());
                                i.putExtra("hh_id", info.getHhId());
                                i.putExtra("uid", info.getUid());
                                startActivityForResult(i, 101);
                            }
                        });
                    } else {
                        // With no matches, the no-data text is shown and the container hidden. An
                        // adapter over the empty list is still built, so mAdapter keeps matching
                        // what is displayed.
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.llRv.setVisibility(View.GONE);
                        mAdapter = new HHPendingListingAdapter(mContext, hhModelList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel info) {
                                // Uses the same status and consent routing as the first adapter,
                                // even though this adapter starts with no rows.
                                if (info.getStatus().equalsIgnoreCase("4")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    String revisitDate = new HHAvailabilityConsentTable(myDatabase).getDataRevisit(appSession.getUserId(), strVillageId, info.getHhId());
                                    if (revisitDate == null) {
                                        return;
                                    } else if (!CommonUtils.isEqualOrPastCurrentDateHH(revisitDate)) {
                                        CommonUtils.showToast(mContext, "Please visit on "+revisitDate, false);
                                        return;
                                    } else {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, info.getHhId(),
                                                info.getUid(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getFromDb();
                                                        ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                    }
                                                }, HHCompletedListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    }
                                    return;
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                    }
                                    boolean isAvailability = new HHAvailabilityConsentTable(myDatabase).isExistByDate(appSession.getUserId(), info.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                    if (isAvailability) {

                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        }
                                        if (!new HHCommonFormListTable(myDatabase).isExist(appSession.getUserId(), info.getHhId())) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            List<HHCommonFormListModel> list = new HHCommonFormListTable(myDatabase).getAllList(appSession.getUserId(), strProjectId, "-1");
                                            List<HHCommonFormListModel> finalList = new ArrayList<>();
                                            if (list != null) {
                                                for (HHCommonFormListModel model : list) {
                                                    model.hhId = info.getHhId();
                                                    model.siteId = strSiteId;
                                                    model.villageId = strVillageId;
                                                    model.formStatus = "0";
                                                    finalList.add(model);
                                                }
                                            }

                                            if (finalList.size() > 0) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new HHCommonFormListTable(myDatabase).insertToTable(finalList, appSession.getUserId(), 0);
                                            }
                                        }

                                        Intent i = new Intent(mContext, HHMemberListingActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.putExtra("project_id", strProjectId);
                                        i.putExtra("hh_id", info.getHhId());
                                        i.putExtra("uid", info.getUid());
                                        i.putExtra("hh_site_id", strSiteId);
                                        i.putExtra("hh_village_id", strVillageId);
                                        startActivity(i);
                                        return;
                                    } else {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, info.getHhId(),
                                                info.getUid(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getFromDb();
                                                        ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                    }
                                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    }
                                }
                            }

                            @Override
                            public void onViewClick(HHListingModel info) {

                                Intent i = new Intent(mContext, HHViewDetailsActivity.class);
                                i.putExtra("project_id", info.getProjectId());
                                i.putExtra("hh_site_id", info.getSiteId());
                                i.putExtra("hh_village_id", info.getVillageId());
                                i.putExtra("hh_id", info.getHhId());
                                i.putExtra("uid", info.getUid());
                                startActivityForResult(i, 101);
                            }
                        });
                    }
                    // The adapter is attached in both the match and no-match cases.
                    mBinding.rvHhListing.setAdapter(mAdapter);
                } else {
                    // When the search is cleared, dropping filteredListingList stops the sort
                    // toggle from reversing an old result. The new adapter shows hhListingList in
                    // its current order.
                    filteredListingList = null;
                    mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel info) {
                            // Uses the same status and consent routing as the adapter built in
                            // getRecyclerView.
                            if (info.getStatus().equalsIgnoreCase("4")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                }
                                String revisitDate = new HHAvailabilityConsentTable(myDatabase).getDataRevisit(appSession.getUserId(), strVillageId, info.getHhId());
                                if (revisitDate == null) {
                                    return;
                                } else if (!CommonUtils.isEqualOrPastCurrentDateHH(revisitDate)) {
                                    CommonUtils.showToast(mContext, "Please visit on "+revisitDate, false);
                                    return;
                                } else {
                                    HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, info.getHhId(),
                                            info.getUid(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    getFromDb();
                                                    ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                }
                                            }, HHCompletedListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                }
                                return;
                            } else {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                }
                                boolean isAvailability = new HHAvailabilityConsentTable(myDatabase).isExistByDate(appSession.getUserId(), info.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                if (isAvailability) {

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    if (!new HHCommonFormListTable(myDatabase).isExist(appSession.getUserId(), info.getHhId())) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        List<HHCommonFormListModel> list = new HHCommonFormListTable(myDatabase).getAllList(appSession.getUserId(), strProjectId, "-1");
                                        List<HHCommonFormListModel> finalList = new ArrayList<>();
                                        if (list != null) {
                                            for (HHCommonFormListModel model : list) {
                                                model.hhId = info.getHhId();
                                                model.siteId = strSiteId;
                                                model.villageId = strVillageId;
                                                model.formStatus = "0";
                                                finalList.add(model);
                                            }
                                        }

                                        if (finalList.size() > 0) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            new HHCommonFormListTable(myDatabase).insertToTable(finalList, appSession.getUserId(), 0);
                                        }
                                    }

                                    Intent i = new Intent(mContext, HHMemberListingActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.putExtra("project_id", strProjectId);
                                    i.putExtra("hh_id", info.getHhId());
                                    i.putExtra("uid", info.getUid());
                                    i.putExtra("hh_site_id", strSiteId);
                                    i.putExtra("hh_village_id", strVillageId);
                                    startActivity(i);
                                    return;
                                } else {
                                    HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, info.getHhId(),
                                            info.getUid(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    getFromDb();
                                                    ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                }
                                            }, HHCompletedListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                }
                            }
                        }

                        @Override
                        public void onViewClick(HHListingModel info) {
                            Intent i = new Intent(mContext, HHViewDetailsActivity.class);
                            i.putExtra("project_id", info.getProjectId());
                            i.putExtra("hh_site_id", info.getSiteId());
                            i.putExtra("hh_village_id", info.getVillageId());
                            i.putExtra("hh_id", info.getHhId());
                            i.putExtra("uid", info.getUid());
                            startActivityForResult(i, 101);
                        }
                    });
                    mBinding.rvHhListing.setAdapter(mAdapter);
                    // The container is made visible again because an empty search may have hidden
                    // it. The no-data text then follows the size of hhListingList.
                    mBinding.llRv.setVisibility(View.VISIBLE);
                    if (hhListingList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    }

                }
                // Returning false leaves SearchView free to take its default action for the
                // change.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an RESULT_OK return from the details screen started with request code 101 clears
        // the static isResume flag on HHListingActivity; any other result leaves the flag as it
        // is.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            HHListingActivity.isResume = false;
        }
    }
}
