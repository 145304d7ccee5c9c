/*
 * Shows the households that HHListingTable returns for status code "2" within the project, site
 * and village passed as arguments and the session's user, and reports how many there are to a
 * CountListener under the label "Refusal". onAttach supplies the context, session and writable
 * database. onViewCreated then reads the arguments and runs setView, getRecyclerView, getFromDb
 * and setupSearchView in that order, because getFromDb fills the list and notifies the adapter
 * that getRecyclerView creates. The full list, any search results and the current adapter are
 * shared fields: the sort toggle reverses the lists in place, while search attaches a new adapter
 * for each query. Tapping an entry's view action opens HHViewDetailsActivity with that household's
 * identifiers.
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

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHListingActivity;
import org.bralaza.activity.household.HHViewDetailsActivity;
import org.bralaza.adapter.household.HHPendingListingAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.databinding.FragmentHhPendingListingBinding;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.CountListener;

public class HHRoundRefusalListingFragment extends Fragment {

    private FragmentHhPendingListingBinding mBinding;
    private Context mContext;
    private HHPendingListingAdapter mAdapter;
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * CountListener. getFromDb dereferences it.
     */
    private CountListener mListener;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private String strProjectId, strSiteId, strVillageId;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list of the first adapter. It is created once in getRecyclerView and refilled in
     * place by getFromDb, so that adapter and the sort toggle keep working on the same instance.
     */
    private List<HHListingModel> hhListingList;
    /**
     * Results of the latest non-empty search, and the list the current search adapter wraps. It is
     * null while the query is empty, so the sort toggle then reverses only the full list.
     */
    private List<HHListingModel> hhSearchList;

    /**
     * Puts the three filter ids in the arguments bundle. The listener goes only into a field, not
     * the bundle, so an instance the framework recreates through its no-arg constructor gets a
     * listener only from a host that implements CountListener.
     */
    public static HHRoundRefusalListingFragment newInstance(String projectid, String siteId, String villageId, CountListener mCountlistener) {
        HHRoundRefusalListingFragment fragment = new HHRoundRefusalListingFragment();
        fragment.mListener = mCountlistener;
        Bundle args = new Bundle();
        args.putString("project_id", projectid);
        args.putString("hh_site_id", siteId);
        args.putString("hh_village_id", villageId);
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
        // The database is opened here, before onViewCreated, so that getFromDb and the search
        // callback have one to use. Both reopen it if it has been closed since.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the three ids stay null and are passed to the table queries as null.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
        }
        // getRecyclerView must create hhListingList and mAdapter before getFromDb clears, fills
        // and notifies them, or getFromDb fails on a null list.
        setView();
        getRecyclerView();
        getFromDb();
        setupSearchView();
    }

    @SuppressLint("RestrictedApi")
    private void setView() {
        // This listing hides the registration button and shows the sort label instead.
        mBinding.tvHhRegis.setVisibility(View.GONE);
        mBinding.tvSort.setVisibility(View.VISIBLE);
        mBinding.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is compared, trimmed and ignoring case, with the ascending string. A
                // label reading the ascending text switches to descending, and any other text
                // switches to ascending. The lists are reversed in both cases, so the label and
                // the order flip together.
                if(mBinding.tvSort.getText().toString().trim().equalsIgnoreCase(getString(R.string.ascending))){
                    mBinding.tvSort.setText(R.string.descending);
                } else{
                    mBinding.tvSort.setText(R.string.ascending);
                }
                try{
                    // The adapters wrap these same list instances, so an in-place reverse of the
                    // full list and of any shown search results plus notifyDataSetChanged is
                    // enough to redraw them.
                    Collections.reverse(hhListingList);
                    if (hhSearchList != null)
                        Collections.reverse(hhSearchList);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                // mAdapter is whichever adapter is attached right now, either the full-list one or
                // the latest search one, so only the list on screen is redrawn. The other reversed
                // list shows its new order when an adapter over it is next attached.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupSearchView() {
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra, because the search already runs on every text
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any non-empty text runs a fresh database search. An empty query restores the
                // full list instead of searching.
                if(!newText.equalsIgnoreCase("")){
                    List<HHListingModel> subList=new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase= DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        HHListingTable table = new HHListingTable(myDatabase);
                        if(subList.size()>0){
                            subList.clear();
                        }
                        // Uses the same project, user, site, village and status "2" filters as
                        // getFromDb, plus the typed text. The results are shown in the order the
                        // table returns them.
                        subList.addAll(table.getAllHHListingBySearch(strProjectId,appSession.getUserId(),strSiteId,strVillageId, "2",newText));
                    }catch (Exception e){
                        // A failure is only logged. subList then stays empty, so the no-data text
                        // is shown.
                        e.printStackTrace();
                    }
                    // Both branches attach the same kind of adapter over subList. They differ only
                    // in whether the list container or the no-data text is visible.
                    if(subList.size()>0){
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);
                        mAdapter=new HHPendingListingAdapter(mContext, subList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel mModel) {

                            }

                            @Override
                            public void onViewClick(HHListingModel mModel) {
                                Intent intent=new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id",mModel.getProjectId());
                                intent.putExtra("hh_site_id",mModel.getSiteId());
                                intent.putExtra("hh_village_id",mModel.getVillageId());
                                intent.putExtra("hh_id",mModel.getHhId());
                                intent.putExtra("uid",mModel.getUid());
                                startActivity(intent);
                            }
                        });
                    }else{
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.llRv.setVisibility(View.GONE);
                        mAdapter=new HHPendingListingAdapter(mContext, subList, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel mModel) {

                            }

                            @Override
                            public void onViewClick(HHListingModel mModel) {
                                Intent intent=new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id",mModel.getProjectId());
                                intent.putExtra("hh_site_id",mModel.getSiteId());
                                intent.putExtra("hh_village_id",mModel.getVillageId());
                                intent.putExtra("hh_id",mModel.getHhId());
                                intent.putExtra("uid",mModel.getUid());
                                startActivity(intent);
                            }
                        });
                    }
                    // Recording the results lets the sort toggle reverse them along with the full
                    // list.
                    hhSearchList = subList;
                    mBinding.rvHhListing.setAdapter(mAdapter);
                }else {
                    // Clearing the search drops the results and attaches a new adapter over
                    // hhListingList. Any reversal the sort toggle made while searching then
                    // becomes visible.
                    hhSearchList = null;
                    mAdapter=new HHPendingListingAdapter(mContext, hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel mModel) {

                        }

                        @Override
                        public void onViewClick(HHListingModel mModel) {
                            Intent intent=new Intent(mContext, HHViewDetailsActivity.class);
                            intent.putExtra("project_id",mModel.getProjectId());
                            intent.putExtra("hh_site_id",mModel.getSiteId());
                            intent.putExtra("hh_village_id",mModel.getVillageId());
                            intent.putExtra("hh_id",mModel.getHhId());
                            intent.putExtra("uid",mModel.getUid());
                            startActivity(intent);
                        }
                    });
                    mBinding.rvHhListing.setAdapter(mAdapter);
                    if(hhListingList.size()>0){
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.llRv.setVisibility(View.VISIBLE);
                    }else{
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false lets the SearchView also carry out its default handling of the
                // change.
                return false;
            }
        });
    }

    private void getRecyclerView() {
        // getFromDb and the search callback both depend on the list and adapter created here, once
        // per view.
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        // The cast holds because hhListingList was just created as an ArrayList.
        mAdapter = new HHPendingListingAdapter(mContext, (ArrayList<HHListingModel>) hhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel mModel) {

            }

            @Override
            public void onViewClick(HHListingModel mModel) {
                // Sends the tapped household's project, site and village ids under the same keys
                // this fragment reads from its arguments, plus its household id and uid.
                Intent intent=new Intent(mContext, HHViewDetailsActivity.class);
                intent.putExtra("project_id",mModel.getProjectId());
                intent.putExtra("hh_site_id",mModel.getSiteId());
                intent.putExtra("hh_village_id",mModel.getVillageId());
                intent.putExtra("hh_id",mModel.getHhId());
                intent.putExtra("uid",mModel.getUid());
                startActivity(intent);
            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    private void getFromDb() {
        // The database may have been closed since onAttach, so it is reopened through DbHelper
        // before the query.
        if (!myDatabase.isOpen())
            myDatabase= DbHelper.getInstanceDC(mContext).getWritableDatabase();
        HHListingTable table=new HHListingTable(myDatabase);
        // Clearing and refilling in place keeps the adapter bound to the same list, so a repeated
        // call does not duplicate rows.
        if (hhListingList.size()>0)
            hhListingList.clear();
        hhListingList.addAll(table.getAllHHListing(strProjectId,appSession.getUserId(),strSiteId,strVillageId,"2"));//2 for Refused
        if(hhListingList.size()>0){
            try{
                // Reverses the query's rows so the last one returned is shown first. For example,
                // rows A, B, C appear as C, B, A. This is the order the sort toggle later flips.
                Collections.reverse(hhListingList);
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
            // The search box appears only when there is at least one row. With no rows it is
            // hidden and the no-data text is shown.
            mBinding.clSearch.setVisibility(View.VISIBLE);
            mBinding.tvNoDataFound.setVisibility(View.GONE);
        }else{
            mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
            mBinding.clSearch.setVisibility(View.GONE);
        }
        // The count is reported even when it is zero. mListener must be set by this point, either
        // through newInstance or by a host that implements CountListener.
        mListener.getCount("Refusal",hhListingList.size());
    }

}
