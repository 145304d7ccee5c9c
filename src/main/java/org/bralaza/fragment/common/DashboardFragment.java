/*
 * Hosts the home screen with a status tab and a project tab, and swaps a child fragment into the
 * flChild container to match the tab tapped. On creation it blanks the project, activity and
 * subject ids kept in the session. It then shows the status child: the supervisor project status
 * view when the session role equals AppConstant.SUPERVISOR_ID, ignoring case, and otherwise the
 * pending-data-to-sync view. Tapping a tab recolours both tabs and replaces the child through the
 * child fragment manager.
 */
package org.bralaza.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.fragment.supervisor.SupervisorProjectStatusFragment;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;

public class DashboardFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = DashboardFragment.class.getSimpleName();

    private Activity mContext;
    /**
     * The inflated root is kept so that getIds can look up the tab views after onCreateView
     * inflates it.
     */
    private View view;
    private TextView tvStatus, tvSync, tvProject;
    private AppSession appSession;

    public DashboardFragment() {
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
        view = inflater.inflate(R.layout.fragment_home_collector, container, false);

        appSession = new AppSession(mContext);

        // Each time the dashboard view is created, the selected project, activity and subject in
        // the session are cleared by storing a model with empty ids.
        ActivitySubjectListModel model = new ActivitySubjectListModel();
        model.project_id = "";
        model.activity = "";
        model.study_subject_id = "";
        appSession.setIds(model);

        // getIds must run before setListeners, because the listeners attach to the tab views that
        // getIds finds.
        getIds();
        setListeners();
        FragmentTransaction ft1;
        // The role comparison ignores case. getRoleId is dereferenced directly, so a null role
        // throws NullPointerException here.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID)) {
            ft1 = getChildFragmentManager().beginTransaction();
            SupervisorProjectStatusFragment supervisorProjectStatusFragment = new SupervisorProjectStatusFragment();
            ft1.replace(R.id.flChild, supervisorProjectStatusFragment);
        } else {
            CollectorAssignedProjectTable dbAssignedProject = new CollectorAssignedProjectTable(mContext);
            ft1 = getChildFragmentManager().beginTransaction();
            // The pending view comes from PendingDataToSyncFragment.getInstance, whereas the
            // supervisor view is built with its constructor.
            PendingDataToSyncFragment pendingFragment = PendingDataToSyncFragment.getInstance();
            ft1.replace(R.id.flChild, pendingFragment);
        }
        // One commit covers whichever branch built ft1. Because it replaces rather than adds,
        // flChild holds only the new child.
        ft1.commit();

        return view;
    }

    private void getIds() {
        tvStatus = view.findViewById(R.id.tvStatus);
        tvProject = view.findViewById(R.id.tvProject);

        tvStatus.setTypeface(CommonUtils.setFontText(mContext));
        tvProject.setTypeface(CommonUtils.setFontText(mContext));
    }

    private void setListeners() {
        tvProject.setOnClickListener(this);
        tvStatus.setOnClickListener(this);
    }

    /**
     * Tab clicks keep one colour rule: the selected tab gets redis text on white, and the
     * other gets white text on green.
     */
    @Override
    public void onClick(View view) {
        Fragment fragment = null;
        FragmentTransaction ft = null;
        // Only the two tab ids are handled. Any other view returns before a transaction begins, so
        // ft and fragment are set on every path that reaches the replace below.
        switch (view.getId()) {
            case R.id.tvStatus:
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.redis));
                tvProject.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                tvProject.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
                // The status tab repeats the role choice made in onCreateView, so tapping it shows
                // the same child the dashboard opened with.
                if (appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID)) {
                    ft = getChildFragmentManager().beginTransaction();
                    fragment = new SupervisorProjectStatusFragment();
                } else {
                    ft = getChildFragmentManager().beginTransaction();
                    fragment = PendingDataToSyncFragment.getInstance();
                }
                break;
            case R.id.tvProject:
                tvProject.setTextColor(ContextCompat.getColor(mContext, R.color.redis));
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvProject.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
                ft = getChildFragmentManager().beginTransaction();
                // The project tab shows AssignedProjectFragment for every role.
                fragment = new AssignedProjectFragment();
                break;
            default:
                return;
        }
        // Replacing removes whatever child was in flChild, so tapping the same tab again swaps in
        // a new instance of that child.
        ft.replace(R.id.flChild, fragment);
        ft.commit();
    }
}
