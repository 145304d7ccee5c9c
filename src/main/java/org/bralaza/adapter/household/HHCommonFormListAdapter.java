/*
 * Lists forms with their name, a status and a Fill action, and forwards Fill taps to the
 * HHCommonFormListener passed in by the caller. The status text comes from the formStatus code,
 * and Fill is offered only for forms not yet completed. The start and end date views are hidden
 * once, when each holder is created.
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
import org.bralaza.activity.household.HHCommonFormListActivity;
import org.bralaza.databinding.RowHhCommonFormListBinding;
import org.bralaza.model.household.HHCommonFormListModel;

public class HHCommonFormListAdapter extends RecyclerView.Adapter<HHCommonFormListAdapter.ViewHolder> {

    private final List<HHCommonFormListModel> listModels;
    private final Context mContext;
    private final HHCommonFormListActivity.HHCommonFormListener listener;

    public HHCommonFormListAdapter(Context mContext, List<HHCommonFormListModel> column2List, HHCommonFormListActivity.HHCommonFormListener listener) {
        this.mContext = mContext;
        this.listModels = column2List;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return listModels.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mBinding.tvFormName.setText(mContext.getString(R.string.form_name) + " : " + listModels.get(position).formName);

        // Status codes: "0" is Pending and "2" Incomplete, and both keep Fill visible; any other
        // value, such as "1", shows as Completed and hides Fill.
        if (listModels.get(position).formStatus.equalsIgnoreCase("0")) {
            holder.mBinding.tvFormStatus.setText(mContext.getString(R.string.status) + " : Pending");
            holder.mBinding.tvFill.setVisibility(View.VISIBLE);
        } else if (listModels.get(position).formStatus.equalsIgnoreCase("2")) {
            holder.mBinding.tvFormStatus.setText(mContext.getString(R.string.status) + " : Incomplete");
            holder.mBinding.tvFill.setVisibility(View.VISIBLE);
        } else {
            holder.mBinding.tvFormStatus.setText(mContext.getString(R.string.status) + " : Completed");
            holder.mBinding.tvFill.setVisibility(View.GONE);
        }

        // The date text is refreshed on each bind, although the ViewHolder constructor hid this
        // view.
        holder.mBinding.tvStartDate.setText(listModels.get(position).createdAt);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_hh_common_form_list, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RowHhCommonFormListBinding mBinding;

        public ViewHolder(View view) {
            super(view);
            mBinding = (RowHhCommonFormListBinding) DataBindingUtil.bind(view);

            // Hidden once here; onBindViewHolder never shows them again, so recycled rows keep
            // them hidden.
            mBinding.tvStartTxt.setVisibility(View.GONE);
            mBinding.tvEndTxt.setVisibility(View.GONE);
            mBinding.tvStartDate.setVisibility(View.GONE);
            mBinding.tvEndDate.setVisibility(View.GONE);
            mBinding.tvFill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the listener gets the item now in
                    // this row even after earlier inserts or removals.
                    listener.HHCommonFormClick(listModels.get(getAdapterPosition()));
                }
            });
        }
    }
}
