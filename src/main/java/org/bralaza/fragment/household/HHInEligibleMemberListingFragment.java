package org.bralaza.fragment.household;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHMemberListingActivity;
import org.bralaza.activity.household.HHMemberViewDetailsActivity;
import org.bralaza.adapter.household.HHMemberListingAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.databinding.FragmentHhPendingListingBinding;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CountListener;

/**
 * Class is fragment to display the In-Eligible Members from household-member-listing table.
 */
public class HHInEligibleMemberListingFragment extends Fragment {
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * CountListener.
     */
    private CountListener mListener;
    private Context mContext;
    private FragmentHhPendingListingBinding mBinding;
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private String strProjectId, strSiteId, strVillageId, strHHId, strHUID;
    private LinearLayoutManager mLayoutManager;
    private HHMemberListingAdapter mAdapter;
    /**
     * Allocated in getRecyclerView and refilled in place by getFromDb, so the adapter built over
     * it shows each reload.
     */
    private List<HHMemberListingModel> hhListingList;

    /**
     * Method is used to get the Listed Household Member data from the household-member-listing table.
     */
    private void getFromDb() {

        // A closed handle is replaced before the table is queried.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHMemberListingTable hhListingTable = new HHMemberListingTable(myDatabase);
        // Clearing first stops a reload from stacking the new rows onto the old ones.
        if (hhListingList.size() > 0) {
            hhListingList.clear();
        }

        // The status argument "1" is this screen's filter, and strHHId limits the rows to one
        // household.
        hhListingList.addAll(hhListingTable.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHId, "1"));
        try {
            // Unlike the locked household screen, the reverse and refresh run even when nothing
            // was found, and no empty-state message is set here.
            Collections.reverse(hhListingList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();

        // The count is sent even when it is zero, so the header shows this load's total.
        mListener.getCount("Ineligible", hhListingList.size());
    }

    /**
     * Method is used to update the Adapter.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);

        mBinding.rvHhListing.setLayoutManager(mLayoutManager);

        // This must run before getFromDb, which fills this list and refreshes this adapter.
        hhListingList = new ArrayList<>();
        mAdapter = new HHMemberListingAdapter(mContext, (ArrayList<HHMemberListingModel>) hhListingList, new HHMemberListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHMemberListingModel model) {

            }

            @Override
            public void onClickView(HHMemberListingModel model) {
                // The member detail screen gets the member's project, household, individual id,
                // village, site and uid.
                Intent viewIntent = new Intent(mContext, HHMemberViewDetailsActivity.class);
                viewIntent.putExtra("project_id", model.getProjectId());
                viewIntent.putExtra("hh_id", model.getHhId());
                viewIntent.putExtra("hh_individual_Id", model.getHhIndividualId());
                viewIntent.putExtra("hh_village_id", model.getVillageId());
                viewIntent.putExtra("hh_site_id", model.getSiteId());
                viewIntent.putExtra("uid", model.getUid());
                startActivity(viewIntent);
            }
        }, new ClickListenerAdapterItem() {
            @Override
            public void onClickItem(View view, int position) {

            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * @param strProjectId project-id get from Member Listing Activity.
     * @param strSiteId    site-id get from Member Listing Activity.
     * @param strVillageId villag-id get from Member Listing Activity.
     * @param strHhId      hh-id get from Member Listing Activity.
     * @param listener     Click listener to update total count on the header.
     * @return reurn the instance of Current Fragment.
     */
    public static HHInEligibleMemberListingFragment newInstance(String strProjectId, String strSiteId, String strVillageId, String strHhId, String strUID, CountListener listener) {
        // This replaces the listener for instances that already exist as well.
        HHInEligibleMemberListingFragment fragment = new HHInEligibleMemberListingFragment();
        fragment.mListener = listener;
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onViewCreated.
        bundle.putString("project_id", strProjectId);
        bundle.putString("hh_site_id", strSiteId);
        bundle.putString("hh_village_id", strVillageId);
        bundle.putString("hh_id", strHhId);
        bundle.putString("uid", strUID);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(context);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, viewGroup, false);
        return mBinding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setView, getRecyclerView and getFromDb run in that order. No search listener is attached
        // because setView hides the search bar.
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
            strHHId = getArguments().getString("hh_id");
            strHUID = getArguments().getString("uid");
        }
        /*** Function is used to change the layout of the header & its click listeners ***/
        setView();
        /*** Function to set layout manager ***/
        getRecyclerView();
        /*** Function is used to populate the data in adapter ***/
        getFromDb();
    }

    /*** function to hide the header button and the search view ***/
    @SuppressLint("RestrictedApi")
    private void setView() {
        mBinding.tvHhRegis.setVisibility(View.GONE);
        // Hiding the search bar leaves this screen without filtering. The list always shows every
        // row getFromDb returns.
        mBinding.clSearch.setVisibility(View.GONE);

        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

}
