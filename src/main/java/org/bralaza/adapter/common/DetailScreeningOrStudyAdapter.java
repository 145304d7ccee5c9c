/*
 * Shows each string of the array as one button-like text row, trimmed, in the button font.
 * Backgrounds alternate by position, and every row after the first gets a top gap. Only the first
 * row's enabled state follows the flag passed in.
 */
package org.bralaza.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;
import org.bralaza.utils.CommonUtils;

public class DetailScreeningOrStudyAdapter extends RecyclerView.Adapter<DetailScreeningOrStudyAdapter.ViewHolder> {

    private Context mContext;
    private String[] strList;
    private String strHouseHoldStatus, strDetailString, strTransferOut, strRefusalStatus;
    /**
     * Applies to row 0 only; every other row is always enabled.
     */
    private boolean isEnable;

    public DetailScreeningOrStudyAdapter(Context mContext, String[] strList, String strHouseHoldStatus, String strTransferOut, boolean isEnable, String strRefusalStatus) {
        this.mContext = mContext;
        this.strList = strList;
        this.strHouseHoldStatus = strHouseHoldStatus;
        this.strTransferOut = strTransferOut;
        this.strRefusalStatus = strRefusalStatus;
        this.isEnable = isEnable;
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so a null array throws here.
        return strList.length;
    }

    @Override
    public DetailScreeningOrStudyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_project_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailScreeningOrStudyAdapter.ViewHolder holder, final int position) {

        // Even positions are green and odd ones use the primary colour: 0 green, 1 primary, 2
        // green.
        if (position % 2 == 0) {
            holder.tvDataCollector.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
        } else {
            holder.tvDataCollector.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }
        // Fresh params are built on each bind, and the margin is set for both branches. A recycled
        // view therefore never keeps the spacing of the position it showed before.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        if (position == 0) {
            layoutParams.setMargins(0, 0, 0, 0);
            holder.tvDataCollector.setLayoutParams(layoutParams);
            holder.tvDataCollector.setEnabled(isEnable);
        } else {
            // setMargins takes pixels, so this is a 30-pixel top gap that does not scale with
            // screen density.
            layoutParams.setMargins(0, 30, 0, 0);
            holder.tvDataCollector.setLayoutParams(layoutParams);
            holder.tvDataCollector.setEnabled(true);
        }

        holder.tvDataCollector.setTypeface(CommonUtils.setFontButton(mContext));
        // trim drops the padding around each entry, and a null entry throws here.
        holder.tvDataCollector.setText(strList[position].trim());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDataCollector;

        public ViewHolder(View itemView) {
            super(itemView);
            // The lookup is done once per holder, and binds reuse the cached view.
            tvDataCollector = (TextView) itemView.findViewById(R.id.tv_data_collection);
        }
    }
}
