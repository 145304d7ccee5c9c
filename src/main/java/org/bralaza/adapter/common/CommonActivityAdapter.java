/*
 * Lists a project's activities as cards and opens the subject screen for the tapped activity. Role
 * id, project type, tracking status and the QC flag are fixed when the adapter is built. The click
 * listener copies these onto the intent together with the tapped item's activity and project ids.
 * The action type chosen at construction decides whether an action_type extra is added and which
 * value it gets. Rows get backgrounds from a fixed cycle that stops repeating after position 8.
 */
package org.bralaza.adapter.common;

import android.content.Context;
import android.content.Intent;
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
import org.bralaza.activity.collector.CommonProjectActivity;
import org.bralaza.activity.collector.CommonSubjectActivity;
import org.bralaza.serviceModel.ProjectActivityListModel;
import org.bralaza.utils.CommonUtils;

public class CommonActivityAdapter extends RecyclerView.Adapter<CommonActivityAdapter.ViewHolder> {

    private final String TAG = CommonActivityAdapter.class.getSimpleName();
    private final Context mContext;
    private boolean isQCFrom;
    /**
     * Default kept by the first constructor; it matches none of the action branches in the click
     * listener, so that path sends no action_type extra.
     */
    private String actionType = "DataCollection";
    private String strProjectRoleId;
    private String strProjectType;
    private String strTrackingStatus;
    private List<ProjectActivityListModel> arlProjectActivity;
    private AppSession appSession;
    /**
     * Shared by all row listeners and rebuilt on each click.
     */
    private Intent intent;

    public CommonActivityAdapter(Context mContext, List<ProjectActivityListModel> arlProjectActivity,
                                 String strProjectRoleId, String strProjectType, boolean isQCasDC, String tracking_status) {

        this.mContext = mContext;
        this.arlProjectActivity = arlProjectActivity;
        this.strProjectRoleId = strProjectRoleId;
        this.isQCFrom = isQCasDC;
        this.strProjectType = strProjectType;
        this.strTrackingStatus = tracking_status;
        appSession=new AppSession(mContext);
    }

    /**
     * Takes actionType as well, and puts isQCasDC before the project type; several arguments are
     * Strings in a row, so passing them in the wrong order still compiles.
     */
    public CommonActivityAdapter(Context mContext, List<ProjectActivityListModel> arlProjectActivity,
                                 String strProjectRoleId, boolean isQCasDC, String actionType, String strProjectType, String tracking_status) {

        this.mContext = mContext;
        this.arlProjectActivity = arlProjectActivity;
        this.strProjectRoleId = strProjectRoleId;
        this.isQCFrom = isQCasDC;
        this.actionType = actionType;
        this.strProjectType = strProjectType;
        this.strTrackingStatus = tracking_status;
        appSession=new AppSession(mContext);
    }

    @Override
    public int getItemCount() {
        return arlProjectActivity.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.tvCollector.setText(arlProjectActivity.get(position).activity_name);

        holder.llMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at the holder's current position when the click happens, so a
                // row that moved since binding opens the activity it now shows.
                intent = new Intent(mContext, CommonSubjectActivity.class);
                intent.putExtra("activity_id", arlProjectActivity.get(holder.getAdapterPosition()).activity_id);
                intent.putExtra("project_id", arlProjectActivity.get(holder.getAdapterPosition()).project_id);
                intent.putExtra("project_role_id", strProjectRoleId);
                // projectTypeName is a static field read at click time, so the extra carries its
                // value at the moment of the tap, not when the adapter was built.
                intent.putExtra("project_type1", CommonProjectActivity.projectTypeName);
                intent.putExtra("project_type", strProjectType);
                intent.putExtra("tracking_status", strTrackingStatus);

                // actionType is matched ignoring case, but the extra always gets the lower-case
                // literal; for example, "Tracking" sends "tracking".
                if (actionType.equalsIgnoreCase("followup")) {
                    intent.putExtra("action_type", "followup");
                } else if (actionType.equalsIgnoreCase("tracking")) {
                    intent.putExtra("isQCasDC", isQCFrom);
                    intent.putExtra("action_type", "tracking");
                }else if (actionType.equalsIgnoreCase("medical_reports")) {
                    intent.putExtra("action_type", "medical_reports");
                }
                // isQCasDC goes on every intent, whatever the action type.
                intent.putExtra("isQCasDC", isQCFrom);
                mContext.startActivity(intent);

            }
        });

        // Backgrounds run green, plain, pink, purple and light red for positions 0 to 4, repeat
        // green through purple for 5 to 8, and are light red from position 9 on.
        switch (position) {
            case 0:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_green_shodow));
                break;
            case 1:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shadow));
                break;
            case 2:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_pink_shadow));
                break;
            case 3:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_purple_shadow));
                break;
            case 4:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_red_shadow));
                break;
            case 5:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_green_shodow));
                break;
            case 6:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shadow));
                break;
            case 7:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_pink_shadow));
                break;
            case 8:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_purple_shadow));
                break;
            default:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_red_shadow));
                break;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_collectors_activity, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvCollector;
        private LinearLayout llMainView;

        public ViewHolder(View view) {
            super(view);
            tvCollector = (TextView) view.findViewById(R.id.tvrowCollector);
            llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
            // The holder is an inner class, so it can reach the adapter's mContext to set the
            // button typeface once on each new row.
            tvCollector.setTypeface(CommonUtils.setFontButton(mContext));
        }
    }


}
