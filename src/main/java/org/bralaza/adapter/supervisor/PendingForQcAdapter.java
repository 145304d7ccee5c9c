/*
 * Lists stakeholders awaiting a quality check. Each row shows its header text, its stakeholder id
 * and a 1-based count, plus a view link and a fill link. View opens the stakeholder details
 * screen. Fill opens a follow-up, tracking or confirm screen, chosen by the action type. Every
 * launch passes the project, activity, subject, transfer-out, household and refusal values given
 * at construction, together with values taken from the tapped row. The session's form id is shared
 * state: binding a row that has a form id overwrites it, and a row without one falls back to
 * whatever was last stored there.
 */
package org.bralaza.adapter.supervisor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FollowUpFormListActivity;
import org.bralaza.activity.collector.TrackingFormListActivity;
import org.bralaza.activity.collector.ViewStakeHolderActivity;
import org.bralaza.activity.supervisor.ConfirmStakeholderActivity;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;

public class PendingForQcAdapter extends RecyclerView.Adapter<PendingForQcAdapter.ViewHolder> {
    private final String TAG = PendingForQcAdapter.class.getSimpleName();
    private Context mContext;
    private List<StakeHolderListModel> arlModel;
    private String strProjectId;
    private String strActivityId;
    /**
     * Set only by the nine-argument constructor. With the eight-argument constructor it stays
     * null, so every fill tap goes to the confirm screen.
     */
    private String strActionType;
    private String strSubjectId;
    private String strTransferOut;
    private String strHouseHoldStatus;
    private AppSession appSession;

    /**
     * One field shared by every row's listeners. Each click builds a new Intent here before
     * starting it, so no earlier click's extras carry over.
     */
    private Intent intent;

    private String strRefusalStatus;

    /**
     * Constructor for lists that have no action type. Both constructors store the same values
     * apart from the action type.
     */
    public PendingForQcAdapter(Context mContext, List<StakeHolderListModel> arlModel, String strProjectId,
                               String strActivityId, String strSubjectId, String strTransferOut, String strHouseholdStatus ,String strRefusalStatus) {
        this.mContext = mContext;
        this.arlModel = arlModel;
        this.strProjectId = strProjectId;
        this.strActivityId = strActivityId;
        this.strSubjectId = strSubjectId;
        this.strTransferOut = strTransferOut;
        this.strHouseHoldStatus = strHouseholdStatus;
        this.strRefusalStatus = strRefusalStatus;
        // The session supplies the user's role id for the completed check and holds the form id
        // shared across rows.
        this.appSession = new AppSession(mContext);
    }

    public PendingForQcAdapter(Context mContext, List<StakeHolderListModel> arlModel, String strProjectId,
                               String strActivityId, String strActionType, String strSubjectId, String strTransferOut, String strHouseholdStatus ,String strRefusalStatus) {
        this.mContext = mContext;
        this.arlModel = arlModel;
        this.strProjectId = strProjectId;
        this.strActivityId = strActivityId;
        this.strSubjectId = strSubjectId;
        this.strTransferOut = strTransferOut;
        this.strHouseHoldStatus = strHouseholdStatus;
        this.strRefusalStatus = strRefusalStatus;

        this.strActionType = strActionType;

        this.appSession = new AppSession(mContext);
    }


    @Override
    public int getItemCount() {
        return arlModel.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null or empty header shows as blank text; any other header is trimmed first.
        holder.tvName.setText((arlModel.get(position).headerValue == null
                || arlModel.get(position).headerValue.isEmpty()) ? "" : arlModel.get(position).headerValue.trim());
        if (arlModel.get(position).stackholder_id != null)
            holder.tvStakeHolderId.setText("Stakeholder Id : " + arlModel.get(position).stackholder_id);
        else
            holder.tvStakeHolderId.setText("");
        // Adds 1 to the zero-based position, so position 0 reads "1. ".
        holder.tvCount.setText(String.valueOf(position + 1) + ". ");
        // Side effect of binding: the row's form id is written into the session. The fallback in
        // the click handlers therefore gets the form id of the most recently bound row that had
        // one. Which row that is depends on scroll order, not on the tapped row.
        if (arlModel.get(position).form_id != null) {
            appSession.setFormId(arlModel.get(position).form_id);
        }
        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's current adapter position instead of the bound position,
                // because the holder may have been rebound to another row since. NO_POSITION means
                // the row is no longer in the adapter, so the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                intent = new Intent(mContext, ViewStakeHolderActivity.class);
                intent.putExtra("stakeholder_id", arlModel.get(holder.getAdapterPosition()).stackholder_id);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("household_status", strHouseHoldStatus);
                intent.putExtra("transfer_out", strTransferOut);
                intent.putExtra("refusal_status", strRefusalStatus);
                // Fall back to the form id stored in the session when the row has none
                intent.putExtra("form_id", arlModel.get(holder.getAdapterPosition()).form_id != null ? arlModel.get(holder.getAdapterPosition()).form_id : appSession.getFormId());
                mContext.startActivity(intent);
            }
        });
        holder.tvFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The status is compared to "completed" ignoring case. The toast blocks filling
                // only for users whose role id is not the supervisor id; supervisors may reopen
                // completed rows.
                if (arlModel.get(holder.getAdapterPosition()).status != null
                        && arlModel.get(holder.getAdapterPosition()).status.equalsIgnoreCase("completed")
                        && !appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID)) {
                    Toast.makeText(mContext, "You have already completed this form.", Toast.LENGTH_SHORT).show();
                } else {

                    // "followup" and "tracking" are matched ignoring case. Any other value,
                    // including null, falls through to the confirm screen, which gets the same
                    // extras except action_type.
                    if (strActionType != null && strActionType.equalsIgnoreCase("followup")) {
                        intent = new Intent(mContext, FollowUpFormListActivity.class);
                        intent.putExtra("stakeholder_id", arlModel.get(holder.getAdapterPosition()).stackholder_id);
                        intent.putExtra("project_id", strProjectId);
                        intent.putExtra("activity_id", strActivityId);
                        intent.putExtra("subject_id", strSubjectId);
                        // Extra keys, including the spelling "btach_id", are read by the receiving
                        // screens by name. Changing a key here without changing it there drops the
                        // value.
                        intent.putExtra("isQCasDC", true);
                        intent.putExtra("btach_id", arlModel.get(holder.getAdapterPosition()).batch_id);
                        intent.putExtra("qc_type", arlModel.get(holder.getAdapterPosition()).qc_type);
                        // Both consent statuses are passed through String.valueOf, so the
                        // receiving screen must read them as string extras.
                        intent.putExtra("consent_status", String.valueOf(arlModel.get(holder.getAdapterPosition()).data_collector_consent_form_status));
                        intent.putExtra("supervisor_consent_form_status", String.valueOf(arlModel.get(holder.getAdapterPosition()).supervisor_consent_form_status));
                        intent.putExtra("form_id", arlModel.get(holder.getAdapterPosition()).form_id != null ? arlModel.get(holder.getAdapterPosition()).form_id : appSession.getFormId());
                        intent.putExtra("transfer_out", strTransferOut);
                        intent.putExtra("household_status", strHouseHoldStatus);
                        intent.putExtra("action_type", strActionType);
                        intent.putExtra("refusal_status",strRefusalStatus);

                    } else if(strActionType != null && strActionType.equalsIgnoreCase("tracking")) {
                        intent = new Intent(mContext, TrackingFormListActivity.class);
                        intent.putExtra("stakeholder_id", arlModel.get(holder.getAdapterPosition()).stackholder_id);
                        intent.putExtra("project_id", strProjectId);
                        intent.putExtra("activity_id", strActivityId);
                        intent.putExtra("subject_id", strSubjectId);
                        intent.putExtra("isQCasDC", true);
                        intent.putExtra("btach_id", arlModel.get(holder.getAdapterPosition()).batch_id);
                        intent.putExtra("qc_type", arlModel.get(holder.getAdapterPosition()).qc_type);
                        intent.putExtra("consent_status", String.valueOf(arlModel.get(holder.getAdapterPosition()).data_collector_consent_form_status));
                        intent.putExtra("supervisor_consent_form_status", String.valueOf(arlModel.get(holder.getAdapterPosition()).supervisor_consent_form_status));
                        intent.putExtra("form_id", arlModel.get(holder.getAdapterPosition()).form_id != null ? arlModel.get(holder.getAdapterPosition()).form_id : appSession.getFormId());
                        intent.putExtra("transfer_out", strTransferOut);
                        intent.putExtra("household_status", strHouseHoldStatus);
                        intent.putExtra("action_type", strActionType);
                        intent.putExtra("refusal_status",strRefusalStatus);

                    }
                    else {
                        intent = new Intent(mContext, ConfirmStakeholderActivity.class);
                        intent.putExtra("stakeholder_id", arlModel.get(holder.getAdapterPosition()).stackholder_id);
                        intent.putExtra("project_id", strProjectId);
                        intent.putExtra("activity_id", strActivityId);
                        intent.putExtra("subject_id", strSubjectId);
                        intent.putExtra("isQCasDC", true);
                        intent.putExtra("btach_id", arlModel.get(holder.getAdapterPosition()).batch_id);
                        intent.putExtra("qc_type", arlModel.get(holder.getAdapterPosition()).qc_type);
                        intent.putExtra("consent_status", String.valueOf(arlModel.get(holder.getAdapterPosition()).data_collector_consent_form_status));
                        intent.putExtra("supervisor_consent_form_status", String.valueOf(arlModel.get(holder.getAdapterPosition()).supervisor_consent_form_status));
                        intent.putExtra("form_id", arlModel.get(holder.getAdapterPosition()).form_id != null ? arlModel.get(holder.getAdapterPosition()).form_id : appSession.getFormId());
                        intent.putExtra("transfer_out", strTransferOut);
                        intent.putExtra("household_status", strHouseHoldStatus);
                        intent.putExtra("refusal_status",strRefusalStatus);

                    }
                    // One launch serves all three branches, using whichever intent the branch just
                    // built.
                    mContext.startActivity(intent);
                }

            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attach set to false leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_select_skakeholder_pending, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An inner, non-static class, so the constructor can use the adapter's context to load
     * typefaces.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvCount;
        public TextView tvView;
        public TextView tvFill;
        public TextView tvStakeHolderId;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvProjectName);
            tvView = (TextView) view.findViewById(R.id.tvView);
            tvFill = (TextView) view.findViewById(R.id.tvFill);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            tvStakeHolderId = (TextView) view.findViewById(R.id.tv_stakeholder_id);

            // Typefaces are set once when a holder is created, not on each bind, and the count
            // view keeps its default font.
            tvName.setTypeface(CommonUtils.setFontText(mContext));
            tvView.setTypeface(CommonUtils.setFontButton(mContext));
            tvFill.setTypeface(CommonUtils.setFontButton(mContext));
            tvStakeHolderId.setTypeface(CommonUtils.setFontText(mContext));
        }
    }
}
