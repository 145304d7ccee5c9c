/*
 * Lists area or state names as tappable text rows. Each tap is reported to the hosting activity,
 * which acts as the click listener.
 */
package org.bralaza.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.R;
import org.bralaza.activity.collector.LocationFilterActivity;
import org.bralaza.serviceModel.AreaStateListModel;
import org.bralaza.utils.ClickListenerAdapterItem;

public class LocationFilterAdapter extends RecyclerView.Adapter<LocationFilterAdapter.ViewHolder> {

    private Context mContext;
    private List<AreaStateListModel> listLocationFilter;

    private ClickListenerAdapterItem clickListenerAdapterItem;

    public LocationFilterAdapter(Context context, List<AreaStateListModel> listLocationFilter) {
        this.mContext = context;
        this.listLocationFilter = listLocationFilter;
        // The context must be a LocationFilterActivity; any other context throws
        // ClassCastException when the adapter is built.
        this.clickListenerAdapterItem = ((LocationFilterActivity) context);
    }

    @Override
    public int getItemCount() {
        return listLocationFilter.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_subject_collector, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the comman_name field of each model is shown.
        holder.tvFilterText.setText(listLocationFilter.get(position).comman_name);

        holder.tvFilterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the position captured when the row was bound, with the
                // tapped text view.
                clickListenerAdapterItem.onClickItem(view,position);

            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFilterText;

        public ViewHolder(View view) {
            super(view);
            tvFilterText = (TextView) view.findViewById(R.id.tvrowSelectSubject);
        }
    }
}
