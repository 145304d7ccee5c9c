/*
 * Shows a horizontal strip of titled items. Each has a text colour for selected or unselected, a
 * divider between neighbours and a count badge hidden at zero. setCount updates the badge of items
 * found by title and redraws the whole strip.
 */
package org.bralaza.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.R;
import org.bralaza.model.HorizontalModel;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

    private String TAG = HorizontalAdapter.class.getSimpleName();

    private List<HorizontalModel> horizontalList;
    private Context mContext;
    /**
     * This must be non-null, because it is unboxed in the divider test.
     */
    private Boolean isDivider;

    public HorizontalAdapter(Context mContext, List<HorizontalModel> horizontalList, Boolean isDivider) {
        this.horizontalList = horizontalList;
        this.mContext = mContext;
        this.isDivider = isDivider;
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    @Override
    public HorizontalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_base_stakeholder, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HorizontalAdapter.MyViewHolder holder, final int position) {

        holder.tvTitle.setText(horizontalList.get(position).title);

        // The divider goes after every item but the last: with 3 items, positions 0 and 1 show it
        // and position 2 hides it.
        if (isDivider && position != (horizontalList.size() - 1)) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Selected items get white text and the rest get redis.
        if (horizontalList.get(position).selection){
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }else {
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext,R.color.redis));
        }

        // A count of 0 hides the badge, so setCount(0, name) removes it.
        if (horizontalList.get(position).count != 0) {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(String.valueOf(horizontalList.get(position).count));
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvCount;
        private View divider;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvCount = (TextView) view.findViewById(R.id.txtView);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Titles are matched ignoring case, and every matching item is updated, duplicates included;
     * no match changes nothing. notifyDataSetChanged then rebinds all rows, not only the changed
     * ones.
     */
    public void setCount(int count, String caseName) {
        for (HorizontalModel baseStakeHolderModel : horizontalList) {
            if (baseStakeHolderModel.title.equalsIgnoreCase(caseName)) {
                baseStakeHolderModel.count = count;
            }
        }
        notifyDataSetChanged();
    }
}
