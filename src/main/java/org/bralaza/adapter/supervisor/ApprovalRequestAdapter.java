/*
 * Lists approval requests for a supervisor, one numbered row per ApprovalRequestListModel, showing
 * answer text, status, stakeholder ID, an optional reason and the data collector's name. Tapping a
 * row's view button opens ViewStakeHolderActivity. The intent carries the row's identifiers, the
 * project ID and tracking status given to the constructor, and the stakeholder and screening
 * details converted into AnswerFormData lists. Tapping the reason shows it in an alert. The
 * context must be an Activity, because it is cast and then used to start the activity.
 */
package org.bralaza.adapter.supervisor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.R;
import org.bralaza.activity.collector.ViewStakeHolderActivity;
import org.bralaza.model.AnswerFormData;
import org.bralaza.serviceModel.ApprovalRequestListModel;
import org.bralaza.utils.CommonUtils;

public class ApprovalRequestAdapter extends RecyclerView.Adapter<ApprovalRequestAdapter.ViewHolder> {
    private final Activity mContext;
    private final List<ApprovalRequestListModel> arlModel;
    private Intent intent;
    private final String projectId;
    private final String status;
    private final String TAG = ApprovalRequestAdapter.class.getSimpleName();

    /**
     * Passing a context that is not an Activity throws a ClassCastException at this cast.
     */
    public ApprovalRequestAdapter(Context context, List<ApprovalRequestListModel> arlArrayList, String project_id, String tracking_status) {
        mContext = (Activity) context;
        this.arlModel = arlArrayList;
        projectId = project_id;
        status = tracking_status;
    }

    @Override
    public int getItemCount() {
        return arlModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvCount;
        public final TextView tvStakeHolderId;
        public final TextView tvName;
        public final TextView tvStatus;
        public final TextView tvReason;
        public final TextView tvDataCollectorName;
        public final TextView tvView;

        public ViewHolder(final View view) {
            super(view);
            tvCount = view.findViewById(R.id.tv_count);
            tvStakeHolderId = view.findViewById(R.id.tv_stakeholder_id);
            tvName = view.findViewById(R.id.tvName);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvReason = view.findViewById(R.id.tvReason);
            tvView = view.findViewById(R.id.tvView);
            tvDataCollectorName = view.findViewById(R.id.tvDataCollectorName);

            // Fonts are applied once when the holder is created, so a recycled row keeps them
            // without setting them again on each bind.
            tvCount.setTypeface(CommonUtils.setFontText(mContext));
            tvName.setTypeface(CommonUtils.setFontText(mContext));
            tvStatus.setTypeface(CommonUtils.setFontText(mContext));
            tvReason.setTypeface(CommonUtils.setFontText(mContext));
            tvDataCollectorName.setTypeface(CommonUtils.setFontText(mContext));
            tvView.setTypeface(CommonUtils.setFontButton(mContext));
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Each field is set to an empty string when its value is missing, so a recycled row never
        // keeps the previous item's text.
        holder.tvCount.setText(String.valueOf(position + 1) + ". ");
        if (arlModel.get(position).answer != null && !arlModel.get(position).answer.isEmpty()) {
            holder.tvName.setText(arlModel.get(position).answer.trim());
        } else {
            holder.tvName.setText("");
        }
        if (arlModel.get(position).status != null) {
            holder.tvStatus.setText(mContext.getString(R.string.status_colon) + arlModel.get(position).status);
        } else {
            holder.tvStatus.setText("");
        }
        if (arlModel.get(position).stackholder_id != null) {
            holder.tvStakeHolderId.setText("Stakeholder Id : " + arlModel.get(position).stackholder_id);
        } else {
            holder.tvStakeHolderId.setText("");
        }
        // A null or empty reason hides the reason view, which also makes its alert click
        // unreachable for that row.
        if (arlModel.get(position).reason != null && !arlModel.get(position).reason.isEmpty()) {
            holder.tvReason.setVisibility(View.VISIBLE);
            holder.tvReason.setText("Reason : " + arlModel.get(position).reason);
        } else {
            holder.tvReason.setVisibility(View.GONE);
            holder.tvReason.setText("");
        }
        if (arlModel.get(position).username != null && !arlModel.get(position).username.isEmpty()) {
            holder.tvDataCollectorName.setText(arlModel.get(position).username);
        } else {
            holder.tvDataCollectorName.setText("");
        }

        // Listeners are reattached on every bind and read the holder's current position at tap
        // time, not the bound position, because rows can move after binding. NO_POSITION means the
        // row has left the adapter, so the tap is ignored.
        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                intent = new Intent(mContext, ViewStakeHolderActivity.class);
                intent.putExtra("stakeholder_id", arlModel.get(holder.getAdapterPosition()).stackholder_id);
                intent.putExtra("project_id", projectId);
                intent.putExtra("form_id", arlModel.get(holder.getAdapterPosition()).form_id);
                intent.putExtra("tracking_form_status", status);
                intent.putExtra("reason", arlModel.get(holder.getAdapterPosition()).reason);

                ArrayList<AnswerFormData> arlTemp = new ArrayList<>();
                // Each stakeholder detail entry is serialised to JSON with Gson and parsed back as
                // AnswerFormData. This converts whatever type the model holds into the type the
                // intent extra carries.
                for (int j = 0; j < arlModel.get(holder.getAdapterPosition()).stackholder_detail.size(); j++) {
                    arlTemp.add(new Gson().fromJson(new Gson().toJson(arlModel.get(holder.getAdapterPosition()).stackholder_detail.get(j)), AnswerFormData.class));
                }

                ArrayList<AnswerFormData> arlTemp2 = new ArrayList<>();
                // The null check sits in the loop condition, so a missing screening list leaves
                // arlTemp2 empty instead of throwing.
                for (int i = 0; arlModel.get(holder.getAdapterPosition()).screening_detail != null && i < arlModel.get(holder.getAdapterPosition()).screening_detail.size(); i++) {
                    arlTemp2.add(new Gson().fromJson(new Gson().toJson(arlModel.get(holder.getAdapterPosition()).screening_detail.get(i)), AnswerFormData.class));
                }

                intent.putExtra("stakeholder_array", arlTemp);
                // The screening extra is added only when there is at least one screening entry, so
                // otherwise the started activity finds no screening_array key.
                if (arlModel.get(holder.getAdapterPosition()).screening_detail != null && arlModel.get(holder.getAdapterPosition()).screening_detail.size() > 0) {
                    intent.putExtra("screening_array", arlTemp2);
                }

                mContext.startActivity(intent);
            }
        });

        holder.tvReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                CommonUtils.showAlert(mContext, arlModel.get(holder.getAdapterPosition()).reason);
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_request_number, parent, false);
        return new ViewHolder(v);
    }
}
