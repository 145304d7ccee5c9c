/*
 * Shows a list of village names, one per row, in the row_select_subject_collector layout. It only
 * displays data, registers no click listeners, and reads the caller's list directly.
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
import org.bralaza.model.household.HHVillageModel;

public class HHVillageAdapter extends RecyclerView.Adapter<HHVillageAdapter.ViewHolder> {

    private final List<HHVillageModel> villageList;
    private final Context mContext;

    public HHVillageAdapter(Context mContext,List<HHVillageModel> villageList){
        this.mContext=mContext;
        this.villageList=villageList;
    }

    @Override
    public int getItemCount() {
        return villageList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row shows only the village name from the model at that position.
        holder.mBinding.tvrowSelectSubject.setText(villageList.get(position).getVillageName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_select_subject_collector,parent,false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowSelectSubjectCollectorBinding mBinding;

        public ViewHolder(View view) {
            super(view);
            // The row layout must be a data-binding layout for this cast to succeed.
            mBinding = (RowSelectSubjectCollectorBinding) DataBindingUtil.bind(view);
        }
    }
}
