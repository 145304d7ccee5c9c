/*
 * Shows one row per SupervisorStatusModel in a status table whose heading and columns depend on
 * the type fixed at construction. onCreateViewHolder inflates row_project_status and the
 * ViewHolder looks up its views once. onBindViewHolder then sets the heading text and the
 * incomplete-case column's visibility from the type. It shows the column header rows only on the
 * first row, fills the four text fields from the model and alternates the row background.
 */
package org.bralaza.adapter.supervisor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.bralaza.R;
import org.bralaza.serviceModel.SupervisorStatusModel;

public class SupervisorSelectProjectAdapter extends RecyclerView.Adapter<SupervisorSelectProjectAdapter.ViewHolder> {

    private static String TAG = "SupervisorSelectProjectAdapter";
    private Context mContext;
    private String[] header = new String[]{
            "Status for QC",
            "Status for Data Collection",
            "Status for Approval Request"
    };
    /**
     * Chooses both the heading (index into header) and whether the incomplete-case column shows: 0
     * and 1 show it, 2 hides it. Any other value leaves the heading and those views as the layout
     * or an earlier bind set them.
     */
    private int TYPE_ITEM;

    /**
     * Replaced by the list given to the constructor, so getItemCount and every bind read the
     * caller's list directly.
     */
    private ArrayList<SupervisorStatusModel> arlStatusData = new ArrayList<>();

    public SupervisorSelectProjectAdapter(Context mContext, int type, ArrayList<SupervisorStatusModel> arl) {
        TYPE_ITEM = type;
        this.mContext = mContext;
        this.arlStatusData = arl;

    }


    @Override
    public int getItemCount() {

        return arlStatusData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The type branches set visibility both ways, not only on hide, so each type gets a
        // definite state whatever the layout default is.
        if (TYPE_ITEM == 0) {
            holder.tvHeader.setText(header[0]);

            holder.tvInCompletedCases.setVisibility(View.VISIBLE);
            holder.tvHeaderIncompleteCase.setVisibility(View.VISIBLE);
            holder.viewHeaderIncompleteCase.setVisibility(View.VISIBLE);
            holder.viewIncompleteCase.setVisibility(View.VISIBLE);

        }

        if (TYPE_ITEM == 1) {
            holder.tvHeader.setText(header[1]);

            holder.tvInCompletedCases.setVisibility(View.VISIBLE);
            holder.tvHeaderIncompleteCase.setVisibility(View.VISIBLE);
            holder.viewHeaderIncompleteCase.setVisibility(View.VISIBLE);
            holder.viewIncompleteCase.setVisibility(View.VISIBLE);

        }

        if (TYPE_ITEM == 2) {
            holder.tvHeader.setText(header[2]);

            holder.tvInCompletedCases.setVisibility(View.GONE);
            holder.tvHeaderIncompleteCase.setVisibility(View.GONE);
            holder.viewHeaderIncompleteCase.setVisibility(View.GONE);
            holder.viewIncompleteCase.setVisibility(View.GONE);

        }

        // The two header layouts appear above row 0 only, so the list reads as one table with a
        // single heading. Setting GONE on the other rows is needed because a holder that last
        // showed row 0 can be recycled for row 5.
        if (position == 0) {
            holder.llHeader1.setVisibility(View.VISIBLE);
            holder.llHeader2.setVisibility(View.VISIBLE);
        } else {
            holder.llHeader1.setVisibility(View.GONE);
            holder.llHeader2.setVisibility(View.GONE);
        }

        // Null or empty fields are shown as empty text, so a recycled holder keeps no earlier value.
        if (arlStatusData.get(position).project_name != null && arlStatusData.get(position).project_name.length() > 0) {
            holder.tvProjectName.setText(arlStatusData.get(position).project_name);
        } else {
            holder.tvProjectName.setText("");
        }

        if (arlStatusData.get(position).pending_stakeholders != null && arlStatusData.get(position).pending_stakeholders.length() > 0) {
            holder.tvPendingCases.setText(arlStatusData.get(position).pending_stakeholders);
        } else {
            holder.tvPendingCases.setText("");
        }

        if (arlStatusData.get(position).incomplete_stakeholders != null && arlStatusData.get(position).incomplete_stakeholders.length() > 0) {
            holder.tvInCompletedCases.setText(arlStatusData.get(position).incomplete_stakeholders);

        } else {
            holder.tvInCompletedCases.setText("");
        }

        if (arlStatusData.get(position).pending_forms_for_upload != null && arlStatusData.get(position).pending_forms_for_upload.length() > 0) {
            holder.tvPendingUpload.setText(arlStatusData.get(position).pending_forms_for_upload);

        } else {
            holder.tvPendingUpload.setText("");
        }


        // Even positions are white and odd ones tab_dark_gray, so positions 0, 1 and 2 give white,
        // gray, white.
        if (position % 2 == 0) {
            holder.llChild.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.llChild.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tab_dark_gray));

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets layout params from the RecyclerView, but it is not
        // attached here; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_project_status, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvProjectName, tvPendingCases, tvPendingUpload, tvHeader, tvInCompletedCases, tvHeaderIncompleteCase;
        LinearLayout llHeader1, llHeader2, llChild;
        View viewHeaderIncompleteCase, viewIncompleteCase;


        public ViewHolder(View view) {
            super(view);

            tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
            llHeader1 = (LinearLayout) view.findViewById(R.id.llHeader1);
            llHeader2 = (LinearLayout) view.findViewById(R.id.llHeader2);
            llChild = (LinearLayout) view.findViewById(R.id.llChild);
            tvHeader = (TextView) view.findViewById(R.id.tv_header_select_project);

            tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
            tvPendingCases = (TextView) view.findViewById(R.id.tvPendingCases);
            tvInCompletedCases = (TextView) view.findViewById(R.id.tvIncompleteCases);
            tvPendingUpload = (TextView) view.findViewById(R.id.tvPendingUpload);


            // These three views form the incomplete-case column that onBindViewHolder hides
            // together for type 2.
            tvHeaderIncompleteCase = (TextView) view.findViewById(R.id.tv_header_incomplete_case);
            viewHeaderIncompleteCase = view.findViewById(R.id.view_header_incomplete_case);
            viewIncompleteCase = view.findViewById(R.id.view_incomplete_case);
        }
    }
}
