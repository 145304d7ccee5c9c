/*
 * Lists the members of one household that HHMemberListingTable returns for status code "2". The
 * query is filtered by the project, site, village and household id in the arguments and by the
 * session's user. The count goes to a CountListener under the label "Refusal". The pending-listing
 * layout is reused with its search box and registration button hidden, so there is no search or
 * sort. onViewCreated reads the arguments, then getRecyclerView creates the list and adapter that
 * getFromDb fills. Tapping a member's view action opens HHMemberViewDetailsActivity.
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

public class HHRoundRefusalMemberListingFragment extends Fragment  {

    private FragmentHhPendingListingBinding mBinding;
    private Context mContext;
    private HHMemberListingAdapter mAdapter;
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * CountListener.
     */
    private CountListener mListener;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private String strProjectId, strSiteId, strVillageId, strHHId, strHUID;
    private LinearLayoutManager mLayoutManager;
    private List<HHMemberListingModel> hhListingList;

    /**
     * The listener goes only into a field, not the bundle, so an instance the framework recreates
     * gets a listener only from a host that implements CountListener.
     */
    public static HHRoundRefusalMemberListingFragment newInstance(String projectid, String siteId, String villageId, String HHId, String HUID, CountListener mCountlistener) {
        HHRoundRefusalMemberListingFragment fragment = new HHRoundRefusalMemberListingFragment();
        fragment.mListener = mCountlistener;
        Bundle args = new Bundle();
        args.putString("project_id", projectid);
        args.putString("hh_site_id", siteId);
        args.putString("hh_village_id", villageId);
        args.putString("hh_id", HHId);
        args.putString("uid", HUID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = (FragmentHhPendingListingBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        mContext=context;
        appSession = new AppSession(context);
        // Opened here so getFromDb has a database to query. getFromDb reopens it if it has been
        // closed since.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments every id stays null and reaches the member query as null.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
            strHHId = getArguments().getString("hh_id");
            strHUID = getArguments().getString("uid");
        }
        setView();
        // getRecyclerView must run before getFromDb, which clears, fills and notifies the list and
        // adapter it creates.
        getRecyclerView();
        getFromDb();
    }

    @SuppressLint("RestrictedApi")
    private void setView() {
        // Hiding the search box and the registration button leaves this screen with neither search
        // nor sort.
        mBinding.clSearch.setVisibility(View.GONE);
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        // The cast holds because hhListingList was just created as an ArrayList.
        mAdapter = new HHMemberListingAdapter(mContext, (ArrayList<HHMemberListingModel>) hhListingList, new HHMemberListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHMemberListingModel mModel) {

            }

            @Override
            public void onClickView(HHMemberListingModel mModel) {
                // Sends the member's individual id along with the household's project, site,
                // village, household id and uid to the member details screen.
                Intent intent=new Intent(mContext, HHMemberViewDetailsActivity.class);
                intent.putExtra("project_id",mModel.getProjectId());
                intent.putExtra("hh_id",mModel.getHhId());
                intent.putExtra("hh_individual_Id",mModel.getHhIndividualId());
                intent.putExtra("hh_village_id",mModel.getVillageId());
                intent.putExtra("hh_site_id",mModel.getSiteId());
                intent.putExtra("uid",mModel.getUid());
                startActivity(intent);
            }
        }, new ClickListenerAdapterItem() {
            @Override
            public void onClickItem(View view, int position) {

            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    private void getFromDb() {
        if (!myDatabase.isOpen())
            myDatabase= DbHelper.getInstanceDC(mContext).getWritableDatabase();
        HHMemberListingTable table=new HHMemberListingTable(myDatabase);
        // Clearing and refilling in place keeps the adapter bound to this list, so a reload does
        // not duplicate rows.
        if (hhListingList.size()>0)
            hhListingList.clear();
        // Unlike the household listing, this query also filters on the household id from the
        // arguments.
        hhListingList.addAll(table.getAllHHListing(strProjectId,appSession.getUserId(),strSiteId,strVillageId,strHHId, "2"));//For Refused
        try{
            // Reversed even when empty, which changes nothing. Otherwise the last row returned is
            // shown first: rows A, B, C appear as C, B, A.
            Collections.reverse(hhListingList);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
        // The count is reported even when it is zero. mListener must already be set, either
        // through newInstance or by a host that implements CountListener.
        mListener.getCount("Refusal",hhListingList.size());
    }

}
