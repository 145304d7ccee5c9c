/*
 * Shows each string as a checkbox row. Checking a box reports that row's position to a click
 * listener, when one is set.
 */
package org.bralaza.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;
import org.bralaza.utils.ClickListenerAdapterItem;

public class LocationSettingAdapter extends RecyclerView.Adapter<LocationSettingAdapter.ViewHolder> {

    private String[] items;
    private ClickListenerAdapterItem listeners;

    private Context mContext;

    public LocationSettingAdapter(Context mContext, String[] items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows inflate with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_location_setting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.cbLocation.setText(items[position]);

        // The check listener is replaced on every bind, so a recycled checkbox reports its new
        // position.
        holder.cbLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only a change to the checked state is reported, and only when a listener exists;
                // unchecking is silent.
                if (compoundButton.isChecked() && listeners != null) {
                    listeners.onClickItem(holder.cbLocation, position);
                }
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox cbLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            cbLocation = (CheckBox) itemView.findViewById(R.id.cbLocation);
        }
    }
}
