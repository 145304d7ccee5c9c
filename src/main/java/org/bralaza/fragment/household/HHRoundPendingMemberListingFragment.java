/*
 * Shows one household's member list for the user's current round and routes each member tap to a
 * consent dialog, a sero form list or a details, contact or registration screen. onAttach takes
 * the listener, session and shared database; onViewCreated reads the bundle arguments and round
 * and builds the adapter; each onResume then reloads the list through getFromDb. The list object
 * is shared with the adapter, so every reload refills it in place, then notifies the adapter and
 * reports the row count to the CountListener. The open or closed database handle is re-fetched
 * from DbHelper before each table helper is built.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHCommonFormListActivity;
import org.bralaza.activity.household.HHMemberListingActivity;
import org.bralaza.activity.household.HHMemberRegistrationFormActivity;
import org.bralaza.activity.household.HHMemberViewDetailsActivity;
import org.bralaza.activity.household.HHSeroFormListActivity;
import org.bralaza.adapter.household.HHMemberListingAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.UserTable;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHMemberSecondaryConsentTable;
import org.bralaza.database.household.HHSeroConfigurationTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.databinding.FragmentHhPendingListingBinding;
import org.bralaza.model.household.HHMemberConsentModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.model.household.HHSeroConfigurationModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CountListener;
import org.bralaza.utils.HHListingInterface;

/**
 * This is {@link HHRoundPendingMemberListingFragment} class using for show the pending Listing of Household
 * Member as per Round
 */
public class HHRoundPendingMemberListingFragment extends Fragment {

    private FragmentHhPendingListingBinding mBinding;
    private Context mContext;
    /**
     * isFrom starts as "1" and is handed to the adapter; the click handler branches on it, so "1"
     * enables the sero form path and "2" would make member taps do nothing.
     */
    private String strProjectId, strSiteId, strVillageId, strHHId, strHUID, isFrom = "1", round;

    private HHMemberListingAdapter mAdapter;
    /**
     * The same list instance is given to the adapter in getRecyclerView, so getFromDb must clear
     * and refill it rather than assign a new list, or the adapter would keep showing stale rows.
     */
    private List<HHMemberListingModel> hhListingList;
    private LinearLayoutManager mLayoutManager;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    /**
     * Set either by newInstance or, when that left it null, by onAttach from a host that
     * implements CountListener; getFromDb reports the pending count through it.
     */
    private CountListener mListener;


    /**
     * Only the identifiers go into the arguments bundle; the listener is kept in a plain field, so
     * a fragment recreated by the system loses it and depends on onAttach to find one on the host
     * context.
     */
    public static HHRoundPendingMemberListingFragment newInstance(String strProjectId, String strSiteId,
                                                                  String strVillageId, String strHHId,
                                                                  String strHUID, CountListener mListener) {
        HHRoundPendingMemberListingFragment frag = new HHRoundPendingMemberListingFragment();
        frag.mListener = mListener;
        Bundle args = new Bundle();
        args.putString("project_id", strProjectId);
        args.putString("hh_site_id", strSiteId);
        args.putString("hh_village_id", strVillageId);
        args.putString("hh_id", strHHId);
        args.putString("uid", strHUID);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Runs before onViewCreated and onResume, so the context, session and database handle used by
     * every later method are ready by then.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(mContext);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onResume() {
        super.onResume();
        getFromDb();
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHMemberListingTable table = new HHMemberListingTable(myDatabase);
        // This result replaces whatever getFromDb set for the registration button: it is hidden
        // when any member of this household already has a taken consent for this user, and shown
        // otherwise.
        if (table.isAnyTakenConsent(appSession.getUserId(), strVillageId, strHHId))
            mBinding.tvHhRegis.setVisibility(View.GONE);
        else
            mBinding.tvHhRegis.setVisibility(View.VISIBLE);

        // The household button ends up hidden after every resume even when getFromDb made it
        // visible; only a later refresh from a dialog callback can show it again.
        mBinding.tvHousehold.setVisibility(View.GONE);
    }

    /**
     * Arguments are read here rather than in onCreateView, and before setView and getRecyclerView,
     * because both capture these ids in their click handlers.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
            strHHId = getArguments().getString("hh_id");
            strHUID = getArguments().getString("uid");
        }

        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }

        UserTable userTable = new UserTable(myDatabase);
        // The household round count for the logged-in user; getFromDb falls back to round "2" when
        // this is null or empty.
        round = userTable.getRound(appSession.getUserId()).roundCountHH;

        setView();
        getRecyclerView();
    }

    /**
     * Builds the adapter with three callbacks: a member tap that follows the consent and sero
     * rules, a view tap that opens details, and an item click that opens contact information.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        mAdapter = new HHMemberListingAdapter(mContext, hhListingList, new HHMemberListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHMemberListingModel modelClass) {
                // With isFrom at "1" this block runs; a value of "2" would turn member taps into
                // no-ops.
                if (!isFrom.equalsIgnoreCase("2")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    HHMemberSecondaryConsentTable table = new HHMemberSecondaryConsentTable(myDatabase);
                    HHMemberConsentModel consentModel = table.getData(appSession.getUserId(), strVillageId,
                            strHHId, modelClass.getHhIndividualId());

                    // A secondary consent marked as out of home, or a member status of "4",
                    // reopens the consent dialog so consent can be taken again.
                    if ((consentModel != null && consentModel.getStatusHH().equalsIgnoreCase(getString(R.string.unavailable_out_home)))
                            || modelClass.getStatus().equalsIgnoreCase("4")) {
                        HHMemberConsentSecondaryFragment.newInstance(strProjectId, strSiteId, strVillageId, strHHId, modelClass.getHhIndividualId(),
                                new HHListingInterface() {
                                    @Override
                                    public void onClickListing(Object object) {
                                        String pos = (String) object;
                                        // The dialog callback's value is cast but not used; the
                                        // only effect is reloading the list so new consent states
                                        // show.
                                        getFromDb();
                                    }

                                    @Override
                                    public void onViewClickListing(Object object) {

                                    }
                                })
                                .show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Member Secondary Consent");
                    } else if (consentModel != null && consentModel.getStatusHH().equalsIgnoreCase(getString(R.string.available))) {
                        // Consent is available, so before opening forms the code first generates
                        // any next sero round that is due for each configured form.
                        if (isFrom.equalsIgnoreCase("1")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                            }
                            HHSeroConfigurationTable table1 = new HHSeroConfigurationTable(myDatabase);
                            List<HHSeroConfigurationModel> modelList = table1.getAll(appSession.getUserId(), strProjectId);
                            // An empty or null configuration list skips generation and goes
                            // straight to checking for pending sero rows.
                            if (modelList != null && modelList.size() > 0) {
                                for (HHSeroConfigurationModel configurationModel : modelList) {

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    HHSeroGenerateTable seroGenerateTable = new HHSeroGenerateTable(myDatabase);
                                    HHMemberListingModel listingModel = seroGenerateTable.getLastGenerateData(appSession.getUserId(),
                                            strVillageId, strHHId, configurationModel.formId, modelClass.getHhIndividualId());
                                    if (listingModel != null) {
                                        // The next window is computed from the last generated row:
                                        // start is its start date moved by intervalDays, end is
                                        // that start moved by allowDays; for example with
                                        // intervalDays "7" and allowDays "3" the window begins 7
                                        // days after the last start and ends 3 days after that.
                                        // Non-numeric config values make parseInt throw
                                        // NumberFormatException.
                                        String seroStartDate = CommonUtils.getAddDayDate(listingModel.getSeroStartDate(), Integer.parseInt(configurationModel.intervalDays));
                                        String seroEndDate = CommonUtils.getAddDayDate(seroStartDate, Integer.parseInt(configurationModel.allowDays));

                                        HHMemberListingModel model = new HHMemberListingModel();
                                        model.setHhId(modelClass.getHhId());
                                        model.setHhIndividualId(modelClass.getHhIndividualId());
                                        // The new row gets a fresh generated id, status "0" and a
                                        // count one higher than the last row, so the count records
                                        // which iteration it is.
                                        model.setHhGenerateId(CommonUtils.getSeroGeneratedIdRandom(mContext));
                                        model.setSeroStartDate(seroStartDate);
                                        model.setFormId(configurationModel.formId);
                                        model.setCount(listingModel.getCount() + 1);
                                        model.setSeroEndDate(seroEndDate);
                                        model.setStatus("0");
                                        model.setHeaderValue(modelClass.getHeaderValue());
                                        model.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                                        // Iterations stop at noOfIteration: with last count 2 and
                                        // noOfIteration "3", 2 < 3 so a row with count 3 is
                                        // inserted; on the next tap the last count is 3, the check
                                        // fails and nothing more is generated.
                                        if (listingModel.getCount() < Integer.parseInt(configurationModel.noOfIteration)) {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHSeroGenerateTable generateTable = new HHSeroGenerateTable(myDatabase);
                                            // Skips insertion when a row with the same member,
                                            // form, start date and count already exists, so
                                            // repeated taps do not duplicate the same iteration.
                                            if (!generateTable.isExistByDate(appSession.getUserId(), strHHId, model.getHhIndividualId(),
                                                    configurationModel.formId, model.getSeroStartDate(), model.getCount())) {
                                                generateTable.insertToTable(model, appSession.getUserId(), strProjectId, strSiteId, strVillageId, 1);
                                            }
                                        }
                                    }
                                }
                            }

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                            }
                            HHSeroGenerateTable seroGenerateTable = new HHSeroGenerateTable(myDatabase);
                            // Only opens the sero form list when a pending row exists for this
                            // member; otherwise a toast reports no pending sero form for today.
                            if (seroGenerateTable.isPendingData(appSession.getUserId(), strVillageId, strHHId, modelClass.getHhIndividualId())) {
                                Intent intent = new Intent(mContext, HHSeroFormListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("project_id", strProjectId);
                                intent.putExtra("hh_site_id", strSiteId);
                                intent.putExtra("hh_village_id", strVillageId);
                                intent.putExtra("hh_id", strHHId);
                                intent.putExtra("is_from", isFrom);
                                intent.putExtra("header_value", modelClass.getHeaderValue());
                                intent.putExtra("hh_individual_Id", modelClass.getHhIndividualId());
                                startActivity(intent);
                            } else {
                                CommonUtils.showToast(mContext, "Today, " + getString(R.string.there_is_no_pending_sero_form), false);
                            }
                        }
                    } else {
                        // Reached when there is no secondary consent record or its status matches
                        // neither out of home nor available, so consent must be captured first.
                        HHMemberConsentSecondaryFragment.newInstance(strProjectId, strSiteId, strVillageId, strHHId, modelClass.getHhIndividualId(),
                                new HHListingInterface() {
                                    @Override
                                    public void onClickListing(Object object) {
                                        String pos = (String) object;
                                        getFromDb();
                                    }

                                    @Override
                                    public void onViewClickListing(Object object) {

                                    }
                                })
                                .show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Member Secondary Consent");
                    }
                }
            }

            @Override
            public void onClickView(HHMemberListingModel modelClass) {
                // Uses the tapped row's own project, site, village and uid values rather than the
                // fragment's arguments.
                Intent intent = new Intent(mContext, HHMemberViewDetailsActivity.class);
                intent.putExtra("project_id", modelClass.getProjectId());
                intent.putExtra("hh_id", modelClass.getHhId());
                intent.putExtra("hh_individual_Id", modelClass.getHhIndividualId());
                intent.putExtra("hh_village_id", modelClass.getVillageId());
                intent.putExtra("hh_site_id", modelClass.getSiteId());
                intent.putExtra("uid", modelClass.getUid());
                startActivity(intent);
            }
        }, new ClickListenerAdapterItem() {
            @Override
            public void onClickItem(View view, int position) {
                // The position indexes the shared list, so it is only valid for the order produced
                // by the last getFromDb, after reversal.
                HHMemberListingModel modelClass = hhListingList.get(position);
                HHContactInformationFragment.newInstance(modelClass.getProjectId(), modelClass.getSiteId(),
                        modelClass.getVillageId(), modelClass.getHhId(), modelClass.getHhIndividualId(),
                        modelClass.getUid(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getFromDb();
                            }
                        }).show(
                        ((FragmentActivity) mContext).getSupportFragmentManager(), "Contact Info");

            }
        }, isFrom);
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * Wires the two buttons once per view; their visibility is then managed by getFromDb and
     * onResume.
     */
    @SuppressLint("RestrictedApi")
    private void setView() {
        mBinding.clSearch.setVisibility(View.GONE);
        // Hidden until onResume decides whether registration is still allowed for this household.
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start New Member Registration form
                Intent intent1 = new Intent(mContext, HHMemberRegistrationFormActivity.class);
                intent1.putExtra("project_id", strProjectId);
                intent1.putExtra("hh_site_id", strSiteId);
                intent1.putExtra("hh_village_id", strVillageId);
                intent1.putExtra("hh_id", strHHId);
                intent1.putExtra("uid", strHUID);
                startActivity(intent1);
            }
        });
        mBinding.tvHousehold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HHCommonFormListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("hh_id", strHHId);
                intent.putExtra("hh_site_id", strSiteId);
                intent.putExtra("hh_village_id", strVillageId);
                startActivity(intent);
            }
        });
    }

    /**
     * Refreshes both button states and the member list from the database, then notifies the
     * adapter and the listener; it needs the list and adapter built by getRecyclerView, so it must
     * not run before onViewCreated.
     */
    @SuppressLint("RestrictedApi")
    private void getFromDb() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(this.mContext).getReadableDatabase();
        }
        HHListingTable listingTable = new HHListingTable(myDatabase);
        // The household form button is only offered when the household listing status is enabled
        // for this user, village and household.
        boolean isEnable = listingTable.isEnabledHHStatus(appSession.getUserId(), strVillageId, strHHId);

        if (isEnable) {
            mBinding.tvHousehold.setVisibility(View.VISIBLE);

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            HHCommonFormListTable commonFormListTable = new HHCommonFormListTable(myDatabase);
            // A pending common form paints the household button with the light red background;
            // with no pending forms it gets the normal shadow background.
            boolean isPending = commonFormListTable.isPending(appSession.getUserId(), strVillageId, strHHId);
            if (isPending) {
                mBinding.tvHousehold.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_red_shadow));
            } else {
                mBinding.tvHousehold.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shadow_small));
            }
        } else {
            mBinding.tvHousehold.setVisibility(View.GONE);
        }


        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHMemberListingTable table = new HHMemberListingTable(myDatabase);

        // Clearing in place keeps the adapter's reference valid; an empty list is left as is.
        if (hhListingList.size() > 0) {
            hhListingList.clear();
        }
        // Loads members with the "0" argument for the user's round, or for round "2" when no round
        // is stored.
        if (round != null && !round.equalsIgnoreCase("")) {
            hhListingList.addAll(table.getRoundAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHId, "0", round));
        } else {
            hhListingList.addAll(table.getRoundAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHId, "0", "2"));
        }

        // The first member with completed consent hides the registration button and stops the
        // scan; if none has, the button keeps its earlier state.
        for (HHMemberListingModel listingModel : hhListingList) {
            if (listingModel.getIsConsentCompleted().equalsIgnoreCase("1")) {
                mBinding.tvHhRegis.setVisibility(View.GONE);
                break;
            }
        }

        try {
            // Reverses the loaded order before display, so row positions in the click handlers
            // refer to this reversed order.
            Collections.reverse(hhListingList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();

        // Reports the final row count under the "Pending" key, for example 4 after loading four
        // members.
        mListener.getCount("Pending", hhListingList.size());
    }
}
