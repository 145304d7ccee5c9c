/*
 * Shows household members in a RecyclerView, one row_hh_listing row each, with the individual and
 * household IDs and a header value. Taps on the fill and view buttons pass the row's model to the
 * HHListingInterface. Taps on the contact-info button pass only the tapped view to the plain click
 * listener. Every tap then stores the row's adapter position in mPosition, which callers read back
 * through getPositionItem.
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
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.utils.HHListingInterface;

public class HHMemberFollowupAdapter extends RecyclerView.Adapter<HHMemberFollowupAdapter.ViewHolder> {
    private final Context mContext;
    private final List<HHMemberListingModel> list;
    private final HHListingInterface listener;
    private final View.OnClickListener onClickListener;
    private final AppSession appSession;
    /**
     * Stays 0 until the first tap and afterwards holds the position of the most recent tap on any
     * of the three buttons.
     */
    private int mPosition;

    public HHMemberFollowupAdapter(Context mContext,
                                   List<HHMemberListingModel> list,
                                   HHListingInterface listener,
                                   View.OnClickListener onClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.listener = listener;
        this.onClickListener = onClickListener;
        appSession = new AppSession(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.row_hh_listing, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // For individual 12 in household 5 this shows "IndividualId: 12\nHHID: 5" over two lines.
        viewHolder.binding.tvStakeholderId.setText("IndividualId: " + list.get(i).getHhIndividualId() + "\nHHID: " + list.get(i).getHhId());
        viewHolder.binding.tvProjectName.setText(list.get(i).getHeaderValue());


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public int getPositionItem() {
        return mPosition;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowHhListingBinding binding;

        public ViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            binding.tvFill.setText(mContext.getString(R.string.fill));

            binding.tvFill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before mPosition is updated, so a getPositionItem call
                    // made inside the callback still returns the previously tapped position.
                    listener.onClickListing(list.get(getAdapterPosition()));
                    mPosition = getAdapterPosition();
                }
            });
            // Bind never changes this visibility, so the contact-info button stays visible on
            // every row of this list.
            binding.tvContactInfo.setVisibility(View.VISIBLE);

            binding.tvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onViewClickListing(list.get(getAdapterPosition()));
                    mPosition = getAdapterPosition();
                }
            });
            binding.tvContactInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the view reaches this listener, not the row's model or position.
                    onClickListener.onClick(v);
                    mPosition = getAdapterPosition();
                }
            });
        }

    }
}
