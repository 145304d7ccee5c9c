/*
 * Shows one household's member rows, loaded from HHMemberListingTable with the filter value "1",
 * and reports their count to a CountListener as "Ineligible". newInstance stores the ids in the
 * arguments and the listener in a field, and onAttach opens the session and database.
 * onViewCreated reads the ids, hides search and registration, and builds the list with its adapter
 * before getFromDb fills them in reverse of the table's order. A row's view action opens
 * HHMemberViewDetailsActivity for that row.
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

public class HHRoundInEligibleMemberListingFragment extends Fragment {

    private FragmentHhPendingListingBinding mBinding;
    private Context mContext;
    private String strProjectId, strHHId, strVillageId, strSiteId, strHUID;
    private SQLiteDatabase myDatabase;
    /**
     * A single list, shared with mAdapter from getRecyclerView onward; getFromDb refills it in
     * place, so the adapter needs only a change notification.
     */
    private List<HHMemberListingModel> hhListingList;
    private HHMemberListingAdapter mAdapter;
    /**
     * Comes from newInstance or from the host in onAttach; getFromDb calls it without a null
     * check, so one of them must provide it.
     */
    private CountListener mListener;
    private LinearLayoutManager mLayoutManager;
    private AppSession appSession;

    /**
     * Needs hhListingList and mAdapter from getRecyclerView; the database is reopened if it has
     * been closed since onAttach.
     */
    private void getFromDb() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHMemberListingTable table = new HHMemberListingTable(myDatabase);
        if (hhListingList.size() > 0)
            hhListingList.clear();
        // The ids come from the arguments and the user id from the session; "1" is the filter
        // value, where the refusal list passes "2". Clearing first keeps a repeated load from
        // duplicating rows.
        hhListingList.addAll(table.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHId, "1"));
        try {
            // Rows returned as X, Y, Z are shown as Z, Y, X.
            Collections.reverse(hhListingList);

        } catch (NullPointerException nExceptoin) {
            nExceptoin.printStackTrace();
        }

        // A full refresh is needed because the list was changed directly.
        mAdapter.notifyDataSetChanged();
        // The count is reported even when it is zero.
        mListener.getCount("Ineligible", hhListingList.size());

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
                // The extras come from the tapped row rather than the fragment's arguments.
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
     * The listener is kept in a field, not the Bundle, so after system re-creation it is null and
     * onAttach looks to the host. Creating the Bundle before the fragment changes nothing.
     */
    public static HHRoundInEligibleMemberListingFragment newInstance(String strProject, String strSite, String strVillageId, String strHHId, String strHUID, CountListener listener) {
        Bundle bundle = new Bundle();
        HHRoundInEligibleMemberListingFragment hhInEligible = new HHRoundInEligibleMemberListingFragment();
        hhInEligible.mListener = listener;
        bundle.putString("project_id", strProject);
        bundle.putString("hh_site_id", strSite);
        bundle.putString("hh_village_id", strVillageId);
        bundle.putString("hh_id", strHHId);
        bundle.putString("uid", strHUID);
        hhInEligible.setArguments(bundle);
        return hhInEligible;
    }

    @SuppressLint("RestrictedApi")
    private void setView() {
        mBinding.tvHhRegis.setVisibility(View.GONE);
        // This list has no search or registration, so both are hidden.
        mBinding.clSearch.setVisibility(View.GONE);
        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to newInstance takes precedence; otherwise the host is used if it
        // implements CountListener.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext = context;
        appSession = new AppSession(mContext);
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
        // Without arguments the ids stay null and reach the query as null.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
            strHHId = getArguments().getString("hh_id");
            strHUID = getArguments().getString("uid");
        }

        // The list and adapter must be built before getFromDb fills them and notifies the adapter.
        setView();
        getRecyclerView();
        getFromDb();
    }
}
