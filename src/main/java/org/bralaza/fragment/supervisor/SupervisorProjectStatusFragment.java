/*
 * Shows a supervisor three lists of project status (QC, DC and approval requests), each item with
 * a count of forms waiting for upload. onCreateView builds one adapter per list, then, when
 * online, posts the role and user id to the server. A 200 reply replaces each non-empty category
 * in SupervisorProjectStatusTable, and getFromDB then reloads all three lists from that table;
 * offline, getFromDB reads the last stored copy directly. getFromDB fills each item's pending
 * count from a separate local table per category and notifies that list's adapter.
 */
package org.bralaza.fragment.supervisor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.supervisor.SupervisorSelectProjectAdapter;
import org.bralaza.database.ApprovedStakeHolderTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.SupervisorProjectStatusTable;
import org.bralaza.database.SyncStudyFormTable;
import org.bralaza.requestModel.SupervisorProjectStatusRequest;
import org.bralaza.serviceModel.SupervisorStatusModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

public class SupervisorProjectStatusFragment extends Fragment {

    /**
     * Used as the log tag and as the prefix of the printed response body.
     */
    private static String TAG = SupervisorProjectStatusFragment.class.getSimpleName();

    private View view;
    /**
     * Set by whichever onAttach overload the platform calls; onCreateView and the network callback
     * use it for the session, adapters, dialog and database tables.
     */
    private Activity mContext;

    private LinearLayout llMainView;

    private AppSession appSession;


    private RecyclerView rvQC, rvDC, rvApprovalRequest;
    private SupervisorSelectProjectAdapter supervisorSelectProjectAdapterQC, supervisorSelectProjectAdapterDC, supervisorSelectProjectAdapterApproval;


    /**
     * Passed as the adapter's type argument, one value per list: 0 for QC, 1 for DC, 2 for
     * approval requests.
     */
    private int TYPE_ITEM1 = 0;
    private int TYPE_ITEM2 = 1;
    private int TYPE_ITEM3 = 2;

    /**
     * These list objects are shared with the adapters, so they are cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<SupervisorStatusModel> arlQCList, arlDCList, arlApprovalRequestList;

    private TextView tvTime, tvLogin, tvLastSync;


    @Override
    public void onAttach(Activity activity) {
        // Older platform versions call this overload; the Context overload below sets the same
        // field when the context is an Activity.
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_supervisor_select_project,
                container, false);
        appSession = new AppSession(mContext);
        // The lists must exist before getRecyclerView so each adapter receives the very list
        // object that getFromDB later refills; assigning a new list afterwards would leave its
        // adapter showing the old one.
        arlApprovalRequestList = new ArrayList<>();
        arlDCList = new ArrayList<>();
        arlQCList = new ArrayList<>();

        // findId must run first, because getRecyclerView dereferences the views it looks up.
        findId();
        getRecyclerView();

        // Offline, only the stored rows are shown and no progress dialog appears; online, the
        // display waits for the server reply.
        if (CommonUtils.isOnline(mContext)) {
            getSupervisorProjectStatusAPI();
        } else {
            getFromDB();
        }
        return view;
    }

    private void findId() {
        rvQC = view.findViewById(R.id.rv_statusQC);
        rvDC = view.findViewById(R.id.rv_second);
        rvApprovalRequest = view.findViewById(R.id.rv_third);
        llMainView = view.findViewById(R.id.llMainView);
    }

    private void getRecyclerView() {
        rvQC.setLayoutManager(new LinearLayoutManager(mContext));
        supervisorSelectProjectAdapterQC = new SupervisorSelectProjectAdapter(mContext, TYPE_ITEM1, arlQCList);
        rvQC.setAdapter(supervisorSelectProjectAdapterQC);

        rvDC.setLayoutManager(new LinearLayoutManager(mContext));
        supervisorSelectProjectAdapterDC = new SupervisorSelectProjectAdapter(mContext, TYPE_ITEM2, arlDCList);
        rvDC.setAdapter(supervisorSelectProjectAdapterDC);

        rvApprovalRequest.setLayoutManager(new LinearLayoutManager(mContext));
        supervisorSelectProjectAdapterApproval = new SupervisorSelectProjectAdapter(mContext, TYPE_ITEM3, arlApprovalRequestList);
        rvApprovalRequest.setAdapter(supervisorSelectProjectAdapterApproval);

        tvTime = view.findViewById(R.id.tvTime);
        tvLastSync = view.findViewById(R.id.tvLastSync);
        tvLogin = view.findViewById(R.id.tvLogin);
        // Shows the last sync text kept in the session; the login line is the logged_in string, a
        // space, then the first name.
        tvTime.setText(appSession.getLastSync());
        tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());

        // The backup toast shows only after the copy succeeded; a failed copy is only printed.
        tvLastSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbHelper dbHelper = new DbHelper(mContext);
                try {
                    dbHelper.copyDataBaseOut();
                    Toast.makeText(mContext, R.string.backup_restored, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Each category follows the same steps: clear the list, reload it from
     * SupervisorProjectStatusTable by user id and category key, set each item's pending count,
     * then notify its adapter. Each category has its own try, so a failure while loading one still
     * lets the other two load.
     */
    private void getFromDB() {
        SupervisorProjectStatusTable supervisorProjectStatusTable = new SupervisorProjectStatusTable(mContext);
        // QC fetch
        try {
            arlQCList.clear();
            arlQCList.addAll(supervisorProjectStatusTable.getSupervisorProjectList(appSession.getUserId(), "QC"));
            if (arlQCList.size() > 0) {
                for (int i = 0; i < arlQCList.size(); i++) {
                    // A failed count lookup leaves 0, so the item still shows; with three projects
                    // whose counts are 3, a throw and 5, the field reads "3", "0" and "5".
                    int count = 0;
                    try {
                        // QC counts come from SyncStudyFormTable, DC counts from
                        // PendingStakeHolderListTable, and approval counts from
                        // ApprovedStakeHolderTable, which takes no trailing 1 argument.
                        count = new SyncStudyFormTable(mContext).getCount(appSession.getUserId(), appSession.getRoleId(), arlQCList.get(i).project_id, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    arlQCList.get(i).pending_forms_for_upload = String.valueOf(count);
                }
            }
            supervisorSelectProjectAdapterQC.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // DC fetch
        try {
            arlDCList.clear();
            arlDCList.addAll(supervisorProjectStatusTable.getSupervisorProjectList(appSession.getUserId(), "DC"));
            if (arlDCList.size() > 0) {
                for (int i = 0; i < arlDCList.size(); i++) {
                    int count = 0;
                    try {
                        count = new PendingStakeHolderListTable(mContext).getCount(appSession.getUserId(), appSession.getRoleId(), arlDCList.get(i).project_id, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    arlDCList.get(i).pending_forms_for_upload = String.valueOf(count);
                }
            }
            supervisorSelectProjectAdapterDC.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // APPROVAL fetch
        try {
            arlApprovalRequestList.clear();
            arlApprovalRequestList.addAll(supervisorProjectStatusTable.getSupervisorProjectList(appSession.getUserId(), "APPROVAL"));
            if (arlApprovalRequestList.size() > 0) {
                for (int i = 0; i < arlApprovalRequestList.size(); i++) {
                    int count = 0;
                    try {
                        count = new ApprovedStakeHolderTable(mContext).getCount(appSession.getUserId(), appSession.getRoleId(), arlApprovalRequestList.get(i).project_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    arlApprovalRequestList.get(i).pending_forms_for_upload = String.valueOf(count);
                }
            }
            supervisorSelectProjectAdapterApproval.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSupervisorProjectStatusAPI() {
        // Modal dialog stays up until one of the two callbacks dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));

        Log.e(TAG, "Device Token : " + CommonUtils.getPreferencesString(mContext, "deviceID"));

        final SupervisorProjectStatusRequest requestModel = new SupervisorProjectStatusRequest();
        requestModel.rid = appSession.getRoleId();
        requestModel.user_id = appSession.getUserId();


        Call<ApiResponse> pendingStakeHolderListModelCall = ApiExecutor.getApiService(mContext).setSupervisorProjectStatus(requestModel);
        System.out.println("API url ---" + pendingStakeHolderListModelCall.request().url());
        System.out.println("API request  ---" + new Gson().toJson(requestModel));
        // Runs asynchronously; Retrofit on Android delivers both callbacks on the main thread, so
        // the lists and adapters are touched from one thread.
        pendingStakeHolderListModelCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                // The dialog is dismissed before the isAdded check so it closes even when the
                // fragment has already been detached.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // Once detached, getString would throw IllegalStateException and the views may be
                // gone, so nothing else is done.
                if (!isAdded()) {
                    return;
                }
                System.out.println(TAG + "API Data" + new Gson().toJson(response.body()));
                if (response.body() != null) {
                    // responseCode is a string and is matched to "200" ignoring case; any other
                    // code goes to the message branch.
                    if (response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {

                        // A null or empty category skips both the delete and the insert, so that
                        // category's previously stored rows stay and getFromDB shows them.
                        if (response.body().status_for_data_collection != null && response.body().status_for_data_collection.size() > 0) {
                            // The lists are still empty on this first load, so appending and then
                            // writing the whole list stores exactly the server's rows; deleting
                            // this user's DC rows first makes the insert a replacement rather than
                            // an addition.
                            arlDCList.addAll(response.body().status_for_data_collection);
                            SupervisorProjectStatusTable supervisorProjectStatusTable = new SupervisorProjectStatusTable(mContext);
                            try {
                                supervisorProjectStatusTable.deleteItems(appSession.getUserId(), "DC");
                                supervisorProjectStatusTable.insertToTable(arlDCList, appSession.getUserId(), "DC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (response.body().status_for_qc != null && response.body().status_for_qc.size() > 0) {
                            arlQCList.addAll(response.body().status_for_qc);
                            SupervisorProjectStatusTable supervisorProjectStatusTable = new SupervisorProjectStatusTable(mContext);
                            try {
                                supervisorProjectStatusTable.deleteItems(appSession.getUserId(), "QC");
                                supervisorProjectStatusTable.insertToTable(arlQCList, appSession.getUserId(), "QC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (response.body().status_for_approval != null && response.body().status_for_approval.size() > 0) {
                            arlApprovalRequestList.addAll(response.body().status_for_approval);
                            SupervisorProjectStatusTable supervisorProjectStatusTable = new SupervisorProjectStatusTable(mContext);
                            try {
                                supervisorProjectStatusTable.deleteItems(appSession.getUserId(), "APPROVAL");
                                supervisorProjectStatusTable.insertToTable(arlApprovalRequestList, appSession.getUserId(), "APPROVAL");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reloading from the table clears the lists and computes the pending
                        // counts the same way as the offline path.
                        getFromDB();
                    } else {
                        // A non-200 reply with no message shows nothing to the user.
                        if (response.body().responseMessage == null) {
                            return;
                        }
                        CommonUtils.setSnackbar(llMainView, response.body().responseMessage);
                    }
                } else {
                    // A reply with no body counts as the server not responding.
                    CommonUtils.setSnackbar(llMainView, getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Failure only closes the dialog and prints the message; the lists stay empty and
                // getFromDB is not called.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

}
