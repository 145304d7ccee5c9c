/*
 * Lists the follow-up forms due for one stakeholder of a project, activity and subject, rebuilding
 * a local table of those forms on each load. getFromDB empties that table and reads generated
 * follow-ups, optionally looking some days ahead. It inserts each pending row through
 * insertFollowFormList, reads the table back into the adapter, and reports the count to a
 * RecordExists listener. Loading runs in onResume and whenever setUserVisibleHint is set true,
 * which onCreateView forces. onActivityResult either finishes the host with a result or
 * regenerates the table and reloads.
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

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.FollowUpFormAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.databinding.FragmentFollowupFormListBinding;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpStackHolderModal;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.RecordExists;

public class FollowupFormListFragment extends Fragment {

    private String strProjectId, strActivityId, strSubjectId, strUID, strStakeHolderId, strFormId,
            strQcType, strTransferOut, strBatchId,strActionType;
    /**
     * Read from the "is_synced" argument and passed to the adapter unchanged.
     */
    private int isOffline;
    private AppSession appSession;
    private String TAG = FollowupFormListFragment.class.getSimpleName();
    private FollowUpFormAdapter mAdapter;
    private List<FollowUpStackHolderModal> arrForm = new ArrayList<>();
    private Context mContext;
    private FragmentFollowupFormListBinding binding;
    /**
     * This field holds the listener passed to newInstance for this instance only, or the host
     * when it implements RecordExists. The listener is not stored in the argument bundle.
     */
    private RecordExists mListener;
    /**
     * Set from the "isQCasDC" argument and defaults to false. isAbove below is set the same way
     * from "is_above".
     */
    private boolean isFormQc;
    private boolean isAbove;

    /**
     * Opened in onAttach. Each access below first reopens it through DbHelper.getInstanceDC when
     * it has been closed.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Rebuilds the form table and then shows it. Several database steps catch and print their own
     * exceptions, so a failed read leaves its list empty and the later steps still run.
     */
    private void getFromDB() {

        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            // The whole stakeholder-form table is emptied first, so every load rebuilds it from
            // the generated follow-ups.
            new FollowUpStackHolderListTable(myDataBase).deleteAllEntries();

        } catch (Exception e) {
            e.printStackTrace();
        }

        List<GenerateFollowUpModel> arrGenerateFollowUp = new ArrayList<>();
        try {

            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            // Reads only follow-ups that match the session user and this fragment's project,
            // activity, subject and stakeholder.
            arrGenerateFollowUp.addAll(new GenerateFollowUpTable(myDataBase).getGenerateFollowUpList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId));

        } catch (Exception e) {
            e.printStackTrace();
        }
        FollowUpConfigurationModel mFollowUPCongigurationModal = new FollowUpConfigurationModel();
        // The look-ahead is considered only when at least one follow-up was found. Its settings
        // come from the configuration of the first row's form_id.
        if (arrGenerateFollowUp.size() > 0) {
            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                mFollowUPCongigurationModal = new FollowUpConfigurationTable(myDataBase).getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, arrGenerateFollowUp.get(0).form_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The look-ahead runs only when the configuration is non-null, nearest_day_calculation
            // is "1" ignoring case, and minimum_days_for_nearest_cal is non-null and non-empty.
            if (mFollowUPCongigurationModal != null && mFollowUPCongigurationModal.nearest_day_calculation != null &&
                    mFollowUPCongigurationModal.nearest_day_calculation.equalsIgnoreCase("1") && mFollowUPCongigurationModal.minimum_days_for_nearest_cal != null && !mFollowUPCongigurationModal.minimum_days_for_nearest_cal.equalsIgnoreCase("")) {

                // This looks ahead from day 1 to day N after today. For example, "3" queries
                // today+1, today+2 and today+3 and appends each follow-up found, when it is this
                // stakeholder's. A non-numeric value throws NumberFormatException out of this method.
                for (int i = 1; i <= Integer.parseInt(mFollowUPCongigurationModal.minimum_days_for_nearest_cal); i++) {
                    // Each date is today's formatted date moved forward by i days through
                    // CommonUtils.getAddDayDate.
                    String nextdate = CommonUtils.getAddDayDate(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())), i);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    GenerateFollowUpModel nearestGenrateFollowUp = new GenerateFollowUpTable(myDataBase).getNearestGenerateFollowUp(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, nextdate);

                    // Objects.equals lets a null stakeholder id match only a null one. Nearest
                    // follow-ups for other stakeholders are not added.
                    if (nearestGenrateFollowUp != null && Objects.equals(strStakeHolderId, nearestGenrateFollowUp.stakeholder_id)) {
                        arrGenerateFollowUp.add(nearestGenrateFollowUp);
                    }
                }

            }
        }

        // A row is inserted only when both status and passed equal "0", ignoring case. Look-ahead
        // rows pass through the same check.
        for (int i = 0; i < arrGenerateFollowUp.size(); i++) {
            if (arrGenerateFollowUp.get(i).status.equalsIgnoreCase("0")) {
                if (arrGenerateFollowUp.get(i).passed.equalsIgnoreCase("0")) {
                    insertFollowFormList(arrGenerateFollowUp.get(i));
                }
            }
        }

        // The displayed list is cleared only now, after the table has been rebuilt.
        arrForm.clear();
        List<FollowUpStackHolderModal> arrStackHolder = new ArrayList<>();

        try {

            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            // The list comes from reading the rebuilt table back, not from arrGenerateFollowUp
            // directly, so what insertFollowFormList deleted and inserted decides the rows shown.
            arrStackHolder.addAll(new FollowUpStackHolderListTable(myDataBase).getAllFormByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        arrForm.addAll(arrStackHolder);

        // Each load builds a new adapter over arrForm with the current arguments and sets it on
        // the recycler.
        mAdapter = new FollowUpFormAdapter((Activity) mContext, arrForm, strStakeHolderId, strQcType, strProjectId, isOffline, isFormQc, strTransferOut,strActionType,strUID,isAbove);
        binding.rvFollowUpForm.setAdapter(mAdapter);
        // The count goes to the listener, when one is set, on every load, including a count of zero.
        if (mListener != null)
            mListener.isExist("FollowUp Forms", arrForm.size());

        // An empty list hides the recycler and shows the no-data text. INVISIBLE keeps the hidden
        // view's space in the layout.
        if (arrForm.size() == 0) {
            binding.rvFollowUpForm.setVisibility(View.INVISIBLE);
            binding.tvNoDataFound.setVisibility(View.VISIBLE);
        } else {
            binding.rvFollowUpForm.setVisibility(View.VISIBLE);
            binding.tvNoDataFound.setVisibility(View.INVISIBLE);
        }
    }

    public FollowupFormListFragment() {
    }

    public static FollowupFormListFragment newInstance(String strProjectId, String strActivityId, String strSubjectId, String strUID, String strStakeHolderID, String strformID, String qcType, String strIsTransfer, String btachId, boolean isAbove,String actionType, boolean isQCasDC, int is_synced, RecordExists mListenr) {
        // The listener is kept only on this instance, so a copy recreated from the bundle falls
        // back to the host in onAttach.
        FollowupFormListFragment fragment = new FollowupFormListFragment();
        fragment.mListener = mListenr;
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate. "btach_id" is used with this spelling
        // in both places.
        args.putString("project_id", strProjectId);
        args.putString("activity_id", strActivityId);
        args.putString("subject_id", strSubjectId);
        args.putString("uid", strUID);
        args.putString("stakeholder_id", strStakeHolderID);
        args.putBoolean("is_above",isAbove);
        args.putString("form_id", strformID);
        args.putString("qc_type", qcType);
        args.putString("transfer_out", strIsTransfer);
        args.putString("btach_id", btachId);
        args.putString("action_type",actionType);
        args.putBoolean("isQCasDC", isQCasDC);
        args.putInt("is_synced", is_synced);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strActivityId = getArguments().getString("activity_id");
            strSubjectId = getArguments().getString("subject_id");
            strUID = getArguments().getString("uid");
            strStakeHolderId = getArguments().getString("stakeholder_id");
            strFormId = getArguments().getString("form_id");
            strQcType = getArguments().getString("qc_type");
            strTransferOut = getArguments().getString("transfer_out");
            strBatchId = getArguments().getString("btach_id");
            strActionType = getArguments().getString("action_type");
            // A missing boolean argument reads as false, and a missing "is_synced" reads as 0.
            isFormQc = getArguments().getBoolean("isQCasDC", false);
            isOffline = getArguments().getInt("is_synced");
            isAbove = getArguments().getBoolean("is_above", false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = (FragmentFollowupFormListBinding) androidx.databinding.DataBindingUtil.inflate(inflater,
                R.layout.fragment_followup_form_list, container, false);

        setUpRecycler();

        // Forcing the hint true runs getFromDB through setUserVisibleHint, which needs the binding
        // set just above. onResume later loads again.
        if (!getUserVisibleHint()) {
            setUserVisibleHint(true);
        }

        return binding.getRoot();
    }

    private void setUpRecycler() {
        // mContext is cast to Activity here and when each adapter is built.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager((Activity) mContext, LinearLayoutManager.VERTICAL, false);
        binding.rvFollowUpForm.setLayoutManager(mLayoutManager);
        mAdapter = new FollowUpFormAdapter((Activity) mContext, arrForm, strStakeHolderId, strQcType, strProjectId, isOffline, isFormQc, strTransferOut,strActionType,strUID,isAbove);
        binding.rvFollowUpForm.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        getFromDB();
    }

    /**
     * Replaces any row for this stakeholder and form with one built from a generated follow-up
     * plus its form configuration. The new row is marked is_transfer "0", is_offline "1" and
     * status "inprogress".
     */
    public void insertFollowFormList(GenerateFollowUpModel object) {
        FollowUpConfigurationModel followUpConfiguration = null;
        try {

            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            followUpConfiguration = new FollowUpConfigurationTable(myDataBase).getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, object.form_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //To remove duplicate follow up form
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        // Deletion is keyed by this fragment's stakeholder id and this follow-up's form_id.
        new FollowUpStackHolderListTable(myDataBase).deleteAllExisingEntries(strStakeHolderId, object.form_id);

        FollowUpStackHolderModal obj = new FollowUpStackHolderModal();
        obj.form_id = object.form_id;
        obj.project_id = strProjectId;
        obj.activity_id = strActivityId;
        obj.subject_id = strSubjectId;
        // The form name and question type come from the configuration for object.form_id, or stay
        // null when that form has no configuration row.
        obj.form_name = followUpConfiguration != null ? followUpConfiguration.form_name : null;
        // The stakeholder id is copied from the follow-up row, while the deletion above used the
        // fragment's own stakeholder id.
        obj.stackholder_id = object.stakeholder_id;
        obj.start_date = object.start_date;
        obj.end_date = object.end_date;
        obj.generate_id = object.generateId;
        obj.count_no = object.count_no;
        obj.user_id = appSession.getUserId();
        // The form start and due dates copy the follow-up's start and end dates, so each matches
        // the start_date and end_date set above.
        obj.form_start_date = object.start_date;
        obj.repeatition_type = "";
        obj.form_due_date = object.end_date;
        obj.form_question_type = followUpConfiguration != null ? followUpConfiguration.form_question_type : null;
        obj.is_transfer = "0";
        obj.is_offline="1";

        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        new FollowUpStackHolderListTable(myDataBase).insertIntoTable(obj, appSession.getUserId(), 1, appSession.getRoleId(),"inprogress"
        );
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint triggers a load. A false hint only updates the base fragment state.
        if (isVisibleToUser) {
            getFromDB();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // A listener passed to newInstance wins. The host is used only when no listener was given
        // and it implements RecordExists.
        if (mListener == null && context instanceof RecordExists)
            mListener = (RecordExists) context;
        appSession = new AppSession(mContext);
        // The handle is opened on attach so that getFromDB, which onCreateView triggers before
        // onResume, finds it non-null.
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A "common_result" of 1 finishes the host, 2 regenerates the
        // forms, and any other value, including the default 0, does nothing.
        if (resultCode == Activity.RESULT_OK) {
            //Get the result code from the intent
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);
            if (intValue == 1) {
                //close to the current activity
                Intent intent = new Intent();
                // Passes result 1 to the host's own caller before finishing the host.
                intent.putExtra("common_result", 1);
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();
            } else if (intValue == 2) {
                //Regenerate the follow up forms
                try {
                    if (myDataBase != null && !myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    // As in getFromDB, the whole table is emptied before regeneration.
                    new FollowUpStackHolderListTable(myDataBase).deleteAllEntries();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                List<GenerateFollowUpModel> arrGenerate = new ArrayList<>();
                try {

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    // This read passes no stakeholder id, whereas the read in getFromDB also
                    // filters by stakeholder.
                    arrGenerate.addAll(new GenerateFollowUpTable(myDataBase).getGenerateFollowUpList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // A row is inserted when its status is "0" and its start date equals today's
                // formatted date. The passed flag is not checked here.
                for (int i = 0; i < arrGenerate.size(); i++) {
                    if (arrGenerate.get(i).status.equalsIgnoreCase("0")) {
                        //Only forms starting today
                        if (arrGenerate.get(i).start_date.equalsIgnoreCase(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))) {
                            insertFollowFormList(arrGenerate.get(i));
                        }
                    }
                }

                // getFromDB itself starts by emptying the table, then rebuilds it from its own
                // stakeholder-filtered read before showing it.
                getFromDB();
            }
        }
    }
}
