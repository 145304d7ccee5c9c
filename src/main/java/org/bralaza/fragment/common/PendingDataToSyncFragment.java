/*
 * Shows, for the signed-in user, how many records of each form are still waiting to be synced. On
 * every resume, setDatas reads the user's forms from AllFormsTable and looks up a pending count
 * for each one in the sync table chosen by its form_type. It then hands the list to
 * PendingAdapter, which draws one row with the form name and count for each form. The binding and
 * AppSession created in onCreateView, and the context stored in onAttach, must exist before
 * setDatas runs, which the fragment lifecycle gives by calling onResume after both.
 */
package org.bralaza.fragment.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllFormsTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.SyncContactInfoTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncFollowUpTable;
import org.bralaza.database.SyncMedicalReportTable;
import org.bralaza.database.SyncPotentialFollowUpTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.SyncStudyFormTable;
import org.bralaza.database.SyncTrackingFormTable;
import org.bralaza.database.household.SyncHHCommonFormTable;
import org.bralaza.database.household.SyncHHFollowupTable;
import org.bralaza.database.household.SyncHHMemberRegistrationTable;
import org.bralaza.database.household.SyncHHRegistrationFormTable;
import org.bralaza.database.household.SyncSeroFormTable;
import org.bralaza.databinding.FragmentLogBinding;
import org.bralaza.databinding.RowTotalRecordsBinding;
import org.bralaza.model.FormDetailModel;

public class PendingDataToSyncFragment extends Fragment {
    private FragmentLogBinding mBinding;
    private Context mContext;
    /**
     * formDetailModelList is the list the adapter shows, and allFormsList is the raw query result.
     * Both are replaced with new lists on each setDatas call.
     */
    private List<FormDetailModel> formDetailModelList, allFormsList;
    private AppSession appSession;

    public static PendingDataToSyncFragment getInstance() {
        PendingDataToSyncFragment fragment = new PendingDataToSyncFragment();
        return fragment;
    }

    /**
     * Keeps the host context for DbHelper, AppSession and the adapter. onCreateView and setDatas
     * both read it, so it has to be set first.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = (FragmentLogBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_log, container, false);
        // Created here so that setDatas, called later from onResume, can read the user id.
        appSession = new AppSession(mContext);
        return mBinding.getRoot();
    }


    /**
     * Rebuilds both lists from scratch and attaches a new adapter, so repeated calls never stack
     * duplicate rows. form_type is compared ignoring case, so "screening form" matches "Screening
     * Form". A form whose type matches no case keeps the count it came with from AllFormsTable.
     * Any exception is printed and swallowed, and the adapter is still attached with whatever was
     * filled, so a failed query shows an empty or partly counted list instead of crashing.
     */
    private void setDatas() {
        mBinding.tvName.setText(getString(R.string.form_name));
        mBinding.tvRecords.setText(getString(R.string.total_pending_for_syncing));
        formDetailModelList = new ArrayList<>();
        allFormsList = new ArrayList<>();
        try {
            // One writable handle is opened up front and reused by every branch that takes a
            // database argument.
            SQLiteDatabase db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            AllFormsTable allFormsTable = new AllFormsTable(db);
            allFormsList.addAll(allFormsTable.getAllForms(appSession.getUserId()));
            // With no forms for this user the loop is skipped and the list shows no rows.
            if (allFormsList.size() > 0) {
                // formDetailModelList was just emptied, so after this copy its positions match
                // allFormsList and indexOf(model) below finds the same entry in both lists.
                formDetailModelList.addAll(allFormsList);
                // Fill in the pending record count from the sync table matching each form type
                for (FormDetailModel model : allFormsList) {
                    // Each branch first reopens the handle through DbHelper if it is no longer
                    // open. It then stores the table's pending count for this user and form_id on
                    // the matching entry, cast to int for the count field.
                    if (model.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncCreateStakeHolderTable table = new SyncCreateStakeHolderTable(db);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);
                    } else if (model.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncScreeningFormTable table = new SyncScreeningFormTable(db);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);
                    } else if (model.form_type.equalsIgnoreCase("Study Form")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncStudyFormTable table = new SyncStudyFormTable(db);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);

                    } else if (model.form_type.equalsIgnoreCase("Potential Form")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncPotentialFollowUpTable table = new SyncPotentialFollowUpTable(db);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);

                    } else if (model.form_type.equalsIgnoreCase("Follow Up Form") || model.form_type.equalsIgnoreCase("Event Form")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncFollowUpTable table = new SyncFollowUpTable(mContext);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);

                    } else if (model.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncTrackingFormTable table = new SyncTrackingFormTable(db);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);

                    } else if (model.form_type.equalsIgnoreCase("Medical Report Form")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncMedicalReportTable table = new SyncMedicalReportTable(db);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);

                    } else if (model.form_type.equalsIgnoreCase("Contact Us Form")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncContactInfoTable table = new SyncContactInfoTable(db);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);

                    } else if (model.form_type.equalsIgnoreCase("Household Listing Form")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncHHRegistrationFormTable table = new SyncHHRegistrationFormTable(db);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);

                    } else if (model.form_type.equalsIgnoreCase("Individual Listing Form")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncHHMemberRegistrationTable table = new SyncHHMemberRegistrationTable(db);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);

                    } else if (model.form_type.equalsIgnoreCase("Household Form")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncHHCommonFormTable table = new SyncHHCommonFormTable(db);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);

                    } else if (model.form_type.equalsIgnoreCase("Individual Follow Up")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncHHFollowupTable table = new SyncHHFollowupTable(db);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);

                    } else if (model.form_type.equalsIgnoreCase("Sero Survey Form")) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncSeroFormTable table = new SyncSeroFormTable(db);
                        formDetailModelList.get(allFormsList.indexOf(model)).count = (int) table.getTotalStakeholder(appSession.getUserId(), model.form_id);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBinding.rvTableRecords.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // A fresh adapter over the newly built list is set on each call instead of notifying the
        // previous one.
        mBinding.rvTableRecords.setAdapter(new PendingAdapter(mContext, formDetailModelList));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the counts each time the fragment resumes, not only on first
        // display.
        setDatas();
    }


    /**
     * Holds the list it is given without copying it, and binds each row from that list by
     * position.
     */
    private class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.ViewHolder> {
        private Context mContext;
        private List<FormDetailModel> list;

        public PendingAdapter(Context mContext, List<FormDetailModel> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.binding.tvTableName.setText(list.get(position).form_name);
            // Appending "" turns the count into text. Passing the int alone would pick
            // TextView.setText(int), which expects a string resource id.
            holder.binding.tvTotalRecords.setText(list.get(position).count + "");
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_total_records, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RowTotalRecordsBinding binding;

            public ViewHolder(View view) {
                super(view);
                // The row binding is kept on the holder so onBindViewHolder can reach both text
                // views without looking them up again.
                binding = (RowTotalRecordsBinding) DataBindingUtil.bind(view);
            }
        }
    }
}
