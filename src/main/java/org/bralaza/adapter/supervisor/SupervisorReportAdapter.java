/*
 * Shows one row per supervisory report entry: the user's name and role, then registered, pending
 * and completed values. A header section is visible only on the first row and a totals section
 * only on the last. The three totals live in adapter fields and change only through refresh, which
 * stores them and rebinds every row. Before refresh is first called, every total shows 0.
 */
package org.bralaza.adapter.supervisor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.R;
import org.bralaza.serviceModel.SupervisoryReportListModel;
import org.bralaza.utils.CommonUtils;

public class SupervisorReportAdapter extends RecyclerView.Adapter<SupervisorReportAdapter.ViewHolder> {
    private final String TAG = SupervisorReportAdapter.class.getSimpleName();
    private Context mContext;
    private List<SupervisoryReportListModel> arlModel;
    /**
     * Int fields default to 0, which is what the totals section shows until refresh supplies
     * values.
     */
    private int intTotalRegistered;
    private int intTotalPending;
    private int intTotalCompleted;

    public SupervisorReportAdapter(Context mContext, List<SupervisoryReportListModel> arlModel) {
        this.mContext = mContext;
        this.arlModel = arlModel;
    }

    @Override
    public int getItemCount() {
        return arlModel.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SupervisoryReportListModel model = arlModel.get(position);

        holder.tvName.setText(model.username);
        holder.tvRole.setText(model.project_role_type);
        // A null or empty value clears the text view.
        if (model.stakeholder_registered != null && model.stakeholder_registered.length() > 0)
            holder.tvRegDate.setText(model.stakeholder_registered);
        else holder.tvRegDate.setText("");

        if (model.stakeholder_pending != null && model.stakeholder_pending.length() > 0)
            holder.tvPendingDate.setText(model.stakeholder_pending);
        else holder.tvPendingDate.setText("");

        if (model.stakeholder_complete != null && model.stakeholder_complete.length() > 0)
            holder.tvCompletedDate.setText(model.stakeholder_complete);
        else holder.tvCompletedDate.setText("");

        // Header only on the first row
        LinearLayout llHeader = holder.llHeader;
        if (position == 0) llHeader.setVisibility(View.VISIBLE);
        else llHeader.setVisibility(View.GONE);
        // Totals only on the last row
        if (arlModel.size() <= 1 || arlModel.size() - 1 == position) {
            holder.llTotal.setVisibility(View.VISIBLE);
        } else {
            holder.llTotal.setVisibility(View.GONE);
        }

        // Totals are written on every bind, even while hidden, so a recycled holder that becomes
        // the last row already shows current values.
        holder.tvRegTotal.setText(String.valueOf(intTotalRegistered));
        holder.tvPendingTotal.setText(String.valueOf(intTotalPending));
        holder.tvCompletedTotal.setText(String.valueOf(intTotalCompleted));

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_supervisory_report, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Logs the three totals at error level, then stores them. notifyDataSetChanged rebinds all
     * rows, so the visible totals row picks up the new numbers.
     */
    public void refresh(int totalRegistered, int totalPending, int totalCompleted) {
        Log.e(TAG, "totalRegistered : " + totalRegistered);
        Log.e(TAG, "totalPending : " + totalPending);
        Log.e(TAG, "totalCompleted : " + totalCompleted);
        this.intTotalRegistered = totalRegistered;
        this.intTotalPending = totalPending;
        this.intTotalCompleted = totalCompleted;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvRole;
        public TextView tvRegDate;
        public TextView tvPendingDate;
        public TextView tvCompletedDate;
        public TextView tvRegTotal;
        public TextView tvPendingTotal;
        public TextView tvCompletedTotal;
        public TextView tvTotal;
        public LinearLayout llHeader;
        public LinearLayout llTotal;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvProjectName);
            tvRole = (TextView) view.findViewById(R.id.tvRole);
            tvRegDate = (TextView) view.findViewById(R.id.tvRegDate);
            tvPendingDate = (TextView) view.findViewById(R.id.tvPendingDate);
            tvCompletedDate = (TextView) view.findViewById(R.id.tvCompletedDate);
            tvRegTotal = (TextView) view.findViewById(R.id.tvRegTotal);
            tvPendingTotal = (TextView) view.findViewById(R.id.tvPendingTotal);
            tvCompletedTotal = (TextView) view.findViewById(R.id.tvCompleTotal);
            llTotal = (LinearLayout) view.findViewById(R.id.llTotal);
            llHeader = (LinearLayout) view.findViewById(R.id.llHeader);
            tvTotal = (TextView) view.findViewById(R.id.tvTotal);
            // Of the views looked up here, only the totals label gets a custom typeface.
            tvTotal.setTypeface(CommonUtils.setFontText(mContext));
        }
    }
}
