/*
 * Fills a RecyclerView with one card per TotalCasesModel entry, showing its crf value and the
 * identified and enrolled figures in total, for the current week and for the last week.
 */
package org.bralaza.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.R;
import org.bralaza.databinding.RowTotalCaseBinding;
import org.bralaza.model.TotalCasesModel;

public class TotalCaseAdapter extends RecyclerView.Adapter<TotalCaseAdapter.ViewHolder> {

    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context mContext;
    /**
     * Held by reference and read on every bind, so changes to the caller's list appear once the
     * RecyclerView is told to rebind.
     */
    private List<TotalCasesModel> list;

    public TotalCaseAdapter(Context mContext, List<TotalCasesModel> list) {
        this.mContext = mContext;
        this.list = list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {

        // Every label is written on each bind, so a recycled holder never keeps text from an
        // earlier position.
        holder.binding.tvCases.setText(list.get(position).crf);

        holder.binding.tvIdentityCases.setText(list.get(position).identified);
        holder.binding.tvEnrolledCases.setText(list.get(position).enrolled);
        holder.binding.tvIdentityCurrent.setText(list.get(position).identifiedCurrentWeek);
        holder.binding.tvEnrolledCurrent.setText(list.get(position).enrolledCurrentWeek);
        holder.binding.tvIdentityLast.setText(list.get(position).identifiedLastWeek);
        holder.binding.tvEnrolledLast.setText(list.get(position).enrolledLastWeek);

    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the XML layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_total_case, parent, false);

        return new ViewHolder(view);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RowTotalCaseBinding binding;

        public ViewHolder(View view) {
            super(view);

            binding = (RowTotalCaseBinding) DataBindingUtil.bind(view);
        }
    }
}
