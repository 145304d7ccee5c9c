/*
 * Shows the households that HHListingTable returns for one project, site, village and the session
 * user, using the "0" filter, in the reverse of the table's order. From that list the user can
 * reverse the order, search, register a new household or open an existing one. newInstance puts
 * the three ids into the arguments, and onViewCreated reads them back before it sets up the
 * buttons, the adapter, the first load and the search listener. A tap on a row is routed through
 * the availability consent table, either to the member listing screen or to an availability dialog
 * whose callback reloads the list. The database handle, the loaded list and the current search
 * list are fields shared by every handler, and each load reports its size to a CountListener under
 * "Listing".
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
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CountListener;

/**
 * The dialog callbacks cast getActivity() to HHListingActivity to call addHeaderSection, so those
 * callbacks rely on the fragment being hosted by that activity.
 */
public class HHPendingListingFragment extends Fragment {

    /**
     * The adapter currently attached to the recycler view. Every change of search text replaces
     * it, and the sort button and getFromDb notify whichever adapter is current at that moment.
     */
    private HHPendingListingAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created once in getRecyclerView. After that it is only cleared and refilled in place, so the
     * first adapter and the empty-query adapter share this same list object.
     */
    private List<HHListingModel> hhListingList;
    /**
     * Rows from the last non-empty search. It is null before any search and after the query is
     * cleared. The sort button reverses it together with the full list.
     */
    private List<HHListingModel> mSearchList;
    /**
     * Opened writable in onAttach. Every use first checks isOpen and reopens it through DbHelper
     * if it was closed, sometimes as a readable and sometimes as a writable database.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Read from the arguments in onViewCreated. They stay null if the fragment was created without
     * arguments, and null is then passed into every query and intent.
     */
    private String strSiteId, strVillageId, strProjectId;
    private Context mContext;
    private AppSession appSession;
    private FragmentHhPendingListingBinding mBinding;
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * CountListener. It is not kept in the arguments bundle, so it is not
     * restored with them.
     */
    private CountListener mListener;

    /**
     * The bundle keys "project_id", "hh_site_id" and "hh_village_id" must match the keys read in
     * onViewCreated, or the ids come back null.
     */
    public static HHPendingListingFragment newInstance(String projectId, String siteId, String villageId, CountListener countListener) {
        HHPendingListingFragment fragment = new HHPendingListingFragment();
        fragment.mListener = countListener;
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
        // The host activity is used only when newInstance supplied no listener, so a listener
        // passed in explicitly takes priority over the host.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(context);
        // Gives getFromDb and the click handlers an open handle before onViewCreated runs; they
        // reopen it themselves if it has been closed since.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If there are no arguments, the three id fields keep whatever they held, which is null on
        // a fresh instance.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
        }
        // Order matters here: getFromDb fills hhListingList and notifies mAdapter, and both are
        // created in getRecyclerView, so the load must come after it.
        setView();
        getRecyclerView();
        getFromDb();
        setupSearchView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 101 clears the static HHListingActivity.isResume flag; any
        // other code or result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                HHListingActivity.isResume = false;
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private void setView() {

        // Makes the registration button visible and opens the registration form with the same
        // three ids, under the same keys, that this fragment received.
        mBinding.tvHhRegis.setVisibility(View.VISIBLE);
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

        // The sort button flips its label and reverses the loaded lists in place; nothing is
        // reloaded from the database.
        mBinding.tvSort.setVisibility(View.VISIBLE);
        mBinding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is compared trimmed and ignoring case against the ascending string.
                // Any label other than ascending becomes ascending, so the text toggles: ascending
                // → descending → ascending.
                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))) {

                    mBinding.tvSort.setText(R.string.descending);
                } else {

                    mBinding.tvSort.setText(R.string.ascending);
                }
                try {
                    // Reverses the full list in place, which flips what the base adapter and the
                    // empty-query adapter display. The catch lets the label change and the notify
                    // still run if the list is null.
                    Collections.reverse(hhListingList);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Reversing the search results as well keeps them in the same direction as the
                // full list. After a search is cleared, the full list keeps the direction the user
                // chose.
                if (mSearchList != null) {
                    Collections.reverse(mSearchList);
                }
                // Notifies whichever adapter is current, whether it is the full-list adapter or a
                // search adapter, so the reversed order is drawn.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the layout manager, the shared list and the first adapter. Its click handlers decide
     * where a tapped household leads.
     */
    private void getRecyclerView() {

        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        // The adapter constructor takes an ArrayList. The cast holds because the list was created
        // as an ArrayList on the line above.
        mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) hhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel hhListingModel) {
                // Rows whose status string is "4" follow a stored revisit date. All other rows
                // follow today's consent record.
                if (hhListingModel.getStatus().equalsIgnoreCase("4")) {

                    // The handle may have been closed elsewhere since onAttach, so it is reopened,
                    // here as readable, before the table wrapper is built on it.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    HHAvailabilityConsentTable table = new HHAvailabilityConsentTable(myDatabase);
                    // Looks up the revisit date for this user, village and household.
                    String date = table.getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                    // If no revisit date is stored, the tap does nothing at all.
                    if (date == null) return;
                    // A revisit date of today or earlier opens the availability dialog at once. A
                    // later date first shows an alert, and the same dialog opens only from that
                    // alert's callback.
                    if (CommonUtils.isEqualOrPastCurrentDateHH(date)) {
                        // The dialog receives the ids plus a callback that reloads the list and
                        // asks the host to rebuild its header. This class's simple name is passed
                        // so the dialog knows its caller, and the dialog is shown on the child
                        // fragment manager under the tag "Availability Consent".
                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getFromDb();
                                ((HHListingActivity) getActivity()).addHeaderSection();
                            }
                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                    } else {
                        // The alert names the revisit date, for example "Please visit on "
                        // followed by the stored date string.
                        CommonUtils.showAlertCases(mContext, "Please visit on " + date, new AlertCallBack() {
                            @Override
                            public void onCallBack() {
                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(),  new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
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
                    HHAvailabilityConsentTable table = new HHAvailabilityConsentTable(myDatabase);
                    // Today is formatted with getDateFormatSecond and matched against a consent
                    // record for this user and household. Only a record from today opens the
                    // member screen.
                    if (table.isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()))) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                        }
                        HHCommonFormListTable table1 = new HHCommonFormListTable(myDatabase);
                        // The form rows for a household are created only once: if any rows already
                        // exist for this user and household, the copy step is skipped.
                        if (!table1.isExist(appSession.getUserId(), hhListingModel.getHhId())) {

                            // Insert data to HHCommonFormList Table
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHCommonFormListTable listTable = new HHCommonFormListTable(myDatabase);
                            // The rows returned for the project with "-1" as the third argument
                            // are copied for this household. Each one is stamped with the
                            // household, site and village ids and with formStatus "0".
                            List<HHCommonFormListModel> commonData = listTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                            List<HHCommonFormListModel> hhCommonData = new ArrayList<>();
                            if (commonData != null) {
                                for (HHCommonFormListModel formList : commonData) {
                                    // The fields are set on the model objects the query returned,
                                    // and those same objects are then inserted.
                                    formList.hhId = hhListingModel.getHhId();
                                    formList.siteId = strSiteId;
                                    formList.villageId = strVillageId;
                                    formList.formStatus = "0";
                                    hhCommonData.add(formList);
                                }
                            }
                            // Nothing is inserted when the query returns null or an empty list;
                            // the member screen still opens.
                            if (hhCommonData.size() > 0) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                new HHCommonFormListTable(myDatabase).insertToTable(hhCommonData, appSession.getUserId(), 0);
                            }
                        }

                        // FLAG_ACTIVITY_CLEAR_TOP means that if HHMemberListingActivity is already
                        // in the task, the activities above it are finished and that instance
                        // receives this intent.
                        Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("project_id", strProjectId);
                        intent.putExtra("hh_id", hhListingModel.getHhId());
                        intent.putExtra("uid", hhListingModel.getUid());
                        intent.putExtra("hh_site_id", strSiteId);
                        intent.putExtra("hh_village_id", strVillageId);
                        startActivity(intent);
                    } else {

                        // With no consent record for today, the availability dialog opens instead
                        // of the member screen. Its callback reloads the list once the dialog
                        // reports back.
                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(),  new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getFromDb();
                                ((HHListingActivity) getActivity()).addHeaderSection();
                            }
                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                    }
                }
            }

            @Override
            public void onViewClick(HHListingModel hhListingModel) {
                // Unlike the tap handler, this takes the project, site and village ids from the
                // row itself rather than from the fragment's fields. It starts the activity for
                // result with 101, which onActivityResult handles.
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

    /**
     * Reloads the full list from the database, updates the visibility of the empty state and the
     * search bar, reruns any active search and reports the count.
     */
    private void getFromDb() {

        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHListingTable table = new HHListingTable(myDatabase);
        // The list is cleared and refilled in place rather than replaced, so every adapter built
        // over hhListingList sees the new rows.
        if (hhListingList.size() > 0) {
            hhListingList.clear();
        }
        // The "0" argument is the same filter that the search query below passes.
        hhListingList.addAll(table.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0"));
        if (hhListingList.size() > 0) {
            try {
                // The rows are reversed after loading, so they appear in the reverse of the
                // table's order whatever the sort label last showed. The catch only prints a
                // NullPointerException.
                Collections.reverse(hhListingList);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
            // The search bar is shown only while there are rows and is hidden along with the list
            // when the load is empty. Both branches notify the current adapter.
            mBinding.clSearch.setVisibility(View.VISIBLE);
            mBinding.tvNoDataFound.setVisibility(View.GONE);
        } else {
            mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
            mBinding.clSearch.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
        // An active query is run again so the displayed search results follow the reloaded data.
        CommonUtils.runSearchAgain(mBinding.ivSearchView);

        // The count is reported even when it is zero, for example getCount("Listing", 0) after an
        // empty load.
        if (hhListingList != null) {
            if (mListener != null) {
                mListener.getCount("Listing", hhListingList.size());
            }
        }
    }

    /**
     * Every change of text builds a new adapter over either the search results or the full list
     * and attaches it to the recycler view.
     */
    private void setupSearchView() {

        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling. All filtering
                // happens in onQueryTextChange.
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only an empty string counts as a cleared query. A query made only of spaces
                // still goes to the database search.
                if (!newText.equalsIgnoreCase("")) {
                    // A new list is made for each change of text, so results from an earlier query
                    // are never mixed in.
                    List<HHListingModel> mapSearchList = new ArrayList<>();

                    // Any exception from the search query is printed and leaves the list empty,
                    // which then shows the no-data text.
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHListingTable table = new HHListingTable(myDatabase);
                        if (mapSearchList.size() > 0) {
                            mapSearchList.clear();
                        }
                        // The search uses the same project, user, site, village and "0" filter as
                        // getFromDb, plus the typed text. Its results are not reversed.
                        mapSearchList.addAll(table.getAllHHListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", newText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With matches, the no-data text is hidden and the list container shown. With
                    // no matches, the reverse happens, but an adapter is still built so the
                    // recycler shows no rows.
                    if (mapSearchList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);
                        // This adapter repeats the base adapter's tap and view logic exactly, but
                        // over the search results.
                        mAdapter = new HHPendingListingAdapter(mContext, mapSearchList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {
                                // Same split as the base handler: a status of "4" follows the
                                // revisit date, and any other status follows today's consent
                                // record.
                                if (hhListingModel.getStatus().equalsIgnoreCase("4")) {

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    HHAvailabilityConsentTable table = new HHAvailabilityConsentTable(myDatabase);
                                    String date = table.getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                    // A missing revisit date ends the tap here without opening
                                    // anything.
                                    if (date == null) return;
                                    if (CommonUtils.isEqualOrPastCurrentDateHH(date)) {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The reload refills hhListingList and reruns the
                                                // current query, so the search results shown are
                                                // rebuilt after the dialog reports back.
                                                getFromDb();
                                                ((HHListingActivity) getActivity()).addHeaderSection();
                                            }
                                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    } else {
                                        CommonUtils.showAlertCases(mContext, "Please visit on " + date, new AlertCallBack() {
                                            @Override
                                            public void onCallBack() {
                                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(),  new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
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
                                    HHAvailabilityConsentTable table = new HHAvailabilityConsentTable(myDatabase);
                                    // The date string comes from the clock at tap time, so a
                                    // consent record from yesterday does not count.
                                    if (table.isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()))) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        }
                                        HHCommonFormListTable table1 = new HHCommonFormListTable(myDatabase);
                                        // Skips the copy step if form rows already exist for this
                                        // user and household, so repeat taps do not insert
                                        // duplicates.
                                        if (!table1.isExist(appSession.getUserId(), hhListingModel.getHhId())) {

                                            // Insert data to HHCommonFormList Table
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHCommonFormListTable listTable = new HHCommonFormListTable(myDatabase);
                                            List<HHCommonFormListModel> commonData = listTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                            List<HHCommonFormListModel> hhCommonData = new ArrayList<>();
                                            if (commonData != null) {
                                                for (HHCommonFormListModel formList : commonData) {
                                                    formList.hhId = hhListingModel.getHhId();
                                                    formList.siteId = strSiteId;
                                                    formList.villageId = strVillageId;
                                                    formList.formStatus = "0";
                                                    hhCommonData.add(formList);
                                                }
                                            }
                                            if (hhCommonData.size() > 0) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new HHCommonFormListTable(myDatabase).insertToTable(hhCommonData, appSession.getUserId(), 0);
                                            }
                                        }

                                        // The member screen gets the fragment's project, site and
                                        // village ids and the row's household id and uid.
                                        Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("project_id", strProjectId);
                                        intent.putExtra("hh_id", hhListingModel.getHhId());
                                        intent.putExtra("uid", hhListingModel.getUid());
                                        intent.putExtra("hh_site_id", strSiteId);
                                        intent.putExtra("hh_village_id", strVillageId);
                                        startActivity(intent);
                                    } else {

                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(),  new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                getFromDb();
                                                ((HHListingActivity) getActivity()).addHeaderSection();
                                            }
                                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    }
                                }
                            }

                            @Override
                            public void onViewClick(HHListingModel hhListingModel) {
                                // Result code 101 is again handled by onActivityResult, exactly as
                                // for the base adapter.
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
                        // An empty result hides the list container and shows the no-data text. The
                        // search bar stays visible so the user can change the query.
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.llRv.setVisibility(View.GONE);
                        // The adapter is built over the empty result list so that old rows
                        // disappear from the recycler view.
                        mAdapter = new HHPendingListingAdapter(mContext, mapSearchList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {
                                if (hhListingModel.getStatus().equalsIgnoreCase("4")) {

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    HHAvailabilityConsentTable table = new HHAvailabilityConsentTable(myDatabase);
                                    String date = table.getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                    // Without a revisit date, the tap is ignored here just as in
                                    // the other adapters.
                                    if (date == null) return;

                                    if (CommonUtils.isEqualOrPastCurrentDateHH(date)) {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                getFromDb();
                                                ((HHListingActivity) getActivity()).addHeaderSection();
                                            }
                                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    } else {
                                        CommonUtils.showAlertCases(mContext, "Please visit on " + date, new AlertCallBack() {
                                            @Override
                                            public void onCallBack() {
                                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(),  new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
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
                                    HHAvailabilityConsentTable table = new HHAvailabilityConsentTable(myDatabase);
                                    // A consent record for today sends the household to the member
                                    // screen; without one, the dialog opens.
                                    if (table.isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()))) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        }
                                        HHCommonFormListTable table1 = new HHCommonFormListTable(myDatabase);
                                        if (!table1.isExist(appSession.getUserId(), hhListingModel.getHhId())) {

                                            // Insert data to HHCommonFormList Table
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHCommonFormListTable listTable = new HHCommonFormListTable(myDatabase);
                                            List<HHCommonFormListModel> commonData = listTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                            List<HHCommonFormListModel> hhCommonData = new ArrayList<>();
                                            if (commonData != null) {
                                                for (HHCommonFormListModel formList : commonData) {
                                                    formList.hhId = hhListingModel.getHhId();
                                                    formList.siteId = strSiteId;
                                                    formList.villageId = strVillageId;
                                                    formList.formStatus = "0";
                                                    hhCommonData.add(formList);
                                                }
                                            }
                                            // The insert runs only when at least one template row
                                            // was copied.
                                            if (hhCommonData.size() > 0) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new HHCommonFormListTable(myDatabase).insertToTable(hhCommonData, appSession.getUserId(), 0);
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

                                        // The dialog callback reloads from the database and
                                        // refreshes the host's header, so counts stay in step
                                        // after a status change.
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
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
                    }

                    // Remembering the search results lets the sort button reverse them together
                    // with the full list.
                    mSearchList = mapSearchList;
                    // From here on mAdapter points at this search adapter. Later getFromDb calls
                    // notify it, and the search that getFromDb reruns builds it again from fresh
                    // rows.
                    mBinding.rvHhListing.setAdapter(mAdapter);
                } else {
                    // Empty query: show the full listing again
                    mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel hhListingModel) {
                            // Same routing as in the other adapters. The tapped row's status
                            // decides whether the revisit date or today's consent record applies.
                            if (hhListingModel.getStatus().equalsIgnoreCase("4")) {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                }
                                HHAvailabilityConsentTable table = new HHAvailabilityConsentTable(myDatabase);
                                String date = table.getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                // Nothing happens for a status "4" row that has no stored revisit
                                // date.
                                if (date == null) return;

                                if (CommonUtils.isEqualOrPastCurrentDateHH(date)) {
                                    HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(),  new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getFromDb();
                                            ((HHListingActivity) getActivity()).addHeaderSection();
                                        }
                                    }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                } else {
                                    CommonUtils.showAlertCases(mContext, "Please visit on " + date, new AlertCallBack() {
                                        @Override
                                        public void onCallBack() {
                                            HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(),  new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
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
                                HHAvailabilityConsentTable table = new HHAvailabilityConsentTable(myDatabase);
                                // Today's consent record decides between the member screen and the
                                // availability dialog.
                                if (table.isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()))) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    HHCommonFormListTable table1 = new HHCommonFormListTable(myDatabase);
                                    if (!table1.isExist(appSession.getUserId(), hhListingModel.getHhId())) {

                                        // Insert data to HHCommonFormList Table
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HHCommonFormListTable listTable = new HHCommonFormListTable(myDatabase);
                                        // The template rows for the project are read with "-1" and
                                        // then re-stamped for the tapped household before being
                                        // inserted.
                                        List<HHCommonFormListModel> commonData = listTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                        List<HHCommonFormListModel> hhCommonData = new ArrayList<>();
                                        if (commonData != null) {
                                            for (HHCommonFormListModel formList : commonData) {
                                                formList.hhId = hhListingModel.getHhId();
                                                formList.siteId = strSiteId;
                                                formList.villageId = strVillageId;
                                                formList.formStatus = "0";
                                                hhCommonData.add(formList);
                                            }
                                        }
                                        if (hhCommonData.size() > 0) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            new HHCommonFormListTable(myDatabase).insertToTable(hhCommonData, appSession.getUserId(), 0);
                                        }
                                    }

                                    // CLEAR_TOP lets an existing member screen in the task take
                                    // this intent instead of a new one being stacked on top.
                                    Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("project_id", strProjectId);
                                    intent.putExtra("hh_id", hhListingModel.getHhId());
                                    intent.putExtra("uid", hhListingModel.getUid());
                                    intent.putExtra("hh_site_id", strSiteId);
                                    intent.putExtra("hh_village_id", strVillageId);
                                    startActivity(intent);
                                } else {

                                    HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(),  new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getFromDb();
                                            ((HHListingActivity) getActivity()).addHeaderSection();
                                        }
                                    }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                }
                            }
                        }

                        @Override
                        public void onViewClick(HHListingModel hhListingModel) {
                            // The ids come from the row, so this screen can open with values that
                            // differ from the fragment's own ids.
                            Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                            intent.putExtra("project_id", hhListingModel.getProjectId());
                            intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                            intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                            intent.putExtra("hh_id", hhListingModel.getHhId());
                            intent.putExtra("uid", hhListingModel.getUid());
                            startActivityForResult(intent, 101);
                        }
                    });
                    // Cleared so that the sort button no longer reverses results from an earlier
                    // search.
                    mSearchList = null;
                    mBinding.rvHhListing.setAdapter(mAdapter);

                    // The list container is shown again because a search with no matches hid it.
                    // The no-data text follows the size of the full list.
                    mBinding.llRv.setVisibility(View.VISIBLE);
                    if (hhListingList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false tells SearchView the listener did not fully handle the change,
                // so its default behaviour still runs.
                return false;
            }
        });
    }
}
