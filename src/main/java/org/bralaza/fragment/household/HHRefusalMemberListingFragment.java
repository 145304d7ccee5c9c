/*
 * Shows one household's member rows, loaded from HHMemberListingTable with the filter value "2",
 * and reports their count to a CountListener under the label "Refusal". newInstance puts the ids
 * into the argument Bundle and keeps the listener in a field. onAttach opens the session and
 * database, and onViewCreated reads the ids. setView then hides search and registration,
 * getRecyclerView builds an empty list with its adapter, and getFromDb fills that same list in
 * reverse of the table's order. Tapping a row's view action opens HHMemberViewDetailsActivity with
 * that row's ids.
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

public class HHRefusalMemberListingFragment extends Fragment {

    private FragmentHhPendingListingBinding mBinding;
    private Context mContext;
    private String strProjectId, strHHId, strVillageId, strSiteId, strHUID;
    private SQLiteDatabase myDatabase;
    /**
     * Created once in getRecyclerView and handed to mAdapter; getFromDb refills this same object
     * in place, so the adapter keeps seeing it and needs only a change notification.
     */
    private List<HHMemberListingModel> hhListingList;
    private HHMemberListingAdapter mAdapter;
    /**
     * Set either by newInstance or from the host in onAttach; getFromDb calls it without a null
     * check, so one of the two must supply it before the view is created.
     */
    private CountListener mListener;
    private LinearLayoutManager mLayoutManager;
    private AppSession appSession;

    /**
     * Needs getRecyclerView to have run first, because it uses hhListingList and mAdapter; the
     * database is reopened from the shared helper if it has been closed since onAttach.
     */
    private void getFromDb() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHMemberListingTable table = new HHMemberListingTable(myDatabase);
        if (hhListingList.size() > 0)
            hhListingList.clear();
        // The ids come from the arguments and the user id from the session; the trailing "2" is
        // the filter value that sets this list apart from the sibling fragment passing "1".
        // Clearing first makes a repeat call replace the rows instead of appending to them.
        hhListingList.addAll(table.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHId, "2"));
        try {
            // Reversal turns rows returned as A, B, C into C, B, A on screen.
            Collections.reverse(hhListingList);

        } catch (NullPointerException nExceptoin) {
            nExceptoin.printStackTrace();
        }

        // A full refresh is needed because addAll changed the list behind the adapter.
        mAdapter.notifyDataSetChanged();
        // The count is reported even when it is zero, to this instance's listener.
        mListener.getCount("Refusal", hhListingList.size());
    }

    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        mAdapter = new HHMemberListingAdapter(mContext, hhListingList, new HHMemberListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHMemberListingModel model) {
            }

            @Override
            public void onClickView(HHMemberListingModel model) {
                // The extras are taken from the tapped row, not from this fragment's arguments, so
                // the details screen matches the row that was tapped.
                Intent intent = new Intent(mContext, HHMemberViewDetailsActivity.class);
                intent.putExtra("project_id", model.getProjectId());
                intent.putExtra("hh_id", model.getHhId());
                intent.putExtra("hh_individual_Id", model.getHhIndividualId());
                intent.putExtra("hh_village_id", model.getVillageId());
                intent.putExtra("hh_site_id", model.getSiteId());
                intent.putExtra("uid", model.getUid());
                startActivity(intent);
            }
        }, new ClickListenerAdapterItem() {

            @Override
            public void onClickItem(View view, int position) {

            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    /**
     * The listener goes into a plain field, not the Bundle, so it is not restored when the system
     * re-creates the fragment from its arguments; onAttach then falls back to the host.
     */
    public static HHRefusalMemberListingFragment newInstance(String strProject, String strSite, String strVillageId, String strHHId, String strHUID, CountListener listener) {
        HHRefusalMemberListingFragment hhListing = new HHRefusalMemberListingFragment();
        hhListing.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("project_id", strProject);
        bundle.putString("hh_site_id", strSite);
        bundle.putString("hh_village_id", strVillageId);
        bundle.putString("hh_id", strHHId);
        bundle.putString("uid", strHUID);
        hhListing.setArguments(bundle);
        return hhListing;
    }

    @SuppressLint("RestrictedApi")
    private void setView() {
        // This list offers no search or registration, so both are hidden before any data loads.
        mBinding.clSearch.setVisibility(View.GONE);
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to newInstance takes precedence; the host is used only when none was
        // set and the host implements CountListener.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(mContext);
        // Opened here so that getFromDb has a database by the time onViewCreated runs.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = (FragmentHhPendingListingBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the ids stay null and are passed to the query as null.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
            strHHId = getArguments().getString("hh_id");
            strHUID = getArguments().getString("uid");
        }

        // Order matters: the list and adapter must exist before getFromDb fills them and notifies
        // the adapter.
        setView();
        getRecyclerView();
        getFromDb();
    }
}
