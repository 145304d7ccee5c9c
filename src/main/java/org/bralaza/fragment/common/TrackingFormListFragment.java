/*
 * Shows the tracking forms for one stakeholder within a project, activity and subject, and
 * rebuilds them on every resume. Each refresh first copies the active generated-tracking rows
 * whose view status is "1" into the tracking stakeholder table. It then reads that table back into
 * arrForm, the list the RecyclerView adapter was built on in onCreateView. The resulting count is
 * reported to a RecordExists listener and decides whether the list or a no-data label is visible.
 * onAttach must run before onResume because it supplies the context, session and database handle
 * that getData uses.
 */
package org.bralaza.fragment.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.TrackingFormAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.databinding.FragmentTrackingFormListBinding;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.model.TrackingStakeHolderModel;
import org.bralaza.utils.RecordExists;

public class TrackingFormListFragment extends Fragment {

    private FragmentTrackingFormListBinding binding;

    /**
     * Filled from the arguments in onCreate. Several are handed straight to the adapter in
     * setUpRecycler, which is safe because the fragment lifecycle runs onCreate before
     * onCreateView.
     */
    private String strProjectId, strSubjectId, strActivityId, strStakeHolderId, strFormId, strQcType, strUID, strTransferOut,
            strBatchId, strActionType;
    private boolean isAbove;
    /**
     * Created once in the constructor and never reassigned. The adapter is given this list object,
     * and getData clears and refills it in place before calling notifyDataSetChanged.
     */
    private List<TrackingStakeHolderModel> arrForm;
    private Context mContext;
    private TrackingFormAdapter mAdapter;
    /**
     * Held per instance and set by newInstance, or taken from the host when it implements
     * RecordExists. It is not in the Bundle, so it is not restored with the arguments.
     */
    private RecordExists mListener;
    private SQLiteDatabase myDataBase;
    /**
     * Comes from the isQCasDC argument and defaults to false when that argument is absent.
     */
    private boolean isFormQc;
    /**
     * Holds the is_synced argument. getInt returns 0 when the key is missing, and the value is
     * only passed on to the adapter.
     */
    private int isOffline;

    private String TAG = TrackingFormListFragment.class.getSimpleName();
    private AppSession appSession;

    public TrackingFormListFragment() {
        this.arrForm = new ArrayList<>();
    }

    /**
     * Packs every value except the listener into the arguments under fixed keys that onCreate
     * reads back. The batch id is stored under "btach_id", and both sides must use the same
     * spelling or getString returns null.
     */
    public static TrackingFormListFragment newInstance(String projectId, String activityId, String subjectId,
                                                       String uid, String stakeholderId, String formId,
                                                       String qc_type, String tranferOut, String batchId, boolean isAbove, String actionType,
                                                       boolean isQCasDC, int isSynced, RecordExists listener) {

        TrackingFormListFragment fragment = new TrackingFormListFragment();
        fragment.mListener = listener;
        Bundle args = new Bundle();
        args.putString("project_id", projectId);
        args.putString("activity_id", activityId);
        args.putString("subject_id", subjectId);
        args.putString("uid", uid);
        args.putString("stakeholder_id", stakeholderId);
        args.putBoolean("is_above", isAbove);
        args.putString("form_id", formId);
        args.putString("qc_type", qc_type);
        args.putString("transfer_out", tranferOut);
        args.putString("btach_id", batchId);
        args.putString("action_type", actionType);
        args.putBoolean("isQCasDC", isQCasDC);
        args.putInt("is_synced", isSynced);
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
            isFormQc = getArguments().getBoolean("isQCasDC", false);
            isOffline = getArguments().getInt("is_synced");
            isAbove = getArguments().getBoolean("is_above", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tracking_form_list,
                container, false);
        setUpRecycler();
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // An explicitly passed listener takes precedence. The host activity is used only as a
        // fallback when it implements RecordExists.
        if (mListener == null && context instanceof RecordExists)
            mListener = (RecordExists) context;
        appSession = new AppSession(context);
        // Opened here so getData, which runs on each onResume after attach, has a handle. getData
        // still reopens it if it has been closed in the meantime.
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here, rather than once in onCreateView, re-runs the copy and the query every
        // time the fragment returns to the foreground.
        getData();
    }

    private void setUpRecycler() {
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        binding.rvFollowUpForm.setLayoutManager(lm);
        // arrForm is normally still empty at this point. Rows arrive when onResume calls getData.
        mAdapter = new TrackingFormAdapter(getActivity(), arrForm, strStakeHolderId, strQcType,
                strProjectId, isOffline, isFormQc, strTransferOut, strActionType, strUID);
        binding.rvFollowUpForm.setAdapter(mAdapter);
    }

    private void getData() {

        // Clearing first means a failed query below leaves an empty list rather than rows from the
        // previous refresh.
        arrForm.clear();
        // move data from generation table to tracking table
        List<GenerateTrackingModel> arrTrackingForm = new ArrayList<>();

        // Any exception here is only printed. arrTrackingForm then stays empty and no rows are
        // copied.
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            GenerateTrackingTable table = new GenerateTrackingTable(myDataBase);

            // Fetches only rows with status "active" that match the current user, project,
            // activity, subject and stakeholder.
            arrTrackingForm.addAll(table.getGenerateTrackingList(appSession.getUserId(), strProjectId, strActivityId,
                    strSubjectId, "active", strStakeHolderId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (GenerateTrackingModel trackingModel : arrTrackingForm) {
            // Rows whose view_status is not "1" (compared ignoring case) are skipped. For example,
            // a row with "0" is never copied. These inserts run outside any try, so an exception
            // while copying ends getData before the list is read.
            if (trackingModel.view_status.equalsIgnoreCase("1")) {
                insertToTracking(trackingModel);
            }
        }

        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            TrackingStakeHolderTable table = new TrackingStakeHolderTable(myDataBase);
            // Returns the rows just copied, plus any rows already in the table for the same ids.
            arrForm.addAll(table.getFormByIds(appSession.getUserId(), strProjectId, strActivityId,
                    strSubjectId, strStakeHolderId));
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called with the final count even when a query failed, so the host may be told 0.
        if (mListener != null)
            mListener.isExist("Tracking Forms", arrForm.size());

        if (arrForm.size() == 0) {
            // INVISIBLE rather than GONE keeps the list's space reserved in the layout.
            binding.rvFollowUpForm.setVisibility(View.INVISIBLE);
            binding.tvNoDataFound.setVisibility(View.VISIBLE);
        } else {
            binding.rvFollowUpForm.setVisibility(View.VISIBLE);
            binding.tvNoDataFound.setVisibility(View.INVISIBLE);
        }
    }

    // insert data to tracking stakeholder table
    private void insertToTracking(GenerateTrackingModel trackingModel) {

        // Identity, dates and status come from the generated row. Project, activity and subject
        // come from this fragment's arguments, and the role comes from the session. Both
        // collector_id and role receive the role id, and status duplicates form_status.
        TrackingStakeHolderModel model = new TrackingStakeHolderModel();
        model.stakeholder_id = trackingModel.stakeholder_id;
        model.stakeholder_nid = trackingModel.stakeholder_nid;
        model.collector_id = appSession.getRoleId();
        model.form_id = trackingModel.form_id;
        model.subject = strSubjectId;
        model.schedule_date = trackingModel.schedule_date;
        model.submission_date = trackingModel.submission_date;
        model.start_date = trackingModel.start_date;
        model.end_date = trackingModel.end_date;
        model.missed_status = trackingModel.missed_status;
        model.form_status = trackingModel.form_status;
        model.inactive_based_on = trackingModel.inactive_based_on;
        model.created_on = trackingModel.created_on;
        model.project_id = strProjectId;
        model.role = appSession.getRoleId();
        model.activity = strActivityId;
        model.status = trackingModel.form_status;
        model.form_name = trackingModel.form_name;
        model.form_description = trackingModel.form_description;
        model.form_key = trackingModel.form_key;
        model.form_question_type = trackingModel.form_question_type;
        model.form_type = trackingModel.form_type;
        model.project_role_type = trackingModel.project_role_type;

        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        TrackingStakeHolderTable table = new TrackingStakeHolderTable(myDataBase);
        // Runs before the insert with the same stakeholder and form ids as the row about to be
        // written, so each refresh clears that pair before writing it again.
        table.deleteAllExisingEntries(trackingModel.stakeholder_id, trackingModel.form_id);
        table.insertToTable(model, appSession.getUserId(), strProjectId, strActivityId,
                strSubjectId, appSession.getRoleId());
    }
}
