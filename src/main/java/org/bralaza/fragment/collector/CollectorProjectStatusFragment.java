/*
 * Fragment that lists a collector's project statuses, fetched from the server, cached in a local
 * table and reloaded with per-project pending upload counts. onCreateView wires the recycler view
 * to the adapter, then starts the request. A successful reply replaces the user's rows in the
 * table, and getFromDB rebuilds the list from the table before notifying the adapter. Each resume
 * refreshes the footer with the last sync time and user name, and tapping the sync label copies
 * the database out.
 */
package org.bralaza.fragment.collector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.CollectorProjectStatusAdapter;
import org.bralaza.database.CollectorProjectStatusTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.databinding.FragmentCollectorSelectProjectBinding;
import org.bralaza.requestModel.ProjectStatusListRequest;
import org.bralaza.serviceModel.ProjectStatusListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

public class CollectorProjectStatusFragment extends Fragment {

    private FragmentCollectorSelectProjectBinding binding;
    private Activity mContext;
    private AppSession appSession;
    private static String TAG = CollectorProjectStatusFragment.class.getSimpleName();
    /**
     * List handed to the adapter at creation; later code clears and refills this same list and
     * calls notifyDataSetChanged rather than building a new adapter.
     */
    private List<ProjectStatusListModel> arrAssignedProjectStatus= new ArrayList<>();
    private CollectorProjectStatusAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext=activity;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            this.mContext=(Activity) context;
        }
    }

    public void getInstance(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         binding = DataBindingUtil.inflate(inflater, R.layout.fragment_collector_select_project, container, false);
         // mContext is set by onAttach, which the fragment lifecycle runs before onCreateView.
         appSession = new AppSession(mContext);
         // The adapter must exist before the request starts, because the response callbacks notify
         // mAdapter.
         getRecyclerView();
         assignedProjectService();
         return binding.getRoot();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the footer shows the current last-sync time rather than the
        // value at creation.
        findId();
    }
    private void findId(){
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in)+" "+appSession.getFirstName());

        binding.llFooter.tvLastSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbHelper dbHelper = new DbHelper(mContext);
                try {
                    // A failed copy is only printed; the toast is shown only after a successful copy.
                    dbHelper.copyDataBaseOut();
                    Toast.makeText(mContext, "Backup resotred", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //*******************************RECYCLER VIEW***************************************************************
    private void getRecyclerView() {
        binding.rvCollectorSelectProject.setLayoutManager(new LinearLayoutManager(mContext));
         mAdapter = new CollectorProjectStatusAdapter(mContext, arrAssignedProjectStatus);
        binding.rvCollectorSelectProject.setAdapter(mAdapter);

    }
    //*******************************RECYCLER VIEW***************************************************************

    //******************************GET PROJECT THROW WEBSERVICE ************************************
    private void assignedProjectService() {
        // Local dialog captured by both callbacks; each dismisses it only if it is still showing.
        ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        ProjectStatusListRequest request = new ProjectStatusListRequest();
        request.user_id = appSession.getUserId();
        request.rid = appSession.getRoleId();
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiGetProjectStatusList(request);
        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJson(request));
        // Asynchronous; Retrofit on Android delivers these callbacks on the main thread, so views
        // and the adapter can be touched directly.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Cleared before the body is checked, so repeated responses do not stack rows.
                arrAssignedProjectStatus.clear();
                System.out.println("API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    // The code is compared as text, case-insensitively; a null or non-200 code
                    // falls to the message branch, and if that message is null nothing is shown.
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        if (response.body().projectListStatus != null && response.body().projectListStatus.size() > 0) {
                            arrAssignedProjectStatus.addAll(response.body().projectListStatus);
                            try {
                                CollectorProjectStatusTable collectorProjectStatusTable = new CollectorProjectStatusTable(mContext);
                                // Delete then insert, so the table holds only the latest list for
                                // this user; getFromDB then shows what the table returns.
                                collectorProjectStatusTable.deleteItems(appSession.getUserId());
                                collectorProjectStatusTable.insertToTable(arrAssignedProjectStatus, appSession.getUserId());
                                getFromDB();
                            } catch (Exception e) {
                                // If the table work throws, the adapter is notified with whatever
                                // the list holds at that point, which is the server rows unless
                                // getFromDB had already begun.
                                mAdapter.notifyDataSetChanged();
                                e.printStackTrace();
                            }
                        }
                    } else if (response.body().responseMessage != null) {
                        CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
                    }
                } else {
                    CommonUtils.setSnackbar(binding.llMainView, getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A network failure only dismisses the dialog and logs; the list and screen are
                // left as they were.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                System.out.println("API Data Error : " + t.getMessage());
            }
        });


    }

    //*************GETTING FROM DB*************************************
    private void getFromDB() {
        CollectorProjectStatusTable projectStatusTable=new CollectorProjectStatusTable(mContext);
        // Rebuilt from the table so the display matches the stored rows for this user.
        arrAssignedProjectStatus.clear();
        arrAssignedProjectStatus.addAll(projectStatusTable.getCollectorProjectList(appSession.getUserId()));
        if(arrAssignedProjectStatus.size()>0){
            for(int i=0;i<arrAssignedProjectStatus.size();i++){
                // A new table helper per project; each count is looked up with user id, role id,
                // project id and the constant 1.
                PendingStakeHolderListTable pendingStakeHolderListList= new PendingStakeHolderListTable(mContext);
                int count=0;
                try{
                    count = pendingStakeHolderListList.getCount(appSession.getUserId(),appSession.getRoleId(),arrAssignedProjectStatus.get(i).project_id,1);
                    // Stored as text for the adapter, for example a count of 3 becomes "3".
                    arrAssignedProjectStatus.get(i).pending_stakeholder_for_upload =String.valueOf(count);
                    // If pending_stakeholders is not a number, parseInt throws after the
                    // upload count above has already been set.
                    int pending=Integer.parseInt(arrAssignedProjectStatus.get(i).pending_stakeholders);
                }catch (Exception e){
                    // An exception skips only the rest of that project's steps; the loop continues
                    // with the next project.
                    e.printStackTrace();
                }
            }
        }

        try{
            // Notified once after all counts are set, not per row.
            mAdapter.notifyDataSetChanged();
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
