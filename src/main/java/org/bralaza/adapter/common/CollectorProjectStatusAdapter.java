/*
 * Lists each project with three stakeholder counts for a collector, one table-like row per status
 * record. onBindViewHolder writes the name and counts and shows the second header block only above
 * the first row. It also shades rows alternately so they read as a striped table. The list is held
 * by reference and is not changed here.
 */
package org.bralaza.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.R;
import org.bralaza.serviceModel.ProjectStatusListModel;

public class CollectorProjectStatusAdapter extends RecyclerView.Adapter<CollectorProjectStatusAdapter.ViewHolder> {

    private static String TAG = "CollectorProjectStatusAdapter";
    private final Context mContext;
    /**
     * Held by reference, so getItemCount and each bind read the caller's current list.
     */
    private List<ProjectStatusListModel> arlProject;

    public CollectorProjectStatusAdapter(Context mContext, List<ProjectStatusListModel> arlProject) {
        this.mContext = mContext;
        this.arlProject = arlProject;
    }

    @Override
    public int getItemCount() {
        return arlProject.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        ProjectStatusListModel statusListModel = arlProject.get(position);

        holder.tvProjectName.setText(statusListModel.project_name);

        // The three counts go straight to the TextViews, with no formatting or fallback applied
        // here.
        holder.tvPendingFormCount.setText(statusListModel.pending_stakeholders);
        holder.tvIncompleteFormCount.setText(statusListModel.incomplete_stakeholders);
        holder.tvPendingUploadFormCount.setText(statusListModel.pending_stakeholder_for_upload);

        // Only the first row shows the header block. Setting GONE on every other row matters
        // because a recycled first-row view would otherwise keep its header visible at another
        // position.
        holder.llHeader2.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // Rows alternate by parity: even positions are white and odd ones dark gray, so position 3
        // (3 % 2 = 1) is gray.
        holder.llChild.setBackgroundColor(position % 2 == 0 ? ContextCompat.getColor(mContext, R.color.white) : ContextCompat.getColor(mContext, R.color.tab_dark_gray));

    }

    @Override
    public CollectorProjectStatusAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_collector_select_project, parent, false);
        return new CollectorProjectStatusAdapter.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llHeader2;
        private final LinearLayout llChild;
        private final TextView tvProjectName;
        private final TextView tvPendingFormCount;
        private final TextView tvIncompleteFormCount;
        private final TextView tvPendingUploadFormCount;

        public ViewHolder(View view) {
            super(view);
            llHeader2 = (LinearLayout) view.findViewById(R.id.llCollectorHeader2);
            llChild = (LinearLayout) view.findViewById(R.id.llCollectorChild);
            tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
            tvPendingFormCount = (TextView) view.findViewById(R.id.tv_pending_form_count);
            tvIncompleteFormCount = (TextView) view.findViewById(R.id.tv_incomplete_form_count);
            tvPendingUploadFormCount = (TextView) view.findViewById(R.id.tv_pending_upload_form_count);
        }
    }

}
