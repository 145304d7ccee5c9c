/*
 * Shows the signed-in user's clusters for one project as a list and opens the village screen for
 * the cluster that is tapped. onCreate reads project extras from the launching intent, fills the
 * header and footer, builds the RecyclerView around clusterList, then loads rows from the local
 * database into that same list. The adapter and the click listener both read clusterList, so it is
 * refilled in place rather than replaced. The project extras received are passed on unchanged to
 * the next screen, together with the chosen cluster id.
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
import org.bralaza.adapter.household.HHClusterAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHClusterTable;
import org.bralaza.databinding.ActivitySelectSubjectCommonBinding;
import org.bralaza.model.household.HHClusterModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.RecyclerItemClickListener;

public class HHClustersActivity extends AppCompatActivity {

    private ActivitySelectSubjectCommonBinding mBinding;
    private LinearLayoutManager mLayoutManager;
    private HHClusterAdapter mAdapter;
    private Context mContext;
    private AppSession appSession;
    /**
     * Opened in onCreate; getDbData reopens it if it has been closed since.
     */
    private SQLiteDatabase myDatabase;
    // fetch from intent
    private String strProjectId, strProjectName, strProjectRoleId, strProjectType, isFrom;

    // list
    private List<HHClusterModel> clusterList;

    /**
     * Replaces the list contents with the clusters for strProjectId and the session user, then
     * tells the adapter to redraw.
     */
    private void getDbData() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        HHClusterTable table = new HHClusterTable(myDatabase);

        // Clearing first means a repeat call shows the current rows instead of appending
        // duplicates.
        if (clusterList.size() > 0) {
            clusterList.clear();
        }

        clusterList.addAll(table.getAllCluster(strProjectId, appSession.getUserId()));

        // Needed because the list was changed in place, which the adapter cannot detect on its
        // own.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Sets fonts and fills the footer and project title from the saved session.
     */
    private void getIds() {
        mBinding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        mBinding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        mBinding.llFooter.tvTime.setText(appSession.getLastSync());
        mBinding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        mBinding.tvProjectName.setText(appSession.getProjectTitle());
        mBinding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mBinding.tvProjectName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
    }

    /**
     * Each field is set only when its extra is present, so a missing extra leaves that field null,
     * and a null is then forwarded in the click intent.
     */
    private void getIntentValues() {
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");

        if (getIntent() != null && getIntent().getStringExtra("project_name") != null)
            strProjectName = getIntent().getStringExtra("project_name");

        if (getIntent() != null && getIntent().getStringExtra("project_role_id") != null)
            strProjectRoleId = getIntent().getStringExtra("project_role_id");

        if (getIntent() != null && getIntent().getStringExtra("project_type") != null)
            strProjectType = getIntent().getStringExtra("project_type");

        if (getIntent() != null && getIntent().getStringExtra("is_from") != null)
            isFrom = getIntent().getStringExtra("is_from");
    }

    /**
     * Must run before getDbData, because it creates clusterList and mAdapter; without it,
     * clusterList.size() there would throw a NullPointerException.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvSelectSubjectCollector.setLayoutManager(mLayoutManager);
        clusterList = new ArrayList<>();
        mAdapter = new HHClusterAdapter(mContext, clusterList);
        mBinding.rvSelectSubjectCollector.setAdapter(mAdapter);

        // The touch position indexes clusterList directly, which matches the rows because the
        // adapter draws that same list.
        mBinding.rvSelectSubjectCollector.addOnItemTouchListener(
                new RecyclerItemClickListener(mContext,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                // open the villages of the selected cluster
                                Intent intent = new Intent(mContext, HHVillagesActivity.class);
                                // If HHVillagesActivity is already in the back stack, the
                                // activities above it are cleared instead of a new copy being
                                // stacked.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("project_id", strProjectId);
                                intent.putExtra("project_name", strProjectName);
                                intent.putExtra("project_role_id", strProjectRoleId);
                                intent.putExtra("project_type", strProjectType);
                                intent.putExtra("is_from", isFrom);

                                // The only extra not taken from this activity's own intent, read
                                // from the tapped row.
                                intent.putExtra("cluster_id", clusterList.get(position).getClusterId());
                                startActivity(intent);

                            }
                        }
                )
        );
    }

    // set Header
    private void setHeader() {
        mBinding.llHeader.tvHeader.setText(R.string.select_cluster);
        mBinding.llHeader.ivBack.setVisibility(View.VISIBLE);

        mBinding.llHeader.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the previous one.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every mBinding access below.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_subject_common);

        mContext = this;
        appSession = new AppSession(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        // The order matters: the project id must be read and the list and adapter built before
        // getDbData queries and fills them.
        getIntentValues();
        getIds();
        getRecyclerView();
        setHeader();
        getDbData();
    }
}
