/*
 * Lists households for one project, site and village from the local SQLite database and lets the
 * user search them, flip their order and open one. Setup runs in lifecycle order: onAttach keeps
 * the context, session and a database handle, and onCreateView inflates the binding. onViewCreated
 * then reads the ids, builds the adapter, loads the rows and wires the search box. Rows are
 * filtered by the session user id and the status value "8", and their count is reported to a
 * CountListener under the label "Completed". Each search keystroke swaps in a new adapter over
 * query results, and an empty query restores one over the main list. A row click leads to an
 * availability dialog, a revisit-date toast or the member listing, depending on the row's status
 * and today's consent record.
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
import org.bralaza.activity.household.HHMemberListingActivity;
import org.bralaza.activity.household.HHRegistrationFormActivity;
import org.bralaza.activity.household.HHViewDetailsActivity;
import org.bralaza.adapter.household.HHPendingListingAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHAvailabilityConsentTable;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.databinding.FragmentHhPendingListingBinding;
import org.bralaza.model.household.HHCommonFormListModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CountListener;

public class HHCompletedListingFragment extends Fragment {

    /**
     * Set in onAttach and used afterwards to build the layout manager, the adapters, every Intent
     * and the database handle, so nothing here may run before the fragment is attached.
     */
    private Context mContext;
    /**
     * Binding for the fragment_hh_pending_listing layout, assigned in onCreateView; every view
     * access in this class goes through it, so it is only usable from onViewCreated onward.
     */
    private FragmentHhPendingListingBinding mBinding;
    private LinearLayoutManager mLayoutManager;
    /**
     * Source of the user id that filters every table call in this class, from the listing queries
     * to the consent checks and the form-list inserts.
     */
    private AppSession mAppSession;
    /**
     * Backing list shared with the adapter built in getRecyclerView and with the one built for an
     * empty query. getFromDb refills it in place with clear and addAll rather than replacing it,
     * so those adapters keep seeing the current rows; assigning a new list here would leave them
     * showing stale data.
     */
    private List<HHListingModel> mHhListingList;
    /**
     * Results of the most recent non-empty search, or null while no query is active; the sort
     * toggle reverses it together with the main list so the shown order stays consistent.
     */
    private List<HHListingModel> mSearchList;
    /**
     * The adapter currently attached to the RecyclerView. Search replaces it on every keystroke,
     * and getFromDb and the sort toggle notify whichever instance is current.
     */
    private HHPendingListingAdapter mAdapter;
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * CountListener. getFromDb dereferences it.
     */
    private CountListener listener;
    /**
     * Filter ids read from the arguments in onViewCreated; they stay null until then, or if no
     * arguments were set, and are passed as they are to the queries and the Intent extras.
     */
    private String strProjectId, strSiteId, strVillageId;

    /**
     * Opened as writable in onAttach. Each use below first checks isOpen and, if closed, reopens
     * it through DbHelper, sometimes as readable and sometimes as writable depending on the call
     * site.
     */
    private SQLiteDatabase db;

    /**
     * Sets this instance's count listener. The argument keys written here must match
     * the ones read in onViewCreated.
     */
    public static HHCompletedListingFragment newInstance(String projectId, String siteId, String villageId, CountListener countListener) {
        HHCompletedListingFragment fragment = new HHCompletedListingFragment();
        // The listener is a plain field and is not saved in the Bundle, so a fragment rebuilt by
        // the system after a configuration change or process death starts with it null; onAttach
        // then falls back to the host.
        fragment.listener = countListener;
        Bundle args = new Bundle();
        args.putString("project_id", projectId);
        args.putString("hh_site_id", siteId);
        args.putString("hh_village_id", villageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof CountListener)
            listener = (CountListener) context;
        mContext = context;
        mAppSession = new AppSession(context);
        // Gets the database through DbHelper.getInstanceDC, so the handle comes from that helper
        // rather than being opened by this fragment.
        db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
        }

        // Hides the registration entry and arms the sort toggle before any data is shown.
        setView();
        getRecyclerView();
        getFromDb();
        // Wired last, so a query can only run once the main list and adapter exist.
        setupSearchView();
    }

    /**
     * Loads or reloads the main list. It runs once from onViewCreated and again from each
     * availability dialog callback. It fills mHhListingList from the query, reverses it, and
     * notifies the adapter. It then shows either the list with its search bar or the no-data text,
     * and reports the row count.
     */
    private void getFromDb() {

        if (!db.isOpen()) {
            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        // A new table wrapper is built per call around the current handle, so a reopened db is
        // always the one used.
        HHListingTable mTable = new HHListingTable(db);

        // Clears in place instead of reassigning so the adapter's reference to this list stays
        // valid.
        if (mHhListingList.size() > 0) {
            mHhListingList.clear();
        }
        // Filters by project, user, site and village plus the status argument "8"; the search
        // query passes the same "8", so search results come from the same subset.
        mHhListingList.addAll(mTable.getAllHHListing(strProjectId, mAppSession.getUserId(), strSiteId, strVillageId, "8"));

        if (mHhListingList.size() > 0) {
            try {
                // Reverses whatever order the query returned; if it returns A, B, C, the screen
                // shows C, B, A. The sort toggle later reverses this order again.
                Collections.reverse(mHhListingList);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Both branches notify, so a reload that empties the list also clears rows the adapter
            // was showing.
            mAdapter.notifyDataSetChanged();
            mBinding.tvNoDataFound.setVisibility(View.GONE);
            // The search bar is only offered when there is something to search; with zero rows it
            // is hidden along with the list content.
            mBinding.clSearch.setVisibility(View.VISIBLE);
        } else {
            mAdapter.notifyDataSetChanged();
            mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
            mBinding.clSearch.setVisibility(View.GONE);
        }
        // An active query is run again so the displayed search results follow the reloaded data.
        CommonUtils.runSearchAgain(mBinding.ivSearchView);
        // Reports the size of the full reloaded list, not of any search results, so the count
        // stays the same while the user types a query.
        listener.getCount("Completed", mHhListingList.size());
    }

    /**
     * Creates the layout manager, the empty backing list and the first adapter, whose callbacks
     * hold all row-click behaviour. This must run before getFromDb, which assumes the list and
     * adapter already exist.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        mHhListingList = new ArrayList<>();

        // Both callbacks use the fragment's own project, site and village ids for the click path,
        // but onViewClick takes them from the clicked row instead.
        mAdapter = new HHPendingListingAdapter(mContext, mHhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel hhListingModel) {
                // Status "4" rows go through the revisit check. If no revisit date is stored, the
                // click does nothing at all, with no dialog and no toast.
                if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                    if (!db.isOpen()) {
                        db = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    // Looks up the stored revisit date for this user, village and household.
                    String dateRevisit = new HHAvailabilityConsentTable(db).getDataRevisit(mAppSession.getUserId(), strVillageId, hhListingModel.getHhId());
                    if (dateRevisit != null) {
                        // On or after the stored date the availability dialog opens; before it,
                        // the user only gets a toast naming the date.
                        if (CommonUtils.isEqualOrPastCurrentDateHH(dateRevisit)) {
                            // The dialog's callback reloads this list and asks the host to rebuild
                            // its header. The cast means the host activity must be an
                            // HHListingActivity for that callback to work.
                            HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getFromDb();
                                    ((HHListingActivity) getActivity()).addHeaderSection();
                                }
                            }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                        } else {
                            CommonUtils.showToast(mContext, "Please visit on " + dateRevisit, false);
                        }
                    }


                } else {
                    if (!db.isOpen()) {
                        db = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                    }
                    // Today's date is formatted with getDateFormatSecond from the current time, so
                    // the match depends on that format agreeing with how records were stored.
                    boolean checkIsExist = new HHAvailabilityConsentTable(db).isExistByDate(mAppSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                    if (checkIsExist) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                        }
                        // Seeds form rows only once per user and household. If any already exist,
                        // this block is skipped and the existing rows, with whatever status they
                        // have, are left as they are.
                        if (!new HHCommonFormListTable(db).isExist(mAppSession.getUserId(), hhListingModel.getHhId())) {
                            if (!db.isOpen()) {
                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // Fetches the project's form rows using "-1" as the household
                            // argument; the loop below then rebinds each one to the clicked
                            // household.
                            List<HHCommonFormListModel> hhCommonFormListModelList = new HHCommonFormListTable(db).getAllList(mAppSession.getUserId(), strProjectId, "-1");
                            List<HHCommonFormListModel> list = new ArrayList<>();

                            if (hhCommonFormListModelList != null) {
                                for (HHCommonFormListModel model : hhCommonFormListModelList) {

                                    // The fetched model objects themselves are overwritten with
                                    // this household, site and village, and given form status "0".
                                    // For example, three fetched rows become three new rows for
                                    // this household.
                                    model.hhId = hhListingModel.getHhId();
                                    model.siteId = strSiteId;
                                    model.villageId = strVillageId;
                                    model.formStatus = "0";
                                    list.add(model);
                                }
                            }

                            // A null or empty fetch inserts nothing, yet the member listing still
                            // opens below.
                            if (list.size() > 0) {

                                if (!db.isOpen()) {
                                    db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                new HHCommonFormListTable(db).insertToTable(list, mAppSession.getUserId(), 0);
                            }
                        }
                        Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                        // With CLEAR_TOP, if a member listing is already in the task, the
                        // activities above it are closed and the Intent goes to that instance
                        // instead of stacking a second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("project_id", strProjectId);
                        intent.putExtra("hh_id", hhListingModel.getHhId());
                        intent.putExtra("uid", hhListingModel.getUid());
                        intent.putExtra("hh_site_id", strSiteId);
                        intent.putExtra("hh_village_id", strVillageId);
                        startActivity(intent);
                    } else {
                        // With no record for today the user must first complete the availability
                        // dialog; its callback reloads the list afterwards.
                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFromDb();
                                ((HHListingActivity) getActivity()).addHeaderSection();
                            }
                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                    }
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
                startActivityForResult(intent, 101);
            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    @SuppressLint("RestrictedApi")
    private void setView() {
        mBinding.tvHhRegis.setVisibility(View.GONE);
        // The listener is attached even though the view was just set to GONE, so it only takes
        // effect if something makes the view visible again.
        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                // The label is compared trimmed and case-insensitively with the ascending string.
                // A label reading ascending becomes descending, and any other text, including the
                // initial one if it differs, becomes ascending.
                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))) {
                    mBinding.tvSort.setText(R.string.descending);
                } else {
                    mBinding.tvSort.setText(R.string.ascending);
                }

                try {
                    // Sorting only reverses the current order of the backing list, and below of
                    // the shown search results. It never re-queries and never compares values,
                    // so pressing twice restores the original order.
                    Collections.reverse(mHhListingList);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // mSearchList is non-null only while a query is active, so this reverses the shown
                // results without touching an absent list.
                if (mSearchList != null) {
                    Collections.reverse(mSearchList);
                }
                // Notifies the current adapter, whichever list it holds, so the new order is
                // drawn.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupSearchView() {
        // Each text change runs a fresh database query instead of filtering mHhListingList in
        // memory.
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting the query is not handled here; all searching happens on text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any non-empty text, even a single space, is treated as a query; only the exact
                // empty string restores the main list.
                if (!newText.equalsIgnoreCase("")) {

                    // A new list is built for every keystroke and handed to the new adapter, so
                    // earlier results are never mutated.
                    List<HHListingModel> list = new ArrayList<>();
                    try {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHListingTable mTable = new HHListingTable(db);

                        if (list.size() > 0) {
                            list.clear();
                        }
                        // Same filters as getFromDb plus the typed text, which is passed unchanged
                        // to the table method.
                        list.addAll(mTable.getAllHHListingBySearch(strProjectId, mAppSession.getUserId(), strSiteId, strVillageId, "8", newText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Matches found: the no-data text is hidden and the list container shown
                    // again, in case an earlier search with no results had hidden it.
                    if (list.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);

                        // The click behaviour repeats getRecyclerView's: the status "4" revisit
                        // check, today's consent check, form seeding and navigation.
                        mAdapter = new HHPendingListingAdapter(mContext, list, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {
                                if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                                    if (!db.isOpen()) {
                                        db = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    String dateRevisit = new HHAvailabilityConsentTable(db).getDataRevisit(mAppSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                    if (dateRevisit != null) {
                                        if (CommonUtils.isEqualOrPastCurrentDateHH(dateRevisit)) {
                                            HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Reloading through getFromDb also reruns the
                                                    // current query, so the shown results are rebuilt
                                                    // after the dialog closes.
                                                    getFromDb();
                                                    ((HHListingActivity) getActivity()).addHeaderSection();
                                                }
                                            }, HHCompletedListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                        } else {
                                            CommonUtils.showToast(mContext, "Please visit on " + dateRevisit, false);
                                        }
                                    }


                                } else {
                                    if (!db.isOpen()) {
                                        db = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                    }
                                    // Same dated consent lookup as in the main adapter, so search
                                    // results and the main list route a click identically.
                                    boolean checkIsExist = new HHAvailabilityConsentTable(db).isExistByDate(mAppSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                                    if (checkIsExist) {

                                        if (!db.isOpen()) {
                                            db = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        }
                                        // The form seeding below repeats once per household,
                                        // exactly as in the main adapter's handler.
                                        if (!new HHCommonFormListTable(db).isExist(mAppSession.getUserId(), hhListingModel.getHhId())) {
                                            if (!db.isOpen()) {
                                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            List<HHCommonFormListModel> hhCommonFormListModelList = new HHCommonFormListTable(db).getAllList(mAppSession.getUserId(), strProjectId, "-1");
                                            List<HHCommonFormListModel> list = new ArrayList<>();

                                            if (hhCommonFormListModelList != null) {
                                                for (HHCommonFormListModel model : hhCommonFormListModelList) {

                                                    model.hhId = hhListingModel.getHhId();
                                                    model.siteId = strSiteId;
                                                    model.villageId = strVillageId;
                                                    model.formStatus = "0";
                                                    list.add(model);
                                                }
                                            }

                                            if (list.size() > 0) {

                                                if (!db.isOpen()) {
                                                    db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new HHCommonFormListTable(db).insertToTable(list, mAppSession.getUserId(), 0);
                                            }
                                        }
                                        // The Intent extras come from the fragment's ids, while
                                        // the household id and uid come from the clicked row.
                                        Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("project_id", strProjectId);
                                        intent.putExtra("hh_id", hhListingModel.getHhId());
                                        intent.putExtra("uid", hhListingModel.getUid());
                                        intent.putExtra("hh_site_id", strSiteId);
                                        intent.putExtra("hh_village_id", strVillageId);
                                        startActivity(intent);
                                    } else {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getFromDb();
                                                ((HHListingActivity) getActivity()).addHeaderSection();
                                            }
                                        }, HHCompletedListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    }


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
                                startActivityForResult(intent, 101);
                            }
                        });
                    } else {
                        // No matches: the no-data text appears and the list container is hidden.
                        // An empty adapter is still attached so the old rows are not kept behind
                        // the hidden container.
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.llRv.setVisibility(View.GONE);

                        mAdapter = new HHPendingListingAdapter(mContext, list, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {
                                if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                                    if (!db.isOpen()) {
                                        db = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    // Even over an empty list these callbacks are defined in full;
                                    // they can only fire once rows exist.
                                    String dateRevisit = new HHAvailabilityConsentTable(db).getDataRevisit(mAppSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                    if (dateRevisit != null) {
                                        if (CommonUtils.isEqualOrPastCurrentDateHH(dateRevisit)) {
                                            HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    getFromDb();
                                                    ((HHListingActivity) getActivity()).addHeaderSection();
                                                }
                                            }, HHCompletedListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                        } else {
                                            CommonUtils.showToast(mContext, "Please visit on " + dateRevisit, false);
                                        }
                                    }


                                } else {
                                    if (!db.isOpen()) {
                                        db = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                    }
                                    // Same dated consent check as in the other adapters.
                                    boolean checkIsExist = new HHAvailabilityConsentTable(db).isExistByDate(mAppSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                                    if (checkIsExist) {

                                        if (!db.isOpen()) {
                                            db = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        }
                                        // Seeding runs only when this user has no form rows for
                                        // the household.
                                        if (!new HHCommonFormListTable(db).isExist(mAppSession.getUserId(), hhListingModel.getHhId())) {
                                            if (!db.isOpen()) {
                                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            List<HHCommonFormListModel> hhCommonFormListModelList = new HHCommonFormListTable(db).getAllList(mAppSession.getUserId(), strProjectId, "-1");
                                            List<HHCommonFormListModel> list = new ArrayList<>();

                                            if (hhCommonFormListModelList != null) {
                                                for (HHCommonFormListModel model : hhCommonFormListModelList) {

                                                    model.hhId = hhListingModel.getHhId();
                                                    model.siteId = strSiteId;
                                                    model.villageId = strVillageId;
                                                    model.formStatus = "0";
                                                    list.add(model);
                                                }
                                            }

                                            if (list.size() > 0) {

                                                if (!db.isOpen()) {
                                                    db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new HHCommonFormListTable(db).insertToTable(list, mAppSession.getUserId(), 0);
                                            }
                                        }


                                        Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("project_id", strProjectId);
                                        intent.putExtra("hh_id", hhListingModel.getHhId());
                                        intent.putExtra("uid", hhListingModel.getUid());
                                        intent.putExtra("hh_site_id", strSiteId);
                                        intent.putExtra("hh_village_id", strVillageId);
                                        startActivity(intent);
                                    } else {
                                        // Opens the availability dialog when no consent record
                                        // exists for today; its callback reloads through
                                        // getFromDb.
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getFromDb();
                                                ((HHListingActivity) getActivity()).addHeaderSection();
                                            }
                                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    }


                                }

                            }

                            @Override
                            public void onViewClick(HHListingModel hhListingModel) {
                                // Same details navigation as the other adapters, using the row's
                                // own ids and request code 101.
                                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", hhListingModel.getProjectId());
                                intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                                intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                                intent.putExtra("hh_id", hhListingModel.getHhId());
                                intent.putExtra("uid", hhListingModel.getUid());
                                startActivityForResult(intent, 101);
                            }
                        });
                    }
                    // Remembered so the sort toggle reverses the shown results too; it points at
                    // the same list the new adapter holds.
                    mSearchList = list;
                    // Swapping the adapter replaces what the RecyclerView shows, but mAdapter now
                    // holds the search list, so getFromDb's notify reaches it only through the
                    // rerun search.
                    mBinding.rvHhListing.setAdapter(mAdapter);
                } else {
                    // Empty query: a new adapter is built over the shared mHhListingList so that
                    // later in-place reloads by getFromDb stay visible.
                    mAdapter = new HHPendingListingAdapter(mContext, mHhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel hhListingModel) {
                            // Status "4" handling again: nothing happens without a stored revisit
                            // date, the dialog opens on or after that date, and a toast shows
                            // before it.
                            if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                                if (!db.isOpen()) {
                                    db = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                }
                                String dateRevisit = new HHAvailabilityConsentTable(db).getDataRevisit(mAppSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                if (dateRevisit != null) {
                                    if (CommonUtils.isEqualOrPastCurrentDateHH(dateRevisit)) {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getFromDb();
                                                ((HHListingActivity) getActivity()).addHeaderSection();
                                            }
                                        }, HHCompletedListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    } else {
                                        CommonUtils.showToast(mContext, "Please visit on " + dateRevisit, false);
                                    }
                                }


                            } else {
                                if (!db.isOpen()) {
                                    db = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                }
                                // Today's consent record decides between the member listing and
                                // the availability dialog.
                                boolean checkIsExist = new HHAvailabilityConsentTable(db).isExistByDate(mAppSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                                if (checkIsExist) {

                                    if (!db.isOpen()) {
                                        db = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    // Form rows are created at most once per user and household,
                                    // from the project rows fetched with "-1".
                                    if (!new HHCommonFormListTable(db).isExist(mAppSession.getUserId(), hhListingModel.getHhId())) {
                                        if (!db.isOpen()) {
                                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        List<HHCommonFormListModel> hhCommonFormListModelList = new HHCommonFormListTable(db).getAllList(mAppSession.getUserId(), strProjectId, "-1");
                                        List<HHCommonFormListModel> list = new ArrayList<>();

                                        if (hhCommonFormListModelList != null) {
                                            for (HHCommonFormListModel model : hhCommonFormListModelList) {

                                                model.hhId = hhListingModel.getHhId();
                                                model.siteId = strSiteId;
                                                model.villageId = strVillageId;
                                                model.formStatus = "0";
                                                list.add(model);
                                            }
                                        }

                                        if (list.size() > 0) {

                                            if (!db.isOpen()) {
                                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            new HHCommonFormListTable(db).insertToTable(list, mAppSession.getUserId(), 0);
                                        }
                                    }
                                    // Navigates with CLEAR_TOP so an existing member listing in
                                    // the task is reused.
                                    Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("project_id", strProjectId);
                                    intent.putExtra("hh_id", hhListingModel.getHhId());
                                    intent.putExtra("uid", hhListingModel.getUid());
                                    intent.putExtra("hh_site_id", strSiteId);
                                    intent.putExtra("hh_village_id", strVillageId);
                                    startActivity(intent);
                                } else {
                                    // The availability dialog is shown under the tag "Availability
                                    // Consent" in the child fragment manager.
                                    HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getFromDb();
                                            ((HHListingActivity) getActivity()).addHeaderSection();
                                        }
                                    }, HHCompletedListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                }


                            }

                        }

                        @Override
                        public void onViewClick(HHListingModel hhListingModel) {
                            // Row-sourced ids again, with request code 101 matching
                            // onActivityResult.
                            Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                            intent.putExtra("project_id", hhListingModel.getProjectId());
                            intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                            intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                            intent.putExtra("hh_id", hhListingModel.getHhId());
                            intent.putExtra("uid", hhListingModel.getUid());
                            startActivityForResult(intent, 101);
                        }

                    });
                    // Cleared so the sort toggle stops reversing results that are no longer shown.
                    mSearchList = null;
                    mBinding.rvHhListing.setAdapter(mAdapter);
                    // Shown again because a search with no results may have hidden the container.
                    mBinding.llRv.setVisibility(View.VISIBLE);

                    // The no-data text follows the main list's size, the same test getFromDb uses.
                    if (mHhListingList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the SearchView's default handling of text changes in
                // place.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                HHListingActivity.isResume = false;
            }

        }
    }
}
