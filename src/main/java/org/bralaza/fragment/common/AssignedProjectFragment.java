/*
 * Shows the projects assigned to the logged-in user in a vertical list that is filled from the
 * local database and reloaded by a swipe-to-refresh gesture. onCreateView creates the session,
 * wires the recycler view and adapter, and loads the list once. Both that first load and onRefresh
 * go through getFromDB, which refills the one list the adapter was given. onResume puts the last
 * sync time and the user's first name in the footer.
 */
package org.bralaza.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.AssignedProjectListAdapter;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.databinding.FragmentProjectListBinding;
import org.bralaza.serviceModel.ProjectListModel;

public class AssignedProjectFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static String TAG = AssignedProjectFragment.class.getSimpleName();
    private FragmentProjectListBinding binding;
    /**
     * Holds the host activity, set by either onAttach overload. It is the context for the session,
     * layout manager, adapter and table.
     */
    private Activity mContext;
    private LinearLayoutManager mLayoutManager;
    private AppSession appSession;
    /**
     * The same list instance is handed to the adapter in getRecyclerView and refilled in place by
     * getFromDB, so the field is never reassigned.
     */
    private final List<ProjectListModel> arrAssignedProject = new ArrayList<>();
    private AssignedProjectListAdapter mAdapter;

    public AssignedProjectFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        binding = (FragmentProjectListBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_project_list,
                container, false);

        // The session must exist before getRecyclerView runs, because its first load reads the
        // user id and role id from the session.
        appSession = new AppSession(mContext);

        getRecyclerView();
        binding.slRefresh.setOnRefreshListener(this);

        return binding.getRoot();
    }

    @Override
    public void onRefresh() {
        // The footer time is read again here, as well as in onResume, so a pull to refresh shows
        // the session's current last-sync value.
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        getFromDB();
    }

    @Override
    public void onResume() {
        super.onResume();
        getIds();
    }

    private void getIds() {
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
    }

    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.rvProjectList.setLayoutManager(mLayoutManager);
        mAdapter = new AssignedProjectListAdapter(mContext, arrAssignedProject);
        binding.rvProjectList.setAdapter(mAdapter);

        // The first load runs only after the adapter is attached, so notifyDataSetChanged reaches
        // it.
        getFromDB();
    }

    private void getFromDB() {
        // Clearing first means a query that throws leaves the list empty rather than showing the
        // previous rows.
        arrAssignedProject.clear();
        CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
        try {
            // Rows are filtered by both the session's user id and its role id.
            arrAssignedProject.addAll(collectorAssignedProjectTable.getCollectorProjectList(appSession.getUserId(),
                    appSession.getRoleId()));
            // The refresh spinner is stopped and the adapter notified whether or not the query throws.
            binding.slRefresh.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            binding.slRefresh.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
        }
    }
}
