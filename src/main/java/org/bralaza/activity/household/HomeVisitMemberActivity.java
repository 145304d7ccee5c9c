/*
 * Shows the members of one household for a home visit and records each member's visit through a
 * form dialog. The ids arrive in the intent. getFromDB loads members from HomeVisitMemberTable for
 * those ids and the user, and setRecyclerView wraps them in an adapter. Tapping a member opens
 * HHHomeVisitFormFragment, whose callback marks that member with status "7", re-checks the
 * household and rebuilds the list. Whenever isExistPending finds no pending member,
 * updateHouseholdStatus writes status "8" for the household in HHHomeVisitTable, both on every
 * onResume and after each form callback.
 */
package org.bralaza.activity.household;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.household.HomeVisitMemberAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHHomeVisitTable;
import org.bralaza.database.household.HomeVisitMemberTable;
import org.bralaza.databinding.ActivityHhSeroListBinding;
import org.bralaza.fragment.household.HHHomeVisitFormFragment;
import org.bralaza.model.household.HomeVisitMemberModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.HHListingInterface;

public class HomeVisitMemberActivity extends AppCompatActivity {

    private Context mContext;
    private ActivityHhSeroListBinding mBinding;
    private AppSession appSession;

    private String strSiteId;
    private String strVillageId;
    private String strProjectId;
    private String strHHId;

    private List<HomeVisitMemberModel> hhListingList;
    private HomeVisitMemberAdapter mAdapter;
    /**
     * Opened writable because the form callback writes member status; each use checks isOpen and
     * opens a new handle if needed.
     */
    private SQLiteDatabase myDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_hh_sero_list);
        mContext = this;
        appSession = new AppSession(this);
        myDatabase = DbHelper.getInstanceDC(this).getWritableDatabase();
        getIntentData();
        setUpView();
        // getFromDB must run before setRecyclerView, which hands hhListingList to the adapter; in
        // the other order the adapter would receive null.
        getFromDB();
        setRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateHouseholdStatus();
    }

    /**
     * Sets the household status once no member is pending.
     */
    private void updateHouseholdStatus() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }

        HomeVisitMemberTable membersTable = new HomeVisitMemberTable(myDatabase);
        // The household id is the second argument here but the fifth in
        // householdTable.updateStatus below, so one call's argument list cannot be copied to the
        // other without mixing up the ids.
        boolean isExist = membersTable.isExistPending(appSession.getUserId(),
                strHHId,
                strProjectId,
                strSiteId,
                strVillageId);
        if (!isExist) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }

            HHHomeVisitTable householdTable = new HHHomeVisitTable(myDatabase);
            householdTable.updateStatus(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strHHId, "8");
        }
    }

    private void getFromDB() {
        // A new list is created on each call, so an adapter built on the previous list no longer
        // sees these rows; that is why the form callback calls setRecyclerView after it.
        hhListingList = new ArrayList<>();

        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }

        HomeVisitMemberTable membersTable = new HomeVisitMemberTable(myDatabase);
        hhListingList.addAll(membersTable.getAllHHListing(strProjectId, appSession.getUserId(),
                strSiteId, strVillageId, strHHId, "0"));
    }

    private void getIntentData() {
        // Absent extras leave the fields null; no defaults are applied.
        if (getIntent() != null) {
            strProjectId = getIntent().getStringExtra("project_id");
            strSiteId = getIntent().getStringExtra("hh_site_id");
            strVillageId = getIntent().getStringExtra("hh_village_id");
            strHHId = getIntent().getStringExtra("hh_id");
        }
    }

    private void setRecyclerView() {

        LinearLayoutManager llManager = new LinearLayoutManager(this);
        mBinding.rvList.setLayoutManager(llManager);

        mAdapter = new HomeVisitMemberAdapter(this, hhListingList, new HHListingInterface() {
            @Override
            public void onClickListing(Object obj) {
                HomeVisitMemberModel model = (HomeVisitMemberModel) obj;
                // The member's count and individual id go to the form along with the household ids
                // taken from this activity's intent.
                HHHomeVisitFormFragment fragment = HHHomeVisitFormFragment.newInstance(
                        strProjectId, strSiteId, strVillageId, strHHId, model.getCount(),
                        model.getHhIndividualId(),
                        new HHListingInterface() {
                            @Override
                            public void onClickListing(Object memberId) {
                                // The form reports the member id back as a String; the cast throws
                                // if any other type is passed.
                                String id = (String) memberId;
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HomeVisitMemberTable table = new HomeVisitMemberTable(myDatabase);
                                // Marks only this member with status "7"; the whole household is
                                // updated only if the pending check that follows finds nothing
                                // left.
                                table.updateStatus(appSession.getUserId(), strHHId, strProjectId, strSiteId, strVillageId, id, "7");
                                updateHouseholdStatus();

                                // Reload, then rebuild: getFromDB makes a new list, so a fresh
                                // adapter is needed to show the changed rows.
                                getFromDB();
                                setRecyclerView();
                            }

                            @Override
                            public void onViewClickListing(Object obj) {

                            }
                        });
                fragment.show(getSupportFragmentManager(), "Home Visit Form");
            }

            @Override
            public void onViewClickListing(Object obj) {
                // Uses the ids stored on the row's model. The member id extra key is spelled
                // "hh_individual_Id", with a capital I, and the receiving screen must read it with
                // the same spelling.
                HomeVisitMemberModel model = (HomeVisitMemberModel) obj;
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
            public void onClickItem(View v, int position) {

            }
        });
        mBinding.rvList.setAdapter(mAdapter);
    }

    private void setUpView() {
        // The search, back and partial-submit controls from the shared layouts are hidden, leaving
        // only the title in the header.
        mBinding.ivSearchView.setVisibility(View.GONE);
        mBinding.llHeader.ivBack.setVisibility(View.GONE);
        mBinding.llHeader.tvPartiallySubmit.setVisibility(View.GONE);
        mBinding.llHeader.tvHeader.setVisibility(View.VISIBLE);
        String title = getString(R.string.home_visit_member_list);
        mBinding.llHeader.tvHeader.setText(title);
    }
}
