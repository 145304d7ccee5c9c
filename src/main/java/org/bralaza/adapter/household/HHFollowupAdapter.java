/*
 * Lists households by HSID and HUID with a header value, and passes Fill and View taps to an
 * HHListingInterface. Click listeners are attached once per holder and resolve the item at tap
 * time through getAdapterPosition, so they follow the row across rebinds.
 */
package org.bralaza.adapter.household;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.databinding.RowHhListingBinding;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.HHListingInterface;

public class HHFollowupAdapter extends RecyclerView.Adapter<HHFollowupAdapter.ViewHolder> {

    private final Context mContext;
    private final HHListingInterface listener;
    private final List<HHListingModel> list;
    private final AppSession appSession;

    public HHFollowupAdapter(Context mContext, List<HHListingModel> list, HHListingInterface listener) {
        this.mContext = mContext;
        this.list = list;
        this.listener = listener;
        appSession = new AppSession(mContext);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Two lines: "HSID: " with the household id, then "HUID: " with the uid.
        holder.binding.tvStakeholderId.setText("HSID: " + list.get(position).getHhId() + "\nHUID: " + list.get(position).getUid());
        holder.binding.tvProjectName.setText(list.get(position).getHeaderValue());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_hh_listing, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowHhListingBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = (RowHhListingBinding) DataBindingUtil.bind(itemView);

            // The Fill label and the contact-info visibility are set once per holder, since no
            // bind changes them.
            binding.tvFill.setText(mContext.getString(R.string.fill));
            binding.tvFill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A Fill tap sends the row's current item to onClickListing.
                    listener.onClickListing(list.get(getAdapterPosition()));
                }
            });

            // Contact info is hidden on every row of this list.
            binding.tvContactInfo.setVisibility(View.GONE);
            binding.tvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A View tap sends the current item to onViewClickListing instead.
                    listener.onViewClickListing(list.get(getAdapterPosition()));
                }
            });
        }
    }
}
