/*
 * Lists the forms for one household, taking the project, household, site and village ids from the
 * launching intent. onCreate fills the header, looks up and shows the household's user-defined id,
 * and builds the adapter on formList. The rows themselves are loaded in onResume, so the list is
 * reloaded each time the screen returns to the foreground. Tapping a row opens
 * HHCommonFormActivity with ids taken from that row's model, reported through the listener
 * interface declared at the end.
 */
package org.bralaza.activity.household;

import android.annotation.SuppressLint;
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
import org.bralaza.adapter.household.HHCommonFormListAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.databinding.ActivityHhCommonFormListBinding;
import org.bralaza.model.household.HHCommonFormListModel;

public class HHCommonFormListActivity extends AppCompatActivity {

    private ActivityHhCommonFormListBinding mBinding;
    private AppSession appSession;
    private List<HHCommonFormListModel> formList;
    private SQLiteDatabase myDatabase;
    private String strProjectId, strHhId, strSiteId, strVillageId;
    private HHCommonFormListAdapter mAdapter;

    /**
     * Runs from onResume on every return, so the clear keeps rows from being added twice.
     */
    private void getDbData() {
        if (formList.size() > 0)
            formList.clear();

        // Reopens the database if it was closed after onCreate.
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(HHCommonFormListActivity.this).getWritableDatabase();

        HHCommonFormListTable formListTable = new HHCommonFormListTable(myDatabase);

        // Rows are filtered by session user, project and household id.
        formList.addAll(formListTable.getAllList(appSession.getUserId(), strProjectId, strHhId));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Extras are read without null checks, so any missing extra leaves its id null.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            strProjectId = getIntent().getStringExtra("project_id");
            strHhId = getIntent().getStringExtra("hh_id");
            strSiteId = getIntent().getStringExtra("hh_site_id");
            strVillageId = getIntent().getStringExtra("hh_village_id");
        }
    }

    private void setUpRecyclerView() {
        formList = new ArrayList<>();
        mBinding.rvForm.setLayoutManager(new LinearLayoutManager(HHCommonFormListActivity.this, LinearLayoutManager.VERTICAL, false));
        // The adapter passes back the tapped row's model, so the form intent takes its ids from
        // that row rather than from this activity's fields.
        mAdapter = new HHCommonFormListAdapter(HHCommonFormListActivity.this, formList, new HHCommonFormListener() {
            @Override
            public void HHCommonFormClick(HHCommonFormListModel model) {
                Intent intent = new Intent(HHCommonFormListActivity.this, HHCommonFormActivity.class);
                intent.putExtra("form_id", model.formId);
                intent.putExtra("project_id", model.projectId);
                intent.putExtra("hh_site_id", model.siteId);
                intent.putExtra("hh_village_id", model.villageId);
                intent.putExtra("hh_id", model.hhId);
                startActivity(intent);
            }
        });
        mBinding.rvForm.setAdapter(mAdapter);
    }

    @SuppressLint("RestrictedApi")
    private void setUpView() {
        // Back and partial-submit controls are hidden on this screen, as is the members button.
        mBinding.llHeader.ivBack.setVisibility(View.GONE);
        mBinding.llHeader.tvPartiallySubmit.setVisibility(View.GONE);
        mBinding.llHeader.tvHeader.setVisibility(View.VISIBLE);
        mBinding.llHeader.tvHeader.setText(getString(R.string.hh_common_form_list));
        mBinding.faHhMembers.setVisibility(View.GONE);

        // If the database was closed, a readable one is enough here because this step only runs a
        // lookup.
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(HHCommonFormListActivity.this).getReadableDatabase();
        HHUserDefineHouseholdIdTable userDefineHouseholdIdTable = new HHUserDefineHouseholdIdTable(myDatabase);

        // Looked up by user, village and household id; depends on getIntentData having run first.
        String userDefineId = userDefineHouseholdIdTable.getUserDefineID(appSession.getUserId(), strVillageId, strHhId);

        mBinding.tvInfo.setText("HHID: " + userDefineId);

        mBinding.faHhMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HHCommonFormListActivity.this, HHMemberListingActivity.class);
                // An existing HHMemberListingActivity in the back stack is reused with the
                // activities above it cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("hh_id", strHhId);
                intent.putExtra("hh_site_id", strSiteId);
                intent.putExtra("hh_village_id", strVillageId);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(HHCommonFormListActivity.this, R.layout.activity_hh_common_form_list);
        appSession = new AppSession(HHCommonFormListActivity.this);
        myDatabase = DbHelper.getInstanceDC(HHCommonFormListActivity.this).getWritableDatabase();

        // setUpRecyclerView must finish in onCreate because onResume, which always follows, calls
        // getDbData on formList and mAdapter.
        getIntentData();
        setUpView();
        setUpRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here shows the current rows after returning from a form.
        getDbData();
    }

    /**
     * Callback the adapter uses to report which row's model was tapped.
     */
    public interface HHCommonFormListener {
        void HHCommonFormClick(HHCommonFormListModel model);
    }
}
