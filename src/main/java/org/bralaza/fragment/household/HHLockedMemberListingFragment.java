/*
 * Shows the members of one household and reports their count to a CountListener under the label
 * "Household Locked". The rows come from the local database for the current user, with the
 * argument "3" passed beside the project, site, village and household ids. onAttach sets up the
 * session and database; onViewCreated reads the four ids from the arguments, hides the search
 * area, builds the adapter over a shared list and fills that list. There is no search or sort, and
 * only the view action on a row opens anything: a member details screen.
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
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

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

public class HHLockedMemberListingFragment extends Fragment {
    /**
     * Like newInstance and onAttach, keeps one listener per instance; a rebuilt instance takes its
     * host as the listener in onAttach.
     */
    private AppSession appSession;
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * CountListener.
     */
    private CountListener mListener;
    private Context mContext;
    private String strProjectId, strSiteId, strVillageId, strHHId;
    private FragmentHhPendingListingBinding mBinding;
    private LinearLayoutManager mLayoutManager;
    private SQLiteDatabase myDatabase;
    private HHMemberListingAdapter mAdapter;
    /**
     * The list the adapter was given, so getFromDb refills it in place rather than replacing it.
     */
    private List<HHMemberListingModel> hhListingList;


    private void getFromDb() {

        // Reopens the database from onAttach if it has been closed since.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHMemberListingTable mTable = new HHMemberListingTable(myDatabase);
        if (hhListingList.size() > 0)
            hhListingList.clear();
        // Adds the household id and the argument "3" to the filters used elsewhere for households.
        hhListingList.addAll(mTable.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHId, "3"));

        try {
            // Reversed once per load with no toggle to undo it, so rows show in the opposite of
            // the query's order.
            Collections.reverse(hhListingList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mAdapter.notifyDataSetChanged();
        // Sent even when zero; unlike the household listing, no no-data view is toggled here.
        mListener.getCount("Household Locked", hhListingList.size());
    }

    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        // Created here, so this method must run before getFromDb, which fills this list and
        // notifies this adapter.
        hhListingList = new ArrayList<>();
        // The adapter takes both a listing interface and an item click listener; onClickListing
        // and onClickItem do nothing.
        mAdapter = new HHMemberListingAdapter(mContext, hhListingList, new HHMemberListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHMemberListingModel mModel) {

            }

            @Override
            public void onClickView(HHMemberListingModel mModel) {
                // Passes the member's ids, including the key spelled hh_individual_Id with that
                // exact case.
                Intent intent = new Intent(mContext, HHMemberViewDetailsActivity.class);
                intent.putExtra("project_id", mModel.getProjectId());
                intent.putExtra("hh_id", mModel.getHhId());
                intent.putExtra("hh_individual_Id", mModel.getHhIndividualId());
                intent.putExtra("hh_village_id", mModel.getVillageId());
                intent.putExtra("hh_site_id", mModel.getSiteId());
                intent.putExtra("uid", mModel.getUid());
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
     * Only the four ids go into the bundle, under the keys onViewCreated reads; the listener is
     * kept only in a field.
     */
    public static HHLockedMemberListingFragment newInstance(String strProjectId, String strSiteId, String strVillageId, String strHHId, CountListener mCount) {
        HHLockedMemberListingFragment fragment = new HHLockedMemberListingFragment();
        fragment.mListener = mCount;
        Bundle args = new Bundle();
        args.putString("project_id", strProjectId);
        args.putString("hh_site_id", strSiteId);
        args.putString("hh_village_id", strVillageId);
        args.putString("hh_id", strHHId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("RestrictedApi")
    private void setView() {
        // Hides the search area and shows tvHhRegis, whose click handler does nothing.
        mBinding.clSearch.setVisibility(View.GONE);
        mBinding.tvHhRegis.setVisibility(View.VISIBLE);

        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener given to newInstance wins; the host is used only when none was set and it
        // implements CountListener.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(context);
        // Opened before any view code runs, since getFromDb reads myDatabase directly.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the pending listing layout; setView picks which of its controls are visible.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments all four ids stay null and the query still runs with them.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
            strHHId = getArguments().getString("hh_id");

        }
        // setView is independent, but getRecyclerView must come before getFromDb so the list and
        // adapter exist when loading.
        setView();
        getRecyclerView();
        getFromDb();
    }
}
