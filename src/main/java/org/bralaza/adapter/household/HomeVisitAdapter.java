/*
 * Shows household home visits as a numbered RecyclerView list, one row per HHHomeVisitModel. A tap
 * on a row's fill button passes that row's model to the HHListingInterface listener. The
 * constructor keeps the caller's list as the backing data, so row count, binding and click lookups
 * all read that same list by position.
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

import org.bralaza.R;
import org.bralaza.databinding.RowHomeVisitBinding;
import org.bralaza.model.household.HHHomeVisitModel;
import org.bralaza.utils.HHListingInterface;

public class HomeVisitAdapter extends RecyclerView.Adapter<HomeVisitAdapter.ViewHolder> {
  private final Context mContext;
  private List<HHHomeVisitModel> list;
  private HHListingInterface listener;

  public HomeVisitAdapter(Context ctx, List<HHHomeVisitModel> list, HHListingInterface listener) {
    this.mContext = ctx;
    this.list = list;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    private RowHomeVisitBinding binding;

    public ViewHolder(View view) {
      super(view);
      binding = DataBindingUtil.bind(view);

      // The button label and click handler are set once per holder rather than on each bind; the
      // click reads the holder's current adapter position, so a recycled view reports the model it
      // is showing now.
      binding.tvView.setVisibility(View.VISIBLE);
      binding.tvView.setText(mContext.getString(R.string.fill));
      binding.tvView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onClickListing(list.get(getAdapterPosition()));
        }
      });
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    HHHomeVisitModel model = list.get(position);
    holder.binding.tvCount.setText((position + 1) + ". ");
    // When a user-defined ID exists it leads as an HHID line above the HSID and HUID lines;
    // otherwise only those two lines appear.
    if (model.getUserDefinedId() != null) {
      holder.binding.tvStakeholderId.setText("HHID: " + model.getUserDefinedId() + "\nHSID: " + model.getHhId() + "\nHUID: " + model.getUid());
    } else {
      holder.binding.tvStakeholderId.setText("HSID: " + model.getHhId() + "\nHUID: " + model.getUid());
    }

    holder.binding.tvProjectName.setText(model.getHeaderValue());

    // Only a status of "0", in any case, shows Pending; every other value shows Completed.
    boolean isPending = model.getStatus().equalsIgnoreCase("0");
    holder.binding.tvStatus.setText(isPending ? "Pending": "Completed");
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.row_home_visit, viewGroup, false);
    return new ViewHolder(view);
  }
}
