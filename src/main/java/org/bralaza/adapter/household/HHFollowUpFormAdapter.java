/*
 * Lists the follow-up forms for a household member and opens HHFollowUpFormActivity for the row
 * whose Fill label is tapped. Each row shows the form name, the start and due dates, and the
 * individual id with the follow-up number, on a background that alternates by position. The launch
 * intent combines the tapped row's form id, generate id, form name and project id with the
 * household, site, village and individual ids given to the constructor. It is started for a result
 * with request code 2, so the calling Activity can react when the form closes.
 */
package org.bralaza.adapter.household;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHFollowUpFormActivity;
import org.bralaza.model.household.HHFollowUpMemberModal;
import org.bralaza.utils.CommonUtils;

public class HHFollowUpFormAdapter extends RecyclerView.Adapter<HHFollowUpFormAdapter.ViewHolder> {

    private final String TAG = HHFollowUpFormAdapter.class.getSimpleName();
    /**
     * This must be an Activity and not just a Context, because the click handler calls
     * startActivityForResult on it.
     */
    private Activity mContext;

    private List<HHFollowUpMemberModal> arlForm;
    private AppSession appSession;
    private String strProjectId, strSiteId, strVillageId, individualID;
    private String strHHID;

    public HHFollowUpFormAdapter(Activity mContext, List<HHFollowUpMemberModal> arlForm, String individualID, String strProjectId, String strSiteId, String strVillageId, String strHHID) {
        this.mContext = mContext;
        this.arlForm = arlForm;
        this.individualID = individualID;
        this.strHHID = strHHID;
        this.strProjectId = strProjectId;
        this.strSiteId = strSiteId;
        this.strVillageId = strVillageId;
        appSession = new AppSession(mContext);
    }


    @Override
    public int getItemCount() {
        return arlForm.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.llMain.setVisibility(View.VISIBLE);

        holder.tvStartDate.setText(arlForm.get(position).form_start_date);
        holder.tvDueDate.setText(arlForm.get(position).form_due_date);
        // The transfer label is hidden on every follow-up row.
        holder.tvTransferOut.setVisibility(View.GONE);


        holder.tvCount.setVisibility(View.VISIBLE);
        holder.tvCount.setText("Fill");

        holder.tvProjectName.setText(arlForm.get(position).form_name != null ? arlForm.get(position).form_name : "");

        // Empty when individual_id is null; otherwise two lines, e.g. "IndividualID : 12" followed
        // by "FollowUp No:- 3".
        holder.tvProjectStatus.setText(arlForm.get(position).individual_id != null ? "IndividualID : " + arlForm.get(position).individual_id + "\nFollowUp No:- " + arlForm.get(position).count_no : "");

        // Even positions are green and odd ones colorPrimary, so rows 0, 1 and 2 read green,
        // primary, green.
        if (position % 2 == 0) {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
        } else {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }

        // A new listener is set on every bind and replaces the one left from the row's previous
        // item.
        holder.tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guards against a tap that arrives after the list was emptied.
                if (arlForm.size() == 0) {
                    return;
                }
                // The position is read from the holder at tap time, so the intent carries the item
                // the row shows now.
                mContext.startActivityForResult(new Intent(mContext, HHFollowUpFormActivity.class)
                                .putExtra("form_id", arlForm.get(holder.getAdapterPosition()).form_id)
                                .putExtra("hh_id", strHHID)
                                .putExtra("generate_id", arlForm.get(holder.getAdapterPosition()).generate_id)
                                .putExtra("form_name", arlForm.get(holder.getAdapterPosition()).form_name)
                                .putExtra("project_id", arlForm.get(holder.getAdapterPosition()).project_id)
                                .putExtra("hh_site_id", strSiteId)
                                .putExtra("hh_village_id", strVillageId)
                                .putExtra("hh_individual_Id", individualID),
                        2);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_form, parent, false);
        return new ViewHolder(vi);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvProjectName;
        public TextView tvProjectStatus;
        public TextView tvTransferOut;
        public TextView tvDueDate;
        public TextView tvStartDate;
        public TextView tvCount;
        public LinearLayout llMain;
        public LinearLayout llForm;
        public LinearLayout llDate;

        public ViewHolder(View view) {
            super(view);
            tvProjectName = view.findViewById(R.id.tv_form_name);
            tvProjectStatus = view.findViewById(R.id.tv_status);
            tvTransferOut = view.findViewById(R.id.tv_transfer);
            tvDueDate = view.findViewById(R.id.tvDueDate);
            tvStartDate = view.findViewById(R.id.tvStartDate);
            llMain = view.findViewById(R.id.llMainView);
            llForm = view.findViewById(R.id.ll_form);
            llDate = view.findViewById(R.id.llDate);
            tvCount = view.findViewById(R.id.tv_count);

            // The date row is shown once, when the holder is made; fonts are also applied once
            // here and kept through every rebind.
            llDate.setVisibility(View.VISIBLE);

            tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
            tvProjectStatus.setTypeface(CommonUtils.setFontText(mContext));
            tvTransferOut.setTypeface(CommonUtils.setFontText(mContext));
            tvCount.setTypeface(CommonUtils.setFontText(mContext));

        }
    }

}
