/*
 * Lists the current user's home-visit households for one project and village, read from the local
 * database, and opens the member list for a tapped household. onCreate reads the ids from the
 * launching intent and builds the adapter around the list field. onResume then refills that same
 * list from HHHomeVisitTable and notifies the adapter, so the rows are reloaded every time the
 * screen returns to the front. Tapping a row passes that row's own project, site, village and
 * household ids on to HomeVisitMemberActivity.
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
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.household.HomeVisitAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHHomeVisitTable;
import org.bralaza.databinding.ActivityHomeVisitBinding;
import org.bralaza.model.household.HHHomeVisitModel;
import org.bralaza.utils.HHListingInterface;

public class HomeVisitActivity extends AppCompatActivity implements View.OnClickListener, HHListingInterface {

    private ActivityHomeVisitBinding mBinding;
    private Context mContext;
    private HomeVisitAdapter mAdapter;
    private AppSession appSession;
    private String strProjectId;
    private String strVillageID;
    private String strSiteId;

    private List<HHHomeVisitModel> list;
    /**
     * Opened readable in onCreate; getDataFromDb opens a new handle whenever isOpen reports false,
     * so later reads never use a closed one.
     */
    private SQLiteDatabase myDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_visit);
        mContext = this;
        appSession = new AppSession(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        // Order matters: the ids must be read before any query. setUpRecyclerView must also create
        // list and mAdapter before onResume calls getDataFromDb, which uses both fields.
        getIntentData();
        setHeader();
        setUpRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDataFromDb();
    }

    /**
     * Replaces the adapter's list in place. It is called from onResume, so the rows reflect
     * the table each time the screen comes to the front.
     */
    private void getDataFromDb() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }

        HHHomeVisitTable hhHomeVisitTable = new HHHomeVisitTable(myDatabase);
        // The adapter holds this same list object, so it is emptied and refilled rather than
        // replaced; assigning a new list here would leave the adapter showing the old rows.
        list.clear();
        list.addAll(hhHomeVisitTable.getAllData(appSession.getUserId(), strProjectId, strVillageID));
        mAdapter.notifyDataSetChanged();
    }

    private void getIntentData() {
        // An absent extra leaves the field null, and it is then passed to getAllData as it stands.
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("hh_village_id") != null)
            strVillageID = getIntent().getStringExtra("hh_village_id");
        if (getIntent().getStringExtra("hh_site_id") != null)
            strSiteId = getIntent().getStringExtra("hh_site_id");
    }

    private void setHeader() {
        mBinding.llHeader.tvHeader.setText(R.string.home_visit);
        mBinding.llHeader.ivBack.setOnClickListener(this);
    }

    private void setUpRecyclerView() {
        list = new ArrayList<>();
        mAdapter = new HomeVisitAdapter(mContext, list, this);
        LinearLayoutManager llManager = new LinearLayoutManager(HomeVisitActivity.this, RecyclerView.VERTICAL, false);
        mBinding.rvHHListing.setLayoutManager(llManager);
        mBinding.rvHHListing.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onClickListing(Object obj) {
        // The ids come from the tapped row, not from this activity's intent extras, so the next
        // screen gets the values stored with that household.
        HHHomeVisitModel hhHomeVisitModel = (HHHomeVisitModel) obj;
        Intent intent = new Intent(HomeVisitActivity.this, HomeVisitMemberActivity.class);
        intent.putExtra("hh_id", hhHomeVisitModel.getHhId());
        intent.putExtra("project_id", hhHomeVisitModel.getProjectId());
        intent.putExtra("hh_site_id", hhHomeVisitModel.getSiteId());
        intent.putExtra("hh_village_id", hhHomeVisitModel.getVillageId());
        startActivity(intent);
    }

    @Override
    public void onViewClickListing(Object obj) {

    }
}
