/*
 * Lists household members for home visits in a RecyclerView, one numbered row per
 * HomeVisitMemberModel, and labels every row as pending. Each row has three tap targets. The fill
 * and view buttons pass the row's model to the HHListingInterface listener through separate
 * callbacks. The contact-info view instead reports the tapped view and its position to the
 * ClickListenerAdapterItem. All listeners are attached once per holder in its constructor and look
 * up the list by the holder's current adapter position at tap time.
 */
package org.bralaza.adapter.household;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.databinding.RowHhListingBinding;
import org.bralaza.model.household.HomeVisitMemberModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.HHListingInterface;

public class HomeVisitMemberAdapter extends RecyclerView.Adapter<HomeVisitMemberAdapter.ViewHolder> {
  private final Context mContext;
  private final List<HomeVisitMemberModel> list;
  private final HHListingInterface listener;
  private final AppSession appSession;
  private ClickListenerAdapterItem onClickListener;

  public HomeVisitMemberAdapter(Context ctx, List<HomeVisitMemberModel> list, HHListingInterface listener,ClickListenerAdapterItem onClickListener) {
    this.onClickListener = onClickListener;
    this.mContext = ctx;
    this.list = list;
    this.listener = listener;
    appSession = new AppSession(ctx);
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    private RowHhListingBinding binding;

    public ViewHolder(View view) {
      super(view);
      binding = DataBindingUtil.bind(view);
      binding.tvFill.setText(mContext.getString(R.string.fill));
      binding.tvFill.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onClickListing(list.get(getAdapterPosition()));
        }
      });

      binding.tvFill.setVisibility(View.VISIBLE);
      // Contact info is hidden for every row, though it still carries a click handler that reports
      // a view and position rather than a model.
      binding.tvContactInfo.setVisibility(View.GONE);

      binding.tvContactInfo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onClickListener.onClickItem(v, getAdapterPosition());
        }
      });

      binding.tvView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onViewClickListing(list.get(getAdapterPosition()));
        }
      });
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    HomeVisitMemberModel model = list.get(position);
    holder.binding.tvCount.setText((position + 1) + ". ");
    // With a user-defined ID the text has ID, UID and SID lines; without it, only the UID and SID
    // lines.
    if (model.getUserDefinedId() != null) {
      holder.binding.tvStakeholderId.setText("ID: " + model.getUserDefinedId() + "\nUID: " + model.getUid() + "\nSID: "+ model.getHhIndividualId());
    } else {
      holder.binding.tvStakeholderId.setText("UID: " + model.getUid()+ "\nSID: "+ model.getHhIndividualId());
    }
    holder.binding.tvProjectName.setText(model.getHeaderValue());

    // The status text is fixed for every row; no model field changes it.
    holder.binding.tvDays.setText("Status: Pending");
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.row_hh_listing, viewGroup, false);
    return new ViewHolder(view);
  }
}
