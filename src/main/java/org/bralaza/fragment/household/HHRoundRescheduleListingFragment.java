/*
 * Shows the households of one project, site and village whose listing status is "4", lets the user
 * search them and reverse their order, and routes a tapped row either to the availability status
 * dialog or, after seeding its form rows, to the member list. onAttach sets up the context,
 * session, database handle and count listener. onViewCreated then reads the three ids from the
 * arguments and runs setView, getRecyclerView, getFromDb and setupSearchView in that order,
 * because getFromDb fills the list and adapter that getRecyclerView creates. hhListingList holds
 * the loaded rows, hhSearchList the current search results, and mAdapter whichever adapter the
 * RecyclerView shows; every search keystroke replaces mAdapter. Each database access first reopens
 * myDatabase if it has been closed.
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
import org.bralaza.activity.household.HHMemberListingActivity;
import org.bralaza.activity.household.HHRoundListingActivity;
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
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CountListener;

public class HHRoundRescheduleListingFragment extends Fragment {

    /**
     * Binding for the fragment_hh_pending_listing layout, assigned in onCreateView; setView,
     * getRecyclerView, getFromDb and the search listener all read it, so they can only run after
     * onCreateView, which onViewCreated guarantees.
     */
    private FragmentHhPendingListingBinding mBinding;
    /**
     * Context saved in onAttach and used for adapters, intents, alerts and DbHelper; a few reopen
     * sites call getContext() instead.
     */
    private Context mContext;
    /**
     * Created in onAttach; its user id scopes every listing query, consent lookup and form insert
     * in this class.
     */
    private AppSession appSession;
    /**
     * Filled from the arguments in onViewCreated and passed unchanged to every query, dialog and
     * intent; they stay null if the fragment was given no arguments.
     */
    private String strProjectId, strSiteId, strVillageId;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list of the adapter built in getRecyclerView. getFromDb refills it in place with
     * clear and addAll rather than replacing it, so that adapter keeps the same reference and
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<HHListingModel> hhListingList;
    /**
     * Result list of the latest non-empty search, or null when the search text is empty; the sort
     * toggle reverses it together with hhListingList.
     */
    private List<HHListingModel> hhSearchList;
    /**
     * The adapter currently attached to the RecyclerView. It starts as the one over hhListingList
     * and is replaced on every search text change, so later notifyDataSetChanged calls reach
     * whichever adapter was installed last.
     */
    private HHPendingListingAdapter mAdapter;
    /**
     * Opened writable in onAttach. Before each use the code checks isOpen and, if the handle is
     * closed, fetches a new one from DbHelper.getInstanceDC, readable or writable depending on the
     * call site.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Receives the row count after each reload. newInstance sets it; if it is still null at attach
     * time, the host context is used when it implements CountListener.
     */
    private CountListener mListener;

    /**
     * The framework needs this no-argument constructor to recreate the fragment. A recreated
     * instance gets its ids back from the arguments but gets mListener only from a host that
     * implements CountListener.
     */
    public HHRoundRescheduleListingFragment() { }

    /**
     * Creates a fresh empty list and an adapter bound to it, then attaches the adapter. This must
     * run before getFromDb, which fills this exact list and notifies this adapter.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        // The cast holds because hhListingList was created as an ArrayList on the line above.
        mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) hhListingList,
                new HHListingActivity.HHListingInterface() {
                    @Override
                    public void onClickListing(HHListingModel hhListingModel) {
                        // A status equal to "4", ignoring case, takes the revisit branch; any
                        // other status takes the consent branch further down.
                        if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                            }
                            HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                            // Looks up the stored revisit date for this user, village and
                            // household; when none is returned (null), the tap has no effect.
                            String date = availabilityConsentTable.getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                            if (date == null) {
                                return;
                            }
                            // When CommonUtils.isEqualOrPastCurrentDateHH rejects the date, an
                            // alert naming the date is shown first and the status dialog opens
                            // only from the alert's callback; when it accepts the date, the dialog
                            // opens at once.
                            if (!CommonUtils.isEqualOrPastCurrentDateHH(date)) {
                                CommonUtils.showAlertCases(mContext, "Please visit on " + date, new AlertCallBack() {
                                    @Override
                                    public void onCallBack() {
                                        // Opens HHAvailabilityStatusFragment as a dialog in the
                                        // child fragment manager with the row's household id and
                                        // uid, and with a listener that refreshes this screen. The
                                        // last newInstance argument is HHPendingListingFragment's
                                        // simple name, not this class's.
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // After the dialog's action, the list is reloaded
                                                // from the database and the host's header is
                                                // rebuilt. The host is HHRoundListingActivity.
                                                getFromDb();
                                                ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                            }
                                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    }
                                });
                            } else {
                                // The date check passed, so the status dialog opens directly with
                                // the same refresh listener as in the alert path.
                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getFromDb();
                                        ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                    }
                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                            }
                        } else {
                            // This reopen uses getContext() where the other sites use mContext;
                            // both are the context this fragment is attached to.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                            }
                            HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                            // Asks whether a consent record exists for this user and household
                            // under today's date, formatted from the current time by
                            // getDateFormatSecond. If one exists, the user goes on to the member
                            // list; otherwise the status dialog opens instead.
                            boolean isExist = availabilityConsentTable.isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                            if (isExist) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                }
                                HHCommonFormListTable formListTable = new HHCommonFormListTable(myDatabase);
                                // Form rows are seeded at most once per household: the template
                                // copy below runs only when no form rows exist yet for this user
                                // and household.
                                boolean isExistForm = formListTable.isExist(appSession.getUserId(), hhListingModel.getHhId());
                                if (!isExistForm) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHCommonFormListTable commonFormListTable = new HHCommonFormListTable(myDatabase);
                                    // The templates are the rows returned for this user and
                                    // project with "-1" as the third argument. Each one is
                                    // rewritten in place with this household, site and village and
                                    // a formStatus of "0". For example, three templates become
                                    // three new rows for this household, each with formStatus "0".
                                    List<HHCommonFormListModel> commonFormListModelList = commonFormListTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                    List<HHCommonFormListModel> hhCommonFormListModelList = new ArrayList<>();
                                    // A null template list is treated like an empty one: nothing
                                    // is inserted, but the member list still opens below.
                                    if (commonFormListModelList != null) {
                                        for (HHCommonFormListModel hhCommonFormListModel : commonFormListModelList) {
                                            hhCommonFormListModel.hhId = hhListingModel.getHhId();
                                            hhCommonFormListModel.siteId = strSiteId;
                                            hhCommonFormListModel.villageId = strVillageId;
                                            hhCommonFormListModel.formStatus = "0";
                                            hhCommonFormListModelList.add(hhCommonFormListModel);
                                        }
                                    }
                                    // insertToTable runs only when at least one row was built, and
                                    // it receives the whole batch with 0 as its last argument.
                                    if (hhCommonFormListModelList.size() > 0) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HHCommonFormListTable formListTable1 = new HHCommonFormListTable(myDatabase);
                                        formListTable1.insertToTable(hhCommonFormListModelList, appSession.getUserId(), 0);
                                    }
                                }
                                // FLAG_ACTIVITY_CLEAR_TOP makes an HHMemberListingActivity already
                                // in the task come to the top, with the activities above it
                                // closed, instead of a second copy being stacked.
                                Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // These extras use the fragment's own project, site and village
                                // ids, whereas onViewClick reads them from the row.
                                intent.putExtra("project_id", strProjectId);
                                intent.putExtra("hh_id", hhListingModel.getHhId());
                                intent.putExtra("uid", hhListingModel.getUid());
                                intent.putExtra("hh_site_id", strSiteId);
                                intent.putExtra("hh_village_id", strVillageId);
                                startActivity(intent);
                            } else {
                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getFromDb();
                                        ((HHRoundListingActivity) getActivity()).addHeaderSection();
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
                        startActivity(intent);
                    }
                });
        // Attaching the adapter here means getFromDb only has to fill the list and notify.
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * Reloads the status "4" rows for this project, user, site and village, shows them in the
     * reverse of the order the table returns, and switches between the search bar and the no-data
     * text.
     */
    private void getFromDb() {
        // When the handle is closed, it is reopened writable here, although this method only
        // reads.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHListingTable table = new HHListingTable(myDatabase);
        // The list is cleared in place rather than replaced, so the adapter from getRecyclerView
        // still points at the live list.
        if (hhListingList.size() > 0) {
            hhListingList.clear();
        }
        // The arguments go in the order project, user, site, village, then the fixed status "4",
        // which gives the screen its filter.
        hhListingList.addAll(table.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "4"));
        if (hhListingList.size() > 0) {
            try {
                // Reverses the table's order for display. A NullPointerException here is caught
                // and logged, and the notify below still runs.
                Collections.reverse(hhListingList);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
            // With rows present, the search bar is shown and the no-data text hidden.
            mBinding.clSearch.setVisibility(View.VISIBLE);
            mBinding.tvNoDataFound.setVisibility(View.GONE);
        } else {
            // With an empty result, the search bar itself is hidden, so no search can be started
            // until a later reload finds rows.
            mBinding.clSearch.setVisibility(View.GONE);
            mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
        }
        // The count is reported on every reload, including 0 for an empty result, to this
        // instance's listener.
        mListener.getCount("Revisit", hhListingList.size());
    }

    /**
     * The three ids go into the arguments Bundle so they survive the framework recreating the
     * fragment. The listener is kept in a field and is not part of the Bundle.
     */
    public static HHRoundRescheduleListingFragment newInstance(String strProjectId, String strSiteId, String strVillageID, CountListener countListener) {
        // mListener is set directly on the new instance before it is attached, so onAttach keeps
        // this listener and does not fall back to the host.
        HHRoundRescheduleListingFragment fragment = new HHRoundRescheduleListingFragment();
        fragment.mListener = countListener;
        Bundle args = new Bundle();
        // These keys match the ones onViewCreated reads; "hh_site_id" and "hh_village_id" are also
        // the extra names used in this class's intents.
        args.putString("project_id", strProjectId);
        args.putString("hh_site_id", strSiteId);
        args.putString("hh_village_id", strVillageID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires the two header controls: a registration button that stays hidden, and a sort toggle
     * that is shown.
     */
    @SuppressLint("RestrictedApi")
    private void setView() {
        // The button is hidden, yet its click still opens HHRegistrationFormActivity with the
        // three ids, so making it visible is enough to enable it.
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
                // The label flips by comparing its trimmed text, ignoring case, with the ascending
                // string; any other text becomes ascending. For example, "Ascending" becomes
                // "Descending". Each tap reverses the lists exactly once, so two taps bring back
                // the original order.
                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))) {
                    mBinding.tvSort.setText(R.string.descending);
                } else {
                    mBinding.tvSort.setText(R.string.ascending);
                }
                try {
                    // Reverses the field list and any shown search results in place; no query
                    // is run.
                    Collections.reverse(hhListingList);
                    if (hhSearchList != null)
                        Collections.reverse(hhSearchList);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Notifies the current adapter; during a search that is the adapter over
                // hhSearchList, which was reversed just above.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each text change either runs a search and installs a new adapter over its results, or, for
     * empty text, installs a new adapter over the field list.
     */
    private void setupSearchView() {
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is not handled here; returning false leaves the SearchView to its
                // default action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchText) {
                // Only the empty string counts as no search. Any other text, including spaces
                // alone, runs a query.
                if (!searchText.equalsIgnoreCase("")) {
                    // This local list shadows the field of the same name, so search results never
                    // replace the list that getFromDb fills.
                    List<HHListingModel> hhListingList = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHListingTable table = new HHListingTable(myDatabase);
                        if (hhListingList.size() > 0) {
                            hhListingList.clear();
                        }

                        // Same filters as getFromDb plus the search text. Any exception is logged
                        // and leaves the result empty, which leads to the no-data branch below.
                        hhListingList.addAll(table.getAllHHListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "4", searchText));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With results, the no-data text is hidden and the list container shown. The
                    // adapter built here handles clicks like the one in getRecyclerView, except
                    // that its refresh listeners also rerun the current query.
                    if (hhListingList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);
                        mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) hhListingList,
                                new HHListingActivity.HHListingInterface() {
                                    @Override
                                    public void onClickListing(HHListingModel hhListingModel) {
                                        // Status "4" rows take the revisit date check, the same as
                                        // in the main listing.
                                        if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                            }
                                            HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                            String date = availabilityConsentTable.getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                            if (date == null) {
                                                return;
                                            }
                                            // When the date is rejected, the alert comes first and
                                            // the dialog opens only from its callback.
                                            if (!CommonUtils.isEqualOrPastCurrentDateHH(date)) {
                                                CommonUtils.showAlertCases(mContext, "Please visit on " + date, new AlertCallBack() {
                                                    @Override
                                                    public void onCallBack() {
                                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                // Reloads the field list through getFromDb, then
                                                                // reruns the current query so the search adapter
                                                                // is rebuilt.
                                                                getFromDb();
                                                                // Calling onQueryTextChange again builds a new
                                                                // search adapter from fresh rows, replacing this
                                                                // one.
                                                                onQueryTextChange(mBinding.ivSearchView.getQuery().toString());
                                                                ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                            }
                                                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                                    }
                                                });
                                            } else {
                                                // The date was accepted, so the dialog opens
                                                // directly with the same refresh-and-requery
                                                // listener.
                                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        getFromDb();
                                                        // Same refresh as the alert path: the field list is
                                                        // reloaded, then the query is rerun, which replaces
                                                        // this adapter.
                                                        onQueryTextChange(mBinding.ivSearchView.getQuery().toString());
                                                        ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                    }
                                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                            }
                                        } else {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                            }
                                            HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                            // Today's consent record decides between the member
                                            // list and the status dialog, as in the main listing.
                                            boolean isExist = availabilityConsentTable.isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                            if (isExist) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                                }
                                                HHCommonFormListTable formListTable = new HHCommonFormListTable(myDatabase);
                                                // Form rows are seeded only when this household has
                                                // none yet for this user.
                                                boolean isExistForm = formListTable.isExist(appSession.getUserId(), hhListingModel.getHhId());
                                                if (!isExistForm) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHCommonFormListTable commonFormListTable = new HHCommonFormListTable(myDatabase);
                                                    // Templates for this user and project with "-1" are
                                                    // retargeted to the household and given formStatus
                                                    // "0".
                                                    List<HHCommonFormListModel> commonFormListModelList = commonFormListTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                                    List<HHCommonFormListModel> hhCommonFormListModelList = new ArrayList<>();
                                                    if (commonFormListModelList != null) {
                                                        for (HHCommonFormListModel hhCommonFormListModel : commonFormListModelList) {
                                                            hhCommonFormListModel.hhId = hhListingModel.getHhId();
                                                            hhCommonFormListModel.siteId = strSiteId;
                                                            hhCommonFormListModel.villageId = strVillageId;
                                                            hhCommonFormListModel.formStatus = "0";
                                                            hhCommonFormListModelList.add(hhCommonFormListModel);
                                                        }
                                                    }
                                                    if (hhCommonFormListModelList.size() > 0) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        HHCommonFormListTable formListTable1 = new HHCommonFormListTable(myDatabase);
                                                        // The batch is inserted only when the template query
                                                        // returned at least one row.
                                                        formListTable1.insertToTable(hhCommonFormListModelList, appSession.getUserId(), 0);
                                                    }
                                                }
                                                // Opens the member list with the fragment's ids and
                                                // the row's household id and uid.
                                                Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.putExtra("project_id", strProjectId);
                                                intent.putExtra("hh_id", hhListingModel.getHhId());
                                                intent.putExtra("uid", hhListingModel.getUid());
                                                intent.putExtra("hh_site_id", strSiteId);
                                                intent.putExtra("hh_village_id", strVillageId);
                                                startActivity(intent);
                                            } else {
                                                // Without a consent record for today, the status
                                                // dialog opens, and its listener reloads the rows
                                                // and reruns the query.
                                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Reloads the field list through getFromDb, then
                                                        // reruns the current query so the search adapter
                                                        // is rebuilt.
                                                        getFromDb();
                                                        onQueryTextChange(mBinding.ivSearchView.getQuery().toString());
                                                        ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                    }
                                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onViewClick(HHListingModel hhListingModel) {
                                        // Details use the row's own ids, as in the main listing.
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
                        // With no results, the no-data text is shown and the list container
                        // hidden. An adapter over the empty result is still installed, so the
                        // previous rows are dropped.
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.llRv.setVisibility(View.GONE);
                        mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) hhListingList,
                                new HHListingActivity.HHListingInterface() {
                                    @Override
                                    public void onClickListing(HHListingModel hhListingModel) {
                                        // This adapter starts with no rows. Its refresh listeners
                                        // reload the field list but do not rerun the query.
                                        if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                            }
                                            HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                            String date = availabilityConsentTable.getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                            if (date == null) {
                                                return;
                                            }
                                            if (!CommonUtils.isEqualOrPastCurrentDateHH(date)) {
                                                CommonUtils.showAlertCases(mContext, "Please visit on " + date, new AlertCallBack() {
                                                    @Override
                                                    public void onCallBack() {
                                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                getFromDb();
                                                                ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                            }
                                                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                                    }
                                                });
                                            } else {
                                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        getFromDb();
                                                        ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                    }
                                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                            }
                                        } else {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                            }
                                            HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                            // The same consent check for today's date decides the
                                            // route.
                                            boolean isExist = availabilityConsentTable.isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                            if (isExist) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                                }
                                                HHCommonFormListTable formListTable = new HHCommonFormListTable(myDatabase);
                                                boolean isExistForm = formListTable.isExist(appSession.getUserId(), hhListingModel.getHhId());
                                                if (!isExistForm) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHCommonFormListTable commonFormListTable = new HHCommonFormListTable(myDatabase);
                                                    // Templates are copied to the household with
                                                    // formStatus "0" only when it has no form rows yet.
                                                    List<HHCommonFormListModel> commonFormListModelList = commonFormListTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                                    List<HHCommonFormListModel> hhCommonFormListModelList = new ArrayList<>();
                                                    if (commonFormListModelList != null) {
                                                        for (HHCommonFormListModel hhCommonFormListModel : commonFormListModelList) {
                                                            hhCommonFormListModel.hhId = hhListingModel.getHhId();
                                                            hhCommonFormListModel.siteId = strSiteId;
                                                            hhCommonFormListModel.villageId = strVillageId;
                                                            hhCommonFormListModel.formStatus = "0";
                                                            hhCommonFormListModelList.add(hhCommonFormListModel);
                                                        }
                                                    }
                                                    if (hhCommonFormListModelList.size() > 0) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        HHCommonFormListTable formListTable1 = new HHCommonFormListTable(myDatabase);
                                                        formListTable1.insertToTable(hhCommonFormListModelList, appSession.getUserId(), 0);
                                                    }
                                                }
                                                // The member list intent carries the fragment's ids
                                                // plus the row's household id and uid.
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
                                                    public void onClick(View view) {
                                                        getFromDb();
                                                        ((HHRoundListingActivity) getActivity()).addHeaderSection();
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
                                        startActivity(intent);
                                    }
                                });
                    }
                    // hhSearchList points at this result list, empty or not, so the sort toggle
                    // reverses what the search adapter shows.
                    hhSearchList = hhListingList;
                    // Replaces the previous adapter. From now on, getFromDb's notify reaches this
                    // search adapter, not the one over the field list.
                    mBinding.rvHhListing.setAdapter(mAdapter);
                } else {
                    // Clearing hhSearchList stops the sort toggle from reversing results that are
                    // no longer shown.
                    hhSearchList = null;
                    // Here hhListingList is the field, because the shadowing local exists only in
                    // the branch above. The new adapter therefore shows the field list in its
                    // current order, including any reversal from the sort toggle.
                    mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) hhListingList,
                            new HHListingActivity.HHListingInterface() {
                                @Override
                                public void onClickListing(HHListingModel hhListingModel) {
                                    // Leaving search mode brings back the original click handling:
                                    // the refresh listeners reload the field list only.
                                    if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        }
                                        HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                        String date = availabilityConsentTable.getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                        if (date == null) {
                                            return;
                                        }
                                        // When the revisit date is rejected, the alert naming the
                                        // date comes before the dialog.
                                        if (!CommonUtils.isEqualOrPastCurrentDateHH(date)) {
                                            CommonUtils.showAlertCases(mContext, "Please visit on " + date, new AlertCallBack() {
                                                @Override
                                                public void onCallBack() {
                                                    HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            getFromDb();
                                                            ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                        }
                                                    }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                                }
                                            });
                                        } else {
                                            HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    getFromDb();
                                                    ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                }
                                            }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                        }
                                    } else {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                        }
                                        HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                        // A consent record under today's date sends the user
                                        // toward the member list; without one, the dialog opens.
                                        boolean isExist = availabilityConsentTable.isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                        if (isExist) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                            }
                                            HHCommonFormListTable formListTable = new HHCommonFormListTable(myDatabase);
                                            // Form rows are seeded at most once per household,
                                            // from the templates returned with "-1".
                                            boolean isExistForm = formListTable.isExist(appSession.getUserId(), hhListingModel.getHhId());
                                            if (!isExistForm) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHCommonFormListTable commonFormListTable = new HHCommonFormListTable(myDatabase);
                                                List<HHCommonFormListModel> commonFormListModelList = commonFormListTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                                List<HHCommonFormListModel> hhCommonFormListModelList = new ArrayList<>();
                                                if (commonFormListModelList != null) {
                                                    for (HHCommonFormListModel hhCommonFormListModel : commonFormListModelList) {
                                                        hhCommonFormListModel.hhId = hhListingModel.getHhId();
                                                        hhCommonFormListModel.siteId = strSiteId;
                                                        hhCommonFormListModel.villageId = strVillageId;
                                                        hhCommonFormListModel.formStatus = "0";
                                                        hhCommonFormListModelList.add(hhCommonFormListModel);
                                                    }
                                                }
                                                if (hhCommonFormListModelList.size() > 0) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHCommonFormListTable formListTable1 = new HHCommonFormListTable(myDatabase);
                                                    // The batch is inserted with 0 as the last argument,
                                                    // only when it holds at least one row.
                                                    formListTable1.insertToTable(hhCommonFormListModelList, appSession.getUserId(), 0);
                                                }
                                            }
                                            // CLEAR_TOP brings an existing HHMemberListingActivity
                                            // forward instead of stacking a new one.
                                            Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("project_id", strProjectId);
                                            intent.putExtra("hh_id", hhListingModel.getHhId());
                                            intent.putExtra("uid", hhListingModel.getUid());
                                            intent.putExtra("hh_site_id", strSiteId);
                                            intent.putExtra("hh_village_id", strVillageId);
                                            startActivity(intent);
                                        } else {
                                            // Without today's consent record, the status dialog
                                            // opens and refreshes the field list when its action
                                            // completes.
                                            HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    getFromDb();
                                                    ((HHRoundListingActivity) getActivity()).addHeaderSection();
                                                }
                                            }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                        }
                                    }
                                }

                                @Override
                                public void onViewClick(HHListingModel hhListingModel) {
                                    // Details open from the row's own ids with no checks.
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
                    // The container is shown again because a search with no results may have
                    // hidden it; the no-data text follows the field list's size.
                    mBinding.llRv.setVisibility(View.VISIBLE);
                    if (hhListingList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the SearchView free to run its default handling of the
                // text change.
                return false;
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // A listener passed to newInstance wins. The host context is taken only when none was
        // given and it implements CountListener; otherwise mListener stays null.
        super.onAttach(context);
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(mContext);
        // The first handle is opened writable here, and each later use reopens it if it has been
        // closed.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attaching leaves adding the root view to the fragment manager; the
        // binding is kept so the helper methods can reach the views.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, the three ids stay null and are passed as null to queries, dialogs
        // and intents.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
        }
        // The order matters: getRecyclerView creates the list and adapter that getFromDb fills and
        // notifies, and setupSearchView comes last so searches always find the list and adapter in
        // place.
        setView();
        getRecyclerView();
        getFromDb();
        setupSearchView();
    }
}
