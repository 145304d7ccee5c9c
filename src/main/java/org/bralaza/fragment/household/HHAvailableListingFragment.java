/*
 * Shows household records for one project, site and village, read from the local SQLite database,
 * and lets the user reverse their order, filter them by a text query and tap a row to carry on
 * with that household. onAttach opens the database and session, onCreateView inflates the binding,
 * and onViewCreated reads the three ids and then builds the view, the list, the data and the
 * search box in that order. The main adapter holds hhListingList, which getFromDb refills in
 * place, while each change to the query swaps in a new adapter over a fresh result list. A tap
 * either opens the availability dialog, whose callback reloads the data, or seeds form rows and
 * opens the member listing.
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

public class HHAvailableListingFragment extends Fragment {
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * CountListener. getFromDb calls it with no null check.
     */
    private CountListener mListener;
    /**
     * Set in onCreateView and used by every method below, so none of them may run before the view
     * exists.
     */
    private FragmentHhPendingListingBinding mBinding;
    private Context mContext;
    /**
     * Created in onAttach; its user id is part of every query, insert and consent check in this
     * class.
     */
    private AppSession appSession;
    /**
     * Opened writable in onAttach. Before each table access the code checks isOpen and, if the
     * handle was closed, fetches a new one from DbHelper, readable for lookups and writable before
     * writes.
     */
    private SQLiteDatabase myDatabase;
    /**
     * First bound to hhListingList in getRecyclerView. Each change to the search text replaces it,
     * so it may point at an adapter over search results rather than the full list.
     */
    private HHPendingListingAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created once, empty, in getRecyclerView and then only cleared and refilled by getFromDb. The
     * main adapter keeps a reference to this same object, so it must not be reassigned.
     */
    private List<HHListingModel> hhListingList;
    /**
     * The result list of the current search, or null when the query is empty. The sort button
     * reverses it along with hhListingList so the rows on screen change order too.
     */
    private List<HHListingModel> shownList;
    /**
     * Read from the arguments in onViewCreated and passed unchanged to every query, intent and
     * dialog; they stay null if the fragment has no arguments.
     */
    private String strProjectId, strSiteId, strVillageId;

    /**
     * Sets up the two header controls. The register control gets a click handler even though it is
     * hidden here, and the sort control flips its label and the list order together on every
     * click.
     */
    @SuppressLint("RestrictedApi")
    private void setView() {
        // Hidden, so its handler below only runs if other code makes the control visible again.
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extra keys are the same three names used in the arguments bundle.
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
                // The label decides the next label only: if it reads the ascending text, trimmed
                // and ignoring case, it becomes descending, and any other text becomes ascending.
                // The order of the list is flipped whatever the label said.
                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))) {
                    mBinding.tvSort.setText(R.string.descending);
                } else {
                    mBinding.tvSort.setText(R.string.ascending);
                }
                try {
                    // This always reverses hhListingList, the full loaded list, and also the
                    // search results when they are shown. The catch only logs.
                    Collections.reverse(hhListingList);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // When no search is active shownList is null and only the full list is reversed.
                // For example, a search showing [C, A] becomes [A, C] while the hidden full list
                // is reversed as well.
                if (shownList != null) {
                    Collections.reverse(shownList);
                }
                // Tells whichever adapter is current, the main one or a search one, to redraw from
                // its reordered list.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reloads the full list from the database into hhListingList, reverses it, sets which of the
     * search bar and the empty message is visible, and reports the new count. It needs
     * hhListingList and mAdapter from getRecyclerView. It is also the refresh step called after
     * every availability dialog closes.
     */
    private void getFromDb() {
        // The handle may have been closed since onAttach, so a new one is fetched before the table
        // wrapper is built on it.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        HHListingTable hhListingTable = new HHListingTable(myDatabase);

        // Clearing and refilling, rather than assigning a new list, keeps the main adapter bound
        // to the object it already shows.
        if (hhListingList.size() > 0) {
            hhListingList.clear();
        }

        // The last query argument is the literal "0"; the search query below passes the same
        // value, so both lists come from the same set of rows.
        hhListingList.addAll(hhListingTable.getAllHHAvailableListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0"));

        if (hhListingList.size() > 0) {
            try {
                // Rows appear in the reverse of the order the query returned: a result of [r1, r2,
                // r3] is shown as r3, r2, r1. The sort label is not changed here.
                Collections.reverse(hhListingList);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
            // The search bar is shown only when there is at least one row to filter; with none it
            // is hidden and the no-data text appears instead.
            mBinding.clSearch.setVisibility(View.VISIBLE);
            mBinding.tvNoDataFound.setVisibility(View.GONE);
        } else {
            mAdapter.notifyDataSetChanged();
            mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
            mBinding.clSearch.setVisibility(View.GONE);
        }
        // An active query is run again so the displayed search results follow the reloaded data.
        CommonUtils.runSearchAgain(mBinding.ivSearchView);
        // Reports the size of the full reloaded list under the label "Available", not the size of
        // any search result on screen.
        mListener.getCount("Available", hhListingList.size());

    }

    /**
     * Filters by querying the database again on every change of the text, not by filtering
     * hhListingList in memory. A non-empty query builds a fresh list and adapter each time; an
     * empty query puts back an adapter over the full list.
     */
    private void setupSearchView() {
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself; filtering is
                // done in onQueryTextChange as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only the empty string counts as no query; a query of only spaces still goes to
                // the database search.
                if (!newText.equalsIgnoreCase("")) {
                    List<HHListingModel> searchList = new ArrayList<>();
                    // Any failure while opening the database or running the query is logged, and
                    // searchList stays empty, so the no-data branch below is taken.
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHListingTable hhListingTable = new HHListingTable(myDatabase);

                        if (searchList.size() > 0) {
                            searchList.clear();
                        }
                        // Runs the same filters as getFromDb plus the typed text. The result is
                        // used in the order the query returns it, without the reversal getFromDb
                        // applies.
                        searchList.addAll(hhListingTable.getAllHHAvailableListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", newText));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both branches build an adapter over searchList with the same click handlers;
                    // only the visibility of the list and the no-data text differs.
                    if (searchList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);
                        // The row handlers are the same flow as the adapter built in
                        // getRecyclerView: status "4" goes through the revisit check, other rows
                        // through today's consent check.
                        mAdapter = new HHPendingListingAdapter(mContext, searchList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel listingModel) {
                                if (listingModel.getStatus().equalsIgnoreCase("4")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                    String futureRevisit = availabilityConsentTable.getDataRevisit(appSession.getUserId(), strVillageId, listingModel.getHhId());
                                    // With no stored revisit value the tap does nothing, showing
                                    // neither the dialog nor an alert.
                                    if (futureRevisit == null) {
                                        return;
                                    }
                                    boolean my_value = CommonUtils.isEqualOrPastCurrentDateHH(futureRevisit);

                                    if (my_value) {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, listingModel.getHhId(), listingModel.getUid(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The dialog callback reloads the full list, which
                                                // also reruns the active search, and then asks the
                                                // host activity to rebuild its header.
                                                getFromDb();
                                                ((HHListingActivity) getActivity()).addHeaderSection();
                                            }
                                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    } else {
                                        CommonUtils.showAlertCases(mContext, "Please visit on " + futureRevisit, new AlertCallBack() {
                                            @Override
                                            public void onCallBack() {
                                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, listingModel.getHhId(), listingModel.getUid(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getFromDb();
                                                        ((HHListingActivity) getActivity()).addHeaderSection();
                                                    }
                                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                            }
                                        });
                                    }
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                    }
                                    HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                    // Today's date, formatted by getDateFormatSecond from the
                                    // current time, is the key that decides between the member
                                    // screen and the availability dialog.
                                    boolean isExistTable = availabilityConsentTable.isExistByDate(appSession.getUserId(), listingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                                    if (isExistTable) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        }

                                        HHCommonFormListTable formListTable = new HHCommonFormListTable(myDatabase);
                                        boolean isExist = formListTable.isExist(appSession.getUserId(), listingModel.getHhId());
                                        if (!isExist) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHCommonFormListTable hhCommonFormListTable = new HHCommonFormListTable(myDatabase);
                                            // The rows read here are stamped with this household,
                                            // site and village and a form status of "0", and are
                                            // then inserted, only when isExist found no rows for
                                            // this user and household.
                                            List<HHCommonFormListModel> formListModelList = hhCommonFormListTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                            List<HHCommonFormListModel> mList = new ArrayList<>();
                                            if (formListModelList != null) {
                                                for (HHCommonFormListModel formListModel : formListModelList) {
                                                    formListModel.hhId = listingModel.getHhId();
                                                    formListModel.siteId = strSiteId;
                                                    formListModel.villageId = strVillageId;
                                                    formListModel.formStatus = "0";
                                                    mList.add(formListModel);
                                                }
                                            }
                                            if (mList.size() > 0) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHCommonFormListTable commonFormListTable = new HHCommonFormListTable(myDatabase);
                                                commonFormListTable.insertToTable(mList, appSession.getUserId(), 0);
                                            }
                                        }
                                        // The member screen is given the fragment's own project,
                                        // site and village ids, along with the household id and
                                        // uid of the tapped row.
                                        Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("project_id", strProjectId);
                                        intent.putExtra("hh_id", listingModel.getHhId());
                                        intent.putExtra("uid", listingModel.getUid());
                                        intent.putExtra("hh_site_id", strSiteId);
                                        intent.putExtra("hh_village_id", strVillageId);
                                        startActivity(intent);
                                    } else {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, listingModel.getHhId(), listingModel.getUid(), new View.OnClickListener() {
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
                            public void onViewClick(HHListingModel listingModel) {
                                // Unlike the member screen, the details screen is given the
                                // project, site and village stored on the tapped row.
                                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", listingModel.getProjectId());
                                intent.putExtra("hh_site_id", listingModel.getSiteId());
                                intent.putExtra("hh_village_id", listingModel.getVillageId());
                                intent.putExtra("hh_id", listingModel.getHhId());
                                intent.putExtra("uid", listingModel.getUid());
                                startActivityForResult(intent, 101);
                            }
                        });
                    } else {
                        // With no matches the list container is hidden and the no-data text shown,
                        // yet an adapter over the empty list is still installed so the sort button
                        // and later notifies act on it.
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.llRv.setVisibility(View.GONE);
                        // Gets the same click handlers as the branch above, though with an empty
                        // list no row can be tapped until the adapter is replaced.
                        mAdapter = new HHPendingListingAdapter(mContext, searchList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel listingModel) {
                                if (listingModel.getStatus().equalsIgnoreCase("4")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                    String futureRevisit = availabilityConsentTable.getDataRevisit(appSession.getUserId(), strVillageId, listingModel.getHhId());
                                    if (futureRevisit == null) {
                                        return;
                                    }
                                    boolean my_value = CommonUtils.isEqualOrPastCurrentDateHH(futureRevisit);

                                    if (my_value) {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, listingModel.getHhId(), listingModel.getUid(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getFromDb();
                                                ((HHListingActivity) getActivity()).addHeaderSection();
                                            }
                                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    } else {
                                        CommonUtils.showAlertCases(mContext, "Please visit on " + futureRevisit, new AlertCallBack() {
                                            @Override
                                            public void onCallBack() {
                                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, listingModel.getHhId(), listingModel.getUid(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getFromDb();
                                                        ((HHListingActivity) getActivity()).addHeaderSection();
                                                    }
                                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                            }
                                        });
                                    }
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                    }
                                    HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                    boolean isExistTable = availabilityConsentTable.isExistByDate(appSession.getUserId(), listingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                                    if (isExistTable) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        }

                                        HHCommonFormListTable formListTable = new HHCommonFormListTable(myDatabase);
                                        boolean isExist = formListTable.isExist(appSession.getUserId(), listingModel.getHhId());
                                        if (!isExist) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHCommonFormListTable hhCommonFormListTable = new HHCommonFormListTable(myDatabase);
                                            List<HHCommonFormListModel> formListModelList = hhCommonFormListTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                            List<HHCommonFormListModel> mList = new ArrayList<>();
                                            if (formListModelList != null) {
                                                for (HHCommonFormListModel formListModel : formListModelList) {
                                                    formListModel.hhId = listingModel.getHhId();
                                                    formListModel.siteId = strSiteId;
                                                    formListModel.villageId = strVillageId;
                                                    formListModel.formStatus = "0";
                                                    mList.add(formListModel);
                                                }
                                            }
                                            if (mList.size() > 0) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHCommonFormListTable commonFormListTable = new HHCommonFormListTable(myDatabase);
                                                commonFormListTable.insertToTable(mList, appSession.getUserId(), 0);
                                            }
                                        }
                                        Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("project_id", strProjectId);
                                        intent.putExtra("hh_id", listingModel.getHhId());
                                        intent.putExtra("uid", listingModel.getUid());
                                        intent.putExtra("hh_site_id", strSiteId);
                                        intent.putExtra("hh_village_id", strVillageId);
                                        startActivity(intent);
                                    } else {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, listingModel.getHhId(), listingModel.getUid(), new View.OnClickListener() {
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
                            public void onViewClick(HHListingModel listingModel) {
                                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", listingModel.getProjectId());
                                intent.putExtra("hh_site_id", listingModel.getSiteId());
                                intent.putExtra("hh_village_id", listingModel.getVillageId());
                                intent.putExtra("hh_id", listingModel.getHhId());
                                intent.putExtra("uid", listingModel.getUid());
                                startActivityForResult(intent, 101);
                            }
                        });
                    }
                    // Recording the result list lets the sort button reverse what is on screen; it
                    // is set in both branches, so an empty result becomes an empty list and not
                    // null.
                    shownList = searchList;
                    // Swapping the adapter is what changes the rows on screen; the previous
                    // adapter is dropped.
                    mBinding.rvHhListing.setAdapter(mAdapter);
                } else {
                    // An empty query brings back an adapter over hhListingList, the same list
                    // object getFromDb refills, so the full list reappears in its current order.
                    mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel listingModel) {
                            // Same tap flow as the adapter in getRecyclerView.
                            if (listingModel.getStatus().equalsIgnoreCase("4")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                }
                                HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                String futureRevisit = availabilityConsentTable.getDataRevisit(appSession.getUserId(), strVillageId, listingModel.getHhId());
                                if (futureRevisit == null) {
                                    return;
                                }
                                boolean my_value = CommonUtils.isEqualOrPastCurrentDateHH(futureRevisit);

                                if (my_value) {
                                    HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, listingModel.getHhId(), listingModel.getUid(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getFromDb();
                                            ((HHListingActivity) getActivity()).addHeaderSection();
                                        }
                                    }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                } else {
                                    CommonUtils.showAlertCases(mContext, "Please visit on " + futureRevisit, new AlertCallBack() {
                                        @Override
                                        public void onCallBack() {
                                            HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, listingModel.getHhId(), listingModel.getUid(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    getFromDb();
                                                    ((HHListingActivity) getActivity()).addHeaderSection();
                                                }
                                            }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                        }
                                    });
                                }
                            } else {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                }
                                HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                // When no consent record exists for today the else branch below
                                // opens the availability dialog instead of the member screen.
                                boolean isExistTable = availabilityConsentTable.isExistByDate(appSession.getUserId(), listingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                                if (isExistTable) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }

                                    HHCommonFormListTable formListTable = new HHCommonFormListTable(myDatabase);
                                    boolean isExist = formListTable.isExist(appSession.getUserId(), listingModel.getHhId());
                                    if (!isExist) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HHCommonFormListTable hhCommonFormListTable = new HHCommonFormListTable(myDatabase);
                                        List<HHCommonFormListModel> formListModelList = hhCommonFormListTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                        List<HHCommonFormListModel> mList = new ArrayList<>();
                                        if (formListModelList != null) {
                                            for (HHCommonFormListModel formListModel : formListModelList) {
                                                formListModel.hhId = listingModel.getHhId();
                                                formListModel.siteId = strSiteId;
                                                formListModel.villageId = strVillageId;
                                                formListModel.formStatus = "0";
                                                mList.add(formListModel);
                                            }
                                        }
                                        if (mList.size() > 0) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHCommonFormListTable commonFormListTable = new HHCommonFormListTable(myDatabase);
                                            commonFormListTable.insertToTable(mList, appSession.getUserId(), 0);
                                        }
                                    }
                                    Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("project_id", strProjectId);
                                    intent.putExtra("hh_id", listingModel.getHhId());
                                    intent.putExtra("uid", listingModel.getUid());
                                    intent.putExtra("hh_site_id", strSiteId);
                                    intent.putExtra("hh_village_id", strVillageId);
                                    startActivity(intent);
                                } else {
                                    HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, listingModel.getHhId(), listingModel.getUid(), new View.OnClickListener() {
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
                        public void onViewClick(HHListingModel listingModel) {
                            Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                            intent.putExtra("project_id", listingModel.getProjectId());
                            intent.putExtra("hh_site_id", listingModel.getSiteId());
                            intent.putExtra("hh_village_id", listingModel.getVillageId());
                            intent.putExtra("hh_id", listingModel.getHhId());
                            intent.putExtra("uid", listingModel.getUid());
                            startActivityForResult(intent, 101);
                        }
                    });
                    // Clearing shownList makes the sort button reverse only the full list again.
                    shownList = null;
                    mBinding.rvHhListing.setAdapter(mAdapter);
                    // The list container is made visible again in case a search with no matches
                    // had hidden it; the no-data text follows the size of the full list.
                    mBinding.llRv.setVisibility(View.VISIBLE);
                    if (hhListingList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false here does not stop the SearchView from showing the typed text.
                return false;
            }
        });
    }

    /**
     * Attaches a vertical layout manager and the main adapter over a new, empty hhListingList. It
     * must run before getFromDb, which reads hhListingList and notifies mAdapter, and before any
     * search, which the sort handler relies on for a non-null mAdapter.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        // The only place the list is created; getFromDb then fills this same object.
        hhListingList = new ArrayList<>();
        // The click handlers defined here are the model for those in each search adapter.
        // onClickListing sends status "4" rows through the revisit date check and every other row
        // through today's consent check. onViewClick opens the details screen.
        mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel listingModel) {
                // getStatus is compared ignoring case against "4"; any other value, including an
                // empty one, takes the consent branch below.
                if (listingModel.getStatus().equalsIgnoreCase("4")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                    // Looks up the stored revisit value by user, village and household id and
                    // passes it as text to the date helper below.
                    String futureRevisit = availabilityConsentTable.getDataRevisit(appSession.getUserId(), strVillageId, listingModel.getHhId());
                    // No stored revisit value means the tap does nothing, so such a row cannot be
                    // opened through this handler.
                    if (futureRevisit == null) {
                        return;
                    }
                    // True means the helper treats the revisit date as today or earlier, so the
                    // dialog opens at once; false means it is still ahead and the user is first
                    // shown the date.
                    boolean my_value = CommonUtils.isEqualOrPastCurrentDateHH(futureRevisit);

                    if (my_value) {
                        // Opens the availability dialog as a child of this fragment under the tag
                        // "Availability Consent". The last argument is the simple name of
                        // HHPendingListingFragment, as in every call here.
                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, listingModel.getHhId(), listingModel.getUid(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reloading after the dialog's click updates the list and the
                                // reported count. The cast of the host to HHListingActivity
                                // requires that this fragment be hosted by that activity.
                                getFromDb();
                                ((HHListingActivity) getActivity()).addHeaderSection();
                            }
                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                    } else {
                        // The alert text is "Please visit on " followed by the stored value as it
                        // is. The dialog still opens, but only from the alert's callback.
                        CommonUtils.showAlertCases(mContext, "Please visit on " + futureRevisit, new AlertCallBack() {
                            @Override
                            public void onCallBack() {
                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, listingModel.getHhId(), listingModel.getUid(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getFromDb();
                                        ((HHListingActivity) getActivity()).addHeaderSection();
                                    }
                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                            }
                        });
                    }
                } else {
                    // Rows with any other status are checked for a consent record for this user
                    // and household on today's date.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                    }
                    HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                    // A record for today sends the user straight to the member screen; without one
                    // the availability dialog is shown first.
                    boolean isExistTable = availabilityConsentTable.isExistByDate(appSession.getUserId(), listingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                    if (isExistTable) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                        }

                        HHCommonFormListTable formListTable = new HHCommonFormListTable(myDatabase);
                        // Seeding runs only when this check reports no form rows for this user and
                        // household, so a second tap on the same household does not insert another
                        // copy.
                        boolean isExist = formListTable.isExist(appSession.getUserId(), listingModel.getHhId());
                        if (!isExist) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHCommonFormListTable hhCommonFormListTable = new HHCommonFormListTable(myDatabase);
                            // Reads the rows for this user and project, with the literal "-1" as
                            // the third argument; these are the objects that get stamped and
                            // inserted below.
                            List<HHCommonFormListModel> formListModelList = hhCommonFormListTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                            List<HHCommonFormListModel> mList = new ArrayList<>();
                            if (formListModelList != null) {
                                // Each row read is changed in place and also collected: three rows
                                // read give three rows in mList, all set to this household, site
                                // and village with form status "0".
                                for (HHCommonFormListModel formListModel : formListModelList) {
                                    formListModel.hhId = listingModel.getHhId();
                                    formListModel.siteId = strSiteId;
                                    formListModel.villageId = strVillageId;
                                    formListModel.formStatus = "0";
                                    mList.add(formListModel);
                                }
                            }
                            // Nothing is written when the read returned null or an empty list, but
                            // the member screen still opens below.
                            if (mList.size() > 0) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHCommonFormListTable commonFormListTable = new HHCommonFormListTable(myDatabase);
                                commonFormListTable.insertToTable(mList, appSession.getUserId(), 0);
                            }
                        }
                        // Opens the member screen whether or not rows were inserted above.
                        Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                        // With CLEAR_TOP, if the member screen is already in the task the
                        // activities above it are finished and that instance receives this intent.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("project_id", strProjectId);
                        intent.putExtra("hh_id", listingModel.getHhId());
                        intent.putExtra("uid", listingModel.getUid());
                        intent.putExtra("hh_site_id", strSiteId);
                        intent.putExtra("hh_village_id", strVillageId);
                        startActivity(intent);
                    } else {
                        // No consent record for today: the dialog opens first, and its callback
                        // reloads the list when it is used.
                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, listingModel.getHhId(), listingModel.getUid(), new View.OnClickListener() {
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
            public void onViewClick(HHListingModel listingModel) {
                // The ids here come from the tapped row, not from the fragment's arguments.
                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                intent.putExtra("project_id", listingModel.getProjectId());
                intent.putExtra("hh_site_id", listingModel.getSiteId());
                intent.putExtra("hh_village_id", listingModel.getVillageId());
                intent.putExtra("hh_id", listingModel.getHhId());
                intent.putExtra("uid", listingModel.getUid());
                // Request code 101 is the only one onActivityResult acts on.
                startActivityForResult(intent, 101);
            }
        });
        // The empty adapter is attached now; getFromDb fills its list and notifies it right after.
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * Only the three ids go into the arguments bundle; the listener goes to a field. The
     * bundle keys must match those read in onViewCreated.
     */
    public static HHAvailableListingFragment newInstance(String projectId, String siteId, String villageId, CountListener countListener) {
        HHAvailableListingFragment fragment = new HHAvailableListingFragment();
        // A fragment recreated by the system is built without this method, so the listener is lost
        // and onAttach can only recover it from a host that implements CountListener.
        fragment.mListener = countListener;
        Bundle bundle = new Bundle();
        bundle.putString("project_id", projectId);
        bundle.putString("hh_site_id", siteId);
        bundle.putString("hh_village_id", villageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs before onCreateView and onViewCreated, so the context, session and database are ready
     * for the setup that follows.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to newInstance takes priority; the host is used only when no listener
        // was set and it implements CountListener.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(mContext);
        // Opens a writable handle at once; later code reopens it only when it has been closed.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    /**
     * Reads the ids and builds the screen. getRecyclerView must run before getFromDb, and
     * setupSearchView comes last, after the first load.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the three ids stay null and are passed to the queries and intents as
        // null.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
        }
        // setView can run before the adapter exists because its handlers touch mAdapter only when
        // clicked.
        setView();
        getRecyclerView();//Rv initialize
        getFromDb();
        setupSearchView();
    }

    /**
     * Inflates the layout through data binding and keeps the binding in mBinding for the other
     * methods.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        mBinding = (FragmentHhPendingListingBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    /**
     * Handles the result of the details screen opened with request code 101.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the details screen clears the static isResume flag on
        // HHListingActivity; any other result or request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            HHListingActivity.isResume = false;
        }
    }
}
