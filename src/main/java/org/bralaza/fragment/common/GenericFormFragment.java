/*
 * Shows, in a vertical list, the forms one stakeholder must fill for a project, activity and
 * subject, read from the local SQLite database each time the fragment resumes. newInstance puts
 * the values into the arguments, onCreate copies them into fields, and onAttach opens the session
 * and database. onCreateView then sets up the household and refusal buttons and an adapter that
 * shares the arrForm list, which getFromDB refills in place. When the stakeholder has no rows yet,
 * template rows are copied for it first, and once every form is completed or skipped,
 * setCompletedStatus moves the stakeholder into the completed tables. Each button opens a
 * confirmation screen whose OK result can close the host activity.
 */
package org.bralaza.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.AlertOkCancelActivity;
import org.bralaza.adapter.common.FormAdapter;
import org.bralaza.database.ClusterStackCountTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.PendingQCTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.FragmentGenericFormBinding;
import org.bralaza.model.ClusterStackCountModel;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.RecordExists;

/**
 * Generic Form Fragment for fetching generic form details.
 */
public class GenericFormFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag used in onActivityResult.
     */
    private static final String TAG = GenericFormFragment.class.getSimpleName();
    /**
     * The same list instance is handed to FormAdapter in setRecycler, so getFromDB clears and
     * refills it rather than assigning a new list; a new list would leave the adapter showing the
     * old one.
     */
    private List<FormListModel> arrForm = new ArrayList<>();
    private AppSession appSession;
    private FormAdapter mAdapter;
    /**
     * Writable handle opened in onAttach; getFromDB and the QC branch of setCompletedStatus reopen
     * it when it is found closed.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Reused by both button clicks in onClick.
     */
    private Intent intent;
    private Context mContext;
    private FragmentGenericFormBinding binding;
    /**
     * Filled from the arguments in onCreate; the "" defaults of strTransferOut and qcType only
     * remain when the fragment has no arguments.
     */
    private String strProjectId, strActivityId, strSubjectId,
            strStakeHolderId, strFormId, strUID, strTransferOut = "",
            strHouseHoldStatus, strRefusalStatus, qcType = "";
    /**
     * Holds the "is_synced" argument and is passed on to the adapter and to the confirmation
     * screen.
     */
    private int isOffline = 0;
    //this flag is used to check, form is active for QC or not
    private boolean isFromQC;

    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * RecordExists. It is not stored in the arguments bundle.
     */
    private RecordExists mListener;
    private List<String> skipFormIds;

    /**
     * The flag isFromQCasDC is stored under "isQCasDC" and is read both into isFromQC and directly
     * by setIds and setCompletedStatus; isOffline_ is stored under "is_synced".
     */
    public static GenericFormFragment newInstance(String projId, String activityId, String subjectId, String stakeHolderId,
                                                  String formId, String uid, String qcType, String transferOut,
                                                  String householdStatus, String refusalStatus, boolean isFromQCasDC, int isOffline_, RecordExists fragListener) {
        GenericFormFragment fragment = new GenericFormFragment();
        // Set before attach, so onAttach keeps this listener, since it only fills a null one from
        // the host.
        fragment.mListener = fragListener;
        Bundle args = new Bundle();

        args.putString("project_id", projId);
        args.putString("activity_id", activityId);
        args.putString("subject_id", subjectId);
        args.putString("stakeholder_id", stakeHolderId);
        args.putString("form_id", formId);
        args.putString("uid", uid);
        args.putString("qc_type", qcType);
        args.putString("transfer_out", transferOut);
        args.putString("household_status", householdStatus);
        args.putString("refusal_status", refusalStatus);
        args.putBoolean("isQCasDC", isFromQCasDC);
        args.putInt("is_synced", isOffline_);

        // The keys put here must match the ones onCreate reads back.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreate has already run, so the status and id fields that setIds and setRecycler read
        // are set.
        binding = (FragmentGenericFormBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_generic_form,
                container, false);

        setIds();
        // The adapter is built over the still empty arrForm; rows appear only after onResume calls
        // getFromDB.
        setRecycler();
        return binding.getRoot();
    }

    private void setRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        binding.rvGenericForm.setLayoutManager(linearLayoutManager);
        //Set Adapter
        mAdapter = new FormAdapter(getActivity(), arrForm, strStakeHolderId,
                qcType, strProjectId, isOffline, isFromQC, strTransferOut, strUID);
        // From here on, any change to arrForm needs notifyDataSetChanged on mAdapter to show up.
        binding.rvGenericForm.setAdapter(mAdapter);
    }

    /**
     * The first if/else is overridden by the two checks after it, which decide the final
     * visibility. Example: isQCasDC false, household status "0", refusal status "1" gives a hidden
     * household button and a visible refusal button that is widened to fill the row.
     */
    private void setIds() {
        binding.tvHousehold.setOnClickListener(this);
        binding.tvRefused.setOnClickListener(this);

        //If QC as DC, block for all forms
        boolean isQCasDC = getArguments().getBoolean("isQCasDC", false);
        // The status checks below keep both buttons hidden in that case.
        if (isQCasDC == true) {
            binding.tvHousehold.setVisibility(View.GONE);
            binding.tvRefused.setVisibility(View.GONE);
        } else {
            binding.tvHousehold.setVisibility(View.VISIBLE);
            binding.tvRefused.setVisibility(View.VISIBLE);
        }

        //QC as DC or household status "0" hides the household lock button
        if (isQCasDC || strHouseHoldStatus != null && strHouseHoldStatus.equalsIgnoreCase("0"))
            binding.tvHousehold.setVisibility(View.GONE);
        else
            binding.tvHousehold.setVisibility(View.VISIBLE);

        //QC as DC or refusal status "0" hides the refusal button
        if (isQCasDC || strRefusalStatus != null && strRefusalStatus.equalsIgnoreCase("0"))
            binding.tvRefused.setVisibility(View.GONE);
        else {
            // When the household button is gone, the refusal button gets MATCH_PARENT width with
            // 100 pixel side margins so it stands alone across the row; these LinearLayout params
            // presume a LinearLayout parent.
            if (binding.tvHousehold.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(100, 0, 100, 0);
                binding.tvRefused.setLayoutParams(layoutParams);
            }
            binding.tvRefused.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every id field stays null, which makes onClick return early.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strActivityId = getArguments().getString("activity_id");
            strSubjectId = getArguments().getString("subject_id");
            strStakeHolderId = getArguments().getString("stakeholder_id");
            strFormId = getArguments().getString("form_id");
            strUID = getArguments().getString("uid");
            qcType = getArguments().getString("qc_type");
            strTransferOut = getArguments().getString("transfer_out");
            strHouseHoldStatus = getArguments().getString("household_status");
            strRefusalStatus = getArguments().getString("refusal_status");
            // Read without a default, so a missing key gives false.
            isFromQC = getArguments().getBoolean("isQCasDC");
            isOffline = getArguments().getInt("is_synced");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the database helpers and for the Activity casts in onActivityResult.
        this.mContext = context;
        if (mListener == null && context instanceof RecordExists)
            mListener = (RecordExists) context;
        appSession = new AppSession(mContext);
        // Opening here makes the database ready before onCreateView and onResume use it.
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public void onResume() {
        // Reloading on every resume lets the list show forms finished in screens opened from it.
        super.onResume();
        //Fetch Content from DB
        getFromDB();
    }

    /**
     * Fetching form list from DB
     */
    private void getFromDB() {
        // Without this clear, each resume would append a second copy of every form.
        arrForm.clear();
        boolean showCompleteBtn = false;
        try {
            //This list is only used to copy data in case no data is available
            List<FormListModel> arrData = new ArrayList<>();
            // The handle from onAttach may have been closed since, so it is reopened before
            // reading.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            //Fetch form list in case of availability
            arrForm.addAll(new StakeHolderFormListTable(myDataBase).getFormList(appSession.getUserId(), strProjectId,
                    strActivityId, strSubjectId, strStakeHolderId, appSession.getRoleId()));

            //If no data is available, copy the template records (stakeholder id "-1") for this stakeholder
            if (arrForm.size() == 0) {
                // Rows stored under stakeholder id "-1" serve as a template: they are read,
                // inserted again under strStakeHolderId, then read back, so a stakeholder with no
                // rows gets its own copy on first visit. If the template is empty too, arrForm
                // stays empty and the host activity is finished below.
                arrData.addAll(new StakeHolderFormListTable(myDataBase).getFormList(appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, "-1", appSession.getRoleId()));

                //Save data to DB
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new StakeHolderFormListTable(myDataBase).insertToTable(arrData, appSession.getUserId(), strStakeHolderId, 1, appSession.getRoleId(), 0);
                //Re-fetch data
                arrForm.addAll(new StakeHolderFormListTable(myDataBase).getFormList(appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, strStakeHolderId, appSession.getRoleId()));
            }
            //Notify the data set changed to recycler view
            mAdapter.notifyDataSetChanged();
            //Check, this form is completed or not
            if (arrForm.size() > 0) {
                //Move Contact Us Form on top
                FormListModel cloneContactModel = null;
                // Only the first form whose type matches "Contact Us Form", ignoring case, is
                // moved to index 0; the rest keep their order.
                for (FormListModel formListModel : arrForm) {
                    if (formListModel.formDetail.form_type.equalsIgnoreCase("Contact Us Form")) {
                        cloneContactModel = formListModel;
                        break;
                    }
                }
                if (cloneContactModel != null) {
                    arrForm.remove(cloneContactModel);
                    arrForm.add(0, cloneContactModel);
                }
                //Check whether form completed or not. --Check into arrForm--
                for (int i = 0; i < arrForm.size(); i++) {
                    //If atleast 1 form is neither completed nor skipped, it doesn't go to complete mode
                    if ((!arrForm.get(i).status.equalsIgnoreCase("completed")) && (arrForm.get(i).skipForm != 1)) {
                        // The flag ends true only when every form is "completed", ignoring case,
                        // or has skipForm 1. Example: completed, pending with skipForm 1,
                        // completed gives true; any pending form with skipForm 0 gives false and
                        // stops the loop.
                        showCompleteBtn = false;
                        break;
                    } else
                        showCompleteBtn = true;
                }
            } else {
                //If no data is available, then close the activity
                getActivity().finish();
            }

            // This runs on every resume where all forms are done, not just the first time.
            if (showCompleteBtn)
                setCompletedStatus();

            //Check the table status
            if (mListener != null)
                mListener.isExist("Generic Forms", arrForm.size());

            // Even when the activity is finishing for lack of forms, the empty state is still
            // shown here.
            if (arrForm.size() == 0) {
                binding.rvGenericForm.setVisibility(View.INVISIBLE);
                binding.tvNoDataFound.setVisibility(View.VISIBLE);
            } else {
                binding.rvGenericForm.setVisibility(View.VISIBLE);
                binding.tvNoDataFound.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // An exception skips every later step, including the listener report and the
            // visibility update.
            e.printStackTrace();
        }


    }

    /**
     * Moves this stakeholder from the pending lists to the completed ones. Each step has its own
     * try, so one failing step does not stop the rest, except a failed completed-table insert,
     * which stops here and keeps the pending rows.
     */
    private void setCompletedStatus() {
        //In case of QC as DC
        boolean isQCasDC = getArguments().getBoolean("isQCasDC", false);
        // For QC as DC with refusal status "1", the stakeholder is marked in the pending QC table,
        // its batch is looked up, and every stakeholder the batch lists under "refusal" gets its
        // assigned status updated.
        if (isQCasDC == true) {
            if (strRefusalStatus != null && strRefusalStatus.equalsIgnoreCase("1")) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    //Update the status of this stakeholder in pending qc table
                    new PendingQCTable(myDataBase).updateStatus(appSession.getUserId(), strStakeHolderId, appSession.getRoleId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Find the qc batch of this stakeholder
                String batchId = "";
                // If the lookup throws, batchId stays "", and an empty or null id skips the batch
                // update.
                try {
                    batchId = new PendingQCTable(mContext).getBatchIdByStakeHolder(appSession.getUserId(), strProjectId,
                            strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (batchId != null && !batchId.equalsIgnoreCase("")) {
                    List<String> stakeHolderIds = new ArrayList<>();
                    try {
                        stakeHolderIds.addAll(new PendingQCTable(mContext).
                                getQCStakeHoldersByBatchId(appSession.getUserId(), strProjectId,
                                        strActivityId, strSubjectId, appSession.getRoleId(), batchId, "refusal")); //"refusal" is passing in place of QCtype
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Update the assigned status of all stakeholders in this batch
                    if (stakeHolderIds.size() > 0) {
                        // This loop variable hides the field strStakeHolderId, so inside the loop
                        // it names each stakeholder of the batch in turn.
                        for (String strStakeHolderId : stakeHolderIds) {
                            try {
                                new PendingQCTable(mContext).updateAssignedStatus(appSession.getUserId(), strStakeHolderId,
                                        appSession.getRoleId(), batchId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        //When all forms of this stakeholder is completed
        ArrayList<StakeHolderListModel> arrData = new ArrayList<>();
        // The pending cluster counts are collected before the insert so that they can be switched
        // to completed after it succeeds.
        List<ClusterStackCountModel> arrClusterStakeCount = new ArrayList<>();
        try {
            // When no pending detail is found, arrData is empty, both loops do nothing and an
            // empty list is passed to the completed insert.
            arrData.addAll(new PendingStakeHolderListTable(mContext).getStakeholderDetail(appSession.getUserId(), strProjectId,
                    strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Fetch pending cluster stake counts
        for (int i = 0; i < arrData.size(); i++) {
            try {
                arrClusterStakeCount.addAll(new ClusterStackCountTable(mContext).
                        getStakeClusterCount(appSession.getUserId(), arrData.get(i).stackholder_id, "pending"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //Insert data to completed table
        try {
            new CompletedStakeholderListTable(mContext).insertToTable(arrData, appSession.getUserId(), strProjectId,
                    strActivityId, strSubjectId, 1, appSession.getRoleId(), "");
        } catch (Exception e) {
            e.printStackTrace();
            // Because the pending rows stay, a later resume that again finds every form done runs
            // the whole move once more.
            return;
        }
        //Update stackholder count table
        for (int i = 0; i < arrClusterStakeCount.size(); i++) {
            try {
                // Each count row that was read as "pending" is set to "completed".
                new ClusterStackCountTable(mContext).updateColumn(appSession.getUserId(), arrClusterStakeCount.get(i).clusterId,
                        arrClusterStakeCount.get(i).stackHolderId, "completed");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //Delete this stackholder from pending stackholder list
        for (int i = 0; i < arrData.size(); i++) {
            try {
                // Rows are removed by each fetched stackholder_id, scoped by user, project,
                // activity, subject and role.
                new PendingStakeHolderListTable(mContext).deleteItemStackHolderId(appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, appSession.getRoleId(), arrData.get(i).stackholder_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //Update this stakeholder column to completed column value 1
        try {
            // This update is keyed only by user, role and strStakeHolderId, not by project,
            // activity or subject.
            new PendingStakeHolderListTable(mContext).updateColumn(appSession.getUserId(), appSession.getRoleId(), strStakeHolderId, 1, "is_completed");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result carrying common_result 1 closes the
        // screen.
        if (resultCode == Activity.RESULT_OK) {
            // A missing extra reads as 0, which does nothing.
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);
            if (intValue == 1) {
                //Pass the result on and close the screen
                Intent intent = new Intent();
                // Passing 1 upward lets the caller of the host activity react the same way.
                intent.putExtra("common_result", 1);
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvHousehold:
                // Nothing opens unless all four ids are set.
                if (strStakeHolderId == null || strProjectId == null || strActivityId == null || strSubjectId == null)
                    return;
                intent = new Intent(mContext, AlertOkCancelActivity.class);
                intent.putExtra("alertType", "household_lock");
                intent.putExtra("stakeholder_id", strStakeHolderId);
                intent.putExtra("uid", strUID);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("form_id", strFormId);
                intent.putExtra("is_synced", isOffline);
                // Both buttons use request code 6, and onActivityResult treats their results
                // alike.
                startActivityForResult(intent, 6);
                break;
            case R.id.tvRefused:
                if (strStakeHolderId == null || strProjectId == null || strActivityId == null || strSubjectId == null)
                    return;
                intent = new Intent(mContext, AlertOkCancelActivity.class);
                // Only the alertType differs between the two cases.
                intent.putExtra("alertType", "refusal");
                intent.putExtra("stakeholder_id", strStakeHolderId);
                intent.putExtra("uid", strUID);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("form_id", strFormId);
                intent.putExtra("is_synced", isOffline);

                startActivityForResult(intent, 6);
                break;
        }
    }


}
