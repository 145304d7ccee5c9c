/*
 * Lists the villages of a project cluster for the current user and forwards a tapped village to
 * one of three household screens. The choice depends on the is_from value it was launched with.
 * onCreate reads the intent extras and fills the header and footer from AppSession. It then builds
 * the list and adapter and loads villages from HHVillageTable once. The click handler reuses the
 * stored extras, passes is_from on unchanged and adds the site and village ids of the tapped row.
 */
package org.bralaza.activity.household;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.household.HHVillageAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHVillageTable;
import org.bralaza.databinding.ActivitySelectSubjectCommonBinding;
import org.bralaza.model.household.HHVillageModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.RecyclerItemClickListener;

public class HHVillagesActivity extends AppCompatActivity {

    private AppSession appSession;
    private ActivitySelectSubjectCommonBinding mBinding;
    private Context mContext;
    /**
     * Opened writable in onCreate and reopened by getFromDb if it has been closed.
     */
    private SQLiteDatabase myDatabase;
    private LinearLayoutManager mLayoutManager;

    private HHVillageAdapter mAdapter;
    private List<HHVillageModel> villageList;
    private String strProjectId;
    private String strClusterId;
    private String strProjectName;
    private String strProjectRoleId;
    private String strProjectType;
    /**
     * Selects the next screen on a tap; passed on unchanged so the screen opened next knows the
     * same flow.
     */
    private String isFrom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_subject_common);
        mContext = this;
        appSession = new AppSession(this);
        // getIntentValues must run before getFromDb, which filters villages by the project and
        // cluster extras.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        getRecyclerView();
        setHeader();
        getFromDb();
    }

    private void getFromDb() {
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        HHVillageTable table = new HHVillageTable(myDatabase);
        // The list is cleared and refilled in place because the adapter holds this same list
        // object.
        if (villageList.size() > 0)
            villageList.clear();
        // Loaded only from onCreate, so villages are not re-read when the user comes back to this
        // screen.
        villageList.addAll(table.getAllVillage(strProjectId, appSession.getUserId(), strClusterId));
        mAdapter.notifyDataSetChanged();
    }

    private void getIds() {
        mBinding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        mBinding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        // Footer shows the last sync time and the logged-in user's first name from the session;
        // the banner shows the session's project title, not the project_name extra.
        mBinding.llFooter.tvTime.setText(appSession.getLastSync());
        mBinding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        mBinding.tvProjectName.setText(appSession.getProjectTitle());
        mBinding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mBinding.tvProjectName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
    }

    private void getIntentValues() {

        // Each extra is copied only when present, so a missing one leaves its field null.
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");

        if (getIntent() != null && getIntent().getStringExtra("cluster_id") != null)
            strClusterId = getIntent().getStringExtra("cluster_id");

        if (getIntent() != null && getIntent().getStringExtra("project_name") != null)
            strProjectName = getIntent().getStringExtra("project_name");

        if (getIntent() != null && getIntent().getStringExtra("project_role_id") != null)
            strProjectRoleId = getIntent().getStringExtra("project_role_id");

        if (getIntent() != null && getIntent().getStringExtra("project_type") != null)
            strProjectType = getIntent().getStringExtra("project_type");

        if (getIntent() != null && getIntent().getStringExtra("is_from") != null)
            isFrom = getIntent().getStringExtra("is_from");
    }

    private void getRecyclerView() {

        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvSelectSubjectCollector.setLayoutManager(mLayoutManager);
        villageList = new ArrayList<>();
        mAdapter = new HHVillageAdapter(mContext, villageList);
        mBinding.rvSelectSubjectCollector.setAdapter(mAdapter);

        // RecyclerItemClickListener hands back the tapped position, which indexes villageList to
        // get that village's site and village ids.
        mBinding.rvSelectSubjectCollector.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index1) {

                Intent intent = null;


                // Target screen depends on the flow this list was opened from
                if (isFrom.equalsIgnoreCase("0")) {

                    intent = new Intent(mContext, HHListingActivity.class);

                } else if (isFrom.equalsIgnoreCase("1")) {
                    intent = new Intent(mContext, HHRoundListingActivity.class);
                } else if (isFrom.equalsIgnoreCase("2")) {
                    intent = new Intent(mContext, HHSeroHouseholdListActivity.class);
                } else {
                    return;
                }


                if (intent != null) {
                    // With CLEAR_TOP, if the target screen is already in the task, the screens
                    // above it are closed and that instance is brought forward.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("project_name", strProjectName);
                    intent.putExtra("project_role_id", strProjectRoleId);
                    intent.putExtra("project_type", strProjectType);
                    intent.putExtra("is_from", isFrom);
                    intent.putExtra("hh_site_id", villageList.get(index1).getSiteId());
                    intent.putExtra("hh_village_id", villageList.get(index1).getVillageId());
                    startActivity(intent);
                }


            }
        }));
    }

    private void setHeader() {
        mBinding.llHeader.tvHeader.setText(R.string.select_village);
        mBinding.llHeader.ivBack.setVisibility(View.VISIBLE);
        mBinding.llHeader.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header back arrow closes this screen without returning a result.
                finish();
            }
        });
    }
}
