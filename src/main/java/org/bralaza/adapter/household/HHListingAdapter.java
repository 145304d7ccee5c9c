/*
 * Shows a list of HorizontalModel titles, with selected ones coloured differently, an optional
 * divider between items and a count badge for non-zero counts. Each bind sets every one of these
 * states in both branches, so recycled rows never keep an earlier item's look.
 */
package org.bralaza.adapter.household;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.R;
import org.bralaza.databinding.RowItemHhListingBinding;
import org.bralaza.model.HorizontalModel;

public class HHListingAdapter extends RecyclerView.Adapter<HHListingAdapter.ViewHolder> {

    private final List<HorizontalModel> list;
    private final Context mContext;
    /**
     * A boxed Boolean that is unboxed on every bind, so it must not be null.
     */
    private final Boolean isDivider;

    public HHListingAdapter(Context mContext, List<HorizontalModel> list, Boolean isDivider) {
        this.list = list;
        this.mContext = mContext;
        this.isDivider = isDivider;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.binding.tvTitle.setText(list.get(position).title);

        // The divider follows every item but the last; with three items it shows at positions 0
        // and 1 only.
        if (isDivider&&(position!=list.size()-1)) {
            holder.binding.divider.setVisibility(View.VISIBLE);
        } else {
            holder.binding.divider.setVisibility(View.GONE);
        }

        // Selected titles are white and the others use the redis colour.
        if (list.get(position).selection) {
            holder.binding.tvTitle.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        } else {
            holder.binding.tvTitle.setTextColor(ContextCompat.getColor(mContext,R.color.redis));
        }

        // A count of 0 hides the badge; any other value, negatives included, is shown as its
        // decimal text.
        if (list.get(position).count != 0) {
            holder.binding.txtView.setVisibility(View.VISIBLE);
            holder.binding.txtView.setText(String.valueOf(list.get(position).count));
        } else {
            holder.binding.txtView.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(mContext).inflate(R.layout.row_item_hh_listing, parent, false);
        return new ViewHolder(vi);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowItemHhListingBinding binding;

        public ViewHolder(View v) {
            super(v);
            binding = (RowItemHhListingBinding) DataBindingUtil.bind(v);

        }
    }

}
