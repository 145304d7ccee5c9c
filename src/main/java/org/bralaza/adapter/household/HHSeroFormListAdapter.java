/*
 * Lists household sero forms, each row showing the form name, a Pending or Completed status, and
 * start and end dates. The status string decides whether the fill button is offered, and a tap on
 * it hands the row's model to the activity's HHCommonFormListener.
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
import org.bralaza.activity.household.HHSeroFormListActivity;
import org.bralaza.databinding.RowHhCommonFormListBinding;
import org.bralaza.model.household.HHSeroFormListModel;

/**
 * Reads the caller's list directly, so any change to it needs a matching notify call.
 */
public class HHSeroFormListAdapter extends RecyclerView.Adapter<HHSeroFormListAdapter.ViewHolder> {
    private final Context mContext;
    private final List<HHSeroFormListModel> listModels;
    private final HHSeroFormListActivity.HHCommonFormListener listener;


    public HHSeroFormListAdapter(Context context, List<HHSeroFormListModel> listModels, HHSeroFormListActivity.HHCommonFormListener listener) {
        this.mContext = context;
        this.listModels = listModels;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return listModels.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mBinding.tvFormName.setText(mContext.getString(R.string.form_name)+" : "+listModels.get(position).formName);
        // Only a formStatus of "0" counts as Pending and shows the fill button; every other value
        // is labelled Completed and hides it.
        if (listModels.get(position).formStatus.equalsIgnoreCase("0")){
            holder.mBinding.tvFormStatus.setText(mContext.getString(R.string.status)+" : Pending");
            holder.mBinding.tvFill.setVisibility(View.VISIBLE);
        }else{
            holder.mBinding.tvFormStatus.setText(mContext.getString(R.string.status)+" : Completed");
            holder.mBinding.tvFill.setVisibility(View.GONE);
        }
        // Dates are shown exactly as stored in the model, with no formatting.
        holder.mBinding.tvStartDate.setText(listModels.get(position).hhSeroStartDate);
        holder.mBinding.tvEndDate.setText(listModels.get(position).hhSeroEndDate);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_hh_common_form_list, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowHhCommonFormListBinding mBinding;

        /**
         * The shared row layout hides the date fields by default in other lists, so they are
         * turned on and labelled here once per holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mBinding = (RowHhCommonFormListBinding) DataBindingUtil.bind(itemView);
            mBinding.tvStartDate.setVisibility(View.VISIBLE);
            mBinding.tvEndDate.setVisibility(View.VISIBLE);
            mBinding.tvStartTxt.setVisibility(View.VISIBLE);
            mBinding.tvEndTxt.setVisibility(View.VISIBLE);
            mBinding.tvStartTxt.setText(mContext.getString(R.string.start_date)+": ");
            mBinding.tvEndTxt.setText(mContext.getString(R.string.end_date)+": ");

            mBinding.tvFill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the model at the holder's current adapter position, so it stays
                    // correct after rows move.
                    listener.HHCommonFormClick(listModels.get(getAdapterPosition()));
                }
            });
        }
    }
}
