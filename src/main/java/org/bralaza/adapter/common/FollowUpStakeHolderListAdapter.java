/*
 * Lists stakeholders due for follow-up. Each row shows a 1-based number, a header, an ID line,
 * allocated and due dates, and a "fill" button. Binding also writes a derived cluster_id and
 * cluster_name back into each model. Clicks are forwarded to the supplied listener with the row's
 * current adapter position. When the session's project id is "28", each bind reads a stored date
 * for the stakeholder from the local database and paints rows older than 28 days red; other
 * projects always alternate colours.
 */
package org.bralaza.adapter.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;

public class FollowUpStakeHolderListAdapter extends RecyclerView.Adapter<FollowUpStakeHolderListAdapter.ViewHolder> {

    private Context mContext;
    private List<StakeHolderListModel> list;
    private ClickListenerAdapterItem listener;
    /**
     * This is built once from the context and read on every bind for the project and user ids.
     */
    private AppSession appSession;

    public FollowUpStakeHolderListAdapter(Context mContext, List<StakeHolderListModel> list,
                                          ClickListenerAdapterItem listener) {

        this.mContext = mContext;
        this.appSession = new AppSession(mContext);
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public FollowUpStakeHolderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_skakeholder_completed, parent, false);
        return new FollowUpStakeHolderListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FollowUpStakeHolderListAdapter.ViewHolder holder, final int position) {

        StakeHolderListModel item = list.get(position);
        // A null or empty header clears the text, so a recycled row does not show another item's
        // header.
        if (item.headerValue != null && item.headerValue.length() > 0) {
            holder.tvProjectName.setText(item.headerValue.trim());

        } else {
            holder.tvProjectName.setText("");
        }

        // The numbering is 1-based: position 0 shows "1. ".
        holder.tvCount.setText(String.valueOf(position + 1) + ". ");

        // The first comma-separated entry becomes cluster_id: "12,15" gives "12". split drops
        // trailing empty strings, so "," gives a zero-length array, and the check leaves the old
        // value in place.
        if (item.locationId != null && item.locationId.length() > 0) {
            String[] ids = item.locationId.split(",");
            if (ids.length > 0) {
                item.cluster_id = ids[0];
            }
        }
        if (item.locationName != null && item.locationName.length() > 0) {
            String[] ids = item.locationName.split(",");
            if (ids.length > 0) {
                item.cluster_name = ids[0];
            }
        }
        // Both fields default to empty so the equalsIgnoreCase test below never sees null.
        if (item.cluster_name == null) {
            item.cluster_name = "";
        }
        if (item.cluster_id == null) {
            item.cluster_id = "";
        }

        // With a null stakeholder id the ID line is left as it was. Otherwise one of four formats
        // is used, depending on whether a cluster name and a combinational UID exist; the UID
        // always goes on a second line.
        if (item.stackholder_id != null) {

            if (!item.cluster_name.equalsIgnoreCase("")) {
                if (item.stakeholder_case_data != null && item.stakeholder_case_data.combinational_id != null) {
                    holder.tvStakeholderId.setText("SID : " + item.stackholder_id + ", " + item.cluster_name + ",\nUID: " + item.stakeholder_case_data.combinational_id);
                } else {
                    holder.tvStakeholderId.setText("SID : " + item.stackholder_id + ", " + item.cluster_name);
                }

            } else {
                if (item.stakeholder_case_data != null && item.stakeholder_case_data.combinational_id != null) {
                    holder.tvStakeholderId.setText("SID : " + item.stackholder_id + ",\nUID: " + item.stakeholder_case_data.combinational_id);
                } else {
                    holder.tvStakeholderId.setText("SID : " + item.stackholder_id);
                }
            }

        }

        // Missing dates blank the label instead of showing a bare prefix.
        if (item.followup_start_date != null && !item.followup_start_date.equalsIgnoreCase("")) {
            holder.tvAllowedDate.setText("Allocated Date: " + item.followup_start_date);
        } else {
            holder.tvAllowedDate.setText("");
        }

        if (item.followup_end_date != null && !item.followup_end_date.equalsIgnoreCase("")) {
            holder.tvDueDate.setText("Due Date: " + item.followup_end_date);
        } else {
            holder.tvDueDate.setText("");
        }
        // The listener reads getAdapterPosition at click time, not the bound position, so the
        // index reflects moves made after binding. RecyclerView returns -1 if the row has left the
        // adapter.
        holder.tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickItem(holder.tvReject, holder.getAdapterPosition());
            }
        });

        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickItem(holder.tvView, holder.getAdapterPosition());
            }
        });
        if (appSession.getProjectId().equalsIgnoreCase("28")) {
            try {
                // The shared DbHelper instance supplies the database on each bind; the query runs
                // synchronously inside onBindViewHolder.
                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(sqLiteDatabase);
                // Looks up the stored answer for the current user and this row's stakeholder,
                // under the two fixed keys.
                String mDate = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId()
                        , "2505", "313", list.get(position).stackholder_id);

                // A row without a stored date counts 0 days and takes the alternating colours.
                int mCount = 0;
                if (mDate != null && !mDate.equalsIgnoreCase("")) {
                    // The date layout is chosen by the length of the part before the first dash.
                    // For "dd-MM-yyyy" the part is "dd" (2 characters), so the second helper is
                    // used. A longer leading part goes to the first helper.
                    if (mDate.split("-")[0].length() > 2) {
                        mCount = CommonUtils.getDaysBetweenCurrentAndDate(mDate);
                    } else {
                        mCount = CommonUtils.getDaysBetweenDateAndCurrent(mDate);
                    }
                }

                // Only counts above 28 turn red; exactly 28 keeps the alternating colours. The red
                // branch changes only the row background, so the two buttons keep the backgrounds
                // they already had.
                if (mCount > 28) {
                    holder.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.redis));
                } else {
                    if (position % 2 == 0) {
                        holder.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
                        holder.tvReject.setBackgroundResource(R.drawable.bg_shadow);
                        holder.tvView.setBackgroundResource(R.drawable.bg_shadow);
                    } else {
                        holder.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                        holder.tvView.setBackgroundResource(R.drawable.bg_green_shodow);
                        holder.tvReject.setBackgroundResource(R.drawable.bg_green_shodow);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Outside that project, rows simply alternate, and the button backgrounds switch to
            // contrast with the row colour.
            if (position % 2 == 0) {
                holder.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
                holder.tvReject.setBackgroundResource(R.drawable.bg_shadow);
                holder.tvView.setBackgroundResource(R.drawable.bg_shadow);
            } else {
                holder.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                holder.tvView.setBackgroundResource(R.drawable.bg_green_shodow);
                holder.tvReject.setBackgroundResource(R.drawable.bg_green_shodow);
            }
        }


    }

    /**
     * Visibility, the "fill" label and the white text colours are fixed once here when the holder
     * is created, not on each bind. Every row therefore has the same button layout. Being an inner
     * class, the holder reads the adapter's mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvView, tvStakeholderId, tvCount, tvProjectName, tvReject, tvGenerateFollowup, tvAllowedDate, tvDueDate;

        private LinearLayout llMainView;

        public ViewHolder(View itemView) {
            super(itemView);

            tvView = (TextView) itemView.findViewById(R.id.tvView);

            tvAllowedDate = (TextView) itemView.findViewById(R.id.tvAllowedDate);
            tvDueDate = (TextView) itemView.findViewById(R.id.tvDueDate);
            tvReject = (TextView) itemView.findViewById(R.id.tvReject);
            tvGenerateFollowup = (TextView) itemView.findViewById(R.id.tvGenerateFollowup);
            tvView.setVisibility(View.GONE);
            tvReject.setVisibility(View.VISIBLE);
            tvReject.setText(R.string.fill);
            tvGenerateFollowup.setVisibility(View.GONE);

            tvAllowedDate.setVisibility(View.VISIBLE);
            tvDueDate.setVisibility(View.VISIBLE);

            tvStakeholderId = (TextView) itemView.findViewById(R.id.tv_stakeholder_id);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvProjectName = (TextView) itemView.findViewById(R.id.tvProjectName);
            tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            llMainView = (LinearLayout) itemView.findViewById(R.id.llMainView);


        }
    }

}
