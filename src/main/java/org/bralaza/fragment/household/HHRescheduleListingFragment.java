/*
 * Shows the household rows that the listing table returns for status "4" within one project, site
 * and village, and routes a tap on a row to a revisit-date check, to the member listing screen or
 * to an availability dialog. newInstance packs the three ids into arguments. onViewCreated reads
 * them, then builds the sort toggle, creates the list and its adapter, loads rows from the
 * database and attaches the search listener, in that order. The full list hhListingList and the
 * current search result mSearchList are shared with the sort toggle, which reverses both, while
 * each search text change swaps in a new adapter. Each reload reports the row count to the
 * CountListener under the label "Revisit".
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
 * The host activity must be an HHListingActivity whenever an availability dialog's callback fires,
 * because that callback casts getActivity() to it to call addHeaderSection.
 */
public class HHRescheduleListingFragment extends Fragment {

    /**
     * Host context captured in onAttach. It feeds every Intent, the session, the database helper
     * and each adapter, so none of them can be built before attachment.
     */
    private Context mContext;
    /**
     * Project, site and village ids read from the arguments in onViewCreated. They filter every
     * listing query and travel as extras to the registration, member listing and availability
     * screens; they stay null when no arguments were set.
     */
    private String strProjectId, strSiteId, strVillageId;
    /**
     * Adapter currently bound to the RecyclerView. getRecyclerView creates the first one over
     * hhListingList and every search text change replaces it, so notifyDataSetChanged reaches
     * whichever list is on screen.
     */
    private HHPendingListingAdapter mAdapter;
    /**
     * Result of the last getFromDb call. It is created once in getRecyclerView and refilled in
     * place so the adapter built over it keeps seeing current rows.
     */
    private List<HHListingModel> hhListingList;
    /**
     * Rows of the most recent non-empty search text, or null once the query is cleared. The sort
     * toggle reverses it together with hhListingList so the visible list flips in either mode.
     */
    private List<HHListingModel> mSearchList;
    private LinearLayoutManager mLayoutManager;
    /**
     * Data binding for the layout inflated in onCreateView. Every view access goes through it, so
     * the helper methods may only run after onCreateView.
     */
    private FragmentHhPendingListingBinding mBinding;
    /**
     * Supplies the user id that scopes every table query and insert in this class.
     */
    private AppSession appSession;
    /**
     * Connection opened writable in onAttach. Each database step first checks isOpen and, when the
     * connection is closed, fetches a new one from DbHelper: readable for lookups, writable for
     * loads and inserts.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Held per instance and set by newInstance; instances the system recreates without calling
     * newInstance take their host as the listener in onAttach.
     */
    private CountListener mListener;

    /**
     * Builds the fragment for one project, site and village. The listener is set directly on the
     * field because the Bundle carries only the ids, and the three argument keys used here must
     * match the ones read in onViewCreated.
     */
    public static HHRescheduleListingFragment newInstance(String projectId, String siteId, String villageId, CountListener pListener) {
        HHRescheduleListingFragment myFragment = new HHRescheduleListingFragment();
        myFragment.mListener = pListener;
        Bundle args = new Bundle();
        args.putString("project_id", projectId);
        args.putString("hh_site_id", siteId);
        args.putString("hh_village_id", villageId);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // A listener passed to newInstance takes precedence, and the host is used only when none
        // was given and it implements CountListener. getFromDb calls the listener on every load,
        // so one of the two must be present.
        super.onAttach(context);
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(mContext);
        // The connection is opened here, before any view exists, so that the first getFromDb call
        // in onViewCreated can use it.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the three ids stay null and are passed as null into every query and
        // Intent.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
        }
        // The order matters. getRecyclerView creates hhListingList and the adapter that getFromDb
        // fills and notifies, and setupSearchView is attached only after the first load.
        setView();
        getRecyclerView();
        getFromDb();
        setupSearchView();
    }

    /**
     * Wires the two header controls. The registration link is hidden here, and its listener would
     * open the registration form; the sort label reverses the shown order.
     */
    @SuppressLint("RestrictedApi")
    private void setView() {
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the registration form for the same project, site and village that the list
                // is filtered on.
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
                // string. Any other text, including the descending string, becomes ascending. The
                // reversal below runs on every tap whichever way the label went, so label and
                // order stay paired only by alternation.
                if (mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))) {
                    mBinding.tvSort.setText(R.string.descending);
                } else {
                    mBinding.tvSort.setText(R.string.ascending);
                }
                try {
                    // Reverses in place. A null list, which can happen only before getRecyclerView
                    // has run, is caught and logged instead of ending the tap with a crash.
                    Collections.reverse(hhListingList);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // mSearchList is the list the search adapter holds, so reversing it as well keeps
                // the visible order in step while a query is active. After a cleared query it is
                // null and skipped.
                if (mSearchList != null) {
                    Collections.reverse(mSearchList);
                }
                // One notify covers both modes because mAdapter is whichever adapter is bound at
                // the moment.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupSearchView() {
        // Each text change rebuilds the adapter. Non-empty text binds a fresh database search
        // result, and empty text rebinds the full list.
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submission to the SearchView's default handling, since
                // results already follow every keystroke in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only the exact empty string takes the full-list branch, so text made only of
                // spaces still runs a database search.
                if (!newText.equalsIgnoreCase("")) {
                    // A new list is made for each keystroke, so the previous search adapter keeps
                    // its own rows until it is replaced below.
                    List<HHListingModel> searchList = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHListingTable hhListingTable = new HHListingTable(myDatabase);
                        if (searchList.size() > 0) {
                            searchList.clear();
                        }
                        // Searches the same project, user, site, village and status "4" scope as
                        // getFromDb, narrowed by the typed text.
                        searchList.addAll(hhListingTable.getAllHHListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "4", newText));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both branches build the same row handlers as getRecyclerView. They differ
                    // only in whether the result area or the no-data message is shown.
                    if (searchList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);
                        // The handlers here mirror those in getRecyclerView, where the status "4"
                        // path and the consent checks are described step by step.
                        mAdapter = new HHPendingListingAdapter(mContext, searchList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {
                                if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                    String strNextVisitDate = availabilityConsentTable.getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                    // As in getRecyclerView, a missing revisit date ends the tap
                                    // without any feedback.
                                    if (strNextVisitDate == null) return;
                                    boolean isAllow = CommonUtils.isEqualOrPastCurrentDateHH(strNextVisitDate);
                                    if (isAllow) {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                getFromDb();
                                                ((HHListingActivity) getActivity()).addHeaderSection();
                                            }
                                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    } else {
                                        CommonUtils.showAlertCases(mContext, "Please visit on " + strNextVisitDate, new AlertCallBack() {
                                            @Override
                                            public void onCallBack() {
                                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        getFromDb();
                                                        ((HHListingActivity) getActivity()).addHeaderSection();
                                                    }
                                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                            }
                                        });
                                    }
                                    return;
                                }
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                }
                                HHAvailabilityConsentTable mAvailableConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                // Same consent-by-date lookup as in getRecyclerView, judged
                                // against the time of the tap.
                                boolean isTrue = mAvailableConsentTable.isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                if (isTrue) {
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
                                        // Same seeding as in getRecyclerView: rows fetched with
                                        // the literal "-1" are stamped with this household, site
                                        // and village and then inserted.
                                        List<HHCommonFormListModel> commonList = commonFormListTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                        List<HHCommonFormListModel> formList = new ArrayList<>();
                                        if (commonList != null) {
                                            for (HHCommonFormListModel model : commonList) {
                                                model.hhId = hhListingModel.getHhId();
                                                model.siteId = strSiteId;
                                                model.villageId = strVillageId;
                                                model.formStatus = "0";
                                                formList.add(model);
                                            }
                                        }
                                        if (formList.size() > 0) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHCommonFormListTable insertCommonFormListTable = new HHCommonFormListTable(myDatabase);
                                            insertCommonFormListTable.insertToTable(formList, appSession.getUserId(), 0);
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
                                    // With no consent record for today, the availability dialog
                                    // opens with the same reload-and-header callback.
                                    HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getFromDb();
                                            ((HHListingActivity) getActivity()).addHeaderSection();
                                        }
                                    }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                }
                            }

                            @Override
                            public void onViewClick(HHListingModel hhListingModel) {
                                // Like every details handler in this class, it takes project, site
                                // and village from the row rather than from the fragment.
                                Intent mIntent = new Intent(mContext, HHViewDetailsActivity.class);
                                mIntent.putExtra("project_id", hhListingModel.getProjectId());
                                mIntent.putExtra("hh_site_id", hhListingModel.getSiteId());
                                mIntent.putExtra("hh_village_id", hhListingModel.getVillageId());
                                mIntent.putExtra("hh_id", hhListingModel.getHhId());
                                mIntent.putExtra("uid", hhListingModel.getUid());
                                startActivity(mIntent);
                            }
                        });
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.llRv.setVisibility(View.GONE);
                        // An adapter is built even for an empty result, so a later sort tap or
                        // notify acts on an adapter that holds this empty search list.
                        mAdapter = new HHPendingListingAdapter(mContext, searchList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {
                                if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                    String strNextVisitDate = availabilityConsentTable.getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                    if (strNextVisitDate == null) return;
                                    boolean isAllow = CommonUtils.isEqualOrPastCurrentDateHH(strNextVisitDate);
                                    if (isAllow) {
                                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                getFromDb();
                                                ((HHListingActivity) getActivity()).addHeaderSection();
                                            }
                                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                    } else {
                                        CommonUtils.showAlertCases(mContext, "Please visit on " + strNextVisitDate, new AlertCallBack() {
                                            @Override
                                            public void onCallBack() {
                                                // Opened from the alert's callback, so the dialog
                                                // still appears once that callback runs.
                                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        getFromDb();
                                                        ((HHListingActivity) getActivity()).addHeaderSection();
                                                    }
                                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                            }
                                        });
                                    }
                                    return;
                                }
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                                }
                                HHAvailabilityConsentTable mAvailableConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                // Decided against the date of the tap, so the same row can route
                                // differently on different days.
                                boolean isTrue = mAvailableConsentTable.isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                if (isTrue) {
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
                                        List<HHCommonFormListModel> commonList = commonFormListTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                        List<HHCommonFormListModel> formList = new ArrayList<>();
                                        if (commonList != null) {
                                            for (HHCommonFormListModel model : commonList) {
                                                model.hhId = hhListingModel.getHhId();
                                                model.siteId = strSiteId;
                                                model.villageId = strVillageId;
                                                model.formStatus = "0";
                                                formList.add(model);
                                            }
                                        }
                                        if (formList.size() > 0) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHCommonFormListTable insertCommonFormListTable = new HHCommonFormListTable(myDatabase);
                                            insertCommonFormListTable.insertToTable(formList, appSession.getUserId(), 0);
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
                                    HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getFromDb();
                                            ((HHListingActivity) getActivity()).addHeaderSection();
                                        }
                                    }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                }
                            }

                            @Override
                            public void onViewClick(HHListingModel hhListingModel) {
                                Intent mIntent = new Intent(mContext, HHViewDetailsActivity.class);
                                mIntent.putExtra("project_id", hhListingModel.getProjectId());
                                mIntent.putExtra("hh_site_id", hhListingModel.getSiteId());
                                mIntent.putExtra("hh_village_id", hhListingModel.getVillageId());
                                mIntent.putExtra("hh_id", hhListingModel.getHhId());
                                mIntent.putExtra("uid", hhListingModel.getUid());
                                startActivity(mIntent);
                            }
                        });
                    }
                    // Stored so the sort toggle reverses the list that this adapter shows.
                    mSearchList = searchList;
                    // Setting a new adapter, rather than notifying the old one, makes the
                    // RecyclerView rebind every visible row from the new list.
                    mBinding.rvHhListing.setAdapter(mAdapter);
                } else {
                    // Empty text rebinds the full list with a fresh adapter carrying the same
                    // handlers as getRecyclerView.
                    mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel hhListingModel) {
                            if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                }
                                HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                                String strNextVisitDate = availabilityConsentTable.getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                                if (strNextVisitDate == null) return;
                                // The same date rule applies to rows tapped in the full list as to
                                // rows tapped in search results.
                                boolean isAllow = CommonUtils.isEqualOrPastCurrentDateHH(strNextVisitDate);
                                if (isAllow) {
                                    HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getFromDb();
                                            ((HHListingActivity) getActivity()).addHeaderSection();
                                        }
                                    }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                } else {
                                    CommonUtils.showAlertCases(mContext, "Please visit on " + strNextVisitDate, new AlertCallBack() {
                                        @Override
                                        public void onCallBack() {
                                            HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    getFromDb();
                                                    ((HHListingActivity) getActivity()).addHeaderSection();
                                                }
                                            }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                                        }
                                    });
                                }
                                return;
                            }
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                            }
                            HHAvailabilityConsentTable mAvailableConsentTable = new HHAvailabilityConsentTable(myDatabase);
                            // Same lookup as in getRecyclerView, with today's date produced by
                            // getDateFormatSecond from the current time.
                            boolean isTrue = mAvailableConsentTable.isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                            if (isTrue) {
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
                                    List<HHCommonFormListModel> commonList = commonFormListTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                                    List<HHCommonFormListModel> formList = new ArrayList<>();
                                    if (commonList != null) {
                                        for (HHCommonFormListModel model : commonList) {
                                            model.hhId = hhListingModel.getHhId();
                                            model.siteId = strSiteId;
                                            model.villageId = strVillageId;
                                            model.formStatus = "0";
                                            formList.add(model);
                                        }
                                    }
                                    if (formList.size() > 0) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HHCommonFormListTable insertCommonFormListTable = new HHCommonFormListTable(myDatabase);
                                        insertCommonFormListTable.insertToTable(formList, appSession.getUserId(), 0);
                                    }
                                }
                                Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("project_id", strProjectId);
                                intent.putExtra("hh_id", hhListingModel.getHhId());
                                intent.putExtra("uid", hhListingModel.getUid());
                                intent.putExtra("hh_site_id", strSiteId);
                                intent.putExtra("hh_village_id", strVillageId);
                                // Opens the member list for this household only after any missing
                                // form rows have been written.
                                startActivity(intent);
                            } else {
                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getFromDb();
                                        ((HHListingActivity) getActivity()).addHeaderSection();
                                    }
                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                            }
                        }

                        @Override
                        public void onViewClick(HHListingModel hhListingModel) {
                            Intent mIntent = new Intent(mContext, HHViewDetailsActivity.class);
                            mIntent.putExtra("project_id", hhListingModel.getProjectId());
                            mIntent.putExtra("hh_site_id", hhListingModel.getSiteId());
                            mIntent.putExtra("hh_village_id", hhListingModel.getVillageId());
                            mIntent.putExtra("hh_id", hhListingModel.getHhId());
                            mIntent.putExtra("uid", hhListingModel.getUid());
                            startActivity(mIntent);
                        }
                    });
                    // Clearing mSearchList stops the sort toggle from reversing a search list that
                    // is no longer shown.
                    mSearchList = null;
                    mBinding.rvHhListing.setAdapter(mAdapter);
                    // The result area is made visible again because an earlier empty search may
                    // have hidden it. The no-data message then follows only the size of the full
                    // list.
                    mBinding.llRv.setVisibility(View.VISIBLE);
                    if (hhListingList.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                    } else {
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false lets the SearchView show suggestions if any are configured.
                return false;
            }
        });
    }

    /**
     * Sets up the vertical list and the first adapter over an empty hhListingList. getFromDb later
     * fills that same list object, so this method must run before it.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        // The row handler defined here is repeated unchanged in each adapter that setupSearchView
        // builds.
        mAdapter = new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel hhListingModel) {
                // Status "4" rows go through the stored revisit date. Every other status goes
                // through the check for a consent record dated today, further below.
                if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    HHAvailabilityConsentTable availabilityConsentTable = new HHAvailabilityConsentTable(myDatabase);
                    // A null date means the table has no revisit record for this user, village and
                    // household, and the tap then does nothing.
                    String strNextVisitDate = availabilityConsentTable.getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());
                    if (strNextVisitDate == null) return;
                    // When the helper returns true, the availability dialog opens at once.
                    // Otherwise the user sees "Please visit on" followed by the stored date, and
                    // the same dialog opens from the alert's callback, so either way the dialog is
                    // reached.
                    boolean isAllow = CommonUtils.isEqualOrPastCurrentDateHH(strNextVisitDate);
                    if (isAllow) {
                        // The dialog receives the fragment's ids, the row's household id and uid,
                        // and the simple name of HHPendingListingFragment as its last argument.
                        // Its click callback reloads this list and asks the host to rebuild its
                        // header section.
                        HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reloading first means the rows and the reported count are
                                // current before the header is rebuilt.
                                getFromDb();
                                ((HHListingActivity) getActivity()).addHeaderSection();
                            }
                        }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                    } else {
                        CommonUtils.showAlertCases(mContext, "Please visit on " + strNextVisitDate, new AlertCallBack() {
                            @Override
                            public void onCallBack() {
                                HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getFromDb();
                                        ((HHListingActivity) getActivity()).addHeaderSection();
                                    }
                                }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                            }
                        });
                    }
                    // Returning here keeps a status "4" row from reaching the consent-by-date
                    // check.
                    return;
                }
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(getContext()).getReadableDatabase();
                }
                HHAvailabilityConsentTable mAvailableConsentTable = new HHAvailabilityConsentTable(myDatabase);
                // Looks for a consent record for this user and household on the date built from
                // the current time. The result chooses between opening the member list and showing
                // the availability dialog.
                boolean isTrue = mAvailableConsentTable.isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                if (isTrue) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    HHCommonFormListTable formListTable = new HHCommonFormListTable(myDatabase);
                    // Form rows are seeded only once per user and household. Later taps find them
                    // and go straight to the member list.
                    boolean isExistForm = formListTable.isExist(appSession.getUserId(), hhListingModel.getHhId());
                    if (!isExistForm) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHCommonFormListTable commonFormListTable = new HHCommonFormListTable(myDatabase);
                        // Fetches the project's rows using the literal "-1" argument. Each one is
                        // stamped with this household, the fragment's site and village, and
                        // formStatus "0"; for example, two fetched rows become two rows for this
                        // household, both with status "0".
                        List<HHCommonFormListModel> commonList = commonFormListTable.getAllList(appSession.getUserId(), strProjectId, "-1");
                        List<HHCommonFormListModel> formList = new ArrayList<>();
                        if (commonList != null) {
                            // The models returned by the table are changed in place and then
                            // collected. A null result leaves formList empty.
                            for (HHCommonFormListModel model : commonList) {
                                model.hhId = hhListingModel.getHhId();
                                model.siteId = strSiteId;
                                model.villageId = strVillageId;
                                model.formStatus = "0";
                                formList.add(model);
                            }
                        }
                        // Nothing is inserted when the table returns no rows, but the member list
                        // still opens below.
                        if (formList.size() > 0) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHCommonFormListTable insertCommonFormListTable = new HHCommonFormListTable(myDatabase);
                            insertCommonFormListTable.insertToTable(formList, appSession.getUserId(), 0);
                        }
                    }
                    // FLAG_ACTIVITY_CLEAR_TOP makes an HHMemberListingActivity already in the task
                    // come forward, with the activities above it closed, instead of a second copy
                    // being stacked. The extras carry the fragment's ids and the row's household
                    // id and uid.
                    Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("hh_id", hhListingModel.getHhId());
                    intent.putExtra("uid", hhListingModel.getUid());
                    intent.putExtra("hh_site_id", strSiteId);
                    intent.putExtra("hh_village_id", strVillageId);
                    startActivity(intent);
                } else {
                    // Without a consent record for today, the availability dialog is shown
                    // instead, with the same reload-and-header callback as above.
                    HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getUid(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getFromDb();
                            ((HHListingActivity) getActivity()).addHeaderSection();
                        }
                    }, HHPendingListingFragment.class.getSimpleName()).show(getChildFragmentManager(), "Availability Consent");
                }
            }

            @Override
            public void onViewClick(HHListingModel hhListingModel) {
                // Details use the project, site and village stored on the row itself, not the
                // fragment's ids that the other screens receive.
                Intent mIntent = new Intent(mContext, HHViewDetailsActivity.class);
                mIntent.putExtra("project_id", hhListingModel.getProjectId());
                mIntent.putExtra("hh_site_id", hhListingModel.getSiteId());
                mIntent.putExtra("hh_village_id", hhListingModel.getVillageId());
                mIntent.putExtra("hh_id", hhListingModel.getHhId());
                mIntent.putExtra("uid", hhListingModel.getUid());
                startActivity(mIntent);
            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * Reloads hhListingList in place from the listing table, reverses it, refreshes the adapter
     * and the visibility of the views, runs any active search again and reports the count. It
     * depends on getRecyclerView having created the list and adapter and on a listener being set.
     */
    private void getFromDb() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHListingTable hhListingTable = new HHListingTable(myDatabase);
        // Clearing and refilling the same list object, instead of assigning a new one, keeps the
        // adapter from getRecyclerView pointing at the current rows.
        if (hhListingList.size() > 0) {
            hhListingList.clear();
        }
        // Status "4" rows for the session user within this project, site and village.
        hhListingList.addAll(hhListingTable.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "4"));
        if (hhListingList.size() > 0) {
            try {
                // Each load reverses the query's order once, whatever the sort label says at the
                // time. If the table returns A, B and C, the list shows C, B and A.
                Collections.reverse(hhListingList);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
            // The search box is shown only when there are rows. With none, it is hidden and the
            // no-data message takes its place.
            mBinding.clSearch.setVisibility(View.VISIBLE);
            mBinding.tvNoDataFound.setVisibility(View.GONE);
        } else {
            // Notifying on an empty list clears the rows left on screen from the previous load.
            mAdapter.notifyDataSetChanged();
            mBinding.clSearch.setVisibility(View.GONE);
            mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
        }
        // An active query is run again so the displayed search results follow the reloaded data.
        CommonUtils.runSearchAgain(mBinding.ivSearchView);
        // Reports the size of the reloaded full list, never that of a search result, under the
        // label "Revisit". If the table returns 3 rows, 3 is reported even while a query narrows
        // the view.
        mListener.getCount("Revisit", hhListingList.size());
    }
}
