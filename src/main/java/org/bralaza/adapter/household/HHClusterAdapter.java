/*
 * Lists cluster names in a RecyclerView, one text row per HHClusterModel, with no click handling
 * in this adapter.
 */
package org.bralaza.adapter.household;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.R;
import org.bralaza.databinding.RowSelectSubjectCollectorBinding;
import org.bralaza.model.household.HHClusterModel;

public class HHClusterAdapter extends RecyclerView.Adapter<HHClusterAdapter.ViewHolder> {

    /**
     * Held by reference, so edits to the caller's list appear after the adapter is notified.
     */
    private final List<HHClusterModel> villageList;
    private final Context mContext;


    public HHClusterAdapter(Context mContext, List<HHClusterModel> villageList) {
        this.mContext = mContext;
        this.villageList = villageList;
    }

    @Override
    public int getItemCount() {
        return villageList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Only the cluster name is bound, replacing whatever a recycled row showed before.
        holder.mBinding.tvrowSelectSubject.setText(villageList.get(position).getClusterName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_select_subject_collector, parent, false);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RowSelectSubjectCollectorBinding mBinding;

        public ViewHolder(View itemView) {
            super(itemView);

            // The binding is made once per holder and kept for later binds.
            mBinding = (RowSelectSubjectCollectorBinding) DataBindingUtil.bind(itemView);

        }
    }
}
